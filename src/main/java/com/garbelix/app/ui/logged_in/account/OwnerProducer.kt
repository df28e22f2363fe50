/*
 * Wraps another owner producer and forwards each call to it, returning its result unchanged.
 */
package com.garbelix.app.ui.logged_in.account

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
    ) : () -> ViewModelStoreOwner{
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
