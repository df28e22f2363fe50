/*
 * Shows a toast-style dialog with an optional icon, title, message and confirm button, which
 * closes itself after a short countdown. A Builder collects the settings, and the init block packs
 * them into the fragment's arguments Bundle. onAttach reads them back into fields before
 * onCreateView binds the views, so that order must hold. onStart starts the countdown and wires
 * the listeners. The confirm button calls the view model's onReadMore, and the
 * openMessageActionLiveData observer then navigates to one message or to the message list,
 * depending on phone or tablet layout.
 */
package com.garbelix.app.ui.logged_in.dialogs.messages

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.databinding.DialogIterableMessagesToastBinding
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.ui.base.BaseDialogFragment
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.utils.ResourcesProvider.getColorAttr
import com.garbelix.app.utils.ResourcesProvider.getDimensionPixelSize
import com.garbelix.app.utils.ResourcesProvider.getDrawableAttr
import com.garbelix.app.utils.ResourcesProvider.isPhone
import com.garbelix.app.utils.ResourcesProvider.isTablet

/**
 * The constructor is private, so instances come only from Builder.build or the no-arg constructor,
 * which uses a Builder with every value at its default.
 */
class IterableMessagesToasterDialogFragment private constructor(builder: Builder) : BaseDialogFragment() {

    /**
     * These fields mirror the Builder values and are filled only by setupArguments. A zero icon,
     * size or color means "not set" and keeps the layout's own value.
     */
    private var requestCode: Int = 0
    private var dialogIcon: Int = 0
    private var dialogIconSize: Float = 0f
    private var titleText: String? = null
    private var titleTextColor: Int = 0
    private var messageText: String? = null
    private var messageTextColor: Int = 0
    private var confirmButtonText: String? = null
    /**
     * Holds the ordinal of a ColorButton.Color, turned back into the enum in setTextOrHide.
     */
    private var confirmButtonType: Int = 0
    private var shouldDismissOnLogout: Boolean = false
    private var bundle: Bundle? = null

    private lateinit var binding: DialogIterableMessagesToastBinding

    /**
     * Scoped to this fragment; it receives the message id in setupArguments before any view is
     * created.
     */
    private val iterableMessagesDialogViewModel: IterableMessagesDialogViewModel by viewModels()

    /**
     * Runs before onCreateView, so the fields are filled by the time the views are bound.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        setupArguments()
    }

    constructor() : this(Builder())

    /**
     * Copies any non-empty arguments already present, and writes the Builder values only when none
     * exist, so existing arguments are never overwritten. The keys here must match the ones read
     * in setupArguments.
     */
    init {
        val bundle = Bundle()

        arguments?.let {
            if (!it.isEmpty) {
                bundle.putAll(it)
            }
        }

        if (bundle.isEmpty) {
            bundle.putInt("iterable_messages_toast_dialog_request_code", builder.requestCode)
            bundle.putInt("iterable_messages_toast_dialog_main_icon_drawable", builder.dialogIcon)
            bundle.putFloat("iterable_messages_toast_dialog_main_icon_size", builder.dialogIconSize)
            bundle.putString("iterable_messages_toast_dialog_title", builder.titleText)
            bundle.putInt("iterable_messages_toast_dialog_title_color", builder.titleTextColor)
            bundle.putString("iterable_messages_toast_dialog_message", builder.messageText)
            bundle.putInt("iterable_messages_toast_dialog_message_color", builder.messageTextColor)
            bundle.putString("iterable_messages_toast_dialog_confirm_button_text", builder.confirmButtonText)
            // Stores the enum ordinal set by Builder.setConfirmButtonType; the default 0 still
            // maps to the first ColorButton.Color.
            bundle.putInt("iterable_messages_toast_dialog_confirm_button_type", builder.confirmButtonType)
            // Later applied to isCancelable; with the default false, a back press or an outside
            // tap does not close the dialog.
            bundle.putBoolean("iterable_messages_toast_dialog_is_cancelable", builder.cancelable)
            bundle.putBoolean("iterable_messages_toast_dialog_should_dismiss_on_logout", builder.shouldDismissOnLogout)
            bundle.putString("iterable_messages_toast_dialog_message_id", builder.messageId)
            bundle.putBundle("iterable_messages_toast_dialog_bundle", builder.bundle)
            arguments = bundle
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogIterableMessagesToastBinding.inflate(inflater, container, false)

        setupLayoutParams()

        binding.titleTextView.apply {
            setTextOrHide(this, titleText, titleTextColor)
        }

        binding.messageTextView.apply {
            setTextOrHide(this, messageText, messageTextColor)
        }

        binding.confirmButtonColorButton.apply {
            setTextOrHide(this, confirmButtonText, colorButtonType = confirmButtonType)
        }

        // An icon of 0 leaves the image view untouched, so it is made visible only when an icon
        // was given. A size such as 48.7f is truncated by toInt to 48 px for both width and
        // height.
        if (dialogIcon != 0) {
            binding.mainIconImageViewImageView.apply {
                setImageDrawable(getDrawableAttr(dialogIcon))

                if (dialogIconSize != 0f) {
                    layoutParams.height = dialogIconSize.toInt()
                    layoutParams.width = dialogIconSize.toInt()
                }

                visible()
            }
        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // The countdown's line width and colors come from theme attributes and are applied again
        // on every onStart.
        binding.closeTimerView.setupUI(getDimensionPixelSize(R.dimen.dialog_iterable_messages_toast_timer_line_width),
            getColorAttr(R.attr.dialog_iterable_messages_toast_timer_line_color), getColorAttr(R.attr.dialog_iterable_messages_toast_timer_background_color))

        binding.closeImageView.setImageDrawable(getDrawableAttr(R.attr.dialog_iterable_messages_toast_close_icon))

        // After 5000 ms the dialog dismisses itself, but only while the app is in the foreground,
        // not just back from the locked screen and not flagged as probably killed; otherwise it
        // stays open. An IllegalStateException from dismiss is swallowed so the timer callback
        // cannot crash.
        binding.closeTimerView.setTime(5000) {
            if (!ActivTraderApplication.instance.isInBackground && !ActivTraderApplication.instance.backFromLockedScreen && !ActivTraderApplication.instance.isProbablyKilled) {
                try {
                    dismiss()
                } catch (e: IllegalStateException) {
                    // The dialog can no longer be dismissed in its current state; ignore.
                }
            }
        }

        binding.closeTimerView.start()

        // Listeners are set in onStart, which can run more than once for one view; this is why the
        // observer is removed before it is added again.
        setupUIListeners()
    }

    private fun setupLayoutParams() {
        val lp = binding.mainContainerConstraintLayout.layoutParams as ConstraintLayout.LayoutParams

        // Phones get full width and one of two bottom margins, chosen by whether the view model
        // allows the switch-to-real-account prompt. Tablets get a fixed dialog width and their own
        // margin.
        if (isPhone()) {
            lp.width = ConstraintLayout.LayoutParams.MATCH_PARENT

            lp.bottomMargin = if (iterableMessagesDialogViewModel.canShowSwitchToRealAccount()) {
                getDimensionPixelSize(R.dimen.dialog_iterable_messages_toast_main_container_margin_bottom_phone_switch_to_real_account)
            } else {
                getDimensionPixelSize(R.dimen.dialog_iterable_messages_toast_main_container_margin_bottom_phone)
            }
        } else {
            lp.width = getDimensionPixelSize(R.dimen.dialog_tablet_width)
            lp.bottomMargin = getDimensionPixelSize(R.dimen.dialog_iterable_messages_toast_main_container_margin_bottom_tablet)
        }

        binding.mainContainerConstraintLayout.layoutParams = lp
    }

    private fun setupUIListeners() {
        iterableMessagesDialogViewModel.openMessageActionLiveData.removeObservers(viewLifecycleOwner)
        // A phone with an empty message id opens the message list; otherwise the message opens in
        // the phone controller or the tablet controller. Tablets also show the list, so a tablet
        // with id "abc" gets showMessage on controller(false) and then showMessages on
        // controller(true).
        iterableMessagesDialogViewModel.openMessageActionLiveData.observe(viewLifecycleOwner) { openMessageAction ->
            if (isPhone() && openMessageAction.messageId.isEmpty()) {
                navigationManager.showMessages(getNavigationController())
            } else {
                navigationManager.showMessage(if (isPhone()) getNavigationController() else getTabletNavigationController(false), openMessageAction.messageId, false)
            }

            if (isTablet())
                navigationManager.showMessages(getTabletNavigationController(true))
        }

        binding.confirmButtonColorButton.setOnClickListener {
            // Clicks do nothing while the base class reports buttons disabled for biometric
            // authentication.
            if (areButtonsEnabledDueToBiometricAuthentication) {
                dismiss()
                iterableMessagesDialogViewModel.onReadMore()
            }
        }

        binding.closeImageView.setOnClickListener {
            if (areButtonsEnabledDueToBiometricAuthentication) {
                dismiss()
            }
        }

        setupRootViewListener(binding.root)
    }

    /**
     * A null or empty text hides the view and skips all styling. ColorButton is tested before
     * TextView, so a ColorButton only gets text and a button color, never textColor. For a
     * TextView, a textColor of 0 keeps the layout's color.
     */
    fun setTextOrHide(view: View, text: String?, textColor: Int = 0, colorButtonType: Int? = null) {
        if (text.isNullOrEmpty())
            view.gone()
        else {
            view.visible()

            if (view is ColorButton) {
                view.setText(text)

                colorButtonType?.let {
                    // The confirm button always passes a non-null type, so a color is always
                    // applied: with no type set, 0 gives fromInt(0). The !! throws if fromInt has
                    // no color for the stored number.
                    val color = ColorButton.Color.fromInt(it)!!
                    view.setCustomButtonColor(color)
                }
            } else if (view is TextView) {
                view.text = text

                if (textColor != 0)
                    view.setTextColor(textColor)
            }
        }
    }

    override fun getTheme() = R.style.IterableMessagesToastDialogTheme

    /**
     * Reports the flag read from the arguments; it is false unless the Builder set it.
     */
    override fun shouldDismissOnLogout() = shouldDismissOnLogout

    /**
     * A key missing from the Bundle yields 0, 0f, false or null, matching the Builder defaults.
     * The message id falls back to String.EMPTY, which on phones leads to the message list.
     */
    private fun setupArguments() {
        arguments?.let {
            requestCode = it.getInt("iterable_messages_toast_dialog_request_code")
            dialogIcon = it.getInt("iterable_messages_toast_dialog_main_icon_drawable")
            dialogIconSize = it.getFloat("iterable_messages_toast_dialog_main_icon_size")
            titleText = it.getString("iterable_messages_toast_dialog_title")
            titleTextColor = it.getInt("iterable_messages_toast_dialog_title_color")
            messageText = it.getString("iterable_messages_toast_dialog_message")
            messageTextColor = it.getInt("iterable_messages_toast_dialog_message_color")
            confirmButtonText = it.getString("iterable_messages_toast_dialog_confirm_button_text")
            confirmButtonType = it.getInt("iterable_messages_toast_dialog_confirm_button_type")

            isCancelable = it.getBoolean("iterable_messages_toast_dialog_is_cancelable")
            shouldDismissOnLogout = it.getBoolean("iterable_messages_toast_dialog_should_dismiss_on_logout")
            bundle = it.getBundle("iterable_messages_toast_dialog_bundle")
            val messageId = it.getString("iterable_messages_toast_dialog_message_id", String.EMPTY)

            // Handed to the view model here so it is set before any click or observer can use it.
            iterableMessagesDialogViewModel.messageId = messageId
        }
    }

    /**
     * Each setter returns the same Builder for chaining, and most are open so subclasses can
     * override them. Values are copied into the arguments when build runs, so reassigning Builder
     * fields afterwards does not change a dialog already built.
     */
    open class Builder {
        var requestCode: Int = 0
        var messageId = String.EMPTY
        var dialogIcon: Int = 0
        var dialogIconSize: Float = 0f
        var titleText: String? = null
        var titleTextColor: Int = 0
        var messageText: String? = null
        var messageTextColor: Int = 0
        var confirmButtonText: String? = null
        var confirmButtonType: Int = 0

        var cancelable = false
        var shouldDismissOnLogout = false

        var bundle: Bundle? = null

        open fun setRequestCode(requestCode: Int): Builder {
            this.requestCode = requestCode
            return this
        }

        open fun setMessageId(messageId: String): Builder {
            this.messageId = messageId
            return this
        }

        open fun setDialogIcon(icon: Int): Builder {
            this.dialogIcon = icon
            return this
        }

        open fun setDialogIconSize(iconSize: Float): Builder {
            this.dialogIconSize = iconSize
            return this
        }

        open fun setTitleText(titleText: String?): Builder {
            this.titleText = titleText
            return this
        }

        fun setMessageText(messageText: String?): Builder {
            this.messageText = messageText
            return this
        }

        open fun setConfirmButtonText(confirmButtonText: String?): Builder {
            this.confirmButtonText = confirmButtonText
            return this
        }

        fun setTitleTextColor(titleTextColor: Int): Builder {
            this.titleTextColor = titleTextColor
            return this
        }

        fun setMessageTextColor(messageTextColor: Int): Builder {
            this.messageTextColor = messageTextColor
            return this
        }

        /**
         * Only the ordinal is stored, because the arguments Bundle holds an Int; setTextOrHide
         * turns it back with ColorButton.Color.fromInt.
         */
        open fun setConfirmButtonType(confirmButtonType: ColorButton.Color): Builder {
            this.confirmButtonType = confirmButtonType.ordinal
            return this
        }

        open fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        open fun setShouldDismissOnLogout(shouldDismissOnLogout: Boolean): Builder {
            this.shouldDismissOnLogout = shouldDismissOnLogout
            return this
        }

        open fun setBundle(bundle: Bundle): Builder {
            this.bundle = bundle
            return this
        }

        /**
         * Passes this Builder to the private constructor, whose init block copies its values into
         * the arguments right away.
         */
        open fun build() = IterableMessagesToasterDialogFragment(this)
    }
}
