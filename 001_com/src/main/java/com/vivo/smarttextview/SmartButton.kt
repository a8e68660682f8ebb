package com.vivo.smarttextview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.Button

open class SmartButton : Button {

    private var minLevel: ScaleLevel = ScaleLevel.TINY
    private var maxLevel: ScaleLevel = ScaleLevel.MAXIMUM
    private var scaleAble: Boolean = true
    private var rawTextSize = -1f
    private var textUnit = TypedValue.COMPLEX_UNIT_SP

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initScaleAttribute(attrs)
    }

    private fun initScaleAttribute(attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.SmartButton)
        minLevel = array.getInt(
                R.styleable.SmartButton_minScaleLevel, minLevel.value).toScaleLevel()
        maxLevel = array.getInt(
                R.styleable.SmartButton_maxScaleLevel, maxLevel.value).toScaleLevel()

        // Equal levels are allowed, but an inverted pair throws during construction instead of
        // being clamped later.
        if (maxLevel.scale < minLevel.scale) {
            throw IllegalArgumentException("min scale can't bigger than max scale.")
        }
        rawTextSize = array.getFloat(R.styleable.SmartButton_rawTextSize, -1f)
        // Only the flag is stored here, as rawTextSize may still be -1 (attribute unset). The
        // final value is applied below.
        scaleAble = array.getBoolean(R.styleable.SmartButton_scaleAble, true)

        array.recycle()

        // if rawTextSize att unused, derive rawTextSize (in sp) from the current text size.
        if (rawTextSize == -1f) {
            // Rounds the pixel size to the nearest whole sp. For example, 43.5 px at scaledDensity
            // 3 gives 14.5 + 0.5, which truncates to 15.
            rawTextSize = (this.textSize / resources.displayMetrics.scaledDensity + 0.5f).toInt().toFloat()
        }
        // The textSize setter passes COMPLEX_UNIT_SP, so this goes through the scaling branch of
        // the override.
        textSize = rawTextSize
    }

    // sp sizes are scaled by the clamped font scale, other units are applied as given.
    override fun setTextSize(unit: Int, size: Float) {
        rawTextSize = size
        textUnit = unit
        if (scaleAble) {
            if (unit == TypedValue.COMPLEX_UNIT_SP) {
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, getScaleSize())
            } else {
                super.setTextSize(unit, size)
            }
        } else {
            // With scaling off the unit is ignored, and size times ratio is applied as pixels.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFixedSize())
        }
    }

    override fun setTextAppearance(resId: Int) {
        super.setTextAppearance(resId)
        // if setAppearance is after scaleLevel attUsed, use the SP size of apperance.
        //if setAppearance is before scaleLevel attUsed, retransform the size from current
        rawTextSize = (this.textSize / resources.displayMetrics.scaledDensity + 0.5f).toInt().toFloat()
        // Re-applies the appearance's size as sp, so it gets the same clamping and ratio as any
        // other size.
        textSize = rawTextSize
    }

    open fun getScaleSize(ratio: Float = GlobalConfig.ratio()): Float {
        // For example, rawTextSize 14, ratio 2 and a clamped font scale of 1.5 give 42 px.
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
        // Re-applies the stored size so a change of mode takes effect at once.
        textSize = rawTextSize
    }

    open fun getMinScaleLevel(): ScaleLevel {
        return minLevel
    }

    open fun getMaxScaleLevel(): ScaleLevel {
        return maxLevel
    }
}
