/*
 * Static bitmap helpers used by the recognition screen: decode an image file within a 1440x1080
 * bound, rotate, stretch to an exact size, recycle, compare crop corner arrays, and write a bitmap
 * as a JPEG file. rotateBitmap and loadScaledBitmap recycle their intermediate input bitmaps, so a
 * caller must not reuse a bitmap after passing it to rotateBitmap.
 */
package com.vivo.vhome.discover.image;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.vhome.utils.AppContextHolder;
import com.vivo.vhome.utils.FileUtils2;
import com.vivo.vhome.utils.IoUtils;
import com.vivo.vhome.utils.VHomeLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null) {
            VHomeLog.logDebug("BitmapUtil", "convert bitmap is null");
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix m = new Matrix();
        m.postRotate(degree);
        // With filtering on, createBitmap applies the rotation; a 90 or 270 degree turn swaps
        // width and height.
        Bitmap newbp = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
        // The input is recycled when a new bitmap was produced, so callers must only use the
        // returned bitmap.
        if (bitmap != null && bitmap != newbp && !bitmap.isRecycled()) {
            VHomeLog.logDebug("BitmapUtil", "enter recycle");
            bitmap.recycle();
        }
        return newbp;
    }

    public static boolean pointsEqual(Point[] target, Point[] source) {
        boolean equal = true;
        // Both arrays must hold exactly four points, otherwise the result is false.
        if (target == null || target.length != 4 || source == null || source.length != 4) {
            return false;
        }

        for (int i = 0; i < source.length; i++) {
            // Compares point by point; any differing corner makes the result false.
            equal = equal && source[i].equals(target[i].x, target[i].y);
        }
        return equal;
    }

    /**
     * Decodes the image at the given path, scaled down so that its long side is at most 1440
     * and its short side at most 1080.
     *
     * @param imgPath image file path
     * @return new bitmap
     */
    public static Bitmap loadScaledBitmap(String imgPath) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        try {
            Uri uri = FileUtils2.getFileUriFromPath(AppContextHolder.context, imgPath);
            ContentResolver contentResolver = AppContextHolder.context.getContentResolver();
            InputStream stream = contentResolver.openInputStream(uri);
            // Decodes the stream only to fill outWidth and outHeight in opt; the bitmap it returns
            // is discarded.
            BitmapFactory.decodeStream(stream, null, opt);
            IoUtils.closeQuietly(stream);
        } catch (Exception e) {
            VHomeLog.logErrorWithTag("BitmapUtil", "compressBitmap e " + e);
            return null;
        }
        VHomeLog.logDebug("BitmapUtil", "stream bitmap width: " + opt.outWidth + ", height: " + opt.outHeight);
        int zoomWidth = 0;
        int zoomHeight = 0;
        // Portrait when height exceeds width; a square image goes through the landscape branch.
        if (opt.outHeight > opt.outWidth) { //竖图
            if (opt.outHeight > 1440) {
                //需进行缩放
                if (opt.outWidth * 1440 > opt.outHeight * 1080) {
                    zoomHeight = (int) ((float) (opt.outHeight * 1080) / opt.outWidth);
                    zoomWidth = 1080;
                } else {
                    zoomWidth = (int) ((float) (opt.outWidth * 1440) / opt.outHeight);
                    zoomHeight = 1440;
                }
            } else if (opt.outWidth > 1080) {
                zoomWidth = (int) ((float) (opt.outWidth * 1080) / opt.outHeight);
                zoomHeight = 1080;
            } else {
                zoomWidth = opt.outWidth;
                zoomHeight = opt.outHeight;
            }
        } else {
            // A 4000x3000 image fails the comparison (4,320,000 is not greater than 4,320,000), so
            // it becomes 1440x1080.
            if (opt.outWidth > 1440 || opt.outHeight > 1080) {
                //需要缩放
                if (opt.outHeight * 1440 > opt.outWidth * 1080) {
                    zoomWidth = (int) ((float) (opt.outWidth * 1080) / opt.outHeight);
                    zoomHeight = 1080;
                } else {
                    zoomHeight = (int) ((float) (opt.outHeight * 1440) / opt.outWidth);
                    zoomWidth = 1440;
                }
            } else if (opt.outWidth > 1080) {
                zoomHeight = (int) ((float) (opt.outHeight * 1080) / opt.outWidth);
                zoomWidth = 1080;
            } else {
                zoomWidth = opt.outWidth;
                zoomHeight = opt.outHeight;
            }
        }
        VHomeLog.logDebug("BitmapUtil", "zoom width: " + zoomWidth + ", height: " + zoomHeight);
        // The file is decoded again at full size by path. extractThumbnail center-crops it to the
        // zoom size and, with OPTIONS_RECYCLE_INPUT, recycles the input.
        Bitmap rawBitmap = BitmapFactory.decodeFile(imgPath);
        Bitmap bitmap = ThumbnailUtils.extractThumbnail(rawBitmap, zoomWidth, zoomHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        if (rawBitmap != null && rawBitmap != bitmap && !rawBitmap.isRecycled()) {
            rawBitmap.recycle();
        }
        return bitmap;
    }

    /**
     * @return int[0] represent width, int[1] represent height
     */
    public static int[] getResourceSize(int resourceId) {
        // Bounds-only decode: no pixels are loaded, only outWidth and outHeight are filled.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(AppContextHolder.context.getResources(), resourceId, opt);
        return new int[]{opt.outWidth, opt.outHeight};
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int dstWidth, int dstHeight) {
        if (bitmap == null) {
            return bitmap;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own, so the aspect ratio changes unless the target matches
        // it.
        float scaleWidth = ((float) dstWidth) / width;
        float scaleHeight = ((float) dstHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        // When the size already matches, createBitmap may return the source bitmap itself; callers
        // compare references before recycling.
        Bitmap dstBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        return dstBitmap;
    }

    /**
     * Null and already-recycled bitmaps are ignored, so repeated calls are harmless.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static File saveBitmapToFile(Bitmap bitmap, String filePath) {
        // Returns null only for a null bitmap or an empty path. Past this point the File is
        // returned even when writing failed.
        if (bitmap == null || TextUtils.isEmpty(filePath)) {
            return null;
        }
        File file = new File(filePath);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        // An existing file is deleted and recreated, so each call replaces the previous temp
        // image.
        if (file.exists()) {
            VHomeLog.logInfo("BitmapUtil", "saveBitmapToFile " + file.getAbsolutePath());
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            VHomeLog.logErrorWithTag("BitmapUtil", "e2 " + e);
        }
        VHomeLog.logDebug("BitmapUtil", "capture: " + bitmap.getWidth() + "," + bitmap.getHeight());
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Written as a quality-100 JPEG whatever the source format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            VHomeLog.logErrorWithTag("BitmapUtil", "e3 " + e);
        } catch (IOException e) {
            VHomeLog.logErrorWithTag("BitmapUtil", "e4 " + e);
        }
        return file;
    }
}
