package com.garbelix.app;

/**
 * Holds resource identifiers. The dimen class lists dimension resource
 * identifiers, as integer constants, for the trades, watchlist, menu,
 * tick chart, switch and notification views.
 */
public final class R {

    public static final class dimen {
        public static int fragment_trades_positions_section_summary_addition_info_margin_end=0x7f070585;

        public static int fragment_trades_positions_section_summary_addition_info_margin_start=0x7f070586;

        public static int fragment_trades_positions_section_summary_addition_info_margin_top=0x7f070587;

        public static int fragment_trades_positions_section_summary_additional_info_labels_text_size=0x7f070588;

        public static int fragment_trades_positions_section_summary_additional_info_values_text_size=0x7f070589;

        public static int fragment_trades_positions_section_summary_container_padding_top_bottom=0x7f07058a;

        public static int fragment_trades_positions_section_summary_details_arrow_image_size=0x7f07058b;

        public static int fragment_trades_positions_section_summary_details_arrow_margin_start=0x7f07058c;

        public static int fragment_trades_positions_section_summary_divider_margin_start_end=0x7f07058d;

        public static int fragment_trades_positions_section_summary_divider_margin_top=0x7f07058e;

        public static int fragment_trades_positions_section_summary_show_more_text_margin_start=0x7f07058f;

        public static int fragment_trades_positions_section_summary_show_more_text_size=0x7f070590;

        public static int fragment_trades_positions_section_summary_total_label_text_margin_end=0x7f070591;

        public static int fragment_trades_positions_section_summary_total_pnl_label_and_value_text_size=0x7f070592;

        public static int fragment_trades_positions_section_summary_total_value_text_margin_end=0x7f070593;

        public static int fragment_trades_positions_summary_values_margin_start=0x7f070594;

        public static int fragment_trades_price_alert_empty_section_icon_height=0x7f070595;

        public static int fragment_trades_price_alert_empty_section_icon_width=0x7f070596;

        public static int fragment_trades_right_icon_height_tablet=0x7f070597;

        public static int fragment_trades_right_icon_tablet_margin_end=0x7f070598;

        public static int fragment_trades_right_icon_width_tablet=0x7f070599;

        public static int fragment_trades_tab_layout_divider_height=0x7f07059a;

        public static int fragment_trades_tab_layout_divider_margin_bottom=0x7f07059b;

        public static int fragment_trades_tab_layout_height=0x7f07059c;

        public static int fragment_trades_tab_layout_tablet_gone_margin_stand_end=0x7f07059d;

        public static int fragment_trades_tab_layout_tablet_tab_padding_start_end=0x7f07059e;

        public static int fragment_trades_tab_layout_text_size=0x7f07059f;

        public static int fragment_watchlist_account_branch_icon_information_padding_bottom=0x7f0705a0;

        public static int fragment_watchlist_account_branch_icon_information_padding_end=0x7f0705a1;

        public static int fragment_watchlist_account_branch_icon_information_padding_start=0x7f0705a2;

        public static int fragment_watchlist_account_branch_icon_information_padding_top=0x7f0705a3;

        public static int fragment_watchlist_account_branch_icon_information_width_height=0x7f0705a4;

        public static int fragment_watchlist_account_branch_information_container_padding_bottom=0x7f0705a5;

        public static int fragment_watchlist_account_branch_name_information_margin_start=0x7f0705a6;

        public static int fragment_watchlist_add_instruments_button_text_padding_top_bottom=0x7f0705a7;

        public static int fragment_watchlist_add_instruments_button_text_size=0x7f0705a8;

        public static int fragment_watchlist_add_instruments_color_button_margin_top=0x7f0705a9;

        public static int fragment_watchlist_collapsed_symbol_description_margin_end=0x7f0705aa;

        public static int fragment_watchlist_empty_watchlist_icon_height=0x7f0705ab;

        public static int fragment_watchlist_empty_watchlist_icon_width=0x7f0705ac;

        public static int fragment_watchlist_empty_watchlist_text_margin_top=0x7f0705ad;

        public static int fragment_watchlist_empty_watchlist_text_size=0x7f0705ae;

        public static int fragment_watchlist_sentiment_percent_text_size=0x7f0705af;

        public static int fragment_watchlist_sentiment_view_height=0x7f0705b0;

        public static int fragment_watchlist_sentiment_view_margin_top=0x7f0705b1;

        public static int fragment_watchlist_sleep_or_lock_icon_height=0x7f0705b2;

        public static int fragment_watchlist_sleep_or_lock_icon_margin_end=0x7f0705b3;

        public static int fragment_watchlist_sleep_or_lock_icon_margin_start=0x7f0705b4;

        public static int fragment_watchlist_sleep_or_lock_icon_width=0x7f0705b5;

        public static int fragment_watchlist_sleep_time_text_size=0x7f0705b6;

        public static int fragment_watchlist_swipe_button_delimiter_width_height=0x7f0705b7;

        public static int fragment_watchlist_swipe_button_icon_size=0x7f0705b8;

        public static int fragment_watchlist_swipe_button_inner_container_corner_radius=0x7f0705b9;

        public static int fragment_watchlist_swipe_button_inner_container_padding=0x7f0705ba;

        public static int fragment_watchlist_swipe_button_item_corner_radius=0x7f0705bb;

        public static int fragment_watchlist_swipe_button_width=0x7f0705bc;

        public static int fragment_watchlist_switch_to_real_account_color_button_margin_bottom=0x7f0705bd;

        public static int fragment_watchlist_switch_to_real_account_color_button_margin_horizontal=0x7f0705be;

        public static int fragment_watchlist_switch_to_real_account_color_button_padding_top_bottom=0x7f0705bf;

        public static int fragment_watchlist_switch_to_real_account_color_button_text_size=0x7f0705c0;

        public static int fragment_watchlist_symbol_item_border_corners_radius=0x7f0705c1;

        public static int fragment_watchlist_symbol_item_border_corners_width=0x7f0705c2;

        public static int fragment_watchlist_symbol_item_border_corners_width_selected_phone=0x7f0705c3;

        public static int fragment_watchlist_symbol_item_border_corners_width_selected_tablet=0x7f0705c4;

        public static int fragment_watchlist_symbol_item_buy_sell_label_text_size=0x7f0705c5;

        public static int fragment_watchlist_symbol_item_buy_sell_price_text_size=0x7f0705c6;

        public static int fragment_watchlist_symbol_item_collapsed_chart_height=0x7f0705c7;

        public static int fragment_watchlist_symbol_item_collapsed_chart_margin_end=0x7f0705c8;

        public static int fragment_watchlist_symbol_item_collapsed_chart_margin_start=0x7f0705c9;

        public static int fragment_watchlist_symbol_item_collapsed_daily_change_direction_height=0x7f0705ca;

        public static int fragment_watchlist_symbol_item_collapsed_daily_change_direction_margin_end=0x7f0705cb;

        public static int fragment_watchlist_symbol_item_collapsed_daily_change_direction_width=0x7f0705cc;

        public static int fragment_watchlist_symbol_item_collapsed_daily_change_margin_end=0x7f0705cd;

        public static int fragment_watchlist_symbol_item_collapsed_image_view_width_height=0x7f0705ce;

        public static int fragment_watchlist_symbol_item_collapsed_micro_chart_view_margin_bottom=0x7f0705cf;

        public static int fragment_watchlist_symbol_item_collapsed_micro_chart_view_margin_start_end=0x7f0705d0;

        public static int fragment_watchlist_symbol_item_collapsed_micro_chart_view_margin_top=0x7f0705d1;

        public static int fragment_watchlist_symbol_item_collapsed_padding=0x7f0705d2;

        public static int fragment_watchlist_symbol_item_collapsed_price_margin_end=0x7f0705d3;

        public static int fragment_watchlist_symbol_item_collapsed_symbol_id_margin_bottom=0x7f0705d4;

        public static int fragment_watchlist_symbol_item_collapsed_symbol_id_margin_start=0x7f0705d5;

        public static int fragment_watchlist_symbol_item_day_difference_text_size=0x7f0705d6;

        public static int fragment_watchlist_symbol_item_description_text_size=0x7f0705d7;

        public static int fragment_watchlist_symbol_item_expanded_image_view_width_height=0x7f0705d8;

        public static int fragment_watchlist_symbol_item_expanded_padding=0x7f0705d9;

        public static int fragment_watchlist_symbol_item_extended_chart_height=0x7f0705da;

        public static int fragment_watchlist_symbol_item_extended_chart_margin_top_bottom=0x7f0705db;

        public static int fragment_watchlist_symbol_item_extended_daily_change_direction_height=0x7f0705dc;

        public static int fragment_watchlist_symbol_item_extended_daily_change_direction_width=0x7f0705dd;

        public static int fragment_watchlist_symbol_item_extended_daily_change_margin_end=0x7f0705de;

        public static int fragment_watchlist_symbol_item_extended_daily_change_margin_top=0x7f0705df;

        public static int fragment_watchlist_symbol_item_extended_daily_change_price_margin_start=0x7f0705e0;

        public static int fragment_watchlist_symbol_item_extended_high_label_margin_bottom=0x7f0705e1;

        public static int fragment_watchlist_symbol_item_extended_high_price_margin_top=0x7f0705e2;

        public static int fragment_watchlist_symbol_item_extended_low_high_label_margin_top=0x7f0705e3;

        public static int fragment_watchlist_symbol_item_extended_low_high_label_padding_end=0x7f0705e4;

        public static int fragment_watchlist_symbol_item_extended_low_high_price_margin_bottom=0x7f0705e5;

        public static int fragment_watchlist_symbol_item_extended_low_label_margin_bottom=0x7f0705e6;

        public static int fragment_watchlist_symbol_item_extended_symbol_description_margin_top=0x7f0705e7;

        public static int fragment_watchlist_symbol_item_extended_symbol_id_margin_top=0x7f0705e8;

        public static int fragment_watchlist_symbol_item_extended_symbol_image_margin_top=0x7f0705e9;

        public static int fragment_watchlist_symbol_item_layout_margin_start_end=0x7f0705ea;

        public static int fragment_watchlist_symbol_item_layout_margin_top_bottom=0x7f0705eb;

        public static int fragment_watchlist_symbol_item_low_high_label_text_size=0x7f0705ec;

        public static int fragment_watchlist_symbol_item_low_high_price_text_size=0x7f0705ed;

        public static int fragment_watchlist_symbol_item_name_text_size=0x7f0705ee;

        public static int fragment_watchlist_symbol_item_pointers_size=0x7f0705ef;

        public static int fragment_watchlist_symbol_item_position_dot_padding=0x7f0705f0;

        public static int fragment_watchlist_symbol_item_position_dot_size=0x7f0705f1;

        public static int fragment_watchlist_symbol_item_remove_icon_width_height=0x7f0705f2;

        public static int fragment_watchlist_symbol_session_clock_icon_margin_end=0x7f0705f3;

        public static int fragment_watchlist_symbol_session_clock_icon_size=0x7f0705f4;

        public static int fragment_watchlist_symbol_session_clock_text_size=0x7f0705f5;

        public static int fragment_watchlist_tab_layout_text_size=0x7f0705f6;

        public static int fragment_watchlist_tabs_divider_height=0x7f0705f7;

        public static int fragment_watchlist_tabs_divider_margin_bottom=0x7f0705f8;

        public static int fragment_watchlist_tabs_indicator_height=0x7f0705f9;

        public static int fragment_watchlist_tabs_tab_max_width=0x7f0705fa;

        public static int fragment_watchlist_tabs_tab_min_width=0x7f0705fb;

        public static int fragment_watchlist_view_pager_margin_bottom=0x7f0705fc;

        public static int general_divider_height=0x7f0705fd;

        public static int global_loading_screen_text_margin_top=0x7f0705fe;

        public static int instrument_item_border_radius=0x7f070606;

        public static int instrument_item_description_text_margin_bottom=0x7f070607;

        public static int instrument_item_description_text_margin_end=0x7f070608;

        public static int instrument_item_description_text_margin_top=0x7f070609;

        public static int instrument_item_last_traded_icon_background_corner_radius_enabled=0x7f07060a;

        public static int instrument_item_last_traded_icon_background_stroke_width_enabled=0x7f07060b;

        public static int instrument_item_last_traded_main_icon_margin=0x7f07060c;

        public static int instrument_item_last_traded_margin_end=0x7f07060d;

        public static int instrument_item_left_icon_margin_end=0x7f07060e;

        public static int instrument_item_left_icon_size=0x7f07060f;

        public static int instrument_item_padding_vertical=0x7f070610;

        public static int instrument_item_right_icon_size=0x7f070611;

        public static int instrument_item_stroke_width=0x7f070612;

        public static int instrument_item_title_margin_start=0x7f070613;

        public static int instrument_item_title_secondary_margin_top=0x7f070614;

        public static int instrument_item_title_text_margin_bottom=0x7f070615;

        public static int instrument_item_title_text_margin_end=0x7f070616;

        public static int instrument_item_title_text_margin_top=0x7f070617;

        public static int menu_item_checkbox_margin_end=0x7f0707fd;

        public static int menu_item_checkbox_size=0x7f0707fe;

        public static int menu_item_description_text_margin_bottom=0x7f0707ff;

        public static int menu_item_description_text_margin_end=0x7f070800;

        public static int menu_item_description_text_margin_top=0x7f070801;

        public static int menu_item_description_text_size=0x7f070802;

        public static int menu_item_empty_state_text_margin_end=0x7f070803;

        public static int menu_item_equity_text_margin_top=0x7f070804;

        public static int menu_item_footer_extra_space_height=0x7f070805;

        public static int menu_item_footer_height=0x7f070806;

        public static int menu_item_footer_margin_start=0x7f070807;

        public static int menu_item_footer_margin_top=0x7f070808;

        public static int menu_item_footer_text_size=0x7f070809;

        public static int menu_item_header_margin_start=0x7f07080a;

        public static int menu_item_hint_text_margin_end=0x7f07080b;

        public static int menu_item_hint_text_margin_start=0x7f07080c;

        public static int menu_item_hint_text_size=0x7f07080d;

        public static int menu_item_left_icon_margin_end=0x7f07080e;

        public static int menu_item_left_icon_size=0x7f07080f;

        public static int menu_item_leverage_text_margin_end=0x7f070810;

        public static int menu_item_leverage_text_margin_top=0x7f070811;

        public static int menu_item_padding_end=0x7f070812;

        public static int menu_item_padding_start=0x7f070813;

        public static int menu_item_right_icon_size=0x7f070814;

        public static int menu_item_sticky_header_height=0x7f070815;

        public static int menu_item_sticky_header_margin_top=0x7f070816;

        public static int menu_item_sticky_header_padding_end=0x7f070817;

        public static int menu_item_sticky_header_padding_start=0x7f070818;

        public static int menu_item_sticky_header_padding_top=0x7f070819;

        public static int menu_item_sticky_header_text_size=0x7f07081a;

        public static int menu_item_sticky_header_with_offset_margin_start=0x7f07081b;

        public static int menu_item_switch_view_height=0x7f07081c;

        public static int menu_item_switch_view_thumb_corners_radius=0x7f07081d;

        public static int menu_item_switch_view_thumb_height=0x7f07081e;

        public static int menu_item_switch_view_thumb_stroke_width=0x7f07081f;

        public static int menu_item_switch_view_thumb_width=0x7f070820;

        public static int menu_item_switch_view_track_corner_radius=0x7f070821;

        public static int menu_item_switch_view_track_height=0x7f070822;

        public static int menu_item_switch_view_track_width=0x7f070823;

        public static int menu_item_switch_view_width=0x7f070824;

        public static int menu_item_symbol_icon_big_name_font_size=0x7f070825;

        public static int menu_item_symbol_icon_small_name_font_size=0x7f070826;

        public static int menu_item_title_text_margin_bottom=0x7f070827;

        public static int menu_item_title_text_margin_end=0x7f070828;

        public static int menu_item_title_text_margin_top=0x7f070829;

        public static int menu_item_title_text_size=0x7f07082a;

        public static int micro_chart_first_gradient_path_padding=0x7f07082b;

        public static int micro_chart_first_part_of_line_width=0x7f07082c;

        public static int micro_chart_gradient_radius=0x7f07082d;

        public static int micro_chart_join_margin=0x7f07082e;

        public static int micro_chart_line_radius=0x7f07082f;

        public static int micro_chart_line_width=0x7f070830;

        public static int micro_chart_second_gradient_path_padding=0x7f070831;

        public static int micro_chart_top_bottom_padding=0x7f070832;

        public static int new_items_available_view_container_background_corner_radius=0x7f0708f9;

        public static int new_items_available_view_helper_view_padding=0x7f0708fa;

        public static int new_items_available_view_main_container_margin_end=0x7f0708fb;

        public static int new_items_available_view_main_container_margin_start=0x7f0708fc;

        public static int new_items_available_view_main_container_margin_top=0x7f0708fd;

        public static int new_items_available_view_main_container_padding=0x7f0708fe;

        public static int new_items_available_view_main_icon_size=0x7f0708ff;

        public static int new_items_available_view_timer_close_icon_width_height=0x7f070900;

        public static int new_items_available_view_timer_line_width=0x7f070901;

        public static int new_items_available_view_timer_main_container_margin_start=0x7f070902;

        public static int new_items_available_view_timer_timer_width_height=0x7f070903;

        public static int new_items_available_view_title_margin_start=0x7f070904;

        public static int new_items_available_view_title_text_size=0x7f070905;

        public static int radio_button_view_image_view_border_width=0x7f070915;

        public static int radio_button_view_image_view_corner_radius=0x7f070916;

        public static int radio_button_view_image_view_padding=0x7f070917;

        public static int radio_button_view_radio_button_margin_top=0x7f070918;

        public static int radio_button_view_radio_button_size=0x7f070919;

        public static int radio_button_view_text_margin_top=0x7f07091a;

        public static int radio_button_view_text_size=0x7f07091b;

        public static int recycler_view_item_decoration_height=0x7f07091c;

        public static int shapeable_image_view_corner_radius=0x7f07091d;

        public static int slider_seek_bar_thumb_height=0x7f07091e;

        public static int slider_seek_bar_thumb_width=0x7f07091f;

        public static int splash_screen_elevation=0x7f070921;

        public static int splash_screen_logo_progress_bar_margin_top=0x7f070922;

        public static int splash_screen_logo_width=0x7f070923;

        public static int stacked_notification_background_round_corner_radius=0x7f070924;

        public static int stacked_notification_close_icon_width_height=0x7f070925;

        public static int stacked_notification_height=0x7f070926;

        public static int stacked_notification_icon_margin=0x7f070927;

        public static int stacked_notification_icon_margin_end=0x7f070928;

        public static int stacked_notification_icon_round_background_radius=0x7f070929;

        public static int stacked_notification_icon_width_height=0x7f07092a;

        public static int stacked_notification_landscape=0x7f07092b;

        public static int stacked_notification_margin_bottom=0x7f07092c;

        public static int stacked_notification_margin_left_right=0x7f07092d;

        public static int stacked_notification_max_width=0x7f07092e;

        public static int stacked_notification_text_margin_horizontal=0x7f07092f;

        public static int stacked_notification_text_margin_top_bottom=0x7f070930;

        public static int stacked_notification_text_size=0x7f070931;

        public static int stacked_notification_timer_and_close_icon_margin_start=0x7f070932;

        public static int stacked_notification_timer_line_width=0x7f070933;

        public static int stacked_notification_timer_width_height=0x7f070934;

        public static int switch_view_height=0x7f070939;

        public static int switch_view_rectangle_left_side_coordinate_x=0x7f07093a;

        public static int switch_view_rectangle_left_side_coordinate_y=0x7f07093b;

        public static int switch_view_rectangle_rounded_corners_radius_x=0x7f07093c;

        public static int switch_view_rectangle_rounded_corners_radius_y=0x7f07093d;

        public static int switch_view_thumb_fake_padding=0x7f07093e;

        public static int switch_view_thumb_height=0x7f07093f;

        public static int switch_view_thumb_radius=0x7f070940;

        public static int switch_view_thumb_text_size=0x7f070941;

        public static int switch_view_thumb_width=0x7f070942;

        public static int switch_view_track_border_width=0x7f070943;

        public static int switch_view_track_text_left_right_offset=0x7f070944;

        public static int switch_view_track_text_size=0x7f070945;

        public static int switch_view_width=0x7f070946;

        public static int tablet_split_divider_size=0x7f070947;

        public static int tablet_split_left_panel_maximized_size=0x7f070948;

        public static int tablet_split_left_panel_minimized_size=0x7f070949;

        public static int tick_chart_buy_sell_line_width=0x7f07094a;

        public static int tick_chart_connector_line_width=0x7f07094b;

        public static int tick_chart_gradient_line_radius=0x7f07094c;

        public static int tick_chart_gradient_radius=0x7f07094d;

        public static int tick_chart_label_padding=0x7f07094e;

        public static int tick_chart_label_text_size=0x7f07094f;

        public static int tick_chart_line_width=0x7f070950;

        public static int tick_chart_lines_vertical_distance=0x7f070951;

        public static int tick_chart_margin=0x7f070952;

        public static int tick_chart_padding=0x7f070953;

        public static int tick_chart_separator_gradient_padding=0x7f070954;

        public static int tick_chart_single_line_distance=0x7f070955;

        public static int top_toolbar_account_info_action_account_image_type_margin_end=0x7f07095e;

        public static int top_toolbar_account_info_action_account_image_type_margin_top=0x7f07095f;

        public static int top_toolbar_account_info_action_account_image_type_width_height=0x7f070960;

        public static int top_toolbar_account_info_action_account_type_margin_top=0x7f070961;

        public static int top_toolbar_account_info_action_account_type_padding_start_end=0x7f070962;

        public static int top_toolbar_account_info_action_account_type_padding_top_bottom=0x7f070963;

        public static int top_toolbar_account_info_action_funds_text_big=0x7f070964;

        public static int top_toolbar_account_info_action_funds_text_small=0x7f070965;

        public static int top_toolbar_account_info_action_margin_end=0x7f070966;

        public static int top_toolbar_account_info_action_margin_start=0x7f070967;

        public static int top_toolbar_account_info_action_margin_top=0x7f070968;

        public static int top_toolbar_action_left_right_action_notification_dot_background_margin_left=0x7f070969;

        public static int top_toolbar_action_left_right_action_notification_dot_margin_left=0x7f07096a;

        public static int top_toolbar_action_left_right_action_notification_dot_margin_top=0x7f07096b;

        public static int top_toolbar_action_left_right_action_notification_dot_width_height=0x7f07096c;

        public static int top_toolbar_action_left_right_padding_start_end=0x7f07096d;

        public static int top_toolbar_action_left_text=0x7f07096e;

        public static int top_toolbar_action_middle_account_information_equity_text_size=0x7f07096f;

        public static int top_toolbar_action_middle_account_information_pnl_text_size=0x7f070970;

        public static int top_toolbar_action_middle_edit_text_text=0x7f070971;

        public static int top_toolbar_action_middle_market_closing_text=0x7f070972;

        public static int top_toolbar_action_middle_symbol_information_symbol_description_text_size=0x7f070973;

        public static int top_toolbar_action_middle_symbol_information_symbol_id_text_size=0x7f070974;

        public static int top_toolbar_action_middle_text=0x7f070975;

        public static int top_toolbar_action_right_chart_right_text=0x7f070976;

        public static int top_toolbar_action_right_text=0x7f070977;

        public static int top_toolbar_actions_image_height=0x7f070978;

        public static int top_toolbar_actions_image_width=0x7f070979;

        public static int top_toolbar_actions_logo_image_width=0x7f07097a;

        public static int top_toolbar_actions_padding=0x7f07097b;

        public static int top_toolbar_height=0x7f07097c;
    }
}
