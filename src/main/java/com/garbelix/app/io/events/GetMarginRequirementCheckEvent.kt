/*
 * Carries the trade screen for a margin requirement check, defaulting to a new market order.
 */
package com.garbelix.app.io.events

import com.garbelix.app.constants.TradeScreen

class GetMarginRequirementCheckEvent(var tradeScreen: TradeScreen = TradeScreen.NEW_MARKET_ORDER): BaseInternalEvent()
