/*
 * Pairs a margin requirement check notification proto with the TradeScreen it belongs to, as one
 * message event.
 */
package com.garbelix.app.io.ls.events

import atplatform.idl.ATPlatformMessages
import com.garbelix.app.constants.TradeScreen
import com.garbelix.app.io.ls.events.base.BaseMessageEvent

/**
 * Uses the same proto type as MarginRequirementCheckNotificationMessageEvent but adds tradeScreen.
 */
class MarginRequirementCheckReceivedEvent(val data: ATPlatformMessages.MarginRequirementCheckNotificationProto,
                                          val tradeScreen: TradeScreen) : BaseMessageEvent()
{

}
