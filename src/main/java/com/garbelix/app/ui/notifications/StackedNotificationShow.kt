/*
 * Suspend extension that forwards straight to StackedNotification's show, adding nothing.
 */
package com.garbelix.app.ui.notifications

internal suspend fun StackedNotification.showOnUiThreadCoroutine() = show()
