package com.torviria.widget.smartrefresh.circularprogress;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.smartrefresh.R;

/**
 * Style values are read once from resources. The fields are public and mutable, and the renderer
 * reads them on every draw.
 */
public class CircularProgressSpec {


    public static final int CLOCKWISE = 0;

    /**
     * Width of the progress indicator track, including the rounded corners.
     */
    public int trackThickness;

    /**
     * The radius of the round corner of the progress indicator.
     */
    public int trackOffset;

    public int size;

    public int indicatorColor;

    public int trackColor;

    /**
     * Direction of rotation; {@code CLOCKWISE} draws clockwise, any other value counterclockwise.
     */
    public int rotationDirection;

    public int indicatorInset;


    /**
     * attrs, defStyleAttr and defStyleRes are not read; all values come from resources.
     */
    protected CircularProgressSpec(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        trackThickness = context.getResources().getDimensionPixelSize(R.dimen.torviria_progress_mtrl_progress_track_thickness);
        trackOffset = Math.max(0, trackThickness / 2);
        indicatorInset = context.getResources().getDimensionPixelSize(R.dimen.torviria_progress_mtrl_progress_indicator_inset);
        size = context.getResources().getDimensionPixelSize(R.dimen.torviria_progress_mtrl_progress_size);
        // Colors are resolved through Resources without a theme.
        indicatorColor = context.getResources().getColor(R.color.torviria_vsmartrefresh_progressbar_indicator_color);
        trackColor = context.getResources().getColor(R.color.torviria_vsmartrefresh_progressbar_thickness_color);
        rotationDirection = CLOCKWISE;
    }

}
