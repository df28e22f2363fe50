/*
 * Room entity for the notifications table, holding a notification's text, grouping, channel, date,
 * optional bundle and up to three button labels. The fields marked @Ignore are not stored: the
 * screens opened by the notification and its buttons, the market data event type and isDelete. A
 * Notification read back from the table therefore has them null or false until code sets them
 * again. Button labels can be set only through the full constructor or addButtonOne/Two/Three, and
 * those methods pair each label with its screen.
 */
package com.garbelix.app.io.db.notifications

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

import atplatform.idl.ATPlatformMarketDataEvents

import com.garbelix.app.constants.NotificationScreen

@Entity(tableName = Notification.TABLE_NAME)
class Notification {
    /**
     * Local row key; Room assigns it on insert while it is 0, as it is after the no-argument
     * constructor.
     */
    @PrimaryKey(autoGenerate=true)
    @ColumnInfo(name = COLUMN_ID)
    var id: Int = 0
    /**
     * notificationId and serverNotificationId are plain stored values, separate from the generated
     * row id.
     */
    @ColumnInfo(name = COLUMN_NOTIFICATION_ID)
    var notificationId: Int = 0
    @ColumnInfo(name = COLUMN_SERVER_NOTIFICATION_ID)
    var serverNotificationId: Int = 0
    @ColumnInfo(name = COLUMN_ACCOUNT_ID)
    var accountId: Int = 0
    @ColumnInfo(name = COLUMN_TYPE_ID)
    var typeId: Int = 0
    @ColumnInfo(name = COLUMN_TITLE)
    var title: String = ""
    @ColumnInfo(name = COLUMN_DESCRIPTION)
    var description: String = ""
    @ColumnInfo(name = COLUMN_GROUP_ID)
    var groupId: String = ""
    @ColumnInfo(name = COLUMN_GROUP_TITLE)
    var groupTitle: String = ""
    @ColumnInfo(name = COLUMN_GROUP_DESCRIPTION)
    var groupDescription: String = ""
    @ColumnInfo(name = COLUMN_GROUP_SUMMARY_ID)
    var groupSummaryId: Int = 0
    @ColumnInfo(name = COLUMN_CHANNEL_ID)
    var channelId: String = ""
    @ColumnInfo(name = COLUMN_DATE)
    var date: Long = 0
    /**
     * A nullable column: null is stored as SQL NULL, unlike the other text columns, which default
     * to empty strings.
     */
    @ColumnInfo(name = COLUMN_BUNDLE)
    var bundle: String? = null
    @ColumnInfo(name = COLUMN_SUMMARY_TEXT)
    var summaryText: String = ""
    @ColumnInfo(name = COLUMN_GROUP_SUMMARY_TEXT)
    var groupSummaryText: String = ""
    /**
     * Room stores this Boolean as an integer column.
     */
    @ColumnInfo(name = COLUMN_ONE_TIME_ONLY)
    var oneTimeOnly: Boolean = false
    /**
     * The private setter means outside code changes this label only through addButtonOne, which
     * keeps the label and its screen set together.
     */
    @ColumnInfo(name = COLUMN_BUTTON_ONE_TEXT)
    var buttonOneText: String? = null
        private set
    @ColumnInfo(name = COLUMN_BUTTON_TWO_TEXT)
    var buttonTwoText: String? = null
        private set
    @ColumnInfo(name = COLUMN_BUTTON_THREE_TEXT)
    var buttonThreeText: String? = null
        private set
    /**
     * Not persisted. After loading from the table, this field and the other screen fields are
     * null.
     */
    @Ignore
    var singleNotificationScreen: NotificationScreen? = null
    @Ignore
    var multipleNotificationScreen: NotificationScreen? = null
    @Ignore
    var buttonOneNotificationScreen: NotificationScreen? = null
    @Ignore
    var buttonTwoNotificationScreen: NotificationScreen? = null
    @Ignore
    var buttonThreeNotificationScreen: NotificationScreen? = null
    /**
     * Also in memory only; it is lost once the object is rebuilt from a row.
     */
    @Ignore
    var marketDataEventTypeProto: ATPlatformMarketDataEvents.MarketDataEventTypeProto? = null
    /**
     * A flag on the object only; no column or DAO query uses it.
     */
    @Ignore
    var isDelete: Boolean = false

    /**
     * Sets both the stored label and the in-memory screen, and calling it again replaces both.
     * addButtonTwo and addButtonThree work the same way for their buttons.
     */
    fun addButtonOne(buttonOneText: String, buttonOneNotificationScreen: NotificationScreen) {
        this.buttonOneText = buttonOneText
        this.buttonOneNotificationScreen = buttonOneNotificationScreen
    }

    fun addButtonTwo(buttonTwoText: String, buttonTwoNotificationScreen: NotificationScreen) {
        this.buttonTwoText = buttonTwoText
        this.buttonTwoNotificationScreen = buttonTwoNotificationScreen
    }

    fun addButtonThree(buttonThreeText: String, buttonThreeNotificationScreen: NotificationScreen) {
        this.buttonThreeText = buttonThreeText
        this.buttonThreeNotificationScreen = buttonThreeNotificationScreen
    }

    /**
     * Hidden from Room, so Room uses the full constructor when reading rows. Code that creates a
     * notification starts here and fills the fields one by one.
     */
    @Ignore
    constructor()

    constructor(
        id: Int,
        notificationId: Int,
        serverNotificationId: Int,
        accountId: Int,
        typeId: Int,
        title: String,
        description: String,
        groupId: String,
        groupTitle: String,
        groupDescription: String,
        groupSummaryId: Int,
        channelId: String,
        date: Long,
        bundle: String?,
        summaryText: String,
        groupSummaryText: String,
        oneTimeOnly: Boolean,
        buttonOneText: String?,
        buttonTwoText: String?,
        buttonThreeText: String?
    ) {
        this.id = id
        this.notificationId = notificationId
        this.serverNotificationId = serverNotificationId
        this.accountId = accountId
        this.typeId = typeId
        this.title = title
        this.description = description
        this.groupId = groupId
        this.groupTitle = groupTitle
        this.groupDescription = groupDescription
        this.groupSummaryId = groupSummaryId
        this.channelId = channelId
        this.date = date
        this.bundle = bundle
        this.summaryText = summaryText
        this.groupSummaryText = groupSummaryText
        this.oneTimeOnly = oneTimeOnly
        this.buttonOneText = buttonOneText
        this.buttonTwoText = buttonTwoText
        this.buttonThreeText = buttonThreeText
    }

    /**
     * These column names are also used by NotificationsDAO's queries.
     */
    companion object {
        const val TABLE_NAME = "notifications"

        const val COLUMN_ID = "id"
        const val COLUMN_NOTIFICATION_ID = "notification_id"
        const val COLUMN_SERVER_NOTIFICATION_ID = "server_notification_id"
        const val COLUMN_ACCOUNT_ID = "account_id"
        const val COLUMN_TYPE_ID = "type_id"
        const val COLUMN_TITLE = "title"
        const val COLUMN_DESCRIPTION = "description"
        const val COLUMN_GROUP_ID = "group_id"
        const val COLUMN_GROUP_TITLE = "group_title"
        const val COLUMN_GROUP_DESCRIPTION = "group_description"
        const val COLUMN_GROUP_SUMMARY_ID = "group_summary_id"
        const val COLUMN_CHANNEL_ID = "channel_id"
        const val COLUMN_DATE = "date"
        const val COLUMN_BUNDLE = "bundle"
        const val COLUMN_SUMMARY_TEXT = "summary_text"
        const val COLUMN_GROUP_SUMMARY_TEXT = "group_summary_text"
        const val COLUMN_ONE_TIME_ONLY = "one_time_only"
        const val COLUMN_BUTTON_ONE_TEXT = "button_one_text"
        const val COLUMN_BUTTON_TWO_TEXT = "button_two_text"
        const val COLUMN_BUTTON_THREE_TEXT = "button_three_text"
    }
}
