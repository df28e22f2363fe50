/*
 * Lets a Kotlin function be registered wherever a LiveData Observer is expected, with onChanged
 * passing each value straight to that function.
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer backed by a Kotlin function; equality and hash code follow the wrapped function.
 */
internal class ObserverFunctionAdapter<T>(private val function: Function1<T, Unit>) :
    Observer<T>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<Unit> = function

    override fun onChanged(value: T) = function.invoke(value)

    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*>) return false
        // An Observer that is not a FunctionAdapter never matches, even if it behaves the same.
        val notNullOtherFunctionAdapter = other as? FunctionAdapter ?: return false
        return getFunctionDelegate() == notNullOtherFunctionAdapter.getFunctionDelegate()
    }

    /**
     * Kept in step with equals, so hash-based collections treat two wrappers of one function as
     * one entry.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
