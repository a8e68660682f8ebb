package com.vivo.agentsdk.web;

import com.vivo.agentsdk.web.json.DemoJsonBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The sample POST request of BaseRequest.postRequest: translates the given query.
 */
public interface DemoPostRequestInterface {

    @FormUrlEncoded
    @POST("api/trans/vip/translate?from=auto&to=auto")
    Call<DemoJsonBean> getCall(@Field("q") String query);
}
