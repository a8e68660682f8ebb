package org.brivirel.model;

/**
 * Stand-in for the quick-app engine's RoutableInfo (the engine is not in the tree and no registry
 * serves it): a page of the app's router, its name and the uri of its script.
 */
public class RoutableInfo {
    private final String mName;
    private final String mUri;

    public RoutableInfo(String name, String uri) {
        mName = name;
        mUri = uri;
    }

    public String getName() {
        return mName;
    }

    public String getUri() {
        return mUri;
    }
}
