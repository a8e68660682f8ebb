/*
 * Caps text size at a chosen font level by mapping the system font scale onto an ordered table of
 * level multipliers. The table comes from a system property read by reflection and is parsed once
 * as semicolon-separated floats and cached, with seven built-in values as the fallback.
 * getCurFontLevel turns the current font scale into a 1-based level within that table. The resize
 * methods divide a size by the current scale and multiply it by the limit level's multiplier; the
 * list overload stores the original size, the limit and the result as view tags so repeated calls
 * do not shrink a view twice. Separate helpers read the display-size setting and the device type
 * to tell whether display size is at its top level.
 */
package com.torviria.core.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.util.TypedValue;
import android.widget.TextView;

import com.torviria.core.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class VFontSizeLimitUtils {
    private final static String TAG = "VFontSizeLimitUtils";

    public static boolean resetFontsizeIfneeded(Context context, TextView textView, int fontLimit) {
        // A null view returns false without reading any settings; otherwise the work goes to the
        // list overload with a one-element list.
        if (textView != null) {
            List<TextView> list = new ArrayList<TextView>();
            list.add(textView);
            return resetFontsizeIfneeded(context, list, fontLimit);
        }
        return false;
    }

    public static float resetFontsizeIfneeded(Context context, float textSize, int fontLimit) {
        int curFontLevel = getCurFontLevel(context);
        float[] sysLevel = getSysLevel();
        // Only scales down, and only when the current level is above the limit. With the built-in
        // table, fontScale 1.54 is level 6, so fontLimit 4 turns 30px into 30 / 1.54 * 1.12 ≈
        // 21.8px.
        if (fontLimit > 0 && curFontLevel > fontLimit && curFontLevel > 0) {
            try {
                if (curFontLevel <= sysLevel.length) {
                    float curTextSize = textSize / context.getResources().getConfiguration().fontScale * sysLevel[fontLimit - 1];
                    VLogUtils.d(TAG, "resetFontsizeIfneeded-getTextSize：curFontLevel = " + curFontLevel + "; fontLimit=" + fontLimit + ", current size=" + textSize + ";limitSize = " + curTextSize);
                    return curTextSize;
                }
            } catch (Exception e) {
                VLogUtils.e(TAG, "resetFontsizeIfneeded error=" + e.getMessage());
            }
        }
        return textSize;
    }

    public static boolean resetFontsizeIfneeded(Context context, List<TextView> textViews, int fontLimit) {
        int curFontLevel = getCurFontLevel(context);
        float[] sysLevel = getSysLevel();
        StringBuffer sb = new StringBuffer();
        try {
            float fontScale = context.getResources().getConfiguration().fontScale;
            // Unlike the single-size overload, a current level equal to the limit passes this
            // check. Untagged views are then skipped in the loop, while tagged views can still be
            // recomputed from their recorded sizes.
            if (fontLimit <= 0 || curFontLevel < fontLimit || curFontLevel <= 0 || curFontLevel > sysLevel.length
                    || VCollectionUtils.isEmpty(textViews)) {
                return false;
            }
            sb.append("【");
            for (TextView textView : textViews) {
                // Each view has its own try, so a failure on one view is logged and the remaining
                // views are still processed.
                try {
                    sb.append("textView = " + VResUtils.getIdResNameByValue(textView) + ";");
                    float curTextSize = textView.getTextSize();
                    float curToTextSize = curTextSize / fontScale * sysLevel[fontLimit - 1];
                    // The three tags hold the size before the last change, the limit used and the
                    // size that was set. -1 marks a missing or unreadable tag and sends the view
                    // to the untagged branch.
                    float tagCurTextSize = VStringUtils.safeUnboxFloat(VViewUtils.getTag(textView, R.id.tag_last_set_fontlevel_curtextsize), -1);
                    int tagCurFontLimit = VStringUtils.safeUnboxInteger(VViewUtils.getTag(textView, R.id.tag_last_set_fontlevel_curfontlimit), -1);
                    float tagCurToTextSize = VStringUtils.safeUnboxFloat(VViewUtils.getTag(textView, R.id.tag_last_set_fontlevel_curtotextsize), -1);
                    String dealKey = "===>do[0];";
                    sb.append("curTextSize  = " + curTextSize + ";");
                    sb.append("curFontLimit  =【" + fontLimit + "__" + sysLevel[fontLimit - 1] + "】;");
                    sb.append("curTotextSize  = " + curToTextSize + ";");
                    sb.append("tagCurTextSize  = " + tagCurTextSize + ";");
                    sb.append("tagCurFontLimit  = " + tagCurFontLimit + ";");
                    sb.append("tagCurToTextSize  = " + tagCurToTextSize + ";");
                    if (tagCurTextSize > 0 && tagCurToTextSize > 0 && tagCurFontLimit > 0) {
                        // The view still shows the size set last for this same limit; applying the
                        // factor again would shrink it twice, so it is skipped.
                        if (curTextSize == tagCurToTextSize && tagCurFontLimit == fontLimit) {
                            sb.append("===>do[continue];");
                            continue;
                        }
                        // Same size as last set but a different limit, so the factor is applied to
                        // the recorded original size instead. For example, original 30px with
                        // limit multiplier 1.0 at fontScale 1.54 gives ≈19.5px.
                        if (tagCurToTextSize == curTextSize && tagCurFontLimit != fontLimit) {
                            curToTextSize = tagCurTextSize / fontScale * sysLevel[fontLimit - 1];
                            curTextSize = tagCurTextSize;
                            dealKey = "===>do[1];";
                        }
                        // The size changed since the last call with this limit, so the current
                        // size becomes the new original. When both size and limit differ, the
                        // initial computation from the current size stands.
                        if (tagCurToTextSize != curTextSize && tagCurFontLimit == fontLimit) {
                            curToTextSize = curTextSize / fontScale * sysLevel[fontLimit - 1];
                            dealKey = "===>do[2];";
                        }
                    } else {
                        // With no usable tags and the current level equal to the limit, there is
                        // nothing to shrink yet.
                        if (curFontLevel == fontLimit) {
                            sb.append("===>do[curFontLevel == curFontLimit];");
                            continue;
                        }
                    }
                    sb.append(dealKey);
                    // The tags let the next call recognise this result by comparing the view's
                    // size with the stored target.
                    VViewUtils.setTag(textView, R.id.tag_last_set_fontlevel_curtextsize, curTextSize);
                    VViewUtils.setTag(textView, R.id.tag_last_set_fontlevel_curfontlimit, fontLimit);
                    VViewUtils.setTag(textView, R.id.tag_last_set_fontlevel_curtotextsize, curToTextSize);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, curToTextSize);
                } catch (Exception e) {
                    VLogUtils.e(TAG, "resetFontsizeIfneeded error=" + e.getMessage());
                }
            }
            sb.append("】");
        } catch (Exception e) {
            // An exception outside the per-view loop returns false, and the finally block still
            // logs whatever was collected.
            return false;
        } finally {
            VLogUtils.s(TAG, "resetFontsizeIfneeded-s1: sb = " + sb);
        }
        // true is returned even when every view was skipped.
        return true;
    }

    public static float getLimitSize(Context con, int fontLimit, TextView textView) {
        float[] fontlevel = new float[]{0.8f, 0.9f, 1f, 1.12f, 1.25f, 1.54f, 1.88f};
        try {
            int currentFontLevel = getCurFontLevel(con);
            float[] sysLevel = getSysLevel();
            if (fontLimit > 0 && currentFontLevel > fontLimit && currentFontLevel > 0 && currentFontLevel <= sysLevel.length && textView != null) {
                // This divides by the table multiplier of the current level rather than the live
                // font scale. For example, 30px at level 6 (1.54) with limit 3 (1.0) gives
                // ≈19.5px. When the limit does not apply, the view's own size is returned, or 1
                // for a null view.
                return textView.getTextSize() / sysLevel[currentFontLevel - 1] * sysLevel[fontLimit - 1];
            }
        } catch (Exception e) {
        }
        if (textView != null) {
            return textView.getTextSize();
        }
        return 1f;
    }

    public static int getCurFontLevel(Context context) {
        float fontScale = context.getResources().getConfiguration().fontScale;
        float[] sysLevel = getSysLevel();
        int result = sysLevel.length;
        float fontScaleThreshold = 0.001f;
        // The level is the first 1-based index whose multiplier plus 0.001 exceeds the scale,
        // which absorbs rounding. With the built-in table, 1.12 gives level 4, 1.2 gives level 5,
        // and anything above the last entry gives the table length.
        for (int i = 0; i < sysLevel.length; i++) {
            float scope = sysLevel[i] + fontScaleThreshold;
            if (fontScale < scope) {
                result = i + 1;
                break;
            }
        }
        return result;
    }

    private static float[] sSysFontLevel;
    private static final float FONT_SCALE_THRESHLOD = 0.001f;

    public static float[] getSysLevel() {
        // The table is computed once per process and reused; later changes to the property are not
        // seen.
        if (sSysFontLevel != null) {
            return sSysFontLevel;
        }
        try {
            String key = "persist.vivo.font_size_level";
            String level = getSystemProperties(key);
            VLogUtils.d(TAG, "getSysLevel: " + level);
            // A non-numeric entry makes parseFloat throw; the catch then replaces the partly
            // filled array with the built-in table.
            if (level != null) {
                String[] split = level.split(";");
                sSysFontLevel = new float[split.length];
                for (int i = 0; i < split.length; i++) {
                    sSysFontLevel[i] = Float.parseFloat(split[i]);
                }
                return sSysFontLevel;
            }
        } catch (Exception e) {
            VLogUtils.e(TAG, "getSysLevel error=" + e.getMessage());
        }
        sSysFontLevel = new float[]{0.8f, 0.9f, 1f, 1.12f, 1.25f, 1.54f, 1.88f};
        return sSysFontLevel;
    }

    public static String getSystemProperties(String key) {
        String str = null;
        try {
            // Calls the hidden SystemProperties.get(String) reflectively; any failure yields null,
            // which getSysLevel treats as absent.
            Method method = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", String.class);
            method.setAccessible(true);
            str = (String) method.invoke(null, key);
        } catch (Exception e) {
        }
        return str;
    }

    public static int getDisplayLevel(Context context) {
        int mDisplayLevel = -1;
        try {
            // When the setting is not found for the calling user, it retries getIntForUser for
            // user 0 by reflection; -1 marks a value that still cannot be read.
            mDisplayLevel = Settings.Secure.getInt(context.getContentResolver(), "vivo_settings_density_index");
        } catch (Settings.SettingNotFoundException e) {
            mDisplayLevel = VStringUtils.safeUnboxInteger(
                    VReflectionUtils.invokeStaticMethod(Settings.Secure.class.getName(),
                            "getIntForUser",
                            new Class<?>[]{ContentResolver.class, String.class, int.class},
                            new Object[]{ context.getContentResolver(), "vivo_settings_density_index", 0}),
                    -1);
        }
        return mDisplayLevel;
    }

    public static boolean isDisplayMaxLevel(Context context) {
        boolean result = false;
        int displayLevel = getDisplayLevel(context);
        boolean isFold = isFold();
        if (isFold) {
            // Foldable devices count as top level from 3 and others from 4; -1 from an unreadable
            // setting is never top level.
            result = (displayLevel < 3) ? false : true;
        } else {
            result = (displayLevel < 4) ? false : true;
        }
        return result;
    }

    private static boolean isFold() {
        boolean isFold = false;
        try {
            // The device type comes from a hidden class; any failure means not foldable.
            Class<?> FtDeviceInfo = Class.forName("android.util.FtDeviceInfo");
            Method getType = FtDeviceInfo.getDeclaredMethod("getDeviceType");
            getType.setAccessible(true);
            isFold = "foldable".equals((String) getType.invoke(null));
        } catch (Exception ex) {
        }
        return isFold;
    }

    public static boolean isMaxDisplay(Context context, int fontLimit) {
        boolean isDisplayMaxLevel = isDisplayMaxLevel(context);
        int curFontLevel = getCurFontLevel(context);
        // Both must hold: display size at its top level, and font level at or beyond the limit.
        boolean isMaxLevel = isDisplayMaxLevel && (curFontLevel >= fontLimit);
        return isMaxLevel;
    }


    private static float getDefaultDisplayDensity() {
        float dpi = 0;
        try {
            Class<?> cls = Class.forName("com.android.settingslib.display.DisplayDensityUtils");
            Method method = cls.getDeclaredMethod("getDefaultDisplayDensity", int.class);
            method.setAccessible(true);
            // Asks a settings-library helper for display 0's default density; returns 0 when that
            // class or method is unavailable.
            dpi = ((Number) method.invoke(null, 0)).floatValue();
        } catch (Exception e) {
        }
        return dpi;
    }

    public static float getDisplayDensityFactor() {
        float oldDensityDpi = getDefaultDisplayDensity();
        if (oldDensityDpi != 0) {
            // The ratio of current system density to default density is rounded to a whole number,
            // so 480 over 440 (≈1.09) gives 1. A default of 0 gives 1.
            float ratio = Resources.getSystem().getConfiguration().densityDpi / oldDensityDpi;
            oldDensityDpi = Math.round(ratio);
        } else {
            oldDensityDpi = 1.0f;
        }
        return oldDensityDpi;
    }
}
