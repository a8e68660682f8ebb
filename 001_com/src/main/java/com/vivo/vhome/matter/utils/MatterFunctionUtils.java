/*
 * Caches each device's MatterFunctionIdList as Gson JSON in a private SharedPreferences file, one
 * entry per device UUID. saveToLocal writes under the list's own UUID and getFromLocal reads the
 * entry back. deleteFunction drops one entry and deleteLocal clears the whole file. Writes use
 * apply, so they are queued rather than finished when the call returns.
 */
package com.vivo.vhome.matter.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.bean.function.MatterFunctionIdList;

public class MatterFunctionUtils {
    private static final String TAG = "MatterFunctionUtils";
    private static final String PREFERENCE_FILE_KEY = "com.vivo.vhome.matter.function";
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
    }

    public static void deleteFunction(Context context, String deviceUUID) {
        getPrefs(context).edit().remove(deviceUUID).apply();
    }

    public static MatterFunctionIdList getFromLocal(Context context, String deviceUUID) {
        // A missing entry reads as the empty string, so both a never-saved device and malformed
        // JSON end up returning null.
        final String deviceJsonStr = getPrefs(context).getString(deviceUUID, "");
        if (TextUtils.isEmpty(deviceJsonStr)) {
            return null;
        }
        MatterFunctionIdList deviceCacheVo;
        try {
            deviceCacheVo = new Gson().fromJson(deviceJsonStr, MatterFunctionIdList.class);
        } catch (JsonSyntaxException e) {
            MatterLog.e(TAG, "[getDevice] exception " + e.getMessage());
            deviceCacheVo = null;
        }
        return deviceCacheVo;
    }

    public static void deleteLocal(Context context) {
        getPrefs(context).edit().clear().apply();
    }

    public static void saveToLocal(Context context, MatterFunctionIdList functionIdList) {
        String deviceJson = new Gson().toJson(functionIdList);
        getPrefs(context).edit().putString(functionIdList.getDeviceUuid(), deviceJson).apply();
    }

}
