/*
 * Builds MessagesViewModel instances for Dagger from a stored IterableManager provider. Each get()
 * asks the provider for a manager and passes it to the constructor, so every call yields a new
 * view model.
 */
package com.garbelix.app.ui.logged_in.messages;

import com.garbelix.app.managers.IterableManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class MessagesViewModel_Factory implements Factory<MessagesViewModel> {
  private final Provider<IterableManager> iterableManagerProvider;

  public MessagesViewModel_Factory(Provider<IterableManager> iterableManagerProvider) {
    this.iterableManagerProvider = iterableManagerProvider;
  }

  @Override
  public MessagesViewModel get() {
    return newInstance(iterableManagerProvider.get());
  }

  public static MessagesViewModel_Factory create(
      Provider<IterableManager> iterableManagerProvider) {
    return new MessagesViewModel_Factory(iterableManagerProvider);
  }

  /**
   * Static path for callers that already hold the manager and need no provider.
   */
  public static MessagesViewModel newInstance(IterableManager iterableManager) {
    return new MessagesViewModel(iterableManager);
  }
}
