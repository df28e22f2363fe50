package com.garbelix.app.io.extensions

object FloatExtensions {
    /**
     * Divides, giving a fraction: 25f becomes 0.25f.
     */
    fun Float.toPercentage(): Float = this.div(100)
}
