/*
 * Routes JSON intent commands to a single active actor, after making sure an accessibility API has
 * been supplied. handleCommand and handleSkillCommand run the command at once, or, when no
 * accessibility API is set, park it in a one-shot listener, switch the actor accessibility service
 * on in secure settings and wait for bindAasService(true). The real handlers parse the command
 * with Gson and choose an actor by vType: 1 gives a SkillActor, 3 a GlobalActor, and any other
 * value a plugin actor built by ActorFactory from the app name. A different kind of actor replaces
 * the current one, which is finished first. mActor, mPackageName, mReceiver and the saved
 * accessibility flag are shared state that reset clears or restores.
 */
package com.vivo.agentsdk.executor.actor;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.actor.ISkillTestCallback;
import com.vivo.actor.sdk.AbsActor;
import com.vivo.actor.sdk.AccessibilityServiceAPI;
import com.vivo.actor.sdk.ActorManagerApi;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.executor.CommandHandler;
import com.vivo.agentsdk.executor.CommandManagerService;
import com.vivo.agentsdk.executor.global.GlobalActor;
import com.vivo.agentsdk.executor.skill.SkillActor;
import com.vivo.agentsdk.executor.skill.WindowAccessor;
import com.vivo.agentsdk.util.LogUtils2;

import java.io.File;

public class ActorManager extends CommandHandler {
    private final String TAG = "ActorManager";
    /**
     * Created eagerly and returned by getInstance; the constructor is public, so it does not stop
     * other instances from being made.
     */
    private static ActorManager sInstance = new ActorManager();

    public static final String ACTOR_ASSETS_PATH = "actor";
    public static final String ACTOR_UNZIP_PATH = "actor";

    /**
     * Package name of the last command whose actor returned without throwing; it is empty when
     * there is none and after reset.
     */
    private String mPackageName = "";
    /**
     * Only written and read through setSkillTesting and isSkillTesting; the command paths here do
     * not consult it.
     */
    private boolean mSkillTesting = false;
    /**
     * ACCESSIBILITY_ENABLED value saved when the service is switched on. -1 means nothing was
     * saved, so switching off leaves the global flag untouched.
     */
    private int mLastAccessEnable = -1;
    private AccessibilityServiceAPI mAccessibilityApi;
    private ActorManagerApi mActorManagerApi;
    /**
     * The one active actor. Before it is replaced, the accessibility event listener is cleared and
     * the old actor is finished.
     */
    private AbsActor mActor;
    private WindowAccessor mUserEventApi;
    /**
     * Receiver registered through registerBroadcast. It is unregistered before a plugin actor is
     * swapped, on reset, and before another receiver is registered.
     */
    private BroadcastReceiver mReceiver;

    public ActorManager() {
    }

    public static ActorManager getInstance() {
        return sInstance;
    }

    public void setAccessibilityApi(AccessibilityServiceAPI accessibilityApi) {
        mAccessibilityApi = accessibilityApi;
    }

    public AccessibilityServiceAPI getAccessibilityApi() {
        return mAccessibilityApi;
    }

    public void setActorManagerApi(ActorManagerApi actorManagerApi) {
        mActorManagerApi = actorManagerApi;
    }

    public ActorManagerApi getActorManagerApi() {
        if (mActorManagerApi != null) {
            return mActorManagerApi;
        }
        return null;
    }


    /**
     * True once an API object has been set. This does not read the system settings.
     */
    public boolean isAccessibilityEnable() {
        return mAccessibilityApi != null;
    }

    public void handleSkillCommand(final String command, final ISkillTestCallback callback) {
        if (!isAccessibilityEnable()) {
            // There is only one listener slot, so a second call made before binding overwrites the
            // first and only the newer command runs.
            getInstance().registerAasListener(new AasServiceListener() {
                @Override
                public void onBind(boolean isBind) {
                    LogUtils2.logDebug(TAG, "onBind : " + isBind);
                    if (isBind) {
                        // The listener is removed before the command runs so that a later bind
                        // event cannot replay it. A false bind leaves the command waiting.
                        getInstance().unregisterAasListener();
                        handleSkillCommandReal(command, callback);
                    }
                }
            });
            toggleActorAccessiblitySettings(true);
        } else {
            handleSkillCommandReal(command, callback);
        }
    }

    private void handleSkillCommandReal(final String command, final ISkillTestCallback callback) {
        // Both APIs are required. Failure is reported only when the manager API exists, since that
        // is the only channel for it.
        if (mAccessibilityApi == null || mActorManagerApi == null) {
            if (mActorManagerApi != null) {
                mActorManagerApi.onEvent("failure");
            }
            return;
        }
        try {
            // A null or empty string makes fromJson return null. getPackageName then throws, and
            // the catch reports failure.
            IntentCommand duicommandMessage = new Gson().fromJson(command,
                    IntentCommand.class);
            String packageName = duicommandMessage.getPackageName();
            // An existing SkillActor is reused, but it is given the current API references,
            // because the setters may have replaced them since it was built.
            if (mActor instanceof SkillActor) {
                mActor.mActorManagerApi = mActorManagerApi;
                mActor.mAccessibilityApi = mAccessibilityApi;
            } else {
                if (mActor != null) {
                    mAccessibilityApi.registerAccessibilityEventListener(null);
                    mActor.finishActor("reset");
                }
                mActor = new SkillActor(mAccessibilityApi, mActorManagerApi);
            }
            ((SkillActor) mActor).handleCommand(command, callback);
            // Recorded only after the actor returned without throwing.
            mPackageName = packageName;
        } catch (Exception e) {
            e.printStackTrace();
            if (mActorManagerApi != null) {
                mActorManagerApi.onEvent("failure");
            }
        }
    }

    @Override
    public void handleCommand(final String command) {
        LogUtils2.logDebug(TAG, "HandleCommand : " + mAccessibilityApi);
        if (!isAccessibilityEnable()) {
            getInstance().registerAasListener(new AasServiceListener() {
                @Override
                public void onBind(boolean isBind) {
                    LogUtils2.logDebug(TAG, "onBind : " + isBind);
                    if (isBind) {
                        getInstance().unregisterAasListener();
                        handleCommandReal(command);
                    }
                }
            });
            toggleActorAccessiblitySettings(true);
        } else {
            handleCommandReal(command);
        }
    }

    private void handleCommandReal(String command) {
        LogUtils2.logDebug(TAG, "handleCommandReal : " + mAccessibilityApi);
        if (mAccessibilityApi == null || mActorManagerApi == null) {
            if (mActorManagerApi != null) {
                mActorManagerApi.onEvent("failure");
            }
            return;
        }
        // Parse errors are swallowed and treated the same as a null result, which is reported as
        // failure just below.
        IntentCommand duicommandMessage = null;
        try {
            duicommandMessage = new Gson().fromJson(command,
                    IntentCommand.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (duicommandMessage == null) {
            mActorManagerApi.onEvent("failure");
            return;
        }
        int vType = duicommandMessage.getvType();
        String packageName = duicommandMessage.getPackageName();
        // vType decides the actor. 1 and 3 use fixed actor classes; any other value, such as 0 or
        // 2, goes to the plugin lookup by app name.
        if (vType == 1) {
            try {
                if (mActor instanceof SkillActor) {
                    mActor.mActorManagerApi = mActorManagerApi;
                    mActor.mAccessibilityApi = mAccessibilityApi;
                } else {
                    if (mActor != null) {
                        mAccessibilityApi.registerAccessibilityEventListener(null);
                        mActor.finishActor("reset");
                    }
                    mActor = new SkillActor(mAccessibilityApi, mActorManagerApi);
                }
                mActor.handleCommand(command);
                mPackageName = packageName;
                // Returning skips the failure report at the end. An exception falls out of the try
                // and reaches that report.
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (vType == 3) {
            try {
                if (mActor instanceof GlobalActor) {
                    mActor.mActorManagerApi = mActorManagerApi;
                    mActor.mAccessibilityApi = mAccessibilityApi;
                } else {
                    if (mActor != null) {
                        mAccessibilityApi.registerAccessibilityEventListener(null);
                        mActor.finishActor("reset");
                    }
                    mActor = new GlobalActor(mAccessibilityApi, mActorManagerApi);
                }
                mActor.handleCommand(command);
                mPackageName = packageName;
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A plugin actor is used only when the app name is a valid dotted identifier and the
            // file at the path from ActorPluginManager exists. For example, "a.b" with its file
            // present continues; "a..b" never reaches the file check.
            String appName = duicommandMessage.getAppName();
            boolean hasFile = isPluginName(appName)
                    && new File(ActorPluginManager.getActorPathByAppName(appName)).exists();
            LogUtils2.logDebug(TAG, "hasFile : " + hasFile);
            if (hasFile) {
                try {
                    // A null actor, like a missing file, falls through to the failure event.
                    AbsActor actor = getCurrentActor(appName);
                    if (actor != null) {
                        LogUtils2.logDebug(TAG, "actor : " + command);
                        actor.handleCommand(command);
                        mPackageName = packageName;
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached for a bad app name, a missing plugin file, a null actor, or an exception in
        // either fixed branch.
        if (mActorManagerApi != null) {
            mActorManagerApi.onEvent("failure");
        }
    }

    /**
     * Accepts names made of dot-separated segments in which each segment is non-empty, does not
     * start with a digit, and uses only letters, digits, '_' or '$'. Character.isLetterOrDigit
     * also admits non-ASCII letters. Examples: "a.b_c" is true, "a.1b" is false and "a-b" is
     * false.
     */
    private static boolean isPluginName(String appName) {
        if (TextUtils.isEmpty(appName)) {
            return false;
        }
        // The -1 limit keeps trailing empty segments, so "a." splits into "a" and "" and is
        // rejected.
        for (String part : appName.split("\\.", -1)) {
            if (part.isEmpty() || Character.isDigit(part.charAt(0))) {
                return false;
            }
            for (int i = 0; i < part.length(); i++) {
                char c = part.charAt(i);
                if (!Character.isLetterOrDigit(c) && c != '_' && c != '$') {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Compares the class name ActorFactory gives for appName with the current actor's class. On a
     * mismatch, or when there is no actor, the old actor is torn down and a new one is created; on
     * a match, its API references and context are refreshed. With no accessibility API, the
     * current actor is returned unchanged and may be null.
     */
    public AbsActor getCurrentActor(String appName) {
        LogUtils2.logDebug(TAG, "getCurrentActor : " + ActorFactory.getActorClassName(appName));
        if ((mActor == null || !ActorFactory.getActorClassName(appName).equals(mActor.getClass().getName())) && mAccessibilityApi != null) {
            if (mActor != null) {
                if (mReceiver != null) {
                    try {
                        ((CommandManagerService) mActorManagerApi).unregisterReceiver(mReceiver);
                        mReceiver = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The listener is cleared before finishActor so that the outgoing actor gets no
                // further accessibility events.
                mAccessibilityApi.registerAccessibilityEventListener(null);
                mActor.finishActor("reset");
            }
            mActor = ActorFactory.createActor(appName, this.mAccessibilityApi, this.mActorManagerApi,
                    AppContext.getContext());
        } else if (mActor != null && mAccessibilityApi != null) {
            mActor.mActorManagerApi = mActorManagerApi;
            mActor.mAccessibilityApi = mAccessibilityApi;
            mActor.mContext = AppContext.getContext();
        }
        return mActor;
    }

    /**
     * Forwards the bind state to the pending listener, if there is one. Nothing is queued when no
     * listener is registered.
     */
    public void bindAasService(boolean isBind) {
        if (null != mListener) {
            mListener.onBind(isBind);
        }
    }

    private AasServiceListener mListener;

    public void registerAasListener(AasServiceListener listener) {
        mListener = listener;
    }

    public void unregisterAasListener() {
        mListener = null;
    }

    public interface AasServiceListener {
        void onBind(boolean isBind);
    }

    public WindowAccessor getUserEventApi() {
        return mUserEventApi;
    }

    public void setUserEventApi(WindowAccessor userEventApi) {
        mUserEventApi = userEventApi;
    }

    public boolean toggleActorAccessiblitySettings(boolean isOpen) {
        LogUtils2.logInfo(TAG, "toggleActorAccessiblitySettings : " + isOpen);
        // flattenToString yields "package/class", which is the form used in the colon-separated
        // enabled-services list.
        String serviceName = new ComponentName(AppContext.getContext().getPackageName(), ActorAccessibilityService.class.getCanonicalName()).flattenToString();
        boolean toggle = toggleAccessiblitySettings(serviceName, isOpen);
        return toggle;
    }

    /**
     * Enabling saves ACCESSIBILITY_ENABLED, writes 0, appends the service if it is absent, then
     * writes 1. For example, "x/X" becomes "x/X:pkg/Svc". If getInt throws because the setting is
     * missing, nothing is written and false is returned.
     */
    private boolean toggleAccessiblitySettings(String serviceName, boolean isOpen) {
        String enablerString = Settings.Secure.getString(AppContext.getContext().getContentResolver(), "enabled_accessibility_services");
        boolean result = false;
        try {
            LogUtils2.logDebug(TAG, "enabledServices : " + enablerString + " ; mLastAccessEnable : " + mLastAccessEnable);
            if (isOpen) {
                mLastAccessEnable = Settings.Secure.getInt(AppContext.getContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
                Settings.Secure.putInt(AppContext.getContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
                // contains is a substring test, so an entry that merely contains this name also
                // counts as present.
                if (TextUtils.isEmpty(enablerString) || !enablerString.contains(serviceName)) {
                    String temp = null;
                    if (!TextUtils.isEmpty(enablerString)) {
                        temp = enablerString + ":" + serviceName;
                    } else {
                        temp = serviceName;
                    }
                    Settings.Secure.putString(AppContext.getContext().getContentResolver(), "enabled_accessibility_services", temp);
                }
                Settings.Secure.putInt(AppContext.getContext().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
            } else {
                // Disabling removes the entry together with one adjacent colon. For example,
                // "x/X:pkg/Svc" becomes "x/X", "pkg/Svc:y/Y" becomes "y/Y", and "pkg/Svc" alone
                // becomes "". The saved flag is restored only when an entry was removed.
                if (enablerString != null && enablerString.contains(serviceName)) {
                    if (enablerString.contains(":" + serviceName)) {
                        enablerString = enablerString.replace(":" + serviceName, "");
                    } else if (enablerString.contains(serviceName + ":")) {
                        enablerString = enablerString.replace(serviceName + ":", "");
                    } else {
                        enablerString = enablerString.replace(serviceName, "");
                    }
                    Settings.Secure.putString(AppContext.getContext().getContentResolver(), "enabled_accessibility_services", enablerString);
                    if (mLastAccessEnable >= 0) {
                        Settings.Secure.putInt(AppContext.getContext().getContentResolver(), "accessibility_enabled", mLastAccessEnable);
                    }
                }
            }
            // True whenever no exception occurred, even if nothing had to change.
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * True only when ACCESSIBILITY_ENABLED is 1 and one colon-separated entry equals the service
     * name, ignoring case. A missing flag counts as 0.
     */
    private boolean isAccessibilitySettingsEnable(Context context) {
        int accessibilityEnabled = 0;
        final String service =
                new ComponentName(AppContext.getContext().getPackageName(),
                        ActorAccessibilityService.class.getCanonicalName()).flattenToString();
        try {
            accessibilityEnabled =
                    Settings.Secure.getInt(
                            context.getApplicationContext().getContentResolver(),
                            Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            LogUtils2.logError(TAG, "Error finding setting, default accessibility to not found: "
                    + e.getMessage());
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter =
                new TextUtils.SimpleStringSplitter(':');

        if (accessibilityEnabled == 1) {
            String settingValue =
                    Settings.Secure.getString(
                            context.getApplicationContext().getContentResolver(),
                            Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();

                    if (accessibilityService.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void reset(boolean isOpenAccessbility, boolean isDictationCheckInPutArea) {
        reset("reset", isOpenAccessbility, isDictationCheckInPutArea);
    }

    /**
     * When mIsDictationCheckInputArea is true, the listener and the settings are left alone, but
     * the actor is still finished. When isOpenAccessbility is false, the service is taken out of
     * the settings.
     */
    public void reset(String type, boolean isOpenAccessbility, boolean mIsDictationCheckInputArea) {
        LogUtils2.logVerbose(TAG, "reset mIsDictationCheckInputArea" + mIsDictationCheckInputArea);
        if (!mIsDictationCheckInputArea) {
            if (mAccessibilityApi != null) {
                mAccessibilityApi.registerAccessibilityEventListener(null);
            }
            if (!isOpenAccessbility) {
                toggleActorAccessiblitySettings(false);
            }
        }
        if (mActor != null) {
            if (mReceiver != null) {
                try {
                    ((CommandManagerService) mActorManagerApi).unregisterReceiver(mReceiver);
                    mReceiver = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // type is passed through to the actor, either "reset" or "finishtest" from the callers
            // here.
            mActor.finishActor(type);
            mActor = null;
        }
        mPackageName = "";
    }

    public String getCurrentPackageName() {
        return mPackageName;
    }

    public boolean isSkillTesting() {
        return mSkillTesting;
    }

    public void setSkillTesting(boolean mSkillTesting) {
        this.mSkillTesting = mSkillTesting;
    }

    public void finishSkillTest() {
        // Both flags are false, so the listener is cleared and the service is switched off.
        // mSkillTesting is not cleared here.
        reset("finishtest", false, false);
    }


    public void dispatchIntentCommand(String command) {
        LogUtils2.logVerbose(TAG, "dispatchIntentCommand : " + mActorManagerApi + " ; "+command);
        // With no manager API the command is dropped silently.
        if (mActorManagerApi != null) {
            mActorManagerApi.dispatchIntentCommand(command);
        }
    }

    /**
     * Keeps at most one receiver. Any previous receiver is unregistered before the new one is
     * stored, and nothing happens when no manager API is set. If unregistering throws, the new
     * receiver still replaces it in mReceiver.
     */
    public void registerBroadcast(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        if (mActorManagerApi != null) {
            if (mReceiver != null) {
                try {
                    ((CommandManagerService) mActorManagerApi).unregisterReceiver(mReceiver);
                    mReceiver = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mReceiver = broadcastReceiver;
            ((CommandManagerService) mActorManagerApi).registerReceiver(broadcastReceiver, intentFilter);
        }
    }
}
