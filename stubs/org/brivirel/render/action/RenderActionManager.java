package org.brivirel.render.action;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.brivirel.render.RenderActionPackage;

/**
 * Stand-in for the quick-app engine's RenderActionManager (the engine's render core, which applies
 * the changes to views, is not in the tree and no registry serves it): the render changes sent for
 * each page, kept until the page is destroyed.
 */
public class RenderActionManager {
    private final Map<Integer, List<RenderActionPackage>> mPages = new HashMap<>();

    public synchronized void add(RenderActionPackage actionPackage) {
        List<RenderActionPackage> list = mPages.get(actionPackage.pageId);
        if (list == null) {
            list = new ArrayList<>();
            mPages.put(actionPackage.pageId, list);
        }
        list.add(actionPackage);
    }

    public synchronized void destroyPage(int pageId) {
        mPages.remove(pageId);
    }

    public synchronized void release() {
        mPages.clear();
    }
}
