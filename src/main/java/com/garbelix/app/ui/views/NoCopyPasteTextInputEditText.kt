package com.garbelix.app.ui.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText

/**
 * The text input edit text of TypedEditText, with no copy, cut or paste (see NoCopyPasteEditText).
 */
class NoCopyPasteTextInputEditText(context: Context, attrs: AttributeSet?) :
  TextInputEditText(context, attrs) {

  init {
    disableCopyPaste()
  }

  override fun onTextContextMenuItem(id: Int): Boolean =
    !isCopyPasteAction(id) && super.onTextContextMenuItem(id)
}
