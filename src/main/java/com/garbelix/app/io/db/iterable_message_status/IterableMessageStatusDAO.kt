/*
 * Room data-access interface for the per-email message status table. It inserts, updates and
 * deletes single rows keyed by the generated id, looks a row up by email and message id, reads
 * every row newest first, and prunes one email's older rows.
 */
package com.garbelix.app.io.db.iterable_message_status

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface IterableMessageStatusDAO {

    /**
     * A conflicting row is skipped instead of failing; otherwise the result is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(iterableMessageStatus: IterableMessageStatus): Long

    /**
     * Keeps only the 500 highest-id rows for this email and deletes the rest. The email match here
     * is case-sensitive, unlike get.
     */
    @Query("DELETE FROM ${IterableMessageStatus.TABLE_NAME} WHERE ${IterableMessageStatus.COLUMN_EMAIL} = :email AND ${IterableMessageStatus.COLUMN_ID} NOT IN " +
            "(SELECT ${IterableMessageStatus.COLUMN_ID} FROM ${IterableMessageStatus.TABLE_NAME} AS I WHERE I.${IterableMessageStatus.COLUMN_EMAIL} = ${IterableMessageStatus.TABLE_NAME}.${IterableMessageStatus.COLUMN_EMAIL} ORDER BY ${IterableMessageStatus.COLUMN_ID} DESC LIMIT 500)")
    fun deleteOldestOne(email: String)

    @Update
    fun update(iterableMessageStatus: IterableMessageStatus)

    @Delete
    fun delete(iterableMessageStatus: IterableMessageStatus)

    @Query("SELECT * FROM ${IterableMessageStatus.TABLE_NAME} WHERE ${IterableMessageStatus.COLUMN_EMAIL} = :email COLLATE NOCASE AND ${IterableMessageStatus.COLUMN_MESSAGE_ID} = :messageId LIMIT 1")
    fun get(email: String, messageId: String): IterableMessageStatus?

    @Query("SELECT * FROM ${IterableMessageStatus.TABLE_NAME} ORDER BY ${IterableMessageStatus.COLUMN_ID} DESC")
    fun getAll(): List<IterableMessageStatus>
}
