/*
 * Room data access for the notifications table: its queries act on the whole table regardless of
 * account, and insert, update and delete work on single rows matched by primary key.
 */
package com.garbelix.app.io.db.notifications

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface NotificationsDAO {
    @Query("SELECT * FROM ${Notification.TABLE_NAME}")
    fun getAll(): List<Notification>

    /**
     * Removes every row of every account.
     */
    @Query("DELETE FROM ${Notification.TABLE_NAME}")
    fun deleteAll()

    @Insert
    fun insert(notification: Notification): Long

    @Update
    fun update(notification: Notification)

    @Delete
    fun delete(notification: Notification)
}
