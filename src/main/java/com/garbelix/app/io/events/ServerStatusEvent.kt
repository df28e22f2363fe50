/*
 * Carries whether the server is up; fromConnectingStatusChange is false when it is not given.
 */
package com.garbelix.app.io.events

class ServerStatusEvent(val isUpAndRunning: Boolean, val fromConnectingStatusChange: Boolean = false) : BaseInternalEvent()
