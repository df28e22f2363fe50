/*
 * Payload-free internal event signalling that symbols by trade set were updated.
 */
package com.garbelix.app.io.events

class UpdatedSymbolsByTradeSetEvent : BaseInternalEvent()
