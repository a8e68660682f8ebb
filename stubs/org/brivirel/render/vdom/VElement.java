package org.brivirel.render.vdom;

import org.brivirel.component.Component;

/**
 * Stand-in for the quick-app engine's VElement (the engine's render core is not in the tree and no
 * registry serves it): one element of a page's view tree and the component drawing it.
 */
public class VElement {
    private final int mVId;
    private final Component mComponent;

    public VElement(int vId, Component component) {
        mVId = vId;
        mComponent = component;
    }

    public int getVId() {
        return mVId;
    }

    public Component getComponent() {
        return mComponent;
    }
}
