/*
 * Fetches weather data synchronously from the scene service under the WEATHER module id (2).
 * getWeatherSummary and getWeatherInfo send the same dayType payload and differ only in request
 * code: 0 for the summary and 1 for the details. Both wrap the reply in a WeatherInfo, so callers
 * can tell the two results apart only by which method they called.
 */
package com.vivo.aisdk.scenesys.api;

import com.vivo.aisdk.scenesys.base.InvokeApi;
import com.vivo.aisdk.scenesys.base.SceneSysConstant;
import com.vivo.aisdk.scenesys.markers.SceneMarkerG;
import com.vivo.aisdk.scenesys.model.ApiResponse;
import com.vivo.aisdk.scenesys.model.response.WeatherInfo;
import com.vivo.aisdk.scenesys.connection.SceneServiceClient;
import com.vivo.aisdk.scenesys.util.SceneUtils;

/**
 * 天气信息相关接口
 */
public class WeatherApi implements SceneMarkerG, InvokeApi {
    public static WeatherApi getInstance(){
        return Holder.instance;
    }

    private WeatherApi(){}

    /**
     * 获取天气摘要
     * @param dayType 日期类型
     */
    public WeatherInfo getWeatherSummary(int dayType){
        ApiResponse resp = SceneServiceClient.getInstance().syncRequestByCode(getModuleId(), 0, SceneUtils.toJsonString("dayType",dayType));
        return new WeatherInfo(resp);
    }

    /**
     * 获取天气具体信息
     * @param dayType 日期类型
     */
    public WeatherInfo getWeatherInfo(int dayType){
        ApiResponse resp = SceneServiceClient.getInstance().syncRequestByCode(getModuleId(), 1, SceneUtils.toJsonString("dayType",dayType));
        return new WeatherInfo(resp);
    }

    /**
     * 以下代码请不要更改
     * @return 模块id
     */
    @Override
    public int getModuleId() {
        return SceneSysConstant.ModuleId.WEATHER;
    }

    /**
     * Created once, when getInstance first touches Holder.
     */
    private static class Holder{
        private static WeatherApi instance = new WeatherApi();
    }
}
