/*
 * Supplies a symbol-information screen with the Symbol for one id, wrapped in a SymbolUpdate that
 * says what changed. setSymbolId stores the id, and requestSymbolInformation then emits a full ALL
 * update from SymbolManager's map. Three bus subscriptions, made when the object is built, post
 * SYMBOL_INFO or TRADING_SESSIONS updates from the computation scheduler. onCleared disposes all
 * three.
 */
package com.garbelix.app.ui.logged_in.markets.symbol_information

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garbelix.app.io.events.UpdatedHedgeSettingsEvent
import com.garbelix.app.io.events.UpdatedSymbolEvent
import com.garbelix.app.io.events.UpdatedTradingSessionsEvent
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.io.rx_bus.SymbolRxBus
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.SymbolManager
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

class SymbolInformationViewModel @Inject constructor(val symbolManager: SymbolManager, val accountManager: AccountManager) : ViewModel() {

    /**
     * Null until setSymbolId is called; it is read per event on computation threads.
     */
    private var symbolId: String? = null

    private var updatedTradingSessionSubscription: Disposable? = null
    private var updatedHedgeSettingsSubscription: Disposable? = null
    private var updatedSymbolSubscription: Disposable? = null

    private val mutableSymbolUpdateLiveData = MutableLiveData<SymbolUpdate>()
    val symbolUpdateLiveData: LiveData<SymbolUpdate> = mutableSymbolUpdateLiveData

    /**
     * Observers use updateType to choose what to refresh; this class never emits SLIDER_VALUES.
     */
    class SymbolUpdate(val updateType: UpdateType, val symbol: Symbol) {
        enum class UpdateType {
            SYMBOL_INFO,
            TRADING_SESSIONS,
            SLIDER_VALUES,
            ALL
        }
    }

    /**
     * Listening starts before any id is set, so hedge and session events that arrive earlier are
     * skipped by the null or empty check.
     */
    init {
        setupListeners()
    }

    fun setSymbolId(symbolId: String) {
        this.symbolId = symbolId
    }

    fun isSBAccount(): Boolean {
        return accountManager.account.isSBAccount
    }

    fun requestSymbolInformation() {
        if (symbolId.isNotNullAndEmpty()) {
            // Sets value rather than posting it, so this must run on the main thread; an id
            // missing from the map emits nothing.
            symbolManager.allSymbolsAsMap[symbolId]?.let { symbol ->
                mutableSymbolUpdateLiveData.value = SymbolUpdate(SymbolUpdate.UpdateType.ALL, symbol)
            }
        }
    }

    private fun setupListeners() {
        // Each subscription is disposed before being replaced, so calling this again leaves no
        // duplicate listeners.
        updatedTradingSessionSubscription?.dispose()
        updatedTradingSessionSubscription = SymbolRxBus.listen(UpdatedTradingSessionsEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe { handleTradingSessionsReceived(it) }

        updatedHedgeSettingsSubscription?.dispose()
        updatedHedgeSettingsSubscription = SymbolRxBus.listen(UpdatedHedgeSettingsEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe { handleHedgeSettingsReceived(it) }

        updatedSymbolSubscription?.dispose()
        // The filter reads symbolId for each event, so a later setSymbolId changes which updates
        // pass.
        updatedSymbolSubscription = SymbolRxBus.listen(UpdatedSymbolEvent::class.java)
                .observeOn(Schedulers.computation())
                .subscribeOn(Schedulers.computation())
                .filter { it.symbolId == symbolId }
                .subscribe { handleSymbolUpdateReceived(it) }
    }

    override fun onCleared() {
        super.onCleared()
        clearListeners()
    }

    private fun clearListeners() {
        updatedTradingSessionSubscription?.dispose()
        updatedHedgeSettingsSubscription?.dispose()
        updatedSymbolSubscription?.dispose()
    }

    /**
     * postValue is used because handlers run on computation threads; an event with a null symbol
     * is ignored.
     */
    private fun handleSymbolUpdateReceived(event: UpdatedSymbolEvent) {
        event.symbol?.let {
            mutableSymbolUpdateLiveData.postValue(SymbolUpdate(SymbolUpdate.UpdateType.SYMBOL_INFO, it))
        }
    }

    /**
     * The event's contents are unused: any hedge-settings change re-reads the current symbol and
     * posts it as SYMBOL_INFO.
     */
    private fun handleHedgeSettingsReceived(event: UpdatedHedgeSettingsEvent) {
        if (symbolId.isNotNullAndEmpty()) {
            mutableSymbolUpdateLiveData.postValue(SymbolUpdate(SymbolUpdate.UpdateType.SYMBOL_INFO, symbolManager.allSymbolsAsMap[symbolId]!!))
        }
    }

    /**
     * Any trading-sessions event re-reads the current symbol and posts it as TRADING_SESSIONS.
     */
    private fun handleTradingSessionsReceived(event: UpdatedTradingSessionsEvent) {
        if (symbolId.isNotNullAndEmpty()) {
            mutableSymbolUpdateLiveData.postValue(SymbolUpdate(SymbolUpdate.UpdateType.TRADING_SESSIONS, symbolManager.allSymbolsAsMap[symbolId]!!))
        }
    }
}
