/*
 * Wraps an Aitalk speech engine behind the AitalkEngine2 interface. Session work (initEngine
 * excepted, which runs on the caller's thread) runs on one handler thread, and grammar builds and
 * lexicon adds run on a second one. startSessionAsync initializes the engine.
 * setCallbackWithBundle posts a start that applies queued grammar updates and calls
 * engine.startTalk; writeAudio, stop and setCallback then post audio, endData and stopTalk to the
 * same thread, and engineListener ends the session and forwards engine results to the client
 * callback. Grammars built by startSession or lexicons added by startSessionWithResult are copied
 * from a "temp" directory into the work directory at once when no session is active; otherwise
 * they are listed in grammarFiles and a "commit" file and copied on the next start. Where locks
 * nest they are taken in the order engineLock, grammarLock, fileLock, stateLock, and destroy holds
 * the first two while tearing everything down.
 */
package com.iflytek.speechsdk.pro;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.iflytek.yd.aitalk.AitalkContent;
import com.iflytek.yd.aitalk.EsrAccessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Both handler threads are created lazily and run their posted runnables one at a time in post
 * order. Audio posted after a start is therefore always fed to the engine after startTalk has run.
 */
public class EsrRecognizer implements AitalkEngine2 {
    /**
     * Supplies language, resource and path settings for initEngine and the per-start engine
     * parameters. It also keeps the set of grammar paths registered by successful builds. It is
     * null until setAitalkConfig is called, and getParam, setParam and the session methods
     * dereference it.
     */
    private AitalkConfig config;
    /**
     * Created once in the constructor and never replaced. initEngine, startTalk, appendData,
     * endData and stopTalk run under engineLock, while buildGrammar and addLexicon run under
     * grammarLock instead.
     */
    private AitalkEngine engine;
    // Grammar files rebuilt while a session was running; persisted to the "commit" file
    // and copied into the work space when the next session starts.
    public static Set<String> grammarFiles = null;
    /**
     * A null recognitionHandler is used throughout as the sign that the engine was never
     * initialized or has been destroyed, and callers then get 23007.
     */
    private HandlerThread recognitionThread;
    private Handler recognitionHandler;
    /**
     * Started on the first grammar build or lexicon add. The handler is nulled by destroy, so a
     * later build starts a fresh thread.
     */
    private HandlerThread grammarThread;
    private Handler grammarHandler;
    /**
     * Held around every call that drives a recognition session, so a stop, an audio chunk and a
     * start never run inside the engine at the same time.
     */
    private Object engineLock = new Object();
    /**
     * Held for the whole of a grammar build or lexicon add, so destroy cannot release the engine
     * while one is in progress.
     */
    private Object grammarLock = new Object();
    /**
     * Guards activeGrammar and pendingGrammar. It is always the innermost lock taken.
     */
    private Object stateLock = new Object();
    /**
     * Guards the commit file, the grammarFiles set and the copies from temp into the work space.
     * start, build and lexicon paths therefore never interleave their updates.
     */
    private Object fileLock = new Object();
    /**
     * Set when a start is accepted and nulled by destroy. Engine results, engine errors and
     * failures in the file helpers are all reported to it.
     */
    private AitalkCallback clientListener;
    private volatile boolean inited = false;
    /**
     * True only while initEngine is running. setCallbackWithBundle waits on it, and isReady
     * reports false while it is set.
     */
    private volatile boolean initializing = false;
    /**
     * Set by destroy and never cleared, so any later startSessionAsync fails with 23007 instead of
     * re-initializing a destroyed engine.
     */
    private volatile boolean released = false;
    /**
     * Raised before the start runnable is posted and lowered on every exit of that runnable.
     * isRunning, and so writeAudio, treats the session as live in the gap before startTalk has
     * run.
     */
    private volatile boolean startPending = false;
    /**
     * Non-empty exactly while a session is running. It is set only after engine.startTalk succeeds
     * and cleared by stop, setCallback, an appendData failure and destroy.
     */
    private volatile String activeGrammar = null;
    /**
     * Holds the path being copied into the work space by a build or lexicon add, and is cleared
     * once the copy finishes; destroy clears it as well.
     */
    private volatile String pendingGrammar= null;
    /**
     * Returned by getParam("init_time_cost") as a decimal string, so it reads "-1" until it is
     * changed.
     */
    private long initTimeCost = -1;
    /**
     * Set by destroy and never cleared. Start, build and lexicon runnables check it between steps
     * and give up with 20017.
     */
    private boolean destroyed = false;
    /**
     * Passed to engine.startTalk, so every engine result or error first ends the session here
     * before the client sees it.
     */
    private AitalkCallback engineListener = new AitalkCallback() {
        @Override
        public void onData(List<AitalkContent> list, boolean last) {
            // On the final result the session is stopped through setCallback(null), which posts
            // stopTalk and clears activeGrammar; a null callback means no extra event is raised.
            // If the recognition thread is gone, the final result is dropped rather than
            // forwarded.
            if (last) {
                DebugLog.logInfo("EsrRecognizer", "onResults stopTalk");
                if (EsrRecognizer.this.recognitionHandler == null) {
                    DebugLog.logError("EsrRecognizer", "stopTalk | mRecogThread is null");
                    return;
                } else {
                    EsrRecognizer.this.setCallback(null);
                }
            }

            if (EsrRecognizer.this.clientListener != null) {
                EsrRecognizer.this.clientListener.onData(list, last);
            } else {
                DebugLog.logError("EsrRecognizer", "onResults mExtendListener = null");
            }

        }

        @Override
        public void onEvent(int errorCode) {
            // Code -201 is ignored completely and the session keeps running. Every other code
            // stops the session, and -101 is then swallowed instead of being passed to the client.
            if (-201 != errorCode) {
                DebugLog.logInfo("EsrRecognizer", "onError stopTalk");
                if (EsrRecognizer.this.recognitionHandler == null) {
                    DebugLog.logError("EsrRecognizer", "stopTalk | mRecogThread is null");
                } else {
                    EsrRecognizer.this.setCallback(null);
                    if (-101 != errorCode) {
                        if (EsrRecognizer.this.clientListener != null) {
                            EsrRecognizer.this.clientListener.onEvent(errorCode);
                        } else {
                            DebugLog.logError("EsrRecognizer", "onError mExtendListener is null");
                        }
                    }
                }

            }
        }
    };

    public EsrRecognizer() {
        DebugLog.logInfo("EsrRecognizer", "create EsrRecognizer");
        // The engine is only created here; its native library is not loaded until setAitalkConfig
        // runs.
        this.engine = AitalkFactory.createAitalk("aitalk_one_2.0v2");
    }

    @Override
    public void setAitalkConfig(AitalkConfig config) {
        // Must run before any other call that reads config. A failed library load is only logged,
        // and isStopped later reflects whether the native side is usable.
        this.config = config;
        if (!this.engine.loadLibrary()) {
            DebugLog.logError("EsrRecognizer", "lib load failed");
        } else {
            DebugLog.logInfo("EsrRecognizer", "lib loaded, version = " + this.engine.getVersion());
        }

    }

    @Override
    public String getParam(String key) {
        // Only "eng_ver" and "init_time_cost" are answered locally. For example,
        // getParam("init_time_cost") before any init cost is recorded returns "-1", and any other
        // key is looked up in config.
        if ("eng_ver".equals(key)) {
            return this.engine.getVersion();
        } else {
            return "init_time_cost".equals(key) ? "" + this.initTimeCost : this.config.getParameter(key);
        }
    }

    @Override
    public int setParam(String key, String value) {
        // Only "log_lvl" is passed to the engine. Other keys are stored in config and reach the
        // engine, if at all, when a start reads them.
        return "log_lvl".equals(key) ? this.engine.setParam(key, value) : this.config.setParameter(key, value);
    }

    @Override
    public void startSessionAsync(AitalkListener listener, Bundle bundleParams) {
        DebugLog.logInfo("EsrRecognizer", "initEngine | begin");
        int errorCode;
        if (listener != null && bundleParams != null) {
            // A changed version check ends the call with 100701 before any thread is started.
            if (this.config.checkVersionChanged("630")) {
                listener.onFinish(new SpeechException2(100701));
                return;
            }


            // A version-control-only request reports success without starting the recognition
            // thread or touching the engine.
            if (bundleParams.getBoolean("is_only_ver_ctrl", false)) {
                DebugLog.logInfo("EsrRecognizer", "isOnlyVerCtrl");
                listener.onFinish((SpeechException2) null);
                return;
            }


            errorCode = 0;
            // The recognition thread is started even if init then fails, so later calls find a
            // non-null handler and report engine errors instead of 23007.
            this.startRecognitionThread();
            if (this.inited) {
                DebugLog.logWarn("EsrRecognizer", "already inited");
            } else {
                // Raised before initEngine so a concurrent setCallbackWithBundle waits or refuses
                // with 21005 instead of starting on a half-built engine.
                this.initializing = true;
                int param = bundleParams.getInt("sample_rate");
                if (this.engine != null && !this.released) {
                    synchronized (this.engineLock) {
                        // Runs under engineLock so it cannot overlap destroy, which holds the same
                        // lock while releasing the engine.
                        errorCode = this.engine.initEngine(this.config.getLanguage(), this.config.getResInfo(), this.config.getResVersion(), this.config.getGrmBuildPath(), param);
                        if (0 == errorCode) {
                            this.inited = true;
                        }
                    }
                } else {
                    // Reached after destroy has set released, so a destroyed instance never
                    // re-initializes.
                    errorCode = 23007;
                }

                this.initializing = false;
            }

            listener.onFinish(0 == errorCode ? null : new SpeechException2(errorCode));
            DebugLog.logInfo("EsrRecognizer", "initEngine | end errorCode = " + errorCode);
        } else {
            // With a null listener nothing can be reported, so only the log records the failure.
            DebugLog.logError("EsrRecognizer", "initEngine | listener = null or bundleParams = null");
            if (listener != null) {
                listener.onFinish(new SpeechException2(23002));
            }
        }
    }

    private void startRecognitionThread() {
        // Does nothing while a handler exists; after destroy has nulled the handler, the next call
        // starts a new thread.
        if (this.recognitionHandler == null) {
            this.recognitionThread = new HandlerThread("recognitionThread");
            this.recognitionThread.start();
            this.recognitionHandler = new Handler(this.recognitionThread.getLooper());
        }

    }

    private void startGrammarThread() {
        if (this.grammarHandler == null) {
            this.grammarThread = new HandlerThread("grammarThread");
            this.grammarThread.start();
            this.grammarHandler = new Handler(this.grammarThread.getLooper());
        }

    }

    @Override
    public void destroy() {
        DebugLog.logDebug("EsrRecognizer", "destory");
        // inited is lowered first and destroyed raised, so in-flight start, build and lexicon
        // runnables abort at their next check with 20017.
        this.inited = false;
        this.destroyed = true;

        // Polls every 50 ms until activeGrammar is cleared by stop, setCallback, an appendData
        // failure or engineListener. Teardown therefore does not begin while a session is still
        // open on the recognition thread.
        while (this.isGrammarActive(null)) {
            SystemClock.sleep(50L);
        }

        // Holding both locks waits out any engine call on the recognition thread and any build or
        // lexicon add on the grammar thread before the engine is released.
        synchronized (this.engineLock) {
            synchronized (this.grammarLock) {
                this.released = true;
                this.initializing = false;
                if (this.engine != null) {
                    this.engine.stopTalk();
                    this.engine.destroy();
                }

                if (this.recognitionThread != null) {
                    // Quitting the loopers discards runnables still queued on them, so pending
                    // audio, starts or builds never run after the engine is destroyed.
                    this.recognitionThread.getLooper().quit();
                    this.recognitionThread = null;
                    this.recognitionHandler = null;
                }

                if (this.grammarThread != null) {
                    this.grammarThread.getLooper().quit();
                    this.grammarThread = null;
                    this.grammarHandler = null;
                }

                synchronized (this.stateLock) {
                    this.activeGrammar = null;
                    this.pendingGrammar = null;
                }

                this.clientListener = null;
            }

        }
    }

    @Override
    public void setCallbackWithBundle(final AitalkCallback callback, final Bundle params) {
        DebugLog.logDebug("EsrRecognizer", "startTalk");
        // No recognition thread means startSessionAsync never ran or destroy has run, so the start
        // is refused with 23007.
        if (this.recognitionHandler == null) {
            DebugLog.logError("EsrRecognizer", "appendData NULL mRecogThread");
            if (callback != null) {
                callback.onEvent(23007);
            }

        } else {
            int i;
            // Waits at most 10 × 50 ms = 500 ms for a concurrent init to finish; if it is still
            // running afterwards, the start is refused with 21005 below.
            if (this.initializing) {
                for (i = 0; i < 10; ++i) {
                    SystemClock.sleep(50L);
                    if (!this.initializing) {
                        break;
                    }
                }

                DebugLog.logDebug("EsrRecognizer", "startTalk __1.1___wait init OK.");
            }

            if (callback == null) {
                DebugLog.logError("EsrRecognizer", "startTalk | listener is null");
            } else {
                i = 0;
                // Checks are taken in order and the first match wins. An active session gives
                // 23126 and also posts a stop for it, so the caller can retry once it ends. An
                // engine whose native side is not loaded gives 21002. A sample_rate other than
                // 16000, for example 8000, gives 23002.
                if (this.initializing) {
                    i = 21005;
                } else if (this.isGrammarActive((String) null)) {
                    i = 23126;
                    this.setCallback(callback);
                } else if (!this.isStopped()) {
                    i = 21002;
                } else if (params == null || 16000 != params.getInt("sample_rate")) {
                    i = 23002;
                }

                if (i > 0) {
                    callback.onEvent(i);
                } else {
                    // Raised before posting so writeAudio accepts audio at once. That audio is
                    // queued behind this runnable and so reaches the engine only after startTalk.
                    this.startPending = true;
                    this.clientListener = callback;
                    final AitalkCallback _listener = callback;
                    this.recognitionHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            DebugLog.logDebug("EsrRecognizer", "startTalk inside");
                            DebugLog.logDebug("EsrRecognizer", "into start");
                            // focus is a ";"-separated list of scene file names. An empty focus or
                            // grammar_path is refused with 23002, and startPending is cleared by
                            // hand because these exits lie outside the try.
                            String focus = params.getString("focus");
                            if (TextUtils.isEmpty(focus)) {
                                DebugLog.logError("EsrRecognizer", "invaild scene, scene is empty");
                                _listener.onEvent(23002);
                                EsrRecognizer.this.startPending = false;
                            } else {
                                String grammarPath = params.getString("grammar_path");
                                if (TextUtils.isEmpty(grammarPath)) {
                                    DebugLog.logError("EsrRecognizer", "invaild grammarPath, grammarPath is empty");
                                    _listener.onEvent(23002);
                                    EsrRecognizer.this.startPending = false;
                                } else {
                                    DebugLog.logDebug("EsrRecognizer", "startTalk | grammarPath = " + grammarPath);
                                    // The grammar path must have been registered by a successful
                                    // build or prebuild through insertGrmPath. The one exception
                                    // is a focus of exactly "sms.irf"; otherwise the start fails
                                    // with 23108.
                                    if (!EsrRecognizer.this.config.isContainGrmPath(grammarPath) && !"sms.irf".equals(focus)) {
                                        _listener.onEvent(23108);
                                        EsrRecognizer.this.startPending = false;
                                    } else {
                                        // engineLock keeps other session calls out, and fileLock
                                        // keeps grammar-thread updates to the commit list and the
                                        // work files from interleaving with the copies below.
                                        synchronized (EsrRecognizer.this.engineLock) {
                                            synchronized (EsrRecognizer.this.fileLock) {
                                                try {
                                                int errorCode;
                                                // The in-memory list is loaded from the commit file
                                                // only on first use and is then shared by all
                                                // instances. If that load fails, the start ends with
                                                // 20010.
                                                if (EsrRecognizer.grammarFiles == null) {
                                                    EsrRecognizer.grammarFiles = new HashSet();
                                                    if (!EsrRecognizer.this.readGrammarList(EsrRecognizer.grammarFiles, grammarPath + "commit")) {
                                                        EsrRecognizer.this.clientListener.onEvent(20010);
                                                        return;
                                                    }
                                                }

                                                int sampleRate = params.getInt("sample_rate");
                                                String[] fileArr = focus.split(";");
                                                int sceneCount = fileArr.length;

                                                // Each scene has every "|" removed and is joined to
                                                // the grammar path. For example, focus
                                                // "a.irf;|b.irf" with grammarPath "/g/" checks
                                                // "/g/a.irf" and then "/g/b.irf".
                                                for (int index = 0; index < sceneCount; ++index) {
                                                    String sceneTemp = fileArr[index];
                                                    String scene = sceneTemp.replace("|", "");
                                                    String grmFile = grammarPath + scene;
                                                    // Only scenes recorded in grammarFiles, which are
                                                    // those rebuilt while a session ran, are copied from
                                                    // temp into the work space. Other scenes are used as
                                                    // they are.
                                                    if (EsrRecognizer.grammarFiles.contains(grmFile)) {
                                                        if (EsrRecognizer.this.destroyed) {
                                                            EsrRecognizer.this.clientListener.onEvent(20017);
                                                            DebugLog.logError("EsrRecognizer", "startTalk | destroyed by call");
                                                            return;
                                                        }

                                                        // apply a grammar that was rebuilt while the previous session was running
                                                        String src = grammarPath + "temp" + File.separator + scene;
                                                        String dec = grammarPath + scene;
                                                        // The temp copy must pass EsrAccessor's validity
                                                        // check before it replaces the work file; otherwise
                                                        // the start fails with 23108.
                                                        if (!EsrAccessor.judgmentFileLegality(src)) {
                                                            DebugLog.logError("EsrRecognizer", "startTalk | Grammar files do not exist");
                                                            EsrRecognizer.this.clientListener.onEvent(23108);
                                                            return;
                                                        }

                                                        if (!EsrRecognizer.this.copyFile(src, dec)) {
                                                            EsrRecognizer.this.clientListener.onEvent(20010);
                                                            return;
                                                        }
                                                        // The updated work file is registered with
                                                        // EsrAccessor, and its entry is dropped from the
                                                        // list before the commit file is rewritten, so a
                                                        // later start does not copy it again.
                                                        EsrAccessor.addUpdateFile(dec);
                                                        EsrRecognizer.grammarFiles.remove(dec);
                                                        if (EsrRecognizer.this.destroyed) {
                                                            EsrRecognizer.this.clientListener.onEvent(20017);
                                                            DebugLog.logError("EsrRecognizer", "startTalk | destroyed by call");
                                                            return;
                                                        }

                                                        if (!EsrRecognizer.this.writeGrammarList(EsrRecognizer.grammarFiles, grammarPath + "commit")) {
                                                            EsrRecognizer.this.clientListener.onEvent(20010);
                                                            return;
                                                        }

                                                        DebugLog.logDebug("EsrRecognizer", "need to update fsa : " + scene);
                                                    } else {
                                                        DebugLog.logDebug("EsrRecognizer", "no need to update fsa : " + scene);
                                                    }
                                                }

                                                // The three engine parameters are pushed from config
                                                // on every start, so config changes made between
                                                // sessions take effect. The first non-zero code
                                                // aborts the start and is sent to the client.
                                                errorCode = EsrRecognizer.this.engine.setParam("nbest", "" + EsrRecognizer.this.config.getNbest());
                                                if (errorCode != 0) {
                                                    EsrRecognizer.this.clientListener.onEvent(errorCode);
                                                    return;
                                                }

                                                errorCode = EsrRecognizer.this.engine.setParam("local_wbest", EsrRecognizer.this.config.getParameter("local_wbest"));
                                                if (errorCode != 0) {
                                                    EsrRecognizer.this.clientListener.onEvent(errorCode);
                                                    return;
                                                }

                                                // The boolean is sent as its string form, "true" or
                                                // "false".
                                                errorCode = EsrRecognizer.this.engine.setParam("is_use_secret_codec", "" + EsrRecognizer.this.config.isUseSecretCodec());
                                                if (errorCode != 0) {
                                                    EsrRecognizer.this.clientListener.onEvent(errorCode);
                                                    return;
                                                }

                                                // Results are routed through engineListener rather
                                                // than directly to the client, so the session ends
                                                // before the final result or error is forwarded.
                                                errorCode = EsrRecognizer.this.engine.startTalk(focus, EsrRecognizer.this.engineListener, grammarPath, sampleRate);
                                                EsrRecognizer.this.startPending = false;
                                                if (errorCode != 0) {
                                                    DebugLog.logError("EsrRecognizer", "stalkTalk | stalkTalk fail, error code is " + errorCode);
                                                    DebugLog.logDebug("EsrRecognizer", "start end");
                                                    EsrRecognizer.this.clientListener.onEvent(errorCode);
                                                    return;
                                                }

                                                // activeGrammar is set only after startTalk
                                                // succeeds. Until then isGrammarActive is false and
                                                // only startPending keeps isRunning true.
                                                synchronized (EsrRecognizer.this.stateLock) {
                                                    EsrRecognizer.this.activeGrammar = grammarPath;
                                                }
                                                } finally {
                                                    EsrRecognizer.this.startPending = false;
                                                }
                                            }
                                        }

                                        DebugLog.logDebug("EsrRecognizer", "start end");
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * With a null path, answers whether any session is active; with a path, answers whether that
     * exact path is active. For example, with activeGrammar "/g/", isGrammarActive("/g/") is true
     * and isGrammarActive("/h/") is false.
     */
    private boolean isGrammarActive(String path) {
        synchronized (this.stateLock) {
            return path != null ? path.equals(this.activeGrammar) : !TextUtils.isEmpty(this.activeGrammar);
        }
    }

    @Override
    public void setCallback(AitalkCallback callback) {
        DebugLog.logDebug("EsrRecognizer", "stopTalk");
        if (this.recognitionHandler == null) {
            DebugLog.logError("EsrRecognizer", "stopTalk | mRecogThread is null");
            synchronized (this.stateLock) {
                this.activeGrammar = null;
            }

            if (callback != null) {
                callback.onEvent(23007);
            }

        } else {
            // The stop is sent as a message with what = 1. Handler.post queues runnables with what
            // = 0, so the removeMessages(0) below drops queued audio, starts and endData runnables
            // without also removing this stop.
            Message message = Message.obtain(this.recognitionHandler, new Runnable() {
                @Override
                public void run() {
                    synchronized (EsrRecognizer.this.engineLock) {
                        DebugLog.logDebug("EsrRecognizer", "stopTalk inside");
                        // The field is read again here because destroy may have nulled it after
                        // this message was queued.
                        if (EsrRecognizer.this.recognitionHandler != null) {
                            EsrRecognizer.this.recognitionHandler.removeMessages(0);
                            EsrRecognizer.this.engine.stopTalk();
                            synchronized (EsrRecognizer.this.stateLock) {
                                EsrRecognizer.this.activeGrammar = null;
                            }
                        } else {
                            DebugLog.logError("EsrRecognizer", "stopTalk | mRecognitionHandler is null");
                        }

                    }
                }
            });
            message.what = 1;
            message.sendToTarget();
        }
    }

    @Override
    public int writeAudio(final byte[] audio,final int length) {
        if (!this.isRunning()) {
            DebugLog.logWarn("EsrRecognizer", "appendData | not running");
            return 21004;
        } else if (this.recognitionHandler == null) {
            DebugLog.logError("EsrRecognizer", "appendData NULL mRecogThread");
            return 23007;
        } else {
            // The array is captured by reference and read later on the recognition thread, so its
            // contents must stay unchanged until the chunk has been appended.
            this.recognitionHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (EsrRecognizer.this.engineLock) {
                        int ret = EsrRecognizer.this.engine.appendData(audio, length);
                        // A failed append is reported to the client, and the session is then
                        // stopped and marked inactive, so later writeAudio calls are refused.
                        if (0 != ret) {
                            DebugLog.logError("EsrRecognizer", "appendData | appendData errorCode = " + ret);
                            EsrRecognizer.this.clientListener.onEvent(ret);
                            EsrRecognizer.this.engine.stopTalk();
                            synchronized (EsrRecognizer.this.stateLock) {
                                EsrRecognizer.this.activeGrammar = null;
                            }
                        }

                    }
                }
            });
            return 0;
        }
    }

    @Override
    public int stop() {
        DebugLog.logDebug("EsrRecognizer", "endData");
        if (this.recognitionHandler == null) {
            DebugLog.logError("EsrRecognizer", "endData | mRecogThread is null");
            return 23007;
        } else {
            this.recognitionHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (EsrRecognizer.this.engineLock) {
                        DebugLog.logDebug("EsrRecognizer", "endData inside");
                        int errorCode = EsrRecognizer.this.engine.endData();
                        if (0 != errorCode) {
                            EsrRecognizer.this.clientListener.onEvent(errorCode);
                        }

                    }

                    // The handler is copied to a local because destroy may null the field.
                    // Messages still queued behind this one with what = 0, such as audio posted
                    // after stop, are then discarded.
                    Handler handler = EsrRecognizer.this.recognitionHandler;
                    // activeGrammar is cleared even when endData failed, so a new start is not
                    // refused with 23126 afterwards.
                    synchronized (EsrRecognizer.this.stateLock) {
                        EsrRecognizer.this.activeGrammar = null;
                    }

                    if (handler != null) {
                        handler.removeMessages(0);
                    }
                }
            });
            return 0;
        }
    }

    @Override
    public void startSession(Bundle bundle, AitalkListener listener) {
        DebugLog.logDebug("EsrRecognizer", "buildGrammar");
        int sampleRate = bundle.getInt("sample_rate");
        final byte[] buffer = bundle.getByteArray("grm_data");
        final String grammarPath = bundle.getString("grammar_path");
        // The name with every "|" removed is used for the file names, while the raw name is what
        // is reported back. For example, "|" alone leaves an empty file name and is refused with
        // 23002.
        final String grammarName1 = bundle.getString("grammar_name", "").replace("|", "");
        final String grammarName = bundle.getString("grammar_name");
        final boolean prebuild = bundle.getBoolean("is_grm_prebuild");
        final AitalkListener buildListener = listener;
        int errorCode = 0;
        // Valid input needs non-empty grm_data, a listener, a grammar_path, and a grammar_name
        // that stays non-empty after "|" is removed.
        if (buffer != null && 1 <= buffer.length && listener != null && !TextUtils.isEmpty(grammarPath) && !TextUtils.isEmpty(grammarName1) && !TextUtils.isEmpty(grammarName)) {
            errorCode = 0;
        } else {
            errorCode = 23002;
            DebugLog.logInfo("EsrRecognizer", "buildGrammar | param invaild");
        }

        if (0 != errorCode) {
            DebugLog.logDebug("EsrRecognizer", "onBuildFinish");
            if (listener != null) {
                listener.onInfo(grammarName, 0 == errorCode ? null : new SpeechException2(errorCode), grammarPath);
            }
        } else if (this.destroyed) {
            DebugLog.logError("EsrRecognizer", "buildGrammar | destroyed by call");
            listener.onInfo(grammarName, new SpeechException2(20017), grammarPath);
        } else {
            // Builds run on the grammar thread one at a time in post order, so two builds never
            // write the same temp file at once.
            this.startGrammarThread();
            this.grammarHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (EsrRecognizer.this.destroyed) {
                        DebugLog.logError("EsrRecognizer", "buildGrammar | destroyed by call");
                        buildListener.onInfo(grammarName, new SpeechException2(20017), grammarPath);
                    } else {
                        synchronized (EsrRecognizer.this.grammarLock) {
                            int errorCode = 0;
                            boolean isPrebuild = prebuild;
                            // A prebuilt grammar skips the file and engine work and only registers
                            // its grammar path, with errorCode left at 0.
                            if (!isPrebuild) {
                                // For example, grammarPath "/g/" and name "cmd|" give the work
                                // file "/g/cmd" and the temp file "/g/temp/cmd", since
                                // File.separator is "/" on Android.
                                String gramPath = grammarPath + grammarName1;
                                String gramPathTmp = grammarPath + "temp" + File.separator + grammarName1;


                                try {
                                    // Both files and their parent directories are created empty if
                                    // missing, so the copy and commit steps later have a target.
                                    if (!EsrRecognizer.this.ensureFile(gramPath)) {
                                        buildListener.onInfo(grammarName, new SpeechException2(20010, "checkFile fail"), grammarPath);
                                        return;
                                    }

                                    if (!EsrRecognizer.this.ensureFile(gramPathTmp)) {
                                        buildListener.onInfo(grammarName, new SpeechException2(20010, "checkFile fail"), grammarPath);
                                        return;
                                    }
                                } catch (IOException e) {
                                    DebugLog.logErrorWithThrowable("EsrRecognizer", "IOException", e);
                                    buildListener.onInfo(grammarName, new SpeechException2(20010), grammarPath);
                                    return;
                                }

                                if (EsrRecognizer.this.destroyed) {
                                    DebugLog.logError("EsrRecognizer", "buildGrammar | destroyed by call");
                                    buildListener.onInfo(grammarName, new SpeechException2(20017), grammarPath);
                                    return;
                                }

                                // The engine compiles the grammar into the temp file only, so the
                                // work file used by a running session stays untouched.
                                errorCode = EsrRecognizer.this.engine.buildGrammar(buffer, gramPathTmp, sampleRate);
                                if (errorCode == 0) {
                                    String commitFilePath = grammarPath + "commit";
                                    synchronized (EsrRecognizer.this.fileLock) {
                                        // While a session runs, the work file is not overwritten.
                                        // Its path is added to grammarFiles and persisted in the
                                        // commit file, and the next start copies it from temp.
                                        if (EsrRecognizer.this.isGrammarActive((String) null)) {
                                            // a session is running: remember the grammar and apply it on the next start
                                            if (EsrRecognizer.grammarFiles == null) {
                                                EsrRecognizer.grammarFiles = new HashSet();
                                                if (EsrRecognizer.this.destroyed) {
                                                    DebugLog.logError("EsrRecognizer", "buildGrammar | destroyed by call");
                                                    buildListener.onInfo(grammarName, new SpeechException2(20017), grammarPath);
                                                    return;
                                                }

                                                if (!EsrRecognizer.this.readGrammarList(EsrRecognizer.grammarFiles, commitFilePath)) {
                                                    buildListener.onInfo(grammarName, new SpeechException2(20010, "localToList fail"), grammarPath);
                                                    return;
                                                }
                                            }

                                            EsrRecognizer.grammarFiles.add(gramPath);
                                            if (EsrRecognizer.this.destroyed) {
                                                DebugLog.logError("EsrRecognizer", "buildGrammar | destroyed by call");
                                                buildListener.onInfo(grammarName, new SpeechException2(20017), grammarPath);
                                                return;
                                            }

                                            if (!EsrRecognizer.this.writeGrammarList(EsrRecognizer.grammarFiles, commitFilePath)) {
                                                buildListener.onInfo(grammarName, new SpeechException2(20010, "localToList fail"), grammarPath);
                                                return;
                                            }

                                            DebugLog.logDebug("EsrRecognizer", "In running, unable to build grammar immediately");
                                        } else {
                                            // With no session running, the temp file is checked,
                                            // copied into the work space and registered with
                                            // EsrAccessor at once.
                                            synchronized (EsrRecognizer.this.stateLock) {
                                                EsrRecognizer.this.pendingGrammar = gramPathTmp;
                                            }

                                            if (EsrRecognizer.this.destroyed) {
                                                DebugLog.logError("EsrRecognizer", "buildGrammar | destroyed by call");
                                                buildListener.onInfo(grammarName, new SpeechException2(20017), grammarPath);
                                                return;
                                            }

                                            if (!EsrAccessor.judgmentFileLegality(gramPathTmp)) {
                                                DebugLog.logError("EsrRecognizer", "buildGrammar | Grammar files do not exist");
                                                buildListener.onInfo(grammarName, new SpeechException2(23108, "file not exist"), grammarPath);
                                                return;
                                            }

                                            if (!EsrRecognizer.this.copyFile(gramPathTmp, gramPath)) {
                                                buildListener.onInfo(grammarName, new SpeechException2(20010), grammarPath);
                                                return;
                                            }
                                            EsrAccessor.addUpdateFile(gramPath);
                                            synchronized (EsrRecognizer.this.stateLock) {
                                                EsrRecognizer.this.pendingGrammar = null;
                                            }

                                            DebugLog.logDebug("EsrRecognizer", "buildGrammar | can build grammar immediately");
                                        }
                                    }
                                }
                            } else {
                                DebugLog.logDebug("EsrRecognizer", "buildGrammar | prebuild");
                            }

                            // Registering the path is what allows setCallbackWithBundle to accept
                            // this grammar_path later; an engine build error skips it and is
                            // reported to the listener.
                            if (errorCode == 0) {
                                EsrRecognizer.this.config.insertGrmPath(grammarPath);
                            }

                            if (buildListener != null) {
                                buildListener.onInfo(grammarName, 0 == errorCode ? null : new SpeechException2(errorCode), grammarPath);
                                DebugLog.logDebug("EsrRecognizer", "callback onBuildFinish grammarName = " + grammarName + ", errorCode = " + errorCode + ", grammarPath = " + grammarPath);
                            }

                        }
                    }
                }
            });
        }
    }

    @Override
    public void startSessionWithResult(final Bundle bundle, final AitalkListener listener) {
        this.startGrammarThread();
        this.grammarHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (EsrRecognizer.this.grammarLock) {
                    DebugLog.logDebug("EsrRecognizer", "addLexicon");
                    String grammarPath = bundle.getString("grammar_path");
                    int sampleRate = bundle.getInt("sample_rate");
                    String lexName = bundle.getString("lex_name");
                    String[] lexItem = bundle.getStringArray("lex_item");
                    int lexId = FeatureFlags.parseFlag(bundle.getString("lex_id"));
                    int lexBaseId = FeatureFlags.parseFlag(bundle.getString("lex_base_id"));
                    String[] lexDependGrm = bundle.getStringArray("lex_depend_grm");
                    boolean lexChange = bundle.getBoolean("lex_change", false);
                    // The engine writes the updated grammars into this temp directory, never
                    // directly into the work space.
                    String wordPath = grammarPath + "temp" + File.separator;
                    int[] result = new int[2];
                    // Needs grammar_path, lex_name, and at least one entry each in lex_item and
                    // lex_depend_grm; otherwise the call fails with 23002.
                    if (!TextUtils.isEmpty(grammarPath) && !TextUtils.isEmpty(lexName) && lexItem != null && 1 <= lexItem.length && lexDependGrm != null && 1 <= lexDependGrm.length) {
                        // Only a grammar path registered by an earlier build is accepted; any
                        // other path fails with 23108.
                        if (EsrRecognizer.this.config.isContainGrmPath(grammarPath)) {
                            for (int i = 0; i < lexItem.length; ++i) {
                                if (!TextUtils.isEmpty(lexItem[i])) {
                                    // "/M" and "/W" are stripped before any lone "/", so the
                                    // letter goes too. For example, "abc/M?" becomes "abc".
                                    lexItem[i] = lexItem[i].replace("/M", "");
                                    lexItem[i] = lexItem[i].replace("/W", "");
                                    lexItem[i] = lexItem[i].replace("/", "");
                                    lexItem[i] = lexItem[i].replace("?", "");
                                }
                            }

                            if (EsrRecognizer.this.destroyed) {
                                DebugLog.logError("EsrRecognizer", "addLexicon | destroyed by call");
                                listener.onResult(new SpeechException2(20017), lexName, -1, grammarPath);
                                return;
                            } else {
                                // Angle brackets are stripped from the name, so "<name>" becomes
                                // "name".
                                lexName = lexName.replace("<", "");
                                lexName = lexName.replace(">", "");
                                int dependCount = lexDependGrm.length;

                                for (int i = 0; i < dependCount; ++i) {
                                    lexDependGrm[i] = lexDependGrm[i].replace("|", "");
                                }

                                int tempExists = 0;
                                int workExists = 0;
                                String[] dependGrms = lexDependGrm;
                                int grmCount = lexDependGrm.length;

                                // Each dependent grammar is handled on its own, and result is
                                // overwritten on each pass. With two grammars where the first
                                // lacks files and the second succeeds, the final report shows the
                                // second's success.
                                for (int index = 0; index < grmCount; ++index) {
                                    tempExists = 0;
                                    workExists = 0;
                                    String dependGrm = dependGrms[index];
                                    File grmFile = new File(grammarPath + dependGrm);
                                    if (grmFile.exists() && grmFile.isFile()) {
                                        workExists = 1;
                                    }

                                    File grmfileTemp = new File(grammarPath + "temp" + File.separator + dependGrm);
                                    if (grmfileTemp.exists() && grmfileTemp.isFile()) {
                                        tempExists = 1;
                                    }

                                    if (EsrRecognizer.this.destroyed) {
                                        DebugLog.logError("EsrRecognizer", "addLexicon | destroyed by call");
                                        listener.onResult(new SpeechException2(20017), lexName, -1, grammarPath);
                                        return;
                                    }

                                    // The lexicon is added only when the grammar exists in both
                                    // the work space and temp; otherwise this grammar is marked
                                    // 23108 with -1.
                                    if (1 == tempExists && 1 == workExists) {
                                        result = EsrRecognizer.this.engine.addLexicon(lexName, lexItem, lexBaseId, new String[]{dependGrm}, wordPath, sampleRate);
                                        if (result[0] == 0) {
                                            synchronized (EsrRecognizer.this.fileLock) {
                                                // With no session running, the updated temp grammar
                                                // is checked and copied into the work space at once.
                                                if (!EsrRecognizer.this.isGrammarActive((String) null)) {
                                                    EsrRecognizer.this.pendingGrammar = grammarPath;
                                                    String tempGrmPath = grammarPath + "temp" + File.separator + dependGrm;
                                                    String workGrmPath = grammarPath + dependGrm;
                                                    if (EsrRecognizer.this.destroyed) {
                                                        DebugLog.logError("EsrRecognizer", "addLexicon | destroyed by call");
                                                        listener.onResult(new SpeechException2(20017), lexName, -1, grammarPath);
                                                        return;
                                                    }

                                                    if (!EsrAccessor.judgmentFileLegality(tempGrmPath)) {
                                                        DebugLog.logError("EsrRecognizer", "addLexion | Grammar files do not exist");
                                                        listener.onResult(new SpeechException2(23108), lexName, -1, grammarPath);
                                                        return;
                                                    }

                                                    if (!EsrRecognizer.this.copyFile(tempGrmPath, workGrmPath)) {
                                                        listener.onResult(new SpeechException2(20010), lexName, -1, grammarPath);
                                                        return;
                                                    }
                                                    EsrAccessor.addUpdateFile(workGrmPath);
                                                    synchronized (EsrRecognizer.this.stateLock) {
                                                        EsrRecognizer.this.pendingGrammar = null;
                                                    }

                                                    DebugLog.logDebug("EsrRecognizer", "addLexicon | can be updated immediately");
                                                } else {
                                                    // While a session runs, every dependent grammar path
                                                    // in the request is added to the commit list, so the
                                                    // next start copies each of them from temp.
                                                    if (EsrRecognizer.grammarFiles == null) {
                                                        EsrRecognizer.grammarFiles = new HashSet();
                                                        if (!EsrRecognizer.this.readGrammarList(EsrRecognizer.grammarFiles, grammarPath + "commit")) {
                                                            listener.onResult(new SpeechException2(20010), lexName, -1, grammarPath);
                                                            return;
                                                        }
                                                    }

                                                    if (EsrRecognizer.this.destroyed) {
                                                        DebugLog.logError("EsrRecognizer", "addLexicon | destroyed by call");
                                                        listener.onResult(new SpeechException2(20017), lexName, -1, grammarPath);
                                                        return;
                                                    }

                                                    String[] commitGrms = lexDependGrm;
                                                    int commitCount = lexDependGrm.length;

                                                    for (int k = 0; k < commitCount; ++k) {
                                                        String grm = commitGrms[k];
                                                        EsrRecognizer.grammarFiles.add(grammarPath + grm);
                                                    }

                                                    String commitFilePath = grammarPath + "commit";
                                                    if (EsrRecognizer.this.destroyed) {
                                                        DebugLog.logError("EsrRecognizer", "addLexicon | destroyed by call");
                                                        listener.onResult(new SpeechException2(20017), lexName, -1, grammarPath);
                                                        return;
                                                    }

                                                    if (!EsrRecognizer.this.writeGrammarList(EsrRecognizer.grammarFiles, commitFilePath)) {
                                                        listener.onResult(new SpeechException2(20010), lexName, -1, grammarPath);
                                                        return;
                                                    }

                                                    DebugLog.logDebug("EsrRecognizer", "addLexicon | in running, can't be updated instantly");
                                                }
                                            }
                                        }
                                    } else {
                                        DebugLog.logError("EsrRecognizer", "addLexicon | no grammar file in work space or temp space");
                                        result[0] = 23108;
                                        result[1] = -1;
                                    }
                                }

                                // The reported status and second value come from result, which
                                // reflects the last dependent grammar processed.
                                if (listener != null) {
                                    listener.onResult(result[0] == 0 ? null : new SpeechException2(result[0]), lexName, result[1], grammarPath);
                                }

                            }
                        } else {
                            listener.onResult(new SpeechException2(23108), lexName, -1, grammarPath);
                        }
                    } else {
                        DebugLog.logError("EsrRecognizer", "addLexicon | invalid param");
                        listener.onResult(new SpeechException2(23002), lexName, -1, grammarPath);
                    }
                }
            }
        });
    }

    @Override
    public boolean isReady() {
        // Ready means no init is in progress and neither a pending start nor an active session
        // exists.
        return !this.initializing && !this.isRunning();
    }

    @Override
    public boolean isRunning() {
        // True from the moment a start is accepted until the session is cleared, covering the gap
        // before startTalk runs.
        return this.startPending || this.isGrammarActive((String) null);
    }

    @Override
    public boolean isStopped() {
        // Returns the engine's flag for a loaded native library; setCallbackWithBundle refuses a
        // start with 21002 when it is false.
        return this.engine.isJniLoaded();
    }

    /**
     * Copies oldPath to newPath under fileLock and returns true once the bytes are written. Empty
     * paths report 23002 to clientListener, and IO failures return false.
     */
    public boolean copyFile(String oldPath, String newPath) {
        if (!TextUtils.isEmpty(oldPath) && !TextUtils.isEmpty(newPath)) {
            DebugLog.logDebug("EsrRecognizer", "copy file");
            synchronized (this.fileLock) {
                FileInputStream inStream = null;
                OutputStream fs = null;
                try {
                    // ensureFile creates a missing source as an empty file, and in that case the
                    // copy writes zero bytes.
                    boolean oldReady = this.ensureFile(oldPath);
                    if (!oldReady) {
                        return false;
                    }

                    // The destination and its parent directories are prepared first, so
                    // FileOutputStream can open it; opening it truncates any previous contents.
                    this.ensureFile(newPath);
                    if (!oldReady) {
                        return false;
                    }

                    inStream = new FileInputStream(oldPath);
                    fs = new FileOutputStream(newPath);
                    // The source is read with one read into a buffer sized by available(), and
                    // that buffer is written out in one call.
                    byte[] buffer = new byte[inStream.available()];
                    inStream.read(buffer);
                    fs.write(buffer);
                    return true;
                } catch (FileNotFoundException e) {
                    DebugLog.logErrorWithThrowable("EsrRecognizer", "FileNotFoundException", e);
                    return false;
                } catch (IOException e) {
                    DebugLog.logErrorWithThrowable("EsrRecognizer", "IOException", e);
                    return false;
                } finally {
                    // Both streams are closed on every path, including the early returns and the
                    // exceptions.
                    IoUtil2.closeQuietly(inStream);
                    IoUtil2.closeQuietly(fs);
                }
            }
        }

        DebugLog.logError("EsrRecognizer", "copyFile | path is null");
        this.clientListener.onEvent(23002);
        return false;
    }

    // Reads the "|"-separated list of grammar file paths stored at the given path.
    private boolean readGrammarList(Collection<String> collection, String path) {
        // A missing list file is created empty, leaving the collection unchanged and returning
        // true. Content "|/g/a|/g/b" splits into "", "/g/a" and "/g/b", and the empty first piece
        // from the leading "|" is skipped.
        if (collection != null && !TextUtils.isEmpty(path)) {
            synchronized (this.fileLock) {
                InputStream inStream = null;
                try {
                    if (!this.ensureFile(path)) {
                        return false;
                    }

                    inStream = new FileInputStream(path);
                    byte[] buffer = new byte[inStream.available()];
                    inStream.read(buffer);
                    // The bytes are decoded with the platform default charset.
                    String grammars = new String(buffer);
                    String[] arrGrammars = grammars.split("\\|");
                    for (int i = 0; i < arrGrammars.length; ++i) {
                        if (!TextUtils.isEmpty(arrGrammars[i])) {
                            collection.add(arrGrammars[i]);
                        }
                    }

                    return true;
                } catch (IOException e) {
                    DebugLog.logErrorWithThrowable("EsrRecognizer", "localToList", e);
                    return false;
                } finally {
                    IoUtil2.closeQuietly(inStream);
                }
            }
        }

        // A null collection or empty path is reported to the client as 23002.
        this.clientListener.onEvent(23002);
        return false;
    }

    // Writes the grammar file paths to the given path, each prefixed with "|".
    private boolean writeGrammarList(Collection<String> collection, String path) {
        // Builds the whole file in memory and overwrites the file with it. For example, the set
        // {"/g/a", "/g/b"} becomes "|/g/a|/g/b", in the set's iteration order, and an empty set
        // writes an empty file.
        if (collection != null && !TextUtils.isEmpty(path)) {
            synchronized (this.fileLock) {
                String result = "";
                FileWriter out = null;
                try {
                    if (!this.ensureFile(path)) {
                        return false;
                    }

                    for (String fsa : collection) {
                        if (!fsa.isEmpty()) {
                            String temp = "|" + fsa;
                            result = result + temp;
                        }
                    }

                    out = new FileWriter(path);
                    out.write(result);
                    out.flush();
                    return true;
                } catch (IOException e) {
                    DebugLog.logErrorWithThrowable("EsrRecognizer", "IOException", e);
                    return false;
                } finally {
                    IoUtil2.closeQuietly(out);
                }
            }
        }

        // A null collection or empty path is reported to the client as 23002.
        this.clientListener.onEvent(23002);
        return false;
    }

    /**
     * Makes filePath an existing regular file and returns true, unless the path is empty, which
     * reports 23002 and returns false. It creates missing parent directories, replaces a parent
     * that is not a directory, and replaces anything at the path that is not a file. The results
     * of mkdirs, delete and createNewFile are not checked, so only an IOException from
     * createNewFile, which propagates to the caller, stops it.
     */
    public boolean ensureFile(String filePath) throws IOException {
        if (TextUtils.isEmpty(filePath)) {
            this.clientListener.onEvent(23002);
            return false;
        } else {

            File file = new File(filePath);
            File filein = file.getParentFile();
            if (file.exists()) {
                if (file.isFile()) {
                    return true;
                }
            }

            if (filein != null) {
                if (!filein.exists()) {
                    filein.mkdirs();
                } else if (!filein.isDirectory()) {
                    filein.delete();
                    filein.mkdirs();
                }
            }

            if (!file.exists()) {
                file.createNewFile();
            } else if (!file.isFile()) {
                file.delete();
                file.createNewFile();
            }

            return true;
        }
    }
}
