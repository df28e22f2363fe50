package com.garbelix.app;

public final class R {
  public static final class dimen {
    public static int dialog_close_delete_order_confirmation_order_volume_and_id_text_size=0x7f070130;

    public static int dialog_close_delete_order_confirmation_order_volume_margin_end=0x7f070131;

    public static int dialog_close_delete_order_confirmation_order_volume_margin_top=0x7f070132;

    public static int dialog_close_delete_price_alert_confirmation_cancel_button_margin_top=0x7f070133;

    public static int dialog_close_delete_price_alert_confirmation_confirm_button_margin_top=0x7f070134;

    public static int dialog_close_delete_price_alert_confirmation_delete_order_icon_size=0x7f070135;

    public static int dialog_close_delete_price_alert_confirmation_delete_order_image_margin_top=0x7f070136;

    public static int dialog_close_delete_price_alert_confirmation_delete_order_text_margin_top=0x7f070137;

    public static int dialog_close_delete_price_alert_confirmation_main_container_padding=0x7f070138;

    public static int dialog_create_price_alert_add_date_expiration_text_size=0x7f070139;

    public static int dialog_create_price_alert_chip_corner_radius=0x7f07013a;

    public static int dialog_create_price_alert_chip_height_width=0x7f07013b;

    public static int dialog_create_price_alert_chip_horizontal_spacing=0x7f07013c;

    public static int dialog_create_price_alert_chip_min_touch_size=0x7f07013d;

    public static int dialog_create_price_alert_chip_text_size=0x7f07013e;

    public static int dialog_create_price_alert_color_button_margin_bottom=0x7f07013f;

    public static int dialog_create_price_alert_color_button_margin_end=0x7f070140;

    public static int dialog_create_price_alert_color_button_margin_start=0x7f070141;

    public static int dialog_create_price_alert_color_button_text_size=0x7f070142;

    public static int dialog_create_price_alert_color_padding_top_bottom=0x7f070143;

    public static int dialog_create_price_alert_expiration_date_container_height=0x7f070144;

    public static int dialog_create_price_alert_expiration_date_container_margin_horizontal=0x7f070145;

    public static int dialog_create_price_alert_expiration_date_container_margin_top=0x7f070146;

    public static int dialog_create_price_alert_expiration_date_container_padding_bottom=0x7f070147;

    public static int dialog_create_price_alert_expiration_date_container_padding_top=0x7f070148;

    public static int dialog_create_price_alert_expiration_date_icon_height_width=0x7f070149;

    public static int dialog_create_price_alert_expiration_date_icon_margin_start=0x7f07014a;

    public static int dialog_create_price_alert_expiration_date_text_margin_start=0x7f07014b;

    public static int dialog_create_price_alert_percentage_difference_text_margin_end=0x7f07014c;

    public static int dialog_create_price_alert_percentage_difference_text_margin_top=0x7f07014d;

    public static int dialog_create_price_alert_price_difference_text_margin_end=0x7f07014e;

    public static int dialog_create_price_alert_price_difference_text_margin_top=0x7f07014f;

    public static int dialog_create_price_alert_price_keypad_icon_margin_bottom=0x7f070150;

    public static int dialog_create_price_alert_price_keypad_icon_margin_end=0x7f070151;

    public static int dialog_create_price_alert_price_keypad_icon_size=0x7f070152;

    public static int dialog_create_price_alert_price_size=0x7f070153;

    public static int dialog_create_price_alert_price_target_percentage_container_margin_top=0x7f070154;

    public static int dialog_create_price_alert_seekbar_height=0x7f070155;

    public static int dialog_create_price_alert_seekbar_margin_top=0x7f070156;

    public static int dialog_create_price_alert_seekbar_padding_start_end=0x7f070157;

    public static int dialog_create_price_alert_seekbar_padding_top_bottom=0x7f070158;

    public static int dialog_create_price_alert_title_text_margin_top=0x7f070159;

    public static int dialog_create_price_alert_title_text_size=0x7f07015a;

    public static int dialog_details_market_order_inner_elements_margin_bottom=0x7f07015b;

    public static int dialog_details_market_order_inner_elements_margin_top=0x7f07015c;

    public static int dialog_details_market_order_label_text_size=0x7f07015d;

    public static int dialog_details_market_order_main_container_padding=0x7f07015e;

    public static int dialog_details_market_order_order_close_icon_width_height=0x7f07015f;

    public static int dialog_details_market_order_order_id_text_size=0x7f070160;

    public static int dialog_details_market_order_order_type_description_margin_start=0x7f070161;

    public static int dialog_details_market_order_order_type_description_text_size=0x7f070162;

    public static int dialog_details_market_order_order_type_view_height=0x7f070163;

    public static int dialog_details_market_order_order_type_view_horizontal_padding=0x7f070164;

    public static int dialog_details_market_order_order_type_view_text_size=0x7f070165;

    public static int dialog_details_market_order_result_value_text_size=0x7f070166;

    public static int dialog_details_market_order_symbol_description_margin_start=0x7f070167;

    public static int dialog_details_market_order_symbol_description_text_size=0x7f070168;

    public static int dialog_details_market_order_symbol_icon_size=0x7f070169;

    public static int dialog_details_market_order_symbol_id_margin_bottom=0x7f07016a;

    public static int dialog_details_market_order_symbol_id_margin_start=0x7f07016b;

    public static int dialog_details_market_order_symbol_id_text_size=0x7f07016c;

    public static int dialog_details_market_order_title_text_size=0x7f07016d;

    public static int dialog_details_market_order_value_text_size=0x7f07016e;

    public static int dialog_economic_calendar_close_icon_margin_start=0x7f07016f;

    public static int dialog_economic_calendar_close_icon_margin_top=0x7f070170;

    public static int dialog_economic_calendar_close_icon_width_height=0x7f070171;

    public static int dialog_economic_calendar_color_button_margin_bottom=0x7f070172;

    public static int dialog_economic_calendar_color_button_margin_start_end=0x7f070173;

    public static int dialog_economic_calendar_container_padding_end=0x7f070174;

    public static int dialog_economic_calendar_container_width=0x7f070175;

    public static int dialog_economic_calendar_divider_view_height=0x7f070176;

    public static int dialog_economic_calendar_glow_effect_width=0x7f070177;

    public static int dialog_economic_calendar_main_icon_width_height=0x7f070178;

    public static int dialog_economic_calendar_message_margin_bottom=0x7f070179;

    public static int dialog_economic_calendar_message_margin_start_end=0x7f07017a;

    public static int dialog_economic_calendar_message_margin_top=0x7f07017b;

    public static int dialog_economic_calendar_message_text_size=0x7f07017c;

    public static int dialog_economic_calendar_right_side_icon_corner_radius=0x7f07017d;

    public static int dialog_economic_calendar_title_margin_bottom=0x7f07017e;

    public static int dialog_economic_calendar_title_margin_start_end=0x7f07017f;

    public static int dialog_economic_calendar_title_text_size=0x7f070180;

    public static int dialog_edit_text_button_min_width=0x7f070181;

    public static int dialog_edit_text_color_button_inner_margin=0x7f070182;

    public static int dialog_edit_text_color_button_padding_top_bottom=0x7f070183;

    public static int dialog_edit_text_color_button_text_size=0x7f070184;

    public static int dialog_edit_text_container_margin=0x7f070185;

    public static int dialog_edit_text_container_min_width=0x7f070186;

    public static int dialog_edit_text_container_padding=0x7f070187;

    public static int dialog_edit_text_icon_size=0x7f070188;

    public static int dialog_edit_text_inner_elements_margin_top=0x7f070189;

    public static int dialog_edit_text_title_max_width=0x7f07018a;

    public static int dialog_edit_text_title_text_size=0x7f07018b;

    public static int dialog_edit_text_typed_edit_text_max_width=0x7f07018c;

    public static int dialog_explore_tab_bottom_list_item_margin_bottom=0x7f07018d;

    public static int dialog_explore_tab_close_icon_margin_start=0x7f07018e;

    public static int dialog_explore_tab_close_icon_margin_top=0x7f07018f;

    public static int dialog_explore_tab_close_icon_width_height=0x7f070190;

    public static int dialog_explore_tab_divider_height=0x7f070191;

    public static int dialog_explore_tab_divider_margin_bottom=0x7f070192;

    public static int dialog_explore_tab_list_item_badge_margin_start=0x7f070193;

    public static int dialog_explore_tab_list_item_badge_padding_start_end=0x7f070194;

    public static int dialog_explore_tab_list_item_badge_padding_top_bottom=0x7f070195;

    public static int dialog_explore_tab_list_item_main_icon_margin_top=0x7f070196;

    public static int dialog_explore_tab_list_item_main_icon_width_height=0x7f070197;

    public static int dialog_explore_tab_list_item_title_margin_start=0x7f070198;

    public static int dialog_explore_tab_list_item_title_text_size=0x7f070199;

    public static int dialog_explore_tab_main_icon_margin_bottom=0x7f07019a;

    public static int dialog_explore_tab_main_icon_margin_top=0x7f07019b;

    public static int dialog_explore_tab_main_icon_width_height=0x7f07019c;

    public static int dialog_explore_tab_message_margin_bottom=0x7f07019d;

    public static int dialog_explore_tab_message_margin_start_end=0x7f07019e;

    public static int dialog_explore_tab_message_text_size=0x7f07019f;

    public static int dialog_explore_tab_padding_bottom=0x7f0701a0;

    public static int dialog_explore_tab_padding_start_end=0x7f0701a1;

    public static int dialog_explore_tab_padding_top=0x7f0701a2;

    public static int dialog_explore_tab_title_margin_bottom=0x7f0701a3;

    public static int dialog_explore_tab_title_text_size=0x7f0701a4;

    public static int dialog_explore_tab_top_list_item_margin_bottom=0x7f0701a5;

    public static int dialog_full_screen_dialog_container_width=0x7f0701a6;

    public static int dialog_iterable_messages_popup_close_icon_size=0x7f0701a7;

    public static int dialog_iterable_messages_popup_color_button_margin_top=0x7f0701a8;

    public static int dialog_iterable_messages_popup_color_button_text_size=0x7f0701a9;

    public static int dialog_iterable_messages_popup_main_container_padding_bottom=0x7f0701aa;

    public static int dialog_iterable_messages_popup_main_container_padding_end=0x7f0701ab;

    public static int dialog_iterable_messages_popup_main_container_padding_start=0x7f0701ac;

    public static int dialog_iterable_messages_popup_main_container_padding_top=0x7f0701ad;

    public static int dialog_iterable_messages_popup_main_icon_margin_top=0x7f0701ae;

    public static int dialog_iterable_messages_popup_main_icon_size=0x7f0701af;

    public static int dialog_iterable_messages_popup_message_margin_top=0x7f0701b0;

    public static int dialog_iterable_messages_popup_message_text_size=0x7f0701b1;

    public static int dialog_iterable_messages_popup_title_margin_top=0x7f0701b2;

    public static int dialog_iterable_messages_popup_title_text_size=0x7f0701b3;

    public static int dialog_iterable_messages_toast_color_button_height=0x7f0701b4;

    public static int dialog_iterable_messages_toast_color_button_margin_top=0x7f0701b5;

    public static int dialog_iterable_messages_toast_color_button_text_size=0x7f0701b6;

    public static int dialog_iterable_messages_toast_container_background_corner_radius=0x7f0701b7;

    public static int dialog_iterable_messages_toast_main_container_margin_bottom_phone=0x7f0701b8;

    public static int dialog_iterable_messages_toast_main_container_margin_bottom_phone_switch_to_real_account=0x7f0701b9;

    public static int dialog_iterable_messages_toast_main_container_margin_bottom_tablet=0x7f0701ba;

    public static int dialog_iterable_messages_toast_main_container_margin_end=0x7f0701bb;

    public static int dialog_iterable_messages_toast_main_container_margin_start=0x7f0701bc;

    public static int dialog_iterable_messages_toast_main_container_padding=0x7f0701bd;

    public static int dialog_iterable_messages_toast_main_icon_size=0x7f0701be;

    public static int dialog_iterable_messages_toast_message_margin_top=0x7f0701bf;

    public static int dialog_iterable_messages_toast_message_text_size=0x7f0701c0;

    public static int dialog_iterable_messages_toast_timer_close_icon_width_height=0x7f0701c1;

    public static int dialog_iterable_messages_toast_timer_line_width=0x7f0701c2;

    public static int dialog_iterable_messages_toast_timer_timer_width_height=0x7f0701c3;

    public static int dialog_iterable_messages_toast_title_margin_start=0x7f0701c4;

    public static int dialog_iterable_messages_toast_title_text_size=0x7f0701c5;

    public static int dialog_lost_connection_dialog_icon_width_height=0x7f0701c6;

    public static int dialog_market_details_container_min_width=0x7f0701c7;

    public static int dialog_market_details_item_container_max_width=0x7f0701c8;

    public static int dialog_market_details_title_max_width=0x7f0701c9;

    public static int dialog_market_view_selection_button_container_inner_margin=0x7f0701ca;

    public static int dialog_market_view_selection_button_container_margin_top=0x7f0701cb;

    public static int dialog_market_view_selection_button_icon_padding=0x7f0701cc;

    public static int dialog_market_view_selection_button_icon_size=0x7f0701cd;

    public static int dialog_market_view_selection_button_min_width=0x7f0701ce;

    public static int dialog_market_view_selection_button_text_margin=0x7f0701cf;

    public static int dialog_market_view_selection_button_text_size=0x7f0701d0;

    public static int dialog_market_view_selection_container_margin_top=0x7f0701d1;

    public static int dialog_market_view_selection_container_min_width=0x7f0701d2;

    public static int dialog_market_view_selection_container_padding=0x7f0701d3;

    public static int dialog_market_view_selection_expanded_view_additional_options_container_height=0x7f0701d4;

    public static int dialog_market_view_selection_expanded_view_additional_options_delimiter_height=0x7f0701d5;

    public static int dialog_market_view_selection_expanded_view_additional_options_delimiter_margin_top=0x7f0701d6;

    public static int dialog_market_view_selection_item_container_max_width=0x7f0701d7;

    public static int dialog_market_view_selection_item_margin_top_bottom=0x7f0701d8;

    public static int dialog_market_view_selection_option_icon_height=0x7f0701d9;

    public static int dialog_market_view_selection_option_icon_width=0x7f0701da;

    public static int dialog_market_view_selection_option_text_max_width=0x7f0701db;

    public static int dialog_market_view_selection_option_text_size=0x7f0701dc;

    public static int dialog_market_view_selection_outer_container_padding_top=0x7f0701dd;

    public static int dialog_market_view_selection_switch_height=0x7f0701de;

    public static int dialog_market_view_selection_switch_width=0x7f0701df;

    public static int dialog_market_view_selection_title_max_width=0x7f0701e0;

    public static int dialog_market_view_selection_title_text_size=0x7f0701e1;

    public static int dialog_market_view_selection_top_toolbar_close_icon_margin_start=0x7f0701e2;

    public static int dialog_market_view_selection_top_toolbar_close_icon_size=0x7f0701e3;

    public static int dialog_market_view_selection_top_toolbar_title_size=0x7f0701e4;

    public static int dialog_new_modify_order_confirmation_color_button_margin_top=0x7f0701e5;

    public static int dialog_new_modify_order_confirmation_color_button_min_width=0x7f0701e6;

    public static int dialog_new_modify_order_confirmation_color_button_padding_top_bottom=0x7f0701e7;

    public static int dialog_new_modify_order_confirmation_color_button_text_size=0x7f0701e8;

    public static int dialog_new_modify_order_confirmation_elements_max_width=0x7f0701e9;

    public static int dialog_new_modify_order_confirmation_main_container_min_width=0x7f0701ea;

    public static int dialog_new_modify_order_confirmation_main_container_padding=0x7f0701eb;

    public static int dialog_new_modify_order_confirmation_market_open_in_text_size=0x7f0701ec;

    public static int dialog_new_modify_order_confirmation_modify_text_size=0x7f0701ed;

    public static int dialog_new_modify_order_confirmation_order_info_at_symbol_margin_start=0x7f0701ee;

    public static int dialog_new_modify_order_confirmation_order_info_price_margin_start=0x7f0701ef;

    public static int dialog_new_modify_order_confirmation_order_info_text_size=0x7f0701f0;

    public static int dialog_new_modify_order_confirmation_order_info_volume_margin_end=0x7f0701f1;

    public static int dialog_new_modify_order_confirmation_order_volume_margin_top=0x7f0701f2;

    public static int dialog_new_modify_order_confirmation_pullback_abbreviation_margin_start=0x7f0701f3;

    public static int dialog_new_modify_order_confirmation_pullback_arrow_margin_start=0x7f0701f4;

    public static int dialog_new_modify_order_confirmation_pullback_value_margin_start=0x7f0701f5;

    public static int dialog_new_modify_order_confirmation_symbol_id_margin_top=0x7f0701f6;

    public static int dialog_new_modify_order_confirmation_symbol_id_text_size=0x7f0701f7;

    public static int dialog_new_modify_order_confirmation_title_margin_top=0x7f0701f8;

    public static int dialog_new_modify_order_confirmation_tp_sl_container_margin_top=0x7f0701f9;

    public static int dialog_new_modify_order_confirmation_tp_sl_margin_start=0x7f0701fa;

    public static int dialog_new_modify_order_confirmation_tp_sl_margin_top=0x7f0701fb;

    public static int dialog_new_modify_order_confirmation_tp_sl_text_size=0x7f0701fc;

    public static int dialog_oa_approved_color_button_margin_bottom=0x7f0701fd;

    public static int dialog_oa_approved_color_button_text_size=0x7f0701fe;

    public static int dialog_oa_approved_description_margin_bottom=0x7f0701ff;

    public static int dialog_oa_approved_description_text_size=0x7f070200;

    public static int dialog_oa_approved_image_margin_bottom=0x7f070201;

    public static int dialog_oa_approved_title_margin_bottom=0x7f070202;

    public static int dialog_oa_approved_title_text_size=0x7f070203;

    public static int dialog_oa_web_view_color_button_margin_bottom=0x7f070204;

    public static int dialog_oa_web_view_color_button_text_size=0x7f070205;

    public static int dialog_oa_web_view_container_margin=0x7f070206;

    public static int dialog_oa_web_view_descr_margin_top=0x7f070207;

    public static int dialog_oa_web_view_description_margin_top=0x7f070208;

    public static int dialog_oa_web_view_description_text_size=0x7f070209;

    public static int dialog_oa_web_view_icon_size=0x7f07020a;

    public static int dialog_oa_web_view_tablet_version_elements_max_width=0x7f07020b;

    public static int dialog_oa_web_view_title_margin_top=0x7f07020c;

    public static int dialog_oa_web_view_title_text_size=0x7f07020d;

    public static int dialog_rounded_corner_background_corner_size=0x7f07020e;

    public static int dialog_stop_loss_type_container_min_width=0x7f07020f;

    public static int dialog_stop_loss_type_item_check_icon_margin_start=0x7f070210;

    public static int dialog_stop_loss_type_item_container_max_width=0x7f070211;

    public static int dialog_stop_loss_type_item_description_margin_top=0x7f070212;

    public static int dialog_stop_loss_type_item_description_padding_bottom=0x7f070213;

    public static int dialog_stop_loss_type_item_description_text_size=0x7f070214;

    public static int dialog_stop_loss_type_item_icon_size=0x7f070215;

    public static int dialog_stop_loss_type_item_subtitle_margin_start=0x7f070216;

    public static int dialog_stop_loss_type_item_subtitle_text_size=0x7f070217;

    public static int dialog_stop_loss_type_main_container_padding=0x7f070218;

    public static int dialog_stop_loss_type_title_max_width=0x7f070219;

    public static int dialog_stop_loss_type_title_text_size=0x7f07021a;

    public static int dialog_stop_loss_type_wrap_containers_margin_top=0x7f07021b;

    public static int dialog_symbol_information_close_icon_width_height=0x7f07021c;

    public static int dialog_symbol_information_container_max_width=0x7f07021d;

    public static int dialog_symbol_information_container_min_width=0x7f07021e;

    public static int dialog_symbol_information_delimiter_height=0x7f07021f;

    public static int dialog_symbol_information_delimiter_margin_top=0x7f070220;

    public static int dialog_symbol_information_layout_padding=0x7f070221;

    public static int dialog_symbol_information_sessions_containers_margin_top=0x7f070222;

    public static int dialog_symbol_information_subtitle_text_size=0x7f070223;

    public static int dialog_symbol_information_symbol_description_margin_top=0x7f070224;

    public static int dialog_symbol_information_symbol_description_text_size=0x7f070225;

    public static int dialog_symbol_information_symbol_id_text_size=0x7f070226;

    public static int dialog_symbol_information_text_info_margin_bottom=0x7f070227;

    public static int dialog_symbol_information_text_info_margin_top=0x7f070228;

    public static int dialog_symbol_information_title_margin_top=0x7f070229;

    public static int dialog_symbol_information_title_max_width=0x7f07022a;

    public static int dialog_symbol_information_title_text_size=0x7f07022b;

    public static int dialog_symbol_information_trading_hours_container_margin_bottom=0x7f07022c;

    public static int dialog_symbol_information_values_text_size=0x7f07022d;

    public static int dialog_tablet_height=0x7f07022e;

    public static int dialog_tablet_width=0x7f07022f;

    public static int dialog_trades_close_position_orders_inner_container_min_width=0x7f070230;

    public static int dialog_trades_close_position_orders_inner_container_padding_vertical=0x7f070231;

    public static int dialog_trades_close_position_orders_item_title_text_size=0x7f070232;

    public static int dialog_trades_close_position_orders_line_item_container_padding_horizontal_vertical=0x7f070233;

    public static int dialog_trades_close_position_orders_main_icon_width_height=0x7f070234;

    public static int dialog_trades_close_position_orders_main_title_margin_start=0x7f070235;

    public static int dialog_trades_close_position_orders_outer_container_padding_top=0x7f070236;

    public static int dialog_trades_delete_pending_orders_inner_container_min_width=0x7f070237;

    public static int dialog_trades_delete_pending_orders_inner_container_padding_horizontal=0x7f070238;

    public static int dialog_trades_delete_pending_orders_inner_container_padding_vertical=0x7f070239;

    public static int dialog_trades_delete_pending_orders_item_title_text_size=0x7f07023a;

    public static int dialog_trades_delete_pending_orders_main_icon_width_height=0x7f07023b;

    public static int dialog_trades_delete_pending_orders_main_title_margin_start=0x7f07023c;

    public static int dialog_trades_delete_pending_orders_outer_container_padding_top=0x7f07023d;

    public static int dialog_tutorials_bottom_sheet_container_padding_bottom=0x7f07023e;

    public static int dialog_tutorials_bottom_sheet_container_padding_top=0x7f07023f;

    public static int dialog_tutorials_description_margin=0x7f070240;

    public static int dialog_tutorials_description_text_size=0x7f070241;

    public static int dialog_tutorials_dialog_container_padding=0x7f070242;

    public static int dialog_tutorials_viewpager_margin_bottom=0x7f070243;

    public static int dialog_tutorials_viewpager_margin_top=0x7f070244;

    public static int dialog_tutorials_viewpager_width=0x7f070245;

    public static int dialog_two_factor_verification_button_min_width=0x7f070246;

    public static int dialog_two_factor_verification_color_button_padding_bottom=0x7f070247;

    public static int dialog_two_factor_verification_color_button_padding_top=0x7f070248;
  }
}
