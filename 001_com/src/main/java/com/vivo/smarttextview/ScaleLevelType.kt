/*
 * Limits annotated Int values to the seven scale-level constants, checked only in source.
 */
package com.vivo.smarttextview

import androidx.annotation.IntDef

@IntDef(SCALE_LEVEL1_TINY, SCALE_LEVEL2_SMALL, SCALE_LEVEL3_STANDARD, SCALE_LEVEL4_BIG, SCALE_LEVEL5_LARGER,
        SCALE_LEVEL6_HUGE, SCALE_LEVEL7_MAXIMUM)
@Retention(AnnotationRetention.SOURCE)
annotation class ScaleLevelType
