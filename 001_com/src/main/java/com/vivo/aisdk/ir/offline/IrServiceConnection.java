/*
 * Connects to the offline image-recognition service over binder and turns each SDK request into a
 * remote call. sendRequest filters the request name, checks the service version and validates the
 * first argument. While unconnected it queues the request as a BaseCommand; otherwise it hands the
 * request to dispatchRequest. dispatchRequest sends loadMdl and clearMdl through setConfig, and
 * sends the other names through recognizeStream or recognizeText with a serial from addRequest.
 * The service answers through resultListener.onJsonResult with that serial, which is mapped back
 * to the wrapper and decoded. remoteService is set in onServiceConnected and cleared on disconnect
 * or release, and sendRequest treats null as not connected.
 */
package com.vivo.aisdk.ir.offline;

import android.content.ComponentName;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;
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
import com.vivo.aisdk.support.DeviceParamsUtils;

/**
 * 离线图像识别服务连接管理，负责和服务通信，管理服务连接及请求的事务分发
 */
final class IrServiceConnection extends ServiceConnector<CallbackWrapper>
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
            // The service's ready signal is passed to the inherited onServiceReady2 with no
            // further work here.
            onServiceReady2();
        }

        @Override
        public final void onJsonResult(String result, int serial) {
            // The serial is the one addRequest handed out in dispatchRequest and passed to
            // recognizeStream or recognizeText; an unknown serial leaves listener null, so the
            // result is only logged.
            CallbackWrapper listener = takeRequest(serial);
            AiLogger.info("onJsonResult " + result + ", serial = " + serial
                    + ", listener = " + listener);
            if (listener != null) {
                // A cancelled request gets neither onSuccess nor onError.
                if (listener.isCancelled()) {
                    return;
                }
                Object decoded = null;
                try {
                    AiLogger.info("onJsonResult doDecode");
                    // A decode exception is swallowed and leaves decoded null, so malformed JSON
                    // and a null decode both end in onError(400) below.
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
        return "vivo.intent.action.AI_IR_SERVICE";
    }

    @Override
    public String getPackageName() {
        return "com.vivo.aiservice";
    }

    @Override
    protected String createLogTag() {
        return "IRConnection";
    }

    @Override
    protected void onConnectionReleased() throws RemoteException {
        // Unregisters while the binder proxy is still held, then drops it so sendRequest sees the
        // connection as gone before the base class finishes releasing.
        if (remoteService != null) {
            remoteService.unregisterCallback(resultListener);
        }
        remoteService = null;
        super.onConnectionReleased();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // A null binder is ignored entirely: remoteService keeps its old value and the base class
        // is not told of the connection.
        if (service == null) {
            return;
        }
        remoteService = IIRRequest.IIRRequestStub.asInterface(service);
        try {
            // Registered before super.onServiceConnected so the listener is in place once the base
            // class treats the connection as up; a failed registration is only printed and the
            // connection still proceeds.
            remoteService.registerCallback(resultListener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        super.onServiceConnected(name, service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        super.onServiceDisconnected(name);
        // Clearing the proxy makes later sendRequest calls take the not-connected branch.
        remoteService = null;
    }

    /**
     * Performs the binder call for a request sendRequest has already validated. It returns 1000
     * for a successful config call, -1 when the first argument is neither a file descriptor nor a
     * string, -3 when any exception is thrown, and otherwise the service's own return value.
     */
    private int dispatchRequest(CallbackWrapper wrapper, String requestContent) {
        int dispatchResult = 0;
        boolean isConfig;
        switch (requestContent) {
            case "loadMdl":
            case "clearMdl":
                isConfig = true;
                break;
            default:
                isConfig = false;
                break;
        }
        if (isConfig) {
            try {
                // For config requests the string is optional; without one, setConfig receives
                // null.
                String kvs = null;
                Object[] args = wrapper.getArgs();
                if (args != null && args.length > 0 && args[0] != null) {
                    if (args[0] instanceof String) {
                        kvs = (String) args[0];
                    }
                }
                remoteService.setConfig(kvs, requestContent);
                dispatchResult = 1000;
            } catch (Exception e) {
                dispatchResult = -3;
                AiLogger.error("ipc error! " + e);
            }
        } else {
            try {
                ParcelFileDescriptor fd = null;
                String kvs = null;
                Object[] args = wrapper.getArgs();
                if (args != null && args.length > 0 && args[0] != null) {
                    if (args[0] instanceof ParcelFileDescriptor) {
                        fd = (ParcelFileDescriptor) args[0];
                    }
                    if (args[0] instanceof String) {
                        kvs = (String) args[0];
                    }
                }
                // Checked before addRequest so a rejected request never takes a serial.
                if (fd == null && kvs == null) {
                    return -1;
                }
                int serial = addRequest(wrapper);
                AiLogger.info("serial = " + serial);
                switch (requestContent) {
                    case "mdl":
                        if (fd != null) {
                            // Width and height come from args[1] and args[2] only when both are
                            // present: args {fd, 640, 480} sends 640x480, while {fd, 640} sends
                            // 0x0. A non-Integer there throws ClassCastException, which the catch
                            // turns into -3.
                            int w = 0, h = 0;
                            if (args.length > 2) {
                                w = (int) args[1];
                                h = (int) args[2];
                            }
                            dispatchResult = remoteService.recognizeStream(fd, w, h,
                                            requestContent, resultListener, serial);
                        } else {
                            dispatchResult =
                                    remoteService.recognizeText(kvs, requestContent, resultListener, serial);
                        }
                        break;
                    case "question":
                    case "ocr":
                    case "picAnalysis":
                    case "imageClassify":
                        // Same choice as mdl: a file descriptor goes through recognizeStream, a
                        // string through recognizeText.
                        if (fd != null) {
                            int w = 0, h = 0;
                            if (args.length > 2) {
                                w = (int) args[1];
                                h = (int) args[2];
                            }
                            dispatchResult = remoteService.recognizeStream(fd, w, h,
                                            requestContent, resultListener, serial);
                        } else {
                            dispatchResult =
                                    remoteService.recognizeText(kvs, requestContent, resultListener, serial);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                dispatchResult = -3;
                AiLogger.error("ipc error! " + e);
            }
        }
        return dispatchResult;
    }

    /**
     * Entry point used by OfflineIrManager. It returns -1 for unknown names, a null wrapper or an
     * invalid first argument, and -6 when the service is too old. It returns 2 when queued, -2
     * when unconnected and no reconnect is wanted, 3 when cancelled, and otherwise
     * dispatchRequest's result.
     */
    @Override
    public int sendRequest(CallbackWrapper wrapper, String requestContent) {
        boolean supported;
        switch (requestContent) {
            case "picAnalysis":
            case "ocr":
            case "question":
            case "mdl":
            case "loadMdl":
            case "clearMdl":
            case "imageClassify":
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
        int miniVersionCode = DeviceParamsUtils.isOverseas() ? 1000 : 2000;
        if (SdkGlobalHolder.getInstance().getServiceVersion() < miniVersionCode) {
            return -6;
        }
        // Only used when the request is queued below; it bundles this executor, the wrapper and
        // the request name so the request can be run later.
        BaseCommand<CallbackWrapper> command =
                new BaseCommand<>(this, wrapper, requestContent);
        if (wrapper != null) {
            boolean valid = false;
            switch (requestContent) {
                case "question":
                case "ocr":
                case "picAnalysis":
                case "mdl":
                case "imageClassify":
                    Object[] args = wrapper.getArgs();
                    if (args != null && args.length > 0 && args[0] != null) {
                        if (args[0] instanceof ParcelFileDescriptor) {
                            valid = true;
                        }
                        // A file descriptor is accepted as is, and a string only when non-empty;
                        // loadMdl and clearMdl need no argument.
                        if (args[0] instanceof String && !TextUtils.isEmpty((String) args[0])) {
                            valid = true;
                        }
                    }
                    break;
                case "loadMdl":
                case "clearMdl":
                    valid = true;
                    break;
                default:
                    break;
            }
            if (valid) {
                if (remoteService == null || !connected.get()) {
                    // 未连接时先挂起请求，等待服务连上后再处理
                    if (keeper.needConnect()) {
                        pendingList.add(wrapper, command);
                        return 2;
                    }
                    return -2;
                }
                // Checked after the connection test, so a cancelled request may still be queued
                // while unconnected.
                if (wrapper.isCancelled()) {
                    return 3;
                }
                return dispatchRequest(wrapper, requestContent);
            }
        }
        return -1;
    }
}
