/*
 * Payload-free internal event signalling history account balance operations were updated.
 */
package com.garbelix.app.io.events

class UpdatedHistoryAccountBalanceOperationsEvent : BaseInternalEvent()
