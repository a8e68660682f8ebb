/*
 * Summarises a received RequestEnvelope for the handling side. It takes the package name, request
 * type and class name from the envelope's TargetInfo, the method name from its MethodInfo, the
 * sender's version code, and the calling uid and pid. It is a plain @Keep holder, and its setters
 * let callers overwrite any of these values.
 */
package com.vivo.aiarch.easyipc.core.entity;

import android.os.Binder;

import androidx.annotation.Keep;

@Keep
public class RequestInfo {
    private String mPkgName;
    private int mRequestType;
    private String mRequestClassName;
    private String mRequestMethodName;
    private int mEasyIpcVersionCode;
    /**
     * Field initialisers run when the object is built, so the uid and pid describe the binder call
     * in progress on the constructing thread. Outside a transaction, Binder reports this process's
     * own ids.
     */
    private int mCallingUid = Binder.getCallingUid();
    private int mCallingPid = Binder.getCallingPid();

    /**
     * The envelope's target and method must be non-null, because both are dereferenced here.
     */
    public RequestInfo(RequestEnvelope re) {
        mPkgName = re.getTarget().getPkgName();
        mRequestType = re.getTarget().getRequestType();
        mRequestClassName = re.getTarget().getClassName();
        mRequestMethodName = re.getMethod().getMethodName();
        mEasyIpcVersionCode = re.getEasyIpcVersion();
    }

    public String getPkgName() {
        return mPkgName;
    }

    public void setPkgName(String pkgName) {
        mPkgName = pkgName;
    }

    public int getRequestType() {
        return mRequestType;
    }

    public void setRequestType(int requestType) {
        mRequestType = requestType;
    }

    public String getRequestClassName() {
        return mRequestClassName;
    }

    public void setRequestClassName(String requestClassName) {
        mRequestClassName = requestClassName;
    }

    public String getRequestMethodName() {
        return mRequestMethodName;
    }

    public void setRequestMethodName(String requestMethodName) {
        mRequestMethodName = requestMethodName;
    }

    public int getEasyIpcVersionCode() {
        return mEasyIpcVersionCode;
    }

    public void setEasyIpcVersionCode(int easyIpcVersionCode) {
        mEasyIpcVersionCode = easyIpcVersionCode;
    }

    public int getCallingUid() {
        return mCallingUid;
    }

    public void setCallingUid(int callingUid) {
        mCallingUid = callingUid;
    }

    public int getCallingPid() {
        return mCallingPid;
    }

    public void setCallingPid(int callingPid) {
        mCallingPid = callingPid;
    }
}
