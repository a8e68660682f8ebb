package com.torviria.widget.vgearseekbar;

public final class R {

    public final static class anim {

        public static final int torviria_seekbar_popup_dismiss_rom14_0 = 2130772079;
        public static final int torviria_seekbar_popup_interpolator_rom14_0 = 2130772080;
        public static final int torviria_seekbar_popup_show_rom14_0 = 2130772081;
        public static final int torviria_seekbar_popup_view_dismiss_rom14_0 = 2130772082;
        public static final int torviria_seekbar_popup_view_show_rom14_0 = 2130772083;
        public static final int torviria_seekbar_shrink_interpolator_rom13_5 = 2130772084;
        public static final int torviria_seekbar_strengthen_interpolator_rom13_5 = 2130772085;
        public static final int torviria_seekbar_translate_interpolar_rom14_0 = 2130772086;

        private anim() {
        }
    }

    public static final class attr {

        public static final int mirrorForRtl = 2130969652;

        public static final int splitTrack = 2130970081;

        public static final int thumb = 2130970259;

        public static final int thumbOffset = 2130970262;

        public static final int thumbTint = 2130970275;

        public static final int tickMark = 2130970280;

        public static final int tickMarkTint = 2130970281;

        public static final int useDisabledAlpha = 2130970355;

        private attr() {
        }
    }

    public static final class color {

        public static final int torviria_color_track_gradient_startcolor_rom13_5 = 2131100670;

        public static final int torviria_seekbar_color_seekbar_background_rom13_5 = 2131100717;

        public static final int torviria_seekbar_color_seekbar_progress_rom13_5 = 2131100718;

        public static final int torviria_seekbar_color_seekbar_thumb_rom13_5 = 2131100719;

        public static final int torviria_seekbar_color_seekbar_tick_mark_rom13_5 = 2131100720;

        public static final int torviria_seekbar_progress_horizontal_second_color_rom13_5 = 2131100721;

        public static final int torviria_seekbar_progress_horizontal_second_color_rom15_0 = 2131100722;

        public static final int torviria_seekbar_strokecolor_seekbar_thumb_rom13_5 = 2131100723;

        public static final int torviria_seekbar_thumb_color_rom13_5 = 2131100724;

        public static final int torviria_seekbar_track_gradient_endColor_rom13_5 = 2131100725;

        public static final int torviria_seekbar_track_gradient_endColor_rom15_0 = 2131100726;

        public static final int torviria_seekbar_track_gradient_startColor_rom13_5 = 2131100727;

        public static final int torviria_seekbar_track_gradient_startColor_rom15_0 = 2131100728;

        public static final int torviria_vseekbar_toast_color_rom14_0 = 2131100924;

        public static final int torviria_vseekbar_toast_color_rom15_0 = 2131100925;

        private color() {
        }
    }

    public static final class dimen {

        public static final int torviria_abs_seekbar_new_style_toast_min_height = 2131166612;

        public static final int torviria_abs_seekbar_new_style_toast_min_width = 2131166613;

        public static final int torviria_abs_seekbar_new_style_toast_padding_left = 2131166614;

        public static final int torviria_abs_seekbar_new_style_toast_padding_top = 2131166615;

        public static final int seek_bar_padding_left = 2131167726;

        public static final int seek_bar_padding_right = 2131167727;

        public static final int seekbar_gear_width = 2131167729;

        public static final int seekbar_thumb_exclusion_max_size = 2131167730;

        public static final int seekbar_thumb_offset = 2131167731;

        public static final int vigour_seekbar_maxHeight = 2131167968;

        public static final int vigour_seekbar_minHeight = 2131167969;

        public static final int vigour_seekbar_thumbOffset = 2131167970;

        private dimen() {
        }
    }

    public static final class drawable {

        public static final int torviria_seekbar_horizontal_rom13_5 = 2131232805;

        public static final int torviria_seekbar_level_horizontal_light_rom13_5 = 2131232806;

        public static final int torviria_seekbar_level_thumb_disable_rom13_5 = 2131232807;

        public static final int torviria_seekbar_level_thumb_rom13_5 = 2131232808;

        public static final int torviria_seekbar_level_tick_mark_rom13_5 = 2131232809;

        public static final int torviria_seekbar_progress_horizontal_light_rom13_5 = 2131232810;

        public static final int torviria_seekbar_progress_horizontal_secondery_bg_light_rom13_5 = 2131232811;

        public static final int torviria_seekbar_thumb_light_rom13_5 = 2131232812;

        public static final int torviria_seekbar_thumb_normal_light_disable_rom13_5 = 2131232813;

        public static final int torviria_seekbar_thumb_normal_light_disable_rom15_0 = 2131232814;

        public static final int torviria_seekbar_thumb_normal_light_enable_rom13_5 = 2131232815;

        public static final int torviria_seekbar_thumb_normal_light_enable_rom15_0 = 2131232816;

        public static final int torviria_seekbar_thumb_normal_light_rom13_5 = 2131232817;

        public static final int torviria_seekbar_toast_bg_rom14_0 = 2131232818;

        private drawable() {
        }
    }

    public static final class id {

        public static final int torviria_toast_textview = 2131297733;

        private id() {
        }
    }

    public static final class integer {

        public static final int torviria_seekbar_translate_time = 2131361851;

        public static final int vigour_seekbar_shrengthen_time = 2131361884;

        public static final int vigour_seekbar_shrink_time = 2131361885;

        private integer() {
        }
    }

    public static final class layout {

        public static final int torviria_layout_seekbar_toast_rom14_0 = 2131493450;

        private layout() {
        }
    }

    public static final class string {

        public static final int torviria_seekbar_string_percent_rom13_5 = 2131821755;

        public static final int torviria_seekbar_string_selected_rom13_5 = 2131821756;

        public static final int torviria_seekbar_string_slide_description_rom13_5 = 2131821757;

        public static final int torviria_seekbar_string_slide_thumb_rom13_5 = 2131821758;

        public static final int torviria_seekbar_string_sliding_bar_rom_13_5 = 2131821759;

        public static final int torviria_seekbar_string_switched_to_percent_rom13_5 = 2131821760;

        public static final int torviria_seekbar_string_switched_to_rom13_5 = 2131821761;

        private string() {
        }
    }

    public static final class style {

        public static final int Widget_TorviRia_SeekBar = 2131887419;

        public static final int Widget_TorviRia_SeekBar_Level_os2_5 = 2131887420;

        public static final int Widget_TorviRia_SeekBar_PopupAnimation = 2131887421;

        private style() {
        }
    }

    public final static class styleable {

        public static final int[] SeekBar = {
                2130969652, 2130970081, 2130970259, 2130970262,
                2130970275, 2130970280, 2130970281, 2130970355
        };

        public static final int SeekBar_mirrorForRtl = 0;

        public static final int SeekBar_splitTrack = 1;

        public static final int SeekBar_thumb = 2;

        public static final int SeekBar_thumbOffset = 3;

        public static final int SeekBar_thumbTint = 4;

        public static final int SeekBar_tickMark = 5;

        public static final int SeekBar_tickMarkTint = 6;

        public static final int SeekBar_useDisabledAlpha = 7;

        private styleable() {
        }
    }
}
