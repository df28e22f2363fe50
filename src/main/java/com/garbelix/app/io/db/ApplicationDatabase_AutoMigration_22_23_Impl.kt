/*
 * Upgrades the schema from version 22 to 23 through a SQLiteConnection. It runs two SQL
 * statements, then hands off to the app's auto-migration spec.
 */
package com.garbelix.app.io.db

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

/**
 * Creates the `iterable_message_status` table and its index.
 */
class ApplicationDatabase_AutoMigration_22_23_Impl : Migration(22, 23) {

    /**
     * Spec from ApplicationDatabase, whose post-migrate hook runs once the new table exists.
     */
    private val callback: AutoMigrationSpec = ApplicationDatabase.AutoMigrationActivTraderSpec()

    override fun migrate(connection: SQLiteConnection) {
        // IF NOT EXISTS lets this step succeed on a file that already has the table.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `iterable_message_status` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message_id` TEXT NOT NULL, `email` TEXT NOT NULL, `account_id` INTEGER NOT NULL, `is_delivered` INTEGER NOT NULL, `is_shown` INTEGER NOT NULL, `is_closed` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_iterable_message_status_id_message_id_email_account_id` ON `iterable_message_status` (`id`, `message_id`, `email`, `account_id`)")
        callback.onPostMigrate(connection)
    }
}
