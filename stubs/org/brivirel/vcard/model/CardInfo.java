package org.brivirel.vcard.model;

import org.brivirel.statistics.Source;
import org.brivirel.vcard.vivo.common.utils.VivoPackageUtils;

/**
 * Stand-in for the card engine's CardInfo (the engine is not in the tree and no registry serves
 * it): a card shown in a host, with the app it comes from, its page path and title and the
 * versions of the app and the host; only the members that this program calls.
 */
public class CardInfo {
    private final String mPackageName;
    private final String mHost;
    private final String mPath;
    private final String mTitle;
    private final int mVersionCode;
    private final int mHostVersionCode;
    private int mMinPlatformVersion = 1;

    public CardInfo(String packageName, String host, String path, String title, int versionCode,
            int hostVersionCode) {
        mPackageName = packageName;
        mHost = host;
        mPath = path;
        mTitle = title;
        mVersionCode = versionCode;
        mHostVersionCode = hostVersionCode;
    }

    public CardInfo(String packageName, String host, String path, String title, int versionCode,
            int hostVersionCode, int minPlatformVersion) {
        this(packageName, host, path, title, versionCode, hostVersionCode);
        mMinPlatformVersion = minPlatformVersion;
    }

    /** The card's full package: "app_vivo_card_host:/path". */
    public String getFullPkg() {
        return VivoPackageUtils.createFullPackage(mHost, mPackageName, mPath);
    }

    /** Where the card was opened from; no launch source reaches cards here. */
    public Source getSource() {
        return null;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getHost() {
        return mHost;
    }

    public String getPath() {
        return mPath;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    /** The lowest platform version the card runs on; 1 when its manifest names none. */
    public int getMinPlatformVersion() {
        return mMinPlatformVersion;
    }

    public int getHostVersionCode() {
        return mHostVersionCode;
    }
}
