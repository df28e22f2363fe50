/*
 * Internal event holding a success flag, a cache flag that defaults to false, and an optional code
 * and message.
 */
package com.garbelix.app.io.events

class AccountInitializeEvent(
    val isSuccessful: Boolean,
    val isCache: Boolean = false,
    val code: Int? = null,
    val message: String? = null
) : BaseInternalEvent()
