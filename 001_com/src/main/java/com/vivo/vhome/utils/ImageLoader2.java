package com.vivo.vhome.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Image loading under the names the cards and mental-health pages use; see ImageLoadUtils.
 */
public class ImageLoader2 extends ImageLoadUtils {

    public static void loadImage(String imgUrl, ImageView imageView, boolean isRound, ImageLoadingListener listener) {
        loadRoundOrRectImage(imgUrl, imageView, isRound, listener);
    }

    public static void load(String imgUrl, ImageView imageView, ImageLoadingListener listener) {
        loadDefaultImage(imgUrl, imageView, listener);
    }

    public static void displayImage(String imgUrl, ImageView imageView, ImageLoadingListener listener) {
        loadDefaultImage(imgUrl, imageView, listener);
    }

    public static void displayImage(String imgUrl, ImageView imageView, boolean isRound, int cornerRadiusDp,
            ImageLoadingListener listener) {
        loadImage(imgUrl, imageView, isRound, cornerRadiusDp, listener);
    }
}
