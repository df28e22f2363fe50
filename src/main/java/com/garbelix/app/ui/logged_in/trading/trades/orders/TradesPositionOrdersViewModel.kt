/*
 * Backs the trades screen's list of open positions. It builds LightStreamer close-order messages
 * for one position, for every tradable position, or for only the profitable or only the losing
 * ones, and also supplies their ids. Order and account events from the Rx buses are handled on the
 * computation scheduler and pushed into LiveData with postValue. After each event the trades list
 * and an AccountSummary of swap, commission and profit and loss are refreshed. Subscriptions are
 * started in init and must be disposed through clearListeners.
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garbelix.app.constants.TradeScreen
import com.garbelix.app.io.events.ActivatedOrderEvent
import com.garbelix.app.io.events.ClosedOrderEvent
import com.garbelix.app.io.events.DeletedOrderEvent
import com.garbelix.app.io.events.OpenedOrderEvent
import com.garbelix.app.io.events.UpdatedAccountEvent
import com.garbelix.app.io.events.UpdatedPositionOrdersEvent
import com.garbelix.app.io.ls.message.base.LightStreamerMessage
import com.garbelix.app.io.models.NewOrder
import com.garbelix.app.io.models.PositionOrdersWithProfitSign
import com.garbelix.app.io.models.Trades
import com.garbelix.app.io.rx_bus.AccountRxBus
import com.garbelix.app.io.rx_bus.OrderRxBus
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.OrderManager
import com.garbelix.app.managers.SubscribingManager
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.math.BigDecimal
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject

class TradesPositionOrdersViewModel @Inject constructor(
    orderManager: OrderManager,
    subscribingManager: SubscribingManager,
    accountManager: AccountManager,
) : TradesOrdersBaseViewModel(orderManager, subscribingManager, accountManager) {

    /**
     * The base class uses this grouped position list, and handleClosedOrderUpdate rebuilds the
     * screen's list from it after a close.
     */
    override fun getOrdersWithGroup(): CopyOnWriteArrayList<Trades> {
        return orderManager.getPositionOrdersWithGroup()
    }

    /**
     * Emits a new AccountSummary snapshot after every order or account event handled below.
     */
    private val accountSummaryLiveData: MutableLiveData<AccountSummary> = MutableLiveData()

    /**
     * Immutable snapshot of three account figures, built fresh each time rather than updated in
     * place.
     */
    class AccountSummary(val swap: BigDecimal, val commission: BigDecimal, val pnl: BigDecimal)

    /**
     * This runs after accountSummaryLiveData is initialised because it is declared above, so any
     * handler that fires straight away can post to it.
     */
    init {
        setupListeners()
    }

    /**
     * Returns null both for an id that is not an open position and for a close that was already
     * executed here. For example, an unknown id returns null without sending anything.
     */
    override fun removeOrder(orderId: Long, onlyGet: Boolean): LightStreamerMessage? {
        val order = orderManager.getPositionsOrder(orderId)
        if (order != null) {
            // With trade confirmation or onlyGet the message is handed back, else it is sent now
            return if (accountManager.account.isTradeConfirmationEnabled || onlyGet) {
                orderManager.createCloseOrderMessage(order.id, order.lots)
            } else {
                orderManager.createCloseOrderMessage(order.id, order.lots).executeNow()
                null
            }
        }
        return null
    }

    /**
     * Only builds the messages and never executes them. Each message closes an order's full lot
     * size, so five losing positions give five messages, and none gives an empty list.
     */
    fun closeAllWithProfitSign(isProfitable: Boolean, onlyGet: Boolean): List<LightStreamerMessage> {
        val positionOrdersWithProfitSign: PositionOrdersWithProfitSign = if (isProfitable) {
            orderManager.getPositionOrdersOnlyProfitable()
        } else {
            orderManager.getPositionOrdersOnlyLosing()
        }

        val ordersToClose = mutableListOf<LightStreamerMessage>()
        for (order in positionOrdersWithProfitSign.positionOrders) {
            ordersToClose.add(
                orderManager.createCloseOrderMessage(order.id, order.lots)
            )
        }

        return ordersToClose
    }

    /**
     * Returns the lightstreamer messages to close all tradable positions
     *
     * @return the collection of close order messages
     */
    fun closeAll(onlyGet: Boolean): List<LightStreamerMessage> {
        val ordersToClose = mutableListOf<LightStreamerMessage>()
        // Iterates only the tradable positions, a narrower set than positionOrders, which
        // getAllOrderIds reads.
        for (order in orderManager.getPositionOrdersOnlyTradable()) {
            ordersToClose.add(
                orderManager.createCloseOrderMessage(order.id, order.lots)
            )
        }

        return ordersToClose
    }

    private var closedOrderSubscription: Disposable? = null
    private var updatedPositionOrdersSubscription: Disposable? = null
    private var accountUpdateSubscription: Disposable? = null

    /**
     * The three streams are added to the base class listeners, and each is kept in a field so
     * clearListeners can dispose it.
     */
    override fun setupListeners() {
        super.setupListeners()
        // Handlers run off the main thread, which is why every update goes through postValue
        // rather than setValue.
        closedOrderSubscription = OrderRxBus.listen(ClosedOrderEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe {
                handleClosedOrderUpdate(it)
            }

        updatedPositionOrdersSubscription = OrderRxBus.listen(UpdatedPositionOrdersEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe {
                handleUpdatedPositionOrdersUpdate(it)
            }

        accountUpdateSubscription = AccountRxBus.listen(UpdatedAccountEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe {
                handleAccountUpdate(it)
            }
    }

    /**
     * Disposes the base listeners first, then the three subscriptions created in setupListeners;
     * the null-safe calls skip any that were never assigned.
     */
    override fun clearListeners() {
        super.clearListeners()
        closedOrderSubscription?.dispose()
        updatedPositionOrdersSubscription?.dispose()
        accountUpdateSubscription?.dispose()
    }

    private fun handleClosedOrderUpdate(updateEvent: ClosedOrderEvent) {
        // The list is re-read from the manager, and the flag is taken from whether the closed
        // order was a position.
        tradesListLiveData.postValue(TradesListAction(getOrdersWithGroup(), updateEvent.order.isPosition))

        accountSummaryLiveData.postValue(AccountSummary(accountManager.account.swap, accountManager.account.commissions, accountManager.account.profitAndLoss))
    }

    private fun handleUpdatedPositionOrdersUpdate(updateEvent: UpdatedPositionOrdersEvent) {
        // This event only concerns positions, so the flag is always true here.
        tradesListLiveData.postValue(TradesListAction(orderManager.getPositionOrdersWithGroup(), true))

        accountSummaryLiveData.postValue(AccountSummary(accountManager.account.swap, accountManager.account.commissions, accountManager.account.profitAndLoss))
    }

    override fun handleActivatedOrderUpdate(updateEvent: ActivatedOrderEvent) {
        // The base class updates the list first; the summary is then re-read because opening a
        // position changes the account figures.
        super.handleActivatedOrderUpdate(updateEvent)

        accountSummaryLiveData.postValue(AccountSummary(accountManager.account.swap, accountManager.account.commissions, accountManager.account.profitAndLoss))

    }

    override fun handleOpenedOrderUpdate(updateEvent: OpenedOrderEvent) {
        super.handleOpenedOrderUpdate(updateEvent)

        accountSummaryLiveData.postValue(AccountSummary(accountManager.account.swap, accountManager.account.commissions, accountManager.account.profitAndLoss))
    }

    override fun handleDeletedOrderUpdate(updateEvent: DeletedOrderEvent) {
        super.handleDeletedOrderUpdate(updateEvent)

        accountSummaryLiveData.postValue(AccountSummary(accountManager.account.swap, accountManager.account.commissions, accountManager.account.profitAndLoss))
    }

    /**
     * Uses the account carried by the event instead of reading accountManager, so the summary
     * matches that update.
     */
    private fun handleAccountUpdate(updateEvent: UpdatedAccountEvent) {
        accountSummaryLiveData.postValue(AccountSummary(updateEvent.account.swap, updateEvent.account.commissions, updateEvent.account.profitAndLoss))
    }

    /**
     * Covers every position order, including ones closeAll would skip because they are not
     * tradable.
     */
    fun getAllOrderIds(): LongArray {
        return orderManager.positionOrders.map { it.id }.toLongArray()
    }

    fun getAllProfitableOrderIds(): LongArray {
        return orderManager.getPositionOrdersOnlyProfitable().positionOrders.map { it.id }.toLongArray()
    }

    fun getAllLosingOrderIds(): LongArray {
        return orderManager.getPositionOrdersOnlyLosing().positionOrders.map { it.id }.toLongArray()
    }

    /**
     * Synchronous read for callers that need figures before the LiveData has emitted anything.
     */
    fun getAccountSummary(): AccountSummary {
        return AccountSummary(accountManager.account.swap, accountManager.account.commissions, accountManager.account.profitAndLoss)
    }

    /**
     * An id that is not found still yields a NewOrder with only orderId and the trades screen set,
     * while its symbol, digits, volume and type are left at their defaults.
     */
    fun getZenviaTradingChatNewOrder(orderId: Long): NewOrder {
        val newOrder = NewOrder()
        newOrder.orderId = orderId

        newOrder.tradeScreen = TradeScreen.TRADES
        val foundOrder = orderManager.get(orderId)
        if (foundOrder != null) {
            newOrder.symbolId = foundOrder.symbolId
            newOrder.symbolDigits = foundOrder.symbol!!.digits
            newOrder.volume = foundOrder.lots
            newOrder.orderType = foundOrder.orderType
        }

        return newOrder
    }

    /**
     * Exposed as read-only LiveData so only this class can post summaries.
     */
    fun getAccountSummaryLiveData(): LiveData<AccountSummary> = accountSummaryLiveData
}
