/*
 * Runs one wake-word or voiceprint session on a message loop: audio from a microphone, a PCM file
 * or writeAudio arrives as message 10, optionally passes through the CAE engine, and onAudio logs
 * it, checks for zero data, runs VAD, keeps it in a circular buffer and feeds the verify engine.
 * Engine callbacks turn outcomes into RecognitionResult objects sent as message 5, and onResult
 * forwards them to the RecognizerListener. In enroll mode a non-last result restarts the attempt.
 * In wake_recog mode a final wake result hands the following audio to an inner SpeechRecognizer,
 * pumped by message 4 with arg1 1. Calls must run in order: startListening, then messages 1, 2 and
 * 3, with release or VAD end sending message 4 to flush; finish tears everything down.
 */
package com.iflytek.speechsdk.pro;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.base.speech.factory.SpeechFactory;
import com.iflytek.yd.speech.ViaAsrResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class WakeuperSession extends SpeechSession {

    private final String sessionTag = "WakeuperSession";
    /**
     * Message 5 carries 0 in arg2 for verify-engine results and 1 for inner recognizer results,
     * the same values as these two fields.
     */
    private final int resultFromWakeup = 0;
    private final int resultFromRecognizer = 1;
    /**
     * Message 5's arg1 is 1 when a result is the last one and 0 otherwise, which onResult reads as
     * the complete flag.
     */
    private final int resultNotLast = 0;
    private final int resultLast = 1;
    /**
     * Message 10 with arg1 1 marks audio already produced by the CAE engine, so onAudio does not
     * send it back into CAE.
     */
    private final int audioFromCae = 1;
    /**
     * Message 4 with arg1 0 ends the audio; arg1 1 drives the loop that feeds buffered audio to
     * the inner recognizer.
     */
    private final int loopEndAudio = 0;
    private final int loopRecognizer = 1;

    /**
     * Created in onInit; every verify callback uses it to turn engine output into ViaAsrResult
     * lists, so callbacks must not fire before onInit.
     */
    private ResultsAnalyser viaResultBuilder = null;
    /**
     * Bit 0x100 selects wake mode and bit 0x200 voiceprint mode; both bits may be set, e.g. 768.
     */
    private int engineType = 256;
    private String wakeMode = "wake";
    private String vprMode = "verify";
    private String wakeRecogMode = "zero_shot";
    private SpeechEngine verifyEngine = null;

    private CaeEngine caeEngine;
    private VadEngine vadEngine;
    private IvwOptmManager optmEngine;

    private SpeechParams config = null;
    protected volatile RecognizerListener listener = null;
    private int audioSource = 1;
    private int sampleRate = 16000;
    private AbstractRecorder recorder = null;
    /**
     * Built in onInit after any CAE rate change, so it checks audio at the rate that actually
     * reaches onAudio.
     */
    private ZeroDataChecker zeroDataDetector = null;
    private int retryCount = 0;
    private int recognizeCount = 0;
    /**
     * Enrollment speech-length limits; onProgress compares the VAD segment span with these values
     * times 32.
     */
    private int enrollMinTime = 800;
    private int enrollMaxTime = 2000;
    /**
     * Volumes recorded during voiceprint enrollment once VAD has produced segment data; averaged
     * on an enroll failure and cleared when an attempt restarts.
     */
    private ArrayList<Integer> volumeSamples = new ArrayList<>();
    /**
     * When true, wake results are sent with arg1 0 so the session keeps listening; flushEngine
     * clears it so later results count as last.
     */
    private boolean keepAlive = false;

    private boolean useCae = false;
    private boolean useSecretCodec = false;
    /**
     * Set in onStart even if engine setup fails, and guards the CAE and verify-engine teardown in
     * finish.
     */
    private boolean engineStarted = false;
    /**
     * Holds recent audio so wake audio and optimisation spans can be read back by time after the
     * engine reports.
     */
    private CircularAudioBuffer audioBuffer;
    /**
     * Non-null only when VAD runs with engine type 512; it then switches onAudio to feed the
     * verify engine only the speech VAD cuts out.
     */
    private AudioSegment enrollSegment;
    /**
     * Audio waiting for the inner recognizer: wake audio queued by getWakeAudio plus everything
     * received while inRecognizing is true.
     */
    private ConcurrentLinkedQueue<byte[]> pendingAudio;

    /**
     * Once true, onAudio stops feeding the verify engine and queues data in pendingAudio for the
     * inner recognizer.
     */
    private volatile boolean inRecognizing;
    /**
     * Toggled by InRecognizerListener; onRecordLoop only drains pendingAudio while it is true.
     */
    private volatile boolean recordingRecognizer;
    private SpeechRecognizer speechRecognizer;
    private InRecognizerListener recognizerListener;

    private boolean requestAudioFocus = false;
    /**
     * Set when a file recording ends during enrollment; a later non-last enroll result then
     * completes the session instead of restarting.
     */
    private boolean enrollFinished = false;
    private VadFileLog audioLogger = null;

    /**
     * Wake-word texts from ivw_word_text split on ';', passed to the optimisation strategy with
     * each wake result.
     */
    private String[] wakeWordTexts;
    private IvwOptmManager.Strategy optmProvider;

    /**
     * Keeps a copy of config for the inner recognizer started in wake_recog mode. The circular
     * buffer is sized with sampleRate before setParams runs, so it uses the field's initial 16000
     * even if ext_recorder_samplerate changes it later.
     */
    public WakeuperSession(Context context, SpeechParams config, HandlerThread loopThread) {
        super(context, loopThread);
        audioBuffer = new CircularAudioBuffer(4000, sampleRate);
        pendingAudio = new ConcurrentLinkedQueue<>();
        wakeWordTexts = null;
        optmEngine = null;
        optmProvider = null;
        this.config = config.copy();

        setParams(config);
    }

    @Override
    public void cancel(boolean waitExit) {
        // Disables an active inner recognizer before the base cancel so it stops taking audio
        // while the session winds down.
        if (!isFinished()) {
            if (null != speechRecognizer) {
                speechRecognizer.setEngineEnabled(false);
            }
        }
        super.cancel(waitExit);
    }

    @Override
    protected void applyTimeout() {
        // engine_type is read first because isWakeMode and isVprMode decide whether wake_mode and
        // vpr_mode are read at all.
        super.applyTimeout();
        engineType = getParams().getInt("engine_type", engineType);
        if (isWakeMode()) {
            wakeMode = getParams().getOrDefault("wake_mode", wakeMode);
        }
        if (isVprMode()) {
            vprMode = getParams().getOrDefault("vpr_mode", vprMode);
        }
        audioSource = getParams().getInt("audio_source", audioSource);
        sampleRate = getParams().getInt("ext_recorder_samplerate", sampleRate);
    }

    @Override
    protected void processMessage(Message msg) throws SpeechException2, IOException,
            IllegalAccessException, InstantiationException, InterruptedException {
        // The base class handles the message first; message 3 and any other code fall through this
        // switch.
        super.processMessage(msg);
        switch (msg.what) {
            case 1:
                onInit();
                break;
            case 2:
                onStart();
                break;
            case 4:
                onRecordLoop(msg);
                break;
            case 5:
                onResult(msg);
                break;
            case 10:
                onAudio(msg);
                break;
            default:
                break;
        }
    }

    @Override
    protected synchronized void finish(SpeechException2 error) {
        DebugLog.logInfo("WakeuperSession", "onEnd");
        stopRecorder();
        if (null != audioLogger) {
            audioLogger.close();
            audioLogger = null;
        }

        audioBuffer.reset();
        pendingAudio.clear();
        if (null != speechRecognizer) {
            speechRecognizer.setEngineEnabled(false);
            SpeechFactory.destroySpeechRecognizer();
        }

        if (engineStarted) {
            if (useCae && null != caeEngine) {
                caeEngine.stop();
            }
            if (null != verifyEngine) {
                if ("enroll".equals(wakeMode) || "enroll".equals(vprMode)) {
                    // enroll
                    verifyEngine.start();
                } else {
                    verifyEngine.getStatus();
                }
            }
        }
        super.finish(error);
        AudioFocusHelper.abandonAudioFocus(context, requestAudioFocus, null);
        if (cancelled) {
            DebugLog.logDebug("WakeuperSession", "user cancel");
        }

        if (null != error) {
            listener.onError(error);
        }
        listener.onEnd();
    }

    private RecordListener recorderCallback = new RecordListener() {
        @Override
        public void onRecordData(byte[] data, int offset, int len, long pts) {
            // The slice is copied so the queued message owns exactly len bytes apart from the
            // caller's array; nothing is queued once the session has finished.
            if (!isFinished()) {
                byte[] buf = new byte[len];
                System.arraycopy(data, offset, buf, 0, len);
                enqueue(obtainMessage(10, buf));
            }
        }

        @Override
        public void onRecordError(int errorCode) {
            if (!isFinished()) {
                // A positive code is a recorder failure. Zero or below means the file recording
                // reached its end, and release sends message 4 so the engine is flushed.
                if (errorCode > 0) {
                    notifyError(new SpeechException2(errorCode));
                } else {
                    DebugLog.logInfo("WakeuperSession", "FileRecorder record end");

                    if ("enroll".equals(wakeMode) || "enroll".equals(vprMode)) {
                        // In enrollment the enrollFinished flag is set on the session thread, so
                        // onResult ends the session rather than starting another attempt.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                enrollFinished = true;
                            }
                        });
                        release();
                    } else {
                        release();
                    }
                }
            }
        }
    };

    private EngineListener verifyListener = new EngineListener() {
        @Override
        public void onVolume(int volume, int beam) {
            // recognizeCount increases on each engine volume or event callback and is passed to
            // the result parser with each result.
            recognizeCount ++;
            ArrayList<ViaAsrResult> resultList = new ArrayList<>();
            viaResultBuilder.parseVia(resultList, engineType, true, recognizeCount, 0, volume);

            RecognitionResult results = new RecognitionResult();
            results.results = resultList;
            // IvwEngine2 calls onVolume only when enrollment has completed and its res is saved,
            // so this is the last result.
            Message msg = obtainMessage(5, 1, 0, results);
            // When results are already queued this one goes at normal priority behind them;
            // otherwise it goes at max priority ahead of pending audio messages.
            if (hasMessages(5)) {
                dispatch(msg, Priority.normal, false, 0);
            } else {
                dispatch(msg, Priority.max, false, 0);
            }
        }

        @Override
        public void onEvent(int event) {
            recognizeCount ++;
            ArrayList<ViaAsrResult> resultList = new ArrayList<>();
            viaResultBuilder.parseVia(resultList, engineType, true, recognizeCount, 0, event);

            RecognitionResult results = new RecognitionResult();
            results.results = resultList;
            Message msg = obtainMessage(5, 0, 0, results);
            if (hasMessages(5)) {
                dispatch(msg, Priority.normal, false, 0);
            } else {
                dispatch(msg, Priority.max, false, 0);
            }
        }

        @Override
        public void onResult(final EngineResult result) {
            // Audio time so far in ms: for example, 64000 bytes written at 32 bytes per ms gives
            // 2000 ms. With the secret codec the buffer is scaled, so the figure is expanded back.
            long totalMs = audioBuffer.getTotalWritten() / audioBuffer.getBytesPerMs();
            if (useSecretCodec) {
                totalMs = SampleScale.expand(totalMs);
            }
            DebugLog.logInfo("WakeuperSession", "onVerifyResult | totalMs = " + totalMs);

            long delay = 0;
            boolean isOptm = false;
            long optmBeginMs = 0;
            long optmEndMs = 0;
            String wakeText = null;
            boolean canWake = true;
            // The optimisation bundle is only built when onStart created optmProvider, which needs
            // an optimisation engine with upload enabled. is_optm gates the other bundle values.
            if (null != optmProvider && null != result.stats) {
                Bundle bundle = optmProvider.buildWakeBundle(result.stats.endIndex,
                        result.stats.startIndex, result.stats.startTime, result.stats.endTime,
                        wakeWordTexts, totalMs);
                isOptm = bundle.getBoolean("is_optm", false);
                if (isOptm) {
                    delay = bundle.getLong("delay", 0);
                    optmBeginMs = bundle.getLong("optm_begin_ms", 0);
                    optmEndMs = bundle.getLong("optm_end_ms", 0);
                    wakeText = bundle.getString("wake_text", null);
                    canWake = bundle.getBoolean("can_wake", true);
                }
            }

            // With a positive delay the values are copied into finals and both steps run later on
            // the session thread. can_wake false suppresses the wake result but still offers the
            // optimisation audio.
            if (0 < delay) {
                final boolean captureOptm = isOptm;
                final long captureBegin = optmBeginMs;
                final long captureEnd = optmEndMs;
                final String captureText = wakeText;
                final boolean captureCanWake = canWake;
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (captureOptm) {
                            offerOptmAudio(captureBegin, captureEnd, captureText);
                        }
                        if (captureCanWake) {
                            handleVerifyResult(result);
                        }
                    }
                };
                postDelayed(runnable, delay);
            } else {
                if (isOptm) {
                    offerOptmAudio(optmBeginMs, optmEndMs, wakeText);
                }
                if (canWake) {
                    handleVerifyResult(result);
                }
            }
        }

        // Reads the optimisation span from the circular buffer and passes it on with the wake text
        // and the ivwoptm_ischar param. optmEngine is non-null here because isOptm needs
        // optmProvider, which onStart only creates when optmEngine exists.
        private int offerOptmAudio(long optmBeginMs, long optmEndMs, String wakeText) {
            final byte[] audio = audioBuffer.read(optmBeginMs, optmEndMs);
            DebugLog.logInfo("WakeuperSession", "wakeText = " + wakeText + ", audio.length = "
                    + (null == audio ? null : audio.length)
                    + ", optmBeginMs = " + optmBeginMs
                    + ", optmEndMs = " + optmEndMs);
            String ischar = getParams().get("ivwoptm_ischar");
            int status = optmEngine.offerAudio(audio, wakeText, ischar);
            DebugLog.logDebug("WakeuperSession",
                    "IvwOptm offer status = " + status);
            return status;
        }

        @Override
        public void onProgress(int percent, int errorCode) {
            // Enroll failure 100601 is refined. For example, volumes 10 and 20 average 15 by
            // integer division, which is not above 15. A span compared with the defaults
            // 800*32=25600 and 2000*32=64000 gives 100605 below, 100606 above, and stays 100601 in
            // between. Other codes pass unchanged.
            if (100601 == errorCode) {
                int averageVolume = 0;
                for (Integer tmpVolume : volumeSamples) {
                    averageVolume += tmpVolume;
                }
                if (!volumeSamples.isEmpty()) {
                    averageVolume /= volumeSamples.size();
                }
                SpeechSuiteLog.logMessage("WakeuperSession",
                        "onEnrollFail | averageVolume : " + averageVolume);
                if (averageVolume > 15) {
                    errorCode = 100603;
                } else if (averageVolume < 1 && !volumeSamples.isEmpty()) {
                    errorCode = 100604;
                } else if (null != enrollSegment) {
                    long speedMin = enrollSegment.beginMs;
                    long speedMax = enrollSegment.endMs;
                    long speed = speedMax - speedMin;
                    SpeechSuiteLog.logMessage("WakeuperSession",
                            "onEnrollFail | speed : " + speedMin + " --- " + speedMax);
                    SpeechSuiteLog.logMessage("WakeuperSession",
                            "onEnrollFail | time : " + enrollMinTime + " --- " + enrollMaxTime);

                    if (speed < enrollMinTime * 32) {
                        errorCode = 100605;
                    } else if (speed > enrollMaxTime * 32) {
                        errorCode = 100606;
                    } else {
                        errorCode = 100601;
                    }
                }
            }

            ArrayList<ViaAsrResult> resultList = new ArrayList<>();
            // Progress results are parsed as not final and sent with arg1 0, so in enroll mode
            // onResult treats them as a failed attempt unless enrollment has finished.
            viaResultBuilder.parseVia(resultList, engineType, false, recognizeCount,
                    errorCode, percent);

            RecognitionResult results = new RecognitionResult();
            results.results = resultList;
            Message msg = obtainMessage(5, 0, 0, results);
            if (hasMessages(5)) {
                dispatch(msg, Priority.normal, false, 0);
            } else {
                dispatch(msg, Priority.max, false, 0);
            }
        }
    };

    private CaeEngine.AudioListener caeListener = new CaeEngine.AudioListener() {
        @Override
        public void onAudio(byte[] data, int len) {
            if (!isFinished()) {
                // The CAE engine may hand over a larger array than len; only the valid part is
                // queued. arg1 1 stops onAudio from writing the data back into CAE.
                if (len != data.length) {
                    byte[] buffer = new byte[len];
                    System.arraycopy(data, 0, buffer, 0, len);
                    data = buffer;
                }
                enqueue(obtainMessage(10, 1, 0, data));
            }
        }

        @Override
        public void onEndAudio() {
            // An empty array with arg1 1 reaches the non-CAE path of onAudio, which calls
            // flushEngine.
            byte[] buf = new byte[0];
            enqueue(obtainMessage(10, 1, 0, buf));
        }
    };

    public synchronized void setVerifyEngine(SpeechEngine verifyEngine) {
        this.verifyEngine = verifyEngine;
        if (null != this.verifyEngine) {
            // The session's verifyListener is attached here, so engine results reach this session
            // only through an engine set this way.
            this.verifyEngine.setListener(verifyListener);
        }
    }

    public synchronized void setOptmEngine(IvwOptmManager optmEngine) {
        this.optmEngine = optmEngine;
    }

    public synchronized void setCaeEngine(CaeEngine engine) {
        caeEngine = engine;
    }

    public void setVadEngine(VadEngine engine) {
        vadEngine = engine;
    }


    /**
     * The listener must be set before sendInit, because init, result and end handling call it
     * without null checks.
     */
    public synchronized void startListening(RecognizerListener listener) {
        DebugLog.logInfo("WakeuperSession", "startListening");
        this.listener = listener;
        sendInit();
    }

    /**
     * Sends message 4 with arg1 0, which onRecordLoop turns into an empty audio chunk that ends
     * the audio. Always returns true, even when the session has already finished.
     */
    public synchronized boolean release() {
        DebugLog.logInfo("WakeuperSession", "endListening");
        if (!isFinished()) {
            sendWhat(4);
        }
        return true;
    }

    /**
     * Only valid with audio_source -1, the external recorder: otherwise it returns 20012. It
     * returns 0 when no recorder exists and also when delivery fails; a failure goes to
     * recorderCallback instead.
     */
    public synchronized int writeAudio(byte[] buffer, int offset, int length) {
        int ret = 0;
        if (-1 != audioSource) {
            DebugLog.logWarn("WakeuperSession", "writeAudio | not ext recording");
            ret = 20012;
        } else if (null == recorder) {
            DebugLog.logWarn("WakeuperSession", "writeAudio | mRecorder is null");
        } else {
            try {
                recorder.deliverData(buffer, offset, length);
            } catch (SpeechException2 e) {
                DebugLog.logErrorWithThrowable("WakeuperSession", "", e);
                recorderCallback.onRecordError(e.getErrorCode());
            }
        }
        return ret;
    }

    @Override
    protected void sendInit() {
        // Audio focus is requested before init so it is held for the whole session; finish
        // abandons it using the same flag.
        requestAudioFocus = getParams().getBoolean("request_audio_focus", true);
        int focusDuration = getParams().getInt("focus_duration_hint", 2);
        AudioFocusHelper.requestAudioFocus(context, requestAudioFocus, null, focusDuration);

        // The external PCM recorder starts here instead of in onInit, so writeAudio can accept
        // data as soon as startListening returns.
        if (-1 == audioSource) {
            try {
                recorder = new PcmRecorder(sampleRate);
                recorder.setRecordListener(recorderCallback);
                recorder.start();
                DebugLog.logInfo("WakeuperSession", "ExtRecorder startRecording OK ");
            } catch (SpeechException2 e) {
                DebugLog.logErrorWithThrowable("WakeuperSession", "", e);
                notifyError(e);
            }
        }
        // These keys are removed from the shared params after being used, so later readers of
        // getParams(), such as verifyEngine.setConfig, do not see them.
        getParams().removeAndGet("focus_duration_hint");
        getParams().removeAndGet("request_audio_focus");
        getParams().removeAndGet("audio_source");
        super.sendInit();
    }

    protected void onInit() throws SpeechException2, IllegalAccessException, InstantiationException {
        DebugLog.logInfo("WakeuperSession", "onInit");

        if (!isFinished()) {
            // A verify engine is required; without one init fails with 21003.
            if (null == verifyEngine) {
                throw new SpeechException2(21003);
            }

            if (isWakeMode()) {
                // Enrollment cannot be mixed: with both mode bits set, either mode being enroll is
                // rejected.
                if (isVprMode() && ("enroll".equals(wakeMode) || "enroll".equals(vprMode))) {
                    throw new SpeechException2(20012, "not support mix enroll");
                }
                if ("wake_recog".equals(wakeMode)) {
                    wakeRecogMode = getParams().getOrDefault(
                            "wake_recog_mode", wakeRecogMode);
                }
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logDebug("WakeuperSession", "WakeMode = " + wakeMode
                            + ", WakeRecogMode = " + wakeRecogMode);
                }
            }

            if ("enroll".equals(vprMode)) {
                enrollMinTime = getParams().getInt(
                        "vpr_enroll_min_time", enrollMinTime);
                enrollMaxTime = getParams().getInt(
                        "vpr_enroll_max_time", enrollMaxTime);
            }

            viaResultBuilder = ResultsAnalyser.createImpl();

            DebugLog.logDebug("WakeuperSession", "audioSource = " + audioSource);
            if (-1 == audioSource) {
                DebugLog.logDebug("WakeuperSession", "ExtRecorder already started.");
            } else {
                String sourcePcmPath = getParams().get("source_pcm_path");
                // With no source_pcm_path audio comes from the microphone. Otherwise a
                // FileRecorder reads the file at record_read_rate, default 40, and signals its end
                // through onRecordError.
                if (TextUtils.isEmpty(sourcePcmPath)) {
                    recorder = new MicAudioRecorder(sampleRate, audioSource);
                } else {
                    DebugLog.logDebug("WakeuperSession", "sourcePcmPath = " + sourcePcmPath);
                    int readRate = getParams().getInt("record_read_rate", 40);
                    recorder = new FileRecorder(sampleRate, readRate, sourcePcmPath);
                }

                recorder.setRecordListener(recorderCallback);
                DebugLog.logInfo("WakeuperSession", "create Recorder ok, samplerate is " + sampleRate);
                recorder.start();
                DebugLog.logInfo("WakeuperSession", "startRecording OK ");
            }

            audioLogger = new VadFileLog();
            if (getParams().contains("is_log_audio")) {
                boolean isLogAudio = getParams().getBoolean("is_log_audio", false);
                audioLogger.setEnabled(isLogAudio);
            }
            String audioLogPath = getParams().get("audio_log_path");
            if (!TextUtils.isEmpty(audioLogPath)) {
                audioLogger.setFilePath(audioLogPath);
            } else {
                audioLogger.setSubDir("ivw");
            }
            // During enrollment VAD output is not saved to the audio log.
            if ("enroll".equals(wakeMode) || "enroll".equals(vprMode)) {
                audioLogger.setSaveVad(false);
            }
            int audioLogMaxCount = getParams().getInt("audio_log_max_count", 10);
            getParams().removeAndGet("audio_log_max_count");
            audioLogger.setLogMaxCount(audioLogMaxCount);
            audioLogger.open();

            // onStart is reported before CAE and VAD setup, so a setup failure below still follows
            // it.
            listener.onStart();

            useCae = getParams().getBoolean("is_use_cae", useCae);
            DebugLog.logInfo("WakeuperSession", "IsUseCae = " + useCae);
            useSecretCodec = getParams().getBoolean("is_use_secret_codec", useSecretCodec);
            // CAE replaces the secret codec. It is set to the recorder's rate, and sampleRate then
            // becomes 16000 for what comes after, since CAE output reaches onAudio at that rate.
            // The recorder was already created with the original rate.
            if (useCae) {
                if (null == caeEngine) {
                    throw new SpeechException2(21003, "CaeEngine = null");
                }
                caeEngine.setListener(caeListener);
                useSecretCodec = false;
                int ret = caeEngine.create();
                if (0 != ret) {
                    throw new SpeechException2(ret, "CaeEngine create failed");
                }
                ret = caeEngine.setParam("ext_recorder_samplerate", ""+sampleRate);
                if (0 != ret) {
                    throw new SpeechException2(ret, "CaeEngine set sample_rate failed");
                }
                DebugLog.logInfo("WakeuperSession", "cae sample_rate: "
                        + sampleRate + " -> " + 16000);
                sampleRate = 16000;
            }
            DebugLog.logInfo("WakeuperSession", "IsUseSecretCodec = " + useSecretCodec);
            getParams().put("is_use_secret_codec", "" + useSecretCodec);

            zeroDataDetector = new ZeroDataChecker(sampleRate);

            boolean vadEnable = getParams().getBoolean("vad_enable", true);
            getParams().removeAndGet("vad_enable");
            // VAD is required unless vad_enable is false. Only engine type exactly 512, voiceprint
            // without wake, sets up VAD segmentation: 20 s speech timeout, 5 s begin point, 1 s
            // end point, and an enrollSegment to collect speech.
            if (vadEnable) {
                if (null == vadEngine) {
                    throw new SpeechException2(22001, "VadEngine = null");
                }
                vadEngine.setParam("is_use_secret_codec", ""+useSecretCodec);
                if (512 == engineType) {
                    int ret = vadEngine.init();
                    if (0 != ret) {
                        throw new SpeechException2(ret, "VadEngine create failed");
                    }
                    vadEngine.getResult();
                    vadEngine.setSpeechTimeout(20 * 1000);
                    vadEngine.setBeginPointTime(5 * 1000);
                    vadEngine.setEndPointTime(1 * 1000);
                    vadEngine.setWavEnabled(true);
                    enrollSegment = new AudioSegment();
                }
            }

            keepAlive = getParams().getBoolean("keep_alive", keepAlive);
            getParams().removeAndGet("keep_alive");
            DebugLog.logDebug("WakeuperSession", "keepAlive = " + keepAlive);
            // The optimisation engine is dropped with the secret codec or keep-alive, so no
            // optimisation strategy is built in onStart.
            if (useSecretCodec || keepAlive) {
                optmEngine = null;
            }
            if (null != optmEngine && getParams().contains("ivwoptm_upload_enable")) {
                boolean optmUpload = getParams().getBoolean("ivwoptm_upload_enable", false);
                optmEngine.setParam("ivwoptm_upload_enable", "" + optmUpload);
            }
        }

        // Message 2 is sent even when the session has already finished; onStart then runs with
        // whatever state init left.
        sendWithPriority(2, Priority.max, false, 0);
    }

    protected void onStart() throws SpeechException2, InterruptedException {
        DebugLog.logInfo("WakeuperSession", "onStart");
        int ret = 0;
        // Enrollment loads the engine config. Other modes may first rewrite wake_cm through the
        // optimisation strategy and split ivw_word_text, e.g. "a;b" into ["a","b"], then apply the
        // params.
        if ("enroll".equals(wakeMode) || "enroll".equals(vprMode)) {
            ret = verifyEngine.loadConfig(getParams());
        } else {
            if (null != optmEngine) {
                String optmUpload = optmEngine.getParam("ivwoptm_upload_enable");
                if ("true".equalsIgnoreCase(optmUpload)) {
                    optmProvider = new IvwOptmManager.Strategy();
                    String wakeCm = getParams().getOrDefault("wake_cm", "0");
                    wakeCm = optmProvider.procCms(wakeCm);
                    getParams().put("wake_cm", wakeCm);

                    String ivwWordText = getParams().getOrDefault("ivw_word_text", null);
                    if (!TextUtils.isEmpty(ivwWordText)) {
                        wakeWordTexts = ivwWordText.split(";");
                    }
                }
            }
            ret = verifyEngine.setConfig(getParams());
        }

        engineStarted = true;
        if (0 == ret && useCae) {
            ret = caeEngine.start();
        }
        // Only 21005 is retried: the 15 ms sleep and resend of message 2 repeat while retryCount
        // is at most 40, so the 41st such failure throws. Any other error throws at once. Success
        // goes on to message 3.
        if (0 != ret) {
            retryCount++;
            if (40 < retryCount || 21005 != ret) {
                throw new SpeechException2(ret);
            } else {
                if (!isFinished()) {
                    Thread.sleep(15);
                    sendWithPriority(2, Priority.max, false, 0);
                }
                return;
            }
        }

        if (!isFinished()) {
            sendWithPriority(3, Priority.max, false, 0);
        }
    }

    protected void onAudio(Message msg) throws SpeechException2 {
        final byte[] data = (byte[]) msg.obj;
        // arg1 1 marks CAE output or a forced end. Raw audio goes into CAE when it is in use, and
        // an empty chunk asks CAE to end, which later comes back through onEndAudio.
        boolean isForceEndAudio = (1 == msg.arg1);
        if (useCae && !isForceEndAudio) {
            if (data.length > 0) {
                caeEngine.writeAudio(data, data.length);
            } else {
                int ret = caeEngine.endAudio();
                if (0 != ret) {
                    throw new SpeechException2(ret, "CaeEngine.endAudio errorCode = " + ret);
                }
            }
            return;
        }

        if (null != audioLogger) {
            audioLogger.writeOriginal(data, 0, data.length);
        }
        // While inRecognizing is false the verify engine gets the audio; afterwards it goes to
        // pendingAudio for the inner recognizer.
        if (!inRecognizing) {
            int type = zeroDataDetector.checkAudio(data, 0, data.length);
            // Result 102 from the zero-data check ends the session with 20006.
            if (102 == type) {
                throw new SpeechException2(20006, "zero data timeout");
            }

            int vadEvent = 0;
            int volume = 0;
            if (null != vadEngine) {
                // With segmentation, process fills enrollSegment and write(null, 0) only reads the
                // volume; otherwise write takes the raw audio and returns the volume.
                if (null != enrollSegment) {
                    if (0 == data.length) {
                        vadEngine.getVersion();
                    }
                    vadEvent = vadEngine.process(data, data.length, enrollSegment);
                    volume = vadEngine.write(null, 0);
                } else {
                    volume = vadEngine.write(data, data.length);
                }
                listener.onVolumeChanged(volume);
                if ("enroll".equals(vprMode) && null != enrollSegment
                        && null != enrollSegment.data) {
                    volumeSamples.add(volume);
                }
            }

            // Every chunk, including an empty one, goes into the circular buffer so the time-based
            // reads in getWakeAudio and offerOptmAudio line up with totalMs.
            audioBuffer.write(data, data.length);
            int ret = 0;
            // Without segmentation the raw chunk is written, skipping empty ones. With it, only
            // the speech data VAD put into enrollSegment is written.
            if (null == enrollSegment) {
                if (data.length > 0) {
                    ret = verifyEngine.writeAudio(data, data.length);
                }
            } else {
                if (null != enrollSegment.data && enrollSegment.data.length > 0) {
                    ret = verifyEngine.writeAudio(enrollSegment.data, enrollSegment.data.length);
                }
            }
            if (0 != ret) {
                throw new SpeechException2(ret);
            }

            if (data.length > 0) {
                // VAD events: 19 speech end and 21 speech timeout send message 4 to end the audio;
                // 1025 speech start is only logged. 20, response timeout, is an error outside
                // voiceprint enrollment; in enrollment it is reported as progress -1 with code
                // 100602.
                switch (vadEvent) {
                    case 19:
                    case 21:
                        if (19 == vadEvent) {
                            DebugLog.logInfo("WakeuperSession", "vadCheckData speech end");
                        } else if (21 == vadEvent) {
                            DebugLog.logInfo("WakeuperSession", "vadCheckData speech timeout");
                        }
                        sendWithPriority(4, Priority.max, false, 0);
                        break;
                    case 1025:
                        DebugLog.logInfo("WakeuperSession", "vadCheckData speech start");
                        break;
                    case 20:
                        DebugLog.logInfo("WakeuperSession", "vadCheckData response timeout");
                        if (!"enroll".equals(vprMode)) {
                            throw new SpeechException2(100602,
                                    "vadCheckData response timeout");
                        }

                        verifyListener.onProgress(-1, 100602);
                        break;
                }
            } else {
                flushEngine();
            }
        } else {
            if (data.length > 0) {
                pendingAudio.offer(data);
            } else {
                flushEngine();
            }
        }
    }

    protected void onResult(Message msg) throws SpeechException2 {
        DebugLog.logInfo("WakeuperSession", "onResult");
        // arg1 is the complete flag and arg2 the source: 0 for the verify engine, 1 for the inner
        // recognizer.
        boolean complete = (1 == msg.arg1);
        boolean error = false;
        RecognitionResult results = (RecognitionResult) msg.obj;

        int type = msg.arg2;
        if (0 == type) {
            if ("enroll".equals(wakeMode) || "enroll".equals(vprMode)) {
                // In enrollment a non-last result means the attempt failed. Unless enrollment has
                // finished, VAD, volume samples, the verify engine and CAE are reset, message 3 is
                // sent again, and listener.onStart follows the results to signal a new attempt.
                if (0 == msg.arg1) {
                    if (!enrollFinished) {
                        if (null != enrollSegment) {
                            vadEngine.getResult();
                        }

                        volumeSamples.clear();
                        int ret = verifyEngine.create();
                        if (0 != ret) {
                            throw new SpeechException2(ret);
                        }
                        if (useCae) {
                            caeEngine.stop();
                            caeEngine.start();
                        }
                        sendWithPriority(3, Priority.max, false, 0);
                        error = true;
                    } else {
                        complete = true;
                    }
                }
            } else if ("wake_recog".equals(wakeMode)) {
                // A final wake result starts the inner recognizer with the stored config copy;
                // when CAE is used its flag is removed and the codec setting passed on. Message 4
                // with arg1 1 starts the pump, and the session stays open. A non-final wake result
                // ends it.
                if (results.isFinal) {
                    inRecognizing = true;
                    speechRecognizer = SpeechFactory.createSpeechRecognizer(context);
                    recognizerListener = new InRecognizerListener();

                    if (useCae) {
                        config.removeAndGet("is_use_cae");
                        config.put("is_use_secret_codec", ""+useSecretCodec);
                    }
                    speechRecognizer.setConfig(config);
                    speechRecognizer.startSession(recognizerListener);
                    enqueue(obtainMessage(4, 1, 0));
                    complete = false;
                } else {
                    complete = true;
                }
            }
            // The recorder stops before the listener gets the last results, so onStop comes before
            // onResults.
            if (complete) {
                stopRecorder();
            }
            listener.onResults(results.results, complete);
            if (error) {
                listener.onStart();
            }
        } else {
            if (complete) {
                stopRecorder();
            }
            listener.onResults(results.results, complete);
        }

        // A completed result ends the session without an error and drops all queued messages,
        // including audio still waiting.
        if (complete) {
            notifyError(null);
            clearAllMsg();
        }
    }

    protected void onRecordLoop(Message msg) throws SpeechException2, InterruptedException {
        // arg1 1 is the pump for the inner recognizer: it drains pendingAudio while that
        // recognizer is recording, then sleeps 10 ms and queues itself again. Any other value ends
        // the audio through an empty chunk.
        if (1 == msg.arg1) {
            if ("wake_recog".equals(wakeMode)) {
                while (recordingRecognizer && !isFinished() && !pendingAudio.isEmpty()) {
                    byte[] data = pendingAudio.poll();
                    final int ret = speechRecognizer.writeAudio(data, 0, data.length);
                    if (0 != ret) {
                        DebugLog.logError("WakeuperSession", "mSpeechRecognizer.writeAudio errorCode = " + ret);
                    }
                }
                Thread.sleep(10);
                enqueue(obtainMessage(4, 1, 0));
            }
            return;
        }
        onAudio(obtainMessage(10, new byte[0]));
    }

    /**
     * Nulling the recorder makes repeat calls do nothing, so listener.onStop fires once per
     * recorder.
     */
    private void stopRecorder() {
        if (null != recorder) {
            recorder.stop();
            recorder = null;
            listener.onStop();
        }
    }

    private void flushEngine() throws SpeechException2 {
        DebugLog.logInfo("WakeuperSession", "flushEngine");
        // In wake_recog mode the flush goes to the verify engine before the hand-over and to the
        // inner recognizer after it. Enrollment stops the engine instead of ending its audio.
        if ("wake_recog".equals(wakeMode)) {
            if (!inRecognizing) {
                if (!isFinished() && null != verifyEngine) {
                    int ret = verifyEngine.endAudio();
                    if (0 != ret) {
                        throw new SpeechException2(ret);
                    }
                    // When no result messages are queued the session ends now; otherwise the
                    // queued results decide the ending in onResult.
                    if (!hasMessages(0) && !hasMessages(5)) {
                        notifyError(null);
                        clearAllMsg();
                    }
                }
            } else {
                speechRecognizer.canStartThread();
            }
        } else if ("enroll".equals(wakeMode) || "enroll".equals(vprMode)) {
            if (!isFinished() && null != verifyEngine) {
                int ret = verifyEngine.stop();
                if (0 != ret) {
                    throw new SpeechException2(ret);
                }
            }
        } else {
            if (!isFinished() && null != verifyEngine) {
                // results after the flush are marked as last
                keepAlive = false;

                int ret = verifyEngine.endAudio();
                if (0 != ret) {
                    throw new SpeechException2(ret);
                }
                if (!hasMessages(0) && !hasMessages(5)) {
                    notifyError(null);
                    clearAllMsg();
                }
            }
        }
    }

    private int handleVerifyResult(EngineResult result) {
        long beginMs = -1;
        long endMs = -1;
        if (null != result.stats) {
            // The stats start and end times give the wake word's span used to cut the wake audio.
            int beginIndex = result.stats.endIndex;
            int endIndex = result.stats.startIndex;
            beginMs = result.stats.startTime;
            endMs = result.stats.endTime;
        }

        if (null != result.stats) {
            // extract the wake audio for the follow-up recognition or the audio log
            if ("wake_recog".equals(wakeMode)
                    || (null != audioLogger && audioLogger.isEnabled())) {
                getWakeAudio(beginMs, endMs);
            }
        }

        ArrayList<ViaAsrResult> resultList = new ArrayList<>();
        viaResultBuilder.parseCallback(resultList, result);

        RecognitionResult results = new RecognitionResult();
        results.results = resultList;
        // A result with detail but no item is marked not final, which in wake_recog mode ends the
        // session instead of starting recognition.
        if (null != result.detail && null == result.detail.item) {
            results.isFinal = false;
        }
        // The wake audio is already in pendingAudio before this result is queued, so the inner
        // recognizer started in onResult gets it ahead of any later audio.
        Message msg = obtainMessage(5, keepAlive ? 0 : 1, 0, results);
        if (hasMessages(5)) {
            dispatch(msg, Priority.normal, false, 0);
        } else {
            dispatch(msg, Priority.max, false, 0);
        }
        return 0;
    }

    private void getWakeAudio(long beginMs, long endMs) {
        SpeechParams params = getParams();
        long advTime;
        // Start of the wake audio. For one_shot it is endMs minus ons_bos (default 150): end 1800
        // gives 1650. Otherwise, for a span over 2000 ms, it is the last 2000 ms; else beginMs
        // minus ons_bos (default 250): begin 1000, end 1800 gives 750. Negative values become 0.
        if ("one_shot".equals(wakeRecogMode)) {
            advTime = endMs - (
                    params.contains("ons_bos") ? params.getInt("ons_bos", 150) : 150);
            if (0 > advTime) {
                advTime = 0;
            }
        } else {
            if ((endMs - beginMs) > 2000) {
                advTime = endMs - 2000;
            } else {
                advTime = beginMs - (
                        params.contains("ons_bos") ? params.getInt("ons_bos", 250) : 250);
            }
            if (0 > advTime) {
                advTime = 0;
            }
        }
        long beginWakeMs = advTime;

        DebugLog.logDebug("WakeuperSession", "beginMs " + beginMs + " -> " + beginWakeMs);
        DebugLog.logDebug("WakeuperSession", "endMs " + endMs + " -> " + (-1));

        final boolean isWakeRecog = "wake_recog".equals(wakeMode);
        // With the secret codec the buffer holds scaled audio, so the start time is compressed to
        // match, the reverse of the expand in onResult.
        if (useSecretCodec) {
            beginWakeMs = SampleScale.compress(beginWakeMs);
        }
        final byte[] wakeBuf = audioBuffer.read(beginWakeMs, -1L);
        if (null == wakeBuf) {
            DebugLog.logError("WakeuperSession", "getWakeAudio | wakeBuf is null");
        } else {
            if (null != audioLogger) {
                audioLogger.writePost(wakeBuf, 0, wakeBuf.length);
            }
            if (isWakeRecog) {
                // Wake audio is queued in 1280-byte blocks, or 64 with the secret codec: for
                // example, 3000 bytes give two 1280-byte blocks and one of 440.
                int blockSize = useSecretCodec ? 64 : 1280;
                int blockCount = wakeBuf.length / blockSize;
                for (int i = 0; i < blockCount; i++) {
                    byte[] temp = new byte[blockSize];
                    System.arraycopy(wakeBuf, i * blockSize, temp, 0, blockSize);
                    pendingAudio.offer(temp);
                }
                final int remain = wakeBuf.length % blockSize;
                if (0 != remain) {
                    byte[] temp = new byte[remain];
                    System.arraycopy(wakeBuf, blockCount * blockSize, temp, 0, remain);
                    pendingAudio.offer(temp);
                }
            }
        }
    }

    /**
     * Masks out bit 0x100 only, so 768 counts as wake mode as well as voiceprint mode.
     */
    private boolean isWakeMode() {
        return (256 == (engineType & 0x100));
    }

    private boolean isVprMode() {
        return (512 == (engineType & 0x200));
    }

    /**
     * isFinal defaults to true; only handleVerifyResult clears it.
     */
    class RecognitionResult {
        public List<ViaAsrResult> results = null;
        public boolean isFinal = true;

        private RecognitionResult() {}
    }

    class InRecognizerListener implements ResultListener {
        private InRecognizerListener() {}

        @Override
        public void onStart() {
        }

        /**
         * onEnd enables the pump that feeds pendingAudio to the inner recognizer, and onCancel
         * disables it.
         */
        @Override
        public void onEnd() {
            DebugLog.logInfo("WakeuperSession", "InRecognizerListener onRecordStart");
            recordingRecognizer = true;
        }

        @Override
        public void onCancel() {
            DebugLog.logInfo("WakeuperSession", "InRecognizerListener onRecordEnd");
            recordingRecognizer = false;
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onVolumeChanged(int volume) {
            if (!isFinished()) {
                listener.onVolumeChanged(volume);
            }
        }

        @Override
        public void onPartialResult(List<ViaAsrResult> results, SpeechException2 error) {
        }

        @Override
        public void onFinalResult(List<ViaAsrResult> results, SpeechException2 error) {
            DebugLog.logInfo("WakeuperSession", "InRecognizerListener onLocalOptionResult");
        }

        @Override
        public void onResult(List<ViaAsrResult> results, boolean isLast) {
            DebugLog.logInfo("WakeuperSession", "InRecognizerListener onResult");
            RecognitionResult rs = new RecognitionResult();
            rs.results = results;
            // Recognizer results use arg2 1, so onResult skips the wake and enroll handling and
            // completes on isLast.
            Message m = obtainMessage(5, isLast ? 1 : 0, 1, rs);
            if (hasMessages(5)) {
                dispatch(m, Priority.normal, false, 0);
            } else {
                dispatch(m, Priority.max, false, 0);
            }
        }

        @Override
        public void onError(SpeechException2 error) {
            DebugLog.logError("WakeuperSession", "InRecognizerListener onError | "
                    + error.getErrorCode());
            notifyError(error);
        }

        @Override
        public void onErrorWithCode(String s, SpeechException2 e, int i) {

        }

        @Override
        public void onEvent(int eventType, int status, int offset, Bundle params) {
            // Recognizer events are passed straight to the session listener, even after the
            // session has finished.
            listener.onEvent(eventType, status, offset, params);
        }
    }
}
