package org.brivirel.widgets.canvas;

import android.content.Context;

import java.util.Map;

import org.brivirel.component.Component;
import org.brivirel.component.Container;
import org.brivirel.component.bridge.RenderEventCallback;
import org.brivirel.runtime.HapEngine;
import org.brivirel.widgets.view.CanvasViewContainer;

/**
 * Stand-in for the quick-app engine's "Canvas" widget (the engine's widgets are not part of this
 * tree): the component the widget lists register; its host is a CanvasViewContainer, and it tells
 * its lifecycle listener when it is destroyed. It draws nothing.
 */
public class Canvas extends Component<CanvasViewContainer> {
    /** Told when a canvas component goes away, by its ref. */
    public interface CanvasLifecycle {
        void destroy(String componentId);
    }

    private CanvasLifecycle mCanvasLifecycle;

    public Canvas(HapEngine hapEngine, Context context, Container parent, int ref,
            RenderEventCallback callback, Map<String, Object> savedState) {
        super(hapEngine, context, parent, ref, callback, savedState);
    }

    @Override
    protected CanvasViewContainer createViewImpl() {
        return new CanvasViewContainer(mContext);
    }

    public void setCanvasLifecycle(CanvasLifecycle lifecycle) {
        mCanvasLifecycle = lifecycle;
    }

    public void destroy() {
        if (mCanvasLifecycle != null) {
            mCanvasLifecycle.destroy(String.valueOf(mRef));
        }
    }
}
