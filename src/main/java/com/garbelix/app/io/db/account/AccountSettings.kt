/*
 * Defines one row of the account_settings table: per-account login state, trading toggles, markets
 * display choices and order input modes, each stored under a column name kept as a constant. Rows
 * start with the defaults below and are written through AccountSettingsDAO's insert or update.
 * getAll rebuilds each row by making a blank instance and then assigning every column, so every
 * persisted property must stay a mutable var with a default. Renaming a property or column here
 * must be matched in the column lists the DAO implementation binds and reads by name.
 */
package com.garbelix.app.io.db.account

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.garbelix.app.constants.Config
import com.garbelix.app.io.extensions.StringExtensions.EMPTY

@Entity(tableName = AccountSettings.TABLE_NAME)
open class AccountSettings {

    /**
     * Column names live in constants so the entity annotations and the DAO query share one
     * spelling. Changing a value renames the column in the stored schema, so the DAO
     * implementation's SQL strings, which spell names out literally, must change with it.
     */
    companion object {
        const val TABLE_NAME = "account_settings"

        const val COLUMN_ID = "id"
        const val COLUMN_ACCOUNT_ID = "account_id"
        const val COLUMN_EMAIL = "email"
        const val COLUMN_PASSWORD = "password"
        const val COLUMN_IS_LAST_LOGGED_IN = "is_last_logged_in"
        const val COLUMN_IS_LOGGED_OUT = "is_logged_out"
        const val COLUMN_HAS_LOGGED_IN_BEFORE = "has_logged_in_before"
        const val COLUMN_IS_TRADE_CONFIRMATION_ENABLED = "is_trade_confirmation_enabled"
        const val COLUMN_IS_PROGRESSIVE_TRAILING_STOP_ENABLED = "is_progressive_trailing_stop_enabled"
        const val COLUMN_IS_PULLBACK_ENTRY_ENABLED = "is_pullback_entry_enabled"
        const val COLUMN_LAST_TIME_ASKED_TO_OPEN_REAL_ACCOUNT = "last_time_asked_to_open_real_account"
        const val COLUMN_ARE_MARKETS_EXPANDED = "are_markets_expanded"
        const val COLUMN_MARKETS_VIEW_TYPE = "markets_view_type"
        const val COLUMN_SHOW_SENTIMENT_IN_MARKETS = "show_sentiment_in_markets"
        const val COLUMN_SHOW_LAST_PRICES_TIMER_IN_MARKETS = "show_last_prices_timer_in_markets"
        const val COLUMN_USE_BIOMETRIC_AUTHENTICATION = "use_biometric_authentication"
        const val COLUMN_ORDER_DATA_INPUT_TYPE = "order_data_input_type"
        const val COLUMN_ORDER_DATA_VOLUME_INPUT_TYPE = "order_data_volume_input_type"
        const val COLUMN_OA_REFERENCE = "oa_reference"
        const val COLUMN_HAS_MADE_CHANGES_TO_OA = "has_made_changes_to_oa"
        const val COLUMN_HAS_SHOWN_OA_NEW_FIRST_LIVE_ACCOUNT_DIALOG = "has_shown_oa_new_first_live_account_dialog"
    }

    /**
     * Zero marks a row not yet stored: insert binds it through nullif(?, 0), so SQLite assigns the
     * key, and the assigned key comes back only as insert's return value.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = COLUMN_ID)
    var id = 0

    @ColumnInfo(name = COLUMN_ACCOUNT_ID)
    var accountId = 0

    @ColumnInfo(name = COLUMN_EMAIL)
    var email: String? = null

    @ColumnInfo(name = COLUMN_PASSWORD)
    var password: String? = null

    @ColumnInfo(name = COLUMN_IS_LAST_LOGGED_IN)
    var isLastLoggedIn = false

    /**
     * A fresh instance starts logged out, while isLastLoggedIn and hasLoggedInBefore start false.
     */
    @ColumnInfo(name = COLUMN_IS_LOGGED_OUT)
    var isLoggedOut = true

    @ColumnInfo(name = COLUMN_HAS_LOGGED_IN_BEFORE)
    var hasLoggedInBefore = false

    @ColumnInfo(name = COLUMN_IS_TRADE_CONFIRMATION_ENABLED)
    var isTradeConfirmationEnabled = true

    @ColumnInfo(name = COLUMN_IS_PROGRESSIVE_TRAILING_STOP_ENABLED)
    var isProgressiveTrailingStopEnabled = false

    @ColumnInfo(name = COLUMN_IS_PULLBACK_ENTRY_ENABLED)
    var isPullbackEntryEnabled = false

    @ColumnInfo(name = COLUMN_ARE_MARKETS_EXPANDED)
    var areMarketsExpanded = true

    @ColumnInfo(name = COLUMN_MARKETS_VIEW_TYPE)
    var marketsViewType = Config.DEFAULT_MARKETS_VIEW_TYPE

    @ColumnInfo(name = COLUMN_SHOW_SENTIMENT_IN_MARKETS)
    var showSentimentInMarkets = true

    @ColumnInfo(name = COLUMN_SHOW_LAST_PRICES_TIMER_IN_MARKETS)
    var showLastPricesTimerInMarkets = true

    @ColumnInfo(name = COLUMN_USE_BIOMETRIC_AUTHENTICATION)
    var useBiometricAuthentication = false

    @ColumnInfo(name = COLUMN_ORDER_DATA_INPUT_TYPE)
    var orderDataInputType = Config.DEFAULT_ORDER_DATA_INPUT_TYPE

    @ColumnInfo(name = COLUMN_ORDER_DATA_VOLUME_INPUT_TYPE)
    var orderDataVolumeInputType = Config.DEFAULT_ORDER_DATA_INPUT_VOLUME_TYPE

    @ColumnInfo(name = COLUMN_LAST_TIME_ASKED_TO_OPEN_REAL_ACCOUNT)
    var lastTimeAskedToOpenRealAccount: Long = 0

    /**
     * Non-null with a default, so insert and update always bind text here and getAll reads it back
     * without a null check, unlike email and password.
     */
    @ColumnInfo(name = COLUMN_OA_REFERENCE)
    var oaReference: String = String.EMPTY

    @ColumnInfo(name = COLUMN_HAS_MADE_CHANGES_TO_OA)
    var hasMadeChangesToOa = false

    @ColumnInfo(name = COLUMN_HAS_SHOWN_OA_NEW_FIRST_LIVE_ACCOUNT_DIALOG)
    var hasShownOaNewFirstLiveAccountDialog = false

}
