package com.iflytek.business.speech;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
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
 * binder's do. A recognition starts recording at once and hears the audio written to it: a
 * sample louder than a whisper is speech; with none by the front end point (vad_front_time ms
 * after the start) it ends with "no speech" (10118), as the suite does; it gives no text.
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
    /** The running recognition's parameters (null when none runs), its start and whether it heard speech. */
    private volatile Intent recognition;
    private long recognitionStart;
    private boolean heardSpeech;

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
        final RecognitionListener listener = recognizer;
        if (listener == null) {
            return;
        }
        recognitionStart = SystemClock.elapsedRealtime();
        heardSpeech = false;
        recognition = params;
        onSuiteThread(new Call() {
            public void run() throws RemoteException {
                listener.onRecordStart();
            }
        });
    }

    /** No more audio comes: the recognition ends, with "no speech" if it heard none. */
    public void endRecognize() {
        endRecognition(heardSpeech ? 0 : 10118);
    }

    public void stopRecognize() {
        endRecognition(0);
    }

    /** 16-bit PCM. */
    public void writeAudio(byte[] buffer, int offset, int length) {
        Intent params = recognition;
        if (params == null) {
            return;
        }
        for (int i = offset; i + 1 < offset + length && !heardSpeech; i += 2) {
            if (Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8))) > 1000) {
                heardSpeech = true;
                final RecognitionListener listener = recognizer;
                onSuiteThread(new Call() {
                    public void run() throws RemoteException {
                        listener.onSpeechStart();
                    }
                });
            }
        }
        if (!heardSpeech && SystemClock.elapsedRealtime() - recognitionStart >= params.getIntExtra("vad_front_time", 5000)) {
            endRecognition(10118);
        }
    }

    private void endRecognition(final int error) {
        final RecognitionListener listener = recognizer;
        if (recognition == null || listener == null) {
            return;
        }
        recognition = null;
        onSuiteThread(new Call() {
            public void run() throws RemoteException {
                if (error != 0) {
                    listener.onError(error);
                }
                listener.onRecordEnd();
                listener.onEnd(null);
            }
        });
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
