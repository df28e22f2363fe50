package com.garbelix.app.constants

import atplatform.idl.ATPlatformMessages.HistoryQuotesPeriodProto
import com.garbelix.app.ui.logged_in.dialogs.trades_history_view_items.TradesHistoryViewItemsBottomSheetDialogFragment.TimeFrame

/**
 * Default settings for a new account or an unreadable stored value. The Int values are the
 * ordinals of the enums they are read back with (ApplicationTheme, MarketsViewType,
 * TradingEditTextValueType).
 */
object Config {
    const val DEFAULT_APPLICATION_THEME = 0 // ApplicationTheme.SYSTEM
    const val DEFAULT_MARKETS_VIEW_TYPE = 0 // MarketsViewType.EXPANDED
    const val DEFAULT_ORDER_DATA_INPUT_TYPE = 0 // TradingEditTextValueType.PRICE
    const val DEFAULT_ORDER_DATA_INPUT_VOLUME_TYPE = 3 // TradingEditTextValueType.LOTS
    val DEFAULT_CHART_PERIOD: HistoryQuotesPeriodProto = HistoryQuotesPeriodProto.H1
    val DEFAULT_TRADES_HISTORY_FILTER_BY_TIME_FRAME: TimeFrame = TimeFrame.ALL_TIME
}
