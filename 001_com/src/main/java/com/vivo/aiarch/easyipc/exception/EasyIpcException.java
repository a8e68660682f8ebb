package com.vivo.aiarch.easyipc.exception;

/**
 * A failed IPC call: the channel is missing or broke, or the remote side refused the request. The
 * error code travels back to the caller in the ResponseEnvelope.
 */
public class EasyIpcException extends Exception {
    /** No channel to the service package, or the binder died during the call. */
    public static final int ERROR_CHANNEL = 1001;
    /** The remote side has no service registered for the requested class. */
    public static final int ERROR_SERVICE_NOT_FOUND = 1002;
    /** The requested method does not exist on the remote service. */
    public static final int ERROR_METHOD_NOT_FOUND = 1003;
    /** The remote method threw. */
    public static final int ERROR_INVOKE = 1004;

    private final int errorCode;

    public EasyIpcException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public EasyIpcException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
