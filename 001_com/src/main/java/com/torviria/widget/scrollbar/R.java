package com.torviria.widget.scrollbar;

public final class R {
    public static final class attr {
        // aapt resource value: 0x7f040712
        public static final int vIsGridIndent = 0x7f040712;

        private attr() {}
    }

    public static final class color {
        // aapt resource value: 0x7f0604e2
        public static final int torviria_vscrollbar_fastThumbDrawable_color_rom13_5 = 0x7f0604e2;
        // aapt resource value: 0x7f0604e4
        public static final int torviria_vscrollbar_popupView_text_color_rom13_5 = 0x7f0604e4;
        // aapt resource value: 0x7f0604e6
        public static final int torviria_vscrollbar_popupView_text_color_special_rom14_0 = 0x7f0604e6;
        // aapt resource value: 0x7f0604e7
        public static final int torviria_vscrollbar_thumbDrawable_color_rom13_5 = 0x7f0604e7;

        // aapt resource value: 0x7f0604e3
        public static final int torviria_vscrollbar_fastThumbDrawable_color_rom15_0 = 0x7f0604e3;
        // aapt resource value: 0x7f0604e5
        public static final int torviria_vscrollbar_popupView_text_color_rom15_0 = 0x7f0604e5;
        // aapt resource value: 0x7f0604e8
        public static final int torviria_vscrollbar_thumbDrawable_color_rom15_0 = 0x7f0604e8;

        private color() {}
    }

    public static final class dimen {
        // aapt resource value: 0x7f070a9b
        public static final int vfastscroll_min_touch_target_size = 0x7f070a9b;
        // aapt resource value: 0x7f070a9c
        public static final int vfastscroll_popupview_margin_end = 0x7f070a9c;
        // aapt resource value: 0x7f070a9d
        public static final int vfastscroll_popupview_minheight_size = 0x7f070a9d;
        // aapt resource value: 0x7f070a9e
        public static final int vfastscroll_popupview_minwidth_size = 0x7f070a9e;
        // aapt resource value: 0x7f070a9f
        public static final int vfastscroll_popupview_start_end_padding = 0x7f070a9f;
        // aapt resource value: 0x7f070aa0
        public static final int vfastscroll_popupview_text_size = 0x7f070aa0;
        // aapt resource value: 0x7f070aa1
        public static final int vfastscroll_thumbview_activated_length = 0x7f070aa1;

        private dimen() {}
    }

    public static final class drawable {
        // aapt resource value: 0x7f080822
        public static final int torviria_scrollbar_handle_vertical_rom13_0 = 0x7f080822;
        // aapt resource value: 0x7f080823
        public static final int torviria_scrollbar_vigour_fastscroll_text_bg_rom13_0 = 0x7f080823;
        // aapt resource value: 0x7f080824
        public static final int torviria_scrollbar_vigour_fastscroll_thumb_light_rom13_0 = 0x7f080824;

        private drawable() {}
    }

    public static final class style {
        // aapt resource value: 0x7f12016e
        public static final int Torviria_VScrollbar_Indent = 0x7f12016e;

        private style() {}
    }
}
