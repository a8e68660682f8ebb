package org.brivirel.vcard.common.utils;

import org.brivirel.vcard.bridge.HybridRequest;
import org.brivirel.vcard.render.PageManager;
import org.brivirel.vcard.render.PageNotFoundException;

/**
 * Stand-in for the card engine's router (the engine's render core is not in the tree and no
 * registry serves it): opens a page of the card on its page stack.
 */
public class RouterUtils {

    private RouterUtils() {
    }

    public static void push(PageManager pageManager, HybridRequest request)
            throws PageNotFoundException {
        pageManager.push(pageManager.buildPage(request));
    }
}
