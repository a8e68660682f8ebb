package com.vivo.seckeysdk.crypto;

/**
 * Big-endian conversions between numbers and the bytes of the cipher headers.
 */
public final class ByteConverter {
    private ByteConverter() {
    }

    /**
     * The unsigned big-endian value of up to four bytes, e.g. {0x01, 0x02} gives 258.
     */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    public static int toInteger(byte[] bytes) {
        return bytesToInt(bytes);
    }

    /**
     * The big-endian value of up to eight bytes.
     */
    public static long bytesToLong(byte[] bytes) {
        long value = 0L;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xFFL);
        }
        return value;
    }

    public static byte[] toBytes(short value) {
        return new byte[] {(byte) (value >> 8), (byte) value};
    }

    public static byte[] toBytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 7; i >= 0; i--) {
            bytes[i] = (byte) value;
            value >>= 8;
        }
        return bytes;
    }
}
