/*
 * Names the two in-app message display forms, POPUP and TOASTER, in that ordinal order.
 */
package com.garbelix.app.constants

enum class IterableMessageType {

    POPUP,
    TOASTER

}
