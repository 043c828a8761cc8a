/*
 * Groups int constants under three nested classes, DimenRes, IdRes and IntegerRes, with 211, 25
 * and 22 fields. Each field is public static final with a literal value, so the Java compiler
 * copies the number into every class that uses it. Editing a value here changes nothing in classes
 * compiled earlier until they are rebuilt. Being compile-time constants, the fields can also serve
 * as switch case labels. The three classes hold values in separate numeric ranges, and no two
 * constants in the file share a value, so each value maps back to exactly one name.
 */
package com.lantanix.overview;

/**
 * Final and without instance members, the class is used only through its nested classes' static
 * fields.
 */
public final class AppResources {

    /**
     * Values run from 2131361827 to 2131362265 with gaps, for example straight from 2131361827 to
     * 2131361890, so not every number in the range is a member; look constants up by name, never
     * by stepping through the range.
     */
    public static final class DimenRes {

        /**
         * Listed first although its value falls between keyguard_user_switcher_border_thickness
         * (2131362020) and max_avatar_size (2131362030); the listing order is not the value order
         * and has no effect on the values.
         */
        public static final int match_parent = 2131362029;
        public static final int G = 2131361827;
        public static final int battery_level_padding_end = 2131361890;
        public static final int battery_level_text_size = 2131361891;
        public static final int battery_margin_bottom = 2131361892;
        public static final int blinds_pop_threshold = 2131361893;
        public static final int boost_dv = 2131361910;
        public static final int bottom_stack_peek_amount = 2131361911;
        public static final int bottom_stack_slow_down_length = 2131361912;
        public static final int building_height_min = 2131361914;
        public static final int building_width_max = 2131361915;
        public static final int building_width_min = 2131361916;
        public static final int carrier_label_height = 2131361923;
        public static final int clear_all_padding_top = 2131361925;
        public static final int clock_collapsed_bottom_margin = 2131361926;
        public static final int clock_collapsed_bottom_margin_large_text = 2131361927;
        public static final int clock_expanded_bottom_margin = 2131361928;
        public static final int close_handle_height = 2131361929;
        public static final int close_handle_underlap = 2131361930;
        public static final int cloud_size_max = 2131361931;
        public static final int cloud_size_min = 2131361932;
        public static final int data_usage_graph_marker_width = 2131361938;
        public static final int dessert_case_cell_size = 2131361970;
        public static final int edge_tap_area_width = 2131361978;
        public static final int fake_shadow_inset = 2131361979;
        public static final int fake_shadow_size = 2131361980;
        public static final int global_screenshot_bg_padding = 2131361986;
        public static final int glowpadview_glow_radius = 2131361987;
        public static final int glowpadview_inner_radius = 2131361988;
        public static final int go_to_full_shade_appearing_translation = 2131361989;
        public static final int header_battery_margin_expanded = 2131361990;
        public static final int header_battery_margin_keyguard = 2131361991;
        public static final int header_notifications_collide_distance = 2131361992;
        public static final int heads_up_window_height = 2131361993;
        public static final int hint_chevron_circle_padding = 2131361999;
        public static final int hint_grow_amount_sideways = 2131362000;
        public static final int hint_move_distance = 2131362001;
        public static final int hud_z = 2131362004;
        public static final int key_button_ripple_max_width = 2131362008;
        public static final int keyguard_affordance_height = 2131362009;
        public static final int keyguard_affordance_icon_height = 2131362010;
        public static final int keyguard_affordance_icon_width = 2131362011;
        public static final int keyguard_affordance_min_background_radius = 2131362012;
        public static final int keyguard_affordance_width = 2131362013;
        public static final int keyguard_carrier_text_margin = 2131362014;
        public static final int keyguard_clock_notifications_margin_max = 2131362015;
        public static final int keyguard_clock_notifications_margin_min = 2131362016;
        public static final int keyguard_drag_down_min_distance = 2131362017;
        public static final int keyguard_indication_margin_bottom = 2131362018;
        public static final int keyguard_min_swipe_amount = 2131362019;
        public static final int keyguard_user_switcher_border_thickness = 2131362020;
        /**
         * max_v (2131362031) is listed before max_avatar_size (2131362030), another place where
         * the listing order departs from the value order.
         */
        public static final int max_v = 2131362031;
        public static final int max_avatar_size = 2131362030;
        public static final int min_stack_height = 2131362069;
        public static final int min_top_overscroll_to_qs = 2131362070;
        public static final int moon_size = 2131362071;
        public static final int multi_user_avatar_collapsed_size = 2131362076;
        public static final int multi_user_avatar_keyguard_size = 2131362077;
        public static final int multi_user_switch_collapsed_margin = 2131362078;
        public static final int multi_user_switch_expanded_margin = 2131362079;
        public static final int multi_user_switch_keyguard_margin = 2131362080;
        public static final int multi_user_switch_width_collapsed = 2131362081;
        public static final int multi_user_switch_width_expanded = 2131362082;
        public static final int multi_user_switch_width_keyguard = 2131362083;
        public static final int navbar_search_outerring_diameter = 2131362084;
        public static final int navbar_search_outerring_radius = 2131362085;
        public static final int navbar_search_panel_height = 2131362086;
        public static final int navbar_search_snap_margin = 2131362087;
        public static final int navigation_bar_deadzone_size = 2131362088;
        public static final int navigation_bar_deadzone_size_max = 2131362089;
        public static final int navigation_bar_height = 2131362090;
        public static final int navigation_bar_size = 2131362091;
        public static final int navigation_extra_key_width = 2131362092;
        public static final int navigation_key_width = 2131362093;
        public static final int notification_badge_size = 2131362098;
        public static final int notification_collapse_second_card_padding = 2131362100;
        public static final int notification_divider_height = 2131362101;
        public static final int notification_material_rounded_rect_radius = 2131362104;
        public static final int notification_max_height = 2131362105;
        public static final int notification_mid_height = 2131362106;
        public static final int notification_min_height = 2131362107;
        public static final int notification_padding = 2131362108;
        public static final int notification_padding_dimmed = 2131362109;
        public static final int notification_panel_min_height_frac = 2131362110;
        public static final int notification_panel_width = 2131362111;
        public static final int notification_scrim_wait_distance = 2131362113;
        public static final int notification_side_padding = 2131362114;
        public static final int notification_summary_height = 2131362118;
        public static final int notifications_top_padding = 2131362121;
        public static final int obstacle_gap = 2131362122;
        public static final int obstacle_height_min = 2131362123;
        public static final int obstacle_spacing = 2131362124;
        public static final int obstacle_stem_width = 2131362125;
        public static final int obstacle_width = 2131362126;
        public static final int obstacle_z = 2131362127;
        public static final int one_finger_pop_limit = 2131362128;
        public static final int peek_window_y_offset = 2131362129;
        public static final int player_hit_size = 2131362130;
        public static final int player_size = 2131362131;
        public static final int player_z = 2131362132;
        public static final int player_z_boost = 2131362133;
        public static final int pull_span_min = 2131362134;
        /**
         * From qs_brightness_padding_top (2131362135) through qs_time_expanded_size (2131362164),
         * each constant is exactly one more than the previous, a run of 30 values.
         */
        public static final int qs_brightness_padding_top = 2131362135;
        public static final int qs_data_usage_text_size = 2131362136;
        public static final int qs_data_usage_usage_text_size = 2131362137;
        public static final int qs_date_collapsed_size = 2131362138;
        public static final int qs_detail_button_text_size = 2131362139;
        public static final int qs_detail_empty_text_size = 2131362140;
        public static final int qs_detail_header_text_size = 2131362141;
        public static final int qs_detail_item_height = 2131362142;
        public static final int qs_detail_item_height_twoline = 2131362143;
        public static final int qs_detail_item_primary_text_size = 2131362144;
        public static final int qs_detail_item_secondary_text_size = 2131362145;
        public static final int qs_dual_tile_height = 2131362146;
        public static final int qs_dual_tile_padding_horizontal = 2131362147;
        public static final int qs_dual_tile_padding_vertical = 2131362148;
        public static final int qs_emergency_calls_only_text_size = 2131362149;
        public static final int qs_falsing_threshold = 2131362150;
        public static final int qs_panel_padding = 2131362151;
        public static final int qs_panel_padding_bottom = 2131362152;
        public static final int qs_peek_height = 2131362153;
        public static final int qs_tile_divider_height = 2131362154;
        public static final int qs_tile_height = 2131362155;
        public static final int qs_tile_icon_size = 2131362156;
        public static final int qs_tile_padding_below_icon = 2131362157;
        public static final int qs_tile_padding_bottom = 2131362158;
        public static final int qs_tile_padding_top = 2131362159;
        public static final int qs_tile_padding_top_large_text = 2131362160;
        public static final int qs_tile_spacing = 2131362161;
        public static final int qs_tile_text_size = 2131362162;
        public static final int qs_time_collapsed_size = 2131362163;
        public static final int qs_time_expanded_size = 2131362164;
        /**
         * The recents_ constants continue that run from 2131362165 through 2131362180; scenery_z
         * then skips 2131362181.
         */
        public static final int recents_animation_movement_in_dps_per_second = 2131362165;
        public static final int recents_search_bar_space_height = 2131362166;
        public static final int recents_stack_overscroll_percentage = 2131362167;
        public static final int recents_stack_top_padding = 2131362168;
        public static final int recents_stack_width_padding_percentage = 2131362169;
        public static final int recents_task_affiliation_color_min_alpha_percentage = 2131362170;
        public static final int recents_task_bar_height = 2131362171;
        public static final int recents_task_view_affiliate_group_enter_offset = 2131362172;
        public static final int recents_task_view_application_icon_size = 2131362173;
        public static final int recents_task_view_highlight = 2131362174;
        public static final int recents_task_view_lock_to_app_button_height = 2131362175;
        public static final int recents_task_view_remove_anim_translation_x = 2131362176;
        public static final int recents_task_view_rounded_corners_radius = 2131362177;
        public static final int recents_task_view_thumbnail_alpha = 2131362178;
        public static final int recents_task_view_z_max = 2131362179;
        public static final int recents_task_view_z_min = 2131362180;
        public static final int scenery_z = 2131362182;
        public static final int search_panel_circle_base_margin = 2131362185;
        public static final int search_panel_circle_elevation = 2131362186;
        public static final int search_panel_circle_size = 2131362187;
        public static final int search_panel_circle_travel_distance = 2131362188;
        public static final int search_panel_scrim_height = 2131362189;
        public static final int search_panel_threshold = 2131362190;
        public static final int segmented_button_radius = 2131362191;
        public static final int segmented_button_spacing = 2131362192;
        public static final int speed_bump_height = 2131362196;
        public static final int standard_notification_panel_width = 2131362197;
        public static final int star_size_max = 2131362198;
        public static final int star_size_min = 2131362199;
        public static final int status_bar_clock_size = 2131362200;
        public static final int status_bar_edge_ignore = 2131362201;
        public static final int status_bar_header_height = 2131362202;
        public static final int status_bar_header_height_expanded = 2131362203;
        public static final int status_bar_header_height_keyguard = 2131362204;
        public static final int status_bar_height = 2131362205;
        public static final int status_bar_icon_drawing_alpha = 2131362206;
        public static final int status_bar_icon_drawing_size = 2131362207;
        public static final int status_bar_icon_padding = 2131362208;
        public static final int status_bar_icon_size = 2131362209;
        public static final int status_bar_recents_app_description_text_size = 2131362210;
        public static final int status_bar_recents_app_icon_left_margin = 2131362211;
        public static final int status_bar_recents_app_icon_max_height = 2131362212;
        public static final int status_bar_recents_app_icon_max_width = 2131362213;
        public static final int status_bar_recents_app_icon_top_margin = 2131362214;
        public static final int status_bar_recents_app_icon_translate_distance = 2131362215;
        public static final int status_bar_recents_app_label_left_margin = 2131362216;
        public static final int status_bar_recents_app_label_text_size = 2131362217;
        public static final int status_bar_recents_app_label_width = 2131362218;
        public static final int status_bar_recents_item_padding = 2131362219;
        public static final int status_bar_recents_right_glow_margin = 2131362220;
        public static final int status_bar_recents_scroll_fading_edge_length = 2131362221;
        public static final int status_bar_recents_text_description_padding = 2131362222;
        public static final int status_bar_recents_text_fading_edge_length = 2131362223;
        public static final int status_bar_recents_thumbnail_bg_padding = 2131362224;
        public static final int status_bar_recents_thumbnail_height = 2131362225;
        public static final int status_bar_recents_thumbnail_left_margin = 2131362226;
        public static final int status_bar_recents_thumbnail_width = 2131362227;
        public static final int sun_size = 2131362228;
        public static final int swipe_helper_falsing_threshold = 2131362229;
        public static final int system_icons_keyguard_padding_end = 2131362230;
        public static final int system_icons_switcher_hidden_expanded_margin = 2131362231;
        /**
         * Values jump here from 2131362231 to 2131362246; the numbers in between belong to no
         * constant in this class.
         */
        public static final int top_stack_peek_amount = 2131362246;
        public static final int top_stack_slow_down_length = 2131362247;
        public static final int translation_per_sec = 2131362248;
        public static final int trust_circle_inner_radius_enter = 2131362249;
        public static final int trust_circle_inner_radius_exit = 2131362250;
        public static final int trust_circle_inner_radius_visible_max = 2131362251;
        public static final int trust_circle_inner_radius_visible_min = 2131362252;
        public static final int trust_circle_thickness = 2131362253;
        public static final int unlock_falsing_threshold = 2131362254;
        public static final int unlock_move_distance = 2131362255;
        public static final int volume_panel_top = 2131362257;
        public static final int volume_panel_width = 2131362258;
        public static final int volume_panel_z = 2131362259;
        public static final int wide_type_icon_start_padding = 2131362261;
        public static final int wide_type_icon_start_padding_qs = 2131362262;
        public static final int z_distance_between_notifications = 2131362263;
        public static final int zen_mode_condition_detail_button_padding = 2131362264;
        /**
         * Holds the largest DimenRes value, 2131362265, which is still 16,121,382 below
         * Integer.MAX_VALUE (2147483647).
         */
        public static final int zen_toast_width = 2131362265;
    }

    /**
     * Values lie between 2131886088 and 2131886175, above every DimenRes and IntegerRes value, so
     * an IdRes value never equals one from the other two classes; they are not listed in value
     * order.
     */
    public static final class IdRes {

        /**
         * normal (2131886152) comes first in the listing, while the tag constants after it start
         * lower, at 2131886088.
         */
        public static final int normal = 2131886152;
        /**
         * Each of the six animator prefixes has three constants with consecutive values in the
         * order end value, start value, tag; for alpha these are 2131886088, 2131886089 and
         * 2131886090.
         */
        public static final int alpha_animator_end_value_tag = 2131886088;
        public static final int alpha_animator_start_value_tag = 2131886089;
        public static final int alpha_animator_tag = 2131886090;
        public static final int doze_saved_filter_tag = 2131886092;
        public static final int gone = 2131886174;
        public static final int height_animator_end_value_tag = 2131886094;
        public static final int height_animator_start_value_tag = 2131886095;
        public static final int height_animator_tag = 2131886096;
        /**
         * horizontal (2131886146) and vertical (2131886147) hold adjacent values although they are
         * listed far apart.
         */
        public static final int horizontal = 2131886146;
        public static final int scale_animator_end_value_tag = 2131886108;
        public static final int scale_animator_start_value_tag = 2131886109;
        public static final int scale_animator_tag = 2131886110;
        public static final int snack = 2131886111;
        public static final int top_inset_animator_end_value_tag = 2131886118;
        public static final int top_inset_animator_start_value_tag = 2131886119;
        public static final int top_inset_animator_tag = 2131886120;
        public static final int translation_y_animator_end_value_tag = 2131886126;
        public static final int translation_y_animator_start_value_tag = 2131886127;
        public static final int translation_y_animator_tag = 2131886128;
        public static final int translation_z_animator_end_value_tag = 2131886129;
        public static final int translation_z_animator_start_value_tag = 2131886130;
        public static final int translation_z_animator_tag = 2131886131;
        /**
         * small (2131886175) is the largest IdRes value, one above gone (2131886174).
         */
        public static final int small = 2131886175;
        public static final int vertical = 2131886147;
    }

    /**
     * Values lie between 2131623942 and 2131623967, which places them between the DimenRes and
     * IdRes ranges.
     */
    public static final class IntegerRes {

        /**
         * The next constant, kg_carousel_angle, is 2131623946, so 2131623943 to 2131623945 belong
         * to no constant here.
         */
        public static final int config_activityDefaultDur = 2131623942;
        /**
         * From here through recents_task_bar_dismiss_delay_seconds, each constant is one more than
         * the previous, a run of 20 values from 2131623946 to 2131623965.
         */
        public static final int kg_carousel_angle = 2131623946;
        public static final int kg_glowpad_rotation_offset = 2131623947;
        public static final int notification_panel_layout_gravity = 2131623948;
        public static final int recents_alt_tab_key_delay = 2131623949;
        public static final int recents_animate_lock_to_app_button_long_duration = 2131623950;
        public static final int recents_animate_lock_to_app_button_short_duration = 2131623951;
        public static final int recents_animate_task_bar_enter_delay = 2131623952;
        public static final int recents_animate_task_bar_enter_duration = 2131623953;
        public static final int recents_animate_task_bar_exit_duration = 2131623954;
        public static final int recents_animate_task_enter_from_home_delay = 2131623955;
        public static final int recents_animate_task_enter_from_home_duration = 2131623956;
        public static final int recents_animate_task_enter_from_home_stagger_delay = 2131623957;
        public static final int recents_animate_task_exit_to_home_duration = 2131623958;
        public static final int recents_animate_task_stack_scroll_duration = 2131623959;
        public static final int recents_animate_task_view_remove_duration = 2131623960;
        public static final int recents_filter_animate_current_views_duration = 2131623961;
        public static final int recents_filter_animate_new_views_duration = 2131623962;
        public static final int recents_max_task_stack_view_dim = 2131623963;
        public static final int recents_nav_bar_scrim_enter_duration = 2131623964;
        public static final int recents_task_bar_dismiss_delay_seconds = 2131623965;
        /**
         * Skips 2131623966 and holds 2131623967, the largest IntegerRes value.
         */
        public static final int standard_notification_panel_layout_gravity = 2131623967;
    }
}
