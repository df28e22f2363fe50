/*
 * Wraps an order notification proto; the class is open, so subclasses can extend it.
 */
package com.garbelix.app.io.ls.events.base

import atplatform.idl.ATPlatformMessages

open class OrderNotificationMessageEvent(val data: ATPlatformMessages.OrderNotificationProto) :
    BaseMessageEvent()
