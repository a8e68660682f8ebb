/*
 * Reads and writes rows of an app whitelist table through the content resolver at
 * DatabaseProvider.appWhiteListUri, mapping each row to an AppWhiteListBean. Every column name is
 * written out as a string literal, so the names used by readBean and by the ContentValues writers
 * must stay in step with the provider's schema. Inserting a list first checks each bean by package
 * name and intent: matching beans update their rows in place and the rest go into one bulk insert.
 * The query methods build a selection with ? placeholders and either pass the listener to the
 * inherited async query or run the inherited synchronous query and call the listener themselves.
 */
package com.vivo.agentsdk.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.model.DataListener.InsertListener;
import com.vivo.agentsdk.model.DataListener.LoadListener;
import com.vivo.agentsdk.model.DataListener.UpdateListener;
import com.vivo.agentsdk.model.bean.AppWhiteListBean;
import com.vivo.agentsdk.model.provider.DatabaseProvider;
import com.vivo.agentsdk.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class AppWhiteListModel extends AbstractDataModel {
    @Override
    public Object readFromCursor(Context context, Cursor cursor) {
        // Delegates to readBean so that the row-to-bean mapping exists in one place only.
        return readBean(context, cursor);
    }

    public AppWhiteListBean readBean(Context context, Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks any of these
        // columns, so a projection must include every column read here. The cursor must already be
        // positioned on a row.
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
     * Keys each update on the bean's id. The listener is called once per bean, not once per list.
     * A null list throws; an empty list makes no calls. The listener must be non-null whenever the
     * list has items.
     */
    public void updateAll(List<AppWhiteListBean> list, UpdateListener updateListener) {
        for (int i = 0; i < list.size(); i++) {
            AppWhiteListBean appWhiteListBean = list.get(i);
            // Reset on each pass, so each callback reports only the rows that matched this bean's
            // id.
            int count = 0;
            ContentValues contentValues = new ContentValues();
            contentValues.put("app_white_list_appicon", appWhiteListBean.getAppIcon());
            contentValues.put("app_white_list_pluginname", appWhiteListBean.getPluginName());
            contentValues.put("app_white_list_appname", appWhiteListBean.getAppName());
            contentValues.put("app_white_list_packagename", appWhiteListBean.getPackageName());
            contentValues.put("app_white_list_intent", appWhiteListBean.getIntent());
            contentValues.put("app_white_list_apptype", appWhiteListBean.getAppType());
            contentValues.put("app_white_list_support_type", appWhiteListBean.getSupportType());
            contentValues.put("app_white_list_isrecommend", appWhiteListBean.getIsRecommend());
            contentValues.put("app_white_list_sortno", appWhiteListBean.getSortNo());
            contentValues.put("app_white_list_sortpriority", appWhiteListBean.getSortPriority());

            ContentResolver contentResolver = AppContext.getContext().getContentResolver();
            // Turns the int id into its decimal string for the placeholder, so id 42 becomes "42".
            count += contentResolver.update(DatabaseProvider.appWhiteListUri, contentValues, "app_white_list_id = ?", new String[]{appWhiteListBean.getId() + ""});

            // A count of zero means no row had this id. That case reports -1 and does not insert
            // the bean.
            if (count > 0) {
                updateListener.onDataUpdated(count);
            } else {
                updateListener.onDataUpdateFail(-1);
            }
        }
    }

    /**
     * Unlike insertAll, this puts an explicit app_white_list_id. The listener must be non-null,
     * and it gets the row URI returned by the resolver.
     */
    public void insert2(AppWhiteListBean appWhiteListBean, final InsertListener insertListener) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("app_white_list_id", appWhiteListBean.getId());
        contentValues.put("app_white_list_pluginname", appWhiteListBean.getPluginName());
        contentValues.put("app_white_list_appicon", appWhiteListBean.getAppIcon());
        contentValues.put("app_white_list_appname", appWhiteListBean.getAppName());
        contentValues.put("app_white_list_quick_app", appWhiteListBean.getQuickApp());
        contentValues.put("app_white_list_support_type", appWhiteListBean.getSupportType());
        contentValues.put("app_white_list_packagename", appWhiteListBean.getPackageName());
        contentValues.put("app_white_list_intent", appWhiteListBean.getIntent());
        contentValues.put("app_white_list_apptype", appWhiteListBean.getAppType());
        contentValues.put("app_white_list_isrecommend", appWhiteListBean.getIsRecommend());
        contentValues.put("app_white_list_sortno", appWhiteListBean.getSortNo());
        contentValues.put("app_white_list_sortpriority", appWhiteListBean.getSortPriority());

        ContentResolver contentResolver = AppContext.getContext().getContentResolver();
        Uri uri = contentResolver.insert(DatabaseProvider.appWhiteListUri, contentValues);
        if (null != uri) {
            insertListener.onDataAdded(uri);
        } else {
            insertListener.onDataAddFail();
        }
    }

    public boolean hasRecords() {
        // Uses no selection, so it checks whether the table has any row at all.
        List<AppWhiteListBean> appWhiteListBeanList = query(AppContext.getContext(), DatabaseProvider.appWhiteListUri, null, null, null, null);
        return !ListUtils.isEmpty(appWhiteListBeanList);
    }

    /**
     * 查询应用是否存在于白名单表中
     *
     * @param packageName 应用包名
     * @param intent      指令对应意图
     * @return 返回指定应用是否在白名单表中
     */
    public boolean isInWhiteList(String packageName, String intent) {
        String selection = "app_white_list_packagename=?"
                + " AND app_white_list_intent=?";
        // String.valueOf turns a null argument into the text "null", so a null package name or
        // intent matches only rows storing that literal text, never SQL NULL.
        String[] selectionArgs = new String[]{String.valueOf(packageName), String.valueOf(intent)};
        List<AppWhiteListBean> appWhiteListBeanList = query(AppContext.getContext(), DatabaseProvider.appWhiteListUri, null, selection, selectionArgs, null);
        return !ListUtils.isEmpty(appWhiteListBeanList);
    }

    /**
     * Null or empty input returns at once. Otherwise, entries already in the table are updated in
     * place and only the rest are bulk inserted. A non-null listener then gets onDataAdded with the
     * number of beans given, or onDataAddFail when the bulk insert did not add every new bean.
     */
    public void insertAll(List<AppWhiteListBean> appWhiteListBeanList, final InsertListener insertListener) {
        if (appWhiteListBeanList == null || appWhiteListBeanList.size() <= 0) {
            return;
        }
        // Always returns a list here, because the input is known to be non-empty. Existing rows
        // have already been updated by the time this returns.
        List<AppWhiteListBean> list = filterNewBeans(appWhiteListBeanList);
        int count = 0;
        if (!ListUtils.isEmpty(list)) {
            int size = list.size();
            ContentValues[] contentValuesArr = new ContentValues[size];
            // No id is put for these rows, so the id is left to the database side.
            for (int i = 0; i < size; i++) {
                AppWhiteListBean appWhiteListBean = list.get(i);
                contentValuesArr[i] = new ContentValues();
                contentValuesArr[i].put("app_white_list_pluginname", appWhiteListBean.getPluginName());
                contentValuesArr[i].put("app_white_list_appicon", appWhiteListBean.getAppIcon());
                contentValuesArr[i].put("app_white_list_quick_app", appWhiteListBean.getQuickApp());
                contentValuesArr[i].put("app_white_list_support_type", appWhiteListBean.getSupportType());
                contentValuesArr[i].put("app_white_list_packagename", appWhiteListBean.getPackageName());
                contentValuesArr[i].put("app_white_list_appname", appWhiteListBean.getAppName());
                contentValuesArr[i].put("app_white_list_intent", appWhiteListBean.getIntent());
                contentValuesArr[i].put("app_white_list_apptype", appWhiteListBean.getAppType());
                contentValuesArr[i].put("app_white_list_isrecommend", appWhiteListBean.getIsRecommend());
                contentValuesArr[i].put("app_white_list_sortno", appWhiteListBean.getSortNo());
                contentValuesArr[i].put("app_white_list_sortpriority", appWhiteListBean.getSortPriority());
            }
            count = bulkInsert(AppContext.getContext(), DatabaseProvider.appWhiteListUri, contentValuesArr);
        }
        if (insertListener != null) {
            // When every bean already existed, list is empty and count stays 0, so the check
            // passes and the callback still reports the full input size. Example: 5 beans with 2
            // already present gives 2 updates and a bulk insert of 3; a return of 3 yields
            // onDataAdded(5), and anything else yields onDataAddFail.
            if (count == list.size()) {
                insertListener.onDataAdded(appWhiteListBeanList.size());
            } else {
                insertListener.onDataAddFail();
            }
        }
    }

    // 过滤白名单已经有了的应用
    private List<AppWhiteListBean> filterNewBeans(List<AppWhiteListBean> appWhiteListBeans) {
        // Returns null, not an empty list, for null or empty input.
        if (ListUtils.isEmpty(appWhiteListBeans)) {
            return null;
        }
        List<AppWhiteListBean> newWhiteList = new ArrayList<>();

        // Costs one query per bean, plus one update for each bean that already exists. The order
        // of the new beans follows the input.
        for (int i = 0, size = appWhiteListBeans.size(); i < size; i++) {
            AppWhiteListBean appWhiteListBean = appWhiteListBeans.get(i);
            if (!isInWhiteList(appWhiteListBean.getPackageName(), appWhiteListBean.getIntent())) {
                newWhiteList.add(appWhiteListBean);
            } else {
                // 更新该应用
                updateByPackageAndIntent(appWhiteListBean);
            }
        }
        return newWhiteList;
    }

    /**
     * Rewrites every row whose package name and intent both match, leaving id unchanged. The
     * number of rows changed is dropped, so the caller cannot tell whether anything matched.
     */
    public void updateByPackageAndIntent(AppWhiteListBean appWhiteListBean) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("app_white_list_quick_app", appWhiteListBean.getQuickApp());
        contentValues.put("app_white_list_appname", appWhiteListBean.getAppName());
        contentValues.put("app_white_list_support_type", appWhiteListBean.getSupportType());
        contentValues.put("app_white_list_pluginname", appWhiteListBean.getPluginName());
        contentValues.put("app_white_list_appicon", appWhiteListBean.getAppIcon());
        contentValues.put("app_white_list_packagename", appWhiteListBean.getPackageName());
        contentValues.put("app_white_list_intent", appWhiteListBean.getIntent());
        contentValues.put("app_white_list_isrecommend", appWhiteListBean.getIsRecommend());
        contentValues.put("app_white_list_sortno", appWhiteListBean.getSortNo());
        contentValues.put("app_white_list_sortpriority", appWhiteListBean.getSortPriority());

        ContentResolver contentResolver = AppContext.getContext().getContentResolver();
        contentResolver.update(DatabaseProvider.appWhiteListUri, contentValues, "app_white_list_packagename = ?" +
                " AND app_white_list_intent = ?",
                new String[]{appWhiteListBean.getPackageName(), appWhiteListBean.getIntent()});
    }

    public void queryByIntent(String intent, final boolean isAsync, final LoadListener loadListener) {
        StringBuilder selection = new StringBuilder();
        selection.append("app_white_list_intent = ?");
        String[] selectionArgs = new String[]{String.valueOf(intent)};
        // In async mode, handling an empty result is left to queryAsync and the listener.
        if (isAsync) {
            queryAsync(AppContext.getContext(), DatabaseProvider.appWhiteListUri, null, selection.toString(), selectionArgs,
                    null, loadListener);
        } else {
            List<AppWhiteListBean> list = query(AppContext.getContext(), DatabaseProvider.appWhiteListUri, null, selection.toString(), selectionArgs, null);
            // A null or empty result is reported as a load failure, so the caller never receives
            // an empty list here.
            if (!ListUtils.isEmpty(list)) {
                loadListener.onDataLoaded(list);
            } else {
                loadListener.onDataLoadFail();
            }
        }
    }
    /**
     * Same as queryByIntent, except that results come sorted.
     */
    public void queryByIntentSorted(String intent, final boolean isAsync, final LoadListener loadListener) {
        StringBuilder selection = new StringBuilder();
        selection.append("app_white_list_intent = ?");
        String[] selectionArgs = new String[]{String.valueOf(intent)};
        if (isAsync) {
            queryAsync(AppContext.getContext(), DatabaseProvider.appWhiteListUri, null, selection.toString(), selectionArgs,
                    "app_white_list_sortno ASC,app_white_list_appname COLLATE LOCALIZED ASC",
                    loadListener);
        } else {
            List<AppWhiteListBean> list = query(AppContext.getContext(), DatabaseProvider.appWhiteListUri, null, selection.toString(), selectionArgs,
                    "app_white_list_sortno ASC,app_white_list_appname COLLATE LOCALIZED ASC"
                    );
            if (!ListUtils.isEmpty(list)) {
                loadListener.onDataLoaded(list);
            } else {
                loadListener.onDataLoadFail();
            }
        }
    }

    public void queryByIntents(List<String> intents, final boolean isAsync, final LoadListener loadListener) {
        // A null or empty list runs no query and calls no listener method at all.
        if (!ListUtils.isEmpty(intents)) {
            StringBuilder selection = new StringBuilder();
            String[] selectionArgs = new String[intents.size()];
            // Builds one placeholder per intent. Example: three intents give
            // "app_white_list_intent IN (?,?,?)", with the three values in selectionArgs in the
            // same order.
            selection.append("app_white_list_intent IN (");
            for (int i = 0; i < intents.size(); i++) {
                selection.append("?");
                selectionArgs[i] = String.valueOf(intents.get(i));
                // Leaves the comma off after the last placeholder so that the SQL stays valid.
                if (i < intents.size() - 1) {
                    selection.append(",");
                }
            }
            selection.append(")");

            if (isAsync) {
                queryAsync(AppContext.getContext(), DatabaseProvider.appWhiteListUri, null, selection.toString(), selectionArgs,
                        null, loadListener);
            } else {
                List<AppWhiteListBean> list = query(AppContext.getContext(), DatabaseProvider.appWhiteListUri, null, selection.toString(), selectionArgs, null);
                if (!ListUtils.isEmpty(list)) {
                    loadListener.onDataLoaded(list);
                } else {
                    loadListener.onDataLoadFail();
                }
            }
        }
    }

    /**
     * Always asynchronous, so the listener gets whatever queryAsync reports, empty results
     * included.
     */
    public void queryByPackage(String packageName, final LoadListener loadListener) {
        StringBuilder selection = new StringBuilder();
        selection.append("app_white_list_packagename")
                .append(" = ?");
        queryAsync(AppContext.getContext(), DatabaseProvider.appWhiteListUri, null,
                selection.toString(), new String[]{String.valueOf(packageName)}, null, loadListener);
    }

    public void queryPluginApps(final boolean isAsync, final LoadListener loadListener) {
        StringBuilder selection = new StringBuilder();
        // Selects only rows that have a plugin name: the first test drops SQL NULL and the second
        // drops the empty string. The selection needs no arguments.
        selection.append("app_white_list_pluginname")
                .append(" not null ")
                .append(" AND ")
                .append("app_white_list_pluginname")
                .append(" != ''");
        if (isAsync) {
            queryAsync(AppContext.getContext(), DatabaseProvider.appWhiteListUri, null, selection.toString(), null,
                    null, loadListener);
        } else {
            List<AppWhiteListBean> list = query(AppContext.getContext(), DatabaseProvider.appWhiteListUri, null, selection.toString(), null, null);
            if (!ListUtils.isEmpty(list)) {
                loadListener.onDataLoaded(list);
            } else {
                loadListener.onDataLoadFail();
            }
        }
    }

}
