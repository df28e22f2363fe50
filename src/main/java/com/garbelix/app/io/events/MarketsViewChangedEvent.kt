/*
 * Carries the markets view type that has just been selected.
 */
package com.garbelix.app.io.events

import com.garbelix.app.ui.logged_in.dialogs.market_view_selection.MarketsViewType

class MarketsViewChangedEvent(val marketsViewType: MarketsViewType) : BaseInternalEvent()
