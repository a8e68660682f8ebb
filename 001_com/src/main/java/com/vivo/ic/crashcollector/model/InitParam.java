package com.vivo.ic.crashcollector.model;

/**
 * What the host hands in after init: where the current quick app's package name comes from.
 */
public class InitParam {
    public interface RpkPkgNameInter {
        String getRpkPkgName();
    }

    private final RpkPkgNameInter mRpkPkgNameInter;

    public InitParam(RpkPkgNameInter rpkPkgNameInter) {
        mRpkPkgNameInter = rpkPkgNameInter;
    }

    public RpkPkgNameInter getRpkPkgNameInter() {
        return mRpkPkgNameInter;
    }
}
