/*
 * A dialog radio button that can take its text color from a global theme resource and keeps
 * reapplying it. Both full constructors record the current uiMode and, when a global theme
 * applies, look up a named color resource; 0 means none was found and keeps the inherited color.
 * The stored id is applied again after setTextAppearance and after a UI mode change, since both
 * can replace the color.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.widget.selection.VRadioButton;

public class VDialogCustomRadioButton extends VRadioButton {
    private int lastUiMode = 0;
    private int textColorResId = 0;

    public VDialogCustomRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDialogCustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VDialogCustomRadioButton(Context context, int theme) {
        super(context, theme);
        // Baseline for onConfigurationChanged, so only a uiMode different from construction time
        // counts as a change.
        lastUiMode = context.getResources().getConfiguration().uiMode;
        if (VGlobalThemeUtils.isApplyGlobalTheme(context)) {
            textColorResId = VGlobalThemeUtils.getGlobalIdentifier(context, "dialog_text_color", "color", "vivo");
            if (textColorResId != 0) {
                setTextColor(context.getResources().getColor(textColorResId));
            }
        }
    }

    public VDialogCustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        lastUiMode = context.getResources().getConfiguration().uiMode;
        if (VGlobalThemeUtils.isApplyGlobalTheme(context)) {
            textColorResId = VGlobalThemeUtils.getGlobalIdentifier(context, "dialog_text_color", "color", "vivo");
            if (textColorResId != 0) {
                setTextColor(context.getResources().getColor(textColorResId));
            }
        }
    }

    /**
     * Only stores the id; it takes effect on the next setTextAppearance call or UI mode change,
     * not at once.
     */
    public void setTextColorResId(int resId) {
        textColorResId = resId;
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        // The super call can set a text color from the appearance style, so the stored color is
        // applied afterwards to win.
        super.setTextAppearance(context, resId);
        if (textColorResId != 0) {
            setTextColor(context.getResources().getColor(textColorResId));
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only on devices passing this check, and only when uiMode really changed, are the default
        // colors reset and the stored color laid back on top.
        if (VDeviceUtils.isVivoPhone()) {
            if (lastUiMode != newConfig.uiMode) {
                lastUiMode = newConfig.uiMode;
                resetDefaultColor(getContext(), true, true, true);
                if (textColorResId != 0) {
                    setTextColor(getResources().getColor(textColorResId));
                }
            }
        }
    }
}
