/*
 * Adapts an AsrRecognizer to the AsrService interface and relays its progress to an app-supplied
 * IRecognizeListener. startRecognize checks the request bundle, builds a recognizer configuration,
 * registers this instance as a job in the engine's JobManager and starts the recognizer. The
 * recognizer reports back through two listener fields whose methods forward to the handle methods;
 * these advance an integer state kept by BaseAsrService and post app callbacks onto the engine's
 * UI handler. The end callback removes the job, marks the state finished and posts onEnd followed
 * by destroy, which clears the fields, hands the instance back to the engine's pool and blocks any
 * further start. Callbacks that arrive once the state is 6 or higher are logged and dropped.
 */
package com.vivo.speechsdk.core.vivospeech.asr.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.speechsdk.base.utils.BbklogReceiver;
import com.vivo.speechsdk.base.utils.LogUtil;
import com.vivo.speechsdk.base.utils.NetworkUtil;
import com.vivo.speechsdk.core.internal.audio.data.AudioRecorderDataProvider;
import com.vivo.speechsdk.core.internal.audio.data.DefaultAudioProvider;
import com.vivo.speechsdk.core.internal.datatrack.DataTracker;
import com.vivo.speechsdk.core.internal.exception.ServerRemoteException;
import com.vivo.speechsdk.core.internal.exception.SpeechException;
import com.vivo.speechsdk.core.portinglayer.bean.AsrInfo;
import com.vivo.speechsdk.core.portinglayer.service.AsrService;
import com.vivo.speechsdk.core.portinglayer.service.IRecognizeListener;
import com.vivo.speechsdk.core.portinglayer.service.IUpdateHotWordListener;
import com.vivo.speechsdk.core.vivospeech.asr.VivoAsrSpeechCore;
import com.vivo.speechsdk.core.vivospeech.asr.VivoRecognizeEngine;
import com.vivo.speechsdk.core.vivospeech.asr.BaseAsrService;
import com.vivo.speechsdk.core.vivospeech.asr.JobManager;
import com.vivo.speechsdk.core.vivospeech.asr.RecognizeAudioListener;
import com.vivo.speechsdk.core.vivospeech.asr.RecognizeResultListener;
import com.vivo.speechsdk.core.vivospeech.asr.exception.VivoRecognizeException;
import com.vivo.speechsdk.core.vivospeech.asr.AsrRecognizer;
import com.vivo.speechsdk.core.vivospeech.net.bean.WsAsrResult;
import com.vivo.speechsdk.core.vivospeech.net.bean.WsNluResult;
import com.vivo.speechsdk.core.vivospeech.net.bean.WsResult;
import com.vivo.speechsdk.core.vivospeech.net.bean.WsTtsResult;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

/**
 * The inherited state moves through the values set in this class: 0 by init, 1 on record start, 2
 * while recording, 3 on ASR start, 4 on record stop, 5 on error, 6 on end and 7 after destroy;
 * most handlers treat 6 and above as finished.
 */
public class VivoAsrServiceImpl extends BaseAsrService implements AsrService {
    // 语音识别获取到的文本
    private String mAsrText;
    // 请求时间
    private long mStartTime;
    // 请求唯一的sessionid
    private String mSessionId;
    private static final String TAG = "VivoAsrServiceImpl";
    /**
     * Supplies the init flag, UI handler, job manager and instance pool; every handler skips
     * posting while it is null, and destroy sets it to null.
     */
    private VivoRecognizeEngine mEngine;
    private AsrRecognizer mRecognizer;
    /**
     * The app's listener; it is only ever called from runnables posted to the engine's UI handler.
     */
    private IRecognizeListener mRecognizeCallBack;
    /**
     * Only start, stop and audio data are forwarded; recorder errors and volume changes are
     * ignored here.
     */
    private RecognizeAudioListener mRecognizeAudioListener = new RecognizeAudioListener() {
        @Override
        public void onRecordStart() {
            handleOnRecordStart();
        }

        @Override
        public void onRecordStop() {
            handleOnRecordStop();
        }

        @Override
        public void onAudioDataProcess(final byte[] data, final int dataLength) {
            handleOnAudioDataProcess(data, dataLength);
        }

        @Override
        public void onError(int code, String msg) {

        }

        @Override
        public void onVolume(int volume) {

        }
    };

    /**
     * Only the ASR path reaches the app: recognize start, NLU and TTS results are ignored, and
     * onRecording only records state 2 without posting anything.
     */
    private RecognizeResultListener mRecognizeResultListener = new RecognizeResultListener() {
        @Override
        public void onRecognizeStart() {
        }

        @Override
        public void onRecording() {
            setState(2);
        }

        @Override
        public void onWsShakeHandSuccess(WsResult result) {
            handleOnShakeHandSuccess(result);
        }

        @Override
        public void onAsrStart() {
            handleOnAsrStart();
        }

        @Override
        public void onAsrResult(final WsAsrResult result) {
            handleOnAsrResult(result);
        }

        @Override
        public void onNluResult(WsNluResult result) {
        }

        @Override
        public void onTtsResult(WsTtsResult result) {
        }

        @Override
        public void onRecognizeEnd() {
            LogUtil.i(TAG, "callback onRecognizeEnd");
            handleOnRecognizeEnd();
        }

        @Override
        public void onRecognizedError(final SpeechException speechException,
                final ServerRemoteException serverRemoteException) {
            handleOnRecognizedError(speechException, serverRemoteException);
        }
    };

    /**
     * Accepted only from state 0, the value init sets, so a repeated record-start report is logged
     * and dropped.
     */
    private void handleOnRecordStart() {
        if (getState() != 0) {
            LogUtil.w(TAG, "callback onRecordStart ,but state is not STATE_READY state = " + getState());
            return;
        }
        setState(1);
        if ((null != mRecognizeCallBack) && (null != mEngine)) {
            // Posting moves the app callback off the recognizer's thread onto the engine's UI
            // handler; the callback field is read when the runnable runs, not when it is posted.
            mEngine.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    mRecognizeCallBack.onRecordStart();
                }
            });
        }
    }

    /**
     * Setting state 4 is what makes onFeedAudioData reject any further audio from the caller.
     */
    private void handleOnRecordStop() {
        if (getState() >= 6) {
            LogUtil.w(TAG, "callback handleOnRecordStop ,but state is = " + getState());
            return;
        }
        setState(4);
        if ((null != mRecognizeCallBack) && (null != mEngine)) {
            mEngine.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    mRecognizeCallBack.onRecordEnd();
                }
            });
        }
    }

    /**
     * The same array is handed to the posted runnable without a copy, and dataLength is passed
     * through unchanged.
     */
    private void handleOnAudioDataProcess(final byte[] data, final int dataLength) {
        if (getState() >= 6) {
            LogUtil.w(TAG, "callback handleOnAudioDataProcess ,but state is = " + getState());
            return;
        }
        if ((null == data) || (null == mRecognizeCallBack)) {
            return;
        }
        if (null != mEngine) {
            mEngine.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    mRecognizeCallBack.onAudioProcess(data, dataLength);
                }
            });
        }
    }

    /**
     * The session id is stored before posting so it is still available to the end-of-recognition
     * log; a null result is ignored entirely, with no event posted.
     */
    private void handleOnShakeHandSuccess(final WsResult result) {
        if (getState() >= 6) {
            LogUtil.w(TAG, "callback handleOnShakeHandSuccess ,but state is = " + getState());
            return;
        }
        if (null != result) {
            mSessionId = result.getSid();
            final Bundle event = new Bundle();
            event.putString("key_asr_sid", mSessionId);
            if ((null != mRecognizeCallBack) && (null != mEngine)) {
                mEngine.getUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mRecognizeCallBack.onEvent(5003, event);
                    }
                });
            }
        }
    }

    /**
     * Posts event 5005 with a null bundle, so the listener must not assume event arguments are
     * present.
     */
    private void handleOnAsrStart() {
        if (getState() >= 6) {
            LogUtil.w(TAG, "callback handleOnShakeHandSuccess ,but state is = " + getState());
            return;
        }
        setState(3);
        if ((null != mRecognizeCallBack) && (null != mEngine)) {
            mEngine.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    mRecognizeCallBack.onEvent(5005, null);
                }
            });
        }
    }

    /**
     * Results without a data part are dropped; otherwise text, last-flag and pinyin are wrapped in
     * an AsrInfo and the text is kept for the end log.
     */
    private void handleOnAsrResult(final WsAsrResult result) {
        if (getState() >= 6) {
            LogUtil.w(TAG, "callback handleOnAsrResult ,but state is = " + getState());
            return;
        }
        if ((null == result) || (null == result.getData())) {
            return;
        }
        final WsAsrResult.AsrData data = result.getData();
        final AsrInfo asrInfo = new AsrInfo(data.getText(), data.isLast(), data.getPinyin());
        mAsrText = asrInfo.getText();
        if ((null != mRecognizeCallBack) && (null != mEngine)) {
            mEngine.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    mRecognizeCallBack.onAsrResult(asrInfo);
                }
            });
        }
    }

    /**
     * The order matters: the job is removed first so a new startRecognize passes checkJobList,
     * state 6 then blocks late callbacks, and the fields are copied into locals because the posted
     * destroy resets them before the background log write may run.
     */
    private void handleOnRecognizeEnd() {
        if (getState() >= 6) {
            LogUtil.w(TAG, "callback handleOnRecognizeEnd ,but state is = " + getState());
            return;
        }
        handRecognizeEnd();
        setState(6);
        final String tempAsrText = mAsrText;
        final long startTime = mStartTime;
        final String sessionId = mSessionId;
        if ((null != mRecognizeCallBack) && (null != mEngine)) {
            mEngine.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    // destroy is run on the UI handler after onEnd, so the app sees onEnd before
                    // the instance is cleared and returned to the pool.
                    mRecognizeCallBack.onEnd();
                    destroy();
                }
            });
        }
        // The file write goes to the shared thread pool; saveAsrText checks the same flag again in
        // case it changed before the task runs.
        if (BbklogReceiver.getInstance().isBbklogOn()) {
            VivoAsrSpeechCore.getThreadPoolExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    saveAsrText(startTime, sessionId, tempAsrText);
                }
            });
        }

    }

    /**
     * State 5 stays below 6, so a later end callback still removes the job and destroys the
     * instance. If both exceptions are given, the app receives two onError calls: the local code
     * first, then code 15104 with the remote code and message, followed by event 5004 carrying
     * them in a bundle.
     */
    private void handleOnRecognizedError(final SpeechException speechException,
            final ServerRemoteException serverRemoteException) {
        if (getState() >= 6) {
            LogUtil.w(TAG, "callback handleOnRecognizedError ,but state is = " + getState());
            return;
        }
        setState(5);
        if (null != mRecognizeCallBack && null != mEngine) {
            mEngine.getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (null != speechException) {
                        mRecognizeCallBack.onError(speechException.getCode(), speechException.getMsg());
                        LogUtil.e(TAG, "onRecognizedError error code: " + speechException.getCode() + " message ="
                                + speechException.getMsg());

                    }
                    if (null != serverRemoteException) {
                        mRecognizeCallBack.onError(15104,
                                "remote errorCode =" + serverRemoteException.getCode() + " errorMsg"
                                        + serverRemoteException.getMsg());
                        Bundle args = new Bundle();
                        args.putInt("key_error_code", serverRemoteException.getCode());
                        args.putString("key_error_msg", serverRemoteException.getMsg());
                        mRecognizeCallBack.onEvent(5004, args);
                        LogUtil.e(TAG, "onRecognizedError remote error code: " + serverRemoteException
                                .getCode() + " message =" + serverRemoteException.getMsg());
                    }
                }
            });
        }
    }

    /**
     * Must run before startRecognize; resetting the state to 0 is what lets the next record-start
     * callback through, including for an instance taken again from the pool after state 7.
     */
    public void init(VivoRecognizeEngine engine, VivoAsrRequest request,
            IRecognizeListener recognizeListener) {
        super.init(request);
        mEngine = engine;
        mRecognizeCallBack = recognizeListener;
        setState(0);

    }

    /**
     * Returns 0 once the recognizer has started, otherwise the code of the first failing check, in
     * this order: missing request, engine not initialised, no network, busy job list, destroyed
     * state, audio settings, mode and timeouts. Synchronized with feed, stop and cancel.
     */
    @Override
    public synchronized int startRecognize() {
        LogUtil.i(TAG, "startRecognize");
        if (null == mRequest) {
            return 30100;
        }
        if (!mEngine.isInit()) {
            return 30001;
        }
        if (!NetworkUtil.getInstance().isNetWorkAvailable()) {
            return 15001;
        }
        VivoRecognizeException vivoRecognizeException = checkJobList();
        if (null != vivoRecognizeException) {
            return vivoRecognizeException.getCode();
        }
        // State 7 is set only by destroy, after which start is refused with -1 until init runs
        // again.
        if (getState() == 7) {
            LogUtil.w(TAG, "state not right, is = " + getState());
            return -1;
        }
        // A provider in the request is used as is; otherwise one is built from bundle values,
        // where session and source must be present (default -1), the sample rate must be exactly
        // 16000, the channel config exactly 16 and the format non-zero.
        DefaultAudioProvider audioProvider;
        if (null != mRequest.getDefaultAudioProvider()) {
            audioProvider = mRequest.getDefaultAudioProvider();
        } else {
            int audioSession = mRequest.getBundle().getInt("key_session_id", -1);
            if (audioSession == -1) {
                return 30101;
            }
            int audioSource = mRequest.getBundle().getInt("key_audio_source", -1);
            if (audioSource == -1) {
                return 30102;
            }
            int sampleRateInHz = mRequest.getBundle().getInt("key_sample_rate_hz", -1);
            if (sampleRateInHz != 16000) {
                return 30103;
            }
            int audioChannelConfig = mRequest.getBundle().getInt("key_channel_config", -1);
            if (audioChannelConfig != 16) {
                return 30104;
            }
            int audioFormat = mRequest.getBundle().getInt("key_audio_format", 0);
            if (audioFormat == 0) {
                return 30105;
            }
            audioProvider = new AudioRecorderDataProvider(
                    audioSource, sampleRateInHz, audioChannelConfig, audioFormat, audioSession);
        }
        // Mode 1 needs no NLU or TTS timeout, mode 2 needs an NLU timeout and mode 3 needs both;
        // any other value, including a missing key, returns 30111. Each timeout must lie in
        // 500..60000 ms inclusive, so a missing key (default 0) or, say, an NLU timeout of 400
        // returns 30107.
        int recognizeMode = mRequest.getBundle().getInt("key_request_mode", 0);
        int ttsTimeOut;
        int nluTimeOut;
        switch (recognizeMode) {
            case 3:
                ttsTimeOut = mRequest.getBundle().getInt("key_tts_time_out", 0);
                if (ttsTimeOut < 500 || ttsTimeOut > 60000) {
                    return 30106;
                }
                nluTimeOut = mRequest.getBundle().getInt("key_nlu_time_out", 0);
                if (nluTimeOut < 500 || nluTimeOut > 60000) {
                    return 30107;
                }
                break;
            case 2:
                ttsTimeOut = 0;
                nluTimeOut = mRequest.getBundle().getInt("key_nlu_time_out", 0);
                if (nluTimeOut < 500 || nluTimeOut > 60000) {
                    return 30107;
                }
                break;
            case 1:
                ttsTimeOut = 0;
                nluTimeOut = 0;
                break;
            default:
                return 30111;
        }
        // The ASR timeout and the VAD front and end times use the same 500..60000 ms inclusive
        // range, each with its own error code.
        int asrTimeOut = mRequest.getBundle().getInt("key_asr_time_out", 0);
        if (asrTimeOut < 500 || asrTimeOut > 60000) {
            return 30108;
        }
        int vadFrontTime = mRequest.getBundle().getInt("key_vad_front_time", 0);
        if (vadFrontTime < 500 || vadFrontTime > 60000) {
            return 30109;
        }
        int vadEndTime = mRequest.getBundle().getInt("key_vad_end_time", 0);
        if (vadEndTime < 500 || vadEndTime > 60000) {
            return 30110;
        }
        // Defaults to the VAD end time plus one second, for example 800 gives 1800, and unlike the
        // values above it is not range-checked.
        int asrTextTimeOut = mRequest.getBundle().getInt("key_asr_text_over_time", vadEndTime + 1000);
        String host = mRequest.getBundle().getString("key_websocket_host", "");
        boolean chineseToDigital = mRequest.getBundle().getBoolean("key_chinese_to_digital", true);
        boolean punctuation = mRequest.getBundle().getBoolean("key_punctuation", true);
        boolean isUseVad = mRequest.getBundle().getBoolean("key_vad_enable", true);
        String audioFormatsEncode = mRequest.getBundle().getString("key_audio_formats_encode", "pcm");
        // VAD is used only when both the engine-wide module flag and the request flag allow it;
        // Opus depends on the engine flag alone.
        boolean isUseVadModule = VivoRecognizeEngine.getVadModuleEnable();
        boolean useOpusModule = VivoRecognizeEngine.getOpusModuleEnable();
        String businessInfo = mRequest.getBundle().getString("key_business_info", "");
        boolean isUsePinyin = mRequest.getBundle().getBoolean("key_pinyin", false);
        String asrMode = mRequest.getBundle().getString("key_asr_mode", "asr_cloud_normal");
        boolean isVadDataSave = mRequest.getBundle().getBoolean("asr_log_vad_out", false);
        LogUtil.i(TAG, " startRecognize request =" + mRequest.toString()
                + " other businessName = " + VivoAsrSpeechCore.getBusinessName()
                + " vadModuleEnable = " + isUseVadModule
                + " opusModuleEnable = " + useOpusModule
                + " vadEnable=" + isUseVad
                + " audioEncode =" + audioFormatsEncode);
        // The config is filled and then unpacked into the constructor; reserved and reservedExtra
        // are not set here, so they carry whatever Config holds by default.
        AsrRecognizer.Config config = new AsrRecognizer.Config();
        config.reqId = mRequest.getReqId();
        config.requestMode = recognizeMode;
        config.asrTimeOut = asrTimeOut;
        config.nluTimeOut = nluTimeOut;
        config.ttsTimeOut = ttsTimeOut;
        config.vadFrontTime = vadFrontTime;
        config.vadEndTime = vadEndTime;
        config.asrTextOverTime = asrTextTimeOut;
        config.vadEnable = isUseVadModule && isUseVad;
        config.host = host;
        config.chineseToDigital = chineseToDigital;
        config.punctuation = punctuation;
        config.audioEncode = audioFormatsEncode;
        config.audioProvider = audioProvider;
        config.opusEnable = useOpusModule;
        config.businessInfo = businessInfo;
        config.pinyin = isUsePinyin;
        config.asrMode = asrMode;
        config.vadLogOut = isVadDataSave;
        mRecognizer = new AsrRecognizer(config.reqId, config.vadEnable, config.requestMode, config.vadFrontTime,
                config.vadEndTime, config.asrTimeOut,
                config.ttsTimeOut, config.nluTimeOut, config.asrTextOverTime, config.host, config.chineseToDigital,
                config.punctuation,
                config.reserved, config.reservedExtra, config.audioEncode, config.audioProvider, config.opusEnable,
                config.businessInfo,
                config.pinyin, config.asrMode, config.vadLogOut);
        // Both listeners are attached before start so no early callback from the recognizer is
        // missed.
        mRecognizer.audioListener = mRecognizeAudioListener;
        mRecognizer.resultListener = mRecognizeResultListener;
        // The job is listed only after validation and before start(), so a failed validation never
        // leaves an entry, and an early end callback always finds the entry to remove.
        if (null != mEngine && null != mEngine.getJobManager()) {
            JobManager jobManager = mEngine.getJobManager();
            synchronized (jobManager.lock) {
                jobManager.jobList.add(this);
            }
        }
        mRecognizer.start();
        // Taken after start returns, so it marks the moment recognition was launched rather than
        // when the request arrived.
        mStartTime = System.currentTimeMillis();
        dataTrackRecognizeStart(mRequest.getReqId(), recognizeMode, VivoAsrSpeechCore.getBusinessName());
        return 0;
    }

    /**
     * Appends a line of the form "start time ==> current time ==> session id: text" to vivo.txt in
     * the log directory, creating the directory if needed; empty text is written as "no result",
     * and write errors are logged, not thrown.
     */
    private void saveAsrText(long startTime, String sessionId, String asrText) {
        if (!BbklogReceiver.getInstance().isBbklogOn()) {
            return;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String text = sdf.format(new Date(startTime)) + " ==> " + sdf.format(new Date()) +
                " ==> " + sessionId + ": " + (TextUtils.isEmpty(asrText) ? "no result" : asrText);
        LogUtil.d(TAG, "text: " + text);
        File logFileDir = new File(VivoAsrSpeechCore.getVivoAsrLogDir());
        if (!logFileDir.exists()) {
            logFileDir.mkdirs();
        }
        File textLogFile = new File(logFileDir.getAbsolutePath() + File.separator + "vivo.txt");
        try (FileWriter fileWriter = new FileWriter(textLogFile, true)) {
            fileWriter.write(text + "\n");
            fileWriter.flush();
        } catch (Exception e) {
            LogUtil.e(TAG, "saveAsrText", e);
        }
    }

    /**
     * Audio is refused once the state reaches 4. A size inside the buffer trims it, for example a
     * 1024-byte buffer with size 640 sends a 640-byte copy; a negative size or one not smaller
     * than the length sends the whole array unchanged.
     */
    @Override
    public synchronized void onFeedAudioData(byte[] audioData, int size) {
        if (null == audioData) {
            return;
        }
        if (getState() >= 4) {
            LogUtil.w(TAG, "state >= STATE_RECORDER_STOP, not need feed audio data");
            return;
        }
        if (null != mRecognizer) {
            mRecognizer.feedAudioData((size >= 0 && size < audioData.length)
                    ? Arrays.copyOf(audioData, size) : audioData);
        }
    }

    /**
     * Only asks the recognizer to stop; the state changes and the job removal happen later through
     * the stop and end callbacks. It returns 0 even when no recognizer exists.
     */
    @Override
    public synchronized int stopRecognize() {
        LogUtil.i(TAG, "stopRecognize");
        if (null != mRecognizer) {
            mRecognizer.stop();
        }
        return 0;
    }

    /**
     * Removes the job at once so the engine's job list no longer holds this instance; the state
     * itself is not changed here.
     */
    @Override
    public synchronized int cancelRecognize() {
        LogUtil.i(TAG, "cancelRecognize");
        if (null != mRecognizer) {
            mRecognizer.cancel();
            handRecognizeEnd();
        }
        return 0;
    }

    /**
     * Destroying the job is done by cancelling the current recognition.
     */
    @Override
    public void destroyJob() {
        LogUtil.i(TAG, "destroyJob");
        cancelRecognize();
    }

    /**
     * 释放内存 不再支持startRecognize
     */
    private void destroy() {
        // Works only in state 6, reached through the end callback. It clears per-request fields,
        // returns the instance to the engine's pool unless the engine is destroyed (an
        // IllegalStateException from the pool is only logged), drops the engine reference and sets
        // state 7.
        LogUtil.i(TAG, "destroy");
        if (getState() != 6) {
            return;
        }
        mStartTime = 0;
        mSessionId = "";
        mAsrText = "";
        mRecognizer = null;
        mRecognizeCallBack = null;
        mRequest = null;
        if (null != mEngine) {
            if (!mEngine.isDestroy()) {
                try {
                    if (null != mEngine.getsAsrImplPool()) {
                        mEngine.getsAsrImplPool().release(this);
                    }
                } catch (IllegalStateException e) {
                    LogUtil.e(TAG, "destroy engine poll release error =" + e.getMessage());
                }

            }
            mEngine = null;
        }
        setState(7);
    }

    /**
     * Any job still in the manager, this instance included, blocks a new start with code 30211;
     * without an engine or job manager the check is skipped.
     */
    private VivoRecognizeException checkJobList() {
        if (null == mEngine) {
            return null;
        } else if (null == mEngine.getJobManager()) {
            return null;
        }
        if (!mEngine.getJobManager().isIdle()) {
            return new VivoRecognizeException(30211, "last job not finished,have a job in list");
        }
        return null;
    }

    /**
     * Removes this job under the manager's lock, the same lock startRecognize holds when adding
     * it, so adds and removes do not interleave.
     */
    private void handRecognizeEnd() {
        if (null == mEngine) {
            return;
        } else if (null == mEngine.getJobManager()) {
            return;
        }
        JobManager jobManager = mEngine.getJobManager();
        synchronized (jobManager.lock) {
            jobManager.jobList.remove(this);
        }
    }

    /**
     * 上报识别开始的埋点数据
     *
     * @param requestId    请求id
     * @param asrModel     请求的模式
     * @param businessName 业务名称
     */
    private void dataTrackRecognizeStart(long requestId, int asrModel, String businessName) {
        // Reports the start with engineType fixed at "1", the request id, the request mode and the
        // business name.
        HashMap<String, String> params = new HashMap<>();
        params.put("engineType", "1");
        params.put("requestId", String.valueOf(requestId));
        params.put("asrStyle", String.valueOf(asrModel));
        params.put("businessName", businessName);
        DataTracker.getInstance().upload("S33|10022", params);
    }

    @Override
    public int updateHotWord(Bundle bundle, IUpdateHotWordListener updateHotWordListener) {
        return 0;
    }
}
