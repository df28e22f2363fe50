/*
 * Event with no fields; its type stands for a change in the active price alerts.
 */
package com.garbelix.app.io.events

class UpdatedActivePriceAlertsEvent : BaseInternalEvent()
