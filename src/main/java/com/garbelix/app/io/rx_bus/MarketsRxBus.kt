/*
 * A singleton bus built on a PublishSubject. Each listen call returns a stream of only the posted
 * events that are instances of eventType, from the moment of subscription. Errors are logged under
 * the event class's simple name and rethrown in non-production builds.
 */
package com.garbelix.app.io.rx_bus

import android.util.Log
import com.garbelix.app.utils.BuildUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

object MarketsRxBus {
    private val marketsPublisher = PublishSubject.create<Any>()

    fun post(event: Any) = marketsPublisher.onNext(event)
    fun <T : Any> listen(eventType: Class<T>): Observable<T> = marketsPublisher
            .ofType(eventType)
            .doOnError {
                Log.e("RX BUS ERROR", "${eventType.simpleName} - stacktrace - ${it.stackTraceToString()}")
                if (!BuildUtils.isProd()) throw it
            }
}
