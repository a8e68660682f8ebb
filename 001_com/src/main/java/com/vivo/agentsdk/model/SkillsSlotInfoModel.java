/*
 * Maps rows of the skill slot table to SkillSlotBean objects and back, through the content
 * provider URIs and the add, delete and find helpers inherited from AbsModel. Reading parses the
 * JSON text in slot_infor and target_app into lists with Gson, while writing stores those JSON
 * strings unchanged. addAll replaces the table's contents by clearing it and then inserting from
 * the delete callback. getAllVerticals reads the separate vertical table and, for each vertical,
 * queries the slot table synchronously to group skills under the vertical's name.
 */
package com.vivo.agentsdk.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.model.bean.SkillSlotBean;
import com.vivo.agentsdk.model.bean.SlotBean;
import com.vivo.agentsdk.model.provider.DatabaseProvider;
import com.vivo.agentsdk.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SkillsSlotInfoModel extends AbsModel {
    @Override
    public SkillSlotBean extractData(Context context, Cursor cursor) {
        SkillSlotBean slotBean = new SkillSlotBean();
        slotBean.setIsRecommend(cursor.getInt(cursor.getColumnIndexOrThrow("is_recommend")));
        slotBean.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
        slotBean.setVerticalName(cursor.getString(cursor.getColumnIndexOrThrow("vertical_name")));
        slotBean.setSkillId(cursor.getString(cursor.getColumnIndexOrThrow("skill_id")));
        slotBean.setVerticalType(cursor.getString(cursor.getColumnIndexOrThrow("vertical_type")));
        String slotList =cursor.getString(cursor.getColumnIndexOrThrow("slot_infor"));
        slotBean.setSlotInfor(slotList);
        Gson gson =new Gson();
        // The raw JSON is kept next to the parsed list; Gson returns null for a null string, so a
        // row with no slot_infor yields a null list rather than an empty one.
        List<SlotBean> slotBeans =gson.fromJson(slotList, new TypeToken<List<SlotBean>>() {}.getType());
        slotBean.setList(slotBeans);
        slotBean.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
        String list = cursor.getString(cursor.getColumnIndexOrThrow("target_app"));
        List<SkillSlotBean.TargetApp> appList = gson.fromJson(list, new TypeToken<List<SkillSlotBean.TargetApp>>() {
        }.getType());
        // Keeping the raw target_app string lets addAll write the column back without serializing
        // appList again.
        slotBean.setTargetApp(list);
        slotBean.setAppList(appList);
        return slotBean;
    }

    /**
     * Inserts a single row with no callback; these values carry no target_app entry, unlike the
     * ones addAll builds.
     */
    public void add(SkillSlotBean entry){
        // A one-element array is used because the inherited add helper takes an array of
        // ContentValues.
        ContentValues[] cv = {new ContentValues()};
        cv[0].put("skill_id", entry.getSkillId());
        cv[0].put("content", entry.getContent());
        cv[0].put("vertical_name", entry.getVerticalName());
        cv[0].put("vertical_type", entry.getVerticalType());
        cv[0].put("slot_infor", entry.getSlotInfor());
        cv[0].put("is_recommend", entry.getIsRecommend());
        add(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_SLOT_INFOR, cv, null);
    }

    /**
     * Deletes every row (null selection and args), then inserts the new beans from inside the
     * delete callback, so the insert always follows the delete. Both the success and failure
     * branches insert, so the new rows are written even when the delete fails. A null or empty
     * list inserts nothing and never calls callBack.
     */
    public void addAll(final List<SkillSlotBean> beans, final DataManager.AddedCallBack callBack) {
        delete(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_SLOT_INFOR, null, null, new DataManager.DeletedCallBack() {
            @Override
            public <T> void onDataDeleted(T data) {
                if (!CollectionUtils.isEmpty(beans)) {
                    ContentValues[] cv = new ContentValues[beans.size()];
                    for(int i = 0; i < beans.size(); i++){
                        SkillSlotBean bean = beans.get(i);
                        cv[i] = new ContentValues();
                        cv[i].put("skill_id", bean.getSkillId());
                        cv[i].put("content", bean.getContent());
                        cv[i].put("vertical_name", bean.getVerticalName());
                        cv[i].put("vertical_type", bean.getVerticalType());
                        cv[i].put("target_app", bean.getTargetApp());
                        cv[i].put("slot_infor", bean.getSlotInfor());
                        cv[i].put("is_recommend", bean.getIsRecommend());
                    }
                    add(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_SLOT_INFOR, cv, callBack);
                }
            }

            @Override
            public void onDataDeleteFail() {
                if (!CollectionUtils.isEmpty(beans)) {
                    ContentValues[] cv = new ContentValues[beans.size()];
                    for(int i = 0; i < beans.size(); i++){
                        SkillSlotBean bean = beans.get(i);
                        cv[i] = new ContentValues();
                        cv[i].put("skill_id", bean.getSkillId());
                        cv[i].put("content", bean.getContent());
                        cv[i].put("vertical_name", bean.getVerticalName());
                        cv[i].put("vertical_type", bean.getVerticalType());
                        cv[i].put("target_app", bean.getTargetApp());
                        cv[i].put("slot_infor", bean.getSlotInfor());
                        cv[i].put("is_recommend", bean.getIsRecommend());
                    }
                    add(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_SLOT_INFOR, cv, callBack);
                }
            }
        });
    }
    /**
     * Results are delivered as pairs of vertical name and skill list, ordered by the vertical
     * table's _id.
     */
    public void getAllVerticals(final DataManager.LoadedCallBack callBack) {
        String orderBy = "_id";
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_SLOT_VERTICAL_INFOR, null, null, null, orderBy, new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                if (data != null) {
                    List<SkillSlotBean> skillInfors = (List<SkillSlotBean>) data;
                    if (!CollectionUtils.isEmpty(skillInfors)) {
                        List<Pair<String, List<SkillSlotBean>>> chatMsgList = new ArrayList<>();
                        for (int i = 0; i < skillInfors.size(); i++) {
                            // One blocking query per vertical runs inside the load callback, so n
                            // verticals cost n + 1 queries. Verticals with no matching skills are
                            // skipped: three verticals where one has no skills give two pairs.
                            List<SkillSlotBean> skillList = getSkillByVerticalTypeSync(skillInfors.get(i).getVerticalType());
                            if (!CollectionUtils.isEmpty(skillList)) {
                                chatMsgList.add(new Pair<String, List<SkillSlotBean>>(skillInfors.get(i).getVerticalName(), skillList));
                            }
                        }
                        // The list can be empty when every vertical has no skills, whereas no data
                        // and load failure both give null. Failure is reported through
                        // onDataLoaded(null), not onDataLoadFail.
                        callBack.onDataLoaded(chatMsgList);
                    } else {
                        callBack.onDataLoaded(null);
                    }
                } else {
                    callBack.onDataLoaded(null);
                }
            }

            @Override
            public void onDataLoadFail() {
                callBack.onDataLoaded(null);
            }
        });
    }

    public void getSkillByVerticalType(String type, final DataManager.LoadedCallBack callBack) {
        StringBuilder builder = new StringBuilder();
        builder.append("vertical_type").append("=?");
        String condition = builder.toString();
        // String.valueOf on a null type gives the text "null", so a null argument matches only
        // rows whose vertical_type is that literal text.
        String[] args = {String.valueOf(type)};
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_SLOT_INFOR, null, condition, args, null, callBack);
    }

    public void getSkillByContent(String content, final DataManager.LoadedCallBack callBack) {
        StringBuilder builder = new StringBuilder();
        builder.append("content like ?");
        String condition = builder.toString();
        // The percent signs make this a substring match: "weather" matches "today's weather". Any
        // % or _ inside content also acts as a LIKE wildcard.
        String[] args = {"%" + content + "%"};
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_SLOT_INFOR, null, condition, args, null, callBack);
    }

    /**
     * Same selection as getSkillByVerticalType, but it returns find's result directly and blocks
     * the calling thread until the query finishes.
     */
    public List<SkillSlotBean> getSkillByVerticalTypeSync(String type) {
        StringBuilder builder = new StringBuilder();
        builder.append("vertical_type").append("=?");
        String condition = builder.toString();
        String[] args = {String.valueOf(type)};
        return (List<SkillSlotBean>)find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_SLOT_INFOR, null, condition, args, null);
    }

    /**
     * The argument is matched against skill_id even though the parameter is named type.
     */
    public void getSkillById(String type, final DataManager.LoadedCallBack callBack) {
        StringBuilder builder = new StringBuilder();
        builder.append("skill_id").append("=?");
        String condition = builder.toString();
        String[] args = {String.valueOf(type)};
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_SLOT_INFOR, null, condition, args, null, callBack);
    }

    public void getAllRecommendSlotSkills(final DataManager.LoadedCallBack callBack) {
        // The selection is a fixed literal, so no selection args are passed.
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_SLOT_INFOR, null, "is_recommend= 1", null, null, callBack);
    }
}
