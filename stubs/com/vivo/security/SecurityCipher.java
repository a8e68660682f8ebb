/*
 * Stand-in for the security SDK's SecurityCipher, whose work is done by the phone maker's native
 * security engine (not served by any registry). Without that engine nothing is encrypted: URLs,
 * strings and bytes pass through unchanged, as they do with the SDK's encryption turned off.
 */
package com.vivo.security;

import android.content.Context;

import java.util.Map;

public class SecurityCipher {
    public SecurityCipher(Context context) {
    }

    public String encodeUrl(String url) throws JVQException {
        return url;
    }

    public String encodeUrl(String url, Map<String, String> params) throws JVQException {
        return url;
    }

    public Map<String, String> encodeUrlParams(Map<String, String> params) throws JVQException {
        return params;
    }

    public String decodeString(String content) throws JVQException {
        return content;
    }

    public byte[] decodeBinary(byte[] content) throws JVQException {
        return content;
    }

    public byte[] aesEncrypt(byte[] content) throws JVQException {
        return content;
    }

    public byte[] aesDecrypt(byte[] content) throws JVQException {
        return content;
    }
}
