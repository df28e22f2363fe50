/*
 * Zero-argument function that calls the wrapped producer on every invocation and returns the
 * ViewModelStoreOwner it yields.
 */
package com.garbelix.app.ui.logged_in.trading.trades.close

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class OwnerProducer7(private val ownerProducer: () -> ViewModelStoreOwner) :
    Lambda<ViewModelStoreOwner>(0), Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer.invoke()
}
