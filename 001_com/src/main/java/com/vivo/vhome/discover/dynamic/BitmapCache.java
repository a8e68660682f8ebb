/*
 * Decodes drawable resources into bitmaps and keeps them by resource id in soft references, so the
 * garbage collector may reclaim them under memory pressure. Cleared references land in the queue,
 * and purgeCollected drops their map entries before each new insert and on clear. The singleton
 * holds the application context's resources, not an activity's.
 */
package com.vivo.vhome.discover.dynamic;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

public class BitmapCache {

    private static BitmapCache instance;
    private Resources resources;

    private SparseArray<BitmapRef> cache;
    private ReferenceQueue<Bitmap> queue;

    public static BitmapCache getInstance(Context context) {
        if (instance == null) {
            instance = new BitmapCache(context.getApplicationContext());
        }

        return instance;
    }

    private BitmapCache(Context context) {
        resources = context.getResources();
        cache = new SparseArray<>();
        queue = new ReferenceQueue<>();
    }

    public Bitmap getBitmap(int resId) {
        Bitmap bitmap = null;
        // A present key whose bitmap was reclaimed gives null here. The fallback decode below is
        // not cached, and the stale entry stays until a later miss purges it.
        if (cache.indexOfKey(resId) >= 0) {
            BitmapRef bitmapRef = cache.get(resId);
            if (bitmapRef != null) {
                bitmap = bitmapRef.get();
            }

        } else {
            bitmap = BitmapFactory.decodeResource(resources, resId);
            // A failed decode returns null and is not cached, so the next request for that id
            // takes this miss path again.
            if (bitmap != null) {
                purgeCollected();
                BitmapRef newRef = new BitmapRef(bitmap, queue, resId);
                cache.put(resId, newRef);
            }
        }

        if (bitmap == null){
            bitmap = BitmapFactory.decodeResource(resources, resId);
        }

        return bitmap;
    }

    private void purgeCollected() {
        BitmapRef removeRef;
        // The cast holds because only BitmapRef objects are registered with this queue.
        while ((removeRef = (BitmapRef) queue.poll()) != null) {
            cache.remove(removeRef.getResId());
        }
    }

    public void clear(){
        if (cache != null){
            purgeCollected();
            cache.clear();
        }
    }

    /**
     * Carries the resource id so that a reference taken from the queue can find and remove its own
     * map key.
     */
    static class BitmapRef extends SoftReference<Bitmap> {
        private int resId;

        BitmapRef(Bitmap referent, ReferenceQueue<Bitmap> q, int resId) {
            super(referent, q);
            this.resId = resId;
        }

        public int getResId() {
            return resId;
        }
    }

}
