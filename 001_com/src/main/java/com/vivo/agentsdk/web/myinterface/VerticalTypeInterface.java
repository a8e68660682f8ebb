/*
 * One GET that fetches the vertical type categories with the common query parameters, parsed into
 * a VerticalTypeJsonBean.
 */
package com.vivo.agentsdk.web.myinterface;

import com.vivo.agentsdk.web.json.VerticalTypeJsonBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface VerticalTypeInterface {


    /**
     * 获取分类信息，垂直类型
     *
     * @param options 公共请求请求参数
     */
    @GET("extra/verticaltype/get")
    Call<VerticalTypeJsonBean> getVerticalTypes(@QueryMap Map<String, String> options);

}
