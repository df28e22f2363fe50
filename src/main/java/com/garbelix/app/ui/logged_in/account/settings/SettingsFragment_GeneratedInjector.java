/*
 * Declares the method a Hilt component implements to inject a SettingsFragment.
 */
package com.garbelix.app.ui.logged_in.account.settings;

public interface SettingsFragment_GeneratedInjector {
  void injectSettingsFragment(SettingsFragment settingsFragment);
}
