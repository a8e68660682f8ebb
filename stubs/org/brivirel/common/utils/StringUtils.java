package org.brivirel.common.utils;

/**
 * Stand-in for the quick-app engine's StringUtils (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class StringUtils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private StringUtils() {
    }

    public static String byte2HexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[i * 2] = HEX[(bytes[i] >> 4) & 0xf];
            out[i * 2 + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
