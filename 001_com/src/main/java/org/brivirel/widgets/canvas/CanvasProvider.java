/*
 * Declares how a canvas view is created for a component and keyed canvas, and how it is destroyed.
 */
package org.brivirel.widgets.canvas;

import android.content.Context;
import android.view.View;

import org.brivirel.component.Component;

public interface CanvasProvider {
    String NAME = "canvas";

    View createCanvasView(Context context, String canvasKey, Component component);

    void destroyCanvasView(View canvasView);
}
