/*
 * Parses and checks a binary header that arrives as Base64 text. It checks the header's length,
 * CRC32, version, tag and the running app's package name, then exposes the cipher mode and label.
 * All parsing happens in the private constructor, which is reached only through the two parse
 * methods; each passes the tag it expects, one for constructor use and one for method use.
 * resolveCipherMode parses method headers on first use and keeps each result in a static map keyed
 * by the encoded string, so later lookups reuse the same parsed header.
 */
package com.vivo.seckeysdk.utils;

import android.content.Context;
import android.util.Base64;

import com.vivo.seckeysdk.SecurityKeyCipher;
import com.vivo.seckeysdk.crypto.ByteConverter;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.zip.CRC32;

public final class CipherHeader {
    /**
     * Parsed method headers keyed by their Base64 text. The map is static and shared by all
     * callers, and only resolveCipherMode fills it.
     */
    private static HashMap<String, CipherHeader> cache = new HashMap<>();
    String charsetName = "UTF-8";
    private boolean checkCrc = true;
    /**
     * Cipher mode read from bytes 14..17 and returned by resolveCipherMode and getCipherMode.
     */
    private int cipherMode;
    private Context context;
    private String extra = "";
    private String label = "";
    private byte[] payload = new byte[0];
    private String packageName = "";
    private byte[] rawBytes = null;
    private String tag = "";
    private byte[] trailer = new byte[0];
    private int version;

    /**
     * Layout: bytes 0..3 hold the header length, 4..11 the CRC32, 12..13 the version and 14..17
     * the cipher mode. Byte 18 is the tag length, followed by the tag, the package name and the
     * extra text, each preceded by a one-byte length. Label, payload and trailer follow the same
     * pattern but are optional. Structural failures throw SecurityKeyException with code 181 or
     * 150, and a checksum mismatch uses 1000.
     */
    private CipherHeader(Context context, byte[] headerBytes, String expectedTag) throws SecurityKeyException {
        if (headerBytes == null || headerBytes.length == 0) {
            throw new IllegalArgumentException("Entry body must not be empty");
        }
        this.context = context;
        this.rawBytes = headerBytes;
        this.checkCrc = true;
        byte[] lengthBytes = new byte[4];
        System.arraycopy(this.rawBytes, 0, lengthBytes, 0, 4);
        int headerLength = ByteConverter.bytesToInt(lengthBytes);
        // The declared length is checked only against the array size. The parsing below walks the
        // whole array, not just the first headerLength bytes.
        if (headerLength <= 0) {
            throw new SecurityKeyException("Illegal header length:".concat(String.valueOf(headerLength)), 181);
        }
        if (this.rawBytes.length < headerLength) {
            throw new SecurityKeyException("Header length great than entry length,entry length:" + this.rawBytes.length + ",header length:" + headerLength, 181);
        }
        if (this.checkCrc) {
            if (this.rawBytes == null) {
                throw new SecurityKeyException("The haeder bytes must not be empty", 181);
            }
            // Bytes 4..11 hold the CRC32 of everything after byte 12
            byte[] crcBytes = new byte[8];
            // The checksummed body starts at the version field, so any change to the version, the
            // mode or the variable fields changes the CRC. Fewer than 12 bytes would make this
            // array size negative.
            byte[] body = new byte[this.rawBytes.length - 12];
            System.arraycopy(this.rawBytes, 4, crcBytes, 0, 8);
            System.arraycopy(this.rawBytes, 12, body, 0, this.rawBytes.length - 12);
            long expectedCrc = ByteConverter.bytesToLong(crcBytes);
            CRC32 crc32 = new CRC32();
            crc32.update(body);
            long value = crc32.getValue();
            if (expectedCrc != value) {
                throw new SecurityKeyException("\u5934\u6570\u636e\u6821\u9a8c\u4e0d\u6210\u529f\uff0c\u5934\u90e8\u6821\u9a8c\u548c\u4e3a\uff1a" + expectedCrc + ",\u8ba1\u7b97\u6821\u9a8c\u548c\u4e3a\uff1a" + value, 1000);
            }
        }
        try {
            byte[] versionBytes = new byte[2];
            System.arraycopy(this.rawBytes, 12, versionBytes, 0, 2);
            int headerVersion = ByteConverter.bytesToInt(versionBytes);
            // Only version 1 is accepted, and the version field is stored only after this check
            // passes.
            if (headerVersion != 1) {
                throw new SecurityKeyException("Unsupported version of:" + headerVersion + " for this Header + " + getClass(), 181);
            }
            this.version = headerVersion;
            byte[] bytes = this.rawBytes;
            // Nineteen bytes is the minimum needed to reach the tag-length byte at index 18.
            if (bytes.length < 19) {
                throw new SecurityKeyException("crypto header problem", 150);
            }
            byte[] modeBytes = new byte[4];
            System.arraycopy(bytes, 14, modeBytes, 0, 4);
            this.cipherMode = ByteConverter.bytesToInt(modeBytes);

            // Each following field is a one-byte length followed by its content
            int tagLength = ByteConverter.bytesToInt(new byte[]{bytes[18]});
            byte[] tagBytes = new byte[tagLength];
            // The +20 bound covers the 19 fixed bytes, the tag and the package-length byte after
            // it. For example, the 9-byte tag "forMethod" needs at least 29 bytes.
            if (bytes.length < tagLength + 20) {
                throw new SecurityKeyException("crypto header problem", 150);
            }
            System.arraycopy(bytes, 19, tagBytes, 0, tagLength);
            String headerTag = new String(tagBytes, this.charsetName);
            // The tag decides which entry point may use the header: TAG_CONSTRUCTOR for
            // parseForConstructor and TAG_METHOD for parseForMethod.
            if (!expectedTag.equals(headerTag)) {
                throw new SecurityKeyException("Unsupported tag=" + headerTag + " for this Header + " + getClass(), 181);
            }
            this.tag = headerTag;

            // With a 9-byte tag, the package length is at index 28 and the name starts at 29. A
            // 7-byte name then ends at 35, and the extra-length byte is at 36.
            int packageLength = ByteConverter.bytesToInt(new byte[]{bytes[tagLength + 19]});
            byte[] packageBytes = new byte[packageLength];
            if (bytes.length < tagLength + 21 + packageLength) {
                throw new SecurityKeyException("crypto header problem", 150);
            }
            System.arraycopy(bytes, tagLength + 20, packageBytes, 0, packageLength);
            String headerPackage = new String(packageBytes, this.charsetName);
            String packageName = this.context.getPackageName();
            // Binds the header to the running app: a header built for another package is rejected
            // even when its CRC matches.
            if (!packageName.equals(headerPackage)) {
                throw new SecurityKeyException("Unsupported packageName of:" + headerPackage + " for this Header + " + getClass() + ",expected to be " + packageName + ", but " + headerPackage, 181);
            }
            this.packageName = headerPackage;

            int extraLength = ByteConverter.bytesToInt(new byte[]{bytes[tagLength + 20 + packageLength]});
            byte[] extraBytes = new byte[extraLength];
            if (bytes.length < tagLength + 21 + packageLength + extraLength) {
                throw new SecurityKeyException("crypto header problem", 150);
            }
            System.arraycopy(bytes, tagLength + 21 + packageLength, extraBytes, 0, extraLength);
            this.extra = new String(extraBytes, this.charsetName);

            // From here on every field is optional. Each one is read only if bytes remain after
            // the previous field; otherwise label, payload and trailer keep their empty defaults.
            int labelOffset = tagLength + 21 + packageLength + extraLength;
            if (labelOffset < bytes.length) {
                int labelLength = ByteConverter.bytesToInt(new byte[]{bytes[labelOffset]});
                byte[] labelBytes = new byte[labelLength];
                if (bytes.length < labelOffset + 1 + labelLength) {
                    throw new SecurityKeyException("crypto header problem", 150);
                }
                System.arraycopy(bytes, labelOffset + 1, labelBytes, 0, labelLength);
                this.label = new String(labelBytes, this.charsetName);

                int payloadOffset = labelOffset + 1 + labelLength;
                if (payloadOffset < bytes.length) {
                    int payloadLength = ByteConverter.bytesToInt(new byte[]{bytes[payloadOffset]});
                    byte[] payloadBytes = new byte[payloadLength];
                    if (bytes.length < payloadOffset + 1 + payloadLength) {
                        throw new SecurityKeyException("crypto header problem", 150);
                    }
                    System.arraycopy(bytes, payloadOffset + 1, payloadBytes, 0, payloadLength);
                    this.payload = payloadBytes;

                    int trailerOffset = payloadOffset + 1 + payloadLength;
                    if (trailerOffset < bytes.length) {
                        int trailerLength = ByteConverter.bytesToInt(new byte[]{bytes[trailerOffset]});
                        byte[] trailerBytes = new byte[trailerLength];
                        if (bytes.length < trailerOffset + 1 + trailerLength) {
                            throw new SecurityKeyException("crypto header problem", 150);
                        }
                        System.arraycopy(bytes, trailerOffset + 1, trailerBytes, 0, trailerLength);
                        this.trailer = trailerBytes;
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cipher mode of a method header, parsing and caching it on first use. A
     * SecurityKeyException during parsing yields 4, the same mode SecurityConfig starts with.
     * Failed parses are not cached, so a bad string is parsed again on every call.
     */
    public static int resolveCipherMode(Context context, String encoded) {
        try {
            CipherHeader cipherHeader = cache.get(encoded);
            if (cipherHeader == null) {
                cipherHeader = parseForMethod(context, encoded);
                cache.put(encoded, cipherHeader);
            }
            int mode = cipherHeader.cipherMode;
            SecurityLogger.logDebug("SecurityKey", "resetVivoCipher buildProtocolPackageForMethod cipherMode=" + mode + ",mode=" + SecurityKeyCipher.modeName(mode));
            return mode;
        } catch (SecurityKeyException e) {
            e.printStackTrace();
            return 4;
        }
    }

    /**
     * Base64 flag 3 is NO_PADDING | NO_WRAP. Bad Base64 and an empty decoded body both raise
     * IllegalArgumentException, which is rethrown as SecurityKeyException with code -1000.
     */
    public static com.vivo.seckeysdk.utils.CipherHeader parseForConstructor(Context context, String encoded) throws SecurityKeyException {
        try {
            return newHeader(context, Base64.decode(encoded, 3), TAG_CONSTRUCTOR);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new SecurityKeyException(e.getMessage(), -1000);
        }
    }

    /**
     * Same as parseForConstructor but requires the method tag; resolveCipherMode is its only
     * caller.
     */
    private static com.vivo.seckeysdk.utils.CipherHeader parseForMethod(Context context, String encoded) throws SecurityKeyException {
        try {
            return newHeader(context, Base64.decode(encoded, 3), TAG_METHOD);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new SecurityKeyException(e.getMessage(), -1000);
        }
    }

    private static CipherHeader newHeader(Context context, byte[] headerBytes, String expectedTag) throws SecurityKeyException {
        return new CipherHeader(context, headerBytes, expectedTag);
    }

    public final int getCipherMode() {
        return this.cipherMode;
    }

    public final String getLabel() {
        return this.label;
    }

    /**
     * Expected tag values. The decoded header's tag must equal one of these exactly, compared as
     * UTF-8 text.
     */
    public static String TAG_CONSTRUCTOR = "forConstructor";
    public static String TAG_METHOD = "forMethod";
}
