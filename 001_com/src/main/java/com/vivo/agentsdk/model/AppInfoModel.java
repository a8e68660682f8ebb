/*
 * Lists launcher apps straight from the PackageManager and stores or looks up icon values per
 * package through the app-icon content URI of DatabaseProvider. getAllAppInfo never touches the
 * database, while the icon methods only read and write the app_icon and package_name columns,
 * which is also all that extractData maps back into an AppInfo.
 */
package com.vivo.agentsdk.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.text.TextUtils;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.model.bean.AppInfo;
import com.vivo.agentsdk.model.provider.DatabaseProvider;
import com.vivo.agentsdk.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class AppInfoModel extends AbsModel<AppInfo> {
    @Override
    public AppInfo extractData(Context context, Cursor cursor) {
        AppInfo tempInfo = new AppInfo();
        tempInfo.setAppIcon(cursor.getString(cursor.getColumnIndexOrThrow("app_icon")));
        tempInfo.setPackgeName(cursor.getString(cursor.getColumnIndexOrThrow("package_name")));
        return tempInfo;
    }

    /**
     * Returns null rather than an empty list when the context or PackageManager is missing or when
     * no launcher activity resolves, so callers must check for null.
     */
    public List<AppInfo> getAllAppInfo(Context context) {
        if (context == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return null;
        }
        List<AppInfo> results = null;
        // MAIN plus LAUNCHER matches activities with a home-screen entry, so a package exposing
        // two launcher activities appears twice in the result.
        Intent it = new Intent(Intent.ACTION_MAIN);
        it.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> appInfos = pm.queryIntentActivities(it, 0);
        if (appInfos != null && appInfos.size() > 0) {
            results = new ArrayList<>();
            for (ResolveInfo info : appInfos) {
                String appName = info.loadLabel(pm).toString();
                if (info.activityInfo != null) {
                    String packageName = info.activityInfo.packageName;
                    // Entries without activityInfo or with an empty package name are skipped, even
                    // though their label was already loaded.
                    if (!TextUtils.isEmpty(packageName)) {
                        AppInfo appInfo = new AppInfo();
                        appInfo.setAppName(appName);
                        appInfo.setPackgeName(packageName);
                        results.add(appInfo);
                    }
                }
            }
        }
        return results;
    }

    /**
     * Asynchronous lookup whose callback receives the rows whose package_name equals pkgname.
     */
    public void getIconByPkgname(String pkgname, DataManager.LoadedCallBack callBack) {
        find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_APP_ICON,
                null, "package_name = ?", new String[]{pkgname}, null, callBack);
    }

    /**
     * Blocking variant of the lookup above; it runs the query on the caller's thread and returns
     * the matching rows directly.
     */
    public List<AppInfo> getIconByPkgnameSync(String pkgname) {
        return find(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_APP_ICON,
                null, "package_name = ?", new String[]{pkgname}, null);
    }

    /**
     * A null or empty list does nothing and the callback is never called; otherwise each AppInfo
     * becomes one row in a single bulk insert.
     */
    public void addIcon(List<AppInfo> infos, DataManager.AddedCallBack callBack) {
        if (!CollectionUtils.isEmpty(infos)) {
            ContentValues[] bulk = new ContentValues[infos.size()];
            for (int i = 0; i < bulk.length; i++) {
                AppInfo info = infos.get(i);
                bulk[i] = new ContentValues();
                bulk[i].put("app_icon", info.getAppIcon());
                bulk[i].put("package_name", info.getPackgeName());
            }
            add(AgentApplication.getAppContext(), DatabaseProvider.CONTENT_URI_APP_ICON, bulk, callBack);
        }
    }
}
