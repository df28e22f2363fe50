/*
 * Builds one holder of typed, final references to the views of the modify-order layout, so screen
 * code can use fields instead of repeated id lookups. A caller either inflates the layout through
 * inflate, which hands the new root to bind, or calls bind on a root it inflated itself. bind
 * looks up each required id in a fixed sequence inside one labelled block. The first lookup that
 * returns null leaves the block and throws a NullPointerException naming that id. When all lookups
 * succeed, the private constructor copies every found view into a field, and the instance keeps no
 * other state and never changes afterwards.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.garbelix.app.ui.views.ColorButton;
import com.garbelix.app.ui.views.FontTextView;
import com.garbelix.app.ui.views.MarqueeTextView;
import com.garbelix.app.ui.views.OrderTypeView;
import com.garbelix.app.ui.views.SwitchCompatView;
import com.garbelix.app.ui.views.TextWithTimeLeftTextView;
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;

public final class FragmentModifyOrderBinding implements ViewBinding {
    /**
     * Root of the bound layout, returned by getRoot. bind fills it by casting the view it was
     * given to ConstraintLayout, and passes that same object as
     * mainFocusableContainerConstraintLayout. It is private, unlike the view fields, so callers
     * reach it only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Like each public field below, it is final and set once by the private constructor from a
     * lookup in bind. bind throws before construction whenever a lookup returns null, so the
     * NonNull mark holds for every field of a constructed binding.
     */
    @NonNull
    public final ScrollView additionalContentScrollView;

    @NonNull
    public final FontTextView atSymbolTextView;

    @NonNull
    public final FontTextView availableLabelTextView;

    @NonNull
    public final FontTextView availableValueTextView;

    /**
     * A constraint Barrier still carries an id under the root, so bind requires it like any drawn
     * view. Deleting it from the layout makes bind throw even if no code reads this field.
     */
    @NonNull
    public final Barrier barrier;

    @NonNull
    public final Barrier barrier1;

    /**
     * Named barrier3 as its id is. No barrier2 field exists, so an id of that name in the layout,
     * if present, gets no reference here and is not checked by bind.
     */
    @NonNull
    public final Barrier barrier3;

    @NonNull
    public final ConstraintLayout distanceAndPriceLevelContainerConstraintLayout;

    @NonNull
    public final ConstraintLayout expirationDateContainerConstraintLayout;

    @NonNull
    public final ImageView expirationDateIconImageView;

    @NonNull
    public final FontTextView expirationDateTextTextView;

    /**
     * A Guideline draws nothing, yet bind still requires its id. Renaming it in the layout without
     * renaming R.id.guideline here breaks the whole bind, not just this field.
     */
    @NonNull
    public final Guideline guideline;

    /**
     * Not found by id. bind fills it with the root view itself, so it is the very object getRoot
     * returns, and a change made through one reference is visible through the other.
     */
    @NonNull
    public final ConstraintLayout mainFocusableContainerConstraintLayout;

    @NonNull
    public final ConstraintLayout marginAndAvailableMarginContainerConstraintLayout;

    @NonNull
    public final Guideline marginGuideline;

    @NonNull
    public final FontTextView marginLabelTextView;

    @NonNull
    public final FontTextView marginValueTextView;

    /**
     * Typed as TextWithTimeLeftTextView rather than FontTextView like its title and icon
     * neighbours. The assignment in bind casts to this class, so the layout must declare this
     * class or a subclass at that id.
     */
    @NonNull
    public final TextWithTimeLeftTextView marketStatusMessageDescriptionTextView;

    @NonNull
    public final ImageView marketStatusMessageIconImageView;

    @NonNull
    public final FontTextView marketStatusMessageTitleTextView;

    @NonNull
    public final ConstraintLayout marketStatusMessageViewContainerConstraintLayout;

    @NonNull
    public final ConstraintLayout messagesContainerConstraintLayout;

    @NonNull
    public final ColorButton modifyOrderButtonColorButton;

    /**
     * Typed as plain View, so any view class placed at its id passes the cast in bind. Code that
     * needs more than View methods must cast it itself.
     */
    @NonNull
    public final View modifyPositionTabLayoutDividerView;

    @NonNull
    public final ImageView notEnoughFundsMessageCloseIconImageView;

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

    @NonNull
    public final FontTextView orderIdTextView;

    @NonNull
    public final ConstraintLayout orderInfoContainerConstraintLayout;

    @NonNull
    public final ImageView orderLivePriceArrowP1ImageView;

    @NonNull
    public final ImageView orderLivePriceArrowP2ImageView;

    @NonNull
    public final FontTextView orderLivePriceOrPNLTextView;

    @NonNull
    public final FontTextView orderLivePriceP2TextView;

    @NonNull
    public final FontTextView orderLotsInfoTextView;

    /**
     * Typed MarqueeTextView although its neighbours are FontTextView. Changing the class in the
     * layout without changing this type makes bind throw ClassCastException.
     */
    @NonNull
    public final MarqueeTextView orderOpenPriceInfoTextView;

    /**
     * One of several TradingEditText fields. Since they share a type, the constructor's parameter
     * order is the only thing that keeps each one tied to the right view.
     */
    @NonNull
    public final TradingEditText orderOpenPriceTradingEditText;

    @NonNull
    public final MarqueeTextView orderOpeningDateTextView;

    @NonNull
    public final ImageView orderShiftIconImageView;

    @NonNull
    public final FontTextView orderTypeDescriptionTextView;

    /**
     * orderTypeOrderTypeView and sectionInfoOrderTypeTextView are both OrderTypeView. They come
     * from different ids, so they are two separate views.
     */
    @NonNull
    public final OrderTypeView orderTypeOrderTypeView;

    @NonNull
    public final FontTextView orderVolumeLabelTextView;

    @NonNull
    public final TradingEditText orderVolumeValueTradingEditText;

    @NonNull
    public final ConstraintLayout orderVolumeViewContainerConstraintLayout;

    /**
     * Material TabLayout found by id like the rest. bind only stores it and adds no tabs or
     * listeners.
     */
    @NonNull
    public final TabLayout positionOperationTabLayout;

    @NonNull
    public final FontTextView progressiveTrailingStopAddAnotherTierButtonTextView;

    @NonNull
    public final FontTextView progressiveTrailingStopLabelTextView;

    @NonNull
    public final ConstraintLayout progressiveTrailingStopOptionContainerConstraintLayout;

    @NonNull
    public final SwitchCompatView progressiveTrailingStopSwitchCompatView;

    /**
     * Three tier containers follow, each with a distance and a price TradingEditText. Tiers 2 and
     * 3 also have a label and a remove-button text view; tier 1 has neither.
     */
    @NonNull
    public final ConstraintLayout progressiveTrailingStopTier1ContainerConstraintLayout;

    @NonNull
    public final TradingEditText progressiveTrailingStopTier1DistanceTradingEditText;

    @NonNull
    public final TradingEditText progressiveTrailingStopTier1PriceTradingEditText;

    @NonNull
    public final ConstraintLayout progressiveTrailingStopTier2ContainerConstraintLayout;

    @NonNull
    public final TradingEditText progressiveTrailingStopTier2DistanceTradingEditText;

    @NonNull
    public final FontTextView progressiveTrailingStopTier2LabelTextView;

    @NonNull
    public final TradingEditText progressiveTrailingStopTier2PriceTradingEditText;

    @NonNull
    public final FontTextView progressiveTrailingStopTier2RemoveButtonTextView;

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
     * Outer container for the progressive trailing stop block, separate from
     * progressiveTrailingStopOptionContainerConstraintLayout; both are required by bind.
     */
    @NonNull
    public final ConstraintLayout progressiveTrailingStopViewContainerConstraintLayout;

    @NonNull
    public final TradingEditText pullbackDistanceTradingEditText;

    @NonNull
    public final TradingEditText pullbackTriggerPriceTradingEditText;

    @NonNull
    public final FontTextView sectionInfoCommissionLabelTextView;

    @NonNull
    public final FontTextView sectionInfoCommissionTextView;

    @NonNull
    public final View sectionInfoMarketOrderDividerView;

    @NonNull
    public final FontTextView sectionInfoOpenOrderDateLabelTextView;

    @NonNull
    public final FontTextView sectionInfoOpenOrderDateTextView;

    @NonNull
    public final ConstraintLayout sectionInfoOrderContainerConstraintLayout;

    @NonNull
    public final View sectionInfoOrderNumberDividerView;

    @NonNull
    public final FontTextView sectionInfoOrderNumberLabelTextView;

    @NonNull
    public final FontTextView sectionInfoOrderNumberTextView;

    @NonNull
    public final FontTextView sectionInfoOrderOpenPriceLabelTextView;

    @NonNull
    public final FontTextView sectionInfoOrderOpenPriceTextView;

    @NonNull
    public final FontTextView sectionInfoOrderTypeLabelTextView;

    /**
     * Its name ends in TextView, but its type is OrderTypeView. The cast in bind is to
     * OrderTypeView, so a plain text view at that id would fail the cast.
     */
    @NonNull
    public final OrderTypeView sectionInfoOrderTypeTextView;

    @NonNull
    public final FontTextView sectionInfoOrderVolumeLabelTextView;

    @NonNull
    public final FontTextView sectionInfoOrderVolumeTextView;

    @NonNull
    public final View sectionInfoResultDividerView;

    @NonNull
    public final FontTextView sectionInfoResultLabelTextView;

    @NonNull
    public final FontTextView sectionInfoResultTextView;

    @NonNull
    public final FontTextView sectionInfoStopLossLabelTextView;

    @NonNull
    public final FontTextView sectionInfoStopLossTextView;

    @NonNull
    public final FontTextView sectionInfoSwapLabelTextView;

    @NonNull
    public final FontTextView sectionInfoSwapTextView;

    @NonNull
    public final FontTextView sectionInfoTakeProfitLabelTextView;

    @NonNull
    public final FontTextView sectionInfoTakeProfitTextView;

    @NonNull
    public final FontTextView sectionInfoTrailingStopLabelTextView;

    @NonNull
    public final FontTextView sectionInfoTrailingStopTextView;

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

    @NonNull
    public final SwitchCompatView stopLossSwitchCompatView;

    @NonNull
    public final TradingEditText stopLossValueTradingEditText;

    @NonNull
    public final ConstraintLayout stopLossViewContainerConstraintLayout;

    /**
     * Plain View like the divider fields, so the layout may use any view class at this id.
     */
    @NonNull
    public final View symbolIconBackgroundView;

    /**
     * Material ShapeableImageView. The cast in bind needs that class or a subclass at
     * symbolIcon_ImageView, and a plain ImageView there fails.
     */
    @NonNull
    public final ShapeableImageView symbolIconImageView;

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
     * tier1Guideline to tier3Guideline are three separate Guideline ids, each checked on its own
     * by bind.
     */
    @NonNull
    public final Guideline tier1Guideline;

    @NonNull
    public final Guideline tier2Guideline;

    @NonNull
    public final Guideline tier3Guideline;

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

    @NonNull
    public final ImageView volumeKeypadImageView;

    /**
     * AppCompatSeekBar, so the layout must use that class or a subclass at volumeStep_SeekBar. A
     * framework SeekBar fails the cast.
     */
    @NonNull
    public final AppCompatSeekBar volumeStepSeekBar;

    /**
     * Private, so bind is the only way to build an instance, and it passes only references already
     * checked for null. Parameters must stay in the same order as the arguments in bind's return.
     * Many neighbours share a type (FontTextView, TradingEditText, ConstraintLayout), so a swap
     * would still compile yet wire a field to the wrong view.
     */
    private FragmentModifyOrderBinding(@NonNull ConstraintLayout rootView,
        @NonNull ScrollView additionalContentScrollView, @NonNull FontTextView atSymbolTextView,
        @NonNull FontTextView availableLabelTextView,
        @NonNull FontTextView availableValueTextView, @NonNull Barrier barrier,
        @NonNull Barrier barrier1, @NonNull Barrier barrier3,
        @NonNull ConstraintLayout distanceAndPriceLevelContainerConstraintLayout,
        @NonNull ConstraintLayout expirationDateContainerConstraintLayout,
        @NonNull ImageView expirationDateIconImageView,
        @NonNull FontTextView expirationDateTextTextView, @NonNull Guideline guideline,
        @NonNull ConstraintLayout mainFocusableContainerConstraintLayout,
        @NonNull ConstraintLayout marginAndAvailableMarginContainerConstraintLayout,
        @NonNull Guideline marginGuideline, @NonNull FontTextView marginLabelTextView,
        @NonNull FontTextView marginValueTextView,
        @NonNull TextWithTimeLeftTextView marketStatusMessageDescriptionTextView,
        @NonNull ImageView marketStatusMessageIconImageView,
        @NonNull FontTextView marketStatusMessageTitleTextView,
        @NonNull ConstraintLayout marketStatusMessageViewContainerConstraintLayout,
        @NonNull ConstraintLayout messagesContainerConstraintLayout,
        @NonNull ColorButton modifyOrderButtonColorButton,
        @NonNull View modifyPositionTabLayoutDividerView,
        @NonNull ImageView notEnoughFundsMessageCloseIconImageView,
        @NonNull ColorButton notEnoughFundsMessageDepositFundsActionButtonColorButton,
        @NonNull FontTextView notEnoughFundsMessageDescriptionTextView,
        @NonNull ImageView notEnoughFundsMessageIconImageView,
        @NonNull FontTextView notEnoughFundsMessageTitleTextView,
        @NonNull ConstraintLayout notEnoughFundsMessageViewContainerConstraintLayout,
        @NonNull FontTextView orderIdTextView,
        @NonNull ConstraintLayout orderInfoContainerConstraintLayout,
        @NonNull ImageView orderLivePriceArrowP1ImageView,
        @NonNull ImageView orderLivePriceArrowP2ImageView,
        @NonNull FontTextView orderLivePriceOrPNLTextView,
        @NonNull FontTextView orderLivePriceP2TextView,
        @NonNull FontTextView orderLotsInfoTextView,
        @NonNull MarqueeTextView orderOpenPriceInfoTextView,
        @NonNull TradingEditText orderOpenPriceTradingEditText,
        @NonNull MarqueeTextView orderOpeningDateTextView,
        @NonNull ImageView orderShiftIconImageView,
        @NonNull FontTextView orderTypeDescriptionTextView,
        @NonNull OrderTypeView orderTypeOrderTypeView,
        @NonNull FontTextView orderVolumeLabelTextView,
        @NonNull TradingEditText orderVolumeValueTradingEditText,
        @NonNull ConstraintLayout orderVolumeViewContainerConstraintLayout,
        @NonNull TabLayout positionOperationTabLayout,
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
        @NonNull FontTextView sectionInfoCommissionLabelTextView,
        @NonNull FontTextView sectionInfoCommissionTextView,
        @NonNull View sectionInfoMarketOrderDividerView,
        @NonNull FontTextView sectionInfoOpenOrderDateLabelTextView,
        @NonNull FontTextView sectionInfoOpenOrderDateTextView,
        @NonNull ConstraintLayout sectionInfoOrderContainerConstraintLayout,
        @NonNull View sectionInfoOrderNumberDividerView,
        @NonNull FontTextView sectionInfoOrderNumberLabelTextView,
        @NonNull FontTextView sectionInfoOrderNumberTextView,
        @NonNull FontTextView sectionInfoOrderOpenPriceLabelTextView,
        @NonNull FontTextView sectionInfoOrderOpenPriceTextView,
        @NonNull FontTextView sectionInfoOrderTypeLabelTextView,
        @NonNull OrderTypeView sectionInfoOrderTypeTextView,
        @NonNull FontTextView sectionInfoOrderVolumeLabelTextView,
        @NonNull FontTextView sectionInfoOrderVolumeTextView,
        @NonNull View sectionInfoResultDividerView,
        @NonNull FontTextView sectionInfoResultLabelTextView,
        @NonNull FontTextView sectionInfoResultTextView,
        @NonNull FontTextView sectionInfoStopLossLabelTextView,
        @NonNull FontTextView sectionInfoStopLossTextView,
        @NonNull FontTextView sectionInfoSwapLabelTextView,
        @NonNull FontTextView sectionInfoSwapTextView,
        @NonNull FontTextView sectionInfoTakeProfitLabelTextView,
        @NonNull FontTextView sectionInfoTakeProfitTextView,
        @NonNull FontTextView sectionInfoTrailingStopLabelTextView,
        @NonNull FontTextView sectionInfoTrailingStopTextView,
        @NonNull FontTextView stopLossDistanceLabelTextView,
        @NonNull FontTextView stopLossDistanceValueTextView,
        @NonNull FontTextView stopLossLabelTextView,
        @NonNull ConstraintLayout stopLossOptionContainerConstraintLayout,
        @NonNull FontTextView stopLossPriceLevelLabelTextView,
        @NonNull FontTextView stopLossPriceLevelValueTextView,
        @NonNull SwitchCompatView stopLossSwitchCompatView,
        @NonNull TradingEditText stopLossValueTradingEditText,
        @NonNull ConstraintLayout stopLossViewContainerConstraintLayout,
        @NonNull View symbolIconBackgroundView, @NonNull ShapeableImageView symbolIconImageView,
        @NonNull FontTextView takeProfitDistanceLabelTextView,
        @NonNull FontTextView takeProfitDistanceValueTextView,
        @NonNull FontTextView takeProfitLabelTextView,
        @NonNull ConstraintLayout takeProfitOptionContainerConstraintLayout,
        @NonNull FontTextView takeProfitPriceLevelLabelTextView,
        @NonNull FontTextView takeProfitPriceLevelValueTextView,
        @NonNull SwitchCompatView takeProfitSwitchCompatView,
        @NonNull TradingEditText takeProfitValueTradingEditText,
        @NonNull ConstraintLayout takeProfitViewContainerConstraintLayout,
        @NonNull Guideline tier1Guideline, @NonNull Guideline tier2Guideline,
        @NonNull Guideline tier3Guideline, @NonNull FontTextView trailingStopLabelTextView,
        @NonNull ConstraintLayout trailingStopOptionContainerConstraintLayout,
        @NonNull SwitchCompatView trailingStopSwitchCompatView,
        @NonNull TradingEditText trailingStopValueTradingEditText,
        @NonNull ConstraintLayout trailingStopViewContainerConstraintLayout,
        @NonNull ImageView volumeKeypadImageView,
        @NonNull AppCompatSeekBar volumeStepSeekBar) {
        // Kept apart from mainFocusableContainerConstraintLayout, assigned below. bind passes the
        // same object for both.
        this.rootView = rootView;
        this.additionalContentScrollView = additionalContentScrollView;
        this.atSymbolTextView = atSymbolTextView;
        this.availableLabelTextView = availableLabelTextView;
        this.availableValueTextView = availableValueTextView;
        this.barrier = barrier;
        this.barrier1 = barrier1;
        this.barrier3 = barrier3;
        this.distanceAndPriceLevelContainerConstraintLayout = distanceAndPriceLevelContainerConstraintLayout;
        this.expirationDateContainerConstraintLayout = expirationDateContainerConstraintLayout;
        this.expirationDateIconImageView = expirationDateIconImageView;
        this.expirationDateTextTextView = expirationDateTextTextView;
        this.guideline = guideline;
        // Receives the root a second time. Both fields are final, so the two references stay equal
        // for the binding's lifetime.
        this.mainFocusableContainerConstraintLayout = mainFocusableContainerConstraintLayout;
        this.marginAndAvailableMarginContainerConstraintLayout = marginAndAvailableMarginContainerConstraintLayout;
        this.marginGuideline = marginGuideline;
        this.marginLabelTextView = marginLabelTextView;
        this.marginValueTextView = marginValueTextView;
        this.marketStatusMessageDescriptionTextView = marketStatusMessageDescriptionTextView;
        this.marketStatusMessageIconImageView = marketStatusMessageIconImageView;
        this.marketStatusMessageTitleTextView = marketStatusMessageTitleTextView;
        this.marketStatusMessageViewContainerConstraintLayout = marketStatusMessageViewContainerConstraintLayout;
        this.messagesContainerConstraintLayout = messagesContainerConstraintLayout;
        this.modifyOrderButtonColorButton = modifyOrderButtonColorButton;
        this.modifyPositionTabLayoutDividerView = modifyPositionTabLayoutDividerView;
        this.notEnoughFundsMessageCloseIconImageView = notEnoughFundsMessageCloseIconImageView;
        this.notEnoughFundsMessageDepositFundsActionButtonColorButton = notEnoughFundsMessageDepositFundsActionButtonColorButton;
        this.notEnoughFundsMessageDescriptionTextView = notEnoughFundsMessageDescriptionTextView;
        this.notEnoughFundsMessageIconImageView = notEnoughFundsMessageIconImageView;
        this.notEnoughFundsMessageTitleTextView = notEnoughFundsMessageTitleTextView;
        this.notEnoughFundsMessageViewContainerConstraintLayout = notEnoughFundsMessageViewContainerConstraintLayout;
        this.orderIdTextView = orderIdTextView;
        this.orderInfoContainerConstraintLayout = orderInfoContainerConstraintLayout;
        this.orderLivePriceArrowP1ImageView = orderLivePriceArrowP1ImageView;
        this.orderLivePriceArrowP2ImageView = orderLivePriceArrowP2ImageView;
        this.orderLivePriceOrPNLTextView = orderLivePriceOrPNLTextView;
        this.orderLivePriceP2TextView = orderLivePriceP2TextView;
        this.orderLotsInfoTextView = orderLotsInfoTextView;
        this.orderOpenPriceInfoTextView = orderOpenPriceInfoTextView;
        this.orderOpenPriceTradingEditText = orderOpenPriceTradingEditText;
        this.orderOpeningDateTextView = orderOpeningDateTextView;
        this.orderShiftIconImageView = orderShiftIconImageView;
        this.orderTypeDescriptionTextView = orderTypeDescriptionTextView;
        this.orderTypeOrderTypeView = orderTypeOrderTypeView;
        this.orderVolumeLabelTextView = orderVolumeLabelTextView;
        // The field order and this assignment order follow the same sequence as the lookups in
        // bind. Adding a view means adding a field, a parameter, an assignment, a lookup and an
        // argument at matching places.
        this.orderVolumeValueTradingEditText = orderVolumeValueTradingEditText;
        this.orderVolumeViewContainerConstraintLayout = orderVolumeViewContainerConstraintLayout;
        this.positionOperationTabLayout = positionOperationTabLayout;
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
        this.sectionInfoCommissionLabelTextView = sectionInfoCommissionLabelTextView;
        this.sectionInfoCommissionTextView = sectionInfoCommissionTextView;
        this.sectionInfoMarketOrderDividerView = sectionInfoMarketOrderDividerView;
        this.sectionInfoOpenOrderDateLabelTextView = sectionInfoOpenOrderDateLabelTextView;
        this.sectionInfoOpenOrderDateTextView = sectionInfoOpenOrderDateTextView;
        this.sectionInfoOrderContainerConstraintLayout = sectionInfoOrderContainerConstraintLayout;
        this.sectionInfoOrderNumberDividerView = sectionInfoOrderNumberDividerView;
        this.sectionInfoOrderNumberLabelTextView = sectionInfoOrderNumberLabelTextView;
        this.sectionInfoOrderNumberTextView = sectionInfoOrderNumberTextView;
        this.sectionInfoOrderOpenPriceLabelTextView = sectionInfoOrderOpenPriceLabelTextView;
        this.sectionInfoOrderOpenPriceTextView = sectionInfoOrderOpenPriceTextView;
        this.sectionInfoOrderTypeLabelTextView = sectionInfoOrderTypeLabelTextView;
        this.sectionInfoOrderTypeTextView = sectionInfoOrderTypeTextView;
        this.sectionInfoOrderVolumeLabelTextView = sectionInfoOrderVolumeLabelTextView;
        this.sectionInfoOrderVolumeTextView = sectionInfoOrderVolumeTextView;
        this.sectionInfoResultDividerView = sectionInfoResultDividerView;
        this.sectionInfoResultLabelTextView = sectionInfoResultLabelTextView;
        this.sectionInfoResultTextView = sectionInfoResultTextView;
        this.sectionInfoStopLossLabelTextView = sectionInfoStopLossLabelTextView;
        this.sectionInfoStopLossTextView = sectionInfoStopLossTextView;
        this.sectionInfoSwapLabelTextView = sectionInfoSwapLabelTextView;
        this.sectionInfoSwapTextView = sectionInfoSwapTextView;
        this.sectionInfoTakeProfitLabelTextView = sectionInfoTakeProfitLabelTextView;
        this.sectionInfoTakeProfitTextView = sectionInfoTakeProfitTextView;
        this.sectionInfoTrailingStopLabelTextView = sectionInfoTrailingStopLabelTextView;
        this.sectionInfoTrailingStopTextView = sectionInfoTrailingStopTextView;
        this.stopLossDistanceLabelTextView = stopLossDistanceLabelTextView;
        this.stopLossDistanceValueTextView = stopLossDistanceValueTextView;
        this.stopLossLabelTextView = stopLossLabelTextView;
        this.stopLossOptionContainerConstraintLayout = stopLossOptionContainerConstraintLayout;
        this.stopLossPriceLevelLabelTextView = stopLossPriceLevelLabelTextView;
        this.stopLossPriceLevelValueTextView = stopLossPriceLevelValueTextView;
        this.stopLossSwitchCompatView = stopLossSwitchCompatView;
        this.stopLossValueTradingEditText = stopLossValueTradingEditText;
        this.stopLossViewContainerConstraintLayout = stopLossViewContainerConstraintLayout;
        this.symbolIconBackgroundView = symbolIconBackgroundView;
        this.symbolIconImageView = symbolIconImageView;
        this.takeProfitDistanceLabelTextView = takeProfitDistanceLabelTextView;
        this.takeProfitDistanceValueTextView = takeProfitDistanceValueTextView;
        this.takeProfitLabelTextView = takeProfitLabelTextView;
        this.takeProfitOptionContainerConstraintLayout = takeProfitOptionContainerConstraintLayout;
        this.takeProfitPriceLevelLabelTextView = takeProfitPriceLevelLabelTextView;
        this.takeProfitPriceLevelValueTextView = takeProfitPriceLevelValueTextView;
        this.takeProfitSwitchCompatView = takeProfitSwitchCompatView;
        this.takeProfitValueTradingEditText = takeProfitValueTradingEditText;
        this.takeProfitViewContainerConstraintLayout = takeProfitViewContainerConstraintLayout;
        this.tier1Guideline = tier1Guideline;
        this.tier2Guideline = tier2Guideline;
        this.tier3Guideline = tier3Guideline;
        this.trailingStopLabelTextView = trailingStopLabelTextView;
        this.trailingStopOptionContainerConstraintLayout = trailingStopOptionContainerConstraintLayout;
        this.trailingStopSwitchCompatView = trailingStopSwitchCompatView;
        this.trailingStopValueTradingEditText = trailingStopValueTradingEditText;
        this.trailingStopViewContainerConstraintLayout = trailingStopViewContainerConstraintLayout;
        this.volumeKeypadImageView = volumeKeypadImageView;
        this.volumeStepSeekBar = volumeStepSeekBar;
    }

    /**
     * Implements ViewBinding with a narrower return type, ConstraintLayout instead of View, which
     * Java allows as a covariant return, so callers skip a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent. The returned root is not attached anywhere, so the caller
     * must place it in a hierarchy itself.
     */
    @NonNull
    public static FragmentModifyOrderBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, LayoutInflater has no parent to build layout params from, so the
        // root's layout attributes from the layout file are not applied until the caller adds the
        // root somewhere.
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because it is used directly below.
     * When it is false, parent may be null and only affects layout params.
     */
    @NonNull
    public static FragmentModifyOrderBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false for attaching, even when the caller asked for it. With false,
        // inflate returns the layout's own root, which bind needs, and a non-null parent is still
        // used to build the root's layout params.
        View root = inflater.inflate(R.layout.fragment_modify_order, parent, false);
        // Attaching is done by hand after inflation, so root stays the layout's root instead of
        // the parent that inflate would return when attaching.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any missing view makes bind throw here. With attachToParent true, the root has already
        // been added to parent by then.
        return bind(root);
    }

    /**
     * Accepts a root inflated from this layout by any means. It throws NullPointerException naming
     * the first required id that is not found, and ClassCastException when a found view, or the
     * root, has a class other than its field's type.
     */
    @NonNull
    public static FragmentModifyOrderBinding bind(@NonNull View rootView) {
        // Declared outside the labelled block so its last value survives the break. It is assigned
        // before the first possible break, so it is always set when the error message is built.
        int id;
        // Each lookup either continues or breaks out of this block. Success returns from inside,
        // so the code after the block runs only when a view is missing. The label shares its name
        // with the String local built below, which Java permits because labels have their own
        // namespace.
        missingId: {
            // findChildViewById searches the root's children and everything under them, never the
            // root itself. It returns null when rootView is not a ViewGroup, so a non-group root
            // fails right here with additionalContent_ScrollView named as missing.
            id = R.id.additionalContent_ScrollView;
            // The generic result is assigned to a ScrollView, so Java inserts a cast. A view of
            // another class at this id throws ClassCastException, not the missing-view exception.
            ScrollView additionalContentScrollView = ViewBindings.findChildViewById(rootView, id);
            // On null, control leaves the block with id still holding
            // R.id.additionalContent_ScrollView. Every later lookup is skipped, and the message
            // names only this id.
            if (additionalContentScrollView == null) {
                break missingId;
            }

            // Fills atSymbolTextView. Each id containing an underscore maps to its field by
            // dropping the underscore, so atSymbol_TextView becomes atSymbolTextView.
            id = R.id.atSymbol_TextView;
            FontTextView atSymbolTextView = ViewBindings.findChildViewById(rootView, id);
            if (atSymbolTextView == null) {
                break missingId;
            }

            // Label half of the availableLabel/availableValue pair. The two are checked
            // separately, so a layout that keeps the label but drops the value passes here and
            // fails at the next id.
            id = R.id.availableLabel_TextView;
            FontTextView availableLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (availableLabelTextView == null) {
                break missingId;
            }

            // Value half of that pair. If it is missing, the message names
            // availableValue_TextView, and everything from barrier onward is never looked up.
            id = R.id.availableValue_TextView;
            FontTextView availableValueTextView = ViewBindings.findChildViewById(rootView, id);
            if (availableValueTextView == null) {
                break missingId;
            }

            // A Barrier helper is still a child with an id, so the same descendant search finds
            // it. Its absence fails bind like any other view.
            id = R.id.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            // Checked separately from R.id.barrier. Having one barrier id present does not satisfy
            // this lookup.
            id = R.id.barrier1;
            Barrier barrier1 = ViewBindings.findChildViewById(rootView, id);
            if (barrier1 == null) {
                break missingId;
            }

            // Goes straight from barrier1 to barrier3, so no barrier2 id is required by this
            // method.
            id = R.id.barrier3;
            Barrier barrier3 = ViewBindings.findChildViewById(rootView, id);
            if (barrier3 == null) {
                break missingId;
            }

            // A container found by id is stored, not searched. The views inside it are still found
            // by their own lookups from the root.
            id = R.id.distanceAndPriceLevelContainer_ConstraintLayout;
            ConstraintLayout distanceAndPriceLevelContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (distanceAndPriceLevelContainerConstraintLayout == null) {
                break missingId;
            }

            // The expiration-date container and its icon and text below are three separate
            // required ids. Hiding the container at runtime does not remove them, so bind still
            // finds them.
            id = R.id.expirationDateContainer_ConstraintLayout;
            ConstraintLayout expirationDateContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (expirationDateContainerConstraintLayout == null) {
                break missingId;
            }

            // Cast to ImageView. An AppCompat or Material image view subclass at this id still
            // passes the cast.
            id = R.id.expirationDateIcon_ImageView;
            ImageView expirationDateIconImageView = ViewBindings.findChildViewById(rootView, id);
            if (expirationDateIconImageView == null) {
                break missingId;
            }

            // The id is expirationDateText_TextView, so the field name holds "Text" twice,
            // expirationDateTextTextView. Renaming either side alone breaks the lookup or the
            // build.
            id = R.id.expirationDateText_TextView;
            FontTextView expirationDateTextTextView = ViewBindings.findChildViewById(rootView, id);
            if (expirationDateTextTextView == null) {
                break missingId;
            }

            // Plain R.id.guideline has no type suffix, so the field keeps the id name unchanged.
            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            // The root cannot be found by findChildViewById, which skips the view it starts from,
            // so it is cast directly. This is also where a root that is not a ConstraintLayout
            // throws ClassCastException, after the lookups above have already succeeded.
            ConstraintLayout mainFocusableContainerConstraintLayout = (ConstraintLayout) rootView;

            // Searches resume below the root. Its name combines margin and available margin, and
            // it is looked up like any child.
            id = R.id.marginAndAvailableMarginContainer_ConstraintLayout;
            ConstraintLayout marginAndAvailableMarginContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (marginAndAvailableMarginContainerConstraintLayout == null) {
                break missingId;
            }

            // marginGuideline is a second, separate Guideline from R.id.guideline, and both must
            // be present.
            id = R.id.marginGuideline;
            Guideline marginGuideline = ViewBindings.findChildViewById(rootView, id);
            if (marginGuideline == null) {
                break missingId;
            }

            // If the layout holds two views with this id, the search checks the root's children in
            // index order and takes the first match found. The later duplicate is never bound.
            id = R.id.marginLabel_TextView;
            FontTextView marginLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (marginLabelTextView == null) {
                break missingId;
            }

            // Label and value ids for margin are independent. A missing value here stops bind even
            // though the label was found.
            id = R.id.marginValue_TextView;
            FontTextView marginValueTextView = ViewBindings.findChildViewById(rootView, id);
            if (marginValueTextView == null) {
                break missingId;
            }

            // Assigned to TextWithTimeLeftTextView, so the layout must use that class at this id.
            // A FontTextView there throws ClassCastException.
            id = R.id.marketStatusMessageDescription_TextView;
            TextWithTimeLeftTextView marketStatusMessageDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (marketStatusMessageDescriptionTextView == null) {
                break missingId;
            }

            // Icon of the market status message group. Each of its four members is checked on its
            // own.
            id = R.id.marketStatusMessageIcon_ImageView;
            ImageView marketStatusMessageIconImageView = ViewBindings.findChildViewById(rootView, id);
            if (marketStatusMessageIconImageView == null) {
                break missingId;
            }

            // Title view of that group, cast to FontTextView.
            id = R.id.marketStatusMessageTitle_TextView;
            FontTextView marketStatusMessageTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (marketStatusMessageTitleTextView == null) {
                break missingId;
            }

            // Container of the market status message. Found after its children in this order, so a
            // missing child is reported before a missing container.
            id = R.id.marketStatusMessageViewContainer_ConstraintLayout;
            ConstraintLayout marketStatusMessageViewContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (marketStatusMessageViewContainerConstraintLayout == null) {
                break missingId;
            }

            // Container of the messages area. Its lookup comes after the message views it may
            // hold, since ids are checked in this fixed sequence, not in layout order.
            id = R.id.messagesContainer_ConstraintLayout;
            ConstraintLayout messagesContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (messagesContainerConstraintLayout == null) {
                break missingId;
            }

            // Assigned to ColorButton. A standard Button at this id fails the cast.
            id = R.id.modifyOrderButton_ColorButton;
            ColorButton modifyOrderButtonColorButton = ViewBindings.findChildViewById(rootView, id);
            if (modifyOrderButtonColorButton == null) {
                break missingId;
            }

            // Assigned to plain View, so this lookup can fail only by being absent, never by
            // class.
            id = R.id.modifyPositionTabLayoutDivider_View;
            View modifyPositionTabLayoutDividerView = ViewBindings.findChildViewById(rootView, id);
            if (modifyPositionTabLayoutDividerView == null) {
                break missingId;
            }

            // First of six not-enough-funds ids. The sequence goes close icon, action button,
            // description, icon, title, container, and the first absent one is reported.
            id = R.id.notEnoughFundsMessageCloseIcon_ImageView;
            ImageView notEnoughFundsMessageCloseIconImageView = ViewBindings.findChildViewById(rootView, id);
            if (notEnoughFundsMessageCloseIconImageView == null) {
                break missingId;
            }

            // Cast to ColorButton, like modifyOrderButton_ColorButton.
            id = R.id.notEnoughFundsMessageDepositFundsActionButton_ColorButton;
            ColorButton notEnoughFundsMessageDepositFundsActionButtonColorButton = ViewBindings.findChildViewById(rootView, id);
            if (notEnoughFundsMessageDepositFundsActionButtonColorButton == null) {
                break missingId;
            }

            // Description view of the not-enough-funds group.
            id = R.id.notEnoughFundsMessageDescription_TextView;
            FontTextView notEnoughFundsMessageDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (notEnoughFundsMessageDescriptionTextView == null) {
                break missingId;
            }

            // A separate id from the close icon above, so both image views must exist.
            id = R.id.notEnoughFundsMessageIcon_ImageView;
            ImageView notEnoughFundsMessageIconImageView = ViewBindings.findChildViewById(rootView, id);
            if (notEnoughFundsMessageIconImageView == null) {
                break missingId;
            }

            // Title view of that group.
            id = R.id.notEnoughFundsMessageTitle_TextView;
            FontTextView notEnoughFundsMessageTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (notEnoughFundsMessageTitleTextView == null) {
                break missingId;
            }

            // Container of the group, checked last of the six.
            id = R.id.notEnoughFundsMessageViewContainer_ConstraintLayout;
            ConstraintLayout notEnoughFundsMessageViewContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (notEnoughFundsMessageViewContainerConstraintLayout == null) {
                break missingId;
            }

            // Fills orderIdTextView. It is distinct from sectionInfoOrderNumber_TextView, which is
            // looked up later.
            id = R.id.orderId_TextView;
            FontTextView orderIdTextView = ViewBindings.findChildViewById(rootView, id);
            if (orderIdTextView == null) {
                break missingId;
            }

            // Container of the order info area. Its inner views are bound by their own ids below.
            id = R.id.orderInfoContainer_ConstraintLayout;
            ConstraintLayout orderInfoContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (orderInfoContainerConstraintLayout == null) {
                break missingId;
            }

            // First of two live-price arrows. P1 and P2 ids are checked separately, and both are
            // ImageView.
            id = R.id.orderLivePriceArrowP1_ImageView;
            ImageView orderLivePriceArrowP1ImageView = ViewBindings.findChildViewById(rootView, id);
            if (orderLivePriceArrowP1ImageView == null) {
                break missingId;
            }

            // Second arrow. If missing, the message names orderLivePriceArrowP2_ImageView.
            id = R.id.orderLivePriceArrowP2_ImageView;
            ImageView orderLivePriceArrowP2ImageView = ViewBindings.findChildViewById(rootView, id);
            if (orderLivePriceArrowP2ImageView == null) {
                break missingId;
            }

            // The id keeps the upper-case PNL, so the field is orderLivePriceOrPNLTextView. The
            // case must match exactly for the build to find the constant.
            id = R.id.orderLivePriceOrPNL_TextView;
            FontTextView orderLivePriceOrPNLTextView = ViewBindings.findChildViewById(rootView, id);
            if (orderLivePriceOrPNLTextView == null) {
                break missingId;
            }

            // Second live-price text view, paired with arrow P2 by name only. bind links neither.
            id = R.id.orderLivePriceP2_TextView;
            FontTextView orderLivePriceP2TextView = ViewBindings.findChildViewById(rootView, id);
            if (orderLivePriceP2TextView == null) {
                break missingId;
            }

            // Cast to FontTextView.
            id = R.id.orderLotsInfo_TextView;
            FontTextView orderLotsInfoTextView = ViewBindings.findChildViewById(rootView, id);
            if (orderLotsInfoTextView == null) {
                break missingId;
            }

            // Assigned to MarqueeTextView, not FontTextView, so the layout must declare that class
            // here.
            id = R.id.orderOpenPriceInfo_TextView;
            MarqueeTextView orderOpenPriceInfoTextView = ViewBindings.findChildViewById(rootView, id);
            if (orderOpenPriceInfoTextView == null) {
                break missingId;
            }

            // orderOpenPrice_TradingEditText is an editable field, distinct from
            // orderOpenPriceInfo_TextView above. Both are required.
            id = R.id.orderOpenPrice_TradingEditText;
            TradingEditText orderOpenPriceTradingEditText = ViewBindings.findChildViewById(rootView, id);
            if (orderOpenPriceTradingEditText == null) {
                break missingId;
            }

            // Another MarqueeTextView. The cast fails if the layout uses a different text class.
            id = R.id.orderOpeningDate_TextView;
            MarqueeTextView orderOpeningDateTextView = ViewBindings.findChildViewById(rootView, id);
            if (orderOpeningDateTextView == null) {
                break missingId;
            }

            // Plain ImageView cast. Any ImageView subclass passes.
            id = R.id.orderShiftIcon_ImageView;
            ImageView orderShiftIconImageView = ViewBindings.findChildViewById(rootView, id);
            if (orderShiftIconImageView == null) {
                break missingId;
            }

            // Description text for the order type, separate from the OrderTypeView at the next id.
            id = R.id.orderTypeDescription_TextView;
            FontTextView orderTypeDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (orderTypeDescriptionTextView == null) {
                break missingId;
            }

            // Cast to OrderTypeView. If the view at this id is of another class,
            // ClassCastException is thrown here.
            id = R.id.orderType_OrderTypeView;
            OrderTypeView orderTypeOrderTypeView = ViewBindings.findChildViewById(rootView, id);
            if (orderTypeOrderTypeView == null) {
                break missingId;
            }

            // Start of the order volume group: label, editable value and container follow in that
            // order.
            id = R.id.orderVolumeLabel_TextView;
            FontTextView orderVolumeLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (orderVolumeLabelTextView == null) {
                break missingId;
            }

            // TradingEditText, the same type as the price and stop fields. Only this id ties it to
            // orderVolumeValueTradingEditText.
            id = R.id.orderVolumeValue_TradingEditText;
            TradingEditText orderVolumeValueTradingEditText = ViewBindings.findChildViewById(rootView, id);
            if (orderVolumeValueTradingEditText == null) {
                break missingId;
            }

            // Container for the volume group, checked after its label and value.
            id = R.id.orderVolumeViewContainer_ConstraintLayout;
            ConstraintLayout orderVolumeViewContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (orderVolumeViewContainerConstraintLayout == null) {
                break missingId;
            }

            // Cast to the Material TabLayout. A different tab class at this id fails the cast.
            id = R.id.positionOperation_TabLayout;
            TabLayout positionOperationTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (positionOperationTabLayout == null) {
                break missingId;
            }

            // The add-tier control is a FontTextView, not a button class, so a Button placed here
            // would fail the cast.
            id = R.id.progressiveTrailingStopAddAnotherTierButton_TextView;
            FontTextView progressiveTrailingStopAddAnotherTierButtonTextView = ViewBindings.findChildViewById(rootView, id);
            if (progressiveTrailingStopAddAnotherTierButtonTextView == null) {
                break missingId;
            }

            // Label of the progressive trailing stop option.
            id = R.id.progressiveTrailingStopLabel_TextView;
            FontTextView progressiveTrailingStopLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (progressiveTrailingStopLabelTextView == null) {
                break missingId;
            }

            // Option container for that setting. It is not the same id as
            // progressiveTrailingStopViewContainer_ConstraintLayout checked later.
            id = R.id.progressiveTrailingStopOptionContainer_ConstraintLayout;
            ConstraintLayout progressiveTrailingStopOptionContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressiveTrailingStopOptionContainerConstraintLayout == null) {
                break missingId;
            }

            // Assigned to SwitchCompatView. Three more switches, for stop loss, take profit and
            // trailing stop, are looked up later with the same cast.
            id = R.id.progressiveTrailingStop_SwitchCompatView;
            SwitchCompatView progressiveTrailingStopSwitchCompatView = ViewBindings.findChildViewById(rootView, id);
            if (progressiveTrailingStopSwitchCompatView == null) {
                break missingId;
            }

            // Tier 1 container. Tier 1 brings only a distance and a price field, with no label or
            // remove control.
            id = R.id.progressiveTrailingStopTier1Container_ConstraintLayout;
            ConstraintLayout progressiveTrailingStopTier1ContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressiveTrailingStopTier1ContainerConstraintLayout == null) {
                break missingId;
            }

            // Tier 1 distance field.
            id = R.id.progressiveTrailingStopTier1Distance_TradingEditText;
            TradingEditText progressiveTrailingStopTier1DistanceTradingEditText = ViewBindings.findChildViewById(rootView, id);
            if (progressiveTrailingStopTier1DistanceTradingEditText == null) {
                break missingId;
            }

            // Tier 1 price field. If it is missing, the tier 2 and tier 3 lookups never run.
            id = R.id.progressiveTrailingStopTier1Price_TradingEditText;
            TradingEditText progressiveTrailingStopTier1PriceTradingEditText = ViewBindings.findChildViewById(rootView, id);
            if (progressiveTrailingStopTier1PriceTradingEditText == null) {
                break missingId;
            }

            // Tier 2 container. Tier 2 adds a label and a remove control to its two fields.
            id = R.id.progressiveTrailingStopTier2Container_ConstraintLayout;
            ConstraintLayout progressiveTrailingStopTier2ContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressiveTrailingStopTier2ContainerConstraintLayout == null) {
                break missingId;
            }

            // Tier 2 distance field, found anywhere under the root, so it need not be a direct
            // child of its container.
            id = R.id.progressiveTrailingStopTier2Distance_TradingEditText;
            TradingEditText progressiveTrailingStopTier2DistanceTradingEditText = ViewBindings.findChildViewById(rootView, id);
            if (progressiveTrailingStopTier2DistanceTradingEditText == null) {
                break missingId;
            }

            // Tier 2 label. This view has no tier 1 counterpart.
            id = R.id.progressiveTrailingStopTier2Label_TextView;
            FontTextView progressiveTrailingStopTier2LabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (progressiveTrailingStopTier2LabelTextView == null) {
                break missingId;
            }

            // Tier 2 price field.
            id = R.id.progressiveTrailingStopTier2Price_TradingEditText;
            TradingEditText progressiveTrailingStopTier2PriceTradingEditText = ViewBindings.findChildViewById(rootView, id);
            if (progressiveTrailingStopTier2PriceTradingEditText == null) {
                break missingId;
            }

            // Tier 2 remove control, cast to FontTextView.
            id = R.id.progressiveTrailingStopTier2RemoveButton_TextView;
            FontTextView progressiveTrailingStopTier2RemoveButtonTextView = ViewBindings.findChildViewById(rootView, id);
            if (progressiveTrailingStopTier2RemoveButtonTextView == null) {
                break missingId;
            }

            // Tier 3 container, the same shape as tier 2.
            id = R.id.progressiveTrailingStopTier3Container_ConstraintLayout;
            ConstraintLayout progressiveTrailingStopTier3ContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressiveTrailingStopTier3ContainerConstraintLayout == null) {
                break missingId;
            }

            // Tier 3 distance field.
            id = R.id.progressiveTrailingStopTier3Distance_TradingEditText;
            TradingEditText progressiveTrailingStopTier3DistanceTradingEditText = ViewBindings.findChildViewById(rootView, id);
            if (progressiveTrailingStopTier3DistanceTradingEditText == null) {
                break missingId;
            }

            // Tier 3 label.
            id = R.id.progressiveTrailingStopTier3Label_TextView;
            FontTextView progressiveTrailingStopTier3LabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (progressiveTrailingStopTier3LabelTextView == null) {
                break missingId;
            }

            // Tier 3 price field.
            id = R.id.progressiveTrailingStopTier3Price_TradingEditText;
            TradingEditText progressiveTrailingStopTier3PriceTradingEditText = ViewBindings.findChildViewById(rootView, id);
            if (progressiveTrailingStopTier3PriceTradingEditText == null) {
                break missingId;
            }

            // Tier 3 remove control. It is the last tier view checked.
            id = R.id.progressiveTrailingStopTier3RemoveButton_TextView;
            FontTextView progressiveTrailingStopTier3RemoveButtonTextView = ViewBindings.findChildViewById(rootView, id);
            if (progressiveTrailingStopTier3RemoveButtonTextView == null) {
                break missingId;
            }

            // Outer container of the progressive trailing stop area, looked up after everything
            // inside it.
            id = R.id.progressiveTrailingStopViewContainer_ConstraintLayout;
            ConstraintLayout progressiveTrailingStopViewContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (progressiveTrailingStopViewContainerConstraintLayout == null) {
                break missingId;
            }

            // Pullback distance field, one of two pullback TradingEditText ids. Neither has a
            // container id of its own in this method.
            id = R.id.pullbackDistance_TradingEditText;
            TradingEditText pullbackDistanceTradingEditText = ViewBindings.findChildViewById(rootView, id);
            if (pullbackDistanceTradingEditText == null) {
                break missingId;
            }

            // Pullback trigger price field.
            id = R.id.pullbackTriggerPrice_TradingEditText;
            TradingEditText pullbackTriggerPriceTradingEditText = ViewBindings.findChildViewById(rootView, id);
            if (pullbackTriggerPriceTradingEditText == null) {
                break missingId;
            }

            // Start of the section-info group, where most entries come as a Label id followed by a
            // value id of the same stem.
            id = R.id.sectionInfoCommissionLabel_TextView;
            FontTextView sectionInfoCommissionLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (sectionInfoCommissionLabelTextView == null) {
                break missingId;
            }

            // Commission value. Its id is sectionInfoCommission_TextView, without "Value" in the
            // name.
            id = R.id.sectionInfoCommission_TextView;
            FontTextView sectionInfoCommissionTextView = ViewBindings.findChildViewById(rootView, id);
            if (sectionInfoCommissionTextView == null) {
                break missingId;
            }

            // A divider typed as plain View. Only its absence can fail this step.
            id = R.id.sectionInfoMarketOrderDivider_View;
            View sectionInfoMarketOrderDividerView = ViewBindings.findChildViewById(rootView, id);
            if (sectionInfoMarketOrderDividerView == null) {
                break missingId;
            }

            // Label and value for the open order date follow in that order.
            id = R.id.sectionInfoOpenOrderDateLabel_TextView;
            FontTextView sectionInfoOpenOrderDateLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (sectionInfoOpenOrderDateLabelTextView == null) {
                break missingId;
            }

            // Open order date value.
            id = R.id.sectionInfoOpenOrderDate_TextView;
            FontTextView sectionInfoOpenOrderDateTextView = ViewBindings.findChildViewById(rootView, id);
            if (sectionInfoOpenOrderDateTextView == null) {
                break missingId;
            }

            // Container of the order section, checked in the middle of its own children because
            // the sequence is by name, not by layout position.
            id = R.id.sectionInfoOrderContainer_ConstraintLayout;
            ConstraintLayout sectionInfoOrderContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (sectionInfoOrderContainerConstraintLayout == null) {
                break missingId;
            }

            // Second divider, also plain View.
            id = R.id.sectionInfoOrderNumberDivider_View;
            View sectionInfoOrderNumberDividerView = ViewBindings.findChildViewById(rootView, id);
            if (sectionInfoOrderNumberDividerView == null) {
                break missingId;
            }

            // Order number label.
            id = R.id.sectionInfoOrderNumberLabel_TextView;
            FontTextView sectionInfoOrderNumberLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (sectionInfoOrderNumberLabelTextView == null) {
                break missingId;
            }

            // Order number value, separate from orderId_TextView above.
            id = R.id.sectionInfoOrderNumber_TextView;
            FontTextView sectionInfoOrderNumberTextView = ViewBindings.findChildViewById(rootView, id);
            if (sectionInfoOrderNumberTextView == null) {
                break missingId;
            }

            // Open price label.
            id = R.id.sectionInfoOrderOpenPriceLabel_TextView;
            FontTextView sectionInfoOrderOpenPriceLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (sectionInfoOrderOpenPriceLabelTextView == null) {
                break missingId;
            }

            // Open price value.
            id = R.id.sectionInfoOrderOpenPrice_TextView;
            FontTextView sectionInfoOrderOpenPriceTextView = ViewBindings.findChildViewById(rootView, id);
            if (sectionInfoOrderOpenPriceTextView == null) {
                break missingId;
            }

            // Order type label.
            id = R.id.sectionInfoOrderTypeLabel_TextView;
            FontTextView sectionInfoOrderTypeLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (sectionInfoOrderTypeLabelTextView == null) {
                break missingId;
            }

            // The id ends in _TextView, yet the value is assigned to OrderTypeView, so the layout
            // must use that class here or bind throws ClassCastException.
            id = R.id.sectionInfoOrderType_TextView;
            OrderTypeView sectionInfoOrderTypeTextView = ViewBindings.findChildViewById(rootView, id);
            if (sectionInfoOrderTypeTextView == null) {
                break missingId;
            }

            // Order volume label.
            id = R.id.sectionInfoOrderVolumeLabel_TextView;
            FontTextView sectionInfoOrderVolumeLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (sectionInfoOrderVolumeLabelTextView == null) {
                break missingId;
            }

            // Order volume value.
            id = R.id.sectionInfoOrderVolume_TextView;
            FontTextView sectionInfoOrderVolumeTextView = ViewBindings.findChildViewById(rootView, id);
            if (sectionInfoOrderVolumeTextView == null) {
                break missingId;
            }

            // Third divider, plain View.
            id = R.id.sectionInfoResultDivider_View;
            View sectionInfoResultDividerView = ViewBindings.findChildViewById(rootView, id);
            if (sectionInfoResultDividerView == null) {
                break missingId;
            }

            // Result label.
            id = R.id.sectionInfoResultLabel_TextView;
            FontTextView sectionInfoResultLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (sectionInfoResultLabelTextView == null) {
                break missingId;
            }

            // Result value.
            id = R.id.sectionInfoResult_TextView;
            FontTextView sectionInfoResultTextView = ViewBindings.findChildViewById(rootView, id);
            if (sectionInfoResultTextView == null) {
                break missingId;
            }

            // Stop loss label in the info section. It is separate from stopLossLabel_TextView in
            // the edit area below.
            id = R.id.sectionInfoStopLossLabel_TextView;
            FontTextView sectionInfoStopLossLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (sectionInfoStopLossLabelTextView == null) {
                break missingId;
            }

            // Stop loss value in the info section.
            id = R.id.sectionInfoStopLoss_TextView;
            FontTextView sectionInfoStopLossTextView = ViewBindings.findChildViewById(rootView, id);
            if (sectionInfoStopLossTextView == null) {
                break missingId;
            }

            // Swap label.
            id = R.id.sectionInfoSwapLabel_TextView;
            FontTextView sectionInfoSwapLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (sectionInfoSwapLabelTextView == null) {
                break missingId;
            }

            // Swap value.
            id = R.id.sectionInfoSwap_TextView;
            FontTextView sectionInfoSwapTextView = ViewBindings.findChildViewById(rootView, id);
            if (sectionInfoSwapTextView == null) {
                break missingId;
            }

            // Take profit label in the info section.
            id = R.id.sectionInfoTakeProfitLabel_TextView;
            FontTextView sectionInfoTakeProfitLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (sectionInfoTakeProfitLabelTextView == null) {
                break missingId;
            }

            // Take profit value in the info section.
            id = R.id.sectionInfoTakeProfit_TextView;
            FontTextView sectionInfoTakeProfitTextView = ViewBindings.findChildViewById(rootView, id);
            if (sectionInfoTakeProfitTextView == null) {
                break missingId;
            }

            // Trailing stop label in the info section.
            id = R.id.sectionInfoTrailingStopLabel_TextView;
            FontTextView sectionInfoTrailingStopLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (sectionInfoTrailingStopLabelTextView == null) {
                break missingId;
            }

            // Trailing stop value. It is the last section-info id checked.
            id = R.id.sectionInfoTrailingStop_TextView;
            FontTextView sectionInfoTrailingStopTextView = ViewBindings.findChildViewById(rootView, id);
            if (sectionInfoTrailingStopTextView == null) {
                break missingId;
            }

            // Start of the stop loss edit group: distance label and value, label, option
            // container, price level label and value, switch, editable value, then outer
            // container.
            id = R.id.stopLossDistanceLabel_TextView;
            FontTextView stopLossDistanceLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (stopLossDistanceLabelTextView == null) {
                break missingId;
            }

            // Stop loss distance value, a FontTextView, not editable.
            id = R.id.stopLossDistanceValue_TextView;
            FontTextView stopLossDistanceValueTextView = ViewBindings.findChildViewById(rootView, id);
            if (stopLossDistanceValueTextView == null) {
                break missingId;
            }

            // Stop loss label in the edit area.
            id = R.id.stopLossLabel_TextView;
            FontTextView stopLossLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (stopLossLabelTextView == null) {
                break missingId;
            }

            // Option container of stop loss.
            id = R.id.stopLossOptionContainer_ConstraintLayout;
            ConstraintLayout stopLossOptionContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (stopLossOptionContainerConstraintLayout == null) {
                break missingId;
            }

            // Price level label.
            id = R.id.stopLossPriceLevelLabel_TextView;
            FontTextView stopLossPriceLevelLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (stopLossPriceLevelLabelTextView == null) {
                break missingId;
            }

            // Price level value.
            id = R.id.stopLossPriceLevelValue_TextView;
            FontTextView stopLossPriceLevelValueTextView = ViewBindings.findChildViewById(rootView, id);
            if (stopLossPriceLevelValueTextView == null) {
                break missingId;
            }

            // Cast to SwitchCompatView. The framework Switch or androidx SwitchCompat at this id
            // fails unless it is that class or a subclass.
            id = R.id.stopLoss_SwitchCompatView;
            SwitchCompatView stopLossSwitchCompatView = ViewBindings.findChildViewById(rootView, id);
            if (stopLossSwitchCompatView == null) {
                break missingId;
            }

            // The editable stop loss value, a TradingEditText.
            id = R.id.stopLossValue_TradingEditText;
            TradingEditText stopLossValueTradingEditText = ViewBindings.findChildViewById(rootView, id);
            if (stopLossValueTradingEditText == null) {
                break missingId;
            }

            // Outer stop loss container, checked after all its parts.
            id = R.id.stopLossViewContainer_ConstraintLayout;
            ConstraintLayout stopLossViewContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (stopLossViewContainerConstraintLayout == null) {
                break missingId;
            }

            // Symbol icon background, plain View.
            id = R.id.symbolIconBackground_View;
            View symbolIconBackgroundView = ViewBindings.findChildViewById(rootView, id);
            if (symbolIconBackgroundView == null) {
                break missingId;
            }

            // Assigned to the Material ShapeableImageView. A plain ImageView at this id throws
            // ClassCastException, not the missing-view error.
            id = R.id.symbolIcon_ImageView;
            ShapeableImageView symbolIconImageView = ViewBindings.findChildViewById(rootView, id);
            if (symbolIconImageView == null) {
                break missingId;
            }

            // The take profit group repeats the stop loss sequence, id for id, in the same order.
            id = R.id.takeProfitDistanceLabel_TextView;
            FontTextView takeProfitDistanceLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (takeProfitDistanceLabelTextView == null) {
                break missingId;
            }

            // Take profit distance value.
            id = R.id.takeProfitDistanceValue_TextView;
            FontTextView takeProfitDistanceValueTextView = ViewBindings.findChildViewById(rootView, id);
            if (takeProfitDistanceValueTextView == null) {
                break missingId;
            }

            // Take profit label.
            id = R.id.takeProfitLabel_TextView;
            FontTextView takeProfitLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (takeProfitLabelTextView == null) {
                break missingId;
            }

            // Take profit option container.
            id = R.id.takeProfitOptionContainer_ConstraintLayout;
            ConstraintLayout takeProfitOptionContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (takeProfitOptionContainerConstraintLayout == null) {
                break missingId;
            }

            // Take profit price level label.
            id = R.id.takeProfitPriceLevelLabel_TextView;
            FontTextView takeProfitPriceLevelLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (takeProfitPriceLevelLabelTextView == null) {
                break missingId;
            }

            // Take profit price level value.
            id = R.id.takeProfitPriceLevelValue_TextView;
            FontTextView takeProfitPriceLevelValueTextView = ViewBindings.findChildViewById(rootView, id);
            if (takeProfitPriceLevelValueTextView == null) {
                break missingId;
            }

            // Take profit switch, same cast as the other SwitchCompatView fields.
            id = R.id.takeProfit_SwitchCompatView;
            SwitchCompatView takeProfitSwitchCompatView = ViewBindings.findChildViewById(rootView, id);
            if (takeProfitSwitchCompatView == null) {
                break missingId;
            }

            // Editable take profit value.
            id = R.id.takeProfitValue_TradingEditText;
            TradingEditText takeProfitValueTradingEditText = ViewBindings.findChildViewById(rootView, id);
            if (takeProfitValueTradingEditText == null) {
                break missingId;
            }

            // Outer take profit container.
            id = R.id.takeProfitViewContainer_ConstraintLayout;
            ConstraintLayout takeProfitViewContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (takeProfitViewContainerConstraintLayout == null) {
                break missingId;
            }

            // Tier guidelines have no type suffix in their ids, so each field name equals its id
            // name.
            id = R.id.tier1Guideline;
            Guideline tier1Guideline = ViewBindings.findChildViewById(rootView, id);
            if (tier1Guideline == null) {
                break missingId;
            }

            // Second tier guideline.
            id = R.id.tier2Guideline;
            Guideline tier2Guideline = ViewBindings.findChildViewById(rootView, id);
            if (tier2Guideline == null) {
                break missingId;
            }

            // Third tier guideline.
            id = R.id.tier3Guideline;
            Guideline tier3Guideline = ViewBindings.findChildViewById(rootView, id);
            if (tier3Guideline == null) {
                break missingId;
            }

            // The trailing stop edit group is shorter than stop loss and take profit: label,
            // option container, switch, value, container, with no distance or price level views.
            id = R.id.trailingStopLabel_TextView;
            FontTextView trailingStopLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (trailingStopLabelTextView == null) {
                break missingId;
            }

            // Trailing stop option container.
            id = R.id.trailingStopOptionContainer_ConstraintLayout;
            ConstraintLayout trailingStopOptionContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (trailingStopOptionContainerConstraintLayout == null) {
                break missingId;
            }

            // Trailing stop switch.
            id = R.id.trailingStop_SwitchCompatView;
            SwitchCompatView trailingStopSwitchCompatView = ViewBindings.findChildViewById(rootView, id);
            if (trailingStopSwitchCompatView == null) {
                break missingId;
            }

            // Editable trailing stop value.
            id = R.id.trailingStopValue_TradingEditText;
            TradingEditText trailingStopValueTradingEditText = ViewBindings.findChildViewById(rootView, id);
            if (trailingStopValueTradingEditText == null) {
                break missingId;
            }

            // Outer trailing stop container.
            id = R.id.trailingStopViewContainer_ConstraintLayout;
            ConstraintLayout trailingStopViewContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (trailingStopViewContainerConstraintLayout == null) {
                break missingId;
            }

            // Volume keypad icon, plain ImageView cast.
            id = R.id.volumeKeypad_ImageView;
            ImageView volumeKeypadImageView = ViewBindings.findChildViewById(rootView, id);
            if (volumeKeypadImageView == null) {
                break missingId;
            }

            // Last lookup. If it succeeds, every required view was found and control falls through
            // to the return.
            id = R.id.volumeStep_SeekBar;
            AppCompatSeekBar volumeStepSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (volumeStepSeekBar == null) {
                break missingId;
            }

            // Reached only when every lookup above returned a view. The root is cast again here,
            // which cannot fail because the same cast already passed at the mainFocusable step.
            // The root appears twice in the arguments, as rootView and as
            // mainFocusableContainerConstraintLayout, and the argument order must match the
            // constructor's parameters.
            return new FragmentModifyOrderBinding((ConstraintLayout) rootView, additionalContentScrollView,
                    atSymbolTextView, availableLabelTextView, availableValueTextView, barrier,
                    barrier1, barrier3, distanceAndPriceLevelContainerConstraintLayout,
                    expirationDateContainerConstraintLayout, expirationDateIconImageView,
                    expirationDateTextTextView, guideline, mainFocusableContainerConstraintLayout,
                    marginAndAvailableMarginContainerConstraintLayout, marginGuideline,
                    marginLabelTextView, marginValueTextView, marketStatusMessageDescriptionTextView,
                    marketStatusMessageIconImageView, marketStatusMessageTitleTextView,
                    marketStatusMessageViewContainerConstraintLayout, messagesContainerConstraintLayout,
                    modifyOrderButtonColorButton, modifyPositionTabLayoutDividerView,
                    notEnoughFundsMessageCloseIconImageView, notEnoughFundsMessageDepositFundsActionButtonColorButton,
                    notEnoughFundsMessageDescriptionTextView, notEnoughFundsMessageIconImageView,
                    notEnoughFundsMessageTitleTextView, notEnoughFundsMessageViewContainerConstraintLayout,
                    orderIdTextView, orderInfoContainerConstraintLayout, orderLivePriceArrowP1ImageView,
                    orderLivePriceArrowP2ImageView, orderLivePriceOrPNLTextView, orderLivePriceP2TextView,
                    orderLotsInfoTextView, orderOpenPriceInfoTextView, orderOpenPriceTradingEditText,
                    orderOpeningDateTextView, orderShiftIconImageView, orderTypeDescriptionTextView,
                    orderTypeOrderTypeView, orderVolumeLabelTextView, orderVolumeValueTradingEditText,
                    orderVolumeViewContainerConstraintLayout, positionOperationTabLayout,
                    progressiveTrailingStopAddAnotherTierButtonTextView, progressiveTrailingStopLabelTextView,
                    progressiveTrailingStopOptionContainerConstraintLayout, progressiveTrailingStopSwitchCompatView,
                    progressiveTrailingStopTier1ContainerConstraintLayout, progressiveTrailingStopTier1DistanceTradingEditText,
                    progressiveTrailingStopTier1PriceTradingEditText, progressiveTrailingStopTier2ContainerConstraintLayout,
                    progressiveTrailingStopTier2DistanceTradingEditText, progressiveTrailingStopTier2LabelTextView,
                    progressiveTrailingStopTier2PriceTradingEditText, progressiveTrailingStopTier2RemoveButtonTextView,
                    progressiveTrailingStopTier3ContainerConstraintLayout, progressiveTrailingStopTier3DistanceTradingEditText,
                    progressiveTrailingStopTier3LabelTextView, progressiveTrailingStopTier3PriceTradingEditText,
                    progressiveTrailingStopTier3RemoveButtonTextView, progressiveTrailingStopViewContainerConstraintLayout,
                    pullbackDistanceTradingEditText, pullbackTriggerPriceTradingEditText,
                    sectionInfoCommissionLabelTextView, sectionInfoCommissionTextView,
                    sectionInfoMarketOrderDividerView, sectionInfoOpenOrderDateLabelTextView,
                    sectionInfoOpenOrderDateTextView, sectionInfoOrderContainerConstraintLayout,
                    sectionInfoOrderNumberDividerView, sectionInfoOrderNumberLabelTextView,
                    sectionInfoOrderNumberTextView, sectionInfoOrderOpenPriceLabelTextView,
                    sectionInfoOrderOpenPriceTextView, sectionInfoOrderTypeLabelTextView,
                    sectionInfoOrderTypeTextView, sectionInfoOrderVolumeLabelTextView,
                    sectionInfoOrderVolumeTextView, sectionInfoResultDividerView,
                    sectionInfoResultLabelTextView, sectionInfoResultTextView,
                    sectionInfoStopLossLabelTextView, sectionInfoStopLossTextView,
                    sectionInfoSwapLabelTextView, sectionInfoSwapTextView,
                    sectionInfoTakeProfitLabelTextView, sectionInfoTakeProfitTextView,
                    sectionInfoTrailingStopLabelTextView, sectionInfoTrailingStopTextView,
                    stopLossDistanceLabelTextView, stopLossDistanceValueTextView,
                    stopLossLabelTextView, stopLossOptionContainerConstraintLayout,
                    stopLossPriceLevelLabelTextView, stopLossPriceLevelValueTextView,
                    stopLossSwitchCompatView, stopLossValueTradingEditText,
                    stopLossViewContainerConstraintLayout, symbolIconBackgroundView,
                    symbolIconImageView, takeProfitDistanceLabelTextView,
                    takeProfitDistanceValueTextView, takeProfitLabelTextView,
                    takeProfitOptionContainerConstraintLayout, takeProfitPriceLevelLabelTextView,
                    takeProfitPriceLevelValueTextView, takeProfitSwitchCompatView,
                    takeProfitValueTradingEditText, takeProfitViewContainerConstraintLayout, tier1Guideline,
                    tier2Guideline, tier3Guideline, trailingStopLabelTextView,
                    trailingStopOptionContainerConstraintLayout, trailingStopSwitchCompatView,
                    trailingStopValueTradingEditText, trailingStopViewContainerConstraintLayout,
                    volumeKeypadImageView, volumeStepSeekBar);
        }
        // Reached only through a break, so id holds the constant whose lookup returned null.
        // getResourceName turns it into a name of the form package:id/entry; for example, a
        // missing barrier1 gives a name ending in id/barrier1. getResourceName itself throws
        // Resources.NotFoundException for an id the resources do not know.
        String missingId = rootView.getResources().getResourceName(id);
        // The message names only the first missing view in lookup order. Others may be missing
        // too, and each shows up on a later run once the one before it is restored. Throwing here
        // means bind never returns null, which matches its NonNull return.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
