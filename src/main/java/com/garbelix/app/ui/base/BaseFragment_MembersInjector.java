/*
 * Assigns the dialog navigation and navigation managers to a BaseFragment from two providers kept
 * since construction. injectMembers calls each provider once per invocation, dialog navigation
 * first, and stores the values through static setters that write the fragment's fields directly.
 * The fields must therefore be reachable from this package. Repeated injection replaces the
 * earlier values.
 */
package com.garbelix.app.ui.base;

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
public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<DialogNavigationManager> dialogNavigationManagerProvider;

  private final Provider<NavigationManager> navigationManagerProvider;

  public BaseFragment_MembersInjector(
      Provider<DialogNavigationManager> dialogNavigationManagerProvider,
      Provider<NavigationManager> navigationManagerProvider) {
    this.dialogNavigationManagerProvider = dialogNavigationManagerProvider;
    this.navigationManagerProvider = navigationManagerProvider;
  }

  public static MembersInjector<BaseFragment> create(
      Provider<DialogNavigationManager> dialogNavigationManagerProvider,
      Provider<NavigationManager> navigationManagerProvider) {
    return new BaseFragment_MembersInjector(dialogNavigationManagerProvider, navigationManagerProvider);
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // If the second provider throws, dialogNavigationManager is already assigned and
    // navigationManager keeps its previous value.
    injectDialogNavigationManager(instance, dialogNavigationManagerProvider.get());
    injectNavigationManager(instance, navigationManagerProvider.get());
  }

  // Writes the value without checks, so null is stored as given.
  public static void injectDialogNavigationManager(BaseFragment instance,
      DialogNavigationManager dialogNavigationManager) {
    instance.dialogNavigationManager = dialogNavigationManager;
  }

  public static void injectNavigationManager(BaseFragment instance,
      NavigationManager navigationManager) {
    instance.navigationManager = navigationManager;
  }
}
