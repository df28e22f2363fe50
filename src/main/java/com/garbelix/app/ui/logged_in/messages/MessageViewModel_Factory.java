/*
 * Builds MessageViewModel instances for Dagger from two stored providers, one for IterableManager
 * and one for ApplicationSettingsManager. Each get() asks both providers for a value and passes
 * them to the constructor, so every call constructs a new view model. Whether the managers
 * themselves are shared depends on how their providers were bound.
 */
package com.garbelix.app.ui.logged_in.messages;

import com.garbelix.app.managers.ApplicationSettingsManager;
import com.garbelix.app.managers.IterableManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MessageViewModel_Factory implements Factory<MessageViewModel> {
  private final Provider<IterableManager> iterableManagerProvider;

  private final Provider<ApplicationSettingsManager> applicationSettingsManagerProvider;

  public MessageViewModel_Factory(Provider<IterableManager> iterableManagerProvider,
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider) {
    this.iterableManagerProvider = iterableManagerProvider;
    this.applicationSettingsManagerProvider = applicationSettingsManagerProvider;
  }

  @Override
  public MessageViewModel get() {
    // Argument order must match the MessageViewModel constructor: the iterable manager first, then
    // the settings manager.
    return newInstance(iterableManagerProvider.get(), applicationSettingsManagerProvider.get());
  }

  public static MessageViewModel_Factory create(
      Provider<IterableManager> iterableManagerProvider,
      Provider<ApplicationSettingsManager> applicationSettingsManagerProvider) {
    return new MessageViewModel_Factory(iterableManagerProvider, applicationSettingsManagerProvider);
  }

  /**
   * Static path for callers that already hold both managers and need no providers.
   */
  public static MessageViewModel newInstance(IterableManager iterableManager,
      ApplicationSettingsManager applicationSettingsManager) {
    return new MessageViewModel(iterableManager, applicationSettingsManager);
  }
}
