package com.garbelix.app

import android.app.Activity
import android.app.Dialog
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import atplatform.idl.ATPlatformCommon.OrderTypeProto
import atplatform.idl.ATPlatformMessages.OrderNotificationProto
import atplatform.idl.ATPlatformMessages.OrderProto
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.di.modules.ApplicationModule
import com.garbelix.app.io.ls.service.MPNFirebaseMessagingService
import com.garbelix.app.ui.logged_out.login.LoginViewModel
import com.garbelix.app.ui.views.TypedEditText
import com.google.firebase.messaging.RemoteMessage
import dagger.hilt.android.EntryPointAccessors
import java.time.Duration
import java.util.Base64
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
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

    /** alice logged in from the launcher's start, with the activity's controller. */
    fun aliceController(): ActivityController<Activity> = launchController().also { loggedIn("alice@example.com", "Alice2024", it.get()) }

    /** A push as the platform sends it, delivered by the host to the app's messaging service. */
    fun push(data: Map<String, String>) =
        Robolectric.buildService(MPNFirebaseMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(data))

    /** An order push of the platform (TypeId 104 opened, 107 closed) for the account: a buy of 0.1 EURUSD at 1.08123. */
    fun orderPush(account: Int, id: Long, typeId: Int = 104, order: OrderProto.Builder.() -> Unit = {}) = mapOf(
        "TypeId" to "$typeId",
        "SymbolDigits" to "5",
        "Base64Body" to Base64.getEncoder().encodeToString(OrderNotificationProto.newBuilder().setOrder(
            OrderProto.newBuilder().setId(id).setAccountId(account).setSymbol("EURUSD").setOrderType(OrderTypeProto.BUY)
                .setLots(0.1).setOpenPrice(1.08123).setLastExecutionTime(System.currentTimeMillis()).apply(order)
        ).build().toByteArray())
    )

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

    /** The shown dialogs (confirmations and bottom sheets), the topmost last. */
    fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /** The windows of the shown dialogs, the top one last. */
    fun dialogWindows(): List<View> = dialogs().mapNotNull { it.window?.decorView }

    /** The activity's window and the windows of its shown dialogs, the top one last. */
    fun windows(activity: Activity): List<View> = listOf(activity.window.decorView) + dialogWindows()

    fun dialogViews(id: Int): List<View> = dialogWindows().flatMap { shownViews(it, id) }

    fun dialogTexts(): List<String> = dialogWindows().flatMap { AppStart.visibleTexts(it) }

    /** The first shown view with this id in the activity or its dialogs, or null. */
    fun shownAnywhere(activity: Activity, id: Int): View? = windows(activity).flatMap { shownViews(it, id) }.firstOrNull()

    /** The list's row (the RecyclerView's child) that shows [title] under [root]. */
    fun listRow(root: View, title: String): View {
        var v: View = find(root) { it is TextView && it.text.toString() == title }!!
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    private fun find(view: View, match: (View) -> Boolean): View? =
        if (match(view) && view.isShown) view
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), match) } }

    /** Types into the text field of the shown TradingEditText with this id (in the activity or a dialog). */
    fun type(activity: Activity, id: Int, text: String) =
        (shownViews(shownAnywhere(activity, id)!!, R.id.textInputEditText).first() as EditText).setText(text)

    /** The ticket sends a margin check on a change at most every 500 ms of the wall clock (Robolectric's looper
     *  clock runs faster): a user's typing is never that quick. */
    fun typeLots(activity: Activity, lots: String) {
        Thread.sleep(600)
        type(activity, R.id.orderVolumeValue_TradingEditText, lots)
    }

    /** Taps the buy side of the first row of the watchlist shown, [symbol]'s, types the volume and waits for the
     *  ticket's margin check answer; gives the row's buy price read just before. */
    fun ticket(activity: Activity, symbol: String, lots: String): String {
        await(activity, "$symbol row") {
            shown(activity, R.id.expandedSymbolId_TextView) && view<TextView>(activity, R.id.expandedSymbolId_TextView).text == symbol
        }
        val market = view<TextView>(activity, R.id.expandedBuyPrice_TextView).text.toString()
        view<View>(activity, R.id.expandedBuy_View).performClick()
        await(activity, "ticket of $symbol") { shown(activity, R.id.orderVolumeValue_TradingEditText) }
        AppStart.settle(activity, max = Duration.ofSeconds(3))
        typeLots(activity, lots)
        await(activity, "ticket of $symbol with its margin") { view<TextView>(activity, R.id.marginValue_TextView).text.let { it.contains("£") && it.any { c -> c in '1'..'9' } } }
        return market
    }

    /** The confirmation shown (in the activity or a dialog) accepted. */
    fun confirm(activity: Activity) {
        await(activity, "confirmation") { shownAnywhere(activity, R.id.confirmButton_ColorButton) != null }
        shownAnywhere(activity, R.id.confirmButton_ColorButton)!!.performClick()
    }

    /** Runs the app until the condition holds (at most [seconds]) and asserts it. */
    fun await(activity: Activity, what: String, seconds: Long = 20, condition: () -> Boolean) {
        AppStart.settle(activity, max = Duration.ofSeconds(seconds), until = { condition() })
        assertTrue("$what, shown: ${windows(activity).flatMap { AppStart.visibleTexts(it) }}", condition())
    }

    /** From the app's start (or [activity]): the landing's Login tapped; gives the activity once [shows] shows. */
    fun loginForm(activity: Activity = AppStart.launch(), shows: Int = R.id.email_TypedEditText): Activity {
        // the landing lies under the splash until the start ends, which then shows the landing again
        AppStart.settle(activity, until = { shown(activity, R.id.login_ColorButton) && !shown(activity, R.id.splash_ConstraintLayout) })
        view<View>(activity, R.id.login_ColorButton).performClick()
        AppStart.settle(activity, until = { shown(activity, shows) })
        return activity
    }

    /** The log-in form filled in and sent. */
    fun submitLogin(activity: Activity, email: String, password: String) {
        view<TypedEditText>(activity, R.id.email_TypedEditText).setText(email)
        view<TypedEditText>(activity, R.id.password_TypedEditText).setText(password)
        view<View>(activity, R.id.login_ColorButton).performClick()
    }

    /** From the app's start as a user: landing → Login → e-mail and password → Login; gives the activity on the
     *  markets screen (its watchlist tabs shown). */
    fun loggedIn(email: String, password: String, activity: Activity = AppStart.launch()): Activity {
        submitLogin(loginForm(activity), email, password)
        AppStart.settle(activity, max = Duration.ofSeconds(40), until = { shown(activity, R.id.marketsWatchlists_TabLayout) })
        assertTrue("markets screen after logging in as $email", shown(activity, R.id.marketsWatchlists_TabLayout))
        return activity
    }

    /** alice from the app's start, on the bottom bar's [tab] once [shows] shows. */
    fun aliceOn(tab: Int, shows: Int): Activity = loggedIn("alice@example.com", "Alice2024").also { openTab(it, tab, shows) }

    /** The bottom bar's [tab] tapped; gives once [shows] shows. */
    fun openTab(activity: Activity, tab: Int, shows: Int) {
        view<View>(activity, tab).performClick()
        AppStart.settle(activity, until = { shown(activity, shows) })
    }

    /** Account tab → Log out → Yes; back on the landing screen. */
    fun logOut(activity: Activity) {
        openTab(activity, R.id.navigation_account, R.id.logOutContainer_LinearLayout)
        view<View>(activity, R.id.logOutContainer_LinearLayout).performClick()
        AppStart.settle(activity, until = { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.confirmButton_ColorButton)?.isShown == true })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirmButton_ColorButton).performClick()
        AppStart.settle(activity, until = { shown(activity, R.id.mainActionButton_colorButton) })
    }
}

/** A journey test class: the loopback servers run while its tests do, up before Android creates the app's Application. */
abstract class LiveJourney {
    companion object {
        lateinit var servers: Servers

        @JvmStatic @BeforeClass
        fun startServers() { servers = LiveApp.startServers() }

        @JvmStatic @AfterClass
        fun stopServers() = servers.stop()
    }
}
