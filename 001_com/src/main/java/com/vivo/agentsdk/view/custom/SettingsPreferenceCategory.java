package com.vivo.agentsdk.view.custom;

import android.content.Context;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;

/**
 * A group of the voice engine's settings, or a summary line between them.
 */
public class SettingsPreferenceCategory extends PreferenceCategory {

    public SettingsPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
