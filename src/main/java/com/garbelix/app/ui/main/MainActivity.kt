/*
 * Hosts the app's main screen. On phones it drives one navigation graph and a bottom toolbar, and
 * on every device it reacts to login, server, account and message state from three view models and
 * to dialog results posted on a global event bus. onStart wires the graph, the LiveData observers
 * and the bus subscriptions, and onResume refreshes the status bar and queues demo and in-app
 * dialogs. Failed cached logins, lost server sessions, refused biometrics and confirm taps on some
 * dialogs all end in logout, which clears the session on a background dispatcher and then returns
 * to landing. Dialogs are matched to their results by integer request codes that the builders here
 * and the bus handlers share.
 */
package com.garbelix.app.ui.main

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.constants.NotificationScreen
import com.garbelix.app.constants.OaStatusType
import com.garbelix.app.databinding.ActivityMainBinding
import com.garbelix.app.databinding.KeyboardAdditionBinding
import com.garbelix.app.io.events.AccountApprovedStartTradingEvent
import com.garbelix.app.io.events.AccountInformationButtonActionDialogEvent
import com.garbelix.app.io.events.BaseConfirmationDialogActionEvent
import com.garbelix.app.io.events.DismissTwoFactorDialogOnLogoutEvent
import com.garbelix.app.io.events.HideTouchOutsideViewOnCloseAccountInformationDialogEvent
import com.garbelix.app.io.events.TwoFactorAuthenticationDialogActionEvent
import com.garbelix.app.io.events.VerificationDialogActionEvent
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.extensions.ViewExtensions.visibleGone
import com.garbelix.app.io.models.IterableInAppWrappedMessage
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.ui.base.BaseConfirmationBottomSheetDialogFragment
import com.garbelix.app.ui.base.BaseConfirmationDialogFragment
import com.garbelix.app.ui.logged_in.account.AccountViewModel
import com.garbelix.app.ui.logged_in.account.switch_account.SwitchAccountViewModel
import com.garbelix.app.ui.logged_in.account.switch_account.SwitchAccountViewModel.SwitchLoginAction.SwitchLoginState
import com.garbelix.app.ui.logged_in.account.switch_account.SwitchAccountViewModel.SwitchLoginAction.SwitchLoginState.SHOW_ACCOUNT_DISABLED_OR_DELETED_OR_MISSING
import com.garbelix.app.ui.logged_in.account.switch_account.SwitchAccountViewModel.SwitchLoginAction.SwitchLoginState.SHOW_NO_INTERNET
import com.garbelix.app.ui.logged_in.account.switch_account.SwitchAccountViewModel.SwitchLoginAction.SwitchLoginState.SHOW_SERVER_ERROR
import com.garbelix.app.ui.logged_in.charts.trading.TradingViewTradingChartDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.account_approved.AccountApprovedDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.add_funds.AddFundsDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.demo_expired.DemoExpiredDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.messages.IterableMessagesPopupBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.messages.IterableMessagesPopupDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.messages.IterableMessagesToasterDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.two_factor.TwoFactorAuthenticationDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.verification.VerificationBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.verification.VerificationDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.web_view.OaWebViewDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.web_view.WebViewDialogFragment
import com.garbelix.app.ui.logged_in.news.NewsStoryViewModel
import com.garbelix.app.ui.logged_out.login.CachedLoginViewModel
import com.garbelix.app.ui.logged_out.login.CachedLoginViewModel.CachedLoginAction.CachedLoginState.LOGOUT_AUTO_LOGIN_ACCOUNT_NOT_AVAILABLE
import com.garbelix.app.ui.logged_out.login.CachedLoginViewModel.CachedLoginAction.CachedLoginState.LOGOUT_CONCURRENT_SESSION
import com.garbelix.app.ui.logged_out.login.CachedLoginViewModel.CachedLoginAction.CachedLoginState.LOGOUT_SHOW_ACCOUNT_EXPIRED_DISABLED_DELETED
import com.garbelix.app.ui.logged_out.login.CachedLoginViewModel.CachedLoginAction.CachedLoginState.LOGOUT_SHOW_ACCOUNT_LOCKED
import com.garbelix.app.ui.logged_out.login.CachedLoginViewModel.CachedLoginAction.CachedLoginState.LOGOUT_SHOW_ACCOUNT_NOT_VERIFIED
import com.garbelix.app.ui.logged_out.login.CachedLoginViewModel.CachedLoginAction.CachedLoginState.LOGOUT_SHOW_ACCOUNT_WRONG_CREDENTIALS
import com.garbelix.app.ui.logged_out.login.CachedLoginViewModel.CachedLoginAction.CachedLoginState.LOGOUT_SHOW_NO_ACTIVE_ACCOUNT
import com.garbelix.app.ui.logged_out.login.CachedLoginViewModel.CachedLoginAction.CachedLoginState.LOGOUT_SHOW_PLEASE_LOGIN_AGAIN
import com.garbelix.app.ui.logged_out.login.CachedLoginViewModel.CachedLoginAction.CachedLoginState.LOGOUT_SHOW_SERVER_ERROR
import com.garbelix.app.ui.logged_out.login.CachedLoginViewModel.CachedLoginAction.CachedLoginState.SHOW_INVALID_TWO_FACTOR_CODE
import com.garbelix.app.ui.logged_out.login.CachedLoginViewModel.CachedLoginAction.CachedLoginState.SHOW_TWO_FACTOR
import com.garbelix.app.ui.logged_out.login.CachedLoginViewModel.CachedLoginAction.CachedLoginState.SUCCESSFUL
import com.garbelix.app.ui.main.MainActivityViewModel.ServerErrorAction.ServerErrorType.SERVER_ERROR_ACCOUNT_EXPIRED
import com.garbelix.app.ui.main.MainActivityViewModel.ServerErrorAction.ServerErrorType.SERVER_ERROR_CONCURRENT_SESSION
import com.garbelix.app.ui.main.MainActivityViewModel.ServerErrorAction.ServerErrorType.SERVER_ERROR_USER_PASSWORD_CHECK
import com.garbelix.app.ui.main.MainActivityViewModel.ServerStatusAction.ServerStatusType.SERVER_DOWN_SHOW_RECONNECT_DIALOG
import com.garbelix.app.ui.main.MainActivityViewModel.ServerStatusAction.ServerStatusType.SERVER_UP_AND_RUNNING_TRY_RELOGIN
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.ui.splash.SplashViewModel
import com.garbelix.app.ui.views.AccountInformationDraggingView
import com.garbelix.app.ui.views.BottomStatusBar
import com.garbelix.app.ui.views.BottomToolbar
import com.garbelix.app.ui.views.BottomToolbar.BottomToolbarAction.Action
import com.garbelix.app.ui.views.BottomToolbar.BottomToolbarAction.BottomToolbarActionListener
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.utils.BuildUtils
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.ResourcesProvider.isPhone
import com.garbelix.app.utils.Urls.WebViewUrlType
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.Executor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Activity shared by the logged-out and logged-in flows, and open so subclasses can override the
 * toolbar, navigation graph, account dot, logout and switch-to-real hooks. It listens to its own
 * navigation controller so that every destination change updates the back button and the bottom
 * toolbar. The entry-point annotation is what lets the `by viewModels()` properties below be
 * created with injected dependencies.
 */
@AndroidEntryPoint
open class MainActivity :
    Hilt_MainActivity(), NavController.OnDestinationChangedListener {
    /**
     * All three view models are created lazily on first access and scoped to this activity, so
     * their LiveData and state survive configuration changes while the observers below are
     * attached again.
     */
    protected val cachedLoginViewModel: CachedLoginViewModel by viewModels()
    protected val switchAccountViewModel: SwitchAccountViewModel by viewModels()
    protected val mainActivityViewModel: MainActivityViewModel by viewModels()
    /**
     * The prompt, its info and its executor are built together in setupBiometricAuthentication and
     * set back to null together in every authentication callback. A null promptInfo is the signal
     * for checkForBiometricCredentialsIfNeeded to build them again.
     */
    private var biometricPrompt: BiometricPrompt? = null
    private var promptInfo: BiometricPrompt.PromptInfo? = null
    private var executor: Executor? = null
    /**
     * Holds the reconnect dialog currently shown so that the next call to showHideReconnectDialog
     * can dismiss it before it hides the dialog or shows a new one.
     */
    private var reconnectDialog: BaseConfirmationDialogFragment? = null
    /**
     * This and the five subscription fields below are assigned in setupListeners and disposed in
     * clearListeners. Each onStart assigns them again, so clearListeners has to run between two
     * onStart calls, or the older subscriptions stay live and their events are handled twice.
     */
    private var baseConfirmationDialogSubscription: Disposable? = null
    private var twoFactorAuthenticationDialogActionSubscription: Disposable? = null
    private var verificationDialogActionSubscription: Disposable? = null
    private var hideTouchOutsideViewOnCloseAccountInformationDialogSubscription: Disposable? = null
    private var accountInformationButtonActionDialogSubscription: Disposable? = null
    private var accountApprovedStartTradingActionsSubscription: Disposable? = null

    /**
     * The demo-expired check runs alone here, with true. The verification and deposit prompts come
     * only from accountStateLiveDataObserver, so returning to the app does not ask for them again.
     */
    override fun onResume() {
        super.onResume()
        setBottomStatusBarStatus()
        showDemoDialogsIfNeed(true)
        showInAppMessagesOneByOne()
    }

    /**
     * The graph has to be set before the listeners and the toolbar are set up, because the toolbar
     * click handlers and the destination listener look up the controller that this call
     * configures.
     */
    override fun onStart() {
        super.onStart()
        setupNavigationGraphs()
        setupUIListeners()
        setupListeners()
        setupBottomVerticalToolbars()
        setAccountStatusDot()
        setBottomStatusBarStatus()

        // Resumes the in-app message queue once every stacked notification has been hidden, so a
        // message is shown after the notifications rather than next to them.
        StackedNotification.setOnAllNotificationsAreHiddenAction {
            showInAppMessagesOneByOne()
        }
    }

    /**
     * The observers are bound to this activity as lifecycle owner, so they only receive values
     * while it is started. This runs on every onStart with the same observer instances and the
     * same owner, and LiveData ignores such a repeated registration, so no duplicate callbacks
     * pile up.
     */
    override fun setupUIListeners() {
        super.setupUIListeners()
        // A tap on the overlay that covers the screen behind the account information view slides
        // that view up. The overlay itself is hidden again through the
        // HideTouchOutsideViewOnCloseAccountInformationDialogEvent subscription.
        binding.touchOutsideView.setOnClickListener {
            accountInformationDraggingView.slideUp()
        }
        cachedLoginViewModel.cachedLoginActionLiveData.observe(this, cachedLoginActionLiveDataObserver)
        mainActivityViewModel.getServerErrorLiveData().observe(this, serverErrorLiveDataObserver)
        mainActivityViewModel.getServerStatusLiveData().observe(this, serverStatusLiveDataObserver)
        mainActivityViewModel.getMessagesCountLiveData().observe(this, messagesCountLiveDataObserver)
        mainActivityViewModel.getMarginCallWarningLiveData().observe(this, marginCallWarningLiveDataObserver)
        mainActivityViewModel.getAccountStateLiveData().observe(this, accountStateLiveDataObserver)
        mainActivityViewModel.getAccountOaStatusAndPendingActionsLiveData().observe(
            this,
            accountOaStatusAndPendingActionsLiveDataObserver
        )
        mainActivityViewModel.getOaAccountApprovedLiveData().observe(this, oaAccountApprovedLiveDataObserver)
        switchAccountViewModel.switchLoginActionLiveData.observe(this, switchLoginActionLiveDataObserver)
    }

    /**
     * Returns null off phones, which is why every toolbar call in this class goes through a safe
     * call and becomes a no-op on other devices.
     */
    val topToolbar: TopToolbar?
        get() = if (isPhone()) binding.topToolbar else null

    val bottomToolbar: BottomToolbar?
        get() = if (isPhone()) binding.bottomToolbar else null

    val accountInformationDraggingView: AccountInformationDraggingView
        get() = binding.accountInformationAccountInformationDraggingView

    val touchOutsideView: View
        get() = binding.touchOutsideView

    val additionalKeyboardView: KeyboardAdditionBinding
        get() = binding.keyboardAddition

    // Outside production builds a missing navigation controller is rethrown.
    val navigationController: NavController?
        get() = try {
            // Returns null when the layout has no host view, since phoneNavigationHostFragment is
            // nullable. findNavController throws IllegalStateException when the host view has no
            // controller attached.
            binding.phoneNavigationHostFragment?.findNavController()
                ?: null
        } catch (e: IllegalStateException) {
            if (BuildUtils.isProd()) null else throw e
        }

    /**
     * requestMessagesUpdate is true only from the Messages tab. All other callers just show the
     * next queued message from the state the view model already holds.
     */
    fun showInAppMessagesOneByOne(
        requestMessagesUpdate: Boolean = false
    ) {
        mainActivityViewModel.showInAppMessagesOneByOne(requestMessagesUpdate)
    }

    /**
     * Each bus event type gets its own subscription. The confirmation and two-factor events are
     * delivered on a computation thread, and the other four are observed on the main thread, so
     * their handlers can touch views directly.
     */
    override fun setupListeners() {
        super.setupListeners()
        baseConfirmationDialogSubscription = GlobalRxBus.listen(BaseConfirmationDialogActionEvent::class.java)
            .observeOn(Schedulers.computation()).subscribeOn(Schedulers.computation())
            .subscribe { handleBaseConfirmationDialogAction(it) }

        // A two-factor action ends either in logout or in verifyTwoFactor. Neither touches views
        // on this thread: logout switches to the main dispatcher itself before it shows landing.
        twoFactorAuthenticationDialogActionSubscription =
            GlobalRxBus.listen(TwoFactorAuthenticationDialogActionEvent::class.java)
                .observeOn(Schedulers.computation())
                .subscribeOn(AndroidSchedulers.mainThread()).subscribe { handleTwoFactorAuthenticationDialogEvent(it) }

        verificationDialogActionSubscription = GlobalRxBus.listen(VerificationDialogActionEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread()).subscribe { handleVerificationDialogEvent(it) }

        hideTouchOutsideViewOnCloseAccountInformationDialogSubscription =
            GlobalRxBus.listen(HideTouchOutsideViewOnCloseAccountInformationDialogEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    handleHideTouchOutsideViewOnCloseAccountInformationDialog()
                }

        accountInformationButtonActionDialogSubscription =
            GlobalRxBus.listen(AccountInformationButtonActionDialogEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { handleAccountInformationDialogButtonAction() }

        // Starting to trade from the account-approved dialog takes the same path as the toolbar
        // switch button and the account information button.
        accountApprovedStartTradingActionsSubscription =
            GlobalRxBus.listen(AccountApprovedStartTradingEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation()).subscribe { handleSwitchToRealAccountAction() }
    }

    /**
     * When shown with text, the label is filled and made visible. When shown with null text, the
     * label keeps its current visibility. Hiding clears the text but leaves the label's visibility
     * as it is, so a later show without text gives an empty visible label instead of stale text.
     */
    fun showHideLoading(show: Boolean, text: String? = null) {
        binding.loadingScreenLinearLayout.visibility = if (show) {
            text?.run {
                binding.loaderTextTextView.text = this
                binding.loaderTextTextView.visible()
            }
            View.VISIBLE
        } else {
            binding.loaderTextTextView.text = String.EMPTY
            View.GONE
        }
    }

    /**
     * Full-screen layer shown while the biometric prompt is up. showHideBiometricSecurityLayout
     * toggles it together with the enabled state of the dialog buttons.
     */
    private val biometricAuthenticationSecurityLayout: View
        get() = binding.biometricAuthenticationSecurityLayoutView

    override fun getBottomStatusBar(): BottomStatusBar =
        binding.bottomStatusBarBottomStatusBar

    /**
     * This method and the navigation methods after it share one pattern: they navigate only on
     * phones, they always refresh the bottom status bar, and they hide the bottom toolbar for
     * screens reached before or outside login.
     */
    override fun showLanding() {
        if (isPhone()) {
            navigationManager.showLanding(navigationController)
        }
        setBottomStatusBarStatus()
        showHideBottomToolbar(false)
    }

    override fun showLogin() {
        if (isPhone()) {
            navigationManager.showLogin(navigationController)
        }
        setBottomStatusBarStatus()
        showHideBottomToolbar(false)
    }

    /**
     * The toolbar hide sits inside the phone check here, but bottomToolbar is null off phones
     * anyway, so the visible result matches the other methods.
     */
    override fun showTwoFactor(email: String?, password: String?) {
        if (isPhone()) {
            navigationManager.showTwoFactor(navigationController, email, password)
            showHideBottomToolbar(false)
        }
        setBottomStatusBarStatus()
    }

    override fun showCreateDemoAccount() {
        if (isPhone()) {
            navigationManager.showCreateAccount(navigationController, true)
        }
        setBottomStatusBarStatus()
        showHideBottomToolbar(false)
    }

    override fun showCreateLiveAccount() {
        if (isPhone()) {
            navigationManager.showCreateAccount(navigationController, false)
        }
        setBottomStatusBarStatus()
        showHideBottomToolbar(false)
    }

    override fun showForgotPassword(passwordRecoveryKey: String?) {
        if (isPhone()) {
            navigationManager.showForgotPassword(navigationController, passwordRecoveryKey)
        }
        setBottomStatusBarStatus()
        showHideBottomToolbar(false)
    }

    /**
     * The only navigation entry point that shows the bottom toolbar, because the markets screen is
     * the logged-in home screen.
     */
    override fun showHomeLoggedIn() {
        if (isPhone()) {
            navigationManager.showMarkets(navigationController)
        }
        setBottomStatusBarStatus()
        showHideBottomToolbar(true)
    }

    /**
     * Does nothing off phones. The logout call runs on the application-wide scope with the IO
     * dispatcher, and landing is only shown after it returns, on the main dispatcher through this
     * activity's own scope. withCaches is passed through unchanged: true for forced logouts after
     * errors, false for user-chosen ones.
     */
    open fun logout(withCaches: Boolean = false) {
        if (isPhone()) {
            ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
                cachedLoginViewModel.logout(withCaches, true)

                this@MainActivity.scope.launch(Dispatchers.Main) {
                    this@MainActivity.showLandingAfterLogout()
                }
            }
        }
    }

    /**
     * Request code 22 is the code given to both continue-verification dialogs and to the
     * demo-expired dialog built below. A confirm from any of them starts the
     * switch-to-real-account flow, and a cancel is ignored.
     */
    private fun handleVerificationDialogEvent(verificationDialogActionEvent: VerificationDialogActionEvent) {
        if (verificationDialogActionEvent.requestCode == 22) {
            if (verificationDialogActionEvent.isConfirm) {
                handleSwitchToRealAccountAction()
            }
        }
    }

    /**
     * Request code 12 belongs to the margin call dialog, so its confirm opens the deposit web
     * view. Code 15 belongs to the reconnect dialog, whose confirm button reads logout and clears
     * caches. Code 11 logs out and keeps caches. Any other code and any cancel are ignored.
     */
    private fun handleBaseConfirmationDialogAction(baseActionEvent: BaseConfirmationDialogActionEvent) {
        when (baseActionEvent.requestCode) {
            12 -> if (baseActionEvent.isConfirm) {
                openWebView(WebViewUrlType.DEPOSIT, true)
            }
            11 -> if (baseActionEvent.isConfirm) {
                logout(false)
            }
            15 -> if (baseActionEvent.isConfirm) {
                logout(true)
            }
        }
    }

    /**
     * A null or empty code comes back when the two-factor dialog is left without a code, and it
     * logs the user out. Otherwise the code is verified. If SHOW_INVALID_TWO_FACTOR_CODE then
     * arrives on cachedLoginActionLiveData, the dialog is opened again with its error flag set.
     */
    private fun handleTwoFactorAuthenticationDialogEvent(twoFactorAuthenticationDialogActionEvent: TwoFactorAuthenticationDialogActionEvent) {
        if (twoFactorAuthenticationDialogActionEvent.verificationCode.isNullOrEmpty()) {
            logout(false)
        } else {
            cachedLoginViewModel.verifyTwoFactor(twoFactorAuthenticationDialogActionEvent.verificationCode)
        }
    }

    private fun handleHideTouchOutsideViewOnCloseAccountInformationDialog() {
        showHideTouchOutsideView(false)
    }

    /**
     * A live account is sent to deposit funds. A demo account is sent into the switch-to-real
     * flow, which may open the account application, the switch screen or switch right away.
     */
    private fun handleAccountInformationDialogButtonAction() {
        if (mainActivityViewModel.isLiveAccount) {
            openWebView(WebViewUrlType.DEPOSIT, true)
        } else {
            handleSwitchToRealAccountAction()
        }
    }

    fun showHideTouchOutsideView(show: Boolean) {
        touchOutsideView.visibleGone(show)
    }

    /**
     * The dialog reads the "two_factor_field_invalid" argument to decide whether it starts with
     * the wrong-code error shown. It is queued through addAndShowNext rather than forced over
     * other dialogs.
     */
    private fun showTwoFactorDialog(showWrongCode: Boolean = false) {
        val twoFactorDialog = TwoFactorAuthenticationDialogFragment()
        val arguments = Bundle()
        arguments.putBoolean("two_factor_field_invalid", showWrongCode)
        twoFactorDialog.arguments = arguments
        dialogNavigationManager.addAndShowNext(twoFactorDialog, true)
    }

    /**
     * Maps the logout reason to a notification text and then always logs out with caches cleared.
     * Expired, no-active-account and locked all show the same expired/disabled/deleted text. A
     * state with no entry, such as LOGOUT_AUTO_LOGIN_ACCOUNT_NOT_AVAILABLE, which the observer
     * routes here, leaves errorMessage null: no notification appears, but logout still runs.
     */
    private fun showErrorAndLandingOnCacheLogout(cachedLoginAction: CachedLoginViewModel.CachedLoginAction) {
        var errorMessage: String? = null
        when (cachedLoginAction.cachedLoginState) {
            LOGOUT_SHOW_SERVER_ERROR -> {
                // The server's own message is preferred. A null or empty message falls back to the
                // generic unknown text.
                errorMessage = if (cachedLoginAction.message.isNullOrEmpty()) {
                    ResourcesProvider.getString(R.string.text_unknown)
                } else {
                    cachedLoginAction.message
                }
            }

            LOGOUT_SHOW_PLEASE_LOGIN_AGAIN -> {
                errorMessage = ResourcesProvider.getString(R.string.text_please_login_again)
            }

            LOGOUT_SHOW_ACCOUNT_WRONG_CREDENTIALS -> {
                errorMessage = ResourcesProvider.getString(R.string.text_account_wrong_credentials)
            }

            LOGOUT_SHOW_ACCOUNT_NOT_VERIFIED -> {
                errorMessage = ResourcesProvider.getString(R.string.text_account_not_verified)
            }

            LOGOUT_SHOW_ACCOUNT_EXPIRED_DISABLED_DELETED -> {
                errorMessage = ResourcesProvider.getString(R.string.text_account_expired_disabled_or_deleted)
            }

            LOGOUT_SHOW_NO_ACTIVE_ACCOUNT -> {
                errorMessage = ResourcesProvider.getString(R.string.text_account_expired_disabled_or_deleted)
            }

            LOGOUT_SHOW_ACCOUNT_LOCKED -> {
                errorMessage = ResourcesProvider.getString(R.string.text_account_expired_disabled_or_deleted)
            }

            LOGOUT_CONCURRENT_SESSION -> {
                errorMessage = ResourcesProvider.getString(R.string.text_your_account_is_used_in_another_application)
            }

            else -> {}
        }
        // The notification is raised before logout runs, so it is already queued when the landing
        // screen appears.
        if (errorMessage != null) {
            StackedNotification.create()
                .setContentType(StackedNotification.ContentType.ERROR)
                .setRepeatType(StackedNotification.RepeatType.ONE)
                .setText(errorMessage).showOnUiThread()
        }
        logout(true)
    }

    /**
     * Same treatment as a cached-login logout: an error notification saying the account is used in
     * another application, then a logout with caches cleared.
     */
    private fun handleConcurrentAccountSession() {
        StackedNotification.create()
            .setContentType(StackedNotification.ContentType.ERROR)
            .setRepeatType(StackedNotification.RepeatType.ONE)
            .setText(ResourcesProvider.getString(R.string.text_your_account_is_used_in_another_application)).showOnUiThread()
        logout(true)
    }

    /**
     * The reconnect dialog is dismissed before the relogin starts, so any login error dialog or
     * two-factor dialog that follows is not stacked under it.
     */
    private fun handleServerUpAndRunning() {
        showHideReconnectDialog(false)
        cachedLoginViewModel.relogin()
    }

    /**
     * Any reconnect dialog already shown is dismissed first, so true replaces it with a fresh one
     * and false only hides it. Failures during that dismissal are swallowed so the show branch
     * still runs. The new dialog uses request code 15, so its red confirm button leads to
     * logout(true) in handleBaseConfirmationDialogAction.
     */
    fun showHideReconnectDialog(show: Boolean) {
        try {
            if (dialogNavigationManager.isAlreadyShown(reconnectDialog, reconnectDialog?.javaClass?.simpleName)) {
                reconnectDialog?.dismissAllowingStateLoss()
            }
        } catch (ignored: Exception) {
        }
        if (show) {
            reconnectDialog = BaseConfirmationDialogFragment.Builder()
                .setRequestCode(15)
                .setDialogIcon(R.attr.dialog_lost_connection_dialog_icon)
                .setDialogIconSize(ResourcesProvider.getDimension(R.dimen.dialog_lost_connection_dialog_icon_width_height))
                .setTitleText(ResourcesProvider.getString(R.string.text_reconnecting))
                .setMessageText(ResourcesProvider.getString(R.string.text_please_hold_on_while_we_restore_your_connect))
                .setConfirmButtonText(ResourcesProvider.getString(R.string.text_logout))
                .setConfirmButtonType(ColorButton.Color.RED)
                .setShouldDismissOnLogout(true)
                .build()
            dialogNavigationManager.forceShow(reconnectDialog!!, true)
        }
    }

    /**
     * A null message builds a summary toaster whose title is formatted with unreadToastsCount (3
     * gives the "you have notifications" text with 3), and whose button leads to messages. A
     * non-null message shows its own id, title and description with a read-more button. Both
     * variants use request code 61, are cancelable and are dismissed on logout.
     */
    fun showInAppToaster(
        iterableInAppWrappedMessage: IterableInAppWrappedMessage?,
        unreadToastsCount: Int = 0
    ) {
        val toasterDialog =
            if (iterableInAppWrappedMessage == null) IterableMessagesToasterDialogFragment.Builder()
                .setRequestCode(61)
                .setMessageId(String.EMPTY)
                .setDialogIcon(R.attr.dialog_iterable_unread_messages_toast_icon)
                .setTitleText(
                    ResourcesProvider.getString(
                        R.string.text_toaster_you_have_notifications,
                        unreadToastsCount
                    )
                )
                .setMessageText(String.EMPTY)
                .setConfirmButtonType(ColorButton.Color.BLUE_OUTLINED)
                .setConfirmButtonText(ResourcesProvider.getString(R.string.text_go_to_messages))
                .setCancelable(true)
                .setShouldDismissOnLogout(true)
                .build() else IterableMessagesToasterDialogFragment.Builder()
                .setRequestCode(61)
                .setMessageId(iterableInAppWrappedMessage.messageId)
                .setDialogIcon(R.attr.dialog_iterable_messages_toast_icon)
                .setTitleText(iterableInAppWrappedMessage.title)
                .setMessageText(iterableInAppWrappedMessage.description)
                .setConfirmButtonType(ColorButton.Color.BLUE_OUTLINED)
                .setConfirmButtonText(ResourcesProvider.getString(R.string.text_read_more))
                .setCancelable(true)
                .setShouldDismissOnLogout(true)
                .build()
        dialogNavigationManager.forceShow(toasterDialog)
    }

    /**
     * Phones get a bottom sheet and other devices a centred dialog. Both are built from the same
     * message fields with request code 60 and a close icon, and both are forced on screen rather
     * than queued.
     */
    fun showInAppPopup(iterableInAppWrappedMessage: IterableInAppWrappedMessage) {
        val popupDialog: DialogFragment =
            if (isPhone()) IterableMessagesPopupBottomSheetDialogFragment.Builder()
                .setRequestCode(60)
                .setMessageId(iterableInAppWrappedMessage.messageId)
                .setDialogIcon(R.attr.dialog_iterable_messages_popup_icon)
                .setShowCloseIcon(true)
                .setTitleText(iterableInAppWrappedMessage.title)
                .setMessageText(iterableInAppWrappedMessage.description)
                .setConfirmButtonType(ColorButton.Color.BLUE)
                .setConfirmButtonText(ResourcesProvider.getString(R.string.text_read_more))
                .setCancelable(true)
                .setShouldDismissOnLogout(true)
                .build() else IterableMessagesPopupDialogFragment.Builder()
                .setRequestCode(60)
                .setMessageId(iterableInAppWrappedMessage.messageId)
                .setDialogIcon(R.attr.dialog_iterable_messages_popup_icon)
                .setShowCloseIcon(true)
                .setTitleText(iterableInAppWrappedMessage.title)
                .setMessageText(iterableInAppWrappedMessage.description)
                .setConfirmButtonType(ColorButton.Color.BLUE)
                .setConfirmButtonText(ResourcesProvider.getString(R.string.text_read_more))
                .setCancelable(true)
                .setShouldDismissOnLogout(true)
                .build()
        dialogNavigationManager.forceShow(popupDialog)
    }

    /**
     * Does nothing when biometrics are unavailable, which leaves all three fields null. The main
     * executor means that every callback below runs on the main thread and can change views and
     * call logout directly.
     */
    private fun setupBiometricAuthentication() {
        if (biometricAuthenticationManager.isAvailable()) {
            executor = ContextCompat.getMainExecutor(ActivTraderApplication.instance)
            val biometricCallback: BiometricPrompt.AuthenticationCallback =
                object : BiometricPrompt.AuthenticationCallback() {
                    // Every error hides the security layer and closes any two-factor dialog before
                    // the error code picks the outcome.
                    override fun onAuthenticationError(
                        errorCode: Int, errString: CharSequence
                    ) {
                        super.onAuthenticationError(errorCode, errString)
                        showHideBiometricSecurityLayout(false)
                        hideTwoFactorAuthenticationDialog()
                        // Timeout and user cancel send the app to the background, other errors log out.
                        when (errorCode) {
                            BiometricPrompt.ERROR_TIMEOUT -> moveTaskToBack(true)
                            BiometricPrompt.ERROR_USER_CANCELED -> moveTaskToBack(true)
                            // The negative button is the one labelled logout in promptInfo, so
                            // pressing it logs out and keeps caches.
                            BiometricPrompt.ERROR_NEGATIVE_BUTTON -> logout(false)
                            else -> {
                                // After a lockout the user is told to try later, and then the app
                                // logs out like it does for any other unlisted error.
                                if (errorCode == BiometricPrompt.ERROR_LOCKOUT) {
                                    StackedNotification.create()
                                        .setContentType(StackedNotification.ContentType.ERROR)
                                        .setRepeatType(StackedNotification.RepeatType.ONE)
                                        .setText(ResourcesProvider.getString(R.string.text_biometric_authentication_too_many_attempts_please_try_again_later))
                                        .show()
                                }
                                logout(false)
                            }
                        }
                        // Clearing the three fields makes the next check rebuild the prompt from
                        // scratch instead of reusing one whose session has ended.
                        executor = null
                        biometricPrompt = null
                        promptInfo = null
                    }

                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        super.onAuthenticationSucceeded(result)
                        showHideBiometricSecurityLayout(false)
                        executor = null
                        biometricPrompt = null
                        promptInfo = null
                    }

                    // Called for a biometric that was not recognised while the prompt stays open.
                    // The references are cleared, but the security layer stays up, and only
                    // success or error hides it.
                    override fun onAuthenticationFailed() {
                        super.onAuthenticationFailed()
                        executor = null
                        biometricPrompt = null
                        promptInfo = null
                    }
                }

            // The executor was assigned just above inside the same availability check, so it is
            // non-null here.
            biometricPrompt = BiometricPrompt(this, executor!!, biometricCallback)
            // Because no confirmation is required, a passive biometric such as a face match
            // finishes without an extra tap. A negative button text must be set whenever
            // device-credential fallback is not allowed.
            promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(ResourcesProvider.getString(R.string.text_biometric_authentication))
                .setSubtitle(ResourcesProvider.getString(R.string.text_sign_in_using_your_biometrics))
                .setNegativeButtonText(ResourcesProvider.getString(R.string.text_logout))
                .setConfirmationRequired(false).build()
        }
    }

    /**
     * Nothing runs while the activity is finishing or while the theme-change skip flag is set, and
     * that flag is not reset here. The logged-in skip flag is consumed: the first check after it
     * is set only clears it, and the next check prompts. For example, after a password login the
     * resume that follows skips the prompt, and a later resume shows it.
     */
    fun checkForBiometricCredentialsIfNeeded() {
        if (!isFinishing && !ActivTraderApplication.instance.skipBiometricAuthenticationWhenThemeChanged) {
            if (!ActivTraderApplication.instance.skipBiometricAuthenticationWhenLoggedInWithItOrPassword) {
                if (cachedLoginViewModel.canCheckForBiometricAuthentication() && biometricAuthenticationManager.isAvailable()) {
                    if (promptInfo == null) {
                        setupBiometricAuthentication()
                    }
                    showHideBiometricSecurityLayout(true)
                    // setupBiometricAuthentication uses the same availability check as this
                    // branch, so both references have been built by this point. The security layer
                    // is shown first, so content and dialog buttons are covered before the prompt
                    // appears.
                    biometricPrompt!!.authenticate(promptInfo!!)
                }
            } else {
                ActivTraderApplication.instance.skipBiometricAuthenticationWhenLoggedInWithItOrPassword = false
            }
        }
    }

    /**
     * Dialog buttons are disabled while the layer is visible, so no queued dialog can be acted on
     * behind an unanswered prompt.
     */
    private fun showHideBiometricSecurityLayout(show: Boolean) {
        biometricAuthenticationSecurityLayout?.visibleGone(show)
        dialogNavigationManager.makeDialogButtonsEnabledDisabled(!show)
    }

    /**
     * The event is for the two-factor dialog to close itself. A biometric error must not leave
     * that dialog open over the landing screen that logout leads to.
     */
    private fun hideTwoFactorAuthenticationDialog() {
        GlobalRxBus.post(DismissTwoFactorDialogOnLogoutEvent())
    }

    /**
     * True while a news story opened from Explore is remembered in the view model. The Explore tab
     * uses it to reopen that story instead of the Explore root.
     */
    fun shouldOpenNewsStory(): Boolean {
        return mainActivityViewModel.getOpenedFromExploreNewsStory() != null
    }

    fun shouldOpenEconomicCalendar(): Boolean {
        return mainActivityViewModel.getIsEconomicCalendarOpenedFromExplore()
    }

    fun shouldOpenNewsFragment(): Boolean {
        return mainActivityViewModel.getIsNewsFragmentOpenedFromExplore()
    }

    fun setNewsStoryOpenedFromExplore(newsStoryOpenedFromExplore: NewsStoryViewModel.NewsStoryOpenedFromExplore?) {
        mainActivityViewModel.setOpenedFromExploreNewsStory(newsStoryOpenedFromExplore)
    }

    val newsStoryOpenedFromExplore: NewsStoryViewModel.NewsStoryOpenedFromExplore?
        get() = mainActivityViewModel.getOpenedFromExploreNewsStory()

    fun setIsEconomicCalendarOpenedFromExplore(isOpenedFromExplore: Boolean) {
        mainActivityViewModel.setIsEconomicCalendarOpenedFromExplore(isOpenedFromExplore)
    }

    fun setIsNewsFragmentOpenedFromExplore(isOpenedFromExplore: Boolean) {
        mainActivityViewModel.setIsNewsFragmentOpenedFromExplore(isOpenedFromExplore)
    }

    /**
     * True when any of the three remembered Explore substates is set: a news story, the economic
     * calendar or the news list.
     */
    fun shouldRelaunchExploreTab(): Boolean {
        return shouldOpenNewsStory() || shouldOpenEconomicCalendar() || shouldOpenNewsFragment()
    }

    fun resetOpenedFromExploreState() {
        mainActivityViewModel.resetOpenedFromExploreState()
    }

    /**
     * Phones only. Create-demo-account notifications are acted on only while logged out, and every
     * other screen only while logged in. For the logged-in case all dialogs are closed, and then a
     * chart dialog is queued when a symbol id is present, except for price alerts. The superclass
     * handling always runs afterwards, on any device.
     */
    override fun handleNotificationScreen(openWebHtmlFromNotificationActionEvents: SplashViewModel.NotificationScreenAction) {
        if (isPhone()) {
            if (openWebHtmlFromNotificationActionEvents.notificationScreen == NotificationScreen.CREATE_DEMO_ACCOUNT) {
                if (!cachedLoginViewModel.isLoggedIn) {
                    showCreateDemoAccount()
                    navigationManager.showNotificationScreen(
                        navigationController,
                        null,
                        null,
                        openWebHtmlFromNotificationActionEvents
                    )
                }
            } else {
                if (cachedLoginViewModel.isLoggedIn) {
                    navigationManager.showNotificationScreen(
                        navigationController,
                        null,
                        null,
                        openWebHtmlFromNotificationActionEvents
                    )
                    dialogNavigationManager.closeAllDialogs()
                    if (openWebHtmlFromNotificationActionEvents.notificationScreen != NotificationScreen.PRICE_ALERTS && openWebHtmlFromNotificationActionEvents.symbolId.isNotNullAndEmpty()
                    ) {
                        dialogNavigationManager.addAndShowNext(
                            TradingViewTradingChartDialogFragment.Builder()
                                .setSymbolId(openWebHtmlFromNotificationActionEvents.symbolId!!)
                                .build()
                        )
                    }
                }
            }
        }
        super.handleNotificationScreen(openWebHtmlFromNotificationActionEvents)
    }

    /**
     * Biometric credentials are checked after the inherited security checks have run.
     */
    override fun doSecurityChecksIfNeed() {
        super.doSecurityChecksIfNeed()
        checkForBiometricCredentialsIfNeeded()
    }

    /**
     * The graph is set only when the controller has no current destination, so a restart keeps the
     * existing back stack instead of resetting to the start screen. The listener is removed before
     * it is added because this runs on every onStart, and adding alone would register this
     * activity again each time.
     */
    protected open fun setupNavigationGraphs() {
        if (isPhone()) {
            binding.phoneNavigationHostFragment?.findNavController()?.run {
                if (currentDestination == null) {
                    setGraph(R.navigation.phone_navigation_graph)
                }
                removeOnDestinationChangedListener(this@MainActivity)
                addOnDestinationChangedListener(this@MainActivity)
            }
        }
    }

    open fun setupBottomVerticalToolbars() {
        if (isPhone()) {
            setupBottomToolbar()
        }
    }

    /**
     * true (from onResume) checks only for an expired demo. false (from the account-state
     * observer) checks all three prompts. The last time the user was asked to open a real account
     * is stored before that prompt is queued, so the view model's check can hold it back the next
     * time.
     */
    private fun showDemoDialogsIfNeed(onlyShowDemoExpiredDialogsIfNeed: Boolean) {
        if (onlyShowDemoExpiredDialogsIfNeed) {
            if (mainActivityViewModel.shouldShowDemoExpiredDialog()) {
                showDemoExpiredDialog()
            }
        } else {
            if (mainActivityViewModel.shouldShowDemoExpiredDialog()) {
                showDemoExpiredDialog()
            }
            if (mainActivityViewModel.shouldShowAskForOpenRealAccountDialog()) {
                mainActivityViewModel.setLastTimeAskedToOpenRealAccount()
                showContinueVerificationBottomSheetDialog(true)
            }
            if (mainActivityViewModel.shouldShowDepositMoneyDialog()) {
                showAddFundsDialog()
            }
        }
    }

    /**
     * Phones only. With no live account, the account-opening web view opens and a creation-started
     * event is sent. With several live accounts, the switch screen lets the user choose. With
     * exactly one, a direct switch is tried: the loading screen stays until
     * switchLoginActionLiveDataObserver hides it, and if the switch cannot start, the switch
     * screen opens instead.
     */
    open fun handleSwitchToRealAccountAction() {
        if (isPhone()) {
            if (!mainActivityViewModel.haveLiveAccount()) {
                openWebView(WebViewUrlType.OPEN_REAL_ACCOUNT, true)
                mainActivityViewModel.sendStartedRealAccountCreationEvent()
            } else {
                if (mainActivityViewModel.haveMoreThanOneLiveAccount()) {
                    navigationManager.showSwitchAccount(navigationController)
                } else {
                    if (switchAccountViewModel.switchToFirstLiveAccount()) {
                        showHideLoading(true)
                    } else {
                        navigationManager.showSwitchAccount(navigationController)
                    }
                }
            }
        }
    }

    /**
     * Logged out always hides the dot. A live account shows it when a deposit prompt is due. A
     * demo account with a live account shows it only if no live account has been logged into and
     * the application has changes. A demo account without a live account shows it for the statuses
     * below or when unverified.
     */
    private fun setAccountStatusDot() {
        var showAccountDot = false
        if (mainActivityViewModel.isLoggedIn) {
            if (mainActivityViewModel.isLiveAccount) {
                showAccountDot = mainActivityViewModel.shouldShowDepositMoneyDialog()
            } else {
                if (mainActivityViewModel.haveLiveAccount()) {
                    if (!mainActivityViewModel.hasLoggedInInAnyLiveAccount() && mainActivityViewModel.hasMadeChangesToOa()) {
                        showAccountDot = true
                    }
                } else {
                    // Because pending actions alone already qualify, the last clause makes
                    // APPLICATION_COMPLETED qualify whether or not actions are pending. So in
                    // practice the four statuses listed, or any pending action, light the dot.
                    if (mainActivityViewModel.accountOaStatus == OaStatusType.APPLICATION_IN_PROGRESS || mainActivityViewModel.accountOaStatus == OaStatusType.DECLINED || mainActivityViewModel.accountOaStatus == OaStatusType.TRADING_EXPERIENCE_REJECTED || mainActivityViewModel.haveAccountOaPendingActions() || (mainActivityViewModel.accountOaStatus == OaStatusType.APPLICATION_COMPLETED && !mainActivityViewModel.haveAccountOaPendingActions())) {
                        showAccountDot = true
                    }
                    if (!mainActivityViewModel.isVerified) {
                        showAccountDot = true
                    }
                }
            }
            showHideAccountDot(showAccountDot)
        } else {
            showHideAccountDot(false)
        }
    }

    /**
     * Off phones the toolbar is null and the call does nothing. Subclasses can override it to show
     * the dot elsewhere.
     */
    open fun showHideAccountDot(show: Boolean) {
        bottomToolbar?.showHideNotificationDot(Action.ACCOUNT, show)
    }

    /**
     * The observer calls this without a server message, so SHOW_SERVER_ERROR falls back to the
     * generic unknown text there. For any other state the notification is created with a null
     * text.
     */
    private fun showSwitchAccountError(switchLoginState: SwitchLoginState, serverMessage: String? = null) {
        var errorMessage: String? = null
        when (switchLoginState) {
            SHOW_SERVER_ERROR -> errorMessage = if (serverMessage.isNullOrEmpty()) {
                ResourcesProvider.getString(R.string.text_unknown)
            } else {
                serverMessage
            }

            SHOW_NO_INTERNET -> errorMessage = ResourcesProvider.getString(R.string.text_no_connection)
            SHOW_ACCOUNT_DISABLED_OR_DELETED_OR_MISSING -> errorMessage = ResourcesProvider.getString(R.string.text_account_expired_disabled_or_deleted)
            else -> {}
        }
        StackedNotification.create()
            .setContentType(StackedNotification.ContentType.ERROR)
            .setText(errorMessage)
            .setRepeatType(StackedNotification.RepeatType.ONE)
            .show()
    }

    fun showHideBottomToolbar(show: Boolean) {
        bottomToolbar?.visibleGone(show)
    }

    /**
     * isExtremely only picks the message text. Tablets get a centred dialog and other devices a
     * bottom sheet, both with request code 12, so a confirm opens the deposit web view through
     * handleBaseConfirmationDialogAction.
     */
    private fun showMarginCallWarning(isExtremely: Boolean) {
        val messageTextId: Int = if (isExtremely) {
            R.string.text_be_aware_that_your_funds_level_is_extremely_low
        } else {
            R.string.text_pay_attention_to_the_funds_level_in_your_account
        }
        val marginCallDialog: DialogFragment = if (ResourcesProvider.isTablet()) {
            BaseConfirmationDialogFragment.Builder()
                .setRequestCode(12)
                .setDialogIcon(R.attr.dialog_margin_call_alert_icon)
                .setTitleText(ResourcesProvider.getString(R.string.text_margin_call_alert))
                .setTitleTextColor(ResourcesProvider.getColorAttr(R.attr.dialog_margin_call_alert_title_text_color))
                .setMessageText(ResourcesProvider.getString(messageTextId))
                .setMessageTextColor(ResourcesProvider.getColorAttr(R.attr.dialog_margin_call_alert_message_text_color))
                .setConfirmButtonText(ResourcesProvider.getString(R.string.text_deposit_funds))
                .setConfirmButtonType(ColorButton.Color.BLUE)
                .setCancelButtonText(ResourcesProvider.getString(R.string.text_cancel))
                .setCancelButtonType(ColorButton.Color.TRANSPARENT_JUST_TEXT)
                .setShouldDismissOnLogout(true)
                .build()
        } else {
            BaseConfirmationBottomSheetDialogFragment.Builder()
                .setRequestCode(12)
                .setDialogIcon(R.attr.dialog_margin_call_alert_icon)
                .setTitleText(ResourcesProvider.getString(R.string.text_margin_call_alert))
                .setTitleTextColor(ResourcesProvider.getColorAttr(R.attr.dialog_margin_call_alert_title_text_color))
                .setMessageText(ResourcesProvider.getString(messageTextId))
                .setMessageTextColor(ResourcesProvider.getColorAttr(R.attr.dialog_margin_call_alert_message_text_color))
                .setConfirmButtonText(ResourcesProvider.getString(R.string.text_deposit_funds))
                .setConfirmButtonType(ColorButton.Color.BLUE)
                .setCancelButtonText(ResourcesProvider.getString(R.string.text_cancel))
                .setCancelButtonType(ColorButton.Color.TRANSPARENT_JUST_TEXT)
                .setShouldDismissOnLogout(true)
                .build()
        }
        dialogNavigationManager.addAndShowNext(marginCallDialog)
    }

    /**
     * Request code 22 routes a confirm to handleVerificationDialogEvent and so into the
     * switch-to-real flow, the same as the verification dialogs.
     */
    private fun showDemoExpiredDialog() {
        dialogNavigationManager.addAndShowNext(DemoExpiredDialogFragment.Builder().withRequestCode(22)
            .withConfirmButtonText(ResourcesProvider.getString(R.string.text_open_real_account))
            .setConfirmButtonType(ColorButton.Color.BLUE)
            .withBinaryText(ResourcesProvider.getString(R.string.text_OR))
            .withCancelButtonText(ResourcesProvider.getString(R.string.text_practise_with_virtual_money))
            .setCancelButtonType(ColorButton.Color.TRANSPARENT_OUTLINED)
            .withShouldDismissOnLogout(true)
            .build(), true)
    }

    private fun showAddFundsDialog() {
        dialogNavigationManager.addAndShowNext(AddFundsDialogFragment.Builder().setConfirmButtonText(ResourcesProvider.getString(R.string.text_deposit_funds))
            .setConfirmButtonType(ColorButton.Color.BLUE)
            .setShouldDismissOnLogout(true)
            .build(), true)
    }

    /**
     * Each tab navigates and then advances the in-app message queue. Only the Messages tab asks
     * for a message refresh while doing so.
     */
    private fun setupBottomToolbar() {
        if (isPhone()) {
            bottomToolbar?.let { bottomToolbar ->
                bottomToolbar.setActionClickListener(object : BottomToolbarActionListener {
                    override fun onActionClicked(action: Action) {
                        // Looked up directly, so an IllegalStateException here is not caught the
                        // way the navigationController property catches it.
                        val navigationController = binding.phoneNavigationHostFragment?.findNavController()
                        when (action) {
                            Action.MARKETS -> {
                                navigationManager.showMarkets(navigationController)
                                showInAppMessagesOneByOne()
                            }

                            Action.TRADES -> navigationManager.showTrades(navigationController)
                            // Restores the remembered Explore substate in priority order: news
                            // story, then economic calendar, then news list, and only then the
                            // Explore root. If currentMainActivity is null, only the message queue
                            // advances.
                            Action.EXPLORE -> {
                                currentMainActivity?.let { mainActivity ->
                                    if (mainActivity.shouldOpenNewsStory()) {
                                        mainActivity.newsStoryOpenedFromExplore?.let { newsStoryOpenedFromExplore ->
                                            navigationManager.showNewsStory(
                                                this@MainActivity.navigationController, newsStoryOpenedFromExplore.storyId, false, newsStoryOpenedFromExplore.isOpenedInExplore
                                            )
                                        }
                                    } else if (mainActivity.shouldOpenEconomicCalendar()) {
                                        navigationManager.showEconomicCalendar(this@MainActivity.navigationController)
                                    } else if (mainActivity.shouldOpenNewsFragment()) {
                                        navigationManager.showNews(this@MainActivity.navigationController, false, false, false)
                                    } else {
                                        navigationManager.showExplore(navigationController)
                                    }
                                }
                                showInAppMessagesOneByOne()
                            }

                            Action.MESSAGES -> {
                                navigationManager.showMessages(navigationController)
                                showInAppMessagesOneByOne(true)
                            }

                            Action.ACCOUNT -> {
                                navigationManager.showAccount(navigationController)
                                showInAppMessagesOneByOne()
                            }
                        }
                    }
                })

                // The switch button leads to the same flow as the account information button and
                // the account-approved event.
                bottomToolbar.addSwitchButtonClickListener { handleSwitchToRealAccountAction() }

                // Requests the count so the Messages dot is filled as soon as the toolbar is
                // ready, without waiting for another update.
                mainActivityViewModel.updateUnreadMessagesCount()

                // Only the checked and not-checked state slots are given attributes. One selector
                // is then used for both icon tint and label colour, so they change together when a
                // tab is selected.
                val bottomToolbarColorStateList = ResourcesProvider.createColorSelectorAttr(
                    null, null, null, null, null, null, null, null, null, null,
                    R.attr.bottom_toolbar_item_checked_state,
                    R.attr.bottom_toolbar_item_not_checked_state,
                    null,
                    R.attr.bottom_toolbar_item_not_checked_state
                )
                bottomToolbar.setIconTintColor(bottomToolbarColorStateList)
                bottomToolbar.setIconTextColor(bottomToolbarColorStateList)
            }
        }
    }

    /**
     * A count of zero or less hides the Messages dot. A positive count, for example 4, shows it
     * with that number.
     */
    protected open fun updateUnreadMessagesCount(messagesCount: Int) {
        bottomToolbar?.showHideNotificationDot(Action.MESSAGES, messagesCount > 0, messagesCount)
    }

    /**
     * The back button status is updated for every destination on any device. Toolbar visibility
     * and the selected tab are only handled on phones.
     */
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        navigationManager.setMinimizeBackButtonStatus(destination.id)
        if (isPhone()) {
            showAndSelectOrHideBottomToolbarOnNavigationAction(controller.currentDestination?.id)
        }
    }

    /**
     * Order, chart-like and auth screens hide the toolbar. Detail screens under a tab select that
     * tab even while the toolbar is hidden, so the right item is highlighted when it reappears.
     * Any destination not listed shows the toolbar, and a null id leaves it unchanged.
     */
    private fun showAndSelectOrHideBottomToolbarOnNavigationAction(navigationAction: Int?) {
        if (isPhone()) {
            bottomToolbar?.let { bottomToolbar ->
                if (navigationAction != null) {
                    when (navigationAction) {
                        R.id.navigation_new_order -> bottomToolbar.gone()
                        R.id.navigation_modify_order -> {
                            selectScreenInBottomToolbar(Action.TRADES)
                            bottomToolbar.gone()
                        }

                        R.id.navigation_close_position_order -> {
                            selectScreenInBottomToolbar(Action.TRADES)
                            bottomToolbar.gone()
                        }

                        R.id.navigation_instruments -> bottomToolbar.gone()
                        R.id.navigation_trades -> {
                            selectScreenInBottomToolbar(Action.TRADES)
                            bottomToolbar.visible()
                        }

                        R.id.navigation_explore -> {
                            selectScreenInBottomToolbar(Action.EXPLORE)
                            bottomToolbar.visible()
                        }

                        R.id.navigation_news_story -> {
                            selectScreenInBottomToolbar(Action.EXPLORE)
                            bottomToolbar.visible()
                        }

                        R.id.navigation_messages -> {
                            selectScreenInBottomToolbar(Action.MESSAGES)
                            bottomToolbar.visible()
                        }

                        R.id.navigation_message -> {
                            selectScreenInBottomToolbar(Action.MESSAGES)
                            bottomToolbar.visible()
                        }

                        R.id.navigation_create_modify_price_alert -> bottomToolbar.gone()
                        R.id.navigation_account -> {
                            selectScreenInBottomToolbar(Action.ACCOUNT)
                            bottomToolbar.visible()
                        }

                        R.id.navigation_switch_account -> {
                            selectScreenInBottomToolbar(Action.ACCOUNT)
                            bottomToolbar.gone()
                        }

                        R.id.navigation_landing -> bottomToolbar.gone()
                        R.id.navigation_login -> bottomToolbar.gone()
                        R.id.navigation_create_account -> bottomToolbar.gone()
                        R.id.navigation_forgot_password -> bottomToolbar.gone()
                        R.id.navigation_settings -> {
                            selectScreenInBottomToolbar(Action.ACCOUNT)
                            bottomToolbar.gone()
                        }

                        R.id.navigation_chat_with_us -> {
                            selectScreenInBottomToolbar(Action.ACCOUNT)
                            bottomToolbar.gone()
                        }

                        R.id.navigation_call_us -> {
                            selectScreenInBottomToolbar(Action.ACCOUNT)
                            bottomToolbar.gone()
                        }

                        R.id.navigation_about_us -> {
                            selectScreenInBottomToolbar(Action.ACCOUNT)
                            bottomToolbar.gone()
                        }

                        R.id.navigation_settings_notifications -> {
                            selectScreenInBottomToolbar(Action.ACCOUNT)
                            bottomToolbar.gone()
                        }

                        R.id.navigation_settings_appearance -> {
                            selectScreenInBottomToolbar(Action.ACCOUNT)
                            bottomToolbar.gone()
                        }

                        R.id.navigation_settings_order_data_input -> {
                            selectScreenInBottomToolbar(Action.ACCOUNT)
                            bottomToolbar.gone()
                        }

                        R.id.navigation_markets -> {
                            selectScreenInBottomToolbar(Action.MARKETS)
                            bottomToolbar.visible()
                        }

                        else -> {
                            bottomToolbar.visible()
                        }
                    }
                }
            }
        }
    }

    fun selectScreenInBottomToolbar(action: Action) {
        bottomToolbar?.markItemAsSelected(action)
    }

    /**
     * Real- and demo-account opening use the account-application web view, and every other URL
     * type uses the generic one. Both are forced on screen rather than queued behind other
     * dialogs.
     */
    fun openWebView(
        webViewUrlType: WebViewUrlType,
        shouldDismissOnLogout: Boolean = false
    ) {
        if (webViewUrlType == WebViewUrlType.OPEN_REAL_ACCOUNT || webViewUrlType == WebViewUrlType.OPEN_DEMO_ACCOUNT) {
            dialogNavigationManager.forceShow(
                OaWebViewDialogFragment.Builder()
                    .setWebViewUrlType(webViewUrlType)
                    .setShouldDismissOnLogout(shouldDismissOnLogout)
                    .build()
            )
        } else {
            dialogNavigationManager.forceShow(
                WebViewDialogFragment.Builder().setWebViewUrlType(webViewUrlType)
                    .setShouldDismissOnLogout(shouldDismissOnLogout).build()
            )
        }
    }

    /**
     * Tablets get a centred dialog and other devices a bottom sheet, both with request code 22. A
     * confirm therefore starts the switch-to-real flow, while the practise-with-virtual-money
     * cancel leaves the account as it is.
     */
    fun showContinueVerificationBottomSheetDialog(
        shouldStartVerification: Boolean = true
    ) {
        dialogNavigationManager.addAndShowNext(
            if (ResourcesProvider.isTablet()) VerificationDialogFragment.Builder()
                .setRequestCode(22)
                .setTitleText(ResourcesProvider.getString(R.string.text_open_live_account))
                .setConfirmButtonText(ResourcesProvider.getString(R.string.text_switch_to_real_account))
                .setConfirmButtonType(ColorButton.Color.BLUE)
                .setBinaryText(ResourcesProvider.getString(R.string.text_OR))
                .setCancelButtonText(ResourcesProvider.getString(R.string.text_practise_with_virtual_money))
                .setCancelButtonType(ColorButton.Color.TRANSPARENT_OUTLINED)
                .setCancelable(true)
                .build() else VerificationBottomSheetDialogFragment.Builder()
                .setRequestCode(22)
                .setTitleText(ResourcesProvider.getString(R.string.text_open_live_account))
                .setConfirmButtonText(ResourcesProvider.getString(R.string.text_switch_to_real_account))
                .setConfirmButtonType(ColorButton.Color.BLUE)
                .setBinaryText(ResourcesProvider.getString(R.string.text_OR))
                .setCancelButtonText(ResourcesProvider.getString(R.string.text_practise_with_virtual_money))
                .setCancelButtonType(ColorButton.Color.TRANSPARENT_OUTLINED)
                .setCancelable(true)
                .build(), true
        )
    }

    /**
     * Disposes each subscription that setupListeners created. The fields keep the disposed
     * references until the next setupListeners call replaces them.
     */
    override fun clearListeners() {
        super.clearListeners()
        if (baseConfirmationDialogSubscription != null) {
            baseConfirmationDialogSubscription!!.dispose()
        }
        if (twoFactorAuthenticationDialogActionSubscription != null) {
            twoFactorAuthenticationDialogActionSubscription!!.dispose()
        }
        if (verificationDialogActionSubscription != null) {
            verificationDialogActionSubscription!!.dispose()
        }
        if (hideTouchOutsideViewOnCloseAccountInformationDialogSubscription != null) {
            hideTouchOutsideViewOnCloseAccountInformationDialogSubscription!!.dispose()
        }
        if (accountInformationButtonActionDialogSubscription != null) {
            accountInformationButtonActionDialogSubscription!!.dispose()
        }
        if (accountApprovedStartTradingActionsSubscription != null) {
            accountApprovedStartTradingActionsSubscription!!.dispose()
        }
    }

    /**
     * The approved dialog is shown once. The check is switched off before the dialog is queued, so
     * later true emissions do not stack more copies.
     */
    private val oaAccountApprovedLiveDataObserver = Observer<Boolean> {
        if (it && mainActivityViewModel.canCheckForOaNewFirstLiveAccount()) {
            mainActivityViewModel.enableDisableCheckForOaNewFirstLiveAccount(false)
            dialogNavigationManager.addAndShowNext(
                AccountApprovedDialogFragment.Builder()
                    .setShouldDismissOnLogout(true)
                    .build(), true
            )
        }
    }

    /**
     * Every logout state except concurrent session goes through showErrorAndLandingOnCacheLogout.
     * A concurrent session and a successful login need no action here. Two-factor states open the
     * code dialog, with the error flag set for an invalid code. The status bar is refreshed
     * whatever the state.
     */
    private val cachedLoginActionLiveDataObserver = Observer<CachedLoginViewModel.CachedLoginAction> {
        when (it.cachedLoginState) {
            LOGOUT_SHOW_SERVER_ERROR,
            LOGOUT_SHOW_PLEASE_LOGIN_AGAIN,
            LOGOUT_SHOW_ACCOUNT_WRONG_CREDENTIALS,
            LOGOUT_SHOW_ACCOUNT_NOT_VERIFIED,
            LOGOUT_SHOW_ACCOUNT_EXPIRED_DISABLED_DELETED,
            LOGOUT_SHOW_NO_ACTIVE_ACCOUNT,
            LOGOUT_SHOW_ACCOUNT_LOCKED,
            LOGOUT_AUTO_LOGIN_ACCOUNT_NOT_AVAILABLE -> {
                showErrorAndLandingOnCacheLogout(it)
            }

            LOGOUT_CONCURRENT_SESSION -> {
            }

            SHOW_TWO_FACTOR -> {
                showTwoFactorDialog(false)
            }

            SHOW_INVALID_TWO_FACTOR_CODE -> {
                showTwoFactorDialog(true)
            }

            SUCCESSFUL -> {
            }
        }
        setBottomStatusBarStatus()
    }

    /**
     * Every error type except a concurrent session logs out and clears caches. A concurrent
     * session also logs out, but first tells the user the account is used elsewhere.
     */
    private val serverErrorLiveDataObserver = Observer<MainActivityViewModel.ServerErrorAction> {
        when (it.serverErrorType) {
            SERVER_ERROR_ACCOUNT_EXPIRED -> {
                logout(true)
            }

            SERVER_ERROR_USER_PASSWORD_CHECK -> {
                logout(true)
            }

            SERVER_ERROR_CONCURRENT_SESSION -> {
                handleConcurrentAccountSession()
            }

            else -> {
                logout(true)
            }

        }
        setBottomStatusBarStatus()
    }

    /**
     * Server back up: the reconnect dialog is hidden and a relogin is tried. Server down: the
     * reconnect dialog is shown, replacing any earlier one. Both refresh the status bar.
     */
    private val serverStatusLiveDataObserver = Observer<MainActivityViewModel.ServerStatusAction> {
        when (it.serverStatusType) {
            SERVER_UP_AND_RUNNING_TRY_RELOGIN -> {
                handleServerUpAndRunning()
            }

            SERVER_DOWN_SHOW_RECONNECT_DIALOG -> {
                showHideReconnectDialog(true)
            }
        }
        setBottomStatusBarStatus()
    }

    private val messagesCountLiveDataObserver = Observer<MainActivityViewModel.MessagesCount> {
        updateUnreadMessagesCount(it.messagesCount)
    }

    private val marginCallWarningLiveDataObserver = Observer<MainActivityViewModel.MarginCallWarning> {
        showMarginCallWarning(it.isExtremely)
    }

    /**
     * true runs the full set of demo prompts. Any value refreshes the account dot and whether the
     * toolbar offers a switch to the real account.
     */
    private val accountStateLiveDataObserver = Observer<Boolean> {
        if (it) {
            showDemoDialogsIfNeed(false)
        }
        setAccountStatusDot()
        bottomToolbar?.apply {
            showHideSwitchToRealAccountButton(mainActivityViewModel.canShowSwitchToRealAccount())
        }
    }

    private val accountOaStatusAndPendingActionsLiveDataObserver = Observer<AccountViewModel.UpdatedAccountOaStatusAndPendingActions> {
        setAccountStatusDot()
        bottomToolbar?.apply {
            showHideSwitchToRealAccountButton(mainActivityViewModel.canShowSwitchToRealAccount())
        }
    }

    /**
     * Only the three error states raise a notification. The loading screen shown by
     * handleSwitchToRealAccountAction is hidden for every state, success included.
     */
    private val switchLoginActionLiveDataObserver = Observer<SwitchAccountViewModel.SwitchLoginAction> {
        when (it.switchLoginState) {
            SHOW_SERVER_ERROR, SHOW_NO_INTERNET, SHOW_ACCOUNT_DISABLED_OR_DELETED_OR_MISSING -> {
                showSwitchAccountError(it.switchLoginState)
            }

            else -> {
            }
        }
        currentMainActivity?.showHideLoading(false)
    }
}
