package com.garbelix.app.ui.logged_in.trading.trades.close;

public final class NetAllPositionOrdersViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  /**
   * This typed field keeps the view model class referenced, so shrinking does not drop it.
   */
  @SuppressWarnings("unused")
  static NetAllPositionOrdersViewModel keepFieldType;

  /** Fully qualified name of the ViewModel used as the lazy map key. */
  public static String lazyClassKeyName = "com.garbelix.app.ui.logged_in.trading.trades.close.NetAllPositionOrdersViewModel";
}
