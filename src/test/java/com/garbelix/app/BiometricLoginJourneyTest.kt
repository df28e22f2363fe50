/*
 * Turns on biometric authentication for alice in Settings, logs out, and then logs in with only
 * her e-mail, so the log-in has to go through the shadow biometric prompt. The prompt first fails,
 * which must put the failure text on screen, and then succeeds, which must reach the markets
 * screen. Each tap waits in AppStart.settle until a condition holds before the next step.
 */
package com.garbelix.app

import android.hardware.biometrics.BiometricManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveApp.view
import com.garbelix.app.ui.views.TypedEditText
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog

/** Biometric log-in on a device with an enrolled finger: switched on in Settings, then after a log-out the log-in
 *  screen asks for the finger; a failed try, then an accepted one. */
@RunWith(RobolectricTestRunner::class)
class BiometricLoginJourneyTest : LiveJourney() {

    @Test
    fun failedThenAcceptedPromptLogsIn() {
        // Set first so that the shadow biometric manager reports a device that can authenticate
        // for the whole journey.
        Shadow.extract<ShadowBiometricManager>(LiveApp.app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        val activity = LiveApp.aliceOn(R.id.navigation_account, R.id.settingsContainer_ConstraintLayout)
        view<View>(activity, R.id.settingsContainer_ConstraintLayout).performClick()
        val biometric = activity.getString(R.string.text_biometric_authentication)
        AppStart.settle(activity, until = { biometric in it })
        // Several shown switches share this id, so the one whose sibling title matches the
        // biometric text is picked; isPressed is set around the click as it would be during a real
        // touch.
        LiveApp.shownViews(activity.window.decorView, R.id.switch_SwitchCompatView)
            .first { s -> (s.parent as ViewGroup).findViewById<TextView>(R.id.title_TextView).text == biometric }
            .apply { isPressed = true; performClick(); isPressed = false }
        // Waits on the account's stored flag rather than on the switch's look, so the setting is
        // known to be saved before the log-out.
        AppStart.settle(activity, until = { LiveApp.app.accountManager.account.useBiometricAuthentication })

        // Back leaves Settings; the next wait checks that the Account tab's log-out row is shown.
        @Suppress("DEPRECATION") activity.onBackPressed()
        AppStart.settle(activity, until = { shown(activity, R.id.logOutContainer_LinearLayout) })
        view<View>(activity, R.id.logOutContainer_LinearLayout).performClick()
        // The confirmation opens in a dialog, not in the activity's window, so its button is found
        // through ShadowDialog.
        AppStart.settle(activity, until = { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.confirmButton_ColorButton)?.isShown == true })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirmButton_ColorButton).performClick()
        AppStart.settle(activity, until = { shown(activity, R.id.mainActionButton_colorButton) })
        view<View>(activity, R.id.mainActionButton_colorButton).performClick()
        AppStart.settle(activity, until = { shown(activity, R.id.email_TypedEditText) })

        // Only the e-mail is typed and no password, so the log-in must go on through the prompt
        // awaited below.
        view<TypedEditText>(activity, R.id.email_TypedEditText).setText("alice@example.com")
        view<View>(activity, R.id.login_ColorButton).performClick()
        AppStart.settle(activity, until = { ShadowBiometricPrompt.getCurrentPrompt() != null })
        ShadowBiometricPrompt.failCurrentSessionOnce()
        val failed = activity.getString(R.string.text_authentication_failed)
        // The result of the wait is searched for the failure string and also printed in the
        // message when the string is missing.
        val texts = AppStart.settle(activity, until = { failed in it })
        assertTrue("a failed try: $texts", failed in texts)

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        AppStart.settle(activity, until = { shown(activity, R.id.marketsWatchlists_TabLayout) })
        assertTrue("logged in: ${AppStart.visibleTexts(activity.window.decorView)}", shown(activity, R.id.marketsWatchlists_TabLayout))
    }
}
