/*
 * Declares the one hook Hilt calls to inject a Chart3DTabsFragment's members.
 */
package com.garbelix.app.ui.logged_in.charts.chartScreenshots;

public interface Chart3DTabsFragment_GeneratedInjector {
  void injectChart3DTabsFragment(Chart3DTabsFragment chart3DTabsFragment);
}
