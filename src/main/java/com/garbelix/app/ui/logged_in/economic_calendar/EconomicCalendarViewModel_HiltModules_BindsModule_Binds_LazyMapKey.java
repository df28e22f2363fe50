/*
 * Holds the class name string that serves as the lazy map key for the BindsModule binding of
 * EconomicCalendarViewModel.
 */
package com.garbelix.app.ui.logged_in.economic_calendar;

public final class EconomicCalendarViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static EconomicCalendarViewModel keepFieldType;

  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.economic_calendar.EconomicCalendarViewModel";
}
