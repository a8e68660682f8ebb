/*
 * Keeps one shared captured frame bitmap, a point array and a recognition counter, all reached
 * through getInstance. Replacing the bitmap recycles the previous one, so a caller must stop
 * drawing an old bitmap once it passes in a new one.
 */
package com.vivo.vhome.discover.ai;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.support.annotation.NonNull;

/**
 * 用于保存截图和捕捉识别次数的单例类
 */
public class FrameHolder {

    private int count = 0;
    private Bitmap bitmap;
    private Point[] points;

    private volatile static FrameHolder instance = new FrameHolder();

    public static FrameHolder getInstance() {
        if (instance == null) {
            synchronized (FrameHolder.class) {
                if (instance == null) {
                    instance = new FrameHolder();
                }
            }
        }
        return instance;
    }

    public void setBitmap(@NonNull Bitmap bitmap) {
        // The identity check stops a repeated call with the same bitmap from recycling the bitmap
        // it is about to keep.
        if (bitmap != this.bitmap) {
            recycleBitmap();
            this.bitmap = bitmap;
        }
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * A bitmap that was already recycled elsewhere stays referenced here, because the field is
     * nulled only when this call recycles it.
     */
    public void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public int getCount() {
        return count;
    }

    public void incrementCount() {
        count++;
    }

    public Point[] getPoints() {
        return points;
    }

    public void setPoints(Point[] points) {
        this.points = points;
    }
}
