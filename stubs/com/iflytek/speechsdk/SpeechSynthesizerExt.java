package com.iflytek.speechsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for iFlytek's synthesizer facade (speech SDK over the native Aisound/MSC engines and
 * the iFlytek cloud; served by no registry). Calls succeed on the main looper: a text is "spoken"
 * at once (session id event, begin, full progress, completed, end) with no audio.
 */
public class SpeechSynthesizerExt {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mParams = new HashMap<>();
    private ITtsListener mListener;
    private int mSession;

    private SpeechSynthesizerExt() {
    }

    public static SpeechSynthesizerExt createInstance(Context context) {
        return context == null ? null : new SpeechSynthesizerExt();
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

    public synchronized int startSpeaking(final String text, final ITtsListener listener) {
        mListener = listener;
        final int session = ++mSession;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isCurrent(session, listener)) {
                    return;
                }
                int length = text == null ? 0 : text.length();
                Bundle sid = new Bundle();
                sid.putString("sid", "tts" + session);
                listener.onEvent(10101, 0, 0, sid);
                listener.onSpeakBegin();
                listener.onBufferProgress(100, 0, length, null);
                listener.onSpeakProgress(100, 0, length);
                finish(session, null);
            }
        });
        return 0;
    }

    private synchronized boolean isCurrent(int session, ITtsListener listener) {
        return listener != null && mListener == listener && mSession == session;
    }

    private void finish(int session, SpeechException error) {
        ITtsListener listener;
        synchronized (this) {
            listener = mListener;
            if (listener == null || mSession != session) {
                return;
            }
            mListener = null;
        }
        listener.onCompleted(error);
        listener.onEnd();
    }

    public synchronized boolean isSpeaking() {
        return mListener != null;
    }

    public void stopSpeaking() {
        final ITtsListener listener;
        synchronized (this) {
            listener = mListener;
            mListener = null;
            mSession++;
        }
        if (listener != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onEnd();
                }
            });
        }
    }

    public void pauseSpeaking() {
        final ITtsListener listener = mListener;
        if (listener != null) {
            listener.onSpeakPaused();
        }
    }

    public void resumeSpeaking() {
        final ITtsListener listener = mListener;
        if (listener != null) {
            listener.onSpeakResumed();
        }
    }

    public synchronized void destroy() {
        mListener = null;
        mSession++;
        mParams.clear();
    }
}
