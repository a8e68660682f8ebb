/*
 * Runs a plugin's own Application inside the host. The constructor instantiates the application
 * class that the plugin caller reports for the current plugin package. onCreate then attaches that
 * instance to an RTContext over the stored base context, runs its onCreate and re-registers its
 * activity lifecycle callbacks on the host application.
 */
package com.vivo.iot.sdk.holders.app.load.level3;

import android.app.Application;
import android.content.Context;

import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.Client;
import com.vivo.iot.sdk.holders.HolderStart;
import com.vivo.iot.sdk.holders.app.ReflectUtils;

import java.util.ArrayList;

class RTApplicationHolder extends Application {

    private ClassLoader mPluginClassloader;
    private String mAppClass;
    private Context mBaseContext;
    private final Application mPluginApp;

    RTApplicationHolder(ClassLoader classLoader, String applicationClassName, Context context) throws Exception {
        this.mPluginClassloader = classLoader;
        this.mAppClass = applicationClassName;
        this.mBaseContext = context;
        SdkPluginInfo sdkPluginInfo = Client.getsInstance().getSdkPluginInfo();
        // The class name comes from the plugin caller's query, not from applicationClassName; any
        // failure in the query, load or instantiation is thrown out of the constructor.
        mPluginApp = (Application) mPluginClassloader.loadClass(
                Client.getsInstance().getPluginCaller().queryApplication(sdkPluginInfo.getPkgName()).className)
                .newInstance();
    }

    Application getPluginApplication(){
        return mPluginApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            RTContext RTContext = new RTContext(mBaseContext);
            // attachBaseContext is protected, so it is called by reflection; it must come before
            // onCreate so the plugin has a context when its startup code runs.
            ReflectUtils.invokeObjectMethod(mPluginApp, "attachBaseContext", new Class<?>[]{Context.class},
                    new Object[]{RTContext});
            mPluginApp.onCreate();
            // Forward the plugin application's lifecycle callbacks to the host application
            ArrayList<Application.ActivityLifecycleCallbacks> mActivityLifecycleCallbacks = (ArrayList<Application.ActivityLifecycleCallbacks>) ReflectUtils.readField(mPluginApp,"mActivityLifecycleCallbacks");
            // The list is read after onCreate so callbacks registered there are included; a null
            // list skips forwarding.
            if (mActivityLifecycleCallbacks != null) {
                for (Application.ActivityLifecycleCallbacks callback : mActivityLifecycleCallbacks) {
                    HolderStart.getHostApplication().registerActivityLifecycleCallbacks(callback);
                }
            }
        } catch (Exception e) {
            LocalLog.e("RTApplicationHolder", "[onCreate], e = ", e);
        }
    }

}
