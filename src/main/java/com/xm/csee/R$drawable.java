/*
 * Gives each named resource a fixed int ID, so callers pass a field name where Android resource
 * calls expect an int. Only public static final int constants and a private constructor are
 * declared. There is no state, no instance and no call order, and a read is a plain constant load.
 * Each value follows the Android layout 0xPPTTEEEE: package byte, type byte, then a 16-bit entry.
 * Every field shares the 0x7f07 prefix, and the entry rises by one from each field to the next.
 */
package com.xm.csee;

/**
 * Final, with only a private constructor, so it can be neither subclassed nor instantiated, and
 * all access goes through the static fields. Each field is a compile-time constant, so javac
 * copies the literal into every class that reads it. A caller compiled against an older copy of
 * this class therefore keeps the old number until it is recompiled. The same property lets a
 * switch statement use these fields as case labels, which Java allows only for constant
 * expressions.
 */
public final class R$drawable {

  /**
   * Lowest value in the class: 0x7f070029 is 2131165225 in decimal. Split by the resource layout
   * it gives package byte 0x7f = 127, type byte 0x07 = 7 and entry 0x0029 = 41. So id >>> 24
   * yields 127, (id >>> 16) & 0xff yields 7 and id & 0xffff yields 41. The first two masks give
   * 127 and 7 for every other field too, so only the entry separates one field from another.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070029;

  /**
   * One above the field before it: 0x7f07002a is 2131165226, entry 42. Consecutive fields differ
   * by exactly 1, so subtracting two fields counts the steps between them. This value minus the
   * first field is 1, and the last field minus the first is 0x68d − 0x29 = 1636, so the class
   * holds 1637 entries. That count holds only because no value is skipped or repeated anywhere in
   * the ascending run.
   */
  public static final int abc_action_bar_item_background_material = 0x7f07002a;

  public static final int abc_btn_borderless_material = 0x7f07002b;

  public static final int abc_btn_check_material = 0x7f07002c;

  public static final int abc_btn_check_material_anim = 0x7f07002d;

  /**
   * Digits at the end of a name are part of the identifier, not a number Java reads. The _015
   * suffix on the next field is therefore not the octal literal 015, which would equal 13. This
   * field is 0x7f07002e, entry 46, decimal 2131165230, and the _015 field is entry 47. Its value
   * comes only from its own literal and has no link to the digits in either name.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07002e;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07002f;

  /**
   * The low hex digit wraps here: the previous field ends in 0x2f (entry 47) and this one is
   * 0x7f070030, entry 48, decimal 2131165232. Nothing special happens at such a boundary; the int
   * grows by 1. Comparing two fields with < or > orders them as they are written in the class. All
   * values are positive because the top byte 0x7f leaves the sign bit clear, so signed and
   * unsigned comparisons give the same answer.
   */
  public static final int abc_btn_colored_material = 0x7f070030;

  public static final int abc_btn_default_mtrl_shape = 0x7f070031;

  public static final int abc_btn_radio_material = 0x7f070032;

  public static final int abc_btn_radio_material_anim = 0x7f070033;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070034;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070035;

  /**
   * The suffixes 00001 and 00012 on this field and the next differ by 11, but the values are
   * 0x7f070036 (54) and 0x7f070037 (55), one apart. Number-like parts of a name never feed into
   * the value. Code that maps a frame count or step number to one of these fields needs an
   * explicit table, not arithmetic on the suffix.
   */
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070036;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070037;

  public static final int abc_cab_background_internal_bg = 0x7f070038;

  public static final int abc_cab_background_top_material = 0x7f070039;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f07003a;

  public static final int abc_control_background_material = 0x7f07003b;

  public static final int abc_dialog_material_background = 0x7f07003c;

  public static final int abc_edit_text_material = 0x7f07003d;

  public static final int abc_ic_ab_back_material = 0x7f07003e;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07003f;

  /**
   * Entry 0x40 = 64 follows entry 0x3f = 63 just above; in decimal it is 2131165248.
   * Integer.toHexString on this value returns "7f070040" with no 0x prefix and no padding, because
   * the leading nibble 7 is not zero. The printed form lines up with the literals in this class,
   * so a hex-logged ID can be found by plain text search.
   */
  public static final int abc_ic_clear_material = 0x7f070040;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070041;

  public static final int abc_ic_go_search_api_material = 0x7f070042;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070043;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070044;

  public static final int abc_ic_menu_overflow_material = 0x7f070045;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070046;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070047;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070048;

  public static final int abc_ic_search_api_material = 0x7f070049;

  public static final int abc_ic_voice_search_api_material = 0x7f07004a;

  public static final int abc_item_background_holo_dark = 0x7f07004b;

  public static final int abc_item_background_holo_light = 0x7f07004c;

  public static final int abc_list_divider_material = 0x7f07004d;

  public static final int abc_list_divider_mtrl_alpha = 0x7f07004e;

  public static final int abc_list_focused_holo = 0x7f07004f;

  /**
   * Value 0x7f070050, entry 80, decimal 2131165264. A field's entry minus 41 gives its zero-based
   * position in the class, because the first field starts at 41 and each later one adds 1. Here 80
   * − 41 = 39, so 39 fields come before this one. The rule holds only while the literals keep
   * rising by one with no gap, so an edit that breaks the run breaks any code built on it.
   */
  public static final int abc_list_longpressed_holo = 0x7f070050;

  public static final int abc_list_pressed_holo_dark = 0x7f070051;

  public static final int abc_list_pressed_holo_light = 0x7f070052;

  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070053;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f070054;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f070055;

  public static final int abc_list_selector_disabled_holo_light = 0x7f070056;

  public static final int abc_list_selector_holo_dark = 0x7f070057;

  public static final int abc_list_selector_holo_light = 0x7f070058;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070059;

  public static final int abc_popup_background_mtrl_mult = 0x7f07005a;

  public static final int abc_ratingbar_indicator_material = 0x7f07005b;

  public static final int abc_ratingbar_material = 0x7f07005c;

  public static final int abc_ratingbar_small_material = 0x7f07005d;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07005e;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07005f;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070060;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070061;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f070062;

  public static final int abc_seekbar_thumb_material = 0x7f070063;

  public static final int abc_seekbar_tick_mark_material = 0x7f070064;

  public static final int abc_seekbar_track_material = 0x7f070065;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f070066;

  public static final int abc_spinner_textfield_background_material = 0x7f070067;

  public static final int abc_star_black_48dp = 0x7f070068;

  public static final int abc_star_half_black_48dp = 0x7f070069;

  public static final int abc_switch_thumb_material = 0x7f07006a;

  public static final int abc_switch_track_mtrl_alpha = 0x7f07006b;

  public static final int abc_tab_indicator_material = 0x7f07006c;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f07006d;

  public static final int abc_text_cursor_material = 0x7f07006e;

  public static final int abc_text_select_handle_left_mtrl = 0x7f07006f;

  public static final int abc_text_select_handle_middle_mtrl = 0x7f070070;

  public static final int abc_text_select_handle_right_mtrl = 0x7f070071;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f070072;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f070073;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070074;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070075;

  public static final int abc_textfield_search_material = 0x7f070076;

  /**
   * Entry 0x77 = 119, decimal 2131165303. The value is whatever literal is written on the line;
   * the name does not produce it. What an ID refers to cannot be inferred from its neighbours or
   * from arithmetic on it, only from the field a caller reads.
   */
  public static final int abc_vector_test = 0x7f070077;

  /**
   * 0x7f070078, entry 120, directly after 119. The Android platform treats resource ID 0 as "no
   * resource". The smallest value here is 2131165225, so a variable that holds 0 to mean "nothing
   * chosen" can never be mistaken for any of these fields. A test such as id != 0 cleanly
   * separates the two cases.
   */
  public static final int about_app = 0x7f070078;

  public static final int ad_textview_bg = 0x7f070079;

  public static final int add_dev_button_selector = 0x7f07007a;

  public static final int add_dev_edit_bg = 0x7f07007b;

  public static final int add_device_bg = 0x7f07007c;

  public static final int add_device_text = 0x7f07007d;

  public static final int alarm_pic_bg = 0x7f07007e;

  public static final int alarm_pic_bg1 = 0x7f07007f;

  public static final int alarm_pic_video_audio_open = 0x7f070080;

  public static final int anim_idr_awaken_txt = 0x7f070081;

  public static final int anim_shake = 0x7f070082;

  public static final int anim_shake_download = 0x7f070083;

  public static final int answer_selector = 0x7f070084;

  public static final int ap_config_network = 0x7f070085;

  public static final int ap_config_network_ico = 0x7f070086;

  public static final int ar_left = 0x7f070087;

  public static final int ar_right = 0x7f070088;

  public static final int arrows = 0x7f070089;

  public static final int aud_nor = 0x7f07008a;

  public static final int aud_silent = 0x7f07008b;

  public static final int audio = 0x7f07008c;

  public static final int avd_hide_password = 0x7f07008d;

  public static final int avd_show_password = 0x7f07008e;

  public static final int back_black_selector = 0x7f07008f;

  /**
   * This field and the next hold 0x7f070090 and 0x7f070091 (entries 144 and 145). Code that
   * toggles between the two should read both fields by name rather than compute the second as the
   * first plus 1. The +1 relation is only a fact of the literals as they stand, and the compiler
   * checks names, not offsets.
   */
  public static final int back_nor = 0x7f070090;

  public static final int back_sel = 0x7f070091;

  public static final int banner_da_close = 0x7f070092;

  public static final int barcode_field_box = 0x7f070093;

  public static final int battery_low_bg = 0x7f070094;

  public static final int battery_normal_bg = 0x7f070095;

  /**
   * 0x7f070096, entry 150, decimal 2131165334. The field is final, so any assignment to it is
   * rejected at compile time. Its initializer is a literal, so the value is fixed before any code
   * runs. Reading a constant variable like this does not even trigger initialization of the class,
   * so no static initializer or class-loading order can change what a reader sees.
   */
  public static final int bd_bg_app_icon = 0x7f070096;

  public static final int bd_bg_black_round_rectangle = 0x7f070097;

  public static final int bd_bg_blur_white = 0x7f070098;

  public static final int bd_bg_hot_recommendation = 0x7f070099;

  public static final int bd_bg_red_circle = 0x7f07009a;

  public static final int bd_bg_red_rect = 0x7f07009b;

  public static final int bd_bg_red_ribbon_circle = 0x7f07009c;

  public static final int bd_bg_red_ribbon_rect = 0x7f07009d;

  public static final int bd_bg_round_corner_blue = 0x7f07009e;

  public static final int bd_bg_square_round_corner_blue = 0x7f07009f;

  public static final int bd_ic_arrow_up = 0x7f0700a0;

  public static final int bd_ic_black_arrow_left = 0x7f0700a1;

  public static final int bd_ic_black_cross = 0x7f0700a2;

  public static final int bd_ic_black_three_points = 0x7f0700a3;

  public static final int bd_ic_blue_no_ad = 0x7f0700a4;

  public static final int bd_ic_fallback = 0x7f0700a5;

  public static final int bd_ic_fallback_gray = 0x7f0700a6;

  public static final int bd_ic_gift_box = 0x7f0700a7;

  public static final int bd_ic_gift_ribbon = 0x7f0700a8;

  public static final int bd_ic_gold_star = 0x7f0700a9;

  public static final int bd_ic_gray_ad = 0x7f0700aa;

  public static final int bd_ic_gray_ad_logo = 0x7f0700ab;

  public static final int bd_ic_gray_bqt_logo = 0x7f0700ac;

  public static final int bd_ic_gray_complaints = 0x7f0700ad;

  public static final int bd_ic_gray_cross = 0x7f0700ae;

  public static final int bd_ic_gray_cross_black_round = 0x7f0700af;

  public static final int bd_ic_gray_cross_white_oval = 0x7f0700b0;

  public static final int bd_ic_gray_left_quot = 0x7f0700b1;

  public static final int bd_ic_gray_logo = 0x7f0700b2;

  public static final int bd_ic_gray_low_quality = 0x7f0700b3;

  public static final int bd_ic_gray_repeat = 0x7f0700b4;

  public static final int bd_ic_gray_right_quot = 0x7f0700b5;

  public static final int bd_ic_gray_star = 0x7f0700b6;

  public static final int bd_ic_gray_unlike = 0x7f0700b7;

  public static final int bd_ic_guide_circle = 0x7f0700b8;

  public static final int bd_ic_guide_finger = 0x7f0700b9;

  public static final int bd_ic_half_gold_star = 0x7f0700ba;

  public static final int bd_ic_light_gray_cross = 0x7f0700bb;

  public static final int bd_ic_orange_cross = 0x7f0700bc;

  public static final int bd_ic_slide_arrow_duplicate = 0x7f0700bd;

  public static final int bd_ic_slide_arrow_point = 0x7f0700be;

  public static final int bd_ic_stars = 0x7f0700bf;

  public static final int bd_ic_twist_phone = 0x7f0700c0;

  public static final int bd_ic_video_play = 0x7f0700c1;

  public static final int bd_ic_white_ad_gray_bg = 0x7f0700c2;

  public static final int bd_ic_white_ad_logo = 0x7f0700c3;

  public static final int bd_ic_white_ad_logo_gray_bg = 0x7f0700c4;

  public static final int bd_ic_white_answer_error = 0x7f0700c5;

  public static final int bd_ic_white_answer_right = 0x7f0700c6;

  public static final int bd_ic_white_apo = 0x7f0700c7;

  public static final int bd_ic_white_arrow_left = 0x7f0700c8;

  public static final int bd_ic_white_arrow_right = 0x7f0700c9;

  public static final int bd_ic_white_bqt_gray_bg = 0x7f0700ca;

  public static final int bd_ic_white_bqt_logo = 0x7f0700cb;

  public static final int bd_ic_white_bqt_logo_gray_bg = 0x7f0700cc;

  public static final int bd_ic_white_comments = 0x7f0700cd;

  public static final int bd_ic_white_cross = 0x7f0700ce;

  public static final int bd_ic_white_cross_circle_shadow = 0x7f0700cf;

  public static final int bd_ic_white_cross_dark_round = 0x7f0700d0;

  public static final int bd_ic_white_cross_in_circle = 0x7f0700d1;

  public static final int bd_ic_white_dl = 0x7f0700d2;

  public static final int bd_ic_white_finger_shadow = 0x7f0700d3;

  public static final int bd_ic_white_fullscreen_shrink = 0x7f0700d4;

  public static final int bd_ic_white_fullscreen_stretch = 0x7f0700d5;

  public static final int bd_ic_white_link = 0x7f0700d6;

  public static final int bd_ic_white_logo = 0x7f0700d7;

  public static final int bd_ic_white_logo_gray_bg = 0x7f0700d8;

  public static final int bd_ic_white_pause = 0x7f0700d9;

  public static final int bd_ic_white_pause_gray_round = 0x7f0700da;

  public static final int bd_ic_white_play = 0x7f0700db;

  public static final int bd_ic_white_replay = 0x7f0700dc;

  public static final int bd_ic_white_replay_gray_round = 0x7f0700dd;

  public static final int bd_ic_white_shake_gesture = 0x7f0700de;

  public static final int bd_ic_white_speed075 = 0x7f0700df;

  public static final int bd_ic_white_speed100 = 0x7f0700e0;

  public static final int bd_ic_white_speed125 = 0x7f0700e1;

  public static final int bd_ic_white_speed150 = 0x7f0700e2;

  public static final int bd_ic_white_speed175 = 0x7f0700e3;

  public static final int bd_ic_white_speed200 = 0x7f0700e4;

  public static final int bd_ic_white_three_points = 0x7f0700e5;

  public static final int bd_ic_white_voice = 0x7f0700e6;

  public static final int bd_ic_white_voice_mute = 0x7f0700e7;

  public static final int bd_ic_yellow_dl_black_bg = 0x7f0700e8;

  public static final int bd_ic_yellow_lp_black_bg = 0x7f0700e9;

  public static final int bd_progress_bar_horizontal_blue = 0x7f0700ea;

  public static final int bd_rsp_big_red_heart = 0x7f0700eb;

  public static final int bd_rsp_small_red_heart = 0x7f0700ec;

  /**
   * Entry 0xed = 237, decimal 2131165421. Boxed as an Integer, the value hashes to itself, that is
   * hashCode() == 2131165421. No two fields in the class share a value, so a Map or Set keyed by
   * these IDs holds one slot per field with no equal keys colliding. Putting the same field in
   * twice replaces the first entry rather than adding a second one.
   */
  public static final int beizi_ad_action_bg = 0x7f0700ed;

  public static final int beizi_bg_circle = 0x7f0700ee;

  public static final int beizi_bg_operate_button = 0x7f0700ef;

  public static final int beizi_bg_place_holder = 0x7f0700f0;

  public static final int beizi_blue_corner = 0x7f0700f1;

  public static final int beizi_close = 0x7f0700f2;

  public static final int beizi_close_two = 0x7f0700f3;

  public static final int beizi_complaint_button_disable_shape = 0x7f0700f4;

  public static final int beizi_complaint_button_enable_shape = 0x7f0700f5;

  public static final int beizi_complaint_dialog_close = 0x7f0700f6;

  public static final int beizi_complaint_dialog_shape = 0x7f0700f7;

  public static final int beizi_complaint_edit_suggest = 0x7f0700f8;

  public static final int beizi_complaint_edittext_bg = 0x7f0700f9;

  public static final int beizi_complaint_edittext_cursor = 0x7f0700fa;

  public static final int beizi_complaint_edittext_normal = 0x7f0700fb;

  public static final int beizi_custom_dialog_shape = 0x7f0700fc;

  public static final int beizi_divider_dotted_line = 0x7f0700fd;

  public static final int beizi_download_button_shape = 0x7f0700fe;

  /**
   * Entry 0xff = 255, decimal 2131165439, the last value in the class whose entry fits in a single
   * byte. Code that keeps only id & 0xff would still recover the right entry here, but not from
   * the next field on.
   */
  public static final int beizi_download_dialog_shape = 0x7f0700ff;

  /**
   * The entry crosses from one byte to two here: 0x7f0700ff above is followed by 0x7f070100, entry
   * 256, decimal 2131165440. The carry stays inside the low 16 bits, so the type byte 0x07 is
   * unchanged; it would move only after entry 0xffff = 65535, far past the last entry 1677.
   * Masking with 0xff instead of 0xffff would map this value to 0 and the one above to 255.
   */
  public static final int beizi_euler_angle = 0x7f070100;

  public static final int beizi_icon_checkbox = 0x7f070101;

  public static final int beizi_icon_shake_native = 0x7f070102;

  public static final int beizi_icon_shake_native_download = 0x7f070103;

  public static final int beizi_progress_bg = 0x7f070104;

  public static final int beizi_twist_roll = 0x7f070105;

  public static final int beizi_twist_roll_one = 0x7f070106;

  public static final int beizi_twist_roll_two = 0x7f070107;

  public static final int beizi_twist_roo_go_image = 0x7f070108;

  public static final int beizi_white_corner = 0x7f070109;

  public static final int bg_add_dev_otherways = 0x7f07010a;

  public static final int bg_add_dev_recommend = 0x7f07010b;

  public static final int bg_arc_btn = 0x7f07010c;

  public static final int bg_arc_white_btn = 0x7f07010d;

  public static final int bg_dialog_btn = 0x7f07010e;

  public static final int bg_edittext = 0x7f07010f;

  public static final int bg_enabled_color_null = 0x7f070110;

  public static final int bg_of_textview = 0x7f070111;

  public static final int bg_round_blue = 0x7f070112;

  public static final int bg_round_white = 0x7f070113;

  public static final int bg_selector_blue = 0x7f070114;

  public static final int bg_selector_white = 0x7f070115;

  public static final int bg_stroke_gray = 0x7f070116;

  public static final int bg_stroke_red = 0x7f070117;

  public static final int bind_link = 0x7f070118;

  /**
   * 0x7f070119, entry 281. String concatenation such as "" + id turns this into "2131165465", the
   * decimal form, not hex. A decimal ID from a log is converted back with
   * Integer.toHexString(2131165465), which gives "7f070119" and matches this field's literal. The
   * digits inside the field name play no part in either form.
   */
  public static final int black_alpha_20_r_30 = 0x7f070119;

  public static final int bottom_line_theme = 0x7f07011a;

  public static final int btn_add_selected = 0x7f07011b;

  public static final int btn_bottom_white_edge_gray_sel = 0x7f07011c;

  public static final int btn_checkbox_checked_mtrl = 0x7f07011d;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f07011e;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f07011f;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070120;

  public static final int btn_dlg_error_center = 0x7f070121;

  public static final int btn_dlg_error_center_corner = 0x7f070122;

  public static final int btn_dlg_error_left = 0x7f070123;

  public static final int btn_dlg_error_right = 0x7f070124;

  public static final int btn_quick_configuration = 0x7f070125;

  public static final int btn_radio_off_mtrl = 0x7f070126;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f070127;

  public static final int btn_radio_on_mtrl = 0x7f070128;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f070129;

  public static final int button_close_background = 0x7f07012a;

  public static final int button_count_down_background = 0x7f07012b;

  public static final int button_count_down_interstitial_background = 0x7f07012c;

  public static final int button_selector = 0x7f07012d;

  public static final int button_selector_red = 0x7f07012e;

  public static final int calendar = 0x7f07012f;

  public static final int calendar_bg_selector = 0x7f070130;

  public static final int camera_flash = 0x7f070131;

  public static final int cartoon = 0x7f070132;

  public static final int checkbox_record_alarm = 0x7f070133;

  public static final int checkbox_record_regular = 0x7f070134;

  /**
   * Entry 0x135 = 309, decimal 2131165493. Widening to long keeps the number unchanged, (long)
   * 0x7f070135 == 2131165493L, because the sign bit is clear and no sign extension happens. A
   * value with the top bit set would turn into a negative long instead, but no field here has one,
   * since every literal starts with 0x7f.
   */
  public static final int circle = 0x7f070135;

  public static final int circle_black = 0x7f070136;

  public static final int circle_gray = 0x7f070137;

  public static final int circle_theme = 0x7f070138;

  public static final int circle_white = 0x7f070139;

  public static final int clear_cache = 0x7f07013a;

  public static final int click_arrow = 0x7f07013b;

  public static final int close_selector = 0x7f07013c;

  public static final int close_white = 0x7f07013d;

  public static final int cloud_invalid = 0x7f07013e;

  public static final int cloud_invalid_sel = 0x7f07013f;

  public static final int cloud_unsupport = 0x7f070140;

  public static final int cloud_using = 0x7f070141;

  public static final int cloud_using_sel = 0x7f070142;

  public static final int cloud_video_nor = 0x7f070143;

  public static final int cloud_video_sel = 0x7f070144;

  public static final int cloud_warning = 0x7f070145;

  public static final int cloud_warning_sel = 0x7f070146;

  public static final int collect_face_close_prompt = 0x7f070147;

  public static final int common_full_open_on_phone = 0x7f070148;

  public static final int common_google_signin_btn_icon_dark = 0x7f070149;

  public static final int common_google_signin_btn_icon_dark_focused = 0x7f07014a;

  public static final int common_google_signin_btn_icon_dark_normal = 0x7f07014b;

  public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f07014c;

  public static final int common_google_signin_btn_icon_disabled = 0x7f07014d;

  public static final int common_google_signin_btn_icon_light = 0x7f07014e;

  public static final int common_google_signin_btn_icon_light_focused = 0x7f07014f;

  public static final int common_google_signin_btn_icon_light_normal = 0x7f070150;

  public static final int common_google_signin_btn_icon_light_normal_background = 0x7f070151;

  public static final int common_google_signin_btn_text_dark = 0x7f070152;

  public static final int common_google_signin_btn_text_dark_focused = 0x7f070153;

  public static final int common_google_signin_btn_text_dark_normal = 0x7f070154;

  public static final int common_google_signin_btn_text_dark_normal_background = 0x7f070155;

  public static final int common_google_signin_btn_text_disabled = 0x7f070156;

  public static final int common_google_signin_btn_text_light = 0x7f070157;

  public static final int common_google_signin_btn_text_light_focused = 0x7f070158;

  public static final int common_google_signin_btn_text_light_normal = 0x7f070159;

  public static final int common_google_signin_btn_text_light_normal_background = 0x7f07015a;

  public static final int contact_power = 0x7f07015b;

  public static final int contact_power_off = 0x7f07015c;

  public static final int corner = 0x7f07015d;

  public static final int corner_button_gray_bg = 0x7f07015e;

  public static final int corner_button_gray_nor_bg = 0x7f07015f;

  public static final int corner_button_gray_sel_bg = 0x7f070160;

  public static final int corner_button_invalid_nor_bg = 0x7f070161;

  public static final int corner_button_invalid_sel_bg = 0x7f070162;

  public static final int corner_button_theme_nor_bg = 0x7f070163;

  public static final int corner_button_theme_sel_bg = 0x7f070164;

  public static final int corner_full = 0x7f070165;

  public static final int corner_full_light = 0x7f070166;

  public static final int corner_white_bg = 0x7f070167;

  public static final int corners_bg = 0x7f070168;

  public static final int corners_dlg = 0x7f070169;

  public static final int correct_nor = 0x7f07016a;

  public static final int correct_sel = 0x7f07016b;

  public static final int curtain_off_close = 0x7f07016c;

  public static final int curtain_off_open = 0x7f07016d;

  public static final int curtain_off_pause = 0x7f07016e;

  public static final int curtain_on_close = 0x7f07016f;

  public static final int curtain_on_open = 0x7f070170;

  public static final int curtain_on_pause = 0x7f070171;

  public static final int default_dialog_bg = 0x7f070172;

  public static final int delete_dev = 0x7f070173;

  public static final int delete_nor = 0x7f070174;

  public static final int delete_sel = 0x7f070175;

  /**
   * Entry 0x176 = 374, decimal 2131165558. These are plain int constants, not enum values, so the
   * type system lets any unrelated int, such as a size or a count, go where one of them is
   * expected. Only the field name at the call site shows what the argument means, and a mix-up
   * compiles without complaint.
   */
  public static final int design_fab_background = 0x7f070176;

  public static final int design_ic_visibility = 0x7f070177;

  public static final int design_ic_visibility_off = 0x7f070178;

  public static final int design_password_eye = 0x7f070179;

  public static final int design_snackbar_background = 0x7f07017a;

  public static final int dev_album_empty = 0x7f07017b;

  public static final int dev_big_eye = 0x7f07017c;

  public static final int dev_big_eye_on = 0x7f07017d;

  public static final int dev_button = 0x7f07017e;

  public static final int dev_button_on = 0x7f07017f;

  public static final int dev_curtain = 0x7f070180;

  public static final int dev_curtain_on = 0x7f070181;

  public static final int dev_door_sensor = 0x7f070182;

  public static final int dev_door_sensor_on = 0x7f070183;

  public static final int dev_environmental_sensor = 0x7f070184;

  public static final int dev_environmental_sensor_on = 0x7f070185;

  public static final int dev_gas_sensor = 0x7f070186;

  public static final int dev_gas_sensor_on = 0x7f070187;

  public static final int dev_human_induction = 0x7f070188;

  public static final int dev_human_induction_on = 0x7f070189;

  public static final int dev_light_rain = 0x7f07018a;

  public static final int dev_light_rain_on = 0x7f07018b;

  public static final int dev_mode_bg = 0x7f07018c;

  public static final int dev_remote_machine = 0x7f07018d;

  public static final int dev_remote_machine_on = 0x7f07018e;

  public static final int dev_set = 0x7f07018f;

  public static final int dev_set_network = 0x7f070190;

  public static final int dev_setting_hdd_full = 0x7f070191;

  public static final int dev_setting_remote_control = 0x7f070192;

  public static final int dev_setting_surplus = 0x7f070193;

  public static final int dev_setting_total = 0x7f070194;

  public static final int dev_smoke_sensor = 0x7f070195;

  public static final int dev_smoke_sensor_on = 0x7f070196;

  public static final int dev_wall_switch = 0x7f070197;

  public static final int dev_wall_switch_on = 0x7f070198;

  public static final int dev_yellow_man = 0x7f070199;

  public static final int dev_yellow_man_on = 0x7f07019a;

  public static final int device_guide1 = 0x7f07019b;

  public static final int device_guide2 = 0x7f07019c;

  public static final int device_guide_add = 0x7f07019d;

  public static final int device_guide_des = 0x7f07019e;

  public static final int device_guide_toolbar = 0x7f07019f;

  public static final int device_list_selector = 0x7f0701a0;

  public static final int device_list_view_mode = 0x7f0701a1;

  public static final int device_list_view_mode_normal = 0x7f0701a2;

  public static final int device_list_view_mode_simple = 0x7f0701a3;

  public static final int device_list_view_mode_simple_normal = 0x7f0701a4;

  public static final int device_list_viewmode_pressed = 0x7f0701a5;

  public static final int device_list_viewmode_simple_pressed = 0x7f0701a6;

  public static final int device_wifi_general = 0x7f0701a7;

  public static final int device_wifi_none = 0x7f0701a8;

  public static final int device_wifi_strong = 0x7f0701a9;

  public static final int device_wifi_weak = 0x7f0701aa;

  public static final int device_wifi_weak_more = 0x7f0701ab;

  /**
   * Entry 0x1ac = 428, decimal 2131165612. Both >> and >>> give the same result on every value
   * here, since all are positive: 0x7f0701ac >> 24 and 0x7f0701ac >>> 24 are both 127, and
   * shifting by 16 gives 0x7f07 = 32519 either way. The two operators would differ only on a
   * negative int, which this class never holds.
   */
  public static final int devset_about = 0x7f0701ac;

  public static final int devset_advanced = 0x7f0701ad;

  public static final int devset_alarm = 0x7f0701ae;

  public static final int devset_alarm_off = 0x7f0701af;

  public static final int devset_basic = 0x7f0701b0;

  public static final int devset_call = 0x7f0701b1;

  public static final int devset_cloud_disable = 0x7f0701b2;

  public static final int devset_cloud_normal = 0x7f0701b3;

  public static final int devset_human_detect_analysis = 0x7f0701b4;

  public static final int devset_human_detection = 0x7f0701b5;

  public static final int devset_motion_detection = 0x7f0701b6;

  public static final int devset_no_disturb = 0x7f0701b7;

  public static final int devset_password = 0x7f0701b8;

  public static final int devset_reboot = 0x7f0701b9;

  public static final int devset_record = 0x7f0701ba;

  public static final int devset_sensory_interaction = 0x7f0701bb;

  public static final int devset_storage = 0x7f0701bc;

  public static final int devset_sunshine_kitchen = 0x7f0701bd;

  public static final int dialog_corners_bg = 0x7f0701be;

  public static final int dialog_notice_title_bg = 0x7f0701bf;

  public static final int direct_model_ico = 0x7f0701c0;

  public static final int dl_card = 0x7f0701c1;

  public static final int dl_carderror = 0x7f0701c2;

  public static final int dl_doorbell = 0x7f0701c3;

  public static final int dl_doorlockrestore = 0x7f0701c4;

  public static final int dl_fingerprint = 0x7f0701c5;

  public static final int dl_fingerprinterror = 0x7f0701c6;

  public static final int dl_forcedelalarm = 0x7f0701c7;

  public static final int dl_forcefingeropen = 0x7f0701c8;

  public static final int dl_hasbeenclose = 0x7f0701c9;

  public static final int dl_hasbeenlocked = 0x7f0701ca;

  public static final int dl_hasbeenopen = 0x7f0701cb;

  public static final int dl_key = 0x7f0701cc;

  public static final int dl_lockedcancel = 0x7f0701cd;

  public static final int dl_lowbattery = 0x7f0701ce;

  public static final int dl_lowelectalarm = 0x7f0701cf;

  public static final int dl_msg_statistics = 0x7f0701d0;

  public static final int dl_passwd = 0x7f0701d1;

  public static final int dl_passwderror = 0x7f0701d2;

  public static final int dl_pir = 0x7f0701d3;

  public static final int dl_temporary = 0x7f0701d4;

  public static final int dl_trespassing = 0x7f0701d5;

  public static final int dl_unknowkey = 0x7f0701d6;

  /**
   * Entry 0x1d7 = 471, decimal 2131165655. Integer.valueOf caches only a small range around zero
   * by default, and every ID here lies far outside it. Boxing this field twice may yield two
   * distinct Integer objects, so two boxed IDs must be compared with equals() or by unboxing, not
   * with ==.
   */
  public static final int dlg = 0x7f0701d7;

  public static final int dlg_btn = 0x7f0701d8;

  public static final int dlg_calendar_bg = 0x7f0701d9;

  public static final int dlg_progressbar = 0x7f0701da;

  /**
   * Entry 0x1db = 475, decimal 2131165659. For positive ints, id % 0x10000 equals id & 0xffff, so
   * both give 475 for this field. Both also agree for every other field, since none is negative.
   * Dividing instead, id / 0x10000, gives 0x7f07 = 32519, the shared package and type part.
   */
  public static final int doorlock_lock_selector = 0x7f0701db;

  public static final int doorlock_off = 0x7f0701dc;

  public static final int doorlock_on = 0x7f0701dd;

  public static final int doorlock_snapshot_nor = 0x7f0701de;

  public static final int doorlock_snapshot_sel = 0x7f0701df;

  public static final int doorlock_snapshot_selector = 0x7f0701e0;

  public static final int doorlock_temp_psd_selector = 0x7f0701e1;

  public static final int doorlock_unlock_selector = 0x7f0701e2;

  public static final int down2_normal = 0x7f0701e3;

  public static final int down_arrow = 0x7f0701e4;

  public static final int download_confirm_background_confirm = 0x7f0701e5;

  public static final int download_confirm_background_landscape = 0x7f0701e6;

  public static final int download_confirm_background_portrait = 0x7f0701e7;

  public static final int download_error = 0x7f0701e8;

  public static final int download_nor = 0x7f0701e9;

  public static final int download_play = 0x7f0701ea;

  public static final int download_sel = 0x7f0701eb;

  public static final int download_share = 0x7f0701ec;

  public static final int download_stop = 0x7f0701ed;

  public static final int drag_sort_bg = 0x7f0701ee;

  public static final int drag_sort_ico = 0x7f0701ef;

  public static final int drag_sort_nor = 0x7f0701f0;

  public static final int drag_sort_sel = 0x7f0701f1;

  public static final int edit_delete_x = 0x7f0701f2;

  public static final int edittext_shape = 0x7f0701f3;

  /**
   * Despite its name, this field is no zero or blank marker. It holds 0x7f0701f4, entry 500,
   * decimal 2131165684, a non-zero ID like every other field. Code that needs a "no image" value
   * should keep 0 or a separate flag for that, because this field compares unequal to 0 and is
   * passed on like any other ID.
   */
  public static final int empty = 0x7f0701f4;

  public static final int empty_call = 0x7f0701f5;

  public static final int et_shape = 0x7f0701f6;

  public static final int et_shape_selected = 0x7f0701f7;

  public static final int exit_button_selector = 0x7f0701f8;

  public static final int face_detect = 0x7f0701f9;

  public static final int feedback_selected = 0x7f0701fa;

  public static final int fhd = 0x7f0701fb;

  public static final int fill_gray_selector = 0x7f0701fc;

  public static final int fish180_mode_ball_nor = 0x7f0701fd;

  public static final int fish180_mode_ball_sel = 0x7f0701fe;

  public static final int fish_close = 0x7f0701ff;

  /**
   * Entry 0x200 = 512, decimal 2131165696, right after entry 511 above. The entry is now ten bits
   * wide in binary and still well inside the 16 bits the layout reserves for it. Shifting right by
   * 16 drops the entry entirely and leaves 0x7f07 = 32519, the same for this and every other
   * field.
   */
  public static final int fish_close_nor = 0x7f070200;

  public static final int fish_close_sel = 0x7f070201;

  public static final int fish_divider = 0x7f070202;

  public static final int fish_eye_cover = 0x7f070203;

  public static final int fish_eye_cover_square = 0x7f070204;

  public static final int fish_eye_model_l2r_nor = 0x7f070205;

  public static final int fish_eye_model_l2r_sel = 0x7f070206;

  public static final int fish_eye_model_o5r_nor = 0x7f070207;

  public static final int fish_eye_model_o5r_sel = 0x7f070208;

  public static final int fish_install = 0x7f070209;

  public static final int fish_install_left_nor = 0x7f07020a;

  public static final int fish_install_left_sel = 0x7f07020b;

  public static final int fish_install_top_nor = 0x7f07020c;

  public static final int fish_install_top_sel = 0x7f07020d;

  public static final int fish_light_guide_page_bg = 0x7f07020e;

  public static final int fish_mode = 0x7f07020f;

  public static final int fish_mode_2r_nor = 0x7f070210;

  public static final int fish_mode_2r_sel = 0x7f070211;

  public static final int fish_mode_3r_nor = 0x7f070212;

  public static final int fish_mode_3r_sel = 0x7f070213;

  public static final int fish_mode_4r_nor = 0x7f070214;

  public static final int fish_mode_4r_sel = 0x7f070215;

  public static final int fish_mode_ball_nor = 0x7f070216;

  public static final int fish_mode_ball_sel = 0x7f070217;

  public static final int fish_mode_bowl_nor = 0x7f070218;

  public static final int fish_mode_bowl_right_nor = 0x7f070219;

  public static final int fish_mode_bowl_right_select = 0x7f07021a;

  public static final int fish_mode_bowl_sel = 0x7f07021b;

  public static final int fish_mode_cylinder_nor = 0x7f07021c;

  public static final int fish_mode_cylinder_sel = 0x7f07021d;

  public static final int fish_mode_hat_nor = 0x7f07021e;

  public static final int fish_mode_hat_sel = 0x7f07021f;

  public static final int fish_mode_rectangle_nor = 0x7f070220;

  public static final int fish_mode_rectangle_sel = 0x7f070221;

  /**
   * Entry 0x222 = 546, decimal 2131165730. Casting to short or char keeps only the low 16 bits, so
   * (short) 0x7f070222 is 546, the entry alone. An entry above 0x7fff would turn negative as a
   * short. The largest entry here is 0x68d = 1677, so the cast stays positive for every field, but
   * the package and type bytes are lost and cannot be restored from the short.
   */
  public static final int flash_default = 0x7f070222;

  public static final int flash_open = 0x7f070223;

  public static final int four_pictures_nor = 0x7f070224;

  public static final int four_pictures_sel = 0x7f070225;

  public static final int fragment_cloud_video = 0x7f070226;

  public static final int fragment_cloud_video_nor = 0x7f070227;

  public static final int fragment_cloud_video_sel = 0x7f070228;

  public static final int fragment_device_album = 0x7f070229;

  public static final int fragment_device_album_nor = 0x7f07022a;

  public static final int fragment_device_album_sel = 0x7f07022b;

  public static final int fragment_device_video = 0x7f07022c;

  public static final int fragment_device_video_nor = 0x7f07022d;

  public static final int fragment_device_video_sel = 0x7f07022e;

  /**
   * Entry 0x22f = 559, decimal 2131165743. Integer.parseInt("7f07022f", 16) and
   * Integer.decode("0x7f07022f") both return 2131165743. Both succeed because the value is below
   * Integer.MAX_VALUE = 0x7fffffff. Every literal here starts with 0x7f, so each can be parsed
   * back from hex without a NumberFormatException.
   */
  public static final int frame = 0x7f07022f;

  public static final int fun_more_selector = 0x7f070230;

  public static final int gdt_ic_express_pause = 0x7f070231;

  public static final int gdt_ic_express_play = 0x7f070232;

  public static final int gif_userhead_logo_big = 0x7f070233;

  public static final int googleg_disabled_color_18 = 0x7f070234;

  public static final int googleg_standard_color_18 = 0x7f070235;

  public static final int gplus_search_args_new = 0x7f070236;

  public static final int gradual_button_change = 0x7f070237;

  public static final int gradual_change = 0x7f070238;

  public static final int gradual_touch = 0x7f070239;

  public static final int gsensor_close = 0x7f07023a;

  public static final int gsensor_close_selector_scr = 0x7f07023b;

  public static final int gsensor_open = 0x7f07023c;

  public static final int gsensor_open_selector_scr = 0x7f07023d;

  public static final int gsensor_switch = 0x7f07023e;

  public static final int guide_alarm_tip = 0x7f07023f;

  public static final int guide_i_know = 0x7f070240;

  public static final int guide_presetting_01 = 0x7f070241;

  public static final int guide_presetting_02 = 0x7f070242;

  public static final int guide_presetting_03 = 0x7f070243;

  /**
   * Entry 0x244 = 580, decimal 2131165764. The raw IDs are far too large to use as array indices.
   * Subtracting the first field gives a dense index instead: 0x7f070244 − 0x7f070029 = 0x21b =
   * 539, and the full range maps onto 0..1636. That mapping holds only while the literals stay
   * contiguous from first to last.
   */
  public static final int hand = 0x7f070244;

  public static final int hard_decoding = 0x7f070245;

  public static final int harddisk_groupbutton_sel = 0x7f070246;

  public static final int hd = 0x7f070247;

  public static final int help_ico = 0x7f070248;

  public static final int ic_add_by_4g = 0x7f070249;

  public static final int ic_add_device_tip = 0x7f07024a;

  public static final int ic_alarm = 0x7f07024b;

  public static final int ic_alarm_no_pic = 0x7f07024c;

  public static final int ic_alarm_open_video_error = 0x7f07024d;

  public static final int ic_alarm_pic_video_actual = 0x7f07024e;

  public static final int ic_alarm_pic_video_audio_close = 0x7f07024f;

  public static final int ic_alarm_pic_video_audio_open = 0x7f070250;

  public static final int ic_alarm_pic_video_download = 0x7f070251;

  public static final int ic_alarm_pic_video_download_ok = 0x7f070252;

  public static final int ic_alarm_pic_video_full = 0x7f070253;

  public static final int ic_alarm_pic_video_pause = 0x7f070254;

  public static final int ic_alarm_pic_video_play = 0x7f070255;

  public static final int ic_alarm_tip = 0x7f070256;

  public static final int ic_appointmenttimemanagement = 0x7f070257;

  public static final int ic_arrow_back_black_24 = 0x7f070258;

  public static final int ic_arrow_left = 0x7f070259;

  public static final int ic_arrow_right = 0x7f07025a;

  public static final int ic_at_home = 0x7f07025b;

  public static final int ic_back_black = 0x7f07025c;

  public static final int ic_back_black_nor = 0x7f07025d;

  public static final int ic_back_black_sel = 0x7f07025e;

  public static final int ic_button_description = 0x7f07025f;

  public static final int ic_calendar = 0x7f070260;

  public static final int ic_calendar_gray = 0x7f070261;

  public static final int ic_calendar_white = 0x7f070262;

  public static final int ic_camera = 0x7f070263;

  public static final int ic_clear_black_24 = 0x7f070264;

  public static final int ic_click = 0x7f070265;

  public static final int ic_clock_black_24dp = 0x7f070266;

  public static final int ic_close_nor = 0x7f070267;

  public static final int ic_close_sel = 0x7f070268;

  public static final int ic_close_vd_white_24 = 0x7f070269;

  public static final int ic_cloud_monitor_logo = 0x7f07026a;

  public static final int ic_cloud_storage = 0x7f07026b;

  public static final int ic_cloud_traffic = 0x7f07026c;

  public static final int ic_connect_by_scan = 0x7f07026d;

  public static final int ic_copy_nor = 0x7f07026e;

  public static final int ic_copy_sel = 0x7f07026f;

  public static final int ic_customize = 0x7f070270;

  public static final int ic_detect_track_nor = 0x7f070271;

  public static final int ic_detect_track_sel = 0x7f070272;

  public static final int ic_dev_damai = 0x7f070273;

  public static final int ic_dev_share_nor = 0x7f070274;

  public static final int ic_dev_share_sel = 0x7f070275;

  public static final int ic_devremove = 0x7f070276;

  public static final int ic_down_arrow = 0x7f070277;

  public static final int ic_download_confirm_close = 0x7f070278;

  public static final int ic_error = 0x7f070279;

  public static final int ic_file_delete_nor = 0x7f07027a;

  public static final int ic_file_delete_sel = 0x7f07027b;

  public static final int ic_flash_off_vd_white_24 = 0x7f07027c;

  public static final int ic_flash_on_vd_white_24 = 0x7f07027d;

  public static final int ic_help = 0x7f07027e;

  public static final int ic_housekeeping = 0x7f07027f;

  public static final int ic_icsee = 0x7f070280;

  public static final int ic_idr_state_awaken_g = 0x7f070281;

  public static final int ic_idr_state_awaken_o = 0x7f070282;

  public static final int ic_image_search_vd_black_24 = 0x7f070283;

  public static final int ic_input_wifi_info_tip = 0x7f070284;

  public static final int ic_input_wifi_info_tip_2 = 0x7f070285;

  public static final int ic_intervaltimingmanagement = 0x7f070286;

  public static final int ic_keyboard_black_24dp = 0x7f070287;

  public static final int ic_keymanagement = 0x7f070288;

  public static final int ic_launcher = 0x7f070289;

  public static final int ic_launcher_background = 0x7f07028a;

  public static final int ic_launcher_foreground = 0x7f07028b;

  public static final int ic_left_gray = 0x7f07028c;

  public static final int ic_lens_rotate = 0x7f07028d;

  public static final int ic_m3_chip_check = 0x7f07028e;

  public static final int ic_m3_chip_checked_circle = 0x7f07028f;

  public static final int ic_m3_chip_close = 0x7f070290;

  public static final int ic_main_dev_list_alarm_close = 0x7f070291;

  public static final int ic_main_dev_list_alarm_open = 0x7f070292;

  public static final int ic_main_dev_list_flow_low_20_percent_nor = 0x7f070293;

  public static final int ic_main_dev_list_flow_low_20_percent_sel = 0x7f070294;

  public static final int ic_main_dev_list_flow_nor = 0x7f070295;

  public static final int ic_main_dev_list_flow_run_out_nor = 0x7f070296;

  public static final int ic_main_dev_list_flow_run_out_sel = 0x7f070297;

  public static final int ic_main_dev_list_flow_sel = 0x7f070298;

  public static final int ic_main_dev_list_guard_nor = 0x7f070299;

  public static final int ic_main_dev_list_guard_sel = 0x7f07029a;

  public static final int ic_main_dev_list_logo_offline = 0x7f07029b;

  public static final int ic_main_dev_list_logo_online = 0x7f07029c;

  public static final int ic_main_dev_list_msg_nor = 0x7f07029d;

  public static final int ic_main_dev_list_msg_sel = 0x7f07029e;

  public static final int ic_main_dev_list_set_nor = 0x7f07029f;

  public static final int ic_main_dev_list_set_sel = 0x7f0702a0;

  public static final int ic_main_dev_list_share_nor = 0x7f0702a1;

  public static final int ic_main_dev_list_share_sel = 0x7f0702a2;

  public static final int ic_main_dev_list_signal_0 = 0x7f0702a3;

  public static final int ic_main_dev_list_signal_1 = 0x7f0702a4;

  public static final int ic_main_dev_list_signal_2 = 0x7f0702a5;

  public static final int ic_main_dev_list_signal_3 = 0x7f0702a6;

  public static final int ic_main_dev_list_signal_4 = 0x7f0702a7;

  public static final int ic_main_dev_list_signal_offline = 0x7f0702a8;

  public static final int ic_middle_line = 0x7f0702a9;

  /**
   * This field and the next four hold 0x7f0702aa through 0x7f0702ae, entries 682 to 686, and the
   * first is 2131165866. Picking one of the five by arithmetic, such as 0x7f0702aa + 3 =
   * 0x7f0702ad, lands on the _3 field today. It does so only because the five literals happen to
   * be contiguous; an explicit int array of the five fields ties each index to a name.
   */
  public static final int ic_monitor_4g_signal_0 = 0x7f0702aa;

  public static final int ic_monitor_4g_signal_1 = 0x7f0702ab;

  public static final int ic_monitor_4g_signal_2 = 0x7f0702ac;

  public static final int ic_monitor_4g_signal_3 = 0x7f0702ad;

  public static final int ic_monitor_4g_signal_4 = 0x7f0702ae;

  public static final int ic_more_nor = 0x7f0702af;

  public static final int ic_more_sel = 0x7f0702b0;

  public static final int ic_mtrl_checked_circle = 0x7f0702b1;

  public static final int ic_mtrl_chip_checked_black = 0x7f0702b2;

  public static final int ic_mtrl_chip_checked_circle = 0x7f0702b3;

  public static final int ic_mtrl_chip_close_circle = 0x7f0702b4;

  public static final int ic_national_flag_cn = 0x7f0702b5;

  public static final int ic_national_flag_kh = 0x7f0702b6;

  public static final int ic_national_flag_th = 0x7f0702b7;

  public static final int ic_national_flag_vn = 0x7f0702b8;

  public static final int ic_notification = 0x7f0702b9;

  public static final int ic_photo_library_vd_white_24 = 0x7f0702ba;

  public static final int ic_ptz_ctrl_down = 0x7f0702bb;

  public static final int ic_ptz_ctrl_horizontal_left = 0x7f0702bc;

  public static final int ic_ptz_ctrl_horizontal_nor = 0x7f0702bd;

  public static final int ic_ptz_ctrl_horizontal_right = 0x7f0702be;

  public static final int ic_ptz_ctrl_left = 0x7f0702bf;

  public static final int ic_ptz_ctrl_nor = 0x7f0702c0;

  public static final int ic_ptz_ctrl_right = 0x7f0702c1;

  public static final int ic_ptz_ctrl_top = 0x7f0702c2;

  public static final int ic_ptz_ctrl_vertical_down = 0x7f0702c3;

  public static final int ic_ptz_ctrl_vertical_nor = 0x7f0702c4;

  public static final int ic_ptz_ctrl_vertical_up = 0x7f0702c5;

  public static final int ic_qr_album = 0x7f0702c6;

  public static final int ic_record_by_cloud = 0x7f0702c7;

  public static final int ic_right_gray = 0x7f0702c8;

  public static final int ic_router = 0x7f0702c9;

  public static final int ic_search_black_24 = 0x7f0702ca;

  public static final int ic_selected = 0x7f0702cb;

  public static final int ic_settings_vd_white_24 = 0x7f0702cc;

  public static final int ic_sleep = 0x7f0702cd;

  public static final int ic_start_up_guide_1 = 0x7f0702ce;

  public static final int ic_start_up_guide_2 = 0x7f0702cf;

  public static final int ic_start_up_guide_3 = 0x7f0702d0;

  public static final int ic_stat_bd_notif_download = 0x7f0702d1;

  public static final int ic_tools = 0x7f0702d2;

  public static final int ic_tour_nor = 0x7f0702d3;

  public static final int ic_tour_sel = 0x7f0702d4;

  public static final int ic_transfer = 0x7f0702d5;

  public static final int ic_unselected = 0x7f0702d6;

  public static final int ic_up_arrow = 0x7f0702d7;

  public static final int ic_user_head_logo = 0x7f0702d8;

  public static final int ic_video_fastplay = 0x7f0702d9;

  public static final int ic_video_slowplay = 0x7f0702da;

  public static final int ic_voice = 0x7f0702db;

  public static final int ic_voice_audition = 0x7f0702dc;

  public static final int ic_voice_cancel = 0x7f0702dd;

  public static final int ic_voice_confirm = 0x7f0702de;

  public static final int ic_voice_logo = 0x7f0702df;

  public static final int ic_voice_stop = 0x7f0702e0;

  public static final int ic_white_close = 0x7f0702e1;

  public static final int ic_wifi = 0x7f0702e2;

  public static final int ico_circle_bg = 0x7f0702e3;

  public static final int ico_loading = 0x7f0702e4;

  public static final int ico_panoramic_func = 0x7f0702e5;

  public static final int ico_un_wake_up = 0x7f0702e6;

  /**
   * Entry 0x2e7 = 743, decimal 2131165927. A short field name carries no more weight than a long
   * one; what this field refers to is fixed only by the value 0x7f0702e7. Looking up an ID at run
   * time by building a name string skips these constants. It also loses the compile-time check
   * that the name exists, so a typo surfaces only as a failed lookup.
   */
  public static final int icon = 0x7f0702e7;

  public static final int icon_add = 0x7f0702e8;

  public static final int icon_back_left = 0x7f0702e9;

  public static final int icon_color_line = 0x7f0702ea;

  public static final int icon_edit = 0x7f0702eb;

  public static final int icon_edit_nor = 0x7f0702ec;

  public static final int icon_edit_sel = 0x7f0702ed;

  public static final int icon_exit_yuan = 0x7f0702ee;

  public static final int icon_family_nor = 0x7f0702ef;

  public static final int icon_family_sel = 0x7f0702f0;

  public static final int icon_full_screen_sel = 0x7f0702f1;

  public static final int icon_hide = 0x7f0702f2;

  public static final int icon_home_nor = 0x7f0702f3;

  public static final int icon_home_sel = 0x7f0702f4;

  public static final int icon_info_clicked = 0x7f0702f5;

  public static final int icon_info_unclick = 0x7f0702f6;

  public static final int icon_lock = 0x7f0702f7;

  public static final int icon_lock_black = 0x7f0702f8;

  public static final int icon_lock_red = 0x7f0702f9;

  public static final int icon_news_nor = 0x7f0702fa;

  public static final int icon_news_sel = 0x7f0702fb;

  public static final int icon_next = 0x7f0702fc;

  public static final int icon_off = 0x7f0702fd;

  public static final int icon_offline = 0x7f0702fe;

  public static final int icon_online = 0x7f0702ff;

  /**
   * Entry 0x300 = 768, decimal 2131165952, one past 0x2ff = 767 above. Adding 0x10000 to any field
   * here changes the type byte rather than the entry: 0x7f070300 + 0x10000 = 0x7f080300, a value
   * outside this class's range. Adding or subtracting a small amount stays inside the 0x7f07
   * block, but lands on whatever neighbour the literals happen to put there.
   */
  public static final int icon_open = 0x7f070300;

  public static final int icon_play = 0x7f070301;

  public static final int icon_pre = 0x7f070302;

  public static final int icon_pwd_hide_nor = 0x7f070303;

  public static final int icon_pwd_hide_sel = 0x7f070304;

  public static final int icon_rotate = 0x7f070305;

  public static final int icon_sd = 0x7f070306;

  public static final int icon_set_nor = 0x7f070307;

  public static final int icon_set_sel = 0x7f070308;

  public static final int icon_show = 0x7f070309;

  public static final int icon_wifi = 0x7f07030a;

  public static final int idr_awaken_anim_bg = 0x7f07030b;

  public static final int idr_awaken_anim_doorbell = 0x7f07030c;

  public static final int idr_awaken_anim_zzzz = 0x7f07030d;

  public static final int idr_call_default = 0x7f07030e;

  public static final int idr_call_default_normal = 0x7f07030f;

  public static final int idr_ic_answer = 0x7f070310;

  public static final int idr_ic_answer_sel = 0x7f070311;

  public static final int idr_ic_ignore = 0x7f070312;

  public static final int idr_ic_ignore_sel = 0x7f070313;

  public static final int idr_ic_news = 0x7f070314;

  public static final int idr_ic_voice_reply = 0x7f070315;

  public static final int idr_ic_voice_reply_sel = 0x7f070316;

  public static final int idr_icon_clock = 0x7f070317;

  public static final int idr_icon_ripple_b = 0x7f070318;

  public static final int idr_icon_ripple_l_b = 0x7f070319;

  public static final int idr_icon_ripple_l_s = 0x7f07031a;

  public static final int idr_icon_ripple_s = 0x7f07031b;

  public static final int idr_icon_z_b = 0x7f07031c;

  public static final int idr_icon_z_m = 0x7f07031d;

  public static final int idr_icon_z_s = 0x7f07031e;

  public static final int idr_shape_wait_weak_bg = 0x7f07031f;

  public static final int idr_shape_wait_weak_round_bg = 0x7f070320;

  public static final int idr_sleep_anim_b_z = 0x7f070321;

  public static final int idr_sleep_anim_bg = 0x7f070322;

  public static final int idr_sleep_anim_doorbell = 0x7f070323;

  public static final int idr_sleep_anim_m_z = 0x7f070324;

  public static final int idr_sleep_anim_s_z = 0x7f070325;

  public static final int idr_state_offline_bg = 0x7f070326;

  public static final int idr_state_un_wake_up_bg = 0x7f070327;

  public static final int idr_voice = 0x7f070328;

  public static final int idr_voice_reply_fragment_bg = 0x7f070329;

  public static final int idr_voice_reply_send_button_bg = 0x7f07032a;

  public static final int ignore_selector = 0x7f07032b;

  public static final int image_no_news = 0x7f07032c;

  public static final int image_prompt = 0x7f07032d;

  public static final int img_delete_selector = 0x7f07032e;

  public static final int img_share_selector = 0x7f07032f;

  /**
   * The identifier in is legal Java, since in is not a reserved word, so the field is read as
   * R$drawable.in. Its value 0x7f070330 is entry 816, decimal 2131166000.
   * Integer.toHexString(2131166000) returns "7f070330", which is how a logged number is traced
   * back to this field.
   */
  public static final int in = 0x7f070330;

  public static final int input_cursor = 0x7f070331;

  public static final int input_sn_core = 0x7f070332;

  public static final int intercal_ico = 0x7f070333;

  public static final int interstitial_close = 0x7f070334;

  public static final int ip_connect = 0x7f070335;

  public static final int item_point_bg = 0x7f070336;

  public static final int item_selector = 0x7f070337;

  public static final int jad_btn_skip_background_beizi = 0x7f070338;

  public static final int ks_logo_background_beizi = 0x7f070339;

  public static final int ksad_ad_dislike_bottom = 0x7f07033a;

  public static final int ksad_ad_dislike_gray = 0x7f07033b;

  public static final int ksad_ad_hand = 0x7f07033c;

  public static final int ksad_ad_icon = 0x7f07033d;

  public static final int ksad_ad_live_end = 0x7f07033e;

  public static final int ksad_api_default_app_icon = 0x7f07033f;

  public static final int ksad_arrow_left = 0x7f070340;

  public static final int ksad_author_circle = 0x7f070341;

  public static final int ksad_author_icon_bg = 0x7f070342;

  public static final int ksad_button_bg = 0x7f070343;

  public static final int ksad_click_wave_bg = 0x7f070344;

  public static final int ksad_close_bg = 0x7f070345;

  public static final int ksad_compliance_view_bg = 0x7f070346;

  public static final int ksad_compliance_white_bg = 0x7f070347;

  public static final int ksad_coupon_dialog_action_btn_bg = 0x7f070348;

  public static final int ksad_coupon_dialog_bg = 0x7f070349;

  public static final int ksad_default_app_icon = 0x7f07034a;

  public static final int ksad_download_progress_mask_bg = 0x7f07034b;

  public static final int ksad_draw_bottom_bg = 0x7f07034c;

  public static final int ksad_draw_card_close = 0x7f07034d;

  public static final int ksad_draw_card_white_bg = 0x7f07034e;

  public static final int ksad_draw_concert_light_bg = 0x7f07034f;

  public static final int ksad_draw_convert_light_press = 0x7f070350;

  public static final int ksad_draw_convert_light_unpress = 0x7f070351;

  public static final int ksad_draw_convert_normal_bg = 0x7f070352;

  public static final int ksad_draw_download_progress = 0x7f070353;

  public static final int ksad_draw_follow_arrow_down = 0x7f070354;

  public static final int ksad_draw_follow_btn_bg = 0x7f070355;

  public static final int ksad_draw_live_actionbar_shop_bg = 0x7f070356;

  public static final int ksad_draw_live_bottom_base_bg = 0x7f070357;

  public static final int ksad_draw_live_button_bg = 0x7f070358;

  public static final int ksad_feed_actionbar_before_bg = 0x7f070359;

  public static final int ksad_feed_actionbar_cover_bg = 0x7f07035a;

  public static final int ksad_feed_actionbar_cover_normal = 0x7f07035b;

  public static final int ksad_feed_actionbar_cover_pressed = 0x7f07035c;

  public static final int ksad_feed_actionbar_h5_cover = 0x7f07035d;

  public static final int ksad_feed_app_download_before_bg = 0x7f07035e;

  public static final int ksad_feed_app_h5_before_bg = 0x7f07035f;

  public static final int ksad_feed_biserial_bg = 0x7f070360;

  public static final int ksad_feed_download_progress = 0x7f070361;

  public static final int ksad_feed_download_progress_novel = 0x7f070362;

  public static final int ksad_feed_immerse_image_bg = 0x7f070363;

  public static final int ksad_feed_immerse_video_bg = 0x7f070364;

  public static final int ksad_feed_novel_bg = 0x7f070365;

  public static final int ksad_feed_novel_bottom_bg = 0x7f070366;

  public static final int ksad_feed_shake_bg = 0x7f070367;

  public static final int ksad_feed_webview_bg = 0x7f070368;

  public static final int ksad_ic_arrow_right = 0x7f070369;

  public static final int ksad_ic_arrow_right_main_color = 0x7f07036a;

  public static final int ksad_ic_clock = 0x7f07036b;

  public static final int ksad_ic_clock_grey = 0x7f07036c;

  public static final int ksad_ic_default_user_avatar = 0x7f07036d;

  public static final int ksad_ic_fire = 0x7f07036e;

  public static final int ksad_ic_reflux_recommend = 0x7f07036f;

  public static final int ksad_ic_rotate_line = 0x7f070370;

  public static final int ksad_ic_rotate_phone = 0x7f070371;

  public static final int ksad_ic_shake_combo_hand = 0x7f070372;

  public static final int ksad_ic_shake_hand = 0x7f070373;

  public static final int ksad_ic_shake_phone = 0x7f070374;

  public static final int ksad_icon_auto_close = 0x7f070375;

  public static final int ksad_image_player_sweep1 = 0x7f070376;

  public static final int ksad_image_player_sweep2 = 0x7f070377;

  public static final int ksad_install_dialog_bg = 0x7f070378;

  public static final int ksad_install_tips_bg = 0x7f070379;

  public static final int ksad_install_tips_bottom_bg = 0x7f07037a;

  public static final int ksad_install_tips_btn_install_bg = 0x7f07037b;

  public static final int ksad_install_tips_btn_install_bottom_bg = 0x7f07037c;

  public static final int ksad_install_tips_ic_close = 0x7f07037d;

  public static final int ksad_interstitial_actionbar_app_progress = 0x7f07037e;

  public static final int ksad_interstitial_btn_bg = 0x7f07037f;

  public static final int ksad_interstitial_btn_voice = 0x7f070380;

  public static final int ksad_interstitial_btn_watch_continue_bg = 0x7f070381;

  public static final int ksad_interstitial_close = 0x7f070382;

  public static final int ksad_interstitial_intercept_dialog_bg = 0x7f070383;

  public static final int ksad_interstitial_left_arrow = 0x7f070384;

  public static final int ksad_interstitial_left_slide_bg = 0x7f070385;

  public static final int ksad_interstitial_mute = 0x7f070386;

  public static final int ksad_interstitial_playable_timer_bg = 0x7f070387;

  public static final int ksad_interstitial_right_arrow = 0x7f070388;

  public static final int ksad_interstitial_right_slide_bg = 0x7f070389;

  public static final int ksad_interstitial_toast_bg = 0x7f07038a;

  public static final int ksad_interstitial_toast_logo = 0x7f07038b;

  public static final int ksad_interstitial_unmute = 0x7f07038c;

  public static final int ksad_interstitial_video_play = 0x7f07038d;

  public static final int ksad_jinniu_light_sweep = 0x7f07038e;

  public static final int ksad_ksad_reward_btn_blue_bg = 0x7f07038f;

  public static final int ksad_ksad_reward_follow_btn_follow_bg = 0x7f070390;

  public static final int ksad_ksad_reward_follow_btn_follow_unchecked_bg = 0x7f070391;

  public static final int ksad_live_icon_corner_badge_bg = 0x7f070392;

  public static final int ksad_live_top_back = 0x7f070393;

  public static final int ksad_logo_bg_big_radius = 0x7f070394;

  public static final int ksad_logo_gray = 0x7f070395;

  public static final int ksad_logo_white = 0x7f070396;

  public static final int ksad_main_color_card_bg = 0x7f070397;

  public static final int ksad_message_toast_2_bg = 0x7f070398;

  public static final int ksad_message_toast_bg = 0x7f070399;

  public static final int ksad_native_rotate_alpha_phone = 0x7f07039a;

  public static final int ksad_native_rotate_circle = 0x7f07039b;

  public static final int ksad_native_rotate_line = 0x7f07039c;

  public static final int ksad_native_rotate_phone = 0x7f07039d;

  public static final int ksad_native_video_duration_bg = 0x7f07039e;

  public static final int ksad_navi_back_selector = 0x7f07039f;

  public static final int ksad_navi_close_selector = 0x7f0703a0;

  public static final int ksad_navigation_back = 0x7f0703a1;

  public static final int ksad_navigation_back_pressed = 0x7f0703a2;

  public static final int ksad_navigation_close = 0x7f0703a3;

  public static final int ksad_navigation_close_pressed = 0x7f0703a4;

  public static final int ksad_notification_control_btn_bg_checked = 0x7f0703a5;

  public static final int ksad_notification_control_btn_bg_unchecked = 0x7f0703a6;

  public static final int ksad_notification_default_icon = 0x7f0703a7;

  public static final int ksad_notification_install_bg = 0x7f0703a8;

  public static final int ksad_notification_progress = 0x7f0703a9;

  public static final int ksad_notification_small_icon = 0x7f0703aa;

  public static final int ksad_page_close = 0x7f0703ab;

  public static final int ksad_photo_video_play_icon_2 = 0x7f0703ac;

  public static final int ksad_play_again_dialog_img = 0x7f0703ad;

  public static final int ksad_play_again_dialog_img_bg = 0x7f0703ae;

  public static final int ksad_playable_pre_tips_bg = 0x7f0703af;

  public static final int ksad_reward_apk_stars_divider = 0x7f0703b0;

  public static final int ksad_reward_apk_tags_divider = 0x7f0703b1;

  public static final int ksad_reward_call_bg = 0x7f0703b2;

  public static final int ksad_reward_card_bg = 0x7f0703b3;

  public static final int ksad_reward_card_close = 0x7f0703b4;

  public static final int ksad_reward_card_tag_bg = 0x7f0703b5;

  public static final int ksad_reward_card_tag_white_bg = 0x7f0703b6;

  public static final int ksad_reward_deep_task_icon_bg = 0x7f0703b7;

  public static final int ksad_reward_deep_task_view_bg = 0x7f0703b8;

  public static final int ksad_reward_follow_add = 0x7f0703b9;

  public static final int ksad_reward_follow_arrow_down = 0x7f0703ba;

  public static final int ksad_reward_gift = 0x7f0703bb;

  public static final int ksad_reward_install_btn_bg = 0x7f0703bc;

  public static final int ksad_reward_jinniu_close = 0x7f0703bd;

  public static final int ksad_reward_live_action_bottom_bg = 0x7f0703be;

  public static final int ksad_reward_live_app_download_bg = 0x7f0703bf;

  public static final int ksad_reward_live_download_progress = 0x7f0703c0;

  public static final int ksad_reward_live_end_bottom_action_btn_bg = 0x7f0703c1;

  public static final int ksad_reward_live_end_bottom_bg = 0x7f0703c2;

  public static final int ksad_reward_live_end_bottom_des_btn_bg = 0x7f0703c3;

  public static final int ksad_reward_open_land_page_time_bg = 0x7f0703c4;

  public static final int ksad_reward_order_card_coupon_divider = 0x7f0703c5;

  public static final int ksad_reward_origrin_live_actionbar_bg = 0x7f0703c6;

  public static final int ksad_reward_origrin_live_button_bg = 0x7f0703c7;

  public static final int ksad_reward_preview_bottom_bg = 0x7f0703c8;

  public static final int ksad_reward_preview_close = 0x7f0703c9;

  public static final int ksad_reward_preview_top_gift = 0x7f0703ca;

  public static final int ksad_reward_preview_topbar_progress = 0x7f0703cb;

  public static final int ksad_reward_red_right_arrow = 0x7f0703cc;

  public static final int ksad_reward_reflux_recommand = 0x7f0703cd;

  public static final int ksad_reward_reflux_title_close = 0x7f0703ce;

  public static final int ksad_reward_step_big_icon_forground = 0x7f0703cf;

  public static final int ksad_reward_step_icon_bg_unchecked = 0x7f0703d0;

  public static final int ksad_reward_step_icon_checked = 0x7f0703d1;

  public static final int ksad_reward_task_dialog_bg = 0x7f0703d2;

  public static final int ksad_sdk_logo = 0x7f0703d3;

  public static final int ksad_seconed_confirm_bg = 0x7f0703d4;

  public static final int ksad_seekbar_btn_slider = 0x7f0703d5;

  public static final int ksad_seekbar_btn_slider_gray = 0x7f0703d6;

  public static final int ksad_shake_center_bg = 0x7f0703d7;

  public static final int ksad_shake_layout_bg = 0x7f0703d8;

  public static final int ksad_shake_tips_bg = 0x7f0703d9;

  public static final int ksad_shake_tips_icon_bg = 0x7f0703da;

  public static final int ksad_skip_view_bg = 0x7f0703db;

  public static final int ksad_slide_hand = 0x7f0703dc;

  public static final int ksad_slide_hand_bg = 0x7f0703dd;

  public static final int ksad_slide_square_bg_shape = 0x7f0703de;

  public static final int ksad_splash_actionbar_bg = 0x7f0703df;

  public static final int ksad_splash_base_arrows = 0x7f0703e0;

  public static final int ksad_splash_bg_slide = 0x7f0703e1;

  public static final int ksad_splash_default_bgimg = 0x7f0703e2;

  public static final int ksad_splash_default_icon = 0x7f0703e3;

  public static final int ksad_splash_down_highlight_arrow = 0x7f0703e4;

  public static final int ksad_splash_endcard_btn_bg = 0x7f0703e5;

  public static final int ksad_splash_endcard_close = 0x7f0703e6;

  public static final int ksad_splash_endcard_close_bg = 0x7f0703e7;

  public static final int ksad_splash_endcard_giftbox = 0x7f0703e8;

  public static final int ksad_splash_endcard_title = 0x7f0703e9;

  public static final int ksad_splash_float_white_bg = 0x7f0703ea;

  public static final int ksad_splash_hand = 0x7f0703eb;

  public static final int ksad_splash_hand_lb = 0x7f0703ec;

  public static final int ksad_splash_hand_lt = 0x7f0703ed;

  public static final int ksad_splash_hand_rb = 0x7f0703ee;

  public static final int ksad_splash_hand_rt = 0x7f0703ef;

  public static final int ksad_splash_left_highlight_arrow = 0x7f0703f0;

  public static final int ksad_splash_logo = 0x7f0703f1;

  public static final int ksad_splash_logo_bg = 0x7f0703f2;

  public static final int ksad_splash_mute = 0x7f0703f3;

  public static final int ksad_splash_mute_pressed = 0x7f0703f4;

  public static final int ksad_splash_right_highlight_arrow = 0x7f0703f5;

  public static final int ksad_splash_rotate_combo_left_arrow = 0x7f0703f6;

  public static final int ksad_splash_rotate_combo_phone = 0x7f0703f7;

  public static final int ksad_splash_rotate_combo_right_arrow = 0x7f0703f8;

  public static final int ksad_splash_rotate_type_two = 0x7f0703f9;

  public static final int ksad_splash_shake_combo_border = 0x7f0703fa;

  public static final int ksad_splash_shake_combo_button = 0x7f0703fb;

  public static final int ksad_splash_side_bg = 0x7f0703fc;

  public static final int ksad_splash_slide_animation_hand = 0x7f0703fd;

  public static final int ksad_splash_slide_round_bg = 0x7f0703fe;

  public static final int ksad_splash_slide_round_white_bg = 0x7f0703ff;

  /**
   * Entry 0x400 = 1024, decimal 2131166208, directly after entry 0x3ff = 1023. The entry now needs
   * 11 bits, and its high byte becomes 0x04. That is why the literals from here on read 0x7f0704..
   * rather than 0x7f0703... The package byte 0x7f and type byte 0x07 do not change.
   */
  public static final int ksad_splash_slide_square_bg = 0x7f070400;

  public static final int ksad_splash_slide_tag = 0x7f070401;

  public static final int ksad_splash_sound_selector = 0x7f070402;

  public static final int ksad_splash_unmute = 0x7f070403;

  public static final int ksad_splash_unmute_pressed = 0x7f070404;

  public static final int ksad_splash_up_highlight_arrow = 0x7f070405;

  public static final int ksad_splash_vplus_close = 0x7f070406;

  public static final int ksad_split_mini_video_close_btn = 0x7f070407;

  public static final int ksad_star_checked = 0x7f070408;

  public static final int ksad_star_half = 0x7f070409;

  public static final int ksad_star_unchecked = 0x7f07040a;

  public static final int ksad_tips_card_bg = 0x7f07040b;

  public static final int ksad_toast_corner_bg = 0x7f07040c;

  public static final int ksad_toast_text = 0x7f07040d;

  public static final int ksad_video_actionbar_app_progress = 0x7f07040e;

  public static final int ksad_video_actionbar_cover_bg = 0x7f07040f;

  public static final int ksad_video_actionbar_cover_normal = 0x7f070410;

  public static final int ksad_video_actionbar_cover_pressed = 0x7f070411;

  public static final int ksad_video_actionbar_h5_bg = 0x7f070412;

  public static final int ksad_video_app_12_bg = 0x7f070413;

  public static final int ksad_video_app_16_bg = 0x7f070414;

  public static final int ksad_video_app_20_bg = 0x7f070415;

  public static final int ksad_video_btn_bg = 0x7f070416;

  public static final int ksad_video_closedialog_bg = 0x7f070417;

  public static final int ksad_video_install_bg = 0x7f070418;

  public static final int ksad_video_play_165 = 0x7f070419;

  public static final int ksad_video_play_176 = 0x7f07041a;

  public static final int ksad_video_player_back_btn = 0x7f07041b;

  public static final int ksad_video_player_exit_fullscreen_btn = 0x7f07041c;

  public static final int ksad_video_player_fullscreen_btn = 0x7f07041d;

  public static final int ksad_video_player_pause_btn = 0x7f07041e;

  public static final int ksad_video_player_pause_center = 0x7f07041f;

  public static final int ksad_video_player_play_btn = 0x7f070420;

  public static final int ksad_video_progress = 0x7f070421;

  public static final int ksad_video_progress_normal = 0x7f070422;

  public static final int ksad_video_reward_deep_task_icon = 0x7f070423;

  public static final int ksad_video_reward_icon = 0x7f070424;

  public static final int ksad_video_skip_icon = 0x7f070425;

  public static final int ksad_video_sound_close = 0x7f070426;

  public static final int ksad_video_sound_open = 0x7f070427;

  public static final int ksad_video_sound_selector = 0x7f070428;

  public static final int ksad_web_exit_intercept_dialog_bg = 0x7f070429;

  public static final int ksad_web_exit_intercept_negative_btn_bg = 0x7f07042a;

  public static final int ksad_web_exit_intercept_positive_btn_bg = 0x7f07042b;

  public static final int ksad_web_reward_task_img = 0x7f07042c;

  public static final int ksad_web_reward_task_text_bg = 0x7f07042d;

  public static final int ksad_web_tip_bar_close_button = 0x7f07042e;

  public static final int lan_connect = 0x7f07042f;

  public static final int light_down = 0x7f070430;

  public static final int light_radiogroup_back = 0x7f070431;

  public static final int light_switch_bg = 0x7f070432;

  public static final int light_up = 0x7f070433;

  public static final int line3 = 0x7f070434;

  public static final int list_function_item_bg = 0x7f070435;

  public static final int list_item_bg = 0x7f070436;

  public static final int live_loading_anim = 0x7f070437;

  public static final int live_loading_background = 0x7f070438;

  public static final int local_bg = 0x7f070439;

  public static final int local_next = 0x7f07043a;

  public static final int local_video_pause = 0x7f07043b;

  public static final int local_video_play = 0x7f07043c;

  public static final int lock_disable = 0x7f07043d;

  public static final int lock_nor = 0x7f07043e;

  public static final int lock_sel = 0x7f07043f;

  public static final int login_facebook = 0x7f070440;

  public static final int login_local = 0x7f070441;

  public static final int login_weixin = 0x7f070442;

  /**
   * Entry 0x443 = 1091, decimal 2131166275. The value is a plain int, so it can go into a Bundle,
   * an Intent extra or a Parcelable field with no conversion. Inside one running process the
   * number is as good as the name. Once written outside the process, for example to preferences or
   * a file, it stays tied to this exact table of literals.
   */
  public static final int logo = 0x7f070443;

  public static final int logo_ad = 0x7f070444;

  public static final int logo_google_cloud = 0x7f070445;

  public static final int logo_mlkit = 0x7f070446;

  public static final int logo_text_background = 0x7f070447;

  public static final int loop_detection_ico = 0x7f070448;

  public static final int low_electricity_ico = 0x7f070449;

  public static final int m3_appbar_background = 0x7f07044a;

  public static final int m3_avd_hide_password = 0x7f07044b;

  public static final int m3_avd_show_password = 0x7f07044c;

  public static final int m3_password_eye = 0x7f07044d;

  public static final int m3_popupmenu_background_overlay = 0x7f07044e;

  public static final int m3_radiobutton_ripple = 0x7f07044f;

  public static final int m3_selection_control_ripple = 0x7f070450;

  public static final int m3_tabs_background = 0x7f070451;

  public static final int m3_tabs_line_indicator = 0x7f070452;

  public static final int m3_tabs_rounded_line_indicator = 0x7f070453;

  public static final int m3_tabs_transparent_background = 0x7f070454;

  public static final int main_dev_list_bg = 0x7f070455;

  public static final int material_cursor_drawable = 0x7f070456;

  public static final int material_ic_calendar_black_24dp = 0x7f070457;

  public static final int material_ic_clear_black_24dp = 0x7f070458;

  public static final int material_ic_edit_black_24dp = 0x7f070459;

  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f07045a;

  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f07045b;

  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f07045c;

  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f07045d;

  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f07045e;

  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f07045f;

  public static final int media_control_play_btn_nor = 0x7f070460;

  public static final int menu_cancle = 0x7f070461;

  public static final int menu_cloud = 0x7f070462;

  public static final int menu_delete = 0x7f070463;

  public static final int menu_download = 0x7f070464;

  public static final int menu_save = 0x7f070465;

  public static final int menu_select = 0x7f070466;

  public static final int menu_share = 0x7f070467;

  public static final int menu_video = 0x7f070468;

  public static final int missed_call_ico = 0x7f070469;

  public static final int modify_psd = 0x7f07046a;

  /**
   * Entry 0x46b = 1131, decimal 2131166315. String.format("0x%08X", id) gives "0x7F07046B", the
   * same digits as the literal in upper case. The width 8 pads nothing here, because every value
   * in the class already needs all eight hex digits.
   */
  public static final int monitor_bg = 0x7f07046b;

  public static final int monitor_look_selector = 0x7f07046c;

  public static final int monitor_set = 0x7f07046d;

  public static final int monitor_set_gray_nor = 0x7f07046e;

  public static final int monitor_set_gray_sel = 0x7f07046f;

  public static final int monitor_set_selector = 0x7f070470;

  public static final int montage_nor = 0x7f070471;

  public static final int montage_nor_word = 0x7f070472;

  public static final int montage_sel = 0x7f070473;

  public static final int mtrl_bottomsheet_drag_handle = 0x7f070474;

  public static final int mtrl_checkbox_button = 0x7f070475;

  public static final int mtrl_checkbox_button_checked_unchecked = 0x7f070476;

  public static final int mtrl_checkbox_button_icon = 0x7f070477;

  public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f070478;

  public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f070479;

  public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f07047a;

  public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f07047b;

  public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f07047c;

  public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f07047d;

  public static final int mtrl_checkbox_button_unchecked_checked = 0x7f07047e;

  public static final int mtrl_dialog_background = 0x7f07047f;

  public static final int mtrl_dropdown_arrow = 0x7f070480;

  public static final int mtrl_ic_arrow_drop_down = 0x7f070481;

  public static final int mtrl_ic_arrow_drop_up = 0x7f070482;

  public static final int mtrl_ic_cancel = 0x7f070483;

  public static final int mtrl_ic_check_mark = 0x7f070484;

  public static final int mtrl_ic_checkbox_checked = 0x7f070485;

  public static final int mtrl_ic_checkbox_unchecked = 0x7f070486;

  public static final int mtrl_ic_error = 0x7f070487;

  public static final int mtrl_ic_indeterminate = 0x7f070488;

  public static final int mtrl_navigation_bar_item_background = 0x7f070489;

  public static final int mtrl_popupmenu_background = 0x7f07048a;

  public static final int mtrl_popupmenu_background_overlay = 0x7f07048b;

  public static final int mtrl_switch_thumb = 0x7f07048c;

  public static final int mtrl_switch_thumb_checked = 0x7f07048d;

  public static final int mtrl_switch_thumb_checked_pressed = 0x7f07048e;

  public static final int mtrl_switch_thumb_checked_unchecked = 0x7f07048f;

  public static final int mtrl_switch_thumb_pressed = 0x7f070490;

  public static final int mtrl_switch_thumb_pressed_checked = 0x7f070491;

  public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f070492;

  public static final int mtrl_switch_thumb_unchecked = 0x7f070493;

  public static final int mtrl_switch_thumb_unchecked_checked = 0x7f070494;

  public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f070495;

  public static final int mtrl_switch_track = 0x7f070496;

  public static final int mtrl_switch_track_decoration = 0x7f070497;

  public static final int mtrl_tabs_default_indicator = 0x7f070498;

  public static final int nav_add_nor = 0x7f070499;

  public static final int nav_add_sel = 0x7f07049a;

  public static final int nav_add_selector = 0x7f07049b;

  public static final int nav_user_nor = 0x7f07049c;

  public static final int nav_user_sel = 0x7f07049d;

  public static final int navigation_empty_icon = 0x7f07049e;

  public static final int network_setting_selected = 0x7f07049f;

  public static final int no_dev_arrow = 0x7f0704a0;

  public static final int no_dev_content = 0x7f0704a1;

  /**
   * Java forbids two fields with the same name in one class, so each name maps to exactly one
   * value. No two literals here repeat, so each value also maps back to exactly one name, and the
   * mapping is one-to-one across all 1637 fields. This field is 0x7f0704a2, entry 1186, decimal
   * 2131166370.
   */
  public static final int nor = 0x7f0704a2;

  public static final int not_longer_reminded = 0x7f0704a3;

  public static final int not_preview_invisible = 0x7f0704a4;

  public static final int not_preview_pic = 0x7f0704a5;

  public static final int not_preview_playback = 0x7f0704a6;

  public static final int not_preview_set = 0x7f0704a7;

  public static final int not_preview_sleep = 0x7f0704a8;

  public static final int not_preview_unsleep = 0x7f0704a9;

  public static final int not_preview_video = 0x7f0704aa;

  public static final int not_preview_videounavailable = 0x7f0704ab;

  public static final int not_preview_visible = 0x7f0704ac;

  public static final int notification_action_background = 0x7f0704ad;

  public static final int notification_bg = 0x7f0704ae;

  public static final int notification_bg_low = 0x7f0704af;

  public static final int notification_bg_low_normal = 0x7f0704b0;

  public static final int notification_bg_low_pressed = 0x7f0704b1;

  public static final int notification_bg_normal = 0x7f0704b2;

  public static final int notification_bg_normal_pressed = 0x7f0704b3;

  public static final int notification_icon_background = 0x7f0704b4;

  public static final int notification_template_icon_bg = 0x7f0704b5;

  public static final int notification_template_icon_low_bg = 0x7f0704b6;

  public static final int notification_tile_bg = 0x7f0704b7;

  public static final int notify_panel_notification_icon_bg = 0x7f0704b8;

  public static final int on_off_sel = 0x7f0704b9;

  public static final int panorama = 0x7f0704ba;

  public static final int password_nor = 0x7f0704bb;

  public static final int person_sel = 0x7f0704bc;

  public static final int personal_bg = 0x7f0704bd;

  public static final int personal_set = 0x7f0704be;

  public static final int personcenter_feedback = 0x7f0704bf;

  public static final int personcenter_share_mananger = 0x7f0704c0;

  public static final int phone_nor = 0x7f0704c1;

  public static final int pic_bg = 0x7f0704c2;

  public static final int play_back_guide1 = 0x7f0704c3;

  public static final int play_back_guide2 = 0x7f0704c4;

  public static final int play_back_guide3 = 0x7f0704c5;

  public static final int playback_pause = 0x7f0704c6;

  public static final int playback_play = 0x7f0704c7;

  public static final int playback_play_normal = 0x7f0704c8;

  public static final int playback_play_sel = 0x7f0704c9;

  public static final int playback_play_selected = 0x7f0704ca;

  public static final int playback_takephoto = 0x7f0704cb;

  /**
   * Entry 0x4cc = 1228, decimal 2131166412. A float cannot hold this exactly: between 2^30 and
   * 2^31 floats are spaced 128 apart, so the value rounds to the nearest multiple, 2131166464.
   * Casting back gives 0x7f070500, the value of a different field further down. An ID must never
   * pass through a float; a double keeps it exact.
   */
  public static final int point = 0x7f0704cc;

  public static final int point_gray = 0x7f0704cd;

  public static final int point_mid_gray = 0x7f0704ce;

  public static final int point_theme_red = 0x7f0704cf;

  public static final int pop_nor = 0x7f0704d0;

  public static final int pop_sel = 0x7f0704d1;

  public static final int prepare_sleep = 0x7f0704d2;

  /**
   * Entry 0x4d3 = 1235, decimal 2131166419. A comparator written as a − b can overflow on
   * arbitrary ints. For any two fields here, though, the difference lies within ±1636, so it
   * cannot overflow and its sign matches Integer.compare(a, b).
   */
  public static final int progress = 0x7f0704d3;

  public static final int progress_horizontal = 0x7f0704d4;

  public static final int progressbar_bg = 0x7f0704d5;

  public static final int psd_disable = 0x7f0704d6;

  public static final int psd_nor = 0x7f0704d7;

  public static final int psd_sel = 0x7f0704d8;

  public static final int ptz_up_arrow = 0x7f0704d9;

  public static final int ptz_zoom = 0x7f0704da;

  public static final int ptz_zoom_full = 0x7f0704db;

  public static final int ptz_zoom_in = 0x7f0704dc;

  public static final int ptz_zoom_in_full = 0x7f0704dd;

  public static final int ptz_zoom_out = 0x7f0704de;

  public static final int ptz_zoom_out_full = 0x7f0704df;

  public static final int qr_capture = 0x7f0704e0;

  public static final int qr_scan_line = 0x7f0704e1;

  public static final int qr_scan_mask = 0x7f0704e2;

  public static final int qrcode_default_grid_scan_line = 0x7f0704e3;

  public static final int qrcode_default_scan_line = 0x7f0704e4;

  public static final int quick_config_animation_01 = 0x7f0704e5;

  public static final int quick_config_animation_02 = 0x7f0704e6;

  public static final int quick_config_animation_03 = 0x7f0704e7;

  public static final int quick_config_animation_04 = 0x7f0704e8;

  public static final int quick_config_animation_05 = 0x7f0704e9;

  public static final int quick_config_animation_06 = 0x7f0704ea;

  public static final int quick_config_bg = 0x7f0704eb;

  public static final int quick_config_scan = 0x7f0704ec;

  public static final int quick_config_wifi_tip = 0x7f0704ed;

  /**
   * Entry 0x4ee = 1262, decimal 2131166446. The headroom to Integer.MAX_VALUE is 2147483647 −
   * 2131166446 = 16317201. Adding up to that much cannot overflow, but any sum beyond 0x7f07ffff
   * leaves the 0x7f07 block and matches no field in this class.
   */
  public static final int radio_btn = 0x7f0704ee;

  public static final int radio_btn_point = 0x7f0704ef;

  public static final int receive_file_manager = 0x7f0704f0;

  public static final int received_call_ico = 0x7f0704f1;

  public static final int record_selector = 0x7f0704f2;

  public static final int record_selector_word = 0x7f0704f3;

  public static final int rectangle_left_bg = 0x7f0704f4;

  public static final int rectangle_left_empty_bg = 0x7f0704f5;

  public static final int rectangle_r4_black_shape = 0x7f0704f6;

  public static final int rectangle_right_bg = 0x7f0704f7;

  public static final int rectangle_right_empty_bg = 0x7f0704f8;

  public static final int rectangle_white_bottom_ash_shape = 0x7f0704f9;

  public static final int rectangle_white_bottom_gray_shape = 0x7f0704fa;

  public static final int red_onfocus_selector = 0x7f0704fb;

  public static final int reload_webview = 0x7f0704fc;

  public static final int remoteplay_hrs = 0x7f0704fd;

  public static final int remoteplay_min = 0x7f0704fe;

  public static final int remoteplay_minute = 0x7f0704ff;

  /**
   * Entry 0x500 = 1280, decimal 2131166464, after 0x4ff = 1279 above. Nothing in the class gives
   * meaning to a numeric range, so a test such as "every value from 0x7f070500 upward" picks
   * fields only by their position in this list. Those fields share nothing else the code shows.
   */
  public static final int reserve_wake_ico = 0x7f070500;

  public static final int retry_btn_default = 0x7f070501;

  public static final int retry_btn_press = 0x7f070502;

  public static final int retry_btn_selector = 0x7f070503;

  public static final int right_top_red = 0x7f070504;

  public static final int ripple_btn_selector = 0x7f070505;

  public static final int ripple_corner_button_gray_bg = 0x7f070506;

  public static final int ripple_round_btn_selector = 0x7f070507;

  public static final int round_gray_progressbg_shape = 0x7f070508;

  public static final int round_nor = 0x7f070509;

  public static final int round_sel = 0x7f07050a;

  public static final int rounded_corner_button_red = 0x7f07050b;

  public static final int rounded_corner_button_white = 0x7f07050c;

  public static final int rounded_corner_dialog = 0x7f07050d;

  public static final int router_model_ico = 0x7f07050e;

  public static final int save_nor = 0x7f07050f;

  public static final int save_sel = 0x7f070510;

  public static final int scene = 0x7f070511;

  public static final int scr_actual = 0x7f070512;

  public static final int scr_full = 0x7f070513;

  public static final int scrollbar = 0x7f070514;

  /**
   * Entry 0x515 = 1301, decimal 2131166485. Case labels in one switch must be distinct constants,
   * so listing two fields with the same value would not compile. No literals repeat here, so any
   * selection of these fields can serve as labels in a single switch.
   */
  public static final int sd = 0x7f070515;

  public static final int sd_card = 0x7f070516;

  public static final int seek_thumb = 0x7f070517;

  public static final int seek_thumb1 = 0x7f070518;

  public static final int seekbar_horizontal = 0x7f070519;

  public static final int seekbar_video = 0x7f07051a;

  public static final int seg = 0x7f07051b;

  /**
   * The trailing underscore makes seg_ a separate identifier from seg just above, and Java treats
   * them as unrelated names. Their values are 0x7f07051b (1307, decimal 2131166491) and 0x7f07051c
   * (1308, decimal 2131166492). Typing one for the other compiles cleanly yet yields the
   * neighbouring ID, a slip no compiler check catches.
   */
  public static final int seg_ = 0x7f07051c;

  /**
   * Entry 0x51d = 1309, decimal 2131166493. The field is static final with a literal initializer
   * and is never written, so any thread reads the same number with no locking or volatile. The
   * same holds for every other field in the class.
   */
  public static final int sel = 0x7f07051d;

  public static final int sel_blue = 0x7f07051e;

  public static final int sel_red = 0x7f07051f;

  public static final int select_all_nor = 0x7f070520;

  public static final int select_all_sel = 0x7f070521;

  public static final int select_radiobutton_left = 0x7f070522;

  public static final int select_radiobutton_mid = 0x7f070523;

  public static final int select_radiobutton_right = 0x7f070524;

  public static final int selector_cloud_server_close = 0x7f070525;

  public static final int selector_cloud_server_close_1 = 0x7f070526;

  public static final int selector_rectangle_corner_btn_bg = 0x7f070527;

  public static final int selector_rectangle_left = 0x7f070528;

  public static final int selector_rectangle_right = 0x7f070529;

  public static final int set_dev_about = 0x7f07052a;

  public static final int set_dev_advanced = 0x7f07052b;

  public static final int set_dev_alarm = 0x7f07052c;

  public static final int set_dev_basic = 0x7f07052d;

  public static final int set_dev_cloud = 0x7f07052e;

  public static final int set_dev_one_key_mask_video = 0x7f07052f;

  public static final int set_dev_password = 0x7f070530;

  public static final int set_dev_sleep = 0x7f070531;

  public static final int set_dev_storage = 0x7f070532;

  public static final int shake_one = 0x7f070533;

  public static final int shake_one_download = 0x7f070534;

  public static final int shake_two = 0x7f070535;

  public static final int shake_two_download = 0x7f070536;

  public static final int shape_corner_white = 0x7f070537;

  public static final int shape_fill_white_r15 = 0x7f070538;

  public static final int shape_rectangle_left = 0x7f070539;

  public static final int shape_rectangle_left_sel = 0x7f07053a;

  public static final int shape_rectangle_right = 0x7f07053b;

  public static final int shape_rectangle_right_sel = 0x7f07053c;

  public static final int shape_tran = 0x7f07053d;

  public static final int shape_update_dlg_nagetive = 0x7f07053e;

  public static final int shape_update_dlg_positive = 0x7f07053f;

  public static final int share_nor = 0x7f070540;

  public static final int share_sel = 0x7f070541;

  public static final int shared = 0x7f070542;

  public static final int shopping_mall = 0x7f070543;

  public static final int shot = 0x7f070544;

  public static final int shot_sel3 = 0x7f070545;

  public static final int simple_btn_bg = 0x7f070546;

  public static final int simple_dlg = 0x7f070547;

  public static final int slide_down_close_ad = 0x7f070548;

  public static final int slide_down_one = 0x7f070549;

  public static final int slide_down_three = 0x7f07054a;

  public static final int slide_down_two = 0x7f07054b;

  /**
   * Java compares identifiers character by character, so the double underscore in this name must
   * be typed exactly at each call site; any other spelling is a different name. The value is
   * 0x7f07054c, entry 1356, decimal 2131166540.
   */
  public static final int smart_analyze__line_left_nor = 0x7f07054c;

  public static final int smart_analyze__line_left_sel = 0x7f07054d;

  public static final int smart_analyze__line_middle_nor = 0x7f07054e;

  public static final int smart_analyze__line_middle_sel = 0x7f07054f;

  public static final int smart_analyze__line_right_nor = 0x7f070550;

  public static final int smart_analyze__line_right_sel = 0x7f070551;

  public static final int smart_analyze_baby_room = 0x7f070552;

  public static final int smart_analyze_book_room = 0x7f070553;

  public static final int smart_analyze_canvas_bg = 0x7f070554;

  public static final int smart_analyze_corridor = 0x7f070555;

  public static final int smart_analyze_forbbiden_parking = 0x7f070556;

  public static final int smart_analyze_ico = 0x7f070557;

  public static final int smart_analyze_item_bg = 0x7f070558;

  public static final int smart_analyze_jewelry = 0x7f070559;

  public static final int smart_analyze_right_line = 0x7f07055a;

  public static final int smart_analyze_shape_concave_nor = 0x7f07055b;

  public static final int smart_analyze_shape_concave_sel = 0x7f07055c;

  public static final int smart_analyze_shape_customize_nor = 0x7f07055d;

  public static final int smart_analyze_shape_customize_sel = 0x7f07055e;

  public static final int smart_analyze_shape_l_nor = 0x7f07055f;

  public static final int smart_analyze_shape_l_sel = 0x7f070560;

  public static final int smart_analyze_shape_pentagram_nor = 0x7f070561;

  public static final int smart_analyze_shape_pentagram_sel = 0x7f070562;

  public static final int smart_analyze_shape_rectangle_nor = 0x7f070563;

  public static final int smart_analyze_shape_rectangle_sel = 0x7f070564;

  public static final int smart_analyze_shape_triangle_nor = 0x7f070565;

  public static final int smart_analyze_shape_triangle_sel = 0x7f070566;

  public static final int smart_analyze_store_car = 0x7f070567;

  public static final int smart_analyze_switch = 0x7f070568;

  public static final int smart_analyze_tip = 0x7f070569;

  public static final int smart_playback_checkbox = 0x7f07056a;

  public static final int smart_playback_nor = 0x7f07056b;

  public static final int smart_playback_sel = 0x7f07056c;

  public static final int smooth = 0x7f07056d;

  public static final int sn_connect = 0x7f07056e;

  public static final int snapshot_nor = 0x7f07056f;

  public static final int snapshot_nor_scr = 0x7f070570;

  public static final int snapshot_sel = 0x7f070571;

  public static final int snapshot_sel_scr = 0x7f070572;

  public static final int snapshot_selector = 0x7f070573;

  public static final int snapshot_selector_scr = 0x7f070574;

  public static final int spinner_bg = 0x7f070575;

  public static final int spinner_raow_selector = 0x7f070576;

  public static final int spot = 0x7f070577;

  public static final int starlight_nor = 0x7f070578;

  public static final int starlight_sel = 0x7f070579;

  public static final int super_d = 0x7f07057a;

  public static final int tab_cancel_nor = 0x7f07057b;

  public static final int tab_cancel_sel = 0x7f07057c;

  public static final int tab_cancel_selector = 0x7f07057d;

  public static final int tab_cloud_nor = 0x7f07057e;

  public static final int tab_cloud_select = 0x7f07057f;

  public static final int tab_delete_nor = 0x7f070580;

  public static final int tab_delete_sel = 0x7f070581;

  public static final int tab_email_bg = 0x7f070582;

  public static final int tab_find_nor = 0x7f070583;

  public static final int tab_find_select = 0x7f070584;

  public static final int tab_personal_nor = 0x7f070585;

  public static final int tab_personal_sel = 0x7f070586;

  public static final int tab_photo_nor = 0x7f070587;

  public static final int tab_photo_select = 0x7f070588;

  public static final int tab_tel_bg = 0x7f070589;

  public static final int tab_video_nor = 0x7f07058a;

  public static final int tab_video_select = 0x7f07058b;

  public static final int tab_videosquare_nor = 0x7f07058c;

  public static final int tab_videosquare_select = 0x7f07058d;

  public static final int tab_web_mall_nor = 0x7f07058e;

  public static final int tab_web_mall_select = 0x7f07058f;

  public static final int table_h_divider = 0x7f070590;

  public static final int table_v_divider = 0x7f070591;

  public static final int talk = 0x7f070592;

  public static final int talk_pressed = 0x7f070593;

  public static final int talk_scr = 0x7f070594;

  public static final int talk_scr_pressed = 0x7f070595;

  public static final int test_level_drawable = 0x7f070596;

  public static final int textcolor_gray_selector = 0x7f070597;

  public static final int textcolor_selector = 0x7f070598;

  public static final int textcolor_theme_gray_selector = 0x7f070599;

  public static final int textcolor_theme_selector = 0x7f07059a;

  public static final int textcolor_white_selector = 0x7f07059b;

  public static final int tip_i_know = 0x7f07059c;

  public static final int tip_view_bg = 0x7f07059d;

  public static final int tips = 0x7f07059e;

  public static final int title_btn4_nor = 0x7f07059f;

  public static final int title_btn4_nor_nor = 0x7f0705a0;

  public static final int title_btn4_nor_sel = 0x7f0705a1;

  public static final int title_btn4_sel = 0x7f0705a2;

  public static final int title_btn4_sel_nor = 0x7f0705a3;

  public static final int title_btn4_sel_sel = 0x7f0705a4;

  public static final int tooltip_frame_dark = 0x7f0705a5;

  public static final int tooltip_frame_light = 0x7f0705a6;

  public static final int top_action_bar_scrim = 0x7f0705a7;

  public static final int tour = 0x7f0705a8;

  public static final int tour_gray2red = 0x7f0705a9;

  public static final int tour_on = 0x7f0705aa;

  public static final int tour_white2red2gray = 0x7f0705ab;

  public static final int trash_close = 0x7f0705ac;

  public static final int trash_open = 0x7f0705ad;

  public static final int tt_ad_download_progress_bar_horizontal = 0x7f0705ae;

  public static final int tt_ad_logo = 0x7f0705af;

  public static final int tt_ad_logo_backup = 0x7f0705b0;

  public static final int tt_ad_logo_new = 0x7f0705b1;

  public static final int tt_ad_logo_small = 0x7f0705b2;

  public static final int tt_ad_skip_btn_bg = 0x7f0705b3;

  public static final int tt_adapter_baidu_logo = 0x7f0705b4;

  public static final int tt_adapter_gdt_logo = 0x7f0705b5;

  public static final int tt_adapter_ks_logo = 0x7f0705b6;

  public static final int tt_adl_action_bg = 0x7f0705b7;

  public static final int tt_adl_action_new_bg = 0x7f0705b8;

  public static final int tt_adl_download_progress_bar_horizontal = 0x7f0705b9;

  public static final int tt_adl_download_progress_bar_horizontal_new = 0x7f0705ba;

  public static final int tt_adl_install_action_bg = 0x7f0705bb;

  public static final int tt_app_detail_back_btn = 0x7f0705bc;

  public static final int tt_app_detail_black = 0x7f0705bd;

  public static final int tt_app_detail_info = 0x7f0705be;

  public static final int tt_appdownloader_action_bg = 0x7f0705bf;

  public static final int tt_appdownloader_action_new_bg = 0x7f0705c0;

  public static final int tt_appdownloader_ad_detail_download_progress = 0x7f0705c1;

  public static final int tt_appdownloader_detail_download_success_bg = 0x7f0705c2;

  public static final int tt_appdownloader_download_progress_bar_horizontal = 0x7f0705c3;

  public static final int tt_appdownloader_download_progress_bar_horizontal_new = 0x7f0705c4;

  public static final int tt_appdownloader_download_progress_bar_horizontal_night = 0x7f0705c5;

  public static final int tt_arrow_down = 0x7f0705c6;

  public static final int tt_arrow_left = 0x7f0705c7;

  public static final int tt_arrow_right = 0x7f0705c8;

  public static final int tt_arrow_up = 0x7f0705c9;

  public static final int tt_back_video = 0x7f0705ca;

  public static final int tt_blue_hand = 0x7f0705cb;

  public static final int tt_browser_progress_style = 0x7f0705cc;

  public static final int tt_close_btn = 0x7f0705cd;

  public static final int tt_close_move_details_normal = 0x7f0705ce;

  public static final int tt_copy_privacy_url_btn = 0x7f0705cf;

  public static final int tt_coupon_bg = 0x7f0705d0;

  public static final int tt_dislike_icon = 0x7f0705d1;

  public static final int tt_dislike_icon2 = 0x7f0705d2;

  public static final int tt_dislike_icon_inter_night = 0x7f0705d3;

  public static final int tt_dislike_icon_night = 0x7f0705d4;

  public static final int tt_download_btn_bg = 0x7f0705d5;

  public static final int tt_download_dialog_btn_bg = 0x7f0705d6;

  public static final int tt_ecomm_page_backup_img = 0x7f0705d7;

  public static final int tt_ecomm_page_btn_bg = 0x7f0705d8;

  public static final int tt_ecomm_page_line = 0x7f0705d9;

  public static final int tt_enlarge_video = 0x7f0705da;

  public static final int tt_forward_video = 0x7f0705db;

  public static final int tt_ic_back_light = 0x7f0705dc;

  public static final int tt_ic_top_again_bg = 0x7f0705dd;

  public static final int tt_ic_top_arrow_right = 0x7f0705de;

  public static final int tt_icon_live_video = 0x7f0705df;

  public static final int tt_im_fs_handle = 0x7f0705e0;

  public static final int tt_im_fs_tip = 0x7f0705e1;

  public static final int tt_live_ad_loading_btn_status = 0x7f0705e2;

  public static final int tt_live_ad_status_icon = 0x7f0705e3;

  public static final int tt_live_avatar_bg = 0x7f0705e4;

  public static final int tt_live_feed_status_icon = 0x7f0705e5;

  public static final int tt_live_icon_red = 0x7f0705e6;

  public static final int tt_live_loading = 0x7f0705e7;

  public static final int tt_live_video_loading_progress = 0x7f0705e8;

  public static final int tt_lu_backup_img = 0x7f0705e9;

  public static final int tt_mute = 0x7f0705ea;

  public static final int tt_new_pause_video = 0x7f0705eb;

  public static final int tt_new_play_video = 0x7f0705ec;

  public static final int tt_normalscreen_loading = 0x7f0705ed;

  public static final int tt_open_app_detail_download_btn_bg = 0x7f0705ee;

  public static final int tt_open_app_detail_list_item = 0x7f0705ef;

  public static final int tt_play_movebar_textpage = 0x7f0705f0;

  public static final int tt_playable_btn_bk = 0x7f0705f1;

  public static final int tt_playable_game_icon = 0x7f0705f2;

  public static final int tt_ratingbar_empty_star2 = 0x7f0705f3;

  public static final int tt_ratingbar_full_star2 = 0x7f0705f4;

  public static final int tt_refreshing_video_textpage = 0x7f0705f5;

  public static final int tt_refreshing_video_textpage_normal = 0x7f0705f6;

  public static final int tt_refreshing_video_textpage_pressed = 0x7f0705f7;

  public static final int tt_retain_gift = 0x7f0705f8;

  public static final int tt_reward_again_gift = 0x7f0705f9;

  public static final int tt_reward_auth_gold_icon = 0x7f0705fa;

  public static final int tt_reward_box_time_bg = 0x7f0705fb;

  public static final int tt_reward_browse_multi_icon = 0x7f0705fc;

  public static final int tt_reward_chest_box = 0x7f0705fd;

  public static final int tt_reward_chest_btn_bg = 0x7f0705fe;

  public static final int tt_reward_chest_gift2 = 0x7f0705ff;

  /**
   * Entry 0x600 = 1536, decimal 2131166720, after entry 0x5ff = 1535 above. This opens the last
   * 0x100-sized block in use: the class ends at entry 0x68d, so 0x68d − 0x600 + 1 = 142 fields
   * fall in this block.
   */
  public static final int tt_reward_chest_gift_open2 = 0x7f070600;

  public static final int tt_reward_chest_tip = 0x7f070601;

  public static final int tt_reward_coin = 0x7f070602;

  public static final int tt_reward_dislike_icon = 0x7f070603;

  public static final int tt_reward_full_feedback = 0x7f070604;

  public static final int tt_reward_full_mute = 0x7f070605;

  public static final int tt_reward_full_unmute = 0x7f070606;

  public static final int tt_right_arrow = 0x7f070607;

  public static final int tt_saas_close = 0x7f070608;

  public static final int tt_shadow_fullscreen_top = 0x7f070609;

  public static final int tt_shop_page_red_bag = 0x7f07060a;

  public static final int tt_shop_page_return = 0x7f07060b;

  public static final int tt_shrink_fullscreen = 0x7f07060c;

  public static final int tt_shrink_video = 0x7f07060d;

  public static final int tt_skip_btn = 0x7f07060e;

  public static final int tt_splash_ad_backup_bg = 0x7f07060f;

  public static final int tt_splash_ad_backup_btn_bg = 0x7f070610;

  public static final int tt_splash_arrow = 0x7f070611;

  public static final int tt_splash_card_btn_bg = 0x7f070612;

  public static final int tt_splash_card_close = 0x7f070613;

  public static final int tt_splash_card_feedback_bg = 0x7f070614;

  public static final int tt_splash_card_shake = 0x7f070615;

  public static final int tt_splash_click_bar_go = 0x7f070616;

  public static final int tt_splash_hand = 0x7f070617;

  public static final int tt_splash_hand2 = 0x7f070618;

  public static final int tt_splash_hand3 = 0x7f070619;

  public static final int tt_splash_mute = 0x7f07061a;

  public static final int tt_splash_rock = 0x7f07061b;

  public static final int tt_splash_shake_hand = 0x7f07061c;

  public static final int tt_splash_slide_right_bg = 0x7f07061d;

  public static final int tt_splash_slide_right_circle = 0x7f07061e;

  public static final int tt_splash_slide_up_10 = 0x7f07061f;

  public static final int tt_splash_slide_up_arrow = 0x7f070620;

  public static final int tt_splash_slide_up_bg = 0x7f070621;

  public static final int tt_splash_slide_up_circle = 0x7f070622;

  public static final int tt_splash_slide_up_finger = 0x7f070623;

  public static final int tt_splash_twist = 0x7f070624;

  public static final int tt_splash_unlock_btn_bg = 0x7f070625;

  public static final int tt_splash_unlock_icon_empty = 0x7f070626;

  public static final int tt_splash_unlock_image_arrow = 0x7f070627;

  public static final int tt_splash_unlock_image_go = 0x7f070628;

  public static final int tt_splash_unmute = 0x7f070629;

  public static final int tt_star = 0x7f07062a;

  public static final int tt_star_empty_bg = 0x7f07062b;

  public static final int tt_star_full_bg = 0x7f07062c;

  public static final int tt_star_thick = 0x7f07062d;

  public static final int tt_stop_movebar_textpage = 0x7f07062e;

  public static final int tt_suggestion_logo = 0x7f07062f;

  public static final int tt_tooltip_people = 0x7f070630;

  public static final int tt_ugen_back = 0x7f070631;

  public static final int tt_ugen_close = 0x7f070632;

  public static final int tt_ugen_logo = 0x7f070633;

  public static final int tt_ugen_muted = 0x7f070634;

  public static final int tt_ugen_rating_star = 0x7f070635;

  public static final int tt_ugen_unmuted = 0x7f070636;

  public static final int tt_unmute = 0x7f070637;

  public static final int tt_user = 0x7f070638;

  public static final int tt_video_close_drawable = 0x7f070639;

  public static final int tt_video_loading_progress_bar = 0x7f07063a;

  public static final int tt_white_hand = 0x7f07063b;

  public static final int tt_white_righterbackicon_titlebar = 0x7f07063c;

  public static final int tt_white_slide_up = 0x7f07063d;

  public static final int tt_wriggle_union = 0x7f07063e;

  public static final int tt_wriggle_union_white = 0x7f07063f;

  public static final int ttdownloader_bg_appinfo_btn = 0x7f070640;

  public static final int ttdownloader_bg_appinfo_dialog = 0x7f070641;

  public static final int ttdownloader_bg_button_blue_corner = 0x7f070642;

  public static final int ttdownloader_bg_kllk_btn1 = 0x7f070643;

  public static final int ttdownloader_bg_kllk_btn2 = 0x7f070644;

  public static final int ttdownloader_bg_transparent = 0x7f070645;

  public static final int ttdownloader_bg_white_corner = 0x7f070646;

  public static final int ttdownloader_dash_line = 0x7f070647;

  public static final int ttdownloader_icon_back_arrow = 0x7f070648;

  public static final int ttdownloader_icon_download = 0x7f070649;

  public static final int ttdownloader_icon_yes = 0x7f07064a;

  public static final int unlock_disable = 0x7f07064b;

  public static final int unlock_nor = 0x7f07064c;

  public static final int unlock_sel = 0x7f07064d;

  public static final int up_arrow = 0x7f07064e;

  public static final int upsdk_btn_emphasis_normal_layer = 0x7f07064f;

  public static final int upsdk_cancel_normal = 0x7f070650;

  public static final int upsdk_cancel_pressed = 0x7f070651;

  public static final int upsdk_third_download_bg = 0x7f070652;

  public static final int upsdk_update_all_button = 0x7f070653;

  public static final int userhead_logo_big = 0x7f070654;

  public static final int userhead_logo_facebook = 0x7f070655;

  public static final int userhead_logo_google = 0x7f070656;

  public static final int userhead_logo_wechat = 0x7f070657;

  public static final int utils_toast_bg = 0x7f070658;

  public static final int video_2k = 0x7f070659;

  public static final int video_3k = 0x7f07065a;

  public static final int video_4k = 0x7f07065b;

  public static final int video_nor = 0x7f07065c;

  public static final int video_sel = 0x7f07065d;

  public static final int video_win1_nor = 0x7f07065e;

  public static final int video_win1_sel = 0x7f07065f;

  public static final int video_win3_nor = 0x7f070660;

  public static final int video_win3_sel = 0x7f070661;

  public static final int video_win4_nor = 0x7f070662;

  public static final int video_win4_sel = 0x7f070663;

  /**
   * Entry 0x664 = 1636, decimal 2131166820. Declaration order and numeric order agree, so an int[]
   * of the fields in declaration order is already sorted and Arrays.binarySearch works on it.
   * Searching that array for 0x7f070664 returns index 1636 − 41 = 1595. Class.getDeclaredFields
   * returns fields in no guaranteed order, so such an array built by reflection must be sorted
   * first.
   */
  public static final int view_nor = 0x7f070664;

  public static final int view_oval_accent_bg = 0x7f070665;

  public static final int view_sel = 0x7f070666;

  public static final int visit_back_nor = 0x7f070667;

  public static final int visit_back_sel = 0x7f070668;

  public static final int visit_bg = 0x7f070669;

  public static final int visit_hint_shape = 0x7f07066a;

  public static final int voice_mail_talk_normal = 0x7f07066b;

  public static final int voice_mail_talk_selected = 0x7f07066c;

  public static final int voice_mail_talk_wave = 0x7f07066d;

  public static final int voice_mail_talk_wave_scr = 0x7f07066e;

  public static final int voice_off = 0x7f07066f;

  public static final int voice_on = 0x7f070670;

  public static final int voice_reply_selector = 0x7f070671;

  public static final int wait_dlg = 0x7f070672;

  public static final int wall_switch_off = 0x7f070673;

  public static final int wall_switch_on = 0x7f070674;

  public static final int weibosdk_common_shadow_top = 0x7f070675;

  public static final int weibosdk_empty_failed = 0x7f070676;

  /**
   * Entry 0x677 = 1655, decimal 2131166839. A test such as id == R$drawable.welcome compiles to a
   * comparison against the literal 2131166839, since the field is a constant. Renaming the field
   * therefore breaks callers at compile time, while changing its number silently affects only
   * callers compiled afterwards.
   */
  public static final int welcome = 0x7f070677;

  public static final int white_light_nor = 0x7f070678;

  public static final int white_light_sel = 0x7f070679;

  public static final int widget_item_calendar_cardview_selector = 0x7f07067a;

  public static final int widget_item_calendar_record_cardview_selector = 0x7f07067b;

  public static final int wifi_close = 0x7f07067c;

  public static final int wifi_drop = 0x7f07067d;

  public static final int wifi_lock = 0x7f07067e;

  public static final int wifi_refresh = 0x7f07067f;

  /**
   * wifi_ss_0 through wifi_ss_4 hold 0x7f070680 to 0x7f070684, so here the digit in each name
   * equals value & 0xf. That match comes only from where the run happens to start. The earlier
   * five-field run from 0x7f0702aa has no such match, so no code should rely on name digits lining
   * up with values.
   */
  public static final int wifi_ss_0 = 0x7f070680;

  public static final int wifi_ss_1 = 0x7f070681;

  public static final int wifi_ss_2 = 0x7f070682;

  public static final int wifi_ss_3 = 0x7f070683;

  public static final int wifi_ss_4 = 0x7f070684;

  public static final int windclose_white = 0x7f070685;

  public static final int wnd_ctrl_bg = 0x7f070686;

  public static final int wnd_margin_normal = 0x7f070687;

  public static final int wnd_margin_selected = 0x7f070688;

  public static final int wnd_title_bg = 0x7f070689;

  public static final int xlistview_arrow = 0x7f07068a;

  public static final int xm_button = 0x7f07068b;

  public static final int xm_ui_lib_file = 0x7f07068c;

  /**
   * Highest value: 0x7f07068d, entry 1677, decimal 2131166861. Every field lies in the closed
   * range 2131165225 to 2131166861, a span of 1637 consecutive ints. A range test id >= 0x7f070029
   * && id <= 0x7f07068d therefore accepts exactly the values listed in this class and nothing
   * else.
   */
  public static final int xm_ui_lib_folder = 0x7f07068d;

  /**
   * Private and empty, so no code outside the class can write new R$drawable(). An instance would
   * carry no state anyway, since every field is static. Even a call through reflection could reach
   * nothing that a static read does not.
   */
  private R$drawable() {}
}
