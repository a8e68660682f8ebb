/*
 * Reads app info from a package file at a given path, installs a copy of it into CacheStorage on a
 * background thread, then on the UI thread records the app and either launches it with the first
 * RemoteRequest or shows a toast. doInBackground builds mAppItem and sets mInstalled through
 * installPackage, and onPostExecute reads both fields; AsyncTask makes those writes visible on the
 * UI thread after the background step. With launching on, execute must receive at least one
 * request, since only the first one is used.
 */
package com.vivo.hybrid.iot.debug;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.hybrid.common.utils.LogUtils;
import com.vivo.hybrid.main.LaunchDispatcher;
import com.vivo.hybrid.main.apps.AppItem;
import com.vivo.hybrid.main.apps.AppManager;
import com.vivo.hybrid.main.remote.RemoteRequest;

import java.io.File;
import java.io.IOException;

import org.brivirel.cache.CacheException;
import org.brivirel.cache.CacheStorage;
import org.brivirel.cache.utils.PackageUtils;
import org.brivirel.common.utils.FileUtils;
import org.brivirel.model.AppInfo;

public class LoadAppTask extends AsyncTask<RemoteRequest, Void, RemoteRequest> {

    private static final int CODE_OK = 0;
    private static final int CODE_GENERIC_ERROR = 1;
    private static final int CODE_CERTIFICATION_MISMATCH = 100;
    private Context mContext;
    private String mFilePath;
    private AppItem mAppItem;
    /**
     * Defaults to true for the two-argument constructor, so the task launches the app after a
     * successful install unless told otherwise.
     */
    private boolean mLaunchPage = true;
    private boolean mInstalled;
    private static String TAG = "LoadAppTask";

    public LoadAppTask(Context context, String filePath) {
        this.mContext = context;
        this.mFilePath = filePath;
    }

    public LoadAppTask(Context context,
                       String filePath,
                       boolean launchPage) {
        this.mContext = context;
        this.mFilePath = filePath;
        this.mLaunchPage = launchPage;
    }

    @Override
    protected RemoteRequest doInBackground(RemoteRequest... remoteRequest) {
        AppInfo info = PackageUtils.getAppInfo(mFilePath);

        if (info != null) {
            mAppItem = AppItem.generateAppItem(info, false);
        }
        if(mAppItem == null){
            LogUtils.d(TAG,"mAppItem= null");
            return null;
        }
        int code = installPackage(mContext,
                mAppItem.getPackageName(),
                mFilePath);
        // Any nonzero code, including the certificate mismatch code, counts as a failed install;
        // the null result then keeps onPostExecute from launching.
        mInstalled = code == CODE_OK;
        if (code == CODE_OK && mLaunchPage) {
            return remoteRequest[0];
        }
        return null;
    }

    @Override
    protected void onPostExecute(RemoteRequest remoteRequest) {
        // Null here means the file path gave no AppInfo or no AppItem could be made from it, so
        // there is no package name to report.
        if(mAppItem==null){
            Toast.makeText(mContext,
                    "Open Failed,mAppItem = null",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        String pkg = mAppItem.getPackageName();
        if (!mInstalled) {
            Toast.makeText(mContext,
                    pkg + " install failed!",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // An app already known to AppManager keeps its stored item; only a new app is added, using
        // the item parsed from the package file.
        AppItem appItem = AppManager.getInstance().getAppItem(pkg);
        if (appItem == null) {
            appItem = mAppItem;
            AppManager.getInstance().updateAppItem(appItem);
        }
        // Past the mInstalled check, a null request means either launching was off or execute
        // received a null request; both cases end in the success toast.
        if (mLaunchPage && remoteRequest != null) {
            Bundle brigeInfo = new Bundle();
            brigeInfo.putString("rawRequet", remoteRequest.toJsonString());
            LaunchDispatcher.launch(mContext, pkg, "", null, brigeInfo);
        }else {
            Toast.makeText(mContext,
                    pkg + " install success!",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns CODE_OK, CODE_CERTIFICATION_MISMATCH or CODE_GENERIC_ERROR; the source file is
     * copied to a temporary .rpk in the cache directory, and that copy, not the original, is
     * handed to CacheStorage.
     */
    private int installPackage(Context context, String packageName, String packagePath) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtils.e(TAG, "Invalid package: " + packageName);
            return CODE_GENERIC_ERROR;
        }
        if (TextUtils.isEmpty(packagePath)) {
            LogUtils.e(TAG, "package path can't be null");
            return CODE_GENERIC_ERROR;
        }
        File source = new File(packagePath);
        if (!source.exists()) {
            LogUtils.e(TAG, "file doesn't exist");
            return CODE_GENERIC_ERROR;
        }

        File tempFile;
        try {
            // File.createTempFile needs a prefix of at least three characters and generates a
            // unique name, so repeated installs of the same package get separate temporary files.
            tempFile = File.createTempFile(packageName, ".rpk", context.getCacheDir());
            FileUtils.copyFile(source, tempFile);
        } catch (IOException e) {
            LogUtils.e(TAG, "Fail to install package", e);
            return CODE_GENERIC_ERROR;
        }
        try {
            CacheStorage.getInstance(context).install(packageName, tempFile.getPath());
            return CODE_OK;
        } catch (CacheException e) {
            // 109: certificate of the package does not match the installed one
            if (e.getErrorCode() == 109) {
                return CODE_CERTIFICATION_MISMATCH;
            }
            LogUtils.e(TAG, "Fail to install package", e);
        } finally {
            // Runs on success, on the mismatch return and on other cache errors, so the temporary
            // copy is removed in each outcome of the install attempt.
            tempFile.delete();
        }
        return CODE_GENERIC_ERROR;
    }

}
