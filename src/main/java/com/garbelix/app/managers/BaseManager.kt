/*
 * Gives managers read access to the activities tracked by the application instance, and each
 * accessor may return null.
 */
package com.garbelix.app.managers

import android.app.Activity

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.ui.base.BaseActivity
import com.garbelix.app.ui.main.TabletMainActivity

open class BaseManager {

    fun getCurrentActivity(): Activity? = ActivTraderApplication.instance.currentActivity

    /**
     * The safe cast also returns null when the current activity is not a BaseActivity.
     */
    fun getCurrentBaseActivity(): BaseActivity? = ActivTraderApplication.instance.currentActivity as? BaseActivity

    fun getCurrentMainActivity(): TabletMainActivity? = ActivTraderApplication.instance.currentMainActivity

}
