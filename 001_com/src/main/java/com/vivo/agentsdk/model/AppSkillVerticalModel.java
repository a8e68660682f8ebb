/*
 * Stores and queries official skill entries in the skill-vertical table behind DatabaseProvider.
 * Rows come in two kinds told apart by the type column: type 1 rows are verticals and type 2 rows
 * are skills linked to a vertical through vertical_type, with sort_num 0 marking default skills
 * and higher values giving a top order. extractData turns each row into an OfficialSkillsBean and
 * also asks PackageNameUtils whether the package is installed, so every read also touches the
 * package manager. Writers bulk-insert beans, removers clear the whole table, and the readers
 * filter by type, package or vertical.
 */
package com.vivo.agentsdk.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.model.bean.OfficialSkillsBean;
import com.vivo.agentsdk.model.provider.DatabaseProvider;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.util.PackageNameUtils;

import java.util.ArrayList;
import java.util.List;

import vivo.a.AgentLog;

public class AppSkillVerticalModel extends AbsModel<OfficialSkillsBean> {

    @Override
    public OfficialSkillsBean extractData(Context context, Cursor cursor) {
        OfficialSkillsBean tempInfo = new OfficialSkillsBean();
        int typeFlag = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        tempInfo.setTypeFlag(typeFlag);

        String iconUrl = cursor.getString(cursor.getColumnIndex("app_icon"));
        tempInfo.setAppIcon(iconUrl);

        String content = cursor.getString(cursor.getColumnIndex("content"));
        tempInfo.setAppContent(content);

        String packageName = cursor.getString(cursor.getColumnIndexOrThrow("package_name"));
        tempInfo.setPackageName(packageName);
        String appName = cursor.getString(cursor.getColumnIndexOrThrow("app_name"));
        tempInfo.setAppName(appName);

        String appClass = cursor.getString(cursor.getColumnIndexOrThrow("vertical_name"));
        tempInfo.setAppClass(appClass);
        String appVtype = cursor.getString(cursor.getColumnIndexOrThrow("vertical_type"));
        tempInfo.setVerticalType(appVtype);

        long updateTime = cursor.getLong(cursor.getColumnIndexOrThrow("update_time"));
        tempInfo.setUpdateTime(updateTime);

        int sortNum = cursor.getInt(cursor.getColumnIndexOrThrow("sort_num"));
        tempInfo.setSortNum(sortNum);

        String naviWord = cursor.getString(cursor.getColumnIndexOrThrow("navi_word"));
        tempInfo.setNaviWord(naviWord);

        // The installed flag is computed live per row, not stored; the drawable is only loaded for
        // installed packages, so other entries keep a null drawable and only their app_icon
        // string.
        boolean isVisionApp = PackageNameUtils.getInstance().isPkgInstalled(packageName);
        tempInfo.setInstall(isVisionApp);
        if (isVisionApp) {
            Drawable appicon = PackageNameUtils.getInstance().getAppIcon(packageName);
            tempInfo.setAppDrawable(appicon);
        }
        return tempInfo;
    }

    /**
     * @param infos      对应垂类的技能列表
     * @param addedCallBack 回调
     */
    public void addVerticalSkills(List<OfficialSkillsBean> infos, DataManager.AddedCallBack addedCallBack) {
        // Unlike the overload below this one puts no update_time, and any exception is only
        // logged, in which case the callback is not reached from here.
        try {
            if (infos != null && infos.size() > 0) {
                ContentValues[] bulk = new ContentValues[infos.size()];
                for (int i = 0; i < bulk.length; i++) {
                    OfficialSkillsBean info = infos.get(i);
                    bulk[i] = new ContentValues();
                    bulk[i].put("content", info.getAppContent());
                    bulk[i].put("package_name", info.getPackageName());
                    bulk[i].put("app_name", info.getAppName());
                    bulk[i].put("app_icon", info.getAppIcon());
                    bulk[i].put("vertical_name", info.getAppClass());
                    bulk[i].put("vertical_type", info.getVerticalType());
                    bulk[i].put("type", info.getTypeFlag());
                    bulk[i].put("sort_num", info.getSortNum());
                    bulk[i].put("navi_word", info.getNaviWord());
                }
                add(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_SKILL_VERTICAL, bulk, addedCallBack);
            }
        } catch (Exception e) {
            AgentLog.debug("hu", "", e);
        }
    }

    /**
     * Synchronous insert that also writes update_time and then notifies observers of the vertical
     * URI itself once the bulk insert returns.
     */
    public void addVerticalSkills(List<OfficialSkillsBean> infos) {
        try {
            if (infos != null && infos.size() > 0) {
                ContentValues[] bulk = new ContentValues[infos.size()];
                for (int i = 0; i < bulk.length; i++) {
                    OfficialSkillsBean info = infos.get(i);
                    bulk[i] = new ContentValues();
                    bulk[i].put("content", info.getAppContent());
                    bulk[i].put("package_name", info.getPackageName());
                    bulk[i].put("app_name", info.getAppName());
                    bulk[i].put("app_icon", info.getAppIcon());
                    bulk[i].put("vertical_name", info.getAppClass());
                    bulk[i].put("vertical_type", info.getVerticalType());
                    bulk[i].put("type", info.getTypeFlag());
                    bulk[i].put("update_time", info.getUpdateTime());
                    bulk[i].put("sort_num", info.getSortNum());
                    bulk[i].put("navi_word", info.getNaviWord());
                }
                add(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_SKILL_VERTICAL, bulk);
                AgentApplication.getAppContext().getContentResolver().notifyChange(DatabaseProvider.CONTENT_URI_SKILL_VERTICAL, null);
            }
        } catch (Exception e) {
            AgentLog.debug("hu", "", e);
        }
    }

    /**
     * A null selection matches every row, so this clears all verticals and skills alike.
     */
    public void removeVerticalSkills(final DataManager.DeletedCallBack deleteCallBack) {
        delete(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_SKILL_VERTICAL, null, null, deleteCallBack);
    }

    public void removeVerticalSkills() {
        delete(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_SKILL_VERTICAL, null, null);
    }

    /**
     * Despite the name it reports through the callback, but all work runs on the caller's thread:
     * one query for every row, plus one more query per type 1 row, so 3 verticals cost 4 queries.
     * The callback is always called, with an empty list when the table is empty.
     */
    public void getSkillListGroupByVtypeSync(DataManager.LoadedCallBack callBack, boolean addDefalutItemSort) {
        List<OfficialSkillsBean> vbeans = find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_SKILL_VERTICAL, null,
                null, null, null);
        List<OfficialSkillsBean> results = new ArrayList<>();
        if (!CollectionUtils.isEmpty(vbeans)) {
            int size = vbeans.size();
            for (int i = 0; i < size; i++) {
                OfficialSkillsBean vbean = vbeans.get(i);
                // Every row is added to the flat result, skills included; with 2 verticals and 5
                // skills the list holds 7 beans, and only the 2 verticals carry child lists.
                if (vbean.getTypeFlag() == 1) {
                    List<OfficialSkillsBean> skillBeans = getSkillListByVtypeSync(vbean.getVerticalType(), addDefalutItemSort);
                    vbean.setChildList(skillBeans);
                }
                results.add(vbean);
            }
        }
        callBack.onDataLoaded(results);
    }

    public List<OfficialSkillsBean> getSkillListByVtypeSync(String verticalType, boolean addDefalutItemSort) {
        String condition = "vertical_type = ? AND type=2";
        // With the flag set only default skills are kept: a vertical whose skills have sort_num 0,
        // 0 and 3 yields 2 beans instead of 3.
        if (addDefalutItemSort) { //添加默认项
            condition += " AND sort_num = 0";
        }
        return find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_SKILL_VERTICAL, null,
                condition, new String[]{verticalType}, null);
    }

    public void getSkillListByTopSortVtype(DataManager.LoadedCallBack callBack) {
        // Skills with sort_num 0 are the defaults and are left out; the rest come back in
        // ascending sort_num order.
        String condition = "sort_num >0 AND type=2";
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_SKILL_VERTICAL, null, condition, null,
                "sort_num ASC", callBack);
    }

    public void getVerticalSkillList(int limitval, DataManager.LoadedCallBack callBack) {
        // The limit is packed into the sort order string, so limitval 5 gives "random() limit 5",
        // five skills in random order; 0 or less gives null and returns every skill in no set
        // order.
        String sortOrder = (limitval > 0) ? ("random() limit " + limitval) : null;
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_SKILL_VERTICAL,
                null, "type=2", null, sortOrder, callBack);
    }

    public void getNaviWordByPackageName(String packageName, DataManager.LoadedCallBack LoadedCallBack) {
        // Returns whole skill beans; callers read the navi word from them, and several skills for
        // one package may all come back.
        String condition = "package_name = ? AND type=2";
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_SKILL_VERTICAL, null,
                condition, new String[]{packageName}, null, LoadedCallBack);
    }

    /**
     * The non-empty test also drops rows whose package_name is NULL, because a comparison with
     * NULL is never true in SQL.
     */
    public List<OfficialSkillsBean> getSkillListGroupByVtypeSync() {
        return find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_SKILL_VERTICAL, null,
                "package_name !=''", null, null);
    }

    /**
     * Only vertical rows, with no child skills attached, unlike the grouped loader above.
     */
    public void getAllVerticals(DataManager.LoadedCallBack callBack) {
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_SKILL_VERTICAL, null,
                "type = 1", null, null, callBack);
    }

    /**
     * With no sort order the first match is whichever row the query returns first; null means no
     * row for the package.
     */
    public OfficialSkillsBean getSKillByPackageName(String packageName) {
        List<OfficialSkillsBean> results = find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_SKILL_VERTICAL, null,
                "package_name = ?", new String[]{packageName}, null);
        if (!CollectionUtils.isEmpty(results)) {
            return results.get(0);
        }
        return null;
    }
}
