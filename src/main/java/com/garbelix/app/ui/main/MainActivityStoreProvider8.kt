/*
 * Supplies the activity's ViewModelStore, reading it from the activity when invoked, not when the
 * object is built.
 */
package com.garbelix.app.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class MainActivityStoreProvider8(
  private val thisViewModels: ComponentActivity,
) : () -> ViewModelStore {
  override operator fun invoke(): ViewModelStore = thisViewModels.viewModelStore
}
