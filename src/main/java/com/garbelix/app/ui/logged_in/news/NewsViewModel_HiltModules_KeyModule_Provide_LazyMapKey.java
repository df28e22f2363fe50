/*
 * Holds NewsViewModel's qualified name as the lazy key of its KeyModule key-set entry.
 */
package com.garbelix.app.ui.logged_in.news;

public final class NewsViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.news.NewsViewModel";

  static NewsViewModel keepFieldType;
}
