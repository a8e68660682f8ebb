/*
 * Turns requests for plugin activities and services into intents aimed at stub components in the
 * host package, and tracks which stub service slots are in use. Activity requests pick one of two
 * stub variants from the "flag" string, add a numeric suffix, and carry the plugin class, data and
 * intent as extras. Service requests ask Client to resolve the plugin service. They reuse the slot
 * whose live StubService accepts that class, or else claim a free slot through
 * findStubServicePath. A claimed slot holds null until registerServiceInstance stores the
 * instance, and unregisterServiceInstance frees it; both then push the live class names through
 * notifyPluginService.
 */
package com.vivo.iot.sdk.holders.app.load.level1;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.Client;
import com.vivo.iot.sdk.holders.StubService;
import com.vivo.iot.sdk.holders.app.IComponentQuery;
import com.vivo.iot.sdk.holders.app.IProcessStartListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ComponentQuery1 implements IComponentQuery {
    private static final String TAG = "ComponentQuery1";
    /**
     * Maps a stub id to its live StubService instance, or to null while a claimed slot awaits its
     * instance. Every read and write holds a lock on this map.
     */
    private HashMap<Integer, StubService> mRunningService =
            new HashMap<Integer, StubService>();

    @Override
    public Intent resolveStubIntent(ServiceInfo si) {
        return null;
    }

    @Override
    public Intent resovleAndroidActivity(Intent intent, int flag) {
        return null;
    }

    @Override
    public ServiceInfo resolveAndroidService(Intent intent, int flag) {
        return null;
    }

    @Override
    public Intent resolveAndroidProvider(String name, int flag) {
        return null;
    }

    /**
     * Returns null when actInfo is null. Otherwise it builds a new-task intent aimed at the host
     * package plus the chosen stub name and suffix. Only the "class" entry of actInfo is copied
     * into the new act_info bundle, while "flag" serves only to choose the variant.
     */
    @Override
    public Intent convertStubActivityIntent(Bundle actInfo, String actClz, Intent actIntent,
            int maxDup, int minDup) {
        if (actInfo == null) {
            return null;
        }

        String className = actInfo.getString("class");
        String flag = actInfo.getString("flag");
        String stub = null;
        // support configChange
        if (!TextUtils.isEmpty(flag) && flag.contains("configChange")) {
            stub = "com.vivo.iot.sdk.holders.StubActivity$C";
        } else {
            stub = "com.vivo.iot.sdk.holders.StubActivity$A";
        }
        LocalLog.d(TAG, "activity index = " + maxDup);
        // Equal bounds move the suffix up a decimal place: maxDup = minDup = 2 gives suffix 20, so
        // the component ends in $A20 or $C20. Unequal bounds use minDup as given, and maxDup only
        // reaches the log above.
        if (maxDup == minDup) {
            minDup = maxDup * 10;
        }
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(
                Client.getsInstance().getHostContext().getPackageName(), stub + minDup));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bundle = new Bundle();
        bundle.putString("class", className);
        intent.putExtra("act_info", bundle);
        intent.putExtra("act_data", actClz);
        intent.putExtra("act_intent", actIntent);
        return intent;
    }

    /**
     * Returns null for a null stubIntent, a stub intent when either path below succeeds, and the
     * untouched stubIntent when both fail. Any exception in the resolve path drops through to the
     * component-class path, including the one from calling size() on a null list.
     */
    @Override
    public Intent convertStubServiceIntent(Context hostContext, Intent stubIntent,
            boolean isStartByClass, IProcessStartListener listener, String provider) {
        LocalLog.d(TAG, "convertStubServiceIntent " + stubIntent);
        if (stubIntent == null) {
            return null;
        }
        try {
            List<Bundle> pluginServiceInfoList = Client
                    .getsInstance().resolvePluginService(stubIntent);
            LocalLog.d(TAG, "resolvePluginService result : " + pluginServiceInfoList.size());
            if (pluginServiceInfoList.size() > 0) {
                // Only the first resolved entry is used when several match.
                Bundle pluginServiceInfo = pluginServiceInfoList.get(0);
                String className = pluginServiceInfo.getString("class");
                String stubServicePath = null;
                synchronized (mRunningService) {
                    // A running instance that accepts this class keeps its slot, so a repeated
                    // start reaches the same stub. Null values are claimed slots with no instance
                    // yet and are skipped.
                    for (Integer stubId : mRunningService.keySet()) {
                        StubService service = mRunningService.get(stubId);
                        if (service != null && service.checkClass(className)) {
                            stubServicePath = "com.vivo.iot.sdk.holders.StubService$S" + stubId;
                            break;
                        }
                    }
                }
                // A class-based start does not claim a new slot here; it relies on a running
                // match.
                if (!isStartByClass && stubServicePath == null) {
                    stubServicePath = findStubServicePath();
                }
                LocalLog.d(TAG, "[convertStubServiceIntent] stubServicePath = "
                        + stubServicePath);
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(
                        Client.getsInstance().getHostContext().getPackageName(),
                        stubServicePath));
                intent.putExtra("service_info", className);
                intent.putExtra("service_intent", stubIntent);
                // The caller's extras are also copied to the top level, next to the two keys
                // above.
                Bundle bundle = stubIntent.getExtras();
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                return intent;
            }
        } catch (Exception e) {
            LocalLog.d(TAG, "[convertStubServiceIntent] e = " + e);
        }

        // The component's class must load through the plugin class loader, or the caught exception
        // ends this path. Unlike the path above, this one asks for a new slot every time and does
        // not copy the caller's extras.
        ComponentName component = stubIntent.getComponent();
        if (component != null) {
            String className = component.getClassName();
            try {
                Client.getsInstance().getPluginContext().getClassLoader()
                        .loadClass(className);
                String stubServicePath = findStubServicePath();
                Intent intent = new Intent(hostContext, Class.forName(stubServicePath));
                intent.putExtra("service_info", className);
                intent.putExtra("service_intent", stubIntent);
                return intent;
            } catch (Exception e) {
                LocalLog.e(TAG, "[convertStubServiceIntent], e = ", e);
            }
        }
        return stubIntent;
    }

    /**
     * Claims the first free id from base+1 to base+5 by storing null under it inside the lock. Two
     * callers therefore cannot get the same id before either registers. Example: base 100 with 101
     * taken claims 102 and returns the $S102 name. Returns null when the map already has five
     * entries or none of the five ids is free.
     */
    public String findStubServicePath() {
        int base = Client.getsInstance().getServiceBase();
        int stubIndex = -1;
        synchronized (mRunningService) {
            // no more than 5 services
            if (mRunningService.size() == 5) {
                return null;
            }

            // find an empty stub
            for (int i = 1; i <= 5; i++) {
                if (!mRunningService.containsKey(base + i)) {
                    stubIndex = base + i;
                    mRunningService.put(stubIndex, null);
                    break;
                }
            }
        }
        if (stubIndex == -1) {
            return null;
        }
        return "com.vivo.iot.sdk.holders.StubService$S" + stubIndex;
    }

    /**
     * Replaces the null claim for stubId, or adds the id if it was never claimed, then notifies
     * outside the lock.
     */
    @Override
    public void registerServiceInstance(int stubId, StubService serviceInstance) {
        synchronized (mRunningService) {
            mRunningService.put(stubId, serviceInstance);
        }
        notifyPluginService();
    }

    /**
     * Removes whatever is stored under stubId, which frees that slot for findStubServicePath.
     */
    @Override
    public void unregisterServiceInstance(int stubId, StubService serviceInstance) {
        synchronized (mRunningService) {
            mRunningService.remove(stubId);
        }
        notifyPluginService();
    }

    /**
     * Copies the runtime class names of non-null instances while holding the lock, then passes the
     * copy to the plugin caller after releasing it, so the outgoing call never runs under the
     * lock. Any exception from Client or the caller is discarded.
     */
    @Override
    public void notifyPluginService() {
        List<String> serviceNameList = new ArrayList<String>();
        synchronized (mRunningService) {
            for (StubService value : mRunningService.values()) {
                if (value != null) {
                    serviceNameList.add(value.getClass().getName());
                }
            }
        }
        try {
            Client.getsInstance().getPluginCaller().notifyPluginService(serviceNameList);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isComponentExist(String className) {
        return false;
    }

    @Override
    public void activityDestroy(Activity activity) {
    }

    @Override
    public boolean customInvokeInner(Client.InvokeTask task, int what) {
        return false;
    }
}
