package com.vivo.utils;

import app.mask.TypeMasker;

/**
 * Masks the phone number and e-mail address the account SDK shows, as {@link TypeMasker} does.
 */
public final class EncryptUtils {
    private EncryptUtils() {
    }

    public static String encryptPhone(String phone) {
        return new TypeMasker("phoneNum").mask(phone);
    }

    public static String encryptEmail(String email) {
        return new TypeMasker("email").mask(email);
    }
}
