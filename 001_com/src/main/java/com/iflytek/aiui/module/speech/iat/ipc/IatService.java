package com.iflytek.aiui.module.speech.iat.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.iflytek.base.speech.factory.SpeechFactory;
import com.iflytek.speechsdk.pro.DebugLog;
import com.iflytek.speechsdk.pro.RecognizerListenerIpc;
import com.iflytek.speechsdk.pro.ResultListener;
import com.iflytek.speechsdk.pro.SpeechException2;
import com.iflytek.speechsdk.pro.SpeechRecognizer;
import com.iflytek.speechsdk.pro.SpeechRecognizerIpc;
import com.iflytek.speechsdk.pro.SpeechSuiteLog;
import com.iflytek.yd.speech.ViaAsrResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Bound service that exposes the shared recognizer from SpeechFactory over IPC. Each service
 * instance holds one factory reference, taken in onCreate and released in onDestroy.
 */
public class IatService extends Service {

    private final String tag = IatService.class.getSimpleName();

    private SpeechRecognizer recognizer;

    @Override
    public void onCreate() {
        // Logging is fully enabled for the create path. onBind later replaces this level with the
        // one chosen by the intent extra.
        SpeechSuiteLog.setLogLevel(0);
        DebugLog.logInfo(tag, "onCreate");
        super.onCreate();
        // Takes one reference in the factory's count. Without the matching destroy call in
        // onDestroy, the shared recognizer is never released.
        recognizer = SpeechFactory.createSpeechRecognizer(this.getApplicationContext());
    }
    

    @Override
    public void onDestroy() {
        DebugLog.logInfo(tag, "onDestroy");
        // Releases only this service's reference. The recognizer is destroyed only when the
        // factory count reaches zero, so other holders keep using it.
        SpeechFactory.destroySpeechRecognizer();
        recognizer = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        DebugLog.logInfo(tag, "onBind");
        // A "log_enable" extra of true gives level 0. False or absent gives level 8.
        int logLevel = intent.getBooleanExtra("log_enable", false) ? 0 : 8;
        SpeechSuiteLog.setLogLevel(logLevel);
        return binder;
    }

    /**
     * Every call goes straight to the recognizer field, so it needs onCreate to have run and
     * onDestroy not yet to have cleared the field.
     */
    private final SpeechRecognizerIpc.SpeechRecognizerStub binder = new SpeechRecognizerIpc.SpeechRecognizerStub() {


        @Override
        public boolean setParameter(String key, String value) {
            return recognizer.setParam(key, value);
        }

        @Override
        public void setListener(RecognizerListenerIpc listener) {
            // A new proxy is built on each call, so every setListener starts a session that
            // reports to that listener.
            ResultCallbackProxy proxy = new ResultCallbackProxy(listener);
            recognizer.startSession(proxy);
        }

        @Override
        public void cancel(boolean needAllResults) {
            recognizer.setEngineEnabled(needAllResults);
        }

        @Override
        public void stop() {
            recognizer.canStartThread();
        }

        @Override
        public boolean isRecognizing() {
            return recognizer.incrementThreadCount();
        }

        @Override
        public int writeAudio(byte[] buffer, int offset, int length) {
            return recognizer.writeAudio(buffer, offset, length);
        }
    };

    /**
     * 将{@link RecognizerListenerIpc}包装为{@link ResultListener}的代理类
     */
    class ResultCallbackProxy implements ResultListener {

        /**
         * When this is null, every event is silently dropped. A RemoteException from a dead or
         * failed remote side is only logged, so it never propagates back into the recognizer.
         */
        public RecognizerListenerIpc callback;

        public ResultCallbackProxy(RecognizerListenerIpc callback) {
            this.callback = callback;
        }

        @Override
        public void onEnd() {
            if (callback != null) {
                try {
                    callback.onBeginOfSpeech();
                } catch (RemoteException e) {
                    DebugLog.logErrorWithThrowable(tag, "", e);
                }
            }
        }

        @Override
        public void onCancel() {
            if (callback != null) {
                try {
                    callback.onEndOfSpeech();
                } catch (RemoteException e) {
                    DebugLog.logErrorWithThrowable(tag, "", e);
                }
            }
        }

        @Override
        public void onStart() {
            if (callback != null) {
                try {
                    callback.onCancel();
                } catch (RemoteException e) {
                    DebugLog.logErrorWithThrowable(tag, "", e);
                }
            }
        }

        @Override
        public void onStop() {
            if (callback != null) {
                try {
                    callback.onStop();
                } catch (RemoteException e) {
                    DebugLog.logErrorWithThrowable(tag, "", e);
                }
            }
        }

        @Override
        public void onVolumeChanged(int i) {
            if (callback != null) {
                try {
                    callback.onVolume(i);
                } catch (RemoteException e) {
                    DebugLog.logErrorWithThrowable(tag, "", e);
                }
            }
        }

        @Override
        public void onFinalResult(List<ViaAsrResult> list, SpeechException2 speechException) {
            if (callback != null) {
                try {
                    callback.onResult(convertResults(list), convertException(speechException));
                } catch (RemoteException e) {
                    DebugLog.logErrorWithThrowable(tag, "", e);
                }
            }
        }

        @Override
        public void onPartialResult(List<ViaAsrResult> list, SpeechException2 speechException) {

        }

        @Override
        public void onResults(List<ViaAsrResult> list, boolean b) {
            if (callback != null) {
                try {
                    callback.onPartialResult(convertResults(list), b);
                } catch (RemoteException e) {
                    DebugLog.logErrorWithThrowable(tag, "", e);
                }
            }
        }

        @Override
        public void onError(SpeechException2 speechException) {
            if (callback != null) {
                try {
                    callback.onError(convertException(speechException));
                } catch (RemoteException e) {
                    DebugLog.logErrorWithThrowable(tag, "", e);
                }
            }
        }

        @Override
        public void onErrorWithCode(String s, SpeechException2 speechException, int i) {

        }

        @Override
        public void onEvent(int i, int i1, int i2, Bundle bundle) {
            if (callback != null) {
                try {
                    callback.onEvent(i, i1, i2, bundle);
                } catch (RemoteException e) {
                    DebugLog.logErrorWithThrowable(tag, "", e);
                }
            }
        }

        @Override
        public void onResume() {
            if (callback != null) {
                try {
                    callback.onReady();
                } catch (RemoteException e) {
                    DebugLog.logErrorWithThrowable(tag, "", e);
                }
            }
        }

        /**
         * Null input gives null output, which lets the remote side tell "no list" apart from an
         * empty list. The order is kept, and each element is copied into a parcelable wrapper.
         */
        private List<ViaAsrResultIpc> convertResults(List<ViaAsrResult> results) {
            if (results == null) {
                return null;
            }
            List<ViaAsrResultIpc> ret = new ArrayList<>(results.size());
            for (ViaAsrResult r : results) {
                ret.add(new ViaAsrResultIpc(r));
            }
            return ret;
        }

        /**
         * Null stays null, so "no error" passes through unchanged.
         */
        private SpeechExceptionIpc convertException(SpeechException2 exception) {
            if (exception == null) {
                return null;
            }
            return new SpeechExceptionIpc(exception);
        }

    }


}
