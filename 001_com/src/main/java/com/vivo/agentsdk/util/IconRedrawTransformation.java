/*
 * A Glide bitmap transformation that passes each decoded image to ImageUtil's icon redraw routine
 * and returns the bitmap that routine produces. The cache key is built from the class name alone,
 * so every instance shares the same cached results.
 */
package com.vivo.agentsdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.vivo.agentsdk.app.AppContext;
import com.vivo.content.ImageUtil;

/**
 * 部分功能描述: 图片重构
 */

public class IconRedrawTransformation extends BitmapTransformation {

    public IconRedrawTransformation(Context context) {
        super();
    }

    @Override protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        return redrawIcon(pool, source);
    }

    private Bitmap redrawIcon(BitmapPool pool, Bitmap source) {
        // A null source yields null.
        if (source == null) return null;

        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.RGB_565);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.RGB_565);
        }

        // ImageUtil takes a drawable and the application context from AppContext, so the source
        // bitmap is wrapped first.
        BitmapDrawable bitmapDrawable = new BitmapDrawable(source);
        return ImageUtil.getInstance(AppContext.getContext()).createRedrawIconBitmap(bitmapDrawable);
    }

    public String getId() {
        return getClass().getName();
    }

    /**
     * There is no per-instance parameter, so the class name alone is hashed.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(CHARSET));
    }
}
