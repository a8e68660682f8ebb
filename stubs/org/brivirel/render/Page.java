package org.brivirel.render;

/**
 * Stand-in for the quick-app engine's Page (the engine's render core is not in the tree and no
 * registry serves it): one open page of an app, its name and path.
 */
public class Page implements IPage {
    private final String mName;
    private final String mPath;

    public Page(String name, String path) {
        mName = name;
        mPath = path;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String getPath() {
        return mPath;
    }
}
