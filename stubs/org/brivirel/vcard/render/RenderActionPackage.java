package org.brivirel.vcard.render;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the quick-app engine's page/render core (the engine is not in the tree and no
 * registry serves it): the render actions sent together for one page.
 */
public class RenderActionPackage {
    public final int pageId;
    public final List<RenderAction> renderActionList = new ArrayList<>();

    public RenderActionPackage(int pageId) {
        this.pageId = pageId;
    }
}
