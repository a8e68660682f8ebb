/*
 * Gives wake-up and sleep information under the WAKE_SLEEP module id (3) in two styles.
 * getWakeInfo and getSleepInfo call the scene service synchronously with a string request code and
 * the day of week as JSON, wrapping the reply in a WakeSleepInfo. requestWakeSchedule and
 * requestSleepSchedule instead build a SceneApiRequest from year, month and date and attach a
 * CalendarConverter as data parser. They dispatch it through SceneRequestDispatcher and return the
 * request at once, and results go to the callback.
 */
package com.vivo.aisdk.scenesys.api;

import com.vivo.aisdk.AISdkApiCallback;
import com.vivo.aisdk.scenesys.base.InvokeApi;
import com.vivo.aisdk.scenesys.base.SceneSysConstant;
import com.vivo.aisdk.scenesys.converter.CalendarConverter;
import com.vivo.aisdk.scenesys.markers.SceneMarkerF;
import com.vivo.aisdk.scenesys.model.ApiResponse;
import com.vivo.aisdk.scenesys.model.response.WakeSleepInfo;
import com.vivo.aisdk.scenesys.request.SceneApiRequest;
import com.vivo.aisdk.scenesys.request.SceneRequestDispatcher;
import com.vivo.aisdk.scenesys.connection.SceneServiceClient;
import com.vivo.aisdk.scenesys.util.SceneUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 起床&睡觉相关信息api
 */
public class WakeSleepApi implements SceneMarkerF, InvokeApi {
    private WakeSleepApi() {}

    public static WakeSleepApi getInstance() {
        return WakeSleepApi.Holder.instance;
    }

    /**
     * 获取特定日期起床时间
     *
     * @param dayOfWeek 星期几
     */
    public WakeSleepInfo getWakeInfo(int dayOfWeek) {
        // Uses syncRequest with the string code "00", unlike the integer codes used by the other
        // API classes; the sleep query differs only in its code "10".
        ApiResponse resp = SceneServiceClient.getInstance().syncRequest(getModuleId(), "00", SceneUtils.toJsonString("dayOfWeek", dayOfWeek));
        return new WakeSleepInfo(resp);
    }

    /**
     * 获取特定日期需要休眠时间
     *
     * @param dayOfWeek 星期几
     */
    public WakeSleepInfo getSleepInfo(int dayOfWeek) {
        ApiResponse resp = SceneServiceClient.getInstance().syncRequest(getModuleId(), "10", SceneUtils.toJsonString("dayOfWeek", dayOfWeek));
        return new WakeSleepInfo(resp);
    }

    /**
     * 请求某天提醒日程表
     * @param year 年
     * @param month 月
     * @param date 日
     * @param callback 回调
     * @param timeout 回调超时时间
     */
    public SceneApiRequest requestWakeSchedule(int year, int month, int date, AISdkApiCallback callback, long timeout) {
        // The keys year, month and date equal the SceneSysConstant.WakeSleepKey values, though
        // they are written as literals here.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("year", year);
            jsonObject.put("month", month);
            jsonObject.put("date", date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SceneApiRequest request = new SceneApiRequest.Builder()
                .data(jsonObject.toString())
                .apiType("2|" + getModuleId() + "|01")
                .callback(callback)
                .timeout(timeout)
                .priority(10)
                .dataParser(new CalendarConverter())
                .build();
        SceneRequestDispatcher.getInstance().dispatch(request);
        return request;
    }

    /**
     * 请求某天睡觉日程表
     * @param year 年
     * @param month 月
     * @param date 日
     * @param callback 回调
     * @param timeout 回调超时时间
     */
    public SceneApiRequest requestSleepSchedule(int year,int month, int date, AISdkApiCallback callback, long timeout) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("year", year);
            jsonObject.put("month", month);
            jsonObject.put("date", date);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Mirrors requestWakeSchedule step for step; only the api type suffix differs.
        SceneApiRequest request = new SceneApiRequest.Builder()
                .data(jsonObject.toString())
                .apiType("2|" + getModuleId() + "|11")
                .callback(callback)
                .timeout(timeout)
                .priority(10)
                .dataParser(new CalendarConverter())
                .build();
        SceneRequestDispatcher.getInstance().dispatch(request);
        return request;
    }

    /**
     * 以下代码请不要更改
     *
     * @return 模块id
     */
    @Override
    public int getModuleId() {
        return SceneSysConstant.ModuleId.WAKE_SLEEP;
    }

    private static class Holder {
        private static WakeSleepApi instance = new WakeSleepApi();
    }
}
