package com.vivo.smarttextview

/**
 * The px per sp of the smart text views: the display's default density, so that their text
 * keeps its size when the user changes the display size; only the font scale changes it. Where the
 * window manager gives no initial density (0), the display metrics' default density stands in, as
 * getDefaultDisplayDensityDpi does when the window manager fails.
 */
object GlobalConfig {
    fun ratio(): Float = if (defaultDensity > 0) defaultDensity else systemDensity
}
