package com.vivo.seckeysdk.crypto;

import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.util.zip.CRC32;

/**
 * Common part of the versioned crypto entries. The encoded form is the header (2 bytes length,
 * 8 bytes CRC32 of the bytes from offset 10, 2 bytes version, then the version's fields), followed
 * by the signature, if any, and the body.
 */
public abstract class BaseCryptoEntry implements CryptoEntry {

    private byte[] encoded;
    private byte[] data;
    private byte[] body;
    private byte[] signature;
    private String keyToken;
    private int sequence;
    private int mode;

    protected BaseCryptoEntry() {
    }

    /**
     * Splits the encoded form into header and body and parses the header of this version.
     */
    protected BaseCryptoEntry(byte[] encoded) throws SecurityKeyException {
        if (encoded == null || encoded.length < 12) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        int headerLength = ByteConverter.toInteger(new byte[] {encoded[0], encoded[1]});
        if (headerLength < 12 || headerLength > encoded.length) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        data = new byte[headerLength];
        System.arraycopy(encoded, 0, data, 0, headerLength);
        body = new byte[encoded.length - headerLength];
        System.arraycopy(encoded, headerLength, body, 0, body.length);
        this.encoded = encoded;
        parseHeader();
    }

    /**
     * Reads the fields of this version from {@link #getData()}.
     */
    protected abstract void parseHeader() throws SecurityKeyException;

    /**
     * The version stored at offsets 10-11 of the header.
     */
    protected final int readVersion() {
        return ByteConverter.toInteger(new byte[] {data[10], data[11]});
    }

    /**
     * Takes the finished header; the entry has no signing key, so no signature is added.
     */
    protected final void signHeader(byte[] header) {
        data = header;
    }

    protected final void storeEncoded(byte[] fullyEncoded) {
        encoded = fullyEncoded;
    }

    @Override
    public void setEncoded(byte[] encoded) {
        this.encoded = encoded;
    }

    @Override
    public byte[] getEncoded() {
        return encoded;
    }

    @Override
    public void setKeyToken(String keyToken) {
        this.keyToken = keyToken;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public byte[] getData() {
        return data;
    }

    @Override
    public CryptoInfo getHeader() {
        return new CryptoInfoAdapter(this);
    }

    @Override
    public String getKeyToken() {
        return keyToken;
    }

    @Override
    public int getSequence() {
        return sequence;
    }

    @Override
    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    public byte[] getSignature() {
        return signature;
    }

    /**
     * Whether the CRC32 stored at offsets 2-9 matches the header bytes from offset 10.
     */
    @Override
    public boolean verify() throws SecurityKeyException {
        if (data == null || data.length < 12) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        byte[] stored = new byte[8];
        System.arraycopy(data, 2, stored, 0, 8);
        CRC32 crc32 = new CRC32();
        crc32.update(data, 10, data.length - 10);
        return ByteConverter.bytesToLong(stored) == crc32.getValue();
    }
}
