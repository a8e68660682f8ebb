package com.vivo.iot.plugin.sdk.internal;

public final class R {

    private R() {
    }

    public static final class string {
        public static final int app_name = 2131689648;

        private string() {
        }
    }

}
