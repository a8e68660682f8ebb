package com.vivo.vhome.iot;

import android.content.Context;

import com.vivo.iot.sdk.core.iotfaces.i;
import com.vivo.security.JVQException;
import com.vivo.security.VivoSecurityCipher;

/**
 * Adapts the security cipher: a encrypts and b decrypts with AES. JVQException propagates to the
 * caller.
 */
public class CipherHelper implements i {

    VivoSecurityCipher cipher;

    public CipherHelper(Context context) {
        cipher = new VivoSecurityCipher(context);
    }

    @Override
    public byte[] a(byte[] content) throws JVQException {
        return cipher.aesEncryptBinary(content);
    }

    @Override
    public byte[] b(byte[] bytes) throws JVQException {
        return cipher.aesDecryptBinary(bytes);
    }
}
