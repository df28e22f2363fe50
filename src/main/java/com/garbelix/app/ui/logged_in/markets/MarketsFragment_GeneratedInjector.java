/*
 * Declares the method a Dagger component implements to inject a MarketsFragment.
 */
package com.garbelix.app.ui.logged_in.markets;

public interface MarketsFragment_GeneratedInjector {
  void injectMarketsFragment(MarketsFragment marketsFragment);
}
