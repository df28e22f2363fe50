/*
 * Publishes which verification steps are complete, then records the server time at which the user
 * was last asked to open a real account and saves it in the background.
 */
package com.garbelix.app.ui.logged_in.dialogs.verification

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.utils.ServerDateTime
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VerificationBottomSheetDialogViewModel @Inject constructor(
    private val accountManager: AccountManager
) : ViewModel() {

    private val completedStepsLiveData = MutableLiveData<Map<VerificationAdapter.VerificationType, Boolean>>()

    /**
     * Both calls run once per instance, so each new view model records a new asked time.
     */
    init {
        getStepReached()
        //update account verification asked date
        setLastTimeAskedToOpenRealAccount()
    }

    private fun getStepReached() {
        // ACCOUNT is always marked complete; IDENTITY and DEPOSIT are read once here and are not
        // refreshed while the view model lives.
        completedStepsLiveData.postValue(mapOf(
            VerificationAdapter.VerificationType.ACCOUNT to true,
            VerificationAdapter.VerificationType.IDENTITY to accountManager.haveLiveAccount(),
            VerificationAdapter.VerificationType.DEPOSIT to accountManager.haveLiveAccountWithFunds()
        ))
    }

    fun setLastTimeAskedToOpenRealAccount() {
        accountManager.account.lastTimeAskedToOpenRealAccount =
            ServerDateTime().currentServerDateTimeWithSeconds.millis
        // The field is set before this launch, so the account holds the new time even if the save
        // is cancelled along with the view model's scope.
        viewModelScope.launch (Dispatchers.IO){
            accountManager.updateSettings()
        }
    }

    val stepsReachedLiveData get() = completedStepsLiveData
}
