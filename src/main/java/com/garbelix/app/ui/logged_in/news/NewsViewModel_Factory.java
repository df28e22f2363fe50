/*
 * Builds NewsViewModel instances for Dagger from a stored NewsManager provider. Each get() asks
 * the provider for a manager and passes it to the constructor, so every call yields a new view
 * model.
 */
package com.garbelix.app.ui.logged_in.news;

import com.garbelix.app.managers.NewsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NewsViewModel_Factory implements Factory<NewsViewModel> {
  private final Provider<NewsManager> newsManagerProvider;

  public NewsViewModel_Factory(Provider<NewsManager> newsManagerProvider) {
    this.newsManagerProvider = newsManagerProvider;
  }

  @Override
  public NewsViewModel get() {
    return newInstance(newsManagerProvider.get());
  }

  public static NewsViewModel_Factory create(Provider<NewsManager> newsManagerProvider) {
    return new NewsViewModel_Factory(newsManagerProvider);
  }

  /**
   * Static path for callers that already hold the manager and need no provider.
   */
  public static NewsViewModel newInstance(NewsManager newsManager) {
    return new NewsViewModel(newsManager);
  }
}
