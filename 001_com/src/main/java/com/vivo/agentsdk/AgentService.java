/*
 * Runs as a long-lived Android service that keeps track of the foreground app and activity, reacts
 * to system broadcasts and start intents, and relays speech and payload events to the listeners
 * registered on it. The foreground package, component and share type are written from several
 * places: the two system observer stubs, the debounced refresh through mainHandler, and the start
 * of each recognition. Every recognition request then reads them into the NLU slot map. EventBus
 * delivers speech status and payload events on the main thread. EventDispatcher calls back through
 * the EventDispatchListener methods to add cards, change card state and request speech. onCreate
 * registers every receiver, observer and sensor and defers heavier setup to the first idle moment
 * of the main looper, and onDestroy undoes that registration.
 */
package com.vivo.agentsdk;

import android.app.IProcessObserver;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.OrientationEventListener;

import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.audio.TonePlayer;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.event.PayloadDispatcherEvent;
import com.vivo.agentsdk.event.RecognizeRequestEvent;
import com.vivo.agentsdk.event.SpeechStatusEvent;
import com.vivo.agentsdk.event.TtsRequestEvent;
import com.vivo.agentsdk.executor.actor.ActorPluginManager;
import com.vivo.agentsdk.executor.apiactor.music.SettingsUtil;
import com.vivo.agentsdk.intentparser.IntentParserManager;
import com.vivo.agentsdk.intentparser.LocalSceneItem;
import com.vivo.agentsdk.model.carddata.AnswerCardData;
import com.vivo.agentsdk.model.carddata.AskCardData;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.model.carddata.NewsCardData;
import com.vivo.agentsdk.model.carddata.SelectCardData;
import com.vivo.agentsdk.model.init.InitDataUtils;
import com.vivo.agentsdk.notify.NotifyManager;
import com.vivo.agentsdk.receiver.BbklogReceiver;
import com.vivo.agentsdk.receiver.HotWordsUpdateReceiver;
import com.vivo.agentsdk.request.AgentRequestManager;
import com.vivo.agentsdk.service.AgentServiceManager;
import com.vivo.agentsdk.service.AmServiceManager;
import com.vivo.agentsdk.speech.RecognizeParam;
import com.vivo.agentsdk.speech.RecognizeParamBuilder;
import com.vivo.agentsdk.speech.SmartVoiceEngine;
import com.vivo.agentsdk.speech.SmartVoiceManager;
import com.vivo.agentsdk.util.ActivityUtil;
import com.vivo.agentsdk.util.AsyncHandlerUtils;
import com.vivo.agentsdk.util.GlobalUtils;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.NetworkUtil2;
import com.vivo.agentsdk.util.PreferenceUtil;
import com.vivo.agentsdk.util.SpecialStateUtil;
import com.vivo.agentsdk.util.SystemPropertiesUtil2;
import com.vivo.agentsdk.util.SchedulerUtil;
import com.vivo.agentsdk.util.PreferenceUtil2;
import com.vivo.agentsdk.util.WakeupStateUtil;
import com.vivo.agentsdk.util.VoiceWakeupUtil;
import com.vivo.agentsdk.view.FloatWindowManager;
import com.vivo.agentsdk.view.activities.VoiceRecognizeInteractionActivity;
import com.vivo.agentsdk.web.BaseRequest;
import com.vivo.aisdk.net.payload.VivoPayload;
import com.vivo.aisdk.net.payload.impl.PointPayload;
import com.vivo.aisdk.net.payload.impl.TextPayload;

import vivo.contentcatcher.IActivityObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The EventDispatcher reaches this service through the listener methods below (addCardView,
 * receiveState, requestNlg, removeAndNlg, performNews, setSender, updateNluRequestSlot). Those
 * callbacks feed the same listener lists that the EventBus handlers use.
 */
public class AgentService extends Service implements EventDispatcher.EventDispatchListener{
    private final String logTag = "AgentService";

    private PowerManager powerManager;

    /**
     * These plain lists are iterated in registration order. The add methods do not check for
     * duplicates, so a listener added twice is called twice for each event.
     */
    private List<CardViewListener> cardViewListeners = new ArrayList<CardViewListener>();
    private List<SpeechStatusListener> speechStatusListeners = new ArrayList<SpeechStatusListener>();
    private List<StatusListener> statusListeners = new ArrayList<StatusListener>();
    private List<BonusStatusListener> bonusListeners = new ArrayList<BonusStatusListener>();
    private List<ComponentChangeListener> componentListeners = new ArrayList<ComponentChangeListener>();
    private NewsCardPerformer newsPerformer;
    /**
     * Holds the share type that ActivityUtil.getActivityShareType returns for the foreground
     * activity. It is forced to 0 whenever this app's own process is in front, and it is sent to
     * the recognizer as the "view" slot.
     */
    private int foregroundTaskId = 0;
    /**
     * Stays empty until the first foreground refresh completes. The connectivity receiver compares
     * it with getPackageName() to decide whether to sync personal commands.
     */
    private String foregroundPackage = "";
    private final int longTimeout = 10000;
    private final int shortTimeout = 5000;
    private ComponentName foregroundComponent = null;
    /**
     * Set by the connectivity receiver and by service status codes 100 and 301. While it is true,
     * addCardView delivers each card 200 ms late instead of at once.
     */
    private boolean offline = false;
    /**
     * Cleared by mainHandler message 3 and by any AI key event that is recognised as a click or
     * long-press step.
     */
    private boolean dulPressAiKey = false;
    private final boolean reserveFlag = false;

    private boolean pendingFlag= false;

    private OrientationEventListener orientationListener;// 方向旋转监听
    /**
     * Holds the last angle in degrees reported by orientationListener, and starts at 0.
     * isLandscape checks it against two bands around 90 and 270.
     */
    private int orientationAngle;

    /**
     * Becomes true only when the proximity sensor reports exactly 0. Any other reading sets it
     * back to false.
     */
    private boolean proximityNear = false;
    private Sensor proximitySensor;
    private SensorManager sensorManager;
    private SensorListener proximityListener;
    /**
     * Makes registerSensor run only once, and lets unregisterSensor do nothing when nothing is
     * registered.
     */
    private boolean sensorRegistered = false;

    /**
     * Only callbacks with foregroundActivities true do anything here. If this app's own process
     * comes to the front, the fields are set straight to the voice activity. For any other
     * process, a refresh is scheduled instead.
     */
    private IProcessObserver processObserver = new IProcessObserver.Stub() {

        @Override
        public void onForegroundActivitiesChanged(int pid, int uid, boolean foregroundActivities) {
            LogUtils2.logDebug(logTag, "foregroundActivities : " + pid + " ; " + foregroundActivities
                + " ; process : " + android.os.Process.myPid());
            if(foregroundActivities) {
                if (android.os.Process.myPid() == pid) {
                    foregroundPackage = AppContext.getContext().getPackageName();
                    foregroundComponent = new ComponentName(AppContext.getContext(),
                            VoiceRecognizeInteractionActivity.class.getName());
                    foregroundTaskId = 0;
                    EventDispatcher.getInstance().updateCurrentApp(foregroundPackage, foregroundComponent);
                } else {
                    // This debounces the refresh. Removing any pending message 0 before re-sending
                    // it means that a burst of process changes arriving within 150 ms of each
                    // other ends in a single refreshForegroundApp(0), run 150 ms after the last
                    // change.
                    mainHandler.removeMessages(0);
                    mainHandler.sendEmptyMessageDelayed(0, 150);
                }
            }
        }

        @Override
        public void onProcessDied(int pid, int uid) {

        }

        @Override
        public void onProcessStarted(int pid, int processUid, int packageUid, String packageName, String processName) {

        }

        @Override
        public void onForegroundServicesChanged(int pid, int uid, int serviceTypes) {

        }
    };

    /**
     * Gives a more direct update than the process observer because the component is supplied with
     * the callback, so there is no need to look up the top activity.
     */
    private IActivityObserver activityObserver = new IActivityObserver.Stub() {

        @Override
        public void onActivityStopped(int pid, int taskId, ComponentName takenContainer) {
            LogUtils2.logDebug(logTag, "IActivityObserver activityPaused : " + takenContainer);
        }

        @Override
        public void onActivityStarted(int pid, int taskId, ComponentName comp) {
            LogUtils2.logDebug(logTag, "IActivityObserver activityResumed : " + comp);
            // When this app's own process starts an activity, the given component is used as is
            // and the share type is forced to 0, as with the voice activity elsewhere.
            if (android.os.Process.myPid() == pid) {
                foregroundTaskId = 0;
                foregroundPackage = AppContext.getContext().getPackageName();
                foregroundComponent = comp;

                EventDispatcher.getInstance().updateCurrentApp(foregroundPackage, foregroundComponent);
            } else  if (comp != null) {
                foregroundPackage = comp.getPackageName();

                // The share type is looked up again only when the component actually changed. The
                // package and the dispatcher update still happen for a repeated component.
                if (!comp.equals(foregroundComponent)) {
                    foregroundComponent = comp;
                    foregroundTaskId = ActivityUtil.getActivityShareType(
                            foregroundComponent.getClassName(), foregroundPackage);
                    // Opening this particular settings activity class sends notifyAgent(10) to the
                    // dispatcher. It happens once per change into it, not on repeated starts.
                    if ("com.vivo.settings.secret.PasswordActivityUD".equals(foregroundComponent.getClassName())) {
                        EventDispatcher.getInstance().notifyAgent(10);
                    }
                }
                EventDispatcher.getInstance().updateCurrentApp(foregroundPackage, foregroundComponent);
            }

            // Component listeners are told about every start, including starts from this app's own
            // process and starts from other processes that report a null component.
            for (ComponentChangeListener listener : componentListeners) {
                listener.onComponentChanged(comp);
            }
        }
    };

    private final int kindZero = 0;

    private final int kindOne = 1;

    private final int kindTwo = 2;

    private final int kindThree = 3;

    private boolean flagH = false;
    private boolean flagI = false;

    /**
     * Written by the broadcast receiver on the main thread. The field is volatile so that reads
     * made on other threads see the latest plug state.
     */
    private volatile boolean headsetPlugged = false;

    /**
     * Bound to the main looper, so its work runs on the same thread as the EventBus MAIN handlers
     * and the receivers. Message 0 refreshes the foreground app with no retries, and message 3
     * clears the dual-press flag. Any other message code is ignored.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // refresh the foreground app
                case 0:
                    refreshForegroundApp(0);
                    break;

                case 3:
                    LogUtils2.logDebug(logTag, "MSG_RESET_DUL_PRESS_AIKEY");
                    dulPressAiKey = false;
                    break;
            }

            super.handleMessage(msg);
        }

    };


    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils2.logVerbose(logTag, "Agent Service is ready!");

        // Fetched first because requestNlg treats a null powerManager as a screen that is not
        // interactive and drops the speech.
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);

        orientationListener = new OrientationEventListener(AgentService.this) {
            @Override
            public void onOrientationChanged(int orientation) {
                LogUtils2.logVerbose(logTag, "onOrientationChanged : " + orientation);
                orientationAngle = orientation;
            }
        };
        // From this point on, orientationAngle follows the device rotation, until onDestroy
        // disables the listener.
        orientationListener.enable();  // 开启监听
        // The EventBus and dispatcher registrations must exist before any speech or payload event
        // arrives. Otherwise onEvent and the dispatcher callbacks would miss it.
        EventBus.getDefault().register(this);
        EventDispatcher.getInstance().registerListener(this);
        AmServiceManager.getInstance().bindCommandManagerService(this);
        AgentServiceManager.getInstance().attachService(this);
        // Seeds the foreground fields as soon as the service starts, so a recognition request made
        // before any observer callback still carries an app.
        refreshForegroundApp(0);
        registerReceivers();
        try {
            // If the global setting is missing, the exception is caught and mAikeyVersion stays
            // -1. The AI key logic then takes the branch for version 1 and below, where long
            // presses are expected through the settings key action.
            mAikeyVersion = Settings.Global.getInt(AppContext.getContext().getContentResolver(), "aikey_version");
            LogUtils2.logInfo(logTag, "mAikeyVersion = " + mAikeyVersion);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // Returning false removes this idle handler after one run. initServices therefore runs
        // exactly once, at the first moment the main queue has nothing else to do after onCreate.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                LogUtils2.logDebug(logTag,"onInit");
                initServices();
                return false;
            }
        });
        registerSensor();
    }

    /**
     * The keyguard service is bound and the voice engine is set up before InitDataUtils loads its
     * data. updateOnlineData runs only from the completion callback, so it always sees the data
     * that was just loaded.
     */
    protected void initServices(){
        NotifyManager.getInstance().bindKeyguardService(this);
        // The engine (and its tone player) is created here on the main thread, as the voice
        // screen's startSpeechServices does, before a command's reply first asks it to speak.
        SmartVoiceEngine.getInstance().initSDKIfNeed(true, null);
        InitDataUtils.initData(getApplicationContext(), new InitDataUtils.InitCallback() {
            @Override
            public void onComplete() {
                BaseRequest.updateOnlineData();
            }
        });
    }

    /**
     * All the system actions share one receiver and one filter, and the receiver dispatches on the
     * intent action. The log-state action has its own receiver. onDestroy unregisters all three
     * receivers, so this method must have run before the service is destroyed.
     */
    public void registerReceivers() {
        IntentFilter wifiIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        wifiIntentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        wifiIntentFilter.addAction("com.vivo.agent.remove_trust");
        wifiIntentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        wifiIntentFilter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
        wifiIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        wifiIntentFilter.addAction("com.cn.google.AlertClock.ALARM_ALERT");
        wifiIntentFilter.addAction("com.cn.google.AlertClock.ALARM_ALERT_begin");
        registerReceiver(connectivityReceiver, wifiIntentFilter);
        IntentFilter logFilter = new IntentFilter();
        logFilter.addAction("android.vivo.bbklog.action.CHANGED");
        registerReceiver(bbklogReceiver, logFilter);

        // Stored hot words are reloaded before the update receiver is registered, so the current
        // data is in place before the first update broadcast can arrive.
        updateHotWords();
        registerHotWordsReceiver(this);
    }

    /**
     * Calling this again after a successful registration only logs a message. The listener
     * receives proximity readings at SENSOR_DELAY_NORMAL until unregisterSensor is called.
     */
    private void registerSensor() {
        LogUtils2.logInfo(logTag, "registerSensor:" + sensorRegistered);
        if (sensorRegistered) return;
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        proximityListener = new SensorListener();
        sensorManager.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorRegistered = true;
    }

    /**
     * Unregisters only when the sensor manager exists and a registration is recorded, so a second
     * call does nothing.
     */
    public void unregisterSensor() {
        LogUtils2.logInfo(logTag, "unregisterSensor");
        if (sensorManager != null && sensorRegistered){
            sensorManager.unregisterListener(proximityListener);
            sensorRegistered = false;
        }
    }

    /**
     * Runs only when HotWordsUpdateReceiver reports a saved status. The database read is moved to
     * a background thread so that onCreate does not block on it.
     */
    private void updateHotWords() {
        if(HotWordsUpdateReceiver.getSaveStatus()) {
            //更新
            AsyncHandlerUtils.runOnBackground(new Runnable() {
                @Override
                public void run() {
                    LogUtils2.logDebug("HotWordsUpdateReceiver", "updateHotWordsFromDB()");
                    HotWordsUpdateReceiver.updateHotWords(AppContext.getContext());
                }
            });
        }
    }

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                int networkType = NetworkUtil2.getNetworkType(getApplicationContext());
                LogUtils2.logDebug(logTag, "CONNECTIVITY_ACTION : " + networkType);
                // Only network types 1 and 2, as returned by NetworkUtil2, count as online. Any
                // other value, including no network, marks the service offline.
                if (networkType == 1 || networkType == 2) {
                    offline = false;
                } else {
                    offline = true;
                }

                // Personal commands are synced only while this app is in front and a connection
                // exists, so a network change in the background does not start a sync.
                if (getPackageName().equals(foregroundPackage)) {
                    if (NetworkUtil2.isNetworkConnected(getApplicationContext())) {
                        /**
                         * Refresh personal command list.
                         */
                        BaseRequest.syncPersonalCommands();
                    }
                }

                // Network type 2 also schedules an actor plugin update on the scheduler thread, in
                // addition to the online flag set above.
                if (2 == networkType) {

                    SchedulerUtil.getInstance().scheduleTask(new Runnable() {
                        @Override
                        public void run() {
                            ActorPluginManager.updateActors();
                        }
                    });
                }

            } else if ("com.vivo.agent.remove_trust".equals(intent.getAction())) {
                LogUtils2.logInfo(logTag, "remove trust agent action");
            } else if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                // A missing "state" extra defaults to 0, which counts as unplugged. Only the value
                // 1 counts as plugged.
                headsetPlugged = intent.getIntExtra("state", 0) == 1;
                LogUtils2.logVerbose(logTag,  "headSet plug is " + headsetPlugged);
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                // Screen-off and the alarm action reset the command executor with different codes,
                // 7 and 8, so the dispatcher can tell the two causes apart.
                EventDispatcher.getInstance().resetCommandExecutor(7);
            } else if ("com.cn.google.AlertClock.ALARM_ALERT".equals(intent.getAction())) {
                EventDispatcher.getInstance().resetCommandExecutor(8);
            } else if ("com.cn.google.AlertClock.ALARM_ALERT_begin".equals(intent.getAction())) {
                // The alarm-begin broadcast is forwarded to the voice wakeup package only when the
                // wakeup solution property is "chip" or "chip software". With the default "none",
                // nothing is sent.
                String mWakeupType = SystemPropertiesUtil2.getProperty("persist.vivo.voicewakeup.solution.type", "none");
                if ("chip".equals(mWakeupType)
                    || "chip software".equals(mWakeupType)) {
                    Intent alarmIntent = new Intent();
                    alarmIntent.setPackage("com.vivo.voicewakeup");
                    alarmIntent.setAction("com.cn.google.AlertClock.ALARM_ALERT_begin");
                    context.sendBroadcast(alarmIntent);
                }
            }
        }
    };

    private BbklogReceiver bbklogReceiver = new BbklogReceiver();


    /**
     * A new receiver is created on every call, and the field keeps the latest one so that
     * onDestroy can unregister it.
     */
    private void registerHotWordsReceiver(Context context) {
        hotWordsReceiver = new HotWordsUpdateReceiver();
        IntentFilter dealIntentFilter = new IntentFilter();
        dealIntentFilter.addAction("com.vivo.daemonService.unifiedconfig.update_finish_broadcast_AiAgent");
        context.registerReceiver(hotWordsReceiver, dealIntentFilter);
    }

    private HotWordsUpdateReceiver hotWordsReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a fresh LocalBinder. The binder declares no members, so it gives bound
        // clients no methods to call.
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {

    }

    /**
     * If SpecialStateUtil reports the assistant unavailable, a toast is shown and the voice wakeup
     * service is restarted, and no recognition starts. Otherwise a tone plays and recognition
     * starts with sender 1, using the session id as the recognition mode. When the voice activity
     * is not showing, system UI is notified so it can react on the keyguard.
     */
    private void wakeUpByVoice(int sessionId) {
        LogUtils2.logDebug(logTag, "wake up by voice sessionID " + sessionId);
        if (!SpecialStateUtil.joviIsAvailable(this)) {
            SpecialStateUtil.showUnsupportedToast(this);
            VoiceWakeupUtil.startVoiceWakeupService();
            return;
        }
        TonePlayer.getInstance(AppContext.getContext()).playTone(0);
        sendRecognizeStart(1, sessionId);
        if (VoiceRecognizeInteractionActivity.isActive) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.vivo.agent.action.notify_keyguard_voice_wakeup");
        intent.setPackage("com.android.systemui");
        sendBroadcast(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils2.logInfo(logTag, "onStartCommand" + intent);
        // A null intent is possible when the system restarts the service. The method then returns
        // early with START_NOT_STICKY, the same result as every other path.
        if (intent == null) {
            return START_NOT_STICKY;
        }
        String action = intent.getAction();
        LogUtils2.logInfo(logTag, "onStartCommand action" + action);
        if (!TextUtils.isEmpty(action)) {
            LogUtils2.logVerbose(logTag, "action = " + action);
            // clear the last invalid lastWakeupTime
            VoiceWakeupUtil.wakeup(-1);
            switch (intent.getAction()) {
                case "com.vivo.intent.action.JOVI_TTS_SERVICE":
                    handleTtsIntent(intent);
                    break;
                case "com.vivo.agent.action.wakeup_by_voice":
                    VoiceWakeupUtil.wakeup(intent.getLongExtra("key_wakeup_time", -1));
                    wakeUpByVoice(intent.getIntExtra("sessionid", 0));
                    break;
                case "vivo.settings.JOVI_KEY_SETTINGS_ACTION":
                case "vivo.intent.action.JOVI_KEY_LONG_PRESS":
                    // Key events work as a small state machine driven by mLastAikeyAction. For
                    // example, with mAikeyVersion 2, an "ai_long_press" sent through the
                    // long-press action sets isLongPress. A following "ai_up" through the same
                    // action sets isLongPressUp. With version -1, the same pair must arrive
                    // through the settings key action to count.
                    String type = intent.getStringExtra("keyEvent");
                    LogUtils2.logVerbose(logTag,
                            "aikey action : " + mLastAikeyAction + " ; type : " + type + " ; isDulPressAiKey : "
                                    + dulPressAiKey + " ; isRejectClickOrLongPress : " + rejectClickOrLongPress);

                    SettingsUtil.getInstance().isForbidAikeyWhenLand();
                    isLandscape();

                    boolean isClickDown = "ai_down".equals(type);
                    boolean isLongPress = ((mAikeyVersion > 1) && "vivo.intent.action.JOVI_KEY_LONG_PRESS".equals(action)
                            && "ai_long_press".equals(type))
                            || ((mAikeyVersion <= 1) && "vivo.settings.JOVI_KEY_SETTINGS_ACTION".equals(action)
                                    && "ai_long_press".equals(type));
                    // A click-up needs the previous event to be "ai_down". Unlike the long-press
                    // checks, it does not depend on the key version or on which of the two actions
                    // carried it.
                    boolean isClickUp = "ai_down".equals(mLastAikeyAction)
                            && "ai_up".equals(type);
                    boolean isLongPressUp = (("ai_long_press".equals(mLastAikeyAction))
                            && (mAikeyVersion > 1) && "vivo.intent.action.JOVI_KEY_LONG_PRESS".equals(action)
                            && "ai_up".equals(type))
                            || (("ai_long_press".equals(mLastAikeyAction)) && (mAikeyVersion <= 1)
                                    && "vivo.settings.JOVI_KEY_SETTINGS_ACTION".equals(action)
                                    && "ai_up".equals(type));

                    LogUtils2.logDebug(logTag,
                            "isClickDown : " + isClickDown + " ; isClickUp : " + isClickUp + " ; isLongPress : "
                                    + isLongPress + " ; isLongPressUp : " + isLongPressUp);
                    // Any recognised step of a click or long press clears both the reject flag and
                    // the dual-press flag. An unrecognised event leaves them unchanged.
                    if (isClickDown || isLongPress || isClickUp || isLongPressUp) {
                        rejectClickOrLongPress = false;
                        dulPressAiKey = false;
                    }
                    // The event type is stored even when it is null or unrecognised. An unexpected
                    // event between "ai_down" and "ai_up" therefore prevents the up from counting
                    // as a click-up.
                    mLastAikeyAction = type;
                    break;
                case "com.vivo.intent.action.SMARTLOCK_WAKE":
                    break;
                case "com.vivo.intent.action.SMARTLOCK_DISCONNECT":
                    break;
                case "com.vivo.intent.action.SMARTLOCK_CONNECT":
                    intent.getStringExtra("smartlock_device");
                    break;
                case "com.vivo.agent.action.find_phone":
                    break;
                case "com.vivo.intent.action.WAKEUP_AGENT_BY_POWER":
                case "com.vivo.intent.action.WAKEUP_AGENT_BY_BACKSTAGE":
                    // The power and backstage wakeup actions share one handler, which tells them
                    // apart by the action string.
                    handleWakeupBroadcast(intent.getAction());
                    break;
                case "com.vivo.agent.action.wakeup_by_self":
                    break;
            }
        }
        return Service.START_NOT_STICKY;
    }

    private void handleTtsIntent(Intent intent) {
        // The whole intent is passed on unchanged, so AgentRequestManager reads any text or
        // options from the intent's extras itself.
        AgentRequestManager.getInstance().handleRequest(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SpeechStatusEvent speechStatusEvent) {
        // Null events and events that fail checkValid() are dropped before any listener is called,
        // and handle() is not called for them.
        if (speechStatusEvent == null) {
            return;
        }
        if (!speechStatusEvent.checkValid()) {
            return;
        }
        int status = speechStatusEvent.getStatus();
        LogUtils2.logVerbose(logTag, "speechStatusEvent status = " + status);
        // The error statuses (7, 8, 9, 10, 11, 13) all flash the error light. Some of them also
        // play tone 2 or add a tip card through addCardView. Status 14 passes the event value on
        // as a service status code.
        if (status == 7) {
            TonePlayer.getInstance(getApplicationContext()).playTone(2);
            GlobalUtils.playCircleLightError(getApplicationContext());
        } else if (status == 8) {
            showUnknownResultTip();
            GlobalUtils.playCircleLightError(getApplicationContext());
        } else if (status == 9) {
            GlobalUtils.playCircleLightError(getApplicationContext());
        } else if (status == 10) {
            showServiceTimeoutTip();
            GlobalUtils.playCircleLightError(getApplicationContext());
        } else if (status == 13) {
            showNluTimeoutTip();
            GlobalUtils.playCircleLightError(getApplicationContext());
        } else if (status == 11) {
            showRecognizeErrorTip();
            GlobalUtils.playCircleLightError(getApplicationContext());
        } else if (status == 14) {
            handleServiceStatusChange(speechStatusEvent.getValue());
        } else if (status == 1) {
            LogUtils2.logDebug(logTag, "recognize start");
        } else if(status == 4) {
            LogUtils2.logDebug(logTag, "STATUS_RECOGNIZE_END" + " needNotify: " + speechStatusEvent.getNeedNotify());
            boolean isDictationMode = FloatWindowManager.getInstance(AppContext.getContext()).isDictationModel();
            // The end tone plays only when the event asks for it and dictation mode is off. Its
            // delay is 1600 minus the event value, so a value of 600 plays tone 1 after 1000 ms.
            if (speechStatusEvent.getNeedNotify() && !isDictationMode) {
                TonePlayer.getInstance(AppContext.getContext()).playToneDelayed(
                        1, 1600 - speechStatusEvent.getValue());
            }
        }
        // Speech status listeners receive every valid status, including those handled above, after
        // the tones and cards have been issued.
        for (SpeechStatusListener listener : speechStatusListeners) {
            listener.onSpeechStatusChanged(status);
        }
        speechStatusEvent.handle();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final PayloadDispatcherEvent payloadDispatcherEvent) {
        if (payloadDispatcherEvent == null) {
            return;
        }
        // Intent parsing runs on a background thread while this method continues on the main
        // thread, so the two proceed without waiting for each other.
        AsyncHandlerUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                IntentParserManager.getInstance().onPayloadEvent(payloadDispatcherEvent);
            }
        });

        payloadDispatcherEvent.handle();
        String text = "";
        String cdata = null;
        VivoPayload payload = payloadDispatcherEvent.getPayload();
        boolean mustShow = payloadDispatcherEvent.isMustShow();
        if (payload instanceof TextPayload) {
            text = ((TextPayload) payload).getText();
        }
        if (payload instanceof PointPayload) {
            LogUtils2.logDebug("AgentService-BonusFromServer", "AgentService receive PointPayload");
            PointPayload pointPayload = (PointPayload) payload;
            try {
                // Both values are parsed from their string forms. For example, {"point": "5",
                // "msgId": "123"} calls each bonus listener with (123, 5). A value such as "5.0"
                // throws NumberFormatException, which is caught and logged, and no listener is
                // called. An exception from one listener also stops the calls to the listeners
                // after it.
                Map pointContent = pointPayload.getPoint();
                if (pointContent != null) {
                    Object pointO = pointContent.get("point");
                    Object msgIDO = pointContent.get("msgId");
                    if (pointO != null && msgIDO != null && !TextUtils.isEmpty(pointO.toString())
                            && !TextUtils.isEmpty(msgIDO.toString())) {
                        LogUtils2.logDebug("AgentService-BonusFromServer",
                                "point: " + pointContent.get("point") + ", msgId: " + pointContent.get("msgId"));
                        long msgID = Long.parseLong(msgIDO.toString());
                        int pointValue = Integer.parseInt(pointO.toString());
                        for (BonusStatusListener listener : bonusListeners) {
                            listener.onBonusStatusChanged(msgID, pointValue);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils2.logError("AgentService-BonusFromServer",
                        "AgentService parser PointPayload failed: " + e.toString());
            }

        }

        if (!TextUtils.isEmpty(text)) {
            AskCardData data;
            // cdata is set to null above and never assigned in this method, so the text-only
            // AskCardData constructor is the branch that runs.
            if (TextUtils.isEmpty(cdata)) {
                data = new AskCardData(text);
                data.setMustShow(mustShow);
            } else {
                data = new AskCardData(text, cdata);
                data.setMustShow(mustShow);
            }
            // Text cards go straight to the card listeners. They bypass addCardView, so the
            // offline delay and keepRecognizeStatus do not apply to them.
            for (CardViewListener listener : cardViewListeners) {
                listener.onCardDataReceived(data);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils2.logError(logTag, "onDestroy");
        AgentServiceManager.getInstance().detachService();
        offline = false;
        // Clearing the handler stops a debounced foreground refresh or a delayed offline card from
        // running after the service is gone.
        mainHandler.removeCallbacksAndMessages(null);
        // Remove the subscribe
        EventBus.getDefault().unregister(this);
        EventDispatcher.getInstance().unregisterListener();
        AmServiceManager.getInstance().unbindCommandManagerService(this);
        speechStatusListeners.clear();
        cardViewListeners.clear();
        // Passing null clears any activity controller that ActivityUtil holds.
        ActivityUtil.registerActivityController(null);
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, so this step depends on registerReceivers having run in onCreate.
        unregisterReceiver(connectivityReceiver);
        unregisterReceiver(bbklogReceiver);
        unregisterReceiver(hotWordsReceiver);
        NotifyManager.getInstance().unbindKeyguardService(this);
        orientationListener.disable();
        unregisterSensor();
    }

    // cardViewListener
    public void addCardViewListener(CardViewListener listener) {
        // Null listeners are ignored. Because the list does not check for duplicates, the same
        // listener can be added more than once.
        if (listener != null) {
            cardViewListeners.add(listener);
        }
    }

    public boolean removeCardViewListener(CardViewListener listener) {
        if (listener != null) {
            // List.remove(Object) removes only the first matching entry and returns whether it
            // found one. A null argument returns false without touching the list.
            return cardViewListeners.remove(listener);
        }
        return false;
    }

    // bonus listener
    public void addBonusStatusListener(BonusStatusListener listener) {
        LogUtils2.logDebug("AgentService-BonusFromServer", "AgentService addBonusStatusChangeListener");
        if (listener != null) {
            bonusListeners.add(listener);
        }
    }

    public boolean removeBonusStatusListener(BonusStatusListener listener) {
        LogUtils2.logDebug("AgentService-BonusFromServer", "AgentService removeOnBonusStatusChangeListener");
        if (listener != null) {
            return bonusListeners.remove(listener);
        }
        return false;
    }

    // speechStatusListener
    public void addSpeechStatusListener(SpeechStatusListener listener) {
        if (listener != null) {
            speechStatusListeners.add(listener);
        }
    }

    public boolean removeSpeechStatusListener(SpeechStatusListener listener) {
        if (listener != null) {
            return speechStatusListeners.remove(listener);
        }
        return false;
    }

    // statusListener
    public void addStatusListener(StatusListener listener) {
        if (listener != null) {
            statusListeners.add(listener);
        }
    }

    public boolean removeStatusListener(StatusListener listener) {
        if (listener != null) {
            return statusListeners.remove(listener);
        }
        return false;
    }

    // define interface
    public interface CardViewListener {
        /**
         * Receives cards from addCardView, from the tip methods, and from text payloads.
         */
        void onCardDataReceived(BaseCardData cardData);
    }

    public interface StatusListener {
        /**
         * Receives every card state that passes through receiveState, including the replay from
         * updateComfirmInstruction.
         */
        void onStatusChanged(int status);
    }

    public interface SpeechStatusListener {
        void onSpeechStatusChanged(int status);
    }

    public interface BonusStatusListener {
        /**
         * Receives the message id and point value parsed from a point payload.
         */
        void onBonusStatusChanged(long msgID, int pointValue);
    }

    public interface ComponentChangeListener {
        /**
         * Receives each activity start reported by the activity observer, whether or not the
         * component changed.
         */
        void onComponentChanged(ComponentName comp);
    }

    public interface NewsCardPerformer {
        /**
         * Only one performer is held at a time. setOnNewsDataChangeListener replaces it and
         * removeOnNewsDataChangeListener clears it.
         */
        void onNewsPerformed(int action, int position, NewsCardData data);
    }

    /**
     * Submits a request event of type 1 with action 2 and no parameters. It does not touch the
     * foreground fields or the slot map.
     */
    public void sendRecognizeRequest() {
        RecognizeRequestEvent recognizeRequestEvent = new RecognizeRequestEvent(1,
                true, this.getClass());
        recognizeRequestEvent.setAction(2);
        SmartVoiceManager.getInstance().submitSpeechEvent(recognizeRequestEvent, false);
    }

    /**
     * Uses the same event type as the start request but with action 3, and submits it through the
     * same path.
     */
    public void sendRecognizeStop() {
        LogUtils2.logError(logTag, "sendRecognizeStop");
        RecognizeRequestEvent recognizeRequestEvent = new RecognizeRequestEvent(1,
                true, this.getClass());
        recognizeRequestEvent.setAction(3);
        SmartVoiceManager.getInstance().submitSpeechEvent(recognizeRequestEvent, false);
    }

    public void startRecognizeDefault() {
        // Sender 0 skips the command executor reset in sendRecognizeStart, and the recognition
        // mode stays 0.
        startRecognizeBySender(0);
    }

    public void startRecognizeBySender(int sender) {
        LogUtils2.logError(logTag, "sendRecognizeStart");
        sendRecognizeStart(sender, 0);
    }

    public void sendRecognizeStart(int sender, final int recognitionMode) {
        LogUtils2.logError(logTag, "sendRecognizeStart sender: " + sender);
        // Any sender other than 0 first resets the command executor with code 9.
        if (sender != 0) {
            EventDispatcher.getInstance().resetCommandExecutor(9);
        }
        this.sender = sender;
        RecognizeRequestEvent recognizeRequestEvent = new RecognizeRequestEvent(1,
                true, this.getClass());
        // The foreground fields are refreshed on the calling thread before the slots are built. If
        // the voice activity is not active and no top activity is found, the previous package and
        // share type are kept.
        if (VoiceRecognizeInteractionActivity.isActive) {
            foregroundPackage = AppContext.getContext().getPackageName();
            foregroundComponent = new ComponentName(AppContext.getContext(),
                    VoiceRecognizeInteractionActivity.class.getName());
            foregroundTaskId = 0;
        } else {
            foregroundComponent = ActivityUtil.getTopActivity(getApplicationContext());
            if (foregroundComponent != null) {
                foregroundPackage = foregroundComponent.getPackageName();
                foregroundTaskId = ActivityUtil.getActivityShareType(foregroundComponent.getClassName(),
                        foregroundPackage);
            }
        }
        /**
         * Update current app to event dispatcher.<br/>
         */
        EventDispatcher.getInstance().updateCurrentApp(foregroundPackage, foregroundComponent);

        LogUtils2.logDebug(logTag, "updateForegroundAcitvity comp : " + foregroundComponent);

        // buildRecognizeParams returns the shared nluSlots field, so the slot map passed here is
        // that same map object. The recognition mode becomes the session id, and the sender is
        // used as both the param status and the event's sender type.
        RecognizeParam param = new RecognizeParamBuilder()
                .addSlot(buildRecognizeParams(foregroundTaskId, sender)).setSessionID(recognitionMode).build();
        param.setStatus(this.sender);
        recognizeRequestEvent.setParam(param);
        recognizeRequestEvent.setAction(1);
        recognizeRequestEvent.setSenderType(this.sender);
        SmartVoiceManager.getInstance().submitSpeechEvent(recognizeRequestEvent, false);
    }

    /**
     * Differs from sendRecognizeStart in four ways: it uses event type 2, resets sender to 0,
     * takes the session id from the event's own audio session, and queues the event with
     * sumitWaitEvent when SmartVoiceManager is not bound yet.
     */
    public void sendRecognizeTtsStart() {
        LogUtils2.logInfo(logTag, "sendRecognizeTTSStart");
        sender = 0;
        RecognizeRequestEvent recognizeRequestEvent = new RecognizeRequestEvent(2, true,
                this.getClass());

        if (VoiceRecognizeInteractionActivity.isActive) {
            foregroundPackage = AppContext.getContext().getPackageName();
            foregroundComponent = new ComponentName(foregroundPackage, VoiceRecognizeInteractionActivity.class.getName());
            foregroundTaskId = 0;
        } else {
            foregroundComponent = ActivityUtil.getTopActivity(getApplicationContext());
            if (foregroundComponent != null) {
                foregroundPackage = foregroundComponent.getPackageName();
                foregroundTaskId = ActivityUtil.getActivityShareType(foregroundComponent.getClassName(),
                        foregroundPackage);
            }
        }
        /**
         * Update current app to event dispatcher.<br/>
         */
        EventDispatcher.getInstance().updateCurrentApp(foregroundPackage, foregroundComponent);
        LogUtils2.logDebug(logTag, "updateForegroundAcitvity comp : " + foregroundComponent);
        Map<String, String> extras = buildRecognizeParams(foregroundTaskId, sender);
        recognizeRequestEvent.setParam(
                new RecognizeParamBuilder().addSlot(extras).setSessionID(recognizeRequestEvent.getAudioSessionId()).build());
        recognizeRequestEvent.setAction(1);
        if (SmartVoiceManager.getInstance().isBound()) {
            SmartVoiceManager.getInstance().submitSpeechEvent(recognizeRequestEvent, false);
        } else {
            SmartVoiceManager.getInstance().sumitWaitEvent(recognizeRequestEvent);
        }
    }

    public void sendStopTts() {
        LogUtils2.logVerbose(logTag, "sendStopTTS");
        // The stop request carries null text with code 1 and goes through submitEvent rather than
        // submitSpeechEvent.
        TtsRequestEvent ttsRequestEvent = new TtsRequestEvent(null, 1);
        SmartVoiceManager.getInstance().submitEvent(ttsRequestEvent);
    }


    /**
     * Holds the sender of the current recognition. sendRecognizeStart and setSender write it, and
     * sendRecognizeTtsStart resets it to 0.
     */
    private int sender;
    /**
     * ConcurrentHashMap rejects null keys and values with a NullPointerException. Every slot
     * written here therefore needs a non-null key and value, including the slots copied in by
     * updateNluRequestSlot.
     */
    private ConcurrentHashMap<String, String> nluSlots = new ConcurrentHashMap<String, String>();

    @Override
    public void updateNluRequestSlot(Map<String, String> slots) {
        // The map is replaced rather than merged. Clearing first means a null argument leaves no
        // slots at all, and the "intent" values inferred from earlier payloads are dropped too.
        nluSlots.clear();
        if (slots != null) {
            nluSlots.putAll(slots);
        }
    }

    @Override
    public void addCardView(final BaseCardData data) {
        if (data == null) {
            return;
        }
        LogUtils2.logInfo(logTag, "addCardView "+ data + " ; mOfflineFlag : " + offline);
        // keepRecognizeStatus runs before delivery and uses the last state from receiveState. This
        // can start or stop recognition even when the card's delivery is delayed.
        keepRecognizeStatus(data, cardState);

        // While offline, delivery is posted to the main handler 200 ms later. Otherwise listeners
        // are called at once on the calling thread.
        if (offline) {
            mainHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    notifyCardListeners(data);
                }

            }, 200);

        } else {
            notifyCardListeners(data);
        }

    }

    public void notifyCardListeners(BaseCardData data) {
        for (CardViewListener listener : cardViewListeners) {
            listener.onCardDataReceived(data);
        }

    }

    /**
     * Speech is requested only when the text is non-empty, forceSpeaker is true, and the screen is
     * interactive. A null powerManager counts as not interactive, so nothing is spoken.
     */
    @Override
    public void requestNlg(String text, boolean forceSpeaker, boolean forceLocal) {
        boolean isInteractive = false;
        if (powerManager != null) {
            isInteractive = powerManager.isInteractive();
        }
        LogUtils2.logDebug(logTag, "requestNlg:" + text + ", forceLocal:" + forceLocal
                + ", isInteractive:" + isInteractive);
        if (TextUtils.isEmpty(text) || !forceSpeaker || !isInteractive) {
            return;
        }
        TtsRequestEvent ttsRequestEvent = new TtsRequestEvent(text);
        ttsRequestEvent.setForceLocal(forceLocal);
        SmartVoiceManager.getInstance().submitSpeechEvent(ttsRequestEvent, false);
    }

    /**
     * Holds the last card state from receiveState. keepRecognizeStatus gives state 2 special
     * treatment, and updateComfirmInstruction replays this value.
     */
    private int cardState;

    @Override
    public void receiveState(int status) {
        // The state is stored before the listeners run, so a listener that calls back into this
        // service sees the new value.
        cardState = status;
        LogUtils2.logInfo(logTag, "receiverState is " + cardState);
        for (AgentService.StatusListener listener : statusListeners) {
            listener.onStatusChanged(status);
        }
    }

    @Override
    public void performNews(int type, int position, NewsCardData data) {
        // The performer must be set with setOnNewsDataChangeListener before the dispatcher calls
        // this method.
        newsPerformer.onNewsPerformed(type, position, data);
    }

    @Override
    public void removeAndNlg(final String text) {
        // The state is changed to 5 at once. The speech is posted to the main handler, so it
        // follows any work already queued there.
        receiveState(5);
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                // forceSpeaker is passed as true, so only the text and the screen-interactive
                // checks in requestNlg can stop the speech.
                requestNlg(text, true, false);
            }
        });
    }

    @Override
    public void setSender(int sender) {
        this.sender = sender;
    }

    public int getSender() {
        return sender;
    }

    /**
     * Tells the status listeners the current card state again, so a shown confirm card is drawn
     * anew.
     */
    public void updateComfirmInstruction() {
        receiveState(cardState);
    }

    /**
     * Setting a performer replaces the previous one. Only one news performer is held at a time.
     */
    public void setOnNewsDataChangeListener(NewsCardPerformer performer) {
        newsPerformer = performer;
    }

    public void removeOnNewsDataChangeListener() {
        newsPerformer = null;
    }

    /**
     * Holds the keyEvent of the previous AI key intent, and starts as null. The click-up and
     * long-press-up checks depend on it.
     */
    private String mLastAikeyAction = null;

    private boolean rejectClickOrLongPress = false;

    /**
     * Stays -1 when the global setting is missing, which falls into the branches for version 1 and
     * below.
     */
    private int mAikeyVersion = -1;

    private void handleWakeupBroadcast(String type) {
        // Nothing happens unless WakeupStateUtil reports state 0.
        if (WakeupStateUtil.getState() != 0) {
            return;
        }

        // Each action has its own preference switch, and both switches default to false. A power
        // wakeup therefore acts only when "power_wakeup" has been stored as true.
        Boolean backWakeup = (Boolean) PreferenceUtil.getValue(AppContext.getContext(), "backer_wakeup", false);
        Boolean powerWakeup = (Boolean) PreferenceUtil.getValue(AppContext.getContext(), "power_wakeup", false);

        if (("com.vivo.intent.action.WAKEUP_AGENT_BY_BACKSTAGE".equals(type) && backWakeup)
                || ("com.vivo.intent.action.WAKEUP_AGENT_BY_POWER".equals(type) && powerWakeup)) {

            if (!SpecialStateUtil.joviIsAvailable(this)) {
                SpecialStateUtil.showUnsupportedToast(this);
                return;
            }
            // 如果正在说话，打断
            if (SmartVoiceEngine.getInstance().isOnRecording()) {
                sendRecognizeStop();
            } else {
                GlobalUtils.playVibrator(this);
                TonePlayer.getInstance(AppContext.getContext()).playTone(0);
                startRecognizeDefault();
            }
        }
    }

    /**
     * Fills the NLU slot map with the current view, app and session data.
     *
     * @param foregroundTaskId : share type of the foreground activity.
     * @param sender : who starts the recognition.
     * @return Key value map.
     */
    public Map<String, String> buildRecognizeParams(int foregroundTaskId, int sender) {
        // The slots are filled in a fixed order. For example, with share type 4, a last payload
        // whose action is "client.select_list" and whose slot intent is "play", no preset intent,
        // sender 3 and foreground package "p", the map gets view=4, intent=play, type=0, app=p and
        // both time slots set to 60000.
        if (nluSlots != null) {
            nluSlots.put("view", String.valueOf(foregroundTaskId));
            LocalSceneItem lastPayload = EventDispatcher.getInstance().getLastVerticalPayload();
            LogUtils2.logDebug(logTag, "lastPayload : " + lastPayload + " ; " +
                    EventDispatcher.getInstance().getCurrentSessionId());
            if (lastPayload != null && lastPayload.getSlot() != null) {
                // Existing "intent" and "intent_app" slots are never overwritten. Once set, they
                // stay until updateNluRequestSlot clears the map, even if later payloads differ.
                if (!nluSlots.containsKey("intent") && (lastPayload.getAction() != null)) {
                    String intent = lastPayload.getSlot().get("intent");
                    // For a list-selection payload, the slot's own intent is used when it is
                    // present. In every other case the payload's action itself becomes the intent.
                    if ("client.select_list".equals(lastPayload.getAction()) &&
                            !TextUtils.isEmpty(intent)) {
                        nluSlots.put("intent", intent);
                    } else {
                        nluSlots.put("intent", lastPayload.getAction());
                    }
                }
                if (!nluSlots.containsKey("intent_app")) {
                    String app = lastPayload.getSlot().get("app");
                    if (!TextUtils.isEmpty(app)) {
                        nluSlots.put("intent_app", app);
                    }
                }
            }

            // A session id is added only when the dispatcher has a non-empty one. An earlier
            // session_id slot is left in place otherwise.
            if (!TextUtils.isEmpty(EventDispatcher.getInstance().getCurrentSessionId())) {
                nluSlots.put("session_id", EventDispatcher.getInstance().getCurrentSessionId());
            }

            nluSlots.put("type", "0");

            nluSlots.put("app", foregroundPackage);
            // Only sender 3 gets the 60000 front and end time slots. Any other sender removes
            // them, so they never carry over from a previous request.
            if (sender == 3) {
                nluSlots.put("key_front_time", String.valueOf(60000));
                nluSlots.put("key_end_time", String.valueOf(60000));
            } else {
                nluSlots.remove("key_front_time");
                nluSlots.remove("key_end_time");
            }
        }
        return nluSlots;
    }

    /**
     * A card can both start and stop recognition. For example, an AnswerCardData whose
     * isNeedRecognize() is true, arriving while the state is 1, first calls sendRecognizeTtsStart
     * and then sendRecognizeStop.
     */
    public void keepRecognizeStatus(BaseCardData data, int state) {
        LogUtils2.logInfo(logTag, "keepRecognizeStatus" + data + "commandStatus" + state);
        boolean isDication = false;
        if (data instanceof AskCardData) {
            // Only AskCardData can turn on dictation, and only when getDictationMode() is exactly
            // 1.
            isDication = (((AskCardData) data).getDictationMode() == 1);
        }
        // A select card keeps recognition running only when PreferenceUtil2 reports select
        // recognition as on.
        boolean isSelectList = (data instanceof SelectCardData && PreferenceUtil2.isSelectRecognizeOn());
        if (data.isNeedRecognize() || isSelectList || state == 2 || isDication) {
            sendRecognizeTtsStart();
        }

        // With state 2, answer cards do not stop recognition, which matches the start condition
        // above that also checks state 2.
        if (data instanceof AnswerCardData && state != 2) {
            sendRecognizeStop();
        }
    }

    private void handleServiceStatusChange(int status) {
        LogUtils2.logVerbose(logTag, "ServiceStatusChange code = " + status);
        // Codes 100 and 301 switch the offline flag off and on. The code group that follows adds
        // an offline tip card and flashes the light. Codes 101 to 105 only flash the light, and
        // all other codes are ignored.
        switch (status) {
        case 100:
            offline = false;
            break;
        case 301:
            offline = true;
            GlobalUtils.playCircleLightError(getApplicationContext());
            break;
        case 20400:
        case 20403:
        case 20405:
        case 10000:
        case 10001:
        case 10002:
        case 10003:
        case 10004:
            String offlinetip = getResources().getString(R.string.offline_dont_recognize_tip);
            BaseCardData card1 = new AnswerCardData(offlinetip);
            // Because the tip goes through addCardView, it is delayed by 200 ms while offline and
            // passes through keepRecognizeStatus.
            addCardView(card1);
            GlobalUtils.playCircleLightError(getApplicationContext());
            break;
        case 101:
        case 102:
        case 103:
        case 104:
        case 105:
            GlobalUtils.playCircleLightError(getApplicationContext());
            break;
        default:
            break;
        }
    }

    /**
     * Each tip method builds an answer card with the favor flag off and sends it through
     * addCardView. As an answer card, it stops recognition unless the card state is 2.
     */
    public void showServiceTimeoutTip() {
        String errortips = getResources().getString(R.string.service_timeout_tips);
        BaseCardData card = new AnswerCardData(errortips);
        card.setFavorFlag(false);
        addCardView(card);
    }

    public void showRecognizeErrorTip() {
        String errortips = getResources().getString(R.string.recognize_error);
        BaseCardData card = new AnswerCardData(errortips);
        card.setFavorFlag(false);
        addCardView(card);
    }

    public void showNluTimeoutTip() {
        String errortips = getResources().getString(R.string.nlu_timeout_tips);
        BaseCardData card = new AnswerCardData(errortips);
        card.setFavorFlag(false);
        addCardView(card);
    }

    /**
     * The top-activity lookup runs on the scheduler thread and the fields are written on the main
     * thread. A null result changes nothing and is not retried.
     */
    public void refreshForegroundApp(final int countDown) {
        SchedulerUtil.getInstance().scheduleTask(new Runnable() {
            @Override
            public void run() {
                final ComponentName comp = ActivityUtil.getTopActivity(getApplicationContext());
                if (comp != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            foregroundPackage = comp.getPackageName();
                            // The dispatcher is updated before the change check, so it receives
                            // the component even when the component is unchanged.
                            EventDispatcher.getInstance().updateCurrentApp(foregroundPackage, comp);
                            if (!comp.equals(foregroundComponent)) {
                                foregroundComponent = comp;
                                foregroundTaskId = ActivityUtil.getActivityShareType(
                                        foregroundComponent.getClassName(), foregroundPackage);
                                if ("com.vivo.settings.secret.PasswordActivityUD".equals(foregroundComponent.getClassName())) {
                                    EventDispatcher.getInstance().notifyAgent(10);
                                }
                            } else {
                                // countDown retries only while the component is unchanged. For
                                // example, countDown 2 allows up to three lookups and stops early
                                // at the first change. Every caller shown here passes 0, so only
                                // one lookup is made.
                                if (countDown > 0) {
                                    refreshForegroundApp(countDown - 1);
                                }
                            }
                            LogUtils2.logDebug(logTag, "updateForegroundAcitvity : "+ foregroundPackage + " ; comp : " + comp);
                        }
                    });
                }
            }
        });
    }

    public void showUnknownResultTip() {
        String errortips = getResources().getString(R.string.result_unknow);
        BaseCardData card = new AnswerCardData(errortips);
        card.setFavorFlag(false);
        addCardView(card);
    }

    /**
     * Returns true if the configuration says landscape, or if the sensor angle is in 80 to 100 or
     * 260 to 280 inclusive. An angle of 95 returns true, and 180 returns false. The
     * ORIENTATION_UNKNOWN value -1 falls outside both bands.
     */
    private boolean isLandscape() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }

        if (orientationAngle >= 80 && orientationAngle <= 100) {
            return true;
        }

        if (orientationAngle >= 260 && orientationAngle <= 280) {
            return true;
        }

        return false;
    }

    private class SensorListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Only the first value is read. A reading of exactly 0 counts as near, and any
            // positive distance counts as far.
            float values = event.values[0];
            LogUtils2.logInfo(logTag, "the proximity is " + values);

            if (values == 0) {
                proximityNear = true;
            } else {
                proximityNear = false;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
}
