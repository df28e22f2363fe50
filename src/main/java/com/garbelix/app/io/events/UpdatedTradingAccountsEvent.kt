/*
 * Payload-free internal event signalling that trading accounts were updated.
 */
package com.garbelix.app.io.events

class UpdatedTradingAccountsEvent : BaseInternalEvent()
