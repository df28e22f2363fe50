/*
 * Checks that the economic calendar URL is the configured base string plus a theme query that
 * follows the current app theme. The view model is built once and the theme is switched between
 * calls, so openEconomicCalendar must derive the URL on each call rather than at construction.
 */
package com.garbelix.app.ui.logged_in.economic_calendar

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.constants.ApplicationTheme
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import dagger.hilt.EntryPoints
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EconomicCalendarViewModelTest {
    @Test
    fun calendarUrlAsksForTheAppsTheme() {
        val app = RuntimeEnvironment.getApplication() as ActivTraderApplication
        val managers = EntryPoints.get(app, ManagersEntryPoints.WebClientEntryPoint::class.java)
        val vm = EconomicCalendarViewModel(managers.marketingManager, managers.applicationSettingsManager)
        val base = app.getString(R.string.economic_calendar_url)
        // LIGHT yields theme=light and DARK yields theme=dark, with no other query parts after the
        // base.
        managers.applicationSettingsManager.setApplicationTheme(ApplicationTheme.LIGHT)
        assertEquals("$base?theme=light", vm.openEconomicCalendar())
        managers.applicationSettingsManager.setApplicationTheme(ApplicationTheme.DARK)
        assertEquals("$base?theme=dark", vm.openEconomicCalendar())
    }
}
