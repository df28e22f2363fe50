/*
 * Carries no payload, so only the event's type carries meaning.
 */
package com.garbelix.app.io.ls.events

import com.garbelix.app.io.ls.events.base.BaseMessageEvent

class UpdateMarkupSettingsNotificationMessageEvent : BaseMessageEvent()
