/*
 * A compound text field that inflates a Material layout holding a text input, reads its XML
 * attributes and configures input type, keyboard action, autofill, icons, hint colours and font
 * from them. The init block runs in a fixed order: inflate the binding, apply the styled
 * attributes (which may call setFields), set the hint colours and font, then assign the public
 * editText and textInputLayout. Code that runs before that last step reaches the views through
 * binding. Error display goes through showHideError, which sets both the layout's error text and
 * the edit text's own error flag. A watcher added by setFields clears the error on every text
 * change.
 */
package com.garbelix.app.ui.views

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.Selection
import android.text.method.DigitsKeyListener
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageButton

import com.garbelix.app.R
import com.garbelix.app.databinding.ViewTypedEditTextBinding
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.emptyOnNull
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.utils.BuildUtils
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.stub.TextWatcherStub
import com.google.android.material.textfield.TextInputLayout

/**
 * Takes a non-null AttributeSet, so it is built from XML or with explicit attributes, which the
 * init block reads.
 */
open class TypedEditText(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    protected lateinit var binding: ViewTypedEditTextBinding
    /**
     * Same view as binding.textInputEditText; assigned only at the end of init, so init code and
     * setFields use binding instead.
     */
    val editText: NoCopyPasteTextInputEditText
    val textInputLayout: TextInputLayout

    /**
     * Filled from the disableCopyPaste XML attribute, false when it is absent.
     */
    var disableCopyPaste = false

    init {
        val inflater = LayoutInflater.from(context)
        binding = ViewTypedEditTextBinding.inflate(inflater, this, true)

        // Default style attribute and resource are both 0, so values come only from the XML
        // attributes and the theme; the array is recycled in the finally block even if a read
        // throws.
        val typedArray = context.theme.obtainStyledAttributes(attrs,
            R.styleable.TypedEditText,
            0, 0)

        try {
            // An absent attribute reads as 0, which is EMAIL's ordinal, so fields without the
            // attribute are still set up as email; a value such as 7 matches no entry and skips
            // setFields.
            EditTextFieldType.fromInt(typedArray.getInt(R.styleable.TypedEditText_editTextFieldType, 0))
                ?.let {
                    setFields(it)
                }

            disableCopyPaste = typedArray.getBoolean(R.styleable.TypedEditText_disableCopyPaste, false)

            typedArray.getString(R.styleable.TypedEditText_editTextFieldHint)
                ?.let {
                    setHint(it)
                }

            typedArray.getDrawable(R.styleable.TypedEditText_iconStart)
                ?.let {
                    binding.textInputLayout.startIconDrawable = it
                }
            // 0 counts as unset. A non-zero value is applied after setFields, so it overrides the
            // imeOptions chosen for the field type.
            typedArray.getInt(R.styleable.TypedEditText_android_imeOptions, 0)
                .takeIf { it != 0 }
                ?.let {
                    binding.textInputEditText.imeOptions = it
                }

            if (BuildUtils.isAutomation()) {
                contentDescription = "editText"
            }

        } finally {
            typedArray.recycle()
        }

        // Builds the hint colour state list from theme attributes for the disabled, focused and
        // not-focused states; which state each argument position stands for is set by
        // ResourcesProvider.createColorSelectorAttr.
        binding.textInputLayout.defaultHintTextColor =
            ResourcesProvider.createColorSelectorAttr(
                null,
                null,
                null,
                null,
                null,
                R.attr.typed_edit_text_hint_text_appearance_text_disabled_color,
                null,
                null,
                R.attr.typed_edit_text_hint_text_appearance_text_focused_color,
                R.attr.typed_edit_text_hint_text_appearance_text_not_focused_color,
                null,
                null,
                null,
                R.attr.typed_edit_text_hint_text_appearance_text_not_focused_color
            )

        // Runs after setFields, so the app font is the last typeface set on the field.
        setFont()

        editText = binding.textInputEditText
        textInputLayout = binding.textInputLayout
    }

    /**
     * Keeps the default typefaces when no application font is available.
     */
    private fun setFont() {
        ResourcesProvider.getApplicationFont()?.let {
            binding.textInputEditText.typeface = it
            binding.textInputLayout.typeface = it
        }
    }

    /**
     * Also enables or disables the TextInputLayout, so its enabled-dependent colours and icons
     * follow this view.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        binding.textInputLayout.isEnabled = enabled
    }

    /**
     * Has three modes. With (true, true, "Required") the layout shows "Required" without an error
     * icon. With (false, true) the layout error is turned off and the text set to the message.
     * With showMessageContainer false the layout is left alone and only the edit text's error flag
     * changes.
     */
    fun showHideError(showError: Boolean,
                      showMessageContainer: Boolean,
                      message: String = String.EMPTY) {

        // In automation, dev and staging builds, the three content descriptions show the validity
        // state as "invalid" or "valid".
        if (BuildUtils.isAutomation() || BuildUtils.isDev() || BuildUtils.isStaging()) {
            contentDescription = if (showError) "invalid" else "valid"
            editText.contentDescription = if (showError) "invalid" else "valid"
            textInputLayout.contentDescription = if (showError) "invalid" else "valid"
        }

        (binding.textInputEditText).let {
            if (showMessageContainer) {
                if (showError) {
                    binding.textInputLayout.isErrorEnabled = true
                    binding.textInputLayout.error = message
                    binding.textInputLayout.errorIconDrawable = null
                    it.setHasError(true)
                } else {
                    binding.textInputLayout.isErrorEnabled = false
                    // The error text is still assigned after disabling, so the default empty
                    // message clears any earlier error text.
                    binding.textInputLayout.error = message
                    it.setHasError(false)
                }
            } else {
                it.setHasError(showError)
            }
            // Asks for the drawable state again after the error flag changes.
            it.refreshDrawableState()
        }
    }

    fun setHint(hint: String) {
        binding.textInputLayout.hint = hint
    }

    /**
     * Puts the cursor after the last character, or at 0 for empty text.
     */
    fun setText(text: String) {
        editText.setText(text)
        setSelection(if (text.isNotNullAndEmpty()) text.length else 0)
    }

    /**
     * Tries candidate cursor positions from highest to lowest and keeps the first one Selection
     * accepts. Example with length 5 and index 10: the list [10,5,4,3,2,0] is sorted, 10 throws
     * IndexOutOfBoundsException and is skipped, and 5 is set. With no index and length 2, the list
     * [2,1,0,-1,0] gives 2.
     */
    fun setSelection(index: Int? = null) {
        val indices: MutableList<Int> = mutableListOf()
        with(getText().length) {
            indices.apply {
                index?.let {
                    add(it)
                }
                add(this@with)
                add(this@with - 1)
                add(this@with - 2)
                add(this@with - 3)
                add(0)
            }
            indices.sortDescending()
        }
        for (i in indices) {
            // Short texts produce negative candidates, such as length 1 giving -1 and -2; these
            // are skipped.
            if (i < 0) {
                continue
            }
            try {
                Selection.setSelection(editText.editableText, i)
                // Stops at the first position that is accepted; if every candidate throws, the
                // selection is left unchanged.
                break
            } catch (e: IndexOutOfBoundsException) { }
        }
    }

    /**
     * Sets autofill first, then the input type, IME options and icons for the field type, then
     * adds a text watcher. Each call adds one more watcher.
     */
    protected open fun setFields(currentFieldType: EditTextFieldType) {
        val editText = binding.textInputEditText
        val layout = binding.textInputLayout

        enableAutoFillIfEmailOrElseDisable(
            editText,
            layout,
            currentFieldType
        )

        when (currentFieldType) {
            EditTextFieldType.EMAIL -> {
                editText.run {
                    inputType =
                        InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

                    imeOptions =
                        EditorInfo.IME_FLAG_NO_EXTRACT_UI or
                            EditorInfo.IME_ACTION_UNSPECIFIED

                    setSingleLine()
                }
            }
            EditTextFieldType.PASSWORD -> {
                editText.run {
                    inputType =
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD

                    imeOptions =
                        EditorInfo.IME_FLAG_NO_EXTRACT_UI or
                            EditorInfo.IME_ACTION_UNSPECIFIED

                    setSingleLine()
                }
                layout.run {
                    // Material's password toggle end icon shows or masks the text by switching the
                    // transformation method; the drawable is replaced with a themed selector for
                    // the enabled and disabled states.
                    endIconMode = TextInputLayout.END_ICON_PASSWORD_TOGGLE
                    endIconDrawable =
                        ResourcesProvider.createDrawableSelectorAttr(
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            R.attr.typed_edit_text_password_end_icon_enabled,
                            R.attr.typed_edit_text_password_end_icon_disabled,
                            null,
                            null,
                            null,
                            null,
                            R.attr.typed_edit_text_password_end_icon_disabled
                        )

                }
                // Makes the password start masked until the toggle is pressed.
                editText.transformationMethod = PasswordTransformationMethod()
                // Must run after endIconMode is set, because it looks up the end icon view by id.
                setEndIconSize()
            }
            EditTextFieldType.NAME -> {
                editText.run {
                    inputType =
                        InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_VARIATION_PERSON_NAME or
                        InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS

                    imeOptions =
                        EditorInfo.IME_FLAG_NO_EXTRACT_UI or
                            EditorInfo.IME_ACTION_UNSPECIFIED

                    setSingleLine()
                }
            }
            EditTextFieldType.PHONE -> {
                editText.run {
                    inputType =
                        InputType.TYPE_CLASS_PHONE

                    imeOptions =
                        EditorInfo.IME_FLAG_NO_EXTRACT_UI or
                            EditorInfo.IME_ACTION_NEXT

                    // Accepts only the ten ASCII digits, so characters like '+', spaces or dashes
                    // that the phone keyboard offers are rejected.
                    keyListener =
                        DigitsKeyListener.getInstance(
                            "0123456789"
                        )

                    setSingleLine()
                }
            }
            EditTextFieldType.NUMBER -> {
                editText.run {
                    inputType =
                        InputType.TYPE_CLASS_NUMBER

                    imeOptions =
                        EditorInfo.IME_FLAG_NO_EXTRACT_UI or
                            EditorInfo.IME_ACTION_UNSPECIFIED

                    setSingleLine()
                }
            }
            EditTextFieldType.TRADING -> {
                editText.run {
                    // Allows signed decimal numbers such as -12.5, and the keyboard shows a Done
                    // action.
                    inputType = InputType.TYPE_CLASS_NUMBER or
                            InputType.TYPE_NUMBER_FLAG_DECIMAL or
                            InputType.TYPE_NUMBER_FLAG_SIGNED

                    imeOptions =
                        EditorInfo.IME_FLAG_NO_EXTRACT_UI or
                            EditorInfo.IME_ACTION_DONE

                    setSingleLine()
                }
                // Removes any transformation, so the typed characters show as they are.
                editText.transformationMethod = null
            }
            EditTextFieldType.SEARCH -> {
                // Leaves the input type from the layout unchanged; it only adds a search start
                // icon and a search keyboard action, then resizes that icon.
                layout.startIconDrawable =
                    ResourcesProvider.getDrawableAttr(R.attr.fragment_add_instruments_icon_search)
                editText.run {
                    imeOptions =
                        EditorInfo.IME_FLAG_NO_EXTRACT_UI or
                            EditorInfo.IME_ACTION_SEARCH

                    setSingleLine()
                }
                setStartIconSize()
            }
        }

        editText.addTextChangedListener(object : TextWatcherStub {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                super.beforeTextChanged(s, start, count, after)
            }

            // Only this callback acts; each edit calls showHideError(false, true), which turns off
            // the layout error and sets its text to empty.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // Clears the error state whenever the text changes
                showHideError(
                    showError = false,
                    showMessageContainer = true
                )
            }
        })
    }

    /**
     * Enables autofill with the email address hint for [EditTextFieldType.EMAIL] fields
     * ([View.IMPORTANT_FOR_AUTOFILL_YES_EXCLUDE_DESCENDANTS]) and disables it for all other field types
     * ([View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS]).
     *
     * @param editText                      Current [EditText].
     * @param textInputLayout               Layout containing the current [editText].
     * @param currentFieldType              Current [EditTextFieldType].
     */
    private fun enableAutoFillIfEmailOrElseDisable(
        editText: EditText,
        textInputLayout: TextInputLayout,
        currentFieldType: EditTextFieldType
    ) {
        // importantForAutofill and setAutofillHints only exist from API 26, so older devices skip
        // autofill setup; a NoSuchMethodError is ignored and leaves the defaults in place.
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                if (currentFieldType == EditTextFieldType.EMAIL) {
                    editText.importantForAutofill =
                        IMPORTANT_FOR_AUTOFILL_YES_EXCLUDE_DESCENDANTS
                    textInputLayout.importantForAutofill =
                        IMPORTANT_FOR_AUTOFILL_YES_EXCLUDE_DESCENDANTS
                    editText.setAutofillHints(View.AUTOFILL_HINT_EMAIL_ADDRESS)
                    textInputLayout.setAutofillHints(View.AUTOFILL_HINT_EMAIL_ADDRESS)
                } else {
                    editText.importantForAutofill =
                        IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
                    textInputLayout.importantForAutofill =
                        IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
                }
            } catch (e: NoSuchMethodError) { }
        }
    }

    private fun setStartIconSize() {
        // Finds the start icon button by Material's view id and gives it a fixed square size with
        // equal start and end margins; the dimension values are cut to whole pixels.
        val frameLayout = findViewById<AppCompatImageButton>(com.google.android.material.R.id.text_input_start_icon)
        val startIconSize = ResourcesProvider.getDimension(R.dimen.typed_edit_text_password_start_icon_size)
        val layoutParams = LinearLayout.LayoutParams(startIconSize.toInt(), startIconSize.toInt())
        layoutParams.gravity = Gravity.CENTER
        layoutParams.marginStart = ResourcesProvider.getDimension(R.dimen.typed_edit_text_password_start_icon_margin_start_end).toInt()
        layoutParams.marginEnd = ResourcesProvider.getDimension(R.dimen.typed_edit_text_password_start_icon_margin_start_end).toInt()
        frameLayout.layoutParams = layoutParams
        frameLayout.scaleType = ImageView.ScaleType.CENTER_INSIDE
    }

    private fun setEndIconSize() {
        // Gives the password toggle button a fixed square size centred in its slot, with the
        // drawable scaled down to fit.
        val frameLayout = findViewById<AppCompatImageButton>(com.google.android.material.R.id.text_input_end_icon)
        val endIconSize = ResourcesProvider.getDimension(R.dimen.typed_edit_text_password_end_icon_size)
        val layoutParams = FrameLayout.LayoutParams(endIconSize.toInt(), endIconSize.toInt())
        layoutParams.gravity = Gravity.CENTER
        frameLayout.layoutParams = layoutParams
        frameLayout.scaleType = ImageView.ScaleType.CENTER_INSIDE
    }

    /**
     * Returns an empty string when the edit text holds no text.
     */
    fun getText(): String = binding.textInputEditText.text?.toString().emptyOnNull()

    /**
     * The XML editTextFieldType value is matched by ordinal, so reordering these entries changes
     * the meaning of existing layout values.
     */
    enum class EditTextFieldType {
        EMAIL,
        PASSWORD,
        NAME,
        PHONE,
        NUMBER,
        TRADING,
        SEARCH;

        companion object {
            /**
             * Returns the entry whose ordinal equals value, for example 3 gives PHONE; negative or
             * too large values give null.
             */
            fun fromInt(value: Int): EditTextFieldType? =
                entries.find { it.ordinal == value }
        }
    }
}
