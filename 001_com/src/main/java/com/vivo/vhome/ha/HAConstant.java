/*
 * Shared keys: the gateway product id and the bind-code intent extra.
 */
package com.vivo.vhome.ha;

public class HAConstant {

    public static final String HA_GATEWAY_DEVICE_ID = "gateway";

    public static class IntentExtra {

        public static final String EXTRA_BIND_CODE = "bind_code";
    }
}
