/*
 * Receives calls over Binder from the separate V8 process and forwards each one to the client-side
 * CardJsThread it was built with. After release() clears that reference, forwarded calls are
 * dropped. The synchronous callback then returns an empty string, and the liveness check reports
 * the thread as died.
 */
package org.brivirel.vcard.render.jsruntime.multiprocess;

import android.os.RemoteException;

import org.brivirel.card.sdk.utils.LogUtils;
import org.brivirel.vcard.card.ICardV8Listener;
import org.brivirel.vcard.render.jsruntime.CardJsThread;

public class CardV8Listener extends ICardV8Listener.Stub {
    private String TAG = "CardV8Listener";

    private CardJsThread mJsThread;

    private boolean isDestroy = false;

    public CardV8Listener(CardJsThread jsThread) {
        mJsThread = jsThread;
    }

    @Override
    public String v8MethodCallbackSync(String callbackId, String args) throws RemoteException {
        // Local copy so a concurrent release() cannot null it between check and use
        CardJsThread jsThread = mJsThread;
        if (jsThread == null) {
            LogUtils.e(TAG, "v8MethodCallbackSync mJsThread == null");
            // The remote side gets an empty string whenever the listener has been released.
            return "";
        }
        return jsThread.processV8MethodSync(callbackId, args);
    }

    @Override
    public void v8MethodCallbackAsync(String callbackId, String args) throws RemoteException {
        CardJsThread jsThread = mJsThread;
        if (jsThread != null) {
            jsThread.processV8MethodAsync(callbackId, args);
        }
    }

    /**
     * Returns true once released or when no thread is held. Otherwise it returns the thread's own
     * destroying state.
     */
    @Override
    public boolean isClientJsThreadDied() throws RemoteException {
        if (!isDestroy) {
            CardJsThread jsThread = mJsThread;
            if (jsThread != null) {
                return jsThread.isDestroying();
            }
        }
        return true;
    }

    @Override
    public void callNative(int type, String args) throws RemoteException {
        CardJsThread jsThread = mJsThread;
        if (jsThread != null) {
            jsThread.callNative(type, args);
        }
    }

    @Override
    public void processV8Exception(String errorMessage, String from) throws RemoteException {
        CardJsThread jsThread = mJsThread;
        if (jsThread != null) {
            jsThread.processV8Exception(errorMessage, from);
        }
    }

    /**
     * After this, any later incoming call finds a null thread and returns without forwarding.
     */
    public void release() {
        isDestroy = true;
        mJsThread = null;
    }
}
