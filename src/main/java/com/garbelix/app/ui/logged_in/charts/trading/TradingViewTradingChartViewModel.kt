/*
 * Feeds a trading chart screen by turning event-bus messages into LiveData and by holding the
 * defaults the chart starts with. Four bus subscriptions are opened in the constructor: one each
 * for symbol changes, application data refresh, application reload and tablet full-screen changes.
 * Their handlers only post values, so the view observes plain LiveData. The symbol, period and
 * volume defaults stay null until the suspend initialize() finishes. A login flag is shared
 * between the synchronized handlers, which run on computation threads, and
 * showAccountInformation(). All subscriptions are disposed in onCleared.
 */
package com.garbelix.app.ui.logged_in.charts.trading

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import atplatform.idl.ATPlatformMessages

import com.garbelix.app.constants.TabletFullScreenMode
import com.garbelix.app.io.events.ApplicationReloadedEvent
import com.garbelix.app.io.events.ChangeChartSymbolEvent
import com.garbelix.app.io.events.RefreshApplicationDataEvent
import com.garbelix.app.io.events.ShowHideTabletFullScreenModeEvent
import com.garbelix.app.io.extensions.StringExtensions.emptyOnNull
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.rx_bus.ChartRxBus
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.ChartManager
import com.garbelix.app.managers.SymbolManager

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

class TradingViewTradingChartViewModel @Inject constructor(
    val symbolManager: SymbolManager, val accountManager: AccountManager,
    val chartManager: ChartManager
) : ViewModel() {

    //Properties
    private val mutableNewChartSymbolLiveData: MutableLiveData<String> = MutableLiveData()
    private val mutableAccountStateLiveData: MutableLiveData<Boolean> = MutableLiveData()
    private val mutableChartFullScreenModeChangedLiveData: MutableLiveData<ChartFullScreenMode> =
        MutableLiveData<ChartFullScreenMode>()
    @Volatile
    private var shouldShowAccountInformation: Boolean = accountManager.isLoggedIn

    private var newChartSymbolSubscription: Disposable? = null
    private var refreshApplicationDataSubscription: Disposable? = null
    private var applicationReloadedSubscription: Disposable? = null
    private var closeFullScreenChartSubscription: Disposable? = null

    /**
     * These three are null until initialize() has completed, so readers must wait for it.
     */
    var defaultSymbolId: String? = null
    var defaultChartPeriod: ATPlatformMessages.HistoryQuotesPeriodProto? = null
    var defaultVolume: Double? = null

    //Init
    init {
        // Subscribing here means events that arrive before the view observes are still posted, and
        // LiveData hands the latest value to the first observer.
        setupListeners()
    }

    //Methods
    suspend fun initialize() {
        // Must run first: the period and volume lookups both depend on this id, and a null id goes
        // through emptyOnNull before the volume lookup.
        defaultSymbolId = chartManager.getDefaultChartSymbol()
        defaultChartPeriod = chartManager.getLastChartPeriodOrDefault(defaultSymbolId)
        defaultVolume = symbolManager.getLastFilledOrMinVolume(
            defaultSymbolId.emptyOnNull()
        ).toDouble()
    }

    fun canUseCache(): Boolean {
        val cache = chartManager.getLastChartCache()
        return cache.isNotNullAndEmpty()
    }

    fun changeSymbol(symbolId: String) {
        // postValue is used because callers include the io-thread bus handler; several posts made
        // before the main thread runs collapse into the last symbol.
        mutableNewChartSymbolLiveData.postValue(symbolId)
    }

    private fun setupListeners() {
        newChartSymbolSubscription?.dispose()
        newChartSymbolSubscription = ChartRxBus.listen(ChangeChartSymbolEvent::class.java)
            .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
            .subscribe { event: ChangeChartSymbolEvent ->
                handleNewChartSymbolReceived(
                    event
                )
            }

        // Refresh and reload events are handled on computation threads, which is why their
        // handlers are @Synchronized.
        refreshApplicationDataSubscription =
            GlobalRxBus.listen(RefreshApplicationDataEvent::class.java).observeOn(
                Schedulers.computation()
            ).subscribeOn(Schedulers.computation())
                .subscribe { event: RefreshApplicationDataEvent ->
                    handleRefreshApplicationData(
                        event
                    )
                }

        applicationReloadedSubscription =
            GlobalRxBus.listen(ApplicationReloadedEvent::class.java).observeOn(
                Schedulers.computation()
            ).subscribeOn(Schedulers.computation())
                .subscribe { event: ApplicationReloadedEvent ->
                    handleApplicationReloaded(
                        event
                    )
                }

        // Full-screen events are observed on the main thread, though the handler still uses
        // postValue.
        closeFullScreenChartSubscription =
            GlobalRxBus.listen(ShowHideTabletFullScreenModeEvent::class.java).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe { event: ShowHideTabletFullScreenModeEvent ->
                    handleShowHideTabletFullScreenMode(
                        event
                    )
                }
    }

    private fun handleNewChartSymbolReceived(event: ChangeChartSymbolEvent) {
        changeSymbol(event.symbolId)
    }

    /**
     * This shares the instance lock with handleApplicationReloaded, so one compare-then-set on the
     * flag cannot interleave with the other.
     */
    @Synchronized
    private fun handleRefreshApplicationData(event: RefreshApplicationDataEvent) {
        // Posts only on a real change. For example, if the flag is false and isLoggedIn is true,
        // the flag becomes true and true is posted; a repeat of the same event posts nothing.
        if (shouldShowAccountInformation != event.isLoggedIn) {
            shouldShowAccountInformation = event.isLoggedIn
            mutableAccountStateLiveData.postValue(shouldShowAccountInformation)
        }
    }

    @Synchronized
    private fun handleApplicationReloaded(event: ApplicationReloadedEvent) {
        if (shouldShowAccountInformation != event.isLoggedIn) {
            shouldShowAccountInformation = event.isLoggedIn
            mutableAccountStateLiveData.postValue(shouldShowAccountInformation)
        }
    }

    private fun handleShowHideTabletFullScreenMode(event: ShowHideTabletFullScreenModeEvent) {
        // A new wrapper is created on every event, so the same mode arriving twice is still
        // delivered as a distinct value.
        mutableChartFullScreenModeChangedLiveData.postValue(ChartFullScreenMode(event.fullScreenMode))
    }

    /**
     * Returns the flag as tracked from events, which can differ from isLoggedIn(), which reads
     * accountManager directly.
     */
    fun showAccountInformation(): Boolean {
        return shouldShowAccountInformation
    }

    fun isLoggedIn(): Boolean {
        return accountManager.isLoggedIn
    }

    override fun onCleared() {
        super.onCleared()
        clearListeners()
    }

    /**
     * Disposing stops bus callbacks from posting into this ViewModel once it is cleared.
     */
    private fun clearListeners() {
        applicationReloadedSubscription?.dispose()
        refreshApplicationDataSubscription?.dispose()
        newChartSymbolSubscription?.dispose()
        closeFullScreenChartSubscription?.dispose()
    }

    //Get/Set
    val newChartSymbolLiveData: LiveData<String>
        get() = mutableNewChartSymbolLiveData

    val chartFullScreenModeChangedLiveData: LiveData<ChartFullScreenMode>
        get() = mutableChartFullScreenModeChangedLiveData

    val accountStateLiveData: LiveData<Boolean>
        get() = mutableAccountStateLiveData

    class ChartFullScreenMode(val tabletFullScreenMode: TabletFullScreenMode)
}
