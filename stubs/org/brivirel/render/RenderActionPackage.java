package org.brivirel.render;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the quick-app engine's RenderActionPackage (the engine's render core is not in the
 * tree and no registry serves it): the changes of one page's view tree sent together.
 */
public class RenderActionPackage {
    public final int pageId;
    public final List<VDomChangeAction> renderActionList = new ArrayList<>();

    public RenderActionPackage(int pageId) {
        this.pageId = pageId;
    }
}
