/*
 * Binds the child views of the list_item_watchlist_symbols layout to typed final fields, so
 * callers reach each view through a field instead of repeated lookups. Callers enter in one of two
 * ways: an inflate overload, which inflates the layout and hands its root to bind, or bind itself,
 * when a root view already exists. bind looks up 72 child ids in a fixed order and stops at the
 * first absent one by throwing. Otherwise it passes every found view and the root to the private
 * constructor. The resulting object only holds those references, which never change, and getRoot
 * exposes the root ConstraintLayout for the caller to place in a hierarchy.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.FontTextView;
import com.garbelix.app.ui.views.MicroChartView;
import com.garbelix.app.ui.views.SentimentView;
import com.garbelix.app.ui.views.TimeLeftTextView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Every instance comes from bind, because the constructor is private, so every instance has passed
 * all 72 id checks. ViewBinding asks only for getRoot, which is implemented below.
 */
public final class ListItemWatchlistSymbolsBinding implements ViewBinding {
  /**
   * Kept private and read through getRoot. Unlike the public fields it is never looked up by id;
   * bind only casts the view it was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Public fields are final and annotated NonNull. bind refuses to build an instance if any of
   * these views is absent, so callers can use them without null checks for the life of the
   * binding.
   */
  @NonNull
  public final ConstraintLayout buttonsContainersConstraintLayout;

  /**
   * Typed as LinearLayout. The matching lookup in bind therefore fails with ClassCastException if
   * the view under this id in the layout is of an unrelated class.
   */
  @NonNull
  public final LinearLayout collapsedButtonsContainerLinearLayout;

  /**
   * Declared as plain View, so only View methods are exposed here, and any view class placed under
   * this id satisfies the lookup.
   */
  @NonNull
  public final View collapsedButtonsDelimiter2View;

  @NonNull
  public final View collapsedButtonsDelimiterView;

  /**
   * Typed with the app's MicroChartView class, so its own methods can be called without a cast.
   * The expanded group has a second field of the same type.
   */
  @NonNull
  public final MicroChartView collapsedChartMicroChartView;

  /**
   * The field name drops the underscore of its id, collapsed_container. Other fields drop the
   * underscore before the type suffix the same way, so the id collapsedPrice_TextView becomes
   * collapsedPriceTextView.
   */
  @NonNull
  public final ConstraintLayout collapsedContainer;

  @NonNull
  public final View collapsedContainerHelperView;

  @NonNull
  public final ImageView collapsedDailyChangeDirectionImageView;

  @NonNull
  public final FontTextView collapsedDailyChangeInPercentTextView;

  @NonNull
  public final FontTextView collapsedDailyChangeInPriceTextView;

  @NonNull
  public final ConstraintLayout collapsedInstrumentContainerConstraintLayout;

  @NonNull
  public final ImageView collapsedInstrumentImageView;

  @NonNull
  public final ConstraintLayout collapsedOpenChartContainerConstraintLayout;

  @NonNull
  public final ImageView collapsedOpenChartImageView;

  @NonNull
  public final View collapsedPointerView;

  @NonNull
  public final ImageView collapsedPositionDotImageView;

  @NonNull
  public final ConstraintLayout collapsedPriceAlertContainerConstraintLayout;

  @NonNull
  public final ImageView collapsedPriceAlertImageView;

  @NonNull
  public final FontTextView collapsedPriceTextView;

  @NonNull
  public final ImageView collapsedRemoveIconGradientImageView;

  @NonNull
  public final ImageView collapsedRemoveIconImageView;

  @NonNull
  public final FontTextView collapsedSymbolDescriptionTextView;

  @NonNull
  public final FontTextView collapsedSymbolIdTextView;

  /**
   * The name ends in ImageView, but the declared type is plain View. ImageView methods need a
   * cast, and that cast only holds if the layout really places an ImageView under this id.
   */
  @NonNull
  public final View collapsedSymbolImageBackgroundImageView;

  /**
   * Typed as the Material ShapeableImageView, which extends ImageView, so both plain image setters
   * and its shape options are reachable directly.
   */
  @NonNull
  public final ShapeableImageView collapsedSymbolImageImageView;

  @NonNull
  public final ImageView collapsedSymbolSleepOrLockIconImageView;

  /**
   * Guidelines are bound like visible children. A layout that lacks either guideline id fails bind
   * just as a layout missing a text view would.
   */
  @NonNull
  public final Guideline collapsedViewGuideline1;

  @NonNull
  public final Guideline collapsedViewGuideline2;

  @NonNull
  public final ConstraintLayout dataContainersConstraintLayout;

  @NonNull
  public final LinearLayout expandedButtonsContainerLinearLayout;

  @NonNull
  public final View expandedButtonsDelimiter2View;

  @NonNull
  public final View expandedButtonsDelimiterView;

  @NonNull
  public final FontTextView expandedBuyLabelTextView;

  @NonNull
  public final ImageView expandedBuyLockImageView;

  @NonNull
  public final FontTextView expandedBuyPriceTextView;

  @NonNull
  public final View expandedBuyView;

  @NonNull
  public final MicroChartView expandedChartMicroChartView;

  @NonNull
  public final ImageView expandedCommonLockImageView;

  /**
   * Both this field and collapsedContainer are found anywhere below the root. Neither has to be a
   * direct child of the root for bind to succeed.
   */
  @NonNull
  public final ConstraintLayout expandedContainer;

  @NonNull
  public final ImageView expandedDailyChangeDirectionImageView;

  @NonNull
  public final FontTextView expandedDailyChangeInPercentTextView;

  @NonNull
  public final FontTextView expandedDailyChangeInPriceTextView;

  @NonNull
  public final FontTextView expandedHighLabelTextView;

  @NonNull
  public final FontTextView expandedHighPriceTextView;

  @NonNull
  public final ConstraintLayout expandedInstrumentContainerConstraintLayout;

  @NonNull
  public final ImageView expandedInstrumentImageView;

  @NonNull
  public final FontTextView expandedLowLabelTextView;

  @NonNull
  public final FontTextView expandedLowPriceTextView;

  @NonNull
  public final ConstraintLayout expandedOpenChartContainerConstraintLayout;

  @NonNull
  public final ImageView expandedOpenChartImageView;

  @NonNull
  public final View expandedPointerView;

  @NonNull
  public final ConstraintLayout expandedPriceAlertContainerConstraintLayout;

  @NonNull
  public final ImageView expandedPriceAlertImageView;

  @NonNull
  public final ImageView expandedRemoveIconImageView;

  @NonNull
  public final FontTextView expandedSellLabelTextView;

  @NonNull
  public final ImageView expandedSellLockImageView;

  @NonNull
  public final FontTextView expandedSellPriceTextView;

  @NonNull
  public final View expandedSellView;

  @NonNull
  public final ConstraintLayout expandedSentimentViewContainerConstraintLayout;

  @NonNull
  public final FontTextView expandedSymbolIdTextView;

  @NonNull
  public final View expandedSymbolImageBackgroundView;

  @NonNull
  public final ShapeableImageView expandedSymbolImageImageView;

  @NonNull
  public final LinearLayout expandedSymbolSessionClockContainerLinearLayout;

  @NonNull
  public final ImageView expandedSymbolSleepImageView;

  @NonNull
  public final LinearLayout expandedSymbolSleepInfoContainerLinearLayout;

  /**
   * Typed as TimeLeftTextView, not FontTextView. bind casts to that exact class, so changing the
   * widget under this id in the layout means changing the type here and in bind together.
   */
  @NonNull
  public final TimeLeftTextView expandedSymbolSleepTimeLeftTextView;

  /**
   * This field and the next two carry the prefix extended rather than expanded. Their ids carry
   * the same prefix, so they must be looked up under these exact names.
   */
  @NonNull
  public final ImageView extendedPositionDotImageView;

  @NonNull
  public final ImageView extendedSymbolSessionClockIconImageView;

  @NonNull
  public final FontTextView extendedSymbolSessionClockTextTextView;

  @NonNull
  public final FontTextView leftSentimentPercentTextView;

  @NonNull
  public final FontTextView rightSentimentPercentTextView;

  /**
   * Typed with the app's SentimentView class. Like the other custom types it is cast at lookup
   * time, so a different class under this id fails at that lookup.
   */
  @NonNull
  public final SentimentView sentimentSentimentView;

  /**
   * Parameters arrive in field order, and bind must pass its locals in exactly that order. Many
   * parameters share a type, such as the numerous ImageView and FontTextView ones, so a swapped
   * pair would still compile while binding the wrong view to a field.
   */
  private ListItemWatchlistSymbolsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonsContainersConstraintLayout,
      @NonNull LinearLayout collapsedButtonsContainerLinearLayout,
      @NonNull View collapsedButtonsDelimiter2View, @NonNull View collapsedButtonsDelimiterView,
      @NonNull MicroChartView collapsedChartMicroChartView,
      @NonNull ConstraintLayout collapsedContainer, @NonNull View collapsedContainerHelperView,
      @NonNull ImageView collapsedDailyChangeDirectionImageView,
      @NonNull FontTextView collapsedDailyChangeInPercentTextView,
      @NonNull FontTextView collapsedDailyChangeInPriceTextView,
      @NonNull ConstraintLayout collapsedInstrumentContainerConstraintLayout,
      @NonNull ImageView collapsedInstrumentImageView,
      @NonNull ConstraintLayout collapsedOpenChartContainerConstraintLayout,
      @NonNull ImageView collapsedOpenChartImageView, @NonNull View collapsedPointerView,
      @NonNull ImageView collapsedPositionDotImageView,
      @NonNull ConstraintLayout collapsedPriceAlertContainerConstraintLayout,
      @NonNull ImageView collapsedPriceAlertImageView,
      @NonNull FontTextView collapsedPriceTextView,
      @NonNull ImageView collapsedRemoveIconGradientImageView,
      @NonNull ImageView collapsedRemoveIconImageView,
      @NonNull FontTextView collapsedSymbolDescriptionTextView,
      @NonNull FontTextView collapsedSymbolIdTextView,
      @NonNull View collapsedSymbolImageBackgroundImageView,
      @NonNull ShapeableImageView collapsedSymbolImageImageView,
      @NonNull ImageView collapsedSymbolSleepOrLockIconImageView,
      @NonNull Guideline collapsedViewGuideline1, @NonNull Guideline collapsedViewGuideline2,
      @NonNull ConstraintLayout dataContainersConstraintLayout,
      @NonNull LinearLayout expandedButtonsContainerLinearLayout,
      @NonNull View expandedButtonsDelimiter2View, @NonNull View expandedButtonsDelimiterView,
      @NonNull FontTextView expandedBuyLabelTextView,
      @NonNull ImageView expandedBuyLockImageView,
      @NonNull FontTextView expandedBuyPriceTextView, @NonNull View expandedBuyView,
      @NonNull MicroChartView expandedChartMicroChartView,
      @NonNull ImageView expandedCommonLockImageView, @NonNull ConstraintLayout expandedContainer,
      @NonNull ImageView expandedDailyChangeDirectionImageView,
      @NonNull FontTextView expandedDailyChangeInPercentTextView,
      @NonNull FontTextView expandedDailyChangeInPriceTextView,
      @NonNull FontTextView expandedHighLabelTextView,
      @NonNull FontTextView expandedHighPriceTextView,
      @NonNull ConstraintLayout expandedInstrumentContainerConstraintLayout,
      @NonNull ImageView expandedInstrumentImageView,
      @NonNull FontTextView expandedLowLabelTextView,
      @NonNull FontTextView expandedLowPriceTextView,
      @NonNull ConstraintLayout expandedOpenChartContainerConstraintLayout,
      @NonNull ImageView expandedOpenChartImageView, @NonNull View expandedPointerView,
      @NonNull ConstraintLayout expandedPriceAlertContainerConstraintLayout,
      @NonNull ImageView expandedPriceAlertImageView,
      @NonNull ImageView expandedRemoveIconImageView,
      @NonNull FontTextView expandedSellLabelTextView,
      @NonNull ImageView expandedSellLockImageView,
      @NonNull FontTextView expandedSellPriceTextView, @NonNull View expandedSellView,
      @NonNull ConstraintLayout expandedSentimentViewContainerConstraintLayout,
      @NonNull FontTextView expandedSymbolIdTextView,
      @NonNull View expandedSymbolImageBackgroundView,
      @NonNull ShapeableImageView expandedSymbolImageImageView,
      @NonNull LinearLayout expandedSymbolSessionClockContainerLinearLayout,
      @NonNull ImageView expandedSymbolSleepImageView,
      @NonNull LinearLayout expandedSymbolSleepInfoContainerLinearLayout,
      @NonNull TimeLeftTextView expandedSymbolSleepTimeLeftTextView,
      @NonNull ImageView extendedPositionDotImageView,
      @NonNull ImageView extendedSymbolSessionClockIconImageView,
      @NonNull FontTextView extendedSymbolSessionClockTextTextView,
      @NonNull FontTextView leftSentimentPercentTextView,
      @NonNull FontTextView rightSentimentPercentTextView,
      @NonNull SentimentView sentimentSentimentView) {
    // No null checks happen here. bind has already rejected any absent view before calling, and no
    // other caller can reach this private constructor.
    this.rootView = rootView;
    this.buttonsContainersConstraintLayout = buttonsContainersConstraintLayout;
    this.collapsedButtonsContainerLinearLayout = collapsedButtonsContainerLinearLayout;
    this.collapsedButtonsDelimiter2View = collapsedButtonsDelimiter2View;
    this.collapsedButtonsDelimiterView = collapsedButtonsDelimiterView;
    this.collapsedChartMicroChartView = collapsedChartMicroChartView;
    this.collapsedContainer = collapsedContainer;
    this.collapsedContainerHelperView = collapsedContainerHelperView;
    this.collapsedDailyChangeDirectionImageView = collapsedDailyChangeDirectionImageView;
    this.collapsedDailyChangeInPercentTextView = collapsedDailyChangeInPercentTextView;
    this.collapsedDailyChangeInPriceTextView = collapsedDailyChangeInPriceTextView;
    this.collapsedInstrumentContainerConstraintLayout = collapsedInstrumentContainerConstraintLayout;
    this.collapsedInstrumentImageView = collapsedInstrumentImageView;
    this.collapsedOpenChartContainerConstraintLayout = collapsedOpenChartContainerConstraintLayout;
    this.collapsedOpenChartImageView = collapsedOpenChartImageView;
    this.collapsedPointerView = collapsedPointerView;
    this.collapsedPositionDotImageView = collapsedPositionDotImageView;
    this.collapsedPriceAlertContainerConstraintLayout = collapsedPriceAlertContainerConstraintLayout;
    this.collapsedPriceAlertImageView = collapsedPriceAlertImageView;
    this.collapsedPriceTextView = collapsedPriceTextView;
    this.collapsedRemoveIconGradientImageView = collapsedRemoveIconGradientImageView;
    this.collapsedRemoveIconImageView = collapsedRemoveIconImageView;
    this.collapsedSymbolDescriptionTextView = collapsedSymbolDescriptionTextView;
    this.collapsedSymbolIdTextView = collapsedSymbolIdTextView;
    this.collapsedSymbolImageBackgroundImageView = collapsedSymbolImageBackgroundImageView;
    this.collapsedSymbolImageImageView = collapsedSymbolImageImageView;
    this.collapsedSymbolSleepOrLockIconImageView = collapsedSymbolSleepOrLockIconImageView;
    this.collapsedViewGuideline1 = collapsedViewGuideline1;
    this.collapsedViewGuideline2 = collapsedViewGuideline2;
    this.dataContainersConstraintLayout = dataContainersConstraintLayout;
    this.expandedButtonsContainerLinearLayout = expandedButtonsContainerLinearLayout;
    this.expandedButtonsDelimiter2View = expandedButtonsDelimiter2View;
    this.expandedButtonsDelimiterView = expandedButtonsDelimiterView;
    this.expandedBuyLabelTextView = expandedBuyLabelTextView;
    this.expandedBuyLockImageView = expandedBuyLockImageView;
    this.expandedBuyPriceTextView = expandedBuyPriceTextView;
    this.expandedBuyView = expandedBuyView;
    this.expandedChartMicroChartView = expandedChartMicroChartView;
    this.expandedCommonLockImageView = expandedCommonLockImageView;
    this.expandedContainer = expandedContainer;
    this.expandedDailyChangeDirectionImageView = expandedDailyChangeDirectionImageView;
    this.expandedDailyChangeInPercentTextView = expandedDailyChangeInPercentTextView;
    this.expandedDailyChangeInPriceTextView = expandedDailyChangeInPriceTextView;
    this.expandedHighLabelTextView = expandedHighLabelTextView;
    this.expandedHighPriceTextView = expandedHighPriceTextView;
    this.expandedInstrumentContainerConstraintLayout = expandedInstrumentContainerConstraintLayout;
    this.expandedInstrumentImageView = expandedInstrumentImageView;
    this.expandedLowLabelTextView = expandedLowLabelTextView;
    this.expandedLowPriceTextView = expandedLowPriceTextView;
    this.expandedOpenChartContainerConstraintLayout = expandedOpenChartContainerConstraintLayout;
    this.expandedOpenChartImageView = expandedOpenChartImageView;
    this.expandedPointerView = expandedPointerView;
    this.expandedPriceAlertContainerConstraintLayout = expandedPriceAlertContainerConstraintLayout;
    this.expandedPriceAlertImageView = expandedPriceAlertImageView;
    this.expandedRemoveIconImageView = expandedRemoveIconImageView;
    this.expandedSellLabelTextView = expandedSellLabelTextView;
    this.expandedSellLockImageView = expandedSellLockImageView;
    this.expandedSellPriceTextView = expandedSellPriceTextView;
    this.expandedSellView = expandedSellView;
    this.expandedSentimentViewContainerConstraintLayout = expandedSentimentViewContainerConstraintLayout;
    this.expandedSymbolIdTextView = expandedSymbolIdTextView;
    this.expandedSymbolImageBackgroundView = expandedSymbolImageBackgroundView;
    this.expandedSymbolImageImageView = expandedSymbolImageImageView;
    this.expandedSymbolSessionClockContainerLinearLayout = expandedSymbolSessionClockContainerLinearLayout;
    this.expandedSymbolSleepImageView = expandedSymbolSleepImageView;
    this.expandedSymbolSleepInfoContainerLinearLayout = expandedSymbolSleepInfoContainerLinearLayout;
    this.expandedSymbolSleepTimeLeftTextView = expandedSymbolSleepTimeLeftTextView;
    this.extendedPositionDotImageView = extendedPositionDotImageView;
    this.extendedSymbolSessionClockIconImageView = extendedSymbolSessionClockIconImageView;
    this.extendedSymbolSessionClockTextTextView = extendedSymbolSessionClockTextTextView;
    this.leftSentimentPercentTextView = leftSentimentPercentTextView;
    this.rightSentimentPercentTextView = rightSentimentPercentTextView;
    // After this assignment every field holds a view from the root's subtree. None is reassigned
    // later, since all are final.
    this.sentimentSentimentView = sentimentSentimentView;
  }

  /**
   * Returns the same object bind received, already cast to ConstraintLayout. Every public field is
   * a descendant of this view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching. With a null parent the inflater has no
   * ViewGroup to build layout parameters from, so the root's own layout_ attributes are not
   * applied until the caller supplies parameters.
   */
  @NonNull
  public static ListItemWatchlistSymbolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Lets the inflater use parent to build layout parameters of the parent's type, while attachment
   * stays under the caller's control through attachToParent.
   */
  @NonNull
  public static ListItemWatchlistSymbolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true. With true,
    // LayoutInflater.inflate returns the parent instead of the inflated view, and bind needs the
    // inflated root.
    View root = inflater.inflate(R.layout.list_item_watchlist_symbols, parent, false);
    // Attachment is done by hand after inflation. parent must be non-null whenever attachToParent
    // is true, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching. If bind throws for a missing view, the root has already
    // been added to parent by that point.
    return bind(root);
  }

  /**
   * Builds the binding from an existing root, or throws NullPointerException naming the first id
   * it could not find. rootView should be a ConstraintLayout whose subtree holds all 72 ids. The
   * search starts at the root's children, so the root's own id never matches.
   */
  @NonNull
  public static ListItemWatchlistSymbolsBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the resource id
    // of the missing view for the message built below.
    int id;
    // Each null check breaks out of this block, which skips the constructor call and lands on the
    // error path. Reaching the return means every lookup succeeded. The label shares its name with
    // the String declared after the block, which Java allows because labels and variables live in
    // separate namespaces.
    missingId: {
      // The lookup order is fixed and matters only for error reporting: when several ids are
      // absent, the message names whichever comes first here. For example, with both
      // expandedBuy_View and sentiment_SentimentView absent, the break happens at expandedBuy_View
      // and only that name is reported.
      id = R.id.buttonsContainers_ConstraintLayout;
      // findChildViewById returns null when no view with this id lies below rootView, and also
      // when rootView is not a ViewGroup. A root that is not a container therefore fails at this
      // first lookup. If the same id appears twice, the first match in child order is bound.
      ConstraintLayout buttonsContainersConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainersConstraintLayout == null) {
        break missingId;
      }

      id = R.id.collapsedButtonsContainer_LinearLayout;
      // The target type is inferred from the variable, and the value comes back through an
      // unchecked generic cast. A view of another class under this id throws ClassCastException on
      // this line instead of reaching the null check.
      LinearLayout collapsedButtonsContainerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsedButtonsContainerLinearLayout == null) {
        break missingId;
      }

      id = R.id.collapsedButtonsDelimiter2_View;
      // The target is plain View, so any view class under this id passes the type check, and only
      // absence can fail this lookup.
      View collapsedButtonsDelimiter2View = ViewBindings.findChildViewById(rootView, id);
      if (collapsedButtonsDelimiter2View == null) {
        break missingId;
      }

      id = R.id.collapsedButtonsDelimiter_View;
      View collapsedButtonsDelimiterView = ViewBindings.findChildViewById(rootView, id);
      if (collapsedButtonsDelimiterView == null) {
        break missingId;
      }

      id = R.id.collapsedChart_MicroChartView;
      // The cast target is MicroChartView. A plain View, or another chart class, under this id
      // fails here with ClassCastException.
      MicroChartView collapsedChartMicroChartView = ViewBindings.findChildViewById(rootView, id);
      if (collapsedChartMicroChartView == null) {
        break missingId;
      }

      id = R.id.collapsed_container;
      // The id uses an underscore form, collapsed_container, unlike most ids here. The lookup must
      // use this exact constant, or the view goes unfound and bind throws.
      ConstraintLayout collapsedContainer = ViewBindings.findChildViewById(rootView, id);
      if (collapsedContainer == null) {
        break missingId;
      }

      id = R.id.collapsedContainerHelper_View;
      View collapsedContainerHelperView = ViewBindings.findChildViewById(rootView, id);
      if (collapsedContainerHelperView == null) {
        break missingId;
      }

      id = R.id.collapsedDailyChangeDirection_ImageView;
      ImageView collapsedDailyChangeDirectionImageView = ViewBindings.findChildViewById(rootView, id);
      if (collapsedDailyChangeDirectionImageView == null) {
        break missingId;
      }

      id = R.id.collapsedDailyChangeInPercent_TextView;
      // FontTextView is the most common target type here. Each such lookup casts to that class, so
      // a stock TextView under one of these ids fails with ClassCastException, not a missing-view
      // error.
      FontTextView collapsedDailyChangeInPercentTextView = ViewBindings.findChildViewById(rootView, id);
      if (collapsedDailyChangeInPercentTextView == null) {
        break missingId;
      }

      id = R.id.collapsedDailyChangeInPrice_TextView;
      FontTextView collapsedDailyChangeInPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (collapsedDailyChangeInPriceTextView == null) {
        break missingId;
      }

      id = R.id.collapsedInstrumentContainer_ConstraintLayout;
      ConstraintLayout collapsedInstrumentContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsedInstrumentContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.collapsedInstrument_ImageView;
      ImageView collapsedInstrumentImageView = ViewBindings.findChildViewById(rootView, id);
      if (collapsedInstrumentImageView == null) {
        break missingId;
      }

      id = R.id.collapsedOpenChartContainer_ConstraintLayout;
      ConstraintLayout collapsedOpenChartContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsedOpenChartContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.collapsedOpenChart_ImageView;
      ImageView collapsedOpenChartImageView = ViewBindings.findChildViewById(rootView, id);
      if (collapsedOpenChartImageView == null) {
        break missingId;
      }

      id = R.id.collapsedPointer_View;
      View collapsedPointerView = ViewBindings.findChildViewById(rootView, id);
      if (collapsedPointerView == null) {
        break missingId;
      }

      id = R.id.collapsedPositionDot_ImageView;
      ImageView collapsedPositionDotImageView = ViewBindings.findChildViewById(rootView, id);
      if (collapsedPositionDotImageView == null) {
        break missingId;
      }

      id = R.id.collapsedPriceAlertContainer_ConstraintLayout;
      ConstraintLayout collapsedPriceAlertContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsedPriceAlertContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.collapsedPriceAlert_ImageView;
      ImageView collapsedPriceAlertImageView = ViewBindings.findChildViewById(rootView, id);
      if (collapsedPriceAlertImageView == null) {
        break missingId;
      }

      id = R.id.collapsedPrice_TextView;
      FontTextView collapsedPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (collapsedPriceTextView == null) {
        break missingId;
      }

      id = R.id.collapsedRemoveIconGradient_ImageView;
      ImageView collapsedRemoveIconGradientImageView = ViewBindings.findChildViewById(rootView, id);
      if (collapsedRemoveIconGradientImageView == null) {
        break missingId;
      }

      id = R.id.collapsedRemoveIcon_ImageView;
      ImageView collapsedRemoveIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (collapsedRemoveIconImageView == null) {
        break missingId;
      }

      id = R.id.collapsedSymbolDescription_TextView;
      FontTextView collapsedSymbolDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (collapsedSymbolDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.collapsedSymbolId_TextView;
      FontTextView collapsedSymbolIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (collapsedSymbolIdTextView == null) {
        break missingId;
      }

      id = R.id.collapsedSymbolImageBackground_ImageView;
      // The target type is View even though the id ends in _ImageView. Any view class under this
      // id binds, and the field exposes only View methods.
      View collapsedSymbolImageBackgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (collapsedSymbolImageBackgroundImageView == null) {
        break missingId;
      }

      id = R.id.collapsedSymbolImage_ImageView;
      // The cast target is the Material ShapeableImageView. A plain ImageView under this id fails
      // the cast, because ShapeableImageView is the subclass.
      ShapeableImageView collapsedSymbolImageImageView = ViewBindings.findChildViewById(rootView, id);
      if (collapsedSymbolImageImageView == null) {
        break missingId;
      }

      id = R.id.collapsedSymbolSleepOrLockIcon_ImageView;
      ImageView collapsedSymbolSleepOrLockIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (collapsedSymbolSleepOrLockIconImageView == null) {
        break missingId;
      }

      id = R.id.collapsedViewGuideline1;
      // A Guideline is an ordinary child of its ConstraintLayout, so the same subtree search finds
      // it. Omitting either guideline from the layout breaks bind.
      Guideline collapsedViewGuideline1 = ViewBindings.findChildViewById(rootView, id);
      if (collapsedViewGuideline1 == null) {
        break missingId;
      }

      id = R.id.collapsedViewGuideline2;
      Guideline collapsedViewGuideline2 = ViewBindings.findChildViewById(rootView, id);
      if (collapsedViewGuideline2 == null) {
        break missingId;
      }

      id = R.id.dataContainers_ConstraintLayout;
      // Each lookup walks from the root's children, not from the container found just before it.
      // Nesting in the layout changes neither which ids are found nor the order of checks.
      ConstraintLayout dataContainersConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (dataContainersConstraintLayout == null) {
        break missingId;
      }

      id = R.id.expandedButtonsContainer_LinearLayout;
      // Ids with the expanded prefix are required just like the collapsed ones, because bind has
      // no optional views. A layout that carries only one of the two groups fails here or at a
      // later expanded id.
      LinearLayout expandedButtonsContainerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandedButtonsContainerLinearLayout == null) {
        break missingId;
      }

      id = R.id.expandedButtonsDelimiter2_View;
      View expandedButtonsDelimiter2View = ViewBindings.findChildViewById(rootView, id);
      if (expandedButtonsDelimiter2View == null) {
        break missingId;
      }

      id = R.id.expandedButtonsDelimiter_View;
      View expandedButtonsDelimiterView = ViewBindings.findChildViewById(rootView, id);
      if (expandedButtonsDelimiterView == null) {
        break missingId;
      }

      id = R.id.expandedBuyLabel_TextView;
      FontTextView expandedBuyLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (expandedBuyLabelTextView == null) {
        break missingId;
      }

      id = R.id.expandedBuyLock_ImageView;
      ImageView expandedBuyLockImageView = ViewBindings.findChildViewById(rootView, id);
      if (expandedBuyLockImageView == null) {
        break missingId;
      }

      id = R.id.expandedBuyPrice_TextView;
      FontTextView expandedBuyPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (expandedBuyPriceTextView == null) {
        break missingId;
      }

      id = R.id.expandedBuy_View;
      View expandedBuyView = ViewBindings.findChildViewById(rootView, id);
      if (expandedBuyView == null) {
        break missingId;
      }

      id = R.id.expandedChart_MicroChartView;
      MicroChartView expandedChartMicroChartView = ViewBindings.findChildViewById(rootView, id);
      if (expandedChartMicroChartView == null) {
        break missingId;
      }

      id = R.id.expandedCommonLock_ImageView;
      ImageView expandedCommonLockImageView = ViewBindings.findChildViewById(rootView, id);
      if (expandedCommonLockImageView == null) {
        break missingId;
      }

      id = R.id.expanded_container;
      // As with collapsed_container, the id keeps its underscore form, expanded_container, and the
      // field name drops it.
      ConstraintLayout expandedContainer = ViewBindings.findChildViewById(rootView, id);
      if (expandedContainer == null) {
        break missingId;
      }

      id = R.id.expandedDailyChangeDirection_ImageView;
      ImageView expandedDailyChangeDirectionImageView = ViewBindings.findChildViewById(rootView, id);
      if (expandedDailyChangeDirectionImageView == null) {
        break missingId;
      }

      id = R.id.expandedDailyChangeInPercent_TextView;
      FontTextView expandedDailyChangeInPercentTextView = ViewBindings.findChildViewById(rootView, id);
      if (expandedDailyChangeInPercentTextView == null) {
        break missingId;
      }

      id = R.id.expandedDailyChangeInPrice_TextView;
      FontTextView expandedDailyChangeInPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (expandedDailyChangeInPriceTextView == null) {
        break missingId;
      }

      id = R.id.expandedHighLabel_TextView;
      FontTextView expandedHighLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (expandedHighLabelTextView == null) {
        break missingId;
      }

      id = R.id.expandedHighPrice_TextView;
      FontTextView expandedHighPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (expandedHighPriceTextView == null) {
        break missingId;
      }

      id = R.id.expandedInstrumentContainer_ConstraintLayout;
      ConstraintLayout expandedInstrumentContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandedInstrumentContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.expandedInstrument_ImageView;
      ImageView expandedInstrumentImageView = ViewBindings.findChildViewById(rootView, id);
      if (expandedInstrumentImageView == null) {
        break missingId;
      }

      id = R.id.expandedLowLabel_TextView;
      FontTextView expandedLowLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (expandedLowLabelTextView == null) {
        break missingId;
      }

      id = R.id.expandedLowPrice_TextView;
      FontTextView expandedLowPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (expandedLowPriceTextView == null) {
        break missingId;
      }

      id = R.id.expandedOpenChartContainer_ConstraintLayout;
      ConstraintLayout expandedOpenChartContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandedOpenChartContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.expandedOpenChart_ImageView;
      ImageView expandedOpenChartImageView = ViewBindings.findChildViewById(rootView, id);
      if (expandedOpenChartImageView == null) {
        break missingId;
      }

      id = R.id.expandedPointer_View;
      View expandedPointerView = ViewBindings.findChildViewById(rootView, id);
      if (expandedPointerView == null) {
        break missingId;
      }

      id = R.id.expandedPriceAlertContainer_ConstraintLayout;
      ConstraintLayout expandedPriceAlertContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandedPriceAlertContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.expandedPriceAlert_ImageView;
      ImageView expandedPriceAlertImageView = ViewBindings.findChildViewById(rootView, id);
      if (expandedPriceAlertImageView == null) {
        break missingId;
      }

      id = R.id.expandedRemoveIcon_ImageView;
      ImageView expandedRemoveIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (expandedRemoveIconImageView == null) {
        break missingId;
      }

      id = R.id.expandedSellLabel_TextView;
      FontTextView expandedSellLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (expandedSellLabelTextView == null) {
        break missingId;
      }

      id = R.id.expandedSellLock_ImageView;
      ImageView expandedSellLockImageView = ViewBindings.findChildViewById(rootView, id);
      if (expandedSellLockImageView == null) {
        break missingId;
      }

      id = R.id.expandedSellPrice_TextView;
      FontTextView expandedSellPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (expandedSellPriceTextView == null) {
        break missingId;
      }

      id = R.id.expandedSell_View;
      View expandedSellView = ViewBindings.findChildViewById(rootView, id);
      if (expandedSellView == null) {
        break missingId;
      }

      id = R.id.expandedSentimentViewContainer_ConstraintLayout;
      // A container found here and the views checked right after it are each searched from the
      // root. Finding a container proves nothing about its children, so each child is still
      // checked on its own.
      ConstraintLayout expandedSentimentViewContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandedSentimentViewContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.expandedSymbolId_TextView;
      FontTextView expandedSymbolIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (expandedSymbolIdTextView == null) {
        break missingId;
      }

      id = R.id.expandedSymbolImageBackground_View;
      View expandedSymbolImageBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (expandedSymbolImageBackgroundView == null) {
        break missingId;
      }

      id = R.id.expandedSymbolImage_ImageView;
      ShapeableImageView expandedSymbolImageImageView = ViewBindings.findChildViewById(rootView, id);
      if (expandedSymbolImageImageView == null) {
        break missingId;
      }

      id = R.id.expandedSymbolSessionClockContainer_LinearLayout;
      LinearLayout expandedSymbolSessionClockContainerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandedSymbolSessionClockContainerLinearLayout == null) {
        break missingId;
      }

      id = R.id.expandedSymbolSleep_ImageView;
      ImageView expandedSymbolSleepImageView = ViewBindings.findChildViewById(rootView, id);
      if (expandedSymbolSleepImageView == null) {
        break missingId;
      }

      id = R.id.expandedSymbolSleepInfoContainer_LinearLayout;
      LinearLayout expandedSymbolSleepInfoContainerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (expandedSymbolSleepInfoContainerLinearLayout == null) {
        break missingId;
      }

      id = R.id.expandedSymbolSleepTimeLeft_TextView;
      // The cast target is TimeLeftTextView. A FontTextView under this id fails the cast even
      // though the neighbouring text lookups accept that class.
      TimeLeftTextView expandedSymbolSleepTimeLeftTextView = ViewBindings.findChildViewById(rootView, id);
      if (expandedSymbolSleepTimeLeftTextView == null) {
        break missingId;
      }

      id = R.id.extendedPositionDot_ImageView;
      // These three ids use the extended prefix, so they are checked after the expanded ones in
      // this sequence. A missing one is reported under its extended name.
      ImageView extendedPositionDotImageView = ViewBindings.findChildViewById(rootView, id);
      if (extendedPositionDotImageView == null) {
        break missingId;
      }

      id = R.id.extendedSymbolSessionClockIcon_ImageView;
      ImageView extendedSymbolSessionClockIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (extendedSymbolSessionClockIconImageView == null) {
        break missingId;
      }

      id = R.id.extendedSymbolSessionClockText_TextView;
      FontTextView extendedSymbolSessionClockTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (extendedSymbolSessionClockTextTextView == null) {
        break missingId;
      }

      id = R.id.leftSentimentPercent_TextView;
      FontTextView leftSentimentPercentTextView = ViewBindings.findChildViewById(rootView, id);
      if (leftSentimentPercentTextView == null) {
        break missingId;
      }

      id = R.id.rightSentimentPercent_TextView;
      FontTextView rightSentimentPercentTextView = ViewBindings.findChildViewById(rootView, id);
      if (rightSentimentPercentTextView == null) {
        break missingId;
      }

      id = R.id.sentiment_SentimentView;
      // Last of the 72 lookups. Once it passes, every local is non-null and execution falls
      // through to the constructor call.
      SentimentView sentimentSentimentView = ViewBindings.findChildViewById(rootView, id);
      if (sentimentSentimentView == null) {
        break missingId;
      }

      // The root is cast only now, after all lookups. A root of another ViewGroup class that holds
      // all 72 ids passes every check, then fails here with ClassCastException instead of the
      // missing-view message. The arguments follow the constructor's parameter order one for one.
      return new ListItemWatchlistSymbolsBinding((ConstraintLayout) rootView,
          buttonsContainersConstraintLayout, collapsedButtonsContainerLinearLayout,
          collapsedButtonsDelimiter2View, collapsedButtonsDelimiterView,
          collapsedChartMicroChartView, collapsedContainer, collapsedContainerHelperView,
          collapsedDailyChangeDirectionImageView, collapsedDailyChangeInPercentTextView,
          collapsedDailyChangeInPriceTextView, collapsedInstrumentContainerConstraintLayout,
          collapsedInstrumentImageView, collapsedOpenChartContainerConstraintLayout,
          collapsedOpenChartImageView, collapsedPointerView, collapsedPositionDotImageView,
          collapsedPriceAlertContainerConstraintLayout, collapsedPriceAlertImageView,
          collapsedPriceTextView, collapsedRemoveIconGradientImageView,
          collapsedRemoveIconImageView, collapsedSymbolDescriptionTextView,
          collapsedSymbolIdTextView, collapsedSymbolImageBackgroundImageView,
          collapsedSymbolImageImageView, collapsedSymbolSleepOrLockIconImageView,
          collapsedViewGuideline1, collapsedViewGuideline2, dataContainersConstraintLayout,
          expandedButtonsContainerLinearLayout, expandedButtonsDelimiter2View,
          expandedButtonsDelimiterView, expandedBuyLabelTextView, expandedBuyLockImageView,
          expandedBuyPriceTextView, expandedBuyView, expandedChartMicroChartView,
          expandedCommonLockImageView, expandedContainer, expandedDailyChangeDirectionImageView,
          expandedDailyChangeInPercentTextView, expandedDailyChangeInPriceTextView,
          expandedHighLabelTextView, expandedHighPriceTextView,
          expandedInstrumentContainerConstraintLayout, expandedInstrumentImageView,
          expandedLowLabelTextView, expandedLowPriceTextView,
          expandedOpenChartContainerConstraintLayout, expandedOpenChartImageView,
          expandedPointerView, expandedPriceAlertContainerConstraintLayout,
          expandedPriceAlertImageView, expandedRemoveIconImageView, expandedSellLabelTextView,
          expandedSellLockImageView, expandedSellPriceTextView, expandedSellView,
          expandedSentimentViewContainerConstraintLayout, expandedSymbolIdTextView,
          expandedSymbolImageBackgroundView, expandedSymbolImageImageView,
          expandedSymbolSessionClockContainerLinearLayout, expandedSymbolSleepImageView,
          expandedSymbolSleepInfoContainerLinearLayout, expandedSymbolSleepTimeLeftTextView,
          extendedPositionDotImageView, extendedSymbolSessionClockIconImageView,
          extendedSymbolSessionClockTextTextView, leftSentimentPercentTextView,
          rightSentimentPercentTextView, sentimentSentimentView);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable name of
    // the form package:type/entry, ending for example in id/collapsedPrice_TextView. It throws
    // Resources.NotFoundException if the id cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is signalled with NullPointerException, whose message carries the resolved id
    // name. A caller that catches it can tell from the message which view was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
