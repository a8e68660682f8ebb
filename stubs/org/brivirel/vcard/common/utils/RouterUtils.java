package org.brivirel.vcard.common.utils;

import android.content.Context;

import org.brivirel.vcard.bridge.HybridRequest;
import org.brivirel.vcard.render.PageManager;
import org.brivirel.vcard.render.PageNotFoundException;

/**
 * Stand-in for the card engine's router (the engine's render core is not in the tree and no
 * registry serves it): opens a page of the card on its page stack; anything else is not routed.
 */
public class RouterUtils {

    private RouterUtils() {
    }

    public static void push(PageManager pageManager, HybridRequest request)
            throws PageNotFoundException {
        pageManager.push(pageManager.buildPage(request));
    }

    /** Opens the url in the card when it names one of its pages; says whether it did. */
    public static boolean router(Context context, PageManager pageManager, int pageId,
            HybridRequest request) {
        if (pageManager == null) {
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
