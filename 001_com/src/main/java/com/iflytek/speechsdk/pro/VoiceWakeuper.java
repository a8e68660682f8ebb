/*
 * Wake-word module: each startListening cancels any unfinished session, starts a new handler
 * thread and builds a WakeuperSession wired to the Ivw session engine, the optional optimization
 * library, and the CAE and VAD engines. The caller's listener is wrapped so every callback is
 * posted to the main thread. The Ivw engine and optimization library are set up in the
 * constructor, while the CAE engine is fetched lazily and only when is_use_cae is enabled. Most
 * public methods synchronize on the inherited lock. destroy retries the base teardown and then
 * releases each engine.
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

import java.util.List;

public class VoiceWakeuper extends SpeechModule {
    private final String tag;
    private IvwOptmManager optmLib;
    private CaeEngine caeEngine;
    private VadEngine vadHandler;
    private SpeechEngine libConfig;
    private SpeechParams params;

    /**
     * Forwards every callback by posting it to the main looper, so callbacks arrive later, in
     * posting order, and never on the session thread.
     */
    final class ListenerWrapper implements RecognizerListener {
        private Handler handler;
        private RecognizerListener listener;

        /**
         * Only startListening creates wrappers, after it has rejected a null listener, so listener
         * is non-null here.
         */
        private ListenerWrapper(final RecognizerListener lis) {
            handler = new Handler(Looper.getMainLooper());
            listener = null;
            listener = lis;
        }

        @Override
        public void onStart() {
            handler.post(new Runnable() {
                public void run() {
                    listener.onStart();
                }
            });
        }

        @Override
        public void onStop() {
            handler.post(new Runnable() {
                public void run() {
                    listener.onStop();
                }
            });
        }

        @Override
        public void onVolumeChanged(final int volume) {
            handler.post(new Runnable() {
                public void run() {
                    listener.onVolumeChanged(volume);
                }
            });
        }

        @Override
        public void onResults(final List<ViaAsrResult> result, final boolean isLast) {
            handler.post(new Runnable() {
                public void run() {
                    listener.onResults(result, isLast);
                }
            });
        }

        @Override
        public void onError(final SpeechException2 error) {
            handler.post(new Runnable() {
                public void run() {
                    listener.onError(error);
                }
            });
        }

        @Override
        public void onEnd() {
            handler.post(new Runnable() {
                public void run() {
                    listener.onEnd();
                }
            });
        }

        @Override
        public void onEvent(final int eventType, final int isLast, final int arg3, final Bundle obj) {
            handler.post(new Runnable() {
                public void run() {
                    listener.onEvent(eventType, isLast, arg3, obj);
                }
            });
        }
    }

    public VoiceWakeuper(Context context) {
        super(context);
        tag = "VoiceWakeuper";
        libConfig = null;
        optmLib = null;
        caeEngine = null;
        vadHandler = null;
        params = null;
        vadHandler = VadEngine.getInstance();
        // Resources are looked up under the parent of the app's files directory, with a trailing
        // slash added.
        libConfig = EngineManager.createIvwSession(super.context, super.context.getFilesDir().getParent() + "/");
        String optmLibName = libConfig.getParameter("optm_lib_name");
        // An empty optm_lib_name leaves optmLib null, and that null is what later sessions receive
        // through setOptmEngine.
        if (TextUtils.isEmpty(optmLibName)) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logError("VoiceWakeuper", "optmLibName is empty");
            }
        } else {
            optmLib = IvwOptmManager.getInstance(super.context, optmLibName);
        }
    }

    @Override
    public boolean destroy() {
        synchronized (lock) {
            DebugLog.logDebug("VoiceWakeuper", "destroy");
            boolean result = false;
            // Up to 40 tries 40 ms apart, about 1.6 s at most while holding the lock; the engines
            // below are released even if every try fails, and the last result is returned.
            for (int i = 0; i < 40; ++i) {
                result = super.destroy();
                if (result) {
                    break;
                }
                SystemClock.sleep(40L);
            }
            if (caeEngine != null) {
                CaeEngine.releaseInstance();
                caeEngine = null;
            }
            if (optmLib != null) {
                IvwOptmManager.destroy();
                optmLib = null;
            }
            EngineManager.releaseIvwSession();
            libConfig = null;
            if (vadHandler != null) {
                VadEngine.release();
                vadHandler = null;
            }
            return result;
        }
    }

    @Override
    public boolean setParam(String key, String value) {
        synchronized (lock) {
            // vad_res_infos goes to the VAD engine instead of the base parameters; the result is
            // false once destroy has released that engine.
            if ("vad_res_infos".equals(key)) {
                boolean ret = false;
                if (vadHandler != null) {
                    vadHandler.setConfig(value);
                    ret = true;
                }
                return ret;
            }
            return super.setParam(key, value);
        }
    }

    public boolean hasConfig(String key) {
        synchronized (lock) {
            // After destroy libConfig is null, so every key reports as missing.
            if (libConfig == null) {
                return false;
            }
            return libConfig.checkResource(key);
        }
    }

    public String[] getConfigArray(String key) {
        synchronized (lock) {
            String[] arr = null;
            if (libConfig != null) {
                arr = libConfig.getResults(key);
            }
            return arr;
        }
    }

    public void setParams(final SpeechParams params2) {
        params = params2;
    }

    public void startListening(final RecognizerListener outListener) {
        synchronized (lock) {
            RecognizerListener realListener = outListener;
            // A null listener gets no callbacks at all, only a log line.
            if (realListener == null) {
                DebugLog.logError("VoiceWakeuper", "startListening | listener = null");
                return;
            }
            realListener = new ListenerWrapper(outListener);
            // Only one session runs at a time; the old one is cancelled with showError false, so
            // no cancel error is reported for it.
            if (engine != null && !engine.isFinished()) {
                engine.cancel(false);
            }
            HandlerThread thread = startThread(WakeuperSession.class.getSimpleName());
            if (thread == null) {
                // Failure is reported as error 10101 followed by onEnd, both through the wrapper,
                // so they also arrive on the main thread.
                realListener.onError(new SpeechException2(10101, "create session thread failed"));
                realListener.onEnd();
                return;
            }
	    // 下面创建一个IVW的会话
            engine = new WakeuperSession(super.context, super.config, thread);
            ((WakeuperSession) engine).setVerifyEngine(libConfig);
            ((WakeuperSession) engine).setOptmEngine(optmLib);
            // Must run before setCaeEngine so the new session gets the engine when is_use_cae is
            // set.
            initCaeEngine();
            ((WakeuperSession) engine).setCaeEngine(caeEngine);
            ((WakeuperSession) engine).setVadEngine(vadHandler);
            ((WakeuperSession) engine).startListening(realListener);
        }
    }

    public void stopRecorder() {
        synchronized (lock) {
            // Does nothing if no session was ever started; the engine reference is kept after
            // release.
            if (engine != null) {
                ((WakeuperSession) engine).release();
            }
        }
    }

    public boolean canStartThread() {
        // True while isEngineReady is false.
        return !isEngineReady();
    }

    public int writeAudio(final byte[] audioData, final int offSet, final int length) {
        synchronized (super.lock) {
            if (engine == null) {
                DebugLog.logWarn("VoiceWakeuper", "writeAudio | no active session");
                // 21004 means no session exists yet; otherwise the session's own return code is
                // passed back.
                return 21004;
            }
            return ((WakeuperSession) engine).writeAudio(audioData, offSet, length);
        }
    }

    private void initCaeEngine() {
        // Once fetched, the CAE engine is kept for every later session until destroy releases it.
        if (caeEngine != null) {
            return;
        }
	// 得到is_use_cae的配置
        if (config.getBoolean("is_use_cae", false)) {
            // Fetched only when is_use_cae reads true in config; otherwise caeEngine stays null
            // and sessions receive null.
            caeEngine = CaeEngine.getInstance();
        }
    }
}
