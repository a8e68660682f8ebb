/*
 * Hands each bitmap Glide loads to ImageUtil.createRedrawIconBitmap, wrapped in a BitmapDrawable,
 * and returns whatever bitmap that call produces as the transformed result. The transform has no
 * settings, so every instance behaves alike and shares one cache key.
 */
package com.vivo.agentsdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.security.MessageDigest;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.vivo.agentsdk.app.AgentApplication;
import com.vivo.content.ImageUtil;

public class GlideSysIconTransForm extends BitmapTransformation {

    /**
     * The context argument is not used.
     */
    public GlideSysIconTransForm(Context context) {
        super();
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return sysBitmap(pool, toTransform);
    }

    private Bitmap sysBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.RGB_565);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.RGB_565);
        }

        BitmapDrawable drawable = new BitmapDrawable(source);
        // The redraw uses the application context from AgentApplication, not the context passed to
        // the constructor.
        return ImageUtil.getInstance(AgentApplication.getAppContext()).createRedrawIconBitmap(drawable);
    }

    public String getId() {
        // Only the class name, so all instances map to the same disk cache key.
        return getClass().getName();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(CHARSET));
    }
}
