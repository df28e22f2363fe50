/*
 * When run, hides the not-enough-funds message container and sets the fragment's flag to close
 * with a delay. It then hides the message's close icon and has the fragment clear its pending
 * runnable and callbacks.
 */
package com.garbelix.app.ui.logged_in.trading.trades.modify

import com.garbelix.app.databinding.FragmentModifyOrderBinding
import com.garbelix.app.io.extensions.ViewExtensions.gone

class NotEnoughFundsMessageHideRunnable(
    private val binding: FragmentModifyOrderBinding,
    private val fragment: ModifyOrderFragment
) : Runnable {

    override fun run() {
        binding.notEnoughFundsMessageViewContainerConstraintLayout.gone()
        fragment.shouldCloseNotEnoughFundsMessageWithDelay = true
        fragment.showHideCloseIconOfNotEnoughFundsMessage(false)
        fragment.clearNotEnoughFundsMessageRunnableAndCallbacks()
    }
}
