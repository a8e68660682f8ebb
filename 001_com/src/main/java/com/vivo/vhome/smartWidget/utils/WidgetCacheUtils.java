/*
 * Keeps per-widget and per-device cache state for home screen widgets in three layers: static
 * in-memory maps, SharedPreferences entries, and JSON or image files in the widget directory.
 * Widget-scoped keys and file names start with an "<appWidgetId>_" prefix and device-scoped ones
 * with "<deviceId>_", which is what lets the cleanup methods find them by name later. Most getters
 * check their memory map first, fall back to SharedPreferences or the file system, and store what
 * they found so later calls skip the disk; most setters write both layers. Cached device-status
 * JSON is parsed with Gson and enriched with room and image data from the local database for the
 * signed-in account. Registered widget ids live in one "_"-joined string, and the clear methods
 * use it to drop files and keys of devices no remaining widget lists.
 */
package com.vivo.vhome.smartWidget.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.vivo.vhome.component.account.AccountManager2;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.server.JsonParser2;
import com.vivo.vhome.smartWidget.model.DeviceModelData;
import com.vivo.vhome.smartWidget.model.DeviceStatus;
import com.vivo.vhome.smartWidget.model.DeviceStatusResponse;
import com.vivo.vhome.smartWidget.server.DeviceModelDTO;
import com.vivo.vhome.smartWidget.server.DeviceModelUtil;
import com.vivo.vhome.utils.NetworkUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.StorageManagerUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.DateUtils2;
import com.vivo.vhome.utils.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 小部件缓存工具类
 */
public class WidgetCacheUtils {
    public static final String TAG = "WidgetCacheUtils";

    /**
     * 用于记录是否第一次添加小部件
     */
    private static Map<Integer, Boolean> mMapIsWidgetFirstExpose = new HashMap<Integer, Boolean>();
    /**
     * 当前添加到小部件上的设备 id
     */
    private static Map<Integer, String> mMapCacheDeviceId = new HashMap<Integer, String>();
    /**
     * 上一个设备 id
     */
    private static Map<Integer, String> mMapCacheLastDeviceId = new HashMap<Integer, String>();
    /**
     * 保存添加到小部件上的所有设备id
     */
    private static Map<Integer, List<String>> mMapCacheDeviceIdList = new HashMap<Integer, List<String>>();
    /**
     * 用于保存小部件上一次温度值
     */
    public static Map<Integer, Float> mMapCacheWidgetTemperature = new HashMap<Integer, Float>();
    /**
     * 缓存小部件是否正在请求数据
     */
    public static Map<Integer, Boolean> mMapCacheWidgetRequestingData = new HashMap<Integer, Boolean>();
    /**
     * 缓存商品展示图片是否存在
     */
    public static Map<String, Boolean> mMapIsCacheExistsConProductPicture = new HashMap<String, Boolean>();
    /**
     * 摄像机设备小部件，手动点击刷新，用于判断手动刷新快照是否已经完成
     */
    public static Map<Integer, Boolean> mMapIsClickCacheCameraScreenshotRefreshDone = new HashMap<Integer, Boolean>();
    /**
     * 缓存摄像机设备图像快照时间
     */
    public static Map<String, Long> mMapCacheCameraScreenshotTime = new HashMap<String, Long>();
    /**
     * 缓存摄像机设备快照文件是否存在
     */
    public static Map<String, Boolean> mMapIsCacheExistsCameraSnapshot = new HashMap<String, Boolean>();

    /**
     * The trailing underscore separates the id from the suffix, e.g. widget 12 yields "12_", so
     * key "12_widget_device_id" cannot run into widget 1's "1_..." keys.
     */
    protected static String getWidgetIdPrefix(int appWidgetId) {
        return appWidgetId + "_";
    }

    /**
     * Same pattern for device ids: device "101" yields "101_", which the cleanup methods strip off
     * again when they recover ids from file names.
     */
    protected static String getDeviceIdPrefix(String currentDid) {
        return currentDid + "_";
    }

    /**
     * 获取 shared_preferences 文件名
     */
    public static String getWidgetSpName(int appWidgetId) {
        // Each widget has its own SharedPreferences file, e.g. widget 12 uses "12_widget_sp_name";
        // clearCacheSpData deletes or empties exactly this file.
        return getWidgetIdPrefix(appWidgetId) + "widget_sp_name";
    }

    // SharedPreferences key
    /**
     * 获取小部件是否首次展示的 key
     */
    protected static String getCacheIsWidgetFirstExposedKey(int appWidgetId) {
        // Stored in the widget's own SharedPreferences file; clearCacheSpData can keep this one
        // key while removing the rest.
        return getWidgetIdPrefix(appWidgetId) + "is_widget_first_expose";
    }

    /**
     * 获取缓存模型数据时间的 key
     */
    public static String getCacheModelDataTimeKey(String currentDid) {
        // Device-scoped key kept in the shared device file, so every widget showing the same
        // device sees one cache timestamp.
        return getDeviceIdPrefix(currentDid) + "cache_model_data_time";
    }

    /**
     * 获取缓存 openId 的 key
     */
    protected static String getCacheOpenIdKey(int appWidgetId) {
        return getWidgetIdPrefix(appWidgetId) + "widget_openid";
    }

    /**
     * 获取缓存设备 id 列表的 key
     */
    protected static String getCacheDeviceIdListKey(int appWidgetId) {
        return getWidgetIdPrefix(appWidgetId) + "widget_device_id_list";
    }

    /**
     * 获取当前缓存设备id的 key
     */
    protected static String getCacheDeviceIdKey(int appWidgetId) {
        return getWidgetIdPrefix(appWidgetId) + "widget_device_id";
    }

    /**
     * 获取上次缓存设备 id 的 key
     */
    private static String getCacheLastDeviceIdKey(int appWidgetId) {
        return getWidgetIdPrefix(appWidgetId) + "widget_last_device_id";
    }

    /**
     * 获取摄像机截图时间的 key
     */
    public static String getCacheCameraScreenshotTimeKey(String currentDid) {
        return getDeviceIdPrefix(currentDid) + "widget_camera_screenshot_time";
    }

    // 文件名
    /**
     * 获取模型数据文件路径
     */
    public static String getCacheModelDataJsonFilepath(String currentDid, String cacheWidgetPath) {
        // The prefix is appended straight onto cacheWidgetPath with no separator added, so the
        // directory string must already end with one, e.g. "<dir>/" + "101_model_data_json".
        return cacheWidgetPath + getDeviceIdPrefix(currentDid) + "model_data_json";
    }

    /**
     * 获取当前设备数据文件路径
     */
    public static String getCacheDeviceListJsonFilepath(int appWidgetId, String cacheWidgetPath) {
        // One device-status JSON file per widget, e.g. "<dir>/12_device_list_status_json"; callers
        // can pass a directory other than the default widget path.
        return cacheWidgetPath + getWidgetIdPrefix(appWidgetId) + "device_list_status_json";
    }

    public static String getCacheLastDeviceListJsonFilePath(int appWidgetId) {
        // Unlike the current-list path, this one always uses StorageManagerUtils.getWidgetPath(),
        // so the last-device snapshot cannot be redirected to another directory.
        return StorageManagerUtils.getWidgetPath() + getWidgetIdPrefix(appWidgetId) + "last_device_list_status_json";
    }

    /**
     * 获取商品展示图文件路径
     */
    public static String getCacheConProductPictureFilepath(String currentDid) {
        // Per-device file in the default widget directory; because its name begins with the device
        // prefix, deleting files by that prefix removes it together with other files for that
        // device.
        return StorageManagerUtils.getWidgetPath() + getDeviceIdPrefix(currentDid) + "widget_con_product_picture.jpg";
    }

    /**
     * 获取摄像机图像快照文件路径
     */
    public static String getCameraSnapshotFilepath(String currentDid) {
        return StorageManagerUtils.getWidgetPath() + getDeviceIdPrefix(currentDid) + "widget_camera_snapshot.jpg";
    }

    /**
     * 判断缓存空调商品图是否存在
     */
    public static boolean isCacheExistsConProductPicture(String currentDid) {
        // The first call for a device checks the disk and memoizes the answer; later calls return
        // the memoized value even if the file has since been deleted, until removeKeyMap or
        // clearMap drops the entry.
        boolean isExists;
        if (mMapIsCacheExistsConProductPicture.containsKey(currentDid)) {
            // Unboxing is safe here only because every put into this map stores a non-null
            // Boolean.
            isExists = mMapIsCacheExistsConProductPicture.get(currentDid);
        } else {
            // 判断设备指定图片是否存在
            String filepath = getCacheConProductPictureFilepath(currentDid);
            File file = new File(filepath);
            isExists = file.exists();
            mMapIsCacheExistsConProductPicture.put(currentDid, isExists);
        }
        VHomeLog.d(TAG, String.format("[isCacheExistsConProductPicture] " + " is cache image exists? =%s", isExists));
        return isExists;
    }

    /**
     * 设置缓存空调商品图片已存在
     */
    public static void setIsCacheExistsConProductPicture(String currentDid) {
        // Call this after the picture is written so the memoized answer becomes true without
        // another disk check.
        mMapIsCacheExistsConProductPicture.put(currentDid, true);
    }

    /**
     * 判断缓存摄像机图像快照是否存在
     */
    public static boolean isCacheExistsCameraSnapshot(String currentDid) {
        // Same memoized existence check as the product picture, using the camera snapshot path; a
        // stale false stays until setIsCacheExistsCameraSnapshot or a map clear.
        boolean isExists;
        if (mMapIsCacheExistsCameraSnapshot.containsKey(currentDid)) {
            isExists = mMapIsCacheExistsCameraSnapshot.get(currentDid);
        } else {
            // 判断设备快照图是否存在
            String filepath = getCameraSnapshotFilepath(currentDid);
            File file = new File(filepath);
            isExists = file.exists();
            mMapIsCacheExistsCameraSnapshot.put(currentDid, isExists);
        }
        VHomeLog.d(TAG, String.format("[isCacheExistsCameraSnapshot] " + " is cache image exists? =%s", isExists));
        return isExists;
    }

    /**
     * 设置缓存摄像机图像快照已存在
     */
    public static void setIsCacheExistsCameraSnapshot(String currentDid) {
        // Marks the snapshot as present in memory only; the file itself must already exist for
        // later reads to succeed.
        mMapIsCacheExistsCameraSnapshot.put(currentDid, true);
    }



    /**
     * 判断是否缓存模型数据
     */
    public static boolean isCacheModelData(String currentDid) {
        // Model data counts as cached only when the file exists and its recorded time is set and
        // recent; a file whose time key is missing (0) is treated as expired and will be fetched
        // again.
        boolean isCacheModelData = false;
        String filepath = getCacheModelDataJsonFilepath(currentDid, StorageManagerUtils.getWidgetPath());
        File file = new File(filepath);
        isCacheModelData = file.exists();
        boolean isOver3Days = isCacheModelDataOver3Days(currentDid);
        if (isCacheModelData && !isOver3Days) {
            return true;
        } else  {
            return false;
        }
    }

    /**
     * 缓存模型数据是否超过了三天
     */
    private static boolean isCacheModelDataOver3Days(String currentDid) {
        // The time is read from SharedPreferences on every call with no memory layer, so removing
        // the key in cleanup takes effect immediately.
        long cacheModelDataTime = getCacheModelDataTime(currentDid);
        // 0 is the default returned when no time was ever saved, so it is treated as expired
        // rather than passed on to the date check.
        if (cacheModelDataTime == 0) {
            return true;
        }
        return DateUtils2.isOlderThanThreeDays(cacheModelDataTime);
    }

    /**
     * 获取缓存设备状态
     */
    public static DeviceStatus getCacheDeviceStatus(int appWidgetId) {
        // Resolves the widget's current device id and the default widget directory, then looks
        // that device up in the widget's cached device list.
        return getCacheDeviceStatus(appWidgetId, getCacheDeviceId(appWidgetId), StorageManagerUtils.getWidgetPath());
    }

    /**
     * 获取缓存设备状态
     */
    public static DeviceStatus getCacheDeviceStatus(int appWidgetId, String currentDid, String cacheWidgetPath) {
        VHomeLog.d(TAG, String.format("[getCacheDeviceStatus] currentDid=%s", currentDid));
        // The fallback status carries result 100000, so callers get a non-null object and must
        // check the result to tell a real cached entry from this placeholder.
        DeviceStatus defaultDeviceResponse = new DeviceStatus();
        defaultDeviceResponse.setResult(100000);

        if (TextUtils.isEmpty(currentDid)) {
            VHomeLog.w(TAG, "[getCacheDeviceStatus] currentDeviceId is empty");
            return defaultDeviceResponse;
        }

        // The helper always returns a response with a non-null data list, so getData() below
        // cannot be null.
        DeviceStatusResponse response = getCacheDeviceStatusResponse(appWidgetId, cacheWidgetPath);
        List<DeviceStatus> deviceList = response.getData();
        if (!CollectionUtils.isCollectionEmpty(deviceList)) {
            DeviceStatus returnDeviceResponse = null;
            // The loop does not break, so if the same device id appears twice the last matching
            // entry is returned.
            for (DeviceStatus tempDevice : deviceList) {
                if (TextUtils.equals(currentDid, String.valueOf(tempDevice.getDeviceId()))) {
                    returnDeviceResponse = tempDevice;
                    VHomeLog.d(TAG, "[getCacheDeviceStatus] current device cache data is normal");
                }
            }
            // Clears only the freshly parsed local list; the matched DeviceStatus object itself is
            // unaffected and is still returned.
            deviceList.clear();
            if (returnDeviceResponse != null) {
                return returnDeviceResponse;
            } else {
                VHomeLog.e(TAG, "[getCacheDeviceStatus] current device not in cache response data");
            }
        } else {
            VHomeLog.e(TAG, "[getCacheDeviceStatus] current device cache is null");
        }
        return defaultDeviceResponse;
    }

    /**
     * 获取缓存上一次选择设备数据
     */
    public static DeviceStatus getCacheLastDeviceStatus(int appWidgetId) {
        VHomeLog.d(TAG, "[getCacheLastDeviceStatus]");
        // Reads the id recorded by setCacheLastDeviceId; an empty id means no previous device, and
        // null is returned instead of a placeholder.
        String lastDeviceId = getCacheLastDeviceId(appWidgetId);

        if (TextUtils.isEmpty(lastDeviceId)) {
            VHomeLog.w(TAG, "[getCacheLastDeviceStatus] lastDeviceId is empty");
            return null;
        }

        // Parses the separate last-device snapshot file written by setCacheLastDevice, not the
        // current device list file.
        DeviceStatusResponse deviceStatusResponse = getCacheDeviceStatusResponse(getCacheLastDeviceListJson(appWidgetId));
        List<DeviceStatus> deviceList = deviceStatusResponse.getData();
        if (!CollectionUtils.isCollectionEmpty(deviceList)) {
            DeviceStatus returnDeviceResponse = null;
            for (DeviceStatus tempDevice : deviceList) {
                // As in getCacheDeviceStatus, a duplicate id resolves to the last match because
                // the loop never breaks.
                if (TextUtils.equals(lastDeviceId, String.valueOf(tempDevice.getDeviceId()))) {
                    returnDeviceResponse = tempDevice;
                    VHomeLog.d(TAG, "[getCacheLastDeviceStatus] last device cache data is normal");
                }
            }
            deviceList.clear();
            if (returnDeviceResponse != null) {
                return returnDeviceResponse;
            } else {
                VHomeLog.e(TAG, "[getCacheLastDeviceStatus] last device not in cache response data");
            }
        } else {
            VHomeLog.e(TAG, "[getCacheLastDeviceStatus] last device cache is null");
        }
        return null;
    }

    /**
     * 获取缓存的设备状态数据
     */
    public static DeviceStatusResponse getCacheDeviceStatusResponse(int appWidgetId) {
        return getCacheDeviceStatusResponse(appWidgetId, StorageManagerUtils.getWidgetPath());
    }

    /**
     * 获取缓存的设备状态数据
     */
    public static DeviceStatusResponse getCacheDeviceStatusResponse(int appWidgetId, String cacheWidgetPath) {
        VHomeLog.d(TAG, "[getCacheDeviceStatusResponse]");
        // Reads the raw JSON for this widget from cacheWidgetPath and hands it to the parsing
        // overload below.
        DeviceStatusResponse cacheDeviceStatusResponse = getCacheDeviceStatusResponse(getCacheDeviceListJson(appWidgetId, cacheWidgetPath));

        return cacheDeviceStatusResponse;
    }

    /**
     * 获取缓存设备列表数据
     */
    private static DeviceStatusResponse getCacheDeviceStatusResponse(String json) {
        // Fallback returned on empty input or any parse exception, always with an empty, non-null
        // data list.
        DeviceStatusResponse deviceStatusResponseData = new DeviceStatusResponse();
        deviceStatusResponseData.setData(new ArrayList<>());
        if (TextUtils.isEmpty(json)) {
            VHomeLog.d(TAG, "[getCacheDeviceStatusResponse] cache device data, json is empty ");
            return deviceStatusResponseData;
        }

        try {
            Gson gson = new Gson();
            // If Gson returns null (for example on the text "null"), the call on the next line
            // throws and the catch below turns it into the empty fallback.
            DeviceStatusResponse deviceStatusResponse = gson.fromJson(json, DeviceStatusResponse.class);
            int code = deviceStatusResponse.getCode();
            VHomeLog.d(TAG, String.format("[getCacheDeviceStatusResponse] code1=%s", code));
            // A cached response is used only with code 200 and at least one device; otherwise the
            // parsed object is returned with its data replaced by an empty list, so callers never
            // see partial or null data.
            if (code != 200 || CollectionUtils.isCollectionEmpty(deviceStatusResponse.getData())) {
                deviceStatusResponse.setData(new ArrayList<>());
                VHomeLog.d(TAG, "[getCacheDeviceStatusResponse] cache device data is exception");
                return deviceStatusResponse;
            }
            List<DeviceStatus> deviceList = deviceStatusResponse.getData();
            if (!CollectionUtils.isCollectionEmpty(deviceList)) {
                // Room data is looked up for the account signed in now, not the one that wrote the
                // cache; isAccountChanged exists to clear caches when these differ.
                String openId = AccountManager2.getInstance().getOpenId();
                for (DeviceStatus tempDevice : deviceList) {
                    String currentDid = String.valueOf(tempDevice.getDeviceId());
                    // One database lookup per cached device; devices with no local record keep
                    // whatever room and image values came from the JSON.
                    DeviceInfo deviceInfo = DbUtils.loadDeviceList(openId, currentDid);
                    if (deviceInfo != null) {
                        tempDevice.setRoomId(deviceInfo.getRoomId());
                        tempDevice.setRoomName(deviceInfo.getRoomName());
                        tempDevice.setProductImg(deviceInfo.getLogoUrl());
                    }
                    VHomeLog.d(TAG, String.format("[getCacheDeviceStatusResponse] code2=%s, did=%s", tempDevice.getResult(), currentDid));
                }
            }
            return deviceStatusResponse;
        } catch (Exception ex) {
            VHomeLog.e(TAG, String.format("[getCacheDeviceStatusResponse] ex : %s", ex));
        }
        return deviceStatusResponseData;
    }

    /**
     * 获取缓存模型数据
     */
    public static ArrayList<DeviceModelData> getCacheModelData(String currentDid, String cacheWidgetPath) {
        VHomeLog.d(TAG, "[getCacheModelData]");
        ArrayList<DeviceModelData> deviceModelDataList = new ArrayList<>();
        // An empty string from the file read covers both a missing and an empty file.
        String json = getCacheConModelDataJson(currentDid, cacheWidgetPath);
        if (TextUtils.isEmpty(json)) {
            VHomeLog.d(TAG, "[getCacheModelData] cache model data, json is empty ");
            return deviceModelDataList;
        }
        // The parser fills deviceModelDataList in place and returns a status code; the list is
        // returned as filled either way.
        int code = JsonParser2.parseAirModelPropertyList(json, deviceModelDataList);
        // Deleting the bad file makes isCacheModelData report false next time, so the caller
        // fetches fresh model data instead of failing on the same cache again.
        if (code != 200 || (CollectionUtils.isCollectionEmpty(deviceModelDataList))) {
            // 如果数据异常，则删除数据
            VHomeLog.e(TAG, "[getCacheModelData] cache model data is exception");
            FileUtils2.deleteFile(getCacheModelDataJsonFilepath(currentDid, cacheWidgetPath));
        }
        return deviceModelDataList;
    }

    /**
     * 获取缓存设备通用功能 map
     *
     * @return key map_key_con_temperature_is_disabled 对应是否存在温度属性
     */
    public static Map<String, Object> getCacheFunctionDataMap(int appWidgetId, String currentDid) {
        // Builds a small feature map from two cached sources: the device's model JSON and the
        // widget's device-list JSON, narrowed to this device.
        VHomeLog.d(TAG, String.format("[getCacheFunctionDataMap] widgetId=%s", appWidgetId));
        // May come back empty when either cache is missing or parsing fails, so callers must
        // handle an absent key rather than expect false.
        Map<String, Object> mapData = new HashMap<String, Object>();
        try {
            String modelDataJson = getCacheConModelDataJson(currentDid, StorageManagerUtils.getWidgetPath());
            String deviceListJson = getCacheDeviceListJson(appWidgetId, StorageManagerUtils.getWidgetPath());
            String deviceModelDataJson = JsonParser2.getModelDataJson(modelDataJson);
            // Extracts just this device's entry from the widget's device list; an empty result
            // means the device is not in that cache.
            String deviceDataJson = JsonParser2.getDeviceDataJson(deviceListJson, currentDid);

            if (TextUtils.isEmpty(deviceModelDataJson)) {
                VHomeLog.e(TAG, "[getCacheFunctionDataMap] cache model data is empty ");
                return mapData;
            }

            if (TextUtils.isEmpty(deviceDataJson)) {
                VHomeLog.e(TAG, "[getCacheFunctionDataMap] cache device data is empty ");
                return mapData;
            }

            DeviceModelDTO deviceModelDTO = JSONObject.parseObject(deviceModelDataJson, DeviceModelDTO.class);
            // Uses the server-side DeviceStatusResponse type with fastjson here, not the model
            // type parsed with Gson elsewhere in this class.
            com.vivo.vhome.smartWidget.server.DeviceStatusResponse deviceStatusResponse = JSONObject.parseObject(deviceDataJson,
                    com.vivo.vhome.smartWidget.server.DeviceStatusResponse.class);

            Map<String, Set<String>> propKeyOptionsMap = null;
            // This inner try keeps a failure in getPropOptions from skipping the put below: the
            // options map falls back to empty and the flag is stored as false.
            try {
                propKeyOptionsMap = DeviceModelUtil.getPropOptions(deviceStatusResponse, deviceModelDTO);
            } catch (Exception ex) {
                VHomeLog.e(TAG, String.format("[getCacheFunctionDataMap] getPropOptions error : %s", ex));
            }
            if (propKeyOptionsMap == null) {
                propKeyOptionsMap = new HashMap<>();
            }
            VHomeLog.d(TAG, String.format("[getCacheFunctionDataMap] property options map = %s", propKeyOptionsMap));

            // The stored value is true exactly when the options map has the "vivo_std_temperature"
            // key; e.g. {vivo_std_temperature=[...]} yields true, {} yields false.
            boolean tempDisable = propKeyOptionsMap.containsKey("vivo_std_temperature");
            mapData.put("map_key_con_temperature_is_disabled", tempDisable);

        } catch (Exception ex) {
            VHomeLog.e(TAG, String.format("[getCacheFunctionDataMap] parse cache data is exception, ex = %s", ex));
        }
        return mapData;
    }

    /**
     * 判断是否是第一次添加到小部件上
     */
    public static boolean isWidgetFirstExpose(int appWidgetId) {
        boolean firstExpose;
        if (mMapIsWidgetFirstExpose.containsKey(appWidgetId)) {
            firstExpose = mMapIsWidgetFirstExpose.get(appWidgetId);
        } else {
            // Defaults to true when the key is absent, so a new widget, or one whose
            // SharedPreferences file was deleted, counts as first exposure.
            firstExpose = SharedPreferencesUtils.getBoolean2(getCacheIsWidgetFirstExposedKey(appWidgetId), true, getWidgetSpName(appWidgetId));
            mMapIsWidgetFirstExpose.put(appWidgetId, firstExpose);
        }
        VHomeLog.d(TAG, String.format("[isWidgetFirstExpose] widgetId=%s, isFirstExpose=%s", appWidgetId, firstExpose));
        return firstExpose;

    }

    /**
     * 设置小部件已经显示
     */
    public static void setWidgetFirstExposed(int appWidgetId) {
        VHomeLog.d(TAG, String.format("[setWidgetFirstExposed] widgetId=%s", appWidgetId));
        // Memory and SharedPreferences are updated together so the next isWidgetFirstExpose reads
        // false from either layer.
        mMapIsWidgetFirstExpose.put(appWidgetId, false);
        SharedPreferencesUtils.putBoolean2(getCacheIsWidgetFirstExposedKey(appWidgetId), false, getWidgetSpName(appWidgetId));
    }

    /**
     * 缓存设备id
     */
    public static void setCacheDeviceAndOpenId(int appWidgetId, String currentDid) {
        VHomeLog.d(TAG, String.format("[setCacheDeviceAndOpenId] widgetId=%s, did=%s", appWidgetId, currentDid));
        // 设置设备id时候，需要同时设置 openId
        setCacheOpenid(appWidgetId);
        setCacheDeviceId(appWidgetId, currentDid);
    }

    /**
     * 缓存当前账号 openId
     */
    private static void setCacheOpenid(int appWidgetId) {
        String openId = AccountManager2.getInstance().getOpenId();
        // Saves the current account's openId into this widget's own SharedPreferences file.
        SharedPreferencesUtils.putString2(getCacheOpenIdKey(appWidgetId), openId, getWidgetSpName(appWidgetId));
        VHomeLog.d(TAG, String.format("[setCacheOpenid] widgetId=%s", appWidgetId));
    }

    /**
     * 获取缓存的 openId
     */
    private static String getCacheOpenid(int appWidgetId) {
        // Returns "" when nothing was saved; isAccountChanged then sees a mismatch with any
        // non-empty current openId.
        String openId = SharedPreferencesUtils.getString3(getCacheOpenIdKey(appWidgetId), "", getWidgetSpName(appWidgetId));
        VHomeLog.d(TAG, String.format("[getCacheOpenid] widgetId=%s", appWidgetId));
        return openId;
    }

    /**
     * 缓存设备 id
     */
    private static void setCacheDeviceId(int appWidgetId, String currentDid) {
        VHomeLog.d(TAG, String.format("[setCacheDeviceId] widgetId=%s, did=%s", appWidgetId, currentDid));
        // Updates the memory map first so getCacheDeviceId returns the new id without a disk read.
        mMapCacheDeviceId.put(appWidgetId, currentDid);
        SharedPreferencesUtils.putString2(getCacheDeviceIdKey(appWidgetId), currentDid, getWidgetSpName(appWidgetId));
    }

    /**
     * 获取缓存 设备id
     */
    public static String getCacheDeviceId(int appWidgetId) {
        // Returns "" when no device was ever saved; that empty value is memoized too, so the
        // SharedPreferences lookup happens once per widget per process.
        String currentDeviceId = "";
        if (mMapCacheDeviceId.containsKey(appWidgetId)) {
            currentDeviceId = mMapCacheDeviceId.get(appWidgetId);
            VHomeLog.d(TAG, "[getCacheDeviceId] 1");
        } else {
            currentDeviceId = SharedPreferencesUtils.getString3(getCacheDeviceIdKey(appWidgetId), "", getWidgetSpName(appWidgetId));
            mMapCacheDeviceId.put(appWidgetId, currentDeviceId);
            VHomeLog.d(TAG, "[getCacheDeviceId] 2");
        }
        VHomeLog.d(TAG, String.format("[getCacheDeviceId] widgetId=%s, did=%s", appWidgetId, currentDeviceId));
        return currentDeviceId;
    }

    /**
     * 缓存小部件上次展示的设备id
     */
    public static void setCacheLastDeviceId(int appWidgetId, String lastDid) {
        VHomeLog.d(TAG, String.format("[setCacheLastDeviceId] widgetId=%s, did=%s", appWidgetId, lastDid));
        // Like setCacheDeviceId, writes memory and SharedPreferences together; setCacheLastDevice
        // calls this after copying the device-list snapshot.
        mMapCacheLastDeviceId.put(appWidgetId, lastDid);
        SharedPreferencesUtils.putString2(getCacheLastDeviceIdKey(appWidgetId), lastDid, getWidgetSpName(appWidgetId));
    }

    /**
     * 获取上次缓存的设备 id
     */
    public static String getCacheLastDeviceId(int appWidgetId) {
        String lastDeviceId = "";

        if (mMapCacheLastDeviceId.containsKey(appWidgetId)) {
            lastDeviceId = mMapCacheLastDeviceId.get(appWidgetId);
        } else {
            // Falls back to "" when nothing was stored, which getCacheLastDeviceStatus treats as
            // "no previous device".
            lastDeviceId = SharedPreferencesUtils.getString3(getCacheLastDeviceIdKey(appWidgetId), "", getWidgetSpName(appWidgetId));
            mMapCacheLastDeviceId.put(appWidgetId, lastDeviceId);
        }
        VHomeLog.d(TAG, String.format("[getCacheLastDeviceId] widgetId=%s, lastDid=%s", appWidgetId, lastDeviceId));
        return lastDeviceId;
    }

    /**
     * 缓存小部件上次展示的温度
     */
    public static void setCacheWidgetTemperature(int appWidgetId, float temperature) {
        mMapCacheWidgetTemperature.put(appWidgetId, temperature);
    }

    /**
     * 获取上一次缓存在小部件上的温度
     */
    public static float getCacheWidgetShowTemperature(int appWidgetId) {
        // Returns 0 for a widget with no stored value, which callers cannot tell apart from a real
        // temperature of 0.
        float temperature = 0;
        if (mMapCacheWidgetTemperature.containsKey(appWidgetId)) {
            temperature = mMapCacheWidgetTemperature.get(appWidgetId);
        }
        return temperature;
    }

    /**
     * 设置当前小部件正在请求数据
     */
    public static void setCacheWidgetRequestingData(int appWidgetId, boolean isRequesting) {
        mMapCacheWidgetRequestingData.put(appWidgetId, isRequesting);
    }

    /**
     * 当前是否正在请求数据
     */
    public static boolean getCacheWidgetRequestingData(int appWidgetId) {
        // A widget that never set this flag reads as not requesting.
        boolean isRequesting = false;
        if (mMapCacheWidgetRequestingData.containsKey(appWidgetId)) {
            isRequesting = mMapCacheWidgetRequestingData.get(appWidgetId);
        }
        return isRequesting;
    }

    /**
     * 设置手动刷新摄像机设备快照已完成
     */
    public static void setClickCacheCameraScreenshotRefreshDone(int appWidgetId, boolean isDone) {
        mMapIsClickCacheCameraScreenshotRefreshDone.put(appWidgetId, isDone);
    }

    /**
     * 手动点击刷新快照是否已完成
     */
    public static boolean isClickCacheCameraScreenshotRefreshDone(int appWidgetId) {
        // Defaults to true so only an explicit set to false marks a manual refresh as still
        // running.
        boolean isDone = true;
        if (mMapIsClickCacheCameraScreenshotRefreshDone.containsKey(appWidgetId)) {
            isDone = mMapIsClickCacheCameraScreenshotRefreshDone.get(appWidgetId);
        }
        return isDone;
    }

    /**
     * 缓存设备快照时间
     */
    public static void setCacheCameraScreenshotTime(String currentDid, long time) {
        mMapCacheCameraScreenshotTime.put(currentDid, time);
        // Stored in the shared device file, so widgets showing the same camera share one snapshot
        // time.
        SharedPreferencesUtils.putLong2(getCacheCameraScreenshotTimeKey(currentDid), time, getDeviceSpName());
    }

    /**
     * 获取设备快照时间
     */
    public static long getCacheCameraScreenshotTime(String currentDid) {
        long cameraScreenshotTime = 0L;
        if (mMapCacheCameraScreenshotTime.containsKey(currentDid)) {
            cameraScreenshotTime = mMapCacheCameraScreenshotTime.get(currentDid);
        } else {
            // Returns 0 when no time was saved and memoizes that value like any other.
            cameraScreenshotTime = SharedPreferencesUtils.getLong2(getCacheCameraScreenshotTimeKey(currentDid), 0L, getDeviceSpName());
            mMapCacheCameraScreenshotTime.put(currentDid, cameraScreenshotTime);
        }
        return cameraScreenshotTime;
    }

    /**
     * Clears both layers so the next read goes back to SharedPreferences and finds the default 0.
     */
    public static void removeCacheCameraScreenshotTime(String currentDid) {
        mMapCacheCameraScreenshotTime.remove(currentDid);
        SharedPreferencesUtils.removeFrom(getCacheCameraScreenshotTimeKey(currentDid), getDeviceSpName());
    }

    public static void setCacheModelDataTime(String currentDid, long time) {
        // Written without a memory layer; isCacheModelDataOver3Days reads it straight from
        // SharedPreferences each time.
        SharedPreferencesUtils.putLong2(getCacheModelDataTimeKey(currentDid), time, getDeviceSpName());
    }

    private static long getCacheModelDataTime(String currentDid) {
        return SharedPreferencesUtils.getLong2(getCacheModelDataTimeKey(currentDid), 0L, getDeviceSpName());
    }

    /**
     * 判断当前小部件是否已添加设备
     */
    public static boolean isWidgetAddDevice(int appWidgetId) {
        VHomeLog.d(TAG, String.format("[isWidgetAddDevice] widgetId=%s", appWidgetId));
        boolean isAdd = false;
        // Goes through the memoized getter, so an empty id read once from SharedPreferences keeps
        // this false until setCacheDeviceId runs.
        String currentDeviceId = getCacheDeviceId(appWidgetId);
        if (TextUtils.isEmpty(currentDeviceId)) {
            VHomeLog.i(TAG, "[isWidgetAddDevice] deviceId is empty");
            isAdd = false;
        } else {
            isAdd = true;
        }
        return isAdd;
    }

    /**
     * 判断账号是否发生了变化：网络可用且当前 openId 与小部件缓存的 openId 不同时，
     * 清除缓存数据并返回 true
     */
    public static boolean isAccountChanged(int appWidgetId) {
        VHomeLog.d(TAG, String.format("[isAccountChanged] widgetId=%s", appWidgetId));

        // Only checked while the network is connected, so with no connection this returns false
        // even if the signed-in account differs.
        if (NetworkUtils2.isNetworkConnected()) {
            String openId = AccountManager2.getInstance().getOpenId();
            String cacheOpenid = getCacheOpenid(appWidgetId);
            // TextUtils.equals also handles null, so a null current openId matches a null cached
            // one, while "" and null count as different.
            if (!TextUtils.equals(openId, cacheOpenid)) {
                VHomeLog.e(TAG, "[isAccountChanged] account is changed");

                // 清除缓存的信息
                clearCacheSpDataForCon(appWidgetId, true);
                clearCacheSpDataForCamera(appWidgetId, true);
                return true;
            }
        }
        return false;
    }

    /**
     * 对比缓存的设备id是否有变化
     */
    public static boolean isWidgetDeviceIdChanged(int appWidgetId, String newDeviceId) {
        String deviceId = getCacheDeviceId(appWidgetId);
        VHomeLog.d(TAG, "[isWidgetDeviceIdChanged] widgetId=" + appWidgetId + ", widgetDid=" + deviceId
                + ", tempDid=" + newDeviceId);

        // Compares against the memoized id, so a widget with no device ("") reports a change for
        // any non-empty newDeviceId.
        if (!TextUtils.equals(deviceId, newDeviceId)) {
            VHomeLog.e(TAG, "[isWidgetDeviceIdChanged] widget did has changed");
            return true;
        }
        return false;
    }

    /**
     * 设置当前缓存所有设备id集合
     */
    public static void setCacheDeviceIdList(int appWidgetId, List<String> deviceIdList) {
        // Ids are joined with "_", e.g. ["101","202"] becomes "101_202"; getCacheDeviceIdList
        // splits on the same character, so an id containing "_" would come back as several
        // entries.
        String didListStr = deviceIdList.stream().collect(Collectors.joining("_"));
        VHomeLog.d(TAG, String.format("setCacheDeviceIdList didListStr=%s", didListStr));
        // Keeps the caller's list object in memory, so later changes to that list show up here
        // without another set call.
        mMapCacheDeviceIdList.put(appWidgetId, deviceIdList);
        SharedPreferencesUtils.putString2(getCacheDeviceIdListKey(appWidgetId), didListStr, getWidgetSpName(appWidgetId));
    }

    /**
     * 获取当前缓存所有设备id集合
     */
    public static List<String> getCacheDeviceIdList(int appWidgetId) {
        // An empty new list is what comes back when nothing was stored, never null.
        List<String> deviceIdList = new ArrayList<String>();

        if (mMapCacheDeviceIdList.containsKey(appWidgetId)) {
            // Returns the stored list object itself, not a copy, so a caller changing it changes
            // the cache.
            deviceIdList = mMapCacheDeviceIdList.get(appWidgetId);
        } else {
            String deviceIdListStr = SharedPreferencesUtils.getString3(getCacheDeviceIdListKey(appWidgetId), "", getWidgetSpName(appWidgetId));
            if (TextUtils.isEmpty(deviceIdListStr)) {
                VHomeLog.w(TAG, "[getCacheDeviceIdList] deviceIds is empty");
            } else {
                // Reverses setCacheDeviceIdList: "101_202" becomes ["101","202"]. An empty stored
                // string is skipped above because splitting "" would give one empty id.
                String[] deviceIdArr = deviceIdListStr.split("_");
                for (int i = 0; i < deviceIdArr.length; i++) {
                    String tempDeviceId = deviceIdArr[i];
                    deviceIdList.add(tempDeviceId);
                }
            }
            // The result is memoized even when empty, so later calls for this widget skip
            // SharedPreferences until the entry is removed.
            mMapCacheDeviceIdList.put(appWidgetId, deviceIdList);
        }
        VHomeLog.d(TAG, String.format("[getCacheDeviceIdList] didList=%s", deviceIdList));
        return deviceIdList;
    }

    /**
     * 获取模型数据文件缓存
     */
    public static String getCacheConModelDataJson(String currentDid, String cacheWidgetPath) {
        String filepath = getCacheModelDataJsonFilepath(currentDid, cacheWidgetPath);
        // The file read returns the whole file as one string; callers check for empty to detect a
        // missing cache.
        String json = FileUtils2.getStringFromFile(filepath);
        return json;
    }

    /**
     * 缓存模型数据文件
     */
    public static void setCacheConModelDataJson(String currentDid, String json, String cacheWidgetPath) {
        String filepath = getCacheModelDataJsonFilepath(currentDid, cacheWidgetPath);
        // Only writes the JSON; the matching time key is saved separately via
        // setCacheModelDataTime, and isCacheModelData needs both.
        FileUtils2.saveStringToFile(json, filepath);
    }

    /**
     * 获取当前设备文件缓存
     */
    public static String getCacheDeviceListJson(int appWidgetId, String cacheWidgetPath) {
        String filepath = getCacheDeviceListJsonFilepath(appWidgetId, cacheWidgetPath);
        String json = FileUtils2.getStringFromFile(filepath);

        return json;
    }

    public static void setCacheDeviceListJson(int appWidgetId, String json, String cacheWidgetPath) {
        String filepath = getCacheDeviceListJsonFilepath(appWidgetId, cacheWidgetPath);
        // Overwrites this widget's current device-list file; getCacheDeviceStatus reads it on the
        // next lookup.
        FileUtils2.saveStringToFile(json, filepath);
    }

    public static String getCacheLastDeviceListJson(int appWidgetId) {
        String filepath = getCacheLastDeviceListJsonFilePath(appWidgetId);
        String json = FileUtils2.getStringFromFile(filepath);
        return json;
    }

    public static void setCacheLastDeviceListJson(int appWidgetId, String json) {
        String filepath = getCacheLastDeviceListJsonFilePath(appWidgetId);
        // Overwrites the last-device snapshot file that getCacheLastDeviceStatus parses.
        FileUtils2.saveStringToFile(json, filepath);
    }

    /**
     * 用于缓存上次展示的设备数据
     */
    public static void setCacheLastDevice(int appWidgetId, String lastDid) {
        VHomeLog.d(TAG, String.format("[setCacheLastDevice] widgetId=%s, lastDid=%s", appWidgetId, lastDid));
        // The current list JSON is copied into the last-device file before the last id is
        // recorded, so both describe the same moment.
        setCacheLastDeviceJson(appWidgetId);
        setCacheLastDeviceId(appWidgetId, lastDid);
    }

    /**
     * 用于缓存上次展示的设备数据
     */
    public static void setCacheLastDeviceJson(int appWidgetId) {
        // Copies the raw text unchanged, without parsing or enrichment, so an invalid current file
        // yields an invalid snapshot.
        setCacheLastDeviceListJson(appWidgetId, getCacheDeviceListJson(appWidgetId, StorageManagerUtils.getWidgetPath()));
    }

    /**
     * 用于缓存上次展示的设备数据 温度
     */
    public static void setCacheLastDevice(int appWidgetId, String lastDid, float temperature) {
        VHomeLog.d(TAG, String.format("[setCacheLastDevice] widgetId=%s, lastDid=%s, temperature=%s", appWidgetId,
                lastDid, temperature));
        // Goes through the Gson parse, so the snapshot written below also contains the room and
        // image fields filled from the database.
        DeviceStatusResponse cacheDeviceStatusResponse = getCacheDeviceStatusResponse(appWidgetId);
        if (!CollectionUtils.isCollectionEmpty(cacheDeviceStatusResponse.getData())) {
            for (DeviceStatus tempDevice : cacheDeviceStatusResponse.getData()) {
                // Unlike the lookups above, this loop stops at the first match, so only one entry
                // gets the temperature.
                if (TextUtils.equals(lastDid, String.valueOf(tempDevice.getDeviceId()))) {
                    if (tempDevice.getStatus() != null) {
                        tempDevice.getStatus().setTemperature(temperature);
                    } else {
                        VHomeLog.e(TAG, "[setCacheLastDevice] tempDevice.getStatus() is null");
                    }
                    break;
                }
            }
            // Serializes the whole modified response, so all devices from the current cache go
            // into the snapshot, not just lastDid. This overload does not update the last device
            // id.
            String cacheJson = new Gson().toJson(cacheDeviceStatusResponse);
            setCacheLastDeviceListJson(appWidgetId, cacheJson);
            VHomeLog.d(TAG, String.format("[setCacheLastDevice] cacheJson=%s", cacheJson));
        } else {
            VHomeLog.e(TAG, "[setCacheLastDevice] cache response data is error");
        }
    }

    /**
     * 用于添加上新的小部件 widgetId
     */
    public static void setAppWidgetId(int appWidgetId) {
        // Default registry: key "all_app_widget_id" in the SharedPreferences file "widget", the
        // same one removeAppWidgetId rewrites.
        setAppWidgetId(appWidgetId, "all_app_widget_id", "widget");
    }

    public static void setAppWidgetId(int appWidgetId, String spKeyAllWidgetId, String spName) {
        // The registry is one "_"-joined string of widget ids, e.g. "3_7".
        String allAppWidgetId = SharedPreferencesUtils.getString3(spKeyAllWidgetId, "", spName);
        try {
            String newAllAppWidgetId = "";
            if (allAppWidgetId.isEmpty()) {
                newAllAppWidgetId = appWidgetId + "";
            } else {
                String[] appWidgetIdArr = allAppWidgetId.split("_");
                for (int i = 0; i < appWidgetIdArr.length; i++) {
                    String appWidgetIdStr = appWidgetIdArr[i];
                    // A token that is not a number throws, and the catch below then leaves the
                    // stored registry unchanged, so the new id is not added.
                    int appWidgetIdTemp = Integer.parseInt(appWidgetIdStr);
                    if (appWidgetIdTemp == appWidgetId) {
                        VHomeLog.i(TAG, String.format("[setAppWidgetId] appWidgetId=%s is exist", appWidgetId));
                        // Returns on a duplicate so an id appears at most once in the registry.
                        return;
                    }
                }
                // Appends to the end, e.g. "3_7" plus 9 gives "3_7_9".
                newAllAppWidgetId = allAppWidgetId + "_" + appWidgetId;
            }
            SharedPreferencesUtils.putString2(spKeyAllWidgetId, newAllAppWidgetId, spName);
            VHomeLog.i(TAG, String.format("[setAppWidgetId] allAppWidgetId=%s", newAllAppWidgetId));
        } catch (Exception ex) {
            VHomeLog.e(TAG, String.format("[setAppWidgetId] ex=%s", ex));
        }
    }

    public static ArrayList<Integer> getAllAppWidgetIdList() {
        return getAllAppWidgetIdList("all_app_widget_id", "widget");
    }

    public static ArrayList<Integer> getAllAppWidgetIdList(String spKeyAllWidgetId, String spName) {
        String allAppWidgetId = SharedPreferencesUtils.getString3(spKeyAllWidgetId, "", spName);
        ArrayList<Integer> appWidgetIdList = new ArrayList<>();

        if (allAppWidgetId.isEmpty()) {
            VHomeLog.d(TAG, "[getAllAppWidgetIdList] allAppWidgetId is empty");
            return appWidgetIdList;
        }
        try {
            String[] appWidgetIdArr = allAppWidgetId.split("_");
            for (int i = 0; i < appWidgetIdArr.length; i++) {
                String appWidgetIdStr = appWidgetIdArr[i];
                // If a token fails to parse, the loop stops and the ids parsed before it are still
                // returned.
                int appWidgetId = Integer.parseInt(appWidgetIdStr);
                appWidgetIdList.add(appWidgetId);
            }
        } catch (Exception ex) {
            VHomeLog.e(TAG, String.format("[getAllAppWidgetIdList] ex=%s", ex));
        }
        VHomeLog.d(TAG, String.format("[getAllAppWidgetIdList] key=%s, appWidgetIdList=%s", spKeyAllWidgetId, appWidgetIdList));
        return appWidgetIdList;
    }

    /**
     * 删除指定的小部件数据
     */
    public static void removeAppWidgetId(int appWidgetId) {
        // Reads the default registry only; custom keys passed to the other overloads are not
        // touched here.
        ArrayList<Integer> appWidgetIdList = getAllAppWidgetIdList();

        if (appWidgetIdList.isEmpty()) {
            VHomeLog.d(TAG, "[removeAppWidgetId] appWidgetIdList is empty");
            // 列表为空时也清理缓存数据
            SharedPreferencesUtils.deleteSharedPreferences("widget");
            clearMap();
            return;
        }
        // Integer.valueOf makes this remove the element equal to the id; passing the bare int
        // would call remove(int index) instead.
        appWidgetIdList.remove(Integer.valueOf(appWidgetId));

        if (appWidgetIdList.isEmpty()) {
            // The last widget is gone, so the whole registry file and all memory caches are
            // dropped.
            SharedPreferencesUtils.deleteSharedPreferences("widget");
            clearMap();
            VHomeLog.i(TAG, "[removeAppWidgetId] remove data");

        } else {
            StringBuilder builder = new StringBuilder();
            // Starting at -1 makes the first ++size equal 0, so the first id gets no leading "_",
            // e.g. [3,9] builds "3_9".
            int size = -1;
            for (Integer integer : appWidgetIdList) {
                int temp = integer;
                if (++size == 0) {
                    builder.append(temp);
                } else {
                    builder.append("_");
                    builder.append(temp);
                }
            }
            SharedPreferencesUtils.putString2("all_app_widget_id", builder.toString(), "widget");
            VHomeLog.i(TAG, String.format("[removeAppWidgetId] allAppWidgetId=%s", builder));
        }
    }

    /**
     * 设置是否显示过更换设备引导弹窗
     */
    public static void setHasShowChangeDeviceGuideDialog(boolean isShow) {
        // A single app-wide flag, not tied to any widget id.
        SharedPreferencesUtils.putBoolean3("has_show_change_device_guide", isShow);
    }

    /**
     * 是否显示过更换设备引导弹窗
     */
    public static boolean getHasShowChangeDeviceGuideDialog() {
        // Returns false until the flag has been set.
        return SharedPreferencesUtils.getBoolean3("has_show_change_device_guide", false);
    }

    // 缓存数据清理
    /**
     * 清除缓存小部件 sp 文件数据
     */
    public static void clearCacheSpDataForCon(int appWidgetId) {
        VHomeLog.d(TAG, String.format("[clearCacheSpDataForCon] widgetId=%s", appWidgetId));
        // Clears the widget's data with nothing retained, and only then removes it from the
        // registry.
        clearCacheSpDataForCon(appWidgetId, false);
        removeAppWidgetId(appWidgetId);
    }

    /**
     * 清除缓存小部件 sp 文件数据
     */
    public static void clearCacheSpDataForCon(int appWidgetId, boolean isRetainWidgetFirstExposedSpData) {
        VHomeLog.d(TAG, String.format("[clearCacheSpDataForCon] widgetId=%s, isRetainWidgetFirstExposedSpData=%s",
                appWidgetId, isRetainWidgetFirstExposedSpData));
        // The widget's SharedPreferences data and memory entries go first, so the scan further
        // down no longer counts this widget's devices as in use.
        clearCacheSpData(appWidgetId, isRetainWidgetFirstExposedSpData);
        // 清除指定小部件文件
        FileUtils2.deleteWidgetFiles(StorageManagerUtils.getWidgetPath(), getWidgetIdPrefix(appWidgetId));
        // 清除多余的 sp 和缓存文件数据
        clearCacheOtherSpAndFileDataForCon();
    }

    /**
     * 清除缓存摄像机相关数据
     */
    public static void clearCacheSpDataForCamera(int appWidgetId) {
        VHomeLog.d(TAG, String.format("[clearCacheSpDataForCamera] widgetId=%s", appWidgetId));
        // Same order as clearCacheSpDataForCon: clear the data first, then unregister the widget.
        clearCacheSpDataForCamera(appWidgetId, false);
        removeAppWidgetId(appWidgetId);
    }

    /**
     * 清除缓存摄像机相关数据
     */
    public static void clearCacheSpDataForCamera(int appWidgetId, boolean isRetainWidgetFirstExposedSpData) {
        VHomeLog.d(TAG, String.format("[clearCacheSpDataForCamera] widgetId=%s, isRetainWidgetFirstExposedSpData=%s",
                appWidgetId, isRetainWidgetFirstExposedSpData));
        // Shares the SharedPreferences and memory cleanup with the other device type; only the
        // final orphan scan differs.
        clearCacheSpData(appWidgetId, isRetainWidgetFirstExposedSpData);
        // 清除指定小部件文件
        FileUtils2.deleteWidgetFiles(StorageManagerUtils.getWidgetPath(), getWidgetIdPrefix(appWidgetId));
        // 清除多余的 sp 和缓存文件数据
        clearCacheOtherSpAndFileDataForCamera();
    }

    /**
     * 清除指定小部件缓存 sp 文件数据
     *
     * @param isRetainWidgetFirstExposedSpData 小部件是否首次展示sp数据需要保留，true 表示保留，false删除数据
     */
    private static void clearCacheSpData(int appWidgetId, boolean isRetainWidgetFirstExposedSpData) {
        VHomeLog.d(TAG, String.format("[clearCacheSpData] widgetId=%s, isRetainWidgetFirstExposedSpData=%s",
                appWidgetId, isRetainWidgetFirstExposedSpData));

        // When retaining, every key except the first-exposure key is removed one at a time, so the
        // file survives and the widget still counts as already shown.
        if (isRetainWidgetFirstExposedSpData) {
            Map<String, ?> mapMatch = SharedPreferencesUtils.getAll2(getWidgetSpName(appWidgetId));
            Set<String> keySet = mapMatch.keySet();
            for (String tempKey : keySet) {
                if (isRetainWidgetFirstExposedSpData) {
                    if (TextUtils.equals(tempKey, getCacheIsWidgetFirstExposedKey(appWidgetId))) {
                        continue;
                    }
                }
                SharedPreferencesUtils.removeFrom(tempKey, getWidgetSpName(appWidgetId));
                VHomeLog.d(TAG, String.format("[clearCacheSpData] remove sp key = %s", tempKey));
            }
        } else {
            // Deleting the whole file removes the first-exposure flag as well, so the memory
            // mirror is removed too; otherwise a stale false would survive.
            SharedPreferencesUtils.deleteSharedPreferences(getWidgetSpName(appWidgetId));
            mMapIsWidgetFirstExpose.remove(appWidgetId);
        }

        // Memory caches are cleared after SharedPreferences in both branches, so the next getter
        // reloads from the now-empty store.
        removeKeyMap(appWidgetId);
    }

    /**
     * 清除当前所有小部件 id 没有使用到的 sp 和缓存文件
     */
    private static void clearCacheOtherSpAndFileDataForCon() {
        VHomeLog.d(TAG, "[clearCacheOtherSpAndFileDataForCon]");

        ArrayList<Integer> appWidgetIdList = getAllAppWidgetIdList();
        List<String> allDeviceIdList = new ArrayList<String>();
        // Collects the device ids of all registered widgets; getCacheDeviceIdList may read
        // SharedPreferences for widgets not yet loaded into memory.
        for (Integer appWidgetId : appWidgetIdList) {
            allDeviceIdList.addAll(getCacheDeviceIdList(appWidgetId));
        }
        VHomeLog.d(TAG, String.format("[clearCacheOtherSpAndFileDataForCon] allDeviceIdList=%s", allDeviceIdList));

        List<String> noUseDidList = new ArrayList<String>();
        // 使用文件判断是否存在模型数据文件
        List<File> allChildFileList = FileUtils2.getWidgetDirFiles(StorageManagerUtils.getWidgetPath());
        for (File file : allChildFileList) {
            String fileName = file.getName();
            // Each model data file is named "<did>_model_data_json", so its name is enough to
            // recover the device id.
            if (fileName.endsWith("model_data_json")) {
                // Drops the suffix and the underscore before it, e.g. "101_model_data_json":
                // indexOf gives 4, minus 1 is 3, and substring(0, 3) is "101".
                String did = fileName.substring(0, fileName.indexOf("model_data_json") - 1);
                VHomeLog.d(TAG, String.format("[clearCacheOtherSpAndFileDataForCon] did=%s", did));
                if (!allDeviceIdList.contains(did)) {
                    noUseDidList.add(did);
                }
            }
        }
        VHomeLog.d(TAG, String.format("[clearCacheOtherSpAndFileDataForCon] noUseDidList=%s", noUseDidList));

        for (String did : noUseDidList) {
            // 清除指定设备文件
            FileUtils2.deleteWidgetFiles(StorageManagerUtils.getWidgetPath(), getDeviceIdPrefix(did));
            // Removing the time key too means isCacheModelData treats the device as uncached if it
            // is added again later.
            SharedPreferencesUtils.removeFrom(getCacheModelDataTimeKey(did), getDeviceSpName());
        }
    }

    /**
     * 清除当前所有小部件 id 没有使用到的 sp 和缓存文件
     */
    public static void clearCacheOtherSpAndFileDataForCamera() {
        VHomeLog.d(TAG, "[clearCacheOtherSpAndFileDataForCamera]");

        ArrayList<Integer> appWidgetIdList = getAllAppWidgetIdList();
        List<String> allDeviceIdList = new ArrayList<String>();
        for (Integer appWidgetId : appWidgetIdList) {
            // Same in-use set as the model cleanup, built from every registered widget's device
            // list.
            allDeviceIdList.addAll(getCacheDeviceIdList(appWidgetId));
        }
        VHomeLog.d(TAG, String.format("[clearCacheOtherSpAndFileDataForCamera] allDeviceIdList=%s", allDeviceIdList));

        List<String> noUseDeviceIdList = new ArrayList<String>();
        // 使用文件判断是否存在快照文件
        List<File> allChildFileList = FileUtils2.getWidgetDirFiles(StorageManagerUtils.getWidgetPath());
        for (File file : allChildFileList) {
            String fileName = file.getName();
            if (fileName.endsWith("widget_camera_snapshot.jpg")) {
                // Same recovery for snapshots, e.g. "202_widget_camera_snapshot.jpg": indexOf
                // gives 4, minus 1 is 3, and substring(0, 3) is "202".
                String did = fileName.substring(0, fileName.indexOf("widget_camera_snapshot.jpg") - 1);
                if (!allDeviceIdList.contains(did)) {
                    noUseDeviceIdList.add(did);
                }
            }
        }
        VHomeLog.d(TAG, String.format("[clearCacheOtherSpAndFileDataForCamera] noUseDeviceIdList=%s", noUseDeviceIdList));

        for (String did : noUseDeviceIdList) {
            // 清除指定设备文件
            FileUtils2.deleteWidgetFiles(StorageManagerUtils.getWidgetPath(), getDeviceIdPrefix(did));
            // Clears the snapshot time for orphaned devices only in SharedPreferences; the memory
            // map entry is left as is.
            SharedPreferencesUtils.removeFrom(getCacheCameraScreenshotTimeKey(did), getDeviceSpName());
        }
    }

    /**
     * 清空所有内存缓存数据
     */
    public static void clearMap() {
        // Clears all ten memory maps at once; called when the last widget is removed so nothing
        // cached outlives the registry.
        mMapIsWidgetFirstExpose.clear();
        mMapCacheDeviceId.clear();
        mMapCacheLastDeviceId.clear();
        mMapCacheDeviceIdList.clear();
        mMapCacheWidgetRequestingData.clear();
        mMapIsCacheExistsConProductPicture.clear();
        mMapCacheWidgetTemperature.clear();
        mMapCacheCameraScreenshotTime.clear();
        mMapIsClickCacheCameraScreenshotRefreshDone.clear();
        mMapIsCacheExistsCameraSnapshot.clear();
    }

    /**
     * 清除指定小部件数据
     */
    public static void removeKeyMap(int appWidgetId) {
        // Reads the device id before removing it, because the three device-keyed maps below need
        // it; reversing the order would leave their entries behind.
        String currentDid = mMapCacheDeviceId.get(appWidgetId);
        mMapCacheDeviceId.remove(appWidgetId);
        mMapCacheLastDeviceId.remove(appWidgetId);
        mMapCacheDeviceIdList.remove(appWidgetId);
        mMapCacheWidgetRequestingData.remove(appWidgetId);
        mMapIsClickCacheCameraScreenshotRefreshDone.remove(appWidgetId);
        mMapCacheWidgetTemperature.remove(appWidgetId);
        // Only the widget's current device loses its per-device entries; if no id was cached,
        // currentDid is null and these removals do nothing.
        mMapIsCacheExistsConProductPicture.remove(currentDid);
        mMapCacheCameraScreenshotTime.remove(currentDid);
        mMapIsCacheExistsCameraSnapshot.remove(currentDid);
    }

    public static String getDeviceSpName() {
        // One SharedPreferences file shared by all widgets for device-scoped keys such as model
        // data time and snapshot time.
        return "widget_device_sp_name";
    }
}
