/*
 * Runs process-wide startup and keeps track of whether the app is in the foreground or the
 * background. onCreate first sets the theme, syncs true time, checks connectivity and starts
 * background work through the injected managers. After that, the activity lifecycle callbacks
 * count started activities and remember the current BaseActivity. When the app comes back to the
 * foreground, they post a data refresh, run security checks and clear notifications. When the last
 * activity stops, the app caches user data and drops its network-status subscription. A one-minute
 * repeater and the network listener also trigger caching and refreshes, but only while the app is
 * in the foreground.
 */
package com.garbelix.app

import android.app.Activity
import android.content.ComponentCallbacks2
import android.content.Context
import android.os.Bundle
import androidx.multidex.MultiDex
import com.garbelix.app.constants.AccountDataState
import com.garbelix.app.io.events.ChangedNetworkConnectionStatusEvent
import com.garbelix.app.io.events.RefreshApplicationDataEvent
import com.garbelix.app.io.file_cache.account.WebClient
import com.garbelix.app.io.rx_bus.NetworkRxBus
import com.garbelix.app.managers.AccountCacheManager
import com.garbelix.app.managers.AccountInitializeManager
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.ApplicationSettingsManager
import com.garbelix.app.managers.ConnectionManager
import com.garbelix.app.managers.CrashManager
import com.garbelix.app.managers.IterableManager
import com.garbelix.app.managers.LightStreamerManager
import com.garbelix.app.managers.MarketingManager
import com.garbelix.app.managers.NotificationManager
import com.garbelix.app.managers.PushNotificationManager
import com.garbelix.app.ui.base.BaseActivity
import com.garbelix.app.ui.main.TabletMainActivity
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.TaskRepeater
import com.garbelix.app.utils.stub.ActivityLifecycleCallbacksStub
import com.instacart.truetime.time.TrueTimeImpl
import dagger.hilt.android.HiltAndroidApp
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.random.Random
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltAndroidApp
class ActivTraderApplication : Hilt_ActivTraderApplication(), ActivityLifecycleCallbacksStub {

    companion object {
        /**
         * Assigned in the init block, so it is available before onCreate and before the injected
         * fields are set.
         */
        lateinit var instance: ActivTraderApplication
    }

    /**
     * Synced once in onCreate; a failed sync with IOException is ignored, so callers cannot assume
     * it succeeded.
     */
    val trueTime = TrueTimeImpl()
    /**
     * Set to true when the last started activity stops or the UI is hidden, and cleared on the
     * next BaseActivity resume; the periodic cache task does nothing while it is true.
     */
    var isInBackground = false
    var isProbablyKilled = false
    var isOpenedInTabletMode = false
    /**
     * Started activities minus stopped ones. With A started (1), B started (2) and A stopped (1),
     * the app is still in the foreground; only a drop to 0 counts as going to the background.
     */
    private var shownActivitiesCount = 0
    /**
     * Only BaseActivity instances are stored here, on create and on resume; it stays uninitialized
     * until the first one appears.
     */
    lateinit var currentBaseActivity: BaseActivity
        private set
    var divideByZeroLogWasSent = false
    /**
     * Stays false until the first BaseActivity resume, so the first launch gets the same refresh
     * and security path as a return from the background.
     */
    private var wasOpened = false
    /**
     * A SupervisorJob means one failing child coroutine does not cancel the scope or the later
     * cache launches.
     */
    private val job: CompletableJob = SupervisorJob()

    // Backup data and Bio Check
    var backFromLockedScreen = false
    var skipBiometricAuthenticationWhenLoggedInWithItOrPassword = false
    /**
     * When true, the next resume skips the refresh and security checks once and then resets it.
     * While it is true, the background save of available updates is also skipped.
     */
    var skipBiometricAuthenticationWhenThemeChanged = false

    // Change Network connection data
    private var changedNetworkConnectionSubscription: Disposable? = null

    val scope = CoroutineScope(Dispatchers.Default + job)

    init {
        instance = this
    }

    @Inject
    lateinit var webClient: WebClient

    @Inject
    lateinit var connectionManager: ConnectionManager

    @Inject
    lateinit var lightStreamerManager: LightStreamerManager

    @Inject
    lateinit var marketingManager: MarketingManager

    @Inject
    lateinit var pushNotificationManager: PushNotificationManager

    @Inject
    lateinit var iterableManager: IterableManager

    @Inject
    lateinit var crashManager: CrashManager

    @Inject
    lateinit var notificationManager: NotificationManager

    @Inject
    lateinit var applicationSettingsManager: ApplicationSettingsManager

    @Inject
    lateinit var accountInitializeManager: AccountInitializeManager

    @Inject
    lateinit var accountCacheManager: AccountCacheManager

    @Inject
    lateinit var accountManager: AccountManager

    /**
     * The isInitialized check keeps this from throwing before any BaseActivity exists; in that
     * case it returns null.
     */
    val currentActivity: Activity? get() {
        return if (::currentBaseActivity.isInitialized && currentBaseActivity is Activity) {
            currentBaseActivity as Activity
        } else null
    }

    /**
     * Non-null only while the most recently created or resumed BaseActivity is a
     * TabletMainActivity.
     */
    val currentMainActivity: TabletMainActivity? get() {
        return if (::currentBaseActivity.isInitialized && currentBaseActivity is TabletMainActivity) {
            currentBaseActivity as TabletMainActivity
        } else null
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed in attachBaseContext so classes in secondary dex files can be loaded before
        // onCreate runs.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Each later BaseActivity creation re-evaluates this value, so it follows configuration
        // changes.
        isOpenedInTabletMode = ResourcesProvider.isTablet(true)
        // The theme is applied before any activity is created, so the first screen already uses
        // the saved light or dark setting.
        applyCurrentTheme()
        registerActivityLifecycleCallbacks(this)
        initTrueTime()
        checkInitialInternetState()
        initAppsFlyer()
        getServerInfo()
        initIterable()
        startLSPingTimer()
        cacheUserDataOnTimeIfPossible()
        createNotificationChannels()
        setOaDemoTestingGroup()
        setApplicationStateForCrashes()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is BaseActivity) {
            currentBaseActivity = activity
            isOpenedInTabletMode = ResourcesProvider.isTablet(true)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        shownActivitiesCount++
    }

    /**
     * Only BaseActivity resumes do anything here; other activities change neither the tracking
     * state nor the subscription.
     */
    override fun onActivityResumed(activity: Activity) {
        if (activity is BaseActivity) {
            currentBaseActivity = activity
            getServerInfo()
            // Disposes the previous subscription first, so repeated resumes never leave two
            // listeners handling the same network event.
            if (changedNetworkConnectionSubscription != null) {
                changedNetworkConnectionSubscription?.dispose()
            }
            changedNetworkConnectionSubscription = NetworkRxBus
                .listen(ChangedNetworkConnectionStatusEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe { event: ChangedNetworkConnectionStatusEvent -> handleChangedNetworkConnection(event) }
            // A theme change recreates the activity, and this path stops that recreation from
            // being treated as a return to the app.
            if (skipBiometricAuthenticationWhenThemeChanged) {
                isInBackground = false
                wasOpened = true
                skipBiometricAuthenticationWhenThemeChanged = false
            } else {
                // Example: the app returns from the background, so isInBackground is true. The
                // code posts a refresh, runs security checks and clears notifications. A plain
                // switch between screens skips all of this unless backFromLockedScreen is set.
                if (isInBackground || !wasOpened) {
                    isInBackground = false
                    wasOpened = true
                    // Need force update app data
                    com.garbelix.app.io.rx_bus.GlobalRxBus.post(
                        RefreshApplicationDataEvent(
                            accountManager.isLoggedIn
                        )
                    )
                    // Show Pin or Password or Fingerprint code
                    currentBaseActivity.doSecurityChecksIfNeed()
                    // Clear all notifications
                    notificationManager.clearAllNotificationsWithoutOneTimeOnly()
                } else if (backFromLockedScreen) {
                    // Need force update app data
                    com.garbelix.app.io.rx_bus.GlobalRxBus.post(
                        RefreshApplicationDataEvent(
                            accountManager.isLoggedIn
                        )
                    )
                    // Show Pin or Password or Fingerprint code
                    currentBaseActivity.doSecurityChecksIfNeed()
                    // Clear all notifications
                    notificationManager.clearAllNotificationsWithoutOneTimeOnly()
                }
            }
            // Cleared after every BaseActivity resume, so the flag affects at most one resume.
            backFromLockedScreen = false
        }
    }

    override fun onActivityStopped(activity: Activity) {
        shownActivitiesCount--
        if (shownActivitiesCount == 0) {
            isInBackground = true
            // Save data for screen rotation or background on/off
            cacheUserDataIfPossible()
            if (activity is BaseActivity) {
                // Removes all stacked notifications tied to the activity that stopped last.
                StackedNotification.create(activity).removeAll()
            }
            // Needed for showing / hiding Connection failed
            if (changedNetworkConnectionSubscription != null) {
                changedNetworkConnectionSubscription?.dispose()
            }
            // The first-open flag is cleared the first time the app goes to the background, not at
            // launch.
            setFirstTimeOpen()
        }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Need to close LightStreamer
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            isInBackground = true
            lightStreamerManager.disconnect()
        }
    }

    /**
     * Runs on a computation thread. A refresh is posted only when going from offline to online.
     * Example: the stored state is false and the event says true, so it refreshes and fetches
     * server info, then stores true. Another online event in a row only fetches server info.
     */
    private fun handleChangedNetworkConnection(event: ChangedNetworkConnectionStatusEvent) {
        if (event.haveInternet()) {
            if (!connectionManager.wasInternetConnected()) {
                // Need force update app data
                com.garbelix.app.io.rx_bus.GlobalRxBus.post(
                    RefreshApplicationDataEvent(
                        accountManager.isLoggedIn
                    )
                )
            }
            getServerInfo()
        }
        // Updated after the comparison above, so the next event is compared with this one.
        connectionManager.setWasInternetConnected(event.haveInternet())
        // currentBaseActivity may be uninitialized, or the call may fail off the main thread; any
        // exception is swallowed and the status bar is simply not updated.
        try {
            currentBaseActivity.setBottomStatusBarStatus()
        } catch (ex: Exception) {
            // ignore
        }
    }

    private fun applyCurrentTheme() {
        setTheme(if (applicationSettingsManager.useLightTheme()) com.garbelix.app.R.style.LightAppTheme else com.garbelix.app.R.style.DarkAppTheme)
    }

    val clientType: String
        get() {
            return if (ResourcesProvider.isPhone()) {
                ResourcesProvider.getString(com.garbelix.app.R.string.client_type_android_phone)
            } else ResourcesProvider.getString(com.garbelix.app.R.string.client_type_android_tablet)
        }

    /**
     * Use this method to get server info
     */
    private fun getServerInfo() {
        webClient.getServerInfo(false, false, false)
    }

    /**
     * Use this method to get real server time
     */
    private fun initTrueTime() {
        try {
            trueTime.sync()
        } catch (e: IOException) {
            // Nothing
        }
    }

    /**
     * Use this method to check Internet
     */
    private fun checkInitialInternetState() {
        connectionManager.checkInternet()
    }

    /**
     * Use this method to set initialize Apps Flyer
     */
    private fun initAppsFlyer() {
        marketingManager.initAppsFlyer()
    }

    /**
     * Use this method to set initialize Iterable
     */
    private fun initIterable() {
        iterableManager.initIterableAPI()
    }

    /**
     * Use this method to start ping server
     */
    private fun startLSPingTimer() {
        lightStreamerManager.startPinger()
    }

    /**
     * Use this method to stop ping server
     */
    private fun stopLSPingTimer() {
        lightStreamerManager.stopPinger()
    }

    /**
     * Use this method to set first time open
     */
    private fun setFirstTimeOpen() {
        if (applicationSettingsManager.isFirstTimeOpen()) {
            applicationSettingsManager.setFirstTimeOpen(false)
        }
    }

    /**
     * Use this method to set Oa Demo testing group
     */
    private fun setOaDemoTestingGroup() {
        // A value from 0 to 99 is drawn, and 50 of those 100 values are even, so about half of
        // launches join the group. It is drawn again on every process start.
        val random = Random.nextInt(0, 100)
        applicationSettingsManager
            .setOaDemoTestingGroup(random % 2 == 0)
    }

    /**
     * Use this method to create notification channels
     */
    private fun createNotificationChannels() {
        notificationManager.createChannels(this)
    }

    /**
     * Use this method to save data on time
     */
    private fun cacheUserDataOnTimeIfPossible() {
        // Checks every minute (60,000 ms). Caching happens only when the app is in the foreground,
        // logged in, and in one of the two initialization-ended states.
        TaskRepeater(object : TaskRepeater.Task {
            override fun doTask() {
                // Skip while application is in background
                if (isInBackground) return
                // Is account not logged in
                if (!accountManager.isLoggedIn) return
                // Cache only when account initialization ended
                if ((accountManager.accountDataState ==
                            AccountDataState.CACHED_LIVE_INITIALIZATION_ENDED
                    || accountManager.accountDataState ==
                            AccountDataState.NOT_CACHED_INITIALIZATION_ENDED)) {
                    cacheUserDataIfPossible()
                }
            }

        }, TimeUnit.MINUTES.toMillis(1)).startUpdates()
    }

    /**
     * Use this method to cache user data
     */
    private fun cacheUserDataIfPossible() {
        // The coroutine starts on the Default scope and switches to IO for the save; only
        // IOException is caught here.
        if (accountManager.isLoggedIn) {
            scope.launch {
                withContext(Dispatchers.IO) {
                    try {
                        if (!skipBiometricAuthenticationWhenThemeChanged) {
                            accountCacheManager.saveAvailableUpdates()
                        }
                    } catch (e: IOException) {
                        // Nothing
                    }
                }
            }
        }
    }

    /**
     * Use this method to set Application State
     */
    private fun setApplicationStateForCrashes() {
        crashManager.setCurrentApplicationStateBeforeCrash()
    }

}
