/*
 * Defines an empty internal event with no data beyond the inherited current-activity getters.
 */
package com.garbelix.app.io.events

class AccountInformationButtonActionDialogEvent : BaseInternalEvent()
