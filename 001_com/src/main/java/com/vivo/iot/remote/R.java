package com.vivo.iot.remote;

public final class R {

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f1100ae;
    }
}
