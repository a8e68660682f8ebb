/*
 * A host Service that stands in for a plugin service. On the first start or bind it loads the
 * plugin's Service class through the plugin context's class loader, attaches it using this stub's
 * own framework fields, calls its onCreate, and then forwards each lifecycle callback to it. The
 * target class name comes from the TARGET_SERVICE extra, or else from the first bundle the Client
 * resolves for the intent. The target is given the intent in the TARGET_INTENT extra when one is
 * present. Each instance registers with the Client under getIndex() on create and unregisters on
 * destroy, and the many nested S subclasses differ only in the index they return.
 */
package com.vivo.iot.sdk.holders;

import android.app.ActivityThread;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.app.ReflectUtils;

import java.util.List;

public class StubService extends Service {
    private static final String TAG = "StubService";

    /**
     * Intent extra key for the fully qualified class name of the plugin service to load; it is
     * checked before the Client is asked to resolve the intent.
     */
    public static final String TARGET_SERVICE = "service_info";
    /**
     * Intent extra key for a Parcelable Intent that is handed to the target in place of the host
     * intent.
     */
    public static final String TARGET_INTENT = "service_intent";

    /**
     * The loaded plugin service, created at most once by createTarget and cleared in onDestroy;
     * while it is null, every forwarding callback skips the target.
     */
    private Service mTarget;
    /**
     * Class name of the loaded target, set only when instantiation succeeds; it stays null until
     * then.
     */
    private String mClass;

    /**
     * Compares clz with the loaded target's class name; TextUtils.equals treats two nulls as
     * equal, so a null clz matches a stub that has no target yet.
     */
    public boolean checkClass(String clz) {
        return TextUtils.equals(clz, mClass);
    }

    /**
     * Registers with the Client under getIndex() before any target exists; the target is created
     * lazily by the first start or bind call, not here.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        LocalLog.d(TAG, "create");
        Client.getsInstance().registerServiceInstance(getIndex(), this);
    }

    /**
     * Creates the target if needed, then forwards the unwrapped intent and startId to it; nothing
     * happens if no target could be made.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        LocalLog.d(TAG, "start");
        createTarget(intent);
        if (null != mTarget) {
            // Switching the extras class loader to the target's lets extras that hold plugin
            // Parcelable classes be unmarshalled when the target reads them.
            if (null != intent) {
                intent.setExtrasClassLoader(mTarget.getClassLoader());
            }
            mTarget.onStart(getTargetIntent(intent), startId);
        }
    }

    /**
     * Returns the target's own start mode; with no target, for example after createTarget stopped
     * the stub for lack of a plugin context, it falls back to the base Service result.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LocalLog.d(TAG, "start cmd");
        createTarget(intent);
        if (null != mTarget) {
            if (null != intent) {
                intent.setExtrasClassLoader(mTarget.getClassLoader());
            }
            return mTarget.onStartCommand(getTargetIntent(intent), flags, startId);
        } else {
            return super.onStartCommand(getTargetIntent(intent), flags, startId);
        }
    }

    /**
     * Unregisters from the Client, calls the target's onDestroy, then drops the reference before
     * the stub itself is destroyed.
     */
    @Override
    public void onDestroy() {
        Client.getsInstance().unregisterServiceInstance(getIndex(), this);
        LocalLog.d(TAG, "destroy");
        if (null != mTarget) {
            mTarget.onDestroy();
        }
        mTarget = null;
        super.onDestroy();
    }

    /**
     * Configuration, low-memory and trim callbacks are passed through only to an existing target
     * and never create one.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LocalLog.d(TAG, "config change");
        if (null != mTarget) {
            mTarget.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        if (null != mTarget) {
            mTarget.onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        if (null != mTarget) {
            mTarget.onTrimMemory(level);
        }
    }

    /**
     * Binding also triggers createTarget, so a client that only binds still gets a loaded plugin
     * service; with no target, null is returned and no binder is exposed.
     */
    @Override
    public IBinder onBind(Intent intent) {
        LocalLog.d(TAG, "bind " + intent);
        createTarget(intent);
        if (null != mTarget) {
            if (null != intent) {
                intent.setExtrasClassLoader(mTarget.getClassLoader());
            }
            return mTarget.onBind(getTargetIntent(intent));
        }
        return null;
    }

    /**
     * Does not create a target; with none it returns false, which by Android's contract means
     * onRebind will not be requested for later binds.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        super.onUnbind(intent);
        LocalLog.d(TAG, "unbind " + intent);
        if (null != mTarget) {
            if (null != intent) {
                intent.setExtrasClassLoader(mTarget.getClassLoader());
            }
            return mTarget.onUnbind(getTargetIntent(intent));
        }
        return false;
    }

    /**
     * Forwarded only to an existing target, using the same extras class loader and intent
     * unwrapping as the other callbacks.
     */
    @Override
    public void onRebind(Intent intent) {
        LocalLog.d(TAG, "rebind " + intent);
        if (null != mTarget) {
            if (null != intent) {
                intent.setExtrasClassLoader(mTarget.getClassLoader());
            }
            mTarget.onRebind(getTargetIntent(intent));
        }
    }

    /**
     * The root intent is unwrapped like the others, so the target sees its own intent if
     * TARGET_INTENT was set.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (null != mTarget) {
            if (null != rootIntent) {
                rootIntent.setExtrasClassLoader(mTarget.getClassLoader());
            }
            mTarget.onTaskRemoved(getTargetIntent(rootIntent));

        }
    }

    /**
     * Runs the load only while mTarget is null, so later calls are no-ops once a target exists.
     */
    private void createTarget(Intent intent) {
        if (null == mTarget) {
            Context pluginContext = Client.getsInstance().getPluginContext();
            // Without a plugin context there is no class loader to load the target from, so the
            // stub stops itself; mTarget stays null and callers fall through to their defaults.
            if (null == pluginContext) {
                LocalLog.d(TAG, "pluginContext is null. This service is start up by system. Stop it.");
                stopSelf();
                return;
            }
            Service target = null;
            try {
                if (null != intent) {
                    // The plugin class loader must be set before any extra is read so that the
                    // extras bundle can be unmarshalled when it holds plugin classes.
                    intent.setExtrasClassLoader(pluginContext.getClassLoader());
                    String targetName = getTargetClassName(intent);
                    if (!TextUtils.isEmpty(targetName)) {
                        target = newInstance(pluginContext, getTargetClassName(intent));
                        if (null != target) {
                            mClass = targetName;
                            // attach runs before onCreate so the target already has its base
                            // context, token and application when its own onCreate executes.
                            invokeAttach(target, pluginContext);
                            target.onCreate();
                        }
                        mTarget = target;
                    }
                }
            } catch (Exception e) {
                // A failure in lookup, loading, attach or the target's onCreate lands here before
                // mTarget is assigned, so mTarget stays null and the next start or bind tries the
                // load again.
                e.printStackTrace();
                LocalLog.notifyE("CreateService", e.toString());
            }
        }
    }

    /**
     * Prefers the explicit TARGET_SERVICE extra, so service_info="a.B" yields "a.B" without
     * resolving; otherwise it takes the "class" string of the first bundle the Client resolves.
     * Returns null for a null intent or an empty result list.
     */
    private String getTargetClassName(Intent intent) {
        if (null == intent) {
            return null;
        }
        String name = intent.getStringExtra(TARGET_SERVICE);
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        List<Bundle> bundles = Client.getsInstance().resolvePluginService(intent);
        if (bundles.size() > 0) {
            Bundle b = bundles.get(0);
            return b.getString("class");
        }
        return null;
    }

    /**
     * Returns the Intent stored under TARGET_INTENT when present, else the host intent itself; a
     * null host stays null.
     */
    private Intent getTargetIntent(Intent host) {
        if (null == host) {
            return null;
        }
        Intent target = host.getParcelableExtra(TARGET_INTENT);
        if (null != target) {
            return target;
        }
        return host;
    }

    /**
     * Instantiates through the public no-argument constructor; a missing class, a missing
     * constructor or a class that is not a Service throws, and createTarget catches it.
     */
    private Service newInstance(Context context, String clz) throws Exception {
        return (Service) context.getClassLoader().loadClass(clz).newInstance();
    }

    /**
     * Builds the target's attach call from the current ActivityThread, this stub's Application,
     * and this stub's mClassName, mToken and mActivityManager fields read by reflection, with the
     * plugin context as base context. The parameter type array has to match the attach signature
     * of the running platform's Service.
     */
    private void invokeAttach(Service target, Context context) throws Exception {
        ActivityThread activityThread = ActivityThread.currentActivityThread();
        String className = (String) ReflectUtils.readField(this, "mClassName");
        IBinder token = (IBinder) ReflectUtils.readField(this, "mToken");
        Application application = getApplication();
        Object mgr = ReflectUtils.readField(this, "mActivityManager");
        ReflectUtils.invokeObjectMethod(target, "attach", new Class[]{
                Context.class, ActivityThread.class, String.class,
                IBinder.class, Application.class, Object.class
        }, new Object[]{
                context, activityThread, className, token, application, mgr
        });
    }

    /**
     * The base index is -1; each nested subclass overrides it, and onCreate and onDestroy use the
     * value as the Client registration key.
     */
    public int getIndex() {
        return -1;
    }

    /**
     * Derives its index from the class's simple name: "S1001" with "S" removed is "1001", which
     * parses to 1001. A rename that leaves non-digit characters would make getIndex throw
     * NumberFormatException.
     */
    public static class S1001 extends StubService {
        public int getIndex() {
            return Integer.valueOf(getClass().getSimpleName().replace("S", ""));
        }
    }

    public static class S1002 extends StubService {
        public int getIndex() {
            return Integer.valueOf(getClass().getSimpleName().replace("S", ""));
        }
    }

    public static class S1003 extends StubService {
        public int getIndex() {
            return Integer.valueOf(getClass().getSimpleName().replace("S", ""));
        }
    }

    public static class S1004 extends StubService {
        public int getIndex() {
            return Integer.valueOf(getClass().getSimpleName().replace("S", ""));
        }
    }

    public static class S1005 extends StubService {
        public int getIndex() {
            return Integer.valueOf(getClass().getSimpleName().replace("S", ""));
        }
    }

    /**
     * The 101–110 group returns literal indexes that equal the numbers in their names.
     */
    public static class S101 extends StubService {
        public int getIndex() {
            return 101;
        }
    }

    public static class S102 extends StubService {
        public int getIndex() {
            return 102;
        }
    }

    public static class S103 extends StubService {
        public int getIndex() {
            return 103;
        }
    }

    public static class S104 extends StubService {
        public int getIndex() {
            return 104;
        }
    }

    public static class S105 extends StubService {
        public int getIndex() {
            return 105;
        }
    }

    public static class S106 extends StubService {
        public int getIndex() {
            return 106;
        }
    }

    public static class S107 extends StubService {
        public int getIndex() {
            return 107;
        }
    }

    public static class S108 extends StubService {
        public int getIndex() {
            return 108;
        }
    }

    public static class S109 extends StubService {
        public int getIndex() {
            return 109;
        }
    }

    public static class S110 extends StubService {
        public int getIndex() {
            return 110;
        }
    }

    /**
     * The 10 down to 1 group uses literal indexes, listed in descending order.
     */
    public static class S10 extends StubService {
        public int getIndex() {
            return 10;
        }
    }

    public static class S9 extends StubService {
        public int getIndex() {
            return 9;
        }
    }

    public static class S8 extends StubService {
        public int getIndex() {
            return 8;
        }
    }

    public static class S7 extends StubService {
        public int getIndex() {
            return 7;
        }
    }

    public static class S6 extends StubService {
        public int getIndex() {
            return 6;
        }
    }

    public static class S5 extends StubService {
        public int getIndex() {
            return 5;
        }
    }

    public static class S4 extends StubService {
        public int getIndex() {
            return 4;
        }
    }

    public static class S3 extends StubService {
        public int getIndex() {
            return 3;
        }
    }

    public static class S2 extends StubService {
        public int getIndex() {
            return 2;
        }
    }

    public static class S1 extends StubService {
        public int getIndex() {
            return 1;
        }
    }

    /**
     * The 201–210 group returns fixed literal indexes.
     */
    public static class S201 extends StubService {
        public int getIndex() {
            return 201;
        }
    }

    public static class S202 extends StubService {
        public int getIndex() {
            return 202;
        }
    }

    public static class S203 extends StubService {
        public int getIndex() {
            return 203;
        }
    }

    public static class S204 extends StubService {
        public int getIndex() {
            return 204;
        }
    }

    public static class S205 extends StubService {
        public int getIndex() {
            return 205;
        }
    }

    public static class S206 extends StubService {
        public int getIndex() {
            return 206;
        }
    }

    public static class S207 extends StubService {
        public int getIndex() {
            return 207;
        }
    }

    public static class S208 extends StubService {
        public int getIndex() {
            return 208;
        }
    }

    public static class S209 extends StubService {
        public int getIndex() {
            return 209;
        }
    }

    public static class S210 extends StubService {
        public int getIndex() {
            return 210;
        }
    }

    /**
     * The 301–310 group returns fixed literal indexes.
     */
    public static class S301 extends StubService {
        public int getIndex() {
            return 301;
        }
    }

    public static class S302 extends StubService {
        public int getIndex() {
            return 302;
        }
    }

    public static class S303 extends StubService {
        public int getIndex() {
            return 303;
        }
    }

    public static class S304 extends StubService {
        public int getIndex() {
            return 304;
        }
    }

    public static class S305 extends StubService {
        public int getIndex() {
            return 305;
        }
    }

    public static class S306 extends StubService {
        public int getIndex() {
            return 306;
        }
    }

    public static class S307 extends StubService {
        public int getIndex() {
            return 307;
        }
    }

    public static class S308 extends StubService {
        public int getIndex() {
            return 308;
        }
    }

    public static class S309 extends StubService {
        public int getIndex() {
            return 309;
        }
    }

    public static class S310 extends StubService {
        public int getIndex() {
            return 310;
        }
    }

    /**
     * The 401–410 group returns fixed literal indexes.
     */
    public static class S401 extends StubService {
        public int getIndex() {
            return 401;
        }
    }

    public static class S402 extends StubService {
        public int getIndex() {
            return 402;
        }
    }

    public static class S403 extends StubService {
        public int getIndex() {
            return 403;
        }
    }

    public static class S404 extends StubService {
        public int getIndex() {
            return 404;
        }
    }

    public static class S405 extends StubService {
        public int getIndex() {
            return 405;
        }
    }

    public static class S406 extends StubService {
        public int getIndex() {
            return 406;
        }
    }

    public static class S407 extends StubService {
        public int getIndex() {
            return 407;
        }
    }

    public static class S408 extends StubService {
        public int getIndex() {
            return 408;
        }
    }

    public static class S409 extends StubService {
        public int getIndex() {
            return 409;
        }
    }

    public static class S410 extends StubService {
        public int getIndex() {
            return 410;
        }
    }

    /**
     * The 501–505 group parses its index from the class name in the same way as S1001, giving 501.
     */
    public static class S501 extends StubService {
        public int getIndex() {
            return Integer.valueOf(getClass().getSimpleName().replace("S", ""));
        }
    }

    public static class S502 extends StubService {
        public int getIndex() {
            return Integer.valueOf(getClass().getSimpleName().replace("S", ""));
        }
    }

    public static class S503 extends StubService {
        public int getIndex() {
            return Integer.valueOf(getClass().getSimpleName().replace("S", ""));
        }
    }

    public static class S504 extends StubService {
        public int getIndex() {
            return Integer.valueOf(getClass().getSimpleName().replace("S", ""));
        }
    }

    public static class S505 extends StubService {
        public int getIndex() {
            return Integer.valueOf(getClass().getSimpleName().replace("S", ""));
        }
    }

    /**
     * The 601–605 group parses its index from the class name, giving 601.
     */
    public static class S601 extends StubService {
        public int getIndex() {
            return Integer.valueOf(getClass().getSimpleName().replace("S", ""));
        }
    }

    public static class S602 extends StubService {
        public int getIndex() {
            return Integer.valueOf(getClass().getSimpleName().replace("S", ""));
        }
    }

    public static class S603 extends StubService {
        public int getIndex() {
            return Integer.valueOf(getClass().getSimpleName().replace("S", ""));
        }
    }

    public static class S604 extends StubService {
        public int getIndex() {
            return Integer.valueOf(getClass().getSimpleName().replace("S", ""));
        }
    }

    public static class S605 extends StubService {
        public int getIndex() {
            return Integer.valueOf(getClass().getSimpleName().replace("S", ""));
        }
    }

    /**
     * The 701–705 group parses its index from the class name, giving 701.
     */
    public static class S701 extends StubService {
        public int getIndex() {
            return Integer.valueOf(getClass().getSimpleName().replace("S", ""));
        }
    }

    public static class S702 extends StubService {
        public int getIndex() {
            return Integer.valueOf(getClass().getSimpleName().replace("S", ""));
        }
    }

    public static class S703 extends StubService {
        public int getIndex() {
            return Integer.valueOf(getClass().getSimpleName().replace("S", ""));
        }
    }

    public static class S704 extends StubService {
        public int getIndex() {
            return Integer.valueOf(getClass().getSimpleName().replace("S", ""));
        }
    }

    public static class S705 extends StubService {
        public int getIndex() {
            return Integer.valueOf(getClass().getSimpleName().replace("S", ""));
        }
    }

    /**
     * The 801–805 group parses its index from the class name, giving 801.
     */
    public static class S801 extends StubService {
        public int getIndex() {
            return Integer.valueOf(getClass().getSimpleName().replace("S", ""));
        }
    }

    public static class S802 extends StubService {
        public int getIndex() {
            return Integer.valueOf(getClass().getSimpleName().replace("S", ""));
        }
    }

    public static class S803 extends StubService {
        public int getIndex() {
            return Integer.valueOf(getClass().getSimpleName().replace("S", ""));
        }
    }

    public static class S804 extends StubService {
        public int getIndex() {
            return Integer.valueOf(getClass().getSimpleName().replace("S", ""));
        }
    }

    public static class S805 extends StubService {
        public int getIndex() {
            return Integer.valueOf(getClass().getSimpleName().replace("S", ""));
        }
    }

    /**
     * The 901–905 group parses its index from the class name, giving 901.
     */
    public static class S901 extends StubService {
        public int getIndex() {
            return Integer.valueOf(getClass().getSimpleName().replace("S", ""));
        }
    }

    public static class S902 extends StubService {
        public int getIndex() {
            return Integer.valueOf(getClass().getSimpleName().replace("S", ""));
        }
    }

    public static class S903 extends StubService {
        public int getIndex() {
            return Integer.valueOf(getClass().getSimpleName().replace("S", ""));
        }
    }

    public static class S904 extends StubService {
        public int getIndex() {
            return Integer.valueOf(getClass().getSimpleName().replace("S", ""));
        }
    }

    public static class S905 extends StubService {
        public int getIndex() {
            return Integer.valueOf(getClass().getSimpleName().replace("S", ""));
        }
    }
}
