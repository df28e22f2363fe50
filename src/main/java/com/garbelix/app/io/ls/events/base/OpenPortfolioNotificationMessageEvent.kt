/*
 * Carries a PortfolioNotificationProto as a message event, the same payload type as the
 * close-portfolio event.
 */
package com.garbelix.app.io.ls.events.base

import atplatform.idl.ATPlatformMessages

class OpenPortfolioNotificationMessageEvent(val data: ATPlatformMessages.PortfolioNotificationProto) :
    BaseMessageEvent()
