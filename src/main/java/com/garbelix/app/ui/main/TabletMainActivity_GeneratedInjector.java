/*
 * Declares the call Hilt_TabletMainActivity makes on its component to inject a TabletMainActivity.
 */
package com.garbelix.app.ui.main;

public interface TabletMainActivity_GeneratedInjector {
  void injectTabletMainActivity(TabletMainActivity tabletMainActivity);
}
