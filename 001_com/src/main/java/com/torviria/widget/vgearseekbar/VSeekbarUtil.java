/*
 * Builds the drawables for a seekbar: layered track backgrounds, state-dependent thumbs, and
 * vector icons recolored per path. The track builders make a background, a secondary-progress
 * layer and a progress layer, tagged with the framework ids that a ProgressBar uses to find them.
 * The progress layers are ScaleDrawable or ClipDrawable wrappers, so the level the bar sets
 * decides how much of each is drawn. Vector recoloring has two routes: the library's
 * VectorDrawableCompat through its own getTargetByName, and the framework VectorDrawable through
 * reflection on hidden members. Reflective handles for the last route are cached in static fields
 * after first lookup.
 */
package com.torviria.widget.vgearseekbar;

import com.torviria.core.utils.VReflectionUtils;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.util.ArrayMap;
import android.view.ContextThemeWrapper;
import android.view.Gravity;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.drawable.VectorDrawableCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * seekbar 相关的工具方法
 */
public class VSeekbarUtil {
    private static final String TAG = "VSeekbarUtil";

    /**
     * Reflective handles cached by modifySvgColor: each is looked up at most once while it is
     * null, then reused on every later call.
     */
    private static Field sFieldVectorState;
    private static Field sFieldVGTargetsMap;
    private static Method setFillColor;
    private static Method setStrokeColor;

    /**
     * Reads a system property through the hidden SystemProperties.get(String, String) via
     * reflection; any failure, such as a missing class or method, is swallowed and defaultVal is
     * returned unchanged.
     */
    public static String getSystemPropString(String key, String defaultVal) {
        String value = defaultVal;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            // The static method is invoked with a null receiver, and the framework itself applies
            // defaultVal when the key is unset.
            value = (String) get.invoke(null, key, defaultVal);
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 创建纯色的GradientDrawable，需要圆角时为矩形，否则为椭圆
     *
     * @param width        宽，-1表示不设置尺寸
     * @param height       高，-1表示不设置尺寸
     * @param color        颜色
     * @param isNeedRadius 是否需要圆角
     * @param cornerRadius 圆角半径
     * @return
     */
    public static GradientDrawable createGradientDrawable(int width, int height, int color, boolean isNeedRadius, float cornerRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Both sizes must be given for setSize to run; with either one at -1 the drawable has no
        // intrinsic size and stretches to whatever bounds it gets.
        if (width != -1 && height != -1) {
            gradientDrawable.setSize(width, height);
        }

        // A rectangle with cornerRadius 0 has square corners, which is how the callers below first
        // build plain bars and then round them separately.
        if (isNeedRadius) {
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(cornerRadius);
        } else {
            gradientDrawable.setShape(GradientDrawable.OVAL);
        }

        gradientDrawable.setColor(color);
        return gradientDrawable;
    }

    //创建之前静态的样式
    public static LayerDrawable createLayerDrawable(int unselectedColor, int selectedColor, int secondaryProgressColor) {
        // Index order is draw order, so the selected color paints over the secondary color, which
        // paints over the unselected base.
        Drawable[] layers = new Drawable[3];
        layers[0] = new ColorDrawable(unselectedColor);

        layers[1] = new ColorDrawable(secondaryProgressColor);
        layers[2] = new ColorDrawable(selectedColor);
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // These ids let a ProgressBar find the layers it drives, whatever wrapper each layer
        // happens to be.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        return layerDrawable;
    }

    //创建rom13.5样式
    public static LayerDrawable createCustomSeekBarDrawable1(Context context) {
        // Falls back to the dimension resource seekbar_gear_width as the bar thickness.
        int seekbarHeight = context.getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width);
        return createCustomSeekBarDrawable1(context, seekbarHeight);
    }

    /**
     * 创建rom13.5样式
     *
     * @param context
     * @param currentWidth
     * @return
     */
    public static LayerDrawable createCustomSeekBarDrawable1(Context context, int currentWidth) {
        // Zero or negative widths are replaced with the resource thickness, so callers may pass 0.
        if (currentWidth <= 0) {
            currentWidth = context.getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width);
        }
        //底板背景
        GradientDrawable mPlateGradientDrawable = createGradientDrawable(-1, -1, context.getResources().getColor(R.color.torviria_seekbar_color_seekbar_background_rom13_5), true, 0);
        //第二进度颜色
        GradientDrawable mSecondGradientDrawable = createGradientDrawable(-1, -1, context.getResources().getColor(R.color.torviria_seekbar_progress_horizontal_second_color_rom13_5), true, 0);
        //第二进度条横向缩放
        ScaleDrawable scaleSecondaryDrawable = new ScaleDrawable(mSecondGradientDrawable, Gravity.LEFT, 1, -1);
        //第一进度颜色
        GradientDrawable trackDrawable = createGradientDrawable(-1, -1, context.getResources().getColor(R.color.torviria_seekbar_track_gradient_startColor_rom13_5), true, 0);
        // Both the disabled and enabled entries resolve to the same color, so enabling or
        // disabling the bar leaves the track color unchanged.
        ColorStateList colorStatesList = new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_enabled}},
                new int[]{context.getResources().getColor(R.color.torviria_seekbar_track_gradient_startColor_rom13_5), context.getResources().getColor(R.color.torviria_seekbar_track_gradient_startColor_rom13_5)}
        );
        trackDrawable.setColor(colorStatesList);
        // Scaling width by 1 with height -1 (no vertical scaling) ties drawn width to the level:
        // at level 5000 of 10000 on a 200px bar, 100px from the left edge are drawn, and at level
        // 0 nothing is.
        ScaleDrawable scaleTrackDrawable = new ScaleDrawable(trackDrawable, Gravity.LEFT, 1, -1);
        Drawable[] layers = new Drawable[3];
        layers[0] = mPlateGradientDrawable;//底板
        layers[1] = scaleSecondaryDrawable;//第二进度条
        layers[2] = scaleTrackDrawable;//第一进度条
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        //setLayerGravity、setLayerHeight需要API 23及以上
        if (Build.VERSION.SDK_INT >= 23) {
            // Only the background and secondary layers get an explicit height; the progress layer
            // keeps its default size and fills the bounds it is given. Below API 23 every layer
            // fills the full bounds.
            layerDrawable.setLayerGravity(0, Gravity.CENTER_VERTICAL);//设置背景居中
            layerDrawable.setLayerHeight(0, currentWidth);//设置背景的高度
            layerDrawable.setLayerHeight(1, currentWidth);//设置第二进度的高度
        }
        return layerDrawable;
    }

    /**
     * 获取指定背景色的失能效果
     *
     * @param simpleColor    原始颜色
     * @param disabledAplpha 指定透明度
     * @return 返回失能的颜色值
     */
    public static int getDisableColor(int simpleColor, float disabledAplpha) {
        // Scales only the alpha byte and keeps RGB: 0xFF3366CC with 0.4 gives alpha 255 * 0.4 =
        // 102 (0x66), so the result is 0x663366CC.
        return ((int) (Color.alpha(simpleColor) * disabledAplpha)) << 24 | (0x00ffffff & simpleColor);

    }

    /**
     * 创建自定义seekbar样式
     *
     * @param mPlateBgColor  seekbar底板的背景色
     * @param mTrackBgColor  第一进度条背景色
     * @param mSecondBGColor 第二进度条背景色
     * @return 返回自定义背景
     */
    public static LayerDrawable createCustomSeekBarDrawable(Context context, int mPlateBgColor, int mTrackBgColor, int mSecondBGColor) {
        // Uses the resource thickness and turns on both rounded corners and the faded disabled
        // track.
        int currentWidth = context.getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width);
        return createCustomSeekBarDrawable(context, mPlateBgColor, mTrackBgColor, mSecondBGColor, currentWidth, true, true);
    }

    /**
     * 创建自定义seekbar样式
     *
     * @param mPlateBgColor    seekbar底板的背景色
     * @param mTrackBgColor    第一进度条背景色
     * @param mSecondBGColor   第二进度条背景色
     * @param currentWidth     当前需要设置的seekbar的宽，一般不传，传0即可
     * @param isNeedRadius     是否需要圆角
     * @param isNeedDisabledBg 第一进度条是否需要添加透明的灰遮罩
     * @return 返回自定义背景
     */
    public static LayerDrawable createCustomSeekBarDrawable(Context context, int mPlateBgColor, int mTrackBgColor, int mSecondBGColor, int currentWidth, boolean isNeedRadius, boolean isNeedDisabledBg) {
        if (currentWidth <= 0) {
            currentWidth = context.getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width);
        }
        // Integer division happens before the float conversion, so an odd width loses its half: a
        // width of 9 gives a radius of 4.0, not 4.5.
        float radius = currentWidth / 2;
        //底板背景
        GradientDrawable mPlateGradientDrawable = createGradientDrawable(-1, -1, mPlateBgColor, true, 0);
        //第二进度颜色
        GradientDrawable mSecondGradientDrawable = createGradientDrawable(-1, -1, mSecondBGColor, true, 0);
        //第二进度条横向缩放并裁剪
        ScaleDrawable scaleSecondaryDrawable = new ScaleDrawable(mSecondGradientDrawable, Gravity.LEFT, 1, -1);
        // The clip and the scale wrapper it holds both respond to the progress level, so the
        // secondary bar grows from the left as the level rises.
        ClipDrawable clipSecondDrawable = new ClipDrawable(scaleSecondaryDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        GradientDrawable mTrackGradientDrawable = createGradientDrawable(-1, -1, mTrackBgColor, true, 0);
        if (isNeedRadius) {
            mPlateGradientDrawable.setCornerRadius(radius);
            mSecondGradientDrawable.setCornerRadius(radius);
            mTrackGradientDrawable.setCornerRadius(radius);
        }

        // With isNeedDisabledBg the disabled state uses the track color at 40% of its alpha;
        // otherwise both states share mTrackBgColor.
        ColorStateList colorStatesList = new ColorStateList(
                new int[][]{new int[]{-android.R.attr.state_enabled}, new int[]{android.R.attr.state_enabled}},
                new int[]{isNeedDisabledBg ? getDisableColor(mTrackBgColor, 0.4f) : mTrackBgColor, mTrackBgColor}
        );

        mTrackGradientDrawable.setColor(colorStatesList);
        ScaleDrawable scaleRippleDrawable = new ScaleDrawable(mTrackGradientDrawable, Gravity.LEFT, 1, -1);
        ClipDrawable clipDrawable = new ClipDrawable(scaleRippleDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        Drawable[] layers = new Drawable[3];
        layers[0] = mPlateGradientDrawable;//底板
        layers[1] = clipSecondDrawable;//第二进度条
        layers[2] = clipDrawable;//第一进度条
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        //setLayerGravity、setLayerHeight需要API 23及以上
        if (Build.VERSION.SDK_INT >= 23) {
            layerDrawable.setLayerGravity(0, Gravity.CENTER_VERTICAL);//设置背景居中
            // Only the background gets an explicit height and vertical centering; the two clipped
            // progress layers fill the full bounds given to the LayerDrawable.
            layerDrawable.setLayerHeight(0, currentWidth);//设置背景的高度
        }
        return layerDrawable;
    }

    public static LayerDrawable createCustomSeekBarDrawable(Context context, Drawable mPlateDrawable, Drawable mSecondDrawable, Drawable mTrackDrawable) {
        int currentWidth = context.getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width);
        return createCustomSeekBarDrawable(context, mPlateDrawable, mSecondDrawable, mTrackDrawable, currentWidth, false);
    }

    /**
     * 创建自定义seekbar样式
     *
     * @param mPlateDrawable       seekbar底板
     * @param mSecondDrawable      第二进度条背景
     * @param mTrackDrawable       第一进度条背景，为null时使用底板
     * @param currentWidth         当前需要设置的seekbar的宽，一般不传，传0即可
     * @param isDrawableHasHandled 底板、第一、二进度，是否已经自行做处理，如果没有传false，如果已经自行做处理传true
     * @return
     */
    public static LayerDrawable createCustomSeekBarDrawable(Context context, Drawable mPlateDrawable, Drawable mSecondDrawable, Drawable mTrackDrawable, int currentWidth, boolean isDrawableHasHandled) {
        // A missing plate or secondary drawable yields null rather than a partial layer stack; a
        // missing track falls back further down.
        if (mPlateDrawable == null || mSecondDrawable == null) {
            return null;
        }
        if (currentWidth <= 0) {
            currentWidth = context.getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width);
        }
        float radius = currentWidth / 2;
        //底板背景必须全圆角
        Drawable plateDrawable = mPlateDrawable;
        // Unless the caller has already prepared them, each drawable is rasterized at its
        // intrinsic size and replaced by a RoundedBitmapDrawable whose radius is half the
        // thickness. Later changes to the source drawables therefore do not reach the layer.
        if (isDrawableHasHandled == false) {
            plateDrawable = getRoundedDrawable(context, mPlateDrawable, (int) radius);
        }

        //第二进度必须全圆角
        if (isDrawableHasHandled == false) {
            mSecondDrawable = getRoundedDrawable(context, mSecondDrawable, (int) radius);
        }

        //第二进度条横向缩放
        ScaleDrawable scaleSecondaryDrawable = new ScaleDrawable(mSecondDrawable, Gravity.LEFT, 1, -1);

        //第一进度必须全圆角
        if (mTrackDrawable == null) {
            // The fallback takes the caller's original plate, not the rounded copy, so it is
            // rounded again on its own below and ends up as a separate bitmap.
            mTrackDrawable = mPlateDrawable;
        }
        if (isDrawableHasHandled == false) {
            mTrackDrawable = getRoundedDrawable(context, mTrackDrawable, (int) radius);
        }
        ScaleDrawable scaleRippleDrawable = new ScaleDrawable(mTrackDrawable, Gravity.LEFT, 1, -1);
        Drawable[] layers = new Drawable[3];
        layers[0] = plateDrawable;//底板
        layers[1] = scaleSecondaryDrawable;//第二进度条
        layers[2] = scaleRippleDrawable;//第一进度条
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        //setLayerGravity、setLayerHeight需要API 23及以上
        if (Build.VERSION.SDK_INT >= 23) {
            // All three layers are centered and given the same height here, unlike the color-based
            // builders, so the progress layers line up exactly with the rounded plate.
            layerDrawable.setLayerGravity(0, Gravity.CENTER_VERTICAL);//设置背景居中
            layerDrawable.setLayerGravity(1, Gravity.CENTER_VERTICAL);//设置第二进度在中间
            layerDrawable.setLayerGravity(2, Gravity.CENTER_VERTICAL);//设置第一进度在中间
            layerDrawable.setLayerHeight(0, currentWidth);//设置背景的高度
            layerDrawable.setLayerHeight(1, currentWidth);//设置第二进度的高度
            layerDrawable.setLayerHeight(2, currentWidth);//设置第一进度的高度
        }
        return layerDrawable;
    }

    public static StateListDrawable createThumbSelector(Context context, Drawable thumbDrawable, Drawable seekbarDrawable) {
        StateListDrawable list = new StateListDrawable();
        // StateListDrawable picks the first matching entry, so the disabled entry must come before
        // the empty catch-all set or it would never be chosen.
        list.addState(new int[]{-android.R.attr.state_enabled}, seekbarDrawable);
        list.addState(new int[]{}, thumbDrawable);
        return list;
    }

    /**
     * 创建带按压、选中状态的多状态滑块
     *
     * @param thumbDrawable    普通状态的滑块
     * @param pressedDrawable  按压状态的滑块
     * @param selectedDrawable 选中状态的滑块
     * @return 多状态滑块
     */
    public static StateListDrawable createThumbSelector(Drawable thumbDrawable, Drawable pressedDrawable, Drawable selectedDrawable) {
        // Without a default thumb there is nothing to fall back to, so null is returned and no
        // selector is built.
        if (thumbDrawable == null) {
            return null;
        }

        StateListDrawable mStateListDrawable = new StateListDrawable();

        // Order decides priority because the first matching entry wins: a thumb that is both
        // pressed and selected shows pressedDrawable. The empty set added last matches every
        // state.
        if (pressedDrawable != null) {
            mStateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        }
        if (selectedDrawable != null) {
            mStateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        }
        mStateListDrawable.addState(new int[]{}, thumbDrawable);
        return mStateListDrawable;
    }

    /**
     * dp转px
     *
     * @param content
     * @param dip
     * @return
     */
    public static int dp2px(Context content, int dip) {
        float scale = content.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 3dp at density 2.75 gives 8.25
        // + 0.5 = 8.75, which truncates to 8.
        return (int) (dip * scale + 0.5f);
    }

    /**
     * 反射调用指定类的setNightMode方法
     *
     * @param tag   类名
     * @param obj   调用对象
     * @param ratio 传给setNightMode的值
     */
    public static void setNightMode(String tag, Object obj, int ratio) {
        Method method = null;
        try {
            // getMethod finds only public methods, declared or inherited. A lookup failure is
            // silent and leaves method null, so the call is simply skipped.
            Class theClass = Class.forName(tag);
            method = theClass.getMethod("setNightMode", new Class[]{int.class});

            method.setAccessible(true);

        } catch (Exception e) {

        }
        // Invocation errors, such as obj not being an instance of the named class, are logged but
        // not rethrown.
        if (method != null) {
            try {
                method.invoke(obj, ratio);
            } catch (Exception e) {
                VLogUtils.e(e.toString());
            }
        }
    }

    /**
     * 设置矢量图的描边颜色
     *
     * @param context
     * @param iconId      原始矢量图标的资源Id
     * @param targetName  矢量图内的<targer android:name="*" android:pathData=""></targer>这种标签命名
     * @param strokeColor 矢量图的描边颜色
     * @return 返回修改后的矢量图
     */
    public static Drawable setVecStrokeColor(Context context, int iconId, String targetName, int strokeColor) {
        Drawable cusVectorDrawable = null;
        int theme = 0;
        // Each call inflates a new drawable, so recoloring one returned icon does not recolor
        // earlier ones.
        Object obj = setVecColorCompat(context, theme, iconId);
        if (obj != null && obj instanceof VectorDrawableCompat) {
            cusVectorDrawable = (VectorDrawableCompat) obj;
            Object targetOjb = ((VectorDrawableCompat) cusVectorDrawable).getTargetByName(targetName);
            // A name that matches no target, or that matches something other than a full path such
            // as a group, leaves the icon unchanged while still returning it.
            if (targetOjb != null && targetOjb instanceof VectorDrawableCompat.VFullPath) {
                ((VectorDrawableCompat.VFullPath) targetOjb).setStrokeColor(strokeColor);
            }
        }
        return cusVectorDrawable;
    }

    public static VectorDrawableCompat setVecColorCompat(Context context, int theme, int iconId) {
        // A theme id of 0 gives the wrapper no explicit theme, so theme attributes in the vector
        // resolve against the base context's theme.
        Context mConteText = new ContextThemeWrapper(context, theme);
        Drawable mDrawable = VectorDrawableCompat.create(context.getResources(), iconId, mConteText.getTheme());
        // mutate() gives this instance its own state, so the color changes made by callers stay
        // off other drawables loaded from the same resource.
        return (VectorDrawableCompat) mDrawable.mutate();
    }

    /**
     * 设置矢量图的填充色
     *
     * @param context
     * @param iconId    原始矢量图标的资源Id
     * @param targetName  矢量图内的<targer android:name="*" android:pathData=""></targer>这种标签命名
     * @param fillColor 矢量图的填充色
     * @return 返回修改后的矢量图
     */
    public static Drawable setVecFillColor(Context context, int iconId, String targetName, int fillColor) {
        Drawable cusVectorDrawable = null;
        int theme = 0;
        // Same flow as setVecStrokeColor, but sets the fill color of the named path.
        Object obj = setVecColorCompat(context, theme, iconId);
        if (obj != null && obj instanceof VectorDrawableCompat) {
            cusVectorDrawable = (VectorDrawableCompat) obj;
            Object targetOjb = ((VectorDrawableCompat) cusVectorDrawable).getTargetByName(targetName);
            if (targetOjb != null && targetOjb instanceof VectorDrawableCompat.VFullPath) {
                ((VectorDrawableCompat.VFullPath) targetOjb).setFillColor(fillColor);
            }
        }
        return cusVectorDrawable;
    }

    /**
     * 设置矢量图的填充色的透明度
     *
     * @param context
     * @param iconId    原始矢量图标的资源Id
     * @param targetName  矢量图内的<targer android:name="*" android:pathData=""></targer>这种标签命名
     * @param fillAlpha 矢量图的填充色的透明度
     * @return 返回修改后的矢量图
     */
    public static Drawable setVecFillAlpha(Context context, int iconId, String targetName, float fillAlpha) {
        Drawable cusVectorDrawable = null;
        int theme = 0;
        // Same flow again; fillAlpha is passed through unchanged to the path's fill alpha.
        Object obj = setVecColorCompat(context, theme, iconId);
        if (obj != null && obj instanceof VectorDrawableCompat) {
            cusVectorDrawable = (VectorDrawableCompat) obj;
            Object targetOjb = ((VectorDrawableCompat) cusVectorDrawable).getTargetByName(targetName);
            if (targetOjb != null && targetOjb instanceof VectorDrawableCompat.VFullPath) {
                ((VectorDrawableCompat.VFullPath) targetOjb).setFillAlpha(fillAlpha);
            }
        }
        return cusVectorDrawable;
    }

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // Rasterizes at the drawable's intrinsic size. A drawable with no intrinsic size (width or
        // height of 0 or below) produces no bitmap, and null is returned.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = null;
        if (width > 0 && height > 0) {
            // An opacity of -1 is PixelFormat.OPAQUE, so only fully opaque drawables get the
            // smaller RGB_565 bitmap; anything that may be transparent keeps its alpha in
            // ARGB_8888.
            bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != -1 ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            // If the night-mode switch is unavailable or fails, a new Canvas is made over the same
            // bitmap and drawing continues with default behavior.
            try {
                //关闭画布的夜间模式，不支持时重新创建画布
                VReflectionUtils.setCanvasNightMode(canvas, 0);
            } catch (NoSuchMethodError e) {
                canvas = new Canvas(bitmap);
            } catch (Exception e) {
                canvas = new Canvas(bitmap);
            }
            // The bounds are reset to the bitmap size so the drawable fills it exactly; this
            // overwrites any bounds the drawable had before.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    public static Drawable getRoundedDrawable(Context context, Drawable drawable, int radius) {
        // The result is a rounded bitmap snapshot of the drawable at its intrinsic size, taken
        // once at this call; radius is in pixels.
        Drawable result = RoundedBitmapDrawableFactory.create(context.getResources(), drawable2Bitmap(drawable));
        ((RoundedBitmapDrawable) result).setCornerRadius(radius);
        return result;
    }

    /**
     * 反射修改svg颜色
     *
     * @param drawable
     * @return
     */
    public static Drawable getVectorDrawableAfterFillColor(Drawable drawable, HashMap<String, Integer> pathMap) {
        Drawable d = drawable;
        // Non-vector drawables are logged and returned as they are. The vector case is changed in
        // place without mutate(), so drawables sharing its constant state also change.
        if (d instanceof VectorDrawable) {
            VectorDrawable svg = (VectorDrawable) d;
            try {
                // getTargetByName is a non-public framework method, so it is looked up with
                // getDeclaredMethod and made accessible before the loop.
                Method mGetTargetByNameMethod = VectorDrawable.class.getDeclaredMethod("getTargetByName", new Class[]{String.class});
                mGetTargetByNameMethod.setAccessible(true);

                Set<String> keys = pathMap.keySet();
                Iterator<String> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Integer color = pathMap.get(key);

                    // setFillColor is looked up on the runtime class of each target. If a key has
                    // no target, or the target lacks the method, an exception ends the loop:
                    // colors set for earlier keys stay and the rest are skipped.
                    Object object = mGetTargetByNameMethod.invoke(svg, key);
                    Method mGetTargetByNameMethod2 = object.getClass().getDeclaredMethod("setFillColor", new Class[]{int.class});
                    mGetTargetByNameMethod2.setAccessible(true);
                    mGetTargetByNameMethod2.invoke(object, color);
                }
            } catch (Exception e) {
                // All reflection failures land here and are logged, and the drawable is still
                // returned.
                VLogUtils.e(TAG, "getSvgAfterFillColor:" + e.getMessage());
            }
        } else {
            VLogUtils.e(TAG, "not VectorDrawable");
        }
        return drawable;
    }

    /**
     * 反射修改svg颜色
     *
     * @param drawable
     * @return
     */
    public static Drawable getVectorDrawableAfterStrokeColor(Drawable drawable, HashMap<String, Integer> pathMap) {
        // Mirrors getVectorDrawableAfterFillColor but calls setStrokeColor on each named target.
        Drawable d = drawable;
        if (d instanceof VectorDrawable) {
            VectorDrawable svg = (VectorDrawable) d;
            try {
                Method mGetTargetByNameMethod = VectorDrawable.class.getDeclaredMethod("getTargetByName", new Class[]{String.class});
                mGetTargetByNameMethod.setAccessible(true);

                Set<String> keys = pathMap.keySet();
                Iterator<String> iterator = keys.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Integer color = pathMap.get(key);

                    Object object = mGetTargetByNameMethod.invoke(svg, key);
                    Method mGetTargetByNameMethod2 = object.getClass().getDeclaredMethod("setStrokeColor", new Class[]{int.class});
                    mGetTargetByNameMethod2.setAccessible(true);
                    mGetTargetByNameMethod2.invoke(object, color);
                }
            } catch (Exception e) {
                VLogUtils.e(TAG, "getSvgAfterFillColor:" + e.getMessage());
            }
        } else {
            VLogUtils.e(TAG, "not VectorDrawable");
        }
        return drawable;
    }

    /**
     * 反射修改svg颜色
     *
     * @param drawable
     * @return
     */
    public static Drawable getVectorDrawableAfterFillAndStrokeColor(Drawable drawable, HashMap<String, Integer> fillpathMap, HashMap<String, Integer> strokepathMap) {
        Drawable d = drawable;
        if (d instanceof VectorDrawable) {
            VectorDrawable svg = (VectorDrawable) d;
            try {
                // One accessible getTargetByName handle serves both passes below.
                Method mGetTargetByNameMethod = VectorDrawable.class.getDeclaredMethod("getTargetByName", new Class[]{String.class});
                mGetTargetByNameMethod.setAccessible(true);
                {
                    // Fills are applied first; a failure here jumps to the catch and skips the
                    // whole stroke pass.
                    Set<String> keys = fillpathMap.keySet();
                    Iterator<String> iterator = keys.iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        Integer color = fillpathMap.get(key);

                        Object object = mGetTargetByNameMethod.invoke(svg, key);
                        Method mGetTargetByNameMethod2 = object.getClass().getDeclaredMethod("setFillColor", new Class[]{int.class});
                        mGetTargetByNameMethod2.setAccessible(true);
                        mGetTargetByNameMethod2.invoke(object, color);
                    }
                }
                {
                    // Strokes run only after every fill key has been applied without an exception.
                    Set<String> keys = strokepathMap.keySet();
                    Iterator<String> iterator = keys.iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        Integer color = strokepathMap.get(key);

                        Object object = mGetTargetByNameMethod.invoke(svg, key);
                        Method mGetTargetByNameMethod2 = object.getClass().getDeclaredMethod("setStrokeColor", new Class[]{int.class});
                        mGetTargetByNameMethod2.setAccessible(true);
                        mGetTargetByNameMethod2.invoke(object, color);
                    }
                }
            } catch (Exception e) {
                VLogUtils.e(TAG, "getSvgAfterFillColor:" + e.getMessage());
            }
        } else {
            VLogUtils.e(TAG, "not VectorDrawable");
        }
        return drawable;
    }

    //返回可以修改填充色和描边色的矢量图
    public static VectorDrawable modifySvgColor(Context context, int resId, Map<String, Integer> fillcolors, Map<String, Integer> strokecolors) {
        // The new drawable is read as a framework VectorDrawable: its mVectorState field is read,
        // and the target map inside that state is used to look up paths by name.
        CustomVectorDrawable vectorDrawable = CustomVectorDrawable.create(context.getResources(), resId);
        try {
            Class vectorDrawableStateClass = Class.forName("android.graphics.drawable.VectorDrawable$VectorDrawableState");
            Class fullPathClass = Class.forName("android.graphics.drawable.VectorDrawable$VFullPath");
            // Each handle is resolved and made accessible only on first use and then kept in the
            // static fields for later calls.
            if (null == sFieldVectorState) {
                sFieldVectorState = VectorDrawable.class.getDeclaredField("mVectorState");
                sFieldVectorState.setAccessible(true);
            }
            Object mVectorState = sFieldVectorState.get(vectorDrawable);

            if (null == sFieldVGTargetsMap) {
                sFieldVGTargetsMap = vectorDrawableStateClass.getDeclaredField("mVGTargetsMap");
                sFieldVGTargetsMap.setAccessible(true);
            }
            // mVGTargetsMap maps names from the vector resource to their path or group objects.
            ArrayMap mVGtargetMap = (ArrayMap) sFieldVGTargetsMap.get(mVectorState);
            if (null == setFillColor) {
                setFillColor = fullPathClass.getDeclaredMethod("setFillColor", int.class);
                setFillColor.setAccessible(true);
            }

            if (null == setStrokeColor) {
                setStrokeColor = fullPathClass.getDeclaredMethod("setStrokeColor", int.class);
                setStrokeColor.setAccessible(true);
            }
            // Fills are applied before strokes. A missing key makes ArrayMap.get return null, and
            // invoke then throws on the null receiver; that ends both loops at that point.
            for (String key : fillcolors.keySet()) {
                setFillColor.invoke(mVGtargetMap.get(key), fillcolors.get(key));
            }
            for (String key : strokecolors.keySet()) {
                setStrokeColor.invoke(mVGtargetMap.get(key), strokecolors.get(key));
            }
        } catch (Exception e) {
            // Failures are logged at debug level, and the drawable is returned with whatever
            // colors were applied before the error.
            VLogUtils.d(TAG, "fillSvgColor error:" + e.getMessage());
        }
        return vectorDrawable;
    }

}
