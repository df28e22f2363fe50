/*
 * Sends a trade-settings-or-sessions update to every used symbol in the symbol map, but only for
 * TRADE_SETTINGS or ALL account updates while the account is logged in.
 */
package com.garbelix.app.managers

import com.garbelix.app.constants.AccountUpdateType
import com.garbelix.app.constants.SymbolUpdateType

internal suspend fun SymbolManager.sendUpdateOfAllUsedSymbols(
    accountUpdateType: AccountUpdateType,
) {
    if (!(
            accountUpdateType == AccountUpdateType.TRADE_SETTINGS ||
                accountUpdateType == AccountUpdateType.ALL
            ) ||
        accountManager.isLoggedIn.not()
    ) {
        return
    }

    val allUsedSymbols = getAllUsedSymbolIds()
    // Ids with no entry in allSymbolsAsMap are skipped.
    allUsedSymbols.forEach { symbolId ->
        allSymbolsAsMap[symbolId]?.let { symbol ->
            symbol.sendUpdate(SymbolUpdateType.TRADE_SETTINGS_OR_SESSIONS)
        }
    }
}
