package org.brivirel.distribution;

import org.brivirel.model.SubpackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the quick-app engine's AppDistributionMeta (the engine is not in the tree and no registry
 * serves it): only the members that this program calls.
 */
public class AppDistributionMeta {
    private final String mPackage;
    private final int mVersion;
    private final String mDownloadUrl;
    private final List<SubpackageInfo> mSubpackageInfos;
    private final List<SubpackageInfo> mNeedUpdateSubpackages;

    public AppDistributionMeta(String pkg, int version, String downloadUrl,
            List<SubpackageInfo> subpackageInfos, List<SubpackageInfo> needUpdateSubpackages) {
        mPackage = pkg;
        mVersion = version;
        mDownloadUrl = downloadUrl;
        mSubpackageInfos = subpackageInfos;
        mNeedUpdateSubpackages = needUpdateSubpackages == null ? new ArrayList<SubpackageInfo>() : needUpdateSubpackages;
    }

    public String getPackage() {
        return mPackage;
    }

    public int getVersion() {
        return mVersion;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public List<SubpackageInfo> getSubpackageInfos() {
        return mSubpackageInfos;
    }

    public List<SubpackageInfo> getNeedUpdateSubpackages() {
        return mNeedUpdateSubpackages;
    }
}
