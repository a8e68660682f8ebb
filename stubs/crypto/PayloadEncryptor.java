package crypto;

import payload.EncryptedPayload;

/**
 * Stand-in for the data-report SDK's request encryption (its run-time dex and the security engine,
 * not in the tree): data passes unencrypted, with no IV.
 */
public class PayloadEncryptor {
    public static EncryptedPayload encrypt(byte[] data, String moduleId) {
        return new EncryptedPayload(data, null);
    }
}
