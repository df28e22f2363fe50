package com.garbelix.app.io.extensions

object FloatExtensions {
    /**
     * Divides, giving a fraction: 25f becomes 0.25f.
     */
    fun Float.toPercentage(): Float = this.div(100)

    /**
     * For whole-number percents read from integer resources: 25 becomes 0.25f.
     */
    fun Int.toPercentage(): Float = this.toFloat().toPercentage()
}
