/*
 * Returns the server time's millisecond value divided by 1000 as a string of whole seconds, with
 * the remainder truncated.
 */
package com.garbelix.app.ui.logged_in.charts.classic.response

import com.garbelix.app.utils.ServerDateTime

object TradingViewApiTimeResponse {
    fun getCurrentTime(): String {
        return (ServerDateTime().currentServerDateTimeWithSeconds.millis / 1000).toString()
    }
}
