/*
 * Shared logic for the new-order and modify-order screens: for each TradeFieldType it sends
 * default text, input filtering, validation and storage to OrderFieldsOperations, working on the
 * mutable newOrder draft. Subclasses supply symbol, symbolId and currentTradeScreen, and every
 * field method reads them. While symbol is null, those methods fall back to an empty string or
 * false, so symbol must be set before a field is filled or checked. Field hints come from
 * ResourcesProvider and depend on account flags from accountManager and on the symbol's price unit
 * type. An OrderRxBus subscription is opened during construction; it turns order error events into
 * OrderError values on errorLiveData and is disposed in onCleared.
 */
package com.garbelix.app.ui.logged_in.trading.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformMessages

import com.garbelix.app.R
import com.garbelix.app.constants.TradeFieldType
import com.garbelix.app.constants.TradeScreen
import com.garbelix.app.io.events.EnableDisableOrdersActionButtonEvent
import com.garbelix.app.io.events.OrderNewModifyCloseErrorEvent
import com.garbelix.app.io.extensions.DateTimeExtensions.removeAllAfterMinute
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.emptyOnNull
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.extensions.StringExtensions.toBigDecimalOrZero
import com.garbelix.app.io.extensions.StringExtensions.zeroIfNullOrEmpty
import com.garbelix.app.io.ls.message.base.LightStreamerMessage
import com.garbelix.app.io.models.NewOrder
import com.garbelix.app.io.models.Order
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.io.rx_bus.OrderRxBus
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.OrderManager
import com.garbelix.app.managers.SymbolManager
import com.garbelix.app.ui.logged_in.dialogs.stop_loss_type.StopLossTypeBottomSheetDialogFragment
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText
import com.garbelix.app.utils.OrderFieldsOperations
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.ServerDateTime

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.math.BigDecimal

import org.joda.time.DateTime

abstract class BaseNewModifyOrderViewModel(
    val orderManager: OrderManager,
    val accountManager: AccountManager,
    val symbolManager :SymbolManager) : ViewModel() {

    /**
     * Replaced by setupListeners and disposed by clearListeners; after disposal it still points at
     * the disposed handle rather than null.
     */
    protected var errorSubscription: Disposable? = null

    /**
     * The mutable copy stays writable only inside this class hierarchy; observers get the
     * read-only view declared below.
     */
    protected val fieldActionsLiveData = MutableLiveData<FieldAction>()
    val fieldsActionLiveData: LiveData<FieldAction> get() = fieldActionsLiveData

    /**
     * Written only by handleOrderErrorReceived in this class; errorLiveData_2 is its read-only
     * view for observers.
     */
    protected val errorLiveData = MutableLiveData<OrderError>()
    val errorLiveData_2: LiveData<OrderError> get() = errorLiveData

    /**
     * A null symbol makes getEmptyText and filter return empty text, makes validate return false,
     * and sends the hint methods to their fallback strings.
     */
    abstract var symbol: Symbol?
        protected set

    abstract var symbolId: String
        protected set

    /**
     * Draft order that setFieldValue, setFieldType and setSelectedExpirationDate write into and
     * that the default and validate helpers read back; assigning a new instance drops every value
     * entered so far.
     */
    var newOrder: NewOrder = NewOrder()

    /**
     * Decides which open price getEmptyText uses and whether validateVolume runs at all.
     */
    abstract val currentTradeScreen: TradeScreen

    abstract fun submitOrder(onlyGet: Boolean): LightStreamerMessage?

    init {
        // Runs while the base constructor executes, so an override of setupListeners runs before
        // the subclass's own property initializers.
        setupListeners()
    }

    fun showLastPricesTimerInMarkets(): Boolean = accountManager.account.showLastPricesTimerInMarkets

    /**
     * Passes both the possibly null symbol and symbolId straight to the order manager.
     */
    fun canSendMarginRequirementCheck(): Boolean = orderManager.canSendMarginRequirementCheck(symbol, symbolId)

    /**
     * Builds the text a field shows when it is empty. TP, SL and tier 2 price defaults are
     * measured from an open price that depends on the screen. Tier 3 is measured from the caller's
     * tier 2 price. Volume, distance and pullback defaults come from the symbol alone.
     */
    fun getEmptyText(tradeFieldType: TradeFieldType, text: String, price: String? = null, trailingStopTier2Price: String? = null): String {
        return symbol?.let {
            // Modify screens use the stored newOrder.openPrice. New pending orders and any
            // unlisted screen use the caller's price, empty when null. New market orders always
            // pass empty text, because no entered price exists there.
            val openPrice = when (currentTradeScreen) {
                TradeScreen.MODIFY_ORDER, TradeScreen.MODIFY_POSITION -> newOrder.openPrice.toString()
                TradeScreen.NEW_PENDING_ORDER -> price.emptyOnNull()
                TradeScreen.NEW_MARKET_ORDER -> String.EMPTY
                else -> price.emptyOnNull()
            }

            when (tradeFieldType) {
                TradeFieldType.VOLUME -> OrderFieldsOperations.defaultVolume(it).toString()
                TradeFieldType.OPEN_PRICE -> OrderFieldsOperations.defaultPrice(newOrder, it).toString()
                TradeFieldType.TAKE_PROFIT -> OrderFieldsOperations.defaultTakeProfit(newOrder, it, openPrice).toString()
                TradeFieldType.STOP_LOSS -> OrderFieldsOperations.defaultStopLoss(newOrder, it, openPrice).toString()
                TradeFieldType.EXPIRATION -> OrderFieldsOperations.defaultExpiration()
                TradeFieldType.TRAILING_STOP -> OrderFieldsOperations.defaultTrailingStop(it).toString()
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_PRICE -> String.EMPTY
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_DISTANCE -> OrderFieldsOperations.defaultTrailingStop(it).toString()
                // Tier 2 is measured from the screen's open price and tier 3 from the tier 2
                // price, so each tier's default builds on the one before it.
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_PRICE -> OrderFieldsOperations.defaultProgressiveTrailingStopPrice(newOrder, it, openPrice).toString()
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_PRICE -> OrderFieldsOperations.defaultProgressiveTrailingStopPrice(newOrder, it, trailingStopTier2Price.zeroIfNullOrEmpty()).toString()
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_DISTANCE -> OrderFieldsOperations.defaultProgressiveTrailingStopDistance(it).toString()
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_DISTANCE -> OrderFieldsOperations.defaultProgressiveTrailingStopDistance(it).toString()
                TradeFieldType.PULLBACK_TRIGGER_PRICE ->  OrderFieldsOperations.defaultPullbackTriggerPrice(newOrder, it).toString()
                TradeFieldType.PULLBACK_TRAILING_STOP -> OrderFieldsOperations.defaultPullbackTrailingStop(it).toString()
                TradeFieldType.UNKNOWN -> String.EMPTY
            }
        } ?: return String.EMPTY
    }

    /**
     * Sends the typed text through the filter that matches the field. A null value type becomes
     * UNKNOWN, so the unit-aware volume, take-profit and stop-loss filters always get a type. The
     * expiration filter does not need the symbol, yet it still returns empty text while symbol is
     * null.
     */
    fun filter(tradeFieldType: TradeFieldType, tradingEditTextValueType: TradingEditText.TradingEditTextValueType? = null, text: String): String {
        return symbol?.let {
            val type = tradingEditTextValueType ?: TradingEditText.TradingEditTextValueType.UNKNOWN
            when (tradeFieldType) {
                TradeFieldType.VOLUME -> OrderFieldsOperations.filterVolume(it, type, text)
                TradeFieldType.OPEN_PRICE -> OrderFieldsOperations.filterPrice(it, text)
                TradeFieldType.TAKE_PROFIT -> OrderFieldsOperations.filterTakeProfit(it, type, text)
                TradeFieldType.STOP_LOSS -> OrderFieldsOperations.filterStopLoss(it, type, text)
                // Tier 1 distance uses the same filter as TRAILING_STOP, and setFieldValue stores
                // both in trailingStopTier1Distance.
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_DISTANCE -> OrderFieldsOperations.filterTrailingStop(it, text)
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_PRICE -> OrderFieldsOperations.filterProgressiveTrailingStopPrice(it, text)
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_PRICE -> OrderFieldsOperations.filterProgressiveTrailingStopPrice(it, text)
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_DISTANCE -> OrderFieldsOperations.filterProgressiveTrailingStopDistance(it, text)
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_DISTANCE -> OrderFieldsOperations.filterProgressiveTrailingStopDistance(it, text)
                TradeFieldType.PULLBACK_TRIGGER_PRICE -> OrderFieldsOperations.filterPullbackTriggerPrice(it, text)
                TradeFieldType.PULLBACK_TRAILING_STOP -> OrderFieldsOperations.filterPullbackTrailingStop(it, text)
                TradeFieldType.EXPIRATION -> OrderFieldsOperations.filterExpiration(text)
                TradeFieldType.TRAILING_STOP -> OrderFieldsOperations.filterTrailingStop(it, text)
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_PRICE -> String.EMPTY
                TradeFieldType.UNKNOWN -> String.EMPTY
            }
        } ?: return String.EMPTY
    }

    /**
     * Volume is checked only on the new market, new pending and modify order screens; on any other
     * screen, such as MODIFY_POSITION, this reports the volume as invalid. It is open so a
     * subclass can change that rule.
     */
    protected open fun validateVolume(symbol: Symbol, text: String): Boolean {
        return if (currentTradeScreen == TradeScreen.NEW_MARKET_ORDER || currentTradeScreen == TradeScreen.NEW_PENDING_ORDER
            || currentTradeScreen == TradeScreen.MODIFY_ORDER) {

            OrderFieldsOperations.validateVolume(symbol, text)
        } else false
    }

    /**
     * The price argument is the reference for tier 2 and trailingStopTier2Price is the reference
     * for tier 3; each goes through toBigDecimalOrZero first. Only take profit and stop loss
     * receive doNotAcceptZeroes. Expiration ignores text and checks the stored
     * newOrder.expirationSetByUser, so setFieldValue or setSelectedExpirationDate must run before
     * it. Tier 1 price is always valid, UNKNOWN never is, and a null symbol makes every field
     * invalid.
     */
    fun validate(tradeFieldType: TradeFieldType, text: String, price: String? = null, trailingStopTier2Price: String? = null, doNotAcceptZeroes: Boolean = false): Boolean {
        return symbol?.let {
            when (tradeFieldType) {
                TradeFieldType.VOLUME -> validateVolume(it, text)
                TradeFieldType.OPEN_PRICE -> OrderFieldsOperations.validatePrice(newOrder, it, text)
                TradeFieldType.TAKE_PROFIT -> OrderFieldsOperations.validateTakeProfit(newOrder, it, text, doNotAcceptZeroes)
                TradeFieldType.STOP_LOSS -> OrderFieldsOperations.validateStopLoss(newOrder, it, text, doNotAcceptZeroes)
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_DISTANCE -> OrderFieldsOperations.validateTrailingStop(newOrder, it, text)
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_PRICE -> OrderFieldsOperations.validateProgressiveTrailingStopPrice(newOrder, it, text, price.toBigDecimalOrZero())
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_PRICE -> OrderFieldsOperations.validateProgressiveTrailingStopPrice(newOrder, it, text, trailingStopTier2Price.toBigDecimalOrZero())
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_DISTANCE -> OrderFieldsOperations.validateProgressiveTrailingStopDistance(newOrder, it, text)
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_DISTANCE -> OrderFieldsOperations.validateProgressiveTrailingStopDistance(newOrder, it, text)
                TradeFieldType.PULLBACK_TRIGGER_PRICE -> OrderFieldsOperations.validatePullbackTriggerPrice(newOrder, it, text)
                TradeFieldType.PULLBACK_TRAILING_STOP -> OrderFieldsOperations.validatePullbackTrailingStop(newOrder, it, text)
                TradeFieldType.EXPIRATION -> OrderFieldsOperations.validateExpiration(newOrder.expirationSetByUser)
                TradeFieldType.TRAILING_STOP -> OrderFieldsOperations.validateTrailingStop(newOrder, it, text)
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_PRICE -> true
                TradeFieldType.UNKNOWN -> false
            }
        } ?: false
    }

    /**
     * Parses the text into the matching newOrder field. Only the VOLUME branch can return true,
     * and it does so only when it changed a stored value; every other branch falls through to
     * return false after writing.
     */
    fun setFieldValue(fieldType: TradeFieldType, value: String, convertedText: String? = null): Boolean {
        when (fieldType) {
            TradeFieldType.VOLUME -> {
                val currentVolume = value.toBigDecimalOrZero()
                val currentConvertedVolume = convertedText.toBigDecimalOrZero()
                when {
                    // BigDecimal compareTo ignores scale, so "2" and "2.00" count as the same
                    // volume. Example: with stored volume 1 and converted 100, the call ("2",
                    // "200") takes this branch and sets volume 2. It sets converted 200 only if
                    // convertedText passes isNotNullAndEmpty, and returns true. A later call ("2",
                    // "250") takes the next branch.
                    newOrder.volume.compareTo(currentVolume) != 0 -> {
                        newOrder.volume = currentVolume
                        if (convertedText.isNotNullAndEmpty()){
                            newOrder.convertedVolume = currentConvertedVolume
                        }
                        return true
                    }
                    newOrder.convertedVolume.compareTo(currentConvertedVolume) != 0 -> {
                        newOrder.convertedVolume = currentConvertedVolume
                        // This branch is reached only when the volumes already compare equal, so
                        // the assignment can change only the scale, and it is skipped when both
                        // are zero. Example: after ("2", "250"), converted becomes 250 and the
                        // method returns true; repeating ("2", "250") returns false.
                        if(currentVolume.compareTo(BigDecimal.ZERO) != 0){
                            newOrder.volume = currentVolume
                        }
                        return true
                    }
                    else -> return false
                }
            }
            TradeFieldType.OPEN_PRICE -> newOrder.openPrice = value.toBigDecimalOrZero()
            TradeFieldType.TAKE_PROFIT -> {
                newOrder.takeProfit = value.toBigDecimalOrZero()
                newOrder.convertedTakeProfit = convertedText.toBigDecimalOrZero()
            }
            TradeFieldType.STOP_LOSS -> {
                newOrder.stopLoss = value.toBigDecimalOrZero()
                newOrder.convertedStopLoss = convertedText.toBigDecimalOrZero()
            }
            // Both field types write the same tier 1 distance, so plain and progressive trailing
            // stops share one stored value.
            TradeFieldType.TRAILING_STOP, TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_DISTANCE -> newOrder.trailingStopTier1Distance = value.toBigDecimalOrZero()
            TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_PRICE -> newOrder.trailingStopTier2Price = value.toBigDecimalOrZero()
            TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_PRICE -> newOrder.trailingStopTier3Price = value.toBigDecimalOrZero()
            TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_DISTANCE -> newOrder.trailingStopTier2Distance = value.toBigDecimalOrZero()
            TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_DISTANCE -> newOrder.trailingStopTier3Distance = value.toBigDecimalOrZero()
            TradeFieldType.PULLBACK_TRIGGER_PRICE -> newOrder.pullbackTriggerPrice = value.toBigDecimalOrZero()
            TradeFieldType.PULLBACK_TRAILING_STOP -> newOrder.pullbackTrailingStop = value.toBigDecimalOrZero()
            // Empty text clears the expiration back to 0 with the flag off; otherwise the text is
            // parsed in the server date format and stored as epoch milliseconds.
            TradeFieldType.EXPIRATION -> {
                if (value.isEmpty()) {
                    newOrder.expirationSetByUser = 0
                    newOrder.hasSetExpiration = false
                } else {
                    newOrder.expirationSetByUser = ServerDateTime().getServerDateFormatTime(value).millis
                    newOrder.hasSetExpiration = true
                }
            }
            // Tier 1 price has no slot in newOrder, so text typed there is dropped.
            TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_PRICE -> { }
            TradeFieldType.UNKNOWN -> { }
        }
        return false
    }

    /**
     * Records the unit the user picked for volume, take profit or stop loss on the draft; filter
     * and validate take the type as an argument instead of reading these stored values.
     */
    fun setFieldType(tradeFieldType: TradeFieldType, tradingEditTextValueType: TradingEditText.TradingEditTextValueType) {
        when (tradeFieldType) {
            TradeFieldType.VOLUME -> newOrder.volumeFieldValueType = tradingEditTextValueType
            TradeFieldType.TAKE_PROFIT -> newOrder.takeProfitFieldValueType = tradingEditTextValueType
            TradeFieldType.STOP_LOSS -> newOrder.stopLossFieldValueType = tradingEditTextValueType
            else -> {
            }
        }
    }

    /**
     * PNL gives an amount hint with the deposit currency symbol, and PIPS_OR_POINTS picks pips or
     * points from the symbol's price unit type. Any other type, a null type or a null symbol falls
     * back to the price hint.
     */
    fun getStopLossFieldHint(tradingEditTextValueType: TradingEditText.TradingEditTextValueType?): String {
        return symbol?.let { symbol ->
            when (tradingEditTextValueType) {
                TradingEditText.TradingEditTextValueType.PNL -> ResourcesProvider.getString(R.string.text_amount_with_currency, accountManager.account.depositCurrencySymbol )
                TradingEditText.TradingEditTextValueType.PIPS_OR_POINTS -> {
                    when {
                        symbol.priceUnitType == ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS -> ResourcesProvider.getString(R.string.text_pips, accountManager.account.depositCurrencySymbol )
                        else -> ResourcesProvider.getString(R.string.text_points, accountManager.account.depositCurrencySymbol )
                    }
                }
                else -> ResourcesProvider.getString(R.string.text_price, accountManager.account.depositCurrencySymbol )
            }
        } ?: ResourcesProvider.getString(R.string.text_price, accountManager.account.depositCurrencySymbol )
    }

    /**
     * Same mapping as the stop-loss hint, kept as a separate entry point for the take-profit
     * field.
     */
    fun getTakeProfitFieldHint(tradingEditTextValueType: TradingEditText.TradingEditTextValueType?): String {
        return symbol?.let { symbol ->
            when (tradingEditTextValueType) {
                TradingEditText.TradingEditTextValueType.PNL -> ResourcesProvider.getString(R.string.text_amount_with_currency, accountManager.account.depositCurrencySymbol )
                TradingEditText.TradingEditTextValueType.PIPS_OR_POINTS -> {
                    when {
                        symbol.priceUnitType == ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS -> ResourcesProvider.getString(R.string.text_pips, accountManager.account.depositCurrencySymbol )
                        else -> ResourcesProvider.getString(R.string.text_points, accountManager.account.depositCurrencySymbol )
                    }
                }
                else -> ResourcesProvider.getString(R.string.text_price, accountManager.account.depositCurrencySymbol )
            }
        } ?: ResourcesProvider.getString(R.string.text_price, accountManager.account.depositCurrencySymbol )
    }

    /**
     * A spread-betting account always shows the stake hint, whatever value type is chosen. MONEY
     * formats with depositCurrency, while the other hints in this class use depositCurrencySymbol.
     */
    fun getVolumeFieldHint(tradingEditTextValueType: TradingEditText.TradingEditTextValueType?): String {
        if (accountManager.account.isSBAccount) {
            return ResourcesProvider.getString(R.string.text_stake)
        }
        return when (tradingEditTextValueType) {
            TradingEditText.TradingEditTextValueType.MONEY -> ResourcesProvider.getString(R.string.text_amount_with_currency, accountManager.account.depositCurrency )
            else -> getInstrumentVolumeLotsType()
        }
    }

    /**
     * Returns the shares hint as soon as any group or parent group name contains the shares label,
     * ignoring case, and otherwise returns the lots hint. For example, if the label is "Shares", a
     * group named "us shares" matches.
     */
    private fun getInstrumentVolumeLotsType(): String {
        if (accountManager.account.isSBAccount) {
            return ResourcesProvider.getString(R.string.text_lots, accountManager.account.depositCurrencySymbol )
        }
        symbol?.let {
            it.groupAndParentGroupNames?.let { list ->
                list.forEach { group ->
                    if (group.contains(ResourcesProvider.getString(R.string.text_shares), true)) {
                        return ResourcesProvider.getString(R.string.text_shares)
                    }
                }
            }
        }
        return ResourcesProvider.getString(R.string.text_lots, accountManager.account.depositCurrencySymbol )
    }

    open fun getPullbackTriggerPriceFieldHint(): String {
        return ResourcesProvider.getString(R.string.text_trigger_price)
    }

    fun getPullbackTrailingStopFieldHint(): String {
        return getTrailingStopFieldHint()
    }

    fun getOrderOpenPriceFieldHint(): String {
            return ResourcesProvider.getString(R.string.text_execute_at_price)
    }

    fun getTrailingStopTierDistanceFieldHint(): String {
        return getTrailingStopFieldHint()
    }

    fun getTrailingStopTierPriceFieldHint(): String {
        return ResourcesProvider.getString(R.string.text_price)
    }

    /**
     * Picks pips or points from the symbol's price unit type, and falls back to pips when no
     * symbol is loaded; the pullback and tier distance hints reuse this text.
     */
    fun getTrailingStopFieldHint(): String {
        return symbol?.let { symbol ->
            when {
                symbol.priceUnitType == ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS -> ResourcesProvider.getString(R.string.text_distance_with_currency, ResourcesProvider.getString(R.string.text_pips))
                else -> ResourcesProvider.getString(R.string.text_distance_with_currency, ResourcesProvider.getString(R.string.text_points))
            }
        } ?: ResourcesProvider.getString(R.string.text_distance_with_currency, ResourcesProvider.getString(R.string.text_pips))
    }

    /**
     * Converts a trailing-stop distance typed in pips or points into the value sent with the
     * order; getTrailingStopForUI does the reverse for display. Both pass the current symbol,
     * which may be null.
     */
    fun getTrailingStopForSend(fieldTrailingStop: String): String {
        return OrderFieldsOperations.getTrailingStopToPrice(fieldTrailingStop, symbol).toString()
    }

    fun getTrailingStopForUI(fieldTrailingStop: String): String {
        return OrderFieldsOperations.getTrailingStopToPipsPoints(fieldTrailingStop, symbol).toString()
    }

    /**
     * postValue hands the value to the main thread on a later pass, so if several errors arrive
     * before it runs, observers see only the last one.
     */
    private fun handleOrderErrorReceived(event: OrderNewModifyCloseErrorEvent) {
        errorLiveData.postValue(OrderError(event.errorCodeProto))
    }

    override fun onCleared() {
        super.onCleared()
        clearListeners()
    }

    /**
     * Clearing first keeps repeated calls from stacking subscriptions. Events are received on the
     * io scheduler and handled on the main thread.
     */
    protected open fun setupListeners() {
        clearListeners()
        errorSubscription = OrderRxBus.listen(OrderNewModifyCloseErrorEvent::class.java)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { handleOrderErrorReceived(it) }
    }

    protected open fun clearListeners() {
        if (errorSubscription != null) {
            errorSubscription!!.dispose()
        }
    }

    /**
     * These flags read the current account on every access rather than caching it.
     */
    val isProgressiveTrailingStopEnabled: Boolean get() = accountManager.account.isProgressiveTrailingStopEnabled

    val isSBAccount: Boolean get() = accountManager.account.isSBAccount

    val isAccountLive: Boolean get() = accountManager.account.isLive

    val isTradingEnabledOnlyThroughZenviaChat: Boolean get() = accountManager.account.isTradingEnabledOnlyThroughZenviaChat

    /**
     * Does nothing in the base class; subclasses override it to reset their own expiration state.
     */
    open fun clearExpirationDate() {
    }

    /**
     * Starts from the current server time in the server's zone and overwrites year, month, day,
     * hour and minute in that order. The month is one-based as in Joda-Time, and setting the month
     * before the day means the day is checked against the chosen month; Joda throws for a day the
     * month lacks. The result is passed through removeAllAfterMinute before being stored as
     * milliseconds.
     */
    fun setSelectedExpirationDate(year: Int, monthOfYear: Int, dayOfMonth: Int, hourOfDay:Int, minuteOfDay:Int) {
        newOrder.expirationSetByUser = ServerDateTime().getCurrentServerDateTime(true)
                .withZone(ServerDateTime().getCurrentServerDateTime(true).zone)
                .withYear(year)
                .withMonthOfYear(monthOfYear)
                .withDayOfMonth(dayOfMonth)
                .withHourOfDay(hourOfDay)
                .withMinuteOfHour(minuteOfDay)
                .removeAllAfterMinute()
                .toDateTime()
                .millis

        // Keeps the flag in step with the millis, as the EXPIRATION branch of setFieldValue does.
        newOrder.hasSetExpiration = true
    }


    /**
     * After a clear, the stored value is 0, and the returned time is whatever
     * getSelectedExpirationDateTime makes of 0.
     */
    fun getSelectedExpirationDate(): DateTime {
         return ServerDateTime().getSelectedExpirationDateTime(newOrder.expirationSetByUser)
    }

    /**
     * Keys the saved volume by newOrder.symbolId, not by this view model's symbolId property.
     */
    fun saveLastTradedVolume(){
        symbolManager.addUpdateLastTradedVolumePerSymbol(newOrder.symbolId, newOrder.volume)
    }

    /**
     * Posts on the global bus, tagged with the screen, so listeners can tell which screen's action
     * button to enable or disable.
     */
    fun sendEnableDisableActionButtonEvent(enable: Boolean, tradesScreen : TradeScreen){
        GlobalRxBus.post(EnableDisableOrdersActionButtonEvent(enable, tradesScreen))
    }

    class FieldAction(val fieldState: FieldState) {
        enum class FieldState {
            FILTER,
            VALIDATE,
            FILTER_AND_VALIDATE
        }
    }

    /**
     * Payload of errorLiveData_2, carrying the proto error code taken from the bus event.
     */
    class OrderError(val errorCodeProto: ATPlatformCommon.ErrorCodeProto)

    class OrderUpdate(val order: Order? = null)

    class SymbolUpdate(val updateType: UpdateType, val symbol: Symbol) {
        enum class UpdateType {
            SYMBOL_INFO,
            TRADING_SESSIONS,
            SLIDER_VALUES,
            ICON,
            ALL
        }
    }

    class StopLossTypeUpdate(val type: StopLossTypeBottomSheetDialogFragment.StopLossType, val order: Order?)

}
