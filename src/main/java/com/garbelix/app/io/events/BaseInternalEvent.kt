/*
 * Base type for internal events that gives each event read access to the application's current
 * activity references.
 */
package com.garbelix.app.io.events

import android.app.Activity

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.ui.base.BaseActivity
import com.garbelix.app.ui.main.TabletMainActivity

open class BaseInternalEvent {
    /**
     * Each getter reads ActivTraderApplication.instance when it is accessed, not when the event is
     * built, so it can return a different activity than when the event was posted, or null.
     */
    val currentActivity: Activity?
        get() = ActivTraderApplication.instance.currentActivity

    val currentBaseActivity: BaseActivity?
        get() = ActivTraderApplication.instance.currentBaseActivity

    val currentMainActivity: TabletMainActivity?
        get() = ActivTraderApplication.instance.currentMainActivity
}
