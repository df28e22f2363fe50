/*
 * Shows a dialog that collects one line of text and reports the result over the app-wide event
 * bus. Builder gathers the settings, and build() passes them to the private constructor, which
 * stores them in the fragment arguments under fixed keys. onAttach reads the arguments back into
 * fields, onCreateView uses those fields to fill the views, and onStart attaches the listeners.
 * While the user types, the trimmed text is checked against the length range and the confirm
 * button is enabled or disabled to match. Confirm and cancel both dismiss the dialog and post an
 * EditTextDialogActionEvent with the request code, the current text and true or false.
 */
package com.garbelix.app.ui.logged_in.dialogs

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.garbelix.app.R
import com.garbelix.app.databinding.DialogEditTextBinding
import com.garbelix.app.io.events.EditTextDialogActionEvent
import com.garbelix.app.io.extensions.StringExtensions.emptyOnNull
import com.garbelix.app.io.extensions.StringExtensions.isLengthBetween
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.ui.base.BaseDialogFragment
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.stub.TextWatcherStub

/**
 * Fragment designed as dialog.
 * Handles a single text input.
 *
 */
@SuppressLint("ParcelCreator")
class EditTextDialogFragment : BaseDialogFragment {

    /**
     * Copied into every posted event so the receiver can tell which dialog answered.
     */
    private var requestCode: Int = 0
    private var iconRes: Int = 0
    private var titleText: String? = null
    private var titleTextColor: Int = 0
    private var editTextErrorText: String? = null
    private var editTextText: String? = null
    private var editTextHint: String? = null
    private var editTextMinLength: Int = 0
    /**
     * Replaced in setupArguments by the value stored in the bundle, which the Builder also
     * defaults to 99.
     */
    private var editTextMaxLength: Int = 99
    private var confirmButtonText: String? = null
    private var cancelButtonText: String? = null
    /**
     * Holds a ColorButton.Color ordinal; setupUI turns it back with fromInt, and the !! there
     * throws if fromInt returns null for the stored number.
     */
    private var confirmButtonType: Int = 0
    private var cancelButtonType: Int = 0

    /**
     * Data binding object
     */
    private lateinit var binding: DialogEditTextBinding

    /**
     * A new Fragment starts with no arguments, so in practice the bundle is empty and gets filled
     * from the builder. Any arguments already present are copied instead and are not overwritten.
     */
    private constructor(builder: Builder) {
        val bundle = Bundle()

        // If this copies a non-empty bundle, the isEmpty check below skips every builder value.
        if (arguments != null && arguments?.isEmpty == false) {
            bundle.putAll(arguments)
        }

        if (bundle.isEmpty) {
            bundle.putInt("edit_text_dialog_request_code", builder.requestCode)

            bundle.putInt("edit_text_dialog_icon", builder.iconRes)

            bundle.putString("edit_text_dialog_title", builder.titleText)

            bundle.putInt("edit_text_dialog_title_color", builder.titleTextColor)

            bundle.putString("edit_text_dialog_text", builder.editTextText)

            bundle.putString("edit_text_dialog_hint", builder.editTextHint)

            bundle.putInt("edit_text_dialog_min_length", builder.editTextMinLength)

            bundle.putInt("edit_text_dialog_max_length", builder.editTextMaxLength)

            bundle.putString("edit_text_dialog_error_text", builder.editTextErrorText)

            bundle.putString("edit_text_dialog_confirm_button_text", builder.confirmButtonText)

            bundle.putInt("edit_text_dialog_confirm_button_type", builder.confirmButtonType)

            bundle.putString("edit_text_dialog_cancel_button_text", builder.cancelButtonText)

            bundle.putInt("edit_text_dialog_cancel_button_type", builder.cancelButtonType)

            bundle.putBoolean("edit_text_dialog_is_cancelable", builder.cancelable)

            // Storing the settings as arguments lets them outlive the instance; the keys must
            // match the ones read in setupArguments.
            arguments = bundle
        }
    }

    /**
     * Gives the Fragment framework the no-argument constructor it needs to recreate the dialog; it
     * starts from default Builder values.
     */
    @Suppress("unused")
    constructor() : this(Builder())

    /**
     * Reading the arguments here fills the fields before onCreateView calls setupUI, which depends
     * on them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        setupArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogEditTextBinding.inflate(inflater, container, false)
        setupUI()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        setupUIListeners()
    }

    /**
     * The confirm button starts enabled whenever prefilled text is non-empty, without a length
     * check; the range is only tested after the first edit. For example, a prefill of "ab" with a
     * minimum of 3 leaves confirm enabled until the user types.
     */
    private fun setupUI() {
        binding.dialogIconImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(iconRes))

        binding.dialogTitleTextView.text = titleText
        binding.dialogTitleTextView.setTextColor(titleTextColor)

        if (editTextText.isNotNullAndEmpty()) {
            binding.editTextTypedEditText.editText.setText(editTextText)
        }
        // The hint is only set when one was given, so a null keeps whatever hint the layout
        // already has.
        editTextHint?.let { binding.editTextTypedEditText.setHint(it) }

        binding.confirmColorButton.text = confirmButtonText
        binding.confirmColorButton.setCustomButtonColor(ColorButton.Color.fromInt(confirmButtonType)!!)
        binding.confirmColorButton.setEnabled(editTextText.isNotNullAndEmpty())

        binding.cancelColorButton.text = cancelButtonText
        binding.cancelColorButton.setCustomButtonColor(ColorButton.Color.fromInt(cancelButtonType)!!)
    }

    /**
     * Bundle getters return 0, false or null for missing keys, so absent entries reset the fields
     * to those values rather than to the field defaults.
     */
    private fun setupArguments() {
        if (arguments != null) {
            requestCode = requireArguments().getInt("edit_text_dialog_request_code")
            iconRes = requireArguments().getInt("edit_text_dialog_icon")
            titleText = requireArguments().getString("edit_text_dialog_title")
            titleTextColor = requireArguments().getInt("edit_text_dialog_title_color")
            editTextText = requireArguments().getString("edit_text_dialog_text")
            editTextHint = requireArguments().getString("edit_text_dialog_hint")
            editTextMinLength = requireArguments().getInt("edit_text_dialog_min_length")
            editTextMaxLength = requireArguments().getInt("edit_text_dialog_max_length")
            editTextErrorText = requireArguments().getString("edit_text_dialog_error_text")
            confirmButtonText = requireArguments().getString("edit_text_dialog_confirm_button_text")
            confirmButtonType = requireArguments().getInt("edit_text_dialog_confirm_button_type")
            cancelButtonText = requireArguments().getString("edit_text_dialog_cancel_button_text")
            cancelButtonType = requireArguments().getInt("edit_text_dialog_cancel_button_type")
            // Sets the dialog's own cancelable property from the builder flag, which defaults to
            // false.
            isCancelable = requireArguments().getBoolean("edit_text_dialog_is_cancelable")
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupUIListeners() {
        binding.apply {
            this.editTextTypedEditText.editText.addTextChangedListener(object : TextWatcherStub {
                override fun afterTextChanged(s: Editable?) {
                    s?.let {
                        // Trimming keeps outer spaces from counting: "  a  " is checked as length
                        // 1.
                        if (!it.toString()
                                .trim().isLengthBetween(editTextMinLength, editTextMaxLength)
                        ) {
                            this@apply.editTextTypedEditText.showHideError(
                                true,
                                true,
                                editTextErrorText.emptyOnNull()
                            )
                            this@apply.confirmColorButton.setEnabled(false)
                            // Leaves afterTextChanged early so the error stays shown and confirm
                            // stays disabled until the text is back in range.
                            return
                        }

                        // Text in range clears the error and re-enables confirm.
                        this@apply.editTextTypedEditText.showHideError(false, true)
                        this@apply.confirmColorButton.setEnabled(true)
                    }
                }
            })

            // Clicks do nothing while the base class flag is false. Otherwise the dialog is
            // dismissed first, then the current text is posted with true to mark a confirmation.
            this.confirmColorButton.setOnClickListener { itemView ->
                if (areButtonsEnabledDueToBiometricAuthentication) {
                    dismiss()
                    GlobalRxBus.post(
                        EditTextDialogActionEvent(
                            requestCode,
                            this@apply.editTextTypedEditText.getText(),
                            true
                        )
                    )
                }
            }

            // Follows the same path as confirm but posts false, and it still sends the typed text.
            this.cancelColorButton.setOnClickListener { itemView ->
                if (areButtonsEnabledDueToBiometricAuthentication) {
                    dismiss()
                    GlobalRxBus.post(
                        EditTextDialogActionEvent(
                            requestCode,
                            this@apply.editTextTypedEditText.getText(),
                            false
                        )
                    )
                }
            }
        }

        setupRootViewListener(binding.root)
    }

    /**
     * Tells the base class to close this dialog on logout.
     */
    override fun shouldDismissOnLogout(): Boolean {
        return true
    }

    override fun getTheme(): Int {
        return R.style.EditTextDialogTheme
    }

    /**
     * Any exception from showing is swallowed, so a failed show leaves no dialog and the caller is
     * not told.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (ignored: Exception) {
        }
    }

    /**
     * On failure returns 0 in place of the value from super.show.
     */
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        return try {
            super.show(transaction, tag)
        } catch (ignored: Exception) {
            0
        }
    }

    /**
     * A failed dismiss is also swallowed, so the button handlers go on to post their event either
     * way.
     */
    override fun dismiss() {
        try {
            super.dismiss()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Fluent setters each return this so calls can be chained, and build() is the only way to
     * reach the private constructor. Unlike the fragment field, the error text here defaults to an
     * empty string.
     */
    class Builder {

        var requestCode: Int = 0
        var iconRes: Int = 0
        var titleText: String? = null
        var titleTextColor: Int = 0
        var editTextErrorText: String = ""
        var editTextText: String? = null
        var editTextHint: String? = null
        var editTextMinLength: Int = 0
        var editTextMaxLength: Int = 99
        var confirmButtonText: String? = null
        var cancelButtonText: String? = null
        var confirmButtonType: Int = 0
        var cancelButtonType: Int = 0
        var cancelable: Boolean = false


        fun withRequestCode(requestCode: Int): Builder {
            this.requestCode = requestCode
            return this
        }

        fun setIconAttr(iconRes: Int): Builder {
            this.iconRes = iconRes
            return this
        }

        fun withTitleText(titleText: String?): Builder {
            this.titleText = titleText
            return this
        }

        fun withEditTextText(editTextText: String?): Builder {
            this.editTextText = editTextText
            return this
        }

        fun withConfirmButtonText(confirmButtonText: String?): Builder {
            this.confirmButtonText = confirmButtonText
            return this
        }

        fun withCancelButtonText(cancelButtonText: String?): Builder {
            this.cancelButtonText = cancelButtonText
            return this
        }

        fun withTitleTextColor(colorRes: Int): Builder {
            this.titleTextColor = colorRes
            return this
        }

        /**
         * Stores the enum ordinal because the bundle holds it as an Int; setupUI maps it back
         * through ColorButton.Color.fromInt.
         */
        fun setConfirmButtonType(confirmButtonType: ColorButton.Color): Builder {
            this.confirmButtonType = confirmButtonType.ordinal
            return this
        }

        fun setCancelButtonType(cancelButtonType: ColorButton.Color): Builder {
            this.cancelButtonType = cancelButtonType.ordinal
            return this
        }

        fun withCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun withEditTextHint(editTextHint: String?): Builder {
            this.editTextHint = editTextHint
            return this
        }

        fun withEditTextMinLength(editTextMinLength: Int): Builder {
            this.editTextMinLength = editTextMinLength
            return this
        }

        fun withEditTextMaxLength(editTextMaxLength: Int): Builder {
            this.editTextMaxLength = editTextMaxLength
            return this
        }

        /**
         * Shown under the field whenever the trimmed text falls outside the minimum and maximum
         * length.
         */
        fun setEditTextLengthError(editTextErrorText: String): Builder {
            this.editTextErrorText = editTextErrorText
            return this
        }

        fun build(): EditTextDialogFragment {
            return EditTextDialogFragment(this)
        }
    }

}
