/*
 * Declares the single method by which an injector fills SettingsOrderDataInputFragment's
 * dependencies.
 */
package com.garbelix.app.ui.logged_in.account.settings.order_data_input;

public interface SettingsOrderDataInputFragment_GeneratedInjector {
  void injectSettingsOrderDataInputFragment(
      SettingsOrderDataInputFragment settingsOrderDataInputFragment);
}
