/*
 * Shows a popup message whose icon, texts, colors, button style and flags come from a Builder,
 * which the private constructor writes into the fragment arguments under the companion keys. The
 * fields are filled from those arguments in onAttach, applied to the inflated views in
 * onCreateView, and the click listeners and LiveData observer are attached in onStart. The view
 * model receives the message id from the arguments. The confirm button calls onReadMore after
 * dismissing. Any dismissal not started by that button calls onClose, and isFromReadMore tells the
 * two paths apart.
 */
package com.garbelix.app.ui.logged_in.dialogs.messages

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.garbelix.app.R
import com.garbelix.app.databinding.DialogIterableMessagesPopupBinding
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.extensions.ViewExtensions.visibleGone
import com.garbelix.app.ui.base.BaseDialogFragment
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.utils.ResourcesProvider

/**
 * Dialog showing a message with an optional icon, title, text,
 * confirm button and close icon.
 */
class IterableMessagesPopupDialogFragment : BaseDialogFragment {
    /**
     * Assigned in onCreateView; setupUIListeners reads it from onStart, so it is only valid once
     * the view has been created.
     */
    private lateinit var binding: DialogIterableMessagesPopupBinding

    /**
     * Keys for the argument bundle: the private constructor writes each value under these keys and
     * setupArguments reads it back, so a key must match on both sides.
     */
    companion object {
        const val REQUEST_CODE = "iterable_messages_popup_dialog_request_code"
        const val DIALOG_MAIN_ICON_DRAWABLE = "iterable_messages_popup_dialog_main_icon_drawable"
        const val DIALOG_MAIN_ICON_SIZE = "iterable_messages_popup_dialog_main_icon_size"
        const val TITLE = "iterable_messages_popup_dialog_title"
        const val TITLE_COLOR = "iterable_messages_popup_dialog_title_color"
        const val MESSAGE = "iterable_messages_popup_dialog_message"
        const val MESSAGE_COLOR = "iterable_messages_popup_dialog_message_color"
        const val MESSAGE_ID = "iterable_messages_popup_dialog_message_id"
        const val CONFIRM_BUTTON_TEXT = "iterable_messages_popup_dialog_confirm_button_text"
        const val CONFIRM_BUTTON_TYPE = "iterable_messages_popup_dialog_confirm_button_type"
        const val IS_CANCELABLE = "iterable_messages_popup_dialog_is_cancelable"
        const val SHOW_CLOSE_ICON = "iterable_messages_popup_dialog_show_close_icon"
        const val SHOULD_DISMISS_ON_LOGOUT ="iterable_messages_popup_dialog_should_dismiss_on_logout"
        const val BUNDLE = "iterable_messages_popup_dialog_bundle"
    }

    private val iterableMessagesDialogViewModel: IterableMessagesDialogViewModel by viewModels()

    /**
     * Mirrors of the arguments, filled by setupArguments; the zero values mean unset: icon 0 draws
     * no icon, size 0f keeps the layout size, and color 0 keeps the view's own color.
     */
    private var requestCode = 0
    private var dialogIcon = 0
    private var dialogIconSize = 0f
    private var titleText: String? = null
    private var titleTextColor = 0
    private var messageText: String? = null
    private var messageTextColor = 0
    private var confirmButtonText: String? = null
    private var confirmButtonType = 0
    private var showCloseIcon = false
    private var bundle: Bundle? = null
    private var shouldDismissOnLogout: Boolean = false
    /**
     * Set just before the confirm button dismisses the dialog, so onDismiss can skip onClose for
     * that path.
     */
    private var isFromReadMore: Boolean = false

    /**
     * Delegates to the private constructor with a default Builder, so an instance made this way
     * starts with the Builder's default arguments.
     */
    constructor() : this(Builder())

    /**
     * Arguments are read here so every field is set before onCreateView uses it.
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
        binding = DialogIterableMessagesPopupBinding.inflate(inflater, container, false)

        setTextOrHide(binding.titleTextView, titleText, titleTextColor)
        setTextOrHide(binding.messageTextView, messageText, messageTextColor)
        setTextOrHide(
            binding.confirmButtonColorButton,
            confirmButtonText,
            colorButtonType = confirmButtonType
        )
        // The icon and its size are applied only for a non-zero resource value; the size is
        // truncated to whole pixels, so 48.7f becomes 48 for both width and height.
        if (dialogIcon != 0) {
            binding.mainIconImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(dialogIcon))

            if (dialogIconSize != 0f) {
                binding.mainIconImageView.layoutParams.height = dialogIconSize.toInt()
                binding.mainIconImageView.layoutParams.width = dialogIconSize.toInt()
            }

            binding.mainIconImageView.visible()
        }
        binding.iconCloseImageView.visibleGone(showCloseIcon)

        return binding.root
    }

    /**
     * onStart can run more than once for the same view, so setupUIListeners clears old observers
     * before adding a new one.
     */
    override fun onStart() {
        super.onStart()
        setupUIListeners()
    }

    private fun setupUIListeners() {
        // Without this, each new onStart would add another observer and every action would
        // navigate once per registration.
        iterableMessagesDialogViewModel.openMessageActionLiveData.removeObservers(viewLifecycleOwner)
        // On a phone, an empty messageId opens the message list and any other id opens that
        // message. On a tablet the message opens in getTabletNavigationController(false) and the
        // list is then also shown in getTabletNavigationController(true). For example, a tablet
        // with id "abc" gets both calls.
        iterableMessagesDialogViewModel.openMessageActionLiveData.observe(viewLifecycleOwner, { action ->
            if (ResourcesProvider.isPhone() && action.messageId.isEmpty()) {
                navigationManager.showMessages(getNavigationController())
            } else {
                navigationManager.showMessage(if (ResourcesProvider.isPhone()) getNavigationController() else getTabletNavigationController(false), action.messageId,false)
            }

            if (ResourcesProvider.isTablet()) {
                navigationManager.showMessages(getTabletNavigationController(true))
            }
        })

        // Clicks do nothing unless the inherited biometric flag allows them. The flag is set
        // before dismiss() so onDismiss sees it, and onReadMore runs after the dialog closes.
        binding.confirmButtonColorButton.setOnClickListener {
            if (areButtonsEnabledDueToBiometricAuthentication) {
                isFromReadMore = true
                dismiss()
                iterableMessagesDialogViewModel.onReadMore()
            }
        }

        // The close icon gets a listener only when it is configured to be shown.
        if (showCloseIcon) {
            binding.iconCloseImageView.setOnClickListener { dismiss() }
        }

        setupRootViewListener(binding.root)
    }

    /**
     * Hides the view when the text is null or empty, and otherwise shows it and sets the text.
     * ColorButton is checked first, so it gets the button style instead of a text color. A
     * textColor of 0 leaves the current color unchanged. The confirm button always passes a
     * non-null type, which fromInt converts and !! requires to be non-null.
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

            if (view is ColorButton) {
                view.setText(text)

                colorButtonType?.let { type ->
                    view.setCustomButtonColor(ColorButton.Color.fromInt(type)!!)
                }
            } else if (view is TextView) {
                view.setText(text)
                if (textColor != 0) {
                    view.setTextColor(textColor)
                }
            }
        }
    }

    /**
     * Bundle getters return 0, 0f, false or null for missing keys, which match the "unset" values
     * the fields use. A missing or null message id becomes String.EMPTY before it is stored in the
     * view model.
     */
    private fun setupArguments() {
        arguments?.let {
            requestCode = it.getInt(REQUEST_CODE)
            dialogIcon = it.getInt(DIALOG_MAIN_ICON_DRAWABLE)
            dialogIconSize = it.getFloat(DIALOG_MAIN_ICON_SIZE)
            titleText = it.getString(TITLE)
            titleTextColor = it.getInt(TITLE_COLOR)
            messageText = it.getString(MESSAGE)
            messageTextColor = it.getInt(MESSAGE_COLOR)
            confirmButtonText = it.getString(CONFIRM_BUTTON_TEXT)
            confirmButtonType = it.getInt(CONFIRM_BUTTON_TYPE)
            // Writes DialogFragment's own cancelable flag, which controls whether back presses or
            // outside taps close the dialog.
            isCancelable = it.getBoolean(IS_CANCELABLE)
            shouldDismissOnLogout = it.getBoolean(SHOULD_DISMISS_ON_LOGOUT)
            showCloseIcon = it.getBoolean(SHOW_CLOSE_ICON)
            bundle = it.getBundle(BUNDLE)

            val messageId = it.getString(MESSAGE_ID, String.EMPTY)
            iterableMessagesDialogViewModel.storeMessageId(messageId)
        }
    }

    override fun getTheme(): Int {
        return R.style.BaseConfirmationDialogTheme
    }

    /**
     * Copies any arguments already present and writes the Builder values only when there are none.
     * If arguments exist, the local copy is discarded and this.arguments stays as it was.
     */
    private constructor(builder: Builder) {
        val arguments = Bundle()

        this.arguments?.let {
            arguments.putAll(it)
        }

        if (arguments.isEmpty) {
            arguments.putInt(REQUEST_CODE, builder.requestCode)
            arguments.putInt(DIALOG_MAIN_ICON_DRAWABLE, builder.dialogIcon)
            arguments.putFloat(DIALOG_MAIN_ICON_SIZE, builder.dialogIconSize)
            arguments.putString(TITLE, builder.titleText)
            arguments.putInt(TITLE_COLOR, builder.titleTextColor)
            arguments.putString(MESSAGE, builder.messageText)
            arguments.putInt(MESSAGE_COLOR, builder.messageTextColor)
            arguments.putString(CONFIRM_BUTTON_TEXT, builder.confirmButtonText)
            arguments.putInt(CONFIRM_BUTTON_TYPE, builder.confirmButtonType)
            arguments.putBoolean(IS_CANCELABLE, builder.cancelable)
            arguments.putBoolean(SHOULD_DISMISS_ON_LOGOUT, builder.shouldDismissOnLogout)
            arguments.putBoolean(SHOW_CLOSE_ICON, builder.showCloseIcon)
            arguments.putString(MESSAGE_ID, builder.messageId)
            arguments.putBundle(BUNDLE, builder.bundle)

            this.arguments = arguments
        }
    }

    /**
     * Reports the argument flag to BaseDialogFragment.
     */
    override fun shouldDismissOnLogout(): Boolean {
        return shouldDismissOnLogout
    }

    /**
     * Fluent setters each return the same Builder, and its defaults match the fragment's field
     * defaults; build() passes it to the private constructor.
     */
    open class Builder {
        var requestCode = 0
        var dialogIcon = 0
        var dialogIconSize = 0f
        var titleText: String? = null
        var titleTextColor = 0
        var messageText: String? = null
        var messageTextColor = 0
        var confirmButtonText: String? = null
        var confirmButtonType = 0
        var cancelable = false
        var showCloseIcon = false
        var shouldDismissOnLogout = false
        var bundle: Bundle? = null
        var messageId: String = String.EMPTY

        fun setRequestCode(requestCode: Int): Builder {
            this.requestCode = requestCode
            return this
        }

        open fun setMessageId(messageId: String): Builder {
            this.messageId = messageId
            return this
        }

        fun setDialogIcon(icon: Int): Builder {
            dialogIcon = icon
            return this
        }

        fun setDialogIconSize(iconSize: Float): Builder {
            dialogIconSize = iconSize
            return this
        }

        fun setTitleText(titleText: String?): Builder {
            this.titleText = titleText
            return this
        }

        fun setMessageText(messageText: String?): Builder {
            this.messageText = messageText
            return this
        }

        fun setConfirmButtonText(confirmButtonText: String?): Builder {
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
         * Stores the enum's ordinal, so the second constant is stored as 1; setTextOrHide turns it
         * back with ColorButton.Color.fromInt.
         */
        fun setConfirmButtonType(confirmButtonType: ColorButton.Color): Builder {
            this.confirmButtonType = confirmButtonType.ordinal

            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun setShouldDismissOnLogout(shouldDismissOnLogout: Boolean): Builder {
            this.shouldDismissOnLogout = shouldDismissOnLogout
            return this
        }

        fun setShowCloseIcon(show: Boolean): Builder {
            showCloseIcon = show
            return this
        }

        /**
         * Stored under the BUNDLE key and read back into the fragment's bundle field.
         */
        fun setBundle(bundle: Bundle): Builder {
            this.bundle = bundle
            return this
        }

        fun build(): IterableMessagesPopupDialogFragment {
            return IterableMessagesPopupDialogFragment(this)
        }
    }

    /**
     * Every dismissal other than the confirm button's, such as the close icon, back press or
     * outside tap, reports onClose.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!isFromReadMore) {
            iterableMessagesDialogViewModel.onClose()
        }
    }
}
