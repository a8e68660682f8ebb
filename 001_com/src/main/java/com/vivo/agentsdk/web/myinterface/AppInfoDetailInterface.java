/*
 * Posts a caller-built JSON RequestBody to the gateway to fetch one app's detail by package, with
 * fixed headers setting the channel and the JSON content type.
 */
package com.vivo.agentsdk.web.myinterface;

import com.vivo.agentsdk.web.json.AppinfoDetailJsonBean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AppInfoDetailInterface {

    @Headers({"channel: AiAgent", "Content-Type: application/json"})
    @POST("gateway/api/appInfoService/getAppInfoDetailByPackage")
    Call<AppinfoDetailJsonBean> getAppInfoByPkg(@Body RequestBody body);
}
