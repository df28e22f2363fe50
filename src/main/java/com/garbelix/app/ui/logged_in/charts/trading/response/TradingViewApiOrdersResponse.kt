/*
 * Turns the app's Order objects into TradingViewOrder rows and serializes them with Gson into the
 * JSON strings the trading chart reads. getMultipleResponse walks the pending orders and positions
 * for one symbol. It expands each order into a main row plus optional pullback ("pb_"),
 * take-profit ("tp_") and stop-loss ("sl_") rows, linked back to the order by parentId. The single
 * and deleted builders each produce one such row, and the deleted ones force a DELETED status.
 * Type, side, status, parent-type and stop-type codes all come from
 * TradingViewTradingChartApiDataHelper. Some builders call an Order method just before reading the
 * price field that follows it, so that call order must be kept.
 */
package com.garbelix.app.ui.logged_in.charts.trading.response

import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformMessages
import com.garbelix.app.io.models.Order
import com.garbelix.app.ui.logged_in.charts.trading.TradingViewTradingChartApiDataHelper
import com.google.gson.Gson
import kotlin.math.pow

/**
 * Holds no state of its own. Every builder creates a fresh Gson and a fresh TradingViewOrder per
 * call, so calls do not affect one another through this object.
 */
object TradingViewApiOrdersResponse {

    /**
     * One row of chart order data as serialized by Gson. Gson leaves out null fields by default,
     * so any nullable price or flag that a builder does not set is missing from the JSON. The
     * non-null fields type, side, status and avgPrice are always written, as 0 or 0.0 when no
     * value was assigned.
     */
    class TradingViewOrder {
        /**
         * Holds the bare order id for main rows, or the id prefixed with "tp_", "sl_" or "pb_" for
         * derived rows. The prefix is what tells a derived row apart from its parent, which has
         * the same numeric id.
         */
        var id: String?=null
        var symbol:String?=null
        var type: Int = 0
        var side: Int = 0
        /**
         * Comes from the order's lots on every row, including take-profit, stop-loss and "pb_"
         * rows, so derived rows always show the parent's full size.
         */
        var qty: Double? = null
        var filledQty: Double? = null
        var status: Int = 0
        /**
         * Set only for BUY_LIMIT or SELL_LIMIT main rows and for take-profit rows. stopPrice is
         * used for stop-type main rows, pullback rows and stop-loss rows instead, and a row
         * normally carries only one of the two.
         */
        var limitPrice: Double? = null
        var stopPrice: Double? = null
        var avgPrice: Double = 0.0
        var isClose: Boolean? = null
        /**
         * Holds the id of the row this one hangs from, always the bare order id here. The deleted
         * builders set it to the row's own id instead.
         */
        var parentId: String? = null
        var parentType: Int? = null
        var customFields: String? = null
        /**
         * These three flags mark the pullback role of a row. pullback is true only on the main row
         * of a pullback order. pullbackDistance is true on the "pb_" row while the pullback is
         * inactive, and pullbackEntry is true on it while active. All three are false on ordinary
         * rows.
         */
        var pullback: Boolean? = null
        var pullbackDistance: Boolean? = null
        var pullbackEntry: Boolean? = null
        var duration: OrderDuration? = null
        var trailingStopPips: Double? = null
        var stopType: Int? = null
    }

    class OrderDuration

    /**
     * Builds the full order list for one chart symbol as a JSON array. Pending orders give a main
     * row, which for pullback orders is followed by a "pb_" row, then optional "tp_" and "sl_"
     * rows. Positions give only their "tp_" and "sl_" rows.
     */
    fun getMultipleResponse(
        pendingOrders: Set<Order?>,
        positions: Set<Order?>,
        symbolId: String
    ): String {
        val gson = Gson()
        // Rows are appended in a fixed sequence per order: main, then "pb_", then "tp_", then
        // "sl_". The "pb_" step depends on this, because it reads the last appended row.
        var orders: MutableList<TradingViewOrder> = ArrayList()

        if (!pendingOrders.isEmpty()) {

            for (order in pendingOrders) {

                // Skips null entries and orders whose symbol differs, ignoring case, so "eurusd"
                // matches "EURUSD". If the symbolId argument is empty, every order is skipped and
                // the result is "[]".
                if (order == null || order.symbolId.length <= 0 ||
                    symbolId.length <= 0 || !order
                        .symbolId.equals(symbolId, true)
                )
                    continue

                // Ordinary pending orders become a single row. Pullback orders take the else
                // branch and always produce two rows.
                if (!order.isPullbackOrder) {
                    var tradingViewOrder = TradingViewOrder()
                    tradingViewOrder.id = order.id.toString()
                    tradingViewOrder.symbol = order.symbolId
                    tradingViewOrder.type =
                        TradingViewTradingChartApiDataHelper.getOrderType(order.orderType)
                    tradingViewOrder.side =
                        TradingViewTradingChartApiDataHelper.getSide(order.orderType)
                    tradingViewOrder.qty = order.lots.toDouble()
                    tradingViewOrder.status =
                        TradingViewTradingChartApiDataHelper.getOrderStatus(order.state)
                    tradingViewOrder.pullback = false
                    tradingViewOrder.pullbackDistance = false
                    tradingViewOrder.pullbackEntry = false

                    // The price field is chosen by order type: limit orders put openPrice in
                    // limitPrice, and stop orders put it in stopPrice. Any other type leaves both
                    // null, so neither appears in the JSON.
                    if (order.orderType == ATPlatformCommon.OrderTypeProto.BUY_LIMIT ||
                        order.orderType == ATPlatformCommon.OrderTypeProto.SELL_LIMIT
                    )
                        tradingViewOrder.limitPrice = order.openPrice.toDouble()
                    else if (order.orderType == ATPlatformCommon.OrderTypeProto.BUY_STOP ||
                        order.orderType == ATPlatformCommon.OrderTypeProto.SELL_STOP
                    )
                        tradingViewOrder.stopPrice = order.openPrice.toDouble()

                    tradingViewOrder.parentType =
                        TradingViewTradingChartApiDataHelper.getParentType(false)
                    // The stop type is derived from trailingStopTier1Distance alone, whatever the
                    // order type.
                    tradingViewOrder.stopType = TradingViewTradingChartApiDataHelper.getStopType(order.trailingStopTier1Distance.toDouble())

                    orders.add(tradingViewOrder)
                } else {
                    var tradingViewOrder = TradingViewOrder()
                    tradingViewOrder.id = order.id.toString()
                    tradingViewOrder.symbol = order.symbolId
                    // While the pullback is not active, the row shows the opposite order type from
                    // getOppositeOrderType. Side is still taken from the order's own type.
                    tradingViewOrder.type = if (order.isPullbackOrderActive)
                        TradingViewTradingChartApiDataHelper.getOrderType(order.orderType)
                    else
                        TradingViewTradingChartApiDataHelper.getOppositeOrderType(order.orderType)
                    tradingViewOrder.side =
                        TradingViewTradingChartApiDataHelper.getSide(order.orderType)
                    tradingViewOrder.qty = order.lots.toDouble()
                    tradingViewOrder.status =
                        TradingViewTradingChartApiDataHelper.getOrderStatus(order.state)
                    tradingViewOrder.pullback = true
                    tradingViewOrder.pullbackDistance = false
                    tradingViewOrder.pullbackEntry = false
                    // Only while the pullback is active is the main row's stop moved away from
                    // openPrice by the pullback distance. Otherwise it sits at openPrice.
                    if (order.isPullbackOrderActive) {
                        var pullbackTrailingStop = order.pullbackTrailingStop.toDouble()
                        // Distances given in pips are converted to a price difference
                        if (order.symbol
                                .priceUnitType == ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS
                        ) pullbackTrailingStop =
                            order.pullbackTrailingStop.toDouble() / 10.0.pow(order.symbol.digits.toDouble() - 1.0)
                        // SELL_STOP adds the distance and BUY_STOP subtracts it. For example, open
                        // 1.10000 with a distance of 0.00200 gives 1.10200 for SELL_STOP and
                        // 1.09800 for BUY_STOP. Any other type leaves stopPrice null.
                        if (order.orderType == ATPlatformCommon.OrderTypeProto.SELL_STOP) {
                            tradingViewOrder.stopPrice =
                                order.openPrice.toDouble() + pullbackTrailingStop
                        } else if (order.orderType == ATPlatformCommon.OrderTypeProto.BUY_STOP) {
                            tradingViewOrder.stopPrice =
                                order.openPrice.toDouble() - pullbackTrailingStop
                        }
                    } else tradingViewOrder.stopPrice = order.openPrice.toDouble()
                    tradingViewOrder.stopType = TradingViewTradingChartApiDataHelper.getStopType(order.trailingStopTier1Distance.toDouble())

                    // avgPrice is set to openPrice only on pullback main rows. Ordinary rows keep
                    // 0.0.
                    tradingViewOrder.avgPrice = order.openPrice.toDouble()
                    tradingViewOrder.parentType =
                        TradingViewTradingChartApiDataHelper.getParentType(false)
                    orders.add(tradingViewOrder)

                    // The second row of a pullback order, marked "pb_", shows either the entry
                    // trigger (when active) or the distance level (when inactive).
                    tradingViewOrder = TradingViewOrder()
                    tradingViewOrder.id = "pb_"+order.id.toString()
                    tradingViewOrder.symbol = order.symbolId
                    tradingViewOrder.type = if (order.isPullbackOrderActive)
                        TradingViewTradingChartApiDataHelper.getOrderType(order.orderType)
                    else
                        TradingViewTradingChartApiDataHelper.getOppositeOrderType(order.orderType)
                    tradingViewOrder.side =
                        TradingViewTradingChartApiDataHelper.getSide(order.orderType)
                    tradingViewOrder.qty = order.lots.toDouble()
                    tradingViewOrder.status =
                        TradingViewTradingChartApiDataHelper.getOrderStatus(order.state)
                    tradingViewOrder.pullback = false
                    tradingViewOrder.stopType = TradingViewTradingChartApiDataHelper.getStopType(order.trailingStopTier1Distance.toDouble())

                    if (order.isPullbackOrderActive) {
                        tradingViewOrder.pullbackDistance = false
                        tradingViewOrder.pullbackEntry = true
                        // This call comes right before pullbackTailingStopActivationPrice is read.
                        // Keep that order so the value read is the one this call leaves.
                        order.setPullbackEntryTailingStopActivationPrice()
                        tradingViewOrder.stopPrice =
                            order.pullbackTailingStopActivationPrice.toDouble()
                    } else {
                        tradingViewOrder.pullbackDistance = true
                        tradingViewOrder.pullbackEntry = false

                        // A pip distance is divided by 10^(digits−1). With digits 5, 20 pips
                        // becomes 20 / 10^4 = 0.002. Any other unit type is used as a price
                        // difference as it is.
                        var pullbackTrailingStop = order.pullbackTrailingStop.toDouble()
                        if (order.symbol
                                .priceUnitType == ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS
                        ) pullbackTrailingStop =
                            order.pullbackTrailingStop.toDouble() / 10.0.pow(order.symbol.digits.toDouble() - 1.0)

                        // Here the sign is reversed relative to the stop case above. SELL_LIMIT
                        // subtracts the distance and BUY_LIMIT adds it, so open 1.10000 with 0.002
                        // gives 1.09800 or 1.10200. Other types leave stopPrice null.
                        if (order.orderType == ATPlatformCommon.OrderTypeProto.SELL_LIMIT) {
                            tradingViewOrder.stopPrice =
                                order.openPrice.toDouble() - pullbackTrailingStop
                        } else if (order.orderType == ATPlatformCommon.OrderTypeProto.BUY_LIMIT) {
                            tradingViewOrder.stopPrice =
                                order.openPrice.toDouble() + pullbackTrailingStop
                        }
                    }

                    // Takes the id of the last appended row, which is the main pullback row added
                    // just above, so it equals order.id. Adding any row between the two would
                    // break this link.
                    tradingViewOrder.parentId = orders[orders.size - 1].id
                    tradingViewOrder.parentType =
                        TradingViewTradingChartApiDataHelper.getParentType(false)
                    orders.add(tradingViewOrder)
                }

                // A take-profit row is added for any pending order with isTakeProfitOrder,
                // pullback or not, after its main row or rows.
                if (order.isTakeProfitOrder) {
                    var tradingViewOrder = TradingViewOrder()
                    tradingViewOrder.id = "tp_"+order.id.toString()
                    tradingViewOrder.symbol = order.symbolId
                    // Protective rows use the side opposite to the order's own side.
                    tradingViewOrder.side =
                        TradingViewTradingChartApiDataHelper.getOppositeSide(order.orderType)
                    tradingViewOrder.qty = order.lots.toDouble()
                    tradingViewOrder.status =
                        TradingViewTradingChartApiDataHelper.getOrderStatus(order.state)
                    tradingViewOrder.pullback = false
                    tradingViewOrder.pullbackDistance = false
                    tradingViewOrder.pullbackEntry = false
                    tradingViewOrder.type =
                        TradingViewTradingChartApiDataHelper.getOrderTypeByTPorSL(true)
                    // The take-profit level goes into limitPrice, so stopPrice stays null and is
                    // left out of the JSON.
                    tradingViewOrder.limitPrice = order.takeProfit.toDouble()
                    tradingViewOrder.parentId = order.id.toString()
                    // false marks these rows as children of a pending order. The position loop
                    // below passes true.
                    tradingViewOrder.parentType =
                        TradingViewTradingChartApiDataHelper.getParentType(false)
                    orders.add(tradingViewOrder)
                }

                // One "sl_" row covers both a plain stop loss and a trailing stop. When both flags
                // are set, the trailing value wins.
                if (order.isStopLossOrder || order.isTrailingStopOrder) {
                    var tradingViewOrder = TradingViewOrder()
                    tradingViewOrder.id = "sl_"+order.id.toString()
                    tradingViewOrder.symbol = order.symbolId
                    tradingViewOrder.side =
                        TradingViewTradingChartApiDataHelper.getOppositeSide(order.orderType)
                    tradingViewOrder.qty = order.lots.toDouble()
                    tradingViewOrder.status =
                        TradingViewTradingChartApiDataHelper.getOrderStatus(order.state)
                    tradingViewOrder.pullback = false
                    tradingViewOrder.pullbackDistance = false
                    tradingViewOrder.pullbackEntry = false
                    tradingViewOrder.type =
                        TradingViewTradingChartApiDataHelper.getOrderTypeByTPorSL(false)
                    tradingViewOrder.stopType = TradingViewTradingChartApiDataHelper.getStopType(order.trailingStopTier1Distance.toDouble())

                    if (order.isTrailingStopOrder) {
                        // Calculate trailing stop loss
                        order.setStopLossWithTrailingStop()
                        // Read only after setStopLossWithTrailingStop has run on the same order,
                        // as in the line above.
                        tradingViewOrder.stopPrice = order.trailingStopLoss.toDouble()
                    } else tradingViewOrder.stopPrice = order.stopLoss.toDouble()

                    tradingViewOrder.parentId = order.id.toString()
                    tradingViewOrder.parentType =
                        TradingViewTradingChartApiDataHelper.getParentType(false)
                    orders.add(tradingViewOrder)
                }
            }
        }

        // Positions get no main row here, only "tp_" and "sl_" rows, whose parentId is the
        // position id.
        if (!positions.isEmpty()) {
            for (order in positions) {
                if (order == null || order.symbolId.length <= 0 ||
                    symbolId.length <= 0 || !order
                        .symbolId.equals(symbolId, true)
                )
                    continue

                if (order.isTakeProfitOrder) {
                    var tradingViewOrder = TradingViewOrder()
                    tradingViewOrder.id = "tp_"+order.id.toString()
                    tradingViewOrder.symbol = order.symbolId
                    tradingViewOrder.side =
                        TradingViewTradingChartApiDataHelper.getOppositeSide(order.orderType)
                    tradingViewOrder.qty = order.lots.toDouble()
                    tradingViewOrder.status =
                        TradingViewTradingChartApiDataHelper.getOrderStatus(order.state)
                    tradingViewOrder.pullback = false
                    tradingViewOrder.pullbackDistance = false
                    tradingViewOrder.pullbackEntry = false
                    tradingViewOrder.type =
                        TradingViewTradingChartApiDataHelper.getOrderTypeByTPorSL(true)
                    tradingViewOrder.limitPrice = order.takeProfit.toDouble()
                    tradingViewOrder.parentId = order.id.toString()
                    // true marks the take-profit row as hanging from a position rather than a
                    // pending order.
                    tradingViewOrder.parentType =
                        TradingViewTradingChartApiDataHelper.getParentType(true)
                    orders.add(tradingViewOrder)
                }

                if (order.isStopLossOrder || order.isTrailingStopOrder) {
                    var tradingViewOrder = TradingViewOrder()
                    tradingViewOrder.id = "sl_"+order.id.toString()
                    tradingViewOrder.symbol = order.symbolId
                    tradingViewOrder.side =
                        TradingViewTradingChartApiDataHelper.getOppositeSide(order.orderType)
                    tradingViewOrder.qty = order.lots.toDouble()
                    tradingViewOrder.status =
                        TradingViewTradingChartApiDataHelper.getOrderStatus(order.state)
                    tradingViewOrder.pullback = false
                    tradingViewOrder.pullbackDistance = false
                    tradingViewOrder.pullbackEntry = false
                    tradingViewOrder.type =
                        TradingViewTradingChartApiDataHelper.getOrderTypeByTPorSL(false)
                    if (order.isTrailingStopOrder) {
                        // Calculate trailing stop loss
                        order.setStopLossWithTrailingStop()
                        tradingViewOrder.stopPrice = order.trailingStopLoss.toDouble()
                    } else tradingViewOrder.stopPrice = order.stopLoss.toDouble()
                    // Unlike the pending-order loop, stopType is set after the stop price here.
                    // The two assignments are independent, so their order has no effect.
                    tradingViewOrder.stopType = TradingViewTradingChartApiDataHelper.getStopType(order.trailingStopTier1Distance.toDouble())

                    tradingViewOrder.parentId = order.id.toString()
                    tradingViewOrder.parentType =
                        TradingViewTradingChartApiDataHelper.getParentType(true)
                    orders.add(tradingViewOrder)
                }
            }
        }

        // Serialized with the raw ArrayList type, so Gson writes each element using its runtime
        // TradingViewOrder fields. An empty list gives "[]".
        return gson.toJson(orders, ArrayList::class.java)
    }

    /**
     * Builds one ordinary main row with the same field mapping as the non-pullback branch of
     * getMultipleResponse. A null order yields a default row serialized with type, side and status
     * 0, avgPrice 0.0 and no other fields.
     */
    fun getSingleResponse(singleOrder: Order?): String {
        val gson = Gson()
        var singleOrderData = TradingViewOrder()

        singleOrder?.let { order ->
            singleOrderData.id = order.id.toString()
            singleOrderData.symbol = order.symbolId
            singleOrderData.type =
                TradingViewTradingChartApiDataHelper.getOrderType(order.orderType)
            singleOrderData.side = TradingViewTradingChartApiDataHelper.getSide(order.orderType)
            singleOrderData.qty = order.lots.toDouble()
            singleOrderData.status =
                TradingViewTradingChartApiDataHelper.getOrderStatus(order.state)
            singleOrderData.pullback = false
            singleOrderData.pullbackDistance = false
            singleOrderData.pullbackEntry = false

            if (order.orderType == ATPlatformCommon.OrderTypeProto.BUY_LIMIT ||
                order.orderType == ATPlatformCommon.OrderTypeProto.SELL_LIMIT
            )
                singleOrderData.limitPrice = order.openPrice.toDouble()
            else if (order.orderType == ATPlatformCommon.OrderTypeProto.BUY_STOP ||
                order.orderType == ATPlatformCommon.OrderTypeProto.SELL_STOP
            )
                singleOrderData.stopPrice = order.openPrice.toDouble()

            singleOrderData.parentType =
                TradingViewTradingChartApiDataHelper.getParentType(false)
            singleOrderData.stopType = TradingViewTradingChartApiDataHelper.getStopType(order.trailingStopTier1Distance.toDouble())
        }

        return gson.toJson(singleOrderData, TradingViewOrder::class.java)
    }

    /**
     * Builds a single "tp_" or "sl_" row for one order. The parent type comes from
     * order.isPosition, so the same method serves both pending orders and positions. A null order
     * yields a default row.
     */
    fun getSingleTPSLResponse(singleOrder: Order?, isTP: Boolean): String {
        val gson = Gson()
        var singleOrderData = TradingViewOrder()

        singleOrder?.let { order ->
            singleOrderData.id = (if(isTP) "tp_" else "sl_") + order.id
            singleOrderData.symbol = order.symbolId
            singleOrderData.side = TradingViewTradingChartApiDataHelper.getOppositeSide(order.orderType)
            singleOrderData.qty = order.lots.toDouble()
            singleOrderData.status =
                TradingViewTradingChartApiDataHelper.getOrderStatus(order.state)
            singleOrderData.pullback = false
            singleOrderData.pullbackDistance = false
            singleOrderData.pullbackEntry = false

            if (isTP) {
                // When isTP is true, only limitPrice is filled. stopType and stopPrice are left
                // unset, matching the take-profit rows in getMultipleResponse.
                singleOrderData.type = TradingViewTradingChartApiDataHelper.getOrderTypeByTPorSL(isTP)
                singleOrderData.limitPrice = order.takeProfit.toDouble()
            } else {
                singleOrderData.type = TradingViewTradingChartApiDataHelper.getOrderTypeByTPorSL(isTP)
                singleOrderData.stopType = TradingViewTradingChartApiDataHelper.getStopType(order.trailingStopTier1Distance.toDouble())
                // Trailing stop takes precedence over a plain stop loss, as in
                // getMultipleResponse. The setter call must precede the read of trailingStopLoss.
                if (order.isTrailingStopOrder) {
                    // Calculate trailing stop loss
                    order.setStopLossWithTrailingStop()
                    singleOrderData.stopPrice = order.trailingStopLoss.toDouble()
                } else singleOrderData.stopPrice = order.stopLoss.toDouble()
            }

            singleOrderData.parentId = order.id.toString()
            // A position gives the same parent type as the position loop in getMultipleResponse,
            // and a pending order the same as the pending loop.
            singleOrderData.parentType =
                TradingViewTradingChartApiDataHelper.getParentType(order.isPosition)
        }

        return gson.toJson(singleOrderData, TradingViewOrder::class.java)
    }

    /**
     * Rebuilds just the "pb_" row of a pullback order using the same rules as getMultipleResponse.
     * parentId is set directly to order.id instead of being read from a previously added row.
     */
    fun getSinglePBDResponse(singleOrder: Order?): String {
        val gson = Gson()
        var singleOrderData = TradingViewOrder()

        singleOrder?.let { order ->
            singleOrderData.id = "pb_"+order.id.toString()
            singleOrderData.symbol = order.symbolId
            singleOrderData.type = if (order.isPullbackOrderActive)
                TradingViewTradingChartApiDataHelper.getOrderType(order.orderType)
            else
                TradingViewTradingChartApiDataHelper.getOppositeOrderType(order.orderType)
            singleOrderData.side =
                TradingViewTradingChartApiDataHelper.getSide(order.orderType)
            singleOrderData.qty = order.lots.toDouble()
            singleOrderData.status =
                TradingViewTradingChartApiDataHelper.getOrderStatus(order.state)
            singleOrderData.pullback = false
            singleOrderData.stopType = TradingViewTradingChartApiDataHelper.getStopType(order.trailingStopTier1Distance.toDouble())

            if (order.isPullbackOrderActive) {
                singleOrderData.pullbackDistance = false
                singleOrderData.pullbackEntry = true
                order.setPullbackEntryTailingStopActivationPrice()
                singleOrderData.stopPrice =
                    order.pullbackTailingStopActivationPrice.toDouble()
            } else {
                singleOrderData.pullbackDistance = true
                singleOrderData.pullbackEntry = false

                // Same pip conversion: with digits 3, a value of 15 becomes 15 / 10^2 = 0.15.
                var pullbackTrailingStop = order.pullbackTrailingStop.toDouble()
                if (order.symbol
                        .priceUnitType == ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS
                ) pullbackTrailingStop =
                    order.pullbackTrailingStop.toDouble() / 10.0.pow(order.symbol.digits.toDouble() - 1.0)

                if (order.orderType == ATPlatformCommon.OrderTypeProto.SELL_LIMIT) {
                    singleOrderData.stopPrice =
                        order.openPrice.toDouble() - pullbackTrailingStop
                } else if (order.orderType == ATPlatformCommon.OrderTypeProto.BUY_LIMIT) {
                    singleOrderData.stopPrice =
                        order.openPrice.toDouble() + pullbackTrailingStop
                }
            }

            singleOrderData.parentId = order.id.toString()
            singleOrderData.parentType =
                TradingViewTradingChartApiDataHelper.getParentType(false)
        }

        return gson.toJson(singleOrderData, TradingViewOrder::class.java)
    }

    /**
     * Rebuilds just the main row of a pullback order, keeping its bare id and pullback = true. It
     * follows the same stop-price and avgPrice rules as the pullback branch of
     * getMultipleResponse.
     */
    fun getSinglePBResponse(singleOrder: Order?): String {
        val gson = Gson()
        var singleOrderData = TradingViewOrder()

        singleOrder?.let { order ->
            singleOrderData.id = order.id.toString()
            singleOrderData.symbol = order.symbolId
            singleOrderData.type = if (order.isPullbackOrderActive)
                TradingViewTradingChartApiDataHelper.getOrderType(order.orderType)
            else
                TradingViewTradingChartApiDataHelper.getOppositeOrderType(order.orderType)
            singleOrderData.side =
                TradingViewTradingChartApiDataHelper.getSide(order.orderType)
            singleOrderData.qty = order.lots.toDouble()
            singleOrderData.status =
                TradingViewTradingChartApiDataHelper.getOrderStatus(order.state)
            singleOrderData.pullback = true
            singleOrderData.pullbackDistance = false
            singleOrderData.pullbackEntry = false

            if (order.isPullbackOrderActive) {
                var pullbackTrailingStop = order.pullbackTrailingStop.toDouble()
                if (order.symbol
                        .priceUnitType == ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS
                ) pullbackTrailingStop =
                    order.pullbackTrailingStop.toDouble() / 10.0.pow(order.symbol.digits.toDouble() - 1.0)
                // Active pullback: SELL_STOP adds the distance and BUY_STOP subtracts it. Other
                // types leave stopPrice null.
                if (order.orderType == ATPlatformCommon.OrderTypeProto.SELL_STOP) {
                    singleOrderData.stopPrice =
                        order.openPrice.toDouble() + pullbackTrailingStop
                } else if (order.orderType == ATPlatformCommon.OrderTypeProto.BUY_STOP) {
                    singleOrderData.stopPrice =
                        order.openPrice.toDouble() - pullbackTrailingStop
                }
            } else singleOrderData.stopPrice = order.openPrice.toDouble()

            singleOrderData.stopType = TradingViewTradingChartApiDataHelper.getStopType(order.trailingStopTier1Distance.toDouble())

            singleOrderData.avgPrice = order.openPrice.toDouble()
            singleOrderData.parentType =
                TradingViewTradingChartApiDataHelper.getParentType(false)
        }

        return gson.toJson(singleOrderData, TradingViewOrder::class.java)
    }

    /**
     * Builds the removal row for an ordinary order. It uses the main-row mapping, but the status
     * is always DELETED whatever the order's state. A null order yields a default row with status
     * 0.
     */
    fun getDeletedResponse(closedOrder: Order?): String {

        val gson = Gson()
        var singleOrderData = TradingViewOrder()

        closedOrder?.let { order ->
            singleOrderData.id = order.id.toString()
            singleOrderData.symbol = order.symbolId
            singleOrderData.type =
                TradingViewTradingChartApiDataHelper.getOrderType(order.orderType)
            singleOrderData.side = TradingViewTradingChartApiDataHelper.getSide(order.orderType)
            singleOrderData.qty = order.lots.toDouble()
            // The status is fixed to DELETED here rather than taken from order.state, so an order
            // still marked active elsewhere is reported as deleted.
            singleOrderData.status = TradingViewTradingChartApiDataHelper.getOrderStatus(ATPlatformCommon.OrderStateProto.DELETED)
            singleOrderData.pullback = false
            singleOrderData.pullbackDistance = false
            singleOrderData.pullbackEntry = false

            if (order.orderType == ATPlatformCommon.OrderTypeProto.BUY_LIMIT ||
                order.orderType == ATPlatformCommon.OrderTypeProto.SELL_LIMIT
            ) singleOrderData.limitPrice = order.openPrice.toDouble()
            else if (order.orderType == ATPlatformCommon.OrderTypeProto.BUY_STOP ||
                order.orderType == ATPlatformCommon.OrderTypeProto.SELL_STOP
            ) singleOrderData.stopPrice = order.openPrice.toDouble()

            // Unlike getSingleResponse, the deleted row also carries openPrice as avgPrice.
            singleOrderData.avgPrice = order.openPrice.toDouble()
            // Points parentId at the row's own id. This is the only shown builder besides the
            // deleted TP/SL one that does so.
            singleOrderData.parentId = singleOrderData.id
            singleOrderData.parentType =
                TradingViewTradingChartApiDataHelper.getParentType(false)
            singleOrderData.stopType = TradingViewTradingChartApiDataHelper.getStopType(order.trailingStopTier1Distance.toDouble())
        }

        return gson.toJson(singleOrderData, TradingViewOrder::class.java)
    }

    /**
     * Selects the "tp_" or "sl_" prefix and passes it to the private builder, which does the
     * actual mapping.
     */
    fun getDeletedTPSLResponse(closedOrder: Order?, isTP: Boolean): String {
        return getDeletedTPSLResponse(closedOrder, if (isTP) "tp_" else "sl_")
    }

    /**
     * Builds a deleted take-profit or stop-loss row with the same mapping as getDeletedResponse:
     * type and side from the order's own type, prices from openPrice, status DELETED. Only the id
     * differs, carrying the prefix.
     */
    private fun getDeletedTPSLResponse(deletedOrder: Order?, prefix: String): String {
        val gson = Gson()
        var singleOrder = TradingViewOrder()

        deletedOrder?.let { order ->
            singleOrder.id = prefix + order.id
            singleOrder.symbol = order.symbolId
            singleOrder.type =
                TradingViewTradingChartApiDataHelper.getOrderType(order.orderType)
            singleOrder.side = TradingViewTradingChartApiDataHelper.getSide(order.orderType)
            singleOrder.qty = order.lots.toDouble()
            singleOrder.status = TradingViewTradingChartApiDataHelper.getOrderStatus(ATPlatformCommon.OrderStateProto.DELETED)
            singleOrder.pullback = false
            singleOrder.pullbackDistance = false
            singleOrder.pullbackEntry = false

            if (order.orderType == ATPlatformCommon.OrderTypeProto.BUY_LIMIT ||
                order.orderType == ATPlatformCommon.OrderTypeProto.SELL_LIMIT
            ) singleOrder.limitPrice = order.openPrice.toDouble()
            else if (order.orderType == ATPlatformCommon.OrderTypeProto.BUY_STOP ||
                order.orderType == ATPlatformCommon.OrderTypeProto.SELL_STOP
            ) singleOrder.stopPrice = order.openPrice.toDouble()

            singleOrder.avgPrice = order.openPrice.toDouble()
            // parentId equals the prefixed id, for example "tp_42" for order 42, not the bare
            // order id.
            singleOrder.parentId = singleOrder.id 
            singleOrder.parentType =
                TradingViewTradingChartApiDataHelper.getParentType(false)
            singleOrder.stopType = TradingViewTradingChartApiDataHelper.getStopType(order.trailingStopTier1Distance.toDouble())
        }

        return gson.toJson(singleOrder, TradingViewOrder::class.java)
    }

    /**
     * Works like getSinglePBDResponse, but the status is always DELETED. It still computes the
     * entry or distance price, so the removed "pb_" row carries the level it had.
     */
    fun getDeletedPBDResponse(deletedOrder: Order?): String {
        val gson = Gson()
        var singleOrder = TradingViewOrder()

        deletedOrder?.let { order ->
            singleOrder.id = "pb_"+order.id.toString()
            singleOrder.symbol = order.symbolId
            singleOrder.type = if (order.isPullbackOrderActive)
                TradingViewTradingChartApiDataHelper.getOrderType(order.orderType)
            else
                TradingViewTradingChartApiDataHelper.getOppositeOrderType(order.orderType)
            singleOrder.side =
                TradingViewTradingChartApiDataHelper.getSide(order.orderType)
            singleOrder.qty = order.lots.toDouble()
            singleOrder.status =
                TradingViewTradingChartApiDataHelper.getOrderStatus(ATPlatformCommon.OrderStateProto.DELETED)
            singleOrder.pullback = false
            singleOrder.stopType = TradingViewTradingChartApiDataHelper.getStopType(order.trailingStopTier1Distance.toDouble())

            if (order.isPullbackOrderActive) {
                singleOrder.pullbackDistance = false
                singleOrder.pullbackEntry = true
                // Called before pullbackTailingStopActivationPrice is read, matching the other
                // "pb_" builders.
                order.setPullbackEntryTailingStopActivationPrice()
                singleOrder.stopPrice =
                    order.pullbackTailingStopActivationPrice.toDouble()
            } else {
                singleOrder.pullbackDistance = true
                singleOrder.pullbackEntry = false

                var pullbackTrailingStop = order.pullbackTrailingStop.toDouble()
                if (order.symbol
                        .priceUnitType == ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS
                ) pullbackTrailingStop =
                    order.pullbackTrailingStop.toDouble() / 10.0.pow(order.symbol.digits.toDouble() - 1.0)

                // Inactive pullback: SELL_LIMIT subtracts the converted distance and BUY_LIMIT
                // adds it. Other types leave stopPrice null.
                if (order.orderType == ATPlatformCommon.OrderTypeProto.SELL_LIMIT) {
                    singleOrder.stopPrice =
                        order.openPrice.toDouble() - pullbackTrailingStop
                } else if (order.orderType == ATPlatformCommon.OrderTypeProto.BUY_LIMIT) {
                    singleOrder.stopPrice =
                        order.openPrice.toDouble() + pullbackTrailingStop
                }
            }

            singleOrder.parentId = order.id.toString()
            singleOrder.parentType =
                TradingViewTradingChartApiDataHelper.getParentType(false)
        }

        return gson.toJson(singleOrder, TradingViewOrder::class.java)
    }

    /**
     * Works like getSinglePBResponse, but the status is always DELETED. The row keeps the bare id
     * and pullback = true, so it matches the main pullback row being removed.
     */
    fun getDeletedPBResponse(deletedOrder: Order?): String {
        val gson = Gson()
        var singleOrder = TradingViewOrder()

        deletedOrder?.let { order ->
            singleOrder.id = order.id.toString()
            singleOrder.symbol = order.symbolId
            singleOrder.type = if (order.isPullbackOrderActive)
                TradingViewTradingChartApiDataHelper.getOrderType(order.orderType)
            else
                TradingViewTradingChartApiDataHelper.getOppositeOrderType(order.orderType)
            singleOrder.side =
                TradingViewTradingChartApiDataHelper.getSide(order.orderType)
            singleOrder.qty = order.lots.toDouble()
            singleOrder.status =
                TradingViewTradingChartApiDataHelper.getOrderStatus(ATPlatformCommon.OrderStateProto.DELETED)
            singleOrder.pullback = true
            singleOrder.pullbackDistance = false
            singleOrder.pullbackEntry = false

            if (order.isPullbackOrderActive) {
                var pullbackTrailingStop = order.pullbackTrailingStop.toDouble()
                if (order.symbol
                        .priceUnitType == ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS
                ) pullbackTrailingStop =
                    order.pullbackTrailingStop.toDouble() / 10.0.pow(order.symbol.digits.toDouble() - 1.0)

                if (order.orderType == ATPlatformCommon.OrderTypeProto.SELL_STOP) {
                    singleOrder.stopPrice =
                        order.openPrice.toDouble() + pullbackTrailingStop
                } else if (order.orderType == ATPlatformCommon.OrderTypeProto.BUY_STOP) {
                    singleOrder.stopPrice =
                        order.openPrice.toDouble() - pullbackTrailingStop
                }
            } else singleOrder.stopPrice = order.openPrice.toDouble()

            singleOrder.stopType = TradingViewTradingChartApiDataHelper.getStopType(order.trailingStopTier1Distance.toDouble())

            // avgPrice always mirrors openPrice on pullback main rows, whether active or not.
            singleOrder.avgPrice = order.openPrice.toDouble()
            singleOrder.parentType =
                TradingViewTradingChartApiDataHelper.getParentType(false)
        }

        return gson.toJson(singleOrder, TradingViewOrder::class.java)
    }
}
