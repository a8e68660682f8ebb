package org.brivirel.vcard.model;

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

    public CardInfo(String packageName, String host, String path, String title, int versionCode,
            int hostVersionCode) {
        mPackageName = packageName;
        mHost = host;
        mPath = path;
        mTitle = title;
        mVersionCode = versionCode;
        mHostVersionCode = hostVersionCode;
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

    public int getHostVersionCode() {
        return mHostVersionCode;
    }
}
