package com.evmerel.account.base.presenter;

/**
 * What the SDK's init tasks found: whether the signed-in account still needs its password
 * verified, once they have run.
 */
public class SdkInitState {
    public volatile boolean checked;
    public volatile boolean needVerifyPassword;
}
