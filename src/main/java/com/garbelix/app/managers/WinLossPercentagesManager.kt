/*
 * Fetches win/loss percentages through WebClient and caches them per region in
 * SharedPreferencesManager so the string getters can serve them later. Calling
 * getWinLossPercentages only starts the request; the answer arrives separately as a
 * GetWinLossPercentagesWebResponse on WebRxBus, which the subscription made in init passes to
 * handleWinLossPercentagesReceived on the computation scheduler. The handler writes one double per
 * region key, and each getter reads its key back with a fixed default, so the getters return a
 * value before any response and the latest stored value afterwards.
 */
package com.garbelix.app.managers

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.file_cache.account.WebClient
import com.garbelix.app.io.rx_bus.WebRxBus
import com.garbelix.app.io.web.events.GetWinLossPercentagesWebResponse

import dagger.hilt.android.EntryPointAccessors

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class WinLossPercentagesManager : BaseManager() {

    /**
     * Holds the bus subscription so setupListeners can tell whether a live one already exists.
     */
    private var getWinLossPercentagesSubscription: Disposable? = null

    /**
     * Resolved through the Hilt entry point on first access, which needs
     * ActivTraderApplication.instance to be set by then; the handler and every getter go through
     * it.
     */
    val sharedPreferencesManager: SharedPreferencesManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.getApplicationContext(),
            ManagersEntryPoints.WinLossPercentagesManagerEntryPoint::class.java
        ).sharedPreferencesManager
    }

    val webClient: WebClient by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.getApplicationContext(),
            ManagersEntryPoints.WinLossPercentagesManagerEntryPoint::class.java
        ).webClient
    }

    /**
     * Returns nothing; the result reaches handleWinLossPercentagesReceived through the bus
     * listener, which init sets up before any request can be made.
     */
    fun getWinLossPercentages() {
        webClient.getWinLossPercentages()
    }

    init {
        setupListeners()
    }

    fun setupListeners() {
        // Subscribes only when there is no subscription or the previous one was disposed, so
        // repeated calls do not add a second listener that would process each response twice.
        if (getWinLossPercentagesSubscription == null || getWinLossPercentagesSubscription!!.isDisposed) {
            getWinLossPercentagesSubscription =
                WebRxBus.listen(GetWinLossPercentagesWebResponse::class.java).subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation()).subscribe { getWinLossPercentagesReceived: GetWinLossPercentagesWebResponse ->
                        handleWinLossPercentagesReceived(
                            getWinLossPercentagesReceived
                        )
                    }

        }
    }

    /**
     * Ignores unsuccessful responses and null or empty bodies, leaving stored values unchanged.
     * Entries are handled in list order and later writes replace earlier ones for the same key, so
     * with a BR entry followed by a BH entry the BH value ends up under the BR key. Locale
     * matching is case-insensitive, and an entry whose locale is none of the six checked stores
     * nothing.
     */
    private fun handleWinLossPercentagesReceived(event: GetWinLossPercentagesWebResponse) {
        if (event.isSuccessful && event.body != null && !event.body!!.isEmpty()) {
            for (winLossPercentage in event.body!!) {
                // Fall back to the branch when no locale is set
                val locale =
                    if (winLossPercentage?.locale != null && winLossPercentage.locale.isNotNullAndEmpty()) winLossPercentage.locale else winLossPercentage?.branch
                // A null entry or missing data gives null here, and the entry is then skipped.
                val percentage =
                    if (winLossPercentage?.data != null) winLossPercentage.data!!.percentage else null

                // An entry whose locale and branch are both null also stores nothing.
                if (locale != null && percentage != null) {
                    val finalPercentage: Double = percentage.toDouble()
                    if (locale.equals("UK", ignoreCase = true)) {
                        sharedPreferencesManager.putDouble("win_loss_percentage_uk", percentage.toDouble())
                    }
                    // BH values also apply to BR and MU
                    if (locale.equals("BH", ignoreCase = true)) {
                        sharedPreferencesManager.putDouble(
                            "win_loss_percentage_bh",
                            finalPercentage
                        )
                        sharedPreferencesManager.putDouble(
                            "win_loss_percentage_br",
                            finalPercentage
                        )
                        sharedPreferencesManager.putDouble(
                            "win_loss_percentage_mu",
                            finalPercentage
                        )
                    }
                    // LU values also apply to PT
                    if (locale.equals("LU", ignoreCase = true)) {
                        sharedPreferencesManager.putDouble(
                            "win_loss_percentage_lux",
                            finalPercentage
                        )
                        sharedPreferencesManager.putDouble(
                            "win_loss_percentage_pt",
                            finalPercentage
                        )
                    }
                    if (locale.equals("BR", ignoreCase = true)) {
                        sharedPreferencesManager.putDouble(
                            "win_loss_percentage_br",
                            finalPercentage
                        )
                    }
                    if (locale.equals("PT", ignoreCase = true)) {
                        sharedPreferencesManager.putDouble(
                            "win_loss_percentage_pt",
                            finalPercentage
                        )
                    }
                    if (locale.equals("MU", ignoreCase = true)) {
                        sharedPreferencesManager.putDouble(
                            "win_loss_percentage_mu",
                            finalPercentage
                        )
                    }

                }
            }
        }
    }

    /**
     * Reads the stored double, or 72.0 when none is stored, then drops a trailing ".00" or ".0":
     * 72.0 becomes "72.0" and then "72", while 71.5 stays "71.5". The other getters follow the
     * same steps with their own key and default.
     */
    val winLossUKPercentage: String
        get() = sharedPreferencesManager.getDouble(
            "win_loss_percentage_uk",
            72.0
        )
            .toString().removeSuffix(".00").removeSuffix(".0")

    val winLossBHPercentage: String
        get() = sharedPreferencesManager.getDouble(
            "win_loss_percentage_bh",
            83.0
        ).toString()
            .removeSuffix(".00").removeSuffix(".0")

    val winLossLUXPercentage: String
        get() = sharedPreferencesManager.getDouble(
            "win_loss_percentage_lux",
            71.0
        )
            .toString().removeSuffix(".00").removeSuffix(".0")

    /**
     * Written by both BR and BH entries, so it holds whichever of them came last in the most
     * recent response.
     */
    val winLossBRPercentage: String
        get() = sharedPreferencesManager.getDouble(
            "win_loss_percentage_br",
            83.0
        )
            .toString().removeSuffix(".00").removeSuffix(".0")

    val winLossPTPercentage: String
        get() = sharedPreferencesManager.getDouble(
            "win_loss_percentage_pt",
            71.0
        )
            .toString().removeSuffix(".00").removeSuffix(".0")

    /**
     * Written by both MU and BH entries, with the same last-one-wins rule as the BR key.
     */
    val winLossMUPercentage: String
        get() = sharedPreferencesManager.getDouble(
            "win_loss_percentage_mu",
            83.0
        )
            .toString().removeSuffix(".00").removeSuffix(".0")

}
