/*
 * Keeps one process-wide stream of account events. post pushes any object to current subscribers
 * only, with nothing replayed to later ones. listen filters by class, logs errors, and rethrows
 * them outside production builds.
 */
package com.garbelix.app.io.rx_bus

import android.util.Log
import com.garbelix.app.utils.BuildUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

object AccountRxBus {
    /**
     * Serialized: the trading stream and AccountManager's handlers post from several threads.
     */
    private val accountPublisher = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = accountPublisher.onNext(event)
    fun <T : Any> listen(eventType: Class<T>): Observable<T> = accountPublisher
            .ofType(eventType)
            .doOnError {
                Log.e("RX BUS ERROR", "${eventType.simpleName} - stacktrace - ${it.stackTraceToString()}")
                if (!BuildUtils.isProd()) throw it
            }
}
