/*
 * Shows a configurable confirmation in a bottom sheet and reports the user's choice over
 * GlobalRxBus. A Builder collects texts, colors, icon, button styles and flags, and the private
 * constructor writes them into the fragment's arguments Bundle. onAttach copies those arguments
 * back into fields, and onCreateView uses the fields to fill or hide each view. Click listeners
 * set in onStart dismiss the sheet and post a BaseConfirmationDialogActionEvent carrying the
 * request code, the choice and the caller's Bundle, and every dismissal also posts a
 * LogoutDialogDismissedEvent.
 */
package com.garbelix.app.ui.base

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import com.garbelix.app.R
import com.garbelix.app.databinding.DialogBaseConfirmationBottomSheetBinding
import com.garbelix.app.io.events.BaseConfirmationDialogActionEvent
import com.garbelix.app.io.events.LogoutDialogDismissedEvent
import com.garbelix.app.io.extensions.ViewExtensions
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.utils.ResourcesProvider

/**
 * Reachable only through Builder.build() or the no-arg constructor, which passes a fresh Builder
 * whose values are all zero, null or false.
 */
open class BaseConfirmationBottomSheetDialogFragment private constructor(builder: Builder) : BaseBottomSheetDialogFragment() {

    /**
     * Echoed back in every action event so a subscriber can tell which dialog answered.
     */
    private var requestCode = 0
    /**
     * Caller data from Builder.setBundle, passed back unchanged in action events; null when none
     * was given.
     */
    private var bundle: Bundle? = null
    /**
     * Zero means no icon, and onCreateView then leaves the icon view as the layout defines it.
     */
    private var dialogIcon = 0
    /**
     * Zero keeps the layout's size; otherwise it is truncated and used as pixels for both width
     * and height, so 48.9F gives 48.
     */
    private var dialogIconSize = 0F
    private var titleText: String? = null
    /**
     * A color of zero counts as unset and keeps the layout's text color.
     */
    private var titleTextColor: Int = 0
    private var messageText: String? = null
    private var messageTextColor: Int = 0
    private var confirmButtonText: String? = null
    /**
     * Holds a ColorButton.Color ordinal rather than a color value.
     */
    private var confirmButtonType: Int = 0
    private var cancelButtonText: String? = null
    private var binaryTextColor: Int = 0
    private var cancelButtonType: Int = 0
    private var justifyText = false
    private var leftText = false
    private var binaryText: String? = null


    /**
     * Set in onCreateView; setupUIListeners in onStart relies on it already being inflated.
     */
    private lateinit var binding: DialogBaseConfirmationBottomSheetBinding

    constructor() : this(Builder())

    // Builder values are stored as arguments only when no arguments exist yet
    init {
        val args = Bundle()
        val oldArguments = arguments
        // Any existing arguments are copied first so that the emptiness check below can see them.
        if (oldArguments != null && !oldArguments.isEmpty)
            args.putAll(oldArguments)
        if (args.isEmpty) {
            args.run {
                putInt("base_confirmation_dialog_request_code", builder.requestCode)
                putInt("base_confirmation_dialog_main_icon_drawable", builder.dialogIcon)
                putFloat("base_confirmation_dialog_main_icon_size", builder.dialogIconSize)
                putString("base_confirmation_dialog_title", builder.titleText)
                putInt("base_confirmation_dialog_title_color", builder.titleTextColor)
                putString("base_confirmation_dialog_message", builder.messageText)
                putInt("base_confirmation_dialog_message_color", builder.messageTextColor)
                putString("base_confirmation_dialog_confirm_button_text", builder.confirmButtonText)
                putString("base_confirmation_dialog_cancel_button_text", builder.cancelButtonText)
                putInt("base_confirmation_dialog_confirm_button_type", builder.confirmButtonType)
                putInt("base_confirmation_dialog_cancel_button_type", builder.cancelButtonType)
                // justifyText is stored under this key, and setupArguments must read the same key.
                putBoolean("base_confirmation_dialog_scroll_view_size", builder.justifyText)
                putBoolean("base_confirmation_dialog_left_text", builder.leftText)
                // Both flags travel through arguments: cancelable becomes isCancelable in
                // setupArguments, and the logout flag is read directly by shouldDismissOnLogout.
                putBoolean("base_confirmation_dialog_is_cancelable", builder.cancelable)
                putBoolean("base_confirmation_dialog_should_dismiss_on_logout", builder.shouldDismissOnLogout)
                putString("base_confirmation_dialog_binary", builder.binaryText)
                putInt("base_confirmation_dialog_binary_color", builder.binaryTextColor)
                putBundle("base_confirmation_dialog_bundle", builder.bundle)
            }
            arguments = args
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onCreateView, so the fields are filled before the views are bound.
        setupArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogBaseConfirmationBottomSheetBinding.inflate(inflater, container, false)
        binding.apply {
            setTextOrHide(titleTextView, titleText, titleTextColor)
            setTextOrHide(messageTextView, messageText, messageTextColor)
            // Both button types are always passed, so an unset type of 0 still applies the Color
            // with ordinal 0 whenever the button has text.
            setTextOrHide(confirmButtonColorButton, confirmButtonText, colorButtonType = this@BaseConfirmationBottomSheetDialogFragment.confirmButtonType)
            setTextOrHide(cancelButtonColorButton, cancelButtonText, colorButtonType = cancelButtonType)
            setTextOrHide(binaryTextView, text = binaryText, textColor = binaryTextColor)
            if (dialogIcon != 0) {
                mainIconImageView.also {
                    it.setImageDrawable(ResourcesProvider.getDrawableAttr(this@BaseConfirmationBottomSheetDialogFragment.dialogIcon))
                    if (dialogIconSize != 0F) {
                        it.layoutParams.height = dialogIconSize.toInt()
                        it.layoutParams.width = dialogIconSize.toInt()
                    }
                    with(ViewExtensions) { it.visible() }
                }
            }
            // The message view is visible only when setTextOrHide found non-empty message text,
            // which is also why messageText cannot be null below.
            if (messageTextView.visibility == View.VISIBLE) {
                if (justifyText) {
                    with(ViewExtensions) {
                        if (!titleText.isNullOrEmpty()) titleTextView.visible()
                        messageTextView.gone()
                    }
                    // Newlines become HTML breaks for the web view, for example "Line one\nLine
                    // two" turns into "Line one<br />Line two".
                    justifiedMessageWebView.setText(messageText!!.replace("\n", "<br />"))
                    with(ViewExtensions) { justifiedMessageWebView.visible() }
                } else {
                    with(ViewExtensions) {
                        justifiedMessageWebView.gone()
                        messageTextView.visible()
                    }
                    // leftText takes effect only in the non-justified branch; otherwise the
                    // message keeps the layout's gravity.
                    if (leftText)
                        messageTextView.gravity = Gravity.START
                }
            }
        }
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Listeners are set on every onStart, but setOnClickListener replaces the previous
        // listener, so repeated starts do not stack handlers.
        setupUIListeners()
    }

    private fun setupUIListeners() {
        binding.confirmButtonColorButton.setOnClickListener {
            // The flag comes from the base class; while it is false, taps are ignored and the
            // sheet stays open.
            if (areButtonsEnabledDueToBiometricAuthentication) {
                dismiss()
                // Subscribers match on requestCode; true marks confirm, false marks cancel, and
                // bundle is returned as given.
                GlobalRxBus.post(BaseConfirmationDialogActionEvent(requestCode, true, bundle))
            }
        }
        binding.cancelButtonColorButton.setOnClickListener {
            if (areButtonsEnabledDueToBiometricAuthentication) {
                dismiss()
                GlobalRxBus.post(BaseConfirmationDialogActionEvent(requestCode, false, bundle))
            }
        }
    }

    /**
     * Null or empty text hides the view completely, so a dialog built without cancel text shows
     * only the confirm button.
     */
    fun setTextOrHide(view: View, text: String?, textColor: Int = 0, colorButtonType: Int? = null) {
        if (text.isNullOrEmpty()) {
            with(ViewExtensions) { view.gone() }
        } else {
            with(ViewExtensions) { view.visible() }
            // The ColorButton branch comes first, so a ColorButton never reaches the TextView
            // branch; other views only have their visibility changed.
            when (view) {
                is ColorButton -> {
                    view.text = text
                    colorButtonType?.let {
                        // colorButtonType is the ordinal stored by the Builder, and fromInt turns
                        // it back into a Color; a null result throws NullPointerException.
                        view.setCustomButtonColor(ColorButton.Color.fromInt(it)!!)
                    }
                }
                is TextView -> {
                    view.text = text
                    // A color of 0 means keep the layout's color, so fully transparent black
                    // cannot be set through this path.
                    if (textColor != 0)
                        view.setTextColor(textColor)
                }
            }
        }
    }

    private fun setupArguments() {
        // Missing keys read back as 0, null or false, the same defaults the Builder uses; with no
        // arguments the fields keep their initial values.
        val funArguments = arguments
        if (funArguments != null) {
            requestCode = funArguments.getInt("base_confirmation_dialog_request_code")
            dialogIcon = funArguments.getInt("base_confirmation_dialog_main_icon_drawable")
            dialogIconSize = funArguments.getFloat("base_confirmation_dialog_main_icon_size")
            titleText = funArguments.getString("base_confirmation_dialog_title")
            titleTextColor = funArguments.getInt("base_confirmation_dialog_title_color")
            messageText = funArguments.getString("base_confirmation_dialog_message")
            messageTextColor = funArguments.getInt("base_confirmation_dialog_message_color")
            confirmButtonText = funArguments.getString("base_confirmation_dialog_confirm_button_text")
            confirmButtonType = funArguments.getInt("base_confirmation_dialog_confirm_button_type")
            cancelButtonText = funArguments.getString("base_confirmation_dialog_cancel_button_text")
            cancelButtonType = funArguments.getInt("base_confirmation_dialog_cancel_button_type")
            binaryText = funArguments.getString("base_confirmation_dialog_binary")
            binaryTextColor = funArguments.getInt("base_confirmation_dialog_binary_color")
            justifyText = funArguments.getBoolean("base_confirmation_dialog_scroll_view_size")
            leftText = funArguments.getBoolean("base_confirmation_dialog_left_text")
            isCancelable = funArguments.getBoolean("base_confirmation_dialog_is_cancelable")
            bundle = funArguments.getBundle("base_confirmation_dialog_bundle")
        }
    }

    override fun getTheme(): Int {
        return R.style.BaseConfirmationBottomSheetDialogTheme
    }

    /**
     * Each setter stores one value and returns the Builder for chaining; build() hands the whole
     * Builder to the private constructor, which copies it into arguments.
     */
    open class Builder {
        var requestCode = 0
        var dialogIcon = 0
        var dialogIconSize = 0F
        var titleText: String? = null
        var titleTextColor: Int = 0
        var messageText: String? = null
        var messageTextColor: Int = 0
        var confirmButtonText: String? = null
        var cancelButtonText: String? = null
        var confirmButtonType = 0
        var cancelButtonType = 0
        var justifyText = false
        var leftText = false
        var cancelable = false
        var shouldDismissOnLogout = false
        var binaryText: String? = null
        var binaryTextColor: Int = 0
        var bundle: Bundle? = null

        open fun setRequestCode(requestCode: Int) = apply { this.requestCode = requestCode }
        open fun setDialogIcon(icon: Int) = apply { this.dialogIcon = icon }
        open fun setDialogIconSize(iconSize: Float) = apply { this.dialogIconSize = iconSize }
        open fun setTitleText(titleText: String?) = apply { this.titleText = titleText }
        fun setMessageText(messageText: String?) = apply { this.messageText = messageText }
        open fun setConfirmButtonText(confirmButtonText: String?) = apply { this.confirmButtonText = confirmButtonText }
        open fun setBinaryText(binaryText: String?) = apply { this.binaryText = binaryText }
        open fun setCancelButtonText(cancelButtonText: String?) = apply { this.cancelButtonText = cancelButtonText }
        fun setTitleTextColor(@ColorInt titleTextColor: Int) = apply { this.titleTextColor = titleTextColor }
        fun setMessageTextColor(@ColorInt messageTextColor: Int) = apply { this.messageTextColor = messageTextColor }
        /**
         * Only the ordinal is stored, so values kept in saved arguments change meaning if the
         * constants of ColorButton.Color are reordered.
         */
        open fun setConfirmButtonType(confirmButtonType: ColorButton.Color) = apply { this.confirmButtonType = confirmButtonType.ordinal }
        fun setBinaryTextColor(@ColorInt binaryTextColor: Int) = apply { this.binaryTextColor = binaryTextColor }
        open fun setCancelButtonType(cancelButtonType: ColorButton.Color) = apply { this.cancelButtonType = cancelButtonType.ordinal }
        fun setJustifyText(justifyText: Boolean) = apply { this.justifyText = justifyText }
        fun setLeftText(leftText: Boolean) = apply { this.leftText = leftText }
        open fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }
        open fun setShouldDismissOnLogout(shouldDismissOnLogout: Boolean) = apply { this.shouldDismissOnLogout = shouldDismissOnLogout }
        open fun setBundle(bundle: Bundle) = apply { this.bundle = bundle }

        open fun build() = BaseConfirmationBottomSheetDialogFragment(this)
    }

    /**
     * Read directly from arguments on each call; false when arguments are null or the key is
     * absent.
     */
    override fun shouldDismissOnLogout(): Boolean = arguments?.getBoolean("base_confirmation_dialog_should_dismiss_on_logout") ?: false

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Posted on every dismissal, whether it comes from a button, a cancel or any other cause.
        GlobalRxBus.post(LogoutDialogDismissedEvent())
    }
}
