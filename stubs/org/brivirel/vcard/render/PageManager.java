package org.brivirel.vcard.render;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.vcard.bridge.HybridRequest;
import org.brivirel.vcard.model.AppInfo;
import org.brivirel.vcard.model.RoutableInfo;

/**
 * Stand-in for the card engine's page stack (the engine's render core is not in the tree and no
 * registry serves it): the pages opened in one card, the top one last.
 */
public class PageManager {
    private static int sNextPageId;

    private final List<Page> mPages = new ArrayList<>();

    public PageManager(RootView rootView, AppInfo appInfo) {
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

    public synchronized void push(Page page) {
        page.mReferrer = getCurrPage();
        mPages.add(page);
    }

    /** Puts the page in place of the top one (or as the first). */
    public synchronized void replace(Page page) {
        if (mPages.isEmpty()) {
            push(page);
        } else {
            page.mReferrer = mPages.get(mPages.size() - 1).mReferrer;
            mPages.set(mPages.size() - 1, page);
        }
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
