/*
 * Wraps several speech engines behind one recognizer object: a voice-activity engine fetched in
 * the constructor, a local grammar engine built by initLocalEngine, a network search session
 * created on demand, and a CaeEngine fetched only when the config asks for it. startSession
 * cancels any unfinished session, starts a dedicated HandlerThread, builds a RecognizerSession2
 * and hands it whichever engines exist at that moment, after which audio is pushed in through
 * writeAudio. All engine fields and the current session are guarded by the inherited lock. The
 * three inner proxies repost every engine callback to the main looper, so caller listeners run on
 * the UI thread. destroy retries the base teardown, then releases the shared engines.
 */
package com.iflytek.speechsdk.pro;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.yd.speech.ViaAsrResult;

import java.util.ArrayList;
import java.util.List;

public class SpeechRecognizer extends SpeechModule {

    private final String logTag = "SpeechRecognizer";

    /**
     * Obtained once in the constructor and cleared by destroy; setParam can forward VAD settings
     * only while this is non-null.
     */
    private VadEngine vadEngine = null;

    /**
     * Null until initLocalEngine runs, and rebuilt when the resource info changes; while it is
     * null, buildGrammar and buildLexicon report error 22001.
     */
    private AitalkEngine2 aitalkEngine = null;

    /**
     * Created lazily by initSearchEngine and shared by startSearch, startWebSearch and any session
     * that has MSC enabled.
     */
    private SpeechSession2 searchEngine = null;

    /**
     * Stays null unless the config has is_use_cae set to true when a session starts.
     */
    private CaeEngine caeEngine = null;

    public SpeechRecognizer(Context context) {
        super(context);
        vadEngine = VadEngine.getInstance();
    }

    @Override
    public boolean destroy() {
        synchronized (lock) {
            DebugLog.logDebug(logTag, "destroy");
            boolean ret = false;
            // Retries the base teardown up to 40 times, sleeping 40 ms after each failure, about
            // 1.6 s at most. The engines below are released whether or not it succeeded, and the
            // last base result is returned.
            for (int i = 0; i < 40; i++) {
                ret = super.destroy();
                if (ret) {
                    break;
                }
                SystemClock.sleep(40);
            }
            if (null != caeEngine) {
                CaeEngine.releaseInstance();
                caeEngine = null;
            }
            if (null != vadEngine) {
                VadEngine.release();
                vadEngine = null;
            }
            // The search session is released through the factory, and the field is cleared
            // afterwards so that a later initSearchEngine creates a fresh one.
            MscFactory.releaseAiuiSession();
            searchEngine = null;

            EngineManager.releaseAitalkEngine();
            aitalkEngine = null;

            return ret;
        }
    }

    @Override
    public boolean setParam(String key, String value) {
        synchronized (lock) {
            if ("vad_res_infos".equals(key)) {
                boolean ret = false;
                if (null != vadEngine) {
                    vadEngine.setConfig(value);
                    ret = true;
                }
                return ret;
            } else {
                return super.setParam(key, value);
            }
        }
    }

    public void initLocalEngine(String res_info, int sampleRate, boolean isOnlyVerCtrl, com.iflytek.speechsdk.pro.AitalkListener listener) {
        synchronized (lock) {

            DebugLog.logInfo(logTag, "initLocalRecogEngine | sampleRate = " + sampleRate);

            // An existing engine is kept unless a non-empty res_info differs from its current
            // res_info. An empty res_info reuses whatever engine exists, and if none exists one is
            // built with that empty value.
            if (null != aitalkEngine && !TextUtils.isEmpty(res_info)) {
                if (!aitalkEngine.getParam("res_info").equals(res_info)) {
                    DebugLog.logDebug(logTag, "aitalk change res");
                    EngineManager.releaseAitalkEngine();
                    aitalkEngine = null;
                }
            }
            if (null == aitalkEngine) {
                // The engine root is the parent of the app's files directory plus a trailing
                // slash; for a files dir of /data/user/0/app/files this gives /data/user/0/app/.
                aitalkEngine = EngineManager.createAitalkEngine(context, context.getFilesDir().getParent() + "/",
                        res_info,
                        StoreFactory.create(context, "aitalk"));
            }

            Bundle args = new Bundle();
            args.putInt("sample_rate", sampleRate);
            args.putBoolean("is_only_ver_ctrl", isOnlyVerCtrl);
            // Starts asynchronously, so the outcome reaches the listener later, posted to the main
            // thread.
            aitalkEngine.startSessionAsync(listener, args);
        }
    }

    /**
     * Holds the lock only to read the engine reference; the build itself runs outside the lock.
     * With no engine, the listener gets onInfo with a null message and error 22001.
     */
    public void buildGrammar(byte[] grammar, int dataType, com.iflytek.speechsdk.pro.AitalkListener listener, String callerIdentity, String grammarName, boolean isPrebuild) {
        BuildListenerProxy buildListenerProxy = new BuildListenerProxy(listener);
        AitalkEngine2 aitalk;
        synchronized (lock) {
            aitalk = aitalkEngine;
        }
        if (null == aitalk) {
            DebugLog.logError(logTag, "buildGrammar | mAitalk is null");
            buildListenerProxy.onInfo(null, new SpeechException2(22001), callerIdentity);
        } else {

            DebugLog.logDebug(logTag, "buildGrammar");

            Bundle args = new Bundle();
            args.putByteArray("grm_data", grammar);
            args.putInt("sample_rate", dataType);
            args.putString("grammar_path", callerIdentity);
            args.putString("grammar_name", grammarName);
            args.putBoolean("is_grm_prebuild", isPrebuild);

            aitalk.startSession(args, buildListenerProxy);
        }
    }

    /**
     * Uses the same lock pattern as buildGrammar. With no engine, the listener gets onResult with
     * error 22001, the lexicon data in place of the path, and id -1.
     */
    public void buildLexicon(int buildType, String lexData, String[] lexiconIds, int lexicon, String[] dependentGrammarIds, int sampleRate, com.iflytek.speechsdk.pro.AitalkListener listener, String callerIdentity) {
        BuildListenerProxy buildListenerProxy = new BuildListenerProxy(listener);
        AitalkEngine2 aitalk;
        synchronized (lock) {
            aitalk = aitalkEngine;
        }
        if (null == aitalk) {
            DebugLog.logError(logTag, "buildGrammar | mAitalk is null");
            buildListenerProxy.onResult(new SpeechException2(22001), lexData, -1, callerIdentity);
        } else {

            Bundle args = new Bundle();
            // The numeric ids are sent as decimal strings; for example, buildType 2 becomes "2".
            args.putString("lex_id", buildType + "");
            args.putString("lex_base_id", lexicon + "");
            args.putString("lex_name", lexData);
            args.putInt("sample_rate", sampleRate);
            args.putString("grammar_path", callerIdentity);
            args.putStringArray("lex_item", lexiconIds);
            args.putStringArray("lex_depend_grm", dependentGrammarIds);

            aitalk.startSessionWithResult(args, buildListenerProxy);
        }
    }

    public void startSearch(String[] lexiconIds, String sessionId, String urlToken, int testType, SpeechParams params, final ResultListener listener) {
        SearchListenerProxy searchListener = null;
        // The proxy constructor declares IllegalAccessException and InstantiationException. A
        // failure is only logged, and the method returns without notifying the listener.
        try {
            searchListener = new SearchListenerProxy(listener);
        } catch (Throwable e) {
            DebugLog.logErrorWithThrowable(logTag, "", e);
        }
        if (null == searchListener) {
            return;
        }

        // With no network, the caller gets onErrorWithCode with error 20001 and the given testType
        // as its code, posted to the main thread.
        if (!NetworkStatus.isNetworkAvailable(context)) {
            searchListener.onEvent(null, sessionId, 20001, testType);
            return;
        }
        SpeechSession2 session;
        // Creates the shared session if needed and reads it under the lock; beginSession then runs
        // outside the lock, and its exceptions are only logged.
        synchronized (lock) {
            initSearchEngine();
            session = searchEngine;
        }

        try {
            session.beginSession(lexiconIds, sessionId, testType, params, new SearchListenerProxy(listener));
        } catch (Throwable e) {
            DebugLog.logErrorWithThrowable(logTag, "", e);
        }

    }


    public void startWebSearch(SpeechParams params, final ResultListener listener) {
        SearchListenerProxy aiuiListener = null;
        try {
            aiuiListener = new SearchListenerProxy(listener);
        } catch (Throwable e) {
            DebugLog.logErrorWithThrowable(logTag, "", e);
        }
        if(null == aiuiListener){
            return;
        }

        // With no network, this goes through onAudio with null data and code 20001. Because the
        // code is non-zero it is not overridden, so the caller receives onPartialResult with error
        // 20001.
        if (!NetworkStatus.isNetworkAvailable(context)) {
            aiuiListener.onAudio(null, 20001);
            return;
        }

        SpeechSession2 session;
        synchronized (lock) {
            initSearchEngine();
            session = searchEngine;
        }

        // web_scene serves as the analyser's session id and as the first argument to
        // startWithListener; search_text is the query.
        String sid = params.get("web_scene");
        String text = params.get("search_text");

        aiuiListener.resultsAnalyser.setSessionId(sid);

        session.startWithListener(sid, text, params, aiuiListener);
    }


    public void startSession(final ResultListener listener) {

        synchronized (lock) {

            // Only one session is active per recognizer, so an unfinished previous session is
            // cancelled before it is replaced.
            if (null != engine && !engine.isFinished()) {
                engine.cancel(false);
            }

            RecognizerListenerProxy recognizerListenerProxy;
            recognizerListenerProxy = new RecognizerListenerProxy(listener);

            HandlerThread thread = startThread(RecognizerSession2.class.getSimpleName());
            // If the thread cannot be started, onError with 10101 and then onResume are posted,
            // and engine keeps its previous value.
            if (null == thread) {
                recognizerListenerProxy.onError(new SpeechException2(10101, "create session thread failed"));
                recognizerListenerProxy.onResume();
                return;
            }

            engine = new RecognizerSession2(context, config, thread);

            // The search session is created here only when MSC is enabled, but setMscEngine still
            // receives the field, which may be null or may come from an earlier search.
            if (((RecognizerSession2) engine).isMscEnabled()) {
                initSearchEngine();
            }

            ((RecognizerSession2) engine).setVadEngine(vadEngine);
            ((RecognizerSession2) engine).setLocalEngine(aitalkEngine);
            ((RecognizerSession2) engine).setMscEngine(searchEngine);

            // Engines are injected before startListening. An engine that a later initLocalEngine
            // replaces is not passed to this running session.
            initCaeEngine();

            ((RecognizerSession2) engine).setCaeEngine(caeEngine);

            ((RecognizerSession2) engine).startListening(recognizerListenerProxy);
        }

    }

    /**
     * Ends listening on the current session with argument true; does nothing when no session
     * exists.
     */
    public void canStartThread() {
        synchronized (lock) {
            if (null != engine) {
                ((RecognizerSession2) engine).endListening(true);
            }
        }
    }

    /**
     * Returns true when the base class reports that the engine is not ready.
     */
    public boolean incrementThreadCount() {
        return !isEngineReady();
    }

    /**
     * Returns 21004 when no session has been started; otherwise it returns the session's own code.
     * It runs under the lock, so it waits on start, destroy and the other locked calls.
     */
    public int writeAudio(byte[] audio, int offset, int len) {
        synchronized (lock) {
            int ret;
            if (null == engine) {
                DebugLog.logWarn(logTag, "writeAudio | no active session");
                ret = 21004;
            } else {
                ret = ((RecognizerSession2) engine).writeAudio(audio, offset, len);
            }
            return ret;
        }
    }

    /**
     * Lazily builds the shared search session from the peeked ASR config and device info, then
     * applies the config's timeout. Java monitors are reentrant, so callers that already hold the
     * lock can call this.
     */
    private void initSearchEngine() {
        synchronized (lock) {
            if (searchEngine == null) {
                AsrMscConfig asrMscConfig = AsrMscConfig.peekInstance();
                searchEngine = MscFactory.getAiuiSession(asrMscConfig, TtsConfig2.getDeviceInfo());
                searchEngine.setTimeout(asrMscConfig.getTimeout());
            }
        }
    }

    private void initCaeEngine() {
        // Not synchronized itself; it is called only from startSession, inside the lock.
        if (null == caeEngine && config.getBoolean("is_use_cae", false)) {
            caeEngine = CaeEngine.getInstance();
        }
    }

    // 识别相关事件回调
    final class RecognizerListenerProxy implements ResultListener {
        /**
         * Bound to the main looper, so callbacks reach the listener on the UI thread in the order
         * they were posted.
         */
        private Handler handler;

        /**
         * When this is null, every callback does nothing.
         */
        private ResultListener listener = null;

        private RecognizerListenerProxy(ResultListener impl) {
            handler = new Handler(Looper.getMainLooper());
            listener = impl;
        }

        @Override
        public void onEnd() {
            if (null != listener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEnd();
                    }
                });
            }
        }

        @Override
        public void onCancel() {
            if (null != listener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCancel();
                    }
                });
            }
        }

        @Override
        public void onStart() {
            if (null != listener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart();
                    }
                });
            }
        }

        @Override
        public void onStop() {
            if (null != listener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStop();
                    }
                });
            }
        }

        @Override
        public void onVolumeChanged(final int volume) {
            if (null != listener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onVolumeChanged(volume);
                    }
                });
            }
        }

        @Override
        public void onError(final SpeechException2 speechError) {
            if (null != listener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(speechError);
                    }
                });
            }
        }

        @Override
        public void onFinalResult(final List<ViaAsrResult> recognizerResults, final SpeechException2 speechError) {
            if (null != listener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinalResult(recognizerResults, speechError);
                    }
                });
            }
        }

        @Override
        public void onResult(final List<ViaAsrResult> recognizerResults, final boolean isLast) {
            if (null != listener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(recognizerResults, isLast);
                    }
                });
            }
        }

        @Override
        public void onResume() {
            if (null != listener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResume();
                    }
                });
            }
        }

        @Override
        public void onPartialResult(final List<ViaAsrResult> recognizerResults, final SpeechException2 speechError) {
            if (null != listener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onPartialResult(recognizerResults, speechError);
                    }
                });
            }
        }

        @Override
        public void onErrorWithCode(final String message, final SpeechException2 speechError, final int code) {
            if (null != listener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onErrorWithCode(message, speechError, code);
                    }
                });
            }
        }

        @Override
        public void onEvent(final int i, final int i1, final int i2, final Bundle bundle) {
            if (null != listener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEvent(i, i1, i2, bundle);
                    }
                });
            }
        }
    }

    /**
     * Adapts the network session's SynthListener callbacks to a ResultListener. Only onEvent and
     * onAudio forward anything; the other overrides are empty.
     */
    final class SearchListenerProxy implements SynthListener {
        private Handler handler;

        private ResultListener listener = null;

        /**
         * Turns raw result bytes into ViaAsrResult entries; startWebSearch sets its session id.
         */
        private ResultsAnalyser resultsAnalyser = null;

        private SearchListenerProxy(ResultListener impl) throws IllegalAccessException, InstantiationException {
            handler = new Handler(Looper.getMainLooper());
            listener = impl;
            resultsAnalyser = ResultsAnalyser.createImpl();
        }

        @Override
        public void onBegin() {

        }

        @Override
        public void onEvent(final String sid, final String text, final int errorCode, final int testType) {
            if (null != listener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A code of 0 becomes a null exception; 20001 becomes
                        // SpeechException2(20001). testType reaches the listener as the code
                        // argument.
                        SpeechException2 err = errorCode == 0 ? null : new SpeechException2(errorCode);
                        listener.onErrorWithCode(text, err, testType);
                    }
                });
            }
        }

        @Override
        public void onAudio(final byte[] audio, int errorCode) {
            final List<ViaAsrResult> results = new ArrayList<>();
            // Parsing happens on the calling thread before anything is posted; only the delivery
            // moves to the main thread.
            int status = resultsAnalyser.parseResults(audio, results);
            // A zero code is overridden. Status 0 with non-empty data becomes 10109; otherwise an
            // empty result list becomes 10118. For example, 12 bytes with status 0 give 10109, and
            // null audio with no results gives 10118. A non-zero incoming code passes through
            // unchanged.
            if (errorCode == 0) {
                if (status == 0 && audio != null && audio.length > 0) {
                    DebugLog.logError(logTag, "onSearchResult get Results error.");
                    errorCode = 10109;
                } else if (results.isEmpty()) {
                    DebugLog.logError(logTag, "onSearchResult get Results empty.");
                    errorCode = 10118;
                }
            }
            TimeLog.logInfo(logTag, "onSearchResult | errorCode = " + errorCode);
            if (null != listener) {
                final int finalErrorCode = errorCode;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        SpeechException2 err = finalErrorCode == 0 ? null : new SpeechException2(finalErrorCode);
                        listener.onPartialResult(results, err);
                    }
                });
            }
        }

        @Override
        public void onError(int errorCode) {

        }

        @Override
        public void onEnd(int status) {

        }

        @Override
        public void onProgress(int percent, int percent1) {

        }

        @Override
        public void onAudio(byte[] key, boolean isEnd) {

        }
    }

    // 词典编译回调
    final class BuildListenerProxy implements AitalkListener {
        /**
         * All build callbacks go through this one main-looper handler, so they are delivered in
         * the order they were posted.
         */
        private Handler handler;
        private AitalkListener listener = null;

        private BuildListenerProxy(AitalkListener impl) {
            handler = new Handler(Looper.getMainLooper());
            listener = impl;
        }


        @Override
        public void onFinish(final SpeechException2 exception) {
            if (null != listener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(exception);
                    }
                });
            }
        }

        @Override
        public void onResult(final SpeechException2 exception, final String path, final int id, final String grammarId) {

            if (null != listener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(exception, path, id, grammarId);
                    }
                });
            }
        }

        @Override
        public void onInfo(final String message, final SpeechException2 exception, final String grammarId) {
            if (null != listener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInfo(message, exception, grammarId);
                    }
                });
            }
        }
    }
}
