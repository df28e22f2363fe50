/*
 * Carries a PortfolioNotificationProto as a message event; the open-portfolio event uses the same
 * payload type.
 */
package com.garbelix.app.io.ls.events.base

import atplatform.idl.ATPlatformMessages

class ClosePortfolioNotificationMessageEvent(val data: ATPlatformMessages.PortfolioNotificationProto) :
    BaseMessageEvent()
