package org.brivirel.features.channel.appinfo;

/**
 * Stand-in for the quick-app engine's description of the app at the other end of a channel
 * (org.brivirel.features.channel; not served by any registry): its package and signature
 * (Base64).
 */
public class HapApplication {

    public String mPkgName;

    public String mSignature;

    public HapApplication(String pkgName, String signature) {
        mPkgName = pkgName;
        mSignature = signature;
    }
}
