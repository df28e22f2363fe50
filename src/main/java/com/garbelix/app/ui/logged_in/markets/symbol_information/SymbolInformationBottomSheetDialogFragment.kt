/*
 * Shows a bottom sheet with one symbol's contract details and weekly trading hours. The symbol id
 * arrives as a fragment argument in onAttach and goes to SymbolInformationViewModel. onViewCreated
 * starts observing the view model's updates. onStart maps weekday indexes to their views and then
 * asks for the data. Each SymbolUpdate fills the contract fields, the sessions, or both, and hides
 * any part that has nothing to show.
 */
package com.garbelix.app.ui.logged_in.markets.symbol_information

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import atplatform.idl.ATPlatformMessages.PriceUnitTypeProto
import atplatform.idl.ATPlatformMessages.SwapAmountTypeProto
import com.garbelix.app.R
import com.garbelix.app.constants.DateTimeType
import com.garbelix.app.databinding.DialogSymbolInformationBinding
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToLots
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToSwap
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToSwapFour
import com.garbelix.app.io.extensions.BigDecimalExtensions.toNumberString
import com.garbelix.app.io.extensions.DateTimeExtensions.removeAllAfterDay
import com.garbelix.app.io.extensions.DateTimeExtensions.removeAllAfterMinute
import com.garbelix.app.io.extensions.DateTimeExtensions.toDateTimeString
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.extensions.ViewExtensions.visibleGone
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.ui.base.BaseBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.markets.symbol_information.SymbolInformationViewModel.SymbolUpdate
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.ServerDateTime
import org.joda.time.format.DateTimeFormat
import java.math.BigDecimal
import java.util.Locale

class SymbolInformationBottomSheetDialogFragment: BaseBottomSheetDialogFragment() {
    private val symbolInformationViewModel: SymbolInformationViewModel by viewModels()

    /**
     * Keys run from 0 (Sunday) to 6 (Saturday), the same numbering as a trading session's
     * dayOfWeek. Each list holds the value TextView first and its label second, and
     * updateSessionsViews depends on that order.
     */
    private val viewsByDayOfWeek = mutableMapOf<Int, List<View>>()

    /**
     * Assigned in onCreateView. Every other method that reads it runs after the view exists.
     */
    private lateinit var binding: DialogSymbolInformationBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The id is handed over at attach time so the view model already has it when onStart
        // requests the information.
        setupArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogSymbolInformationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is bound to viewLifecycleOwner, so updates stop arriving once the dialog's
        // view is destroyed.
        setupUIListeners()
    }

    override fun onStart() {
        super.onStart()
        setupData()
    }

    private fun setupUIListeners() {
        //Close
        binding.closeDialogImageView.setOnClickListener {
            // When no dialog is attached, the safe call does nothing.
            dialog?.dismiss()
        }

        //LiveData
        symbolInformationViewModel.symbolUpdateLiveData.observe(viewLifecycleOwner) {
            update(it)
        }
    }

    private fun setupArguments() {
        // With no arguments, no "symbolID" key or an empty id, setSymbolId is never called, and
        // the request then runs without an id from this fragment.
        arguments?.let { bundle ->
            val symbolId = bundle.getString("symbolID","")
            if(symbolId.isNotEmpty()){
                symbolInformationViewModel.setSymbolId(symbolId)
            }
        }
    }

    private fun setupData() {
        // The weekday map is filled before the request, so a session update always finds its
        // views. Because this runs on every start, the same seven keys are simply overwritten and
        // the data is fetched again.
        initSessionViews()
        requestSymbolInformation()
    }

    private fun requestSymbolInformation(){
        symbolInformationViewModel.requestSymbolInformation()
    }

    override fun shouldDismissOnLogout() = true

    override fun getTheme(): Int {
        return R.style.SymbolInformationBottomSheetDialogTheme
    }

    private fun update(symbolUpdate: SymbolUpdate) {
        // Each update type picks which half of the screen to refresh. ALL refreshes both, and any
        // other type is ignored.
        when (symbolUpdate.updateType) {
            SymbolUpdate.UpdateType.SYMBOL_INFO -> {
                updateSymbolInfo(symbolUpdate.symbol)
            }
            SymbolUpdate.UpdateType.TRADING_SESSIONS -> {
                updateSessions(symbolUpdate.symbol)
            }
            SymbolUpdate.UpdateType.ALL -> {
                updateSymbolInfo(symbolUpdate.symbol)
                updateSessions(symbolUpdate.symbol)
            }
            else -> {
            }
        }
    }

    /**
     * Display symbol info to UI
     */
    private fun updateSymbolInfo(symbol: Symbol) {
        //Symbol Id
        binding.symbolIdTextView.text = symbol.id

        //Symbol Description
        binding.symbolDescriptionTextView.text = symbol.description

        //Lot Size
        binding.lotSizeValueTextView.text = "${symbol.contractSize.toNumberString()} ${symbol.baseCurrency}"

        //Min Volume
        /**
        SB accounts always use points
         */
        val volumeTypeLabel = if(symbolInformationViewModel.isSBAccount()){
            ResourcesProvider.getString(R.string.text_point_with_pound_sign)
        } else{
            // The group match ignores case, so a group or parent group named "US Shares" contains
            // the shares string and gets the shares label. Any account that is not SB and has no
            // such group gets lots.
            if(symbol.groupAndParentGroupNames.any { it.contains(ResourcesProvider.getString(R.string.text_shares), true) }){
                ResourcesProvider.getString(R.string.text_shares)
            } else{
                ResourcesProvider.getString(R.string.text_lots)
            }
        }
        // The leading space separates the number from the unit, as in "0.01 Lots".
        val volumeTypeLabelFormatted = " $volumeTypeLabel"
        binding.minVolumeValueTextView.text = "${symbol.minLots.scaleToLots().toNumberString()}$volumeTypeLabelFormatted"
        binding.maxVolumeValueTextView.text = "${symbol.maxLots.scaleToLots().toNumberString()}$volumeTypeLabelFormatted"

        //Swap
        binding.longSwapValueTextView.visible()
        // All four swap views are made visible first, because an earlier update may have hidden
        // them in the unsupported branch below.
        binding.longSwapInfoTextView.visible()
        binding.shortSwapValueTextView.visible()
        binding.shortSwapInfoTextView.visible()
        //For pips
        if (symbol.priceUnitType == PriceUnitTypeProto.PRICE_UNIT_PIPS
            && symbol.swapType == SwapAmountTypeProto.SWAP_POINTS) {
            //To pips
            binding.longSwapValueTextView.text = "${symbol.longSwap.divide(BigDecimal.TEN).scaleToSwap().toNumberString()} ${ResourcesProvider.getString(R.string.text_pips).uppercase(Locale.ROOT)}"
            // Swap points are divided by ten to give pips, e.g. 25 points shows as 2.5 before
            // scaling. A division by ten is exact, so -6.5 points is -0.65 pips.
            binding.shortSwapValueTextView.text = "${symbol.shortSwap.divide(BigDecimal.TEN).scaleToSwap().toNumberString()} ${ResourcesProvider.getString(R.string.text_pips).uppercase(Locale.ROOT)}"
        } else if (symbol.priceUnitType == PriceUnitTypeProto.PRICE_UNIT_POINTS
            && symbol.swapType == SwapAmountTypeProto.SWAP_POINTS) {
            //To Points
            binding.longSwapValueTextView.text = "${symbol.longSwap.divide(BigDecimal.TEN.pow(symbol.digits)).scaleToSwapFour().toNumberString()} ${ResourcesProvider.getString(R.string.text_points).uppercase(Locale.ROOT)}"
            // Points are scaled down by 10^digits. For a symbol with 5 digits, a long swap of 125
            // becomes 0.00125 before scaleToSwapFour. Dividing by a power of ten always ends, so
            // BigDecimal.divide with no MathContext does not throw here.
            binding.shortSwapValueTextView.text = "${symbol.shortSwap.divide(BigDecimal.TEN.pow(symbol.digits)).scaleToSwapFour().toNumberString()} ${ResourcesProvider.getString(R.string.text_points).uppercase(Locale.ROOT)}"
        } else if( symbol.swapType == SwapAmountTypeProto.SWAP_PERCENTAGE){
            //To Percentages
            binding.longSwapValueTextView.text = "${symbol.longSwap.scaleToSwapFour().toNumberString()}${ResourcesProvider.getString(R.string.text_space_with_percent)}"
            // Percentage swaps are shown whatever the price unit is, with no division.
            binding.shortSwapValueTextView.text = "${symbol.shortSwap.scaleToSwapFour().toNumberString()}${ResourcesProvider.getString(R.string.text_space_with_percent)}"
        } else {
            //Not supported, hide swap views
            binding.longSwapValueTextView.gone()
            // This branch is reached for any swap type other than points or percentage, and for
            // point swaps whose price unit is neither pips nor points.
            binding.longSwapInfoTextView.gone()
            binding.shortSwapValueTextView.gone()
            binding.shortSwapInfoTextView.gone()
        }

        //Expiration
        if(symbol.expirationDateTimestamp != 0L) {
            // A timestamp of 0 means the symbol has no expiration, so the row is hidden.
            val expirationDateTimeServer =
                ServerDateTime().getServerDateFormatTime(symbol.expirationDateTimestamp)
            binding.expirationDateValueTextView.text =
                expirationDateTimeServer.toDateTimeString(DateTimeType.SYMBOL_SPECIFICATION_EXPIRATION)
            binding.expirationDateInfoTextView.visible()
            binding.expirationDateValueTextView.visible()
        } else{
            binding.expirationDateInfoTextView.gone()
            binding.expirationDateValueTextView.gone()
        }
    }

    /**
     * Initialise weekday views
     */
    private fun initSessionViews(){
        viewsByDayOfWeek[0] = listOf(binding.sundayValueTextView, binding.sundayLabelTextView)
        viewsByDayOfWeek[1] = listOf(binding.mondayValueTextView, binding.mondayLabelTextView)
        viewsByDayOfWeek[2] = listOf(binding.tuesdayValueTextView, binding.tuesdayLabelTextView)
        viewsByDayOfWeek[3] = listOf(binding.wednesdayValueTextView, binding.wednesdayLabelTextView)
        viewsByDayOfWeek[4] = listOf(binding.thursdayValueTextView, binding.thursdayLabelTextView)
        viewsByDayOfWeek[5] = listOf(binding.fridayValueTextView, binding.fridayLabelTextView)
        viewsByDayOfWeek[6] = listOf(binding.saturdayValueTextView, binding.saturdayLabelTextView)
    }

    /**
     * Calculates and display sessions to corresponding UI elements
     */
    private fun updateSessions(symbol: Symbol) {
        //Calculate session timings formatted
        val dayOfWeekToSessions = mutableMapOf<Int, MutableList<String>>()
        // A single ServerDateTime serves all sessions. Each moment starts from the current server
        // date moved to the session's weekday, and only its hour and minute are printed later.
        val serverDateTime = ServerDateTime()
        symbol.tradingSessions.forEach {

            //Start
            val startTimeFormatted = if (it.startHour == 24) {
                // Joda's withHourOfDay only accepts 0 to 23, so hour 24 is not passed to it and is
                // built from the day moment instead. Session day 0 (Sunday) is mapped to 7, which
                // is Joda's number for Sunday.
                val sessionMoment = serverDateTime.getCurrentServerDateTime(false)
                    .withDayOfWeek(if (it.dayOfWeek == 0) 7 else it.dayOfWeek)
                sessionMoment.removeAllAfterDay()
            } else {
                val sessionMoment = serverDateTime.getCurrentServerDateTime(false)
                    .withDayOfWeek(if (it.dayOfWeek == 0) 7 else it.dayOfWeek)
                    .withHourOfDay(it.startHour).withMinuteOfHour(it.startMinute)
                sessionMoment.removeAllAfterMinute()
            }

            //End
            val endTimeFormatted = if (it.endHour == 24) {
                // An end of 24:00 is taken as the start of the following day. For example, a
                // Monday session ending at 24 is built from Tuesday's moment.
                val sessionMoment = serverDateTime.getCurrentServerDateTime(false).withDayOfWeek(if (it.dayOfWeek == 0) 7 else it.dayOfWeek).plusDays(1)
                sessionMoment.removeAllAfterDay()
            } else {
                val sessionMoment = serverDateTime.getCurrentServerDateTime(false)
                    .withDayOfWeek(if (it.dayOfWeek == 0) 7 else it.dayOfWeek)
                    .withHourOfDay(it.endHour).withMinuteOfHour(it.endMinute)
                sessionMoment.removeAllAfterMinute()
            }

            //Format as start - end
            val formatter = DateTimeFormat.forPattern(ResourcesProvider.getString(R.string.date_time_format_hours_minutes))
            // Only the time pattern is printed, so the weekday and date chosen above do not show
            // in the text.
            val session = "${formatter.print(startTimeFormatted)} - ${formatter.print(endTimeFormatted)}"

            // Sessions are grouped by their raw dayOfWeek (0 to 6) and keep their input order
            // within each day.
            if (!dayOfWeekToSessions.containsKey(it.dayOfWeek)) {
                dayOfWeekToSessions[it.dayOfWeek] = mutableListOf()
            }
            dayOfWeekToSessions[it.dayOfWeek]?.add(session)
        }

        //Update sessions views
        updateSessionsViews(dayOfWeekToSessions)
    }

    /**
     * Update sessions views with mapped sessions given by weekday
     */
    private fun updateSessionsViews(sessionsByDayOfWeek: Map<Int, List<String>>) {
        // An empty map, as for a symbol with no sessions, hides the whole trading hours section.
        if (sessionsByDayOfWeek.isNotEmpty()) {
            //Show all session views
            binding.tradingHoursInfoTextView.visible()
            binding.tradingHoursContainerConstraintLayout.visible()
            //Show/Hide mapped session views
            for ((dayOfWeek, viewObjects) in viewsByDayOfWeek) {
                if (sessionsByDayOfWeek.containsKey(dayOfWeek)) {
                    showHideSessionsViews(true, viewObjects)
                    // This cast relies on initSessionViews putting the value TextView first. Two
                    // Monday sessions appear as two "start - end" strings separated by a space,
                    // followed by the CET label.
                    val sessionsValueTextView = viewObjects.first() as TextView
                    sessionsValueTextView.text =
                        "${sessionsByDayOfWeek[dayOfWeek]?.joinToString(" ") } ${ResourcesProvider.getString(R.string.text_cet)}"
                } else {
                    showHideSessionsViews(false, viewObjects)
                }
            }
        } else {
            // Session keys outside 0 to 6 never match a day view, so they are not shown.
            hideTradingSessionsViews()
        }
    }

    /**
     * Hide all views related to trading session
     */
    private fun hideTradingSessionsViews(){
        //Hide session root
        binding.tradingHoursInfoTextView.gone()
        // Each day's value and label views are hidden as well as the container, so nothing from an
        // earlier update stays visible.
        for ((_, viewObjects) in viewsByDayOfWeek) {
            showHideSessionsViews(false, viewObjects)
        }
        //Hide constraint group
        binding.tradingHoursContainerConstraintLayout.gone()
    }

    /**
     * Shows or hides views given its visibility and a list of views
     */
    private fun showHideSessionsViews(visible: Boolean, viewObjects: List<View>){
        for(viewObject in viewObjects){
            // visibleGone is given the flag for every view, so a value and its label always share
            // the same visibility.
            viewObject.visibleGone(visible)
        }
    }
}
