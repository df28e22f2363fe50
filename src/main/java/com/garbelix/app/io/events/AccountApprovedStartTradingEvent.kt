/*
 * Defines an empty internal event whose only members are the inherited current-activity getters.
 */
package com.garbelix.app.io.events

class AccountApprovedStartTradingEvent : BaseInternalEvent()
