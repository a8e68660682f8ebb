/*
 * An EditText whose sp text size follows the system font scale only between two levels. XML
 * supplies the levels, a raw size and a scaling flag. The raw size is then re-applied through the
 * overridden setTextSize, which stores it and sets pixels from getScaleSize or getFixedSize.
 */
package com.vivo.smarttextview

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.EditText

open class SmartEditText : EditText {

    private var minLevel: ScaleLevel = ScaleLevel.TINY
    private var maxLevel: ScaleLevel = ScaleLevel.MAXIMUM
    private var scaleAble: Boolean = true
    /**
     * Holds the last size handed to setTextSize, in the caller's unit; -1 means no rawTextSize
     * attribute was given.
     */
    private var rawTextSize = -1f
    private var textUnit = TypedValue.COMPLEX_UNIT_SP

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initScaleAttribute(attrs)
    }

    private fun initScaleAttribute(attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.SmartEditText)
        minLevel = array.getInt(
                R.styleable.SmartEditText_minScaleLevel, minLevel.value).toScaleLevel()
        maxLevel = array.getInt(
                R.styleable.SmartEditText_maxScaleLevel, maxLevel.value).toScaleLevel()

        // Equal levels pass this check and pin the result to a single scale.
        if (maxLevel.scale < minLevel.scale) {
            throw IllegalArgumentException("min scale can't bigger than max scale.")
        }
        rawTextSize = array.getFloat(R.styleable.SmartEditText_rawTextSize, -1f)
        // Only the flag is stored here, as rawTextSize may still be -1 (attribute unset). The
        // final value is applied below.
        scaleAble = array.getBoolean(R.styleable.SmartEditText_scaleAble, true)

        array.recycle()

        if (rawTextSize == -1f) {
            // textSize is in px and scaledDensity includes the font scale, so this gives whole sp
            // without that scale: 44px at 3.0 is 14.67, and adding 0.5 then truncating gives 15.
            rawTextSize = (this.textSize / resources.displayMetrics.scaledDensity + 0.5f).toInt().toFloat()
        }

        // The Float setter routes through setTextSize with COMPLEX_UNIT_SP, so the clamped scaling
        // or the fixed size is applied here.
        textSize = rawTextSize
    }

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
            // Without scaling, the raw number times the ratio is used as px whatever unit was
            // passed; 14 at ratio 2 gives 28px.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFixedSize())
        }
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
        textSize = rawTextSize
    }

    open fun getMinScaleLevel(): ScaleLevel {
        return minLevel
    }

    open fun getMaxScaleLevel(): ScaleLevel {
        return maxLevel
    }

    /**
     * Accessibility services see this view as a plain EditText.
     */
    override fun getAccessibilityClassName(): CharSequence {
        return EditText::class.java.name
    }
}
