/*
 * Keeps one binding to the local CommandManagerService and forwards skill commands, dictation,
 * skill learning and skill tests to it through the IActorManagerService binder.
 * bindCommandManagerService starts the binding. Once connected, mAmService is set and mCallback is
 * registered, so the service can push events, text, prompts and cards back, each relayed to
 * EventDispatcher. On a disconnect the field is cleared and a rebind is scheduled on the main
 * looper after 200 ms. Before a command is sent, checkPluginVersion compares the target app's
 * installed version with its actor plugin. It then either lets the command run, starts a plugin
 * update, or answers the user with an update or unsupported response instead.
 */
package com.vivo.agentsdk.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.vivo.actor.IActorManagerService;
import com.vivo.actor.IDictationCallback;
import com.vivo.actor.ISkillCallback;
import com.vivo.actor.ISkillTestCallback;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.AgentCallback;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.executor.CommandManagerService;
import com.vivo.agentsdk.executor.actor.ActorPluginManager;
import com.vivo.agentsdk.intentparser.appselector.AppSelectUtil;
import com.vivo.agentsdk.intentparser.appselector.AppSelectorManager;
import com.vivo.agentsdk.util.GlobalUtils;
import com.vivo.agentsdk.util.HeavyworkThread;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.view.activities.EngineSettingsMainActivity;

import java.util.HashMap;
import java.util.Map;

import vivo.log.VivoLog;

public class AmServiceManager {
    private final static String TAG = "AmServiceManager";
    /**
     * Binder proxy to the command manager service. It is null until onServiceConnected sets it and
     * null again after onServiceDisconnected, so every caller checks it first.
     */
    private IActorManagerService mAmService;
    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static AmServiceManager mInstance = new AmServiceManager();
    /**
     * The only message code mHandler reacts to, a request to bind again.
     */
    private final int MSG_REBIND_COMMAND_MANAGER_SERVICE = 0;
    private Handler mHandler;

    public static AmServiceManager getInstance() {
        return mInstance;
    }

    public AmServiceManager() {
        // Bound to the main looper, so the delayed rebind after a disconnect runs on the main
        // thread and uses the application context.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_REBIND_COMMAND_MANAGER_SERVICE) {
                    bindCommandManagerService(AgentApplication.getAppContext());
                }
            }
        };
    }

    /**
     * Sends one command as Gson JSON through startSkill when bound. When unbound it only starts a
     * bind; this command is not kept or resent.
     */
    public void sendIntentCommand(IntentCommand intentCommand) {
        Logit.v(TAG, "mAmService : " + mAmService);
        if (mAmService != null) {
            try {
                // A false result means the command must not run, and checkPluginVersion has
                // already produced whatever response applies, so this just returns.
                if (!checkPluginVersion(intentCommand)) {
                    return;
                }
                Gson gson = new Gson();
                // The whole IntentCommand, payload included, is serialised; the service receives
                // this string, not the object.
                String jsonCommand = gson.toJson(intentCommand);
                VivoLog.log(TAG, "jsonCommand : " + jsonCommand);
                mAmService.startSkill(jsonCommand);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindCommandManagerService(AgentApplication.getAppContext());
        }
    }

    /**
     * While unbound this starts a bind and re-posts itself on the heavy-work handler every 50 ms
     * with the same intent, content and callback, until mAmService is set. Each retry calls
     * bindCommandManagerService again.
     */
    public void executeDictation(final String intent, final String content, final IDictationCallback callback) {
        Logit.v(TAG, "mAmService : " + mAmService);
        if (mAmService != null) {
            try {
                mAmService.startDictation(intent, content, callback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindCommandManagerService(AgentApplication.getAppContext());
            HeavyworkThread.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    executeDictation(intent, content, callback);
                }
            }, 50);
        }
    }

    /**
     * Registers the callback only when already bound; otherwise the call does nothing and starts
     * no bind.
     */
    public void startSkillLearning(ISkillCallback skillCallback) {
        Logit.i(TAG, "startSkillLearning : " + mAmService + " ; "  + skillCallback);
        if (mAmService != null) {
            try {
                mAmService.registerSkillCallback(skillCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the service to release; does nothing while unbound.
     */
    public void stopSkillLearning() {
        if (mAmService != null) {
            try {
                mAmService.release();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Passes sky unchanged to runSkillTest; like startSkillLearning it neither binds nor retries
     * when unbound.
     */
    public void testSkill(String sky, ISkillTestCallback skillTestCallback) {
        if (mAmService != null) {
            try {
                mAmService.runSkillTest(sky, skillTestCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The same object is passed to bindService and unbindService, which is how the platform
     * matches the two.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logit.i(TAG, "onServiceDisconnected");
            mAmService = null;
            EventDispatcher.getInstance().resetCommandExecutor(6);
            // Removing any pending rebind first keeps at most one queued, so several disconnects
            // within 200 ms lead to a single bind attempt.
            mHandler.removeMessages(MSG_REBIND_COMMAND_MANAGER_SERVICE);
            mHandler.sendEmptyMessageDelayed(MSG_REBIND_COMMAND_MANAGER_SERVICE, 200);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface yields null for a null binder, hence the check. Registering mCallback is
            // what lets the service call back into this class.
            mAmService = IActorManagerService.ActorManagerServiceStub.asInterface(service);
            try {
                if (mAmService != null) {
                    mAmService.registerAgent(mCallback);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Stores the application context when none is set yet, because the rebind handler,
     * sendIntentCommand and checkPluginVersion all read AgentApplication.getAppContext().
     * BIND_AUTO_CREATE starts the service if it is not already running.
     */
    public void bindCommandManagerService(Context ctx) {
        if (AgentApplication.getAppContext() == null) {
            AgentApplication.setsContext(ctx.getApplicationContext());
        }
        Intent intent = new Intent();
        intent.setClass(ctx, CommandManagerService.class);
        ctx.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Must follow a bind that used mConnection; the platform throws IllegalArgumentException when
     * asked to unbind a connection it does not hold.
     */
    public void unbindCommandManagerService(Context ctx) {
        ctx.unbindService(mConnection);
    }

    /**
     * check version
     * return true:  执行
     * return false: 不执行
     */
    public boolean checkPluginVersion(IntentCommand intentCommand) {
        // The checks run in a fixed order and the first match decides; the early gates pass
        // without touching PackageManager. Example: vtype 3 returns true at once, and vtype 0 with
        // executeType -1 also returns true.
        int vtype = intentCommand.getvType();
        int executeType = intentCommand.getExecutType();
        String packagename = intentCommand.getPackageName();
        String appName = intentCommand.getAppName();
        Map<String, String> pay = intentCommand.getPayload();
        // This default applies only without a payload. A payload lacking supportType yields null,
        // and then neither the "1" nor the "2" branch matches.
        String supportType = "0";
        if (pay != null) {
            supportType = pay.get("supportType");
        }
        Logit.i(TAG, "checkPluginVersion packageName : " + packagename + " ; appName : " + appName);
        if (vtype == 1 || vtype == 3) {
            return true;
        }
        if (vtype == 2) {
            return true;
        }
        if (executeType == -1) {
            return true;
        }
        // Commands aimed at packages under the agent's own package prefix skip every later check.
        if (packagename != null && packagename.startsWith("com.vivo.agent")) {
            return true;
        }
        // While appName's plugin is updating, the user sees a tip and the command is answered
        // "failure".
        if (ActorPluginManager.isPluginUpdating(appName)) {
            EventDispatcher.getInstance().requestDisplay(AgentApplication.getAppContext().getString(R.string.plugin_update_tips));
            EventDispatcher.getInstance().onRespone("failure");
            return false;
        }

        // supportType "1" passes whatever is installed. "2" passes only when the target package is
        // absent; otherwise it falls through to the version check.
        if ("1".equals(supportType)) {
            return true;
        }
        if ("2".equals(supportType)) {
            boolean isInstalled = AppSelectUtil.isAppInstalled(AgentApplication.getAppContext(), packagename);
            if (!isInstalled) {
                return true;
            }
        }
        PackageManager packageManager = AgentApplication.getAppContext().getPackageManager();

        PackageInfo packageInfo = null;
        // A missing package throws NameNotFoundException, which is caught so that packageInfo
        // stays null and the unsupported branch runs.
        try {
            packageInfo = packageManager.getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //安装包不存在
        if (packageInfo == null) {
            // Answers "nosupport" and dispatches an upgrade intent carrying the command's NLG text
            // under "text" together with the original payload.
            EventDispatcher.getInstance().onRespone("nosupport");
            Map<String, String> p = new HashMap<>();
            String text = intentCommand.getNlg();
            p.put("text", text);
            GlobalUtils.dispatchAgentUpgradeIntent(p, intentCommand.getPayload());
            return false;
        } else {
            // The installed version name is compared with the one getTargetAppVersionName returns
            // for appName. A difference is saved at once and, when checkVersion later returns 0,
            // also triggers updateActor.
            int targetAppVersionCode = packageInfo.versionCode;
            String targetAppVersionName = packageInfo.versionName;
            String name = ActorPluginManager.getTargetAppVersionName(AgentApplication.getAppContext(), appName, targetAppVersionName);
            boolean targetAppVnameChange = !TextUtils.equals(targetAppVersionName, name);
            if (targetAppVnameChange) {
                ActorPluginManager.setTargetAppVersionName(AgentApplication.getAppContext(), appName, targetAppVersionName);
            }
            // checkVersion's res picks the outcome: 0, 2 and 4 allow execution, while 1, 3 and -1
            // stop it after their responses. Any other value returns false with no response.
            // Example: res 4 starts updateActor and returns true at once, without waiting for
            // onUpdate.
            ActorPluginManager.CheckVersionRes venum = ActorPluginManager.checkVersion(appName, targetAppVersionCode, packageManager);
            int res = venum.res;
            String pluginVname = venum.pluginVersion;
            Logit.i(TAG, "target versioncode : " + targetAppVersionCode + " ; versionname : " + targetAppVersionName
                    + " ; targetAppVnameChange : " + targetAppVnameChange + " ; res : " + res);
            if (res == 0) {
                if (targetAppVnameChange) {
                    ActorPluginManager.updateActor(appName, targetAppVersionCode, pluginVname, new ActorPluginManager.ActorUpdateListener() {
                        @Override
                        public void onUpdate(boolean isSuccessLoadLib) {
                            Logit.i(TAG, "onUpdate : " + isSuccessLoadLib);
                        }
                    });
                }
                return true;
            } else if (res == 3) {
                // For res 3 the user sees the agent update tip and the agent is notified with code
                // 0. Then the settings activity opens and the command is answered "failure".
                EventDispatcher.getInstance().requestDisplay(AgentApplication.getAppContext().getString(R.string.agent_update_tips));
                EventDispatcher.getInstance().notifyAgent(0);
                Intent updateIntent = new Intent();
                updateIntent.setClass(AgentApplication.getAppContext(), EngineSettingsMainActivity.class);
                // NEW_TASK is required because the activity is started from the application
                // context, not from an activity.
                updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AgentApplication.getAppContext().startActivity(updateIntent);
                EventDispatcher.getInstance().onRespone("failure");
            } else if (res == 1) {
                // For res 1, a client.confirm command whose payload has confirm "1" sends the user
                // to the app store and answers "success". Any other command shows an
                // update/install card and answers "userinteraction".
                if ("client.confirm".equals(intentCommand.getIntent()) && intentCommand.getPayload() != null
                        && "1".equals(intentCommand.getPayload().get("confirm"))) {
                    EventDispatcher.getInstance().notifyAgent(0);
                    AppSelectorManager.getInstance().jumpToAppStore(packagename);
                    EventDispatcher.getInstance().onRespone("success");
                } else {
                    AppSelectorManager.getInstance().requestUpdateInstallCard(intentCommand.getIntent(), packagename);
                    EventDispatcher.getInstance().onRespone("userinteraction");
                }
            } else {
                // For 2 and 4 the update runs in the background while the command still executes.
                if (res == 2 || res == 4) {
                    ActorPluginManager.updateActor(appName, targetAppVersionCode, pluginVname, new ActorPluginManager.ActorUpdateListener() {
                        @Override
                        public void onUpdate(boolean isSuccessLoadLib) {
                            Logit.i(TAG, "onUpdate : " + isSuccessLoadLib);
                        }
                    });
                    return true;
                } else if (res == -1) {
                    // 更新插件后回调不支持结果
                    ActorPluginManager.updateActor(appName, targetAppVersionCode, pluginVname, new ActorPluginManager.ActorUpdateListener() {
                        // For -1 the "nosupport" answer and upgrade intent are sent from this
                        // listener after the update completes, whatever isSuccessLoadLib is, long
                        // after the method has returned false.
                        @Override
                        public void onUpdate(boolean isSuccessLoadLib) {
                            Logit.i(TAG, "onUpdate : " + isSuccessLoadLib);
                            EventDispatcher.getInstance().onRespone("nosupport");
                            Map<String, String> p = new HashMap<>();
                            String text = intentCommand.getNlg();
                            p.put("text", text);
                            GlobalUtils.dispatchAgentUpgradeIntent(p, intentCommand.getPayload());
                        }
                    });
                }
            }
            // Reached by res 1, 3 and -1 and by any unrecognised value.
            return false;
        }
    }


    /**
     * Binder callback handed to the service on connect. Each method relays its arguments unchanged
     * to the matching EventDispatcher call; for example, onCode(type) becomes notifyAgent(type).
     */
    private AgentCallback mCallback = new AgentCallback.Stub() {
        @Override
        public void onEvent(String cmd) throws RemoteException {
            Logit.i(TAG, "onEvent : " + cmd);
            EventDispatcher.getInstance().onRespone(cmd);
        }

        @Override
        public void onMessage(String text) throws RemoteException {
            EventDispatcher.getInstance().requestDisplay(text);
        }

        @Override
        public void onCode(int type) throws RemoteException {
            EventDispatcher.getInstance().notifyAgent(type);
        }

        @Override
        public void onPrompt(String question) throws RemoteException {
            EventDispatcher.getInstance().requestAsk(question);
        }

        @Override
        public void onNotify(String text) throws RemoteException {
            EventDispatcher.getInstance().requestContentDisplay(text);
        }

        @Override
        public void showCard(RemoteViews remoteViews, String text) throws RemoteException {
            EventDispatcher.getInstance().requestRemoteDisplay(remoteViews, text);
        }

        @Override
        public void showCardDetailed(RemoteViews remoteViews, String text, String pkg, boolean isAdded, boolean isCanceledTouchOutside) throws RemoteException {
            // The detailed card maps onto the overloaded requestRemoteDisplay with its extra
            // arguments.
            EventDispatcher.getInstance().requestRemoteDisplay(remoteViews, text, pkg, isAdded, isCanceledTouchOutside);
        }

        // Unlike the other methods this one declares no RemoteException; the payload string
        // reaches dispatchPayload as is.
        @Override
        public void onFinish(String payload) {
            EventDispatcher.getInstance().dispatchPayload(payload);
        }
    };
}
