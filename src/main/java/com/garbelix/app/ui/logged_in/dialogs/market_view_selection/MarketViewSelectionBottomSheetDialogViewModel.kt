/*
 * Backs the market view selection sheet. Each getter reads a display setting straight from the
 * account held by AccountManager. Each setter writes that account field, saves it with
 * updateSettings and then posts a matching event on MarketsRxBus. Setters run on an IO coroutine
 * in viewModelScope, so a getter read right after a setter may still return the old value.
 * Watchlist edit mode is kept in MarketsManager, not in the account.
 */
package com.garbelix.app.ui.logged_in.dialogs.market_view_selection

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garbelix.app.io.events.MakeWatchlistsEditableEvent
import com.garbelix.app.io.events.MarketsViewChangedEvent
import com.garbelix.app.io.events.MarketsViewSentimentViewChangedEvent
import com.garbelix.app.io.events.MarketsViewSessionClockViewChangedEvent
import com.garbelix.app.io.rx_bus.MarketsRxBus
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.MarketsManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MarketViewSelectionBottomSheetDialogViewModel @Inject constructor(
        private val accountManager: AccountManager,
        private val marketsManager: MarketsManager
) : ViewModel() {

    /**
     * Returns the stored ordinal, which MarketsViewType.fromInt maps back to a type, e.g. 2 gives
     * LIST.
     */
    val marketViewType: Int
        get() = accountManager.account.marketsViewType

    fun setMarketViewType(marketsViewType: MarketsViewType) {
        viewModelScope.launch(Dispatchers.IO) {
            // Saved as an ordinal, so reordering the MarketsViewType constants changes what saved
            // values mean.
            accountManager.account.marketsViewType = marketsViewType.ordinal
            accountManager.updateSettings()

            // Posted only after updateSettings returns, so subscribers that read the account see
            // the new type.
            MarketsRxBus.post(MarketsViewChangedEvent(marketsViewType))
        }
    }

    fun makeWatchlistsEditable() {
        viewModelScope.launch(Dispatchers.IO) {
            // The manager's flag is set before the event is posted, so handlers that query
            // MarketsManager already see editable mode.
            marketsManager.setAreWatchlistsInEditableMode(true)

            MarketsRxBus.post(MakeWatchlistsEditableEvent(true))
        }
    }

    val showSessionClock: Boolean
        get() = accountManager.account.showLastPricesTimerInMarkets

    fun setShowSessionClock(show: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            accountManager.account.showLastPricesTimerInMarkets = show
            accountManager.updateSettings()

            MarketsRxBus.post(MarketsViewSessionClockViewChangedEvent(show))
        }
    }

    val showMarketSentiment: Boolean
        get() = accountManager.account.showSentimentInMarkets

    fun setShowMarketSentiment(show: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            accountManager.account.showSentimentInMarkets = show
            accountManager.updateSettings()

            MarketsRxBus.post(MarketsViewSentimentViewChangedEvent(show))
        }
    }

    /**
     * Forwards to MarketsManager, which decides the limit.
     */
    fun canAddOneMoreWatchlist(): Boolean {
        return marketsManager.canAddOneMoreWatchlist()
    }
}
