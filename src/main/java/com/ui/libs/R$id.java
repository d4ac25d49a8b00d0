/*
 * A fixed table of named int constants kept as public static final fields of one final class that
 * cannot be instantiated. Nothing is computed at run time, and there is no mutable state, method
 * or required call order; other code only reads the numbers. Declarations run in ASCII order of
 * their names, uppercase-initial names first, and the values rise strictly in that same order, so
 * every value in the table is distinct. Each field is a compile-time constant, so the compiler
 * copies its value into the classes that use it.
 */
package com.ui.libs;

/**
 * The class is final and its only constructor is private, so no subclass or outside instance can
 * exist and all access goes through the static fields. The dollar sign is a legal Java identifier
 * character and is part of this top-level class's simple name, so other source refers to the class
 * as R$id in package com.ui.libs.
 */
public final class R$id {
  /**
   * Every field is static final with a literal initializer, which makes it a constant variable.
   * javac copies the number into each class that uses it, so a changed value here reaches those
   * classes only when they are recompiled. Because no two values are equal, any set of these
   * fields can serve together as case labels in one switch without a duplicate-label error.
   * BOTTOM_END, 2131230722, is the smallest value in the table.
   */
  public static final int BOTTOM_END = 2131230722;
  
  /**
   * BOTTOM_START happens to be BOTTOM_END plus one, but neighbouring values are not a rule. CCW is
   * 2131230724 and CW is 2131230726, which skips a number, so one constant cannot safely be
   * derived from another by adding an offset.
   */
  public static final int BOTTOM_START = 2131230723;
  
  public static final int CCW = 2131230724;
  
  public static final int CW = 2131230726;
  
  /**
   * FrameLayout (2131230728) and the later extra_frame_layout (2131231577) are unrelated values.
   * The same holds for SeekBar against extra_seekbar, and for Spinner against extra_spinner,
   * lsi_extra_spinner and rv_extraspinner. Matching one of these names never matches another.
   */
  public static final int FrameLayout = 2131230728;
  
  /**
   * MULTI (2131230731) and SINGLE (2131230743) are two ordinary ints, not a boolean pair. Their
   * order only reflects the sorted names, and NO_DEBUG, None, Roller and SHOW_ALL fall between
   * them.
   */
  public static final int MULTI = 2131230731;
  
  public static final int NO_DEBUG = 2131230733;
  
  /**
   * None (2131230734) and the lowercase none (2131232937) are different fields because Java
   * identifiers are case sensitive. A reference that changes only the case of the name still
   * compiles but selects the other value.
   */
  public static final int None = 2131230734;
  
  public static final int Roller = 2131230738;
  
  /**
   * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS take the three consecutive values 2131230740 to
   * 2131230742. They are adjacent integers rather than separate bits, so combining them with
   * bitwise OR does not give a value from which each one can be recovered.
   */
  public static final int SHOW_ALL = 2131230740;
  
  public static final int SHOW_PATH = 2131230741;
  
  public static final int SHOW_PROGRESS = 2131230742;
  
  public static final int SINGLE = 2131230743;
  
  public static final int SeekBar = 2131230745;
  
  public static final int Spinner = 2131230746;
  
  public static final int TOP_END = 2131230747;
  
  /**
   * TOP_START, 2131230748, ends the uppercase-initial names. Uppercase letters have lower code
   * points than lowercase ones, so accelerate, the first lowercase name, follows at 2131230765.
   */
  public static final int TOP_START = 2131230748;
  
  public static final int accelerate = 2131230765;
  
  public static final int accessibility_action_clickable_span = 2131230766;
  
  /**
   * The 32 accessibility_custom_action fields fill the unbroken range 2131230767 to 2131230798.
   * The values follow the text order of the names, not their numeric suffix: _0 is 767, _1 is 768,
   * _10 is 769 and _2 is only 779. Adding n to accessibility_custom_action_0 therefore yields the
   * field with suffix n only for n of 0 or 1. For n = 2 it lands on _10, so an index must be
   * mapped through the named fields.
   */
  public static final int accessibility_custom_action_0 = 2131230767;
  
  public static final int accessibility_custom_action_1 = 2131230768;
  
  public static final int accessibility_custom_action_10 = 2131230769;
  
  public static final int accessibility_custom_action_11 = 2131230770;
  
  public static final int accessibility_custom_action_12 = 2131230771;
  
  public static final int accessibility_custom_action_13 = 2131230772;
  
  public static final int accessibility_custom_action_14 = 2131230773;
  
  public static final int accessibility_custom_action_15 = 2131230774;
  
  public static final int accessibility_custom_action_16 = 2131230775;
  
  public static final int accessibility_custom_action_17 = 2131230776;
  
  public static final int accessibility_custom_action_18 = 2131230777;
  
  public static final int accessibility_custom_action_19 = 2131230778;
  
  public static final int accessibility_custom_action_2 = 2131230779;
  
  public static final int accessibility_custom_action_20 = 2131230780;
  
  public static final int accessibility_custom_action_21 = 2131230781;
  
  public static final int accessibility_custom_action_22 = 2131230782;
  
  public static final int accessibility_custom_action_23 = 2131230783;
  
  public static final int accessibility_custom_action_24 = 2131230784;
  
  public static final int accessibility_custom_action_25 = 2131230785;
  
  public static final int accessibility_custom_action_26 = 2131230786;
  
  public static final int accessibility_custom_action_27 = 2131230787;
  
  public static final int accessibility_custom_action_28 = 2131230788;
  
  public static final int accessibility_custom_action_29 = 2131230789;
  
  public static final int accessibility_custom_action_3 = 2131230790;
  
  public static final int accessibility_custom_action_30 = 2131230791;
  
  public static final int accessibility_custom_action_31 = 2131230792;
  
  public static final int accessibility_custom_action_4 = 2131230793;
  
  public static final int accessibility_custom_action_5 = 2131230794;
  
  public static final int accessibility_custom_action_6 = 2131230795;
  
  public static final int accessibility_custom_action_7 = 2131230796;
  
  public static final int accessibility_custom_action_8 = 2131230797;
  
  /**
   * accessibility_custom_action_9 closes that block at 2131230798. action_bar starts the next
   * group at 2131230803, so the two groups do not share one continuous run.
   */
  public static final int accessibility_custom_action_9 = 2131230798;
  
  /**
   * The nineteen names from action_bar to activity_chooser_view_content take the unbroken run
   * 2131230803 to 2131230821. After that the numbering turns sparse: add is 2131230831 and
   * alertTitle is 2131230909. The number of fields therefore says nothing about the span of the
   * values.
   */
  public static final int action_bar = 2131230803;
  
  public static final int action_bar_activity_content = 2131230804;
  
  public static final int action_bar_container = 2131230805;
  
  public static final int action_bar_root = 2131230806;
  
  public static final int action_bar_spinner = 2131230807;
  
  public static final int action_bar_subtitle = 2131230808;
  
  public static final int action_bar_title = 2131230809;
  
  public static final int action_container = 2131230810;
  
  public static final int action_context_bar = 2131230811;
  
  public static final int action_divider = 2131230812;
  
  public static final int action_image = 2131230813;
  
  public static final int action_menu_divider = 2131230814;
  
  public static final int action_menu_presenter = 2131230815;
  
  public static final int action_mode_bar = 2131230816;
  
  public static final int action_mode_bar_stub = 2131230817;
  
  public static final int action_mode_close_button = 2131230818;
  
  public static final int action_text = 2131230819;
  
  public static final int actions = 2131230820;
  
  public static final int activity_chooser_view_content = 2131230821;
  
  public static final int add = 2131230831;
  
  public static final int alertTitle = 2131230909;
  
  public static final int aligned = 2131230915;
  
  public static final int animateToEnd = 2131230919;
  
  public static final int animateToStart = 2131230920;
  
  public static final int asConfigured = 2131230933;
  
  public static final int async = 2131230934;
  
  public static final int auto = 2131230936;
  
  public static final int autoComplete = 2131230937;
  
  public static final int autoCompleteToEnd = 2131230938;
  
  public static final int autoCompleteToStart = 2131230939;
  
  public static final int auto_focus = 2131230941;
  
  public static final int baseline = 2131230953;
  
  public static final int bgaqrcode_camera_preview = 2131231102;
  
  public static final int blocking = 2131231111;
  
  public static final int bottom = 2131231115;
  
  public static final int bottom_left_tips_tv = 2131231116;
  
  public static final int bounce = 2131231122;
  
  /**
   * btnDigCancel and btnDigOk are consecutive, 2131231132 and 2131231133.
   */
  public static final int btnDigCancel = 2131231132;
  
  public static final int btnDigOk = 2131231133;
  
  /**
   * btnPlay0 sorts before btn_clear because an uppercase P (code point 80) comes before the
   * underscore (95). The underscore in turn comes before every lowercase letter, which is why the
   * btn_ names follow the btnX names.
   */
  public static final int btnPlay0 = 2131231139;
  
  public static final int btn_clear = 2131231154;
  
  public static final int btn_iv = 2131231167;
  
  public static final int btn_show_pwd = 2131231190;
  
  public static final int btn_switch = 2131231195;
  
  public static final int btn_tv = 2131231203;
  
  public static final int buttonPanel = 2131231213;
  
  public static final int cancel_button = 2131231241;
  
  public static final int center = 2131231262;
  
  public static final int chain = 2131231271;
  
  public static final int checkbox = 2131231281;
  
  public static final int checked = 2131231285;
  
  public static final int chronometer = 2131231286;
  
  public static final int clear_text = 2131231288;
  
  public static final int confirm_button = 2131231325;
  
  public static final int container = 2131231336;
  
  public static final int content = 2131231337;
  
  public static final int contentPanel = 2131231338;
  
  public static final int coordinator = 2131231350;
  
  public static final int cos = 2131231352;
  
  public static final int custom = 2131231360;
  
  public static final int customPanel = 2131231361;
  
  public static final int cut = 2131231362;
  
  public static final int date_picker_actions = 2131231366;
  
  public static final int decelerate = 2131231372;
  
  public static final int decelerateAndComplete = 2131231373;
  
  /**
   * decode, decode_failed and decode_succeeded take three consecutive values, 2131231374 to
   * 2131231376. encode_failed and encode_succeeded (2131231533 and 2131231534) and the two
   * search_book_contents outcome fields are likewise separate constants. A check for one outcome
   * has to compare against that exact field.
   */
  public static final int decode = 2131231374;
  
  public static final int decode_failed = 2131231375;
  
  public static final int decode_succeeded = 2131231376;
  
  public static final int decor_content_parent = 2131231377;
  
  public static final int default_activity_button = 2131231378;
  
  public static final int default_bg = 2131231379;
  
  public static final int deltaRelative = 2131231386;
  
  public static final int describe_tv = 2131231389;
  
  public static final int design_bottom_sheet = 2131231391;
  
  public static final int design_menu_item_action_area = 2131231392;
  
  public static final int design_menu_item_action_area_stub = 2131231393;
  
  public static final int design_menu_item_text = 2131231394;
  
  public static final int design_navigation_view = 2131231395;
  
  public static final int devId = 2131231402;
  
  public static final int device_wifi_signal = 2131231435;
  
  public static final int dialog_button = 2131231444;
  
  /**
   * dlg_btn is 2131231463. The other dlg_ names then run unbroken from dlg_content_item_text at
   * 2131231469 to dlg_top_title at 2131231478.
   */
  public static final int dlg_btn = 2131231463;
  
  public static final int dlg_content_item_text = 2131231469;
  
  public static final int dlg_content_list = 2131231470;
  
  public static final int dlg_content_tip = 2131231471;
  
  public static final int dlg_msg1 = 2131231472;
  
  public static final int dlg_msg2 = 2131231473;
  
  public static final int dlg_subtitle = 2131231474;
  
  public static final int dlg_title = 2131231475;
  
  public static final int dlg_top_line = 2131231476;
  
  public static final int dlg_top_rl = 2131231477;
  
  public static final int dlg_top_title = 2131231478;
  
  /**
   * The six drag names take 2131231504 to 2131231509 in alphabetical order, so opposite directions
   * are not paired by value. dragDown is 1504 and dragUp is 1509, while dragLeft and dragRight
   * happen to be 1506 and 1507.
   */
  public static final int dragDown = 2131231504;
  
  public static final int dragEnd = 2131231505;
  
  public static final int dragLeft = 2131231506;
  
  public static final int dragRight = 2131231507;
  
  public static final int dragStart = 2131231508;
  
  public static final int dragUp = 2131231509;
  
  public static final int dropdown_menu = 2131231510;
  
  /**
   * easeInOut falls between easeIn and easeOut (2131231512 to 2131231514). easeIn is a prefix of
   * it and sorts first, and "In" sorts before "Out".
   */
  public static final int easeIn = 2131231512;
  
  public static final int easeInOut = 2131231513;
  
  public static final int easeOut = 2131231514;
  
  public static final int editInputPass = 2131231517;
  
  public static final int edit_query = 2131231524;
  
  public static final int encode_failed = 2131231533;
  
  public static final int encode_succeeded = 2131231534;
  
  public static final int end = 2131231535;
  
  public static final int error_detail_info_text_tv = 2131231543;
  
  public static final int error_detail_info_tv = 2131231544;
  
  public static final int error_detail_top_line_v = 2131231545;
  
  public static final int error_info_tv = 2131231546;
  
  public static final int error_inside_ll = 2131231547;
  
  public static final int error_title_tv = 2131231549;
  
  public static final int et_dev_user = 2131231550;
  
  public static final int et_input = 2131231551;
  
  public static final int et_pwd = 2131231558;
  
  public static final int expand_activities_button = 2131231572;
  
  public static final int expanded_menu = 2131231573;
  
  public static final int extra_content = 2131231576;
  
  public static final int extra_frame_layout = 2131231577;
  
  /**
   * The six extra_ fields, from extra_content to extra_view_stub, fill the run 2131231576 to
   * 2131231581. Within it extra_roller, extra_seekbar and extra_spinner are consecutive, 1578 to
   * 1580.
   */
  public static final int extra_roller = 2131231578;
  
  public static final int extra_seekbar = 2131231579;
  
  public static final int extra_spinner = 2131231580;
  
  public static final int extra_view_stub = 2131231581;
  
  public static final int fade = 2131231589;
  
  public static final int feedback_tv = 2131231596;
  
  public static final int fill = 2131231599;
  
  public static final int filled = 2131231602;
  
  public static final int fixed = 2131231641;
  
  public static final int fl_content = 2131231645;
  
  public static final int flip = 2131231656;
  
  public static final int floating = 2131231657;
  
  public static final int forever = 2131231659;
  
  public static final int ghost_view = 2131231679;
  
  public static final int ghost_view_holder = 2131231680;
  
  public static final int gone = 2131231683;
  
  public static final int group_divider = 2131231688;
  
  public static final int gvImages = 2131231692;
  
  public static final int home = 2131231704;
  
  public static final int honorRequest = 2131231706;
  
  public static final int icon = 2131231717;
  
  public static final int icon2 = 2131231718;
  
  public static final int icon_group = 2131231719;
  
  public static final int ignore = 2131231725;
  
  public static final int ignoreRequest = 2131231726;
  
  public static final int image = 2131231727;
  
  /**
   * imageView1 (2131231731) precedes imageview_expandedImage (2131231741) because an uppercase V
   * sorts before a lowercase v at the sixth character.
   */
  public static final int imageView1 = 2131231731;
  
  public static final int imageview_expandedImage = 2131231741;
  
  public static final int imageview_nodeImage = 2131231742;
  
  public static final int img_line = 2131231759;
  
  public static final int info = 2131231765;
  
  public static final int inside = 2131231771;
  
  public static final int invisible = 2131231783;
  
  public static final int italic = 2131231787;
  
  public static final int item_title_bar = 2131231799;
  
  public static final int item_touch_helper_previous_elevation = 2131231801;
  
  public static final int iv_dialog_divider = 2131231820;
  
  /**
   * The four iv_file_list_ play fields are 2131231825, 1827, 1828 and 1829. The step from
   * fast_play to normal_play skips a number, so they cannot be addressed as a base value plus an
   * index.
   */
  public static final int iv_file_list_fast_play = 2131231825;
  
  public static final int iv_file_list_normal_play = 2131231827;
  
  public static final int iv_file_list_play_state = 2131231828;
  
  public static final int iv_file_list_slow_play = 2131231829;
  
  /**
   * iv_ripple_action_1 to iv_ripple_action_3 and iv_ripple_bg are consecutive, 2131231858 to
   * 2131231861. Digits sort before lowercase letters, which places bg last.
   */
  public static final int iv_ripple_action_1 = 2131231858;
  
  public static final int iv_ripple_action_2 = 2131231859;
  
  public static final int iv_ripple_action_3 = 2131231860;
  
  public static final int iv_ripple_bg = 2131231861;
  
  public static final int jumpToEnd = 2131231879;
  
  /**
   * jumpToStart is 2131231880, and the next field, labeled, is 2131232544, a jump of 664. Nearness
   * in the source does not imply nearness in value.
   */
  public static final int jumpToStart = 2131231880;
  
  public static final int labeled = 2131232544;
  
  public static final int launch_product_query = 2131232545;
  
  public static final int layout = 2131232546;
  
  public static final int layoutPlayWnd = 2131232547;
  
  public static final int layoutRoot = 2131232548;
  
  public static final int layoutState = 2131232549;
  
  public static final int left = 2131232563;
  
  public static final int left_content = 2131232573;
  
  public static final int left_ib = 2131232575;
  
  public static final int left_tv = 2131232579;
  
  /**
   * line through line3 are 2131232586 to 2131232589. Here each digit suffix does match the offset
   * from line, but only because of how the names sort, unlike the accessibility_custom_action
   * block.
   */
  public static final int line = 2131232586;
  
  public static final int line1 = 2131232587;
  
  public static final int line2 = 2131232588;
  
  public static final int line3 = 2131232589;
  
  public static final int linear = 2131232592;
  
  public static final int listMode = 2131232634;
  
  public static final int list_icon = 2131232637;
  
  public static final int list_item = 2131232638;
  
  public static final int list_right = 2131232641;
  
  public static final int list_tv = 2131232642;
  
  public static final int ll = 2131232644;
  
  /**
   * llPlay0 (2131232649) sits between ll (2131232644) and ll_content (2131232657). A shorter
   * prefix sorts first, and an uppercase P precedes the underscore.
   */
  public static final int llPlay0 = 2131232649;
  
  public static final int ll_content = 2131232657;
  
  public static final int ll_layout = 2131232669;
  
  public static final int ll_left = 2131232670;
  
  public static final int ll_right = 2131232679;
  
  public static final int loadingView = 2131232691;
  
  public static final int lsi_extra_spinner = 2131232747;
  
  public static final int masked = 2131232776;
  
  public static final int message = 2131232807;
  
  public static final int middle = 2131232813;
  
  public static final int mini = 2131232815;
  
  public static final int month_grid = 2131232848;
  
  public static final int month_navigation_bar = 2131232849;
  
  public static final int month_navigation_fragment_toggle = 2131232850;
  
  public static final int month_navigation_next = 2131232851;
  
  public static final int month_navigation_previous = 2131232852;
  
  public static final int month_title = 2131232853;
  
  public static final int motion_base = 2131232854;
  
  /**
   * The 21 names from mtrl_calendar_day_selector_frame to mtrl_picker_title_text fill the unbroken
   * run 2131232861 to 2131232881.
   */
  public static final int mtrl_calendar_day_selector_frame = 2131232861;
  
  public static final int mtrl_calendar_days_of_week = 2131232862;
  
  public static final int mtrl_calendar_frame = 2131232863;
  
  public static final int mtrl_calendar_main_pane = 2131232864;
  
  public static final int mtrl_calendar_months = 2131232865;
  
  public static final int mtrl_calendar_selection_frame = 2131232866;
  
  public static final int mtrl_calendar_text_input_frame = 2131232867;
  
  public static final int mtrl_calendar_year_selector_frame = 2131232868;
  
  public static final int mtrl_card_checked_layer_id = 2131232869;
  
  public static final int mtrl_child_content_container = 2131232870;
  
  public static final int mtrl_internal_children_alpha_tag = 2131232871;
  
  public static final int mtrl_motion_snapshot_view = 2131232872;
  
  public static final int mtrl_picker_fullscreen = 2131232873;
  
  public static final int mtrl_picker_header = 2131232874;
  
  public static final int mtrl_picker_header_selection_text = 2131232875;
  
  public static final int mtrl_picker_header_title_and_selection = 2131232876;
  
  public static final int mtrl_picker_header_toggle = 2131232877;
  
  public static final int mtrl_picker_text_input_date = 2131232878;
  
  public static final int mtrl_picker_text_input_range_end = 2131232879;
  
  public static final int mtrl_picker_text_input_range_start = 2131232880;
  
  public static final int mtrl_picker_title_text = 2131232881;
  
  public static final int multiply = 2131232883;
  
  /**
   * nagative_button_overlay is nagative_button plus one (2131232886), and positive_button_overlay
   * is positive_button plus one (2131233092). Each pair is adjacent only because no other name
   * here sorts between them.
   */
  public static final int nagative_button = 2131232885;
  
  public static final int nagative_button_overlay = 2131232886;
  
  public static final int navigation_header_container = 2131232920;
  
  public static final int none = 2131232937;
  
  public static final int normal = 2131232938;
  
  public static final int notification_background = 2131232957;
  
  public static final int notification_main_column = 2131232959;
  
  public static final int notification_main_column_container = 2131232960;
  
  /**
   * The three np__ fields take 2131232962 to 2131232964. The double underscore sorts ahead of
   * every lowercase letter, so these come right after the notification_ names.
   */
  public static final int np__decrement = 2131232962;
  
  public static final int np__increment = 2131232963;
  
  public static final int np__numberpicker_input = 2131232964;
  
  public static final int off = 2131232974;
  
  /**
   * ok_tv (2131232977) falls between off (2131232974) and on (2131232978) because "ok" sorts
   * between "off" and "on". The two states off and on are therefore not adjacent values.
   */
  public static final int ok_tv = 2131232977;
  
  public static final int on = 2131232978;
  
  public static final int outline = 2131232997;
  
  public static final int packed = 2131233000;
  
  public static final int parallax = 2131233005;
  
  /**
   * parent, parentPanel, parentRelative and parent_matrix are consecutive, 2131233006 to
   * 2131233009, in code-point order: the bare name first, then uppercase P, then R, then the
   * underscore.
   */
  public static final int parent = 2131233006;
  
  public static final int parentPanel = 2131233007;
  
  public static final int parentRelative = 2131233008;
  
  public static final int parent_matrix = 2131233009;
  
  public static final int password_error_tip = 2131233011;
  
  public static final int password_toggle = 2131233013;
  
  public static final int path = 2131233014;
  
  public static final int pathRelative = 2131233015;
  
  public static final int pb = 2131233016;
  
  public static final int percent = 2131233021;
  
  public static final int pin = 2131233050;
  
  public static final int playStream = 2131233058;
  
  public static final int play_iv = 2131233059;
  
  public static final int position = 2131233090;
  
  public static final int positive_button = 2131233091;
  
  public static final int positive_button_overlay = 2131233092;
  
  public static final int postLayout = 2131233093;
  
  public static final int progress = 2131233109;
  
  public static final int progressBar1 = 2131233110;
  
  public static final int progress_circular = 2131233112;
  
  public static final int progress_horizontal = 2131233113;
  
  public static final int promptTV = 2131233117;
  
  public static final int quit = 2131233152;
  
  public static final int radio = 2131233158;
  
  public static final int rectangles = 2131233173;
  
  public static final int red_second_tip = 2131233176;
  
  public static final int red_tip = 2131233177;
  
  public static final int restart_preview = 2131233204;
  
  public static final int return_scan_result = 2131233207;
  
  public static final int reverseSawtooth = 2131233209;
  
  public static final int right = 2131233210;
  
  public static final int right_ex_view_layout = 2131233221;
  
  public static final int right_ib = 2131233222;
  
  public static final int right_icon = 2131233223;
  
  public static final int right_side = 2131233224;
  
  public static final int right_tv = 2131233226;
  
  public static final int ripple_layout = 2131233233;
  
  public static final int rl_button_touch = 2131233244;
  
  public static final int rl_dialog_positive = 2131233255;
  
  public static final int rl_feedback = 2131233257;
  
  public static final int rl_title_tip = 2131233276;
  
  public static final int round = 2131233291;
  
  public static final int rounded = 2131233292;
  
  public static final int row_index_key = 2131233296;
  
  public static final int rv_extraspinner = 2131233304;
  
  public static final int save_non_transition_alpha = 2131233314;
  
  public static final int save_overlay_view = 2131233315;
  
  public static final int sawtooth = 2131233316;
  
  public static final int scale = 2131233318;
  
  public static final int screen = 2131233323;
  
  public static final int scrollIndicatorDown = 2131233325;
  
  public static final int scrollIndicatorUp = 2131233326;
  
  public static final int scrollView = 2131233327;
  
  /**
   * scrollView (2131233327) precedes scrollable (2131233329) because an uppercase V sorts before a
   * lowercase a.
   */
  public static final int scrollable = 2131233329;
  
  /**
   * The search_ names run from 2131233332 to 2131233346, with search_edit_frame at 3342.
   * search_voice_btn then jumps to 2131233360.
   */
  public static final int search_badge = 2131233332;
  
  public static final int search_bar = 2131233333;
  
  public static final int search_book_contents_failed = 2131233335;
  
  public static final int search_book_contents_succeeded = 2131233336;
  
  public static final int search_button = 2131233337;
  
  public static final int search_close_btn = 2131233338;
  
  public static final int search_edit_frame = 2131233342;
  
  public static final int search_go_btn = 2131233343;
  
  public static final int search_mag_icon = 2131233344;
  
  public static final int search_plate = 2131233345;
  
  public static final int search_src_text = 2131233346;
  
  public static final int search_voice_btn = 2131233360;
  
  public static final int second_right_Iv = 2131233361;
  
  public static final int select_dialog_listview = 2131233366;
  
  public static final int selected = 2131233367;
  
  public static final int selected_view = 2131233368;
  
  public static final int shortcut = 2131233411;
  
  public static final int show_photo_iv = 2131233423;
  
  public static final int sin = 2131233426;
  
  public static final int slide = 2131233437;
  
  public static final int snackbar_action = 2131233468;
  
  public static final int snackbar_text = 2131233469;
  
  public static final int spacer = 2131233473;
  
  public static final int spline = 2131233481;
  
  public static final int split_action_bar = 2131233483;
  
  public static final int spread = 2131233484;
  
  public static final int spread_inside = 2131233485;
  
  public static final int square = 2131233487;
  
  public static final int squareProgressBar1 = 2131233488;
  
  /**
   * src_atop, src_in and src_over are consecutive, 2131233493 to 2131233495.
   */
  public static final int src_atop = 2131233493;
  
  public static final int src_in = 2131233494;
  
  public static final int src_over = 2131233495;
  
  public static final int standard = 2131233502;
  
  public static final int start = 2131233503;
  
  /**
   * startHorizontal is 2131233504 and startVertical is 2131233507, so the two are not adjacent.
   */
  public static final int startHorizontal = 2131233504;
  
  public static final int startVertical = 2131233507;
  
  public static final int staticLayout = 2131233510;
  
  public static final int staticPostLayout = 2131233511;
  
  public static final int stop = 2131233516;
  
  public static final int stretch = 2131233521;
  
  public static final int submenuarrow = 2131233522;
  
  public static final int submit_area = 2131233523;
  
  public static final int tab = 2131233545;
  
  public static final int tabMode = 2131233546;
  
  public static final int tab_image = 2131233547;
  
  public static final int tab_tv = 2131233548;
  
  public static final int tab_tv_bottom = 2131233549;
  
  public static final int tab_tv_left = 2131233550;
  
  public static final int tab_tv_right = 2131233551;
  
  /**
   * The tag_ fields run 2131233552 to 2131233555, then 3559, then 3561 to 3563. Gaps can appear
   * inside a group that shares a prefix.
   */
  public static final int tag_accessibility_actions = 2131233552;
  
  public static final int tag_accessibility_clickable_spans = 2131233553;
  
  public static final int tag_accessibility_heading = 2131233554;
  
  public static final int tag_accessibility_pane_title = 2131233555;
  
  public static final int tag_screen_reader_focusable = 2131233559;
  
  public static final int tag_transition_group = 2131233561;
  
  public static final int tag_unhandled_key_event_manager = 2131233562;
  
  public static final int tag_unhandled_key_listeners = 2131233563;
  
  public static final int test_wnd = 2131233568;
  
  /**
   * text (2131233569) and text2 (2131233570) are adjacent. textSpacerNoButtons, textSpacerNoTitle
   * and textView1 come before text_input_end_icon (2131233583), and the textinput_ fields follow
   * at 3592 to 3597. This follows the order of uppercase letters, then the underscore, then
   * lowercase letters.
   */
  public static final int text = 2131233569;
  
  public static final int text2 = 2131233570;
  
  public static final int textSpacerNoButtons = 2131233572;
  
  public static final int textSpacerNoTitle = 2131233573;
  
  public static final int textView1 = 2131233577;
  
  public static final int text_input_end_icon = 2131233583;
  
  public static final int text_input_start_icon = 2131233585;
  
  public static final int textinput_counter = 2131233592;
  
  public static final int textinput_error = 2131233593;
  
  public static final int textinput_helper_text = 2131233594;
  
  public static final int textinput_placeholder = 2131233595;
  
  public static final int textinput_prefix_text = 2131233596;
  
  public static final int textinput_suffix_text = 2131233597;
  
  public static final int textview_nodeDescription = 2131233599;
  
  public static final int time = 2131233604;
  
  public static final int tip_ex_view_layout = 2131233620;
  
  public static final int title = 2131233626;
  
  public static final int titleDividerNoCustom = 2131233627;
  
  public static final int titleLayout = 2131233628;
  
  public static final int title_template = 2131233634;
  
  public static final int top = 2131233637;
  
  public static final int topPanel = 2131233638;
  
  public static final int touch_outside = 2131233639;
  
  /**
   * The five transition_ fields fill the unbroken run 2131233647 to 2131233651.
   */
  public static final int transition_current_scene = 2131233647;
  
  public static final int transition_layout_save = 2131233648;
  
  public static final int transition_position = 2131233649;
  
  public static final int transition_scene_layoutid_cache = 2131233650;
  
  public static final int transition_transform = 2131233651;
  
  public static final int triangle = 2131233653;
  
  /**
   * tv (2131233686), tvChnState, tvPlay0 and tvTitle all come before tv_file_list_media_type
   * (2131233733). Names continuing with an uppercase letter sort ahead of those continuing with an
   * underscore.
   */
  public static final int tv = 2131233686;
  
  public static final int tvChnState = 2131233687;
  
  public static final int tvPlay0 = 2131233689;
  
  public static final int tvTitle = 2131233692;
  
  public static final int tv_file_list_media_type = 2131233733;
  
  public static final int tv_file_list_title_name = 2131233734;
  
  public static final int tv_hint = 2131233738;
  
  public static final int tv_hint_animation = 2131233739;
  
  public static final int tv_hint_fixed = 2131233740;
  
  public static final int tv_rate = 2131233769;
  
  public static final int tv_right = 2131233772;
  
  public static final int tv_tip = 2131233787;
  
  public static final int tv_title_tip = 2131233790;
  
  public static final int txtDigTitle = 2131233804;
  
  /**
   * unchecked (2131233815) and checked (2131231285) share no numeric relation, and neither do
   * visible, invisible and gone. Each state must be compared by its own field.
   */
  public static final int unchecked = 2131233815;
  
  public static final int uniform = 2131233817;
  
  public static final int unlabeled = 2131233818;
  
  public static final int up = 2131233820;
  
  public static final int viewCircle = 2131233846;
  
  public static final int view_bottom_line = 2131233849;
  
  public static final int view_offset_helper = 2131233852;
  
  public static final int view_title_tip = 2131233856;
  
  public static final int visible = 2131233865;
  
  public static final int withinBounds = 2131233901;
  
  public static final int wnd_chn_name_tv = 2131233902;
  
  public static final int wnd_chn_time_tv = 2131233903;
  
  public static final int wnd_media_file_thumbnail_iv = 2131233904;
  
  public static final int wnd_media_file_thumbnail_ll = 2131233905;
  
  public static final int wnd_media_file_thumbnail_tv = 2131233906;
  
  public static final int wrap = 2131233907;
  
  /**
   * wrap_content, 2131233908, is the largest value and the last declaration. The whole table spans
   * 2131230722 to 2131233908, well inside the positive int range.
   */
  public static final int wrap_content = 2131233908;
  
  /**
   * The constructor takes no arguments and has an empty body. Declaring it private stops Java from
   * supplying a public default constructor for this public class, so no code outside the class can
   * create an instance.
   */
  private R$id() {}
}
