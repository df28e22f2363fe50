package com.garbelix.app.managers

import android.app.Activity

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.ui.base.BaseActivity
import com.garbelix.app.ui.main.TabletMainActivity

/**
 * Each getter asks the application on every access and caches nothing.
 */
open class BaseManager {

    val currentActivity: Activity
        get() = ActivTraderApplication.instance.currentActivity

    val currentBaseActivity: BaseActivity
        get() = ActivTraderApplication.instance.currentBaseActivity

    val currentMainActivity: TabletMainActivity
        get() = ActivTraderApplication.instance.currentMainActivity

}
