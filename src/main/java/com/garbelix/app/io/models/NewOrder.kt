/*
 * NewOrder holds the editable state of one order or position ticket: symbol, order type, prices,
 * volume, trailing-stop tiers, pullback settings, expiration, converted field values and per-field
 * change and removal flags. The copy constructor carries over the entered values but none of the
 * converted amounts or flags. Derived properties classify the ticket from these fields. Modify
 * versus delete comes from the trade screen and orderId. Buy, position or pending comes from
 * orderType, and whether stops and trailing tiers are present comes from the sign of their
 * amounts.
 */
package com.garbelix.app.io.models

import atplatform.idl.ATPlatformCommon
import com.garbelix.app.constants.TradeScreen
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText
import java.io.Serializable
import java.math.BigDecimal

class NewOrder : Serializable {

    var symbolId: String = ""
    var symbolDigits = 0
    var tradeScreen: TradeScreen = TradeScreen.NONE
    /**
     * Zero marks a ticket with no id yet; any nonzero value makes isExistingOrder true.
     */
    var orderId: Long = 0
    var orderType = ATPlatformCommon.OrderTypeProto.UNKNOWN
    var volume: BigDecimal = BigDecimal.ZERO
    var openPrice: BigDecimal = BigDecimal.ZERO
    var takeProfit: BigDecimal = BigDecimal.ZERO
    var stopLoss: BigDecimal = BigDecimal.ZERO
    var trailingStopTier1Distance: BigDecimal = BigDecimal.ZERO
    var trailingStopTier2Distance: BigDecimal = BigDecimal.ZERO
    var trailingStopTier2Price: BigDecimal = BigDecimal.ZERO
    var trailingStopTier3Distance: BigDecimal = BigDecimal.ZERO
    var trailingStopTier3Price: BigDecimal = BigDecimal.ZERO
    var pullbackTriggerPrice: BigDecimal = BigDecimal.ZERO
    var pullbackTrailingStop: BigDecimal = BigDecimal.ZERO

    var hasSetExpiration: Boolean = false
    var expirationSetByUser: Long = 0
    var convertedVolume: BigDecimal = BigDecimal.ZERO
    var convertedTakeProfit: BigDecimal = BigDecimal.ZERO
    var convertedStopLoss: BigDecimal = BigDecimal.ZERO
    var volumeFieldValueType = TradingEditText.TradingEditTextValueType.UNKNOWN
    var takeProfitFieldValueType = TradingEditText.TradingEditTextValueType.UNKNOWN
    var stopLossFieldValueType = TradingEditText.TradingEditTextValueType.UNKNOWN

    var isModifyOrderChart = false
    var isVolumeChanged: Boolean = false
    var isOpenPriceChanged: Boolean = false
    var isTakeProfitChanged: Boolean = false
    var isStopLossChanged: Boolean = false
    var isTrailingStopRemoved: Boolean = false
    var isTrailingStopTier1DistanceChanged: Boolean = false
    var isTrailingStopTier2DistanceChanged: Boolean = false
    var isTrailingStopTier2PriceChanged: Boolean = false
    var isTrailingStopTier3DistanceChanged: Boolean = false
    var isTrailingStopTier3PriceChanged: Boolean = false
    var isPullbackTriggerPriceChanged: Boolean = false
    var isPullbackTrailingStopChanged: Boolean = false
    var isOrderTypeChanged: Boolean = false
    var isTakeProfitRemoved: Boolean = false
    var isStopLossRemoved: Boolean = false
    var isExpirationDateRemoved: Boolean = false
    var isExpirationSetByUserChanged: Boolean = false

    constructor()
    /**
     * Values and field value types are copied, but convertedVolume, convertedTakeProfit and
     * convertedStopLoss restart at zero, and isModifyOrderChart plus every is...Changed and
     * is...Removed flag restarts at false. The BigDecimal references are shared, which is harmless
     * because BigDecimal is immutable.
     */
    constructor(oldNewOrder: NewOrder) : this() {
        symbolId = oldNewOrder.symbolId
        symbolDigits = oldNewOrder.symbolDigits
        tradeScreen = oldNewOrder.tradeScreen
        orderId = oldNewOrder.orderId
        orderType = oldNewOrder.orderType
        volume = oldNewOrder.volume
        openPrice = oldNewOrder.openPrice
        takeProfit = oldNewOrder.takeProfit
        stopLoss = oldNewOrder.stopLoss
        trailingStopTier1Distance = oldNewOrder.trailingStopTier1Distance
        trailingStopTier2Distance = oldNewOrder.trailingStopTier2Distance
        trailingStopTier2Price = oldNewOrder.trailingStopTier2Price
        trailingStopTier3Distance = oldNewOrder.trailingStopTier3Distance
        trailingStopTier3Price = oldNewOrder.trailingStopTier3Price
        pullbackTriggerPrice = oldNewOrder.pullbackTriggerPrice
        pullbackTrailingStop = oldNewOrder.pullbackTrailingStop
        hasSetExpiration = oldNewOrder.hasSetExpiration
        expirationSetByUser = oldNewOrder.expirationSetByUser
        volumeFieldValueType = oldNewOrder.volumeFieldValueType
        takeProfitFieldValueType = oldNewOrder.takeProfitFieldValueType
        stopLossFieldValueType = oldNewOrder.stopLossFieldValueType
    }

    /**
     * This does not look at orderId, so a ticket with orderId 0 still counts as a modify when
     * isModifyOrderChart is set.
     */
    val isModifyOrder: Boolean
        get() = tradeScreen == TradeScreen.MODIFY_ORDER
                || tradeScreen == TradeScreen.MODIFY_POSITION
                || isModifyOrderChart

    /**
     * An existing order that is not being modified is treated as a delete; for example, orderId 42
     * with tradeScreen NONE and isModifyOrderChart false gives true.
     */
    val isDeleteOrder: Boolean
        get() = isExistingOrder && !isModifyOrder

    val isExistingOrder: Boolean
        get() = orderId != 0L

    val isBuyOrder: Boolean
        get() = orderType == ATPlatformCommon.OrderTypeProto.BUY
                || orderType == ATPlatformCommon.OrderTypeProto.BUY_LIMIT
                || orderType == ATPlatformCommon.OrderTypeProto.BUY_STOP

    val isPosition: Boolean
        get() = orderType == ATPlatformCommon.OrderTypeProto.BUY
                || orderType == ATPlatformCommon.OrderTypeProto.SELL

    /**
     * This is the plain complement of isPosition, so UNKNOWN and every limit or stop type count as
     * pending.
     */
    fun isPending(): Boolean {
        return !isPosition
    }

    // Out-of-hours orders carry either the smallest price step or a fixed placeholder price
    val isOutOfHoursOrderPosition: Boolean
        get() {
        // For symbolDigits 5 the step is 1 / 10^5 = 0.00001, and compareTo ignores scale, so
        // 0.000010 also matches. The division is exact because a power of ten always gives a
        // terminating decimal, but a negative symbolDigits makes pow throw.
        return openPrice.compareTo(BigDecimal.ONE.divide(
            BigDecimal.TEN.pow(
                symbolDigits
            )
        )) == 0 || openPrice.compareTo(BigDecimal.valueOf(10000000)) == 0
    }

    /**
     * A tier counts only when its distance is strictly positive, and each tier is checked on its
     * own, so tier 3 can report true while tier 2 is zero.
     */
    val isTrailingStopOrder: Boolean
        get() = trailingStopTier1Distance.compareTo(BigDecimal.ZERO) > 0

    val isProgressiveTrailingStopOrder: Boolean
        get() = trailingStopTier2Distance.compareTo(BigDecimal.ZERO) > 0

    val isProgressiveTrailingStopOrderFull: Boolean
        get() = trailingStopTier3Distance.compareTo(BigDecimal.ZERO) > 0

    /**
     * Zero, the default, means no stop loss; the same positive-only test applies to take profit
     * below.
     */
    val isStopLossOrder: Boolean
        get() = stopLoss.compareTo(BigDecimal.ZERO) > 0

    val isTakeProfitOrder: Boolean
        get() = takeProfit.compareTo(BigDecimal.ZERO) > 0

    /**
     * Unlike the other checks, any nonzero value counts, negative included, and only BUY and SELL
     * are excluded, so UNKNOWN qualifies.
     */
    val isPullbackOrder: Boolean
        get() = pullbackTrailingStop.compareTo(BigDecimal.ZERO) != 0
                && orderType != ATPlatformCommon.OrderTypeProto.BUY
                && orderType != ATPlatformCommon.OrderTypeProto.SELL

    /**
     * Of the pullback orders, only the stop-entry types BUY_STOP and SELL_STOP count as active.
     */
    val isPullbackOrderActive: Boolean
        get() = isPullbackOrder && (orderType == ATPlatformCommon.OrderTypeProto.BUY_STOP
                || orderType == ATPlatformCommon.OrderTypeProto.SELL_STOP)
}
