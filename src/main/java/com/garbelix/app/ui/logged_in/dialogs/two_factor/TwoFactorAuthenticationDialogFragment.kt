/*
 * Shows a dialog that cannot be cancelled and asks for a two-factor verification code. The dialog
 * closes in one of three ways. A six-character code is sent on GlobalRxBus. An empty event is sent
 * for logout. A logout event from the bus, which the view model reports through LiveData, also
 * closes it. An argument flag can open the dialog with the wrong-code error already showing.
 */
package com.garbelix.app.ui.logged_in.dialogs.two_factor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.garbelix.app.R
import com.garbelix.app.databinding.DialogTwoFactorAuthenticationBinding
import com.garbelix.app.io.events.TwoFactorAuthenticationDialogActionEvent
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.ui.base.BaseDialogFragment
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.Urls

class TwoFactorAuthenticationDialogFragment : BaseDialogFragment() {
    private var isFieldInvalid: Boolean = false
    private val twoFactorAuthenticationViewModel: TwoFactorAuthenticationViewModel by viewModels()
    private lateinit var binding: DialogTwoFactorAuthenticationBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The arguments are read here, before onCreateView, so isFieldInvalid is set by the time
        // setupUI reads it.
        setupArguments()
    }

    /**
     * This dialog is closed on logout only through dismissTwoFactorDialogLiveData, which
     * setupUIListeners observes.
     */
    override fun shouldDismissOnLogout(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogTwoFactorAuthenticationBinding.inflate(inflater, container, false)
        setupUI()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        setupUIListeners()
    }

    override fun getTheme(): Int = R.style.TwoFactorVerificationFragmentDialogTheme

    private fun setupArguments() {
        arguments?.let {
            isFieldInvalid = it.getBoolean("two_factor_field_invalid", false)
        }
    }

    private fun setupUI() {
        // Back presses and taps outside the dialog do not close it, so the user has to verify or
        // log out.
        this.isCancelable = false
        if (isFieldInvalid) {
            binding.twoFactorVerificationCodeTypedEditText.showHideError(
                showError = true,
                showMessageContainer = true,
                message = ResourcesProvider.getString(R.string.text_wrong_two_factor_code),
            )
        } else {
            // Even without an error the message container is shown, so the layout is the same as
            // in the error state.
            binding.twoFactorVerificationCodeTypedEditText.showHideError(
                showError = false,
                showMessageContainer = true,
            )
        }
    }

    private fun setupUIListeners() {
        // The observer is tied to viewLifecycleOwner, so no callback reaches the dialog after its
        // view is destroyed.
        twoFactorAuthenticationViewModel.dismissTwoFactorDialogLiveData.observe(viewLifecycleOwner) {
            dismiss()
        }
        binding.verifyColorButton.setOnClickListener {
            val preparedCodeString = binding.twoFactorVerificationCodeTypedEditText.getText()
            // Only a code of exactly six characters is accepted. For example, "12345" shows the
            // error and the dialog stays open, while "123456" is posted and the dialog closes.
            if (preparedCodeString.isEmpty().or(preparedCodeString.length != 6)) {
                binding.twoFactorVerificationCodeTypedEditText.showHideError(
                    showError = true,
                    showMessageContainer = true,
                    message = ResourcesProvider.getString(R.string.text_wrong_two_factor_code),
                )
            } else {
                GlobalRxBus.post(TwoFactorAuthenticationDialogActionEvent(preparedCodeString))
                dismiss()
            }
        }
        binding.logoutColorButton.setOnClickListener {
            // The event is posted with no code, which is what separates logout from a verification
            // attempt.
            GlobalRxBus.post(TwoFactorAuthenticationDialogActionEvent())
            dismiss()
        }
        binding.twoFactorVerificationCodeDoesNotWorkTextView.setOnClickListener {
            openWebView(Urls.WebViewUrlType.VERIFICATION_CODE_DOES_NOT_WORK, true)
        }
        setupRootViewListener(binding.root)
    }
}
