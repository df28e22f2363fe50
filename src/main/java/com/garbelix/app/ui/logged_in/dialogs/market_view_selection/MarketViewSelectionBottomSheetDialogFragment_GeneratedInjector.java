/*
 * Declares the one method through which the dependency graph injects members into a
 * MarketViewSelectionBottomSheetDialogFragment.
 */
package com.garbelix.app.ui.logged_in.dialogs.market_view_selection;

public interface MarketViewSelectionBottomSheetDialogFragment_GeneratedInjector {
  void injectMarketViewSelectionBottomSheetDialogFragment(
      MarketViewSelectionBottomSheetDialogFragment marketViewSelectionBottomSheetDialogFragment);
}
