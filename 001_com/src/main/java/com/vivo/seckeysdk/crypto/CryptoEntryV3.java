/*
 * Builds and parses the version 3 crypto header laid out in the table below. encode() writes the
 * length, version, key token, sequence, mode and three length-prefixed extensions, then fills the
 * CRC32 slot and passes the header to the inherited signHeader. It appends any signature to the
 * header and stores the result. parseHeader() walks the same layout over getData(), checking
 * bounds before each read. Both methods must keep identical offsets, because each field's position
 * depends on the lengths of the fields before it.
 */
package com.vivo.seckeysdk.crypto;

import com.vivo.seckeysdk.utils.SecurityKeyException;

import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

/**
 * 版本3的加密头
 * <p/>
 * <pre>
 * 2	头长度
 * 8	CRC32		该数据包CRC32校验码
 * 2	版本号
 * 1	KEY_TOKEN长度
 * n	KEY_TOKEN	密钥标识
 * 2	SEQUENCE	密钥更换序号
 * 1	MODE		加密算法模式
 * 1	extend1长度
 * n	extend1
 * 1	extend2长度
 * n	extend2
 * 1	extend3长度
 * n	extend3
 * </pre>
 */
public final class CryptoEntryV3 extends BaseCryptoEntry {

    /**
     * Optional extension fields, each stored behind a one-byte length prefix and limited to 255
     * bytes. encode() replaces null with an empty array, and parseHeader() overwrites them with
     * the decoded bytes.
     */
    private byte[] extend1;
    private byte[] extend2;
    private byte[] extend3;

    /**
     * Constructor.
     */
    public CryptoEntryV3() {
        super();
    }

    /**
     * Constructor.
     * 
     * @param encoded
     *            byte array encoded of a V3 crypto object
     * @throws SecurityKeyException
     *             if the header's version is different from version supported
     *             for this object
     */
    public CryptoEntryV3(byte encoded[]) throws SecurityKeyException {

        super(encoded);
    }

    /**
     * @return Returns the extend1.
     */
    final public byte[] getExtend1() {
        return extend1;
    }

    /**
     * @param extend1
     *            The extend1 to set.
     */
    final public void setExtend1(byte[] extend1) {
        this.extend1 = extend1;
    }

    /**
     * @return Returns the extend2.
     */
    final public byte[] getExtend2() {
        return extend2;
    }

    /**
     * @param extend2
     *            The extend2 to set.
     */
    final public void setExtend2(byte[] extend2) {
        this.extend2 = extend2;
    }

    /**
     * @return Returns the extend3.
     */
    final public byte[] getExtend3() {
        return extend3;
    }

    /**
     * @param extend3
     *            The extend3 to set.
     */
    final public void setExtend3(byte[] extend3) {
        this.extend3 = extend3;
    }

    /**
     * @return the header portion of the cipher message, with signature.
     */
    @Override
    final public byte[] encode() {

        // An entry that already holds encoded bytes returns them unchanged, so setter calls made
        // after encoding do not alter the output.
        if (getEncoded() != null) {
            return getEncoded();
        }

        // A header cannot be built without a key token that TextValidator accepts; this fails with
        // IllegalArgumentException, not SecurityKeyException.
        if (!TextValidator.isValid(getKeyToken())) {
            throw new IllegalArgumentException("keyToken must have value");
        }
        byte[] versionData = ByteConverter.toBytes((short) getVersion());
        // Starts empty so a failed conversion yields a zero-length token; UTF-8 is a standard Java
        // charset, so the catch is not reached in practice.
        byte[] keyTokenData = new byte[0];
        try {
            keyTokenData = getKeyToken().getBytes(CHARSET_NAME);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // The token length and the mode occupy one byte each, while the version and the sequence
        // take two bytes each.
        byte[] keyTokenLen = { (byte) keyTokenData.length };
        byte[] sequence = ByteConverter.toBytes((short) getSequence());

        byte[] mode = { (byte) getMode() };
        byte []headerLenByte;

        // The empty arrays are written back into the fields, so after encode() the getters return
        // empty arrays rather than null.
        if (extend1 == null) {
            extend1 = new byte[0];
        }
        if (extend2 == null) {
            extend2 = new byte[0];
        }
        if (extend3 == null) {
            extend3 = new byte[0];
        }
        // Each extension length must fit its one-byte prefix, so 255 is the largest length
        // accepted.
        if (extend1.length >= 256) {
            throw new IllegalArgumentException(("extend1.length cannot >="
                    + 256));
        }
        if (extend2.length >= 256) {
            throw new IllegalArgumentException(("extend2.length cannot >="
                    + 256));
        }
        if (extend3.length >= 256) {
            throw new IllegalArgumentException(("extend3.length cannot >="
                    + 256));
        }

        byte[] extend1Len = { (byte) extend1.length };
        byte[] extend2Len = { (byte) extend2.length };
        byte[] extend3Len = { (byte) extend3.length };
        byte[] extend1Data = extend1;
        byte[] extend2Data = extend2;
        byte[] extend3Data = extend3;

        // The sum is 2 length + 8 CRC + 2 version + 1 + token + 2 sequence + 1 mode, plus 1 + data
        // for each extension. For example, token "ab" with no extensions gives 21 bytes: the token
        // at 13-14, the sequence at 15-16, the mode at 17 and the extension lengths at 18, 19 and
        // 20.
        int totalCryptoHeaderLength = (2 + 8) + 2 + 1 + keyTokenData.length + 2 + 1 + 1 + extend1.length + 1
                + extend2.length + 1 + extend3.length;

        byte[] bytes = new byte[totalCryptoHeaderLength];

        // The length in bytes 0-1 counts only the header, so it marks where an appended signature
        // begins.
        headerLenByte = ByteConverter.toBytes((short) totalCryptoHeaderLength);
        System.arraycopy(headerLenByte, 0, bytes, 0, 2); // 头长度
        System.arraycopy(versionData, 0, bytes, 10, 2); // 版本号
        System.arraycopy(keyTokenLen, 0, bytes, 12, 1); // 密钥标识长度
        System.arraycopy(keyTokenData, 0, bytes, 13, keyTokenData.length); // 密钥标识
        System.arraycopy(sequence, 0, bytes, 13 + keyTokenData.length, 2); // 密钥更换序号
        System.arraycopy(mode, 0, bytes, 13 + keyTokenData.length + 2, 1); // 加密算法模式

        // extend1长度
        System.arraycopy(extend1Len, 0, bytes, 13 + keyTokenData.length + 2
                + 1, 1);
        // extend1数据
        System.arraycopy(extend1Data, 0, bytes, 13 + keyTokenData.length + 2
                + 1 + 1, extend1Data.length);

        // extend2长度
        System.arraycopy(extend2Len, 0, bytes, 13 + keyTokenData.length + 2
                + 1 + 1 + extend1Data.length, 1);
        // extend2数据
        System.arraycopy(extend2Data, 0, bytes, 13 + keyTokenData.length + 2
                + 1 + 1 + extend1Data.length + 1, extend2Data.length);

        // extend3长度
        System.arraycopy(extend3Len, 0, bytes, 13 + keyTokenData.length + 2
                + 1 + 1 + extend1Data.length + 1 + extend2Data.length, 1);
        // extend3数据
        System.arraycopy(extend3Data, 0, bytes, 13 + keyTokenData.length + 2
                + 1 + 1 + extend1Data.length + 1 + extend2Data.length + 1,
                extend3Data.length);

        // The CRC32 covers byte 10 to the end, which excludes the length and the CRC slot itself;
        // in the 21-byte example it covers 11 bytes. It is computed before signing, so it does not
        // cover the signature.
        byte[] bodyBytes = new byte[bytes.length - 10];
        System.arraycopy(bytes, 10, bodyBytes, 0, bytes.length - 10);
        CRC32 crc32 = new CRC32();
        crc32.update(bodyBytes);
        // The checksum is written into the 8-byte slot at offset 2 before signHeader runs, so the
        // header passed on already contains it.
        System.arraycopy(ByteConverter.toBytes(crc32.getValue()), 0, bytes, 2,
                8);

        // sign
        signHeader(bytes);

        byte[] signed = getSignature();

        byte[] fullyEncoded = bytes; // signature could be null, in which case
        // this is the end result
        if (signed != null) {
            // With a signature, the output is the header followed directly by the signature bytes.
            fullyEncoded = new byte[bytes.length + signed.length];
            System.arraycopy(bytes, 0, fullyEncoded, 0, bytes.length);
            System.arraycopy(signed, 0, fullyEncoded, bytes.length,
                    signed.length);
        }

        // The result is stored so the check at the top can return it on later calls.
        storeEncoded(fullyEncoded);
        return fullyEncoded;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    final protected void parseHeader() throws SecurityKeyException {

        // A header whose version field is not 3 is rejected with code 181 before any other field
        // is read.
        int version = readVersion();

        if (version != getVersion()) {
            throw new SecurityKeyException("Unsupported version of:" + version
                    + " for this Header + " + this.getClass(), 181);
        }

        // 2 for length, 8 for crc
        // 2 for version // 10, 11

        int cryptoHeaderLenterStart = 10 + 2; // 12

        // Reading starts at offset 12, because bytes 0-11 hold the length, the CRC and the
        // version. Neither the length field nor the CRC is checked here.
        byte[] cryptoHeader = this.getData();

        // Each read is preceded by a bounds check that throws code 150 instead of letting
        // arraycopy fail. Each check uses the end offset of the read that follows it.
        if(cryptoHeader.length < cryptoHeaderLenterStart + 1) {
            throw new SecurityKeyException("crypto header problem", 150);
        }

        Integer keyTokenLenLen = ByteConverter
                .toInteger(new byte[] { cryptoHeader[cryptoHeaderLenterStart] });

        // The key token is decoded as UTF-8 from the bytes right after its length byte; a two-byte
        // token sits at 13-14.
        byte[] keyTokenLenData = new byte[keyTokenLenLen.intValue()];

        if(cryptoHeader.length < cryptoHeaderLenterStart + 1 + keyTokenLenLen) {
            throw new SecurityKeyException("crypto header problem", 150);
        }

        System.arraycopy(cryptoHeader, cryptoHeaderLenterStart + 1,
                keyTokenLenData, 0, keyTokenLenLen);

        try {
            setKeyToken(new String(keyTokenLenData, CHARSET_NAME));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        byte[] sequenceLenData = new byte[2];
        if(cryptoHeader.length < cryptoHeaderLenterStart + 1 + keyTokenLenLen + 2) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(cryptoHeader, cryptoHeaderLenterStart + 1
                + keyTokenLenLen, sequenceLenData, 0, 2);

        // The sequence is the two bytes right after the token, which are bytes 15-16 in the
        // two-byte token example. The mode follows at byte 17.
        setSequence(ByteConverter.toInteger(sequenceLenData)); // set sequence

        byte[] modeLenData = new byte[1];
        if(cryptoHeader.length < cryptoHeaderLenterStart + 1 + keyTokenLenLen + 2 + 1) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        System.arraycopy(cryptoHeader, cryptoHeaderLenterStart + 1
                + keyTokenLenLen + 2, modeLenData, 0, 1);

        setMode(ByteConverter.toInteger(modeLenData)); // set mode

        // ExtendData1
        if(cryptoHeader.length < cryptoHeaderLenterStart + 1 + keyTokenLenLen + 2 + 1 + 1) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        Integer extend1Len = ByteConverter.toInteger(new byte[] { cryptoHeader[cryptoHeaderLenterStart
                + 1 + keyTokenLenLen + 2 + 1] });
        // Each extension is handled the same way: read its one-byte length, check that the length
        // and the data fit, then copy the data. In the example, extension 1's length byte is at
        // 18.
        if(extend1Len < 0 || cryptoHeader.length < cryptoHeaderLenterStart + 1 + keyTokenLenLen + 2 + 1 + 1 + extend1Len) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        byte[] extend1Data = new byte[extend1Len.intValue()];
        System.arraycopy(cryptoHeader, cryptoHeaderLenterStart + 1
                + keyTokenLenLen + 2 + 1 + 1, extend1Data, 0, extend1Len);
        extend1 = extend1Data;

        // ExtendData2
        if(cryptoHeader.length < cryptoHeaderLenterStart + 1 + keyTokenLenLen + 2 + 1 + 1 + extend1Len + 1) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        // Extension 2's length byte follows extension 1's data, so its offset grows by extend1Len;
        // extension 3 is placed by the same chaining.
        Integer extend2Len = ByteConverter.toInteger(new byte[] { cryptoHeader[cryptoHeaderLenterStart
                + 1 + keyTokenLenLen + 2 + 1 + 1 + extend1Len] });
        if(extend2Len < 0 || cryptoHeader.length < cryptoHeaderLenterStart + 1 + keyTokenLenLen + 2 + 1 + 1 + extend1Len + 1 + extend2Len) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        byte[] extend2Data = new byte[extend2Len.intValue()];
        System.arraycopy(cryptoHeader, cryptoHeaderLenterStart + 1
                + keyTokenLenLen + 2 + 1 + 1 + extend1Len + 1, extend2Data, 0, extend2Len);
        extend2 = extend2Data;

        // ExtendData3
        if(cryptoHeader.length < cryptoHeaderLenterStart + 1 + keyTokenLenLen + 2 + 1 + 1 + extend1Len + 1 + extend2Len + 1) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        Integer extend3Len = ByteConverter.toInteger(new byte[] { cryptoHeader[cryptoHeaderLenterStart
                + 1 + keyTokenLenLen + 2 + 1 + 1 + extend1Len + 1 + extend2Len] });
        if(extend3Len < 0 || cryptoHeader.length < cryptoHeaderLenterStart + 1 + keyTokenLenLen + 2 + 1 + 1 + extend1Len + 1 + extend2Len + 1 + extend3Len) {
            throw new SecurityKeyException("crypto header problem", 150);
        }
        byte[] extend3Data = new byte[extend3Len.intValue()];
        System.arraycopy(cryptoHeader, cryptoHeaderLenterStart + 1
                + keyTokenLenLen + 2 + 1 + 1 + extend1Len + 1 + extend2Len + 1, extend3Data, 0, extend3Len);
        // The parsed extensions replace the fields directly instead of going through the setters.
        // Any bytes after extension 3 are not read here.
        extend3 = extend3Data;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    final public int getVersion() {
        // encode() writes this value at bytes 10-11, and parseHeader() requires it.
        // CryptoEntryFactory maps version 3 to this class.
        return 0x0003;
    }

}
