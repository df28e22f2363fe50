/*
 * Order-notification event that adds nothing to BaseOrderEvent, which holds the proto, the Order
 * and the request id and mobile-origin setup.
 */
package com.garbelix.app.io.events

import atplatform.idl.ATPlatformMessages

import com.garbelix.app.io.models.Order

class DeletedOrderEvent(
    data: ATPlatformMessages.OrderNotificationProto,
    order: Order,
    isSentFromMobile: Boolean,
    requestId: Int
) : BaseOrderEvent(data, order, isSentFromMobile, requestId)
