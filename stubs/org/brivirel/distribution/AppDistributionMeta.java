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

    /** The whole package's url for null, a listed subpackage's url (the name as a query), else null. */
    public String getDownloadUrl(String subpackage) {
        if (subpackage == null) {
            return mDownloadUrl;
        }
        if (mSubpackageInfos != null && mDownloadUrl != null) {
            for (SubpackageInfo info : mSubpackageInfos) {
                if (subpackage.equals(info.getName())) {
                    return mDownloadUrl + (mDownloadUrl.contains("?") ? "&" : "?") + "subpackage=" + subpackage;
                }
            }
        }
        return null;
    }

    public List<SubpackageInfo> getSubpackageInfos() {
        return mSubpackageInfos;
    }

    public List<SubpackageInfo> getNeedUpdateSubpackages() {
        return mNeedUpdateSubpackages;
    }
}
