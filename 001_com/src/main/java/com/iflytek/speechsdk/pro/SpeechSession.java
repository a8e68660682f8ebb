/*
 * Base class for a speech session whose work runs as messages on a Handler bound to a dedicated
 * HandlerThread's looper. Dispatching a message with what 1, 2, 3, 4 or 21 first advances the
 * status (INIT, START, RUNNING, WAIT_RESULT, EXITING), and once EXITING or EXITED is reached later
 * dispatches are dropped. Subclasses do their work in processMessage. Any exception thrown there,
 * or the timeout message 9, becomes a SpeechException2 handed to notifyError, which queues message
 * 21. Handling 21 marks the session EXITED, clears the queue and quits the thread.
 */
package com.iflytek.speechsdk.pro;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.IOException;

public abstract class SpeechSession extends Handler {
    private final String tag;
    private SpeechParams params;
    /**
     * Volatile for lock-free reads such as isFinished; writes go through the synchronized
     * setStatus.
     */
    private volatile SessionStatus status;
    protected volatile boolean cancelled;
    protected Context context;
    private HandlerThread thread;
    /**
     * Milliseconds, since it is the delay passed to sendMessageDelayed; 8000 unless params set
     * "timeout".
     */
    protected int timeout;

    public enum SessionStatus {
        UNINIT,
        INIT,
        START,
        RUNNING,
        WAIT_RESULT,
        EXITING,
        EXITED;
    }

    public enum Priority {
        max,
        normal,
        min;
    }

    public SpeechSession(final Context context, final HandlerThread handlerThread) {
        // The thread must already be started, because getLooper returns null for a thread that was
        // never started.
        super(handlerThread.getLooper());
        this.tag = "SpeechSession";
        this.params = new SpeechParams();
        this.status = SessionStatus.UNINIT;
        this.cancelled = false;
        this.context = null;
        this.thread = null;
        this.timeout = 8000;
        this.context = context;
        this.thread = handlerThread;
    }

    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        // Message 21 is handled before the try, so ending the session cannot itself raise a new
        // error; its obj may be null after a quiet cancel.
        if (21 == msg.what) {
            this.finish((SpeechException2) msg.obj);
            this.release();
            return;
        }
        SpeechException2 exception;
        try {
            // The pending timeout turns into error 20002 and takes the same error path as a
            // processing failure.
            if (9 == msg.what) {
                throw new SpeechException2(20002);
            }
            this.processMessage(msg);
            return;
        } catch (IOException e) {
            DebugLog.logWarnThrowable("SpeechSession", e);
            exception = new SpeechException2(20010);
        } catch (SpeechException2 e2) {
            exception = e2;
            DebugLog.logWarnThrowable("SpeechSession", e2);
        } catch (Throwable e3) {
            DebugLog.logWarnThrowable("SpeechSession", e3);
            exception = new SpeechException2(e3);
        }
        DebugLog.logWarn("SpeechSession", "occur Exception");
        this.notifyError(exception);
    }

    protected void processMessage(final Message msg) throws SpeechException2, IOException, IllegalAccessException, InstantiationException, InterruptedException {
    }

    /**
     * Clears queued work first; an error 20017 is reported only if showError is set and the
     * session is still active, otherwise a null error still queues 21 so the session ends without
     * an error code.
     */
    public void cancel(final boolean showError) {
        this.cancelled = true;
        this.clearAllMsg();
        this.notifyError((showError && !this.isFinished()) ? new SpeechException2(20017) : null);
    }

    public boolean isFinished() {
        // UNINIT counts as finished, so a session that was never sent init is treated as idle.
        return SessionStatus.UNINIT == this.status || SessionStatus.EXITING == this.status || SessionStatus.EXITED == this.status;
    }

    protected synchronized void setStatus(final SessionStatus status) {
        DebugLog.logInfo("SpeechSession", "curStatus=" + this.status + ",setStatus=" + status);
        // EXITED is final, and EXITING may only move to EXITED; e.g. RUNNING requested while
        // EXITING is ignored.
        if (SessionStatus.EXITED == this.status) {
            return;
        }
        if (SessionStatus.EXITING == this.status && SessionStatus.EXITED != status) {
            return;
        }
        this.status = status;
        DebugLog.logDebug("SpeechSession", "setStatus success=" + status);
    }

    protected synchronized SessionStatus getStatus() {
        return this.status;
    }

    protected void setParams(final SpeechParams params2) {
        // Keeps a private copy, so later changes to the caller's object do not reach this session.
        this.params = params2.copy();
        this.applyTimeout();
    }

    public SpeechParams getParams() {
        return this.params;
    }

    protected void applyTimeout() {
        // timeout="5000" sets 5000; a missing or non-numeric value keeps the current one, and only
        // a missing key is written back, e.g. as "8000".
        this.timeout = this.params.getInt("timeout", this.timeout);
        if (!this.params.contains("timeout")) {
            this.params.put("timeout", "" + this.timeout);
        }
    }

    protected synchronized void notifyError(final SpeechException2 error) {
        // A non-null error removes pending work so no further steps run ahead of 21; with null,
        // already queued messages still run first.
        if (error != null) {
            this.clearAllMsg();
        }
        this.enqueue(this.obtainMessage(21, error));
    }

    protected void sendInit() {
        // Init goes to the front of the queue, ahead of any pending normal messages.
        this.sendWithPriority(1, Priority.max, false, 0);
    }

    protected void sendWhat(final int message) {
        this.dispatch(this.obtainMessage(message), Priority.normal, false, 0);
    }

    protected void enqueue(final Message msg) {
        this.dispatch(msg, Priority.normal, false, 0);
    }

    protected void sendWithPriority(final int message, final Priority priority, final boolean cancelOld, final int delay) {
        this.dispatch(this.obtainMessage(message), priority, cancelOld, delay);
    }

    protected void dispatch(final Message msg, final Priority priority, final boolean cancelOld, final int delay) {
        // Status changes here at send time, not when the message is handled, so getStatus reflects
        // the latest queued step.
        if (SessionStatus.EXITED == this.getStatus() || SessionStatus.EXITING == this.getStatus()) {
            return;
        }
        switch (msg.what) {
            case 21: {
                this.setStatus(SessionStatus.EXITING);
                break;
            }
            case 1: {
                this.setStatus(SessionStatus.INIT);
                break;
            }
            case 2: {
                this.setStatus(SessionStatus.START);
                break;
            }
            case 3: {
                this.setStatus(SessionStatus.RUNNING);
                break;
            }
            case 4: {
                this.setStatus(SessionStatus.WAIT_RESULT);
                break;
            }
        }
        // Only max priority with no delay jumps the queue; a delayed max message is queued like
        // any other.
        if (priority == Priority.max && delay <= 0) {
            this.sendMessageAtFrontOfQueue(msg);
        } else {
            this.sendMessageDelayed(msg, delay);
        }
    }

    protected void clearAllMsg() {
        DebugLog.logInfo("SpeechSession", "clearAllMsg");
        // Removes what values 0 through 20 only, so an already queued 21 survives and the session
        // still ends.
        for (int i = 0; i < 21; ++i) {
            this.removeMessages(i);
        }
    }

    protected void finish(final SpeechException2 error) {
        // The base version ignores the error; a subclass override receives it, null included.
        this.setStatus(SessionStatus.EXITED);
        this.clearAllMsg();
    }

    protected void sendTimeout() {
        // Removing first keeps at most one pending timeout, so each call restarts the countdown.
        this.removeMessages(9);
        this.sendWithPriority(9, Priority.normal, false, this.timeout);
    }

    protected void cancelTimeout() {
        this.removeMessages(9);
    }

    private void release() {
        // Quits the looper and lowers SpeechModule's count of session threads.
        if (this.thread.isAlive()) {
            this.clearAllMsg();
            this.thread.quit();
            this.thread = null;
            SpeechModule.decrementThreadCount();
        }
    }
}
