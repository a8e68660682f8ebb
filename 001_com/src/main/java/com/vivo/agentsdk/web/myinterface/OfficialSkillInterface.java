/*
 * Groups the GET endpoints for official skills: recommended, full and hot lists, per-vertical
 * titles, keyword slots and extra hot data. Every method takes only the common query parameters
 * and returns an unexecuted Call whose body Retrofit's converter turns into the named bean.
 * getRecommendSkillList and getSkillList share OfficalSkillJsonBean, so callers can handle both
 * replies with the same parsing code.
 */
package com.vivo.agentsdk.web.myinterface;

import com.vivo.agentsdk.web.json.OfficalSkillJsonBean;
import com.vivo.agentsdk.web.json.OfficialHotJsonBean;
import com.vivo.agentsdk.web.json.OfficialSkillSlotJsonBean;
import com.vivo.agentsdk.web.json.RandomJsonBean;
import com.vivo.agentsdk.web.json.SkillVerTypeJsonBean;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Description : 官方意图接口集合
 */
public interface OfficialSkillInterface {

    /**
     * 获取推荐技能列表
     *
     * @param options 公共请求请求参数
     */
    @GET("officialskill/recommend/get")
    Call<OfficalSkillJsonBean> getRecommendSkillList(@QueryMap Map<String, String> options);

    /**
     * 获取全部技能列表
     *
     * @param options 公共请求请求参数
     */
    @GET("officialskill/list/v2/get")
    Call<OfficalSkillJsonBean> getSkillList(@QueryMap Map<String, String> options);

    /**
     * 获取热门技能列表
     *
     * @param options 公共请求请求参数
     * @return OfficialHotJsonBean
     */
    @GET("officialskill/hot/get")
    Call<OfficialHotJsonBean> getHotSkillList(@QueryMap Map<String, String> options);

    /**
     * 获取分类技能标题列表
     *
     * @param options 公共请求请求参数
     * @return SkillVerTypeJsonBean
     */
    @GET("officialskill/classifylist/get")
    Call<SkillVerTypeJsonBean> getSkillByVertical(@QueryMap Map<String, String> options);


    /**
     * 获取文本关键词列表
     *
     * @param options 公共请求请求参数
     * @return OfficialSkillSlotJsonBean
     */
    @GET("officialskills/slotinfor")
    Call<OfficialSkillSlotJsonBean> getSkillSlot(@QueryMap Map<String, String> options);

    /**
     * Shares the hot path prefix but returns a RandomJsonBean, so its reply has a different shape
     * from getHotSkillList's.
     */
    @GET("officialskill/hot/extra/get")
    Call<RandomJsonBean> getRandomData(@QueryMap Map<String, String> options);


}
