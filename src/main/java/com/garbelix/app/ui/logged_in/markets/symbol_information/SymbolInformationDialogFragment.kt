/*
 * Shows one trading symbol's specification in a dialog: volume limits, swap rates, expiration date
 * and weekly trading sessions. The symbol id is read from the arguments when the fragment attaches
 * and passed to the view model. Each onStart rebuilds the day-to-views map and asks the view model
 * for data. Every SymbolUpdate from its LiveData then refreshes the info block, the sessions
 * block, or both. Sessions are grouped by their own day number 0..6, formatted as "start - end"
 * strings and written into the matching weekday row; rows with no sessions are hidden.
 */
package com.garbelix.app.ui.logged_in.markets.symbol_information

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import atplatform.idl.ATPlatformMessages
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
import com.garbelix.app.ui.base.BaseDialogFragment
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.ServerDateTime
import java.math.BigDecimal
import org.joda.time.format.DateTimeFormat

class SymbolInformationDialogFragment : BaseDialogFragment() {

    private val symbolInformationViewModel: SymbolInformationViewModel by viewModels()

    /**
     * Keys are session day numbers 0..6 with 0 as Sunday, filled by initSessionViews. Each list
     * holds the value TextView first and the label second, and updateSessionsViews casts the first
     * entry to TextView.
     */
    private val viewsByDayOfWeek = mutableMapOf<Int, List<View>>()

    private lateinit var binding: DialogSymbolInformationBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Runs at attach time, so the view model has its symbol id before onStart requests the
        // data.
        setupArguments()
    }

    override fun getTheme(): Int = R.style.SymbolInformationDialogTheme

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogSymbolInformationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUIListeners()
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, so returning to the dialog refills the day map and asks for the
        // data again. The map must be filled before any session update arrives, or no day row
        // would be touched.
        setupData()
    }

    override fun shouldDismissOnLogout() = true

    private fun setupData() {
        initSessionViews()

        requestSymbolInformation()
    }

    private fun requestSymbolInformation() {
        symbolInformationViewModel.requestSymbolInformation()
    }

    private fun setupUIListeners() {
        binding.closeDialogImageView.setOnClickListener { dialog?.dismiss() }

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so update
        // never touches a stale binding.
        symbolInformationViewModel.symbolUpdateLiveData.observe(viewLifecycleOwner) { update(it) }

        binding.root.apply {
            setupRootViewListener(this)
        }
    }

    private fun setupArguments() {
        arguments?.let {
            // A missing or empty id is skipped and never passed to the view model.
            val symbolId = it.getString(ARGS_SYMBOL_ID, "")
            if (symbolId.isNotEmpty()) {
                symbolInformationViewModel.setSymbolId(symbolId)
            }
        }
    }

    private fun update(symbolUpdate: SymbolInformationViewModel.SymbolUpdate) {
        // ALL refreshes both blocks. Any other update type falls into the empty else branch and is
        // ignored.
        when (symbolUpdate.updateType) {
            SymbolInformationViewModel.SymbolUpdate.UpdateType.ALL -> {
                symbolUpdate.symbol.apply {
                    updateSymbolInfo(this)
                    updateSessions(this)
                }
            }
            SymbolInformationViewModel.SymbolUpdate.UpdateType.SYMBOL_INFO -> {
                updateSymbolInfo(symbolUpdate.symbol)
            }
            SymbolInformationViewModel.SymbolUpdate.UpdateType.TRADING_SESSIONS -> {
                updateSessions(symbolUpdate.symbol)
            }
            else -> {}
        }
    }

    private fun updateSymbolInfo(symbol: Symbol) {
        binding.symbolIdTextView.text = symbol.id
        binding.symbolDescriptionTextView.text = symbol.description
        binding.lotSizeValueTextView.text = "${symbol.contractSize.toNumberString()} ${symbol.baseCurrency}"

        // SB accounts use the point-with-pound text. Otherwise a symbol shows shares when any of
        // its group or parent group names contains the shares text, ignoring case, and lots in
        // every other case.
        val unitString =
            if (symbolInformationViewModel.isSBAccount()) {
                ResourcesProvider.getString(R.string.text_point_with_pound_sign)
            } else {
                if (symbol.groupAndParentGroupNames.any { groupName ->
                        groupName.contains(
                            ResourcesProvider.getString(R.string.text_shares),
                            ignoreCase = true
                        )
                    }) {
                    ResourcesProvider.getString(R.string.text_shares)
                } else {
                    ResourcesProvider.getString(R.string.text_lots)
                }
            }
        binding.minVolumeValueTextView.text =
            "${symbol.minLots.scaleToLots().toNumberString()} $unitString"
        binding.maxVolumeValueTextView.text =
            "${symbol.maxLots.scaleToLots().toNumberString()} $unitString"

        // Resets the swap rows to visible first, because an earlier update may have hidden them
        // through the final else branch.
        binding.longSwapValueTextView.visible()
        binding.longSwapInfoTextView.visible()
        binding.shortSwapValueTextView.visible()
        binding.shortSwapInfoTextView.visible()
        if (symbol.priceUnitType == ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS &&
            symbol.swapType == ATPlatformMessages.SwapAmountTypeProto.SWAP_POINTS
        ) {
            // A division by ten is exact (it takes one more decimal when needed). So 12.35 / 10 =
            // 1.235 is rounded HALF_EVEN to 1.24 by scaleToSwap.
            binding.longSwapValueTextView.text =
                "${symbol.longSwap.divide(BigDecimal.TEN).scaleToSwap()
                    .toNumberString()} ${ResourcesProvider.getString(R.string.text_pips).uppercase()}"
            binding.shortSwapValueTextView.text =
                "${symbol.shortSwap.divide(BigDecimal.TEN).scaleToSwap()
                    .toNumberString()} ${ResourcesProvider.getString(R.string.text_pips).uppercase()}"
        } else if (symbol.priceUnitType == ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_POINTS &&
            symbol.swapType == ATPlatformMessages.SwapAmountTypeProto.SWAP_POINTS
        ) {
            // Swap points under point pricing are divided by 10^digits; for example, 1250 with
            // digits 3 becomes 1.25 before scaleToSwapFour. Dividing by a power of ten always
            // ends, so divide without a MathContext does not throw here.
            binding.longSwapValueTextView.text =
                "${symbol.longSwap.divide(BigDecimal.TEN.pow(symbol.digits))
                    .scaleToSwapFour().toNumberString()} ${ResourcesProvider.getString(R.string.text_points).uppercase()}"
            binding.shortSwapValueTextView.text =
                "${symbol.shortSwap.divide(BigDecimal.TEN.pow(symbol.digits))
                    .scaleToSwapFour().toNumberString()} ${ResourcesProvider.getString(R.string.text_points).uppercase()}"
        } else if (symbol.swapType == ATPlatformMessages.SwapAmountTypeProto.SWAP_PERCENTAGE) {
            // A percentage swap is shown as given, only rescaled, with no division.
            binding.longSwapValueTextView.text =
                "${symbol.longSwap.scaleToSwapFour().toNumberString()}${ResourcesProvider.getString(R.string.text_space_with_percent)}"
            binding.shortSwapValueTextView.text =
                "${symbol.shortSwap.scaleToSwapFour().toNumberString()}${ResourcesProvider.getString(R.string.text_space_with_percent)}"
        } else {
            // Any other pairing of price unit and swap type shows no swap at all.
            binding.longSwapValueTextView.gone()
            binding.longSwapInfoTextView.gone()
            binding.shortSwapValueTextView.gone()
            binding.shortSwapInfoTextView.gone()
        }

        // A timestamp of zero means the symbol has no expiration, and both expiration rows are
        // hidden.
        if (symbol.expirationDateTimestamp != 0.toLong()) {
            binding.expirationDateInfoTextView.visible()
            binding.expirationDateValueTextView.visible()
            binding.expirationDateValueTextView.text = symbol.expirationDateTimestamp.let {
                // The stored timestamp goes through ServerDateTime before it is formatted with the
                // expiration pattern type.
                ServerDateTime().getServerDateFormatTime(it).toDateTimeString(
                    DateTimeType.SYMBOL_SPECIFICATION_EXPIRATION
                )
            }
        } else {
            binding.expirationDateInfoTextView.gone()
            binding.expirationDateValueTextView.gone()
        }
    }

    private fun updateSessions(symbol: Symbol) {
        // Keyed by the raw session day (0 = Sunday), the same keys as viewsByDayOfWeek.
        // jodaDayOfWeek is used only for the date arithmetic.
        val sessionsByDayOfWeek = mutableMapOf<Int, MutableList<String>>()
        val serverTime = ServerDateTime()

        symbol.tradingSessions.forEach { tradingSession ->
            // Sessions use 0 for Sunday, Joda-Time uses 7
            val jodaDayOfWeek = if (tradingSession.dayOfWeek == 0) 7 else tradingSession.dayOfWeek
            (
                if (tradingSession.startHour == 24) {
                    // A start hour of 24 cannot go through withHourOfDay, which in Joda-Time
                    // accepts only 0..23, so the start is truncated to the beginning of that day
                    // instead.
                    serverTime.getCurrentServerDateTime(false)
                        .withDayOfWeek(jodaDayOfWeek)
                        .removeAllAfterDay()
                } else {
                    // The base is the current server date-time moved to the session's weekday
                    // within the same Joda week, which runs Monday to Sunday. Hour and minute then
                    // come from the session.
                    serverTime.getCurrentServerDateTime(false)
                        .withDayOfWeek(jodaDayOfWeek)
                        .withHourOfDay(tradingSession.startHour)
                        .withMinuteOfHour(tradingSession.startMinute)
                        .removeAllAfterMinute()
                }
            ).apply {
                val end =
                    if (tradingSession.endHour == 24) {
                        // An end hour of 24 is read as the start of the next day, so a session
                        // ending at 24 prints its end as midnight.
                        serverTime.getCurrentServerDateTime(false)
                            .withDayOfWeek(jodaDayOfWeek)
                            .plusDays(1)
                            .removeAllAfterDay()
                    } else {
                        serverTime.getCurrentServerDateTime(false)
                            .withDayOfWeek(jodaDayOfWeek)
                            .withHourOfDay(tradingSession.endHour)
                            .withMinuteOfHour(tradingSession.endMinute)
                            .removeAllAfterMinute()
                    }

                // Start and end are printed with the same hours-minutes pattern resource and
                // joined with " - ".
                val sessionTitle = "${
                    DateTimeFormat.forPattern(ResourcesProvider.getString(R.string.date_time_format_hours_minutes))
                        .print(this)
                } - ${DateTimeFormat.forPattern(ResourcesProvider.getString(R.string.date_time_format_hours_minutes))
                    .print(end)}"

                // Creates the list on a day's first session. Later sessions for that day are added
                // in the order the tradingSessions list gives them.
                if (!sessionsByDayOfWeek.containsKey(tradingSession.dayOfWeek)) {
                    sessionsByDayOfWeek[tradingSession.dayOfWeek] = mutableListOf()
                }
                sessionsByDayOfWeek[tradingSession.dayOfWeek]?.add(sessionTitle)
            }
        }
        updateSessionsViews(sessionsByDayOfWeek)
    }

    private fun updateSessionsViews(sessionsByDayOfWeek: Map<Int, List<String>>) {
        // With no sessions at all, the whole trading-hours block is hidden rather than showing
        // empty day rows.
        if (sessionsByDayOfWeek.isNotEmpty()) {
            binding.tradingHoursInfoTextView.visible()
            binding.tradingHoursContainerConstraintLayout.visible()
            // The loop walks the day rows, not the session map, so a session day outside the 0..6
            // keys never appears.
            viewsByDayOfWeek.forEach { (dayOfWeek, views) ->
                if (sessionsByDayOfWeek.containsKey(dayOfWeek)) {
                    showHideSessionsViews(true, views)

                    // One day's sessions are joined with a single space and followed by the CET
                    // text; for example, sessions "a" and "b" give "a b" plus that text.
                    val dateView = views.first() as TextView
                    dateView.text =
                        "${sessionsByDayOfWeek[dayOfWeek]?.joinToString(" ")} ${ResourcesProvider.getString(R.string.text_cet)}"
                } else {
                    showHideSessionsViews(false, views)
                }
            }
        } else {
            hideTradingSessionsViews()
        }
    }

    private fun hideTradingSessionsViews() {
        binding.tradingHoursInfoTextView.gone()

        // Each day row is hidden before its container is hidden.
        viewsByDayOfWeek.forEach { (_, views) -> showHideSessionsViews(false, views) }
        binding.tradingHoursContainerConstraintLayout.gone()
    }

    private fun initSessionViews() {
        // Each entry pairs a day's value view with its label, value first, under the day number
        // the sessions use.
        viewsByDayOfWeek[0] = listOf(binding.sundayValueTextView, binding.sundayLabelTextView)
        viewsByDayOfWeek[1] = listOf(binding.mondayValueTextView, binding.mondayLabelTextView)
        viewsByDayOfWeek[2] = listOf(binding.tuesdayValueTextView, binding.tuesdayLabelTextView)
        viewsByDayOfWeek[3] = listOf(binding.wednesdayValueTextView, binding.wednesdayLabelTextView)
        viewsByDayOfWeek[4] = listOf(binding.thursdayValueTextView, binding.thursdayLabelTextView)
        viewsByDayOfWeek[5] = listOf(binding.fridayValueTextView, binding.fridayLabelTextView)
        viewsByDayOfWeek[6] = listOf(binding.saturdayValueTextView, binding.saturdayLabelTextView)
    }

    private fun showHideSessionsViews(show: Boolean, views: List<View>) {
        views.forEach {
            it.visibleGone(show)
        }
    }

    companion object {
        /**
         * Callers must put the symbol id under this argument key, or setupArguments finds nothing
         * to pass on.
         */
        private const val ARGS_SYMBOL_ID = "symbolID"
    }
}
