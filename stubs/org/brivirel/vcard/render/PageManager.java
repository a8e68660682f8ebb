package org.brivirel.vcard.render;

import org.brivirel.vcard.bridge.HybridManager;
import org.brivirel.vcard.model.AppInfo;
import org.brivirel.vcard.model.RoutableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the quick-app engine's page/render core (a card app's page stack; the engine is not
 * in the tree and no registry serves it): pages are pushed by route and each change is told to the
 * root view.
 */
public class PageManager {
    private static int sNextPageId;

    private final RootView mRootView;
    private final AppInfo mAppInfo;
    private final List<Page> mPages = new ArrayList<>();
    private HybridManager mHybridManager;

    public PageManager(RootView rootView, AppInfo appInfo) {
        mRootView = rootView;
        mAppInfo = appInfo;
    }

    public AppInfo getAppInfo() {
        return mAppInfo;
    }

    public void setHybridManager(HybridManager hybridManager) {
        mHybridManager = hybridManager;
    }

    public HybridManager getHybridManager() {
        return mHybridManager;
    }

    /** A new page for the route, not yet on the stack. */
    public Page buildPage(RoutableInfo info) {
        synchronized (PageManager.class) {
            return new Page(++sNextPageId, info);
        }
    }

    public void push(Page page) {
        int oldIndex;
        Page oldPage;
        synchronized (this) {
            oldIndex = mPages.size() - 1;
            oldPage = getCurrPage();
            mPages.add(page);
        }
        mRootView.onPageChanged(oldIndex, oldIndex + 1, oldPage, page);
    }

    public synchronized Page getCurrPage() {
        return mPages.isEmpty() ? null : mPages.get(mPages.size() - 1);
    }

    public synchronized Page getPage(int index) {
        return index < 0 || index >= mPages.size() ? null : mPages.get(index);
    }

    public synchronized int getPageCount() {
        return mPages.size();
    }
}
