/*
 * Creates TypedEditText on the light app theme with editTextFieldType set to password. Through its
 * inner editText and textInputLayout it checks error display, selection clamping and paste
 * handling. Each test makes its own field, so nothing set in one carries into another.
 */
package com.garbelix.app.ui.views

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.ContextThemeWrapper
import com.garbelix.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The password field's error state, its cursor rule and its refusal of paste, inflated on the app theme. */
@RunWith(RobolectricTestRunner::class)
class TypedEditTextTest {
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.LightAppTheme)

    /**
     * A fresh field per call, built from an attribute set rather than a layout.
     */
    private fun passwordField() = TypedEditText(
        context,
        Robolectric.buildAttributeSet().addAttribute(R.attr.editTextFieldType, "password").build()
    )

    @Test
    fun errorIsShownWithItsMessageAndClearedByTyping() {
        val field = passwordField()
        // Showing the error sets both the layout's message and the state_error drawable state of
        // the inner field.
        field.showHideError(showError = true, showMessageContainer = true, message = "wrong")
        assertEquals("wrong", field.textInputLayout.error)
        assertTrue(field.editText.drawableState.contains(R.attr.state_error))

        // A text change clears both, with the layout's error disabled rather than just blank.
        field.setText("a")
        assertFalse(field.textInputLayout.isErrorEnabled)
        assertFalse(field.editText.drawableState.contains(R.attr.state_error))
    }

    @Test
    fun selectionBeyondTheTextFallsBackToItsEnd() {
        val field = passwordField()
        field.setText("abcde")
        // Index 8 is past the five characters; the cursor goes to 5 instead of an exception being
        // thrown.
        field.setSelection(8)
        assertEquals(5, field.editText.selectionStart)
    }

    @Test
    fun pasteIsRefused() {
        val field = passwordField()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Text is put on the clipboard first, so a refused paste is told apart from an empty
        // clipboard.
        clipboard.setPrimaryClip(ClipData.newPlainText("x", "secret"))
        assertFalse(field.editText.onTextContextMenuItem(android.R.id.paste))
        assertEquals("", field.getText())
        // Long clicks are off as well, so the text context menu is not offered by touch.
        assertFalse(field.editText.isLongClickable)
    }
}
