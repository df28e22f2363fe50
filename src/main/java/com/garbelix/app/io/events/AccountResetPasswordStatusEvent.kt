/*
 * Internal event pairing a reset-password status with an error message string that cannot be null.
 */
package com.garbelix.app.io.events

import com.garbelix.app.ui.logged_out.forgot_password.ForgotPasswordViewModel

class AccountResetPasswordStatusEvent(
    val status: ForgotPasswordViewModel.ResetPasswordStatus,
    val errorMessage: String
) : BaseInternalEvent()
