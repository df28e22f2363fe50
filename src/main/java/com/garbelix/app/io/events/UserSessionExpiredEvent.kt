/*
 * Payload-free internal event signalling that the user session has expired.
 */
package com.garbelix.app.io.events

class UserSessionExpiredEvent : BaseInternalEvent()
