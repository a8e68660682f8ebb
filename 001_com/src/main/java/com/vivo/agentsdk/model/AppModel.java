/*
 * Maps rows of the app icon table to AppInfo2 beans and stores such beans, through the inherited
 * query and insertAsync helpers and the context from AppContext. getLaunchableApps reads launcher
 * activities from PackageManager rather than from the database, and gives beans with a name and a
 * package. saveApps writes the icon and package columns for a list of beans.
 */
package com.vivo.agentsdk.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.text.TextUtils;

import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.model.DataListener.InsertListener;
import com.vivo.agentsdk.model.DataListener.LoadListener;
import com.vivo.agentsdk.model.bean.AppInfo2;
import com.vivo.agentsdk.model.provider.DatabaseProvider;
import com.vivo.agentsdk.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class AppModel extends AbstractDataModel {
    @Override
    public Object readFromCursor(Context context, Cursor cursor) {
        return readAppInfo(context, cursor);
    }

    /**
     * getColumnIndexOrThrow throws when app_icon or package_name is missing. query catches that
     * and returns the rows read before it. Only the icon and package fields are set.
     */
    public AppInfo2 readAppInfo(Context context, Cursor cursor) {
        AppInfo2 appInfo = new AppInfo2();
        String decodeIcon = cursor.getString(cursor.getColumnIndexOrThrow(
                "app_icon"));
        appInfo.setAppIcon(decodeIcon);
        String pkgName = cursor.getString(cursor.getColumnIndexOrThrow(
                "package_name"));
        appInfo.setPackageName(pkgName);
        return appInfo;
    }

    /**
     * Returns one AppInfo2 for each launcher activity, so a package with two launcher activities
     * appears twice. Returns null for a null context or package manager, or when no activity
     * matches.
     */
    public List<AppInfo2> getLaunchableApps(Context context) {
        if (context == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return null;
        }
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> raw = pm.queryIntentActivities(mainIntent, 0);
        if (raw != null && raw.size() > 0) {
            List<AppInfo2> apps = new ArrayList<AppInfo2>();
            for (ResolveInfo app : raw) {
                // The label is loaded before the activityInfo check, so it is also computed for
                // entries that are then skipped.
                String appName = app.loadLabel(pm).toString();
                if (app.activityInfo == null) {
                    continue;
                }
                String packageName = app.activityInfo.packageName;
                // Entries with an empty package name are left out of the list.
                if (!TextUtils.isEmpty(packageName)) {
                    AppInfo2 appInfo = new AppInfo2();
                    appInfo.setAppName(appName);
                    appInfo.setPackageName(packageName);
                    apps.add(appInfo);
                }
            }
            return apps;
        }
        return null;
    }

    public void queryByPackageAsync(String packageName,LoadListener listener) {
        // The package name is bound through the ? placeholder instead of being joined into the
        // selection string.
        String selection = "package_name = ?";
        queryAsync(AppContext.getContext(), DatabaseProvider.APP_ICON_URI,null,selection,new String[]{packageName},null,listener);
    }

    public List<AppInfo2> queryByPackage(String packageName) {
        String selection = "package_name = ?";
        return query(AppContext.getContext(), DatabaseProvider.APP_ICON_URI,null,selection,new String[]{packageName},null);
    }

    /**
     * Does nothing, and never calls the listener, when ListUtils.isEmpty reports the list empty.
     */
    public void saveApps(List<AppInfo2> appList, InsertListener listener) {
        if (!ListUtils.isEmpty(appList)) {
            int len = appList.size();
            ContentValues[] values = new ContentValues[len];
            for (int i = 0; i < len; i++) {
                AppInfo2 appInfo = appList.get(i);
                values[i] = new ContentValues();
                values[i].put("app_icon", appInfo.getAppIcon());
                values[i].put("package_name", appInfo.getPackageName());
            }
            insertAsync(AppContext.getContext(), DatabaseProvider.APP_ICON_URI, values,listener);
        }
    }
}
