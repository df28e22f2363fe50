/*
 * Shows a selectable row that combines an icon, a label and a radio button, inflated into this
 * FrameLayout. The icon and text come from XML attributes. Color selectors tie each child's look
 * to its selected or checked state. Selection changes only through selectDeselectItem, which sets
 * all the children and the container together. isViewSelected reads the state back from the
 * container.
 */
package com.garbelix.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.garbelix.app.R
import com.garbelix.app.databinding.ViewRadioButtonBinding
import com.garbelix.app.utils.ResourcesProvider

class RadioButtonView(context: Context, attrs: AttributeSet): FrameLayout(context, attrs) {
    private lateinit var binding: ViewRadioButtonBinding

    init {
        binding = ViewRadioButtonBinding.inflate(LayoutInflater.from(context), this, true)

        // The typed array is recycled once read. Attributes that are missing leave the layout's
        // own icon and text in place.
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.RadioButtonView, 0, 0)
        array.getDrawable(R.styleable.RadioButtonView_drawableRes)?.let {
            binding.radioButtonIconImageView.setImageDrawable(it)
        }

        array.getString(R.styleable.RadioButtonView_textRes)?.let {
            binding.radioButtonTextTextView.text = it
        }
        array.recycle()

        // This selector follows isSelected, which selectDeselectItem sets on the text view.
        binding.radioButtonTextTextView.setTextColor(
            ResourcesProvider.createColorSelectorAttr(
                selectedColor = R.attr.radio_button_view_text_color_selected,
                notSelectedColor = R.attr.radio_button_view_text_color_normal,
                defaultColor = R.attr.radio_button_view_text_color_normal
            )
        )

        binding.radioButtonIconImageView.setStrokeColor(
            ResourcesProvider.createColorSelectorAttr(
                selectedColor = R.attr.radio_button_view_image_border_color_selected,
                notSelectedColor = R.attr.radio_button_view_image_border_color_normal,
                defaultColor = R.attr.radio_button_view_image_border_color_normal
            )
        )

        binding.radioButtonButtonRadioButton.apply {
            // The tint follows the checked state rather than the selected state, which is why
            // selectDeselectItem also sets isChecked.
            buttonTintList = ResourcesProvider.createColorSelectorAttr(
                checkedColor = R.attr.radio_button_view_radio_button_color_selected,
                notCheckedColor = R.attr.radio_button_view_radio_button_color_normal,
                defaultColor = R.attr.radio_button_view_radio_button_color_normal
            )
            // The inner radio button ignores taps, so its state changes only through
            // selectDeselectItem.
            isClickable = false
        }
    }

    fun selectDeselectItem(selected: Boolean) {
        binding.apply {
            radioButtonIconImageView.isSelected = selected
            radioButtonTextTextView.isSelected = selected
            radioButtonButtonRadioButton.isChecked = selected
            radioButtonViewMainContainerConstraintLayout.isSelected = selected
        }
    }

    /**
     * Only the container's state is read, so it matches the children only when every change goes
     * through selectDeselectItem.
     */
    fun isViewSelected() = binding.radioButtonViewMainContainerConstraintLayout.isSelected
}
