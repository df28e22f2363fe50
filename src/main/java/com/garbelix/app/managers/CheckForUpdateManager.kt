package com.garbelix.app.managers

import android.app.Activity
import android.content.IntentSender

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

import dagger.hilt.android.EntryPointAccessors

import org.joda.time.DateTime

class CheckForUpdateManager : BaseManager() {

    val sharedPreferencesManager: SharedPreferencesManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.CheckForUpdateManagerEntryPoint::class.java
        ).sharedPreferencesManager
    }

    private val appUpdateManager by lazy {
        AppUpdateManagerFactory.create(ActivTraderApplication.instance)
    }

    /**
     * Records which flow was last started, so onResult reacts only to an immediate update the user
     * did not accept; null until any flow starts.
     */
    private var lastAppUpdateTypeInitiated: Int? = null

    /*
    * Forced app update
    * An immediate update is started in the following cases:
    * 1. If priority >= 4
    * 2. If days since update at Google Play become > 30 days
    * An update that is already in progress is resumed as an immediate update.
    *
    * Soft app update
    * Otherwise a flexible update is offered if it was never offered for the available version code,
    * or if more than 5 days passed since it was last offered.
    * */
    fun checkForUpdate(activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>) {
        // Returns a task that resolves to the update information.
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                // Staleness is null when the store gives no value; it is treated as 0 days, so the
                // 30-day rule cannot trigger on it.
                val daysSinceUpdate = appUpdateInfo.clientVersionStalenessDays() ?: 0
                // If priority is 4 or more but IMMEDIATE is not allowed, both force branches fail
                // and only the flexible check can still apply.
                if (appUpdateInfo.updatePriority() >= 4 && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                    // Priority: UI priority of 4 and above --> Force immediate update.
                    doForceUpdate(activityResultLauncher, appUpdateInfo)
                } else if (appUpdateInfo.updatePriority() < 4 && daysSinceUpdate > 30 && appUpdateInfo.isUpdateTypeAllowed(
                        AppUpdateType.IMMEDIATE)
                ) {
                    // Stalness Days: Current version stalness in days means, the number of days that the availability has been in the store.
                    // Any value greater than 30 days, it will be forced an immediate update.
                    doForceUpdate(activityResultLauncher, appUpdateInfo)
                } else if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) && shouldAskForSoftUpdate(
                        appUpdateInfo.availableVersionCode())
                ) {
                    // If soft update is not presented for current version code (or if 5 days passed since asking),
                    // trigger the soft update dialog to the user.
                    doSoftUpdate(activityResultLauncher, appUpdateInfo)
                }
            } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // If an in-app update is already running, resume the update.
                doForceUpdate(activityResultLauncher, appUpdateInfo)
            }
        }
    }

    private fun doForceUpdate(
        activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>,
        appUpdateInfo: AppUpdateInfo,
    ) {
        try {
            // Set before launching; both catch blocks switch it to FLEXIBLE, so a flow that never
            // launched cannot trigger notSuccessAction.
            lastAppUpdateTypeInitiated = AppUpdateType.IMMEDIATE

            appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo,
                activityResultLauncher,
                AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
            )

            // Runs only if the launch did not throw, and it also suppresses the soft prompt for
            // this version code for 5 days.
            setLastTimeAskedForSoftUpdate(appUpdateInfo.availableVersionCode())
        } catch (exc: IntentSender.SendIntentException) {
            lastAppUpdateTypeInitiated = AppUpdateType.FLEXIBLE
        } catch (exc: IllegalStateException) {
            lastAppUpdateTypeInitiated = AppUpdateType.FLEXIBLE
        }
    }

    private fun doSoftUpdate(
        activityResultLauncher: ActivityResultLauncher<IntentSenderRequest>,
        appUpdateInfo: AppUpdateInfo,
    ) {
        // The listener is registered before the flow starts and is removed by completeSoftUpdate
        // once the download finishes, or when the flow fails to start or is declined.
        try {
            lastAppUpdateTypeInitiated = AppUpdateType.FLEXIBLE

            // Register a listener to track request state updates.
            appUpdateManager.registerListener(softUpdateListener)

            appUpdateManager.startUpdateFlowForResult(
                appUpdateInfo,
                activityResultLauncher,
                AppUpdateOptions.newBuilder(AppUpdateType.FLEXIBLE).build()
            )

            // Stamps this version code, so the soft prompt is not shown again for it for the next
            // 5 days.
            setLastTimeAskedForSoftUpdate(appUpdateInfo.availableVersionCode())
        } catch (exc: IntentSender.SendIntentException) {
            lastAppUpdateTypeInitiated = AppUpdateType.FLEXIBLE
            appUpdateManager.unregisterListener(softUpdateListener)
        } catch (exc: IllegalStateException) {
            lastAppUpdateTypeInitiated = AppUpdateType.FLEXIBLE
            appUpdateManager.unregisterListener(softUpdateListener)
        }
    }

    // Create a listener to track request state updates.
    private val softUpdateListener = InstallStateUpdatedListener { state ->
        completeSoftUpdate(state)
    }

    private fun completeSoftUpdate(state: InstallState) {
        // Other states, such as pending, downloading or failed, are ignored, and the listener
        // stays registered until DOWNLOADED arrives.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            // After the update is downloaded, install it.
            appUpdateManager.completeUpdate()

            // Unregister the listener.
            appUpdateManager.unregisterListener(softUpdateListener)
        }
    }

    fun onResult(
        activityResult: ActivityResult,
        notSuccessAction: () -> Unit,
    ) {
        // Only a non-OK result after an immediate flow calls notSuccessAction; a declined flexible
        // update only removes its install-state listener.
        if (activityResult.resultCode != Activity.RESULT_OK &&
            lastAppUpdateTypeInitiated == AppUpdateType.FLEXIBLE
        ) {
            appUpdateManager.unregisterListener(softUpdateListener)
        }
        if (activityResult.resultCode != Activity.RESULT_OK &&
            lastAppUpdateTypeInitiated != null && lastAppUpdateTypeInitiated == AppUpdateType.IMMEDIATE
        ) {
            notSuccessAction()
        }
    }

    private fun shouldAskForSoftUpdate(versionCode: Int): Boolean {
        // There is one key per available version code, so a newer version is offered even if an
        // older one was asked about recently.
        val shouldAskForSoftUpdateCheckKey = "last_time_asked_for_soft_update_$versionCode"
        val lastTimeAskedForSoftUpdate =
            sharedPreferencesManager.getLong(shouldAskForSoftUpdateCheckKey, 0L)

        // 0 is the default for a missing key, meaning this version code was never offered.
        return if (lastTimeAskedForSoftUpdate == 0L) {
            true
        } else {
            val lastTimeAskedForSoftUpdateDate = DateTime(lastTimeAskedForSoftUpdate)
            val nowDate = DateTime.now()
            // Strictly after 5 days: if it was asked at 10:00 on day 0, it is asked again only
            // after 10:00 on day 5.
            lastTimeAskedForSoftUpdateDate.plusDays(5).isBefore(nowDate)
        }
    }

    private fun setLastTimeAskedForSoftUpdate(versionCode: Int) {
        val sharedPrefsMap = sharedPreferencesManager.all
        val shouldAskForSoftUpdateCheckKey = "last_time_asked_for_soft_update_$versionCode"

        // Removes the stamps for every other version code, so only the current one is kept; the
        // key match ignores case, and a null map removes nothing.
        sharedPrefsMap?.entries?.forEach { entry ->
            val entryKey = entry.key
            if (entryKey != null &&
                entryKey.startsWith("last_time_asked_for_soft_update_") &&
                !entryKey.equals(shouldAskForSoftUpdateCheckKey, true)
            ) {
                sharedPreferencesManager.remove(entryKey)
            }
        }

        // Stores the current time as epoch milliseconds, which shouldAskForSoftUpdate reads back
        // with DateTime.
        sharedPreferencesManager.putLong(shouldAskForSoftUpdateCheckKey, DateTime.now().millis)
    }
}
