package com.vivo.seckeysdk.crypto;

import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

/**
 * Version 1 crypto header: 2 length, 8 CRC32, 2 version, 1 KEY_TOKEN length, n KEY_TOKEN,
 * 2 SEQUENCE (no mode and no extends).
 */
public final class CryptoEntryV1 extends BaseCryptoEntry {

    public CryptoEntryV1() {
        super();
    }

    public CryptoEntryV1(byte[] encoded) throws SecurityKeyException {
        super(encoded);
    }

    @Override
    public byte[] encode() {
        if (getEncoded() != null) {
            return getEncoded();
        }
        if (!TextValidator.isValid(getKeyToken())) {
            throw new IllegalArgumentException("keyToken must have value");
        }
        byte[] keyTokenData;
        try {
            keyTokenData = getKeyToken().getBytes(CHARSET_NAME);
        } catch (UnsupportedEncodingException e) {
            keyTokenData = new byte[0];
        }
        byte[] bytes = new byte[13 + keyTokenData.length + 2];
        System.arraycopy(ByteConverter.toBytes((short) bytes.length), 0, bytes, 0, 2);
        System.arraycopy(ByteConverter.toBytes((short) getVersion()), 0, bytes, 10, 2);
        bytes[12] = (byte) keyTokenData.length;
        System.arraycopy(keyTokenData, 0, bytes, 13, keyTokenData.length);
        System.arraycopy(ByteConverter.toBytes((short) getSequence()), 0, bytes, 13 + keyTokenData.length, 2);
        CRC32 crc32 = new CRC32();
        crc32.update(bytes, 10, bytes.length - 10);
        System.arraycopy(ByteConverter.toBytes(crc32.getValue()), 0, bytes, 2, 8);
        signHeader(bytes);
        storeEncoded(bytes);
        return bytes;
    }

    @Override
    protected void parseHeader() throws SecurityKeyException {
        int version = readVersion();
        if (version != getVersion()) {
            throw new SecurityKeyException("Unsupported version of:" + version
                    + " for this Header + " + getClass(), 181);
        }
        byte[] header = getData();
        if (header.length < 13) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        int keyTokenLen = header[12] & 0xFF;
        if (header.length < 13 + keyTokenLen + 2) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        try {
            setKeyToken(new String(header, 13, keyTokenLen, CHARSET_NAME));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        setSequence(ByteConverter.toInteger(new byte[] {header[13 + keyTokenLen], header[14 + keyTokenLen]}));
    }

    @Override
    public int getVersion() {
        return 0x0001;
    }
}
