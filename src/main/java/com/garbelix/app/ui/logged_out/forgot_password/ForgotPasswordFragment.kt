/*
 * Shows a password-recovery screen in one of two modes, chosen by a recovery key read from the
 * fragment arguments. Without a key the user enters an email to request recovery; with a key the
 * user enters and confirms a new password, and the key is sent along with it. Each submit button
 * checks its input through ForgotPasswordViewModel, switches to a loading state and starts the
 * request. Two LiveData observers then reset the button and swap every container for a single
 * success or failure screen. All visibility changes go through hideAll and the showHide helpers,
 * which act on the shared binding.
 */
package com.garbelix.app.ui.logged_out.forgot_password

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels

import com.garbelix.app.R
import com.garbelix.app.databinding.FragmentForgotPasswordBinding
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.extensions.ViewExtensions.visibleGone
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.logged_in.dialogs.chat_with_us.ChatWithUsDialogFragment
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.utils.Keyboard
import com.garbelix.app.utils.ResourcesProvider

import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt injects into this fragment; the view model delegate is lazy and is created on first access
 * in the listeners or in getServerInfo.
 */
@AndroidEntryPoint
class ForgotPasswordFragment : BaseFragment() {

    private val forgotPasswordViewModel by viewModels<ForgotPasswordViewModel>()

    /**
     * An empty value selects the email-request mode. A non-empty value selects the reset mode and
     * is also passed to resetPassword.
     */
    private var passwordRecoveryKey: String = String.EMPTY

    /**
     * Assigned in onCreateView. setupUI, the listeners, the observers and the helpers all read it,
     * so none of them may run before inflation.
     */
    private lateinit var binding: FragmentForgotPasswordBinding

    /**
     * If there are no arguments the field keeps EMPTY; if the key is missing, getString returns
     * the EMPTY default, so the field never ends up null.
     */
    private fun setupArguments() = arguments?.let {
        passwordRecoveryKey =
            it.getString("password_recovery_key", String.EMPTY)
    }

    /**
     * onAttach runs before onCreateView, so the key is already set when setupUI picks which form
     * to show.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        setupArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentForgotPasswordBinding.inflate(inflater, container, false)
        // Must follow the inflate call because it toggles visibility on views of the new binding.
        setupUI()
        return binding.root
    }

    /**
     * Runs on every start. Click listeners are simply replaced, the observers are protected by the
     * hasObservers guard, and server info is requested again each time.
     */
    override fun onStart() {
        super.onStart()
        setupUIListeners()
        setupTopToolbar()
        getServerInfo()
    }

    /**
     * Hides everything, then shows the main container with exactly one form. For example, key
     * "abc" shows the reset form, while an empty key shows the email form.
     */
    private fun setupUI() {
        hideAll()
        if (passwordRecoveryKey.isNotNullAndEmpty()) {
            showHideForgotPasswordScreen(false)
            showHideForgotPasswordMainContainer(true)
            showHideResetPasswordScreen(true)
        } else {
            showHideResetPasswordScreen(false)
            showHideForgotPasswordMainContainer(true)
            showHideForgotPasswordScreen(true)
        }
    }

    fun setupUIListeners() {
        // The binding declares this view nullable, so at least one layout variant lacks it, and
        // the safe call then skips wiring the click.
        binding.chatWithUsTextView?.setOnClickListener {
            dialogNavigationManager.forceShow(
                ChatWithUsDialogFragment.Builder()
                    .setShouldDismissOnLogout(false)
                    .setIsUsedAsNavigationFragment(false)
                    .build() as DialogFragment,
                true
            )
        }

        // Both login buttons pick the phone or tablet navigation controller the same way, based on
        // ResourcesProvider.isPhone().
        binding.backToLoginColorButton.setOnClickListener {
            navigationManager.showLogin(
                if (ResourcesProvider.isPhone()) getNavigationController() else getTabletNavigationController()
            )
        }

        binding.loginColorButton.setOnClickListener {
            navigationManager.showLogin(
                if (ResourcesProvider.isPhone()) getNavigationController() else getTabletNavigationController()
            )
        }

        // An invalid email only shows an error on the field; the loading state and the request
        // happen only for a valid address, and the forgot-password observer later sets the button
        // back to DONE.
        binding.forgotPasswordSubmitRequestColorButton.setOnClickListener {
            if (forgotPasswordViewModel.isEmailValid(binding.emailTypedEditText.getText())) {
                binding.forgotPasswordSubmitRequestColorButton.changeState(ColorButton.State.LOADING)
                forgotPasswordViewModel.forgotPassword(binding.emailTypedEditText.getText())
            } else {
                binding.emailTypedEditText.showHideError(
                    true,
                    true,
                    ResourcesProvider.getString(R.string.text_enter_valid_email_address)
                )
            }
        }

        // Checks run in a fixed order: key present, then passwords equal, then password valid.
        // Weak but mismatching inputs such as "a" and "b" therefore report the mismatch message
        // first. Every error appears on the confirm field.
        binding.resetPasswordSubmitRequestColorButton.setOnClickListener {
            if (passwordRecoveryKey.isNotNullAndEmpty()) {
                if (forgotPasswordViewModel.arePasswordsTheSame(
                        binding.passwordTypedEditText.getText(),
                        binding.confirmPasswordTypedEditText.getText()
                    )
                ) {
                    // Only the first password is validated because at this point it equals the
                    // confirmation.
                    if (forgotPasswordViewModel.arePasswordsValid(binding.passwordTypedEditText.getText())) {
                        // only show loading when a request is actually sent
                        binding.resetPasswordSubmitRequestColorButton.changeState(ColorButton.State.LOADING)
                        forgotPasswordViewModel.resetPassword(
                            binding.passwordTypedEditText.getText(), binding.confirmPasswordTypedEditText.getText(),
                            passwordRecoveryKey
                        )
                    } else {
                        binding.confirmPasswordTypedEditText.showHideError(
                            true,
                            true,
                            ResourcesProvider.getString(R.string.text_password_must_contain)
                        )
                    }
                } else {
                    binding.confirmPasswordTypedEditText.showHideError(
                        true,
                        true,
                        ResourcesProvider.getString(R.string.text_password_does_not_match)
                    )
                }
            } else {
                binding.confirmPasswordTypedEditText.showHideError(
                    true,
                    true,
                    ResourcesProvider.getString(R.string.text_password_must_contain)
                )
            }
        }

        // The status observers below stay registered for the fragment's lifetime, so they are added
        // only once.
        if (forgotPasswordViewModel.accountForgotPasswordStatusLiveData.hasObservers()) return

        // Observed with the fragment itself as lifecycle owner, not the view lifecycle. The guard
        // above checks only this LiveData, but it covers the reset observer too because both are
        // always added together right after it.
        forgotPasswordViewModel.accountForgotPasswordStatusLiveData.observe(this) {
            // Any emitted status ends loading and leaves exactly one result screen: OK shows
            // success with the email text, and every other value shows the failed screen.
            binding.forgotPasswordSubmitRequestColorButton.changeState(ColorButton.State.DONE)
            hideAll()
            Keyboard.hideKeyboard(binding.root)
            when (it) {
                ForgotPasswordViewModel.ForgotPasswordStatus.OK -> {
                    showHideSuccessScreen(true)
                    binding.textDescriptionSuccessFontTextView.text =
                        ResourcesProvider.getString(R.string.text_forgot_password_success_description)
                }
                else -> {
                    showHideFailedScreen(true)
                }
            }
        }

        // Reads the status wrapped inside the emitted value. SUCCESS reuses the same success
        // container as the email flow, so its description text is overwritten for this flow.
        forgotPasswordViewModel.accountResetPasswordStatusLiveData.observe(this) {
            binding.resetPasswordSubmitRequestColorButton.changeState(ColorButton.State.DONE)
            hideAll()
            Keyboard.hideKeyboard(binding.root)
            when (it.status) {
                ForgotPasswordViewModel.ResetPasswordStatus.SUCCESS -> {
                    showHideSuccessScreen(true)
                    binding.textDescriptionSuccessFontTextView.text =
                        ResourcesProvider.getString(R.string.text_new_password_has_been_set)
                }
                else -> {
                    showHideFailedScreen(true)
                }
            }
        }

    }

    /**
     * A phone uses the single topToolbar. A tablet sets up the left toolbar identically and resets
     * and hides the right one. A null toolbar is skipped, and the !! throws if the back-icon
     * attribute does not resolve to a drawable.
     */
    private fun setupTopToolbar() {
        if (ResourcesProvider.isPhone())
            topToolbar?.let { topToolbar ->
                // first of reset
                topToolbar.reset()
                val leftAction = TopToolbar.LeftAction(
                    TopToolbar.LeftAction.LeftActionPosition.FIRST,
                    TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                    ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_back_icon)!!
                )
                topToolbar.addLeftAction(leftAction)
                leftAction.setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
                    override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                        navigateBackIfYouCan()
                    }
                })
                // The middle action gets an empty first argument and the password-recovery title.
                val middleAction =
                    TopToolbar.MiddleAction(
                        "",
                        ResourcesProvider.getString(R.string.text_password_recovery)
                    )
                topToolbar.addMiddleAction(middleAction)
                (topToolbar as View).visible()
            }
        else {

            tabletLeftTopToolbar?.let { tabletLeftTopToolbar ->
                // first of reset
                tabletLeftTopToolbar.reset()
                val leftAction = TopToolbar.LeftAction(
                    TopToolbar.LeftAction.LeftActionPosition.FIRST,
                    TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                    ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_back_icon)!!
                )
                tabletLeftTopToolbar.addLeftAction(leftAction)
                leftAction.setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
                    override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                        navigateBackIfYouCan()
                    }
                })
                val middleAction =
                    TopToolbar.MiddleAction(
                        "",
                        ResourcesProvider.getString(R.string.text_password_recovery)
                    )
                tabletLeftTopToolbar.addMiddleAction(middleAction)
                (tabletLeftTopToolbar as View).visible()
            }

            // The right tablet toolbar has no content on this screen, so it is cleared and hidden.
            tabletRightTopToolbar?.let { tabletRightTopToolbar ->
                // first of reset
                tabletRightTopToolbar.reset()
                (tabletRightTopToolbar as View).gone()
            }
        }
    }

    /**
     * The success and failed containers are shown on their own, outside the main container that
     * setupUI shows together with one form.
     */
    private fun showHideSuccessScreen(show: Boolean) {
        binding.passwordRecoverySuccessContainerConstraintLayout.visibleGone(show)
    }

    private fun showHideFailedScreen(show: Boolean) {
        binding.passwordRecoveryFailedContainerConstraintLayout.visibleGone(show)
    }

    private fun showHideForgotPasswordMainContainer(show: Boolean) {
        binding.forgotPasswordMainContainerConstraintLayout.visibleGone(show)
    }

    private fun showHideForgotPasswordScreen(show: Boolean) {
        binding.forgotPasswordContainerConstraintLayout.visibleGone(show)
    }

    private fun showHideResetPasswordScreen(show: Boolean) {
        binding.resetPasswordContainerConstraintLayout.visibleGone(show)
    }

    /**
     * Hides all five containers so that each caller can show just the combination it needs without
     * leftovers from a previous state.
     */
    private fun hideAll() {
        showHideForgotPasswordMainContainer(false)
        showHideSuccessScreen(false)
        showHideFailedScreen(false)
        showHideForgotPasswordScreen(false)
        showHideResetPasswordScreen(false)
    }

    /**
     * Only forwards the call; this fragment does not observe any result from it.
     */
    private fun getServerInfo() {
        forgotPasswordViewModel.getServerInfo()
    }
}
