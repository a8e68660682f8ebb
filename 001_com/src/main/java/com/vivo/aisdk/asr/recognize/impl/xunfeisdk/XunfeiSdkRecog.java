/*
 * Connects an audio source to the cloud engine in SpeechRecognizerExt and reports its events and
 * text through the IRecognizeListener held in mCallback. createRecognize checks the init bundle,
 * starts a HandlerThread that handles end, release and VAD-timeout messages, and initialises the
 * engine on a pool thread. startRecognize checks the sample rate and channel settings and then
 * takes one of two paths: it starts the inherited recorder, or, when the caller supplies the
 * audio, it calls the recorder listener's onStart itself. Both paths set up the engine and call
 * startListening, and audio then flows through onAudioProcess into writeAudio. Engine callbacks
 * arrive on mAsrListener, which builds the text in mText and mTmpText. isRecordStart and
 * isXunfeiStart must both be false before onEnd is delivered and before a new session is accepted.
 */
package com.vivo.aisdk.asr.recognize.impl.xunfeisdk;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.speechsdk.IAsrListener;
import com.iflytek.speechsdk.IInitListener;
import com.iflytek.speechsdk.ILexiconListener;
import com.iflytek.speechsdk.SpeechException;
import com.iflytek.speechsdk.SpeechRecognizerExt;
import com.vivo.aisdk.asr.SdkInit;
import com.vivo.aisdk.asr.audio.IRecordListener;
import com.vivo.aisdk.asr.recognize.IRecognizeInitListener;
import com.vivo.aisdk.asr.recognize.IRecognizeListener;
import com.vivo.aisdk.asr.recognize.IUpdateHotWordListener;
import com.vivo.aisdk.asr.recognize.Recognize;
import com.vivo.aisdk.asr.recognize.result.AsrResult;
import com.vivo.aisdk.asr.recognize.result.WordResult;
import com.vivo.aisdk.asr.utils.BbklogReceiver;
import com.vivo.aisdk.net.utils.LocalThreadPool;
import com.vivo.aisdk.asr.utils.LogUtil;
import com.vivo.aisdk.asr.utils.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class XunfeiSdkRecog extends Recognize {
    private static final String TAG = "XunfeiSdkRecog";

    /**
     * Delay for the MSG_RELEASE_RECOGNIZE message posted in startRecognize: 62 * 1000 = 62000 ms.
     * A normal end clears all pending messages, so the release runs only if the session has not
     * ended within that time.
     */
    private static final int RELEASE_RECOGNIZE_DELAY_TIME = 62 * 1000; // 开始识别后延时释放识别对象

    /**
     * Message codes handled by the handler that createRecognize builds on its own HandlerThread.
     */
    private static final int MSG_END_RECOGNIZE = 0;
    private static final int MSG_RELEASE_RECOGNIZE = 1;
    private static final int MSG_END_VAD = 2;

    /**
     * Assigned inside the LocalThreadPool task in createRecognize, so it is set only after that
     * task has run.
     */
    private SpeechRecognizerExt mSpeechRecognizerExt;

    /**
     * True while the caller pushes audio through feedAudioData instead of the inner recorder.
     * startRecognize sets it, and stopRecognize, cancelRecognize and destroyRecognize clear it. It
     * is volatile, so a write on one thread is seen by reads on another.
     */
    private volatile boolean isFeedAudio = false;

    /**
     * Handler on a dedicated HandlerThread. It is rebuilt on each createRecognize that passes
     * validation, after the old looper has been quit.
     */
    private Handler mHandler;

    /**
     * True from the recorder listener's onStart until the engine's onEnd callback or
     * destroyRecognize. Together with isRecordStart it gates the end check in MSG_END_RECOGNIZE
     * and the busy check in startRecognize.
     */
    private AtomicBoolean isXunfeiStart = new AtomicBoolean(false);

    /**
     * Used both by the inherited recorder and directly by the feed-audio path. It turns record
     * start, stop and cancel, and audio chunks, into calls on the engine.
     */
    private IRecordListener mRecorderListener = new IRecordListener() {
        @Override
        public void onStart() {
            LogUtil.i(TAG, "onStart: " + isRecordStart);
            // Both flags are set before startListening, so a startRecognize arriving during setup
            // already sees the session as busy and gets error 2005.
            isRecordStart.set(true);
            isXunfeiStart.set(true);

            // Clears the previous session's text. mText holds committed text and mTmpText holds
            // the latest uncommitted partial segment.
            mText = "";
            mTmpText = "";
            // Every parameter is applied per session from the fields startRecognize stored, and
            // must be set before startListening at the end of this method.
            mSpeechRecognizerExt.setParameter("sample_rate", String.valueOf(mSampleRateHZ));
            mSpeechRecognizerExt.setParameter("audio_source", "-1");
            // mDenoise is true only for stereo input, which matches the padded audio that
            // onAudioProcess writes in that case.
            mSpeechRecognizerExt.setParameter("is_use_cae", "" + mDenoise);
            mSpeechRecognizerExt.setParameter("dwa", "wpgs");
            mSpeechRecognizerExt.setParameter("sch", "0");
            mSpeechRecognizerExt.setParameter("engine_type", "cloud");
            // VAD front and end times in milliseconds, taken from the start bundle with defaults
            // of 5000 and 1000.
            mSpeechRecognizerExt.setParameter("vad_bos", String.valueOf(mVadFrontTime));
            mSpeechRecognizerExt.setParameter("vad_eos", String.valueOf(mVadEndTime));
            // mBundle is the start bundle stored by startRecognize. The focus flag defaults to
            // true when "key_audio_focus" is absent.
            mSpeechRecognizerExt.setParameter("is_request_audio_focus",
                    "" + mBundle.getBoolean("key_audio_focus", true));
            mSpeechRecognizerExt.setParameter("vad_speech_timeout", "60000");
            mSpeechRecognizerExt.setParameter("session_timeout", "5000");
            mSpeechRecognizerExt.setParameter("result_type", "json");
            // The cache frame count depends on the connection: 2 on Wi-Fi and 5 on any other
            // network.
            mSpeechRecognizerExt.setParameter("cloud_write_cache_frames",
                    "" + (NetworkUtil.getInstance().isWifiConnected() ? 2 : 5));

            // The engine's audio and log capture are switched on only while BbklogReceiver reports
            // logging on. The two log counts are fixed at 100 and 10.
            mSpeechRecognizerExt.setParameter("is_log_audio", "" + BbklogReceiver.getInstance().isBbklogOn());
            mSpeechRecognizerExt.setParameter("audio_log_max_count", "100");
            mSpeechRecognizerExt.setParameter("log_msc_ctrl", BbklogReceiver.getInstance().isBbklogOn() ? "1" : "0");
            mSpeechRecognizerExt.setParameter("msc_log_max_count", "10");

            // Every engine callback for this session arrives on mAsrListener.
            mSpeechRecognizerExt.startListening(mAsrListener);
        }

        @Override
        public void onStop() {
            LogUtil.i(TAG, "onStop: " + isRecordStart);
            // getAndSet makes stop and cancel act once per session. A repeated stop or cancel, for
            // example from onRecordEnd after the VAD timer has already stopped, finds the flag
            // false and does nothing.
            if (isRecordStart.getAndSet(false)) {
                mSpeechRecognizerExt.endListening();
                // This posts the end check. It delivers onEnd only once isXunfeiStart is also
                // false, and the engine's onEnd clears that flag and posts the same message.
                // Whichever side finishes second therefore triggers mCallback.onEnd.
                mHandler.sendEmptyMessage(MSG_END_RECOGNIZE);
            }
        }

        @Override
        public void onCancel() {
            LogUtil.i(TAG, "onCancel: " + isRecordStart);
            if (isRecordStart.getAndSet(false)) {
                // Cancel discards the engine session through cancel() instead of ending it with
                // endListening(), so no final text is expected.
                mSpeechRecognizerExt.cancel();
                mHandler.sendEmptyMessage(MSG_END_RECOGNIZE);
            }
        }

        @Override
        public void onAudioProcess(byte[] audio, int size) {
            LogUtil.v(TAG, "onAudioProcess " + size);
            // A null or zero-length chunk is dropped before it reaches either the engine or the
            // callback.
            if (audio == null || size == 0) {
                return;
            }
            // With denoise, each 4-byte stereo 16-bit frame is widened to 8 bytes, so the engine
            // receives twice size bytes; for example, 640 bytes in gives 1280 bytes written. The
            // callback still receives the original chunk.
            if (mDenoise) {
                byte[] splicedAudio = spliceAudio(audio, size);
                mSpeechRecognizerExt.writeAudio(splicedAudio, 0, splicedAudio.length);
            } else {
                mSpeechRecognizerExt.writeAudio(audio, 0, size);
            }
            mCallback.onAudioProcess(audio, size);
        }
    };

    /**
     * Engine listener that forwards record, speech and volume events to mCallback, builds the text
     * from JSON results, and maps engine errors and events to the SDK's codes.
     */
    private IAsrListener mAsrListener = new IAsrListener() {
        @Override
        public void onRecordStart() {
            LogUtil.i(TAG, "onRecordStart");
            mCallback.onRecordStart();
        }

        @Override
        public void onRecordEnd() {
            LogUtil.i(TAG, "onRecordEnd");
            mCallback.onRecordEnd();

            // The end of recording also stops recognition, which shuts down the recorder or the
            // feed path and posts the end check.
            stopRecognize();
        }

        @Override
        public void onSpeechStart() {
            LogUtil.i(TAG, "onSpeechStart");
            mCallback.onSpeechStart();
            // Starts a watchdog. If no result arrives within mVadEndTime + 2000 ms (3000 ms with
            // the default 1000), MSG_END_VAD stops recognition. Each result in onResult restarts
            // this timer.
            mHandler.sendEmptyMessageDelayed(MSG_END_VAD, mVadEndTime + 2000);
        }

        @Override
        public void onSpeechEnd() {
            LogUtil.i(TAG, "onSpeechEnd");
            mCallback.onSpeechEnd();
        }

        @Override
        public void onVolume(int volume) {
            LogUtil.v(TAG, "onVolumeGet | " + volume);
            mCallback.onVolumeChanged(volume);
        }

        // One parsed engine message. local marks an "engine":"local" payload that is passed to the
        // grammar parser. append is true when "pgs" is "apd". text joins the first candidate of
        // every word.
        class Result {
            boolean local;
            boolean append;
            String text;

            Result(boolean local, boolean append, String text) {
                this.local = local;
                this.append = append;
                this.text = text;
            }
        }

        // Local grammar result: the best words joined in slot order, the WordResult chosen for
        // each slot, and the overall "sc" score.
        class GrammarResult {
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

        // Strips one trailing "。"; for example, "你好。" becomes "你好". Null or empty input is
        // returned unchanged.
        private String parseText(String text) {
            if (TextUtils.isEmpty(text)) {
                return text;
            }
            if (text.endsWith("。")) {
                return text.substring(0, text.length() - 1);
            }
            return text;
        }

        // For each "ws" item, keeps the "cw" candidate with the highest "sc". Only a strictly
        // greater score replaces the current one, so ties keep the earlier candidate; scores 40,
        // 70, 70 pick the first 70. An item with an empty "cw" contributes no word.
        private GrammarResult parseGrammarResult(String json) {
            // Returned when words is null. Any exception returns null instead, which onResult
            // reports as error 2000.
            GrammarResult defaultResult = new GrammarResult("", null, -1);
            try {
                JSONTokener tokenizer = new JSONTokener(json);
                JSONObject joResult = new JSONObject(tokenizer);
                JSONArray words = joResult.getJSONArray("ws");
                int confidence = joResult.getInt("sc");
                if (words != null) {
                    List<WordResult> wordResults = new ArrayList<>();
                    for (int j = 0; j < words.length(); j++) {
                        JSONObject wsItem = words.getJSONObject(j);
                        String slot = wsItem.getString("slot");
                        JSONArray cwArray = wsItem.getJSONArray("cw");
                        if (cwArray != null) {
                            WordResult mostCandidate = null;
                            for (int k = 0; k < cwArray.length(); k++) {
                                JSONObject cwItem = cwArray.getJSONObject(k);
                                int candidateConfidence = cwItem.getInt("sc");
                                int id = cwItem.getInt("id");
                                String w = cwItem.getString("w");
                                WordResult wordResult = new WordResult(id, slot, w, candidateConfidence);
                                if (mostCandidate == null) {
                                    mostCandidate = wordResult;
                                } else {
                                    if (candidateConfidence > mostCandidate.confidence) {
                                        mostCandidate = wordResult;
                                    }
                                }
                            }
                            if (mostCandidate != null) {
                                wordResults.add(mostCandidate);
                            }
                        }
                    }
                    // The text is the chosen words concatenated in slot order, with no separator.
                    StringBuilder stringBuilder = new StringBuilder();
                    for (WordResult wordResult : wordResults) {
                        stringBuilder.append(wordResult.word);
                    }
                    return new GrammarResult(stringBuilder.toString(), wordResults, confidence);
                }
                return defaultResult;
            } catch (Exception e) {
                LogUtil.e(TAG, "parseGrammarResult", e);
                return null;
            }
        }

        // Returns a local Result as soon as "engine" is "local", without reading any words. A
        // missing "engine" key only falls through to cloud parsing. Any other failure, such as a
        // missing "ws" or "pgs", returns null.
        private Result parseResult(String json) {
            StringBuilder text = new StringBuilder();
            boolean append = false;
            try {
                JSONTokener tokenizer = new JSONTokener(json);
                JSONObject joResult = new JSONObject(tokenizer);
                try {
                    String engine = joResult.getString("engine");
                    if ("local".equals(engine)) {
                        return new Result(true, false, null);
                    }
                } catch (JSONException ignore) {
                    LogUtil.v(TAG, "web json");
                }
                JSONArray words = joResult.getJSONArray("ws");
                String pgs = joResult.getString("pgs");
                append = "apd".equals(pgs);
                for (int i = 0; i < words.length(); i++) {
                    JSONObject wsItem = words.getJSONObject(i);
                    JSONArray cwArray = wsItem.getJSONArray("cw");
                    // Only the first candidate of each cloud word is used. The others are ignored.
                    JSONObject cwItem = cwArray.getJSONObject(0);
                    String w = cwItem.getString("w");
                    text.append(w);
                }
            } catch (Exception e) {
                LogUtil.e(TAG, "parseResult error", e);
                return null;
            }
            return new Result(false, append, text.toString());
        }

        @Override
        public void onResult(String recognizerResult, boolean isLast) {
            LogUtil.d(TAG, "onResult | recognizerResult: " + recognizerResult + " isLast: " + isLast);

            // Each result pushes the VAD watchdog back by mVadEndTime + 2000 ms, so it fires only
            // after a gap with no results, not a fixed time after speech starts.
            if (mHandler.hasMessages(MSG_END_VAD)) {
                mHandler.removeMessages(MSG_END_VAD);
            }
            mHandler.sendEmptyMessageDelayed(MSG_END_VAD, mVadEndTime + 2000);

            Result parseResult = parseResult(recognizerResult);
            if (parseResult == null) {
                mCallback.onError(2000, "未知错误");
                return;
            }
            if (parseResult.local) {
                GrammarResult grammarResult = parseGrammarResult(recognizerResult);
                if (grammarResult == null) {
                    mCallback.onError(2000, "未知错误");
                    return;
                }
                LogUtil.d(TAG, "recognizer result: " + grammarResult);
                mCallback.onParallelText(new AsrResult(grammarResult.asr, true, true, grammarResult.confidence));
                mCallback.onWordList(grammarResult.wordResults);
            } else {
                // An "apd" message first commits the previous partial into mText. Any non-last
                // message then replaces mTmpText. Example: a partial "今天" gives mTmpText "今天"; an
                // apd partial "天气" then gives mText "今天" and mTmpText "天气", shown as "今天天气".
                if (parseResult.append) {
                    mText += mTmpText;
                }
                // The last message appends its own text to mText unless that text is exactly "。".
                // mTmpText is not added unless this message was "apd".
                if (isLast) {
                    if (!parseResult.text.equals("。")) {
                        mText += parseResult.text;
                    }
                } else {
                    mTmpText = parseResult.text;
                }
                if (isLast) {
                    // The trailing "。" is removed from the final text. If nothing is left, error
                    // 2001 is reported instead of a final AsrResult.
                    mText = parseText(mText);
                    if (TextUtils.isEmpty(mText)) {
                        LogUtil.e(TAG, "NO_SPEAK, " + "没有检测到说话");
                        mCallback.onError(2001, "没有检测到说话");
                    } else {
                        mCallback.onParallelText(new AsrResult(mText, true, false));
                    }
                } else {
                    // Partial updates show the committed text followed by the current partial,
                    // flagged as not final.
                    mCallback.onParallelText(new AsrResult(mText + mTmpText, false, false));
                }
            }
        }

        @Override
        public void onError(SpeechException speechError) {
            LogUtil.e(TAG, "onError | speechError: " + speechError);
            int errorCode;
            if (speechError != null) {
                errorCode = speechError.getErrorCode();
                switch (errorCode) {
                    case 10118:
                    case 10140:
                        mCallback.onError(2001, "没有检测到说话");
                        break;
                    case 10114:
                    case 20002:
                        mCallback.onError(2004, "客户端未获取到结果数据，最终导致会话超时");
                        break;
                    case 20017:
                        mCallback.onError(2003,
                                "会话被打断，会话未结束时，调用了取消或开启了新会话");
                        break;
                    case 20005:
                        mCallback.onError(2002, "离线命令词识别没有匹配结果");
                        break;
                    default:
                        mCallback.onError(2000, "未知错误");
                        break;
                }

                Bundle bundle = new Bundle();
                bundle.putInt("key_xunfei_error_code", speechError.getErrorCode());
                mCallback.onEvent(3002, bundle);
            }
        }

        @Override
        public void onEnd() {
            LogUtil.i(TAG, "onEnd");
            isXunfeiStart.set(false);
            mHandler.sendEmptyMessage(MSG_END_RECOGNIZE);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
            LogUtil.i(TAG, "onEvent | eventType: " + eventType + " bundle: " + bundle);
            if (eventType == 10701) {
                Bundle resultBundle = new Bundle();
                resultBundle.putString("key_asr_sid", bundle.getString("sid", null));
                mCallback.onEvent(3001, resultBundle);
            }
        }
    };

    // 每 4 字节音频后补 4 个 0 字节，输出长度为输入的两倍
    private byte[] spliceAudio(byte[] audio, int size) {
        byte[] finalAudio = new byte[size * 2];
        int index = 0;
        // For size 8, the input bytes b0..b7 become b0 b1 b2 b3 0 0 0 0 b4 b5 b6 b7 0 0 0 0,
        // because index advances 8 for every 4 input bytes.
        for (int i = 0; i < size; i += 4) {
            finalAudio[index++] = audio[i];
            finalAudio[index++] = audio[i + 1];
            finalAudio[index++] = audio[i + 2];
            finalAudio[index++] = audio[i + 3];
            finalAudio[index++] = 0;
            finalAudio[index++] = 0;
            finalAudio[index++] = 0;
            finalAudio[index++] = 0;
        }

        return finalAudio;
    }

    @Override
    public void createRecognize(final Context context, final Bundle bundle,
                                final IRecognizeInitListener recognizeInitListener) {
        LogUtil.i(TAG, "createRecognize " + isInit);
        if (isInit) {
            return;
        }
        if (context == null || context.getApplicationContext() == null) {
            isInit = false;
            recognizeInitListener.onInit(2,
                    "语音识别初始化context参数不正确");
            return;
        }
        if (bundle == null) {
            isInit = false;
            recognizeInitListener.onInit(2,
                    "语音识别初始化createBundle参数不正确");
            return;
        }
        if (!bundle.containsKey("key_vad_file_path")) {
            isInit = false;
            recognizeInitListener.onInit(2,
                    "语音识别初始化KEY_VAD_FILE_PATH参数不正确");
            return;
        }
        if (!bundle.containsKey("key_engine_only_cloud")) {
            isInit = false;
            recognizeInitListener.onInit(2,
                    "语音识别初始化KEY_ENGINE_ONLY_CLOUD参数不正确");
            return;
        }
        if (!bundle.containsKey("key_asr_model_res_file_path")) {
            isInit = false;
            recognizeInitListener.onInit(2,
                    "语音识别初始化KEY_ASR_MODEL_RES_FILE_PATH参数不正确");
            return;
        }

        // The superclass receives the application context, not the caller's context.
        super.createRecognize(context.getApplicationContext(), bundle, recognizeInitListener);

        // Quitting the previous looper ends its loop before mHandler is replaced, so messages
        // still queued for the old handler are not handled.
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
                        // onEnd is delivered only when both flags are false.
                        // removeCallbacksAndMessages(null) also cancels the pending 62-second
                        // release and VAD watchdog, so they cannot act on a finished session.
                        if (!isRecordStart.get() && !isXunfeiStart.get()) {
                            mHandler.removeCallbacksAndMessages(null);
                            mCallback.onEnd();
                        }
                        break;
                    case MSG_RELEASE_RECOGNIZE:
                        LogUtil.e(TAG, "handleMessage MSG_RELEASE_RECOGNIZE!!!");
                        // Release after the timeout destroys the engine. destroyRecognize then
                        // clears isInit and reports 1009, so createRecognize must run again before
                        // the next session.
                        destroyRecognize();
                        break;
                    case MSG_END_VAD:
                        LogUtil.d(TAG, "MSG_END_VAD");
                        // Watchdog expiry ends the session in the same way as a caller's
                        // stopRecognize, taking the feed or recorder path that is current.
                        stopRecognize();
                        break;
                    default:
                        break;
                }
            }
        };

        // Engine creation and initEngine run on LocalThreadPool, so createRecognize returns before
        // init finishes. isInit becomes true only inside the IInitListener callback.
        LocalThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                mSpeechRecognizerExt = SpeechRecognizerExt.createInstance(context.getApplicationContext());
                if (mSpeechRecognizerExt == null) {
                    LogUtil.e(TAG, "mSpeechRecognizerExt is null!!");
                    isInit = false;
                    recognizeInitListener.onInit(1,
                            "语音识别初始化失败，mSpeechRecognizerExt为空");
                    return;
                }
                LogUtil.d(TAG, "initEngine start.");
                final long start = SystemClock.elapsedRealtime();
                Bundle initBundle = new Bundle();
                initBundle.putBoolean("is_vad_enable", true);
                initBundle.putString("vad_model_res_type", "assets");
                // The VAD model path is the "key_vad_file_path" value with "/mvad_16k.jet"
                // appended, loaded as an asset resource.
                initBundle.putString("vad_model_res_path", bundle.getString("key_vad_file_path") + "/mvad_16k.jet");
                initBundle.putString("engine_type", "cloud");
                mSpeechRecognizerExt.initEngine(initBundle, new IInitListener() {
                    @Override
                    public void onInit(SpeechException se) {
                        LogUtil.d(TAG, "createRecognize init time: "
                                + (SystemClock.elapsedRealtime() - start) + " se: " + se);
                        if (se == null) {
                            isInit = true;
                            recognizeInitListener.onInit(
                                    0, "语音识别初始化成功");
                        } else {
                            isInit = false;
                            recognizeInitListener.onInit(1,
                                    "语音识别初始化失败，讯飞回调失败: " + se.getErrorDescription());
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean isInit() {
        return isInit;
    }

    @Override
    public void startRecognize(Bundle bundle, IRecognizeListener recognizeListener) {
        LogUtil.i(TAG, "startRecognize | bundle： " + bundle + " recognizeListener: " + recognizeListener);
        if (bundle == null) {
            recognizeListener.onError(2006, "识别参数bundle不正确");
            return;
        }
        // mBundle is kept because onStart later reads "key_audio_focus" from it.
        mBundle = bundle;
        mSessionId = bundle.getInt("key_session_id", 0);
        if (mSessionId > 0) {
            mSampleRateHZ = bundle.getInt("key_sample_rate_hz", -1);
            if (mSampleRateHZ != 16000) {
                recognizeListener.onError(2006, "识别参数KEY_SAMPLE_RATE_HZ不正确");
                return;
            }
            mChannelConfig = bundle.getInt("key_channel_config", -1);
            if (mChannelConfig != AudioFormat.CHANNEL_IN_MONO) {
                recognizeListener.onError(2006, "识别参数KEY_CHANNEL_CONFIG不正确");
                return;
            }
            mDenoise = false;
        } else {
            mSampleRateHZ = bundle.getInt("key_sample_rate_hz", -1);
            if (mSampleRateHZ == -1) {
                recognizeListener.onError(2006, "识别参数KEY_SAMPLE_RATE_HZ不正确");
                return;
            }
            mChannelConfig = bundle.getInt("key_channel_config", -1);
            if (mChannelConfig == -1) {
                recognizeListener.onError(2006, "识别参数KEY_CHANNEL_CONFIG不正确");
                return;
            }
            mDenoise = bundle.getBoolean("key_denoise", true);
            if (mDenoise) {
                if (mChannelConfig != AudioFormat.CHANNEL_IN_STEREO) {
                    recognizeListener.onError(2006, "识别参数KEY_CHANNEL_CONFIG不正确");
                    return;
                }
                if (mSampleRateHZ != 16000 && mSampleRateHZ != 48000) {
                    recognizeListener.onError(2006, "识别参数KEY_SAMPLE_RATE_HZ不正确");
                    return;
                }
            } else {
                if (mChannelConfig != AudioFormat.CHANNEL_IN_MONO) {
                    recognizeListener.onError(2006, "识别参数KEY_CHANNEL_CONFIG不正确");
                    return;
                }
                if (mSampleRateHZ != 16000) {
                    recognizeListener.onError(2006, "识别参数KEY_SAMPLE_RATE_HZ不正确");
                    return;
                }
            }
        }
        // The engine is configured as cloud only, so with no network the call is rejected with
        // 2006 before any recording starts.
        if (!NetworkUtil.getInstance().isNetWorkAvailable()) {
            recognizeListener.onError(2006, "仅支持在线识别");
            return;
        }
        mVadFrontTime = bundle.getInt("key_front_time", 5000);
        mVadEndTime = bundle.getInt("key_end_time", 1000);
        // mCallback is replaced only after the busy check, so the 2005 error goes to the passed
        // listener. Errors raised before this line also go to the passed listener.
        LogUtil.i(TAG, "startRecognize | " + isRecordStart + "  " + isXunfeiStart);
        if (isRecordStart.get() || isXunfeiStart.get()) {
            recognizeListener.onError(2005, "识别未结束，请等待结束");
            return;
        }
        mCallback = recognizeListener;

        // Starts the 62-second release timer for this session. A normal end or destroyRecognize
        // removes it.
        mHandler.sendEmptyMessageDelayed(MSG_RELEASE_RECOGNIZE, RELEASE_RECOGNIZE_DELAY_TIME);
        // "key_inner_recorder" defaults to true, so feed mode is used only when the caller sets it
        // to false.
        isFeedAudio = !bundle.getBoolean("key_inner_recorder", true);
        // The recorder is configured in both modes: VOICE_RECOGNITION source, the validated rate
        // and channels, 16-bit PCM, and the given session id.
        mRecorder.setRecordListener(mRecorderListener);
        mRecorder.setAudioSource(MediaRecorder.AudioSource.VOICE_RECOGNITION);
        mRecorder.setSampleRateInHz(mSampleRateHZ);
        mRecorder.setChannelConfig(mChannelConfig);
        mRecorder.setAudioFormat(AudioFormat.ENCODING_PCM_16BIT);
        mRecorder.setSessionId(mSessionId);
        // With "key_inner_recorder" false the caller feeds the audio, so the recorder is not started.
        if (isFeedAudio) {
            mRecorderListener.onStart();
        } else {
            super.startRecognize(bundle, recognizeListener);
        }
    }

    @Override
    public void feedAudioData(byte[] srcData) {
        if (!isFeedAudio) {
            LogUtil.e(TAG, "feedAudioData error, Please call startRecognize() first!!");
            return;
        }
        if (srcData == null) {
            return;
        }
        if (!isXunfeiStart.get()) {
            LogUtil.e(TAG, "feedAudioData error, Please call startRecognize() first!!");
            return;
        }
        mRecorderListener.onAudioProcess(srcData, srcData.length);
    }

    @Override
    public void stopRecognize() {
        LogUtil.i(TAG, "stopRecognize | " + isXunfeiStart.get());

        if (isFeedAudio) {
            mRecorderListener.onStop();
        } else {
            super.stopRecognize();
        }
        isFeedAudio = false;
    }

    @Override
    public void cancelRecognize() {
        LogUtil.i(TAG, "cancelRecognize | " + isXunfeiStart.get());

        if (isFeedAudio) {
            mRecorderListener.onCancel();
        } else {
            super.cancelRecognize();
        }
        isFeedAudio = false;
    }

    @Override
    public void destroyRecognize() {
        LogUtil.i(TAG, "destroyRecognize | " + isInit);

        stopRecognize();

        isInit = false;
        isXunfeiStart.set(false);
        isRecordStart.set(false);

        if (mSpeechRecognizerExt != null) {
            mSpeechRecognizerExt.destroy();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        isFeedAudio = false;

        if (SdkInit.getInstance().isInit()) {
            SdkInit.getInstance().getASRListener().onError(1009, "识别对象被销毁，需要重新初始化");
        } else {
            LogUtil.e(TAG, "SDK is not init.");
        }
    }

    @Override
    public void updateHotWord(final int hotWordType, String[] hotWords,
                              final IUpdateHotWordListener updateHotWordListener) {
        LogUtil.i(TAG, "hotWordType | " + hotWordType + " updateHotWordListener: " + updateHotWordListener);

        // Each hot word is logged one by one, and only while private logging is enabled.
        if (LogUtil.isPrivateLog()) {
            for (String value : hotWords) {
                LogUtil.i(TAG, "value: " + value);
            }
        }

        Bundle bundle = new Bundle();
        if (hotWordType == 0 || hotWordType == 1) {
            bundle.putString("lexicon_name", "userword");
            bundle.putStringArray("lexicon_content", hotWords);
            bundle.putString("engine_type", "cloud");

            mSpeechRecognizerExt.updateLexicon(bundle, new ILexiconListener() {
                @Override
                public void onLexiconResult(String engineType, String lexiconName, SpeechException se) {
                    LogUtil.d(TAG, "onLexiconResult | engineType: " + engineType + " lexiconName: " + lexiconName + " se: " + se);
                    if (se == null) {
                        updateHotWordListener.onUpdateHotWord(hotWordType,
                                0, "更新热词成功");
                    } else {
                        updateHotWordListener.onUpdateHotWord(hotWordType,
                                1, "更新热词失败");
                    }
                }
            });
        }
    }
}
