/*
 * Reads and writes skill rows through a content provider, turning each cursor row into a SkillBean
 * and each SkillBean back into ContentValues keyed by the official_skill_* columns plus clasify
 * and process. All queries, inserts, updates and deletes go through the inherited find, add,
 * update, delete and findCount helpers with the application context, so the column names used in
 * extractData and in the writers must stay in step. Overloads that take a DataManager callback
 * pass it on to the helper, while the others return a list or act directly. Nearly every selection
 * first filters on official_skill_type and then narrows by package, app name, vertical type,
 * content or clasify.
 */
package com.vivo.agentsdk.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.model.bean.SkillBean;
import com.vivo.agentsdk.model.provider.DatabaseProvider;
import com.vivo.agentsdk.util.CollectionUtils;
import com.vivo.agentsdk.util.PackageNameUtils;

import java.util.ArrayList;
import java.util.List;

public class SkillModel extends AbsModel<SkillBean> implements ISkillModel {

    /**
     * Maps one cursor row to a SkillBean by column name, so every column read here must be in the
     * projection, since getColumnIndex yields -1 for a name it cannot find.
     */
    @Override
    public SkillBean extractData(Context context, Cursor cursor) {
        SkillBean skillBean = new SkillBean();
        skillBean.setId(cursor.getInt(cursor.getColumnIndex("official_skill_id")));
        skillBean.setContent(cursor.getString(cursor.getColumnIndex("official_skill_content")));
        String appPackage = cursor.getString(cursor.getColumnIndex("official_skill_packagename"));
        skillBean.setPackageName(appPackage);
        skillBean.setAppName(cursor.getString(cursor.getColumnIndex("official_skill_appname")));
        int isDefault = cursor.getInt(cursor.getColumnIndex("official_skill_default"));
        // The stored default flag is an integer, and only exactly 1 counts as default, so 0 or any
        // other value gives false.
        if (isDefault == 1) {
            skillBean.setDefaultApp(true);
        } else {
            skillBean.setDefaultApp(false);
        }
        // The icon drawable is loaded only for an installed package; for any other package
        // appDrawable stays unset and only the appIcon string from the row is available.
        if (PackageNameUtils.getInstance().isPkgInstalled(appPackage)) {
            skillBean.setAppDrawable(PackageNameUtils.getInstance().getAppIcon(appPackage));
        }
        skillBean.setvType(cursor.getString(cursor.getColumnIndex("official_skill_vtype")));
        skillBean.setPrefixContent(cursor.getString(cursor.getColumnIndex("official_skill_prefixContent")));
        skillBean.setSkillType(cursor.getInt(cursor.getColumnIndex("official_skill_type")));
        skillBean.setAppIcon(cursor.getString(cursor.getColumnIndex("official_skill_appicon")));
        skillBean.setClassifyName(cursor.getString(cursor.getColumnIndex("clasify")));
        skillBean.setIsProcess(cursor.getString(cursor.getColumnIndex("process")));
        return skillBean;
    }

    /**
     * Overwrites the row whose official_skill_id equals newData's id; prefixContent and the skill
     * type are not put, so those columns keep their stored values.
     */
    @Override
    public void updateOfficialSkill(SkillBean newData, DataManager.UpdatedCallBack updatedCallBack) {
        ContentValues values = new ContentValues();
        values.put("official_skill_id", newData.getId());
        values.put("official_skill_content", newData.getContent());
        values.put("official_skill_packagename", newData.getPackageName());
        values.put("official_skill_appname", newData.getAppName());
        // SQLite stores a boolean from ContentValues as 1 or 0, which is what extractData's
        // comparison with 1 expects when it reads the row back.
        values.put("official_skill_default", newData.isDefaultApp());
        values.put("official_skill_vtype", newData.getvType());
        values.put("official_skill_appicon", newData.getAppIcon());
        values.put("process", newData.getIsProcess());
        values.put("clasify", newData.getClassifyName());
        // The id is turned into a string because selection arguments are strings, and the ?
        // placeholder binds it rather than splicing it into the SQL.
        update(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_OFFICIAL_SKILL, values,
                "official_skill_id = ?", new String[]{"" + newData.getId()}, updatedCallBack);
    }

    /**
     * Sets the icon string on every row with this package name, across all skill types;
     * String.valueOf turns a null package into the text "null" rather than a null argument.
     */
    @Override
    public void updateAppIconByPckgName(String appIcon, String packageName, DataManager.UpdatedCallBack updatedCallBack) {
        ContentValues values = new ContentValues();
        values.put("official_skill_appicon", appIcon);
        update(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_OFFICIAL_SKILL, values,
                "official_skill_packagename= ?", new String[]{String.valueOf(packageName)}, updatedCallBack);
    }

    @Override
    public void removeOfficialSkill(String id, DataManager.DeletedCallBack deletedCallBack) {
        // The id arrives already as a string and is bound as the single argument.
        delete(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_OFFICIAL_SKILL,
                "official_skill_id = ?", new String[]{id}, deletedCallBack);
    }

    /**
     * Inserts one skill through the same batch add used for lists, wrapped in a one-element array;
     * unlike updateOfficialSkill, no official_skill_id is put here.
     */
    @Override
    public void addOfficialSkill(SkillBean skill, DataManager.AddedCallBack addedCallBack) {
        ContentValues[] values = new ContentValues[1];
        values[0] = new ContentValues();
        values[0].put("official_skill_content", skill.getContent());
        values[0].put("official_skill_packagename", skill.getPackageName());
        values[0].put("official_skill_appname", skill.getAppName());
        values[0].put("official_skill_default", skill.isDefaultApp());
        values[0].put("official_skill_vtype", skill.getvType());
        values[0].put("official_skill_prefixContent", skill.getPrefixContent());
        values[0].put("official_skill_type", skill.getSkillType());
        values[0].put("official_skill_appicon", skill.getAppIcon());
        values[0].put("process", skill.getIsProcess());
        values[0].put("clasify", skill.getClassifyName());
        add(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_OFFICIAL_SKILL, values, addedCallBack);
    }

    @Override
    public void getOfficialSkillByType(int type, DataManager.LoadedCallBack loadedCallBack) {
        // The type number is written straight into the SQL text rather than bound.
        String selection = "official_skill_type=" + type;
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_OFFICIAL_SKILL, null,
                selection, null, null, loadedCallBack);
    }

    /**
     * The type parameter is used as the quoted clasify value while the skill type is fixed to
     * SkillBean.HOT_SKILL, so type 3 gives official_skill_type=HOT_SKILL's value AND clasify='3'.
     */
    public void getHotOfficialSkillByType(int type, DataManager.LoadedCallBack loadedCallBack) {
        String selection = "official_skill_type=" + SkillBean.HOT_SKILL;
        selection = selection + " AND clasify='" + type + "'";
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_OFFICIAL_SKILL, null,
                selection, null, null, loadedCallBack);
    }

    @Override
    public void getOfficialSkillByTypeAndLimitAndRandom(int type, int classify, int limit, DataManager.LoadedCallBack loadedCallBack) {
        String selection = "official_skill_type=" + type;
        selection = selection + " AND clasify='" + classify + "'";
        String limitAndRandom = null;
        // The sort-order argument becomes "random() limit N", so SQLite shuffles matching rows and
        // keeps at most N, for example "random() limit 5"; with limit 0 or less the order stays
        // null and no limit applies.
        if (limit > 0) {
            limitAndRandom = "random() limit " + limit;
        }
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_OFFICIAL_SKILL, null,
                selection, null, limitAndRandom, loadedCallBack);
    }

    /**
     * Asks for only a count(*) column filtered by type; the findCount overload further down does
     * the same but reports through a CountCallback.
     */
    public void getOfficialSkillCount(int type, DataManager.LoadedCallBack loadedCallBack) {
        String selection = "official_skill_type=" + type;
        String[] select = new String[]{"count(*)"};
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_OFFICIAL_SKILL, select,
                selection, null, null, loadedCallBack);
    }

    /**
     * 查找点选指令的热点信息
     */
    public List<SkillBean> getHotCommandSkillBeanFromFloatWindow(int type, int limit, List<String> excludes) {
        // Rows are limited to those whose clasify equals SkillBean.SHOW_FLOAT, and the given
        // contents can then be excluded.
        String selection = "official_skill_type=" + type;
        selection = selection + " AND clasify='" + SkillBean.SHOW_FLOAT + "'";
        String[] selectionArgs = null;
        // One ? is added per excluded text so the texts are bound, not spliced; with three
        // excludes the clause becomes " and official_skill_content not in (?,?,?)" and
        // selectionArgs holds the three texts in order.
        if (excludes != null && excludes.size() > 0) {
            selectionArgs = new String[excludes.size()];
            StringBuffer sl = new StringBuffer();
            sl.append(" not in (");
            for (int i = 0; i < excludes.size(); i++) {
                String  text = excludes.get(i);
                //话术取反
                sl.append("?");
                selectionArgs[i] = String.valueOf(text);
                // A comma follows every placeholder except the last.
                if (i != (excludes.size() - 1)) {
                    sl.append(",");
                }
            }
            sl.append(")");
            selection = selection + " and official_skill_content" +  sl.toString();
        }
        String limitAndRandom = null;
        if (limit > 0) {
            limitAndRandom = "random() limit " + limit;
        }
        // Uses the find overload that returns a list, so results go straight back to the caller;
        // with no excludes, selectionArgs stays null.
        List<SkillBean> rs = find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_OFFICIAL_SKILL, null,
                selection, selectionArgs, limitAndRandom);
      return rs;
    }

    /**
     * Loads every row of the type just to test whether any exists, and returns false when
     * CollectionUtils reports the list empty.
     */
    public boolean hasOfficialSkills(int type) {
        String selection = "official_skill_type=" + type;
        List<SkillBean> list = find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_OFFICIAL_SKILL, null,
                selection, null, null);
        if (CollectionUtils.isEmpty(list)) {
            return false;
        }
        return true;
    }

    @Override
    public void addOfficialSkillList(List<SkillBean> skills, DataManager.AddedCallBack addedCallBack) {
        // An empty list returns at once without calling add, so the callback is never invoked in
        // that case.
        if (CollectionUtils.isEmpty(skills)) {
            return;
        }
        int size = skills.size();
        ContentValues[] values = new ContentValues[size];
        // Builds one ContentValues per skill in list order, and the whole array goes to add in a
        // single call.
        for (int i = 0; i < size; i++) {
            SkillBean skill = skills.get(i);

            values[i] = new ContentValues();

            values[i].put("official_skill_content", skill.getContent());
            values[i].put("official_skill_packagename", skill.getPackageName());
            values[i].put("official_skill_appname", skill.getAppName());
            values[i].put("official_skill_default", skill.isDefaultApp());
            values[i].put("official_skill_vtype", skill.getvType());
            values[i].put("official_skill_prefixContent", skill.getPrefixContent());
            values[i].put("official_skill_type", skill.getSkillType());
            values[i].put("official_skill_appicon", skill.getAppIcon());
            values[i].put("process", skill.getIsProcess());
            values[i].put("clasify", skill.getClassifyName());
        }
        add(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_OFFICIAL_SKILL, values, addedCallBack);
    }

    @Override
    public void removeAllOfficialSkillByType(int type, DataManager.DeletedCallBack deletedCallBack) {
        // Deletes every row of the type; the callback-less overload further down builds the same
        // selection.
        String selection = "official_skill_type=" + type;
        delete(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_OFFICIAL_SKILL,
                selection, null, deletedCallBack);
    }

    /**
     * 删除某种类型包名下的话术
     */
    public void removeAllOfficialSkillByPkgName(int type, String skillsPkg) {
        String selection = "official_skill_type=" + type;
        // The package name is bound as an argument while the type stays in the SQL text.
        selection = selection + " AND official_skill_packagename=?";
        delete(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_OFFICIAL_SKILL,
                selection, new String[]{String.valueOf(skillsPkg)});
    }

    /**
     * Callback-less batch insert that, after add, raises a change notification on the
     * official-skill URI itself.
     */
    public void addOfficialSkillList(List<SkillBean> skills) {
        if (CollectionUtils.isEmpty(skills)) {
            return;
        }
        // Only the type of the last skill decides whether observers are notified
        boolean isHotTable = false;
        int size = skills.size();
        ContentValues[] values = new ContentValues[size];
        for (int i = 0; i < size; i++) {
            SkillBean skill = skills.get(i);
            isHotTable = skill.getSkillType() == SkillBean.HOT_SKILL;
            values[i] = new ContentValues();

            values[i].put("official_skill_content", skill.getContent());
            values[i].put("official_skill_packagename", skill.getPackageName());
            values[i].put("official_skill_appname", skill.getAppName());
            values[i].put("official_skill_default", skill.isDefaultApp());
            values[i].put("official_skill_vtype", skill.getvType());
            values[i].put("official_skill_prefixContent", skill.getPrefixContent());
            values[i].put("official_skill_type", skill.getSkillType());
            values[i].put("official_skill_appicon", skill.getAppIcon());
            values[i].put("process", skill.getIsProcess());
            values[i].put("clasify", skill.getClassifyName());
        }
        add(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_OFFICIAL_SKILL, values);
        if (!isHotTable) {
            // With a null observer argument, no registered observer is left out of the
            // notification.
            AgentApplication.getAppContext().getContentResolver().notifyChange(DatabaseProvider.CONTENT_URI_OFFICIAL_SKILL, null);
        }
    }

    public void removeAllOfficialSkillByType(int type) {
        String selection = "official_skill_type=" + type;
        delete(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_OFFICIAL_SKILL,
                selection, null);
    }

    public List<SkillBean> getSkillsByVtype(String type) {
        // Queries CONTENT_URI_APP_SKILL, not the official-skill URI, for normal skills of one
        // vertical type; the type is quoted into the SQL, so music gives
        // official_skill_vtype='music'.
        String hotSkill = "official_skill_type=" + SkillBean.NORMAL_SKILL;
        String selectionType =  "official_skill_vtype=" + "'" + type + "'";
        String selection = hotSkill + " AND " + selectionType;
        return find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_APP_SKILL, null,
                    selection, null, null);
    }

    public List<SkillBean> getSkillsGroupByPacakageName() {
        // Returns all normal skills from CONTENT_URI_APP_SKILL; the selection itself has no GROUP
        // BY clause.
        String hotSkill = "official_skill_type=" + SkillBean.NORMAL_SKILL;
        return find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_APP_SKILL, null,
                hotSkill, null, null);
    }

    public void getSkillByPackageName(String packageName, DataManager.LoadedCallBack loadedCallBack) {
        // Normal skills of one package, with the package name bound as an argument.
        String hotSkill = "official_skill_type=" + SkillBean.NORMAL_SKILL;
        String selectionType =  "official_skill_packagename=?";
        String selection = hotSkill + " AND " + selectionType;
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_OFFICIAL_SKILL, null,
                selection, new String[]{String.valueOf(packageName)}, null, loadedCallBack);
    }

    public void getClassifySkillByPackageName(String packageName, DataManager.LoadedCallBack loadedCallBack) {
        // Builds a flat display list: each row from the app-sort URI, ordered by
        // official_skill_id, adds a header bean of type 1 when its clasify is non-empty, followed
        // by that package's skills in that clasify, each marked type 2.
        String hotSkill = "official_skill_type=" + SkillBean.NORMAL_SKILL;
        String currentPackage =  "official_skill_packagename=" + "'" + packageName + "'";
        String selection = hotSkill + " AND " + currentPackage;
        List<SkillBean> rs = find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_OFFICIAL_SKILL_APP_SORT, null,
                selection, null, "official_skill_id");
        List<SkillBean> resultList = new ArrayList<SkillBean>();
        if (!CollectionUtils.isEmpty(rs)) {
            for (SkillBean skillBean : rs) {
                if (!TextUtils.isEmpty(skillBean.getClassifyName())) {
                    SkillBean container = new SkillBean();
                    container.setType(1);
                    container.setClassifyName(skillBean.getClassifyName());
                    resultList.add(container);
                }
                // Runs one extra query per sort row, so four rows cost five queries in all; a row
                // with an empty clasify adds no header but still queries with that value, and two
                // rows sharing a clasify make its header and skills appear twice.
                List<SkillBean> skillInfos = getSkillByPackageNameAndClassify(packageName, skillBean.getClassifyName());
                if (!CollectionUtils.isEmpty(skillInfos)) {
                    for (SkillBean skillInfo : skillInfos) {
                        skillInfo.setType(2);
                        resultList.add(skillInfo);
                    }
                }
            }
        }
        // The callback is called even when nothing matched, and then it receives an empty list.
        loadedCallBack.onDataLoaded(resultList);
    }

    public List<SkillBean> getSkillByPackageNameAndClassify(String packageName, String classify) {
        // Package and clasify are both bound, and String.valueOf turns a null clasify into the
        // text "null".
        String hotSkill = "official_skill_type=" + SkillBean.NORMAL_SKILL;
        String selectionPackage =  "official_skill_packagename=?";
        String selectClassify =  "clasify=?";
        String selection = hotSkill + " AND " + selectionPackage + " AND " + selectClassify;
        return find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_OFFICIAL_SKILL, null,
                selection, new String[]{String.valueOf(packageName), String.valueOf(classify)}, null);
    }

    public void getSkillByAppName(String appName, DataManager.LoadedCallBack loadedCallBack) {
        // Normal skills with an exactly matching app name, bound as an argument.
        String hotSkill = "official_skill_type=" + SkillBean.NORMAL_SKILL;
        String selectionType =  "official_skill_appname=?";
        String selection = hotSkill + " AND " + selectionType;
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_OFFICIAL_SKILL, null,
                selection, new String[]{String.valueOf(appName)}, null, loadedCallBack);
    }

    public void removeAllOfficialSkillByType(int type, String packageName) {
        // Builds the same delete as removeAllOfficialSkillByPkgName, with the package bound as an
        // argument.
        String selection = "official_skill_type=" + type;
        selection = selection + " AND official_skill_packagename=?";
        delete(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_OFFICIAL_SKILL,
                selection, new String[]{String.valueOf(packageName)});
    }

    public void getSkillByContent(String skillContent, DataManager.LoadedCallBack loadedCallBack) {
        // Exact, case-sensitive match on the content text among normal skills only.
        String skillType = "official_skill_type=" + SkillBean.NORMAL_SKILL;
        String hotSkill =  "official_skill_content=?";
        String selection = skillType + " AND " + hotSkill;
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_OFFICIAL_SKILL, null,
                selection, new String[]{String.valueOf(skillContent)}, null, loadedCallBack);
    }

    /**
     * 获取话术
     */
    public SkillBean getSkillByContentSync(String skillContent) {
        // Returns the first normal skill whose content matches exactly, or null when none does; if
        // several rows share the content, the one that comes first depends on the query's row
        // order.
        String skillType = "official_skill_type=" + SkillBean.NORMAL_SKILL;
        String hotSkill =  "official_skill_content=?";
        String selection = skillType + " AND " + hotSkill;
        List<SkillBean> result = find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_OFFICIAL_SKILL, null,
                selection, new String[]{String.valueOf(skillContent)}, null);
        if (!CollectionUtils.isEmpty(result)) {
            return result.get(0);
        }
        return null;
    }

    public void getSkillByVerticalType(String vertical, DataManager.LoadedCallBack loadedCallBack) {
        // Normal skills of one vertical type, bound as an argument, unlike getSkillsByVtype, which
        // quotes the value into the SQL and queries the app-skill URI.
        String hotSkill = "official_skill_type=" + SkillBean.NORMAL_SKILL;
        String selectionType =  "official_skill_vtype=?";
        String selection = hotSkill + " AND " + selectionType;
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_OFFICIAL_SKILL, null,
                selection, new String[]{String.valueOf(vertical)}, null, loadedCallBack);
    }

    public void getOfficialSkillCount(int type, DataManager.CountCallback callback) {
        // Counts rows of a type through findCount and reports to a CountCallback instead of a
        // LoadedCallBack.
        String selection = "official_skill_type=" + type;
        String[] select = new String[]{"count(*)"};
        findCount(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_OFFICIAL_SKILL, select,
                selection, null, null, callback);
    }

    public void getOfficialSkillRandom(int type, int count, DataManager.LoadedCallBack loadedCallBack) {
        // Picks rows of the type whose clasify is SkillBean.SHOW_FIRST or the empty string, with
        // the OR kept inside parentheses so it stays under the AND; a NULL clasify matches neither
        // test.
        String selection = "official_skill_type=" + type;
        selection = selection + " AND (clasify=" + "'"  + SkillBean.SHOW_FIRST + "'";
        selection = selection + " OR clasify=" + "'')";
        String selectionSort = null;
        // With count 4 the order argument is "random() limit 4"; with count 0 or less the rows are
        // neither shuffled nor limited.
        if (count > 0) {
            selectionSort = "random() limit " + count;
        }
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_OFFICIAL_SKILL, null,
                selection, null, selectionSort, loadedCallBack);
    }
}
