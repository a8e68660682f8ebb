/*
 * Turns the "data" array of a JSON object into a list of package-name and count pairs that callers
 * read through getAppUsageList. parseData overrides the ISceneResult hook that receives that
 * object. When the array is absent the list is never assigned and the getter returns null.
 */
package com.vivo.aisdk.scenesys.model.response;

import com.vivo.aisdk.scenesys.model.ApiResponse;
import com.vivo.aisdk.scenesys.model.base.AppUsageBean;
import com.vivo.aisdk.scenesys.model.base.ISceneResult;
import com.vivo.aisdk.support.AiLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用使用数据
 */
public class AppUsageInfo extends ISceneResult {

    private static final String TAG = "AppUsageInfo";

    private ArrayList<AppUsageBean> mAppUsageList;

    /**
     * @param response response
     */
    public AppUsageInfo(ApiResponse response) {
        super(response);
    }

    /**
     * @return 应用使用列表
     */
    public ArrayList<AppUsageBean> getAppUsageList() {
        return mAppUsageList;
    }

    @Override
    protected void parseData(JSONObject data) {
        //获取data下的json数组
        JSONArray jsonArray = data.optJSONArray("data");
        AiLogger.infoWithTag(TAG, "jsonArray = " + jsonArray);
        if (null != jsonArray) {
            try {
                // The list is created before the loop, so if a later element fails, the entries
                // already added stay in the list and the error is only logged.
                mAppUsageList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws when element i is not an object, which ends the loop
                    // through the catch below. optString and optInt instead fall back to an empty
                    // string and 0 when a key is missing.
                    JSONObject obj = jsonArray.getJSONObject(i);
                    String pkgName = obj.optString("pkgName");
                    int count = obj.optInt("count");
                    AppUsageBean appTopBean = new AppUsageBean(pkgName, count);
                    mAppUsageList.add(appTopBean);
                }
            } catch (Exception e) {
                AiLogger.errorWithTag(TAG, "parseData error = " + e.getMessage());
            }
        }
    }
}
