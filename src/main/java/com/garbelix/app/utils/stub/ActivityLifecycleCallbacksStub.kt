/*
 * Gives every Application.ActivityLifecycleCallbacks method an empty body, so an implementer
 * overrides only the lifecycle events it needs and the others do nothing.
 */
package com.garbelix.app.utils.stub

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * A lightweight stub implementation for [Application.ActivityLifecycleCallbacks].
 */
interface ActivityLifecycleCallbacksStub : Application.ActivityLifecycleCallbacks {
    /**
     * savedInstanceState is null when the activity starts fresh rather than being recreated from
     * saved state.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
