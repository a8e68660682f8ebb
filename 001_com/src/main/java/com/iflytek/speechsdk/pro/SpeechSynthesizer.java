/*
 * Drives speech synthesis. A local TtsEngine is created in the constructor and a network
 * TtsEngine2 is created on demand. startSynthesis cancels any unfinished session, starts a
 * HandlerThread, builds a SynthesizerSession and hands it both engines before speaking;
 * canStartThread and incrementThreadCount then pause and resume that session. The engine fields
 * and the session are guarded by the inherited lock, and SynthListenerProxy reposts callbacks to
 * the main thread. destroy retries the base teardown and releases both engines.
 */
package com.iflytek.speechsdk.pro;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

public class SpeechSynthesizer extends SpeechModule {

    private final String logTag = "SpeechSynthesizer";

    /**
     * Created in the constructor and cleared by destroy; every later session gets this same
     * instance.
     */
    private TtsEngine aiSoundEngine = null;

    /**
     * Created only when a session reports a cloud engine, then reused by later sessions until
     * destroy.
     */
    private TtsEngine2 speakerEngine = null;

    public SpeechSynthesizer(Context context) {
        super(context);
        // The root is the parent of the app's files directory plus a slash, with a store named
        // aisound.
        aiSoundEngine = EngineManager.createAisoundEngine(this.context, this.context.getFilesDir().getParent() + "/",
                StoreFactory.create(this.context, "aisound"));

    }

    @Override
    public boolean destroy() {
        synchronized (lock) {
            DebugLog.logDebug(logTag, "destroy");
            boolean ret = false;
            // Up to 40 attempts with 40 ms sleeps, about 1.6 s at most while the lock is held. The
            // engines are released whether or not the teardown succeeded.
            for (int i = 0; i < 40; i++) {
                ret = super.destroy();
                if (ret) {
                    break;
                }
                SystemClock.sleep(40);
            }
            EngineManager.releaseAisoundEngine();
            aiSoundEngine = null;

            MscFactory.releaseMscSession();
            speakerEngine = null;

            return ret;
        }
    }

    @Override
    public boolean setParam(String key, String value) {
        synchronized (lock) {
            // stream is sent only to the active session and not to the base class, so it returns
            // false when no session exists.
            if ("stream".equals(key)) {
                if(engine != null){
                    return ((SynthesizerSession) engine).setParameter(key, value);
                }
                return false;
            }else{
                return super.setParam(key, value);
            }
        }
    }

    public void startSynthesis(String text, SessionCallback callback) {
        synchronized (lock) {

            // An unfinished session is cancelled so that only one synthesis runs at a time.
            if (null != engine && !engine.isFinished()) {
                engine.cancel(false);
            }

            SynthListenerProxy listenerProxy;
            listenerProxy = new SynthListenerProxy(callback);

            HandlerThread thread = startThread(SynthesizerSession.class.getSimpleName());
            // If the thread cannot be started, onError with 10101 and then onCancel are posted,
            // and no new session is created.
            if (null == thread) {
                listenerProxy.onError(new SpeechException2(10101, "create session thread failed"));
                listenerProxy.onCancel();
                return;
            }

            engine = new SynthesizerSession(context, config, thread);

            ((SynthesizerSession) engine).setAisoundEngine(aiSoundEngine);

            // The network engine is created only for a cloud session, but setMscEngine still
            // receives the field, which may be null or left over from an earlier cloud session.
            if (((SynthesizerSession) engine).isCloudEngine()) {
                initTtsEngine();
            }

            ((SynthesizerSession) engine).setMscEngine(speakerEngine);

            ((SynthesizerSession) engine).startSpeaking(text, listenerProxy);
        }
    }

    /**
     * Pauses the current session, if any.
     */
    public void canStartThread() {
        synchronized (lock) {
            if (engine != null) {
                ((SynthesizerSession) engine).pauseSpeaking();
            }
        }
    }

    /**
     * Resumes the session that canStartThread paused; does nothing when no session exists.
     */
    public void incrementThreadCount() {
        synchronized (lock) {
            if (engine != null) {
                ((SynthesizerSession) engine).resumeSpeaking();
            }
        }
    }

    /**
     * Returns true when the base class reports that the engine is not ready.
     */
    public boolean isIdle() {
        return !isEngineReady();
    }

    private void initTtsEngine() {
        synchronized (lock) {
            // Created once, under the lock, and kept until destroy clears it.
            if (speakerEngine == null) {
                speakerEngine = MscFactory.getMscSession(10000, TtsConfig.peekInstance());
            }
        }
    }

    // 合成相关事件回调
    final class SynthListenerProxy implements SessionCallback {
        /**
         * Bound to the main looper, so callbacks run on the UI thread in posting order; a null
         * listener makes every callback do nothing.
         */
        private Handler handler;

        private SessionCallback listener = null;

        private SynthListenerProxy(SessionCallback impl) {
            handler = new Handler(Looper.getMainLooper());
            listener = impl;
        }

        @Override
        public void onInfo(final int infoType, final int arg1, final int arg2, final String obj) {
            if (null != listener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onInfo(infoType, arg1, arg2, obj);
                    }
                });
            }
        }

        @Override
        public void onProgress(final int currentTime, final int totalTime, final int progress) {
            if (null != listener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(currentTime, totalTime, progress);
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
        public void onError(final SpeechException2 speechException2) {
            if (null != listener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(speechException2);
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
        public void onEventExtra(final int i, final int i1, final int i2, final Bundle bundle) {
            if (null != listener) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEventExtra(i, i1, i2, bundle);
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
    }
}
