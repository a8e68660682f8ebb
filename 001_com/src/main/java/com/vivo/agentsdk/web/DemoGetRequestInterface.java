package com.vivo.agentsdk.web;

import com.vivo.agentsdk.web.json.DemoJsonBean;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The sample GET request of BaseRequest.getRequest: a fixed translation query.
 */
public interface DemoGetRequestInterface {

    @GET("api/trans/vip/translate?q=hello&from=en&to=zh")
    Call<DemoJsonBean> getCall();
}
