/*
 * Sets a TextView's text size in pixels from a base size, a density and the configuration's font
 * scale, clamped between two levels. It also reads the display's initial density DPI by
 * reflection, falling back to the default metrics on any exception. A last helper maps an Int type
 * to a level, defaulting to standard.
 */
package com.vivo.smarttextview

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.widget.TextView

fun setTextSizeLevel(textView: TextView?, size: Float, minLevel: ScaleLevel = ScaleLevel.TINY, maxLevel: ScaleLevel = ScaleLevel.MAXIMUM, density : Float = systemDensity) {
    textView?.let {
        // For example, a size of 14, a density of 3 and a clamped scale of 1.15 give 14 × 3 × 1.15
        // = 48.3 px; a null view does nothing.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * density * currentScale(textView.context, minLevel, maxLevel))
    }
}

fun currentScale(context: Context, minLevel: ScaleLevel, maxLevel: ScaleLevel): Float {
    var currentScale = context.resources.configuration.fontScale
    // A value at or below the minimum takes the minimum, and one at or above the maximum takes the
    // maximum, so a fontScale of 2.0 against a maximum scale of 1.5 yields 1.5.
    if (currentScale <= minLevel.scale)
        currentScale = minLevel.scale
    else if (currentScale >= maxLevel.scale)
        currentScale = maxLevel.scale

    return currentScale
}

fun getDefaultDisplayDensityDpi(displayId: Int = 0) : Int {
    try{
        val windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal")
        val getWindowManagerServiceMethod = windowManagerGlobalClass.getMethod("getWindowManagerService")
        getWindowManagerServiceMethod.isAccessible = true

        val windowManagerServiceObj = getWindowManagerServiceMethod.invoke(windowManagerGlobalClass)

        val getInitialDisplayDensityMethod = windowManagerServiceObj.javaClass.getMethod("getInitialDisplayDensity", Int::class.java)
        getInitialDisplayDensityMethod.isAccessible = true

        // Any failure in the lookup, the invocation or the cast falls to the catch.
        val densityDpi = getInitialDisplayDensityMethod.invoke(windowManagerServiceObj, displayId) as Int

        return densityDpi  // default displayId is 0
    } catch (exception : Exception) {
        return DisplayMetrics().apply { setToDefaults() }.densityDpi
    }
}

fun convertSizeTypeToEnum(scaleType: Int): ScaleLevel {
    return when (scaleType) {
        ScaleLevel.TINY.type -> ScaleLevel.TINY
        ScaleLevel.SMALL.type -> ScaleLevel.SMALL
        ScaleLevel.BIG.type -> ScaleLevel.BIG
        ScaleLevel.LARGER.type -> ScaleLevel.LARGER
        ScaleLevel.HUGE.type -> ScaleLevel.HUGE
        // Any unlisted value, including the standard type itself, returns STANDARD.
        ScaleLevel.MAXIMUM.type -> ScaleLevel.MAXIMUM
        else -> ScaleLevel.STANDARD
    }
}
