/*
 * Process-wide web event bus: post feeds one subject, listen filters it by class, and listenAll
 * exposes the subject itself.
 */
package com.garbelix.app.io.rx_bus

import android.util.Log
import com.garbelix.app.utils.BuildUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

object WebRxBus {
    private val webPublisher = PublishSubject.create<Any>()

    fun post(event: Any) = webPublisher.onNext(event)
    fun <T : Any> listen(eventType: Class<T>): Observable<T> = webPublisher
            .ofType(eventType)
            .doOnError {
                Log.e("RX BUS ERROR", "${eventType.simpleName} - stacktrace - ${it.stackTraceToString()}")
                if (!BuildUtils.isProd()) throw it
            }

    /**
     * Returns the subject without the class filter or error logging, so the caller sees every
     * event type and could also post to it.
     */
    fun listenAll(): PublishSubject<Any> = webPublisher
}
