/*
 * Wraps an account notification proto in a message event, exposed as data.
 */
package com.garbelix.app.io.ls.events

import atplatform.idl.ATPlatformMessages
import com.garbelix.app.io.ls.events.base.BaseMessageEvent

class UpdateAccountNotificationMessageEvent(val data: ATPlatformMessages.AccountNotificationProto) : BaseMessageEvent()
