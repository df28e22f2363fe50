/*
 * Inflates the fragment_trades layout and collects its views into one object of final fields, so
 * callers reach each view through a field instead of looking it up by id. Both inflate overloads
 * end in bind. bind looks up every view under the given root, checks the required ones in a fixed
 * order, and passes all of them to the private constructor. Fourteen lookups have no null check,
 * so those fields can hold null when the layout lacks that view. The other fifty-seven views must
 * be present or bind throws, and the object holds only references into the caller's view tree.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.AutoScrollableHorizontalScrollView;
import com.garbelix.app.ui.views.ColorButton;
import com.garbelix.app.ui.views.FontTextView;
import com.garbelix.app.ui.views.SmoothRecyclerView;
import com.garbelix.app.ui.views.TimerView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.tabs.TabLayout;

/**
 * Every field is final and is set once in the constructor, so a binding never changes which views
 * it points to. To bind a fresh view tree, call inflate or bind again for a new instance.
 */
public final class FragmentTradesBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it receives to this type, so the layout root must be
   * a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ColorButton addNewPriceAlertColorButton;

  /**
   * barrier and barrier2 are looked up like any other view and are both required. barrier is the
   * second id checked, so it is reported whenever it is the first required view missing.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final HorizontalScrollView chipGroupContainerHorizontalScrollView;

  /**
   * Typed as plain View, so the lookup only checks that some view carries the id, whatever its
   * class.
   */
  @NonNull
  public final View clickToScrollHelperViewView;

  /**
   * Declared as AppCompatImageView, narrower than the ImageView fields, so a view at this id must
   * be that class or a subclass or the assignment in bind fails.
   */
  @NonNull
  public final AppCompatImageView closeImageView;

  @NonNull
  public final TimerView closeTimerView;

  @NonNull
  public final Chip customTimeFrameChip;

  @NonNull
  public final ColorButton emptyHistoryClearFilterColorButton;

  @NonNull
  public final ImageView emptyHistoryIconImageView;

  @NonNull
  public final FontTextView emptyHistoryTextTextView;

  @NonNull
  public final ImageView emptyPendingOrdersIconImageView;

  @NonNull
  public final FontTextView emptyPendingOrdersTextTextView;

  @NonNull
  public final ImageView emptyPositionOrdersIconImageView;

  @NonNull
  public final FontTextView emptyPositionOrdersTextTextView;

  @NonNull
  public final ImageView emptyPriceAlertsIconImageView;

  @NonNull
  public final FontTextView emptyPriceAlertsTextTextView;

  /**
   * Can be null because bind looks it up without a null check and stores whatever it finds. Test
   * before use.
   */
  @NonNull
  public final ConstraintLayout historySummaryAdditionalConstraintLayout;

  @NonNull
  public final FontTextView historySummaryCommissionLabelTextView;

  @NonNull
  public final FontTextView historySummaryCommissionValueTextView;

  @NonNull
  public final ConstraintLayout historySummaryContainerConstraintLayout;

  @NonNull
  public final FontTextView historySummaryDepositLabelTextView;

  @NonNull
  public final FontTextView historySummaryDepositValueTextView;

  /**
   * Can be null when the layout has no historySummaryDivider_View, for the same reason as the
   * optional field above.
   */
  @NonNull
  public final View historySummaryDividerView;

  @NonNull
  public final FontTextView historySummarySwapLabelTextView;

  @NonNull
  public final FontTextView historySummarySwapValueTextView;

  @NonNull
  public final FontTextView historySummaryTotalPNLLabelTextView;

  @NonNull
  public final FontTextView historySummaryTotalPNLValueTextView;

  @NonNull
  public final FontTextView historySummaryWithdrawalLabelTextView;

  @NonNull
  public final FontTextView historySummaryWithdrawalValueTextView;

  /**
   * Can be null when the layout has no historySummerDetailsContainer_ScrollView. It is a separate
   * field from positionSummerDetailsContainerScrollView, and each has its own id.
   */
  @NonNull
  public final AutoScrollableHorizontalScrollView historySummerDetailsContainerScrollView;

  @NonNull
  public final Chip isBalanceOperationsVisibleChip;

  @NonNull
  public final Chip isPendingOrdersVisibleChip;

  @NonNull
  public final Chip isPositionOrdersVisibleChip;

  @NonNull
  public final Chip last30DaysTimeFrameChip;

  @NonNull
  public final Chip last7DaysTimeFrameChip;

  /**
   * Required. The name is kept exactly as the id newItemsAvailableIconImageView_ImageView maps it.
   */
  @NonNull
  public final ImageView newItemsAvailableIconImageViewImageView;

  @NonNull
  public final ConstraintLayout newItemsAvailableMainContainerConstraintLayout;

  @NonNull
  public final FrameLayout newItemsAvailableTimerAndCloseFrameLayout;

  @NonNull
  public final FontTextView newItemsAvailableTitleTextView;

  @NonNull
  public final ColorButton newPendingOrderButtonColorButton;

  @NonNull
  public final ColorButton newPositionOrderButtonColorButton;

  /**
   * Can be null. It has its own id, positionSummarySwapLabel_TextView, and is a different field
   * from positionsSummarySwapLabelTextView below, so setting one does not affect the other.
   */
  @NonNull
  public final FontTextView positionSummarySwapLabelTextView;

  /**
   * Can be null when positionSummerDetailsContainer_ScrollView is absent.
   */
  @NonNull
  public final AutoScrollableHorizontalScrollView positionSummerDetailsContainerScrollView;

  /**
   * Can be null when positionsSummaryAdditional_ConstraintLayout is absent.
   */
  @NonNull
  public final ConstraintLayout positionsSummaryAdditionalConstraintLayout;

  @NonNull
  public final FontTextView positionsSummaryCommissionLabelTextView;

  @NonNull
  public final FontTextView positionsSummaryCommissionValueTextView;

  @NonNull
  public final ConstraintLayout positionsSummaryContainerConstraintLayout;

  /**
   * Can be null, like the history divider. tradesTabLayoutDividerView, by contrast, is required.
   */
  @NonNull
  public final View positionsSummaryDividerView;

  /**
   * Can be null, while the matching positionsSummarySwapValueTextView is required. A layout may
   * carry the value without the label.
   */
  @NonNull
  public final FontTextView positionsSummarySwapLabelTextView;

  @NonNull
  public final FontTextView positionsSummarySwapValueTextView;

  @NonNull
  public final FontTextView positionsSummaryTotalPNLLabelTextView;

  @NonNull
  public final FontTextView positionsSummaryTotalPNLValueTextView;

  /**
   * This field and the three after it can all be null. bind stores each of the four without
   * checking.
   */
  @NonNull
  public final ImageView showDetailsArrowImageView;

  @NonNull
  public final FontTextView showMoreLabelTextView;

  @NonNull
  public final ImageView showPositionsDetailsArrowImageView;

  @NonNull
  public final FontTextView showPositionsMoreLabelTextView;

  @NonNull
  public final Chip todayTimeFrameChip;

  @NonNull
  public final ConstraintLayout tradesHistoryContainerConstraintLayout;

  @NonNull
  public final SmoothRecyclerView tradesHistoryListSmoothRecyclerView;

  @NonNull
  public final TabLayout tradesOptionTabLayout;

  @NonNull
  public final ConstraintLayout tradesPendingOrdersContainerConstraintLayout;

  @NonNull
  public final SmoothRecyclerView tradesPendingOrdersListSmoothRecyclerView;

  @NonNull
  public final ConstraintLayout tradesPositionOrdersContainerConstraintLayout;

  @NonNull
  public final SmoothRecyclerView tradesPositionOrdersListSmoothRecyclerView;

  @NonNull
  public final ConstraintLayout tradesPriceAlertsContainerConstraintLayout;

  @NonNull
  public final SmoothRecyclerView tradesPriceAlertsListSmoothRecyclerView;

  @NonNull
  public final View tradesTabLayoutDividerView;

  /**
   * Can be null, like tradesTabletRightIconImageView. Both are stored as found, with no check.
   */
  @NonNull
  public final ImageView tradesTabletLeftIconImageView;

  @NonNull
  public final ImageView tradesTabletRightIconImageView;

  /**
   * Required, and the last view bind checks. It is only stored after every earlier required lookup
   * has succeeded.
   */
  @NonNull
  public final ChipGroup viewItemsChipGroup;

  /**
   * Only bind calls this constructor. It stores each argument unchanged and checks nothing, so the
   * required-versus-optional rule lives entirely in bind's null checks.
   */
  private FragmentTradesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorButton addNewPriceAlertColorButton, @NonNull Barrier barrier,
      @NonNull Barrier barrier2, @NonNull HorizontalScrollView chipGroupContainerHorizontalScrollView,
      @NonNull View clickToScrollHelperViewView, @NonNull AppCompatImageView closeImageView,
      @NonNull TimerView closeTimerView, @NonNull Chip customTimeFrameChip,
      @NonNull ColorButton emptyHistoryClearFilterColorButton,
      @NonNull ImageView emptyHistoryIconImageView, @NonNull FontTextView emptyHistoryTextTextView,
      @NonNull ImageView emptyPendingOrdersIconImageView,
      @NonNull FontTextView emptyPendingOrdersTextTextView,
      @NonNull ImageView emptyPositionOrdersIconImageView,
      @NonNull FontTextView emptyPositionOrdersTextTextView,
      @NonNull ImageView emptyPriceAlertsIconImageView,
      @NonNull FontTextView emptyPriceAlertsTextTextView,
      @NonNull ConstraintLayout historySummaryAdditionalConstraintLayout,
      @NonNull FontTextView historySummaryCommissionLabelTextView,
      @NonNull FontTextView historySummaryCommissionValueTextView,
      @NonNull ConstraintLayout historySummaryContainerConstraintLayout,
      @NonNull FontTextView historySummaryDepositLabelTextView,
      @NonNull FontTextView historySummaryDepositValueTextView,
      @NonNull View historySummaryDividerView, @NonNull FontTextView historySummarySwapLabelTextView,
      @NonNull FontTextView historySummarySwapValueTextView,
      @NonNull FontTextView historySummaryTotalPNLLabelTextView,
      @NonNull FontTextView historySummaryTotalPNLValueTextView,
      @NonNull FontTextView historySummaryWithdrawalLabelTextView,
      @NonNull FontTextView historySummaryWithdrawalValueTextView,
      @NonNull AutoScrollableHorizontalScrollView historySummerDetailsContainerScrollView,
      @NonNull Chip isBalanceOperationsVisibleChip, @NonNull Chip isPendingOrdersVisibleChip,
      @NonNull Chip isPositionOrdersVisibleChip, @NonNull Chip last30DaysTimeFrameChip,
      @NonNull Chip last7DaysTimeFrameChip,
      @NonNull ImageView newItemsAvailableIconImageViewImageView,
      @NonNull ConstraintLayout newItemsAvailableMainContainerConstraintLayout,
      @NonNull FrameLayout newItemsAvailableTimerAndCloseFrameLayout,
      @NonNull FontTextView newItemsAvailableTitleTextView,
      @NonNull ColorButton newPendingOrderButtonColorButton,
      @NonNull ColorButton newPositionOrderButtonColorButton,
      @NonNull FontTextView positionSummarySwapLabelTextView,
      @NonNull AutoScrollableHorizontalScrollView positionSummerDetailsContainerScrollView,
      @NonNull ConstraintLayout positionsSummaryAdditionalConstraintLayout,
      @NonNull FontTextView positionsSummaryCommissionLabelTextView,
      @NonNull FontTextView positionsSummaryCommissionValueTextView,
      @NonNull ConstraintLayout positionsSummaryContainerConstraintLayout,
      @NonNull View positionsSummaryDividerView,
      @NonNull FontTextView positionsSummarySwapLabelTextView,
      @NonNull FontTextView positionsSummarySwapValueTextView,
      @NonNull FontTextView positionsSummaryTotalPNLLabelTextView,
      @NonNull FontTextView positionsSummaryTotalPNLValueTextView,
      @NonNull ImageView showDetailsArrowImageView, @NonNull FontTextView showMoreLabelTextView,
      @NonNull ImageView showPositionsDetailsArrowImageView,
      @NonNull FontTextView showPositionsMoreLabelTextView, @NonNull Chip todayTimeFrameChip,
      @NonNull ConstraintLayout tradesHistoryContainerConstraintLayout,
      @NonNull SmoothRecyclerView tradesHistoryListSmoothRecyclerView,
      @NonNull TabLayout tradesOptionTabLayout,
      @NonNull ConstraintLayout tradesPendingOrdersContainerConstraintLayout,
      @NonNull SmoothRecyclerView tradesPendingOrdersListSmoothRecyclerView,
      @NonNull ConstraintLayout tradesPositionOrdersContainerConstraintLayout,
      @NonNull SmoothRecyclerView tradesPositionOrdersListSmoothRecyclerView,
      @NonNull ConstraintLayout tradesPriceAlertsContainerConstraintLayout,
      @NonNull SmoothRecyclerView tradesPriceAlertsListSmoothRecyclerView,
      @NonNull View tradesTabLayoutDividerView, @NonNull ImageView tradesTabletLeftIconImageView,
      @NonNull ImageView tradesTabletRightIconImageView, @NonNull ChipGroup viewItemsChipGroup) {
    this.rootView = rootView;
    this.addNewPriceAlertColorButton = addNewPriceAlertColorButton;
    this.barrier = barrier;
    this.barrier2 = barrier2;
    this.chipGroupContainerHorizontalScrollView = chipGroupContainerHorizontalScrollView;
    this.clickToScrollHelperViewView = clickToScrollHelperViewView;
    this.closeImageView = closeImageView;
    this.closeTimerView = closeTimerView;
    this.customTimeFrameChip = customTimeFrameChip;
    this.emptyHistoryClearFilterColorButton = emptyHistoryClearFilterColorButton;
    this.emptyHistoryIconImageView = emptyHistoryIconImageView;
    this.emptyHistoryTextTextView = emptyHistoryTextTextView;
    this.emptyPendingOrdersIconImageView = emptyPendingOrdersIconImageView;
    this.emptyPendingOrdersTextTextView = emptyPendingOrdersTextTextView;
    this.emptyPositionOrdersIconImageView = emptyPositionOrdersIconImageView;
    this.emptyPositionOrdersTextTextView = emptyPositionOrdersTextTextView;
    this.emptyPriceAlertsIconImageView = emptyPriceAlertsIconImageView;
    this.emptyPriceAlertsTextTextView = emptyPriceAlertsTextTextView;
    this.historySummaryAdditionalConstraintLayout = historySummaryAdditionalConstraintLayout;
    this.historySummaryCommissionLabelTextView = historySummaryCommissionLabelTextView;
    this.historySummaryCommissionValueTextView = historySummaryCommissionValueTextView;
    this.historySummaryContainerConstraintLayout = historySummaryContainerConstraintLayout;
    this.historySummaryDepositLabelTextView = historySummaryDepositLabelTextView;
    this.historySummaryDepositValueTextView = historySummaryDepositValueTextView;
    this.historySummaryDividerView = historySummaryDividerView;
    this.historySummarySwapLabelTextView = historySummarySwapLabelTextView;
    this.historySummarySwapValueTextView = historySummarySwapValueTextView;
    this.historySummaryTotalPNLLabelTextView = historySummaryTotalPNLLabelTextView;
    this.historySummaryTotalPNLValueTextView = historySummaryTotalPNLValueTextView;
    this.historySummaryWithdrawalLabelTextView = historySummaryWithdrawalLabelTextView;
    this.historySummaryWithdrawalValueTextView = historySummaryWithdrawalValueTextView;
    this.historySummerDetailsContainerScrollView = historySummerDetailsContainerScrollView;
    this.isBalanceOperationsVisibleChip = isBalanceOperationsVisibleChip;
    this.isPendingOrdersVisibleChip = isPendingOrdersVisibleChip;
    this.isPositionOrdersVisibleChip = isPositionOrdersVisibleChip;
    this.last30DaysTimeFrameChip = last30DaysTimeFrameChip;
    this.last7DaysTimeFrameChip = last7DaysTimeFrameChip;
    this.newItemsAvailableIconImageViewImageView = newItemsAvailableIconImageViewImageView;
    this.newItemsAvailableMainContainerConstraintLayout = newItemsAvailableMainContainerConstraintLayout;
    this.newItemsAvailableTimerAndCloseFrameLayout = newItemsAvailableTimerAndCloseFrameLayout;
    this.newItemsAvailableTitleTextView = newItemsAvailableTitleTextView;
    this.newPendingOrderButtonColorButton = newPendingOrderButtonColorButton;
    this.newPositionOrderButtonColorButton = newPositionOrderButtonColorButton;
    this.positionSummarySwapLabelTextView = positionSummarySwapLabelTextView;
    this.positionSummerDetailsContainerScrollView = positionSummerDetailsContainerScrollView;
    this.positionsSummaryAdditionalConstraintLayout = positionsSummaryAdditionalConstraintLayout;
    this.positionsSummaryCommissionLabelTextView = positionsSummaryCommissionLabelTextView;
    this.positionsSummaryCommissionValueTextView = positionsSummaryCommissionValueTextView;
    this.positionsSummaryContainerConstraintLayout = positionsSummaryContainerConstraintLayout;
    this.positionsSummaryDividerView = positionsSummaryDividerView;
    this.positionsSummarySwapLabelTextView = positionsSummarySwapLabelTextView;
    this.positionsSummarySwapValueTextView = positionsSummarySwapValueTextView;
    this.positionsSummaryTotalPNLLabelTextView = positionsSummaryTotalPNLLabelTextView;
    this.positionsSummaryTotalPNLValueTextView = positionsSummaryTotalPNLValueTextView;
    this.showDetailsArrowImageView = showDetailsArrowImageView;
    this.showMoreLabelTextView = showMoreLabelTextView;
    this.showPositionsDetailsArrowImageView = showPositionsDetailsArrowImageView;
    this.showPositionsMoreLabelTextView = showPositionsMoreLabelTextView;
    this.todayTimeFrameChip = todayTimeFrameChip;
    this.tradesHistoryContainerConstraintLayout = tradesHistoryContainerConstraintLayout;
    this.tradesHistoryListSmoothRecyclerView = tradesHistoryListSmoothRecyclerView;
    this.tradesOptionTabLayout = tradesOptionTabLayout;
    this.tradesPendingOrdersContainerConstraintLayout = tradesPendingOrdersContainerConstraintLayout;
    this.tradesPendingOrdersListSmoothRecyclerView = tradesPendingOrdersListSmoothRecyclerView;
    this.tradesPositionOrdersContainerConstraintLayout = tradesPositionOrdersContainerConstraintLayout;
    this.tradesPositionOrdersListSmoothRecyclerView = tradesPositionOrdersListSmoothRecyclerView;
    this.tradesPriceAlertsContainerConstraintLayout = tradesPriceAlertsContainerConstraintLayout;
    this.tradesPriceAlertsListSmoothRecyclerView = tradesPriceAlertsListSmoothRecyclerView;
    this.tradesTabLayoutDividerView = tradesTabLayoutDividerView;
    this.tradesTabletLeftIconImageView = tradesTabletLeftIconImageView;
    this.tradesTabletRightIconImageView = tradesTabletRightIconImageView;
    this.viewItemsChipGroup = viewItemsChipGroup;
  }

  /**
   * Returns the same root instance bind received. Adding this view to or removing it from a
   * container shows or hides the whole layout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached. The caller must add getRoot() to a container itself.
   */
  @NonNull
  public static FragmentTradesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent,
   * parent.addView throws NullPointerException.
   */
  @NonNull
  public static FragmentTradesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always passed as false so inflate returns the layout root itself rather than the
    // parent, which bind needs. A non-null parent still supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_trades, parent, false);
    if (attachToParent) {
      // The view is added before bind runs. If bind then throws for a missing view, root stays
      // attached to parent.
      parent.addView(root);
    }
    // All view lookups and the required-view checks happen in bind.
    return bind(root);
  }

  /**
   * Works on any already-inflated view whose subtree carries these ids, not only on one from
   * inflate. Each lookup uses ViewBindings.findChildViewById, which returns null when no view
   * under rootView has the id.
   */
  @NonNull
  public static FragmentTradesBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below; optional views may stay null.
    int id;
    // The block is left only by the return at its end or by break missingId. The throw after it
    // therefore runs only when a required view was not found.
    missingId: {
      // Checks run in the ASCII order of the field names and stop at the first miss. If barrier
      // and viewItems_ChipGroup are both absent, for example, the message names only barrier.
      id = R.id.addNewPriceAlert_ColorButton;
      // The generic result is assigned to the declared type. A view of another class under this id
      // throws ClassCastException here instead of yielding null.
      ColorButton addNewPriceAlertColorButton = ViewBindings.findChildViewById(rootView, id);
      if (addNewPriceAlertColorButton == null) {
        break missingId;
      }

      // Required even though barrier2 follows it. Any single miss in the chain aborts the whole
      // bind.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.barrier2;
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
        break missingId;
      }

      // Typed HorizontalScrollView, so a subclass such as AutoScrollableHorizontalScrollView at
      // this id would also pass.
      id = R.id.chipGroupContainer_HorizontalScrollView;
      HorizontalScrollView chipGroupContainerHorizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupContainerHorizontalScrollView == null) {
        break missingId;
      }

      // Only presence matters, since the local is typed View and any view class fits.
      id = R.id.clickToScrollHelperView_View;
      View clickToScrollHelperViewView = ViewBindings.findChildViewById(rootView, id);
      if (clickToScrollHelperViewView == null) {
        break missingId;
      }

      // Here id is assigned before the lookup, as for every required view. After a break, id
      // therefore holds exactly the id that failed.
      id = R.id.close_ImageView;
      AppCompatImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      // Required. Its class must be TimerView or a subclass.
      id = R.id.close_TimerView;
      TimerView closeTimerView = ViewBindings.findChildViewById(rootView, id);
      if (closeTimerView == null) {
        break missingId;
      }

      // The first of four required time-frame chips. The others are last30Days, last7Days and
      // today, spread through the chain by name order.
      id = R.id.customTimeFrame_Chip;
      Chip customTimeFrameChip = ViewBindings.findChildViewById(rootView, id);
      if (customTimeFrameChip == null) {
        break missingId;
      }

      // The three empty-history views are checked one by one. If any one is missing, bind returns
      // no binding at all, never one with only some of them.
      id = R.id.emptyHistoryClearFilter_ColorButton;
      ColorButton emptyHistoryClearFilterColorButton = ViewBindings.findChildViewById(rootView, id);
      if (emptyHistoryClearFilterColorButton == null) {
        break missingId;
      }

      id = R.id.emptyHistoryIcon_ImageView;
      ImageView emptyHistoryIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (emptyHistoryIconImageView == null) {
        break missingId;
      }

      id = R.id.emptyHistoryText_TextView;
      FontTextView emptyHistoryTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyHistoryTextTextView == null) {
        break missingId;
      }

      // Each empty-state icon and text pair for pending orders, position orders and price alerts
      // is required as two separate checks.
      id = R.id.emptyPendingOrdersIcon_ImageView;
      ImageView emptyPendingOrdersIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (emptyPendingOrdersIconImageView == null) {
        break missingId;
      }

      id = R.id.emptyPendingOrdersText_TextView;
      FontTextView emptyPendingOrdersTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyPendingOrdersTextTextView == null) {
        break missingId;
      }

      id = R.id.emptyPositionOrdersIcon_ImageView;
      ImageView emptyPositionOrdersIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (emptyPositionOrdersIconImageView == null) {
        break missingId;
      }

      id = R.id.emptyPositionOrdersText_TextView;
      FontTextView emptyPositionOrdersTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyPositionOrdersTextTextView == null) {
        break missingId;
      }

      id = R.id.emptyPriceAlertsIcon_ImageView;
      ImageView emptyPriceAlertsIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (emptyPriceAlertsIconImageView == null) {
        break missingId;
      }

      id = R.id.emptyPriceAlertsText_TextView;
      FontTextView emptyPriceAlertsTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyPriceAlertsTextTextView == null) {
        break missingId;
      }

      // This lookup has no null check and leaves id unchanged. If the view is absent the field
      // holds null, and this lookup can never be the one the error reports.
      ConstraintLayout historySummaryAdditionalConstraintLayout = ViewBindings.findChildViewById(rootView, R.id.historySummaryAdditional_ConstraintLayout);

      // id is reassigned before this required lookup. A failure right after an optional lookup
      // therefore still reports the required view that failed.
      id = R.id.historySummaryCommissionLabel_TextView;
      FontTextView historySummaryCommissionLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryCommissionLabelTextView == null) {
        break missingId;
      }

      id = R.id.historySummaryCommissionValue_TextView;
      FontTextView historySummaryCommissionValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryCommissionValueTextView == null) {
        break missingId;
      }

      // Required. It is searched from rootView independently of
      // historySummaryAdditional_ConstraintLayout, which is optional.
      id = R.id.historySummaryContainer_ConstraintLayout;
      ConstraintLayout historySummaryContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.historySummaryDepositLabel_TextView;
      FontTextView historySummaryDepositLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryDepositLabelTextView == null) {
        break missingId;
      }

      id = R.id.historySummaryDepositValue_TextView;
      FontTextView historySummaryDepositValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryDepositValueTextView == null) {
        break missingId;
      }

      // Optional, and id is not updated. A missing divider leaves the field null and does not stop
      // the bind.
      View historySummaryDividerView = ViewBindings.findChildViewById(rootView, R.id.historySummaryDivider_View);

      id = R.id.historySummarySwapLabel_TextView;
      FontTextView historySummarySwapLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (historySummarySwapLabelTextView == null) {
        break missingId;
      }

      id = R.id.historySummarySwapValue_TextView;
      FontTextView historySummarySwapValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (historySummarySwapValueTextView == null) {
        break missingId;
      }

      // The total PNL label and value are two separate required lookups. Either one missing aborts
      // the bind.
      id = R.id.historySummaryTotalPNLLabel_TextView;
      FontTextView historySummaryTotalPNLLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryTotalPNLLabelTextView == null) {
        break missingId;
      }

      id = R.id.historySummaryTotalPNLValue_TextView;
      FontTextView historySummaryTotalPNLValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryTotalPNLValueTextView == null) {
        break missingId;
      }

      // The withdrawal label and value are required, like the deposit pair before them.
      id = R.id.historySummaryWithdrawalLabel_TextView;
      FontTextView historySummaryWithdrawalLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryWithdrawalLabelTextView == null) {
        break missingId;
      }

      id = R.id.historySummaryWithdrawalValue_TextView;
      FontTextView historySummaryWithdrawalValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (historySummaryWithdrawalValueTextView == null) {
        break missingId;
      }

      // Optional, but the cast still applies. Null passes through, while a view of a different
      // class at this id still throws ClassCastException.
      AutoScrollableHorizontalScrollView historySummerDetailsContainerScrollView = ViewBindings.findChildViewById(rootView, R.id.historySummerDetailsContainer_ScrollView);

      // The three visibility chips are each required, checked balance operations first, then
      // pending, then position.
      id = R.id.isBalanceOperationsVisible_Chip;
      Chip isBalanceOperationsVisibleChip = ViewBindings.findChildViewById(rootView, id);
      if (isBalanceOperationsVisibleChip == null) {
        break missingId;
      }

      id = R.id.isPendingOrdersVisible_Chip;
      Chip isPendingOrdersVisibleChip = ViewBindings.findChildViewById(rootView, id);
      if (isPendingOrdersVisibleChip == null) {
        break missingId;
      }

      id = R.id.isPositionOrdersVisible_Chip;
      Chip isPositionOrdersVisibleChip = ViewBindings.findChildViewById(rootView, id);
      if (isPositionOrdersVisibleChip == null) {
        break missingId;
      }

      // last30Days comes before last7Days because '3' sorts before '7' in the name order.
      id = R.id.last30DaysTimeFrame_Chip;
      Chip last30DaysTimeFrameChip = ViewBindings.findChildViewById(rootView, id);
      if (last30DaysTimeFrameChip == null) {
        break missingId;
      }

      id = R.id.last7DaysTimeFrame_Chip;
      Chip last7DaysTimeFrameChip = ViewBindings.findChildViewById(rootView, id);
      if (last7DaysTimeFrameChip == null) {
        break missingId;
      }

      // The four newItemsAvailable views are all required, checked icon, main container,
      // timer-and-close frame, then title.
      id = R.id.newItemsAvailableIconImageView_ImageView;
      ImageView newItemsAvailableIconImageViewImageView = ViewBindings.findChildViewById(rootView, id);
      if (newItemsAvailableIconImageViewImageView == null) {
        break missingId;
      }

      id = R.id.newItemsAvailableMainContainer_ConstraintLayout;
      ConstraintLayout newItemsAvailableMainContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (newItemsAvailableMainContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.newItemsAvailableTimerAndClose_FrameLayout;
      FrameLayout newItemsAvailableTimerAndCloseFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (newItemsAvailableTimerAndCloseFrameLayout == null) {
        break missingId;
      }

      id = R.id.newItemsAvailableTitle_TextView;
      FontTextView newItemsAvailableTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (newItemsAvailableTitleTextView == null) {
        break missingId;
      }

      // Both new-order buttons are required. The pending-order button is checked first.
      id = R.id.newPendingOrderButton_ColorButton;
      ColorButton newPendingOrderButtonColorButton = ViewBindings.findChildViewById(rootView, id);
      if (newPendingOrderButtonColorButton == null) {
        break missingId;
      }

      id = R.id.newPositionOrderButton_ColorButton;
      ColorButton newPositionOrderButtonColorButton = ViewBindings.findChildViewById(rootView, id);
      if (newPositionOrderButtonColorButton == null) {
        break missingId;
      }

      // Three optional lookups in a row. id keeps the value from the newPositionOrderButton check
      // until the next required lookup overwrites it, before any break can use it.
      FontTextView positionSummarySwapLabelTextView = ViewBindings.findChildViewById(rootView, R.id.positionSummarySwapLabel_TextView);

      AutoScrollableHorizontalScrollView positionSummerDetailsContainerScrollView = ViewBindings.findChildViewById(rootView, R.id.positionSummerDetailsContainer_ScrollView);

      ConstraintLayout positionsSummaryAdditionalConstraintLayout = ViewBindings.findChildViewById(rootView, R.id.positionsSummaryAdditional_ConstraintLayout);

      // The positions summary commission label and value are required, matching the history
      // summary pair.
      id = R.id.positionsSummaryCommissionLabel_TextView;
      FontTextView positionsSummaryCommissionLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (positionsSummaryCommissionLabelTextView == null) {
        break missingId;
      }

      id = R.id.positionsSummaryCommissionValue_TextView;
      FontTextView positionsSummaryCommissionValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (positionsSummaryCommissionValueTextView == null) {
        break missingId;
      }

      // Required, while the positionsSummaryAdditional_ConstraintLayout lookup above is optional.
      id = R.id.positionsSummaryContainer_ConstraintLayout;
      ConstraintLayout positionsSummaryContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (positionsSummaryContainerConstraintLayout == null) {
        break missingId;
      }

      // Optional. Both positions-summary divider and swap label may be absent without stopping the
      // bind.
      View positionsSummaryDividerView = ViewBindings.findChildViewById(rootView, R.id.positionsSummaryDivider_View);

      FontTextView positionsSummarySwapLabelTextView = ViewBindings.findChildViewById(rootView, R.id.positionsSummarySwapLabel_TextView);

      // The swap value is required even though its label on the previous lookup is optional.
      id = R.id.positionsSummarySwapValue_TextView;
      FontTextView positionsSummarySwapValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (positionsSummarySwapValueTextView == null) {
        break missingId;
      }

      id = R.id.positionsSummaryTotalPNLLabel_TextView;
      FontTextView positionsSummaryTotalPNLLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (positionsSummaryTotalPNLLabelTextView == null) {
        break missingId;
      }

      id = R.id.positionsSummaryTotalPNLValue_TextView;
      FontTextView positionsSummaryTotalPNLValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (positionsSummaryTotalPNLValueTextView == null) {
        break missingId;
      }

      // These four show-details and show-more views are all optional. A layout missing them still
      // binds, with null in those fields.
      ImageView showDetailsArrowImageView = ViewBindings.findChildViewById(rootView, R.id.showDetailsArrow_ImageView);

      FontTextView showMoreLabelTextView = ViewBindings.findChildViewById(rootView, R.id.showMoreLabel_TextView);

      ImageView showPositionsDetailsArrowImageView = ViewBindings.findChildViewById(rootView, R.id.showPositionsDetailsArrow_ImageView);

      FontTextView showPositionsMoreLabelTextView = ViewBindings.findChildViewById(rootView, R.id.showPositionsMoreLabel_TextView);

      // The last of the four time-frame chips. Like the others, it is required.
      id = R.id.todayTimeFrame_Chip;
      Chip todayTimeFrameChip = ViewBindings.findChildViewById(rootView, id);
      if (todayTimeFrameChip == null) {
        break missingId;
      }

      // Each trades section has a required container and a required list, checked container first.
      id = R.id.tradesHistoryContainer_ConstraintLayout;
      ConstraintLayout tradesHistoryContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (tradesHistoryContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.tradesHistoryList_SmoothRecyclerView;
      SmoothRecyclerView tradesHistoryListSmoothRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tradesHistoryListSmoothRecyclerView == null) {
        break missingId;
      }

      // Required. The tab layout sits between the history list and the pending-orders container in
      // the check order.
      id = R.id.tradesOption_TabLayout;
      TabLayout tradesOptionTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tradesOptionTabLayout == null) {
        break missingId;
      }

      id = R.id.tradesPendingOrdersContainer_ConstraintLayout;
      ConstraintLayout tradesPendingOrdersContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (tradesPendingOrdersContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.tradesPendingOrdersList_SmoothRecyclerView;
      SmoothRecyclerView tradesPendingOrdersListSmoothRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tradesPendingOrdersListSmoothRecyclerView == null) {
        break missingId;
      }

      id = R.id.tradesPositionOrdersContainer_ConstraintLayout;
      ConstraintLayout tradesPositionOrdersContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (tradesPositionOrdersContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.tradesPositionOrdersList_SmoothRecyclerView;
      SmoothRecyclerView tradesPositionOrdersListSmoothRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tradesPositionOrdersListSmoothRecyclerView == null) {
        break missingId;
      }

      id = R.id.tradesPriceAlertsContainer_ConstraintLayout;
      ConstraintLayout tradesPriceAlertsContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (tradesPriceAlertsContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.tradesPriceAlertsList_SmoothRecyclerView;
      SmoothRecyclerView tradesPriceAlertsListSmoothRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tradesPriceAlertsListSmoothRecyclerView == null) {
        break missingId;
      }

      // Required, unlike the two summary dividers, which bind stores without checking.
      id = R.id.tradesTabLayoutDivider_View;
      View tradesTabLayoutDividerView = ViewBindings.findChildViewById(rootView, id);
      if (tradesTabLayoutDividerView == null) {
        break missingId;
      }

      // Both tablet icons are optional and do not update id.
      ImageView tradesTabletLeftIconImageView = ViewBindings.findChildViewById(rootView, R.id.tradesTabletLeftIcon_ImageView);

      ImageView tradesTabletRightIconImageView = ViewBindings.findChildViewById(rootView, R.id.tradesTabletRightIcon_ImageView);

      // The final required check. Passing it means all fifty-seven required views were found.
      id = R.id.viewItems_ChipGroup;
      ChipGroup viewItemsChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (viewItemsChipGroup == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout. Arguments must
      // match the constructor's parameter order exactly, because many share a type: swapping two
      // FontTextView arguments would compile but bind the wrong views.
      return new FragmentTradesBinding((ConstraintLayout) rootView, addNewPriceAlertColorButton,
          barrier, barrier2, chipGroupContainerHorizontalScrollView, clickToScrollHelperViewView,
          closeImageView, closeTimerView, customTimeFrameChip, emptyHistoryClearFilterColorButton,
          emptyHistoryIconImageView, emptyHistoryTextTextView, emptyPendingOrdersIconImageView,
          emptyPendingOrdersTextTextView, emptyPositionOrdersIconImageView,
          emptyPositionOrdersTextTextView, emptyPriceAlertsIconImageView,
          emptyPriceAlertsTextTextView, historySummaryAdditionalConstraintLayout,
          historySummaryCommissionLabelTextView, historySummaryCommissionValueTextView,
          historySummaryContainerConstraintLayout, historySummaryDepositLabelTextView,
          historySummaryDepositValueTextView, historySummaryDividerView,
          historySummarySwapLabelTextView, historySummarySwapValueTextView,
          historySummaryTotalPNLLabelTextView, historySummaryTotalPNLValueTextView,
          historySummaryWithdrawalLabelTextView, historySummaryWithdrawalValueTextView,
          historySummerDetailsContainerScrollView, isBalanceOperationsVisibleChip,
          isPendingOrdersVisibleChip, isPositionOrdersVisibleChip, last30DaysTimeFrameChip,
          last7DaysTimeFrameChip, newItemsAvailableIconImageViewImageView,
          newItemsAvailableMainContainerConstraintLayout, newItemsAvailableTimerAndCloseFrameLayout,
          newItemsAvailableTitleTextView, newPendingOrderButtonColorButton,
          newPositionOrderButtonColorButton, positionSummarySwapLabelTextView,
          positionSummerDetailsContainerScrollView, positionsSummaryAdditionalConstraintLayout,
          positionsSummaryCommissionLabelTextView, positionsSummaryCommissionValueTextView,
          positionsSummaryContainerConstraintLayout, positionsSummaryDividerView,
          positionsSummarySwapLabelTextView, positionsSummarySwapValueTextView,
          positionsSummaryTotalPNLLabelTextView, positionsSummaryTotalPNLValueTextView,
          showDetailsArrowImageView, showMoreLabelTextView, showPositionsDetailsArrowImageView,
          showPositionsMoreLabelTextView, todayTimeFrameChip, tradesHistoryContainerConstraintLayout,
          tradesHistoryListSmoothRecyclerView, tradesOptionTabLayout,
          tradesPendingOrdersContainerConstraintLayout,
          tradesPendingOrdersListSmoothRecyclerView, tradesPositionOrdersContainerConstraintLayout,
          tradesPositionOrdersListSmoothRecyclerView, tradesPriceAlertsContainerConstraintLayout,
          tradesPriceAlertsListSmoothRecyclerView, tradesTabLayoutDividerView,
          tradesTabletLeftIconImageView, tradesTabletRightIconImageView, viewItemsChipGroup);
    }
    // getResourceName gives "package:type/entry". For barrier, for example, that is
    // "com.garbelix.app:id/barrier", and the message becomes "Missing required view with ID:
    // com.garbelix.app:id/barrier".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so the caller gets no partial binding. missingId is used as
    // both the block label and this string, which Java allows because labels live in a separate
    // namespace.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
