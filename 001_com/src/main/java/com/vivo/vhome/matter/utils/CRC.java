package com.vivo.vhome.matter.utils;

/**
 * Computes a CRC one bit at a time, shifting the register left (most significant bit first), for
 * widths up to 64.
 */
public class CRC {


    /**
     * data must not be null. With CRC64ECMA an empty array returns 0: the all-ones start value
     * reflects to itself and is then XORed with all ones.
     */
    public static long calculateCRC64(byte[] data) {
        CRC.Parameters param = Parameters.CRC64ECMA;
        return calculateCRC(param, data, 0, data.length);
    }

    private static long calculateCRC(CRC.Parameters param, byte[] data, int offset, int length) {
        long crc = param.init;
        // For width 64, top is 1L << 63 and (top << 1) - 1 wraps from 0 to -1, i.e. all 64 bits
        // set, so no special case is needed.
        long top = ((long)1 << (param.width - 1));
        long mask = (top << 1) - 1;
        int end = offset + length;
        for (int i = offset; i < end; i++) {
            long b = (data[i] & (long) 0xFF);
            // reflectIn
            if (param.reflectIn) {
                // The bit loop reads from 0x80 downwards, so reflecting first makes the least
                // significant input bit enter the register first.
                b = reflect(b, 8);
            }
            // Compares every bit of the current byte
            for (int j = 0x80; j != 0; j >>= 1) {
                long bit = crc & top;
                crc <<= 1;
                // xor
                if ((b & j) != 0) {
                    // The polynomial is applied when the bit shifted out differs from the incoming
                    // data bit; input is fed directly, with no appended zero bits.
                    bit ^= top;
                }
                if (bit != 0) {
                    crc ^= param.polynomial;
                }
            }
        }

        long reflectOut = crc;
        if (param.reflectOut) {
            reflectOut = reflect(crc, param.width);
        }

        // The mask drops bits above width for narrower CRCs; at width 64 it keeps everything.
        return (reflectOut ^ param.finalXor)  & mask;
    }

    /**
     * Reflects (or reverses) the bits in a {@code long}.
     * @param ref The long to reflect
     * @param length The number of LSB to write in reverse order
     * @return the reflected long
     */
    private static long reflect(long ref, int length) {
        // Bits at or above length keep their value from ref; only the lowest length bits are
        // reversed, e.g. reflect(0x01, 8) gives 0x80.
        long res = ref;

        for (int i = 0; i < length; i++) {
            long p = (1L << (length - i - 1));
            long q = ((1L << i) & ref);
            if (q != 0) {
                res |= p;
            } else {
                res &= (~p);
            }
        }

        return res;
    }

    public static class Parameters {

        public static final Parameters CRC64ECMA = new Parameters(
                64, 0x42F0E1EBA9EA3693L, 0xFFFFFFFFFFFFFFFFL, true, true, 0xFFFFFFFFFFFFFFFFL);


        /**
         * Fields are assigned only in the constructors, so a Parameters instance never changes
         * once built.
         */
        private int width;
        private long polynomial;
        private boolean reflectIn;
        private boolean reflectOut;
        private long init;
        private long finalXor;

        /**
         * @param width         width of crc expressed in number of bits
         * @param polynomial    defining the CRC
         * @param init          Initialization value of the algorithm
         * @param reflectIn     Reverse each byte of input
         * @param reflectOut    Reverse output bit by bit
         * @param finalXor     Final value XOR the result
         */
        public Parameters(final int width,
                          final long polynomial,
                          final long init,
                          final boolean reflectIn,
                          final boolean reflectOut,
                          final long finalXor) {
            this.width = width;
            this.polynomial = polynomial;
            this.reflectIn = reflectIn;
            this.reflectOut = reflectOut;
            this.init = init;
            this.finalXor = finalXor;
        }

        public Parameters(final CRC.Parameters params) {
            this.width = params.width;
            this.polynomial = params.polynomial;
            this.reflectIn = params.reflectIn;
            this.reflectOut = params.reflectOut;
            this.init = params.init;
            this.finalXor = params.finalXor;
        }


        public int getWidth() {
            return width;
        }

        public long getPolynomial() {
            return polynomial;
        }

        public boolean isReflectIn() {
            return reflectIn;
        }

        public boolean isReflectOut() {
            return reflectOut;
        }

        public long getInit() {
            return init;
        }

        public long getFinalXor() {
            return finalXor;
        }
    }
}
