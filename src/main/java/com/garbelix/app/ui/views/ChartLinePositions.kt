/*
 * Holds one mutable chart point, with both coordinates starting at zero.
 */
package com.garbelix.app.ui.views

data class ChartLinePositions(
    var pointX: Float = 0f,
    var pointY: Float = 0f
)
