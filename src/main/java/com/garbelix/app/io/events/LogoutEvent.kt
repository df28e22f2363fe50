/*
 * Carries the message text that goes with a logout.
 */
package com.garbelix.app.io.events

class LogoutEvent(val logoutMessage: String) : BaseInternalEvent()
