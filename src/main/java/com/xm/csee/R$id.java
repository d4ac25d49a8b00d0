/*
 * Holds the int ids that Android resources give to views, so Java code can name a view by constant
 * instead of by a bare number. Calls such as findViewById take one of these values and return the
 * matching view in the current hierarchy, or null when that hierarchy has none with that id. The
 * class keeps no other state and needs no call order. Each field is a compile-time constant that
 * javac copies into every class that reads it. The values run from 0x7f08016e to 0x7f080328, one
 * apart, in the order the names appear.
 */
package com.xm.csee;

/**
 * Final, so no subclass can be declared from it. Every member is a static final int set once
 * during class initialisation and never written again, so any thread may read these fields without
 * locking or other coordination.
 */
public final class R$id {
	/**
	 * Smallest value in the class. Android packs a resource id into three parts. Shifting
	 * 0x7f08016e right 24 bits gives 0x7f, the package byte. Bits 16 to 23 give 0x08, the type
	 * byte shared by every constant here. The low 16 bits give 0x016e, entry 366 within that type.
	 */
	public static final int beizi_right_view = 0x7f08016e;
	/**
	 * Each constant is exactly one more than the one above it: 0x7f08016e + 1 = 0x7f08016f.
	 * Because of this, no two names share a value, and a lookup by number can match only one name
	 * in this class.
	 */
	public static final int beizi_root_container = 0x7f08016f;
	public static final int beizi_twist_describe_text = 0x7f080170;
	public static final int beizi_twist_go_imageview = 0x7f080171;
	public static final int beizi_twist_right_first_image = 0x7f080172;
	public static final int beizi_twist_right_second_image = 0x7f080173;
	public static final int beizi_twist_right_third_image = 0x7f080174;
	/**
	 * A constant existing here does not mean the current layout holds a view with this id.
	 * findViewById returns null in that case rather than throwing, so code that runs over more
	 * than one layout should check the result before using it.
	 */
	public static final int beizi_twist_right_total_layout = 0x7f080175;
	public static final int beizi_twist_shake_total_layout = 0x7f080176;
	public static final int beizi_twist_title_text = 0x7f080177;
	public static final int beizi_twist_top_view = 0x7f080178;
	public static final int beizi_twist_total_layout = 0x7f080179;
	public static final int beizi_wechat_design = 0x7f08017a;
	public static final int bell_customize_title = 0x7f08017b;
	public static final int bell_customize_view_pager = 0x7f08017c;
	/**
	 * The field name is the resource name exactly as declared, mixed case included. Code must
	 * spell it the same way, and a name that differs only in case or underscores is a different
	 * field with a different number.
	 */
	public static final int bestChoice = 0x7f08017d;
	public static final int bgaqrcode_camera_preview = 0x7f08017e;
	public static final int bind_account = 0x7f08017f;
	public static final int bind_account_register = 0x7f080180;
	public static final int binding_captcha_input = 0x7f080181;
	public static final int binding_captcha_view = 0x7f080182;
	public static final int binding_get_captcha_btn = 0x7f080183;
	public static final int binding_mobile = 0x7f080184;
	public static final int binding_mobile_logo = 0x7f080185;
	public static final int binding_ok_btn = 0x7f080186;
	/**
	 * The field is static final with a constant initialiser, so javac inlines 0x7f080187 into each
	 * class that reads blocking. If this number changes and those readers are not recompiled, they
	 * keep the old value and their lookups stop matching.
	 */
	public static final int blocking = 0x7f080187;
	public static final int body_trigger_switch = 0x7f080188;
	public static final int body_trigger_time = 0x7f080189;
	public static final int bold = 0x7f08018a;
	public static final int bottom = 0x7f08018b;
	public static final int bottom_left_tips_tv = 0x7f08018c;
	public static final int bottom_ll = 0x7f08018d;
	public static final int bottom_rl = 0x7f08018e;
	public static final int bottom_seekbar = 0x7f08018f;
	public static final int bottom_sheet_title = 0x7f080190;
	public static final int bottom_view = 0x7f080191;
	public static final int bounce = 0x7f080192;
	public static final int bounceBoth = 0x7f080193;
	public static final int bounceEnd = 0x7f080194;
	public static final int bounceStart = 0x7f080195;
	public static final int boundary_alert_direction = 0x7f080196;
	public static final int boundary_application_scenarios = 0x7f080197;
	/**
	 * btDelete sorts before btnBottomOne because 'D' (0x44) is lower than 'n' (0x6e), and its
	 * value 0x7f080198 is also the lower one. Names and values rise together through the lines
	 * shown.
	 */
	public static final int btDelete = 0x7f080198;
	public static final int btnBottomOne = 0x7f080199;
	public static final int btnDialogCancel = 0x7f08019a;
	public static final int btnDialogOK = 0x7f08019b;
	public static final int btnDigCancel = 0x7f08019c;
	public static final int btnDigOk = 0x7f08019d;
	public static final int btnLEDFlashing = 0x7f08019e;
	public static final int btnLEDOff = 0x7f08019f;
	public static final int btnLEDOn = 0x7f0801a0;
	public static final int btnNoVoice = 0x7f0801a1;
	public static final int btnOtherContent = 0x7f0801a2;
	public static final int btnPlay0 = 0x7f0801a3;
	public static final int btnUserCheck = 0x7f0801a4;
	public static final int btnVoiceReply = 0x7f0801a5;
	/**
	 * btnWaitingConnection comes before btn_action because uppercase 'W' (0x57) is below
	 * underscore (0x5f). This ordering splits the camelCase btn names from the underscore btn_
	 * names into separate runs, and the values follow the same order: 0x7f0801a6 here, then
	 * 0x7f0801a7.
	 */
	public static final int btnWaitingConnection = 0x7f0801a6;
	public static final int btn_action = 0x7f0801a7;
	public static final int btn_add_device_tip = 0x7f0801a8;
	public static final int btn_alarm_pic_video_download = 0x7f0801a9;
	public static final int btn_alarm_pic_video_full_wnd = 0x7f0801aa;
	public static final int btn_alarm_pic_video_play = 0x7f0801ab;
	public static final int btn_alarm_pic_video_select_info = 0x7f0801ac;
	public static final int btn_alarm_pic_video_voice = 0x7f0801ad;
	public static final int btn_album = 0x7f0801ae;
	public static final int btn_audio_record = 0x7f0801af;
	public static final int btn_audition = 0x7f0801b0;
	public static final int btn_cancel = 0x7f0801b1;
	public static final int btn_clear = 0x7f0801b2;
	public static final int btn_click = 0x7f0801b3;
	public static final int btn_copy = 0x7f0801b4;
	public static final int btn_country_tel_click = 0x7f0801b5;
	public static final int btn_default_dev_name = 0x7f0801b6;
	public static final int btn_delete = 0x7f0801b7;
	public static final int btn_detect_track = 0x7f0801b8;
	public static final int btn_dev_info_sn = 0x7f0801b9;
	public static final int btn_enter_app = 0x7f0801ba;
	public static final int btn_female_sel = 0x7f0801bb;
	public static final int btn_fun_more = 0x7f0801bc;
	public static final int btn_guide_complete = 0x7f0801bd;
	public static final int btn_item_user_list_delete = 0x7f0801be;
	public static final int btn_iv = 0x7f0801bf;
	public static final int btn_logo = 0x7f0801c0;
	public static final int btn_main_dev_list_alarm = 0x7f0801c1;
	public static final int btn_main_dev_list_cloud = 0x7f0801c2;
	public static final int btn_main_dev_list_flow = 0x7f0801c3;
	public static final int btn_main_dev_list_guard = 0x7f0801c4;
	public static final int btn_main_dev_list_msg = 0x7f0801c5;
	public static final int btn_male_sel = 0x7f0801c6;
	/**
	 * These are compile-time constants, so they may serve as case labels in a switch on a view's
	 * getId(). All values differ, so such a switch never hits a duplicate-label error from two of
	 * these names.
	 */
	public static final int btn_ok = 0x7f0801c7;
	public static final int btn_over_write = 0x7f0801c8;
	public static final int btn_ptz = 0x7f0801c9;
	public static final int btn_ptz_reversal = 0x7f0801ca;
	public static final int btn_record_alarm = 0x7f0801cb;
	public static final int btn_record_always = 0x7f0801cc;
	public static final int btn_record_close = 0x7f0801cd;
	public static final int btn_right_func = 0x7f0801ce;
	public static final int btn_ring_select_cancel = 0x7f0801cf;
	public static final int btn_route_set = 0x7f0801d0;
	public static final int btn_search_user = 0x7f0801d1;
	public static final int btn_share = 0x7f0801d2;
	public static final int btn_share_qrcode = 0x7f0801d3;
	public static final int btn_show_calendar = 0x7f0801d4;
	public static final int btn_show_dev_type = 0x7f0801d5;
	public static final int btn_show_pwd = 0x7f0801d6;
	public static final int btn_state = 0x7f0801d7;
	public static final int btn_stop_write = 0x7f0801d8;
	public static final int btn_sure = 0x7f0801d9;
	public static final int btn_sure_enter_code = 0x7f0801da;
	public static final int btn_switch = 0x7f0801db;
	public static final int btn_tour = 0x7f0801dc;
	public static final int btn_transformation = 0x7f0801dd;
	public static final int btn_turn_to_cloud_video = 0x7f0801de;
	public static final int btn_turn_to_forget_by_email = 0x7f0801df;
	public static final int btn_turn_to_forget_by_phone_num = 0x7f0801e0;
	public static final int btn_turn_to_register_by_email = 0x7f0801e1;
	public static final int btn_turn_to_register_by_phone_num = 0x7f0801e2;
	public static final int btn_tv = 0x7f0801e3;
	public static final int btn_upload = 0x7f0801e4;
	public static final int btn_voice_reply_edit = 0x7f0801e5;
	public static final int btn_voice_reply_send = 0x7f0801e6;
	public static final int btn_voice_reply_title = 0x7f0801e7;
	public static final int btn_watch_point = 0x7f0801e8;
	public static final int btn_wnd_enable = 0x7f0801e9;
	public static final int buttom_timepick = 0x7f0801ea;
	/**
	 * Entry 0x01eb is 491 in decimal. 491 − 366 = 125, so button1 sits 125 places after
	 * beizi_right_view, and its full id is 0x7f080000 + 0x1eb = 0x7f0801eb.
	 */
	public static final int button1 = 0x7f0801eb;
	public static final int button2 = 0x7f0801ec;
	public static final int buttonPanel = 0x7f0801ed;
	public static final int bz_eav_container_ll = 0x7f0801ee;
	public static final int bz_eav_img_container_rl = 0x7f0801ef;
	public static final int bz_eav_img_iv = 0x7f0801f0;
	public static final int bz_eav_sav_iv = 0x7f0801f1;
	public static final int bz_eav_subtitle_tv = 0x7f0801f2;
	public static final int bz_eav_title_tv = 0x7f0801f3;
	public static final int cache_measures = 0x7f0801f4;
	public static final int calendar_grid = 0x7f0801f5;
	public static final int callMeasure = 0x7f0801f6;
	public static final int call_list = 0x7f0801f7;
	public static final int call_mode = 0x7f0801f8;
	public static final int call_mode_bell = 0x7f0801f9;
	public static final int call_mode_capture = 0x7f0801fa;
	public static final int call_mode_msg_push = 0x7f0801fb;
	public static final int call_mode_record = 0x7f0801fc;
	public static final int call_name = 0x7f0801fd;
	public static final int call_repeat = 0x7f0801fe;
	public static final int call_reservation_list_tip = 0x7f0801ff;
	public static final int call_set = 0x7f080200;
	public static final int call_set_date = 0x7f080201;
	public static final int call_set_time = 0x7f080202;
	public static final int call_time = 0x7f080203;
	public static final int camera_preview = 0x7f080204;
	public static final int camera_preview_graphic_overlay = 0x7f080205;
	/**
	 * Several close names carry different numbers: btn_cancel is 0x7f0801b1, cancel 0x7f080206,
	 * cancel_button 0x7f080209 and cancel_tv 0x7f08020c. A lookup must use the exact name its
	 * layout declares. A near name gives another number, and so another view or none.
	 */
	public static final int cancel = 0x7f080206;
	public static final int cancel_account_btn = 0x7f080207;
	public static final int cancel_account_title = 0x7f080208;
	public static final int cancel_button = 0x7f080209;
	public static final int cancel_imageview = 0x7f08020a;
	public static final int cancel_que = 0x7f08020b;
	public static final int cancel_tv = 0x7f08020c;
	public static final int cancellation_ok_btn = 0x7f08020d;
	public static final int capture_anim_view = 0x7f08020e;
	public static final int capture_container = 0x7f08020f;
	public static final int capture_crop_view = 0x7f080210;
	public static final int capture_flash = 0x7f080211;
	public static final int capture_mask_bottom = 0x7f080212;
	public static final int capture_mask_left = 0x7f080213;
	public static final int capture_mask_right = 0x7f080214;
	public static final int capture_mask_top = 0x7f080215;
	public static final int capture_preview = 0x7f080216;
	public static final int capture_scan_line = 0x7f080217;
	public static final int card_image = 0x7f080218;
	public static final int card_subtitle = 0x7f080219;
	public static final int card_title = 0x7f08021a;
	public static final int carryVelocity = 0x7f08021b;
	public static final int cbNotAgain = 0x7f08021c;
	public static final int cbWeChatAlarm = 0x7f08021d;
	/**
	 * Ids share one namespace across the app's resources. Every layout that declares center gets
	 * 0x7f08021e. If one hierarchy holds two views with this id, findViewById returns the first
	 * one it reaches in its traversal.
	 */
	public static final int center = 0x7f08021e;
	public static final int centerBottom = 0x7f08021f;
	public static final int centerBottomCrop = 0x7f080220;
	public static final int centerCrop = 0x7f080221;
	public static final int centerInside = 0x7f080222;
	public static final int centerTop = 0x7f080223;
	public static final int centerTopCrop = 0x7f080224;
	public static final int center_horizontal = 0x7f080225;
	public static final int center_vertical = 0x7f080226;
	public static final int chain = 0x7f080227;
	public static final int chain2 = 0x7f080228;
	public static final int chains = 0x7f080229;
	public static final int change_light = 0x7f08022a;
	public static final int change_password = 0x7f08022b;
	public static final int change_person = 0x7f08022c;
	public static final int change_play_speed_tv = 0x7f08022d;
	public static final int checkBoxOpenBreath = 0x7f08022e;
	public static final int checkBoxShock = 0x7f08022f;
	public static final int check_update = 0x7f080230;
	/**
	 * To split any of these ids in code: (id >>> 24) gives 0x7f, (id >>> 16) & 0xff gives 0x08,
	 * and id & 0xffff gives the entry. For 0x7f080231 the entry is 0x0231, which is 561.
	 */
	public static final int checkbox = 0x7f080231;
	public static final int checkbox_alert_boundary = 0x7f080232;
	public static final int checkbox_goods_tend = 0x7f080233;
	public static final int checkbox_video_judge = 0x7f080234;
	public static final int checked = 0x7f080235;
	public static final int chronometer = 0x7f080236;
	public static final int circle_center = 0x7f080237;
	public static final int clear_text = 0x7f080238;
	public static final int clickRemove = 0x7f080239;
	public static final int click_container = 0x7f08023a;
	public static final int clip_horizontal = 0x7f08023b;
	public static final int clip_vertical = 0x7f08023c;
	public static final int clockwise = 0x7f08023d;
	public static final int close = 0x7f08023e;
	public static final int close_button = 0x7f08023f;
	public static final int close_iv = 0x7f080240;
	public static final int close_setting = 0x7f080241;
	public static final int close_setting_text = 0x7f080242;
	public static final int close_setting_text_white_light = 0x7f080243;
	public static final int close_setting_white_light = 0x7f080244;
	public static final int close_wifi_list = 0x7f080245;
	public static final int closest = 0x7f080246;
	public static final int cloud_server = 0x7f080247;
	public static final int cloud_state_ll = 0x7f080248;
	public static final int cloudserver = 0x7f080249;
	public static final int code_view = 0x7f08024a;
	public static final int collapseActionView = 0x7f08024b;
	public static final int collect_face_close_prompt_iv = 0x7f08024c;
	public static final int collect_list_tv = 0x7f08024d;
	public static final int columnWidth = 0x7f08024e;
	public static final int company_web = 0x7f08024f;
	public static final int complaint_dialog_close_view = 0x7f080250;
	public static final int complaint_input_other_divider = 0x7f080251;
	public static final int complaint_input_other_edittext = 0x7f080252;
	public static final int complaint_normal_ui = 0x7f080253;
	public static final int complaint_other_suggest_layout = 0x7f080254;
	public static final int complaint_other_suggest_number_textview = 0x7f080255;
	public static final int complaint_other_suggest_submit = 0x7f080256;
	public static final int complaint_other_suggest_title = 0x7f080257;
	public static final int complaint_other_suggest_view = 0x7f080258;
	public static final int complaint_reason_item_divider = 0x7f080259;
	public static final int compress = 0x7f08025a;
	public static final int config_preset = 0x7f08025b;
	public static final int confirm = 0x7f08025c;
	public static final int confirm_button = 0x7f08025d;
	public static final int confirm_psd_btn = 0x7f08025e;
	public static final int confirm_tv = 0x7f08025f;
	public static final int conn_que = 0x7f080260;
	public static final int connect_fast_config_pwd_ll = 0x7f080261;
	public static final int connect_que = 0x7f080262;
	public static final int connection_class = 0x7f080263;
	public static final int constraint = 0x7f080264;
	public static final int consume = 0x7f080265;
	public static final int contacts_item = 0x7f080266;
	public static final int contacts_list = 0x7f080267;
	/**
	 * The top byte 0x7f is below 0x80, so the sign bit is clear and every value here is a positive
	 * int. Plain int comparison therefore orders them the same as their hex form. For example,
	 * 0x7f080268 is 2130706432 + 524288 + 616 = 2131231336.
	 */
	public static final int container = 0x7f080268;
	public static final int content = 0x7f080269;
	public static final int contentPanel = 0x7f08026a;
	public static final int content_fl = 0x7f08026b;
	public static final int content_layout = 0x7f08026c;
	public static final int content_que = 0x7f08026d;
	public static final int content_status = 0x7f08026e;
	public static final int content_text = 0x7f08026f;
	public static final int content_textview = 0x7f080270;
	public static final int content_tv = 0x7f080271;
	public static final int contiguous = 0x7f080272;
	public static final int continuousVelocity = 0x7f080273;
	public static final int control_light = 0x7f080274;
	public static final int control_ll = 0x7f080275;
	public static final int coordinator = 0x7f080276;
	public static final int corridor_mode = 0x7f080277;
	public static final int cos = 0x7f080278;
	public static final int counterclockwise = 0x7f080279;
	public static final int cp_list = 0x7f08027a;
	public static final int cradle = 0x7f08027b;
	public static final int create_panoramic_ptz_title = 0x7f08027c;
	public static final int currentState = 0x7f08027d;
	public static final int current_contact = 0x7f08027e;
	public static final int current_model = 0x7f08027f;
	public static final int custom = 0x7f080280;
	public static final int customPanel = 0x7f080281;
	public static final int cut = 0x7f080282;
	public static final int cv_alarm_pic_video_calendar = 0x7f080283;
	public static final int dark = 0x7f080284;
	public static final int dash_line = 0x7f080285;
	public static final int date_picker_actions = 0x7f080286;
	public static final int date_select_tv = 0x7f080287;
	public static final int date_state = 0x7f080288;
	public static final int date_tv = 0x7f080289;
	public static final int day = 0x7f08028a;
	public static final int day_view_adapter_class = 0x7f08028b;
	public static final int decelerate = 0x7f08028c;
	public static final int decelerateAndComplete = 0x7f08028d;
	public static final int decode = 0x7f08028e;
	public static final int decode_failed = 0x7f08028f;
	public static final int decode_succeeded = 0x7f080290;
	public static final int decor_content_parent = 0x7f080291;
	public static final int default_activity_button = 0x7f080292;
	public static final int default_bg = 0x7f080293;
	/**
	 * In a log, the number alone hides which view it meant.
	 * Resources.getResourceEntryName(0x7f080294) maps it back to the name delete, and
	 * Integer.toHexString prints it in the same form as written here.
	 */
	public static final int delete = 0x7f080294;
	public static final int delete_alarm_item = 0x7f080295;
	public static final int delete_device_tip = 0x7f080296;
	public static final int delete_input = 0x7f080297;
	public static final int delete_preset = 0x7f080298;
	public static final int delete_tv = 0x7f080299;
	public static final int deltaRelative = 0x7f08029a;
	public static final int dependency_ordering = 0x7f08029b;
	public static final int desc = 0x7f08029c;
	public static final int describe_tv = 0x7f08029d;
	public static final int description = 0x7f08029e;
	public static final int design_bottom_sheet = 0x7f08029f;
	public static final int design_menu_item_action_area = 0x7f0802a0;
	public static final int design_menu_item_action_area_stub = 0x7f0802a1;
	public static final int design_menu_item_text = 0x7f0802a2;
	public static final int design_navigation_view = 0x7f0802a3;
	public static final int details = 0x7f0802a4;
	public static final int detect_track_tip_color = 0x7f0802a5;
	public static final int detection_alarm = 0x7f0802a6;
	public static final int detection_alarm_ll = 0x7f0802a7;
	public static final int detection_dev_ll = 0x7f0802a8;
	public static final int detection_duration = 0x7f0802a9;
	/**
	 * Entry 0x02aa is 682. Subtracting the first entry gives 682 − 366 = 316 steps from the start
	 * of the range, and adding it to 0x7f080000 gives 0x7f0802aa.
	 */
	public static final int devId = 0x7f0802aa;
	public static final int devPicture = 0x7f0802ab;
	public static final int dev_album_empty = 0x7f0802ac;
	public static final int dev_cloud = 0x7f0802ad;
	public static final int dev_cloud_business_transfer = 0x7f0802ae;
	public static final int dev_delete = 0x7f0802af;
	public static final int dev_ll = 0x7f0802b0;
	public static final int dev_login_name = 0x7f0802b1;
	public static final int dev_look_home = 0x7f0802b2;
	public static final int dev_mess = 0x7f0802b3;
	public static final int dev_name = 0x7f0802b4;
	public static final int dev_psd_title = 0x7f0802b5;
	public static final int dev_qr_code = 0x7f0802b6;
	public static final int dev_rl = 0x7f0802b7;
	public static final int dev_set = 0x7f0802b8;
	public static final int dev_set_sunshine_kitchen_title = 0x7f0802b9;
	public static final int dev_set_title = 0x7f0802ba;
	public static final int dev_share = 0x7f0802bb;
	public static final int dev_share_ll = 0x7f0802bc;
	public static final int developer_setting = 0x7f0802bd;
	public static final int developer_title = 0x7f0802be;
	public static final int device_alarm_bell_list = 0x7f0802bf;
	public static final int device_alarm_bell_title = 0x7f0802c0;
	public static final int device_edit_bottom = 0x7f0802c1;
	public static final int device_guide1 = 0x7f0802c2;
	public static final int device_guide2 = 0x7f0802c3;
	public static final int device_guide_add = 0x7f0802c4;
	public static final int device_guide_add_des = 0x7f0802c5;
	public static final int device_guide_item = 0x7f0802c6;
	public static final int device_language = 0x7f0802c7;
	public static final int device_media_title = 0x7f0802c8;
	public static final int device_name = 0x7f0802c9;
	public static final int device_title = 0x7f0802ca;
	public static final int device_wifi_signal = 0x7f0802cb;
	/**
	 * The field is public, static and final. Callers read it as R$id.devicelist and cannot assign
	 * to it. Any attempt to write it fails at compile time, not at run time.
	 */
	public static final int devicelist = 0x7f0802cc;
	public static final int devicetime_tv = 0x7f0802cd;
	public static final int devname_title = 0x7f0802ce;
	public static final int devname_tv = 0x7f0802cf;
	public static final int devno_tv = 0x7f0802d0;
	public static final int devset_alarm_title = 0x7f0802d1;
	public static final int devset_my_list_view = 0x7f0802d2;
	public static final int devset_smart_device_title = 0x7f0802d3;
	public static final int dialog_button = 0x7f0802d4;
	public static final int dialog_title = 0x7f0802d5;
	public static final int dimensions = 0x7f0802d6;
	public static final int direct = 0x7f0802d7;
	public static final int direction_btn = 0x7f0802d8;
	public static final int disableHome = 0x7f0802d9;
	public static final int disableIntraAutoTransition = 0x7f0802da;
	public static final int disablePostScroll = 0x7f0802db;
	public static final int disableScroll = 0x7f0802dc;
	public static final int disjoint = 0x7f0802dd;
	public static final int dislike_item_multi_one_title = 0x7f0802de;
	public static final int dislike_reasons_list_recycleview = 0x7f0802df;
	/**
	 * Being a plain int, the value 0x7f0802e0 carries no type of its own. Passing it where a
	 * different kind of resource id is expected still compiles, but the lookup then fails or finds
	 * something unrelated.
	 */
	public static final int divider = 0x7f0802e0;
	public static final int dl_alarm = 0x7f0802e1;
	public static final int dl_dev_mess = 0x7f0802e2;
	public static final int dl_list = 0x7f0802e3;
	public static final int dl_notify = 0x7f0802e4;
	public static final int dl_temp_psd = 0x7f0802e5;
	public static final int dl_unlock = 0x7f0802e6;
	public static final int dlg_btn = 0x7f0802e7;
	public static final int dlg_calendar_date_tv = 0x7f0802e8;
	public static final int dlg_calendar_left_tv = 0x7f0802e9;
	public static final int dlg_calendar_right_tv = 0x7f0802ea;
	public static final int dlg_calendar_select_layout = 0x7f0802eb;
	public static final int dlg_calendar_viewpager = 0x7f0802ec;
	public static final int dlg_content_item_text = 0x7f0802ed;
	public static final int dlg_content_list = 0x7f0802ee;
	public static final int dlg_content_tip = 0x7f0802ef;
	public static final int dlg_msg1 = 0x7f0802f0;
	public static final int dlg_msg2 = 0x7f0802f1;
	public static final int dlg_subtitle = 0x7f0802f2;
	public static final int dlg_title = 0x7f0802f3;
	public static final int dlg_top_line = 0x7f0802f4;
	public static final int dlg_top_rl = 0x7f0802f5;
	public static final int dlg_top_title = 0x7f0802f6;
	public static final int door_card = 0x7f0802f7;
	public static final int door_lock_power = 0x7f0802f8;
	public static final int door_lock_scene = 0x7f0802f9;
	/**
	 * Names of any length are used as they stand. Only the order of their characters places them,
	 * and so fixes their number: doorlock_msg_statistics_lv sorts after door_lock_scene because
	 * 'l' (0x6c) is above '_' (0x5f). It gets 0x7f0802fa, one past 0x7f0802f9.
	 */
	public static final int doorlock_msg_statistics_lv = 0x7f0802fa;
	public static final int doorlock_msg_statistics_title = 0x7f0802fb;
	public static final int doorlock_msg_user_info = 0x7f0802fc;
	public static final int doorlock_notice_title = 0x7f0802fd;
	public static final int doorlock_push_manager_edit_title = 0x7f0802fe;
	public static final int doorlock_push_manager_title = 0x7f0802ff;
	public static final int doorlock_push_mananger_lv = 0x7f080300;
	public static final int doorlock_push_msg_switch = 0x7f080301;
	/**
	 * dot is 0x7f080302, entry 770. The constants above and below it, 0x7f080301 and 0x7f080303,
	 * are exactly one away, which keeps the run gap-free.
	 */
	public static final int dot = 0x7f080302;
	public static final int down = 0x7f080303;
	public static final int down_line = 0x7f080304;
	public static final int download_confirm_close = 0x7f080305;
	public static final int download_confirm_confirm = 0x7f080306;
	public static final int download_confirm_content = 0x7f080307;
	public static final int download_confirm_holder = 0x7f080308;
	public static final int download_confirm_progress_bar = 0x7f080309;
	public static final int download_confirm_reload_button = 0x7f08030a;
	public static final int download_confirm_root = 0x7f08030b;
	public static final int download_info_progress = 0x7f08030c;
	public static final int download_title = 0x7f08030d;
	/**
	 * Within this run of drag names, uppercase second words sort among themselves by letter:
	 * Anticlockwise, Clockwise, Down, End, Left, Right, Start, Up. Their values climb one per name
	 * from 0x7f08030e to 0x7f080315.
	 */
	public static final int dragAnticlockwise = 0x7f08030e;
	public static final int dragClockwise = 0x7f08030f;
	public static final int dragDown = 0x7f080310;
	public static final int dragEnd = 0x7f080311;
	public static final int dragLeft = 0x7f080312;
	public static final int dragRight = 0x7f080313;
	public static final int dragStart = 0x7f080314;
	public static final int dragUp = 0x7f080315;
	public static final int dropdown_menu = 0x7f080316;
	public static final int dync_alarm = 0x7f080317;
	/**
	 * easeIn, easeInOut and easeOut share a prefix but are three separate constants: 0x7f080318,
	 * 0x7f080319 and 0x7f08031a. A switch that handles one does not catch the others.
	 */
	public static final int easeIn = 0x7f080318;
	public static final int easeInOut = 0x7f080319;
	public static final int easeOut = 0x7f08031a;
	public static final int east = 0x7f08031b;
	public static final int edge = 0x7f08031c;
	public static final int editInputPass = 0x7f08031d;
	public static final int edit_cancle = 0x7f08031e;
	public static final int edit_content = 0x7f08031f;
	public static final int edit_context = 0x7f080320;
	public static final int edit_delete = 0x7f080321;
	public static final int edit_download = 0x7f080322;
	public static final int edit_li = 0x7f080323;
	public static final int edit_query = 0x7f080324;
	public static final int edit_rl = 0x7f080325;
	public static final int edit_select = 0x7f080326;
	public static final int edit_serial = 0x7f080327;
	/**
	 * Largest value in the class. Entry 0x0328 is 808, and 808 − 366 = 442 steps from
	 * beizi_right_view. With both ends counted, that makes 443 constants, each exactly one apart.
	 */
	public static final int edit_share = 0x7f080328;
}
