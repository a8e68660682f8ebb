package org.brivirel.widgets.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the quick-app engine's canvas container (the engine's widgets are not in the tree
 * and no registry serves them): the host view of a canvas component, holding its canvas view.
 */
public class CanvasViewContainer extends FrameLayout {
    public CanvasViewContainer(Context context) {
        super(context);
    }

    /** The canvas view put in the container, or null. */
    public View getCanvasView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }
}
