/*
 * Names which part of account data an update covers: balance-related fields, trade settings, or
 * all of them.
 */
package com.garbelix.app.constants

enum class AccountUpdateType {
    BALANCE_RELATED,
    TRADE_SETTINGS,
    ALL
}
