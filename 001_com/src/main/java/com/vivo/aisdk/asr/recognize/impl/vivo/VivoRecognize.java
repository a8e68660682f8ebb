/*
 * Streams microphone audio to an online recognizer through a websocket client and turns the
 * server's partial and final text into listener callbacks; it also uploads encrypted hot-word
 * lists over HTTP. createRecognize builds a background Handler thread that runs the end, release,
 * VAD and timeout messages one at a time, and it must run before startRecognize because mHandler
 * is only created there. startRecognize checks the bundle, resets the per-session flags, opens a
 * new websocket and configures the recorder inherited from Recognize. Recorder callbacks send
 * audio to the socket and schedule the end message, while socket callbacks update mText and move
 * the VAD timers. stopRecognize and cancelRecognize set volatile flags that make later audio
 * frames be dropped.
 */
package com.vivo.aisdk.asr.recognize.impl.vivo;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.vivo.aisdk.asr.SdkConstants;
import com.vivo.aisdk.asr.SdkInit;
import com.vivo.aisdk.asr.audio.IRecordListener;
import com.vivo.aisdk.asr.recognize.IRecognizeInitListener;
import com.vivo.aisdk.asr.recognize.IRecognizeListener;
import com.vivo.aisdk.asr.recognize.IUpdateHotWordListener;
import com.vivo.aisdk.asr.recognize.Recognize;
import com.vivo.aisdk.asr.recognize.impl.vivo.ws.IWsListener;
import com.vivo.aisdk.asr.recognize.impl.vivo.ws.WsClient;
import com.vivo.aisdk.asr.recognize.result.AsrResult;
import com.vivo.aisdk.asr.utils.BbklogReceiver;
import com.vivo.aisdk.net.utils.LocalThreadPool;
import com.vivo.aisdk.asr.utils.LogUtil;
import com.vivo.aisdk.asr.utils.NetworkUtil;
import com.vivo.aisdk.asr.utils.SharedPrefsUtil;
import com.vivo.aisdk.asr.utils.security.RandomAesKeyCryptoResult;
import com.vivo.aisdk.asr.utils.security.RandomAesKeyCryptoUtil;
import com.vivo.aisdk.asr.utils.security.RsaUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.PublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VivoRecognize extends Recognize {
    private static final String TAG = "VivoRecognize";
    /**
     * 识别结束
     */
    private static final int MSG_END_RECOGNIZE = 0x00;
    /**
     * 识别超时关闭通道
     */
    private static final int RELEASE_RECOGNIZE_DELAY_TIME = 62 * 1000;
    /**
     * 销毁识别，释放通道
     */
    private static final int MSG_RELEASE_RECOGNIZE = 0x01;
    /**
     * vad 前端点检测结束时间上报
     */
    private static final int MSG_FRONT_VAD = 0x02;
    /**
     * vad 后端点检测结束时间上报
     */
    private static final int MSG_END_VAD = 0x03;
    /**
     * 识别超时
     */
    private static final int MSG_TIME_OUT = 0x04;
    /**
     * 识别使用 websocket
     */
    private WsClient wsClient;
    /**
     * 发送线程
     */
    private Handler mHandler;
    /**
     * Set by stopRecognize or cancelRecognize and reset in startRecognize; either flag makes
     * onAudioProcess drop frames and turns any later stop or cancel call into a no-op.
     */
    private volatile boolean mIsStopped = false;
    private volatile boolean mIsCanceled = false;
    /**
     * Set when the socket reports a final result; onStop then posts the end at once instead of
     * waiting 2000 ms.
     */
    private volatile boolean mIsLast = false;
    /**
     * Guards MSG_END_RECOGNIZE so that onEnd fires once per session, and blocks further
     * onParallelText calls once the session has ended.
     */
    private volatile boolean mIsEnd = false;
    private IRecognizeListener mCallback;
    /**
     * Set by onOpen; if the socket never opened, onStop ends the session at once because no result
     * can arrive.
     */
    private volatile boolean mIsOpened = false;
    /**
     * Last non-empty session id reported with text; it is only written into the saved log line.
     */
    private volatile String mSid;
    /**
     * Set by MSG_TIME_OUT; it makes the end branch report error 2004.
     */
    private volatile boolean mIsTimeOut = false;
    /**
     * Wall-clock time of startRecognize, used as the first timestamp of the saved log line.
     */
    private long startTime;

    @Override
    public void createRecognize(final Context context, Bundle bundle, IRecognizeInitListener
            initListener) {
        LogUtil.i(TAG, "createRecognize " + isInit);
        // A repeated call after success returns without calling initListener again.
        if (isInit) {
            return;
        }

        // An invalid context or bundle reports code 2 and leaves isInit false, so a later call can
        // retry.
        if (context == null || context.getApplicationContext() == null) {
            isInit = false;
            initListener.onInit(2, "语音识别初始化context参数不正确");
            return;
        }
        if (bundle == null) {
            isInit = false;
            initListener.onInit(2, "语音识别初始化createBundle参数不正确");
            return;
        }
        super.createRecognize(context.getApplicationContext(), bundle, initListener);
        // Each successful call starts a new HandlerThread. destroyRecognize quits its looper, so a
        // destroyed recognizer must be created again before it can handle any message.
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        mHandler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                LogUtil.i(TAG, "msg.waht: " + msg.what);

                switch (msg.what) {
                    case MSG_END_RECOGNIZE:
                        LogUtil.d(TAG, "isRecordStart: " + isRecordStart.get());
                        // Ignored while the recorder is still running, because its onStop or
                        // onCancel posts this message again, and ignored after the session has
                        // ended, so onEnd is reported once.
                        if (isRecordStart.get() || mIsEnd) {
                            return;
                        }
                        // The client is cleared, closed and nulled, so any audio frame that
                        // arrives late finds no client in onAudioProcess.
                        if (wsClient != null) {
                            wsClient.clearListener();
                            wsClient.close();
                            wsClient = null;
                        }
                        // The log file is written on a pool thread, which keeps file I/O off the
                        // handler thread.
                        LocalThreadPool.getInstance().submit(new Runnable() {
                            @Override
                            public void run() {
                                saveAsrText();
                            }
                        });

                        // Removes pending timeout, VAD and 62-second release messages, so a
                        // finished session does not later stop or destroy the recognizer.
                        mHandler.removeCallbacksAndMessages(null);

                        // A timeout (2004) takes priority. No-speech (2001) is reported only for a
                        // stop, not a cancel, that produced no text. onEnd follows in every case.
                        if (mIsTimeOut) {
                            LogUtil.e(TAG, "客户端未获取到结果数据，最终导致会话超时");
                            mCallback.onError(2004, "客户端未获取到结果数据，最终导致会话超时");

                        } else if (mIsStopped && TextUtils.isEmpty(mText)) {
                            LogUtil.e(TAG, "NO_SPEAK, 没有检测到说话");
                            mCallback.onError(2001, "没有检测到说话");
                        }
                        mIsEnd = true;
                        LogUtil.d(TAG, "--------------------onEnd---------------");
                        mCallback.onEnd();
                        break;

                    case MSG_RELEASE_RECOGNIZE:
                        LogUtil.e(TAG, "handleMessage MSG_RELEASE_RECOGNIZE!!!");
                        destroyRecognize();
                        break;
                    // Both VAD messages only request a stop; stopRecognize ignores repeats, so it
                    // does not matter which arrives first.
                    case MSG_FRONT_VAD:
                        stopRecognize();
                        break;
                    case MSG_END_VAD:
                        stopRecognize();
                        break;
                    case MSG_TIME_OUT:
                        // 未及时收到识别结果，按超时处理
                        mIsTimeOut = true;
                        stopRecognize();
                        break;
                    default:
                        break;
                }
            }
        };
        isInit = true;
        LogUtil.i(TAG, "vivo语音识别初始化成功");
        initListener.onInit(0, "vivo语音识别初始化成功");
    }

    private void saveAsrText() {
        // Writes only when bbklog is on and there is text. It appends "start ==> now ==> sid:
        // text", with millisecond timestamps, to asr/vivo.txt under LOG_PATH, creating the
        // directory if needed. Write errors are printed and swallowed.
        if (!BbklogReceiver.getInstance().isBbklogOn()) {
            return;
        }
        if (TextUtils.isEmpty(mText)) {
            return;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String string = simpleDateFormat.format(new Date(startTime)) + " ==> " + simpleDateFormat.format(new Date()) + " ==> "
                + mSid + ": " + mText;
        LogUtil.d(TAG, "text: " + string);

        File asrDir = new File(SdkConstants.LOG_PATH + File.separator + "asr");
        if (!asrDir.exists()) {
            asrDir.mkdirs();
        }
        File asrText = new File(asrDir.getAbsolutePath() + File.separator + "vivo.txt");
        try (FileWriter fw = new FileWriter(asrText, true)) {
            fw.write(string + "\n");
            fw.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override

    public void startRecognize(Bundle mBundle, IRecognizeListener recognizeListener) {
        LogUtil.i(TAG, "startRecognize | bundle： " + mBundle + " recognizeListener: " + recognizeListener);
        // Each failed check reports 2006 and returns before any session field is written, so a bad
        // bundle leaves a running session untouched. The bundle must ask for 16000 Hz, mono input
        // and engine 0 or 1, and a network connection must be available.
        if (mBundle == null) {
            recognizeListener.onError(2006, "识别参数bundle不正确");
            return;
        }

        this.mBundle = mBundle;
        mSessionId = mBundle.getInt("key_session_id", 0);
        mSampleRateHZ = mBundle.getInt("key_sample_rate_hz", -1);
        if (mSampleRateHZ != 16000) {
            recognizeListener.onError(2006, "识别参数KEY_SAMPLE_RATE_HZ不正确");
            return;
        }
        mChannelConfig = mBundle.getInt("key_channel_config", -1);
        if (mChannelConfig != AudioFormat.CHANNEL_IN_MONO) {
            recognizeListener.onError(2006, "识别参数KEY_CHANNEL_CONFIG不正确");
            return;
        }
        mCloudEngine = mBundle.getInt("key_cloud_engine", -1);
        if (mCloudEngine != 0 && mCloudEngine != 1) {
            recognizeListener.onError(2006, "识别参数KEY_CLOUD_ENGINE不正确");
            return;
        }
        if (!NetworkUtil.getInstance().isNetWorkAvailable()) {
            recognizeListener.onError(2006, "仅支持在线识别");
            return;
        }
        // The defaults are 5000 ms front and 1000 ms end. These values also drive the local
        // timers: MSG_TIME_OUT fires at front + 2000 = 7000 ms after recording starts, and
        // MSG_END_VAD at end + 2000 = 3000 ms.
        mVadFrontTime = mBundle.getInt("key_front_time", 5000);
        mVadEndTime = mBundle.getInt("key_end_time", 1000);
        LogUtil.i(TAG, "startRecognize | " + isRecordStart);
        // The busy check comes after the parameter checks; it reports 2005 without replacing
        // mCallback, so the running session keeps its listener.
        if (isRecordStart.get()) {
            recognizeListener.onError(2005, "识别未结束，请等待结束");
            return;
        }
        mCallback = recognizeListener;
        startTime = System.currentTimeMillis();

        // The flags are reset before the socket and recorder start, because their callbacks read
        // them right away.
        mIsEnd = false;
        mIsOpened = false;
        mIsLast = false;
        mText = "";
        mTmpText = "";
        mSid = "";
        mIsStopped = false;
        mIsCanceled = false;
        mIsTimeOut = false;
        // A new WsClient is created for each session, with the validated engine and VAD times.
        wsClient = new WsClient(wsListener, mCloudEngine, mVadFrontTime, mVadEndTime);
        wsClient.start();
        // The inherited recorder is set to microphone, 16-bit PCM, the validated rate and channel,
        // and the caller's session id.
        mRecorder.setRecordListener(mRecorderListener);
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setSampleRateInHz(mSampleRateHZ);
        mRecorder.setChannelConfig(mChannelConfig);
        mRecorder.setAudioFormat(AudioFormat.ENCODING_PCM_16BIT);
        mRecorder.setSessionId(mSessionId);
        super.startRecognize(mBundle, recognizeListener);
        // Safety release: if no end message clears the queue within 62 s, MSG_RELEASE_RECOGNIZE
        // destroys the recognizer.
        mHandler.sendEmptyMessageDelayed(MSG_RELEASE_RECOGNIZE, RELEASE_RECOGNIZE_DELAY_TIME);
    }

    private IWsListener wsListener = new IWsListener() {

        @Override
        public void onOpen() {
            LogUtil.i(TAG, "onOpen mIsOpened: " + mIsOpened);
            mIsOpened = true;
        }

        @Override
        public void onText(String text, boolean isLast, String sid) {
            // Empty text skips the text handling, but an isLast flag is still honoured below.
            if (!TextUtils.isEmpty(text)) {
                if (!TextUtils.isEmpty(sid)) {
                    mSid = sid;
                }
                // Any non-empty text cancels the front-VAD and no-result timeout timers, since the
                // server is producing results.
                if (mHandler.hasMessages(MSG_FRONT_VAD)) {
                    mHandler.removeMessages(MSG_FRONT_VAD);
                }
                if (mHandler.hasMessages(MSG_TIME_OUT)) {
                    mHandler.removeMessages(MSG_TIME_OUT);
                }
                // Unchanged text that is not final, or arrives after a cancel, arms MSG_END_VAD
                // once at mVadEndTime + 2000 (3000 ms by default). If the server keeps repeating
                // the same text, recognition then stops locally. Unchanged final text is re-sent
                // as a final result unless the session has ended.
                if (text.equals(mText)) {
//                    取本次和上一次没有变化的结果，中间过程
                    if (!isLast || mIsCanceled) {
                        if (!mHandler.hasMessages(MSG_END_VAD)) {
                            mHandler.sendEmptyMessageDelayed(MSG_END_VAD, mVadEndTime + 2000);
                        }
                        // 收到了isLast后，可以更新最终结果
                    } else if (!mIsEnd) {
                        mCallback.onParallelText(new AsrResult(mText, true, false));
                    }
                } else {
                    // Changed text cancels a pending end-VAD stop and restarts that logic. It is
                    // stored in mText and forwarded with the server's isLast flag unless the
                    // session was canceled or has ended.
                    if (mHandler.hasMessages(MSG_END_VAD)) {
                        mHandler.removeMessages(MSG_END_VAD);
                    }
                    mText = text;
                    if (!(mIsCanceled || mIsEnd)) {
                        mCallback.onParallelText(new AsrResult(mText, isLast, false));
                    }
                }
            }
            // On a final result the session stops and the end is posted at once, replacing any
            // delayed end from onStop. If recording is still running, the end branch returns
            // early, and onStop later posts it again without delay because mIsLast is set.
            if (isLast) {
                mIsLast = true;
                LogUtil.d(TAG, "mIsLast: "+ mIsLast);
                stopRecognize();
                if (mHandler.hasMessages(MSG_END_RECOGNIZE)) {
                    mHandler.removeMessages(MSG_END_RECOGNIZE);
                }
                mHandler.sendEmptyMessage(MSG_END_RECOGNIZE);
            }
        }

        @Override
        public void onError(int errorTpe, String error) {
            LogUtil.e(TAG, "error code: " + errorTpe);
            stopRecognize();
            switch (errorTpe) {
                case 2007:
                    mCallback.onError(errorTpe, error);
                    break;
                case 2008:
                    mCallback.onError(errorTpe, error);
                    break;
            }
        }

        @Override
        public void onClose() {
            // A socket close also stops the session; this is a no-op if it was already stopped or
            // canceled.
            LogUtil.i(TAG, "wsClient onClose");
            stopRecognize();
        }

        @Override
        public void onVadBegin() {
            // The server's VAD begin and end both post an immediate stop request, replacing any
            // delayed message of the same kind.
            if (mHandler.hasMessages(MSG_FRONT_VAD)) {
                mHandler.removeMessages(MSG_FRONT_VAD);
            }
            mHandler.sendEmptyMessage(MSG_FRONT_VAD);
        }

        @Override
        public void onVadEnd() {
            if (mHandler.hasMessages(MSG_END_VAD)) {
                mHandler.removeMessages(MSG_END_VAD);
            }
            mHandler.sendEmptyMessage(MSG_END_VAD);
        }
    };

    private IRecordListener mRecorderListener = new IRecordListener() {
        @Override
        public void onStart() {
            LogUtil.i(TAG, "onStart: " + isRecordStart);
            // Marks recording as running, which holds off the end branch. It then arms the
            // no-result timeout at mVadFrontTime + 2000 ms (7000 ms by default), which non-empty
            // text cancels.
            isRecordStart.set(true);
            mCallback.onRecordStart();
            mHandler.sendEmptyMessageDelayed(MSG_TIME_OUT, mVadFrontTime + 2000);
        }

        @Override
        public void onStop() {
            LogUtil.i(TAG, "onStop: " + isRecordStart + " mIsLast: " + mIsLast);
            isRecordStart.set(false);
            mCallback.onRecordEnd();
            if (mHandler.hasMessages(MSG_END_RECOGNIZE)) {
                mHandler.removeMessages(MSG_END_RECOGNIZE);
            }
            // If the final text is already in, or the socket never opened, the session ends now.
            // Otherwise it waits 40 * 50 = 2000 ms for a final result; a final onText replaces
            // that delayed message.
            if (mIsLast || !mIsOpened) {
                mHandler.sendEmptyMessage(MSG_END_RECOGNIZE);
            } else {
                mHandler.sendEmptyMessageDelayed(MSG_END_RECOGNIZE, 40 * 50);
            }
        }

        @Override
        public void onCancel() {
            LogUtil.i(TAG, "onCancel: " + isRecordStart);
            // A cancelled recording ends the session at once, without waiting for the server.
            isRecordStart.set(false);
            mCallback.onRecordEnd();
            if (mHandler.hasMessages(MSG_END_RECOGNIZE)) {
                mHandler.removeMessages(MSG_END_RECOGNIZE);
            }
            mHandler.sendEmptyMessage(MSG_END_RECOGNIZE);
        }

        @Override
        public void onAudioProcess(byte[] audioData, int size) {
            LogUtil.v(TAG, "onAudioProcess " + size + " mIsStopped: " + mIsStopped +
                    " mIsCanceled: " + mIsCanceled);
            // Drops null or empty frames and all audio after a stop or cancel. Frames reach the
            // caller's onAudioProcess only when they were also sent to the socket.
            if (audioData == null || size == 0 || mIsStopped || mIsCanceled) {
                return;
            }
            if (wsClient != null) {
                wsClient.write(audioData, size);
                mCallback.onAudioProcess(audioData, size);
            } else {
                LogUtil.e(TAG, "wsClient is null.");
            }
        }
    };

    @Override
    public synchronized void stopRecognize() {
        LogUtil.i(TAG, "stopRecognize mIsStopped: " + mIsStopped);
        // Stop, cancel and destroy are synchronized, and the first of stop or cancel wins. Stop
        // keeps the socket and its listener, so a final result can still arrive through onText.
        if (mIsStopped || mIsCanceled) {
            return;
        }
        super.stopRecognize();
        mIsStopped = true;
        if (wsClient != null) {
            wsClient.stop();
        }
    }

    @Override
    public synchronized void cancelRecognize() {
        LogUtil.i(TAG, "cancelRecognize mIsCanceled: " + mIsCanceled);
        if (mIsStopped || mIsCanceled) {
            return;
        }
        super.cancelRecognize();
        // Cancel also clears the listener and closes the socket, so no further results are
        // delivered for this session.
        mIsCanceled = true;
        if (wsClient != null) {
            wsClient.stop();
            wsClient.clearListener();
            wsClient.close();
        }
    }

    @Override
    public boolean isInit() {
        return isInit;
    }

    @Override
    public synchronized void destroyRecognize() {
        LogUtil.i(TAG, "destroyRecognize isInit: " + isInit);
        // Can run on the handler thread through MSG_RELEASE_RECOGNIZE. Quitting the looper ends
        // all message handling, and the SDK-wide ASR listener is told with 1009 that the
        // recognizer must be created again.
        super.destroyRecognize();
        isInit = false;
        isRecordStart.set(false);
        if (wsClient != null) {
            wsClient.close();
            wsClient = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.getLooper().quit();
        }
        if (SdkInit.getInstance().isInit()) {
            SdkInit.getInstance().getASRListener().onError(1009, "识别对象被销毁，需要重新初始化");
        } else {
            LogUtil.e(TAG, "SDK is not init.");
        }
    }

    @Override
    public void updateHotWord(final int hotWordType, String[] values, final
    IUpdateHotWordListener updateHotWordListener) {
        LogUtil.i(TAG, "hotWordType | " + hotWordType + " updateHotWordListener: " + updateHotWordListener);
        if (LogUtil.isPrivateLog()) {
            for (String i : values) {
                LogUtil.d(TAG, "value: " + i);
            }
        }

        // Duplicates are removed through a HashSet, which loses the input order. Above 5000 words,
        // all words longer than 5 characters are dropped; if more than 5000 remain, only the first
        // 5000 in iteration order are kept. Example: 6000 unique words with 1500 long ones leaves
        // 4500, and the second pass is skipped.
        List<String> stringList = new ArrayList<>(Arrays.asList(values));
        HashSet<String> set = new HashSet<>(stringList);
        stringList = new ArrayList<>(set);
        if (stringList.size() > 5000) {
            for (Iterator<String> iterator = stringList.iterator(); iterator.hasNext(); ) {
                if (iterator.next().length() > 5) {
                    iterator.remove();
                }
            }
        }
        if (stringList.size() > 5000) {
            int i = 0;
            for (Iterator<String> iterator = stringList.iterator(); iterator.hasNext(); ) {
                iterator.next();
                i++;
                if (i > 5000) {
                    iterator.remove();
                }
            }
        }
        // Sorting gives the same JSON string for the same set of words whatever the input or
        // HashSet order, which keeps the comparison with the stored list below meaningful.
        values = arraySort(stringList.toArray(new String[0]));
        if (LogUtil.isPrivateLog()) {
            for (String i : values) {
                LogUtil.d(TAG, "value1: " + i);
            }
        }
        String jsonArrStr = "";
        try {
            jsonArrStr = new JSONArray(values).toString();
        } catch (JSONException e) {
            LogUtil.e(TAG, "JSONException");
        }
        // A JSON failure leaves the string empty and is reported as code 2, with no upload.
        if (TextUtils.isEmpty(jsonArrStr)) {
            updateHotWordListener.onUpdateHotWord(hotWordType, 2, "参数不正确,json解析错误");
            return;
        }
        final String hotWord = jsonArrStr;
        // If the list matches the stored one and the last upload succeeded, success is reported
        // without any network call. A new list is stored, and the result flag stays false until
        // the server confirms.
        if (jsonArrStr.equals(SharedPrefsUtil.getInstance().getHotWord())) {
            if (SharedPrefsUtil.getInstance().getHotWordResult()) {
                updateHotWordListener.onUpdateHotWord(hotWordType, 0, "vivo更新热词成功");
                return;
            }
        } else {
            SharedPrefsUtil.getInstance().setHotWord(hotWord);
        }
        SharedPrefsUtil.getInstance().setHotWordResult(false);
        // 非对称加密-公钥
        PublicKey publicKey = RsaUtils.readRSAPublicKey(Base64.decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDczHSImsT7UywQemtIMOxX56Cq1gL3ubM43xDywXt0/DCPXbh8hVEA47fKNQDQpfgBw+wMq/SJFgy6vGcDZPW3bR7TW1qg8rwVAEn1YMY5U63tS/5ObOfQ68L7kpRTAOL+ooFtM6835r90uEPFkXPxbYpTprWjz35GxrHRf48x4wIDAQAB", Base64.NO_WRAP));
        // The hot-word JSON bytes go through the random-AES-key utility with the RSA public key
        // above; its encrypted data and encrypted key are sent as separate Base64 fields.
        RandomAesKeyCryptoResult randomAesKeyCryptoResult = RandomAesKeyCryptoUtil.encrypt(hotWord.getBytes(), publicKey);
        String dataInfoStr = Base64.encodeToString(randomAesKeyCryptoResult.getEncryptedData(), Base64.DEFAULT);
        String encAesKeyStr = Base64.encodeToString(randomAesKeyCryptoResult.getEncryptedKey(), Base64.DEFAULT);
        String data = "imei=" + SdkInit.getInstance().getImei() + "&sysVer="
                + SdkInit.getInstance().getSysVer() + "&model="
                + SdkInit.getInstance().getModel() + "&product="
                + SdkInit.getInstance().getProduct() + "&appVer="
                + SdkInit.getInstance().getAppVer() + "&type=" + 1 + "&dataInfo="
                + dataInfoStr + "&encAesKey=" + encAesKeyStr + "&userId=" +
                SharedPrefsUtil.getInstance().getUserId();

        // Rebuilds the form body with every value URL-encoded, since Base64.DEFAULT output
        // contains '+', '/', '=' and line breaks. If encoding fails, the unencoded body built
        // above is sent.
        try {
            data = "imei=" + URLEncoder.encode(SdkInit.getInstance().getImei(), "utf-8") + "&sysVer="
                    + URLEncoder.encode(SdkInit.getInstance().getSysVer(), "utf-8") + "&model="
                    + URLEncoder.encode(SdkInit.getInstance().getModel(), "utf-8") + "&product="
                    + URLEncoder.encode(SdkInit.getInstance().getProduct(), "utf-8") + "&appVer="
                    + URLEncoder.encode(SdkInit.getInstance().getAppVer(), "utf-8") + "&type=" + 1 + "&dataInfo="
                    + URLEncoder.encode(dataInfoStr, "utf-8") + "&encAesKey=" + URLEncoder.encode(encAesKeyStr, "utf-8") + "&userId=" +
                    URLEncoder.encode(SharedPrefsUtil.getInstance().getUserId(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            LogUtil.w(TAG, "encode url", e);
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), data);
        Request request = new Request.Builder().url("https://hotword.example/datacollect/upload").post(requestBody).build();
        // A new client is built for each upload, with 3-second connect, read and write timeouts.
        OkHttpClient build = new OkHttpClient.Builder().connectTimeout(3, TimeUnit.SECONDS).readTimeout(3, TimeUnit.SECONDS).writeTimeout(3, TimeUnit.SECONDS).build();
        Call call = build.newCall(request);
        // OkHttp runs these callbacks on its own threads, so updateHotWordListener is called off
        // the caller's thread. Network failure reports code 1.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "onFailure call: " + call, e);
                updateHotWordListener.onUpdateHotWord(hotWordType, 1, "vivo更新热词失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Success needs an HTTP 2xx status and a JSON code of 0. optInt returns 0 when the
                // field is absent, so a body without code also counts as success. Only then is the
                // stored result flag set true.
                if (response.isSuccessful()) {
                    if (LogUtil.isPrivateLog()) {
                        LogUtil.d(TAG, "success call: " + call + " response: " + response.toString());
                    }
                    try {
                        String body = response.body().string();
                        if (LogUtil.isPrivateLog()) {
                            LogUtil.d(TAG, "body: " + body);
                        }
                        int code = new JSONObject(body).optInt("code");
                        LogUtil.d(TAG, "code: " + code);
                        if (code == 0) {
                            SharedPrefsUtil.getInstance().setHotWordResult(true);
                            updateHotWordListener.onUpdateHotWord(hotWordType, 0, "vivo更新热词成功");
                        } else {
                            updateHotWordListener.onUpdateHotWord(hotWordType, 1, "vivo更新热词失败");
                        }
                    } catch (JSONException | NullPointerException e) {
                        LogUtil.e(TAG, "onResponse exception", e);
                        updateHotWordListener.onUpdateHotWord(hotWordType, 1, "vivo更新热词失败");
                    }
                } else {
                    LogUtil.e(TAG, "failed call: " + call + " response: " + response.toString());
                    response.body().close();
                    updateHotWordListener.onUpdateHotWord(hotWordType, 1, "vivo更新热词失败");
                }
            }
        });
    }

    // 冒泡排序，按字典序升序
    private String[] arraySort(String[] array) {
        // In-place bubble sort in ascending String.compareTo order (UTF-16 code units); it returns
        // the same array. With the 5000-word cap this is at most about 12.5 million comparisons.
        for (int i = 0; i < (array.length - 1); i++) {
            for (int j = 0; j < (array.length - i - 1); j++)
            {
                if (array[j].compareTo(array[j + 1]) > 0) {
                    String tmp = array[j];
                    array[j] = array[j + 1];
                    array[j + 1] = tmp;
                }
            }
        }
        return array;
    }
}
