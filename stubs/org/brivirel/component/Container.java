package org.brivirel.component;

import android.content.Context;
import android.view.View;

import java.util.Map;

import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.runtime.HapEngine;

/**
 * Stand-in for the quick-app engine's Container (the engine is not in the tree and no registry
 * serves it): a component that holds child components.
 */
public abstract class Container<T extends View> extends Component<T> {

    public Container(HapEngine hapEngine, Context context, Container parent, int ref,
            RenderEventCallback callback, Map<String, Object> savedState) {
        super(hapEngine, context, parent, ref, callback, savedState);
    }

    /** Shows the child over the whole page; the engine's full-screen layer is not here. */
    public void enterFullscreen(Component component, int screenOrientation, boolean showStatusBar) {
    }

    public void exitFullscreen() {
    }
}
