/*
 * Maps each array index to its element as a Double, so [3, 5] gives {0=3.0, 1=5.0}.
 */
package com.garbelix.app.io.extensions

object IntArrayExtensions {
    fun IntArray.toDoubleMap(): Map<Int, Double> {
        return this.mapIndexed { index, value ->
            index to value.toDouble()
        }.toMap()
    }
}
