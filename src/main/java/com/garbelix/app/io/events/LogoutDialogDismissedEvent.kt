/*
 * Event with no fields; its type stands for a dismissed logout dialog.
 */
package com.garbelix.app.io.events

class LogoutDialogDismissedEvent : BaseInternalEvent()
