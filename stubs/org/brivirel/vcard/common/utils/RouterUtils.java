package org.brivirel.vcard.common.utils;

import android.content.Context;
import android.text.TextUtils;

import org.brivirel.vcard.bridge.HybridRequest;
import org.brivirel.vcard.model.RoutableInfo;
import org.brivirel.vcard.render.PageManager;
import org.brivirel.vcard.render.PageNotFoundException;

/**
 * Stand-in for the quick-app engine's page/render core (routing inside a card app; the engine is
 * not in the tree and no registry serves it): a request for a page of the app is pushed on its page
 * stack; anything else is not routed.
 */
public class RouterUtils {

    private RouterUtils() {
    }

    public static void push(PageManager pageManager, HybridRequest request)
            throws PageNotFoundException {
        if (!(request instanceof HybridRequest.HapRequest)) {
            throw new PageNotFoundException("not a page request: " + request.getUri());
        }
        String path = ((HybridRequest.HapRequest) request).getPagePath();
        if (TextUtils.isEmpty(path)) {
            throw new PageNotFoundException("no page path: " + request.getUri());
        }
        String name = path.replaceAll("^/+|/+$", "");
        pageManager.push(pageManager.buildPage(new RoutableInfo(name, path, request.getUri())));
    }

    /** Opens the url in the app when it names one of its pages; says whether it did. */
    public static boolean router(Context context, PageManager pageManager, int pageId,
            HybridRequest request) {
        if (pageManager == null || !(request instanceof HybridRequest.HapRequest)) {
            return false;
        }
        try {
            push(pageManager, request);
            return true;
        } catch (PageNotFoundException e) {
            return false;
        }
    }
}
