/*
 * Declares what a service bridge implementation must offer: building Intents from a context and
 * callback, from a ServiceInfo, as a proxy, or for an action and id, plus stopping, and
 * registering, dispatching to and unregistering StubService instances keyed by an int id.
 */
package com.vivo.iot.sdk.holders.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.vivo.iot.sdk.holders.PluginClient;
import com.vivo.iot.sdk.holders.StubService;

public interface ServiceBridge {

    public abstract Intent createServiceIntent(Context context, Intent intent, boolean flag, ServiceCallback callback, String name);

    public abstract Intent createIntentFromInfo(ServiceInfo serviceInfo);


    public abstract Intent createProxyIntent(Bundle bundle, String name,
                                             Intent intent, int firstValue, int secondValue);

    public abstract Intent createIntentForAction(String action, int id);

    public abstract void stop();

    /**
     * register and unregister take the same id and service pair.
     */
    public abstract void register(int id, StubService service);

    public abstract boolean dispatch(PluginClient.InvokeRequest request, int id);

    public abstract void unregister(int id, StubService service);
}
