/*
 * Binder implementation of IPluginSession that forwards most calls straight to the shared Client.
 * attach and detach do nothing here; ProcessReuquestStub overrides them to reach the owning
 * service. rebind and queryLoadRPKS both expose the package names Client reports as running.
 * rebind notifies a caller once per package, while queryLoadRPKS fills a list supplied by the
 * caller.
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
import com.vivo.iot.sdk.debug.LocalLog;

import java.util.List;
import java.util.Set;

public class PluginSessionStub extends  IPluginSession.Stub {

    private Client mClient;
    private final String TAG;

    public PluginSessionStub(Client client, String tag) {
        TAG = tag;
        mClient = client;
    }


    @Override
    public void gc() throws RemoteException {
        mClient.gc();
    }

    @Override
    public void attach(IPluginCaller resp) throws RemoteException {

    }

    @Override
    public void detach(IPluginCaller resp) throws RemoteException {

    }

    @Override
    public int getPid() throws RemoteException {
        return mClient.myPid;
    }

    @Override
    public void loadPlugin(SdkPluginInfo stubInfo, IVOptCallback cb) throws RemoteException {
        mClient.loadPlugin(stubInfo, cb);
    }

    @Override
    public void customInvoke(String customName, SdkVendorInfo stubInfo, String payload, IVOptCallback cb) throws RemoteException {
        mClient.customInvoke(customName, stubInfo, payload, cb);
    }


    @Override
    public Intent resolveStubIntent(ServiceInfo serviceInfo) throws RemoteException {

        return mClient.resolveStubIntent(serviceInfo);
    }

    @Override
    public boolean isLoad(String pkg) throws RemoteException {
        return mClient.isLoad(pkg);
    }

    @Override
    public void rebind(IPluginCaller caller) throws RemoteException {
        // A null caller is logged at error level and ignored, so nothing is thrown back to the
        // remote side.
        if(caller == null) {
            LocalLog.notifyE(TAG, "rebind with null resp");
            return;
        }
        LocalLog.d(TAG, "handle rebind");

        Set<String> list = mClient.getRunningRPKPackages();
        // Each running package triggers one onProcessReady, and an empty set sends nothing. A
        // RemoteException from the caller stops the loop and propagates out of rebind.
        for (String str: list){
            LocalLog.d(TAG, "reind " + str);
            caller.onProcessReady(str);
        }
    }

    @Override
    public void queryLoadRPKS(List<String> packages) throws RemoteException {
        // A null list is ignored without logging. Otherwise the names are appended, so existing
        // entries stay and duplicates are not removed.
        if(packages == null)  return;

        Set<String> names = mClient.getRunningRPKPackages();
        for (String name: names){
            packages.add(name);
        }
    }
}
