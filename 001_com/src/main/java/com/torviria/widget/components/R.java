package com.torviria.widget.components;

public final class R {

    public static final class styleable {
        public static final int VLoadingMoveBoolButton_vTouchIntercept = 0;
        public static final int[] VLoadingMoveBoolButton = {R.attr.vTouchIntercept};
        public static final int VProgressBar_SvgColor_VProgressBar_Circle = 0;
        public static final int VProgressBar_SvgColor_VProgressBar_Point = 1;
        public static final int[] VProgressBar_SvgColor = {R.attr.VProgressBar_Circle, R.attr.VProgressBar_Point};

        private styleable() {
        }
    }

    public static final class style {
        public static final int TorviRia_VProgressBar_Horizontal_Rom13_5 = 2131886433;
        public static final int Vigour = 2131887022;
        public static final int Vigour_Widget = 2131887050;
        public static final int Vigour_Widget_VProgressBar = 2131887052;

        private style() {
        }
    }

    public static final class id {
        public static final int torviria_vmoveboolbutton_rotateloading_loadingColor_rom15_0 = 2131297759;
        public static final int torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0 = 2131297760;

        private id() {
        }
    }

    public static final class drawable {
        public static final int torviria_vprogress_light_change_color_rom12_0 = 2131232903;
        public static final int torviria_vprogress_light_change_color_rom13_5 = 2131232904;
        public static final int torviria_vprogress_light_drawable_rom12_0 = 2131232905;
        public static final int torviria_vprogress_light_rom12_0 = 2131232906;
        public static final int torviria_vprogress_light_rom13_5 = 2131232907;
        public static final int torviria_vprogress_light_v17_change_color_rom13_5 = 2131232908;
        public static final int torviria_vprogress_light_v17_rom13_5 = 2131232909;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int globaltheme_moveboolbutton_bottompadding = 2131165647;
        public static final int globaltheme_moveboolbutton_toppadding = 2131165648;
        public static final int moveboolbutton_bg_off_width = 2131166292;
        public static final int moveboolbutton_bg_on_height = 2131166293;
        public static final int moveboolbutton_radius_endX = 2131166295;
        public static final int moveboolbutton_thumb_maxR = 2131166297;
        public static final int moveboolbutton_thumb_minR = 2131166298;
        public static final int moveboolbutton_thumb_off_feedback_radius = 2131166299;
        public static final int moveboolbutton_thumb_on_feedback_radius = 2131166300;
        public static final int torviria_vcomponents_vmoveboolbutton_bg_height_rom15_0 = 2131167202;
        public static final int torviria_vcomponents_vmoveboolbutton_bg_off_height_rom15_0 = 2131167203;
        public static final int torviria_vcomponents_vmoveboolbutton_bg_off_line_width_rom15_0 = 2131167204;
        public static final int torviria_vcomponents_vmoveboolbutton_bg_width_rom15_0 = 2131167205;
        public static final int torviria_vcomponents_vmoveboolbutton_padding_left_rom15_0 = 2131167206;
        public static final int torviria_vcomponents_vmoveboolbutton_padding_top_rom15_0 = 2131167207;
        public static final int torviria_vcomponents_vmoveboolbutton_ring_line_width_rom15_0 = 2131167208;
        public static final int torviria_vcomponents_vmoveboolbutton_ring_off_r_rom15_0 = 2131167209;
        public static final int torviria_vcomponents_vmoveboolbutton_ring_on_r_rom15_0 = 2131167210;
        public static final int torviria_vcomponents_vprogressbar_horizontal_height = 2131167211;

        private dimen() {
        }
    }

    public static final class color {
        public static final int torviria_progressbar_circle_color_rom14_0 = 2131100705;
        public static final int torviria_progressbar_circle_color_rom15_0 = 2131100706;
        public static final int torviria_progressbar_color_internet_center_light_rom12 = 2131100707;
        public static final int torviria_progressbar_color_progressbar_bottom_light_rom12 = 2131100708;
        public static final int torviria_progressbar_horizontal_background_rom13_5 = 2131100709;
        public static final int torviria_progressbar_horizontal_background_rom15_0 = 2131100710;
        public static final int torviria_progressbar_horizontal_progress_rom13_5 = 2131100711;
        public static final int torviria_progressbar_horizontal_progress_rom15_0 = 2131100712;
        public static final int torviria_progressbar_horizontal_second_color_rom13_5 = 2131100713;
        public static final int torviria_progressbar_horizontal_second_color_rom15_0 = 2131100714;
        public static final int torviria_progressbar_point_color_rom14_0 = 2131100715;
        public static final int torviria_progressbar_point_color_rom15_0 = 2131100716;
        public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom13_5 = 2131100781;
        public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom14_0 = 2131100782;
        public static final int torviria_vcomponents_moveboolbutton_bg_beginColor_rom15_0 = 2131100783;
        public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom13_5 = 2131100784;
        public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom14_0 = 2131100785;
        public static final int torviria_vcomponents_moveboolbutton_bg_endColor_rom15_0 = 2131100786;
        public static final int torviria_vcomponents_moveboolbutton_loading_beginColor_rom15_0 = 2131100787;
        public static final int torviria_vcomponents_moveboolbutton_loading_endColor_rom15_0 = 2131100788;
        public static final int torviria_vcomponents_moveboolbutton_loading_ring_endColor_rom15_0 = 2131100789;
        public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_disable_rom13_5 = 2131100790;
        public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom13_5 = 2131100791;
        public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom14_0 = 2131100792;
        public static final int torviria_vcomponents_moveboolbutton_ring_beginColor_rom15_0 = 2131100793;
        public static final int torviria_vcomponents_moveboolbutton_ring_endColor_disable_rom13_5 = 2131100794;
        public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom13_5 = 2131100795;
        public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom14_0 = 2131100796;
        public static final int torviria_vcomponents_moveboolbutton_ring_endColor_rom15_0 = 2131100797;
        public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_disable_rom13_5 = 2131100798;
        public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom13_5 = 2131100799;
        public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom14_0 = 2131100800;
        public static final int torviria_vcomponents_moveboolbutton_thumb_beginColor_rom15_0 = 2131100801;
        public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_disable_rom13_5 = 2131100802;
        public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom13_5 = 2131100803;
        public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom14_0 = 2131100804;
        public static final int torviria_vcomponents_moveboolbutton_thumb_endColor_rom15_0 = 2131100805;
        public static final int torviria_vmoveboolbutton_bg_begin_color_rom13_5 = 2131100889;
        public static final int torviria_vmoveboolbutton_bg_end_color_rom13_5 = 2131100890;
        public static final int torviria_vmoveboolbutton_globaltheme_loadingColor_rom14_0 = 2131100891;
        public static final int torviria_vmoveboolbutton_ring_begin_color_rom13_5 = 2131100892;
        public static final int torviria_vmoveboolbutton_ring_end_color_rom13_5 = 2131100893;
        public static final int torviria_vmoveboolbutton_thumb_begin_color_rom13_5 = 2131100894;
        public static final int torviria_vmoveboolbutton_thumb_end_color_rom13_5 = 2131100895;

        private color() {
        }
    }

    public static final class attr {
        public static final int VProgressBar_Circle = 2130968591;
        public static final int VProgressBar_Point = 2130968592;
        public static final int vTouchIntercept = 2130970407;

        private attr() {
        }
    }

    public static final class animator {
        public static final int torviria_vprogress_light_anim_rom12 = 2130837597;
        public static final int torviria_vprogress_light_pathdata_rom13_5 = 2130837598;
        public static final int torviria_vprogress_light_rotation_1_rom13_5 = 2130837599;
        public static final int torviria_vprogress_light_rotation_rom13_5 = 2130837600;
        public static final int torviria_vprogress_light_scale_rom13_5 = 2130837601;
        public static final int torviria_vprogress_light_strokewidth_rom13_5 = 2130837602;
        public static final int torviria_vprogress_light_translatex_rom13_5 = 2130837603;
        public static final int torviria_vprogress_light_trimpathend_1_rom13_5 = 2130837604;
        public static final int torviria_vprogress_light_trimpathend_rom13_5 = 2130837605;
        public static final int torviria_vprogress_light_trimpathstart_1_rom13_5 = 2130837606;
        public static final int torviria_vprogress_light_trimpathstart_rom13_5 = 2130837607;

        private animator() {
        }
    }
}
