package org.brivirel.render;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the quick-app engine's page stack (the engine's render core is not in the tree and
 * no registry serves it): the paths of the pages opened in one app, the top one last.
 */
public class PageManager {
    private final String mPackage;
    private final List<String> mPages = new ArrayList<>();

    public PageManager(String pkg) {
        mPackage = pkg;
    }

    public String getPackage() {
        return mPackage;
    }

    public void push(String path) {
        mPages.add(path);
    }

    /** The open page with the id (its place in the stack), or null. */
    public Page getPageById(int id) {
        return id >= 0 && id < mPages.size() ? new Page(mPages.get(id), mPages.get(id)) : null;
    }

    /** The top page, or null when none is open. */
    public Page getCurrPage() {
        return getPageById(getCurrIndex());
    }

    /** Closes the top page unless it is the only one; false when nothing was closed. */
    public boolean back() {
        if (mPages.size() < 2) {
            return false;
        }
        mPages.remove(mPages.size() - 1);
        return true;
    }

    public int getCurrIndex() {
        return mPages.size() - 1;
    }

    public int getPageCount() {
        return mPages.size();
    }
}
