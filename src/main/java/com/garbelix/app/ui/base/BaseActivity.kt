/*
 * Shared base for the app's activities: it fixes the screen orientation before the platform
 * onCreate runs, applies the theme, resets stacked notifications and dialog navigation, and on
 * foldable devices watches window layout features to restart the app when the fold posture
 * changes. The lifecycle callbacks run one common sequence: onStart restores notifications and
 * refreshes the bottom status bar, onResume checks for updates, and onDestroy clears listeners.
 * Subclasses hook in by overriding the open methods for the theme, status bar, listeners and
 * orientation. The push-notification permission prompt and the biometric prompt are chained,
 * because the permission result callback requests the biometric prompt, and each prompt is
 * recorded in the view model so that it is asked only once.
 */
package com.garbelix.app.ui.base

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.window.layout.DisplayFeature
import androidx.window.layout.FoldingFeature
import androidx.window.layout.WindowInfoTracker
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.managers.BiometricAuthenticationManager
import com.garbelix.app.managers.CheckForUpdateManager
import com.garbelix.app.managers.DialogNavigationManager
import com.garbelix.app.managers.NavigationManager
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.ui.views.BottomStatusBar
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.utils.BuildUtils
import com.garbelix.app.utils.Foldable
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.RestartApp
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Hilt injects the fields below while super.onCreate runs, so they must not be used before that
 * call; setLockedOrientation runs earlier and touches none of them.
 */
@AndroidEntryPoint
abstract class BaseActivity : Hilt_BaseActivity() {

    /**
     * Supplies the theme choice, the bottom-bar state, the live-account flag and the asked-once
     * flags for both prompts.
     */
    protected val baseActivityViewModel: BaseActivityViewModel by viewModels()

    @Inject lateinit var checkForUpdateManager: CheckForUpdateManager
    @Inject lateinit var navigationManager: NavigationManager
    @Inject lateinit var dialogNavigationManager: DialogNavigationManager
    @Inject lateinit var biometricAuthenticationManager: BiometricAuthenticationManager

    /**
     * Internal system calls
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setLockedOrientation()  // set always before super
        super.onCreate(savedInstanceState)

        // Records the tablet mode on the application instance again each time an activity of this
        // type is created.
        setOpenedInTabletMode()
        // Runs after super.onCreate but must still come before any content view is inflated, or
        // the inflated views keep the previous theme.
        applyCurrentTheme()
        StackedNotification.create(this).cleanOnCreate()
        dialogNavigationManager.clear()

        restartAppOnFoldUnfold()
    }

    /**
     * Holds the display features from the first non-empty layout report and stays null until one
     * arrives; both collectors read it and compare every later report against it.
     */
    private var lastScreens: List<DisplayFeature>? = null
    private fun restartAppOnFoldUnfold() {
        if (Foldable.isFold(this)) {
            // The restart flag is removed from this intent after it is read, so this activity
            // shows the one-time notice about the screen-change restart only once for it.
            if (intent.getBooleanExtra("app_restarted_after_fold_unfold_action", false)) {
                intent.removeExtra("app_restarted_after_fold_unfold_action")
                StackedNotification.create(this)
                    .setContentType(StackedNotification.ContentType.GENERIC)
                    .setRepeatType(StackedNotification.RepeatType.ONE)
                    .setText(ResourcesProvider.getString(R.string.text_app_was_restarted_due_to_screen_changes))
                    .showOnUiThread()
            }

            lifecycleScope.launch(Dispatchers.Main) {
                lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    // Decision table per report: features differ from the stored ones → restart if
                    // the old and new fold states match (two nulls also match); first non-empty
                    // report → store it and restart if portrait; features vanish after being seen
                    // → restart; no features ever and landscape → restart. Example: first report
                    // has one fold in landscape, so it is stored and nothing happens; a later,
                    // different fold with the same state restarts the app, while one with a
                    // different state does not.
                    WindowInfoTracker.getOrCreate(this@BaseActivity).windowLayoutInfo(this@BaseActivity).collect { layoutInfo ->
                        if (layoutInfo.displayFeatures.isNotEmpty() && lastScreens?.containsAll(layoutInfo.displayFeatures) == false) {
                            // compare the state of the previous and the current folding feature
                            val lastScreenFeature: FoldingFeature? = lastScreens?.lastOrNull() as? FoldingFeature
                            // containsAll on a null lastScreens gives null rather than false, so
                            // this branch only runs once features have been stored.
                            val currentScreenFeature: FoldingFeature? = layoutInfo.displayFeatures.lastOrNull() as? FoldingFeature
                            if (lastScreenFeature?.state == currentScreenFeature?.state) {
                                RestartApp.now(this@BaseActivity)
                            }
                        } else if (layoutInfo.displayFeatures.isNotEmpty() && lastScreens == null) {
                            // Stored only once, so every later comparison is made against the
                            // first fold layout and not against the latest one.
                            lastScreens = layoutInfo.displayFeatures
                            if (ResourcesProvider.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                                RestartApp.now(this@BaseActivity)
                        } else if (layoutInfo.displayFeatures.isEmpty() && lastScreens != null) {
                            // folding feature lost
                            RestartApp.now(this@BaseActivity)
                        } else if (layoutInfo.displayFeatures.isEmpty() && lastScreens == null &&
                            ResourcesProvider.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                        ) { // opened in landscape
                            RestartApp.now(this@BaseActivity)
                        }
                    }
                }
                // Applies the same rules as the CREATED collector, but only while the activity is
                // at least started.
                lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    WindowInfoTracker.getOrCreate(this@BaseActivity).windowLayoutInfo(this@BaseActivity).collect { layoutInfo ->
                        if (layoutInfo.displayFeatures.isNotEmpty() && lastScreens?.containsAll(layoutInfo.displayFeatures) == false) {
                            // compare the state of the previous and the current folding feature
                            val lastScreenFeature: FoldingFeature? = lastScreens?.lastOrNull() as? FoldingFeature
                            val currentScreenFeature: FoldingFeature? = layoutInfo.displayFeatures.lastOrNull() as? FoldingFeature
                            if (lastScreenFeature?.state == currentScreenFeature?.state) {
                                RestartApp.now(this@BaseActivity)
                            }
                        } else if (layoutInfo.displayFeatures.isNotEmpty() && lastScreens == null) {
                            lastScreens = layoutInfo.displayFeatures
                            if (ResourcesProvider.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                                RestartApp.now(this@BaseActivity)
                        } else if (layoutInfo.displayFeatures.isEmpty() && lastScreens != null) {
                            // folding feature lost
                            RestartApp.now(this@BaseActivity)
                        } else if (layoutInfo.displayFeatures.isEmpty() && lastScreens == null &&
                            ResourcesProvider.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            // opened in landscape
                            RestartApp.now(this@BaseActivity)
                        }
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Notifications are restored before the status bar refresh, on every start and not only
        // the first one.
        StackedNotification.create(this).restoreOnStart()
        setBottomStatusBarStatus()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from an update screen checks again.
        checkForUpdate()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent reads in this activity see the newest
        // launch extras instead of the creating ones.
        setIntent(intent)
    }

    /**
     * Main
     */
    protected fun setOpenedInTabletMode() {
        ActivTraderApplication.instance.isOpenedInTabletMode = ResourcesProvider.isTablet(true)
    }

    /**
     * The update manager reports its result through checkForUpdateListener below.
     */
    protected fun checkForUpdate() { checkForUpdateManager.checkForUpdate(checkForUpdateListener) }

    fun setBottomStatusBarStatus() {
        // With the default getBottomStatusBar returning null, this does nothing.
        getBottomStatusBar()?.show(baseActivityViewModel.bottomStatusBarByState)
    }

    /**
     * UI
     */
    protected open fun applyCurrentTheme() {
        // The view model picks the light or the dark style; any other value of shouldUseLightTheme
        // selects nothing else.
        setTheme(if (baseActivityViewModel.shouldUseLightTheme()) R.style.LightAppTheme else R.style.DarkAppTheme)
    }

    /**
     * Subclasses that have a status bar return it here; null skips the status bar refresh.
     */
    protected open fun getBottomStatusBar(): BottomStatusBar? { return null }

    protected open fun setupUIListeners() {}

    /**
     * Listeners
     */
    protected open fun setupListeners() {
        // Clears first so that an override calling super before it registers never stacks a second
        // set of listeners.
        clearListeners()
    }

    protected open fun clearListeners() {}

    override fun onDestroy() {
        super.onDestroy()

        // Runs after the platform teardown, so clearListeners overrides must not rely on views
        // that are still attached.
        clearListeners()
    }

    protected open fun setLockedOrientation() {
        try {
            // The restart flag wins over the device type: true → portrait, false → landscape that
            // the user may flip; without it phones get portrait and tablets get user landscape.
            if (intent.hasExtra("app_restarted_after_fold_unfold_action_is_folded")) {
                requestedOrientation = if (intent?.getBooleanExtra("app_restarted_after_fold_unfold_action_is_folded", false) == true)
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                else
                    ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
            } else if (!ResourcesProvider.isTablet()) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
            }
        } catch (e: IllegalStateException) { }
    }

    /**
     * Default is a no-op; subclasses that need checks override it.
     */
    open fun doSecurityChecksIfNeed() { }

    /**
     * Activity Result
     */
    private val requestPushNotificationsPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { requestToEnableBioAuthentication() }

    /**
     * Registered as a property initializer, so registration happens before the activity starts, as
     * the result API requires; on a result the manager may call checkForUpdate again.
     */
    private val checkForUpdateListener = registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
        checkForUpdateManager.onResult(result) { checkForUpdate() }
    }

    /**
     * Each getter reads the application instance anew, so it returns whichever activity is tracked
     * there now, which is not necessarily this one.
     */
    val currentActivity get() = ActivTraderApplication.instance.currentActivity
    val currentBaseActivity get() = ActivTraderApplication.instance.currentBaseActivity
    val currentMainActivity get() = ActivTraderApplication.instance.currentMainActivity

    /**
     *  Stuff
     */
    private val job = SupervisorJob()
    /**
     * The SupervisorJob keeps one failing child from cancelling its sibling coroutines; the work
     * runs on the Default pool.
     */
    val scope = CoroutineScope(Dispatchers.Default + job)

    fun requestPushNotificationPermissionsIfNeeded() {
        // Skipped under automation builds, once already asked, or below Android 13, where the
        // notification permission does not exist.
        if (!BuildUtils.isAutomation() &&
            !baseActivityViewModel.isAskedForPushNotificationPermissions()
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
        ) {
            // Runs in this activity's lifecycle scope on the main thread, so the work ends when this
            // activity is destroyed. isFinishing is read only before the delay.
            lifecycleScope.launch(Dispatchers.Main, start = CoroutineStart.LAZY) {
                if (isFinishing)
                    return@launch

                // After three seconds the flag is saved before the request, so a dismissed or
                // killed prompt is still counted as asked.
                delay(3000L)
                baseActivityViewModel.setHasAskedForPushNotificationPermissions()
                // The launcher callback calls requestToEnableBioAuthentication whether or not the
                // permission was granted.
                requestPushNotificationsPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }.start()
        }
    }

    fun requestToEnableBioAuthentication() {
        // On Android 12 the first clause holds without any permission prompt, so only biometric
        // availability, a live account and the not-yet-asked flag decide.
        if ((baseActivityViewModel.isAskedForPushNotificationPermissions() || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) &&
            biometricAuthenticationManager.isAvailable() && baseActivityViewModel.isLiveAccount &&
            !baseActivityViewModel.isAskedToEnableBioAuthentication()
        ) {
            // only for live accounts
            ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
                // isFinishing is checked only before the three-second delay, in the application
                // scope rather than this activity's scope.
                if (isFinishing)
                    return@launch

                delay(3000L)
                // Phones get a bottom sheet and other devices a centred dialog; both carry the
                // same texts, buttons and request code 48.
                val enableBioDialog: DialogFragment = if (ResourcesProvider.isPhone()) {
                    BaseConfirmationBottomSheetDialogFragment.Builder()
                        .setRequestCode(48)
                        .setDialogIcon(R.attr.dialog_ask_for_enable_bio_authentication_for_real_account_confirmation_dialog_main_icon)
                        .setTitleText(ResourcesProvider.getString(R.string.text_enable_biometric_authentication))
                        .setMessageText(ResourcesProvider.getString(R.string.text_we_recommend_that_you_use_the_biometric_authentication_available_on_your))
                        .setConfirmButtonText(ResourcesProvider.getString(R.string.text_enable))
                        .setConfirmButtonType(ColorButton.Color.BLUE)
                        .setCancelButtonText(ResourcesProvider.getString(R.string.text_not_now))
                        .setCancelButtonType(ColorButton.Color.TRANSPARENT_JUST_TEXT)
                        .setCancelable(true)
                        .setShouldDismissOnLogout(true)
                        .build()
                } else {
                    BaseConfirmationDialogFragment.Builder()
                        .setRequestCode(48)
                        .setDialogIcon(R.attr.dialog_ask_for_enable_bio_authentication_for_real_account_confirmation_dialog_main_icon)
                        .setTitleText(ResourcesProvider.getString(R.string.text_enable_biometric_authentication))
                        .setMessageText(ResourcesProvider.getString(R.string.text_we_recommend_that_you_use_the_biometric_authentication_available_on_your))
                        .setConfirmButtonText(ResourcesProvider.getString(R.string.text_enable))
                        .setConfirmButtonType(ColorButton.Color.BLUE)
                        .setCancelButtonText(ResourcesProvider.getString(R.string.text_not_now))
                        .setCancelButtonType(ColorButton.Color.TRANSPARENT_JUST_TEXT)
                        .setCancelable(true)
                        .setShouldDismissOnLogout(true)
                        .build()
                }
                // Marked as asked before the dialog is shown, so the dialog is offered at most
                // once even when it is cancelled.
                baseActivityViewModel.setHasAskedToEnableBioAuthentication()
                // Uses forceShow on the dialog navigation manager rather than a plain show.
                dialogNavigationManager.forceShow(enableBioDialog)
            }
        }
    }
}
