/*
 * Endpoints for the plaza list and detail and for the user's learned skills: reading, creating and
 * deleting them.
 */
package com.vivo.agentsdk.web.myinterface;

import com.vivo.agentsdk.web.json.CommandJsonBean;
import com.vivo.agentsdk.web.json.PersonalSkillCreatJsonBean;
import com.vivo.agentsdk.web.json.PlazaDetailJsonBean;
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
 * Description : 我的技能
 */
public interface PersonalSkillInterface {

    /**
     * The plaza list and the learned list both parse into CommandJsonBean.
     */
    @GET("plaza/list/get")
    Call<CommandJsonBean> getPlazaData(@QueryMap Map<String, String> options);

    @GET("plaza/detail/get")
    Call<PlazaDetailJsonBean> getPlazaDetailById(@QueryMap Map<String, String> options);

    @GET("personalskill/learned/v2/get")
    Call<CommandJsonBean> getData(@QueryMap Map<String, String> options);

    /**
     * The learned map becomes form fields in the POST body; options stay in the query string.
     */
    @FormUrlEncoded
    @POST("personalskill/learned/create")
    Call<PersonalSkillCreatJsonBean> creatData(@QueryMap Map<String, String> options, @FieldMap Map<String, String> learned);

    /**
     * Deletes by a single skillId form field; the reply is a generic UpdateJsonBean.
     */
    @FormUrlEncoded
    @POST("personalskill/learned/delete")
    Call<UpdateJsonBean> deleteCommand(@QueryMap Map<String, String> options, @Field("skillId") String id);

}
