/*
 * Adapts a plain function to an Observer: onChanged passes each value, null included, straight to
 * the wrapped function.
 */
package com.garbelix.app.ui.logged_in.account

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class AccountObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> =
        function

    override fun onChanged(t: Any?) {
        function(t)
    }

    // Two observers are equal when they wrap the same function.
    override fun equals(other: Any?): Boolean {
        // Any Observer that is also a FunctionAdapter can match, so equals and hashCode both rest
        // on the delegate function alone.
        if (other is Observer<*> && other is FunctionAdapter) {
            return functionDelegate == other.functionDelegate
        }
        return false
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

}
