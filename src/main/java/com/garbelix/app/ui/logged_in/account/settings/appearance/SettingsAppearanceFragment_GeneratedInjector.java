/*
 * Declares the method a Hilt component implements to inject a SettingsAppearanceFragment.
 */
package com.garbelix.app.ui.logged_in.account.settings.appearance;

public interface SettingsAppearanceFragment_GeneratedInjector {
  void injectSettingsAppearanceFragment(SettingsAppearanceFragment settingsAppearanceFragment);
}
