package com.vivo.smarttextview

import android.util.DisplayMetrics

/**
 * 度量单位: pt/pixel/dp/sp…
 */

/**当前手机的密度*/

internal var systemDensity = DisplayMetrics().apply { setToDefaults() }.density  // 屏幕密度，分辨率系数

/**当前手机的DPI*/
internal var systemDensityDpi = DisplayMetrics().apply { setToDefaults() }.densityDpi

/**系统默认屏幕密度DPI*/

internal val defaultDensityDpi = getDefaultDisplayDensityDpi() // 系统默认屏幕密度DPI

/**系统默认屏幕密度 */

internal val defaultDensity = defaultDensityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT

/**未定义的值*/

const val UNDEFINED = -1.0F

/***********************度量单位 start************************************************/

/**密度无关像素单位*/
internal const val UNIT_DIP = "dip"

/***********************度量单位 end **************************************************/

/***********************字体缩放倍数 start**************************************************/

const val SCALE_LEVEL1_TINY = 1     // Palm Size 巨小号
/**
 * These values are the only ones ScaleLevelType accepts, so a new level must be added to that
 * annotation as well.
 */
const val SCALE_LEVEL2_SMALL = 2     // Small Size 小号
const val SCALE_LEVEL3_STANDARD = 3  // Standard Size 标准号
const val SCALE_LEVEL4_BIG = 4       // Big Size 大号
const val SCALE_LEVEL5_LARGER = 5    // Larger Size 特大号
const val SCALE_LEVEL6_HUGE = 6      // Huge Size 超大号
const val SCALE_LEVEL7_MAXIMUM = 7   // Maximum Size 最大号

internal const val UNIT_SP = "sp"

/***********************字体缩放倍数 end**************************************************/
