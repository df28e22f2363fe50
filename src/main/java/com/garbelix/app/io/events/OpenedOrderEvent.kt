/*
 * Opened-order event that passes its notification proto, order, mobile-origin flag and request id
 * unchanged to its base class.
 */
package com.garbelix.app.io.events

import atplatform.idl.ATPlatformMessages

import com.garbelix.app.io.models.Order

class OpenedOrderEvent(
    data: ATPlatformMessages.OrderNotificationProto,
    order: Order,
    isSentFromMobile: Boolean,
    requestId: Int
) : BaseOrderEvent(data, order, isSentFromMobile, requestId)
