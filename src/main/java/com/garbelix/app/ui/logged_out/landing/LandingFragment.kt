/*
 * Builds the entry screen shown before login and wires its buttons to account creation, demo
 * creation or login, depending on whether any account exists and whether the settings put the user
 * in the demo testing group. Each onStart resets the toolbars, lays out the buttons, hooks the
 * login LiveData observer once, and asks the login view model for server info. Login results come
 * back through that observer: success unlocks the home screen, while server or connectivity
 * failures re-enable the links and show a stacked error notification. Phones navigate with one
 * controller, while tablets also fill the left pane with an empty background.
 */
package com.garbelix.app.ui.logged_out.landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.garbelix.app.R
import com.garbelix.app.databinding.FragmentLandingBinding
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.managers.ApplicationSettingsManager
import com.garbelix.app.ui.logged_out.login.LoginViewModel
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.utils.ResourcesProvider
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class LandingFragment : Hilt_LandingFragment() {

    /**
     * Shared with the login flow through the view model; its loginActionLiveData carries the
     * results that setupUIListeners reacts to.
     */
    private val loginViewModel by viewModels<LoginViewModel>()
    private lateinit var binding: FragmentLandingBinding

    @Inject
    lateinit var applicationSettingsManager: ApplicationSettingsManager

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLandingBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Runs on every start, so the listeners and button states are rebuilt each time the fragment
     * returns to the foreground.
     */
    override fun onStart() {
        super.onStart()

        setupUIListeners()
        setupData()
        getServerInfo()
    }

    private fun getServerInfo() {
        loginViewModel.getServerInfo()
    }

    /**
     * Only one flag is passed, so just one of the two branches in initButtonAndLinkState runs per
     * call.
     */
    private fun setupData() {
        setupTopToolbar()

        if (loginViewModel.haveAnyAccounts()) {
            initButtonAndLinkState(hasLoggedInOnce = true)
        } else {
            initButtonAndLinkState(hasNoAccounts = true)
        }
    }

    private fun setupUIListeners() {
        // Always creates a real account, not a demo; the button is visible only in the no-accounts
        // demo-group layout.
        binding.signUpColorButton.setOnClickListener {
            navigationManager.showCreateAccount(
                navController = if (ResourcesProvider.isPhone()) {
                    getNavigationController()
                } else {
                    getTabletNavigationController(false)
                },
                createDemoAccount = false
            )
            if (ResourcesProvider.isTablet())
                navigationManager.showTabletLeftEmptyBackground(
                    getTabletNavigationController(true)
                )
        }


        // Stops a second observer from being added on later onStart calls, which would otherwise
        // handle each login action twice; the sign-up listener above is still reset first.
        if (loginViewModel.loginActionLiveData.hasObservers()) return
        loginViewModel.loginActionLiveData.observe(viewLifecycleOwner) {
            // The LiveData delivers a batch of actions, handled in order, and states other than
            // the three below are ignored.
            it.forEach { loginAction ->
                when (loginAction.loginState) {
                    LoginViewModel.LoginAction.LoginState.SUCCESSFUL -> {
                        removeLoggedOutRestrictions()
                    }

                    LoginViewModel.LoginAction.LoginState.SHOW_SERVER_ERROR -> {
                        showError(loginAction.loginState, loginAction.message)
                    }

                    LoginViewModel.LoginAction.LoginState.SHOW_NO_INTERNET -> {
                        showError(loginAction.loginState)
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Sets the main button to DONE, then opens home only if a current main activity is found, and
     * then handles any pending deep link or notification screen.
     */
    private fun removeLoggedOutRestrictions() {
        binding.mainActionButtonColorButton.changeState(ColorButton.State.DONE)

        getCurrentMainActivity()?.showHomeAfterInit()
        handleDeepLinkAndNotificationScreen()
    }

    /**
     * Re-enables the secondary buttons disabled by the create-account clicks and sets the main
     * button to DONE before showing the message.
     */
    private fun showError(loginState: LoginViewModel.LoginAction.LoginState, serverMessage: String? = null) {
        changeLinkState(true)
        binding.mainActionButtonColorButton.changeState(ColorButton.State.DONE)

        val message: String? = when (loginState) {
            LoginViewModel.LoginAction.LoginState.SHOW_SERVER_ERROR -> {
                // A server error with a null or empty message falls back to the generic unknown
                // text, so the user always sees something.
                if (serverMessage.isNullOrEmpty()) ResourcesProvider.getString(R.string.text_unknown) else serverMessage
            }
            LoginViewModel.LoginAction.LoginState.SHOW_NO_INTERNET -> {
                ResourcesProvider.getString(R.string.text_no_connection)
            }
            else -> {
                // Any other state yields null, which showHideErrorMessage treats as nothing to
                // show.
                null
            }
        }
        showHideErrorMessage(message = message)
    }

    /**
     * Both flags default to false; if neither is set, no button is changed.
     */
    private fun initButtonAndLinkState(hasNoAccounts: Boolean = false, hasLoggedInOnce: Boolean = false) {
        if (hasNoAccounts) {
            val mainActionButtonColorButton = binding.mainActionButtonColorButton
            // Demo group: the main button starts a demo account and the separate sign-up button is
            // shown; otherwise the main button itself signs up and the sign-up button is hidden.
            if (applicationSettingsManager.isOaDemoTestingGroup()) {
                mainActionButtonColorButton.setText(ResourcesProvider.getString(R.string.text_try_free_demo))
                binding.signUpColorButton.visible()
                mainActionButtonColorButton.setOnClickListener {
                    // Disables the login, demo and sign-up buttons while navigation is under way;
                    // showError turns them back on.
                    changeLinkState(false)
                    navigationManager.showCreateAccount(
                        navController = if (ResourcesProvider.isPhone()) {
                            getNavigationController()
                        } else {
                            getTabletNavigationController(false)
                        },
                        createDemoAccount = true
                    )
                    // On tablets the form opens in the right-hand controller (false) while the
                    // left one (true) gets an empty background.
                    if (ResourcesProvider.isTablet())
                        navigationManager.showTabletLeftEmptyBackground(
                            getTabletNavigationController(true)
                        )
                }
            } else {
                mainActionButtonColorButton.setText(ResourcesProvider.getString(R.string.text_sign_up))
                binding.signUpColorButton.gone()
                mainActionButtonColorButton.setOnClickListener {
                    changeLinkState(false)
                    navigationManager.showCreateAccount(
                        navController = if (ResourcesProvider.isPhone()) {
                            getNavigationController()
                        } else {
                            getTabletNavigationController(false)
                        },
                        createDemoAccount = false
                    )
                    if (ResourcesProvider.isTablet())
                        navigationManager.showTabletLeftEmptyBackground(
                            getTabletNavigationController(true)
                        )
                }
            }

            // Shown with or without the demo group, since in both layouts the main button creates
            // an account.
            binding.loginColorButton.run {
                this.visible()
                setOnClickListener {
                    navigationManager.showLogin(
                        navController = if (ResourcesProvider.isPhone()) {
                            getNavigationController()
                        } else {
                            getTabletNavigationController()
                        }
                    )
                }
            }
        }

        // Returning users get login on the main button; the demo button appears only for the demo
        // testing group.
        if (hasLoggedInOnce) {
            binding.mainActionButtonColorButton.run {
                setText(ResourcesProvider.getString(R.string.text_login))
                setOnClickListener {
                    navigationManager.showLogin(
                        navController = if (ResourcesProvider.isPhone()) {
                            getNavigationController()
                        } else {
                            getTabletNavigationController()
                        }
                    )
                }
            }
            binding.demoColorButton.run {
                if (applicationSettingsManager.isOaDemoTestingGroup()) {
                    this.visible()
                    setOnClickListener {
                        navigationManager.showCreateAccount(
                            navController = if (ResourcesProvider.isPhone()) {
                                getNavigationController()
                            } else {
                                getTabletNavigationController(false)
                            },
                            createDemoAccount = true
                        )
                        if (ResourcesProvider.isTablet())
                            navigationManager.showTabletLeftEmptyBackground(
                                getTabletNavigationController(true)
                            )
                    }
                } else this.gone()
            }
        }
    }

    /**
     * Leaves the main action button untouched; its state is driven through changeState instead.
     */
    private fun changeLinkState(enabled: Boolean) {
        binding.loginColorButton.isEnabled = enabled
        binding.demoColorButton.isEnabled = enabled
        binding.signUpColorButton.isEnabled = enabled
    }

    private fun showHideErrorMessage(message: String? = null) {
        // The null and empty check here is what makes the non-null assertion on message hold.
        if (message.isNotNullAndEmpty()) {
            StackedNotification.create()
                .setContentType(StackedNotification.ContentType.ERROR)
                .setText(message!!)
                .setRepeatType(StackedNotification.RepeatType.ONE)
                .showOnUiThread()
        }
    }

    /**
     * Uses topToolbar when present and otherwise falls back to the tablet left toolbar; each
     * toolbar found is reset and hidden, so the landing screen shows no toolbar.
     */
    private fun setupTopToolbar() {
        var tabletTopToolbar: TopToolbar? = topToolbar
        if (tabletTopToolbar == null) {
            tabletTopToolbar = tabletLeftTopToolbar
        }
        tabletTopToolbar?.run {
            reset()
            this.gone()
        }
        tabletRightTopToolbar?.run {
            reset()
            this.gone()
        }
    }
}
