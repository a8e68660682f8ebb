/*
 * Collects launchable apps from ModelManager in the background and runs each app name through
 * FileUtil2.keepChineseChars. On the main thread it hands the surviving names, with their package
 * names, to SmartVoiceService as suite slot 3. collectApps fills appNames and appIds, and
 * notifyResult reads them, so these fields carry the data from the worker thread to the main
 * thread.
 */
package com.vivo.agentsdk.speech.upload;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.model.bean.AppInfo2;
import com.vivo.agentsdk.speech.SmartVoiceService;
import com.vivo.agentsdk.util.FileUtil2;
import com.vivo.agentsdk.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;

public class AppUploader extends AsyncTask<Void, Void, Integer> {
    private final String logTag = "AppUploader";
    /**
     * Index-aligned with appIds, because both temporary lists grow in the same step. Both arrays
     * stay null when no name survives filtering.
     */
    private String[] appNames;
    private String[] appIds;
    /**
     * Set when collection starts and cleared after the upload step, so isRunning covers the span
     * between them.
     */
    private boolean running = false;

    @Override
    protected Integer doInBackground(Void... params) {
        return collectApps(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        notifyResult(result);
    }

    public boolean isRunning() {
        return running;
    }

    protected Integer collectApps(Void... params) {
        running = true;
        List<AppInfo2> appList = ModelManager.getInstance().getLaunchableApps(AppContext.getContext());
        if (appList != null && appList.size() > 0) {
            int length = appList.size();
            List<String> tmpApps = new ArrayList<String>();
            List<String> tmpPkgs = new ArrayList<String>();
            // A cancel stops the loop early, but the names gathered so far are still turned into
            // arrays.
            for (int i = 0; i < length && !isCancelled(); i++) {
                String appName = FileUtil2.keepChineseChars(appList.get(i).getAppName());
                if (!TextUtils.isEmpty(appName)) {
                    tmpApps.add(appName);
                    tmpPkgs.add(appList.get(i).getPackageName());
                    LogUtils2.logVerbose(logTag, "tmpApp : " + appName);
                }
            }
            if (tmpApps.size() > 0) {
                appNames = new String[tmpApps.size()];
                appIds = new String[tmpPkgs.size()];
                tmpApps.toArray(appNames);
                tmpPkgs.toArray(appIds);
            }
            // Returns the size of the whole app list, not the number kept. For example, with 5
            // apps of which 2 filter to empty, the arrays hold 3 entries but the result is 5.
            return length;
        }
        return 0;
    }

    protected void notifyResult(Integer result) {
        super.onPostExecute(result);
        // A null appIds means nothing survived collection, so nothing is uploaded.
        if (appIds != null && !isCancelled() && SmartVoiceService.getInstance() != null) {
            LogUtils2.logVerbose(logTag, "AppUploader app " + result);
            SmartVoiceService.getInstance().uploadSuiteSlots(3, appNames, appIds);
        }
        running = false;
    }
}
