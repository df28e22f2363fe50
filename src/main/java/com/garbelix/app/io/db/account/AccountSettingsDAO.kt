/*
 * Declares three operations on account_settings: read every row, insert that replaces on key
 * conflict and returns the row id, and update matched by primary key.
 */
package com.garbelix.app.io.db.account

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface AccountSettingsDAO {

    @Query("SELECT * FROM ${AccountSettings.TABLE_NAME}")
    fun getAll(): List<AccountSettings>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(accountSettings: AccountSettings): Long

    @Update
    fun update(accountSettings: AccountSettings)

}
