/*
 * Loads images into ImageViews through Glide with a fixed set of request settings. Every load
 * method first passes its context through isContextAvailable and returns silently when that fails.
 * It then builds a request with placeholder and error drawables, centerCrop or fitCenter, no
 * animation and disk caching off, sometimes adding one of the round, circle or icon
 * BitmapTransformations. downloadBitmap fetches a bitmap synchronously, and the two clear methods
 * empty Glide's memory or disk cache on the thread Glide requires for each.
 */
package com.vivo.agentsdk.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/***
 * 图在加载工具类
 *
 */

public class ImageLoaderUtils {
    /**
     * Instance field used as the log tag inside the load listener.
     */
    private final String TAG = "ImageLoaderUtils";
    private static ImageLoaderUtils mInstance;

    /**
     * Public, so callers can still create separate instances besides the shared one from
     * getInstance.
     */
    public ImageLoaderUtils() {
    }

    public static ImageLoaderUtils getInstance() {
        // The null check is repeated inside the class lock so two threads racing on the first call
        // end up sharing one instance.
        if (mInstance == null) {
            synchronized (ImageLoaderUtils.class) {
                if (mInstance == null) {
                    mInstance = new ImageLoaderUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * Same request as loadImage with GlideCircleTransform added to the transformations.
     */
    public void loadCircleImage(Context context, String url, ImageView imageView, int defaultIcon) {
        if (!isContextAvailable(context)) return;
        Glide.with(context)
                .load(url)
                .placeholder(defaultIcon)
                .error(defaultIcon)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new BitmapTransformation[]{new GlideCircleTransform(context)})
                .into(imageView);
    }

    /**
     * borderWidth and borderColor are passed unchanged to GlideCircleWithBorderTransform.
     */
    public void loadCircleImage(Context context, String url, ImageView imageView, int defaultIcon, int borderWidth, int borderColor) {
        if (!isContextAvailable(context)) return;
        Glide.with(context)
                .load(url)
                .placeholder(defaultIcon)
                .error(defaultIcon)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new BitmapTransformation[]{new GlideCircleWithBorderTransform(context, borderWidth, borderColor)})
                .into(imageView);
    }

    /**
     * radius is a dp value handed to GlideRoundTransform, which converts it once into the pixel
     * corner radius.
     */
    public void loadRoundedImage(Context context, Uri uri, ImageView imageView, int defaultIcon, int radius) {
        if (!isContextAvailable(context)) return;
        Glide.with(context)
                .load(uri)
                .placeholder(defaultIcon)
                .error(defaultIcon)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context, radius)})
                .into(imageView);
    }

    /**
     * Plain centerCrop load with the same icon for placeholder and error, and no extra
     * transformation.
     */
    public void loadImage(Context context, String url, ImageView imageView, int defaultIcon) {
        if (!isContextAvailable(context)) return;
        Glide.with(context)
                .load(url)
                .placeholder(defaultIcon)
                .error(defaultIcon)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    /**
     * fitCenter scales the whole image to fit inside the view, where centerCrop would fill the
     * view and cut off the overflow.
     */
    public void loadFitImage(Context context, String url, ImageView imageView, int defaultIcon) {
        if (!isContextAvailable(context)) return;
        Glide.with(context)
                .load(url)
                .placeholder(defaultIcon)
                .error(defaultIcon)
                .fitCenter()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    /**
     * Like the overload above, but shows errorIcon instead of defaultIcon when the load fails.
     */
    public void loadFitImage(Context context, String url, ImageView imageView, int defaultIcon, int errorIcon) {
        if (!isContextAvailable(context)) return;
        Glide.with(context)
                .load(url)
                .placeholder(defaultIcon)
                .error(errorIcon)
                .fitCenter()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    /**
     * No radius is given, so GlideRoundTransform uses its default of 16 dp.
     */
    public void loadRoundedImage(Context context, String url, ImageView imageView, int defaultIcon) {
        if (!isContextAvailable(context)) return;
        Glide.with(context)
                .load(url)
                .placeholder(defaultIcon)
                .error(defaultIcon)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context)})
                .into(imageView);
    }

    /**
     * fullCard is made visible once the load ends, whether the image loaded or failed, so the card
     * never shows before the result is known.
     */
    public void loadRececyleViewRoundedImage(Context context, String url, ImageView imageView, int defaultIcon, final View fullCard) {
        if (!isContextAvailable(context)) return;
        // asBitmap makes the listener receive a Bitmap, so its pixel size can be logged.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model,
                                               Target<Bitmap> target, boolean isFirstResource) {
                        Logit.i(TAG, "loadRececyleViewRoundedImage image load error!");
                        fullCard.setVisibility(View.VISIBLE);
                        // Returning false lets Glide go on to show the error drawable in
                        // imageView.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model,
                                                   Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        Logit.i(TAG, "loadRececyleViewRoundedImage image width(px): " + resource.getWidth() + ", height: " + resource.getHeight());
                        fullCard.setVisibility(View.VISIBLE);
                        // Returning false lets Glide set the bitmap into imageView as usual.
                        return false;
                    }
                })
                .placeholder(defaultIcon)
                .error(defaultIcon)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context)})
                .into(imageView);
    }

    public void loadRoundedImage(Context context, String url, ImageView imageView, int defaultIcon, int radius) {
        if (!isContextAvailable(context)) return;
        Glide.with(context)
                .load(url)
                .placeholder(defaultIcon)
                .error(defaultIcon)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context, radius)})
                .into(imageView);
    }

    /**
     * ratio becomes the corner radius as a fraction of the bitmap's shorter side, e.g. 0.5 on a
     * square bitmap makes the radius half the side, which draws a circle.
     */
    public void loadRoundedImageFitCenter(Context context, String url, ImageView imageView, int defaultIcon, float ratio) {
        if (!isContextAvailable(context)) return;
        Glide.with(context)
                .load(url)
                .placeholder(defaultIcon)
                .error(defaultIcon)
                .fitCenter()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new BitmapTransformation[]{new GlideRoundRatioTransform(context, ratio)})
                .into(imageView);
    }

    public void loadSystemImage(Context context, String url, ImageView imageView, int defaultIcon) {
        if (!isContextAvailable(context)) return;
        // The target is a square of DensityUtils.dp2px(context, 66) pixels per side, set through
        // override so Glide sizes the bitmap before GlideSysIconTransForm runs.
        int width = DensityUtils.dp2px(context, 66.0f);
        Glide.with(context)
                .load(url)
                .placeholder(defaultIcon)
                .error(defaultIcon)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(width, width)
                .transform(new BitmapTransformation[]{new GlideSysIconTransForm(context)})
                .into(imageView);
    }

    /**
     * Runs the load synchronously: get blocks the calling thread until the bitmap is ready or the
     * load fails.
     */
    public Bitmap downloadBitmap(Context context, String src) {
        if (!isContextAvailable(context)) return null;
        try {
            return Glide.with(context)
                    .asBitmap()
                    .load(src)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
        } catch (Exception e) {
            // Any failure, including interruption or a failed load, is logged and turned into a
            // null result.
            e.printStackTrace();
            Logit.e("SaveImageTask", "Download image failed: " + e.toString());
            return null;
        }
    }

    /**
     * Guards Glide.with, which refuses to start loads for a destroyed Activity. null and destroyed
     * Activities, FragmentActivity included, give false; any other context, such as an application
     * context, gives true.
     */
    private boolean isContextAvailable(Context context) {
        if (context == null) return false;

        if (context instanceof FragmentActivity) {
            return !((Activity) context).isDestroyed();
        } else if (context instanceof Activity) {
            return !((Activity) context).isDestroyed();
        }
        return true;
    }

    // 清除内存缓存
    public void clearImageMemoryCache(Context context) {
        // Glide's clearMemory must run on the main thread, so a call from any other thread returns
        // without clearing anything.
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) { // 只能在主线程执行
                Glide.get(context.getApplicationContext()).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 清除磁盘缓存
    public void clearImageDiskCache(final Context context) {
        try {
            // Glide's clearDiskCache must run off the main thread, so a main-thread caller gets a
            // new thread for it; other callers run it inline and block until it finishes.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(context.getApplicationContext()).clearDiskCache();
                    }
                }).start();
            } else {
                Glide.get(context.getApplicationContext()).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
