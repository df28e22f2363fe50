/*
 * Shared base for order-notification events that keeps the proto data and the Order model on top
 * of BaseMessageEvent.
 */
package com.garbelix.app.io.events

import atplatform.idl.ATPlatformMessages

import com.garbelix.app.io.ls.events.base.BaseMessageEvent
import com.garbelix.app.io.models.Order

open class BaseOrderEvent(
    val data: ATPlatformMessages.OrderNotificationProto,
    val order: Order,
    isSentFromMobile: Boolean,
    requestId: Int
) : BaseMessageEvent() {
    /**
     * Writes the constructor arguments into the inherited requestId and isSentFromMobile
     * properties once, during construction.
     */
    init {
        this.requestId = requestId
        this.isSentFromMobile = isSentFromMobile
    }
}
