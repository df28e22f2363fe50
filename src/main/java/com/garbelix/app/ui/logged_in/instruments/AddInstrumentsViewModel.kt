/*
 * Backs a screen for adding symbols to a watchlist: it walks a symbol group tree and turns the
 * current node's children into AddInstrument rows, which it posts to LiveData.
 * currentSymbolGroupNode starts at the tree root. requestInstruments renders that node, and back
 * moves up to its parent, while getSymbols runs a text search on the IO dispatcher. Picked ids
 * collect in symbolsToAdd until addSymbolToWatchList sends them to the markets manager. Rx bus
 * subscriptions made in init rebuild or repost the list when symbol data changes, and onCleared
 * disposes them.
 */
package com.garbelix.app.ui.logged_in.instruments

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.garbelix.app.constants.TabletFullScreenMode
import com.garbelix.app.io.events.ShowHideTabletFullScreenModeEvent
import com.garbelix.app.io.events.UpdatedSymbolsByTradeSetEvent
import com.garbelix.app.io.events.UpdatedTradingSessionsEvent
import com.garbelix.app.io.models.AddInstrument
import com.garbelix.app.io.models.SymbolGroupNode
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.io.rx_bus.SymbolRxBus
import com.garbelix.app.managers.MarketsManager
import com.garbelix.app.managers.OrderManager
import com.garbelix.app.managers.SymbolManager

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AddInstrumentsViewModel @Inject constructor(
    private val symbolManager: SymbolManager,
    private val marketsManager: MarketsManager,
    private val orderManager: OrderManager
) : ViewModel() {

    /**
     * force and search are passed through to the observer unchanged; search is true only for
     * results built by getSymbols.
     */
    class Instruments(val instruments: List<AddInstrument>, val force: Boolean, val search: Boolean = false)
    /**
     * Carries no data; each post creates a new instance, so observers see every event.
     */
    class ChartFullScreenMode

    private var updatedSymbolSubscription: Disposable? = null
    private var updatedTradingSessionSubscription: Disposable? = null

    private var showFullScreenChartSubscription: Disposable? = null

    private val _instrumentsLiveData = MutableLiveData<Instruments>()
    private val _lastTradedSymbolsLiveData = MutableLiveData<Instruments>()
    private val _chartFullScreenModeChangedLiveData = MutableLiveData<ChartFullScreenMode>()
    /**
     * Ids picked but not yet added. Being a set, a repeated pick is stored once. add and remove
     * lock on the set, and it is merged with the watchlist ids to mark rows as selected.
     */
    private val symbolsToAdd = mutableSetOf<String>()

    /**
     * Can become null when back is called at the root; getCurrentInstruments then returns an empty
     * list.
     */
    private var currentSymbolGroupNode: SymbolGroupNode? = null

    init {
        currentSymbolGroupNode = symbolManager.getSymbolsTree()
        setupListeners()
    }

    /**
     * Also true when the current node is null.
     */
    val isRoot: Boolean get() { return currentSymbolGroupNode?.parent == null }

    var currentGroupNode: SymbolGroupNode?
        get() = this.currentSymbolGroupNode
        set(groupNode) {
        this.currentSymbolGroupNode = groupNode
    }

    val instrumentsLiveData: LiveData<Instruments> get() = _instrumentsLiveData
    val lastTradedSymbolsLiveData: LiveData<Instruments> get() = _lastTradedSymbolsLiveData

    val chartFullScreenModeChangedLiveData: LiveData<ChartFullScreenMode> get() =
        _chartFullScreenModeChangedLiveData

    fun getSelectedSymbolToAdd() = symbolsToAdd.size

    /**
     * postValue lets this run from the Rx computation-thread handlers as well as the main thread.
     */
    fun requestInstruments(force: Boolean = false) {
        _instrumentsLiveData.postValue(Instruments(getCurrentInstruments(), force))
    }

    fun requestLastTradedSymbols(force: Boolean = false) {
        _lastTradedSymbolsLiveData.postValue(Instruments(getLastTradedSymbols(), force))
    }

    /**
     * The branches are checked in order. With search focused, or with last-traded mode, the same
     * level is reloaded without moving. Only in the remaining case does navigation go up one
     * level.
     */
    fun back(isSearchFocused: Boolean = false, shouldLoadLastTraded: Boolean) {
        if (isSearchFocused) {
            if (shouldLoadLastTraded) {
                requestLastTradedSymbols()
            } else {
                requestInstruments()
            }
            return
        }

        if (shouldLoadLastTraded) {
            requestLastTradedSymbols()
            return
        }

        currentSymbolGroupNode = currentSymbolGroupNode?.parent
        requestInstruments()
    }

    /**
     * Rows are selected when their id is in the current watchlist or the pending set. For example,
     * with watchlist {A}, pending {B} and matches A, B, C, the flags are true, true, false. With
     * no watchlists, or on any exception, an empty search result is still posted so the UI
     * updates.
     */
    fun getSymbols(query: String, shouldLoadLastTraded: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                if (marketsManager.haveAnyWatchlists()) {
                    // The lock keeps a pick made on another thread from changing the set while it
                    // is being copied into the merged list.
                    val symbolIds = synchronized(symbolsToAdd) {
                        marketsManager.getCurrentWatchlistSymbolIds() + symbolsToAdd
                    }
                    val symbols = symbolManager.getFilteredSymbols(query).map {
                        val selected = symbolIds.any { id ->
                            id == it.id
                        }
                        AddInstrument(null, it, selected)
                    }
                    val instruments = Instruments(symbols, true, true)
                    if (shouldLoadLastTraded) {
                        _lastTradedSymbolsLiveData.postValue(instruments)
                    } else {
                        _instrumentsLiveData.postValue(instruments)
                    }

                } else {
                    if (shouldLoadLastTraded) {
                        _lastTradedSymbolsLiveData.postValue(Instruments(listOf(), true, true))
                    } else {
                        _instrumentsLiveData.postValue(Instruments(listOf(), true, true))
                    }
                }
            } catch (e: Exception) {
                if (shouldLoadLastTraded) {
                    _lastTradedSymbolsLiveData.postValue(Instruments(listOf(), true, true))
                } else {
                    _instrumentsLiveData.postValue(Instruments(listOf(), true, true))
                }
            }
        }
    }

    fun addSymbolToAddList(symbolId: String) {
        synchronized(symbolsToAdd) { symbolsToAdd.add(symbolId) }
    }

    fun removeSymbolToAddList(symbolId: String) {
        synchronized(symbolsToAdd) { symbolsToAdd.remove(symbolId) }
    }

    /**
     * Must be called from a coroutine. It adds the pending ids, then refreshes trade settings,
     * then fetches sentiments for those same ids; the pending set is not emptied here.
     */
    suspend fun addSymbolToWatchList() {
        marketsManager.addWatchlistSymbols(symbolsToAdd)
        symbolManager.updateSymbolTradeSettings()
        symbolManager.getSymbolSentiments(symbolsToAdd.toList())
    }

    fun updateSymbolTradingSessionsAndLastPricesAndSentiment(symbolId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Ids missing from allSymbolsAsMap are ignored with no request made.
            symbolManager.allSymbolsAsMap[symbolId]?.let {
                symbolManager.updateSymbolTradingSessionsAndLastPrices(listOf(symbolId))
                symbolManager.getSymbolSentiments(listOf(symbolId))
            }
        }
    }

    fun updateSymbolLastPricesAndSentiment(symbolId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            symbolManager.allSymbolsAsMap[symbolId]?.let {
                symbolManager.getSymbolsPriceStatistics(listOf(symbolId))
                symbolManager.getSymbolSentiments(listOf(symbolId))
            }
        }
    }

    /**
     * Runs in the background; this method posts nothing to LiveData, so any list refresh has to
     * come from elsewhere.
     */
    fun removeSymbolFromWatchList(symbolToRemove: String) {
        viewModelScope.launch(Dispatchers.IO) {
            marketsManager.deleteWatchlistSymbol(symbolToRemove)
        }
    }

    /**
     * The event's contents are unused. Rebuilding the tree puts navigation back at the root, and
     * the list is then reposted with force set.
     */
    private fun handleUpdatedSymbolsByTradeSet(event: UpdatedSymbolsByTradeSetEvent) {
        currentSymbolGroupNode = symbolManager.getSymbolsTree()
        requestInstruments(true)
    }

    private fun handleUpdatedTradingSessions(event: UpdatedTradingSessionsEvent) {
        requestInstruments(true)
    }

    private fun handleShowHideTabletFullScreenMode(event: ShowHideTabletFullScreenModeEvent) {
        // Every other full-screen mode is ignored.
        if (event.fullScreenMode == TabletFullScreenMode.CHART) {
            _chartFullScreenModeChangedLiveData.postValue(ChartFullScreenMode())
        }
    }

    /**
     * Available group children come first, then symbol rows, but the symbol rows appear only when
     * a watchlist exists. An exception returns whatever rows were added before it.
     */
    private fun getCurrentInstruments(): List<AddInstrument> {
        val list = mutableListOf<AddInstrument>()
        try {
            currentSymbolGroupNode?.groupChildren?.values?.filter { it.isAvailable }?.forEach {
                list.add(AddInstrument(it, null, false))
            }

            if (marketsManager.haveAnyWatchlists()) {
                val symbolIds = synchronized(symbolsToAdd) {
                    (marketsManager.getCurrentWatchlistSymbolIds() + symbolsToAdd)
                }
                currentSymbolGroupNode?.symbolChildren?.values?.forEach {
                    val selected = symbolIds.any { id -> id == it.id }
                    list.add(AddInstrument(null, it, selected))
                }
            }
        } catch (ignored: Exception) {
        }
        return list
    }

    private fun getLastTradedSymbols(): List<AddInstrument> {
        val list = mutableListOf<AddInstrument>()
        // Last-traded rows are always built unselected.
        orderManager.getLastTradedSymbols().forEach {
            list.add(AddInstrument(null, it, false))
        }

        return list
    }

    /**
     * Clearing first means a repeated call does not leave earlier subscriptions active. Symbol
     * events are handled on computation threads, which is why their handlers post rather than set
     * values.
     */
    private fun setupListeners() {
        clearListeners()
        updatedSymbolSubscription = SymbolRxBus.listen(UpdatedSymbolsByTradeSetEvent::class.java)
            .observeOn(Schedulers.computation())
            .subscribeOn(Schedulers.computation())
            .subscribe(::handleUpdatedSymbolsByTradeSet)

        updatedTradingSessionSubscription = SymbolRxBus.listen(UpdatedTradingSessionsEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe(::handleUpdatedTradingSessions)

        showFullScreenChartSubscription = GlobalRxBus.listen(ShowHideTabletFullScreenModeEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(::handleShowHideTabletFullScreenMode)
    }

    private fun clearListeners() {
        updatedSymbolSubscription?.dispose()
        updatedTradingSessionSubscription?.dispose()
        showFullScreenChartSubscription?.dispose()
    }

    /**
     * Disposing here stops bus events from reaching this ViewModel after it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        clearListeners()
    }
}
