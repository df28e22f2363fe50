/*
 * Counts down once a second to a target DateTime measured against server time, showing hours,
 * minutes and seconds or a fallback text. setOpeningDateTimeAndStartStopRefreshing stores the
 * target and starts the loop. startRefreshing renders at once and launches a delayed coroutine
 * that calls startRefreshing again, while stopRefreshing cancels that pending coroutine. Attaching
 * to and detaching from the window start and stop the loop, and a registered listener is told when
 * the count reaches zero. Subclasses override refreshTimeAgo to change only the text.
 */
package com.garbelix.app.ui.views

import android.content.Context
import android.util.AttributeSet

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.ServerDateTime

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.joda.time.DateTime

open class TimeLeftTextView(context: Context, attrs: AttributeSet) :
    FontTextView(context, attrs) {
    fun setTimerFinishedListener(onTimerFinishedCountingListener: OnTimerFinishedCounting?) {
        this.onTimerFinishedCountingListener = onTimerFinishedCountingListener
    }

    /**
     * Target moment of the countdown; null means there is no target, and the not-available text is
     * shown.
     */
    protected var openingDateTime: DateTime? = null
    private var refreshJob: Job? = null
    private var isRefreshing = false
    protected var onTimerFinishedCountingListener: OnTimerFinishedCounting? = null

    /**
     * Passing the same target again leaves the running loop alone; a null target stops the loop
     * without changing the current text.
     */
    fun setOpeningDateTimeAndStartStopRefreshing(openingDateTime: DateTime?) {
        if (openingDateTime == null) {
            this.openingDateTime = null
            stopRefreshing()
            return
        }
        if (openingDateTime != this.openingDateTime) {
            this.openingDateTime = openingDateTime
            startRefreshing()
        }
    }

    /**
     * Each call launches its own coroutine with Dispatchers.Main on the current activity's scope,
     * so the text is set on the main thread.
     */
    open fun refreshTimeAgo() {
        ActivTraderApplication.instance.currentBaseActivity.scope.launch(Dispatchers.Main) {
            if (openingDateTime != null) {
                // In the background the loop is stopped, but this tick still updates the text
                // once.
                if (ActivTraderApplication.instance.isInBackground) {
                    stopRefreshing()
                }
                val millis = (openingDateTime!!.millis - ServerDateTime().currentServerDateTimeWithSeconds.millis) / 1000
                if (millis <= 0L) {
                    stopRefreshing()
                    if (onTimerFinishedCountingListener != null)
                        onTimerFinishedCountingListener?.onTimerFinishedCounting()
                    setText(ResourcesProvider.getString(R.string.text_default_zero_hours_minutes_seconds))
                } else {
                    val hours = (millis / 3600).toInt()
                    val minutes = ((millis % 3600) / 60).toInt()
                    val seconds = (millis % 60).toInt()
                    val strHours = if (hours < 10) "0$hours" else "$hours"
                    val strMinutes = if (minutes < 10) "0$minutes" else "$minutes"
                    val strSeconds = if (seconds < 10) "0$seconds" else "$seconds"
                    if (hours > 0) {
                        setText(ResourcesProvider.getString(R.string.date_time_format_strings_hours_minutes_seconds, strHours, strMinutes, strSeconds))
                    } else {
                        setText(ResourcesProvider.getString(R.string.date_time_format_strings_minutes_seconds, strMinutes, strSeconds))
                    }
                }
            } else {
                stopRefreshing()
                setText(ResourcesProvider.getString(R.string.text_not_available_na))
            }
        }
    }

    /**
     * Cancelling any pending tick first keeps a single tracked follow-up job, so repeated calls
     * don't stack timers; each tick renders and then re-arms itself after REFRESH_INTERVAL.
     */
    fun startRefreshing() {
        stopRefreshing()
        isRefreshing = true
        refreshTimeAgo()
        refreshJob = ActivTraderApplication.instance.currentBaseActivity.scope.launch(Dispatchers.Main) {
            delay(REFRESH_INTERVAL)
            startRefreshing()
        }
    }

    fun stopRefreshing() {
        if (refreshJob != null) {
            refreshJob!!.cancel()
            refreshJob = null
        }
        isRefreshing = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopRefreshing()
    }

    /**
     * Attaching restarts the loop even without a target; the first render then shows not-available
     * and stops it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startRefreshing()
    }

    interface OnTimerFinishedCounting {
        fun onTimerFinishedCounting()
    }

    companion object {
        private const val REFRESH_INTERVAL: Long = 1000
    }
}
