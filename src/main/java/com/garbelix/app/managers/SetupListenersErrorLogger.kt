/*
 * RxJava error Consumer that logs one fixed debug line, tagged LS-Init, for each throwable it
 * receives.
 */
package com.garbelix.app.managers

import android.util.Log

import io.reactivex.rxjava3.functions.Consumer

internal object SetupListenersErrorLogger : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        Log.d("LS-Init", "setupListeners : exception error")
    }
}
