/*
 * Closes the two-factor dialog on logout. The view model subscribes to the bus when it is created
 * and turns each DismissTwoFactorDialogOnLogoutEvent into a true value on its LiveData. It
 * disposes the subscription when it is cleared.
 */
package com.garbelix.app.ui.logged_in.dialogs.two_factor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garbelix.app.io.events.DismissTwoFactorDialogOnLogoutEvent
import com.garbelix.app.io.rx_bus.GlobalRxBus
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class TwoFactorAuthenticationViewModel : ViewModel() {
    private var logOutSubscription: Disposable? = null
    val dismissTwoFactorDialogLiveData = MutableLiveData<Boolean>()

    init {
        setupListeners()
    }

    override fun onCleared() {
        super.onCleared()
        clearListeners()
    }

    private fun setupListeners() {
        logOutSubscription = GlobalRxBus
            .listen(DismissTwoFactorDialogOnLogoutEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe {
                // The event's contents are ignored. Any event of this type triggers a dismissal.
                handleDismissTwoFactorDialogOnLogoutEvent(it)
            }
    }

    private fun handleDismissTwoFactorDialogOnLogoutEvent(event: DismissTwoFactorDialogOnLogoutEvent) {
        // postValue is used because the callback runs on a computation thread, and LiveData
        // delivers the value on the main thread.
        dismissTwoFactorDialogLiveData.postValue(true)
    }

    private fun clearListeners() {
        // Disposing here means the bus no longer calls into a cleared view model.
        logOutSubscription?.dispose()
    }
}
