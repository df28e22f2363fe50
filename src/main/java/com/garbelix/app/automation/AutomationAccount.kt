/*
 * Holds one account's login details, notification and trading preferences, saved trade volumes and
 * watchlists as mutable properties with defaults, so an instance can be filled field by field.
 * Nested classes model each saved volume and each watchlist, and every watchlist owns its
 * positioned symbols.
 */
package com.garbelix.app.automation

import com.garbelix.app.constants.Config

class AutomationAccount {
    
    var accountId: Int = 0
    var areMarketsExpanded: Boolean = false
    var email: String? = null
    var isLastLoggedIn: Boolean = false
    var isProgressiveTrailingStopEnabled: Boolean = false
    var isPullbackEntryEnabled: Boolean = false
    var password: String? = null
    var savedTradeVolumes: List<AutomationTradedSymbolVolume>? = null
    var showImportantNoticesNotifications: Boolean = false
    var showMarketEventsNotifications: Boolean = false
    var showTradingNotifications: Boolean = false
    var useBiometricAuthentication: Boolean = false
    var watchlistSymbols: List<AutomationWatchlist>? = null
    
    /**
     * Starts true, while isLastLoggedIn starts false, so a new instance counts as logged out until
     * set otherwise.
     */
    var isLoggedOut: Boolean = true
    
    var isTradeConfirmationEnabled: Boolean = true
    
    /**
     * These input and view modes default to shared Config constants rather than zero.
     */
    var orderDataInputType: Int = Config.DEFAULT_ORDER_DATA_INPUT_TYPE
    
    var orderDataVolumeInputType: Int = Config.DEFAULT_ORDER_DATA_INPUT_VOLUME_TYPE
    
    var marketsViewType: Int = Config.DEFAULT_MARKETS_VIEW_TYPE
    
    class AutomationTradedSymbolVolume {
        var symbol: String? = null
        /**
         * Defaults to 0.1, not zero, when a symbol's volume is never set.
         */
        var volume: Double = 0.1
    }
    
    class AutomationWatchlist {
        var deletable: Boolean = false
        var name: String? = null
        var position: Int = 0
        var renameable: Boolean = false
        /**
         * Starts at 1, and visible starts true, unlike the zero and false defaults of the other
         * fields.
         */
        var id: Int = 1
        var visible: Boolean = true
        /**
         * Non-null and starts empty, unlike the account's nullable lists.
         */
        var symbols: List<AutomationWatchlistSymbol> = ArrayList()
    }
    
    class AutomationWatchlistSymbol {
        var name: String? = null
        var position: Int = 0
    }
}
