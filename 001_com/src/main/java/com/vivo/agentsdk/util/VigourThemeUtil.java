/*
 * Caches theme resource ids and the widget SDK version, taken from VivoWidgetUtil, in static
 * fields so later getters need no lookups. init must run before the getters; until then they
 * return -1 and isVigour returns false. Each theme id is fetched only while its cached value is
 * not positive, and each has a fallback. The slide-dialog fallback copies the dialog theme, so the
 * dialog theme is resolved first. getVivoGeneralBackground resolves lazily on its own, and
 * getStatusBarHeight reads an internal dimension through reflection.
 */
package com.vivo.agentsdk.util;

import android.content.Context;

import com.vivo.agentsdk.R;
import com.vivo.util.VivoWidgetUtil;

import java.lang.reflect.Field;

public class VigourThemeUtil {
    private static int sDialogTheme = -1;
    private static int sSlideDialogTheme = -1;
    private static int sFuntouchSdkVersion = -1;
    private static int sVigourTheme = -1;
    private static boolean sIsVigour;
    private static int sVivoGeneralBackground = -1;

    public static void init() {
        if (sDialogTheme <= 0) {
            int themeId = VivoWidgetUtil.getVigourDialogThemeId();
            if (themeId > 0) {
                sDialogTheme = themeId;
            } else {
                // The fallback 1 is positive, so a later init keeps it and never queries the
                // library again.
                sDialogTheme = 1;
            }
        }

        if (sSlideDialogTheme <= 0) {
            int themeId = VivoWidgetUtil.getVigourSlideDialogThemeId();
            if (themeId > 0) {
                sSlideDialogTheme = themeId;
            } else {
                // Depends on sDialogTheme having been set just above; reordering these blocks
                // would copy -1.
                sSlideDialogTheme = sDialogTheme;
            }
        }

        if (sVigourTheme <= 0) {
            int themeId = VivoWidgetUtil.getVigourThemeId();
            if (themeId > 0) {
                sVigourTheme = themeId;
            } else {
                sVigourTheme = android.R.style.Theme_Holo_Light;
            }
        }

        // Unlike the theme ids, the version is re-read on every init; any version of 0 or above
        // marks the device as supported.
        sFuntouchSdkVersion = VivoWidgetUtil.getFuntouchSdkVersion();
        sIsVigour = sFuntouchSdkVersion > -1;
    }

    public static boolean isVigour() {
        return sIsVigour;
    }

    public static int getVigourDialogThemeId() {
        return sDialogTheme;
    }

    public static int getVigourSlideDialogThemeId() {
        return sSlideDialogTheme;
    }

    public static int getVigourThemeId() {
        return sVigourTheme;
    }

    public static int getFuntouchSdkVersion() {
        return sFuntouchSdkVersion;
    }

    /**
     * Resolved on first call: the internal drawable id if reflection finds one, otherwise this
     * library's own color resource, which is cached from then on.
     */
    public static int getVivoGeneralBackground() {
        if (sVivoGeneralBackground <= 0) {
            int id = ReflectionUtils
                    .getVivoInternalDrawableResId("vigour_preference_unround_light");
            if (id > 0) {
                sVivoGeneralBackground = id;
            } else {
                sVivoGeneralBackground = R.color.vivo_general_background;
            }
        }
        return sVivoGeneralBackground;
    }

    /**
     * Instantiates the internal R$dimen class, reads its status_bar_height field as a resource id
     * and converts that dimension to pixels. Any failure along the way is printed and leaves the
     * result at 0.
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0;
        int statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }
}
