/*
 * Posts form fields to the autodownload endpoint and parses the reply into a
 * DownloadAppInfoJsonBean.
 */
package com.vivo.agentsdk.web.myinterface;

import com.vivo.agentsdk.web.json.DownloadAppInfoJsonBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DownloadAppInfoInterface {
    /**
     * Here the options are form fields in the body, not query entries.
     */
    @FormUrlEncoded
    @POST("autodownload/encryptparam")
    Call<DownloadAppInfoJsonBean> getDownloadAppInfo(@FieldMap Map<String, String> options);
}
