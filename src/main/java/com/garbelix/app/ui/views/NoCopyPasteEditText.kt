/*
 * Edit texts lose copy, cut, paste and select-all in two ways: disableCopyPaste removes the long
 * press and both action menus, and onTextContextMenuItem refuses those actions if they arrive by
 * another route. NoCopyPasteTextInputEditText shares these helpers.
 */
package com.garbelix.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText

/**
 * An edit text that offers no copy, cut or paste: long press starts no selection, and the
 * selection and insertion menus never open.
 */
class NoCopyPasteEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

  init {
    disableCopyPaste()
  }

  /**
   * A blocked id returns false without reaching super, so the action is never carried out; every
   * other id gets the normal handling.
   */
  override fun onTextContextMenuItem(id: Int): Boolean =
    !isCopyPasteAction(id) && super.onTextContextMenuItem(id)
}

/**
 * Returning false from onCreateActionMode stops the action mode before it shows, so no menu
 * appears. The callback keeps no state, so one instance serves every field.
 */
private val noActionModeCallback = object : ActionMode.Callback {
  override fun onCreateActionMode(mode: ActionMode, menu: Menu) = false
  override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false
  override fun onActionItemClicked(mode: ActionMode, item: MenuItem) = false
  override fun onDestroyActionMode(mode: ActionMode) {}
}

internal fun EditText.disableCopyPaste() {
  isLongClickable = false
  customSelectionActionModeCallback = noActionModeCallback
  customInsertionActionModeCallback = noActionModeCallback
}

/**
 * Select all is refused along with the three clipboard actions and paste as plain text.
 */
internal fun isCopyPasteAction(id: Int): Boolean =
  id == android.R.id.copy || id == android.R.id.cut || id == android.R.id.paste ||
    id == android.R.id.pasteAsPlainText || id == android.R.id.selectAll
