/*
 * Runs one speech-recognition session on a handler thread. Audio from a microphone, a PCM file or
 * caller-supplied buffers passes through an optional CAE front end and a voice-activity detector
 * into up to two recognizers, selected by engineType bits (0x01 local, 0x10 msc). Recorder, CAE
 * and engine callbacks mostly post messages: 10 for audio, and 5 for results with arg2 naming the
 * source. processMessage then routes them on the session thread. Start-up runs as message 1
 * (release validates engines and builds the pipeline), then message 2 (onStart waits for readiness
 * and starts the engines). Both engines share aitalkError, mscError, the cached result lists and a
 * mix-wait timer (message 101); finish tears down and onSelfFinish reports cached results or one
 * chosen error code.
 */
package com.iflytek.speechsdk.pro;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.base.audio.Resample;
import com.iflytek.yd.aitalk.AitalkContent;
import com.iflytek.yd.speech.ViaAsrResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Options come from SpeechParams and many keys are read once and then removed with removeAndGet. A
 * key consumed in one phase is therefore gone for later phases and for the params copy handed to
 * the msc engine in onStart.
 */
public class RecognizerSession2 extends SpeechSession
{
    
    /** Log中的Tag名 **/
    private final String tag2 = "RecognizerSession";
    
    private final int MODE_ONLINE = 1;
    
    private final int MODE_NONE = 0;
    
    /**
     * MODE_LOCAL is the value isLocalEnabled compares with the low bit of engineType.
     */
    private final int MODE_LOCAL = 1;
    
    private final int MODE_AUTO = 0;
    
    private final int SOURCE_MIC = 1;
    
    private final int SOURCE_FILE = 2;
    
    private final int SOURCE_EXTERNAL = 3;
    
    /** 识别类型 结果分析器 **/
    private ResultsAnalyser resultParser = null;
    
    // 用于端点检测
    private VadEngine vadEngine = null;
    
    // 用于离线识别
    private AitalkEngine2 localEngine = null;
    
    // 用于在线识别
    private SpeechSession2 mscEngine = null;
    
    // 用于前端音频预处理
    private CaeEngine caeEngine = null;
    
    /**
     * Set before the result of caeEngine.start() is checked, so finish calls caeEngine.stop() even
     * when start returned an error code.
     */
    private boolean caeStarted = false;
    
    /** 是否已经启动 **/
    private boolean localStarted = false;
    
    /** 是否已经启动 **/
    private boolean mscStarted = false;
    
    /** 引擎类型 (本地、WEB、混合) **/
    private int engineType = 17;
    
    /** 同时使用本地和WEB时本地结果的优先级, 即本地结果和WEB结果时本地优先还是WEB优先. 0:WEB优先 1:本地优先 **/
    private int localPrior = 1;
    
    /** 本地是否使用了短信特殊处理 **/
    private boolean localSms = false;
    
    /** 混合模式的阈值 **/
    private int mixThreshold = 0;
    
    /** 需要等待另一方结果时的超时时间 **/
    private int mixWaitTime = 0;
    
    /** 是否需要单独回调本地结果 **/
    private boolean needLocalOptionResult = false;
    
    /** 录音数据时是否回调 **/
    private boolean notifyRecordData = false;
    
    /** 离线处理过程中的错误编码 **/
    private int aitalkError = -1;
    
    /** Web处理过程中的错误编码 **/
    private int mscError = -1;
    
    /**
     * Receives setMode with getDefaultSessionId() in release; its identity(scene) is passed to
     * startSession as the session identity.
     */
    private AsrMscConfig sessionIdFactory = AsrMscConfig.peekInstance();
    
    /**
     * Set from System.currentTimeMillis() cast to int when the msc session starts. The same value
     * goes to startSession and is later compared with mscEngine.getState() in onSelfFinish to
     * accept the session id. It stays 0 when msc never starts.
     */
    private int startTime = 0;
    
    // 当前结果类型
    private String resultType;
    
    /**
     * Capture rate, overwritten in applyTimeout from ext_recorder_samplerate and forced to 16000
     * in release when CAE is used. Any value other than 16000 makes onStart set up resampling.
     */
    private int sampleRate = 16000;
    
    /**
     * Non-null only after a successful Resample.init in onStart, which allocates 51200 bytes here.
     * onAudio resamples into it, and finish uses it as the flag for calling Resample.unInit and
     * then clears it.
     */
    private byte[] resampleBuffer = null;
    
    /**
     * Filled by vadEngine.process for each chunk. It is created only when VAD is enabled, so a
     * null value tells onAudio to give the local engine resampled audio instead of VAD output.
     */
    private AudioSegment vadResult = null;
    
    /**
     * Starts as SOURCE_MIC and is replaced in applyTimeout from audio_source. The value -1 selects
     * caller-fed audio through writeAudio and a PcmRecorder built in sendInit; other values go to
     * MicAudioRecorder unless source_pcm_path names a file.
     */
    private int audioSource = SOURCE_MIC;
    
    // 录音对象
    private AbstractRecorder recorder = null;
    
    // 用于检测静音
    private ZeroDataChecker zeroDataChecker = null;
    
    /**
     * Created and opened in release, written in onAudio with original audio and VAD output, closed
     * and cleared in finish.
     */
    private VadFileLog audioLogger = null;
    
    /**
     * Read from is_use_cae in release. When true, raw chunks go to CAE first and come back as
     * flagged messages (arg1 = 1) that bypass the CAE branch in onAudio.
     */
    private boolean useCae = false;
    
    /** 是否使用私有化编码 **/
    private boolean useSecretCodec = false;
    
    /**
     * Counts readiness failures in onStart; nothing in this class resets it, and exceeding 40 ends
     * the session with 21005.
     */
    private int startRetryCount = 0;
    
    /**
     * Set by startListening; volatile makes the latest value visible to callbacks on other
     * threads. Every use in this class checks it for null first.
     */
    protected volatile ResultListener listener = null;
    
    /** 录音开始 **/
    private boolean speechStarted = false;
    
    /** 当取消时是否通知错误 **/
    private boolean notifyErrorOnCancel = true;
    
    // 最终结果
    private List<ViaAsrResult> aitalkResults = new ArrayList<ViaAsrResult>();
    /**
     * Non-final local results held back while web-first mode waits for msc; callBackPartialResults
     * empties it. aitalkResults above holds the final results of either engine, and cacheResults
     * replaces it whole.
     */
    private List<ViaAsrResult> partialResults = new ArrayList<ViaAsrResult>();
    
    // 本地是否处理完成
    private boolean aitalkFinished = false;
    
    // 是否强制结束
    private boolean stopRequested = false;
    
    // 是否申请音频焦点
    private boolean audioFocus = false;
    
    /**
     * 构造函数
     * @param ctx 上下文
     * @param params 启动参数
     * @param thread 处理线程
     */
    public RecognizerSession2(Context ctx, SpeechParams params, HandlerThread thread)
    {
        // No engines are given here; they are attached through setVadEngine, setLocalEngine,
        // setMscEngine and setCaeEngine.
        super(ctx, thread);
        
        // 配置启动参数
        setParams(params);
    }
    
    /**
     * 录音回调
     */
    private RecordListener recorderCallback = new RecordListener()
    {
        // Also reached from writeAudio when PcmRecorder.deliverData throws, with that exception's
        // code.
        @Override
        public void onRecordError(int errorCode)
        {
            // 完成后不处理
            if (isFinished())
            {
                return;
            }
            
            // A positive code ends the session with that error. Zero or negative is treated as the
            // file recorder reaching its end, handled as an aborted endListening, which sets
            // stopRequested to true.
            if (errorCode > 0)
            {
                SpeechException2 e = new SpeechException2(errorCode);
                notifyError(e);
            }
            else
            {
                // FileRecorder读到结尾
                DebugLog.logInfo(tag2, "FileRecorder record end");
                endListening(true);
            }
        }
        
        @Override
        public void onRecordData(final byte[] buffer, int offset, int len, long timeStamp)
        {
            // 完成后不处理
            if (isFinished())
            {
                return;
            }
            
            if (null != mscEngine)
            {
                mscEngine.flush();
            }
            
            // Copies the len valid bytes from offset into a new array, so the queued message owns
            // its data and onAudio can use buffer.length as the chunk size. No flag is set, so in
            // CAE mode the chunk is fed to CAE first.
            byte[] newBuffer = new byte[len];
            System.arraycopy(buffer, offset, newBuffer, 0, len);
            enqueue(obtainMessage(10, newBuffer));
        }
    };
    
    /**
     * CAE音频监听器
     */
    private final CaeEngine.AudioListener caeListener = new CaeEngine.AudioListener()
    {
        
        @Override
        public void onAudio(byte[] data, int len)
        {
            // Trims an array longer than len so buffer.length equals the valid byte count, which
            // onAudio relies on.
            if (len != data.length)
            {
                byte[] temp = new byte[len];
                System.arraycopy(data, 0, temp, 0, len);
                data = temp;
            }
            
            // arg1 = 1 marks CAE output, so onAudio forwards it to VAD and the recognizers instead
            // of writing it back into CAE.
            enqueue(obtainMessage(10, 1, 0, data));
        }
        
        @Override
        public void onEndAudio()
        {
            // A flagged empty array is the end-of-stream signal; onAudio then stops the local
            // engine and releases the msc engine.
            enqueue(obtainMessage(10, 1, 0, new byte[0]));
        }
    };
    
    /**
     * Only the two callbacks that carry data post work. Result bytes are tagged arg2 = 2 with arg1
     * as the last flag; errors are tagged arg2 = 3 with arg1 = 1, so they count as final.
     */
    private SynthListener mscListener = new SynthListener()
    {
        
        @Override
        public void onBegin()
        {
        }
        
        /**
         * 回调一次返回一个结果
         */
        @Override
        public void onAudio(byte[] result, boolean isLast)
        {
            TimeLog.logInfo(tag2, "mMscListener onResult = " + result + ", isLast = " + isLast);
            Message msg = obtainMessage(5, isLast ? 1 : 0, 2, result);
            // Max priority is used only when no other message 5 is queued; when results are
            // already waiting, the new one is dispatched at normal priority. The same rule is
            // repeated in every engine callback below.
            if (hasMessages(5))
            {
                dispatch(msg, Priority.normal, false, 0);
            }
            else
            {
                dispatch(msg, Priority.max, false, 0);
            }
        }
        
        @Override
        public void onEnd(int error)
        {
        }
        
        @Override
        public void onEvent(String id, String data, int errorCode, int len)
        {
        }
        
        @Override
        public void onError(int error)
        {
            TimeLog.logInfo(tag2, "mMscListener onError = " + error);
            Message msg = obtainMessage(5, 1, 3, Integer.valueOf(error));
            if (hasMessages(5))
            {
                dispatch(msg, Priority.normal, false, 0);
            }
            else
            {
                dispatch(msg, Priority.max, false, 0);
            }
        }
        
        @Override
        public void onProgress(int progress, int total)
        {
        }
        
        @Override
        public void onAudio(byte[] audio, int len)
        {
        }
    };
    
    /**
     * Posts local results with arg2 = 0 and the AitalkContent list as obj, and errors from onEvent
     * with arg2 = 1, arg1 = 1 and the boxed code.
     */
    private AitalkCallback aitalkListener = new AitalkCallback()
    {
        @Override
        public void onData(List<AitalkContent> results, boolean isLast)
        {
            TimeLog.logInfo(tag2, "mAitalkListener onResults = " + results + ", isLast = " + isLast);
            Message msg = obtainMessage(5, isLast ? 1 : 0, 0, results);
            if (hasMessages(5))
            {
                dispatch(msg, Priority.normal, false, 0);
            }
            else
            {
                dispatch(msg, Priority.max, false, 0);
            }
        }
        
        @Override
        public void onEvent(int error)
        {
            TimeLog.logInfo(tag2, "mAitalkListener onError = " + error);
            Message msg = obtainMessage(5, 1, 1, Integer.valueOf(error));
            if (hasMessages(5))
            {
                dispatch(msg, Priority.normal, false, 0);
            }
            else
            {
                dispatch(msg, Priority.max, false, 0);
            }
        }
    };
    
    @Override
    public void cancel(boolean cancelByUser)
    {
        // 是否需要错误回调
        notifyErrorOnCancel = cancelByUser;
        
        // 如果正在录音中则要设置强制停止
        if (SpeechSession.SessionStatus.RUNNING == getStatus())
        {
            // Only a cancel during recording counts as a forced stop; stopRecorder passes it on as
            // setRecordTime(1). finish later reports the cancel error only when cancelByUser was
            // true and an exception is present.
            stopRequested = true;
        }
        
        super.cancel(cancelByUser);
    }
    
    @Override
    protected void applyTimeout()
    {
        // The keys read below are removed in sendInit. A read after that removal returns these
        // defaults: engine_type 1 (local only), audio_source 1 and 16000 Hz. engine_type 1 differs
        // from the field's initial 17.
        super.applyTimeout();
        
        // 引擎类型
        engineType = getParams().getInt("engine_type", 1);
        
        // 本地优先
        localPrior = getParams().getInt("local_prior", 1);
        
        // 录音数据时是否回调
        notifyRecordData = getParams().getBoolean("is_notify_record_data", false);
        
        // 录音源
        audioSource = getParams().getInt("audio_source", 1);
        
        // 外部录音采样率(外部录音源使用)
        sampleRate = getParams().getInt("ext_recorder_samplerate", 16000);
    }
    
    @Override
    protected void processMessage(Message msg) throws SpeechException2, IOException,
            IllegalAccessException, InstantiationException, InterruptedException
    {
        super.processMessage(msg);
        
        // Message codes: 1 builds the pipeline (release), 2 starts the engines, 4 stops recording
        // and flushes, 5 carries an engine result or error, 10 an audio chunk, 11 the speech
        // timeout armed in release, 101 the mix-wait timeout. Other codes, such as 3 queued at the
        // end of onStart, are seen here only by super.processMessage.
        switch (msg.what)
        {
            case 1:
                // 创建初始化
                release();
                break;
            case 2:
                // 初始化开始
                onStart();
                break;
            case 4:
                onWaiting();
                break;
            case 5:
                onResult(msg);
                break;
            case 10:
                onAudio(msg);
                break;
            case 11:
                DebugLog.logInfo(tag2, "MSG_SPEECH_TIMEOUT");
                onVadEnd();
                break;
            case 101:
                onMixWaitTimeout();
                break;
            default:
                break;
        }
    }
    
    @Override
    protected synchronized void finish(SpeechException2 e)
    {
        // Order matters here. Recording and logging stop first, then onSelfFinish delivers results
        // or the chosen error to the listener. Only after that are the resampler, CAE and engines
        // wound down and the base class finish runs.
        DebugLog.logInfo(tag2, "onEnd");
        
        // Drops any pending mix-wait timeout (message 101) before teardown.
        removeMessages(101);
        
        // 结束录音
        stopRecorder();
        
        // 关闭音频日志
        if (audioLogger != null)
        {
            audioLogger.close();
            audioLogger = null;
        }
        
        // 自我回调
        onSelfFinish(startTime, e);
        
        // 结束重采样
        if (resampleBuffer != null)
        {
            int errorCode = Resample.unInit();
            DebugLog.logDebug(tag2, "Resample unInit ret = " + errorCode);
            resampleBuffer = null;
        }
        
        // caeEngine停止
        if (caeStarted && caeEngine != null)
        {
            caeEngine.stop();
        }
        
        // 取消听写
        if (localEngine != null && localStarted && isLocalEnabled())
        {
            localEngine.setCallback(aitalkListener);
        }
        
        // 链接取消
        if (mscEngine != null && mscStarted && isMscEnabled())
        {
            // Stop type handed to the msc engine: 1 when the session was cancelled, 2 when the
            // local side ended the session (aitalkFinished), otherwise 0, for example when msc
            // delivered the last result.
            int stopType = 0;
            if (cancelled)
            {
                stopType = 1;
            }
            else if (aitalkFinished)
            {
                stopType = 2;
            }
            
            mscEngine.setVolume(stopType);
        }
        
        // msc_log_max_count is read and removed per finish; the default is 1.
        int maxCount = getParams().getInt("msc_log_max_count", 1);
        getParams().removeAndGet("msc_log_max_count");
        MscLogFileManager.processMscLog(maxCount);
        
        if (isMscEnabled())
        {
            MscFactory.fireLogoutEvents();
        }
        
        // 父类处理
        super.finish(e);
        
        // 释放音频焦点
        AudioFocusHelper.abandonAudioFocus(context, audioFocus, null);
        
        // 回调
        if (listener != null)
        {
            // onSelfFinish skips all result and error callbacks for a cancelled session. The error
            // reaches onError here only when cancel was called with cancelByUser and e is
            // non-null. onResume follows whenever a listener is set.
            if (cancelled)
            {
                DebugLog.logDebug(tag2, "user cancel");
                if (notifyErrorOnCancel && null != e)
                {
                    listener.onError(e);
                }
            }
            
            listener.onResume();
        }
    }
    
    @Override
    protected void sendInit()
    {
        // The request flag is kept in audioFocus so finish abandons focus with the same setting.
        // focus_duration_hint defaults to 2.
        audioFocus = getParams().getBoolean("request_audio_focus", true);
        int duration = getParams().getInt("focus_duration_hint", 2);
        AudioFocusHelper.requestAudioFocus(context, audioFocus, null, duration);
        
        // 扩展录音
        if (-1 == audioSource)
        {
            try
            {
                recorder = new PcmRecorder(sampleRate);
                recorder.setRecordListener(recorderCallback);
                recorder.start();
                
                TimeLog.logInfo(tag2, "ExtRecorder startRecording OK ");
                
            }
            catch (SpeechException2 e)
            {
                DebugLog.logErrorWithThrowable(tag2, "", e);
                notifyError(e);
            }
        }
        
        // 删除启动配置
        getParams().removeAndGet("focus_duration_hint");
        getParams().removeAndGet("request_audio_focus");
        getParams().removeAndGet("engine_type");
        getParams().removeAndGet("local_prior");
        getParams().removeAndGet("is_notify_record_data");
        getParams().removeAndGet("audio_source");
        getParams().removeAndGet("ext_recorder_samplerate");
        
        super.sendInit();
    }
    
    public synchronized void setVadEngine(VadEngine engine)
    {
        this.vadEngine = engine;
    }
    
    public synchronized void setLocalEngine(AitalkEngine2 engine)
    {
        this.localEngine = engine;
    }
    
    public synchronized void setMscEngine(SpeechSession2 synthesizer)
    {
        this.mscEngine = synthesizer;
        
        if (mscEngine != null)
        {
            // Registers mscListener so msc results and errors come back to this session as message
            // 5.
            mscEngine.setListener(mscListener);
        }
    }
    
    public synchronized void setCaeEngine(CaeEngine engine)
    {
        this.caeEngine = engine;
    }
    
    /**
     * 开始听写录音
     * @param listener 结果监听器
     */
    public synchronized void startListening(ResultListener listener)
    {
        DebugLog.logInfo(tag2, "startListening");
        // Replaces any earlier listener; sendInit then requests focus, prepares external recording
        // and starts the session.
        this.listener = listener;
        sendInit();
    }
    
    /**
     * 结束听写录音
     * @return 总是返回true
     */
    public synchronized boolean endListening(boolean aborted)
    {
        DebugLog.logInfo(tag2, "endListening");
        
        // 停止录音
        if (!isFinished())
        {
            stopRequested = aborted;
            sendWhat(4);
        }
        
        return true;
    }
    
    /**
     * 写入外部录音数据
     * @return 非外部录音时返回错误码, 否则返回0
     */
    public synchronized int writeAudio(byte[] buffer, int offset, int count)
    {
        // Returns 20012 unless the session records from caller-fed audio (audioSource -1).
        if (-1 != audioSource)
        {
            DebugLog.logWarn(tag2, "writeAudio | not ext recording");
            return 20012;
        }
        
        // Before sendInit creates the PcmRecorder, or after stopRecorder cleared it, data is
        // discarded and 0 is still returned.
        if (null == recorder)
        {
            DebugLog.logWarn(tag2, "writeAudio | mRecorder is null");
            return 0;
        }
        
        try
        {
            recorder.deliverData(buffer, offset, count);
        }
        catch (SpeechException2 e)
        {
            DebugLog.logErrorWithThrowable(tag2, "", e);
            // A delivery failure goes through the recorder callback, so a positive code ends the
            // session and other codes end listening; the caller still gets 0.
            recorderCallback.onRecordError(e.getErrorCode());
        }
        
        // 返回执行结果
        return 0;
    }
    
    /**
     * 初始化引擎及创建录音器
     */
    protected void release() throws SpeechException2, IllegalAccessException, InstantiationException
    {
        // Runs as message 1 despite its name. It checks which engines can run and narrows
        // engineType when needed, then builds the recorder, logger, CAE, zero-data checker and
        // VAD. Finally it arms the speech timeout and queues message 2. A failed check records
        // codes in aitalkError and mscError, clears queued messages and ends through
        // notifyError(null).
        DebugLog.logInfo(tag2, "onInit");
        
        // When the session is already finished, set-up is skipped but message 2 is still queued.
        // onStart then returns without starting engines once it sees the finished state.
        if (!isFinished())
        {
            // 重置定时器
            TimeLog.resetTimer();
            
            // 等待中就退出
            if (hasMessages(4) && !hasMessages(10))
            {
                aitalkError = 20005;
                mscError = 10118;
                clearAllMsg();
                notifyError((SpeechException2) null);
                return;
            }
            
            // 短信语法的领域条件单独处理
            String localScene = getParams().get("local_scene");
            // The sms.irf scene sets localSms and forces localPrior to 0 (web first). localSms
            // also makes onAudio give the local engine the whole resampled chunk instead of VAD
            // output.
            if (isLocalEnabled() && "sms.irf".equals(localScene))
            {
                localSms = true;
                localPrior = 0;
            }
            
            // 检查网络状态
            boolean netOn = NetworkStatus.isNetworkAvailable(context);
            
            // 只使用离线
            if (isLocalEnabled() && !isMscEnabled())
            {
                if (localEngine == null)
                {
                    aitalkError = 22001;
                    clearAllMsg();
                    notifyError((SpeechException2) null);
                    return;
                }
                
                if (!localEngine.isStopped())
                {
                    aitalkError = 21002;
                    clearAllMsg();
                    notifyError((SpeechException2) null);
                    return;
                }
            }
            // 混合模式
            else if (isLocalEnabled() && isMscEnabled())
            {
                // 网络断开,使用离线
                if (!netOn)
                {
                    if (localEngine == null)
                    {
                        aitalkError = 22001;
                        mscError = 20001;
                        clearAllMsg();
                        notifyError((SpeechException2) null);
                        return;
                    }
                    
                    if (!localEngine.isStopped())
                    {
                        aitalkError = 21002;
                        mscError = 20001;
                        clearAllMsg();
                        notifyError((SpeechException2) null);
                        return;
                    }
                    
                    engineType = 1;
                    TimeLog.logInfo(tag2, "onStartReco ERROR_NETWORK set engineType to LOCAL");
                    mscError = 20001;
                }
                else if (localEngine == null)
                {
                    engineType = 16;
                    DebugLog.logInfo(tag2, "onStartReco not init localEngine setto ENGINE_WEB");
                    aitalkError = 22001;
                }
                else if (!localEngine.isStopped())
                {
                    engineType = 16;
                    DebugLog.logInfo(tag2, "onStartReco no localEngine setto ENGINE_WEB");
                    aitalkError = 21002;
                }
            }
            else if (!isLocalEnabled() && isMscEnabled())
            {
                // 在线识别时，需要判断网络
                if (!netOn)
                {
                    mscError = 20001;
                    clearAllMsg();
                    notifyError((SpeechException2) null);
                    return;
                }
            }
            else
            {
                DebugLog.logDebug(tag2, "onStartReco only start record.");
            }
            
            // 混合阈值
            mixThreshold = getParams().getInt("mixed_threshold", 0);
            getParams().removeAndGet("mixed_threshold");
            
            // 混合等待时间
            mixWaitTime = getParams().getInt("mixed_wait_time", 2000);
            getParams().removeAndGet("mixed_wait_time");
            
            DebugLog.logDebug(tag2, "onStartReco | mLocalPrior = " + localPrior + ", mMixThreshold = "
                    + mixThreshold + ", mMixWaitTime = " + mixWaitTime);
            
            // 混合引擎时是否需要单独回调本地结果
            needLocalOptionResult = false;
            // Separate local final results (onFinalResult) are possible only when engineType is
            // still 17 after the checks above; a fallback to one engine turns them off.
            if (engineType == 17)
            {
                needLocalOptionResult = getParams().getBoolean(
                    "ext_need_option_local_result", false);
            }
            getParams().removeAndGet("ext_need_option_local_result");
            
            // 结果类型
            resultType = getParams().get("rst");
            // An empty or absent rst falls back to xml, the format handed to parseAitalk.
            if (TextUtils.isEmpty(resultType))
            {
                resultType = "xml";
            }
            
            // 构造结果分析器
            resultParser = ResultsAnalyser.createImpl();
            // getDefaultSessionId returns 0.
            sessionIdFactory.setMode(getDefaultSessionId());
            
            // 创建录音对象
            DebugLog.logDebug(tag2, "onStartReco | audioSource = " + audioSource);
            if (-1 == audioSource)
            {
                DebugLog.logDebug(tag2, "ExtRecorder already started.");
            }
            else
            {
                // 录音文件路径
                String path = getParams().get("source_pcm_path");
                getParams().removeAndGet("source_pcm_path");
                
                // 采用Android系统录音源实现
                if (TextUtils.isEmpty(path))
                {
                    recorder = new MicAudioRecorder(sampleRate, audioSource);
                }
                else
                {
                    // 采用文件模拟
                    DebugLog.logDebug(tag2, "sourcePcmPath = " + path);
                    int rate = getParams().getInt("record_read_rate", 40);
                    recorder = new FileRecorder(sampleRate, rate, path);
                }
                
                // 设置回调
                recorder.setRecordListener(recorderCallback);
                TimeLog.logInfo(tag2, "onStartReco create Recorder ok, samplerate is " + sampleRate);
                // Recording starts before CAE and VAD are configured. Chunks are only queued as
                // message 10 and are handled by onAudio later on the session thread.
                recorder.start();
                TimeLog.logInfo(tag2, "onStartReco startRecording OK ");
            }
            
            // 创建语音录音文件记录器
            audioLogger = new VadFileLog();
            // Audio logging changes from the logger's own setting only when is_log_audio is
            // present; in that case saving VAD output is also switched on.
            if (getParams().contains("is_log_audio"))
            {
                boolean logAudioEnabled = getParams().getBoolean("is_log_audio", false);
                getParams().removeAndGet("is_log_audio");
                audioLogger.setEnabled(logAudioEnabled);
                audioLogger.setSaveVad(true);
            }
            
            // 音频日志存放目录
            String path = getParams().get("audio_log_path");
            getParams().removeAndGet("audio_log_path");
            // An explicit audio_log_path wins; otherwise logs go to the asr subdirectory. At most
            // audio_log_max_count files (default 10) are kept by the logger setting.
            if (!TextUtils.isEmpty(path))
            {
                audioLogger.setFilePath(path);
            }
            else
            {
                audioLogger.setSubDir("asr");
            }
            
            // 音频日志最大数量
            int maxCount = getParams().getInt("audio_log_max_count", 10);
            getParams().removeAndGet("audio_log_max_count");
            audioLogger.setLogMaxCount(maxCount);
            audioLogger.open();
            
            int logMscCtrl = getParams().getInt("log_msc_ctrl", 2);
            getParams().removeAndGet("log_msc_ctrl");
            MscLogFileManager.processMscCfg(logMscCtrl);
            
            if (listener != null)
            {
                // The listener's onEnd is invoked here, during set-up, not when the session ends.
                listener.onEnd();
            }
            
            // 是否使用caeEngine
            useCae = getParams().getBoolean("is_use_cae", useCae);
            getParams().removeAndGet("is_use_cae");
            if (DebugLog.isDebugEnabled())
            {
                DebugLog.logInfo(tag2, "IsUseCae = " + useCae);
            }
            
            // 是否直接传输本地编码后音频
            useSecretCodec = getParams().getBoolean("is_use_secret_codec", useSecretCodec);
            getParams().removeAndGet("is_use_secret_codec");
            
            // 如果使用caeEngine
            if (useCae)
            {
                if (caeEngine == null)
                {
                    throw new SpeechException2(21003, "CaeEngine = null");
                }
                
                // 设置音频监听器
                caeEngine.setListener(caeListener);
                
                useSecretCodec = true;
                
                // 未初始化时创建
                if (CaeEngine.CaeState.UNINIT == caeEngine.getState())
                {
                    int ret = caeEngine.create();
                    if (ret != 0)
                    {
                        throw new SpeechException2(ret, "CaeEngine create failed");
                    }
                }
                
                // 设置原始音频采样率
                int ret = caeEngine.setParam("ext_recorder_samplerate", "" + sampleRate);
                if (ret != 0)
                {
                    throw new SpeechException2(ret, "CaeEngine set sample_rate failed");
                }
                DebugLog.logInfo(tag2, "cae sample_rate: " + sampleRate + " -> 16000");
                // 转换到16k
                sampleRate = 16000;
                
                // 开始caeEngine
                ret = caeEngine.start();
                caeStarted = true;
                if (ret != 0)
                {
                    throw new SpeechException2(ret, "cae start err");
                }
            }
            
            // 是否直接传输本地编码后音频
            if (DebugLog.isDebugEnabled())
            {
                DebugLog.logInfo(tag2, "IsUseSecretCodec = " + useSecretCodec);
            }
            
            // 初始化静音检测
            zeroDataChecker = new ZeroDataChecker(sampleRate);
            
            // 创建端点检测器
            boolean vadEnabled = getParams().getBoolean("vad_enable", true);
            getParams().removeAndGet("vad_enable");
            int vadFrontTime = getParams().getInt("vad_front_time", 5000);
            getParams().removeAndGet("vad_front_time");
            int vadEndTime = getParams().getInt("vad_end_time", 1200);
            getParams().removeAndGet("vad_end_time");
            int vadTimeOut = getParams().getInt("vad_time_out", 30000);
            getParams().removeAndGet("vad_time_out");
            
            // 如果需要vad
            if (vadEnabled)
            {
                int ret = vadEngine.init();
                if (ret != 0)
                {
                    throw new SpeechException2(ret, "VadEngine create failed");
                }
                // 设置前后端点超时时间
                vadEngine.getResult();
                vadEngine.setEndPointTime(vadEndTime);
                vadEngine.setBeginPointTime(vadFrontTime);
                vadEngine.setSpeechTimeout(vadTimeOut);
                vadEngine.setParam("is_use_secret_codec", "" + useSecretCodec);
                vadEngine.setWavEnabled(true);
                vadResult = new AudioSegment();
            }
            else
            {
                vadEngine = null;
            }
            
            DebugLog.logDebug(tag2, "onStartReco | vadEnable = " + vadEnabled + ", VadBegin = "
                    + vadFrontTime + ", VadEnd = " + vadEndTime + ", VadTimeOut = " + vadTimeOut);
            
            // 启动计时器
            sendWithPriority(11, Priority.min, false, vadTimeOut);
        }
        
        // 继续启动
        sendWithPriority(2, Priority.max, false, 0);
    }
    
    /**
     * 低优先级初始化
     */
    protected void onStart() throws SpeechException2, InterruptedException
    {
        DebugLog.logInfo(tag2, "onStart");
        
        // Each enabled engine must report ready, msc through isRunning() and local through
        // isReady(); a disabled engine counts as ready. If release narrowed engineType, only the
        // remaining engine is checked.
        boolean mscReady = isMscEnabled() && mscEngine.isRunning() || !isMscEnabled();
        boolean localReady = isLocalEnabled() && localEngine.isReady() || !isLocalEnabled();
        
        // 返回错误
        int errorCode = 0;
        if (!mscReady || !localReady)
        {
            errorCode = 21005;
        }
        
        // 后续处理
        if (errorCode != 0)
        {
            // When not ready, the session thread sleeps 15 ms and re-queues message 2. The 41st
            // failure ends the session with 21005 in both error fields, so the wait is about 40 ×
            // 15 = 600 ms plus queue time.
            startRetryCount++;
            
            // 重试超过40次仍未就绪，则报错
            if (40 < startRetryCount)
            {
                aitalkError = errorCode;
                mscError = errorCode;
                clearAllMsg();
                notifyError((SpeechException2) null);
                return;
            }
            
            // 等待引擎启动
            if (!isFinished())
            {
                Thread.sleep(15);
                sendWithPriority(2, Priority.max, false, 0);
            }
            
            return;
        }
        
        // 完成后不处理
        if (isFinished())
        {
            return;
        }
        
        // 重采样
        int rate = sampleRate;
        // A capture rate other than 16000 is converted for the local engine and VAD; for example,
        // 8000 Hz input uses Resample.init(8000, 16000, 51200). The msc session is still started
        // with the original sampleRate and receives the raw chunks.
        if (16000 != sampleRate)
        {
            DebugLog.logInfo(tag2, "sampleRate = " + sampleRate + ", convert to 16000");
            errorCode = Resample.init(sampleRate, 16000, 51200);
            DebugLog.logDebug(tag2, "Resample init errorCode = " + errorCode);
            if (errorCode != 0)
            {
                throw new SpeechException2(errorCode, "Resample init failed");
            }
            resampleBuffer = new byte[51200];
            rate = 16000;
        }
        
        // 本地识别准备
        if (isLocalEnabled())
        {
            // 配置本地识别结果分析器
            String scene = getParams().get("local_scene");
            // The local scene name configures the result parser for local output.
            resultParser.setSceneName(scene);
            
            // 设置输入数据类型为裸的PCM数据
            localEngine.setParam("input_type", "0");
            
            // 是否使用降噪
            boolean isDenoise = getParams().getBoolean("is_denoise", false);
            localEngine.setParam("is_denoise", "" + isDenoise);
            
            // nbest
            int nbest = getParams().getInt("local_nbest", 1);
            localEngine.setParam("nbest", "" + nbest);
            
            // 本地最佳wbest数量
            int wbest = getParams().getInt("local_wbest", 5);
            localEngine.setParam("local_wbest", "" + wbest);
            
            String bnfFactor = getParams().getOrDefault("pk_bnf_factor", "1.07");
            localEngine.setParam("pk_bnf_factor", bnfFactor);
            
            // 是否直接传输本地编码后音频
            localEngine.setParam("is_use_secret_codec", "" + useSecretCodec);
            
            DebugLog.logDebug(tag2, "onStartReco | isDenoise = " + isDenoise + ", localNbest = "
                    + nbest + ", localWbest = " + wbest);
            
            // 开始识别
            Bundle bundle = new Bundle();
            // The local engine gets the scene as focus, caller_pkg under grammar_path and the rate
            // after resampling. localStarted marks it for teardown in finish.
            bundle.putString("focus", scene);
            bundle.putString("grammar_path", getParams().get("caller_pkg"));
            
            // 采样率
            bundle.putInt("sample_rate", rate);
            
            localEngine.setCallbackWithBundle(aitalkListener, bundle);
            localStarted = true;
        }
        
        // Local keys are removed only after the readiness wait succeeded, so retries above still
        // see them. Removal happens before the params copy goes to the msc session.
        getParams().removeAndGet("local_scene");
        getParams().removeAndGet("is_denoise");
        getParams().removeAndGet("local_nbest");
        getParams().removeAndGet("caller_pkg");
        
        // 开始会话
        if (isMscEnabled())
        {
            // 读取变量
            String scene = getParams().get("web_scene");
            // An empty web_scene defaults to sms and is written back, so the copied params include
            // it; web_grammar falls back to the scene.
            if (TextUtils.isEmpty(scene))
            {
                scene = "sms";
                getParams().put("web_scene", "sms");
            }
            
            String dlgType = getParams().get("web_action");
            
            resultParser.setSessionId(scene);
            
            String subject = getParams().get("web_grammar");
            if (subject == null || subject.length() == 0)
            {
                subject = scene;
            }
            TimeLog.logInfo(tag2, "onStartReco web_scene=" + scene + " msc_grammar=" + subject
                    + " web_action=" + dlgType);
            
            // 是否直接传输本地编码后音频
            if (useSecretCodec)
            {
                // With secret-codec audio, aue is set before the params are copied for
                // startSession.
                getParams().put("aue", "ict;-1");
            }
            
            // The truncated timestamp doubles as a token; onSelfFinish accepts the msc session id
            // only when mscEngine.getState() equals it.
            startTime = (int) System.currentTimeMillis();
            mscEngine.startSession(scene, subject, sampleRate, startTime,
                sessionIdFactory.identity(scene), getParams().copy());
            
            mscStarted = true;
            
            mscEngine.pause();
            mscEngine.resume();
        }
        
        // 启动完成
        sendWithPriority(3, Priority.max, false, 0);
    }
    
    /**
     * 录音数据处理
     * @param msg 录音数据消息
     */
    protected void onAudio(Message msg) throws SpeechException2
    {
        byte[] buffer = (byte[]) msg.obj;
        // arg1 = 1 marks audio already processed by CAE, or its end signal. Recorder chunks and
        // the synthetic end from onWaiting carry no such flag.
        boolean flush = 1 == msg.arg1;
        
        // 使用Cae引擎，则处理流程
        if (useCae && !flush)
        {
            // 数据
            if (buffer.length > 0)
            {
                caeEngine.writeAudio(buffer, buffer.length);
            }
            // 结束
            else
            {
                int ret = caeEngine.endAudio();
                if (ret != 0)
                {
                    throw new SpeechException2(ret, "CaeEngine.endAudio errorCode = " + ret);
                }
            }
            
            return;
        }
        
        // 记录原始数据
        if (audioLogger != null)
        {
            audioLogger.writeOriginal(buffer, 0, buffer.length);
        }
        
        // result is the chunk handed to VAD and the local engine; it stays the raw buffer unless
        // resampling is active.
        byte[] result = buffer;
        
        // 如果原始数据不为空
        if (0 != buffer.length)
        {
            if (mscEngine != null)
            {
                mscEngine.setSpeed(buffer.length);
            }
            
            // 数据重采样
            if (resampleBuffer != null)
            {
                // Resample.process writes into the 51200-byte buffer and returns the output
                // length; only that many bytes are copied into result.
                int length = Resample.process(buffer, buffer.length, resampleBuffer);
                result = new byte[length];
                System.arraycopy(resampleBuffer, 0, result, 0, length);
            }
            
            // 如果需要录音数据回调
            if (listener != null && SpeechSession.SessionStatus.RUNNING == getStatus()
                    && notifyRecordData)
            {
                Bundle record = new Bundle();
                record.putByteArray("record_audio_data", buffer);
                listener.onEvent(10002, 0, 0, record);
            }
        }
        
        // 端点检测结果
        int flag = 0;
        
        // 调用VAD处理语音
        if (vadEngine != null)
        {
            if (0 == buffer.length)
            {
                vadEngine.getVersion();
            }
            
            // process reads the resampled chunk and fills vadResult. Its flag is acted on further
            // down only for non-empty chunks, so the end-of-stream call only updates vadResult.
            flag = vadEngine.process(result, result.length, vadResult);
            if (listener != null && SpeechSession.SessionStatus.RUNNING == getStatus())
            {
                // 录音音量回调
                if (buffer.length > 0)
                {
                    // The volume comes from vadEngine.write(null, 0) after processing and is
                    // reported only for non-empty chunks while running.
                    int volume = vadEngine.write(null, 0);
                    listener.onVolumeChanged(volume);
                }
            }
            
            // 保存vad数据
            if (audioLogger != null && vadResult.data != null)
            {
                audioLogger.writePost(vadResult.data, 0, vadResult.data.length);
            }
        }
        
        // 检测静音
        int zeroCheck = zeroDataChecker.checkAudio(buffer, 0, buffer.length);
        
        if (0 != zeroCheck && 0 != buffer.length)
        {
            // 连续静音超时，则返回
            if (102 == zeroCheck)
            {
                throw new SpeechException2(20006, "zero data timeout");
            }
        }
        else
        {
            // The local engine gets VAD output when VAD is on, except in SMS mode where it takes
            // the whole resampled chunk, and resampled audio when VAD is off. The msc engine gets
            // the raw chunk.
            if (vadResult != null)
            {
                putAitalkAudio(!localSms ? vadResult.data : result);
            }
            else
            {
                putAitalkAudio(result);
            }
            
            putMscAudio(buffer);
        }
        
        // 如果所有数据都已获取
        if (0 == buffer.length)
        {
            if (isLocalEnabled())
            {
                localEngine.stop();
            }
            
            if (null != mscEngine && isMscEnabled())
            {
                mscEngine.release();
            }
        }
        
        // 若做了端点检测
        if (vadEngine != null && 0 != buffer.length)
        {
            if (1025 == flag)
            {
                TimeLog.logInfo(tag2, "vadCheckData speech start");
                if (!speechStarted)
                {
                    speechStarted = true;
                    
                    if (listener != null)
                    {
                        listener.onStart();
                    }
                }
            }
            else if (19 == flag)
            {
                TimeLog.logInfo(tag2, "vadCheckData speech end");
                onVadEnd();
            }
            else if (21 == flag)
            {
                TimeLog.logInfo(tag2, "vadCheckData speech timeout");
                onVadEnd();
            }
            else if (20 == flag)
            {
                TimeLog.logInfo(tag2, "vadCheckData response timeout");
                
                if (isLocalEnabled())
                {
                    aitalkError = 10140;
                }
                if (isMscEnabled())
                {
                    mscError = 10140;
                }
                
                // 立即退出
                clearAllMsg();
                notifyError((SpeechException2) null);
                
                return;
            }
        }
    }
    
    /**
     * 结果回调
     */
    protected void onResult(Message msg)
    {
        DebugLog.logInfo(tag2, "onResult");
        
        // arg2 names the source set by the engine listeners: 0 local results, 1 local error, 2 msc
        // results, 3 msc error.
        switch (msg.arg2)
        {
            case 0:
                onAitalkResult(msg);
                break;
            case 1:
                onAitalkError(msg);
                break;
            case 2:
                onMscResult(msg);
                break;
            case 3:
                onMscError(msg);
                break;
            default:
                DebugLog.logError(tag2, "unknow result type = " + msg.arg2);
                break;
        }
    }
    
    /**
     * 等待结果
     */
    protected void onWaiting() throws SpeechException2
    {
        // Runs as message 4: recording stops, sendTimeout is called, then an empty chunk ends the
        // audio stream so both engines finish their input.
        DebugLog.logInfo(tag2, "onWaiting");
        
        // 停止录音
        stopRecorder();
        
        sendTimeout();
        
        // 模拟录音流结束
        onAudio(obtainMessage(10, new byte[0]));
    }
    
    /**
     * 是否使用离线识别引擎
     * @return
     */
    public boolean isLocalEnabled()
    {
        // engineType bits: 0x01 local and 0x10 msc. For example, 17 (0x11) enables both, 16 only
        // msc and 1 only local.
        return MODE_LOCAL == (engineType & 1);
    }
    
    /**
     * 是否使用msc
     */
    public boolean isMscEnabled()
    {
        return 16 == (engineType & 0x10);
    }
    
    /**
     * 停止录音并更新听写录音状态
     */
    private void stopRecorder()
    {
        // 停止录音
        if (recorder != null)
        {
            recorder.stop();
            recorder = null;
            
            if (mscEngine != null)
            {
                mscEngine.cancel();
                // stopRequested is 1 for a forced stop (cancel while running, file end,
                // endListening(true)) and 0 for a VAD end or endListening(false).
                mscEngine.setRecordTime(stopRequested ? 1 : 0);
            }
            
            if (listener != null)
            {
                listener.onCancel();
            }
        }
    }
    
    /**
     * 录音端点时的结束回调
     */
    private void onVadEnd()
    {
        DebugLog.logDebug(tag2, "vadEndCall | getStatus() = " + getStatus());
        
        // 只在录音过程中回调结束
        if (SpeechSession.SessionStatus.RUNNING == getStatus())
        {
            // 回调方法
            if (listener != null)
            {
                listener.onStop();
            }
            
            endListening(false);
        }
    }
    
    /**
     * 将语音写入离线识别引擎
     */
    private void putAitalkAudio(byte[] buffer)
    {
        if (isLocalEnabled())
        {
            // Null or empty data, such as a chunk for which VAD produced no output or the
            // end-of-stream chunk, is skipped. The write result is only logged.
            if (null != buffer && buffer.length != 0)
            {
                int error = localEngine.writeAudio(buffer, buffer.length);
                DebugLog.logInfo(tag2, "putAitalkAudioData error code =" + error + " len="
                        + buffer.length);
            }
            else
            {
                DebugLog.logInfo(tag2, "putAitalkAudioData empty data.");
            }
        }
    }
    
    /**
     * 将语音写入在线识别引擎
     */
    private void putMscAudio(byte[] buffer)
    {
        if (null != mscEngine && isMscEnabled())
        {
            if (buffer != null && buffer.length != 0)
            {
                // setPitch receives the chunk length right before each write; empty data is
                // skipped.
                mscEngine.setPitch(buffer.length);
                mscEngine.writeAudio(buffer, buffer.length);
                DebugLog.logInfo(tag2, "putMscAudioData len=" + buffer.length);
            }
            else
            {
                DebugLog.logInfo(tag2, "putMscAudioData empty data.");
            }
        }
    }
    
    /**
     * 离线识别结果处理
     */
    private void onAitalkResult(Message msg)
    {
        List<AitalkContent> aitalkContents = (List<AitalkContent>) msg.obj;
        boolean isLast = 1 == msg.arg1;
        
        // 解析离线返回的数据
        List<ViaAsrResult> desResult = new ArrayList<ViaAsrResult>();
        // parseAitalk fills desResult from the raw engine output using the result format, mix
        // threshold and last flag.
        resultParser.parseAitalk(resultType, aitalkContents, desResult, mixThreshold, isLast);
        
        TimeLog.logInfo(tag2, "onAitalkResultCallback size=" + desResult.size() + ", isLast = "
                + isLast);
        
        // 最后一次返回
        if (isLast)
        {
            // 返回回调的结果
            notifyResult(desResult, desResult.isEmpty() ? new SpeechException2(20005) : null);
            
            if (desResult.size() > 0)
            {
                // 清除错误
                aitalkError = 0;
                
                // 本地短信且在线已返回
                if (localSms && mscError == 0)
                {
                    DebugLog.logWarn(tag2,
                        "onAitalkResultCallback | local sms, cloud result returned");
                }
                // 需要单独回调本地结果且在线已返回
                else if (needLocalOptionResult && mscError == 0)
                {
                    DebugLog.logWarn(tag2,
                        "onAitalkResultCallback | need return local option result, cloud result returned");
                }
                else
                {
                    // 缓存结果
                    cacheResults(desResult, true);
                }
                
                // 是否需要等待在线结果
                if (!needWaitMscResult(desResult))
                {
                    aitalkFinished = true;
                    notifyError((SpeechException2) null);
                }
                else
                {
                    // 在线尚未返回时设置等待
                    if (-1 == mscError && !hasMessages(101))
                    {
                        sendWithPriority(101, Priority.normal, false, mixWaitTime);
                    }
                    
                    localEngine.setCallback(aitalkListener);
                }
            }
            else
            {
                // 判定为没有识别结果
                if (-1 == aitalkError)
                {
                    aitalkError = 20005;
                }
                
                // The session stays open when the msc side passes this check; otherwise local is
                // marked finished and the session ends.
                if (null != mscEngine && isMscEnabled() && mscEngine.isFinished()
                        && mscError <= 0)
                {
                    TimeLog.logInfo(tag2, "onAitalkResultCallback MSC is runn.");
                    localEngine.setCallback(aitalkListener);
                }
                else
                {
                    aitalkFinished = true;
                    notifyError((SpeechException2) null);
                }
            }
        }
        // 一般返回
        else if (desResult.size() > 0)
        {
            if (-1 == aitalkError)
            {
                aitalkError = 0;
            }
            
            // 需要缓存结果,等待在线
            if (needWaitMscResult(desResult))
            {
                putPartialResult(desResult);
                
                // 在线尚未返回时设置等待
                if (-1 == mscError && !hasMessages(101))
                {
                    sendWithPriority(101, Priority.normal, false, mixWaitTime);
                }
            }
            else
            {
                putPartialResult(desResult);
                callBackPartialResults();
            }
        }
        else
        {
            DebugLog.logWarn(tag2, "onAitalkResultCallback | desResult is empty");
        }
    }
    
    /**
     * 离线识别错误处理
     */
    private void onAitalkError(Message msg)
    {
        int error = (Integer) msg.obj;
        
        TimeLog.logError(tag2, "onAitalkErrorCallback " + error);
        
        // The local error is recorded and, with needLocalOptionResult, reported through
        // onFinalResult. The session stays open only if msc passes the same check used for empty
        // local finals.
        aitalkError = error;
        
        // 返回回调的错误
        notifyResult(null, new SpeechException2(error));
        
        if (SpeechSession.SessionStatus.START == getStatus())
        {
            TimeLog.logError(tag2, "onAitalkErrorCallback but START wait...");
        }
        
        if (mscEngine != null && isMscEnabled() && mscEngine.isFinished() && mscError <= 0)
        {
            TimeLog.logError(tag2, "onAitalkErrorCallback but MSC is runing.");
            localEngine.setCallback(aitalkListener);
        }
        else
        {
            TimeLog.logInfo(tag2, "onAitalkErrorCallback selfAbortRecognize.");
            notifyError((SpeechException2) null);
        }
    }
    
    /**
     * 在线识别结果处理
     */
    private void onMscResult(Message msg)
    {
        byte[] buffer = (byte[]) msg.obj;
        boolean isLast = 1 == msg.arg1;
        
        // 解析返回的数据
        List<ViaAsrResult> desResult = new ArrayList<ViaAsrResult>();
        // parseResults returning 0 for a non-empty payload is a parse failure (10109). An empty
        // payload sets 10118 only if msc had not reported before.
        if (0 == resultParser.parseResults(buffer, desResult) && null != buffer
                && buffer.length > 0)
        {
            DebugLog.logError(tag2, "onMscResultCallback get Results error.");
            mscError = 10109;
        }
        
        if (null == buffer || buffer.length == 0)
        {
            DebugLog.logError(tag2, "onMscResultCallback get Results null.");
            
            if (-1 == mscError)
            {
                mscError = 10118;
            }
        }
        
        TimeLog.logInfo(tag2, "onMscResultCallback size=" + desResult.size() + ", isLast = "
                + isLast);
        
        // 最后一次返回
        if (isLast)
        {
            // A final msc result sets mscError to 0 and replaces any cached local finals. With
            // local-first and local still running, the session waits for local up to mixWaitTime;
            // a local final then replaces these through cacheResults. Example: defaults localPrior
            // 1 and mixWaitTime 2000 give local two seconds.
            if (desResult.size() > 0)
            {
                // 成功标志
                mscError = 0;
                
                // 缓存结果
                cacheResults(desResult, true);
                
                TimeLog.logInfo(tag2, "onMscResultCallback . delete aitalk result.");
                
                // 是否需要等待离线结果
                if (needWaitAitalkResult(desResult))
                {
                    if (!hasMessages(101))
                    {
                        sendWithPriority(101, Priority.normal, false, mixWaitTime);
                    }
                    
                    mscEngine.setVolume(0);
                }
                else
                {
                    notifyError((SpeechException2) null);
                }
            }
            // 离线仍在运行且无错误时等待离线
            else if (isLocalEnabled() && localEngine.isRunning() && aitalkError <= 0)
            {
                TimeLog.logInfo(tag2, "onMscResultCallback Aitalk is runn.");
                mscEngine.setVolume(0);
            }
            // 其他情况直接退出
            else
            {
                notifyError((SpeechException2) null);
                
                TimeLog.logInfo(tag2, "onMscResultCallback selfAbortRecognize.");
                if (mscEngine != null)
                {
                    mscEngine.reset();
                }
            }
        }
        // 一般返回
        else
        {
            // Non-final msc results need a listener and at least one result. They go straight to
            // the listener as non-final and cancel the mix-wait timer.
            if (listener == null)
            {
                TimeLog.logInfo(tag2, "onMscResultCallback mCurrentListener null.");
                return;
            }
            
            if (desResult.size() == 0)
            {
                TimeLog.logInfo(tag2, "onMscResultCallback desResult size 0.");
                return;
            }
            
            if (-1 == mscError)
            {
                mscError = 0;
            }
            
            // 发送给用户
            removeMessages(101);
            try
            {
                listener.onResult(desResult, false);
            }
            catch (NullPointerException e)
            {
                e.printStackTrace();
            }
            
            if (null != mscEngine)
            {
                mscEngine.finish();
            }
            
            // 如果是本地短信,释放本地
            if (localSms && isLocalEnabled() && localEngine.isRunning())
            {
                DebugLog.logDebug(tag2, "onMscResultCallback | local sms, stop local");
                localEngine.setCallback(aitalkListener);
            }
        }
    }
    
    /**
     * 在线错误处理
     */
    private void onMscError(Message msg)
    {
        int error = (Integer) msg.obj;
        
        TimeLog.logError(tag2, "onMscErrorCallback " + error + ", errDetail = "
                + mscEngine.getSessionId());
        
        // 20008需要直接转发vad end事件
        if (20008 == error)
        {
            onVadEnd();
            return;
        }
        // 10111需要直接重新登录
        else if (10111 == error)
        {
            MscFactory.setNeedRelogin(true, getParams().copy());
        }
        else if (error == 0)
        {
            TimeLog.logError(tag2, "onMscErrorCallback errorCode set to 10100");
            error = 10100;
        }
        
        if (SpeechSession.SessionStatus.START == getStatus())
        {
            TimeLog.logError(tag2, "onMscErrorCallback but START wait...");
        }
        
        int oldMscError = mscError;
        
        mscError = error;
        
        // 如果离线还未完成,就等待离线
        if (isLocalEnabled() && localEngine.isRunning() && aitalkError <= 0)
        {
            TimeLog.logError(tag2, "onMscErrorCallback but Aitalk is runing.");
            mscEngine.setVolume(0);
        }
        else
        {
            TimeLog.logInfo(tag2, "onMscErrorCallback selfAbortRecognize.");
            notifyError((SpeechException2) null);
        }
        
        // 如果是短信领域并且在线识别返回错误
        if (localSms && oldMscError != 0)
        {
            callBackPartialResults();
        }
    }
    
    /**
     * 是否需要等待离线结果
     * @param desResult
     * @return
     */
    private boolean needWaitAitalkResult(List<ViaAsrResult> desResult)
    {
        // 离线处于运行中、离线没有错误、设置了等待超时、本地优先或需要单独回调本地结果
        boolean need = isLocalEnabled() && localEngine.isRunning() && aitalkError <= 0
                && mixWaitTime > 0
                && (1 == localPrior || needLocalOptionResult);
        
        TimeLog.logInfo(tag2, "needWaitAitalkResult is " + need);
        
        return need;
    }
    
    /**
     * 是否需要等待在线结果
     * @param desResult
     * @return
     */
    private boolean needWaitMscResult(List<ViaAsrResult> desResult)
    {
        boolean needWaitMsc = false;
        
        try
        {
            // True only for web-first (localPrior 0) with a positive wait. msc must also be
            // attached and enabled, isFinished() must return true, and no msc error may have been
            // recorded. An exception from the engine query counts as no wait.
            if (mscEngine != null && isMscEnabled() && mscEngine.isFinished()
                    && (mscError <= 0))
            {
                TimeLog.logInfo(tag2, "needWaitMscResult, mCurrentMixThreshold:" + mixThreshold
                        + " ,mCurrentMixWaitTime: " + mixWaitTime);
                
                needWaitMsc = mixWaitTime > 0 && 0 == localPrior;
            }
        }
        catch (Exception e)
        {
            TimeLog.logErrorWithThrowable(tag2, "needWaitMscResult error", e);
        }
        
        TimeLog.logInfo(tag2, "needWaitMscResult is " + needWaitMsc);
        
        return needWaitMsc;
    }
    
    /**
     * 混合等待超时
     */
    private void onMixWaitTimeout()
    {
        TimeLog.logWarn(tag2, "onMixWaitTimeout");
        
        // 短信直接按超时结束在线处理
        if (localSms)
        {
            mscListener.onError(10118);
        }
        // 其他需要标记离线已经返回,并结束识别
        else
        {
            aitalkFinished = true;
            notifyError((SpeechException2) null);
        }
    }
    
    /**
     * 回调开启了本地按本地返回结果
     * @param desResult
     * @param error
     */
    private void notifyResult(List<ViaAsrResult> desResult, SpeechException2 error)
    {
        // The listener gets a fresh list, empty when desResult is null, never the parser's own
        // list or null.
        if (needLocalOptionResult)
        {
            List<ViaAsrResult> results = new ArrayList<ViaAsrResult>();
            
            if (desResult != null)
            {
                results.addAll(desResult);
            }
            
            if (listener != null)
            {
                listener.onFinalResult(results, error);
            }
        }
    }
    
    /**
     * 保存最终结果,避免高并发对象冲突
     * @param desResult
     */
    private void cacheResults(List<ViaAsrResult> desResult, boolean isClear)
    {
        // Null or empty input is ignored, so an empty parse never wipes results cached by the
        // other engine. With isClear the list is replaced, so the last engine to cache non-empty
        // finals wins.
        if (desResult == null || desResult.size() == 0)
        {
            return;
        }
        
        synchronized (aitalkResults)
        {
            if (isClear)
            {
                aitalkResults.clear();
            }
            
            aitalkResults.addAll(desResult);
        }
    }
    
    /**
     * 缓存部分结果
     * @param desResults
     */
    private void putPartialResult(List<ViaAsrResult> desResults)
    {
        if (desResults == null || desResults.isEmpty())
        {
            DebugLog.logWarn(tag2, "putPartialResult | result is empty");
            return;
        }
        
        synchronized (partialResults)
        {
            partialResults.addAll(desResults);
        }
    }
    
    /**
     * 回调部分结果
     */
    private void callBackPartialResults()
    {
        synchronized (partialResults)
        {
            // Each buffered result goes out as its own one-element, non-final list. The buffer is
            // cleared even when no listener is set.
            if (listener == null)
            {
                DebugLog.logWarn(tag2, "callBackPartialResults | mCurrentListener is null");
            }
            else
            {
                for (ViaAsrResult r : partialResults)
                {
                    List<ViaAsrResult> list = new ArrayList<ViaAsrResult>();
                    list.add(r);
                    listener.onResult(list, false);
                }
            }
            
            partialResults.clear();
        }
    }
    
    /**
     * 功能执行完成后进行自己回调
     * @param timeToken
     * @param e
     */
    private void onSelfFinish(int timeToken, SpeechException2 e)
    {
        // 回调结果
        List<ViaAsrResult> results = new ArrayList<ViaAsrResult>();
        // Copies the cached finals so the listener gets a list separate from aitalkResults.
        results.addAll(aitalkResults);
        
        // 取sessionId
        String sessionId = null;
        // The session id comes from the msc engine only when its state equals the start token
        // (startTime). Otherwise sid stays null and is still sent as event 10701.
        if (null != mscEngine && mscStarted)
        {
            int sessionToken = mscEngine.getState();
            if (sessionToken == timeToken)
            {
                sessionId = mscEngine.getResultText();
                TimeLog.logError(tag2, "onSelfFinishCallback | sid = " + sessionId);
            }
            else
            {
                DebugLog.logError(tag2, "onSelfFinishCallback | sessionToken = " + sessionToken
                        + ", timeToken = " + timeToken);
            }
        }
        
        // 回调sessionId
        if (null != listener)
        {
            Bundle bundle = new Bundle();
            bundle.putString("sid", sessionId);
            listener.onEvent(10701, 0, 0, bundle);
        }
        
        // 被取消了
        if (cancelled)
        {
            TimeLog.logInfo(tag2, "onSelfFinishCallback | user cancel");
        }// 有结果
        else if (results.size() > 0)
        {
            // Only the first result carries the session id.
            results.get(0).setSessionId(sessionId);
            try
            {
                TimeLog.logError(tag2, "onSelfFinisCallback size=" + results.size());
                
                // 发送给用户最终结果
                if (null != listener)
                {
                    listener.onResult(results, true);
                }
            }
            catch (NullPointerException e1)
            {
                DebugLog.logError(tag2, "NullPointerException ");
            }
        }
        // 有错误
        else if (null != e)
        {
            if (null != listener)
            {
                listener.onError(e);
            }
        }
        // 判断回调错误
        else
        {
            // Only positive codes count. Mixed web-first prefers mscError and every other case
            // prefers aitalkError; none gives 20005. Example: engineType 17 with aitalkError 20005
            // and mscError 10118 reports 20005 when localPrior is 1 and 10118 when it is 0.
            int errorCode = 0;
            
            // 混合引擎并且WEB优选
            if (17 == engineType && 0 == localPrior)
            {
                // 如果有在线错误先回调在线错误
                if (mscError > 0)
                {
                    TimeLog.logError(tag2, "mCurrentMscError = " + mscError);
                    errorCode = mscError;
                }
                else if (aitalkError > 0)
                {
                    TimeLog.logError(tag2, "mCurrentAitalkError = " + aitalkError);
                    errorCode = aitalkError;
                }
            }
            // 其他情况
            else
            {
                // 先回调离线错误
                if (aitalkError > 0)
                {
                    TimeLog.logError(tag2, "mCurrentAitalkError = " + aitalkError);
                    errorCode = aitalkError;
                }
                else if (mscError > 0)
                {
                    TimeLog.logError(tag2, "mCurrentMscError = " + mscError);
                    errorCode = mscError;
                }
            }
            
            TimeLog.logError(tag2, "onSelfFinisCallback error=" + errorCode);
            
            // 默认不匹配
            if (0 == errorCode)
            {
                TimeLog.logError(tag2, "onSelfFinisCallback error=0 set to ERROR_NO_MATCH");
                errorCode = 20005;
            }
            
            if (null != listener)
            {
                listener.onError(new SpeechException2(errorCode));
            }
        }
        
        TimeLog.logError(tag2, "onSelfFinishCallback TIME.");
    }
    
    /**
     * Always 0; release passes it to sessionIdFactory.setMode.
     */
    private int getDefaultSessionId()
    {
        return 0;
    }
}
