package com.vivo.ic.crashcollector.utils;

import android.util.Base64;

import com.vivo.security.SecurityCipher;

import java.nio.charset.StandardCharsets;

/**
 * Encrypts record text with the security SDK, Base64 encoded; the plain text when that fails.
 */
public final class Encryptor {
    private Encryptor() {
    }

    public static String encrypt(String text) {
        try {
            byte[] data = new SecurityCipher(ContextRegistrar.getInstance().getContext())
                    .aesEncrypt(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            return text;
        }
    }
}
