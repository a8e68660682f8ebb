/*
 * Background task that reads every installed app from DataManager and drops apps whose name is
 * empty after FileUtil.formatChinese. It keeps the cleaned names and their package names in two
 * parallel arrays. On the main thread it hands both arrays to SmartVoiceService as slot type 3.
 * isRunning is set when background work starts and cleared at the end of onPostExecute.
 */
package com.vivo.agentsdk.speech.uploader;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.model.bean.AppInfo;
import com.vivo.agentsdk.speech.SmartVoiceService;
import com.vivo.agentsdk.util.FileUtil;
import com.vivo.agentsdk.util.Logit;

import java.util.ArrayList;
import java.util.List;

public class AppUploader extends AsyncTask<Void,Integer,Integer> {
    private String[] appNames;
    private String[] packageNames;
    private final String TAG = "AppUploader";
    private boolean isRunning = false;

    public AppUploader(){
    }

    public boolean isRunning(){
        return isRunning;
    }

    @Override
    protected Integer doInBackground(Void ... Void) {
        isRunning = true;
        List<AppInfo> listApp = DataManager.getInstance().getAllAppInfo(AgentApplication.getAppContext());
        int result = 0;
        if (null != listApp && listApp.size() > 0) {
            int appSize = listApp.size();
            // The result counts every app returned, including any dropped below; for example, 10
            // apps with 2 empty names give result 10 but arrays of length 8.
            result = appSize;
            List<String> tmpApps = new ArrayList<>();
            List<String> tmpPkgNames = new ArrayList<>();
            for (int i = 0; i < appSize && !isCancelled(); i++) {
                String entry = FileUtil.formatChinese(listApp.get(i).getAppName());
                if (!TextUtils.isEmpty(entry)) {
                    tmpApps.add(entry);
                    // The package name is added in the same branch as the name, so index i of both
                    // arrays always refers to the same app.
                    tmpPkgNames.add(listApp.get(i).getPackgeName());
                    Logit.d(TAG, "tmpApp : " + entry);
                }
            }
            // When every name is empty, both arrays stay null and onPostExecute uploads nothing.
            if (tmpApps.size() > 0) {
                appNames = new String[tmpApps.size()];
                packageNames = new String[tmpPkgNames.size()];
                tmpApps.toArray(appNames);
                tmpPkgNames.toArray(packageNames);
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // A null service instance or a cancelled task skips the upload, but isRunning is still
        // cleared below.
        if (packageNames != null && !isCancelled() && SmartVoiceService.getInstance() != null) {
            Logit.d(TAG, "AppUploader app " + result);
            SmartVoiceService.getInstance().uploadSlotsToEngines(3, appNames, packageNames);
        }
        isRunning = false;
    }
}
