package org.brivirel.component.view.gesture;

import android.view.MotionEvent;

/**
 * Stand-in for the quick-app engine's gesture detector of a component (the engine is not in the
 * tree and no registry serves it): it sees each touch of the host view.
 */
public interface IGesture {
    boolean onTouch(MotionEvent event);
}
