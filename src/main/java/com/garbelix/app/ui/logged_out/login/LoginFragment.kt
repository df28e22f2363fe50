/*
 * Runs the login screen: it sends typed credentials to LoginViewModel and renders the list of
 * LoginAction values it emits, switching between the login form and a two-factor form. The
 * visibility of the two-factor container is the only record of which form is active, and back
 * handling, the toolbar and error placement all read it. Biometric sign-in is built on demand with
 * BiometricPrompt. An expired-account confirmation dialog is opened with request code 10, and its
 * answer comes back through GlobalRxBus. The binding is created in onCreateView, so every helper
 * here assumes the view exists.
 */
package com.garbelix.app.ui.logged_out.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.databinding.FragmentLoginBinding
import com.garbelix.app.io.events.BaseConfirmationDialogActionEvent
import com.garbelix.app.io.extensions.StringExtensions
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.ViewExtensions
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.isVisible
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.extensions.ViewExtensions.visibleGone
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.managers.BiometricAuthenticationManager
import com.garbelix.app.ui.base.BaseConfirmationDialogFragment
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.logged_out.login.LoginViewModel.LoginAction.LoginState
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.utils.Keyboard
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.Urls
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.Executor
import javax.inject.Inject

/**
 * Implements HandleOnBackPressedListener, so back presses are passed to handleOnBackPressed, where
 * a true result means the press was consumed here.
 */
@AndroidEntryPoint
class LoginFragment : Hilt_LoginFragment(), BaseFragment.HandleOnBackPressedListener {

    /**
     * Only isAvailable is called on it, to decide whether a biometric prompt is built.
     */
    @Inject
    lateinit var biometricAuthenticationManager: BiometricAuthenticationManager

    /**
     * Assigned in onCreateView; any method touching it before that point throws because the
     * property is lateinit.
     */
    private lateinit var binding: FragmentLoginBinding

    private val loginViewModel: LoginViewModel by viewModels()
    /**
     * Each emission is a list handled in order, so one update can apply several states. Most
     * branches end in a helper that sets both buttons back to DONE, which stops the loading state
     * set on click.
     */
    private val loginActionLiveDataObserver = Observer<List<LoginViewModel.LoginAction>> {
        it.forEach { loginAction ->
            when (loginAction.loginState) {
                // Leaves the screen and hands over to home and any pending deep link or
                // notification.
                LoginState.SUCCESSFUL -> {
                    removeLoggedOutRestrictions()
                }
                LoginState.SHOW_INVALID_FIELD_EMAIL -> {
                    showHideFieldError(loginAction.loginState)
                }
                LoginState.SHOW_INVALID_FIELD_PASSWORD -> {
                    showHideFieldError(loginAction.loginState)
                }
                LoginState.SHOW_SERVER_ERROR -> {
                    showError(loginAction.loginState, loginAction.message)
                }
                LoginState.SHOW_NO_INTERNET -> {
                    showError(loginAction.loginState)
                }
                // Shows the banner and also passes the state to showHideFieldError, which resets
                // both buttons for it.
                LoginState.SHOW_ACCOUNT_WRONG_CREDENTIALS -> {
                    showError(loginAction.loginState)
                    showHideFieldError(loginAction.loginState)
                }
                LoginState.SHOW_ACCOUNT_NOT_VERIFIED -> {
                    showError(loginAction.loginState)
                }
                LoginState.SHOW_ACCOUNT_EXPIRED_DISABLED_DELETED -> {
                    showError(loginAction.loginState)
                }
                // The action carries the credentials so the fields can be refilled before the
                // dialog asks about a new account.
                LoginState.SHOW_NO_ACTIVE_ACCOUNT -> {
                    requestCreateNewAccountWhenOldOnesAreExpired(
                        loginAction.email,
                        loginAction.password
                    )
                }
                LoginState.SHOW_ACCOUNT_LOCKED -> {
                    showError(loginAction.loginState)
                }
                // The view model asks for biometrics with stored credentials, which are handed to
                // the prompt callback.
                LoginState.SHOW_BIOMETRIC_AUTHENTICATION_DIALOG -> {
                    showBiometricAuthenticationDialog(
                        loginAction.email,
                        loginAction.password,
                        loginAction.preferredAccountId,
                    )
                }
                // The fields are refilled because verifyTwoFactor later reads email and password
                // back from the edit texts, not from the action.
                LoginState.SHOW_TWO_FACTOR -> {
                    setEmailAndPassword(loginAction.email, loginAction.password)
                    showHideTwoFactor(true)
                }
                // The field error is set before the form is shown again; showHideTwoFactor only
                // resets buttons and visibility, so the error stays on the code field.
                LoginState.SHOW_INVALID_TWO_FACTOR_CODE -> {
                    setEmailAndPassword(loginAction.email, loginAction.password)
                    showHideFieldError(loginAction.loginState)
                    showHideTwoFactor(true)
                }
                else -> {
                    // do nothing
                }
            }
        }
    }

    /**
     * Holds the bus subscription for dialog answers; it is replaced by setupListeners and disposed
     * by clearListeners.
     */
    private var baseConfirmationDialogSubscription: Disposable? = null

    /**
     * These three stay null until setupBiometricAuthentication runs with biometrics available.
     */
    private var executor: Executor? = null
    private var biometricPrompt: BiometricPrompt? = null
    private var promptInfo: BiometricPrompt.PromptInfo? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // setupListeners runs here and again in onStart; each call disposes the previous
        // subscription first, so only one bus subscription is live.
        binding = FragmentLoginBinding.inflate(inflater, container, false)
        setupListeners()
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // The toolbar is set before showTwoFactor, which rebuilds it again when arguments open the
        // two-factor form so the title is added.
        setupTopToolbar()
        setupUIListeners()
        setupListeners()
        showTwoFactor()
        getServerInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Disposing an RxJava Disposable that is already disposed does nothing, so calling this
        // from both teardown callbacks is harmless.
        clearListeners()
    }

    override fun onDestroy() {
        super.onDestroy()

        clearListeners()
    }

    /**
     * With the two-factor form visible, back returns to the login form unless a verification is
     * running, and the press is consumed either way. A running login also consumes it. Only
     * otherwise does false let the default back handling run.
     */
    override fun handleOnBackPressed(): Boolean {
        if (isTwoFactorShown()) {
            if (!binding.twoFactorVerificationVerifyColorButton.isInLoadingState()) {
                showHideTwoFactor(false)
                Keyboard.hideKeyboard(binding.root)
                // The toolbar is rebuilt after hiding the form so the two-step title disappears.
                setupTopToolbar()
            }
            return true
        } else if (binding.loginColorButton.isInLoadingState()) {
            return true
        }

        return false
    }

    private fun getServerInfo() {
        loginViewModel.getServerInfo()
    }

    private fun setupListeners() {
        clearListeners()

        // Results are moved to the main thread because the handler touches views.
        baseConfirmationDialogSubscription =
            GlobalRxBus.listen(BaseConfirmationDialogActionEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .subscribe(::handleBaseConfirmationDialogAction)
    }

    private fun clearListeners() {
        baseConfirmationDialogSubscription?.dispose()
    }

    private fun setupUIListeners() {
        // Done action on the password keyboard, with no full-screen extract editor in landscape.
        binding.passwordTypedEditText.editText.imeOptions =
            EditorInfo.IME_ACTION_DONE or EditorInfo.IME_FLAG_NO_EXTRACT_UI

        // Phones navigate with the main controller. Tablets open the screen in the tablet
        // controller fetched with false, then show an empty background in the one fetched with
        // true.
        binding.signUpColorButton.setOnClickListener {
            navigationManager.showCreateAccount(
                if (ResourcesProvider.isPhone()) {
                    getNavigationController()
                } else {
                    getTabletNavigationController(false)
                },
                false,
            )

            if (ResourcesProvider.isTablet()) {
                navigationManager.showTabletLeftEmptyBackground(getTabletNavigationController(true))
            }
        }

        binding.forgotPasswordTextView.setOnClickListener {
            navigationManager.showForgotPassword(
                if (ResourcesProvider.isPhone()) {
                    getNavigationController()
                } else {
                    getTabletNavigationController()
                },
            )
        }

        // The deep-link flag is cleared because this is a manual login. Calling
        // showHideErrorMessage with no message clears old banners before the request. The button
        // stays loading until an observed state resets it.
        binding.loginColorButton.setOnClickListener {
            loginViewModel.setDeepLinkLogin(false)
            binding.loginColorButton.changeState(ColorButton.State.LOADING)
            showHideErrorMessage()
            tryLogin()
            Keyboard.hideKeyboard(binding.root)
        }

        // The code must be exactly 6 characters: "12345" puts the button back to DONE and shows
        // the field error without a request, while "123456" sends email, password and code to the
        // view model.
        binding.twoFactorVerificationVerifyColorButton.setOnClickListener {
            if (binding.twoFactorVerificationCodeTypedEditText.getText().isNotEmpty() &&
                binding.twoFactorVerificationCodeTypedEditText.getText().length == 6
            ) {
                binding.twoFactorVerificationVerifyColorButton.changeState(ColorButton.State.LOADING)
                loginViewModel.verifyTwoFactor(
                    email = binding.emailTypedEditText.getText(),
                    password = binding.passwordTypedEditText.getText(),
                    verificationCode = binding.twoFactorVerificationCodeTypedEditText.getText(),
                )
            } else {
                binding.twoFactorVerificationVerifyColorButton.changeState(ColorButton.State.DONE)
                binding.twoFactorVerificationCodeTypedEditText.showHideError(
                    showError = true,
                    showMessageContainer = true,
                    message = ResourcesProvider.getString(R.string.text_wrong_two_factor_code),
                )
            }
            Keyboard.hideKeyboard(binding.root)
        }

        binding.twoFactorVerificationCodeDoesNotWorkColorButton.setOnClickListener {
            openWebView(Urls.WebViewUrlType.VERIFICATION_CODE_DOES_NOT_WORK)
        }

        // onStart calls this again each time with the same observer instance and owner, which
        // LiveData accepts without adding a second registration.
        loginViewModel.getLoginActionLiveData().observe(
            viewLifecycleOwner,
            loginActionLiveDataObserver,
        )
    }

    /**
     * Phones get one toolbar with a back action, plus a title only in two-factor mode. Tablets get
     * a back action on the left toolbar, while the right toolbar is reset and hidden.
     */
    private fun setupTopToolbar() {
        if (ResourcesProvider.isPhone()) {
            // When no toolbar is available, nothing is configured.
            topToolbar?.apply {
                this.reset()
                val backAction = TopToolbar.LeftAction(
                    TopToolbar.LeftAction.LeftActionPosition.FIRST,
                    TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                    ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_back_icon)!!,
                )
                this.addLeftAction(backAction)
                backAction.setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
                    override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                        navigateBackIfYouCan()
                    }
                })
                // Because the title depends on current visibility, this method must run after the
                // forms are swapped, which showHideTwoFactor and handleOnBackPressed both do.
                if (isTwoFactorShown()) {
                    this.addMiddleAction(
                        TopToolbar.MiddleAction(
                            tag = String.EMPTY,
                            text = ResourcesProvider.getString(R.string.text_two_step_verification),
                        ),
                    )
                }
                this.visible()
            }
        } else {
            tabletLeftTopToolbar?.apply {
                this.reset()
                val backAction = TopToolbar.LeftAction(
                    TopToolbar.LeftAction.LeftActionPosition.FIRST,
                    TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                    ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_back_icon)!!,
                )
                this.addLeftAction(backAction)
                backAction.setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
                    override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                        navigateBackIfYouCan()
                    }
                })
                this.visible()
            }
            tabletRightTopToolbar?.apply {
                this.reset()
                this.gone()
            }
        }
    }

    /**
     * Lets the fragment open directly on verification: when the "show_two_factor" argument is
     * true, any non-empty email and password arguments prefill the fields, which verifyTwoFactor
     * reads later.
     */
    private fun showTwoFactor() {
        arguments?.let { bundle ->
            if (bundle.getBoolean("show_two_factor", false)) {
                if (bundle.getString(
                        "email",
                        String.EMPTY,
                    ).isNotNullAndEmpty()
                ) {
                    binding.emailTypedEditText.editText.setText(
                        bundle.getString(
                            "email",
                            String.EMPTY,
                        ),
                    )
                }
                if (bundle.getString(
                        "password",
                        String.EMPTY,
                    ).isNotNullAndEmpty()
                ) {
                    binding.passwordTypedEditText.editText.setText(
                        bundle.getString(
                            "password",
                            String.EMPTY,
                        ),
                    )
                }
                showHideTwoFactor(true)
            }
        }
    }

    /**
     * The view model chooses between prompting for biometrics and logging in with these values;
     * the result arrives through the observer.
     */
    private fun tryLogin() {
        loginViewModel.askForBiometricAuthenticationOrTryToLoginWithProvidedCredentials(
            binding.emailTypedEditText.getText(),
            binding.passwordTypedEditText.getText(),
        )
    }

    /**
     * The two forms are kept mutually exclusive and both buttons are reset. The keyboard is hidden
     * and the toolbar rebuilt only when showing; handleOnBackPressed does those steps itself when
     * hiding.
     */
    private fun showHideTwoFactor(show: Boolean = false) {
        binding.loginColorButton.changeState(ColorButton.State.DONE)
        binding.twoFactorVerificationVerifyColorButton.changeState(ColorButton.State.DONE)
        binding.loginContainerConstraintLayout.visibleGone(!show)
        binding.twoFactorVerificationContainerConstraintLayout.visibleGone(show)
        if (show) {
            Keyboard.hideKeyboard(binding.root)
            setupTopToolbar()
        }
    }

    /**
     * The container's visibility is the single source for which form is active.
     */
    private fun isTwoFactorShown(): Boolean {
        return binding.twoFactorVerificationContainerConstraintLayout.isVisible
    }

    /**
     * Only email, password and code states produce a field error; other states just reset both
     * buttons.
     */
    private fun showHideFieldError(loginState: LoginViewModel.LoginAction.LoginState) {
        binding.loginColorButton.changeState(ColorButton.State.DONE)
        binding.twoFactorVerificationVerifyColorButton.changeState(ColorButton.State.DONE)
        when (loginState) {
            LoginState.SHOW_INVALID_FIELD_EMAIL -> {
                binding.emailTypedEditText.showHideError(
                    showError = true,
                    showMessageContainer = true,
                    message = ResourcesProvider.getString(R.string.text_invalid_email),
                )
            }
            LoginState.SHOW_INVALID_FIELD_PASSWORD -> {
                binding.passwordTypedEditText.showHideError(
                    showError = true,
                    showMessageContainer = true,
                    message = ResourcesProvider.getString(R.string.text_invalid_password),
                )
            }
            LoginState.SHOW_INVALID_TWO_FACTOR_CODE -> {
                binding.twoFactorVerificationCodeTypedEditText.showHideError(
                    showError = true,
                    showMessageContainer = true,
                    message = ResourcesProvider.getString(R.string.text_wrong_two_factor_code),
                )
            }
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Maps a state to banner text. A server error uses the server message unless it is null or
     * empty: SHOW_SERVER_ERROR with "" shows text_unknown. States with no case leave the text
     * null, so showHideErrorMessage clears both banners.
     */
    private fun showError(
        loginState: LoginViewModel.LoginAction.LoginState,
        serverMessage: String? = null
    ) {
        binding.loginColorButton.changeState(ColorButton.State.DONE)
        binding.twoFactorVerificationVerifyColorButton.changeState(ColorButton.State.DONE)
        var errorMessage: String? = null
        when (loginState) {
            LoginState.SHOW_SERVER_ERROR -> {
                errorMessage = if (
                    serverMessage.isNullOrEmpty()
                ) {
                    ResourcesProvider.getString(R.string.text_unknown)
                } else {
                    serverMessage
                }
            }
            LoginState.SHOW_NO_INTERNET -> {
                errorMessage = ResourcesProvider.getString(R.string.text_no_connection)
            }
            LoginState.SHOW_ACCOUNT_WRONG_CREDENTIALS -> {
                errorMessage = ResourcesProvider.getString(R.string.text_account_wrong_credentials)
            }
            LoginState.SHOW_ACCOUNT_NOT_VERIFIED -> {
                errorMessage = ResourcesProvider.getString(R.string.text_account_not_verified)
            }
            LoginState.SHOW_ACCOUNT_EXPIRED_DISABLED_DELETED -> {
                errorMessage = ResourcesProvider.getString(R.string.text_account_expired_disabled_or_deleted)
            }
            LoginState.SHOW_ACCOUNT_LOCKED -> {
                errorMessage = ResourcesProvider.getString(R.string.text_account_expired_disabled_or_deleted)
            }
            else -> {
                // do nothing
            }
        }

        showHideErrorMessage(errorMessage)
    }

    /**
     * A non-empty message goes to the banner of whichever form is visible. Null or empty clears
     * and hides both banners, which is how the login click resets them.
     */
    private fun showHideErrorMessage(message: String? = null) {
        if (!message.isNullOrEmpty()) {
            if (isTwoFactorShown()) {
                binding.twoFactorVerificationErrorTextView.setText(message)
                binding.twoFactorVerificationErrorTextView.visible()
            } else {
                binding.errorTextView.setText(message)
                binding.errorTextView.visible()
            }
        } else {
            binding.errorTextView.setText("")
            binding.twoFactorVerificationErrorTextView.setText("")
            binding.errorTextView.gone()
            binding.twoFactorVerificationErrorTextView.gone()
        }
    }

    /**
     * The fields are filled first because the dialog answer handler reads the credentials back
     * from them. If either value is missing, the expired-account banner is shown instead of the
     * dialog.
     */
    private fun requestCreateNewAccountWhenOldOnesAreExpired(
        email: String?,
        password: String?
    ) {
        setEmailAndPassword(email, password)

        if (email.isNullOrEmpty() || password.isNullOrEmpty()) {
            showError(LoginState.SHOW_ACCOUNT_EXPIRED_DISABLED_DELETED)
        } else {
            // Request code 10 must match the case in handleBaseConfirmationDialogAction, or the
            // answer is ignored.
            BaseConfirmationDialogFragment.Builder()
                .setRequestCode(10)
                .setMessageText(ResourcesProvider.getString(R.string.text_account_expired_create_new_one))
                .setConfirmButtonText(ResourcesProvider.getString(R.string.text_trade))
                .setConfirmButtonType(ColorButton.Color.BLUE)
                .setCancelButtonText(ResourcesProvider.getString(R.string.text_cancel))
                .setCancelButtonType(ColorButton.Color.TRANSPARENT_OUTLINED)
                .build()
                .run {
                    this@LoginFragment.dialogNavigationManager.forceShow(this)
                }
        }
    }

    private fun setEmailAndPassword(email: String?, password: String?) {
        if (email.isNullOrEmpty() || password.isNullOrEmpty()) {
            if (email.isNotNullAndEmpty()) {
                binding.emailTypedEditText.editText.setText(email)
                binding.passwordTypedEditText.editText.setText("")
            }
        } else {
            binding.emailTypedEditText.editText.setText(email)
            binding.passwordTypedEditText.editText.setText(password)
        }
    }

    /**
     * Resets both buttons before leaving, then opens home if a main activity exists and handles
     * pending deep links or notifications.
     */
    private fun removeLoggedOutRestrictions() {
        binding.loginColorButton.changeState(ColorButton.State.DONE)
        binding.twoFactorVerificationVerifyColorButton.changeState(ColorButton.State.DONE)
        getCurrentMainActivity()?.showHomeAfterInit()
        handleDeepLinkAndNotificationScreen()
    }

    /**
     * Both values are required. Otherwise a server error is shown with no message, which displays
     * text_unknown. The password is cleared from the field and kept only in the callback.
     */
    private fun showBiometricAuthenticationDialog(
        email: String?,
        password: String?,
        preferredAccountId: Int = 0,
    ) {
        if (!email.isNotNullAndEmpty() ||
            !password.isNotNullAndEmpty()
        ) {
            showError(LoginState.SHOW_SERVER_ERROR)
        } else {
            // An empty password takes the email-only path, so the email is shown and the password
            // field is emptied.
            setEmailAndPassword(email, "")
            setupBiometricAuthentication(email!!, password!!, preferredAccountId)
            biometricPrompt!!.authenticate(promptInfo!!)
        }
    }

    /**
     * A new prompt and callback are built on each call, capturing these credentials. The main
     * executor makes callbacks run on the main thread, where they update views.
     */
    private fun setupBiometricAuthentication(
        email: String,
        password: String,
        preferredAccountId: Int,
    ) {
        if (biometricAuthenticationManager.isAvailable()) {
            executor = ContextCompat.getMainExecutor(ActivTraderApplication.instance)
            biometricPrompt = BiometricPrompt(
                this,
                executor!!,
                object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationError(
                        errorCode: Int,
                        errString: CharSequence,
                    ) {
                        super.onAuthenticationError(errorCode, errString)
                        // The login button leaves its loading state on every error, including
                        // cancel and the negative button.
                        binding.loginColorButton.changeState(ColorButton.State.DONE)
                        when (errorCode) {
                            // ERROR_TIMEOUT sends the whole task to the background. ERROR_LOCKOUT
                            // shows a message, and other errors leave the fields as they are.
                            BiometricPrompt.ERROR_TIMEOUT -> {
                                getCurrentBaseActivity()?.moveTaskToBack(true)
                            }
                            BiometricPrompt.ERROR_LOCKOUT -> {
                                showHideErrorMessage(
                                    ResourcesProvider.getString(R.string.text_biometric_authentication_too_many_attempts_please_try_again_later),
                                )
                            }
                            else -> {
                                // do nothing
                            }
                        }
                    }

                    // The captured credentials go to the view model, and the application flag is
                    // set so the skip rule applies while logged in.
                    override fun onAuthenticationSucceeded(
                        result: BiometricPrompt.AuthenticationResult
                    ) {
                        super.onAuthenticationSucceeded(result)
                        loginViewModel.loginAfterSuccessfulBiometricLogin(
                            email,
                            password,
                            preferredAccountId,
                        )
                        ActivTraderApplication.instance.skipBiometricAuthenticationWhenLoggedInWithItOrPassword = true
                    }

                    // Called for a non-matching attempt while the prompt stays open; a message is
                    // shown and the prompt keeps going.
                    override fun onAuthenticationFailed() {
                        super.onAuthenticationFailed()
                        showHideErrorMessage(ResourcesProvider.getString(R.string.text_authentication_failed))
                    }
                },
            )
            // The negative button returns to password entry with the email already filled. No
            // confirmation tap is needed after a passive biometric match.
            promptInfo = BiometricPrompt.PromptInfo.Builder()
                .setTitle(ResourcesProvider.getString(R.string.text_biometric_authentication))
                .setSubtitle(ResourcesProvider.getString(R.string.text_sign_in_using_your_biometrics))
                .setNegativeButtonText(ResourcesProvider.getString(R.string.text_use_password))
                .setConfirmationRequired(false)
                .build()
        }
    }

    // --- RxBus functions ---
    private fun handleBaseConfirmationDialogAction(
        event: BaseConfirmationDialogActionEvent
    ) {
        // Only code 10 is handled. Confirming with both fields non-empty asks the view model to
        // create an account; cancelling or an empty field resets the login button.
        when (event.requestCode) {
            10 -> {
                if (event.isConfirm &&
                    binding.emailTypedEditText.getText().isNotNullAndEmpty() &&
                    binding.passwordTypedEditText.getText().isNotNullAndEmpty()
                ) {
                    loginViewModel.createAccountIfNoActiveOne(
                        binding.emailTypedEditText.getText(),
                        binding.passwordTypedEditText.getText(),
                    )
                } else {
                    binding.loginColorButton.changeState(ColorButton.State.DONE)
                }
            }
            else -> {
                // do nothing
            }
        }
    }
    // --- RxBus functions ---
}
