package com.vivo.vhome.matter.utils;

import java.nio.charset.StandardCharsets;

/**
 * Byte conversions for attestation values.
 */
public class HexUtil {
    /**
     * The bytes of the characters of text (each of 0-9 and A-Z one byte), so that the 32 random
     * characters of a nonce give the 32-byte nonce that Matter asks for.
     */
    public static byte[] toHexByteArray(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }
}
