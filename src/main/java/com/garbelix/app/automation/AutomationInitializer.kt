/*
 * Reads a JSON string from the "automation_json" extra of an Intent, parses it with Gson into
 * AutomationSettings, and writes each account's settings into local storage. Five repository and
 * manager dependencies are pulled lazily from a Hilt entry point on the application, so none is
 * resolved until init first touches it. For each account the steps run in a fixed order: stored
 * account settings are created or overwritten, three notification types are switched, watchlists
 * and their symbols are inserted, and saved trade volumes are added or updated. init is a suspend
 * function and reports true whether or not the extra was present.
 */
package com.garbelix.app.automation

import android.content.Intent
import android.util.Log
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.constants.NotificationType
import com.garbelix.app.di.entry_points.AutomationEntryPoints
import com.garbelix.app.io.db.account.AccountSettings
import com.garbelix.app.io.db.account.AccountSettingsRepository
import com.garbelix.app.io.db.traded_symbols_volume.TradedSymbolVolume
import com.garbelix.app.io.db.traded_symbols_volume.TradedSymbolsVolumeRepository
import com.garbelix.app.io.db.watchlists.Watchlist
import com.garbelix.app.io.db.watchlists.WatchlistSymbol
import com.garbelix.app.io.db.watchlists.WatchlistSymbolsRepository
import com.garbelix.app.io.db.watchlists.WatchlistsRepository
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.managers.PushNotificationManager
import com.garbelix.app.utils.Hash
import com.google.gson.Gson
import dagger.hilt.android.EntryPointAccessors

/**
 * Applies account, notification, watchlist and traded volume settings passed
 * as JSON in the "automation_json" intent extra.
 */
class AutomationInitializer {

    /**
     * Each dependency is fetched through EntryPointAccessors from the application context held by
     * ActivTraderApplication.instance; Kotlin's lazy computes it once on first read and reuses it
     * afterwards.
     */
    val accountSettingsRepository: AccountSettingsRepository by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            AutomationEntryPoints.AutomationEntryPoint::class.java
        ).accountSettingsRepository
    }

    val watchlistsRepository: WatchlistsRepository by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            AutomationEntryPoints.AutomationEntryPoint::class.java
        ).watchlistsRepository
    }

    val watchlistSymbolsRepository: WatchlistSymbolsRepository by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            AutomationEntryPoints.AutomationEntryPoint::class.java
        ).watchlistSymbolsRepository
    }

    val pushNotificationManager: PushNotificationManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            AutomationEntryPoints.AutomationEntryPoint::class.java
        ).pushNotificationManager
    }

    val tradedSymbolsVolumeRepository: TradedSymbolsVolumeRepository by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            AutomationEntryPoints.AutomationEntryPoint::class.java
        ).tradedSymbolsVolumeRepository
    }

    /**
     * Returns true on every normal exit, including when no automation extra is supplied, so the
     * result does not show whether settings were applied; malformed JSON surfaces as an exception
     * from Gson instead.
     */
    suspend fun init(intent: Intent?): Boolean {
        // containsKey gives a nullable Boolean that is null when the intent or its extras are
        // null, which is why the check below tests for null as well as for true.
        val useAutomation = intent?.extras?.containsKey("automation_json")
        if (intent != null && useAutomation != null && useAutomation) {
            val automationJson = intent.getStringExtra("automation_json")
            val settings = Gson().fromJson(automationJson, AutomationSettings::class.java)
            // The JSON carries account passwords, so only its length is logged
            Log.d("AUTOMATION-JSON", "JSON: " + (automationJson?.length ?: 0) + " chars")
            Log.d("Automation-Log:", "===============================")
            Log.d("Automation-Log:", "===== Accounts Size: " + settings.accounts.size + " =====")
            for (account in settings.accounts) {
                Log.d("Automation-Log:", "--- Init Settings For Account: " + account.accountId + " ---")

                // The account id, turned into a string and passed through Hash.encodeBase64, is
                // what gets stored in the email field.
                val email = Hash.encodeBase64(account.accountId.toString())
                // A null or empty password is replaced by the encoded empty string, so the stored
                // password is an encoded value in both branches rather than null.
                var password: String = if (account.password.isNotNullAndEmpty()) {
                    Hash.encodeBase64(account.password!!)
                } else {
                    Hash.encodeBase64("")
                }

                // Reuses the stored row for this account id when one exists, so that object is
                // updated in place; otherwise a fresh AccountSettings is filled in and saved.
                val accountSettings =
                    accountSettingsRepository.get(account.accountId) ?: AccountSettings()
                accountSettings.email = email
                accountSettings.accountId = account.accountId
                accountSettings.password = password
                accountSettings.isLoggedOut = account.isLoggedOut
                accountSettings.isLastLoggedIn = account.isLastLoggedIn
                accountSettings.isTradeConfirmationEnabled = account.isTradeConfirmationEnabled
                accountSettings.isProgressiveTrailingStopEnabled =
                    account.isProgressiveTrailingStopEnabled
                accountSettings.isPullbackEntryEnabled = account.isPullbackEntryEnabled
                accountSettings.useBiometricAuthentication = account.useBiometricAuthentication
                accountSettings.orderDataInputType = account.orderDataInputType
                accountSettings.orderDataVolumeInputType = account.orderDataVolumeInputType
                accountSettings.marketsViewType = account.marketsViewType
                // Every listed field is overwritten from the JSON before saving, so previously
                // stored values for these fields do not survive.
                accountSettingsRepository.addUpdate(accountSettings)


                //Notification Settings
                pushNotificationManager.enableDisableNotifications(
                    NotificationType.TRADING,
                    account.showTradingNotifications
                )
                // These notification calls take no account id, so with several accounts the
                // switches set by the last account in the list are the ones left in place.
                pushNotificationManager.enableDisableNotifications(
                    NotificationType.IMPORTANT_NOTICES_AND_MARKETING,
                    account.showImportantNoticesNotifications
                )

                pushNotificationManager.enableDisableNotifications(
                    NotificationType.MARKET_EVENTS,
                    account.showMarketEventsNotifications
                )

                Log.d(
                    "Automation-Log:",
                    "Trade Confirmation: " + accountSettings.isTradeConfirmationEnabled.toString()
                )
                Log.d(
                    "Automation-Log:",
                    "Markets Expanded View: " + accountSettings.marketsViewType.toString()
                )
                Log.d(
                    "Automation-Log:",
                    "Progressive Trailing Stop: " + accountSettings.isProgressiveTrailingStopEnabled.toString()
                )
                Log.d(
                    "Automation-Log:",
                    "Pullback Entry Stop: " + accountSettings.isPullbackEntryEnabled.toString()
                )
                Log.d(
                    "Automation-Log:",
                    "Show Trading Notifications: " + account.showTradingNotifications.toString()
                )
                Log.d(
                    "Automation-Log:",
                    "Show Important Notifications: " + account.showImportantNoticesNotifications.toString()
                )
                Log.d(
                    "Automation-Log:",
                    "Show Market Events Notifications: " + account.showMarketEventsNotifications.toString()
                )

                Log.d("Automation-Log:", "Watchlists")
                // watchlistSymbols may be null; the size log and the loop both treat null as an
                // empty list.
                val watchlists = account.watchlistSymbols
                Log.d("Automation-Log:", "Watchlist Symbols(" + (watchlists?.size ?: 0) + ")")
                for (watchlist in watchlists.orEmpty()) {
                    // The new id is one more than the repository's last id, read afresh for each
                    // watchlist; for example, a last id of 7 gives 8. The same id is then given to
                    // every symbol row below so the symbols attach to this watchlist.
                    val watchlistId = watchlistsRepository.getLastId().toInt() + 1
                    // A missing name falls back to a fixed placeholder string; the same fallback
                    // is used for symbol names below.
                    val tmpWatchlist = Watchlist(
                        watchlistId, account.accountId,
                        watchlist.name ?: "NQMAM IME", watchlist.position, watchlist.deletable,
                        watchlist.visible, watchlist.renameable
                    )

                    watchlistsRepository.add(tmpWatchlist)
                    Log.d("Automation-Log:", "Watchlist: " + watchlist.name)
                    for (symbol in watchlist.symbols) {
                        val tmpSymbol = WatchlistSymbol(
                            watchlistId, symbol.name ?: "NQMAM IME", symbol.position
                        )
                        watchlistSymbolsRepository.add(tmpSymbol, false)
                        Log.d("Automation-Log:", "Watchlist Symbol: " + symbol.name)
                    }
                }

                //add/update saved traded volumes
                for (itemTradedVolume in account.savedTradeVolumes.orEmpty()) {
                    // Entries whose symbol is null are skipped without logging; the rest are
                    // passed to addUpdate together with this account's id.
                    val symbolName = itemTradedVolume.symbol ?: continue
                    val tmpTradedSymbolVolume = TradedSymbolVolume(
                        account.accountId, symbolName, itemTradedVolume.volume
                    )
                    tradedSymbolsVolumeRepository.addUpdate(tmpTradedSymbolVolume)
                    Log.d(
                        "Automation-Log:",
                        "Saved Symbol Trade Volume: $symbolName  - ${itemTradedVolume.volume}"
                    )
                }
            }
            // Reached after all accounts are processed; an empty accounts list comes straight here
            // after logging a size of 0.
            Log.d("Automation-Log:", "--- Init Done ---")
            Log.d("Automation-Log:", "===============================")
        } else {
            Log.d("Automation-Log:", "--- NOT PROVIDED JSON ---")
        }

        return true
    }
}
