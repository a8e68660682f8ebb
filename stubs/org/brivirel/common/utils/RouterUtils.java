package org.brivirel.common.utils;

import org.brivirel.bridge.HybridRequest;
import org.brivirel.render.PageManager;
import org.brivirel.render.PageNotFoundException;

/**
 * Stand-in for the quick-app engine's router (the engine's render core is not in the tree and no
 * registry serves it): opens a page of the app on its page stack.
 */
public class RouterUtils {

    public static void push(PageManager pageManager, HybridRequest request)
            throws PageNotFoundException {
        if (!(request instanceof HybridRequest.HapRequest)) {
            throw new PageNotFoundException("not a page of a quick app: " + request.getUri());
        }
        pageManager.push(((HybridRequest.HapRequest) request).getPagePath());
    }
}
