/*
 * One GET that asks for TTS file download information using the common query parameters and
 * returns a TtsFileJsonBean.
 */
package com.vivo.agentsdk.web.myinterface;

import com.vivo.agentsdk.web.json.TtsFileJsonBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface TtsFileInterface {
    /**
     * 获取TTS文件下载地址
     *
     * @param options 公共请求请求参数
     */
    @GET("cdn/ttsfile/get")
    Call<TtsFileJsonBean> getTtsDownloadUrl(@QueryMap Map<String, String> options);

}
