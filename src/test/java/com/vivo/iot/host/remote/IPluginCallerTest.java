package com.vivo.iot.host.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.vivo.iot.sdk.compact.ActivityBean;
import com.vivo.iot.sdk.compact.ProviderBean;
import com.vivo.iot.sdk.compact.ServiceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Job 6: what a plugin process asks its host goes through IPluginCaller's proxy and stub as
 * parcels; the answers come back whole.
 */
@RunWith(RobolectricTestRunner.class)
public class IPluginCallerTest {

    /** The host side: answers from the package it is asked about. */
    static class Host extends IPluginCaller.Stub {
        final List<String> services = new ArrayList<>();
        IVOptCallback lastCallback;

        public void onJsonResult(String str, int pluginPid) { }
        public void onProcessReady(String pluginName) { }
        public void handleUnhandleError(List<String> result, int throwPid) { }
        public void programeReport(int statisticKey, String statisticValue) { }
        public Bundle pluginServerInvoke(String name, String service, Bundle bundle, IVOptCallback cb) { return null; }
        public void notifyActivityState(int code) { }
        public ActivityInfo queryActivityInfo(String pkg, Intent intent) {
            ActivityInfo info = new ActivityInfo();
            info.name = intent.getComponent().getClassName();
            info.packageName = pkg;
            info.applicationInfo = queryApplication(pkg);
            return info;
        }
        public ActivityInfo queryReceiverInfo(String pkg, Intent intent) { return null; }
        public ServiceInfo queryServiceInfo(String pkg, Intent intent) { return null; }
        public ProviderInfo queryProviderInfo(String pkg, Intent intent) { return null; }
        public ApplicationInfo queryApplication(String pkg) {
            ApplicationInfo info = new ApplicationInfo();
            info.packageName = pkg;
            return info;
        }
        public List<ActivityBean> getAllReceivers(String pkg) { return null; }
        public List<ProviderBean> getAllProviders(String pkg) {
            ProviderBean bean = new ProviderBean();
            ProviderInfo info = new ProviderInfo();
            info.authority = pkg + ".data";
            info.applicationInfo = queryApplication(pkg);
            bean.setProviderInfo(info);
            bean.setIntentFilterList(Collections.singletonList(new IntentFilter("a.b")));
            return Collections.singletonList(bean);
        }
        public List<ActivityBean> getAllActivities(String pkg) { return new ArrayList<>(); }
        public List<ServiceBean> getAllServices(String pkg) { return null; }
        public int isProcessRunning(String rpk, String name) { return name.length(); }
        public Intent requestNewProcess(String manufactureID, String rpk, ActivityInfo info, boolean singleton,
                ServiceInfo serviceInfo, ProviderInfo provider, IVOptCallback cb) {
            lastCallback = cb;
            return new Intent(manufactureID + "/" + rpk + "/" + info.name + "/" + singleton + "/" + (serviceInfo == null));
        }
        public Intent getServiceProxy(String servicePackage, String serviceName, String caller, ServiceInfo info) { return null; }
        public Bundle getContentProviderHolder(ProviderBean provider) {
            Bundle bundle = new Bundle();
            bundle.putString("authority", provider.getProviderInfo().authority);
            return bundle;
        }
        public Bundle requestSync(Bundle params) { return params; }
        public void requestAsync(Bundle params, ISDKCallback cb) { }
        public void notifyPluginService(List<String> list) { services.addAll(list); }
    }

    /** A binder in another process, as the plugin sees it: calls reach the host only as parcels. */
    static class Remote extends Binder {
        final Host host;

        Remote(Host host) {
            this.host = host;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean handled = host.onTransact(code, data, reply, flags);
            if (reply != null) {
                // A reply read in the calling process starts at its beginning.
                reply.setDataPosition(0);
            }
            return handled;
        }
    }

    private final Host host = new Host();
    private final IPluginCaller caller = IPluginCaller.Stub.asInterface(new Remote(host));

    @Test
    public void pluginProcessQueriesHostThroughParcels() throws Exception {
        assertTrue(caller != host);

        assertEquals("com.example.lamp", caller.queryApplication("com.example.lamp").packageName);

        Intent intent = new Intent().setClassName("com.example.lamp", "com.example.lamp.Main");
        ActivityInfo activity = caller.queryActivityInfo("com.example.lamp", intent);
        assertEquals("com.example.lamp.Main", activity.name);

        List<ProviderBean> providers = caller.getAllProviders("com.example.lamp");
        assertEquals(1, providers.size());
        assertEquals("com.example.lamp.data", providers.get(0).getProviderInfo().authority);
        assertEquals("a.b", providers.get(0).getIntentFilterList().get(0).getAction(0));

        assertEquals("com.example.lamp.data",
                caller.getContentProviderHolder(providers.get(0)).getString("authority"));
        assertEquals(4, caller.isProcessRunning("rpk", "main"));
        assertEquals(0, caller.getAllActivities("com.example.lamp").size());
    }

    @Test
    public void nullsAndCallbacksSurviveTheCrossing() throws Exception {
        assertNull(caller.getAllServices("x"));
        assertNull(caller.queryProviderInfo("x", null));
        assertNull(caller.requestSync(null));
        Bundle params = new Bundle();
        params.putString("request_type", "registerProvider");
        assertEquals("registerProvider", caller.requestSync(params).getString("request_type"));

        ActivityInfo info = new ActivityInfo();
        info.name = "Stub";
        info.applicationInfo = new ApplicationInfo();
        IVOptCallback cb = new IVOptCallback.Stub() {
            public void onSccuess(int code, String data) { }
            public void onError(int code, String data) { }
            public void onTimeout(int code, String data) { }
        };
        Intent answer = caller.requestNewProcess("v1", "com.example.lamp", info, true, null, null, cb);
        assertEquals("v1/com.example.lamp/Stub/true/true", answer.getAction());
        assertTrue(host.lastCallback == cb);

        caller.notifyPluginService(java.util.Arrays.asList("S101", "S102"));
        assertEquals(java.util.Arrays.asList("S101", "S102"), host.services);
    }
}
