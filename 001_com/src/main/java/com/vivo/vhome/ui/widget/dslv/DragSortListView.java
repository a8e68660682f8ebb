package com.vivo.vhome.ui.widget.dslv;

import android.graphics.Point;
import android.view.View;

/**
 * The drag-sort list's contract for the float view: the picture of a row that follows the finger
 * while the row is dragged.
 */
public class DragSortListView {

    public interface FloatViewManager {
        View onCreateFloatView(int position);

        void onDragFloatView(View floatView, Point location, Point touch);

        void onDestroyFloatView(View floatView);
    }

    public interface FloatViewCallback extends FloatViewManager {
    }
}
