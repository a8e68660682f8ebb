/*
 * Gives the plugin SDK binary AES encryption and decryption by handing each call to one
 * VivoSecurityCipher built from the constructor's context; any exception from the cipher is thrown
 * to the caller unchanged.
 */
package com.vivo.vhome.iot;

import android.content.Context;

import com.vivo.iot.sdk.core.iotfaces.IPluginSecirutyCihper;
import com.vivo.security.VivoSecurityCipher;

public class PluginSecurityCipher implements IPluginSecirutyCihper {

    private VivoSecurityCipher cipher;

    public PluginSecurityCipher(Context context) {
        cipher = new VivoSecurityCipher(context);
    }

    @Override
    public byte[] encode(byte[] original) throws Exception {
        byte[] result = cipher.aesEncryptBinary(original);
        return result;
    }

    @Override
    public byte[] decode(byte[] encoded) throws Exception {
        byte[] result = cipher.aesDecryptBinary(encoded);
        return result;
    }

}
