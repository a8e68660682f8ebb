/*
 * Shared two-byte code constants. The digits in each name are the two byte values written in
 * decimal, so code12 holds 0x01 then 0x02.
 */
package com.vivo.vhome.nfc.command;

/**
 * nfc码
 */
public class NfcCodes {

    /**
     * Every array here has exactly two bytes; the first byte runs from 0x01 to 0x11 and the second
     * from 0x01 to 0x08.
     */
    public static final byte[] code11 = new byte[] {0x01, 0x01};
    public static final byte[] code12 = new byte[] {0x01, 0x02};
    public static final byte[] code21 = new byte[] {0x02, 0x01};
    public static final byte[] code31 = new byte[] {0x03, 0x01};
    public static final byte[] code32 = new byte[] {0x03, 0x02};
    public static final byte[] code33 = new byte[] {0x03, 0x03};
    public static final byte[] code34 = new byte[] {0x03, 0x04};
    public static final byte[] code35 = new byte[] {0x03, 0x05};
    public static final byte[] code36 = new byte[] {0x03, 0x06};
    public static final byte[] code37 = new byte[] {0x03, 0x07};
    public static final byte[] code38 = new byte[] {0x03, 0x08};
    public static final byte[] code41 = new byte[] {0x04, 0x01};
    public static final byte[] code51 = new byte[] {0x05, 0x01};
    public static final byte[] code61 = new byte[] {0x06, 0x01};
    public static final byte[] code71 = new byte[] {0x07, 0x01};
    public static final byte[] code81 = new byte[] {0x08, 0x01};

    public static final byte[] code91 = new byte[] {0x09, 0x01};
    /**
     * 0x10 is 16 and 0x11 is 17, so from here the first part of the name has two digits.
     */
    public static final byte[] code161 = new byte[] {0x10, 0x01};
    public static final byte[] code171 = new byte[] {0x11, 0x01};
}
