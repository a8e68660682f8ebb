/*
 * A Glide transformation that copies each image into a same-sized bitmap clipped to a rounded
 * rectangle. The radius is converted from dp to pixels once, in the constructor, and also goes
 * into the cache key, so different radii are cached separately.
 */
package com.vivo.agentsdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 部分功能描述: 圆角
 */

public class RoundCornerTransformation  extends BitmapTransformation {

    private float radiusPx = 0f;

    public RoundCornerTransformation(Context context) {
        // The default radius is 16 dp.
        this(context, 16);
    }

    public RoundCornerTransformation(Context context, int radiusDp) {
        super();
        radiusPx = DensityUtil.dip2px(context, radiusDp);
    }

    @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, toTransform);
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // ARGB_8888 keeps an alpha channel, so the cut-off corners can be transparent. A pooled
        // bitmap of the source size is reused when one is available.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();

        // The shader fills the rounded shape with the source pixels at their own positions; CLAMP
        // only matters at the edges.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radiusPx, radiusPx, paint);
        return result;
    }

    /**
     * The pixel radius is rounded for the key. For example, 47.6 px gives the suffix "48", so
     * radii that round to the same number share cache entries.
     */
    public String getId() {
        return getClass().getName() + Math.round(radiusPx);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(CHARSET));
    }
}
