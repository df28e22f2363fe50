/*
 * Posts, cancels and removes the app's status-bar notifications and keeps them in step with the
 * notification records held by NotificationsRepository. sendNotification takes a list of stored
 * records. On API 24 and up it posts one notification per record, plus a group summary when there
 * are several; older versions get one collapsed notification built from the last record. Tapping a
 * notification opens TabletMainActivity with the record's id, bundle, screen and account as
 * extras, and dismissal is reported to NotificationDismissedReceiver. The clear methods cancel
 * visible notifications and delete the matching rows in a coroutine on Dispatchers.IO in the
 * application scope. New ids come from a counter kept in shared preferences.
 */
package com.garbelix.app.managers

import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.constants.NotificationType
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.db.notifications.Notification
import com.garbelix.app.io.db.notifications.NotificationsRepository
import com.garbelix.app.io.extensions.StringExtensions
import com.garbelix.app.io.receiver.NotificationDismissedReceiver
import com.garbelix.app.ui.main.TabletMainActivity
import com.garbelix.app.utils.BundleConverter
import com.garbelix.app.utils.ResourcesProvider
import dagger.hilt.android.EntryPointAccessors
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Extends BaseManager; every system call here goes through the application instance rather than a
 * passed Context, except createChannels, which uses the Context it is given.
 */
class NotificationManager : BaseManager() {

    /**
     * Resolved on first access through the Hilt entry point of the application context, so the
     * manager needs no constructor injection; within this class only newId uses it.
     */
    val sharedPreferencesManager: SharedPreferencesManager by lazy {
        EntryPointAccessors.fromApplication(
                ActivTraderApplication.instance.applicationContext,
                ManagersEntryPoints.NotificationManagerEntryPoint::class.java
        ).sharedPreferencesManager
    }

    /**
     * Resolved lazily from the same entry point as sharedPreferencesManager, so the first call
     * that touches the repository pays for the lookup.
     */
    val notificationsRepository: NotificationsRepository by lazy {
        EntryPointAccessors.fromApplication(
                ActivTraderApplication.instance.applicationContext,
                ManagersEntryPoints.NotificationManagerEntryPoint::class.java
        ).notificationsRepository
    }

    /**
     * Suspends until the repository's own initialization finishes; this method only delegates.
     */
    suspend fun initialize() {
        notificationsRepository.initialize()
    }

    /**
     * Cancels every notification the app has posted, not only those with stored records, then
     * deletes all rows in a coroutine on Dispatchers.IO, so the method returns before the rows are
     * gone.
     */
    fun clearAll() {
        val notificationManager = NotificationManagerCompat.from(ActivTraderApplication.instance)
        notificationManager.cancelAll()
        ActivTraderApplication.instance.scope.launch(Dispatchers.IO) { notificationsRepository.deleteAll() }
    }

    /**
     * Cancels the notifications whose records are not one-time-only and deletes those records,
     * then on API 24 and up sweeps the status bar for anything left that does not belong to a
     * remaining record's group.
     */
    fun clearAllNotificationsWithoutOneTimeOnly() {
        val notificationManager = NotificationManagerCompat.from(ActivTraderApplication.instance)
        // Read on the calling thread before the delete is launched, so the list still holds the
        // rows that are about to be removed.
        val notificationsDb = notificationsRepository.getAllWithoutOneTimeOnly()
        for (notification in notificationsDb) {
            notificationManager.cancel(notification.notificationId)
        }
        // The delete runs on IO while the loop below reads the repository on the calling thread.
        // The loop skips the rows being deleted, so the order between the two does not matter.
        ActivTraderApplication.instance.scope.launch(Dispatchers.IO) { notificationsRepository.deleteAllWithoutOneTimeOnly() }
        // The status-bar sweep runs only on API 24 and up; below that only the stored ids above
        // are cancelled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val systemService = ActivTraderApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE)
            val systemManager = systemService as android.app.NotificationManager
            var contains: Boolean
            // For each visible notification, contains turns true when its group equals the groupId
            // of some stored record that was not in notificationsDb; e.g. a visible notification
            // in group g stays when a kept record has groupId g, while one with no group, or with
            // a group h that no kept record has, is cancelled.
            for (statusBarNotification in systemManager.activeNotifications) {
                contains = false
                // The repository is queried again for every visible notification, and both group
                // strings must be non-empty before they are compared.
                for (notification in notificationsRepository.getAllForType(null).filter { stored -> notificationsDb.none { it.notificationId == stored.notificationId } }) {
                    if (statusBarNotification?.notification != null &&
                            statusBarNotification.notification.group.isNotNullAndEmpty() &&
                            notification.groupId.isNotNullAndEmpty() &&
                            statusBarNotification.notification.group.equals(notification.groupId)) {
                        contains = true
                        break
                    }
                }
                if (!contains) {
                    notificationManager.cancel(statusBarNotification.id)
                }
            }
        }
    }

    /**
     * Cancels every stored notification of the given type, then cancels any visible notification
     * whose system group key contains groupKey as a substring; because this is a substring test, a
     * groupKey of "ab" also matches a group "abc". Nothing is deleted from the repository here.
     */
    fun clearAllVisible(type: NotificationType?, groupKey: String?) {
        val notificationManager = NotificationManagerCompat.from(ActivTraderApplication.instance)
        val notificationsDb = notificationsRepository.getAllForType(type)
        for (notification in notificationsDb) {
            notificationManager.cancel(notification.notificationId)
        }
        val systemService = ActivTraderApplication.instance.getSystemService(Context.NOTIFICATION_SERVICE)
        val systemManager = systemService as android.app.NotificationManager
        for (statusBarNotification in systemManager.activeNotifications) {
            val currentGroupKey = statusBarNotification.groupKey
            if (currentGroupKey.contains(groupKey as CharSequence)) {
                systemManager.cancel(statusBarNotification.id)
            }
        }
    }

    /**
     * Removes the notifications tied to one server-side id; a null type or a serverNotificationId
     * of 0 means there is nothing to remove, and the method returns at once.
     */
    fun clearAndDeleteNotification(type: NotificationType?, serverNotificationId: Int) {
        if (type == null || serverNotificationId == 0) {
            return
        }
        val notificationManager = NotificationManagerCompat.from(ActivTraderApplication.instance)
        val notificationsDb = notificationsRepository.getAllForType(type)
        val notificationsDbIdToDelete = ArrayList<Int>()
        // Several local records may share one serverNotificationId, so each match is cancelled and
        // collected, and all of them are deleted in one batch.
        for (notification in notificationsDb) {
            if (notification.serverNotificationId == serverNotificationId) {
                notificationManager.cancel(notification.notificationId)
                notificationsDbIdToDelete.add(notification.notificationId)
            }
        }
        // The IO coroutine is launched only when at least one record matched, so an unmatched id
        // never touches the database.
        if (notificationsDbIdToDelete.isNotEmpty()) {
            ActivTraderApplication.instance.scope.launch(Dispatchers.IO) { notificationsRepository.deleteAll(notificationsDbIdToDelete) }
        }
    }

    /**
     * Registers the three app channels on API 26 and up. Registering an id that already exists
     * does not reset importance settings the user has changed, so this can run more than once.
     */
    fun createChannels(context: Context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager
            // All three channels share the same settings (high importance, badge, vibration and
            // lights); only id, name and description differ.
            val notificationChannelTrading = NotificationChannel("pn_channel_trading", ResourcesProvider.getString(R.string.text_trading), android.app.NotificationManager.IMPORTANCE_HIGH)
            notificationChannelTrading.description = ResourcesProvider.getString(R.string.text_get_notified_when_your_orders_are_executed_modified_positions_closed_etc)
            notificationChannelTrading.setShowBadge(true)
            notificationChannelTrading.enableVibration(true)
            notificationChannelTrading.enableLights(true)
            val notificationChannelImportantNotices = NotificationChannel("pn_channel_important_notices", ResourcesProvider.getString(R.string.text_important_notices), android.app.NotificationManager.IMPORTANCE_HIGH)
            notificationChannelImportantNotices.description = ResourcesProvider.getString(R.string.text_get_notified_important_notices)
            notificationChannelImportantNotices.setShowBadge(true)
            notificationChannelImportantNotices.enableVibration(true)
            notificationChannelImportantNotices.enableLights(true)
            val notificationChannelMarketEvents = NotificationChannel("pn_channel_market_events", ResourcesProvider.getString(R.string.text_market_events), android.app.NotificationManager.IMPORTANCE_HIGH)
            notificationChannelMarketEvents.description = ResourcesProvider.getString(R.string.text_get_notified_when_important_events_occur_in_the_markets)
            notificationChannelMarketEvents.setShowBadge(true)
            notificationChannelMarketEvents.enableVibration(true)
            notificationChannelMarketEvents.enableLights(true)
            notificationManager.createNotificationChannel(notificationChannelTrading)
            notificationManager.createNotificationChannel(notificationChannelImportantNotices)
            notificationManager.createNotificationChannel(notificationChannelMarketEvents)
        }
    }

    /**
     * On API 26 and up returns true only when notifications are enabled app-wide and the channel
     * exists with importance above IMPORTANCE_NONE; below 26 channelId is ignored. Example:
     * pn_channel_trading after createChannels gives true unless the user turned that channel off,
     * while an unregistered id gets a null channel and false.
     */
    fun isAllowed(channelId: String): Boolean {
        val notificationManager = NotificationManagerCompat.from(ActivTraderApplication.instance)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!notificationManager.areNotificationsEnabled()) {
                return false
            }
            val notificationChannel = notificationManager.getNotificationChannel(channelId)
            return notificationChannel != null && notificationChannel.importance > android.app.NotificationManager.IMPORTANCE_NONE
        } else {
            return notificationManager.areNotificationsEnabled()
        }
    }

    /**
     * Reports only the app-wide switch and looks at no channel.
     */
    fun areNotificationsEnabled(): Boolean {
        val notificationManager = NotificationManagerCompat.from(ActivTraderApplication.instance)
        return notificationManager.areNotificationsEnabled()
    }

    /**
     * A null or empty list returns without posting; otherwise the API level chooses between the
     * grouped path (24 and up) and the collapsed path.
     */
    fun sendNotification(dbNotifications: List<Notification>?) {
        if (dbNotifications.isNullOrEmpty()) {
            return
        }
        val notificationManager = NotificationManagerCompat.from(ActivTraderApplication.instance)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            createAndSendNotificationAboveM(dbNotifications, notificationManager)
        } else {
            createAndSendNotificationBellowN(dbNotifications, notificationManager)
        }
    }

    /**
     * Posts one notification per record under its notificationId and, for two or more records, a
     * summary under the last record's groupSummaryId. With a single record the alert behaviour is
     * GROUP_ALERT_CHILDREN, so that notification alerts itself; with more it is
     * GROUP_ALERT_SUMMARY, so only the summary alerts. Example: three records give three quiet
     * children and one summary showing the number 3, built from the third record.
     */
    private fun createAndSendNotificationAboveM(dbNotifications: List<Notification>, notificationManager: NotificationManagerCompat?): Boolean {
        // A null manager is treated as nothing to do, and the result is true on every path,
        // including a caught exception.
        if (notificationManager == null) {
            return true
        }
        try {
            val dbNotificationsAndroidMAndAbove = dbNotifications
            val groupNotificationsCount = dbNotificationsAndroidMAndAbove.size
            for (dbNotification in dbNotificationsAndroidMAndAbove) {
                // The extras let TabletMainActivity tell which record was tapped, which screen to
                // open and for which account; the record's stored bundle is merged in alongside
                // them.
                val singleNotificationIntent = Intent(ActivTraderApplication.instance, TabletMainActivity::class.java)
                        .putExtra("pn_id", dbNotification.notificationId)
                        .putExtras(BundleConverter.toBundle(dbNotification.bundle))
                        .putExtra("pn_screen", dbNotification.singleNotificationScreen as Serializable?)
                        .putExtra("pn_account_id", dbNotification.accountId)
                // setPackage limits the intent to components of this app's package.
                singleNotificationIntent.setPackage(ActivTraderApplication.instance.packageName)

                // The delete intent reports that this single record, identified by its
                // notificationId, was swiped away.
                val singleDeleteNotificationIntent = Intent(ActivTraderApplication.instance, NotificationDismissedReceiver::class.java)
                        .setAction("com.garbelix.app.ACTION_NOTIFICATION_SINGLE_DELETED")
                        .putExtra("pn_id", dbNotification.notificationId)
                singleDeleteNotificationIntent.setPackage(ActivTraderApplication.instance.packageName)

                val singleContentIntent: PendingIntent
                val singleDeleteIntent: PendingIntent
                // API 31 and up requires every PendingIntent to state its mutability, hence
                // FLAG_MUTABLE there. The request code is the notificationId, and because extras
                // do not count toward PendingIntent identity, this keeps FLAG_UPDATE_CURRENT from
                // overwriting another record's extras.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    singleContentIntent = PendingIntent.getActivity(ActivTraderApplication.instance, dbNotification.notificationId, singleNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
                    singleDeleteIntent = PendingIntent.getBroadcast(ActivTraderApplication.instance, dbNotification.notificationId, singleDeleteNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
                } else {
                    singleContentIntent = PendingIntent.getActivity(ActivTraderApplication.instance, dbNotification.notificationId, singleNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    singleDeleteIntent = PendingIntent.getBroadcast(ActivTraderApplication.instance, dbNotification.notificationId, singleDeleteNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                }

                // The expanded title uses title and falls back to summaryText; summary text is set
                // only when present, and the body is the description after removeHtml.
                val groupChildBigTextStyle = NotificationCompat.BigTextStyle()
                if (dbNotification.title.isNotNullAndEmpty()) {
                    groupChildBigTextStyle.setBigContentTitle(dbNotification.title)
                } else if (dbNotification.summaryText.isNotNullAndEmpty()) {
                    groupChildBigTextStyle.setBigContentTitle(dbNotification.summaryText)
                }
                if (dbNotification.summaryText.isNotNullAndEmpty()) {
                    groupChildBigTextStyle.setSummaryText(dbNotification.summaryText)
                }
                groupChildBigTextStyle.bigText(ResourcesProvider.removeHtml(dbNotification.description))

                // The collapsed title follows the same fallback and ends at an empty string; e.g.
                // a record with no title and summaryText X shows X.
                val notificationSingleBuilder = NotificationCompat.Builder(ActivTraderApplication.instance, dbNotification.channelId)
                        .setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS)
                        .setContentTitle(if (dbNotification.title.isNotNullAndEmpty()) dbNotification.title else if (dbNotification.summaryText.isNotNullAndEmpty()) dbNotification.summaryText else "")
                        .setContentText(ResourcesProvider.removeHtml(dbNotification.description))
                        .setSmallIcon(notificationIcon)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentIntent(singleContentIntent)
                        .setDeleteIntent(singleDeleteIntent)
                        .setWhen(dbNotification.date)
                        .setShowWhen(true)
                        .setColor(ResourcesProvider.getColorAttr(R.attr.notification_icon_color))
                        .setChannelId(dbNotification.channelId)
                        .setGroup(dbNotification.groupId)
                        .setGroupAlertBehavior(if (groupNotificationsCount > 1) NotificationCompat.GROUP_ALERT_SUMMARY else NotificationCompat.GROUP_ALERT_CHILDREN)
                        .setStyle(groupChildBigTextStyle)

                // The action button is added only when both its target screen and its label are
                // present; its PendingIntent takes the record's id as request code, not
                // notificationId.
                if (dbNotification.buttonOneNotificationScreen != null && dbNotification.buttonOneText.isNotNullAndEmpty()) {
                    val buttonThreeNotificationIntent = Intent(ActivTraderApplication.instance, TabletMainActivity::class.java)
                            .putExtra("pn_id", dbNotification.notificationId)
                            .putExtras(BundleConverter.toBundle(dbNotification.bundle))
                            .putExtra("pn_account_id", dbNotification.accountId)
                            .putExtra("pn_screen", dbNotification.buttonOneNotificationScreen as Serializable)
                    buttonThreeNotificationIntent.setPackage(ActivTraderApplication.instance.packageName)
                    val buttonThreeContentIntent: PendingIntent
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        buttonThreeContentIntent = PendingIntent.getActivity(ActivTraderApplication.instance, dbNotification.id, buttonThreeNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
                    } else {
                        buttonThreeContentIntent = PendingIntent.getActivity(ActivTraderApplication.instance, dbNotification.id, buttonThreeNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    }
                    notificationSingleBuilder.addAction(0, dbNotification.buttonOneText, buttonThreeContentIntent)
                }

                // Posting under notificationId replaces any notification already shown with that
                // id.
                notificationManager.notify(dbNotification.notificationId, notificationSingleBuilder.build())
            }

            // The summary is built only for two or more records, and its intent, screen, texts and
            // channel all come from the last record in the list.
            if (groupNotificationsCount > 1) {
                val dbNotificationLast = dbNotificationsAndroidMAndAbove[dbNotificationsAndroidMAndAbove.size - 1]
                val groupNotificationIntent = Intent(ActivTraderApplication.instance, TabletMainActivity::class.java)
                        .putExtra("pn_id", dbNotificationLast.notificationId)
                        .putExtras(BundleConverter.toBundle(dbNotificationLast.bundle))
                        .putExtra("pn_screen", dbNotificationLast.multipleNotificationScreen as Serializable?)
                        .putExtra("pn_account_id", dbNotificationLast.accountId)
                groupNotificationIntent.setPackage(ActivTraderApplication.instance.packageName)

                // Swiping the summary away reports the groupSummaryId, not any child's id.
                val groupDeleteNotificationIntent = Intent(ActivTraderApplication.instance, NotificationDismissedReceiver::class.java)
                        .setAction("com.garbelix.app.ACTION_NOTIFICATION_MULTIPLE_DELETED")
                        .putExtra("pn_group_summary_id", dbNotificationLast.groupSummaryId)
                groupDeleteNotificationIntent.setPackage(ActivTraderApplication.instance.packageName)

                val groupPendingIntent: PendingIntent
                val groupDeleteIntent: PendingIntent
                // Request codes here are groupSummaryId rather than a child's notificationId, with
                // the same mutability rule as for the children.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    groupPendingIntent = PendingIntent.getActivity(ActivTraderApplication.instance, dbNotificationLast.groupSummaryId, groupNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
                    groupDeleteIntent = PendingIntent.getBroadcast(ActivTraderApplication.instance, dbNotificationLast.groupSummaryId, groupDeleteNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
                } else {
                    groupPendingIntent = PendingIntent.getActivity(ActivTraderApplication.instance, dbNotificationLast.groupSummaryId, groupNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    groupDeleteIntent = PendingIntent.getBroadcast(ActivTraderApplication.instance, dbNotificationLast.groupSummaryId, groupDeleteNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                }

                // Despite its name this is a BigTextStyle; each part is set only when the last
                // record's group field has text, the description after removeHtml.
                val inboxStyle = NotificationCompat.BigTextStyle()
                if (dbNotificationLast.groupTitle.isNotNullAndEmpty()) {
                    inboxStyle.setBigContentTitle(dbNotificationLast.groupTitle)
                }
                if (ResourcesProvider.removeHtml(dbNotificationLast.groupDescription).isNotNullAndEmpty()) {
                    inboxStyle.bigText(ResourcesProvider.removeHtml(dbNotificationLast.groupDescription))
                }
                if (dbNotificationLast.groupSummaryText.isNotNullAndEmpty()) {
                    inboxStyle.setSummaryText(dbNotificationLast.groupSummaryText)
                }

                // setNumber carries the record count, and GROUP_ALERT_SUMMARY makes this summary
                // the one that alerts for the group.
                val notificationSummary = NotificationCompat.Builder(ActivTraderApplication.instance, dbNotificationLast.channelId)
                        .setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS)
                        .setContentTitle(dbNotificationLast.groupTitle)
                        .setContentText(ResourcesProvider.removeHtml(dbNotificationLast.groupDescription))
                        .setSmallIcon(notificationIcon)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentIntent(groupPendingIntent)
                        .setDeleteIntent(groupDeleteIntent)
                        .setWhen(dbNotificationLast.date)
                        .setShowWhen(true)
                        .setNumber(groupNotificationsCount)
                        .setColor(ResourcesProvider.getColorAttr(R.attr.notification_icon_color))
                        .setChannelId(dbNotificationLast.channelId)
                        .setGroup(dbNotificationLast.groupId)
                        .setGroupSummary(true)
                        .setGroupAlertBehavior(NotificationCompat.GROUP_ALERT_SUMMARY)
                        .setStyle(inboxStyle)
                        .build()
                // Posted after all the children, under groupSummaryId.
                notificationManager.notify(dbNotificationLast.groupSummaryId, notificationSummary)
            }
        } catch (e: Exception) {
            // Failures while building or posting are ignored
        }
        return true
    }

    /**
     * Below API 24 the list is collapsed into one notification built from its last record. Visible
     * notifications of that record's type and group are cleared first. Then a summary listing
     * every description is posted, or a plain notification for a one-element list. The method
     * returns true on every path.
     */
    private fun createAndSendNotificationBellowN(dbNotifications: List<Notification>, notificationManager: NotificationManagerCompat?): Boolean {
        if (notificationManager == null) {
            return true
        }
        try {
            val groupNotificationsCount = dbNotifications.size
            // The last record supplies the type, group, ids, intents and channel; the index is
            // valid because sendNotification returns early on an empty list.
            val dbNotification = dbNotifications[groupNotificationsCount - 1]
            // Clearing first makes the new post replace what is shown for this type and group
            // rather than add to it.
            clearAllVisible(NotificationType.fromInt(dbNotification.typeId), dbNotification.groupId)

            val groupChildBigTextStyle = NotificationCompat.BigTextStyle()
            if (groupNotificationsCount > 1) {
                val groupNotificationIntent = Intent(ActivTraderApplication.instance, TabletMainActivity::class.java)
                        .putExtra("pn_id", dbNotification.notificationId)
                        .putExtras(BundleConverter.toBundle(dbNotification.bundle))
                        .putExtra("pn_screen", dbNotification.multipleNotificationScreen as Serializable?)
                        .putExtra("pn_account_id", dbNotification.accountId)
                groupNotificationIntent.setPackage(ActivTraderApplication.instance.packageName)

                val groupDeleteNotificationIntent = Intent(ActivTraderApplication.instance, NotificationDismissedReceiver::class.java)
                        .setAction("com.garbelix.app.ACTION_NOTIFICATION_MULTIPLE_DELETED")
                        .putExtra("pn_group_summary_id", dbNotification.groupSummaryId)
                groupDeleteNotificationIntent.setPackage(ActivTraderApplication.instance.packageName)

                val groupPendingIntent: PendingIntent
                val groupDeleteIntent: PendingIntent
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    groupPendingIntent = PendingIntent.getActivity(ActivTraderApplication.instance, dbNotification.groupSummaryId, groupNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
                    groupDeleteIntent = PendingIntent.getBroadcast(ActivTraderApplication.instance, dbNotification.groupSummaryId, groupDeleteNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
                } else {
                    groupPendingIntent = PendingIntent.getActivity(ActivTraderApplication.instance, dbNotification.groupSummaryId, groupNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    groupDeleteIntent = PendingIntent.getBroadcast(ActivTraderApplication.instance, dbNotification.groupSummaryId, groupDeleteNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                }

                // The title falls back from groupTitle to groupSummaryText; the summary line is
                // set only when groupSummaryText has text.
                if (dbNotification.groupTitle.isNotNullAndEmpty()) {
                    groupChildBigTextStyle.setBigContentTitle(dbNotification.groupTitle)
                } else if (dbNotification.groupSummaryText.isNotNullAndEmpty()) {
                    groupChildBigTextStyle.setBigContentTitle(dbNotification.groupSummaryText)
                }
                if (dbNotification.groupSummaryText.isNotNullAndEmpty()) {
                    groupChildBigTextStyle.setSummaryText(dbNotification.groupSummaryText)
                }

                // Joins the removeHtml output of every record's description in list order,
                // skipping empty results and ending each with a newline; e.g. results A, empty and
                // C give "A\nC\n".
                val sb = StringBuilder()
                for (summaryDbNotification in dbNotifications) {
                    if (ResourcesProvider.removeHtml(summaryDbNotification.description).isNotNullAndEmpty()) {
                        sb.append(ResourcesProvider.removeHtml(summaryDbNotification.description))
                        sb.append("\n")
                    }
                }
                groupChildBigTextStyle.bigText(sb.toString())

                // The joined text serves as both collapsed content and expanded body, and
                // setNumber shows how many records were folded in.
                val notificationSummary = NotificationCompat.Builder(ActivTraderApplication.instance, dbNotification.channelId)
                        .setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS)
                        .setContentTitle(if (dbNotification.groupTitle.isNotNullAndEmpty()) dbNotification.groupTitle else if (dbNotification.groupSummaryText.isNotNullAndEmpty()) dbNotification.groupSummaryText else "")
                        .setContentText(sb.toString())
                        .setSmallIcon(notificationIcon)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentIntent(groupPendingIntent)
                        .setDeleteIntent(groupDeleteIntent)
                        .setWhen(dbNotification.date)
                        .setShowWhen(true)
                        .setColor(ResourcesProvider.getColorAttr(R.attr.notification_icon_color))
                        .setChannelId(dbNotification.channelId)
                        .setGroup(dbNotification.groupId)
                        .setGroupSummary(true)
                        .setNumber(groupNotificationsCount)
                        .setStyle(groupChildBigTextStyle)
                        .build()
                // The summary is posted under groupSummaryId only, and any copy under
                // notificationId is cancelled so a single summary shows.
                notificationManager.notify(dbNotification.groupSummaryId, notificationSummary)
                notificationManager.cancel(dbNotification.notificationId)
            } else {
                // A single record is built like a child on the newer path, with the same extras,
                // delete intent, request codes and title fallback.
                val singleNotificationIntent = Intent(ActivTraderApplication.instance, TabletMainActivity::class.java)
                        .putExtra("pn_id", dbNotification.notificationId)
                        .putExtras(BundleConverter.toBundle(dbNotification.bundle))
                        .putExtra("pn_screen", dbNotification.singleNotificationScreen as Serializable?)
                        .putExtra("pn_account_id", dbNotification.accountId)
                singleNotificationIntent.setPackage(ActivTraderApplication.instance.packageName)

                val singleDeleteNotificationIntent = Intent(ActivTraderApplication.instance, NotificationDismissedReceiver::class.java)
                        .setAction("com.garbelix.app.ACTION_NOTIFICATION_SINGLE_DELETED")
                        .putExtra("pn_id", dbNotification.notificationId)
                singleDeleteNotificationIntent.setPackage(ActivTraderApplication.instance.packageName)

                val singleContentIntent: PendingIntent
                val singleDeleteIntent: PendingIntent
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    singleContentIntent = PendingIntent.getActivity(ActivTraderApplication.instance, dbNotification.notificationId, singleNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
                    singleDeleteIntent = PendingIntent.getBroadcast(ActivTraderApplication.instance, dbNotification.notificationId, singleDeleteNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
                } else {
                    singleContentIntent = PendingIntent.getActivity(ActivTraderApplication.instance, dbNotification.notificationId, singleNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    singleDeleteIntent = PendingIntent.getBroadcast(ActivTraderApplication.instance, dbNotification.notificationId, singleDeleteNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                }

                if (dbNotification.title.isNotNullAndEmpty()) {
                    groupChildBigTextStyle.setBigContentTitle(dbNotification.title)
                } else if (dbNotification.summaryText.isNotNullAndEmpty()) {
                    groupChildBigTextStyle.setBigContentTitle(dbNotification.summaryText)
                }
                if (dbNotification.summaryText.isNotNullAndEmpty()) {
                    groupChildBigTextStyle.setSummaryText(dbNotification.summaryText)
                }
                groupChildBigTextStyle.bigText(ResourcesProvider.removeHtml(dbNotification.description))

                val notificationSingleBuilder = NotificationCompat.Builder(ActivTraderApplication.instance, dbNotification.channelId)
                        .setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE or NotificationCompat.DEFAULT_LIGHTS)
                        .setContentTitle(if (dbNotification.title.isNotNullAndEmpty()) dbNotification.title else if (dbNotification.summaryText.isNotNullAndEmpty()) dbNotification.summaryText else "")
                        .setContentText(ResourcesProvider.removeHtml(dbNotification.description))
                        .setSmallIcon(notificationIcon)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentIntent(singleContentIntent)
                        .setDeleteIntent(singleDeleteIntent)
                        .setWhen(dbNotification.date)
                        .setShowWhen(true)
                        .setColor(ResourcesProvider.getColorAttr(R.attr.notification_icon_color))
                        .setChannelId(dbNotification.channelId)
                        .setGroup(dbNotification.groupId)
                        .setGroupSummary(true)
                        .setStyle(groupChildBigTextStyle)

                // Same rule as on the newer path: the button needs both a target screen and a
                // label, and its request code is the record's id.
                if (dbNotification.buttonOneNotificationScreen != null && dbNotification.buttonOneText.isNotNullAndEmpty()) {
                    val buttonThreeNotificationIntent = Intent(ActivTraderApplication.instance, TabletMainActivity::class.java)
                            .putExtra("pn_id", dbNotification.notificationId)
                            .putExtras(BundleConverter.toBundle(dbNotification.bundle))
                            .putExtra("pn_account_id", dbNotification.accountId)
                            .putExtra("pn_screen", dbNotification.buttonOneNotificationScreen as Serializable)
                    buttonThreeNotificationIntent.setPackage(ActivTraderApplication.instance.packageName)
                    val buttonThreeContentIntent: PendingIntent
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        buttonThreeContentIntent = PendingIntent.getActivity(ActivTraderApplication.instance, dbNotification.id, buttonThreeNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
                    } else {
                        buttonThreeContentIntent = PendingIntent.getActivity(ActivTraderApplication.instance, dbNotification.id, buttonThreeNotificationIntent, PendingIntent.FLAG_UPDATE_CURRENT)
                    }
                    notificationSingleBuilder.addAction(0, dbNotification.buttonOneText, buttonThreeContentIntent)
                }

                // Posted under notificationId after clearAllVisible has already removed earlier
                // notifications of this type and group.
                notificationManager.notify(dbNotification.notificationId, notificationSingleBuilder.build())
            }
        } catch (e: Exception) {
            // Failures while building or posting are ignored
        }
        return true
    }

    /**
     * Each read hands out a fresh id and advances the counter stored under pn_count. With nothing
     * stored, the first read returns 51 and stores 1; the next returns 52 and stores 2.
     */
    val newId: Int
        get() {
            val nextNotificationId = sharedPreferencesManager.getInt("pn_count", 0)
            sharedPreferencesManager.putInt("pn_count", nextNotificationId + 1)
            return nextNotificationId + 51
        }

    /**
     * Every notification and summary uses this one drawable as its small icon.
     */
    private val notificationIcon: Int
        get() = R.drawable.ic_notification
}
