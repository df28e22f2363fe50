package com.garbelix.app;

public final class R {
    public static final class style {
        public static int TopToolbarMiddleActionSymbolInformationSymbolIdTextViewStyle = 2132083961;
        public static int TopToolbarMiddleActionSymbolStateImageViewStyle = 2132083962;
        public static int TopToolbarMiddleActionTextViewStyle = 2132083963;
        public static int TopToolbarRightActionAccountInformationTabletLabelsTextViewStyle = 2132083964;
        public static int TopToolbarRightActionAccountInformationTabletValuesTextViewStyle = 2132083965;
        public static int TopToolbarRightActionAccountMenuButtonTabletImageViewStyle = 2132083966;
        public static int TopToolbarRightActionChartTextViewStyle = 2132083967;
        public static int TopToolbarRightActionTextViewStyle = 2132083968;
        public static int TopToolbarTabletActionsDividerViewStyle = 2132083969;
        public static int TradesCloseAllLosingPositionOrdersDialogItemTitleTextViewStyle = 2132083970;
        public static int TradesCloseAllLosingPositionOrdersDialogMainIconImageViewStyle = 2132083971;
        public static int TradesCloseAllLosingPositionOrdersDialogValueTextViewStyle = 2132083972;
        public static int TradesCloseAllPositionOrdersDialogItemTitleTextViewStyle = 2132083973;
        public static int TradesCloseAllPositionOrdersDialogMainIconImageViewStyle = 2132083974;
        public static int TradesCloseAllPositionOrdersDialogValueTextViewStyle = 2132083975;
        public static int TradesCloseAllProfitablePositionOrdersDialogItemTitleTextViewStyle = 2132083976;
        public static int TradesCloseAllProfitablePositionOrdersDialogMainIconImageViewStyle = 2132083977;
        public static int TradesCloseAllProfitablePositionOrdersDialogValueTextViewStyle = 2132083978;
        public static int TradesClosePositionOrdersBottomSheetDialogTheme = 2132083979;
        public static int TradesClosePositionOrdersDialogContainerBackgroundStyle = 2132083980;
        public static int TradesClosePositionOrdersDialogContainerWrapperBackgroundStyle = 2132083981;
        public static int TradesClosePositionOrdersDialogContentBackgroundStyle = 2132083982;
        public static int TradesClosePositionOrdersDialogTheme = 2132083983;
        public static int TradesDeletePendingOrdersBottomSheetDialogTheme = 2132083984;
        public static int TradesDeletePendingOrdersDialogContainerBackgroundStyle = 2132083985;
        public static int TradesDeletePendingOrdersDialogContainerWrapperBackgroundStyle = 2132083986;
        public static int TradesDeletePendingOrdersDialogItemTitleTextViewStyle = 2132083987;
        public static int TradesDeletePendingOrdersDialogMainIconImageViewStyle = 2132083988;
        public static int TradesDeletePendingOrdersDialogTheme = 2132083989;
        public static int TradesFragmentAlertsCloseIconImageViewStyle = 2132083990;
        public static int TradesFragmentAlertsListItemExpirationDateImageBackgroundStyle = 2132083991;
        public static int TradesFragmentAlertsListItemExpirationDateTextViewStyle = 2132083992;
        public static int TradesFragmentAlertsListItemLivePriceTextViewStyle = 2132083993;
        public static int TradesFragmentAlertsListItemPriceAlertImageBackgroundStyle = 2132083994;
        public static int TradesFragmentAlertsListItemPriceAlertValueViewStyle = 2132083995;
        public static int TradesFragmentAlertsListItemSymbolIconBackgroundStyle = 2132083996;
        public static int TradesFragmentAlertsListItemSymbolIconShapeableImageViewStyle = 2132083997;
        public static int TradesFragmentAlertsListItemSymbolIdTextViewStyle = 2132083998;
        public static int TradesFragmentHistoryBalanceOperationImageViewStyle = 2132083999;
        public static int TradesFragmentHistoryBalanceOperationsListItemOperationAmountViewStyle = 2132084000;
        public static int TradesFragmentHistoryBalanceOperationsListItemOperationDescriptionViewStyle = 2132084001;
        public static int TradesFragmentHistoryBalanceOperationsListItemOperationTypeViewStyle = 2132084002;
        public static int TradesFragmentHistoryBalanceOperationsListItemOrderIdViewStyle = 2132084003;
        public static int TradesFragmentHistoryClearFilterColorButtonTextViewStyle = 2132084004;
        public static int TradesFragmentHistoryPositionsAndOrdersListItemLotsAndPriceTextViewStyle = 2132084005;
        public static int TradesFragmentHistoryPositionsAndOrdersListItemOrderPriceValueViewStyle = 2132084006;
        public static int TradesFragmentHistoryPositionsAndOrdersListItemOrderTypeDescriptionViewStyle = 2132084007;
        public static int TradesFragmentHistoryPositionsAndOrdersListItemOrderTypeViewStyle = 2132084008;
        public static int TradesFragmentHistoryPositionsAndOrdersListItemPnlOrStateTextViewStyle = 2132084009;
        public static int TradesFragmentHistoryPositionsAndOrdersListItemSymbolIconBackgroundStyle = 2132084010;
        public static int TradesFragmentHistoryPositionsAndOrdersListItemSymbolIconShapeableImageViewStyle = 2132084011;
        public static int TradesFragmentHistoryPositionsAndOrdersListItemSymbolIdTextViewStyle = 2132084012;
        public static int TradesFragmentHistorySectionEmptyListIconImageViewStyle = 2132084013;
        public static int TradesFragmentHistorySectionEmptyListTextTextViewStyle = 2132084014;
        public static int TradesFragmentHistorySectionFilterChipsStyle = 2132084015;
        public static int TradesFragmentHistorySummaryAdditionalInfoLabelsTextViewStyle = 2132084016;
        public static int TradesFragmentHistorySummaryAdditionalInfoValuesTextViewStyle = 2132084017;
        public static int TradesFragmentHistorySummaryContainerViewStyle = 2132084018;
        public static int TradesFragmentHistorySummaryShowMoreArrowImageViewStyle = 2132084019;
        public static int TradesFragmentHistorySummaryShowMoreTextViewStyle = 2132084020;
        public static int TradesFragmentHistorySummaryTotalPNLLabelAndValueTextViewStyle = 2132084021;
        public static int TradesFragmentHistorySymbolViewBackgroundStyle = 2132084022;
        public static int TradesFragmentLeftIconTabletImageViewStyle = 2132084023;
        public static int TradesFragmentPendingOrdersSectionEmptyListIconImageViewStyle = 2132084024;
        public static int TradesFragmentPendingOrdersSectionEmptyListTextTextViewStyle = 2132084025;
        public static int TradesFragmentPendingOrdersSectionNewPendingOrderColorButtonTextViewStyle = 2132084026;
        public static int TradesFragmentPositionOrdersSectionEmptyListIconImageViewStyle = 2132084027;
        public static int TradesFragmentPositionOrdersSectionEmptyListTextTextViewStyle = 2132084028;
        public static int TradesFragmentPositionOrdersSectionNewPositionOrderColorButtonTextViewStyle = 2132084029;
        public static int TradesFragmentPositionsAndOrdersHeaderMainContainerBackgroundStyle = 2132084030;
        public static int TradesFragmentPositionsAndOrdersListItemLivePriceTextViewStyle = 2132084031;
        public static int TradesFragmentPositionsAndOrdersListItemPnlOrPriceTextViewStyle = 2132084032;
        public static int TradesFragmentPositionsAndOrdersListItemSymbolDescriptionTextViewStyle = 2132084033;
        public static int TradesFragmentPositionsAndOrdersListItemSymbolIconBackgroundStyle = 2132084034;
        public static int TradesFragmentPositionsAndOrdersListItemSymbolIconShapeableImageViewStyle = 2132084035;
        public static int TradesFragmentPositionsAndOrdersListItemSymbolIdTextViewStyle = 2132084036;
        public static int TradesFragmentPositionsAndOrdersSubItemCloseIconImageViewStyle = 2132084037;
        public static int TradesFragmentPositionsAndOrdersSubItemExpirationTimeIconImageViewStyle = 2132084038;
        public static int TradesFragmentPositionsAndOrdersSubItemLotsAndPriceTextViewStyle = 2132084039;
        public static int TradesFragmentPositionsAndOrdersSubItemMainContainerBackgroundStyle = 2132084040;
        public static int TradesFragmentPositionsAndOrdersSubItemOrderPNLTextViewStyle = 2132084041;
        public static int TradesFragmentPositionsAndOrdersSubItemOrderSwapTextViewStyle = 2132084042;
        public static int TradesFragmentPositionsAndOrdersSubItemOrderTypeDescriptionViewStyle = 2132084043;
        public static int TradesFragmentPositionsAndOrdersSubItemOrderTypeViewStyle = 2132084044;
        public static int TradesFragmentPositionsAndOrdersSubItemPullbackArrowImageViewStyle = 2132084045;
        public static int TradesFragmentPositionsAndOrdersSubItemSLAndTPTextViewStyle = 2132084046;
        public static int TradesFragmentPositionsAndOrdersSubItemSLAndTPTextViewStyleTablet = 2132084047;
        public static int TradesFragmentPositionsAndOrdersSubItemSleepTimeTextViewStyle = 2132084048;
        public static int TradesFragmentPositionsAndOrdersSubItemStopLossCircleIconImageViewStyle = 2132084049;
        public static int TradesFragmentPositionsAndOrdersSubItemTakeProfitCircleIconImageViewStyle = 2132084050;
        public static int TradesFragmentPositionsSummaryAdditionalInfoLabelsTextViewStyle = 2132084051;
        public static int TradesFragmentPositionsSummaryAdditionalInfoValuesTextViewStyle = 2132084052;
        public static int TradesFragmentPositionsSummaryContainerViewStyle = 2132084053;
        public static int TradesFragmentPositionsSummaryShowMoreArrowImageViewStyle = 2132084054;
        public static int TradesFragmentPositionsSummaryShowMoreTextViewStyle = 2132084055;
        public static int TradesFragmentPositionsSummaryTotalPNLLabelAndValueTextViewStyle = 2132084056;
        public static int TradesFragmentPriceAlertsSectionColorButtonTextViewStyle = 2132084057;
        public static int TradesFragmentPriceAlertsSectionEmptyListIconImageViewStyle = 2132084058;
        public static int TradesFragmentRightIconTabletImageViewStyle = 2132084059;
        public static int TradesFragmentTabDividerViewBackgroundStyle = 2132084060;
        public static int TradesFragmentTabLayoutStyle = 2132084061;
        public static int TradesFragmentTabLayoutTextStyle = 2132084062;
        public static int TradesHistoryViewItemsDialogContainerWrapperBackgroundStyle = 2132084063;
        public static int TradesHistoryViewItemsDialogTheme = 2132084064;
        public static int TradingViewTradingChartDialogFragmentBackgroundStyle = 2132084065;
        public static int TradingViewTradingChartDialogFragmentInnerContainerBackgroundStyle = 2132084066;
        public static int TutorialsBottomSheetDialogTheme = 2132084068;
        public static int TutorialsDialogContainerStyle = 2132084069;
        public static int TutorialsDialogTheme = 2132084070;
        public static int TwoFactorVerificationDialogContainerStyle = 2132084071;
        public static int TwoFactorVerificationDialogFragmentCodeDoesNotWorkLinkTextStyle = 2132084072;
        public static int TwoFactorVerificationDialogFragmentColorButtonTextStyle = 2132084073;
        public static int TwoFactorVerificationDialogFragmentIconImageViewStyle = 2132084074;
        public static int TwoFactorVerificationDialogFragmentInfoTextStyle = 2132084075;
        public static int TwoFactorVerificationFragmentDialogTheme = 2132084076;
        public static int TwoFactorVerificationLoginFragmentCodeDoesNotWorkLinkTextStyle = 2132084077;
        public static int TwoFactorVerificationLoginFragmentColorButtonTextStyle = 2132084078;
        public static int TwoFactorVerificationLoginFragmentErrorTextTextStyle = 2132084079;
        public static int TwoFactorVerificationLoginFragmentIconImageViewStyle = 2132084080;
        public static int TwoFactorVerificationLoginFragmentInfoTextStyle = 2132084081;
        public static int TypedEditTextErrorHintTextAppearanceStyle = 2132084082;
        public static int TypedEditTextHintTextAppearanceStyle = 2132084083;
        public static int TypedEditTextTextInputLayoutTheme = 2132084084;
        public static int TypedEditTextTextInputLayoutWithBorderStyle = 2132084085;
        public static int TypedEditTextViewWithBorderStyle = 2132084086;
        public static int VerificationDialogContainerStyle = 2132084087;
        public static int VerificationDialogFragmentBinaryTextStyle = 2132084088;
        public static int VerificationDialogFragmentBottomSheetTheme = 2132084089;
        public static int VerificationDialogFragmentCloseImageViewStyle = 2132084090;
        public static int VerificationDialogFragmentColorButtonTextStyle = 2132084091;
        public static int VerificationDialogFragmentItemTextStyle = 2132084092;
        public static int VerificationDialogFragmentTickImageViewStyle = 2132084093;
        public static int VerificationDialogFragmentTitleStyle = 2132084094;
        public static int VerificationDialogTheme = 2132084095;
        public static int VerticalToolbarCustomBadgeStyle = 2132084096;
        public static int VerticalToolbarCustomBadgeTextStyle = 2132084097;
        public static int VerticalToolbarStyle = 2132084098;
        public static int ViewItemsBottomSheetDialogColorButtonTextStyle = 2132084099;
        public static int ViewItemsBottomSheetDialogCustomTimeFrameDescriptionTextViewStyle = 2132084100;
        public static int ViewItemsBottomSheetDialogCustomTimeFrameSubtitleTextViewStyle = 2132084101;
        public static int ViewItemsBottomSheetDialogSwitchViewStyle = 2132084102;
        public static int ViewItemsBottomSheetDialogTheme = 2132084103;
        public static int ViewItemsBottomSheetDialogTimeFrameSectionSubtitleTextViewStyle = 2132084104;
        public static int ViewItemsBottomSheetDialogTitleTextViewStyle = 2132084105;
        public static int ViewItemsBottomSheetDialogViewItemsSectionSubtitleTextViewStyle = 2132084106;
        public static int ViewItemsContainerBackground = 2132084107;
        public static int WatchlistFragmentAccountTypeContainerStyle = 2132084108;
        public static int WatchlistFragmentBuySellButtonsLockIconStyle = 2132084109;
        public static int WatchlistFragmentColorButtonTextStyle = 2132084110;
        public static int WatchlistFragmentEmptyWatchlistAddInstrumentsColorButtonTextViewStyle = 2132084111;
        public static int WatchlistFragmentEmptyWatchlistImageViewStyle = 2132084112;
        public static int WatchlistFragmentEmptyWatchlistTextViewStyle = 2132084113;
        public static int WatchlistFragmentLeftSentimentPercentTextViewStyle = 2132084114;
        public static int WatchlistFragmentRightSentimentPercentTextViewStyle = 2132084115;
        public static int WatchlistFragmentSleepTimeTextViewStyle = 2132084116;
        public static int WatchlistFragmentSwipeButtonInstrumentCollapsedContainerStyle = 2132084117;
        public static int WatchlistFragmentSwipeButtonInstrumentExpandedContainerStyle = 2132084118;
        public static int WatchlistFragmentSwipeButtonInstrumentImageViewStyle = 2132084119;
        public static int WatchlistFragmentSwipeButtonOpenChartCollapsedContainerStyle = 2132084120;
        public static int WatchlistFragmentSwipeButtonOpenChartExpandedContainerStyle = 2132084121;
        public static int WatchlistFragmentSwipeButtonOpenChartImageViewStyle = 2132084122;
        public static int WatchlistFragmentSwipeButtonPriceAlertContainerStyle = 2132084123;
        public static int WatchlistFragmentSwipeButtonPriceAlertImageViewStyle = 2132084124;
        public static int WatchlistFragmentSwipeButtonsDelimiterBackgroundStyle = 2132084125;
        public static int WatchlistFragmentSwipeButtonsInnerContainerBackgroundStyle = 2132084126;
        public static int WatchlistFragmentSwipeButtonsMainContainerBackgroundStyle = 2132084127;
        public static int WatchlistFragmentSymbolCommonLockImageViewStyle = 2132084128;
        public static int WatchlistFragmentSymbolItemBackgroundStyle = 2132084129;
        public static int WatchlistFragmentSymbolItemBuyLabelTextViewStyle = 2132084130;
        public static int WatchlistFragmentSymbolItemBuyPriceTextViewStyle = 2132084131;
        public static int WatchlistFragmentSymbolItemDayDifferenceImageViewStyle = 2132084132;
        public static int WatchlistFragmentSymbolItemDayDifferenceTextViewStyle = 2132084133;
        public static int WatchlistFragmentSymbolItemDescriptionTextViewStyle = 2132084134;
        public static int WatchlistFragmentSymbolItemImageImageViewStyle = 2132084135;
        public static int WatchlistFragmentSymbolItemLowHighLabelTextViewStyle = 2132084136;
        public static int WatchlistFragmentSymbolItemLowHighPriceTextViewStyle = 2132084137;
        public static int WatchlistFragmentSymbolItemNameTextViewStyle = 2132084138;
        public static int WatchlistFragmentSymbolItemPositionsDotBackgroundStyle = 2132084139;
        public static int WatchlistFragmentSymbolItemRemoveButtonGradientImageViewStyle = 2132084140;
        public static int WatchlistFragmentSymbolItemRemoveButtonImageViewStyle = 2132084141;
        public static int WatchlistFragmentSymbolItemSellLabelTextViewStyle = 2132084142;
        public static int WatchlistFragmentSymbolItemSellPriceTextViewStyle = 2132084143;
        public static int WatchlistFragmentSymbolSessionClockIconImageViewStyle = 2132084144;
        public static int WatchlistFragmentSymbolSessionClockTextTextViewStyle = 2132084145;
        public static int WatchlistFragmentSymbolSleepImageViewStyle = 2132084146;
        public static int WatchlistFragmentTabDividerViewBackgroundStyle = 2132084147;
        public static int WatchlistFragmentTabLayoutStyle = 2132084148;
        public static int WatchlistFragmentTabLayoutTextStyle = 2132084149;
        public static int WatchlistTabletContextMenuDialogContainerBackgroundStyle = 2132084150;
        public static int WatchlistTabletContextMenuDialogNewOrderImageViewStyle = 2132084151;
        public static int WatchlistTabletContextMenuDialogNewPriceAlertImageViewStyle = 2132084152;
        public static int WatchlistTabletContextMenuDialogOpenChartImageViewStyle = 2132084153;
        public static int WatchlistTabletContextMenuDialogSymbolInformationImageViewStyle = 2132084154;
        public static int WatchlistTabletContextMenuDialogTheme = 2132084155;
        public static int WatchlistTabletContextMenuDialogTitleTextViewStyle = 2132084156;
        public static int WebViewDialogContainerStyle = 2132084157;
        public static int WebViewDialogFragmentTheme = 2132084158;

        private style() {}
    }

    public static final class styleable {
        public static int AutoScrollableHorizontalScrollView_animation_duration = 0;
        public static int AutoScrollableHorizontalScrollView_animation_value = 1;
        public static int ColorButton_customButtonColor = 0;
        public static int ColorButton_customButtonStartIcon = 1;
        public static int ColorButton_customButtonState = 2;
        public static int CustomSeekbar_defaultBackgroundColor = 0;
        public static int CustomSeekbar_defaultBackgroundRangeColor = 1;
        public static int CustomSeekbar_maxValue = 2;
        public static int CustomSeekbar_minValue = 3;
        public static int CustomSeekbar_thumbDrawable = 4;
        public static int CustomSeekbar_thumbPressedDrawable = 5;
        public static int DropdownAutocompleteEditText_dropdownFieldHint = 0;
        public static int DropdownAutocompleteEditText_dropdownFieldType = 1;
        public static int JustifiedWebView_text = 0;
        public static int JustifiedWebView_textColor = 1;
        public static int JustifiedWebView_textSize = 2;
        public static int RadioButtonView_drawableRes = 0;
        public static int RadioButtonView_textRes = 1;
        public static int SentimentView_disabledLinesColor = 0;
        public static int SentimentView_leftLinesColor = 1;
        public static int SentimentView_lineGapInterval = 2;
        public static int SentimentView_lineHeight = 3;
        public static int SentimentView_lineWidth = 4;
        public static int SentimentView_percent = 5;
        public static int SentimentView_rightLinesColor = 6;
        public static int TopToolbar_customBackgroundColor = 0;
        public static int TradingEditText_tradingEditTextSignType = 0;
        public static int TradingEditText_tradingEditTextType = 1;
        public static int TradingEditText_tradingEditTextTypeAvailable = 2;
        public static int TradingEditText_trading_edit_text_volume_borderless_background = 3;
        public static int TypedEditText_android_imeOptions = 0;
        public static int TypedEditText_disableCopyPaste = 1;
        public static int TypedEditText_editTextFieldHint = 2;
        public static int TypedEditText_editTextFieldType = 3;
        public static int TypedEditText_iconStart = 4;
        public static int[] AutoScrollableHorizontalScrollView = {
                2130968650, 2130968651
        };
        public static int[] ColorButton = {
                2130969074, 2130969075, 2130969076
        };
        public static int[] CustomSeekbar = {
                2130969104, 2130969105, 2130970355, 2130970393, 2130970892, 2130970899
        };
        public static int[] DropdownAutocompleteEditText = {
                2130969372, 2130969373
        };
        public static int[] JustifiedWebView = {
                2130970807, 2130970851, 2130970870
        };
        public static int[] RadioButtonView = {
                2130969360, 2130970869
        };
        public static int[] SentimentView = {
                2130969337, 2130970262, 2130970268, 2130970269, 2130970271, 2130970509,
                2130970578
        };
        public static int[] TopToolbar = {
                2130969072
        };
        public static int[] TradingEditText = {
                2130971000, 2130971001, 2130971002, 2130971005
        };
        public static int[] TypedEditText = {
                16843364, 2130969336, 2130969389, 2130969390, 2130970089
        };

        private styleable() {}
    }

    public static final class xml {
        public static int network_security_config = 2132213763;
        public static int searchable = 2132213764;

        private xml() {}
    }
}
