package com.garbelix.app.io.ls.events.base

/**
 * Setting isCached to true makes isSentFromMobile read true, whatever was stored through its
 * setter.
 */
open class BaseMessageEvent {


    // Cached events are always treated as sent from mobile
    var isSentFromMobile: Boolean
        get() = isCached || sentFromMobile
        set(value) {
            // Only the raw flag is stored here; a cached event still reads true.
            sentFromMobile = value
        }

    var isCached: Boolean = false

    private var sentFromMobile: Boolean = false
    var requestId: Int = 0
}
