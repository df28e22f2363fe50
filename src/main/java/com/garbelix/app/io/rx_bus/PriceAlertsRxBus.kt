/*
 * Process-wide price-alert bus: post pushes any object into one shared subject, and listen gives
 * each subscriber the later events of one class.
 */
package com.garbelix.app.io.rx_bus

import android.util.Log
import com.garbelix.app.utils.BuildUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

object PriceAlertsRxBus {
    private val priceAlertsPublisher = PublishSubject.create<Any>()

    fun post(event: Any) = priceAlertsPublisher.onNext(event)
    fun <T : Any> listen(eventType: Class<T>): Observable<T> = priceAlertsPublisher
            .ofType(eventType)
            .doOnError {
                Log.e("RX BUS ERROR", "${eventType.simpleName} - stacktrace - ${it.stackTraceToString()}")
                // Outside prod the error is rethrown after logging; in prod it is only logged and
                // still reaches the subscriber.
                if (!BuildUtils.isProd()) throw it
            }
}
