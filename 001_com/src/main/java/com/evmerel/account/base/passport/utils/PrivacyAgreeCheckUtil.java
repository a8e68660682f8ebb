package com.evmerel.account.base.passport.utils;

/**
 * 用户是否已同意隐私政策
 */
public class PrivacyAgreeCheckUtil {
    private static final PrivacyAgreeCheckUtil INSTANCE = new PrivacyAgreeCheckUtil();

    private volatile boolean mChecked;

    public static PrivacyAgreeCheckUtil getInstance() {
        return INSTANCE;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
    }
}
