/*
 * Defines the contract for a crypto backend: readiness and error text, identifiers and versions,
 * encryption and decryption with a default or caller-named key, a separate RSA encrypt and decrypt
 * pair, signing and verification, key setup and lookup by type, stored-file reads and a system
 * security check. Most operations can fail with SecurityKeyException, while the four status
 * queries, setDebugEnabled and convertErrorCode return plain values.
 */
package com.vivo.seckeysdk.utils;

public interface CryptoService {
    String getErrorMessage();

    boolean isInitialized();

    String getUniqueId() throws SecurityKeyException;

    int getLibVersion();

    String getVersion();

    boolean isKeyVersionSupported(int keyVersion) throws SecurityKeyException;

    byte[] encryptData(byte[] data) throws SecurityKeyException;

    byte[] encryptDataWithKey(byte[] data, String key) throws SecurityKeyException;

    byte[] decryptData(byte[] data) throws SecurityKeyException;

    byte[] decryptDataWithKey(byte[] data, String key) throws SecurityKeyException;

    byte[] encryptRsaData(byte[] data) throws SecurityKeyException;

    byte[] decryptRsaData(byte[] data) throws SecurityKeyException;

    byte[] readStorageFile(int operateType) throws SecurityKeyException;

    boolean initKey(String keyType) throws SecurityKeyException;

    byte[] getKeyByType(int keyType) throws SecurityKeyException;

    boolean setDebugEnabled(boolean enable);

    int convertErrorCode(int errorCode);

    byte[] signData(byte[] data) throws SecurityKeyException;

    byte[] signDataWithKey(byte[] data, String key) throws SecurityKeyException;

    boolean verifySign(byte[] data, byte[] signData) throws SecurityKeyException;

    boolean isSystemSecure() throws SecurityKeyException;
}
