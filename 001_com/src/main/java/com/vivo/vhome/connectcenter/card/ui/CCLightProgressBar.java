/*
 * A progress bar that works as a touch slider. Every touch event maps the finger's x position to a
 * value, clamps it to mMinProgress..max, sets it and reports it to the listener. The range comes
 * from setMaxMinData; until it is called, mMinProgress is 0.
 */
package com.vivo.vhome.connectcenter.card.ui;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;

public class CCLightProgressBar extends ProgressBar {

    private LightProgressListener mListener;
    private int mMinProgress;

    public CCLightProgressBar(Context context) {
        super(context);
    }

    public CCLightProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(LightProgressListener listener) {
        mListener = listener;
    }

    public void setMaxMinData(int max, int min) {
        setMax(max);
        mMinProgress = min;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the parent from taking over the drag, for example to scroll, while the
                // finger is down. It is released on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        PointF pointF = getTouchPercent(event);
        // For example, with max 100, width 400 and x 120: 0.3 gives 30. A finger past either edge
        // gives a value above max or below 0, which the checks below clamp.
        int p = (int) (getMax() * pointF.x);
        if (getMax() >= 0 && p > getMax()) {
            p = getMax();
        }
        if (mMinProgress >= 0 && p < mMinProgress) {
            p = mMinProgress;
        }
        setProgress(p);
        if (mListener != null) {
            mListener.onProgressChanged(p);
        }
        // All events are consumed so later moves and the up arrive here. Down and up each also
        // notify the listener.
        return true;
    }

    private PointF getTouchPercent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        float width = getWidth();
        float height = getHeight();

        return new PointF(x / width, y / height);
    }

    public interface LightProgressListener {
        void onProgressChanged(int progress);
    }
}
