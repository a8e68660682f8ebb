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

    /** The menu bar status the app's manifest sets for the page: 0, none set. */
    public int getMenuBarStatus() {
        return 0;
    }

    /** The smallest font scale the app allows: no bound set, so any. */
    public float getMinFontLevel() {
        return 0f;
    }

    /** The largest font scale the app allows: no bound set, so any. */
    public float getMaxFontLevel() {
        return Float.MAX_VALUE;
    }

    @Override
    public String getPath() {
        return mPath;
    }
}
