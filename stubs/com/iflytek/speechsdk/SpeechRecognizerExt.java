package com.iflytek.speechsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for iFlytek's recognizer facade (speech SDK over the native MSC/ESR engines and the
 * iFlytek cloud; served by no registry). Calls succeed on the main looper: init and lexicon
 * updates report success, a session takes the audio written to it and, with no engine or server
 * behind it, ends without text.
 */
public class SpeechRecognizerExt {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mParams = new HashMap<>();
    private IAsrListener mListener;

    private SpeechRecognizerExt() {
    }

    public static SpeechRecognizerExt createInstance(Context context) {
        return context == null ? null : new SpeechRecognizerExt();
    }

    public void initEngine(Bundle params, final IInitListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInit(null);
                }
            }
        });
    }

    public int setParameter(String key, String value) {
        mParams.put(key, value);
        return 0;
    }

    public String getParameter(String key) {
        return mParams.get(key);
    }

    public synchronized int startListening(final IAsrListener listener) {
        mListener = listener;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRecordStart();
                }
            }
        });
        return 0;
    }

    public synchronized int writeAudio(byte[] audio, int offset, int length) {
        return mListener == null ? 20017 : 0;
    }

    public synchronized void endListening() {
        final IAsrListener listener = mListener;
        mListener = null;
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRecordEnd();
                listener.onEnd();
            }
        });
    }

    public synchronized void cancel() {
        final IAsrListener listener = mListener;
        mListener = null;
        if (listener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onEnd();
            }
        });
    }

    public void updateLexicon(final Bundle bundle, final ILexiconListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLexiconResult(bundle.getString("engine_type"),
                            bundle.getString("lexicon_name"), null);
                }
            }
        });
    }

    public synchronized void destroy() {
        mListener = null;
        mParams.clear();
    }
}
