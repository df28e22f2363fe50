/*
 * Adapts a Kotlin function into a lifecycle Observer, passing each changed value to it.
 */
package com.garbelix.app.ui.logged_in.trading.new_order

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(private val function: Function1<Any?, Unit>) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(value: Any?) = function(value)

    /**
     * Two adapters are equal when they wrap the same function, so an observer rebuilt from that
     * function matches on removal, and hashCode agrees.
     */
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) getFunctionDelegate() == other.getFunctionDelegate()
        else false

    override fun hashCode(): Int = getFunctionDelegate().hashCode()

    override fun getFunctionDelegate(): Function<*> = function
}
