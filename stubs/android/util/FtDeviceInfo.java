package android.util;

import android.os.Build;

/**
 * Stand-in for the phone maker's device-information add-on to the Android framework
 * (android.util.FtDeviceInfo, present only on its own ROM; no registry serves it). It answers as a
 * phone without that ROM: the storage's id is the device's serial number, empty when the phone
 * reports none.
 */
public class FtDeviceInfo {

    public static String getUFSId() {
        String serial = Build.getSerial();
        return Build.UNKNOWN.equals(serial) ? "" : serial;
    }

    public static String getEmmcId() {
        return getUFSId();
    }
}
