package com.garbelix.app.ui.logged_in.markets

import com.garbelix.app.io.events.UpdatedSymbolEvent
import io.reactivex.rxjava3.functions.Predicate

/**
 * Event filter so a reactive rxjava3 subscription can pick up only updates that are relevant to a given symbol id.
 */
class UpdatedSymbolEventIdFilter(private val symbolId: String) : Predicate<UpdatedSymbolEvent> {
    @Throws(Throwable::class)
    override fun test(it: UpdatedSymbolEvent): Boolean {
        // Exact string match on the id; events for every other symbol are dropped from the stream.
        return it.symbolId == symbolId
    }
}
