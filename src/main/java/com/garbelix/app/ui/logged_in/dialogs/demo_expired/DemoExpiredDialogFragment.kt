/*
 * Shows the screen for an expired demo account, from which the user can open real-account creation
 * in a web view, create a new demo, open chat or log out. A Builder collects texts, colors and
 * button types, and the init block copies them into the fragment's arguments bundle. onAttach
 * reads that bundle back into fields, onCreateView applies them to the views, and onStart wires
 * the button and toolbar listeners. The shared flag areButtonsEnabled blocks every click while a
 * new-demo request is running, and the view model's loginActionLiveData reports the result back.
 */
package com.garbelix.app.ui.logged_in.dialogs.demo_expired

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.viewModels

import com.garbelix.app.R
import com.garbelix.app.databinding.FragmentDemoExpiredDialogBinding
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.ui.base.BaseDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.chat_with_us.ChatWithUsDialogFragment
import com.garbelix.app.ui.logged_out.login.LoginViewModel
import com.garbelix.app.ui.main.MainActivity
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.Urls

/**
 * Other code creates instances through Builder.build(). The framework can also use the no-argument
 * constructor, which passes a default Builder.
 */
class DemoExpiredDialogFragment private constructor(builder: Builder) : BaseDialogFragment() {
    private lateinit var binding: FragmentDemoExpiredDialogBinding
    private val demoExpiredDialogViewModel: DemoExpiredDialogViewModel by viewModels()

    private var requestCode: Int = 0

    /**
     * Null or empty button and binary texts make setTextOrHide hide the matching view.
     */
    private var confirmButtonText: String? = null
    private var cancelButtonText: String? = null

    /**
     * Button types hold ColorButton.Color ordinals, because the bundle stores them as Int. The
     * default 0 stands for the first ordinal.
     */
    private var confirmButtonType: Int = 0
    private var cancelButtonType: Int = 0

    private var binaryText: String? = null
    /**
     * A value of 0 leaves the TextView's layout color unchanged, because setTextOrHide skips a
     * zero color.
     */
    private var binaryTextColor: Int = 0

    /**
     * The cancel button sets this to false when it starts a new demo. A non-successful login
     * action sets it back to true. Both toolbar actions and both buttons check it.
     */
    private var areButtonsEnabled: Boolean = true

    constructor() : this(Builder())

    // Existing arguments are kept; only an empty bundle is filled from the builder
    init {
        val args = Bundle()

        val bundleArgs = this.arguments
        if (bundleArgs != null && !bundleArgs.isEmpty) {
            args.putAll(bundleArgs)
        }

        // The builder values are written only when no arguments were present, so a non-empty
        // bundle that is already set is never overwritten.
        if (args.isEmpty) {
            args.putInt("base_confirmation_dialog_request_code", builder.requestCode)
            args.putString("base_confirmation_dialog_confirm_button_text", builder.confirmButtonText)
            args.putString("base_confirmation_dialog_cancel_button_text", builder.cancelButtonText)
            args.putInt("base_confirmation_dialog_confirm_button_type", builder.confirmButtonType)
            args.putInt("base_confirmation_dialog_cancel_button_type", builder.cancelButtonType)
            args.putString("base_confirmation_dialog_binary", builder.binaryText)
            args.putInt("base_confirmation_dialog_binary_color", builder.binaryTextColor)
            args.putBoolean("base_confirmation_dialog_should_dismiss_on_logout", builder.shouldDismissOnLogout)
            this.arguments = args
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Reading the bundle here, before onCreateView, ensures that setupUI sees the builder's
        // values rather than the field defaults.
        setupArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentDemoExpiredDialogBinding.inflate(inflater, container, false)

        setupUI()

        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // Listeners are wired in onStart, after onCreateView has assigned binding, so the binding
        // exists when they are set.
        setupUIListeners()

        setupData()
    }


    private fun setupArguments() {
        arguments?.run {
            requestCode = getInt("base_confirmation_dialog_request_code")

            confirmButtonText = getString("base_confirmation_dialog_confirm_button_text")
            confirmButtonType = getInt("base_confirmation_dialog_confirm_button_type")

            cancelButtonText = getString("base_confirmation_dialog_cancel_button_text")
            cancelButtonType = getInt("base_confirmation_dialog_cancel_button_type")

            binaryText = getString("base_confirmation_dialog_binary")
            binaryTextColor = getInt("base_confirmation_dialog_binary_color")
        }
    }

    private fun setupUI() {
        setTextOrHide(binding.confirmButtonColorButton,  confirmButtonText, colorButtonType = confirmButtonType)
        setTextOrHide(binding.cancelButtonColorButton,  cancelButtonText, colorButtonType = cancelButtonType)
        setTextOrHide(binding.binaryTextView, binaryText, binaryTextColor)
    }

    private fun setupData() {
        setupTopToolbar()
    }

    /**
     * The left action opens the chat dialog through dialogNavigationManager. The right action logs
     * out and closes this dialog. Both do nothing while a new-demo request is running.
     */
    private fun setupTopToolbar() {
        val leftAction = TopToolbar.LeftAction(
            TopToolbar.LeftAction.LeftActionPosition.FIRST,
            TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
            ResourcesProvider.getDrawableAttr(R.attr.demo_expired_dialog_fragment_left_toolbar_icon)!!
        )

        binding.topToolbar.addLeftAction(leftAction)
        leftAction.setActionListener(object: TopToolbar.LeftAction.LeftActionListener {
            override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                if (areButtonsEnabled) {
                    dialogNavigationManager.forceShow(ChatWithUsDialogFragment.Builder().build(), true)
                }
            }
        })

        val middleAction = TopToolbar.LogoAction(object: TopToolbar.LogoAction.LogoActionListener {
            override fun onLogoClicked(logoAction: TopToolbar.LogoAction) {
            }
        })

        binding.topToolbar.addMiddleAction(middleAction)

        val rightAction = TopToolbar.RightAction(
            TopToolbar.RightAction.RightActionPosition.FIRST,
            TopToolbar.RightAction.RightActionPosition.FIRST.toString(),
            ResourcesProvider.getDrawableAttr(R.attr.demo_expired_dialog_fragment_right_toolbar_icon)!!
        )

        binding.topToolbar.addRightAction(rightAction)
        rightAction.setActionListener(object: TopToolbar.RightAction.RightActionListener {
            override fun onRightActionClicked(rightAction: TopToolbar.RightAction) {
                if (areButtonsEnabled) {
                    val mainActivity = getCurrentMainActivity()

                    if (mainActivity != null) {
                        (mainActivity as MainActivity).logout()
                    }

                    // The dialog is dismissed whether or not a MainActivity was found.
                    dismiss()
                }
            }
        })
    }

    fun setupUIListeners() {
        // The dialog stays enabled after this tap, so each tap opens the web view again and sends
        // another started-real-account-creation event.
        binding.confirmButtonColorButton.setOnClickListener {
            if (areButtonsEnabledDueToBiometricAuthentication && areButtonsEnabled) {
                openWebView(
                    Urls.WebViewUrlType.OPEN_REAL_ACCOUNT,
                    true
                )
                demoExpiredDialogViewModel.sendStartedRealAccountCreationEvent()
            }
        }

        binding.cancelButtonColorButton.setOnClickListener {
            if (areButtonsEnabledDueToBiometricAuthentication && areButtonsEnabled) {
                // Disabling the buttons first blocks a second tap from starting another demo
                // creation before the result arrives through loginActionLiveData.
                areButtonsEnabled = false

                binding.cancelButtonColorButton.changeState(ColorButton.State.LOADING)

                demoExpiredDialogViewModel.createNewDemo()
            }
        }

        // onStart can run many times for one view, for example when the app returns from the
        // background. This check keeps a second observer from being added, which would handle each
        // result twice.
        if (demoExpiredDialogViewModel.loginActionLiveData.hasObservers()) return

        // Each emission is a list of actions. The loading state ends for the whole list first, and
        // then each action is handled. For example, the list [SHOW_NO_INTERNET] re-enables the
        // buttons and shows the no-connection error, while a SUCCESSFUL entry closes the dialog.
        demoExpiredDialogViewModel.loginActionLiveData.observe(viewLifecycleOwner) {
            binding.cancelButtonColorButton.changeState(ColorButton.State.DONE)

            it.forEach { action ->
                when (action.loginState) {
                    LoginViewModel.LoginAction.LoginState.SUCCESSFUL -> dismiss()

                    else -> {
                        areButtonsEnabled = true
                        showError(action.loginState, action.message)
                    }
                }
            }
        }
    }

    /**
     * Hides the view when the text is null or empty. A ColorButton receives the text and a color
     * rebuilt from its stored ordinal. A TextView receives the text and is recolored only when
     * textColor is non-zero. setupUI passes a button type for both buttons, so the ColorButton
     * color is always applied there.
     */
    fun setTextOrHide(view: View, text: String?, textColor: Int = 0, colorButtonType: Int? = null) {
        if (text == null || text.isEmpty()) {
            view.gone()
            return
        }

        view.visible()

        if (view is ColorButton) {
            view.text = text

            colorButtonType?.run {
                view.setCustomButtonColor(ColorButton.Color.fromInt(this)!!)
            }
        } else if (view is TextView) {
            view.text = text

            if (textColor != 0) {
                view.setTextColor(textColor)
            }
        }
    }

    private fun showError(loginState: LoginViewModel.LoginAction.LoginState, serverMessage: String? = null) {
        // No-internet errors use a fixed string. Every other state shows the server message, or a
        // generic unknown-error string when that message is null or empty.
        val errorText = when (loginState) {
            LoginViewModel.LoginAction.LoginState.SHOW_NO_INTERNET -> ResourcesProvider.getString(R.string.text_no_connection)
            else ->  if (serverMessage == null || serverMessage.isEmpty()) ResourcesProvider.getString(R.string.text_unknown) else serverMessage
        }

        // The error is shown as a stacked error notification with repeat type ONE and is posted on
        // the UI thread.
        StackedNotification
            .create()
            .setContentType(StackedNotification.ContentType.ERROR)
            .setText(errorText)
            .setRepeatType(StackedNotification.RepeatType.ONE)
            .showOnUiThread()
    }

    override fun getTheme(): Int {
        // Tablets get the confirmation-dialog style, and all other devices get the full-screen
        // dialog style.
        return if(ResourcesProvider.isTablet()) {
            R.style.BaseConfirmationDialogTheme
        }
        else {
            R.style.DialogFragmentFullScreenStyle
        }
    }

    /**
     * This dialog is always dismissed on logout.
     */
    override fun shouldDismissOnLogout(): Boolean = true

    /**
     * Every setter returns the same Builder, so calls can be chained. build() hands the builder to
     * the private constructor, whose init block copies the fields into the arguments bundle.
     */
    class Builder {
        fun build(): DemoExpiredDialogFragment  = DemoExpiredDialogFragment(this)
        fun withRequestCode(requestCode: Int): Builder {
            this.requestCode = requestCode
            return this
        }

        var requestCode: Int = 0

        fun withConfirmButtonText(confirmButtonText: String?): Builder {
            this.confirmButtonText = confirmButtonText
            return this
        }

        fun withBinaryText(binaryText: String?): Builder {
            this.binaryText = binaryText
            return this
        }

        fun withBinaryTextColor(binaryTextColor: Int): Builder {
            this.binaryTextColor = binaryTextColor
            return this
        }

        var confirmButtonText: String? = null
        var binaryText: String? = null
        var binaryTextColor: Int = 0

        fun withCancelButtonText(cancelButtonText: String?): Builder {
            this.cancelButtonText = cancelButtonText
            return this
        }

        /**
         * Only the enum's ordinal is stored, so a Color at position 2 is saved as 2 and turned
         * back into a Color by ColorButton.Color.fromInt in setTextOrHide.
         */
        fun setConfirmButtonType(confirmButtonType: ColorButton.Color): Builder {
            this.confirmButtonType = confirmButtonType.ordinal
            return this
        }

        fun setCancelButtonType(cancelButtonType: ColorButton.Color): Builder {
            this.cancelButtonType = cancelButtonType.ordinal
            return this
        }

        var cancelButtonText: String? = null

        var confirmButtonType: Int = 0
        var cancelButtonType: Int = 0

        /**
         * This value is written into the arguments bundle by the init block, and it defaults to
         * true.
         */
        var shouldDismissOnLogout: Boolean = true

        fun withShouldDismissOnLogout(shouldDismissOnLogout: Boolean): Builder {
            this.shouldDismissOnLogout = shouldDismissOnLogout

            return this
        }
    }
}
