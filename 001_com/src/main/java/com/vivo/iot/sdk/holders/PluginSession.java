/*
 * Binder-side IPluginSession that lets the host process drive this process's PluginClient. Load,
 * invoke, gc, pid, stub-intent and load-state calls are passed straight to the client. rebind and
 * queryLoadRPKS list the loaded rpk package names. attach and detach do nothing here;
 * ServiceSession overrides them.
 */
package com.vivo.iot.sdk.holders;

import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.RemoteException;

import com.vivo.iot.host.remote.IPluginCaller;
import com.vivo.iot.host.remote.IPluginSession;
import com.vivo.iot.host.remote.IVOptCallback;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.core.entity.SdkVendorInfo;
import com.vivo.iot.sdk.log.Logger2;

import java.util.List;

public class PluginSession extends IPluginSession.Stub {
    private final String tag;
    private PluginClient client;

    public PluginSession(PluginClient client, String tag) {
        this.tag = tag;
        this.client = client;
    }

    @Override
    public int getPid() {
        // Reads the client's field directly, so the result is -1 if the client's init has not run.
        return client.pid;
    }

    @Override
    public void gc() {
        client.requestGc();
    }

    @Override
    public void loadPlugin(SdkPluginInfo pluginInfo, IVOptCallback callback) {
        client.loadPlugin(pluginInfo, callback);
    }

    @Override
    public void customInvoke(String action, SdkVendorInfo vendorInfo, String params, IVOptCallback callback) {
        client.customInvoke(action, vendorInfo, params, callback);
    }

    @Override
    public Intent resolveStubIntent(ServiceInfo info) {
        return client.resolveStubIntent(info);
    }

    @Override
    public void attach(IPluginCaller caller) {

    }

    @Override
    public void detach(IPluginCaller caller) {

    }

    @Override
    public boolean isLoad(String appId) {
        return client.isLoaded(appId);
    }

    @Override
    public void rebind(IPluginCaller caller) throws RemoteException {
        // A null caller is logged and ignored.
        if (caller == null) {
            Logger2.error(tag, "rebind with null resp");
            return;
        }
        Logger2.debug(tag, "handle rebind");
        // Tells the caller that each loaded rpk package is ready; a RemoteException from one call
        // ends the loop and goes back to the binder caller.
        for (String key : client.getLoadedVendors()) {
            Logger2.debug(tag, "reind " + key);
            caller.onProcessReady(key);
        }

    }

    @Override
    public void queryLoadRPKS(List<String> list) {
        // Adds the loaded package names to the given list; a null list is ignored.
        if (list == null) {
            return;
        }
        for (String key : client.getLoadedVendors()) {
            list.add(key);
        }
    }
}
