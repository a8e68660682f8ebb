/*
 * Helpers for the scaling text widgets: they bound the system font scale by two ScaleLevels, map
 * stored integer attributes back to ScaleLevel, and read the display's initial density through
 * reflection.
 */
package com.vivo.smarttextview

import android.content.Context
import android.util.DisplayMetrics
import android.view.Display

/**
 * Both bounds are inclusive. For example, with levels of 0.9 and 1.3, a fontScale of 1.5 returns
 * 1.3 and a fontScale of 1.0 passes through unchanged.
 */
fun clampFontScale(context: Context, minLevel: ScaleLevel, maxLevel: ScaleLevel): Float {
    var scale = context.resources.configuration.fontScale
    if (scale <= minLevel.scale) {
        scale = minLevel.scale
    } else if (scale >= maxLevel.scale) {
        scale = maxLevel.scale
    }
    return scale
}

/**
 * Any value that matches no listed level falls to STANDARD, so an unknown attribute value never
 * throws.
 */
fun Int.toScaleLevel(): ScaleLevel {
    return when (this) {
        ScaleLevel.TINY.value -> ScaleLevel.TINY
        ScaleLevel.SMALL.value -> ScaleLevel.SMALL
        ScaleLevel.BIG.value -> ScaleLevel.BIG
        ScaleLevel.LARGER.value -> ScaleLevel.LARGER
        ScaleLevel.HUGE.value -> ScaleLevel.HUGE
        ScaleLevel.MAXIMUM.value -> ScaleLevel.MAXIMUM
        else -> ScaleLevel.STANDARD
    }
}

// Reads the initial display density through the hidden window manager service, falling back to the default density.
fun getDisplayDensity(screenId: Int = Display.DEFAULT_DISPLAY): Int {
    return try {
        val windowManagerGlobal = Class.forName("android.view.WindowManagerGlobal")
        val getWindowManagerService = windowManagerGlobal.getMethod("getWindowManagerService")
        getWindowManagerService.isAccessible = true
        val wmService = getWindowManagerService.invoke(windowManagerGlobal)
        val getInitialDisplayDensity = wmService.javaClass.getMethod("getInitialDisplayDensity", Int::class.javaPrimitiveType)
        getInitialDisplayDensity.isAccessible = true
        getInitialDisplayDensity.invoke(wmService, screenId) as Int
    } catch (e: Exception) {
        val metrics = DisplayMetrics()
        metrics.setToDefaults()
        metrics.densityDpi
    }
}
