package app.cipher;

/**
 * An encrypted value: either text sealed by the security engine, or cipher bytes with the key
 * that opens them.
 */
public class EncryptedPayload {
    private final String mEncryptedText;
    private final byte[] mCipherBytes;
    private final byte[] mKeyBytes;

    public EncryptedPayload(String encryptedText, byte[] cipherBytes, byte[] keyBytes) {
        mEncryptedText = encryptedText;
        mCipherBytes = cipherBytes;
        mKeyBytes = keyBytes;
    }

    public String getEncryptedText() {
        return mEncryptedText;
    }

    public byte[] getCipherBytes() {
        return mCipherBytes;
    }

    public byte[] getKeyBytes() {
        return mKeyBytes;
    }
}
