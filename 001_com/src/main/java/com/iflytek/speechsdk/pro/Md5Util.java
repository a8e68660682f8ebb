/*
 * Computes the MD5 digest of a string and returns it as 32 lowercase hex characters. The method is
 * synchronized on the class, so calls run one at a time. A null argument throws inside the try, so
 * the method prints the stack trace and returns an empty string.
 */
package com.iflytek.speechsdk.pro;

import java.security.MessageDigest;

public class Md5Util {
    public synchronized static String md5(String string) {
        try {
            java.security.MessageDigest md5 = MessageDigest.getInstance("MD5");
            char[] charArray = string.toCharArray();
            byte[] byteArray = new byte[charArray.length];
            for (int i = 0; i < charArray.length; ++i) {
                // Each char is cut to its low 8 bits, so 'A' (0x41) stays 0x41, but characters
                // above 0xFF lose their high byte before hashing.
                byteArray[i] = (byte) charArray[i];
            }
            byte[] md5Bytes = md5.digest(byteArray);
            StringBuffer hexValue = new StringBuffer();
            for (int i = 0; i < md5Bytes.length; i++) {
                int val = ((int) md5Bytes[i]) & 0xff;
                // Pads one-digit bytes so each byte gives two chars, e.g. 0x0a becomes "0a" rather
                // than "a".
                if (val < 16)
                    hexValue.append("0");
                hexValue.append(Integer.toHexString(val));
            }
            return hexValue.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
