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

    public int getPageCount() {
        return mPages.size();
    }
}
