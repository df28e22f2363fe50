/*
 * Declares the method a Dagger component implements to inject an AddInstrumentsFragment.
 */
package com.garbelix.app.ui.logged_in.instruments;

public interface AddInstrumentsFragment_GeneratedInjector {
  void injectAddInstrumentsFragment(AddInstrumentsFragment addInstrumentsFragment);
}
