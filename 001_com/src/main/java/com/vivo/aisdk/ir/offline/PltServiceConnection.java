/*
 * Connects to the offline shopping-guide service over binder and forwards string requests to it.
 * sendRequest accepts four request names, checks the service version and requires a String first
 * argument. While unconnected it queues a BaseCommand; otherwise it calls dispatchRequest.
 * dispatchRequest sends three of the names through setConfig, and sends searchSimilarProducts
 * through recognizeText with a serial from addRequest. That answer comes back to
 * resultListener.onJsonResult with the same serial. remoteService lives from onServiceConnected
 * until disconnect or release.
 */
package com.vivo.aisdk.ir.offline;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.aiengine.remote.ir.IIRRequest;
import com.vivo.aiengine.remote.ir.IIRResponse;
import com.vivo.aisdk.SdkGlobalHolder;
import com.vivo.aisdk.base.request.CallbackWrapper;
import com.vivo.aisdk.compatibility.JsonCompatibilityHelper;
import com.vivo.aisdk.service.BaseCommand;
import com.vivo.aisdk.service.CommandExecutor2;
import com.vivo.aisdk.service.ServiceConnector;
import com.vivo.aisdk.support.AiLogger;

/**
 * 离线电商导购服务连接管理，负责和服务通信，管理服务连接及请求的事务分发
 */
final class PltServiceConnection extends ServiceConnector<CallbackWrapper>
        implements CommandExecutor2<CallbackWrapper> {

    /**
     * 远程服务(通过binder)
     */
    private IIRRequest remoteService;

    /**
     * 为了兼容服务接口服务用json返回值
     */
    private JsonCompatibilityHelper jsonHelper = new JsonCompatibilityHelper();

    /**
     * 监听服务发递出结果回来的回调
     */
    private IIRResponse resultListener = new IIRResponse.IIRResponseStub() {

        @Override
        public void onServiceReady() {
            onServiceReady2();
        }

        @Override
        public final void onJsonResult(String result, int serial) {
            // Maps the echoed serial back to the wrapper registered in dispatchRequest; an unknown
            // serial leaves listener null and the result is only logged.
            CallbackWrapper listener = takeRequest(serial);
            AiLogger.info("onJsonResult " + result + ", serial = " + serial + ", listener = " + listener);
            if (listener != null) {
                Object decoded = null;
                try {
                    AiLogger.info("onJsonResult doDecode");
                    // A decode exception leaves decoded null, so it ends in onError(400) like a
                    // null decode.
                    decoded = jsonHelper.doDecode(result);
                } catch (Exception e) {
                    AiLogger.error("onJsonResult decode error " + e);
                    e.printStackTrace();
                }
                if (decoded == null) {
                    AiLogger.warn("offline response result is null");
                    listener.onError(400);
                } else {
                    listener.onSuccess(decoded);
                }
            }
            AiLogger.info("connection onJsonResult");
        }
    };

    @Override
    public String getAction() {
        return "vivo.intent.action.AI_PLT_SERVICE";
    }

    @Override
    public String getPackageName() {
        return "com.vivo.aiservice";
    }

    @Override
    protected String createLogTag() {
        return "PltConnection";
    }

    @Override
    protected void onConnectionReleased() throws RemoteException {
        // Unregisters before dropping the proxy, then lets the base class finish releasing.
        if (remoteService != null) {
            remoteService.unregisterCallback(resultListener);
        }
        remoteService = null;
        super.onConnectionReleased();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // A null binder is ignored, leaving the base class unaware of the connection.
        if (service == null) {
            return;
        }
        remoteService = IIRRequest.IIRRequestStub.asInterface(service);
        try {
            // Registered before super.onServiceConnected; a RemoteException is only printed and
            // the connection still proceeds.
            remoteService.registerCallback(resultListener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        super.onServiceConnected(name, service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        super.onServiceDisconnected(name);
        remoteService = null;
    }

    /**
     * Returns -1 for a missing or empty string, 1000 after a successful setConfig, -3 on any
     * exception from the binder call, and otherwise the service's recognizeText result.
     */
    private int dispatchRequest(CallbackWrapper wrapper, String requestContent) {
        Object[] args = wrapper.getArgs();
        String kvs = null;
        if (args != null && args.length > 0 && args[0] != null) {
            if (args[0] instanceof String) {
                kvs = (String) args[0];
            }
        }
        // sendRequest lets an empty string through, so this is where an empty first argument is
        // rejected, with -1 and no serial taken.
        if (TextUtils.isEmpty(kvs)) {
            return -1;
        }
        int dispatchResult;
        boolean isConfig;
        switch (requestContent) {
            case "viewItemDetails":
            case "viewSearchList":
            case "viewSearchListNLPV2":
                isConfig = true;
                break;
            default:
                isConfig = false;
                break;
        }
        if (isConfig) {
            try {
                remoteService.setConfig(kvs, requestContent);
                dispatchResult = 1000;
            } catch (Exception e) {
                dispatchResult = -3;
                AiLogger.error("ipc error! " + e);
            }
        } else {
            // The serial is registered before the call, so it is already known when the service
            // replies on resultListener.
            int serial = addRequest(wrapper);
            AiLogger.info("serial = " + serial);
            try {
                dispatchResult =
                        remoteService.recognizeText(kvs, requestContent, resultListener, serial);
            } catch (Exception e) {
                dispatchResult = -3;
                AiLogger.error("ipc error! " + e);
            }
        }
        return dispatchResult;
    }

    /**
     * Returns -1 for unknown names, a null wrapper or a non-String first argument, and -6 below
     * service version 2000. It returns 2 when queued, -2 when unconnected and no reconnect is
     * wanted, 3 when cancelled, and otherwise dispatchRequest's code.
     */
    @Override
    public int sendRequest(CallbackWrapper wrapper, String requestContent) {
        boolean supported;
        switch (requestContent) {
            case "searchSimilarProducts":
            case "viewItemDetails":
            case "viewSearchList":
            case "viewSearchListNLPV2":
                supported = true;
                break;
            default:
                supported = false;
                break;
        }
        if (!supported) {
            return -1;
        }
        // 版本码过低时不支持离线能力，直接返回离线不支持错误码
        if (SdkGlobalHolder.getInstance().getServiceVersion() < 2000) {
            return -6;
        }
        BaseCommand<CallbackWrapper> command =
                new BaseCommand<>(this, wrapper, requestContent);
        if (wrapper != null) {
            boolean valid = false;
            switch (requestContent) {
                case "viewItemDetails":
                case "viewSearchList":
                case "viewSearchListNLPV2":
                case "searchSimilarProducts":
                    Object[] args = wrapper.getArgs();
                    if (args != null && args.length > 0 && args[0] != null) {
                        if (args[0] instanceof String) {
                            valid = true;
                        }
                    }
                    break;
                default:
                    break;
            }
            if (valid) {
                // Both remoteService and the inherited connected flag must show a live connection;
                // otherwise the command is queued in pendingList when keeper.needConnect() allows
                // it.
                if (remoteService == null || !connected.get()) {
                    // 未连接时先挂起请求，等待服务连上后再处理
                    if (keeper.needConnect()) {
                        pendingList.add(wrapper, command);
                        return 2;
                    }
                    return -2;
                }
                // Cancellation is only checked once connected, so requests are queued whatever
                // their cancelled state.
                if (wrapper.isCancelled()) {
                    return 3;
                }
                return dispatchRequest(wrapper, requestContent);
            }
        }
        return -1;
    }
}
