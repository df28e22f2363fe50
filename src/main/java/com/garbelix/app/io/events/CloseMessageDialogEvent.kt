/*
 * Defines an empty internal event with only the inherited current-activity getters.
 */
package com.garbelix.app.io.events

class CloseMessageDialogEvent : BaseInternalEvent()
