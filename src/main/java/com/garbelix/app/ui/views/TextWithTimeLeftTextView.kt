/*
 * Shows the same countdown as TimeLeftTextView, but places each result into a format string chosen
 * through setStringResource, so a label can surround the time. The timer loop, the listener and
 * openingDateTime come from the base class; only the text produced on each tick differs.
 */
package com.garbelix.app.ui.views

import android.content.Context
import android.util.AttributeSet

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.ServerDateTime

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TextWithTimeLeftTextView(context: Context, attrs: AttributeSet) :
    TimeLeftTextView(context, attrs) {
    /**
     * Format string resource taking one argument, which is the countdown, the zero text or the
     * not-available text; every setText here passes exactly one.
     */
    private var initialString: Int = R.string.text_text_with_time_left_initial_text

    /**
     * A new resource shows only on the next tick; text already on screen is not redrawn.
     */
    fun setStringResource(resourceId: Int) {
        initialString = resourceId
    }

    override fun refreshTimeAgo() {
        ActivTraderApplication.instance.currentBaseActivity.scope.launch(Dispatchers.Main) {
            if (openingDateTime != null) {
                // This holds seconds remaining, not milliseconds: the difference is divided by
                // 1000 and truncated toward zero, so 999 ms left yields 0 and is handled as
                // finished.
                val millis = (openingDateTime!!.millis - ServerDateTime().currentServerDateTimeWithSeconds.millis) / 1000
                // At or past the target, the loop stops before the listener is notified, and the
                // zero text is wrapped in the label.
                if (millis <= 0L) {
                    stopRefreshing()
                    if (onTimerFinishedCountingListener != null)
                        onTimerFinishedCountingListener?.onTimerFinishedCounting()
                    setText(
                        ResourcesProvider.getString(
                            initialString,
                            ResourcesProvider.getString(R.string.text_default_zero_hours_minutes_seconds)
                        )
                    )
                } else {
                    // For 3725 seconds this gives 1, 2 and 5, shown as 01, 02 and 05; hours are
                    // not capped, so 100 hours prints as 100.
                    val hours = (millis / 3600).toInt()
                    val minutes = ((millis % 3600) / 60).toInt()
                    val seconds = (millis % 60).toInt()
                    val strHours = if (hours < 10) "0$hours" else "$hours"
                    val strMinutes = if (minutes < 10) "0$minutes" else "$minutes"
                    val strSeconds = if (seconds < 10) "0$seconds" else "$seconds"
                    // The hours part is dropped below one hour, so 125 seconds goes through the
                    // minutes-seconds format as 02 and 05.
                    if (hours > 0) {
                        setText(
                            ResourcesProvider.getString(
                                initialString,
                                ResourcesProvider.getString(
                                    R.string.date_time_format_strings_hours_minutes_seconds,
                                    strHours,
                                    strMinutes,
                                    strSeconds
                                )
                            )
                        )
                    } else {
                        setText(
                            ResourcesProvider.getString(
                                initialString,
                                ResourcesProvider.getString(
                                    R.string.date_time_format_strings_minutes_seconds,
                                    strMinutes,
                                    strSeconds
                                )
                            )
                        )
                    }
                }
            } else {
                stopRefreshing()
                setText(
                    ResourcesProvider.getString(
                        initialString,
                        ResourcesProvider.getString(R.string.text_not_available_na)
                    )
                )
            }
        }
    }

}
