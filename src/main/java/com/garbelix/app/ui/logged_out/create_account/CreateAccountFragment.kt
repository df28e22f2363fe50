/*
 * Runs a create-account screen that hosts a web view child fragment, opening a demo or a real
 * account flow depending on a launch argument, and reacts to what its view model publishes. On
 * view creation it inflates the binding, hides the toolbar and adds the child fragment under a
 * fixed tag, then starts observing login results and web view events. Navigation events remove the
 * child and move to login, forgot password or landing. Result events instead swap the child's web
 * view, toolbar and loader for a success or rejected panel. The success panel's continue button
 * starts a login whose result comes back through the login observer.
 */
package com.garbelix.app.ui.logged_out.create_account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels

import com.garbelix.app.R
import com.garbelix.app.databinding.FragmentCreateAccountBinding
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.extensions.ViewExtensions.visibleGone
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.logged_in.dialogs.web_view.OaWebViewDialogFragment
import com.garbelix.app.ui.logged_out.create_account.CreateAccountViewModel.OaWebViewEventAction
import com.garbelix.app.ui.logged_out.create_account.CreateAccountViewModel.OaWebViewEventAction.OaWebViewEventActionType
import com.garbelix.app.ui.logged_out.login.LoginViewModel.LoginAction.LoginState
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.Urls

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CreateAccountFragment : Hilt_CreateAccountFragment(), BaseFragment.HandleOnBackPressedListener {

    //region Variables
    lateinit var binding: FragmentCreateAccountBinding
    /**
     * Set only in onAttach, before onCreateView reads it to choose the URL type; a missing bundle
     * or key leaves it false, which opens the real account flow.
     */
    private var createDemoAccount = false //default

    private val createAccountViewModel by viewModels<CreateAccountViewModel>()
    //endregion

    //region Override fun
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Reading arguments here ensures createDemoAccount is final before setupUI builds the
        // child fragment during onCreateView.
        setupArguments()
    }

    private fun setupArguments() {
        arguments?.let {
            createDemoAccount = it.getBoolean("create_demo_account", false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentCreateAccountBinding.inflate(inflater, container, false)
        setupUI()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUIListeners()
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so server info is requested again each time the fragment
        // comes back to the foreground.
        getServerInfo()
    }

    override fun onResume() {
        super.onResume()
        // On tablets the left pane is called with true on resume, while
        // revertFullScreenIfNecessary calls it with false when this screen navigates away.
        if (ResourcesProvider.isTablet()) {
            getCurrentMainActivity()?.collapseExpandTabletLeftScreen(true)
        }
    }
    //endregion

    //region Fun
    private fun removeOaWebViewDialogFragment() {
        val oaWebViewDialogFragment =
            childFragmentManager.findFragmentByTag("OaWebViewDialogFragment")
        if (oaWebViewDialogFragment != null) {
            childFragmentManager.beginTransaction()
                .remove(oaWebViewDialogFragment).apply {
                    // commitNow is tried first so the child is gone before the navigation that
                    // follows; if it throws, for example after state has been saved, the same
                    // transaction is committed allowing state loss.
                    try {
                        this.commitNow()
                    } catch (ignored: Exception) {
                        this.commitNowAllowingStateLoss()
                    }
                }
        }
    }

    private fun setupUIListeners() {
        // Each emission is a list, and every action in it is handled in order, so a SUCCESSFUL
        // followed by any other state would remove restrictions and then still navigate to login.
        createAccountViewModel.loginActionLiveData.observe(viewLifecycleOwner) { loginActions ->
            loginActions.forEach { loginAction ->
                when (loginAction.loginState) {
                    LoginState.SUCCESSFUL -> {
                        removeLoggedOutRestrictions()
                    }
                    else -> {
                        showLogin()
                    }
                }
            }
        }

        // SHOW_LOGIN, SHOW_FORGOT_PASSWORD and CLOSE_CREATE_ACCOUNT remove the child before
        // navigating; SUCCESS, REJECTED and CLOSE_OA keep it and only toggle views inside its
        // layout.
        createAccountViewModel.oaWebViewEventActionLiveData.observe(viewLifecycleOwner) { oaWebViewEventAction ->
            when (oaWebViewEventAction.oaWebViewEventActionType) {
                OaWebViewEventActionType.SHOW_LOGIN -> {
                    removeOaWebViewDialogFragment()
                    showLogin()
                }
                OaWebViewEventActionType.SHOW_FORGOT_PASSWORD -> {
                    removeOaWebViewDialogFragment()
                    showForgotPassword()
                }
                OaWebViewEventActionType.CLOSE_CREATE_ACCOUNT -> {
                    removeOaWebViewDialogFragment()
                    showLanding()
                }
                OaWebViewEventActionType.SUCCESS -> {
                    showHideWebView(false)
                    showHideCurrentTopToolbar(false)
                    showHideLoader(false)
                    showHideSuccessView(true, oaWebViewEventAction)
                }
                OaWebViewEventActionType.REJECTED -> {
                    showHideWebView(false)
                    showHideCurrentTopToolbar(false)
                    showHideLoader(false)
                    showHideRejectedView(true)
                }
                // Unlike SUCCESS and REJECTED, this leaves only the loader visible and shows no
                // result panel.
                OaWebViewEventActionType.CLOSE_OA -> {
                    showHideLoader(true)
                    showHideCurrentTopToolbar(false)
                    showHideWebView(false)
                }
            }
        }
    }

    private fun showHideWebView(show: Boolean) {
        // Lookups search the child's layout inside the container; if a view is not found, nothing
        // changes.
        binding.oaFragmentContainer.findViewById<View>(R.id.content_WebView)?.let { webView ->
            webView.visibleGone(show)
        }
    }

    private fun showHideCurrentTopToolbar(show: Boolean) {
        binding.oaFragmentContainer.findViewById<View>(R.id.top_toolbar)?.let { topToolbar ->
            topToolbar.visibleGone(show)
        }
    }

    private fun showHideLoader(show: Boolean) {
        binding.oaFragmentContainer.findViewById<View>(R.id.loader_ProgressBar)?.let { loader ->
            loader.visibleGone(show)
        }
    }

    /**
     * The event defaults to null, which is enough when hiding because the login key is only read
     * by the continue button.
     */
    private fun showHideSuccessView(show: Boolean, oaWebViewEventAction: OaWebViewEventAction? = null) {
        binding.oaFragmentContainer.apply {
            findViewById<View>(R.id.oaSuccessContainer_ConstraintLayout)?.let { successContainer ->
                if (show) {
                    successContainer.visible()
                    // A new listener is set each time the panel is shown, replacing the earlier
                    // one, so it always captures the latest event.
                    findViewById<View>(R.id.oaSuccessButtonContinue_ColorButton)?.let { continueButton ->
                        continueButton.setOnClickListener {
                            // Taps while already logged in do nothing.
                            if (!createAccountViewModel.isLoggedIn()) {
                                showHideLoader(true)
                                showHideSuccessView(false)
                                // If the event carries no login key, the loader stays shown and
                                // the panel hidden, with no login started.
                                oaWebViewEventAction?.event?.loginKey?.let { loginKey ->
                                    createAccountViewModel.loginWithPAHash(loginKey)
                                }
                            }
                        }
                    }
                } else {
                    successContainer.gone()
                }
            }
        }
    }

    private fun showHideRejectedView(show: Boolean) {
        binding.oaFragmentContainer.apply {
            findViewById<View>(R.id.oaRejectedContainer_ConstraintLayout)?.let { rejectedContainer ->
                if (show) {
                    rejectedContainer.visible()
                    findViewById<View>(R.id.oaRejectedButtonLogout_ColorButton)?.let { logoutButton ->
                        logoutButton.setOnClickListener {
                            showLanding()
                        }
                    }
                } else {
                    rejectedContainer.gone()
                }
            }
        }
    }

    /**
     * Deep link and notification handling runs before home is shown; the child is removed
     * afterwards, and on tablets the layout is restored without the right empty background.
     */
    private fun removeLoggedOutRestrictions() {
        handleDeepLinkAndNotificationScreen()
        getCurrentMainActivity()?.showHomeAfterInit()
        removeOaWebViewDialogFragment()
        revertFullScreenIfNecessary(false)
    }

    private fun showLogin() {
        revertFullScreenIfNecessary(true)
        // Phones navigate with the main controller, tablets with the tablet controller.
        navigationManager.showLogin(navController = if (ResourcesProvider.isPhone()) getNavigationController() else getTabletNavigationController()
        )
    }

    private fun showLanding() {
        revertFullScreenIfNecessary(true)
        navigationManager.showLanding(navController = if (ResourcesProvider.isPhone()) getNavigationController() else getTabletNavigationController()
        )
    }

    private fun showForgotPassword() {
        // Landing is shown first, then the forgot-password web view is opened from there.
        showLanding()
        openWebView(Urls.WebViewUrlType.FORGOT_PASSWORD)
    }

    private fun setupUI() {
        // The toolbar is hidden so only the child fragment's own toolbar is visible.
        topToolbar?.let { topToolbar ->
            topToolbar.visibleGone(false)
        }
        addOaWebViewDialogFragment()
    }

    private fun addOaWebViewDialogFragment() {
        // The tag check stops a second child from being added when the view is recreated while the
        // child fragment manager still holds the first one.
        if (childFragmentManager.findFragmentByTag("OaWebViewDialogFragment") == null) {
            val oaWebViewDialogFragment =
                OaWebViewDialogFragment.Builder()
                    .setWebViewUrlType(if (createDemoAccount) Urls.WebViewUrlType.OPEN_DEMO_ACCOUNT else Urls.WebViewUrlType.OPEN_REAL_ACCOUNT)
                    .setShouldDismissOnLogout(false).setIsUsedAsNavigationFragment(true).build()
            // replace clears anything already in the container before adding the child.
            childFragmentManager.beginTransaction().replace(
                binding.oaFragmentContainer.id, oaWebViewDialogFragment, "OaWebViewDialogFragment"
            ).commit()
        }
    }

    /**
     * Only tablets are affected; on phones this does nothing. Login and landing pass true, while a
     * successful login passes false.
     */
    private fun revertFullScreenIfNecessary(showRightEmptyBackground: Boolean) {
        if (ResourcesProvider.isTablet()) {
            getCurrentMainActivity()?.collapseExpandTabletLeftScreen(false)
            if (showRightEmptyBackground) {
                navigationManager.showTabletRightEmptyBackground(getTabletNavigationController(false))
            }
        }
    }
    //endregion

    //region API Calls
    private fun getServerInfo() {
        // The result is handled inside the view model; this fragment observes no server info data.
        createAccountViewModel.getServerInfo()
    }
    //endregion

    //region Base Fragment Implementation Fun
    /**
     * This fun will consume the back press so it wont be handled by the base activity
     **/
    override fun handleOnBackPressed(): Boolean {
        // Returning true marks every back press as handled, so the user cannot leave this screen
        // with the back key.
        return true
    }
    //endregion
}
