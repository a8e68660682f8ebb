/*
 * Produces the badged icon for a cloned app. getDoubleAppIcon asks ImageUtil, through reflection,
 * for a copy of the original icon with a clone badge. It then crops transparent margins by
 * scanning the middle row and middle column for opaque pixels, keeping a small padding. Reflection
 * failures are logged and give null, which getDoubleAppIcon passes on to its caller.
 */
package com.vivo.agentsdk.intentparser.appselector;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.vivo.agentsdk.util.DeviceFeatureUtils;
import com.vivo.content.ImageUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;

import vivo.log.VLog2;

public class DoubleAppUtils {

    private static MyCloneHelper mCloneHelper;
    public static final String TAG = "DoubleAppUtils";
    public static final String EXTRA_DOUBLE_APP = "android.intent.extra.init_instance";
    public static final String VIVO_DOUBLE_APP_USER_NAME = "DOBULE_APP";
    public static final String KEY_WITHOUT_CHOOSER = "key_without_chooser";
    public static final int DEFAULT_ICON_PADDING = 5;

    /**
     * Creates the helper once, using the context from the first call; contexts passed in later
     * calls are ignored.
     */
    private static MyCloneHelper getCloneHelper(Context context) {
        if (mCloneHelper == null) {
            synchronized (DoubleAppUtils.class) {
                if (mCloneHelper == null) {
                    mCloneHelper = new MyCloneHelper(context);
                }
            }
        }
        return mCloneHelper;
    }

    /**
     * 获取分身图标
     */
    public static Drawable getDoubleAppIcon(Context context, PackageManager packageManager,
                                            Drawable originIcon) {
        // A null icon or null package manager returns null before any work is done; the package
        // manager is only checked here, not otherwise used.
        if (originIcon == null || packageManager == null) {
            return null;
        }
        //给图标加上分身标签
        Bitmap bitmap = getCloneBitmap(ImageUtil.getInstance(context), originIcon, context);
        if (bitmap == null) {
            return null;
        }
        //裁剪
        bitmap = computeSystemIconOutlineRect(bitmap,
                DEFAULT_ICON_PADDING);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * 裁剪图标
     */
    public static Bitmap computeSystemIconOutlineRect(Bitmap src, final int outlineWidth) {
        // The crop spans columns left up to but not including right, and rows top up to but not
        // including bottom, because Rect width is right minus left.
        Rect rect = new Rect();
        VLog2.info(TAG, "computeSystemIconOutlineRect: " + rect.width());
        computeSystemIconOutlineRect(src, rect, outlineWidth);
        return Bitmap.createBitmap(src, rect.left, rect.top, rect.width(), rect.height());
    }

    /**
     * 计算图标的轮廓区域
     */
    public static void computeSystemIconOutlineRect(final Bitmap src, final Rect outRect,
                                                    final int outlineWidth) {
        // A null bitmap leaves outRect unchanged.
        if (src == null) {
            return;
        }

        final int srcWidth = src.getWidth();
        final int srcHeight = src.getHeight();

        // Pixels are read as ARGB ints in row-major order, so pixel (x, y) sits at index y * width
        // + x.
        final int[] originSlice = new int[srcWidth * srcHeight];
        src.getPixels(originSlice, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());

        int left = 0;
        int top = 0;
        int right = srcWidth;
        int bottom = srcHeight;

        // 扫描图标4边中的角线像素，将4边划到这个点
        for (int x = 0; x < srcWidth; ++x) {
            // Horizontal edges come only from the middle row, using alpha above 5; vertical edges
            // come from the middle column, using alpha above 20, so content away from those two
            // lines is never examined.
            if (Color.alpha(originSlice[srcHeight / 2 * srcWidth + x]) > 5) {
                left = x;
                break;
            }
        }

        for (int y = 0; y < srcHeight; ++y) {
            if (Color.alpha(originSlice[y * srcWidth + srcWidth / 2]) > 20) {
                top = y;
                break;
            }
        }


        // If no pixel in the row passes, right keeps srcWidth and left keeps 0, so the full width
        // is kept.
        for (int x = srcWidth - 1; x >= 0; --x) {
            if (Color.alpha(originSlice[srcHeight / 2 * srcWidth + x]) > 5) {
                right = x;
                break;
            }
        }

        for (int y = srcHeight - 1; y >= 0; --y) {
            if (Color.alpha(originSlice[y * srcWidth + srcWidth / 2]) > 20) {
                bottom = y;
                break;
            }
        }

        // Padding is added and clamped to the bitmap. Example: 100 pixels wide, opaque from column
        // 10 to column 89, padding 5, gives left 5 and right 94, for a crop width of 89.
        left = Math.max(0, left - outlineWidth);
        right = Math.min(srcWidth, right + outlineWidth);
        top = Math.max(0, top - outlineWidth);
        bottom = Math.min(srcHeight, bottom + outlineWidth);
        outRect.set(left, top, right, bottom);
    }

    /**
     * 给分身图标加上分身标签
     */
    public static Bitmap getCloneBitmap(ImageUtil imgUtil, Drawable drawable, Context context) {
        Bitmap result = null;

        // Looks up getCloneBitmap(Drawable, Context) by reflection and invokes it on imgUtil; any
        // exception, including a failed cast of the result, is logged and yields null.
        try {
            Class clazz = Class.forName("com.vivo.content.ImageUtil");
            Method method = clazz.getMethod("getCloneBitmap", Drawable.class, Context.class);
            result = (Bitmap) method.invoke(imgUtil, drawable, context);
        } catch (Exception e) {
            VLog2.info(TAG, "getCloneBitmap error");
        }
        return result;
    }

    private static ArrayList<ResolveInfo> queryIntentActivityAsUser(PackageManager mPackageManager, Intent intent, int flags, int mUserId) {
        // Calls the hidden PackageManager.queryIntentActivitiesAsUser through reflection; any
        // failure, including the result not being an ArrayList, leaves the empty list as the
        // return value.
        ArrayList<ResolveInfo> mTemList = new ArrayList<>();
        try {
            Method method = DeviceFeatureUtils.findMethod(PackageManager.class, "queryIntentActivitiesAsUser", Intent.class, int.class, int.class);
            mTemList = (ArrayList<ResolveInfo>) method.invoke(mPackageManager, intent, flags, mUserId);
        } catch (Exception e) {
            VLog2.info(TAG, "QUERY ERROR");
            e.printStackTrace();
        }
        return mTemList;
    }
}
