/*
 * Lets dialogs close themselves when the user is no longer logged in. At construction it
 * subscribes to ApplicationReloadedEvent on GlobalRxBus. When a reload reports logged-out, it
 * posts a new DismissOnLogout to LiveData for observers. A synchronous check of the login state is
 * also offered, and the subscription is disposed in onCleared.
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

class BaseDialogViewModel @Inject constructor(private val accountManager: AccountManager) : ViewModel() {

    private var applicationReloadedSubscription: Disposable? = null
    private var mutableDismissOnLogoutLiveData: MutableLiveData<DismissOnLogout?> = MutableLiveData()

    val dismissOnLogoutLiveData: LiveData<DismissOnLogout?>
        get() = mutableDismissOnLogoutLiveData

    /**
     * A fresh instance is posted each time, so every logout arrives as a distinct value.
     */
    class DismissOnLogout

    init {
        setupListeners()
    }

    @Suppress("unused")
    fun setDeepLinkLogin() {
        accountManager.isDeepLinkLogin = true
    }

    private fun setupListeners() {
        // Disposes any earlier subscription first so repeated setup never leaves two listeners.
        clearListeners()

        applicationReloadedSubscription = GlobalRxBus.listen(ApplicationReloadedEvent::class.java)
            .observeOn(Schedulers.computation())
            .subscribeOn(Schedulers.computation())
            .subscribe {  event -> handleApplicationReloaded(event) }
    }

    private fun clearListeners() {
        applicationReloadedSubscription?.dispose()
    }

    private fun handleApplicationReloaded(event: ApplicationReloadedEvent) {
        if (!event.isLoggedIn) {
            // postValue is used because this runs on a computation thread; if several posts happen
            // before the main thread runs, observers see only the last one.
            mutableDismissOnLogoutLiveData.postValue(DismissOnLogout())
        }
    }

    /**
     * True when the account manager reports no logged-in user.
     */
    fun shouldDismissOnCreateIfNotLoggedIn(): Boolean {
        return !accountManager.isLoggedIn
    }

    override fun onCleared() {
        super.onCleared()

        clearListeners()
    }
}
