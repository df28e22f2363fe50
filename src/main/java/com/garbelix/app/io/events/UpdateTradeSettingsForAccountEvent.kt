/*
 * Event with no fields; its type stands for updating an account's trade settings.
 */
package com.garbelix.app.io.events

class UpdateTradeSettingsForAccountEvent : BaseInternalEvent()
