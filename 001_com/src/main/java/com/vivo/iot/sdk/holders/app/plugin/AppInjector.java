/*
 * Helpers that prepare the current process to run plugin code. They copy a bundled asset to disk,
 * ask the host through PluginClient for the running processes, and register the receivers the host
 * reports for a package. They also swap instrumentation and resource fields on framework objects
 * and install a fixed set of system-service intercepts. The intercepts live in a static map that
 * initInjectors fills once and getInjector reads by key. registerStaticReceivers relies on
 * getRunningProcesses to learn the current process name before it decides which receivers to
 * register.
 */
package com.vivo.iot.sdk.holders.app.plugin;

import android.app.ActivityManager;
import android.app.Instrumentation;
import android.app.LoadedApk;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.vivo.iot.sdk.compact.ActivityBean;
import com.vivo.iot.sdk.holders.PluginClient;
import com.vivo.iot.sdk.holders.app.ReflectUtils2;
import com.vivo.iot.sdk.holders.app.ReflectionUtils2;
import com.vivo.iot.sdk.holders.app.injection.AlarmIntercept;
import com.vivo.iot.sdk.holders.app.injection.AmsIntercept;
import com.vivo.iot.sdk.holders.app.injection.IIntercept;
import com.vivo.iot.sdk.holders.app.injection.NotificationIntercept;
import com.vivo.iot.sdk.holders.app.injection.PkmsIntercept;
import com.vivo.iot.sdk.log.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppInjector{

    /**
     * Keyed by the names used in initInjectors. It is a concurrent map, so lookups from other
     * threads see entries once they have been put.
     */
    static final Map<String, IIntercept> injectors = new ConcurrentHashMap<String, IIntercept>();

    /**
     * Returns null for a key that initInjectors never registers, or for any key before
     * initInjectors has run.
     */
    public static IIntercept getInjector(final String key) {
        return injectors.get(key);
    }

    // Copies assets/pinvokers/<pluginPath> into <dataDir>/<pluginPath>/ and returns the copied file's path.
    public static String extractAsset(final String TAG,final Context context, final String pluginPath) {
        // pluginPath serves as the asset name under pinvokers, as the directory created under the
        // app data directory, and as the file name inside that directory. For example, "x.apk" is
        // copied to <dataDir>/x.apk/x.apk. An existing file there is overwritten. Returns null if
        // opening, creating or copying fails.
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        StringBuilder sb = new StringBuilder();
        Logger2.info(TAG,"==========> " + pluginPath);
        String fileName = pluginPath + "";
        sb.append(fileName);
        String pluginFilePath = sb.toString();
        sb.setLength(0);

        try {
            inputStream = context.getAssets().open("pinvokers" + File.separator + pluginFilePath);
            sb.setLength(0);
            sb.append(context.getApplicationInfo().dataDir).append(File.separator).append(pluginPath);
            File dest = new File(sb.toString());
            String apkPath = "";
            sb.setLength(0);
            if (!dest.exists()) {
                dest.mkdirs();
            }
            final File file = new File(dest, pluginFilePath);
            fileOutputStream = new FileOutputStream(file);
            final byte[] byte1 = new byte[4096];
            int len = 0;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((len = inputStream.read(byte1)) > 0) {
                fileOutputStream.write(byte1, 0, len);
            }
            apkPath = file.getAbsolutePath();
            return apkPath;
        }
        catch (IOException e) {
            e.printStackTrace();
            Logger2.error(TAG,e.toString());
        }
        finally {
            // Both streams are closed here whether the copy succeeded or failed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Asks the host synchronously instead of querying ActivityManager locally. The request is
     * named by the request_type entry, and the list comes back under the response_type key.
     * Returns null when the host gives no response; a RemoteException propagates to the caller.
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningProcesses() throws RemoteException {
        Bundle input = new Bundle();
        input.putString("request_type", "getRunningAppProcesses");
        Bundle response = PluginClient.getInstance().getPluginCaller().requestSync(input);
        ArrayList<ActivityManager.RunningAppProcessInfo> runningProcesses = null;
        if (response != null) {
            runningProcesses = response.getParcelableArrayList("response_type");
        }
        return runningProcesses;
    }

    public static void registerStaticReceivers(final String TAG, final String pkgName, final Context context) {
        try {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = getRunningProcesses();
            String process = null;
            if (runningAppProcessInfos != null) {
                // Finds the entry whose pid matches this process to learn the current process
                // name. If none matches, process stays null.
                for (ActivityManager.RunningAppProcessInfo running : runningAppProcessInfos) {
                    if (android.os.Process.myPid() == running.pid) {
                        process = running.processName;
                    }
                }
            }
            // Each bean carries a receiver class name and its declared intent filters, which are
            // turned into runtime registrations below.
            final List<ActivityBean> list = PluginClient.getInstance().getPluginCaller().getAllReceivers(pkgName);
            if (list != null) {
                Logger2.info(TAG, "register static receiver " + list.size()+", processName = " + process);
                for (final ActivityBean activityBean : list) {
                    try {
                        // Loads the receiver class through the context's class loader and builds
                        // it with its no-argument constructor. Any failure here or below is caught
                        // per receiver, so one bad entry does not stop the rest.
                        final BroadcastReceiver receiver = (BroadcastReceiver) context.getClassLoader().loadClass(activityBean.getActivityInfo().name).newInstance();
                        final IntentFilter intentFilter = new IntentFilter();
                        // Only the actions of every declared filter are merged into one combined
                        // filter; categories and data are not copied.
                        for (final IntentFilter ift : activityBean.getIntentFilters()) {
                            final Iterator<String> iterator1 = ift.actionsIterator();
                            while (iterator1.hasNext()) {
                                final String next = iterator1.next();
                                intentFilter.addAction(next);
                                Logger2.info(TAG, "add br action " + next);
                            }
                        }
                        // Receivers without a process name run in the main (package-named) process.
                        if (activityBean.getActivityInfo() == null || activityBean.getActivityInfo().processName != null || !TextUtils.equals(process, pkgName)) {
                            // On this path a receiver is registered only when its declared process
                            // name equals the current one. For example, a receiver declared for
                            // "pkg:remote" is registered only in process "pkg:remote", and
                            // TextUtils.equals treats a null current name as unequal. The else
                            // branch covers a receiver with no process name while the current
                            // process name equals the package name.
                            if (TextUtils.equals(activityBean.getActivityInfo().processName, process)) {
                                context.registerReceiver(receiver, intentFilter);
                                Logger2.info(TAG, "register " + activityBean.getActivityInfo().name + ", run at process :" + activityBean.getActivityInfo().processName );
                            }
                        }
                        else {
                            context.registerReceiver(receiver, intentFilter);
                            Logger2.info(TAG, "register " + activityBean.getActivityInfo().name + ", run at process :" + activityBean.getActivityInfo().processName );
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        catch (RemoteException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Points the target's mInstrumentation field at the given instance through ReflectUtils2.
     */
    public static void replaceInstrumentation(final Object target, final Instrumentation instrumentation) {
        ReflectUtils2.setField(target, "mInstrumentation", instrumentation);
    }

    /**
     * Writes the given resources into the mResources field of the activity context's mLoadedApk
     * and of its mBase. It also points the layout inflater's mContext at application.
     */
    public static void replaceResources(final String TAG,final Context activityContext, final Context context, final Context application, final Resources resources, final Object packageInfos, final Instrumentation instrumentation) {
        final LoadedApk realApk = (LoadedApk)ReflectUtils2.getField(activityContext, "mLoadedApk");
        Logger2.info(TAG, "realAPk = " + realApk);
        ReflectUtils2.getField(realApk, "mResources");
        // The loaded APK object and the base context each hold their own mResources field, so both
        // are set.
        ReflectUtils2.setField(realApk, "mResources", resources);
        final Object mBase = ReflectUtils2.getField(activityContext, "mBase");
        ReflectUtils2.setField(mBase, "mResources", resources);
        final LayoutInflater layoutInflater = (LayoutInflater)activityContext.getSystemService("layout_inflater");
        if (layoutInflater != null) {
            final Object mContext = ReflectionUtils2.getField(layoutInflater, "mContext");
            // The inflater's context is replaced only when it already has one; a null mContext is
            // left as it is.
            if (mContext != null) {
                ReflectionUtils2.setField(layoutInflater, "mContext", application);
                Logger2.debug(TAG, "layout inflater context = " + ReflectionUtils2.getField(layoutInflater, "mContext"));
            }
        }
        else {
            Logger2.warn(TAG, "can not get layoutInflater context");
        }
    }

    /**
     * Returns at once if the map already holds entries, so later calls do not install the
     * intercepts a second time.
     */
    public static void initInjectors() {
        if (injectors.size() > 0) {
            return;
        }
        injectors.put("activity", new AmsIntercept(false));
        injectors.put("PkmsIntercept", new PkmsIntercept());
        injectors.put("notification", new NotificationIntercept());
        injectors.put("alarm", new AlarmIntercept());
        // Each intercept is installed by calling intercept(); a failure is printed and the rest
        // still run. ConcurrentHashMap does not iterate in insertion order, so the install order
        // is not fixed.
        for (final IIntercept injection : injectors.values()) {
            try {
                injection.intercept();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
