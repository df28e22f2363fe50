package com.garbelix.app.utils

import android.content.Context
import android.content.Intent
import com.garbelix.app.ActivTraderApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.system.exitProcess

object RestartApp {
    fun now(context: Context) {
        // Relaunches the app's launch activity in a fresh task after a short delay, then kills the process.
        ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher after 600 ms; without a launch intent nothing starts and
            // the process keeps running.
            delay(600)
            context?.run {
                packageManager?.run {
                    getLaunchIntentForPackage(
                        context.packageName
                    )?.run {
                        // Clears the existing task so the launch activity becomes its root.
                        Intent.makeRestartActivityTask(this.component).apply {
                            // The extras mark the new launch and record ResourcesProvider.isPhone().
                            putExtra("app_restarted_after_fold_unfold_action", true)
                            putExtra("app_restarted_after_fold_unfold_action_is_folded", ResourcesProvider.isPhone())
                            setPackage(context.packageName)
                        }.let { intent ->
                            context.startActivity(intent)
                            // Ends the process right after the start request; code after this
                            // never runs.
                            exitProcess(0)
                        }
                    }
                }
            }
        }
    }
}
