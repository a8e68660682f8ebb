/*
 * Decides whether the app should use system-wide theme color resources, and resolves those
 * resources by name. Adoption is either set explicitly or read once from app manifest metadata,
 * then cached in two static flags. Applying the theme also requires that
 * VReflectionUtils.isOverSeas is false, that the context is not in night mode, and that the
 * theme-style setting equals the whole-style value. Lookups go through Resources.getIdentifier,
 * cache positive ids in a static map keyed by name, type and package joined together, and the
 * overloads fall back to a caller-supplied default id.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.HashMap;

public class VGlobalThemeUtils {
    private static final String TAG = "VGlobalThemeUtils";
    public static final String THEME_STYLE_WHOLE = "whole";
    public static final String THEME_STYLE = "theme_style";

    //global theme
    // 主样式边框
    public static final String GLOBAL_THEME_PRIMARY_3 = "title_btn_text_defualt_normal_light";
    // 辅助色背景（选中）
    public static final String GLOBAL_THEME_SECONDARY_1 = "text_menu_color";
    // 辅助色文字（选中）
    @Deprecated
    public static final String GLOBAL_THEME_SECONDARY_2 = "vigour_fast_scroll_thumb_light";
    // 辅助色文字（按钮）
    @Deprecated
    public static final String GLOBAL_THEME_SECONDARY_3 = "vigour_alert_dialog_btn_del";
    // （顶部非body）文字颜色
    @Deprecated
    public static final String GLOBAL_THEME_SECONDARY_4 = "vigour_tmbsel_text_color_dark";
    // divider 线
    public static final String GLOBAL_THEME_SECONDARY_5 = "vigour_title_horizontal_line_color_light";
    // 品牌/标识色
    public static final String GLOBAL_THEME_SECONDARY_6 = "vigour_tmbsel_text_color_light";
    //滑删按钮--搜索条
    public static final String GLOBAL_THEME_SECONDARY_7 = "vigour_searchview_search_line";
    // 背景色
    @Deprecated
    public static final String GLOBAL_THEME_SECONDARY_8 = "vigour_divider_horizontal_light";
    // 全局沉浸式背景
    public static final String GLOBAL_THEME_SECONDARY_9 = "vivo_window_statusbar_bg_color";
    /**
     * Only positive ids are stored, so names that fail to resolve are looked up again on every
     * call.
     */
    private static final HashMap<String, Integer> vivoIdMaps = new HashMap<>();

    private static boolean isAdaptedGlobalTheme = false;

    private static boolean isGlobalThemeInit = false;

    /**
     * 设置全局主题适配状态
     * @param adaptedGlobalTheme 是否适配全局主题
     */
    public static void setAdaptedGlobalTheme(boolean adaptedGlobalTheme) {
        // Marks the state as initialized, so later isAdaptedGlobalTheme calls skip the manifest
        // and return this value.
        isAdaptedGlobalTheme = adaptedGlobalTheme;
        isGlobalThemeInit = true;
    }

    public static boolean isAdaptedGlobalTheme(Context context) {
        if (isGlobalThemeInit) return isAdaptedGlobalTheme;
        // The flag is set before reading, so a failed or absent metadata lookup is cached as not
        // adapted for the rest of the process.
        isGlobalThemeInit = true;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = info.metaData;
            if (bundle != null) {
                Object aBoolean = bundle.get("torviria.version.globaltheme");
                if (aBoolean != null) {
                    // A non-Boolean metadata value throws ClassCastException here, which is caught
                    // and logged and leaves false. Only true changes the flag, since false is
                    // already the default.
                    boolean isAdapted = (boolean) aBoolean;
                    if (isAdapted) isAdaptedGlobalTheme = isAdapted;
                }
            }
        } catch (Exception e) {
            VLogUtils.e(TAG, "isAdaptedGlobalTheme error = ", e);
        }
        VLogUtils.i("init isAdaptedGlobalTheme : " + isAdaptedGlobalTheme + " , : vcore_5.1.1.4");
        return isAdaptedGlobalTheme;
    }

    public static boolean isApplyGlobalTheme(Context context) {
        // 当前非国内系统，直接返回false
        if (VReflectionUtils.isOverSeas()) {
            return false;
        }
        // 当前系统为暗黑模式，直接返回false
        if (VThemeIconUtils.isNightMode(context)) {
            return false;
        }
        if (!isAdaptedGlobalTheme(context)) return false;
        String themeStyle;
        // When VXSpaceUtils.isPrivacyFileManager is true, the setting is read for
        // VXSpaceUtils.MAIN_USER_ID instead of the calling user.
        if (VXSpaceUtils.isPrivacyFileManager(context)) {
            themeStyle = Settings.System.getStringForUser(context.getContentResolver(), THEME_STYLE, VXSpaceUtils.MAIN_USER_ID);
        } else {
            themeStyle = Settings.System.getString(context.getContentResolver(), THEME_STYLE);
        }
        // The constant is on the left, so a missing setting (null) yields false.
        return THEME_STYLE_WHOLE.equals(themeStyle);
    }

    /**
     * 获取全局主题id
     *
     * @param context 上下文
     * @param id      原始id ，通过 before and after 转换获得
     * @param type    资源类型
     * @param pkg     “vivo”
     */
    public static int getGlobalIdentifier(Context context, String id, String type, String pkg) {
        if (context == null || TextUtils.isEmpty(id)) {
            return 0;
        }
        int result = 0;
        StringBuilder sb = new StringBuilder(id);
        sb.append(type).append(pkg);
        // The key is name, type and package concatenated without separators, so the same triple
        // always reuses the cached id.
        if (vivoIdMaps.containsKey(sb.toString())) {
            return vivoIdMaps.get(sb.toString());
        }
        // getIdentifier returns 0 when the name is not found; that 0 is returned and not cached.
        result = context.getResources().getIdentifier(id, type, pkg);
        if (result > 0) {
            vivoIdMaps.put(sb.toString(), result);
        }
        sb.setLength(0);
        return result;
    }

    /**
     * 获取全局主题id
     *
     * @param context 上下文
     * @param id      原始id ，通过 before and after 转换获得
     * @param type    资源类型
     * @param pkg     “vivo”
     */
    public static int getGlobalIdentifier(Context context, int defupId, boolean applyGlobalTheme, String id, String type, String pkg) {
        // defupId is returned unchanged when the theme is not applied or when the name does not
        // resolve.
        if (applyGlobalTheme) {
            int result = getGlobalIdentifier(context, id, type, pkg);
            if (result > 0) {
                return result;
            }
        }
        return defupId;
    }

    public static int getGlobalIdentifier(Context context, int defupId, boolean applyGlobalTheme, String id) {
        if (applyGlobalTheme) {
            // Same fallback as the overload above, with type fixed to color and package fixed to
            // the string shown.
            int result = getGlobalIdentifier(context, id, "color","vivo");
            if (result > 0) {
                return result;
            }
        }
        return defupId;
    }

}
