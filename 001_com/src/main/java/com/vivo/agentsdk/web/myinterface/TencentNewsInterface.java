/*
 * Two POST news searches sharing the same headers, query map and NewsActor.Request body; the body
 * is serialized by whatever converter the Retrofit instance uses, and both replies parse into one
 * bean.
 */
package com.vivo.agentsdk.web.myinterface;

import com.vivo.agentsdk.executor.apiactor.NewsActor;
import com.vivo.agentsdk.web.json.TencentNewsJsonBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface TencentNewsInterface {

    @Headers({"Accept: text/plain", "Content-Type: application/json"})
    @POST("v2/open/article_search")
    Call<TencentNewsJsonBean> getNews(@QueryMap Map<String, String> options, @Body NewsActor.Request request);

    /**
     * Differs from getNews only in path.
     */
    @Headers({"Accept: text/plain", "Content-Type: application/json"})
    @POST("v2/open/query_search")
    Call<TencentNewsJsonBean> getNewsByAsr(@QueryMap Map<String, String> options, @Body NewsActor.Request request);
}
