/*
 * Backs the web view dialog by turning two event bus streams into LiveData that the screen
 * observes. Construction subscribes to both buses. Calling getLoginKey starts a request, and the
 * resulting key reaches paLoginKeyLiveData only through the WebRxBus listener. Account web view
 * events are mapped to a small set of actions on a second LiveData. Both subscriptions are
 * disposed in onCleared.
 */
package com.garbelix.app.ui.logged_in.dialogs.web_view

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.garbelix.app.constants.OaWebViewEventType
import com.garbelix.app.io.events.WebViewOaEvent
import com.garbelix.app.io.file_cache.account.WebClient
import com.garbelix.app.io.rx_bus.AccountRxBus
import com.garbelix.app.io.rx_bus.WebRxBus
import com.garbelix.app.io.web.events.GetPaLoginDataWebResponse
import com.garbelix.app.managers.AccountManager

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Once built, it already listens, so a screen only needs to observe the two getters and call
 * getLoginKey.
 */
class WebViewViewModel @Inject constructor(
    private val webClient: WebClient,
    private val accountManager: AccountManager
) : ViewModel() {

    /**
     * Kept only so clearListeners can dispose them; null until setupListeners assigns them.
     */
    private var paLoginDataResponseSubscription: Disposable? = null
    private var webViewOaEventSubscription: Disposable? = null

    /**
     * Carries an empty string when no key could be read, so observers must treat an empty value as
     * having no key.
     */
    private val paLoginKeyLiveData = MutableLiveData<String>()
    private val oaWebViewEventActionLiveData = MutableLiveData<OaWebViewEventAction>()

    init {
        setupListeners()
    }

    private fun getOaStatusAndPendingActions() {
        accountManager.getOaStatusAndPendingActions()
    }

    fun isLoggedIn() = accountManager.isLoggedIn

    fun haveLiveAccount() = accountManager.haveLiveAccount()

    /**
     * Returns nothing; the outcome arrives later through handlePaLoginData.
     */
    fun getLoginKey() {
        webClient.getPaLoginData()
    }

    private fun handlePaLoginData(getPaLoginDataWebResponse: GetPaLoginDataWebResponse) {
        val getPaLoginDataResponse = getPaLoginDataWebResponse.response
        // Example: a null response or a response without a body yields "" rather than a null key.
        val key = getPaLoginDataResponse?.body()?.loginKey ?: ""
        paLoginKeyLiveData.postValue(key)
    }

    fun setHasMadeChangesToOa() {
        // Runs on the IO dispatcher and is cancelled along with viewModelScope when the ViewModel
        // is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            accountManager.setHasMadeChangesToOa()
        }
    }

    private fun handleAccountOaWebViewEventReceived(event: WebViewOaEvent) {
        // Events that arrive while logged out are ignored and post no action.
        if (accountManager.isLoggedIn) {
            when (event.oaWebViewEventType) {
                // Only these three types also ask the account manager to refresh status and
                // pending actions before the web view closes.
                OaWebViewEventType.NOT_STARTED, OaWebViewEventType.IN_PROGRESS, OaWebViewEventType.DEMO_USER_REGISTERED -> {
                    getOaStatusAndPendingActions()
                    oaWebViewEventActionLiveData.postValue(
                        OaWebViewEventAction(
                            OaWebViewEventAction.OaWebViewEventActionType.CLOSE_WEB_VIEW
                        )
                    )
                }
                OaWebViewEventType.REJECTED -> {
                    oaWebViewEventActionLiveData.postValue(
                        OaWebViewEventAction(
                            OaWebViewEventAction.OaWebViewEventActionType.REJECTED
                        )
                    )
                }
                // Closes the web view like the branch above but skips the refresh.
                OaWebViewEventType.RESET_PASSWORD, OaWebViewEventType.LOGIN -> {
                    oaWebViewEventActionLiveData.postValue(
                        OaWebViewEventAction(
                            OaWebViewEventAction.OaWebViewEventActionType.CLOSE_WEB_VIEW
                        )
                    )
                }
                OaWebViewEventType.SUBMITTED -> {
                    oaWebViewEventActionLiveData.postValue(
                        OaWebViewEventAction(
                            OaWebViewEventAction.OaWebViewEventActionType.SUBMITTED
                        )
                    )
                }
            }
        }
    }

    private fun setupListeners() {
        // Disposing first means a repeated call replaces the subscriptions instead of stacking a
        // second handler on each bus.
        clearListeners()

        // The handler runs on the main thread.
        paLoginDataResponseSubscription = WebRxBus.listen(GetPaLoginDataWebResponse::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.computation())
            .subscribe { getPaLoginDataWebResponse: GetPaLoginDataWebResponse ->
                handlePaLoginData(
                    getPaLoginDataWebResponse
                )
            }

        webViewOaEventSubscription = AccountRxBus.listen(WebViewOaEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe { e ->
                handleAccountOaWebViewEventReceived(
                    e
                )
            }
    }

    private fun clearListeners() {
        paLoginDataResponseSubscription?.dispose()
        webViewOaEventSubscription?.dispose()
    }

    // The bus subscriptions outlive this ViewModel unless disposed here
    override fun onCleared() {
        clearListeners()
        super.onCleared()
    }

    fun getPaLoginKeyLiveData(): LiveData<String> = paLoginKeyLiveData

    fun getOaWebViewEventActionLiveData(): LiveData<OaWebViewEventAction> =
        oaWebViewEventActionLiveData

    /**
     * Four event types collapse into CLOSE_WEB_VIEW, while SUBMITTED and REJECTED each map to
     * their own value.
     */
    class OaWebViewEventAction(val oaWebViewEventActionType: OaWebViewEventActionType) {

        enum class OaWebViewEventActionType {
            CLOSE_WEB_VIEW,
            SUBMITTED,
            REJECTED
        }

    }

}
