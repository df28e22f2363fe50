/*
 * A PublishSubject-backed bus: listen filters the posted objects down to instances of one class,
 * and subscribers see only what is posted after they subscribe. Logged errors are rethrown outside
 * production builds, so they surface during development.
 */
package com.garbelix.app.io.rx_bus

import android.util.Log
import com.garbelix.app.utils.BuildUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

object NewsRxBus {
    private val newsPublisher = PublishSubject.create<Any>()

    fun post(event: Any) = newsPublisher.onNext(event)
    fun <T : Any> listen(eventType: Class<T>): Observable<T> = newsPublisher
            .ofType(eventType)
            .doOnError {
                Log.e("RX BUS ERROR", "${eventType.simpleName} - stacktrace - ${it.stackTraceToString()}")
                if (!BuildUtils.isProd()) throw it
            }
}
