/*
 * A TextView that clamps the system font scale applied to sp text sizes, with the bounds and a
 * scaling switch taken from XML or a constructor. The constructor, setTextAppearance and
 * setScaleAble all end in the overridden setTextSize. That method records the raw size and picks
 * scaled, fixed or unchanged pixels.
 */
package com.vivo.smarttextview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView

open class SmartTextView : TextView {

    private var minLevel: ScaleLevel = ScaleLevel.TINY
    private var maxLevel: ScaleLevel = ScaleLevel.MAXIMUM
    private var scaleAble: Boolean = true
    private var rawTextSize = -1f
    private var textUnit = TypedValue.COMPLEX_UNIT_SP

    /**
     * Views built in code get no XML, so the levels default to TINY and MAXIMUM.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initScaleAttribute(attrs)
    }

    /**
     * These levels are stored after initScaleAttribute has already set the size, so they only
     * shape later size calls, and the min-not-above-max check is not run for them.
     */
    constructor(context: Context, minLevel: ScaleLevel, maxLevel: ScaleLevel) : this(context, null) {
        this.minLevel = minLevel
        this.maxLevel = maxLevel
    }

    private fun initScaleAttribute(attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.SmartTextView)
        minLevel = array.getInt(
                R.styleable.SmartTextView_minScaleLevel, minLevel.value).toScaleLevel()
        maxLevel = array.getInt(
                R.styleable.SmartTextView_maxScaleLevel, maxLevel.value).toScaleLevel()

        if (maxLevel.scale < minLevel.scale) {
            throw IllegalArgumentException("min scale can't bigger than max scale.")
        }
        rawTextSize = array.getFloat(R.styleable.SmartTextView_rawTextSize, -1f)
        // Only the flag is stored here, as rawTextSize may still be -1. The final value is
        // applied below.
        scaleAble = array.getBoolean(R.styleable.SmartTextView_scaleAble, true)

        array.recycle()

        // if rawTextSize att not used, derive rawTextSize (in sp) from the current text size.
        if (rawTextSize == -1f) {
            // Yields whole sp without the font scale, since scaledDensity carries it: 42px at 3.0
            // gives 14.
            rawTextSize = (this.textSize / resources.displayMetrics.scaledDensity + 0.5f).toInt().toFloat()
        }
        textSize = rawTextSize
    }

    override fun setTextSize(unit: Int, size: Float) {
        rawTextSize = size
        textUnit = unit
        if (scaleAble) {
            if (unit == TypedValue.COMPLEX_UNIT_SP) {
                // Only sp is scaled; px or dp sizes are passed on unchanged.
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScaleSize())
            } else {
                super.setTextSize(unit, size)
            }
        } else {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFixedSize())
        }
    }

    override fun setTextAppearance(resId: Int) {
        super.setTextAppearance(resId)
        // if setAppearance is after scaleLevel attUsed, use the SP size of apperance.
        //if setAppearance is before scaleLevel attUsed, retransform the size from current
        rawTextSize = (this.textSize / resources.displayMetrics.scaledDensity + 0.5f).toInt().toFloat()
        // Re-applying the rounded sp value runs it through the clamped scaling; without this, the
        // appearance's px size would ignore the level bounds.
        textSize = rawTextSize
    }

    open fun getScaleSize(ratio: Float = GlobalConfig.ratio()): Float {
        return rawTextSize * ratio * clampFontScale(context, getMinScaleLevel(), getMaxScaleLevel())
    }

    open fun getFixedSize(ratio: Float = GlobalConfig.ratio()): Float {
        return rawTextSize * ratio
    }

    fun getScaleAble(): Boolean {
        return scaleAble
    }

    fun setScaleAble(able: Boolean) {
        scaleAble = able
        // Re-applies the stored size as sp so the new flag takes effect at once.
        textSize = rawTextSize
    }

    open fun getMinScaleLevel(): ScaleLevel {
        return minLevel
    }

    open fun getMaxScaleLevel(): ScaleLevel {
        return maxLevel
    }
}
