package com.torviria.widget.recyclerview;

public final class R {
    public static final class attr {
        public static final int vIsGridIndent = 2130970386;

        private attr() {
        }
    }

    public static final class color {
        public static final int torviria_vrecyclerview_item_high_light_background_rom13_5 = 2131100896;
        public static final int torviria_vrecyclerview_item_high_light_background_rom15_0 = 2131100897;

        private color() {
        }
    }

    public static final class style {
        public static final int GridLayout = 2131886387;

        private style() {
        }
    }
}
