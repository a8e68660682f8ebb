/*
 * Android helpers that turn a package name into its label or icon, crop an icon bitmap to the box
 * holding sufficiently opaque pixels, and encode a bitmap as Base64 PNG text. A PackageManager is
 * fetched from the application on first use and kept in a static field for later lookups. Cropping
 * takes a Drawable, rasterizes it with drawableToBitmap, asks computeOutlineRect for the content
 * bounds, and cuts out that rectangle with Bitmap.createBitmap.
 */
package com.vivo.vhome.appnotify;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.vivo.vhome.R;
import com.vivo.vhome.VHomeApplication;

import java.io.ByteArrayOutputStream;

public class NotifyUtils {
    private static final String TAG = "NotifyUtils";
    /**
     * Filled lazily by getAppIcon or getAppName on first call and reused afterwards.
     */
    private static PackageManager mPackageManager;
    /**
     * Alpha values run from 0 to 255. A pixel counts as content only when its alpha is strictly
     * above 100, so fainter pixels at the icon's edges are trimmed away.
     */
    private static final int sAlphaThreshold = 100;

    /**
     * 通过包名获取应用图标
     */
    public static Drawable getAppIcon(String packageName) {
        if (mPackageManager == null) {
            mPackageManager = VHomeApplication.getInstance().getPackageManager();
        }
        try {
            ApplicationInfo applicationInfo = mPackageManager.getApplicationInfo(packageName, 0);
            Drawable drawable = applicationInfo.loadIcon(mPackageManager);
            return drawable;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package falls back to this app's own R.drawable.icon instead of failing,
            // so callers still get a drawable to draw.
            return VHomeApplication.getInstance().getResources().getDrawable(R.drawable.icon, null);
        }
    }

    /**
     * 通过包名获取应用名
     */
    public static String getAppName(String packageName) {
        if (mPackageManager == null) {
            mPackageManager = VHomeApplication.getInstance().getPackageManager();
        }
        try {
            ApplicationInfo applicationInfo = mPackageManager.getApplicationInfo(packageName, 0);
            String name = applicationInfo.loadLabel(mPackageManager).toString();
            return name;
        } catch (PackageManager.NameNotFoundException e) {
            // null marks a package that is not installed, so callers must check for it before
            // using the name.
            return null;
        }
    }

    /**
     * Crop away the nearly transparent regions around the icon.
     */
    public static Bitmap cropContentBitmap(Drawable image) {
        return cropContentBitmap(drawableToBitmap(image));
    }

    /**
     * Crop away the nearly transparent regions around the icon.
     */
    public static Bitmap cropContentBitmap(Bitmap image) {
        // A bitmap with zero width or height is returned unchanged. Otherwise a new bitmap holding
        // only the computed rectangle is returned; that rectangle is the whole image when no pixel
        // passes the alpha threshold.
        if (image.getWidth() > 0 && image.getHeight() > 0) {
            Rect rect = new Rect();
            computeOutlineRect(image, rect);
            return Bitmap
                    .createBitmap(image, rect.left, rect.top, rect.width(), rect.height());
        }
        return image;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable that holds a bitmap hands back that same bitmap object, sized as the
        // bitmap itself rather than as the drawable's bounds.
        if (drawable instanceof BitmapDrawable) {
            if (((BitmapDrawable) drawable).getBitmap() != null) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
        }
        Bitmap bitmap;
        // Drawables without an intrinsic size, such as a plain colour that reports -1, get a 1×1
        // bitmap so createBitmap is never given a zero or negative dimension.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap = Bitmap.createBitmap(
                    drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // draw paints into whatever bounds were set last, so the bounds are set to the canvas size
        // to make the drawable fill it.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Fills output with the bounding box of pixels whose alpha exceeds sAlphaThreshold, using
     * Rect's convention of inclusive left/top and exclusive right/bottom. Example: in a 10×10
     * image whose only such pixels lie in rows 2–7 and columns 3–6, output becomes left 3, top 2,
     * right 7, bottom 8, giving width 4 and height 6.
     */
    private static void computeOutlineRect(Bitmap image, Rect output) {
        // Passing the width as stride stores rows back to back, so pixel (x, y) is at index x + y
        // * width.
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, /* offset= */ 0, image.getWidth(), /* x= */ 0, /* y= */ 0,
                image.getWidth(), image.getHeight());
        int imageHeight = image.getHeight();
        int imageWidth = image.getWidth();

        // The "&& empty" in both loop conditions stops the inner and outer loops at the first
        // qualifying pixel of each scan.
        boolean empty = true;
        int firstOutlinePixel = 0;

        // Top to bottom
        for (int y = 0; y < imageHeight && empty; y++) {
            for (int x = 0; x < imageWidth && empty; x++) {
                int alpha = Color.alpha(pixels[x + y * imageWidth]);
                if (alpha > sAlphaThreshold) {
                    firstOutlinePixel = y;
                    empty = false;
                }
            }
        }

        // If no pixel qualifies, top stays 0; together with the defaults for left (0), bottom
        // (imageHeight) and right (imageWidth), the rectangle then covers the full image.
        output.top = firstOutlinePixel;

        empty = true;
        firstOutlinePixel = 0;

        // Left to right
        for (int x = 0; x < imageWidth && empty; x++) {
            for (int y = 0; y < imageHeight && empty; y++) {
                int alpha = Color.alpha(pixels[x + y * imageWidth]);
                if (alpha > sAlphaThreshold) {
                    firstOutlinePixel = x;
                    empty = false;
                }
            }
        }

        output.left = firstOutlinePixel;

        empty = true;
        firstOutlinePixel = imageHeight;

        // Bottom to top
        for (int y = imageHeight - 1; y >= 0 && empty; y--) {
            for (int x = 0; x < imageWidth && empty; x++) {
                int alpha = Color.alpha(pixels[x + y * imageWidth]);
                if (alpha > sAlphaThreshold) {
                    // Adding 1 makes bottom exclusive, one row past the last content row.
                    firstOutlinePixel = y + 1;
                    empty = false;
                }
            }
        }

        output.bottom = firstOutlinePixel;

        empty = true;
        firstOutlinePixel = imageWidth;

        // Right to left
        for (int x = imageWidth - 1; x >= 0 && empty; x--) {
            for (int y = 0; y < imageHeight && empty; y++) {
                int alpha = Color.alpha(pixels[x + y * imageWidth]);
                if (alpha > sAlphaThreshold) {
                    // Adding 1 likewise makes right exclusive, one column past the last content
                    // column.
                    firstOutlinePixel = x + 1;
                    empty = false;
                }
            }
        }

        output.right = firstOutlinePixel;
    }
    public static String bitmaptoString(Bitmap bitmap) {
        //将Bitmap转换成字符串
        String string = null;
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        // Base64.DEFAULT wraps the output into lines of 76 characters, so consumers must tolerate
        // newlines inside the string.
        string = Base64.encodeToString(bytes, Base64.DEFAULT);
        return string;
    }
}
