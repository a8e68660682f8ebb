/*
 * Carries a numeric failure code and an optional message to DataLoadListener.onFailure;
 * HttpRequest builds it with code 1 for bad responses.
 */
package com.vivo.analytics.net;

public final class ErrorCode {

    /**
     * 错误码定义
     */
    public static final int CODE_NETWORK = 0;
    public static final int CODE_RESPONSE_ERROR = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_ENCRYPT = 3; //安全sdk加密错误
    public static final int CODE_UNKNOWN = -1;
    
    public static final int CODE_OK = 200;
    private int code = CODE_UNKNOWN;
    private int subCode = CODE_UNKNOWN;
    private String message;
    
    public ErrorCode(int errorCode) {
        this.code = errorCode;
        // Only CODE_NETWORK and CODE_ENCRYPT get a fixed message; every other code leaves message
        // null, so callers of getMessage must handle null.
        if (errorCode == CODE_NETWORK) {
            this.message = "网络异常";
        } else if (errorCode == CODE_ENCRYPT) {
            message = "安全sdk加密失败（长度变小）";
        }
    }
    
    public int getCode() {
        return code;
    }
    
    private void setSubCode(int subCode) {
        this.subCode = subCode;
    }
    
    private int getSubCode() {
        return subCode;
    }
    
    private void setMessage(String message) {
        this.message = message;
    }
    
    public String getMessage() {
        return this.message;
    }
    
}
