/*
 * Wraps a news-details notification proto in a message event, exposed unchanged as data.
 */
package com.garbelix.app.io.ls.events

import atplatform.idl.ATPlatformNews
import com.garbelix.app.io.ls.events.base.BaseMessageEvent

class GetNewsDetailsNotificationMessageEvent(val data: ATPlatformNews.GetNewsDetailsNotificationProto) : BaseMessageEvent()
