/*
 * Maps rows of the app white list table behind DatabaseProvider.CONTENT_URI_APP_WHITE_LIST to
 * AppWhiteListBean objects and back, through the application context's ContentResolver. Writes
 * build a ContentValues per bean and report the outcome through DataManager callbacks, while reads
 * go through the inherited find helpers, which call extractData for each row. Most queries offer a
 * synchronous path that reports an empty result as a load failure, and an asynchronous path that
 * hands the callback to find. Batch adds first split the input: entries whose package name and
 * intent pair already exists are updated in place, and the rest are bulk inserted.
 */
package com.vivo.agentsdk.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.model.bean.AppWhiteListBean;
import com.vivo.agentsdk.model.provider.DatabaseProvider;
import com.vivo.agentsdk.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every column name is a literal repeated in each method, so renaming a column means changing each
 * ContentValues block and selection string that uses it.
 */
public class AppWhiteListBeanModel extends AbsModel<AppWhiteListBean> implements IAppWhiteListBeanModel{
    /**
     * Builds one bean from the cursor's current row by reading eleven columns; the icon column is
     * not read here. getColumnIndexOrThrow throws IllegalArgumentException if the query's
     * projection lacks any of these columns, so callers of find must pass a null projection or one
     * that includes all of them.
     */
    @Override
    public AppWhiteListBean extractData(Context context, Cursor cursor) {
        AppWhiteListBean appWhiteListBean = new AppWhiteListBean();
        appWhiteListBean.setPluginName(cursor.getString(cursor.getColumnIndexOrThrow("app_white_list_pluginname")));
        appWhiteListBean.setAppName(cursor.getString(cursor.getColumnIndexOrThrow("app_white_list_appname")));
        appWhiteListBean.setAppType(cursor.getInt(cursor.getColumnIndexOrThrow("app_white_list_apptype")));
        appWhiteListBean.setId(cursor.getInt(cursor.getColumnIndexOrThrow("app_white_list_id")));
        appWhiteListBean.setPackageName(cursor.getString(cursor.getColumnIndexOrThrow("app_white_list_packagename")));
        appWhiteListBean.setIntent(cursor.getString(cursor.getColumnIndexOrThrow("app_white_list_intent")));
        appWhiteListBean.setQuickApp(cursor.getString(cursor.getColumnIndexOrThrow("app_white_list_quick_app")));
        appWhiteListBean.setSupportType(cursor.getInt(cursor.getColumnIndexOrThrow("app_white_list_support_type")));
        appWhiteListBean.setIsRecommend(cursor.getInt(cursor.getColumnIndexOrThrow("app_white_list_isrecommend")));
        appWhiteListBean.setSortNo(cursor.getInt(cursor.getColumnIndexOrThrow("app_white_list_sortno")));
        appWhiteListBean.setSortPriority(cursor.getInt(cursor.getColumnIndexOrThrow("app_white_list_sortpriority")));
        return appWhiteListBean;
    }

    /**
     * Updates the row whose id matches the bean's id, turned into text by concatenation for the
     * selection argument. Every column except quick_app is rewritten, the id with its own value. A
     * positive row count goes to onDataUpdated; zero, meaning no row had that id, goes to
     * onDataUpdateFail with -1.
     */
    @Override
    public void updateAppWhiteListBean(AppWhiteListBean appWhiteListBean, DataManager.UpdatedCallBack updatedCallBack) {
        ContentValues values = new ContentValues();
        values.put("app_white_list_id", appWhiteListBean.getId());
        values.put("app_white_list_pluginname", appWhiteListBean.getPluginName());
        values.put("app_white_list_appicon", appWhiteListBean.getAppIcon());
        values.put("app_white_list_appname", appWhiteListBean.getAppName());
        values.put("app_white_list_packagename", appWhiteListBean.getPackageName());
        values.put("app_white_list_intent", appWhiteListBean.getIntent());
        values.put("app_white_list_apptype", appWhiteListBean.getAppType());
        values.put("app_white_list_support_type", appWhiteListBean.getSupportType());
        values.put("app_white_list_isrecommend", appWhiteListBean.getIsRecommend());
        values.put("app_white_list_sortno", appWhiteListBean.getSortNo());
        values.put("app_white_list_sortpriority", appWhiteListBean.getSortPriority());

        final String where = "app_white_list_id = ?";
        int count = AgentApplication.getAppContext().getContentResolver()
                .update(DatabaseProvider.CONTENT_URI_APP_WHITE_LIST, values, where, new String[]{appWhiteListBean.getId()+""});
        if (count > 0) {
            updatedCallBack.onDataUpdated(count);
        } else {
            updatedCallBack.onDataUpdateFail(-1);
        }
    }

    /**
     * Runs one id-keyed update per bean, in list order, so the callback fires once per element.
     * With three beans where only the second id exists, it gives onDataUpdateFail(-1),
     * onDataUpdated(1), onDataUpdateFail(-1). Neither id nor quick_app is written, and an empty
     * list produces no callback.
     */
    @Override
    public void updateAppWhiteListBeanList(List<AppWhiteListBean> appWhiteListBeanList, DataManager.UpdatedCallBack updatedCallBack) {
        for(int i = 0; i < appWhiteListBeanList.size(); i++) {
            AppWhiteListBean appWhiteListBean = appWhiteListBeanList.get(i);
            ContentValues values = new ContentValues();
            values.put("app_white_list_appicon", appWhiteListBean.getAppIcon());
            values.put("app_white_list_pluginname", appWhiteListBean.getPluginName());
            values.put("app_white_list_appname", appWhiteListBean.getAppName());
            values.put("app_white_list_packagename", appWhiteListBean.getPackageName());
            values.put("app_white_list_intent", appWhiteListBean.getIntent());
            values.put("app_white_list_apptype", appWhiteListBean.getAppType());
            values.put("app_white_list_support_type", appWhiteListBean.getSupportType());
            values.put("app_white_list_isrecommend", appWhiteListBean.getIsRecommend());
            values.put("app_white_list_sortno", appWhiteListBean.getSortNo());
            values.put("app_white_list_sortpriority", appWhiteListBean.getSortPriority());
            final String where = "app_white_list_id = ?";
            int count = AgentApplication.getAppContext().getContentResolver()
                    .update(DatabaseProvider.CONTENT_URI_APP_WHITE_LIST, values, where, new String[]{appWhiteListBean.getId()+""});
            if (count > 0) {
                updatedCallBack.onDataUpdated(count);
            } else {
                updatedCallBack.onDataUpdateFail(-1);
            }
        }
    }

    /**
     * Deletes the rows matching the given id string; a positive count goes to onDataDeleted and
     * zero to onDataDeleteFail.
     */
    @Override
    public void removeAppWhiteListBean(String id, DataManager.DeletedCallBack deletedCallBack) {
        final String where = "app_white_list_id = ?";
        int count = AgentApplication.getAppContext().getContentResolver().delete(
                DatabaseProvider.CONTENT_URI_APP_WHITE_LIST, where, new String[]{id});
        if (count > 0) {
            deletedCallBack.onDataDeleted(count);
        } else {
            deletedCallBack.onDataDeleteFail();
        }
    }

    /**
     * Calls the inherited delete with a null selection and null arguments, so this call applies no
     * row filter to the white list table.
     */
    public void removeAppWhiteListBean(DataManager.DeletedCallBack deletedCallBack) {
        delete(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_APP_WHITE_LIST, null, null);
    }

    /**
     * Inserts one row that includes the explicit id and quick_app. A non-null Uri from the
     * resolver goes to onDataAdded and a null one to onDataAddFail. No existence check is made
     * here, unlike in addAppWhiteListBeanList.
     */
    @Override
    public void addAppWhiteListBean(AppWhiteListBean appWhiteListBean, DataManager.AddedCallBack addedCallBack) {
        ContentValues values = new ContentValues();
        values.put("app_white_list_id", appWhiteListBean.getId());
        values.put("app_white_list_pluginname", appWhiteListBean.getPluginName());
        values.put("app_white_list_appicon", appWhiteListBean.getAppIcon());
        values.put("app_white_list_appname", appWhiteListBean.getAppName());
        values.put("app_white_list_quick_app", appWhiteListBean.getQuickApp());
        values.put("app_white_list_support_type", appWhiteListBean.getSupportType());
        values.put("app_white_list_packagename", appWhiteListBean.getPackageName());
        values.put("app_white_list_intent", appWhiteListBean.getIntent());
        values.put("app_white_list_apptype", appWhiteListBean.getAppType());
        values.put("app_white_list_isrecommend", appWhiteListBean.getIsRecommend());
        values.put("app_white_list_sortno", appWhiteListBean.getSortNo());
        values.put("app_white_list_sortpriority", appWhiteListBean.getSortPriority());
        Uri uri = AgentApplication.getAppContext().getContentResolver().insert(DatabaseProvider.CONTENT_URI_APP_WHITE_LIST, values);
        if (uri != null) {
            addedCallBack.onDataAdded(uri);
        } else {
            addedCallBack.onDataAddFail();
        }
    }

    /**
     * Loads every row, with no selection or sort order, through the find overload that receives
     * the callback.
     */
    @Override
    public void getAppWhiteListBean(DataManager.LoadedCallBack loadedCallBack) {
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_APP_WHITE_LIST, null, null, null, null, loadedCallBack);
    }

    /**
     * Loads the whole table on the calling thread and only tests whether the result is non-empty.
     */
    public boolean hasAppWhiteListBean() {
        Context context = AgentApplication.getAppContext();
        List<AppWhiteListBean> appWhiteList = find(context, DatabaseProvider.CONTENT_URI_APP_WHITE_LIST, null, null, null, null);
        return !CollectionUtils.isEmpty(appWhiteList);
    }

    /**
     * Matches on the package name and intent pair, which is the key batch adds use to detect
     * duplicates. String.valueOf turns a null argument into the text "null", so a null package
     * name only matches rows that store that literal.
     */
    public boolean isAppWhiteListBeanExist(String packageName, String intent) {
        Context context = AgentApplication.getAppContext();
        String where = "app_white_list_packagename=?" + " AND " + "app_white_list_intent=?";
        String[] whereArgs = new String[]{String.valueOf(packageName), String.valueOf(intent)};
        List<AppWhiteListBean> appWhiteList = find(context, DatabaseProvider.CONTENT_URI_APP_WHITE_LIST, null, where, whereArgs, null);
        return !CollectionUtils.isEmpty(appWhiteList);
    }

    /**
     * Null or empty input returns at once. getNotExistWhiteList then updates each bean whose pair
     * is already stored and returns the others, and the method returns if none remain. For
     * example, with three beans of which one pair exists, that one is updated and the other two
     * are inserted in a single add call. The inserted values carry no id column.
     */
    @Override
    public void addAppWhiteListBeanList(List<AppWhiteListBean> appWhiteListBeanList, DataManager.AddedCallBack addedCallBack) {
        if (appWhiteListBeanList == null || appWhiteListBeanList.size() <= 0) {
            return;
        }
        List<AppWhiteListBean> findList = getNotExistWhiteList(appWhiteListBeanList);
        if (CollectionUtils.isEmpty(findList)) {
            return;
        }
        int noExistListSize = findList.size();
        ContentValues[] appWhiteListBeanContent = new ContentValues[noExistListSize];
        for(int i = 0; i < noExistListSize; i++){
            AppWhiteListBean appWhiteListBean = findList.get(i);
            appWhiteListBeanContent[i] = new ContentValues();
            appWhiteListBeanContent[i].put("app_white_list_pluginname", appWhiteListBean.getPluginName());
            appWhiteListBeanContent[i].put("app_white_list_appicon", appWhiteListBean.getAppIcon());
            appWhiteListBeanContent[i].put("app_white_list_quick_app", appWhiteListBean.getQuickApp());
            appWhiteListBeanContent[i].put("app_white_list_support_type", appWhiteListBean.getSupportType());
            appWhiteListBeanContent[i].put("app_white_list_packagename", appWhiteListBean.getPackageName());
            appWhiteListBeanContent[i].put("app_white_list_appname", appWhiteListBean.getAppName());
            appWhiteListBeanContent[i].put("app_white_list_intent", appWhiteListBean.getIntent());
            appWhiteListBeanContent[i].put("app_white_list_apptype", appWhiteListBean.getAppType());
            appWhiteListBeanContent[i].put("app_white_list_isrecommend", appWhiteListBean.getIsRecommend());
            appWhiteListBeanContent[i].put("app_white_list_sortno", appWhiteListBean.getSortNo());
            appWhiteListBeanContent[i].put("app_white_list_sortpriority", appWhiteListBean.getSortPriority());
        }
        // Passes the whole array to the inherited add in one call rather than inserting row by
        // row.
        add(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_APP_WHITE_LIST, appWhiteListBeanContent);
    }

    /**
     * Runs one existence query per bean and performs the update for existing beans as a side
     * effect, so calling it changes the database as well as filtering the list. Existence is
     * checked only against stored rows, so two input beans with the same new pair are both
     * returned and both inserted. Returns null for empty input.
     */
    private List<AppWhiteListBean> getNotExistWhiteList(List<AppWhiteListBean> appWhiteListBeanList) {
        if (CollectionUtils.isEmpty(appWhiteListBeanList)) {
            return null;
        }
        List<AppWhiteListBean> findList = new ArrayList<>();
        for(int i = 0; i< appWhiteListBeanList.size(); i++) {
            AppWhiteListBean appWhiteListBean = appWhiteListBeanList.get(i);
            if (isAppWhiteListBeanExist(appWhiteListBean.getPackageName(), appWhiteListBean.getIntent()) == false) {
                findList.add(appWhiteListBean);
            } else {
                updateQuickAppWhiteListBean(appWhiteListBean);
            }
        }
        return findList;
    }

    //更新数据库的快应用接口路径值
    public void updateQuickAppWhiteListBean(AppWhiteListBean appWhiteListBean) {
        // Keys the update on package name and intent rather than id, so every row sharing that
        // pair is rewritten and the id is left unchanged. Unlike the id-based updates it also
        // writes quick_app. The returned row count is not checked.
        ContentValues values = new ContentValues();
        values.put("app_white_list_quick_app", appWhiteListBean.getQuickApp());
        values.put("app_white_list_appname", appWhiteListBean.getAppName());
        values.put("app_white_list_support_type", appWhiteListBean.getSupportType());
        values.put("app_white_list_pluginname", appWhiteListBean.getPluginName());
        values.put("app_white_list_appicon", appWhiteListBean.getAppIcon());
        values.put("app_white_list_packagename", appWhiteListBean.getPackageName());
        values.put("app_white_list_intent", appWhiteListBean.getIntent());
        values.put("app_white_list_isrecommend", appWhiteListBean.getIsRecommend());
        values.put("app_white_list_sortno", appWhiteListBean.getSortNo());
        values.put("app_white_list_sortpriority", appWhiteListBean.getSortPriority());
        final String where = "app_white_list_packagename = ?" + " AND " + "app_white_list_intent = ?";
        AgentApplication.getAppContext().getContentResolver().update(DatabaseProvider.CONTENT_URI_APP_WHITE_LIST, values, where,
                new String[]{appWhiteListBean.getPackageName(),appWhiteListBean.getIntent()});
    }

    /**
     * Selects rows by intent. With isAsyncQuery the callback goes to the asynchronous find;
     * otherwise the query runs on the calling thread and an empty result is reported through
     * onDataLoadFail, so no matching rows and a failed query look the same to the caller.
     */
    @Override
    public void getAppWhiteListBeanList(String intent, boolean isAsyncQuery, DataManager.LoadedCallBack loadedCallBack) {
        StringBuilder builder = new StringBuilder();
        builder.append("app_white_list_intent = ?");
        String[] selectionArgs = new String[]{String.valueOf(intent)};
        if (isAsyncQuery) {
            find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_APP_WHITE_LIST, null, builder.toString(),selectionArgs, null, loadedCallBack);
        } else {
            List<AppWhiteListBean> list = find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_APP_WHITE_LIST,null,
                    builder.toString(), selectionArgs, null);
            if (!CollectionUtils.isEmpty(list)){
                loadedCallBack.onDataLoaded(list);
            }else {
                loadedCallBack.onDataLoadFail();
            }
        }
    }

    @Override
    public void getAppWhiteListBeanListOrdered(String intent, boolean isAsyncQuery, DataManager.LoadedCallBack loadedCallBack) {

        StringBuilder builder = new StringBuilder();
        builder.append("app_white_list_intent = ?");
        String[] selectionArgs = new String[]{String.valueOf(intent)};
        // Sorts by sortno ascending and breaks ties by app name with SQLite's LOCALIZED collation:
        // rows (sortno 1, B), (1, A) and (0, C) come back as C, A, B.
        String sortOrder = "app_white_list_sortno ASC," + "app_white_list_appname COLLATE LOCALIZED ASC";
        if (isAsyncQuery) {
            find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_APP_WHITE_LIST, null, builder.toString(),selectionArgs, sortOrder, loadedCallBack);
        } else {
            List<AppWhiteListBean> list = find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_APP_WHITE_LIST,null,
                    builder.toString(), selectionArgs, sortOrder);
            if (!CollectionUtils.isEmpty(list)){
                loadedCallBack.onDataLoaded(list);
            }else {
                loadedCallBack.onDataLoadFail();
            }
        }
    }

    /**
     * The int parameter is compared against the app type column. For 3 the selection becomes
     * app_white_list_apptype = '3', built inline with no selection arguments.
     */
    public void getAppWhiteListBeanByType(int intent, boolean isAsyncQuery, DataManager.LoadedCallBack loadedCallBack) {
        StringBuilder builder = new StringBuilder();
        builder.append("app_white_list_apptype = '").append(intent + "'");
        if (isAsyncQuery) {
            find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_APP_WHITE_LIST, null, builder.toString(),null, null, loadedCallBack);
        } else {
            List<AppWhiteListBean> list = find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_APP_WHITE_LIST,null,
                    builder.toString(), null, null);
            if (!CollectionUtils.isEmpty(list)){
                loadedCallBack.onDataLoaded(list);
            }else {
                loadedCallBack.onDataLoadFail();
            }
        }
    }

    public void getAppWhiteListBeanListByIntent(List<String> intent, boolean isAsyncQuery, DataManager.LoadedCallBack loadedCallBack) {
        // An empty list returns without calling the callback.
        if (CollectionUtils.isEmpty(intent)) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        // Builds one placeholder per element: for ["a","b","c"] the selection is
        // app_white_list_intent IN (?,?,?) with arguments a, b, c, and a comma follows every
        // element except the last.
        builder.append("app_white_list_intent IN (");
        String[] selectionArgs = new String[intent.size()];
        for (int i = 0; i < intent.size(); i++) {
            builder.append("?");
            selectionArgs[i] = String.valueOf(intent.get(i));
            if (i < intent.size() - 1) {
                builder.append(",");
            }
        }
        builder.append(")");
        if (isAsyncQuery) {
            find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_APP_WHITE_LIST, null, builder.toString(),selectionArgs, null, loadedCallBack);
        } else {
            List<AppWhiteListBean> list = find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_APP_WHITE_LIST,null,
                    builder.toString(), selectionArgs, null);
            if (!CollectionUtils.isEmpty(list)){
                loadedCallBack.onDataLoaded(list);
            }else {
                loadedCallBack.onDataLoadFail();
            }
        }
    }

    /**
     * Loads full beans for every row with the given package name through the asynchronous find;
     * reading the name out of them is left to the callback.
     */
    public void getAppName(String packageName, DataManager.LoadedCallBack loadedCallBack) {
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_APP_WHITE_LIST, null,
                "app_white_list_packagename = ?", new String[]{String.valueOf(packageName)}, null, loadedCallBack);
    }

    /**
     * Selects rows whose plugin name is neither NULL nor the empty string, so rows without a
     * plugin name are excluded.
     */
    public void getActorWhiteList(boolean isAsyncQuery, DataManager.LoadedCallBack loadedCallBack) {
        StringBuilder builder = new StringBuilder();
        builder.append("app_white_list_pluginname not null "+" AND "+ "app_white_list_pluginname != ''");
        if (isAsyncQuery) {
            find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_APP_WHITE_LIST, null, builder.toString(),null, null, loadedCallBack);
        } else {
            List<AppWhiteListBean> list = find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_APP_WHITE_LIST,null,
                    builder.toString(), null, null);
            if (!CollectionUtils.isEmpty(list)) {
                loadedCallBack.onDataLoaded(list);
            } else {
                loadedCallBack.onDataLoadFail();
            }
        }
    }

}
