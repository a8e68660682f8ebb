/*
 * Turns a plugin's requests to start activities and services into intents aimed at stub components
 * declared in the host package, and keeps a table of stub service slots. createProxyIntent picks a
 * stub activity class name from the bundle's flag and the index arguments, and carries the real
 * activity class, the caller's data and the original intent as extras. createServiceIntent
 * resolves the plugin service through PluginClient. It reuses a slot whose registered stub already
 * reports that class, or reserves a free one with allocateStubServicePath, and otherwise falls
 * back to an explicit component that the app class loader can load. register and unregister fill
 * and free slots, and each ends by calling stop, which reports the registered stubs' class names
 * to the plugin caller.
 */
package com.vivo.iot.sdk.holders.app.component.query;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.iot.sdk.holders.PluginClient;
import com.vivo.iot.sdk.holders.PluginClient.InvokeRequest;
import com.vivo.iot.sdk.holders.StubService;
import com.vivo.iot.sdk.holders.app.ServiceBridge;
import com.vivo.iot.sdk.holders.app.ServiceCallback;
import com.vivo.iot.sdk.log.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ComponentQuery implements ServiceBridge {
    private static final String TAG = "ComponentQuery1";

    /**
     * Stub service slots keyed by id. A null value marks a slot reserved by
     * allocateStubServicePath but not yet registered, and a non-null value is the stub passed to
     * register. Every read and write locks on this map itself; allocation, the reuse lookup and
     * the list built by stop all rely on that lock.
     */
    private HashMap<Integer, StubService> stubServices = new HashMap<>();

    @Override
    public Intent createProxyIntent(Bundle actBundle, String where, Intent intent, int num, int total) {
        if (actBundle == null) {
            return null;
        }
        // 被代理的插件Activity类名
        String activityName = actBundle.getString("class");
        String flags = actBundle.getString("flag");
        String stubActivity = "com.vivo.iot.sdk.holders.StubActivity$A";
        // Any flag text containing configChange selects the C family; a null or empty flag keeps
        // A.
        if (!TextUtils.isEmpty(flags) && flags.contains("configChange")) {
            stubActivity = "com.vivo.iot.sdk.holders.StubActivity$C";
        }
        Logger2.e(TAG, "activity index = " + num);
        // The suffix becomes total*10 when num equals total and total otherwise, so num itself
        // never appears in the name. For example, num 3 with total 3 gives suffix 30 and a class
        // ending $A30, while num 1 with total 3 gives $A3. The log line above prints the incoming
        // num, before this replacement.
        num = num == total ? total * 10 : total;
        // 生成代理的ComponentName
        ComponentName component = new ComponentName(
                PluginClient.getInstance().getContext().getPackageName(), stubActivity + num);
        Intent pluginIntent = new Intent();
        pluginIntent.setComponent(component);
        pluginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 携带真实插件的活动类名
        Bundle extras = new Bundle();
        extras.putString("class", activityName);
        pluginIntent.putExtra("act_info", extras);
        pluginIntent.putExtra("act_data", where);
        pluginIntent.putExtra("act_intent", intent);
        return pluginIntent;
    }
    @Override
    public Intent createServiceIntent(Context context, Intent intent,
                                                boolean noAllocate, ServiceCallback callback, String key) {
        Logger2.e(TAG, "convertStubServiceIntent " + intent);
        if (intent == null){
            return null;
        }
        try {
            final List<Bundle> infos = PluginClient.getInstance().findServicesForIntent(intent);
            Logger2.e(TAG, "resolvePluginService result : " + infos.size());
            if (infos.size() > 0) {
                String realClassName = infos.get(0).getString("class");
                String allocatedPath = null;
                // 先查询内存中是否已经分配了需要启动的StubService
                synchronized (stubServices) {
                    for (Integer num : stubServices.keySet()) {
                        StubService stub = stubServices.get(num);
                        if (stub!=null && stub.checkClass(realClassName)) {
                            allocatedPath = "com.vivo.iot.sdk.holders.StubService$S" + num;
                            break;
                        }
                    }
                }
                //如果没有分配，则将分配的servicepath赋值给这个路径
                if (!noAllocate && allocatedPath == null) {
                    allocatedPath = allocateStubServicePath();
                }
                Logger2.e(TAG, "[convertStubServiceIntent] stubServicePath = " + allocatedPath);
                Intent serviceEntry = new Intent();
                Context defaultContext = PluginClient.getInstance().getContext();
                ComponentName component = new ComponentName(defaultContext.getPackageName(), allocatedPath);
                serviceEntry.setComponent(component);
                serviceEntry.putExtra("service_info", realClassName);
                serviceEntry.putExtra("service_intent", intent);
                // 把原Intent的extras一并带上
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    serviceEntry.putExtras(bundle);
                }
                return serviceEntry;
            }
        } catch (Exception e) {
            Logger2.e(TAG, "[convertStubServiceIntent] e = " + e);
        }
        // Fallback for intents with an explicit component: the class must load through the app
        // context's class loader, otherwise the original intent is returned unchanged. An intent
        // without a component is also returned as is.
        ComponentName component = intent.getComponent();
        if (component != null) {
            String className = component.getClassName();
            try {
                PluginClient.getInstance()
                        .getAppContext()
                        .getClassLoader()
                        .loadClass(className);
                // This path always reserves a new slot, with no reuse check. Class.forName
                // resolves the stub through this class's loader. If allocation returned null or
                // the class cannot be found, the catch returns the original intent.
                String allocatedPath = allocateStubServicePath();
                Intent serviceEntry = new Intent(context, Class.forName(allocatedPath));
                serviceEntry.putExtra("service_info", className);
                serviceEntry.putExtra("service_intent", intent);
                return serviceEntry;
            } catch (Exception e) {
                e.printStackTrace();
                return intent;
            }
        }
        return intent;
    }
    /**
     * Slots are ids offset+1 to offset+5, so with offset 10 the paths run from S11 to S15. Returns
     * null when none is free. Handing out a path reserves its slot, so two calls before
     * registration never return the same path.
     */
    public String allocateStubServicePath() {
        int id = -1;
        int offset = PluginClient.getInstance().getSdkLevelOffset();
        synchronized (stubServices) {
            // Five entries, reserved or registered, means every slot is in use.
            if (stubServices.size() == 5) {
                return null;
            }
            // Scans ids offset+1 through offset+5 in order and takes the lowest free one: with
            // offset 10 and keys 11 and 12 present, id becomes 13. The null put is the reservation
            // that keeps a concurrent caller off the same id.
            for (int i=1; i<6; i++) {
                if (!stubServices.containsKey(i + offset)) {
                    id = i + offset;
                    stubServices.put(id, null);
                    break;
                }
            }
        }
        // Still -1 when the map holds fewer than five entries but all five in-range ids are taken,
        // which happens if register was given ids outside the range.
        if (id == -1) {
            return null;
        }
        return "com.vivo.iot.sdk.holders.StubService$S" + id;
    }
    @Override
    public void register(int id, StubService service) {
        // Overwrites a reservation, or any earlier stub, under the same id; the id is not checked
        // against the allocation range.
        synchronized (stubServices) {
            stubServices.put(id, service);
        }
        // stop runs after the lock is released, so the notification is never sent while the map is
        // held.
        stop();
    }
    @Override
    public void unregister(int id, StubService service) {
        synchronized (stubServices) {
            // Removing the key frees the slot for the next allocation.
            stubServices.remove(id);
        }
        stop();
    }
    @Override
    public void stop() {
        List<String> stub = new ArrayList<>();
        synchronized (stubServices) {
            for (StubService services : stubServices.values()) {
                if(services != null){
                    stub.add(services.getClass().getName());
                }
            }
        }
        // The notification works on the copied list, so slot changes made during the call do not
        // alter what is sent.
        try {
            PluginClient.getInstance().getPluginCaller().notifyPluginService(stub);
        } catch (Exception e) {

        }
    }
    @Override
    public boolean dispatch(InvokeRequest request, int timeOut) {
        return false;
    }
    @Override
    public Intent createIntentFromInfo(ServiceInfo info) {
        return null;
    }
    @Override
    public Intent createIntentForAction(String act, int dest) {
        return null;
    }
}
