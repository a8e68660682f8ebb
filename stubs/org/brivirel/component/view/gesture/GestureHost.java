package org.brivirel.component.view.gesture;

/**
 * Stand-in for the quick-app engine's GestureHost (the engine is not in the tree and no registry
 * serves it): a view that hands its touches to a gesture detector.
 */
public interface GestureHost {
    IGesture getGesture();

    void setGesture(IGesture gesture);
}
