/*
 * When run, hides the fragment's not-enough-funds message container, sets
 * shouldCloseNotEnoughFundsMessageWithDelay to true, hides the message's close icon and clears the
 * fragment's pending runnable and callbacks.
 */
package com.garbelix.app.ui.logged_in.trading.new_order

import com.garbelix.app.databinding.FragmentNewOrderBinding
import com.garbelix.app.io.extensions.ViewExtensions.gone

class HideNotEnoughFundsMessageRunnable(
    private val binding: FragmentNewOrderBinding,
    private val fragment: NewOrderFragment
) : Runnable {

    override fun run() {
        binding.notEnoughFundsMessageViewContainerConstraintLayout.gone()
        fragment.shouldCloseNotEnoughFundsMessageWithDelay = true
        fragment.showHideCloseIconOfNotEnoughFundsMessage(false)
        fragment.clearNotEnoughFundsMessageRunnableAndCallbacks()
    }
}
