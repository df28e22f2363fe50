/*
 * Keeps the trade-history screen's filter state and turns the history manager's position orders,
 * pending orders and account balance operations into one filtered, sorted list for the UI. Order
 * and history bus events arrive on computation threads; each event rebuilds the list with
 * getFilteredList, which also recomputes the HistorySummary totals, and posts the result to
 * LiveData. requestHistory asks the manager for a time range worked out from the selected time
 * frame. Subscriptions open in init and are disposed in onCleared, and the handlers and list
 * building share this instance's lock.
 */
package com.garbelix.app.ui.logged_in.trading.trades.history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import atplatform.idl.ATPlatformMessages.BalanceChangeTypeProto

import com.garbelix.app.constants.Config
import com.garbelix.app.io.events.CanceledOrderEvent
import com.garbelix.app.io.events.ClosedOrderEvent
import com.garbelix.app.io.events.DeletedOrderEvent
import com.garbelix.app.io.events.UpdatedHistoryAccountBalanceOperationsEvent
import com.garbelix.app.io.events.UpdatedHistoryPendingOrdersEvent
import com.garbelix.app.io.events.UpdatedHistoryPositionOrdersEvent
import com.garbelix.app.io.events.UpdatedPendingOrdersEvent
import com.garbelix.app.io.events.UpdatedPositionOrdersEvent
import com.garbelix.app.io.extensions.DateTimeExtensions.removeAllAfterDay
import com.garbelix.app.io.extensions.DateTimeExtensions.removeAllAfterDayAddToEndOfDay
import com.garbelix.app.io.models.History
import com.garbelix.app.io.rx_bus.HistoryRxBus
import com.garbelix.app.io.rx_bus.OrderRxBus
import com.garbelix.app.managers.HistoryManager
import com.garbelix.app.ui.logged_in.dialogs.trades_history_view_items.TradesHistoryViewItemsBottomSheetDialogFragment.TimeFrame
import com.garbelix.app.utils.ServerDateTime

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.math.BigDecimal
import java.util.concurrent.ConcurrentSkipListSet

import javax.inject.Inject

class TradesHistoryViewModel @Inject constructor(
    val historyManager: HistoryManager
) : ViewModel() {

    /**
     * Only read by the CUSTOM branch of fromTo, where they pass through getServerDateFormatTime;
     * both stay 0 until the setters run.
     */
    private var startDate: Long = 0L
    private var endDate: Long = 0L
    private var selectedTimeFrame: TimeFrame = Config.DEFAULT_TRADES_HISTORY_FILTER_BY_TIME_FRAME
    /**
     * All three categories start enabled, so with an ALL_TIME frame hasFilter starts out false.
     */
    private var isPositionsChecked = true
    private var isOrdersChecked = true
    private var isBalanceOperationsChecked = true

    fun getStartDate(): Long {
        return startDate
    }

    fun setStartDate(startDate: Long) {
        this.startDate = startDate
    }

    fun getEndDate(): Long {
        return endDate
    }

    fun setEndDate(endDate: Long) {
        this.endDate = endDate
    }

    fun getSelectedTimeFrame(): TimeFrame {
        return selectedTimeFrame
    }

    fun setSelectedTimeFrame(selectedTimeFrame: TimeFrame) {
        this.selectedTimeFrame = selectedTimeFrame
    }

    fun isPositionsChecked(): Boolean {
        return isPositionsChecked
    }

    fun setPositionsChecked(positionsChecked: Boolean) {
        isPositionsChecked = positionsChecked
    }

    fun isOrdersChecked(): Boolean {
        return isOrdersChecked
    }

    fun setOrdersChecked(ordersChecked: Boolean) {
        isOrdersChecked = ordersChecked
    }

    fun isBalanceOperationsChecked(): Boolean {
        return isBalanceOperationsChecked
    }

    fun setBalanceOperationsChecked(balanceOperationsChecked: Boolean) {
        isBalanceOperationsChecked = balanceOperationsChecked
    }

    /**
     * Running totals over the last filtered list; each field starts at zero so an empty list gives
     * an all-zero summary.
     */
    class HistorySummary(
        val deposit: BigDecimal = BigDecimal.ZERO,
        val withdrawal: BigDecimal = BigDecimal.ZERO,
        val swap: BigDecimal = BigDecimal.ZERO,
        val commission: BigDecimal = BigDecimal.ZERO,
        val pnl: BigDecimal = BigDecimal.ZERO,
        val tax: BigDecimal = BigDecimal.ZERO
    )

    /**
     * Written by getFilteredList on computation threads while holding the lock, but read here
     * without it, so volatile makes a newly built summary visible to the reading thread.
     */
    @Volatile
    private var historySummary = HistorySummary()

    fun getHistorySummary(): HistorySummary {
        return historySummary
    }

    /**
     * Public overload that replaces the summary outright; the private overload taking a list
     * derives it from history items instead.
     */
    fun setHistorySummary(historySummary: HistorySummary) {
        this.historySummary = historySummary
    }

    class TradesHistoryListAction(
        val list: List<History>
    )

    /**
     * Filled with postValue because every writer runs off the main thread; if several posts land
     * before the main thread runs, LiveData delivers only the last one.
     */
    private val historyListLiveData = MutableLiveData<TradesHistoryListAction>()
    fun getHistoryListLiveData(): LiveData<TradesHistoryListAction> = historyListLiveData

    /**
     * Set only by the cancel, close and delete handlers; read and reset by
     * getIsNewHistoryItemAdded under the same lock, so a set is never lost between the read and
     * the reset.
     */
    private var isNewHistoryItemAdded = false

    // Returns the flag and resets it
    @Synchronized
    fun getIsNewHistoryItemAdded(): Boolean {
        val res = isNewHistoryItemAdded
        isNewHistoryItemAdded = false
        return res
    }

    /**
     * True when any category is unchecked or the frame is anything other than ALL_TIME.
     */
    fun hasFilter(): Boolean {
        return !isPositionsChecked || !isOrdersChecked || !isBalanceOperationsChecked || selectedTimeFrame != TimeFrame.ALL_TIME
    }

    /**
     * Decides whether getFilteredList filters items by time at all; comparing ordinals gives the
     * same result as comparing the enum values.
     */
    private fun hasActiveTimeFilter(): Boolean {
        return selectedTimeFrame.ordinal != TimeFrame.ALL_TIME.ordinal
    }

    /**
     * Uses the same range as the local time filter, so the fetched span and the displayed span
     * agree for the current frame.
     */
    fun requestHistory() {
        val (from: Long, to: Long) = fromTo()
        historyManager.getHistory(
            from,
            to
        )
    }

    /**
     * Builds a new ServerDateTime for each bound, so each call reflects the server time at that
     * moment. Preset frames end at the current server time with seconds. TODAY starts at the
     * current server time passed through removeAllAfterDay. LAST_7_DAYS and LAST_30_DAYS take that
     * same value and move it back seven days or one calendar month.
     */
    private fun fromTo(): Pair<Long, Long> {
        val from: Long
        val to: Long
        when (selectedTimeFrame) {
            TimeFrame.ALL_TIME -> {
                from = 0L
                to = ServerDateTime().currentServerDateTimeWithSeconds.millis
            }
            TimeFrame.TODAY -> {
                from =
                    ServerDateTime().getCurrentServerDateTime().removeAllAfterDay().millis
                to = ServerDateTime().currentServerDateTimeWithSeconds.millis
            }
            TimeFrame.LAST_7_DAYS -> {
                from =
                    ServerDateTime().getCurrentServerDateTime().removeAllAfterDay().minusDays(7)
                        .millis
                to = ServerDateTime().currentServerDateTimeWithSeconds.millis
            }
            TimeFrame.LAST_30_DAYS -> {
                from =
                    ServerDateTime().getCurrentServerDateTime().removeAllAfterDay().minusMonths(1)
                        .millis
                to = ServerDateTime().currentServerDateTimeWithSeconds.millis
            }
            // The end date goes through removeAllAfterDayAddToEndOfDay rather than
            // removeAllAfterDay, so items later on the chosen end day still pass the inclusive
            // check.
            TimeFrame.CUSTOM -> {
                from = ServerDateTime().getServerDateFormatTime(startDate).removeAllAfterDay().millis
                to = ServerDateTime().getServerDateFormatTime(endDate).removeAllAfterDayAddToEndOfDay().millis
            }
        }
        return Pair(from, to)
    }

    /**
     * Disposes every bus subscription so no handler posts into this ViewModel after it is cleared.
     */
    override fun onCleared() {
        super.onCleared()

        clearListeners()
    }

    /**
     * Null until setupListeners assigns them; clearListeners skips nulls through safe calls.
     */
    private var canceledOrderSubscription: Disposable? = null
    private var closedOrderSubscription: Disposable? = null
    private var deletedOrderSubscription: Disposable? = null
    private var updatedPositionOrdersSubscription: Disposable? = null
    private var updatedPendingOrdersSubscription: Disposable? = null
    private var updatedHistoryAccountBalanceOperationsSubscription: Disposable? = null
    private var updatedHistoryPendingOrdersSubscription: Disposable? = null
    private var updatedHistoryPositionOrdersSubscription: Disposable? = null

    /**
     * Must stay below the subscription fields, because Kotlin runs property initializers and init
     * blocks in declaration order: placed above them, the later null initializers would overwrite
     * the new Disposables and onCleared could not dispose them.
     */
    init {

        setupListeners()
    }

    /**
     * Running clearListeners first means a repeated call replaces each subscription instead of
     * adding a second handler for the same event.
     */
    private fun setupListeners() {
        // Explicitly clear everything first
        clearListeners()

        // Both subscribeOn and observeOn use the computation scheduler, so handlers run on pool
        // threads; this is why they are synchronized and post rather than set LiveData values.
        canceledOrderSubscription =
            OrderRxBus.listen(CanceledOrderEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe { event: CanceledOrderEvent ->
                    handleCanceledOrderUpdate(
                        event
                    )
                }

        closedOrderSubscription =
            OrderRxBus.listen(ClosedOrderEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe { event: ClosedOrderEvent ->
                    handleClosedOrderUpdate(
                        event
                    )
                }

        deletedOrderSubscription =
            OrderRxBus.listen(DeletedOrderEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe { event: DeletedOrderEvent ->
                    handleDeletedOrderUpdate(
                        event
                    )
                }

        updatedPositionOrdersSubscription =
            OrderRxBus.listen(UpdatedPositionOrdersEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe { event: UpdatedPositionOrdersEvent ->
                    handleUpdatedPositionOrdersUpdate(
                        event
                    )
                }

        updatedPendingOrdersSubscription =
            OrderRxBus.listen(UpdatedPendingOrdersEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe { event: UpdatedPendingOrdersEvent ->
                    handleUpdatedPendingOrdersUpdate(
                        event
                    )
                }

        updatedHistoryAccountBalanceOperationsSubscription =
            HistoryRxBus.listen(UpdatedHistoryAccountBalanceOperationsEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe { event: UpdatedHistoryAccountBalanceOperationsEvent ->
                    handleUpdatedHistoryAccountBalanceOperationsUpdate(
                        event
                    )
                }

        updatedHistoryPendingOrdersSubscription =
            HistoryRxBus.listen(UpdatedHistoryPendingOrdersEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe { event: UpdatedHistoryPendingOrdersEvent ->
                    handleUpdatedHistoryPendingOrdersUpdate(
                        event
                    )
                }

        updatedHistoryPositionOrdersSubscription =
            HistoryRxBus.listen(UpdatedHistoryPositionOrdersEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe { event: UpdatedHistoryPositionOrdersEvent ->
                    handleUpdatedHistoryPositionOrdersUpdate(
                        event
                    )
                }
    }

    /**
     * The event's contents are ignored; a cancel, close or delete only marks that a new history
     * item arrived and then rebuilds the whole list.
     */
    @Synchronized
    private fun handleCanceledOrderUpdate(event: CanceledOrderEvent) {
        isNewHistoryItemAdded = true
        historyListLiveData.postValue(TradesHistoryListAction(getFilteredList()))
    }

    @Synchronized
    private fun handleClosedOrderUpdate(event: ClosedOrderEvent) {
        isNewHistoryItemAdded = true
        historyListLiveData.postValue(TradesHistoryListAction(getFilteredList()))
    }

    @Synchronized
    private fun handleDeletedOrderUpdate(event: DeletedOrderEvent) {
        isNewHistoryItemAdded = true
        historyListLiveData.postValue(TradesHistoryListAction(getFilteredList()))
    }

    /**
     * Unlike the cancel, close and delete handlers, updates only rebuild and repost the list and
     * leave the new-item flag untouched.
     */
    @Synchronized
    private fun handleUpdatedPositionOrdersUpdate(event: UpdatedPositionOrdersEvent) {
        historyListLiveData.postValue(TradesHistoryListAction(getFilteredList()))
    }

    @Synchronized
    private fun handleUpdatedPendingOrdersUpdate(event: UpdatedPendingOrdersEvent) {
        historyListLiveData.postValue(TradesHistoryListAction(getFilteredList()))
    }

    /**
     * Fires from HistoryRxBus rather than OrderRxBus; like the other handlers, it rebuilds the
     * list from the manager's current collections.
     */
    @Synchronized
    private fun handleUpdatedHistoryAccountBalanceOperationsUpdate(event: UpdatedHistoryAccountBalanceOperationsEvent) {
        historyListLiveData.postValue(TradesHistoryListAction(getFilteredList()))
    }

    @Synchronized
    private fun handleUpdatedHistoryPendingOrdersUpdate(event: UpdatedHistoryPendingOrdersEvent) {
        historyListLiveData.postValue(TradesHistoryListAction(getFilteredList()))
    }

    @Synchronized
    private fun handleUpdatedHistoryPositionOrdersUpdate(event: UpdatedHistoryPositionOrdersEvent) {
        historyListLiveData.postValue(TradesHistoryListAction(getFilteredList()))
    }

    /**
     * Disposes but does not null the fields; a second dispose on an already disposed subscription
     * does nothing.
     */
    private fun clearListeners() {
        canceledOrderSubscription?.dispose()
        closedOrderSubscription?.dispose()
        deletedOrderSubscription?.dispose()
        updatedPositionOrdersSubscription?.dispose()
        updatedPendingOrdersSubscription?.dispose()
        updatedHistoryAccountBalanceOperationsSubscription?.dispose()
        updatedHistoryPendingOrdersSubscription?.dispose()
        updatedHistoryPositionOrdersSubscription?.dispose()
    }

    /**
     * Reposts the list using the current filters, so a caller changes the frame, dates or
     * checkboxes first and then calls this.
     */
    @Synchronized
    fun updateFilteredItems() {
        historyListLiveData.postValue(TradesHistoryListAction(getFilteredList()))
    }

    /**
     * Callable from the synchronized handlers because JVM monitors are reentrant. The skip-list
     * set orders items by historyManager.historyComparator and keeps only one of any items that
     * compare as 0, so duplicates across the three collections collapse. Each enabled category is
     * filtered separately, and the time check recomputes fromTo for every item.
     */
    @Synchronized
    fun getFilteredList(): List<History> {
        val filteredList: ConcurrentSkipListSet<History> =
            ConcurrentSkipListSet(historyManager.historyComparator)

        if (isPositionsChecked) {
            // add history of positions, filtered if necessary
            val listToAddToFiltered =
                historyManager.positionOrders.filter { history: History ->

                    if (hasActiveTimeFilter()) filterBySelectedTimeFrame(history) else true

                }
            // add data
            filteredList.addAll(listToAddToFiltered)
        }
        if (isOrdersChecked) {
            // add history of orders, filtered if necessary
            val listToAddToFiltered =
                historyManager.pendingOrders.filter { history: History ->

                    if (hasActiveTimeFilter()) filterBySelectedTimeFrame(history) else true

                }
            // add data
            filteredList.addAll(listToAddToFiltered)
        }
        if (isBalanceOperationsChecked) {
            // add history of account balance operation, filtered if necessary
            val listToAddToFiltered =
                historyManager.accountBalanceOperations.filter { history: History ->

                    if (hasActiveTimeFilter()) filterBySelectedTimeFrame(history) else true

                }
            // add data
            filteredList.addAll(listToAddToFiltered)
        }

        // Taking a snapshot before summing means the totals describe exactly the list that is
        // returned and posted.
        val list = filteredList.toList()
        setHistorySummary(list)
        return list
    }

    /**
     * The range is rebuilt per item, so with preset frames the upper bound can move forward while
     * one list is being filtered.
     */
    private fun filterBySelectedTimeFrame(history: History): Boolean {
        val (from: Long, to: Long) = fromTo()
        // Both bounds zero means no range, and every item passes.
        if (from == 0L && to == 0L) {
            return true
        }

        // Orders are matched by close time, and everything else by the balance operation's time;
        // the non-null assertion relies on the matching field being set for each kind.
        return if (history.isOrder) {
            isInRangeInclusive(history.historyOrder!!.closeTimeTimestamp, from, to)
        } else {
            isInRangeInclusive(history.historyAccountBalanceOperation!!.timeTimestamp, from, to)
        }
    }

    /**
     * Equivalent to from <= value <= to. With from=100 and to=200, the values 100, 150 and 200
     * pass and 201 fails; if from exceeds to, only a value equal to one of the bounds passes.
     */
    private fun isInRangeInclusive(valueToCheck: Long, from: Long, to: Long): Boolean{
        return (from < valueToCheck && valueToCheck < to) || valueToCheck == from || valueToCheck == to
    }

    /**
     * Orders add their pnl, swap and commission. Balance operations add their amount to deposit,
     * withdrawal or tax by change type, and other change types add nothing. The two checks are
     * independent, so an item flagged as both counts in both groups. Amounts are added as stored:
     * an admin deposit of 100 and a client deposit of 50 give a deposit of 150.
     */
    private fun setHistorySummary(list: List<History>) {
        var deposit = BigDecimal.ZERO
        var withdrawal = BigDecimal.ZERO
        var swap = BigDecimal.ZERO
        var commission = BigDecimal.ZERO
        var pnl = BigDecimal.ZERO
        var tax = BigDecimal.ZERO

        if(list.isNotEmpty()) {
            list.forEach { history: History ->
                if (history.isOrder) {
                    pnl = pnl.add(history.historyOrder!!.pnl)
                    swap = swap.add(history.historyOrder!!.swap)
                    commission = commission.add(history.historyOrder!!.commission)
                }
                if (history.isBalanceOperation) {
                    when (history.historyAccountBalanceOperation!!.balanceChangeType) {

                        BalanceChangeTypeProto.ADMIN_DEPOSIT -> {
                            deposit = deposit.add(history.historyAccountBalanceOperation!!.amount)
                        }
                        BalanceChangeTypeProto.ADMIN_WITHDRAWAL -> {
                            withdrawal = withdrawal.add(history.historyAccountBalanceOperation!!.amount)
                        }
                        BalanceChangeTypeProto.CLIENT_DEPOSIT -> {
                            deposit = deposit.add(history.historyAccountBalanceOperation!!.amount)
                        }
                        BalanceChangeTypeProto.CLIENT_WITHDRAWAL -> {
                            withdrawal = withdrawal.add(history.historyAccountBalanceOperation!!.amount)
                        }
                        BalanceChangeTypeProto.TAX -> {
                            tax = tax.add(history.historyAccountBalanceOperation!!.amount)
                        }
                        else -> {

                        }
                    }
                }
            }
        }

        // A single reference write to the volatile field, so a reader sees either the old summary
        // or the complete new one.
        historySummary = HistorySummary(
            deposit, withdrawal, swap, commission, pnl, tax
        )
    }
}
