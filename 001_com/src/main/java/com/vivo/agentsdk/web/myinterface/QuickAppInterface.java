/*
 * Posts JSON bodies to the gateway to look up quick app details by package or by id.
 */
package com.vivo.agentsdk.web.myinterface;

import com.vivo.agentsdk.web.json.QuickAppJsonBean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface QuickAppInterface {
    @Headers({"channel: AiAgent", "Content-Type: application/json"})
    @POST("gateway/api/rpkInfoService/getRpkInfoDetailByPackage")
    Call<QuickAppJsonBean> getQuickAppInfo(@Body RequestBody body);


    /**
     * Same headers and reply type as the package lookup; only the body content and path differ.
     */
    @Headers({"channel: AiAgent", "Content-Type: application/json"})
    @POST("gateway/api/rpkInfoService/getRpkInfoDetailById")
    Call<QuickAppJsonBean> getQuickAppInfoById(@Body RequestBody body);
}
