/*
 * Declares the call Hilt_MainActivity makes on its component to inject a MainActivity.
 */
package com.garbelix.app.ui.main;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
