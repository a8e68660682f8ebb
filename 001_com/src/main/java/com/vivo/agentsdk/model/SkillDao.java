/*
 * Reads and writes the official skill table, mostly through DatabaseProvider.officialSkillUri,
 * converting rows to SkillBean. fromCursor also attaches an app icon drawable when the package is
 * installed, so each row read may call into AppInfoUtils. Lookups by app name or content are
 * limited to NORMAL_SKILL rows, while random picks and deletes take a caller-given type. insertAll
 * writes a whole batch and may then send a change notification on the URI.
 */
package com.vivo.agentsdk.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.model.bean.SkillBean;
import com.vivo.agentsdk.model.provider.DatabaseProvider;
import com.vivo.agentsdk.util.AppInfoUtils;
import com.vivo.agentsdk.util.ListUtils;

import java.util.List;

/**
 * 官方技能表的数据访问
 */
public class SkillDao extends AbstractDataModel {

    /**
     * Hook the base class uses per cursor row; it delegates to fromCursor so both paths build the
     * same bean.
     */
    @Override
    public Object readFromCursor(Context context, Cursor cursor) {
        return fromCursor(context, cursor);
    }

    /**
     * Unlike the other table classes this uses getColumnIndex, which returns -1 for a column the
     * cursor lacks instead of throwing.
     */
    public SkillBean fromCursor(Context context, Cursor cursor) {
        SkillBean dao = new SkillBean();
        dao.setId(cursor.getInt(cursor.getColumnIndex("official_skill_id")));
        dao.setContent(cursor.getString(cursor.getColumnIndex("official_skill_content")));
        String packageName = cursor.getString(cursor.getColumnIndex("official_skill_packagename"));
        dao.setPackageName(packageName);
        dao.setAppName(cursor.getString(cursor.getColumnIndex("official_skill_appname")));
        // Only the stored value 1 maps to true; any other value gives false, which matches the
        // boolean that insertAll writes.
        if (cursor.getInt(cursor.getColumnIndex("official_skill_default")) == 1) {
            dao.setDefaultApp(true);
        } else {
            dao.setDefaultApp(false);
        }
        // The drawable is loaded only for installed packages; otherwise appDrawable stays unset
        // and the icon string read below is the only icon data on the bean.
        if (AppInfoUtils.getInstance().isPackageInstalled(packageName)) {
            dao.setAppDrawable(AppInfoUtils.getInstance().getAppIcon(packageName));
        }
        dao.setvType(cursor.getString(cursor.getColumnIndex("official_skill_vtype")));
        dao.setPrefixContent(cursor.getString(cursor.getColumnIndex("official_skill_prefixContent")));
        dao.setSkillType(cursor.getInt(cursor.getColumnIndex("official_skill_type")));
        dao.setAppIcon(cursor.getString(cursor.getColumnIndex("official_skill_appicon")));
        dao.setClassifyName(cursor.getString(cursor.getColumnIndex("clasify")));
        dao.setIsProcess(cursor.getString(cursor.getColumnIndex("process")));
        return dao;
    }

    /**
     * Changes the icon on every row with that package name, asynchronously, reporting to the
     * caller's listener; String.valueOf turns a null package name into the text "null".
     */
    public void updateIconByPackage(String icon, String packageName, DataModel.UpdateListener listener) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("official_skill_appicon", icon);
        String where = "official_skill_packagename= ?";
        String[] selectionArgs = new String[]{String.valueOf(packageName)};
        updateAsync(AppContext.getContext(), DatabaseProvider.officialSkillUri, contentValues, where, selectionArgs, listener);
    }

    /**
     * 按技能类型随机查询技能
     *
     * @param skillType     技能类型
     * @param limit         随机查询条数
     * @param exclusionList 需要排除的技能内容
     */
    public List<SkillBean> queryRandomSkills(int skillType, int limit, List<String> exclusionList) {
        // Example: skillType 2, exclusionList ["a","b"] and limit 3 give the selection
        // "official_skill_type=2 AND clasify='<SHOW_FLOAT value>' and official_skill_content not
        // in (?,?)" with args a and b, and the sort order "random() limit 3".
        String selection = "official_skill_type=" + skillType;
        selection += " AND clasify='" + SkillBean.SHOW_FLOAT + "'";
        String[] selectionArgs = null;
        //添加排除掉已经存在的条目
        if (null != exclusionList && exclusionList.size() > 0) {
            selectionArgs = new String[exclusionList.size()];
            StringBuffer skillContentBuf = new StringBuffer();
            skillContentBuf.append(" not in (");
            // Adds one "?" per excluded entry, with commas between them and none after the last,
            // so the placeholder count always equals the length of selectionArgs.
            for (int i = 0; i < exclusionList.size(); i++) {
                selectionArgs[i] = String.valueOf(exclusionList.get(i));
                skillContentBuf.append("?");
                if (i != exclusionList.size() - 1) {
                    skillContentBuf.append(",");
                }
            }
            skillContentBuf.append(")");
            selection += " and official_skill_content" + skillContentBuf.toString();
        }
        String orderString = null;
        // The limit travels inside the sort-order string after random(); a limit of 0 or less
        // leaves the sort order null, returning every matching row unshuffled.
        if (limit > 0) {
            orderString = "random() limit " + limit;
        }
        List<SkillBean> list = query(AppContext.getContext(), DatabaseProvider.officialSkillUri, null, selection, selectionArgs, orderString);
        return list;
    }

    /**
     * 删除指定类型下对应包名的技能
     */
    public void deleteByTypeAndPackage(int type, String packageName) {
        // The type is written into the SQL text as an int, while the package name is bound as an
        // argument.
        String where = "official_skill_type=" + type
                + " AND official_skill_packagename=?";
        String[] selectionArgs = new String[]{String.valueOf(packageName)};
        delete(AppContext.getContext(), DatabaseProvider.officialSkillUri, where, selectionArgs);
    }

    /**
     * A null or empty list returns without writing or notifying anything.
     */
    public void insertAll(List<SkillBean> skills) {
        if (ListUtils.isEmpty(skills)) {
            return;
        }
        int size = skills.size();
        ContentValues[] slotBeans = new ContentValues[size];
        // 以最后一条技能的类型决定是否通知变更
        boolean isHotSkill = false;
        for (int i = 0; i < size; ++i) {
            SkillBean bean = skills.get(i);
            isHotSkill = bean.getSkillType() == SkillBean.HOT_SKILL;
            slotBeans[i] = new ContentValues();
            slotBeans[i].put("official_skill_content", bean.getContent());
            slotBeans[i].put("official_skill_packagename", bean.getPackageName());
            slotBeans[i].put("official_skill_appname", bean.getAppName());
            // Stored as a boolean and read back in fromCursor by comparing with 1.
            slotBeans[i].put("official_skill_default", bean.isDefaultApp());
            slotBeans[i].put("official_skill_vtype", bean.getvType());
            slotBeans[i].put("official_skill_prefixContent", bean.getPrefixContent());
            slotBeans[i].put("official_skill_type", bean.getSkillType());
            slotBeans[i].put("official_skill_appicon", bean.getAppIcon());
            slotBeans[i].put("process", bean.getIsProcess());
            slotBeans[i].put("clasify", bean.getClassifyName());
        }
        bulkInsert(AppContext.getContext(), DatabaseProvider.officialSkillUri, slotBeans);
        // Observers of officialSkillUri are notified explicitly, after the bulk insert has run; a
        // batch whose last bean is a hot skill gets no notification here.
        if (!isHotSkill) {
            AppContext.getContext().getContentResolver().notifyChange(DatabaseProvider.officialSkillUri, null);
        }
    }

    public void deleteByType(int type) {
        String where = "official_skill_type=" + type;
        delete(AppContext.getContext(), DatabaseProvider.officialSkillUri, where, null);
    }

    /**
     * Reads through DatabaseProvider.appSkillUri, unlike the other methods here, which use
     * officialSkillUri, and returns every normal-type row synchronously.
     */
    public List<SkillBean> queryNormalSkills() {
        String where = "official_skill_type=" + SkillBean.NORMAL_SKILL;
        return query(AppContext.getContext(), DatabaseProvider.appSkillUri, null, where, null, null);
    }

    /**
     * Async lookup of normal-type rows whose app name equals appName exactly; results go straight
     * to the caller's listener.
     */
    public void queryByAppName(String appName, DataModel.LoadListener listener) {
        String skillType = "official_skill_type=" + SkillBean.NORMAL_SKILL;
        String appNameWhere = "official_skill_appname=?";
        String selection = skillType + " AND " + appNameWhere;
        String[] selectionArgs = new String[]{String.valueOf(appName)};
        queryAsync(AppContext.getContext(), DatabaseProvider.officialSkillUri, null, selection, selectionArgs, null, listener);
    }

    /**
     * Returns the first normal-type row whose content equals the text exactly, or null when the
     * query yields no rows; among duplicates, the row order of the query decides.
     */
    public SkillBean queryByContent(String content) {
        String skillType = "official_skill_type=" + SkillBean.NORMAL_SKILL;
        String skillContent = "official_skill_content=?";
        String selection = skillType + " AND " + skillContent;
        String[] selectionArgs = new String[]{String.valueOf(content)};
        List<SkillBean> list = query(AppContext.getContext(), DatabaseProvider.officialSkillUri, null, selection, selectionArgs, null);
        if (!ListUtils.isEmpty(list)) {
            return list.get(0);
        }
        return null;
    }
}
