/*
 * Pairs an integer tick price with its timestamp for micro charts.
 */
package com.garbelix.app.io.models

class MicroChartTick (var price: Int, val timestamp: Long)
