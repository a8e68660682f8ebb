/*
 * Plain value holder for a package name, a process id and a token, marked @Keep so code shrinking
 * does not remove or rename it. It is not Parcelable, and toString prints all three fields.
 */
package com.vivo.aiarch.easyipc.core.entity;

import androidx.annotation.Keep;

@Keep
public class ReferenceInfo {
    private String mPkgName;
    private int mPid;
    private long mToken;

    public ReferenceInfo(String pkg, int pid, long token) {
        mPkgName = pkg;
        mPid = pid;
        mToken = token;
    }

    public String getPkgName() {
        return mPkgName;
    }

    public void setPkgName(String pkgName) {
        mPkgName = pkgName;
    }

    public int getPid() {
        return mPid;
    }

    public void setPid(int pid) {
        mPid = pid;
    }

    public long getToken() {
        return mToken;
    }

    public void setToken(long token) {
        mToken = token;
    }

    @Override
    public String toString() {
        return "ReferenceInfo{" +
                "mPkgName='" + mPkgName + '\'' +
                ", mPid=" + mPid +
                ", mToken=" + mToken +
                '}';
    }
}
