/*
 * GET endpoints for banner data, the banner on/off switch and card titles, each parsed into its
 * own bean and driven only by the common query parameters.
 */
package com.vivo.agentsdk.web.myinterface;

import com.vivo.agentsdk.web.json.BannerJsonBean;
import com.vivo.agentsdk.web.json.BannerSwitchJsonBean;
import com.vivo.agentsdk.web.json.CardJsonBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Paths have no leading slash, so Retrofit resolves them under the base URL's path rather than its
 * host root.
 */
public interface BannerInterface {
    /**
     * 获取banner数据
     *
     * @param options 公共请求请求参数
     */
    @GET("banner/list")
    Call<BannerJsonBean> getBannerInfo(@QueryMap Map<String, String> options);

    /**
     * 获取banner开关
     *
     * @param options 公共请求请求参数
     */
    @GET("banner/switch")
    Call<BannerSwitchJsonBean> getBannerSwitch(@QueryMap Map<String, String> options);

    /**
     * 获取卡片标题
     *
     * @param options 公共请求请求参数
     */
    @GET("extra/cardtitle/get")
    Call<CardJsonBean> getCardTitle(@QueryMap Map<String, String> options);

}
