/*
 * Turns server JSON responses into the app's model objects: accounts, manufacturers and plugins,
 * products and categories, rooms, devices, scenes, messages, operation cards, MQTT brokers and
 * certificates, geofences, and scanned or QR-configured devices. Most parse methods take the
 * response string plus an output object or list, read the top-level "code", and fill the output
 * only when that code is 200. They return 9999 when the input is empty or the output is null, and
 * otherwise usually return the server code, even if parsing fails partway after the code was read.
 * A few have side effects: manufacturer parsing updates plugin records through PluginSdkManager
 * and DbUtils, and product parsing writes categories to the database. Device and scene parsing
 * read local device data to fill in fields the server omits. All members are static, and the class
 * keeps no mutable state, so calls can come in any order.
 */
package com.vivo.vhome.server;

import android.content.ContentValues;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.vhome.R;
import com.vivo.vhome.aiengine.GeofenceParams;
import com.vivo.vhome.controller.PluginSdkManager;
import com.vivo.vhome.controller.SdkHelper;
import com.vivo.vhome.db.ConditionDevicesData;
import com.vivo.vhome.db.DbUtils;
import com.vivo.vhome.db.DeviceCategoryInfo;
import com.vivo.vhome.db.DeviceFoundInfo;
import com.vivo.vhome.db.DeviceInfo;
import com.vivo.vhome.db.IdListInfo;
import com.vivo.vhome.db.ManufacturerInfo;
import com.vivo.vhome.db.MsgInfo;
import com.vivo.vhome.db.OperationCardInfo;
import com.vivo.vhome.db.PluginInfo;
import com.vivo.vhome.db.ProductCodeInfo;
import com.vivo.vhome.db.RoomInfo;
import com.vivo.vhome.db.SceneActionInfo;
import com.vivo.vhome.db.SceneConditionInfo;
import com.vivo.vhome.db.SceneInfo;
import com.vivo.vhome.db.SmartSceneSupportInfo;
import com.vivo.vhome.devicescan.bean.JsonConfigBean;
import com.vivo.vhome.scene.SceneSorter;
import com.vivo.vhome.scene.SceneSupportManager;
import com.vivo.vhome.server.RequestHelper.RequestResult;
import com.vivo.vhome.server.response.FunctionData;
import com.vivo.vhome.server.response.SceneSupportData;
import com.vivo.vhome.server.response.ValueData;
import com.vivo.vhome.server.response.ValueInfo;
import com.vivo.vhome.server.response.manager.ResponseSceneManager;
import com.vivo.vhome.server.response.manager.Scene;
import com.vivo.vhome.server.response.manager.SceneDevicesData;
import com.vivo.vhome.utils.AppContext;
import com.vivo.vhome.utils.ListUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    /**
     * Keys read from the plugin/SDK "value" object in parseSdkInfo and from each manufacturer
     * entry in parseManufacturers.
     */
    public static final String URL_KEY = "url";
    public static final String MD5_KEY = "md5";
    public static final String CERT_MD5_KEY = "certMd5";
    public static final String MANUFACTURER_ID_KEY = "manufacturerId";
    public static final String MANUFACTURER_NAME_KEY = "manufacturerName";
    public static final String MANUFACTURER_CODE_KEY = "manufacturerCode";
    public static final String BEST_SDK_VER_CODE_KEY = "bestSdkVerCode";
    public static final String RPK_VERSION_CODE_KEY = "rpkVersionCode";

    /**
     * Geofence keys; parseGeoFenceInfo reads each of these with getInt/getString, so every one
     * must be present.
     */
    public static final String ID_KEY = "id";
    public static final String ADDRESS_KEY = "address";
    public static final String RADIUS_KEY = "radius";
    public static final String DISTANCE_KEY = "distance";
    public static final String CHECK_TYPE_KEY = "checkType";

    // msg
    public static final String PULL_TIME_KEY = "pullTime";
    /**
     * Message keys: each message category block carries a "size" count and a "msgIds" array for
     * parseMsgQuery, and each message object carries the title, content, image, link, id and
     * update date read in addMsgs.
     */
    public static final String SIZE_KEY = "size";
    public static final String RECOMMEND_MSG_DATA_KEY = "recommendMsgData";
    public static final String DEVICE_MSG_DATA_KEY = "deviceMsgData";
    public static final String MALL_MSG_DATA_KEY = "mallMsgData";
    public static final String MSG_IDS_KEY = "msgIds";
    public static final String UPDATE_DATE_KEY = "updateDate";
    public static final String MSG_TITLE_KEY = "msgTitle";
    public static final String MSG_CONTENT_KEY = "msgContent";
    public static final String MSG_IMG_KEY = "msgImg";
    public static final String MSG_LINK_KEY = "msgLink";
    public static final String MSG_ID_KEY = "msgId";

    // device status
    public static final String POWER_KEY = "power";
    /**
     * Shared by device status, device modification, scene conditions, scene actions and device
     * messages, where it holds a device id.
     */
    public static final String DEVICE_ID_KEY = "deviceId";

    private static final String ONLINE_KEY = "online";

    private static final String PROPERTIES_KEY = "properties";

    private static final String DEVICE_SETTING_KEY = "deviceSetting";

    private static final String OTHER_DATA_KEY = "otherData";
    private static final String TYPE_REF_ID_KEY = "typeRefId";
    private static final String TYPE_NAME_KEY = "typeName";
    private static final String TYPE_IMAGE_URL_KEY = "typeImageUrl";
    /**
     * Only read from the "data" object of a product-type response in parseProductType.
     */
    private static final String IMAGE_URL_KEY = "imageUrl"; // product type

    // scene
    // add scene;modify scene
    private static final String DEVICES_KEY = "devices";
    private static final String SCENE_ID_KEY = "sceneId";
    // scene query
    private static final String SCENE_NAME_KEY = "sceneName";
    private static final String SCENE_TYPE_KEY = "sceneType";
    private static final String ENABLE_KEY = "enable";
    private static final String SCENE_VALUE_KEY = "sceneValue";
    private static final String SCENE_SETTING_KEY = "sceneSetting";
    private static final String ICON_KEY = "icon";
    private static final String SORT_KEY = "sort";
    private static final String POSITION_KEY = "position";
    private static final String LATITUDE_KEY = "latitude";
    private static final String LONGITUDE_KEY = "longitude";
    private static final String HOUR_KEY = "hour";
    private static final String MINUTE_KEY = "minute";
    private static final String TIME_RULE_KEY = "timeRule";
    private static final String SCENE_DEVICE_ID_KEY = "sceneDeviceId";
    private static final String CONDITIONS_KEY = "conditions";

    private static final String CARD_ID_KEY = "cardId";

    public static final String STATE_NAME_KEY = "stateName";
    public static final String STATE_VALUE_KEY = "stateValue";

    private static final String LOG_TAG = "JsonParser";
    // response tags
    private static final String CODE_KEY = "code";
    private static final String DATA_KEY = "data";
    private static final String VALUE_KEY = "value";
    // products
    private static final String PRODUCT_ID_KEY = "productId";
    private static final String PRODUCT_NAME_KEY = "productName";
    private static final String PRODUCT_EN_NAME_KEY = "productEnName";
    private static final String CATEGORY_KEY = "category";
    private static final String SERIES_KEY = "series";
    private static final String PRODUCT_IMG_KEY = "productImg";
    /**
     * Several constants in this class share the same JSON literal under different names
     * (manufacturerId, manufacturerName, category, typeRefId), so renaming one literal does not
     * change the others.
     */
    private static final String PRODUCT_MANUFACTURER_ID_KEY = "manufacturerId";
    private static final String PRODUCT_MANUFACTURER_NAME_KEY = "manufacturerName";
    private static final String PRODUCT_TYPE_REF_ID_KEY = "typeRefId";

    private static final String NETWORK_CONFIG_TYPE_KEY = "networkConfigType";
    private static final String PRODUCT_FEATURE_SUPPORT_KEY = "productFeatureSupport";
    private static final String PRODUCT_MALL_KEY = "productMall";
    private static final String DEVICE_COPYWRITING_KEY = "deviceCopywriting";

    // RoomInfo
    // addModify room
    private static final String ROOM_ID_KEY = "roomId";
    private static final String ROOM_NAME_KEY = "roomName";
    // DeviceInfo query;DeviceInfo add;DeviceInfo control;DeviceInfo delete;
    // DeviceInfo modify.
    private static final String CP_DEVICE_ID_KEY = "cpDeviceId";
    private static final String CP_OPEN_ID_KEY = "cpOpenId";
    private static final String DEVICE_TYPE_KEY = "deviceType";
    private static final String DEVICE_NAME_KEY = "deviceName";
    private static final String DEVICE_TYPE_NAME_KEY = "deviceTypeName";
    public static final String IP_KEY = "ip";
    // QueryOperationCards
    private static final String CARD_TYPE_KEY = "cardType";
    private static final String CARD_IMG_KEY = "cardImg";
    private static final String BTN_REMARK_KEY = "btnRemark";
    private static final String REDIRECT_URL_KEY = "redirectUrl";
    private static final String TITLE_KEY = "title";
    private static final String SUB_TITLE_KEY = "subTitle";
    public static final String SSID_24_KEY = "ssid24";
    public static final String SSID_5_KEY = "ssid5";
    // DeviceInfo query
    public static final String PARENT_DEVICE_ID_KEY = "parentDeviceId";

    public static final String IS_SHARED_KEY = "isShared";

    /**
     * Keys of one entry in a scene's "conditions" array, read in parseScenesQuery.
     */
    public static final String CONDITION_DEVICE_ID_KEY = "conditionDeviceId";
    public static final String CONDITION_VAL_KEY = "conditionVal";
    public static final String CONDITION_PROPERTIES_KEY = "conditionProperties";

    public static final String CONDITION_TYPE_KEY = "conditionType";


    /**
     * Keys for the product-code response in parseProductCodes and the SDK info response in
     * parseSdkInfo.
     */
    public static final String VERSION_KEY = "version";
    public static final String VENDOR_MANUFACTURER_ID_KEY = "manufacturerId";
    public static final String VENDOR_ID_KEY = "vendorId";
    public static final String VENDOR_MANUFACTURER_NAME_KEY = "manufacturerName";
    public static final String PRODUCTS_KEY = "products";
    public static final String SUB_TYPE_KEY = "subType";
    public static final String PRODUCT_CODE_KEY = "productCode";
    public static final String MAIN_CODE_KEY = "mainCode";
    public static final String MAIN_NAME_KEY = "mainName";
    public static final String SUB_CODE_KEY = "subCode";
    public static final String SUB_NAME_KEY = "subName";
    public static final String PRODUCT_CATEGORY_KEY = "category";
    public static final String VERSION_CODE_KEY = "versionCode";
    public static final String VERSION_NAME_KEY = "versionName";
    public static final String APK_PACKAGE_KEY = "apkPackage";
    public static final String RPK_PACKAGE_KEY = "rpkPackage";

    // 解析用户信息
    public static String parseAccountInfo(String json) {

        // The result stays "" when the input is empty, when "data" is missing, or when parsing
        // throws.
        String headImageUrl = "";
        if (TextUtils.isEmpty(json)) {
            return headImageUrl;
        }

        try {
            JSONObject obj = new JSONObject(json);
            // getJSONObject throws when "data" is absent or is not an object; the catch below
            // turns that into the empty result.
            JSONObject dataObject = obj.getJSONObject(DATA_KEY);
            if (dataObject != null) {
                // optString yields "" when the avatar field is missing, so callers get "" rather
                // than null.
                headImageUrl = dataObject.optString("smallAvatar");
            }
        } catch (Exception e) {
            VHomeLog.logInfo(LOG_TAG, "[parseAccountInfo] ex:" + e.getMessage());
        }
        return headImageUrl;
    }

    // 解析所有厂商信息
    public static int parseManufacturers(ArrayList<ManufacturerInfo> data, String jsonStr) {
        // 9999 marks "no usable response"; once the JSON parses, the server code replaces it, and
        // a missing code becomes 0 through optInt.
        int ret = 9999;
        if (TextUtils.isEmpty(jsonStr) || data == null) {
            return ret;
        }

        try {
            JSONObject obj = new JSONObject(jsonStr);
            ret = obj.optInt(CODE_KEY);

            // code not 200
            if (ret != 200) {
                return ret;
            }

            // A missing or non-array "data" throws here; the catch leaves ret at 200 with data
            // unchanged.
            JSONArray datas = obj.getJSONArray(DATA_KEY);
            if (datas == null || datas.length() == 0) {
                return ret;
            }

            JSONObject temp = null;
            ManufacturerInfo manufacturerInfo = null;
            String manufacturerId = "";
            PluginInfo pluginInfo = null;
            for (int i = 0; i < datas.length(); i++) {
                temp = datas.getJSONObject(i);
                if (temp == null) {
                    continue;
                }

                // The id, name and code are required: a missing one throws and ends the whole
                // loop. Entries already added and plugin changes already made stay in place.
                manufacturerId = temp.getString(MANUFACTURER_ID_KEY);
                // for db
                manufacturerInfo = new ManufacturerInfo();
                manufacturerInfo.setManufacturerId(manufacturerId);
                manufacturerInfo.setManufacturerName(temp.getString(MANUFACTURER_NAME_KEY));
                manufacturerInfo.setManufacturerCode(temp.getString(MANUFACTURER_CODE_KEY));
                // Both version numbers default to 1 when the server omits them, which matches the
                // local default used in the comparison below.
                manufacturerInfo.setBestSdkVerCode(temp.optInt(BEST_SDK_VER_CODE_KEY, 1));
                manufacturerInfo.setRpkVersionCode(temp.optInt(RPK_VERSION_CODE_KEY, 1));
                manufacturerInfo.setRpkPackage(temp.optString(RPK_PACKAGE_KEY, ""));
                data.add(manufacturerInfo);

                // for plugin from rpk
                pluginInfo = PluginSdkManager.getInstance().findPluginById(manufacturerId);
                if (pluginInfo != null) {
                    pluginInfo.setRpkVersionCode(manufacturerInfo.getRpkVersionCode());
                    int serverVer = manufacturerInfo.getBestSdkVerCode();
                    // A plugin whose stored versionCode is not numeric is treated as version 1.
                    int localVer = 1;
                    try {
                        localVer = Integer.parseInt(pluginInfo.getVersionCode());
                    } catch (NumberFormatException ex) {
                    }

                    // For example, server bestSdkVerCode 3 against a local "2" differs, so the
                    // downloaded SDK file is deleted and the record is reset to a not-downloaded
                    // state at version 3. Equal versions only refresh the rpk version code in
                    // memory.
                    if (serverVer != localVer) {
                        // 本地删除插件
                        String outReleasePath = SdkHelper.getSdkPath(manufacturerId);
                        File releaseFile = new File(outReleasePath);
                        if (releaseFile.exists()) {
                            releaseFile.delete();
                        }
                        // 更新数据库
                        pluginInfo.setVersionCode(String.valueOf(manufacturerInfo.getBestSdkVerCode()));
                        pluginInfo.setBestSdkVerCode(manufacturerInfo.getBestSdkVerCode());
                        pluginInfo.setSignDigest("");
                        pluginInfo.setSignature("");
                        pluginInfo.setDownloadUri("");
                        pluginInfo.setDownloadId(-1L);
                        pluginInfo.setDownloadPercent(0);
                        pluginInfo.setDownloadState(1);

                        // Only these columns of the plugin row for this manufacturer are
                        // rewritten; other columns stay as stored.
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("version_code", String.valueOf(pluginInfo.getBestSdkVerCode()));
                        contentValues.put("sign_digest", "");
                        contentValues.put("signature_md5", "");
                        contentValues.put("download_uri", "");
                        contentValues.put("download_id", "");
                        contentValues.put("download_state", "");
                        contentValues.put("download_percent", "");
                        DbUtils.updatePlugin(manufacturerId, contentValues);
                    }
                } else {
                    // The new record points at the SDK path for this manufacturer. Its versionCode
                    // is left unset, and savePlugin persists it.
                    pluginInfo = new PluginInfo();
                    pluginInfo.setManufacturerId(manufacturerId);
                    pluginInfo.setManufacturerId(manufacturerId);
                    pluginInfo.setPath(SdkHelper.getSdkPath(manufacturerId));
                    pluginInfo.setRpkVersionCode(manufacturerInfo.getRpkVersionCode());
                    pluginInfo.setRpkPackageName(manufacturerInfo.getRpkPackage());
                    pluginInfo.setBestSdkVerCode(manufacturerInfo.getBestSdkVerCode());
                    PluginSdkManager.getInstance().savePlugin(pluginInfo);
                }
            }
        } catch (Exception ex) {
            VHomeLog.logInfo(LOG_TAG, "[parseManufacturers] ex:" + ex.getMessage());
        }
        return ret;
    }

    // 解析所有产品信息
    public static int parseProducts(ArrayList<DeviceInfo> data, String jsonStr) {
        // Same return rules as the other list parsers: 9999 for empty input or null output,
        // otherwise the server code.
        int ret = 9999;
        if (TextUtils.isEmpty(jsonStr) || data == null) {
            return ret;
        }

        try {
            JSONObject obj = new JSONObject(jsonStr);
            ret = obj.optInt(CODE_KEY);
            // code not 200
            if (ret != 200) {
                return ret;
            }

            // 用于记录支持的type
            ArrayList<Integer> TYPE_ID_TO_ICON = new ArrayList<Integer>();

            // "data" is a two-level map: group key, then product id (stored as the device type
            // name), then an array of product objects.
            JSONObject datas = obj.getJSONObject(DATA_KEY);
            JSONObject productObject = null;
            Iterator<String> keys = datas.keys();
            String key = "";
            if (keys != null) {
                while (keys.hasNext()) {
                    key = keys.next();
                    productObject = datas.getJSONObject(key);
                    Iterator<String> productIds = productObject.keys();
                    String productId = "";
                    if (productIds != null) {
                        while (productIds.hasNext()) {
                            // A fresh list per product id, so only accepted products from this
                            // array are appended to data.
                            ArrayList<DeviceInfo> list = new ArrayList<DeviceInfo>();
                            productId = productIds.next();
                            JSONArray productsArray = productObject.getJSONArray(productId);// data中的products
                            if (productsArray != null) {
                                JSONObject desc = null;
                                DeviceInfo deviceInfo = null;
                                for (int i = 0; i < productsArray.length(); i++) {
                                    desc = productsArray.getJSONObject(i);
                                    if (desc == null) {
                                        continue;
                                    }

                                    deviceInfo = new DeviceInfo();
                                    // Product id and name are required: a missing one throws and
                                    // aborts the whole parse, leaving data with only the groups
                                    // already finished.
                                    deviceInfo.setProductId(desc.getString(PRODUCT_ID_KEY));
                                    deviceInfo.setName(desc.getString(PRODUCT_NAME_KEY));
                                    deviceInfo.setEnName(desc.optString(PRODUCT_EN_NAME_KEY));
                                    deviceInfo.setCategory(desc.optString(CATEGORY_KEY));
                                    deviceInfo.setSeries(desc.optString(SERIES_KEY));

                                    // 名称为空，不合法，丢弃
                                    if (!TextUtils.isEmpty(deviceInfo.getName())) {
                                        // English name为空，不合法，丢弃
                                        if (!TextUtils.isEmpty(deviceInfo.getEnName())) {
                                            // category为空，不合法，丢弃
                                            if (!TextUtils.isEmpty(deviceInfo.getCategory())) {
                                                // series为空，不合法，丢弃
                                                if (!TextUtils.isEmpty(deviceInfo.getSeries())) {
                                                    // typeRefId没有，不合法，丢弃
                                                    int typeRefId = desc.optInt(PRODUCT_TYPE_REF_ID_KEY, -1);
                                                    if (typeRefId != -1) {
                                                        deviceInfo.setProductImg(desc.optString(PRODUCT_IMG_KEY));
                                                        // The outer group key and the inner product id key
                                                        // are stored on the device so it can be grouped and
                                                        // typed without the response.
                                                        deviceInfo.setGroupKey(key);
                                                        deviceInfo.setClassId((long) desc.optInt(PRODUCT_TYPE_REF_ID_KEY));
                                                        deviceInfo.setDeviceTypeName(productId);
                                                        // Unlike the optional fields around it, both
                                                        // manufacturer fields are required and abort the
                                                        // parse when absent.
                                                        deviceInfo.setManufacturerId(desc.getString(PRODUCT_MANUFACTURER_ID_KEY));
                                                        deviceInfo.setManufacturerName(desc.getString(PRODUCT_MANUFACTURER_NAME_KEY));
                                                        deviceInfo.setProductMall(desc.optString(PRODUCT_MALL_KEY));
                                                        // The copywriting field holds nested JSON text;
                                                        // parseDeviceFoundInfo returns null when it is empty
                                                        // or invalid.
                                                        deviceInfo.setDeviceFoundInfo(parseDeviceFoundInfo(desc.optString(DEVICE_COPYWRITING_KEY)));
                                                        deviceInfo.setNetworkConfigType(desc.optInt(NETWORK_CONFIG_TYPE_KEY, -1));
                                                        deviceInfo.setFeatureSupport(desc.optInt(PRODUCT_FEATURE_SUPPORT_KEY));
                                                        deviceInfo.setValid(true);
                                                        list.add(deviceInfo);
                                                        // contains on the boxed list compares by value, so
                                                        // each typeRefId is recorded once no matter how many
                                                        // products share it.
                                                        if (!TYPE_ID_TO_ICON.contains(typeRefId))
                                                            TYPE_ID_TO_ICON.add(typeRefId);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (list.size() > 0) {
                                data.addAll(list);
                            }
                        }
                    }
                }
            }

            // The category list is optional; without it, products are still returned and the
            // database is not touched.
            JSONArray typeArray = obj.optJSONArray(OTHER_DATA_KEY);
            if (typeArray != null) {
                JSONObject type = null;
                int typeRefId = -1;
                ArrayList<DeviceCategoryInfo> allCategories = new ArrayList<DeviceCategoryInfo>();
                for (int i = 0; i < typeArray.length(); i++) {
                    type = typeArray.getJSONObject(i);
                    if (type == null) {
                        continue;
                    }

                    // optInt defaults to 0 here, not -1, so an entry without typeRefId passes the
                    // -1 check and is kept only if some product had typeRefId 0.
                    typeRefId = type.optInt(TYPE_REF_ID_KEY);
                    // 没有对应产品的类型，丢弃
                    if (typeRefId != -1 && TYPE_ID_TO_ICON.contains(typeRefId)) {
                        DeviceCategoryInfo deviceCategoryInfo = new DeviceCategoryInfo();
                        deviceCategoryInfo.setTypeId(typeRefId);
                        deviceCategoryInfo.setTypeName(type.optString(TYPE_NAME_KEY));
                        deviceCategoryInfo.setImageUrl(type.optString(TYPE_IMAGE_URL_KEY));
                        allCategories.add(deviceCategoryInfo);
                    } else {
                        VHomeLog.logInfo(LOG_TAG, "[parseProducts] classId not support:" + typeRefId);
                    }
                }

                // Categories are written only when at least one survives; for example, types 3 and
                // 7 with products only of type 3 store just the type 3 category.
                if (allCategories.size() > 0) {
                    DbUtils.updateDeviceCategorys(allCategories);
                }
            }
        } catch (Exception ex) {
            VHomeLog.logInfo(LOG_TAG, "[parseProducts] ex:" + ex.getMessage());
        }
        return ret;
    }

    // 解析产品类型图片，图片为空时返回9999
    public static int parseProductType(String jsonStr, @NonNull DeviceCategoryInfo deviceCategoryInfo) {
        // ret changes only after the whole body succeeds, so any exception keeps 9999.
        int ret = 9999;
        if (TextUtils.isEmpty(jsonStr)) {
            return ret;
        }

        try {
            JSONObject obj = new JSONObject(jsonStr);
            int code = obj.optInt(CODE_KEY);
            // With code 200 and an empty or missing imageUrl, 9999 is returned and the category is
            // left unchanged; with an image, it is set and 200 is returned; any other code is
            // returned as is.
            if (code == 200) {
                JSONObject typeObj = obj.getJSONObject(DATA_KEY);
                if (typeObj != null) {
                    String imageUrl = typeObj.optString(IMAGE_URL_KEY);
                    if (TextUtils.isEmpty(imageUrl)) {
                        return ret;
                    }

                    deviceCategoryInfo.setImageUrl(imageUrl);
                }
            }
            ret = code;
        } catch (Exception ex) {
            VHomeLog.logInfo(LOG_TAG, "[parseProductType] ex:" + ex.getMessage());
        }
        return ret;
    }

    // 添加/修改房间信息
    public static int parseRoomManager(int status, String jsonStr, RoomInfo roomInfo) {
        // status selects add (1) or modify (anything else); only an add reads the new room back
        // from "data".
        int ret = 9999;
        if (TextUtils.isEmpty(jsonStr) || roomInfo == null) {
            return ret;
        }

        try {
            JSONObject obj = new JSONObject(jsonStr);
            ret = obj.optInt(CODE_KEY);
            // code not 200
            if (ret != 200) {
                return ret;
            }

            // 1添加，其它修改某个房间
            if (status == 1) {
                JSONObject datas = obj.getJSONObject(DATA_KEY);
                if (datas != null) {
                    // roomId and roomName are required for an add; a missing one throws after the
                    // code was read, so 200 is returned with roomInfo possibly half filled.
                    roomInfo.setRoomId(datas.getInt(ROOM_ID_KEY));
                    roomInfo.setRoomName(datas.getString(ROOM_NAME_KEY));
                }
            }
        } catch (Exception ex) {
            VHomeLog.logInfo(LOG_TAG, "[parseRoomManager] ex:" + ex.getMessage());
        }
        return ret;
    }

    // 房间删除
    public static int parseRoomDel(String jsonStr) {
        // Only the code matters for delete; a body without "code" returns 0.
        int ret = 9999;
        if (TextUtils.isEmpty(jsonStr)) {
            return ret;
        }

        try {
            JSONObject obj = new JSONObject(jsonStr);
            ret = obj.optInt(CODE_KEY);
        } catch (Exception ex) {
            VHomeLog.logInfo(LOG_TAG, "[parseRoomDel] ex:" + ex.getMessage());
        }
        return ret;
    }

    // 房间查询
    public static int parseRoomsQuery(String openId, String jsonStr, ArrayList<RoomInfo> data) {
        // openId is stamped on every room, so an empty one rejects the call up front.
        int ret = 9999;
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(jsonStr) || data == null) {
            return ret;
        }

        try {
            JSONObject obj = new JSONObject(jsonStr);
            ret = obj.optInt(CODE_KEY);
            // code not 200
            if (ret != 200) {
                return ret;
            }

            // 先解析到临时列表中
            ArrayList<RoomInfo> valueList = new ArrayList<RoomInfo>();
            // Parsing into valueList first means that if any room is missing a required id or
            // name, data gets none of them, although 200 is still returned.
            JSONArray arrays = obj.getJSONArray(DATA_KEY);
            JSONObject roomVal = null;
            if (arrays != null && arrays.length() > 0) {
                for (int i = 0; i < arrays.length(); i++) {
                    roomVal = arrays.getJSONObject(i);
                    if (roomVal == null) {
                        continue;
                    }

                    RoomInfo roomInfo = new RoomInfo();
                    roomInfo.setOpenId(openId);
                    roomInfo.setRoomId(roomVal.getInt(ROOM_ID_KEY));
                    roomInfo.setRoomName(roomVal.getString(ROOM_NAME_KEY));
                    valueList.add(roomInfo);
                }
            }

            // 全部解析到原列表中
            data.addAll(valueList);
        } catch (Exception ex) {
            VHomeLog.logInfo(LOG_TAG, "[parseRoomsQuery] ex:" + ex.getMessage());
        }
        return ret;
    }

    // 用户设备查询
    public static int parseAddedDevicesQuery(String openId, String jsonStr, ArrayList<DeviceInfo> data) {
        // Requires openId because it is stored on every returned device.
        int ret = 9999;
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(jsonStr) || data == null) {
            return ret;
        }

        try {
            JSONObject obj = new JSONObject(jsonStr);
            ret = obj.optInt(CODE_KEY);
            // code not 200
            if (ret != 200) {
                return ret;
            }

            // 先解析到临时列表中
            ArrayList<DeviceInfo> valueList = new ArrayList<DeviceInfo>();
            JSONArray arrays = obj.getJSONArray(DATA_KEY);
            JSONObject deviceVal = null;
            DeviceInfo deviceInfo = null;
            int roomId = 0;
            String roomName = "";
            if (arrays != null && arrays.length() > 0) {
                // Loaded lazily, once per call, and only if a supported device shows up, to spare
                // a database read when none does.
                ArrayList<DeviceInfo> allDevices = null;
                for (int i = 0; i < arrays.length(); i++) {
                    deviceVal = arrays.getJSONObject(i);
                    if (deviceVal == null) {
                        continue;
                    }

                    deviceInfo = new DeviceInfo();
                    roomId = deviceVal.optInt(ROOM_ID_KEY);
                    roomName = deviceVal.optString(ROOM_NAME_KEY);

                    // Room id 0 is the default room; its display name comes from the app
                    // resources, not the server.
                    if (roomId == 0) {
                        roomName = AppContext.reporter.getString(R.string.room_default);
                    }

                    deviceInfo.setOpenId(openId);
                    deviceInfo.setProductId(deviceVal.optString(PRODUCT_ID_KEY));
                    deviceInfo.setCpOpenId(deviceVal.optString(CP_OPEN_ID_KEY));
                    deviceInfo.setCpDeviceId(deviceVal.optString(CP_DEVICE_ID_KEY));
                    deviceInfo.setDeviceType(deviceVal.optString(DEVICE_TYPE_KEY));
                    deviceInfo.setName(deviceVal.optString(DEVICE_NAME_KEY));
                    deviceInfo.setDeviceId(deviceVal.optString(DEVICE_ID_KEY));
                    deviceInfo.setCategory(deviceVal.optString(CATEGORY_KEY));
                    deviceInfo.setSeries(deviceVal.optString(SERIES_KEY));
                    deviceInfo.setDeviceTypeName(deviceVal.optString(DEVICE_TYPE_NAME_KEY));
                    deviceInfo.setProductImg(deviceVal.optString(PRODUCT_IMG_KEY));
                    deviceInfo.setManufacturerId(deviceVal.optString(PRODUCT_MANUFACTURER_ID_KEY));
                    deviceInfo.setManufacturerName(deviceVal.optString(PRODUCT_MANUFACTURER_NAME_KEY));
                    deviceInfo.setRoomId(roomId);
                    deviceInfo.setRoomName(roomName);
                    deviceInfo.setFeatureSupport(deviceVal.optInt(PRODUCT_FEATURE_SUPPORT_KEY));
                    // 解析线上状态，控制设备使用
                    deviceInfo.setOnline(deviceVal.optInt(ONLINE_KEY));
                    deviceInfo.setParentDeviceId(deviceVal.optString(PARENT_DEVICE_ID_KEY));

                    // A nameless device is named by joining manufacturer name and type name with
                    // no separator.
                    if (TextUtils.isEmpty(deviceInfo.getName())) {
                        deviceInfo.setName(deviceInfo.getManufacturerName() + deviceInfo.getDeviceTypeName());
                    }

                    // A device without a type falls back to its category, which is used as the
                    // type.
                    if (TextUtils.isEmpty(deviceInfo.getDeviceType())) {
                        deviceInfo.setDeviceType(deviceInfo.getCategory());
                    }

                    // 解析device setting字段
                    JSONObject deviceSettingObj = deviceVal.optJSONObject(DEVICE_SETTING_KEY);
                    // The setting object is kept as its JSON text; a missing one leaves the device
                    // setting unset.
                    if (deviceSettingObj != null) {
                        deviceInfo.setDeviceSetting(deviceSettingObj.toString());
                    }

                    // isShared equal to 1 moves the device into the pseudo-room -1 with the shared
                    // room label, overriding the room read above.
                    deviceInfo.setShared(deviceVal.optInt(IS_SHARED_KEY, 0) == 1);
                    if (deviceInfo.isShared()) {
                        deviceInfo.setRoomId(-1);
                        deviceInfo.setRoomName(AppContext.reporter.getString(R.string.room_shared));
                    }

                    // 不支持的产品不同步
                    if (deviceInfo.isSupported()) {
                        // 从本地同类型设备中取分组值
                        if (allDevices == null) {
                            allDevices = DbUtils.loadAllDeviceList();
                        }
                        if (allDevices != null && allDevices.size() > 0) {
                            for (DeviceInfo device : allDevices) {
                                // The group key comes from the first local device with the same
                                // type name; with no match, the group key is left unset.
                                if (TextUtils.equals(device.getDeviceTypeName(), deviceInfo.getDeviceTypeName())) {
                                    deviceInfo.setGroupKey(device.getGroupKey());
                                    break;
                                }
                            }
                        }
                        valueList.add(deviceInfo);
                    }
                }
            }

            // 全部解析到原列表中
            data.addAll(valueList);
        } catch (Exception ex) {
            VHomeLog.logInfo(LOG_TAG, "[parseAddedDevicesQuery] ex:" + ex.getMessage());
        }
        return ret;
    }

    // 设备解绑
    public static int parseDevicesUnBind(String jsonStr) {
        // Unbind only needs the code; 0 when "code" is absent.
        int ret = 9999;
        if (TextUtils.isEmpty(jsonStr)) {
            return ret;
        }

        try {
            JSONObject obj = new JSONObject(jsonStr);
            ret = obj.optInt(CODE_KEY);
        } catch (Exception ex) {
            VHomeLog.logInfo(LOG_TAG, "[parseDevicesUnBind] ex:" + ex.getMessage());
        }
        return ret;
    }

    // 设备添加(设备注册)
    public static int parseDeviceBind(String jsonStr, DeviceInfo deviceInfo) {
        // On success the server returns the new device id as the bare value of "data".
        int ret = 9999;
        if (TextUtils.isEmpty(jsonStr) || deviceInfo == null) {
            return ret;
        }

        try {
            JSONObject obj = new JSONObject(jsonStr);
            ret = obj.optInt(CODE_KEY);
            // code not 200
            if (ret != 200) {
                return ret;
            }

            // For example, {"code":200,"data":123} sets deviceId "123". A non-integer data throws,
            // and unlike most methods here the catch below resets the result to 9999.
            deviceInfo.setDeviceId(String.valueOf(obj.getInt(DATA_KEY)));
        } catch (Exception ex) {
            VHomeLog.logInfo(LOG_TAG, "[parseDeviceBind] ex:" + ex.getMessage());
            ret = 9999;
        }
        return ret;
    }

    // 设备修改
    public static int parseDeviceModify(String jsonStr, DeviceInfo deviceInfo) {
        // Returns the server code; on 200 the room name and device id from "data" are copied into
        // deviceInfo.
        int ret = 9999;
        if (TextUtils.isEmpty(jsonStr) || deviceInfo == null) {
            return ret;
        }

        try {
            JSONObject obj = new JSONObject(jsonStr);
            ret = obj.optInt(CODE_KEY);
            // code not 200
            if (ret != 200) {
                return ret;
            }

            JSONObject datas = obj.getJSONObject(DATA_KEY);
            if (datas != null) {
                // roomId is required and throws when missing, but it is only used to pick the room
                // name below.
                int roomId = datas.getInt(ROOM_ID_KEY);
                String roomName = datas.optString(ROOM_NAME_KEY);

                if (roomId == 0) {
                    roomName = AppContext.reporter.getString(R.string.room_default);
                }

                deviceInfo.setRoomName(roomName);
                deviceInfo.setDeviceId(datas.getString(DEVICE_ID_KEY));
            }
        } catch (Exception ex) {
            VHomeLog.logInfo(LOG_TAG, "[parseDeviceModify] ex:" + ex.getMessage());
        }
        return ret;
    }

    // 设备状态查询
    public static int parseDeviceStatus(String openId, String jsonStr, ArrayList<DeviceInfo> data) {
        // Unlike the other list queries, openId is not checked and may be empty on the returned
        // entries.
        int ret = 9999;
        if (TextUtils.isEmpty(jsonStr) || data == null) {
            return ret;
        }

        try {
            JSONObject obj = new JSONObject(jsonStr);
            ret = obj.optInt(CODE_KEY);
            // code not 200
            if (ret != 200) {
                return ret;
            }

            JSONArray arrays = obj.getJSONArray(DATA_KEY);
            if (arrays == null || arrays.length() == 0) {
                return ret;
            }

            // Entries are appended to data one by one, so a failure partway keeps the entries
            // parsed so far.
            JSONObject deviceVal = null;
            DeviceInfo deviceInfo = null;
            for (int i = 0; i < arrays.length(); i++) {
                deviceVal = arrays.getJSONObject(i);
                if (deviceVal == null) {
                    continue;
                }

                deviceInfo = new DeviceInfo();
                deviceInfo.setOpenId(openId);
                deviceInfo.setDeviceId(deviceVal.optString(DEVICE_ID_KEY));
                deviceInfo.setName(deviceVal.optString(DEVICE_NAME_KEY));
                deviceInfo.setOnline(deviceVal.optInt(ONLINE_KEY, 0));
                deviceInfo.setPower(deviceVal.optString(POWER_KEY));

                // 获取第一组状态属性
                JSONArray propertiesArray = deviceVal.optJSONArray(PROPERTIES_KEY);
                // Only the first properties entry becomes the state text: stateName "Temp" with
                // stateValue "25" gives "Temp 25", a value with no name gives just "25", and an
                // empty value leaves the state text unset.
                if (propertiesArray != null && propertiesArray.length() > 0) {
                    JSONObject properties = propertiesArray.optJSONObject(0);
                    if (properties != null) {
                        String stateName = properties.optString(STATE_NAME_KEY);
                        String stateValue = properties.optString(STATE_VALUE_KEY);
                        if (!TextUtils.isEmpty(stateValue)) {
                            if (!TextUtils.isEmpty(stateName)) {
                                deviceInfo.setStateDesc(stateName + " " + stateValue);
                            } else {
                                deviceInfo.setStateDesc(stateValue);
                            }
                        }
                    }
                }
                data.add(deviceInfo);
            }
        } catch (Exception ex) {
            VHomeLog.logInfo(LOG_TAG, "[parseDeviceStatus] ex:" + ex.getMessage());
        }
        return ret;
    }

    // 设备控制
    public static int parseDevicesControl(String jsonStr) {
        // Control success is judged by the code alone; the response body is not read further.
        int ret = 9999;
        if (TextUtils.isEmpty(jsonStr)) {
            return ret;
        }

        try {
            JSONObject obj = new JSONObject(jsonStr);
            ret = obj.optInt(CODE_KEY);
        } catch (Exception ex) {
            VHomeLog.logInfo(LOG_TAG, "[parseDevicesControl] ex:" + ex.getMessage());
        }
        return ret;
    }

    // 添加修改场景
    public static int parseSceneManager(String jsonStr, SceneInfo sceneInfo) {
        // The add/modify response fills in server-assigned ids on the scene that was sent, so the
        // caller's sceneInfo must already hold its condition and action list.
        int ret = 9999;
        if (TextUtils.isEmpty(jsonStr) || sceneInfo == null) {
            return ret;
        }

        SceneConditionInfo sceneConditionInfo = sceneInfo.getConditionInfo();
        ArrayList<SceneActionInfo> sceneActionInfoList = sceneInfo.getActionInfos();
        if (sceneActionInfoList == null || sceneConditionInfo == null) {
            return ret;
        }

        try {
            Gson gson = new Gson();
            // Gson maps the whole response onto ResponseSceneManager, so field names follow that
            // class instead of the key constants.
            ResponseSceneManager responseSceneManager = gson.fromJson(jsonStr, ResponseSceneManager.class);
            ret = responseSceneManager.getCode();
            // code not 200
            if (ret != 200) {
                return ret;
            }

            Scene scene = responseSceneManager.getData();
            if (scene != null) {
                // The numeric scene id becomes the string uid on both the scene and its condition,
                // and on every action below.
                String sceneId = String.valueOf(scene.getSceneId());
                sceneInfo.setSceneUid(sceneId);
                sceneConditionInfo.setSceneUid(sceneId);

                // sceneSetting arrives as a raw Gson Map; icon and sort are cast to String. sort
                // only replaces the current value when it is non-empty.
                Map settingObject = scene.getSceneSetting();
                if (settingObject != null) {
                    sceneInfo.setIcon((String) settingObject.get(ICON_KEY));
                    if (!TextUtils.isEmpty((CharSequence) settingObject.get(SORT_KEY))) {
                        sceneInfo.setSort((String) settingObject.get(SORT_KEY));
                    }
                }

                sceneInfo.setSceneName(scene.getSceneName());

                ArrayList<SceneDevicesData> devicesDataList = null;
                // Each action takes the sceneDeviceId of the returned device whose id equals its
                // own. If several match, the last one wins; with none, the action keeps its
                // earlier value.
                for (SceneActionInfo actionInfo : sceneActionInfoList) {
                    actionInfo.setSceneUid(sceneId);
                    devicesDataList = scene.getDevices();
                    if (devicesDataList != null) {
                        for (SceneDevicesData devicesData : devicesDataList) {
                            if (actionInfo.getDeviceIdLong() == devicesData.getDeviceId()) {
                                actionInfo.setSceneDeviceId(String.valueOf(devicesData.getSceneDeviceId()));
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            VHomeLog.logInfo(LOG_TAG, "[parseSceneManager] ex:" + ex.getMessage());
        }
        return ret;
    }

    // 场景删除
    public static int parseSceneDel(String jsonStr) {
        // Delete result is the code alone, or 0 when absent.
        int ret = 9999;
        if (TextUtils.isEmpty(jsonStr)) {
            return ret;
        }

        try {
            JSONObject obj = new JSONObject(jsonStr);
            ret = obj.optInt(CODE_KEY);
        } catch (Exception ex) {
            VHomeLog.logInfo(LOG_TAG, "[parseSceneDel] ex:" + ex.getMessage());
        }
        return ret;
    }
    
    // 场景查询
    public static int parseScenesQuery(String openId, String jsonStr, ArrayList<SceneInfo> data) {
        // Returns the server code; valid scenes are appended to data and then the whole list,
        // including entries already there, is sorted.
        int ret = 9999;
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(jsonStr) || data == null) {
            return ret;
        }

        try {
            JSONObject obj = new JSONObject(jsonStr);
            ret = obj.optInt(CODE_KEY);
            // code not 200
            if (ret != 200) {
                return ret;
            }

            // 先解析到临时列表中
            ArrayList<SceneInfo> valueList = new ArrayList<SceneInfo>();
            JSONArray arrays = obj.getJSONArray(DATA_KEY);
            // An empty scene list returns 200 without touching data.
            if (arrays == null || arrays.length() == 0) {
                return ret;
            }

            int arrayLength = arrays.length();
            JSONObject sceneObj = null;
            SceneInfo sceneInfo = null;
            JSONArray devicesArray = null;
            JSONObject deviceObject = null;
            SceneActionInfo sceneActionInfo = null;
            JSONObject sceneSettingObj = null;

            for (int i = 0; i < arrayLength; i++) {
                sceneObj = arrays.getJSONObject(i);
                if (sceneObj == null) {
                    continue;
                }

                sceneInfo = new SceneInfo();
                sceneInfo.setOpenId(openId);

                sceneInfo.setSceneUid(sceneObj.optString(SCENE_ID_KEY));
                sceneInfo.setSceneName(sceneObj.optString(SCENE_NAME_KEY));
                // The scene type read here is copied into the condition, and the check further
                // down uses it to decide whether a scene without sceneValue is kept.
                sceneInfo.setType(sceneObj.optInt(SCENE_TYPE_KEY));
                sceneInfo.setState(sceneObj.optInt(ENABLE_KEY));

                SceneConditionInfo sceneConditionInfo = new SceneConditionInfo();
                sceneConditionInfo.setSceneType(sceneInfo.getSceneType());

                // sceneValue holds hour, minute, position and coordinates. Latitude and longitude
                // default to 0 when absent.
                JSONObject sceneValueObj = sceneObj.optJSONObject(SCENE_VALUE_KEY);
                if (sceneValueObj != null) {
                    sceneConditionInfo.setHour(sceneValueObj.optInt(HOUR_KEY));
                    sceneConditionInfo.setMinute(sceneValueObj.optInt(MINUTE_KEY));
                    sceneConditionInfo.setPosition(sceneValueObj.optString(POSITION_KEY));
                    sceneConditionInfo.setLatitude(sceneValueObj.optDouble(LATITUDE_KEY, 0));
                    sceneConditionInfo.setLongitude(sceneValueObj.optDouble(LONGITUDE_KEY, 0));
                    sceneConditionInfo.setSceneUid(sceneInfo.getSceneUid());

                    // timeRule is read from the scene object itself, not from sceneValue, and only
                    // when sceneValue exists; each entry becomes one string in weekRule.
                    JSONArray timeRuleArray = sceneObj.optJSONArray(TIME_RULE_KEY);
                    if (timeRuleArray != null) {
                        String weekRule[] = new String[timeRuleArray.length()];
                        for (int j = 0; j < timeRuleArray.length(); j++) {
                            weekRule[j] = timeRuleArray.optString(j);
                        }
                        sceneConditionInfo.setTimeRule(weekRule);
                    }
                } else if (sceneInfo.getSceneType() != 4) {
                    VHomeLog.logInfo(LOG_TAG, "[parseScenesQuery] type, return." + sceneObj.toString());
                    continue;
                }

                if (sceneObj.has(CONDITIONS_KEY)) {
                    JSONArray conditions = sceneObj.getJSONArray(CONDITIONS_KEY);
                    int conditionType = 0;
                    for (int i1 = 0; i1 < conditions.length(); i1++) {
                        JSONObject smartSceneObj = conditions.getJSONObject(i1);
                        SmartSceneSupportInfo smartSceneSupportInfo;
                        ConditionDevicesData conditionDevicesList;
                        
                        // Entries are grouped by device: the condition info supplies the support
                        // entry for that device id, and the device itself is looked up in the
                        // local database by uid. Entries without a device id get a standalone
                        // support entry.
                        if (smartSceneObj.has(DEVICE_ID_KEY)) {
                            String devicesId = smartSceneObj.getString(DEVICE_ID_KEY);
                            smartSceneSupportInfo = sceneConditionInfo.getSmartSupportInfoByDeviceId(devicesId);
                            smartSceneSupportInfo.setDeviceInfo(DbUtils.queryDeviceWithDeviceUid(devicesId));
                        } else {
                            smartSceneSupportInfo = new SmartSceneSupportInfo();
                        }
                        // Within a device, conditions are grouped by conditionDeviceId; entries
                        // without one get a fresh condition object.
                        if (smartSceneObj.has(CONDITION_DEVICE_ID_KEY)) {
                            conditionDevicesList = smartSceneSupportInfo.getConditionByDeviceId(smartSceneObj.getLong(CONDITION_DEVICE_ID_KEY));
                            conditionDevicesList.setConditionDeviceId((long) smartSceneObj.getInt(CONDITION_DEVICE_ID_KEY));
                        } else {
                            conditionDevicesList = new ConditionDevicesData();
                        }
                        if (smartSceneObj.has(CONDITION_VAL_KEY)) {
                            conditionDevicesList.setConditionVal(smartSceneObj.getInt(CONDITION_VAL_KEY));
                        }
                        if (smartSceneObj.has(CONDITION_PROPERTIES_KEY)) {
                            conditionDevicesList.setConditionProperties(smartSceneObj.getString(CONDITION_PROPERTIES_KEY));
                        }

                        // conditionType keeps the value from the last entry that carries one, and
                        // that value decides the type below.
                        if (smartSceneObj.has(CONDITION_TYPE_KEY)) {
                            conditionType = smartSceneObj.getInt(CONDITION_TYPE_KEY);
                        }
                        smartSceneSupportInfo.addConditions(conditionDevicesList);
                        sceneConditionInfo.addSmartSupportInfo(smartSceneSupportInfo);
                    }
                    // 判断智能场景条件类型
                    if (ListUtils.isEmpty(sceneConditionInfo.getSmartSupportList()) || sceneConditionInfo.getSmartSupportList().size() < 2) {
                        sceneConditionInfo.setConditionType(0);
                    } else {
                        if (conditionType == 1) {
                            sceneConditionInfo.setConditionType(1);
                        } else {
                            sceneConditionInfo.setConditionType(2);
                        }
                    }
                }

                sceneInfo.setConditionInfo(sceneConditionInfo);

                // 解析场景设置
                sceneSettingObj = sceneObj.optJSONObject(SCENE_SETTING_KEY);
                // The icon and sort from sceneSetting become "" when the keys are absent, unlike
                // in parseSceneManager where sort is only replaced when non-empty.
                if (sceneSettingObj != null) {
                    sceneInfo.setIcon(sceneSettingObj.optString(ICON_KEY));
                    sceneInfo.setSort(sceneSettingObj.optString(SORT_KEY));
                }

                // 解析场景的具体设备信息
                devicesArray = sceneObj.getJSONArray(DEVICES_KEY);
                if (devicesArray != null && devicesArray.length() > 0) {
                    int deviceArrayLength = devicesArray.length();
                    ArrayList<SceneActionInfo> sceneActionInfoList = new ArrayList<>();
                    for (int j = 0; j < deviceArrayLength; j++) {
                        deviceObject = devicesArray.optJSONObject(j);
                        if (deviceObject == null) {
                            continue;
                        }

                        // enable is the action's on/off state; it is also used below to fill in a
                        // power value when the action's properties lack one.
                        int enable = deviceObject.optInt(ENABLE_KEY);
                        sceneActionInfo = new SceneActionInfo();
                        sceneActionInfo.setSceneUid(sceneInfo.getSceneUid());
                        sceneActionInfo.setDeviceId(deviceObject.optString(DEVICE_ID_KEY));
                        sceneActionInfo.setSceneDeviceId(deviceObject.optString(SCENE_DEVICE_ID_KEY));
                        sceneActionInfo.setDeviceName(deviceObject.optString(DEVICE_NAME_KEY));
                        sceneActionInfo.setState(enable);
                        JSONObject propertiesObject = deviceObject.optJSONObject(PROPERTIES_KEY);
                        if (propertiesObject != null) {
                            // When properties carry no power value, it is taken from the scene
                            // device's "power" function if that function has exactly two enum
                            // values: index 0 for enable 1, index 1 for anything else. For
                            // example, enable 0 writes the second value.
                            if (!propertiesObject.has(POWER_KEY)) {
                                // 属性中不带开关时，按enable补上开关状态
                                String sceneDeviceId = sceneActionInfo.getSceneDeviceId();
                                SceneSupportData sceneSupportData = SceneSupportManager.getInstance().getSupportData(sceneDeviceId);
                                ArrayList<FunctionData> funcDataList = null;
                                if (sceneSupportData != null) {
                                    funcDataList = sceneSupportData.getFunctions();
                                }
                                if (funcDataList != null && funcDataList.size() > 0) {
                                    for (FunctionData functionData : funcDataList) {
                                        if (TextUtils.equals(functionData.getPropertyName(), POWER_KEY)) {
                                            ValueData valueData = functionData.getValueData();
                                            if (valueData != null) {
                                                ArrayList<ValueInfo> enumValueList = valueData.getEnumValue();
                                                if (enumValueList != null && enumValueList.size() == 2) {
                                                    ValueInfo enableValueInfo = enumValueList.get(0);
                                                    ValueInfo disEnableValueInfo = enumValueList.get(1);
                                                    if (enableValueInfo != null && disEnableValueInfo != null) {
                                                        if (enable == 1) {
                                                            propertiesObject.putOpt(POWER_KEY, enableValueInfo.getValueInfoObj());
                                                        } else {
                                                            propertiesObject.putOpt(POWER_KEY, disEnableValueInfo.getValueInfoObj());
                                                        }
                                                    }
                                                }
                                            }
                                            // The search stops at the first power function whether
                                            // or not a value was written.
                                            break;
                                        }
                                    }
                                }
                            }
                            // Properties are stored as JSON text after any power fill-in; an
                            // action without a properties object keeps none.
                            sceneActionInfo.setProperties(propertiesObject.toString());
                        }
                        
                        sceneActionInfoList.add(sceneActionInfo);
                    }
                    sceneInfo.setActionInfos(sceneActionInfoList);
                }

                // 不支持的产品不同步
                if (sceneInfo.isValid()) {
                    valueList.add(sceneInfo);
                }
            }

            // 全部解析到原列表中
            data.addAll(valueList);
            // Sorting runs on the combined list, so entries that were in data before the call are
            // reordered too.
            SceneSorter.sort(data);
        } catch (Exception ex) {
            VHomeLog.logErrorWithThrowable(LOG_TAG, "[parseScenesQuery] ex:", ex);
        }
        return ret;
    }

    // 只解析code
    public static int parseResultCode(String json) {
        // Generic code reader: 9999 for empty or unparsable input, 0 when "code" is missing.
        // Failures are not logged.
        int ret = 9999;
        if (TextUtils.isEmpty(json)) {
            return ret;
        }

        try {
            JSONObject obj = new JSONObject(json);
            ret = obj.optInt(CODE_KEY);
        } catch (Exception ex) {
        }
        return ret;
    }

    // 解析产品码信息
    public static int parseProductCodes(String json, ArrayList<ProductCodeInfo> data) {
        // Flattens vendors, then main products, then sub-types into one ProductCodeInfo per leaf;
        // a main product without sub-types becomes one record.
        int ret = 9999;
        if (TextUtils.isEmpty(json) || data == null) {
            return ret;
        }

        try {
            JSONObject obj = new JSONObject(json);
            // getInt makes "code" required: a missing code throws and, being a JSONException,
            // leaves ret at 9999.
            ret = obj.getInt(CODE_KEY);
            if (ret != 200) {
                return ret;
            }
            // The protocol version is stamped on every record produced from this response.
            String version = obj.getString(VERSION_KEY);
            JSONArray vendors = obj.getJSONArray(DATA_KEY);
            if (vendors == null || vendors.length() == 0) {
                return ret;
            }

            String vendorId;
            String manufacturerId;
            String manufacturerName;
            JSONArray products;
            JSONObject product;
            JSONArray subProducts;
            String productCode;
            long mainCode;
            String mainName;
            String category;
            String subProductCode;
            long subCodeNum;
            String subName;
            String subCategory;
            for (int i = 0, length = vendors.length(); i < length; i++) {
                JSONObject vendor = vendors.getJSONObject(i);
                // Vendor id, manufacturer id and name are required for each vendor; a missing one
                // stops the parse with earlier records kept in data.
                vendorId = vendor.getString(VENDOR_ID_KEY);
                manufacturerId = vendor.getString(VENDOR_MANUFACTURER_ID_KEY);
                manufacturerName = vendor.getString(VENDOR_MANUFACTURER_NAME_KEY);

                products = vendor.getJSONArray(PRODUCTS_KEY);
                if (products == null || products.length() == 0) {
                    continue;
                }
                for (int j = 0; j < products.length(); j++) {
                    product = products.getJSONObject(j);
                    productCode = product.getString(PRODUCT_CODE_KEY);
                    mainCode = product.getLong(MAIN_CODE_KEY);
                    mainName = product.getString(MAIN_NAME_KEY);
                    category = product.optString(PRODUCT_CATEGORY_KEY);
                    // subType must be present, because getJSONArray throws when it is absent; an
                    // empty array takes the main-product-only branch.
                    subProducts = product.getJSONArray(SUB_TYPE_KEY);
                    if (subProducts == null || subProducts.length() <= 0) {
                        ProductCodeInfo productCodeInfo = new ProductCodeInfo();
                        productCodeInfo.setProtocolVersion(version);
                        productCodeInfo.setVendorId(vendorId);
                        productCodeInfo.setVendorCode(manufacturerId);
                        productCodeInfo.setVendorName(manufacturerName);
                        productCodeInfo.setMainProductCode(productCode);
                        productCodeInfo.setMainCode(mainCode);
                        productCodeInfo.setMainName(mainName);
                        data.add(productCodeInfo);
                        productCodeInfo.setmCategory(category);
                        continue;
                    }
                    // For example, a main product with three sub-types yields three records, each
                    // repeating the vendor and main-product fields with its own sub code and name.
                    for (int k = 0; k < subProducts.length(); k++) {
                        product = subProducts.getJSONObject(k);
                        subProductCode = product.getString(PRODUCT_CODE_KEY);
                        subCodeNum = product.getLong(SUB_CODE_KEY);
                        subName = product.getString(SUB_NAME_KEY);
                        subCategory = product.optString(PRODUCT_CATEGORY_KEY);
                        // A sub-type without its own category uses the value currently held in
                        // category.
                        if (TextUtils.isEmpty(subCategory)) {
                            subCategory = category;
                        }

                        ProductCodeInfo productCodeInfo = new ProductCodeInfo();
                        productCodeInfo.setProtocolVersion(version);
                        productCodeInfo.setVendorId(vendorId);
                        productCodeInfo.setVendorCode(manufacturerId);
                        productCodeInfo.setVendorName(manufacturerName);
                        productCodeInfo.setMainProductCode(productCode);
                        productCodeInfo.setMainCode(mainCode);
                        productCodeInfo.setMainName(mainName);
                        productCodeInfo.setSubProductCode(subProductCode);
                        productCodeInfo.setSubCode(subCodeNum);
                        productCodeInfo.setSubName(subName);
                        productCodeInfo.setmCategory(subCategory);

                        data.add(productCodeInfo);
                        category = subCategory;
                    }
                }
            }
        } catch (JSONException ex) {
            // Only JSONException is caught here, so any other runtime exception reaches the
            // caller.
            VHomeLog.logDebug(LOG_TAG, "[parseProductCodes] ex:" + ex.getMessage());
        }
        return ret;
    }

    // 解析sdk信息
    public static int parseSdkInfo(String jsonStr, PluginInfo pluginInfo) {
        // The SDK response is not code-checked: success means a "value" object exists, and 200 is
        // reported.
        int ret = 9999;
        if (TextUtils.isEmpty(jsonStr) || pluginInfo == null) {
            return ret;
        }

        try {
            JSONObject obj = new JSONObject(jsonStr);
            // getJSONObject throws when "value" is missing, so the method returns 9999 through the
            // catch.
            JSONObject value = obj.getJSONObject(VALUE_KEY);
            if (value == null) {
                return 9999;
            }

            // Each field defaults to "" when absent, so pluginInfo can receive empty version,
            // package or URL values.
            String versionCode = value.optString(VERSION_CODE_KEY);
            String versionName = value.optString(VERSION_NAME_KEY);
            String apkPackage = value.optString(APK_PACKAGE_KEY);
            String rpkPackage = value.optString(RPK_PACKAGE_KEY);
            String url = value.optString(URL_KEY);
            String md5 = value.optString(MD5_KEY);
            String certMd5 = value.optString(CERT_MD5_KEY);

            pluginInfo.setVersionCode(versionCode);
            pluginInfo.setVersionName(versionName);
            pluginInfo.setSdkPackageName(apkPackage);
            pluginInfo.setRpkPackageName(rpkPackage);
            pluginInfo.setDownloadUri(url);

            // The md5 value goes into the sign digest and certMd5 into the signature.
            pluginInfo.setSignDigest(md5);
            pluginInfo.setSignature(certMd5);
            ret = 200;
        } catch (Exception ex) {
            VHomeLog.logInfo(LOG_TAG, "[parseSdkInfo] ex:" + ex.getMessage());
        }
        return ret;
    }

    // 解析围栏参数
    public static GeofenceParams parseGeoFenceInfo(String jsonStr) {
        // A non-null params object is returned even on empty or bad input, with only its default
        // values.
        GeofenceParams geofenceParams = new GeofenceParams();
        if (TextUtils.isEmpty(jsonStr)) {
            return geofenceParams;
        }

        try {
            JSONObject obj = new JSONObject(jsonStr);
            int id = obj.getInt(ID_KEY);
            String address = obj.getString(ADDRESS_KEY);

            int radius = obj.getInt(RADIUS_KEY);
            int distance = obj.getInt(DISTANCE_KEY);
            int checkType;
            // The server's checkType 0 maps to 2, and any other value maps to 1.
            if (obj.getInt(CHECK_TYPE_KEY) == 0) {
                checkType = 2;
            } else {
                checkType = 1;
            }

            // All reads come before any setter, so a missing field leaves the params wholly at
            // their defaults, never partly filled.
            geofenceParams.setId(id);
            geofenceParams.setAddress(address);
            geofenceParams.setRadius(radius);
            geofenceParams.setDistance(distance);
            geofenceParams.setCheckType(checkType);
        } catch (Exception ex) {
            VHomeLog.logError(LOG_TAG, "[parseGeoFenceInfo] ex:" + ex.getMessage());
        }
        return geofenceParams;
    }

    public static JsonConfigBean parseConfigs(String jsonStr) {
        // Returns null for empty input, a non-200 or missing code, or any parse failure; otherwise
        // Gson maps the "data" object onto JsonConfigBean.
        JsonConfigBean jsonConfigBean = null;

        if (TextUtils.isEmpty(jsonStr)) {
            return jsonConfigBean;
        }

        try {
            JSONObject obj = new JSONObject(jsonStr);
            // getInt makes the code required; a missing code throws and gives null through the
            // catch.
            int ret = obj.getInt(CODE_KEY);

            if (ret != 200) {
                return jsonConfigBean;
            }

            JSONObject datas = obj.getJSONObject(DATA_KEY);
            if (datas != null) {
                Gson gson = new Gson();
                jsonConfigBean = gson.fromJson(datas.toString(), JsonConfigBean.class);
            }
        } catch (Exception ex) {
            VHomeLog.logDebug(LOG_TAG, "[parseConfigs] ex:" + ex.getMessage());
        }

        return jsonConfigBean;
    }

    /**
     * Fills the IdListInfo with the pull time and the ids and counts of three message categories:
     * recommend into ids, device into extraIds, mall into otherIds.
     */
    public static int parseMsgQuery(String openId, String jsonStr, IdListInfo data) {
        int ret = 9999;
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(jsonStr) || data == null) {
            return ret;
        }

        try {
            JSONObject obj = new JSONObject(jsonStr);
            ret = obj.optInt(CODE_KEY);
            // code not 200
            if (ret != 200) {
                return ret;
            }

            JSONObject datas = obj.optJSONObject(DATA_KEY);
            if (datas == null) {
                return ret;
            }

            // startTime is -1 when the server omits pullTime.
            data.startTime = datas.optLong(PULL_TIME_KEY, -1);

            JSONObject msgData = null;

            msgData = datas.optJSONObject(RECOMMEND_MSG_DATA_KEY);
            // Each count comes from the category's "size" field, not from the id array length; a
            // missing category gives count 0 and null ids.
            data.idCount = msgData == null ? 0 : msgData.optInt(SIZE_KEY);
            data.ids = parseMsgIds(msgData);

            msgData = datas.optJSONObject(DEVICE_MSG_DATA_KEY);
            data.extraIdCount = msgData == null ? 0 : msgData.optInt(SIZE_KEY);
            data.extraIds = parseMsgIds(msgData);

            msgData = datas.optJSONObject(MALL_MSG_DATA_KEY);
            data.otherIdCount = msgData == null ? 0 : msgData.optInt(SIZE_KEY);
            data.otherIds = parseMsgIds(msgData);

            // name and endTime are set only after all three categories parse, so they mark a
            // complete read.
            data.name = openId;
            data.endTime = System.currentTimeMillis();
        } catch (Exception ex) {
            VHomeLog.logErrorWithThrowable(LOG_TAG, "[parseMsgQuery] ex:", ex);
        }
        return ret;
    }

    /**
     * Returns null when the block or its "msgIds" array is missing. Non-numeric entries become 0
     * through optLong.
     */
    private static long[] parseMsgIds(JSONObject datas) {
        if (datas == null) {
            return null;
        }
        JSONArray msgIdsArray = datas.optJSONArray(MSG_IDS_KEY);
        if (msgIdsArray != null) {
            long[] msgIds = new long[msgIdsArray.length()];
            for (int i = 0; i < msgIds.length; i++) {
                msgIds[i] = msgIdsArray.optLong(i);
            }
            return msgIds;
        }
        return null;
    }

    /**
     * Appends messages of all three categories to data, tagged 0 for recommend, 1 for device and 2
     * for mall.
     */
    public static int parseMsgList(String openId, String jsonStr, ArrayList<MsgInfo> data) {
        int ret = 9999;
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(jsonStr) || data == null) {
            return ret;
        }

        try {
            JSONObject obj = new JSONObject(jsonStr);
            ret = obj.optInt(CODE_KEY);
            // code not 200
            if (ret != 200) {
                return ret;
            }

            JSONObject datas = obj.optJSONObject(DATA_KEY);
            // One timestamp is taken for the whole response, so every message parsed from it
            // shares the same receive time.
            long pullTime = System.currentTimeMillis();
            if (datas == null) {
                return ret;
            }

            JSONArray msgData = null;

            // 0推荐，1设备，2商城
            msgData = datas.optJSONArray(RECOMMEND_MSG_DATA_KEY);
            addMsgs(data, 0, pullTime, msgData);

            msgData = datas.optJSONArray(DEVICE_MSG_DATA_KEY);
            addMsgs(data, 1, pullTime, msgData);

            msgData = datas.optJSONArray(MALL_MSG_DATA_KEY);
            addMsgs(data, 2, pullTime, msgData);
        } catch (Exception ex) {
            VHomeLog.logErrorWithThrowable(LOG_TAG, "[parseMsgQuery] ex:", ex);
        }
        return ret;
    }

    /**
     * Converts one category array into MsgInfo entries appended to dataOut; non-object entries are
     * skipped and a null array adds nothing.
     */
    private static void addMsgs(ArrayList<MsgInfo> dataOut, int type, long pullTime, JSONArray msgArray) {
        if (msgArray == null) {
            return;
        }
        JSONObject msgObject = null;
        MsgInfo msgInfo = null;

        for (int i = 0; i < msgArray.length(); i++) {
            msgObject = msgArray.optJSONObject(i);

            if (msgObject == null) {
                continue;
            }

            msgInfo = new MsgInfo();
            msgInfo.mRecvTime = pullTime;
            msgInfo.mUpdateTime = msgObject.optLong(UPDATE_DATE_KEY);
            msgInfo.mMainText = msgObject.optString(MSG_TITLE_KEY);
            msgInfo.mSubText = msgObject.optString(MSG_CONTENT_KEY);
            msgInfo.mImageUrl = msgObject.optString(MSG_IMG_KEY);
            msgInfo.mDetailUrl = msgObject.optString(MSG_LINK_KEY);
            // 设备消息的详情为设备id
            if (type == 1) {
                msgInfo.mDetailUrl = msgObject.optString(DEVICE_ID_KEY);
            } else {
                msgInfo.mDetailUrl = msgObject.optString(MSG_LINK_KEY);
            }
            msgInfo.mNetId = msgObject.optLong(MSG_ID_KEY);
            msgInfo.mType = type;
            // Each message arrives with its body already filled, and the body load state is set to
            // match.
            msgInfo.mBodyLoadState = 1;

            dataOut.add(msgInfo);
        }
    }

    /**
     * Message deletion result is the code alone, or 0 when absent.
     */
    public static int parseMsgDel(String jsonStr) {
        int ret = 9999;
        if (TextUtils.isEmpty(jsonStr)) {
            return ret;
        }

        try {
            JSONObject obj = new JSONObject(jsonStr);
            ret = obj.optInt(CODE_KEY);
        } catch (Exception ex) {
            VHomeLog.logInfo(LOG_TAG, "[parseMsgDel] ex:" + ex.getMessage());
        }
        return ret;
    }

    /**
     * Reports through dataOut instead of a return value: resultCode is written only for a 200
     * response, so on any other outcome it keeps whatever the caller set.
     */
    public static void parseOperationCards(RequestResult<OperationCardInfo> dataOut, String jsonStr) {
        if ((dataOut == null) || TextUtils.isEmpty(jsonStr)) {
            return;
        }

        JSONObject obj = null;
        try {
            obj = new JSONObject(jsonStr);
        } catch (JSONException e) {
            VHomeLog.logError(LOG_TAG, "[parseOperationCards] e:" + e.getMessage());
        }

        if (obj == null) {
            return;
        }
        int ret = obj.optInt(CODE_KEY);
        // code not 200
        if (ret != 200) {
            return;
        }
        dataOut.resultCode = ret;

        // A 200 response without a "data" array leaves resultCode at 200 and adds no cards.
        JSONArray array = obj.optJSONArray(DATA_KEY);
        if (array == null) {
            return;
        }

        JSONObject cardObject = null;
        OperationCardInfo operationCardInfo = null;
        for (int i = 0; i < array.length(); i++) {
            cardObject = array.optJSONObject(i);

            if (cardObject == null) {
                continue;
            }
            operationCardInfo = new OperationCardInfo();
            operationCardInfo.setCardId(cardObject.optInt(CARD_ID_KEY));
            operationCardInfo.setCardType(cardObject.optString(CARD_TYPE_KEY));
            operationCardInfo.setTitle(cardObject.optString(TITLE_KEY));
            operationCardInfo.setSubTitle(cardObject.optString(SUB_TITLE_KEY));
            operationCardInfo.setRedirectUrl(cardObject.optString(REDIRECT_URL_KEY));
            operationCardInfo.setBtnRemark(cardObject.optString(BTN_REMARK_KEY));
            operationCardInfo.setCardImg(cardObject.optString(CARD_IMG_KEY));

            // Cards are appended, so dataOut.data must already be a list and may already hold
            // entries.
            dataOut.data.add(operationCardInfo);
        }
    }

    // For DeviceConfign
    public static DeviceInfo parseConfigDevice(String jsonStr) {
        // Reads a QR-code configuration payload; any missing field or parse failure returns null
        // instead of a partial device.
        try {
            JSONObject obj = new JSONObject(jsonStr);

            DeviceInfo deviceInfo = new DeviceInfo();

            deviceInfo.setManufacturerId(obj.getString("vendorId"));
            deviceInfo.setClassId(obj.getLong("classId"));
            deviceInfo.setDeviceSn(obj.getString("deviceSn"));
            deviceInfo.setQrCode(obj.getString("qrCode"));

            // The scan type is fixed because this payload only comes from a QR scan.
            deviceInfo.setScanType("QRCode_SCAN");

            return deviceInfo;
        } catch (Exception ex) {
            VHomeLog.logInfo(LOG_TAG, "[parseConfigDevice] ex:" + ex.getMessage());
        }

        return null;
    }

    // 解析mqtt服务器地址
    public static void parseMqttBrokers(RequestResult<String> dataOut, String jsonStr) {
        if ((dataOut == null) || TextUtils.isEmpty(jsonStr)) {
            return;
        }

        JSONObject obj = null;
        try {
            obj = new JSONObject(jsonStr);
        } catch (JSONException e) {
            VHomeLog.logError(LOG_TAG, "[parseMqttBrokers] e:" + e.getMessage());
        }

        if (obj == null) {
            return;
        }
        int ret = obj.optInt(CODE_KEY);
        // code not 200
        if (ret != 200) {
            return;
        }
        dataOut.resultCode = ret;

        JSONObject data = obj.optJSONObject(DATA_KEY);
        if (data == null) {
            return;
        }

        JSONArray array = data.optJSONArray("realm");
        if (array == null) {
            return;
        }

        for (int i = 0; i < array.length(); i++) {
            // optString turns each array entry into text, so non-string entries are added as their
            // string form.
            String realm = array.optString(i);
            dataOut.data.add(realm);
        }
    }

    // 解析mqtt服务器证书
    public static void parsePublicCrt(RequestResult<String> dataOut, String jsonStr) {
        if ((dataOut == null) || TextUtils.isEmpty(jsonStr)) {
            return;
        }

        JSONObject obj = null;
        try {
            obj = new JSONObject(jsonStr);
        } catch (JSONException e) {
            VHomeLog.logError(LOG_TAG, "[parsePublicCrt] e:" + e.getMessage());
        }

        if (obj == null) {
            return;
        }
        int ret = obj.optInt(CODE_KEY);
        // code not 200
        if (ret != 200) {
            return;
        }
        dataOut.resultCode = ret;

        JSONObject data = obj.optJSONObject(DATA_KEY);
        if (data == null) {
            return;
        }

        String publicCert = data.optString("publicCert");
        // An absent "publicCert" still appends "", so callers should check the string, not only
        // the list size.
        dataOut.data.add(publicCert);
    }

    // For DeviceConfign
    public static DeviceInfo parseScanDevice(String jsonStr) {
        // Reads a scan result with fixed snake_case keys, all required; the device is then
        // completed from local devices of the same manufacturer and class. Any failure returns
        // null.
        try {
            // The raw scan payload is written to the info log on every call.
            VHomeLog.logInfo(LOG_TAG, "[parseScanDevice] :" + jsonStr);
            JSONObject obj = new JSONObject(jsonStr);

            DeviceInfo deviceInfo = new DeviceInfo();

            deviceInfo.setManufacturerId(obj.getString("device_manufacturer_id"));
            deviceInfo.setMac(obj.getString("device_mac"));
            deviceInfo.setClassId(obj.getLong("device_class_id"));
            deviceInfo.setSsid(obj.getString("device_ssid_id"));
            deviceInfo.setNetworkConfigType(obj.getInt("device_config_type"));
            deviceInfo.setFeatureSupport(obj.getInt("device_featrue_support"));
            deviceInfo.setName(obj.getString("device_name"));
            deviceInfo.setCategory(obj.getString("device_category"));
            deviceInfo.setVendorCode(obj.getString("device_vendorCode"));
            
            // The first local device of the same manufacturer and class supplies the group key,
            // type name and manufacturer name, and its feature support replaces the value read
            // from the scan.
            ArrayList<DeviceInfo> deviceInfos = DbUtils.loadDevicesWithClassId(deviceInfo.getManufacturerId(), deviceInfo.getClassId());
            if (!ListUtils.isEmpty(deviceInfos)) {
                DeviceInfo tempDevice = deviceInfos.get(0);
                if (tempDevice != null) {
                    deviceInfo.setGroupKey(tempDevice.getGroupKey());
                    deviceInfo.setFeatureSupport(tempDevice.getFeatureSupport());
                    deviceInfo.setDeviceTypeName(tempDevice.getDeviceTypeName());
                    deviceInfo.setManufacturerName(tempDevice.getManufacturerName());
                }

                // The product id and image come from the first local device with the same
                // category; an empty local image keeps the current one.
                if (!TextUtils.isEmpty(deviceInfo.getCategory())) {
                    for (DeviceInfo tempDevice2 : deviceInfos) {
                        if (tempDevice2 != null && TextUtils.equals(tempDevice2.getCategory(), deviceInfo.getCategory())) {
                            deviceInfo.setProductId(tempDevice2.getProductId());
                            if (!TextUtils.isEmpty(tempDevice2.getProductImg())) {
                                deviceInfo.setProductImg(tempDevice2.getProductImg());
                            }
                            break;
                        }
                    }
                }
            
            }
            
            deviceInfo.setValid(true);

            // Network config types 0 and 1 are AP-mode configuration; every other type is treated
            // as Bluetooth LE.
            int networkType = deviceInfo.getNetworkConfigType();
            if (networkType == 0
                    || networkType == 1) {
                deviceInfo.setScanType("AP_SCAN");
            } else {
                deviceInfo.setScanType("BLE_SCAN");
            }

            return deviceInfo;
        } catch (Exception ex) {
            VHomeLog.logInfoWithThrowable(LOG_TAG, "[parseScanDevice] ex:", ex);
        }

        return null;
    }

    /**
     * Parses the device copywriting JSON; empty or invalid text gives null, and missing keys give
     * 0 or "".
     */
    public static DeviceFoundInfo parseDeviceFoundInfo(@Nullable String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JSONObject obj = new JSONObject(data);
            DeviceFoundInfo deviceFoundInfo = new DeviceFoundInfo();
            deviceFoundInfo.setType(obj.optInt("type"));
            deviceFoundInfo.setPkg(obj.optString("pkg"));
            deviceFoundInfo.setText(obj.optString("text"));
            deviceFoundInfo.setAddBtn(obj.optString("add_btn"));
            return deviceFoundInfo;
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable(LOG_TAG, "getDeviceFoundInfo: e", e);
        }
        return null;
    }

    /**
     * Inverse of parseDeviceFoundInfo with the same four keys, so its output can be parsed back;
     * returns "" when there is no found info or serialization fails.
     */
    public static String toDeviceFoundJson(DeviceInfo deviceInfo) {
        if (deviceInfo == null || deviceInfo.getDeviceFoundInfo() == null) {
            return "";
        }
        try {
            JSONObject object = new JSONObject();
            object.put("type", deviceInfo.getDeviceFoundInfo().getType());
            object.put("pkg", deviceInfo.getDeviceFoundInfo().getPkg());
            object.put("text", deviceInfo.getDeviceFoundInfo().getText());
            object.put("add_btn", deviceInfo.getDeviceFoundInfo().getAddBtn());
            return object.toString();
        } catch (Exception e) {
            VHomeLog.logErrorWithThrowable(LOG_TAG, "getDeviceFoundInfo: e", e);
        }
        return "";
    }
}
