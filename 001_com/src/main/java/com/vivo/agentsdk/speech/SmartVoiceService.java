/*
 * Hosts a bound service that gives clients speech recognition, text-to-speech playback and slot
 * uploads through a binder stub. Start-up runs in stages: onCreate schedules initAsrSdk, and the
 * SDK listener then builds either the web API recognizer and TTS player or the suite recognizer
 * and offline TTS, depending on the status it receives. The recognizer init listeners report
 * success to the client and queue uploads. startRecognize picks a recognizer for each session, and
 * recognizeListener relays that recognizer's events to the client's IRecognizeCallback, with final
 * text first run through hot-word replacement. Uploads pass through a main-looper Handler keyed by
 * message code, and volatile flags shared by binder calls, SDK callbacks and the handler track how
 * far init has got.
 */
package com.vivo.agentsdk.speech;

import android.Manifest;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.agentsdk.receiver.HotWordsUpdateReceiver;
import com.vivo.agentsdk.speech.upload.AppUploader;
import com.vivo.agentsdk.speech.upload.ContactUploader;
import com.vivo.agentsdk.speech.upload.HotwordUploader;
import com.vivo.agentsdk.speech.upload.MusicUploader;
import com.vivo.agentsdk.speech.upload.ReplaceAsrUploader;
import com.vivo.agentsdk.util.DeviceInfoHelper;
import com.vivo.agentsdk.util.DeviceUtils2;
import com.vivo.agentsdk.util.LogUtils2;
import com.vivo.agentsdk.util.NetworkUtil2;
import com.vivo.agentsdk.util.PhoneFeatureUtil;
import com.vivo.agentsdk.util.PreferenceUtil;
import com.vivo.agentsdk.util.SchedulerUtil;
import com.vivo.agentsdk.util.SystemPropertiesUtil2;
import com.vivo.aisdk.asr.ISdkListener;
import com.vivo.aisdk.asr.SdkInit;
import com.vivo.aisdk.asr.SdkManager;
import com.vivo.aisdk.asr.recognize.IRecognizeInitListener;
import com.vivo.aisdk.asr.recognize.IRecognizeListener;
import com.vivo.aisdk.asr.recognize.RecognizeProcess;
import com.vivo.aisdk.asr.recognize.result.AsrResult;
import com.vivo.aisdk.asr.recognize.result.WordResult;
import com.vivo.aisdk.net.intents.Word;
import com.vivo.aisdk.net.utils.SharedPrefsUtil;
import com.vivo.util.FtBuild;
import com.vivo.util.GetSystemProperites;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SmartVoiceService extends Service {

    public static int unsetValue = -1;
    private final int kindNone = 0;
    private final int kindIfly = 1;
    private final int kindWebApi = 2;
    private final int kindSuite = 3;
    private RecognizeProcess iflyRecognizer;
    private RecognizeProcess webApiRecognizer;
    private RecognizeProcess suiteRecognizer;
    /**
     * Assigned only in startRecognize, so stop, cancel and feedAudioData all go to whichever
     * recognizer the latest start chose.
     */
    private RecognizeProcess activeRecognizer;
    /**
     * The client's recognition callback, set through setRecognizeCallback. Every relay checks it
     * for null, so events that arrive before a client registers are dropped.
     */
    private IRecognizeCallback callback;
    /**
     * Replaced on each play call, so TTS status goes to the caller of the most recent play.
     */
    private ITtsCallback speakCallback;
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null while the service is
     * not running.
     */
    private static SmartVoiceService instance;
    private TtsPlayer ttsPlayer;
    private BroadcastReceiver packageReceiver = null;
    private ContentObserver musicObserver;
    private ContentObserver contactsObserver;
    private AppUploader offlineSlotTask;
    private ContactUploader contactsUploadTask;
    private MusicUploader musicUploadTask;
    private HotwordUploader hotwordsUploadTask;
    /**
     * sdkInited and sdkIniting together stop initAsrSdk from starting a second SDK build while one
     * is pending or already done.
     */
    private volatile boolean sdkInited = false;
    private volatile boolean sdkIniting = false;
    private volatile boolean iflyInited = false;
    private volatile boolean suiteInited = false;
    private volatile boolean webApiIniting = false;
    private volatile boolean suiteIniting = false;
    /**
     * Gates the contact and hot-word upload codes in the handler. initAsrSdk and enableNetwork set
     * it.
     */
    private volatile boolean netEnabled = false;
    /**
     * Reset by each startRecognize and set by the first onParallelText of that session.
     */
    private boolean firstResultSeen = false;
    /**
     * Maps source text to replacement text for final ASR results. It is filled by loadHotWords
     * from the scheduled init task and read in toAsrOutput.
     */
    private Map<String, String> hotWordReplacements = new ConcurrentHashMap<>();

    private ReplaceAsrUploader extraTask;
    /**
     * Caches slot data per recognizer through cacheSlot. Both uploadSuiteSlots and
     * uploadSlotsToEngines use it.
     */
    private UpdateSlotHandler slotUploader = new UpdateSlotHandler();

    /**
     * Stamped in onSpeechStart and read when the first partial result arrives.
     */
    private long speechStartTime = 0;

    /**
     * The single stub that every onBind returns, so all bound clients share the same recognizers,
     * callback and TTS player.
     */
    private ISmartVoiceService.Stub binder = new ISmartVoiceService.Stub() {

        @Override
        public void initAsrSdk(boolean netEnable, boolean autoStop, ISdkInitCallback callback) {
            // The autoStop argument is not passed on; only netEnable and the init callback reach
            // the service method.
            SmartVoiceService.this.initAsrSdk(netEnable, callback);
        }

        @Override
        public void updateTtsFile() {

        }

        @Override
        public void startRecognize(Bundle params) throws RemoteException {
            int netType = NetworkUtil2.getNetworkType(SmartVoiceService.this);
            LogUtils2.logDebug("SmartVoiceService","startRecognize : " + netType + ","
                    +params.getBoolean("onlywifi",true)+","
                    +params.getInt("key_cloud_engine",-1)+","
                    +(netType==2)+","
                    +params.getBoolean("key_denoise"));
            // Chooses the engine for this session. The suite recognizer is used only when the
            // network type is 0 and it has initialized. Otherwise the web API recognizer is used
            // if it has initialized. If neither applies, the client gets onEnd at once and nothing
            // starts. For example, with network type 2 and both engines ready, the web API branch
            // runs.
            if(netType==0 && suiteRecognizer!=null && suiteRecognizer.isInit()){
                LogUtils2.logDebug("SmartVoiceService","IFLY SUITE");
                activeRecognizer = suiteRecognizer;
                // The sample rate and channel config are written into the caller's Bundle,
                // replacing any values the client supplied for those keys.
                params.putInt("key_sample_rate_hz", 16000);
                params.putInt("key_channel_config", 16);
            }else if(webApiRecognizer!=null && webApiRecognizer.isInit()) {
                LogUtils2.logDebug("SmartVoiceService","WEB API");
                activeRecognizer = webApiRecognizer;
                params.putInt("key_sample_rate_hz", 16000);
                params.putInt("key_channel_config", 16);
            }else{
                LogUtils2.logDebug("SmartVoiceService","recognize is no init yet !!!!");
                if(callback!=null) callback.onEnd();
                return;
            }
            // Cleared before starting so that the first partial result of this new session is
            // recognised as the first.
            firstResultSeen = false;
            if (activeRecognizer != null) {
                activeRecognizer.startRecognize(params, recognizeListener);
            }
        }

        // Stops the active recognizer, if setConfig has selected one.
        @Override
        public void stopRecognize() {
            if (activeRecognizer != null) {
                activeRecognizer.stopRecognize();
            }
        }

        // The mode argument is ignored; the active recognizer is cancelled the same way for every
        // mode.
        @Override
        public void cancelRecognize(int mode) {
            if (activeRecognizer != null) {
                activeRecognizer.cancelRecognize();
            }
        }

        @Override
        public void uploadSlot(int state) {
            // State -1 queues hot words plus the offline set (apps, contacts, music). State 1
            // queues contacts only, 3 queues hot words and 4 queues the offline set. Any other
            // value, including 2, does nothing.
            switch (state) {
                case -1:
                    uploadAll();
                    break;
                case 1:
                    uploadContactsSlots();
                    break;
                case 3:
                    uploadHotwords();
                    break;
                case 4:
                    uploadOfflineSlots();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void feedAudioData(byte[] audioData) {
            // Audio sent before any startRecognize has chosen a recognizer is dropped.
            if (activeRecognizer != null) {
                activeRecognizer.feedAudioData(audioData);
            }
        }

        @Override
        public void setRecognizeCallback(IRecognizeCallback callback) {
            SmartVoiceService.this.callback = callback;
        }

        @Override
        public boolean isOnRecording() {
            return false;
        }

        @Override
        public void destroyRecognize() {
            // All three recognizers are torn down and their init flags cleared. While no build is
            // pending, the next initAsrSdk call therefore builds the SDK again. The *Initing flags
            // are left as they are.
            if (iflyRecognizer != null) {
                iflyRecognizer.destroyRecognize();
                iflyRecognizer = null;
            }
            if (suiteRecognizer != null) {
                suiteRecognizer.destroyRecognize();
                suiteRecognizer = null;
            }
            if (webApiRecognizer != null) {
                webApiRecognizer.destroyRecognize();
                webApiRecognizer = null;
            }
            sdkInited = false;
            iflyInited = false;
            suiteInited = false;
        }

        @Override
        public void play(int mode, String rd, String bg, boolean flust, ITtsCallback callback) {
            // The callback is stored even when no player exists yet. In that case nothing plays,
            // but later TTS events still go to this caller.
            speakCallback = callback;
            if (ttsPlayer != null) {
                ttsPlayer.play(mode, rd, bg, flust);
            }
        }

        @Override
        public void pause() {
            if (ttsPlayer != null) {
                ttsPlayer.pause();
            }
        }

        @Override
        public void resume() {
            if (ttsPlayer != null) {
                ttsPlayer.resume();
            }
        }

        @Override
        public void stop() {
            if (ttsPlayer != null) {
                ttsPlayer.stop();
            }
        }

        @Override
        public boolean ttsIsPlaying() {
            return ttsPlayer != null && ttsPlayer.isPlaying();
        }

        @Override
        public void enableNetwork() {
            SmartVoiceService.this.enableNetwork();
        }
    };

    /**
     * Relays every recognizer event to the client callback. A RemoteException from the client is
     * printed and swallowed, so the recognition session keeps running.
     */
    private IRecognizeListener recognizeListener = new IRecognizeListener() {
        @Override
        public void onWordList(List<WordResult> list) {
            // Copies id, slot, word and confidence from each WordResult into the Word type that
            // the client callback accepts.
            List<Word> words = new ArrayList<>();
            for (WordResult word : list) {
                words.add(new Word(word.id, word.slot, word.word, word.confidence));
            }
            if (callback != null) {
                try {
                    callback.onWordList(words);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onParallelText(AsrResult result) {
            LogUtils2.logVerbose("SmartVoiceService","onParallelText result:" + (result == null?"null":result.toString()));
            if (result != null && result.isLast() && !TextUtils.isEmpty(result.getText())) {

            }
            if (!firstResultSeen) {
                firstResultSeen = true;
                long startTime = speechStartTime;
            }
            if (callback != null) {
                try {
                    // toAsrOutput returns null for a null result, so the client can receive a null
                    // output here.
                    callback.onParallelText(toAsrOutput(result));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(int code, String errorMsg) {
            LogUtils2.logDebug("SmartVoiceService","onError : " + code + " ; " + errorMsg);
            if (callback != null) {
                try {
                    callback.onError(code,errorMsg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onRecordStart() {
            LogUtils2.logDebug("SmartVoiceService","onRecordStart");
            if (callback != null) {
                try {
                    callback.onRecordStart();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onRecordEnd() {
            LogUtils2.logDebug("SmartVoiceService","onRecordEnd");
            if (callback != null) {
                try {
                    callback.onRecordEnd();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSpeechStart() {
            LogUtils2.logDebug("SmartVoiceService","onSpeechStart");
            // This timestamp is read in onParallelText when the first result of the session
            // arrives.
            speechStartTime = System.currentTimeMillis();
            if (callback != null) {
                try {
                    callback.onSpeechStart();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSpeechEnd() {
            LogUtils2.logDebug("SmartVoiceService","onSpeechEnd");
            if (callback != null) {
                try {
                    callback.onSpeechEnd();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onEnd() {
            LogUtils2.logDebug("SmartVoiceService","onEnd");
            if (callback != null) {
                try {
                    callback.onEnd();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onVolumeChanged(int volume) {
            LogUtils2.logVerbose("SmartVoiceService","onVolumeChanged : " + volume);
            if (callback != null) {
                try {
                    callback.onVolumeChanged(volume);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onAudioProcess(byte[] audioData, int location) {
            LogUtils2.logVerbose("SmartVoiceService","onAudioProcess : " + location);
            if (callback != null) {
                try {
                    callback.onAudioProcess(audioData, location);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
            LogUtils2.logVerbose("SmartVoiceService","onEvent : " + eventType + " ; " + params);
            if (callback != null) {
                try {
                    callback.onEvent(eventType, params);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Relays TTS playback status to the speakCallback stored by the latest play call, printing and
     * swallowing RemoteException.
     */
    private ITtsStatusListener ttsListener = new ITtsStatusListener() {
        @Override
        public void onSpeakBegin() {
            LogUtils2.logDebug("SmartVoiceService","tts onSpeakBegin");
            try {
                speakCallback.onSpeakBegin();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBufferProgress(int progress) {
            LogUtils2.logVerbose("SmartVoiceService","onBufferProgress : " + progress);
            try {
                speakCallback.onBufferProgress(progress);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSpeakPaused() {
            LogUtils2.logDebug("SmartVoiceService","onSpeakPaused");
            try {
                speakCallback.onSpeakPaused();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSpeakResumed() {
            LogUtils2.logDebug("SmartVoiceService","onSpeakResumed");
            try {
                speakCallback.onSpeakResumed();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCompleted(int errorCode) {
            LogUtils2.logDebug("SmartVoiceService","tts onCompleted : " + errorCode);
            try {
                speakCallback.onCompleted(errorCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Success is reported to the client through onInit with code 0, and only once until
     * iflyInited is cleared again. Hot words are queued only when both the ifly and web API
     * recognizers are initialised. webApiIniting is cleared whatever the code, so a failed build
     * can be retried.
     */
    private IRecognizeInitListener iflyInitListener = new IRecognizeInitListener() {
        @Override
        public void onInit(int code, String result) {
            LogUtils2.logVerbose("SmartVoiceService","onInit ifly sdk : " + code + " ; " + result);
            if (code == 0) {
                if (iflyRecognizer != null
                        && webApiRecognizer != null
                        && iflyRecognizer.isInit()
                        && webApiRecognizer.isInit()) {
                    uploadHotwords();
                }
                if (!iflyInited) {
                    iflyInited = true;
                    if (callback != null) {
                        try {
                            callback.onInit(code,result);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            webApiIniting = false;
        }
    };

    /**
     * On success with the web API recognizer initialized, queues a hot-word upload. It reports
     * through onInit under the same iflyInited flag as the ifly listener, so whichever listener
     * succeeds first reports and the other stays silent. webApiIniting is cleared on every code,
     * so initAsrSdk can rebuild after a failure.
     */
    private IRecognizeInitListener webApiInitListener = new IRecognizeInitListener() {
        @Override
        public void onInit(int code, String result) {
            LogUtils2.logVerbose("SmartVoiceService","onInit web api : " + code + " ; " + result);
            if (code == 0) {
                if (webApiRecognizer != null
                        && webApiRecognizer.isInit()) {
                    uploadHotwords();
                }
                if (!iflyInited) {
                    iflyInited = true;
                    if (callback != null) {
                        try {
                            callback.onInit(code,result);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            webApiIniting = false;
        }
    };

    /**
     * The first success is reported through onInit with code 0 and then queues the offline slot
     * uploads. suiteIniting is cleared on any code so that a later init can try again.
     */
    private IRecognizeInitListener suiteInitListener = new IRecognizeInitListener() {
        @Override
        public void onInit(int code, String result) {
            LogUtils2.logVerbose("SmartVoiceService","onInit ilfy suite : " + code + " ; " + result);
            if (code == 0) {
                if (!suiteInited) {
                    suiteInited = true;
                    if (callback != null) {
                        try {
                            callback.onInit(code,result);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    uploadOfflineSlots();
                }
            }
            suiteIniting = false;
        }
    };

    // Message codes: 0 apps, 1 contacts, 2 music, 3 hotwords
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // For each code, if the previous task of that kind is still running, the message is
            // re-posted 2000 ms later and replaces any pending copy. A request is therefore
            // deferred rather than lost, and at most one task of each kind is started at a time.
            // For example, a contact change during a ContactUploader run is rechecked every 2 s
            // until that run ends, and then a new uploader starts.
            switch (msg.what) {
                case 0:
                    if (offlineSlotTask != null && offlineSlotTask.isRunning()) {
                        removeMessages(0);
                        sendEmptyMessageDelayed(0,2000);
                    } else {
                        offlineSlotTask = new AppUploader();
                        offlineSlotTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    break;
                case 1:
                    // When the network is disabled the contact request is dropped, not delayed.
                    // enableNetwork queues contacts and hot words again once it turns the network
                    // on.
                    if (!netEnabled) {
                        LogUtils2.logDebug("SmartVoiceService","cant upload contacts");
                        return;
                    }
                    if (contactsUploadTask != null && contactsUploadTask.isRunning()) {
                        removeMessages(1);
                        sendEmptyMessageDelayed(1,2000);
                    } else {
                        contactsUploadTask = new ContactUploader();
                        contactsUploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    break;
                case 2:
                    if (musicUploadTask != null && musicUploadTask.isRunning()) {
                        removeMessages(2);
                        sendEmptyMessageDelayed(2,2000);
                    } else {
                        musicUploadTask = new MusicUploader();
                        musicUploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    break;
                case 3:
                    if (!netEnabled) {
                        LogUtils2.logDebug("SmartVoiceService","cant upload hotword");
                        return;
                    }
                    if (hotwordsUploadTask != null && hotwordsUploadTask.isRunning()) {
                        removeMessages(3);
                        sendEmptyMessageDelayed(3,2000);
                    } else {
                        hotwordsUploadTask = new HotwordUploader();
                        hotwordsUploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    break;
            }

        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return createBinder(intent);
    }

    /**
     * Builds the SDK when none is built and none is pending, or when netEnable differs from the
     * previous value. changed is computed before netEnabled is overwritten. For example, if the
     * SDK was built with true and the call passes false, changed is true and the SDK is rebuilt
     * even though sdkInited is set.
     */
    public void initAsrSdk(boolean netEnable, ISdkInitCallback callback) {
        LogUtils2.logDebug("SmartVoiceService","initAsrSdk : " + sdkInited+ " ; " + iflyInited);
        boolean changed = netEnable!=netEnabled;
        netEnabled = netEnable;
        if ((!sdkInited && !sdkIniting) || changed) {
            try {
                // Set before building, so callers arriving meanwhile take the else branch instead
                // of starting a second build.
                sdkIniting = true;
                String imei = PhoneFeatureUtil.getImei();
                // Logs only whether an IMEI was found, not the value itself.
                LogUtils2.logVerbose("SmartVoiceService","imei: " + (TextUtils.isEmpty(imei) ? "empty" : "set"));
                new SdkManager.Builder()
                        .withContext(getApplicationContext())
                        .withEmmcId(DeviceUtils2.getEmmcId(this))
                        .withImei(imei)
                        .withInitListener(new ISdkListener() {
                            @Override
                            public void onInit(int status, String data) {
                                LogUtils2.logVerbose("SmartVoiceService","Sdk onInit code: " + status
                                        + " result: " + data);
                                // Cleared before any status is handled, so a later initAsrSdk can
                                // start a new build whatever the outcome.
                                sdkIniting = false;
                                if (status == 0) {
                                    sdkInited = true;
                                    if (!iflyInited) {
                                        initWebApi();
                                        createTtsPlayer();
                                    }
                                }else if (status == 13) {
                                    if (!suiteInited) {
                                        createSuiteRecognizer();
                                        createOfflineTts();
                                    }
                                }else if (status == 11 || status == 12) {
                                    if (suiteRecognizer != null) {
                                        suiteRecognizer.destroyRecognize();
                                        suiteRecognizer = null;
                                    }
                                    suiteInited = false;
                                    // Inside this listener the parameter callback shadows the
                                    // field, so the recognition callback has to be reached through
                                    // SmartVoiceService.this.
                                    if (SmartVoiceService.this.callback != null) {
                                        try {
                                            SmartVoiceService.this.callback.onError(status,data);
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                // This callback is the ISdkInitCallback parameter of initAsrSdk,
                                // not the client's recognition callback.
                                if (callback!=null) {
                                    try {
                                        callback.onInit(status,data);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onError(int code, String data) {
                                // An SDK init error is logged and ends the init, and no callback is told.
                                sdkIniting = false;
                                LogUtils2.logError("SmartVoiceService","SDK INIT ERROR : " + code + " ; " + data);
                            }
                        })
                        .withModel(GetSystemProperites.getProperty("ro.product.model","unknown"))
                        .withSysVer(FtBuild.getProductVersion())
                        .withAppVer(DeviceInfoHelper.getAppVersion(getApplicationContext())+"")
                        .withProduct(FtBuild.getProductName())
                        .withLogValue(Log.VERBOSE)
                        .withNetEnable(netEnable)
                        .init();
            } catch (Exception e) {
                // Any exception thrown while building clears sdkIniting so a later call can retry.
                // Neither callback hears about the failure.
                sdkIniting = false;
                e.printStackTrace();
            }
        } else {
            // While a build is pending, both callbacks are told code 0 at once, before the outcome
            // of the pending build is known.
            if (sdkIniting) {
                if (callback!=null) {
                    try {
                        callback.onInit(0,"Sdk already inited");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                if (this.callback!=null) {
                    try {
                        this.callback.onInit(0,"Recognize already inited");
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // With the SDK already built, the web API recognizer is rebuilt if no recognizer
                // has reported success and no web API build is pending.
                if (!iflyInited) {
                    if (!webApiIniting) {
                        initWebApi();
                    }
                }
                if (!suiteInited) {
                    if (!suiteIniting) {
                    }
                }
            }
        }
    }

    /**
     * With the SDK built, this turns network access on in the SDK and queues the contact and
     * hot-word uploads that were held back. With no build done or pending, it starts one with the
     * network on. While a build is pending it does nothing and leaves netEnabled unchanged.
     */
    private void enableNetwork() {
        if (sdkInited) {
            netEnabled = true;
            SdkInit.getInstance().setNetEnable(true);
            uploadContactsSlots();
            uploadHotwords();
        } else if (!sdkIniting) {
            initAsrSdk(true,null);
        }
    }

    private void initWebApi() {
        // Set before the recognizer is created so that webApiInitListener, which clears it, cannot
        // run before it is set.
        webApiIniting = true;
        createWebApiRecognizer();
    }

    private void createWebApiRecognizer() {
        LogUtils2.logVerbose("SmartVoiceService","create web api");
        // Any previous web API recognizer is destroyed before it is replaced. The new one is
        // created as type 1 with an empty Bundle, and its result arrives in webApiInitListener.
        if (webApiRecognizer != null) {
            webApiRecognizer.destroyRecognize();
        }
        webApiRecognizer = new RecognizeProcess();
        Bundle params = new Bundle();
        webApiRecognizer.createRecognize(
                getApplicationContext(),
                1,
                params,
                webApiInitListener);
    }

    private void createSuiteRecognizer() {
        // Destroying an existing suite recognizer also clears suiteInited. The next success is
        // therefore reported to the client again and queues the offline uploads again.
        suiteIniting = true;
        if (suiteRecognizer != null) {
            suiteRecognizer.destroyRecognize();
            suiteRecognizer = null;
            suiteInited = false;
        }
        suiteRecognizer = new RecognizeProcess();
        Bundle params = new Bundle();
        suiteRecognizer.createRecognize(getApplicationContext(), 2,params, suiteInitListener);
    }

    public void createTtsPlayer() {
        LogUtils2.logError("SmartVoiceService","createTtsPlayer");
        // An existing player is reused, but the status listener is attached again on every call.
        if(ttsPlayer == null){
            ttsPlayer = new TtsPlayer();
        }
        LogUtils2.logError("SmartVoiceService","createTtsPlayer END ");
        ttsPlayer.setTtsStatusListener(ttsListener);
    }

    public void createOfflineTts(){
        LogUtils2.logError("SmartVoiceService","createOfflineTts");
        // Makes sure a player exists before resetting its synthesis for offline use.
        if(ttsPlayer == null){
            createTtsPlayer();
        }
        ttsPlayer.resetSynthesise();
    }

    public void uploadSuiteSlots(int slotType, String[] begins, String[] ends) {
        SuiteSlots slots = new SuiteSlots(slotType,begins,ends);
        // Slots are cached whenever a suite recognizer object exists, whether or not it has
        // finished initializing.
        if (suiteRecognizer != null) {
            slotUploader.cacheSlot(suiteRecognizer,slots);
        }
    }

    public void uploadSlotsToEngines(int slotType, String[] begins, String[] ends) {
        EngineSlots slots = new EngineSlots(slotType,begins,ends);
        // The same EngineSlots object is cached for each engine that has initialized. Engines that
        // are not ready are skipped, not queued for later.
        if (iflyRecognizer != null && iflyRecognizer.isInit()) {
            slotUploader.cacheSlot(iflyRecognizer,slots);
        }
        if (webApiRecognizer != null && webApiRecognizer.isInit()) {
            slotUploader.cacheSlot(webApiRecognizer,slots);
        }
    }

    private void registerPackageReceiver() {
        // The receiver object is created only once, but registerReceiver runs on every call.
        if (packageReceiver == null) {
            packageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    LogUtils2.logVerbose("SmartVoiceService","action = " + action);
                    if (Intent.ACTION_PACKAGE_ADDED.equals(action)
                            || Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                        // Each add or remove cancels the pending app upload and re-posts it 5000
                        // ms later. A burst of installs therefore produces one app upload, 5 s
                        // after the last broadcast.
                        handler.removeMessages(0);
                        handler.sendEmptyMessageDelayed(0,5000);
                    }
                }
            };
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so the filter needs this data scheme for the
        // two actions to match.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);
    }

    private void unregisterPackageReceiver() {
        if (packageReceiver != null) {
            try {
                // Exceptions from unregistering are swallowed so teardown continues even if the
                // receiver was never registered.
                unregisterReceiver(packageReceiver);
            } catch (Exception e) {
            }
            packageReceiver = null;
        }
    }

    private void registerContentObservers() {
        if (musicObserver == null) {
            // A media change re-posts code 2 with a 5000 ms delay, so rapid changes collapse into
            // one music upload.
            musicObserver = new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    LogUtils2.logVerbose("SmartVoiceService","music may changed.");
                    handler.removeMessages(2);
                    handler.sendEmptyMessageDelayed(2,5000);
                }
            };
        }
        if (contactsObserver == null) {
            contactsObserver = new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    // A contacts change schedules both a contacts upload (code 1) and a hot-word
                    // upload (code 3) after 5000 ms, each replacing any pending copy.
                    LogUtils2.logVerbose("SmartVoiceService","contact may changed.");
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1,5000);

                    handler.removeMessages(3);
                    handler.sendEmptyMessageDelayed(3,5000);
                }
            };
        }
        // Each observer is registered only if its read permission is granted. Without the
        // permission there is no automatic upload for that source, but uploads can still be queued
        // explicitly.
        if (ContextCompat.checkSelfPermission(SmartVoiceService.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            getContentResolver().registerContentObserver(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,false, musicObserver);
        } else {
            LogUtils2.logWarn("SmartVoiceService","can't grant Manifest.permission.READ_EXTERNAL_STORAGE");
        }
        if (ContextCompat.checkSelfPermission(SmartVoiceService.this,
                Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            getContentResolver().registerContentObserver(
                    ContactsContract.Contacts.CONTENT_URI,false, contactsObserver);
        } else {
            LogUtils2.logWarn("SmartVoiceService","can't grant Manifest.permission.READ_CONTACTS");
        }
    }

    /**
     * Each observer is unregistered and cleared on its own, so a failure on one does not stop the
     * other.
     */
    private void unregisterContentObservers() {
        if (musicObserver != null) {
            try {
                getContentResolver().unregisterContentObserver(musicObserver);
            } catch (Exception e) {
            }
            musicObserver = null;
        }

        if (contactsObserver != null) {
            try {
                getContentResolver().unregisterContentObserver(contactsObserver);
            } catch (Exception e) {
            }
            contactsObserver = null;
        }
    }

    public void uploadAll() {
        if (handler == null) return;
        {
            // Queues hot words first, then the offline set of apps, contacts and music.
            LogUtils2.logVerbose("SmartVoiceService","uploadAllSlot and HotWord");
            uploadHotwords();
            uploadOfflineSlots();
        }
    }

    public void uploadOfflineSlots() {
        if (handler == null) return;
        LogUtils2.logVerbose("SmartVoiceService","upload offline slot");
        // Pending messages are removed before sending, so an immediate request replaces any
        // delayed one of the same kind rather than adding a second.
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.removeMessages(2);
        // Codes 0, 1 and 2 are sent with no delay. Contacts (code 1) are still skipped in the
        // handler while the network is disabled.
        handler.sendEmptyMessage(0);
        handler.sendEmptyMessage(1);
        handler.sendEmptyMessage(2);
    }

    public void uploadHotwords() {
        if (handler == null) return;
        LogUtils2.logVerbose("SmartVoiceService","uploadHotwords");
        handler.removeMessages(3);
        handler.sendEmptyMessage(3);
    }

    public void uploadContactsSlots() {
        if (handler == null) return;
        LogUtils2.logVerbose("SmartVoiceService","uploadContactsSlot and HotWord");
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    private void cancelUploadTasks() {
        // Each task is cancelled with interruption allowed and its field cleared, so a later
        // handler message starts a fresh task instead of waiting on the old one.
        if (offlineSlotTask != null) {
            offlineSlotTask.cancel(true);
            offlineSlotTask = null;
        }

        if (contactsUploadTask != null) {
            contactsUploadTask.cancel(true);
            contactsUploadTask = null;
        }

        if (musicUploadTask != null) {
            musicUploadTask.cancel(true);
            musicUploadTask = null;
        }

        if (hotwordsUploadTask != null) {
            hotwordsUploadTask.cancel(true);
            hotwordsUploadTask = null;
        }

        if (extraTask != null) {
            extraTask.cancel(true);
            extraTask = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils2.logVerbose("SmartVoiceService","onCreate");
        // The instance is published before init is scheduled, so getInstance works as soon as
        // onCreate has run.
        instance = this;
        if (AppContext.getContext() == null) {
            AppContext.setContext(this);
        }
        SharedPrefsUtil.getInstance().init(this);
        // Set to true before the init task is scheduled, so the first SDK build runs with the
        // network enabled.
        netEnabled = true;
        // SDK init and hot-word loading are handed to SchedulerUtil, so they run after onCreate
        // has returned rather than inside it.
        SchedulerUtil.getInstance().scheduleTask(new Runnable() {
            @Override
            public void run() {
                initAsrSdk(netEnabled,null);
                loadHotWords();
            }
        });
        registerPackageReceiver();
        registerContentObservers();
        // A non-empty system property overrides the base URL in DeviceInfoHelper; an empty value
        // leaves it unchanged.
        String newBaseUrl = SystemPropertiesUtil2.getProperty("persist.vivo.agent.baseurl", "");
        if (!TextUtils.isEmpty(newBaseUrl)) {
            DeviceInfoHelper.baseUrl = newBaseUrl;
        }
        LogUtils2.logVerbose("SmartVoiceService","SmartVoice Service is ready : " + netEnabled + "");
    }

    public ISmartVoiceService.Stub createBinder(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils2.logDebug("SmartVoiceService","onStartCommand");

        // START_NOT_STICKY means the system will not recreate the service after killing it unless
        // a new start request arrives.
        return START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        LogUtils2.logDebug("SmartVoiceService","onDestroy");
        super.onDestroy();
        instance = null;
        // Repeats the teardown in destroyRecognize, then cancels upload tasks and unregisters
        // listeners.
        if (iflyRecognizer != null) {
            iflyRecognizer.destroyRecognize();
            iflyRecognizer = null;
        }
        if (suiteRecognizer != null) {
            suiteRecognizer.destroyRecognize();
            suiteRecognizer = null;
        }
        if (webApiRecognizer != null) {
            webApiRecognizer.destroyRecognize();
            webApiRecognizer = null;
        }
        sdkInited = false;
        iflyInited = false;
        suiteInited = false;
        cancelUploadTasks();
        unregisterPackageReceiver();
        unregisterContentObservers();
        // Drops every pending handler message, so no delayed upload or retry runs after the
        // service is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Converts an SDK result into the client's AsrOutput, applying hot-word replacement only to
     * the final result; partial results pass through unchanged. A null result gives null.
     */
    private AsrOutput toAsrOutput(AsrResult result) {
        AsrOutput output = null;
        if (result != null) {
            String text = result.getText();
            if (result.isLast()) {
                text = applyHotWordReplacements(text);
            }
            output = new AsrOutput(
                    text,
                    result.isLast(),
                    result.isLocal(),
                    result.getConfidence());
        }
        return output;
    }

    public static SmartVoiceService getInstance() {
        return instance;
    }

    private void loadHotWords() {
        // Cleared first, so each call replaces the mapping rather than adding to it.
        hotWordReplacements.clear();
        // Saved lists are used when the status flag is set; otherwise the built-in resource arrays
        // are used. Source and destination are paired by index, src[i] to dest[i]. The string
        // "null" is passed as the default when a saved key is absent.
        if (HotWordsUpdateReceiver.getSaveStatus()) {
            String[] srcList = HotWordsUpdateReceiver.splitList(
                    PreferenceUtil.getValueFromFile(
                            AppContext.getContext(), "hot_words_list",
                            "replace_src_asr_config", "null"));
            String[] destList = HotWordsUpdateReceiver.splitList(
                    PreferenceUtil.getValueFromFile(
                            AppContext.getContext(), "hot_words_list",
                            "replace_dest_asr_config", "null"));

            for (int i = 0; i < srcList.length; i++) {
                hotWordReplacements.put(srcList[i], destList[i]);
            }
        } else {
            String[] srcList = AppContext.getContext().getResources().getStringArray(R.array.replace_src_asr);
            String[] destList = AppContext.getContext().getResources().getStringArray(R.array.replace_dest_asr);

            for (int i = 0; i < srcList.length; i++) {
                hotWordReplacements.put(srcList[i], destList[i]);
            }
        }
    }

    /**
     * Applies the first map key found in the text, in the map's iteration order, and returns at
     * once, so at most one key is replaced per result. replaceAll treats the key as a regular
     * expression and the value as a replacement pattern. A trailing "。" is removed only when no
     * key matched. For example, "abc。" with no key present becomes "abc", while a key "ab" mapped
     * to "xy" turns it into "xyc。".
     */
    private String applyHotWordReplacements(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        for (String src : hotWordReplacements.keySet()) {
            if (text.contains(src)) {
                return text.replaceAll(src, hotWordReplacements.get(src));
            }
        }

        if (text.endsWith("。")) {
            text = text.substring(0, text.length() - 1);
        }
        return text;
    }
}
