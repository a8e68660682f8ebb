/*
 * Immutable set of network options: read and connect timeouts, whether to ignore certificate
 * checks, and whether HTTP/2 and a proxy are allowed. Values are stored exactly as given, with no
 * range check.
 */
package com.vivo.mediacache.okhttp;

public class NetworkConfig {
    private final int mReadTimeOut;
    private final int mConnTimeOut;
    private final boolean mIgnoreCert;
    private final boolean mSupportHttp2;
    private final boolean mSupportProxy;

    public NetworkConfig(int readTimeOut, int connTimeOut, boolean ignoreCert, boolean supportHttp2,
            boolean supportProxy) {
        mReadTimeOut = readTimeOut;
        mConnTimeOut = connTimeOut;
        mIgnoreCert = ignoreCert;
        mSupportHttp2 = supportHttp2;
        mSupportProxy = supportProxy;
    }

    public int getConnTimeOut() {
        return mConnTimeOut;
    }

    public int getReadTimeOut() {
        return mReadTimeOut;
    }

    public boolean ignoreCert() {
        return mIgnoreCert;
    }

    public boolean supportHttp2() {
        return mSupportHttp2;
    }

    public boolean supportProxy() {
        return mSupportProxy;
    }
}
