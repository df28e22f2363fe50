/*
 * Process-wide trade event bus with the same post and listen pair as the other buses, backed by a
 * plain PublishSubject.
 */
package com.garbelix.app.io.rx_bus

import android.util.Log
import com.garbelix.app.utils.BuildUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

object TradesRxBus {
    private val globalPublisher = PublishSubject.create<Any>()

    /**
     * Events of a class that no one is listening to are dropped.
     */
    fun post(event: Any) = globalPublisher.onNext(event)
    fun <T : Any> listen(eventType: Class<T>): Observable<T> = globalPublisher
            .ofType(eventType)
            .doOnError {
                Log.e("RX BUS ERROR", "${eventType.simpleName} - stacktrace - ${it.stackTraceToString()}")
                if (!BuildUtils.isProd()) throw it
            }
}
