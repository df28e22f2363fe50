/*
 * Broadcast receiver that removes stored notifications when the user dismisses them. It reads a
 * notification id or a group summary id from the intent extras. A nonzero single id deletes that
 * one record; otherwise a nonzero summary id is mapped to a notification type, and every record of
 * that type is deleted. Deletions run on the application scope on the IO dispatcher, so onReceive
 * returns without waiting for them.
 */
package com.garbelix.app.io.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.constants.NotificationType
import com.garbelix.app.di.entry_points.ReceiversEntryPoints
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty

import dagger.hilt.android.EntryPointAccessors

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NotificationDismissedReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The repository is looked up from the Hilt entry point only when a deletion actually
        // launches, so ignored intents never touch dependency injection.
        val notificationsRepository by lazy {
            val appContext = ActivTraderApplication.instance.applicationContext
            val hiltEntryPoint = EntryPointAccessors
                .fromApplication(appContext, ReceiversEntryPoints.NotificationDismissedReceiverEntryPoint::class.java)

            hiltEntryPoint.notificationsRepository
        }
        val action = intent.action
        if (action.isNotNullAndEmpty()) {
            // Both dismiss actions go through the same path; the extras decide whether one record
            // or a whole type is removed.
            if (action == "com.garbelix.app.ACTION_NOTIFICATION_SINGLE_DELETED"
                || action == "com.garbelix.app.ACTION_NOTIFICATION_MULTIPLE_DELETED") {
                val bundle = intent.extras
                if (bundle != null) {
                    val pnID = bundle.getInt("pn_id", 0)
                    val pnGroupSummaryId = bundle.getInt("pn_group_summary_id", 0)
                    // The single id takes priority: when both extras are set, the return skips the
                    // group summary id.
                    if (pnID != 0) {
                        ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
                            notificationsRepository.delete(pnID)
                        }
                        return
                    }
                    if (pnGroupSummaryId != 0) {
                        // A summary id with no mapped type gives null, and nothing is deleted.
                        when (val notificationType = getNotificationType(pnGroupSummaryId)) {
                            null -> {}
                            else -> {
                                ActivTraderApplication.instance.scope.launch(Dispatchers.IO){
                                    notificationsRepository.deleteAllWithType(notificationType)
                                }

                            }
                        }

                    }
                }
            }
        }
    }

    // Maps a group summary notification id to the type of notifications it groups.
    private fun getNotificationType(pnGroupSummaryId: Int): NotificationType? {
        // For example, id 3 deletes all important notices and marketing records, while id 2
        // returns null.
        return when (pnGroupSummaryId) {
            1 -> NotificationType.TRADING
            3 -> NotificationType.IMPORTANT_NOTICES_AND_MARKETING
            // Summary id 4 clears market events, 5 the automated market events that pushes store.
            4 -> NotificationType.MARKET_EVENTS
            5 -> NotificationType.AUTOMATED_MARKET_EVENTS
            else -> null
        }
    }
}
