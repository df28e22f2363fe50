/*
 * Turns app-wide ApplicationReloadedEvent messages from GlobalRxBus into a logout signal for
 * bottom-sheet dialogs. The constructor subscribes once, and each event whose isLoggedIn is false
 * posts a DismissOnLogout to the LiveData that the fragment observes. The subscription is disposed
 * in onCleared.
 */
package com.garbelix.app.ui.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garbelix.app.io.events.ApplicationReloadedEvent
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.managers.AccountManager
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

class BaseBottomSheetDialogViewModel @Inject constructor(private val accountManager: AccountManager) : ViewModel() {

    /**
     * Marker with no fields: observers react only to the arrival of a value.
     */
    class DismissOnLogout

    private var applicationReloadedSubscription: Disposable? = null
    private val mutableDismissOnLogoutLiveData = MutableLiveData<DismissOnLogout>()
    val dismissOnLogoutLiveData: LiveData<DismissOnLogout> = mutableDismissOnLogoutLiveData

    /**
     * Delegates to AccountManager; withNoAccounts is passed through unchanged.
     */
    fun isBrazil(withNoAccounts: Boolean = false): Boolean {
        return accountManager.isBrazil(withNoAccounts)
    }

    /**
     * Runs after the property initializers above it, so the LiveData already exists before any
     * event can be posted.
     */
    init {
        setupListeners()
    }

    private fun setupListeners() {
        // Disposing any earlier subscription first keeps at most one subscription active per view
        // model.
        clearListeners()
        applicationReloadedSubscription = GlobalRxBus.listen(ApplicationReloadedEvent::class.java)
            .observeOn(Schedulers.computation())
            .subscribeOn(Schedulers.computation())
            .subscribe {
                handleApplicationReloaded(it)
            }
    }

    private fun clearListeners() {
        applicationReloadedSubscription?.dispose()
    }

    private fun handleApplicationReloaded(applicationReloadedEvent: ApplicationReloadedEvent) {
        if (!applicationReloadedEvent.isLoggedIn) {
            // Posted, since events arrive on a background thread
            mutableDismissOnLogoutLiveData.postValue(DismissOnLogout())
        }
    }

    override fun onCleared() {
        super.onCleared()
        clearListeners()
    }
}
