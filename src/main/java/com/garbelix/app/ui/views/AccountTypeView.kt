/*
 * An account-type badge with four states. Each setter puts in a string resource label and resolves
 * one theme color. It uses that color for both the text and BadgeView's border, so the badge's
 * text and outline always match. Calling another setter overwrites the label and the color
 * completely.
 */
package com.garbelix.app.ui.views

import android.content.Context
import android.util.AttributeSet

import com.garbelix.app.R
import com.garbelix.app.utils.ResourcesProvider

class AccountTypeView(context: Context, attrs: AttributeSet) : BadgeView(context, attrs) {

    fun setDemoAccount() {
        text = ResourcesProvider.getString(R.string.text_demo)
        val color = ResourcesProvider.getColorAttr(R.attr.view_account_type_demo)
        setTextColor(color)
        setBackground(color)
    }

    fun setLiveAccount() {
        text = ResourcesProvider.getString(R.string.text_live)
        val color = ResourcesProvider.getColorAttr(R.attr.view_account_type_live)
        setTextColor(color)
        setBackground(color)
    }

    fun setProAccount() {
        text = ResourcesProvider.getString(R.string.text_pro)
        val color = ResourcesProvider.getColorAttr(R.attr.view_account_type_pro)
        setTextColor(color)
        setBackground(color)
    }

    /**
     * Unlike the account types, this one borrows the enabled blue-button color and has no
     * badge-specific attribute.
     */
    fun setNewView() {
        text = ResourcesProvider.getString(R.string.text_new)
        val color = ResourcesProvider.getColorAttr(R.attr.blue_button_color_enabled)
        setTextColor(color)
        setBackground(color)
    }
}
