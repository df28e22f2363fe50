/*
 * Declares the member-injection entry point Hilt uses to fill ModifyOrderFragment's injected
 * fields.
 */
package com.garbelix.app.ui.logged_in.trading.trades.modify;

public interface ModifyOrderFragment_GeneratedInjector {
  void injectModifyOrderFragment(ModifyOrderFragment modifyOrderFragment);
}
