/*
 * A bus whose subject is serialized, so post may be called from several threads at once while each
 * subscriber still receives one event at a time. listen narrows the stream to instances of one
 * class and sees only events posted after subscription. Errors are logged, and they are rethrown
 * outside production builds.
 */
package com.garbelix.app.io.rx_bus

import android.util.Log
import com.garbelix.app.utils.BuildUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

object OrderRxBus {
    /**
     * Serialized: the trading stream, orders' price updates and OrderManager post from several
     * threads.
     */
    private val orderPublisher = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = orderPublisher.onNext(event)
    fun <T : Any> listen(eventType: Class<T>): Observable<T> = orderPublisher
            .ofType(eventType)
            .doOnError {
                Log.e("RX BUS ERROR", "${eventType.simpleName} - stacktrace - ${it.stackTraceToString()}")
                if (!BuildUtils.isProd()) throw it
            }
}
