/*
 * Wraps a Kotlin function as a lifecycle Observer, forwarding each changed value to that function.
 */
package com.garbelix.app.ui.logged_in.trading.trades.close

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter<T>(private val function: (T?) -> Unit) :
    Observer<T>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> = function
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
    override fun onChanged(value: T) {
        function.invoke(value)
    }

    /**
     * Equality and hashCode both follow the wrapped function, so two adapters around one function
     * compare as equal.
     */
    override fun equals(other: Any?): Boolean {
        return (other is Observer<*>) && (other is FunctionAdapter)
                && getFunctionDelegate() == other.getFunctionDelegate()
    }


}
