/*
 * Gathers GET endpoints for the update time list, floating content operation data and CDN
 * metadata, plus a plain file download by full URL.
 */
package com.vivo.agentsdk.web.myinterface;

import com.vivo.agentsdk.web.json.CdnJsonBean;
import com.vivo.agentsdk.web.json.ContentOperationJsonBean;
import com.vivo.agentsdk.web.json.UpdateTimeJsonBean;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface UpdateInfoInterface {
    /**
     * @param options 公共请求请求参数
     */
    @GET("extra/list/mtime")
    Call<UpdateTimeJsonBean> getUpdateTime(@QueryMap Map<String, String> options);

    /**
     * @param options 公共请求请求参数
     */
    @GET("extra/float/get")
    Call<ContentOperationJsonBean> getContentOperationData(@QueryMap Map<String, String> options);

    /**
     * 获取cdn地址
     *
     * @param options 公共请求请求参数
     */
    @GET("cdn/meta/get")
    Call<CdnJsonBean> getCdnData(@QueryMap Map<String, String> options);

    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);

}
