package com.vivo.hybrid.logsystem;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f1100ae;

        private string() {
        }
    }

}
