/*
 * Endpoints for quick commands: recommended lists and per-skill detail, plus creating, listing and
 * deleting the user's own commands.
 */
package com.vivo.agentsdk.web.myinterface;

import com.vivo.agentsdk.web.json.CreatQuickCommandJsonBean;
import com.vivo.agentsdk.web.json.QuickCommandJsonBean;
import com.vivo.agentsdk.web.json.RecommendQuickCommandDataJsonBean;
import com.vivo.agentsdk.web.json.UpdateJsonBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Description : 快捷指令
 */
public interface QuickCommandInterface {
    @GET("quickcommand/recommend/list/get")
    Call<QuickCommandJsonBean> getRecommendData(@QueryMap Map<String, String> options);

    /**
     * The skill id, like everything else, must be put into the options map, since the method has
     * no separate parameter.
     */
    @GET("recommend/command/detail")
    Call<RecommendQuickCommandDataJsonBean> getRecommendQuickCommandBySkillId(@QueryMap Map<String, String> options);

    /**
     * The bean map becomes form fields; options stay in the URL query.
     */
    @FormUrlEncoded
    @POST("custom/create")
    Call<CreatQuickCommandJsonBean> uploadQuickCommand(@QueryMap Map<String, String> options,
                                                       @FieldMap Map<String, String> bean);

    @GET("custom/get")
    Call<QuickCommandJsonBean> getMyQuickCommand(@QueryMap Map<String, String> options);


    /**
     * Removes one custom command by the skillId form field, the same shape as the personal skill
     * delete.
     */
    @FormUrlEncoded
    @POST("custom/delete")
    Call<UpdateJsonBean> deleteCommand(@QueryMap Map<String, String> options, @Field("skillId") String id);

}
