/*
 * Reference-counted singleton around the native CaeAccessor, with a state machine guarding each
 * call. Loading the library moves UNLOAD to UNINIT, create moves to IDLE, start to RUNNING, stop
 * back to IDLE, and release to UNINIT. The calls go in the order getInstance, setListener, create,
 * optional setParam, start, writeAudio and endAudio, stop, then releaseInstance. nativeListener
 * forwards audio and end events from the native side to the current AudioListener. Every public
 * method takes the instance lock and returns 0 or a numeric code instead of throwing.
 */
package com.iflytek.speechsdk.pro;

import android.os.SystemClock;

/**
 * Cae引擎。
 *
 */
public class CaeEngine {
    /**
     * AudioListener：音频监听接口。
     */
    public interface AudioListener {
        public abstract void onEndAudio();

        public abstract void onAudio(byte[] audio, int sampleCount);
    }

    /**
     * CaeState：Cae状态。
     */
    public enum CaeState {
        UNLOAD, UNINIT, IDLE, RUNNING
    };

    private static volatile CaeEngine instance;
    /**
     * Counts getInstance calls that releaseInstance has not yet matched; guarded by the class
     * lock.
     */
    private static volatile int refCnt;

    private AudioListener listener;
    private volatile CaeState state = CaeState.UNLOAD;

    /**
     * These callbacks run without this object's lock and read listener when they are called, so a
     * listener is needed from start until the engine stops.
     */
    private final CaeAccessor.CaeListener nativeListener = new CaeAccessor.CaeListener() {
        @Override
        public void onTrigger() {
            DebugLog.logInfo("CaeEngine", "onEndAudio");
            listener.onEndAudio();
        }

        @Override
        public void onAudioData(byte[] data, int size) {
            listener.onAudio(data, size);
        }
    };

    /**
     * Time in ms that the last native create took, measured with elapsedRealtime.
     */
    private long createCostMs = -1;
    private CaeAccessor engine;

    private CaeEngine() {
        engine = new CaeAccessor();
        engine.setListener(nativeListener);

        boolean loadSuccess = engine.loadLibrary();
        // When loading fails the state stays UNLOAD, so every later call returns 21002.
        if (!loadSuccess) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logError("CaeEngine", "lib load failed");
            }
            return;
        }

        DebugLog.logInfo("CaeEngine", "lib loaded, version = " + engine.getVersion());
        setState(CaeState.UNINIT);
    }

    public static CaeEngine getInstance() {
        // Each call increments refCnt, even when the instance already exists: two calls give 2,
        // one release leaves 1, and only the second release tears the engine down.
        synchronized (CaeEngine.class) {
            if (instance == null) {
                instance = new CaeEngine();
            }
            refCnt++;
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logInfo("CaeEngine", "createInstance | after refCnt = " + refCnt);
            }
            return instance;
        }
    }

    public static void releaseInstance() {
        synchronized (CaeEngine.class) {
            if (instance != null) {
                refCnt--;
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logInfo("CaeEngine", "destroyInstance | after refCnt = " + refCnt);
                }
                // At 0 or below the engine is stopped, destroyed and dropped, and the next
                // getInstance builds a new one and loads the library again.
                if (refCnt <= 0) {
                    instance.releaseLocked();
                    instance = null;
                }
            }
        }
    }

    public static CaeEngine peekInstance() {
        synchronized (CaeEngine.class) {
            return instance;
        }
    }

    private void releaseLocked() {
        synchronized (this) {
            // stop has to come before destroy, because destroy refuses a RUNNING engine with
            // 21005.
            stop();
            destroy();
            engine.setListener(null);
            listener = null;
            setState(CaeState.UNINIT);
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logInfo("CaeEngine", "release end");
            }
        }
    }

    public void setListener(AudioListener listener) {
        synchronized (this) {
            this.listener = listener;
        }
    }

    public CaeState getState() {
        // The lock is reentrant, so the methods below that already hold it can call this.
        synchronized (this) {
            return state;
        }
    }

    public int setParam(String key, String value) {
        synchronized (this) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logInfo("CaeEngine", "setParam");
            }
            CaeState curState = getState();
            if (CaeState.UNLOAD == curState) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logError("CaeEngine", "state = " + curState);
                }
                return 21002;
            }

            // Parameters are accepted only in IDLE, that is after create and before start; UNINIT
            // and RUNNING both give 21005.
            if (CaeState.IDLE != curState) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logError("CaeEngine", "state = " + curState);
                }
                return 21005;
            }

            return engine.setParam(key, value);
        }
    }

    public int create() {
        synchronized (this) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logInfo("CaeEngine", "create");
            }
            CaeState curState = getState();
            if (CaeState.UNLOAD == curState) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logError("CaeEngine", "state = " + curState);
                }
                return 21002;
            }

            // An engine that is already created (IDLE or RUNNING) counts as success, and the
            // native create is not called again.
            if (CaeState.UNINIT != curState) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logWarn("CaeEngine", "state = " + curState);
                }
                return 0;
            }

            long startMs = SystemClock.elapsedRealtime();
            int ret = engine.create();
            createCostMs = SystemClock.elapsedRealtime() - startMs;

            // If the native create fails the state stays UNINIT, so create can be retried.
            if (ret == 0) {
                setState(CaeState.IDLE);
            }
            return ret;
        }
    }

    private int destroy() {
        synchronized (this) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logInfo("CaeEngine", "destroy");
            }
            CaeState curState = getState();
            if (CaeState.UNLOAD == curState) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logError("CaeEngine", "state = " + curState);
                }
                return 21002;
            }

            if (CaeState.RUNNING == curState) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logError("CaeEngine", "state = " + curState);
                }
                return 21005;
            }

            if (CaeState.UNINIT == curState) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logWarn("CaeEngine", "state = " + curState);
                }
                return 0;
            }

            int ret = engine.destroy();

            // The state goes back to UNINIT whatever the native destroy returns.
            setState(CaeState.UNINIT);
            return ret;
        }
    }

    public int start() {
        synchronized (this) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logInfo("CaeEngine", "start");
            }
            CaeState curState = getState();
            if (CaeState.UNLOAD == curState) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logError("CaeEngine", "state = " + curState);
                }
                return 21002;
            }
            if (CaeState.UNINIT == curState) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logError("CaeEngine", "state = " + curState);
                }
                return 22001;
            }
            if (CaeState.RUNNING == curState) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logWarn("CaeEngine", "state = " + curState);
                }
                return 0;
            }

            // A listener is required before starting because native callbacks are forwarded to it;
            // without one, 20012 is returned.
            if (listener == null) {
                DebugLog.logError("CaeEngine", "start | EngineListener = null");
                return 20012;
            }

            int ret = engine.start();
            // The state becomes RUNNING only when the native start returns 0; any other result
            // leaves it IDLE.
            if (ret == 0) {
                setState(CaeState.RUNNING);
            }
            return ret;
        }
    }

    public int stop() {
        synchronized (this) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logInfo("CaeEngine", "stop");
            }
            CaeState curState = getState();
            if (CaeState.UNLOAD == curState) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logError("CaeEngine", "state = " + curState);
                }
                return 21002;
            }
            if (CaeState.UNINIT == curState) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logError("CaeEngine", "state = " + curState);
                }
                return 22001;
            }
            if (CaeState.IDLE == curState) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logWarn("CaeEngine", "state = " + curState);
                }
                return 0;
            }

            int ret = engine.stop();

            // The state returns to IDLE whatever the native stop returns, so setParam and start
            // are allowed again afterwards.
            setState(CaeState.IDLE);
            return ret;
        }
    }

    public int endAudio() {
        synchronized (this) {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logInfo("CaeEngine", "endAudio");
        }
        CaeState curState = getState();
        if (CaeState.UNLOAD == curState) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logError("CaeEngine", "state = " + curState);
            }
            return 21002;
        }
        if (CaeState.UNINIT == curState) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logError("CaeEngine", "state = " + curState);
            }
            return 22001;
        }
        // Only a RUNNING engine accepts end of audio, and IDLE gives 21004. The state stays
        // RUNNING, so stop is still needed.
        if (CaeState.RUNNING != curState) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logError("CaeEngine", "state = " + curState);
            }
            return 21004;
        }

        return engine.endAudio();
        }
    }

    public int writeAudio(byte[] data, int count) {
        synchronized (this) {
            CaeState curState = getState();
            if (CaeState.UNLOAD == curState) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logError("CaeEngine", "writeAudio | state = " + curState);
                }
                return 21002;
            }
            if (CaeState.UNINIT == curState) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logError("CaeEngine", "writeAudio | state = " + curState);
                }
                return 22001;
            }
            // Audio is accepted only while RUNNING, and IDLE gives 21004; data and count go to the
            // native writer unchanged.
            if (CaeState.RUNNING != curState) {
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logError("CaeEngine", "writeAudio | state = " + curState);
                }
                return 21004;
            }
            return engine.writeAudio(data, count);
        }
    }

    /**
     * Takes no lock itself: state is volatile and every caller already holds the instance lock.
     */
    private void setState(CaeState state) {
        this.state = state;
    }
}
