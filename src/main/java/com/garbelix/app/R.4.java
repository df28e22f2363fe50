package com.garbelix.app;

public final class R {

    public static final class dimen {
        public static int fragment_new_order_market_sentiment_view_margin_top =
                0x7f070484;
        public static int fragment_new_order_market_sentiment_view_right_text_margin_end =
                0x7f070485;
        public static int fragment_new_order_market_sentiment_view_right_text_size =
                0x7f070486;
        public static int fragment_new_order_message_description_margin_bottom =
                0x7f070487;
        public static int fragment_new_order_message_description_margin_start_end =
                0x7f070488;
        public static int fragment_new_order_message_description_margin_top =
                0x7f070489;
        public static int fragment_new_order_message_description_text_size =
                0x7f07048a;
        public static int fragment_new_order_message_icon_height = 0x7f07048b;
        public static int fragment_new_order_message_icon_margin_end =
                0x7f07048c;
        public static int fragment_new_order_message_icon_margin_start =
                0x7f07048d;
        public static int fragment_new_order_message_icon_margin_top =
                0x7f07048e;
        public static int fragment_new_order_message_icon_width = 0x7f07048f;
        public static int fragment_new_order_message_title_margin_start =
                0x7f070490;
        public static int fragment_new_order_message_title_margin_top =
                0x7f070491;
        public static int fragment_new_order_message_title_text_size =
                0x7f070492;
        public static int fragment_new_order_min_lots_seek_bar_view_height =
                0x7f070493;
        public static int fragment_new_order_min_lots_seek_bar_view_margin_top =
                0x7f070494;
        public static int fragment_new_order_not_enough_funds_message_action_button_margin_bottom =
                0x7f070495;
        public static int fragment_new_order_not_enough_funds_message_action_button_margin_start =
                0x7f070496;
        public static int fragment_new_order_not_enough_funds_message_action_button_margin_top =
                0x7f070497;
        public static int fragment_new_order_not_enough_funds_message_action_button_text_size =
                0x7f070498;
        public static int fragment_new_order_not_enough_funds_message_container_margin_top =
                0x7f070499;
        public static int fragment_new_order_place_order_button_padding_top_bottom =
                0x7f07049a;
        public static int fragment_new_order_place_order_button_text_size =
                0x7f07049b;
        public static int fragment_new_order_scroll_view_margin_bottom =
                0x7f07049c;
        public static int fragment_new_order_shift_icon_margin_start =
                0x7f07049d;
        public static int fragment_new_order_shift_icon_size = 0x7f07049e;
        public static int fragment_new_order_simple_view_chart_border_corners_radius =
                0x7f07049f;
        public static int fragment_new_order_simple_view_chart_border_padding =
                0x7f0704a0;
        public static int fragment_new_order_simple_view_chart_border_width =
                0x7f0704a1;
        public static int fragment_new_order_simple_view_chart_view_height =
                0x7f0704a2;
        public static int fragment_new_order_simple_view_chart_view_margin =
                0x7f0704a3;
        public static int fragment_new_order_simple_view_chart_view_margin_top =
                0x7f0704a4;
        public static int fragment_new_order_simple_view_container_margin_top =
                0x7f0704a5;
        public static int fragment_new_order_simple_view_fullscreen_button_margin_end =
                0x7f0704a6;
        public static int fragment_new_order_simple_view_fullscreen_button_padding =
                0x7f0704a7;
        public static int fragment_new_order_simple_view_fullscreen_button_width_height =
                0x7f0704a8;
        public static int fragment_new_order_simple_view_period_padding =
                0x7f0704a9;
        public static int fragment_new_order_simple_view_period_text_size =
                0x7f0704aa;
        public static int fragment_new_order_simple_view_periods_delimiter_height =
                0x7f0704ab;
        public static int fragment_new_order_simple_view_periods_delimiter_margin_top =
                0x7f0704ac;
        public static int fragment_new_order_symbol_image_margin_top =
                0x7f0704ad;
        public static int fragment_new_order_symbol_image_size = 0x7f0704ae;
        public static int fragment_new_order_symbol_spread_padding_top =
                0x7f0704af;
        public static int fragment_new_order_symbol_spread_text_size =
                0x7f0704b0;
        public static int fragment_new_order_symbol_spread_view_height =
                0x7f0704b1;
        public static int fragment_new_order_symbol_spread_view_width =
                0x7f0704b2;
        public static int fragment_new_order_tabs_layout_height = 0x7f0704b3;
        public static int fragment_new_order_take_profit_distance_and_price_level_text_size =
                0x7f0704b4;
        public static int fragment_new_order_volume_error_container_height =
                0x7f0704b5;
        public static int fragment_new_order_volume_error_margin_top =
                0x7f0704b6;
        public static int fragment_new_order_volume_error_text_size =
                0x7f0704b7;
        public static int fragment_new_order_volume_keypad_icon_margin_end =
                0x7f0704b8;
        public static int fragment_new_order_volume_keypad_icon_margin_top =
                0x7f0704b9;
        public static int fragment_new_order_volume_keypad_icon_size =
                0x7f0704ba;
        public static int fragment_new_order_volume_label_text_size =
                0x7f0704bb;
        public static int fragment_new_order_volume_step_seek_bar_view_padding_start_end =
                0x7f0704bc;
        public static int fragment_new_order_volume_step_seek_bar_view_padding_top_bottom =
                0x7f0704bd;
        public static int fragment_news_item_divider_height = 0x7f0704be;
        public static int fragment_news_item_divider_margin_start =
                0x7f0704bf;
        public static int fragment_news_item_divider_margin_top_bottom =
                0x7f0704c0;
        public static int fragment_news_item_image_margin_start = 0x7f0704c1;
        public static int fragment_news_item_image_margin_top_bottom =
                0x7f0704c2;
        public static int fragment_news_item_image_width_height =
                0x7f0704c3;
        public static int fragment_news_item_sticky_header_height =
                0x7f0704c4;
        public static int fragment_news_item_sticky_header_margin_start =
                0x7f0704c5;
        public static int fragment_news_item_sticky_header_margin_top =
                0x7f0704c6;
        public static int fragment_news_item_sticky_header_text_size =
                0x7f0704c7;
        public static int fragment_news_item_subject_and_date_and_time_margin_start =
                0x7f0704c8;
        public static int fragment_news_item_subject_margin_top =
                0x7f0704c9;
        public static int fragment_news_item_subject_text_size =
                0x7f0704ca;
        public static int fragment_news_item_time_and_date_margin_bottom =
                0x7f0704cb;
        public static int fragment_news_item_time_and_date_text_size =
                0x7f0704cc;
        public static int fragment_news_no_news_available_text_margin_top =
                0x7f0704cd;
        public static int fragment_news_no_news_available_text_text_size =
                0x7f0704ce;
        public static int fragment_news_recycler_view_margin_end =
                0x7f0704cf;
        public static int fragment_news_recycler_view_margin_start =
                0x7f0704d0;
        public static int fragment_news_story_container_padding = 0x7f0704d1;
        public static int fragment_news_story_divider_margin_top =
                0x7f0704d2;
        public static int fragment_news_story_empty_state_icon_height =
                0x7f0704d3;
        public static int fragment_news_story_empty_state_icon_width =
                0x7f0704d4;
        public static int fragment_news_story_empty_state_text_margin_top =
                0x7f0704d5;
        public static int fragment_news_story_empty_state_text_size =
                0x7f0704d6;
        public static int fragment_news_story_subject_margin_top =
                0x7f0704d7;
        public static int fragment_news_story_subject_text_size =
                0x7f0704d8;
        public static int fragment_news_story_time_and_date_margin_top =
                0x7f0704d9;
        public static int fragment_news_story_time_and_date_text_size =
                0x7f0704da;
        public static int fragment_news_story_webview_margin_top =
                0x7f0704db;
        public static int fragment_setting_appearance_main_container_margin =
                0x7f0704dc;
        public static int fragment_setting_appearance_radio_button_view_height =
                0x7f0704dd;
        public static int fragment_setting_appearance_radio_button_view_margin_top =
                0x7f0704de;
        public static int fragment_setting_appearance_radio_button_view_width =
                0x7f0704df;
        public static int fragment_setting_appearance_title_margin_top =
                0x7f0704e0;
        public static int fragment_setting_appearance_title_text_size =
                0x7f0704e1;
        public static int fragment_settings_container_margin_top =
                0x7f0704e2;
        public static int fragment_settings_notifications_container_margin_top =
                0x7f0704e3;
        public static int fragment_settings_notifications_status_warning_container_margin_horizontal =
                0x7f0704e4;
        public static int fragment_settings_notifications_status_warning_container_width =
                0x7f0704e5;
        public static int fragment_settings_order_data_input_container_margin_top =
                0x7f0704e6;
        public static int fragment_switch_account_color_button_padding_vertical =
                0x7f0704e7;
        public static int fragment_switch_account_color_button_text_size =
                0x7f0704e8;
        public static int fragment_switch_account_container_padding_bottom =
                0x7f0704e9;
        public static int fragment_switch_account_container_padding_top =
                0x7f0704ea;
        public static int fragment_tablet_left_empty_background_loading_screen_text_margin_top =
                0x7f0704eb;
        public static int fragment_tablet_right_empty_background_logo_height =
                0x7f0704ec;
        public static int fragment_tablet_right_empty_background_logo_margin_start =
                0x7f0704ed;
        public static int fragment_tablet_right_empty_background_logo_width =
                0x7f0704ee;
        public static int fragment_tablet_right_empty_background_main_container_padding_end =
                0x7f0704ef;
        public static int fragment_tablet_split_view_splitter_corners_radius =
                0x7f0704f0;
        public static int fragment_tablet_split_view_splitter_height =
                0x7f0704f1;
        public static int fragment_tablet_split_view_splitter_margin_top =
                0x7f0704f2;
        public static int fragment_tablet_split_view_splitter_width =
                0x7f0704f3;
        public static int fragment_trades_all_sections_empty_list_color_button_text_size =
                0x7f0704f4;
        public static int fragment_trades_all_sections_empty_list_text_size =
                0x7f0704f5;
        public static int fragment_trades_all_sections_inner_elements_margin_top =
                0x7f0704f6;
        public static int fragment_trades_history_clear_filter_color_button_margin_top =
                0x7f0704f7;
        public static int fragment_trades_history_clear_filter_color_button_text_size =
                0x7f0704f8;
        public static int fragment_trades_history_section_empty_list_icon_height =
                0x7f0704f9;
        public static int fragment_trades_history_section_empty_list_icon_width =
                0x7f0704fa;
        public static int fragment_trades_history_section_history_summary_addition_info_margin_end =
                0x7f0704fb;
        public static int fragment_trades_history_section_history_summary_addition_info_margin_start =
                0x7f0704fc;
        public static int fragment_trades_history_section_history_summary_addition_info_margin_top =
                0x7f0704fd;
        public static int fragment_trades_history_section_history_summary_additional_info_labels_text_size =
                0x7f0704fe;
        public static int fragment_trades_history_section_history_summary_additional_info_values_text_size =
                0x7f0704ff;
        public static int fragment_trades_history_section_history_summary_container_padding_top_bottom =
                0x7f070500;
        public static int fragment_trades_history_section_history_summary_details_arrow_image_size =
                0x7f070501;
        public static int fragment_trades_history_section_history_summary_details_arrow_margin_start =
                0x7f070502;
        public static int fragment_trades_history_section_history_summary_divider_margin_start_end =
                0x7f070503;
        public static int fragment_trades_history_section_history_summary_divider_margin_top =
                0x7f070504;
        public static int fragment_trades_history_section_history_summary_show_more_text_margin_start =
                0x7f070505;
        public static int fragment_trades_history_section_history_summary_show_more_text_size =
                0x7f070506;
        public static int fragment_trades_history_section_history_summary_total_label_text_margin_end =
                0x7f070507;
        public static int fragment_trades_history_section_history_summary_total_pnl_label_and_value_text_size =
                0x7f070508;
        public static int fragment_trades_history_section_history_summary_total_value_text_margin_end =
                0x7f070509;
        public static int fragment_trades_history_summary_values_margin_start =
                0x7f07050a;
        public static int fragment_trades_left_icon_height_tablet =
                0x7f07050b;
        public static int fragment_trades_left_icon_tablet_margin_start =
                0x7f07050c;
        public static int fragment_trades_left_icon_width_tablet =
                0x7f07050d;
        public static int fragment_trades_list_item_alerts_close_icon_height_width =
                0x7f07050e;
        public static int fragment_trades_list_item_alerts_close_icon_margin_end =
                0x7f07050f;
        public static int fragment_trades_list_item_alerts_icon_size =
                0x7f070510;
        public static int fragment_trades_list_item_alerts_item_expiration_date_icon_height =
                0x7f070511;
        public static int fragment_trades_list_item_alerts_item_expiration_date_icon_width =
                0x7f070512;
        public static int fragment_trades_list_item_alerts_item_expiration_date_text_size =
                0x7f070513;
        public static int fragment_trades_list_item_alerts_item_price_alert_value_text_margin_end =
                0x7f070514;
        public static int fragment_trades_list_item_alerts_item_price_alert_value_text_size =
                0x7f070515;
        public static int fragment_trades_list_item_alerts_item_symbol_id_text_size =
                0x7f070516;
        public static int fragment_trades_list_item_alerts_live_price_arrow_height =
                0x7f070517;
        public static int fragment_trades_list_item_alerts_live_price_arrow_margin_end =
                0x7f070518;
        public static int fragment_trades_list_item_alerts_live_price_arrow_width =
                0x7f070519;
        public static int fragment_trades_list_item_alerts_live_price_margin_end =
                0x7f07051a;
        public static int fragment_trades_list_item_alerts_live_price_text_size =
                0x7f07051b;
        public static int fragment_trades_list_item_alerts_main_container_padding_top_bottom =
                0x7f07051c;
        public static int fragment_trades_list_item_alerts_price_alert_alarm_height =
                0x7f07051d;
        public static int fragment_trades_list_item_alerts_price_alert_alarm_margin_end =
                0x7f07051e;
        public static int fragment_trades_list_item_alerts_price_alert_alarm_width =
                0x7f07051f;
        public static int fragment_trades_list_item_alerts_symbol_id_margin_bottom =
                0x7f070520;
        public static int fragment_trades_list_item_alerts_symbol_id_margin_start =
                0x7f070521;
        public static int fragment_trades_list_item_history_card_operations_item_icon_margin_start =
                0x7f070522;
        public static int fragment_trades_list_item_history_card_operations_item_icon_size =
                0x7f070523;
        public static int fragment_trades_list_item_history_card_operations_item_main_container_padding_top_bottom =
                0x7f070524;
        public static int fragment_trades_list_item_history_card_operations_item_operation_amount_margin_end =
                0x7f070525;
        public static int fragment_trades_list_item_history_card_operations_item_operation_amount_text_size =
                0x7f070526;
        public static int fragment_trades_list_item_history_card_operations_item_operation_description_margin_start =
                0x7f070527;
        public static int fragment_trades_list_item_history_card_operations_item_operation_description_text_size =
                0x7f070528;
        public static int fragment_trades_list_item_history_card_operations_item_operation_type_margin_bottom =
                0x7f070529;
        public static int fragment_trades_list_item_history_card_operations_item_operation_type_margin_start =
                0x7f07052a;
        public static int fragment_trades_list_item_history_card_operations_item_operation_type_text_size =
                0x7f07052b;
        public static int fragment_trades_list_item_history_card_operations_item_order_id_margin_end =
                0x7f07052c;
        public static int fragment_trades_list_item_history_card_operations_item_order_id_text_size =
                0x7f07052d;
        public static int fragment_trades_list_item_history_position_order_item_at_symbol_margin_start =
                0x7f07052e;
        public static int fragment_trades_list_item_history_position_order_item_icon_margin_start =
                0x7f07052f;
        public static int fragment_trades_list_item_history_position_order_item_icon_size =
                0x7f070530;
        public static int fragment_trades_list_item_history_position_order_item_lots_and_price_text_size =
                0x7f070531;
        public static int fragment_trades_list_item_history_position_order_item_lots_margin_start =
                0x7f070532;
        public static int fragment_trades_list_item_history_position_order_item_main_container_padding_top_bottom =
                0x7f070533;
        public static int fragment_trades_list_item_history_position_order_item_order_open_price_margin_start =
                0x7f070534;
        public static int fragment_trades_list_item_history_position_order_item_order_type_description_label_margin_end =
                0x7f070535;
        public static int fragment_trades_list_item_history_position_order_item_order_type_description_margin_start =
                0x7f070536;
        public static int fragment_trades_list_item_history_position_order_item_order_type_description_text_size =
                0x7f070537;
        public static int fragment_trades_list_item_history_position_order_item_order_type_height =
                0x7f070538;
        public static int fragment_trades_list_item_history_position_order_item_order_type_horizontal_padding =
                0x7f070539;
        public static int fragment_trades_list_item_history_position_order_item_order_type_margin_start =
                0x7f07053a;
        public static int fragment_trades_list_item_history_position_order_item_order_type_text_size =
                0x7f07053b;
        public static int fragment_trades_list_item_history_position_order_item_pnl_or_state_margin_end =
                0x7f07053c;
        public static int fragment_trades_list_item_history_position_order_item_pnl_or_state_text_size =
                0x7f07053d;
        public static int fragment_trades_list_item_history_position_order_item_price_value_margin_end =
                0x7f07053e;
        public static int fragment_trades_list_item_history_position_order_item_price_value_text_size =
                0x7f07053f;
        public static int fragment_trades_list_item_history_position_order_item_symbol_id_margin_bottom =
                0x7f070540;
        public static int fragment_trades_list_item_history_position_order_item_symbol_id_margin_start =
                0x7f070541;
        public static int fragment_trades_list_item_history_position_order_item_symbol_id_text_size =
                0x7f070542;
        public static int fragment_trades_list_item_position_order_header_background_corner_radius =
                0x7f070543;
        public static int fragment_trades_list_item_position_order_header_background_padding =
                0x7f070544;
        public static int fragment_trades_list_item_position_order_header_background_stroke_width =
                0x7f070545;
        public static int fragment_trades_list_item_position_order_header_check_box_margin_end =
                0x7f070546;
        public static int fragment_trades_list_item_position_order_header_check_box_size =
                0x7f070547;
        public static int fragment_trades_list_item_position_order_header_container_margin_top =
                0x7f070548;
        public static int fragment_trades_list_item_position_order_header_container_padding_start_end =
                0x7f070549;
        public static int fragment_trades_list_item_position_order_header_container_padding_top_bottom =
                0x7f07054a;
        public static int fragment_trades_list_item_position_order_header_live_price_arrow_height =
                0x7f07054b;
        public static int fragment_trades_list_item_position_order_header_live_price_arrow_margin_end =
                0x7f07054c;
        public static int fragment_trades_list_item_position_order_header_live_price_arrow_width =
                0x7f07054d;
        public static int fragment_trades_list_item_position_order_header_live_price_text_size =
                0x7f07054e;
        public static int fragment_trades_list_item_position_order_header_lock_icon_margin_start =
                0x7f07054f;
        public static int fragment_trades_list_item_position_order_header_pnl_or_price_text_size =
                0x7f070550;
        public static int fragment_trades_list_item_position_order_header_symbol_description_margin_start =
                0x7f070551;
        public static int fragment_trades_list_item_position_order_header_symbol_description_text_size =
                0x7f070552;
        public static int fragment_trades_list_item_position_order_header_symbol_icon_size =
                0x7f070553;
        public static int fragment_trades_list_item_position_order_header_symbol_id_margin_bottom =
                0x7f070554;
        public static int fragment_trades_list_item_position_order_header_symbol_id_margin_start =
                0x7f070555;
        public static int fragment_trades_list_item_position_order_header_symbol_id_text_size =
                0x7f070556;
        public static int fragment_trades_list_item_position_order_sub_item_lots_and_price_text_size =
                0x7f070557;
        public static int fragment_trades_list_item_position_order_sub_item_order_pnl_text_size =
                0x7f070558;
        public static int fragment_trades_list_item_position_order_sub_item_order_swap_text_size =
                0x7f070559;
        public static int fragment_trades_list_item_position_order_sub_item_order_type_description_text_size =
                0x7f07055a;
        public static int fragment_trades_list_item_position_order_sub_item_order_type_text_size =
                0x7f07055b;
        public static int fragment_trades_list_item_position_order_sub_item_sl_tp_text_size =
                0x7f07055c;
        public static int fragment_trades_list_item_position_order_sub_item_sl_tp_text_size_tablet =
                0x7f07055d;
        public static int fragment_trades_list_item_position_order_subitem_at_symbol_margin_start =
                0x7f07055e;
        public static int fragment_trades_list_item_position_order_subitem_auto_scroll_view_margin_start_end =
                0x7f07055f;
        public static int fragment_trades_list_item_position_order_subitem_background_corner_radius =
                0x7f070560;
        public static int fragment_trades_list_item_position_order_subitem_background_padding =
                0x7f070561;
        public static int fragment_trades_list_item_position_order_subitem_background_stroke_width =
                0x7f070562;
        public static int fragment_trades_list_item_position_order_subitem_check_box_size =
                0x7f070563;
        public static int fragment_trades_list_item_position_order_subitem_circle_sl_tp_pb_margin_start =
                0x7f070564;
        public static int fragment_trades_list_item_position_order_subitem_circle_sl_tp_pb_margin_top =
                0x7f070565;
        public static int fragment_trades_list_item_position_order_subitem_circle_sl_tp_pb_size =
                0x7f070566;
        public static int fragment_trades_list_item_position_order_subitem_close_icon_size =
                0x7f070567;
        public static int fragment_trades_list_item_position_order_subitem_expiration_date_icon_margin_start =
                0x7f070568;
        public static int fragment_trades_list_item_position_order_subitem_expiration_date_icon_margin_top =
                0x7f070569;
        public static int fragment_trades_list_item_position_order_subitem_expiration_date_value_margin_start =
                0x7f07056a;
        public static int fragment_trades_list_item_position_order_subitem_expiration_time_icon_size =
                0x7f07056b;
        public static int fragment_trades_list_item_position_order_subitem_last_item_margin_bottom =
                0x7f07056c;
        public static int fragment_trades_list_item_position_order_subitem_main_container_padding_bottom =
                0x7f07056d;
        public static int fragment_trades_list_item_position_order_subitem_main_container_padding_end =
                0x7f07056e;
        public static int fragment_trades_list_item_position_order_subitem_main_container_padding_start =
                0x7f07056f;
        public static int fragment_trades_list_item_position_order_subitem_main_container_padding_top =
                0x7f070570;
        public static int fragment_trades_list_item_position_order_subitem_order_lots_margin_start =
                0x7f070571;
        public static int fragment_trades_list_item_position_order_subitem_order_open_price_margin_start =
                0x7f070572;
        public static int fragment_trades_list_item_position_order_subitem_order_pnl_margin_end =
                0x7f070573;
        public static int fragment_trades_list_item_position_order_subitem_order_swap_margin_top =
                0x7f070574;
        public static int fragment_trades_list_item_position_order_subitem_order_view_type_description_margin_start =
                0x7f070575;
        public static int fragment_trades_list_item_position_order_subitem_order_view_type_height =
                0x7f070576;
        public static int fragment_trades_list_item_position_order_subitem_order_view_type_horizontal_padding =
                0x7f070577;
        public static int fragment_trades_list_item_position_order_subitem_order_view_type_margin_start =
                0x7f070578;
        public static int fragment_trades_list_item_position_order_subitem_pb_arrow_icon_size =
                0x7f070579;
        public static int fragment_trades_list_item_position_order_subitem_pullback_arrow_margin_start =
                0x7f07057a;
        public static int fragment_trades_list_item_position_order_subitem_pullback_value_margin_start =
                0x7f07057b;
        public static int fragment_trades_list_item_position_order_subitem_stop_loss_label_margin_start =
                0x7f07057c;
        public static int fragment_trades_list_item_position_order_subitem_stop_loss_value_margin_start =
                0x7f07057d;
        public static int fragment_trades_list_item_position_order_subitem_take_profit_label_margin_start =
                0x7f07057e;
        public static int fragment_trades_list_item_position_order_subitem_take_profit_value_margin_start =
                0x7f07057f;
        public static int fragment_trades_orders_section_empty_list_icon_height =
                0x7f070580;
        public static int fragment_trades_orders_section_empty_list_icon_width =
                0x7f070581;
        public static int fragment_trades_positions_section_divider_margin_bottom =
                0x7f070582;
        public static int fragment_trades_positions_section_empty_list_icon_height =
                0x7f070583;
        public static int fragment_trades_positions_section_empty_list_icon_width =
                0x7f070584;
    }
}
