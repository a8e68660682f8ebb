package com.vivo.smarttextview

/**
 * The system's font-size levels, each with its level number and its font scale.
 */
enum class ScaleLevel(@ScaleLevelType val type: Int, val scale: Float) {
    TINY(SCALE_LEVEL1_TINY, 0.8f),
    SMALL(SCALE_LEVEL2_SMALL, 0.9f),
    STANDARD(SCALE_LEVEL3_STANDARD, 1.0f),
    BIG(SCALE_LEVEL4_BIG, 1.12f),
    LARGER(SCALE_LEVEL5_LARGER, 1.25f),
    HUGE(SCALE_LEVEL6_HUGE, 1.54f),
    MAXIMUM(SCALE_LEVEL7_MAXIMUM, 1.88f);

    val value: Int
        get() = type
}
