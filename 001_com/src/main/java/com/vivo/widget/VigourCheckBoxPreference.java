package com.vivo.widget;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.util.AttributeSet;

/**
 * On/off preference of the Vigour settings screens.
 */
public class VigourCheckBoxPreference extends CheckBoxPreference {

    public VigourCheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
