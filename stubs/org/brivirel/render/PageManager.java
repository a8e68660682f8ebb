package org.brivirel.render;

import java.util.ArrayList;
import java.util.List;

import org.brivirel.bridge.HybridRequest;

/**
 * Stand-in for the quick-app engine's page stack (the engine's render core is not in the tree and
 * no registry serves it): the pages opened in one app, the top one last, each with its place in
 * the stack as id.
 */
public class PageManager {
    private final String mPackage;
    private final List<Page> mPages = new ArrayList<>();

    public PageManager(String pkg) {
        mPackage = pkg;
    }

    public String getPackage() {
        return mPackage;
    }

    public void push(String path) {
        mPages.add(new Page(path, mPages.size(), getCurrPage(), null));
    }

    /** The page a request opens; throws when it names no page of a quick app. */
    public Page buildPage(HybridRequest request) throws PageNotFoundException {
        if (!(request instanceof HybridRequest.HapRequest)) {
            throw new PageNotFoundException("not a page of a quick app: " + request.getUri());
        }
        int id = Math.max(getCurrIndex(), 0);
        return new Page(((HybridRequest.HapRequest) request).getPagePath(), id,
                id > 0 ? mPages.get(id - 1) : null, request);
    }

    /** Puts the page in place of the top one (or as the first). */
    public void replace(Page page) {
        if (mPages.isEmpty()) {
            mPages.add(page);
        } else {
            mPages.set(getCurrIndex(), page);
        }
    }

    /** The open page with the id (its place in the stack), or null. */
    public Page getPageById(int id) {
        return id >= 0 && id < mPages.size() ? mPages.get(id) : null;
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
