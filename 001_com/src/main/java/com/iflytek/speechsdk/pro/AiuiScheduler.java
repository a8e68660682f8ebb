/*
 * Runs SDK commands and engine events on one looper thread. Callers post commands as message 1,
 * events and errors as messages 2 to 4, and a long connection loss as message 5. handleMessage
 * sends commands to handleCommand and events to the StatusCallback. handleCommand logs in through
 * MscFactory before session-bound work, applies configuration, and hands lexicon, sync and result
 * commands to their managers; other commands go to the CommandDispatcher. The constructor must
 * apply the initial parameters before its first login, because loadConfig is what fills appId and
 * secret. Login failures are posted back to this handler as error events, so the listener hears of
 * them later, on the looper thread.
 */
package com.iflytek.speechsdk.pro;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class AiuiScheduler extends Handler {
    private Context appContext;
    private String initParams = "";
    private String appId = "";
    private String secret;
    private StatusCallback listener;
    private LexiconManager lexiconManager;
    private UploadManager uploadManager;
    private SyncManager syncManager;
    private CommandDispatcher commandDispatcher;
    private AuthManager authManager;
    private EventSender sessionCtrl;
    private TextWriter connHandler;
    private ResultSender resultSender;
    /**
     * Milliseconds. The default 5000 stays unless the config has interact.result_timeout, and
     * loginWithParams passes the value on as the rslt_timeout string.
     */
    private int resultTimeout = 5000;
    /**
     * Replaced by speech.interact_mode on each successful set-params command, with "oneshot" as
     * the fallback when that key is missing.
     */
    private String interactMode = "oneshot";

    public AiuiScheduler(Context context, Looper looper, String params, StatusCallback callback) {
        super(looper);
        // Keeps the application context rather than the one passed in, so the collaborators built
        // below get a context not tied to one component's lifetime.
        this.appContext = context.getApplicationContext();
        this.initParams = params;
        this.listener = callback;
        // Every collaborator receives this scheduler and is created before the set-params command
        // below, because that command ends in commandDispatcher.handleCommand.
        this.authManager = new AuthManager(this);
        this.sessionCtrl = new EventSender(this);
        this.connHandler = new TextWriter(this);
        this.resultSender = new ResultSender(this);
        this.uploadManager = new UploadManager(this);
        this.lexiconManager = new LexiconManager(this.appContext, this);
        this.syncManager = new SyncManager(this.appContext, this);
        this.commandDispatcher = new CommandDispatcher(this);
        // Runs the set-params case directly rather than through the queue, so loadConfig has
        // filled appId and secret before login uses them. If the JSON is rejected, appId stays
        // empty and secret stays null.
        ResultEvent command = new ResultEvent(10, 0, 0, new Bundle());
        command.bundle.putString("params", this.initParams);
        handleCommand(command);

        try {
            // With reLogin true, a fresh login stops and restarts the session with current params;
            // if already logged in (10132), the session is started only when it is not running.
            login(this.appId, this.secret, true);
        } catch (AiuiException exception) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.logErrorWithThrowable("AIUIScheduler", "", exception);
            }

            // Posted as message 3, so the listener learns of the failure only after the
            // constructor returns.
            this.sendError(exception.getErrorCode(), exception.getDescription());
        }

    }

    @Override
    public void handleMessage(Message msg) {
        ResultEvent aiuiEvent;
        switch (msg.what) {
            case 1:
                ResultEvent command = (ResultEvent) msg.obj;
                this.handleCommand(command);
                break;
            case 2:
            case 4:
                aiuiEvent = (ResultEvent) msg.obj;
                this.notifyEvent(aiuiEvent);
                // Code 10111 asks MscFactory to log in again, with relogin params built from the
                // current appId.
                if (10111 == aiuiEvent.arg2) {
                    SpeechParams loginParams = new SpeechParams();
                    loginParams.put("appid", this.appId);
                    String authString = "xxx";
                    loginParams.put("key", authString);
                    MscFactory.setNeedRelogin(true, loginParams);
                }
                break;
            case 3:
                aiuiEvent = (ResultEvent) msg.obj;
                this.notifyEvent(aiuiEvent);
                // An 11216 error re-queues a command of event type 6 through case 1, after the
                // listener has already been told of the error.
                if (11216 == aiuiEvent.arg1) {
                    this.sendMessage(this.obtainMessage(1, new ResultEvent(6, 0, 0, (Bundle) null)));
                } else if (10111 == aiuiEvent.arg1) {
                    SpeechParams loginParams = new SpeechParams();
                    loginParams.put("appid", this.appId);
                    String authString = "xxx";
                    loginParams.put("key", authString);
                    MscFactory.setNeedRelogin(true, loginParams);
                }
                break;
            case 5:
                DebugLog.logDebug("AIUIScheduler", "lost connection to server for long time, reset AIUI session.");
                // Recovery stops the session for the app id carried in obj, drops upload state,
                // then reapplies params. A stop failure is only logged, so the restart is still
                // attempted.
                if (this.authManager != null) {
                    String authAppid = (String) msg.obj;

                    try {
                        this.resetLogin(authAppid);
                    } catch (AiuiException exception) {
                        if (DebugLog.isDebugEnabled()) {
                            DebugLog.logErrorWithThrowable("AIUIScheduler", "", exception);
                        }
                    }

                    if (this.uploadManager != null) {
                        this.uploadManager.reset();
                    }

                    try {
                        this.loginWithParams(authAppid);
                    } catch (AiuiException exception) {
                        if (DebugLog.isDebugEnabled()) {
                            DebugLog.logErrorWithThrowable("AIUIScheduler", "", exception);
                        }
                        this.sendError(exception.getErrorCode(), exception.getDescription());
                    }
                }
        }
    }

    /**
     * Called only after ConfigReader.setParams has accepted new params. resultTimeout falls back
     * to its previous value, while interactMode falls back to "oneshot" every time.
     */
    private void loadConfig() {
        this.appId = ConfigReader.getAppId();
        this.secret = ConfigReader.getKey();
        this.resultTimeout = ConfigReader.getInt("interact", "result_timeout", this.resultTimeout);
        this.interactMode = ConfigReader.getString("speech", "interact_mode", "oneshot");
    }

    /**
     * Starts the auth session with the aiui_ssb config section, or an empty set if it is absent.
     * It forces delay_init=0 and rslt_timeout (5000 becomes "5000"), then applies the upload
     * manager's params for the same app id.
     */
    private void loginWithParams(String authAppid) throws AiuiException {
        SpeechParams ssbParams = ConfigReader.getSection("aiui_ssb");
        if (ssbParams == null) {
            ssbParams = new SpeechParams();
        }

        ssbParams.put("delay_init", "0");
        ssbParams.put("rslt_timeout", this.resultTimeout + "");
        this.authManager.applyParams(ssbParams, authAppid);
        this.authManager.applyParams(this.uploadManager.getParams(), authAppid);
    }

    private void resetLogin(String resetAppId) throws AiuiException {
        this.authManager.stopSession(resetAppId);
    }

    /**
     * Pending messages are removed first, so no queued command or event runs against the released
     * dispatcher, lexicon manager or auth manager.
     */
    public void destroy() {
        this.clearMessages();
        this.commandDispatcher.release();
        if (this.lexiconManager != null) {
            this.lexiconManager.destroy();
        }

        this.authManager.destroy();
    }

    /**
     * The code goes in arg1 of an event of type 2, posted as message 3, where handleMessage checks
     * it against 11216 and 10111.
     */
    public void sendError(int errorCode, String infoStr) {
        Bundle bundle = new Bundle();
        bundle.putString("info", infoStr);
        ResultEvent event = new ResultEvent(2, errorCode, 0, bundle);
        this.sendMessage(this.obtainMessage(3, event));
    }

    public void clearMessages() {
        DebugLog.logDebug("AIUIScheduler", "clear all messages.");

        // Removes codes 1 to 5, each code handleMessage acts on.
        for (int i = 1; i < 6; ++i) {
            this.removeMessages(i);
        }

    }

    private void notifyEvent(ResultEvent event) {
        if (this.listener != null) {
            this.listener.onStatusChanged(event);
        }

    }

    /**
     * Cases that break after an error skip the dispatcher. Cases 11, 12, 13, 16, 17 and 24 are
     * handled here alone and never reach the dispatcher.
     */
    private void handleCommand(ResultEvent command) {
        String params;
        switch (command.eventType) {
            case 4:
                DebugLog.logDebug("AIUIScheduler", "CMD_RESET");
                if (this.authManager != null) {
                    try {
                        // A stop failure is logged but does not halt the reset. Login then runs
                        // without reLogin because loginWithParams is called explicitly right after
                        // it.
                        this.resetLogin(this.appId);
                    } catch (AiuiException exception) {
                        if (DebugLog.isDebugEnabled()) {
                            DebugLog.logErrorWithThrowable("AIUIScheduler", "", exception);
                        }
                    }

                    if (this.uploadManager != null) {
                        this.uploadManager.reset();
                    }

                    try {
                        this.login(this.appId, this.secret, false);
                        this.loginWithParams(this.appId);
                    } catch (AiuiException exception) {
                        if (DebugLog.isDebugEnabled()) {
                            DebugLog.logErrorWithThrowable("AIUIScheduler", "", exception);
                        }
                        this.sendError(exception.getErrorCode(), exception.getDescription());
                        break;
                    }
                }

                this.commandDispatcher.handleCommand(command);
                break;
            case 5:
                try {
                    this.login(this.appId, this.secret, true);
                } catch (AiuiException exception) {
                    if (DebugLog.isDebugEnabled()) {
                        DebugLog.logErrorWithThrowable("AIUIScheduler", "", exception);
                    }
                    this.sendError(exception.getErrorCode(), exception.getDescription());
                    break;
                }

                this.commandDispatcher.handleCommand(command);
                break;
            case 10:
                // A null bundle or rejected JSON returns here, leaving appId, secret and the modes
                // from the previous configuration.
                if (command.bundle == null) {
                    this.sendError(10106, "invalid set params, null.");
                    return;
                }

                params = command.bundle.getString("params");
                DebugLog.logDebug("AIUIScheduler", "CMD_SET_PARAMS, params=" + params);
                if (!ConfigReader.setParams(params)) {
                    this.sendError(10106, "invalid params json format.");
                    return;
                }

                this.loadConfig();
                this.commandDispatcher.handleCommand(command);
                break;
            case 11:
                DebugLog.logDebug("AIUIScheduler", "CMD_UPLOAD_LEXICON");
                if (this.lexiconManager != null) {
                    this.lexiconManager.uploadLexicon(command);
                }
                break;
            case 12:
                params = command.bundle == null ? null : command.bundle.getString("params");
                // arg1 carries the version for the result sender; a missing bundle passes null
                // params.
                int ver = command.arg1;
                this.resultSender.sendResult(params, ver);
                break;
            case 13:
                DebugLog.logDebug("AIUIScheduler", "CMD_SYNC");

                try {
                    // Logs in with the caller's app id and key from the command bundle instead of
                    // the configured ones.
                    this.login(command.bundle.getString("caller.appid"), command.bundle.getString("key"), true);
                } catch (AiuiException exception) {
                    if (DebugLog.isDebugEnabled()) {
                        DebugLog.logErrorWithThrowable("AIUIScheduler", "", exception);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("info", exception.getDescription());
                    // The failure goes out as message 4 with event type 8, arg1 set to the command
                    // type and arg2 to the error code, so the caller can tell which request
                    // failed.
                    this.sendMessage(this.obtainMessage(4, new ResultEvent(8, command.eventType, exception.getErrorCode(), bundle)));
                    break;
                }

                if (this.syncManager != null) {
                    this.syncManager.sync(command);
                }
                break;
            case 16:
                DebugLog.logDebug("AIUIScheduler", "CMD_BUILD_GRAMMAR");
                if (this.lexiconManager != null) {
                    this.lexiconManager.buildGrammar(command);
                }
                break;
            case 17:
                DebugLog.logDebug("AIUIScheduler", "CMD_UPDATE_LOCAL_LEXICON");
                if (this.lexiconManager != null) {
                    this.lexiconManager.updateLocalLexicon(command);
                }
                break;
            case 24:
                DebugLog.logDebug("AIUIScheduler", "CMD_QUERY_SYNC_STATUS");

                try {
                    this.login(command.bundle.getString("caller.appid"), command.bundle.getString("key"), true);
                } catch (AiuiException exception) {
                    if (DebugLog.isDebugEnabled()) {
                        DebugLog.logErrorWithThrowable("AIUIScheduler", "", exception);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("info", exception.getDescription());
                    this.sendMessage(this.obtainMessage(4, new ResultEvent(8, command.eventType, exception.getErrorCode(), bundle)));
                    break;
                }

                if (this.syncManager != null) {
                    this.syncManager.querySyncStatus(command);
                }
                break;
            default:
                this.commandDispatcher.handleCommand(command);
        }
    }

    /**
     * Returns normally on success or 10132. Any other nonzero result becomes an AiuiException
     * carrying that code.
     */
    private void login(String paramAppId, String authString, boolean reLogin) throws AiuiException {
        SpeechParams loginParams = new SpeechParams();
        loginParams.put("caller.appid", paramAppId);
        loginParams.put("key", authString);
        int errorCode = MscFactory.checkAndLogin(loginParams);
        // The session's app id is read back from loginParams after checkAndLogin, not taken from
        // paramAppId.
        String authAppid = loginParams.get("appid");
        // 10132: already logged in, only start the session if it is not running yet
        if (10132 == errorCode) {
            if (reLogin && !this.authManager.isStarted(authAppid)) {
                this.loginWithParams(authAppid);
            }
        } else if (0 != errorCode) {
            throw new AiuiException(errorCode, "login error");
        } else {
            // With reLogin, a fresh login stops any existing session first; a failing stop is only
            // a warning, so the restart still runs. Without reLogin nothing is started here.
            if (reLogin) {
                try {
                    this.resetLogin(authAppid);
                } catch (AiuiException exception) {
                    if (DebugLog.isDebugEnabled()) {
                        DebugLog.logWarnWithThrowable("AIUIScheduler", "", exception);
                    }
                }

                this.loginWithParams(authAppid);
            }
        }

    }

    public String getInteractMode() {
        return this.interactMode;
    }

    public int getResultTimeout() {
        return this.resultTimeout;
    }

    public AuthManager getAuthManager() {
        return this.authManager;
    }

    public LexiconManager getLexiconManager() {
        return this.lexiconManager;
    }

    public UploadManager getUploadManager() {
        return this.uploadManager;
    }

    public EventSender getSessionCtrl() {
        return this.sessionCtrl;
    }

    public TextWriter getConnHandler() {
        return this.connHandler;
    }

    public ResultSender getResultSender() {
        return this.resultSender;
    }

    public Context getAppContext() {
        return this.appContext;
    }

    public String getAppId() {
        return this.appId;
    }
}
