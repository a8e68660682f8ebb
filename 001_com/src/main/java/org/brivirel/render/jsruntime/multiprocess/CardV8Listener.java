/*
 * Bridges callbacks from the remote V8 process back to a local CardJsThread. Each callback reads
 * the thread reference once into a local, then forwards the call or, if the thread is gone,
 * returns a default. After release() clears that reference, every callback is a no-op or returns a
 * default, and isClientJsThreadDied reports true.
 */
package org.brivirel.render.jsruntime.multiprocess;

import com.vivo.hybrid.vlog.LogUtils;

import org.brivirel.card.ICardV8Listener;
import org.brivirel.render.jsruntime.CardJsThread;

/**
 * A implement class of ICardV8Listener interface which exposed by remote service. <br/>
 * <p>
 * Use self related data and callback to implement the ICardV8Listener.Stub. <br/>
 */
public class CardV8Listener extends ICardV8Listener.Stub {
    private String tag = "CardV8Listener";
    private CardJsThread        jsThread;//an real CardJsThread
    /**
     * Set only by release() and never reset, so once released this listener stays reported as
     * dead.
     */
    private boolean            released = false;

    public CardV8Listener(CardJsThread jsThread) {
        this.jsThread = jsThread;
    }

    @Override
    public String v8MethodCallbackSync(String func, String clsName) {
        // Reading the field once into a local means a concurrent release() cannot null it between
        // the check and the call; an empty string is returned when no thread is attached.
        CardJsThread thread = jsThread;
        if (thread == null) {
            LogUtils.e(tag, "v8MethodCallbackSync mJsThread == null");
            return "";
        }
        return thread.processV8MethodSync(func, clsName);
    }

    @Override
    public void v8MethodCallbackAsync(String func, String clsName) {
        CardJsThread thread = jsThread;
        if (thread != null) {
            thread.processV8MethodAsync(func, clsName);
        }
    }

    @Override
    public boolean isClientJsThreadDied() {
        CardJsThread thread = jsThread;
        // True if released, unattached or tearing down, so the remote side can tell whether
        // callbacks will still be handled.
        return released || thread == null || thread.isDestroying();
    }

    @Override
    public void callNative(int callback, String params) {
        CardJsThread thread = jsThread;
        if (thread == null) {
            return;
        }
        thread.callNative(callback, params);
    }

    @Override
    public void processV8Exception(String v8ExceptionName, String message){
        CardJsThread thread = jsThread;
        if(thread == null){
            return;
        }
        thread.processV8Exception(v8ExceptionName,message);
    }

    /**
     * Drops the thread reference so later callbacks stop reaching it.
     */
    public void release() {
        released = true;
        jsThread = null;
    }
}
