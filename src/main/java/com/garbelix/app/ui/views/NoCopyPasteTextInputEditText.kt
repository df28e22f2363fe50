package com.garbelix.app.ui.views

import android.content.Context
import android.util.AttributeSet
import com.garbelix.app.R
import com.google.android.material.textfield.TextInputEditText

/**
 * The text input edit text of TypedEditText, with no copy, cut or paste (see NoCopyPasteEditText).
 * While it has an error its drawable state holds state_error, for the error colours of selectors.
 */
class NoCopyPasteTextInputEditText(context: Context, attrs: AttributeSet?) :
  TextInputEditText(context, attrs) {

  private var hasError = false

  init {
    disableCopyPaste()
  }

  /**
   * Takes effect on the next refreshDrawableState.
   */
  fun setHasError(hasError: Boolean) {
    this.hasError = hasError
  }

  override fun onCreateDrawableState(extraSpace: Int): IntArray {
    val drawableState = super.onCreateDrawableState(extraSpace + 1)
    if (hasError) {
      mergeDrawableStates(drawableState, intArrayOf(R.attr.state_error))
    }
    return drawableState
  }

  override fun onTextContextMenuItem(id: Int): Boolean =
    !isCopyPasteAction(id) && super.onTextContextMenuItem(id)
}
