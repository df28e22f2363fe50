/*
 * Turns push-notification settings and incoming push payloads into delivered notifications, over
 * two paths. One path goes through iterableManager: it registers the device and user, then
 * subscribes or unsubscribes each NotificationType. The other path builds per-account and
 * per-language Lightstreamer MPN subscriptions, then decodes each payload (TypeId, Base64Body,
 * SymbolDigits) from base64 protobuf into a Notification. That Notification is stored and shown as
 * a system notification while the app is in the background, or shown as an in-app
 * StackedNotification otherwise. The pn_* shared-preference keys carry state between these steps,
 * and subscribeAllLS does nothing until startLS has written a nonzero pn_account_id.
 */
package com.garbelix.app.managers

import android.os.Bundle
import android.util.Base64
import android.util.Log
import atplatform.idl.ATPlatformMarketDataEvents.MarketDataEventNotificationProto
import atplatform.idl.ATPlatformMarketDataEvents.MarketDataEventTypeProto
import atplatform.idl.ATPlatformMessages.MarginCallCategoryProto
import atplatform.idl.ATPlatformMessages.MarginCallNotificationProto
import atplatform.idl.ATPlatformMessages.OrderNotificationProto
import atplatform.idl.ATPlatformPriceAlerts.PriceAlertNotificationProto
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.constants.NotificationScreen
import com.garbelix.app.constants.NotificationType
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.db.notifications.Notification
import com.garbelix.app.io.db.notifications.NotificationsRepository
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.extensions.StringExtensions.isNumber
import com.garbelix.app.io.ls.client.MPNLightStreamerClient
import com.garbelix.app.io.models.Order
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.utils.BundleConverter
import com.garbelix.app.utils.Language
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.ServerDateTime
import com.google.protobuf.InvalidProtocolBufferException
import com.lightstreamer.client.mpn.MpnDeviceInterface
import com.lightstreamer.client.mpn.MpnDeviceListener
import com.lightstreamer.client.mpn.MpnSubscription
import com.lightstreamer.client.mpn.util.MpnBuilder
import dagger.hilt.android.EntryPointAccessors
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.joda.time.DateTimeZone

/**
 * Implements MpnDeviceListener so that the MPN client, which startLS gives this instance, reports
 * device registration and resume back here. Every collaborator is resolved lazily from the same
 * Hilt entry point, using the application context. As a result, no lookup happens until a member
 * is first used. Any member can call into any collaborator, so there is no required construction
 * order.
 */
class PushNotificationManager : BaseManager(), MpnDeviceListener {

    /**
     * Supplies the current account (server time zone offset, id, SB flag) for startLS, and the
     * list of trading accounts that the opt-out settings methods loop over.
     */
    val accountManager: AccountManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.PushNotificationManagerEntryPoint::class.java
        ).accountManager
    }

    /**
     * Handles system notifications: clearing all of them, issuing new ids, checking whether a
     * channel is allowed, sending grouped notifications, and deleting one notification by server
     * id.
     */
    val notificationManager: NotificationManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.PushNotificationManagerEntryPoint::class.java
        ).notificationManager
    }
    /**
     * Used only by the Iterable-section methods: device and user registration, plus bulk subscribe
     * and unsubscribe by NotificationType.
     */
    val iterableManager: IterableManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.PushNotificationManagerEntryPoint::class.java
        ).iterableManager
    }
    /**
     * Read only in handleNotificationLS, where a disconnected state allows the in-app notification
     * while the app is in the foreground.
     */
    val lightStreamerManager: LightStreamerManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.PushNotificationManagerEntryPoint::class.java
        ).lightStreamerManager
    }
    /**
     * Identifies admin operations to suppress, and gives the locally stored copy of an order for
     * the pullback activation check in the 115 branch.
     */
    val orderManager: OrderManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.PushNotificationManagerEntryPoint::class.java
        ).orderManager
    }
    /**
     * Stores every notification that is shown in the background, and returns the latest ones per
     * type so they can be displayed as a group.
     */
    val notificationsRepository: NotificationsRepository by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.PushNotificationManagerEntryPoint::class.java
        ).notificationsRepository
    }
    /**
     * Holds the pn_* keys and the per-type opt-out strings that are read by the subscription,
     * filtering and decoding methods.
     */
    val sharedPreferencesManager: SharedPreferencesManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.PushNotificationManagerEntryPoint::class.java
        ).sharedPreferencesManager
    }

    /******************************************************************************
     *
     * Iterable part
     *
     * ****************************************************************************/

    fun startIterable() {
        // Device registration and user assignment come first. The per-type enable/disable sync
        // runs last, against that registration.
        iterableManager.registerDevice()
        iterableManager.setUser()
        subscribeAllEnabledAndUnsubscribeAllDisabledIterable()
    }

    fun stopIterable() {
        // Undoes startIterable in reverse, then also clears every displayed notification.
        iterableManager.unregisterDevice()
        iterableManager.unsetUser()
        notificationManager.clearAll()
    }

    /**
     * Every NotificationType entry lands in exactly one of the two sets. A type with no settings
     * key, such as one mapped to "" by getNotificationSettingsKey, gets false from the check and
     * is therefore sent as disabled. A type that any trading account has opted out of is also
     * disabled, for all accounts.
     */
    fun subscribeAllEnabledAndUnsubscribeAllDisabledIterable() {
        val enabledNotifications = mutableSetOf<NotificationType>()
        val disabledNotifications = mutableSetOf<NotificationType>()
        for (notificationType in NotificationType.entries) {
            if (canShowNotificationsCheckingAnyOfTradingAccounts(notificationType)) {
                enabledNotifications.add(notificationType)
            } else {
                disabledNotifications.add(notificationType)
            }
        }
        iterableManager.subscribeUnsubscribeAll(enabledNotifications.toList(), disabledNotifications.toList())
    }

    /******************************************************************************
     *
     * LightStreamer part
     *
     * ****************************************************************************/

    fun startLS() {
        // Account data is copied into preferences only when a server time zone offset is present.
        // Otherwise the previous pn_* values stay as they were. Resetting pn_logged_out to false
        // lifts the post-logout block in canShowNotificationsForThisAccount.
        try {
            if (accountManager.account.serverTimeZoneOffset.isNotNullAndEmpty()) {
                sharedPreferencesManager.putString(
                    "pn_server_time_zone_offset",
                    accountManager.account.serverTimeZoneOffset
                )
                sharedPreferencesManager.putInt(
                    "pn_account_id",
                    accountManager.account.accountId
                )
                sharedPreferencesManager.putBoolean(
                    "pn_sb_account",
                    accountManager.account.isSBAccount
                )
                sharedPreferencesManager.putBoolean("pn_logged_out", false)
            }
            // The client is initialised before it is started with this listener. If initClient
            // throws one of the two caught exceptions, start is skipped silently. Subscriptions
            // are then made later, from onRegistered.
            MPNLightStreamerClient.getInstance()!!.initClient()
            MPNLightStreamerClient.getInstance()!!.start(this)
        } catch (ignored: IllegalArgumentException) {
        } catch (ignored: IllegalStateException) {
        }
    }

    /**
     * Unsubscriptions are queued and flushed while the client is still alive, then the client is
     * stopped and cleared. If either caught exception is thrown, the client is still cleared. Any
     * other exception type propagates, so clearAll would not run.
     */
    fun stopLS() {
        try {
            unsubscribeAllLS()
            MPNLightStreamerClient.getInstance()!!.stop()
            MPNLightStreamerClient.getInstance()!!.clearBrokenLSClient()
        } catch (ignored: IllegalArgumentException) {
            MPNLightStreamerClient.getInstance()!!.clearBrokenLSClient()
        } catch (ignored: IllegalStateException) {
            MPNLightStreamerClient.getInstance()!!.clearBrokenLSClient()
        }
        notificationManager.clearAll()
    }

    /**
     * Queues a subscription only when none with the same item name exists, which prevents
     * duplicates for one type and account. createMpnSubscriptionLS returns null when the account
     * is 0 or the type is unsupported. The queue is sent only when the caller later calls
     * subscribeIfQueueIsNotEmpty.
     */
    private fun subscribeLS(notificationType: NotificationType, accountId: Int) {
        if (getMpnSubscriptionIfAvailableLS(notificationType, accountId) == null) {
            val newMpnSubscription = createMpnSubscriptionLS(notificationType, accountId)
            try {
                if (newMpnSubscription != null) {
                    MPNLightStreamerClient.getInstance()!!.addToSubscribeQueue(newMpnSubscription)
                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Does nothing when no subscription matches the generated item name. A match is only queued,
     * and unsubscribeIfQueueIsNotEmpty must flush it.
     */
    private fun unsubscribeLS(notificationType: NotificationType, accountId: Int) {
        val existingMpnSubscription = getMpnSubscriptionIfAvailableLS(notificationType, accountId)
        try {
            if (existingMpnSubscription != null) {
                MPNLightStreamerClient.getInstance()!!.addToUnSubscribeQueue(existingMpnSubscription)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Queues an already known subscription without a name lookup. A null input is ignored, and all
     * exceptions are swallowed.
     */
    private fun unsubscribeLS(mpnSubscription: MpnSubscription?) {
        try {
            if (mpnSubscription != null) {
                MPNLightStreamerClient.getInstance()!!.addToUnSubscribeQueue(mpnSubscription)
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Nothing happens until pn_account_id is stored and nonzero. Trading is queued first. Then
     * stale-language subscriptions are removed, which flushes the unsubscribe queue. Then market
     * events are queued for the current language, and the subscribe queue is flushed. Example: a
     * stored item ending in "|en" while the current code is "de" gets unsubscribed, no "PM_|de"
     * item is found, so a new one is created. Any exception is swallowed.
     */
    fun subscribeAllLS(startIfNotStarted: Boolean = false) {
        if (sharedPreferencesManager.contains("pn_account_id")
            && sharedPreferencesManager.getInt("pn_account_id", 0) != 0
        ) {
            try {
                if (startIfNotStarted && MPNLightStreamerClient.getInstance()!!.isDisconnected()) {
                    startLS()
                }
                subscribeLS(
                    NotificationType.TRADING,
                    sharedPreferencesManager.getInt("pn_account_id", 0)
                )
                unsubscribeMessagesIfOtherLanguageLS()
                subscribeLS(
                    NotificationType.AUTOMATED_MARKET_EVENTS,
                    sharedPreferencesManager.getInt("pn_account_id", 0)
                )
                MPNLightStreamerClient.getInstance()!!.subscribeIfQueueIsNotEmpty()
            } catch (_: Exception) {
            }
        }
    }

    /**
     * An item is treated as another language's when it contains "PC_<accountId>" or "PM_" but does
     * not end with "|<current language>". The whole subscription holding that item is queued. The
     * queue is flushed only when the subscription list was not empty.
     */
    private fun unsubscribeMessagesIfOtherLanguageLS() {
        if (sharedPreferencesManager.contains("pn_account_id")
            && sharedPreferencesManager.getInt("pn_account_id", 0) != 0
        ) {
            val allMpnSubscriptions = MPNLightStreamerClient.getInstance()!!.mpnSubscriptions
            val selectedLanguageForPNSubs = Language.getLanguageCodeForSubscription()
            val pnSubsAccountId = sharedPreferencesManager.getInt("pn_account_id", 0)
            if (!allMpnSubscriptions.isNullOrEmpty()) {
                for (mpnSubscription in allMpnSubscriptions) {
                    if (mpnSubscription.items.isNotEmpty()) {
                        for (item in mpnSubscription.items) {
                            if (item.isNotNullAndEmpty() && (item.contains("PC_${pnSubsAccountId}") || item.contains("PM_"))
                                && !item.endsWith("|$selectedLanguageForPNSubs")
                            ) {
                                unsubscribeLS(mpnSubscription)
                            }
                        }
                    }
                }
                MPNLightStreamerClient.getInstance()!!.unsubscribeIfQueueIsNotEmpty()
            }
        }
    }

    /**
     * Uses the same item test as unsubscribeMessagesIfOtherLanguageLS, but only reads. It returns
     * true at the first matching item, and false when there is no stored account id, no
     * subscriptions, or no match.
     */
    fun haveSubscriptionsInAnotherLanguageLS(): Boolean {
        if (sharedPreferencesManager.contains("pn_account_id")
            && sharedPreferencesManager.getInt("pn_account_id", 0) != 0
        ) {
            val allMpnSubscriptions = MPNLightStreamerClient.getInstance()!!.mpnSubscriptions
            val selectedLanguageForPNSubs = Language.getLanguageCodeForSubscription()
            val pnSubsAccountId = sharedPreferencesManager.getInt("pn_account_id", 0)
            if (!allMpnSubscriptions.isNullOrEmpty()) {
                for (mpnSubscription in allMpnSubscriptions) {
                    if (mpnSubscription.items.isNotEmpty()) {
                        for (item in mpnSubscription.items) {
                            if (item.isNotNullAndEmpty() && (item.contains("PC_${pnSubsAccountId}") || item.contains("PM_"))
                                && !item.endsWith("|$selectedLanguageForPNSubs")
                            ) {
                                return true
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Queues every subscription the client knows about, even without a stored account. Then, when
     * pn_account_id is nonzero, it also looks up the trading and market-event subscriptions by
     * name. A single flush at the end sends the whole queue.
     */
    fun unsubscribeAllLS() {
        val allMpnSubscriptions = MPNLightStreamerClient.getInstance()!!.mpnSubscriptions
        if (!allMpnSubscriptions.isNullOrEmpty()) {
            for (mpnSubscription in allMpnSubscriptions) {
                unsubscribeLS(mpnSubscription)
            }
        }
        if (sharedPreferencesManager.contains("pn_account_id")
            && sharedPreferencesManager.getInt("pn_account_id", 0) != 0
        ) {
            unsubscribeLS(
                NotificationType.TRADING,
                sharedPreferencesManager.getInt("pn_account_id", 0)
            )
            unsubscribeLS(
                NotificationType.AUTOMATED_MARKET_EVENTS,
                sharedPreferencesManager.getInt("pn_account_id", 0)
            )
        }
        MPNLightStreamerClient.getInstance()!!.unsubscribeIfQueueIsNotEmpty()
    }

    /**
     * Matches items case-insensitively against "<dataAdapter>.<name>", the same string
     * createMpnSubscriptionLS uses as the item. Example: adapter "A", TRADING, account 42 gives
     * "A.PT_42". Returns null when no name can be built (account 0 or unsupported type) or when no
     * subscriptions exist.
     */
    private fun getMpnSubscriptionIfAvailableLS(
        notificationType: NotificationType,
        accountId: Int
    ): MpnSubscription? {
        val allMpnSubscriptions = MPNLightStreamerClient.getInstance()!!.mpnSubscriptions
        val mpnSubscriptionName = getMpnSubscriptionNameLS(notificationType, accountId)
        if (mpnSubscriptionName.isNotNullAndEmpty() && !allMpnSubscriptions.isNullOrEmpty()) {
            for (mpnSubscription in allMpnSubscriptions) {
                for (item in mpnSubscription.items) {
                    if (item.isNotNullAndEmpty() && item.equals("${MPNLightStreamerClient.getInstance()!!.dataAdapter}.$mpnSubscriptionName", true)) {
                        return mpnSubscription
                    }
                }
            }
        }
        return null
    }

    /**
     * Fills in the client's data adapter and the generated name. Returns null when the name is
     * null or empty.
     */
    private fun createMpnSubscriptionLS(notificationType: NotificationType, accountId: Int): MpnSubscription? {
        val mpnSubscriptionName = getMpnSubscriptionNameLS(notificationType, accountId)
        if (mpnSubscriptionName.isNotNullAndEmpty()) {
            return createMpnSubscriptionLS(
                notificationType,
                MPNLightStreamerClient.getInstance()!!.dataAdapter,
                mpnSubscriptionName
            )
        }
        return null
    }

    /**
     * Example: account 42 gives "PT_42" for TRADING. Market events give "PM_|<language code>",
     * which depends only on the language, yet it still requires a nonzero accountId. Every other
     * type yields null.
     */
    private fun getMpnSubscriptionNameLS(notificationType: NotificationType?, accountId: Int): String? {
        var result: String? = null
        if (accountId != 0 && notificationType != null) {
            val selectedLanguageForPNSubs = Language.getLanguageCodeForSubscription()
            result = when (notificationType) {
                NotificationType.TRADING -> "PT_$accountId"
                NotificationType.AUTOMATED_MARKET_EVENTS -> "PM_|$selectedLanguageForPNSubs"
                else -> null
            }
        }
        return result
    }

    /**
     * Requires a type, a subscription name and an adapter, all non-null and non-empty. The
     * subscription uses DISTINCT mode on item "<adapter>.<subscription>". The escaped dollar keeps
     * the literal placeholders ${Base64Body} and ${TypeId} instead of Kotlin interpolation. The
     * MPN format fills these placeholders with field values, and getNotificationLS later reads
     * them back as map keys.
     */
    private fun createMpnSubscriptionLS(
        notificationType: NotificationType?, adapter: String?, subscription: String?
    ): MpnSubscription? {
        var result: MpnSubscription? = null
        if (notificationType != null &&
            subscription.isNotNullAndEmpty() &&
            adapter.isNotNullAndEmpty()
        ) {
            val data: MutableMap<String, String> = HashMap()
            data["Base64Body"] = "\${Base64Body}"
            data["TypeId"] = "\${TypeId}"
            when (notificationType) {
                // Trading subscriptions add the SymbolDigits field and its placeholder, which
                // getNotificationLS uses for price precision.
                NotificationType.TRADING -> {
                    result = MpnSubscription(
                        "DISTINCT", "$adapter.$subscription",
                        arrayOf(
                            "TypeId",
                            "Base64Body",
                            "SymbolDigits"
                        )
                    )
                    result.dataAdapter = adapter
                    data["SymbolDigits"] = "\${SymbolDigits}"
                }

                // Market-event subscriptions carry only TypeId and Base64Body, so symbolDigits
                // falls back to 0 for them.
                NotificationType.AUTOMATED_MARKET_EVENTS -> {
                    result = MpnSubscription(
                        "DISTINCT", "$adapter.$subscription",
                        arrayOf(
                            "TypeId",
                            "Base64Body"
                        )
                    )
                    result.dataAdapter = adapter
                }

                else -> {}
            }
            if (result != null) {

                // Trading notifications get HIGH priority and all others NORMAL. The data map,
                // including SymbolDigits for trading, becomes the payload the device receives.
                // Unsupported types leave result null and skip this step.
                result.setNotificationFormat(MpnBuilder()
                    .priority(
                        if (notificationType == NotificationType.TRADING)
                            "HIGH"
                        else
                            "NORMAL"
                    )
                    .data(data)
                    .build())
            }
        }
        return result
    }

    /**
     * Runs only when TypeId is present and numeric. Every entry except Base64Body is copied into
     * the bundle. One branch per TypeId fills the notification. An unknown TypeId, a failed decode
     * or a suppressed case leaves the description empty, and the result is null unless isDelete is
     * set. The final check also requires the notification's account to equal the stored
     * pn_account_id.
     */
    fun getNotificationLS(
        notificationMap: Map<String, String>
    ): Notification? {
        var result: Notification? = null
        if (notificationMap.containsKey("TypeId") && notificationMap["TypeId"].isNumber()) {
            val notification = Notification()
            val dataBundle = Bundle()
            for ((key, value) in notificationMap.entries) {
                if (!key.equals("Base64Body", true)) {
                    dataBundle.putString(key, value)
                }
            }
            // Becomes 0 when SymbolDigits is missing, empty or not numeric. Example: "5" gives 5
            // and "" gives 0.
            val symbolDigits = if (notificationMap.containsKey("SymbolDigits")
                && notificationMap["SymbolDigits"].isNotNullAndEmpty()
                && notificationMap["SymbolDigits"].isNumber()
            ) {
                notificationMap["SymbolDigits"]?.toInt()
            } else {
                0
            } ?: 0
            // Base64.DEFAULT decoding. The same byte array is then parsed as whichever protobuf
            // message the TypeId selects.
            val base64BodyStringByteArray = Base64.decode(notificationMap["Base64Body"], Base64.DEFAULT)
            val typeId = notificationMap["TypeId"]?.toInt() ?: 0
            // When startLS never stored an offset, "UTC" is used so the server-time conversions
            // below still get a zone.
            var pNServerTimeZoneOffset =
                sharedPreferencesManager.getString("pn_server_time_zone_offset", "")!!
            val isSBAccount = sharedPreferencesManager.getBoolean("pn_sb_account", false)
            if (pNServerTimeZoneOffset.isEmpty()) {
                Log.e("PUSHE", "no server time zone offset available - setting default one")
                pNServerTimeZoneOffset = "UTC"
            }
            // Each branch sets channel, texts, group, date, account, target screens and type.
            // Branches 104, 107, 109, 115, 989 and 1023 share the trading group "pn_group_trading"
            // with summary id 1.
            when (typeId) {
                // Admin operations and undecodable orders fall through with an empty description.
                // The text is chosen by which of take profit, stop loss and trailing distance are
                // nonzero. Example: take profit 1.2, stop loss 0, trailing 0.5 fails the first
                // three tests and uses the full variant. The SB-account flag picks the _sb string
                // variants.
                104 -> {
                    val order = getOrderLS(base64BodyStringByteArray, symbolDigits)
                    if (order != null && !orderManager.isAdminOperation(order.transactionType)) {
                        notification.channelId = getChannelIdByNotificationType(NotificationType.TRADING)
                        notification.summaryText = ResourcesProvider.getString(R.string.text_trading_operation)
                        // compareTo is used rather than equals because BigDecimal.equals also
                        // compares scale, so 0.00 would not equal ZERO.
                        if (order.takeProfit.compareTo(BigDecimal.ZERO) == 0 && order.stopLoss.compareTo(BigDecimal.ZERO) == 0 && order.trailingStopTier1Distance.compareTo(BigDecimal.ZERO) == 0) {
                            notification.description =
                                ResourcesProvider.getString(
                                    if (isSBAccount) R.string.text_trade_message_successfully_opened_order_clean_sb else R.string.text_trade_message_successfully_opened_order_clean,
                                    order.id,
                                    order.orderTypeInText,
                                    order.lots,
                                    order.symbolId,
                                    order.openPrice
                                )
                        } else if (order.takeProfit.compareTo(BigDecimal.ZERO) != 0 && order.stopLoss.compareTo(BigDecimal.ZERO) == 0 && order.trailingStopTier1Distance.compareTo(BigDecimal.ZERO) == 0) {
                            notification.description =
                                ResourcesProvider.getString(
                                    if (isSBAccount) R.string.text_trade_message_successfully_opened_order_take_profit_sb else R.string.text_trade_message_successfully_opened_order_take_profit,
                                    order.id,
                                    order.orderTypeInText,
                                    order.lots,
                                    order.symbolId,
                                    order.openPrice,
                                    order.takeProfit
                                )
                        } else if (order.takeProfit.compareTo(BigDecimal.ZERO) == 0 && (order.stopLoss.compareTo(BigDecimal.ZERO) != 0 || order.trailingStopTier1Distance.compareTo(BigDecimal.ZERO) != 0)) {
                            // Reached with no take profit and a stop loss or trailing distance. A
                            // positive trailing distance shows trailingStopLoss instead of
                            // stopLoss.
                            notification.description =
                                ResourcesProvider.getString(
                                    if (isSBAccount) R.string.text_trade_message_successfully_opened_order_stop_loss_sb else R.string.text_trade_message_successfully_opened_order_stop_loss,
                                    order.id,
                                    order.orderTypeInText,
                                    order.lots,
                                    order.symbolId,
                                    order.openPrice,
                                    if (order.trailingStopTier1Distance.compareTo(BigDecimal.ZERO) > 0) order.trailingStopLoss else order.stopLoss
                                )
                        } else {
                            notification.description =
                                ResourcesProvider.getString(
                                    if (isSBAccount) R.string.text_trade_message_successfully_opened_order_sb else R.string.text_trade_message_successfully_opened_order,
                                    order.id,
                                    order.orderTypeInText,
                                    order.lots,
                                    order.symbolId,
                                    order.openPrice,
                                    if (order.trailingStopTier1Distance.compareTo(BigDecimal.ZERO) > 0) order.trailingStopLoss else order.stopLoss,
                                    order.takeProfit
                                )
                        }
                        // The group id and summary id let notificationManager stack all trading
                        // notifications under one summary.
                        notification.groupId = "pn_group_trading"
                        notification.groupSummaryId = 1
                        notification.groupSummaryText = ResourcesProvider.getString(R.string.text_trading_operations)
                        // Server-local execution time is converted with the stored offset to epoch
                        // millis.
                        notification.date =
                            ServerDateTime().getServerDateFormatTime(
                                pNServerTimeZoneOffset,
                                order.lastExecutionTimeTimestamp
                            ).millis
                        notification.accountId = order.accountId
                        // A single notification opens the positions screen, and a stacked group
                        // opens the watchlist.
                        notification.singleNotificationScreen = NotificationScreen.POSITIONS
                        notification.multipleNotificationScreen = NotificationScreen.WATCHLIST
                        notification.typeId = NotificationType.TRADING.ordinal
                    }
                }

                // Uses the closed-order texts with closePrice. The date comes from
                // closeTimeTimestamp, and a single notification opens the history screen.
                107 -> {
                    val order = getOrderLS(base64BodyStringByteArray, symbolDigits)
                    if (order != null && !orderManager.isAdminOperation(order.transactionType)) {
                        notification.channelId = getChannelIdByNotificationType(NotificationType.TRADING)
                        notification.summaryText = ResourcesProvider.getString(R.string.text_trading_operation)
                        notification.description =
                            ResourcesProvider.getString(
                                if (isSBAccount) R.string.text_trade_message_successfully_closed_order_sb else R.string.text_trade_message_successfully_closed_order,
                                order.id,
                                order.orderTypeInText,
                                order.lots,
                                order.symbolId,
                                order.closePrice
                            )
                        notification.groupId = "pn_group_trading"
                        notification.groupSummaryId = 1
                        notification.groupSummaryText = ResourcesProvider.getString(R.string.text_trading_operations)
                        notification.date =
                            ServerDateTime().getServerDateFormatTime(
                                pNServerTimeZoneOffset,
                                order.closeTimeTimestamp
                            ).millis
                        notification.accountId = order.accountId
                        notification.singleNotificationScreen = NotificationScreen.HISTORY
                        notification.multipleNotificationScreen = NotificationScreen.WATCHLIST
                        notification.typeId = NotificationType.TRADING.ordinal
                    }
                }

                // Uses the deleted-order texts with openPrice and opens history.
                109 -> {
                    val order = getOrderLS(base64BodyStringByteArray, symbolDigits)

                    if (order != null && !orderManager.isAdminOperation(order.transactionType)) {
                        notification.channelId = getChannelIdByNotificationType(NotificationType.TRADING)
                        notification.summaryText = ResourcesProvider.getString(R.string.text_trading_operation)
                        notification.description =
                            ResourcesProvider.getString(
                                if (isSBAccount) R.string.text_trade_message_successfully_deleted_order_sb else R.string.text_trade_message_successfully_deleted_order,
                                order.id,
                                order.orderTypeInText,
                                order.lots,
                                order.symbolId,
                                order.openPrice
                            )
                        notification.groupId = "pn_group_trading"
                        notification.groupSummaryId = 1
                        notification.groupSummaryText = ResourcesProvider.getString(R.string.text_trading_operations)
                        // When closeTimeTimestamp is 0, lastExecutionTimeTimestamp is used
                        // instead, so the date is never built from a zero close time.
                        notification.date =
                            ServerDateTime().getServerDateFormatTime(
                                pNServerTimeZoneOffset,
                                if (order.closeTimeTimestamp == 0L) order.lastExecutionTimeTimestamp else order.closeTimeTimestamp
                            ).millis
                        notification.accountId = order.accountId
                        notification.singleNotificationScreen = NotificationScreen.HISTORY
                        notification.multipleNotificationScreen = NotificationScreen.WATCHLIST
                        notification.typeId = NotificationType.TRADING.ordinal
                    }
                }

                // Uses the modified-order texts with the same four-way choice as 104.
                // orderManager.get returns the locally stored state from before this update, and
                // that state drives the pullback suppression below.
                115 -> {
                    val order = getOrderLS(base64BodyStringByteArray, symbolDigits)
                    if (order != null && !orderManager.isAdminOperation(order.transactionType)) {

                        val storedOrder = orderManager.get(order.id)
                        if (storedOrder != null && storedOrder.isPullbackOrder &&
                            !storedOrder.isPullbackOrderActive &&
                            order.isPullbackOrderActive
                        ) {
                            //not show notification - moving pullback order from inactive to active
                        } else {
                            notification.channelId = getChannelIdByNotificationType(NotificationType.TRADING)
                            notification.summaryText = ResourcesProvider.getString(R.string.text_trading_operation)
                            if (order.takeProfit.compareTo(BigDecimal.ZERO) == 0 && order.stopLoss.compareTo(BigDecimal.ZERO) == 0 && order.trailingStopTier1Distance.compareTo(BigDecimal.ZERO) == 0) {
                                notification.description =
                                    ResourcesProvider.getString(
                                        if (isSBAccount) R.string.text_trade_message_successfully_modified_order_clean_sb else R.string.text_trade_message_successfully_modified_order_clean,
                                        order.id,
                                        order.orderTypeInText,
                                        order.lots,
                                        order.symbolId,
                                        order.openPrice
                                    )
                            } else if (order.takeProfit.compareTo(BigDecimal.ZERO) != 0 && order.stopLoss.compareTo(BigDecimal.ZERO) == 0 && order.trailingStopTier1Distance.compareTo(BigDecimal.ZERO) == 0) {
                                notification.description =
                                    ResourcesProvider.getString(
                                        if (isSBAccount) R.string.text_trade_message_successfully_modified_order_take_profit_sb else R.string.text_trade_message_successfully_modified_order_take_profit,
                                        order.id,
                                        order.orderTypeInText,
                                        order.lots,
                                        order.symbolId,
                                        order.openPrice,
                                        order.takeProfit
                                    )
                            } else if (order.takeProfit.compareTo(BigDecimal.ZERO) == 0 && (order.stopLoss.compareTo(
                                    BigDecimal.ZERO
                                ) != 0 || order.trailingStopTier1Distance.compareTo(BigDecimal.ZERO) != 0)
                            ) {
                                notification.description =
                                    ResourcesProvider.getString(
                                        if (isSBAccount) R.string.text_trade_message_successfully_modified_order_stop_loss_sb else R.string.text_trade_message_successfully_modified_order_stop_loss,
                                        order.id,
                                        order.orderTypeInText,
                                        order.lots,
                                        order.symbolId,
                                        order.openPrice,
                                        if (order.trailingStopTier1Distance.compareTo(BigDecimal.ZERO) > 0) order.trailingStopLoss else order.stopLoss
                                    )
                            } else {
                                notification.description =
                                    ResourcesProvider.getString(
                                        if (isSBAccount) R.string.text_trade_message_successfully_modified_order_sb else R.string.text_trade_message_successfully_modified_order,
                                        order.id,
                                        order.orderTypeInText,
                                        order.lots,
                                        order.symbolId,
                                        order.openPrice,
                                        if (order.trailingStopTier1Distance.compareTo(BigDecimal.ZERO) > 0) order.trailingStopLoss else order.stopLoss,
                                        order.takeProfit
                                    )
                            }
                            notification.groupId = "pn_group_trading"
                            notification.groupSummaryId = 1
                            notification.groupSummaryText =
                                ResourcesProvider.getString(R.string.text_trading_operations)
                            notification.date = ServerDateTime().getServerDateFormatTime(
                                pNServerTimeZoneOffset,
                                order.lastExecutionTimeTimestamp
                            ).millis
                            notification.accountId = order.accountId
                            // Positions open the positions screen, and anything else opens the
                            // orders screen.
                            notification.singleNotificationScreen =
                                if (order.isPosition) NotificationScreen.POSITIONS else NotificationScreen.ORDERS
                            notification.multipleNotificationScreen = NotificationScreen.WATCHLIST
                            notification.typeId = NotificationType.TRADING.ordinal
                        }
                    }
                }

                // Builds a price-alert notification on the trading channel. The alert id is stored
                // both as serverNotificationId (converted to Int) and in the bundle, next to
                // symbolID. getNotificationSymbolId reads symbolID back from the bundle.
                989 -> {
                    val priceAlertProto = getPriceAlertNotificationProtoLS(base64BodyStringByteArray)
                    if (priceAlertProto != null && priceAlertProto.priceAlert != null) {
                        notification.channelId = getChannelIdByNotificationType(NotificationType.TRADING)
                        notification.summaryText = ResourcesProvider.getString(R.string.text_trading_operation)
                        notification.groupId = "pn_group_trading"
                        notification.groupSummaryId = 1
                        notification.groupSummaryText = ResourcesProvider.getString(R.string.text_trading_operations)
                        notification.description =
                            ResourcesProvider.getString(
                                R.string.text_symbol_has_reached_your_set_price_level_of,
                                priceAlertProto.priceAlert!!.symbolId,
                                priceAlertProto.priceAlert!!.value.toBigDecimal().toString()
                            )
                        // The alert timestamp is read with the server offset, and the result is
                        // then moved to the device's default zone before taking millis.
                        notification.date =
                            ServerDateTime().getServerDateFormatTime(
                                pNServerTimeZoneOffset,
                                priceAlertProto.priceAlert!!.timestamp
                            ).withZone(DateTimeZone.getDefault()).millis
                        notification.accountId = priceAlertProto.accountId
                        notification.singleNotificationScreen = NotificationScreen.PRICE_ALERTS
                        notification.multipleNotificationScreen = NotificationScreen.PRICE_ALERTS
                        notification.typeId = NotificationType.TRADING.ordinal
                        notification.serverNotificationId = priceAlertProto.priceAlert!!.id.toInt()
                        dataBundle.putLong("price_alert_id", priceAlertProto.priceAlert!!.id)
                        dataBundle.putString("symbolID", priceAlertProto.priceAlert!!.symbolId)
                    }
                }

                // Only the LOW and EXTREMELY_LOW categories set a description. Any other category
                // leaves it empty, so getNotificationLS returns null for it.
                1023 -> {
                    val marginCallEventProto = getMarginCallEventNotificationProtoLS(base64BodyStringByteArray)
                    if (marginCallEventProto != null && marginCallEventProto.marginCall != null) {
                        notification.channelId = getChannelIdByNotificationType(NotificationType.TRADING)
                        notification.summaryText = ResourcesProvider.getString(R.string.text_trading_operation)
                        when (marginCallEventProto.marginCall!!.category) {
                            MarginCallCategoryProto.LOW_MARGIN_CALL_CATEGORY -> notification.description =
                                ResourcesProvider.getString(R.string.text_pay_attention_to_the_funds_level_in_your_account)

                            MarginCallCategoryProto.EXTREMELY_LOW_MARGIN_CALL_CATEGORY -> notification.description =
                                ResourcesProvider.getString(R.string.text_be_aware_that_your_funds_level_is_extremely_low)

                            else -> {}
                        }
                        notification.groupId = "pn_group_trading"
                        notification.groupSummaryId = 1
                        notification.groupSummaryText = ResourcesProvider.getString(R.string.text_trading_operations)
                        notification.date = ServerDateTime().getServerDateFormatTime(
                            pNServerTimeZoneOffset,
                            marginCallEventProto.marginCall!!.timestamp
                        ).millis
                        notification.accountId = marginCallEventProto.accountId
                        notification.singleNotificationScreen = NotificationScreen.WATCHLIST
                        notification.multipleNotificationScreen = NotificationScreen.WATCHLIST
                        notification.typeId = NotificationType.TRADING.ordinal
                    }
                }

                // The channel id is written directly because getChannelIdByNotificationType
                // returns empty for AUTOMATED_MARKET_EVENTS. Events use their own group
                // "pn_group_automated_market_events" with summary id 5. Title and text come
                // straight from the event subject and body.
                923 -> {
                    val marketDataEventNotification =
                        getMarketDataEventNotificationProtoLS(base64BodyStringByteArray)
                    if (marketDataEventNotification != null && marketDataEventNotification.marketDataEvent != null) {
                        notification.channelId = "pn_channel_market_events"
                        notification.summaryText = ResourcesProvider.getString(R.string.text_market_event)
                        notification.title = marketDataEventNotification.marketDataEvent.subject
                        notification.description = marketDataEventNotification.marketDataEvent.body
                        notification.groupId = "pn_group_automated_market_events"
                        notification.groupSummaryId = 5
                        notification.groupSummaryText = ResourcesProvider.getString(R.string.text_market_events)
                        notification.date =
                            ServerDateTime().getServerDateFormatTime(
                                pNServerTimeZoneOffset,
                                marketDataEventNotification.marketDataEvent.timestamp
                            ).withZone(DateTimeZone.getDefault()).millis
                        notification.singleNotificationScreen = NotificationScreen.WATCHLIST
                        notification.multipleNotificationScreen = NotificationScreen.WATCHLIST
                        // The account id is copied from pn_account_id, so the final account check
                        // passes whenever a nonzero id is stored.
                        if (sharedPreferencesManager.contains("pn_account_id")
                            && sharedPreferencesManager.getInt("pn_account_id", 0) != 0
                        ) {
                            notification.accountId =
                                sharedPreferencesManager.getInt("pn_account_id", 0)
                        }
                        notification.typeId = NotificationType.AUTOMATED_MARKET_EVENTS.ordinal
                        // The event type is kept so the foreground path can choose the
                        // StackedNotification content type. serverNotificationId keeps the event
                        // id.
                        notification.marketDataEventTypeProto = marketDataEventNotification.marketDataEvent.marketDataEventType
                        notification.serverNotificationId = marketDataEventNotification.marketDataEvent.id
                        // symbolID is added only when the snapshot map has a Symbol key. A null
                        // value is stored as an empty string.
                        if (marketDataEventNotification.snapshotDataMap.containsKey("Symbol")) {
                            val symbol =
                                marketDataEventNotification.snapshotDataMap["Symbol"]
                            dataBundle.putString(
                                "symbolID",
                                symbol ?: String.EMPTY
                            )
                        }

                    }
                }
            }
            // Serialised after every branch has added its extras. Anything put into dataBundle
            // after this line would be lost.
            notification.bundle = BundleConverter.toJSON(dataBundle)
            // Notifications for any other account, or when no nonzero account is stored, produce
            // null. A kept notification receives a fresh id from notificationManager. A delete
            // notification is kept even with an empty description.
            if (sharedPreferencesManager.contains("pn_account_id")
                && sharedPreferencesManager.getInt("pn_account_id", 0) != 0
                && sharedPreferencesManager.getInt("pn_account_id", 0) == notification.accountId
            ) {
                if (notification.description.isNotNullAndEmpty()) {
                    notification.notificationId =
                        notificationManager.newId
                    result = notification
                } else if (notification.isDelete) {
                    result = notification
                }
            }
        }
        return result
    }

    /**
     * Parses the bytes as OrderNotificationProto and wraps the order with the symbol digits.
     * Malformed bytes or a missing order give null.
     */
    private fun getOrderLS(
        base64BodyStringByteArray: ByteArray, symbolDigits: Int
    ): Order? {
        try {
            val builder = OrderNotificationProto.newBuilder()
            builder.mergeFrom(base64BodyStringByteArray)
            val newOrderProto: OrderNotificationProto = builder.build()
            if (newOrderProto.order != null) {
                return Order(newOrderProto.order!!, symbolDigits)
            }
        } catch (ignored: InvalidProtocolBufferException) {
        }
        return null
    }

    /**
     * Returns the parsed message only when it carries a price alert. A parse failure gives null.
     */
    private fun getPriceAlertNotificationProtoLS(
        base64BodyStringByteArray: ByteArray
    ): PriceAlertNotificationProto? {
        try {
            val builder = PriceAlertNotificationProto.newBuilder()
            builder.mergeFrom(base64BodyStringByteArray)
            val newProto: PriceAlertNotificationProto = builder.build()
            if (newProto.priceAlert != null) {
                return newProto
            }
        } catch (ignored: InvalidProtocolBufferException) {
        }
        return null
    }

    /**
     * Returns the parsed message only when it carries a market data event. A parse failure gives
     * null.
     */
    private fun getMarketDataEventNotificationProtoLS(
        base64BodyStringByteArray: ByteArray
    ): MarketDataEventNotificationProto? {
        try {
            val builder = MarketDataEventNotificationProto.newBuilder()
            builder.mergeFrom(base64BodyStringByteArray)
            val newProto: MarketDataEventNotificationProto = builder.build()
            if (newProto.marketDataEvent != null) {
                return newProto
            }
        } catch (ignored: InvalidProtocolBufferException) {
        }
        return null
    }

    /**
     * Returns the parsed message only when it carries a margin call. A parse failure gives null.
     */
    private fun getMarginCallEventNotificationProtoLS(
        base64BodyStringByteArray: ByteArray
    ): MarginCallNotificationProto? {
        try {
            val builder = MarginCallNotificationProto.newBuilder()
            builder.mergeFrom(base64BodyStringByteArray)
            val newProto: MarginCallNotificationProto = builder.build()
            if (newProto.marginCall != null) {
                return newProto
            }
        } catch (ignored: InvalidProtocolBufferException) {
        }
        return null
    }

    /**
     * The opt-out and logout filter runs before any decoding. When the app is backgrounded, back
     * from a locked screen or probably killed, the notification goes to the system path. In the
     * foreground, only oneTimeOnly notifications are shown, and only while lightStreamerManager is
     * not connected. Everything else is dropped without being shown.
     */
    fun handleNotificationLS(data: Map<String, String>) {
        if (isSubscribedInternalLS(data)) {
            getNotificationLS(data)?.let { notification ->
                if (ActivTraderApplication.instance.isInBackground
                    || ActivTraderApplication.instance.backFromLockedScreen
                    || ActivTraderApplication.instance.isProbablyKilled
                ) {
                    // typeId holds a NotificationType ordinal, so fromInt maps it back for the
                    // delete and grouping calls.
                    val notificationType = NotificationType.fromInt(notification.typeId)
                    if (notification.isDelete) {
                        notificationManager.clearAndDeleteNotification(
                            notificationType, notification.serverNotificationId
                        )
                    } else {
                        // The repository insert runs on IO and is stored even if the channel is
                        // later found to be disallowed. The Main launch starts only after the
                        // insert, so getLastNotifications includes the new entry.
                        ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
                            notificationsRepository.add(notification)
                            ActivTraderApplication.instance.scope.launch(Dispatchers.Main) {
                                if (notification.channelId.isNotNullAndEmpty() && notificationManager.isAllowed(
                                        notification.channelId!!
                                    )
                                ) {
                                    notificationManager.sendNotification(
                                        notificationsRepository.getLastNotifications(
                                            notificationType
                                        )
                                    )
                                }
                            }
                        }
                    }
                } else if (notification.oneTimeOnly && !lightStreamerManager.isConnected()) {
                    // In the foreground, show an in-app notification instead of a system one
                    if (notification.typeId == NotificationType.AUTOMATED_MARKET_EVENTS.ordinal) {
                        // Percentage rise and fall events use the trend layout. Threshold, support
                        // and resistance events use the price-level layout. Other event types, a
                        // null event type and all non-market notifications use the generic layout.
                        notification.marketDataEventTypeProto?.let {
                            when (it) {
                                MarketDataEventTypeProto.PRICE_RISE_PERCENTAGE_TYPE, MarketDataEventTypeProto.PRICE_FALLS_PERCENTAGE_TYPE -> {
                                    StackedNotification.create()
                                        .setContentType(StackedNotification.ContentType.MARKET_EVENTS_TREND)
                                        .setRepeatType(StackedNotification.RepeatType.ONE)
                                        .setTitle(notification.title)
                                        .setText(notification.description)
                                        .setTimerType(StackedNotification.TimerType.SHOWN)
                                        .showOnUiThread()
                                }

                                MarketDataEventTypeProto.PRICE_HIGH_TRESHOLD_TYPE, MarketDataEventTypeProto.PRICE_LOW_TRESHOLD_TYPE, MarketDataEventTypeProto.SUPPORT_LEVEL_TYPE, MarketDataEventTypeProto.RESISTANCE_LEVEL_TYPE -> {
                                    StackedNotification.create()
                                        .setContentType(StackedNotification.ContentType.MARKET_EVENTS_PRICE_LEVEL)
                                        .setRepeatType(StackedNotification.RepeatType.ONE)
                                        .setTitle(notification.title)
                                        .setText(notification.description)
                                        .setTimerType(StackedNotification.TimerType.SHOWN)
                                        .showOnUiThread()
                                }

                                else -> {
                                    StackedNotification.create()
                                        .setContentType(StackedNotification.ContentType.GENERIC)
                                        .setRepeatType(StackedNotification.RepeatType.ONE)
                                        .setTitle(notification.title)
                                        .setText(notification.description)
                                        .setTimerType(StackedNotification.TimerType.SHOWN)
                                        .showOnUiThread()
                                }
                            }
                        } ?: kotlin.run {
                            StackedNotification.create()
                                .setContentType(StackedNotification.ContentType.GENERIC)
                                .setRepeatType(StackedNotification.RepeatType.ONE)
                                .setTitle(notification.title)
                                .setText(notification.description)
                                .setTimerType(StackedNotification.TimerType.SHOWN)
                                .showOnUiThread()
                        }
                    } else {
                        StackedNotification.create()
                            .setContentType(StackedNotification.ContentType.GENERIC)
                            .setRepeatType(StackedNotification.RepeatType.ONE)
                            .setTitle(notification.title)
                            .setText(notification.description)
                            .setTimerType(StackedNotification.TimerType.SHOWN)
                            .showOnUiThread()
                    }
                }
            }
        }
    }

    /**
     * Maps each TypeId to the type whose opt-out applies, plus whether the post-logout block
     * counts. Trading ids and 1023 check TRADING with the block. 923 checks
     * AUTOMATED_MARKET_EVENTS without the block. 989 checks AUTOMATED_MARKET_EVENTS with the
     * block. Any other id, or missing data, gives false.
     */
    private fun isSubscribedInternalLS(data: Map<String, String>?): Boolean {
        return if (!data.isNullOrEmpty() && data.containsKey("TypeId")) {
            when (data["TypeId"]?.toInt()) {
                104, 107, 109, 115,
                1023 -> {
                    canShowNotificationsForThisAccount(NotificationType.TRADING, true)
                }

                923 -> {
                    canShowNotificationsForThisAccount(NotificationType.AUTOMATED_MARKET_EVENTS, false)
                }

                989 -> {
                    canShowNotificationsForThisAccount(NotificationType.AUTOMATED_MARKET_EVENTS, true)
                }

                else -> {
                    false
                }
            }
        } else {
            false
        }
    }

    /**
     * Rewrites only pn_sb_account, which getNotificationLS reads to choose the _sb text variants,
     * without touching the other pn_* keys.
     */
    fun setSBAccountNotifications() {
        sharedPreferencesManager.putBoolean(
            "pn_sb_account",
            accountManager.account.isSBAccount
        )
    }

    /**
     * Subscribing waits until the device is registered with the server. It is repeated on resume.
     */
    // Cleared when a new login is attempted.
    private var isNotificationServiceStopped = false

    fun setIsNotificationServiceStopped(isNotificationServiceStopped: Boolean) {
        this.isNotificationServiceStopped = isNotificationServiceStopped
    }

    /**
     * Subscriptions are queued only after device registration. onResumed repeats the same call.
     */
    override fun onRegistered() {
        subscribeAllLS()
        Log.e("PUSHE", "onRegistered")
    }

    /**
     * This callback and the status, suspend, registration-failure and listen callbacks only log
     * under the tag PUSHE.
     */
    override fun onSubscriptionsUpdated() {
        Log.e("PUSHE", "onSubscriptionsUpdated")
    }

    override fun onResumed() {
        subscribeAllLS()
        Log.e("PUSHE", "onResumed")
    }

    override fun onSuspended() {
        Log.e("PUSHE", "onSuspended")
    }

    override fun onStatusChanged(status: String, timestamp: Long) {
        Log.e("PUSHE", "onStatusChanged: $status")
    }

    override fun onRegistrationFailed(code: Int, message: String) {
        Log.e("PUSHE", "onRegistrationFailed: code:$code |||| $message")
    }

    override fun onListenStart(device: MpnDeviceInterface) {
        Log.e("PUSHE", "onListenStart")
    }

    override fun onListenEnd(device: MpnDeviceInterface) {
        Log.e("PUSHE", "onListenEnd")
    }

    /**
     * Both badge callbacks are intentionally empty.
     */
    override fun onBadgeReset() {
    }

    override fun onBadgeResetFailed(code: Int, message: String) {
    }

    /**
     * A missing or empty client_message_id gives null.
     */
    fun getNotificationMessageId(bundle: Bundle): String? {
        val messageId = bundle.getString("client_message_id", String.EMPTY)
        return if (messageId.isNotNullAndEmpty()) {
            messageId
        } else null
    }

    /**
     * symbolID is written into the bundle by the 989 and 923 branches of getNotificationLS. A
     * missing or empty value gives null.
     */
    fun getNotificationSymbolId(bundle: Bundle): String? {
        val symbolId = bundle.getString("symbolID", String.EMPTY)
        return if (symbolId.isNotNullAndEmpty()) {
            symbolId
        } else null
    }

    /**
     * A missing or empty news_story_id gives null.
     */
    fun getNotificationNewsId(bundle: Bundle): String? {
        val newsId = bundle.getString("news_story_id", "")
        return if (newsId.isNotNullAndEmpty()) {
            newsId
        } else null
    }

    /**
     * AUTOMATED_MARKET_EVENTS and MARKET_EVENTS share one key, so an opt-out for either applies to
     * both. Any other type maps to "", which the callers treat as not configurable: the checks
     * return false and enableDisableNotifications does nothing.
     */
    private fun getNotificationSettingsKey(notificationType: NotificationType): String {
        return when (notificationType) {
            NotificationType.TRADING -> {
                "trading_notifications_status"
            }

            NotificationType.AUTOMATED_MARKET_EVENTS, NotificationType.MARKET_EVENTS -> {
                "market_events_notifications_status"
            }

            NotificationType.IMPORTANT_NOTICES_AND_MARKETING -> {
                "important_notices_notifications_status"
            }

            else -> {
                ""
            }
        }
    }

    /**
     * Types without a case, including AUTOMATED_MARKET_EVENTS, get an empty id.
     * handleNotificationLS then never sends a system notification for them.
     */
    fun getChannelIdByNotificationType(notificationType: NotificationType): String {
        return when (notificationType) {
            NotificationType.TRADING -> {
                "pn_channel_trading"
            }

            NotificationType.IMPORTANT_NOTICES_AND_MARKETING -> {
                "pn_channel_important_notices"
            }

            NotificationType.MARKET_EVENTS -> {
                "pn_channel_market_events"
            }

            else -> {
                String.EMPTY
            }
        }
    }

    /**
     * The key's value is a string of "=<id>=" tokens for opted-out accounts. Example: stored
     * "=42==57=" gives false for account 57 and true for account 5, since the delimiters stop
     * "=5=" from matching inside "=57=". A missing or empty value gives true. A missing or zero
     * pn_account_id, or an unconfigurable type, gives false.
     */
    fun canShowNotificationsForThisAccount(
        notificationType: NotificationType, ignoreAfterLogout: Boolean
    ): Boolean {
        // Set by CachedLoginViewModel.logout. startLS resets it.
        if (ignoreAfterLogout && sharedPreferencesManager.contains("pn_logged_out") &&
            sharedPreferencesManager.getBoolean(
                "pn_logged_out",
                false
            )
        ) {
            return false
        }
        val key = getNotificationSettingsKey(notificationType)
        if (key.isNotNullAndEmpty() && sharedPreferencesManager.contains("pn_account_id")) {
            val pNAccountId = sharedPreferencesManager.getInt("pn_account_id", 0)
            if (pNAccountId != 0) {
                if (sharedPreferencesManager.contains(key)) {
                    val notificationSettings = sharedPreferencesManager.getString(key, "")!!
                    if (notificationSettings.isNotNullAndEmpty()) {
                        if (sharedPreferencesManager.getString(key, "")!!.contains("=$pNAccountId=")) {
                            return false
                        }
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * Returns false as soon as any non-null trading account's token is in the stored list. An
     * empty account list or a missing key gives true, and an unconfigurable type gives false.
     */
    fun canShowNotificationsCheckingAnyOfTradingAccounts(notificationType: NotificationType): Boolean {
        val key = getNotificationSettingsKey(notificationType)
        if (key.isNotNullAndEmpty()) {
            accountManager.tradingAccounts.let { accounts ->
                if (accounts.isNotEmpty()) {
                    for (account in accounts) {
                        if (account != null) {
                            val accountId = account.accountId.toString()
                            if (accountId.isNotNullAndEmpty() && sharedPreferencesManager.contains(
                                    key
                                )
                            ) {
                                val notificationSettings =
                                    sharedPreferencesManager.getString(key, "")!!
                                if (notificationSettings.isNotNullAndEmpty() && notificationSettings.contains(
                                        "=$accountId="
                                    )
                                ) {
                                    return false
                                }
                            }
                        }
                    }
                }
            }
            return true
        }
        return false
    }

    /**
     * Loops over every trading account and writes the result once. Enabling removes each account's
     * token. Disabling appends any missing token. Example: "=42==57=" enabled for accounts [42]
     * becomes "=57=". The tokens hold only "=" and digits, so the regex replace matches them
     * literally. Nothing is written when there are no trading accounts.
     */
    fun enableDisableNotifications(notificationType: NotificationType, enable: Boolean) {
        val key = getNotificationSettingsKey(notificationType)
        if (key.isNotNullAndEmpty()) {
            accountManager.tradingAccounts.let { accounts ->
                if (accounts.isNotEmpty()) {
                    var notificationSettings = sharedPreferencesManager.getString(key, "")!!
                    for (account in accounts) {
                        if (account != null) {
                            val accountId = account.accountId.toString()
                            if (accountId.isNotNullAndEmpty()) {
                                if (sharedPreferencesManager.contains(key)) {
                                    if (notificationSettings.isNotNullAndEmpty()) {
                                        if (enable) {
                                            if (notificationSettings.contains("=$accountId=")) {
                                                notificationSettings = notificationSettings.replace(
                                                    "=$accountId=".toRegex(), ""
                                                )
                                            }
                                        } else {
                                            if (!notificationSettings.contains("=$accountId=")) {
                                                notificationSettings += "=$accountId="
                                            }
                                        }
                                    } else {
                                        // An empty stored value is replaced by the first account's
                                        // token. Later accounts then take the non-empty branch and
                                        // append their own tokens.
                                        if (!enable) {
                                            notificationSettings = "=$accountId="
                                        }
                                    }
                                } else {
                                    // When the key has never been written, enabling leaves the
                                    // running value unchanged and disabling adds tokens. Either
                                    // way, the key is created by the single write below.
                                    if (!enable && !notificationSettings.contains("=$accountId=")) {
                                        notificationSettings += "=$accountId="
                                    }
                                }
                            }
                        }
                    }
                    sharedPreferencesManager.putString(key, notificationSettings)
                }
            }
        }
    }

    /**
     * Recomputes each type's combined state across all trading accounts and applies it back to all
     * of them. Example: if only account 57 opted out of trading, account 42 is opted out too.
     * AUTOMATED_MARKET_EVENTS is covered through the key it shares with MARKET_EVENTS.
     */
    fun refreshSubscriptions() {
        enableDisableNotifications(
            NotificationType.TRADING,
            canShowNotificationsCheckingAnyOfTradingAccounts(NotificationType.TRADING)
        )
        enableDisableNotifications(
            NotificationType.IMPORTANT_NOTICES_AND_MARKETING,
            canShowNotificationsCheckingAnyOfTradingAccounts(NotificationType.IMPORTANT_NOTICES_AND_MARKETING)
        )
        enableDisableNotifications(
            NotificationType.MARKET_EVENTS,
            canShowNotificationsCheckingAnyOfTradingAccounts(NotificationType.MARKET_EVENTS)
        )
    }
}
