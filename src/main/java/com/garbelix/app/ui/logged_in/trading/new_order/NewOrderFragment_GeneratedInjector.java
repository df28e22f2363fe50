/*
 * Declares the one method a component implements to inject a NewOrderFragment.
 */
package com.garbelix.app.ui.logged_in.trading.new_order;

public interface NewOrderFragment_GeneratedInjector {
  void injectNewOrderFragment(NewOrderFragment newOrderFragment);
}
