/*
 * Starts and stores a countdown that shows minutes and seconds until closingAt, then reports the
 * market closed when the timer finishes.
 */
package com.garbelix.app.ui.views

import android.os.CountDownTimer
import com.garbelix.app.R
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.ServerDateTime
import kotlinx.coroutines.delay

internal suspend fun TopToolbar.MarketClosingAction.startCountdownTimer(startTimerTime: Long) {
    // Waits until five minutes before the end; e.g. 480000 ms delays 180000 and runs 300000, while
    // anything under five minutes starts at once.
    val delayTime = if (startTimerTime < 5 * 60 * 1000L) {
        0L
    } else {
        startTimerTime - 5 * 60 * 1000L
    }
    delay(delayTime)
    countDownTimer = object : CountDownTimer(startTimerTime - delayTime, 100L) {

        override fun onTick(millisUntilFinished: Long) {
            try {
                // Recomputes from the server clock on each tick instead of using
                // millisUntilFinished; e.g. 125 seconds shows 2 and 5.
                val diffSeconds = (closingAt.millis - ServerDateTime().currentServerDateTimeWithSeconds.millis).toInt() / 1000
                // A negative difference, meaning closingAt is already past, is shown as zero
                // minutes and zero seconds.
                val text = if (diffSeconds < 0) {
                    val time = ResourcesProvider.getString(R.string.date_time_format_integers_minutes_seconds_with_ms, 0, 0)
                    "${ResourcesProvider.getString(R.string.text_market_closes_in)} $time"
                } else {
                    val time = ResourcesProvider.getString(R.string.date_time_format_integers_minutes_seconds_with_ms, diffSeconds / 60, diffSeconds % 60)
                    "${ResourcesProvider.getString(R.string.text_market_closes_in)} $time"
                }
                viewBinding?.middleActionTextMarkedClosingTextView?.text =
                    text
            } catch (ex: Exception) {

            }

        }

        override fun onFinish() {
            actionListener?.onMarkedClosed(this@startCountdownTimer)
        }
    }.apply { start() }
}
