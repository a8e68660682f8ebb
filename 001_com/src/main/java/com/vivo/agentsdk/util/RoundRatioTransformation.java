/*
 * A Glide transformation that rounds the corners of each image with a radius equal to a fixed
 * ratio of the image's shorter side, so the curve scales with the image. The ratio is stored as
 * given and appended to the cache key.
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

import vivo.log.VLog2;

/**
 * 部分功能描述: 按短边比例的圆角转换类
 */

public class RoundRatioTransformation extends BitmapTransformation {

    private float radiusRatio = 0f;

    /**
     * The ratio multiplies the shorter side. Values of 0.5 or more turn the short ends into full
     * semicircles.
     */
    public RoundRatioTransformation(Context context,float ratio) {
        super();
        radiusRatio = ratio;
    }

    @Override protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, toTransform);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // ARGB_8888 is needed for transparent corners. A fresh bitmap is created when the pool has
        // none of this size.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();

        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // For example, a 200×100 bitmap with a ratio of 0.1 gives minXY = 100 and a radius of 10
        // px on both axes.
        int minXY = Math.min(source.getWidth(), source.getHeight());
        VLog2.debug("test_img","roundCrop: "+minXY+"  ;rx:"+radiusRatio*minXY);
        canvas.drawRoundRect(rectF, radiusRatio*minXY, radiusRatio*minXY, paint);
        return result;
    }

    /**
     * The float's text form is appended, so 0.1 and 0.10 produce the same key, while 0.1f and 0.2f
     * produce different ones.
     */
    public String getId() {
        return getClass().getName() + radiusRatio;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(CHARSET));
    }
}
