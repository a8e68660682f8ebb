package com.vivo.connectcenter.common.utils;

import android.content.Context;
import android.os.Build;

import com.vivo.connectcenter.bean.DeviceTypeInt;
import com.vivo.connectcenter.bean.DeviceTypeStr;

import java.lang.reflect.Method;

/**
 * Devices
 */
public class DeviceUtils {

    /**
     * device type enum
     */
    public enum DeviceType {

        FOLDABLE("foldable"),
        PHONE("phone"),
        TABLET("tablet");

        DeviceType(String type) {
            this.type = type;
        }

        String type;

        /**
         * Get type
         *
         * @return type string
         */
        public String value() {
            return this.type;
        }
    }

    private static final String TAG = "Device";
    /**
     * Cached after the first getDeviceType call and never probed again. Writing it directly
     * overrides detection.
     */
    public static DeviceType sDeviceType;

    /**
     * Get Device type
     *
     * @return FOLDABLE | PHONE | TABLET
     */
    public static DeviceType getDeviceType() {
        if (sDeviceType != null) {
            return sDeviceType;
        }

        // Defaulting to PHONE first means that an older SDK, a missing class, a null or unknown
        // reply, or any exception all leave PHONE cached.
        sDeviceType = DeviceType.PHONE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                Class<?> clazz = Class.forName("android.util.FtDeviceInfo");
                Method method = clazz.getMethod("getDeviceType");
                Object any = method.invoke(null);
                // A non-String reply throws ClassCastException, which is caught below and leaves
                // PHONE.
                String deviceType = (String) any;
                if (DeviceType.FOLDABLE.value().equals(deviceType)) {
                    sDeviceType = DeviceType.FOLDABLE;
                } else if (DeviceType.TABLET.value().equals(deviceType)) {
                    sDeviceType = DeviceType.TABLET;
                }
            } catch (Exception e) {
                VLog.e(TAG, "getDeviceType fail", e);
            }
        }
        return sDeviceType;
    }

    /**
     * check whether is folder device
     *
     * @return true if device is folder, otherwise false
     */
    public static boolean isFoldableDevice() {
        return DeviceType.FOLDABLE == getDeviceType();
    }

    /**
     * If device is tablet returns true
     *
     * @return true if device is tablet,else return false
     */
    public static boolean isTabletDevice() {
        return DeviceType.TABLET == getDeviceType();
    }

    /**
     * Checking a device is fold device and where's display state is fold
     *
     * @param context any context
     * @return true if fold, or if context is null or the device is not foldable
     */
    public static boolean isFoldState(Context context) {
        if (context != null && isFoldableDevice()) {
            // screenLayout bits 0x30 hold the fold state, 32 means folded
            int screenLayout = context.getResources().getConfiguration().screenLayout
                    & 0x30;
            return screenLayout == 32;
        } else {
            return true;
        }
    }

    /**
     * Convert deviceType string to int
     *
     * @param deviceType String
     * @return int
     */
    public static @DeviceTypeInt
    int convertStrType(@DeviceTypeStr String deviceType) {
        // Switching on a null String throws NullPointerException. Unknown names give -1. The codes
        // here must stay in step with convertIntType.
        switch (deviceType) {
            case "TV":
                return 1;
            case "PAD":
                return 2;
            case "PC":
                return 3;
            case "WATCH":
                return 4;
            case "HEADSET":
                return 5;
            case "CAR":
                return 6;
            case "PHONE":
                return 7;
            case "IOT":
                return 10;
            case "CAR_KEY":
                return 11;
            case "PRINTER":
                return 12;
            default:
                return -1;
        }
    }

    /**
     * Convert deviceType int to string
     *
     * @param deviceType int
     * @return String
     */
    public static @DeviceTypeStr
    String convertIntType(@DeviceTypeInt int deviceType) {
        // Any code without a case maps to "OTHER", including -1 and the gaps 8 and 9. So
        // convertIntType(convertStrType(name)) yields "OTHER" for an unknown name.
        switch (deviceType) {
            case 1:
                return "TV";
            case 2:
                return "PAD";
            case 3:
                return "PC";
            case 4:
                return "WATCH";
            case 5:
                return "HEADSET";
            case 6:
                return "CAR";
            case 7:
                return "PHONE";
            case 10:
                return "IOT";
            case 11:
                return "CAR_KEY";
            case 12:
                return "PRINTER";

            default: {
                break;
            }
        }

        return "OTHER";
    }
}
