package com.torviria.resmap;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.torviria.resmap.bridge.ContextBridge;

/**
 * Hands the widgets a context that reads each resource in its variant for the rom version.
 */
public class ResMapManager {

    public static Context byRomVer(Context context) {
        if (context == null || context instanceof ContextBridge) {
            return context;
        }
        return new ContextBridge(context);
    }

    public static TypedArray obtainTypedArray(Context context, AttributeSet attrs, int[] styleable, int defStyleAttr, int defStyleRes) {
        int style = context instanceof ContextBridge && defStyleRes != 0 ? ((ContextBridge) context).getResMapId(defStyleRes) : defStyleRes;
        return context.obtainStyledAttributes(attrs, styleable, defStyleAttr, style);
    }
}
