/*
 * Stands in for the app's Instrumentation when it hosts a plugin. Every override forwards to the
 * wrapped base instance, except newApplication and the two callActivityOnCreate overloads.
 * newApplication does not delegate. It builds a ProxyApplication for the requested class name and
 * then calls that object's attach(Context) by reflection. Before each callActivityOnCreate reaches
 * the base, injectResources rewrites the activity's resources, base context and window inflater to
 * PluginClient's values. It also restores an intent stored under "iot_old_intent", so that
 * onCreate already sees the plugin's state.
 */
package com.vivo.iot.sdk.holders.app.hook;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.holders.PluginClient;
import com.vivo.iot.sdk.holders.app.ReflectUtils2;
import com.vivo.iot.sdk.log.Logger;

import java.lang.reflect.InvocationTargetException;

class PluginInstrumentation extends Instrumentation {

    /**
     * Receives every call this class does not alter; it is set only in the constructor.
     */
    private Instrumentation baseInstrumentation;
    private SdkPluginInfo pluginInfo;

    public PluginInstrumentation(Instrumentation base, SdkPluginInfo pluginInfo) {
        this.baseInstrumentation = base;
        this.pluginInfo = pluginInfo;
    }


    @Override
    public void callActivityOnDestroy(Activity activity) {
        baseInstrumentation.callActivityOnDestroy(activity);
    }

    @Override
    public void callActivityOnNewIntent(Activity activity, Intent intent) {
        baseInstrumentation.callActivityOnNewIntent(activity, intent);
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        baseInstrumentation.callActivityOnPause(activity);
    }

    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle savedInstanceState) {
        baseInstrumentation.callActivityOnPostCreate(activity, savedInstanceState);
    }

    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState) {
        baseInstrumentation.callActivityOnPostCreate(activity, savedInstanceState, persistentState);
    }

    @Override
    public void callActivityOnRestart(Activity activity) {
        baseInstrumentation.callActivityOnRestart(activity);
    }

    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        baseInstrumentation.callActivityOnRestoreInstanceState(activity, savedInstanceState);
    }

    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState) {
        baseInstrumentation.callActivityOnRestoreInstanceState(activity, savedInstanceState, persistentState);
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        baseInstrumentation.callActivityOnResume(activity);
    }

    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState) {
        baseInstrumentation.callActivityOnSaveInstanceState(activity, outState);
    }

    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState, PersistableBundle outPersistentState) {
        baseInstrumentation.callActivityOnSaveInstanceState(activity, outState, outPersistentState);
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        baseInstrumentation.callActivityOnStart(activity);
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        baseInstrumentation.callActivityOnStop(activity);
    }

    @Override
    public void callActivityOnUserLeaving(Activity activity) {
        baseInstrumentation.callActivityOnUserLeaving(activity);
    }

    @Override
    public void callApplicationOnCreate(Application app) {
        baseInstrumentation.callApplicationOnCreate(app);
    }

    @Override
    public Application newApplication(ClassLoader cl, String className, Context context) throws IllegalAccessException {
        Logger.debug("inject application " + className + ", context = " + context);
        // The framework gets back a ProxyApplication built from the loader, class name and
        // context, not an instance made by the base instrumentation.
        ProxyApplication application = new ProxyApplication(cl, className, context);
        try {
            // the reflection helper may throw this without declaring it
            if (false) {
                throw (NoSuchMethodException) null;
            }
            // Application.attach is package-private in the framework, so it is reached by
            // reflection; without it the application has no base context. On a reflective failure
            // the trace is printed and the application is still returned unattached. An
            // IllegalAccessException is not caught and propagates, as the signature declares.
            ReflectUtils2.invokeMethod(application, "attach", new Class<?>[]{Context.class}, new Object[]{context});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return application;
    }

    @Override
    public Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application, Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id, Object lastNonConfigurationInstance) throws InstantiationException, IllegalAccessException {
        return baseInstrumentation.newActivity(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        return baseInstrumentation.newActivity(cl, className, intent);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        // The swap has to happen before the base onCreate runs, because setContentView and
        // resource lookups inside onCreate read these fields.
        injectResources(activity);
        baseInstrumentation.callActivityOnCreate(activity, icicle);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
        // Same injection as the two-argument overload, for the overload that also carries a
        // PersistableBundle.
        injectResources(activity);
        baseInstrumentation.callActivityOnCreate(activity, icicle, persistentState);
    }

    @Override
    public void setAutomaticPerformanceSnapshots() {
        baseInstrumentation.setAutomaticPerformanceSnapshots();
    }

    @Override
    public void setInTouchMode(boolean inTouch) {
        baseInstrumentation.setInTouchMode(inTouch);
    }

    @Override
    public void sendTrackballEventSync(MotionEvent event) {
        baseInstrumentation.sendTrackballEventSync(event);
    }

    @Override
    public Activity startActivitySync(Intent intent) {
        return baseInstrumentation.startActivitySync(intent);
    }

    @Override
    public void startPerformanceSnapshot() {
        baseInstrumentation.startPerformanceSnapshot();
    }

    @Override
    public void startProfiling() {
        baseInstrumentation.startProfiling();
    }

    @Override
    public void startAllocCounting() {
        baseInstrumentation.startAllocCounting();
    }

    @Override
    public void start() {
        baseInstrumentation.start();
    }

    @Override
    public void onStart() {
        baseInstrumentation.onStart();
    }

    @Override
    public void onCreate(Bundle arguments) {
        baseInstrumentation.onCreate(arguments);
    }

    @Override
    public void onDestroy() {
        baseInstrumentation.onDestroy();
    }

    @Override
    public boolean onException(Object obj, Throwable e) {
        return baseInstrumentation.onException(obj, e);
    }

    @Override
    public void runOnMainSync(Runnable runner) {
        baseInstrumentation.runOnMainSync(runner);
    }

    @Override
    public ComponentName getComponentName() {
        return baseInstrumentation.getComponentName();
    }

    /**
     * Runs three steps with separate error handling: field rewrites, the inflater swap, and the
     * intent restore. A missing field does not stop the later steps. The first block catches only
     * the two reflection exceptions, so any other exception from it propagates out of
     * callActivityOnCreate.
     */
    private void injectResources(Activity activity) {
        try {
            // the reflection helper may throw these without declaring them
            if (false) {
                throw (NoSuchFieldException) null;
            }
            if (false) {
                throw (IllegalAccessException) null;
            }
            // If setting mResources fails, mBase is skipped as well, because both share this try
            // block. Replacing mBase makes getBaseContext, and every call ContextWrapper delegates
            // to it, go to PluginClient's app context.
            ReflectUtils2.setField(activity, "mResources", PluginClient.getInstance().getResources());
            Logger.debug("inject resource " + PluginClient.getInstance().getResources());
            ReflectUtils2.setField(activity, "mBase", PluginClient.getInstance().getAppContext());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            // The inflater is rebuilt from the app context, so layouts inflated through the window
            // resolve against it; any exception is printed and ignored.
            LayoutInflater inflater = LayoutInflater.from(PluginClient.getInstance().getAppContext());
            ReflectUtils2.setField(activity.getWindow(), "mLayoutInflater", inflater);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = activity.getIntent();
        if (intent != null) {
            // Example: if the launching intent carries a parcelable under iot_old_intent, the
            // activity's intent becomes that inner intent, and getIntent inside onCreate returns
            // it instead of the outer one.
            Intent targetIntent = intent.getParcelableExtra("iot_old_intent");
            if (targetIntent != null) {
                // Set before any extras are read, so that parcelable extras whose classes come
                // from PluginClient's loader can be unmarshalled.
                targetIntent.setExtrasClassLoader(PluginClient.getInstance().getClassLoader());
                activity.setIntent(targetIntent);
            }
        }
    }

}
