/*
 * Picks a blur material ID for a view and applies it, with extra blur properties, by calling
 * hidden methods on the View through reflection. The setBlurEffect overloads all funnel into one
 * ten-argument method. That method checks process-wide switches, system feature support and
 * per-view flags. It then resolves the material from the type and night-mode rules, lets a
 * BlurConfig override it, and calls setMaterial before any optional property setters. When the
 * checks fail it calls clearMaterial and reports false. All state is static and shared by every
 * caller: global flags, lazily built lookup maps, and cached reflective Method handles.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.torviria.core.R;
import com.torviria.core.blur.BlurCornerParams;
import com.torviria.core.blur.BlurResultCallback;
import com.torviria.core.blur.BlurConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Stateless for callers apart from the static switches below; every public method is static, and
 * callers change behaviour process-wide through the setGlobal* and setMaterialMode setters.
 */
public class VBlurUtils {

    private static final String TAG = "VBlurUtils";
    /**
     * Handled by getMaterialByMode and getClearTypeByMode, where it selects the opposite of the
     * context's current night-mode state.
     */
    public static final int MATERIAL_DAY_NIGHT_AUTO_INVERSE = -1;
    public static final int MATERIAL_DAY_NIGHT_AUTO = 0; //日夜间自动
    public static final int MATERIAL_NIGHT_FORCE = 1; //强制夜间
    public static final int MATERIAL_DAY_FORCE = 2; //强制日间


    /**
     * Source-retained, so it only guides lint checks on the mode arguments and does nothing at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MATERIAL_DAY_NIGHT_AUTO, MATERIAL_NIGHT_FORCE, MATERIAL_DAY_FORCE})
    public @interface MaterialMode {

    }

    public static final int DEFAULT_ALPHA = 255;

    /**
     * TYPE_NONE has no entry in any lookup map; setBlurEffect turns it into material 0 unless the
     * BlurConfig supplies a blur type or material type.
     */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_IMMERSION_MENU_VIEW = 0;
    public static final int TYPE_FLOAT_MENU = 1;
    public static final int TYPE_TOOLBAR = 2;
    public static final int TYPE_POPUP_WINDOW = 3;
    public static final int TYPE_SHEET_DIALOG = 4;
    public static final int TYPE_SHEET_DIALOG_TOOLBAR = 5;
    public static final int TYPE_WINDOW = 6;
    public static final int TYPE_TOAST = 7;
    public static final int TYPE_FLOAT_NOTIFICATION = 9;
    public static final int TYPE_SNACKBAR = 10;
    public static final int TYPE_PROMPT = 11;
    public static final int TYPE_BANNERTIP = 12;//消息通知
    public static final int TYPE_SHEET_DIALOG_2 = 13;
    public static final int TYPE_M1 = 14;
    public static final int TYPE_M2 = 15;
    public static final int TYPE_M3 = 16;
    public static final int TYPE_M4 = 17;
    public static final int TYPE_BANNERTIP_2 = 18;
    public static final int TYPE_TOOLBAR_2 = 19;

    /**
     * Source-retained lint constraint for the blur type parameters; the int values themselves are
     * the keys of the material and clear-type maps.
     */
    @IntDef({TYPE_NONE, TYPE_BANNERTIP, TYPE_FLOAT_MENU, TYPE_FLOAT_NOTIFICATION, TYPE_IMMERSION_MENU_VIEW, TYPE_POPUP_WINDOW,
            TYPE_PROMPT, TYPE_SHEET_DIALOG, TYPE_SHEET_DIALOG_TOOLBAR, TYPE_TOAST, TYPE_TOOLBAR, TYPE_WINDOW, TYPE_SNACKBAR,
            TYPE_M1, TYPE_M2, TYPE_M3, TYPE_M4, TYPE_SHEET_DIALOG_2, TYPE_BANNERTIP_2, TYPE_TOOLBAR_2
    })

    @Retention(RetentionPolicy.SOURCE)
    public @interface BlurType {
    }

    /**
     * Holds the cached answer of isSystemSupportBlur(); it is only meaningful once
     * mHasInitSystemSupportBlur is true.
     */
    private static boolean mSystemSupportBlur;
    /**
     * Set before the feature probe runs, so even a failed probe is cached and never retried for
     * the life of the process.
     */
    private static boolean mHasInitSystemSupportBlur;
    /**
     * Master switch, on by default; getGlobalBlurEnabled(Context) checks it before any reflective
     * feature probe.
     */
    private static boolean sGlobalBlurEnabled = true;
    /**
     * Window blur is allowed by default, while view blur below starts off, so non-window views get
     * no blur until setGlobalViewBlurEnabled(true) is called.
     */
    private static boolean sGlobalWindowBlurEnabled = true;
    private static boolean sGlobalViewBlurEnabled;
    /**
     * When true, the dark maps are used unless a call passes MATERIAL_DAY_FORCE, and it takes
     * precedence over mMaterialMode.
     */
    private static boolean sGlobalForceDarkMode;
    /**
     * Scroll distance in pixels at which getScrollBlurAlpha reaches 1; it starts at 16 dp
     * converted once when the class loads.
     */
    private static float mCriticalValue = VPixelUtils.dp2Px(16.0f);
    /**
     * Only stored and returned by its getter and setter here.
     */
    private static String sCustomWallpaper = "";
    /**
     * Class-level MaterialMode, 0 (MATERIAL_DAY_NIGHT_AUTO) unless set; combined with the per-call
     * mode in getMaterialByMode.
     */
    private static int mMaterialMode;
    /**
     * Clear-type tables hold only TYPE_TOOLBAR_2 (1 by day, 2 at night); they feed setGrayClear.
     */
    private static Map<Integer, Integer> sClearTypeMap;
    private static Map<Integer, Integer> sDarkClearTypeMap;
    /**
     * Day and night material tables keyed by blur type, created on first use by the init methods.
     */
    private static Map<Integer, Integer> sMaterialMap;
    private static Map<Integer, Integer> sDarkMaterialMap;
    /**
     * Reflective handles resolved on first use from whichever view or class is passed first, then
     * reused for every later call.
     */
    private static Method isFeatureSupportMethod;
    private static Method sMethodGetFeatureAttribute;
    private static Method sMethodGetSpaceSystemMode;
    private static Method sMethodSetBlurEffect;
    private static Method sMethodSetBlurEffectCustomized;
    private static Method sMethodSetBlurCornerOne;
    private static Method sMethodSetBlurCornerRadius;
    private static Method sMethodEnableMaterialG2Style;
    private static Method sMethodClearMaterial;
    private static Method sMethodGrayClear;
    private static Method sMethodSetMaterialAlpha;
    /**
     * Feature name probed through FtFeature in isSystemSupportBlur.
     */
    private static final String SPACE_FEATURE = "vivo.software.spacesystem";

    /**
     * Lazily creates the day clear-type table; the null check makes repeated calls cheap and keeps
     * the first table.
     */
    private static void initClearTypeMap() {
        if (sClearTypeMap == null) {
            sClearTypeMap = new HashMap<>();
            sClearTypeMap.put(TYPE_TOOLBAR_2, 1);
        }
    }

    private static void initDarkClearTypeMap() {
        if (sDarkClearTypeMap == null) {
            sDarkClearTypeMap = new HashMap<>();
            sDarkClearTypeMap.put(TYPE_TOOLBAR_2, 2);
        }
    }

    /**
     * Lazily builds the day material table; each blur type maps to the material ID passed to
     * setMaterial.
     */
    private static void initMaterialMap() {
        if (sMaterialMap == null) {
            sMaterialMap = new HashMap<>();
            sMaterialMap.put(TYPE_IMMERSION_MENU_VIEW, 206);
            sMaterialMap.put(TYPE_FLOAT_MENU, 207);
            sMaterialMap.put(TYPE_FLOAT_NOTIFICATION, 205);
            sMaterialMap.put(TYPE_PROMPT, 203);
            sMaterialMap.put(TYPE_TOOLBAR, 202);
            sMaterialMap.put(TYPE_TOOLBAR_2, 215);
            sMaterialMap.put(TYPE_POPUP_WINDOW, 208);
            sMaterialMap.put(TYPE_SHEET_DIALOG, 204);
            sMaterialMap.put(TYPE_SHEET_DIALOG_TOOLBAR, 210);
            sMaterialMap.put(TYPE_WINDOW, 201);
            sMaterialMap.put(TYPE_TOAST, 209);
            sMaterialMap.put(TYPE_SNACKBAR, 211);
            sMaterialMap.put(TYPE_BANNERTIP, 212);
            sMaterialMap.put(TYPE_SHEET_DIALOG_2, 213);
            sMaterialMap.put(TYPE_BANNERTIP_2, 214);

            sMaterialMap.put(TYPE_M1, 1);
            sMaterialMap.put(TYPE_M2, 2);
            sMaterialMap.put(TYPE_M3, 3);
            sMaterialMap.put(TYPE_M4, 4);

        }
    }

    /**
     * Night counterpart of initMaterialMap, with the same keys mapped to different material IDs.
     */
    private static void initDarkMaterialMap() {
        if (sDarkMaterialMap == null) {
            sDarkMaterialMap = new HashMap<>();
            sDarkMaterialMap.put(TYPE_IMMERSION_MENU_VIEW, 256);
            sDarkMaterialMap.put(TYPE_FLOAT_MENU, 257);
            sDarkMaterialMap.put(TYPE_FLOAT_NOTIFICATION, 255);
            sDarkMaterialMap.put(TYPE_PROMPT, 253);
            sDarkMaterialMap.put(TYPE_TOOLBAR, 252);
            sDarkMaterialMap.put(TYPE_TOOLBAR_2, 265);
            sDarkMaterialMap.put(TYPE_POPUP_WINDOW, 258);
            sDarkMaterialMap.put(TYPE_SHEET_DIALOG, 254);
            sDarkMaterialMap.put(TYPE_SHEET_DIALOG_TOOLBAR, 260);
            sDarkMaterialMap.put(TYPE_WINDOW, 251);
            sDarkMaterialMap.put(TYPE_TOAST, 259);
            sDarkMaterialMap.put(TYPE_SNACKBAR, 261);
            sDarkMaterialMap.put(TYPE_BANNERTIP, 262);
            sDarkMaterialMap.put(TYPE_SHEET_DIALOG_2, 263);
            sDarkMaterialMap.put(TYPE_BANNERTIP_2, 264);

            sDarkMaterialMap.put(TYPE_M1, 51);
            sDarkMaterialMap.put(TYPE_M2, 52);
            sDarkMaterialMap.put(TYPE_M3, 53);
            sDarkMaterialMap.put(TYPE_M4, 54);
        }
    }

    /**
     * 获取模糊材质
     *
     * @param context
     * @param type
     * @return
     */
    public static int getMaterial(Context context, @BlurType int type) {
        initMaterialMap();
        initDarkMaterialMap();

        // Resolves night mode from the context's theme through VThemeIconUtils and delegates to
        // the explicit overload.
        return getMaterial(context, VThemeIconUtils.isNightMode(context), type);
    }

    /**
     * 获取模糊材质
     *
     * @param isNightMode
     * @param type
     * @return
     */
    public static int getMaterial(Context context, boolean isNightMode, @BlurType int type) {
        initMaterialMap();
        initDarkMaterialMap();

        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "getMaterial-isNightMode:" + isNightMode + ",type:" + type);
        }
        // Chooses the table by isNightMode; for example TYPE_TOOLBAR gives 202 by day and 252 at
        // night.
        return isNightMode ? sDarkMaterialMap.get(type) : sMaterialMap.get(type);
    }

    /**
     * 设置毛玻璃效果，会自动判断是否支持，不支持则清除材质
     *
     * @param view      View
     * @param blurType  模糊类型
     * @param isWindow  是否是窗口
     * @param enable    是否启用毛玻璃效果
     * @param isGlobal  是否应用全局主题
     * @param isCustom  是否有自定义背景
     * @param callback: 结果回调
     */
    public static void setBlurEffect(View view, @BlurType int blurType, boolean isWindow, boolean enable, boolean isGlobal, boolean isCustom, @Nullable BlurResultCallback callback) {
        // Passes no BlurConfig, so material and content type come only from blurType and isWindow.
        setBlurEffect(view, blurType, null, isWindow, enable, isGlobal, isCustom, callback);
    }

    public static void setBlurEffect(View view, @BlurType int type, BlurConfig config, boolean isWindow, @Nullable BlurResultCallback callback) {
        // Defaults enable to true and both isGlobal and isCustom to false.
        setBlurEffect(view, type, config, isWindow, true, false, false, callback);
    }

    public static void setBlurEffect(View view, @BlurType int type, boolean isWindow, @Nullable BlurResultCallback callback) {
        //默认启用,默认没有自定义背景
        setBlurEffect(view, type, null, isWindow, true, false, false, callback);
    }

    /**
     * @param view
     * @param type
     * @param config
     * @param isWindow
     * @param enable   是否启用毛玻璃效果
     * @param isGlobal 是否应用全局主题
     * @param isCustom : 是否有自定义背景
     * @param callback
     */
    public static void setBlurEffect(View view, @BlurType int type, BlurConfig config, boolean isWindow, boolean enable, boolean isGlobal, boolean isCustom, @Nullable BlurResultCallback callback) {
        // Passing MATERIAL_DAY_NIGHT_AUTO leaves the choice to mMaterialMode, sGlobalForceDarkMode
        // and the theme.
        setBlurEffect(view, type, config, isWindow, enable, isGlobal, isCustom, MATERIAL_DAY_NIGHT_AUTO, callback);
    }

    public static void setBlurEffect(Context context, View view, @BlurType int type, BlurConfig config, boolean isWindow, boolean enable, boolean isGlobal, boolean isCustom, @Nullable BlurResultCallback callback) {
        setBlurEffect(context, view, type, config, isWindow, enable, isGlobal, isCustom, MATERIAL_DAY_NIGHT_AUTO, callback);
    }

    public static void setBlurEffect(View view, @BlurType int type, BlurConfig config, boolean isWindow, boolean enable, boolean isGlobal, boolean isForceNight, boolean isCustom, @Nullable BlurResultCallback callback) {
        // The force flag comes before isCustom in this signature; it maps to NIGHT_FORCE or
        // DAY_FORCE, so this overload never follows the theme.
        setBlurEffect(view, type, config, isWindow, enable, isGlobal, isCustom, isForceNight ? MATERIAL_NIGHT_FORCE : MATERIAL_DAY_FORCE, callback);
    }

    /**
     * Core path: applies the blur only when every gate below holds. It then sets the material and
     * content type, reports the result, and applies optional BlurConfig properties afterwards, so
     * the callback fires before those extras run.
     */
    public static void setBlurEffect(Context context, View view, @BlurType int type, BlurConfig config, boolean isWindow, boolean enable, boolean isGlobal, boolean isCustom, @MaterialMode int materialNightMode, @Nullable BlurResultCallback callback) {
        // A null view ends the call at once with a false result and no clearMaterial call.
        if (view == null) {
            VLogUtils.d(TAG, "view == null");
            tryCallback(callback, false);
            return;
        }
        // A grayscale config is handed to setBlurEffectCustomized before any check here, so the
        // window and view switches are not consulted on that path.
        if (config != null && config.isGrayscale()) {
            setBlurEffectCustomized(view, config, enable, isGlobal, isCustom, callback);
            return;
        }

        // Falls back to the view's own context when no context is supplied.
        if (context == null) {
            context = view.getContext();
        }
        // Depends on the master switch, the cached feature probe and the system blur switch read
        // from the Configuration.
        boolean globalBlurEnabled = getGlobalBlurEnabled(context);
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "view:" + view + ",globalBlurEnabled:" + globalBlurEnabled + ",sGlobalWindowBlurEnabled:" + sGlobalWindowBlurEnabled + ",sGlobalViewBlurEnabled:" + sGlobalViewBlurEnabled
                + ",isVivoPhone:" + VDeviceUtils.isVivoPhone() + ",isViewBlurEnabled:" + enable + ",isApplyGlobalTheme:" + isGlobal
                + ",hasCustomBackground:" + isCustom + ",clearMaterialTag:" + VStringUtils.safeUnboxBoolean(VViewUtils.getTag(view, R.id.tag_child_view_clear_material), false)
                + ",materialTag:" + VViewUtils.getTag(view, R.id.tag_child_view_clear_material) + ",materialNightMode:" + materialNightMode);
        }
        // All conditions must hold. The second and third terms pick the window switch when
        // isWindow is true and the view switch otherwise. A true clear-material tag on the view
        // sends it to the clearing branch.
        if (globalBlurEnabled //系统支持启用
            && (!isWindow || sGlobalWindowBlurEnabled) && (isWindow || sGlobalViewBlurEnabled) //全局启用
            && enable // 用户开启属性对应的开关
            && !isGlobal //非全局主题
            && !isCustom //无自定义背景
            && VDeviceUtils.isVivoPhone() //vivo手机
            && !VStringUtils.safeUnboxBoolean(VViewUtils.getTag(view, R.id.tag_child_view_clear_material), false) //未设置透传
        ) {
            int material;
            // Content type sent to setMaterial: 0 for window content and 1 for view content,
            // unless the config overrides it.
            int contentType = isWindow ? 0 : 1; //0表示窗口内容，1表示控件内容
            // Priority of the material source, lowest first: the type, then config.getBlurType(),
            // then config.getMaterialType(). For example TYPE_TOOLBAR by day with a config whose
            // blur type is TYPE_TOAST ends as 209.
            material = type != TYPE_NONE ? getMaterialByMode(context, view, type, materialNightMode) : 0;
            // A config blur type replaces the type-derived material but goes through the same
            // night-mode rules.
            if (config != null && config.getBlurType() != -1) {
                material = getMaterialByMode(view, config.getBlurType(), materialNightMode);
            }
            if (config != null && config.getContentType() != -1) {
                VLogUtils.d(TAG, "custom contentType:" + contentType);
                contentType = config.getContentType();
            }

            // A raw material type from the config wins over both mapped values and skips the
            // night-mode lookup.
            if (config != null && config.getMaterialType() != -1) {
                material = config.getMaterialType();
            }

            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "final material:" + material + ",final contentType:" + contentType);
            }
            // Applied before any other material property, so later setters act on a view whose
            // material is already set.
            boolean ret = setMaterial(view, material, contentType);
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "blur result:" + ret);
            }
            // Reports only the setMaterial outcome; failures in the property setters below are
            // logged and never reach the callback.
            tryCallback(callback, ret);

            // Frame rate defaults to 60 and is replaced by config.getCropWidth() when that value
            // is not -1.
            if (config != null && config.getCropWidth() != -1) {
                setMaterialFPS(view, config.getCropWidth());
            } else {
                setMaterialFPS(view, 60);
            }

            // Each optional property is applied only when its config value differs from the -1
            // sentinel, or is non-null.
            if (config != null) {
                if (config.getOverlayGravity() != -1) {
                    // Any overlay gravity other than 0 turns on forced background updates; 0 turns
                    // them off.
                    setMaterialForceUpdateBg(view, config.getOverlayGravity() != 0);
                }

                if (config.getBlurTarget() != null) {
                    BlurCornerParams blurTarget = config.getBlurTarget();
                    // Corner radii are passed in clockwise order starting at the top left.
                    setBlurCornerRadius(view, blurTarget.topLeft, blurTarget.topRight, blurTarget.bottomRight, blurTarget.bottomLeft);
                }

                if (config.getBlurAlpha() != -1) {
                    setMaterialAlpha(view,config.getBlurAlpha());
                }

                if (config.getBounds() != null) {
                    setBlurRegion(view, config.getBounds(), config.getEdgeInset());
                }

                // The shadow colour value is sent as the material group ID.
                if (config.getShadowColor() != -1) {
                    setMaterialGroupId(view, config.getShadowColor());
                }
                if (config.getShadowAlpha() != -1) {
                    setMaterialDarkenPercent(view, config.getShadowAlpha());
                }
                if (config.isClipSet())  {
                    setMaterialClip(view, config.isClipToBounds());
                }
                // TYPE_TOOLBAR_2 also gets a gray-clear type chosen with the same night-mode
                // rules, for example 1 by day and 2 at night.
                if (config.getBlurType() == TYPE_TOOLBAR_2) {
                    setGrayClear(view,getClearTypeByMode(context, view, config.getBlurType(), materialNightMode));
                }
                // Always called when a config is present; G2 style is switched on when the dither
                // mode is set and off otherwise.
                setMaterialG2Style(view, config.getDitherMode() != -1);
            }
            // Only window-level blur of TYPE_WINDOW or TYPE_SHEET_DIALOG gets intersect bounds
            // turned on.
            if (isWindow && (type == TYPE_WINDOW || type == TYPE_SHEET_DIALOG)) {
                VReflectionUtils.invokeMethod(view, "setMaterialIntersectBounds", new Class[]{boolean.class}, new Object[]{true});
            }
        } else {
            // Clears any earlier material so a view that no longer qualifies does not keep stale
            // blur.
            VLogUtils.d(TAG, "can not setBlurEffect");
            clearMaterial(view);
            tryCallback(callback, false);
        }
    }

    /**
     * Uses the view's context for the night-mode and enable checks.
     */
    public static void setBlurEffect(View view, @BlurType int type, BlurConfig config, boolean isWindow, boolean enable, boolean isGlobal, boolean isCustom, @MaterialMode int materialNightMode, @Nullable BlurResultCallback callback) {
        setBlurEffect(null, view, type, config, isWindow, enable, isGlobal, isCustom, materialNightMode, callback);
    }

    /**
     * Same table selection as getMaterial but over the clear-type maps; the context is not read.
     */
    private static int getClearType(Context context, boolean isNightMode, @BlurType int type) {
        initClearTypeMap();
        initDarkClearTypeMap();
        return isNightMode ? sDarkClearTypeMap.get(type) : sClearTypeMap.get(type);
    }

    /**
     * Mirrors getMaterialByMode exactly, so the gray-clear type and the material always agree on
     * day or night.
     */
    private static int getClearTypeByMode(Context context, View view, @BlurType int type, @MaterialMode int materialNightMode) {
        if (context == null){
            context = view.getContext();
        }
        int mode;
        // Night wins when the call forces night, or when the global dark flag or the class mode
        // forces night and the call does not force day.
        if (materialNightMode == MATERIAL_NIGHT_FORCE
            || (sGlobalForceDarkMode && materialNightMode != MATERIAL_DAY_FORCE)
            || (mMaterialMode == MATERIAL_NIGHT_FORCE && materialNightMode != MATERIAL_DAY_FORCE)) {
            mode = getClearType(context, true, type);
        } else if (materialNightMode != MATERIAL_DAY_FORCE && mMaterialMode != MATERIAL_DAY_FORCE) {
            if (materialNightMode == MATERIAL_DAY_NIGHT_AUTO_INVERSE || mMaterialMode == MATERIAL_DAY_NIGHT_AUTO_INVERSE) {
                mode = getClearType(context, !VThemeIconUtils.isNightMode(context), type);
            } else {
                mode = getClearType(context, VThemeIconUtils.isNightMode(context), type);
            }
        } else {
            // Either side forcing day without any night condition above ends here with the day
            // table.
            mode = getClearType(context, false, type);
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "getClearTypeByMode-view:" + view + ",type:" + type + ",materialNightMode:" + materialNightMode + ",clearType:" + mode);
        }
        return mode;
    }

    /**
     * Example: a call with AUTO, mMaterialMode DAY_FORCE and sGlobalForceDarkMode true takes the
     * first branch and returns a dark material, because the call itself did not force day. The
     * same call with the dark flag false falls through to the day table.
     */
    private static int getMaterialByMode(Context context, View view, @BlurType int type, @MaterialMode int materialNightMode) {
        int mode;
        if (context == null){
            context = view.getContext();
        }
        if (materialNightMode == MATERIAL_NIGHT_FORCE
            || (sGlobalForceDarkMode && materialNightMode != MATERIAL_DAY_FORCE)
            || (mMaterialMode == MATERIAL_NIGHT_FORCE && materialNightMode != MATERIAL_DAY_FORCE)) {
            mode = getMaterial(context, true, type);
        } else if (materialNightMode != MATERIAL_DAY_FORCE && mMaterialMode != MATERIAL_DAY_FORCE) {
            if (materialNightMode == MATERIAL_DAY_NIGHT_AUTO_INVERSE || mMaterialMode == MATERIAL_DAY_NIGHT_AUTO_INVERSE) {
                mode = getMaterial(context, !VThemeIconUtils.isNightMode(context), type);
            } else {
                mode = getMaterial(context, VThemeIconUtils.isNightMode(context), type);
            }
        } else {
            mode = getMaterial(context, false, type);
        }
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "getMaterialByMode-view:" + view + ",type:" + type + ",materialNightMode:" + materialNightMode);
        }
        return mode;
    }

    /**
     * Shortcut that resolves the context from the view.
     */
    private static int getMaterialByMode(View view, @BlurType int type, @MaterialMode int materialNightMode) {
        return getMaterialByMode(null, view, type, materialNightMode);
    }

    /**
     * Null callbacks are allowed everywhere; this keeps every result path to one line.
     */
    private static void tryCallback(@Nullable BlurResultCallback callback, boolean result) {
        if (callback != null) {
            callback.onBlurResult(result);
        }
    }

    /**
     * Invokes the view's hidden setMaterial(int, int) and returns its boolean result. It returns
     * false when the method is not found or the call throws.
     */
    public static boolean setMaterial(View view, int material, int contentType) {
        boolean ret = false;
        // Looked up once from the first view's class and cached in a static field for later views.
        if (sMethodSetBlurEffect == null) {
            sMethodSetBlurEffect = VReflectionUtils.getDeclaredMethodByClass(view.getClass(), "setMaterial", new Class[]{int.class, int.class});
        }
        if (sMethodSetBlurEffect != null) {
            try {
                // Done on every call so the reflective handle can reach a non-public method.
                sMethodSetBlurEffect.setAccessible(true);
                ret = (boolean) sMethodSetBlurEffect.invoke(view, material, contentType);
                VLogUtils.d(TAG, "blur result is " + ret);
            } catch (Exception e) {
                VLogUtils.e(TAG, "invoke setMaterial error " + e.getMessage());
            }
        } else {
            VLogUtils.d(TAG, "Method setBlurEffect is null");
        }

        return ret;
    }

    /**
     * Defaults enable to true and both isGlobal and isCustom to false.
     */
    public static void setBlurEffectCustomized(View view, BlurConfig config, @Nullable BlurResultCallback callback) {
        setBlurEffectCustomized(view, config, true, false, false, callback);
    }

    /**
     * Applies a fully parameterised blur through setMaterialCustomized, then the same optional
     * properties as setBlurEffect. The window and view switches are not checked here.
     */
    public static void setBlurEffectCustomized(View view, BlurConfig config, boolean enable, boolean isGlobal, boolean isCustom, @Nullable BlurResultCallback callback) {
        // A failed gate clears the material and reports false. A null view passes into
        // clearMaterial, which returns at once.
        if (view == null
            || config == null
            || !getGlobalBlurEnabled(view.getContext())
            || !enable // 用户开启属性对应的开关
            || isGlobal //非全局主题
            || isCustom //无自定义背景
            || !VDeviceUtils.isVivoPhone() //vivo手机
        ) {
            VLogUtils.d(TAG, "can not setBlurEffectCustomized");
            clearMaterial(view);
            tryCallback(callback, false);
            return;
        }
        // Material 0 with content type 1 by default must succeed first; on failure the method
        // reports false without clearing and stops.
        if (!setMaterial(view, 0, config.getContentType() != -1 ? config.getContentType() : 1)) {
            tryCallback(callback, false);
            return;
        }

        // Resolves the ten-argument setter once and makes it accessible at lookup time, not on
        // each call.
        if (sMethodSetBlurEffectCustomized == null) {
            sMethodSetBlurEffectCustomized = VReflectionUtils.getDeclaredMethodByClass(view.getClass(), "setMaterialCustomized", new Class[]{float.class, float.class, int.class, float.class, int.class, int.class, float.class, int.class, float.class, int.class});
            if (sMethodSetBlurEffectCustomized != null) {
                sMethodSetBlurEffectCustomized.setAccessible(true);
            }
        }
        if (sMethodSetBlurEffectCustomized == null) {
            VLogUtils.d(TAG, "Method setBlurEffectCustomized is null");
            tryCallback(callback, false);
            return;
        }
        boolean ret = false;
        try {
            // Argument order must match the looked-up parameter types exactly: floats and ints
            // alternate as listed in the Class array above.
            sMethodSetBlurEffectCustomized.invoke(view, config.getBlurRadius(), config.getDownsampleScale(), config.getTintColor(), config.getTintAlpha(), config.getBlurMode(), config.getBlurLevel(), config.getSaturation(), config.getMaskColor(), config.getBrightness(), config.getOverlayColor());
            VLogUtils.d(TAG, "setBlurEffectCustomized success");
            // Resets forced background updates after a custom blur; a set overlay gravity below
            // can turn it back on.
            setMaterialForceUpdateBg(view, false);
            ret = true;
        } catch (Exception e) {
            VLogUtils.e(TAG, "invoke setMaterial error " + e.getMessage());
        }
        // The callback fires before the optional extras, so it reflects only the customized call.
        tryCallback(callback, ret);

        // Gray clear is applied only when colour inversion is on and a crop height is set; the
        // crop height is used as the clear type.
        if (config.isInvertColors() && config.getCropHeight() != -1) {
            setGrayClear(view,config.getCropHeight());
        }

        if (config.getOverlayGravity() != -1) {
            setMaterialForceUpdateBg(view, config.getOverlayGravity() != 0);
        }

        if (config.getBlurTarget() != null) {
            BlurCornerParams blurTarget = config.getBlurTarget();
            setBlurCornerRadius(view, blurTarget.topLeft, blurTarget.topRight, blurTarget.bottomRight, blurTarget.bottomLeft);
        }

        if (config.getBlurAlpha() != -1) {
            setMaterialAlpha(view,config.getBlurAlpha());
        }

        if (config.getBounds() != null) {
            setBlurRegion(view, config.getBounds(), config.getEdgeInset());
        }

        if (config.getShadowColor() != -1) {
            setMaterialGroupId(view, config.getShadowColor());
        }
        if (config.getShadowAlpha() != -1) {
            setMaterialDarkenPercent(view, config.getShadowAlpha());
        }
        if (config.isClipSet())  {
            setMaterialClip(view, config.isClipToBounds());
        }
    }

    /**
     * Sets one radius for all corners through the single-float overload, cached apart from the
     * four-corner one.
     */
    public static void setBlurCornerRadius(View view, float radius) {
        if (view == null) return;
        if (sMethodSetBlurCornerOne == null) {
            sMethodSetBlurCornerOne = VReflectionUtils.getDeclaredMethodByClass(view.getClass(), "setMaterialCornerRadius", new Class[]{float.class});
        }

        if (sMethodSetBlurCornerOne != null) {
            try {
                sMethodSetBlurCornerOne.setAccessible(true);
                sMethodSetBlurCornerOne.invoke(view, radius);
            } catch (Exception e) {
                VLogUtils.e(TAG, "invoke setBlurCornerRadius error " + e.getMessage());
            }
        }
    }

    /**
     * The four-float overload has its own cached handle, so both arities can be used side by side.
     */
    public static void setBlurCornerRadius(View view, float topLeftBlurRadius, float topRightBlurRadius, float bottomRightBlurRadius, float bottomLeftBlurRadius) {
        if (view == null) return;
        if (sMethodSetBlurCornerRadius == null) {
            sMethodSetBlurCornerRadius = VReflectionUtils.getDeclaredMethodByClass(view.getClass(), "setMaterialCornerRadius", new Class[]{float.class, float.class, float.class, float.class});
        }

        if (sMethodSetBlurCornerRadius != null) {
            try {
                sMethodSetBlurCornerRadius.setAccessible(true);
                sMethodSetBlurCornerRadius.invoke(view, topLeftBlurRadius, topRightBlurRadius, bottomRightBlurRadius, bottomLeftBlurRadius);
            } catch (Exception e) {
                VLogUtils.e(TAG, "invoke setBlurCornerRadius error " + e.getMessage());
            }
        }
    }

    /**
     * Passes the region rectangle and the edge inset as the radius argument of setMaterialRegion.
     */
    public static void setBlurRegion(View view, RectF rectF, float radius) {
        if (view == null) return;
        VReflectionUtils.invokeMethod(view, "setMaterialRegion", new Class[]{RectF.class, float.class}, new Object[]{rectF, radius});
    }


    /**
     * @param view
     * @param forceUpdateBg
     */
    public static void setMaterialForceUpdateBg(View view, boolean forceUpdateBg) {
        // No global-enable check, so this also works while blur is switched off.
        if (view == null) return;
        VReflectionUtils.invokeMethod(view, "setMaterialForceUpdateBg", new Class[]{boolean.class}, new Object[]{forceUpdateBg});
    }

    /**
     * Thin reflective wrapper; a null view is ignored and other work goes to
     * VReflectionUtils.invokeMethod.
     */
    public static void setMaterialGroupId(View view, int id) {
        if (view == null) return;
        VReflectionUtils.invokeMethod(view, "setMaterialGroupID", new Class[]{int.class}, new Object[]{id});
    }

    /**
     * Maps to the view's automatic clip-to-outline for window blur.
     */
    public static void setMaterialClip(View view, boolean clip) {
        if (view == null) return;
        VReflectionUtils.invokeMethod(view, "setWindowBlurAutoClipToOutline", new Class[]{boolean.class}, new Object[]{clip});
    }

    /**
     * Passes the gradient line from (startX, startY) to (endX, endY) and the colour array
     * unchanged.
     */
    public static void setMaterialGradient(View view, float startX, float startY, float endX, float endY, int[] colors){
        if (view == null) return;
        VReflectionUtils.invokeMethod(view, "setMaterialGradient", new Class[]{float.class, float.class, float.class, float.class, int[].class}, new Object[]{startX, startY, endX, endY, colors});
    }

    public static void setMaterialBlurRadius(View view,float blurRadius){
        if (view == null) return;
        VReflectionUtils.invokeMethod(view, "setMaterialBlurRadius", new Class[]{float.class}, new Object[]{blurRadius});
    }

    /**
     * setBlurEffect passes the config shadow alpha here as the darken percent.
     */
    public static void setMaterialDarkenPercent(View view,float percent){
        if (view == null) return;
        VReflectionUtils.invokeMethod(view, "setMaterialDarkenPercent", new Class[]{float.class}, new Object[]{percent});
    }

    public static void setMaterialBackgroundScale(View view, float scale){
        if (view == null) return;
        VReflectionUtils.invokeMethod(view, "setMaterialBackgroundScale", new Class[]{float.class}, new Object[]{scale});
    }

    /**
     * setBlurEffect calls this on every successful blur, with 60 unless the config gives a value.
     */
    public static void setMaterialFPS(View view, int fps) {
        if (view == null) return;
        VReflectionUtils.invokeMethod(view, "setMaterialFPS", new Class[]{int.class}, new Object[]{fps});
    }

    /**
     * Unlike the thin wrappers, this returns early when global blur is disabled for the view's
     * context.
     */
    public static void setMaterialG2Style(View view, boolean isOn) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "setMaterialG2Style-enable:" + isOn);
        }
        if (view == null || !getGlobalBlurEnabled(view.getContext())) {
            return;
        }
        if (sMethodEnableMaterialG2Style == null) {
            // Cached from the first view; every later view reuses that handle.
            sMethodEnableMaterialG2Style = VReflectionUtils.getDeclaredMethod(view, "enableMaterialG2Style", new Class[]{boolean.class});
        }
        try {
            sMethodEnableMaterialG2Style.invoke(view, isOn);
            // Runs only after the reflective call succeeds.
            TorviRiaDebugUtils.setTorviRiaDebugUtils(view, isOn, "G2");
        } catch (Exception e) {
            VLogUtils.e(TAG, "setMaterialG2Style fail:" + e.getMessage());
        }
    }

    /**
     * Not gated by any enable switch, since the disabled paths rely on it to remove an existing
     * material.
     */
    public static void clearMaterial(View view){
        if (view == null) return;
        if (sMethodClearMaterial == null) {
            sMethodClearMaterial = VReflectionUtils.getDeclaredMethod(view, "clearMaterial", new Class[]{});
        }
        try {
            sMethodClearMaterial.invoke(view);
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "clearMaterial success");
            }
        } catch (Exception e) {
            VLogUtils.d(TAG, "clearMaterial error:" + e.getMessage());
        }
    }

    /**
     * Uses the view's own context for the enable check.
     */
    public static void setMaterialAlpha(View view, float alpha) {
        setMaterialAlpha(null, view, alpha);
    }

    public static void setMaterialAlpha(Context context, View view, float alpha) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "setMaterialAlpha-alpha:" + alpha);
        }
        // The alpha is dropped silently when global blur is disabled.
        if (view == null || !getGlobalBlurEnabled(context != null? context : view.getContext())) {
            return;
        }

        if (sMethodSetMaterialAlpha == null) {
            sMethodSetMaterialAlpha = VReflectionUtils.getDeclaredMethod(view, "setMaterialAlpha", new Class[]{float.class});
        }
        try {
            sMethodSetMaterialAlpha.invoke(view, alpha);
        } catch (Exception e) {
            VLogUtils.d(TAG, "sMethodSetMaterialAlpha fail:" + e.getMessage());
        }
    }

    /**
     * Not gated by the enable switches; a reflective failure is only logged at debug level.
     */
    public static void setGrayClear(View view, int clearType) {
        if (VLogUtils.sIsDebugOn) {
            VLogUtils.d(TAG, "setGrayClear-clearType:" + clearType);
        }
        if (view == null) {
            return;
        }
        if (sMethodGrayClear == null) {
            sMethodGrayClear = VReflectionUtils.getDeclaredMethod(view, "setGrayClear", new Class[]{int.class});
        }
        try {
            sMethodGrayClear.invoke(view, clearType);
            VLogUtils.d(TAG, "sMethodGrayClear success:" + clearType);
        } catch (Exception e) {
            VLogUtils.d(TAG, "sMethodGrayClear fail:" + e.getMessage());
        }
    }

    /**
     * Takes effect on the next setBlurEffect call; views already blurred keep their material until
     * re-applied.
     */
    public static void setGlobalBlurEnabled(boolean enable) {
        sGlobalBlurEnabled = enable;
    }

    /**
     * Checks only feature support and the master switch, not the system blur switch in the
     * Configuration.
     */
    @Deprecated
    public static boolean getGlobalBlurEnabled() {
        return isSystemSupportBlur() && sGlobalBlurEnabled;
    }

    /**
     * The static flag is checked first, so a disabled switch skips the reflective probes.
     */
    public static boolean getGlobalBlurEnabled(Context context) {
        return sGlobalBlurEnabled && isSystemSupportBlur(context);
    }

    public static void setGlobalWindowBlurEnabled(boolean enable) {
        sGlobalWindowBlurEnabled = enable;
    }

    public static boolean getGlobalWindowBlurEnabled() {
        return sGlobalWindowBlurEnabled;
    }

    public static void setGlobalViewBlurEnabled(boolean enable) {
        sGlobalViewBlurEnabled = enable;
    }

    public static boolean getGlobalViewBlurEnabled() {
        return sGlobalViewBlurEnabled;
    }

    public static boolean getGlobalForceDarkMode() {
        return sGlobalForceDarkMode;
    }

    public static void setGlobalForceDarkMode(boolean dark) {
        sGlobalForceDarkMode = dark;
    }

    /**
     * Probes FtFeature once per process. Support is true only when the feature is present and its
     * version attribute parses to 2. Any reflective or parse failure caches false.
     */
    @Deprecated
    public static boolean isSystemSupportBlur() {
        if (mHasInitSystemSupportBlur) {
            return mSystemSupportBlur;
        }
        mHasInitSystemSupportBlur = true;
        try {
            Class<?> ftFeature = Class.forName("android.util.FtFeature");
            boolean support = true;
            if (isFeatureSupportMethod == null) {
                isFeatureSupportMethod = ftFeature.getDeclaredMethod("isFeatureSupport", String.class);
                isFeatureSupportMethod.setAccessible(true);
            }
            // Invoked with a null receiver, as for a static method.
            Boolean ret = (Boolean) isFeatureSupportMethod.invoke(null, SPACE_FEATURE);
            if (ret != null && ret) {
                if (sMethodGetFeatureAttribute == null) {
                    sMethodGetFeatureAttribute = ftFeature.getDeclaredMethod("getFeatureAttribute", String.class, String.class, String.class);
                    sMethodGetFeatureAttribute.setAccessible(true);
                }
                String attr = (String) sMethodGetFeatureAttribute.invoke(ftFeature, SPACE_FEATURE, "version", "1");
                // A missing feature and a version other than 2 both give false; a non-numeric
                // attribute throws and is caught below.
                if (Integer.parseInt(attr) != 2) {
                    support = false;
                }
            } else {
                support = false;
            }
            mSystemSupportBlur = support;
        } catch (Exception e) {
            VLogUtils.e(TAG, "isFeatureSupport failed: " + e.toString());
            mSystemSupportBlur = false;
        }
        return mSystemSupportBlur;
    }

    /**
     * Combines the cached, one-time feature check with a fresh read of the system switch on each
     * call.
     */
    public static boolean isSystemSupportBlur(Context context) {
        return isSystemSupportBlur() && isSystemBlurSwitchOpened(context);
    }

    /**
     * The switch counts as open only when the mode equals 2, which is also the fallback value
     * below.
     */
    public static boolean isSystemBlurSwitchOpened(Context context) {
        return getSystemBlurSwitchByConfig(context) == 2;
    }

    /**
     * Reads the mode through a hidden Configuration method. It returns 2 when the context or
     * configuration is null or the call fails, so blur stays allowed unless the system reports
     * another value.
     */
    public static int getSystemBlurSwitchByConfig(Context context) {
        if (context == null) {
            VLogUtils.d(TAG, "getSystemBlurSwitchByConfig-context is null");
            return 2;
        }
        Configuration cfg = context.getResources().getConfiguration();
        if (cfg == null) {
            VLogUtils.d(TAG, "getSystemBlurSwitchByConfig-configuration is null");
            return 2;
        }
        try {
            if (sMethodGetSpaceSystemMode == null) {
                // Cached from the first Configuration class seen, then reused for every context.
                sMethodGetSpaceSystemMode = cfg.getClass().getDeclaredMethod("getSpaceSystemMode");
                sMethodGetSpaceSystemMode.setAccessible(true);
            }
            int mode = (int) sMethodGetSpaceSystemMode.invoke(cfg);
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.d(TAG, "GetSpaceSystemMode success-value:" + mode);
            }
            return mode;
        } catch (Exception e) {
            if (VLogUtils.sIsDebugOn) {
                VLogUtils.e(TAG, "GetSpaceSystemMode error");
            }
            return 2;
        }
    }

    public static String getsCustomWallpaper() {
        return sCustomWallpaper;
    }

    public static void setsCustomWallpaper(String filePath) {
        sCustomWallpaper = filePath;
    }

    public static void setCriticalValue(float value) {
        mCriticalValue = value;
    }

    /**
     * Maps a scroll offset to an alpha from 0 to 1 against mCriticalValue. For example 8 px
     * against a 16 px threshold gives 0.5, and any value at or above the threshold gives 1.
     */
    public static float getScrollBlurAlpha(float scrollValue) {
        scrollValue = scrollValue < mCriticalValue ? scrollValue / mCriticalValue: 1;

        return scrollValue;
    }

    /**
     * Same mapping with a caller-supplied threshold; for example 30 against 60 gives 0.5.
     */
    public static float getScrollBlurAlpha(float scrollValue, float criticalValue) {
        scrollValue = scrollValue < criticalValue ? scrollValue / criticalValue : 1;

        return scrollValue;
    }

    public static int getMaterialMode() {
        return mMaterialMode;
    }

    /**
     * Changes the class-level mode used by every later material and clear-type lookup that does
     * not force a mode itself.
     */
    public static void setMaterialMode(@MaterialMode int materialMode) {
        VBlurUtils.mMaterialMode = materialMode;
    }
}
