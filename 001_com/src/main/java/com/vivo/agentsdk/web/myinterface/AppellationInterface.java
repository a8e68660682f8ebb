/*
 * Reads and updates user settings, with the common parameters sent as query entries and both calls
 * returning an AppellationJsonBean.
 */
package com.vivo.agentsdk.web.myinterface;

import com.vivo.agentsdk.web.json.AppellationJsonBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Description : 称呼
 */
public interface AppellationInterface {

    @GET("user/setting/get")
    Call<AppellationJsonBean> getUserSetting(@QueryMap Map<String, String> options);

    /**
     * The name map goes as form fields in the POST body while options stay in the URL.
     */
    @FormUrlEncoded
    @POST("user/setting/update")
    Call<AppellationJsonBean> updateUserSetting(@QueryMap Map<String, String> options,
                                                       @FieldMap Map<String, String> name);

}
