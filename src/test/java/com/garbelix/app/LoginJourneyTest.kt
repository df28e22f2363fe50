/*
 * Drives the app end to end under Robolectric against the server replacements that LiveJourney
 * provides. It launches the app, waits for the landing screen, logs in through the form, then
 * waits on the markets screen until its visible texts include prices. AppStart.settle paces every
 * step: each wait is for the view that the next step taps. The text list that settle returns feeds
 * the price checks. The first set of prices is kept and compared with a later snapshot, so the
 * test also needs the price stream to keep changing.
 */
package com.garbelix.app

import android.view.View
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveApp.view
import com.garbelix.app.ui.views.TypedEditText
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.Duration

/** The start's path, further: cold start to the landing screen, log in with a user of the web API replacement's data
 *  file, and reach the markets screen with prices streamed by the trading server replacement. */
@RunWith(RobolectricTestRunner::class)
class LoginJourneyTest : LiveJourney() {
    /**
     * matches() needs the whole text to fit, so only bare numbers count, with a dot and at least
     * two decimals, such as 1.08234 or 2034.50. Texts with a currency sign or a label do not
     * count.
     */
    private val price = Regex("""\d+\.\d{2,}""")

    @Test
    fun coldStartToLandingThenLoginToMarketsWithMovingPrices() {
        val activity = AppStart.launch()
        AppStart.settle(activity, until = { shown(activity, R.id.login_ColorButton) && shown(activity, R.id.mainActionButton_colorButton) })
        assertTrue("landing screen", shown(activity, R.id.mainActionButton_colorButton))

        view<View>(activity, R.id.login_ColorButton).performClick()
        AppStart.settle(activity, until = { shown(activity, R.id.email_TypedEditText) })
        view<TypedEditText>(activity, R.id.email_TypedEditText).setText("alice@example.com")
        view<TypedEditText>(activity, R.id.password_TypedEditText).setText("Alice2024")
        view<View>(activity, R.id.login_ColorButton).performClick()

        val markets = AppStart.settle(activity, max = Duration.ofSeconds(40),
            until = { shown(activity, R.id.marketsWatchlists_TabLayout) && it.any(price::matches) })
        assertTrue("markets screen", shown(activity, R.id.marketsWatchlists_TabLayout))
        val prices = markets.filter(price::matches)
        assertTrue("prices on the markets screen: $markets", prices.isNotEmpty())

        // The wait ends only when the matching texts differ from the first snapshot. List equality
        // also compares order, so the same values in a different order count as a change.
        val later = AppStart.settle(activity, max = Duration.ofSeconds(20),
            until = { now -> now.filter(price::matches).let { it.isNotEmpty() && it != prices } })
        assertNotEquals("prices move", prices, later.filter(price::matches))
    }
}
