/*
 * Persists and looks up lock-screen widget state. Each widget's data lives in its own
 * SharedPreferences file and in cache files under the keyguard widget directory, and a shared
 * per-device store holds model-data timestamps. Reads of first-exposure flags and bound device ids
 * go through static maps that are filled on first read from SharedPreferences and kept in step on
 * each write. Widget ids are tracked in two underscore-joined lists through WidgetCacheUtils, one
 * for smart devices and one for IR devices. Clearing a smart-device widget also deletes cached
 * model files of devices no listed widget still binds, while clearing an IR widget removes only
 * its own data.
 */
package com.vivo.vhome.smartWidget.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.ir.model.IrDeviceInfo;
import com.vivo.vhome.smartWidget.model.DeviceStatus;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.StorageManagerUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.DateUtils2;
import com.vivo.vhome.utils.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Desc 小部件缓存数据工具类
 */
public class KeyguardWidgetCacheUtils {

    public static final String TAG = "KeyguardWidgetCacheUtils";

    /**
     * In-memory mirror of each widget's persisted first-exposure flag; once an entry is present it
     * is returned without touching SharedPreferences.
     */
    private static Map<Integer, Boolean> mMapIsWidgetFirstExpose = new HashMap<>();
    /**
     * In-memory mirror of each widget's bound device id, including empty strings cached after a
     * miss, so a widget with no device is not re-read on every call.
     */
    private static Map<Integer, String> mMapCacheDeviceId = new HashMap<>();
    /**
     * Per-widget request-in-progress flags held only in memory; they are not persisted and vanish
     * with the process or on clearMap.
     */
    public static Map<Integer, Boolean> mMapCacheWidgetRequestingData = new HashMap<>();
    /**
     * Per-widget flags for an ongoing device switch control, held only in memory like the
     * requesting flags.
     */
    public static Map<Integer, Boolean> mMapCacheWidgetControlDeviceSwitch = new HashMap<>();
    /**
     * These three flags are plain static fields changed through the setters at the end, so they
     * read false again after a process restart.
     */
    public static boolean mIsAodForSmartDevice = false;
    public static boolean mIsAodForIrDevice = false;
    public static boolean mIsNeedUpdate = false;

    /**
     * Name of the one SharedPreferences file shared by all widgets, where per-device model-data
     * timestamps are kept under keys built from the device id.
     */
    public static String getDeviceSpName() {
        return "keyguard_widget_device_sp_name";
    }

    /**
     * Each widget gets its own SharedPreferences file, named from its widget id prefix, so
     * clearing one widget can delete that whole file without touching the others.
     */
    private static String getWidgetSpName(int appWidgetId) {
        return WidgetCacheUtils.getWidgetIdPrefix(appWidgetId) + "keyguard_widget_sp_name";
    }

    /**
     * The IR device JSON file name starts with the widget id prefix, which lets deleteWidgetFiles
     * with that prefix remove it when the widget is cleared.
     */
    public static String getCacheIrDeviceJsonFilepath(int appWidgetId) {
        return StorageManagerUtils.getKeyguardWidgetPath()
                + WidgetCacheUtils.getWidgetIdPrefix(appWidgetId)
                + "ir_device_json";
    }

    /**
     * A single device-order file with no widget prefix, so per-widget clearing leaves it in place.
     */
    public static String getCacheDeviceOrderJsonFilepath() {
        return StorageManagerUtils.getKeyguardWidgetPath() + "home_page_device_order_json";
    }

    /**
     * Checks the memory map first. On a miss it reads the stored flag with true as the default, so
     * a widget never marked exposed counts as a first exposure, and caches that result.
     */
    public static boolean isWidgetFirstExpose(int appWidgetId) {
        boolean isFirstExpose;
        if (mMapIsWidgetFirstExpose.containsKey(appWidgetId)) {
            isFirstExpose = mMapIsWidgetFirstExpose.get(appWidgetId);
        } else {
            isFirstExpose = SharedPreferencesUtils.getBoolean(WidgetCacheUtils.getCacheIsWidgetFirstExposedKey(appWidgetId), true, getWidgetSpName(appWidgetId));
            mMapIsWidgetFirstExpose.put(appWidgetId, isFirstExpose);
        }
        VHomeLog.logDebug(TAG, String.format("[isWidgetFirstExpose] widgetId=%s, isFirstExpose=%s",
                appWidgetId,  isFirstExpose));
        return isFirstExpose;
    }

    /**
     * Updates memory before persisting, so later isWidgetFirstExpose calls return false straight
     * from the map.
     */
    public static void setWidgetFirstExposed(int appWidgetId) {
        VHomeLog.logDebug(TAG, String.format("[setWidgetFirstExposed] widgetId=%s", appWidgetId));
        mMapIsWidgetFirstExpose.put(appWidgetId, false);
        SharedPreferencesUtils.putBoolean(WidgetCacheUtils.getCacheIsWidgetFirstExposedKey(appWidgetId), false, getWidgetSpName(appWidgetId));
    }

    public static void setCacheWidgetRequestingData(int appWidgetId, boolean isRequesting) {
        mMapCacheWidgetRequestingData.put(appWidgetId, isRequesting);
    }

    /**
     * Returns false for widgets never marked, so an unknown id reads as not requesting.
     */
    public static boolean getCacheWidgetRequestingData(int appWidgetId) {
        if (mMapCacheWidgetRequestingData.containsKey(appWidgetId)) {
            return mMapCacheWidgetRequestingData.get(appWidgetId);
        } else {
            return false;
        }
    }

    public static void setCacheWidgetControlDeviceSwitch(int appWidgetId, boolean isRequesting) {
        VHomeLog.logDebug(TAG, String.format("[setCacheWidgetControlDeviceSwitch] widgetId=%s, isRequesting=%s", appWidgetId, isRequesting));
        mMapCacheWidgetControlDeviceSwitch.put(appWidgetId, isRequesting);
    }

    /**
     * Defaults to false when no flag was ever set for the widget.
     */
    public static boolean getCacheWidgetControlDeviceSwitch(int appWidgetId) {
        boolean isRequest = false;
        if (mMapCacheWidgetControlDeviceSwitch.containsKey(appWidgetId)) {
            isRequest = mMapCacheWidgetControlDeviceSwitch.get(appWidgetId);
        }
        VHomeLog.logDebug(TAG, String.format("[getCacheWidgetControlDeviceSwitch] widgetId=%s, isRequesting=%s", appWidgetId, isRequest));
        return isRequest;
    }

    /**
     * Stores the current account's open id alongside the device id; isAccountChanged later
     * compares the active open id against this saved one.
     */
    public static void setCacheDeviceAndOpenId(int appWidgetId, String did) {
        VHomeLog.logDebug(TAG, String.format("[setCacheDeviceAndOpenId] widgetId=%s, did=%s", appWidgetId, did));
        setCacheOpenid(appWidgetId);
        setCacheDeviceId(appWidgetId, did);
    }

    private static void setCacheOpenid(int appWidgetId) {
        VHomeLog.logDebug(TAG, String.format("[setCacheOpenid] widgetId=%s", appWidgetId));
        // Taken at call time, so it records whichever account is active when the device is bound.
        String openId = AccountManager2.getInstance().getOpenId();
        String key = WidgetCacheUtils.getCacheOpenIdKey(appWidgetId);
        SharedPreferencesUtils.putString(key, openId, getWidgetSpName(appWidgetId));
    }

    private static String getCacheOpenid(int appWidgetId) {
        String key = WidgetCacheUtils.getCacheOpenIdKey(appWidgetId);
        // Yields an empty string when nothing was stored, which differs from any non-null current
        // open id other than the empty string.
        String cacheOpenid = SharedPreferencesUtils.getString(key, "", getWidgetSpName(appWidgetId));
        VHomeLog.logDebug(TAG, String.format("[getCacheOpenid] widgetId=%s", appWidgetId));
        return cacheOpenid;
    }

    /**
     * Writes both the memory map and SharedPreferences so the two stay consistent.
     */
    public static void setCacheDeviceId(int appWidgetId, String did) {
        VHomeLog.logDebug(TAG, String.format("[setCacheDeviceId] widgetId=%s, did=%s", appWidgetId, did));
        mMapCacheDeviceId.put(appWidgetId, did);
        SharedPreferencesUtils.putString(WidgetCacheUtils.getCacheDeviceIdKey(appWidgetId), did, getWidgetSpName(appWidgetId));
    }

    /**
     * A map hit wins. On a miss the stored value, or an empty string, is loaded and cached, so
     * even an absent id is remembered until removeKeyMap or clearMap drops it.
     */
    public static String getCacheDeviceId(int appWidgetId) {
        String did;
        if (mMapCacheDeviceId.containsKey(appWidgetId)) {
            did = mMapCacheDeviceId.get(appWidgetId);
        } else {
            did = SharedPreferencesUtils.getString(WidgetCacheUtils.getCacheDeviceIdKey(appWidgetId), "", getWidgetSpName(appWidgetId));
            mMapCacheDeviceId.put(appWidgetId, did);
        }
        VHomeLog.logDebug(TAG, String.format("[getCacheDeviceId] widgetId=%s, did=%s", appWidgetId, did));
        return did;
    }

    public static String getCacheDeviceOrderJson() {
        String cacheJson = FileUtils2.getStringFromFile(getCacheDeviceOrderJsonFilepath());
        return cacheJson;
    }

    public static void setCacheDeviceOrderJson(String json) {
        FileUtils2.saveStringToFile(json, getCacheDeviceOrderJsonFilepath());
    }

    /**
     * 缓存红外设备信息
     * @param appWidgetId 桌面组件id
     * @param irDeviceInfo 缓存bean
     */
    public static void setCacheIrDevice(int appWidgetId, IrDeviceInfo irDeviceInfo) {
        // Negative widget ids and null devices are rejected before any file is written; a widget
        // id of 0 is accepted.
        if (appWidgetId < 0 || irDeviceInfo == null) {
            VHomeLog.logErrorWithTag(TAG, "[setCacheIrDevice] widgetId < 0 or device is null");
            return;
        }

        String mCacheModelDataJsonFilepath = getCacheIrDeviceJsonFilepath(appWidgetId);
        // Serializes the whole device with Gson and overwrites any earlier file for this widget.
        String cacheErrorData = new Gson().toJson(irDeviceInfo);
        FileUtils2.saveStringToFile(cacheErrorData, mCacheModelDataJsonFilepath);
        VHomeLog.logDebug(TAG, String.format("[setCacheIrDevice] widgetId=%s, did=%s"
                ,appWidgetId, getIrDeviceId(irDeviceInfo)));
    }

    /**
     * Returns null both when nothing is cached and when the stored JSON fails to parse, so callers
     * cannot tell the two cases apart from the result.
     */
    public static IrDeviceInfo getCacheIrDevice(int appWidgetId) {
        IrDeviceInfo irDeviceInfo;
        String cacheModelDataJsonFilepath = getCacheIrDeviceJsonFilepath(appWidgetId);
        String cacheStr = FileUtils2.getStringFromFile(cacheModelDataJsonFilepath);

        // json为空，未缓存过数据
        if (TextUtils.isEmpty(cacheStr)) {
            VHomeLog.logDebug(TAG, "[getCacheIrDevice] cache data, json is empty ");
            return null;
        }

        try {
            irDeviceInfo = new Gson().fromJson(cacheStr, IrDeviceInfo.class);
            VHomeLog.logDebug(TAG, String.format("[getCacheIrDevice] widgetId=%s, did=%s",
                    appWidgetId, getIrDeviceId(irDeviceInfo)));
            return irDeviceInfo;
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "[getCacheIrDevice] " + e);
            VHomeLog.logErrorWithTag(TAG, "[getCacheIrDevice] device is null");
            return null;
        }
    }

    /**
     * A stored time of 0, the default for a device never timestamped, is treated as expired;
     * otherwise age is judged by DateUtils2.isOlderThanThreeDays.
     */
    public static boolean isCacheModelDataOver3Days(String did) {
        long cacheModelDataTime = getCacheModelDataTime(did);
        // 未记录过缓存时间，视为已过期
        if (cacheModelDataTime == 0) {
            return true;
        }
        return DateUtils2.isOlderThanThreeDays(cacheModelDataTime);
    }

    /**
     * Keyed by device id in the shared device file, so widgets bound to the same device share one
     * timestamp.
     */
    public static void setCacheModelDataTime(String did, long time) {
        SharedPreferencesUtils.putLong(WidgetCacheUtils.getCacheModelDataTimeKey(did), time, getDeviceSpName());
    }

    private static long getCacheModelDataTime(String did) {
        long cacheModelTime = SharedPreferencesUtils.getLong(WidgetCacheUtils.getCacheModelDataTimeKey(did), 0L, getDeviceSpName());
        return cacheModelTime;
    }

    /**
     * Cached model data counts as usable only when its file exists and its timestamp is present
     * and not older than three days. A file without a timestamp therefore reads as unusable.
     */
    public static boolean isCacheModelData(String did) {
        String cacheModelDataJsonFilepath = WidgetCacheUtils.getCacheModelDataJsonFilepath(did, StorageManagerUtils.getKeyguardWidgetPath());
        boolean isFileExists = new File(cacheModelDataJsonFilepath).exists();
        boolean cacheModelDataOver3Days = isCacheModelDataOver3Days(did);
        return isFileExists && !cacheModelDataOver3Days;
    }

    public static DeviceStatus getCacheDeviceStatus(int appWidgetId) {
        // Resolves the widget's bound device id first, then delegates to WidgetCacheUtils with the
        // keyguard directory.
        return WidgetCacheUtils.getCacheDeviceStatus(appWidgetId, getCacheDeviceId(appWidgetId), StorageManagerUtils.getKeyguardWidgetPath());
    }

    public static boolean isWidgetAddDevice(int appWidgetId) {
        VHomeLog.logDebug(TAG, String.format("[isWidgetAddDevice] widgetId=%s", appWidgetId));
        // true已添加设备，false未添加设备
        if (TextUtils.isEmpty(getCacheDeviceId(appWidgetId))) {
            VHomeLog.logWarn(TAG, "[isWidgetAddDevice] deviceId is empty");
            return false;
        } else {
            return true;
        }
    }

    public static boolean isAccountChanged(int appWidgetId) {
        VHomeLog.logDebug(TAG, String.format("[isAccountChanged] widgetId=%s", appWidgetId));
        // The comparison runs only while the network is connected, so offline this always reports
        // false. On a mismatch the widget's data is cleared but its first-exposure flag and list
        // entry stay. The saved open id is among the removed keys, so later calls keep reporting a
        // change while a non-empty open id is current, until setCacheDeviceAndOpenId stores one
        // again.
        if (NetworkUtils2.isNetworkConnected() && !TextUtils.equals(AccountManager2.getInstance().getOpenId(), getCacheOpenid(appWidgetId))) {
            VHomeLog.logErrorWithTag(TAG, "[isAccountChanged] account is changed");
            clearCacheSpDataForCon(appWidgetId, true);
            return true;
        }
        return false;
    }

    /**
     * 判断红外设备是否支持桌面组件：classId 为 5 或 2 时支持
     */
    public static boolean isSupportKeyguardWidget(IrDeviceInfo irDeviceInfo) {
        if (irDeviceInfo == null) {
            return false;
        }

        // Only class ids 5 and 2 are accepted; any other class id returns false.
        if (irDeviceInfo.getClassId() == 5
                || irDeviceInfo.getClassId() == 2) {
            return true;
        } else {
            return false;
        }
    }

    public static void setAppWidgetIdForSmartDevice(int appWidgetId) {
        // Both lists live in the "keyguard_widget" preferences under separate keys, so widget ids
        // are tracked per device kind.
        WidgetCacheUtils.setAppWidgetId(appWidgetId, "all_app_widget_id_smart_device", "keyguard_widget");
    }

    public static void setAppWidgetIdForIrDevice(int appWidgetId) {
        WidgetCacheUtils.setAppWidgetId(appWidgetId, "all_app_widget_id_ir_device", "keyguard_widget");
    }

    public static ArrayList<Integer> getAllAppWidgetIdListForIrDevice() {
        return WidgetCacheUtils.getAllAppWidgetIdList("all_app_widget_id_ir_device", "keyguard_widget");
    }

    public static ArrayList<Integer> getAllAppWidgetIdListForSmartDevice() {
        return WidgetCacheUtils.getAllAppWidgetIdList("all_app_widget_id_smart_device", "keyguard_widget");
    }

    public static void removeAppWidgetIdForIrDevice(int appWidgetId) {
        VHomeLog.logDebug(TAG, "[removeAppWidgetIdForIrDevice]");
        removeAppWidgetId(appWidgetId, "all_app_widget_id_ir_device");
    }

    public static void removeAppWidgetIdForSmartDevice(int appWidgetId) {
        VHomeLog.logDebug(TAG, "[removeAppWidgetIdForSmartDevice]");
        removeAppWidgetId(appWidgetId, "all_app_widget_id_smart_device");
    }

    /**
     * Reloads the list for the given key. An unrecognised key leaves the list empty and takes the
     * empty branch, which deletes that key and clears all memory maps.
     */
    private static void removeAppWidgetId(int appWidgetId, String key) {
        ArrayList<Integer> appWidgetIdList = new ArrayList<>();
        if (TextUtils.equals("all_app_widget_id_smart_device", key)) {
            appWidgetIdList = getAllAppWidgetIdListForSmartDevice();
        } else if (TextUtils.equals("all_app_widget_id_ir_device", key)) {
            appWidgetIdList = getAllAppWidgetIdListForIrDevice();
        }
        // With an empty stored list there is nothing to remove, so the key is dropped and every
        // in-memory map is cleared for all widgets.
        if (appWidgetIdList.isEmpty()) {
            VHomeLog.logDebug(TAG, "[removeAppWidgetId] appWidgetIdList is empty");
            SharedPreferencesUtils.removeFrom(key, "keyguard_widget");
            clearMap();
        } else {
            // Removes by value through Integer.valueOf; passing the int directly would pick the
            // remove-by-index overload.
            appWidgetIdList.remove(Integer.valueOf(appWidgetId));
            // Removing the last widget drops the key and resets all memory maps, including entries
            // for widgets of the other device kind.
            if (appWidgetIdList.isEmpty()) {
                // 清除记录数据
                SharedPreferencesUtils.removeFrom(key, "keyguard_widget");
                clearMap();
                VHomeLog.logInfo(TAG, "[removeAppWidgetId] remove data");
            } else {
                // Rebuilds the stored string by joining the remaining ids with underscores. For
                // [3, 7, 9] the counter goes from -1 to 0 on 3, so no separator is added before
                // it, and the result is "3_7_9".
                StringBuilder allAppWidgetId = new StringBuilder();
                int size = -1;
                for (int id : appWidgetIdList) {
                    size++;
                    if ((size) == 0) {
                        allAppWidgetId.append(id);
                    } else {
                        allAppWidgetId.append("_");
                        allAppWidgetId.append(id);
                    }
                }
                // 记录新数据
                SharedPreferencesUtils.putString(key, allAppWidgetId.toString(), "keyguard_widget");
                VHomeLog.logInfo(TAG, String.format("[removeAppWidgetId] key=%s, allAppWidgetId=%s", key, allAppWidgetId));
            }
        }
    }

    /**
     * Full removal of a smart-device widget: clears everything including the first-exposure flag,
     * and only then drops the widget from the smart-device list.
     */
    public static void clearCacheSpDataForCon(int appWidgetId) {
        VHomeLog.logDebug(TAG, String.format("[clearCacheSpDataForCon] widgetId=%s", appWidgetId));
        clearCacheSpDataForCon(appWidgetId, false);
        removeAppWidgetIdForSmartDevice(appWidgetId);
    }

    /**
     * 清除缓存数据
     * @param isRetainWidgetFirstExposedSpData true保留是否首次曝光的数据，出现在账号更换清除；false则不保留，出现在移除桌面组件
     */
    public static void clearCacheSpDataForCon(int appWidgetId, boolean isRetainWidgetFirstExposedSpData) {
        VHomeLog.logDebug(TAG, String.format("[clearCacheSpDataForCon] widgetId=%s, isRetainWidgetFirstExposedSpData=%s", appWidgetId, isRetainWidgetFirstExposedSpData));
        // Preferences are cleared first, then files with the widget prefix, then orphaned device
        // files. The sweep runs while the widget is still listed, but its device id was just
        // cleared, so it contributes an empty id and does not keep its former device's cache
        // alive.
        clearCacheSpData(appWidgetId, isRetainWidgetFirstExposedSpData);
        // 清空widgetId对应的数据
        FileUtils2.deleteWidgetFiles(StorageManagerUtils.getKeyguardWidgetPath(), WidgetCacheUtils.getWidgetIdPrefix(appWidgetId));
        // 清除未与桌面组件绑定的设备数据
        clearCacheOtherSpAndFileDataForCon();
    }

    /**
     * Removal of an IR widget: clears its preferences and files without the orphaned-device sweep,
     * then drops it from the IR list.
     */
    public static void clearCacheSpDataForRemote(int appWidgetId) {
        VHomeLog.logDebug(TAG, String.format("[clearCacheSpDataForRemote] widgetId=%s", appWidgetId));
        clearCacheSpDataForRemote(appWidgetId, false);
        removeAppWidgetIdForIrDevice(appWidgetId);
    }

    /**
     * 清除缓存数据
     * @param isRetainWidgetFirstExposedSpData true保留是否首次曝光的数据；false则不保留，出现在移除桌面组件
     */
    public static void clearCacheSpDataForRemote(int appWidgetId, boolean isRetainWidgetFirstExposedSpData) {
        VHomeLog.logDebug(TAG, String.format("[clearCacheSpDataForRemote] widgetId=%s, isRetainWidgetFirstExposedSpData=%s", appWidgetId, isRetainWidgetFirstExposedSpData));
        // Same per-widget clearing as the smart-device path, but cached model files of other
        // devices are left untouched.
        clearCacheSpData(appWidgetId, isRetainWidgetFirstExposedSpData);
        // 清空widgetId对应的数据
        FileUtils2.deleteWidgetFiles(StorageManagerUtils.getKeyguardWidgetPath(), WidgetCacheUtils.getWidgetIdPrefix(appWidgetId));
    }

    /**
     * 根据appwidgetid清除缓存数据
     */
    private static void clearCacheSpData(int appWidgetId, boolean isRetainWidgetFirstExposedSpData) {
        VHomeLog.logDebug(TAG, String.format("[clearCacheSpData] widgetId=%s, isRetainWidgetFirstExposedSpData=%s", appWidgetId, isRetainWidgetFirstExposedSpData));
        // 遍历并清除保存数据，保留是否首次曝光的数据
        if (isRetainWidgetFirstExposedSpData) {
            // Retain mode removes keys one by one and skips only the first-exposure key, so the
            // memory copy of that flag stays valid. Otherwise the whole per-widget file is deleted
            // and the memory flag is dropped to match.
            for (String key : SharedPreferencesUtils.getAll(getWidgetSpName(appWidgetId)).keySet()) {
                if (isRetainWidgetFirstExposedSpData
                        && TextUtils.equals(key, WidgetCacheUtils.getCacheIsWidgetFirstExposedKey(appWidgetId))) {
                    continue;
                }
                SharedPreferencesUtils.removeFrom(key, getWidgetSpName(appWidgetId));
                VHomeLog.logDebug(TAG, String.format("[clearCacheSpData] remove sp key = %s", key));
            }
        } else {
            // 清除所有 sp 数据
            SharedPreferencesUtils.deleteSharedPreferences(getWidgetSpName(appWidgetId));
            mMapIsWidgetFirstExpose.remove(appWidgetId);
        }
        // Device id, requesting and switch flags leave memory in both modes, so the next
        // getCacheDeviceId re-reads from SharedPreferences.
        removeKeyMap(appWidgetId);
    }

    /**
     * 清除其他缓存数据：删除未被任何智能设备桌面组件绑定的设备的缓存文件和缓存时间
     */
    private static void clearCacheOtherSpAndFileDataForCon() {
        VHomeLog.logDebug(TAG, "[clearCacheOtherSpAndFileDataForCon]");
        // 从sp中取出所有智能设备桌面组件和对应的设备id
        // 1.取出所有的widgetid
        ArrayList<Integer> appWidgetIdList = getAllAppWidgetIdListForSmartDevice();
        // 2.取出所有的已绑定widget的设备
        List<String> allDeviceIdList = new ArrayList<>();
        // getCacheDeviceId loads and caches the ids of listed widgets as a side effect; a widget
        // with no device adds an empty string.
        for (int id : appWidgetIdList) {
            allDeviceIdList.add(getCacheDeviceId(id));
        }
        VHomeLog.logDebug(TAG, String.format("[clearCacheOtherSpAndFileDataForCon] allDeviceIdList=%s", allDeviceIdList));

        // 3.所有缓存的设备ID
        List<String> noUseDeviceIdList = new ArrayList<>();
        List<File> filePathList = FileUtils2.getWidgetDirFiles(StorageManagerUtils.getKeyguardWidgetPath());
        for (File file : filePathList) {
            String fileName = file.getName();
            // Only file names ending in "model_data_json" are treated as per-device model caches.
            if (fileName.endsWith("model_data_json")) {
                // Drops the suffix and the one character before it: in "abc_model_data_json" the
                // suffix starts at index 4, so substring(0, 3) gives "abc".
                String did = fileName.substring(0, fileName.indexOf("model_data_json") - 1);
                VHomeLog.logDebug(TAG, String.format("[clearCacheOtherSpAndFileDataForCon] did=%s", did));
                // 4.已绑定的设备ID匹配
                if (!allDeviceIdList.contains(did)) {
                    noUseDeviceIdList.add(did);
                }
            }
        }
        VHomeLog.logDebug(TAG, String.format("[clearCacheOtherSpAndFileDataForCon] noUseDeviceIdList=%s", noUseDeviceIdList));
        String deviceIdPrefix;
        for (String did  : noUseDeviceIdList) {
            // Deletes every keyguard file with the device's prefix and removes its timestamp key,
            // so isCacheModelData reports false for that device afterwards.
            deviceIdPrefix = WidgetCacheUtils.getDeviceIdPrefix(did);
            FileUtils2.deleteWidgetFiles(StorageManagerUtils.getKeyguardWidgetPath(), deviceIdPrefix);
            SharedPreferencesUtils.removeFrom(WidgetCacheUtils.getCacheModelDataTimeKey(did), getDeviceSpName());
        }
    }

    /**
     * Builds a composite id as id, underscore, cpDeviceId; id 12 with cpDeviceId "ab" gives
     * "12_ab". Returns null for a null device, an empty cpDeviceId or a non-positive id.
     */
    public static String getIrDeviceId(IrDeviceInfo irDeviceInfo) {
        if (irDeviceInfo == null) {
            VHomeLog.logErrorWithTag(TAG, "[getIrDeviceId] device is null");
            return null;
        }
        if (TextUtils.isEmpty(irDeviceInfo.getCpDeviceId())
                || irDeviceInfo.getId() <= 0) {
            VHomeLog.logErrorWithTag(TAG, "[getIrDeviceId] device is exception");
            return null;
        }
        String did = irDeviceInfo.getId() + "_" + irDeviceInfo.getCpDeviceId();
        VHomeLog.logDebug(TAG, String.format("[getIrDeviceId] did=%s", did));
        return did;
    }

    /**
     * Clears all four memory maps for every widget; only removeAppWidgetId calls it, when a stored
     * widget list is or becomes empty.
     */
    private static void clearMap() {
        mMapIsWidgetFirstExpose.clear();
        mMapCacheDeviceId.clear();
        mMapCacheWidgetRequestingData.clear();
        mMapCacheWidgetControlDeviceSwitch.clear();
    }

    /**
     * Leaves mMapIsWidgetFirstExpose alone, so a widget's first-exposure flag survives in memory
     * unless cleared separately.
     */
    public static void removeKeyMap(int appWidgetId) {
        mMapCacheDeviceId.remove(appWidgetId);
        mMapCacheWidgetRequestingData.remove(appWidgetId);
        mMapCacheWidgetControlDeviceSwitch.remove(appWidgetId);
    }

    public static void setIsAodForSmartDevice(boolean isAod) {
        mIsAodForSmartDevice = isAod;
    }

    public static boolean isAodForSmartDevice() {
        return mIsAodForSmartDevice;
    }

    /**
     * Memory-only flag with no persistence; it reads false after a process restart until set
     * again.
     */
    public static boolean isNeedUpdate() {
        return mIsNeedUpdate;
    }

    public static void setIsNeedUpdate(boolean isNeedUpdate) {
        mIsNeedUpdate = isNeedUpdate;
    }

    public static void setIsAodForIrDevice(boolean isAod) {
        mIsAodForIrDevice = isAod;
    }

    public static boolean isAodForIrDevice() {
        return mIsAodForIrDevice;
    }
}
