/*
 * Gives all three TextWatcher callbacks empty bodies, so a text listener overrides only the
 * callbacks it reacts to.
 */
package com.garbelix.app.utils.stub

import android.text.Editable
import android.text.TextWatcher

/**
 * A lightweight stub implementation for [TextWatcher].
 */
interface TextWatcherStub : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) {}
}
