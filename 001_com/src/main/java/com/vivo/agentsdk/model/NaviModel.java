/*
 * Stores and reads official skill entries as OfficialSkillsBean objects in the table behind
 * DatabaseProvider.NAVI_ICON_URI, using the inherited helpers. readFromCursor builds one bean per
 * row and checks whether its package is installed, loading the app icon drawable when it is.
 * saveAll only inserts and clearAll deletes every row, so replacing the stored set takes clearAll
 * before saveAll. getByPackage returns the first stored row for a package.
 */
package com.vivo.agentsdk.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.model.bean.OfficialSkillsBean;
import com.vivo.agentsdk.model.provider.DatabaseProvider;
import com.vivo.agentsdk.util.AppInfoUtils;
import com.vivo.agentsdk.util.ListUtils;

import java.util.List;

import vivo.log.VLog2;

public class NaviModel extends AbstractDataModel {
    @Override
    public Object readFromCursor(Context context, Cursor cursor) {
        return readNaviInfo(context, cursor);
    }

    /**
     * Called once per row from query, on whatever thread runs it, and each row makes an install
     * check through AppInfoUtils. app_icon and content are looked up with getColumnIndex, while
     * the other columns use getColumnIndexOrThrow.
     */
    public OfficialSkillsBean readNaviInfo(Context context, Cursor cursor) {
        OfficialSkillsBean officialSkillsBean = new OfficialSkillsBean();
        officialSkillsBean.setTypeFlag(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
        String decodeIcon = cursor.getString(cursor.getColumnIndex("app_icon"));
        officialSkillsBean.setAppIcon(decodeIcon);
        officialSkillsBean.setAppContent(cursor.getString(cursor.getColumnIndex("content")));
        String pkgName = cursor.getString(cursor.getColumnIndexOrThrow("package_name"));
        officialSkillsBean.setPackageName(pkgName);
        officialSkillsBean.setAppName(cursor.getString(cursor.getColumnIndexOrThrow("app_name")));
        officialSkillsBean.setAppClass(cursor.getString(cursor.getColumnIndexOrThrow("vertical_name")));
        officialSkillsBean.setVerticalType(cursor.getString(cursor.getColumnIndexOrThrow("vertical_type")));
        officialSkillsBean.setTimestamp(cursor.getLong(cursor.getColumnIndexOrThrow("update_time")));
        officialSkillsBean.setRank(cursor.getInt(cursor.getColumnIndexOrThrow("sort_num")));
        officialSkillsBean.setExtraInfo(cursor.getString(cursor.getColumnIndexOrThrow("navi_word")));
        //APP是否安装判断
        boolean installed = AppInfoUtils.getInstance().isPackageInstalled(pkgName);
        officialSkillsBean.setInstalled(installed);
        // The drawable is fetched only for installed packages. For other packages it is left
        // unset.
        if (installed) {
            officialSkillsBean.setAppDrawable(AppInfoUtils.getInstance().getAppIcon(pkgName));
        }
        return officialSkillsBean;
    }



    /**
     * Inserts without removing existing rows, and a null or empty list does nothing. Exceptions
     * while building the values or inserting are logged and swallowed.
     */
    public void saveAll(List<OfficialSkillsBean> appBeenList) {
        try {
            if (appBeenList != null && appBeenList.size() > 0) {
                int len = appBeenList.size();
                ContentValues[] values = new ContentValues[len];
                for (int i = 0; i < len; i++) {
                    OfficialSkillsBean officialSkillsBean = appBeenList.get(i);
                    values[i] = new ContentValues();
                    values[i].put("content", officialSkillsBean.getAppContent());
                    values[i].put("package_name", officialSkillsBean.getPackageName());
                    values[i].put("app_name", officialSkillsBean.getAppName());
                    values[i].put("app_icon", officialSkillsBean.getAppIcon());
                    values[i].put("vertical_name", officialSkillsBean.getAppClass());
                    values[i].put("vertical_type", officialSkillsBean.getVerticalType());
                    // The type flag, timestamp and rank go to type, update_time and sort_num, the
                    // same columns readNaviInfo reads back.
                    values[i].put("type", officialSkillsBean.getTypeFlag());
                    values[i].put("update_time", officialSkillsBean.getTimestamp());
                    values[i].put("sort_num", officialSkillsBean.getRank());
                    values[i].put("navi_word", officialSkillsBean.getExtraInfo());
                }
                bulkInsert(AppContext.getContext(),DatabaseProvider.NAVI_ICON_URI,values);
                // bulkInsert already notifies observers of this URI after a successful insert, so
                // they get a second change notification here.
                AppContext.getContext().getContentResolver().notifyChange(DatabaseProvider.NAVI_ICON_URI, null);
            }
        } catch (Exception e) {
            VLog2.debug("zed","",e);
        }
    }

    /**
     * Null selection and args delete every row in the table. The returned count is discarded.
     */
    public void clearAll() {
        delete(AppContext.getContext(),DatabaseProvider.NAVI_ICON_URI,null,null);
    }

    /**
     * 根据包名获取对应的官方技能信息
     */
    public OfficialSkillsBean getByPackage(String packageName) {
        // Builds every matching bean, install check included, but returns only the first. Returns
        // null when nothing matches or the query fails.
        List<OfficialSkillsBean> list = query(AppContext.getContext(),DatabaseProvider.NAVI_ICON_URI,null,"package_name"
                + "=?",new String[]{packageName},null);
        if (!ListUtils.isEmpty(list)) {
            return list.get(0);
        }
        return null;
    }
}
