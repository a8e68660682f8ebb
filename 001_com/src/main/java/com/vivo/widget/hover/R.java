package com.vivo.widget.hover;

public final class R {
    public static final class drawable {
        public static final int vigour_arrow_dark_01;
        public static final int vigour_arrow_dark_02;
        public static final int vigour_arrow_dark_03;
        public static final int vigour_arrow_dark_04;
        public static final int vigour_arrow_dark_05;
        public static final int vigour_arrow_dark_06;
        public static final int vigour_arrow_dark_07;
        public static final int vigour_arrow_dark_08;
        public static final int vigour_arrow_dark_09;
        public static final int vigour_arrow_light_01;
        public static final int vigour_arrow_light_02;
        public static final int vigour_arrow_light_03;
        public static final int vigour_arrow_light_04;
        public static final int vigour_arrow_light_05;
        public static final int vigour_arrow_light_06;
        public static final int vigour_arrow_light_07;
        public static final int vigour_arrow_light_08;
        public static final int vigour_arrow_light_09;

        static {
            vigour_arrow_dark_01 = 2131233374;
            vigour_arrow_dark_02 = 2131233375;
            vigour_arrow_dark_03 = 2131233376;
            vigour_arrow_dark_04 = 2131233377;
            vigour_arrow_dark_05 = 2131233378;
            vigour_arrow_dark_06 = 2131233379;
            vigour_arrow_dark_07 = 2131233380;
            vigour_arrow_dark_08 = 2131233381;
            vigour_arrow_dark_09 = 2131233382;
            vigour_arrow_light_01 = 2131233383;
            vigour_arrow_light_02 = 2131233384;
            vigour_arrow_light_03 = 2131233385;
            vigour_arrow_light_04 = 2131233386;
            vigour_arrow_light_05 = 2131233387;
            vigour_arrow_light_06 = 2131233388;
            vigour_arrow_light_07 = 2131233389;
            vigour_arrow_light_08 = 2131233390;
            vigour_arrow_light_09 = 2131233391;
        }

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int vigour_edit_pointer_height = 2131167943;
        public static final int vigour_edit_pointer_width = 2131167944;
        public static final int vigour_pointer_radius;

        static {
            vigour_pointer_radius = 2131167947;
        }

        private dimen() {
        }
    }

    public static final class color {
        public static final int vigour_shadow_dark_background;
        public static final int vigour_shadow_light_background;

        static {
            vigour_shadow_dark_background = 2131101303;
            vigour_shadow_light_background = 2131101304;
        }

        private color() {
        }
    }
}
