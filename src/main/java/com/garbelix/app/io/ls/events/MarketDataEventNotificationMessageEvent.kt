/*
 * Wraps a market data event notification proto in a message event, exposed as data.
 */
package com.garbelix.app.io.ls.events

import atplatform.idl.ATPlatformMarketDataEvents
import com.garbelix.app.io.ls.events.base.BaseMessageEvent

class MarketDataEventNotificationMessageEvent(val data: ATPlatformMarketDataEvents.MarketDataEventNotificationProto) : BaseMessageEvent()
