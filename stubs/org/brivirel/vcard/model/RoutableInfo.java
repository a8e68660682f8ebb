package org.brivirel.vcard.model;

/**
 * Stand-in for the quick-app engine's page/render core (a page's route; the engine is not in the
 * tree and no registry serves it): its name, path inside the app and the uri asked for.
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
