/*
 * Declares the method Hilt calls to inject the dependencies of an EconomicCalendarWebViewFragment.
 */
package com.garbelix.app.ui.logged_in.economic_calendar;

public interface EconomicCalendarWebViewFragment_GeneratedInjector {
  void injectEconomicCalendarWebViewFragment(
      EconomicCalendarWebViewFragment economicCalendarWebViewFragment);
}
