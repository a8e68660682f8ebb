/*
 * Wraps the process's existing Instrumentation so the plugin framework can adjust applications and
 * activities as they are built and started, while most other calls go straight to the wrapped
 * instance. The execStartActivity and execStartActivityAsCaller variants reach the wrapped
 * instance by reflection and turn most failures into a logged null result. newApplication builds
 * applications on an RTContext that is also registered with the client, and newActivity disables
 * display density changes on each new activity. Both callActivityOnCreate overloads first run
 * injectActivityInfo, which points the activity back at this wrapper and swaps in the plugin's
 * activity info, theme and intent.
 */
package com.vivo.iot.sdk.holders.app.load.level3;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;
import android.os.RemoteException;
import android.os.UserHandle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.vivo.iot.sdk.compact.ActivityBean;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.debug.DebugUtils;
import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.Client;
import com.vivo.iot.sdk.holders.app.IComponentQuery;
import com.vivo.iot.sdk.holders.app.ReflectUtils;
import com.vivo.iot.sdk.holders.app.XRefectTool;
import com.vivo.iot.sdk.utils.DensityUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

class RTInstrumantation extends Instrumentation {

    private static final String TAG = "RTInstrumantation";

    /**
     * The wrapped instrumentation; every forwarded call and reflective invocation targets it, so
     * it must be non-null.
     */
    private Instrumentation mInstrumentation;
    private SdkPluginInfo mSdkPluginInfo;

    public RTInstrumantation(Instrumentation base, SdkPluginInfo sdkPluginInfo) {
        this.mInstrumentation = base;
        this.mSdkPluginInfo = sdkPluginInfo;
    }

    /**
     * Reflection looks the method up by exact parameter types, so this eight-type list must match
     * the wrapped class's declaration. A lookup, access or invocation failure is logged and null
     * is returned instead of an ActivityResult, even when the wrapped method itself threw.
     */
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options, UserHandle user) {
        try {
            LocalLog.d(TAG, "execStartActivity 4 " + intent);
            return (ActivityResult) ReflectUtils.invokeObjectMethod(mInstrumentation, "execStartActivity", new Class<?>[]{Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, int.class, Bundle.class, UserHandle.class}, new Object[]{who, contextThread, token, target, intent, requestCode, options, user});
        } catch (NoSuchMethodException e) {
            LocalLog.e(TAG, "[execStartActivity], NoSuchMethodException = ", e);
        } catch (IllegalAccessException e) {
            LocalLog.e(TAG, "[execStartActivity], IllegalAccessException = ", e);
        } catch (InvocationTargetException e) {
            LocalLog.e(TAG, "[execStartActivity], InvocationTargetException = ", e);
        }
        return null;
    }

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options) {
        try {
            LocalLog.d(TAG, "execStartActivity 3 " + intent);
            return (ActivityResult) ReflectUtils.invokeObjectMethod(mInstrumentation, "execStartActivity", new Class<?>[]{Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, int.class, Bundle.class}, new Object[]{who, contextThread, token, target, intent, requestCode, options});
        } catch (Exception e) {
            // On any failure the plugin caller is queried for the intent's activity info within
            // the plugin package before the error is logged; a RemoteException from that query is
            // only logged.
            try {
                Client.getsInstance().getPluginCaller().queryActivityInfo(Client.getsInstance().getSdkPluginInfo().getPkgName(), intent);
            } catch (RemoteException ex) {
                LocalLog.e(TAG, "[execStartActivity], ex = ", ex);
            }
            LocalLog.e(TAG, "[execStartActivity], e = ", e);
            // A RuntimeException thrown inside the wrapped method, such as
            // ActivityNotFoundException, arrives wrapped in InvocationTargetException. It is
            // unwrapped and rethrown so the caller sees it as it would from a direct call, while
            // every other failure falls through to null.
            if (e instanceof InvocationTargetException && e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
        }
        return null;
    }

    /**
     * Same reflective forwarding with the nine-parameter as-caller signature; all failures,
     * including exceptions from the wrapped method, are logged and return null.
     */
    public ActivityResult execStartActivityAsCaller(Context who, IBinder contextThread, IBinder token, Activity target, Intent intent, int requestCode, Bundle options, boolean ignoreTargetSecurity, int userId) {
        try {
            LocalLog.d(TAG, "execStartActivityAsCaller " + intent);
            return (ActivityResult) ReflectUtils.invokeObjectMethod(mInstrumentation, "execStartActivityAsCaller", new Class<?>[]{Context.class, IBinder.class, IBinder.class, Activity.class, Intent.class, int.class, Bundle.class, boolean.class, int.class}, new Object[]{who, contextThread, token, target, intent, requestCode, options, ignoreTargetSecurity, userId});
        } catch (NoSuchMethodException e) {
            LocalLog.e(TAG, "[execStartActivityAsCaller], NoSuchMethodException = ", e);
        } catch (IllegalAccessException e) {
            LocalLog.e(TAG, "[execStartActivityAsCaller], IllegalAccessException = ", e);
        } catch (InvocationTargetException e) {
            LocalLog.e(TAG, "[execStartActivityAsCaller], InvocationTargetException = ", e);
        }
        return null;
    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target, Intent intent, int requestCode, Bundle options) {
        try {
            LocalLog.d(TAG, "execStartActivity 1 " + intent);
            return (ActivityResult) ReflectUtils.invokeObjectMethod(mInstrumentation, "execStartActivity", new Class<?>[]{Context.class, IBinder.class, IBinder.class, String.class, Intent.class, int.class, Bundle.class}, new Object[]{who, contextThread, token, target, intent, requestCode, options});
        } catch (NoSuchMethodException e) {
            LocalLog.e(TAG, "[execStartActivity], NoSuchMethodException = ", e);
        } catch (IllegalAccessException e) {
            LocalLog.e(TAG, "[execStartActivity], IllegalAccessException = ", e);
        } catch (InvocationTargetException e) {
            LocalLog.e(TAG, "[execStartActivity], InvocationTargetException = ", e);
        }
        return null;

    }

    @Override
    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, String target, Intent intent, int requestCode, Bundle options, UserHandle user) {
        try {
            LocalLog.d(TAG, "execStartActivity 2 " + intent);
            return (ActivityResult) ReflectUtils.invokeObjectMethod(mInstrumentation, "execStartActivity", new Class<?>[]{Context.class, IBinder.class, IBinder.class, String.class, Intent.class, int.class, Bundle.class, UserHandle.class}, new Object[]{who, contextThread, token, target, intent, requestCode, options, user});
        } catch (NoSuchMethodException e) {
            LocalLog.e(TAG, "[execStartActivity], NoSuchMethodException = ", e);
        } catch (IllegalAccessException e) {
            LocalLog.e(TAG, "[execStartActivity], IllegalAccessException = ", e);
        } catch (InvocationTargetException e) {
            LocalLog.e(TAG, "[execStartActivity], InvocationTargetException = ", e);
            // Unlike the seven-parameter String-target form, this one unwraps a RuntimeException
            // thrown by the wrapped method and rethrows it; other causes still end in null.
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
        }
        return null;
    }

    @Override
    public void callActivityOnDestroy(Activity activity) {
        // The lifecycle callbacks from here forward unchanged to the wrapped instance, so plugin
        // activities receive the same dispatch the wrapped instrumentation gives them.
        mInstrumentation.callActivityOnDestroy(activity);
    }

    @Override
    public void callActivityOnNewIntent(Activity activity, Intent intent) {
        mInstrumentation.callActivityOnNewIntent(activity, intent);
    }

    @Override
    public void callActivityOnPause(Activity activity) {
        mInstrumentation.callActivityOnPause(activity);
    }

    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle savedInstanceState) {
        mInstrumentation.callActivityOnPostCreate(activity, savedInstanceState);
    }

    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState) {
        mInstrumentation.callActivityOnPostCreate(activity, savedInstanceState, persistentState);
    }

    @Override
    public void callActivityOnRestart(Activity activity) {
        mInstrumentation.callActivityOnRestart(activity);
    }

    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        mInstrumentation.callActivityOnRestoreInstanceState(activity, savedInstanceState);
    }

    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState, PersistableBundle persistentState) {
        mInstrumentation.callActivityOnRestoreInstanceState(activity, savedInstanceState, persistentState);
    }

    @Override
    public void callActivityOnResume(Activity activity) {
        mInstrumentation.callActivityOnResume(activity);
    }

    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState) {
        mInstrumentation.callActivityOnSaveInstanceState(activity, outState);
    }

    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState, PersistableBundle outPersistentState) {
        mInstrumentation.callActivityOnSaveInstanceState(activity, outState, outPersistentState);
    }

    @Override
    public void callActivityOnStart(Activity activity) {
        mInstrumentation.callActivityOnStart(activity);
    }

    @Override
    public void callActivityOnStop(Activity activity) {
        mInstrumentation.callActivityOnStop(activity);
    }

    @Override
    public void callActivityOnUserLeaving(Activity activity) {
        mInstrumentation.callActivityOnUserLeaving(activity);
    }

    @Override
    public void callApplicationOnCreate(Application app) {
        mInstrumentation.callApplicationOnCreate(app);
    }

    @Override
    public Application newApplication(ClassLoader cl, String className, Context context) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        LocalLog.d("inject application " + className + ", context = " + context);
        // The supplied context is wrapped in a new RTContext and registered with the client before
        // newApplication runs. The application is therefore attached to that wrapper, and plugin
        // code gets its package name and service handling; the class loader and class name pass
        // through unchanged.
        RTContext RTContext = new RTContext(context);
        Client.getsInstance().setPluginContext(RTContext);
        Application app = mInstrumentation.newApplication(cl, className, RTContext);
        LocalLog.d("inject application ok: " + app);
        return app;
    }

    @Override
    public Activity newActivity(Class<?> clazz, Context context, IBinder token, Application application, Intent intent, ActivityInfo info, CharSequence title, android.app.Activity parent, String id, Object lastNonConfigurationInstance) throws InstantiationException, IllegalAccessException {
        Activity activity = mInstrumentation.newActivity(clazz, context, token, application, intent, info, title, parent, id, lastNonConfigurationInstance);
        // Applied to each activity right after construction, before any lifecycle callback reaches
        // it.
        DensityUtils.disabledDisplayDpiChange(activity, 0);
        return activity;
    }

    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        Activity a = mInstrumentation.newActivity(cl, className, intent);
        // Same density handling for activities built from a class loader and a class name.
        DensityUtils.disabledDisplayDpiChange(a, 0);
        return a;
    }


    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        // Must run before the wrapped onCreate, so the activity's own onCreate already sees the
        // plugin activity info, theme and restored intent.
        injectActivityInfo(activity);
        if (DebugUtils.isAllowDebug()) {
            LocalLog.d("callActivityOnCreate " + activity);
        }
        mInstrumentation.callActivityOnCreate(activity, icicle);
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
        // Same injection as the two-argument overload, also ahead of the wrapped onCreate.
        injectActivityInfo(activity);
        if (DebugUtils.isAllowDebug()) {
            LocalLog.d("callActivityOnCreate2 " + activity);
        }
        mInstrumentation.callActivityOnCreate(activity, icicle, persistentState);
    }

    @Override
    public void setAutomaticPerformanceSnapshots() {
        // The test, profiling and dispatch hooks below are plain pass-throughs to the wrapped
        // instance.
        mInstrumentation.setAutomaticPerformanceSnapshots();
    }

    @Override
    public void setInTouchMode(boolean inTouch) {
        mInstrumentation.setInTouchMode(inTouch);
    }

    @Override
    public void sendTrackballEventSync(MotionEvent event) {
        mInstrumentation.sendTrackballEventSync(event);
    }

    @Override
    public Activity startActivitySync(Intent intent) {
        return mInstrumentation.startActivitySync(intent);
    }

    @Override
    public void startPerformanceSnapshot() {
        mInstrumentation.startPerformanceSnapshot();
    }

    @Override
    public void startProfiling() {
        mInstrumentation.startProfiling();
    }

    @Override
    public void startAllocCounting() {
        mInstrumentation.startAllocCounting();
    }

    @Override
    public void start() {
        mInstrumentation.start();
    }

    @Override
    public void onStart() {
        mInstrumentation.onStart();
    }

    @Override
    public void onCreate(Bundle arguments) {
        mInstrumentation.onCreate(arguments);
    }

    @Override
    public void onDestroy() {
        mInstrumentation.onDestroy();
    }

    @Override
    public boolean onException(Object obj, Throwable e) {
        return mInstrumentation.onException(obj, e);
    }

    @Override
    public void runOnMainSync(Runnable runner) {
        mInstrumentation.runOnMainSync(runner);
    }

    @Override
    public ComponentName getComponentName() {
        return mInstrumentation.getComponentName();
    }

    /**
     * activityInfo must be non-null, since its theme is read directly.
     */
    public static void fixActivityResource(Activity activity, ActivityInfo activityInfo) {
        try {
            // Clearing the cached theme id and Theme object makes the following setTheme apply the
            // resource afresh, even when it equals the id already set. If reflection fails the
            // error is logged and the theme is still set.
            ReflectUtils.writeField(activity, "mThemeResource", 0);
            ReflectUtils.writeField(activity, "mTheme", null);
        } catch (Exception e) {
            LocalLog.e(TAG, "[fixActivityResource], e = ", e);
        }

        // A theme declared on the activity wins, and when it is 0 the plugin application's theme
        // is used. For example, an activity whose info has theme 0, in a plugin whose application
        // declares a theme, receives that application theme. A null application info leaves no
        // theme set here.
        if (activityInfo.theme != 0) {
            activity.setTheme(activityInfo.theme);
        } else {
            String pkgName = Client.getsInstance().getSdkPluginInfo().getPkgName();
            try {
                ApplicationInfo applicationInfo = Client.getsInstance().getPluginCaller().queryApplication(pkgName);
                if (applicationInfo != null) {
                    activity.setTheme(applicationInfo.theme);
                }
            } catch (RemoteException e) {
                LocalLog.e(TAG, "[fixActivityResource], e2 = ", e);
            }
        }
    }

    private void injectActivityInfo(Activity activity) {
        try {
            // This runs for every activity whatever the querier type, so later calls from the
            // activity's own code, such as starting activities, pass through this wrapper.
            XRefectTool.writeFieldOfObject(activity, "mInstrumentation", this);
            IComponentQuery queier = Client.getsInstance().getComponentQueier();
            if (queier != null && queier instanceof ComponentQuery3) {
                // The component's class name is mapped through the querier's class binding, and
                // the plugin's activity list is searched for an entry with that real name.
                String realClassName = ((ComponentQuery3) queier).getClassBinding(activity.getComponentName().getClassName());
                SdkPluginInfo sdkPluginInfo = Client.getsInstance().getSdkPluginInfo();
                List<ActivityBean> activities = Client.getsInstance().getPluginCaller().getAllActivities(sdkPluginInfo.getPkgName());
                if (activities != null) {
                    // The first matching entry supplies both the activity's ActivityInfo and its
                    // theme. With no match, or a null list, both stay as the framework set them,
                    // and a null real name matches only an entry whose name is also null.
                    for (ActivityBean activityBean : activities) {
                        if (TextUtils.equals(realClassName, activityBean.getActivityInfo().name)) {
                            ReflectUtils.writeField(activity, "mActivityInfo", activityBean.getActivityInfo());
                            fixActivityResource(activity, activityBean.getActivityInfo());
                            break;
                        }
                    }
                }
                // When the launching intent carries another intent under iot_old_intent, that
                // intent replaces the activity's intent. Its extras are set to unmarshal through
                // the client's class loader so plugin classes in them can be resolved.
                Intent oldIntent = activity.getIntent().getParcelableExtra("iot_old_intent");
                if (oldIntent != null) {
                    oldIntent.setExtrasClassLoader(Client.getsInstance().getClassloader());
                    activity.setIntent(oldIntent);
                }
            }
        } catch (Exception e) {
            // Any exception stops the remaining steps and is only logged, so the activity still
            // proceeds to onCreate; for example, a failed activity query leaves the intent
            // unrestored.
            LocalLog.e(TAG, "[injectActivityInfo], e = ", e);
        }
    }

}
