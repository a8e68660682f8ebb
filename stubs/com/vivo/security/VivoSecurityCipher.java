/*
 * Stand-in for the security SDK's VivoSecurityCipher (AES through the phone maker's native
 * security engine, not served by any registry). Without that engine nothing is encrypted: every
 * value passes through unchanged.
 */
package com.vivo.security;

import android.content.Context;

import java.util.Map;

public class VivoSecurityCipher extends SecurityCipher {
    public VivoSecurityCipher(Context context) {
        super(context);
    }

    /** The engine's version: none without it. */
    public static String getVersion() {
        return null;
    }

    public String aesEncryptUrl(String url) throws JVQException {
        return url;
    }

    public Map<String, String> aesEncryptPostParams(Map<String, String> params) throws JVQException {
        return params;
    }

    public String aesDecryptResponse(String response) throws JVQException {
        return response;
    }

    public String aesEncryptString(String content) throws JVQException {
        return content;
    }

    public String aesDecryptString(String content) throws JVQException {
        return content;
    }

    public byte[] aesEncryptBinary(byte[] content) throws JVQException {
        return content;
    }

    public byte[] aesDecryptBinary(byte[] content) throws JVQException {
        return content;
    }
}
