/*
 * Carries a server error's code and message, and whether it concerns the market client.
 */
package com.garbelix.app.io.events

class ServerErrorEvent(val code: Int, val message: String, val isMarketClient: Boolean) : BaseInternalEvent()
