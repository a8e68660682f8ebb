package com.vivo.aisdk.base;

import java.util.Map;

/**
 * The host's cipher, handed in through AISdkManager.Builder.securityCipher; the SDK encrypts
 * request parameters with it.
 */
public interface ISecurityCipher {
    Map<String, String> aesEncryptPostParams(Map<String, String> params) throws Exception;

    byte[] aesEncryptBinary(byte[] data) throws Exception;

    byte[] nativeBase64Encrypt(byte[] data) throws Exception;
}
