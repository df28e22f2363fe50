/*
 * Shows a bottom-sheet asking whether to delete one price alert or all of them, chosen by a
 * request code. The Builder's values are written into the arguments Bundle during construction,
 * and onAttach reads them back into fields. In onStart the buttons are styled and wired and the
 * message is filled in. Either button, when enabled, dismisses the sheet and posts a
 * DeletePriceAlertConfirmationDialogActionEvent on GlobalRxBus carrying the request code and a
 * confirmed flag; only the confirm path also sends the alert id.
 */
package com.garbelix.app.ui.logged_in.dialogs.trades_price_alerts

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.garbelix.app.R
import com.garbelix.app.databinding.DialogTradesCloseDeletePriceAlertBinding
import com.garbelix.app.io.events.DeletePriceAlertConfirmationDialogActionEvent
import com.garbelix.app.io.extensions.BigDecimalExtensions.toNumberString
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.ui.base.BaseBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.trading.trades.alerts.TradesAlertsViewModel
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.utils.ResourcesProvider

class DeletePriceAlertConfirmationBottomSheetDialogFragment private constructor(builder: Builder) :
    BaseBottomSheetDialogFragment() {

    /**
     * Fluent setters each return the same Builder, so calls chain; any value left unset keeps its
     * default of 0 or an empty string.
     */
    class Builder {
        var requestCode = 0

        var symbolId = ""

        var alertId: Long = 0

        fun setRequestCode(requestCode: Int): Builder {
            this.requestCode = requestCode
            return this
        }

        fun setSymbolId(symbolId: String): Builder {
            this.symbolId = symbolId
            return this
        }

        fun setAlertId(alertId: Long): Builder {
            this.alertId = alertId
            return this
        }

        fun build(): DeletePriceAlertConfirmationBottomSheetDialogFragment {
            return DeletePriceAlertConfirmationBottomSheetDialogFragment(this)
        }
    }

    /**
     * Filled only in setupArguments; a request code that stays 0 matches neither branch of
     * setData, so the layout's own text is left in place.
     */
    private var requestCode = 0
    var symbolId = ""
    var alertId: Long = 0

    private lateinit var binding: DialogTradesCloseDeletePriceAlertBinding

    private val deletePriceAlertConfirmationDialogViewModel: DeletePriceAlertConfirmationDialogViewModel by viewModels()

    /**
     * The no-arg constructor passes a fresh Builder, so its defaults of 0, "" and 0 are what get
     * stored in the arguments.
     */
    constructor() : this(Builder())

    /**
     * At construction time arguments is normally null, so interArgs stays empty and the builder
     * values are stored; if non-empty arguments were already present, they are copied and nothing
     * is overwritten.
     */
    init {
        val interArgs = Bundle()
        if (arguments != null && !requireArguments().isEmpty) {
            interArgs.putAll(requireArguments())
        }

        if (interArgs.isEmpty) {
            interArgs.putInt(
                "close_delete_price_alert_confirmation_dialog_request_code",
                builder.requestCode
            )

            interArgs.putString(
                "close_delete_price_alert_confirmation_dialog_symbol_id",
                builder.symbolId
            )

            interArgs.putLong(
                "close_delete_price_alert_confirmation_dialog_alert_id",
                builder.alertId
            )

            arguments = interArgs
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Reading arguments here sets requestCode, symbolId and alertId before onStart uses them.
        setupArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogTradesCloseDeletePriceAlertBinding.inflate(
            inflater,
            container,
            false
        )

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // onStart can run more than once, so listeners and text are set again each time the sheet
        // becomes visible.
        setupUIListeners()
        setupData()
    }

    private fun setupData() {
        setData()
    }

    private fun setData() {
        // Back presses and outside touches cannot close the sheet; only the two buttons or the
        // missing-alert path below do.
        isCancelable = false

        when (requestCode) {
            // delete all price alerts
            45 -> {
                updateAllPriceAlerts()
            }

            // delete a single price alert
            46 -> {
                // For example, request code 46 with alertId 12 looks up alert 12; if the view
                // model returns null, no message is shown and the sheet is dismissed instead.
                val fetchedAlertInfo =
                    deletePriceAlertConfirmationDialogViewModel.getAlertDetails(alertId)
                if (fetchedAlertInfo != null) {
                    updatePriceAlert(fetchedAlertInfo)
                } else {
                    try {
                        // Any exception from dismiss is caught and ignored, so a failed dismiss
                        // leaves the sheet open without its message.
                        dismiss()
                    } catch (e: Exception) {

                    }
                }
            }
        }
    }

    fun updatePriceAlert(alertDetails: TradesAlertsViewModel.PriceAlert) {
        // The message is built from the alert's symbol id and its price formatted by
        // toNumberString.
        binding.deleteOrderTextTextView.text =
            ResourcesProvider.getString(
                R.string.text_are_you_sure_you_want_to_delete_price_alert,
                alertDetails.symbolId,
                alertDetails.price.toNumberString()
            )

        binding.confirmButtonColorButton.text = ResourcesProvider.getString(R.string.text_yes)
    }


    fun updateAllPriceAlerts() {
        binding.deleteOrderTextTextView.text =
            ResourcesProvider.getString(R.string.text_would_you_like_to_delete_all_price_alerts)

        binding.confirmButtonColorButton.text = ResourcesProvider.getString(R.string.text_yes)
    }

    private fun setupArguments() {
        val arguments = arguments
        if (arguments != null) {
            requestCode = arguments.getInt("close_delete_price_alert_confirmation_dialog_request_code")

            symbolId = arguments.getString(
                "close_delete_price_alert_confirmation_dialog_symbol_id",
                String.EMPTY
            )

            alertId = arguments.getLong(
                "close_delete_price_alert_confirmation_dialog_alert_id"
            )
        }
    }

    private fun setupUIListeners() {
        binding.confirmButtonColorButton.setCustomButtonColor(ColorButton.Color.RED_OUTLINED)

        binding.confirmButtonColorButton.setOnClickListener {
            // When this flag from the base class is false, the click does nothing and no event is
            // posted.
            if (areButtonsEnabledDueToBiometricAuthentication) {
                // The sheet is dismissed before the event is posted, so subscribers react after
                // the dismissal has been requested.
                dismiss()

                // For the delete-all request, alertId is whatever the Builder held, 0 if it was
                // never set.
                GlobalRxBus.post(
                    DeletePriceAlertConfirmationDialogActionEvent(
                        requestCode,
                        true,
                        alertId
                    )
                )
            }
        }

        binding.cancelButtonColorButton.text = ResourcesProvider.getString(R.string.text_cancel)

        binding.cancelButtonColorButton.setCustomButtonColor(ColorButton.Color.TRANSPARENT_JUST_TEXT)

        binding.cancelButtonColorButton.setOnClickListener {
            if (areButtonsEnabledDueToBiometricAuthentication) {
                dismiss()

                // The cancel event carries no alert id, only the request code and false.
                GlobalRxBus.post(
                    DeletePriceAlertConfirmationDialogActionEvent(
                        requestCode,
                        false
                    )
                )
            }
        }
    }

    override fun getTheme(): Int {
        return R.style.CreatePriceAlertConfirmationBottomSheetDialogTheme
    }

    override fun shouldDismissOnLogout(): Boolean {
        return true
    }
}
