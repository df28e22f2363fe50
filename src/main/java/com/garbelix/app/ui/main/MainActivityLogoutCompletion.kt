/*
 * Suspend extension that forwards straight to MainActivity's showLanding, adding nothing.
 */
package com.garbelix.app.ui.main

internal suspend fun MainActivity.showLandingAfterLogout() = showLanding()
