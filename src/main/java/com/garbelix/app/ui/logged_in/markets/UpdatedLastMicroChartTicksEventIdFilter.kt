package com.garbelix.app.ui.logged_in.markets

import com.garbelix.app.io.events.UpdatedLastMicroChartTicksEvent
import io.reactivex.rxjava3.functions.Predicate

/**
 * Event filter for a reactive rxjava3 subscription to only pick up microchart tick updates related to a specific symbol id.
 */
class UpdatedLastMicroChartTicksEventIdFilter(private val symbolId: String) : Predicate<UpdatedLastMicroChartTicksEvent> {
    @Throws(Throwable::class)
    override fun test(it: UpdatedLastMicroChartTicksEvent): Boolean {
        // Exact string match on the id; tick events for every other symbol are dropped from the
        // stream.
        return it.symbolId == symbolId
    }
}
