/*
 * Backs a dialog that creates or edits a price alert for one symbol, holding the chosen alert
 * price, a displayed expiration and a user-set expiration in its own fields. Event-bus
 * subscriptions made at construction watch symbol and alert events on the IO scheduler and report
 * outcomes through LiveData with postValue. The price comes from the current sell, from a
 * percentage, or from button steps snapped to the symbol's tick size, and getDifference compares
 * it with sell. In edit mode setAlertId must run before setPriceAlert loads the stored alert;
 * create and modify pass the price, an above-sell flag and the capped expiration to the alerts
 * manager.
 */
package com.garbelix.app.ui.logged_in.dialogs.create_price_alert

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garbelix.app.io.events.CreatedPriceAlertEvent
import com.garbelix.app.io.events.DeletedPriceAlertEvent
import com.garbelix.app.io.events.ReceivedPriceAlertEvent
import com.garbelix.app.io.events.UpdatedActivePriceAlertsEvent
import com.garbelix.app.io.events.UpdatedPriceAlertEvent
import com.garbelix.app.io.events.UpdatedSymbolEvent
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToDayDifferencePercentage
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPrice
import com.garbelix.app.io.extensions.DateTimeExtensions.removeAllAfterMinute
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.rx_bus.PriceAlertsRxBus
import com.garbelix.app.io.rx_bus.SymbolRxBus
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.OrderManager
import com.garbelix.app.managers.PriceAlertsManager
import com.garbelix.app.managers.SymbolManager
import com.garbelix.app.utils.ServerDateTime
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.math.BigDecimal
import java.math.RoundingMode
import javax.inject.Inject
import org.joda.time.DateTime

/**
 * Works in create mode while priceAlertId is 0 and in modify mode once setAlertId gives it another
 * id; most methods look the symbol up afresh in symbolManager.allSymbolsAsMap on each call.
 */
class CreateModifyPriceAlertDialogViewModel @Inject constructor(
    val orderManager: OrderManager,
    val symbolManager: SymbolManager,
    val priceAlertsManager: PriceAlertsManager,
    val accountManager: AccountManager
): ViewModel(){

    /**
     * LiveData(s), each exposed read-only through a getter
     */
    private val _priceAlertDifferenceAndStateUpdatesLiveData = MutableLiveData<PriceAlertDifference>()
    /**
     * Receives false when the watched alert is deleted or drops out of the active list, or when a
     * symbol or alert lookup fails; receives true only when setPriceAlert finds the stored alert.
     */
    val priceAlertUpdateLiveData: LiveData<Boolean>
        get() = _priceAlertUpdateLiveData
    private val _priceAlertUpdateLiveData = MutableLiveData<Boolean>()
    val priceAlertDifferenceAndStateUpdatesLiveData: LiveData<PriceAlertDifference>
        get() = _priceAlertDifferenceAndStateUpdatesLiveData

    private val _createdPriceAlertEventLiveData = MutableLiveData<Boolean>()
    val createdPriceAlertEventLiveData: LiveData<Boolean>
        get() = _createdPriceAlertEventLiveData
    private val _modifyPriceAlertEventLiveData = MutableLiveData<Boolean>()
    val modifiedPriceAlertEventLiveData: LiveData<Boolean>
        get() = _modifyPriceAlertEventLiveData
    private val _closedPriceAlertEventLiveData = MutableLiveData<Boolean>()
    val closedPriceAlertEventLiveData: LiveData<Boolean>
        get() = _closedPriceAlertEventLiveData

    /**
     * Each subscription is kept so that clearListeners can dispose it before new ones are made and
     * when the ViewModel is cleared.
     */
    private var updatedSymbolSubscription: Disposable? = null
    private var createdPriceAlertSubscription: Disposable? = null
    private var updatedPriceAlertSubscription: Disposable? = null
    private var deletedPriceAlertSubscription: Disposable? = null
    private var updatedActivePriceAlertsSubscription: Disposable? = null
    private var receivedPriceAlertSubscription: Disposable? = null

    /**
     * Zero marks create mode for isModify; the update, delete and active-list filters compare
     * against this field each time an event arrives.
     */
    private var priceAlertId = 0L
    /**
     * Expiration shown to the user, read by getSelectedExpirationDate; 0 means none is shown.
     */
    private var expirationDate = 0L
    /**
     * Expiration sent to the manager after getValidatedExpirationDate caps it; 0 sends a null
     * expiration.
     */
    private var expirationSetByUser = 0L

    var symbolId = String.EMPTY

    var selectedPrice: BigDecimal = BigDecimal.ZERO

    /**
     * Subscriptions start before symbolId or priceAlertId are set, which works because every
     * filter reads the fields when an event arrives rather than when it subscribes.
     */
    init {
        setupListeners()
    }

    /**
     * clearListeners runs first, so calling this again replaces the six subscriptions instead of
     * doubling them. Events are handled on the IO scheduler, which is why every handler uses
     * postValue.
     */
    fun setupListeners() {
        clearListeners()
        updatedSymbolSubscription = SymbolRxBus
            .listen(UpdatedSymbolEvent::class.java)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .filter { updatedSymbol -> updatedSymbol.symbolId == symbolId }
            .subscribe {
                handleSymbolUpdateReceived(it)
            }
        // No filter here, so any created-alert event on the bus marks creation as done.
        createdPriceAlertSubscription = PriceAlertsRxBus
            .listen(CreatedPriceAlertEvent::class.java)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe {
                handleCreatePriceAlertEventReceived(it)
            }
        updatedPriceAlertSubscription = PriceAlertsRxBus
            .listen(UpdatedPriceAlertEvent::class.java)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .filter { updatedAlert ->
                updatedAlert.priceAlertProto.id == priceAlertId
            }
            .subscribe {
                handleUpdatedPriceAlertEventReceived(it)
            }
        deletedPriceAlertSubscription = PriceAlertsRxBus
            .listen(DeletedPriceAlertEvent::class.java)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .filter { deletedAlert ->
                deletedAlert.priceAlertProto.id == priceAlertId
            }
            .subscribe {
                handleDeletedPriceAlertEventReceived()
            }
        // In modify mode a refreshed active list that no longer holds this alert is handled like a
        // deletion.
        updatedActivePriceAlertsSubscription = PriceAlertsRxBus
            .listen(UpdatedActivePriceAlertsEvent::class.java)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .filter {
                isModify() && !priceAlertsManager.havePriceAlert(priceAlertId)
            }.subscribe {
                handleDeletedPriceAlertEventReceived()
            }
        // This subscription has no filter; handleReceivedPriceAlertEventReceived matches the alert
        // id itself.
        receivedPriceAlertSubscription = PriceAlertsRxBus
            .listen(ReceivedPriceAlertEvent::class.java)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe {
                handleReceivedPriceAlertEventReceived(it)
            }
    }

    /**
     * Recomputes the difference against the new sell but leaves selectedPrice as it is; an event
     * with a null symbol posts nothing.
     */
    private fun handleSymbolUpdateReceived(event: UpdatedSymbolEvent){
        if (event.symbol != null) {
            _priceAlertDifferenceAndStateUpdatesLiveData.postValue(getDifference())
        }
    }

    private fun handleCreatePriceAlertEventReceived(event: CreatedPriceAlertEvent){
        _createdPriceAlertEventLiveData.postValue(true)
    }

    private fun handleUpdatedPriceAlertEventReceived(event: UpdatedPriceAlertEvent){
        _modifyPriceAlertEventLiveData.postValue(true)
    }

    private fun handleDeletedPriceAlertEventReceived(){
        _priceAlertUpdateLiveData.postValue(false)
    }

    private fun handleReceivedPriceAlertEventReceived(event: ReceivedPriceAlertEvent){
        if (priceAlertId == event.priceAlertProto.id){
            _closedPriceAlertEventLiveData.postValue(true)
        }
    }

    fun setAlertId(id: Long){
        priceAlertId = id
    }

    /**
     * Sets a default displayed expiration of 5 * 60 * 1000 = 300000 ms after current server time
     * and resets the price to sell. expirationSetByUser is not touched, so the sent expiration
     * stays as it was.
     */
    fun updateSymbolId(id: String) {
        symbolId = id
        expirationDate = ServerDateTime().currentServerDateTimeWithSeconds.millis + 5 * 60 * 1000
        setSelectedPrice()
    }

    /**
     * With no percent, selectedPrice becomes the symbol's current sell; the method returns
     * selectedPrice either way.
     */
    fun setSelectedPrice(percent: Double? = null): BigDecimal {
        val symbol = symbolManager.allSymbolsAsMap[symbolId]
        symbol?.let{
            percent?.let{
                    // The percent is first scaled to the symbol's digits and then divided by 100
                    // at four more decimals, so nothing is cut. For example, with percent 1.5 and
                    // 2 digits: 1.50 / 100 = 0.015000.
                    val percentStep = percent.toBigDecimal().scaleToPrice(symbol.digits).divide(BigDecimal.valueOf(100), symbol.digits + 4, RoundingMode.HALF_EVEN)
                    // The target is sell + step * sell, the amount snapped to ticks as the buttons'
                    // is. If the symbol is not in the map, selectedPrice is left unchanged.
                    selectedPrice = symbol.sell.plus(getPriceAlertStep(percentStep.times(symbol.sell))).scaleToPrice(symbol.digits)
            } ?: run{
                selectedPrice = symbol.sell
            }
        }

        return selectedPrice
    }

    /**
     * Example with sell 2.00, selected 2.10 and 2 digits: priceDifference is 0.10, the ratio 2.10
     * / 2.00 at 6 decimals is 1.050000, and 100 - 105.000000 gives percentageDifference -5. A
     * missing symbol or a zero price yields zero for both, which also keeps sell out of the
     * divisor when it is 0.
     */
    fun getDifference(): PriceAlertDifference {
        val symbol = symbolManager.allSymbolsAsMap[symbolId]
        return if(symbol != null && selectedPrice.compareTo(BigDecimal.ZERO) != 0
            && symbol.sell.compareTo(BigDecimal.ZERO) != 0
        ){
            PriceAlertDifference(
                priceDifference = selectedPrice.minus(symbol.sell).scaleToPrice(symbol.digits),
                percentageDifference = (BigDecimal.valueOf(100).minus(
                                selectedPrice.divide(
                                    symbol.sell,
                                    symbol.digits + 4,
                                    RoundingMode.HALF_EVEN
                                )
                                .times(BigDecimal.valueOf(100)))).scaleToDayDifferencePercentage()
            )
        }else{
            PriceAlertDifference(
                priceDifference = BigDecimal.ZERO,
                percentageDifference = BigDecimal.ZERO.scaleToDayDifferencePercentage())
        }
    }

    /**
     * Truncates an amount to whole ticks: divideAndRemainder's quotient rounds toward zero, so
     * 0.0123456 with tick 0.00001 gives 1234 * 0.00001 = 0.01234. An amount smaller than one tick
     * in magnitude, zero included, returns tickSize; a missing symbol returns zero.
     */
    private fun getPriceAlertStep(currentPercentStep: BigDecimal): BigDecimal {
        var priceAlertStep: BigDecimal = BigDecimal.ZERO
        val symbol = symbolManager.allSymbolsAsMap[symbolId]
        symbol?.let{
            if(currentPercentStep.abs() < symbol.tickSize){
                priceAlertStep = symbol.tickSize
            }else{
                priceAlertStep = currentPercentStep.divideAndRemainder(symbol.tickSize)[0].times(symbol.tickSize)
            }
        }
        return priceAlertStep
    }

    /**
     * percentPosition multiplies the snapped one-percent step, so with a step of 0.01234 and sell
     * 1.23456, position 2 gives 1.25924 and -1 gives 1.22222.
     */
    fun getPriceStepButton(percentPosition: Int = 1): BigDecimal {
        val symbol = symbolManager.allSymbolsAsMap[symbolId]
        var priceAlertStep: BigDecimal
        symbol?.let{
            // One percent of sell, snapped to ticks. The division keeps four more decimals than the
            // symbol, so with 5 digits 1.00000 / 100 = 0.010000000. Times a sell of 1.23456 that
            // gives 0.0123456, and with tick 0.00001 it snaps to 0.01234.
            priceAlertStep = getPriceAlertStep(BigDecimal.ONE.scaleToPrice(symbol.digits).divide(
                BigDecimal.valueOf(100), symbol.digits + 4, RoundingMode.HALF_EVEN).times(symbol.sell))
            // The multiple is taken after snapping, so every result stays a whole number of ticks.
            priceAlertStep = priceAlertStep.times(BigDecimal.valueOf(percentPosition.toLong()))
            return setSelectedPriceFromButton(priceAlertStep)
        }
        // With no symbol, setSelectedPriceFromButton finds no symbol either and returns
        // selectedPrice unchanged.
        return setSelectedPriceFromButton(BigDecimal.ZERO)
    }

    /**
     * The argument is an absolute amount added to sell, not a percentage. The price is replaced
     * only when both selectedPrice and sell are non-zero; otherwise the current value is returned.
     */
    private fun setSelectedPriceFromButton(percent: BigDecimal): BigDecimal {
        val symbol = symbolManager.allSymbolsAsMap[symbolId]
        symbol?.let{
            if(selectedPrice.compareTo(BigDecimal.ZERO) != 0
                && symbol.sell.compareTo(BigDecimal.ZERO) != 0){
                selectedPrice = symbol.sell.plus(percent).scaleToPrice(symbol.digits)
            }
        }
        return selectedPrice
    }

    /**
     * The flag is true only when the alert price is strictly above sell, so a price equal to sell
     * sends false. Without the symbol nothing is sent and false is posted.
     */
    fun createPriceAlert() {
        val symbol = symbolManager.allSymbolsAsMap[symbolId]
        symbol?.let {
            priceAlertsManager.createPriceAlert(
                symbolId,
                selectedPrice,
                selectedPrice > symbol.sell,
                getValidatedExpirationDate()
            )
        }?: run{
            _priceAlertUpdateLiveData.postValue(false)
        }
    }

    /**
     * Same rules as createPriceAlert, plus the priceAlertId of the alert being edited.
     */
    fun modifyPriceAlert() {
        val symbol = symbolManager.allSymbolsAsMap[symbolId]
        symbol?.let {
            priceAlertsManager.updatePriceAlert(
                priceAlertId,
                symbolId,
                selectedPrice,
                selectedPrice > symbol.sell,
                getValidatedExpirationDate()
            )
        }?: run{
            _priceAlertUpdateLiveData.postValue(false)
        }
    }

    /**
     * Needs priceAlertId from setAlertId; loads the stored alert into the dialog's fields and
     * posts the state and the difference. The price is scaled to the symbol's digits only when
     * that symbol is known.
     */
    fun setPriceAlert() {
        val priceAlert = priceAlertsManager.priceAlertsAsMap[priceAlertId]
        priceAlert?.let {
            val priceAlertSymbol = symbolManager.allSymbolsAsMap[priceAlert.symbolId]
            priceAlertSymbol?.let{
                selectedPrice = priceAlert.value.toBigDecimal().scaleToPrice(priceAlertSymbol.digits)
            }?:run{
                selectedPrice = priceAlert.value.toBigDecimal()
            }
            // symbolId must be set before getDifference on the next lines, so the difference is
            // taken against the alert's own symbol.
            symbolId = priceAlert.symbolId
            expirationDate = priceAlert.expirationTimestamp
            // Both expiration fields take the stored timestamp, so a save without a new choice
            // sends the same expiration back, capped by getValidatedExpirationDate.
            expirationSetByUser = priceAlert.expirationTimestamp
            val difference = getDifference()
            _priceAlertUpdateLiveData.postValue(true)
            _priceAlertDifferenceAndStateUpdatesLiveData.postValue(PriceAlertDifference(difference.priceDifference, difference.percentageDifference))
        } ?: kotlin.run {
            _priceAlertUpdateLiveData.postValue(false)
        }
    }

    /**
     * True only for a known symbol that is neither disabled nor unavailable and has not expired.
     */
    fun shouldEnableButton(): Boolean{
        val symbol = symbolManager.allSymbolsAsMap[symbolId]
        return symbol != null && ((!symbol.isDisabled && !symbol.isNotAvailable) && !symbol.hasSymbolExpired())
    }

    class PriceAlertDifference(val priceDifference: BigDecimal, val percentageDifference: BigDecimal)

    /**
     * Safe-call disposal skips subscriptions that were never made.
     */
    private fun clearListeners() {
        updatedSymbolSubscription?.dispose()
        createdPriceAlertSubscription?.dispose()
        updatedPriceAlertSubscription?.dispose()
        deletedPriceAlertSubscription?.dispose()
        updatedActivePriceAlertsSubscription?.dispose()
        receivedPriceAlertSubscription?.dispose()
    }

    /**
     * Starts from current server time in its own zone and replaces the date and time fields;
     * Joda-Time months run 1–12 and invalid values make the with-calls throw. Only
     * expirationSetByUser changes, so the displayed expirationDate keeps its earlier value.
     */
    fun setSelectedExpirationDate(year: Int, monthOfYear: Int, dayOfMonth: Int, hourOfDay: Int, minuteOfDay: Int){

        var selectedWithDate = ServerDateTime().getCurrentServerDateTime(true).withZone(ServerDateTime().getCurrentServerDateTime(true).zone)
            .withYear(year)
            .withMonthOfYear(monthOfYear)
            .withDayOfMonth(dayOfMonth)
            .withHourOfDay(hourOfDay)
            .withMinuteOfHour(minuteOfDay)
        selectedWithDate = selectedWithDate.removeAllAfterMinute().toDateTime()
        expirationSetByUser = selectedWithDate.millis
    }

    /**
     * The null result means no expiration is to be shown.
     */
    fun getSelectedExpirationDate(): DateTime?{
        if (expirationDate != 0L) return ServerDateTime().getSelectedExpirationDateTime(expirationDate)
        return null
    }

    /**
     * Returns null when the user set no expiration. Otherwise the value is capped: a date a year
     * ahead becomes now plus 15778476000 ms, while an earlier date passes through as it is.
     */
    fun getValidatedExpirationDate(): DateTime?{
        if (expirationSetByUser == 0L) return null
        // 15778476000 ms is half of a 365.2425-day year
        if(expirationSetByUser > ServerDateTime().currentServerDateTimeWithSeconds.millis + 15778476000L){
            return ServerDateTime().getSelectedExpirationDateTime(ServerDateTime().currentServerDateTimeWithSeconds.millis + 15778476000L)
        }else {
            return ServerDateTime().getSelectedExpirationDateTime(expirationSetByUser)
        }
    }

    /**
     * Afterwards getSelectedExpirationDate returns null and create or modify sends a null
     * expiration.
     */
    fun clearExpirationDate(){
        expirationDate = 0L
        expirationSetByUser = 0L
    }

    fun isModify(): Boolean{
        return priceAlertId != 0L
    }


    /**
     * Disposing here ends the bus subscriptions, so no further events are posted to this
     * ViewModel's LiveData once it is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        clearListeners()
    }

}
