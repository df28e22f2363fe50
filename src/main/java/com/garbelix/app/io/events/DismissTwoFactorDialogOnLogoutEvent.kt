/*
 * Defines an empty internal event holding nothing beyond the inherited activity getters.
 */
package com.garbelix.app.io.events

class DismissTwoFactorDialogOnLogoutEvent : BaseInternalEvent()
