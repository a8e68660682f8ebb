package com.iflytek.msc;

/**
 * Stand-in for iFlytek's MSC native speech engine (libmsc, {@code com.iflytek.msc}, served by no
 * registry): the out-parameter block that each native call fills with its error code, statuses
 * and value buffer.
 */
public class MSCSessionInfo {
    public int errorcode;
    public int sesstatus;
    public int epstatues;
    public int rsltstatus;
    public byte[] buffer;
    public int buflen;

    public int getQisrErrCode() {
        return errorcode;
    }

    public int getQttsErrCode() {
        return errorcode;
    }

    public int getQmspErrCode() {
        return errorcode;
    }

    public void setErrorCode(int errorCode) {
        this.errorcode = errorCode;
    }

    public int getQisrRecogStatus() {
        return sesstatus;
    }

    public int getQisrRsltStatus() {
        return rsltstatus;
    }

    public int getQttsSynthStatus() {
        return sesstatus;
    }

    public void setQttsSynthStatus(int status) {
        this.sesstatus = status;
    }
}
