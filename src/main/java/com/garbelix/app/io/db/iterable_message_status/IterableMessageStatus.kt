package com.garbelix.app.io.db.iterable_message_status

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A plain class, not a data class, so == compares references; the repository relies on this to
 * find its cached instance. Room generates the id when the caller leaves it 0.
 */
@Entity(tableName = IterableMessageStatus.TABLE_NAME)
class IterableMessageStatus(@PrimaryKey(autoGenerate = true)
                            @ColumnInfo(name = COLUMN_ID) var id: Int,
                            @ColumnInfo(name = COLUMN_MESSAGE_ID) var messageId: String,
                            @ColumnInfo(name = COLUMN_EMAIL) var email: String,
                            @ColumnInfo(name = COLUMN_ACCOUNT_ID) var accountId: Int,
                            @ColumnInfo(name = COLUMN_IS_DELIVERED) var isDelivered: Boolean,
                            @ColumnInfo(name = COLUMN_IS_SHOWN) var isShown: Boolean,
                            @ColumnInfo(name = COLUMN_IS_CLOSED) var isClosed: Boolean) {
    /**
     * These names are shared with the DAO queries; changing one changes the schema those queries
     * use.
     */
    companion object {
        const val TABLE_NAME = "iterable_message_status"
        const val COLUMN_ID = "id"
        const val COLUMN_MESSAGE_ID = "message_id"
        const val COLUMN_EMAIL = "email"
        const val COLUMN_ACCOUNT_ID = "account_id"
        const val COLUMN_IS_DELIVERED = "is_delivered"
        const val COLUMN_IS_SHOWN = "is_shown"
        const val COLUMN_IS_CLOSED = "is_closed"
    }
}
