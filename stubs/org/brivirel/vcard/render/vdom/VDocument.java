package org.brivirel.vcard.render.vdom;

/**
 * Stand-in for the quick-app engine's page/render core (a page's element tree; the engine is not
 * in the tree and no registry serves it): it draws no views, so a page is attached or detached at
 * once, without animation, and its listener hears the start and the end straight away.
 */
public class VDocument {
    private final DocComponent mComponent;
    private boolean mDestroyed;

    public VDocument(DocComponent component) {
        mComponent = component;
    }

    public DocComponent getComponent() {
        return mComponent;
    }

    public void attachChildren(boolean open, int animId, DocComponent.PageEnterListener listener) {
        if (listener != null) {
            listener.onStart();
            listener.onEnd();
        }
    }

    public void detachChildren(int animId, DocComponent.PageExitListener listener) {
        if (listener != null) {
            listener.onStart();
            listener.onEnd();
        }
    }

    public void destroy() {
        mDestroyed = true;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }
}
