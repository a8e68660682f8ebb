package org.brivirel.vcard.common.utils;

import org.brivirel.vcard.bridge.HybridRequest;
import org.brivirel.vcard.render.PageManager;
import org.brivirel.vcard.render.PageNotFoundException;

/**
 * Stand-in for the card engine's router (the engine's render core is not in the tree and no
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
