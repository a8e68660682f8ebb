package com.torviria.vbaseres;

public final class R {

    public static final class dimen {
        public static final int torviria_vbaseres_fillet_l_value_rom15_0 = 2131167193;
        public static final int torviria_vbaseres_fillet_m_value_rom15_0 = 2131167194;
        public static final int torviria_vbaseres_fillet_s_value_rom15_0 = 2131167195;
        public static final int torviria_vbaseres_fillet_xl_value_rom15_0 = 2131167196;

        private dimen() {
        }
    }
}
