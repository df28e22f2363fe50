/*
 * Declares one method that takes a CreateModifyPriceAlertFragment to inject and returns nothing.
 */
package com.garbelix.app.ui.logged_in.dialogs.create_price_alert;

public interface CreateModifyPriceAlertFragment_GeneratedInjector {
  void injectCreateModifyPriceAlertFragment(CreateModifyPriceAlertFragment createModifyPriceAlertFragment);
}
