package com.vivo.agentsdk.view.helper;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.agentsdk.view.scroll.RecyclerEdgeHelper;

/**
 * Gives a list the bounce over-scroll: a drag past its first or last item moves the list along
 * with the finger (damped), and the list springs back on release.
 */
public class RecyclerViewHelper {
    public static final int ORIENTATION_VERTICAL = 0;
    public static final int ORIENTATION_HORIZONTAL = 1;

    /** Share of the finger's travel past the edge that the list follows. */
    private static final float DRAG_RATIO = 0.33f;
    private static final long BOUNCE_BACK_MS = 300;

    /** The list's layout manager must be set before this is called. */
    public static void setup(RecyclerView recyclerView, final int orientation) {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        final RecyclerEdgeHelper edges = new RecyclerEdgeHelper(recyclerView);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            private float mStart = Float.NaN;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float pos = orientation == ORIENTATION_VERTICAL ? event.getY() : event.getX();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE:
                        if (Float.isNaN(mStart)) {
                            mStart = pos;
                        }
                        float offset = (pos - mStart) * DRAG_RATIO;
                        if ((offset > 0 && edges.isAtStart()) || (offset < 0 && edges.isAtEnd())) {
                            translate(v, offset);
                            return true;
                        }
                        mStart = pos;
                        translate(v, 0);
                        return false;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mStart = Float.NaN;
                        v.animate().translationX(0).translationY(0).setDuration(BOUNCE_BACK_MS).start();
                        return false;
                    default:
                        return false;
                }
            }

            private void translate(View v, float offset) {
                if (orientation == ORIENTATION_VERTICAL) {
                    v.setTranslationY(offset);
                } else {
                    v.setTranslationX(offset);
                }
            }
        });
    }
}
