package com.vivo.vhome.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.vhome.controller.ShortCutCenterHelper;
import com.vivo.vhome.server.response.FunctionData;
import com.vivo.vhome.server.response.ResponseSceneSupport;
import com.vivo.vhome.server.response.SceneSupportData;
import com.vivo.vhome.server.response.ValueData;
import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.CollectionUtils;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DbUtils {

    /**
     * Turns a support response into one row per function in tables 15 and 16. Failures are logged
     * and not thrown.
     */
    public static void saveSceneDevicesSupport(ResponseSceneSupport mSceneSupport) {
        ArrayList<SceneSupportData> dataList = mSceneSupport.getData();
        // An empty response returns before the deletes, so rows from the previous save stay in
        // place.
        if (CollectionUtils.isCollectionEmpty(dataList)) {
            return;
        }
        try {
            // 15: scene devices support, 16: smart devices support
            Uri uri = DbUtils.getUri(15);
            Uri uri1 = DbUtils.getUri(16);
            // Nothing is deleted unless both URIs resolve.
            if (uri == null || uri1 == null) {
                return;
            }
            // Both tables are cleared before any insert, so each call replaces all stored support
            // data with this response.
            AppContextHolder.appContext.getContentResolver().delete(uri, null, null);
            AppContextHolder.appContext.getContentResolver().delete(uri1, null, null);
            ArrayList<ContentValues> contentValueList = new ArrayList<ContentValues>();
            ArrayList<ContentValues> smartContentValueList = new ArrayList<ContentValues>();
            for (int i = 0; i < dataList.size(); i ++) {
                SceneSupportData supportData = dataList.get(i);
                ArrayList<FunctionData> functions = supportData.getFunctions();

                // Ordinary functions become rows in table 15 and intelligent functions become rows
                // in table 16. Every row repeats the owning device's id, cp id and brand.
                if (functions != null && functions.size() > 0) {
                    for (FunctionData function : functions) {
                        ContentValues values = new ContentValues();
                        values.put("device_id", supportData.getDeviceId());
                        values.put("cp_device_id", supportData.getCpDeviceId());
                        values.put("manufacturer_name", supportData.getBrand());

                        values.put("property_name", function.getPropertyName());
                        values.put("property_title", function.getPropertyTitle());
                        values.put("function_level", function.getFunctionNewLevel());
                        values.put("default_val", function.getDefaultVal());
                        values.put("cur_val", function.getCurVal());
                        values.put("parent_key", function.getParentKey());
                        values.put("parent_val", function.getParentVal());
                        values.put("value_type", function.getValueType());

                        ValueData valueData = function.getValueData();
                        // Without value data the value_data column is left out of the row.
                        if (valueData != null) {
                            values.put("value_data", valueData.toString());
                        }
                        contentValueList.add(values);
                    }
                }

                // 智能控制
                if (!CollectionUtils.isCollectionEmpty(supportData.getIntelligentFunctions())) {
                    for (FunctionData function : supportData.getIntelligentFunctions()) {
                        ContentValues values = new ContentValues();
                        values.put("device_id", supportData.getDeviceId());
                        values.put("cp_device_id", supportData.getCpDeviceId());
                        values.put("manufacturer_name", supportData.getBrand());

                        values.put("property_name", function.getPropertyName());
                        values.put("property_title", function.getPropertyTitle());
                        values.put("function_level", function.getFunctionNewLevel());
                        values.put("default_val", function.getDefaultVal());
                        values.put("cur_val", function.getCurVal());
                        values.put("parent_key", function.getParentKey());
                        values.put("parent_val", function.getParentVal());
                        values.put("value_type", function.getValueType());

                        ValueData valueData = function.getValueData();
                        if (valueData != null) {
                            values.put("value_data", valueData.toString());
                        }
                        smartContentValueList.add(values);
                    }
                }
            }
            if (contentValueList.size() > 0) {
                ContentValues[] arrays = new ContentValues[contentValueList.size()];
                for (int i = 0; i < contentValueList.size(); i ++) {
                    arrays[i] = contentValueList.get(i);
                }
                // The array holds one entry per function row across all devices.
                int length = AppContextHolder.appContext.getContentResolver().bulkInsert(uri, arrays);
                VHomeLog.logVerbose("DbUtils", "[saveSceneDevicesSupport] length:" + length);
            }

            if (smartContentValueList.size() > 0) {
                ContentValues[] arrays = new ContentValues[smartContentValueList.size()];
                for (int i = 0; i < smartContentValueList.size(); i ++) {
                    arrays[i] = smartContentValueList.get(i);
                }
                int length = AppContextHolder.appContext.getContentResolver().bulkInsert(uri1, arrays);
                VHomeLog.logVerbose("DbUtils", "[saveSmartDevicesSupport] length:" + length);
            }
        } catch (Exception ex) {
            VHomeLog.logErrorWithThrowable("DbUtils", "[saveSceneDevicesSupport] ex:", ex);
        } catch (Error er) {
            VHomeLog.logVerbose("DbUtils", "[saveSceneDevicesSupport] er:" + er);
        }
    }

    /**
     * Rebuilds the support list from table 15, then adds the devices from table 16. Returns an
     * empty list when there is nothing stored or on any failure.
     */
    public static ArrayList<SceneSupportData> loadSceneSupportDatas() {
        ArrayList<SceneSupportData> result = new ArrayList<SceneSupportData>();
        Cursor cursor = null;

        try {
            // The grouping loop below depends on this order. Sorting by device_id keeps each
            // device's rows together, and function_level decides which row survives when a
            // property name repeats.
            cursor = DbUtils.query(15,
                    null, null, "device_id ASC, function_level ASC");
            SceneSupportData supportData = null;
            ArrayList<FunctionData> functions = null;
            if (cursor != null && cursor.moveToFirst()) {
                int deviceidIndex = cursor.getColumnIndex("device_id");
                int cpDeviceIdIndex = cursor.getColumnIndex("cp_device_id");
                int brandIndex = cursor.getColumnIndex("manufacturer_name");
                int proNameIndex = cursor.getColumnIndex("property_name");
                int proTitleIndex = cursor.getColumnIndex("property_title");
                int funLevelIndex = cursor.getColumnIndex("function_level");
                int curValIndex = cursor.getColumnIndex("cur_val");
                int defaultValIndex = cursor.getColumnIndex("default_val");
                int parentKeyIndex = cursor.getColumnIndex("parent_key");
                int parentValIndex = cursor.getColumnIndex("parent_val");
                int valueTypeIndex = cursor.getColumnIndex("value_type");
                int valueDataIndex = cursor.getColumnIndex("value_data");

                // Rows for one device arrive next to each other because of the device_id sort, so
                // a device ends when device_id changes from the previous row. For example rows
                // (5,a), (5,b), (7,a) give two entries: device 5 with [a, b] and device 7 with
                // [a].
                do {
                    boolean isNew = false;
                    long deviceIdTemp = cursor.getInt(deviceidIndex);
                    if (supportData == null || deviceIdTemp != supportData.getDeviceId()) {
                        isNew = true;
                        supportData = new SceneSupportData();
                        functions = new ArrayList<FunctionData>();
                    }
                    if (supportData != null && functions != null) {
                        // Brand and cp id are rewritten on every row of the device, so the values
                        // from its last row are the ones kept.
                        supportData.setBrand(cursor.getString(brandIndex));
                        supportData.setCpDeviceId(cursor.getString(cpDeviceIdIndex));
                        supportData.setDeviceId(cursor.getInt(deviceidIndex));

                        FunctionData function = new FunctionData();
                        function.setPropertyName(cursor.getString(proNameIndex));
                        function.setPropertyTitle(cursor.getString(proTitleIndex));
                        function.setFunctionNewLevel(cursor.getInt(funLevelIndex));
                        function.setCurVal(cursor.getString(curValIndex));
                        function.setDefaultVal(cursor.getString(defaultValIndex));
                        function.setParentKey(cursor.getString(parentKeyIndex));
                        function.setParentVal(cursor.getString(parentValIndex));
                        function.setValueType(cursor.getInt(valueTypeIndex));
                        function.setValueData(cursor.getString(valueDataIndex));

                        // A property name already taken for this device drops the row, so the
                        // first row wins, which is the one with the lowest function_level.
                        for (FunctionData data: functions) {
                            if (TextUtils.equals(data.getPropertyName(), function.getPropertyName())) {
                                function = null;
                                break;
                            }
                        }
                        if (function != null) {
                            functions.add(function);
                            supportData.setFunctions(functions);
                            // The first row of a device always passes the duplicate check because
                            // its list is empty. So each device is added to the result exactly
                            // once, and later rows only add to its function list.
                            if (isNew) {
                                result.add(supportData);
                            }
                        }
                    }

                } while (cursor.moveToNext());
            }

            // 智能数据
            ArrayList<SceneSupportData> resultTemp = loadSmartSupportData();
            // Smart rows come after scene rows. A device found in both tables shows up twice: once
            // with functions, once with intelligent functions.
            result.addAll(resultTemp);

        } catch (Exception ex) {
            VHomeLog.logVerbose("DbUtils", "[loadSceneSupportDatas] ex:" + ex.getMessage());
            // Any failure, including one while loading smart data, returns an empty list rather
            // than a partial one.
            result.clear();
        } catch (Error error) {
            VHomeLog.logVerbose("DbUtils", "[loadSceneSupportDatas] er:" + error);
            result.clear();
        } finally {
            IoUtils.closeCursor(cursor);
        }

        return result;
    }

    /**
     * Same grouping as the scene load, but for table 16, and it fills intelligent functions
     * instead of functions.
     */
    private static ArrayList<SceneSupportData> loadSmartSupportData() {
        ArrayList<SceneSupportData> result = new ArrayList<SceneSupportData>();
        Cursor cursor = null;
        try {
            cursor = DbUtils.query(16,
                    null, null, "device_id ASC, function_level ASC");
            SceneSupportData supportData = null;
            ArrayList<FunctionData> functions = null;
            if (cursor != null && cursor.moveToFirst()) {
                int deviceidIndex = cursor.getColumnIndex("device_id");
                int cpDeviceIdIndex = cursor.getColumnIndex("cp_device_id");
                int brandIndex = cursor.getColumnIndex("manufacturer_name");
                int proNameIndex = cursor.getColumnIndex("property_name");
                int proTitleIndex = cursor.getColumnIndex("property_title");
                int funLevelIndex = cursor.getColumnIndex("function_level");
                int curValIndex = cursor.getColumnIndex("cur_val");
                int defaultValIndex = cursor.getColumnIndex("default_val");
                int parentKeyIndex = cursor.getColumnIndex("parent_key");
                int parentValIndex = cursor.getColumnIndex("parent_val");
                int valueTypeIndex = cursor.getColumnIndex("value_type");
                int valueDataIndex = cursor.getColumnIndex("value_data");

                do {
                    boolean isNew = false;
                    long deviceIdTemp = cursor.getInt(deviceidIndex);
                    if (supportData == null || deviceIdTemp != supportData.getDeviceId()) {
                        isNew = true;
                        supportData = new SceneSupportData();
                        functions = new ArrayList<FunctionData>();
                    }
                    if (supportData != null && functions != null) {
                        supportData.setBrand(cursor.getString(brandIndex));
                        supportData.setCpDeviceId(cursor.getString(cpDeviceIdIndex));
                        supportData.setDeviceId(cursor.getInt(deviceidIndex));

                        FunctionData function = new FunctionData();
                        function.setPropertyName(cursor.getString(proNameIndex));
                        function.setPropertyTitle(cursor.getString(proTitleIndex));
                        function.setFunctionNewLevel(cursor.getInt(funLevelIndex));
                        function.setCurVal(cursor.getString(curValIndex));
                        function.setDefaultVal(cursor.getString(defaultValIndex));
                        function.setParentKey(cursor.getString(parentKeyIndex));
                        function.setParentVal(cursor.getString(parentValIndex));
                        function.setValueType(cursor.getInt(valueTypeIndex));
                        function.setValueData(cursor.getString(valueDataIndex));

                        for (FunctionData data: functions) {
                            if (TextUtils.equals(data.getPropertyName(), function.getPropertyName())) {
                                function = null;
                                break;
                            }
                        }
                        if (function != null) {
                            functions.add(function);
                            supportData.setIntelligentFunctions(functions);
                            if (isNew) {
                                result.add(supportData);
                            }
                        }
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            VHomeLog.logVerbose("DbUtils", "[loadSceneSupportDatas] ex:" + ex.getMessage());
            result.clear();
        } catch (Error error) {
            VHomeLog.logVerbose("DbUtils", "[loadSceneSupportDatas] er:" + error);
            result.clear();
        } finally {
            IoUtils.closeCursor(cursor);
        }
        return result;
    }

    /**
     * The uri argument is not used. Every call triggers the same shortcut refresh.
     */
    private static void notifyChange(Uri uri) {
        ShortCutCenterHelper.onSceneDbChanged();
    }

    /**
     * Returns "" when there is no smart support list. Otherwise it returns a JSON array string,
     * which can be "[]" if no conditions exist.
     */
    private static String getSmartConditonJson(SceneConditionInfo sceneConditionInfo) {
        if (CollectionUtils.isCollectionEmpty(sceneConditionInfo.getSmartSupportList())) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();
        List<String> list = new ArrayList<>();
        for (SmartSceneSupportInfo smartSceneSupportInfo : sceneConditionInfo.getSmartSupportList()) {
            if (smartSceneSupportInfo == null) {
                continue;
            }
            List<ConditionDevicesData> conditions = smartSceneSupportInfo.getConditions();
            if (CollectionUtils.isCollectionEmpty(conditions)) {
                continue;
            }

            // Each condition is built inside its own try, so a failing condition is skipped and
            // the others are still written.
            for (ConditionDevicesData data : conditions) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("conditionDeviceId", data.getConditionDeviceId());
                    // The condition type comes from the outer info, so every entry in the array
                    // shares it.
                    object.put("conditionType", sceneConditionInfo.getConditionType());
                    object.put("conditionVal", data.getConditionVal());
                    // A non-empty properties string on the condition is used as is. Otherwise an
                    // object is built from the device's intelligent functions. With neither, the
                    // key is left out.
                    if (!TextUtils.isEmpty(data.getConditionProperties())) {
                        object.put("conditionProperties", data.getConditionProperties());
                    } else if (smartSceneSupportInfo.getSupportData() != null) {
                        JSONObject subObject = new JSONObject();
                        List<FunctionData> list1 = smartSceneSupportInfo.getSupportData().getIntelligentFunctions();
                        // A null function list throws here, which drops only this condition. A
                        // repeated property name overwrites the earlier value.
                        for (FunctionData function:list1) {
                            if (!TextUtils.isEmpty(function.getPropertyName())) {
                                // Android's JSONObject removes a key whose value is null, so a
                                // function with no current value adds nothing.
                                subObject.put(function.getPropertyName(), function.getCurVal());
                            }
                        }
                        object.put("conditionProperties", subObject);
                    }
                    object.put("deviceId", smartSceneSupportInfo.getDeviceUid());
                    list.add(object.toString());
                    jsonArray.put(object);
                } catch (Exception ex) {
                    VHomeLog.logErrorWithThrowable("DbUtils", "getSmartConditionJson", ex);
                } catch (Error er) {
                    VHomeLog.logVerbose("DbUtils", "[getSmartConditionJson] er:" + er);
                }
            }
        }
        return jsonArray.toString();
    }

    /**
     * Walks the same lists in the same order as getSmartConditonJson. When no entry fails, the two
     * arrays line up index by index through conditionDeviceId.
     */
    private static String getSmartDeviceJson(SceneConditionInfo sceneConditionInfo) {
        if (CollectionUtils.isCollectionEmpty(sceneConditionInfo.getSmartSupportList())) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();
        List<String> list = new ArrayList<>();
        for (SmartSceneSupportInfo smartSceneSupportInfo : sceneConditionInfo.getSmartSupportList()) {
            if (smartSceneSupportInfo == null) {
                continue;
            }
            List<ConditionDevicesData> conditions = smartSceneSupportInfo.getConditions();
            if (CollectionUtils.isCollectionEmpty(conditions)) {
                continue;
            }

            for (ConditionDevicesData data : conditions) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("conditionDeviceId", data.getConditionDeviceId());
                    // Name and room come from the owning device, so every condition of one device
                    // repeats them.
                    object.put("name", smartSceneSupportInfo.getDeviceName());
                    object.put("room_name", smartSceneSupportInfo.getRoomName());
                    list.add(object.toString());
                    jsonArray.put(object);
                } catch (Exception ex) {
                    VHomeLog.logErrorWithThrowable("DbUtils", "getSmartDeviceJson", ex);
                } catch (Error er) {
                    VHomeLog.logVerbose("DbUtils", "[getSmartDeviceJson] er:" + er);
                }
            }
        }
        return jsonArray.toString();
    }
}
