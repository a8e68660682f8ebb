package org.brivirel.vcard.render;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.vcard.bridge.HybridManager;
import org.brivirel.vcard.bridge.HybridRequest;
import org.brivirel.vcard.model.AppInfo;
import org.brivirel.vcard.model.RoutableInfo;

/**
 * Stand-in for the card engine's page stack (the engine's render core is not in the tree and no
 * registry serves it): the pages opened in one card, the top one last; each change is told to the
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

    /** A new page for a request of a page of the card; throws when it names none. */
    public Page buildPage(HybridRequest request) throws PageNotFoundException {
        if (!(request instanceof HybridRequest.HapRequest)) {
            throw new PageNotFoundException("not a page request: " + request.getUri());
        }
        String path = ((HybridRequest.HapRequest) request).getPagePath();
        Page page = buildPage(new RoutableInfo(path.replaceAll("^/+|/+$", ""), path, request.getUri()));
        page.mRequest = request;
        return page;
    }

    public void push(Page page) {
        int oldIndex;
        Page oldPage;
        synchronized (this) {
            oldIndex = mPages.size() - 1;
            oldPage = getCurrPage();
            page.mReferrer = oldPage;
            mPages.add(page);
        }
        mRootView.onPageChanged(oldIndex, oldIndex + 1, oldPage, page);
    }

    /** Puts the page in place of the top one (or as the first). */
    public void replace(Page page) {
        int index;
        Page oldPage;
        synchronized (this) {
            if (mPages.isEmpty()) {
                oldPage = null;
                mPages.add(page);
            } else {
                oldPage = mPages.get(mPages.size() - 1);
                page.mReferrer = oldPage.mReferrer;
                mPages.set(mPages.size() - 1, page);
            }
            index = mPages.size() - 1;
        }
        mRootView.onPageChanged(index, index, oldPage, page);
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
