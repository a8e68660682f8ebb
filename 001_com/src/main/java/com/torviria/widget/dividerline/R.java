package com.torviria.widget.dividerline;

/**
 * 资源类
 *
 */
public final class R {

    public static final class style {
        private style() {}
        public static final int VDivider = 2131886940;
        public static final int VDivider_Dialog = 2131886943;
        public static final int VDivider_Dialog_Vertical = 2131886945;
        public static final int VDivider_Dialog_Horizontal = 2131886944;
        public static final int VDivider_Immersive = 2131886946;
        public static final int VDivider_Default = 2131886941;
        public static final int VDivider_Default_ROM15 = 2131886942;
    }

    public static final class styleable {
        private styleable() {}
        public static final int[] VDivider = new int[]{16842948, 2130969131, 2130969132};
        public static final int VDivider_android_orientation = 0;
        public static final int VDivider_dividerColor = 1;
        public static final int VDivider_dividerHeight = 2;
    }

    public static final class attr {
        private attr() {}
        public static final int dividerColor = 2130969131;
        public static final int dividerHeight = 2130969132;
    }

    public static final class color {
        private color() {}
        public static final int torviria_divider_default_rom13_0 = 2131100693;
        public static final int torviria_divider_default_rom15_0 = 2131100694;
        public static final int torviria_divider_default_pad_rom13_0 = 2131100692;
        public static final int torviria_divider_dialog_rom13_0 = 2131100695;
        public static final int torviria_divider_immerse_rom13_0 = 2131100696;

    }

    public static final class dimen {
        private dimen() {}
        public static final int torviria_divider_default_height_rom13_0 = 2131167013;
        public static final int torviria_divider_default_height_rom15_0 = 2131167014;
        public static final int torviria_vdividerline_height_fold_rom13_0 = 2131167212;
        public static final int torviria_vdividerline_height_fold_rom15_0 = 2131167213;

    }
}
