/*
 * Declares the single method an injector uses to supply SettingsNotificationsFragment's
 * dependencies.
 */
package com.garbelix.app.ui.logged_in.account.settings.notifications;

public interface SettingsNotificationsFragment_GeneratedInjector {
  void injectSettingsNotificationsFragment(
      SettingsNotificationsFragment settingsNotificationsFragment);
}
