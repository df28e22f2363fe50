/*
 * Fills four fields of a BaseActivity from providers captured at construction: navigation, dialog
 * navigation, update checking and biometric authentication managers. injectMembers reads each
 * provider once per call and assigns the value through the matching static inject method, in that
 * order. The static methods write straight to the activity's fields, so those fields must be
 * visible from this package and cannot be private. The same providers serve every activity passed
 * to this injector.
 */
package com.garbelix.app.ui.base;

import com.garbelix.app.managers.BiometricAuthenticationManager;
import com.garbelix.app.managers.CheckForUpdateManager;
import com.garbelix.app.managers.DialogNavigationManager;
import com.garbelix.app.managers.NavigationManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  // The providers are kept rather than their values, so each injectMembers call asks them again
  // and may hand different activities different instances.
  private final Provider<NavigationManager> navigationManagerProvider;

  private final Provider<DialogNavigationManager> dialogNavigationManagerProvider;

  private final Provider<CheckForUpdateManager> checkForUpdateManagerProvider;

  private final Provider<BiometricAuthenticationManager> biometricAuthenticationManagerProvider;

  public BaseActivity_MembersInjector(Provider<NavigationManager> navigationManagerProvider,
      Provider<DialogNavigationManager> dialogNavigationManagerProvider,
      Provider<CheckForUpdateManager> checkForUpdateManagerProvider,
      Provider<BiometricAuthenticationManager> biometricAuthenticationManagerProvider) {
    this.navigationManagerProvider = navigationManagerProvider;
    this.dialogNavigationManagerProvider = dialogNavigationManagerProvider;
    this.checkForUpdateManagerProvider = checkForUpdateManagerProvider;
    this.biometricAuthenticationManagerProvider = biometricAuthenticationManagerProvider;
  }

  // Returns the MembersInjector interface type, so callers rely only on injectMembers and not on
  // this class.
  public static MembersInjector<BaseActivity> create(
      Provider<NavigationManager> navigationManagerProvider,
      Provider<DialogNavigationManager> dialogNavigationManagerProvider,
      Provider<CheckForUpdateManager> checkForUpdateManagerProvider,
      Provider<BiometricAuthenticationManager> biometricAuthenticationManagerProvider) {
    return new BaseActivity_MembersInjector(navigationManagerProvider, dialogNavigationManagerProvider, checkForUpdateManagerProvider, biometricAuthenticationManagerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Each provider is read just before its own assignment. If a provider throws, the fields set
    // earlier stay set and the later ones stay unset.
    injectNavigationManager(instance, navigationManagerProvider.get());
    injectDialogNavigationManager(instance, dialogNavigationManagerProvider.get());
    injectCheckForUpdateManager(instance, checkForUpdateManagerProvider.get());
    injectBiometricAuthenticationManager(instance, biometricAuthenticationManagerProvider.get());
  }

  // Each static setter overwrites whatever the field already holds and passes null through without
  // a check. Calling it again replaces the earlier manager.
  public static void injectNavigationManager(BaseActivity instance,
      NavigationManager navigationManager) {
    instance.navigationManager = navigationManager;
  }

  public static void injectDialogNavigationManager(BaseActivity instance,
      DialogNavigationManager dialogNavigationManager) {
    instance.dialogNavigationManager = dialogNavigationManager;
  }

  public static void injectCheckForUpdateManager(BaseActivity instance,
      CheckForUpdateManager checkForUpdateManager) {
    instance.checkForUpdateManager = checkForUpdateManager;
  }

  public static void injectBiometricAuthenticationManager(BaseActivity instance,
      BiometricAuthenticationManager biometricAuthenticationManager) {
    instance.biometricAuthenticationManager = biometricAuthenticationManager;
  }
}
