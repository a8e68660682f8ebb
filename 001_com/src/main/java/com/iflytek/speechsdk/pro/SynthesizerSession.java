/*
 * Runs one text-to-speech request as a message-driven session. startSpeaking stores the text and
 * callback, message 1 validates the text and picks the cloud or local engine, and message 2 waits
 * until that engine is idle and then launches synthesis on a pool thread. Engine audio arrives on
 * other threads and is reposted as message 10, so buffering, progress and playback happen on the
 * session's thread. onAudioIn groups chunks by text position and processBuffer appends them to a
 * PcmBuffer, which feeds the AudioPlayer once enough is buffered; notifyError and finish end the
 * session.
 */
package com.iflytek.speechsdk.pro;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SynthesizerSession extends SpeechSession {
    private final String tag = "SynthesizerSession";
    private final String bufferTimeKey = "tts_buffer_time";
    private final int audioIncompleteFlag = 0;
    private final int audioCompleteFlag = 1;
    private TtsParams ttsParams = null;
    private TtsEngine aisoundEngine = null;
    private TtsEngine2 mscEngine = null;
    /**
     * Cached engine choice, null until isCloudEngine first runs.
     */
    private Boolean localEngineUsable = null;
    /**
     * Set once synthesis has been launched, so finish only stops an engine that was started.
     */
    private boolean speakStarted = false;
    /**
     * Volatile because engine and pool threads read it as well as the session thread.
     */
    protected volatile SessionCallback callback = null;
    private boolean notifyCompleted = true;
    private String text = null;
    private int textLength = 0;
    /**
     * segmentStart and segmentEnd bound, as character indices, the text covered by the audio in
     * pendingChunks.
     */
    private int segmentStart = 0;
    private int segmentEnd = 0;
    private boolean playStarted = false;
    private AudioPlayer audioPlayer = null;
    private PcmBuffer audioSaver = null;
    private List<byte[]> pendingChunks = null;
    /**
     * When negative (the default -1 unless tts_buffer_time is set), pending audio is flushed as
     * the text position moves, before the new chunk is added; when zero or more it is flushed
     * right after adding, and the value is also passed to readyToPlay.
     */
    private int bufferTime = -1;
    /**
     * Counts busy-engine polls in onStart.
     */
    private int retryCount = 0;
    private String sessionId = null;
    /**
     * Player completion ends the session with no error and a player error ends it with that error,
     * both through notifyError; the other player events only reach the session callback.
     */
    private AudioPlayer.PlayCallback playCallback = new AudioPlayer.PlayCallback() {
        @Override
        public void onPlayCompleted() {
            SynthesizerSession.this.notifyError((SpeechException2)null);
        }

        @Override
        public void onPlayResumed() {
            if(null != SynthesizerSession.this.callback) {
                SynthesizerSession.this.callback.onEnd();
            }

        }

        @Override
        public void onPlayProgress(int percent, int beginPos, int endPos) {
            DebugLog.logDebug(tag, "onSpeakProgress percent = " + percent + ", beginPos = " + beginPos + ", endPos = " + endPos);
            if(null != SynthesizerSession.this.callback) {
                SynthesizerSession.this.callback.onProgress(percent, beginPos, endPos);
            }

        }

        @Override
        public void onPlayPaused() {
            if(null != SynthesizerSession.this.callback) {
                SynthesizerSession.this.callback.onStop();
            }

        }

        @Override
        public void onPlayError(SpeechException2 error) {
            SynthesizerSession.this.notifyError(error);
        }
    };
    /**
     * Local engine: only audio is used, forwarded with its position to onAudioGet; events are
     * ignored.
     */
    private TtsCallback aisoundCallback = new TtsCallback() {
        @Override
        public void onEvent(int code, String info) {
        }

        @Override
        public void onAudioData(byte[] audio, int position) {
            SynthesizerSession.this.onAudioGet(audio, position);
        }
    };
    /**
     * Cloud engine: audio goes to onAudioGet and true is always returned; the reported sid is kept
     * and sent in the 10101 event from finish.
     */
    private TtsAudioListener mscListener = new TtsAudioListener() {
        @Override
        public void onProgress(int first, int second) {
        }

        @Override
        public boolean onAudio(byte[] audio, int position) {
            SynthesizerSession.this.onAudioGet(audio, position);
            return true;
        }

        @Override
        public void onSid(String sid) {
            SynthesizerSession.this.sessionId = sid;
        }
    };
    /**
     * Running byte count, used only for logging.
     */
    private long totalDataSize = 0L;

    public SynthesizerSession(Context context, SpeechParams params, HandlerThread thread) {
        super(context, thread);
        this.setParams(params);
    }

    public void setNotifyCompleted(boolean notifyCompleted) {
        this.notifyCompleted = notifyCompleted;
    }

    /**
     * Rebuilds ttsParams from the current parameters on each call; bufferTime keeps its previous
     * value when the key is absent.
     */
    @Override
    protected void applyTimeout() {
        super.applyTimeout();
        this.ttsParams = new TtsParams();
        this.ttsParams.setParams(this.getParams());
        this.bufferTime = this.getParams().getInt("tts_buffer_time", this.bufferTime);
    }

    @Override
    protected void processMessage(Message message) throws SpeechException2, IOException, IllegalAccessException, InstantiationException, InterruptedException {
        super.processMessage(message);
        // 1 runs onInit, 2 onStart and 10 onAudioIn; 3 and any other code need nothing here beyond
        // the base class.
        switch (message.what) {
            case 1:
                this.onInit();
                break;
            case 2:
                this.onStart();
                break;
            case 3:
            default:
                break;
            case 10:
                this.onAudioIn(message);
        }

    }

    @Override
    protected synchronized void finish(SpeechException2 error) {
        DebugLog.logInfo(this.tag, "onEnd");
        // The player is released and cleared, so pauseSpeaking and resumeSpeaking do nothing
        // afterwards.
        if(null != this.audioPlayer) {
            this.audioPlayer.release();
            this.audioPlayer = null;
        }

        if(this.speakStarted) {
            if(this.isCloudEngine()) {
                this.mscEngine.stop();
            } else {
                this.aisoundEngine.stop();
            }
        }

        // Saves whatever audio was buffered, whether the session ends normally, with an error or
        // by cancel.
        if(null != this.audioSaver) {
            this.audioSaver.saveToLocal();
        }

        if(null != this.callback) {
            Bundle bundle = new Bundle();
            bundle.putString("sid", this.sessionId);
            this.callback.onEventExtra(10101, 0, 0, bundle);
        }

        // msc_log_max_count is consumed once per session: read with default 1, then removed.
        int logMaxCount = this.getParams().getInt("msc_log_max_count", 1);
        this.getParams().removeAndGet("msc_log_max_count");
        MscLogFileManager.processMscLog(logMaxCount);
        if(this.isCloudEngine()) {
            MscFactory.fireLogoutEvents();
        }

        // Base-class cleanup runs before the callback hears the result.
        super.finish(error);
        if(null != this.callback) {
            if(this.cancelled) {
                DebugLog.logDebug(this.tag, "user cancel");
            }

            // A real error goes to onError; success is reported as onError(null) unless
            // setNotifyCompleted(false) was called; onCancel follows in every case.
            if(null != error) {
                this.callback.onError(error);
            } else if(this.notifyCompleted) {
                this.callback.onError((SpeechException2)null);
            }

            this.callback.onCancel();
        }

    }

    /**
     * The TTS-only keys are removed from the shared parameters before the base init runs.
     */
    @Override
    protected void sendInit() {
        this.getParams().removeAndGet("tts_engine_type");
        this.getParams().removeAndGet("cloud_tts_method_of_read_number");
        this.getParams().removeAndGet("role");
        this.getParams().removeAndGet("tts_res_info");
        this.getParams().removeAndGet("effect");
        this.getParams().removeAndGet("speed");
        this.getParams().removeAndGet("pitch");
        this.getParams().removeAndGet("volume");
        this.getParams().removeAndGet("ext_recorder_samplerate");
        this.getParams().removeAndGet("stream");
        this.getParams().removeAndGet("request_audio_focus");
        this.getParams().removeAndGet("focus_duration_hint");
        this.getParams().removeAndGet("is_notify_tts_data");
        this.getParams().removeAndGet("is_play_sound");
        this.getParams().removeAndGet("tts_buffer_time");
        super.sendInit();
    }

    public synchronized void setAisoundEngine(TtsEngine aisoundEngine) {
        this.aisoundEngine = aisoundEngine;
    }

    public synchronized void setMscEngine(TtsEngine2 mscEngine) {
        this.mscEngine = mscEngine;
    }

    /**
     * The text is checked only later, in onInit, so an empty or overlong text is reported through
     * the session rather than thrown here.
     */
    public synchronized void startSpeaking(String text, SessionCallback callback) {
        DebugLog.logInfo(this.tag, "startSpeaking");
        this.callback = callback;
        this.text = text;
        this.sendInit();
    }

    public void pauseSpeaking() {
        // Reads the field once so the null check and the call use the same player even if finish
        // clears it meanwhile; nothing happens before onInit has created the PcmBuffer.
        AudioPlayer player = this.audioPlayer;
        if(null != this.audioSaver && null != player) {
            player.pause();
        }

    }

    public void resumeSpeaking() {
        AudioPlayer player = this.audioPlayer;
        if(null != this.audioSaver && null != player) {
            player.resume();
        }

    }

    public synchronized boolean setParameter(String key, String value) {
        boolean applied = false;
        // Only "stream" is supported, and only once a player exists; a non-numeric value is logged
        // and false is returned.
        if("stream".equals(key)) {
            try {
                if(null != this.audioPlayer) {
                    int streamType = Integer.parseInt(value);
                    this.audioPlayer.setStreamType(streamType);
                    applied = true;
                }
            } catch (Throwable e) {
                DebugLog.logErrorWithThrowable(this.tag, "", e);
            }
        }

        return applied;
    }

    // The local engine is used only when cloud is not requested and it is present and available.
    public boolean isCloudEngine() {
        // Decided on the first call and cached, so later engine setters or engine-type changes do
        // not switch a running session; ttsParams must already exist, which applyTimeout provides.
        if(null == this.localEngineUsable) {
            this.localEngineUsable = true;
            if("cloud".equals(this.ttsParams.getEngineType()) || null == this.aisoundEngine || !this.aisoundEngine.isLibraryLoaded()) {
                this.localEngineUsable = false;
            }
        }

        return !this.localEngineUsable.booleanValue();
    }

    protected void onInit() throws SpeechException2 {
        DebugLog.logInfo(this.tag, "onInit");
        // A finished session skips validation but still posts message 2 below, and onStart checks
        // isFinished again.
        if(!this.isFinished()) {
            TimeLog.resetTimer();
            if(DebugLog.isDebugEnabled()) {
                DebugLog.logDebug(this.tag, "mText = " + this.text);
            }

            if(TextUtils.isEmpty(this.text)) {
                throw new SpeechException2(20009, "Text is empty");
            }

            // Texts over 4095 characters fail with 20012; exactly 4095 is accepted.
            if(4095 < this.text.length()) {
                DebugLog.logError(this.tag, "mText.length() = " + this.text.length() + " too long");
                throw new SpeechException2(20012);
            }

            this.textLength = this.text.length();
            DebugLog.logDebug(this.tag, "mTextLen = " + this.textLength);
            if(DebugLog.isDebugEnabled()) {
                DebugLog.logDebug(this.tag, "params engineType = " + this.ttsParams.getEngineType());
            }

            if(this.isCloudEngine()) {
                if(!NetworkStatus.isNetworkAvailable(this.context)) {
                    throw new SpeechException2(20001);
                }

                if(null == this.mscEngine) {
                    throw new SpeechException2(21003);
                }
            } else if(null == this.aisoundEngine) {
                throw new SpeechException2(21003);
            }

            // Per-session buffers are created only after validation, so a rejected text allocates
            // nothing.
            this.pendingChunks = new ArrayList();
            this.audioSaver = new PcmBuffer(this.context, this.ttsParams.getSampleRate(), false);
            // The audio and MSC logging options are one-shot: each is read and then removed from
            // the parameters.
            boolean logAudio = this.getParams().getBoolean("is_log_audio", false);
            this.getParams().removeAndGet("is_log_audio");
            String audioLogPath = this.getParams().get("audio_log_path");
            this.getParams().removeAndGet("audio_log_path");
            int audioLogMaxCount = this.getParams().getInt("audio_log_max_count", 10);
            this.getParams().removeAndGet("audio_log_max_count");
            this.audioSaver.setAudioLogConfig(logAudio, audioLogPath, audioLogMaxCount);
            int mscLogCtrl = this.getParams().getInt("log_msc_ctrl", 2);
            this.getParams().removeAndGet("log_msc_ctrl");
            MscLogFileManager.processMscCfg(mscLogCtrl);
            this.audioSaver.setBufferSizeByText(this.text);
            // Without a player, onAudioIn ends the session itself when the completion message
            // arrives.
            if(this.ttsParams.isPlaySound()) {
                this.audioPlayer = new AudioPlayer(this.context, this.ttsParams.getStreamType(), this.ttsParams.isRequestAudioFocus(), this.ttsParams.getFocusDurationHint());
            } else {
                DebugLog.logDebug(this.tag, "not play sound");
            }
        }

        this.sendWithPriority(2, Priority.max, false, 0);
    }

    protected void onStart() throws SpeechException2, InterruptedException {
        DebugLog.logInfo(this.tag, "onStart");
        boolean engineNotReady;
        // The engine counts as ready when the one chosen by isCloudEngine is idle; the other
        // engine's state is not consulted.
        if((!this.isCloudEngine() || this.mscEngine.isIdle()) && (this.isCloudEngine() || this.aisoundEngine.isIdle())) {
            engineNotReady = false;
        } else {
            engineNotReady = true;
        }

        if(engineNotReady) {
            ++this.retryCount;
            // Each busy poll sleeps 15 ms on the session thread and reposts message 2; the 41st
            // busy poll fails with 21005, after 40 × 15 = 600 ms of sleeping.
            if(40 < this.retryCount) {
                throw new SpeechException2(21005);
            }

            if(!this.isFinished()) {
                Thread.sleep(15L);
                this.sendWithPriority(2, Priority.max, false, 0);
            }
        } else if(!this.isFinished()) {
            // Message 3 is queued before the speak task starts. Synthesis runs on a pool thread,
            // and its failures come back through notifyError: IOException as 20010, SpeechException2
            // unchanged, anything else wrapped.
            this.sendWithPriority(3, Priority.max, false, 0);
            TaskExecutor.executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // never taken; keeps the IOException handler below legal for the compiler
                        if(false) {
                            throw (IOException) null;
                        }
                        if(!SynthesizerSession.this.isCloudEngine()) {
                            SynthesizerSession.this.startAisoundSpeak();
                        } else {
                            SynthesizerSession.this.startMscSpeak();
                        }
                    } catch (IOException e) {
                        DebugLog.logWarnThrowable(SynthesizerSession.this.tag, e);
                        SynthesizerSession.this.notifyError(new SpeechException2(20010));
                    } catch (SpeechException2 error) {
                        DebugLog.logWarnThrowable(SynthesizerSession.this.tag, error);
                        SynthesizerSession.this.notifyError(error);
                    } catch (Exception e) {
                        DebugLog.logWarnThrowable(SynthesizerSession.this.tag, e);
                        SynthesizerSession.this.notifyError(new SpeechException2(e));
                    }

                }
            });
            // Set right after launch, so finish stops the engine even while synthesis is still
            // running; sendTimeout starts the timer that each incomplete chunk re-arms.
            this.speakStarted = true;
            this.sendTimeout();
        }

    }

    protected void onAudioIn(Message message) throws IOException {
        int newIndex = message.arg1;
        boolean isComplete;
        if(message.arg2 == 0) {
            isComplete = false;
        } else {
            isComplete = true;
        }

        byte[] audio = (byte[])message.obj;
        DebugLog.logInfo(this.tag, "onAudioIn | isComplete = " + isComplete + ", newIndex = " + newIndex);
        // Engine positions count two per character: position 10 maps to character 4, positions 0
        // and 1 give -1, clamped to 0, and the completion message's textLength * 2 maps to the
        // last character.
        int textIndex = newIndex / 2 - 1;
        if(0 > textIndex) {
            textIndex = 0;
        }

        int segmentIndex;
        try {
            // When bufferTime is negative and the position has moved with audio pending, or on
            // completion, the pending chunks are flushed before this chunk is added, so they are
            // credited to the previous range.
            if((0 <= this.bufferTime || 0 == this.segmentEnd || this.segmentEnd == textIndex || this.pendingChunks.isEmpty()) && !isComplete) {
                segmentIndex = textIndex;
            } else {
                this.processBuffer(isComplete);
                segmentIndex = textIndex;
            }

            // The completion message carries no audio, so nothing is added for it.
            if(null != audio && audio.length > 0) {
                this.pendingChunks.add(audio);
                if(this.ttsParams.isNotifyTtsData()) {
                    if(null != this.callback) {
                        Bundle bundle = new Bundle();
                        bundle.putByteArray("tts_audio_data", audio);
                        this.callback.onEventExtra(10102, 0, 0, bundle);
                    }
                }
            }

            // Each incomplete chunk restarts the timeout; completion cancels it.
            if(isComplete) {
                this.cancelTimeout();
            } else {
                this.sendTimeout();
            }

            int previousEnd = this.segmentEnd;
            this.segmentEnd = segmentIndex;
            // With bufferTime zero or more, the flush comes after adding, once the position has
            // moved; on completion it does not fire again, because processBuffer has already set
            // segmentEnd to the last index.
            if(0 <= this.bufferTime && previousEnd != segmentIndex && !this.pendingChunks.isEmpty()) {
                this.processBuffer(isComplete);
            }

            // With no player there is no onPlayCompleted, so completion is reported here through
            // the same notifyError(null).
            if(isComplete && !this.ttsParams.isPlaySound()) {
                this.notifyError((SpeechException2)null);
            }
        } catch (Throwable e) {
            DebugLog.logWarnThrowable(this.tag, e);
            throw e;
        }

    }

    private int startAisoundSpeak() throws SpeechException2 {
        DebugLog.logDebug(this.tag, "startAisoundSpeak");
        int errorCode;
        // A cancelled session skips speaking but returns 0, so the completion message is still
        // posted unless the session has finished.
        if(this.cancelled) {
            DebugLog.logWarn(this.tag, "startAisoundSpeak user cancel");
            errorCode = 0;
        } else {
            errorCode = this.aisoundEngine.speak(this.text, this.ttsParams, this.aisoundCallback);
        }

        DebugLog.logDebug(this.tag, "startAisoundSpeak speak finish errorCode = " + errorCode);
        if(0 != errorCode) {
            throw new SpeechException2(errorCode);
        } else {
            if(!this.isFinished()) {
                // Completion message: position textLength * 2 and arg2 1, with no audio.
                this.enqueue(this.obtainMessage(10, this.textLength * 2, 1, (Object)null));
            }

            return errorCode;
        }
    }

    private int startMscSpeak() throws SpeechException2 {
        DebugLog.logDebug(this.tag, "startMscSpeak");
        // The cloud engine's shared config receives this session's parameters before speaking.
        TtsConfig.peekInstance().setTtsParams(this.ttsParams);
        int errorCode;
        if(this.cancelled) {
            DebugLog.logWarn(this.tag, "startMscSpeak user cancel");
            errorCode = 0;
        } else {
            errorCode = this.mscEngine.speak(this.text, this.mscListener, 1, this.getParams());
        }

        DebugLog.logDebug(this.tag, "startMscSpeak speak finish errorCode = " + errorCode);
        if(0 != errorCode) {
            // Error 10111 flags a relogin, with a copy of the parameters, before the error is
            // thrown.
            if(10111 == errorCode) {
                MscFactory.setNeedRelogin(true, this.getParams().copy());
            }

            throw new SpeechException2(errorCode);
        } else {
            if(!this.isFinished()) {
                this.enqueue(this.obtainMessage(10, this.textLength * 2, 1, (Object)null));
            }

            return errorCode;
        }
    }

    /**
     * Runs on the engine's callback thread; the length argument carries the engine's position, and
     * the logged ms figure assumes 32 bytes per millisecond, so 64000 bytes log as 2000.
     */
    private void onAudioGet(byte[] audio, int length) {
        this.totalDataSize += (long)audio.length;
        DebugLog.logDebug(this.tag, "onAudioGet mTotalDataSize = " + this.totalDataSize + ", ms = " + this.totalDataSize / 32L + ", pos = " + length);
        // Audio that arrives after finish is dropped.
        if(!this.isFinished()) {
            this.enqueue(this.obtainMessage(10, length, 0, audio));
        }

    }

    private void processBuffer(boolean isComplete) throws IOException {
        int percent = 100;
        // Completion stretches the range to the last character and reports 100; otherwise the
        // percent is capped at 99. Example: textLength 10 and segmentEnd 3 give 3 * 100 / 10 = 30
        // for range 0 to 3. textLength is never zero because onInit rejects empty text.
        if(isComplete) {
            this.segmentEnd = this.textLength - 1;
        } else {
            percent = Math.min(99, this.segmentEnd * 100 / this.textLength);
        }

        this.audioSaver.appendChunks(this.pendingChunks, percent, this.segmentStart, this.segmentEnd);
        if(isComplete) {
            this.audioSaver.saveToLocal();
        }

        if(null != this.callback) {
            this.callback.onInfo(percent, this.segmentStart, this.segmentEnd, (String)null);
        }

        // Playback starts at most once, on the first flush where readyToPlay accepts bufferTime;
        // the player is given the same PcmBuffer that later chunks are appended to.
        if(this.ttsParams.isPlaySound() && !this.playStarted && null != this.audioPlayer && this.audioSaver.readyToPlay(this.bufferTime)) {
            this.playStarted = true;
            if(null != this.callback) {
                this.callback.onStart();
            }

            DebugLog.logDebug(this.tag, "begin play");
            this.audioPlayer.play(this.audioSaver, this.playCallback);
        }

        this.pendingChunks.clear();
        // The next range starts after this one, clamped so it never passes the last index; with
        // segmentEnd 3 it becomes 4.
        this.segmentStart = Math.min(this.segmentEnd + 1, this.textLength - 1);
    }
}
