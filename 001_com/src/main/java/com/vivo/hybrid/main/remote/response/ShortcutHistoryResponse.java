/*
 * Serves three remote actions over stored shortcut history records: update, remove and list. An
 * update fills a ShortcutHistory from the request, adds the icon URL of the matching app item and
 * the app type from the engine's app info, stamps the current time, and saves the record through
 * ShortcutHistoryModel. Listing reads all records, orders them newest install first through
 * sortByTime, optionally limits and filters them, and returns their JSON as an array string.
 */
package com.vivo.hybrid.main.remote.response;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.hybrid.main.HybridClient;
import com.vivo.hybrid.main.apps.AppItem;
import com.vivo.hybrid.main.apps.AppManager;
import com.vivo.hybrid.main.persistence.ShortcutHistory;
import com.vivo.hybrid.main.persistence.ShortcutHistoryModel;
import com.vivo.hybrid.main.remote.RemoteRequest;
import com.vivo.hybrid.main.remote.annotation.ResponseMethod;
import com.vivo.hybrid.main.remote.annotation.ResponseParam;
import com.vivo.hybrid.vlog.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.brivirel.model.AppInfo;
import org.brivirel.runtime.HapEngine;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShortcutHistoryResponse extends Response {

    private static final String TAG = "ShortcutHistoryResponse";

    public static final String PARAM_LIMIT="limit";
    public static final String PARAM_EXCLUDE_PACKAGE="excludePackage";

    public static final String PARAM_ITEM_APP_NAME="appName";
    public static final String PARAM_ITEM_PATH="appPath";
    public static final String PARAM_ITEM_PKG="packageName";
    public static final String PARAM_ITEM_SCENE="scene";
    public ShortcutHistoryResponse(Context context, RemoteRequest request, HybridClient client) {
        super(context, request, client);
    }

    @ResponseMethod(action = "updateShortcutHistoryItem")
    public void updateShortcutHistoryItem(
            @ResponseParam(name = PARAM_ITEM_PKG, type = 1, notnull = true) String packageName,
            @ResponseParam(name = PARAM_ITEM_PATH, type = 1) String appPath,
            @ResponseParam(name = PARAM_ITEM_APP_NAME, type = 1) String appName,
            @ResponseParam(name = PARAM_ITEM_SCENE, type = 1) String scene) {
        LogUtils.i(TAG, "updateShortcutHistoryItem, packageName is " + packageName);
        ShortcutHistory shortcutHistory = new ShortcutHistory(packageName);
        shortcutHistory.setAppPath(appPath);
        shortcutHistory.setAppName(appName);
        shortcutHistory.setScene(scene);

        // The first app item whose package matches supplies the icon URL. If no item matches, the
        // record keeps no icon URL.
        List<AppItem> appItems = AppManager.getInstance().getAppItems();
        for(AppItem item : appItems) {
            if(packageName.equals(item.getPackageName())) {
                shortcutHistory.setAppIconUrl(item.getServerIconUrl());
                break;
            }
        }

        // The app type is set only when the engine for this package returns app info. A null info
        // leaves the type unset.
        AppInfo appInfo = HapEngine.getInstance(packageName).getApplicationContext().getAppInfo();
        if(appInfo != null) {
            shortcutHistory.setAppType(appInfo.getType());
        }

        // getShortcutHistoryList sorts by this timestamp, so each update moves the package to the
        // front of the list.
        shortcutHistory.setLastInstallShortcutTime(System.currentTimeMillis());
        ShortcutHistoryModel.updateShortcutHistory(getContext(), shortcutHistory);
        callback(Response.SUCCESS, null);
    }

    @ResponseMethod(action = "removeShortcutHistory")
    public void removeShortcutHistory(
            @ResponseParam(name = PARAM_ITEM_PKG, type = 1, notnull = true) String packageName) {
        LogUtils.i(TAG, "removeShortcutHistory, packageName is " + packageName);
        ShortcutHistoryModel.removeShortcutHistory(getContext(), packageName);
        callback(Response.SUCCESS, null);
    }

    @ResponseMethod(action = "getShortcutHistoryList")
    public void getShortcutHistoryList(
            @ResponseParam(name = PARAM_LIMIT, type = 2) int limit,
            @ResponseParam(name = PARAM_EXCLUDE_PACKAGE, type = 1) String excludePackage) {
        LogUtils.i(TAG, "getShortcutHistoryList");
        // A null map is answered with success and a null result. An empty map yields the string of
        // an empty JSON array.
        Map<String, ShortcutHistory> historyMap = ShortcutHistoryModel.queryAllShortcutHistories(getContext());
        if (historyMap != null) {
            List<Map.Entry<String, ShortcutHistory>> allDataList = new ArrayList<>(historyMap.entrySet());
            List<Map.Entry<String, ShortcutHistory>> sortedDataList = sortByTime(allDataList
                    , limit, false, excludePackage);
            JSONArray jsonArray = dataListToJSONArray(sortedDataList);
            callback(Response.SUCCESS, jsonArray.toString());

        } else {
            callback(Response.SUCCESS, null);
        }
    }

    /**
     * Sorts dataList in place by last install time and returns a new list; a null input returns
     * null. When limit is zero or negative, every entry is copied and excludePackage is not
     * checked. Otherwise entries are taken in sorted order, skipping null records and the one
     * whose app id equals excludePackage, until limit are taken. For example, limit 2 over times
     * 30, 20, 10 with the 20 entry excluded gives 30 then 10.
     */
    private List<Map.Entry<String, ShortcutHistory>> sortByTime(List<Map.Entry<String, ShortcutHistory>> dataList, final int limit,
                                                               final boolean ascending, String excludePackage) {
        List<Map.Entry<String, ShortcutHistory>> resultList = null;
        if (dataList != null) {
            Collections.sort(dataList, new Comparator<Map.Entry<String, ShortcutHistory>>() {
                @Override
                public int compare(Map.Entry<String, ShortcutHistory> o1, Map.Entry<String, ShortcutHistory> o2) {
                    long first;
                    long second;
                    // Descending order swaps the operands, so the later time compares as smaller
                    // and sorts first.
                    if (!ascending) {
                        first = o2.getValue().getLastInstallShortcutTime();
                        second = o1.getValue().getLastInstallShortcutTime();
                    } else {
                        first = o1.getValue().getLastInstallShortcutTime();
                        second = o2.getValue().getLastInstallShortcutTime();
                    }
                    // A three-way comparison of the longs avoids casting their difference to int,
                    // which could overflow.
                    return first < second ? -1 : (first == second ? 0 : 1);
                }
            });
            if (limit <= 0) {
                resultList = new ArrayList<>(dataList);
            } else {
                resultList = new ArrayList<>();
                int index = 0;
                for (Map.Entry<String, ShortcutHistory> entry : dataList) {
                    ShortcutHistory shortcut = entry.getValue();
                    // index counts only accepted entries, so skipped entries do not use up the
                    // limit.
                    if(index < limit && null != shortcut && !shortcut.getAppId().equals(excludePackage)) {
                        resultList.add(entry);
                        index++;
                    }
                }
            }
        }
        return resultList;
    }

    /**
     * Each record's toJson string is parsed back into a JSONObject so the array holds nested
     * objects rather than quoted strings. Null records and empty strings are skipped, and
     * unparsable JSON is logged and skipped.
     */
    private JSONArray dataListToJSONArray(List<Map.Entry<String, ShortcutHistory>> dataList) {
        JSONArray jsonArray = new JSONArray();
        if (dataList != null) {
            for(Map.Entry<String, ShortcutHistory> entry : dataList) {
                ShortcutHistory history = entry.getValue();
                if(history != null) {
                    String item = history.toJson();
                    if (!TextUtils.isEmpty(item)) {
                        try {
                            JSONObject jsonObject = new JSONObject(item);
                            jsonArray.put(jsonObject);
                        } catch (JSONException e) {
                            LogUtils.e(TAG, "dataListToJSONArray error", e);
                        }
                    }
                }
            }
        }
        return jsonArray;
    }
}
