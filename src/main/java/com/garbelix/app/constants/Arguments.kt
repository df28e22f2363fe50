/*
 * Collects compile-time string constants that other code uses as keys and names, grouped by the
 * prefix of each constant's name, so that every writer and reader of a key refers to one shared
 * spelling. Nothing here holds state or runs logic; the only behavior is each exact string.
 * Because the values are const val, the compiler copies them into each use site, and Java callers
 * see them as static final fields of Arguments. At runtime the value is what matches, not the
 * constant's name, and several names and values here differ in wording.
 */
package com.garbelix.app.constants

/**
 * Values compare as exact, case-sensitive strings, and the object mixes snake_case, camelCase and
 * PascalCase values, so copy a value's casing as written instead of normalizing it. Every value
 * here is currently distinct. A new constant that reused an existing value would make both names
 * address the same entry in any map or bundle where both are used.
 */
object Arguments {
    const val EMAIL = "email"
    const val PASSWORD = "password"
    const val ACCOUNT_ID = "account_id"
    const val SHOW_TWO_FACTOR = "show_two_factor"
    /**
     * The CACHED_LOGIN_ keys and the LOGIN_ keys further down use different strings, for example
     * "to_be_logged_in_with_cached_email" against "to_be_logged_in_with_email". The two sets
     * therefore never address the same entry, even though their names run in parallel.
     */
    const val CACHED_LOGIN_EMAIL = "to_be_logged_in_with_cached_email"
    const val CACHED_LOGIN_PASSWORD = "to_be_logged_in_with_cached_password"
    const val CACHED_LOGIN_PREFERRED_ACCOUNT_ID = "to_be_logged_in_with_cached_preferred_account_id"
    /**
     * ANTI_FORGERY_KEY and HEADER_COOKIE_ANTI_FORGERY_KEY hold different values, "AntiForgeryKey"
     * and "__RequestVerificationToken". Code must pick the constant that matches where it reads or
     * writes, because the two are not interchangeable.
     */
    const val ANTI_FORGERY_KEY = "AntiForgeryKey"
    const val HEADER_COOKIE_ANTI_FORGERY_KEY = "__RequestVerificationToken"
    const val HEADER_COOKIE_WP_AUTH = "WPAuth"
    const val HEADER_COOKIE_WP_SESSION = "WPSession"
    const val HEADER_CLIENT_ID = "Client-Id"
    const val APP_RESTARTED_AFTER_FOLD_UNFOLD_ACTION = "app_restarted_after_fold_unfold_action"
    const val APP_RESTARTED_AFTER_FOLD_UNFOLD_ACTION_IS_FOLDED = "app_restarted_after_fold_unfold_action_is_folded"
    const val CLIENT_MESSAGE = "client_message_data"
    const val CLIENT_MESSAGE_ID = "client_message_id"
    const val CLIENT_MESSAGE_COMES_FROM_NOTIFICATION = "client_message_comes_from_notification"
    const val CLIENT_MESSAGE_COMES_FROM_MESSAGE = "client_message_comes_from_message"
    const val CLIENT_MESSAGE_IS_FROM_NOTIFICATION = "client_message_is_from_notification"
    const val CHART_OPENED_FROM_NOTIFICATION = "chart_opened_from_notification"
    const val CHART_OPENED_FROM_WATCHLIST = "chart_opened_from_watchlist"
    const val CHART_PERIOD = "chart_period"
    const val APPLICATION_THEME = "application_theme"
    const val DIALOG_IS_USED_AS_NAVIGATION_FRAGMENT = "dialog_is_used_as_navigation_fragment"
    const val DIALOG_X_POSITION = "dialog_x_position"
    const val DIALOG_Y_POSITION = "dialog_y_position"
    const val CREATE_DEMO_ACCOUNT = "create_demo_account"
    const val PREVIOUS_DESTINATION = "previous_destination"
    const val OPENED_FROM_TRADES = "opened_from_trades"
    const val OPENED_IN_EXPLORE = "opened_in_explore"
    const val FIRST_TIME_OPEN = "first_time_open"
    const val COUNTRIES = "countries"
    const val COMES_FROM_ACCOUNT = "comes_from_account"
    /**
     * Most LS_SUBSCRIPTION_FIELD_ values are PascalCase ("LsRequestId", "Body", "TypeId"), but the
     * message-id field is the lowercase "ls_message_id". A lookup with the wrong case finds a
     * different key, so do not align their styles by hand.
     */
    const val LS_SUBSCRIPTION_FIELD_REQUEST_ID = "LsRequestId"
    const val LS_SUBSCRIPTION_FIELD_BODY = "Body"
    const val LS_SUBSCRIPTION_FIELD_BASE64BODY = "Base64Body"
    const val LS_SUBSCRIPTION_FIELD_MESSAGE_ID = "ls_message_id"
    const val LS_SUBSCRIPTION_FIELD_TYPE_ID = "TypeId"
    const val LS_SUBSCRIPTION_FIELD_CATEGORY_ID = "CategoryId"
    const val LS_SUBSCRIPTION_FIELD_SYMBOL_DIGITS = "SymbolDigits"
    /**
     * The LS_ host and adapter keys are PascalCase pairs, one pair for market data and one for
     * trading data. The matching ..._ADAPTER_SET keys come a few constants later, and
     * LOGGED_OUT_INITIAL_SCREEN sits between them even though it shares neither prefix.
     */
    const val LS_MARKET_DATA_ADAPTER = "MarketDataAdapter"
    const val LS_MARKET_DATA_HOST = "MarketDataHost"
    const val LS_TRADING_DATA_ADAPTER = "TradingDataAdapter"
    const val LS_TRADING_DATA_HOST = "TradingDataHost"
    const val LOGGED_OUT_INITIAL_SCREEN = "logged_out_initial_screen"
    const val LS_MARKET_DATA_ADAPTER_SET = "MarketDataAdapterSet"
    const val LS_TRADING_DATA_ADAPTER_SET = "TradingDataAdapterSet"
    const val LS_KEY = "Key"
    const val AUTOMATION_JSON = "automation_json"
    const val TWO_FACTOR_FIELD_INVALID = "two_factor_field_invalid"
    const val WEB_VIEW_URL_TYPE = "web_view_url_type"
    /**
     * The BASE_CONFIRMATION_DIALOG_ family has keys for title, message, confirm and cancel buttons
     * (each with a text and a type), colors, an icon drawable and size, and cancelable and
     * dismiss-on-logout flags. The sender and the reader must use the same constants, because only
     * the string is matched.
     */
    const val BASE_CONFIRMATION_DIALOG_REQUEST_CODE = "base_confirmation_dialog_request_code"
    const val BASE_CONFIRMATION_DIALOG_TITLE = "base_confirmation_dialog_title"
    const val BASE_CONFIRMATION_DIALOG_MESSAGE = "base_confirmation_dialog_message"
    const val BASE_CONFIRMATION_DIALOG_LEFT_TEXT = "base_confirmation_dialog_left_text"
    /**
     * The constant name says justify text, but the value is
     * "base_confirmation_dialog_scroll_view_size". Lookups go by that value, so renaming the
     * constant leaves the key unchanged, while editing the string changes it.
     */
    const val BASE_CONFIRMATION_DIALOG_JUSTIFY_TEXT = "base_confirmation_dialog_scroll_view_size"
    const val BASE_CONFIRMATION_DIALOG_CONFIRM_BUTTON_TEXT =
        "base_confirmation_dialog_confirm_button_text"
    const val BASE_CONFIRMATION_DIALOG_CONFIRM_BUTTON_TYPE =
        "base_confirmation_dialog_confirm_button_type"
    const val BASE_CONFIRMATION_DIALOG_CANCEL_BUTTON_TEXT =
        "base_confirmation_dialog_cancel_button_text"
    const val BASE_CONFIRMATION_DIALOG_CANCEL_BUTTON_TYPE =
        "base_confirmation_dialog_cancel_button_type"
    const val BASE_CONFIRMATION_DIALOG_IS_CANCELABLE = "base_confirmation_dialog_is_cancelable"
    const val BASE_CONFIRMATION_DIALOG_MESSAGE_COLOR = "base_confirmation_dialog_message_color"
    const val BASE_CONFIRMATION_DIALOG_TITLE_COLOR = "base_confirmation_dialog_title_color"
    const val BASE_CONFIRMATION_DIALOG_MAIN_ICON_DRAWABLE =
        "base_confirmation_dialog_main_icon_drawable"
    const val BASE_CONFIRMATION_DIALOG_BINARY = "base_confirmation_dialog_binary"
    const val BASE_CONFIRMATION_DIALOG_BINARY_COLOR = "base_confirmation_dialog_binary_color"
    const val BASE_CONFIRMATION_DIALOG_MAIN_ICON_SIZE =
        "base_confirmation_dialog_main_icon_size"
    /**
     * The value "new_order" is short and generic and carries no dialog prefix, unlike its
     * neighbours. Search for its uses by the constant name rather than by the string.
     */
    const val ZENVIA_TRADING_CHAT_NEW_ORDER = "new_order"
    /**
     * This key follows the unrelated "new_order" key, but its value's prefix places it in the
     * base_confirmation_dialog_ family.
     */
    const val BASE_CONFIRMATION_DIALOG_SHOULD_DISMISS_ON_LOGOUT = "base_confirmation_dialog_should_dismiss_on_logout"
    /**
     * The EDIT_TEXT_DIALOG_ family shares title, title color, confirm and cancel text and type,
     * and a cancelable flag with the confirmation-dialog family. It adds icon, hint, min and max
     * length, text and error-text keys, and has no message or message-color key.
     */
    const val EDIT_TEXT_DIALOG_REQUEST_CODE = "edit_text_dialog_request_code"
    const val EDIT_TEXT_DIALOG_TITLE = "edit_text_dialog_title"
    const val EDIT_TEXT_DIALOG_ICON = "edit_text_dialog_icon"
    const val EDIT_TEXT_DIALOG_HINT = "edit_text_dialog_hint"
    const val EDIT_TEXT_DIALOG_MIN_LENGTH = "edit_text_dialog_min_length"
    const val EDIT_TEXT_DIALOG_MAX_LENGTH = "edit_text_dialog_max_length"
    const val EDIT_TEXT_DIALOG_TEXT = "edit_text_dialog_text"
    const val EDIT_TEXT_DIALOG_ERROR_TEXT = "edit_text_dialog_error_text"
    const val EDIT_TEXT_DIALOG_CONFIRM_BUTTON_TEXT = "edit_text_dialog_confirm_button_text"
    const val EDIT_TEXT_DIALOG_CONFIRM_BUTTON_TYPE = "edit_text_dialog_confirm_button_type"
    const val EDIT_TEXT_DIALOG_CANCEL_BUTTON_TEXT = "edit_text_dialog_cancel_button_text"
    const val EDIT_TEXT_DIALOG_CANCEL_BUTTON_TYPE = "edit_text_dialog_cancel_button_type"
    const val EDIT_TEXT_DIALOG_IS_CANCELABLE = "edit_text_dialog_is_cancelable"
    const val EDIT_TEXT_DIALOG_TITLE_COLOR = "edit_text_dialog_title_color"
    const val CLOSE_DELETE_ORDER_CONFIRMATION_DIALOG_REQUEST_CODE =
        "close_delete_order_confirmation_dialog_request_code"
    const val CLOSE_DELETE_ORDER_CONFIRMATION_DIALOG_LIST_ID =
        "close_delete_order_confirmation_dialog_list_id"
    const val CLOSE_DELETE_ORDER_CONFIRMATION_DIALOG_LOTS =
        "close_delete_order_confirmation_dialog_lots"
    const val CLOSE_DELETE_ORDER_CONFIRMATION_DIALOG_MESSAGE =
        "close_delete_order_confirmation_dialog_message"
    const val NEW_MODIFY_ORDER_CONFIRMATION_DIALOG_REQUEST_CODE =
        "new_modify_order_confirmation_dialog_request_code"
    const val NEW_MODIFY_ORDER_CONFIRMATION_DIALOG_NEW_ORDER =
        "new_modify_order_confirmation_dialog_new_order"
    /**
     * The STOP_LOSS_TYPE_DIALOG_ values leave out the "_dialog" part of their names
     * ("stop_loss_type_show_pts"), so the string cannot be rebuilt from the constant name.
     */
    const val STOP_LOSS_TYPE_DIALOG_SHOW_PTS = "stop_loss_type_show_pts"
    const val STOP_LOSS_TYPE_DIALOG_SELECTED_TYPE = "stop_loss_type_selected_type"
    const val NEW_ORDER_SHOW_ADVANCED_ORDER_INITIALLY =
        "new_order_show_advanced_order_initially"
    const val NEW_ORDER_DEFAULT_ORDER_TYPE_IS_BUY =
        "new_order_default_order_type_is_buy"
    /**
     * The TABLET_ values drop the "tablet_" prefix and read "last_chart_symbol_id" and
     * "last_chart_period".
     */
    const val TABLET_LAST_CHART_SYMBOL_ID = "last_chart_symbol_id"
    const val TABLET_LAST_CHART_PERIOD = "last_chart_period"
    /**
     * The DEEP_LINK_PARAMETER_ values match exactly as spelled, including camelCase names such as
     * "affId" and "passwordRecoveryKey" and very short ones such as "u" and "ib". Changing case or
     * length changes which parameter is read.
     */
    const val DEEP_LINK_PARAMETER_CAMPAIGN_ID = "campaign_id"
    const val DEEP_LINK_PARAMETER_MEMBER_ID = "u"
    const val DEEP_LINK_PARAMETER_AFFID = "affId"
    const val DEEP_LINK_PARAMETER_IB_HASH = "ib"
    const val DEEP_LINK_PARAMETER_VHASH = "vhash"
    const val DEEP_LINK_PARAMETER_LID = "lid"
    const val DEEP_LINK_PARAMETER_BRANCH = "branch"
    const val DEEP_LINK_PARAMETER_PASSWORD_RECOVERY_KEY = "passwordRecoveryKey"
    /**
     * "gclid" is the usual name of a Google Ads click identifier, and the utm_ names below follow
     * the common UTM campaign-tagging convention. All of these spellings are fixed by those
     * conventions, not by this object's naming style.
     */
    const val DEEP_LINK_PARAMETER_GOOGLE_LINK_CLICK = "gclid"
    const val DEEP_LINK_PARAMETER_CXD = "cxd"
    const val DEEP_LINK_PARAMETER_S_ID = "s_id"
    const val DEEP_LINK_PARAMETER_ACC = "acc"
    const val DEEP_LINK_PARAMETER_SOURCE = "source"
    const val DEEP_LINK_PARAMETER_UTM_SOURCE = "utm_source"
    const val DEEP_LINK_PARAMETER_UTM_MEDIUM = "utm_medium"
    const val DEEP_LINK_PARAMETER_UTM_CAMPAIGN = "utm_campaign"
    const val DEEP_LINK_PARAMETER_UTM_TERM = "utm_term"
    const val DEEP_LINK_PARAMETER_UTM_CONTENT = "utm_content"
    /**
     * The BRANCH_ values put "branch" last ("account_branch", "country_branch", "store_branch").
     * They are separate from the DEEP_LINK_PARAMETER_BRANCH value "branch" above.
     */
    const val BRANCH_ACCOUNT = "account_branch"
    const val BRANCH_COUNTRY = "country_branch"
    const val BRANCH_PLAY_STORE = "store_branch"
    const val PASSWORD_RECOVERY_KEY = "password_recovery_key"
    const val NOT_LOGGED_IN_OA_REFERENCE = "not_logged_in_oa_reference"
    /**
     * This value is camelCase "oaReference", while NOT_LOGGED_IN_OA_REFERENCE just above is
     * snake_case "not_logged_in_oa_reference". The two are different keys.
     */
    const val OA_WEB_VIEW_EVENT_OA_REFERENCE_PARAMETER = "oaReference"
    const val LOGIN_EMAIL = "to_be_logged_in_with_email"
    const val LOGIN_PASSWORD = "to_be_logged_in_with_password"
    const val LOGIN_PA_ACCOUNT_ID = "to_be_logged_in_with_pa_account_id"
    const val LOGIN_SOURCE = "to_be_logged_in_with_source"
    const val LOGIN_LID = "to_be_logged_in_with_lid"
    const val HAS_LOGGED_IN_AT_LEAST_ONCE = "has_logged_in_at_least_once"
    const val LOGIN_PREFERRED_ACCOUNT_ID = "to_be_logged_in_with_preferred_account_id"
    /**
     * The value "delete_old_cache_if_problems_" ends with an underscore, as the cocoa,
     * delayed-shares and soft-update keys do. That underscore is part of the key and must be kept
     * wherever the string is matched.
     */
    const val DELETE_OLD_CACHE_IF_CACHE_IS_BROKEN_FROM_PREVIOUS_VERSION =
        "delete_old_cache_if_problems_"
    const val SHOW_EXPLORE = "show_explore"
    /**
     * Every PUSH_NOTIFICATION_ value starts with "pn_". The PUSH_NOTIFICATIONS_SETTINGS_ values
     * further down end in "_notifications_status", and the market-data symbol key is the
     * capitalized "Symbol", so a search on "pn_" finds only this first group.
     */
    const val PUSH_NOTIFICATION_ID = "pn_id"
    const val PUSH_NOTIFICATION_COUNT = "pn_count"
    const val PUSH_NOTIFICATION_ACCOUNT_ID = "pn_account_id"
    const val PUSH_NOTIFICATION_SERVER_TIME_ZONE_OFFSET = "pn_server_time_zone_offset"
    const val PUSH_NOTIFICATION_GROUP_SUMMARY_ID = "pn_group_summary_id"
    const val PUSH_NOTIFICATION_SCREEN = "pn_screen"
    const val PUSH_NOTIFICATION_SB_ACCOUNT = "pn_sb_account"
    const val PUSH_NOTIFICATION_LOGGED_OUT = "pn_logged_out"
    const val IS_COCOA_REMOVED_FROM_COMMODITIES = "is_cocoa_removed_from_commodities_"
    const val ARE_WATCHLISTS_REMOVED_FIXING_POSITIONS_ORDER =
        "are_watchlists_removed_fixing_positions_order"
    const val ARE_DELAYED_SHARES_RENAMED = "are_delayed_shares_renamed_"
    /**
     * The ITERABLE_MESSAGES_POPUP_DIALOG_ family has 14 keys and the
     * ITERABLE_MESSAGES_TOAST_DIALOG_ family has 13. Neither family has cancel-button keys, unlike
     * the confirmation family. Every value carries its own popup_ or toast_ part, so code that
     * reads one family's keys cannot read the other's.
     */
    const val ITERABLE_MESSAGES_POPUP_DIALOG_REQUEST_CODE =
        "iterable_messages_popup_dialog_request_code"
    const val ITERABLE_MESSAGES_POPUP_DIALOG_MESSAGE_ID =
        "iterable_messages_popup_dialog_message_id"
    const val ITERABLE_MESSAGES_POPUP_DIALOG_TITLE =
        "iterable_messages_popup_dialog_title"
    const val ITERABLE_MESSAGES_POPUP_DIALOG_MESSAGE =
        "iterable_messages_popup_dialog_message"
    const val ITERABLE_MESSAGES_POPUP_DIALOG_CONFIRM_BUTTON_TEXT =
        "iterable_messages_popup_dialog_confirm_button_text"
    const val ITERABLE_MESSAGES_POPUP_DIALOG_CONFIRM_BUTTON_TYPE =
        "iterable_messages_popup_dialog_confirm_button_type"
    const val ITERABLE_MESSAGES_POPUP_DIALOG_IS_CANCELABLE =
        "iterable_messages_popup_dialog_is_cancelable"
    const val ITERABLE_MESSAGES_POPUP_DIALOG_MESSAGE_COLOR =
        "iterable_messages_popup_dialog_message_color"
    const val ITERABLE_MESSAGES_POPUP_DIALOG_TITLE_COLOR =
        "iterable_messages_popup_dialog_title_color"
    const val ITERABLE_MESSAGES_POPUP_DIALOG_MAIN_ICON_DRAWABLE =
        "iterable_messages_popup_dialog_main_icon_drawable"
    const val ITERABLE_MESSAGES_POPUP_DIALOG_BUNDLE =
        "iterable_messages_popup_dialog_bundle"
    const val ITERABLE_MESSAGES_POPUP_DIALOG_MAIN_ICON_SIZE =
        "iterable_messages_popup_dialog_main_icon_size"
    const val ITERABLE_MESSAGES_POPUP_DIALOG_SHOULD_DISMISS_ON_LOGOUT =
        "iterable_messages_popup_dialog_should_dismiss_on_logout"
    /**
     * Only the popup family has this close-icon key; the toast family ends at its
     * dismiss-on-logout key.
     */
    const val ITERABLE_MESSAGES_POPUP_DIALOG_SHOW_CLOSE_ICON =
        "iterable_messages_popup_dialog_show_close_icon"
    const val ITERABLE_MESSAGES_TOAST_DIALOG_REQUEST_CODE =
        "iterable_messages_toast_dialog_request_code"
    const val ITERABLE_MESSAGES_TOAST_DIALOG_MESSAGE_ID =
        "iterable_messages_toast_dialog_message_id"
    const val ITERABLE_MESSAGES_TOAST_DIALOG_TITLE =
        "iterable_messages_toast_dialog_title"
    const val ITERABLE_MESSAGES_TOAST_DIALOG_MESSAGE =
        "iterable_messages_toast_dialog_message"
    const val ITERABLE_MESSAGES_TOAST_DIALOG_CONFIRM_BUTTON_TEXT =
        "iterable_messages_toast_dialog_confirm_button_text"
    const val ITERABLE_MESSAGES_TOAST_DIALOG_CONFIRM_BUTTON_TYPE =
        "iterable_messages_toast_dialog_confirm_button_type"
    const val ITERABLE_MESSAGES_TOAST_DIALOG_IS_CANCELABLE =
        "iterable_messages_toast_dialog_is_cancelable"
    const val ITERABLE_MESSAGES_TOAST_DIALOG_MESSAGE_COLOR =
        "iterable_messages_toast_dialog_message_color"
    const val ITERABLE_MESSAGES_TOAST_DIALOG_TITLE_COLOR =
        "iterable_messages_toast_dialog_title_color"
    const val ITERABLE_MESSAGES_TOAST_DIALOG_MAIN_ICON_DRAWABLE =
        "iterable_messages_toast_dialog_main_icon_drawable"
    const val ITERABLE_MESSAGES_TOAST_DIALOG_BUNDLE =
        "iterable_messages_toast_dialog_bundle"
    const val ITERABLE_MESSAGES_TOAST_DIALOG_MAIN_ICON_SIZE =
        "iterable_messages_toast_dialog_main_icon_size"
    const val ITERABLE_MESSAGES_TOAST_DIALOG_SHOULD_DISMISS_ON_LOGOUT =
        "iterable_messages_toast_dialog_should_dismiss_on_logout"
    /**
     * These values mix styles: "symbolID" and "orderID" end in uppercase ID, while "digits",
     * "bid", "ask" and "volume" are bare lowercase words, so match each exactly.
     */
    const val SYMBOL_ID = "symbolID"
    const val SYMBOL_DIGITS = "digits"
    const val SYMBOL_BID = "bid"
    const val SYMBOL_ASK = "ask"
    const val ORDER_ID = "orderID"
    const val VOLUME = "volume"
    const val NEWS_STORY_ID = "news_story_id"
    const val NEWS_STORY_COMES_FROM_STORY = "news_story_comes_from_story"
    const val NEWS_STORY_COMES_FROM_NOTIFICATION = "news_story_comes_from_notification"
    const val NEWS_STORY = "news_story_data"
    const val ON_NEW_OR_MODIFY_ORDER_BACK_CLICKED = "on_new_or_modify_order_back_clicked"
    const val ON_CLOSE_POSITION_ORDER_BACK_CLICKED = "on_close_position_order_back_clicked"
    const val USE_LIGHT_THEME = "use_light_theme"
    /**
     * The names say NEWS, but both values start with "client_message_", so a search by value finds
     * these keys among the client-message strings.
     */
    const val NEWS_LIGHT_STYLE_LAST_MODIFIED_DATE = "client_message_light_style_last_modified_date"
    const val NEWS_DARK_STYLE_LAST_MODIFIED_DATE = "client_message_dark_style_last_modified_date"
    /**
     * The six WIN_LOSS_PERCENTAGE_BRANCH_ values differ only in the suffix after
     * "win_loss_percentage_". The constant names include BRANCH, but the values do not.
     */
    const val WIN_LOSS_PERCENTAGE_BRANCH_MU = "win_loss_percentage_mu"
    const val WIN_LOSS_PERCENTAGE_BRANCH_BR = "win_loss_percentage_br"
    const val WIN_LOSS_PERCENTAGE_BRANCH_UK = "win_loss_percentage_uk"
    const val WIN_LOSS_PERCENTAGE_BRANCH_BH = "win_loss_percentage_bh"
    const val WIN_LOSS_PERCENTAGE_BRANCH_LUX = "win_loss_percentage_lux"
    const val WIN_LOSS_PERCENTAGE_BRANCH_PT = "win_loss_percentage_pt"
    const val NO_SELECTED_NEWS_STORY_OR_MESSAGE = "no_selected_news_story_or_message"
    const val PUSH_NOTIFICATIONS_MARKET_DATA_EVENT_MAP_SYMBOL_KEY = "Symbol"
    const val PUSH_NOTIFICATIONS_SETTINGS_IMPORTANT_NOTICES = "important_notices_notifications_status"
    const val PUSH_NOTIFICATIONS_SETTINGS_MARKET_EVENTS = "market_events_notifications_status"
    const val PUSH_NOTIFICATIONS_SETTINGS_TRADING = "trading_notifications_status"
    const val PUSH_NOTIFICATIONS_SETTINGS_MARKETING = "marketing_notifications_status"
    const val PRICE_ALERT_ID = "price_alert_id"
    /**
     * The ITERABLE_IN_APP_ values are camelCase ("displayForDays", "messageType", "customPayload")
     * or single words ("importance"). The exception is the snake_case
     * "last_show_popup_or_toaster_time", which says "show" where its name says "SHOWN".
     */
    const val ITERABLE_IN_APP_DISPLAY_FOR_DAYS = "displayForDays"
    const val ITERABLE_IN_APP_LAST_SHOWN_POPUP_OR_TOASTER_TIME = "last_show_popup_or_toaster_time"
    const val ITERABLE_IN_APP_MESSAGE_TYPE = "messageType"
    const val ITERABLE_IN_APP_CUSTOM_PAYLOAD = "customPayload"
    const val ITERABLE_IN_APP_IMPORTANCE = "importance"
    const val CALL_US_PHONE_NUMBER_CONFIRMATION_PRIMARY_NUMBER = "call_us_phone_number_confirmation_primary_number"
    const val CALL_US_PHONE_NUMBER_CONFIRMATION_SECONDARY_NUMBER = "call_us_phone_number_confirmation_secondary_number"
    const val TUTORIAL_DIALOG_TITLE_TEXT = "tutorial_dialog_title_text"
    const val TUTORIAL_DIALOG_SLIDER_IMAGE_LIST = "tutorial_dialog_slider_image_list"
    const val TUTORIAL_DIALOG_SLIDER_TEXT_LIST = "tutorial_dialog_slider_text_list"
    /**
     * IP_ADDRESS_CORP_URL and IP_ADDRESS_PA_URL have values ending in "_domain", not "_url". Read
     * each value here instead of inferring it from the constant name.
     */
    const val LAST_TIME_GOT_IP_ADDRESS_DOMAIN = "last_time_got_ip_address_domain"
    const val IP_ADDRESS_DOMAIN = "ip_address_domain"
    const val IP_ADDRESS_CORP_URL = "ip_address_corp_domain"
    const val IP_ADDRESS_PA_URL = "ip_address_pa_domain"
    /**
     * The VIEW_ITEMS_DIALOG_ keys cover a selected time frame with start and end dates, plus three
     * is-selected flags for positions, orders and cash operations. Every value repeats the full
     * "view_items_dialog_" prefix.
     */
    const val VIEW_ITEMS_DIALOG_SELECTED_TIME_FRAME = "view_items_dialog_selected_time_frame"
    const val VIEW_ITEMS_DIALOG_SELECTED_TIME_FRAME_START_DATE =
        "view_items_dialog_selected_time_frame_start_date"
    const val VIEW_ITEMS_DIALOG_SELECTED_TIME_FRAME_END_DATE =
        "view_items_dialog_selected_time_frame_end_date"
    const val VIEW_ITEMS_DIALOG_IS_POSITIONS_SELECTED =
        "view_items_dialog_is_positions_selected"
    const val VIEW_ITEMS_DIALOG_IS_ORDERS_SELECTED =
        "view_items_dialog_is_orders_selected"
    const val VIEW_ITEMS_DIALOG_IS_CASH_OPERATIONS_SELECTED =
        "view_items_dialog_is_cash_operations_selected"
    const val MPN_LAST_SUBSCRIBED_TIME = "mpn_last_subscribed_time"
    const val MPN_LAST_SUBSCRIBED_ACCOUNT_ID = "mpn_last_subscribed_account_id"
    const val HAS_ASKED_FOR_PUSH_NOTIFICATION_PERMISSIONS = "has_asked_for_push_notification_permissions"
    const val HAS_ASKED_TO_ENABLE_BIO_AUTHENTICATION = "has_asked_to_enable_bio_authentication"
    const val LAST_TIME_ASKED_FOR_SOFT_UPDATE = "last_time_asked_for_soft_update_"
    const val BASE_CONFIRMATION_DIALOG_BUNDLE = "base_confirmation_dialog_bundle"
    const val TRADES_SECTION = "trades_section"
    const val ONLINE_APPLICATION_DEMO_OPTION_GROUP = "online_application_demo_option_group"
    /**
     * The price-alert confirmation family has its own symbol-id and alert-id keys. Their values
     * differ from PRICE_ALERT_ID "price_alert_id" and SYMBOL_ID "symbolID", so these keys never
     * address the same entries as those general ones.
     */
    const val CLOSE_DELETE_PRICE_ALERT_CONFIRMATION_DIALOG_REQUEST_CODE =
        "close_delete_price_alert_confirmation_dialog_request_code"
    const val CLOSE_DELETE_PRICE_ALERT_CONFIRMATION_DIALOG_SYMBOL_ID =
        "close_delete_price_alert_confirmation_dialog_symbol_id"
    const val CLOSE_DELETE_PRICE_ALERT_CONFIRMATION_DIALOG_ALERT_ID =
        "close_delete_price_alert_confirmation_dialog_alert_id"
    const val SYMBOL_AND_GROUP_ICONS_VERSION = "symbol_and_group_icons_version"
}
