/*
 * Wraps a service status notification proto in a message event, exposed as data.
 */
package com.garbelix.app.io.ls.events

import atplatform.idl.ATPlatformCommon
import com.garbelix.app.io.ls.events.base.BaseMessageEvent

class ServiceStatusNotificationMessageEvent(val data: ATPlatformCommon.ServiceStatusNotificationProto) : BaseMessageEvent()
