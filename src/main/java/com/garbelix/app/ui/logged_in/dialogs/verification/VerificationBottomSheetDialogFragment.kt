/*
 * Shows a bottom sheet with a title, an optional second text, confirm and cancel buttons, and a
 * list of three verification steps whose reached state comes from the view model. The Builder
 * gathers display values, and construction writes them into the fragment arguments under fixed
 * keys. onAttach reads them back into fields, onCreateView inflates the layout and fills or hides
 * each view, and onStart wires the clicks and starts observing step state. Confirm or cancel
 * dismisses the sheet and posts a VerificationDialogActionEvent with the request code and true or
 * false on GlobalRxBus.
 */
package com.garbelix.app.ui.logged_in.dialogs.verification

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.garbelix.app.R
import com.garbelix.app.databinding.DialogVerificationBinding
import com.garbelix.app.io.events.VerificationDialogActionEvent
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.ui.base.BaseBottomSheetDialogFragment
import com.garbelix.app.ui.views.ColorButton
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class VerificationBottomSheetDialogFragment private constructor(
    builder: Builder
): BaseBottomSheetDialogFragment() {

    /**
     * Public no-argument constructor for the fragment framework's recreation path; it runs init
     * with an empty Builder, so every value starts at its default.
     */
    constructor() : this(Builder())

    /**
     * Each setter returns the same Builder for chaining. titleTextColor and binaryTextColor have
     * no setter, so they stay 0 and setTextOrHide leaves those colors unchanged.
     */
    class Builder {

        var requestCode: Int = 0
        var titleText: String? = null
        var titleTextColor: Int = 0
        var binaryText: String? = null
        var binaryTextColor: Int = 0
        var confirmButtonText: String? = null
        // Holds the ordinal of a ColorButton.Color, which setTextOrHide turns back into a color
        // with ColorButton.Color.fromInt; 0 when no type was set.
        var confirmButtonType: Int = 0
        var cancelButtonText: String? = null
        var cancelButtonType: Int = 0
        var cancelable: Boolean = false

        fun setRequestCode(requestCode: Int): Builder {
            this.requestCode = requestCode
            return this
        }

        fun setTitleText(titleText: String?): Builder {
            this.titleText = titleText
            return this
        }

        fun setConfirmButtonText(confirmButtonText: String?): Builder {
            this.confirmButtonText = confirmButtonText
            return this
        }

        fun setBinaryText(binaryText: String?): Builder {
            this.binaryText = binaryText
            return this
        }

        fun setCancelButtonText(cancelButtonText: String?): Builder {
            this.cancelButtonText = cancelButtonText
            return this
        }

        fun setConfirmButtonType(confirmButtonType: ColorButton.Color): Builder {
            this.confirmButtonType = confirmButtonType.ordinal
            return this
        }

        fun setCancelButtonType(cancelButtonType: ColorButton.Color): Builder {
            this.cancelButtonType = cancelButtonType.ordinal
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun build(): VerificationBottomSheetDialogFragment =
            VerificationBottomSheetDialogFragment(this)
    }

    private lateinit var binding: DialogVerificationBinding
    private val verificationBottomSheetDialogViewModel: VerificationBottomSheetDialogViewModel by viewModels()

    // Builder values are stored as arguments only when no arguments exist yet
    init {
        val bundle = Bundle()
        val existingArguments = this.arguments
        // Copies any non-empty existing arguments so that they take precedence over the Builder.
        if (existingArguments != null && !existingArguments.isEmpty) {
            bundle.putAll(existingArguments)
        }
        // Still empty means nothing was copied. Example: if existing arguments held a request code
        // of 7, the bundle is non-empty, the Builder is ignored and arguments are not reassigned.
        if (bundle.isEmpty) {
            bundle.putInt("base_confirmation_dialog_request_code", builder.requestCode)
            bundle.putString("base_confirmation_dialog_title", builder.titleText)
            bundle.putInt("base_confirmation_dialog_title_color", builder.titleTextColor)
            bundle.putString("base_confirmation_dialog_confirm_button_text", builder.confirmButtonText)
            bundle.putInt("base_confirmation_dialog_confirm_button_type", builder.confirmButtonType)
            bundle.putString("base_confirmation_dialog_cancel_button_text", builder.cancelButtonText)
            bundle.putInt("base_confirmation_dialog_cancel_button_type", builder.cancelButtonType)
            bundle.putString("base_confirmation_dialog_binary", builder.binaryText)
            bundle.putInt("base_confirmation_dialog_binary_color", builder.binaryTextColor)
            bundle.putBoolean("base_confirmation_dialog_is_cancelable", builder.cancelable)
            this.arguments = bundle
        }
    }

    private lateinit var verificationAdapter: VerificationAdapter

    /**
     * Mirrors of the argument bundle, filled by setupArguments and read by setupUI and the click
     * handlers.
     */
    private var requestCode: Int = 0
    private var titleText: String? = null
    private var titleTextColor: Int = 0
    private var confirmButtonText: String? = null
    private var confirmButtonType: Int = 0
    private var cancelButtonText: String? = null
    private var cancelButtonType: Int = 0
    private var binaryText: String? = null
    private var binaryTextColor: Int = 0

    /**
     * onAttach runs before onCreateView, so the fields are filled before setupUI reads them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        setupArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogVerificationBinding.inflate(
            inflater,
            container,
            false
        )
        setupUI()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Listeners and the observer are attached here, after the view exists, so binding is
        // initialized.
        setupUIListeners()
    }


    /**
     * Null or empty text hides the view. A textColor of 0 keeps the layout's color, and a null
     * colorButtonType keeps the button's current color. The ColorButton branch is tested first, so
     * it applies the button type instead of a text color. A view matching neither branch becomes
     * visible but gets no text.
     */
    fun setTextOrHide(
        view: View,
        text: String?,
        textColor: Int = 0,
        colorButtonType: Int? = null
    ) {
        if (text.isNullOrEmpty()) {
            view.gone()
        } else {
            view.visible()
            when (view) {
                is ColorButton -> {
                    view.text = text
                    colorButtonType?.let {
                        // The !! throws if fromInt gives null for the stored ordinal.
                        view.setCustomButtonColor(ColorButton.Color.fromInt(it)!!)
                    }
                }

                is TextView -> {
                    view.text = text
                    if (textColor != 0) {
                        view.setTextColor(textColor)
                    }
                }
            }
        }
    }

    /**
     * Keys that are absent read as 0, null or false. isCancelable is the dialog's own flag, so the
     * Builder's cancelable value controls whether the sheet can be dismissed by cancelling.
     */
    private fun setupArguments() {
        arguments?.let {
            requestCode = it.getInt("base_confirmation_dialog_request_code")
            titleText = it.getString("base_confirmation_dialog_title")
            titleTextColor = it.getInt("base_confirmation_dialog_title_color")
            confirmButtonText = it.getString("base_confirmation_dialog_confirm_button_text")
            confirmButtonType = it.getInt("base_confirmation_dialog_confirm_button_type")
            cancelButtonText = it.getString("base_confirmation_dialog_cancel_button_text")
            cancelButtonType = it.getInt("base_confirmation_dialog_cancel_button_type")
            binaryText = it.getString("base_confirmation_dialog_binary")
            binaryTextColor = it.getInt("base_confirmation_dialog_binary_color")
            isCancelable = it.getBoolean("base_confirmation_dialog_is_cancelable")
        }
    }

    private fun setupUIListeners() {
        binding.closeDialogImageView.setOnClickListener {
            dismiss()
        }

        binding.confirmButtonColorButton.setOnClickListener {
            // Clicks do nothing unless areButtonsEnabledDueToBiometricAuthentication is true. The
            // sheet is dismissed first, then the event is posted with the request code and true
            // for confirm.
            if (areButtonsEnabledDueToBiometricAuthentication) {
                dismiss()
                GlobalRxBus.post(VerificationDialogActionEvent(requestCode, true))
            }
        }

        binding.cancelButtonColorButton.setOnClickListener {
            if (areButtonsEnabledDueToBiometricAuthentication) {
                dismiss()
                // Same flow as confirm, but it posts false so a receiver can tell the two apart by
                // the result flag and the request code.
                GlobalRxBus.post(VerificationDialogActionEvent(requestCode, false))
            }
        }

        // The !! makes a null emission throw. Each non-null map rebuilds the whole list.
        verificationBottomSheetDialogViewModel.stepsReachedLiveData.observe(viewLifecycleOwner) { verificationItemsState ->
            updateAdapterList(verificationItemsState!!)
        }
    }

    private fun setupUI() {
        setupAdapter()
        setupRecyclerView()
        // The title and second text only get a color when one was passed, and the buttons only get
        // a type; an empty string hides any of the four.
        setTextOrHide(binding.dialogTitleTextView, titleText, titleTextColor)
        setTextOrHide(binding.confirmButtonColorButton, confirmButtonText, colorButtonType = confirmButtonType)
        setTextOrHide(binding.cancelButtonColorButton, cancelButtonText, colorButtonType = cancelButtonType)
        setTextOrHide(binding.binaryTextView, binaryText, binaryTextColor)
    }

    private fun setupAdapter() {
        verificationAdapter = VerificationAdapter()
    }

    private fun setupRecyclerView() {
        binding.verificationListSmoothRecyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = verificationAdapter
        }
    }

    /**
     * getValue throws NoSuchElementException if a key is missing, so the map must contain ACCOUNT,
     * IDENTITY and DEPOSIT. The rows always appear in that order with fixed icons and labels, and
     * only the reached flag comes from the map. For example, ACCOUNT true, IDENTITY false and
     * DEPOSIT false gives three rows with only the first marked as reached.
     */
    private fun updateAdapterList(verificationItemsState: Map<VerificationAdapter.VerificationType, Boolean>) {
        val items: List<VerificationRequirementItem> = listOf(
            VerificationRequirementItem(
                R.drawable.ic_chart_candles,
                R.string.text_set_up_account,
                verificationItemsState.getValue(VerificationAdapter.VerificationType.ACCOUNT),
                VerificationAdapter.VerificationType.ACCOUNT
            ),
            VerificationRequirementItem(
                R.drawable.ic_identification_document,
                R.string.text_verify_identity,
                verificationItemsState.getValue(VerificationAdapter.VerificationType.IDENTITY),
                VerificationAdapter.VerificationType.IDENTITY
            ),
            VerificationRequirementItem(
                R.drawable.ic_piggy_bank,
                R.string.text_deposit_funds,
                verificationItemsState.getValue(VerificationAdapter.VerificationType.DEPOSIT),
                VerificationAdapter.VerificationType.DEPOSIT
            )
        )
        // Replaces the adapter's list on each emission.
        verificationAdapter.update(items)
    }

    /**
     * Applies the style that belongs to this sheet instead of the base class's default theme.
     */
    override fun getTheme(): Int =
        R.style.VerificationDialogFragmentBottomSheetTheme

    /**
     * Answers the base class's logout check with true for this dialog.
     */
    override fun shouldDismissOnLogout(): Boolean =
        true

}
