/*
 * Process-wide symbol event bus: post feeds one serialized subject that any thread may call, and
 * listen filters that subject by class for each subscriber.
 */
package com.garbelix.app.io.rx_bus

import android.util.Log
import com.garbelix.app.utils.BuildUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

object SymbolRxBus {
    /**
     * Serialized: the price stream and orders post from several threads.
     */
    private val symbolPublisher = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = symbolPublisher.onNext(event)
    /**
     * ofType also passes subclasses of eventType, and events posted before subscribing are not
     * replayed.
     */
    fun <T : Any> listen(eventType: Class<T>): Observable<T> = symbolPublisher
            .ofType(eventType)
            .doOnError {
                Log.e("RX BUS ERROR", "${eventType.simpleName} - stacktrace - ${it.stackTraceToString()}")
                if (!BuildUtils.isProd()) throw it
            }
}
