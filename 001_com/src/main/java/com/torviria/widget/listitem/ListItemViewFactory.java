/*
 * Builds the concrete widgets a list item can show (progress bar, loading switch, text button) and
 * pushes state into them afterwards. Each setter checks the view's runtime type and does nothing
 * for any other view, so callers may pass whatever widget they hold. The card background getters
 * return color resource ids, not resolved colors.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ProgressBar;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;

public class ListItemViewFactory {
    protected static ProgressBar createProgressBar(Context context) {
        return new VProgressBar(context);
    }

    protected static View createLoadingSwitch(Context context) {
        return new VLoadingMoveBoolButton(context);
    }

    /**
     * A view that is not a VLoadingMoveBoolButton, including null, is ignored.
     */
    protected static void setLoadingState(View view, boolean loading) {
        if (view instanceof VLoadingMoveBoolButton) {
            ((VLoadingMoveBoolButton) view).a(loading);
        }
    }

    protected static View createTextButton(Context context) {
        VButton button = new VButton(context);
        button.setDrawType(1);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 13sp.
        button.getButtonTextView().setTextSize(2, 13.0f);
        button.setFontWeight(65);
        // Uses the theme's color for this key when present, else the bundled stroke color
        // resource.
        button.setTextColor(VThemeIconUtils.getThemeColor(context, "torviria.button.text_color", VResUtils.getColor(context, com.torviria.widget.button.R.color.torviria_button_stroke_color_rom13_0)));
        return button;
    }

    protected static void setButtonText(View view, String text) {
        if (view instanceof VButton) {
            ((VButton) view).setText(text);
        }
    }

    protected static void setButtonTextColor(View view, ColorStateList colors) {
        if (view instanceof VButton) {
            ((VButton) view).setTextColor(colors);
        }
    }

    /**
     * Callers must resolve this id against a Context to get the actual color.
     */
    public static int getCardDefaultBackground() {
        return com.torviria.widget.vclickdrawable.R.color.torviria_vclickdrawable_card_default_background;
    }

    public static int getCardClickBackground() {
        return com.torviria.widget.vclickdrawable.R.color.torviria_vclickdrawable_card_click_background;
    }
}
