package com.garbelix.app.constants

enum class AccountWebDataState {

    /**
     * This is the default before any pull result exists. It differs from NOT_CACHED, which records
     * a failed pull.
     */
    NOT_SET,

    // Use this state to indicate that it was possible to pull and cache the data from the server.
    CACHED,

    // Use this state to indicate that it was NOT possible to pull and cache the data from the server
    // due to several possible reasons.
    NOT_CACHED

}
