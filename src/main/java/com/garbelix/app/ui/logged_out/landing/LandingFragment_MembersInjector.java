/*
 * Fills a LandingFragment's injectable fields from Dagger providers. injectMembers first sets the
 * two navigation managers through the base fragment's injector, then sets the
 * ApplicationSettingsManager field that LandingFragment adds. Each injection calls every
 * provider's get() once.
 */
package com.garbelix.app.ui.logged_out.landing;

import com.garbelix.app.managers.ApplicationSettingsManager;
import com.garbelix.app.managers.DialogNavigationManager;
import com.garbelix.app.managers.NavigationManager;
import com.garbelix.app.ui.base.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LandingFragment_MembersInjector implements MembersInjector<LandingFragment> {
  private final Provider<DialogNavigationManager> dialogNavigationManagerProvider;

  private final Provider<NavigationManager> navigationManagerProvider;

  private final Provider<ApplicationSettingsManager> applicationSettingsManagerProvider;

  public LandingFragment_MembersInjector(
      Provider<DialogNavigationManager> dialogNavigationManagerProvider,
      Provider<NavigationManager> navigationManagerProvider,
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider) {
    this.dialogNavigationManagerProvider = dialogNavigationManagerProvider;
    this.navigationManagerProvider = navigationManagerProvider;
    this.applicationSettingsManagerProvider = applicationSettingsManagerProvider;
  }

  /**
   * Returns a new injector on each call that keeps the provider references, not resolved values,
   * so nothing is resolved until injectMembers runs.
   */
  public static MembersInjector<LandingFragment> create(
      Provider<DialogNavigationManager> dialogNavigationManagerProvider,
      Provider<NavigationManager> navigationManagerProvider,
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider) {
    return new LandingFragment_MembersInjector(dialogNavigationManagerProvider, navigationManagerProvider, applicationSettingsManagerProvider);
  }

  @Override
  public void injectMembers(LandingFragment instance) {
    // Fields declared on the base fragment are written by its own injector's static helpers, so
    // this class writes only the one field LandingFragment declares itself.
    BaseFragment_MembersInjector.injectDialogNavigationManager(instance, dialogNavigationManagerProvider.get());
    BaseFragment_MembersInjector.injectNavigationManager(instance, navigationManagerProvider.get());
    injectApplicationSettingsManager(instance, applicationSettingsManagerProvider.get());
  }

  /**
   * Assigns the field directly, so the field must be visible from this package. The argument is
   * stored as given, without any check.
   */
  public static void injectApplicationSettingsManager(LandingFragment instance,
      ApplicationSettingsManager applicationSettingsManager) {
    instance.applicationSettingsManager = applicationSettingsManager;
  }
}
