/*
 * Two GET endpoints, one fetching app info and one fetching the plugin mapping list, both taking
 * only the common query parameters.
 */
package com.vivo.agentsdk.web.myinterface;

import com.vivo.agentsdk.web.json.AppWhiteListJsonBean;
import com.vivo.agentsdk.web.json.AppinfoJsonBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * A Call runs once; clone it to retry.
 */
public interface AppinfoInterface {

    /**
     * 获取应用信息
     *
     * @param options 公共请求请求参数
     */
    @GET("extra/appinfo/get")
    Call<AppinfoJsonBean> getAppInfo(@QueryMap Map<String, String> options);

    /**
     * 获取白名单
     *
     * @param options 公共请求请求参数
     */
    @GET("extra/pluginmapping/get")
    Call<AppWhiteListJsonBean> getAppWhiteList(@QueryMap Map<String, String> options);
}
