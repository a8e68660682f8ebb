/*
 * Builds the drawables a seek bar draws with: three-layer progress LayerDrawables tagged with the
 * background, secondaryProgress and progress ids, state-list thumbs, and vector drawables
 * recolored by path name. Thumbs flow from createThumbDrawableWithColors through
 * createVectorWithColors into createThumbStateList; createVectorWithColors inflates a
 * NightModeVectorDrawable and sets path colors by reflection on platform VectorDrawable internals.
 * Bitmap-based layers go through createRoundedDrawable and drawableToBitmap, which tries to turn
 * canvas night mode off before drawing. The reflected recoloring members are cached in static
 * fields after their first lookup, and reflection failures are logged rather than thrown.
 */
package com.torviria.widget.vgearseekbar;

import com.torviria.core.utils.VReflectionUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ClipDrawable;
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
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.drawable.VectorDrawableCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class SeekbarDrawableUtils {


    /**
     * Calls the hidden android.os.SystemProperties.get(key, default) through reflection. Any
     * failure, such as the class or method not being found, returns defaultValue instead of
     * throwing.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getMethod("get", String.class, String.class);
            return (String) getMethod.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 创建 GradientDrawable
     * @param width 宽度，-1 时不设置尺寸
     * @param height 高度，-1 时不设置尺寸
     * @param color 颜色
     * @param isRect true 为矩形，false 为椭圆
     * @param cornerRadius 矩形圆角
     * @return GradientDrawable
     */
    public static GradientDrawable createGradientDrawable(int width, int height, int color,boolean isRect, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        // Size is set only when both sides are given. A call such as (-1, 20) leaves the drawable
        // without an intrinsic size, so it stretches to the bounds it gets, and drawableToBitmap
        // would return null for it.
        if(width != -1 && height != -1 )
        drawable.setSize(width,height);
        // cornerRadius applies only to the rectangle shape and is ignored for an oval.
        if(isRect){
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(cornerRadius);
        }else{
            drawable.setShape(GradientDrawable.OVAL);
        }

        drawable.setColor(color);
        return drawable;
    }


    /**
     * 工具方法：调整颜色的透明度
     *
     * @param color 原始颜色
     * @param alpha 透明度系数 (0.0-1.0)
     * @return 调整后的颜色
     */
    public static int adjustAlpha(int color, float alpha) {
        // Scales the color's existing alpha rather than replacing it, truncating toward zero. For
        // example, 0x80FF0000 with 0.5 gives 128 * 0.5 = 64, so the result is 0x40FF0000 with red,
        // green and blue kept.
        int alphaInt = (int) (Color.alpha(color) * alpha);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return (alphaInt << 24) | (red << 16) | (green << 8) | blue;
    }
    /**
     * 创建进度条 LayerDrawable
     * @param context 上下文
     * @param backgroundColor 背景颜色
     * @param progressColor 进度颜色
     * @param secondaryProgressColor 次要进度颜色
     * @return LayerDrawable
     */
    public static LayerDrawable createProgressDrawable(Context context, int backgroundColor, int progressColor, int secondaryProgressColor) {
        // Uses the gear width dimension as the bar height with rounded corners, so the corner
        // radius comes out as half that dimension.
        return buildProgressLayers(context, backgroundColor, progressColor, secondaryProgressColor, context.getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width), true, false);
    }

    /**
     * All three layers are solid GradientDrawables with no intrinsic size, so each takes the
     * bounds the LayerDrawable gives it.
     */
    public static LayerDrawable buildProgressLayers(Context context, int backgroundColor, int progressColor, int secondaryProgressColor, int progressHeight, boolean useRoundedCorners, boolean isVertical) {
        // A height of zero or less falls back to the gear width dimension, so callers can pass 0
        // to get the default.
        if (progressHeight <= 0) {
            progressHeight = context.getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width);
        }
        // Integer division: a 7 px height gives a 3 px radius and an 8 px height a 4 px radius,
        // which makes the ends semicircular when a layer is that tall.
        int cornerRadius = progressHeight / 2;

        // 背景层
        GradientDrawable backgroundDrawable = createGradientDrawable(-1, -1, backgroundColor, true, 0);
        // 次要进度层
        GradientDrawable secondaryProgressDrawable = createGradientDrawable(-1, -1, secondaryProgressColor, true, 0);
        // A width scale of 1.0 makes ScaleDrawable shrink the width in proportion to its level
        // (level 5000 gives half width), while a height scale of -1 leaves the height alone. The
        // ClipDrawable around it is also driven by level, and ProgressBar sets the level on the
        // layer found by the secondaryProgress id.
        ScaleDrawable scaledSecondaryDrawable = new ScaleDrawable(secondaryProgressDrawable, Gravity.LEFT, 1.0f, -1.0f);
        ClipDrawable clippedSecondaryDrawable = new ClipDrawable(scaledSecondaryDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        // 进度层
        GradientDrawable progressDrawable = createGradientDrawable(-1, -1, progressColor, true, 0);

        // 应用圆角
        if (useRoundedCorners) {
            // The radius goes on the inner GradientDrawables, so the scaled fills keep rounded
            // ends at every progress level.
            float radius = cornerRadius;
            backgroundDrawable.setCornerRadius(radius);
            secondaryProgressDrawable.setCornerRadius(radius);
            progressDrawable.setCornerRadius(radius);
        }

        ScaleDrawable scaledProgressDrawable = new ScaleDrawable(progressDrawable, Gravity.LEFT, 1.0f, -1.0f);
        ClipDrawable clippedProgressDrawable = new ClipDrawable(scaledProgressDrawable, Gravity.LEFT, ClipDrawable.HORIZONTAL);

        Drawable[] layers = new Drawable[] {
            backgroundDrawable,
            clippedSecondaryDrawable,
            clippedProgressDrawable
        };

        LayerDrawable layerDrawable = new LayerDrawable(layers);
        // ProgressBar finds layers by these ids to set their levels. Array order is drawing order,
        // so progress at index 2 is drawn over secondary progress and the background.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);

        // setLayerGravity and setLayerHeight need API 23. Here only the background gets the fixed,
        // vertically centred height while the two progress layers fill the LayerDrawable's bounds;
        // on older releases every layer fills the bounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            layerDrawable.setLayerGravity(0, Gravity.CENTER_VERTICAL);
            layerDrawable.setLayerHeight(0, progressHeight);
        }

        return layerDrawable;
    }

    /**
     * 使用已有 Drawable 对象构建进度层级 Drawable
     * @param context 上下文
     * @param backgroundDrawable 背景 Drawable
     * @param progressDrawable 进度 Drawable
     * @param secondaryProgressDrawable 次要进度 Drawable
     * @param progressHeight 进度条高度（可为0使用默认值）
     * @param isVertical 为 false 时各层先转为圆角位图 Drawable
     * @return LayerDrawable
     */
    public static LayerDrawable buildProgressLayerDrawable(Context context, Drawable backgroundDrawable, Drawable progressDrawable, Drawable secondaryProgressDrawable, int progressHeight, boolean isVertical) {
        // Background and progress are required, and null for either returns null. A null secondary
        // drawable is allowed and replaced by the background below.
        if (backgroundDrawable == null || progressDrawable == null) {
            return null;
        }

        if (progressHeight <= 0) {
            progressHeight = context.getResources().getDimensionPixelSize(R.dimen.seekbar_gear_width);
        }
        int cornerRadius = progressHeight / 2;

        // 处理背景层 - 如果isVertical为false，则转为圆角位图 Drawable
        Drawable processedBackground = !isVertical ? createRoundedDrawable(context, backgroundDrawable, cornerRadius) : backgroundDrawable;

        // 处理进度层 - 如果isVertical为false，则转为圆角位图 Drawable
        Drawable processedProgress = !isVertical ? createRoundedDrawable(context, progressDrawable, cornerRadius) : progressDrawable;
        // Unlike buildProgressLayers, the progress layers here are bare ScaleDrawables with no
        // ClipDrawable, so progress shows by shrinking the width with the level.
        ScaleDrawable scaledProgress = new ScaleDrawable(processedProgress, Gravity.LEFT, 1.0f, -1.0f);

        // 处理次要进度层 - 没有次要进度 Drawable 时使用背景；如果isVertical为false，则转为圆角位图 Drawable
        Drawable processedSecondaryProgress = secondaryProgressDrawable != null ? secondaryProgressDrawable : backgroundDrawable;
        processedSecondaryProgress = !isVertical ? createRoundedDrawable(context, processedSecondaryProgress, cornerRadius) : processedSecondaryProgress;
        ScaleDrawable scaledSecondaryProgress = new ScaleDrawable(processedSecondaryProgress, Gravity.LEFT, 1.0f, -1.0f);

        // Secondary progress sits at index 1 and progress at index 2, so progress is
        // drawn above secondary progress. The ids below follow this order.
        Drawable[] layers = new Drawable[] {
            processedBackground,
            scaledSecondaryProgress,
            scaledProgress
        };

        LayerDrawable layerDrawable = new LayerDrawable(layers);

        // 设置层的id
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);

        // 为每一层设置相同的对齐方式和高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above all three layers are centred vertically at progressHeight, so a
            // view taller than the bar keeps the track in the middle. On older releases each layer
            // fills the full bounds.
            layerDrawable.setLayerGravity(0, Gravity.CENTER_VERTICAL);
            layerDrawable.setLayerGravity(1, Gravity.CENTER_VERTICAL);
            layerDrawable.setLayerGravity(2, Gravity.CENTER_VERTICAL);
            layerDrawable.setLayerHeight(0, progressHeight);
            layerDrawable.setLayerHeight(1, progressHeight);
            layerDrawable.setLayerHeight(2, progressHeight);
        }

        return layerDrawable;
    }

    /**
     * 创建 Thumb 的 StateListDrawable
     * @param enabledDrawable 启用时的 Drawable
     * @param disabledDrawable 禁用时的 Drawable
     * @return StateListDrawable
     */
    public static StateListDrawable createThumbStateList(Context context, Drawable enabledDrawable, Drawable disabledDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable picks the first entry whose state set matches. The negated
        // state_enabled entry must come before the empty set, which matches every state, or the
        // disabled drawable would never show.
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
        stateListDrawable.addState(new int[]{}, enabledDrawable);
        return stateListDrawable;
    }

    /**
     * 创建通用的 StateListDrawable
     * @param normalDrawable 正常状态的 Drawable
     * @param pressedDrawable 按下状态的 Drawable
     * @param disabledDrawable 选中状态的 Drawable
     * @return StateListDrawable
     */
    public static StateListDrawable createStateList(Drawable normalDrawable, Drawable pressedDrawable, Drawable disabledDrawable) {
        // Without a normal drawable no list is built and null is returned; a null pressed or third
        // drawable is simply left out.
        if (normalDrawable == null) {
            return null;
        }

        StateListDrawable stateListDrawable = new StateListDrawable();
        if (pressedDrawable != null) {
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        }
        if (disabledDrawable != null) {
            // The third drawable is registered under state_selected. Because the pressed entry
            // comes first, a view that is both pressed and selected shows the pressed drawable.
            stateListDrawable.addState(new int[]{android.R.attr.state_selected}, disabledDrawable);
        }
        // The empty state set matches anything, so it is added last as the fallback; placed
        // earlier, it would hide the entries after it.
        stateListDrawable.addState(new int[]{}, normalDrawable);
        return stateListDrawable;
    }

    /**
     * 将dp值转换为px值
     *
     * @param context 上下文
     * @param dp dp值
     * @return px值
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 3 dp at density
        // 2.75 gives 8.25 + 0.5 = 8.75, truncated to 8 px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 创建矢量图DrawableCompat
     * @param context 上下文
     * @param styleResId 样式ID
     * @param resId 矢量图资源ID
     * @return VectorDrawableCompat
     */
    public static VectorDrawableCompat createVectorDrawable(Context context, int styleResId, int resId) {
        // The theme wrapper makes theme attributes in the vector XML resolve against styleResId,
        // and the mutated drawable is what callers go on to recolor.
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, styleResId);
        return (VectorDrawableCompat) VectorDrawableCompat.create(context.getResources(), resId, contextThemeWrapper.getTheme()).mutate();
    }

    /**
     * 填充矢量图目标颜色
     * @param context 上下文
     * @param drawableId 矢量图资源ID
     * @param targetName 目标名称
     * @param color 颜色
     * @return Drawable
     */
    public static Drawable fillVectorTargetColor(Context context, int drawableId, String targetName, int color) {
        // Inflates with theme 0. Only a target that is a VFullPath is recolored, so a name that is
        // missing or names another kind of target returns the drawable unchanged.
        Drawable vectorDrawable = createVectorDrawable(context, 0, drawableId);
        if (vectorDrawable!= null && vectorDrawable instanceof VectorDrawableCompat) {
            VectorDrawableCompat vectorDrawableCompat = (VectorDrawableCompat) vectorDrawable;
            Object object = vectorDrawableCompat.getTargetByName(targetName);
            if (object instanceof VectorDrawableCompat.VFullPath) {
                VectorDrawableCompat.VFullPath vgTarget = (VectorDrawableCompat.VFullPath) object;
                vgTarget.setFillColor(color);
            }
        }
        return vectorDrawable;
    }

    public static Bitmap drawableToBitmap(Drawable drawable){
        Bitmap bitmap = null;
        if(drawable == null)
            return null;
        int imageWidth = drawable.getIntrinsicWidth();
        int imageHeight = drawable.getIntrinsicHeight();
        // Drawables with no intrinsic size, such as a GradientDrawable with no size set, report -1
        // and get null back.
        if (imageWidth > 0 && imageHeight > 0) {
            // Anything not reported opaque gets ARGB_8888 so its alpha is kept; opaque drawables
            // use the smaller RGB_565.
            bitmap = Bitmap.createBitmap(imageWidth, imageHeight,
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas;
            canvas = new Canvas(bitmap);
            try {
                VReflectionUtils.setCanvasNightMode(canvas, 0);
            }catch (NoSuchMethodError | Exception e){
                // If the night-mode call fails, a fresh Canvas on the same bitmap is used, so the
                // draw still happens.
                canvas = new Canvas(bitmap);
            }
            // The bounds are reset to the bitmap size before drawing, which also changes the
            // caller's drawable bounds.
            drawable.setBounds(0, 0, imageWidth, imageHeight);
            drawable.draw(canvas);
        }
        return bitmap;
    }
    /**
     * 将 Drawable 绘制为 bitmap 并包装为 RoundedBitmapDrawable
     * @param drawable 原始 Drawable
     * @return RoundedBitmapDrawable
     */
    static Drawable createRoundedDrawable(Context context, Drawable drawable, float radius) {
        // Rasterizes the drawable through drawableToBitmap and rounds the resulting bitmap's
        // corners with a radius given in pixels.
        RoundedBitmapDrawable roundedDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), drawableToBitmap(drawable));
        roundedDrawable.setCornerRadius(radius);
        return roundedDrawable;
    }

    public static Drawable createTintedDrawable(Context context, Drawable drawable, int color) {
        RoundedBitmapDrawable wrappedDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), drawableToBitmap(drawable));
        // The tint applies to the whole rasterized bitmap. With Drawable's default SRC_IN tint
        // mode, every visible pixel takes the tint color while the bitmap's alpha shape is kept.
        wrappedDrawable.setTint(color);
        return wrappedDrawable;
    }

    /**
     * For each name, the reflected getTargetByName finds the target, and setFillColor is looked up
     * with getDeclaredMethod on the target's own class. The first failure, such as a missing name
     * giving a null target, ends the loop inside the try, so entries already handled keep their
     * new colors and the rest are skipped. Non-vector drawables are logged and returned unchanged.
     */
    public static Drawable applyFillColors(Drawable drawable, HashMap<String,Integer> fillColors) {
        if (drawable instanceof VectorDrawable) {
            VectorDrawable vectorDrawable = (VectorDrawable) drawable;
            try {
                Method getVGTargetByNameMethod = VectorDrawable.class.getDeclaredMethod("getTargetByName", String.class);
                getVGTargetByNameMethod.setAccessible(true);
                for ( Map.Entry<String, Integer> entry: fillColors.entrySet()) {
                    Object targetOBJ = getVGTargetByNameMethod.invoke(vectorDrawable, entry.getKey());
                    Method setVGFillColorMethod= targetOBJ.getClass().getDeclaredMethod("setFillColor", int.class);
                    setVGFillColorMethod.setAccessible(true);
                    setVGFillColorMethod.invoke(targetOBJ, entry.getValue());
                }
            } catch (Exception e) {
                VLogUtils.e("VSeekbarUtil", "getSvgAfterFillColor:" + e.getMessage());
            }
        } else {
            VLogUtils.e("VSeekbarUtil", "not VectorDrawable");
        }
        return drawable;
    }

    /**
     * Follows the same walk as applyFillColors but calls setStrokeColor. A failure leaves earlier
     * entries recolored and skips the rest, and the log text is the same as the fill version's.
     */
    public static Drawable applyStrokeColors(Drawable drawable, HashMap<String,Integer> strokeColors) {
        if (drawable instanceof VectorDrawable) {
            VectorDrawable vectorDrawable = (VectorDrawable) drawable;
            try {
                Method getVGTargetByNameMethod = VectorDrawable.class.getDeclaredMethod("getTargetByName", String.class);
                getVGTargetByNameMethod.setAccessible(true);
                for ( Map.Entry<String, Integer> entry: strokeColors.entrySet()) {
                    Object targetOBJ = getVGTargetByNameMethod.invoke(vectorDrawable, entry.getKey());
                    Method targetObjMethod = targetOBJ.getClass().getDeclaredMethod("setStrokeColor", int.class);
                    targetObjMethod.setAccessible(true);
                    targetObjMethod.invoke(targetOBJ, entry.getValue());
                }
            } catch (Exception e) {
                VLogUtils.e("VSeekbarUtil", "getSvgAfterFillColor:" + e.getMessage());
            }
        } else {
            VLogUtils.e("VSeekbarUtil", "not VectorDrawable");
        }
        return drawable;
    }

    /**
     * Looked up on first use and reused by every later createVectorWithColors call. Each stays
     * null until its lookup succeeds, so a failed lookup is tried again on the next call.
     */
    private static Field vectorStateField;
    private static Field targetsMapField;
    private static Method setFillColorMethod;
    private static Method setStrokeColorMethod;

    /**
     * Names in fillTarget get setFillColor and names in strokeTarget get setStrokeColor, both
     * found by node name in mVGTargetsMap. A name missing from the map gives a null target whose
     * invoke throws; the exception is caught and logged, and entries after it in iteration order
     * stay uncolored. If inflation returned null, the first field read throws and null is
     * returned.
     */
    public static VectorDrawable createVectorWithColors(Context context, int resId, Map<String, Integer> fillTarget, Map<String, Integer> strokeTarget) {
        // 用反射设置 VectorDrawable mVectorState mVGTargetsMap 的 fillColor 和 strokeColor
        NightModeVectorDrawable vectorDrawable = NightModeVectorDrawable.createFromResource(context.getResources(), resId);
        try {
            // 1. 获取 VectorDrawableState 类
            // 2. 获取 VFullPath 类
            Class VectorDrawableState = Class.forName("android.graphics.drawable.VectorDrawable$VectorDrawableState");
            Class VFullPath = Class.forName("android.graphics.drawable.VectorDrawable$VFullPath");

            // 3. 反射获取 mVectorState 字段
            if (vectorStateField == null) {
                vectorStateField = VectorDrawable.class.getDeclaredField("mVectorState");
                vectorStateField.setAccessible(true);
            }
            Object vectorState = vectorStateField.get(vectorDrawable);

            // 4. 反射获取 mVGTargetsMap 字段
            if (targetsMapField == null) {
                targetsMapField = VectorDrawableState.getDeclaredField("mVGTargetsMap");
                targetsMapField.setAccessible(true);
            }
            ArrayMap targetsMap = (ArrayMap) targetsMapField.get(vectorState);

            // 5. 反射获取 setFillColor 和 setStrokeColor 方法
            if (setFillColorMethod == null) {
                setFillColorMethod = VFullPath.getDeclaredMethod("setFillColor", int.class);
                setFillColorMethod.setAccessible(true);
            }
            if (setStrokeColorMethod == null) {
                setStrokeColorMethod = VFullPath.getDeclaredMethod("setStrokeColor", int.class);
                setStrokeColorMethod.setAccessible(true);
            }

            // With Java assertions off, as they usually are at run time, a null map instead fails
            // at the get() below and is caught by the handler.
            assert targetsMap != null;
            for (String nodePath : fillTarget.keySet()) {
                Object targetObj = targetsMap.get(nodePath);
                setFillColorMethod.invoke(targetObj, fillTarget.get(nodePath));
            }
            for (String nodePath : strokeTarget.keySet()) {
                Object targetObj = targetsMap.get(nodePath);
                setStrokeColorMethod.invoke(targetObj, strokeTarget.get(nodePath));
            }

        } catch (Exception e) {
            VLogUtils.d("VSeekbarUtil", "fillSvgColor error:" + e.getMessage());
        }
        return vectorDrawable;
    }

    public static Drawable createThumbDrawable(Context context, int strokeColor) {
        // Uses strokeColor both as the outer value for the normal state and as the value for the
        // disabled state, and passes -1 so the inner path gets the default thumb color. Both
        // states therefore carry the same colors.
        return createThumbDrawableWithColors(context, strokeColor, strokeColor, -1);
    }

    /**
     * Builds two vectors from the same resource: one from the outer-color argument for the enabled
     * state and one from the second argument for the disabled state, then puts them in a state
     * list. An inner color of -1 selects the default thumb color resource; since -1 is also opaque
     * white (0xFFFFFFFF), white cannot be chosen for the inner path.
     */
    public static Drawable createThumbDrawableWithColors(Context context, int gearSeekbarThumbOuterColorRom13_5, int gearSeekbarThumbOuterStrokeWidthRom13_5, int gearSeekbarThumbInnerColorRom13_5) {
        int normalResId = R.drawable.torviria_seekbar_thumb_normal_light_enable_rom13_5;
        float mergedRomVersion = VRomVersionUtils.getMergedRomVersion(context);
        Map<String, Integer> fillTarget = new HashMap<>();
        Map<String, Integer> strokeTarget = new HashMap<>();
        Drawable normalDrawable, disabledDrawable;
        Map<String, Integer> outerFillTarget = new HashMap<>();
        Map<String, Integer> outerStrokeTarget = new HashMap<>();
        int defaultThumbColor = context.getResources().getColor(R.color.torviria_seekbar_thumb_color_rom13_5);
        // From ROM 15, the resource id is first remapped through ContextBridge when the context is
        // one. The outer path's value goes into the outer maps, which become setStrokeColor calls,
        // while the inner path is filled.
        if(mergedRomVersion >= 15.0f){
            if(context instanceof ContextBridge) {
                normalResId = ((ContextBridge) context).getResMapId(normalResId);
            }
            if(gearSeekbarThumbInnerColorRom13_5!= -1 ){
                fillTarget.put("SEEKBAR_THUMB_INNER_ROM13_5", gearSeekbarThumbInnerColorRom13_5);
                strokeTarget.put("SEEKBAR_THUMB_INNER_ROM13_5", gearSeekbarThumbInnerColorRom13_5);
            }else{
                fillTarget.put("SEEKBAR_THUMB_INNER_ROM13_5", defaultThumbColor);
                strokeTarget.put("SEEKBAR_THUMB_INNER_ROM13_5", defaultThumbColor);
            }
            outerFillTarget.put("SEEKBAR_THUMB_ROM13_5", gearSeekbarThumbOuterColorRom13_5);
            outerStrokeTarget.put("SEEKBAR_THUMB_ROM13_5", gearSeekbarThumbOuterStrokeWidthRom13_5);
        }else{
            if(gearSeekbarThumbInnerColorRom13_5!= -1 ){
                fillTarget.put("SEEKBAR_THUMB_INNER_ROM13_5", gearSeekbarThumbInnerColorRom13_5);
                strokeTarget.put("SEEKBAR_THUMB_INNER_ROM13_5", gearSeekbarThumbInnerColorRom13_5);
            }else{
                fillTarget.put("SEEKBAR_THUMB_INNER_ROM13_5", defaultThumbColor);
                strokeTarget.put("SEEKBAR_THUMB_INNER_ROM13_5", defaultThumbColor);
            }
            fillTarget.put("SEEKBAR_THUMB_ROM13_5", gearSeekbarThumbOuterColorRom13_5);
            strokeTarget.put("SEEKBAR_THUMB_ROM13_5", gearSeekbarThumbOuterStrokeWidthRom13_5);
        }
        // The normal drawable takes fillTarget plus outerFillTarget. The disabled drawable takes
        // strokeTarget as its fill map plus outerStrokeTarget, so its inner path gets the same
        // inner color and only the outer value differs between the two states.
        normalDrawable = createVectorWithColors(context, normalResId,fillTarget, outerFillTarget);
        disabledDrawable = createVectorWithColors(context, normalResId,strokeTarget,outerStrokeTarget);

        return SeekbarDrawableUtils.createThumbStateList(context, normalDrawable, disabledDrawable);
    }
}
