/*
 * Stands in for the plugin's Application. In onCreate it loads the real application class named by
 * the plugin caller's ApplicationInfo, attaches a PluginContext built over the stored base
 * context, and runs the real onCreate. It then registers on the host application every activity
 * lifecycle callback the real app registered on itself. Any exception is printed and swallowed, so
 * realApplication can stay unset.
 */
package com.vivo.iot.sdk.holders.app.hook;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.holders.AppInitializer2;
import com.vivo.iot.sdk.holders.PluginClient;
import com.vivo.iot.sdk.holders.app.ReflectUtils2;

import java.util.ArrayList;

class ProxyApplication extends Application{
    private ClassLoader classLoader;
    private Context baseContext;
    private String appClassName;
    private Application realApplication;

    ProxyApplication(ClassLoader classLoader, String appClassName, Context baseContext){
        this.classLoader = classLoader;
        this.appClassName = appClassName;
        this.baseContext = baseContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            SdkPluginInfo pluginInfo = PluginClient.getInstance().getPluginInfo();
            ApplicationInfo applicationInfo = PluginClient.getInstance().getPluginCaller().queryApplication(pluginInfo.getPkgName());
            Class realAppClass = classLoader.loadClass(applicationInfo.className);
            realApplication = (Application) realAppClass.newInstance();

            PluginContext context = new PluginContext(baseContext);
            // attachBaseContext is protected, so it is invoked reflectively before onCreate, as
            // the framework does for a normal Application.
            ReflectUtils2.invokeMethod(realApplication, "attachBaseContext", new Class[]{Context.class},new Object[]{context});
            realApplication.onCreate();

            // Forward the real application's lifecycle callbacks to the host application
            ArrayList<ActivityLifecycleCallbacks> mActivityLifecycleCallbacks = (ArrayList<ActivityLifecycleCallbacks>) ReflectUtils2.getField(realApplication, "mActivityLifecycleCallbacks");
            for(ActivityLifecycleCallbacks callbacks : mActivityLifecycleCallbacks){
                AppInitializer2.getApplication().registerActivityLifecycleCallbacks(callbacks);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
