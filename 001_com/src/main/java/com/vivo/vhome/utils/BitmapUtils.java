/*
 * Helpers that turn drawables and views into bitmaps, overlay one bitmap on another, and write
 * bitmaps as full-quality PNG, either to a file or to a byte array. Each method is independent and
 * keeps no state between calls.
 */
package com.vivo.vhome.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {
    private static final String LOG_TAG = "BitmapUtils";

    /**
     * Returns false without touching the disk when the bitmap is null or recycled, or when either
     * path part is empty.
     */
    public static boolean saveBitmap(Bitmap bmp, String dir, String fileName) {
        if (bmp == null || bmp.isRecycled()) {
            VHomeLog.logInfo(LOG_TAG, "[saveBitmap] bmp is null.");
            return false;
        }
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName)) {
            VHomeLog.logInfo(LOG_TAG, "[saveBitmap] dir or fileName is null," + fileName);
            return false;
        }
        File dirFile = new File(dir);
        if(!dirFile.exists()){   // if dir is not exist
            dirFile.mkdirs();    // create dir
        }
        // The path is plain string concatenation with no separator added, so dir must end with
        // one: "/sdcard/pics/" plus "a.png" gives "/sdcard/pics/a.png".
        File file = new File(dir + fileName);
        if (file.exists()) {
            file.delete();
        }

        boolean result = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // Becomes true once compress returns without throwing, and the finally block closes
            // the stream either way.
            result = true;
        } catch (Exception e) {
            VHomeLog.logInfo(LOG_TAG, "[saveBitmap] ex:" + e.getMessage());
        }finally {
            IoUtils.closeQuietly(fos);
        }

        return result;
    }

    /**
     * Draws the watermark over the icon's bottom-right corner on a copy of the icon. Null when the
     * icon is missing; the icon itself when the watermark is.
     */
    public static Bitmap composeWatermark(Bitmap icon, Bitmap watermark) {
        if (icon == null || icon.isRecycled()) {
            return null;
        }
        if (watermark == null) {
            return icon;
        }
        // Drawing goes onto a mutable ARGB_8888 copy, so the caller's icon is left unchanged.
        Bitmap result = icon.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // Aligns the corners: a 100x100 icon with a 20x20 watermark draws it at (80, 80).
        canvas.drawBitmap(watermark, result.getWidth() - watermark.getWidth(),
                result.getHeight() - watermark.getHeight(), null);
        return result;
    }

    /**
     * 资源图片(含矢量图)转Bitmap
     */
    public static Bitmap getBitmapFromResource(Context context, int resId) {
        Drawable drawable = context.getDrawable(resId);
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set to the canvas size, or the drawable draws nothing; this is how vector
        // resources get rasterized at their intrinsic size.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 将View截图为Bitmap
     */
    public static Bitmap captureView(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Bitmap压缩为PNG字节数组，needRecycle时回收原图
     */
    public static byte[] compressToBytes(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycling is safe here because all the PNG bytes are already in the output stream,
            // but the caller must not use bmp afterwards.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
