/*
 * Turns server JSON responses into the app's model objects and result codes, and also reads and
 * writes a few locally produced JSON strings. Most methods follow one pattern. They return 9999
 * for empty input, parse the envelope and read its integer "code". Only when that code is 200 do
 * they fill a list or object the caller passed in. Any exception is logged rather than thrown, so
 * the caller gets whatever code was read before the failure. Some parsers also have side effects:
 * they update plugin records and SDK files, store the product version and house in shared
 * preferences, and write device category rows to the database.
 */
package com.vivo.vhome.server;

import android.content.ContentValues;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.vhome.R;
import com.vivo.vhome.aiengine.GeofenceInfo;
import com.vivo.vhome.controller.PluginInfoManager;
import com.vivo.vhome.controller.SdkHelper;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeleteInfo;
import com.vivo.vhome.db.DeviceCategoryInfo;
import com.vivo.vhome.db.DeviceFoundInfo;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.IntelligenceCardInfo;
import com.vivo.vhome.db.ManufacturerInfo;
import com.vivo.vhome.db.MsgInfo;
import com.vivo.vhome.db.MsgOverview;
import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.db.ProductCodeInfo;
import com.vivo.vhome.db.RecipeRecommendTagsInfo;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.db.SortInfo;
import com.vivo.vhome.db.UserInfo;
import com.vivo.vhome.devicescan.bean.JsonConfigBean;
import com.vivo.vhome.health.model.DataField;
import com.vivo.vhome.health.model.DataType2;
import com.vivo.vhome.matter.MatterLog;
import com.vivo.vhome.matter.model.server.RegisteredDeviceId;
import com.vivo.vhome.push.PushBean.DeviceProperties;
import com.vivo.vhome.scene.model.SceneExecuteResult;
import com.vivo.vhome.smartWidget.model.DeviceModelData;
import com.vivo.vhome.smartWidget.model.DeviceProperty;
import com.vivo.vhome.utils.OsUtils2;
import com.vivo.vhome.utils.SharedPreferencesUtils;
import com.vivo.vhome.utils.VHomeLog;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.AppContextHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析器
 */
public class JsonParser2 {

    /**
     * Log tag used by every logging call in the class, including the MatterLog calls.
     */
    private static final String TAG = "JsonParser";

    /**
     * Sentinel result for empty or missing input and for parse failures that happen before the
     * server code is read; it differs from 200, so callers see it as a failure.
     */
    private static final int CODE_JSON_ERROR = 9999;

    /**
     * Server code for a successful request; most parsers read the payload only when the envelope
     * carries this value.
     */
    private static final int CODE_SUCCESS = 200;

    /**
     * Fills manufacturers from the data array and keeps PluginInfoManager in step: each
     * manufacturer either updates its existing plugin record or registers a new one. Returns the
     * server code, or 9999 when the input is empty, the list is null or the body fails to parse.
     * Entries are appended one at a time, so an exception partway through the array leaves the
     * earlier manufacturers in the list and their plugin updates already applied.
     */
    public static int parseManufacturers(ArrayList<ManufacturerInfo> manufacturers, String json) {
        if (TextUtils.isEmpty(json) || manufacturers == null) {
            return CODE_JSON_ERROR;
        }
        // Starts as 9999 and is replaced by the server code only once parsing gets that far, so an
        // unparseable body returns 9999.
        int respondCode = CODE_JSON_ERROR;

        try {
            JSONObject jsonObject = new JSONObject(json);

            // optInt yields 0 when "code" is absent, so a body without a code counts as
            // non-success and 0 is returned.
            respondCode = jsonObject.optInt("code");

            if (respondCode == CODE_SUCCESS) {

                // getJSONArray throws when "data" is missing or is not an array; the catch then
                // logs it and the method returns the 200 already read.
                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray == null || dataArray.length() == 0) {
                    return respondCode;
                }

                for (int i = 0; i < dataArray.length(); ++i) {
                    JSONObject item = dataArray.getJSONObject(i);
                    if (item != null) {
                        // getString throws on a missing manufacturerId, manufacturerName,
                        // manufacturerShortName or manufacturerCode, which ends the whole loop
                        // instead of skipping only this entry.
                        String manufacturerId = item.getString("manufacturerId");
                        ManufacturerInfo manufacturer = new ManufacturerInfo();
                        manufacturer.setManufacturerId(manufacturerId);
                        manufacturer.setManufacturerName(item.getString("manufacturerName"));
                        manufacturer.setManufacturerShortName(item.getString("manufacturerShortName"));
                        manufacturer.setManufacturerCode(item.getString("manufacturerCode"));
                        // Both version codes default to 1 when absent, so such a manufacturer
                        // compares as version 1 against the plugin's stored best SDK version.
                        manufacturer.setBestSdkVerCode(item.optInt(
                                "bestSdkVerCode", 1));
                        manufacturer.setRpkVerCode(item.optInt(
                                "rpkVersionCode", 1));
                        manufacturer.setRpkPackage(item.optString("rpkPackage", ""));
                        manufacturer.setLogo(item.optString("logo"));
                        manufacturers.add(manufacturer);

                        // The manufacturer id is the key that links this server entry to the
                        // plugin record held locally.
                        PluginInfo pluginInfo = PluginInfoManager.getInstance().getPluginInfo(manufacturerId);
                        if (pluginInfo != null) {
                            // The rpk target version is refreshed on every sync, whether or not
                            // the SDK version changed.
                            pluginInfo.setTargetH5Ver(manufacturer.getRpkVerCode());
                            int targetVerCode = manufacturer.getBestSdkVerCode();
                            try {
                                Integer.parseInt(pluginInfo.getVersionCode());
                            } catch (NumberFormatException nfe) {
                                // do nothing
                            }
                            // A changed best SDK version makes the downloaded SDK stale. For
                            // example, a stored 3 and a server value of 4 delete the file and
                            // reset the download state so the SDK is fetched again. Equal values
                            // leave the file and the record untouched.
                            if (targetVerCode != pluginInfo.getBestSdkVerCode()) {
                                // sdk文件要删除
                                String sdkPath = SdkHelper.getSdkPath(manufacturerId);
                                File sdkFile = new File(sdkPath);
                                if (sdkFile.exists()) {
                                    // The result of delete is not checked; the record and database
                                    // reset below run whether or not the file was removed.
                                    sdkFile.delete();
                                }

                                // 数据库要更新
                                pluginInfo.setBestSdkVerCode(manufacturer.getBestSdkVerCode());
                                // The in-memory record is reset to no URI, download id -1, 0
                                // percent and state 1, matching the cleared database columns
                                // below.
                                pluginInfo.setDownloadUri("");
                                pluginInfo.setDownloadId(-1L);
                                pluginInfo.setDownloadPercent(0);
                                pluginInfo.setDownloadState(1);
                                // The database row gets empty strings in its four download
                                // columns; the new best SDK version goes only onto the in-memory
                                // record here.
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("download_uri", "");
                                contentValues.put("download_id", "");
                                contentValues.put("download_state", "");
                                contentValues.put("download_percent", "");
                                DbUtils.updatePlugin(manufacturerId, contentValues);
                            }
                        } else {
                            // A manufacturer with no plugin record gets a new one, keyed and named
                            // by the manufacturer id and pointing at its SDK path, which is then
                            // registered with PluginInfoManager.
                            pluginInfo = new PluginInfo();
                            pluginInfo.setManufacturerId(manufacturerId);
                            pluginInfo.setFileName(manufacturerId);
                            pluginInfo.setPath(SdkHelper.getSdkPath(manufacturerId));
                            pluginInfo.setTargetH5Ver(manufacturer.getRpkVerCode());
                            pluginInfo.setRpkPackageName(manufacturer.getRpkPackage());
                            pluginInfo.setBestSdkVerCode(manufacturer.getBestSdkVerCode());
                            PluginInfoManager.getInstance().addPlugin(pluginInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures are only logged; respondCode keeps whatever value was read before the
            // exception.
            VHomeLog.logVerbose(TAG, "[parseManufacturers] ex:"
                    + e.getMessage());
        }
        return respondCode;
    }

    /**
     * Builds the catalogue of supported products from a data object nested two levels deep: kinds,
     * then class names, each holding an array of products. Every accepted product is appended to
     * devices. Along the way it stores productVersion in shared preferences and writes category
     * icons to the database, but only for the class ids that survived filtering. Code 400 makes it
     * fall back to local data and is reported to the caller as 200.
     */
    public static int parseProducts(ArrayList<DeviceInfo> devices, String json) {
        if (TextUtils.isEmpty(json) || devices == null) {
            return CODE_JSON_ERROR;
        }
        int respondCode = CODE_JSON_ERROR;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Code 400 is checked before 200 and returns before any payload is read.
            respondCode = jsonObject.optInt("code");
            //本地数据
            if (respondCode == 400) {
                // The locally stored device list stands in for the server catalogue, and the code
                // is rewritten to 200 so callers proceed as on success.
                devices.addAll(DbUtils.loadLocalRealDeviceList());
                respondCode = CODE_SUCCESS;
                return respondCode;
            }
            //支持机型版本
            if (respondCode == CODE_SUCCESS) {
                // optLong yields 0 when productVersion is absent, and that 0 is still stored.
                long productVersion = jsonObject.optLong("productVersion");
                SharedPreferencesUtils.putLong3("productVersion", productVersion);
                // Collects the class ids of accepted products so that only their icons are kept
                // from otherData further down.
                ArrayList<Integer> classIds = new ArrayList<>();
                JSONObject dataObject = jsonObject.getJSONObject("data");
                // Outer keys are kinds and inner keys are class names; both are copied onto each
                // device, so the JSON nesting decides a device's kind and class name.
                Iterator<String> kinds = dataObject.keys();
                while (kinds.hasNext()) {
                    String kind = kinds.next();
                    JSONObject kindObject = dataObject.getJSONObject(kind);
                    Iterator<String> classNames = kindObject.keys();
                    while (classNames.hasNext()) {
                        // Buffer for one class name; its products are appended to devices one
                        // class at a time, so a later failure keeps the classes already finished.
                        ArrayList<DeviceInfo> items = new ArrayList<>();
                        String className = classNames.next();
                        JSONArray classNameArray = kindObject.getJSONArray(className);
                        for (int i = 0; i < classNameArray.length(); ++i) {
                            JSONObject item = classNameArray.getJSONObject(i);
                            if (item != null) {
                                //构建返回数据的内容
                                DeviceInfo device = new DeviceInfo();
                                // getString throws on a missing productId or productName, which
                                // aborts the whole parse rather than skipping this product.
                                device.setProductId(item.getString("productId"));
                                device.setName(item.getString("productName"));
                                device.setNameEn(item.optString("productEnName"));
                                device.setCategory(item.optString("category"));
                                device.setSeries(item.optString("series"));
                                device.setCustomProductName(item.optString("customProductName"));
                                JSONObject rpkTemplateObject = item.optJSONObject("rpkTemplate");
                                if (rpkTemplateObject != null) {
                                    device.setRpkFromType(rpkTemplateObject.optString("rpkFromType"));
                                    device.setNetConfigPath(rpkTemplateObject.optString("netConfigPath"));
                                    device.setControlPath(rpkTemplateObject.optString("controlPath"));
                                }
                                device.setRpkPackageName(item.optString("rpkPackageName"));
                                device.setSupportExpand(item.optInt("supportExpand"));
                                device.setExpandRpkNetworkPackageName(item.optString("rpkNetworkPackageName"));
                                device.setExpandPluginManufacturerId(item.optString("pluginManufacturerId"));

                                // Products missing a name, English name, category or series are
                                // skipped. optString returns an empty string for absent keys, so
                                // an absent value and an empty one are treated alike.
                                if (TextUtils.isEmpty(device.getName())
                                        || TextUtils.isEmpty(device.getNameEn())
                                        || TextUtils.isEmpty(device.getCategory())
                                        || TextUtils.isEmpty(device.getSeries())) {
                                    continue;
                                }
                                // A product without "typeRefId", or with -1, is invalid and dropped.
                                int classId = item.optInt("typeRefId", -1);
                                if (classId != -1) {
                                    device.setLogoUrl(item.optString("productImg"));
                                    device.setKind(kind);
                                    // Reading typeRefId again without a default gives the same
                                    // value as classId here, since -1 was already excluded.
                                    device.setClassId(item.optInt("typeRefId"));
                                    device.setClassName(className);
                                    // manufacturerId and manufacturerName are required; if either
                                    // is absent the parse throws and ends.
                                    device.setManufacturerId(item.getString("manufacturerId"));
                                    device.setManufacturerName(item.getString("manufacturerName"));
                                    device.setManufacturerShortName(item.optString("manufacturerShortName"));
                                    device.setProductMall(item.optString("productMall"));
                                    device.setProductDesc(item.optString("description"));
                                    device.setProductCardImg(item.optString("productCardImg"));
                                    // deviceCopywriting holds a JSON string of its own;
                                    // parseDeviceFoundInfo returns null for an empty or malformed
                                    // one, which leaves the device without found info.
                                    device.setDeviceFoundInfo(parseDeviceFoundInfo(item.optString("deviceCopywriting")));
                                    device.setIotManufacturerId(item.optString("iotplatMftrId"));
                                    device.setIotManufacturerShortName((item.optString("iotplatMftrShortName")));
                                    // A missing networkConfigType becomes -1 rather than 0.
                                    device.setNetworkConfigMode(item.optInt("networkConfigType", -1));
                                    device.setFeatureSupport(item.optInt("productFeatureSupport"));
                                    //前端根据后台返回的三方支持字段和当前手机型号进行客户端过滤
                                    if (OsUtils2.isVivoDevice() || device.isThirdPhoneSupport()) {
                                        // Only accepted products are flagged local and contribute
                                        // class ids for the icon filter.
                                        device.setLocal(true);
                                        items.add(device);
                                        // classIds stays free of duplicates; a class shared by
                                        // several products is listed once.
                                        if (!classIds.contains(classId)) {
                                            classIds.add(classId);
                                        }
                                    }
                                }
                            }
                        }
                        if (items.size() > 0) {
                            devices.addAll(items);
                        }
                    }
                }
                //解析其他数据 图标
                JSONArray array = jsonObject.optJSONArray("otherData");
                if (array != null) {
                    ArrayList<DeviceCategoryInfo> categorys = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        if (object != null) {
                            // optInt gives 0 for a missing typeRefId, so such an entry reaches the
                            // contains check as 0 and is dropped unless 0 was an accepted class.
                            int classId = object.optInt("typeRefId");
                            // Only icons of classes that produced at least one accepted product
                            // are kept; the others are logged and skipped.
                            if (classId != -1 && classIds.contains(classId)) {
                                DeviceCategoryInfo category = new DeviceCategoryInfo();
                                category.setClassId(classId);
                                category.setClassName(object.optString("typeName"));
                                category.setUrl(object.optString("typeImageUrl"));
                                categorys.add(category);
                            } else {
                                VHomeLog.logVerbose(TAG, "[parseProducts] classId not support:" + classId);
                            }
                        }
                    }
                    // The database is written only when at least one category matched, so an empty
                    // result leaves the stored categories as they were.
                    if (categorys.size() > 0) {
                        DbUtils.updateDeviceCategorys(categorys);
                    }

                }
            }
        } catch (Exception e) {
            VHomeLog.logVerbose(TAG, "[parseProducts] ex:"
                    + e.getMessage());
        }
        return respondCode;
    }

    /**
     * Reads a product type's image URL into category. Returns the server code when parsing
     * completes, and 9999 for empty input or an exception. With code 200, an empty imageUrl also
     * gives 9999 and leaves category unchanged. A code other than 200 is returned as is, without
     * touching category.
     */
    public static int parseProductType(String json, DeviceCategoryInfo category) {
        if (TextUtils.isEmpty(json)) {
            return CODE_JSON_ERROR;
        }
        int respondCode = CODE_JSON_ERROR;
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt("code");
            if (code == CODE_SUCCESS) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                if (dataObject != null) {
                    String imageUrl = dataObject.optString("imageUrl");
                    // 没有图片地址时按解析失败处理
                    if (TextUtils.isEmpty(imageUrl)) {
                        return respondCode;
                    }
                    category.setUrl(imageUrl);
                }
            }
            // respondCode is assigned only after the data branch, so any exception above leaves it
            // at 9999 rather than the server code.
            respondCode = code;
        } catch (Exception e) {
            VHomeLog.logVerbose(TAG, "[parseProductType] ex:"
                    + e.getMessage());
        }
        return respondCode;
    }

    /**
     * Returns the server code of a room request. Only when target is 1 and the code is 200 does it
     * copy roomId and roomName from data into roomInfo; other target values read nothing past the
     * code. If either room field is missing, getInt or getString throws, the exception is logged,
     * and the 200 is still returned.
     */
    public static int parseRoomManager(int target, String json, RoomInfo roomInfo) {
        if (TextUtils.isEmpty(json) || roomInfo == null) {
            return CODE_JSON_ERROR;
        }
        int respondCode = CODE_JSON_ERROR;

        try {
            JSONObject jsonObject = new JSONObject(json);
            respondCode = jsonObject.optInt("code");
            if (respondCode == CODE_SUCCESS) {
                if (target == 1) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    if (dataObject != null) {
                        int roomId = dataObject.getInt("roomId");
                        roomInfo.setRoomId(roomId);
                        String roomName = dataObject.getString("roomName");
                        roomInfo.setRoomName(roomName);
                    }
                }
            }
        } catch (Exception e) {
            VHomeLog.logVerbose(TAG, "[parseRoomManager] ex:"
                    + e.getMessage());
        }

        return respondCode;
    }

    /**
     * Reads only the envelope code: 9999 for empty or unparseable input, 0 when "code" is absent.
     */
    public static int parseRoomDel(String json) {
        if (TextUtils.isEmpty(json)) {
            return CODE_JSON_ERROR;
        }
        int respondCode = CODE_JSON_ERROR;

        try {
            JSONObject jsonObject = new JSONObject(json);
            respondCode = jsonObject.optInt("code");
        } catch (Exception e) {
            VHomeLog.logVerbose(TAG, "[parseRoomDel] ex:"
                    + e.getMessage());
        }

        return respondCode;
    }

    /**
     * Appends the user's rooms, each stamped with openId, to roomInfos. The rooms are first
     * collected in a local list and added together only after the whole array parses. So a missing
     * roomId or roomName in any entry leaves roomInfos unchanged, while the method still returns
     * 200.
     */
    public static int parseRoomsQuery(String openId, String json,
                                      ArrayList<RoomInfo> roomInfos) {
        // openId is required because it is written onto every room; an empty one returns 9999
        // without parsing.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(json)
                || roomInfos == null) {
            return CODE_JSON_ERROR;
        }
        int respondCode = CODE_JSON_ERROR;

        try {
            JSONObject jsonObject = new JSONObject(json);
            respondCode = jsonObject.optInt("code");
            if (respondCode == CODE_SUCCESS) {
                ArrayList<RoomInfo> simpleRoomInfos = new ArrayList<RoomInfo>();
                JSONArray dataArray = jsonObject.getJSONArray("data");
                // An empty room array returns 200 with roomInfos unchanged.
                if (dataArray == null || dataArray.length() <= 0) {
                    return respondCode;
                }
                for (int i = 0; i < dataArray.length(); ++i) {
                    JSONObject item = dataArray.getJSONObject(i);
                    if (item != null) {
                        RoomInfo roomInfo = new RoomInfo();
                        roomInfo.setOpenId(openId);
                        roomInfo.setRoomId(item.getInt("roomId"));
                        roomInfo.setRoomName(item.getString("roomName"));
                        simpleRoomInfos.add(roomInfo);
                    }
                }
                roomInfos.addAll(simpleRoomInfos);
            }
        } catch (Exception e) {
            VHomeLog.logVerbose(TAG, "[parseRoomsQuery] ex:"
                    + e.getMessage());
        }

        return respondCode;
    }

    /**
     * Same envelope check as parseRoomsQuery without reading any rooms; openId is only checked for
     * emptiness and is not otherwise used.
     */
    public static int parseRoomsQueryCode(String openId, String json) {
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(json)) {
            return CODE_JSON_ERROR;
        }
        int respondCode = CODE_JSON_ERROR;

        try {
            JSONObject jsonObject = new JSONObject(json);
            respondCode = jsonObject.optInt("code");
        } catch (Exception e) {
            // Logs under the parseRoomsQuery label, so failures from both methods look the same in
            // the log.
            VHomeLog.logVerbose(TAG, "[parseRoomsQuery] ex:"
                    + e.getMessage());
        }

        return respondCode;
    }

    /**
     * Returns a UserInfo that Gson builds from the data field, with the envelope code attached.
     * For an empty username or json the result carries code 9999. On a parse failure, the blank
     * UserInfo created at the start is returned, without 9999 set on it.
     */
    public static UserInfo parseUserIsOldOrNew(String username, String json) {
        UserInfo userInfo = new UserInfo();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(json)) {
            userInfo.setCode(CODE_JSON_ERROR);
            return userInfo;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.optInt("code");
            // optString yields an empty string for a missing data field; Gson returns null for
            // that, so the setCode call below throws into the catch.
            UserInfo parsed = new Gson().fromJson(jsonObject.optString("data"), UserInfo.class);
            parsed.setCode(code);
            // Assigned last, so a failure while parsing or in setCode keeps the blank fallback
            // object.
            userInfo = parsed;
        } catch (Exception e) {
            VHomeLog.logVerbose(TAG, "[parseUserIsOldOrNew] ex:"
                    + e.getMessage());
        }
        return userInfo;
    }

    /**
     * Returns only the envelope code of a save request; openId is checked for emptiness but not
     * otherwise used.
     */
    public static int parseSaveCommonTabSortInfo(String openId, String json) {
        int responseCode = CODE_JSON_ERROR;
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(json)) {
            return responseCode;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            responseCode = jsonObject.optInt("code");
        } catch (Exception e) {
            VHomeLog.logVerbose(TAG, "[parseSaveCommonTabSortInfo] ex:"
                    + e.getMessage());
        }
        return responseCode;
    }

    /**
     * Appends the SortInfo entries that Gson builds from data.displayInfo to arraySortInfo. It
     * reads the payload before the code and stores the code only after the list is filled. So any
     * failure, including a missing data or displayInfo field, returns 9999 even when the server
     * sent 200.
     */
    public static int parseCommonTabSortInfo(String openId, String json, ArrayList<SortInfo> arraySortInfo) {
        int respondCode = CODE_JSON_ERROR;
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(json)) {
            return respondCode;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // data is fetched as text and parsed again; a missing data field gives an empty
            // string, which the JSONObject constructor rejects.
            JSONObject jsonData = new JSONObject(jsonObject.optString("data"));
            // Gson builds an ArrayList for the List type token. A null result, as for a missing
            // displayInfo, makes addAll throw and nothing is added.
            arraySortInfo.addAll((ArrayList<SortInfo>) new Gson().fromJson(jsonData.optString("displayInfo"), new TypeToken<List<SortInfo>>() {
            }.getType()));
            respondCode = jsonObject.optInt("code");
        } catch (Exception e) {
            VHomeLog.logVerbose(TAG, "[parseGetCommonTabSortInfo] ex:"
                    + e.getMessage());
        }
        return respondCode;
    }


    /**
     * Like parseCommonTabSortInfo, but for any key inside data, and it checks for 200 before
     * reading. Because the code is read first, a payload failure is logged while the server code
     * is still returned. Entries Gson builds for the key are appended to arraySortInfo.
     */
    public static int parseCommonTabSortInfoByKey(String openId, String key, String json, ArrayList<SortInfo> arraySortInfo) {
        int respondCode = CODE_JSON_ERROR;
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(json)) {
            return respondCode;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            respondCode = jsonObject.optInt("code");
            if (respondCode == CODE_SUCCESS) {
                JSONObject jsonData = new JSONObject(jsonObject.optString("data"));
                arraySortInfo.addAll((ArrayList<SortInfo>) new Gson().fromJson(jsonData.optString(key), new TypeToken<List<SortInfo>>() {
                }.getType()));
            }
        } catch (Exception e) {
            VHomeLog.logVerbose(TAG, "[parseGetCommonTabSortInfo] ex:"
                    + e.getMessage());
        }
        return respondCode;
    }

    /**
     * Appends the user's bound devices from the data array to devices, each stamped with openId
     * and the room given in the response. Shared devices are moved to room -1 with a localized
     * shared label. Devices that fail DeviceInfo.isValid are dropped. Accepted devices are added
     * together after the loop, so a failure midway leaves devices unchanged. The local device list
     * is read from the database at most once, and only when a valid device needs its kind.
     */
    public static int parseAddedDevicesQuery(String openId, String json, ArrayList<DeviceInfo> devices) {
        if (TextUtils.isEmpty(json) || devices == null) {
            return CODE_JSON_ERROR;
        }
        int respondCode = CODE_JSON_ERROR;

        try {
            JSONObject jsonObject = new JSONObject(json);
            respondCode = jsonObject.optInt("code");
            //是否为共享设备的标记
            boolean isShared = false;
            if (respondCode == CODE_SUCCESS) {
                ArrayList<DeviceInfo> items = new ArrayList<DeviceInfo>();

                JSONArray dataArray = jsonObject.getJSONArray("data");
                // An empty array returns 200 without touching devices or the database.
                if (dataArray == null || dataArray.length() <= 0) {
                    return respondCode;
                }
                ArrayList<DeviceInfo> localDevices = null;
                for (int i = 0; i < dataArray.length(); ++i) {
                    JSONObject item = dataArray.getJSONObject(i);
                    if (item != null) {
                        //构建返回数据的内容
                        DeviceInfo device = new DeviceInfo();
                        int deviceRoomId = item.optInt("roomId");
                        int deviceClassId = item.optInt("typeId");
                        String roomName = item.optString("roomName");
                        // Room id -1000 gets a localized label instead of the server's room name;
                        // other ids keep the server's name.
                        if (deviceRoomId == -1000) {
                            roomName = AppContextHolder.appContext.getString(R.string.common_tab_desc);
                        }
                        device.setOpenId(openId);
                        device.setClassId(deviceClassId);
                        device.setProductId(item.optString("productId"));
                        device.setCpOpenId(item.optString("cpOpenId"));
                        device.setCpDeviceId(item.optString("cpDeviceId"));
                        device.setCpDeviceType(item.optString("deviceType"));
                        device.setNameEn(item.optString("productEnName"));
                        device.setName(item.optString("deviceName"));
                        device.setDeviceUid(item.optString("deviceId"));
                        device.setCategory(item.optString("category"));
                        device.setSeries(item.optString("series"));
                        device.setClassName(item.optString("deviceTypeName"));
                        device.setLogoUrl(item.optString("productImg"));
                        device.setManufacturerId(item.optString("manufacturerId"));
                        device.setManufacturerName(item.optString("manufacturerName"));
                        device.setManufacturerShortName(item.optString("manufacturerShortName"));
                        device.setRoomId(deviceRoomId);
                        device.setRoomName(roomName);
                        device.setFeatureSupport(item.optInt("productFeatureSupport"));
                        device.setStatus(item.optInt("online"));
                        device.setParentDeviceId(item.optString("parentDeviceId"));
                        device.setProductMall(item.optString("productMall"));
                        device.setProductCardImg(item.optString("productCardImg"));
                        device.setProductDesc(item.optString("description"));
                        JSONObject rpkTemplateObject = item.optJSONObject("rpkTemplate");
                        device.setDeviceMac(item.optString("mac"));
                        if (rpkTemplateObject != null) {
                            device.setRpkFromType(rpkTemplateObject.optString("rpkFromType"));
                            device.setNetConfigPath(rpkTemplateObject.optString("netConfigPath"));
                            device.setControlPath(rpkTemplateObject.optString("controlPath"));
                        }
                        device.setRpkPackageName(item.optString("rpkPackageName"));
                        device.setSupportExpand(item.optInt("supportExpand"));
                        device.setNfcTagId(item.optString("tagId"));
                        device.setExpandRpkNetworkPackageName(item.optString("rpkNetworkPackageName"));
                        device.setExpandPluginManufacturerId(item.optString("pluginManufacturerId"));
                        // A device without a name falls back to the manufacturer name followed by
                        // the class name, with no separator. For example, manufacturer "M" and
                        // class "Lamp" give "MLamp".
                        if (TextUtils.isEmpty(device.getName())) {
                            device.setName(device.getManufacturerName() + device.getClassName());
                        }
                        // An empty device type falls back to the category.
                        if (TextUtils.isEmpty(device.getCpDeviceType())) {
                            device.setCpDeviceType(device.getCategory());
                        }
                        // deviceSetting is kept as text; optString turns a nested object into its
                        // JSON string, so both object and string settings are stored.
                        device.setExtraJson(item.optString("deviceSetting"));
                        // Only an explicit 1 marks a device as shared; an absent key or any other
                        // value means not shared.
                        isShared = item.optInt("isShared", 0) == 1;
                        device.setShared(isShared);
                        // 添加共享设备，前端主动设置房间信息
                        if (device.isShared()) {
                            // Every shared device gets room id -1, replacing the room the server
                            // sent.
                            device.setRoomId(-1);
                            device.setRoomName(AppContextHolder.appContext.getString(R.string.room_shared));
                        }
                        // Invalid devices are skipped before the database is touched, so a
                        // response with no valid devices never loads the local list.
                        if (device.isValid()) {
                            // 从本地同类设备取kind
                            if (localDevices == null) {
                                // Loaded lazily on the first valid device and reused for the rest
                                // of this call.
                                localDevices = DbUtils.loadLocalDeviceList();
                            }

                            if (localDevices != null && localDevices.size() > 0) {
                                // The first local device with the same class name supplies the
                                // kind; with no match the kind stays unset.
                                for (DeviceInfo localDevice : localDevices) {
                                    if (TextUtils.equals(localDevice.getClassName(), device.getClassName())) {
                                        device.setKind(localDevice.getKind());
                                        break;
                                    }
                                }
                            }

                            items.add(device);
                        }
                    }
                }
                // Added in one step after the loop, so the caller never sees a partial list from
                // this response.
                devices.addAll(items);
            }
        } catch (Exception e) {
            VHomeLog.logVerbose(TAG, "[parseAddedDevicesQuery] ex:"
                    + e.getMessage());
        }

        return respondCode;
    }

    /**
     * Returns the envelope code of an unbind request: 9999 for empty or unparseable input, 0 when
     * the code is absent.
     */
    public static int parseDevicesUnBind(String json) {
        if (TextUtils.isEmpty(json)) {
            return CODE_JSON_ERROR;
        }
        int respondCode = CODE_JSON_ERROR;

        try {
            JSONObject jsonObject = new JSONObject(json);
            respondCode = jsonObject.optInt("code");
        } catch (Exception e) {
            VHomeLog.logVerbose(TAG, "[parseDevicesUnBind] ex:"
                    + e.getMessage());
        }

        return respondCode;
    }

    /**
     * On code 200, data must be an integer device id, which is stored on the device as a string
     * uid. Unlike most parsers here, any exception resets the result to 9999. So a 200 whose data
     * is not an integer is reported as a failure.
     */
    public static int parseDeviceBind(String json, DeviceInfo device) {
        if (TextUtils.isEmpty(json) || device == null) {
            return CODE_JSON_ERROR;
        }
        int respondCode = CODE_JSON_ERROR;

        try {
            JSONObject jsonObject = new JSONObject(json);
            respondCode = jsonObject.optInt("code");
            if (respondCode == CODE_SUCCESS) {
                // getInt also accepts a numeric string that converts to an integer; any other
                // value throws and the result becomes 9999.
                int deviceId = jsonObject.getInt("data");
                device.setDeviceUid(String.valueOf(deviceId));
            }
        } catch (Exception e) {
            VHomeLog.logVerbose(TAG, "[parseDeviceBind] ex:"
                    + e.getMessage());
            respondCode = CODE_JSON_ERROR;
        }

        return respondCode;
    }

    /**
     * After a device edit, copies a room label and the device id from data into device. Room 0
     * maps to the localized default room name, and -1000 to the same label parseAddedDevicesQuery
     * uses; other ids keep the server's roomName. The room id itself is not stored on device. A
     * missing roomId or deviceId is logged while the 200 is still returned.
     */
    public static int parseDeviceModify(String json, DeviceInfo device) {
        if (TextUtils.isEmpty(json) || device == null) {
            return CODE_JSON_ERROR;
        }
        int respondCode = CODE_JSON_ERROR;

        try {
            JSONObject jsonObject = new JSONObject(json);
            respondCode = jsonObject.optInt("code");

            if (respondCode == CODE_SUCCESS) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                if (dataObject != null) {
                    int roomId = dataObject.getInt("roomId");
                    String roomName = dataObject.optString("roomName");
                    // Example: roomId 0 with any server roomName yields the default room label,
                    // while roomId 5 keeps the server's name, which is empty when absent.
                    if (roomId == 0) {
                        roomName = AppContextHolder.appContext.getString(R.string.room_default);
                    } else if (roomId == -1000) {
                        roomName = AppContextHolder.appContext.getString(R.string.common_tab_desc);
                    }
                    device.setRoomName(roomName);
                    // Set after the room name, so a missing deviceId leaves the new room name on
                    // device alongside the old uid.
                    device.setDeviceUid(dataObject.getString("deviceId"));
                }
            }
        } catch (Exception e) {
            VHomeLog.logVerbose(TAG, "[parseDeviceModify] ex:"
                    + e.getMessage());
        }

        return respondCode;
    }

    /**
     * Appends one DeviceInfo per data entry carrying live status: online flag, power, display and
     * confirm status, an optional timestamp and state properties. A single property becomes plain
     * status text, unless it has a state name or the device type name equals the localized door
     * lock label. With properties present, display status 2 replaces the first property with a
     * nameless one and uses the second property's value as the alarm type. Devices are added one
     * at a time, so earlier entries survive a failure.
     */
    public static int parseDeviceStatus(String openId, String json, ArrayList<DeviceInfo> devices) {
        if (TextUtils.isEmpty(json) || devices == null) {
            return CODE_JSON_ERROR;
        }
        int respondCode = CODE_JSON_ERROR;

        try {
            JSONObject jsonObject = new JSONObject(json);
            respondCode = jsonObject.optInt("code");
            // A code other than 200 returns before data is read, leaving devices untouched.
            if (respondCode != CODE_SUCCESS) {
                return respondCode;
            }

            JSONArray dataArray = jsonObject.getJSONArray("data");
            if (dataArray == null || dataArray.length() == 0) {
                return respondCode;
            }

            for (int i = 0; i < dataArray.length(); ++i) {
                JSONObject item = dataArray.getJSONObject(i);
                if (item != null) {
                    //构建返回数据的内容
                    DeviceInfo device = new DeviceInfo();
                    device.setOpenId(openId);
                    device.setDeviceUid(item.optString("deviceId"));
                    device.setName(item.optString("deviceName"));
                    device.setStatus(item.optInt("online", 0));
                    device.setPowerState(item.optString("power"));
                    int displayStatus = item.optInt("displayStatus");
                    device.setDisplayStatus(displayStatus);
                    int confirmStatus = item.optInt("confirmStatus");
                    device.setConfirmStatus(confirmStatus);
                    // timestamp is set only when the key is present, so an absent one leaves the
                    // DeviceInfo default instead of writing 0.
                    if (item.has("timestamp")) {
                        long timestamp = item.optLong("timestamp");
                        device.setTimestamp(timestamp);
                    }
                    //解析properties内容
                    JSONArray propertiesArray = item.optJSONArray("properties");
                    if (propertiesArray != null && propertiesArray.length() > 0) {
                        List<DeviceProperties> items = new ArrayList<>();
                        //只有一个属性 或者是门锁设备
                        if (propertiesArray.length() == 1) {
                            // Example: one property with an empty stateName and value "On" on a
                            // device that is not a door lock sets status text "On" and leaves the
                            // property list empty. On a door lock the same property is kept as a
                            // property instead.
                            JSONObject propertiesObject = propertiesArray.optJSONObject(0);
                            if (propertiesObject != null) {
                                String stateName = propertiesObject.optString("stateName");
                                String stateValue = propertiesObject.optString("stateValue");
                                boolean isStateNameEmpty = TextUtils.isEmpty(stateName);
                                if (isStateNameEmpty && !TextUtils.equals(item.optString("deviceTypeName"),
                                        AppContextHolder.appContext.getString(R.string.door_lock))) {
                                    device.setStatusText(stateValue);
                                } else {
                                    DeviceProperties properties = new DeviceProperties();
                                    properties.setStateName(stateName);
                                    properties.setStateValue(stateValue);
                                    items.add(properties);
                                }
                            }
                        } else if (propertiesArray.length() > 1) {
                            for (int j = 0; j < propertiesArray.length(); j++) {
                                JSONObject json1 = propertiesArray.optJSONObject(j);
                                // Entries that are not objects are skipped, so the list can be
                                // shorter than the array.
                                if (json1 == null) continue;
                                String stateName = json1.optString("stateName");
                                String stateValue = json1.optString("stateValue");
                                DeviceProperties properties = new DeviceProperties();
                                properties.setStateName(stateName);
                                properties.setStateValue(stateValue);
                                items.add(properties);
                            }
                        }
                        // properties is set even when the list ends up empty.
                        device.setProperties(items);
                        //当displayStatus == 2 ，数组中第一个值为自定义一行的显示内容,第二个为告警状态
                        if (device.getDisplayStatus() == 2) {
                            // Positions 0 and 1 are read from the raw JSON array, while the
                            // replacement is written into items at position 0.
                            JSONObject jObject = propertiesArray.optJSONObject(0);
                            JSONObject jObject1 = propertiesArray.optJSONObject(1);
                            DeviceProperties properties = new DeviceProperties();
                            properties.setStateName("");
                            properties.setStateValue(jObject.optString("stateValue"));
                            items.set(0, properties);
                            //设置展示的内容
                            device.setProperties(items);
                            //设置每个设备告警的类型
                            device.setAlarmType(jObject1.optString("stateValue"));
                        } else {
                            // Any other display status clears the alarm type, but only for devices
                            // with properties; devices without properties leave it untouched.
                            device.setAlarmType("");
                        }
                    }
                    devices.add(device);
                }

            }
        } catch (Exception e) {
            VHomeLog.logVerbose(TAG, "[parseDeviceStatus] ex:"
                    + e.getMessage());
        }

        return respondCode;
    }

    /**
     * Returns only the envelope code of a control request, with the same 9999 and 0 defaults as
     * the other code-only parsers.
     */
    public static int parseDevicesControl(String json) {
        if (TextUtils.isEmpty(json)) {
            return CODE_JSON_ERROR;
        }
        int respondCode = CODE_JSON_ERROR;

        try {
            JSONObject jsonObject = new JSONObject(json);
            respondCode = jsonObject.optInt("code");
        } catch (Exception e) {
            VHomeLog.logVerbose(TAG, "[parseDevicesControl] ex:"
                    + e.getMessage());
        }

        return respondCode;
    }

    // 服务器获取对应的ProductCode
    public static int parseProductCodes(String json, ArrayList<ProductCodeInfo> productCodeInfos) {
        // Flattens a vendor, product and sub-type tree into one ProductCodeInfo per leaf. A
        // product with sub-types yields one entry per sub-type carrying both its main and sub
        // codes, and one without yields a single main-only entry. Every entry gets the response's
        // version and its vendor's id, manufacturer id and name. Entries are appended as they are
        // built, so a failure keeps the ones already added.
        if (TextUtils.isEmpty(json) || productCodeInfos == null) {
            return CODE_JSON_ERROR;
        }
        int respondCode = CODE_JSON_ERROR;

        try {
            JSONObject jsonObject = new JSONObject(json);
            // getInt, unlike the optInt used elsewhere, throws when code is missing, and the
            // method then returns 9999.
            respondCode = jsonObject.getInt("code");
            if (respondCode != CODE_SUCCESS) {
                return respondCode;
            }

            // version is required even though it is only copied onto entries; without it the
            // method returns the 200 already read and adds nothing.
            String protocolVersion = jsonObject.getString("version");
            JSONArray dataArray = jsonObject.getJSONArray("data");
            if (dataArray == null || dataArray.length() == 0) {
                return respondCode;
            }

            int dataLen = dataArray.length();
            for (int i = 0; i < dataLen; i++) {
                JSONObject dataObj = dataArray.getJSONObject(i);
                String vendorId = dataObj.getString("vendorId");
                String vendorCode = dataObj.getString("manufacturerId");
                String vendorName = dataObj.getString("manufacturerName");
                // Each vendor must carry vendorId, manufacturerId, manufacturerName and products;
                // any missing one aborts the whole parse.
                JSONArray productArray = dataObj.getJSONArray("products");

                if (productArray == null || productArray.length() == 0) {
                    continue;
                }
                for (int j = 0; j < productArray.length(); j++) {
                    JSONObject productObj = productArray.getJSONObject(j);
                    String mainProductCode = productObj.getString("productCode");
                    long mainCode = productObj.getLong("mainCode");
                    String mainName = productObj.getString("mainName");

                    String supCategory = productObj.optString("category");
                    // subType is required, though it may be empty; an empty array selects the
                    // main-only branch below.
                    JSONArray subTypeArray = productObj.getJSONArray("subType");

                    // 带子型号的产品Code处理
                    if (subTypeArray != null && subTypeArray.length() > 0) {
                        for (int k = 0; k < subTypeArray.length(); k++) {
                            JSONObject subTypeObj = subTypeArray.getJSONObject(k);
                            String subProductCode = subTypeObj.getString("productCode");
                            long subCode = subTypeObj.getLong("subCode");
                            String subName = subTypeObj.getString("subName");
                            String subCategory = subTypeObj.optString("category");
                            // Example: a product with category A and sub-types with categories B,
                            // none and none gives B, B, B, because supCategory is overwritten
                            // after each entry; a first sub-type without a category would take A.
                            if (TextUtils.isEmpty(subCategory)) {
                                subCategory = supCategory;
                            }
                            // 构建ProductCodeInfo
                            ProductCodeInfo productCodeChild = new ProductCodeInfo();
                            productCodeChild.setProtocolVersion(protocolVersion);
                            productCodeChild.setVendorId(vendorId);
                            productCodeChild.setVendorCode(vendorCode);
                            productCodeChild.setVendorName(vendorName);
                            productCodeChild.setMainProductCode(mainProductCode);
                            productCodeChild.setMainCode(mainCode);
                            productCodeChild.setMainName(mainName);
                            productCodeChild.setSubProductCode(subProductCode);
                            productCodeChild.setSubCode(subCode);
                            productCodeChild.setSubName(subName);
                            productCodeChild.setmCategory(subCategory);
                            productCodeInfos.add(productCodeChild);
                            // 后续没有品类的子型号沿用此品类
                            supCategory = subCategory;
                        }
                    } else {
                        // 不带子型号的产品Code处理
                        ProductCodeInfo productCodeInfo = new ProductCodeInfo();
                        productCodeInfo.setProtocolVersion(protocolVersion);
                        productCodeInfo.setVendorId(vendorId);
                        productCodeInfo.setVendorCode(vendorCode);
                        productCodeInfo.setVendorName(vendorName);
                        productCodeInfo.setMainProductCode(mainProductCode);
                        productCodeInfo.setMainCode(mainCode);
                        productCodeInfo.setMainName(mainName);
                        productCodeInfos.add(productCodeInfo);
                        // The category is set after the entry is already in the list; the list
                        // holds the same object, so the entry still carries it.
                        productCodeInfo.setmCategory(supCategory);
                    }
                }
            }
        } catch (JSONException e1) {
            // Both catch branches only log at debug level; respondCode keeps the code already
            // read.
            VHomeLog.logDebug(TAG, "[parseProductCodes] ex:"
                    + e1.getMessage());
        } catch (Exception e2) {
            VHomeLog.logDebug(TAG, "[parseProductCodes] ex:"
                    + e2);
        }
        return respondCode;
    }

    /**
     * Fills pluginInfo with SDK download details from the value object: version, packages, URL and
     * the two digests. It reads no code field; success is declared by reaching the end, and any
     * failure leaves 9999. The version conversion comes before the first setter, so a bad version
     * code leaves pluginInfo untouched.
     */
    public static int parseSdkInfo(String json, PluginInfo pluginInfo) {
        if (TextUtils.isEmpty(json) || pluginInfo == null) {
            return CODE_JSON_ERROR;
        }
        int respondCode = CODE_JSON_ERROR;

        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing value, or one that is not an object, throws here and the method returns
            // 9999.
            JSONObject sdkJson = jsonObject.getJSONObject("value");
            if (sdkJson == null) {
                return CODE_JSON_ERROR;
            } else {
                String verCode = sdkJson.optString("versionCode", "");
                String verName = sdkJson.optString("versionName", "");
                String apkPackage = sdkJson.optString("apkPackage", "");
                String rpkPackage = sdkJson.optString("rpkPackage", "");
                String downloadUrl = sdkJson.optString("url", "");
                String downloadMd5 = sdkJson.optString("md5", "");
                String downloadCertMd5 = sdkJson.optString("certMd5", "");
                // versionCode defaults to an empty string, which Integer.valueOf rejects, so a
                // missing or non-numeric version code yields 9999 before any field is written.
                pluginInfo.setBestSdkVerCode(Integer.valueOf(verCode));
                pluginInfo.setVersionName(verName);
                pluginInfo.setSdkPackageName(apkPackage);
                pluginInfo.setRpkPackageName(rpkPackage);
                pluginInfo.setDownloadUri(downloadUrl);
                // md5 is stored as the sign digest and certMd5 as the signature.
                pluginInfo.setSignDigest(downloadMd5);
                pluginInfo.setSignature(downloadCertMd5);
                respondCode = CODE_SUCCESS;
            }
        } catch (Exception e) {
            VHomeLog.logVerbose(TAG, "[parseSdkInfo] ex:"
                    + e.getMessage());
        }
        return respondCode;
    }

    /**
     * Maps a geofence object onto GeofenceInfo: id becomes the scene uid, address the label,
     * radius the mode, distance the distance, and checkType the type. It never returns null. All
     * five fields are read before any is set, so empty input or a single missing field returns a
     * blank GeofenceInfo.
     */
    public static GeofenceInfo parseGeoFenceInfo(String json) {
        GeofenceInfo geofenceInfo = new GeofenceInfo();
        if (TextUtils.isEmpty(json)) {
            return geofenceInfo;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            int id = jsonObject.getInt("id");
            String address = jsonObject.getString("address");
            int radius = jsonObject.getInt("radius");
            int distance = jsonObject.getInt("distance");
            int checkType = jsonObject.getInt("checkType");

            geofenceInfo.setSceneUid((long) id);
            geofenceInfo.setLabel(address);
            geofenceInfo.setMode(radius);
            geofenceInfo.setDistance(distance);
            geofenceInfo.setType(checkType);
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "[parseGeoFenceInfo] ex:"
                    + e.getMessage());
        }
        return geofenceInfo;
    }

    /**
     * Uses Gson to turn data into a JsonConfigBean when code is 200. Returns null for empty input,
     * any other code, a missing code or data field, or a parse failure.
     */
    public static JsonConfigBean parseConfigs(String json) {
        JsonConfigBean jsonConfigBean = null;
        if (TextUtils.isEmpty(json)) {
            return jsonConfigBean;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            if (code == CODE_SUCCESS) {
                JSONObject data = jsonObject.getJSONObject("data");
                if (data != null) {
                    jsonConfigBean = new Gson().fromJson(
                            data.toString(), JsonConfigBean.class);
                }
            }
        } catch (Exception e) {
            VHomeLog.logDebug(TAG, "[parseConfigs] ex:"
                    + e.getMessage());
        }
        return jsonConfigBean;
    }

    /**
     * Fills a MsgOverview with the count and ids of three message groups (recommendation, device
     * share and mall), the server's pull time, the openId and the local receive time. Fields are
     * written in order, so a failure midway leaves the overview partly updated while the code is
     * still returned.
     */
    public static int parseMsgQuery(String mOpenId, String json,
                                    MsgOverview obj) {
        if (TextUtils.isEmpty(mOpenId) || TextUtils.isEmpty(json)
                || obj == null) {
            return CODE_JSON_ERROR;
        }
        int respondCode = CODE_JSON_ERROR;

        try {
            JSONObject jsonObject = new JSONObject(json);
            respondCode = jsonObject.optInt("code");
            if (respondCode == CODE_SUCCESS) {
                JSONObject dataObject = jsonObject
                        .optJSONObject("data");
                if (dataObject != null) {
                    // pullTime defaults to -1 when absent.
                    obj.mPullTime = dataObject.optLong("pullTime", -1L);
                    JSONObject sysObject = dataObject
                            .optJSONObject("recommendMsgData");
                    // A missing message group counts as empty; the sizes and id arrays are taken
                    // from it.
                    obj.mSysMsgSize = sysObject != null ? sysObject.optInt("size") : 0;
                    // parseMsgIds gives null, not an empty array, for a missing group or a missing
                    // msgIds, so the id fields may be null.
                    obj.mSysMsgIds = parseMsgIds(sysObject);

                    JSONObject deviceShareObject = dataObject
                            .optJSONObject("deviceMsgData");
                    obj.mDeviceShareMsgSize = deviceShareObject != null ? deviceShareObject.optInt("size") : 0;
                    obj.mDeviceShareMsgIds = parseMsgIds(deviceShareObject);

                    JSONObject mallObject = dataObject
                            .optJSONObject("mallMsgData");
                    obj.mMallMsgSize = mallObject != null ? mallObject.optInt("size") : 0;
                    obj.mMallMsgIds = parseMsgIds(mallObject);

                    obj.mOpenId = mOpenId;
                    // The receive time is the local clock at parse time, separate from the
                    // server's pullTime.
                    obj.mRecvTime = System.currentTimeMillis();
                }
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable(TAG,
                    "[parseMsgQuery] ex:", e);
        }

        return respondCode;
    }

    /**
     * Copies a group's msgIds into a long array of the same length. A null group or a missing
     * msgIds gives null, and any entry that is not a number becomes 0 through optLong.
     */
    private static long[] parseMsgIds(JSONObject obj) {
        if (obj != null) {
            JSONArray idArray = obj.optJSONArray("msgIds");
            if (idArray != null) {
                int len = idArray.length();
                long[] ids = new long[len];
                for (int i = 0; i < len; i++) {
                    ids[i] = idArray.optLong(i);
                }
                return ids;
            }
        }
        return null;
    }

    /**
     * Appends every message of the three groups to list in a fixed order: recommendation messages
     * with type 0, device share messages with type 1, then mall messages with type 2. A missing
     * group adds nothing. A missing data object adds nothing while 200 is still returned.
     */
    public static int parseMsgList(String openId, String json,
                                   ArrayList<MsgInfo> list) {
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(json)
                || list == null) {
            return CODE_JSON_ERROR;
        }
        int respondCode = CODE_JSON_ERROR;

        try {
            JSONObject jsonObject = new JSONObject(json);
            respondCode = jsonObject.optInt("code");
            if (respondCode == CODE_SUCCESS) {
                JSONObject dataObject = jsonObject
                        .optJSONObject("data");

                // Taken once, so every message in this response has the same receive time.
                long curTime = System.currentTimeMillis();
                if (dataObject != null) {
                    addMsgs(list, 0, curTime,
                            dataObject.optJSONArray("recommendMsgData"));
                    addMsgs(list, 1, curTime,
                            dataObject.optJSONArray("deviceMsgData"));
                    addMsgs(list, 2, curTime,
                            dataObject.optJSONArray("mallMsgData"));
                }
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable(TAG,
                    "[parseMsgQuery] ex:", e);
        }

        return respondCode;
    }

    /**
     * Turns one group's array into MsgInfo entries of the given type and appends them, skipping
     * entries that are not objects. For type 1 the detail field holds the device id instead of the
     * message link. Every message gets body load state 1 and the shared receive time.
     */
    private static void addMsgs(ArrayList<MsgInfo> list, int type,
                                long recvTime, JSONArray array) {
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject msgObject = array.optJSONObject(i);
                if (msgObject != null) {
                    MsgInfo obj = new MsgInfo();
                    obj.mRecvTime = recvTime;
                    obj.mUpdateTime = msgObject.optLong("updateDate");
                    obj.mMainText = msgObject.optString("msgTitle");
                    obj.mSubText = msgObject.optString("msgContent");
                    obj.mImageUrl = msgObject.optString("msgImg");
                    obj.mDetailUrl = msgObject.optString("msgLink");
                    // 设备分享消息用deviceId作为详情
                    if (type == 1) {
                        obj.mDetailUrl = msgObject.optString("deviceId");
                    } else {
                        obj.mDetailUrl = msgObject.optString("msgLink");
                    }
                    // msgId becomes mNetId; optLong gives 0 when it is absent.
                    obj.mNetId = msgObject.optLong("msgId");
                    obj.mType = type;
                    obj.mBodyLoadState = 1;
                    list.add(obj);
                }
            }
        }
    }

    /**
     * Returns only the envelope code of a message delete request: 9999 for empty or invalid input,
     * 0 without a code.
     */
    public static int parseMsgDel(String json) {
        if (TextUtils.isEmpty(json)) {
            return CODE_JSON_ERROR;
        }
        int respondCode = CODE_JSON_ERROR;

        try {
            JSONObject jsonObject = new JSONObject(json);
            respondCode = jsonObject.optInt("code");
        } catch (Exception e) {
            VHomeLog.logVerbose(TAG, "[parseMsgDel] ex:"
                    + e.getMessage());
        }

        return respondCode;
    }

    /**
     * Appends operation cards from data to result.data and sets result.resultCode, but only for
     * code 200. For empty input, a null result, invalid JSON or any other code, result is left as
     * it was, so the caller sees its previous resultCode. Entries in data that are not objects are
     * skipped. Every card field is optional and takes the opt defaults: 0 for numbers, an empty
     * string for text.
     */
    public static void parseOperationCards(RequestHelper.RequestResult<OperationCardInfo> result, String json) {
        if (TextUtils.isEmpty(json) || result == null) {
            return;
        }
        JSONObject jsonObj = null;
        // Only the JSON parse is inside a try; the field reads below use opt methods, which return
        // defaults instead of throwing.
        try {
            jsonObj = new JSONObject(json);
        } catch (JSONException e1) {
            VHomeLog.logErrorWithTag(TAG, "[parseOperationCards] e:"
                    + e1.getMessage());
        }
        if (jsonObj == null) {
            return;
        }
        // optInt gives 0 for a missing code, which counts as failure and leaves result.resultCode
        // unchanged.
        int respCode = jsonObj.optInt("code");
        if (respCode == CODE_SUCCESS) {
            result.resultCode = respCode;
            JSONArray jsonArr = jsonObj.optJSONArray("data");
            if (jsonArr != null) {
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jsonOpCard = jsonArr.optJSONObject(i);
                    if (jsonOpCard != null) {
                        OperationCardInfo opCard = new OperationCardInfo();
                        opCard.setCardId(jsonOpCard.optInt("cardId"));
                        opCard.setCardType(jsonOpCard.optString("cardType"));
                        opCard.setTitle(jsonOpCard.optString("title"));
                        opCard.setSubTitle(jsonOpCard.optString("subTitle"));
                        opCard.setRedirectUrl(jsonOpCard.optString("redirectUrl"));
                        opCard.setBtnRemark(jsonOpCard.optString("btnRemark"));
                        opCard.setCardImg(jsonOpCard.optString("cardImg"));
                        opCard.setFoldCardImg(jsonOpCard.optString("foldCardImg"));
                        opCard.setActionType(jsonOpCard.optString("actionType"));
                        opCard.setCardSnapShotId(jsonOpCard.optString("cardSnapShotId"));
                        opCard.setProductId(jsonOpCard.optLong("productId"));
                        opCard.setCardSmallImg(jsonOpCard.optString("cardSmallImg"));
                        opCard.setSource(jsonOpCard.optInt("source"));
                        opCard.setOpActId(jsonOpCard.optString("opActId"));
                        opCard.setCollected(jsonOpCard.optInt("collected"));
                        result.data.add(opCard);
                    }
                }
            }
        }

    }

    /**
     * Follows the same flow as parseOperationCards for intelligence cards, which also carry
     * effectiveStart and effectiveEnd times. Absent fields take the opt defaults, and other codes
     * leave result untouched.
     */
    public static void parseIntelligenceCards(RequestHelper.RequestResult<IntelligenceCardInfo> result, String json) {
        if (TextUtils.isEmpty(json) || result == null) {
            return;
        }
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(json);
        } catch (JSONException e1) {
            // Parse errors here are logged under the parseOperationCards label.
            VHomeLog.logErrorWithTag(TAG, "[parseOperationCards] e:"
                    + e1.getMessage());
        }
        if (jsonObj == null) {
            return;
        }
        int respCode = jsonObj.optInt("code");
        if (respCode == CODE_SUCCESS) {
            result.resultCode = respCode;
            JSONArray jsonArr = jsonObj.optJSONArray("data");
            if (jsonArr != null) {
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jsonOpCard = jsonArr.optJSONObject(i);
                    if (jsonOpCard != null) {
                        IntelligenceCardInfo opCard = new IntelligenceCardInfo();
                        opCard.setCardId(jsonOpCard.optInt("cardId"));
                        opCard.setCardType(jsonOpCard.optString("cardType"));
                        opCard.setTitle(jsonOpCard.optString("title"));
                        opCard.setSubTitle(jsonOpCard.optString("subTitle"));
                        opCard.setRedirectUrl(jsonOpCard.optString("redirectUrl"));
                        opCard.setBtnRemark(jsonOpCard.optString("btnRemark"));
                        opCard.setCardImg(jsonOpCard.optString("cardImg"));
                        opCard.setFoldCardImg(jsonOpCard.optString("foldCardImg"));
                        opCard.setActionType(jsonOpCard.optString("actionType"));
                        opCard.setCardSnapShotId(jsonOpCard.optString("cardSnapShotId"));
                        opCard.setProductId(jsonOpCard.optLong("productId"));
                        opCard.setEffectiveStart(jsonOpCard.optLong("effectiveStart"));
                        opCard.setEffectiveEnd(jsonOpCard.optLong("effectiveEnd"));
                        opCard.setCardSmallImg(jsonOpCard.optString("cardSmallImg"));
                        opCard.setSource(jsonOpCard.optInt("source"));
                        opCard.setOpActId(jsonOpCard.optString("opActId"));
                        opCard.setCollected(jsonOpCard.optInt("collected"));
                        result.data.add(opCard);
                    }
                }
            }
        }

    }

    /**
     * Same flow as the card parsers: on code 200 it sets result.resultCode and appends one tag per
     * object in data, with id, name, image and order; other codes leave result untouched.
     */
    public static void parseRecommendTags(RequestHelper.RequestResult<RecipeRecommendTagsInfo> result, String json) {
        if (TextUtils.isEmpty(json) || result == null) {
            return;
        }
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(json);
        } catch (JSONException e1) {
            VHomeLog.logErrorWithTag(TAG, "[parseRecommendTags] e:"
                    + e1);
        }
        if (jsonObj == null) {
            return;
        }
        int respCode = jsonObj.optInt("code");
        if (respCode == CODE_SUCCESS) {
            result.resultCode = respCode;
            JSONArray jsonArr = jsonObj.optJSONArray("data");
            if (jsonArr != null) {
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jsonRecommendTagInfo = jsonArr.optJSONObject(i);
                    if (jsonRecommendTagInfo != null) {
                        RecipeRecommendTagsInfo tag = new RecipeRecommendTagsInfo();
                        tag.setTagId(jsonRecommendTagInfo.optInt("tagId"));
                        tag.setTagName(jsonRecommendTagInfo.optString("tagName"));
                        tag.setTagImg(jsonRecommendTagInfo.optString("tagImg"));
                        tag.setTagOrder(jsonRecommendTagInfo.optInt("tagOrder"));
                        result.data.add(tag);
                    }
                }
            }
        }

    }

    /**
     * Builds a device to configure from a JSON description. vendorId is required and becomes the
     * manufacturer id, classId defaults to 0, and series, deviceSn and qrCode are copied only when
     * present. A QR code also marks the device as coming from a QR scan. Returns null on any
     * failure, including null or empty input, which fails to parse.
     */
    public static DeviceInfo parseConfigDevice(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            DeviceInfo configDevice = new DeviceInfo();
            configDevice.setManufacturerId(jsonObject.getString("vendorId"));
            // optLong gives 0 when classId is absent.
            configDevice.setClassId(jsonObject.optLong("classId"));
            if (jsonObject.has("series")) {
                configDevice.setSeries(jsonObject.getString("series"));
            }
            if (jsonObject.has("deviceSn")) {
                configDevice.setDeviceSn(jsonObject.getString("deviceSn"));
            }
            if (jsonObject.has("qrCode")) {
                configDevice.setQRCode(jsonObject.getString("qrCode"));
                // callFrom is set only when a QR code is present, so other config devices keep the
                // default origin.
                configDevice.setCallFrom("QRCode_SCAN");
            }
            return configDevice;
        } catch (Exception e) {
            VHomeLog.logVerbose(TAG, "[parseConfigDevice] ex:"
                    + e.getMessage());
        }

        return null;
    }

    /**
     * Turns a scan result into a DeviceInfo, requiring all nine scan fields, then completes it
     * from local devices of the same manufacturer and class id. The first stored device supplies
     * kind, feature flags, class name and manufacturer name. The first one with the same category
     * supplies the product id and, if present, the logo. The device is then flagged local and
     * tagged as an AP scan for config modes 0 and 1, otherwise as a BLE scan. Returns null on any
     * failure.
     */
    public static DeviceInfo parseScanDevice(String json) {
        try {
            // The raw input is logged as is, before parsing.
            VHomeLog.logVerbose(TAG, "[parseScanDevice] :" + json);
            JSONObject jsonObject = new JSONObject(json);
            DeviceInfo scanDevice = new DeviceInfo();
            scanDevice.setManufacturerId(jsonObject.getString("device_manufacturer_id"));
            scanDevice.setDeviceMac(jsonObject.getString("device_mac"));
            scanDevice.setClassId(jsonObject.getLong("device_class_id"));
            scanDevice.setDeviceSSID(jsonObject.getString("device_ssid_id"));
            scanDevice.setNetworkConfigMode(jsonObject.getInt("device_config_type"));
            scanDevice.setFeatureSupport(jsonObject.getInt("device_featrue_support"));
            scanDevice.setName(jsonObject.getString("device_name"));
            scanDevice.setCategory(jsonObject.getString("device_category"));
            scanDevice.setManufacturerCode(jsonObject.getString("device_vendorCode"));
            // 用本地同一厂商同一品类的设备补全信息
            ArrayList<DeviceInfo> srcDevices = DbUtils.loadDevicesWithClassId(
                    scanDevice.getManufacturerId(),
                    scanDevice.getClassId());
            // Enrichment is skipped when no local device shares the manufacturer and class id; the
            // scanned values then stand alone.
            if (!CollectionUtils.isCollectionEmpty(srcDevices)) {
                DeviceInfo srcDevice = srcDevices.get(0);
                if (srcDevice != null) {
                    scanDevice.setKind(srcDevice.getKind());
                    // The stored device's feature support overrides the value just read from the
                    // scan.
                    scanDevice.setFeatureSupport(srcDevice.getFeatureSupport());
                    scanDevice.setClassName(srcDevice.getClassName());
                    scanDevice.setManufacturerName(srcDevice.getManufacturerName());
                }

                // The product id is matched by category, so a local device of the same class but a
                // different category is not used for it.
                if (!TextUtils.isEmpty(scanDevice.getCategory())) {
                    for (DeviceInfo inItem : srcDevices) {
                        if (inItem != null && TextUtils.equals(inItem.getCategory(), scanDevice.getCategory())) {
                            scanDevice.setProductId(inItem.getProductId());
                            // An empty local logo keeps whatever logo the scanned device already
                            // had.
                            if (!TextUtils.isEmpty(inItem.getLogoUrl())) {
                                scanDevice.setLogoUrl(inItem.getLogoUrl());
                            }
                            break;
                        }
                    }
                }
            }

            scanDevice.setLocal(true);
            int networkConfigMode = scanDevice.getNetworkConfigMode();
            // Example: mode 1 gives AP_SCAN, while 2 or any other value, including -1, gives
            // BLE_SCAN.
            if (networkConfigMode == 0
                    || networkConfigMode == 1) {
                scanDevice.setCallFrom("AP_SCAN");
            } else {
                scanDevice.setCallFrom("BLE_SCAN");
            }
            return scanDevice;
        } catch (Exception e) {
            VHomeLog.logVerboseWithThrowable(TAG, "[parseScanDevice] ex:", e);
        }

        return null;
    }

    /**
     * Parses the prompt description held in a product's deviceCopywriting: type, package, dialog
     * text, add-button text, and an optional delete block with four messages. Returns null for
     * empty or malformed input. Its keys match those toDeviceFoundJson writes, so a value written
     * there reads back into the same fields.
     */
    public static DeviceFoundInfo parseDeviceFoundInfo(String deviceFoundInfo) {
        if (TextUtils.isEmpty(deviceFoundInfo)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(deviceFoundInfo);
            DeviceFoundInfo info = new DeviceFoundInfo();
            info.setType(jsonObject.optInt("type"));
            info.setAppPkg(jsonObject.optString("pkg"));
            info.setDialogText(jsonObject.optString("text"));
            info.setAddBtn(jsonObject.optString("add_btn"));
            JSONObject deleteObject = jsonObject.optJSONObject("delete");
            if (deleteObject != null) {
                DeleteInfo deleteInfo = new DeleteInfo();
                deleteInfo.setDeleteMsg(deleteObject.optString("delete_msg"));
                deleteInfo.setDeleteSubMsg(deleteObject.optString("delete_sub_msg"));
                deleteInfo.setDeleteShareMsg(deleteObject.optString("delete_share_msg"));
                deleteInfo.setDeleteShareSubMsg(deleteObject.optString("delete_share_sub_msg"));
                info.setDeleteInfo(deleteInfo);
            }
            return info;
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable(TAG, "getDeviceFoundInfo: e", e);
        }
        return null;
    }

    /**
     * Writes a device's found info under the same keys parseDeviceFoundInfo reads, adding the
     * delete object only when delete info exists. A null text field is left out, because org.json
     * drops a key put with null, and it reads back as an empty string. Returns an empty string
     * when there is no device or found info, or when writing fails.
     */
    public static String toDeviceFoundJson(DeviceInfo deviceInfo) {
        if (deviceInfo == null || deviceInfo.getDeviceFoundInfo() == null) {
            return "";
        }
        try {
            JSONObject root = new JSONObject();
            root.put("type", deviceInfo.getDeviceFoundInfo().getType());
            root.put("pkg", deviceInfo.getDeviceFoundInfo().getAppPkg());
            root.put("text", deviceInfo.getDeviceFoundInfo().getDialogText());
            root.put("add_btn", deviceInfo.getDeviceFoundInfo().getAddBtn());
            DeleteInfo deleteInfo = deviceInfo.getDeviceFoundInfo().getDeleteInfo();
            if (deleteInfo != null) {
                JSONObject deleteObject = new JSONObject();
                deleteObject.put("delete_msg", deleteInfo.getDeleteMsg());
                deleteObject.put("delete_sub_msg", deleteInfo.getDeleteSubMsg());
                deleteObject.put("delete_share_msg", deleteInfo.getDeleteShareMsg());
                deleteObject.put("delete_share_sub_msg", deleteInfo.getDeleteShareSubMsg());
                root.put("delete", deleteObject);
            }
            return root.toString();
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable(TAG, "getDeviceFoundInfo: e", e);
        }
        return "";
    }

    /**
     * Reads manufacturer id, category and MAC from a scan-style JSON object into an otherwise
     * empty DeviceInfo. The input is logged first. Any missing key or unparseable input returns
     * null.
     */
    public static DeviceInfo parseGamePad(String json) {
        try {
            VHomeLog.logVerbose(TAG, "[parseGamePad] :" + json);
            JSONObject jsonObject = new JSONObject(json);
            DeviceInfo scanDevice = new DeviceInfo();
            scanDevice.setManufacturerId(jsonObject.getString("device_manufacturer_id"));
            scanDevice.setCategory(jsonObject.getString("device_category"));
            scanDevice.setDeviceMac(jsonObject.getString("device_mac"));
            return scanDevice;
        } catch (Exception e) {
            VHomeLog.logVerboseWithThrowable(TAG, "[parseGamePad] ex:", e);
        }

        return null;
    }

    /**
     * Stores the first house's id and name in shared preferences and returns the server code. The
     * code is read before data, so it is returned even when data is missing or empty, which throws
     * and skips the store. The code is not compared with 200, so any response that still carries a
     * data array updates the stored house.
     */
    public static int parseHouseList(String json) {
        // 解析数据
        if (TextUtils.isEmpty(json)) {
            return CODE_JSON_ERROR;
        }

        int respondCode = CODE_JSON_ERROR;

        try {
            JSONObject jsonObject = new JSONObject(json);
            respondCode = jsonObject.optInt("code");

            JSONArray jsonArray = jsonObject.getJSONArray("data");
            // Only the first house is used; later entries are ignored.
            JSONObject oldie = jsonArray.getJSONObject(0);
            String houseIdNew = oldie.getString("houseId");
            String houseNameNew = oldie.getString("houseName");
            SharedPreferencesUtils.putString3("home_id", houseIdNew);
            // Both branches overwrite home_name, so the previous name never survives a successful
            // read.
            if (TextUtils.isEmpty(houseNameNew)) {
                SharedPreferencesUtils.putString3("home_name", "");
            } else {
                SharedPreferencesUtils.putString3("home_name", houseNameNew);
            }
        } catch (Exception e) {
            VHomeLog.logVerbose(TAG,
                    "[parseHouseList] ex:" + e.getMessage());
        }
        return respondCode;
    }

    /**
     * Returns the envelope code of a house management request; nothing past the code is read.
     */
    public static int parseManagerHouseList(String json) {
        if (TextUtils.isEmpty(json)) {
            return CODE_JSON_ERROR;
        }
        int respondCode = CODE_JSON_ERROR;
        try {
            JSONObject jsonObject = new JSONObject(json);
            respondCode = jsonObject.optInt("code");
        } catch (Exception e) {
            VHomeLog.logVerbose(TAG, "[parseManagerHouseList] ex:"
                    + e.getMessage());
        }

        return respondCode;


    }

    /**
     * Returns the envelope code of a tag management request, with 9999 for empty or invalid input
     * and 0 without a code.
     */
    public static int parseManagerTags(String json) {
        if (TextUtils.isEmpty(json)) {
            return CODE_JSON_ERROR;
        }
        int respondCode = CODE_JSON_ERROR;
        try {
            JSONObject jsonObject = new JSONObject(json);
            respondCode = jsonObject.optInt("code");
        } catch (Exception e) {
            VHomeLog.logVerbose(TAG, "[parseManagerTags] ex:"
                    + e.getMessage());
        }

        return respondCode;
    }

    // 解析服务器返回的所有机型
    public static int parseNewSupportProducts(ArrayList<DeviceInfo> devices, String json) {
        // Variant of parseProducts for a flatter catalogue: data maps each kind straight to an
        // array of products, and the class name comes from each product's typeName rather than a
        // JSON key. It applies the same filters: required names, category and series, a typeRefId
        // other than -1, and the phone support check. It does not store a product version, read
        // otherData, set found info or IoT vendor fields, or fall back to local data on code 400.
        if (TextUtils.isEmpty(json) || devices == null) {
            return CODE_JSON_ERROR;
        }
        int respondCode = CODE_JSON_ERROR;
        try {
            JSONObject jsonObject = new JSONObject(json);
            respondCode = jsonObject.optInt("code");
            if (respondCode == CODE_SUCCESS) {
                ArrayList<Integer> classIds = new ArrayList<>();
                JSONObject dataObject = jsonObject.getJSONObject("data");
                Iterator<String> kinds = dataObject.keys();
                if (kinds != null) {
                    while (kinds.hasNext()) {
                        String kind = kinds.next();
                        ArrayList<DeviceInfo> items = new ArrayList<>();
                        JSONArray classNameArray = dataObject.getJSONArray(kind);
                        for (int i = 0; i < classNameArray.length(); ++i) {
                            JSONObject item = classNameArray.getJSONObject(i);
                            if (item != null) {
                                // 构建返回数据的内容
                                DeviceInfo device = new DeviceInfo();
                                device.setProductId(item.getString("productId"));
                                device.setName(item.getString("productName"));
                                device.setNameEn(item.optString("productEnName"));
                                device.setCategory(item.optString("category"));
                                device.setSeries(item.optString("series"));
                                device.setCustomProductName(item.optString("customProductName"));
                                JSONObject rpkTemplateObject = item.optJSONObject("rpkTemplate");
                                if (rpkTemplateObject != null) {
                                    device.setRpkFromType(rpkTemplateObject.optString("rpkFromType"));
                                    device.setNetConfigPath(rpkTemplateObject.optString("netConfigPath"));
                                    device.setControlPath(rpkTemplateObject.optString("controlPath"));
                                }
                                device.setRpkPackageName(item.optString("rpkPackageName"));
                                device.setSupportExpand(item.optInt("supportExpand"));
                                device.setExpandRpkNetworkPackageName(item.optString("rpkNetworkPackageName"));
                                device.setExpandPluginManufacturerId(item.optString("pluginManufacturerId"));

                                if (TextUtils.isEmpty(device.getName())
                                        || TextUtils.isEmpty(device.getNameEn())
                                        || TextUtils.isEmpty(device.getCategory())
                                        || TextUtils.isEmpty(device.getSeries())) {
                                    continue;
                                }
                                int classId = item.optInt("typeRefId", -1);
                                if (classId != -1) {
                                    device.setLogoUrl(item.optString("productImg"));
                                    device.setKind(kind);
                                    device.setClassId(item.optInt("typeRefId"));
                                    // getString makes typeName required; a product without it
                                    // aborts the parse.
                                    device.setClassName(item.getString("typeName"));
                                    device.setManufacturerId(item.getString("manufacturerId"));
                                    device.setManufacturerName(item.getString("manufacturerName"));
                                    device.setManufacturerShortName(item.optString("manufacturerShortName"));
                                    device.setProductMall(item.optString("productMall"));
                                    device.setProductDesc(item.optString("description"));
                                    device.setProductCardImg(item.optString("productCardImg"));
                                    device.setNetworkConfigMode(item.optInt("networkConfigType", -1));
                                    device.setFeatureSupport(item.optInt("productFeatureSupport"));
                                    //前端根据后台返回的三方支持字段和当前手机型号进行客户端过滤
                                    if (OsUtils2.isVivoDevice() || device.isThirdPhoneSupport()) {
                                        device.setLocal(true);

                                        items.add(device);
                                        if (!classIds.contains(classId)) {
                                            classIds.add(classId);
                                        }
                                    }
                                }
                            }
                        }
                        if (items.size() > 0) {
                            devices.addAll(items);
                        }
                    }
                }
            }
        } catch (Exception e1) {
            // Logged with the throwable at debug level; kinds finished before the failure stay in
            // devices.
            VHomeLog.logDebugWithThrowable(TAG, "[parseNewSupportProducts] ex:", e1);
        }
        return respondCode;
    }

    /**
     * Close to parseAddedDevicesQuery but for a room's device list. Room 0 gets the localized
     * default room name instead of a special case for -1000, and fewer product fields are read.
     * deviceSetting is stored only when it is a JSON object. Shared devices still move to room -1
     * and invalid ones are dropped. Accepted devices are added together after the loop.
     */
    public static int parseRoomDevicesQuery(String openId, String json, List<DeviceInfo> devices) {
        // 解析数据
        if (TextUtils.isEmpty(json) || devices == null) {
            return CODE_JSON_ERROR;
        }
        int respondCode = CODE_JSON_ERROR;
        try {
            JSONObject jsonObject = new JSONObject(json);
            respondCode = jsonObject.optInt("code");
            //是否为共享设备的标记
            boolean isShared = false;
            if (respondCode == CODE_SUCCESS) {
                ArrayList<DeviceInfo> items = new ArrayList<DeviceInfo>();

                JSONArray dataArray = jsonObject.getJSONArray("data");
                if (dataArray == null || dataArray.length() <= 0) {
                    return respondCode;
                }
                ArrayList<DeviceInfo> localDevices = null;
                for (int i = 0; i < dataArray.length(); ++i) {
                    JSONObject item = dataArray.getJSONObject(i);
                    if (item != null) {
                        //构建返回数据的内容
                        DeviceInfo device = new DeviceInfo();
                        int deviceRoomId = item.optInt("roomId");
                        String roomName = item.optString("roomName");
                        if (deviceRoomId == 0) {
                            roomName = AppContextHolder.appContext.getString(R.string.room_default);
                        }
                        device.setOpenId(openId);
                        device.setProductId(item.optString("productId"));
                        device.setCpOpenId(item.optString("cpOpenId"));
                        device.setCpDeviceId(item.optString("cpDeviceId"));
                        device.setCpDeviceType(item.optString("deviceType"));
                        device.setName(item.optString("deviceName"));
                        device.setDeviceUid(item.optString("deviceId"));
                        device.setCategory(item.optString("category"));
                        device.setSeries(item.optString("series"));
                        device.setClassName(item.optString("deviceTypeName"));
                        device.setLogoUrl(item.optString("productImg"));
                        device.setManufacturerId(item.optString("manufacturerId"));
                        device.setManufacturerName(item.optString("manufacturerName"));
                        device.setManufacturerShortName(item.optString("manufacturerShortName"));
                        device.setRoomId(deviceRoomId);
                        device.setRoomName(roomName);
                        device.setFeatureSupport(item.optInt("productFeatureSupport"));
                        device.setStatus(item.optInt("online"));
                        device.setParentDeviceId(item.optString("parentDeviceId"));

                        //兼容unknow device
                        if (TextUtils.isEmpty(device.getName())) {
                            device.setName(device.getManufacturerName() + device.getClassName());
                        }
                        if (TextUtils.isEmpty(device.getCpDeviceType())) {
                            device.setCpDeviceType(device.getCategory());
                        }

                        // optJSONObject returns null for an absent or string value, so only an
                        // object setting is kept and the extra JSON otherwise stays unset.
                        JSONObject extraJson = item.optJSONObject("deviceSetting");
                        if (extraJson != null) {
                            device.setExtraJson(extraJson.toString());
                        }
                        isShared = item.optInt("isShared", 0) == 1 ? true : false;
                        device.setShared(isShared);
                        // 添加共享设备，前端主动设置房间信息
                        if (device.isShared()) {
                            device.setRoomId(-1);
                            device.setRoomName(AppContextHolder.appContext.getString(R.string.room_shared));
                        }
                        if (device.isValid()) {
                            // 从本地同类设备取kind
                            if (localDevices == null) {
                                localDevices = DbUtils.loadLocalDeviceList();
                            }

                            if (localDevices != null && localDevices.size() > 0) {
                                for (DeviceInfo localDevice : localDevices) {
                                    if (TextUtils.equals(localDevice.getClassName(), device.getClassName())) {
                                        device.setKind(localDevice.getKind());
                                        break;
                                    }
                                }
                            }
                            items.add(device);
                        }
                    }
                }
                devices.addAll(items);
            }
        } catch (Exception e) {
            // Failures are logged under the parseDeviceModify label.
            VHomeLog.logVerbose(TAG, "[parseDeviceModify] ex:"
                    + e.getMessage());
        }
        return respondCode;
    }

    /**
     * General envelope reader for callers that need only the code: 9999 for empty or invalid JSON,
     * 0 for a missing code.
     */
    public static int getRespondCode(String json) {
        if (TextUtils.isEmpty(json)) {
            return CODE_JSON_ERROR;
        }
        int respondCode = CODE_JSON_ERROR;
        try {
            JSONObject jsonObject = new JSONObject(json);
            respondCode = jsonObject.optInt("code");
        } catch (Exception e) {
            VHomeLog.logVerbose(TAG, "[getRespondCode] ex:"
                    + e.getMessage());
        }

        return respondCode;
    }

    /**
     * Returns the data field as text, with an object or array given as its JSON string. Empty
     * input, invalid JSON or a missing data field all give an empty string.
     */
    public static String parseRespondData(String json) {
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.optString("data");
        } catch (Exception e) {
            VHomeLog.logVerbose(TAG, "[parseRespondData] ex:"
                    + e.getMessage());
        }

        return "";
    }

    /**
     * Reads sceneId from a plain object. Returns -1 for empty or invalid JSON, but 0 when the
     * object has no sceneId, since optLong defaults to 0.
     */
    public static long parseSceneId(String json) {
        if (TextUtils.isEmpty(json)) {
            return -1L;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.optLong("sceneId");
        } catch (Exception e) {
            VHomeLog.logVerbose(TAG, "[parseSceneId] ex:"
                    + e.getMessage());
        }

        return -1L;
    }

    /**
     * Updates in place the status of each action whose device id matches an entry of the result
     * array. Several actions with the same device id all receive that entry's result, and a later
     * entry for the same device overwrites an earlier one. A missing result on a matching entry
     * throws and stops further updates.
     */
    public static void parseRunResultInfo(List<SceneExecuteResult> actions, String json) {
        if (TextUtils.isEmpty(json) || actions == null) {
            return;
        }
        try {
            JSONArray response = new JSONArray(json);
            // An empty array returns at once, leaving every action's status as it was.
            if (response.length() == 0) {
                return;
            }
            for (int i = 0; i < response.length(); i++) {
                JSONObject result = response.getJSONObject(i);
                String deviceId = result.optString("deviceId");
                for (SceneExecuteResult item : actions) {
                    // Every result entry is compared with every action, so the work grows with the
                    // product of both sizes.
                    if (TextUtils.equals(item.getDeviceId(), deviceId)) {
                        int res = result.getInt("result");
                        item.setStatus(res);
                    }
                }
            }
        } catch (Exception e) {
            VHomeLog.logVerbose(TAG, "[parseRunResultInfo] ex:"
                    + e.getMessage());
        }
    }

    /**
     * Returns only the envelope code of a vendor device notice, with the same 9999 and 0 defaults
     * as getRespondCode.
     */
    public static int parseNoticeVendorDevice(String json) {
        // 解析数据
        if (TextUtils.isEmpty(json)) {
            return CODE_JSON_ERROR;
        }
        int respondCode = CODE_JSON_ERROR;
        try {
            JSONObject jsonObject = new JSONObject(json);
            respondCode = jsonObject.optInt("code");

        } catch (Exception e) {
            VHomeLog.logVerbose(TAG, "[parseNoticeVendorDevice] ex:"
                    + e.getMessage());
        }
        return respondCode;
    }

    /**
     * Appends one DataType2 per data entry with its name, scope and priority (read from the "type"
     * key), then attaches its fields when the field array is not empty. Each type is added before
     * its fields are parsed, so a bad field leaves that type in the list without fields. Only
     * JSONException is caught; other exceptions reach the caller.
     */
    public static int parseHealthData(String json, ArrayList<DataType2> dataList) {
        if (TextUtils.isEmpty(json) || dataList == null) {
            return CODE_JSON_ERROR;
        }
        int respondCode = CODE_JSON_ERROR;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getInt throws on a missing code, which is caught and returns 9999.
            respondCode = jsonObject.getInt("code");
            if (respondCode != CODE_SUCCESS) {
                return respondCode;
            }

            JSONArray dataArray = jsonObject.getJSONArray("data");
            if (dataArray == null || dataArray.length() == 0) {
                return respondCode;
            }

            int dataLen = dataArray.length();
            for (int i = 0; i < dataLen; i++) {
                JSONObject dataObj = dataArray.getJSONObject(i);
                String name = dataObj.getString("name");
                int scope = dataObj.getInt("scope");
                int priority = dataObj.getInt("type");
                // field is required even when empty; a missing one throws before this type is
                // added to the list.
                JSONArray filedArray = dataObj.getJSONArray("field");

                DataType2 dataInfo = new DataType2();
                dataInfo.setName(name);
                dataInfo.setScope(scope);
                dataInfo.setPriority(priority);
                dataList.add(dataInfo);

                // An empty field array leaves the data fields unset rather than set to an empty
                // list.
                if (filedArray == null || filedArray.length() == 0) {
                    continue;
                }
                List<DataField> fieldList = new ArrayList<>();
                for (int j = 0; j < filedArray.length(); j++) {
                    JSONObject filedObj = filedArray.getJSONObject(j);
                    String fieldName = filedObj.getString("name");
                    int format = filedObj.getInt("format");
                    // format and optional are required integers; unit is the only field key that
                    // may be absent.
                    int optional = filedObj.getInt("optional");
                    String unit = filedObj.optString("unit");

                    DataField dataField = new DataField();
                    dataField.setName(fieldName);
                    dataField.setFormat(format);
                    dataField.setOptional(optional);
                    dataField.setUnit(unit);
                    fieldList.add(dataField);
                }
                dataInfo.setDataFields(fieldList);
            }
        } catch (JSONException e1) {
            VHomeLog.logDebug(TAG, "[parseHealthData] ex:" + e1.getMessage());
        }
        return respondCode;
    }

    /**
     * Appends a DeviceModelData for each property whose source is 2. It copies the property's
     * access list and either a numeric value range (valueDataType 1) or an enumerated value list
     * (valueDataType 0). Checks stop at the first problem and return 9999 while properties already
     * added stay in list. Problems are: a property that is not an object, an empty access list, a
     * missing range or value list, or another valueDataType. A missing data object or any
     * exception also ends as 9999.
     */
    public static int parseAirModelPropertyList(String json, ArrayList<DeviceModelData> list) {
        if (TextUtils.isEmpty(json)) {
            VHomeLog.logErrorWithTag(TAG, "[parseAirModelData] json string is null");
            return CODE_JSON_ERROR;
        }
        int respondCode = CODE_JSON_ERROR;
        try {
            JSONObject jsonObject = new JSONObject(json);
            respondCode = jsonObject.optInt("code");
            if (respondCode != CODE_SUCCESS) {
                return respondCode;
            }

            // A missing data object makes this chain throw, which the catch turns into 9999.
            JSONArray propertyArray = jsonObject.optJSONObject("data").optJSONArray("props");
            if (propertyArray == null || propertyArray.length() == 0) {
                VHomeLog.logErrorWithTag(TAG, "[parseAirModelData] \"props\" property is null");
                return CODE_JSON_ERROR;
            }
            for (int i = 0; i < propertyArray.length(); i++) {
                JSONObject propertyDataObj = propertyArray.optJSONObject(i);
                if (propertyDataObj == null) {
                    VHomeLog.logErrorWithTag(TAG, "[parseAirModelData] \"props\" property value is null");
                    return CODE_JSON_ERROR;
                }
                // access is checked on every property, including those with other sources that are
                // then ignored.
                JSONArray accessArray = propertyDataObj.optJSONArray("access");
                if (accessArray == null || accessArray.length() == 0) {
                    VHomeLog.logErrorWithTag(TAG, "[parseAirModelData] \"access\" property is null");
                    return CODE_JSON_ERROR;
                }

                int source = propertyDataObj.optInt("source");
                String nameType = propertyDataObj.optString("name");
                // Only source 2 properties are collected; others pass the access check and are
                // skipped.
                if (source == 2) {
                    int valueDataType = propertyDataObj.optInt("valueDataType");
                    DeviceModelData data = new DeviceModelData();
                    data.setId(propertyDataObj.optInt("id"));
                    data.setModelId(propertyDataObj.optInt("modelId"));
                    data.setName(nameType);
                    data.setDescription(propertyDataObj.optString("description"));
                    data.setFormat(propertyDataObj.optString("format"));
                    data.setSource(source);
                    data.setValueDataType(valueDataType);
                    ArrayList<String> accessList = new ArrayList<>();
                    // The lists are attached before they are filled; data refers to the same list
                    // objects, so later adds appear in it.
                    data.setAccessList(accessList);
                    for (int m = 0; m < accessArray.length(); m++) {
                        accessList.add(accessArray.optString(m));
                    }

                    // 1: 数值范围, 0: 枚举列表
                    if (valueDataType == 1) {
                        // Example: valueDataType 1 with valueRange [16, 30] gives a range list of
                        // 16.0 and 30.0, while an empty or missing range returns 9999.
                        JSONArray valueArray = propertyDataObj.optJSONArray("valueRange");
                        if (valueArray == null || valueArray.length() == 0) {
                            VHomeLog.logErrorWithTag(TAG, "[parseAirModelData] \"valueRange\" property is null");
                            return CODE_JSON_ERROR;
                        }
                        ArrayList<Float> valueRangeList = new ArrayList<>();
                        data.setValueRangeList(valueRangeList);
                        for (int m = 0; m < valueArray.length(); m++) {
                            // Range values are narrowed to float; non-numeric entries become NaN
                            // through optDouble.
                            valueRangeList.add((float) valueArray.optDouble(m));
                        }
                    } else if (valueDataType == 0) {
                        // For valueDataType 0, each valueList object becomes a DeviceProperty
                        // holding its value and description text.
                        JSONArray valueArray = propertyDataObj.optJSONArray("valueList");
                        if (valueArray == null || valueArray.length() == 0) {
                            VHomeLog.logErrorWithTag(TAG, "[parseAirModelData] \"valueList\" property is null");
                            return CODE_JSON_ERROR;
                        }
                        ArrayList<DeviceProperty> valueList = new ArrayList<>();
                        data.setValueList(valueList);
                        for (int m = 0; m < valueArray.length(); m++) {
                            JSONObject valueObj = valueArray.optJSONObject(m);
                            DeviceProperty property = new DeviceProperty();
                            valueList.add(property);
                            property.setValue(valueObj.optString("value"));
                            property.setDescription(valueObj.optString("description"));
                        }
                    } else {
                        VHomeLog.logErrorWithTag(TAG, "[parseAirModelData] \"valueDataType\"=" +
                                valueDataType + ", the value is exception");
                        return CODE_JSON_ERROR;
                    }
                    list.add(data);
                }
            }
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "[parseAirModelPropertyList] ex:"
                    + e.getMessage());
            // The catch overrides the server code, so any exception reports 9999 even after a 200
            // was read.
            respondCode = CODE_JSON_ERROR;
        }
        return respondCode;
    }

    /**
     * Returns the data field as text, or an empty string for input that does not parse; no code is
     * checked, so any well-formed object is accepted.
     */
    public static String getModelDataJson(String json) {
        try {
            String modelDataJson = new JSONObject(json).optString("data");
            return modelDataJson;
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "[getModelDataJson] parse json string is exception" +
                    ", ex = " + e);
        }
        return "";
    }

    /**
     * Returns, as JSON text, the data entry whose deviceId equals did. When none matches it falls
     * back to the first entry, which gives an empty string for an empty array. A missing data
     * array or an entry that is not an object throws, and the method then returns an empty string.
     * Every compared id is logged.
     */
    public static String getDeviceDataJson(String json, String did) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray("data");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                String didStr = object.optString("deviceId");
                VHomeLog.logDebug(TAG, String.format(
                        "[getDeviceDataJson] did=%s, didStr=%s", did, didStr));
                // optString never returns null, so a null did never matches and the fallback below
                // is used.
                if (TextUtils.equals(did, didStr)) {
                    return jsonArray.optString(i);
                }
            }

            // Reached when no id matched; optString on an empty array returns an empty string.
            return jsonArray.optString(0);
        } catch (Exception e) {
            VHomeLog.logErrorWithTag(TAG, "[getDeviceDataJson] parse json string is exception" +
                    ", ex = " + e);
        }
        return "";
    }

    /**
     * Collects successfully registered sub-devices from data.succ into list as pairs of device id
     * and uuid. Entries that are not objects, have device id 0 or lack a uuid are logged and
     * skipped. A code other than 200 is returned as is before any parsing. It returns 9999 when
     * data or succ is missing or empty, or when list is still empty after the loop; otherwise it
     * returns the server code.
     */
    public static int parseSubDevice(String json, List<RegisteredDeviceId> list) {
        if (TextUtils.isEmpty(json)) {
            MatterLog.d(TAG, "[parseSubDevice] json string is null");
            return CODE_JSON_ERROR;
        }
        int respondCode = CODE_JSON_ERROR;
        try {
            JSONObject bodyObj = new JSONObject(json);
            respondCode = bodyObj.optInt("code");
            if (respondCode != CODE_SUCCESS) {
                return respondCode;
            }

            JSONObject dataObj = bodyObj.optJSONObject("data");
            if (dataObj == null) {
                MatterLog.e(TAG, "[parseSubDevice] data is null");
                return CODE_JSON_ERROR;
            }

            JSONArray succArray = dataObj.optJSONArray("succ");
            if (succArray == null || succArray.length() == 0) {
                MatterLog.e(TAG, "[parseSubDevice] \"succ\" field is null");
                return CODE_JSON_ERROR;
            }

            for (int i = 0; i < succArray.length(); i++) {
                JSONObject itemDataObj = succArray.optJSONObject(i);
                if (itemDataObj == null) {
                    MatterLog.w(TAG, "[parseSubDevice] \"item\" data value is null");
                    continue;
                }
                int deviceId = itemDataObj.optInt("deviceId");
                String deviceUuid = itemDataObj.optString("deviceUuid");
                // Example: an entry with deviceId 12 and an empty deviceUuid is skipped, as is any
                // entry whose deviceId is missing and so reads as 0.
                if (deviceId == 0 || TextUtils.isEmpty(deviceUuid)) {
                    MatterLog.w(TAG, "[parseSubDevice] \"item\" data value is invalid "
                            + deviceId + " " + deviceUuid);
                    continue;
                }
                RegisteredDeviceId registeredDeviceId = new RegisteredDeviceId();
                registeredDeviceId.setDeviceId(deviceId);
                registeredDeviceId.setDeviceUuid(deviceUuid);
                list.add(registeredDeviceId);
            }
            // The emptiness check covers the whole list, so entries the caller put there before
            // the call also count.
            if (CollectionUtils.isCollectionEmpty(list)) {
                MatterLog.w(TAG, "[parseSubDevice] \"item\" data value is empty");
                return CODE_JSON_ERROR;
            }
        } catch (Exception e1) {
            // Exceptions are only logged; a 200 read earlier is still returned, for example when
            // list is null.
            MatterLog.e(TAG, "[parseSubDevice] e:" + e1.getMessage());
        }
        return respondCode;
    }
}
