/*
 * Asks for an application data refresh; isLoggedIn is false when it is not given.
 */
package com.garbelix.app.io.events

class RefreshApplicationDataEvent(val isLoggedIn: Boolean = false) : BaseInternalEvent()
