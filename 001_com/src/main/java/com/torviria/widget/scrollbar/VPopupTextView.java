/*
 * Single-line text view for the fast-scroll popup, built in code with a style mode that decides
 * what it themes. Each visibility change runs the styling again, so colours follow the current
 * theme and system colour whenever the popup appears or hides. Mode 1 sets the text colour, mode 2
 * sets a rounded background, and any other value leaves the view unstyled. Both paths start from a
 * theme colour and then let a VThemeIconUtils system-colour callback override it for older and
 * newer system versions.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;

public class VPopupTextView extends TextView {
    private Context contextA, contextB;
    private VRoundedCornerDrawable roundedBackground;
    /**
     * 1 selects text styling and 2 selects background styling. Any other value makes applyStyle do
     * nothing.
     */
    private int styleMode;

    /**
     * Written by the system-colour callback in applyBackgroundStyle and then applied to the
     * rounded drawable.
     */
    private int backgroundColor;

    public VPopupTextView(Context contextA, Context contextB, int style) {
        super(contextA);
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
        setIncludeFontPadding(false);
        setSingleLine(true);
        // The size is already a pixel dimension, so COMPLEX_UNIT_PX keeps it from being scaled a
        // second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, contextA.getResources().getDimensionPixelSize(R.dimen.vfastscroll_popupview_text_size));
        VTextWeightUtils.setTextWeight70(this);
        VReflectionUtils.setNightMode(this, 0);
        this.contextA = contextA;
        this.contextB = contextB;
        this.styleMode = style;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Styling runs on every visibility change, including hiding, so the popup picks up colour
        // changes made while it was not shown.
        applyStyle();
    }

    protected void applyStyle() {
        if (styleMode == 1) {
            // style 1 styles the popup text
            applyTextStyle();
        } else if (styleMode == 2) {
            // style 2 styles the popup background
            applyBackgroundStyle();
        }
    }


    private void applyBackgroundStyle() {
        VThemeIconUtils.setSystemColorOS4(contextA, true, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorRom13AndLess(float systemVersion) {
                // Theme colour with a resource fallback. From system version 13 up, an enabled
                // system primary colour replaces it, and -1 is treated as no colour set.
                backgroundColor = VThemeIconUtils.getThemeColor(contextA, "torviria.scrollbar.popupview.background_color", contextA.getResources().getColor(R.color.torviria_vscrollbar_fastThumbDrawable_color_rom13_5));
                if (systemVersion >= 13) {
                    final boolean systemColorEnable = VThemeIconUtils.isSystemColorModeEnable();
                    final int SystemColor = VThemeIconUtils.getSystemPrimaryColor();
                    if (systemColorEnable && SystemColor != -1) {
                        backgroundColor = SystemColor;
                    }
                }
            }

            @Override
            public void setViewDefaultColor() {
                backgroundColor = VThemeIconUtils.getThemeColor(contextA, "torviria.scrollbar.popupview.background_color", contextA.getResources().getColor(R.color.torviria_vscrollbar_fastThumbDrawable_color_rom13_5));
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] systemColors) {
                // Day mode uses entry 2 of the system colour array, and night mode uses entry 1.
                backgroundColor = systemColors[2];
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColors) {
                backgroundColor = systemColors[1];
            }
        });

        // Built on the first call and reused afterwards. Later calls update the radius and colour.
        int mRadius = VThemeIconUtils.getFilletByStyle(contextA, 100,true);
        if (roundedBackground != null) {
            roundedBackground.setRadius(mRadius);
            roundedBackground.setColor(backgroundColor);
        } else {
            roundedBackground = new VRoundedCornerDrawable(mRadius, backgroundColor);
        }

        setBackground(roundedBackground);
    }



    private void applyTextStyle() {
        // Sets the theme text colour first. setViewDefaultColor is empty because this value
        // already applies.
        setTextColor(VThemeIconUtils.getThemeColor(contextA, "torviria.scrollbar.popupview.text_color", contextA.getResources().getColor(R.color.torviria_vscrollbar_popupView_text_color_rom13_5)));

        VThemeIconUtils.setSystemColorOS4(contextA, true, new VThemeIconUtils.ISystemColorRom14() {

            @Override
            public void setSystemColorRom13AndLess(float systemVersion) {
                // white text on a dark system color in day mode
                if (systemVersion >= 13) {
                    final boolean systemColorEnable = VThemeIconUtils.isSystemColorModeEnable();
                    final int SystemColor = VThemeIconUtils.getSystemPrimaryColor();
                    if (systemColorEnable && SystemColor != -1) {
                        // Only a dark system colour in day mode forces white text; otherwise the
                        // theme colour set above stays.
                        if (ScrollbarUtils.isDarkColor(SystemColor, 70)
                                && !VThemeIconUtils.isNightMode(contextA)
                        ) {
                            setTextColor(Color.WHITE);
                        }
                    }
                }
            }

            @Override
            public void setViewDefaultColor() {

            }

            @Override
            public void setSystemColorByDayModeRom14(int[] systemColors) {
                setTextColor(contextA.getResources().getColor(R.color.torviria_vscrollbar_popupView_text_color_special_rom14_0));
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColors) {
                // Night mode applies the special colour first, then switches to black when the
                // system colours count as black.
                setTextColor(contextA.getResources().getColor(R.color.torviria_vscrollbar_popupView_text_color_special_rom14_0));
                if (VThemeIconUtils.isBlackSystemColor(systemColors)) {
                    setTextColor(Color.BLACK);
                }

            }
        });
    }

}
