/*
 * Handles toolbar logo clicks by ignoring them, so tapping the logo has no effect.
 */
package com.garbelix.app.ui.logged_in.account

import com.garbelix.app.ui.views.TopToolbar

class EconomicCalendarLogoListener() : TopToolbar.LogoAction.LogoActionListener {
    override fun onLogoClicked(logoAction: TopToolbar.LogoAction) {
        // Intentionally does nothing.
    }
}
