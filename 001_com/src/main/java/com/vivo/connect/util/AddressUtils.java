/*
 * Shortens MAC and IPv4 strings for log output. Input that does not match the expected shape, or
 * null, comes back unchanged.
 */
package com.vivo.connect.util;

import com.vivo.connect.log.LogUtils2;

public class AddressUtils {
    public static String tag = "StringUtils";

    /**
     * Only 17-character input is shortened. For example, "AA:BB:CC:DD:EE:FF" becomes "AA:FF".
     * Other lengths, such as a MAC written without separators, are returned as given.
     */
    public static String encryptMac(String address) {
        String encryptedAddress = address;
        try {
            if (address != null) {
                if (address.length() == 17) {
                    String prefix = address.substring(0, 2);
                    String suffix = address.substring(address.length() - 2, address.length());
                    encryptedAddress = prefix + ":" + suffix;
                }
            }
        } catch(Exception e){
            LogUtils2.log(tag,"macEncry e："+e.getMessage());
        }
        return encryptedAddress;
    }

    public static String encryptIp(String ip){
        String encryptedIpAddress = ip;
        try {
            if (ip != null) {
                String[] segments = ip.split("\\.");
                if(segments.length == 4){
                    encryptedIpAddress = segments[2] + "." + segments[3];
                }
            }
        } catch(Exception e){
            LogUtils2.log(tag,"ipEncry e："+e.getMessage());
        }
        return encryptedIpAddress;
    }

}
