/*
 * Shows a non-cancelable confirmation dialog for deleting one price alert or all of them, and
 * reports the user's choice on GlobalRxBus. A Builder fills the arguments bundle at construction,
 * and onAttach copies that bundle into fields. onStart then wires the buttons and sets the text,
 * loading a single alert through the view model. The confirm button posts a true event with the
 * alert id, and cancel posts false.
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
import com.garbelix.app.ui.base.BaseDialogFragment
import com.garbelix.app.ui.logged_in.trading.trades.alerts.TradesAlertsViewModel
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.utils.ResourcesProvider

class DeletePriceAlertConfirmationDialogFragment private constructor(
    builder: Builder
) : BaseDialogFragment() {
    /**
     * Scoped to this fragment; it supplies the alert looked up by id for the single-alert message.
     */
    private val deletePriceAlertConfirmationDialogViewModel: DeletePriceAlertConfirmationDialogViewModel by viewModels()

    private lateinit var binding: DialogTradesCloseDeletePriceAlertBinding

    /**
     * Chooses the message in setData: only 46 and 45 are handled, and any other value, such as the
     * default 0, leaves the text unset.
     */
    private var requestCode: Int = 0
    var symbolId: String = ""
    var alertId: Long = 0

    /**
     * Runs on every construction, including the no-argument one. A non-empty bundle that is
     * already present is kept untouched; otherwise the builder's three values are written under
     * the keys that setupArguments reads back.
     */
    init {
        val argumentsBundle = Bundle()
        arguments?.let {
            if (!it.isEmpty) {
                argumentsBundle.putAll(it)
            }
        }
        if (argumentsBundle.isEmpty) {
            argumentsBundle.putInt("close_delete_price_alert_confirmation_dialog_request_code", builder.requestCode)
            argumentsBundle.putString("close_delete_price_alert_confirmation_dialog_symbol_id", builder.symbolId)
            argumentsBundle.putLong("close_delete_price_alert_confirmation_dialog_alert_id", builder.alertId)
            arguments = argumentsBundle // Passing our arguments bundle to the arguments property
        }
    }

    /**
     * No-argument constructor for the framework. It uses the Builder defaults, so the request code
     * is 0 and the alert id is 0 unless the arguments are replaced later.
     */
    constructor() : this(Builder())

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The fields must be filled here, before onStart runs setData and the listeners that read
        // them.
        setupArguments()
    }

    override fun getTheme(): Int {
        return R.style.CreatePriceAlertConfirmationDialogTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = DialogTradesCloseDeletePriceAlertBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // Both steps run on every start, so listeners and text are set again each time the dialog
        // comes back to the foreground.
        setupUIListeners()

        setupData()
    }

    override fun shouldDismissOnLogout(): Boolean = true

    private fun setupData() {
        setData()
    }

    private fun setData() {
        // Back presses and outside taps no longer close the dialog; only the buttons or a missing
        // alert do.
        this.isCancelable = false

        // 46: delete a single price alert, 45: delete all price alerts
        if (requestCode == 46) {
            // If the alert id has no stored alert, the dialog closes without posting any event,
            // and any exception thrown by dismiss is ignored.
            deletePriceAlertConfirmationDialogViewModel.getAlertDetails(alertId)
                ?.let { updatePriceAlert(it) } ?: run {
                try {
                    dismiss()
                } catch (_: Exception) {
                }
            }
        } else if (requestCode == 45) {
            updateAllPriceAlerts()
        }
    }

    /**
     * Fills the message with the alert's symbol and its price formatted by toNumberString.
     */
    fun updatePriceAlert(alertDetails: TradesAlertsViewModel.PriceAlert) {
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
        arguments?.let {
            // Missing keys read as 0, an empty string and 0L.
            requestCode = it.getInt("close_delete_price_alert_confirmation_dialog_request_code")
            symbolId = it.getString("close_delete_price_alert_confirmation_dialog_symbol_id", String.EMPTY)
            alertId = it.getLong("close_delete_price_alert_confirmation_dialog_alert_id")
        }
    }

    private fun setupUIListeners() {
        binding.confirmButtonColorButton.setCustomButtonColor(ColorButton.Color.RED_OUTLINED)
        binding.confirmButtonColorButton.setOnClickListener {
            // Clicks are ignored while this base-class flag is false.
            if (areButtonsEnabledDueToBiometricAuthentication) {
                // The dialog is dismissed before the event is posted; the true flag and alertId
                // tell listeners to go ahead with the deletion chosen by requestCode.
                dismiss()

                // Rx post
                GlobalRxBus.post(
                    DeletePriceAlertConfirmationDialogActionEvent(
                        requestCode, true, alertId
                    )
                )
            }
        }

        binding.cancelButtonColorButton.text = ResourcesProvider.getString(R.string.text_cancel)
        binding.cancelButtonColorButton.setCustomButtonColor(ColorButton.Color.TRANSPARENT_JUST_TEXT)
        binding.cancelButtonColorButton.setOnClickListener {
            if (areButtonsEnabledDueToBiometricAuthentication) {
                // Cancel posts the same event type, but with false and no alert id.
                dismiss()

                // Rx post
                GlobalRxBus.post(
                    DeletePriceAlertConfirmationDialogActionEvent(
                        requestCode, false
                    )
                )
            }
        }

        setupRootViewListener(binding.root)
    }

    /**
     * Collects the three values through chained setters, each returning this builder via apply.
     * build hands the builder to the private constructor, whose init copies the values into the
     * arguments bundle.
     */
    open class Builder {

        var requestCode: Int = 0
        var symbolId: String = ""
        var alertId: Long = 0

        open fun setRequestCode(requestCode: Int): Builder = apply {
            this.requestCode = requestCode
        }

        open fun setSymbolId(symbolId: String): Builder = apply {
            this.symbolId = symbolId
        }

        open fun setAlertId(alertId: Long): Builder = apply {
            this.alertId = alertId
        }

        open fun build() = DeletePriceAlertConfirmationDialogFragment(this)
    }
}
