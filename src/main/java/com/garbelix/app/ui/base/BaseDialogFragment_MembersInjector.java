/*
 * Sets the navigation and dialog navigation managers on a BaseDialogFragment from providers held
 * since construction. injectMembers reads the navigation provider first and the dialog navigation
 * provider second, which is the reverse of the fragment injectors' order. Each value goes through
 * a static setter that writes the field directly, so those fields need package or wider
 * visibility.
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
public final class BaseDialogFragment_MembersInjector implements MembersInjector<BaseDialogFragment> {
  private final Provider<NavigationManager> navigationManagerProvider;

  private final Provider<DialogNavigationManager> dialogNavigationManagerProvider;

  public BaseDialogFragment_MembersInjector(Provider<NavigationManager> navigationManagerProvider,
      Provider<DialogNavigationManager> dialogNavigationManagerProvider) {
    this.navigationManagerProvider = navigationManagerProvider;
    this.dialogNavigationManagerProvider = dialogNavigationManagerProvider;
  }

  // Each call creates a separate injector around the given providers.
  public static MembersInjector<BaseDialogFragment> create(
      Provider<NavigationManager> navigationManagerProvider,
      Provider<DialogNavigationManager> dialogNavigationManagerProvider) {
    return new BaseDialogFragment_MembersInjector(navigationManagerProvider, dialogNavigationManagerProvider);
  }

  @Override
  public void injectMembers(BaseDialogFragment instance) {
    // A failure in the dialog navigation provider leaves navigationManager already set on the
    // fragment.
    injectNavigationManager(instance, navigationManagerProvider.get());
    injectDialogNavigationManager(instance, dialogNavigationManagerProvider.get());
  }

  // The setters overwrite existing values and do no null checks.
  public static void injectNavigationManager(BaseDialogFragment instance,
      NavigationManager navigationManager) {
    instance.navigationManager = navigationManager;
  }

  public static void injectDialogNavigationManager(BaseDialogFragment instance,
      DialogNavigationManager dialogNavigationManager) {
    instance.dialogNavigationManager = dialogNavigationManager;
  }
}
