/*
 * Holds one lazily created instance with the application resources, an int-keyed SparseArray of
 * entries and a bitmap reference queue. Callers get it only through getInstance, which
 * FlashPointView.init calls.
 */
package com.vivo.vhome.discover.widget.FlashPointLayout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.SparseArray;

import java.lang.ref.ReferenceQueue;

/**
 * 闪烁点的bitmap缓存
 */
public class BitmapCache {
    private static BitmapCache instance = null;
    private SparseArray<Object> entries;
    private ReferenceQueue<Bitmap> referenceQueue;
    private Resources resources;

    private BitmapCache(Context context) {
        resources = context.getResources();
        entries = new SparseArray<Object>();
        referenceQueue = new ReferenceQueue<Bitmap>();
    }

    public static BitmapCache getInstance(Context context) {
        if (null == instance) {
            // Uses the application context, so the static instance does not keep an Activity
            // alive. The null check has no locking.
            instance = new BitmapCache(context.getApplicationContext());
        }
        return instance;
    }

}
