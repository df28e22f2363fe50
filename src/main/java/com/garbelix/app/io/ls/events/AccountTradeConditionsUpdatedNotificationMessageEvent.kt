/*
 * Carries an account trade-conditions-updated notification proto as an event through its read-only
 * data property.
 */
package com.garbelix.app.io.ls.events

import atplatform.idl.ATPlatformMessages
import com.garbelix.app.io.ls.events.base.BaseMessageEvent

class AccountTradeConditionsUpdatedNotificationMessageEvent(val data: ATPlatformMessages.AccountTradeConditionsUpdatedNotificationProto) :
    BaseMessageEvent()
