package com.vivo.agentsdk.speech;

import android.content.Context;
import android.location.Location;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.agentsdk.event.CustomTextPayload;
import com.vivo.agentsdk.event.EventDispatcher;
import com.vivo.agentsdk.event.PayloadDispatcherEvent;
import com.vivo.agentsdk.event.SpeechStatusEvent;
import com.vivo.agentsdk.executor.apiactor.settingactor.SettingsUtil;
import com.vivo.agentsdk.executor.skill.SkillHelper;
import com.vivo.agentsdk.location.ILocCallback;
import com.vivo.agentsdk.location.LocationTask;
import com.vivo.agentsdk.model.DataManager;
import com.vivo.agentsdk.model.bean.QuickCommandBean;
import com.vivo.agentsdk.model.carddata.AnswerCardData;
import com.vivo.agentsdk.model.carddata.BaseCardData;
import com.vivo.agentsdk.player.TonePlayer;
import com.vivo.agentsdk.speech.uploader.task.ASRTask;
import com.vivo.agentsdk.speech.uploader.task.TTSTask;
import com.vivo.agentsdk.util.AccountUtils;
import com.vivo.agentsdk.util.AlarmUtils;
import com.vivo.agentsdk.util.AudioUtils;
import com.vivo.agentsdk.util.Constant;
import com.vivo.agentsdk.util.FileUtil;
import com.vivo.agentsdk.util.GlobalUtils;
import com.vivo.agentsdk.util.Logit;
import com.vivo.agentsdk.util.SPUtils;
import com.vivo.agentsdk.util.SettingEngine;
import com.vivo.agentsdk.util.SpecialStateUtil;
import com.vivo.agentsdk.util.VoiceWakeupUtil;
import com.vivo.agentsdk.web.BaseRequest;
import com.vivo.agentsdk.web.json.NLUJsonBean;
import com.vivo.agentsdk.web.json.NLUSlotData;
import com.vivo.agentsdk.web.json.SceneItemCopy;
import com.vivo.aisdk.net.NETManager;
import com.vivo.aisdk.net.intents.BNFClassify;
import com.vivo.aisdk.net.intents.Word;
import com.vivo.aisdk.net.payload.impl.SceneItem;
import com.vivo.aisdk.net.payload.impl.TextPayload;
import com.vivo.aisdk.net.payload.impl.VerticalsPayload;
import com.vivo.aisdk.net.utils.ConnectUtil;
import com.vivo.util.GetSystemProperites;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * Process-wide singleton. The constructor starts its own handler thread, and release() quits that
 * thread and clears the static field, so after a release getInstance() builds a fresh engine.
 */
public class SmartVoiceEngine implements IRecordOperation {
    private static final String TAG = "SmartVoiceEngine";
    /**
     * Upper bound used by retryInitAsrSdk. mInitRetryTime only ever goes up in this class, so at
     * most two automatic re-inits happen over the engine's lifetime.
     */
    private final int ASR_INIT_ERROR_RETRY_TIME = 2;
    private static SmartVoiceEngine sSmartVoiceEngine; //单例
    /**
     * Delay in ms for the NLU watcher. dispatchPayload also uses it as the maximum age of a server
     * payload, measured as the current time minus the payload's msgId.
     */
    private final long TIME_OUT = 5000;
    private final long CHECK_WAKEUP_TIME_OUT = 5000;
    private String currTtsText;
    /**
     * The text last handed to sendMessageReal(String, RecognizeParam). The no-argument overload
     * reads it back together with mReconizeParam.
     */
    private String mAsr;
    private boolean ttsIsEnable = true;
    /**
     * Set from elapsedRealtime when recognition or a text query starts. onRecordEnd reports the
     * difference as the event value, and forceReset zeroes it.
     */
    private long startRcordTime = 0;
    private Context mCtx;
    /**
     * Set when a forced start finds TTS speaking. It is consumed by mTtsCallback.onCompleted or by
     * onEnd, which replay startListening, and it is cleared by the 2 s watcher, by forceReset or
     * by a start that does not wait.
     */
    private boolean hasWaitRecognize = false;
    /**
     * One-shot flag. Requests from senderType 1 arm it, and tryReStartWakeup starts the wakeup
     * service once and clears it.
     */
    private boolean needReStartWakeup = false;
    /**
     * The request of the current session. sendMessageReal, onRecordEnd (engine type checks),
     * dispatchPayload and the deferred replays of startListening all read it.
     */
    private RecognizeParam mReconizeParam;
    private UpdateSlotHandler updateSlotHandler;
    private String mSpeaker = "";
    /**
     * Shared with binder callbacks. Its state changes are mostly made while holding the
     * ASRTask.class lock.
     */
    private volatile ASRTask asrTask;
    /**
     * TTS session state. onSpeakBegin/onCompleted change it under the TTSTask.class lock, and
     * startListeningHandle reads isSpeaking() to decide whether a forced start must wait.
     */
    private volatile TTSTask ttsTask;
    private int mInitRetryTime = 0;
    /**
     * Latches a second init request that arrived while one was running. onInit or the 7 s init
     * watcher clears it and runs one more initAsrSdk(true, true).
     */
    private boolean isWaitToInit;
    private ServerConnParam.Builder mAccountBuilder = null;
    private AudioManager audioManager;

    private volatile boolean sdkIsInit = false;
    private volatile boolean initIsRunning = false;
    /**
     * True while a start request waits for SDK init. On success, onInit replays
     * startListening(false, mReconizeParam). stopListeninghandle and forceReset drop the parked
     * request.
     */
    private volatile boolean startNeedWaitInit = false;
    private volatile boolean locationHasUpdated = false;
    private long speakTime = -1;
    private boolean isFirstText = true;
    private volatile boolean isOnCheckWakeup = false;

    /**
     * Status values for syncAppStatus. WAKE_UP and CONNECT_SERVER both connect, DISCONNECT_SERVER
     * disconnects, and any other value does nothing.
     */
    public static final int WAKE_UP = 0;
    public static final int CONNECT_SERVER = 1;
    public static final int DISCONNECT_SERVER = 3;

    private boolean isNetSdkInited = true;
    private int mBufferSize;
    /**
     * Only mRecognizeCallback.onInit with status 0 sets this true. Init failures, ASR error codes
     * 11/12 and synchronous init exceptions set it false.
     */
    private volatile boolean isAsrSdkInit = false;
    /**
     * Guards initAsrSdk so that only one init request is in flight. It is cleared by the init
     * callbacks, by the 7 s watcher or by an exception.
     */
    private volatile boolean isInitRunning = false;
    private boolean isNetEnable = false;
    /**
     * Turns the word lists from onWordList into a VerticalsPayload, or null when nothing matches.
     */
    private BNFClassify mBnfClassify = null;
    /**
     * Latest partial ASR text. It is also pushed to SettingEngine and cleared at record start and
     * record end.
     */
    private String mAsrText = "";

    public static final int CANCEL_LISTENER_CONTENT = 1;
    public static final int CANCEL_LISTENER_FLOAT = 2;
    public static final int CANCEL_LISTENER_OTHER = 3;
    public static final int CANCEL_LISTENER_FULL = 4;
    private final static int WAKEUPWORD_BUFFER_SIZE = 64000;


    /**
     * Plain ArrayLists that the TTS and volume callbacks iterate. Register/unregister use
     * contains() so that each listener, by equals(), appears at most once.
     */
    private List<ITtsStatusListener> mTtsStatusListeners = new ArrayList<>();
    private List<IVoiceVolumeListener> mVoiceVolumeListeners = new ArrayList<>();
    private SmartVoiceManager.OnNetSDKInitListener onNetSDKInitListener = null;
    private HandlerThread mHandlerThread;
    private MyHandler mHandler;

    /**
     * A listener already present is not added again, so it gets each TTS callback once.
     */
    public void registerTtsStatusListner(ITtsStatusListener listener) {
        if (!mTtsStatusListeners.contains(listener)) {
            mTtsStatusListeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never registered is a no-op.
     */
    public void unregisterTtsStatusListner(ITtsStatusListener listener) {
        if (mTtsStatusListeners.contains(listener)) {
            mTtsStatusListeners.remove(listener);
        }
    }

    public void registerVoiceVolumeListner(IVoiceVolumeListener listener) {
        if (!mVoiceVolumeListeners.contains(listener)) {
            mVoiceVolumeListeners.add(listener);
        }
    }

    public void unregisterVoiceVolumeListner(IVoiceVolumeListener listener) {
        if (mVoiceVolumeListeners.contains(listener)) {
            mVoiceVolumeListeners.remove(listener);
        }
    }

    /**
     * Starts an init without the wait latch. A null listener keeps any earlier one, and
     * isNetSdkInited is set to true whatever the init outcome.
     */
    public void initSDKIfNeed(boolean isNetEnable, SmartVoiceManager.OnNetSDKInitListener l) {
        initAsrSdk(isNetEnable, false);
        if (l != null) {
            onNetSDKInitListener = l;
        }
        isNetSdkInited = true;
    }


    /**
     * Starts one SDK init at a time. If an init is already running, the call only latches
     * isWaitToInit. The 7000 ms watcher frees isInitRunning when no callback comes. Codes 0 and 13
     * cause no action here; success is recorded only when mRecognizeCallback.onInit reports status
     * 0.
     */
    private void initAsrSdk(boolean isNetEnable, boolean isWaitToInit) {
        Logit.d(TAG, "initAsrSdk isInitRunning : " + isInitRunning + ", isNetEnable " + isNetEnable + " ; isWait : " + isWaitToInit);
        if (!isInitRunning) {
            isInitRunning = true;
            // The watcher is re-armed on every new init, so an earlier pending watcher cannot fire
            // during this attempt.
            mHandler.removeMessages(MyHandler.MSG_SDK_INIT_TIMEOUT_WAYCHER);
            mHandler.sendEmptyMessageDelayed(MyHandler.MSG_SDK_INIT_TIMEOUT_WAYCHER, 7000);
            try {
                SmartVoiceManager.getInstance().initAsrSdk(isNetEnable, isWaitToInit, new ISdkInitCallback.Stub() {
                    @Override
                    public void onInit(int i, String s) throws RemoteException {
                        Logit.d(TAG, "Sdk onInit code: " + i + " result: " + s);
                        // Any other code counts as an init failure: wakeup restarts unless
                        // recording is active, an active task is reported with event 12, and both
                        // tasks are reset so no session stays half-open.
                        if (i != 0 && i != 13) {
                            isAsrSdkInit = false;
                            synchronized (ASRTask.class) {
                                if (!asrTask.isActivite() || !asrTask.isOnRecording()) {
                                    tryReStartWakeup();
                                }
                                if (asrTask.isActivite()) {
                                    EventBus.getDefault().post(new SpeechStatusEvent(12));
                                }
                                asrTask.reset();
                                ttsTask.reset();
                            }
                            mHandler.removeMessages(MyHandler.MSG_SDK_INIT_TIMEOUT_WAYCHER);
                            isInitRunning = false;
                        }
                    }

                    @Override
                    public void onError(int id, String error) throws RemoteException {
                        Logit.e(TAG, "SDK INIT ERROR : " + id + " ; " + error);
                    }
                });
            } catch (Exception e) {
                mHandler.removeMessages(MyHandler.MSG_SDK_INIT_TIMEOUT_WAYCHER);
                isAsrSdkInit = false;
                isInitRunning = false;
                Logit.e(TAG, "init error", e);
                retryInitAsrSdk();
            }
        } else {
            Logit.d(TAG, "initAsrSdk # init is running. ignore!");
            // Once the latch is true, a later call passing false does not clear it. Only its
            // consumer resets it.
            if (!this.isWaitToInit) {
                this.isWaitToInit = isWaitToInit;
            }
        }
    }

    /**
     * Example: the first failure sets the count to 1 and re-inits, the second sets it to 2 and
     * re-inits, and from the third on nothing happens. Retries pass isWaitToInit true.
     */
    private void retryInitAsrSdk() {
        if (mInitRetryTime < ASR_INIT_ERROR_RETRY_TIME) {
            mInitRetryTime++;
            initAsrSdk(isNetEnable, true);
        }
    }

    /**
     * Reads the TTS switch (pref "voice_broadcast", default true) and the speaker name, warms up
     * TonePlayer, creates both tasks and then the handler thread. mHandler must exist before any
     * public method posts to it.
     */
    private SmartVoiceEngine() {
        mBnfClassify = new BNFClassify();
        try {
            mCtx = AgentApplication.getAppContext();
            // SPUtils.get returns Object, so the casts rely on the stored preference having the
            // expected type.
            Object value = SPUtils.get(mCtx, "voice_broadcast", true);
            if (value != null) {
                ttsIsEnable = (Boolean) value;
            }
            value = SPUtils.get(mCtx, Constant.Speaker.SPEAKER_KEY_NAME, Constant.Speaker.SPEAKER_NAME_DEFAULT);
            if (value != null) {
                mSpeaker = (String) value;
            } else {
                mSpeaker = Constant.Speaker.SPEAKER_NAME_DEFAULT;
            }
            startRcordTime = SystemClock.elapsedRealtime();

            TonePlayer.getInstance(mCtx);// 先把声音播放对象初始化了。

            asrTask = new ASRTask();
            ttsTask = new TTSTask();
            mHandlerThread = new HandlerThread("engine_ht");
            mHandlerThread.start();
            mHandler = new MyHandler(mHandlerThread.getLooper());
            audioManager = (AudioManager) mCtx.getSystemService(Context.AUDIO_SERVICE);
        } catch (IllegalArgumentException e) {
            Logit.e(TAG, "SmartVoiceEngine init fail! " + e.getMessage());
        }
    }

    /**
     * Lazily creates the single instance. The second null check inside the class lock keeps two
     * racing callers from building two engines.
     */
    public static SmartVoiceEngine getInstance() {
        if (sSmartVoiceEngine == null) {
            synchronized (SmartVoiceEngine.class) {
                if (sSmartVoiceEngine == null) {
                    sSmartVoiceEngine = new SmartVoiceEngine();
                }
            }
        }
        return sSmartVoiceEngine;
    }

    /**
     * Every start/stop/cancel/text request runs on the engine_ht looper, so these handlers never
     * overlap each other, but they can overlap SDK callbacks, hence the task locks.
     */
    private class MyHandler extends Handler {
        public static final int MSG_START_LISTENING = 0;
        public static final int MSG_STOP_LISTENING = 1;
        public static final int MSG_CANCEL_LISTENING = 2;
        public static final int MSG_TEXT_RECOGINZE = 3;
        public static final int MSG_NLU_TIMEOUT_WATCHER = 4;
        public static final int MSG_TTS_2_ASREND_TIMEOUT_WATCHER = 5;
        public static final int MSG_TTS_TIMEOUT_WATCHER = 6;
        public static final int MSG_SDK_INIT_TIMEOUT_WAYCHER = 7;
        public static final int MSG_NLU_QUERY_DB_TIME_OUT = 8;
        public static final int MSG_WAKEUP_CHECK_TIMEOUT_WATCHER = 9;

        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Logit.d(TAG, "MyHandler # what " + msg.what);
            switch (msg.what) {
                case MSG_START_LISTENING:
                    startListeningHandle(msg.arg1, (RecognizeParam) msg.obj);
                    break;
                case MSG_STOP_LISTENING:
                    stopListeninghandle();
                    break;
                case MSG_CANCEL_LISTENING:
                    cancelListeningHandle();
                    break;
                case MSG_TEXT_RECOGINZE:
                    textRecoginzeHandle((RecognizeParam) msg.obj);
                    break;
                // Fires TIME_OUT ms after a server NLU request. It is removed when a result is
                // accepted or a new request is sent.
                case MSG_NLU_TIMEOUT_WATCHER:
                    nluTimeoutHandle();
                    break;
                // Sent by onCompleted with a 2000 ms delay. If onEnd has not replayed the deferred
                // start by then, the wait is dropped.
                case MSG_TTS_2_ASREND_TIMEOUT_WATCHER:
                    Logit.w(TAG, "MSG_TTS_2_ASREND_TIMEOUT_WATCHER");
                    hasWaitRecognize = false;
                    break;
                case MSG_TTS_TIMEOUT_WATCHER:
                    Logit.w(TAG, "MSG_TTS_TIMEOUT_WATCHER id=" + ttsTask.getTimeStamp());
                    ttsTask.reset();
                    break;
                // 7 s passed without an init callback: the in-flight guard is freed and, if
                // another init was latched, it runs now.
                case MSG_SDK_INIT_TIMEOUT_WAYCHER:
                    isInitRunning = false;
                    if (isWaitToInit) {
                        isWaitToInit = false;
                        initAsrSdk(true, true);
                    }
                    break;
                // One second after sendMessageReal started the local lookups. If none of them has
                // claimed the text yet, this claims it and sends the server request itself. The
                // return inside the lock exits handleMessage.
                case MSG_NLU_QUERY_DB_TIME_OUT:
                    Logit.i(TAG, "query db time out : " + asrTask.hasNluHandle());
                    synchronized (ASRTask.class) {
                        if (asrTask.hasNluHandle()) {
                            return;
                        }
                        asrTask.nluHandle();
                    }
                    RecognizeParam param = (RecognizeParam) msg.obj;
                    // A null param (for example when mReconizeParam was null) leaves the text
                    // claimed but sends nothing.
                    if (param != null) {
                        param.addMessageId();
                        mHandler.removeMessages(MyHandler.MSG_NLU_TIMEOUT_WATCHER);
                        mHandler.sendEmptyMessageDelayed(MyHandler.MSG_NLU_TIMEOUT_WATCHER, TIME_OUT);
                        BaseRequest.sendASRMessage(param, nluCallback);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * When the location is non-null, it connects to the server and gives NETManager a fresh
     * ServerConnParam. A failure is only logged.
     */
    private ILocCallback mLocationCallback = new ILocCallback() {

        @Override
        public void onLocSuccess(Location location) {

            Logit.d(TAG, "LocSuccess location " + location);
            if (location != null) {
                syncAppStatus(CONNECT_SERVER);
                ServerConnParam.Builder builder = new ServerConnParam.Builder();
                // Logged-in users send their openid/token, with empty strings when these are
                // missing. Otherwise both fields are "-1".
                if (AccountUtils.isLogin(mCtx)) {
                    String oid = AccountUtils.getOpenid(mCtx);
                    String token = AccountUtils.getToken(mCtx);
                    Logit.r(TAG, "onLocSuccess openId : " + oid);
                    oid = TextUtils.isEmpty(oid) ? "" : oid;
                    builder.setOpenId(oid);
                    token = TextUtils.isEmpty(token) ? "" : token;
                    builder.setToken(token);
                } else {
                    Logit.r(TAG, "onLocSuccess is not login");
                    builder.setOpenId("-1");
                    builder.setToken("-1");
                }
                // Coordinates go out as Double.toString text, for example 121.47 becomes "121.47".
                builder.setLongitude(location.getLongitude() + "");
                builder.setLatitude(location.getLatitude() + "");
                builder.setBuildVersionRelease(GetSystemProperites.getProperty("ro.build.version.release", "unknown"));
                NETManager.getInstance().setParam(builder.build());
            }
        }

        @Override
        public void onLocFail(int errorCode) {
            Logit.v(TAG, "onLocFail" + errorCode);
        }
    };

    /**
     * Each call creates a new LocationTask that reports to mLocationCallback.
     */
    public void startLocation() {
        new LocationTask(mCtx, mLocationCallback).startLocation(mCtx);
    }

    /**
     * @return 是否真的开启了唤醒服务
     * @function 尝试开启唤醒服务。
     */
    private boolean tryReStartWakeup() {
        Logit.d(TAG, "tryReStartWakeup " + needReStartWakeup);
        // The flag is cleared after starting, so repeated calls start the service only once for
        // each setNeedReStartWakeup(true).
        if (needReStartWakeup) {
            VoiceWakeupUtil.startVoiceWakeupService();
            needReStartWakeup = false;
            return true;
        }
        return false;
    }

    public void setNeedReStartWakeup(boolean need) {
        needReStartWakeup = need;
    }

    public void setTtsEnable(boolean isEnable) {
        ttsIsEnable = isEnable;
    }

    public boolean getTtsEnable() {
        return ttsIsEnable;
    }

    public void setSpeaker(String speaker) {
        Logit.d(TAG, "setSpeaker " + speaker);
        mSpeaker = speaker;
    }

    public String getSpeaker() {
        return mSpeaker;
    }


    /**
     * Drops the parked and waiting start state, restarts wakeup when not recording, and removes
     * the pending start and the NLU, TTS and wakeup watchers. The init watcher, the DB time-out,
     * and queued stop or text messages stay queued.
     */
    private void forceReset() {
        Logit.i(TAG, "forceReset !!! isOnCheckWakeup = " + isOnCheckWakeup);
        startRcordTime = 0l;
        hasWaitRecognize = false;
        mReconizeParam = null;
        startNeedWaitInit = false;
        isOnCheckWakeup = false;
        synchronized (ASRTask.class) {
            if (!asrTask.isActivite() || !asrTask.isOnRecording()) {
                tryReStartWakeup();
            }
        }
        mHandler.removeMessages(MyHandler.MSG_START_LISTENING);
        mHandler.removeMessages(MyHandler.MSG_NLU_TIMEOUT_WATCHER);
        mHandler.removeMessages(MyHandler.MSG_TTS_2_ASREND_TIMEOUT_WATCHER);
        mHandler.removeMessages(MyHandler.MSG_TTS_TIMEOUT_WATCHER);
        mHandler.removeMessages(MyHandler.MSG_WAKEUP_CHECK_TIMEOUT_WATCHER);
    }

    /**
     * True only when a session is active and the SDK reported that recording began.
     */
    public boolean isOnRecording() {
        synchronized (ASRTask.class) {
            return asrTask.isActivite() && asrTask.isOnRecording();
        }
    }

    public boolean ttsIsPlaying() {
        return SmartVoiceManager.getInstance().ttsIsPlaying();
    }

    /**
     * Does nothing until the SDK is initialized. Connection exceptions are printed and swallowed.
     */
    public void syncAppStatus(int status) {
        Logit.d(TAG, "current voiceapp status is " + status);
        if (isAsrSdkInit) {
            try {
                switch (status) {
                    case WAKE_UP:
                    case CONNECT_SERVER:
                        ConnectUtil.getInstance().connectServer();
                        break;
                    case DISCONNECT_SERVER:
                        ConnectUtil.getInstance().disconnectServer();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logit.w(TAG, "syncAppStatus sdkisInit " + isAsrSdkInit);
        }
    }

    @Override
    public void textRecoginze(String query, RecognizeParam param) {
        if (!TextUtils.isEmpty(query)) {
            // 通知server客户端状态为开启
            syncAppStatus(CONNECT_SERVER);

            // Example: textRecoginze("hello", null) builds the slot asr=0, query=hello, type=0,
            // which textRecoginzeHandle treats as a typed query sent on to NLU.
            if (param == null || param.getParams().isEmpty()) {
                Map<String, String> slot = new RequestSlot.Builder().setASR("0").setQuery(query).setType("0").build();
                param = new RecognizeParamBuilder().setSlot(slot).build();
            }
            String q = param.getParams().get("query");
            if (!query.equals(q)) {
                param.getParams().put("query", query);
            }
            // Only the latest pending text request is kept; an unsent earlier one is replaced.
            mHandler.removeMessages(MyHandler.MSG_TEXT_RECOGINZE);
            Message msgObj = mHandler.obtainMessage(MyHandler.MSG_TEXT_RECOGINZE);
            msgObj.what = MyHandler.MSG_TEXT_RECOGINZE;
            msgObj.obj = param;
            msgObj.sendToTarget();
        }
    }

    /**
     * Returns false only when a session is active, not recording, and its ASR has ended.
     */
    public boolean isRecognizeStarting() {
        return !asrTask.isActivite() || asrTask.isOnRecording() || !asrTask.isAsrEnd();
    }

    @Override
    public void startListening(boolean force, RecognizeParam param) {
        Logit.i(TAG, force + "  , param : " + param);
        isFirstVolumeChanged = true;
        if (asrTask.isActivite() && !force && (asrTask.isOnRecording() || !asrTask.isAsrEnd())) {
            Logit.w(TAG, "startListening # ASR be recording or Asr not finished !!!! Direct return!!\n" + asrTask.toString());
            if (param != null && param.getSenderType() == 1) {
                setNeedReStartWakeup(true);
                if (!asrTask.isOnRecording()) {
                    tryReStartWakeup();
                }
            }
            return;
        }
        // A forced start keeps TTS running so that startListeningHandle can wait for it. A normal
        // start cuts TTS off at once.
        if (!force)
            SmartVoiceManager.getInstance().stopTts();
        mHandler.removeMessages(MyHandler.MSG_START_LISTENING);
        Message msgObj = mHandler.obtainMessage(MyHandler.MSG_START_LISTENING);
        msgObj.what = MyHandler.MSG_START_LISTENING;
        // force travels as arg1 (1 or 0) because MyHandler reads only msg.arg1 and msg.obj.
        msgObj.arg1 = force ? 1 : 0;
        msgObj.obj = param;
        msgObj.sendToTarget();
    }

    /**
     * Streams the file in 1024-byte chunks into the recognizer and then stops listening. It
     * returns true only when the read loop finishes. A missing path or file returns false without
     * stopping, and a read exception is swallowed and also returns false.
     */
    private boolean feedAudioData(String pcmFilePath) {
        boolean feedSucc = false;
        if (!TextUtils.isEmpty(pcmFilePath)) {
            File file = new File(pcmFilePath);
            if (file.exists()) {
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(file);
                    byte b[] = new byte[1024];
                    int count = 0;
                    do {
                        count = inputStream.read(b);
                        if (count == -1) {
                            break;
                        }
                        feedAudioData(b);
                    } while (true);
                    stopListening();
                    feedSucc = true;
                } catch (Exception e) {
                } finally {
                    FileUtil.close(inputStream);
                }
            }
        }
        return feedSucc;
    }

    /**
     * Armed by startListening so that onVolumeChanged logs only its first call in each session.
     */
    private boolean isFirstVolumeChanged = false;

    @Override
    public void feedAudioData(byte[] buffer) {
        if (buffer != null) {
            SmartVoiceManager.getInstance().feedAudioData(buffer);
        }
    }

    @Override
    public void stopListening() {
        mHandler.removeMessages(MyHandler.MSG_STOP_LISTENING);
        Message msgObj = mHandler.obtainMessage(MyHandler.MSG_STOP_LISTENING);
        msgObj.what = MyHandler.MSG_STOP_LISTENING;
        msgObj.sendToTarget();
    }

    @Override
    public void cancelListening() {
        mHandler.removeMessages(MyHandler.MSG_CANCEL_LISTENING);
        Message msgObj = mHandler.obtainMessage(MyHandler.MSG_CANCEL_LISTENING);
        msgObj.what = MyHandler.MSG_CANCEL_LISTENING;
        msgObj.sendToTarget();
    }

    @Override
    public void startSpeaking(String speaker, boolean isSpeakerOn) {
        synchronized (ASRTask.class) {
            if (asrTask.isActivite() && asrTask.isOnRecording() && !asrTask.hasNLUResult()) {
                Logit.w(TAG, "speakerTest# ignore !! cause on recording and not nlu result!!");
                return;
            }
        }
        if (!TextUtils.isEmpty(speaker)) {
            Map<String, String> slot = new RequestSlot.Builder()
                    .setQuery(speaker)
                    .setType("1")
                    .build();
            if (isSpeakerOn) {
                slot.put("tts", "local");
            }
            RecognizeParam param = new RecognizeParamBuilder()
                    .setSlot(slot)
                    .build();
            textRecoginze(speaker, param);
        }
    }

    @Override
    public void stopSpeak() {
        // Stops TTS straight away; the TTS task state is updated later, when onCompleted arrives.
        SmartVoiceManager.getInstance().stopTts();
    }

    public void stopTts() {
        stopSpeak();
    }

    @Override
    public void pauseSpeak() {
        // Pause and resume are forwarded to SmartVoiceManager, and the callback reports the change
        // through onSpeakPaused/onSpeakResumed.
        SmartVoiceManager.getInstance().pauseTts();
    }

    @Override
    public void resumeSpeak() {
        SmartVoiceManager.getInstance().resumeTts();
    }


    /**
     * Tears the engine down in order: recognition, tones, TTS, the recognizer itself, queued
     * messages, and finally the handler thread. After this the instance must not be used;
     * getInstance creates a new one.
     */
    private void release() {
        stopListening();
        TonePlayer.getInstance(mCtx).release();
        SmartVoiceManager.getInstance().stopTts();
        SmartVoiceManager.getInstance().destroyRecognize();
        mHandler.removeCallbacksAndMessages(null);
        mHandlerThread.quitSafely();
        sSmartVoiceEngine = null;
    }

    /**
     * A non-zero errorCode clears the NLU watcher and shows the nlu_timeout_tips answer card.
     * Success copies the server scenes into a VerticalsPayload and lets dispatchPayload decide
     * whether it still applies.
     */
    private BaseRequest.CallBack nluCallback = new BaseRequest.CallBack() {
        @Override
        public <T> void onResponse(final int errorCode, final String errorInfo, final T response) {
            if (errorCode != 0) {
                Logit.e(TAG, "NLU error not expected!");
                mHandler.removeMessages(MyHandler.MSG_NLU_TIMEOUT_WATCHER);
                BaseCardData cardData = new AnswerCardData(mCtx.getString(R.string.nlu_timeout_tips));
                cardData.setFavorFlag(false);
                EventDispatcher.getInstance().requestCardView(cardData);
            } else {
                NLUJsonBean bean = (NLUJsonBean) response;
                NLUSlotData data = bean.getData();
                VerticalsPayload payload
                        = new VerticalsPayload();
                // The msgId matters later: dispatchPayload compares it with the task timestamp and
                // the current clock. Without a global id, the current time is used.
                if (TextUtils.isEmpty(GlobalUtils.getMsgId())) {
                    payload.setMsgId(System.currentTimeMillis());
                } else {
                    payload.setMsgId(Long.valueOf(GlobalUtils.getMsgId()));
                }
                payload.setLocal(false);
                payload.setSessionId(data.getSession_id());
                List<SceneItemCopy> copySceneList = data.getScene_list();
                List<SceneItem> sceneList = new ArrayList<>();
                // Each SceneItemCopy is rebuilt as an SDK SceneItem with the same action,
                // executable, lock, nlg and slot, in the same order.
                for (SceneItemCopy i : copySceneList) {
                    SceneItem item = new SceneItem(i.getAction(), i.getExecutable(), i.getScreen_lock(),
                            i.getNlg(), i.getSlot());
                    sceneList.add(item);
                }
                payload.setSceneList(sceneList);
                dispatchPayload(payload);
            }
        }

        // Nothing is done here, so the NLU watcher stays armed and nluTimeoutHandle reports the
        // time-out after TIME_OUT ms.
        @Override
        public void onFailure() {

        }
    };

    private IRecognizeCallback.Stub mRecognizeCallback = new IRecognizeCallback.Stub() {
        @Override
        public void onInit(int status, String s) throws RemoteException {
            Logit.d(TAG, "onInit : " + status + " ; " + s);
            mHandler.removeMessages(MyHandler.MSG_SDK_INIT_TIMEOUT_WAYCHER);
            if (status == 0) {
                isAsrSdkInit = true;
                EventBus.getDefault().post(new SpeechStatusEvent(19));
                if (startNeedWaitInit) {
                    Logit.d(TAG, "the start request wait init has been handle!");
                    // The replay goes through startListening(false) so that TTS is stopped and the
                    // request runs again on the handler thread with the stored param.
                    startListening(false, mReconizeParam);
                    startNeedWaitInit = false;
                } else {
                    synchronized (ASRTask.class) {
                        if (!asrTask.isActivite() || !asrTask.isOnRecording()) {
                            tryReStartWakeup();
                        }
                    }
                }
            } else {
                isAsrSdkInit = false;
                // A latched init is about to run below anyway, so the retry counter is spent only
                // when nothing is latched.
                if (!isWaitToInit) {
                    retryInitAsrSdk();
                }
                synchronized (ASRTask.class) {
                    if (!asrTask.isActivite() || !asrTask.isOnRecording()) {
                        tryReStartWakeup();
                    }
                }
            }
            isInitRunning = false;
            if (isWaitToInit) {
                isWaitToInit = false;
                initAsrSdk(true, true);
            }
        }

        @Override
        public void onWordList(List<Word> list) {
            Logit.d(TAG, "onWordList");
            VerticalsPayload payload = mBnfClassify.look(list);
            if (payload != null) {
                dispatchPayload(payload);
            }
        }

        @Override
        public void onParallelText(AsrOutput output) throws RemoteException {
            Logit.d(TAG, "onParallelText result:" + (output == null ? "null" : output.toString()));
            if (isFirstText) {
                isFirstText = false;
            }
            TextPayload payload = convertToPayload(output);
            synchronized (ASRTask.class) {
                if (asrTask.isActivite()) {
                    if (!asrTask.isError() && payload != null) {
                        EventBus.getDefault().post(new SpeechStatusEvent(3));
                        PayloadDispatcher.dispatch(payload);
                        String text = payload.getText();
                        mAsrText = text;
                        SettingEngine.getInstance().setASRText(mAsrText);
                        if (!TextUtils.isEmpty(text)) {
                            asrTask.asrReturn(payload);
                            // Final results flagged local are recorded here but not sent to
                            // sendMessageReal.
                            if (payload.isLast() && !payload.isLocal()) {
                                sendMessageReal(text, mReconizeParam);
                            }
                        } else if (payload.isLast()) {
                            // Example: partials "turn on" and "turn on wifi" followed by an empty
                            // final send "turn on wifi" to NLU.
                            if (asrTask.getCurrentTextPayload() != null
                                    && !TextUtils.isEmpty(asrTask.getCurrentTextPayload().getText())) {
                                sendMessageReal(asrTask.getCurrentTextPayload().getText(), mReconizeParam);
                            } else {
                                EventBus.getDefault().post(new SpeechStatusEvent(10));
                            }
                        }
                    } else {
                        Logit.d(TAG, "Task has been error before! ID" + asrTask.getTimeStamp());
                    }
                }
            }
        }

        @Override
        public void onError(int errorCode, String s) throws RemoteException {
            Logit.i(TAG, "onError" + errorCode + " ; " + s);
            if (errorCode == 11 || errorCode == 12) {
                isAsrSdkInit = false;
                isInitRunning = false;
                retryInitAsrSdk();
            }
            synchronized (ASRTask.class) {
                if (asrTask.isActivite()) {
                    // asrHandle() is set at the start of sendMessageReal, so this stops a second
                    // NLU request for the same text.
                    if (asrTask.hasAsrHandle()) {
                        Logit.i(TAG, "asr has send to request nlu when error");
                        return;
                    }
                    if (asrTask.hasASRResult() && asrTask.getCurrentTextPayload() != null
                            && !asrTask.hasNLUResult() && !asrTask.isCancel()) {
                        Logit.i(TAG, "has asr so request nlu when error");
                        sendMessageReal(asrTask.getCurrentTextPayload().getText(), mReconizeParam);
                        return;
                    }
                    if (!asrTask.isError() && !asrTask.isCancel()) {
                        asrTask.error();
                        asrTask.setOnRecording(false);
                        // 2001–2004 map to events 7–10. 2005 resets the task without an event, and
                        // any other code resets it and posts event 11.
                        switch (errorCode) {
                            case 2001:
                                EventBus.getDefault().post(new SpeechStatusEvent(7));
                                break;
                            case 2002:
                                EventBus.getDefault().post(new SpeechStatusEvent(8));
                                break;
                            case 2003:
                                EventBus.getDefault().post(new SpeechStatusEvent(9));
                                break;
                            case 2004:
                                EventBus.getDefault().post(new SpeechStatusEvent(10));
                                break;
                            case 2005:
                                asrTask.reset();
                                break;
                            default:
                                asrTask.reset();
                                EventBus.getDefault().post(new SpeechStatusEvent(11));
                                break;
                        }
                    } else {
                        Logit.d(TAG, "Task has been error before! ID" + asrTask.getTimeStamp());
                    }
                }
            }
        }

        @Override
        public void onRecordStart() throws RemoteException {
            Logit.i(TAG, "onRecordStart");
            isFirstText = true;
            mAsrText = "";
            speakTime = System.currentTimeMillis();
            synchronized (ASRTask.class) {
                if (asrTask.isActivite()) {
                    asrTask.setOnRecording(true);
                } else {
                    Logit.d(TAG, "Task is unactivite! ID" + asrTask.getTimeStamp());
                }
            }
        }

        @Override
        public void onRecordEnd() {
            Logit.d(TAG, "onRecordEnd");
            if (!TextUtils.isEmpty(mAsrText)) {
                mAsrText = "";
            }
            // Engine types 4 and 6 return here, so audio focus, the wakeup restart and the
            // recording flag are left as they are.
            if (mReconizeParam != null && mReconizeParam.getEngineType() == 4) {
                return;
            }
            if (mReconizeParam != null && mReconizeParam.getEngineType() == 6) {
                return;
            }
            // The same listener object that requested focus in startListeningHandle is released
            // here.
            audioManager.abandonAudioFocus(onAudioFocusChangeListener);
            tryReStartWakeup();
            synchronized (ASRTask.class) {
                if (asrTask.isActivite()) {
                    asrTask.setOnRecording(false);
                    SpeechStatusEvent endSpeechStatusEvent = new SpeechStatusEvent(4);
                    // Example: listening started at elapsedRealtime 10000 and ended at 13500, so
                    // the event value is 3500 ms. needNotify is true only if ASR returned text.
                    endSpeechStatusEvent.setValue((int) (SystemClock.elapsedRealtime() - startRcordTime));
                    if (asrTask.hasASRResult()) {
                        endSpeechStatusEvent.setNeedNotify(true);
                    } else {
                        endSpeechStatusEvent.setNeedNotify(false);
                    }
                    EventBus.getDefault().post(endSpeechStatusEvent);
                } else {
                    Logit.d(TAG, "Task is unactivite! ID" + asrTask.getTimeStamp());
                }
            }
        }

        @Override
        public void onSpeechStart() {
            Logit.d(TAG, "onSpeechStart");
        }


        @Override
        public void onSpeechEnd() {
            Logit.d(TAG, "onSpeechEnd");
        }

        @Override
        public void onEnd() {
            Logit.d(TAG, "onEnd");
            synchronized (ASRTask.class) {
                if (asrTask.isActivite()) {
                    asrTask.asrEnd();
                    if (!asrTask.hasASRResult() && !asrTask.isStop() && !asrTask.isCancel() && !asrTask.isError()) {
                        asrTask.error();
                        Logit.d(TAG, "onEnd :STATUS_ASR_MSP_TIMEOUT");
                        EventBus.getDefault().post(new SpeechStatusEvent(10));
                    }
                }
            }
            if (asrTask.getTimeStamp() > ttsTask.getTimeStamp()) {
                if (hasWaitRecognize) {
                    Logit.d(TAG, "onEnd and hasWaitRecog Task need to handle!");
                    startListening(false, mReconizeParam);
                }
            } else {
                Logit.d(TAG, "onEnd asrTask is before ttsTask, ");
            }
        }

        @Override
        public void onVolumeChanged(int volume) {
            if (isFirstVolumeChanged) {
                isFirstVolumeChanged = false;
                Logit.d(TAG, "onVolumeChanged");
            }
            for (IVoiceVolumeListener listener : mVoiceVolumeListeners) {
                listener.setVoiceVolume(volume);
            }
        }

        @Override
        public void onAudioProcess(byte[] audio, int num) {
            Logit.d(TAG, "onAudioProcess");
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
            // 3002：讯飞错误码；3001：网络请求的 sid
            Logit.d(TAG, "onEvent");
            switch (eventType) {
                case 3002: {
                    params.getInt("key_xunfei_error_code");
                    break;
                }
                case 3001: {
                    params.getString("key_asr_sid");
                    break;
                }
            }
        }
    };


    /**
     * Relays TTS progress as SpeechStatusEvents and to mTtsStatusListeners. onCompleted also runs
     * a start that was waiting for TTS to finish.
     */
    private ITtsCallback.Stub mTtsCallback = new ITtsCallback.Stub() {

        @Override
        public void onSpeakBegin() {
            Logit.i(TAG, "tts onSpeakBegin");
            mHandler.removeMessages(MyHandler.MSG_TTS_TIMEOUT_WATCHER);
            synchronized (TTSTask.class) {
                ttsTask.speakBegin();
            }
            SpeechStatusEvent spb = new SpeechStatusEvent(15);
            EventBus.getDefault().post(spb);
            for (ITtsStatusListener listener : mTtsStatusListeners) {
                listener.onSpeakBegin();
            }
        }

        @Override
        public void onBufferProgress(int progress) {
            for (ITtsStatusListener listener : mTtsStatusListeners) {
                listener.onBufferProgress(progress);
            }
        }

        @Override
        public void onSpeakPaused() {
            SpeechStatusEvent pauseNow = new SpeechStatusEvent(16);
            EventBus.getDefault().post(pauseNow);
            for (ITtsStatusListener listener : mTtsStatusListeners) {
                listener.onSpeakPaused();
            }
        }

        @Override
        public void onSpeakResumed() {
            SpeechStatusEvent resumeNow = new SpeechStatusEvent(17);
            EventBus.getDefault().post(resumeNow);
            for (ITtsStatusListener listener : mTtsStatusListeners) {
                listener.onSpeakResumed();
            }
        }

        @Override
        public void onCompleted(int code) {
            Logit.i(TAG, "tts onCompleted" + code);
            mHandler.removeMessages(MyHandler.MSG_TTS_TIMEOUT_WATCHER);
            synchronized (TTSTask.class) {
                ttsTask.complete();
                ttsTask.reset();
            }
            if (code == 0) {
                SpeechStatusEvent tts2doneevent = new SpeechStatusEvent(18);
                tts2doneevent.setValue(code);
                EventBus.getDefault().post(tts2doneevent);
            } else {
                SpeechStatusEvent ttseerrordonevent = new SpeechStatusEvent(20);
                ttseerrordonevent.setValue(code);
                EventBus.getDefault().post(ttseerrordonevent);
            }
            for (ITtsStatusListener listener : mTtsStatusListeners) {
                listener.onCompleted(code);
            }

            if (hasWaitRecognize) {
                synchronized (ASRTask.class) {
                    if (asrTask.isActivite() && !asrTask.isAsrEnd()) {
                        Logit.d(TAG, "tts complete，but ASR not finish! need to wait! on onEnd reCheck!");
                        mHandler.removeMessages(MyHandler.MSG_TTS_2_ASREND_TIMEOUT_WATCHER);
                        mHandler.sendEmptyMessageDelayed(MyHandler.MSG_TTS_2_ASREND_TIMEOUT_WATCHER,
                                2 * 1000);
                        // ASR has not ended yet, so onEnd will run the deferred start. The 2000 ms
                        // watchdog clears hasWaitRecognize if onEnd never does.
                        return;
                    }
                }
                // The replay uses force=false, so it cannot wait for TTS again and always proceeds
                // to start recognition.
                startListening(false, mReconizeParam);
            }
        }
    };


    /**
     * Focus changes are ignored. The object exists so that requestAudioFocus and abandonAudioFocus
     * use the same listener, which is how AudioManager matches them.
     */
    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    private int sessionID = 0;
    private int sampleRateInHz = 16000;

    public void postAddPoint(final String type, final int res_id, final long msg_id, final String textView, final String action, final String reqPackageName) {
        syncAppStatus(CONNECT_SERVER);
        new RequestSlot.Builder()
                .setASR("0")
                .setType(type)
                .setMsgId(msg_id)
                .setAction(action)
                .setSessionId(textView)
                .setPackageName(reqPackageName)
                .build();
        Logit.d(TAG, "addPoint type is " + type + " addPoint is " + this.ttsIsEnable);
    }

    /**
     * Non-local payloads are dispatched directly. Local ones are first tried as a learned command
     * (formatted text), then as a plaza command (raw text); the first non-null skill payload is
     * posted sticky. When neither matches or a lookup fails, the original payload is dispatched.
     */
    public void postVerticalPayload(final String asr, VerticalsPayload payload) {
        Logit.i(TAG, "postVerticalPayload : " + asr);
        if (payload.isLocal()) {
            DataManager.getInstance().searchLearnedCommandContent(FileUtil.format(asr), true,
                    new DataManager.LoadedCallBack() {
                        @Override
                        public <T> void onDataLoaded(T data) {
                            Logit.i(TAG, "onDataLoaded");
                            VerticalsPayload payload1
                                    = SkillHelper.generateSkillCommandPayload(asr, data, null);
                            if (payload1 != null) {
                                // A sticky post is kept by EventBus, so a subscriber that
                                // registers later still receives the latest
                                // PayloadDispatcherEvent.
                                EventBus.getDefault().postSticky(new PayloadDispatcherEvent(payload1));
                            } else {
                                DataManager.getInstance().searchPlazaCommandContent(asr, new DataManager.LoadedCallBack() {
                                    @Override
                                    public <T> void onDataLoaded(T data) {
                                        Logit.i(TAG, "onDataLoaded : " + payload);
                                        VerticalsPayload payload2
                                                = SkillHelper.generateSkillCommandPayload(asr, data, null);
                                        if (payload2 != null) {
                                            EventBus.getDefault().postSticky(new PayloadDispatcherEvent(payload2));
                                        } else {
                                            PayloadDispatcher.dispatch(payload);
                                        }
                                    }

                                    @Override
                                    public void onDataLoadFail() {
                                        Logit.i(TAG, "onDataLoadFail : " + payload);
                                        PayloadDispatcher.dispatch(payload);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onDataLoadFail() {
                            Logit.i(TAG, "onDataLoadFail : " + payload);
                            PayloadDispatcher.dispatch(payload);
                        }
                    });
        } else {
            PayloadDispatcher.dispatch(payload);
        }
    }

    //需要NLU判断
    public void sendMessageReal(final String asr, final RecognizeParam param) {
        Logit.i(TAG, "sendMessageReal : " + asr);
        synchronized (asrTask) {
            asrTask.asrHandle();
        }
        mReconizeParam = param;
        mAsr = asr;
        String actionType = null;
        if (param != null && param.getParams() != null) {
            actionType = param.getParams().get("action_type");
            if (TextUtils.equals(param.getParams().get("none_nlu"), "true")) {
                // Claiming here makes the DB time-out and any lookup callbacks back off, so no
                // request is made for this text.
                asrTask.nluHandle();
                return;
            }
        }
        Logit.i(TAG, "actionType : " + actionType);
        if (TextUtils.equals(actionType, "2")) {
            synchronized (asrTask) {
                // Only the first call for a session sends the request; later calls return here.
                if (asrTask.hasNluHandle()) {
                    return;
                }
            }
            asrTask.nluHandle();
            // Any DB time-out still queued from an earlier lookup path is dropped so that it
            // cannot send a second request.
            mHandler.removeMessages(MyHandler.MSG_NLU_QUERY_DB_TIME_OUT);
            if (param != null) {
                param.getParams().put("query", asr);
                param.addMessageId();
                mHandler.removeMessages(MyHandler.MSG_NLU_TIMEOUT_WATCHER);
                mHandler.sendEmptyMessageDelayed(MyHandler.MSG_NLU_TIMEOUT_WATCHER, TIME_OUT);
                BaseRequest.sendASRMessage(param, nluCallback);
            }
        } else {
            sendMessageReal();
        }
    }

    /**
     * Adds device state (music, alarm, phone, lock screen, focused media app) to the stored param
     * as strings, arms the 1 s DB time-out, and then looks up a quick command by the lowercased
     * text. Whichever path claims the text first handles it.
     */
    public void sendMessageReal() {
        String asr = mAsr;
        RecognizeParam param = mReconizeParam;
        if (param != null && param.getParams() != null) {
            param.getParams().put("query", asr);
            param.getParams().put("music_playing", SpecialStateUtil.isMusicActive(AgentApplication.getAppContext()) ? "PLAYING" : "IDLE");
            param.getParams().put("alarm_ringing", AlarmUtils.isAlarmRinging() ? "true" : "false");
            param.getParams().put("phone_ringing", SpecialStateUtil.isPhoneRinging(AgentApplication.getAppContext()) ? "true" : "false");
            param.getParams().put("phone_offhook", SpecialStateUtil.isPhoneOffHook(AgentApplication.getAppContext()) ? "true" : "false");
            param.getParams().put("screen_locked", SpecialStateUtil.isLockScreen(AgentApplication.getAppContext()) ? "true" : "false");
            AudioManager audioManager = (AudioManager) AgentApplication.getAppContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager.isMusicActive()) {
                String audio = SettingsUtil.getInstance().getFocusMediaName();
                param.getParams().put("music_playing_app", audio == null ? "" : audio);
            } else {
                param.getParams().put("music_playing_app", "");
            }

            // tAll shifts the current time by the local offset minus the Asia/Shanghai offset. For
            // a UTC device that is t − 28,800,000 ms. The value is only logged.
            Calendar cal = Calendar.getInstance(TimeZone.getDefault());
            long t = cal.getTime().getTime();
            TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
            long defaultOffset = tz.getOffset(t);//基准时区的时间戳
            long tAll = t + TimeZone.getDefault().getOffset(t) - defaultOffset;
            Logit.i(TAG, "TIME : " + t + " finalTime : " + tAll);
        }
        Message timeOutMsg = new Message();
        timeOutMsg.what = MyHandler.MSG_NLU_QUERY_DB_TIME_OUT;
        // The message carries the param so that the DB time-out can send server NLU with the same
        // request.
        timeOutMsg.obj = param;
        mHandler.sendMessageDelayed(timeOutMsg, 1000);
        //过滤词
        String asrLowerCase = FileUtil.formatLowCase(asr);
        DataManager.getInstance().getQuickCommandByNoSenseContent(asrLowerCase, new DataManager.LoadedCallBack() {

            @Override
            public <T> void onDataLoaded(T data) {
                Logit.i(TAG, "quick command : " + asr + "; data : " + data);
                // The check and the claim happen under one lock, so exactly one of the quick
                // command, learned command or DB time-out wins.
                synchronized (ASRTask.class) {
                    if (asrTask.hasNluHandle()) {
                        return;
                    }
                    // Only a non-empty list claims the text; null or an empty list falls through
                    // to searchLearnedCommand.
                    if (data != null && !((List<QuickCommandBean>) data).isEmpty()) {
                        asrTask.nluHandle();
                    }
                }
                if (data != null) {
                    List<QuickCommandBean> commandBeanList = (List<QuickCommandBean>) data;
                    Logit.i(TAG, "quick command list : " + commandBeanList);
                    if (commandBeanList != null && commandBeanList.size() > 0) {
                        QuickCommandBean quickCommandBean = commandBeanList.get(0);
                        Logit.i(TAG, "quick command asr : " + asr);
                        asrTask.nluReturn();
                        mHandler.removeMessages(MyHandler.MSG_NLU_QUERY_DB_TIME_OUT);
                        //构建快捷指令气泡
                        String listTittle = AgentApplication.getAppContext().getString(R.string.quick_command_list_title);
                        // Example: a command with 3 steps gets the title quick_command_list_title
                        // followed by has_howmuch_step filled with "3". A single step keeps the
                        // bare title.
                        if (quickCommandBean.getStepBeanList().size() > 1) {
                            listTittle = listTittle + AgentApplication.getAppContext().getString(R.string.has_howmuch_step, quickCommandBean.getStepBeanList().size() + "");
                        }
                        // The spoken text is shown as a bubble (event 3), the NLU-done event 6
                        // follows, and the first matching command's steps are then executed.
                        CustomTextPayload payload = new CustomTextPayload(asr, listTittle, true, true);
                        EventBus.getDefault().post(new SpeechStatusEvent(3));
                        PayloadDispatcher.dispatch(payload);
                        EventBus.getDefault().post(new SpeechStatusEvent(6));
                        EventDispatcher.getInstance()
                                .sendCommandTask(quickCommandBean.getStepBeanList(), quickCommandBean.getId(),
                                        quickCommandBean.getSkillId());
                        return;
                    }
                }
                searchLearnedCommand(asr, param);
            }

            @Override
            public void onDataLoadFail() {
                // A failed quick-command lookup still tries learned commands unless another path
                // already claimed the text.
                Logit.i(TAG, "onDataLoadFail : " + asrTask.hasNluHandle());
                synchronized (asrTask) {
                    if (asrTask.hasNluHandle()) {
                        return;
                    }
                }
                searchLearnedCommand(asr, param);
            }
        });
    }

    /**
     * Looks up a learned command by the lowercased text. A match is posted sticky. For action_type
     * "learned_command" the unfound_learning_skill chat reply is shown instead. Anything else goes
     * to server NLU with a 5 s watcher.
     */
    public void searchLearnedCommand(final String asr, final RecognizeParam param) {
        String query = FileUtil.formatLowCase(asr);
        //优先查询已学习的指令
        DataManager.getInstance().searchLearnedCommandContent(query, true, new DataManager.LoadedCallBack() {
            @Override
            public <T> void onDataLoaded(T data) {
                // With a null param nothing is claimed or sent, and the queued DB time-out, which
                // carries the same null param, will not send either.
                if (param != null) {
                    Logit.i(TAG, "onDataLoaded : " + asrTask.hasNluHandle());
                    synchronized (ASRTask.class) {
                        if (asrTask.hasNluHandle()) {
                            return;
                        }
                        asrTask.nluHandle();
                    }
                    mHandler.removeMessages(MyHandler.MSG_NLU_QUERY_DB_TIME_OUT);
                    String actionType = param.getParams().get("action_type");
                    String agentId = param.getParams().get("agent_server_id");
                    Logit.i(TAG, "commandType : " + actionType);
                    VerticalsPayload dbPayload
                            = SkillHelper.generateSkillCommandPayload(asr, data, agentId);
                    if (dbPayload != null) {
                        asrTask.nluReturn();
                        EventBus.getDefault().post(new SpeechStatusEvent(6));
                        EventBus.getDefault().postSticky(new PayloadDispatcherEvent(dbPayload));
                        return;
                    }
                    // Requests that ask only for learned commands never fall through to server
                    // NLU.
                    if (!TextUtils.isEmpty(actionType) && "learned_command".equals(actionType)) {
                        EventBus.getDefault().post(new SpeechStatusEvent(6));
                        VerticalsPayload verticalsPayload = PayloadBuilder.createChatPayload(asr, mCtx.getString(R.string.unfound_learning_skill));
                        asrTask.nluReturn();
                        EventBus.getDefault().postSticky(new PayloadDispatcherEvent(verticalsPayload));
                        return;
                    }
                    param.getParams().put("query", asr);
                    param.addMessageId();
                    mHandler.removeMessages(MyHandler.MSG_NLU_TIMEOUT_WATCHER);
                    mHandler.sendEmptyMessageDelayed(MyHandler.MSG_NLU_TIMEOUT_WATCHER, TIME_OUT);
                    BaseRequest.sendASRMessage(param, nluCallback);
                } else {
                    Logit.w(TAG, "param is null!");
                }
            }

            @Override
            public void onDataLoadFail() {
                Logit.i(TAG, "onDataLoadFail : " + asrTask.hasNluHandle());
                synchronized (ASRTask.class) {
                    if (asrTask.hasNluHandle()) {
                        return;
                    }
                    asrTask.nluHandle();
                }
                mHandler.removeMessages(MyHandler.MSG_NLU_QUERY_DB_TIME_OUT);
                if (param != null) {
                    param.getParams().put("query", asr);
                    param.addMessageId();
                    mHandler.removeMessages(MyHandler.MSG_NLU_TIMEOUT_WATCHER);
                    mHandler.sendEmptyMessageDelayed(MyHandler.MSG_NLU_TIMEOUT_WATCHER, TIME_OUT);
                    BaseRequest.sendASRMessage(param, nluCallback);
                }
            }
        });
    }


    /**
     * @function 触发nlutimeout逻辑
     */
    private void nluTimeoutHandle() {
        synchronized (ASRTask.class) {
            // The error mark makes dispatchPayload drop a late server answer. It fires only once,
            // for an active session that has not already failed.
            if (asrTask.isActivite() && !asrTask.isError()) {
                asrTask.error();
                Logit.w(TAG, "NLU has timeout from client listen.");
                EventBus.getDefault().post(new SpeechStatusEvent(13));
            }
        }
    }

    /**
     * Runs on the handler thread and repeats the busy check, since state may have changed after
     * startListening. It parks the request if the SDK is not ready and defers it if a forced start
     * meets playing TTS. Otherwise it stops TTS, resets the task, takes audio focus and starts
     * recognition. Any exception undoes focus and reports event 11.
     */
    private void startListeningHandle(int force, RecognizeParam param) {
        if (asrTask.isActivite() && force == 0 && (asrTask.isOnRecording() || !asrTask.isAsrEnd())) {
            Logit.w(TAG, "startListening # ASR be recording or not finished !!!! Direct return!!\n" + asrTask.toString());
            if (param != null && param.getSenderType() == 1) {
                setNeedReStartWakeup(true);
                if (!asrTask.isOnRecording()) {
                    tryReStartWakeup();
                }
            }
            return;
        }
        // A null param becomes a voice request (ASR "1", type "0"), so later code can read params
        // and the session id.
        if (param == null) {
            Map<String, String> slot = new RequestSlot.Builder().setASR("1").setType("0").build();
            param = new RecognizeParamBuilder().setSlot(slot).build();
        }
        mReconizeParam = param;
        if (!isAsrSdkInit) {
            Logit.w(TAG, "SDK isn't init ,startListening need to wait!");
            startNeedWaitInit = true;
            // initAsrSdk(true, false) may be ignored if an init is already running; the parked
            // request is then replayed by that init's onInit.
            initAsrSdk(true, false);
            if (param != null && param.getSenderType() == 1) {
                setNeedReStartWakeup(true);
            }
            return;
        }
        startNeedWaitInit = false;
        Logit.d(TAG, "startListeningHandle # waitTts " + force + " isPlaying=" + ttsTask.isSpeaking());
        // Only a forced start waits. onCompleted or onEnd replays it later through
        // startListening(false).
        if (force > 0 && ttsTask.isSpeaking()) {  //要等tts播放完
            hasWaitRecognize = true;
            if (param != null && param.getSenderType() == 1) {
                setNeedReStartWakeup(true);
            }
            return;
        } else {

            mHandler.removeMessages(MyHandler.MSG_TTS_2_ASREND_TIMEOUT_WATCHER);
            hasWaitRecognize = false;
            SmartVoiceManager.getInstance().stopTts(); //停止播放
            // Checked again because SDK callbacks on other threads can clear isAsrSdkInit after
            // the first check.
            if (!isAsrSdkInit) {
                //sdk 未初始化。要做initsdk。
                isAsrSdkInit = false;
                startNeedWaitInit = true;
                initAsrSdk(true, false);
                if (param != null && param.getSenderType() == 1) {
                    setNeedReStartWakeup(true);
                }
                return;
            }
            Logit.i(TAG, "param : " + param);
            syncAppStatus(CONNECT_SERVER);
            try {
                startRcordTime = SystemClock.elapsedRealtime();
                // Reset and activate happen together under the lock, so callbacks never see a
                // half-started session.
                synchronized (ASRTask.class) {
                    asrTask.reset();
                    asrTask.activate();
                }
                if (param != null && param.getSenderType() == 1) {
                    setNeedReStartWakeup(true);
                }
                mHandler.removeMessages(MyHandler.MSG_NLU_TIMEOUT_WATCHER);
                // Transient focus with ducking on the TTS stream type. onRecordEnd, stop, cancel
                // and the catch block release it.
                audioManager.requestAudioFocus(onAudioFocusChangeListener,
                        AudioUtils.getTtsStreamType(AgentApplication.getAppContext()), AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
                SpeechStatusEvent recongizeevent = new SpeechStatusEvent(1);
                EventBus.getDefault().post(recongizeevent);
                // Sessions with id ≤ 0 get denoise on: id 0 gives key_denoise=true, id 5 gives
                // false.
                int sessionID = param.getSessionID();
                SmartVoiceManager.getInstance()
                        .startRecognize(generateAsrBundle(sessionID <= 0, param));
                Logit.d(TAG, "recogine start return!");
            } catch (Exception e) {
                e.printStackTrace();
                audioManager.abandonAudioFocus(onAudioFocusChangeListener);
                tryReStartWakeup();
                synchronized (ASRTask.class) {
                    asrTask.reset();
                    SpeechStatusEvent speexception = new SpeechStatusEvent(11);
                    EventBus.getDefault().post(speexception);
                }
            }
        }
    }

    /**
     * Stop failures are ignored. Marking the task stopped keeps onEnd from reporting a no-result
     * time-out, and wakeup restarts unless recording is still active.
     */
    private void stopListeninghandle() {
        try {
            audioManager.abandonAudioFocus(onAudioFocusChangeListener);
            SmartVoiceManager.getInstance().stopRecognize();
        } catch (Exception e) {
        }
        startNeedWaitInit = false;
        synchronized (ASRTask.class) {
            if (asrTask.isActivite()) {
                asrTask.stop();
            }
            if (!asrTask.isActivite() || !asrTask.isOnRecording()) {
                tryReStartWakeup();
            }
        }
    }

    private void cancelListeningHandle() {
        // The task is marked cancelled first, and the cancel flag makes onError and onEnd skip
        // reporting.
        synchronized (ASRTask.class) {
            if (asrTask.isActivite()) {
                asrTask.cancel();
                asrTask.setOnRecording(false);
            }
        }
        //取消录音
        try {
            audioManager.abandonAudioFocus(onAudioFocusChangeListener);
            SmartVoiceManager.getInstance().cancelRecognize(0);
        } catch (Exception e) {
        }
        // After the cancel, forceReset drops watchers and pending starts. Event 12 is posted even
        // when no session was active.
        forceReset();
        EventBus.getDefault().post(new SpeechStatusEvent(12));
    }

    /**
     * Type "0" treats the query as finished ASR and sends it on to NLU. Type "1" with TTS enabled
     * speaks the query. When TTS is disabled, any type other than "0" only vibrates.
     */
    private void textRecoginzeHandle(RecognizeParam param) {
        String type = param.getParams().get("type");
        String query = param.getParams().get("query");
        String showContent = param.getParams().get("show_content");
        if (TextUtils.isEmpty(showContent)) {
            showContent = query;
        }
        Logit.d(TAG, "textRecoginze type is " + type + " ttsIsEnable is " + this.ttsIsEnable + ", query=" + query);
        if ("0".equalsIgnoreCase(type)) {
            // This local variable hides the field. It only decides whether the shown text is
            // passed to dispatch with speech, true for action_type "1" or "2".
            boolean ttsIsEnable = true;
            TextPayload textPayload = new TextPayload(showContent, true, true);
            String actionType = param.getParams().get("action_type");
            if("1".equals(actionType) || "2".equals(actionType)){
                ttsIsEnable = true;
            }else{
                ttsIsEnable = false;
            }
            // The session is made to look like finished ASR with a result, so that dispatchPayload
            // accepts the NLU answer and onError/onEnd treat it as complete.
            synchronized (ASRTask.class) {
                asrTask.reset();
                asrTask.activate();
                asrTask.asrEnd();
                asrTask.asrReturn(textPayload);
            }
            EventBus.getDefault().post(new SpeechStatusEvent(3));
            PayloadDispatcher.dispatch(textPayload, ttsIsEnable);
            // The timestamp is restarted so that durations are measured from when the typed query
            // was sent.
            startRcordTime = SystemClock.elapsedRealtime();
            sendMessageReal(query, param);

        } else if ("1".equalsIgnoreCase(type) && this.ttsIsEnable) {
            if (TextUtils.isEmpty(param.getParams().get("speaker"))) {
                param.getParams().put("speaker", mSpeaker);
            }
            // The TTS task is restarted before playback, so its timestamp is newer than any
            // earlier ASR task, which onEnd compares.
            synchronized (TTSTask.class) {
                ttsTask.reset();
                ttsTask.activate();
            }

            if (ttsIsPlaying()) {
                Logit.i(TAG, "pause last tts");
                SmartVoiceManager.getInstance().stopTts();
            }
            Logit.d(TAG, "TTSTask " + ttsTask.toString());
            Logit.d(TAG, "Speaker is " + param.getParams().get("speaker"));
            boolean ttsLocal = false;
            // The "local" flag, set by startSpeaking when isSpeakerOn, selects local TTS.
            if ("local".equals(param.getParams().get("tts"))) {
                ttsLocal = true;
            }
            SmartVoiceManager.getInstance().playTts(0, query, mSpeaker, ttsLocal, mTtsCallback);
        } else if (!this.ttsIsEnable) {
            GlobalUtils.playVibrator(mCtx);
        }
    }

    /**
     * Resets the shared ASR task from the caller's thread.
     */
    public void resetAsrTask() {
        asrTask.reset();
    }

    /**
     * Builds the recognizer options. Front and end silence times come from the params, defaulting
     * to "5000" and "1000". Non-numeric values throw NumberFormatException, which
     * startListeningHandle catches and reports as event 11.
     */
    private Bundle generateAsrBundle(boolean isDenoise, RecognizeParam param) {
        Bundle params = new Bundle();
        params.putInt("key_session_id", param.getSessionID());
        boolean enableDenoise = isDenoise;
        params.putBoolean("key_denoise", enableDenoise);
        params.putInt("key_front_time", Integer.parseInt(param.getParams().getOrDefault("key_front_time", "5000")));
        params.putInt("key_end_time", Integer.parseInt(param.getParams().getOrDefault("key_end_time", "1000")));
        params.putBoolean("key_inner_recorder", true);
        params.putBoolean("key_engine_only_local", false);
        params.putString("local_scene", "inline");
        params.putInt("local_result_score", 40);

        params.putBoolean("key_audio_focus", false);
        params.putBoolean("onlywifi", NETManager.isOnlyWifi());

        String networkStatus = NETManager.getAsrType();
        Logit.d(TAG, "asrType =============== " + networkStatus);
        // ASR type "0" or "2" forces the cloud engine (0), and "1" forces local (1). Any other
        // value leaves key_cloud_engine unset.
        if ("2".equals(networkStatus) || "0".equals(networkStatus)) {
            params.putInt("key_cloud_engine", 0);// 强制云端
        } else if ("1".equals(networkStatus)) {
            params.putInt("key_cloud_engine", 1);// 离线模式，强制本地识别
        }
        return params;
    }

    /**
     * Drops non-null payloads for engine type 4. Only an active session that has not failed
     * accepts a result, and only when it is local or its msgId is greater than the task timestamp.
     * Server results older than TIME_OUT fail the session with event 13. Accepted ones clear the
     * watcher, post event 6 and dispatch.
     */
    private void dispatchPayload(VerticalsPayload payload) {
        Logit.d(TAG, "onNluResult payload is " + payload);
        RecognizeParam param = mReconizeParam;
        if (param != null && param.getEngineType() == 4 && payload != null) {
            return;
        }

        synchronized (ASRTask.class) {
            if (asrTask.isActivite()) {
                if (asrTask.isError()) {
                    Logit.d(TAG, "Task has been error before! ID" + asrTask.getTimeStamp());
                } else {
                    if (payload != null && (asrTask.getTimeStamp() < payload.getMsgId() || payload.isLocal())) {
                        // Example: msgId 1,000,000 read at 1,004,000 is 4000 ms old and accepted;
                        // at 1,006,000 it is 6000 ms old and becomes an NLU time-out.
                        if (System.currentTimeMillis() - payload.getMsgId() > TIME_OUT && !payload.isLocal()) { //只针对服务端的nlu
                            asrTask.error();
                            Logit.w(TAG, "NLU has timeout from server.");
                            EventBus.getDefault().post(new SpeechStatusEvent(13));
                        } else {
                            asrTask.nluReturn();
                            mHandler.removeMessages(MyHandler.MSG_NLU_TIMEOUT_WATCHER);
                            EventBus.getDefault().post(new SpeechStatusEvent(6));
                            if (!TextUtils.isEmpty("")) {
                                postVerticalPayload("", payload );
                            } else {
                                PayloadDispatcher.dispatch(payload);
                            }

                        }
                    } else {
                        Logit.w(TAG, "NLU result is too old! MSG_ID = " + payload.getMsgId() + ", task id = " + asrTask.getTimeStamp());
                    }
                }
            }
        }
    }

    /**
     * Exposes mRecognizeCallback; only events delivered to it drive the ASR session state here.
     */
    public IRecognizeCallback getRecognizeCallback() {
        return mRecognizeCallback;
    }

    /**
     * A null output gives null, and onParallelText then skips the result.
     */
    private TextPayload convertToPayload(AsrOutput asrOutput) {
        if (asrOutput != null) {
            return new TextPayload(asrOutput.getText(), asrOutput.isLast(),
                    asrOutput.isLocal(), asrOutput.getConfidence());
        }
        return null;
    }

    /**
     * Reflects only whether initSDKIfNeed has been called, not whether the init succeeded.
     */
    public boolean isNetSdkInited() {
        return isNetSdkInited;
    }

    private volatile boolean voiceSlotIsUpdate = false;

    @SuppressWarnings("unused")
    private Object mutexUpdateSlot = new Object();

}
