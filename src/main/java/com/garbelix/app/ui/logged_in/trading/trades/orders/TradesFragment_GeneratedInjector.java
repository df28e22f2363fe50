/*
 * Declares the hook through which TradesFragment receives its injected dependencies.
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders;

public interface TradesFragment_GeneratedInjector {
  void injectTradesFragment(TradesFragment tradesFragment);
}
