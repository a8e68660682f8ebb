package com.vivo.smarttextview

/**
 * The px per sp of the smart text views: the display's default density, so that their text
 * keeps its size when the user changes the display size; only the font scale changes it.
 */
object GlobalConfig {
    fun ratio(): Float = defaultDensity
}
