/*
 * Gives typed access to the views of the fragment_new_order layout, so callers need no
 * findViewById calls of their own. A caller either inflates the layout through one of the two
 * inflate methods, which both end in bind, or passes an already inflated root straight to bind.
 * bind looks up each required ID in a fixed order inside a labeled block, then passes every result
 * to the private constructor, so a finished instance never holds a null reference. If any ID is
 * absent, bind leaves the block early and throws a NullPointerException naming the first missing
 * ID. The only state is the set of final view references assigned once at construction.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.logged_in.charts.classic.TradingViewClassicChartWebView;
import com.garbelix.app.ui.views.ColorButton;
import com.garbelix.app.ui.views.FontTextView;
import com.garbelix.app.ui.views.SentimentView;
import com.garbelix.app.ui.views.SwitchCompatView;
import com.garbelix.app.ui.views.TextWithTimeLeftTextView;
import com.garbelix.app.ui.views.TickChartView;
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;

/**
 * Implements ViewBinding, whose one method is getRoot. Every other member is a public final view
 * reference set once in the constructor, so a binding stays tied to the single view tree it was
 * built from. A freshly inflated tree needs a new binding from inflate or bind.
 */
public final class FragmentNewOrderBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot. bind casts the root it is given to
   * ConstraintLayout, so a layout whose top element is some other class fails with a
   * ClassCastException before this field is ever set.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * First reference bind resolves. If advancedButton_TextView is absent, the thrown message names
   * this ID even when other IDs are missing too, because the lookups stop at the first null.
   */
  @NonNull
  public final FontTextView advancedButtonTextView;

  @NonNull
  public final ConstraintLayout advancedViewContainerConstraintLayout;

  /**
   * Material TabLayout taken from the advancedView_TabLayout ID. The element under that ID must be
   * a TabLayout or a subclass, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final TabLayout advancedViewTabLayout;

  /**
   * availableLabel and availableValue are separate FontTextView references with separate IDs. The
   * binding sets no text or state on either; it only stores what the lookup returned.
   */
  @NonNull
  public final FontTextView availableLabelTextView;

  @NonNull
  public final FontTextView availableValueTextView;

  /**
   * Barrier is a ConstraintLayout helper placed at the outer edge of the views it references. It
   * draws nothing, yet bind still requires it, so a barrier removed from the layout makes bind
   * throw unless this field and its lookup are removed as well.
   */
  @NonNull
  public final Barrier barrier1;

  /**
   * The barrier fields are ordered by the string form of their names, not by number, which is why
   * barrier10 to barrier12 come before barrier2. The constructor and bind keep that same order.
   */
  @NonNull
  public final Barrier barrier10;

  @NonNull
  public final Barrier barrier11;

  @NonNull
  public final Barrier barrier12;

  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final Barrier barrier3;

  /**
   * Container on the buy side, found by ID below the root. Only rootView and
   * mainFocusableContainerConstraintLayout point at the root itself; every other ConstraintLayout
   * field is a descendant found by lookup.
   */
  @NonNull
  public final ConstraintLayout buttonBuyContainerConstraintLayout;

  @NonNull
  public final ConstraintLayout buttonSellContainerConstraintLayout;

  /**
   * buyLabel, buyLock and buyPrice have sell counterparts further down with matching types
   * (FontTextView, ImageView, FontTextView). Code written for one side can be mirrored field for
   * field on the other.
   */
  @NonNull
  public final FontTextView buyLabelTextView;

  /**
   * Typed as android.widget.ImageView, so any ImageView subclass placed under buyLock_ImageView
   * passes the cast in bind.
   */
  @NonNull
  public final ImageView buyLockImageView;

  @NonNull
  public final FontTextView buyPriceTextView;

  @NonNull
  public final ConstraintLayout distanceAndPriceLevelContainerConstraintLayout;

  /**
   * Container for the expiration date views. Like the icon and text fields after it, it is a
   * required lookup, so the layout has to keep all three IDs even when the row is hidden at
   * runtime.
   */
  @NonNull
  public final ConstraintLayout expirationDateContainerConstraintLayout;

  @NonNull
  public final ImageView expirationDateIconImageView;

  @NonNull
  public final FontTextView expirationDateTextTextView;

  /**
   * Guideline is a ConstraintLayout helper fixed at an offset or a fraction of the parent. It is
   * never drawn, but bind still requires it like any other view.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * Second general guideline. guideline and guideline10 are independent views with separate IDs;
   * the binding does not relate their positions.
   */
  @NonNull
  public final Guideline guideline10;

  /**
   * leftSentimentPercentTextView and rightSentimentPercentTextView are two separate FontTextView
   * references. The binding puts no values in either; any percentages shown come from whoever
   * holds the binding.
   */
  @NonNull
  public final FontTextView leftSentimentPercentTextView;

  /**
   * The same object as rootView. bind assigns it from a cast of the root rather than from a
   * lookup, so it can never trigger the missing-ID path, and getRoot returns this very instance.
   */
  @NonNull
  public final ConstraintLayout mainFocusableContainerConstraintLayout;

  @NonNull
  public final ConstraintLayout mainInfoContainerConstraintLayout;

  /**
   * android.widget.ScrollView, which by its own rules accepts only one direct child. Any content
   * added to it has to go inside that child, not beside it.
   */
  @NonNull
  public final ScrollView mainInfoContainerScrollView;

  @NonNull
  public final ConstraintLayout marginAndAvailableMarginContainerConstraintLayout;

  /**
   * Guideline that bind requires under the marginGuideline ID. It is a separate object from
   * guideline and guideline10.
   */
  @NonNull
  public final Guideline marginGuideline;

  @NonNull
  public final FontTextView marginLabelTextView;

  @NonNull
  public final FontTextView marginValueTextView;

  @NonNull
  public final FontTextView marketSentimentLabelTextView;

  /**
   * The only field typed TextWithTimeLeftTextView. The element under
   * marketStatusMessageDescription_TextView must be that class or a subclass; a plain FontTextView
   * there would fail at the assignment in bind.
   */
  @NonNull
  public final TextWithTimeLeftTextView marketStatusMessageDescriptionTextView;

  @NonNull
  public final ImageView marketStatusMessageIconImageView;

  @NonNull
  public final FontTextView marketStatusMessageTitleTextView;

  @NonNull
  public final ConstraintLayout marketStatusMessageViewContainerConstraintLayout;

  /**
   * Container for the message views. Both message groups below, the market status one and the
   * not-enough-funds one, keep their own container fields as well.
   */
  @NonNull
  public final ConstraintLayout messagesContainerConstraintLayout;

  /**
   * Close icon of the not-enough-funds group, a plain ImageView. The binding attaches no click
   * listener to it; it only stores the reference.
   */
  @NonNull
  public final ImageView notEnoughFundsMessageCloseIconImageView;

  /**
   * One of two ColorButton fields; the other is placeOrderButtonColorButton. Both come from plain
   * ID lookups and are typed as the app's own ColorButton class, so the layout must use that class
   * for both IDs.
   */
  @NonNull
  public final ColorButton notEnoughFundsMessageDepositFundsActionButtonColorButton;

  @NonNull
  public final FontTextView notEnoughFundsMessageDescriptionTextView;

  @NonNull
  public final ImageView notEnoughFundsMessageIconImageView;

  @NonNull
  public final FontTextView notEnoughFundsMessageTitleTextView;

  @NonNull
  public final ConstraintLayout notEnoughFundsMessageViewContainerConstraintLayout;

  /**
   * One of thirteen TradingEditText fields. The others are for order volume, stop loss, take
   * profit, trailing stop, the two pullback entries and the distance and price entries of the
   * three progressive trailing stop tiers.
   */
  @NonNull
  public final TradingEditText orderOpenPriceTradingEditText;

  @NonNull
  public final ConstraintLayout orderOpenPriceViewContainerConstraintLayout;

  /**
   * Plain ImageView under orderShiftIcon_ImageView. Like every field, it must be present even if
   * the screen never shows it.
   */
  @NonNull
  public final ImageView orderShiftIconImageView;

  @NonNull
  public final FontTextView orderVolumeLabelTextView;

  @NonNull
  public final TradingEditText orderVolumeValueTradingEditText;

  /**
   * Second ColorButton field. bind looks it up only after the order volume fields, so if both it
   * and orderVolumeValue_TradingEditText are missing, the error names the volume entry.
   */
  @NonNull
  public final ColorButton placeOrderButtonColorButton;

  /**
   * FontTextView under an AddAnotherTierButton name. No listener is set here; the binding only
   * exposes the view.
   */
  @NonNull
  public final FontTextView progressiveTrailingStopAddAnotherTierButtonTextView;

  @NonNull
  public final FontTextView progressiveTrailingStopLabelTextView;

  @NonNull
  public final ConstraintLayout progressiveTrailingStopOptionContainerConstraintLayout;

  /**
   * One of four SwitchCompatView fields, together with stop loss, take profit and trailing stop.
   * Each is a separate view with its own ID.
   */
  @NonNull
  public final SwitchCompatView progressiveTrailingStopSwitchCompatView;

  /**
   * Tier 1 has container, distance and price references. Unlike tiers 2 and 3, it has no label or
   * remove-button fields in this binding.
   */
  @NonNull
  public final ConstraintLayout progressiveTrailingStopTier1ContainerConstraintLayout;

  @NonNull
  public final TradingEditText progressiveTrailingStopTier1DistanceTradingEditText;

  @NonNull
  public final TradingEditText progressiveTrailingStopTier1PriceTradingEditText;

  /**
   * Tier 2 container. Tiers 2 and 3 share a pattern of five fields each: container, distance
   * entry, label, price entry and remove-button text view.
   */
  @NonNull
  public final ConstraintLayout progressiveTrailingStopTier2ContainerConstraintLayout;

  @NonNull
  public final TradingEditText progressiveTrailingStopTier2DistanceTradingEditText;

  @NonNull
  public final FontTextView progressiveTrailingStopTier2LabelTextView;

  @NonNull
  public final TradingEditText progressiveTrailingStopTier2PriceTradingEditText;

  /**
   * FontTextView under a RemoveButton name for tier 2. bind only checks that it exists and is a
   * FontTextView; it wires no behavior.
   */
  @NonNull
  public final FontTextView progressiveTrailingStopTier2RemoveButtonTextView;

  /**
   * Tier 3 container, with the same five-field pattern as tier 2. Its lookups run after all of
   * tier 2's in bind.
   */
  @NonNull
  public final ConstraintLayout progressiveTrailingStopTier3ContainerConstraintLayout;

  @NonNull
  public final TradingEditText progressiveTrailingStopTier3DistanceTradingEditText;

  @NonNull
  public final FontTextView progressiveTrailingStopTier3LabelTextView;

  @NonNull
  public final TradingEditText progressiveTrailingStopTier3PriceTradingEditText;

  @NonNull
  public final FontTextView progressiveTrailingStopTier3RemoveButtonTextView;

  /**
   * Outer container of the progressive trailing stop views. It is a separate field from the option
   * container above, and each has its own ID.
   */
  @NonNull
  public final ConstraintLayout progressiveTrailingStopViewContainerConstraintLayout;

  /**
   * pullbackDistance and pullbackTriggerPrice are two of the thirteen TradingEditText fields.
   * pullbackViewContainerConstraintLayout holds the container for them.
   */
  @NonNull
  public final TradingEditText pullbackDistanceTradingEditText;

  @NonNull
  public final TradingEditText pullbackTriggerPriceTradingEditText;

  @NonNull
  public final ConstraintLayout pullbackViewContainerConstraintLayout;

  @NonNull
  public final FontTextView rightSentimentPercentTextView;

  @NonNull
  public final FontTextView sellLabelTextView;

  @NonNull
  public final ImageView sellLockImageView;

  @NonNull
  public final FontTextView sellPriceTextView;

  /**
   * The only SentimentView field, typed as the app's own view class. The element under
   * sentiment_SentimentView must be that class or a subclass.
   */
  @NonNull
  public final SentimentView sentimentSentimentView;

  @NonNull
  public final ConstraintLayout sentimentViewContainerConstraintLayout;

  /**
   * Container for the chart area of the simple view. The period selectors, the tick text, the
   * fullscreen icon and both chart views below have their own fields.
   */
  @NonNull
  public final ConstraintLayout simpleViewChartContainerConstraintLayout;

  /**
   * Declared as plain View even though its name ends in ConstraintLayout. Only View methods are
   * available on it without a cast, and bind accepts any element type under this ID.
   */
  @NonNull
  public final View simpleViewChartContainerPeriodsDelimiterConstraintLayout;

  @NonNull
  public final ImageView simpleViewChartFullscreenImageView;

  /**
   * Nine period FontTextViews are ordered by the string form of their names: D1, H1, H4, M15, M1,
   * M30, M5, MN, W1. So M15 comes before M1 and M30 before M5, and bind looks them up in that same
   * order.
   */
  @NonNull
  public final FontTextView simpleViewChartPeriodD1TextView;

  @NonNull
  public final FontTextView simpleViewChartPeriodH1TextView;

  @NonNull
  public final FontTextView simpleViewChartPeriodH4TextView;

  @NonNull
  public final FontTextView simpleViewChartPeriodM15TextView;

  @NonNull
  public final FontTextView simpleViewChartPeriodM1TextView;

  @NonNull
  public final FontTextView simpleViewChartPeriodM30TextView;

  @NonNull
  public final FontTextView simpleViewChartPeriodM5TextView;

  @NonNull
  public final FontTextView simpleViewChartPeriodMNTextView;

  @NonNull
  public final FontTextView simpleViewChartPeriodW1TextView;

  /**
   * HorizontalScrollView, which like ScrollView accepts a single direct child. Period views added
   * to it have to go inside that child.
   */
  @NonNull
  public final HorizontalScrollView simpleViewChartPeriodsHorizontalScrollView;

  /**
   * FontTextView under simpleViewChartTick_TextView. It sits beside the nine period text views but
   * is declared and looked up after the scroll view.
   */
  @NonNull
  public final FontTextView simpleViewChartTickTextView;

  /**
   * The chart web view field, typed as the app's own class from the charts.classic package. The
   * element under its ID must be that class or a subclass, or bind fails at the assignment.
   */
  @NonNull
  public final TradingViewClassicChartWebView simpleViewClassicChartTradingViewClassicChartWebView;

  /**
   * Container for the simple view. Its lookup follows the chart web view's in bind.
   */
  @NonNull
  public final ConstraintLayout simpleViewContainerConstraintLayout;

  /**
   * Stop loss has nine fields: label, switch, value entry, option and view containers, and
   * distance and price-level label/value pairs. Take profit has the same nine fields with the same
   * types.
   */
  @NonNull
  public final FontTextView stopLossDistanceLabelTextView;

  @NonNull
  public final FontTextView stopLossDistanceValueTextView;

  @NonNull
  public final FontTextView stopLossLabelTextView;

  @NonNull
  public final ConstraintLayout stopLossOptionContainerConstraintLayout;

  @NonNull
  public final FontTextView stopLossPriceLevelLabelTextView;

  @NonNull
  public final FontTextView stopLossPriceLevelValueTextView;

  /**
   * SwitchCompatView for stop loss. The binding sets no checked state, so the initial state is
   * whatever the layout and the view class give it.
   */
  @NonNull
  public final SwitchCompatView stopLossSwitchCompatView;

  @NonNull
  public final TradingEditText stopLossValueTradingEditText;

  @NonNull
  public final ConstraintLayout stopLossViewContainerConstraintLayout;

  /**
   * Plain View under symbolImageBackground_View. Any element type passes bind's cast for this ID.
   */
  @NonNull
  public final View symbolImageBackgroundView;

  /**
   * Material ShapeableImageView. It is a subclass of ImageView, so ImageView methods work on it
   * directly.
   */
  @NonNull
  public final ShapeableImageView symbolImageImageView;

  @NonNull
  public final FontTextView symbolSpreadTextView;

  /**
   * Plain View under tabLayoutDivider_View. It is a separate view from the TabLayout, with its own
   * required ID.
   */
  @NonNull
  public final View tabLayoutDividerView;

  @NonNull
  public final FontTextView takeProfitDistanceLabelTextView;

  @NonNull
  public final FontTextView takeProfitDistanceValueTextView;

  @NonNull
  public final FontTextView takeProfitLabelTextView;

  @NonNull
  public final ConstraintLayout takeProfitOptionContainerConstraintLayout;

  @NonNull
  public final FontTextView takeProfitPriceLevelLabelTextView;

  @NonNull
  public final FontTextView takeProfitPriceLevelValueTextView;

  @NonNull
  public final SwitchCompatView takeProfitSwitchCompatView;

  @NonNull
  public final TradingEditText takeProfitValueTradingEditText;

  @NonNull
  public final ConstraintLayout takeProfitViewContainerConstraintLayout;

  /**
   * The only TickChartView field, typed as the app's own chart class and looked up under
   * tickChart_TickChartView.
   */
  @NonNull
  public final TickChartView tickChartTickChartView;

  /**
   * tier1Guideline, tier2Guideline and tier3Guideline are three separate Guideline views, each a
   * required lookup in bind.
   */
  @NonNull
  public final Guideline tier1Guideline;

  @NonNull
  public final Guideline tier2Guideline;

  @NonNull
  public final Guideline tier3Guideline;

  /**
   * Trailing stop has label, option container, switch, value entry and view container. Unlike stop
   * loss and take profit, it has no distance or price-level text views.
   */
  @NonNull
  public final FontTextView trailingStopLabelTextView;

  @NonNull
  public final ConstraintLayout trailingStopOptionContainerConstraintLayout;

  @NonNull
  public final SwitchCompatView trailingStopSwitchCompatView;

  @NonNull
  public final TradingEditText trailingStopValueTradingEditText;

  @NonNull
  public final ConstraintLayout trailingStopViewContainerConstraintLayout;

  /**
   * Container under volumeErrorContainer_ConstraintLayout. Like every container here, it must
   * exist in the layout whether or not it is visible.
   */
  @NonNull
  public final ConstraintLayout volumeErrorContainerConstraintLayout;

  /**
   * Plain ImageView under volumeKeypad_ImageView. No listener is attached by the binding.
   */
  @NonNull
  public final ImageView volumeKeypadImageView;

  /**
   * Typed as AppCompatSeekBar, so the view under volumeStep_SeekBar must be an AppCompatSeekBar
   * instance at runtime, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final AppCompatSeekBar volumeStepSeekBar;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null. The parameter order must match the argument list at the end of bind exactly. Many
   * neighbors share a type, such as the long runs of FontTextView, so a swapped pair would still
   * compile and quietly store the wrong view in a field.
   */
  private FragmentNewOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView advancedButtonTextView,
      @NonNull ConstraintLayout advancedViewContainerConstraintLayout,
      @NonNull TabLayout advancedViewTabLayout, @NonNull FontTextView availableLabelTextView,
      @NonNull FontTextView availableValueTextView, @NonNull Barrier barrier1,
      @NonNull Barrier barrier10, @NonNull Barrier barrier11, @NonNull Barrier barrier12,
      @NonNull Barrier barrier2, @NonNull Barrier barrier3,
      @NonNull ConstraintLayout buttonBuyContainerConstraintLayout,
      @NonNull ConstraintLayout buttonSellContainerConstraintLayout,
      @NonNull FontTextView buyLabelTextView, @NonNull ImageView buyLockImageView,
      @NonNull FontTextView buyPriceTextView,
      @NonNull ConstraintLayout distanceAndPriceLevelContainerConstraintLayout,
      @NonNull ConstraintLayout expirationDateContainerConstraintLayout,
      @NonNull ImageView expirationDateIconImageView,
      @NonNull FontTextView expirationDateTextTextView, @NonNull Guideline guideline,
      @NonNull Guideline guideline10, @NonNull FontTextView leftSentimentPercentTextView,
      @NonNull ConstraintLayout mainFocusableContainerConstraintLayout,
      @NonNull ConstraintLayout mainInfoContainerConstraintLayout,
      @NonNull ScrollView mainInfoContainerScrollView,
      @NonNull ConstraintLayout marginAndAvailableMarginContainerConstraintLayout,
      @NonNull Guideline marginGuideline, @NonNull FontTextView marginLabelTextView,
      @NonNull FontTextView marginValueTextView, @NonNull FontTextView marketSentimentLabelTextView,
      @NonNull TextWithTimeLeftTextView marketStatusMessageDescriptionTextView,
      @NonNull ImageView marketStatusMessageIconImageView,
      @NonNull FontTextView marketStatusMessageTitleTextView,
      @NonNull ConstraintLayout marketStatusMessageViewContainerConstraintLayout,
      @NonNull ConstraintLayout messagesContainerConstraintLayout,
      @NonNull ImageView notEnoughFundsMessageCloseIconImageView,
      @NonNull ColorButton notEnoughFundsMessageDepositFundsActionButtonColorButton,
      @NonNull FontTextView notEnoughFundsMessageDescriptionTextView,
      @NonNull ImageView notEnoughFundsMessageIconImageView,
      @NonNull FontTextView notEnoughFundsMessageTitleTextView,
      @NonNull ConstraintLayout notEnoughFundsMessageViewContainerConstraintLayout,
      @NonNull TradingEditText orderOpenPriceTradingEditText,
      @NonNull ConstraintLayout orderOpenPriceViewContainerConstraintLayout,
      @NonNull ImageView orderShiftIconImageView, @NonNull FontTextView orderVolumeLabelTextView,
      @NonNull TradingEditText orderVolumeValueTradingEditText,
      @NonNull ColorButton placeOrderButtonColorButton,
      @NonNull FontTextView progressiveTrailingStopAddAnotherTierButtonTextView,
      @NonNull FontTextView progressiveTrailingStopLabelTextView,
      @NonNull ConstraintLayout progressiveTrailingStopOptionContainerConstraintLayout,
      @NonNull SwitchCompatView progressiveTrailingStopSwitchCompatView,
      @NonNull ConstraintLayout progressiveTrailingStopTier1ContainerConstraintLayout,
      @NonNull TradingEditText progressiveTrailingStopTier1DistanceTradingEditText,
      @NonNull TradingEditText progressiveTrailingStopTier1PriceTradingEditText,
      @NonNull ConstraintLayout progressiveTrailingStopTier2ContainerConstraintLayout,
      @NonNull TradingEditText progressiveTrailingStopTier2DistanceTradingEditText,
      @NonNull FontTextView progressiveTrailingStopTier2LabelTextView,
      @NonNull TradingEditText progressiveTrailingStopTier2PriceTradingEditText,
      @NonNull FontTextView progressiveTrailingStopTier2RemoveButtonTextView,
      @NonNull ConstraintLayout progressiveTrailingStopTier3ContainerConstraintLayout,
      @NonNull TradingEditText progressiveTrailingStopTier3DistanceTradingEditText,
      @NonNull FontTextView progressiveTrailingStopTier3LabelTextView,
      @NonNull TradingEditText progressiveTrailingStopTier3PriceTradingEditText,
      @NonNull FontTextView progressiveTrailingStopTier3RemoveButtonTextView,
      @NonNull ConstraintLayout progressiveTrailingStopViewContainerConstraintLayout,
      @NonNull TradingEditText pullbackDistanceTradingEditText,
      @NonNull TradingEditText pullbackTriggerPriceTradingEditText,
      @NonNull ConstraintLayout pullbackViewContainerConstraintLayout,
      @NonNull FontTextView rightSentimentPercentTextView, @NonNull FontTextView sellLabelTextView,
      @NonNull ImageView sellLockImageView, @NonNull FontTextView sellPriceTextView,
      @NonNull SentimentView sentimentSentimentView,
      @NonNull ConstraintLayout sentimentViewContainerConstraintLayout,
      @NonNull ConstraintLayout simpleViewChartContainerConstraintLayout,
      @NonNull View simpleViewChartContainerPeriodsDelimiterConstraintLayout,
      @NonNull ImageView simpleViewChartFullscreenImageView,
      @NonNull FontTextView simpleViewChartPeriodD1TextView,
      @NonNull FontTextView simpleViewChartPeriodH1TextView,
      @NonNull FontTextView simpleViewChartPeriodH4TextView,
      @NonNull FontTextView simpleViewChartPeriodM15TextView,
      @NonNull FontTextView simpleViewChartPeriodM1TextView,
      @NonNull FontTextView simpleViewChartPeriodM30TextView,
      @NonNull FontTextView simpleViewChartPeriodM5TextView,
      @NonNull FontTextView simpleViewChartPeriodMNTextView,
      @NonNull FontTextView simpleViewChartPeriodW1TextView,
      @NonNull HorizontalScrollView simpleViewChartPeriodsHorizontalScrollView,
      @NonNull FontTextView simpleViewChartTickTextView,
      @NonNull TradingViewClassicChartWebView simpleViewClassicChartTradingViewClassicChartWebView,
      @NonNull ConstraintLayout simpleViewContainerConstraintLayout,
      @NonNull FontTextView stopLossDistanceLabelTextView,
      @NonNull FontTextView stopLossDistanceValueTextView,
      @NonNull FontTextView stopLossLabelTextView,
      @NonNull ConstraintLayout stopLossOptionContainerConstraintLayout,
      @NonNull FontTextView stopLossPriceLevelLabelTextView,
      @NonNull FontTextView stopLossPriceLevelValueTextView,
      @NonNull SwitchCompatView stopLossSwitchCompatView,
      @NonNull TradingEditText stopLossValueTradingEditText,
      @NonNull ConstraintLayout stopLossViewContainerConstraintLayout,
      @NonNull View symbolImageBackgroundView, @NonNull ShapeableImageView symbolImageImageView,
      @NonNull FontTextView symbolSpreadTextView, @NonNull View tabLayoutDividerView,
      @NonNull FontTextView takeProfitDistanceLabelTextView,
      @NonNull FontTextView takeProfitDistanceValueTextView,
      @NonNull FontTextView takeProfitLabelTextView,
      @NonNull ConstraintLayout takeProfitOptionContainerConstraintLayout,
      @NonNull FontTextView takeProfitPriceLevelLabelTextView,
      @NonNull FontTextView takeProfitPriceLevelValueTextView,
      @NonNull SwitchCompatView takeProfitSwitchCompatView,
      @NonNull TradingEditText takeProfitValueTradingEditText,
      @NonNull ConstraintLayout takeProfitViewContainerConstraintLayout,
      @NonNull TickChartView tickChartTickChartView, @NonNull Guideline tier1Guideline,
      @NonNull Guideline tier2Guideline, @NonNull Guideline tier3Guideline,
      @NonNull FontTextView trailingStopLabelTextView,
      @NonNull ConstraintLayout trailingStopOptionContainerConstraintLayout,
      @NonNull SwitchCompatView trailingStopSwitchCompatView,
      @NonNull TradingEditText trailingStopValueTradingEditText,
      @NonNull ConstraintLayout trailingStopViewContainerConstraintLayout,
      @NonNull ConstraintLayout volumeErrorContainerConstraintLayout,
      @NonNull ImageView volumeKeypadImageView, @NonNull AppCompatSeekBar volumeStepSeekBar) {
    // Each assignment copies a reference. The views stay part of their hierarchy, and the binding
    // keeps them strongly reachable for as long as the binding itself is reachable.
    this.rootView = rootView;
    this.advancedButtonTextView = advancedButtonTextView;
    this.advancedViewContainerConstraintLayout = advancedViewContainerConstraintLayout;
    this.advancedViewTabLayout = advancedViewTabLayout;
    this.availableLabelTextView = availableLabelTextView;
    this.availableValueTextView = availableValueTextView;
    // The barrier assignments follow the string-sorted declaration order, so barrier10 to
    // barrier12 are set before barrier2 and barrier3.
    this.barrier1 = barrier1;
    this.barrier10 = barrier10;
    this.barrier11 = barrier11;
    this.barrier12 = barrier12;
    this.barrier2 = barrier2;
    this.barrier3 = barrier3;
    this.buttonBuyContainerConstraintLayout = buttonBuyContainerConstraintLayout;
    this.buttonSellContainerConstraintLayout = buttonSellContainerConstraintLayout;
    this.buyLabelTextView = buyLabelTextView;
    this.buyLockImageView = buyLockImageView;
    this.buyPriceTextView = buyPriceTextView;
    this.distanceAndPriceLevelContainerConstraintLayout = distanceAndPriceLevelContainerConstraintLayout;
    this.expirationDateContainerConstraintLayout = expirationDateContainerConstraintLayout;
    this.expirationDateIconImageView = expirationDateIconImageView;
    this.expirationDateTextTextView = expirationDateTextTextView;
    this.guideline = guideline;
    this.guideline10 = guideline10;
    this.leftSentimentPercentTextView = leftSentimentPercentTextView;
    // Receives the same object as rootView, because bind passes the cast root for both parameters.
    this.mainFocusableContainerConstraintLayout = mainFocusableContainerConstraintLayout;
    this.mainInfoContainerConstraintLayout = mainInfoContainerConstraintLayout;
    this.mainInfoContainerScrollView = mainInfoContainerScrollView;
    this.marginAndAvailableMarginContainerConstraintLayout = marginAndAvailableMarginContainerConstraintLayout;
    this.marginGuideline = marginGuideline;
    this.marginLabelTextView = marginLabelTextView;
    this.marginValueTextView = marginValueTextView;
    this.marketSentimentLabelTextView = marketSentimentLabelTextView;
    this.marketStatusMessageDescriptionTextView = marketStatusMessageDescriptionTextView;
    this.marketStatusMessageIconImageView = marketStatusMessageIconImageView;
    this.marketStatusMessageTitleTextView = marketStatusMessageTitleTextView;
    this.marketStatusMessageViewContainerConstraintLayout = marketStatusMessageViewContainerConstraintLayout;
    this.messagesContainerConstraintLayout = messagesContainerConstraintLayout;
    this.notEnoughFundsMessageCloseIconImageView = notEnoughFundsMessageCloseIconImageView;
    this.notEnoughFundsMessageDepositFundsActionButtonColorButton = notEnoughFundsMessageDepositFundsActionButtonColorButton;
    this.notEnoughFundsMessageDescriptionTextView = notEnoughFundsMessageDescriptionTextView;
    this.notEnoughFundsMessageIconImageView = notEnoughFundsMessageIconImageView;
    this.notEnoughFundsMessageTitleTextView = notEnoughFundsMessageTitleTextView;
    this.notEnoughFundsMessageViewContainerConstraintLayout = notEnoughFundsMessageViewContainerConstraintLayout;
    this.orderOpenPriceTradingEditText = orderOpenPriceTradingEditText;
    this.orderOpenPriceViewContainerConstraintLayout = orderOpenPriceViewContainerConstraintLayout;
    this.orderShiftIconImageView = orderShiftIconImageView;
    this.orderVolumeLabelTextView = orderVolumeLabelTextView;
    this.orderVolumeValueTradingEditText = orderVolumeValueTradingEditText;
    this.placeOrderButtonColorButton = placeOrderButtonColorButton;
    this.progressiveTrailingStopAddAnotherTierButtonTextView = progressiveTrailingStopAddAnotherTierButtonTextView;
    this.progressiveTrailingStopLabelTextView = progressiveTrailingStopLabelTextView;
    this.progressiveTrailingStopOptionContainerConstraintLayout = progressiveTrailingStopOptionContainerConstraintLayout;
    this.progressiveTrailingStopSwitchCompatView = progressiveTrailingStopSwitchCompatView;
    this.progressiveTrailingStopTier1ContainerConstraintLayout = progressiveTrailingStopTier1ContainerConstraintLayout;
    this.progressiveTrailingStopTier1DistanceTradingEditText = progressiveTrailingStopTier1DistanceTradingEditText;
    this.progressiveTrailingStopTier1PriceTradingEditText = progressiveTrailingStopTier1PriceTradingEditText;
    this.progressiveTrailingStopTier2ContainerConstraintLayout = progressiveTrailingStopTier2ContainerConstraintLayout;
    this.progressiveTrailingStopTier2DistanceTradingEditText = progressiveTrailingStopTier2DistanceTradingEditText;
    this.progressiveTrailingStopTier2LabelTextView = progressiveTrailingStopTier2LabelTextView;
    this.progressiveTrailingStopTier2PriceTradingEditText = progressiveTrailingStopTier2PriceTradingEditText;
    this.progressiveTrailingStopTier2RemoveButtonTextView = progressiveTrailingStopTier2RemoveButtonTextView;
    this.progressiveTrailingStopTier3ContainerConstraintLayout = progressiveTrailingStopTier3ContainerConstraintLayout;
    this.progressiveTrailingStopTier3DistanceTradingEditText = progressiveTrailingStopTier3DistanceTradingEditText;
    this.progressiveTrailingStopTier3LabelTextView = progressiveTrailingStopTier3LabelTextView;
    this.progressiveTrailingStopTier3PriceTradingEditText = progressiveTrailingStopTier3PriceTradingEditText;
    this.progressiveTrailingStopTier3RemoveButtonTextView = progressiveTrailingStopTier3RemoveButtonTextView;
    this.progressiveTrailingStopViewContainerConstraintLayout = progressiveTrailingStopViewContainerConstraintLayout;
    this.pullbackDistanceTradingEditText = pullbackDistanceTradingEditText;
    this.pullbackTriggerPriceTradingEditText = pullbackTriggerPriceTradingEditText;
    this.pullbackViewContainerConstraintLayout = pullbackViewContainerConstraintLayout;
    this.rightSentimentPercentTextView = rightSentimentPercentTextView;
    this.sellLabelTextView = sellLabelTextView;
    this.sellLockImageView = sellLockImageView;
    this.sellPriceTextView = sellPriceTextView;
    this.sentimentSentimentView = sentimentSentimentView;
    this.sentimentViewContainerConstraintLayout = sentimentViewContainerConstraintLayout;
    this.simpleViewChartContainerConstraintLayout = simpleViewChartContainerConstraintLayout;
    // Stores a plain View, matching the field's declared type rather than the ConstraintLayout
    // suffix in its name.
    this.simpleViewChartContainerPeriodsDelimiterConstraintLayout = simpleViewChartContainerPeriodsDelimiterConstraintLayout;
    this.simpleViewChartFullscreenImageView = simpleViewChartFullscreenImageView;
    this.simpleViewChartPeriodD1TextView = simpleViewChartPeriodD1TextView;
    this.simpleViewChartPeriodH1TextView = simpleViewChartPeriodH1TextView;
    this.simpleViewChartPeriodH4TextView = simpleViewChartPeriodH4TextView;
    this.simpleViewChartPeriodM15TextView = simpleViewChartPeriodM15TextView;
    this.simpleViewChartPeriodM1TextView = simpleViewChartPeriodM1TextView;
    this.simpleViewChartPeriodM30TextView = simpleViewChartPeriodM30TextView;
    this.simpleViewChartPeriodM5TextView = simpleViewChartPeriodM5TextView;
    this.simpleViewChartPeriodMNTextView = simpleViewChartPeriodMNTextView;
    this.simpleViewChartPeriodW1TextView = simpleViewChartPeriodW1TextView;
    this.simpleViewChartPeriodsHorizontalScrollView = simpleViewChartPeriodsHorizontalScrollView;
    this.simpleViewChartTickTextView = simpleViewChartTickTextView;
    // Stores the chart web view reference. The binding does no loading or setup on it.
    this.simpleViewClassicChartTradingViewClassicChartWebView = simpleViewClassicChartTradingViewClassicChartWebView;
    this.simpleViewContainerConstraintLayout = simpleViewContainerConstraintLayout;
    this.stopLossDistanceLabelTextView = stopLossDistanceLabelTextView;
    this.stopLossDistanceValueTextView = stopLossDistanceValueTextView;
    this.stopLossLabelTextView = stopLossLabelTextView;
    this.stopLossOptionContainerConstraintLayout = stopLossOptionContainerConstraintLayout;
    this.stopLossPriceLevelLabelTextView = stopLossPriceLevelLabelTextView;
    this.stopLossPriceLevelValueTextView = stopLossPriceLevelValueTextView;
    this.stopLossSwitchCompatView = stopLossSwitchCompatView;
    this.stopLossValueTradingEditText = stopLossValueTradingEditText;
    this.stopLossViewContainerConstraintLayout = stopLossViewContainerConstraintLayout;
    this.symbolImageBackgroundView = symbolImageBackgroundView;
    this.symbolImageImageView = symbolImageImageView;
    this.symbolSpreadTextView = symbolSpreadTextView;
    this.tabLayoutDividerView = tabLayoutDividerView;
    this.takeProfitDistanceLabelTextView = takeProfitDistanceLabelTextView;
    this.takeProfitDistanceValueTextView = takeProfitDistanceValueTextView;
    this.takeProfitLabelTextView = takeProfitLabelTextView;
    this.takeProfitOptionContainerConstraintLayout = takeProfitOptionContainerConstraintLayout;
    this.takeProfitPriceLevelLabelTextView = takeProfitPriceLevelLabelTextView;
    this.takeProfitPriceLevelValueTextView = takeProfitPriceLevelValueTextView;
    this.takeProfitSwitchCompatView = takeProfitSwitchCompatView;
    this.takeProfitValueTradingEditText = takeProfitValueTradingEditText;
    this.takeProfitViewContainerConstraintLayout = takeProfitViewContainerConstraintLayout;
    this.tickChartTickChartView = tickChartTickChartView;
    this.tier1Guideline = tier1Guideline;
    this.tier2Guideline = tier2Guideline;
    this.tier3Guideline = tier3Guideline;
    this.trailingStopLabelTextView = trailingStopLabelTextView;
    this.trailingStopOptionContainerConstraintLayout = trailingStopOptionContainerConstraintLayout;
    this.trailingStopSwitchCompatView = trailingStopSwitchCompatView;
    this.trailingStopValueTradingEditText = trailingStopValueTradingEditText;
    this.trailingStopViewContainerConstraintLayout = trailingStopViewContainerConstraintLayout;
    this.volumeErrorContainerConstraintLayout = volumeErrorContainerConstraintLayout;
    this.volumeKeypadImageView = volumeKeypadImageView;
    this.volumeStepSeekBar = volumeStepSeekBar;
  }

  /**
   * Overrides ViewBinding.getRoot and narrows its View return type to ConstraintLayout, so callers
   * get the layout class without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same instance as mainFocusableContainerConstraintLayout.
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment. With a null parent, LayoutInflater has nothing to
   * build layout params from, so the root's layout_width and layout_height attributes are not
   * applied until the caller adds the view to a container.
   */
  @NonNull
  public static FragmentNewOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the three-argument form with parent null and attachToParent false, so the
    // addView branch there is never taken from this path.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates R.layout.fragment_new_order and binds it. parent is used only for layout params
   * unless attachToParent is true, in which case the root is also added to parent. With
   * attachToParent true, parent must be non-null, because parent.addView is then called on it.
   */
  @NonNull
  public static FragmentNewOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater would return parent instead of
    // the inflated root, and bind needs the layout's own root to cast to ConstraintLayout. Passing
    // parent still lets LayoutInflater make layout params of the parent's type.
    View root = inflater.inflate(R.layout.fragment_new_order, parent, false);
    // Attachment is done by hand after inflation so the binding still wraps the layout root. For
    // example, inflate(inflater, container, true) adds the root as the last child of container and
    // returns a binding whose getRoot is that child.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView. If a required ID is missing, the root is already attached to
    // parent when the NullPointerException is thrown.
    return bind(root);
  }

  /**
   * Builds a binding for a root inflated from fragment_new_order, whether by inflate or elsewhere.
   * Every child lookup must succeed, the root must be a ConstraintLayout, and the order of lookups
   * decides which ID the exception reports when several are missing.
   */
  @NonNull
  public static FragmentNewOrderBinding bind(@NonNull View rootView) {
    // Declared outside the block so that after a break it still holds the ID of the lookup that
    // failed. Each step writes id before the lookup, which keeps the error message accurate.
    int id;
    // A labeled block rather than a loop. Each break jumps past the constructor call to the
    // failure code after the block, and normal flow leaves the block only through the return, so
    // the code after it runs only on failure. The label and the later local both use the name
    // missingId; Java allows this because labels have their own namespace.
    missingId: {
      // The pattern repeated for every field: set id, look it up under rootView, break on null. If
      // advancedButton_TextView is absent, the block exits here with id equal to
      // R.id.advancedButton_TextView, and no later lookup runs.
      id = R.id.advancedButton_TextView;
      // The generic return type is inferred from the local's declared type, and the compiler
      // inserts a cast to FontTextView at this assignment. A view of another class under this ID
      // throws a ClassCastException here instead of taking the missing-ID path.
      FontTextView advancedButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (advancedButtonTextView == null) {
        break missingId;
      }

      id = R.id.advancedViewContainer_ConstraintLayout;
      ConstraintLayout advancedViewContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (advancedViewContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.advancedView_TabLayout;
      TabLayout advancedViewTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (advancedViewTabLayout == null) {
        break missingId;
      }

      id = R.id.availableLabel_TextView;
      FontTextView availableLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (availableLabelTextView == null) {
        break missingId;
      }

      id = R.id.availableValue_TextView;
      FontTextView availableValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (availableValueTextView == null) {
        break missingId;
      }

      // Helpers such as Barrier and Guideline are views in the hierarchy, so they are found by the
      // same lookup and fail the same way if removed from the layout.
      id = R.id.barrier1;
      Barrier barrier1 = ViewBindings.findChildViewById(rootView, id);
      if (barrier1 == null) {
        break missingId;
      }

      id = R.id.barrier10;
      Barrier barrier10 = ViewBindings.findChildViewById(rootView, id);
      if (barrier10 == null) {
        break missingId;
      }

      id = R.id.barrier11;
      Barrier barrier11 = ViewBindings.findChildViewById(rootView, id);
      if (barrier11 == null) {
        break missingId;
      }

      id = R.id.barrier12;
      Barrier barrier12 = ViewBindings.findChildViewById(rootView, id);
      if (barrier12 == null) {
        break missingId;
      }

      id = R.id.barrier2;
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
        break missingId;
      }

      id = R.id.barrier3;
      Barrier barrier3 = ViewBindings.findChildViewById(rootView, id);
      if (barrier3 == null) {
        break missingId;
      }

      id = R.id.buttonBuyContainer_ConstraintLayout;
      ConstraintLayout buttonBuyContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonBuyContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.buttonSellContainer_ConstraintLayout;
      ConstraintLayout buttonSellContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonSellContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.buyLabel_TextView;
      FontTextView buyLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (buyLabelTextView == null) {
        break missingId;
      }

      id = R.id.buyLock_ImageView;
      ImageView buyLockImageView = ViewBindings.findChildViewById(rootView, id);
      if (buyLockImageView == null) {
        break missingId;
      }

      id = R.id.buyPrice_TextView;
      FontTextView buyPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (buyPriceTextView == null) {
        break missingId;
      }

      id = R.id.distanceAndPriceLevelContainer_ConstraintLayout;
      ConstraintLayout distanceAndPriceLevelContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (distanceAndPriceLevelContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.expirationDateContainer_ConstraintLayout;
      ConstraintLayout expirationDateContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.expirationDateIcon_ImageView;
      ImageView expirationDateIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateIconImageView == null) {
        break missingId;
      }

      id = R.id.expirationDateText_TextView;
      FontTextView expirationDateTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (expirationDateTextTextView == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.guideline10;
      Guideline guideline10 = ViewBindings.findChildViewById(rootView, id);
      if (guideline10 == null) {
        break missingId;
      }

      id = R.id.leftSentimentPercent_TextView;
      FontTextView leftSentimentPercentTextView = ViewBindings.findChildViewById(rootView, id);
      if (leftSentimentPercentTextView == null) {
        break missingId;
      }

      // The root is not looked up by ID; it is cast directly, so this field is the root element
      // itself. id is not updated at this step, which does not matter because no break follows it.
      // If rootView is not a ConstraintLayout, this cast throws a ClassCastException before any
      // later lookup runs.
      ConstraintLayout mainFocusableContainerConstraintLayout = (ConstraintLayout) rootView;

      id = R.id.mainInfoContainer_ConstraintLayout;
      ConstraintLayout mainInfoContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainInfoContainerConstraintLayout == null) {
        break missingId;
      }

      // The ScrollView lookup uses the same pattern. The cast at this assignment requires a
      // ScrollView or a subclass under mainInfoContainer_ScrollView.
      id = R.id.mainInfoContainer_ScrollView;
      ScrollView mainInfoContainerScrollView = ViewBindings.findChildViewById(rootView, id);
      if (mainInfoContainerScrollView == null) {
        break missingId;
      }

      id = R.id.marginAndAvailableMarginContainer_ConstraintLayout;
      ConstraintLayout marginAndAvailableMarginContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (marginAndAvailableMarginContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.marginGuideline;
      Guideline marginGuideline = ViewBindings.findChildViewById(rootView, id);
      if (marginGuideline == null) {
        break missingId;
      }

      id = R.id.marginLabel_TextView;
      FontTextView marginLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (marginLabelTextView == null) {
        break missingId;
      }

      id = R.id.marginValue_TextView;
      FontTextView marginValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (marginValueTextView == null) {
        break missingId;
      }

      id = R.id.marketSentimentLabel_TextView;
      FontTextView marketSentimentLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (marketSentimentLabelTextView == null) {
        break missingId;
      }

      // This lookup narrows to TextWithTimeLeftTextView. A FontTextView or other class under this
      // ID fails the inserted cast rather than returning null.
      id = R.id.marketStatusMessageDescription_TextView;
      TextWithTimeLeftTextView marketStatusMessageDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (marketStatusMessageDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.marketStatusMessageIcon_ImageView;
      ImageView marketStatusMessageIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (marketStatusMessageIconImageView == null) {
        break missingId;
      }

      id = R.id.marketStatusMessageTitle_TextView;
      FontTextView marketStatusMessageTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (marketStatusMessageTitleTextView == null) {
        break missingId;
      }

      id = R.id.marketStatusMessageViewContainer_ConstraintLayout;
      ConstraintLayout marketStatusMessageViewContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (marketStatusMessageViewContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.messagesContainer_ConstraintLayout;
      ConstraintLayout messagesContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (messagesContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.notEnoughFundsMessageCloseIcon_ImageView;
      ImageView notEnoughFundsMessageCloseIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (notEnoughFundsMessageCloseIconImageView == null) {
        break missingId;
      }

      id = R.id.notEnoughFundsMessageDepositFundsActionButton_ColorButton;
      ColorButton notEnoughFundsMessageDepositFundsActionButtonColorButton = ViewBindings.findChildViewById(rootView, id);
      if (notEnoughFundsMessageDepositFundsActionButtonColorButton == null) {
        break missingId;
      }

      id = R.id.notEnoughFundsMessageDescription_TextView;
      FontTextView notEnoughFundsMessageDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (notEnoughFundsMessageDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.notEnoughFundsMessageIcon_ImageView;
      ImageView notEnoughFundsMessageIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (notEnoughFundsMessageIconImageView == null) {
        break missingId;
      }

      id = R.id.notEnoughFundsMessageTitle_TextView;
      FontTextView notEnoughFundsMessageTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (notEnoughFundsMessageTitleTextView == null) {
        break missingId;
      }

      id = R.id.notEnoughFundsMessageViewContainer_ConstraintLayout;
      ConstraintLayout notEnoughFundsMessageViewContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (notEnoughFundsMessageViewContainerConstraintLayout == null) {
        break missingId;
      }

      // First of the TradingEditText lookups. Each of the thirteen is checked against null in its
      // own step, so a single missing entry field stops bind at that step.
      id = R.id.orderOpenPrice_TradingEditText;
      TradingEditText orderOpenPriceTradingEditText = ViewBindings.findChildViewById(rootView, id);
      if (orderOpenPriceTradingEditText == null) {
        break missingId;
      }

      id = R.id.orderOpenPriceViewContainer_ConstraintLayout;
      ConstraintLayout orderOpenPriceViewContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (orderOpenPriceViewContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.orderShiftIcon_ImageView;
      ImageView orderShiftIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (orderShiftIconImageView == null) {
        break missingId;
      }

      id = R.id.orderVolumeLabel_TextView;
      FontTextView orderVolumeLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderVolumeLabelTextView == null) {
        break missingId;
      }

      id = R.id.orderVolumeValue_TradingEditText;
      TradingEditText orderVolumeValueTradingEditText = ViewBindings.findChildViewById(rootView, id);
      if (orderVolumeValueTradingEditText == null) {
        break missingId;
      }

      id = R.id.placeOrderButton_ColorButton;
      ColorButton placeOrderButtonColorButton = ViewBindings.findChildViewById(rootView, id);
      if (placeOrderButtonColorButton == null) {
        break missingId;
      }

      id = R.id.progressiveTrailingStopAddAnotherTierButton_TextView;
      FontTextView progressiveTrailingStopAddAnotherTierButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressiveTrailingStopAddAnotherTierButtonTextView == null) {
        break missingId;
      }

      id = R.id.progressiveTrailingStopLabel_TextView;
      FontTextView progressiveTrailingStopLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressiveTrailingStopLabelTextView == null) {
        break missingId;
      }

      id = R.id.progressiveTrailingStopOptionContainer_ConstraintLayout;
      ConstraintLayout progressiveTrailingStopOptionContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressiveTrailingStopOptionContainerConstraintLayout == null) {
        break missingId;
      }

      // The SwitchCompatView lookups follow the same pattern. Only existence and class are
      // checked, not the switch's state.
      id = R.id.progressiveTrailingStop_SwitchCompatView;
      SwitchCompatView progressiveTrailingStopSwitchCompatView = ViewBindings.findChildViewById(rootView, id);
      if (progressiveTrailingStopSwitchCompatView == null) {
        break missingId;
      }

      // Tier 1 lookups run container, distance, then price. They are the only tier steps without
      // label or remove-button lookups.
      id = R.id.progressiveTrailingStopTier1Container_ConstraintLayout;
      ConstraintLayout progressiveTrailingStopTier1ContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressiveTrailingStopTier1ContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.progressiveTrailingStopTier1Distance_TradingEditText;
      TradingEditText progressiveTrailingStopTier1DistanceTradingEditText = ViewBindings.findChildViewById(rootView, id);
      if (progressiveTrailingStopTier1DistanceTradingEditText == null) {
        break missingId;
      }

      id = R.id.progressiveTrailingStopTier1Price_TradingEditText;
      TradingEditText progressiveTrailingStopTier1PriceTradingEditText = ViewBindings.findChildViewById(rootView, id);
      if (progressiveTrailingStopTier1PriceTradingEditText == null) {
        break missingId;
      }

      // Tier 2 lookups run container, distance, label, price, remove button. This is the string
      // order of their field names, not their visual order.
      id = R.id.progressiveTrailingStopTier2Container_ConstraintLayout;
      ConstraintLayout progressiveTrailingStopTier2ContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressiveTrailingStopTier2ContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.progressiveTrailingStopTier2Distance_TradingEditText;
      TradingEditText progressiveTrailingStopTier2DistanceTradingEditText = ViewBindings.findChildViewById(rootView, id);
      if (progressiveTrailingStopTier2DistanceTradingEditText == null) {
        break missingId;
      }

      id = R.id.progressiveTrailingStopTier2Label_TextView;
      FontTextView progressiveTrailingStopTier2LabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressiveTrailingStopTier2LabelTextView == null) {
        break missingId;
      }

      id = R.id.progressiveTrailingStopTier2Price_TradingEditText;
      TradingEditText progressiveTrailingStopTier2PriceTradingEditText = ViewBindings.findChildViewById(rootView, id);
      if (progressiveTrailingStopTier2PriceTradingEditText == null) {
        break missingId;
      }

      id = R.id.progressiveTrailingStopTier2RemoveButton_TextView;
      FontTextView progressiveTrailingStopTier2RemoveButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressiveTrailingStopTier2RemoveButtonTextView == null) {
        break missingId;
      }

      // Tier 3 repeats tier 2's five lookups with tier 3 IDs. If both tiers are missing a view,
      // the tier 2 ID is the one reported.
      id = R.id.progressiveTrailingStopTier3Container_ConstraintLayout;
      ConstraintLayout progressiveTrailingStopTier3ContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressiveTrailingStopTier3ContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.progressiveTrailingStopTier3Distance_TradingEditText;
      TradingEditText progressiveTrailingStopTier3DistanceTradingEditText = ViewBindings.findChildViewById(rootView, id);
      if (progressiveTrailingStopTier3DistanceTradingEditText == null) {
        break missingId;
      }

      id = R.id.progressiveTrailingStopTier3Label_TextView;
      FontTextView progressiveTrailingStopTier3LabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressiveTrailingStopTier3LabelTextView == null) {
        break missingId;
      }

      id = R.id.progressiveTrailingStopTier3Price_TradingEditText;
      TradingEditText progressiveTrailingStopTier3PriceTradingEditText = ViewBindings.findChildViewById(rootView, id);
      if (progressiveTrailingStopTier3PriceTradingEditText == null) {
        break missingId;
      }

      id = R.id.progressiveTrailingStopTier3RemoveButton_TextView;
      FontTextView progressiveTrailingStopTier3RemoveButtonTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressiveTrailingStopTier3RemoveButtonTextView == null) {
        break missingId;
      }

      id = R.id.progressiveTrailingStopViewContainer_ConstraintLayout;
      ConstraintLayout progressiveTrailingStopViewContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressiveTrailingStopViewContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.pullbackDistance_TradingEditText;
      TradingEditText pullbackDistanceTradingEditText = ViewBindings.findChildViewById(rootView, id);
      if (pullbackDistanceTradingEditText == null) {
        break missingId;
      }

      id = R.id.pullbackTriggerPrice_TradingEditText;
      TradingEditText pullbackTriggerPriceTradingEditText = ViewBindings.findChildViewById(rootView, id);
      if (pullbackTriggerPriceTradingEditText == null) {
        break missingId;
      }

      id = R.id.pullbackViewContainer_ConstraintLayout;
      ConstraintLayout pullbackViewContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (pullbackViewContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.rightSentimentPercent_TextView;
      FontTextView rightSentimentPercentTextView = ViewBindings.findChildViewById(rootView, id);
      if (rightSentimentPercentTextView == null) {
        break missingId;
      }

      id = R.id.sellLabel_TextView;
      FontTextView sellLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (sellLabelTextView == null) {
        break missingId;
      }

      id = R.id.sellLock_ImageView;
      ImageView sellLockImageView = ViewBindings.findChildViewById(rootView, id);
      if (sellLockImageView == null) {
        break missingId;
      }

      id = R.id.sellPrice_TextView;
      FontTextView sellPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (sellPriceTextView == null) {
        break missingId;
      }

      id = R.id.sentiment_SentimentView;
      SentimentView sentimentSentimentView = ViewBindings.findChildViewById(rootView, id);
      if (sentimentSentimentView == null) {
        break missingId;
      }

      id = R.id.sentimentViewContainer_ConstraintLayout;
      ConstraintLayout sentimentViewContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (sentimentViewContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.simpleViewChartContainer_ConstraintLayout;
      ConstraintLayout simpleViewChartContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (simpleViewChartContainerConstraintLayout == null) {
        break missingId;
      }

      // The local is typed View, so the inserted cast accepts any element under this ID. Only its
      // absence can make bind fail here.
      id = R.id.simpleViewChartContainerPeriodsDelimiter_ConstraintLayout;
      View simpleViewChartContainerPeriodsDelimiterConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (simpleViewChartContainerPeriodsDelimiterConstraintLayout == null) {
        break missingId;
      }

      id = R.id.simpleViewChartFullscreen_ImageView;
      ImageView simpleViewChartFullscreenImageView = ViewBindings.findChildViewById(rootView, id);
      if (simpleViewChartFullscreenImageView == null) {
        break missingId;
      }

      // First of the nine period lookups, which run in the string-sorted order described at their
      // field declarations.
      id = R.id.simpleViewChartPeriodD1_TextView;
      FontTextView simpleViewChartPeriodD1TextView = ViewBindings.findChildViewById(rootView, id);
      if (simpleViewChartPeriodD1TextView == null) {
        break missingId;
      }

      id = R.id.simpleViewChartPeriodH1_TextView;
      FontTextView simpleViewChartPeriodH1TextView = ViewBindings.findChildViewById(rootView, id);
      if (simpleViewChartPeriodH1TextView == null) {
        break missingId;
      }

      id = R.id.simpleViewChartPeriodH4_TextView;
      FontTextView simpleViewChartPeriodH4TextView = ViewBindings.findChildViewById(rootView, id);
      if (simpleViewChartPeriodH4TextView == null) {
        break missingId;
      }

      id = R.id.simpleViewChartPeriodM15_TextView;
      FontTextView simpleViewChartPeriodM15TextView = ViewBindings.findChildViewById(rootView, id);
      if (simpleViewChartPeriodM15TextView == null) {
        break missingId;
      }

      id = R.id.simpleViewChartPeriodM1_TextView;
      FontTextView simpleViewChartPeriodM1TextView = ViewBindings.findChildViewById(rootView, id);
      if (simpleViewChartPeriodM1TextView == null) {
        break missingId;
      }

      id = R.id.simpleViewChartPeriodM30_TextView;
      FontTextView simpleViewChartPeriodM30TextView = ViewBindings.findChildViewById(rootView, id);
      if (simpleViewChartPeriodM30TextView == null) {
        break missingId;
      }

      id = R.id.simpleViewChartPeriodM5_TextView;
      FontTextView simpleViewChartPeriodM5TextView = ViewBindings.findChildViewById(rootView, id);
      if (simpleViewChartPeriodM5TextView == null) {
        break missingId;
      }

      id = R.id.simpleViewChartPeriodMN_TextView;
      FontTextView simpleViewChartPeriodMNTextView = ViewBindings.findChildViewById(rootView, id);
      if (simpleViewChartPeriodMNTextView == null) {
        break missingId;
      }

      id = R.id.simpleViewChartPeriodW1_TextView;
      FontTextView simpleViewChartPeriodW1TextView = ViewBindings.findChildViewById(rootView, id);
      if (simpleViewChartPeriodW1TextView == null) {
        break missingId;
      }

      id = R.id.simpleViewChartPeriods_HorizontalScrollView;
      HorizontalScrollView simpleViewChartPeriodsHorizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (simpleViewChartPeriodsHorizontalScrollView == null) {
        break missingId;
      }

      id = R.id.simpleViewChartTick_TextView;
      FontTextView simpleViewChartTickTextView = ViewBindings.findChildViewById(rootView, id);
      if (simpleViewChartTickTextView == null) {
        break missingId;
      }

      // The chart web view lookup. The cast requires the app's own web view class under this ID.
      id = R.id.simpleViewClassicChart_TradingViewClassicChartWebView;
      TradingViewClassicChartWebView simpleViewClassicChartTradingViewClassicChartWebView = ViewBindings.findChildViewById(rootView, id);
      if (simpleViewClassicChartTradingViewClassicChartWebView == null) {
        break missingId;
      }

      id = R.id.simpleViewContainer_ConstraintLayout;
      ConstraintLayout simpleViewContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (simpleViewContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.stopLossDistanceLabel_TextView;
      FontTextView stopLossDistanceLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (stopLossDistanceLabelTextView == null) {
        break missingId;
      }

      id = R.id.stopLossDistanceValue_TextView;
      FontTextView stopLossDistanceValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (stopLossDistanceValueTextView == null) {
        break missingId;
      }

      id = R.id.stopLossLabel_TextView;
      FontTextView stopLossLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (stopLossLabelTextView == null) {
        break missingId;
      }

      id = R.id.stopLossOptionContainer_ConstraintLayout;
      ConstraintLayout stopLossOptionContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (stopLossOptionContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.stopLossPriceLevelLabel_TextView;
      FontTextView stopLossPriceLevelLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (stopLossPriceLevelLabelTextView == null) {
        break missingId;
      }

      id = R.id.stopLossPriceLevelValue_TextView;
      FontTextView stopLossPriceLevelValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (stopLossPriceLevelValueTextView == null) {
        break missingId;
      }

      id = R.id.stopLoss_SwitchCompatView;
      SwitchCompatView stopLossSwitchCompatView = ViewBindings.findChildViewById(rootView, id);
      if (stopLossSwitchCompatView == null) {
        break missingId;
      }

      id = R.id.stopLossValue_TradingEditText;
      TradingEditText stopLossValueTradingEditText = ViewBindings.findChildViewById(rootView, id);
      if (stopLossValueTradingEditText == null) {
        break missingId;
      }

      id = R.id.stopLossViewContainer_ConstraintLayout;
      ConstraintLayout stopLossViewContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (stopLossViewContainerConstraintLayout == null) {
        break missingId;
      }

      // Typed View, so any element type passes here. Only a missing ID stops bind.
      id = R.id.symbolImageBackground_View;
      View symbolImageBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (symbolImageBackgroundView == null) {
        break missingId;
      }

      // The cast requires a ShapeableImageView or a subclass. A plain ImageView under
      // symbolImage_ImageView would throw a ClassCastException here.
      id = R.id.symbolImage_ImageView;
      ShapeableImageView symbolImageImageView = ViewBindings.findChildViewById(rootView, id);
      if (symbolImageImageView == null) {
        break missingId;
      }

      id = R.id.symbolSpread_TextView;
      FontTextView symbolSpreadTextView = ViewBindings.findChildViewById(rootView, id);
      if (symbolSpreadTextView == null) {
        break missingId;
      }

      id = R.id.tabLayoutDivider_View;
      View tabLayoutDividerView = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutDividerView == null) {
        break missingId;
      }

      id = R.id.takeProfitDistanceLabel_TextView;
      FontTextView takeProfitDistanceLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (takeProfitDistanceLabelTextView == null) {
        break missingId;
      }

      id = R.id.takeProfitDistanceValue_TextView;
      FontTextView takeProfitDistanceValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (takeProfitDistanceValueTextView == null) {
        break missingId;
      }

      id = R.id.takeProfitLabel_TextView;
      FontTextView takeProfitLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (takeProfitLabelTextView == null) {
        break missingId;
      }

      id = R.id.takeProfitOptionContainer_ConstraintLayout;
      ConstraintLayout takeProfitOptionContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (takeProfitOptionContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.takeProfitPriceLevelLabel_TextView;
      FontTextView takeProfitPriceLevelLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (takeProfitPriceLevelLabelTextView == null) {
        break missingId;
      }

      id = R.id.takeProfitPriceLevelValue_TextView;
      FontTextView takeProfitPriceLevelValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (takeProfitPriceLevelValueTextView == null) {
        break missingId;
      }

      id = R.id.takeProfit_SwitchCompatView;
      SwitchCompatView takeProfitSwitchCompatView = ViewBindings.findChildViewById(rootView, id);
      if (takeProfitSwitchCompatView == null) {
        break missingId;
      }

      id = R.id.takeProfitValue_TradingEditText;
      TradingEditText takeProfitValueTradingEditText = ViewBindings.findChildViewById(rootView, id);
      if (takeProfitValueTradingEditText == null) {
        break missingId;
      }

      id = R.id.takeProfitViewContainer_ConstraintLayout;
      ConstraintLayout takeProfitViewContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (takeProfitViewContainerConstraintLayout == null) {
        break missingId;
      }

      // The cast requires the app's TickChartView class under tickChart_TickChartView.
      id = R.id.tickChart_TickChartView;
      TickChartView tickChartTickChartView = ViewBindings.findChildViewById(rootView, id);
      if (tickChartTickChartView == null) {
        break missingId;
      }

      // Three separate tier guideline lookups in a row. Each must succeed on its own.
      id = R.id.tier1Guideline;
      Guideline tier1Guideline = ViewBindings.findChildViewById(rootView, id);
      if (tier1Guideline == null) {
        break missingId;
      }

      id = R.id.tier2Guideline;
      Guideline tier2Guideline = ViewBindings.findChildViewById(rootView, id);
      if (tier2Guideline == null) {
        break missingId;
      }

      id = R.id.tier3Guideline;
      Guideline tier3Guideline = ViewBindings.findChildViewById(rootView, id);
      if (tier3Guideline == null) {
        break missingId;
      }

      id = R.id.trailingStopLabel_TextView;
      FontTextView trailingStopLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (trailingStopLabelTextView == null) {
        break missingId;
      }

      id = R.id.trailingStopOptionContainer_ConstraintLayout;
      ConstraintLayout trailingStopOptionContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (trailingStopOptionContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.trailingStop_SwitchCompatView;
      SwitchCompatView trailingStopSwitchCompatView = ViewBindings.findChildViewById(rootView, id);
      if (trailingStopSwitchCompatView == null) {
        break missingId;
      }

      id = R.id.trailingStopValue_TradingEditText;
      TradingEditText trailingStopValueTradingEditText = ViewBindings.findChildViewById(rootView, id);
      if (trailingStopValueTradingEditText == null) {
        break missingId;
      }

      id = R.id.trailingStopViewContainer_ConstraintLayout;
      ConstraintLayout trailingStopViewContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (trailingStopViewContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.volumeErrorContainer_ConstraintLayout;
      ConstraintLayout volumeErrorContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (volumeErrorContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.volumeKeypad_ImageView;
      ImageView volumeKeypadImageView = ViewBindings.findChildViewById(rootView, id);
      if (volumeKeypadImageView == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means every required view was found with the
      // expected class.
      id = R.id.volumeStep_SeekBar;
      AppCompatSeekBar volumeStepSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (volumeStepSeekBar == null) {
        break missingId;
      }

      // Casts rootView a second time for the rootView parameter, while the earlier cast result
      // goes in as mainFocusableContainerConstraintLayout, so both fields refer to one object. The
      // arguments must follow the constructor's parameter order exactly; adjacent arguments of the
      // same type can be swapped without a compile error.
      return new FragmentNewOrderBinding((ConstraintLayout) rootView, advancedButtonTextView,
          advancedViewContainerConstraintLayout, advancedViewTabLayout, availableLabelTextView,
          availableValueTextView, barrier1, barrier10, barrier11, barrier12, barrier2, barrier3,
          buttonBuyContainerConstraintLayout, buttonSellContainerConstraintLayout, buyLabelTextView,
          buyLockImageView, buyPriceTextView, distanceAndPriceLevelContainerConstraintLayout,
          expirationDateContainerConstraintLayout, expirationDateIconImageView,
          expirationDateTextTextView, guideline, guideline10, leftSentimentPercentTextView,
          mainFocusableContainerConstraintLayout, mainInfoContainerConstraintLayout,
          mainInfoContainerScrollView, marginAndAvailableMarginContainerConstraintLayout,
          marginGuideline, marginLabelTextView, marginValueTextView, marketSentimentLabelTextView,
          marketStatusMessageDescriptionTextView, marketStatusMessageIconImageView,
          marketStatusMessageTitleTextView, marketStatusMessageViewContainerConstraintLayout,
          messagesContainerConstraintLayout, notEnoughFundsMessageCloseIconImageView,
          notEnoughFundsMessageDepositFundsActionButtonColorButton,
          notEnoughFundsMessageDescriptionTextView, notEnoughFundsMessageIconImageView,
          notEnoughFundsMessageTitleTextView, notEnoughFundsMessageViewContainerConstraintLayout,
          orderOpenPriceTradingEditText, orderOpenPriceViewContainerConstraintLayout,
          orderShiftIconImageView, orderVolumeLabelTextView, orderVolumeValueTradingEditText,
          placeOrderButtonColorButton, progressiveTrailingStopAddAnotherTierButtonTextView,
          progressiveTrailingStopLabelTextView,
          progressiveTrailingStopOptionContainerConstraintLayout,
          progressiveTrailingStopSwitchCompatView,
          progressiveTrailingStopTier1ContainerConstraintLayout,
          progressiveTrailingStopTier1DistanceTradingEditText,
          progressiveTrailingStopTier1PriceTradingEditText,
          progressiveTrailingStopTier2ContainerConstraintLayout,
          progressiveTrailingStopTier2DistanceTradingEditText,
          progressiveTrailingStopTier2LabelTextView,
          progressiveTrailingStopTier2PriceTradingEditText,
          progressiveTrailingStopTier2RemoveButtonTextView,
          progressiveTrailingStopTier3ContainerConstraintLayout,
          progressiveTrailingStopTier3DistanceTradingEditText,
          progressiveTrailingStopTier3LabelTextView,
          progressiveTrailingStopTier3PriceTradingEditText,
          progressiveTrailingStopTier3RemoveButtonTextView,
          progressiveTrailingStopViewContainerConstraintLayout, pullbackDistanceTradingEditText,
          pullbackTriggerPriceTradingEditText, pullbackViewContainerConstraintLayout,
          rightSentimentPercentTextView, sellLabelTextView, sellLockImageView, sellPriceTextView,
          sentimentSentimentView, sentimentViewContainerConstraintLayout,
          simpleViewChartContainerConstraintLayout,
          simpleViewChartContainerPeriodsDelimiterConstraintLayout, simpleViewChartFullscreenImageView,
          simpleViewChartPeriodD1TextView, simpleViewChartPeriodH1TextView,
          simpleViewChartPeriodH4TextView, simpleViewChartPeriodM15TextView,
          simpleViewChartPeriodM1TextView, simpleViewChartPeriodM30TextView,
          simpleViewChartPeriodM5TextView, simpleViewChartPeriodMNTextView,
          simpleViewChartPeriodW1TextView, simpleViewChartPeriodsHorizontalScrollView,
          simpleViewChartTickTextView, simpleViewClassicChartTradingViewClassicChartWebView,
          simpleViewContainerConstraintLayout, stopLossDistanceLabelTextView,
          stopLossDistanceValueTextView, stopLossLabelTextView,
          stopLossOptionContainerConstraintLayout, stopLossPriceLevelLabelTextView,
          stopLossPriceLevelValueTextView, stopLossSwitchCompatView,
          stopLossValueTradingEditText, stopLossViewContainerConstraintLayout,
          symbolImageBackgroundView, symbolImageImageView, symbolSpreadTextView,
          tabLayoutDividerView, takeProfitDistanceLabelTextView,
          takeProfitDistanceValueTextView, takeProfitLabelTextView,
          takeProfitOptionContainerConstraintLayout, takeProfitPriceLevelLabelTextView,
          takeProfitPriceLevelValueTextView, takeProfitSwitchCompatView,
          takeProfitValueTradingEditText, takeProfitViewContainerConstraintLayout,
          tickChartTickChartView, tier1Guideline, tier2Guideline, tier3Guideline,
          trailingStopLabelTextView, trailingStopOptionContainerConstraintLayout,
          trailingStopSwitchCompatView, trailingStopValueTradingEditText,
          trailingStopViewContainerConstraintLayout, volumeErrorContainerConstraintLayout,
          volumeKeypadImageView, volumeStepSeekBar);
    }
    // Reached only by a break out of missingId. id then holds the ID of the first view that came
    // back null. getResourceName turns it into "package:type/entry" form, for example
    // "com.garbelix.app:id/advancedButton_TextView" when advancedButton_TextView is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // concat joins the fixed prefix and the resource name into one message, such as the prefix
    // followed by "com.garbelix.app:id/volumeStep_SeekBar" when only volumeStep_SeekBar is absent.
    // The exception type is NullPointerException even though no null was dereferenced, so a caller
    // catching by type must catch NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
