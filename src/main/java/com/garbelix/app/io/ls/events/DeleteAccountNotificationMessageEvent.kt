/*
 * Signals an account deletion as an event carrying no data of its own.
 */
package com.garbelix.app.io.ls.events

import com.garbelix.app.io.ls.events.base.BaseMessageEvent

class DeleteAccountNotificationMessageEvent : BaseMessageEvent()
