/*
 * Holds the symbol, volume and chart period for the trading chart dialog, and forwards
 * chart-symbol change events from ChartRxBus to observers as LiveData. The bus subscription is
 * opened in init and disposed in onCleared. The properties start with values looked up for an
 * empty symbol id. initialize must be called, from a coroutine, to set them from the caller's
 * arguments or from the stored defaults.
 */
package com.garbelix.app.ui.logged_in.charts.trading

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import atplatform.idl.ATPlatformMessages.HistoryQuotesPeriodProto

import com.garbelix.app.io.events.ChangeChartSymbolEvent
import com.garbelix.app.io.extensions.DoubleExtensions.toBigDecimalOrZero
import com.garbelix.app.io.extensions.StringExtensions.emptyOnNull
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.rx_bus.ChartRxBus
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.ChartManager
import com.garbelix.app.managers.SymbolManager

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.math.BigDecimal

import javax.inject.Inject

class TradingViewTradingChartDialogViewModel @Inject constructor(
    val symbolManager: SymbolManager,
    val accountManager: AccountManager,
    val chartManager: ChartManager
): ViewModel() {
    /**
     * Disposed before each resubscribe and in onCleared, so that at most one subscription relays
     * events.
     */
    private var newChartSymbolSubscription: Disposable? = null
    private val _newChartSymbolLiveData: MutableLiveData<String> = MutableLiveData()
    val newChartSymbolLiveData: LiveData<String> get() = _newChartSymbolLiveData

    var symbolId: String? = ""
    /**
     * Property initializers run in declaration order before init, so this lookup runs while
     * symbolId is still "".
     */
    var volume: Double = symbolManager.getLastFilledOrMinVolume(symbolId.emptyOnNull()).toDouble()
    /**
     * Looks up the stored period for an empty symbol id until initialize replaces it.
     */
    var chartPeriod: HistoryQuotesPeriodProto = chartManager.getLastChartPeriodOrDefault("")

    init {
        setupListeners()
    }

    private fun setupListeners() {
        newChartSymbolSubscription?.dispose()
        newChartSymbolSubscription = ChartRxBus.listen(ChangeChartSymbolEvent::class.java)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe { event -> handleNewChartSymbolReceived(event) }
    }

    private fun handleNewChartSymbolReceived(event: ChangeChartSymbolEvent) {
        // Events arrive on an io thread, so postValue is needed. setValue may only be called on
        // the main thread.
        _newChartSymbolLiveData.postValue(event.symbolId)
    }

    suspend fun initialize(symbolId: String?, chartPeriod: HistoryQuotesPeriodProto?, volume: Double?) {
        val chartSymbolIdDefault = chartManager.getDefaultChartSymbol()
        val lastChartPeriod = chartManager.getLastChartPeriodOrDefault(chartSymbolIdDefault)
        // A null or empty argument falls back to the default chart symbol.
        this.symbolId = if (symbolId.isNotNullAndEmpty()) symbolId else chartSymbolIdDefault
        // The caller's period is used only when both a symbol and a period are passed. Otherwise
        // the last stored period for the default symbol is used, and a null stored period throws
        // here.
        this.chartPeriod = if (symbolId.isNullOrEmpty() || chartPeriod == null) lastChartPeriod!! else chartPeriod
        // A null, zero or negative volume falls back to the stored volume. That lookup uses
        // this.symbolId, so a null argument queries with the default symbol.
        if (volume.toBigDecimalOrZero() > BigDecimal.ZERO) {
            this.volume = volume.toBigDecimalOrZero().toDouble()
        } else {
            this.volume = symbolManager.getLastFilledOrMinVolume(this.symbolId.emptyOnNull()).toDouble()
        }
    }

    /**
     * Disposing the subscription here stops bus events from being posted after the ViewModel is
     * cleared.
     */
    override fun onCleared() {
        super.onCleared()
        clearListeners()
    }

    private fun clearListeners() {
        newChartSymbolSubscription?.dispose()
    }
}
