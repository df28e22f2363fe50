/*
 * Custom FrameLayout that wraps an AutoCompleteTextView inside a text-input layout and sets it up
 * during construction from the `dropdownFieldType` and `dropdownFieldHint` XML attributes. The
 * field type picks the input type and IME action and, when it resolves, attaches a watcher that
 * clears the error on each edit. Callers attach suggestions with `setData` and preset a value with
 * `select`, which expects the adapter to be a `BaseDropdownAdapter`. They read input with
 * `getText` and toggle the error state with `showHideError`.
 */
package com.garbelix.app.ui.views

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.AutoCompleteTextView
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageButton
import com.garbelix.app.R
import com.garbelix.app.databinding.ViewDropdownAutocompleteEditTextBinding
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.ui.views.adapters.BaseDropdownAdapter
import com.garbelix.app.utils.BuildUtils
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.stub.TextWatcherStub

class DropdownAutocompleteEditText(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private lateinit var binding: ViewDropdownAutocompleteEditTextBinding

    /**
     * Assigned only at the end of `init`, after inflation, so it always points at the inflated
     * AutoCompleteTextView.
     */
    val editText: AutoCompleteTextView

    init {
        binding = ViewDropdownAutocompleteEditTextBinding.inflate(LayoutInflater.from(context), this, true)

        val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.DropdownAutocompleteEditText,
                0,
                0)
        try {
            // The attribute defaults to 0, which `fromInt` maps to TEXT. An unknown value yields
            // null, so `setFields` is skipped and neither the input settings nor the
            // error-clearing watcher are applied.
            val fieldType = DropdownAutocompleteFieldType.fromInt(
                typedArray.getInt(R.styleable.DropdownAutocompleteEditText_dropdownFieldType, 0))

            fieldType?.let (this::setFields)

            typedArray.getString(R.styleable.DropdownAutocompleteEditText_dropdownFieldHint)?.let {
                binding.dropdownContainerTextInputLayout.hint = it
            }

            // Set the end icon size manually
            setEndIconSize()

        } finally {
            // Recycling in `finally` returns the TypedArray even if reading an attribute throws.
            typedArray.recycle()
        }

        editText = binding.dropdownTextAutoCompleteTextView
    }

    private fun setFields(fieldType: DropdownAutocompleteFieldType) {
        when (fieldType) {
            DropdownAutocompleteFieldType.TEXT -> {
                binding.dropdownTextAutoCompleteTextView.inputType = InputType.TYPE_CLASS_TEXT
                binding.dropdownTextAutoCompleteTextView.imeOptions = EditorInfo.IME_ACTION_NEXT
            }
            DropdownAutocompleteFieldType.PHONE -> {
                binding.dropdownTextAutoCompleteTextView.inputType = InputType.TYPE_CLASS_PHONE
                binding.dropdownTextAutoCompleteTextView.imeOptions = EditorInfo.IME_ACTION_NEXT
                // Limits accepted characters to the plus sign and the ten digits.
                binding.dropdownTextAutoCompleteTextView.keyListener = DigitsKeyListener.getInstance("+0123456789")
            }
        }

        binding.dropdownTextAutoCompleteTextView.addTextChangedListener(
                object : TextWatcherStub {
                    override fun afterTextChanged(editable: Editable?) {
                        super.afterTextChanged(editable)
                    }

                    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                        super.onTextChanged(text, start, before, count)

                        // Any edit hides a previously shown validation error until
                        // `showHideError(true)` is called again.
                        showHideError(false)
                    }

                })
    }

    fun showHideError(show: Boolean, message: String = String.EMPTY) {
        // Only in automation, dev or staging builds does the view expose its validation state as
        // the content description "invalid" or "valid".
        if (BuildUtils.isAutomation() || BuildUtils.isDev() || BuildUtils.isStaging()) {
            contentDescription = if (show) "invalid" else "valid"
        }

        if (show) {
            binding.dropdownContainerTextInputLayout.isErrorEnabled = true

            binding.dropdownContainerTextInputLayout.error = message

            // The error icon is removed
            binding.dropdownContainerTextInputLayout.errorIconDrawable = null
        } else {
            // The error is disabled and `message`, empty by default, is assigned, so no old error
            // text remains.
            binding.dropdownContainerTextInputLayout.isErrorEnabled = false
            binding.dropdownContainerTextInputLayout.error = message

        }
    }

    /**
     * Looks up Material's end-icon button inside the inflated layout. It gives the button square
     * layout params of the dimension resource, centres it, and scales the icon inside without
     * cropping.
     */
    private fun setEndIconSize() {

        // Get the end icon, so it can be resized
        val endIconButton = findViewById<AppCompatImageButton>(
            com.google.android.material.R.id.text_input_end_icon
        )

        // Keep it in a square shape with this height/width
        val buttonDimension = ResourcesProvider.getDimension(R.dimen.dropdown_autocomplete_text_end_icon_size).toInt()

        val layoutParams = FrameLayout.LayoutParams(buttonDimension, buttonDimension)
        layoutParams.gravity = Gravity.CENTER
        endIconButton.layoutParams = layoutParams
        endIconButton.scaleType = ImageView.ScaleType.CENTER_INSIDE
    }


    /**
     * Returns the current text as a String, or the empty string when the view's text is null.
     */
    fun getText() =
            if (binding.dropdownTextAutoCompleteTextView.text != null) {
                binding.dropdownTextAutoCompleteTextView.text.toString()
            } else {
                String.EMPTY
            }



    /**
     * The adapter set here is the one `select` later casts to `BaseDropdownAdapter` to search its
     * `all` list.
     */
    fun <T : BaseDropdownAdapter<*>> setData(adapter: T) {
        binding.dropdownTextAutoCompleteTextView.setAdapter(adapter)
    }

    fun <T> select(selectedElement: String) {
        // Passing `false` sets the text without running the adapter filter, so the dropdown is not
        // filtered for the new value.
        binding.dropdownTextAutoCompleteTextView.setText(selectedElement, false)

        val adapter = binding.dropdownTextAutoCompleteTextView.adapter
        if (adapter != null && !adapter.isEmpty) {
            val all = (adapter as BaseDropdownAdapter<*>).all
            val allCount = all.size
            // Highlights the first element whose `toString()` equals the text. For example, with
            // `all` = ["A", "B"], `select("B")` calls `setListSelection(1)`. If nothing matches,
            // the list selection is left unchanged.
            for (idx in 0 until allCount) {
                if (all[idx].toString() == selectedElement) {
                    binding.dropdownTextAutoCompleteTextView.setListSelection(idx)
                    break
                }
            }
        }
    }

    enum class DropdownAutocompleteFieldType {

        TEXT,
        PHONE;

        companion object {

            /**
             * Matches by ordinal with a linear scan: 0 gives TEXT, 1 gives PHONE, and any other
             * value gives null.
             */
            fun fromInt(value: Int): DropdownAutocompleteFieldType? {
                for (type in DropdownAutocompleteFieldType.values()) {
                    if (type.ordinal == value) return type
                }

                return null
            }
        }
    }
}
