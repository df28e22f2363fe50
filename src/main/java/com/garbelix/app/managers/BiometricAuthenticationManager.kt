/*
 * Checks weak-biometric support through the androidx BiometricManager, creating a fresh manager
 * from the application on every call.
 */
package com.garbelix.app.managers

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_WEAK

import com.garbelix.app.ActivTraderApplication

class BiometricAuthenticationManager : BaseManager() {

    fun isAvailable(): Boolean {
        val biometricManager = BiometricManager.from(ActivTraderApplication.instance)
        return biometricManager.canAuthenticate(BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS
    }

    /**
     * Returns true only for BIOMETRIC_ERROR_NONE_ENROLLED, so this method and isAvailable are
     * never both true, and other results, such as missing hardware, make both false.
     */
    fun isAvailableButNotConfigured(): Boolean {
        val biometricManager = BiometricManager.from(ActivTraderApplication.instance)
        return biometricManager.canAuthenticate(BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
    }

}
