/*
 * A message event whose only payload is an integer error code.
 */
package com.garbelix.app.io.ls.events.base

class ErrorNotificationMessageEvent(val errorCode: Int) : BaseMessageEvent()
