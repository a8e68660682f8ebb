/*
 * Runs one wakeup-to-sleep dialog as a state machine on its own looper. A wakeup command moves it
 * from IDLE to RUN with a new wake id. Results, VAD and audio messages are then filtered by state,
 * recording flag and wake id before being forwarded to the CommandDispatcher. Every ending goes
 * through exit, which moves RUN to END and posts message 11; onEnd then reports any error, drops
 * the wake id, returns to IDLE and sends message 7 to the dispatcher. Message 2 is the interact
 * timeout: it first announces sleep and ends the session 10 seconds later. Message 9 tracks a
 * 5-second result acknowledgement window.
 */
package com.iflytek.speechsdk.pro;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

public class DialogSession extends Handler {
    private final String tag = "DialogSession";
    private final int msgStart = 0;
    /**
     * Codes 0 to 10 are the ones clearMessages removes; 11 is the end message handled by onEnd.
     */
    private final int msgEnd = 11;
    private CommandDispatcher callback;
    private AuthManager authManager;
    private EventSender eventSender;
    private SpeechModule2 audioWriter;
    private TextWriter textWriter;
    /**
     * Changed only through setState, which allows IDLE to RUN, RUN to RUN, RUN to END and END to
     * IDLE.
     */
    private DialogSession.DialogState state;
    /**
     * Id of the current wakeup, registered with StreamStats. Results and stream-end messages
     * carrying a different id are dropped.
     */
    private String wakeId;
    private Context context;
    private StreamStats wakeupManager;
    /**
     * Gates forwarding of VAD (message 5) and audio (message 7). Audio writes and event type 11
     * set it; end of write and event type 12 clear it.
     */
    private boolean recording;

    public DialogSession(Looper looper, CommandDispatcher callback) {
        super(looper);
        this.state = DialogState.IDLE;
        this.recording = false;
        this.callback = callback;
        this.authManager = this.callback.getAuthManager();
        this.audioWriter = this.callback.getSpeechEngine();
        this.textWriter = this.callback.getTextWriter();
        this.eventSender = this.callback.getEventSender();
        this.context = this.callback.getContext();
        // Shared StreamStats instance; the interact timeout also checks it for pending callbacks.
        this.wakeupManager = StreamStats.getInstance();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 11) {
            this.onEnd(msg);
        } else {
            try {
                try {
                    this.dispatch(msg);
                } catch (AiuiException exception) {
                    if (DebugLog.isDebugEnabled()) {
                        DebugLog.logWarnWithThrowable("DialogSession", "", exception);
                    }

                    if (DebugLog.isDebugEnabled()) {
                        DebugLog.logWarn("DialogSession", "occur Exception");
                    }

                    this.exit(exception);
                } catch (Throwable exception) {
                    if (DebugLog.isDebugEnabled()) {
                        DebugLog.logWarnWithThrowable("DialogSession", "", exception);
                    }

                    AiuiException err = new AiuiException(20999, exception.getMessage());
                    if (DebugLog.isDebugEnabled()) {
                        DebugLog.logWarn("DialogSession", "occur Exception");
                    }

                    this.exit(err);
                }
            } catch (Throwable throwable) {
                throw throwable;
            }

        }
    }

    /**
     * Resets wakeup and removes every queued message, including a pending end message, but leaves
     * the state as it is.
     */
    public void release() {
        this.handleResetWakeup();
        this.clearMessages();
        this.removeMessages(11);
    }

    /**
     * A refused transition leaves state unchanged and returns false. For example, exit while IDLE
     * does nothing, and a wakeup while RUN is accepted and restarts the dialog.
     */
    private boolean setState(DialogState newState) {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logDebug("DialogSession", "curState = " + this.state + ", setState = " + newState);
        }

        if (DialogState.IDLE == newState && DialogState.END != this.state) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logWarn("DialogSession", "setState err");
            }

            return false;
        } else if (DialogState.RUN == newState && DialogState.IDLE != this.state && DialogState.RUN != this.state) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logWarn("DialogSession", "setState err");
            }

            return false;
        } else if (DialogState.END == newState && DialogState.RUN != this.state) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logWarn("DialogSession", "setState err");
            }

            return false;
        } else {
            this.state = newState;
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logDebug("DialogSession", "setState ok, " + newState.toString());
            }

            return true;
        }
    }

    private void clearMessages() {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logDebug("DialogSession", "clearMsgs");
        }

        for (int i = 0; i < 11; ++i) {
            this.removeMessages(i);
        }

    }

    /**
     * Only the first exit from RUN succeeds; later calls see END and return. With an error, the
     * queue is cleared so nothing stale runs before onEnd. Without one, the end is posted as
     * message 11, so messages already queued still run first.
     */
    private void exit(AiuiException exception) {
        if (!this.setState(DialogState.END)) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logWarn("DialogSession", "exit | setState err");
            }

        } else {
            if (exception != null) {
                this.clearMessages();
            }

            this.handleResetWakeup();
            this.obtainMessage(11, exception).sendToTarget();
        }
    }

    private void onEnd(Message msg) {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logDebug("DialogSession", "onEnd");
        }

        // A null obj marks a normal end, so no error is reported.
        AiuiException exception = (AiuiException) msg.obj;
        if (exception != null) {
            this.sendError(exception.getErrorCode(), exception.getDescription());
        }

        this.wakeupManager.removeWakeId(this.wakeId);
        this.wakeId = null;
        this.clearMessages();
        // END to IDLE is the only way back to IDLE, which lets the next wakeup start.
        this.setState(DialogState.IDLE);
        Message message = Message.obtain();
        message.what = 7;
        this.callback.onSessionMessage(message);
    }

    private void dispatch(Message msg) throws AiuiException {
        String wakeId;
        ResultEvent aiuiEvent;
        switch (msg.what) {
            case 1:
                ResultEvent command = (ResultEvent) msg.obj;
                // Commands arrive as message 1 and are routed by event type; unlisted types are
                // ignored.
                switch (command.eventType) {
                    case 2:
                        this.handleWriteData(command);
                        return;
                    case 3:
                        if (DebugLog.isDebugEnabled()) {
                            DebugLog.logDebug("DialogSession", "CMD_STOP_WRITE");
                        }

                        this.handleEndWrite(command);
                        return;
                    case 7:
                        this.handleWakeup(msg);
                        return;
                    case 8:
                        DebugLog.logDebug("DialogSession", "CMD_RESET_WAKEUP, restType=" + command.arg1 + ", delayTime=" + command.arg2);
                        // Any pending interact timeout is dropped first. An arg1 other than 1 ends
                        // the session immediately.
                        this.removeMessages(2);
                        if (1 != command.arg1) {
                            this.exit((AiuiException) null);
                            return;
                        }

                        // arg2 is clamped to 0..180000 ms, so 200000 gives 180000. The posted
                        // timeout carries obj false and skips the busy check: the sleep notice
                        // comes at the delay and the session ends 10 s later.
                        int delayTime = command.arg2;
                        if (delayTime < 0) {
                            delayTime = 0;
                        } else if (delayTime > 180000) {
                            delayTime = 180000;
                        }

                        this.sendMessageDelayed(Message.obtain(this, 2, 0, 0, Boolean.valueOf(false)), delayTime);
                        return;
                    case 18:
                        this.audioWriter.processCommand(command);
                        return;
                    case 19:
                        this.audioWriter.cancel();
                        return;
                    case 20:
                        DebugLog.logDebug("DialogSession", "CMD_RESULT_VALIDATION_ACK");
                        // An ack counts only while the 5 s ack timer (message 9) is still pending.
                        // In that case it extends the interaction by restarting the interact
                        // timeout.
                        if (this.hasMessages(9)) {
                            this.removeMessages(9);
                            this.resetInteractTimeout();
                            DebugLog.logDebug("DialogSession", "interact timeout has been reset.");
                        } else {
                            DebugLog.logDebug("DialogSession", "result ack timeout.");
                        }
                        return;
                    case 22:
                        DebugLog.logDebug("DialogSession", "CMD_START_RECORD");
                        this.handleStartRecord(command);
                        return;
                    case 23:
                        DebugLog.logDebug("DialogSession", "CMD_STOP_RECORD");
                        this.handleStopRecord(command);
                        break;
                }

                return;
            case 2:
                if (DialogState.RUN != this.state) {
                    if (DebugLog.isDebugEnabled()) {
                        DebugLog.logWarn("DialogSession", "state not RUN, ignore MSG_INTERACT_TIMEOUT");
                    }

                    break;
                } else {
                    // A timeout with obj null, as scheduleInteractTimeout posts, checks busy
                    // state. Retries and the sleep countdown carry false.
                    boolean checkBusy;
                    if (msg.obj != null) {
                        checkBusy = (Boolean) msg.obj;
                    } else {
                        checkBusy = true;
                    }

                    // Proceeds when the check is off, or when the auth manager is idle and
                    // StreamStats has no callbacks. Otherwise the timeout is retried after
                    // getBusyRetryDelay with the check off, so the retry does not wait on busy
                    // state again.
                    if (!checkBusy || !this.authManager.isBusy() && StreamStats.getInstance().isCurrentCallbacksEmpty()) {
                        // the first timeout announces sleep, the second one (arg1 == 10) ends the session
                        if (10 != msg.arg1) {
                            this.notifyResult(new ResultEvent(10, 0, 0, (Bundle) null));
                            this.sendDelayedWithObj(2, 10, 0, Boolean.valueOf(false), 10000L);
                            DebugLog.logDebug("DialogSession", "prepare to sleep, sleep after 10000ms");
                            return;
                        }

                        // Second stage: reset wakeup for the scheduler's app id, send a sleep
                        // event, notify event type 5 and end the session without error.
                        DebugLog.logDebug("DialogSession", "interact timeout, reset wakeup.");
                        this.authManager.resetWakeup(this.callback.getScheduler().getAppId());
                        this.sendEvent("sleep", "ready", "working", "", (byte[]) null, "", "sdk");
                        this.notifyResult(new ResultEvent(5, 0, 0, (Bundle) null));
                        this.exit((AiuiException) null);
                        return;
                    }

                    this.sendDelayedWithObj(2, 0, 0, Boolean.valueOf(false), this.callback.getBusyRetryDelay());
                    return;
                }
            case 3:
                if (DialogState.IDLE == this.state) {
                    if (DebugLog.isDebugEnabled()) {
                        DebugLog.logWarn("DialogSession", "state IDLE, ignore MSG_RESET_INTERACT_TIMEOUT");
                    }

                    break;
                } else {
                    this.resetInteractTimeout();
                    return;
                }
            case 4:
            case 6:
            case 8:
                // In IDLE there is no dialog, so late results, errors and events are discarded.
                if (DialogState.IDLE == this.state) {
                    if (DebugLog.isDebugEnabled()) {
                        DebugLog.logWarn("DialogSession", "state IDLE, ignore event, result, error, msg.what = " + msg.what + ", msg.obj = " + msg.obj);
                    }

                    break;
                } else {
                    if (8 == msg.what) {
                        aiuiEvent = (ResultEvent) msg.obj;
                        // Event types 11 and 12 switch recording on and off, which decides whether
                        // VAD and audio messages are forwarded.
                        if (11 == aiuiEvent.eventType) {
                            this.recording = true;
                        } else if (12 == aiuiEvent.eventType) {
                            this.recording = false;
                        }
                    } else if (4 == msg.what || 6 == msg.what) {
                        aiuiEvent = (ResultEvent) msg.obj;
                        if (aiuiEvent.bundle == null) {
                            if (DebugLog.isDebugEnabled()) {
                                DebugLog.logWarn("DialogSession", "MSG_RESULT or MSG_ERROR, aiuiEvent.bundle = null");
                            }
                        } else {
                            // Results and errors with no bundle or an empty wake id still pass
                            // after a warning. Only those carrying a different wake id are
                            // dropped, as belonging to an earlier wakeup.
                            wakeId = aiuiEvent.bundle.getString("wake_id");
                            if (TextUtils.isEmpty(wakeId)) {
                                if (DebugLog.isDebugEnabled()) {
                                    DebugLog.logWarn("DialogSession", "MSG_RESULT or MSG_ERROR, wakeId is empty");
                                }
                            } else if (!wakeId.equals(this.wakeId)) {
                                if (DebugLog.isDebugEnabled()) {
                                    DebugLog.logWarn("DialogSession", "MSG_RESULT or MSG_ERROR, wakeId = " + wakeId + ", mWakeId = " + this.wakeId);
                                }

                                return;
                            }
                        }
                    }

                    this.notifyResult((ResultEvent) msg.obj);
                    // Errors end the session unless their info starts with "[engine_type=", in
                    // which case the session keeps running.
                    if (6 == msg.what) {
                        aiuiEvent = (ResultEvent) msg.obj;
                        String info = aiuiEvent.bundle == null ? null : aiuiEvent.bundle.getString("info");
                        if (TextUtils.isEmpty(info) || !info.startsWith("[engine_type=")) {
                            this.exit((AiuiException) null);
                        }
                    }

                    return;
                }
            case 5:
                // VAD is forwarded as event type 6 with arg1 and arg2 unchanged, but only while
                // recording; the oneshot checks below run either way.
                if (this.recording) {
                    this.notifyResult(new ResultEvent(6, msg.arg1, msg.arg2, (Bundle) null));
                } else if (DebugLog.isDebugEnabled()) {
                    DebugLog.logWarn("DialogSession", "not recording, ignore EVENT_VAD, msg.arg1 = " + msg.arg1 + ", msg.arg2 = " + msg.arg2);
                }

                // In oneshot mode, arg1 3 ends the session and arg1 2 stops capture with
                // is_cancel=1. Other modes ignore both values.
                if (3 == msg.arg1) {
                    if ("oneshot".equals(this.callback.getInteractMode())) {
                        this.exit((AiuiException) null);
                    }
                } else if (2 == msg.arg1 && "oneshot".equals(this.callback.getInteractMode())) {
                    Bundle stopParams = new Bundle();
                    stopParams.putString("params", "data_type=audio,is_cancel=1");
                    this.handleStopRecord(new ResultEvent(23, 0, 0, stopParams));
                }
                break;
            case 7:
                if (this.recording) {
                    this.notifyResult((ResultEvent) msg.obj);
                } else if (DebugLog.isDebugEnabled()) {
                    DebugLog.logWarn("DialogSession", "not recording, ignore MSG_AUDIO");
                }
                break;
            case 9:
                // arg1 == 0 arms the 5 s result ack timer, arg1 == 1 marks it expired
                switch (msg.arg1) {
                    case 0:
                        // Removing first keeps at most one ack timer pending, so rearming restarts
                        // the 5 s window.
                        this.removeMessages(9);
                        Message message = Message.obtain();
                        message.what = 9;
                        message.arg1 = 1;
                        this.sendMessageDelayed(message, 5000L);
                        break;
                    // After expiry no message 9 is pending, so a later ack only logs a timeout and
                    // leaves the interact timeout alone.
                    case 1:
                        this.removeMessages(9);
                }
                break;
            case 10:
                if (DebugLog.isDebugEnabled()) {
                    DebugLog.logDebug("DialogSession", "MSG_STREAM_END");
                }

                if (DialogState.RUN != this.state) {
                    if (DebugLog.isDebugEnabled()) {
                        DebugLog.logWarn("DialogSession", "state not RUN, ignore MSG_STREAM_END");
                    }

                    break;
                } else {
                    // Only oneshot sessions end on stream end. An empty wake id still ends the
                    // session; a different one is ignored.
                    if ("oneshot".equals(this.callback.getInteractMode())) {
                        String wakeId2 = (String) msg.obj;
                        if (TextUtils.isEmpty(wakeId2)) {
                            if (DebugLog.isDebugEnabled()) {
                                DebugLog.logWarn("DialogSession", "MSG_STREAM_END, wakeId is empty");
                            }
                        } else if (!wakeId2.equals(this.wakeId)) {
                            if (DebugLog.isDebugEnabled()) {
                                DebugLog.logWarn("DialogSession", "MSG_STREAM_END, wakeId = " + wakeId2 + ", mWakeId = " + this.wakeId);
                            }

                            return;
                        }

                        this.exit((AiuiException) null);
                    }

                    return;
                }
            default:
                // Any other code forwards msg.obj to the dispatcher as message 6.
                this.notifyResult((ResultEvent) msg.obj);
                if (6 == msg.what) {
                    aiuiEvent = (ResultEvent) msg.obj;
                    String info = aiuiEvent.bundle == null ? null : aiuiEvent.bundle.getString("info");
                    if (TextUtils.isEmpty(info) || !info.startsWith("[engine_type=")) {
                        this.exit((AiuiException) null);
                    }
                }

                return;
        }

    }

    private void handleWakeup(Message msg) throws AiuiException {
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logDebug("DialogSession", "handleWakeup");
        }

        // From IDLE this starts a session, and from RUN it restarts with a fresh wake id that
        // replaces the old one in StreamStats. From END the wakeup is refused.
        if (!this.setState(DialogState.RUN)) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logWarn("DialogSession", "handleWakeup | setState err");
            }

        } else {
            if (this.wakeId != null) {
                this.wakeupManager.removeWakeId(this.wakeId);
            }

            this.wakeId = SessionUtils.createWakeId();
            this.wakeupManager.ensureWakeId(this.wakeId);
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logDebug("DialogSession", "handleWakeup | WakeId = " + this.wakeId);
            }

            // A nonzero arg1 sends message 14 to the speech engine before the start message that
            // carries the new wake id.
            boolean wakeFromBooted = msg.arg1 != 0;
            // With work_mode intent (the default) and a cloud engine, no network throws 20001.
            // State is already RUN, so the exit in handleMessage reaches END and onEnd drops the
            // new wake id.
            if ("intent".equals(ConfigReader.getString("speech", "work_mode", "intent")) && "cloud".equals(this.callback.getEngineType()) && !NetworkStatus.isNetworkAvailable(this.context)) {
                throw new AiuiException(20001, "no network.");
            } else {
                this.resetInteractTimeout();
                if (wakeFromBooted) {
                    this.audioWriter.sendMessage(this.obtainMessage(14));
                }

                this.audioWriter.sendMessage(this.obtainMessage(1, this.wakeId));
            }
        }
    }

    /**
     * Any pending interact timeout is dropped. Continuous mode also resets wakeup on the auth
     * manager, and the speech engine is reset in every mode.
     */
    private void handleResetWakeup() {
        this.removeMessages(2);
        if ("continuous".equals(this.callback.getInteractMode())) {
            this.authManager.resetWakeup(this.callback.getScheduler().getAppId());
        }

        this.audioWriter.resetWakeup();
        DebugLog.logDebug("DialogSession", "handleResetWakeup | end");
    }

    /**
     * A null bundle or empty params throws 10106, which ends the session. Audio marks recording on
     * and is written with status 0 plus arg1 and arg2; text goes to the text writer tagged with
     * the current wake id. Other data types are ignored.
     */
    private void handleWriteData(ResultEvent command) throws AiuiException {
        if (command.bundle == null) {
            throw new AiuiException(10106, "invalid write data params, null.");
        } else {
            String params = command.bundle.getString("params");
            if (TextUtils.isEmpty(params)) {
                throw new AiuiException(10106, "invalid write data params, empty or null.");
            } else {
                byte[] data = command.bundle.getByteArray("data");
                SpeechParams writeParams = ConfigReader.parseParams(params);
                String dataType = writeParams.get("data_type");
                if ("audio".equals(dataType)) {
                    if (this.audioWriter != null) {
                        if (!this.recording) {
                            this.recording = true;
                        }

                        this.audioWriter.writeAudio("user", data, params, 0, command.arg1, command.arg2);
                    }

                } else if ("text".equals(dataType) && this.textWriter != null) {
                    try {
                        this.textWriter.writeText(params, data, this.wakeId);
                    } catch (AiuiException exception) {
                        exception.printStackTrace();
                        throw new AiuiException(exception.getErrorCode(), exception.getDescription());
                    }
                }

            }
        }
    }

    /**
     * Ends an audio stream by writing an empty buffer with status 4 and marking recording off;
     * other data types do nothing.
     */
    private void handleEndWrite(ResultEvent command) throws AiuiException {
        if (command.bundle == null) {
            throw new AiuiException(10106, "invalid write data params, null.");
        } else {
            String params = command.bundle.getString("params");
            SpeechParams writeParams = ConfigReader.parseParams(params);
            String dataType = writeParams.get("data_type");
            if ("audio".equals(dataType) && this.audioWriter != null) {
                this.audioWriter.writeAudio("user", new byte[0], params, 4, command.arg1, command.arg2);
                if (this.recording) {
                    this.recording = false;
                }

            }
        }
    }

    private void handleStartRecord(ResultEvent command) throws AiuiException {
        if (command.bundle == null) {
            throw new AiuiException(10106, "invalid start record params, null.");
        } else {
            String params = command.bundle.getString("params");
            SpeechParams recordParams = ConfigReader.parseParams(params);
            String dataType = recordParams.get("data_type");
            if ("audio".equals(dataType) && this.audioWriter != null) {
                this.audioWriter.startRecord(recordParams);
            }

        }
    }

    private void handleStopRecord(ResultEvent command) throws AiuiException {
        if (command.bundle == null) {
            throw new AiuiException(10106, "invalid stop record params, null.");
        } else {
            String params = command.bundle.getString("params");
            SpeechParams recordParams = ConfigReader.parseParams(params);
            String dataType = recordParams.get("data_type");
            // is_cancel defaults to false when absent.
            boolean bCancel = recordParams.getBoolean("is_cancel", false);
            if ("audio".equals(dataType) && this.audioWriter != null) {
                this.audioWriter.stopCapture(bCancel);
            }

        }
    }

    /**
     * Removes any pending message 2, including the 10 s sleep countdown, so a reset during that
     * countdown keeps the session running.
     */
    public void resetInteractTimeout() {
        DebugLog.logDebug("DialogSession", "reset interact timeout.");
        this.removeMessages(2);
        this.scheduleInteractTimeout();
    }

    private void scheduleInteractTimeout() {
        // The value is read from the dispatcher on every schedule, so a changed setting applies to
        // the next timeout.
        int timeout = this.callback.getInteractTimeout();
        // -1 disables the interact timeout
        if (-1 != timeout) {
            this.sendDelayed(2, timeout);
        }

    }

    /**
     * Rethrows a new AiuiException with the same code and description, which dispatch turns into
     * an exit.
     */
    private void sendEvent(String eventType, String wakeType, String txRx, String sub, byte[] data, String originalText, String origin) throws AiuiException {
        try {
            this.eventSender.sendEvent(eventType, wakeType, txRx, sub, data, originalText, origin);
        } catch (AiuiException exception) {
            exception.printStackTrace();
            throw new AiuiException(exception.getErrorCode(), exception.getDescription());
        }
    }

    /**
     * The dispatcher receives the event as message 6, obtained from this handler.
     */
    private void notifyResult(ResultEvent event) {
        Message message = Message.obtain();
        message.what = 6;
        message.obj = event;
        this.callback.onSessionMessage(this.obtainMessage(6, event));
    }

    /**
     * Errors reach the dispatcher as message 4 with event type 2 and the code in arg1.
     */
    private void sendError(int errorCode, String err) {
        Bundle bundle = new Bundle();
        bundle.putString("info", err);
        ResultEvent event = new ResultEvent(2, errorCode, 0, bundle);
        this.callback.onSessionMessage(this.obtainMessage(4, event));
    }

    public void sendDelayed(int what, long delayMillis) {
        this.sendMessageDelayed(Message.obtain(this, what), delayMillis);
    }

    /**
     * Used for timeouts that need arg1 and obj, such as the sleep countdown with arg1 10 and obj
     * false.
     */
    public void sendDelayedWithObj(int what, int arg1, int arg2, Object obj, long delayMillis) {
        Message msg = Message.obtain(this, what, arg1, arg2);
        msg.obj = obj;
        this.sendMessageDelayed(msg, delayMillis);
    }

    static enum DialogState {
        IDLE,
        RUN,
        END;

        private DialogState() {
        }
    }
}
