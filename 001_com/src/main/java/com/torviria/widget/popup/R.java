package com.torviria.widget.popup;

public final class R {
    public static final class anim {
        public static final int torviria_vlistpopupwindow_window_enter_anim_up_center_anim_rom13_0 = 2130772123;
        public static final int torviria_vlistpopupwindow_window_enter_anim_up_left_anim_rom13_0 = 2130772124;
        public static final int torviria_vlistpopupwindow_window_enter_anim_up_right_anim_rom13_0 = 2130772125;
        public static final int torviria_vlistpopupwindow_window_enter_down_center_anim_rom13_0 = 2130772126;
        public static final int torviria_vlistpopupwindow_window_enter_down_left_anim_rom13_0 = 2130772127;
        public static final int torviria_vlistpopupwindow_window_enter_down_right_anim_rom13_0 = 2130772128;
        public static final int torviria_vlistpopupwindow_window_exit_anim_up_center_anim_rom13_0 = 2130772129;
        public static final int torviria_vlistpopupwindow_window_exit_anim_up_left_anim_rom13_0 = 2130772130;
        public static final int torviria_vlistpopupwindow_window_exit_anim_up_right_anim_rom13_0 = 2130772131;
        public static final int torviria_vlistpopupwindow_window_exit_down_center_anim_rom13_0 = 2130772132;
        public static final int torviria_vlistpopupwindow_window_exit_down_left_anim_rom13_0 = 2130772133;
        public static final int torviria_vlistpopupwindow_window_exit_down_right_anim_rom13_0 = 2130772134;
        public static final int torviria_vlistpopupwindow_window_interpolator_enter_alpha_rom13_0 = 2130772135;
        public static final int torviria_vlistpopupwindow_window_interpolator_enter_scale_rom13_0 = 2130772136;
        public static final int torviria_vlistpopupwindow_window_interpolator_enter_spring_scale_rom13_0 = 2130772137;
        public static final int torviria_vlistpopupwindow_window_interpolator_exit_alpha_scale_rom13_0 = 2130772138;

        private anim() {
        }
    }

    public static final class color {
        public static final int torviria_padtablet_vlistpopupwindow_item_normal_text_color_light_rom13_0 = 2131100702;
        public static final int torviria_vlistpopupwindow_group_divider_color_rom13_0 = 2131100875;
        public static final int torviria_vlistpopupwindow_group_divider_color_rom15_0 = 2131100876;
        public static final int torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom13_0 = 2131100877;
        public static final int torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom15_0 = 2131100878;
        public static final int torviria_vlistpopupwindow_item_background_selector_color_rom13_0 = 2131100879;
        public static final int torviria_vlistpopupwindow_item_mark_color_rom13_5 = 2131100880;
        public static final int torviria_vlistpopupwindow_item_normal_text_color_light_rom13_0 = 2131100881;
        public static final int torviria_vlistpopupwindow_item_normal_text_color_light_rom15_0 = 2131100882;
        public static final int torviria_vlistpopupwindow_menu_background_rom13_0 = 2131100883;
        public static final int torviria_vlistpopupwindow_menu_background_rom15_0 = 2131100884;
        public static final int torviria_vlistpopupwindow_normal_group_divider_color_rom15_0 = 2131100885;
        public static final int torviria_vlistpopupwindow_popup_background_shadow_color_rom13_0 = 2131100886;
        public static final int torviria_vlistpopupwindow_popup_background_shadow_color_rom15_0 = 2131100887;
        public static final int torviria_vlistpopupwindow_scrollbar_thumbDrawable_color_rom13_5 = 2131100888;

        private color() {
        }
    }

    public static final class dimen {
        public static final int torviria_vlistpopupwindow_corner_radius_leve0_rom13_5 = 2131167329;
        public static final int torviria_vlistpopupwindow_corner_radius_leve1_rom13_5 = 2131167330;
        public static final int torviria_vlistpopupwindow_corner_radius_leve2_rom13_5 = 2131167331;
        public static final int torviria_vlistpopupwindow_corner_radius_leve3_rom13_5 = 2131167332;
        public static final int torviria_vlistpopupwindow_default_dropdown_offsethor_vlinearmenuview_rom13_5 = 2131167333;
        public static final int torviria_vlistpopupwindow_default_dropdown_offsethor_vtoolbar_rom13_5 = 2131167334;
        public static final int torviria_vlistpopupwindow_default_dropdown_offsetver_vlinearmenuview_rom13_5 = 2131167335;
        public static final int torviria_vlistpopupwindow_default_dropdown_offsetver_vtoolbar_rom13_5 = 2131167336;
        public static final int torviria_vlistpopupwindow_elevation_rom13_5 = 2131167337;
        public static final int torviria_vlistpopupwindow_item_divider_margin_end_rom13_5 = 2131167338;
        public static final int torviria_vlistpopupwindow_item_divider_margin_end_rom15_0 = 2131167339;
        public static final int torviria_vlistpopupwindow_item_divider_margin_start_rom13_5 = 2131167340;
        public static final int torviria_vlistpopupwindow_item_divider_margin_start_rom15_0 = 2131167341;
        public static final int torviria_vlistpopupwindow_item_left_icon_size_marginend_rom13_5 = 2131167342;
        public static final int torviria_vlistpopupwindow_item_left_icon_size_rom13_5 = 2131167343;
        public static final int torviria_vlistpopupwindow_item_margin_end_rom13_5 = 2131167344;
        public static final int torviria_vlistpopupwindow_item_margin_end_showdot_rom13_5 = 2131167345;
        public static final int torviria_vlistpopupwindow_item_margin_start_rom13_5 = 2131167346;
        public static final int torviria_vlistpopupwindow_item_maxWidth_rom13_5 = 2131167347;
        public static final int torviria_vlistpopupwindow_item_minHeight_landstyle_rom13_5 = 2131167348;
        public static final int torviria_vlistpopupwindow_item_minHeight_rom13_5 = 2131167349;
        public static final int torviria_vlistpopupwindow_item_minWidth_rom13_5 = 2131167350;
        public static final int torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom13_5 = 2131167351;
        public static final int torviria_vlistpopupwindow_item_padding_top_bottom_landstyle_rom15_0 = 2131167352;
        public static final int torviria_vlistpopupwindow_item_right_icon_size_rom13_5 = 2131167353;
        public static final int torviria_vlistpopupwindow_item_right_selected_icon_size_rom13_5 = 2131167354;
        public static final int torviria_vlistpopupwindow_item_text_size_rom13_5 = 2131167355;
        public static final int torviria_vlistpopupwindow_item_title_marginbottom_rom13_5 = 2131167356;
        public static final int torviria_vlistpopupwindow_itemdivider_height_rom13_5 = 2131167357;
        public static final int torviria_vlistpopupwindow_itemdivider_height_rom15_0 = 2131167358;
        public static final int torviria_vlistpopupwindow_itemdivider_margintopbottom_landstyle_rom13_5 = 2131167359;
        public static final int torviria_vlistpopupwindow_itemdivider_margintopbottom_rom13_5 = 2131167360;
        public static final int torviria_vlistpopupwindow_itemdivider_margintopbottom_rom15_0 = 2131167361;
        public static final int torviria_vlistpopupwindow_maxheight_rom13_5 = 2131167362;
        public static final int torviria_vlistpopupwindow_maxshowitemcount_rom13_5 = 2131167363;
        public static final int torviria_vlistpopupwindow_middle_item_padding_top_bottom_rom13_5 = 2131167364;
        public static final int torviria_vlistpopupwindow_normal_itemdivider_height_rom15_0 = 2131167365;
        public static final int torviria_vlistpopupwindow_one_item_padding_rom13_5 = 2131167366;
        public static final int torviria_vlistpopupwindow_one_item_padding_rom15_0 = 2131167367;
        public static final int torviria_vlistpopupwindow_pad_normal_itemdivider_height_rom15_0 = 2131167368;
        public static final int torviria_vlistpopupwindow_reddot_marginend_vtoolbar_rom13_5 = 2131167369;
        public static final int torviria_vlistpopupwindow_tabletpad_item_minWidth_rom13_5 = 2131167370;
        public static final int torviria_vlistpopupwindow_tabletpad_maxheight_rom13_5 = 2131167371;
        public static final int torviria_vlistpopupwindow_tabletpad_maxshowitemcount_rom13_5 = 2131167372;
        public static final int torviria_vlistpopupwindow_tabletpad_topbottom_item_padding_top_bottom_rom13_5 = 2131167373;
        public static final int torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom13_5 = 2131167374;
        public static final int torviria_vlistpopupwindow_topbottom_item_padding_top_bottom_rom15_0 = 2131167375;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int torviria_vlistpopupwindow_dot_rom13_0 = 2131232900;
        public static final int torviria_vlistpopupwindow_popup_background_rom13_0 = 2131232901;
        public static final int torviria_vlistpopupwindow_scroller_handle_vertical_rom13_0 = 2131232902;
        public static final int torviria_vspinner_tick_rom13_0 = 2131232925;

        private drawable() {
        }
    }

    public static final class id {
        public static final int dot = 2131296896;
        public static final int item_content = 2131297232;
        public static final int item_content_with_dot = 2131297233;
        public static final int item_divider = 2131297235;
        public static final int item_normal_divider = 2131297245;
        public static final int item_title = 2131297251;
        public static final int left_icon = 2131297343;
        public static final int right_icon = 2131298051;
        public static final int right_selected_icon = 2131298053;
        public static final int vlistpopupwindow_vs_item_merge_content = 2131298855;

        private id() {
        }
    }

    public static final class integer {
        public static final int torviria_vlistpopupwindow_animation_step_duration_exit_rom13_5 = 2131361859;
        public static final int torviria_vlistpopupwindow_animation_step_duration_rom13_5 = 2131361860;
        public static final int torviria_vlistpopupwindow_item_maxlines_rom13_5 = 2131361861;

        private integer() {
        }
    }

    public static final class layout {
        public static final int torviria_vlistpopupwindow_item_bottom_padding_rom13_0 = 2131493488;
        public static final int torviria_vlistpopupwindow_item_merge_content_rom13_0 = 2131493489;
        public static final int torviria_vlistpopupwindow_item_no_padding_rom13_0 = 2131493490;
        public static final int torviria_vlistpopupwindow_item_top_bottom_padding_rom13_0 = 2131493491;
        public static final int torviria_vlistpopupwindow_item_top_padding_rom13_0 = 2131493492;

        private layout() {
        }
    }

    public static final class style {
        public static final int Torviria_VListPopupWindow_Animation = 2131886436;
        public static final int Torviria_VListPopupWindow_Animation_DOWN = 2131886437;
        public static final int Torviria_VListPopupWindow_Animation_DOWN_Center = 2131886438;
        public static final int Torviria_VListPopupWindow_Animation_DOWN_LEFT = 2131886439;
        public static final int Torviria_VListPopupWindow_Animation_DOWN_RIGHT = 2131886440;
        public static final int Torviria_VListPopupWindow_Animation_UP = 2131886441;
        public static final int Torviria_VListPopupWindow_Animation_UP_Center = 2131886442;
        public static final int Torviria_VListPopupWindow_Animation_UP_LEFT = 2131886443;
        public static final int Torviria_VListPopupWindow_Animation_UP_RIGHT = 2131886444;
        public static final int Torviria_VListPopupWindow_Widget = 2131886445;
        public static final int VListPopupWindow = 2131886959;

        private style() {
        }
    }
}
