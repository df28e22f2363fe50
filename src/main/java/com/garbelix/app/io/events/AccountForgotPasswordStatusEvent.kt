/*
 * Internal event carrying one forgot-password status value of ForgotPasswordViewModel's status
 * type.
 */
package com.garbelix.app.io.events

import com.garbelix.app.ui.logged_out.forgot_password.ForgotPasswordViewModel

class AccountForgotPasswordStatusEvent(val status: ForgotPasswordViewModel.ForgotPasswordStatus) : BaseInternalEvent()
