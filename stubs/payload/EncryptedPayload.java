package payload;

/**
 * Stand-in for the data-report SDK's encrypted request body (its run-time dex, not in the tree):
 * the bytes and the IV (null when no IV was used).
 */
public class EncryptedPayload {
    private final byte[] mData;
    private final byte[] mIv;

    public EncryptedPayload(byte[] data, byte[] iv) {
        mData = data;
        mIv = iv;
    }

    public byte[] getData() {
        return mData;
    }

    public byte[] getIv() {
        return mIv;
    }
}
