/*
 * Feeds lists of accounts into the shared account manager and reads which verification steps the
 * view model reports. Each call of stepsWith replaces the trading accounts, builds a fresh view
 * model and idles the main looper so its live data is set before it is read.
 */
package com.garbelix.app.ui.logged_in.dialogs.verification

import android.os.Looper
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.io.models.Account
import com.garbelix.app.ui.logged_in.dialogs.verification.VerificationAdapter.VerificationType
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The verification steps come from the accounts held, and opening the dialog stamps when it was asked. */
@RunWith(RobolectricTestRunner::class)
class VerificationBottomSheetDialogViewModelTest {
    private val accountManager get() = (RuntimeEnvironment.getApplication() as ActivTraderApplication).accountManager

    /**
     * Clears the list first, so accounts from earlier calls never carry into the next map.
     */
    private fun stepsWith(vararg accounts: Account): Map<VerificationType, Boolean>? {
        accountManager.tradingAccounts.clear()
        accountManager.tradingAccounts.addAll(accounts)
        val viewModel = VerificationBottomSheetDialogViewModel(accountManager)
        shadowOf(Looper.getMainLooper()).idle()
        return viewModel.stepsReachedLiveData.value
    }

    @Test
    fun stepsFollowTheLiveAccountAndItsFunds() {
        // Only the id and the current flag are set; isDemo and equity keep the defaults that
        // Account gives them.
        val demo = Account().apply { accountId = 1; isCurrent = true }
        assertEquals(
            mapOf(VerificationType.ACCOUNT to true, VerificationType.IDENTITY to false, VerificationType.DEPOSIT to false),
            stepsWith(demo)
        )
        // Building the view model must stamp the current account's last-asked time, so the time is
        // non-zero after the first call.
        assertNotEquals(0L, demo.lastTimeAskedToOpenRealAccount)

        // An account with isDemo false but zero equity passes the identity step and not the
        // deposit step; the equity of 10.5 below is what turns deposit true.
        val liveWithoutFunds = Account().apply { accountId = 2; isDemo = false; equity = BigDecimal.ZERO }
        assertEquals(false, stepsWith(demo, liveWithoutFunds)?.get(VerificationType.DEPOSIT))
        assertEquals(true, stepsWith(demo, liveWithoutFunds)?.get(VerificationType.IDENTITY))

        val funded = Account().apply { accountId = 3; isDemo = false; equity = BigDecimal("10.5") }
        assertEquals(true, stepsWith(demo, funded)?.get(VerificationType.DEPOSIT))
    }
}
