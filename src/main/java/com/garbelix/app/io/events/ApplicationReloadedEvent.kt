/*
 * Internal event with login and cached-login flags, both false when omitted.
 */
package com.garbelix.app.io.events

class ApplicationReloadedEvent(
    val isLoggedIn: Boolean = false,
    val fromCachedLogin: Boolean = false
) : BaseInternalEvent()
