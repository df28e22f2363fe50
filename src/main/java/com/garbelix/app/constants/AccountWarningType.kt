package com.garbelix.app.constants

/**
 * isCritical is one mutable field per entry, starting false and shared by every holder of that
 * entry in the process.
 */
enum class AccountWarningType {

    RED_WARNING,
    ORANGE_WARNING,
    NO_WARNING;

    // Use to indicate that the warning is at a critical level.
    var isCritical = false

}
