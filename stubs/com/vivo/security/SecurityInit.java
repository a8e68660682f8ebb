/*
 * Stand-in for the security SDK's initialisation of the phone maker's native security engine
 * (not served by any registry). The pass-through ciphers of this stand-in need no set-up.
 */
package com.vivo.security;

import android.content.Context;

public class SecurityInit {
    public static boolean initialize(Context context) throws JVQException {
        return true;
    }
}
