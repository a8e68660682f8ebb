/*
 * Receives speech recognition callbacks through a remote
 * com.vivo.agent.interact.RecognitionListener stub and replays them to the local
 * RecognitionListener stored in the listener field. Each stub method wraps its argument in a
 * Message tagged with a private code and posts it to messageHandler. handleMessage then switches
 * on that code and casts msg.obj back to the argument's type. Because Handler() without a Looper
 * argument binds to the creating thread's Looper, that thread must have one, and every listener
 * call runs there.
 */
package com.vivo.agent.recognition;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vivo.agent.interact.RecognitionListener;

public class RecognitionListenerAdapter extends RecognitionListener.Stub {
    /**
     * Read each time a message is handled, not when it is posted, so setting or clearing it
     * affects events that are already queued.
     */
    public com.vivo.agent.recognition.RecognitionListener listener;

    // Forwards the remote callbacks to the listener on the thread that created this adapter.
    @SuppressLint("HandlerLeak")
    public final Handler messageHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Events handled while listener is null are dropped, not kept for a later listener.
            if (listener == null) {
                return;
            }
            switch (msg.what) {
                case MSG_BEGINNING_OF_SPEECH:
                    listener.onBeginningOfSpeech();
                    break;
                case MSG_BUFFER_RECEIVED:
                    listener.onBufferReceived((byte[])msg.obj);
                    break;
                case MSG_END_OF_SPEECH:
                    listener.onEndOfSpeech();
                    break;
                case MSG_RESULTS:
                    listener.onResults((Bundle)msg.obj);
                    break;
                case MSG_PARTIAL_RESULTS:
                    listener.onPartialResults((Bundle)msg.obj);
                    break;
                case MSG_RMS_CHANGED:
                    // Message.obtain in onRmsChanged autoboxed rmsdB to a Float, so this cast
                    // unboxes it. Any other object type here would throw ClassCastException.
                    listener.onRmsChanged((float)msg.obj);
                    break;
            }
        };
    };


    @Override
    public void onBeginningOfSpeech() {
        Message.obtain(messageHandler, MSG_BEGINNING_OF_SPEECH).sendToTarget();
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        Message.obtain(messageHandler, MSG_RMS_CHANGED, rmsdB).sendToTarget();
    }

    @Override
    public void onEndOfSpeech() {
        Message.obtain(messageHandler, MSG_END_OF_SPEECH).sendToTarget();
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
        Message.obtain(messageHandler, MSG_BUFFER_RECEIVED, buffer).sendToTarget();
    }

    @Override
    public void onResults(Bundle results) {
        Message.obtain(messageHandler, MSG_RESULTS, results).sendToTarget();
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        Message.obtain(messageHandler, MSG_PARTIAL_RESULTS, partialResults).sendToTarget();
    }

    /**
     * Codes shared by the stub methods and handleMessage. Each posting method and its switch case
     * must use the same constant, or the event is silently ignored.
     */
    private final static int MSG_BEGINNING_OF_SPEECH = 1;
    private final static int MSG_BUFFER_RECEIVED = 2;
    private final static int MSG_END_OF_SPEECH = 3;
    private final static int MSG_RESULTS = 6;
    private final static int MSG_PARTIAL_RESULTS = 7;
    private final static int MSG_RMS_CHANGED = 8;
}
