/*
 * Lists the theme choices; fromInt maps a stored ordinal back to one, so 0 gives SYSTEM and 2
 * gives DARK, while an out-of-range value such as 3 or -1 gives null.
 */
package com.garbelix.app.constants

enum class ApplicationTheme {
    SYSTEM,
    LIGHT,
    DARK;

    companion object {
        fun fromInt(value: Int) = entries.firstOrNull { it.ordinal == value }
    }
}
