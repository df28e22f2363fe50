/*
 * Market list display modes, saved as ordinals; fromInt returns null for unknown values.
 */
package com.garbelix.app.ui.logged_in.dialogs.market_view_selection

enum class MarketsViewType {
    EXPANDED,
    COLLAPSED,
    LIST;

    companion object {
        fun fromInt(value: Int): MarketsViewType? = values().firstOrNull {
            it.ordinal == value
        }
    }
}
