/*
 * Layout params that carry a BlockSpec alongside the usual margins. ComposeView reads the spec to
 * size and place each child, and rewrites width and height during measure.
 */
package com.vivo.rxui.view.compose.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * ComposeView对子view的layoutParams的约束
 */
public class BlockLayoutParams extends ViewGroup.MarginLayoutParams {

    /**
     * The constructor does not set this, so it stays null until a caller assigns it; ComposeView
     * dereferences it for every child.
     */
    public BlockSpec block;

    public BlockLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public BlockSpec getBlock() {
        return block;
    }

    @Override public String toString() {
        StringBuffer buffer = new StringBuffer("{");
        buffer.append("params=");
        buffer.append(block);
        // The spec is always printed, but margins and sizes appear only when positive, so zero and
        // negative values such as MATCH_PARENT or WRAP_CONTENT are left out.
        if (bottomMargin > 0) {
            buffer.append(", bMargin=");
            buffer.append(bottomMargin);
        }
        if (leftMargin > 0) {
            buffer.append(", lMargin=");
            buffer.append(leftMargin);
        }
        if (rightMargin > 0) {
            buffer.append(", rMargin=");
            buffer.append(rightMargin);
        }
        if (topMargin > 0) {
            buffer.append(", tMargin=");
            buffer.append(topMargin);
        }
        if (height > 0) {
            buffer.append(", h=");
            buffer.append(height);
        }
        if (width > 0) {
            buffer.append(", w=");
            buffer.append(width);
        }
        buffer.append('}');
        String result = buffer.toString();
        buffer.setLength(0);
        return result;
    }
}
