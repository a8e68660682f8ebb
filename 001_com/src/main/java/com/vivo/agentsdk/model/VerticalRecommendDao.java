/*
 * Stores vertical-category skill rows in the table behind slotVerticalInfoUri and reads them back
 * as SkillSlotBean, parsing the slot_infor and target_app JSON columns with Gson. replaceAll
 * empties the table and then inserts a new set, and the insert runs whether or not the delete
 * succeeded. queryAllWithCommands reads the vertical list from slotVerticalTypeUri, runs a
 * synchronous queryByVerticalType for each vertical and groups the rows by vertical name. The
 * other lookups filter on content, skill_id, vertical_type or the is_recommend flag.
 */
package com.vivo.agentsdk.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.model.bean.SkillSlotBean;
import com.vivo.agentsdk.model.bean.SlotBean;
import com.vivo.agentsdk.model.provider.DatabaseProvider;
import com.vivo.agentsdk.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 垂类槽位信息表的数据访问
 * 该表存储垂类类型、垂类名称、槽位信息、目标应用等
 */
public class VerticalRecommendDao extends AbstractDataModel {

    /**
     * Hook the base class uses per cursor row; it delegates to fromCursor.
     */
    @Override
    public Object readFromCursor(Context context, Cursor cursor) {
        return fromCursor(context, cursor);
    }

    /**
     * Column names differ from bean fields: is_recommend goes into slotIndex and skill_id into
     * remark, and replaceAll writes them back the same way. Both JSON columns are kept as raw
     * strings and as parsed lists, and a null string gives a null list.
     */
    public SkillSlotBean fromCursor(Context context, Cursor cursor) {
        SkillSlotBean dao = new SkillSlotBean();
        dao.setSlotIndex(cursor.getInt(cursor.getColumnIndexOrThrow("is_recommend")));
        dao.setContent(cursor.getString(cursor.getColumnIndexOrThrow("content")));
        dao.setVerticalName(cursor.getString(cursor.getColumnIndexOrThrow("vertical_name")));
        dao.setRemark(cursor.getString(cursor.getColumnIndexOrThrow("skill_id")));
        dao.setVerticalType(cursor.getString(cursor.getColumnIndexOrThrow("vertical_type")));
        String slotInfor = cursor.getString(cursor.getColumnIndexOrThrow("slot_infor"));
        dao.setSlotInfor(slotInfor);
        Gson mGson = new Gson();
        List<SlotBean> slotList = mGson.fromJson(slotInfor, new TypeToken<List<SlotBean>>() {
        }.getType());
        dao.setSlotList(slotList);
        dao.setId(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
        String targetApp = cursor.getString(cursor.getColumnIndexOrThrow("target_app"));
        List<SkillSlotBean.TargetApp> appList = mGson.fromJson(targetApp, new TypeToken<List<SkillSlotBean.TargetApp>>() {
        }.getType());
        dao.setTargetApp(targetApp);
        dao.setAppList(appList);
        return dao;
    }

    /**
     * Deletes every row first (null selection), then builds one ContentValues per bean in list
     * order and inserts them with the caller's listener. With a null or empty list the table is
     * still emptied, but the listener is never called.
     */
    public void replaceAll(final List<SkillSlotBean> skillSlotBeanList, final DataModel.InsertListener listener) {
        deleteAsync(AppContext.getContext(), DatabaseProvider.slotVerticalInfoUri, null, null, new DataModel.DeleteListener() {
            @Override
            public <T> void onDataDeleted(T result) {
                if (!ListUtils.isEmpty(skillSlotBeanList)) {
                    ContentValues[] slotVerticalInforBeans = new ContentValues[skillSlotBeanList.size()];
                    for (int i = 0; i < skillSlotBeanList.size(); ++i) {
                        SkillSlotBean tempSlotInfor = skillSlotBeanList.get(i);
                        slotVerticalInforBeans[i] = new ContentValues();
                        slotVerticalInforBeans[i].put("skill_id", tempSlotInfor.getRemark());
                        slotVerticalInforBeans[i].put("content", tempSlotInfor.getContent());
                        slotVerticalInforBeans[i].put("vertical_name", tempSlotInfor.getVerticalName());
                        slotVerticalInforBeans[i].put("vertical_type", tempSlotInfor.getVerticalType());
                        slotVerticalInforBeans[i].put("target_app", tempSlotInfor.getTargetApp());
                        slotVerticalInforBeans[i].put("slot_infor", tempSlotInfor.getSlotInfor());
                        slotVerticalInforBeans[i].put("is_recommend", tempSlotInfor.getSlotIndex());
                    }
                    insertAsync(AppContext.getContext(), DatabaseProvider.slotVerticalInfoUri, slotVerticalInforBeans, listener);
                }
            }

            @Override
            public void onDataDeleteFail() {
                // The failure branch repeats the success branch exactly, so the new rows are
                // inserted on top of whatever the failed delete left in the table.
                if (!ListUtils.isEmpty(skillSlotBeanList)) {
                    ContentValues[] slotVerticalInforBeans = new ContentValues[skillSlotBeanList.size()];
                    for (int i = 0; i < skillSlotBeanList.size(); ++i) {
                        SkillSlotBean tempSlotInfor = skillSlotBeanList.get(i);
                        slotVerticalInforBeans[i] = new ContentValues();
                        slotVerticalInforBeans[i].put("skill_id", tempSlotInfor.getRemark());
                        slotVerticalInforBeans[i].put("content", tempSlotInfor.getContent());
                        slotVerticalInforBeans[i].put("vertical_name", tempSlotInfor.getVerticalName());
                        slotVerticalInforBeans[i].put("vertical_type", tempSlotInfor.getVerticalType());
                        slotVerticalInforBeans[i].put("target_app", tempSlotInfor.getTargetApp());
                        slotVerticalInforBeans[i].put("slot_infor", tempSlotInfor.getSlotInfor());
                        slotVerticalInforBeans[i].put("is_recommend", tempSlotInfor.getSlotIndex());
                    }
                    insertAsync(AppContext.getContext(), DatabaseProvider.slotVerticalInfoUri, slotVerticalInforBeans, listener);
                }
            }
        });
    }

    /**
     * 查询所有垂类，并按垂类名称分组返回各垂类下的技能
     */
    public void queryAllWithCommands(DataModel.LoadListener listener) {
        // Vertical types come from slotVerticalTypeUri ordered by _id, so the groups in the result
        // keep that order.
        queryAsync(AppContext.getContext(), DatabaseProvider.slotVerticalTypeUri, null, null, null,
                "_id", new DataModel.LoadListener() {
                    @Override
                    public <T> void onDataLoaded(T result) {
                        if (result != null) {
                            List<SkillSlotBean> verticalList = (List<SkillSlotBean>) result;
                            if (!ListUtils.isEmpty(verticalList)) {
                                List<Pair<String, List<SkillSlotBean>>> qiuckCommandList = new ArrayList<Pair<String, List<SkillSlotBean>>>();
                                for (int i = 0; i < verticalList.size(); ++i) {
                                    // A blocking query runs for each vertical inside the callback,
                                    // so N verticals cost N extra queries; a vertical with no
                                    // matching rows is left out of the result.
                                    List<SkillSlotBean> quickCommands = queryByVerticalType(verticalList.get(i).getVerticalType());
                                    if (!ListUtils.isEmpty(quickCommands)) {
                                        qiuckCommandList.add(new Pair<>(verticalList.get(i).getVerticalName(), quickCommands));
                                    }
                                }
                                // Delivered as a list of Pair(verticalName, rows). The list can be
                                // empty when no vertical has rows, unlike the null sent when the
                                // vertical query is empty or fails.
                                listener.onDataLoaded(qiuckCommandList);
                            } else {
                                listener.onDataLoaded(null);
                            }
                        } else {
                            listener.onDataLoaded(null);
                        }
                    }

                    @Override
                    public void onDataLoadFail() {
                        // Failure is reported as onDataLoaded(null), so callers see it the same
                        // way as an empty vertical table.
                        listener.onDataLoaded(null);
                    }
                });
    }

    /**
     * 根据content模糊查询垂类技能
     */
    public void queryByContent(String content, DataModel.LoadListener listener) {
        // For content "map" the argument is "%map%", matching any row whose content contains it; a
        // % or _ in content also acts as a wildcard.
        String where = "content like ?";
        String[] selectionArgs = new String[]{"%" + content + "%"};
        queryAsync(AppContext.getContext(), DatabaseProvider.slotVerticalInfoUri, null, where, selectionArgs, null, listener);
    }

    /**
     * The official skill whose content is exactly the given text, or null.
     */
    public SkillSlotBean findByContent(String content) {
        // The match is exact. String.valueOf turns a null content into the text "null".
        String[] selectionArgs = new String[]{String.valueOf(content)};
        List<SkillSlotBean> list = query(AppContext.getContext(), DatabaseProvider.slotVerticalInfoUri, null, "content=?", selectionArgs, null);
        // Handles a null result as well as an empty one; when several rows match, only the first
        // is returned.
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * Synchronous exact match on vertical_type; queryAllWithCommands calls it once per vertical.
     */
    public List<SkillSlotBean> queryByVerticalType(String verticalType) {
        String where = "vertical_type=?";
        String[] selectionArgs = new String[]{String.valueOf(verticalType)};
        return query(AppContext.getContext(), DatabaseProvider.slotVerticalInfoUri, null, where, selectionArgs, null);
    }

    /**
     * Async exact match on skill_id, the column that fromCursor exposes as remark.
     */
    public void queryBySkillId(String skillId, DataModel.LoadListener listener) {
        String where = "skill_id=?";
        String[] selectionArgs = new String[]{String.valueOf(skillId)};
        queryAsync(AppContext.getContext(), DatabaseProvider.slotVerticalInfoUri, null, where, selectionArgs, null, listener);
    }

    public void queryRecommended(DataModel.LoadListener listener) {
        // Matches only rows whose is_recommend value is exactly 1, that is, beans that replaceAll
        // stored with slotIndex 1.
        String where = "is_recommend= 1";
        queryAsync(AppContext.getContext(), DatabaseProvider.slotVerticalInfoUri, null, where, null, null, listener);
    }
}
