/*
 * Progress bar driven by vertical drags. A touch records the start position and progress, movement
 * beyond half the system touch slop begins a drag, and each move sets progress relative to that
 * start and notifies the listener. Only drag updates reach the listener; a setProgress call from
 * outside does not, which keeps the activity's redraw from feeding back into it.
 */
package com.vivo.vhome.virtualexperience;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ProgressBar;

/**
 * 台灯控制进度条
 *
 */
public class LampProgressBar extends ProgressBar {
    private boolean dragging;

    private int startY;

    /**
     * Progress at the moment of touch-down; every drag update is measured from this value, not
     * from the previous move.
     */
    int startProgress;

    private int touchSlop;

    private ProgressListener listener;

    public LampProgressBar(Context context) {
        this(context, null);
    }

    public LampProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = Math.round(event.getRawY());
                startProgress = getProgress();
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    updateProgress(event);
                } else {
                    float dy = event.getRawY() - startY;
                    if (Math.abs(dy) > touchSlop) {
                        handleDragStart(event);
                        updateProgress(event);
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                if (dragging) {
                    updateProgress(event);
                    endDrag();
                }
                invalidate();
                break;

            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    endDrag();
                }
                invalidate();
                break;

            default:
                break;
        }

        // Consumes every event while the bar is enabled, so MOVE and UP keep arriving after DOWN.
        return true;
    }

    private void handleDragStart(MotionEvent event) {
        beginDrag();
    }

    public void setOnSeekBarChangeListener(ProgressListener l) {
        this.listener = l;
    }

    void beginDrag() {
        dragging = true;
    }

    void endDrag() {
        dragging = false;
    }

    /**
     * Dragging up raises progress, and travel equal to the bar's width spans the full range. With
     * width 200, max 100 and start 80, moving up 50 px gives 80 + 25 = 105, which is clamped to
     * 100.
     */
    private void updateProgress(MotionEvent event) {
        float newProgress;
        int rawY = Math.round(event.getRawY());
        int radius = getWidth();
        float d = startY - rawY;
        float percent = d / radius;
        float dp = percent * getMax();
        newProgress = startProgress + dp;
        if (newProgress < 0) {
            newProgress = 0;
        } else if (newProgress > getMax()) {
            newProgress = getMax();
        }
        setProgressInternal(Math.round(newProgress));
    }

    void setProgressInternal(int progress) {
        setProgress(progress);
        if (listener != null) {
            listener.onProgressChanged(progress);
        }
    }

    /**
     * A callback that notifies clients when the progress level has been changed.
     */
    public interface ProgressListener {
        void onProgressChanged(int progress);
    }
}
