/*
 * Process-wide singleton holding one bitmap. AICropActivity reads it when the photo is not loaded
 * from a file path; getBitmap returns it as is, possibly null.
 */
package com.vivo.vhome.discover.ai;

import android.graphics.Bitmap;

public class BitmapHolder {

    private Bitmap bitmap;
    private int counter = 0;
    private static volatile BitmapHolder INSTANCE = new BitmapHolder();

    public static BitmapHolder getInstance() {
        if (INSTANCE == null) {
            synchronized (BitmapHolder.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BitmapHolder();
                }
            }
        }
        return INSTANCE;
    }

    Bitmap getBitmap() {
        return bitmap;
    }
}
