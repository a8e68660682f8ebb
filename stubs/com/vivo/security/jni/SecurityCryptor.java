/*
 * Stand-in for the security SDK's JNI bridge to the phone maker's native security engine (not
 * served by any registry). Without the engine there is no signature: "".
 */
package com.vivo.security.jni;

public class SecurityCryptor {
    public static String nativeWaveStringNet(String params) {
        return "";
    }
}
