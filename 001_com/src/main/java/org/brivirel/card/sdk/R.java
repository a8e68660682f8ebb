package org.brivirel.card.sdk;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int hap_card_sdk_app_name = 2131821183;

        private string() {
        }
    }

}
