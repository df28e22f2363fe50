/*
 * Builds EconomicCalendarViewModel instances for Dagger from two stored providers, one for
 * MarketingManager and one for ApplicationSettingsManager. get() asks each provider for a value
 * and passes both to newInstance, which only calls the constructor. create() only wraps the
 * providers.
 */
package com.garbelix.app.ui.logged_in.economic_calendar;

import com.garbelix.app.managers.ApplicationSettingsManager;
import com.garbelix.app.managers.MarketingManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EconomicCalendarViewModel_Factory implements Factory<EconomicCalendarViewModel> {
  private final Provider<MarketingManager> marketingManagerProvider;

  private final Provider<ApplicationSettingsManager> applicationSettingsManagerProvider;

  public EconomicCalendarViewModel_Factory(Provider<MarketingManager> marketingManagerProvider,
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider) {
    this.marketingManagerProvider = marketingManagerProvider;
    this.applicationSettingsManagerProvider = applicationSettingsManagerProvider;
  }

  @Override
  public EconomicCalendarViewModel get() {
    // Providers are read on every call, in the constructor's parameter order. Whether a dependency
    // is shared depends on the provider passed in.
    return newInstance(marketingManagerProvider.get(), applicationSettingsManagerProvider.get());
  }

  public static EconomicCalendarViewModel_Factory create(
      Provider<MarketingManager> marketingManagerProvider,
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider) {
    return new EconomicCalendarViewModel_Factory(marketingManagerProvider, applicationSettingsManagerProvider);
  }

  /**
   * Lets a caller that already holds both managers build the view model without any providers.
   */
  public static EconomicCalendarViewModel newInstance(MarketingManager marketingManager,
      ApplicationSettingsManager applicationSettingsManager) {
    return new EconomicCalendarViewModel(marketingManager, applicationSettingsManager);
  }
}
