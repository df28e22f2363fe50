/*
 * Shows a bottom-sheet popup for one message. The nested Builder collects the icon, texts, colors,
 * button style and flags, and the private constructor writes them into the fragment's arguments
 * Bundle under fixed keys. onAttach reads those keys back into private fields, and onCreateView
 * applies the fields to the inflated views. onStart wires the confirm and close buttons and the
 * view model's open-message observer. The isFromReadMore flag links the confirm click to
 * onDismiss, so that only dismissals by other routes report a close to the view model.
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
import com.garbelix.app.ui.base.BaseBottomSheetDialogFragment
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.utils.ResourcesProvider

open class IterableMessagesPopupBottomSheetDialogFragment private constructor(builder: Builder) :
    BaseBottomSheetDialogFragment() {
    /**
     * The no-argument constructor builds from a default Builder, so the framework can instantiate
     * the fragment without any values supplied.
     */
    constructor() : this(Builder())
    private val iterableMessagesDialogViewModel by viewModels<IterableMessagesDialogViewModel>()
    /**
     * The fields below mirror the argument keys. They hold their defaults until setupArguments
     * fills them in onAttach.
     */
    private var requestCode = 0
    private var dialogIcon = 0
    private var dialogIconSize = 0f
    private var titleText: String? = null
    private var titleTextColor = 0
    private var messageText: String? = null
    private var messageTextColor = 0
    private var confirmButtonText: String? = null
    /**
     * Holds a ColorButton.Color ordinal, which setTextOrHide converts back through
     * ColorButton.Color.fromInt.
     */
    private var confirmButtonType = 0
    private var shouldDismissOnLogout = false
    private var showCloseIcon = false
    private var bundle: Bundle? = null
    /**
     * Set to true just before a confirm-click dismiss, so that onDismiss skips onClose for that
     * dismissal.
     */
    private var isFromReadMore = false

    private lateinit var binding: DialogIterableMessagesPopupBinding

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
        var shouldDismissOnLogout = false
        var showCloseIcon = false
        var bundle: Bundle? = null
        var messageId = String.EMPTY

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

        fun setConfirmButtonType(confirmButtonType: ColorButton.Color): Builder {
            // Only the ordinal is stored, so reordering the enum constants changes which color an
            // existing value maps to.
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

        fun setBundle(bundle: Bundle): Builder {
            this.bundle = bundle
            return this
        }

        fun build(): IterableMessagesPopupBottomSheetDialogFragment {
            return IterableMessagesPopupBottomSheetDialogFragment(this)
        }
    }

    init {
        // Builder values are only written when no arguments are present yet
        val args = Bundle()
        // Any non-empty existing arguments are copied into args first. If that happens, args is no
        // longer empty and every Builder value is ignored, because nothing is merged.
        val bundle = arguments
        if (bundle != null && !bundle.isEmpty) {
            args.putAll(bundle)
        }
        if (args.isEmpty) {
            // Each key written here must match the key read in setupArguments, or the value
            // silently falls back to its default there.
            args.putInt("iterable_messages_popup_dialog_request_code", builder.requestCode)
            args.putInt(
                "iterable_messages_popup_dialog_main_icon_drawable",
                builder.dialogIcon
            )
            args.putFloat(
                "iterable_messages_popup_dialog_main_icon_size",
                builder.dialogIconSize
            )
            args.putString("iterable_messages_popup_dialog_title", builder.titleText)
            args.putInt(
                "iterable_messages_popup_dialog_title_color",
                builder.titleTextColor
            )
            args.putString("iterable_messages_popup_dialog_message", builder.messageText)
            args.putInt(
                "iterable_messages_popup_dialog_message_color",
                builder.messageTextColor
            )
            args.putString(
                "iterable_messages_popup_dialog_confirm_button_text",
                builder.confirmButtonText
            )
            args.putInt(
                "iterable_messages_popup_dialog_confirm_button_type",
                builder.confirmButtonType
            )
            args.putBoolean("iterable_messages_popup_dialog_is_cancelable", builder.cancelable)
            args.putBoolean(
                "iterable_messages_popup_dialog_should_dismiss_on_logout",
                builder.shouldDismissOnLogout
            )
            args.putBoolean(
                "iterable_messages_popup_dialog_show_close_icon",
                builder.showCloseIcon
            )
            args.putString(
                "iterable_messages_popup_dialog_message_id",
                builder.messageId
            )
            // A Builder that never called setBundle stores null under this key.
            args.putBundle("iterable_messages_popup_dialog_bundle", builder.bundle)

            arguments = args
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Arguments are read here so that the fields are set before onCreateView uses them. Each
        // attach also stores the message id in the view model again.
        setupArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        binding = DialogIterableMessagesPopupBinding.inflate(inflater, container, false)

        setTextOrHide(binding.titleTextView, titleText, titleTextColor)
        setTextOrHide(binding.messageTextView, messageText, messageTextColor)
        // confirmButtonType is always passed, so the color branch in setTextOrHide runs whenever
        // the confirm text is non-empty. It receives 0 when the Builder never set a type.
        setTextOrHide(binding.confirmButtonColorButton, confirmButtonText, colorButtonType = confirmButtonType)

        // An icon value of 0 means no icon was given, and the image view then keeps its layout
        // state.
        if (dialogIcon != 0) {
            binding.mainIconImageView.setImageDrawable(
                ResourcesProvider.getDrawableAttr(dialogIcon),
            )

            // The size is cast to Int and used for both height and width, so a value of 48.7f
            // becomes a 48 by 48 square. A size of 0f keeps the layout dimensions.
            if (dialogIconSize != 0f) {
                binding.mainIconImageView.layoutParams.height = dialogIconSize.toInt()
                binding.mainIconImageView.layoutParams.width = dialogIconSize.toInt()
            }

            binding.mainIconImageView.visible()
        }

        binding.iconCloseImageView.visibleGone(showCloseIcon)

        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // onStart can run more than once for the same view, so every listener is installed again
        // here.
        setupUIListeners()
    }

    private fun setupUIListeners() {
        // Existing observers are removed before observing, so that repeated onStart calls do not
        // stack handlers and navigate several times per event.
        iterableMessagesDialogViewModel.openMessageActionLiveData.removeObservers(viewLifecycleOwner)
        iterableMessagesDialogViewModel.openMessageActionLiveData.observe(viewLifecycleOwner) {
            // On a phone, an empty message id opens the messages list. Otherwise the message
            // itself opens, on the phone controller or on the tablet controller obtained with
            // false. Tablets also open the list on the controller obtained with true.
            if (ResourcesProvider.isPhone() && it.messageId.isEmpty()) {
                navigationManager.showMessages(navigationController)
            } else {
                navigationManager.showMessage(
                    if (ResourcesProvider.isPhone()) navigationController else getTabletNavigationController(false),
                    it.messageId,
                    false,
                )
            }

            if (ResourcesProvider.isTablet()) {
                navigationManager.showMessages(getTabletNavigationController(true))
            }
        }

        binding.confirmButtonColorButton.setOnClickListener {
            // Clicks are ignored unless the base class flag allows them. The flag is set before
            // dismiss so that onDismiss sees it, and onReadMore runs after the dismiss call.
            if (areButtonsEnabledDueToBiometricAuthentication) {
                isFromReadMore = true
                dismiss()
                iterableMessagesDialogViewModel.onReadMore()
            }
        }

        if (showCloseIcon) {
            binding.iconCloseImageView.setOnClickListener {
                dismiss()
            }
        }
    }

    /**
     * A null or empty text hides the view and skips all styling. The ColorButton branch is checked
     * first. A textColor of 0 keeps the layout color, and a null colorButtonType keeps the
     * button's current style. Views matching neither type are only made visible.
     */
    fun setTextOrHide(view: View, text: String?, textColor: Int = 0, colorButtonType: Int? = null) {
        if (text.isNullOrEmpty()) {
            view.gone()
            return
        }

        view.visible()

        when (view) {
            is ColorButton ->{
                view.setText(text)
                colorButtonType?.let {
                    view.setCustomButtonColor(ColorButton.Color.fromInt(colorButtonType)!!)
                }
            }
            is TextView -> {
                view.setText(text)

                if (textColor != 0) {
                    view.setTextColor(textColor)
                }
            }
        }
    }

    private fun setupArguments() {
        // Missing keys read as 0, 0f, false or null. The message id alone falls back to
        // String.EMPTY instead of null. If arguments is null, every field keeps its initial value.
        arguments?.apply {
            requestCode = getInt("iterable_messages_popup_dialog_request_code")
            dialogIcon =
                getInt("iterable_messages_popup_dialog_main_icon_drawable")
            dialogIconSize =
                getFloat("iterable_messages_popup_dialog_main_icon_size")
            titleText = getString("iterable_messages_popup_dialog_title")
            titleTextColor = getInt("iterable_messages_popup_dialog_title_color")
            messageText = getString("iterable_messages_popup_dialog_message")
            messageTextColor =
                getInt("iterable_messages_popup_dialog_message_color")
            confirmButtonText =
                getString("iterable_messages_popup_dialog_confirm_button_text")
            confirmButtonType =
                getInt("iterable_messages_popup_dialog_confirm_button_type")
            // This sets the DialogFragment's own isCancelable, not a field of this class.
            isCancelable = getBoolean("iterable_messages_popup_dialog_is_cancelable")
            shouldDismissOnLogout =
                getBoolean("iterable_messages_popup_dialog_should_dismiss_on_logout")
            showCloseIcon = getBoolean("iterable_messages_popup_dialog_show_close_icon")
            bundle = getBundle("iterable_messages_popup_dialog_bundle")

            iterableMessagesDialogViewModel.storeMessageId(
                getString(
                    "iterable_messages_popup_dialog_message_id",
                    String.EMPTY,
                ),
            )
        }
    }

    override fun getTheme(): Int {
        return R.style.IterableMessagesPopupBottomSheetDialogTheme
    }

    /**
     * Returns the flag from the arguments, so the base class can decide whether a logout closes
     * this popup.
     */
    override fun shouldDismissOnLogout(): Boolean {
        return shouldDismissOnLogout
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // onClose runs for every dismissal except one started by the confirm button. That includes
        // the close icon and any cancel that isCancelable allows.
        if (isFromReadMore.not())
            iterableMessagesDialogViewModel.onClose()
    }
}
