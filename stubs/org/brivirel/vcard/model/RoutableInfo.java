package org.brivirel.vcard.model;

/**
 * Stand-in for the card engine's RoutableInfo (the engine is not in the tree and no registry
 * serves it): a page of the app's router, its name, path and the uri it was opened by.
 */
public class RoutableInfo {
    private final String mName;
    private final String mPath;
    private final String mUri;

    public RoutableInfo(String name, String path, String uri) {
        mName = name;
        mPath = path;
        mUri = uri;
    }

    public String getName() {
        return mName;
    }

    public String getPath() {
        return mPath;
    }

    public String getUri() {
        return mUri;
    }
}
