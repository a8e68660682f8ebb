package com.vivo.iot.sdk.holders;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.iot.plugin.sdk.internal.IotAccount;
import com.vivo.iot.plugin.sdk.internal.adapter.CallbackAdapter;
import com.vivo.iot.sdk.core.entity.SdkPluginInfo;
import com.vivo.iot.sdk.debug.LocalLog;
import com.vivo.iot.sdk.holders.app.ReflectUtils;
import com.vivo.iot.sdk.holders.app.ServiceCenter;
import com.vivo.iot.sdk.utils.DensityUtils;

import java.lang.reflect.Method;
import java.util.List;

public class StubActivity extends Activity {
    private static final String TAG = "SAT";
    /**
     * Extra key for a Bundle whose "class" string names the plugin class to load; onCreate
     * finishes at once when this Bundle is absent.
     */
    public static final String TARGET_ACTIVITY = "act_info";
    /**
     * Extra key for a string that onCreate copies into the saved-state Bundle under
     * "iot_activity_extra_data" before the plugin's onCreate sees it; a missing extra is copied as
     * null.
     */
    public static final String TARGET_DATA = "act_data";
    /**
     * Extra key for a Parcelable Intent that onCreate installs with setIntent, so later getIntent
     * calls, including the plugin's, return this inner intent rather than the one that launched
     * the stub.
     */
    public static final String TARGET_INTENT = "act_intent";
    /**
     * Fully qualified name of the plugin class; every forwarding callback passes it with the
     * plugin class loader to find the method by name, and it stays null when onCreate finishes
     * early.
     */
    private String mClass;
    /**
     * Combined resources built from the host's resources and the plugin context's resources;
     * getResources returns it only once mCreated is true.
     */
    private Resources mPluginResrouce;
    /**
     * Plugin instance that receives every forwarded call; when it is still null at the end of
     * onCreate the stub finishes itself.
     */
    private Object mTarget;
    /**
     * Volatile, so a read on any thread sees the write made on the main thread. It becomes true
     * only after the plugin's onCreate returns without throwing, and otherwise stays false for the
     * life of the activity.
     */
    private volatile boolean mCreated = false;

    /**
     * Index passed as the last argument of convertStubActivityIntent when this activity launches a
     * plugin activity. The base class gives -1 and each nested subclass returns its own fixed
     * value, so the index depends on which stub class is running.
     */
    public int getIndex() {
        return -1;
    }

    /**
     * The density helper is called right after super.attachBaseContext because the base context
     * must be attached before this activity can be used as a Context, and this step runs ahead of
     * onCreate and any view inflation.
     */
    @Override // android.content.ContextWrapper
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        DensityUtils.disabledDisplayDpiChange(this, 0);
    }

    /**
     * Routes a single-intent launch in up to two stages. First, an exact match on a hard-coded
     * authorization activity class name is redirected; only if that launched nothing is the action
     * looked up among plugin activities. A null intent skips both stages and nothing is started.
     * Exceptions from the plugin stage are logged and not rethrown, so the caller never sees a
     * launch failure.
     */
    @Override // android.app.Activity, android.content.ContextWrapper
    public void startActivity(Intent intent) {
        boolean dispatchFromH5 = false;
        LocalLog.d(StubActivity.class.getSimpleName(), "start activity " + intent);
        if (intent != null && intent.getComponent() != null) {
            LocalLog.d(StubActivity.class.getSimpleName(), "getComponent " + intent.getComponent().getClassName());
            ComponentName component = intent.getComponent();
            if (component != null && TextUtils.equals("com.evmerel.account.oauth.activity.AuthorizeActivity", component.getClassName())) {
                try {
                    // The format's $A%s suffix takes the process index from Client, so index 2
                    // gives a nested class name ending in $A2; the class is loaded from this
                    // activity's own class loader.
                    String clsName = String.format("com.vivo.vhome.iot.AuthorizeActivity$A%s", Integer.valueOf(Client.getsInstance().getProcessIndex()));
                    // loadClass throws before setComponent runs, so on ClassNotFoundException the
                    // intent keeps its original component and falls through to the action lookup
                    // below.
                    intent.setComponent(new ComponentName(this, getClass().getClassLoader().loadClass(clsName)));
                    LocalLog.d(StubActivity.class.getSimpleName(), "new Component " + intent.getComponent().getClassName());
                    super.startActivity(intent);
                    // Set only after super.startActivity returns, which keeps the action lookup
                    // below from launching a second activity for the same intent.
                    dispatchFromH5 = true;
                } catch (ClassNotFoundException e) {
                    LocalLog.e("SAT", "[startActivity], e = ", e);
                }
            }
        }
        if (!dispatchFromH5 && intent != null) {
            // The lookup uses the action string only; the intent's component, data and extras play
            // no part in choosing the plugin activity.
            List<Bundle> rbs = Client.getsInstance().resolvePluginActivity(intent.getAction());
            LocalLog.d(StubActivity.class.getSimpleName(), "dispatch activity " + intent.getAction());
            Client client = Client.getsInstance();
            try {
                // One match converts its Bundle into a stub intent. Several matches log an error
                // and still take the first. Zero matches launch the original intent unchanged, for
                // example an ordinary system action with no plugin handler.
                if (rbs.size() == 1) {
                    // The null second argument and getIndex() are passed as they are; an L20 stub,
                    // for instance, passes 20.
                    super.startActivity(client.convertStubActivityIntent(rbs.get(0), null, intent, getIndex()));
                } else if (rbs.size() > 1) {
                    LocalLog.e("found more than one activity for action " + intent.getAction());
                    super.startActivity(client.convertStubActivityIntent(rbs.get(0), null, intent, getIndex()));
                } else {
                    LocalLog.d(StubActivity.class.getSimpleName(), "super start " + intent);
                    super.startActivity(intent);
                }
            } catch (Exception e2) {
                LocalLog.e("SAT", "[startActivity], e2 = ", e2);
            }
        }
    }

    /**
     * Turns off forced dark on the decor view. The SDK_INT >= 29 guard is needed because
     * setForceDarkAllowed does not exist on earlier releases.
     */
    private void setNoSupportDartMode() {
        if (Build.VERSION.SDK_INT >= 29) {
            getWindow().getDecorView().setForceDarkAllowed(false);
        }
    }

    /**
     * Each setContentView overload runs the dark-mode opt-out first, so forced dark is already
     * disabled on the decor view when the content is attached; getDecorView creates the decor view
     * if it does not exist yet.
     */
    @Override // android.app.Activity
    public void setContentView(View view) {
        setNoSupportDartMode();
        super.setContentView(view);
    }

    @Override // android.app.Activity
    public void setContentView(int layoutResourceID) {
        setNoSupportDartMode();
        super.setContentView(layoutResourceID);
    }

    @Override // android.app.Activity
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        setNoSupportDartMode();
        super.setContentView(view, params);
    }

    /**
     * Before mCreated is set, this returns the host resources. onCreate relies on that when it
     * builds the combined object, and the plugin also sees these resources during its own
     * onCreate. Afterwards the combined object is returned. If the plugin's onCreate throws, the
     * host resources stay in use.
     */
    @Override // android.content.ContextWrapper, android.content.Context
    public Resources getResources() {
        if (this.mCreated) {
            return this.mPluginResrouce;
        }
        return super.getResources();
    }

    /**
     * The order of steps matters: super.onCreate runs first, then the launch extras are read, the
     * intent is replaced, the combined resources are built, the plugin's onCreate is invoked, and
     * mCreated is set last.
     */
    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A null intent or a missing target Bundle finishes the activity before any plugin class
        // is touched; mClass and mTarget then stay null for the later forwarders.
        if (intent == null) {
            finish();
            return;
        }
        Bundle target = intent.getBundleExtra(TARGET_ACTIVITY);
        if (target == null) {
            finish();
            return;
        }
        String data = intent.getStringExtra(TARGET_DATA);
        Intent refercenceIntent = (Intent) intent.getParcelableExtra(TARGET_INTENT);
        LocalLog.notify("SAT", "onCreate " + this);
        // A null or unknown class name makes loadClass throw, which lands in the catch below and
        // leaves mTarget null.
        this.mClass = target.getString("class");
        try {
            // The plugin context's class loader is used for both the class lookup and the method
            // lookup, so the plugin class does not have to be visible to this activity's own
            // loader.
            Context ctx = Client.getsInstance().getPluginContext();
            // newInstance needs an accessible no-argument constructor; the instance is created
            // whether or not its onCreate later succeeds.
            this.mTarget = ctx.getClassLoader().loadClass(this.mClass).newInstance();
            LocalLog.d(StubActivity.class.getSimpleName(), "mTarget " + this.mTarget);
            // The parameter types must match the plugin's declared onCreate exactly, because
            // getMethod matches on the signature, not on argument values.
            Class[] argsClass = {Activity.class, Context.class, Bundle.class, Object.class};
            // A fresh launch has no saved state, so an empty Bundle is created to carry the data
            // string; on re-creation the extra is added to the restored Bundle.
            if (savedInstanceState == null) {
                savedInstanceState = new Bundle();
            }
            savedInstanceState.putString("iot_activity_extra_data", data);
            // From here on getIntent returns the inner intent from TARGET_INTENT, which is null if
            // that extra was missing.
            setIntent(refercenceIntent);
            // Must run while mCreated is still false, so that getResources yields the host
            // resources. With the flag already set, it would return the field being assigned here,
            // which is still null.
            this.mPluginResrouce = new StubActivityResource(getResources(), ctx.getResources());
            Method onCreate = ctx.getClassLoader().loadClass(this.mClass).getMethod("onCreate", argsClass);
            onCreate.setAccessible(true);
            // The stub is passed twice, as the Activity argument and as the trailing Object
            // argument, alongside the plugin context and the state Bundle.
            Object[] args = {this, ctx, savedInstanceState, this};
            LocalLog.notify("SAT", "onCreate >>> " + this);
            onCreate.invoke(this.mTarget, args);
            getWindow().getAttributes();
            // Reached only if every step above succeeded; any exception skips it and goes to the
            // catch.
            this.mCreated = true;
        } catch (Exception e) {
            LocalLog.e("SAT", "[onCreate], e = ", e);
        }
        // mTarget is null only if loading or instantiation failed. If the instance was made but
        // its onCreate threw, mTarget is set and the stub stays open with host resources.
        if (this.mTarget == null) {
            LocalLog.notifyE("SAT", "can not find target. finish me");
            finish();
        }
    }

    /**
     * Each forwarder calls super first and then ReflectUtils.invokeMethod with the plugin loader,
     * class name, method name, instance, parameter types and arguments; an empty Class array with
     * an empty Object array means a no-argument method. Any exception from the lookup or the call
     * is only logged, so the host lifecycle carries on.
     */
    @Override // android.app.Activity
    public void onRestart() {
        super.onRestart();
        try {
            Context ctx = Client.getsInstance().getPluginContext();
            Class[] argsClass = new Class[0];
            ReflectUtils.invokeMethod(ctx.getClassLoader(), this.mClass, "onRestart", this.mTarget, argsClass, new Object[0]);
        } catch (Exception e) {
            LocalLog.e("SAT", "[onRestart] e = ", e);
        }
    }

    /**
     * onStart, onResume, onPause and onStop follow the same order: the framework's callback first,
     * then the plugin's method of the same name.
     */
    @Override // android.app.Activity
    public void onStart() {
        super.onStart();
        try {
            Context ctx = Client.getsInstance().getPluginContext();
            Class[] argsClass = new Class[0];
            ReflectUtils.invokeMethod(ctx.getClassLoader(), this.mClass, "onStart", this.mTarget, argsClass, new Object[0]);
        } catch (Exception e) {
            LocalLog.e("SAT", "[onStart] e = ", e);
        }
    }

    /**
     * The new intent goes through super first and is then handed to the plugin's
     * onNewIntent(Intent). It is not installed with setIntent, so getIntent keeps returning the
     * inner intent set in onCreate.
     */
    @Override // android.app.Activity
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            Context ctx = Client.getsInstance().getPluginContext();
            Class[] argsClass = {Intent.class};
            ReflectUtils.invokeMethod(ctx.getClassLoader(), this.mClass, "onNewIntent", this.mTarget, argsClass, intent);
        } catch (Exception e) {
            LocalLog.e("SAT", "[onNewIntent] e = ", e);
        }
    }

    /**
     * The two notify lines bracket the plugin's onResume; if the second is missing from the log,
     * the call threw and the catch recorded it.
     */
    @Override // android.app.Activity
    public void onResume() {
        super.onResume();
        try {
            Context ctx = Client.getsInstance().getPluginContext();
            Class[] argsClass = new Class[0];
            LocalLog.notify("SAT", "onResume >>> " + this);
            ReflectUtils.invokeMethod(ctx.getClassLoader(), this.mClass, "onResume", this.mTarget, argsClass, new Object[0]);
            LocalLog.notify("SAT", "onResume <<< " + this);
        } catch (Exception e) {
            LocalLog.e("SAT", "[onResume] e = ", e);
        }
    }

    @Override // android.app.Activity
    public void onPause() {
        super.onPause();
        try {
            Context ctx = Client.getsInstance().getPluginContext();
            Class[] argsClass = new Class[0];
            ReflectUtils.invokeMethod(ctx.getClassLoader(), this.mClass, "onPause", this.mTarget, argsClass, new Object[0]);
        } catch (Exception e) {
            LocalLog.e("SAT", "[onPause] e = ", e);
        }
    }

    @Override // android.app.Activity
    public void onStop() {
        super.onStop();
        try {
            Context ctx = Client.getsInstance().getPluginContext();
            Class[] argsClass = new Class[0];
            LocalLog.notify("SAT", "onStop >>> " + this);
            ReflectUtils.invokeMethod(ctx.getClassLoader(), this.mClass, "onStop", this.mTarget, argsClass, new Object[0]);
            LocalLog.notify("SAT", "onStop <<< " + this);
        } catch (Exception e) {
            LocalLog.e("SAT", "[onStop] e = ", e);
        }
    }

    /**
     * Unlike the other lifecycle forwarders, this calls the plugin's onDestroy before
     * super.onDestroy, so the plugin tears down before the framework's destroy handling runs.
     */
    @Override // android.app.Activity
    public void onDestroy() {
        try {
            Context ctx = Client.getsInstance().getPluginContext();
            Class[] argsClass = new Class[0];
            LocalLog.notify("SAT", "onDestroy >>> " + this);
            ReflectUtils.invokeMethod(ctx.getClassLoader(), this.mClass, "onDestroy", this.mTarget, argsClass, new Object[0]);
            LocalLog.notify("SAT", "onDestroy <<< " + this);
        } catch (Exception e) {
            LocalLog.e("SAT", "[onDestroy] e = ", e);
        }
        super.onDestroy();
    }

    /**
     * super.onActivityResult is not called, so results reach only the plugin's
     * onActivityResult(int, int, Intent). Integer.TYPE stands for int and reflection unboxes the
     * values, so requestCode 7 and resultCode -1 arrive as the ints 7 and -1.
     */
    @Override // android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Context ctx = Client.getsInstance().getPluginContext();
            Class[] argsClass = {Integer.TYPE, Integer.TYPE, Intent.class};
            LocalLog.notify("SAT", "onActivityResult >>> " + this);
            ReflectUtils.invokeMethod(ctx.getClassLoader(), this.mClass, "onActivityResult", this.mTarget, argsClass, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data);
            LocalLog.notify("SAT", "onActivityResult <<< " + this);
        } catch (Exception e) {
            LocalLog.e("SAT", "[onActivityResult] e = ", e);
        }
    }

    /**
     * The types int, String[] and int[] must match the plugin's declaration exactly. Because the
     * arrays sit among other arguments, Java builds a three-element Object array and does not
     * spread the String array into it.
     */
    @Override // android.app.Activity
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            Context ctx = Client.getsInstance().getPluginContext();
            Class[] argsClass = {Integer.TYPE, String[].class, int[].class};
            ReflectUtils.invokeMethod(ctx.getClassLoader(), this.mClass, "onRequestPermissionsResult", this.mTarget, argsClass, Integer.valueOf(requestCode), permissions, grantResults);
        } catch (Exception e) {
            LocalLog.e("SAT", "[onRequestPermissionsResult] e = ", e);
        }
    }

    /**
     * super.onSaveInstanceState is not called, so outState holds whatever the plugin's
     * onSaveInstanceState(Bundle) writes into it.
     */
    @Override // android.app.Activity
    public void onSaveInstanceState(Bundle outState) {
        try {
            Context ctx = Client.getsInstance().getPluginContext();
            Class[] argsClass = {Bundle.class};
            ReflectUtils.invokeMethod(ctx.getClassLoader(), this.mClass, "onSaveInstanceState", this.mTarget, argsClass, outState);
        } catch (Exception e) {
            LocalLog.e("SAT", "[onSaveInstanceState] e = ", e);
        }
    }

    /**
     * Likewise, only the plugin's onRestoreInstanceState(Bundle) receives the restored Bundle;
     * super is not called.
     */
    @Override // android.app.Activity
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            Context ctx = Client.getsInstance().getPluginContext();
            Class[] argsClass = {Bundle.class};
            ReflectUtils.invokeMethod(ctx.getClassLoader(), this.mClass, "onRestoreInstanceState", this.mTarget, argsClass, savedInstanceState);
        } catch (Exception e) {
            LocalLog.e("SAT", "[onRestoreInstanceState] e = ", e);
        }
    }

    /**
     * The window attach and detach callbacks forward to no-argument methods of the plugin and do
     * not call super.
     */
    @Override // android.app.Activity
    public void onAttachedToWindow() {
        try {
            Context ctx = Client.getsInstance().getPluginContext();
            Class[] argsClass = new Class[0];
            ReflectUtils.invokeMethod(ctx.getClassLoader(), this.mClass, "onAttachedToWindow", this.mTarget, argsClass, new Object[0]);
        } catch (Exception e) {
            LocalLog.e("SAT", "[onAttachedToWindow] e = ", e);
        }
    }

    @Override // android.app.Activity
    public void onDetachedFromWindow() {
        try {
            Context ctx = Client.getsInstance().getPluginContext();
            Class[] argsClass = new Class[0];
            ReflectUtils.invokeMethod(ctx.getClassLoader(), this.mClass, "onDetachedFromWindow", this.mTarget, argsClass, new Object[0]);
        } catch (Exception e) {
            LocalLog.e("SAT", "[onDetachedFromWindow] e = ", e);
        }
    }

    /**
     * super runs first, so the activity's own configuration handling is done before the plugin's
     * onConfigurationChanged(Configuration) sees the new values.
     */
    @Override // android.app.Activity
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            Context ctx = Client.getsInstance().getPluginContext();
            Class[] argsClass = {Configuration.class};
            ReflectUtils.invokeMethod(ctx.getClassLoader(), this.mClass, "onConfigurationChanged", this.mTarget, argsClass, newConfig);
        } catch (Exception e) {
            LocalLog.e("SAT", "[onConfigurationChanged] e = ", e);
        }
    }

    @Override // android.app.Activity
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            Context ctx = Client.getsInstance().getPluginContext();
            // Boolean.TYPE stands for the primitive boolean, so the plugin method must be declared
            // as onWindowFocusChanged(boolean), not with a Boolean parameter.
            Class[] argsClass = {Boolean.TYPE};
            ReflectUtils.invokeMethod(ctx.getClassLoader(), this.mClass, "onWindowFocusChanged", this.mTarget, argsClass, Boolean.valueOf(hasFocus));
        } catch (Exception e) {
            LocalLog.e("SAT", "[onWindowFocusChanged] e = ", e);
        }
    }

    /**
     * super.onBackPressed is not called, so the back key does only what the plugin's onBackPressed
     * does; if that call throws, the exception is logged and nothing else happens.
     */
    @Override // android.app.Activity
    public void onBackPressed() {
        try {
            Context ctx = Client.getsInstance().getPluginContext();
            Class[] argsClass = new Class[0];
            ReflectUtils.invokeMethod(ctx.getClassLoader(), this.mClass, "onBackPressed", this.mTarget, argsClass, new Object[0]);
        } catch (Exception e) {
            LocalLog.e("SAT", "[onBackPressed] e = ", e);
        }
    }

    /**
     * Looks up the "account" entry in ServiceCenter's service map and casts it to IotAccount. With
     * no entry, the callback receives error -1 and a message through CallbackAdapter, and null is
     * returned. With no plugin info, null is returned and the callback is not called. Otherwise
     * the scope, the package name from the plugin's vendor info, this activity and the callback go
     * to IotAccount.authorize, whose return value is passed back.
     */
    public String authorize(String scope, Object callback) {
        Object account = ServiceCenter.getInstance().getServiceInstances().get("account");
        String str = null;
        if (account != null) {
            IotAccount iotAccount = (IotAccount) account;
            SdkPluginInfo sdkPluginInfo = Client.getsInstance().getSdkPluginInfo();
            if (sdkPluginInfo == null) {
                return null;
            }
            if (sdkPluginInfo != null) {
                str = sdkPluginInfo.getSdkVendorInfo().getRpkPackageName();
            }
            return iotAccount.authorize(scope, str, this, callback);
        }
        CallbackAdapter.IOperationCallbackError(callback, -1, "IotAccount obj is null");
        return null;
    }

    /**
     * Same two-stage routing as startActivity(Intent), with the request code carried through every
     * branch so the result comes back to onActivityResult. A converted intent that is null is not
     * launched and no error is reported.
     */
    @Override // android.app.Activity
    public void startActivityForResult(Intent intent, int requestCode) {
        boolean dispatchFromH5 = false;
        LocalLog.d(StubActivity.class.getSimpleName(), "start activity for result : " + intent);
        if (intent != null && intent.getComponent() != null) {
            LocalLog.d(StubActivity.class.getSimpleName(), "getComponent " + intent.getComponent().getClassName());
            ComponentName component = intent.getComponent();
            if (component != null && TextUtils.equals("com.evmerel.account.oauth.activity.AuthorizeActivity", component.getClassName())) {
                try {
                    // Same per-process class name as in startActivity: process index 4 gives the
                    // suffix $A4.
                    String clsName = String.format("com.vivo.vhome.iot.AuthorizeActivity$A%s", Integer.valueOf(Client.getsInstance().getProcessIndex()));
                    intent.setComponent(new ComponentName(this, getClass().getClassLoader().loadClass(clsName)));
                    LocalLog.d(StubActivity.class.getSimpleName(), "new Component " + intent.getComponent().getClassName());
                    super.startActivityForResult(intent, requestCode);
                    dispatchFromH5 = true;
                } catch (ClassNotFoundException e) {
                    LocalLog.e("SAT", "[startActivityForResult] e = ", e);
                }
            }
        }
        // The flag is false both when no redirect was attempted and when the redirect class was
        // missing, so both cases go on to the action lookup.
        if (!dispatchFromH5 && intent != null) {
            List<Bundle> rbs = Client.getsInstance().resolvePluginActivity(intent.getAction());
            LocalLog.d(StubActivity.class.getSimpleName(), "dispatch activity " + intent.getAction());
            Client client = Client.getsInstance();
            try {
                // With one match or several, the first Bundle is converted with this stub's
                // getIndex(); with none, the original intent and request code go to the framework
                // unchanged.
                if (rbs.size() == 1) {
                    Intent activityIntent = client.convertStubActivityIntent(rbs.get(0), null, intent, getIndex());
                    if (activityIntent != null) {
                        super.startActivityForResult(activityIntent, requestCode);
                    }
                } else if (rbs.size() > 1) {
                    LocalLog.e("found more than one activity for action " + intent.getAction());
                    Intent activityIntent2 = client.convertStubActivityIntent(rbs.get(0), null, intent, getIndex());
                    if (activityIntent2 != null) {
                        super.startActivityForResult(activityIntent2, requestCode);
                    }
                } else {
                    LocalLog.d(StubActivity.class.getSimpleName(), "super start " + intent);
                    super.startActivityForResult(intent, requestCode);
                }
            } catch (Exception e2) {
                LocalLog.e("SAT", "[startActivityForResult] e2 = ", e2);
            }
        }
    }

    /**
     * These overloads call straight through to Activity, so intents sent through them skip the
     * authorization redirect and the plugin action lookup; only the single-argument startActivity
     * and the two-argument startActivityForResult do that routing.
     */
    @Override // android.app.Activity, android.content.ContextWrapper
    public void startActivity(Intent intent, Bundle option) {
        super.startActivity(intent, option);
    }

    @Override // android.app.Activity
    public boolean startActivityIfNeeded(Intent intent, int requestCode) {
        return super.startActivityIfNeeded(intent, requestCode);
    }

    @Override // android.app.Activity
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        return super.startActivityIfNeeded(intent, requestCode, options);
    }

    @Override // android.app.Activity
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override // android.app.Activity
    public boolean startNextMatchingActivity(Intent intent) {
        return super.startNextMatchingActivity(intent);
    }

    @Override // android.app.Activity
    public void startActivityFromChild(Activity child, Intent intent, int requestCode) {
        super.startActivityFromChild(child, intent, requestCode);
    }

    @Override // android.app.Activity
    public void startActivityFromChild(Activity child, Intent intent, int requestCode, Bundle options) {
        super.startActivityFromChild(child, intent, requestCode, options);
    }

    @Override // android.app.Activity
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode) {
        super.startActivityFromFragment(fragment, intent, requestCode);
    }

    @Override // android.app.Activity
    public void startActivityFromFragment(Fragment fragment, Intent intent, int requestCode, Bundle options) {
        super.startActivityFromFragment(fragment, intent, requestCode, options);
    }

    @Override // android.app.Activity
    public boolean startNextMatchingActivity(Intent intent, Bundle options) {
        return super.startNextMatchingActivity(intent, options);
    }

    /**
     * startActivities also passes through with or without options; none of the array's intents is
     * resolved against plugin activities.
     */
    @Override // android.app.Activity
    public void startActivities(Intent[] intents) {
        super.startActivities(intents);
    }

    @Override // android.app.Activity
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
    }

    /**
     * Service starts from this activity do nothing: the intent is ignored and null is returned,
     * both for ordinary and for foreground services.
     */
    @Override // android.content.ContextWrapper
    public ComponentName startService(Intent service) {
        return null;
    }

    @Override // android.content.ContextWrapper
    public ComponentName startForegroundService(Intent service) {
        return null;
    }

    /**
     * Instrumentation cannot be started from here; false is returned without using any argument.
     */
    @Override // android.content.ContextWrapper
    public boolean startInstrumentation(ComponentName className, String profileFile, Bundle arguments) {
        return false;
    }

    /**
     * Every startIntentSender variant below has an empty body: the IntentSender is not sent, no
     * exception is thrown, and the ForResult forms never deliver a result.
     */
    @Override // android.app.Activity
    public void startIntentSender(IntentSender intent, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
    }

    @Override // android.app.Activity
    public void startIntentSender(IntentSender intent, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
    }

    @Override // android.app.Activity
    public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
    }

    @Override // android.app.Activity
    public void startIntentSenderForResult(IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
    }

    @Override // android.app.Activity
    public void startIntentSenderFromChild(Activity child, IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
    }

    @Override // android.app.Activity
    public void startIntentSenderFromChild(Activity child, IntentSender intent, int requestCode, Intent fillInIntent, int flagsMask, int flagsValues, int extraFlags, Bundle options) throws IntentSender.SendIntentException {
    }

    /**
     * L1 through L50000000 each override only getIndex, returning 1 to 5 times each power of ten
     * from 1 to 10,000,000, which makes 40 classes; the largest value, 50,000,000, is well inside
     * int range.
     */
    public static class L1 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 1;
        }
    }

    public static class L2 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 2;
        }
    }

    public static class L3 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 3;
        }
    }

    public static class L4 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 4;
        }
    }

    public static class L5 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 5;
        }
    }

    /**
     * The pattern continues by decades: L10 passes 10 to convertStubActivityIntent when it
     * launches a plugin activity, L20 passes 20, and so on.
     */
    public static class L10 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 10;
        }
    }

    public static class L20 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 20;
        }
    }

    public static class L30 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 30;
        }
    }

    public static class L40 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 40;
        }
    }

    public static class L50 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 50;
        }
    }

    public static class L100 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 100;
        }
    }

    public static class L200 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 200;
        }
    }

    public static class L300 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 300;
        }
    }

    public static class L400 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 400;
        }
    }

    public static class L500 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 500;
        }
    }

    public static class L1000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 1000;
        }
    }

    public static class L2000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 2000;
        }
    }

    public static class L3000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 3000;
        }
    }

    public static class L4000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 4000;
        }
    }

    public static class L5000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 5000;
        }
    }

    public static class L10000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 10000;
        }
    }

    public static class L20000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 20000;
        }
    }

    public static class L30000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 30000;
        }
    }

    public static class L40000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 40000;
        }
    }

    public static class L50000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 50000;
        }
    }

    public static class L100000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 100000;
        }
    }

    public static class L200000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 200000;
        }
    }

    public static class L300000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 300000;
        }
    }

    public static class L400000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 400000;
        }
    }

    public static class L500000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 500000;
        }
    }

    /**
     * From here the values reach the millions; L1000000 returns 1,000,000.
     */
    public static class L1000000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 1000000;
        }
    }

    public static class L2000000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 2000000;
        }
    }

    public static class L3000000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 3000000;
        }
    }

    public static class L4000000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 4000000;
        }
    }

    public static class L5000000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 5000000;
        }
    }

    public static class L10000000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 10000000;
        }
    }

    public static class L20000000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 20000000;
        }
    }

    public static class L30000000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 30000000;
        }
    }

    public static class L40000000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 40000000;
        }
    }

    /**
     * Last of the L series; its index, 50,000,000, is the largest value any stub returns.
     */
    public static class L50000000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 50000000;
        }
    }

    /**
     * C1 through C50000000 repeat exactly the same 40 index values as the L series, so the index
     * alone does not tell which series a stub belongs to; only the class does.
     */
    public static class C1 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 1;
        }
    }

    public static class C2 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 2;
        }
    }

    public static class C3 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 3;
        }
    }

    public static class C4 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 4;
        }
    }

    public static class C5 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 5;
        }
    }

    public static class C10 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 10;
        }
    }

    public static class C20 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 20;
        }
    }

    public static class C30 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 30;
        }
    }

    public static class C40 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 40;
        }
    }

    public static class C50 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 50;
        }
    }

    public static class C100 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 100;
        }
    }

    public static class C200 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 200;
        }
    }

    public static class C300 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 300;
        }
    }

    public static class C400 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 400;
        }
    }

    public static class C500 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 500;
        }
    }

    public static class C1000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 1000;
        }
    }

    public static class C2000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 2000;
        }
    }

    public static class C3000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 3000;
        }
    }

    public static class C4000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 4000;
        }
    }

    public static class C5000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 5000;
        }
    }

    public static class C10000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 10000;
        }
    }

    public static class C20000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 20000;
        }
    }

    public static class C30000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 30000;
        }
    }

    public static class C40000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 40000;
        }
    }

    public static class C50000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 50000;
        }
    }

    public static class C100000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 100000;
        }
    }

    public static class C200000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 200000;
        }
    }

    public static class C300000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 300000;
        }
    }

    public static class C400000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 400000;
        }
    }

    public static class C500000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 500000;
        }
    }

    public static class C1000000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 1000000;
        }
    }

    public static class C2000000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 2000000;
        }
    }

    public static class C3000000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 3000000;
        }
    }

    public static class C4000000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 4000000;
        }
    }

    public static class C5000000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 5000000;
        }
    }

    public static class C10000000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 10000000;
        }
    }

    public static class C20000000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 20000000;
        }
    }

    public static class C30000000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 30000000;
        }
    }

    public static class C40000000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 40000000;
        }
    }

    /**
     * Last of the C series, returning 50,000,000 like L50000000.
     */
    public static class C50000000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 50000000;
        }
    }

    /**
     * A1 through A50000000 form a third series with the same 40 values; each of these classes
     * extends StubActivity directly and inherits all of its forwarding and routing unchanged.
     */
    public static class A1 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 1;
        }
    }

    public static class A2 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 2;
        }
    }

    public static class A3 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 3;
        }
    }

    public static class A4 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 4;
        }
    }

    public static class A5 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 5;
        }
    }

    public static class A10 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 10;
        }
    }

    public static class A20 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 20;
        }
    }

    public static class A30 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 30;
        }
    }

    public static class A40 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 40;
        }
    }

    public static class A50 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 50;
        }
    }

    public static class A100 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 100;
        }
    }

    public static class A200 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 200;
        }
    }

    public static class A300 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 300;
        }
    }

    public static class A400 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 400;
        }
    }

    public static class A500 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 500;
        }
    }

    public static class A1000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 1000;
        }
    }

    public static class A2000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 2000;
        }
    }

    public static class A3000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 3000;
        }
    }

    public static class A4000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 4000;
        }
    }

    public static class A5000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 5000;
        }
    }

    public static class A10000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 10000;
        }
    }

    public static class A20000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 20000;
        }
    }

    public static class A30000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 30000;
        }
    }

    public static class A40000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 40000;
        }
    }

    public static class A50000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 50000;
        }
    }

    public static class A100000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 100000;
        }
    }

    public static class A200000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 200000;
        }
    }

    public static class A300000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 300000;
        }
    }

    public static class A400000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 400000;
        }
    }

    public static class A500000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 500000;
        }
    }

    public static class A1000000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 1000000;
        }
    }

    public static class A2000000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 2000000;
        }
    }

    public static class A3000000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 3000000;
        }
    }

    public static class A4000000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 4000000;
        }
    }

    public static class A5000000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 5000000;
        }
    }

    public static class A10000000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 10000000;
        }
    }

    public static class A20000000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 20000000;
        }
    }

    public static class A30000000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 30000000;
        }
    }

    public static class A40000000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 40000000;
        }
    }

    /**
     * Last nested class; like every stub, it differs from the base only in getIndex, returning
     * 50,000,000 instead of -1.
     */
    public static class A50000000 extends StubActivity {
        @Override // com.vivo.iot.sdk.holders.StubActivity
        public int getIndex() {
            return 50000000;
        }
    }
}
