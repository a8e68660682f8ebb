package com.torviria.core;

public final class R {
    public static final class color {
        public static final int torviria_vblur_linearlayout_divider_color_rom13_0 = 2131100766;

        public static final int torviria_vblur_linearlayout_divider_color_rom15_0 = 2131100767;

        private color() {
        }
    }

    public static final class dimen {
        public static final int torviria_vblur_linearlayout_divider_height_rom13_0 = 2131167197;

        public static final int torviria_vblur_linearlayout_divider_height_rom15_0 = 2131167198;

        private dimen() {
        }
    }

    public static final class id {
        public static final int keep_background = 2131297290;

        public static final int torviria_vcore_animatedvectordrawable_listener_rom14 = 2131297743;

        public static final int torviria_vcore_badge_drawable_attach_animator_rom14 = 2131297744;

        public static final int torviria_vcore_badge_drawable_detach_animator_rom14 = 2131297745;

        public static final int torviria_vcore_viewtouchlistener_alpha_rom14 = 2131297746;

        public static final int torviria_vcore_viewtouchlistener_animType_rom14 = 2131297747;

        public static final int torviria_vcore_viewtouchlistener_customtouchlistener_rom14 = 2131297748;

        public static final int torviria_vcore_viewtouchlistener_down_animator_animatorlistener_rom14 = 2131297749;

        public static final int torviria_vcore_viewtouchlistener_down_animator_rom14 = 2131297750;

        public static final int torviria_vcore_viewtouchlistener_scale_rom14 = 2131297751;

        public static final int torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14 = 2131297752;

        public static final int torviria_vcore_viewtouchlistener_up_animator_rom14 = 2131297753;

        public static final int tag_child_view_clear_material = 2131298394;

        public static final int tag_child_view_material_blur_alpha = 2131298395;

        public static final int tag_child_view_show_divider = 2131298396;

        public static final int tag_last_set_fontlevel_curfontlimit = 2131298397;

        public static final int tag_last_set_fontlevel_curtextsize = 2131298398;

        public static final int tag_last_set_fontlevel_curtotextsize = 2131298399;

        private id() {
        }
    }

    public static final class attr {
        public static final int blurShareGroupId = 2130968724;

        public static final int layout_os50_blur_effect = 2130969518;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int VBlurRelativeLayout_blurShareGroupId = 0;

        public static final int[] VBlurRelativeLayout = {
                2130968724
        };

        public static final int[] VBlurRelativeLayout_Layout = {
                2130969518
        };

        public static final int VBlurRelativeLayout_Layout_layout_os50_blur_effect = 0;

        private styleable() {
        }
    }
}
