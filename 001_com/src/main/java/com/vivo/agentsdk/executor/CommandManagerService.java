/*
 * Sits between a bound agent client and the actor layer. The client registers an AgentCallback and
 * sends JSON commands through the binder; startSkill and runSkillTest pass them to the
 * ActorManager singleton, which reports back through the ActorManagerApi methods here, each
 * relaying to the callback. Skill learning and the status-bar tip overlay are driven by messages
 * on a main-looper handler, so that work runs on the main thread whichever thread made the binder
 * call. A skill-testing flag in ActorManager links the parts: runSkillTest sets it and shows the
 * tip, and onEvent clears it and hides the tip.
 */
package com.vivo.agentsdk.executor;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vivo.actor.IActorManagerService;
import com.vivo.actor.IDictationCallback;
import com.vivo.actor.ISkillCallback;
import com.vivo.actor.ISkillTestCallback;
import com.vivo.actor.sdk.ActorManagerApi;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.AgentCallback;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.executor.actor.ActorManager;
import com.vivo.agentsdk.executor.skill.SkillActor;
import com.vivo.agentsdk.executor.skill.SkillManager;
import com.vivo.agentsdk.util.DensityUtil;
import com.vivo.agentsdk.util.GlobalUtils;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.SchedulerUtil;
import com.vivo.agentsdk.util.VigourThemeUtil;
import com.vivo.agentsdk.util.ToastUtil2;

import java.util.Map;

public class CommandManagerService extends Service implements ActorManagerApi {

    private static String TAG = "CommandManagerService";
    private SkillManager skillManager;
    private WindowManager windowManager;
    private TextView tipView;
    private WindowManager.LayoutParams layoutParams;
    /**************skill learning start *****************/
    private final int MSG_START_LEARNING = 0;
    private final int MSG_STOP_LEARNING = 1;
    private final int MSG_SHOW_TIP = 2;
    private final int MSG_HIDE_TIP = 3;

    /**
     * The looper is the main one, so tip views are added and removed, and learning starts and
     * stops, on the main thread even when a binder thread posts the message. A start message whose
     * obj is not an ISkillCallback, null included, is dropped.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_START_LEARNING:
                    if (msg.obj instanceof ISkillCallback) {
                        ISkillCallback callback = (ISkillCallback) msg.obj;
                        startLearning(callback);
                    }
                    break;

                case MSG_STOP_LEARNING:
                    stopLearning();
                    break;
                case MSG_SHOW_TIP:
                    showTip();
                    break;
                case MSG_HIDE_TIP:
                    hideTip();
                    break;
            }
        }
    };

    /**
     * The SkillManager is created on the first start and kept, so later starts and stopLearning
     * act on the same instance.
     */
    private void startLearning(ISkillCallback callback) {
        if (skillManager == null) {
            skillManager = new SkillManager(this);
        }
        skillManager.startSkillLearning(callback);
    }

    /**
     * Does nothing if learning never started or has already stopped.
     */
    private void stopLearning() {
        if (skillManager != null && skillManager.isLearning()) {
            skillManager.stopSkillLearning();
        }
    }

    /**
     * Layout params and the view are built once and cached, so later calls only reattach the
     * existing view.
     */
    private void showTip() {
        if (layoutParams == null) {
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.setTitle(this.getPackageName());
            layoutParams.type = WindowManager.LayoutParams.TYPE_STATUS_BAR_PANEL;
            layoutParams.format = PixelFormat.TRANSPARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.dimAmount = 0.0f;
            // Touches stay enabled so the click listener can end a test, and focus is refused so
            // the overlay does not take key input from the app below. No-limits lets the window
            // extend past the normal screen bounds.
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            // With isEarScreen true, the tip is offset and narrowed. For a display width of 1080,
            // getEarUpWidth of 300 and getUpRoundRaidus of 40, x is 20 and the width is (1080 -
            // 300) / 2 - 80 / 3 = 390 - 26 = 364, using integer division.
            if (GlobalUtils.isEarScreen()) {
                layoutParams.x = GlobalUtils.getUpRoundRaidus(this)/2;
                layoutParams.width =
                        (DensityUtil.getDisplayWidth(this) - GlobalUtils.getEarUpWidth(this)) / 2
                                - layoutParams.x * 4 / 3;
            } else {
                layoutParams.x = 0;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            }
        }

        if (tipView == null) {
            tipView = new TextView(this);
            tipView.setSingleLine(true);
            tipView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tipView.setPadding(10, 0, 10, 0);
            tipView.setText(R.string.skilllearning_test_tips);
            tipView.setTextColor(Color.WHITE);
            tipView.setHeight(VigourThemeUtil.getStatusBarHeight(this));
            tipView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tipView.setSelected(true);
            if (GlobalUtils.isEarScreen()) {
                tipView.setBackgroundResource(R.drawable.status_bar_bg);
                tipView.setHeight(GlobalUtils.getEarHeight(this));
            } else {
                tipView.setBackgroundColor(0xEE2999F9);
                tipView.setHeight(VigourThemeUtil.getStatusBarHeight(this));
            }
            tipView.setGravity(Gravity.CENTER);
            // Tapping the tip ends a running skill test; a tap when no test runs does nothing.
            tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ActorManager.getInstance().isSkillTesting()) {
                        ActorManager.getInstance().finishSkillTest();
                    }
                }
            });
        }
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // The attached check keeps repeated show messages from adding the same view a second time.
        if (!tipView.isAttachedToWindow()) {
            windowManager.addView(tipView, layoutParams);
        }
    }

    /**
     * Does nothing if the tip was never created or is not attached, so it can run any number of
     * times, onDestroy included.
     */
    private void hideTip() {
        if (windowManager != null && tipView != null && tipView.isAttachedToWindow()) {
            windowManager.removeView(tipView);
        }
    }

    /**
     * Forwards a non-empty message to the client, then ends any skill test. The testing flag is
     * cleared, accessibility settings are turned off unless skill learning is running, and the tip
     * is hidden. Removing pending hide messages before posting leaves at most one queued.
     */
    @Override public void onEvent(String msg) {
        if (callback != null && !TextUtils.isEmpty(msg)) {
            try {
                callback.onEvent(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        ActorManager.getInstance().setSkillTesting(false);

        boolean isLearning = skillManager != null && skillManager.isLearning();
        if (!isLearning) {
            ActorManager.getInstance().toggleActorAccessiblitySettings(false);
        }

        handler.removeMessages(MSG_HIDE_TIP);
        handler.sendEmptyMessage(MSG_HIDE_TIP);
    }

    /**
     * This and the following relay methods drop the message when no callback is registered. They
     * print and swallow a RemoteException, so a failing client never throws back into the actor
     * layer.
     */
    @Override public void requestDisplay(String msg) {
        if (callback != null) {
            try {
                callback.onMessage(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override public void notifyAgent(int code) {
        if (callback != null) {
            try {
                callback.onCode(code);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override public void requestAsk(String msg) {
        if (callback != null) {
            try {
                callback.onPrompt(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override public void requestContentDisplay(String msg) {
        if (callback != null) {
            try {
                callback.onNotify(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override public void requestRemoteDisplay(RemoteViews view, String contentDesc) {
        if (callback != null) {
            try {
                callback.showCard(view, contentDesc);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The short overload maps to showCard; this one passes its extra flags unchanged to
     * showCardDetailed.
     */
    @Override public void requestRemoteDisplay(RemoteViews view, String contentDesc,
            String reserved, boolean showAnimation, boolean isContentShowDirectly) {
        if (callback != null) {
            try {
                callback.showCardDetailed(view, contentDesc, reserved, showAnimation,
                        isContentShowDirectly);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override public void reportVivoData(String event, Map params, int type) {
    }

    /**
     * The intent command is delivered to the client as its finish signal through onFinish.
     */
    @Override public void dispatchIntentCommand(String intentCommand) {
        LogUtils2.logDebug(TAG, "dispatchIntentCommand : " + intentCommand);

        if (callback != null) {
            try {
                callback.onFinish(intentCommand);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only one client callback is kept: a later registerAgent replaces the earlier one, and unbind
     * and destroy clear it.
     */
    private AgentCallback callback = null;
    private IActorManagerService.ActorManagerServiceStub binder =
            new IActorManagerService.ActorManagerServiceStub() {

                // Parses the JSON only to read the execute type. A value of -1 just hides the tip;
                // any other value passes the original string, not the parsed object, to
                // ActorManager.
                @Override public void startSkill(String command) {

                    LogUtils2.logDebug(TAG, "sendCommand : " + command);
                    Gson gson = new Gson();
                    IntentCommand intentCommand =
                            gson.fromJson(command, IntentCommand.class);

                    intentCommand.getvType();
                    int action = intentCommand.getExecutType();
                    if (action == -1) {
                        handler.removeMessages(MSG_HIDE_TIP);
                        handler.sendEmptyMessage(MSG_HIDE_TIP);
                    } else {
                        ActorManager.getInstance().handleCommand(command);
                    }
                }

                @Override public void registerAgent(AgentCallback agentCallback) {
                    callback = agentCallback;
                }

                // Hands the callback to the main thread in msg.obj, where startLearning picks it
                // up.
                @Override public void registerSkillCallback(ISkillCallback callback) {
                    LogUtils2.logDebug(TAG, "startSkillLearning : " + callback);
                    Message msg = new Message();
                    msg.what = MSG_START_LEARNING;
                    msg.obj = callback;
                    handler.sendMessage(msg);
                }

                @Override public void release() {
                    Message msg = new Message();
                    msg.what = MSG_STOP_LEARNING;
                    handler.sendMessage(msg);
                }

                // Tests and sets the skill-testing flag under the service monitor. If two calls
                // race, the first sets the flag and proceeds, and the second sees busy and gets
                // RES_EXECUTE_ERROR if it passed a callback. The flag is cleared again in onEvent.
                @Override public void runSkillTest(String command, ISkillTestCallback callback)
                        throws RemoteException {
                    LogUtils2.logDebug(TAG, "sendCommand : " + command);
                    boolean busy;
                    synchronized (CommandManagerService.this) {
                        busy = ActorManager.getInstance().isSkillTesting();
                        if (!busy) {
                            ActorManager.getInstance().setSkillTesting(true);
                        }
                    }
                    if (busy) {
                        if (callback != null) {
                            callback.onSkillTestResult(SkillActor.RES_EXECUTE_ERROR);
                        }
                    } else {
                        // The tip is posted before the command is handed off, so it shows while
                        // the test runs and tapping it can finish the test.
                        handler.sendEmptyMessage(MSG_SHOW_TIP);
                        ActorManager.getInstance().handleSkillCommand(command, callback);
                    }
                }

                @Override
                public void startDictation(String intent, String content, IDictationCallback dictationCallback) {
                    LogUtils2.logDebug(TAG, "executeDictation : intent："+intent+" content: "+content);
                }

            };

    /**
     * Registers this service as the ActorManagerApi so actor results reach the relay methods. It
     * also fetches the WindowManager that showTip and hideTip use. AppContext is set only if
     * nothing set it before. Turning accessibility settings off is handed to SchedulerUtil rather
     * than run inline.
     */
    @Override public void onCreate() {
        super.onCreate();
        LogUtils2.logVerbose(TAG, "CommandManagerService is ready!");
        if (AppContext.getContext() == null) {
            AppContext.setContext(this.getApplicationContext());
        }
        ActorManager.getInstance().setActorManagerApi(this);
        SchedulerUtil.getInstance().scheduleTask(new Runnable() {
            @Override
            public void run() {
                ActorManager.getInstance().toggleActorAccessiblitySettings(false);
            }
        });
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Every client gets the same binder instance.
     */
    @Override public IBinder onBind(Intent intent) {
        LogUtils2.logDebug(TAG, "onBind");
        return binder;
    }

    /**
     * Losing the client drops its callback and turns accessibility settings off.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        callback = null;
        LogUtils2.logDebug(TAG, "onUnbind");
        ActorManager.getInstance().toggleActorAccessiblitySettings(false);
        return super.onUnbind(intent);
    }

    /**
     * Detaches from ActorManager before resetting it and stops learning. Every pending handler
     * message is cleared before hideTip, so a queued show cannot put the tip back after it is
     * removed.
     */
    @Override public void onDestroy() {
        callback = null;
        LogUtils2.logDebug(TAG, "onDestroy");
        ActorManager.getInstance().toggleActorAccessiblitySettings(false);
        ActorManager.getInstance().setActorManagerApi(null);
        ActorManager.getInstance().reset(false, false);
        if (skillManager != null) {
            skillManager.stopSkillLearning();
        }
        ToastUtil2.cancelToast();
        handler.removeCallbacksAndMessages(null);
        hideTip();
        super.onDestroy();
    }

    /**
     * Not sticky, so the system does not recreate the service on its own after killing it.
     */
    @Override public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils2.logDebug(TAG, "onStartCommand");
        return START_NOT_STICKY;
    }

    /**
     * Any configuration change stops skill learning.
     */
    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils2.logDebug(TAG, "onConfigurationChanged : " + newConfig);
        stopLearning();
    }
}
