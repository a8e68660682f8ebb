/*
 * Signs a SignInfo's fields together with a package name through a native method from the
 * "security" library, which is loaded when the class initializes.
 */
package com.vivo.speechsdk.security;

public class Sign {
    static {
        System.loadLibrary("security");
    }

    public static class SignInfo {
        public String mAppId;
        public String mDeviceId;
        public String mNonceStr;
        public String mText;
        public String mTaskId;
    }

    public native static String sign(SignInfo signInfo, String packageName);

}
