package org.brivirel.render.vdom;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the quick-app engine's VDocument (the engine's render core is not in the tree and no
 * registry serves it): the elements of the shown page's view tree by id.
 */
public class VDocument {
    private final Map<Integer, VElement> mElements = new ConcurrentHashMap<>();

    public void add(VElement element) {
        mElements.put(element.getVId(), element);
    }

    public VElement getElementById(int id) {
        return mElements.get(id);
    }
}
