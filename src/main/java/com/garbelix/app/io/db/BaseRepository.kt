/*
 * Contract for receiving database creation and version-upgrade events from ApplicationDatabase's
 * callback.
 */
package com.garbelix.app.io.db

import androidx.sqlite.db.SupportSQLiteDatabase

interface BaseRepository {
    fun onCreate(database: SupportSQLiteDatabase)
    fun onUpdate(database: SupportSQLiteDatabase, currentVersion: Int, newVersion: Int)
}
