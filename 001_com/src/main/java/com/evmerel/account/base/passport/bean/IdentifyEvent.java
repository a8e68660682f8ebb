/*
 * Carries a success flag and a result code as one value object; both fields are public and
 * mutable, so they can also be set after construction.
 */
package com.evmerel.account.base.passport.bean;

public class IdentifyEvent {
    // 是否成功
    public boolean mIssuc;
    public int mCode;

    public IdentifyEvent(boolean issuc, int code) {
        mIssuc = issuc;
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    public boolean isIssuc() {
        return mIssuc;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public void setIssuc(boolean issuc) {
        mIssuc = issuc;
    }

    @Override
    public String toString() {
        return "IdentifyEvent{" +
                "mIssuc=" + mIssuc +
                ", mCode='" + mCode + '\'' +
                '}';
    }
}
