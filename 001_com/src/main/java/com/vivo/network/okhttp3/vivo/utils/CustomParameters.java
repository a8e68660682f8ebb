/*
 * Holds two mutable feature switches with getters and setters: HTTP DNS, on by default, and
 * quick-app interception, off by default.
 */
package com.vivo.network.okhttp3.vivo.utils;

public class CustomParameters {

    //自定义参数的配置
    boolean mHttpDnsEnable = true;
    /**
     * Both flags are package-private, so code in the same package can read or change them without
     * the accessors, and nothing here synchronizes them.
     */
    boolean mQuickAppInterceptEnable = false;

    //add for httpdns。 default true
    public void setHttpDnsEnable(boolean enable) {
        this.mHttpDnsEnable = enable;
    }

    public boolean getHttpDnsEnable() {
        return mHttpDnsEnable;
    }

    //default false
    public void setQuickAppInterceptEnable(boolean enable) {
        mQuickAppInterceptEnable = enable;
    }

    public boolean getQuickAppInterceptEnable() {
        return mQuickAppInterceptEnable;
    }


}
