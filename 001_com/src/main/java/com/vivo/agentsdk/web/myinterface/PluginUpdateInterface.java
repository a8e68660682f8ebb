/*
 * Single GET that queries plugin update data with the common query parameters, parsed into a
 * PluginUpdateJsonBean.
 */
package com.vivo.agentsdk.web.myinterface;

import com.vivo.agentsdk.web.json.PluginUpdateJsonBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Description : 插件更新接口
 */
public interface PluginUpdateInterface {

    @GET("plugin/get")
    Call<PluginUpdateJsonBean> updatePlugin(@QueryMap Map<String, String> options);
}
