package com.vivo.hybrid.sdk;

/**
 * The quick-app platform on this device: the host package's version and the platform version it
 * declares in its meta-data. A version code of 0 means not installed.
 */
public class HybridPlatformInfo {
    private int mPkgVersionCode;
    private String mPkgVersionName;
    private int mPlatformVersionCode;
    private String mPlatformVersionName;

    public int getPkgVersionCode() {
        return mPkgVersionCode;
    }

    public void setPkgVersionCode(int pkgVersionCode) {
        mPkgVersionCode = pkgVersionCode;
    }

    public String getPkgVersionName() {
        return mPkgVersionName;
    }

    public void setPkgVersionName(String pkgVersionName) {
        mPkgVersionName = pkgVersionName;
    }

    public int getPlatformVersionCode() {
        return mPlatformVersionCode;
    }

    public void setPlatformVersionCode(int platformVersionCode) {
        mPlatformVersionCode = platformVersionCode;
    }

    public String getPlatformVersionName() {
        return mPlatformVersionName;
    }

    public void setPlatformVersionName(String platformVersionName) {
        mPlatformVersionName = platformVersionName;
    }

    @Override
    public String toString() {
        return "HybridPlatformInfo{pkg=" + mPkgVersionCode + "/" + mPkgVersionName
                + ", platform=" + mPlatformVersionCode + "/" + mPlatformVersionName + "}";
    }
}
