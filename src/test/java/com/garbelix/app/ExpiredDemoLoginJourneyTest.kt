package com.garbelix.app

import android.view.View
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveApp.view
import com.garbelix.app.ui.views.TypedEditText
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubs.Servers

/** A user whose only demo account has expired logs in: the app offers a new account. */
@RunWith(RobolectricTestRunner::class)
class ExpiredDemoLoginJourneyTest {

    @Test
    fun expiredDemoUserIsOfferedANewAccount() {
        val activity = AppStart.launch()
        AppStart.settle(activity, until = { shown(activity, R.id.login_ColorButton) })
        view<View>(activity, R.id.login_ColorButton).performClick()
        AppStart.settle(activity, until = { shown(activity, R.id.email_TypedEditText) })

        login(activity, "Wrong2024")
        AppStart.settle(activity)
        assertFalse("no offer on a wrong password", "Account expired create new one" in dialogTexts())

        login(activity, "Erin2024")
        AppStart.settle(activity, until = { "Account expired create new one" in dialogTexts() })
        assertTrue("new account offered: ${dialogTexts()}", "Account expired create new one" in dialogTexts())
        val offer = ShadowDialog.getShownDialogs().last { it.isShowing }.window!!.decorView
        assertTrue("the offer's width ${offer.width} px", offer.width > activity.window.decorView.width / 2)
        assertTrue("still on the login screen", shown(activity, R.id.email_TypedEditText))
    }

    private fun login(activity: android.app.Activity, password: String) {
        view<TypedEditText>(activity, R.id.email_TypedEditText).setText("erin@example.com")
        view<TypedEditText>(activity, R.id.password_TypedEditText).setText(password)
        view<View>(activity, R.id.login_ColorButton).performClick()
    }

    private fun dialogTexts(): List<String> =
        ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { AppStart.visibleTexts(it.window!!.decorView) }

    companion object {
        private lateinit var servers: Servers

        @JvmStatic @BeforeClass
        fun startServers() { servers = LiveApp.startServers() }

        @JvmStatic @AfterClass
        fun stopServers() = servers.stop()
    }
}
