/*
 * Shows a verification checklist dialog with an optional title, confirm and cancel buttons and
 * extra text, all set up through the nested Builder. The init block writes the Builder's values
 * into the arguments bundle, setupArguments copies them into private fields in onAttach, and
 * setupUI applies them to the views in onCreateView. Click handlers and the view model observer
 * are attached in onStart. Confirm or cancel dismisses the dialog and posts a
 * VerificationDialogActionEvent on GlobalRxBus with the request code and true for confirm, false
 * for cancel.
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
import com.garbelix.app.io.extensions.ViewExtensions
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.ui.base.BaseDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.verification.VerificationAdapter.VerificationType
import com.garbelix.app.ui.views.ColorButton

class VerificationDialogFragment private constructor(
    builder: Builder
) : BaseDialogFragment() {
    private val verificationBottomSheetDialogViewModel: VerificationBottomSheetDialogViewModel by viewModels()

    /**
     * Uses a default Builder, so all its values are 0, null or false: no title, both buttons
     * hidden and not cancelable, unless a non-empty bundle is already present.
     */
    constructor() : this(Builder())

    /**
     * The Builder's values fill a fresh bundle only when no non-empty arguments exist at
     * construction. Keys here must match those read in setupArguments exactly.
     */
    init {
        val bundle = Bundle()
        val currentArguments = arguments
        if (currentArguments != null && !currentArguments.isEmpty) {
            bundle.putAll(currentArguments)
        }
        // Only fill the arguments from the builder when none were restored
        if (bundle.isEmpty) {
            bundle.putInt("base_confirmation_dialog_request_code", builder.requestCode)
            bundle.putString("base_confirmation_dialog_title", builder.titleText)
            bundle.putInt("base_confirmation_dialog_title_color", builder.titleTextColor)
            bundle.putString("base_confirmation_dialog_confirm_button_text", builder.confirmButtonText)
            // Button colors are stored as enum ordinals, and setTextOrHide turns them back into
            // colors with ColorButton.Color.fromInt. Reordering the enum changes what stored
            // values mean, and the default 0 maps to the first constant.
            bundle.putInt("base_confirmation_dialog_confirm_button_type", builder.confirmButtonType)
            bundle.putString("base_confirmation_dialog_cancel_button_text", builder.cancelButtonText)
            bundle.putInt("base_confirmation_dialog_cancel_button_type", builder.cancelButtonType)
            bundle.putString("base_confirmation_dialog_binary", builder.binaryText)
            bundle.putInt("base_confirmation_dialog_binary_color", builder.binaryTextColor)
            bundle.putBoolean("base_confirmation_dialog_is_cancelable", builder.cancelable)
            arguments = bundle
        }
    }

    /**
     * Each setter returns the same Builder so calls can be chained before build(). The two text
     * colors have no setter but can be assigned through their public vars.
     */
    class Builder {
        var requestCode: Int = 0
        var titleText: String? = null
        var titleTextColor: Int = 0
        var binaryText: String? = null
        var binaryTextColor: Int = 0
        var confirmButtonText: String? = null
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

        fun build(): VerificationDialogFragment {
            return VerificationDialogFragment(this)
        }
    }

    /**
     * Applies the dialog style resource to this fragment.
     */
    override fun getTheme(): Int = R.style.VerificationDialogTheme

    /**
     * Filled by setupArguments in onAttach, which runs before onCreateView, so setupUI sees the
     * bundle's values.
     */
    private var requestCode = 0
    private var titleText: String? = null
    private var titleTextColor = 0
    private var confirmButtonText: String? = null
    private var confirmButtonType = 0
    private var cancelButtonText: String? = null
    private var cancelButtonType = 0
    private var binaryText: String? = null
    private var binaryTextColor = 0

    /**
     * Assigned in onCreateView. Anything that touches it before then throws.
     */
    private lateinit var binding: DialogVerificationBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogVerificationBinding.inflate(inflater, container, false)

        setupUI()

        return binding.root
    }

    /**
     * Returns true so the base class treats this dialog as one to close on logout.
     */
    override fun shouldDismissOnLogout(): Boolean = true

    override fun onStart() {
        super.onStart()
        // Listeners and the observer are attached here, after onCreateView has created binding and
        // the view lifecycle.
        setupUIListeners()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setupArguments()
    }

    /**
     * Null or empty text hides the view with gone. Otherwise the view is shown and filled.
     * ColorButton is matched before TextView, so a ColorButton never reaches the TextView branch.
     * For example, text "OK" with colorButtonType 1 sets the label and the color from fromInt(1).
     */
    fun setTextOrHide(
        view: View,
        text: String?,
        textColor: Int = 0,
        colorButtonType: Int? = null
    ) {
        if (text.isNullOrEmpty()) {
            with(ViewExtensions) { view.gone() }
        } else {
            with(ViewExtensions) { view.visible() }
            when (view) {
                is ColorButton -> {
                    view.text = text
                    colorButtonType?.let {
                        // fromInt must return a color for every stored value, or the !! throws.
                        val color = ColorButton.Color.fromInt(it)!!
                        view.setCustomButtonColor(color)
                    }
                }
                is TextView -> {
                    view.text = text
                    // 0 means keep the layout's color, so a fully transparent color of value 0
                    // cannot be applied this way.
                    if (textColor != 0) {
                        view.setTextColor(textColor)
                    }
                }
            }
        }
    }

    private fun setupArguments() {
        // Without arguments, every field keeps its default of 0 or null and cancelability is left
        // unchanged.
        arguments?.let { safetyBundle ->
            requestCode = safetyBundle.getInt("base_confirmation_dialog_request_code")

            titleText = safetyBundle.getString("base_confirmation_dialog_title")
            titleTextColor = safetyBundle.getInt("base_confirmation_dialog_title_color")

            confirmButtonText = safetyBundle.getString("base_confirmation_dialog_confirm_button_text")
            confirmButtonType = safetyBundle.getInt("base_confirmation_dialog_confirm_button_type")

            cancelButtonText = safetyBundle.getString("base_confirmation_dialog_cancel_button_text")
            cancelButtonType = safetyBundle.getInt("base_confirmation_dialog_cancel_button_type")

            binaryText = safetyBundle.getString("base_confirmation_dialog_binary")
            binaryTextColor = safetyBundle.getInt("base_confirmation_dialog_binary_color")

            // A missing key reads as false, so the dialog can be closed by back or outside touch
            // only if the builder enabled it.
            isCancelable =
                safetyBundle.getBoolean("base_confirmation_dialog_is_cancelable")
        }
    }

    private fun setupUIListeners() {
        binding.closeDialogImageView.setOnClickListener {
            dismiss()
        }

        binding.confirmButtonColorButton.setOnClickListener {
            // While this inherited flag is false, the click does nothing: no dismiss and no event.
            if (areButtonsEnabledDueToBiometricAuthentication) {
                // The dialog is dismissed before the event is posted, so subscribers receive it
                // after the dialog has begun closing.
                dismiss()
                // Subscribers tell which dialog answered by the request code, so callers that show
                // several of these dialogs should use distinct codes.
                GlobalRxBus.post(
                    VerificationDialogActionEvent(
                        requestCode,
                        true
                    )
                )
            }
        }

        binding.cancelButtonColorButton.setOnClickListener {
            if (areButtonsEnabledDueToBiometricAuthentication) {
                dismiss()
                GlobalRxBus.post(
                    VerificationDialogActionEvent(
                        requestCode,
                        false
                    )
                )
            }
        }

        setupRootViewListener(binding.root)

        // Each emission rebuilds the whole checklist. The value must be non-null, or the !!
        // throws.
        verificationBottomSheetDialogViewModel.stepsReachedLiveData.observe(viewLifecycleOwner) {
            updateAdapterList(it!!)
        }
    }

    /**
     * The adapter must exist before setupRecyclerView attaches it, hence this order.
     */
    private fun setupUI() {
        setupAdapter()
        setupRecyclerView()
        setTextOrHide(binding.dialogTitleTextView, titleText, titleTextColor)
        setTextOrHide(
            binding.confirmButtonColorButton,
            confirmButtonText,
            colorButtonType = confirmButtonType
        )
        setTextOrHide(
            binding.cancelButtonColorButton,
            cancelButtonText,
            colorButtonType = cancelButtonType
        )
        setTextOrHide(binding.binaryTextView, binaryText, binaryTextColor)
    }

    //region RecyclerView
    private lateinit var verificationAdapter: VerificationAdapter

    private fun setupAdapter() {
        // A new adapter is made each time the view is created, so list contents come only from the
        // next emission of stepsReachedLiveData.
        verificationAdapter = VerificationAdapter()
    }

    private fun setupRecyclerView() {
        binding.verificationListSmoothRecyclerView.apply {
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = verificationAdapter
        }
    }

    /**
     * getValue throws if any of ACCOUNT, IDENTITY or DEPOSIT is missing, so the map must hold all
     * three. The rows always appear in that fixed order, each checked according to its map entry.
     */
    private fun updateAdapterList(stepsReached: Map<VerificationType, Boolean>) {
        verificationAdapter.update(
            listOf(
                VerificationRequirementItem(
                    leftIconRes = R.drawable.ic_chart_candles, titleRes = R.string.text_set_up_account,
                    isChecked = stepsReached.getValue(VerificationType.ACCOUNT), itemType = VerificationType.ACCOUNT
                ),
                VerificationRequirementItem(
                    leftIconRes = R.drawable.ic_identification_document, titleRes = R.string.text_verify_identity,
                    isChecked = stepsReached.getValue(VerificationType.IDENTITY), itemType = VerificationType.IDENTITY
                ),
                VerificationRequirementItem(
                    leftIconRes = R.drawable.ic_piggy_bank, titleRes = R.string.text_deposit_funds,
                    isChecked = stepsReached.getValue(VerificationType.DEPOSIT), itemType = VerificationType.DEPOSIT
                )
            )
        )
    }
    //endregion
}
