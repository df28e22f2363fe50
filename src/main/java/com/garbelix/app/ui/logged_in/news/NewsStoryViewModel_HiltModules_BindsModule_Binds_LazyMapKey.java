/*
 * Holds NewsStoryViewModel's qualified name as the lazy key of its BindsModule map entry.
 */
package com.garbelix.app.ui.logged_in.news;

public final class NewsStoryViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  public static String lazyClassKeyName =
      "com.garbelix.app.ui.logged_in.news.NewsStoryViewModel";

  static NewsStoryViewModel keepFieldType;
}
