/*
 * Declares the smallest and largest scale levels an implementer allows.
 */
package com.vivo.smarttextview

/**
 * 可缩放接口
 */

interface ScaleAble {
    val minScaleLevel: ScaleLevel
    val maxScaleLevel: ScaleLevel
}
