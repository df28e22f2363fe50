/*
 * Builds NewsStoryViewModel instances for Dagger from a stored NewsManager provider. Each get()
 * asks the provider for a manager and passes it to the constructor, so every call yields a new
 * view model.
 */
package com.garbelix.app.ui.logged_in.news;

import com.garbelix.app.managers.NewsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NewsStoryViewModel_Factory implements Factory<NewsStoryViewModel> {
  private final Provider<NewsManager> newsManagerProvider;

  public NewsStoryViewModel_Factory(Provider<NewsManager> newsManagerProvider) {
    this.newsManagerProvider = newsManagerProvider;
  }

  @Override
  public NewsStoryViewModel get() {
    return newInstance(newsManagerProvider.get());
  }

  public static NewsStoryViewModel_Factory create(Provider<NewsManager> newsManagerProvider) {
    return new NewsStoryViewModel_Factory(newsManagerProvider);
  }

  /**
   * Static path for callers that already hold the manager and need no provider.
   */
  public static NewsStoryViewModel newInstance(NewsManager newsManager) {
    return new NewsStoryViewModel(newsManager);
  }
}
