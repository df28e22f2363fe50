package com.garbelix.app.ui.logged_in.economic_calendar

import androidx.lifecycle.ViewModel
import com.garbelix.app.R
import com.garbelix.app.managers.ApplicationSettingsManager
import com.garbelix.app.managers.MarketingManager
import com.garbelix.app.utils.ResourcesProvider
import javax.inject.Inject

/**
 * Gives EconomicCalendarWebViewFragment the address of the calendar page.
 */
class EconomicCalendarViewModel @Inject constructor(
    private val marketingManager: MarketingManager,
    private val applicationSettingsManager: ApplicationSettingsManager
) : ViewModel() {

    /**
     * The calendar page's address, asking for the app's current light or dark theme.
     */
    fun openEconomicCalendar(): String {
        val theme = if (applicationSettingsManager.useLightTheme()) "light" else "dark"
        return ResourcesProvider.getString(R.string.economic_calendar_url) + "?theme=" + theme
    }
}
