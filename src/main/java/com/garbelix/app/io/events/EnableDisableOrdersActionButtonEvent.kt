/*
 * Carries whether to enable the orders action button, and on which trade screen.
 */
package com.garbelix.app.io.events

import com.garbelix.app.constants.TradeScreen

class EnableDisableOrdersActionButtonEvent(var enable: Boolean, var tradeScreen: TradeScreen): BaseInternalEvent()
