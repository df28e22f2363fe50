/*
 * Abstract base activity that drives app startup: it inflates the splash layout, starts
 * SplashViewModel initialization with the launch intent and reacts to the LiveData events that
 * follow. When initialization succeeds, a deep-link login goes straight to the next-screen check,
 * while any other start tries auto-login first. Login results become error notifications, or
 * stored two-factor or new-account requests. The next-screen event then leads to either the home
 * path or the login path, and both process the intent's deep link and notification extras.
 * Subclasses do the actual navigation through the abstract show methods.
 */
package com.garbelix.app.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.garbelix.app.R
import com.garbelix.app.databinding.ActivityMainBinding
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.isGone
import com.garbelix.app.io.extensions.ViewExtensions.isVisible
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.ui.base.BaseActivity
import com.garbelix.app.ui.logged_out.login.LoginViewModel
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.utils.ResourcesProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class SplashActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any observer is registered; isSplashScreenShown is public, so it
     * checks isInitialized before touching this.
     */
    protected lateinit var binding: ActivityMainBinding

    /**
     * Set only by the login observer's no-active-account branch and never reset in this class;
     * subclasses can read it because it is protected.
     */
    protected var requestToCreateNewAccountWhenOldOnesAreExpired = false
    /**
     * Read by showLoginAfterInit to open two-factor instead of landing; set by requestTwoFactor
     * and never cleared here.
     */
    protected var requestTwoFactorAfterInitialization = false
    /**
     * Both credentials come from the latest login action that asked for two-factor or a new
     * account, and are passed on to showTwoFactor.
     */
    protected var loginPassword: String? = null
    protected var loginEmail: String? = null

    abstract fun showForgotPassword(passwordRecoveryKey: String? = null)

    abstract fun showTwoFactor(email: String?, password: String?)

    abstract fun showCreateLiveAccount()

    abstract fun showCreateDemoAccount()

    abstract fun showHomeLoggedIn()

    abstract fun showLanding()

    abstract fun showLogin()

    private val splashViewModel: SplashViewModel by viewModels()

    private val loginViewModel: LoginViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setOpenedInTabletMode()
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        startFlowInitialization(intent)
    }

    /**
     * Registers all five observers with this activity as lifecycle owner; startFlowInitialization
     * calls it before startInitialization, so the observers exist before initialization begins.
     */
    override fun setupUIListeners() {
        super.setupUIListeners()
        splashViewModel.initializationCompleteLiveData.observe(this, initializationCompleteLiveDataObserver)
        splashViewModel.continueToScreenLiveData.observe(this, continueToScreenLiveDataObserver)
        splashViewModel.deepLinkActionLiveData.observe(this, deepLinkActionLiveDataObserver)
        splashViewModel.notificationScreenActionLiveData.observe(this, notificationScreenActionLiveDataObserver)
        loginViewModel.loginActionLiveData.observe(this, loginActionLiveDataObserver)
    }

    private val initializationCompleteLiveDataObserver = Observer<Boolean> { success ->
        if (success) {
            initializationCompleted()
        } else {
            initializationFailed()
        }
    }

    private val continueToScreenLiveDataObserver = Observer<SplashViewModel.ContinueToScreen> { continueToScreen ->
        when (continueToScreen.nextScreen) {
            SplashViewModel.ContinueToScreen.NextScreen.HOME -> showHomeAfterInit()
            SplashViewModel.ContinueToScreen.NextScreen.LOGIN -> showLoginAfterInit(continueToScreen.message)
        }
    }

    private val deepLinkActionLiveDataObserver = Observer<SplashViewModel.DeepLinkAction> { deepLinkAction ->
        handleDeepLink(deepLinkAction)
    }

    private val notificationScreenActionLiveDataObserver = Observer<SplashViewModel.NotificationScreenAction> { notificationScreenAction ->
        handleNotificationScreen(notificationScreenAction)
    }

    /**
     * Actions are handled in list order, and unlisted states are ignored. Several error states in
     * one list would each post a notification and call showLanding.
     */
    private val loginActionLiveDataObserver = Observer<List<LoginViewModel.LoginAction>> { loginActions ->
        loginActions.forEach { loginAction ->
            when (loginAction.loginState) {
                LoginViewModel.LoginAction.LoginState.SHOW_NO_INTERNET -> {
                    showErrorMessageAndLanding(loginAction.loginState)
                }

                LoginViewModel.LoginAction.LoginState.SHOW_NO_ACTIVE_ACCOUNT -> {
                    requestCreateNewAccountWhenOldOnesAreExpired(loginAction.email, loginAction.password)
                }

                LoginViewModel.LoginAction.LoginState.SHOW_ACCOUNT_LOCKED -> {
                    showErrorMessageAndLanding(loginAction.loginState)
                }

                LoginViewModel.LoginAction.LoginState.SHOW_TWO_FACTOR -> {
                    requestTwoFactor(loginAction.email, loginAction.password)
                }

                LoginViewModel.LoginAction.LoginState.SHOW_ACCOUNT_EXPIRED_DISABLED_DELETED -> {
                    showErrorMessageAndLanding(loginAction.loginState)
                }

                LoginViewModel.LoginAction.LoginState.SHOW_ACCOUNT_NOT_VERIFIED -> {
                    showErrorMessageAndLanding(loginAction.loginState)
                }

                LoginViewModel.LoginAction.LoginState.SHOW_SERVER_ERROR -> {
                    showErrorMessageAndLanding(loginAction.loginState, loginAction.message)
                }

                else -> {}
            }
        }
        // Runs once after the loop, even when an error already showed landing, so a next-screen
        // event is still requested for every login result list.
        splashViewModel.checkNextScreen()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // While the splash is still visible, nothing happens here; the home and login paths call
        // handleDeepLinkAndNotificationScreen once initialization finishes.
        if (binding.splashConstraintLayout.isGone) {
            // splash is already hidden, so the new intent is handled right away
            handleDeepLinkAndNotificationScreen()
        }
    }

    override fun setupListeners() {
        super.setupListeners()
    }

    private fun startFlowInitialization(intent: Intent) {
        // Order matters: listeners and observers first, then initialization, whose results arrive
        // through the observers.
        setupListeners()
        setupUIListeners()
        splashViewModel.startInitialization(intent)
    }

    private fun initializationCompleted() {
        // A deep-link login already runs through handleDeepLink, so auto-login is skipped.
        // Otherwise autoLogin's result comes back through loginActionLiveData, whose observer
        // calls checkNextScreen.
        if (loginViewModel.isDeepLinkLogin()) {
            //if is deep link login call check nextScreen and get to the needed screen
            splashViewModel.checkNextScreen()
        } else {
            loginViewModel.autoLogin()
        }
    }

    private fun initializationFailed() {
        // Failure hides the splash and takes the login path with no message, so no error
        // notification is posted.
        showHideSplash(show = false)
        showLoginAfterInit()
    }

    /**
     * Used to show or hide splash screen; hiding happens after a short delay
     * @param [show] show or hide true/false
     * */
    private fun showHideSplash(show: Boolean = false) {
        // Both branches launch on Main in the view model's scope, so setBottomStatusBarStatus
        // below runs before the view actually changes.
        if (show) {
            splashViewModel.viewModelScope.launch(Dispatchers.Main) {
                binding.splashConstraintLayout.visible()
            }
        } else {
            splashViewModel.viewModelScope.launch(Dispatchers.Main) {
                // Hiding waits 800 ms; a show launched during that window can be overridden when
                // this coroutine resumes and hides the layout.
                delay(800L)
                binding.splashConstraintLayout.gone()
            }
        }

        setBottomStatusBarStatus()
    }

    /**
     * Check if splash screen is shown
     * @return Boolean true if visible
     * */
    fun isSplashScreenShown(): Boolean {
        return if (::binding.isInitialized) {
            binding.splashConstraintLayout.isVisible
        } else {
            false
        }
    }

    private fun showLoginAfterInit(message: String? = null) {
        setBottomStatusBarStatus()
        // Two-factor wins only if requestTwoFactor ran earlier;
        // navigationManager.showLanding(null) is still called in both branches afterwards.
        if (requestTwoFactorAfterInitialization) {
            showTwoFactor(loginEmail, loginPassword)
        } else {
            showLanding()
        }
        navigationManager.showLanding(null)
        handleDeepLinkAndNotificationScreen()
        // Only a non-null, non-empty message is shown, as a single error notification.
        if (message.isNotNullAndEmpty()) {
            StackedNotification.create().setContentType(StackedNotification.ContentType.ERROR).setRepeatType(StackedNotification.RepeatType.ONE).setText(message).showOnUiThread()
        }
    }

    fun showHomeAfterInit() {
        // Home is shown first, then security checks, biometric and push-permission prompts, and
        // last the deep link and notification handling.
        setBottomStatusBarStatus()
        showHomeLoggedIn()
        doSecurityChecksIfNeed()
        requestToEnableBioAuthentication()
        requestPushNotificationPermissionsIfNeeded()
        handleDeepLinkAndNotificationScreen()
    }

    private fun showErrorMessageAndLanding(loginState: LoginViewModel.LoginAction.LoginState, serverMessage: String? = null) {
        // SHOW_ACCOUNT_LOCKED reuses the expired/disabled/deleted text. For SHOW_SERVER_ERROR, a
        // null or empty server message becomes text_unknown, while a message such as "Maintenance"
        // is shown as given. Any other state yields null: no notification, but landing is still
        // shown.
        val text = when (loginState) {
            LoginViewModel.LoginAction.LoginState.SHOW_NO_INTERNET -> ResourcesProvider.getString(R.string.text_no_connection)
            LoginViewModel.LoginAction.LoginState.SHOW_ACCOUNT_NOT_VERIFIED -> ResourcesProvider.getString(R.string.text_account_not_verified)
            LoginViewModel.LoginAction.LoginState.SHOW_ACCOUNT_EXPIRED_DISABLED_DELETED -> ResourcesProvider.getString(R.string.text_account_expired_disabled_or_deleted)
            LoginViewModel.LoginAction.LoginState.SHOW_ACCOUNT_LOCKED -> ResourcesProvider.getString(R.string.text_account_expired_disabled_or_deleted)
            LoginViewModel.LoginAction.LoginState.SHOW_SERVER_ERROR -> if (serverMessage.isNullOrEmpty()) ResourcesProvider.getString(R.string.text_unknown) else serverMessage

            else -> null
        }

        text?.let {
            StackedNotification.create().setContentType(StackedNotification.ContentType.ERROR).setRepeatType(StackedNotification.RepeatType.ONE).setText(text).showOnUiThread()
        }

        showLanding()
    }

    private fun requestTwoFactor(email: String?, password: String?) {
        // Only records the request; the two-factor screen opens later in showLoginAfterInit, when
        // checkNextScreen emits LOGIN.
        requestTwoFactorAfterInitialization = true
        loginPassword = password
        loginEmail = email
    }

    private fun requestCreateNewAccountWhenOldOnesAreExpired(email: String?, password: String?) {
        requestToCreateNewAccountWhenOldOnesAreExpired = true
        loginPassword = password
        loginEmail = email
    }


    fun handleDeepLinkAndNotificationScreen() {
        // Uses the activity's current intent; results come back through deepLinkActionLiveData and
        // notificationScreenActionLiveData.
        splashViewModel.checkAndSaveDeepLinkParametersIfHave(intent)
        splashViewModel.checkNotificationScreen(intent)
    }

    private fun handleDeepLink(deepLinkAction: SplashViewModel.DeepLinkAction) {
        when (deepLinkAction.deepLinkType) {
            // The account is verified only when vhash is present, and the splash stays up while
            // that runs; otherwise the splash is hidden.
            SplashViewModel.DeepLinkAction.DeepLinkType.VERIFY_ACCOUNT -> {
                if (deepLinkAction.vhash != null) {
                    showHideSplash(true)
                    loginViewModel.verifyDemoAccount(deepLinkAction.vhash)
                } else {
                    showHideSplash(false)
                }
            }

            SplashViewModel.DeepLinkAction.DeepLinkType.LOGIN_WITH_PA -> {
                // All three of accountId, lid and source must be non-null to start the deep-link
                // login; if any is missing, the splash is hidden instead.
                if (deepLinkAction.accountId != null && deepLinkAction.lid != null && deepLinkAction.source != null) {
                    showHideSplash(true)
                    loginViewModel.deepLinkLogin(deepLinkAction.accountId, deepLinkAction.lid, deepLinkAction.source)
                } else {
                    showHideSplash(false)
                }
            }

            SplashViewModel.DeepLinkAction.DeepLinkType.PASSWORD_RECOVERY -> {
                // The recovery screen opens first, then the splash hides after its delay.
                showForgotPassword(deepLinkAction.passwordRecoveryKey)
                showHideSplash(false)
            }

            // Both create-account link types only hide the splash here; the account screens are
            // not opened by this method.
            SplashViewModel.DeepLinkAction.DeepLinkType.CREATE_LIVE_ACCOUNT -> {
                showHideSplash(false)
            }

            SplashViewModel.DeepLinkAction.DeepLinkType.CREATE_DEMO_ACCOUNT -> {
                showHideSplash(false)
            }

            SplashViewModel.DeepLinkAction.DeepLinkType.NO_DEEP_LINK -> {
                showHideSplash(false)
            }
        }

        // After any deep link type is handled, the intent's data URI is cleared, so a later pass
        // over the same intent finds no data.
        intent?.data = null
    }

    /**
     * Open so subclasses can navigate; overrides should call super so the click event is sent and
     * the pn_screen and pn_account_id extras are removed. Without that removal, a later pass over
     * the same intent would see the notification again.
     */
    open fun handleNotificationScreen(notificationScreenAction: SplashViewModel.NotificationScreenAction) {
        splashViewModel.sendNotificationClickedEvent()
        intent?.removeExtra("pn_screen")
        intent?.removeExtra("pn_account_id")
    }
}
