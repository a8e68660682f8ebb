package com.iflytek.business.speech;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the iFlytek speech suite's client {@code SpeechServiceUtil} (it binds to the
 * suite's speech service app, served by no registry). The suite connects at once: the init
 * listener hears 0 on the main thread, as the suite's connection reports it; the synthesizer,
 * recognizer and lexicon updates init with 0. A text is "spoken" as silence (no audio is
 * played), its callbacks (begin, full progress, completed) coming on the suite's own thread, as a
 * binder's do; a recognition records nothing and gives no text.
 */
public class SpeechServiceUtil {

    private final String packageName;
    private static final ExecutorService suiteThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "speech-suite");
            thread.setDaemon(true);
            return thread;
        }
    });
    private SynthesizerListener synthesizer;
    private RecognitionListener recognizer;
    private volatile boolean speaking;

    public SpeechServiceUtil(Context context, final ISpeechInitListener listener, Intent settings) {
        packageName = context == null ? null : context.getPackageName();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSpeechInit(0);
                }
            }
        });
    }

    public void destroy() {
        synthesizer = null;
        recognizer = null;
        speaking = false;
    }

    public String getPackageName() {
        return packageName;
    }

    public void putCallerInfo(Bundle params) {
        params.putString("caller.pkg", packageName);
    }

    /** No suite service is bound, so there is no agent to hand out. */
    public IAIUIAgent createAIUIAgent(Bundle params, IAIUIListener listener) {
        return null;
    }

    public void initRecognitionEngine(final RecognitionListener listener, Intent params) {
        recognizer = listener;
        onSuiteThread(new Call() {
            public void run() throws RemoteException {
                listener.onInit(0);
            }
        });
    }

    public void startRecognize(Intent params) {
    }

    public void endRecognize() {
    }

    public void stopRecognize() {
    }

    public void writeAudio(byte[] buffer, int offset, int length) {
    }

    public void updateLexicon(final Intent lexicon) {
        final RecognitionListener listener = recognizer;
        if (listener != null) {
            onSuiteThread(new Call() {
                public void run() throws RemoteException {
                    listener.onGrammarResult(lexicon.getIntExtra("yudian_engine_type", 0),
                            lexicon.getStringExtra("local_lexicon_name"), 0);
                }
            });
        }
    }

    public void initSynthesizerEngine(final SynthesizerListener listener, Intent params) {
        synthesizer = listener;
        onSuiteThread(new Call() {
            public void run() throws RemoteException {
                listener.onInit(0);
            }
        });
    }

    public void speak(String text, Intent params) {
        final SynthesizerListener listener = synthesizer;
        if (listener == null) {
            return;
        }
        speaking = true;
        final int length = text == null ? 0 : text.length();
        onSuiteThread(new Call() {
            public void run() throws RemoteException {
                if (!speaking) {
                    return;
                }
                listener.onPlayBeginCallBack();
                // The silent audio plays for 20 ms a character.
                try {
                    Thread.sleep(200 + 20L * length);
                } catch (InterruptedException e) {
                    return;
                }
                listener.onProgressCallBack(100);
                speaking = false;
                listener.onPlayCompletedCallBack(0);
            }
        });
    }

    public void stopSpeak() {
        speaking = false;
    }

    public void pauseSpeaking() {
    }

    public void resumeSpeaking() {
    }

    public boolean isSpeaking() {
        return speaking;
    }

    private void onSuiteThread(final Call call) {
        suiteThread.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    call.run();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private interface Call {
        void run() throws RemoteException;
    }

    public interface ISpeechInitListener {
        void onSpeechInit(int errorCode);

        void onSpeechUninit();
    }
}
