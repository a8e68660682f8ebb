/*
 * Rounds the corners of a bitmap for Glide, with a corner radius that scales with the image rather
 * than a fixed size. Glide calls transform, which draws the source through a shader onto a
 * same-sized ARGB_8888 bitmap shaped as a rounded rectangle. The ratio given at construction sets
 * both the radius and the disk cache key.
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

import vivo.a.AgentLog;

public class GlideRoundRatioTransform extends BitmapTransformation {
    /**
     * Fraction of the shorter bitmap side used as the corner radius; 0.1 when the one-argument
     * constructor is used.
     */
    private float ratio;

    public GlideRoundRatioTransform(Context context) {
        this(context, 0.1f);
    }

    public GlideRoundRatioTransform(Context context, float ratio) {
        super();
        this.ratio = ratio;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, toTransform);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // ARGB_8888 is needed so the area cut away at the corners stays transparent instead of
        // being filled.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());

        // Corner radius is a fraction of the shorter side
        int rx = Math.min(source.getWidth(), source.getHeight());
        AgentLog.debug("test_img", "roundCrop: " + rx + "  ;rx:" + rx * ratio);
        // For a 300x200 source with ratio 0.1, rx is 200 and both corner radii are 20 px.
        canvas.drawRoundRect(rectF, rx * ratio, rx * ratio, paint);
        return result;
    }

    public String getId() {
        // The ratio is appended as a float string, e.g. 0.1 gives the class name followed by
        // "0.1", so transforms with different ratios get different cache keys.
        return getClass().getName() + ratio;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(CHARSET));
    }
}
