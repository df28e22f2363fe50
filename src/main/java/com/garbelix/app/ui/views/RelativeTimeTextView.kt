/*
 * Shows the time elapsed since a stored timestamp, as text from RelativeTime in a short or full
 * form, and re-renders it on a timer. Each tick of the coroutine on the current base activity's
 * scope calls startRefreshing, which cancels the pending job, redraws the text and schedules the
 * next tick after refreshInterval. Attaching to a window resumes the cycle with the stored
 * timestamp and isFull, and detaching stops it.
 */
package com.garbelix.app.ui.views

import android.content.Context
import android.util.AttributeSet
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.utils.RelativeTime
import com.garbelix.app.utils.ResourcesProvider
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RelativeTimeTextView : FontTextView {

    /**
     * Long.MIN_VALUE marks an unset timestamp, shown as the not-available string.
     */
    var timestamp: Long = java.lang.Long.MIN_VALUE

    /**
     * Reading this mutates it: values under 60000 are raised to 60000; when now minus timestamp is
     * at least 180000 the result is 180000; otherwise a stored 180000 returns to 60000. A
     * timestamp ten minutes old therefore yields 180000.
     */
    var refreshInterval = MINUTE_REFRESH_INTERVAL.toLong()
        get() {
            if (field < MINUTE_REFRESH_INTERVAL) {
                field = MINUTE_REFRESH_INTERVAL.toLong()
            } else if (getCurrentTimestamp() - timestamp >= THIRTY_MINUTE_REFRESH_INTERVAL) {
                field = THIRTY_MINUTE_REFRESH_INTERVAL.toLong()
            } else if (field == THIRTY_MINUTE_REFRESH_INTERVAL.toLong()) {
                field = MINUTE_REFRESH_INTERVAL.toLong()
            }
            return field
        }

    /**
     * Kept after startRefreshing so later ticks and reattachment reuse the same format.
     */
    private var isFull: Boolean = false
    private var isRefreshing: Boolean = false
    private var refreshJob: Job? = null


    fun refreshTimeAgo() {
        if (timestamp != java.lang.Long.MIN_VALUE) {
            text = RelativeTime.getRelativeTimeToString(this.timestamp, isFull)
        } else {
            stopRefreshing()
            text = ResourcesProvider.getString(com.garbelix.app.R.string.text_not_available_na)
        }
    }

    private fun getCurrentTimestamp(): Long {
        return Date().time
    }

    fun startRefreshing(timestamp: Long, isFull: Boolean) {
        this.isFull = isFull
        this.timestamp = timestamp
        startRefreshing()
    }

    @Deprecated(" fix leaking of handler")
    private fun startRefreshing() {
        stopRefreshing()
        isRefreshing = true
        refreshTimeAgo()
        // An unset timestamp makes refreshTimeAgo call stopRefreshing, clearing isRefreshing, so
        // the loop ends here without a new job.
        if (!isRefreshing) return
        refreshJob = ActivTraderApplication.instance.currentBaseActivity.scope.launch(Dispatchers.Main) {
            delay(refreshInterval)
            startRefreshing()
        }
    }


    fun stopRefreshing() {
        refreshJob?.cancel()
        refreshJob = null
        isRefreshing = false
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopRefreshing()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startRefreshing()
    }

    companion object {
        private const val MINUTE_REFRESH_INTERVAL = 60000
        private const val THIRTY_MINUTE_REFRESH_INTERVAL = 180000
    }
}
