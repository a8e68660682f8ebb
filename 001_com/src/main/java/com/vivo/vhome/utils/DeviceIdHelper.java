package com.vivo.vhome.utils;

/**
 * Device ids under the name some callers use; see DeviceIdUtils.
 */
public class DeviceIdHelper extends DeviceIdUtils {
}
