/*
 * Process-wide holder for the app's Resources plus an empty SparseArray cache and a bitmap
 * ReferenceQueue. getInstance creates the one instance lazily from the application context, and
 * later calls ignore the context they pass.
 */
package com.vivo.vhome.discover.dynamic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.SparseArray;

import java.lang.ref.ReferenceQueue;

public class ResourceCache {
    private static ResourceCache instance;
    private SparseArray<Object> cache;
    private ReferenceQueue<Bitmap> referenceQueue;
    private Resources resources;

    public static ResourceCache getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceCache(context.getApplicationContext());
        }
        return instance;
    }

    private ResourceCache(Context context) {
        resources = context.getResources();
        cache = new SparseArray<>();
        referenceQueue = new ReferenceQueue<>();
    }

}
