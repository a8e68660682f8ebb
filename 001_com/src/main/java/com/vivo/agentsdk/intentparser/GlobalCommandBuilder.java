/*
 * Turns a parsed voice scene item into device-level actions such as opening or closing apps, back
 * and home navigation, screenshots, media keys, phone optimization, power off, reboot, and reading
 * or clearing notifications. generateCommand switches on the action string and reports the outcome
 * through EventDispatcher.onRespone, mostly as "success", "failure" or "userinteraction".
 * Multi-turn requests keep their pending step in instance fields so that a later "client.confirm"
 * or "client.select_list" item can resume them. Notification requests fetch notifications through
 * NotifyManager listeners, filter them, then speak or announce them in operateNotificationReal.
 * Many steps block the calling thread with Thread.sleep.
 */
package com.vivo.agentsdk.intentparser;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.vivo.actor.sdk.ResponseEventUtil;
import com.vivo.actor.sdk.command.IntentCommand;
import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.event.PayloadDispatcherEvent;
import com.vivo.agentsdk.executor.apiactor.music.CleanBackstageHandler;
import com.vivo.agentsdk.executor.apiactor.music.SettingsUtil;
import com.vivo.agentsdk.intentparser.appselector.AppSelectUtil;
import com.vivo.agentsdk.intentparser.appselector.AppSelectorManager;
import com.vivo.agentsdk.model.ModelManager;
import com.vivo.agentsdk.model.bean.AppWhiteListBean;
import com.vivo.agentsdk.model.carddata.AnswerCardData;
import com.vivo.agentsdk.notify.NotifyManager;
import com.vivo.agentsdk.reflect.ReflectionHelper;
import com.vivo.agentsdk.speech.PayloadDispatcher;
import com.vivo.agentsdk.speech.PayloadFactory;
import com.vivo.agentsdk.speech.SmartVoiceEngine;
import com.vivo.agentsdk.util.ActivityHelper;
import com.vivo.agentsdk.util.AlarmUtils;
import com.vivo.agentsdk.util.FileUtil2;
import com.vivo.agentsdk.util.GlobalUtils;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.ProcessUtil;
import com.vivo.agentsdk.util.SchedulerUtil;
import com.vivo.agentsdk.util.SpecialStateUtil;
import com.vivo.aisdk.net.payload.impl.VerticalsPayload;
import vivo.log.VLog2;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 全局感知
 */
public class GlobalCommandBuilder extends CommandBuilder{
    private final String TAG = "GlobalCommandBuilder";
    /**
     * Action of the request being handled; processPowerOff, processReboot and processOptimization
     * pass it to GlobalUtils.requestConfirmDialog as the key of the dialog they open. The
     * play_control, replay and client.* cases leave it unchanged, so a confirm turn still carries
     * the earlier action.
     */
    private String mCurrentIntent = "";
    public static WeakReference<Activity> mActivity;
    /**
     * Static intent set from outside this class. startLocalActivity launches it for the type codes
     * 5, 7 and 8, clears it in type 5 whether or not it was set, and clears it after any non-null
     * intent has been started.
     */
    public static Intent mActivityIntent;
    /**
     * Scene item of the last request that may need a follow-up turn (app_open, app_open_category,
     * optimization, power_off, reboot, agent_update). client.confirm and client.select_list act
     * only when it is non-null, and they resume with this stored item rather than with the item
     * they arrive in.
     */
    private LocalSceneItem mCurrentLocalSceneItem;

    private final int SLEEP_TIME = 500;
    /**
     * Notifications whose tag equals this or GROUP_RANKER are group entries and are dropped by
     * every notification filter in this class, together with a fixed set of system package names.
     */
    private final String GROUP_KEY_OVERRIDE = "group_key_override";//下拉通知栏消息组key
    private final String GROUP_RANKER = "ranker_group";//下拉通知栏消息组key
    /**
     * Passed as the requesting package to AppSelectorManager.requestUserChoose and
     * AppSelectUtil.requestInstallCard.
     */
    public static final String PKG_NAME_GLOBAL = "com.vivo.agent.global";
    /**
     * Package of the notification last passed to readNotification; readNotification compares
     * against it to add an app name only when the package changes, and operateNotificationReal
     * resets it to empty before a full read.
     */
    private String mlastPkg;//上个通知的包名
    /**
     * States of the multi-turn optimization flow. processOptimization acts on the state it is
     * given and stores the next one in mCurrentOptimizition; when the user confirms,
     * client.confirm calls it again with that stored state. Example for "jammed": DEFAULT leads to
     * ONE_TOUCH or ONE_TOUCH_OTHER, and ONE_TOUCH leads to ANTI_VIRUS.
     */
    public static final int OPTIMIZATION_STATE_DEFAULT = -1;//优化初始状态
    public static final int OPTIMIZATION_STATE_ONE_TOUCH = 0;//一键清理
    public static final int OPTIMIZATION_STATE_ONE_TOUCH_OTHER = 1;//进入健康页
    public static final int OPTIMIZATION_STATE_ANTI_VIRUS = 2;//病毒查杀
    public static final int OPTIMIZATION_STATE_POWER_ONETOUCH = 3;//省电设置
    public static final int OPTIMIZATION_STATE_POWER_OPEN_LOW_POWER = 4;//开启低电耗
    public static final int OPTIMIZATION_STATE_CALL_HOTLINE = 5;//打电话
    private int mCurrentOptimizition = OPTIMIZATION_STATE_DEFAULT;//当前卡会状态

    /**
     * Outcome handed to onRespone by the notification paths. Every assignment in this class sets
     * it to "success", so that is what each notification callback reports.
     */
    private String mRes = "";
    /**
     * Installed apps found by the last category lookup in processOpenCategoryApp, in lookup order.
     * A later client.select_list with number N opens entry N-1.
     */
    private List<AppWhiteListBean> mAppWhiteListBean;

    /**
     * The list starts empty rather than null so processOpenCategoryApp can size-check it before
     * any lookup has run.
     */
    public GlobalCommandBuilder(Context ctx) {
        super(ctx);
        mAppWhiteListBean = new ArrayList<>();
    }

    /**
     * Delegates with an empty package, which the overload below does not read either.
     */
    @Override
    public void buildCommand(LocalSceneItem localSceneItem, String ext) {
        buildCommand(localSceneItem, ext, "");
    }

    /**
     * Both ext and pkg are ignored; the action comes from localSceneItem.getAction(), so a null
     * item throws here before generateCommand runs.
     */
    @Override
    public void buildCommand(LocalSceneItem localSceneItem, String ext, String pkg) {
        generateCommand(localSceneItem, localSceneItem.getAction());
    }

    /**
     * Dispatches on the action string. Cases that break fall through to the shared success report
     * after the switch; cases that return have reported already, or report later from a callback,
     * a confirm turn or a scheduled task. Any exception inside the try, for example a null nlg map
     * or a non-numeric number slot, ends in the failure report at the bottom.
     */
    @Override
    public void generateCommand(LocalSceneItem localSceneItem, String action) {
        LogUtils2.logDebug(TAG, "generateCommand : " + localSceneItem);
        Map<String, String> nlgMap = localSceneItem.getNlg();
        int prior = 0;
        try {
            // A missing or non-numeric executable value leaves prior at 0; only the value 1 takes
            // the early path below. The same prior is later passed to the IntentCommand built for
            // keyword operations.
            prior = Integer.parseInt(localSceneItem.getExecutable());
        } catch (Exception e) {
        }

        // With prior 1 the action is not executed at all: the nlg text is asked as a question and
        // success is reported. A null nlg map skips only the ask.
        if (prior == 1) {
            if (nlgMap != null) {
                EventDispatcher.getInstance().requestAsk(nlgMap.get("text"));
            }
            EventDispatcher.getInstance().onRespone("success");
            return;
        }

        // An empty action reports failure without touching any of the state fields.
        if (localSceneItem == null || TextUtils.isEmpty(action)) {
            EventDispatcher.getInstance().onRespone("failure");

            return;
        }

        try {
            // A null nlg map throws here and ends in the failure report at the bottom; a missing
            // text entry simply leaves nlg null.
            String nlg = nlgMap.get("text");
            mRes = "success";

            switch (action) {
                case "system.app_open":
                    mCurrentIntent = action;
                    mCurrentLocalSceneItem = localSceneItem;
                    // processStartApp returns false only after it has shown an install card and
                    // reported "userinteraction", so returning avoids a second report; every other
                    // outcome breaks to the shared success.
                    if (!processStartApp(localSceneItem, -1, false)){
                        return;
                    }
                    break;
                case "system.app_close":
                    mCurrentIntent = action;
                    // processCloseApp only displays text or posts an event; the shared success
                    // below reports the result.
                    processCloseApp(localSceneItem, nlg);
                    break;
                case "system.app_close_category":
                    //根据类型退出最近的应用
                    mCurrentIntent = action;
                    processCloseCategoryApp(localSceneItem, nlg);
                    break;
                case "system.app_open_category":
                    mCurrentIntent = action;
                    mCurrentLocalSceneItem = localSceneItem;
                    // Returns because processOpenCategoryApp reports on its own, either at once
                    // for a cached index or from the white-list callback.
                    processOpenCategoryApp(localSceneItem,-1);
                    return;
                case "system.go_back":
                    //触发返回的系统事件
                    mCurrentIntent = action;
                    // The 300 ms sleeps before and after the injected back event block the calling
                    // thread for about 600 ms before success is reported.
                    try {
                        Thread.sleep(300);
                    } catch (Exception e) {
                    }
                    GlobalUtils.handleBackEvent();
                    try {
                        Thread.sleep(300);
                    } catch (Exception e) {
                    }
                    break;
                case "system.back_to_top":
                    mCurrentIntent = action;
                    //触发返回首页的系统事件
                    try {
                        Thread.sleep(300);
                    } catch (Exception e) {
                    }
                    // Same 300 ms sleeps around the scroll-to-top call, after which the
                    // try_to_execute text is shown instead of the nlg.
                    GlobalUtils.scrollScreenToTop(AppContext.getContext());
                    try {
                        Thread.sleep(300);
                    } catch (Exception e) {
                    }
                    EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.try_to_execute));
                    break;
                case "system.back_to_desktop":
                    mCurrentIntent = action;
                    // Starts whatever activity handles the HOME category, which the system
                    // resolves to the default launcher or a chooser.
                    Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                    homeIntent.addCategory(Intent.CATEGORY_HOME);
                    mContext.startActivity(homeIntent);
                    break;
                case "system.notification":
                    mCurrentIntent = action;
                    //通知相关消息
                    processNotificationIntent(localSceneItem);
                    // The notification paths report from NotifyManager callbacks using mRes, so no
                    // report is made here.
                    return;
                case "system.s_capture":
                    mCurrentIntent = action;
                    // The type slot selects the capture variant; a missing slot map throws and
                    // ends in failure, while a missing type falls to the last else. Only "normal"
                    // uses the scheduler: the screenshot is taken 400 ms later and the nlg plus
                    // success follow at 800 ms, so the reply comes after the capture, and the
                    // return keeps the shared success from firing early. The other variants pass a
                    // different mode code to handleSuperScreenShot and break to the shared
                    // success.
                    String sCaptureType = localSceneItem.getSlot().get("type");
                    if("normal".equals(sCaptureType)){
                        EventDispatcher.getInstance().notifyAgent(5);
                        SchedulerUtil.getInstance().scheduleDelayedTask(new Runnable() {
                            @Override
                            public void run() {
                                GlobalUtils.takeScreenShot();

                            }
                        },400L, TimeUnit.MILLISECONDS);

                        SchedulerUtil.getInstance().scheduleDelayedTask(new Runnable() {
                            @Override
                            public void run() {
                                EventDispatcher.getInstance().requestNlg(nlg, true);
                                EventDispatcher.getInstance().onRespone("success");

                            }
                        },800L,TimeUnit.MILLISECONDS);
                        return;
                    }else if("long_screenshot".equals(sCaptureType)){
                        // Long screenshot, rectangular and the grouped variants differ only in the
                        // mode code and merge the nlg through removeAndNlg; screen recording
                        // instead gives haptic feedback and shows no nlg.
                        GlobalUtils.handleSuperScreenShot(1, AppContext.getContext());
                        //截图时直接把nlg信息融合去播报
                        EventDispatcher.getInstance().removeAndNlg(nlg);
                    }else if("screen_recording".equals(sCaptureType)){
                        GlobalUtils.handleSuperScreenShot(5, AppContext.getContext());
                        GlobalUtils.performHapticFeedback(AppContext.getContext());
                    }else if("rectangular".equals(sCaptureType)){
                        GlobalUtils.handleSuperScreenShot(6, AppContext.getContext());
                        EventDispatcher.getInstance().removeAndNlg(nlg);
                    }else if("funny_screenshot".equals(sCaptureType) || "shaped".equals(sCaptureType) || "lasso".equals(sCaptureType)
                            || "doodle".equals(sCaptureType)){
                        //趣味截屏。异性截屏 套索截屏 涂鸦截屏
                        GlobalUtils.handleSuperScreenShot(7, AppContext.getContext());
                        EventDispatcher.getInstance().removeAndNlg(nlg);
                    }else if("super_screenshot".equals(sCaptureType)){
                        //超级截屏
                        GlobalUtils.handleSuperScreenShot(8, AppContext.getContext());
                        EventDispatcher.getInstance().removeAndNlg(nlg);
                    }else{
                        // Unknown capture types show the error tip.
                        EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.app_error_tips));
                        EventDispatcher.getInstance().onRespone("success");
                    }
                    break;
                case "system.screen_lock":
                    mCurrentIntent = action;
                    //锁屏
                    GlobalUtils.handleScreenOff(AppContext.getContext());
                    EventDispatcher.getInstance().notifyAgent(5);
                    break;
                case "system.search":
                    mCurrentIntent = action;
                    GlobalUtils.jumpToWebSearch(AppContext.getContext(), localSceneItem);
                    break;
                case "system.zoom_in":
                // Both zoom directions only show the unsupported-page message and report success.
                case "system.zoom_out":
                    mCurrentIntent = action;
                    EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.current_page_no_support));
                    //放大 缩小
                    break;
                case "system.play_control":
                    // nlgNew wraps the nlg text and its numeric type into a response event; a
                    // missing or non-numeric type throws here and the request ends in failure
                    // before any key is sent.
                    String operation = localSceneItem.getSlot().get("operation");
                    String nlgNew = ResponseEventUtil.createResponseEvent("success", nlgMap.get("text"),
                            Integer.parseInt(nlgMap.get("type")));
                    AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                    LogUtils2.logVerbose(TAG, "audioManager.isMusicActive() :" + audioManager.isMusicActive());
                    // Whether music is already active decides pause and play: pausing silent audio
                    // or playing active audio only shows a warning and sends no key. "next" and
                    // "previous" always send their key, and an unrecognized operation sends
                    // nothing but still reports success.
                    boolean isMusicPlaying = audioManager.isMusicActive();
                    if ("pause".equals(operation)) {
                        //暂停
                        if (isMusicPlaying) {
                            GlobalUtils.sendKeyEvent(mContext, KeyEvent.KEYCODE_MEDIA_PAUSE);
                            EventDispatcher.getInstance().requestDisplay(nlgNew);
                        } else {
                            EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.warning_music_pause));
                        }
                    } else if ("play".equals(operation)) {
                        //播放
                        if (!isMusicPlaying) {
                            GlobalUtils.sendKeyEvent(mContext, KeyEvent.KEYCODE_MEDIA_PLAY);
                            EventDispatcher.getInstance().requestDisplay(nlgNew);
                        } else {
                            EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.warning_music_playing));
                        }
                    } else if ("next".equals(operation)) {
                        //下一首
                        GlobalUtils.sendKeyEvent(mContext, KeyEvent.KEYCODE_MEDIA_NEXT);
                        EventDispatcher.getInstance().requestDisplay(nlgNew);
                    } else if ("previous".equals(operation)) {
                        //上一首
                        GlobalUtils.sendKeyEvent(mContext, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                        EventDispatcher.getInstance().requestDisplay(nlgNew);
                    } else if ("exit".equals(operation)) {
                        //退出播放(暂停)
                        if (isMusicPlaying) {
                            GlobalUtils.sendKeyEvent(mContext, KeyEvent.KEYCODE_MEDIA_PAUSE);
                            EventDispatcher.getInstance().requestDisplay(nlgNew);
                        } else {
                            EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.warning_music_pause));
                        }
                    }
                    break;
                case "system.optimization":
                    //优化手机性能
                    mCurrentIntent = action;
                    // Resetting to DEFAULT makes every new optimization request start at the first
                    // step, whatever an earlier unfinished flow left behind.
                    mCurrentOptimizition = OPTIMIZATION_STATE_DEFAULT;
                    mCurrentLocalSceneItem = localSceneItem;
                    processOptimization(localSceneItem,mCurrentOptimizition);
                    // Returns without the shared report; processOptimization reports on the
                    // branches that finish the flow.
                    return;
                case "system.power_off":
                    mCurrentIntent = action;
                    mCurrentLocalSceneItem = localSceneItem;
                    // With false, processPowerOff opens the shutdown screen and a confirm dialog
                    // keyed by mCurrentIntent; the user's answer comes back as a client.confirm
                    // item.
                    processPowerOff(nlg, false);
                    return;
                case "system.reboot":
                    mCurrentIntent = action;
                    mCurrentLocalSceneItem = localSceneItem;
                    processReboot(nlg, false);
                    return;
                case "system.operation":
                    //操作
                    String operationType = localSceneItem.getSlot().get("operation");
                    String functionText = "";
                    if ("open".equals(operationType)) {
                        functionText = AppContext.getContext().getString(R.string.msg_scene_error);
                    } else if ("close".equals(operationType)) {
                        // Close picks the first match in order: a ringing alarm is handed on by
                        // posting a sticky shut_alarm payload, playing music gets a pause key, and
                        // otherwise an app_close payload is posted. Success is reported before
                        // posting in each branch.
                        if (AlarmUtils.isAlarmRinging()) {
                            EventDispatcher.getInstance().onRespone("success");
                            Map<String, String> textMap = new HashMap<>();
                            textMap.put("text", AppContext.getContext().getString(R.string.alarm_close));
                            textMap.put("type", "1");
                            Map<String, String> slot = new HashMap<>();
                            slot.put("app", "com.android.BBKClock");
                            VerticalsPayload payload = PayloadFactory.
                                    buildPayload("alarm.shut_alarm", "0", "1", textMap, slot);
                            PayloadDispatcherEvent event = new PayloadDispatcherEvent(payload);
                            // postSticky keeps the event so subscribers that register after the
                            // post still receive it.
                            EventBus.getDefault().postSticky(event);
                            return;
                        } else if (SpecialStateUtil.isMusicActive(AppContext.getContext())) {
                            GlobalUtils.sendKeyEvent(mContext, KeyEvent.KEYCODE_MEDIA_PAUSE);
                            EventDispatcher.getInstance().requestDisplay(nlg);
                            EventDispatcher.getInstance().onRespone("success");
                        } else {
                            String forePackageName = ProcessUtil.getForeroundProcess(mContext);
                            // Both branches post the same app_close payload with an empty app
                            // slot, whether the foreground package is this app or another one.
                            if (forePackageName != null) {

                                if (forePackageName.equals(mContext.getPackageName())) {
                                    EventDispatcher.getInstance().onRespone("success");

                                    Map<String, String> textMap = new HashMap<>();
                                    textMap.put("text", AppContext.getContext().getString(R.string.app_has_close));
                                    textMap.put("type", "1");
                                    Map<String, String> slot = new HashMap<>();
                                    slot.put("app", "");
                                    VerticalsPayload payload = PayloadFactory.
                                            buildPayload("system.app_close", "0", "0", textMap, slot);
                                    PayloadDispatcherEvent event = new PayloadDispatcherEvent(payload);
                                    EventBus.getDefault().postSticky(event);
                                } else {
                                    EventDispatcher.getInstance().onRespone("success");

                                    Map<String, String> textMap = new HashMap<>();
                                    textMap.put("text", AppContext.getContext().getString(R.string.app_has_close));
                                    textMap.put("type", "1");
                                    Map<String, String> slot = new HashMap<>();
                                    slot.put("app", "");
                                    VerticalsPayload payload = PayloadFactory.
                                            buildPayload("system.app_close", "0", "0", textMap, slot);
                                    PayloadDispatcherEvent event = new PayloadDispatcherEvent(payload);
                                    EventBus.getDefault().postSticky(event);

                                }
                            }
                        }

                        return;
                    } else {
                        String keyword = localSceneItem.getSlot().get("keyword");
                        if (TextUtils.isEmpty(keyword)) {
                            functionText = AppContext.getContext().getString(R.string.msg_scene_error);
                        } else {
                            // 按关键词在当前界面执行操作
                            ComponentName currentActivity = EventDispatcher.getInstance().getCurrentActivity();
                            // These writes change the item's own slot map, which is then passed to
                            // the IntentCommand; activity and currentpkg are empty strings when
                            // the current activity is unknown.
                            localSceneItem.getSlot().put("regexmatch", "false");
                            localSceneItem.getSlot().put("longclick", "false");
                            localSceneItem.getSlot().put("activity", currentActivity != null ? currentActivity.getClassName() : "");
                            localSceneItem.getSlot().put("currentpkg", currentActivity != null ? currentActivity.getPackageName() : "");
                            // The command carries the prior parsed above and is addressed with
                            // mPackageName and mExecutorAppName from CommandBuilder; a non-numeric
                            // nlg type makes parseInt throw below, ending in failure.
                            IntentCommand cmd = new IntentCommand(3, prior, nlgMap.get("text"), action,
                                    localSceneItem.getSlot(), mPackageName, mExecutorAppName, false);
                            if (!TextUtils.isEmpty(nlgMap.get("text"))) {
                                cmd.setNlg(nlgMap.get("text"));
                            }
                            if (!TextUtils.isEmpty(nlgMap.get("type"))) {
                                cmd.setNlgType(Integer.parseInt(nlgMap.get("type")));
                            }

                            EventDispatcher.getInstance().sendIntentCommand(cmd);
                            return;
                        }
                    }
                    // Reached for "open" and for an empty keyword.
                    EventDispatcher.getInstance().requestDisplay(functionText);
                    EventDispatcher.getInstance().onRespone("success");
                    return;

                case "system.app_open_local":
                    //启动APP
                    startLocalActivity(localSceneItem);
                    break;
                case "system.url_open_local":
                    // openUrl starts a VIEW intent for the url slot; the nlg is shown after the
                    // start call.
                    openUrl(localSceneItem);
                    EventDispatcher.getInstance().requestDisplay(nlg);
                    break;
                // Nothing to undo here; the case only gets the shared success report.
                case "client.cancel_frame":
                    break;
                case "client.confirm":
                    // confirm "2" asks the nlg again; confirm "1" resumes the pending intent named
                    // in the slot with the stored mCurrentLocalSceneItem and, for optimization,
                    // the stored mCurrentOptimizition. Any other value, or no stored item, is a
                    // cancel; for power_off or reboot a back event after 300 ms leaves the
                    // shutdown screen opened in the first turn. Every branch then reports success
                    // at the end of this case.
                    String intent = localSceneItem.getSlot().get("intent");
                    String confirm = localSceneItem.getSlot().get("confirm");
                    if("2".equals(confirm) && mCurrentLocalSceneItem != null){
                        EventDispatcher.getInstance().requestAsk(nlg);
                    }else if("1".equals(confirm) && mCurrentLocalSceneItem != null){
                        // Example for "jammed": the first turn stored ONE_TOUCH when recent apps
                        // exist, so this call cleans background apps, stores ANTI_VIRUS and asks
                        // again; the next "1" opens the virus scan.
                        if("system.optimization".equals(intent)){
                            processOptimization(mCurrentLocalSceneItem,mCurrentOptimizition);
                        }else if("system.power_off".equals(intent)){
                            // With true, processPowerOff shows the will-shut-down message, whereas
                            // processReboot with true also calls GlobalUtils.reboot.
                            processPowerOff(nlg,true);
                        }else if("system.reboot".equals(intent)){
                            processReboot(nlg,true);
                        }else if("system.app_open".equals(intent)){
                            // With requestInstall true, an app that is still not installed is
                            // opened in the app store instead of showing the install card again.
                            processStartApp(mCurrentLocalSceneItem,-1,true);
                        }
                    }else{
                        if("system.power_off".equals(intent) || "system.reboot".equals(intent)){
                            try {
                                Thread.sleep(300);
                            } catch (Exception e) {
                            }
                            GlobalUtils.handleBackEvent();
                        }
                        EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.select_cancel));
                    }
                    EventDispatcher.getInstance().onRespone("success");
                    return;
                case "client.select_list":
                    // intent reuses the variable declared in the confirm case, since all cases
                    // share one switch scope. A non-numeric number slot throws and ends in
                    // failure; a missing one keeps num at -1 and cancels.
                    intent = localSceneItem.getSlot().get("intent");
                    String number = localSceneItem.getSlot().get("number");
                    int num = -1;
                    if (!TextUtils.isEmpty(number)) {
                        num = Integer.parseInt(number);
                    }
                    // For app_open_category, N is one-based into mAppWhiteListBean: number 2 opens
                    // the second app found, while number 0 passes index 0, which makes
                    // processOpenCategoryApp run the lookup again. For app_open the stored item is
                    // started again.
                    if (num >= 0 && mCurrentLocalSceneItem != null) {
                        if ("system.app_open".equals(intent)) {
                            processStartApp(mCurrentLocalSceneItem, num,false);
                        } else if ("system.app_open_category".equals(intent)) {
                            processOpenCategoryApp(mCurrentLocalSceneItem, num);
                        }
                        break;
                    }
                    EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.select_cancel));
                    EventDispatcher.getInstance().onRespone("success");
                    break;
                case "system.replay":
                    // Replay picks the first matching case: in the map package compared here it
                    // restarts navigation after stopping speech and listening; with the radio
                    // package as media-button receiver it only explains that replay is
                    // unsupported; with music playing it sends the previous-track key; otherwise
                    // it replays the last nlg unless getUserStatus() is true.
                    if ("com.autonavi.minimap".equals(EventDispatcher.getInstance().getCurrentApp())) {
                        // 在地图中支持重导航
                        SmartVoiceEngine.getInstance().stopTts();
                        SmartVoiceEngine.getInstance().cancelListening();
                        PayloadDispatcher.dispatchPayload(PayloadFactory.replayNavigationPayload());
                        break;
                    }
                    if ("fm.qingting.qtradio".equals(SettingsUtil.getInstance().getMediaButtonReceiverPackage())) {
                        // 该电台应用暂不支持重播
                        EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.radio_can_not_replay));
                        break;
                    }
                    AudioManager am = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
                    if (am.isMusicActive()) {
                        GlobalUtils.sendKeyEvent(mContext, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
                        EventDispatcher.getInstance().requestContentDisplay(AppContext.getContext().getString(R.string.ok));
                    } else if (EventDispatcher.getInstance().getUserStatus()) {
                        EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.no_replay_nlg_tips));
                    } else {
                        EventDispatcher.getInstance().requestReplayNlg();
                    }
                    break;
                case "system.agent_update":
                    // Only records the request as the pending item and reports success.
                    mCurrentIntent = action;
                    mCurrentLocalSceneItem = localSceneItem;
                    EventDispatcher.getInstance().onRespone("success");
                    break;
                default:
                    // Unknown actions are recorded in mCurrentIntent and answered with the
                    // unsupported-page message, still as success.
                    mCurrentIntent = action;
                    EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.current_page_no_support));
                    break;
            }
            EventDispatcher.getInstance().onRespone("success");
            return;


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the try threw; every normal path returned earlier.
        EventDispatcher.getInstance().onRespone("failure");

    }

    /**
     * Builds an IntentCommand from the item and sends it through EventDispatcher, with 0 for both
     * the first and second constructor arguments.
     */
    private void sendCommand(LocalSceneItem localSceneItem,String action){
        Map<String, String> nlgMap = localSceneItem.getNlg();

        // The constructor nlg is text and type joined by a comma, e.g. "Done,1"; a null nlg map
        // throws here.
        String nlg = nlgMap.get("text") + "," + nlgMap.get("type");

        IntentCommand cmd = new IntentCommand(0, 0, nlg, action,
                localSceneItem.getSlot(), mPackageName, mExecutorAppName, false);
        if(!TextUtils.isEmpty(nlgMap.get("text"))){
            cmd.setNlg(nlgMap.get("text"));
        }
        if(!TextUtils.isEmpty(nlgMap.get("type"))){
            cmd.setNlg(nlgMap.get("type"));
        }
        EventDispatcher.getInstance().sendIntentCommand(cmd);
    }

    /**
     * shutdown false is the first turn: it opens the shutdown screen and a confirm dialog and
     * returns true. shutdown true is the confirmed turn: it shows the will-shut-down message and
     * returns false. Callers ignore the return value.
     */
    private boolean processPowerOff(String nlg,boolean shutdown){
        if(shutdown){
            EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.global_will_shutdown));
            return false;
        }else{
            GlobalUtils.startShutdownActivity(AppContext.getContext());
            GlobalUtils.requestConfirmDialog(mCurrentIntent, "",AppContext.getContext().getString(R.string.global_confirm_shutdown),AppContext.getContext().getString(R.string.shut_down));
            return true;
        }
    }

    /**
     * Same two-turn shape as processPowerOff; the confirmed turn shows the will-reboot message and
     * then calls GlobalUtils.reboot.
     */
    private boolean processReboot(String nlg,boolean reboot){
        if(reboot){
            EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.global_will_reboot));
            GlobalUtils.reboot(AppContext.getContext());
            return false;
        }else{
            GlobalUtils.startShutdownActivity(AppContext.getContext());
            GlobalUtils.requestConfirmDialog(mCurrentIntent, "",AppContext.getContext().getString(R.string.global_confirm_reboot),AppContext.getContext().getString(R.string.reboot));
            return true;
        }
    }

    /**
     * An index above 0 is a selection from the last lookup and reports at once. Otherwise the
     * white list for the app_category slot is queried and the callback reports: one installed
     * match is launched, several go to the user chooser with "userinteraction", and none shows the
     * error tip.
     */
    private void processOpenCategoryApp(LocalSceneItem localSceneItem, int index){
        String category = localSceneItem.getSlot().get("app_category");

        //根据类型打开最近的应用
        if(index > 0){
            // Example: with two cached apps, index 2 reads entry 1, while index 3 fails the size
            // check and shows the error tip.
            if(mAppWhiteListBean != null &&  mAppWhiteListBean.size() > (index - 1)){

                String appPkgName = AppSelectUtil.appendRealPkg(mAppWhiteListBean.get(index-1).getPackageName());
                Intent launchIntent = AppContext.getContext().getPackageManager().getLaunchIntentForPackage(appPkgName);
                if(launchIntent!= null){
                    startActivity(launchIntent);
                    EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.app_opened,mAppWhiteListBean.get(index-1).getAppName()));
                    EventDispatcher.getInstance().onRespone("success");
                    return;

                }
            }
            EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.app_error_tips));
            EventDispatcher.getInstance().onRespone("success");
            return;
        }

        ModelManager.getInstance().queryWhiteListByIntent(category, false, new ModelManager.LoadCallback() {
            @Override
            public <T> void onDataLoaded(T data) {
                LogUtils2.logVerbose(TAG,"data: " + data);
                if(data!= null){
                    // A non-null result always replaces the cached list, so apps from an earlier
                    // category cannot be selected afterwards.
                    mAppWhiteListBean.clear();
                    List<AppWhiteListBean> tempApps = (List<AppWhiteListBean>)data;
                    if(tempApps.size() > 0){

                        List<String> appNames = new ArrayList<>();
                        mAppWhiteListBean.clear();

                        //过滤掉本地未安装的应用
                        for (AppWhiteListBean tempApp : tempApps) {
                            // Entries without a launch intent on this device are dropped, so both
                            // the count and later selection numbers refer only to installed apps.
                            if (AppContext.getContext().getPackageManager().getLaunchIntentForPackage(AppSelectUtil.appendRealPkg(tempApp.getPackageName())) != null) {
                                mAppWhiteListBean.add(tempApp);
                                // The chooser list holds package names, not app names, in the same
                                // order as mAppWhiteListBean, so a selected number maps back to
                                // the matching entry.
                                appNames.add(tempApp.getPackageName());
                            }
                        }

                        //去除之后，判断数量
                        if(mAppWhiteListBean.size() == 1){
                            //找到了一个
                            Intent launchIntent = AppContext.getContext().getPackageManager().getLaunchIntentForPackage(AppSelectUtil.appendRealPkg(mAppWhiteListBean.get(0).getPackageName()));
                            if(launchIntent!= null){
                                startActivity(launchIntent);
                                try {
                                    // The 800 ms wait lets the launched activity reach the top
                                    // before the check; if the settings password screen is on top,
                                    // the user is asked to unlock instead of being told the app
                                    // opened.
                                    Thread.sleep(800);
                                } catch (Exception e) {
                                }
                                ComponentName topActivity = EventDispatcher.getInstance().getCurrentActivity();
                                if (topActivity != null){
                                    String className = topActivity.getClassName();
                                    if("com.vivo.settings.secret.PasswordActivity".equals(className)){
                                        EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.setting_unlock_continue));
                                        EventDispatcher.getInstance().onRespone("success");
                                        return;
                                    }
                                }

                                EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.app_opened,mAppWhiteListBean.get(0).getAppName()));
                                EventDispatcher.getInstance().onRespone("success");
                                return;
                            }
                        }else if(mAppWhiteListBean.size() > 1){
                            // Several installed matches: the user picks one, and the pick arrives
                            // later as a client.select_list item for system.app_open_category.
                            AppSelectorManager.getInstance().requestUserChoose(appNames, "system.app_open_category",PKG_NAME_GLOBAL);
                            EventDispatcher.getInstance().onRespone("userinteraction");
                            return;
                        }
                    }

                }
                // Reached for null data, an empty list, no installed match, or a single match
                // whose launch intent is null.
                EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.app_error_tips));
                EventDispatcher.getInstance().onRespone("success");

            }
            @Override
            public void onDataLoadFail() {
                EventDispatcher.getInstance().requestDisplay(mContext.getString(R.string.app_error_tips));
                EventDispatcher.getInstance().onRespone("success");
            }
        });
    }

    /**
     * Only the map, music and broadcast categories are handled; str starts as the nlg and becomes
     * the cannot-execute text when nothing is done. Going home is skipped when the launcher is
     * already in front. The result is shown but not reported; generateCommand reports success
     * after this returns.
     */
    private void processCloseCategoryApp(LocalSceneItem localSceneItem,String res){
        //根据类型退出最近的应用

        String category = localSceneItem.getSlot().get("app_category");
        String str = res;
        if ("map".equals(category)) {
            String forePackageName = ProcessUtil.getForeroundProcess(AppContext.getContext());
            if (!GlobalUtils.isLauncherApp(forePackageName, AppContext.getContext())) {
                GlobalUtils.handleHomeEvent();
            } else {
                str = AppContext.getContext().getString(R.string.intent_cannot_execute);
            }
        } else if ("music".equals(category) || "broadcast".equals(category)) {
            //音乐
            if (SpecialStateUtil.isMusicActive(mContext)) {
                GlobalUtils.sendKeyEvent(mContext, KeyEvent.KEYCODE_MEDIA_PAUSE);
            } else {
                // When nothing plays, the foreground app is left by going home, just as in the map
                // case.
                String forePackageName = ProcessUtil.getForeroundProcess(AppContext.getContext());
                if (!GlobalUtils.isLauncherApp(forePackageName, AppContext.getContext())) {
                    GlobalUtils.handleHomeEvent();
                } else {
                    str = AppContext.getContext().getString(R.string.intent_cannot_execute);
                }
            }
        } else {
            str = AppContext.getContext().getString(R.string.intent_cannot_execute);
        }
        EventDispatcher.getInstance().requestDisplay(str);
    }

    /**
     * A named app is closed by going home when it is in front, and by clearing its recent task and
     * force-stopping it when it is not. With no app slot, the current app is left by going home
     * unless the foreground is the preferred home or this app itself. The res text is shown at the
     * end except in the alarm case, which returns after posting.
     */
    private void processCloseApp(LocalSceneItem localSceneItem, String res) {
        String app = localSceneItem.getSlot().get("app");

        if (!TextUtils.isEmpty(app)) {

            // The clone suffix is stripped so the base package is the one compared and stopped.
            if (app.endsWith(":vivoClone")) {
                app = app.replace(":vivoClone", "");
            }

            // Closing the clock package while an alarm rings becomes a sticky shut_alarm payload
            // instead of stopping the app.
            if ("com.android.BBKClock".equals(app)) {
                //闹铃
                if (AlarmUtils.isAlarmRinging()) {
                    Map<String, String> textMap = new HashMap<>();
                    textMap.put("text", AppContext.getContext().getString(R.string.alarm_close));
                    textMap.put("type", "1");
                    Map<String, String> slot = new HashMap<>();
                    slot.put("app", "com.android.BBKClock");
                    VerticalsPayload payload = PayloadFactory.buildPayload("alarm.shut_alarm", "0", "1", textMap, slot);
                    PayloadDispatcherEvent event = new PayloadDispatcherEvent(payload);
                    EventBus.getDefault().postSticky(event);
                    return;
                }
            }

            String forePackageName = ProcessUtil.getForeroundProcess(AppContext.getContext());
            LogUtils2.logDebug(TAG, "forePackageName : " + forePackageName + " ; " + app);
            // isLauncherApp is checked on the requested package here, not on the foreground one; a
            // launcher package just goes home.
            if (!GlobalUtils.isLauncherApp(app, AppContext.getContext())) {
                //退出指定的应用
                LogUtils2.logDebug(TAG, "is no launcher app");

                //前台为vivospace且要退出反馈应用时，直接返回Home
                if (TextUtils.equals("com.vivo.space", forePackageName) &&
                        TextUtils.equals("com.evmerel.iqoo.feedback", app)) {
                    GlobalUtils.handleHomeEvent();
                } else if (!TextUtils.equals(app, forePackageName)) {
                    //最近任务中删除应用
                    GlobalUtils.clearRecentTask(app, AppContext.getContext());
                    //关闭应用
                    ProcessUtil.forceStopPackage(AppContext.getContext(), app);
                } else {
                    // 要退出的是前台应用，直接返回Home.
                    GlobalUtils.handleHomeEvent();
                }

            } else {
                //退回Home
                LogUtils2.logDebug(TAG, "launcher app");
                GlobalUtils.handleHomeEvent();
            }
        } else {
            //退出到的Home
            String forePackageName = ProcessUtil.getForeroundProcess(AppContext.getContext());
            LogUtils2.logDebug(TAG, "fore packageName : " + forePackageName);
            ComponentName homeComponent = GlobalUtils.queryCurrentPreferedHome(AppContext.getContext());
            // && binds tighter than ||, so this is true when the preferred home is in front or
            // when this app itself is in front; either way there is no app to leave.
            if (homeComponent != null && homeComponent.getPackageName().equals(forePackageName)
                    || AppContext.getContext().getPackageName().equals(forePackageName)) {
                //当前app为Home或者语音助手
                res = AppContext.getContext().getString(R.string.intent_cannot_execute);
            } else {
                GlobalUtils.handleHomeEvent();
            }
        }
        EventDispatcher.getInstance().requestDisplay(res);

    }

    /**
     * Returns false only when an install card was shown and "userinteraction" reported; otherwise
     * it displays a result and returns true. requestInstall is true only on the confirmed second
     * turn from client.confirm.
     */
    private boolean processStartApp(LocalSceneItem localSceneItem,int index,boolean requestInstall){
        String nlg = localSceneItem.getNlg().get("text");
        String app = localSceneItem.getSlot().get("app");
        String appName = localSceneItem.getSlot().get("app_name");
        String finalPkg = app;
        finalPkg = AppSelectUtil.appendRealPkg(finalPkg);

        Intent intent = AppContext.getContext().getPackageManager().getLaunchIntentForPackage(finalPkg);

        // 如果apk没有可启动的 intent
        if (intent == null || TextUtils.isEmpty(finalPkg)) {
            // Falls back to matching the app_name slot against launcher labels when the package
            // has no launch intent. Without app_name the app-not-found text is shown and true is
            // returned.
            if (TextUtils.isEmpty(appName)) {
                EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.app_no_found));
                return true;
            }
            PackageManager pm = AppContext.getContext().getPackageManager();
            List<ResolveInfo> list = GlobalUtils.queryAllApps(AppContext.getContext());
            LogUtils2.logDebug(TAG, "list : " + (list != null ? list.size() : "null"));
            if (list != null && list.size() > 0) {
                for (ResolveInfo info : list) {
                    String installAppName = String.valueOf(info.loadLabel(pm)).toLowerCase();
                    LogUtils2.logDebug(TAG, "installAppName : " + installAppName + " ; " + appName.toLowerCase());
                    // First pass: case-insensitive exact label match, e.g. app_name "Camera"
                    // matches the label "camera".
                    if (installAppName.equals(appName.toLowerCase())) {
                        finalPkg = info.activityInfo.packageName;
                        appName = installAppName;
                        break;
                    }
                }
                // 调整匹配为模糊匹配
                if (TextUtils.isEmpty(finalPkg)) {
                    // The contains() pass runs only while finalPkg is still empty, that is when
                    // the app slot was empty and no exact match was found. Example: app_name "map"
                    // matches the label "city maps"; the first such launcher entry wins.
                    for (ResolveInfo info : list) {
                        String installAppName = String.valueOf(info.loadLabel(pm)).toLowerCase();
                        if (installAppName.contains(appName.toLowerCase())) {
                            finalPkg = info.activityInfo.packageName;
                            appName = installAppName;
                            break;
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(finalPkg)) {
                intent = pm.getLaunchIntentForPackage(finalPkg);
            }
        }
        String str;
        if (intent != null) {
            // notifyAgent is called with 0 for every launch, and additionally with 5 for the two
            // packages compared below.
            EventDispatcher.getInstance().notifyAgent(0);

            if ("com.vivo.childrenmode".equals(finalPkg)) {
                EventDispatcher.getInstance().notifyAgent(5);
            } else if ("com.android.bbk.lockscreen3".equals(finalPkg)) {
                EventDispatcher.getInstance().notifyAgent(5);
            }

            // FLAG_ACTIVITY_SINGLE_TOP reuses an instance already at the top of the task instead
            // of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            AppContext.getContext().startActivity(intent);
            try {
                // Same 800 ms wait and password-screen check as in processOpenCategoryApp, so the
                // reply matches what is on screen.
                Thread.sleep(800);
            } catch (Exception e) {
            }
            ComponentName topActivity = EventDispatcher.getInstance().getCurrentActivity();
            if (topActivity != null) {
                String className = topActivity.getClassName();
                if("com.vivo.settings.secret.PasswordActivity".equals(className)){
                    str = mContext.getString(R.string.setting_unlock_continue);
                }else{
                    str = AppContext.getContext().getString(R.string.app_opened, appName);
                }
            }else{
                str = AppContext.getContext().getString(R.string.app_opened, appName);
            }

        } else {
            // No launch intent even after label matching: a package from the slot leads to the app
            // store on a confirmed turn and to an install card otherwise, while an empty slot
            // shows app-not-found.
            if(!TextUtils.isEmpty(app)){
                if(requestInstall){
                    AppSelectUtil.jumpToAppStore(AppContext.getContext(),finalPkg);
                    EventDispatcher.getInstance().onRespone("success");
                    return true;
                }else{
                    AppSelectUtil.requestInstallCard(AppContext.getContext(),localSceneItem.getAction(),finalPkg,appName, PKG_NAME_GLOBAL);
                    EventDispatcher.getInstance().onRespone("userinteraction");
                    return false;
                }
            }else{
                str = AppContext.getContext().getString(R.string.app_no_found);
            }

        }
        // The children-mode check uses the original app slot, not finalPkg; for that package the
        // text is spoken through requestNlg instead of only displayed.
        if ("com.vivo.childrenmode".equals(app)) {
            EventDispatcher.getInstance().requestNlg(str, true);
        } else {
            EventDispatcher.getInstance().requestDisplay(str);
        }
        return true;
    }

    /**
     * Runs one step of the flow chosen by the type slot: "jammed", "power_consumption" or
     * "service_hotline". optimiztionState is the step to run, and the next step is stored in
     * mCurrentOptimizition before a confirm dialog is shown. Other type values, and states that do
     * not belong to the type, do nothing. First steps block the thread for 4 s, later steps for 2
     * s.
     */
    private void processOptimization(LocalSceneItem localSceneItem,int optimiztionState){
        LogUtils2.logDebug(TAG, "processOptimization : "+ optimiztionState);
        //优化手机性能
        String items = localSceneItem.getSlot().get("type");
        String nlg = localSceneItem.getNlg().get("text");
        String str = "";
        //卡顿优化
        if ("jammed".equals(items)) {
            // First step: show the nlg, wait 4 s, then offer one-touch cleaning when recent apps
            // exist or the junk-file page otherwise, with an optimize button on the dialog.
            if(optimiztionState == OPTIMIZATION_STATE_DEFAULT){
                EventDispatcher.getInstance().requestDisplay(nlg);
                try {
                    Thread.sleep(4000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (ProcessUtil.hasRecentApp(AppContext.getContext())){
                    str = AppContext.getContext().getResources().getString(R.string.isecure_onetouch_optimize);
                    mCurrentOptimizition = OPTIMIZATION_STATE_ONE_TOUCH;
                }else{
                    str = AppContext.getContext().getResources().getString(R.string.isecure_junk_fils_optimize);
                    mCurrentOptimizition = OPTIMIZATION_STATE_ONE_TOUCH_OTHER;
                }
                GlobalUtils.requestConfirmDialog(mCurrentIntent,"",str,AppContext.getContext().getString(R.string.optimize));
            }else if(optimiztionState == OPTIMIZATION_STATE_ONE_TOUCH){
                // The next state is stored before cleaning, so a confirm reply after the 2 s pause
                // goes to the virus scan step.
                mCurrentOptimizition = OPTIMIZATION_STATE_ANTI_VIRUS;
                CleanBackstageHandler cleanBackstageHandler = new CleanBackstageHandler(AppContext.getContext());
                cleanBackstageHandler.cleanBackstage();
                str = AppContext.getContext().getResources().getString(R.string.isecure_optimize_success);
                EventDispatcher.getInstance().requestDisplay(str);
                try {
                    Thread.sleep(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                str = AppContext.getContext().getResources().getString(R.string.isecure_anti_virus_optimize);
                GlobalUtils.requestConfirmDialog(mCurrentIntent,"",str);
            }else if(optimiztionState == OPTIMIZATION_STATE_ONE_TOUCH_OTHER){
                // Opens the security app's main guide activity directly with StartUp set to 0 and
                // ends the flow with success.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.setClassName("com.iqoo.secure", "com.iqoo.secure.MainGuideActivity");
                intent.putExtra("StartUp", 0);
                startActivity(intent);
                str = AppContext.getContext().getString(R.string.isecure_optimization_start);
                EventDispatcher.getInstance().requestDisplay(str);
                EventDispatcher.getInstance().onRespone("success");
            } else if(optimiztionState == OPTIMIZATION_STATE_ANTI_VIRUS){
                // Final jammed step: show the scanning text, wait 2 s, open the virus scan
                // activity and report success.
                str = AppContext.getContext().getString(R.string.isecure_anti_virus_ing);
                EventDispatcher.getInstance().requestDisplay(str);
                try {
                    Thread.sleep(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.iqoo.secure", "com.iqoo.secure.ui.virusscan.VirusScanActivity"));

                startActivity(intent);
                str = AppContext.getContext().getString(R.string.isecure_optimization_success);
                EventDispatcher.getInstance().requestDisplay(str);
                EventDispatcher.getInstance().onRespone("success");
            }
            //耗电优化
        } else if ("power_consumption".equals(items)) {
            // First power step: recent apps lead to one-touch cleaning; otherwise the low-power
            // offer is made only when the battery is below 40. If neither applies the state stays
            // DEFAULT and the nothing-to-optimize message ends the flow.
            if(optimiztionState == OPTIMIZATION_STATE_DEFAULT){
                EventDispatcher.getInstance().requestDisplay(nlg);
                try {
                    Thread.sleep(4000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (ProcessUtil.hasRecentApp(AppContext.getContext())){
                    str = AppContext.getContext().getResources().getString(R.string.isecure_power_optimize);
                    mCurrentOptimizition = OPTIMIZATION_STATE_POWER_ONETOUCH;
                }else{
                    if (isLowPower()){
                        mCurrentOptimizition = OPTIMIZATION_STATE_POWER_OPEN_LOW_POWER;
                        str = AppContext.getContext().getResources().getString(R.string.isecure_low_power_optimize);
                    }
                }
                if (mCurrentOptimizition == OPTIMIZATION_STATE_POWER_OPEN_LOW_POWER
                        || mCurrentOptimizition == OPTIMIZATION_STATE_POWER_ONETOUCH ) {
                    GlobalUtils.requestConfirmDialog(mCurrentIntent,"",str);
                }else {
                    str = AppContext.getContext().getResources().getString(R.string.isecure_power_optimize_nothing);
                    EventDispatcher.getInstance().requestDisplay(str);
                    EventDispatcher.getInstance().onRespone("success");
                }
            }else if(optimiztionState == OPTIMIZATION_STATE_POWER_ONETOUCH){
                // After cleaning, a battery below 40 leads on to the low-power offer; otherwise
                // the flow ends with the success message.
                CleanBackstageHandler cleanBackstageHandler = new CleanBackstageHandler(AppContext.getContext());
                cleanBackstageHandler.cleanBackstage();
                str = AppContext.getContext().getResources().getString(R.string.isecure_optimize_success);
                EventDispatcher.getInstance().requestDisplay(str);
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if(isLowPower()) {
                    mCurrentOptimizition = OPTIMIZATION_STATE_POWER_OPEN_LOW_POWER;
                    str = AppContext.getContext().getResources().getString(R.string.isecure_low_power_optimize);
                    GlobalUtils.requestConfirmDialog(mCurrentIntent,"",str);
                }else {
                    str = AppContext.getContext().getResources().getString(R.string.isecure_power_optimize_success);
                    EventDispatcher.getInstance().requestDisplay(str);
                    EventDispatcher.getInstance().onRespone("success");
                }
            }else if(optimiztionState == OPTIMIZATION_STATE_POWER_OPEN_LOW_POWER){
                // Enables power-save mode, handing SettingsUtil the success text, then shows the
                // final success message 2 s later.
                str = AppContext.getContext().getResources().getString(R.string.isecure_open_low_power_success);
                SettingsUtil.getInstance().setPowerSaveMode(true,str);
                try {
                    Thread.sleep(2000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                str = AppContext.getContext().getResources().getString(R.string.isecure_power_optimize_success);
                EventDispatcher.getInstance().requestDisplay(str);
                EventDispatcher.getInstance().onRespone("success");
            }
        //拨打电话
        } else if ("service_hotline".equals(items)) {
            // Hotline: the first turn stores CALL_HOTLINE and asks with the nlg; the confirmed
            // turn reports success before placing the call with the fixed number and its label.
            if(optimiztionState == OPTIMIZATION_STATE_DEFAULT){
                mCurrentOptimizition = OPTIMIZATION_STATE_CALL_HOTLINE;
                GlobalUtils.requestConfirmDialog(mCurrentIntent,"",nlg);
            }else if(optimiztionState == OPTIMIZATION_STATE_CALL_HOTLINE){
                EventDispatcher.getInstance().onRespone("success");
                GlobalUtils.callPhone(AppContext.getContext(), "4000000000",
                        AppContext.getContext().getString(R.string.global_call_hotline));
            }
        }
    }

    /**
     * True below 40 percent: a level of 39 returns true, 40 returns false.
     */
    private boolean isLowPower(){
        int batteryLevel = GlobalUtils.getBattery(AppContext.getContext());
        return batteryLevel < 40;
    }

    /**
     * Reads the app, operation, type and latest slots and the nlg text; a missing slot map or nlg
     * map throws here, and generateCommand turns that into a failure report.
     */
    private void processNotificationIntent(LocalSceneItem localSceneItem){
        //通知相关消息
        String app = localSceneItem.getSlot().get("app");
        String oper = localSceneItem.getSlot().get("operation");
        String type = localSceneItem.getSlot().get("type");
        String lastest = localSceneItem.getSlot().get("latest");
        String nlg = localSceneItem.getNlg().get("text");
        LogUtils2.logDebug(TAG, "operation : " + oper);
        operateNotification(oper, nlg, lastest, type, app);
    }

    /**
     * Chooses where notifications come from. "show" opens them and type "desktop" only shows the
     * nlg. Type "screen_lock" reads keyguard notifications only. Otherwise a locked device tries
     * keyguard notifications first and falls back to status-bar ones, and an unlocked device reads
     * status-bar notifications. Each path reports mRes, except the status-bar fallback that finds
     * notifications, which re-posts the request instead.
     */
    private void operateNotification(String operation,final String nlg,final String lastest,final String notifyType,final String app){
        //操作所有通知或指定应用通知
        boolean isKeyguardLocked = GlobalUtils.isKeyguardLocked(AppContext.getContext());
        if (TextUtils.equals(operation, "show")) {
            // On the lock screen the screen is turned on; otherwise the status bar is expanded.
            if(isKeyguardLocked){
                GlobalUtils.handleScreenOn(AppContext.getContext());
            }else{
                GlobalUtils.expandStatusBar(AppContext.getContext());
            }
            EventDispatcher.getInstance().requestDisplay(nlg);
            mRes = "success";
            EventDispatcher.getInstance().onRespone(mRes);
            return;
        }
        if (TextUtils.equals(notifyType, "desktop")) {//只播报
            EventDispatcher.getInstance().requestDisplay(nlg);
            mRes = "success";
            EventDispatcher.getInstance().onRespone(mRes);
            return;
        }
        final boolean isBlackAOD = TextUtils.equals(notifyType, "screen_lock");
        String finalPkg = app;
        // The messaging package is replaced by its service package before matching, and the
        // lock-app query in operateNotificationReal applies the same mapping.
        if (TextUtils.equals("com.android.mms", finalPkg)) {
            finalPkg = "com.android.mms.service";
        }
        // isClone is computed from the mapped package before appendRealPkg is applied; finalApp is
        // the package notifications are matched against, and an empty value matches every app.
        final boolean isClone = AppSelectUtil.isCloneAppPkg(finalPkg);
        final String finalApp = AppSelectUtil.appendRealPkg(finalPkg);

        if(isKeyguardLocked && !isBlackAOD){
            //锁屏状态下先取锁屏通知，没有再取状态栏通知
            LogUtils2.logDebug(TAG,"operateNotification keyguard and statusbar");
            NotifyManager.getInstance().getKeyguardNotifications(new NotifyManager.ResultListener() {
                @Override
                public void onResult(StatusBarNotification[] statusBarNotifications) {
                    LogUtils2.logDebug(TAG,"onIoTResult : " + (statusBarNotifications != null ? statusBarNotifications.length : "null"));
                    if(statusBarNotifications != null && statusBarNotifications.length > 0){
                        List<StatusBarNotification> temp = new ArrayList<>();
                        for (StatusBarNotification notification : statusBarNotifications) {
                            // Group entries and the listed system packages are skipped, and with a
                            // target app only its notifications are kept. This filter only decides
                            // whether any keyguard notification is usable; operateNotificationReal
                            // filters the array it receives again.
                            if (GROUP_KEY_OVERRIDE.equals(notification.getTag())
                                    || GROUP_RANKER.equals(notification.getTag())
                                    //假通知
                                    || "vivo.statusbar.fake.notification".equals(notification.getPackageName())
                                    || "android".equals(notification.getPackageName())
                                    ||"com.android.bbklog".equals(notification.getPackageName())
                                    || "com.vivo.abe".equals(notification.getPackageName())
                                    || "com.vivo.daemonService".equals(notification.getPackageName())
                            ) {
                                continue;
                            }
                            if (!TextUtils.isEmpty(finalApp)) {
                                if (!TextUtils.equals(finalApp, notification.getPackageName())) {
                                    continue;
                                }
                            }
                            LogUtils2.logDebug(TAG,"keyguard noti : "+notification);
                            temp.add(notification);
                        }
                        if(temp.size() > 0){
                            StatusBarNotification[] data = new StatusBarNotification[temp.size()];
                            temp.toArray(data);
                            // Passing true makes operateNotificationReal skip the status-bar
                            // expansion, because the notifications come from the keyguard.
                            operateNotificationReal(operation, statusBarNotifications,finalApp,lastest,true, nlg,isClone);
                            EventDispatcher.getInstance().onRespone(mRes);
                            return;
                        }

                    }
                    LogUtils2.logDebug(TAG,"status noti");
                    // No usable keyguard notification: status-bar notifications are checked with
                    // the same filter.
                    NotifyManager.getInstance().getStatusBarNotifications(new NotifyManager.ResultListener() {
                        @Override
                        public void onResult(StatusBarNotification[] statusBarNotifications) {
                            VLog2.info(TAG,"onIoTResult : " + (statusBarNotifications != null ? statusBarNotifications.length : "null"));
                            if (statusBarNotifications == null) {
                                statusBarNotifications = new StatusBarNotification[0];
                            }
                            List<StatusBarNotification> temp = new ArrayList<>();
                            for (StatusBarNotification notification : statusBarNotifications) {
                                if (GROUP_KEY_OVERRIDE.equals(notification.getTag())
                                        || GROUP_RANKER.equals(notification.getTag())
                                        //假通知
                                        || "vivo.statusbar.fake.notification".equals(notification.getPackageName())
                                        || "android".equals(notification.getPackageName())
                                        ||"com.android.bbklog".equals(notification.getPackageName())
                                        || "com.vivo.abe".equals(notification.getPackageName())
                                        || "com.vivo.daemonService".equals(notification.getPackageName())
                                ) {
                                    continue;
                                }
                                if (!TextUtils.isEmpty(finalApp)) {
                                    if (!TextUtils.equals(finalApp, notification.getPackageName())) {
                                        continue;
                                    }
                                }
                                LogUtils2.logDebug(TAG,"keyguard noti : "+notification);
                                 temp.add(notification);
                            }
                            if(temp.size() > 0 ){
                                // Matching status-bar notifications are not read here; the request
                                // is rebuilt as a system.notification payload with the same slots
                                // and posted as a sticky PayloadDispatcherEvent, and no onRespone
                                // is sent from this path.
                                Map<String, String> slot = new HashMap<>();
                                slot.put("app", finalApp);
                                slot.put("operation", operation);
                                slot.put("type", notifyType);
                                slot.put("latest", lastest);
                                Map<String, String> textMap = new HashMap<>();
                                textMap.put("text", nlg);
                                textMap.put("type", "1");
                                VerticalsPayload payload = PayloadFactory.
                                        buildPayload("system.notification", "0", "0", textMap, slot);
                                PayloadDispatcherEvent event = new PayloadDispatcherEvent(payload);
                                EventBus.getDefault().postSticky(event);
                                return;
                            }
                            // Neither source had a usable notification.
                            EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.notify_is_null));
                            EventDispatcher.getInstance().onRespone(mRes);
                        }
                    });
                }
            });
        }else if(isBlackAOD){
            LogUtils2.logDebug(TAG,"operateNotification keyguard");
            //只播报锁屏通知
            NotifyManager.getInstance().getKeyguardNotifications(new NotifyManager.ResultListener() {
                @Override
                public void onResult(StatusBarNotification[] statusBarNotifications) {
                    LogUtils2.logDebug(TAG,"onIoTResult : " + (statusBarNotifications != null ? statusBarNotifications.length : "null"));
                    operateNotificationReal(operation, statusBarNotifications, finalApp,lastest,true, nlg,isClone);
                    EventDispatcher.getInstance().onRespone(mRes);
                }
            });

        }else{
            LogUtils2.logDebug(TAG,"operateNotification statusbar");
            //亮屏状态
            NotifyManager.getInstance().getStatusBarNotifications(new NotifyManager.ResultListener() {
                @Override
                public void onResult(StatusBarNotification[] statusBarNotifications) {
                    VLog2.info(TAG,"onIoTResult : " + (statusBarNotifications != null ? statusBarNotifications.length : "null"));
                    operateNotificationReal(operation, statusBarNotifications, finalApp,lastest,false, nlg,isClone);
                    EventDispatcher.getInstance().onRespone(mRes);
                }
            });

        }
    }


    /**
     * Filters the given notifications, then either announces a delete or turns them into spoken
     * text. data stays null when nothing passes the filter, which leads to the no-notification
     * message on every path. Results go to the screen or to speech; the caller reports mRes
     * afterwards.
     */
    private void operateNotificationReal(String operation, StatusBarNotification[] statusBarNotifications,String pkg,String lastest ,boolean isKeyguard,String nlg,boolean isClone){

        LogUtils2.logDebug(TAG,"operateNotificationReal : "+isKeyguard);
        //处理通知播报，在亮屏或者锁屏的时候，调用方式不一样，所以需要处理
        StatusBarNotification[] data = null;
        String app = pkg;
        // Outside the keyguard the status bar is pulled down after a 300 ms pause, before any
        // message is shown.
        if(!isKeyguard){
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            GlobalUtils.expandStatusBar(AppContext.getContext());
        }

        List<StatusBarNotification> list = new ArrayList<>();
        // Same filter as in operateNotification: group entries and the listed system packages are
        // dropped, and a non-empty pkg keeps only its own notifications.
        if (statusBarNotifications != null && statusBarNotifications.length > 0) {
            for (StatusBarNotification notification : statusBarNotifications) {
                if (GROUP_KEY_OVERRIDE.equals(notification.getTag()) || GROUP_RANKER.equals(notification.getTag())
                        //假通知
                        || "vivo.statusbar.fake.notification".equals(notification.getPackageName())
                        || "android".equals(notification.getPackageName())
                        ||"com.android.bbklog".equals(notification.getPackageName())
                        || "com.vivo.abe".equals(notification.getPackageName())
                        || "com.vivo.daemonService".equals(notification.getPackageName())
                ) {
                    continue;
                }
                if (!TextUtils.isEmpty(app)) {
                    if (!TextUtils.equals(app, notification.getPackageName())) {
                        continue;
                    }
                }
                LogUtils2.logDebug(TAG,"noti : "+notification);
                list.add(notification);
            }
            if(list.size() > 0){
                data = new StatusBarNotification[list.size()];
                list.toArray(data);
            }
        }


        // delete only picks the message: with latest "1" and no app, the package of the last
        // filtered notification becomes the target, e.g. [A, B] targets B; with a target its label
        // goes into the clear-app text, otherwise the nlg or the clear-all text is shown. It
        // returns before any reading.
        if (TextUtils.equals(operation, "delete")) {
            //先判断存不存在通知，如果存在
            if (data != null && data.length > 0) {
                if (TextUtils.equals(lastest, "1") && TextUtils.isEmpty(app)) {
                    app = data[data.length - 1].getPackageName();
                    LogUtils2.logDebug(TAG, "last packageName : " + app);
                }
                if (!TextUtils.isEmpty(app)) {
                    //指定通知
                    String infoAppName = GlobalUtils.getApplicationLabel(AppContext.getContext(), app);
                    EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.notify_clear_app, infoAppName));
                } else {
                    //所有通知
                    if(!TextUtils.isEmpty(nlg)){
                        EventDispatcher.getInstance().requestDisplay(nlg);
                    }else{
                        EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.notify_clear_all));
                    }
                }
            } else {
                EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.notify_is_null));
                mRes = "success";
            }
            return;
        }

        if (data != null && data.length > 0) {
            // 将通知转化为文本播报出
            List<String> notifications = null;
            StringBuilder notificationsStr;

            // 查询softwareLock的APP
            List<String> softwareLockAppList = new ArrayList<>();
            Cursor cursor = null;
            try {
                // Packages with locked=1 in the lock-app provider are collected so
                // readNotification can be told which apps are locked; a failing query leaves the
                // list empty, and a non-null cursor is closed in finally.
                cursor = AppContext.getContext().getContentResolver().query(
                        GlobalUtils.LOCK_APP_CONTENT_URI, new String[]{"packagename"},
                        "locked=?", new String[]{String.valueOf(1)}, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        String softwareLockApp = cursor.getString(cursor.getColumnIndex("packagename"));
                        LogUtils2.logDebug(TAG, "lock app  : " + softwareLockApp);
                        if (TextUtils.equals("com.android.mms", softwareLockApp)) {
                            softwareLockApp = "com.android.mms.service";
                        }
                        softwareLockAppList.add(softwareLockApp);
                    }
                }
            } catch (Exception e) {

            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            // latest "1" reads only the last filtered notification: its app label becomes a card
            // header through requestDisplayNoNlg and the first spoken line, followed by its texts
            // each ending in ";". A failed label lookup leaves the label empty, and if the
            // notification yields no text nothing is spoken.
            if (TextUtils.equals(lastest, "1")) {
                StatusBarNotification lastestNoti = data[data.length - 1];
                LogUtils2.logDebug(TAG, "last lastestNoti : " + lastestNoti);
                if (lastestNoti != null) {
                    notificationsStr = new StringBuilder();
                    PackageManager pm = AppContext.getContext().getPackageManager();
                    String infoAppName = "";
                    try {
                        PackageInfo info = pm.getPackageInfo(lastestNoti.getPackageName(), 0);
                        infoAppName = String.valueOf(pm.getApplicationLabel(info.applicationInfo));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    infoAppName = AppContext.getContext().getString(R.string.notif_list_bellow, infoAppName);
                    requestDisplayNoNlg(infoAppName);
                    notificationsStr.append(infoAppName);
                    notificationsStr.append("\n");
                    notifications = readNotification(lastestNoti, lastestNoti.getPackageName(),"", softwareLockAppList.contains(lastestNoti.getPackageName()));
                    if (notifications != null && notifications.size() > 0) {
                        for (int i = 0; i < notifications.size(); i++) {
                            notificationsStr.append(notifications.get(i));
                            notificationsStr.append(";");
                        }
                        EventDispatcher.getInstance().requestNlg(notificationsStr.toString(), true);
                    }

                } else {
                    EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.notify_is_null));
                    mRes = "success";
                }
            } else {
                // 查询需要播报的原有通知
                notifications = new ArrayList<>();
                // Full read: mlastPkg is reset so the first notification gets its app name when no
                // app was requested. Example with no pkg and notifications A1, A2, B1 each
                // yielding one text: "nlg;AppA;a1;a2;AppB;b1;" is spoken, while the card shows the
                // nlg after FileUtil2.removeSpecialChars.
                notificationsStr = new StringBuilder();
                mlastPkg = "";
                for (StatusBarNotification statusBarNotification : data) {
                    LogUtils2.logDebug(TAG, "noti: " + statusBarNotification);
                    List<String> tempNotifications = readNotification(statusBarNotification, pkg,mlastPkg, softwareLockAppList.contains(statusBarNotification.getPackageName()));
                    if (tempNotifications != null && tempNotifications.size() > 0) {
                        notifications.addAll(tempNotifications);
                    }
                }
                if (notifications.size() > 0) {
                    requestDisplayNoNlg(FileUtil2.removeSpecialChars(nlg));
                    notifications.add(0,nlg);
                    for (int i = 0; i < notifications.size(); i++) {
                        notificationsStr.append(notifications.get(i));
                        notificationsStr.append(";");
                    }
                    EventDispatcher.getInstance().requestNlg(notificationsStr.toString(), true);
                } else {
                    EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.notify_is_null));
                    mRes = "success";
                }
            }

        } else {
            //没有通知
            EventDispatcher.getInstance().requestDisplay(AppContext.getContext().getString(R.string.notify_is_null));
            mRes = "success";
        }
    }


    /**
     * 提取通知的播报文本
     */
    private List<String> readNotification(StatusBarNotification notification, String pkg,String lastPkg,boolean softwareLock) {
        // A null notification yields null, which both callers treat like an empty list.
        if (notification == null) {
            return null;
        }
        //提取通知中需要播报的文字内容
        List<String> lists = NotifyManager.getInstance().extractNotificationTexts(notification.getNotification(), softwareLock);
        // 未指定应用且与上个通知不是同一应用时，在首位加入应用名
        if (lists != null && lists.size() > 0 && TextUtils.isEmpty(pkg) && !TextUtils.equals(notification.getPackageName(),lastPkg)) {
            String infoAppName = "";
            PackageManager pm = AppContext.getContext().getPackageManager();
            try {
                PackageInfo info = pm.getPackageInfo(notification.getPackageName(), 0);
                infoAppName = String.valueOf(pm.getApplicationLabel(info.applicationInfo));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(infoAppName)) {
                lists.add(0, infoAppName);
            }
        }
        // mlastPkg is updated even when the notification produced no text, so the next
        // notification from the same app gets no name either.
        mlastPkg = notification.getPackageName();
        return lists;
    }

    /**
     * Shows the text as an AnswerCardData card through requestCardView rather than through
     * requestDisplay.
     */
    private void requestDisplayNoNlg(String nlg){
       EventDispatcher.getInstance().requestCardView(new AnswerCardData(nlg));
    }

    /**
     * Maps the app slot to a type code, builds an intent for that code and starts it. Unknown apps
     * get type -1 and their own launch intent, while "open_intent" keeps the initial 5. A null app
     * slot throws in the switch.
     */
    private void startLocalActivity(LocalSceneItem localSceneItem) {
        String app = localSceneItem.getSlot().get("app");
        String nlg = localSceneItem.getNlg().get("text");
        Intent sIntent;
        EventDispatcher.getInstance().notifyAgent(5);
        sIntent = new Intent();
        int type = 5;
        switch (app){
            case "com.vivo.agent.wakeup_mode":
                type = 8;
                break;
            case "com.android.settings":
                type = 0;
                break;
            case "com.vivo.agent":
                type = 1;
                break;
            case "com.tencent.news":
                type = 2;
                break;
            case "com.android.BBKClock":
                type = 3;
                break;
            case "open_url":
                type = 4;
                break;
            case "open_intent_new":
                type = 6;
                break;
            case "com.vivo.agent.intelligent.timer":
                type = 7;
                break;
            case "open_intent":
                break;
            default:
                type = -1;
                break;
        }

        switch (type) {
            case 0:
                // settings_type chooses the settings screen; codes without their own case, such as
                // 5, and an empty slot fall back to the app's launch intent. A non-numeric value
                // throws and ends in failure.
                String settingtype = localSceneItem.getSlot().get("settings_type");
                if (!TextUtils.isEmpty(settingtype)) {
                    int result = Integer.parseInt(settingtype);
                    VLog2.info(TAG, "settingtype: " + result);
                    switch (result) {
                        case 0:
                            sIntent.setComponent(new ComponentName("com.android.settings",
                                    "com.android.settings.Settings$DisplaySettingsActivity"));
                            break;
                        case 1:
                            sIntent.setComponent(new ComponentName("com.android.settings",
                                    "com.android.settings.Settings$GameModeSettingsActivity"));
                            break;
                        case 2:
                            sIntent.setAction("android.settings.VIVO_WIFI_SETTINGS");
                            break;
                        case 3:
                            sIntent.setAction("android.settings.BLUETOOTH_SETTINGS");
                            break;
                        case 4:
                            sIntent.setComponent(new ComponentName("com.android.settings",
                                    "com.android.settings.Settings$SoundSettingsActivity"));
                            break;
                        case 6:
                            sIntent.setComponent(new ComponentName("com.android.settings",
                                    "com.android.settings.Settings$DisplaySettingsActivity"));
                            break;
                        case 7:
                            sIntent.setComponent(new ComponentName("com.android.tethersettings",
                                    "com.android.tethersettings.Settings$TetherSettingsActivity"));
                            break;
                        case 8:
                            sIntent.setComponent(new ComponentName("com.android.settings",
                                    "com.android.settings.Settings$LocationSettingsActivity"));
                            break;
                        case 9:
                            sIntent.setComponent(new ComponentName("com.android.settings",
                                    "com.android.settings.Settings"));
                            break;
                        case 10:
                            sIntent.setComponent(new ComponentName("com.iqoo.powersaving",
                                    "com.iqoo.powersaving.PowerSavingManagerActivity"));
                            break;
                        case 11:
                            sIntent.setComponent(new ComponentName("com.android.settings",
                                    "com.android.settings.Settings$VivoZenModeSettingsActivity"));
                            break;
                        case 12:
                            sIntent.setComponent(new ComponentName("com.android.settings",
                                    "com.android.settings.Settings$SoundSettingsActivity"));
                            break;
                        case 13:
                            sIntent.setAction("com.vivo.numbermark.NumberTagSettingActivity");
                            break;
                        case 14:
                        case 18:
                        default:
                            sIntent = AppContext.getContext().getPackageManager().getLaunchIntentForPackage(app);
                            break;
                    }
                } else {
                    sIntent = AppContext.getContext().getPackageManager().getLaunchIntentForPackage(app);
                }
                break;
            case 1:
                String settingsType = localSceneItem.getSlot().get("settings_type");
                String cardNlg = localSceneItem.getNlg().get("text");
                // settings_type 15 to 17 open the engine settings activity with the card type, the
                // operation slot parsed as a boolean (false when missing; "TRUE" gives true, "1"
                // gives false) and the nlg text. Other card types add nothing to the intent.
                if (!TextUtils.isEmpty(settingsType)) {
                    int cardype = -1;
                    try {
                        cardype = Integer.parseInt(settingsType);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    //对应EngineSettingsMainActivity中的卡片类型
                    switch (cardype) {
                        case 15:
                        case 16:
                        case 17:
                            Object object = localSceneItem.getSlot().get("operation");
                            boolean cardBtnState = false;
                            if (object != null) {
                                try {
                                    cardBtnState = Boolean.valueOf(object.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                LogUtils2.logDebug(TAG, "btnState from card is error !");
                            }
                            sIntent.setComponent(new ComponentName("com.vivo.agent", "com.vivo.agent.view.activities.EngineSettingsMainActivity"));
                            sIntent.putExtra("cardType", cardype);
                            sIntent.putExtra("cardBtnState", cardBtnState);
                            sIntent.putExtra("cardNlgText", cardNlg);
                        default:
                            break;
                    }
                } else {
                    sIntent = AppContext.getContext().getPackageManager().getLaunchIntentForPackage(app);
                }
                break;
            case 2:
                // A non-empty news_uri becomes a VIEW intent for that URI.
                String newsU = localSceneItem.getSlot().get("news_uri");
                if (!TextUtils.isEmpty(newsU)) {
                    sIntent.setAction(Intent.ACTION_VIEW);
                    Uri newsUri = Uri.parse(newsU);
                    sIntent.setData(newsUri);
                }
                String display = localSceneItem.getSlot().get("news_show_display");
                if (!TextUtils.isEmpty(display)) {
                    Boolean.parseBoolean(display);
                }
                break;
            case 3:
                // A numeric alarmid opens that alarm; a missing or non-numeric one makes parseInt
                // throw NumberFormatException and falls back to the plain alarm screen.
                String index = localSceneItem.getSlot().get("alarmid");
                try {
                    AlarmUtils.startAlarmActivity(Integer.parseInt(index), false);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    AlarmUtils.startAlarmActivity(false);
                }
                break;
            case 4:
                String url = localSceneItem.getSlot().get("url");
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    sIntent.setAction(Intent.ACTION_VIEW);
                    sIntent.setData(uri);
                }
                break;
            case 5:
                // Launches the stored intent and finishes the activity named on this line;
                // mActivityIntent is cleared either way.
                if (mActivityIntent != null) {
                    sIntent = mActivityIntent;
                    ActivityHelper.getInstance(AppContext.getContext()).finishActivity("VoiceRecognizeInteractionActivity");
                }
                mActivityIntent = null;
                break;
            case 6:
                String sIntentUri = localSceneItem.getSlot().get("url");
                try {
                    // parseLaunchIntent returns null for a non-exported target, so nothing is
                    // started; a malformed URI keeps the empty intent created above.
                    sIntent = parseLaunchIntent(sIntentUri);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                // Types 7 and 8 start the stored intent as it is; a null one starts nothing.
                sIntent = mActivityIntent;
                break;
            case 8:
                sIntent = mActivityIntent;
                break;
            default:
                sIntent = AppContext.getContext().getPackageManager().getLaunchIntentForPackage(app);
                break;
        }
        if (sIntent != null) {
            // When ReflectionHelper.isAndroidPOrLater() is true, setFlags replaces all existing
            // flags with FLAG_ACTIVITY_NEW_TASK, unlike addFlags in startActivity below;
            // mActivityIntent is cleared after the start.
            if (ReflectionHelper.isAndroidPOrLater()) {
                sIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            AppContext.getContext().startActivity(sIntent);
            mActivityIntent = null;
        }
    }
    /**
     * Parses an intent URI, clears its selector and strips all four URI-permission grant flags. If
     * it resolves to an activity that is not exported, null is returned; if it resolves to
     * nothing, the intent is still returned.
     */
    private Intent parseLaunchIntent(String uri) throws URISyntaxException {
        Intent intent = Intent.parseUri(uri, 0);
        intent.setSelector(null);
        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        ResolveInfo info = AppContext.getContext().getPackageManager().resolveActivity(intent, 0);
        if (info != null && info.activityInfo != null && !info.activityInfo.exported) {
            return null;
        }
        return intent;
    }

    /**
     * An empty url leaves the intent without action or data, and it is still passed to
     * startActivity.
     */
    public void openUrl(LocalSceneItem localSceneItem) {
        String url = localSceneItem.getSlot().get("url");
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
        }
        startActivity(intent);
    }

    /**
     * Null intents are ignored. notifyAgent(0) runs before each start, and addFlags keeps the
     * intent's existing flags while adding FLAG_ACTIVITY_NEW_TASK on Android P or later.
     */
    public void startActivity(Intent intent) {
        if (intent != null) {
            EventDispatcher.getInstance().notifyAgent(0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            AppContext.getContext().startActivity(intent);
        }
    }
}
