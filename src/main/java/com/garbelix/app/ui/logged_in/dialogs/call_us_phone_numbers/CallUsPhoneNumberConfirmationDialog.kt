/*
 * Shows two phone numbers passed in as fragment arguments and lets the user tap one to open the
 * dialer with it. The order of lifecycle calls matters: onAttach copies the arguments into the two
 * fields, onCreateView then writes those fields into the text views, and onStart attaches the tap
 * listeners. A tap strips parentheses and spaces, starts a dial intent and closes this dialog. If
 * the dial intent cannot be started, an error confirmation dialog is queued in its place.
 */
package com.garbelix.app.ui.logged_in.dialogs.call_us_phone_numbers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.garbelix.app.R
import com.garbelix.app.databinding.DialogCallUsPhoneNumberConfirmationBinding
import com.garbelix.app.ui.base.BaseConfirmationDialogFragment
import com.garbelix.app.ui.base.BaseDialogFragment
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.utils.ResourcesProvider

class CallUsPhoneNumberConfirmationDialog : BaseDialogFragment() {

    /**
     * Stays empty if there are no arguments or the key is absent, and then an empty label is
     * shown.
     */
    private var firstNumber: String = ""
    private var secondNumber: String = ""

    private lateinit var binding: DialogCallUsPhoneNumberConfirmationBinding

    companion object {

        // Argument
        private const val FIRST_PHONE_NUMBER_ARGUMENT = "call_us_phone_number_confirmation_primary_number"
        private const val SECOND_PHONE_NUMBER_ARGUMENT = "call_us_phone_number_confirmation_secondary_number"
    }

    override fun shouldDismissOnLogout(): Boolean {
        return true
    }

    override fun getTheme(): Int {
        return R.style.CallUsPhoneNumberConfirmationDialogTheme
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Arguments must be read here, before onCreateView copies these fields into the text
        // views.
        setupArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogCallUsPhoneNumberConfirmationBinding.inflate(inflater, container, false)
        setupUI()
        return binding.root
    }

    private fun setupUI() {
        isCancelable = true

        binding.firstPhoneNumberTextView.text = firstNumber
        binding.secondPhoneNumberTextView.text = secondNumber
    }

    override fun onStart() {
        super.onStart()
        setupUIListeners()
    }

    private fun setupUIListeners() {
        binding.firstPhoneNumberTextView.setOnClickListener {
            openPhoneApp(firstNumber)
        }
        binding.secondPhoneNumberTextView.setOnClickListener {
            openPhoneApp(secondNumber)
        }
        setupRootViewListener(binding.root)
    }

    private fun openPhoneApp(rawPhoneNumber: String) {
        try {
            // Only the number is cleaned, because the method calls bind tighter than the plus
            // sign. For example, "(555) 123 4567" becomes "tel:5551234567". Dashes and other
            // characters pass through unchanged.
            val uri = "tel:" + rawPhoneNumber
                .replace("(", "")
                .replace(")", "")
                .replace(" ", "")

            // ACTION_DIAL only opens the dialer with the number filled in. It does not place the
            // call.
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse(uri)
            // Throws when no activity can handle the intent, which sends control to the catch
            // block.
            startActivity(intent)
        } catch (exception: Exception) {
            // Show cannot open call phone app
            BaseConfirmationDialogFragment.Builder()
                .setMessageText(ResourcesProvider.getString(R.string.text_call_can_not_be_carried_out))
                .setConfirmButtonText(ResourcesProvider.getString(R.string.text_OK))
                .setConfirmButtonType(ColorButton.Color.BLUE)
                .setShouldDismissOnLogout(true)
                .build()
                .let {
                    dialogNavigationManager.addAndShowNext(it)
                }
        }

        // Runs after both success and failure, so this dialog always closes once a number is
        // tapped.
        dismiss()
    }

    /* Setup */

    private fun setupArguments() {
        arguments?.apply {
            firstNumber = getString(FIRST_PHONE_NUMBER_ARGUMENT, "")
            secondNumber = getString(SECOND_PHONE_NUMBER_ARGUMENT, "")
        }

    }

}
