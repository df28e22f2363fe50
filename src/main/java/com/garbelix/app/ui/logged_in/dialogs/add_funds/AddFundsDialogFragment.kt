/*
 * Shows an add-funds dialog whose optional confirm button dismisses it on click. It then opens the
 * deposit web view for a live account, or a continue-verification bottom sheet otherwise. The
 * Builder's text, colour type, request code and logout flag are written into the arguments Bundle
 * at construction. They are copied into fields in onAttach and applied to the button in
 * onCreateView. Account liveness is asked of the view model only at click time, and listeners and
 * the toolbar close action are wired in onStart.
 */
package com.garbelix.app.ui.logged_in.dialogs.add_funds

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.viewModels

import com.garbelix.app.R
import com.garbelix.app.databinding.FragmentAddFundsDialogBinding
import com.garbelix.app.io.extensions.ViewExtensions
import com.garbelix.app.ui.base.BaseDialogFragment
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.Urls

class AddFundsDialogFragment private constructor(
    builder: Builder
) : BaseDialogFragment() {

    /*
    * View model
    * */
    private val viewModel by viewModels<AddFundsDialogViewModel>()

    /*
    * Data binding
    * */
    private lateinit var binding: FragmentAddFundsDialogBinding

    /*
    * Data
    * */
    private var confirmButtonText: String? = null
    /**
     * Holds a ColorButton.Color ordinal, not a resource id; 0 is both the default and the ordinal
     * of the first constant.
     */
    private var confirmButtonType: Int = 0

    /**
     * Builder values are stored only when no arguments exist yet, so they travel in the Bundle
     * that the framework keeps when it recreates the fragment with the no-argument constructor.
     */
    init {
        val arguments = Bundle()

        /*
        * Get existing args
        * */
        val bundle = getArguments()
        if(bundle?.isEmpty() == false) {
            arguments.putAll(bundle)
        }

        /*
        * Update new args that can also come from previously received args
        * */
        if(arguments.isEmpty) {
            arguments.putInt(KEY_REQUEST_CODE, builder.requestCode)
            arguments.putString(KEY_CONFIRM_BUTTON_TEXT, builder.confirmButtonText)
            arguments.putInt(KEY_CONFIRM_BUTTON_TYPE, builder.confirmButtonType)
            arguments.putBoolean(KEY_SHOULD_DISMISS_ON_LOGOUT, builder.shouldDismissOnLogout)

            setArguments(arguments)
        }
    }

    /*
    * Empty constructor for Android system to use, otherwise exception may occur when
    * screen orientation changes
    * */
    constructor() : this(Builder())

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before onCreateView, which reads confirmButtonText and confirmButtonType to
        // configure the confirm button.
        setupArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentAddFundsDialogBinding.inflate(inflater, container, false)

        setupUI()

        // Optional data possibly sent from Builder
        binding.confirmButtonColorButton.setTextOrHide(confirmButtonText, colorButtonType = confirmButtonType)

        // By this point setTextOrHide has run. A default Builder leaves confirmButtonText null, so
        // the confirm button is hidden and only the toolbar close action remains.
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        setupUIListeners()
        setupData()
    }

    private fun setupArguments() {
        val arguments = getArguments()
        if(arguments != null) {
            confirmButtonText = arguments.getString(KEY_CONFIRM_BUTTON_TEXT)
            confirmButtonType = arguments.getInt(KEY_CONFIRM_BUTTON_TYPE)
        }
    }

    /**
     * Sets up the data for the dialog
     */
    private fun setupData() {
        setupTopToolbar()
    }

    private fun setupUI() {
        /*
        * No additional UI setups required.
        * */
    }

    private fun setupUIListeners() {
        binding.confirmButtonColorButton.setOnClickListener {
            // Ignored while biometric authentication keeps buttons disabled; otherwise the dialog
            // is dismissed before the deposit check runs.
            if (!areButtonsEnabledDueToBiometricAuthentication) {
                return@setOnClickListener
            }
            dismiss()
            checkIfCanDeposit()
        }
    }

    /*
    * Extension helpers
    * */
    fun View.setTextOrHide(text: String?, textColor: Int = 0, colorButtonType: Int? = null) {
        // Null or empty text hides this view through ViewExtensions' gone() and skips all other
        // setup, so setConfirmButtonText("") behaves like passing null.
        if(text.isNullOrEmpty()) {
            with(ViewExtensions) { gone() }
            return
        }

        with(ViewExtensions) { visible() }

        // ColorButton is tested first so it receives its colour type. Other TextViews get
        // textColor only when it is nonzero, and any other view is just made visible.
        if(this is ColorButton) {
            setText(text)
            if(colorButtonType != null) {
                // fromInt must map the stored ordinal back to a constant, and a null result throws
                // NullPointerException. For example, a Builder given the constant at ordinal 2
                // stores 2, and this call turns 2 back into that constant.
                setCustomButtonColor(ColorButton.Color.fromInt(colorButtonType)!!)
            }
        } else if(this is TextView) {
            setText(text)
            if(textColor != 0) {
                setTextColor(textColor)
            }
        }
    }

    private fun checkIfCanDeposit() {
        // viewModel is created lazily, so its first access happens here on click, and liveness is
        // read at that moment rather than when the dialog opened.
        if (viewModel.isAccountLive) {
            openWebView(Urls.WebViewUrlType.DEPOSIT)
        } else {
            showContinueVerificationBottomSheetDialog()
        }
    }

    private fun setupTopToolbar() {
        // The !! throws if the current theme does not define top_toolbar_close_icon.
        val closeLeftAction = TopToolbar.LeftAction(
            position = TopToolbar.LeftAction.LeftActionPosition.FIRST,
            tag = TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
            drawable = ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_close_icon)!!
        )
        binding.topToolbar.addLeftAction(leftAction = closeLeftAction)
        closeLeftAction.setActionListener(object : TopToolbar.LeftAction.LeftActionListener {

            override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                dismiss()
            }
        })
    }

    override fun getTheme(): Int {
        return if (ResourcesProvider.isTablet()) {
            R.style.BaseConfirmationDialogTheme
        } else {
            R.style.DialogFragmentFullScreenStyle
        }
    }

    override fun shouldDismissOnLogout(): Boolean {
        val arguments = getArguments()
        // Defaults to false only when no arguments exist; the Builder's own default is true.
        return arguments?.getBoolean(KEY_SHOULD_DISMISS_ON_LOGOUT) ?: false
    }

    class Builder {
        var requestCode = 0
        var confirmButtonText: String? = null
        var confirmButtonType: Int = 0
        var shouldDismissOnLogout = true

        fun setConfirmButtonText(confirmButtonText: String?): Builder {
            this.confirmButtonText = confirmButtonText
            return this
        }

        fun setConfirmButtonType(confirmButtonType: ColorButton.Color): Builder {
            // Stores the enum's ordinal so it fits in the Bundle as an Int; setTextOrHide turns it
            // back into a constant with fromInt.
            this.confirmButtonType = confirmButtonType.ordinal
            return this
        }

        fun setShouldDismissOnLogout(shouldDismissOnLogout: Boolean): Builder {
            this.shouldDismissOnLogout = shouldDismissOnLogout
            return this
        }

        fun build(): AddFundsDialogFragment {
            return AddFundsDialogFragment(
                builder = this
            )
        }
    }

    companion object {
        const val KEY_REQUEST_CODE = "base_confirmation_dialog_request_code"
        const val KEY_CONFIRM_BUTTON_TEXT = "base_confirmation_dialog_confirm_button_text"
        const val KEY_CONFIRM_BUTTON_TYPE = "base_confirmation_dialog_confirm_button_type"
        const val KEY_SHOULD_DISMISS_ON_LOGOUT = "base_confirmation_dialog_should_dismiss_on_logout"
    }
}
