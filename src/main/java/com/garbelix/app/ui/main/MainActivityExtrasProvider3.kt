/*
 * Acts as a creation-extras supplier: it returns the given producer's extras, or, when no producer
 * was passed, the activity's default creation extras.
 */
package com.garbelix.app.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class MainActivityExtrasProvider3(
  private val extrasProducer: (() -> CreationExtras)?,
  private val thisViewModels: ComponentActivity,
) : () -> CreationExtras {
  override operator fun invoke(): CreationExtras = extrasProducer?.invoke() ?:
      thisViewModels.defaultViewModelCreationExtras
}
