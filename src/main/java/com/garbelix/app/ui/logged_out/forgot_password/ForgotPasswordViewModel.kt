/*
 * Backs the forgot-password and reset-password screens. It sends requests through AccountManager
 * and turns the status events that come back on AccountRxBus into LiveData for the UI. Both bus
 * subscriptions open in init, their handlers post into private MutableLiveData that is exposed
 * read-only, and onCleared disposes them. The email and password checks are pure helpers the
 * screen can call before sending.
 */
package com.garbelix.app.ui.logged_out.forgot_password

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.garbelix.app.io.events.AccountForgotPasswordStatusEvent
import com.garbelix.app.io.events.AccountResetPasswordStatusEvent
import com.garbelix.app.io.extensions.StringExtensions
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.file_cache.account.WebClient
import com.garbelix.app.io.rx_bus.AccountRxBus
import com.garbelix.app.managers.AccountManager

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

class ForgotPasswordViewModel @Inject constructor(val accountManager: AccountManager, val webClient: WebClient) : ViewModel() {

    private var accountForgotPasswordStatusSubscription: Disposable? = null
    private var accountResetPasswordStatusSubscription: Disposable? = null

    private val _accountForgotPasswordStatusLiveData = MutableLiveData<ForgotPasswordStatus>()
    private val _accountResetPasswordStatusLiveData = MutableLiveData<ResetPassword>()

    val accountForgotPasswordStatusLiveData: LiveData<ForgotPasswordStatus> get() = _accountForgotPasswordStatusLiveData
    val accountResetPasswordStatusLiveData: LiveData<ResetPassword> get() = _accountResetPasswordStatusLiveData


    init{
        setupListeners()
    }

    /**
     * Both streams are observed on the computation scheduler, so the handlers below run off the
     * main thread.
     */
    private fun setupListeners(){
        accountForgotPasswordStatusSubscription = AccountRxBus.listen(AccountForgotPasswordStatusEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe(Consumer { handleAccountForgotPasswordStatusEvent(it) })

        accountResetPasswordStatusSubscription = AccountRxBus.listen(AccountResetPasswordStatusEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe(Consumer { handleAccountResetPasswordStatusEvent(it) })
    }

    private fun handleAccountResetPasswordStatusEvent(event: AccountResetPasswordStatusEvent){
        // postValue is used instead of setValue because this runs on a computation thread. If
        // several events arrive before the main thread picks them up, only the last value is
        // delivered.
        _accountResetPasswordStatusLiveData.postValue(ResetPassword(event.status, event.errorMessage))
    }

    private fun handleAccountForgotPasswordStatusEvent(event: AccountForgotPasswordStatusEvent) {
        _accountForgotPasswordStatusLiveData.postValue(event.status)
    }

    fun forgotPassword(email: String){
        accountManager.forgotPassword(email)
    }

    fun resetPassword(password: String, confirmPassword: String, token: String){
        accountManager.resetPassword(password, confirmPassword, token)
    }

    fun isEmailValid(emailField: String): Boolean {
        return if (emailField.isNotNullAndEmpty()) {
            val email_pattern = Regex("^([^\\s]+)@([^\\s]+)\\.([^\\s]+)$")
            email_pattern.matches(emailField)
        } else {
            false
        }

    }

    fun arePasswordsTheSame(passwordField1: String, passwordField2: String): Boolean{
        // Equal strings alone are not enough: two empty fields fail the emptiness check and return
        // false.
        return passwordField1 == passwordField2 && (passwordField1.isNotNullAndEmpty())
    }

    fun arePasswordsValid(passwordField1: String): Boolean {
        val uppercaseRegEx = "(?=.*[A-Z])" // Ensures password has at least one uppercase
        val numberRegEx = "(?=.*\\d)"     // Ensures password has at least one number
        val specialCharRegEx = "(?=.*[@\$!%*?&])" // Ensures password has at least one special char
        val maxLengthRegEx = "[A-Za-z\\d@\$!%*?&]{8,}$"  // Ensures password is at least 8 allowed characters.
        val lowercaseRegEx = "(?=.*[a-z])" // Ensures password has at least one lowercase
        // Each lookahead scans the whole string without consuming it. The final class must then
        // cover all of it with eight or more allowed characters. For example, "Abcdef1!" passes,
        // while "Abcdef1#" fails because # is outside the allowed set.
        var password_pattern = Regex("^" + lowercaseRegEx + uppercaseRegEx + numberRegEx + specialCharRegEx + maxLengthRegEx)
        return password_pattern.matches(passwordField1)
    }

    fun getServerInfo() {
        webClient.getServerInfo(false, false, true)
    }

    override fun onCleared() {
        // Disposing both subscriptions stops the bus from calling handlers of a cleared ViewModel.
        accountForgotPasswordStatusSubscription?.dispose()
        accountResetPasswordStatusSubscription?.dispose()
        super.onCleared()
    }

    class ResetPassword(
        val status: ForgotPasswordViewModel.ResetPasswordStatus,
        val errorMessage: String
    )

    enum class ForgotPasswordStatus{
        OK, FAILED, NO_SUCH_EMAIL, RESTRICTED_USER, NONE
    }

    enum class ResetPasswordStatus {
        SUCCESS,
        FAILED,
        KEY_NOT_FOUND,
        KEY_EXPIRED,
        NONE;

        companion object {
            /**
             * This maps by declaration position, so 2 gives KEY_NOT_FOUND and 7 gives null.
             * Reordering these constants changes the mapping.
             */
            fun fromInt(value: Int) = values().firstOrNull { it.ordinal == value }
        }
    }

}
