package com.garbelix.app.constants

/**
 * STARTED and ENDED entries come in pairs for each kind of initialization, and NOT_SET has ordinal
 * 0. Every exhaustive when over this type needs a branch for any new entry.
 */
enum class AccountDataState {

    // Use to indicate that this information is not set.
    NOT_SET,

    // Use to indicate that no cache is available and web initialization started.
    NOT_CACHED_INITIALIZATION_STARTED,

    // Use to indicate that no cache is available but web initialization ended.
    NOT_CACHED_INITIALIZATION_ENDED,

    // Use to indicate that cached account is available and web initialization started.
    CACHED_INITIALIZATION_STARTED,

    // Use to indicate that cached account is available and web initialization ended.
    CACHED_INITIALIZATION_ENDED,

    // Use to indicate that cached account is available and live (with valid session token) initialization started.
    CACHED_LIVE_INITIALIZATION_STARTED,

    // Use to indicate that cached account is available and live (with valid session token) initialization ended.
    CACHED_LIVE_INITIALIZATION_ENDED

}
