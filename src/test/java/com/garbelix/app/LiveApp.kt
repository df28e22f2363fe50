package com.garbelix.app

import android.app.Activity
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.di.modules.ApplicationModule
import com.garbelix.app.io.ls.service.MPNFirebaseMessagingService
import com.garbelix.app.ui.logged_out.login.LoginViewModel
import com.garbelix.app.ui.views.TypedEditText
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.EntryPointAccessors
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.Servers

/**
 * Test support: the app as Robolectric creates it from the manifest (ActivTraderApplication with its Dagger
 * component), the loopback server replacements on the ports its string settings name, and waiting for work
 * that the app's own threads (OkHttp, Lightstreamer, Rx, coroutines) finish in real time.
 */
object LiveApp {

    val app: ActivTraderApplication get() = RuntimeEnvironment.getApplication() as ActivTraderApplication

    /** Web API on 8480 (the app's base URLs), trading and market streams on 8580 (named in the login answer). */
    fun startServers(): Servers = Servers.start(8480, 8580)

    /** The device's default network gets validated internet (the app is told through its network callbacks). */
    fun online() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities) }
    }

    /** The launcher activity started as AppStart.launch starts it, with its controller: the host's hand on its
     *  lifecycle (to the background and back, a notification's intent). */
    fun launchController(): ActivityController<Activity> {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        online()
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
    }

    /** A push as the platform sends it, delivered by the host to the app's messaging service. */
    fun push(data: Map<String, String>) =
        Robolectric.buildService(MPNFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(data))

    /** Runs the main looper's tasks while real time passes, until the condition holds; false when the time is up. */
    fun waitUntil(timeoutMillis: Long = 20_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            if (condition()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(25)
        }
    }

    /**
     * The login screen's view model with the app's singletons, as Hilt's LoginViewModel_Factory gets them;
     * DatabaseInitializeManager and BiometricAuthenticationManager hold no state, so ApplicationModule's
     * providers give equal ones.
     */
    fun loginViewModel(): LoginViewModel {
        val managers = EntryPointAccessors.fromApplication(app, ManagersEntryPoints.AccountInitializeManagerEntryPoint::class.java)
        val database = EntryPointAccessors.fromApplication(app, ManagersEntryPoints.DatabaseInitializeManagerEntryPoint::class.java)
        val web = EntryPointAccessors.fromApplication(app, ManagersEntryPoints.WebClientEntryPoint::class.java)
        return LoginViewModel(
            ApplicationModule.provideDatabaseInitializeManager(),
            app.accountManager,
            app.webClient,
            app.connectionManager,
            app.accountInitializeManager,
            app.accountCacheManager,
            app.pushNotificationManager,
            managers.symbolManager,
            app.notificationManager,
            ApplicationModule.provideBiometricAuthenticationManager(),
            managers.orderManager,
            managers.historyManager,
            database.marketsManager,
            managers.chartManager,
            app.marketingManager,
            app.lightStreamerManager,
            managers.subscribingManager,
            web.sharedPreferencesManager,
            app.applicationSettingsManager,
            app.iterableManager
        )
    }

    /** The shown views with this id: the screens of both panels may hold one each. */
    fun shownViews(view: View, id: Int): List<View> =
        (if (view.id == id && view.isShown) listOf(view) else emptyList()) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shownViews(g.getChildAt(it), id) } } ?: emptyList())

    fun shown(activity: Activity, id: Int) = shownViews(activity.window.decorView, id).isNotEmpty()

    fun <T : View> view(activity: Activity, id: Int): T {
        @Suppress("UNCHECKED_CAST")
        return shownViews(activity.window.decorView, id).first() as T
    }

    /** The activity's window and the windows of its shown dialogs (confirmations and bottom sheets). */
    fun windows(activity: Activity): List<View> = listOf(activity.window.decorView) +
        ShadowDialog.getShownDialogs().filter { it.isShowing }.mapNotNull { it.window?.decorView }

    /** The first shown view with this id in the activity or its dialogs, or null. */
    fun shownAnywhere(activity: Activity, id: Int): View? = windows(activity).flatMap { shownViews(it, id) }.firstOrNull()

    /** Types into the text field of the shown TradingEditText with this id (in the activity or a dialog). */
    fun type(activity: Activity, id: Int, text: String) =
        (shownViews(shownAnywhere(activity, id)!!, R.id.textInputEditText).first() as EditText).setText(text)

    /** Runs the app until the condition holds (at most [seconds]) and asserts it. */
    fun await(activity: Activity, what: String, seconds: Long = 20, condition: () -> Boolean) {
        AppStart.settle(activity, max = Duration.ofSeconds(seconds), until = { condition() })
        assertTrue("$what, shown: ${windows(activity).flatMap { AppStart.visibleTexts(it) }}", condition())
    }

    /** From the app's start as a user: landing → Login → e-mail and password → Login; gives the activity on the
     *  markets screen (its watchlist tabs shown). */
    fun loggedIn(email: String, password: String, activity: Activity = AppStart.launch()): Activity {
        AppStart.settle(activity, until = { shown(activity, R.id.login_ColorButton) })
        view<View>(activity, R.id.login_ColorButton).performClick()
        AppStart.settle(activity, until = { shown(activity, R.id.email_TypedEditText) })
        view<TypedEditText>(activity, R.id.email_TypedEditText).setText(email)
        view<TypedEditText>(activity, R.id.password_TypedEditText).setText(password)
        view<View>(activity, R.id.login_ColorButton).performClick()
        AppStart.settle(activity, max = Duration.ofSeconds(40), until = { shown(activity, R.id.marketsWatchlists_TabLayout) })
        assertTrue("markets screen after logging in as $email", shown(activity, R.id.marketsWatchlists_TabLayout))
        return activity
    }
}
