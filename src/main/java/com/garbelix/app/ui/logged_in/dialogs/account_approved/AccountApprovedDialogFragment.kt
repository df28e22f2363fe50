/*
 * Shows an account-approved dialog whose confirm button closes it and posts a start-trading event
 * on the global Rx bus. Builder options are written into the arguments Bundle during construction.
 * They are read back in onAttach and shouldDismissOnLogout. The view and image scaling are set up
 * in onCreateView. The click listener and toolbar close action are wired in onStart, after the
 * binding exists.
 */
package com.garbelix.app.ui.logged_in.dialogs.account_approved

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.garbelix.app.R
import com.garbelix.app.databinding.FragmentAccountApprovedDialogBinding
import com.garbelix.app.io.events.AccountApprovedStartTradingEvent
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.ui.base.BaseDialogFragment
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.utils.ResourcesProvider

class AccountApprovedDialogFragment private constructor(
        builder: Builder
) : BaseDialogFragment() {

    private var requestCode = 0

    private lateinit var binding: FragmentAccountApprovedDialogBinding

    /**
     * Builder values are written only when no arguments exist yet. Because they live in the
     * arguments Bundle rather than in fields, they survive when the framework recreates the
     * fragment through the no-argument constructor.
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
        // Runs before onCreateView, so requestCode is already read from the arguments before any
        // view work starts.
        setupArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentAccountApprovedDialogBinding.inflate(inflater, container, false)

        setupUI()

        return binding.root
    }

    private fun setupUI() {
        // Phones crop the image so it fills the view, while other devices scale it to fit entirely
        // inside.
        if(ResourcesProvider.isPhone()) {
            binding.oaApprovedImageImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
            binding.oaApprovedImageImageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
    }

    override fun onStart() {
        super.onStart()
        setupUIListeners()
        setupData()
    }

    private fun setupUIListeners() {
        binding.confirmButtonColorButton.setOnClickListener {
            // Clicks are ignored while the base class reports buttons disabled for biometric
            // authentication, so neither the dismissal nor the event happens.
            if (!areButtonsEnabledDueToBiometricAuthentication) {
                return@setOnClickListener
            }
            dismiss()
            // The event is posted after dismiss(), so subscribers react while the dialog is
            // already closing.
            GlobalRxBus.post(AccountApprovedStartTradingEvent())
        }
    }

    private fun setupArguments() {
        val arguments = getArguments()
        if(arguments != null) {
            requestCode = arguments.getInt(KEY_REQUEST_CODE)
        }
    }

    /**
     * Sets up the data for the dialog
     */
    private fun setupData() {
        setupTopToolbar()
    }

    private fun setupTopToolbar() {
        // The !! requires the current theme to define top_toolbar_close_icon; if the attribute
        // resolves to null, a NullPointerException is thrown here.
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
        // Falls back to false only when there is no arguments Bundle; a default Builder stores
        // true.
        return arguments?.getBoolean(KEY_SHOULD_DISMISS_ON_LOGOUT) ?: false
    }

    class Builder {
        /**
         * Has no setter method, so assign it directly before build() to change the stored request
         * code.
         */
        var requestCode = 0

        var shouldDismissOnLogout = true

        fun setShouldDismissOnLogout(shouldDismissOnLogout: Boolean): Builder {
            this.shouldDismissOnLogout = shouldDismissOnLogout
            return this
        }

        fun build(): AccountApprovedDialogFragment {
            return AccountApprovedDialogFragment(builder = this)
        }
    }

    companion object {
        const val KEY_REQUEST_CODE = "base_confirmation_dialog_request_code"
        const val KEY_EDIT_TEXT_REQUEST_CODE = "edit_text_dialog_request_code"
        const val KEY_SHOULD_DISMISS_ON_LOGOUT = "base_confirmation_dialog_should_dismiss_on_logout"
    }
}
