/*
 * Maps plugin activities and services onto stub classes declared in the host package, so the host
 * can start them under stub names. activityStubClasses records stub name to plugin class name for
 * both activities and services, and StubClassLoader reads it through getStubActivityClass to load
 * the plugin class in place of the stub. For a service in the current package, buildServiceIntent
 * assigns a stub slot. For a service in another process, createServiceIntent asks the plugin
 * caller for a proxy intent, either at once or after a new process starts. dispatch turns a
 * "startActivity" task into a stub activity intent and starts it.
 */
package com.vivo.iot.sdk.holders.app.hook;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.iot.host.remote.IPluginCaller;
import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.plugin.sdk.internal.adapter.CallbackAdapter;
import com.vivo.iot.sdk.log.Logger2;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.holders.PluginClient;
import com.vivo.iot.sdk.holders.StubService;
import com.vivo.iot.sdk.holders.app.ServiceBridge;
import com.vivo.iot.sdk.holders.app.ServiceCallback;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class ComponentQuery implements ServiceBridge {
    private static final String TAG = "ComponentQuery3";

    private HashMap<Integer, StubService> stubServices = new HashMap<>();
    /**
     * Holds absolute slot numbers (SDK level offset plus 1 to 5) and is guarded by synchronizing
     * on itself.
     */
    private Set<Integer> usedServiceSlots = new HashSet<>();

    /**
     * Stub class name to plugin class name. Its monitor also guards serviceStubClasses in
     * buildServiceIntent.
     */
    protected final HashMap<String, String> activityStubClasses = new HashMap<>();
    /**
     * Plugin service class name to its assigned stub name, so one service keeps the same stub
     * across calls.
     */
    protected final HashMap<String, String> serviceStubClasses = new HashMap<>();

    // Picks the first free of the five stub service slots after the client's offset
    public String allocateServiceStubName() {
        // Slots are absolute numbers, so the same five relative positions shift with the offset.
        // Example: with offset 10 and {11, 12} already used, the loop stops at 3, the slot becomes
        // 13, and the result is "...StubService$S13".
        int servicePosBase = PluginClient.getInstance().getSdkLevelOffset();
        int usedPositionIdx;
        synchronized (usedServiceSlots) {
            if (usedServiceSlots.size() == 5) {
                return null;
            } else {
                for (usedPositionIdx = 1; usedPositionIdx < 6; usedPositionIdx++) {
                    if (!usedServiceSlots.contains(servicePosBase + usedPositionIdx)) {
                        break;
                    }
                }
                // If all five positions for this offset are taken while the set holds fewer than
                // five entries, the index is -1 and null is returned below.
                if (usedPositionIdx == 6) {
                    usedPositionIdx = -1;
                } else {
                    usedPositionIdx += servicePosBase;
                }
                usedServiceSlots.add(usedPositionIdx);
            }
        }

        if (usedPositionIdx == -1) {
            return null;
        } else {
            return "com.vivo.iot.sdk.holders.StubService$S" + usedPositionIdx;
        }
    }

    /**
     * Returns the pid the plugin caller reports for the named process of the plugin package;
     * createServiceIntent treats a value above zero as a running process.
     */
    public int queryProcessPid(String processName) throws RemoteException {
        return PluginClient.getInstance().getPluginCaller().isProcessRunning(PluginClient.getInstance().getPluginInfo().getPkgName(), processName);
    }

    /**
     * A null process name counts as the current package, so such services get a local stub intent.
     */
    public boolean isCurrentPackage(String pkgName) {
        return TextUtils.equals(PluginClient.getInstance().getPluginInfo().getPkgName(), pkgName) || pkgName == null;
    }

    /**
     * Resolves the intent to a plugin service and chooses one of four outcomes: null when nothing
     * matches, a local stub intent for the current package, a proxy intent when the target process
     * already runs, or otherwise a request for a new process. In the last case the returned intent
     * is marked with "iot_new_process", and the proxy intent arrives later through
     * serviceCallback.
     */
    @Override
    public Intent createServiceIntent(Context context, final Intent intent, final boolean bindService, final ServiceCallback serviceCallback, final String reason) {
        // Start time, used only for the elapsed time logged when the new process reports success.
        final long l = System.currentTimeMillis();
        final IPluginCaller pluginCaller = PluginClient.getInstance().getPluginCaller();
        final SdkPluginInfo pluginInfo =  PluginClient.getInstance().getPluginInfo();
        Intent newProcessIntent;

        try {
            final ServiceInfo serviceInfo = pluginCaller.queryServiceInfo(PluginClient.getInstance().getPluginInfo().getPkgName(), intent);
            if (serviceInfo == null) {
                return null;
            }
            if (isCurrentPackage(serviceInfo.processName)) {
                final Intent intent1 = buildServiceIntent(context, serviceInfo);
                if (intent1 != null) {
                    return intent1;
                } else {
                    return null;
                }
            }
            // Runs when the requested process starts or fails. On success it fetches the proxy
            // intent for the reported pid and passes it to handleIntent; on error or timeout it
            // passes the message string to handleAction. Each step is skipped when serviceCallback
            // is null.
            final IVOptCallback.Stub ivCallback = new IVOptCallback.Stub() {
                @Override
                public void onSccuess(int i, String pid) throws RemoteException {
                    Logger2.debug(TAG, "success request start new process " + (System.currentTimeMillis() - l) + ", => " + pid + ", reason = " + reason);
                    if(serviceCallback != null) {
                        final Intent intent = pluginCaller.getServiceProxy(pid, pluginInfo.getSdkVendorInfo().getRpkPackageName(), pluginInfo.getPkgName(), serviceInfo);
                        Logger2.debug(TAG, "proxy intent = " + intent);
                        try {
                            serviceCallback.handleIntent(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                }

                @Override
                public void onError(int i, String s) {
                    Logger2.debug(TAG, "error");
                    if(serviceCallback != null) {
                        serviceCallback.handleAction(s);
                    }
                }

                @Override
                public void onTimeout(int i, String s) {
                    Logger2.info("timeout");
                    if(serviceCallback != null) {
                        serviceCallback.handleAction(s);
                    }
                }
            };

            int pid = queryProcessPid(serviceInfo.processName);
            if(pid > 0) {
                return pluginCaller.getServiceProxy(String.valueOf(pid), pluginInfo.getSdkVendorInfo().getRpkPackageName(), pluginInfo.getPkgName(), serviceInfo);
            }
            // If requestNewProcess returns null, the caller's own intent is returned, still marked
            // as a new process request.
            newProcessIntent = intent;
            Intent requestedIntent = pluginCaller.requestNewProcess(pluginInfo.getSdkVendorInfo().getRpkPackageName(), pluginInfo.getPkgName(), null, false, serviceInfo, null, ivCallback);
            if (requestedIntent != null) {
                newProcessIntent = requestedIntent;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        // A failure to add the extra is only logged, and the intent is returned anyway.
        try {
            newProcessIntent.putExtra("iot_new_process", true);

            Logger2.debug(TAG, "newProcessIntent = " + newProcessIntent + ", reason = " + reason);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return newProcessIntent;
    }

    @Override
    public Intent createProxyIntent(Bundle bundle, String action, final Intent src, int flags, int requestCode) {

        return null;
    }

    @Override
    public void stop() {
    }

    /**
     * Resolves the action to a plugin activity and returns an explicit intent for host stub
     * "StubActivity$A" plus the slot index. For example, slot 2 gives "...StubActivity$A2". The
     * stub-to-activity mapping is recorded so StubClassLoader loads the plugin activity when the
     * stub is instantiated.
     */
    @Override
    public Intent createIntentForAction(String action, int pidSlotIndex) {
        SdkPluginInfo info = PluginClient.getInstance().getPluginInfo();
        if(info == null)
            return null;

        IPluginCaller pluginCaller = PluginClient.getInstance().getPluginCaller();
        ActivityInfo ai = null;
        try {
            ai = pluginCaller.queryActivityInfo(info.getPkgName(), new Intent(action));
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }

        if(ai == null)
            return null;

        String stubName = "com.vivo.iot.sdk.holders.StubActivity$A" + pidSlotIndex;
        // Returns null when the host has no stub class for this slot index.
        try {
            Class.forName(stubName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        Intent intent = new Intent();
        Context context = PluginClient.getInstance().getContext();
        intent.setComponent(new ComponentName(context.getPackageName(), stubName));
        intent.setExtrasClassLoader(PluginClient.getInstance().getClassLoader());
        // Lets the intent be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The key is the stub name, so a later call with the same slot index replaces the earlier
        // activity for that stub.
        synchronized (activityStubClasses) {
            activityStubClasses.put(stubName, ai.name);
        }
        return intent;
    }

    @Override
    public Intent createIntentFromInfo(ServiceInfo servicesInfo) {
        return buildServiceIntent(PluginClient.getInstance().getContext(), servicesInfo);
    }

    /**
     * Returns null unless full support is reported. A service that already has a stub gets an
     * intent for that same stub; otherwise a new slot is allocated and both maps are updated. Both
     * maps are read and written under the activityStubClasses lock, so two concurrent calls for
     * one service cannot get different stubs. Example: the first call for a service yields S13,
     * and every later call for it yields S13 again.
     */
    public Intent buildServiceIntent(Context context, ServiceInfo serviceInfo) {
        if(!com.vivo.iot.sdk.holders.app.PluginLoader.isFullSupport())
            return null;

        String name;
        synchronized (activityStubClasses) {
            String stubName = serviceStubClasses.get(serviceInfo.name);
            if(!TextUtils.isEmpty(stubName)) {
                Intent intent = new Intent();
                Context context1 = PluginClient.getInstance().getContext();
                intent.setComponent(new ComponentName(context1.getPackageName(), stubName));
                intent.setExtrasClassLoader(PluginClient.getInstance().getClassLoader());
                return intent;
            }

            name = allocateServiceStubName();
            if (name == null) {
                return null;
            }
            activityStubClasses.put(name, serviceInfo.name);
            serviceStubClasses.put(serviceInfo.name, name);
        }

        Intent intent = new Intent();
        Context context1 = PluginClient.getInstance().getContext();
        intent.setComponent(new ComponentName(context1.getPackageName(), name));
        intent.setExtrasClassLoader(PluginClient.getInstance().getClassLoader());
        return intent;
    }


    /**
     * Only "startActivity" is handled, and any other action returns false. Params must be JSON
     * with "activity_action". The whole params string travels to the activity as
     * "iot_activity_extra_data" along with "iot_flag". Any exception, including a missing key or a
     * null intent from createIntentForAction failing at putExtra, is reported through
     * errorCallback, and the method returns false.
     */
    @Override
    public boolean dispatch(PluginClient.InvokeRequest task, int pidIndex) {
        Context context = PluginClient.getInstance().getContext();
        SdkPluginInfo info = PluginClient.getInstance().getPluginInfo();
        Logger2.debug(TAG, "clientex task action = " + task.getAction() + ", data = " + task.getParams() + ", " + info.getMinIotSdkLevel());
        switch (task.getAction()) {
            case "startActivity":
                try {
                    JSONObject object = new JSONObject(task.getParams());
                    String action = object.getString("activity_action");
                    Intent intent1 = createIntentForAction(action, pidIndex);
                    if(action != null) {
                        intent1.putExtra("iot_activity_extra_data", task.getParams());
                        intent1.putExtra("iot_flag", true);
                        context.startActivity(intent1);
                        CallbackAdapter.successCallback(0, "success", task.getCallback());
                        return true;
                    }
                } catch (Exception exception) {
                    CallbackAdapter.errorCallback(0, "start activity ex fail : " + exception.getMessage(), task.getCallback());
                }
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * Used by StubClassLoader; returns null for any name that is not a recorded stub.
     */
    public String getStubActivityClass(String name) {
        synchronized (activityStubClasses) {
            return activityStubClasses.get(name);
        }
    }

    @Override
    public void register(int processIndex, StubService stubService) {

    }

    @Override
    public void unregister(int processIndex, StubService stub) {

    }


}
