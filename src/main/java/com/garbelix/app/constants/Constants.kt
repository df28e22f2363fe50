/*
 * Gathers the app's shared values in one object so screens, dialogs and integrations all read the
 * same codes and strings. Each entry is a const val, so the compiler inlines its value wherever it
 * is used, and the object holds no state and runs no code. The groups cover branch and trade
 * setting codes, connection status and server error codes, login and registration response codes,
 * dialog request codes, seekbar indexes, screen fractions, analytics and in-app message strings,
 * notification ids and time-zone ids.
 */
package com.garbelix.app.constants

object Constants {

    // Logger API keys per environment.
    const val LOGGER_TEST_API_KEY = "LOGGER_TEST_API_KEY_PLACEHOLDER"
    const val LOGGER_STAGING_API_KEY = "LOGGER_STAGING_API_KEY_PLACEHOLDER"
    const val LOGGER_PROD_API_KEY = "LOGGER_PROD_API_KEY_PLACEHOLDER"

    /**
     * Branch codes are two-letter uppercase strings, and the name can differ from the value:
     * BRANCH_LUX holds "LU".
     */
    const val BRANCH_BR = "BR"
    const val BRANCH_BH = "BH"
    const val BRANCH_UK = "UK"
    const val BRANCH_LUX = "LU"
    const val BRANCH_PT = "PT"
    const val BRANCH_MU = "MU"

    // Login branch sorting order
    const val BRANCH_SORTING_ORDER_FIRST = 1
    const val BRANCH_SORTING_ORDER_SECOND = 2
    const val BRANCH_SORTING_ORDER_THIRD = 3
    /**
     * LAST is 999 rather than 4, so in an ascending sort it still comes after the other ranks and
     * leaves room for new ones between THIRD and LAST.
     */
    const val BRANCH_SORTING_ORDER_LAST = 999

    /**
     * Trade setting ids run from 1 to 3. The two TEXT values below are separate strings, not names
     * for these ids.
     */
    const val TRADE_SETTING_NO = 1
    const val TRADE_SETTING_GENERAL = 2
    const val TRADE_SETTING_SPREADBETTING = 3
    const val TRADE_SETTING_SPREADBETTING_TEXT = "spreadbetting"
    /**
     * The leading underscore makes this a suffix fragment rather than a whole word, unlike
     * TRADE_SETTING_SPREADBETTING_TEXT.
     */
    const val TRADE_SETTING_PRO_UK_TEXT = "_pro_uk"

    /**
     * This is a charset name in the form the standard Java encoding APIs accept, for example
     * URLEncoder.encode(text, ENCODING_UTF_8).
     */
    const val ENCODING_UTF_8 = "UTF-8"

    /**
     * Status values are uppercase words, so a plain equality check against them is case-sensitive.
     */
    const val LS_STATUS_CONNECTED = "CONNECTED"
    const val LS_STATUS_DISCONNECTED = "DISCONNECTED"
    const val LS_STATUS_STALLED = "STALLED"
    const val LS_STATUS_STREAMING = "STREAMING"

    /**
     * These server error codes include a negative value, -1, so a check for an error cannot assume
     * every code is positive.
     */
    const val LS_SERVER_ERROR_USER_PASSWORD_CHECK = 1
    const val LS_SERVER_ERROR_CONCURRENT_SESSION = 31
    const val LS_SERVER_ERROR_ACCOUNT_EXPIRED = -1

    /**
     * 300 * 1000 gives 300000 as an Int. Multiplying it by more than about 7158 in Int arithmetic
     * passes Int.MAX_VALUE (2147483647) and overflows, so widen it to Long before scaling it up.
     */
    const val FIVE_MINUTES_TO_MILLISECONDS = 300 * 1000
    /**
     * 15778476000 ms is about 182.62 days, half of a 365.2425-day year. The value is larger than
     * Int.MAX_VALUE, so it needs the L suffix and a Long.
     */
    const val SIX_MONTHS_TO_MILLISECONDS = 15778476000L

    /**
     * HTML_TAG_DIV has no closing bracket, so it also matches a div that carries attributes.
     * HTML_TAG_HEAD includes its ">" and matches only a bare head tag.
     */
    const val HTML_TAG_DIV = "<div"
    const val HTML_TAG_HEAD = "<head>"
    const val HTML_NEWLINE = "<br />"

    /**
     * These are URI scheme prefixes, colon included, for telephone and e-mail links.
     */
    const val PREFIX_TEL = "tel:"
    const val PREFIX_MAILTO = "mailto:"

    // Login
    const val LOGIN_RESPONSE_CODE_SUCCESSFUL = 1
    /**
     * Login codes run from 1 to 9, and 1 means success. The switch login and demo registration
     * codes below use 0 for success, so a success check written for one set does not carry over to
     * the others.
     */
    const val LOGIN_RESPONSE_CODE_NOT_VERIFIED = 2
    const val LOGIN_RESPONSE_CODE_LOCKED = 3
    const val LOGIN_RESPONSE_CODE_WRONG_CREDENTIALS = 4
    const val LOGIN_RESPONSE_CODE_ERROR = 5
    const val LOGIN_RESPONSE_CODE_DISABLED = 6
    const val LOGIN_RESPONSE_CODE_FORBIDDEN_ACCESS = 7
    const val LOGIN_RESPONSE_CODE_TWO_FACTOR_ENABLED = 8
    const val LOGIN_RESPONSE_CODE_TWO_FACTOR_CODE_INVALID = 9

    // Switch and switch login
    const val SWITCH_LOGIN_RESPONSE_SUCCESSFUL = 0
    const val SWITCH_LOGIN_RESPONSE_DISABLED_OR_DELETED = 2
    const val SWITCH_LOGIN_RESPONSE_ACCOUNT_NOT_IN_LIST = 5

    // DEMO Registration
    const val DEMO_REGISTER_RESPONSE_SUCCESSFUL = 0
    /**
     * EMAIL_ALREADY_USED has the value 5, the same as SWITCH_LOGIN_RESPONSE_ACCOUNT_NOT_IN_LIST.
     * Read each code only against its own response type.
     */
    const val DEMO_REGISTER_RESPONSE_EMAIL_ALREADY_USED = 5

    // Base dialog used in case of different things in several parts of the app (like adapter list, drawers, and others)
    const val BASE_CONFIRMATION_DIALOG_REQUEST_CODE_ACCOUNT_EXPIRED_CREATE_NEW = 10
    /**
     * The dialog request codes from here through
     * ENABLE_BIO_AUTHENTICATION_FOR_REAL_ACCOUNT_CONFIRMATION_REQUEST_CODE use each number from 10
     * to 48 exactly once, and the two Iterable codes take 60 and 61. A new code must take an
     * unused value so it stays distinct from all of them.
     */
    const val BASE_CONFIRMATION_DIALOG_REQUEST_CODE_LOGOUT = 11
    const val BASE_CONFIRMATION_DIALOG_REQUEST_CODE_MARGIN_CALL_WARNING = 12
    const val BASE_CONFIRMATION_DIALOG_REQUEST_CODE_SETTINGS_CAN_NOT_BE_DISABLED = 13
    const val BASE_CONFIRMATION_DIALOG_REQUEST_CODE_TRADE_CONFIRMATION_ENABLED = 14
    const val BASE_CONFIRMATION_DIALOG_REQUEST_CODE_RECONNECT = 15
    const val BASE_CONFIRMATION_DIALOG_REQUEST_CODE_PROGRESSIVE_TRAILING_STOP_DISABLED = 16
    const val BASE_CONFIRMATION_DIALOG_REQUEST_CODE_SWITCH_ACCOUNT = 17
    const val BASE_CONFIRMATION_DIALOG_REQUEST_CODE_SL_TS_PTS_ALERT = 18
    const val BASE_CONFIRMATION_DIALOG_REQUEST_CODE_ONE_CLICK_TRADE_CONFIRMATION_DISABLED = 19
    const val BASE_CONFIRMATION_DIALOG_REQUEST_CODE_CLOSE_ZENVIA_CHAT = 41
    const val BASE_CONFIRMATION_DIALOG_REQUEST_CODE_SYMBOLS_IN_WATCHLIST_LIMIT_EXCEED = 42
    const val BASE_CONFIRMATION_DIALOG_REQUEST_CODE_WATCHLIST_LIMIT_EXCEED = 43
    const val BASE_CONFIRMATION_DIALOG_REQUEST_CODE_DEPOSIT_WITHDRAW_ERROR = 44
    /**
     * 47 comes after 45 and 46, which the price alert confirmation codes further down use.
     */
    const val BASE_CONFIRMATION_DIALOG_REQUEST_CODE_PRICE_ALERT_LIMIT_REACHED = 47

    // Edit Type Text dialog used in case of different things in several parts of the app (like adapter list, drawers, and others)
    const val EDIT_TEXT_DIALOG_REQUEST_CODE_NEW_WATCHLIST = 20
    const val EDIT_TEXT_DIALOG_REQUEST_CODE_RENAME_WATCHLIST = 21

    // Order confirmation dialogs for Trades
    const val ORDER_CONFIRMATION_DIALOG_TRADES_CLOSE_ORDER_REQUEST_CODE = 28
    const val ORDER_CONFIRMATION_DIALOG_TRADES_CLOSE_SELECTED_ORDER_REQUEST_CODE = 29
    const val ORDER_CONFIRMATION_DIALOG_TRADES_CLOSE_BY_ORDER_REQUEST_CODE = 30
    const val ORDER_CONFIRMATION_DIALOG_TRADES_NET_ALL_ORDER_REQUEST_CODE = 31
    const val ORDER_CONFIRMATION_DIALOG_TRADES_CLOSE_ALL_ORDER_REQUEST_CODE = 32
    const val ORDER_CONFIRMATION_DIALOG_TRADES_CLOSE_ALL_PROFITABLE_ORDER_REQUEST_CODE = 33
    const val ORDER_CONFIRMATION_DIALOG_TRADES_CLOSE_ALL_LOSING_ORDER_REQUEST_CODE = 34
    const val ORDER_CONFIRMATION_DIALOG_TRADES_CANCEL_ALL_ORDER_REQUEST_CODE = 35
    /**
     * CANCEL_ORDER is listed last but takes 27, which completes the trades range from 27 to 35.
     */
    const val ORDER_CONFIRMATION_DIALOG_TRADES_CANCEL_ORDER_REQUEST_CODE = 27

    // Order confirmation dialogs for Position Modify
    const val ORDER_CONFIRMATION_DIALOG_CLOSE_ORDER_REQUEST_CODE = 26
    /**
     * The position modify codes count down from 26 to 23, just below the trades range.
     */
    const val ORDER_CONFIRMATION_DIALOG_PARTIAL_CLOSE_ORDER_REQUEST_CODE = 25
    const val ORDER_CONFIRMATION_DIALOG_MODIFY_ORDER_REQUEST_CODE = 24
    const val ORDER_CONFIRMATION_DIALOG_NEW_ORDER_REQUEST_CODE = 23

    // Order confirmation dialogs for Trades in Charts
    const val ORDER_CONFIRMATION_DIALOG_CHARTS_NEW_ORDER_REQUEST_CODE = 36
    /**
     * The chart codes take 36 to 39, placed between the trades range and the revert code 40.
     */
    const val ORDER_CONFIRMATION_DIALOG_CHARTS_MODIFY_ORDER_REQUEST_CODE = 37
    const val ORDER_CONFIRMATION_DIALOG_CHARTS_CLOSE_ORDER_REQUEST_CODE = 38
    const val ORDER_CONFIRMATION_DIALOG_CHARTS_CANCEL_ORDER_REQUEST_CODE = 39

    // Order confirmation dialogs for Price Alerts
    const val ORDER_CONFIRMATION_DIALOG_TRADES_DELETE_ALL_PRICE_ALERTS_REQUEST_CODE = 45
    const val ORDER_CONFIRMATION_DIALOG_TRADES_DELETE_PRICE_ALERT_REQUEST_CODE = 46

    // Verification request code to continue trading
    const val VERIFICATION_REQUEST_CODE_CONTINUE = 22

    // Revert to default watchlist dialog
    const val REVERT_TO_DEFAULT_WATCHLISTS_CONFIRMATION_REQUEST_CODE = 40

    // Enable Biometric authentication for real account
    const val ENABLE_BIO_AUTHENTICATION_FOR_REAL_ACCOUNT_CONFIRMATION_REQUEST_CODE = 48

    // Iterable Messages
    const val ITERABLE_MESSAGES_POPUP_DIALOG_REQUEST_CODE = 60
    const val ITERABLE_MESSAGES_TOAST_DIALOG_REQUEST_CODE = 61

    // Seekbar settings for intraday percentage
    const val SEEKBAR_NEGATIVE_10_PERCENT_INDEX = 0
    /**
     * Seekbar index equals percent plus 10, so the range 0 to 20 covers -10% to +10%. For example,
     * -3% gives index 7 and +5% gives index 15.
     */
    const val SEEKBAR_NEGATIVE_1_PERCENT_INDEX = 9
    const val SEEKBAR_NEGATIVE_3_PERCENT_INDEX = 7
    const val SEEKBAR_NEGATIVE_5_PERCENT_INDEX = 5
    const val SEEKBAR_NEUTRAL_0_PERCENT_INDEX = 10 // 0%
    const val SEEKBAR_POSITIVE_10_PERCENT_INDEX = 20
    const val SEEKBAR_POSITIVE_1_PERCENT_INDEX = 11
    const val SEEKBAR_POSITIVE_3_PERCENT_INDEX = 13
    const val SEEKBAR_POSITIVE_5_PERCENT_INDEX = 15

    /**
     * 0.4 and 0.75 are Double fractions of the screen. For example, 0.4 of a 1080-pixel width is
     * 432 pixels.
     */
    const val FORTY_PERCENT_OF_SCREEN = 0.4
    const val SEVENTY_FIVE_PERCENT_OF_SCREEN = 0.75
    /**
     * These three are Float values, 8, 10 and 13, named after device sizes in inches.
     */
    const val TABLET_LEFT_PANEL_VISIBILITY_PERCENT_SEPARATION_AT_EIGHT_INCHES = 8f
    const val TABLET_LEFT_PANEL_VISIBILITY_PERCENT_SEPARATION_AT_TEN_INCHES = 10f
    const val TABLET_LEFT_PANEL_VISIBILITY_PERCENT_SEPARATION_AT_THIRTEEN_INCHES = 13f

    // AppsFlyer custom events
    const val APPSFLYER_EVENT_FIRST_OPEN = "First Open"
    /**
     * Event names contain spaces and capital letters and are used exactly as written. Changing the
     * text logs events under a different name.
     */
    const val APPSFLYER_EVENT_PUSH_NOTIFICATION_RESPONSE = "Push Notification Response"
    const val APPSFLYER_EVENT_ACCOUNT_CREATION_START = "Account Creation Start"
    const val APPSFLYER_EVENT_COMPLETED_DEMO_REGISTRATION = "Completed Demo Registration"
    const val APPSFLYER_EVENT_DEMO_REGISTRATION = "Demo Registration"

    // Iterable
    const val ITERABLE_IN_APP_IMPORTANCE_TYPE_HIGH = "high"
    /**
     * These importance strings are lowercase, while IterableImportanceType uses uppercase names
     * for the same three levels. Converting between the two needs a case change.
     */
    const val ITERABLE_IN_APP_IMPORTANCE_TYPE_MEDIUM = "medium"
    const val ITERABLE_IN_APP_IMPORTANCE_TYPE_LOW = "low"
    const val ITERABLE_IN_APP_MESSAGE_CLOSE_REASON_BACK = "back"
    const val ITERABLE_IN_APP_MESSAGE_DELETE_ACTION = "delete-action"
    const val ITERABLE_IN_APP_MESSAGE_OPENED_LOCATION_IN_APP = "in-app"
    const val ITERABLE_IN_APP_MESSAGE_OPENED_LOCATION_INBOX = "inbox"
    /**
     * "popup" and "toaster" match the IterableMessageType entries POPUP and TOASTER apart from
     * case.
     */
    const val ITERABLE_IN_APP_MESSAGE_TYPE_POPUP = "popup"
    const val ITERABLE_IN_APP_MESSAGE_TYPE_TOASTER = "toaster"

    const val FULL_WIDTH_BANNER_DATE_SIZE = 4f

    // Push Notifications constants
    const val PUSH_NOTIFICATION_COUNT_GROUP_CHANNEL_MARGIN = 50

    /**
     * The summary ids 1 to 5 follow the same order as the five channel groups listed next.
     */
    const val PUSH_NOTIFICATIONS_GROUP_SUMMARY_ID_TRADING = 1
    const val PUSH_NOTIFICATIONS_GROUP_SUMMARY_ID_BALANCE = 2
    const val PUSH_NOTIFICATIONS_GROUP_SUMMARY_ID_IMPORTANT_NOTICES = 3
    const val PUSH_NOTIFICATIONS_GROUP_SUMMARY_ID_MARKET_EVENTS = 4
    const val PUSH_NOTIFICATIONS_GROUP_SUMMARY_ID_AUTOMATED_MARKET_EVENTS = 5

    const val PUSH_NOTIFICATIONS_CHANNEL_GROUP_TRADING = "pn_group_trading"
    const val PUSH_NOTIFICATIONS_CHANNEL_GROUP_BALANCE = "pn_group_balance"
    const val PUSH_NOTIFICATIONS_CHANNEL_GROUP_IMPORTANT_NOTICES = "pn_group_important_notices"
    const val PUSH_NOTIFICATIONS_CHANNEL_GROUP_MARKET_EVENTS = "pn_group_market_events"
    const val PUSH_NOTIFICATIONS_CHANNEL_GROUP_AUTOMATED_MARKET_EVENTS = "pn_group_automated_market_events"

    /**
     * These are the channel ids, separate strings from the channel group ids above.
     */
    const val PUSH_NOTIFICATIONS_CHANNEL_TRADING = "pn_channel_trading"
    const val PUSH_NOTIFICATIONS_CHANNEL_BALANCE = "pn_channel_balance"
    const val PUSH_NOTIFICATIONS_CHANNEL_IMPORTANT_NOTICES = "pn_channel_important_notices"
    const val PUSH_NOTIFICATIONS_CHANNEL_MARKET_EVENTS = "pn_channel_market_events"

    /**
     * Both broadcast actions are qualified with the app package name, the Android convention for
     * custom action strings.
     */
    const val PUSH_NOTIFICATION_BROADCAST_INTENT_ACTION_SINGLE_DELETED = "com.garbelix.app.ACTION_NOTIFICATION_SINGLE_DELETED"
    const val PUSH_NOTIFICATION_BROADCAST_INTENT_ACTION_MULTIPLE_DELETED = "com.garbelix.app.ACTION_NOTIFICATION_MULTIPLE_DELETED"

    // News
    const val MAX_NEWS_STORIES_TO_SHOW = 9

    /**
     * These are IANA time-zone ids, accepted by java.util.TimeZone.getTimeZone and
     * java.time.ZoneId.of.
     */
    const val TIMEZONE_UTC = "UTC"
    const val TIMEZONE_ASIA_TOKYO = "Asia/Tokyo"
    const val TIMEZONE_ASIA_SHANGHAI = "Asia/Shanghai"
    const val TIMEZONE_EUROPE_SOFIA = "Europe/Sofia"
    const val TIMEZONE_EUROPE_LONDON = "Europe/London"
    const val TIMEZONE_EUROPE_AMSTERDAM = "Europe/Amsterdam"
    const val TIMEZONE_EUROPE_MOSCOW = "Europe/Moscow"
    const val TIMEZONE_AUSTRALIA_SYDNEY = "Australia/Sydney"
    /**
     * In the Etc zones the sign is inverted, so "Etc/GMT-8" is eight hours ahead of UTC, not
     * behind it.
     */
    const val TIMEZONE_GMT_MINUS_EIGHT = "Etc/GMT-8"
    const val TIMEZONE_GMT_MINUS_SEVEN = "Etc/GMT-7"
    const val TIMEZONE_GMT_MINUS_SIX = "Etc/GMT-6"
    const val TIMEZONE_GMT_MINUS_FIVE = "Etc/GMT-5"
}
