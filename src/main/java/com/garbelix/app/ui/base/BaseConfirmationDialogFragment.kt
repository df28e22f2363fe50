/*
 * Shows a configurable confirmation dialog and reports the user's choice over GlobalRxBus. The
 * nested Builder collects options, and the init block copies them into the fragment's arguments
 * Bundle. The options travel in that Bundle, so onAttach reads them back into fields, onCreateView
 * binds those fields to the views, and onStart wires the buttons. A button press dismisses the
 * dialog and posts a BaseConfirmationDialogActionEvent carrying the request code, a confirm/cancel
 * flag and the caller's Bundle. Every dismissal also posts a LogoutDialogDismissedEvent.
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

import androidx.annotation.DrawableRes

import com.garbelix.app.R
import com.garbelix.app.databinding.DialogBaseConfirmationBinding
import com.garbelix.app.io.events.BaseConfirmationDialogActionEvent
import com.garbelix.app.io.events.LogoutDialogDismissedEvent
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.utils.ResourcesProvider

class BaseConfirmationDialogFragment private constructor(builder: Builder) : BaseDialogFragment() {
    /**
     * Caller-supplied extras, passed back unchanged in the action event so the receiver has its
     * own context for the answer.
     */
    private var bundle: Bundle? = null
    /**
     * Lets the receiver tell which dialog answered; 0 when the Builder never set it.
     */
    private var requestCode = 0
    /**
     * Drawable resource id; 0 means no icon is set and the image view keeps its layout state.
     */
    private var dialogIcon = 0
    /**
     * 0 keeps the layout's size; any other value is applied to both width and height after
     * truncation, e.g. 48.7f becomes 48.
     */
    private var dialogIconSize = 0f
    private var justifyText = false
    private var leftText = false
    private var titleText: String? = null
    private var messageText: String? = null
    private var confirmButtonText: String? = null
    private var cancelButtonText: String? = null
    /**
     * Ordinals of ColorButton.Color as stored by the Builder, turned back into a constant with
     * fromInt when bound.
     */
    private var confirmButtonType = 0
    private var cancelButtonType = 0
    /**
     * 0 means the color from the layout is kept, because setTextOrHide skips a color of 0.
     */
    private var titleTextColor = 0
    private var messageTextColor = 0
    private var binaryText: String? = null
    private var binaryTextColor = 0
    /**
     * Assigned in onCreateView; setupUIListeners in onStart depends on that having run first.
     */
    private lateinit var binding: DialogBaseConfirmationBinding

    /**
     * No-argument constructor, so the fragment can be created without a Builder; it starts from
     * the Builder's defaults.
     */
    constructor() : this(Builder())

    /**
     * Keys missing from the arguments fall back to the Bundle getters' defaults: 0, 0f, false or
     * null.
     */
    private fun setupArguments() {
        arguments?.let { bundle ->
            requestCode = bundle.getInt(ARG_REQUEST_CODE)
            dialogIcon = bundle.getInt(ARG_DIALOG_ICON)
            dialogIconSize = bundle.getFloat(ARG_DIALOG_ICON_SIZE)
            titleText = bundle.getString(ARG_TITLE_TEXT)
            titleTextColor = bundle.getInt(ARG_TITLE_TEXT_COLOR)
            messageText = bundle.getString(ARG_MESSAGE_TEXT)
            messageTextColor = bundle.getInt(ARG_MESSAGE_TEXT_COLOR)
            confirmButtonText = bundle.getString(ARG_CONFIRM_BUTTON_TEXT)
            confirmButtonType = bundle.getInt(ARG_CONFIRM_BUTTON_TYPE)
            cancelButtonText  = bundle.getString(ARG_CANCEL_BUTTON_TEXT)
            cancelButtonType  = bundle.getInt(ARG_CANCEL_BUTTON_TYPE)
            binaryText  = bundle.getString(ARG_BINARY_TEXT)
            binaryTextColor  = bundle.getInt(ARG_BINARY_TEXT_COLOR)
            // Read from ARG_WEB_VIEW_SIZE, the same key the init block writes builder.justifyText
            // to.
            justifyText = bundle.getBoolean(ARG_WEB_VIEW_SIZE, false)
            leftText = bundle.getBoolean(ARG_LEFT_TEXT, false)
            // Applied here rather than in onCreateView; a missing key makes the dialog
            // non-cancelable.
            isCancelable = bundle.getBoolean(ARG_IS_CANCELABLE)
            this.bundle  = bundle.getBundle(ARG_BUNDLE)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs before onCreateView, so the fields are filled in before any view is bound.
        setupArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogBaseConfirmationBinding.inflate(inflater, container, false)

        binding.apply {
            // Setup texts, colors and button types
            setTextOrHide(titleTextView,      titleText,   titleTextColor)
            setTextOrHide(messageTextView,    messageText, messageTextColor)
            // Buttons get the stored button type instead of a text color, so textColor stays at
            // its default of 0.
            setTextOrHide(confirmButtonColorButton, confirmButtonText, colorButtonType = confirmButtonType)
            setTextOrHide(cancelButtonColorButton,  cancelButtonText, colorButtonType = cancelButtonType)
            setTextOrHide(binaryTextView,     binaryText,  binaryTextColor)

            // With no icon id the image view's visibility is left as the layout sets it.
            if (dialogIcon != 0) {
                mainIconImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(dialogIcon))
                if (dialogIconSize != 0F) {
                    mainIconImageView.getLayoutParams().height = dialogIconSize.toInt()
                    mainIconImageView.getLayoutParams().width = dialogIconSize.toInt()
                }
                mainIconImageView.visible()
            }

            // The message view is visible only when setTextOrHide found a non-empty message, so
            // messageText is non-null in this branch and the !! below holds.
            if (messageTextView.visibility == View.VISIBLE) {
                if (justifyText) {
                    if (!titleText.isNullOrEmpty()) titleTextView.visible()
                    messageTextView.gone()
                    // Newlines become markup line breaks so they survive in the justified view,
                    // e.g. "A\nB" becomes "A<br />B".
                    justifiedMessageWebView.setText((messageText!!.replace("\n", "<br />")))
                    justifiedMessageWebView.visible()
                } else {
                    justifiedMessageWebView.gone()
                    messageTextView.visible()
                    // Left alignment applies only to the plain text view, not to the justified
                    // path.
                    if (leftText) {
                        messageTextView.gravity = (Gravity.START)
                    }
                }
            }
        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        setupUIListeners()
    }

    private fun setupUIListeners() {
        binding.apply {
            // The request code is read into a local before dismiss(), and the event is posted
            // after it.
            confirmButtonColorButton.setOnClickListener {
                // Clicks do nothing while this flag from BaseDialogFragment is false.
                if (areButtonsEnabledDueToBiometricAuthentication) {
                    val identifier = requestCode
                    dismiss()
                    GlobalRxBus.post(BaseConfirmationDialogActionEvent(identifier, true, bundle))
                }
            }

            cancelButtonColorButton.setOnClickListener {
                if (areButtonsEnabledDueToBiometricAuthentication) {
                    val identifier = requestCode
                    dismiss()
                    // Same event as confirm but with false, so one receiver can handle both
                    // answers by request code.
                    GlobalRxBus.post(BaseConfirmationDialogActionEvent(identifier, false, bundle))
                }
            }
            setupRootViewListener(root)
        }
    }


    override fun getTheme(): Int = R.style.BaseConfirmationDialogTheme

    /**
     * Falls back to false when the fragment has no arguments.
     */
    override fun shouldDismissOnLogout(): Boolean =
        arguments?.getBoolean(ARG_SHOULD_DISMISS_ON_LOGOUT) ?: false

    /**
     * Null or empty text hides the view with gone; otherwise the view is shown. when takes the
     * first matching branch, so a ColorButton never reaches the TextView branch and its textColor
     * is ignored. A view of neither type is shown without text.
     */
    fun setTextOrHide(view: View, text: String?, textColor: Int = 0, colorButtonType: Int? = null) {
        if (!text.isNullOrEmpty()) {
            view.visible()
            when (view) {
                is ColorButton -> {
                    view.text = (text)
                    if (colorButtonType != null) {
                        // If fromInt cannot map the stored ordinal, the !! throws a
                        // NullPointerException.
                        view.setCustomButtonColor(ColorButton.Color.fromInt(colorButtonType)!!)
                    }
                }

                is TextView -> {
                    view.setText(text)
                    // A color of 0 is treated as "not set", so a fully transparent color cannot be
                    // applied this way.
                    if (textColor != 0) {
                        view.setTextColor(textColor)
                    }
                }
            }
        } else {
            view.gone()
        }
    }

    /**
     * Runs on every dismissal, whether from a button, back press or outside touch, so
     * LogoutDialogDismissedEvent is posted each time.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        GlobalRxBus.post(LogoutDialogDismissedEvent())
    }

    /**
     * Every setter returns the same Builder for chaining; build() hands the whole Builder to the
     * private constructor, where init copies it into arguments.
     */
    open class Builder {
        var requestCode = 0
        var dialogIcon = 0
        var dialogIconSize = 0f
        var titleText: String? = null
        var messageText: String? = null
        var confirmButtonText: String? = null
        var cancelButtonText: String? = null
        var confirmButtonType = 0
        var cancelButtonType = 0
        var titleTextColor = 0
        var messageTextColor = 0
        var binaryText: String? = null
        var binaryTextColor = 0
        var justifyText = false
        var leftText = false
        var bundle: Bundle? = null
        var cancelable = false
        var shouldDismissOnLogout = false

        open fun setRequestCode(requestCode: Int): Builder {
            this.requestCode = requestCode
            return this
        }

        open fun setDialogIcon(@DrawableRes icon: Int): Builder {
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
        open fun setBinaryText(binaryText: String?): Builder {
            this.binaryText = binaryText
            return this
        }

        open fun setCancelButtonText(cancelButtonText: String?): Builder {
            this.cancelButtonText = cancelButtonText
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
         * Only the ordinal is kept, so reordering ColorButton.Color changes what a stored value
         * maps to.
         */
        open fun setConfirmButtonType(confirmButtonType: ColorButton.Color): Builder {
            this.confirmButtonType = confirmButtonType.ordinal
            return this
        }
        fun setBinaryTextColor(binaryTextColor: Int): Builder {
            this.binaryTextColor = binaryTextColor
            return this
        }
        open fun setCancelButtonType(cancelButtonType: ColorButton.Color): Builder {
            this.cancelButtonType = cancelButtonType.ordinal
            return this
        }

        fun setJustifyText(justifyText: Boolean): Builder {
            this.justifyText = justifyText
            return this
        }

        fun setLeftText(leftText: Boolean): Builder {
            this.leftText = leftText
            return this
        }

        /**
         * Defaults to false, so the dialog ignores back presses and outside touches unless this is
         * set.
         */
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

        open fun build(): BaseConfirmationDialogFragment {
            return BaseConfirmationDialogFragment(this)
        }
    }

    /**
     * Argument keys shared by init (writing) and setupArguments (reading); the two must stay in
     * sync.
     */
    companion object {
        private const val ARG_REQUEST_CODE = "base_confirmation_dialog_request_code"
        private const val ARG_DIALOG_ICON = "base_confirmation_dialog_main_icon_drawable"
        private const val ARG_DIALOG_ICON_SIZE = "base_confirmation_dialog_main_icon_size"
        private const val ARG_TITLE_TEXT = "base_confirmation_dialog_title"
        private const val ARG_TITLE_TEXT_COLOR = "base_confirmation_dialog_title_color"
        private const val ARG_MESSAGE_TEXT = "base_confirmation_dialog_message"
        private const val ARG_MESSAGE_TEXT_COLOR = "base_confirmation_dialog_message_color"
        private const val ARG_CONFIRM_BUTTON_TEXT = "base_confirmation_dialog_confirm_button_text"
        private const val ARG_CANCEL_BUTTON_TEXT = "base_confirmation_dialog_cancel_button_text"
        private const val ARG_CONFIRM_BUTTON_TYPE = "base_confirmation_dialog_confirm_button_type"
        private const val ARG_CANCEL_BUTTON_TYPE = "base_confirmation_dialog_cancel_button_type"
        private const val ARG_WEB_VIEW_SIZE = "base_confirmation_dialog_scroll_view_size"
        private const val ARG_LEFT_TEXT = "base_confirmation_dialog_left_text"
        private const val ARG_IS_CANCELABLE = "base_confirmation_dialog_is_cancelable"
        private const val ARG_BINARY_TEXT = "base_confirmation_dialog_binary"
        private const val ARG_BINARY_TEXT_COLOR= "base_confirmation_dialog_binary_color"
        private const val ARG_BUNDLE = "base_confirmation_dialog_bundle"
        private const val ARG_SHOULD_DISMISS_ON_LOGOUT = "base_confirmation_dialog_should_dismiss_on_logout"
    }

    /**
     * Builder values are written only when the arguments are empty. Any existing arguments are
     * copied first and make the Bundle non-empty, so the Builder is then ignored. Null strings and
     * a null bundle are still stored under their keys.
     */
    init {
        val bundle = Bundle()

        if (arguments != null) {
            arguments?.let { bundle.putAll(it) }
        }

        if (bundle.isEmpty()) {
            bundle.putInt(ARG_REQUEST_CODE, builder.requestCode)
            bundle.putInt(ARG_DIALOG_ICON, builder.dialogIcon)
            bundle.putFloat(ARG_DIALOG_ICON_SIZE, builder.dialogIconSize)
            bundle.putString(ARG_TITLE_TEXT, builder.titleText)
            bundle.putInt(ARG_TITLE_TEXT_COLOR, builder.titleTextColor)
            bundle.putString(ARG_MESSAGE_TEXT, builder.messageText)
            bundle.putInt(ARG_MESSAGE_TEXT_COLOR, builder.messageTextColor)
            bundle.putString(ARG_CONFIRM_BUTTON_TEXT, builder.confirmButtonText)
            bundle.putString(ARG_CANCEL_BUTTON_TEXT, builder.cancelButtonText)
            bundle.putInt(ARG_CONFIRM_BUTTON_TYPE, builder.confirmButtonType)
            bundle.putInt(ARG_CANCEL_BUTTON_TYPE, builder.cancelButtonType)
            bundle.putBoolean(ARG_WEB_VIEW_SIZE, builder.justifyText)
            bundle.putBoolean(ARG_LEFT_TEXT, builder.leftText)
            bundle.putBoolean(ARG_IS_CANCELABLE, builder.cancelable)
            bundle.putString(ARG_BINARY_TEXT, builder.binaryText)
            bundle.putInt(ARG_BINARY_TEXT_COLOR, builder.binaryTextColor)
            bundle.putBoolean(ARG_SHOULD_DISMISS_ON_LOGOUT, builder.shouldDismissOnLogout)
            bundle.putBundle(ARG_BUNDLE, builder.bundle)

            arguments = bundle
        }
    }
}
