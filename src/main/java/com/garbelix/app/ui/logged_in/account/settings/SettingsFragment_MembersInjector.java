/*
 * Fills a SettingsFragment's injected fields from three providers. injectMembers pulls one value
 * from each provider on every call. It hands the dialog and navigation managers to
 * BaseFragment_MembersInjector's static setters, then sets the biometric manager through the
 * static helper below. The static create and injectBiometricAuthenticationManager let callers
 * build the injector, or set that one field, without an existing injector.
 */
package com.garbelix.app.ui.logged_in.account.settings;

import com.garbelix.app.managers.BiometricAuthenticationManager;
import com.garbelix.app.managers.DialogNavigationManager;
import com.garbelix.app.managers.NavigationManager;
import com.garbelix.app.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<DialogNavigationManager> dialogNavigationManagerProvider;

  private final Provider<NavigationManager> navigationManagerProvider;

  private final Provider<BiometricAuthenticationManager> biometricAuthenticationManagerProvider;

  public SettingsFragment_MembersInjector(
      Provider<DialogNavigationManager> dialogNavigationManagerProvider,
      Provider<NavigationManager> navigationManagerProvider,
      Provider<BiometricAuthenticationManager> biometricAuthenticationManagerProvider) {
    this.dialogNavigationManagerProvider = dialogNavigationManagerProvider;
    this.navigationManagerProvider = navigationManagerProvider;
    this.biometricAuthenticationManagerProvider = biometricAuthenticationManagerProvider;
  }

  /**
   * Static equivalent of the constructor. The providers are stored, not called, so nothing is
   * resolved until injectMembers runs.
   */
  public static MembersInjector<SettingsFragment> create(
      Provider<DialogNavigationManager> dialogNavigationManagerProvider,
      Provider<NavigationManager> navigationManagerProvider,
      Provider<BiometricAuthenticationManager> biometricAuthenticationManagerProvider) {
    return new SettingsFragment_MembersInjector(dialogNavigationManagerProvider, navigationManagerProvider, biometricAuthenticationManagerProvider);
  }

  @Override
  public void injectMembers(SettingsFragment instance) {
    // The base-class fields are set through the parent injector before the subclass field. Each
    // provider is asked once per call; whether the object it returns is shared depends on how that
    // provider was bound.
    BaseFragment_MembersInjector.injectDialogNavigationManager(instance, dialogNavigationManagerProvider.get());
    BaseFragment_MembersInjector.injectNavigationManager(instance, navigationManagerProvider.get());
    injectBiometricAuthenticationManager(instance, biometricAuthenticationManagerProvider.get());
  }

  public static void injectBiometricAuthenticationManager(SettingsFragment instance,
      BiometricAuthenticationManager biometricAuthenticationManager) {
    // Writes the field directly, so SettingsFragment.biometricAuthenticationManager must be
    // reachable from this package; no null check is made.
    instance.biometricAuthenticationManager = biometricAuthenticationManager;
  }
}
