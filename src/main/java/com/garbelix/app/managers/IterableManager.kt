/*
 * Connects the app to the Iterable Android SDK: it identifies the signed-in user, manages push
 * subscription groups and runs an in-app message inbox that shows its own popups and toasters.
 * After initIterableAPI configures the SDK and registers messagesUpdatedListener, each change to
 * the SDK's message store reaches that listener, which posts unread-count and list events on
 * IterableInAppMessagesRxBus and, when the set of message ids has changed, reports deliveries and
 * tries to show the next popup or toaster. A message exists for this class only if it passes the
 * filter in getMessagesInternal. Per-user delivered, shown and closed flags live in
 * IterableMessageStatusRepository, keyed by message id and the decoded account email, and the
 * two-hour display throttle lives in shared preferences. The track methods take either a message
 * or an id and report opens, reads, closes, clicks and deletions back to the SDK.
 */
package com.garbelix.app.managers

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.constants.IterableImportanceType
import com.garbelix.app.constants.IterableMessageType
import com.garbelix.app.constants.NotificationType
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.db.iterable_message_status.IterableMessageStatusRepository
import com.garbelix.app.io.events.UpdatedIterableInAppMessagesEvent
import com.garbelix.app.io.events.UpdatedIterableInAppMessagesUnreadCountEvent
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.emptyOnNull
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.file_cache.account.WebClient
import com.garbelix.app.io.models.IterableInAppWrappedMessage
import com.garbelix.app.io.rx_bus.IterableInAppMessagesRxBus
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.utils.BuildUtils
import com.garbelix.app.utils.Hash
import com.iterable.iterableapi.IterableApi
import com.iterable.iterableapi.IterableConfig
import com.iterable.iterableapi.IterableDataRegion
import com.iterable.iterableapi.IterableHelper
import com.iterable.iterableapi.IterableInAppCloseAction
import com.iterable.iterableapi.IterableInAppDeleteActionType
import com.iterable.iterableapi.IterableInAppHandler
import com.iterable.iterableapi.IterableInAppLocation
import com.iterable.iterableapi.IterableInAppManager
import com.iterable.iterableapi.IterableInAppMessage
import com.iterable.iterableapi.IterableUrlHandler
import dagger.hilt.android.EntryPointAccessors
import org.joda.time.DateTime
import org.json.JSONException
import org.json.JSONObject

class IterableManager : BaseManager() {

    /**
     * Each dependency below is resolved lazily through the same Hilt entry point on first access,
     * so none of them is touched while the manager is being constructed, and each getter builds
     * its own accessor from the application context.
     */
    val iterableMessageRepository: IterableMessageStatusRepository by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.IterableManagerEntryPoint::class.java
        ).iterableMessageStatusRepository
    }

    val accountManager: AccountManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.IterableManagerEntryPoint::class.java
        ).accountManager
    }

    val webClient: WebClient by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.IterableManagerEntryPoint::class.java
        ).webClient
    }

    val dialogNavigationManager: DialogNavigationManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.IterableManagerEntryPoint::class.java
        ).dialogNavigationManager
    }

    val navigationManager: NavigationManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.IterableManagerEntryPoint::class.java
        ).navigationManager
    }

    val marketingManager: MarketingManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.IterableManagerEntryPoint::class.java
        ).marketingManager
    }

    val sharedPreferencesManager: SharedPreferencesManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.IterableManagerEntryPoint::class.java
        ).sharedPreferencesManager
    }

    /**
     * Ids of the visible messages as of the last accepted change. The listener compares new
     * updates against this list, and setUser and unsetUser reset it to the current store.
     */
    private var lastMessageIdsBeforeUpdate = mutableListOf<String>()

    /**
     * Runs on each SDK message-store change, but only while the account is logged in. Unread-count
     * and list events are always posted, while delivery tracking and display run only when the id
     * set differs. Example: stored [a,b] and new [b,c] have the same size, but containsAll fails,
     * so both steps run; [a,b] again does nothing. An empty stored list always counts as changed.
     */
    private val messagesUpdatedListener = IterableInAppManager.Listener {
        if (accountManager.isLoggedIn) {
            notifyForMessagesCountChange()
            sendMessagesListUpdate()
            val messageIds = getMessagesInternal().map { it.messageId }
            if (lastMessageIdsBeforeUpdate.isEmpty() ||
                lastMessageIdsBeforeUpdate.size != messageIds.size ||
                !lastMessageIdsBeforeUpdate.containsAll(messageIds)
            ) {
                lastMessageIdsBeforeUpdate.clear()
                lastMessageIdsBeforeUpdate.addAll(messageIds)
                checkForNotTrackedAsDeliveredMessagesAndTrackAsDelivered()
                showInAppMessagesOneByOne()
            }
        }
    }

    /**
     * Lets any URL the SDK handles pass its marketing parameters to MarketingManager first;
     * returning false leaves handling of the link itself to the SDK.
     */
    private val urlHandler = IterableUrlHandler { uri, _ ->
        marketingManager.checkAndSaveMarketingParametersIfHave(uri)
        false
    }

    init {
        setupListeners()
    }

    private fun setupListeners() {
    }

    /**
     * Suspending; completes the status repository's own initialisation, which the delivered, shown
     * and closed lookups below read from.
     */
    suspend fun initialize() {
        iterableMessageRepository.initialize()
    }

    /**
     * Turns automatic push registration off, so registration happens only through the explicit
     * registerDevice call at the end. Messages are kept in persistent storage rather than in
     * memory.
     */
    fun initIterableAPI() {
        val builder = IterableConfig.Builder()
            .setAutoPushRegistration(false)
            .setDataRegion(IterableDataRegion.EU)
            .setEnableEmbeddedMessaging(false)
            .setInAppHandler {
                    // Returning SKIP stops the SDK from displaying in-app messages itself; display
                    // goes through showInAppMessagesIfHave instead.
                    message ->
                IterableInAppHandler.InAppResponse.SKIP
            }
            .setUrlHandler(urlHandler)
            .setUseInMemoryStorageForInApps(false)

        IterableApi.initialize(
            ActivTraderApplication.instance,
            getApiKey(),
            builder.build()
        )

        // The listener can only be added after IterableApi.initialize, because
        // getInstance().inAppManager is read from the initialized SDK.
        IterableApi.getInstance().inAppManager.addListener(messagesUpdatedListener)

        registerDevice()
    }

    fun registerDevice() {
        IterableApi.getInstance()
            .registerForPush()
    }

    fun unregisterDevice() {
        IterableApi.getInstance()
            .disablePush()
    }

    /**
     * Sets the SDK identity to the decoded account email, then snapshots the current visible ids
     * so the listener compares later updates against this list rather than a stale one.
     */
    fun setUser() {
        IterableApi.getInstance().setEmail(getEmail())

        lastMessageIdsBeforeUpdate.clear()
        lastMessageIdsBeforeUpdate.addAll(getMessagesInternal().map { it.messageId })
    }

    /**
     * Clears the SDK email and auth token and re-snapshots the visible ids, as setUser does.
     */
    fun unsetUser() {
        IterableApi.getInstance().setEmail("")
        IterableApi.getInstance().setAuthToken(null)

        lastMessageIdsBeforeUpdate.clear()
        lastMessageIdsBeforeUpdate.addAll(getMessagesInternal().map { it.messageId })
    }

    /**
     * Builds one subscribe and one unsubscribe array of subscription group ids. The in-app group
     * ids are always added to the subscribe side, and toSet removes duplicates. Example outside
     * prod and staging: subscribing MARKET_EVENTS and AUTOMATED_MARKET_EVENTS maps to [3600,
     * 3600], plus [2828, 3598] from the in-app groups, and is sent as {3600, 2828, 3598}.
     */
    fun subscribeUnsubscribeAll(
        subscribeNotificationTypes: List<NotificationType>,
        unsubscribeNotificationTypes: List<NotificationType>
    ) {
        val subscribeNotificationIds = subscribeNotificationTypes
            .map { getIterablePushSubscriptionGroupIdByNotificationType(it) }
            .toMutableList()

        val unsubscribeNotificationIds = unsubscribeNotificationTypes
            .map { getIterablePushSubscriptionGroupIdByNotificationType(it) }

        subscribeNotificationIds.addAll(getIterableInAppSubscriptionGroupId())

        IterableApi.getInstance().updateSubscriptions(
            null,
            null,
            unsubscribeNotificationIds.toSet().toTypedArray(),
            subscribeNotificationIds.toSet().toTypedArray(),
            null,
            null
        )
    }

    /*
        Messages
     */

    fun requestMessagesUpdate() {
        // Asks the SDK's in-app manager to run its foreground handling, then calls notifyOnChange
        // so messagesUpdatedListener runs right away with whatever the store currently holds.
        IterableApi.getInstance().inAppManager.onSwitchToForeground()
        IterableApi.getInstance().inAppManager.notifyOnChange()
    }

    /**
     * The single source of visible messages for every getter, count and display decision. A
     * message must have inbox metadata with a non-empty title and a non-empty messageType in its
     * payload, and must not be marked for deletion. The result is ordered newest first by creation
     * time.
     */
    private fun getMessagesInternal(): List<IterableInAppMessage> {
        return IterableApi.getInstance().inAppManager.messages.filter {
            it.inboxMetadata != null &&
                    it.inboxMetadata?.title.isNotNullAndEmpty() &&
                    getMessageTypeFromJson(it).isNotNullAndEmpty() &&
                    !it.isMarkedForDeletion
        }.sortedByDescending { it.createdAt.time }

    }

    /**
     * Looks up only among visible messages, so an id that was filtered out or deleted resolves to
     * null.
     */
    private fun getMessageInternal(messageId: String): IterableInAppMessage? {
        return getMessagesInternal().find { it.messageId == messageId }
    }

    fun getMessages(): List<IterableInAppWrappedMessage> {
        return getMessagesInternal().map {
            IterableInAppWrappedMessage(
                iterableInAppMessage = it,
                importanceType = getIterableImportanceType(message = it)
            )
        }
    }

    /**
     * Builds the full wrapped list first, so each lookup also computes the importance of every
     * message.
     */
    fun getMessage(messageId: String): IterableInAppWrappedMessage? {
        return getMessages().find { it.messageId == messageId }
    }

    /**
     * Counts unread messages among the visible ones only.
     */
    fun getMessagesUnreadCount(): Int {
        return getMessagesInternal().count { !it.isRead }
    }

    private fun notifyForMessagesCountChange() {
        IterableInAppMessagesRxBus.post(UpdatedIterableInAppMessagesUnreadCountEvent(getMessagesUnreadCount()))
    }

    private fun sendMessagesListUpdate() {
        IterableInAppMessagesRxBus.post(UpdatedIterableInAppMessagesEvent())
    }

    /**
     * For the current email, collects the ids already recorded as delivered, then reports and
     * records every visible message not among them. The report must come before setDelivered,
     * because trackMessageDelivery checks the same repository flag and would skip the call once it
     * is set.
     */
    private fun checkForNotTrackedAsDeliveredMessagesAndTrackAsDelivered() {
        val deliveredMessageIds = iterableMessageRepository.getAll().filter {
            it.email.equals(getEmail(), true) &&
                    it.isDelivered
        }.map { it.messageId }

        getMessagesInternal()
            .filter { iterableMessage ->
                !deliveredMessageIds.contains(iterableMessage.messageId)
            }
            .forEach {
                trackMessageDelivery(message = it)
                iterableMessageRepository.setDelivered(it.messageId, getEmail(), 0)
            }
    }

    /**
     * An empty id is ignored. Otherwise the shown flag is stored for the current email, which
     * keeps the message from being auto-displayed again.
     */
    private fun setMessageAsShown(messageId: String) {
        if (messageId.isNotEmpty()) {
            iterableMessageRepository.setShown(messageId, getEmail(), 0)
        }
    }

    /**
     * Shows nothing while the application reports being in the background, returning from the lock
     * screen or probably killed.
     */
    fun showInAppMessagesOneByOne() {
        if (!ActivTraderApplication.instance.isInBackground &&
            !ActivTraderApplication.instance.backFromLockedScreen &&
            !ActivTraderApplication.instance.isProbablyKilled
        ) {
            showInAppMessagesIfHave()
        }
    }

    /**
     * A top-level messageType key takes precedence over one nested in a customPayload object. If
     * neither exists, the result is empty, and getMessagesInternal then hides the message.
     */
    private fun getMessageTypeFromJson(message: IterableInAppMessage): String {
        if (message.customPayload.has("messageType")) {
            return message.customPayload.getString("messageType").emptyOnNull()
        } else if (message.customPayload.has("customPayload") &&
            message.customPayload.getJSONObject("customPayload")
                .has("messageType")
        ) {
            return message.customPayload.getJSONObject("customPayload")
                .getString("messageType").emptyOnNull()
        }
        return String.EMPTY
    }

    /**
     * Uses the same lookup order as getMessageTypeFromJson, but for the importance key.
     */
    private fun getMessageImportanceFromJson(message: IterableInAppMessage): String {
        if (message.customPayload.has("importance")) {
            return message.customPayload.getString("importance").emptyOnNull()
        } else if (message.customPayload.has("customPayload") &&
            message.customPayload.getJSONObject("customPayload")
                .has("importance")
        ) {
            return message.customPayload.getJSONObject("customPayload")
                .getString("importance").emptyOnNull()
        }
        return String.EMPTY
    }

    /**
     * The display window in days. A missing key, a value of zero or less, or any parsing exception
     * all give 12. Example: displayForDays 0 gives 12, displayForDays 5 gives 5, and a nested
     * value is used only when there is no top-level key.
     */
    private fun getMessageDaysToShowFromJson(message: IterableInAppMessage): Int {
        return try {
            if (message.customPayload.has("displayForDays")) {
                val daysToShow = message.customPayload.getInt("displayForDays")
                if (daysToShow <=0)  12 else daysToShow
            } else if (message.customPayload.has("customPayload") &&
                message.customPayload.getJSONObject("customPayload")
                    .has("displayForDays")
            ) {
                val daysToShow =
                    message.customPayload.getJSONObject("customPayload").getInt("displayForDays")
                if (daysToShow <=0) 12 else daysToShow
            } else 12
        } catch (e: Exception) {
            12
        }
    }

    /**
     * Only "popup", in any letter case, gives POPUP; "toaster", any other value and an empty value
     * all give TOASTER.
     */
    private fun getMessageType(message: IterableInAppMessage): IterableMessageType {
        val messageType = getMessageTypeFromJson(message)
        if (messageType.equals("popup", true)) {
            return IterableMessageType.POPUP
        } else if (messageType.equals("toaster", true)) {
            return IterableMessageType.TOASTER
        }
        return IterableMessageType.TOASTER
    }

    /**
     * A passed message takes precedence over the id. Matching is case-insensitive, and an unknown
     * value, missing key or unresolved message all give LOW. Example: "High" gives HIGH, and
     * "urgent" gives LOW.
     */
    fun getIterableImportanceType(
        message: IterableInAppMessage? = null,
        iterableInAppMessageId: String? = null
    ): IterableImportanceType {
        val iterableInAppMessage = message ?: getMessageInternal(iterableInAppMessageId.emptyOnNull())
        iterableInAppMessage?.let {
            val messageImportance = getMessageImportanceFromJson(it)
            return if (messageImportance.equals("low", true)) {
                IterableImportanceType.LOW
            } else if (messageImportance.equals("medium", true)) {
                IterableImportanceType.MEDIUM
            } else if (messageImportance.equals("high", true)) {
                IterableImportanceType.HIGH
            } else IterableImportanceType.LOW
        }
        return IterableImportanceType.LOW
    }

    /**
     * Zero means no popup or toaster has been recorded yet, which the throttle check treats as
     * never shown.
     */
    private fun getLastShownPopupOrToasterTime(): Long {
        return sharedPreferencesManager.getLong(
            LAST_SHOW_POPUP_OR_TOASTER_TIME_KEY, 0L
        )
    }

    private fun setLastShownPopupOrToasterTime() {
        sharedPreferencesManager.putLong(
            LAST_SHOW_POPUP_OR_TOASTER_TIME_KEY, System.currentTimeMillis()
        )
    }

    /**
     * Returns early when throttled, when stacked notifications are on screen or when an order or
     * trades screen is open. Otherwise it picks the oldest eligible message: unread, not yet shown
     * for this email and still inside its display window. A popup always wins over a toaster, and
     * nothing at all is shown while any dialog is open.
     */
    private fun showInAppMessagesIfHave() {
        // At most one popup or toaster every two hours
        val lastShownPopupOrToasterTime = getLastShownPopupOrToasterTime()
        // The window is 2 * 1000 * 60 * 60 = 7,200,000 ms. A popup shown at time T blocks every
        // display until T + 7,200,000 ms has passed.
        if (lastShownPopupOrToasterTime != 0L && lastShownPopupOrToasterTime + 2 * 1000 * 60 * 60 > System.currentTimeMillis()) return

        if (StackedNotification.haveShownNotifications()) return
        if (navigationManager.isNewOrderModifyOrderOrTradesOpened()) return

        // Despite its name, this list holds the ids marked as shown, not delivered, for the
        // current email, compared without regard to letter case.
        val messageIdsDeliveredIds = iterableMessageRepository.getAll().filter {
            it.isShown && it.email.equals(getEmail(), true)
        }.map { it.messageId }.toMutableList()

        val messages = getMessagesInternal()
        // Counts all visible unread messages, including ones already shown, and decides between
        // the single and the summary toaster below.
        val unreadMessagesCount = messages.count { !it.isRead && !it.isMarkedForDeletion }
        val messagesToShow = getMessagesInternal()
            .filter {
                !messageIdsDeliveredIds.contains(it.messageId) && !it.isRead && !it.isMarkedForDeletion
            }
            .filter {
                // A message is kept while createdAt plus its display days is still in the future.
                // Example: created 10 days ago with no displayForDays, so 12 days, it stays;
                // created 13 days ago, it is dropped. Any date error keeps the message.
                try {
                    val createdAtJoda = DateTime(it.createdAt)
                    val dateBefore = createdAtJoda.plusDays(getMessageDaysToShowFromJson(it))
                    dateBefore.isAfterNow
                } catch (e: Exception) {
                    true
                }
            }
            .sortedBy { it.createdAt }
        val popups = messagesToShow.find {
            getMessageType(it) == IterableMessageType.POPUP
        }
        val toaster = messagesToShow.find {
            getMessageType(it) == IterableMessageType.TOASTER
        }

        if (!dialogNavigationManager.haveOpenedDialogs()) {
            if (popups != null) {
                // Marked as shown before it is displayed, so a listener callback during display
                // cannot select the same popup again.
                setMessageAsShown(popups.messageId)
                getCurrentMainActivity()?.showInAppPopup(
                    IterableInAppWrappedMessage(
                        iterableInAppMessage = popups,
                        importanceType = getIterableImportanceType(message = popups)
                    )
                )
                setLastShownPopupOrToasterTime()
            } else if (toaster != null) {
                // With more than one unread message in total, a summary toaster shows the count
                // instead of one message, and no message is marked shown. Example: 3 unread
                // messages with one unshown toaster gives a summary with count 3. The summary is
                // skipped if that toaster dialog is already open.
                if (unreadMessagesCount > 1) {
                    if (!dialogNavigationManager.haveOpenedDialogsWithClassName("IterableMessagesToasterDialogFragment")) {
                        getCurrentMainActivity()?.showInAppToaster(iterableInAppWrappedMessage = null, unreadToastsCount = unreadMessagesCount)
                        setLastShownPopupOrToasterTime()
                    }
                } else {
                    setMessageAsShown(toaster.messageId)
                    getCurrentMainActivity()?.showInAppToaster(
                        iterableInAppWrappedMessage = IterableInAppWrappedMessage(
                            iterableInAppMessage = toaster,
                            importanceType = getIterableImportanceType(message = toaster)
                        )
                    )
                    setLastShownPopupOrToasterTime()
                }
            }
        }
    }

    /**
     * Reports delivery through WebClient, not the SDK, and only when the repository's delivered
     * check for this email equals false and the message is unread and not marked for deletion.
     */
    private fun trackMessageDelivery(
        message: IterableInAppMessage? = null,
        iterableInAppMessageId: String? = null
    ) {
        val iterableInAppMessage = message ?: getMessageInternal(iterableInAppMessageId.emptyOnNull())
        iterableInAppMessage?.let {
            if (iterableMessageRepository.isDelivered(getEmail(), it.messageId) == false &&
                !it.isRead && !it.isMarkedForDeletion
            ) {
                webClient.trackInAppDeliveryToIterable(
                    email = getEmail(),
                    saveToInbox = true,
                    silentInbox = false,
                    messageId = it.messageId
                )
            }
        }
    }

    /**
     * Reports at most one close per message and email: the repository's closed flag is checked,
     * then set after the SDK call. The close is sent with a LINK action from the INBOX location.
     */
    fun trackMessageAsClosed(
        message: IterableInAppMessage? = null,
        iterableInAppMessageId: String? = null
    ) {
        val iterableInAppMessage = message ?: getMessageInternal(iterableInAppMessageId.emptyOnNull())
        iterableInAppMessage?.let {
            if (iterableMessageRepository.isClosed(getEmail(), it.messageId) == false) {
                IterableApi.getInstance().trackInAppClose(
                    iterableInAppMessage,
                    null,
                    IterableInAppCloseAction.LINK,
                    IterableInAppLocation.INBOX
                )
                iterableMessageRepository.setClosed(it.messageId, getEmail(), 0)
            }
        }
    }

    /**
     * When an id is given, it is marked shown even if it no longer resolves to a visible message.
     * A resolved unread message is then marked shown, reported as opened from the INBOX and set
     * read; an already read message gets nothing more.
     */
    fun trackMessageAsShownAndOpenedAndRead(
        message: IterableInAppMessage? = null,
        iterableInAppMessageId: String? = null
    ) {
        if (iterableInAppMessageId.isNotNullAndEmpty()) {
            setMessageAsShown(iterableInAppMessageId!!)
        }

        val iterableInAppMessage = message ?: getMessageInternal(iterableInAppMessageId.emptyOnNull())
        iterableInAppMessage?.let {
            if (!it.isRead) {
                setMessageAsShown(it.messageId)
                IterableApi.getInstance().trackInAppOpen(
                    iterableInAppMessage,
                    IterableInAppLocation.INBOX
                )
                IterableApi.getInstance().inAppManager.setRead(iterableInAppMessage, true)
            }
        }
    }

    /**
     * Skipped for a message that is already read. The open location is IN_APP for popup and
     * toaster taps and INBOX otherwise.
     */
    fun trackMessageAsOpened(
        message: IterableInAppMessage? = null,
        iterableInAppMessageId: String? = null,
        isFromPopupOrToaster: Boolean
    ) {
        val iterableInAppMessage = message ?: getMessageInternal(iterableInAppMessageId.emptyOnNull())
        iterableInAppMessage?.let {
            if (!iterableInAppMessage.isRead) {
                IterableApi.getInstance().trackInAppOpen(
                    iterableInAppMessage,
                    if (isFromPopupOrToaster) IterableInAppLocation.IN_APP else IterableInAppLocation.INBOX
                )
                IterableApi.getInstance().inAppManager.setRead(iterableInAppMessage, true)
            }
        }
    }

    /**
     * Acts only when the read state actually changes, so calling it again with the same value does
     * nothing. In both directions it reports an open from the INBOX and then stores the new state.
     */
    fun trackMessageAsRead(
        message: IterableInAppMessage? = null,
        iterableInAppMessageId: String? = null,
        read: Boolean
    ) {
        val iterableInAppMessage = message ?: getMessageInternal(iterableInAppMessageId.emptyOnNull())
        iterableInAppMessage?.let {
            if (iterableInAppMessage.isRead != read) {
                IterableApi.getInstance().trackInAppOpen(iterableInAppMessage, IterableInAppLocation.INBOX)
                IterableApi.getInstance().inAppManager.setRead(iterableInAppMessage, read)
            }
        }
    }

    /**
     * Passes each message object, so no id lookup happens. Messages already in the target state
     * are skipped inside trackMessageAsRead.
     */
    fun trackAllMessagesAsRead(read: Boolean) {
        getMessagesInternal().forEach { message ->
            trackMessageAsRead(message = message, iterableInAppMessageId = message.messageId, read = read)
        }
    }

    /**
     * Marks the message for deletion first, so getMessagesInternal hides it at once. It then
     * reports consumption through the delete button from the INBOX and removes it from the SDK
     * store. There is no already-deleted check.
     */
    fun trackMessageAsDeleted(
        message: IterableInAppMessage? = null,
        iterableInAppMessageId: String? = null
    ) {
        val iterableInAppMessage = message ?: getMessageInternal(iterableInAppMessageId.emptyOnNull())
        iterableInAppMessage?.let {
            iterableInAppMessage.markForDeletion(true)
            IterableApi.getInstance().inAppConsume(
                iterableInAppMessage,
                IterableInAppDeleteActionType.DELETE_BUTTON,
                IterableInAppLocation.INBOX
            )
            IterableApi.getInstance().inAppManager.removeMessage(iterableInAppMessage)
        }
    }

    /**
     * Not deduplicated: each call reports a click with the given URL. The location is IN_APP or
     * INBOX as in trackMessageAsOpened.
     */
    fun trackMessageContentClick(
        message: IterableInAppMessage? = null,
        iterableInAppMessageId: String? = null,
        isFromPopupOrToaster: Boolean,
        clickedUrl: String
    ) {
        val iterableInAppMessage = message ?: getMessageInternal(iterableInAppMessageId.emptyOnNull())
        iterableInAppMessage?.let {
            IterableApi.getInstance().trackInAppClick(
                iterableInAppMessage,
                clickedUrl,
                if (isFromPopupOrToaster) IterableInAppLocation.IN_APP else IterableInAppLocation.INBOX
            )
        }
    }

    /**
     * Builds other than prod and staging use the first table, while prod and staging share the
     * second. The market-event types map to one shared id, which subscribeUnsubscribeAll
     * deduplicates.
     */
    private fun getIterablePushSubscriptionGroupIdByNotificationType(
        notificationType: NotificationType
    ): Int {
        return if (!BuildUtils.isProd() && !BuildUtils.isStaging()) {
            when (notificationType) {
                NotificationType.MARKET_EVENTS,
                NotificationType.AUTOMATED_MARKET_EVENTS -> 3600
                NotificationType.TRADING -> 3599
                NotificationType.IMPORTANT_NOTICES_AND_MARKETING -> 3601
            }
        } else {
            when (notificationType) {
                NotificationType.MARKET_EVENTS,
                NotificationType.AUTOMATED_MARKET_EVENTS -> 3576
                NotificationType.TRADING -> 3577
                NotificationType.IMPORTANT_NOTICES_AND_MARKETING -> 3627
            }
        }
    }

    /**
     * Uses the same build split as the push group ids. Both ids are added to every subscription
     * update.
     */
    private fun getIterableInAppSubscriptionGroupId(): List<Int> {
        return if (!BuildUtils.isProd() && !BuildUtils.isStaging()) {
            listOf(
                2828,
                3598
            )
        } else {
            listOf(
                3041,
                3597
            )
        }
    }

    /**
     * Uses the same build split as the subscription ids; initIterableAPI reads the key only once,
     * at initialisation.
     */
    fun getApiKey(): String {
        return if (!BuildUtils.isProd() && !BuildUtils.isStaging()) {
            "YOUR_ITERABLE_DEV_API_KEY"
        } else {
            "YOUR_ITERABLE_PROD_API_KEY"
        }
    }

    /**
     * Decodes the stored Base64 account email on every call. This value identifies the user to the
     * SDK and scopes every repository flag, so a change in the account email changes which flags
     * apply.
     */
    fun getEmail(): String {
        return Hash.decodeBase64(accountManager.account.email)
    }

    /**
     * The success handler does nothing. On failure, the SDK email and the user id (the account id
     * as text) are set directly, and any data fields returned with the failure are sent back
     * through updateUser.
     */
    fun updateUserEmail() {
        IterableApi.getInstance().updateEmail(
            getEmail(),
            object : IterableHelper.SuccessHandler {
                override fun onSuccess(dataFields: JSONObject) {
                }
            },
            object : IterableHelper.FailureHandler {
                override fun onFailure(reason: String, dataFields: JSONObject?) {
                    IterableApi.getInstance().setEmail(getEmail())
                    IterableApi.getInstance().setUserId(accountManager.account.accountId.toString())
                    dataFields?.let {
                        IterableApi.getInstance().updateUser(dataFields)
                    }
                }
            }
        )
    }

    @Throws(JSONException::class)
    fun updateUser(userSettings: Map<String, String>) {
        val jsonObject = JSONObject()
        userSettings.forEach {
            jsonObject.put(it.key, it.value)
        }
        try {
            IterableApi.getInstance().updateUser(jsonObject, true)
        } catch (e: JSONException) {
        }
    }

    @Deprecated("Use subscribeUnsubscribeAll")
    fun subscribe(notificationType: NotificationType, accountId: Int) {
    }

    @Deprecated("Use subscribeUnsubscribeAll")
    fun unsubscribe(notificationType: NotificationType, accountId: Int) {
    }

    fun requestJWTToken() {
    }

    companion object {
        /**
         * Preferences key holding the epoch millis of the last popup or toaster shown, read by the
         * two-hour throttle.
         */
        private const val LAST_SHOW_POPUP_OR_TOASTER_TIME_KEY = "last_show_popup_or_toaster_time"
    }
}
