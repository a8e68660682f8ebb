/*
 * Supplies a fallback canvas that shows only a centred no-canvas text label and has nothing to
 * release on destroy.
 */
package org.brivirel.widgets.canvas;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.brivirel.component.Component;
import org.brivirel.widgets.R;

public class EmptyCanvasProvider implements CanvasProvider {
    public EmptyCanvasProvider() {
    }

    @Override
    public View createCanvasView(Context context, String canvasKey, Component component) {
        TextView view = new TextView(context);
        view.setText(R.string.no_canvas);
        view.setGravity(17);
        return view;
    }

    /**
     * There is nothing to free because createCanvasView keeps no reference to the label it builds.
     */
    @Override
    public void destroyCanvasView(View canvasView) {
    }
}
