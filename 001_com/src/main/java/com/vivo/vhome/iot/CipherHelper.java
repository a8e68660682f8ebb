package com.vivo.vhome.iot;

import android.content.Context;

import com.vivo.iot.sdk.core.iotfaces.IPluginSecirutyCihper;
import com.vivo.security.JVQException;
import com.vivo.security.VivoSecurityCipher;

/**
 * Adapts the security cipher: encode encrypts and decode decrypts with AES. JVQException propagates to the
 * caller.
 */
public class CipherHelper implements IPluginSecirutyCihper {

    VivoSecurityCipher cipher;

    public CipherHelper(Context context) {
        cipher = new VivoSecurityCipher(context);
    }

    @Override
    public byte[] encode(byte[] content) throws JVQException {
        return cipher.aesEncryptBinary(content);
    }

    @Override
    public byte[] decode(byte[] bytes) throws JVQException {
        return cipher.aesDecryptBinary(bytes);
    }
}
