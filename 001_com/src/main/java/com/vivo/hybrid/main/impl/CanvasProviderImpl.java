/*
 * Supplies canvas views to the canvas widget: createCanvasView builds a CanvasView bound to the
 * package name and component, and destroyCanvasView asks such a view to exit.
 */
package com.vivo.hybrid.main.impl;

import android.content.Context;
import android.view.View;

import org.brivirel.component.Component;
import org.brivirel.widgets.canvas.CanvasProvider;
import org.brivirel.widgets.canvas.gcanvas.CanvasView;

public class CanvasProviderImpl implements CanvasProvider {
    @Override
    public View createCanvasView(Context context, String pkgName, Component component) {
        CanvasView canvas = new CanvasView(context, pkgName);
        canvas.setComponent(component);
        return canvas;
    }

    @Override
    public void destroyCanvasView(View view) {
        // Any other kind of view is silently ignored.
        if (view instanceof CanvasView) {
            CanvasView canvasView = (CanvasView) view;
            canvasView.requestExit();
        }
    }
}
