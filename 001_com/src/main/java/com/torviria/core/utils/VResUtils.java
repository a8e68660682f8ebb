/*
 * Static helpers that read Android resources by id and convert between pixel, dp and sp units.
 * Most resource getters follow one pattern: a null context or an id rejected by isAvailableResId
 * returns an empty or zero default early, and any exception from the Resources call is swallowed
 * so that the initialized default is returned. Drawable lookup can first try AppCompat's
 * ResourceManagerInternal on API 23 and below, and caches once whether that class can be loaded.
 * The dimension helpers expose the raw TypedValue so callers can read the number in its declared
 * unit and decode that unit.
 */
package com.torviria.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.appcompat.widget.ResourceManagerInternal;

import java.util.Locale;

/**
 * @Description : 资源相关操作工具类
 */
public class VResUtils {

	private static final String TAG = "ResUtils";


	/**
	 * Returns null for a null context but "" for an invalid id or a failed lookup, so callers must
	 * handle both results.
	 */
	public static String getString(Context context, int resId) {
		if (context == null) {
			return null;
		}
		String value = "";
		try {
			if (!isAvailableResId(resId)) {
				return "";
			}
			value = context.getString(resId);
		} catch (Exception e) {
		}
		return value;
	}

	public static String getString(Context context, int resId, Object... formatArgs) {
		if (context == null) {
			return null;
		}
		String value = "";
		try {
			if (!isAvailableResId(resId)) {
				return "";
			}
			// A format string that does not match formatArgs throws inside the try, and the method
			// then returns "".
			value = context.getString(resId, formatArgs);
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * A failure returns 0, which is also the int value of fully transparent black, so a 0 result
	 * does not prove the lookup failed.
	 */
	public static int getColor(Context context, int resId) {
		if (context == null) {
			return 0;
		}
		int value = 0;
		try {
			if (!isAvailableResId(resId)) {
				return 0;
			}
			value = context.getResources().getColor(resId);
		} catch (Exception e) {
		}
		return value;
	}

	public static Drawable getDrawable(Context context, int resId) {
		return getDrawable(context, resId, false);
	}

	/**
	 * 安卓M版本 及以下 可使用ResourceManagerInternal方式取资源
	 */
	@SuppressLint("RestrictedApi")
	public static Drawable getDrawable(Context context, int resId, boolean isUseResourceManager) {
		if (context == null) {
			return null;
		}
		Drawable drawable = null;
		try {
			if (!isAvailableResId(resId)) {
				return null;
			}
			// The ResourceManagerInternal path runs only when the caller opts in and the API level
			// is 23 or lower; if it is skipped or returns null, context.getDrawable below is used.
			if(isUseResourceManager && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
				drawable = getDrawableByResourceMananger(context, resId);
			}
			if(drawable == null) {
				drawable = context.getDrawable(resId);
			}
		} catch (Exception e) {
		}
		return drawable;
	}

	/**
	 * Tri-state cache: -1 means not yet checked, 0 means the class is absent and 1 means it is
	 * present; it is set on first use and never reset.
	 */
	private static int isAppDepenceAppCompat = -1;
	@SuppressLint("RestrictedApi")
	private static Drawable getDrawableByResourceMananger(Context context, int resId) {
		//使用反射方式先判断ResourceManagerInternal类是否存在
		if(isAppDepenceAppCompat == -1) {
			// A null result from the by-name lookup marks the class as absent, so the direct
			// ResourceManagerInternal call below is reached only when the class loaded.
			isAppDepenceAppCompat = VReflectionUtils.classForName("androidx.appcompat.widget.ResourceManagerInternal") == null ? 0 : 1;
		}
		if(isAppDepenceAppCompat == 0) {
			return null;
		}
		return ResourceManagerInternal.get().getDrawable(context, resId);
	}

	public static int getDimensionPixelSize(Context context, int resId) {
		if (context == null) {
			return 0;
		}
		int value = 0;
		try {
			if (!isAvailableResId(resId)) {
				return 0;
			}
			// getDimensionPixelSize rounds and turns any nonzero size into at least 1 px, while
			// getDimensionPixelOffset below truncates; for example, 0.4 px gives 1 here and 0
			// there.
			value = context.getResources().getDimensionPixelSize(resId);
		} catch (Exception e) {
		}
		return value;
	}

	public static int getDimensionPixelOffset(Context context, int resId) {
		if (context == null) {
			return 0;
		}
		int value = 0;
		try {
			if (!isAvailableResId(resId)) {
				return 0;
			}
			value = context.getResources().getDimensionPixelOffset(resId);
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Gives the dimension's number in its declared unit without scaling to pixels, for example
	 * 16.0 for a 16dp resource on any screen density, or 0 on any failure.
	 */
	public static float getDimensionNoMetrics(Context context, int resId) {
		float value = 0;
		try {
			if(context == null) {
				return value;
			}
			if(!isAvailableResId(resId)) {
				return value;
			}
			value = getTypedValueNoMetricsValue(getDimensionTypeValue(context, resId));
		} catch (Exception e) {
		}
		return value;
	}

	public static float getTypedValueNoMetricsValue(TypedValue tv) {
		if(tv == null) {
			return 0;
		}
		float value = 0;
		// A TYPE_DIMENSION value packs its number and unit into data, which complexToFloat
		// decodes; a TYPE_FLOAT value stores raw float bits; any other type yields 0.
		if (tv.type == TypedValue.TYPE_DIMENSION)
			value = TypedValue.complexToFloat(tv.data);
		else if (tv.type == TypedValue.TYPE_FLOAT)
			value = Float.intBitsToFloat(tv.data);
		return value;
	}


	/** 添加支持低版本*/
	public static int getTypedValueComplexUnit(TypedValue tv) {
		if (tv == null) {
			return 0;
		}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
			return tv.getComplexUnit();
		}else {
			// Below API 22, getComplexUnit cannot be called, so the unit bits are shifted down and
			// masked by hand, which gives the same result.
			return (tv.data >> TypedValue.COMPLEX_UNIT_SHIFT) & TypedValue.COMPLEX_UNIT_MASK;
		}
	}

	@Deprecated
	public static TypedValue getDimensionTypeValue(Context context, int resId) {
		return getResIdTypeValue(context, resId);
	}

	public static TypedValue getResIdTypeValue(Context context, int resId) {
		if (context == null) {
			return null;
		}

		try {
			if (!isAvailableResId(resId)) {
				return null;
			}

			TypedValue value = new TypedValue();
			// resolveRefs is true, so a resource that points to another resource yields the final
			// value rather than the reference.
			context.getResources().getValue(resId, value, true);
			return value;
		} catch (Exception e) {
		}
		return null;
	}

	/*** 获取资源id*/
	public static int getIdentifier(Context context, String name, String defType, String defPackage) {
		// -1 is returned only when the lookup throws, for example on a null context;
		// Resources.getIdentifier itself returns 0 for an unknown name, so callers should check
		// for both values.
		int value = -1;
		try {
			value = context.getResources().getIdentifier(name, defType, defPackage);
		} catch (Exception e) {
		}
		return value;
	}

	public static int getIdentifier(Context context, String name, String defType) {
		int value = -1;
		try {
			value = getIdentifier(context, name, defType, context.getPackageName());
		}catch (Exception e) {
		}
		return value;
	}

	/**
	 * A parent that is not a View gives null; otherwise the View overload is called.
	 */
	public static String getIdResNameByValue(ViewParent currentLayout) {
		if (!(currentLayout instanceof View)) {
			return null;
		}
		return getIdResNameByValue(((View) currentLayout));
	}

	public static String getIdResNameByValue(View currentView) {
		if (currentView == null) {
			return null;
		}
		return getIdResNameByValue(currentView.getContext(), currentView.getId());
	}

	public static String getIdResNameByValue(Context context, int id) {
		// Starts with the id as a decimal string, so an id with no resource name (getResourceName
		// throws) is returned as its number; on success the result has the form
		// "package:type/entry".
		String teamResName = id + "";
		try {
			teamResName = context.getResources().getResourceName(id);
		} catch (Exception e) {
		}
		return teamResName;
	}

	public static String getIdResEntryNameByValue(ViewParent currentLayout) {
		if (!(currentLayout instanceof View)) {
			return null;
		}
		return getIdResEntryNameByValue(((View) currentLayout));
	}

	public static String getIdResEntryNameByValue(View currentView) {
		if (currentView == null) {
			return null;
		}
		return getIdResEntryNameByValue(currentView.getContext(), currentView.getId());
	}

	public static String getIdResEntryNameByValue(Context context, int id) {
		String teamResName = id + "";
		try {
			// Returns only the entry part of the name, for example "title" instead of
			// "package:id/title".
			teamResName = context.getResources().getResourceEntryName(id);
		} catch (Exception e) {
		}
		return teamResName;
	}


	/**
	 * There is no null-context check here; a null context throws inside the try, and the method
	 * returns false.
	 */
	public static boolean getBoolean(Context context, int resId) {
		boolean value = false;
		try {
			if (!isAvailableResId(resId)) {
				return false;
			}
			value = context.getResources().getBoolean(resId);
		} catch (Exception e) {
		}
		return value;
	}

	public static int getInteger(Context context, int resId) {
		int value = 0;
		try {
			if(!isAvailableResId(resId)) {
				return 0;
			}
			value = context.getResources().getInteger(resId);
		} catch (Exception e) {
		}
		return value;
	}

	public static int[] getIntArray(Context context, int resId) {
		// The default is an empty array, so an invalid id or a failure never returns null.
		int[] value = new int[0];
		try {
			if(!isAvailableResId(resId)) {
				return value;
			}
			value = context.getResources().getIntArray(resId);
		} catch (Exception e) {
		}
		return value;
	}

	public static String[] getStringArray(Context context, int resId) {
		String[] value = new String[0];
		try {
			if(!isAvailableResId(resId)) {
				return value;
			}
			value = context.getResources().getStringArray(resId);
		} catch (Exception e) {
		}
		return value;
	}

	/***
	 * 把dp转换为px
	 * @param dp dp值
	 * @return px值
	 */
	public static int dp2Px(int dp) {
		return VPixelUtils.dp2Px(dp);
	}

	public static int dp2Px(Context context, float dp) {
		return VPixelUtils.dp2Px(context, dp);
	}

	public static int dp2Px(float dp) {
		return VPixelUtils.dp2Px(dp);
	}

	public static int sp2Px(Context context, float spValue) {
		return VPixelUtils.sp2px(context, spValue);
	}

	/***
	 * 把px转换为dp
	 * @param px px值
	 * @return dp值
	 */
	public static int px2Dp(int px) {
		// Uses the system display density rather than a context's; for example, px 3 at density
		// 2.0 gives 1.5, which rounds to 2.
		return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
	}

	public static float px2DpFloat(int px) {
		return (float) px / Resources.getSystem().getDisplayMetrics().density;
	}

	public static float px2DpFloat(Context context, int px) {
		return (float) px / context.getResources().getDisplayMetrics().density;
	}

	public static int px2Sp(Context context, int pxValue) {
		// scaledDensity includes the user's font scale; for example, 42 px at scaledDensity 3.0
		// gives 14 sp.
		return Math.round((float) pxValue / context.getResources().getDisplayMetrics().scaledDensity);
	}

	public static ColorStateList getColorStateList(Context context, int colorResId) {
		if (context == null) {
			return null;
		}
		ColorStateList stateList = null;
		try {
			if(!isAvailableResId(colorResId)) {
				return null;
			}
			stateList = context.getResources().getColorStateList(colorResId);
		} catch (Exception e) {
		}
		return stateList;
	}

	@ColorInt
    public static int setAlphaComponent(@ColorInt int color,
                                        @IntRange(from = 0, to = 255) int alpha) {
        // Rejects alpha before shifting, because a value above 255 would spill past the alpha
        // byte.
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        // The mask clears the old alpha byte; for example, 0xFF112233 with alpha 128 gives
        // 0x80112233.
        return (color & 0x00ffffff) | (alpha << 24);
    }

	/**
	 * 判断系统的语言环境是中文/简体-CN
	 */
	public static boolean isLanguageChinaSimple(Context context){
		Locale locale = null;
		String systemLanguage = "";
		// From API 24 the configuration holds a locale list, and only its first, highest-priority
		// entry is checked.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			locale = context.getResources().getConfiguration().getLocales().get(0);
		} else {
			locale = context.getResources().getConfiguration().locale;
		}
		// Builds "language-country", for example "zh-CN", or "zh-" when the locale has no country.
		systemLanguage = locale.getLanguage() + "-"+locale.getCountry();
		// Because endsWith is used, "zh-" matches only a Chinese locale with no country, and
		// "zh-TW" matches nothing.
		return systemLanguage.endsWith("zh-") || systemLanguage.endsWith("zh-CN") || systemLanguage.endsWith("zh-rCN");
	}

	public static boolean isAvailableResId(final int resId) {
		// 0 is never a valid resource id and -1 equals View.NO_ID; every other value, including
		// other negatives, is accepted.
		if (resId==0 || resId==-1) {
			return false;
		}
		return true;
	}

}
