package com.vivo.upgrade.library.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import com.vivo.upgrade.library.UpgradeLibrary;
import com.vivo.upgrade.library.core.config.UpgradeConfig;
import com.vivo.upgrade.library.data.Identifier;
import com.vivo.upgradelibrary.utils.AdapterAndroidQ;

import java.util.Map;

/**
 * The device's external storage state, and the device ids a request carries: the host's ids
 * (given to VivoUpgradeClient.init, or through UpgradeLibrary.adapterAndroidQ) and the ones read
 * from the device.
 */
public final class DeviceIdUtils {
    private DeviceIdUtils() {
    }

    /** False only when no external storage is present at all. */
    public static boolean hasSdCard() {
        return !Environment.MEDIA_REMOVED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static Map addGuid(Map map, String key) {
        Identifier identifier = UpgradeConfig.getInstance().getIdentifier();
        map.put(key, identifier == null ? null : identifier.getGuid());
        return map;
    }

    public static Map addVaid(Map map, String key) {
        AdapterAndroidQ adapter = UpgradeLibrary.getInstance().adapterAndroidQ;
        Identifier identifier = UpgradeConfig.getInstance().getIdentifier();
        map.put(key, adapter != null ? adapter.getVaid() : identifier == null ? null : identifier.getVaid());
        return map;
    }

    /** The host's other advertising ids, when it gave them. */
    public static Map addExtraIds(Map map) {
        AdapterAndroidQ adapter = UpgradeLibrary.getInstance().adapterAndroidQ;
        if (adapter != null) {
            map.put("aaid", adapter.getAaid());
            map.put("oaid", adapter.getOaid());
        }
        return map;
    }

    public static Map addContextIds(Map map, Context context) {
        map.put("androidId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        return map;
    }

    @SuppressWarnings("deprecation")
    public static Map addSerialNumber(Map map, Context context, String key) {
        map.put(key, Build.SERIAL);
        return map;
    }

    /** Ids that could not be read are sent empty. */
    public static Map completeIds(Map map) {
        for (Object entry : map.entrySet()) {
            if (((Map.Entry) entry).getValue() == null) {
                ((Map.Entry) entry).setValue("");
            }
        }
        return map;
    }
}
