/*
 * Declares the one method a component implements to inject a ClosePositionOrdersFragment.
 */
package com.garbelix.app.ui.logged_in.trading.trades.close;

public interface ClosePositionOrdersFragment_GeneratedInjector {
  void injectClosePositionOrdersFragment(ClosePositionOrdersFragment closePositionOrdersFragment);
}
