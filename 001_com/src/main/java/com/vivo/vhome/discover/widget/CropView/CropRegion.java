package com.vivo.vhome.discover.widget.CropView;

import android.graphics.Point;
import android.view.ViewGroup;

/**
 * Contract between a crop overlay and its host. Region corners are exchanged without padding.
 */
public interface CropRegion {

    /**
     * 设置视图大小及区域大小
     */
    public void setRegionSize(int width, int height, int regionWidth, int regionHeight);

    /**
     * Sets the primary editing region.
     *
     * @param corners the corner points of the region in the order top-left,
     *                top-right, bottom-right, and bottom-left
     */
    void setRegion(Point corners[]);

    /**
     * @return 去除padding后的区域角点
     */
     Point[] getRegion();


    /**
     * Same signatures as View, so a View subclass already satisfies these.
     */
    void setVisibility(int visibility);

    void setIntercept(boolean intercept);

    boolean isIntercepting();

    void setOnAnimationListener(AnimationListener listener);

    public void setLayoutParams(ViewGroup.LayoutParams params);

    public interface AnimationListener {
        void onAnimationStart();
        void onAnimationEnd();
    }
}
