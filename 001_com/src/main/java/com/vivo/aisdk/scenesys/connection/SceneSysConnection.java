/*
 * Connects to the remote service named by getServiceAction and getPackageName and forwards SDK
 * calls to it over Binder. When the base connector delivers a binder, onBinderReady wraps it and
 * registers the callback relay with this app's package name and pid. Every later call takes the
 * same lock, checks the remote reference and returns a status code or response. Teardown through
 * onUnbound or onBindingStopped sends a final setOption call, clears the reference and resets the
 * relay, while a plain service disconnect only clears the reference.
 */
package com.vivo.aisdk.scenesys.connection;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;

import com.vivo.aiengine.remote.scenesys.SceneService;
import com.vivo.aiengine.remote.scenesys.SceneService.SceneServiceStub;
import com.vivo.aisdk.scenesys.util.SceneUtils;
import com.vivo.aisdk.scenesys.model.ApiResponse;
import com.vivo.aisdk.support.AiLogger;

public class SceneSysConnection extends ServiceConnector {

    /**
     * Guards service: every read or write of the remote reference happens inside this lock, so a
     * call never sees it cleared partway through.
     */
    private final Object lock = new Object();

    private SceneService service;
    /**
     * Relay handed to the remote side on registration; its isReady decides whether syncRequest may
     * run, and onUnbound resets it.
     */
    private CallbackRelay manager;

    public SceneSysConnection(CallbackRelay.Listener observer) {
        manager = new CallbackRelay(observer);
    }

    /**
     * Registers the relay with the remote service under the current package name and pid; it does
     * nothing before a binder arrives, and a RemoteException is only logged.
     */
    private void attachService() {
        try {
            synchronized (lock) {
                if (service == null) {
                    return;
                }
                service.registerClient(manager, context.getPackageName(), Process.myPid());
            }
        } catch (RemoteException e) {
            AiLogger.errorWithTagAndThrowable(getLogTag(), "attachService ERROR!!! ", e);
        }
    }

    @Override
    protected void onBinderReady(IBinder service) {
        if (service == null) {
            return;
        }
        // attach re-enters lock through attachService; Java monitors are reentrant, so holding the
        // lock here keeps registration atomic with the assignment.
        synchronized (lock) {
            this.service = SceneServiceStub.asInterface(service);
            attach();
        }
    }

    /**
     * Sends reportEventWithCode with the id and level; it returns nothing, so a missing service or
     * remote failure leaves no trace except the log.
     */
    public void unregisterEvent(int eventId, int level) {
        try {
            synchronized (lock) {
                if (service == null) {
                    return;
                }
                service.reportEventWithCode(eventId, level, this.context.getPackageName(), Process.myPid());
            }
        } catch (RemoteException e) {
            AiLogger.errorWithTagAndThrowable(getLogTag(), "unregister event " + eventId + " ERROR!!! ",
                    e);
        }
    }

    @Override
    protected void onBindingStopped() {
        onUnbound();
    }

    @Override
    protected void onUnbound() {
        synchronized (lock) {
            if (service != null) {
                try {
                    service.setOption(this.context.getPackageName(), Process.myPid());
                } catch (RemoteException e) {
                    AiLogger.errorWithTagAndThrowable(getLogTag(), "onServerDisconnected ERROR!!! ", e);
                }
            }
            service = null;
        }
        manager.reset();
    }

    public void attach() {
        attachService();
    }

    public boolean isConnectable() {
        return keeper.isServerExist();
    }

    public boolean isReady(){
        return manager.isReady();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        super.onServiceDisconnected(name);
        synchronized (lock) {
            service = null;
        }
    }

    /**
     * Returns a 401 error response when the relay is not ready, and the parsed getConfig reply
     * otherwise; any exception, including one thrown while building ApiResponse, leaves response
     * null and becomes a 404 "Server return NULL!" response.
     */
    public ApiResponse syncRequest(String apiType, String params) {
        if (!isReady()) {
            return SceneUtils.createErrorResponse(apiType, 401, "Server not ready!");
        }
        ApiResponse response = null;
        try {
            synchronized (lock) {
                // With no binder this returns null directly, so the 404 fallback below is not
                // reached.
                if (service == null) {
                    return null;
                }
                String jsonResponse = service.getConfig(apiType, params);
                response = new ApiResponse(jsonResponse);
                AiLogger.info("sync response = " + response + ", json = " + jsonResponse);
            }
        } catch (Exception e) {
            AiLogger.errorWithTagAndThrowable(getLogTag(), "syncRequest ERROR!!! ", e);
        }
        if (response == null) {
            response = SceneUtils.createErrorResponse(apiType, 404, "Server return NULL!");
        }
        return response;
    }

    /**
     * Returns whatever queryStatus returns, or 401 when no service is bound or the call throws.
     */
    public int asyncRequest(String apiType, String params, int callback) {
        try {
            synchronized (lock) {
                if (service == null) {
                    return 401;
                }
                return service.queryStatus(apiType, callback, params, this.context.getPackageName());
            }
        } catch (Exception e) {
            AiLogger.errorWithTagAndThrowable(getLogTag(), "asyncRequest ERROR!!! ", e);
            return 401;
        }
    }

    /**
     * Returns 0 once reportEventWithData succeeds, and 401 when no service is bound or it throws
     * RemoteException.
     */
    public int registerEvent(int eventId, int type, String name) {
        try {
            synchronized (lock) {
                if (service != null) {
                    service.reportEventWithData(eventId, type, this.context.getPackageName(), name,
                            Process.myPid());
                    return 0;
                }
            }
        } catch (RemoteException e) {
            AiLogger.errorWithTagAndThrowable(getLogTag(), "register event " + eventId + " ERROR!!! ",
                    e);
        }
        return 401;
    }

    public int registerPullUpEvent(int eventId, int type) {
        // A server version below 20513 gets 403 with no remote call; otherwise the result is 0 on
        // success and 401 as in registerEvent.
        if (serverVersion < 20513L) {
            return 403;
        }
        try {
            synchronized (lock) {
                if (service != null) {
                    service.reportEvent(eventId, type, this.context.getPackageName());
                    return 0;
                }
            }
        } catch (RemoteException e) {
            AiLogger.errorWithTagAndThrowable(getLogTag(), "registerPullUp event " + eventId + " ERROR!!! ",
                    e);
        }
        return 401;
    }

    @Override
    protected String getLogTag() {
        return "SceneSysConnection";
    }

    @Override
    public String getServiceAction() {
        return "vivo.intent.action.AI_ENGINE_SCENE_SERVICE";
    }

    @Override
    public String getPackageName() {
        return "com.vivo.aiengine";
    }
}
