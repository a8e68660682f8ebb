/*
 * Wraps the Universal Image Loader singleton and loads URLs into ImageViews with one of several
 * prepared display styles: plain, rounded at several radii, circular, and message images. The
 * loader is configured and the options are built only once, on the first call to initImageLoader.
 * Every public method here calls initImageLoader before loading, so callers need no separate setup
 * step. Each load cancels any pending task for the same view before starting a new one, and
 * forwards the loader's callbacks to an optional listener. Exceptions while starting a load are
 * logged at verbose level instead of being thrown.
 */
package com.vivo.vhome.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.vivo.vhome.R;

public class ImageLoadUtils {

    /**
     * These option sets are assigned only inside initImageLoader and read afterwards. They stay
     * null until the first call completes.
     */
    private static DisplayImageOptions roundOptions;
    private static DisplayImageOptions round10Options;
    private static DisplayImageOptions round16Options;
    private static DisplayImageOptions round12Options;
    private static DisplayImageOptions circleOptions;
    private static DisplayImageOptions deviceNoBgOptions;
    private static DisplayImageOptions defaultOptions;
    private static DisplayImageOptions msgImageOptions;

    /**
     * The isInited check turns this into a no-op after the first successful configuration, so the
     * option sets are built once per process.
     */
    private static void initImageLoader(Context context) {
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        // Downloads use a 5 s connect timeout and a 10 s read timeout. The memory cache is capped
        // at an eighth of the heap limit, so a 256 MB limit gives 32 MB. The disk cache is capped
        // at 100 MB (104,857,600 bytes) with MD5-hashed file names, and queued tasks run first in,
        // first out.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).
                imageDownloader(new BaseImageDownloader(context,5*1000,10*1000)).
                memoryCache(new WeakMemoryCache()).memoryCacheSize((int) (Runtime.getRuntime().maxMemory() / 8))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(100 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.FIFO).writeDebugLogs().build();
        ImageLoader.getInstance().init(config);
        // One builder serves two option sets. defaultOptions is built before the rounded displayer
        // is added, so it draws images unrounded. roundOptions is built after, so it keeps the
        // same placeholders and adds corners from R.dimen.icon_round_radius.
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.device_default_icon)
                .showImageOnFail(R.drawable.device_icon_default)
                .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888);
        defaultOptions = options.build();
        options.displayer(new RoundedBitmapDisplayer(ScreenUtils2.getDimensionPixelSize2(context, R.dimen.icon_round_radius)));
        roundOptions = options.build();
        // Each remaining option set has its own placeholder for empty URIs and failures. All of
        // them cache in memory and on disk, follow EXIF orientation and decode as ARGB_8888. They
        // differ only in placeholder and displayer.
        round10Options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_default_radius_10_bg)
                .showImageOnFail(R.drawable.img_default_radius_10_bg).resetViewBeforeLoading(true)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(ScreenUtils2.getDimensionPixelSize2(context, R.dimen.icon_round_radius_10))).build();
        round12Options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_default_bg)
                .showImageOnFail(R.drawable.img_default_bg).resetViewBeforeLoading(true)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(ScreenUtils2.getDimensionPixelSize2(context, R.dimen.icon_round_radius_12))).build();
        round16Options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_default_radius_16_bg)
                .showImageOnFail(R.drawable.img_default_radius_16_bg).resetViewBeforeLoading(true)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(ScreenUtils2.getDimensionPixelSize2(context, R.dimen.icon_round_radius_16))).build();
        circleOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.img_default_bg)
                .showImageOnFail(R.drawable.img_default_bg).resetViewBeforeLoading(true)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new CircleBitmapDisplayer()).build();
        // No displayer is set here, so images are shown as decoded, with a placeholder that has no
        // background.
        deviceNoBgOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.device_icon_default_no_bg)
                .showImageOnFail(R.drawable.device_icon_default_no_bg)
                .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        msgImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.msg_image_default)
                .showImageOnFail(R.drawable.msg_image_default)
                .resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    /**
     * Makes sure setup has run, using AppContextHolder.appContext, before returning the singleton
     * to callers that use the loader directly.
     */
    public static ImageLoader getImageLoader(){
        initImageLoader(AppContextHolder.appContext);
        return ImageLoader.getInstance();
    }

    /**
     * 加载图片
     *
     * @param imgUrl    图片
     * @param imageView  图片控件
     * @param isRound    是否是圆角图片
     * @param cornerRadiusDp   圆角大小：6、10、12、16
     * @param listener  下载监听
     */
    public static void loadImage(String imgUrl, ImageView imageView, boolean isRound, int cornerRadiusDp, ImageLoadingListener listener){
        loadImageWithContext(AppContextHolder.appContext, imgUrl, imageView, isRound, cornerRadiusDp, listener);
    }

    /**
     *  加载图片
     *
     * @param imgUrl    图片
     * @param imageView  图片控件
     * @param isRound    是否是圆角图片
     * @param cornerRadiusDp   圆角大小：6、10、12、16
     * @param listener  下载监听
     */
    public static void loadImageWithContext(final Context context, final String imgUrl, final ImageView imageView,
                            boolean isRound, int cornerRadiusDp, final ImageLoadingListener listener) {
        // Setup runs before the argument check, so a call with a null view or empty URL still
        // configures the loader.
        initImageLoader(context);
        if (imageView == null || TextUtils.isEmpty(imgUrl)) {
            return;
        }
        try {
            // cornerRadiusDp selects one of the four rounded sets: 6, 10, 12 or 16. Any other
            // value, or isRound false, falls back to deviceNoBgOptions. For example, isRound true
            // with 8 gives an unrounded image.
            DisplayImageOptions options = deviceNoBgOptions;

            if (isRound) {
                switch (cornerRadiusDp) {
                    case 6:
                        options = roundOptions;
                        break;

                    case 10:
                        options = round10Options;
                        break;

                    case 12:
                        options = round12Options;
                        break;

                    case 16:
                        options = round16Options;
                        break;

                    default:
                        options = deviceNoBgOptions;
                        break;
                }
            }

            // Cancelling first stops an earlier request for the same view from finishing later and
            // overwriting this image.
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            displayWithOptions(imgUrl, imageView, options, listener);

        } catch (Exception e) {
            if (isRound) {
                VHomeLog.logVerbose("ImageLoadUtils", "[loadImg(round)] ex:" + e.getMessage());
            } else {
                VHomeLog.logVerbose("ImageLoadUtils", "[loadImg(rect)] ex:" + e.getMessage());
            }
        }
    }

    /**
     * 加载圆角矩形图
     */
    public static void loadRoundOrRectImage(String imgUrl, ImageView imageView, boolean isRound, ImageLoadingListener listener){
        // Radius 6 selects roundOptions, and isRound false selects deviceNoBgOptions.
        loadImageWithContext(AppContextHolder.appContext, imgUrl, imageView, isRound, 6, listener);
    }

    /**
     * 加载默认图片
     */
    public static void loadDefaultImage(String imgUrl, ImageView imageView, ImageLoadingListener listener){
        // Uses defaultOptions, which has separate placeholders for an empty URI and for a failed
        // load, and no rounding.
        initImageLoader(AppContextHolder.appContext);
        if (imageView == null || TextUtils.isEmpty(imgUrl)) {
            return;
        }
        try {
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            displayWithOptions(imgUrl, imageView, defaultOptions, listener);
        } catch (Exception e) {
            VHomeLog.logVerbose("ImageLoadUtils", "[loadImg] ex:" + e.getMessage());
        }
    }

    /**
     * Wraps the caller's listener so a null callback is allowed, and forwards each of the four
     * events unchanged. The final null argument is the progress listener, so download progress is
     * not reported.
     */
    private static void displayWithOptions(String imgUrl, ImageView imageView, DisplayImageOptions options,
                                           final ImageLoadingListener callback) {
        ImageLoader.getInstance().displayImage(imgUrl, imageView, options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, final View view) {
                if (callback != null) {
                    callback.onLoadingStarted(imageUri, view);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, final View view, final FailReason failReason) {
                if (callback != null) {
                    callback.onLoadingFailed(imageUri, view, failReason);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, final View view, final Bitmap loadedImage) {
                if (callback != null) {
                    callback.onLoadingComplete(imageUri, view, loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if(callback != null){
                    callback.onLoadingCancelled(imageUri, view);
                }
            }
        }, null);
    }

    /**
     * Follows the same flow as loadDefaultImage, but with msgImageOptions and its own placeholder
     * for an empty URI or a failure.
     */
    public static void loadMsgImage(final String imgUrl, final ImageView imageView, final ImageLoadingListener listener) {
        initImageLoader(AppContextHolder.appContext);
        if (imageView == null || TextUtils.isEmpty(imgUrl)) {
            return;
        }
        try {
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            displayWithOptions(imgUrl, imageView, msgImageOptions, listener);
        } catch (Exception e) {
            VHomeLog.logVerbose("ImageLoadUtils", "[loadImg] ex:" + e.getMessage());
        }
    }
}
