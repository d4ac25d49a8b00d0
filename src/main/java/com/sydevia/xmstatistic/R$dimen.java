/*
 * Maps each named dimension resource to the integer ID used to look it up at run time, with no
 * logic of its own. Every field is a public static final int holding a compile-time constant, so
 * code that reads one gets the literal value copied in when it compiles. Callers hand these IDs to
 * the Android Resources lookups, such as getDimension or getDimensionPixelSize, which return the
 * actual size or value from the app's resource table. The class holds no state that changes, and
 * nothing needs to be called in any order.
 */
package com.sydevia.xmstatistic;

/**
 * The class is final and its only constructor is private, so it can be neither subclassed nor
 * instantiated; the fields are read only through the class name. Every ID here starts with 0x7f06,
 * so all fields share the same package byte (0x7f, the application package in Android's 0xPPTTEEEE
 * ID layout) and the same type byte (0x06). Only the low 16 bits, the entry index, differ.
 */
public final class R$dimen {
    /**
     * IDs rise strictly from one field to the next all the way down the class, so no two fields
     * share a value. For example, 0x7f060002 here has entry index 2, and the next field,
     * 0x7f060003, has index 3. Because each value is a constant expression, it can serve as a case
     * label in a switch.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f060002;
    public static final int abc_action_bar_content_inset_with_nav = 0x7f060003;
    public static final int abc_action_bar_default_height_material = 0x7f060004;
    public static final int abc_action_bar_default_padding_end_material = 0x7f060005;
    public static final int abc_action_bar_default_padding_start_material = 0x7f060006;
    public static final int abc_action_bar_elevation_material = 0x7f060007;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f060008;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f060009;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f06000a;
    public static final int abc_action_bar_stacked_max_height = 0x7f06000b;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f06000c;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f06000d;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f06000e;
    public static final int abc_action_button_min_height_material = 0x7f06000f;
    public static final int abc_action_button_min_width_material = 0x7f060010;
    public static final int abc_action_button_min_width_overflow_material = 0x7f060011;
    /**
     * Two fields can look alike by name and still differ in value. A layout or code path that
     * mixes up this ID with 0x7f060013 on the next field would quietly read a different resource
     * rather than fail, because both are valid ints of the same type.
     */
    public static final int abc_alert_dialog_button_bar_height = 0x7f060012;
    public static final int abc_alert_dialog_button_dimen = 0x7f060013;
    public static final int abc_button_inset_horizontal_material = 0x7f060014;
    public static final int abc_button_inset_vertical_material = 0x7f060015;
    public static final int abc_button_padding_horizontal_material = 0x7f060016;
    public static final int abc_button_padding_vertical_material = 0x7f060017;
    public static final int abc_cascading_menus_min_smallest_width = 0x7f060018;
    /**
     * A field's name gives no hint of what kind of value its entry holds. This one, like the rest,
     * is just an index into the resource table; whether it resolves to a pixel size or something
     * else is settled by that table, not here.
     */
    public static final int abc_config_prefDialogWidth = 0x7f060019;
    public static final int abc_control_corner_material = 0x7f06001a;
    public static final int abc_control_inset_material = 0x7f06001b;
    public static final int abc_control_padding_material = 0x7f06001c;
    public static final int abc_dialog_corner_radius_material = 0x7f06001d;
    public static final int abc_dialog_fixed_height_major = 0x7f06001e;
    public static final int abc_dialog_fixed_height_minor = 0x7f06001f;
    public static final int abc_dialog_fixed_width_major = 0x7f060020;
    public static final int abc_dialog_fixed_width_minor = 0x7f060021;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f060022;
    public static final int abc_dialog_list_padding_top_no_title = 0x7f060023;
    public static final int abc_dialog_min_width_major = 0x7f060024;
    public static final int abc_dialog_min_width_minor = 0x7f060025;
    public static final int abc_dialog_padding_material = 0x7f060026;
    public static final int abc_dialog_padding_top_material = 0x7f060027;
    public static final int abc_dialog_title_divider_material = 0x7f060028;
    /**
     * Names that mention alpha, such as this one and the next, still map to entries of the same
     * 0x06 type as the sizes above. The int stored here says nothing about the kind of number
     * behind it; the caller must pick the Resources getter that matches the stored entry.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7f060029;
    public static final int abc_disabled_alpha_material_light = 0x7f06002a;
    public static final int abc_dropdownitem_icon_width = 0x7f06002b;
    public static final int abc_dropdownitem_text_padding_left = 0x7f06002c;
    public static final int abc_dropdownitem_text_padding_right = 0x7f06002d;
    public static final int abc_edit_text_inset_bottom_material = 0x7f06002e;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f06002f;
    public static final int abc_edit_text_inset_top_material = 0x7f060030;
    /**
     * A name suggesting a depth or z value is treated no differently from a width or padding. The
     * field only gives the lookup key, index 0x31, which is 49 in decimal.
     */
    public static final int abc_floating_window_z = 0x7f060031;
    public static final int abc_list_item_height_large_material = 0x7f060032;
    public static final int abc_list_item_height_material = 0x7f060033;
    public static final int abc_list_item_height_small_material = 0x7f060034;
    public static final int abc_list_item_padding_horizontal_material = 0x7f060035;
    public static final int abc_panel_menu_list_width = 0x7f060036;
    public static final int abc_progress_bar_height_material = 0x7f060037;
    public static final int abc_search_view_preferred_height = 0x7f060038;
    public static final int abc_search_view_preferred_width = 0x7f060039;
    public static final int abc_seekbar_track_background_height_material = 0x7f06003a;
    public static final int abc_seekbar_track_progress_height_material = 0x7f06003b;
    /**
     * The entry index runs to 0x3c here and then jumps to 0x40 on the next field. Indices are not
     * contiguous, so no ID can safely be worked out from a neighbour by adding one.
     */
    public static final int abc_select_dialog_padding_start_material = 0x7f06003c;
    public static final int abc_switch_padding = 0x7f060040;
    /**
     * The text-size fields that follow run from 0x41 through 0x52 with no gaps, one step per
     * field. Even so, relying on that sequence is fragile, since the gaps elsewhere show the
     * numbering is not a simple count.
     */
    public static final int abc_text_size_body_1_material = 0x7f060041;
    public static final int abc_text_size_body_2_material = 0x7f060042;
    public static final int abc_text_size_button_material = 0x7f060043;
    public static final int abc_text_size_caption_material = 0x7f060044;
    public static final int abc_text_size_display_1_material = 0x7f060045;
    public static final int abc_text_size_display_2_material = 0x7f060046;
    public static final int abc_text_size_display_3_material = 0x7f060047;
    public static final int abc_text_size_display_4_material = 0x7f060048;
    public static final int abc_text_size_headline_material = 0x7f060049;
    public static final int abc_text_size_large_material = 0x7f06004a;
    public static final int abc_text_size_medium_material = 0x7f06004b;
    public static final int abc_text_size_menu_header_material = 0x7f06004c;
    public static final int abc_text_size_menu_material = 0x7f06004d;
    public static final int abc_text_size_small_material = 0x7f06004e;
    public static final int abc_text_size_subhead_material = 0x7f06004f;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f060050;
    public static final int abc_text_size_title_material = 0x7f060051;
    public static final int abc_text_size_title_material_toolbar = 0x7f060052;
    /**
     * Index 0x56 follows 0x52, skipping three values. Code should always refer to the named field
     * rather than its literal, so that a changed value reaches every user when they compile again.
     */
    public static final int appcompat_dialog_background_inset = 0x7f060056;
    /**
     * The index jumps from 0x56 to 0x7a, that is, from 86 to 122. The size of a gap says nothing
     * about how many names lie between two fields.
     */
    public static final int cardview_compat_inset_shadow = 0x7f06007a;
    public static final int cardview_default_elevation = 0x7f06007b;
    public static final int cardview_default_radius = 0x7f06007c;
    /**
     * Index 0x7d is skipped between the previous field and this one, while 0x7e and 0x7f follow in
     * order.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f06007e;
    public static final int compat_button_inset_vertical_material = 0x7f06007f;
    public static final int compat_button_padding_horizontal_material = 0x7f060080;
    public static final int compat_button_padding_vertical_material = 0x7f060081;
    public static final int compat_control_corner_material = 0x7f060082;
    /**
     * This field and the next differ only in height versus width at the end of their names, and
     * their IDs differ by one (0x83 and 0x84). Passing the wrong one gives no error at run time.
     */
    public static final int compat_notification_large_icon_max_height = 0x7f060083;
    public static final int compat_notification_large_icon_max_width = 0x7f060084;
    /**
     * The design_ group begins at index 0x88. Because the values are compile-time constants, a
     * class built against an older copy of these numbers keeps its old literals until it is
     * compiled again, even if this file changes.
     */
    public static final int design_appbar_elevation = 0x7f060088;
    public static final int design_bottom_navigation_active_item_max_width = 0x7f060089;
    public static final int design_bottom_navigation_active_item_min_width = 0x7f06008a;
    public static final int design_bottom_navigation_active_text_size = 0x7f06008b;
    public static final int design_bottom_navigation_elevation = 0x7f06008c;
    public static final int design_bottom_navigation_height = 0x7f06008d;
    public static final int design_bottom_navigation_icon_size = 0x7f06008e;
    public static final int design_bottom_navigation_item_max_width = 0x7f06008f;
    public static final int design_bottom_navigation_item_min_width = 0x7f060090;
    /**
     * Index 0x91 is absent between the previous field (0x90) and this one (0x92), so code must not
     * assume item_min_width plus one lands here.
     */
    public static final int design_bottom_navigation_margin = 0x7f060092;
    public static final int design_bottom_navigation_shadow_height = 0x7f060093;
    public static final int design_bottom_navigation_text_size = 0x7f060094;
    public static final int design_bottom_sheet_elevation = 0x7f060095;
    public static final int design_bottom_sheet_modal_elevation = 0x7f060096;
    public static final int design_bottom_sheet_peek_height_min = 0x7f060097;
    public static final int design_fab_border_width = 0x7f060098;
    public static final int design_fab_elevation = 0x7f060099;
    public static final int design_fab_image_size = 0x7f06009a;
    public static final int design_fab_size_mini = 0x7f06009b;
    public static final int design_fab_size_normal = 0x7f06009c;
    /**
     * This name holds a combined phrase, hovered_focused, and a single ID; there is no separate
     * entry for each state in this class.
     */
    public static final int design_fab_translation_z_hovered_focused = 0x7f06009d;
    public static final int design_fab_translation_z_pressed = 0x7f06009e;
    public static final int design_navigation_elevation = 0x7f06009f;
    public static final int design_navigation_icon_padding = 0x7f0600a0;
    public static final int design_navigation_icon_size = 0x7f0600a1;
    public static final int design_navigation_item_horizontal_padding = 0x7f0600a2;
    public static final int design_navigation_item_icon_padding = 0x7f0600a3;
    /**
     * Another skip: 0xa3 on the previous field is followed by 0xa5 here, leaving 0xa4 unused among
     * the listed fields.
     */
    public static final int design_navigation_max_width = 0x7f0600a5;
    public static final int design_navigation_padding_bottom = 0x7f0600a6;
    public static final int design_navigation_separator_vertical_padding = 0x7f0600a7;
    public static final int design_snackbar_action_inline_max_width = 0x7f0600a8;
    /**
     * Despite the color and alpha wording, this is an entry of the same type as the paddings
     * around it, found by index 0xa9.
     */
    public static final int design_snackbar_action_text_color_alpha = 0x7f0600a9;
    public static final int design_snackbar_background_corner_radius = 0x7f0600aa;
    public static final int design_snackbar_elevation = 0x7f0600ab;
    public static final int design_snackbar_extra_spacing_horizontal = 0x7f0600ac;
    public static final int design_snackbar_max_width = 0x7f0600ad;
    public static final int design_snackbar_min_width = 0x7f0600ae;
    public static final int design_snackbar_padding_horizontal = 0x7f0600af;
    public static final int design_snackbar_padding_vertical = 0x7f0600b0;
    /**
     * The suffix _2lines marks a separate entry from the plain padding_vertical above, with its
     * own index 0xb1 rather than a variant of 0xb0.
     */
    public static final int design_snackbar_padding_vertical_2lines = 0x7f0600b1;
    public static final int design_snackbar_text_size = 0x7f0600b2;
    public static final int design_tab_max_width = 0x7f0600b3;
    public static final int design_tab_scrollable_min_width = 0x7f0600b4;
    public static final int design_tab_text_size = 0x7f0600b5;
    public static final int design_tab_text_size_2line = 0x7f0600b6;
    public static final int design_textinput_caption_translate_y = 0x7f0600b7;
    /**
     * Index 0xb8 is skipped. These two fields have the same names as the abc_ alpha pair near the
     * top, minus the prefix, and they carry different IDs (0xb9 and 0xba versus 0x29 and 0x2a), so
     * they are distinct entries.
     */
    public static final int disabled_alpha_material_dark = 0x7f0600b9;
    public static final int disabled_alpha_material_light = 0x7f0600ba;
    /**
     * The fastscroll fields take indices 0xbf through 0xc1 after a skip of four from 0xba.
     */
    public static final int fastscroll_default_thickness = 0x7f0600bf;
    public static final int fastscroll_margin = 0x7f0600c0;
    public static final int fastscroll_minimum_range = 0x7f0600c1;
    /**
     * Three fields differ only by their last word (colored, dark, light) and hold consecutive IDs
     * 0xc5 to 0xc7.
     */
    public static final int highlight_alpha_material_colored = 0x7f0600c5;
    public static final int highlight_alpha_material_dark = 0x7f0600c6;
    public static final int highlight_alpha_material_light = 0x7f0600c7;
    public static final int hint_alpha_material_dark = 0x7f0600c8;
    public static final int hint_alpha_material_light = 0x7f0600c9;
    public static final int hint_pressed_alpha_material_dark = 0x7f0600ca;
    public static final int hint_pressed_alpha_material_light = 0x7f0600cb;
    /**
     * After 0xcb the index jumps to 0xd9. These three fields keep the prefix as it stands, and
     * their values are plain lookup keys like every other field.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0600d9;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0600da;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f0600db;
    /**
     * The entry index leaps from 0xdb (219) to 0x344 (836), the widest gap in the class. Since
     * lookups go by exact ID, this causes no extra cost; only the value matters.
     */
    public static final int material_emphasis_disabled = 0x7f060344;
    /**
     * Index 0x345 sits unused between material_emphasis_disabled and this field, so the three
     * emphasis IDs are not evenly spaced.
     */
    public static final int material_emphasis_high_type = 0x7f060346;
    public static final int material_emphasis_medium = 0x7f060347;
    /**
     * The mtrl_ group starts here at 0x359 and runs, with gaps, through 0x41c. The four
     * background_inset fields below take consecutive indices in alphabetical order of their last
     * word.
     */
    public static final int mtrl_alert_dialog_background_inset_bottom = 0x7f060359;
    public static final int mtrl_alert_dialog_background_inset_end = 0x7f06035a;
    public static final int mtrl_alert_dialog_background_inset_start = 0x7f06035b;
    public static final int mtrl_alert_dialog_background_inset_top = 0x7f06035c;
    public static final int mtrl_alert_dialog_picker_background_inset = 0x7f06035d;
    public static final int mtrl_badge_horizontal_edge_offset = 0x7f06035e;
    public static final int mtrl_badge_long_text_horizontal_padding = 0x7f06035f;
    /**
     * Index 0x360 falls between the two badge fields above and this one, so the badge IDs go
     * 0x35e, 0x35f, 0x361, 0x362.
     */
    public static final int mtrl_badge_text_horizontal_edge_offset = 0x7f060361;
    public static final int mtrl_badge_text_size = 0x7f060362;
    /**
     * The index jumps from 0x362 to 0x366. Mixed-case names such as fabOffsetEndMode come before
     * fab_bottom_margin because uppercase letters sort ahead of the underscore, and the IDs follow
     * the same order.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 0x7f060366;
    public static final int mtrl_bottomappbar_fab_bottom_margin = 0x7f060367;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7f060368;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f060369;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f06036a;
    public static final int mtrl_bottomappbar_height = 0x7f06036b;
    public static final int mtrl_btn_corner_radius = 0x7f06036c;
    public static final int mtrl_btn_dialog_btn_min_width = 0x7f06036d;
    public static final int mtrl_btn_disabled_elevation = 0x7f06036e;
    public static final int mtrl_btn_disabled_z = 0x7f06036f;
    public static final int mtrl_btn_elevation = 0x7f060370;
    public static final int mtrl_btn_focused_z = 0x7f060371;
    public static final int mtrl_btn_hovered_z = 0x7f060372;
    public static final int mtrl_btn_icon_btn_padding_left = 0x7f060373;
    public static final int mtrl_btn_icon_padding = 0x7f060374;
    public static final int mtrl_btn_inset = 0x7f060375;
    public static final int mtrl_btn_letter_spacing = 0x7f060376;
    /**
     * Index 0x377 is absent between letter_spacing (0x376) and this padding field (0x378).
     */
    public static final int mtrl_btn_padding_bottom = 0x7f060378;
    public static final int mtrl_btn_padding_left = 0x7f060379;
    public static final int mtrl_btn_padding_right = 0x7f06037a;
    public static final int mtrl_btn_padding_top = 0x7f06037b;
    public static final int mtrl_btn_pressed_z = 0x7f06037c;
    /**
     * 0x37d is skipped after pressed_z (0x37c). Each button field is looked up on its own; nothing
     * here groups them.
     */
    public static final int mtrl_btn_stroke_size = 0x7f06037e;
    public static final int mtrl_btn_text_btn_icon_padding = 0x7f06037f;
    public static final int mtrl_btn_text_btn_padding_left = 0x7f060380;
    public static final int mtrl_btn_text_btn_padding_right = 0x7f060381;
    public static final int mtrl_btn_text_size = 0x7f060382;
    public static final int mtrl_btn_z = 0x7f060383;
    /**
     * The calendar fields start at 0x385 after a skip of 0x384, then step by one each through
     * 0x3ad without gaps.
     */
    public static final int mtrl_calendar_action_height = 0x7f060385;
    public static final int mtrl_calendar_action_padding = 0x7f060386;
    public static final int mtrl_calendar_bottom_padding = 0x7f060387;
    public static final int mtrl_calendar_content_padding = 0x7f060388;
    public static final int mtrl_calendar_day_corner = 0x7f060389;
    public static final int mtrl_calendar_day_height = 0x7f06038a;
    public static final int mtrl_calendar_day_horizontal_padding = 0x7f06038b;
    public static final int mtrl_calendar_day_today_stroke = 0x7f06038c;
    public static final int mtrl_calendar_day_vertical_padding = 0x7f06038d;
    public static final int mtrl_calendar_day_width = 0x7f06038e;
    public static final int mtrl_calendar_days_of_week_height = 0x7f06038f;
    public static final int mtrl_calendar_dialog_background_inset = 0x7f060390;
    public static final int mtrl_calendar_header_content_padding = 0x7f060391;
    public static final int mtrl_calendar_header_content_padding_fullscreen = 0x7f060392;
    public static final int mtrl_calendar_header_divider_thickness = 0x7f060393;
    public static final int mtrl_calendar_header_height = 0x7f060394;
    public static final int mtrl_calendar_header_height_fullscreen = 0x7f060395;
    public static final int mtrl_calendar_header_selection_line_height = 0x7f060396;
    public static final int mtrl_calendar_header_text_padding = 0x7f060397;
    public static final int mtrl_calendar_header_toggle_margin_bottom = 0x7f060398;
    public static final int mtrl_calendar_header_toggle_margin_top = 0x7f060399;
    public static final int mtrl_calendar_landscape_header_width = 0x7f06039a;
    /**
     * This name is long but it is still a single entry at index 0x39b, 923 in decimal; length of
     * the name has no effect on the ID.
     */
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 0x7f06039b;
    public static final int mtrl_calendar_month_horizontal_padding = 0x7f06039c;
    public static final int mtrl_calendar_month_vertical_padding = 0x7f06039d;
    public static final int mtrl_calendar_navigation_bottom_padding = 0x7f06039e;
    public static final int mtrl_calendar_navigation_height = 0x7f06039f;
    public static final int mtrl_calendar_navigation_top_padding = 0x7f0603a0;
    public static final int mtrl_calendar_pre_l_text_clip_padding = 0x7f0603a1;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 0x7f0603a2;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 0x7f0603a3;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 0x7f0603a4;
    public static final int mtrl_calendar_selection_text_baseline_to_top = 0x7f0603a5;
    public static final int mtrl_calendar_text_input_padding_top = 0x7f0603a6;
    public static final int mtrl_calendar_title_baseline_to_top = 0x7f0603a7;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 0x7f0603a8;
    public static final int mtrl_calendar_year_corner = 0x7f0603a9;
    public static final int mtrl_calendar_year_height = 0x7f0603aa;
    public static final int mtrl_calendar_year_horizontal_padding = 0x7f0603ab;
    public static final int mtrl_calendar_year_vertical_padding = 0x7f0603ac;
    public static final int mtrl_calendar_year_width = 0x7f0603ad;
    /**
     * The card fields run from 0x3ae to 0x3b3 in unbroken order, right after the calendar run ends
     * at 0x3ad.
     */
    public static final int mtrl_card_checked_icon_margin = 0x7f0603ae;
    public static final int mtrl_card_checked_icon_size = 0x7f0603af;
    public static final int mtrl_card_corner_radius = 0x7f0603b0;
    public static final int mtrl_card_dragged_z = 0x7f0603b1;
    public static final int mtrl_card_elevation = 0x7f0603b2;
    public static final int mtrl_card_spacing = 0x7f0603b3;
    public static final int mtrl_chip_pressed_translation_z = 0x7f0603b4;
    public static final int mtrl_chip_text_size = 0x7f0603b5;
    public static final int mtrl_exposed_dropdown_menu_popup_elevation = 0x7f0603b6;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 0x7f0603b7;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 0x7f0603b8;
    /**
     * The extended_fab fields fill 0x3b9 through 0x3c8 without gaps. Start and end paddings, with
     * and without an icon, each have their own ID, so callers pick the one that matches the layout
     * case.
     */
    public static final int mtrl_extended_fab_bottom_padding = 0x7f0603b9;
    public static final int mtrl_extended_fab_disabled_elevation = 0x7f0603ba;
    public static final int mtrl_extended_fab_disabled_translation_z = 0x7f0603bb;
    public static final int mtrl_extended_fab_elevation = 0x7f0603bc;
    public static final int mtrl_extended_fab_end_padding = 0x7f0603bd;
    public static final int mtrl_extended_fab_end_padding_icon = 0x7f0603be;
    public static final int mtrl_extended_fab_icon_size = 0x7f0603bf;
    public static final int mtrl_extended_fab_icon_text_spacing = 0x7f0603c0;
    public static final int mtrl_extended_fab_min_height = 0x7f0603c1;
    public static final int mtrl_extended_fab_min_width = 0x7f0603c2;
    public static final int mtrl_extended_fab_start_padding = 0x7f0603c3;
    public static final int mtrl_extended_fab_start_padding_icon = 0x7f0603c4;
    public static final int mtrl_extended_fab_top_padding = 0x7f0603c5;
    public static final int mtrl_extended_fab_translation_z_base = 0x7f0603c6;
    public static final int mtrl_extended_fab_translation_z_hovered_focused = 0x7f0603c7;
    public static final int mtrl_extended_fab_translation_z_pressed = 0x7f0603c8;
    public static final int mtrl_fab_elevation = 0x7f0603c9;
    public static final int mtrl_fab_min_touch_target = 0x7f0603ca;
    public static final int mtrl_fab_translation_z_hovered_focused = 0x7f0603cb;
    public static final int mtrl_fab_translation_z_pressed = 0x7f0603cc;
    /**
     * Eight ripple alpha fields, high then low, each with default, focused, hovered and pressed,
     * take 0x3cd through 0x3d4 in that order.
     */
    public static final int mtrl_high_ripple_default_alpha = 0x7f0603cd;
    public static final int mtrl_high_ripple_focused_alpha = 0x7f0603ce;
    public static final int mtrl_high_ripple_hovered_alpha = 0x7f0603cf;
    public static final int mtrl_high_ripple_pressed_alpha = 0x7f0603d0;
    public static final int mtrl_low_ripple_default_alpha = 0x7f0603d1;
    public static final int mtrl_low_ripple_focused_alpha = 0x7f0603d2;
    public static final int mtrl_low_ripple_hovered_alpha = 0x7f0603d3;
    public static final int mtrl_low_ripple_pressed_alpha = 0x7f0603d4;
    public static final int mtrl_min_touch_target_size = 0x7f0603d5;
    /**
     * Indices 0x3d6 and 0x3d7 are skipped after the min touch target size at 0x3d5.
     */
    public static final int mtrl_navigation_elevation = 0x7f0603d8;
    public static final int mtrl_navigation_item_horizontal_padding = 0x7f0603d9;
    public static final int mtrl_navigation_item_icon_padding = 0x7f0603da;
    public static final int mtrl_navigation_item_icon_size = 0x7f0603db;
    public static final int mtrl_navigation_item_shape_horizontal_margin = 0x7f0603dc;
    public static final int mtrl_navigation_item_shape_vertical_margin = 0x7f0603dd;
    /**
     * The index jumps from 0x3dd to 0x3f5, skipping 23 values. The three corner-size fields follow
     * in large, medium, small order because that is alphabetical.
     */
    public static final int mtrl_shape_corner_size_large_component = 0x7f0603f5;
    public static final int mtrl_shape_corner_size_medium_component = 0x7f0603f6;
    public static final int mtrl_shape_corner_size_small_component = 0x7f0603f7;
    public static final int mtrl_slider_halo_radius = 0x7f0603f8;
    public static final int mtrl_slider_label_padding = 0x7f0603f9;
    public static final int mtrl_slider_label_radius = 0x7f0603fa;
    public static final int mtrl_slider_label_square_side = 0x7f0603fb;
    public static final int mtrl_slider_thumb_elevation = 0x7f0603fc;
    public static final int mtrl_slider_thumb_radius = 0x7f0603fd;
    /**
     * 0x3fe is skipped between thumb_radius (0x3fd) and this track_height (0x3ff).
     */
    public static final int mtrl_slider_track_height = 0x7f0603ff;
    public static final int mtrl_slider_track_side_padding = 0x7f060400;
    public static final int mtrl_slider_widget_height = 0x7f060401;
    public static final int mtrl_snackbar_action_text_color_alpha = 0x7f060402;
    public static final int mtrl_snackbar_background_corner_radius = 0x7f060403;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 0x7f060404;
    public static final int mtrl_snackbar_margin = 0x7f060405;
    /**
     * Three indices, 0x406 to 0x408, lie between the last snackbar field (0x405) and this switch
     * field (0x409).
     */
    public static final int mtrl_switch_thumb_elevation = 0x7f060409;
    /**
     * After another skip of three, the textinput fields take 0x40d through 0x415 in one unbroken
     * run.
     */
    public static final int mtrl_textinput_box_corner_radius_medium = 0x7f06040d;
    public static final int mtrl_textinput_box_corner_radius_small = 0x7f06040e;
    public static final int mtrl_textinput_box_label_cutout_padding = 0x7f06040f;
    public static final int mtrl_textinput_box_stroke_width_default = 0x7f060410;
    public static final int mtrl_textinput_box_stroke_width_focused = 0x7f060411;
    public static final int mtrl_textinput_counter_margin_start = 0x7f060412;
    public static final int mtrl_textinput_end_icon_margin_start = 0x7f060413;
    public static final int mtrl_textinput_outline_box_expanded_padding = 0x7f060414;
    public static final int mtrl_textinput_start_icon_margin_end = 0x7f060415;
    /**
     * These last mtrl_ fields run from 0x416 to 0x41c. The tooltip names use mixed case as they
     * stand, and their IDs keep the same ascending order as every other group.
     */
    public static final int mtrl_toolbar_default_height = 0x7f060416;
    public static final int mtrl_tooltip_arrowSize = 0x7f060417;
    public static final int mtrl_tooltip_cornerSize = 0x7f060418;
    public static final int mtrl_tooltip_minHeight = 0x7f060419;
    public static final int mtrl_tooltip_minWidth = 0x7f06041a;
    public static final int mtrl_tooltip_padding = 0x7f06041b;
    public static final int mtrl_transition_shared_axis_slide_distance = 0x7f06041c;
    /**
     * The notification fields take 0x41f through 0x42d without gaps after a skip of two.
     */
    public static final int notification_action_icon_size = 0x7f06041f;
    public static final int notification_action_text_size = 0x7f060420;
    public static final int notification_big_circle_margin = 0x7f060421;
    public static final int notification_content_margin_start = 0x7f060422;
    public static final int notification_large_icon_height = 0x7f060423;
    public static final int notification_large_icon_width = 0x7f060424;
    public static final int notification_main_column_padding_top = 0x7f060425;
    public static final int notification_media_narrow_margin = 0x7f060426;
    public static final int notification_right_icon_size = 0x7f060427;
    public static final int notification_right_side_padding_top = 0x7f060428;
    public static final int notification_small_icon_background_padding = 0x7f060429;
    public static final int notification_small_icon_size_as_large = 0x7f06042a;
    public static final int notification_subtext_size = 0x7f06042b;
    public static final int notification_top_pad = 0x7f06042c;
    public static final int notification_top_pad_large_text = 0x7f06042d;
    /**
     * The index jumps from 0x42d to 0x46e. The last field, at 0x475, is the highest ID in the
     * class; with eight tooltip fields in one run, each is found by its own exact value.
     */
    public static final int tooltip_corner_radius = 0x7f06046e;
    public static final int tooltip_horizontal_padding = 0x7f06046f;
    public static final int tooltip_margin = 0x7f060470;
    public static final int tooltip_precise_anchor_extra_offset = 0x7f060471;
    public static final int tooltip_precise_anchor_threshold = 0x7f060472;
    public static final int tooltip_vertical_padding = 0x7f060473;
    public static final int tooltip_y_offset_non_touch = 0x7f060474;
    public static final int tooltip_y_offset_touch = 0x7f060475;

    /**
     * The private constructor takes no arguments and does nothing; its only role is to stop any
     * code outside the class from creating an instance, since the class holds only static
     * constants.
     */
    private R$dimen() {
    }
}
