package com.vivo.upgrade.library.patch;

/**
 * Whether a check may be answered with a patch (a diff against the installed apk) instead of a
 * whole apk.
 */
public final class PatchSupportUtils {
    private static final PatchSupportUtils INSTANCE = new PatchSupportUtils();

    /** The answer sent as "supPatch". */
    public enum Support {
        UNSUPPORTED("0"),
        SUPPORTED("1");

        private final String value;

        Support(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private PatchSupportUtils() {
    }

    public static PatchSupportUtils getInstance() {
        return INSTANCE;
    }

    public Support query(boolean supportsPatch) {
        return supportsPatch ? Support.SUPPORTED : Support.UNSUPPORTED;
    }
}
