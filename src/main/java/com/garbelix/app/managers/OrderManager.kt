/*
 * Keeps the app's local copy of the account's open positions and pending orders in two id-keyed
 * sets, and keeps it in step with server notifications. setupListeners, run from init, attaches
 * one RxJava subscription per notification type on the computation scheduler. Each handler edits
 * the sets, refreshes account totals and the symbol's has-orders flag, shows a success
 * notification unless the change came from an admin transaction, and reposts a higher-level event
 * on OrderRxBus. The create*Message methods record outgoing message ids so a later error can be
 * tied back to an order request, and requestMarginRequirementCheck fills in a price per trade
 * screen and remembers which screen asked. Close, cancel and delete handlers record order ids in
 * lastClosedOrdersIds, and the open and update handlers skip those ids under the same lock, so a
 * late notification cannot bring a finished order back.
 */
package com.garbelix.app.managers

import atplatform.idl.ATPlatformCommon.ErrorCodeProto
import atplatform.idl.ATPlatformCommon.OrderTransactionTypeProto
import atplatform.idl.ATPlatformMessages.OrderNotificationProto
import atplatform.idl.ATPlatformMessages.OrderProto
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.constants.TradeScreen
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.db.last_traded_symbols.LastTradedSymbol
import com.garbelix.app.io.events.ActivatedOrderEvent
import com.garbelix.app.io.events.CanceledOrderEvent
import com.garbelix.app.io.events.ClosedOrderEvent
import com.garbelix.app.io.events.DeletedOrderEvent
import com.garbelix.app.io.events.EnableProgressiveTrailingStopEvent
import com.garbelix.app.io.events.EnablePullbackEntryEvent
import com.garbelix.app.io.events.InvalidOrderStateEvent
import com.garbelix.app.io.events.OpenedOrderEvent
import com.garbelix.app.io.events.OrderNewModifyCloseErrorEvent
import com.garbelix.app.io.events.UpdatedPendingOrdersEvent
import com.garbelix.app.io.events.UpdatedPositionOrdersEvent
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToLots
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPnl
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPrice
import com.garbelix.app.io.extensions.BigDecimalExtensions.toNumberString
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.extensions.ThreadSafeAndListExtensions.subListSafe
import com.garbelix.app.io.ls.events.ActivateOrderNotificationMessageEvent
import com.garbelix.app.io.ls.events.CancelOrderNotificationMessageEvent
import com.garbelix.app.io.ls.events.CloseOrderNotificationMessageEvent
import com.garbelix.app.io.ls.events.DeleteOrderNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetOpenedOrdersForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.MarginRequirementCheckNotificationMessageEvent
import com.garbelix.app.io.ls.events.MarginRequirementCheckReceivedEvent
import com.garbelix.app.io.ls.events.OpenOrderNotificationMessageEvent
import com.garbelix.app.io.ls.events.UpdateOrderNotificationMessageEvent
import com.garbelix.app.io.ls.events.base.ErrorNotificationMessageEvent
import com.garbelix.app.io.ls.message.initialization.GetOpenedOrdersForAccountMessage
import com.garbelix.app.io.ls.message.margin.MarginRequirementCheckMessage
import com.garbelix.app.io.ls.message.orders.CancelOrderMessage
import com.garbelix.app.io.ls.message.orders.CloseByOrderMessage
import com.garbelix.app.io.ls.message.orders.CloseOrderMessage
import com.garbelix.app.io.ls.message.orders.ModifyOrderMessage
import com.garbelix.app.io.ls.message.orders.NetAllOrdersMessage
import com.garbelix.app.io.ls.message.orders.OpenOrderMessage
import com.garbelix.app.io.ls.message.orders.PartialCloseOrderMessage
import com.garbelix.app.io.models.NewOrder
import com.garbelix.app.io.models.Order
import com.garbelix.app.io.models.PositionOrdersWithProfitSign
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.io.models.Trades
import com.garbelix.app.io.rx_bus.AccountRxBus
import com.garbelix.app.io.rx_bus.LightStreamerRxBus
import com.garbelix.app.io.rx_bus.OrderRxBus
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.utils.ResourcesProvider
import dagger.hilt.android.EntryPointAccessors
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.math.BigDecimal
import java.util.Collections
import java.util.NoSuchElementException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListSet
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handlers run on RxJava computation threads, so several may run at once. That is why the order
 * sets are concurrent and the single-order open, update, cancel, delete and close paths serialise
 * on lastClosedOrdersIds. The open and update paths also take netAllServerOrderLock, always before
 * the closed-ids lock.
 */
class OrderManager : BaseManager() {
  /**
   * Collaborators are fetched lazily from the Hilt entry point on first use rather than at
   * construction, so creating this manager does not resolve them; init only attaches listeners.
   * The fields below follow the same pattern.
   */
  val accountManager by lazy {
    EntryPointAccessors.fromApplication(
      ActivTraderApplication.instance.applicationContext,
      ManagersEntryPoints.OrderManagerEntryPoint::class.java
    ).accountManager
  }
  val accountCacheManager by lazy {
    EntryPointAccessors.fromApplication(
      ActivTraderApplication.instance.applicationContext,
      ManagersEntryPoints.OrderManagerEntryPoint::class.java
    ).accountCacheManager
  }
  val symbolManager by lazy {
    EntryPointAccessors.fromApplication(
      ActivTraderApplication.instance.applicationContext,
      ManagersEntryPoints.OrderManagerEntryPoint::class.java
    ).symbolManager
  }
  val lightStreamerManager by lazy {
    EntryPointAccessors.fromApplication(
      ActivTraderApplication.instance.applicationContext,
      ManagersEntryPoints.OrderManagerEntryPoint::class.java
    ).lightStreamerManager
  }
  val subscribingManager by lazy {
    EntryPointAccessors.fromApplication(
      ActivTraderApplication.instance.applicationContext,
      ManagersEntryPoints.OrderManagerEntryPoint::class.java
    ).subscribingManager
  }
  val lastTradedSymbolsRepository by lazy {
    EntryPointAccessors.fromApplication(
      ActivTraderApplication.instance.applicationContext,
      ManagersEntryPoints.OrderManagerEntryPoint::class.java
    ).lastTradedSymbolsRepository
  }
  /**
   * Unlike the fields above, this one is taken from AccountManagerEntryPoint.
   */
  val accountInitializeManager by lazy {
    EntryPointAccessors.fromApplication(
      ActivTraderApplication.instance.applicationContext,
      ManagersEntryPoints.AccountManagerEntryPoint::class.java
    ).accountInitializeManager
  }

  /**
   * One handle per bus subscription. setupListeners replaces a handle only when it is null or
   * disposed, so repeated calls never stack duplicate listeners.
   */
  private var getOpenedOrdersSubscription: Disposable? = null
  private var openOrderSubscription: Disposable? = null
  private var updateOrderSubscription: Disposable? = null
  private var activateOrderSubscription: Disposable? = null
  private var cancelOrderSubscription: Disposable? = null
  private var deleteOrderSubscription: Disposable? = null
  private var closeOrderSubscription: Disposable? = null
  private var marginRequirementCheckSubscription: Disposable? = null
  private var errorSubscription: Disposable? = null

  /**
   * Ids of order messages built by the create*Message methods, kept in descending order so the
   * trimming in addRemoveToOrdersRequestId keeps the 700 largest. handleErrorReceived checks
   * membership here to decide whether an error belongs to an order request.
   */
  private val ordersRequestId: MutableSet<Int> =
    Collections.synchronizedSortedSet(ConcurrentSkipListSet<Int>(compareByDescending { it }))
  /**
   * Ids of orders that were closed, cancelled or deleted; the open and update handlers ignore
   * notifications for these ids. The wrapper object is also the monitor for the synchronized
   * blocks in the handlers, and Collections.synchronizedSortedSet uses the wrapper itself as its
   * mutex, so those blocks also exclude the wrapper's own synchronized calls from other threads.
   */
  private val lastClosedOrdersIds: MutableSet<Long> =
    Collections.synchronizedSortedSet(ConcurrentSkipListSet<Long>(compareByDescending { it }))

  /**
   * Set to true by updateAccount after every single-order notification; nothing in this class sets
   * it back to false.
   */
  var hasChangesToSaveInCache = false
  /**
   * Maps the message id of each sent margin check to the screen that asked for it. The entry is
   * removed when a reply with that id arrives.
   */
  val sentMarginCheckRequests: MutableMap<Int, TradeScreen> = ConcurrentHashMap()
  /**
   * Orders compare by id only, descending, so the sets below treat two Order objects with the same
   * id as one element. Adding a second object with an existing id is a no-op, remove drops
   * whatever element has that id, and iteration yields the highest id first.
   */
  private val orderComparator: Comparator<Order> = compareByDescending { it.id }
  val positionOrders: MutableSet<Order> = ConcurrentSkipListSet(orderComparator)
  /**
   * Orders not yet activated; handleActivatedOrderReceived moves entries from here to
   * positionOrders.
   */
  val pendingOrders: MutableSet<Order> = ConcurrentSkipListSet(orderComparator)

  init {
    // Listeners are attached as soon as the manager is constructed.
    setupListeners()
  }

  /**
   * Both return header-plus-order rows as built by getGroupedOrders.
   */
  fun getPositionOrdersWithGroup() = getGroupedOrders(positionOrders)
  fun getPendingOrdersWithGroup() = getGroupedOrders(pendingOrders)
  /**
   * Both skip non-tradable symbols, and an order whose PnL is exactly zero appears in neither
   * list.
   */
  fun getPositionOrdersOnlyProfitable() = getPositionOrdersWithProfitSign(true)
  fun getPositionOrdersOnlyLosing() = getPositionOrdersWithProfitSign(false)
  fun getPositionOrdersOnlyTradable() = positionOrders.filter { it.symbol.canDoTradeActions(true) }
  /**
   * Merges both sets into one id-sorted set, takes the five highest ids through subListSafe and
   * groups only those. Because the merged set compares by id, a position and a pending order
   * sharing an id appear once. Example: pending 9 and 7 plus positions 8, 6, 5 and 2 give 9, 8, 7,
   * 6 and 5.
   */
  fun getLastFivePositionAndPendingOrdersWithGroup(): CopyOnWriteArrayList<Trades> {
    val ordersMix = ConcurrentSkipListSet<Order>(orderComparator)
    ordersMix.addAll(pendingOrders)
    ordersMix.addAll(positionOrders)
    // An empty mix returns an empty list without grouping.
    return if (ordersMix.isEmpty())
      CopyOnWriteArrayList()
    else
      getGroupedOrders(ordersMix.toList().subListSafe(0, 5).toSet())
  }

  /**
   * Total of both set sizes.
   */
  fun getCount() = try {
    positionOrders.size + pendingOrders.size
  } catch (exception: Exception) {
    // Returns 0 if reading the sizes fails.
    0
  }

  /**
   * Sorts by symbol id ascending, then order id descending, and emits a header row each time the
   * symbol id changes (compared ignoring case), followed by one row per order. The row just before
   * each new header, which is the last order of the previous group, and the final row get isLast =
   * true. Example: A#5, A#3, B#7 becomes [header A, A#5, A#3 last, header B, B#7 last].
   */
  private fun getGroupedOrders(orders: Set<Order>): CopyOnWriteArrayList<Trades> {
    val trades = CopyOnWriteArrayList<Trades>()
    var previousOrder: Order? = null

    orders.sortedWith(compareBy<Order> { it.symbolId }.thenByDescending { it.id })
      .forEachIndexed { index, order ->
        if (previousOrder == null || !previousOrder?.symbolId.equals(order.symbolId, true)) {
          trades.add(Trades(symbolId = order.symbolId, symbolDescription = order.symbol.description))
          previousOrder = order
          // index > 0 means a previous group exists; at this point lastIndex - 1 is the row right
          // before the header just added.
          if (index > 0)
            trades.getOrNull(trades.lastIndex - 1)?.isLast = true
        }
        trades.add(Trades(order))
      }
    // Closes the final group; on empty input getOrNull returns null and nothing is marked.
    trades.getOrNull(trades.lastIndex)?.isLast = true
    return trades
  }

  /**
   * Prefers the symbol from the symbol manager's map and falls back to the Symbol carried by the
   * first matching order in the chosen set. Returns that symbol's sell price for the screen,
   * scaled to its digits, or zero when no symbol or no price is found.
   */
  fun getGroupedLivePrice(isPositions: Boolean, symbolId: String, tradeScreen: TradeScreen): BigDecimal {
    var symbol: Symbol? = symbolManager.allSymbolsAsMap[symbolId]
    if (symbol == null) {
      symbol = (if (isPositions) positionOrders else pendingOrders).find { order ->
        order.symbolId.equals(symbolId, true)
      }?.symbol
    }
    symbol?.getSellForScreen(tradeScreen)?.scaleToPrice(symbol.digits)?.let { price ->
      return price
    }
    return BigDecimal.ZERO
  }

  /**
   * Filters the full grouping of one set down to the header and order rows for symbolId. The match
   * here is exact and case-sensitive, unlike the grouping itself, and the isLast flags come from
   * the full grouping.
   */
  fun getGroupedOrdersBySymbolId(isPositionOrders: Boolean, symbolId: String): CopyOnWriteArrayList<Trades> =
    CopyOnWriteArrayList(getGroupedOrders(if (isPositionOrders) positionOrders else pendingOrders).filter { trades ->
      if (trades.isOrder)
        trades.order!!.symbolId == symbolId
      else
        trades.symbolId == symbolId
    })

  /**
   * Sums PnL over positions whose symbol id matches ignoring case and scales the total with
   * scaleToPnl; with no match the result is a scaled zero.
   */
  fun getGroupedPNL(symbolId: String) =
    positionOrders.filter { it.symbolId.equals(symbolId, true) }.run {
      var pnl = BigDecimal.valueOf(0L)

      forEach { pnl = pnl.add(it.pnl) }
      pnl.scaleToPnl()
    }

  /**
   * Keeps only positions on tradable symbols with strictly positive (or strictly negative) PnL,
   * and sums the PnL of exactly those as a side effect of the filter predicate. Example: PnLs 5,
   * -2 and 0 give [5] with total 5 for profitable and [-2] with total -2 for losing.
   */
  private fun getPositionOrdersWithProfitSign(profitablePosition: Boolean): PositionOrdersWithProfitSign {
    val orders = CopyOnWriteArrayList<Order>()
    var accountPNL = BigDecimal.ZERO
    positionOrders.filter {
      // canDoTradeActions is evaluated first, so an untradable order's PnL is never added to the
      // total.
      it.symbol.canDoTradeActions(true) && if (profitablePosition) {
        if (it.pnl > BigDecimal.ZERO) {
          accountPNL += it.pnl
          true
        } else {
          false
        }
      } else {
        if (it.pnl < BigDecimal.ZERO) {
          accountPNL += it.pnl
          true
        } else {
          false
        }
      }
    }.also {
      orders.addAll(it)
    }
    return PositionOrdersWithProfitSign(orders, accountPNL)
  }

  /**
   * Looks in positions first and then in pending orders; returns null when the id is in neither.
   */
  operator fun get(orderId: Long) = getPositionsOrder(orderId) ?: getPendingOrder(orderId)

  fun get(orderProto: OrderProto) = get(orderProto.id)

  fun getPositionsOrder(orderId: Long) = positionOrders.firstOrNull { it.id == orderId }

  fun getPendingOrder(orderId: Long) = pendingOrders.firstOrNull { it.id == orderId }

  private fun getPositionOrPendingOrderList(isPosition: Boolean) = if (isPosition) positionOrders else pendingOrders

  /**
   * The set is chosen from the order's isPosition flag at call time. An order whose id is already
   * present is not replaced.
   */
  private fun add(order: Order) {
    getPositionOrPendingOrderList(order.isPosition).add(order)
  }

  /**
   * Updates the stored object with the same id in place through setOrderProto instead of swapping
   * objects, so references held elsewhere see the new data. Nothing happens if the id is not in
   * the set selected by isPosition.
   */
  private fun modify(order: Order, orderProto: OrderProto) {
    getPositionOrPendingOrderList(order.isPosition).find { it.id == order.id }?.setOrderProto(orderProto, true)
  }

  /**
   * Applies the new proto first, then moves the order across if its id is still in pendingOrders.
   * Adding to positions before removing from pending keeps the id in at least one set throughout
   * the move.
   */
  private fun activatePendingOrder(order: Order, orderProto: OrderProto) {
    modify(order, orderProto)
    pendingOrders.find { it.id == order.id }?.let {
      positionOrders.add(order)
      pendingOrders.remove(order)
    }
  }

  /**
   * Removes by id from the set chosen by isPosition at call time.
   */
  private fun remove(order: Order) {
    getPositionOrPendingOrderList(order.isPosition).remove(order)
  }

  fun hasOrdersWithPTS() =
    positionOrders.find { it.trailingStopTier2Distance > BigDecimal.ZERO || it.trailingStopTier3Distance > BigDecimal.ZERO }
      ?: pendingOrders.find { it.trailingStopTier2Distance > BigDecimal.ZERO || it.trailingStopTier3Distance > BigDecimal.ZERO } != null

  /**
   * Only pending orders are checked, using pullbackTrailingStop above zero.
   */
  fun hasOrdersWithPullbackEntry() =
    pendingOrders.find { it.pullbackTrailingStop > BigDecimal.ZERO } != null

  fun hasPositionsOrder(orderId: Long) = getPositionsOrder(orderId) != null

  fun hasPendingOrder(orderId: Long) = getPendingOrder(orderId) != null

  /**
   * Each create method builds the message, records its message id in ordersRequestId so
   * handleErrorReceived can attribute a later error to this request, and returns it without
   * calling executeNow. The other create methods below follow the same steps.
   */
  fun createOpenOrderMessage(newOrder: NewOrder): OpenOrderMessage {
    val openOrderMessage = OpenOrderMessage(newOrder)
    addRemoveToOrdersRequestId(openOrderMessage.lsMessageId)
    return openOrderMessage
  }

  fun createModifyOrderMessage(newOrder: NewOrder): ModifyOrderMessage {
    val modifyOrderMessage = ModifyOrderMessage(newOrder)
    addRemoveToOrdersRequestId(modifyOrderMessage.lsMessageId)
    return modifyOrderMessage
  }

  /**
   * Lots are passed on as a double, so BigDecimal precision beyond what a double holds is not
   * kept.
   */
  fun createPartialCloseOrderMessage(id: Long, lots: BigDecimal): PartialCloseOrderMessage {
    val partialCloseOrderMessage = PartialCloseOrderMessage(id, lots.toDouble())
    addRemoveToOrdersRequestId(partialCloseOrderMessage.lsMessageId)
    return partialCloseOrderMessage
  }

  fun createCloseOrderMessage(id: Long, lots: BigDecimal): CloseOrderMessage {
    val closeOrderMessage = CloseOrderMessage(id, lots.toDouble())
    addRemoveToOrdersRequestId(closeOrderMessage.lsMessageId)
    return closeOrderMessage
  }

  fun createCloseByOrdersMessage(firstOrderId: Long, secondOrderId: Long): CloseByOrderMessage {
    val closeByOrdersMessage = CloseByOrderMessage(firstOrderId, secondOrderId)
    addRemoveToOrdersRequestId(closeByOrdersMessage.lsMessageId)
    return closeByOrdersMessage
  }

  /**
   * Net-all requests are tracked like the others, so their errors also reach
   * OrderNewModifyCloseErrorEvent.
   */
  fun createNetAllOrdersMessage(symbolId: String): NetAllOrdersMessage {
    val netAllOrdersMessage = NetAllOrdersMessage(symbolId)
    addRemoveToOrdersRequestId(netAllOrdersMessage.lsMessageId)
    return netAllOrdersMessage
  }

  /**
   * Deleting an order is requested with a CancelOrderMessage for the given id.
   */
  fun createDeleteOrderMessage(id: Long): CancelOrderMessage {
    val cancelOrderMessage = CancelOrderMessage(id)
    addRemoveToOrdersRequestId(cancelOrderMessage.lsMessageId)
    return cancelOrderMessage
  }

  /**
   * Unsubscribes every order before emptying both sets. It then resets the shared net-all
   * notification to a placeholder with order id 0, the same value the companion starts with. The
   * reset runs under netAllServerOrderLock and affects every instance, because the field lives in
   * the companion.
   */
  fun clear() {
    positionOrders.forEach { it.unsubscribe(true) }
    pendingOrders.forEach { it.unsubscribe(true) }
    positionOrders.clear()
    pendingOrders.clear()
    synchronized(netAllServerOrderLock) {
      netAllServerOrder = OrderNotificationProto.newBuilder()
        .setOrder(OrderProto.newBuilder().setId(0L).build())
        .build()
    }
  }

  /**
   * Copies balance, margin and unrealized PnL from the notification's account trade summary into
   * the account, then invalidates the account manager. It also switches on any order-related
   * features the order already uses and flags the cache as stale. Every single-order handler calls
   * this.
   */
  private fun updateAccount(orderNotification: OrderNotificationProto) {
    accountManager.account.apply {
      balance = orderNotification.accountTradeSummary.balance.toBigDecimal()
      margin = orderNotification.accountTradeSummary.margin.toBigDecimal()
      portfolioUnrealizedProfitAndLoss = orderNotification.accountTradeSummary.portfolioUnrealizedProfit.toBigDecimal()
    }
    accountManager.invalidate()
    updateAccountSettingsRelatedToOrders(orderNotification.order)
    hasChangesToSaveInCache = true
  }

  /**
   * Only ever turns features on. Progressive trailing stop is enabled when the tier 2 or tier 3
   * trailing value is above zero, and pullback entry when the tier 1 pullback trailing value is
   * above zero. Each switch posts an event, shows a one-off notification and saves settings on the
   * IO dispatcher; an account that already has the feature enabled skips all of this.
   */
  private fun updateAccountSettingsRelatedToOrders(orderProto: OrderProto) {
    accountManager.account.apply {
      if (!isProgressiveTrailingStopEnabled && (orderProto.trailingStopTier2 > 0 || orderProto.trailingStopTier3 > 0)) {
        isProgressiveTrailingStopEnabled = true
        AccountRxBus.post(EnableProgressiveTrailingStopEvent())
        StackedNotification.create().setRepeatType(StackedNotification.RepeatType.ONE).setText(
          ResourcesProvider.getString(R.string.text_progressive_trailing_stop_automatically_enabled)
        ).showOnUiThread()
        ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
          accountManager.updateSettings()
        }
      }
      if (!isPullbackEntryEnabled && orderProto.pullbackTrailingStopTier1 > 0) {
        isPullbackEntryEnabled = true
        AccountRxBus.post(EnablePullbackEntryEvent())
        StackedNotification.create().setRepeatType(StackedNotification.RepeatType.ONE)
          .setText(ResourcesProvider.getString(R.string.text_pullback_automatically_enabled))
          .showOnUiThread()
        ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
          accountManager.updateSettings()
        }
      }
    }
  }

  /**
   * Sets the symbol's has-positions-or-orders flag to true at the first position or pending order
   * with that symbol id (ignoring case) and returns early. The flag becomes false only when
   * neither set holds one. Call it after the sets have changed, otherwise the flag reflects the
   * old state.
   */
  private fun updateSymbolOrders(symbolId: String) {
    positionOrders.forEach {
      if (it.symbol.id.equals(symbolId, true)) {
        symbolManager.setHavingPositionsOrOrders(symbolId, true)
        return
      }
    }
    pendingOrders.forEach {
      if (it.symbol.id.equals(symbolId, true)) {
        symbolManager.setHavingPositionsOrOrders(symbolId, true)
        return
      }
    }
    symbolManager.setHavingPositionsOrOrders(symbolId, false)
  }

  /**
   * Runs on the IO dispatcher and returns at once. The entry is keyed to the account id read when
   * the coroutine runs.
   */
  fun addToLastTradedSymbols(symbolId: String, lastTradingDate: Long) {
    ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
      lastTradedSymbolsRepository.addUpdate(
        LastTradedSymbol(
          accountManager.account.accountId,
          symbolId,
          lastTradingDate
        )
      )
    }
  }

  /**
   * Writes one entry per order in a single IO coroutine, newest open time first (sortedBy, then
   * reversed). An empty list writes nothing.
   */
  fun addToLastTradedSymbols(orderProtoList: List<OrderProto>) {
    ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
      orderProtoList
        .sortedBy { it.openTime }
        .reversed()
        .forEach { orderProto ->
          lastTradedSymbolsRepository.addUpdate(
            LastTradedSymbol(
              accountManager.account.accountId,
              orderProto.symbol,
              orderProto.openTime
            )
          )
        }
    }
  }

  /**
   * Walks the repository's getLast entries in their order, skipping ids missing from the symbol
   * map or whose symbol fails canDoTradeActions(false), and stops at five. The repository read
   * runs on the caller's thread.
   */
  fun getLastTradedSymbols(): List<Symbol> {
    val result = arrayListOf<Symbol>()
    for (lastTradedSymbol in lastTradedSymbolsRepository.getLast()) {
      symbolManager.allSymbolsAsMap[lastTradedSymbol.symbolId]?.let {
        if (it.canDoTradeActions(false)) {
          result.add(it)
          if (result.size == 5)
            return result
        }
      }
    }
    return result
  }

  /**
   * True for the ten ADMIN_* transaction types listed. Handlers use it only to suppress the
   * success notification, not to skip the state change.
   */
  fun isAdminOperation(orderTransactionTypeProto: OrderTransactionTypeProto) =
    orderTransactionTypeProto == OrderTransactionTypeProto.ADMIN_ACTIVATE
            || orderTransactionTypeProto == OrderTransactionTypeProto.ADMIN_CANCEL
            || orderTransactionTypeProto == OrderTransactionTypeProto.ADMIN_CLOSE
            || orderTransactionTypeProto == OrderTransactionTypeProto.ADMIN_DELETE
            || orderTransactionTypeProto == OrderTransactionTypeProto.ADMIN_MODIFY
            || orderTransactionTypeProto == OrderTransactionTypeProto.ADMIN_NET_CLOSE
            || orderTransactionTypeProto == OrderTransactionTypeProto.ADMIN_NET_OPEN
            || orderTransactionTypeProto == OrderTransactionTypeProto.ADMIN_OPEN
            || orderTransactionTypeProto == OrderTransactionTypeProto.ADMIN_PARTIAL_CLOSE
            || orderTransactionTypeProto == OrderTransactionTypeProto.ADMIN_RE_OPEN

  /**
   * A reply with an unknown request id posts nothing, but the id is removed in every case. Only
   * the market-order and close-position screens store the level-two markup from the reply.
   */
  private fun handleMarginRequirementCheckReceived(event: MarginRequirementCheckNotificationMessageEvent) {
    sentMarginCheckRequests[event.requestId]?.also { screenType ->
      if (screenType == TradeScreen.NEW_MARKET_ORDER || screenType == TradeScreen.CLOSE_POSITION) {
        symbolManager.setLevelTwoMarkupPrice(screenType, event.data.askMarkup, event.data.bidMarkup)
      }
      OrderRxBus.post(MarginRequirementCheckReceivedEvent(event.data, screenType))
    }
    removeMarginRequirementCheckRequest(event.requestId)
  }

  /**
   * Builds a new NewOrder from newOrder with the requested volume, fills openPrice on it according
   * to the screen, records the message id against the screen and sends the check. Nothing is sent
   * if the symbol is missing from the map or canSendMarginRequirementCheck rejects it. The volume
   * and price are set on the new object, not on the caller's newOrder.
   */
  fun requestMarginRequirementCheck(newOrder: NewOrder, volume: BigDecimal) {
    val orderClone = NewOrder(newOrder).apply { this.volume = volume }

    symbolManager.allSymbolsAsMap[orderClone.symbolId]?.let { symbol ->
      if (!canSendMarginRequirementCheck(symbol))
        return
      // Market orders use the price on the order's own side: buy price for a buy, sell price for a
      // sell.
      if (orderClone.tradeScreen == TradeScreen.NEW_MARKET_ORDER) {
        orderClone.openPrice = if (orderClone.isBuyOrder)
          symbol.getBuyForScreen(orderClone.tradeScreen)
        else
          symbol.getSellForScreen(orderClone.tradeScreen)
      } else if (orderClone.tradeScreen == TradeScreen.NEW_PENDING_ORDER) {
        // When both pullback values are set, the price is the trigger offset by the trailing
        // distance. Example: trigger 1.2000 and trailing 0.0050 give 1.2050 for a buy and 1.1950
        // for a sell. A non-pullback pending order keeps a non-zero openPrice; only zero is
        // replaced by the opposite-side price.
        if (orderClone.isPullbackOrder) {
          // it is a pending pullback order.
          orderClone.openPrice =
            if (orderClone.pullbackTriggerPrice.compareTo(BigDecimal.ZERO) == 0 ||
              orderClone.pullbackTrailingStop.compareTo(BigDecimal.ZERO) == 0
            ) {
              // Trigger price or trailing stop not set, so fall back to the screen price.
              if (orderClone.isBuyOrder) symbol.getSellForScreen(orderClone.tradeScreen)
              else symbol.getBuyForScreen(orderClone.tradeScreen)
            } else
              if (orderClone.isBuyOrder) orderClone.pullbackTriggerPrice + orderClone.pullbackTrailingStop
              else orderClone.pullbackTriggerPrice - orderClone.pullbackTrailingStop
        } else if (orderClone.openPrice.compareTo(BigDecimal.ZERO) == 0) {
          // it is a simple pending order without an open price.
          orderClone.openPrice =
            if (orderClone.isBuyOrder) symbol.getSellForScreen(orderClone.tradeScreen)
            else symbol.getBuyForScreen(orderClone.tradeScreen)
        }
      } else if (orderClone.tradeScreen == TradeScreen.MODIFY_POSITION) {
        // Modify-position always uses the opposite-side screen price and ignores any openPrice
        // already set.
        orderClone.openPrice =
          if (orderClone.isBuyOrder) symbol.getSellForScreen(orderClone.tradeScreen)
          else symbol.getBuyForScreen(orderClone.tradeScreen)
      } else if (orderClone.tradeScreen == TradeScreen.MODIFY_ORDER) {
        // Same pricing rules as for a new pending order, with prices read for the modify-order
        // screen.
        if (orderClone.isPullbackOrder) {
          // it is a pending pullback order.
          orderClone.openPrice =
            if (orderClone.pullbackTriggerPrice.compareTo(BigDecimal.ZERO) == 0 ||
              orderClone.pullbackTrailingStop.compareTo(BigDecimal.ZERO) == 0
            ) {
              // Trigger price or trailing stop not set, so fall back to the screen price.
              if (orderClone.isBuyOrder) symbol.getSellForScreen(orderClone.tradeScreen)
              else symbol.getBuyForScreen(orderClone.tradeScreen)
            } else
              if (orderClone.isBuyOrder) orderClone.pullbackTriggerPrice + orderClone.pullbackTrailingStop
              else orderClone.pullbackTriggerPrice - orderClone.pullbackTrailingStop
        } else if (orderClone.openPrice.compareTo(BigDecimal.ZERO) == 0) {
          // it is a simple pending order without an open price.
          orderClone.openPrice =
            if (orderClone.isBuyOrder) symbol.getSellForScreen(orderClone.tradeScreen)
            else symbol.getBuyForScreen(orderClone.tradeScreen)
        }
      } else if (orderClone.tradeScreen == TradeScreen.CLOSE_POSITION) {
        // Uses the opposite-side screen price when the symbol has one for this screen. Otherwise
        // it uses the live price of the local order with orderId, and if there is no such order,
        // the opposite-side price anyway. Screens not matched above keep openPrice unchanged.
        orderClone.openPrice =
          if (symbol.hasScreenPrice(orderClone.tradeScreen))
            if (orderClone.isBuyOrder) symbol.getSellForScreen(orderClone.tradeScreen)
            else symbol.getBuyForScreen(orderClone.tradeScreen)
          else
            get(orderClone.orderId)?.getLivePrice(orderClone.tradeScreen) ?: run {
              if (orderClone.isBuyOrder) symbol.getSellForScreen(orderClone.tradeScreen)
              else symbol.getBuyForScreen(orderClone.tradeScreen)
            }
      }
      val marginRequirementCheckMessage = MarginRequirementCheckMessage(orderClone)
      // The id-to-screen entry is stored before the message is sent, so a reply handled on another
      // thread can find it.
      addMarginRequirementCheckRequest(marginRequirementCheckMessage.lsMessageId, orderClone.tradeScreen.setSymbolId(newOrder.symbolId))
      marginRequirementCheckMessage.executeNow()
    }
  }

  private fun addMarginRequirementCheckRequest(lsId: Int, tradeScreenType: TradeScreen) {
    sentMarginCheckRequests[lsId] = tradeScreenType
  }

  private fun removeMarginRequirementCheckRequest(lsId: Int) {
    sentMarginCheckRequests.remove(lsId)
  }

  /**
   * Requires trading to be enabled on the account and a symbol that is available, not disabled and
   * not fake. A given symbol object takes precedence over symbolId, and an id absent from the
   * symbol map yields false.
   */
  fun canSendMarginRequirementCheck(symbol: Symbol? = null, symbolId: String? = null): Boolean =
    accountManager.account.isTradeEnabled &&
            if (symbol != null)
              !symbol.isNotAvailable && !symbol.isDisabled && !symbol.isFake
            else
              symbolId.isNotNullAndEmpty() && symbolManager.allSymbolsAsMap[symbolId]
                ?.let { !it.isNotAvailable && !it.isDisabled && !it.isFake } == true

  /**
   * Requests the account's opened orders again, only while logged in.
   */
  private fun invalidateOrders() {
    if (accountManager.isLoggedIn) {
      GetOpenedOrdersForAccountMessage().executeNow()
    }
  }

  /**
   * Public so it can be called again to reattach disposed subscriptions. Each handler runs on a
   * computation-scheduler thread, and different handlers can run at the same time.
   */
  fun setupListeners() {
    if (getOpenedOrdersSubscription == null || getOpenedOrdersSubscription?.isDisposed == true)
      getOpenedOrdersSubscription = OrderRxBus
        .listen(GetOpenedOrdersForAccountNotificationMessageEvent::class.java)
        .subscribeOn(Schedulers.computation())
        .observeOn(Schedulers.computation())
        .subscribe { handleOpenedOrdersReceived(it) }
    if (openOrderSubscription == null || openOrderSubscription?.isDisposed == true)
      openOrderSubscription = OrderRxBus
        .listen(OpenOrderNotificationMessageEvent::class.java)
        .subscribeOn(Schedulers.computation())
        .observeOn(Schedulers.computation())
        .subscribe { handleOpenedOrderReceived(it) }
    if (updateOrderSubscription == null || updateOrderSubscription?.isDisposed == true)
      updateOrderSubscription = OrderRxBus
        .listen(UpdateOrderNotificationMessageEvent::class.java)
        .subscribeOn(Schedulers.computation())
        .observeOn(Schedulers.computation())
        .subscribe { handleUpdatedOrderReceived(it) }
    if (activateOrderSubscription == null || activateOrderSubscription?.isDisposed == true)
      activateOrderSubscription = OrderRxBus
        .listen(ActivateOrderNotificationMessageEvent::class.java)
        .subscribeOn(Schedulers.computation())
        .observeOn(Schedulers.computation())
        .subscribe { handleActivatedOrderReceived(it) }
    if (cancelOrderSubscription == null || cancelOrderSubscription?.isDisposed == true)
      cancelOrderSubscription = OrderRxBus
        .listen(CancelOrderNotificationMessageEvent::class.java)
        .subscribeOn(Schedulers.computation())
        .observeOn(Schedulers.computation())
        .subscribe { handleCancelOrderReceived(it) }
    if (deleteOrderSubscription == null || deleteOrderSubscription?.isDisposed == true)
      deleteOrderSubscription = OrderRxBus
        .listen(DeleteOrderNotificationMessageEvent::class.java)
        .subscribeOn(Schedulers.computation())
        .observeOn(Schedulers.computation())
        .subscribe { handleDeleteOrderReceived(it) }
    if (closeOrderSubscription == null || closeOrderSubscription?.isDisposed == true)
      closeOrderSubscription = OrderRxBus
        .listen(CloseOrderNotificationMessageEvent::class.java)
        .subscribeOn(Schedulers.computation())
        .observeOn(Schedulers.computation())
        .subscribe { handleCloseOrderReceived(it) }
    if (marginRequirementCheckSubscription == null || marginRequirementCheckSubscription?.isDisposed == true)
      marginRequirementCheckSubscription = OrderRxBus
        .listen(MarginRequirementCheckNotificationMessageEvent::class.java)
        .subscribeOn(Schedulers.computation())
        .observeOn(Schedulers.computation())
        .subscribe { handleMarginRequirementCheckReceived(it) }
    // Errors arrive on a different bus from the order notifications above.
    if (errorSubscription == null || errorSubscription?.isDisposed == true)
      errorSubscription = LightStreamerRxBus
        .listen(ErrorNotificationMessageEvent::class.java)
        .subscribeOn(Schedulers.computation())
        .observeOn(Schedulers.computation())
        .subscribe { handleErrorReceived(it) }
  }

  /**
   * Replaces both sets with the server's full list. Existing Order objects are updated in place
   * and carried into the new sets so outside references stay valid, while unknown ids get new
   * objects. An order held locally as pending but now reported as a position lands in the position
   * set, because the set is picked from the new proto. Runs without the locks used by the
   * single-order handlers.
   */
  private fun handleOpenedOrdersReceived(event: GetOpenedOrdersForAccountNotificationMessageEvent) {
    event.data.also {
      // A reply loaded from the cache is not written back to it.
      if (!event.isCached)
        accountCacheManager.saveOpenedOrdersForAccountMessage(it)
      val newPositionOrders = ConcurrentSkipListSet<Order>(orderComparator)
      val newPendingOrders = ConcurrentSkipListSet<Order>(orderComparator)
      val mapSymbol = symbolManager.allSymbolsAsMap
      it.ordersList.forEach { orderProto ->
        val symbol = mapSymbol[orderProto.symbol]
        val newOrder = Order(orderProto)
        val currentOrder = get(orderProto)
        if (newOrder.isPosition) {
          if (currentOrder == null)
            newPositionOrders.add(newOrder)
          else {
            currentOrder.setOrderProto(orderProto, true)
            newPositionOrders.add(currentOrder)
          }
        } else {
          if (currentOrder == null)
            newPendingOrders.add(newOrder)
          else {
            currentOrder.setOrderProto(orderProto, true)
            newPendingOrders.add(currentOrder)
          }
        }
        // Each order in the list may switch on account features, as in updateAccount.
        updateAccountSettingsRelatedToOrders(orderProto)
      }
      // Orders missing from the server list are unsubscribed here. The loops below then
      // unsubscribe every current order before the swap and call subscribe on each order of the
      // new contents.
      positionOrders.forEach { positionOrder ->
        if (it.ordersList.find { orderProtoReceived ->
            orderProtoReceived.id == positionOrder.id
          } == null) {
          positionOrder.unsubscribe(true)
        }
      }
      pendingOrders.forEach { pendingOrder ->
        if (it.ordersList.find { orderProtoReceived ->
            orderProtoReceived.id == pendingOrder.id
          } == null) {
          pendingOrder.unsubscribe(true)
        }
      }
      // Positions are swapped and their event posted before pending orders are touched.
      positionOrders.onEach { order -> order.unsubscribe(true) }
      positionOrders.clear()
      positionOrders.addAll(newPositionOrders)
      positionOrders.onEach { order -> order.subscribe() }
      OrderRxBus.post(UpdatedPositionOrdersEvent())

      pendingOrders.onEach { order -> order.unsubscribe(true) }
      pendingOrders.clear()
      pendingOrders.addAll(newPendingOrders)
      pendingOrders.onEach { order -> order.subscribe() }
      // The symbol flags are rebuilt from every symbol id in this reply, positions and pending
      // alike.
      symbolManager.setAllHavingPositionsOrOrders(it.ordersList.map { orderProto -> orderProto.symbol })
      OrderRxBus.post(UpdatedPendingOrdersEvent())

      accountManager.invalidate()
      addToLastTradedSymbols(it.ordersList)

      // The initialization flow is signalled last, after the sets, flags, account and recent
      // symbols have been handled.
      accountInitializeManager.afterMessageHandledByManager(event)
    }
  }

  /**
   * Handles a single opened or placed order. Both locks are taken in the same order as in
   * handleUpdatedOrderReceived (net-all lock, then closed ids), so the two handlers never wait on
   * each other in reverse.
   */
  private fun handleOpenedOrderReceived(event: OpenOrderNotificationMessageEvent) {
    var orderNotification = event.data
    synchronized(netAllServerOrderLock) {
      var addOrder = true // the stored net-all server order is not added to the local lists
      // If an earlier SERVER_NET_CLOSE update stored a notification for this same order id, the
      // stored notification replaces the incoming one for the lookup and the account update, and
      // the order is not put into the sets.
      if (netAllServerOrder.order.id == orderNotification.order.id) {
        orderNotification = netAllServerOrder
        addOrder = false
      }
      synchronized(lastClosedOrdersIds) {
        if (!lastClosedOrdersIds.contains(orderNotification.order.id)) { // skip orders that were already closed
          var currentOrder: Order? = get(orderNotification.order)
          // When the order is new and addOrder is false, the created object is still subscribed,
          // used for the message and posted, but never stored.
          if (currentOrder == null) {
            currentOrder = Order(orderNotification.order)
            if (addOrder) {
              add(currentOrder)
            }
          }
          currentOrder.subscribe()
          currentOrder.sendPNLUpdate()
          // Account totals come from orderNotification, which may be the stored net-all
          // notification, while the event posted below carries the original event.data.
          updateAccount(orderNotification)
          updateSymbolOrders(orderNotification.order.symbol)
          if (!isAdminOperation(orderNotification.order.orderTransactionType)) {
            // Picks one of four message templates from the take-profit and stop flags: neither,
            // take profit only, stop loss or trailing stop only, and a take profit combined with a
            // stop. Each template has an opened variant for positions, a placed variant for
            // pending orders and an SB-account variant. Out-of-hours orders show the
            // market-opening text instead of the open price, and the trailing stop value is shown
            // instead of the stop loss when isTrailingStopOrder is set.
            val text = if (!currentOrder.isTakeProfitOrder && !currentOrder.isStopLossOrder && !currentOrder.isTrailingStopOrder) {
              if (currentOrder.isPosition)
                ResourcesProvider.getString(if (accountManager.account.isSBAccount) R.string.text_trade_message_successfully_opened_order_clean_sb else R.string.text_trade_message_successfully_opened_order_clean,
                  currentOrder.id,
                  currentOrder.orderTypeInText,
                  currentOrder.lots.scaleToLots().toNumberString(),
                  currentOrder.symbolId,
                  if (currentOrder.isOutOfHoursOrderPosition) ResourcesProvider.getString(R.string.text_market_opening) else currentOrder.openPrice.scaleToPrice(currentOrder.symbol.digits)
                    .toNumberString())
              else {
                ResourcesProvider.getString(if (accountManager.account.isSBAccount) R.string.text_trade_message_successfully_placed_order_clean_sb else R.string.text_trade_message_successfully_placed_order_clean,
                  currentOrder.id,
                  currentOrder.orderTypeInText,
                  currentOrder.lots.scaleToLots().toNumberString(),
                  currentOrder.symbolId,
                  if (currentOrder.isOutOfHoursOrderPosition) ResourcesProvider.getString(R.string.text_market_opening) else currentOrder.openPrice.scaleToPrice(currentOrder.symbol.digits)
                    .toNumberString())
              }
            } else if (currentOrder.isTakeProfitOrder && !currentOrder.isStopLossOrder && !currentOrder.isTrailingStopOrder) {
              if (currentOrder.isPosition)
                ResourcesProvider.getString(if (accountManager.account.isSBAccount) R.string.text_trade_message_successfully_opened_order_take_profit_sb else R.string.text_trade_message_successfully_opened_order_take_profit,
                  currentOrder.id,
                  currentOrder.orderTypeInText,
                  currentOrder.lots.scaleToLots().toNumberString(),
                  currentOrder.symbolId,
                  if (currentOrder.isOutOfHoursOrderPosition) ResourcesProvider.getString(R.string.text_market_opening) else currentOrder.openPrice.scaleToPrice(currentOrder.symbol.digits)
                    .toNumberString(),
                  currentOrder.takeProfit.scaleToPrice(currentOrder.symbol.digits).toNumberString())
              else {
                ResourcesProvider.getString(if (accountManager.account.isSBAccount) R.string.text_trade_message_successfully_placed_order_take_profit_sb else R.string.text_trade_message_successfully_placed_order_take_profit,
                  currentOrder.id,
                  currentOrder.orderTypeInText,
                  currentOrder.lots.scaleToLots().toNumberString(),
                  currentOrder.symbolId,
                  if (currentOrder.isOutOfHoursOrderPosition) ResourcesProvider.getString(R.string.text_market_opening) else currentOrder.openPrice.scaleToPrice(currentOrder.symbol.digits)
                    .toNumberString(),
                  currentOrder.takeProfit.scaleToPrice(currentOrder.symbol.digits).toNumberString())
              }
            } else if (!currentOrder.isTakeProfitOrder && (currentOrder.isStopLossOrder || currentOrder.isTrailingStopOrder)) {
              if (currentOrder.isPosition)
                ResourcesProvider.getString(if (accountManager.account.isSBAccount) R.string.text_trade_message_successfully_opened_order_stop_loss_sb else R.string.text_trade_message_successfully_opened_order_stop_loss,
                  currentOrder.id,
                  currentOrder.orderTypeInText,
                  currentOrder.lots.scaleToLots().toNumberString(),
                  currentOrder.symbolId,
                  if (currentOrder.isOutOfHoursOrderPosition) ResourcesProvider.getString(R.string.text_market_opening) else currentOrder.openPrice.scaleToPrice(currentOrder.symbol.digits)
                    .toNumberString(),
                  (if (currentOrder.isTrailingStopOrder)
                    currentOrder.trailingStopLoss.scaleToPrice(currentOrder.symbol.digits)
                  else
                    currentOrder.stopLoss.scaleToPrice(currentOrder.symbol.digits)).toNumberString())
              else {
                ResourcesProvider.getString(if (accountManager.account.isSBAccount) R.string.text_trade_message_successfully_placed_order_stop_loss_sb else R.string.text_trade_message_successfully_placed_order_stop_loss,
                  currentOrder.id,
                  currentOrder.orderTypeInText,
                  currentOrder.lots.scaleToLots().toNumberString(),
                  currentOrder.symbolId,
                  if (currentOrder.isOutOfHoursOrderPosition) ResourcesProvider.getString(R.string.text_market_opening) else currentOrder.openPrice.scaleToPrice(currentOrder.symbol.digits)
                    .toNumberString(),
                  (if (currentOrder.isTrailingStopOrder)
                    currentOrder.trailingStopLoss.scaleToPrice(currentOrder.symbol.digits)
                  else
                    currentOrder.stopLoss.scaleToPrice(currentOrder.symbol.digits)).toNumberString())
              }
            } else {
              if (currentOrder.isPosition)
                ResourcesProvider.getString(if (accountManager.account.isSBAccount) R.string.text_trade_message_successfully_opened_order_sb else R.string.text_trade_message_successfully_opened_order,
                  currentOrder.id,
                  currentOrder.orderTypeInText,
                  currentOrder.lots.scaleToLots().toNumberString(),
                  currentOrder.symbolId,
                  if (currentOrder.isOutOfHoursOrderPosition) ResourcesProvider.getString(R.string.text_market_opening) else currentOrder.openPrice.scaleToPrice(currentOrder.symbol.digits)
                    .toNumberString(),
                  (if (currentOrder.isTrailingStopOrder)
                    currentOrder.trailingStopLoss.scaleToPrice(currentOrder.symbol.digits)
                  else
                    currentOrder.stopLoss.scaleToPrice(currentOrder.symbol.digits)).toNumberString(),
                  currentOrder.takeProfit.scaleToPrice(currentOrder.symbol.digits).toNumberString())
              else
                ResourcesProvider.getString(if (accountManager.account.isSBAccount) R.string.text_trade_message_successfully_placed_order_sb else R.string.text_trade_message_successfully_placed_order,
                  currentOrder.id,
                  currentOrder.orderTypeInText,
                  currentOrder.lots.scaleToLots().toNumberString(),
                  currentOrder.symbolId,
                  if (currentOrder.isOutOfHoursOrderPosition) ResourcesProvider.getString(R.string.text_market_opening) else currentOrder.openPrice.scaleToPrice(currentOrder.symbol.digits)
                    .toNumberString(),
                  (if (currentOrder.isTrailingStopOrder)
                    currentOrder.trailingStopLoss.scaleToPrice(currentOrder.symbol.digits)
                  else
                    currentOrder.stopLoss.scaleToPrice(currentOrder.symbol.digits)).toNumberString(),
                  currentOrder.takeProfit.scaleToPrice(currentOrder.symbol.digits).toNumberString())
            }
            StackedNotification.create().setContentType(StackedNotification.ContentType.SUCCESS).setText(text).showOnUiThread()
          }
          // The symbol is recorded with the order's open timestamp for admin operations too.
          addToLastTradedSymbols(currentOrder.symbolId, currentOrder.openTimeTimestamp)
          // Posted whether or not a message was shown.
          OrderRxBus.post(OpenedOrderEvent(event.data, currentOrder, event.isSentFromMobile, event.requestId))
        }
      }
    }
  }

  /**
   * Applies a modification to a single order, creating and storing it if unknown. An update with
   * SERVER_NET_CLOSE is remembered in the companion field, so a later open notification with the
   * same id uses it. Unlike the open handler, this one does not refresh the symbol flag and posts
   * no OrderRxBus event.
   */
  private fun handleUpdatedOrderReceived(event: UpdateOrderNotificationMessageEvent) {
    val orderNotification = event.data
    synchronized(netAllServerOrderLock) {
      if (orderNotification.order.orderTransactionType == OrderTransactionTypeProto.SERVER_NET_CLOSE) {
        netAllServerOrder = orderNotification
      }
      synchronized(lastClosedOrdersIds) {
        if (!lastClosedOrdersIds.contains(orderNotification.order.id)) { // skip orders that were already closed
          var order: Order? = get(orderNotification.order)
          // Defaults to true for an unknown order, so a newly created order never counts as a
          // pullback activation.
          val wasPullbackOrderActive = order?.isPullbackOrderActive ?: true
          if (order != null) {
            order.apply { modify(this, orderNotification.order) }
          } else {
            val newOrder = Order(orderNotification.order)
            order = newOrder
            add(newOrder)
          }
          order.subscribe()
          // True only when this update moved a pullback order from inactive to active. That case
          // shows no success message, and neither do admin operations.
          val pullbackOrderActivated = order.isPullbackOrder && !wasPullbackOrderActive && order.isPullbackOrderActive
          order.sendPNLUpdate()
          updateAccount(orderNotification)
          if (!isAdminOperation(orderNotification.order.orderTransactionType) && !pullbackOrderActivated) {
            // Same four-template choice as in handleOpenedOrderReceived, using the modified-order
            // strings with no opened/placed split.
            val text = if (!order.isTakeProfitOrder && !order.isStopLossOrder && !order.isTrailingStopOrder) {
              ResourcesProvider.getString(if (accountManager.account.isSBAccount) R.string.text_trade_message_successfully_modified_order_clean_sb else R.string.text_trade_message_successfully_modified_order_clean,
                order.id,
                order.orderTypeInText,
                order.lots.scaleToLots().toNumberString(),
                order.symbolId,
                if (order.isOutOfHoursOrderPosition) ResourcesProvider.getString(R.string.text_market_opening) else order.openPrice.scaleToPrice(order.symbol.digits).toNumberString())
            } else if (order.isTakeProfitOrder && !order.isStopLossOrder && !order.isTrailingStopOrder) {
              ResourcesProvider.getString(if (accountManager.account.isSBAccount) R.string.text_trade_message_successfully_modified_order_take_profit_sb else R.string.text_trade_message_successfully_modified_order_take_profit,
                order.id,
                order.orderTypeInText,
                order.lots.scaleToLots().toNumberString(),
                order.symbolId,
                if (order.isOutOfHoursOrderPosition) ResourcesProvider.getString(R.string.text_market_opening) else order.openPrice.scaleToPrice(order.symbol.digits).toNumberString(),
                order.takeProfit.scaleToPrice(order.symbol.digits).toNumberString())
            } else if (!order.isTakeProfitOrder && (order.isStopLossOrder || order.isTrailingStopOrder)) {
              ResourcesProvider.getString(if (accountManager.account.isSBAccount) R.string.text_trade_message_successfully_modified_order_stop_loss_sb else R.string.text_trade_message_successfully_modified_order_stop_loss,
                order.id,
                order.orderTypeInText,
                order.lots.scaleToLots().toNumberString(),
                order.symbolId,
                if (order.isOutOfHoursOrderPosition) ResourcesProvider.getString(R.string.text_market_opening) else order.openPrice.scaleToPrice(order.symbol.digits).toNumberString(),
                (if (order.isTrailingStopOrder) order.trailingStopLoss.scaleToPrice(order.symbol.digits) else order.stopLoss.scaleToPrice(order.symbol.digits)).toNumberString())
            } else {
              ResourcesProvider.getString(if (accountManager.account.isSBAccount) R.string.text_trade_message_successfully_modified_order_sb else R.string.text_trade_message_successfully_modified_order,
                order.id,
                order.orderTypeInText,
                order.lots.scaleToLots().toNumberString(),
                order.symbolId,
                if (order.isOutOfHoursOrderPosition) ResourcesProvider.getString(R.string.text_market_opening) else order.openPrice.scaleToPrice(order.symbol.digits).toNumberString(),
                (if (order.isTrailingStopOrder) order.trailingStopLoss.scaleToPrice(order.symbol.digits) else order.stopLoss.scaleToPrice(order.symbol.digits)).toNumberString(),
                order.takeProfit.scaleToPrice(order.symbol.digits).toNumberString())
            }
            StackedNotification.create().setContentType(StackedNotification.ContentType.SUCCESS).setText(text).showOnUiThread()
          }
        }
      }
    }
  }

  /**
   * Handles activation of a pending order. The existing object gets the new proto and moves to
   * positions, or a new one is stored when the id is unknown. This handler takes no lock and does
   * not check lastClosedOrdersIds, unlike the open and update handlers.
   */
  private fun handleActivatedOrderReceived(event: ActivateOrderNotificationMessageEvent) {
    var order: Order? = get(event.data.order)
    if (order != null) {
      order.apply { activatePendingOrder(this, event.data.order) }
    } else {
      // Not found locally, so add it.
      val newOrder = Order(event.data.order)
      order = newOrder
      add(newOrder)
    }
    order.subscribe()
    order.sendPNLUpdate()
    updateSymbolOrders(event.data.order.symbol)
    updateAccount(event.data)
    if (!isAdminOperation(event.data.order.orderTransactionType)) {
      // Uses the opened-order templates without the out-of-hours substitution used elsewhere, so
      // the open price always appears.
      val text = if (!order.isTakeProfitOrder && !order.isStopLossOrder && !order.isTrailingStopOrder) {
        ResourcesProvider.getString(if (accountManager.account.isSBAccount) R.string.text_trade_message_successfully_opened_order_clean_sb else R.string.text_trade_message_successfully_opened_order_clean,
          order.id,
          order.orderTypeInText,
          order.lots.scaleToLots().toString(),
          order.symbolId,
          order.openPrice.scaleToPrice(order.symbol.digits).toNumberString())
      } else if (order.isTakeProfitOrder && !order.isStopLossOrder && !order.isTrailingStopOrder) {
        ResourcesProvider.getString(if (accountManager.account.isSBAccount) R.string.text_trade_message_successfully_opened_order_take_profit_sb else R.string.text_trade_message_successfully_opened_order_take_profit,
          order.id,
          order.orderTypeInText,
          order.lots.scaleToLots().toNumberString(),
          order.symbolId,
          order.openPrice.scaleToPrice(order.symbol.digits).toNumberString(),
          order.takeProfit.scaleToPrice(order.symbol.digits).toNumberString())
      } else if (!order.isTakeProfitOrder && (order.isStopLossOrder || order.isTrailingStopOrder)) {
        ResourcesProvider.getString(if (accountManager.account.isSBAccount) R.string.text_trade_message_successfully_opened_order_stop_loss_sb else R.string.text_trade_message_successfully_opened_order_stop_loss,
          order.id,
          order.orderTypeInText,
          order.lots.scaleToLots().toNumberString(),
          order.symbolId,
          order.openPrice.scaleToPrice(order.symbol.digits).toNumberString(),
          (if (order.isTrailingStopOrder) order.trailingStopLoss.scaleToPrice(order.symbol.digits) else order.stopLoss.scaleToPrice(order.symbol.digits)).toNumberString())
      } else {
        ResourcesProvider.getString(if (accountManager.account.isSBAccount) R.string.text_trade_message_successfully_opened_order_sb else R.string.text_trade_message_successfully_opened_order,
          order.id,
          order.orderTypeInText,
          order.lots.scaleToLots().toNumberString(),
          order.symbolId,
          order.openPrice.scaleToPrice(order.symbol.digits).toNumberString(),
          (if (order.isTrailingStopOrder) order.trailingStopLoss.scaleToPrice(order.symbol.digits) else order.stopLoss.scaleToPrice(order.symbol.digits)).toNumberString(),
          order.takeProfit.scaleToPrice(order.symbol.digits).toNumberString())
      }
      StackedNotification.create().setContentType(StackedNotification.ContentType.SUCCESS).setText(text).showOnUiThread()
    }
    // Posted with the notification's own data whether or not a message was shown.
    OrderRxBus.post(ActivatedOrderEvent(event.data, order, event.isSentFromMobile, event.requestId))
  }

  /**
   * Cancel, delete and close share one shape under the closed-ids lock. Each reads the local
   * order, records the id as closed so later open or update notifications for it are ignored, then
   * unsubscribes, removes and announces the local order. A fresh Order built from the server proto
   * then serves the message and the posted event. The symbol flag is refreshed after the removal,
   * so it reflects only the remaining orders.
   */
  private fun handleCancelOrderReceived(event: CancelOrderNotificationMessageEvent) {
    synchronized(lastClosedOrdersIds) {
      var closedOrder: Order? = get(event.data.order)
      // The id is recorded even when no local order exists, which also blocks an open notification
      // that arrives after the cancel.
      addRemoveToLastClosedOrdersIds(event.data.order.id)
      if (closedOrder != null) {
        closedOrder.apply {
          unsubscribe(true)
          remove(this)
          sendClosedOrderUpdate()
        }
      }
      // The message and event use this new object built from the server data and unsubscribed at
      // once, not the removed local one.
      closedOrder = Order(event.data.order).apply {
        unsubscribe(true)
      }
      updateSymbolOrders(event.data.order.symbol)
      updateAccount(event.data)
      if (!isAdminOperation(event.data.order.orderTransactionType)) {
        // Cancellation reuses the deleted-order template.
        val text = ResourcesProvider.getString(if (accountManager.account.isSBAccount) R.string.text_trade_message_successfully_deleted_order_sb else R.string.text_trade_message_successfully_deleted_order,
          closedOrder.id,
          closedOrder.orderTypeInText,
          closedOrder.lots.scaleToLots().toNumberString(),
          closedOrder.symbolId,
          if (closedOrder.isOutOfHoursOrderPosition) ResourcesProvider.getString(R.string.text_market_opening) else closedOrder.openPrice.scaleToPrice(closedOrder.symbol.digits).toNumberString()
        )
        StackedNotification.create().setContentType(StackedNotification.ContentType.SUCCESS).setText(text).showOnUiThread()
      }
      OrderRxBus.post(CanceledOrderEvent(event.data, closedOrder, event.isSentFromMobile, event.requestId))
    }
  }

  /**
   * Same steps as handleCancelOrderReceived; only the posted event type differs.
   */
  private fun handleDeleteOrderReceived(event: DeleteOrderNotificationMessageEvent) {
    synchronized(lastClosedOrdersIds) {
      var closedOrder: Order? = get(event.data.order)
      addRemoveToLastClosedOrdersIds(event.data.order.id)
      if (closedOrder != null) {
        closedOrder.apply {
          unsubscribe(true)
          remove(this)
          sendClosedOrderUpdate()
        }
      }
      closedOrder = Order(event.data.order).apply {
        unsubscribe(true)
      }
      updateSymbolOrders(event.data.order.symbol)
      updateAccount(event.data)
      if (!isAdminOperation(event.data.order.orderTransactionType)) {
        val text =
          ResourcesProvider.getString(if (accountManager.account.isSBAccount) R.string.text_trade_message_successfully_deleted_order_sb else R.string.text_trade_message_successfully_deleted_order,
            closedOrder.id,
            closedOrder.orderTypeInText,
            closedOrder.lots.scaleToLots().toNumberString(),
            closedOrder.symbolId,
            if (closedOrder.isOutOfHoursOrderPosition) ResourcesProvider.getString(R.string.text_market_opening) else closedOrder.openPrice.scaleToPrice(closedOrder.symbol.digits)
              .toNumberString()
          )
        StackedNotification.create().setContentType(StackedNotification.ContentType.SUCCESS).setText(text).showOnUiThread()
      }
      OrderRxBus.post(DeletedOrderEvent(event.data, closedOrder, event.isSentFromMobile, event.requestId))
    }
  }

  /**
   * Same steps as the cancel handler, but with the closed-order template, which shows the close
   * price instead of the open price.
   */
  private fun handleCloseOrderReceived(event: CloseOrderNotificationMessageEvent) {
    synchronized(lastClosedOrdersIds) {
      var closedOrder: Order? = get(event.data.order)
      addRemoveToLastClosedOrdersIds(event.data.order.id)
      if (closedOrder != null) {
        closedOrder.apply {
          unsubscribe(true)
          remove(this)
          sendClosedOrderUpdate()
        }
      }
      closedOrder = Order(event.data.order).apply {
        unsubscribe(true)
      }
      updateSymbolOrders(event.data.order.symbol)
      updateAccount(event.data)
      if (!isAdminOperation(event.data.order.orderTransactionType)) {
        // closePrice is nullable; when it is null, null is passed to the template in its place.
        val text = ResourcesProvider.getString(if (accountManager.account.isSBAccount) R.string.text_trade_message_successfully_closed_order_sb else R.string.text_trade_message_successfully_closed_order,
          closedOrder.id,
          closedOrder.orderTypeInText,
          closedOrder.lots.scaleToLots().toNumberString(),
          closedOrder.symbolId,
          closedOrder.closePrice?.scaleToPrice(closedOrder.symbol.digits)?.toNumberString())
        StackedNotification.create().setContentType(StackedNotification.ContentType.SUCCESS).setText(text).showOnUiThread()
      }
      OrderRxBus.post(ClosedOrderEvent(event.data, closedOrder, event.isSentFromMobile, event.requestId))
    }
  }

  /**
   * Two independent checks. An invalid-order-state error from any request resyncs all orders, and
   * any error whose request id came from a create*Message call is reposted as an order error.
   */
  private fun handleErrorReceived(event: ErrorNotificationMessageEvent) {
    if (event.errorCode == ErrorCodeProto.INVALID_ORDER_STATE.number) {
      OrderRxBus.post(InvalidOrderStateEvent())

      // Local orders do not match the server, so request all orders again.
      invalidateOrders()
    }
    // The request id stays in the set after the error is reported.
    if (ordersRequestId.contains(event.requestId))
      try {
        // forNumber maps the numeric code to the enum; if building or posting the event throws, an
        // UNRECOGNIZED error is posted instead.
        OrderRxBus.post(OrderNewModifyCloseErrorEvent(ErrorCodeProto.forNumber(event.errorCode)))
      } catch (ex: Exception) {
        OrderRxBus.post(OrderNewModifyCloseErrorEvent(ErrorCodeProto.UNRECOGNIZED))
      }
  }

  /**
   * The set is sorted descending, so drop(700) on its list yields every id below the 700 largest,
   * and those are removed before the new id is added. Example: with 701 ids stored, the smallest
   * is removed, leaving 700, and the new id makes 701 again, the most the set holds after any
   * call. A new id smaller than all stored ones is still added and is the first removed on the
   * next call.
   */
  fun addRemoveToOrdersRequestId(id: Int) {
    // trims the stored ids once there are more than 700
    if (ordersRequestId.size > 700) {
      try {
        ordersRequestId.removeAll(ordersRequestId.toMutableList().drop(700).toSet())
      } catch (ex: IllegalArgumentException) {
      }
    }
    ordersRequestId.add(id)
  }

  /**
   * Same trimming rule as addRemoveToOrdersRequestId, applied to closed order ids. The callers in
   * this class hold the lastClosedOrdersIds lock around it.
   */
  fun addRemoveToLastClosedOrdersIds(id: Long) {
    if (lastClosedOrdersIds.size > 700) {
      try {
        lastClosedOrdersIds.removeAll(lastClosedOrdersIds.toMutableList().drop(700).toSet())
      } catch (ex: IllegalArgumentException) {
      }
    }
    lastClosedOrdersIds.add(id)
  }

  /**
   * True only when the order's id is not recorded as closed and the order is found in either set.
   * The list contains check uses Order equality rather than the id comparator, and a
   * NoSuchElementException during the check gives false.
   */
  fun isSafeToUpdate(order: Order): Boolean =
    try {
      lastClosedOrdersIds.contains(order.id) == false && (positionOrders.isNotEmpty() || pendingOrders.isNotEmpty())
              && (positionOrders.toList().contains(order) || pendingOrders.toList().contains(order))
    } catch (ex: NoSuchElementException) {
      false
    }

  companion object {
    /**
     * Lock for the read-compare-replace steps on netAllServerOrder, shared by all instances.
     */
    private val netAllServerOrderLock = Any()

    /**
     * Latest SERVER_NET_CLOSE update notification, shared across instances. It starts as a
     * placeholder whose order id is 0, and clear resets it to that.
     */
    @Volatile
    private var netAllServerOrder: OrderNotificationProto = OrderNotificationProto.newBuilder()
      .setOrder(OrderProto.newBuilder().setId(0L).build()).build()
  }
}
