/*
 * Holds integer identifiers for drawable resources, one public static final int per drawable name,
 * so other code can refer to a drawable by a named constant instead of a raw number. The class
 * carries no state and no behavior: each field is a compile-time constant, and the private
 * constructor keeps anyone from creating an instance. Callers read a field such as tt_close_btn
 * and pass its value to whatever lookup they use, and nothing here checks that the identifier
 * resolves to an existing drawable. Within this class the values rise as the names run down in
 * ASCII order, from 2131165225 to 2131166794.
 */
package com.bytedance.gromore;

/**
 * The class is final and its constructor is private, so it can be neither subclassed nor
 * instantiated; its only use is static field access such as R$drawable.tt_ad_logo. Every field is
 * a constant int set from a literal, so the Java compiler copies the values into each class that
 * reads them. Editing a number here does not change callers that are already compiled until they
 * are rebuilt.
 */
public final class R$drawable {
  /**
   * The abc_ group runs from 2131165225 here to 2131165303 at abc_vector_test. The names stand as
   * they are; each value only serves as a key, and no field in this class depends on another.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131165225;

  public static final int abc_action_bar_item_background_material = 2131165226;

  public static final int abc_btn_borderless_material = 2131165227;

  public static final int abc_btn_check_material = 2131165228;

  /**
   * The sequence is not contiguous: abc_btn_check_material is 2131165228 and this entry is
   * 2131165230, so 2131165229 has no field here. Code must not derive one identifier from a
   * neighbour by adding or subtracting an offset; read the named field instead.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 2131165230;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131165231;

  public static final int abc_btn_colored_material = 2131165232;

  public static final int abc_btn_default_mtrl_shape = 2131165233;

  public static final int abc_btn_radio_material = 2131165234;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131165236;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131165237;

  /**
   * These two entries sit at consecutive values, 2131165238 and 2131165239, even though their
   * suffixes 00001 and 00012 differ by eleven. The digits inside a name have no bearing on the
   * field's value.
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
   * This is another gap: abc_spinner_textfield_background_material is 2131165287 and this entry is
   * 2131165290. A lookup of 2131165288 or 2131165289 finds no name in this class.
   */
  public static final int abc_switch_thumb_material = 2131165290;

  public static final int abc_switch_track_mtrl_alpha = 2131165291;

  public static final int abc_tab_indicator_material = 2131165292;

  public static final int abc_tab_indicator_mtrl_alpha = 2131165293;

  public static final int abc_text_cursor_material = 2131165294;

  /**
   * This is the widest gap in the abc_ group: abc_text_cursor_material is 2131165294 and this
   * entry is 2131165298, with three values in between and no fields for them. The cursor entry
   * comes first because the underscore after abc_text sorts before the letter f.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 2131165298;

  public static final int abc_textfield_default_mtrl_alpha = 2131165299;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131165300;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131165301;

  public static final int abc_textfield_search_material = 2131165302;

  public static final int abc_vector_test = 2131165303;

  /**
   * Values jump from 2131165303 at abc_vector_test to 2131165458 here, a difference of 155, so the
   * ranges of the groups are not adjacent. Range checks built on these constants should compare
   * against the named fields rather than hard-coded bounds.
   */
  public static final int bg_round_blue = 2131165458;

  public static final int bg_round_white = 2131165459;

  /**
   * The two ic_launcher_ entries are consecutive, 2131165834 and 2131165835, with background first
   * and foreground second by name order.
   */
  public static final int ic_launcher_background = 2131165834;

  public static final int ic_launcher_foreground = 2131165835;

  /**
   * The live_loading_ prefix has no field of its own. Each of its two values, 2131166263 and
   * 2131166264, stands alone as a key.
   */
  public static final int live_loading_anim = 2131166263;

  public static final int live_loading_background = 2131166264;

  /**
   * The notification_ and notify_ entries form one unbroken run from 2131166381 to 2131166392,
   * twelve fields with twelve consecutive values. Variants of notification_bg sort by their full
   * name, so notification_bg_low_normal at 2131166384 comes before notification_bg_normal at
   * 2131166386.
   */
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
   * The tooltip_frame_ pair sits at 2131166629 and 2131166630. The next field starts at
   * 2131166638, so the seven values between them have no name in this class.
   */
  public static final int tooltip_frame_dark = 2131166629;

  public static final int tooltip_frame_light = 2131166630;

  /**
   * From here through ttdownloader_icon_yes, every value from 2131166638 to 2131166794 has a
   * field, 157 fields in all. Inside this run, a field's position and its value move together one
   * step at a time.
   */
  public static final int tt_ad_download_progress_bar_horizontal = 2131166638;

  public static final int tt_ad_logo = 2131166639;

  public static final int tt_ad_logo_backup = 2131166640;

  public static final int tt_ad_logo_new = 2131166641;

  public static final int tt_ad_logo_small = 2131166642;

  public static final int tt_ad_skip_btn_bg = 2131166643;

  /**
   * The tt_adapter_ logos follow the tt_ad_ entries because an underscore sorts before the letter
   * a in ASCII. Name order and value order agree here: tt_ad_skip_btn_bg is 2131166643 and
   * tt_adapter_baidu_logo is 2131166644.
   */
  public static final int tt_adapter_baidu_logo = 2131166644;

  public static final int tt_adapter_gdt_logo = 2131166645;

  public static final int tt_adapter_ks_logo = 2131166646;

  public static final int tt_adl_action_bg = 2131166647;

  public static final int tt_adl_action_new_bg = 2131166648;

  public static final int tt_adl_download_progress_bar_horizontal = 2131166649;

  public static final int tt_adl_download_progress_bar_horizontal_new = 2131166650;

  public static final int tt_adl_install_action_bg = 2131166651;

  public static final int tt_app_detail_back_btn = 2131166652;

  public static final int tt_app_detail_black = 2131166653;

  public static final int tt_app_detail_info = 2131166654;

  public static final int tt_appdownloader_action_bg = 2131166655;

  public static final int tt_appdownloader_action_new_bg = 2131166656;

  public static final int tt_appdownloader_ad_detail_download_progress = 2131166657;

  public static final int tt_appdownloader_detail_download_success_bg = 2131166658;

  /**
   * Three progress bar variants close this block, the plain name and the _new and _night suffixes,
   * at 2131166659, 2131166660 and 2131166661. Each suffix is a separate constant, and choosing
   * among them is left to the caller.
   */
  public static final int tt_appdownloader_download_progress_bar_horizontal = 2131166659;

  public static final int tt_appdownloader_download_progress_bar_horizontal_new = 2131166660;

  public static final int tt_appdownloader_download_progress_bar_horizontal_night = 2131166661;

  public static final int tt_arrow_down = 2131166662;

  public static final int tt_arrow_left = 2131166663;

  public static final int tt_arrow_right = 2131166664;

  public static final int tt_arrow_up = 2131166665;

  public static final int tt_back_video = 2131166666;

  public static final int tt_blue_hand = 2131166667;

  public static final int tt_browser_progress_style = 2131166668;

  public static final int tt_close_btn = 2131166669;

  public static final int tt_close_move_details_normal = 2131166670;

  public static final int tt_copy_privacy_url_btn = 2131166671;

  public static final int tt_coupon_bg = 2131166672;

  public static final int tt_dislike_icon = 2131166673;

  /**
   * tt_dislike_icon2 at 2131166674 sorts before tt_dislike_icon_inter_night at 2131166675 because
   * the digit 2 comes before the underscore in ASCII. This keeps value order in step with name
   * order.
   */
  public static final int tt_dislike_icon2 = 2131166674;

  public static final int tt_dislike_icon_inter_night = 2131166675;

  public static final int tt_dislike_icon_night = 2131166676;

  public static final int tt_download_btn_bg = 2131166677;

  public static final int tt_download_dialog_btn_bg = 2131166678;

  public static final int tt_ecomm_page_backup_img = 2131166679;

  public static final int tt_ecomm_page_btn_bg = 2131166680;

  public static final int tt_ecomm_page_line = 2131166681;

  public static final int tt_enlarge_video = 2131166682;

  public static final int tt_forward_video = 2131166683;

  public static final int tt_ic_back_light = 2131166684;

  public static final int tt_ic_top_again_bg = 2131166685;

  public static final int tt_ic_top_arrow_right = 2131166686;

  public static final int tt_icon_live_video = 2131166687;

  public static final int tt_im_fs_handle = 2131166688;

  public static final int tt_im_fs_tip = 2131166689;

  public static final int tt_live_ad_loading_btn_status = 2131166690;

  public static final int tt_live_ad_status_icon = 2131166691;

  public static final int tt_live_avatar_bg = 2131166692;

  public static final int tt_live_feed_status_icon = 2131166693;

  public static final int tt_live_icon_red = 2131166694;

  public static final int tt_live_loading = 2131166695;

  public static final int tt_live_video_loading_progress = 2131166696;

  public static final int tt_lu_backup_img = 2131166697;

  public static final int tt_mute = 2131166698;

  public static final int tt_new_pause_video = 2131166699;

  public static final int tt_new_play_video = 2131166700;

  public static final int tt_normalscreen_loading = 2131166701;

  public static final int tt_open_app_detail_download_btn_bg = 2131166702;

  public static final int tt_open_app_detail_list_item = 2131166703;

  public static final int tt_play_movebar_textpage = 2131166704;

  public static final int tt_playable_btn_bk = 2131166705;

  public static final int tt_playable_game_icon = 2131166706;

  public static final int tt_ratingbar_empty_star2 = 2131166707;

  public static final int tt_ratingbar_full_star2 = 2131166708;

  public static final int tt_refreshing_video_textpage = 2131166709;

  public static final int tt_refreshing_video_textpage_normal = 2131166710;

  public static final int tt_refreshing_video_textpage_pressed = 2131166711;

  public static final int tt_retain_gift = 2131166712;

  public static final int tt_reward_again_gift = 2131166713;

  public static final int tt_reward_auth_gold_icon = 2131166714;

  public static final int tt_reward_box_time_bg = 2131166715;

  public static final int tt_reward_browse_multi_icon = 2131166716;

  public static final int tt_reward_chest_box = 2131166717;

  public static final int tt_reward_chest_btn_bg = 2131166718;

  public static final int tt_reward_chest_gift2 = 2131166719;

  public static final int tt_reward_chest_gift_open2 = 2131166720;

  public static final int tt_reward_chest_tip = 2131166721;

  public static final int tt_reward_coin = 2131166722;

  public static final int tt_reward_dislike_icon = 2131166723;

  public static final int tt_reward_full_feedback = 2131166724;

  public static final int tt_reward_full_mute = 2131166725;

  public static final int tt_reward_full_unmute = 2131166726;

  public static final int tt_right_arrow = 2131166727;

  public static final int tt_saas_close = 2131166728;

  public static final int tt_shadow_fullscreen_top = 2131166729;

  public static final int tt_shop_page_red_bag = 2131166730;

  public static final int tt_shop_page_return = 2131166731;

  public static final int tt_shrink_fullscreen = 2131166732;

  public static final int tt_shrink_video = 2131166733;

  public static final int tt_skip_btn = 2131166734;

  public static final int tt_splash_ad_backup_bg = 2131166735;

  public static final int tt_splash_ad_backup_btn_bg = 2131166736;

  public static final int tt_splash_arrow = 2131166737;

  public static final int tt_splash_card_btn_bg = 2131166738;

  public static final int tt_splash_card_close = 2131166739;

  public static final int tt_splash_card_feedback_bg = 2131166740;

  public static final int tt_splash_card_shake = 2131166741;

  public static final int tt_splash_click_bar_go = 2131166742;

  public static final int tt_splash_hand = 2131166743;

  public static final int tt_splash_hand2 = 2131166744;

  public static final int tt_splash_hand3 = 2131166745;

  public static final int tt_splash_mute = 2131166746;

  public static final int tt_splash_rock = 2131166747;

  public static final int tt_splash_shake_hand = 2131166748;

  public static final int tt_splash_slide_right_bg = 2131166749;

  public static final int tt_splash_slide_right_circle = 2131166750;

  /**
   * tt_splash_slide_up_10 sits at 2131166751, just before tt_splash_slide_up_arrow, because the
   * digit 1 sorts before the letter a. The 10 is only part of the name and has no bearing on the
   * value.
   */
  public static final int tt_splash_slide_up_10 = 2131166751;

  public static final int tt_splash_slide_up_arrow = 2131166752;

  public static final int tt_splash_slide_up_bg = 2131166753;

  public static final int tt_splash_slide_up_circle = 2131166754;

  public static final int tt_splash_slide_up_finger = 2131166755;

  public static final int tt_splash_twist = 2131166756;

  public static final int tt_splash_unlock_btn_bg = 2131166757;

  public static final int tt_splash_unlock_icon_empty = 2131166758;

  public static final int tt_splash_unlock_image_arrow = 2131166759;

  public static final int tt_splash_unlock_image_go = 2131166760;

  public static final int tt_splash_unmute = 2131166761;

  /**
   * tt_star and its three longer variants take the four consecutive values 2131166762 to
   * 2131166765. The bare name comes first because a name sorts before any longer name that starts
   * with it.
   */
  public static final int tt_star = 2131166762;

  public static final int tt_star_empty_bg = 2131166763;

  public static final int tt_star_full_bg = 2131166764;

  public static final int tt_star_thick = 2131166765;

  public static final int tt_stop_movebar_textpage = 2131166766;

  public static final int tt_suggestion_logo = 2131166767;

  public static final int tt_tooltip_people = 2131166768;

  public static final int tt_ugen_back = 2131166769;

  public static final int tt_ugen_close = 2131166770;

  public static final int tt_ugen_logo = 2131166771;

  public static final int tt_ugen_muted = 2131166772;

  public static final int tt_ugen_rating_star = 2131166773;

  public static final int tt_ugen_unmuted = 2131166774;

  public static final int tt_unmute = 2131166775;

  public static final int tt_user = 2131166776;

  public static final int tt_video_close_drawable = 2131166777;

  public static final int tt_video_loading_progress_bar = 2131166778;

  public static final int tt_white_hand = 2131166779;

  public static final int tt_white_righterbackicon_titlebar = 2131166780;

  public static final int tt_white_slide_up = 2131166781;

  public static final int tt_wriggle_union = 2131166782;

  public static final int tt_wriggle_union_white = 2131166783;

  /**
   * The ttdownloader_ entries continue the run directly, starting at 2131166784 right after
   * tt_wriggle_union_white at 2131166783. tt_ sorts before ttd because the underscore comes before
   * d, which is why this block comes last.
   */
  public static final int ttdownloader_bg_appinfo_btn = 2131166784;

  public static final int ttdownloader_bg_appinfo_dialog = 2131166785;

  public static final int ttdownloader_bg_button_blue_corner = 2131166786;

  public static final int ttdownloader_bg_kllk_btn1 = 2131166787;

  public static final int ttdownloader_bg_kllk_btn2 = 2131166788;

  public static final int ttdownloader_bg_transparent = 2131166789;

  public static final int ttdownloader_bg_white_corner = 2131166790;

  public static final int ttdownloader_dash_line = 2131166791;

  public static final int ttdownloader_icon_back_arrow = 2131166792;

  public static final int ttdownloader_icon_download = 2131166793;

  public static final int ttdownloader_icon_yes = 2131166794;

  /**
   * The constructor is private and empty, so no instance is ever made and the fields are reached
   * only through the class name.
   */
  private R$drawable() {}
}
