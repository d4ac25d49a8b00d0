/*
 * Holds named int constants, one per drawable entry name, in the style of an Android R class: each
 * field maps a name to a fixed resource identifier. The fields are listed in ascending name order,
 * and their values rise strictly from top to bottom, so no two names share a value. The class
 * holds no state and no methods; callers only read the constants. Because every field is a static
 * final int with a literal initializer, it is a compile-time constant, so classes that use it
 * compile the number in rather than reading this class when they run.
 */
package com.ui.libs;

/**
 * The class is final and has only static fields, so there is nothing to subclass or instantiate.
 * The '$' is an ordinary identifier character here: this is a top-level class, so code refers to
 * it as R$drawable and not as a nested R.drawable.
 */
public final class R$drawable {
    /**
     * This is the smallest value in the class, and every later field is larger. Code can rely on
     * that order, but not on any fixed step between fields, because the values have gaps further
     * down.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165225;
    public static final int abc_action_bar_item_background_material = 2131165226;
    public static final int abc_btn_borderless_material = 2131165227;
    public static final int abc_btn_check_material = 2131165228;
    public static final int abc_btn_check_material_anim = 2131165229;
    /**
     * The numeric suffix does not match the gap in value: _000 is 2131165230 and _015 is
     * 2131165231, only one apart. Read each ID by its name and never compute it from a suffix.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165230;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165231;
    public static final int abc_btn_colored_material = 2131165232;
    public static final int abc_btn_default_mtrl_shape = 2131165233;
    public static final int abc_btn_radio_material = 2131165234;
    public static final int abc_btn_radio_material_anim = 2131165235;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165236;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165237;
    /**
     * The suffixes 00001 and 00012 again sit one value apart, 2131165238 and 2131165239. The
     * number in a name carries no arithmetic meaning for the ID.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165238;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165239;
    public static final int abc_cab_background_internal_bg = 2131165240;
    public static final int abc_cab_background_top_material = 2131165241;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165242;
    public static final int abc_control_background_material = 2131165243;
    public static final int abc_dialog_material_background = 2131165244;
    public static final int abc_edit_text_material = 2131165245;
    public static final int abc_ic_ab_back_material = 2131165246;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165247;
    public static final int abc_ic_clear_material = 2131165248;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165249;
    public static final int abc_ic_go_search_api_material = 2131165250;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165251;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165252;
    public static final int abc_ic_menu_overflow_material = 2131165253;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165254;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165255;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165256;
    public static final int abc_ic_search_api_material = 2131165257;
    public static final int abc_ic_voice_search_api_material = 2131165258;
    public static final int abc_item_background_holo_dark = 2131165259;
    public static final int abc_item_background_holo_light = 2131165260;
    public static final int abc_list_divider_material = 2131165261;
    public static final int abc_list_divider_mtrl_alpha = 2131165262;
    public static final int abc_list_focused_holo = 2131165263;
    public static final int abc_list_longpressed_holo = 2131165264;
    public static final int abc_list_pressed_holo_dark = 2131165265;
    public static final int abc_list_pressed_holo_light = 2131165266;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165267;
    public static final int abc_list_selector_background_transition_holo_light = 2131165268;
    public static final int abc_list_selector_disabled_holo_dark = 2131165269;
    public static final int abc_list_selector_disabled_holo_light = 2131165270;
    public static final int abc_list_selector_holo_dark = 2131165271;
    public static final int abc_list_selector_holo_light = 2131165272;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165273;
    public static final int abc_popup_background_mtrl_mult = 2131165274;
    public static final int abc_ratingbar_indicator_material = 2131165275;
    public static final int abc_ratingbar_material = 2131165276;
    public static final int abc_ratingbar_small_material = 2131165277;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165278;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165279;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165280;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165281;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165282;
    public static final int abc_seekbar_thumb_material = 2131165283;
    public static final int abc_seekbar_tick_mark_material = 2131165284;
    public static final int abc_seekbar_track_material = 2131165285;
    public static final int abc_spinner_mtrl_am_alpha = 2131165286;
    public static final int abc_spinner_textfield_background_material = 2131165287;
    /**
     * The values jump here from 2131165287 on the line above to 2131165290. Adding 1 to
     * abc_spinner_textfield_background_material therefore gives a value that no field in this
     * class holds.
     */
    public static final int abc_switch_thumb_material = 2131165290;
    public static final int abc_switch_track_mtrl_alpha = 2131165291;
    public static final int abc_tab_indicator_material = 2131165292;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165293;
    public static final int abc_text_cursor_material = 2131165294;
    /**
     * A gap of four: abc_text_cursor_material is 2131165294, and this field is 2131165298. Any
     * table built by offset from an earlier field would go out of step from this point on.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131165298;
    public static final int abc_textfield_default_mtrl_alpha = 2131165299;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165300;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165301;
    public static final int abc_textfield_search_material = 2131165302;
    public static final int abc_vector_test = 2131165303;
    /**
     * The values jump by 22, from 2131165303 to 2131165325, so the IDs from this field down are
     * not contiguous with the block above.
     */
    public static final int avd_hide_password = 2131165325;
    public static final int avd_show_password = 2131165326;
    public static final int battery_low_bg = 2131165332;
    public static final int battery_normal_bg = 2131165333;
    /**
     * The jump here is from 2131165333 to 2131165454. A lookup that assumes dense values, for
     * example an array indexed by the ID minus the first value, would waste space and still miss
     * nothing only if it covers the full range up to the last field.
     */
    public static final int bg_dialog_btn = 2131165454;
    public static final int bg_edittext = 2131165455;
    public static final int bg_of_textview = 2131165457;
    public static final int btn_checkbox_checked_mtrl = 2131165469;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165470;
    public static final int btn_checkbox_unchecked_mtrl = 2131165471;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165472;
    public static final int btn_dlg_error_center = 2131165473;
    public static final int btn_dlg_error_center_corner = 2131165474;
    public static final int btn_dlg_error_left = 2131165475;
    public static final int btn_dlg_error_right = 2131165476;
    public static final int btn_radio_off_mtrl = 2131165478;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165479;
    public static final int btn_radio_on_mtrl = 2131165480;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165481;
    public static final int circle = 2131165493;
    public static final int close_selector = 2131165500;
    public static final int corner_button_gray_bg = 2131165534;
    public static final int corners_dlg = 2131165545;
    public static final int design_fab_background = 2131165558;
    public static final int design_ic_visibility = 2131165559;
    public static final int design_ic_visibility_off = 2131165560;
    public static final int design_password_eye = 2131165561;
    public static final int design_snackbar_background = 2131165562;
    public static final int dlg = 2131165655;
    public static final int dlg_btn = 2131165656;
    public static final int dlg_progressbar = 2131165658;
    public static final int gradual_button_change = 2131165751;
    public static final int gradual_change = 2131165752;
    public static final int gradual_touch = 2131165753;
    /**
     * This pair sits on adjacent values, 2131165799 and 2131165800. Keep them as separate named
     * constants rather than deriving one from the other, since adjacency does not hold for every
     * similar pair in this class.
     */
    public static final int ic_close_nor = 2131165799;
    public static final int ic_close_sel = 2131165800;
    public static final int ic_launcher = 2131165833;
    public static final int ic_mtrl_checked_circle = 2131165873;
    public static final int ic_mtrl_chip_checked_black = 2131165874;
    public static final int ic_mtrl_chip_checked_circle = 2131165875;
    public static final int ic_mtrl_chip_close_circle = 2131165876;
    public static final int ic_selected = 2131165899;
    public static final int ic_unselected = 2131165910;
    public static final int ic_video_fastplay = 2131165913;
    public static final int ic_video_slowplay = 2131165914;
    public static final int icon_color_line = 2131165930;
    public static final int icon_lock_black = 2131165944;
    public static final int icon_lock_red = 2131165945;
    public static final int icon_play = 2131165953;
    /**
     * The icon_pwd_hide_nor and icon_pwd_hide_sel fields are adjacent (2131165955 and 2131165956),
     * and icon_rotate follows at 2131165957.
     */
    public static final int icon_pwd_hide_nor = 2131165955;
    public static final int icon_pwd_hide_sel = 2131165956;
    public static final int icon_rotate = 2131165957;
    /**
     * The name in is legal as a Java field name because it is not a reserved word. Callers write
     * R$drawable.in.
     */
    public static final int in = 2131166000;
    public static final int input_cursor = 2131166001;
    public static final int item_selector = 2131166007;
    /**
     * The values jump from 2131166007 to 2131166260 here, the widest gap between neighbouring
     * fields in the class.
     */
    public static final int line3 = 2131166260;
    public static final int main_dev_list_bg = 2131166293;
    public static final int material_ic_calendar_black_24dp = 2131166295;
    public static final int material_ic_clear_black_24dp = 2131166296;
    public static final int material_ic_edit_black_24dp = 2131166297;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131166298;
    /**
     * The left and right arrow fields are not neighbours in value, 2131166298 versus 2131166301,
     * even though they are neighbours in the source.
     */
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131166301;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131166302;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131166303;
    public static final int mtrl_dialog_background = 2131166335;
    public static final int mtrl_dropdown_arrow = 2131166336;
    public static final int mtrl_ic_arrow_drop_down = 2131166337;
    public static final int mtrl_ic_arrow_drop_up = 2131166338;
    public static final int mtrl_ic_cancel = 2131166339;
    public static final int mtrl_ic_error = 2131166343;
    public static final int mtrl_popupmenu_background = 2131166346;
    public static final int mtrl_tabs_default_indicator = 2131166360;
    public static final int navigation_empty_icon = 2131166366;
    public static final int notification_action_background = 2131166381;
    public static final int notification_bg = 2131166382;
    public static final int notification_bg_low = 2131166383;
    public static final int notification_bg_low_normal = 2131166384;
    public static final int notification_bg_low_pressed = 2131166385;
    public static final int notification_bg_normal = 2131166386;
    public static final int notification_bg_normal_pressed = 2131166387;
    public static final int notification_icon_background = 2131166388;
    public static final int notification_template_icon_bg = 2131166389;
    public static final int notification_template_icon_low_bg = 2131166390;
    public static final int notification_tile_bg = 2131166391;
    public static final int notify_panel_notification_icon_bg = 2131166392;
    /**
     * Three fields take consecutive values, 2131166408 through 2131166410. Two of them differ only
     * in the ending _sel versus _selected, so use the exact name rather than picking by a similar
     * one.
     */
    public static final int playback_play_normal = 2131166408;
    public static final int playback_play_sel = 2131166409;
    public static final int playback_play_selected = 2131166410;
    public static final int point = 2131166412;
    public static final int pop_nor = 2131166416;
    public static final int qrcode_default_grid_scan_line = 2131166435;
    public static final int qrcode_default_scan_line = 2131166436;
    public static final int rectangle_white_bottom_ash_shape = 2131166457;
    public static final int rectangle_white_bottom_gray_shape = 2131166458;
    public static final int right_top_red = 2131166468;
    public static final int ripple_btn_selector = 2131166469;
    public static final int seek_thumb = 2131166487;
    /**
     * seek_thumb1 is exactly one above seek_thumb (2131166487 and 2131166488). That spacing holds
     * for this pair only and is not a rule.
     */
    public static final int seek_thumb1 = 2131166488;
    public static final int seekbar_horizontal = 2131166489;
    public static final int shape_fill_white_r15 = 2131166520;
    /**
     * The names stand as spelled. The negative and positive fields are adjacent, 2131166526 and
     * 2131166527, and a caller must use the name exactly, or it will not compile.
     */
    public static final int shape_update_dlg_nagetive = 2131166526;
    public static final int shape_update_dlg_positive = 2131166527;
    public static final int spot = 2131166583;
    public static final int tooltip_frame_dark = 2131166629;
    public static final int tooltip_frame_light = 2131166630;
    public static final int trash_close = 2131166636;
    public static final int trash_open = 2131166637;
    /**
     * Both voice_mail_talk fields fall in the highest block of values, after a jump from
     * 2131166637 to 2131166827.
     */
    public static final int voice_mail_talk_normal = 2131166827;
    public static final int voice_mail_talk_selected = 2131166828;
    /**
     * This is the largest value in the class, 2131166834. Because all fields are compile-time
     * constants, a changed value here reaches other classes only when they are compiled again.
     */
    public static final int wait_dlg = 2131166834;

    /**
     * The private constructor stops instances being made, since the class exists only to hold its
     * static constants.
     */
    private R$drawable() {
    }
}
