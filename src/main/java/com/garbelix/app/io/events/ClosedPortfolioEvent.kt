/*
 * Defines an empty internal event with no payload beyond the inherited activity getters.
 */
package com.garbelix.app.io.events

class ClosedPortfolioEvent : BaseInternalEvent()
