/*
 * Supplies the activity's default ViewModelProvider.Factory, reading it from the activity each
 * time it is invoked rather than once at construction.
 */
package com.garbelix.app.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class MainActivityFactoryProvider7(
  private val thisViewModels: ComponentActivity,
) : () -> ViewModelProvider.Factory {
  override operator fun invoke(): ViewModelProvider.Factory = thisViewModels.defaultViewModelProviderFactory
}
