/*
 * Maps plugin activities, services and providers onto host stub components. Activities are sorted
 * into landscape, orientation-aware and standard groups, each with its own pool of stub class
 * names, a set of used stubs and a root stub. Services get one of five numbered stub slots that
 * stay bound to the plugin service's name. mClassBinding maps each handed-out stub to its plugin
 * class and also serves as the lock for the pools, the used sets and the service bindings.
 * customInvokeInner drives the activity path for "startActivity" tasks, and activityDestroy frees
 * activity stubs again.
 */
package com.vivo.iot.sdk.holders.app.load.level3;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;

import com.vivo.iot.plugin.sdk.internal.adapter.CallbackAdapter;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.Client;
import com.vivo.iot.sdk.holders.StubProvider;
import com.vivo.iot.sdk.holders.StubService;
import com.vivo.iot.sdk.holders.app.IComponentQuery;
import com.vivo.iot.sdk.holders.app.IProcessStartListener;
import com.vivo.iot.sdk.holders.app.PluginLoader;
import com.vivo.iot.sdk.service.IPCConstants;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import vivo.util.VLog;

public class ComponentQuery3 implements IComponentQuery {
    private static final String TAG = "ComponentQuery3";

    private HashMap<Integer, StubService> mRunningService = new HashMap<Integer, StubService>();
    /**
     * Absolute service slot numbers (service base plus 1 to 5) already handed out by
     * findStubServicePath.
     */
    private Set<Integer> mUsing = new HashSet<Integer>();

    /**
     * Root stub of each group: the first stub marked used while that group's used set was empty.
     * locateStub never picks it as a fresh stub.
     */
    private String mOrientationRootActivity;
    private String mStanderRootActivity;
    private String mLandScapeRootActivity;

    /**
     * Stub class names for each group, filled lazily on the first activity resolution.
     */
    private Set<String> mStanderStubActivities = new HashSet<String>();
    private Set<String> mOrientationStubActivities = new HashSet<String>();
    private Set<String> mLandscapeStubActivities = new HashSet<String>();

    /**
     * Stubs currently bound to a live plugin activity, per group. They are cleared again by
     * activityDestroy.
     */
    private Set<String> mStanderActivityUsed = new HashSet<String>();
    private Set<String> mOrientationActivityUsed = new HashSet<String>();
    private Set<String> mLandscapeActivityUsed = new HashSet<String>();

    /**
     * Stub class name to plugin class name, for activities and services alike.
     */
    protected final HashMap<String, String> mClassBinding = new HashMap<String, String>();
    /**
     * Plugin service name to its stub, so repeat requests for one service reuse the same slot.
     */
    protected final HashMap<String, String> mServiceBinding = new HashMap<String, String>();

    /**
     * The registration and notification hooks do nothing in this implementation.
     */
    @Override
    public void registerServiceInstance(int index, StubService ins) {
    }

    @Override
    public void unregisterServiceInstance(int index, StubService ins) {
    }

    @Override
    public void notifyPluginService() {
    }

    /**
     * Takes the lowest free slot among base+1 to base+5, marks it used and returns the stub
     * service name. For example, with base 100 and 101 in use, it picks 102 and returns
     * "...StubService$S102".
     */
    public String findStubServicePath() {
        int base = Client.getsInstance().getServiceBase();
        int target = -1;
        synchronized (mUsing) {
            // All five slots are taken, so no stub is left.
            if (mUsing.size() == 5) {
                return null;
            }
            for (int i = 1; i < 6; i++) {
                if (!mUsing.contains(base + i)) {
                    target = base + i;
                    break;
                }
            }
            mUsing.add(target);
        }
        if (target == -1) {
            return null;
        }
        return "com.vivo.iot.sdk.holders.StubService$S" + target;
    }

    /**
     * A ClassNotFoundException from resolveServiceIntent is logged and turned into null.
     */
    @Override
    public Intent resolveStubIntent(ServiceInfo pluginService) {
        try {
            return resolveServiceIntent(pluginService);
        } catch (ClassNotFoundException e) {
            LocalLog.e(TAG, "[resolveStubIntent], e = ", e);
            return null;
        }
    }

    /**
     * Scans the whole pool and keeps the last stub, in set iteration order, that is neither the
     * root nor used. If none is left, it falls back to the second element of usedStub in iteration
     * order, and it returns null when usedStub has fewer than two entries.
     */
    private String locateStub(Set<String> stubPool, String rootActivity, Set<String> usedStub) {
        String stub = null;
        for (String current : stubPool) {
            if (!TextUtils.equals(rootActivity, current)) {
                if (!usedStub.contains(current)) {
                    stub = current;
                }
            }
        }

        if (stub == null) {
            int count = 0;
            for (String current : usedStub) {
                if (count > 0) {
                    stub = current;
                    break;
                }
                count++;
            }
        }
        return stub;
    }

    /**
     * Resolves the plugin activity through the plugin caller, picks a stub from the matching group
     * and returns an intent aimed at that stub in the host package. It returns null when no plugin
     * info is set, the query fails or finds nothing, no stub is available, or the stub class
     * cannot be loaded.
     */
    @Override
    public Intent resovleAndroidActivity(Intent intent, int display) {
        SdkPluginInfo sdkPluginInfo = Client.getsInstance().getSdkPluginInfo();
        if (sdkPluginInfo == null) {
            return null;
        }
        ActivityInfo info = null;
        try {
            info = Client.getsInstance().getPluginCaller().queryActivityInfo(sdkPluginInfo.getPkgName(), intent);
        } catch (RemoteException e) {
            // After a RemoteException info stays null, so the method returns null below.
            LocalLog.e(TAG, "[resovleAndroidActivity], e = ", e);
        }
        if (info == null) {
            return null;
        }

        String stub;
        synchronized (mClassBinding) {
            // Pool names are the base numbers times display, built only once: display 1 gives A1,
            // A10 ... A10000000, and display 3 gives A3, A30 ... A30000000. Later calls with
            // another display reuse the pools from the first call.
            if (mStanderStubActivities.isEmpty()) {
                int[] stubGroup = {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000};
                for (int plush : stubGroup) {
                    mStanderStubActivities.add("com.vivo.iot.sdk.holders.StubActivity$A" + plush * display);
                }
            }
            if (mOrientationStubActivities.isEmpty()) {
                int[] stubGroup = {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000};
                for (int plush : stubGroup) {
                    mOrientationStubActivities.add("com.vivo.iot.sdk.holders.StubActivity$C" + plush * display);
                }
            }
            if (mLandscapeStubActivities.isEmpty()) {
                int[] stubGroup = {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000};
                for (int plush : stubGroup) {
                    mLandscapeStubActivities.add("com.vivo.iot.sdk.holders.StubActivity$L" + plush * display);
                }
            }
            LocalLog.d(TAG, "activityInfo.screenOrientation = " + info.screenOrientation);
            // Landscape orientation wins first, then an orientation bit in configChanges, and
            // otherwise the standard group. The binding step below repeats this same test, so both
            // steps use the same group.
            if (info.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                stub = locateStub(mLandscapeStubActivities, mLandScapeRootActivity, mLandscapeActivityUsed);
            } else if ((info.configChanges & ActivityInfo.CONFIG_ORIENTATION) != 0) {
                stub = locateStub(mOrientationStubActivities, mOrientationRootActivity, mOrientationActivityUsed);
            } else {
                stub = locateStub(mStanderStubActivities, mStanderRootActivity, mStanderActivityUsed);
            }
        }
        LocalLog.d(TAG, "*stub is " + stub + ", activity info = " + info);
        if (stub == null) {
            return null;
        }

        try {
            // Loading the class confirms the stub exists in this loader. A missing class ends in
            // the catch below and yields null.
            Class.forName(stub);
            Intent stubIntent = new Intent();
            Context context = Client.getsInstance().getHostContext();
            ComponentName component = new ComponentName(context.getPackageName(), stub);
            stubIntent.setComponent(component);
            // Extras in the stub intent are unmarshalled with the client's class loader.
            stubIntent.setExtrasClassLoader(Client.getsInstance().getClassloader());

            // Records the stub-to-plugin-class binding and marks the stub used. When the group's
            // used set had been empty, this stub becomes the group's root.
            synchronized (mClassBinding) {
                mClassBinding.put(stub, info.name);
                if (info.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    mLandscapeActivityUsed.add(stub);
                    if (mLandscapeActivityUsed.size() == 1) {
                        mLandScapeRootActivity = stub;
                    }
                } else if ((info.configChanges & ActivityInfo.CONFIG_ORIENTATION) != 0) {
                    mOrientationActivityUsed.add(stub);
                    if (mOrientationActivityUsed.size() == 1) {
                        mOrientationRootActivity = stub;
                    }
                } else {
                    mStanderActivityUsed.add(stub);
                    if (mStanderActivityUsed.size() == 1) {
                        mStanderRootActivity = stub;
                    }
                }
            }
            return stubIntent;
        } catch (ClassNotFoundException e) {
            LocalLog.e(TAG, "[resovleAndroidActivity], ClassNotFoundException = ", e);
        }
        return null;
    }


    /**
     * Builds the provider query intent for the authority and asks the plugin caller for the
     * provider. On a match it returns that intent carrying the resolved "authority" extra, and
     * otherwise null. The flag is not read.
     */
    @Override
    public Intent resolveAndroidProvider(String authority, int flag) {
        SdkPluginInfo sdkPluginInfo = Client.getsInstance().getSdkPluginInfo();
        if(sdkPluginInfo == null) {
            return null;
        }
        try {
            Intent intent = StubProvider.initQueryIntent(authority);
            android.content.pm.ProviderInfo info = Client.getsInstance().getPluginCaller()
                    .queryProviderInfo(sdkPluginInfo.getPkgName(), intent);
            LocalLog.d(TAG, "resolveAndroidProvider = " + info);
            if(info != null) {
                LocalLog.d(TAG, "\t authority = " + info.authority);
                intent.putExtra("authority", info.authority);
                return intent;
            }
        } catch (RemoteException e) {
            LocalLog.e(TAG, "[resolveAndroidProvider], e = ", e);
        }
        return null;
    }

    @Override
    public ServiceInfo resolveAndroidService(Intent targetIntent, int flag) {
        SdkPluginInfo sdkPluginInfo = Client.getsInstance().getSdkPluginInfo();
        if(sdkPluginInfo == null) {
            return null;
        }
        try {
            ServiceInfo info = Client.getsInstance().getPluginCaller()
                    .queryServiceInfo(sdkPluginInfo.getPkgName(), targetIntent);
            if(info != null && info.processName == null) {
                info.processName = info.packageName;
            }
            return info;
        } catch (Exception e) {
            LocalLog.e(TAG, "[resolveAndroidService], e = ", e);
        }
        return null;
    }

    /**
     * Returns the host intent for a plugin service's stub, reusing an earlier binding when there
     * is one. It returns null when full support is off, info is null, or all five slots are used.
     */
    public Intent resolveServiceIntent(ServiceInfo info) throws ClassNotFoundException {
        if (!PluginLoader.isFullSupport()) {
            return null;
        }
        if(info == null) {
            return null;
        }
        String stub = null;
        synchronized (mClassBinding) {
            stub = mServiceBinding.get(info.name);
            if (!TextUtils.isEmpty(stub)) {
                Intent intent = new Intent();
                Context context = Client.getsInstance().getHostContext();
                intent.setComponent(new ComponentName(context.getPackageName(), stub));
                intent.setExtrasClassLoader(Client.getsInstance().getClassloader());
                return intent;
            }
            // Lookup and allocation are done under one lock, so two first-time requests for the
            // same service share one slot.
            stub = findStubServicePath();
            if (stub == null) {
                return null;
            }
            // Both maps are written, so getClassBinding and isComponentExist also see service
            // stubs.
            mClassBinding.put(stub, info.name);
            mServiceBinding.put(info.name, stub);
        }
        Intent intent = new Intent();
        Context context = Client.getsInstance().getHostContext();
        intent.setComponent(new ComponentName(context.getPackageName(), stub));
        intent.setExtrasClassLoader(Client.getsInstance().getClassloader());
        return intent;
    }

    @Override
    public Intent convertStubServiceIntent(Context context, Intent intent, boolean foreground, IProcessStartListener processStartListener, String processName) {
        return null;
    }

    /**
     * Handles only the "startActivity" action. The task data is a JSON object with
     * "activity_action" and an optional "launch_display_id". It returns true only after the stub
     * activity has been started and the success callback has fired.
     */
    @Override
    public boolean customInvokeInner(Client.InvokeTask task, int launchDisplayId) {
        Context touchContext = Client.getsInstance().getHostContext();
        SdkPluginInfo sdkPluginInfo = Client.getsInstance().getSdkPluginInfo();
        LocalLog.d(TAG, "clientex task action = " + task.getAction() + ", data = " + task.getData() + ", " + sdkPluginInfo.getMinIotSdkLevel());
        switch (task.getAction()) {
            case "startActivity":
                try {
                    // A missing "activity_action" or malformed JSON throws here, which reaches the
                    // catch and sends the error callback.
                    JSONObject jsonObject = new JSONObject(task.getData());
                    String activity = jsonObject.getString("activity_action");
                    int mainDisplayId;
                    if (jsonObject.has("launch_display_id")) {
                        mainDisplayId = jsonObject.getInt("launch_display_id");
                    } else {
                        mainDisplayId = 0;
                    }
                    VLog.d(TAG, "launchDisplayId = " + mainDisplayId);
                    Intent targetIntent = new Intent(activity);
                    // Stub selection uses the launchDisplayId parameter, while the JSON display id
                    // only chooses the launch options below.
                    Intent stubIntent = resovleAndroidActivity(targetIntent, launchDisplayId);
                    if (stubIntent != null) {
                        stubIntent.putExtra("iot_activity_extra_data", task.getData());
                        stubIntent.putExtra("iot_flag", true);
                        // On the car display the stub starts with ActivityOptions. Setting the
                        // target display needs API 26, so older versions start it with basic
                        // options only.
                        if (mainDisplayId == IPCConstants.VALUE_CAR_LAUNCH_DISPLAY_ID) {
                            ActivityOptions activityOptions = ActivityOptions.makeBasic();
                            if (Build.VERSION.SDK_INT >= 26) {
                                activityOptions.setLaunchDisplayId(IPCConstants.VALUE_CAR_LAUNCH_DISPLAY_ID);
                            }
                            touchContext.startActivity(stubIntent, activityOptions.toBundle());
                        } else {
                            try {
                                // Starting from a non-Activity context without
                                // FLAG_ACTIVITY_NEW_TASK throws AndroidRuntimeException, so the
                                // start is retried with that flag.
                                touchContext.startActivity(stubIntent);
                            } catch (AndroidRuntimeException ex) {
                                stubIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                touchContext.startActivity(stubIntent);
                            }
                        }
                        CallbackAdapter.successCallback(0, "success", task.getCb());
                        return true;
                    }
                } catch (Exception ex) {
                    CallbackAdapter.errorCallback(0, "start activity ex fail : " + ex.getMessage(), task.getCb());
                    LocalLog.e(TAG, "[customInvokeInner], e = ", ex);
                }
                // If no stub intent was resolved, neither callback is sent and the method returns
                // false.
                break;
        }
        return false;
    }

    /**
     * Finds the stub bound to the destroyed activity's class (first match in map order) and frees
     * it from the landscape, orientation and standard used sets. The stub's mClassBinding entry stays in
     * place.
     */
    @Override
    public void activityDestroy(Activity activity) {
        String key = null;
        synchronized (mClassBinding) {
            for (Map.Entry<String, String> entry : mClassBinding.entrySet()) {
                String value = entry.getValue();
                if (TextUtils.equals(activity.getClass().getName(), value)) {
                    key = entry.getKey();
                    break;
                }
            }
            // The stub is removed from all three used sets because its group is not stored.
            // Clearing a root when its set empties lets the next stub used in that group become
            // the new root.
            if (key != null) {
                mLandscapeActivityUsed.remove(key);
                if (mLandscapeActivityUsed.size() == 0) {
                    mLandScapeRootActivity = null;
                }

                mOrientationActivityUsed.remove(key);
                if (mOrientationActivityUsed.size() == 0) {
                    mOrientationRootActivity = null;
                }

                mStanderActivityUsed.remove(key);
                if (mStanderActivityUsed.size() == 0) {
                    mStanderRootActivity = null;
                }
            }
        }
    }

    /**
     * Returns the plugin class name bound to a stub name, or null when it is unbound.
     */
    public String getClassBinding(String key) {
        synchronized (mClassBinding) {
            return mClassBinding.get(key);
        }
    }

    @Override
    public Intent convertStubActivityIntent(Bundle savedInstanceState, String className, Intent intent, int targetSdkVersion, int index) {
        return null;
    }

    /**
     * Checks by a linear scan over all bound plugin class names. An empty or null name is never
     * reported as present.
     */
    @Override
    public boolean isComponentExist(String componentName) {
        if (TextUtils.isEmpty(componentName)) {
            return false;
        }
        synchronized (mClassBinding) {
            for (String componentCls : mClassBinding.values()) {
                if (TextUtils.equals(componentCls, componentName)) {
                    return true;
                }
            }
        }
        return false;
    }
}
