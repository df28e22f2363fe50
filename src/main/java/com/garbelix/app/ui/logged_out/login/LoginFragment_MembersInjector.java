/*
 * Fills a LoginFragment's injectable fields from Dagger providers. injectMembers first sets the
 * dialog and screen navigation managers through the base fragment's injector, then sets the
 * BiometricAuthenticationManager field that LoginFragment adds. Each injection calls every
 * provider's get() once.
 */
package com.garbelix.app.ui.logged_out.login;

import com.garbelix.app.managers.BiometricAuthenticationManager;
import com.garbelix.app.managers.DialogNavigationManager;
import com.garbelix.app.managers.NavigationManager;
import com.garbelix.app.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LoginFragment_MembersInjector implements MembersInjector<LoginFragment> {
  private final Provider<DialogNavigationManager> dialogNavigationManagerProvider;

  private final Provider<NavigationManager> navigationManagerProvider;

  private final Provider<BiometricAuthenticationManager> biometricAuthenticationManagerProvider;

  public LoginFragment_MembersInjector(
      Provider<DialogNavigationManager> dialogNavigationManagerProvider,
      Provider<NavigationManager> navigationManagerProvider,
      Provider<BiometricAuthenticationManager> biometricAuthenticationManagerProvider) {
    this.dialogNavigationManagerProvider = dialogNavigationManagerProvider;
    this.navigationManagerProvider = navigationManagerProvider;
    this.biometricAuthenticationManagerProvider = biometricAuthenticationManagerProvider;
  }

  /**
   * Returns a new injector on each call that holds the provider references. No dependency is
   * resolved until injectMembers runs.
   */
  public static MembersInjector<LoginFragment> create(
      Provider<DialogNavigationManager> dialogNavigationManagerProvider,
      Provider<NavigationManager> navigationManagerProvider,
      Provider<BiometricAuthenticationManager> biometricAuthenticationManagerProvider) {
    return new LoginFragment_MembersInjector(dialogNavigationManagerProvider, navigationManagerProvider, biometricAuthenticationManagerProvider);
  }

  @Override
  public void injectMembers(LoginFragment instance) {
    // Fields declared on the base fragment are written by its own static helpers. This keeps this
    // class limited to the one field LoginFragment declares, so a change to the base fragment's
    // fields does not require edits here.
    BaseFragment_MembersInjector.injectDialogNavigationManager(instance, dialogNavigationManagerProvider.get());
    BaseFragment_MembersInjector.injectNavigationManager(instance, navigationManagerProvider.get());
    injectBiometricAuthenticationManager(instance, biometricAuthenticationManagerProvider.get());
  }

  /**
   * Assigns the field directly, so the field must be visible from this package. The argument is
   * stored as given, without any check, and this method can also be called on its own to set the
   * manager by hand.
   */
  public static void injectBiometricAuthenticationManager(LoginFragment instance,
      BiometricAuthenticationManager biometricAuthenticationManager) {
    instance.biometricAuthenticationManager = biometricAuthenticationManager;
  }
}
