/*
 * Declares the component lookups a host needs: resolving service, activity and provider intents,
 * turning resolved services and activity requests into stub intents, tracking live stub service
 * instances by id, and running invoke tasks.
 */
package com.vivo.iot.sdk.holders.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.vivo.iot.sdk.holders.Client;
import com.vivo.iot.sdk.holders.StubService;

public interface IComponentQuery {
    ServiceInfo resolveAndroidService(Intent intent, int flags);

    Intent resolveStubIntent(ServiceInfo serviceInfo);

    /**
     * The listener reports whether the process behind the converted intent started, with the
     * intent on success or an error text otherwise.
     */
    Intent convertStubServiceIntent(Context context, Intent intent, boolean isThirdServer, IProcessStartListener listener, String processName);

    void registerServiceInstance(int id, StubService service);

    void unregisterServiceInstance(int id, StubService service);

    boolean isComponentExist(String name);

    void activityDestroy(Activity activity);

    Intent resovleAndroidActivity(Intent intent, int flags);
    
    Intent convertStubActivityIntent(Bundle bundle, String className, Intent destIntent, int theme, int requestCode);
    
    Intent resolveAndroidProvider(String authority, int flags);

    boolean customInvokeInner(Client.InvokeTask task, int line);

    void notifyPluginService();

}
