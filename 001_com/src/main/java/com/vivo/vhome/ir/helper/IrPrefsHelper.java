/*
 * Persists infrared remote data and related counters in shared preferences as Gson JSON. Remote
 * data lives in the ir_key_map store under keys built as "key_" plus a device id, the page show
 * counters live as one JSON map under control_page_use_times, and a remote timer's end time is
 * kept under "remote_timing_end_" plus the device id. Loading copes with empty keys, missing
 * entries and malformed JSON by returning null or an empty map instead of throwing.
 */
package com.vivo.vhome.ir.helper;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.vivo.vhome.ir.model.IrControlPageShowCounter;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.ir.model.VivoIrData;
import com.vivo.vhome.utils.GsonProvider;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class IrPrefsHelper {
    public static String getDeviceKey(IrDeviceInfo device) {
        return buildKey(device.getId());
    }

    /**
     * For example, id 42 gives "key_42"; saveIrKey and loadIrKey only meet if both receive the
     * same built key.
     */
    public static String buildKey(long id) {
        return getKeyPrefix() + id;
    }

    public static VivoIrData loadIrKey(String key) {
        VHomeLog.logDebug("IrPrefsHelper", "[loadIrKey] key:" + key);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Checks presence first so a missing entry returns null instead of parsing the "" default.
        boolean isKeyMapExist = SharedPreferencesUtils.contains2(key, "ir_key_map");
        VHomeLog.logDebug("IrPrefsHelper", "[loadIrKey] isKeyMapExist:" + isKeyMapExist);
        if (isKeyMapExist) {
            String string = SharedPreferencesUtils.getString3(key, "", "ir_key_map");
            // Logs only the length and hash of the JSON, enough to match a load against its save
            // without writing the data out.
            VHomeLog.logDebug("IrPrefsHelper", "[loadIrKey] length:" + string.length() + ", hash:" + string.hashCode());
            try {
                return GsonProvider.getSerializeNullsGson().fromJson(string, VivoIrData.class);
            } catch (JsonSyntaxException ex) {
                VHomeLog.logErrorWithThrowable("IrPrefsHelper", "fromJson ex:", ex);
            }
        }
        return null;
    }

    public static void saveIrKey(String key, VivoIrData vivoIrData) {
        VHomeLog.logDebug("IrPrefsHelper", "[saveIrKey] key:" + key + ", vivoIrData==null:" + (vivoIrData == null));
        if (TextUtils.isEmpty(key)) {
            return;
        }
        try {
            // The serialize-nulls Gson keeps null fields in the stored JSON; loadIrKey parses with
            // the same instance.
            String json = GsonProvider.getSerializeNullsGson().toJson(vivoIrData);
            SharedPreferencesUtils.putString2(key, json, "ir_key_map");
            VHomeLog.logDebug("IrPrefsHelper", "[saveIrKey] length:" + json.length() + ", hash:" + json.hashCode());
        } catch (JsonSyntaxException ex) {
            VHomeLog.logErrorWithThrowable("IrPrefsHelper", "toJson ex:", ex);
        }
    }

    public static void deleteIrKeys(String... keys) {
        VHomeLog.logDebug("IrPrefsHelper", "[delIrKey] keys:" + Arrays.toString(keys));
        // A call with no arguments passes an empty array and loops zero times; only an explicit
        // null array reaches this return.
        if (keys == null) {
            return;
        }
        for (String key : keys) {
            if (!TextUtils.isEmpty(key)) {
                if (SharedPreferencesUtils.contains2(key, "ir_key_map")) {
                    SharedPreferencesUtils.removeFrom(key, "ir_key_map");
                }
            }
        }
    }

    public static Map<String, IrControlPageShowCounter> loadIrControlPageShowCounter() {
        VHomeLog.logDebug("IrPrefsHelper", "[loadIrControlPageShowCounter]");
        Map<String, IrControlPageShowCounter> pageUseTimesMap;
        String value = SharedPreferencesUtils.getString4("control_page_use_times", "");
        if (TextUtils.isEmpty(value)) {
            pageUseTimesMap = new HashMap<>();
        } else {
            try {
                // The anonymous TypeToken subclass keeps the generic map type, which Gson needs to
                // build IrControlPageShowCounter values instead of plain maps.
                Type type = new TypeToken<Map<String, IrControlPageShowCounter>>() {

                }.getType();
                pageUseTimesMap = GsonProvider.getSerializeNullsGson().fromJson(value, type);
            } catch (JsonSyntaxException ex) {
                // Unparsable stored JSON yields an empty map for the caller; the stored value
                // itself stays until the next save.
                pageUseTimesMap = new HashMap<>();
                VHomeLog.logErrorWithThrowable("IrPrefsHelper", "[loadIrControlPageShowCounter] fromJson ex:", ex);
            }
        }
        return pageUseTimesMap;
    }

    public static void saveIrControlPageShowCounter(Map<String, IrControlPageShowCounter> pageUseTimesMap) {
        VHomeLog.logDebug("IrPrefsHelper", "[saveIrControlPageShowCounter] pageUseTimesMap==null:" + (pageUseTimesMap == null));
        if (pageUseTimesMap == null) {
            return;
        }
        try {
            SharedPreferencesUtils.putString3("control_page_use_times", GsonProvider.getSerializeNullsGson().toJson(pageUseTimesMap));
        } catch (JsonSyntaxException ex) {
            VHomeLog.logErrorWithThrowable("IrPrefsHelper", "[saveIrControlPageShowCounter] toJson ex:", ex);
        }
    }

    public static boolean hasRemoteTimingEnd(String deviceId) {
        // Checks the store named main, while the getter, setter and remover below call overloads
        // that take no store name.
        return SharedPreferencesUtils.contains2(getRemoteTimingPrefix() + deviceId, "main");
    }

    public static long getRemoteTimingEnd(long deviceId) {
        return SharedPreferencesUtils.getLong3(getRemoteTimingPrefix() + deviceId, 0L);
    }

    public static void setRemoteTimingEnd(long deviceId, long endTimingMillis) {
        SharedPreferencesUtils.putLong3(getRemoteTimingPrefix() + deviceId, endTimingMillis);
    }

    public static void removeRemoteTimingEnd(long deviceId) {
        // Delegates to the String overload so both build the same key, e.g. 7 becomes
        // "remote_timing_end_7".
        removeRemoteTimingEnd(String.valueOf(deviceId));
    }

    public static void removeRemoteTimingEnd(String deviceId) {
        SharedPreferencesUtils.remove2(getRemoteTimingPrefix() + deviceId);
    }

    public static String getKeyPrefix() {
        return "key_";
    }

    public static String getRemoteTimingPrefix() {
        return "remote_timing_end_";
    }
}
