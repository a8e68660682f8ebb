/*
 * Adapts the speech service from XunfeiSuite to the Recognize base class, forwarding engine
 * callbacks to the IRecognizeListener held in mCallback. createRecognize validates its inputs,
 * starts a private handler thread and initialises the engine on a pool thread. startRecognize
 * configures mRecorder; the recorder's onStart launches the engine, each audio buffer is written
 * to it, and onStop or onCancel ends or stops it. Two flags track the recorder and the engine, and
 * the caller's onEnd is sent only once both are false. updateSlot pushes lexicon words to the
 * engine, and the outcome returns through onGrammarResult.
 */
package com.vivo.aisdk.asr.recognize.impl.xunfeisuite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.business.speech.RecognitionListener;
import com.iflytek.business.speech.RecognizerResult;
import com.iflytek.business.speech.SpeechServiceUtil;
import com.vivo.aisdk.asr.SdkInit;
import com.vivo.aisdk.asr.XunfeiSuite;
import com.vivo.aisdk.asr.audio.IRecordListener;
import com.vivo.aisdk.asr.recognize.IRecognizeInitListener;
import com.vivo.aisdk.asr.recognize.IRecognizeListener;
import com.vivo.aisdk.asr.recognize.IUpdateSlotListener;
import com.vivo.aisdk.asr.recognize.Recognize;
import com.vivo.aisdk.asr.recognize.result.AsrResult;
import com.vivo.aisdk.asr.recognize.result.WordResult;
import com.vivo.aisdk.asr.utils.BbklogReceiver;
import com.vivo.aisdk.net.utils.LocalThreadPool;
import com.vivo.aisdk.asr.utils.LogUtil;
import com.vivo.aisdk.asr.utils.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 描述：讯飞套件语音识别实现类
 */
public class XunfeiSuiteRecognize extends Recognize {
    private static final String TAG = "XunfeiSuiteRecognize";
    /**
     * Set in createRecognize from the XunfeiSuite singleton; every later start, write, end, stop
     * and lexicon call dereferences it, so those paths depend on creation having reached that
     * point.
     */
    private SpeechServiceUtil mSpeechService;
    /**
     * 讯飞相关状态变量
     */
    private AtomicBoolean isXunfeiStart = new AtomicBoolean(false);
    /**
     * Set together with isXunfeiStart in the recorder's onStart and cleared with getAndSet in
     * onStop or onCancel, so only the first of those two callbacks touches the engine.
     */
    private AtomicBoolean isRecordStart = new AtomicBoolean(false);
    /**
     * 更新讯飞静态词典接口回调
     */
    private IUpdateSlotListener updateSlotListener;
    /**
     * Runs on the HandlerThread built in createRecognize, so end checks and the delayed release
     * are handled one at a time on that thread.
     */
    private Handler mHandler;
    /**
     * Sent by the engine's onEnd and by the recorder's onStop and onCancel; whichever side
     * finishes last produces the single onEnd delivered to the caller.
     */
    private static final int MSG_END_RECOGNIZE = 0;
    private static final int MSG_RELEASE_RECOGNIZE = 1;
    /**
     * 释放讯飞资源 延时62秒
     */
    private static final int RELEASE_RECOGNIZE_DELAY_TIME = 62000;
    /**
     * Taken from the bundle of engine event type 10701 in onEvent.
     */
    private String sid;

    @Override
    public void createRecognize(Context context, Bundle initBundle, final IRecognizeInitListener recognizeInitListener) {
        LogUtil.i(TAG, "createRecognize " + isInit);
        // A second call after a successful init returns without calling the listener at all.
        if (isInit) {
            return;
        }

        // Bad context or bundle is reported with code 2 before the base class or the handler are
        // touched.
        if (context == null || context.getApplicationContext() == null) {
            isInit = false;
            recognizeInitListener.onInit(2, "语音识别初始化context参数不正确");
            return;
        }

        if (initBundle == null) {
            isInit = false;
            recognizeInitListener.onInit(2, "语音识别初始化createBundle参数不正确");
            return;
        }

        // The base class receives the application context, never the caller's own context.
        super.createRecognize(context.getApplicationContext(), initBundle, recognizeInitListener);

        // Quitting the earlier looper before making a new thread stops the thread from a previous
        // creation; messages still queued on it are dropped.
        if (mHandler != null) {
            mHandler.getLooper().quit();
        }
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_END_RECOGNIZE:
                        LogUtil.d(TAG, "isRecordStart: " + isRecordStart.get() + " isXunfeiStart: " + isXunfeiStart.get());
                        if (!isRecordStart.get() && !isXunfeiStart.get()) {
                            // Clearing every message here also cancels the pending
                            // MSG_RELEASE_RECOGNIZE, so a session that ends within 62 seconds does
                            // not destroy the recogniser.
                            mHandler.removeCallbacksAndMessages(null);
                            mCallback.onEnd();
                        }
                        break;
                    case MSG_RELEASE_RECOGNIZE:
                        LogUtil.e(TAG, "handleMessage MSG_RELEASE_RECOGNIZE!!!");
                        // Runs when a session has not finished within RELEASE_RECOGNIZE_DELAY_TIME
                        // after its start.
                        destroyRecognize();
                        break;
                    default:
                        break;
                }
            }
        };

        mSpeechService = XunfeiSuite.getInstance().getSpeechService();
        // The handler already exists at this point, but isInit stays false and the listener gets
        // code 1.
        if (mSpeechService == null) {
            LogUtil.e(TAG, "mSpeechService is null.");
            recognizeInitListener.onInit(1, "语音识别套件对象为空");
            return;
        }

        // Engine init is asynchronous: createRecognize returns before isInit changes, and the
        // result reaches the caller through the engine listener's onInit.
        LocalThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                initXunfeiSuite(recognizeInitListener);
            }
        });
    }

    /**
     * The grammar flush flag read from shared preferences is set true after a failed init or
     * lexicon error 810010 and false after a successful init, so the grammar is recompiled on the
     * next init only after such a failure.
     */
    private void initXunfeiSuite(final IRecognizeInitListener recognizeInitListener) {
        Intent voiceParam = new Intent();
        Bundle wakeBundle = new Bundle();
        wakeBundle.putBoolean("is_use_cae", true);
        voiceParam.putExtra("engine_wake", wakeBundle);

        // 本地引擎参数
        Bundle localBundle = new Bundle();
        // 是否需要重新编译语法
        boolean needFlush = SharedPrefsUtil.getInstance().getGrammarsFlush();
        LogUtil.i(TAG, ("needFlush: " + needFlush));
        // True表示需要重新编译语法
        localBundle.putBoolean("grammars_flush", needFlush);
        localBundle.putInt("engine_res_type", 259);
        localBundle.putStringArray("grammars_files", new String[]{"inline.mp3"});
        voiceParam.putExtra("engine_local", localBundle);

        LogUtil.d(TAG, "initRecognitionEngine start.");
        mSpeechService.initRecognitionEngine(new RecognitionListener.Stub() {
            @Override
            public void onInit(int code) {
                LogUtil.i(TAG, "onInit | " + code);
                // Codes 0 and 810030 both count as success; any other code marks the grammar for
                // recompilation and reports code 1.
                if (code != 0 && 810030 != code) {
                    SharedPrefsUtil.getInstance().setGrammarsFlush(true);
                    isInit = false;
                    recognizeInitListener.onInit(1, "语音识别套件初始化失败，讯飞回调失败: " + code);
                } else {
                    SharedPrefsUtil.getInstance().setGrammarsFlush(false);
                    isInit = true;
                    recognizeInitListener.onInit(0, "语音识别套件初始化成功");
                }
            }

            @Override
            public void onGrammarResult(int engineType, String lexiconName, int errorCode) {
                LogUtil.d(TAG, "onGrammarResult | engineType = " + engineType + ", lexiconName = " + lexiconName + ", errorCode = " + errorCode);
                if (updateSlotListener == null) {
                    return;
                }

                int slotType;
                // Lexicon names are matched by substring in the order contact, song, singer, app
                // and mapped back to the slot numbers updateSlot uses (contact 0, singer 1, song
                // 2, app 3); any other name is reported as slot -1 with status 1.
                if (lexiconName.contains("contact")) {
                    slotType = 0;
                } else if (lexiconName.contains("song")) {
                    slotType = 2;
                } else if (lexiconName.contains("singer")) {
                    slotType = 1;
                } else if (lexiconName.contains("app")) {
                    slotType = 3;
                } else {
                    updateSlotListener.onUpdateSlot(-1, 1, "更新词典失败");
                    return;
                }
                if (errorCode == 0) {
                    updateSlotListener.onUpdateSlot(slotType, 0, "更新词典成功");
                } else {
                    // Only this error code requests a grammar recompile; other failures are just
                    // reported with status 1.
                    if (errorCode == 810010) {
                        SharedPrefsUtil.getInstance().setGrammarsFlush(true);
                    }
                    updateSlotListener.onUpdateSlot(slotType, 1, "更新词典失败");
                }
            }

            @Override
            public void onRecordStart() {
                LogUtil.i(TAG, "onRecordStart");
                mCallback.onRecordStart();
            }

            @Override
            public void onSpeechStart() {
                LogUtil.i(TAG, "onSpeechStart");
                mCallback.onSpeechStart();
            }

            @Override
            public void onSpeechEnd() {
                LogUtil.i(TAG, "onSpeechEnd");
                mCallback.onSpeechEnd();
            }

            @Override
            public void onRecordEnd() {
                LogUtil.i(TAG, "onRecordEnd");
                mCallback.onRecordEnd();
                // Recording end triggers stopRecognize, which hands over to the base class.
                stopRecognize();
            }

            @Override
            public void onBuffer(byte[] bytes) {
            }

            @Override
            public void onVolumeGet(int i) {
                LogUtil.v(TAG, "onVolumeGet | " + i);
                mCallback.onVolumeChanged(i);
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {
                LogUtil.i(TAG, "onEvent | eventType: " + i + " bundle: " + bundle);
                // Only events of type 10701 are expected to carry the sid; others are just logged.
                if (i == 10701) {
                    sid = bundle.getString("sid");
                    LogUtil.i(TAG, "sid: " + sid);
                }
            }

            @Override
            public void onError(int error) {
                LogUtil.e(TAG, "onError | " + error);
                if (mCallback == null) {
                    return;
                }

                // Engine errors map to SDK codes: 10118 and 10140 give 2001, 800003 gives 2002,
                // and anything else gives 2000.
                if (error == 10118 || error == 10140) {
                    mCallback.onError(2001, "没有检测到说话");
                } else if (error == 800003) {
                    mCallback.onError(2002, "离线命令词识别没有匹配结果");
                } else {
                    mCallback.onError(2000, "未知错误");
                }
            }

            @Override
            public void onResult(RecognizerResult recognizerResult) {
                LogUtil.d(TAG, "onResult | recognizerResult: " + recognizerResult);
                // The payload is parsed as JSON, matching the result_type value set in the start
                // intent; a parse failure yields null and is reported as error 2000.
                GrammarResult grammarResult = parseGrammarResult(recognizerResult.mXmlDoc);
                if (grammarResult == null) {
                    mCallback.onError(2000, "未知错误");
                } else {
                    LogUtil.d(TAG, "recognizer result: " + grammarResult);
                    // The text is the concatenation of the top word per slot, carried with the
                    // sentence-level sc value, followed by the list of those words.
                    mCallback.onParallelText(new AsrResult(grammarResult.asr, true, true, grammarResult.confidence));
                    mCallback.onWordList(grammarResult.wordResults);
                }
            }

            @Override
            public void onPartialResult(RecognizerResult recognizerResult) {

            }

            @Override
            public void onEnd(Intent intent) {
                LogUtil.i(TAG, "onEnd | " + intent);
                // Marks the engine side finished; the end message then checks whether the recorder
                // has stopped too.
                isXunfeiStart.set(false);
                mHandler.sendEmptyMessage(MSG_END_RECOGNIZE);
            }
        }, voiceParam);
    }

    @Override
    public boolean isInit() {
        return isInit;
    }

    @Override
    public void startRecognize(Bundle startBundle, IRecognizeListener recognizeListener) {
        LogUtil.i(TAG, "startRecognize | bundle： " + startBundle + " recognizeListener: " + recognizeListener);
        // A null bundle is rejected with 2006 before any session state changes.
        if (startBundle == null) {
            recognizeListener.onError(2006, "识别参数bundle不正确");
            return;
        }

        mBundle = startBundle;
        // Front and end silence limits default to 5000 and 1000 ms and are passed to the engine as
        // vad_front_time and vad_end_time in onStart.
        mVadFrontTime = mBundle.getInt("key_front_time", 5000);
        mVadEndTime = mBundle.getInt("key_end_time", 1000);

        LogUtil.i(TAG, "startRecognize | " + isRecordStart + "  " + isXunfeiStart);
        // A new session is refused while the recorder or the engine is still running. The 2005
        // error goes to the new caller, and the running session keeps its own listener.
        if (isRecordStart.get() || isXunfeiStart.get()) {
            recognizeListener.onError(2005, "识别未结束，请等待结束");
            return;
        }
        // mCallback is replaced only after the busy check passes, so a refused caller never
        // receives the running session's events.
        mCallback = recognizeListener;

        mSessionId = startBundle.getInt("key_session_id", 0);
        // The release timer is armed on every start; the end message clears it once both flags are
        // false, otherwise destroyRecognize runs after 62 seconds.
        mHandler.sendEmptyMessageDelayed(MSG_RELEASE_RECOGNIZE, RELEASE_RECOGNIZE_DELAY_TIME);
        mRecorder.setRecordListener(mRecorderListener);
        mRecorder.setAudioSource(6);
        mRecorder.setSampleRateInHz(16000);
        mRecorder.setChannelConfig(16);
        mRecorder.setAudioFormat(2);
        mRecorder.setSessionId(mSessionId);

        super.startRecognize(startBundle, recognizeListener);
    }

    /**
     * Recorder callbacks drive the engine: onStart starts it, onAudioProcess feeds it, and onStop
     * or onCancel ends it.
     */
    private IRecordListener mRecorderListener = new IRecordListener() {
        @Override
        public void onStart() {
            LogUtil.i(TAG, "onStart" + (": " + isRecordStart));
            // Both flags are raised before the engine starts, so a startRecognize arriving from
            // here on gets 2005; mText and mTmpText are reset for the new session.
            isRecordStart.set(true);
            isXunfeiStart.set(true);
            mText = "";
            mTmpText = "";
            Intent intent = new Intent();
            intent.putExtra("samplerate", 16000);
            intent.putExtra("recaudiosource", -1);
            intent.putExtra("is_use_cae", false);
            intent.putExtra("yudian_engine_type", 1);
            intent.putExtra("local_scene", "inline");
            intent.putExtra("local_result_score", 40);
            //最大前端点，单位ms
            intent.putExtra("vad_front_time", mVadFrontTime);
            //最大后端点，单位ms
            intent.putExtra("vad_end_time", mVadEndTime);
            // Audio focus follows the key_audio_focus entry of the start bundle and defaults to
            // true.
            intent.putExtra("request_audio_focus", mBundle.getBoolean("key_audio_focus", true));
            intent.putExtra("vad_speech_time", 60000);
            intent.putExtra("session_timeout", 5000);
            intent.putExtra("result_type", "json");
            intent.putExtra("asr_sch", "0");
            // PCM and MSC log switches are read from BbklogReceiver afresh at each start.
            intent.putExtra("pcm_log", BbklogReceiver.getInstance().isBbklogOn());
            intent.putExtra("audio_log_max_count", 100); //日志文件存储数量限制
            intent.putExtra("log_msc_ctrl", BbklogReceiver.getInstance().isBbklogOn() ? 1 : 0); //打开或关闭MSC.log日志
            intent.putExtra("msc_log_max_count", 10); //日志文件存储数量限制
            mSpeechService.startRecognize(intent);
        }

        @Override
        public void onStop() {
            LogUtil.i(TAG, "onStop" + (": " + isRecordStart));
            // getAndSet lets only one of onStop and onCancel act per session; onStop calls
            // endRecognize, whereas onCancel calls stopRecognize on the engine.
            if (isRecordStart.getAndSet(false)) {
                mSpeechService.endRecognize();
                mHandler.sendEmptyMessage(MSG_END_RECOGNIZE);
            }
        }

        @Override
        public void onCancel() {
            LogUtil.i(TAG, "onCancel" + (": " + isRecordStart));
            if (isRecordStart.getAndSet(false)) {
                mSpeechService.stopRecognize();
                mHandler.sendEmptyMessage(MSG_END_RECOGNIZE);
            }
        }

        @Override
        public void onAudioProcess(byte[] buffer, int length) {
            LogUtil.v(TAG, "onAudioProcess " + length);
            // Null or zero-length buffers are skipped, so neither the engine nor the caller sees
            // them.
            if (buffer == null || length == 0) {
                return;
            }

            mSpeechService.writeAudio(buffer, 0, length);
            mCallback.onAudioProcess(buffer, length);
        }
    };

    @Override
    public void stopRecognize() {
        LogUtil.i(TAG, "stopRecognize" + " | " + isXunfeiStart.get());
        super.stopRecognize();
    }

    @Override
    public void cancelRecognize() {
        LogUtil.i(TAG, "cancelRecognize" + " | " + isXunfeiStart.get());
        super.cancelRecognize();
    }

    @Override
    public void destroyRecognize() {
        LogUtil.i(TAG, "destroyRecognize" + " | " + isInit);
        // Stops first, then clears both flags and all handler messages, so a queued end or release
        // message is dropped; the SDK-level listener is told with 1009 when SdkInit is
        // initialised.
        stopRecognize();
        isInit = false;
        isXunfeiStart.set(false);
        isRecordStart.set(false);

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (SdkInit.getInstance().isInit()) {
            SdkInit.getInstance().getASRListener().onError(1009, "套件识别对象被销毁，需要重新初始化");
        } else {
            LogUtil.e(TAG, "SDK is not init.");
        }
    }

    @Override
    public synchronized void updateSlot(int slotType, String[] keys, String[] values, String grammarName, IUpdateSlotListener updateSlotListener) {
        LogUtil.i(TAG, "updateSlot | " + slotType + " isInit: " + isInit);
        // Empty keys or an empty grammarName are rejected with status 2 before the listener is
        // stored or the engine is called.
        if (keys == null || keys.length == 0) {
            LogUtil.e(TAG, "key is null!");
            updateSlotListener.onUpdateSlot(slotType, 2, "更新词典参数key不正确");
            return;
        }

        if (TextUtils.isEmpty(grammarName)) {
            LogUtil.e(TAG, "grammarName is null!");
            updateSlotListener.onUpdateSlot(slotType, 2, "更新词典参数grammarName不正确");
            return;
        }

        if (LogUtil.isPrivateLog()) {
            for (int i = 0; i < keys.length; i++) {
                LogUtil.i(TAG, slotType + "  " + keys[i] + "  " + (values != null ? values[i] : ""));
            }
        }

        // The field is overwritten on each call, so only the most recent listener receives later
        // onGrammarResult callbacks; the method is synchronized, so calls run one at a time.
        this.updateSlotListener = updateSlotListener;
        Intent lexiconBundle = new Intent();
        lexiconBundle.putExtra("yudian_engine_type", 1);
        lexiconBundle.putExtra("grammars_names", new String[]{"inline"});
        lexiconBundle.putExtra("local_lexicon_item", keys);

        // Slot types 0 to 3 select the lexicon name; type 3 also requires non-null values, and any
        // other type is rejected with status 2.
        switch (slotType) {
            case 0 :
                lexiconBundle.putExtra("local_lexicon_name", "contact");
                break;
            case 1 :
                lexiconBundle.putExtra("local_lexicon_name", "singer");
                break;
            case 2 :
                lexiconBundle.putExtra("local_lexicon_name", "song");
                break;
            case 3 :
                if (values == null) {
                    updateSlotListener.onUpdateSlot(slotType, 2, "更新词典参数values不正确");
                    return;
                }
                lexiconBundle.putExtra("local_lexicon_name", "app");
                break;
            default:
                updateSlotListener.onUpdateSlot(slotType, 2, "更新词典参数slotType不正确");
                return;
        }

        // The outcome arrives asynchronously through onGrammarResult, keyed by the lexicon name
        // chosen above.
        mSpeechService.updateLexicon(lexiconBundle);
    }

    /**
     * For ws [{slot "a", cw [{id 1, w "x", sc 50}, {id 2, w "y", sc 70}]}] and sc 80, the word "y"
     * is kept for slot "a", and the result is asr "y", one WordResult and confidence 80; a missing
     * key throws, and the method returns null.
     */
    private GrammarResult parseGrammarResult(String json) {
        GrammarResult grammarResult = new GrammarResult("", null, -1);

        try {
            JSONTokener tokener = new JSONTokener(json);
            JSONObject joResult = new JSONObject(tokener);
            JSONArray wsArray = joResult.getJSONArray("ws");
            int sentConfidence = joResult.getInt("sc");
            if (wsArray != null) {
                List<WordResult> wordResults = new ArrayList<>();
                for (int i = 0; i < wsArray.length(); i++) {
                    JSONObject wsJson = wsArray.getJSONObject(i);
                    String slot = wsJson.getString("slot");
                    JSONArray cwArray = wsJson.getJSONArray("cw");
                    if (cwArray != null) {
                        // 取得分最高的候选词
                        WordResult topWord = null;
                        for (int j = 0; j < cwArray.length(); j++) {
                            JSONObject cwJson = cwArray.getJSONObject(j);
                            int sc = cwJson.getInt("sc");
                            int wid = cwJson.getInt("id");
                            String word = cwJson.getString("w");
                            WordResult wordResult = new WordResult(wid, slot, word, sc);

                            // Strict comparison keeps the earliest candidate when scores tie.
                            if (topWord == null || sc > topWord.confidence) {
                                topWord = wordResult;
                            }
                        }

                        if (topWord != null) {
                            wordResults.add(topWord);
                        }
                    }
                }

                // 整个单词、slot、sc都是对应的，只对asr特殊处理
                StringBuilder asr = new StringBuilder();
                for (WordResult wordItem : wordResults) {
                    asr.append(wordItem.word);
                }

                // Each slot contributes at most one word, in ws order, so asr and wordResults stay
                // aligned.
                grammarResult = new GrammarResult(asr.toString(), wordResults, sentConfidence);
            }
            return grammarResult;
        } catch (Exception e) {
            LogUtil.e(TAG, "parseGrammarResult", e);
        }

        // Reached only when parsing threw; onResult turns this into error 2000.
        return null;
    }


    /**
     * Holds the parsed text, the top word for each slot and the sentence confidence, which
     * onResult unpacks into the listener calls.
     */
    private class GrammarResult {
        public String asr;
        public List<WordResult> wordResults;
        public int confidence;

        public GrammarResult(String asr, List<WordResult> wordResults, int confidence) {
            this.asr = asr;
            this.wordResults = wordResults;
            this.confidence = confidence;
        }

        @Override
        public String toString() {
            return "GrammarResult{" +
                    "asr='" + asr + '\'' +
                    ", words=" + wordResults +
                    ", confidence=" + confidence +
                    '}';
        }
    }
}
