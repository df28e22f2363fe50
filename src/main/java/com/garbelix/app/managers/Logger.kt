package com.garbelix.app.managers

import timber.log.Timber

/**
 * Writes the managers' diagnostic messages to the app log at the given severity.
 */
object Logger {
    enum class Severity { Debug }

    fun log(severity: Severity, message: String) {
        when (severity) {
            Severity.Debug -> Timber.d(message)
        }
    }
}
