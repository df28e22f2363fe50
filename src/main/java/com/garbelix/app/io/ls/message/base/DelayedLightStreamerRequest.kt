/*
 * Marks a message as delayed and carries a counter; GetClosedOrdersForAccountMessage starts them
 * at true and 0.
 */
package com.garbelix.app.io.ls.message.base

interface DelayedLightStreamerRequest {
    var delayed: Boolean
    var delayedCounter: Int
}
