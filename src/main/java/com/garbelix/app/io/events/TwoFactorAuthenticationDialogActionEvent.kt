/*
 * Carries the entered verification code, which is null when none is given.
 */
package com.garbelix.app.io.events

class TwoFactorAuthenticationDialogActionEvent(val verificationCode: String? = null) : BaseInternalEvent()
