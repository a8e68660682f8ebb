/*
 * One GET endpoint that fetches point data, sending only the common parameters as query entries
 * and parsing a PointJsonBean.
 */
package com.vivo.agentsdk.web.myinterface;

import com.vivo.agentsdk.web.json.PointJsonBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface PointInterface {

    /**
     * @param options 公共请求请求参数
     */
    @GET("extra/point/get")
    Call<PointJsonBean> getData(@QueryMap Map<String, String> options);
}
