/*
 * Maps each button color role to a color resource id, not to a color value, so callers must
 * resolve the id through Resources. The main and text-button main colors share one id.
 */
package com.torviria.widget.button;

/**
 * description：组件资源（drawable或color）统一处理
 */
public class VButtonResUtils {

    public static int getButtonMainColor() {
        return R.color.torviria_button_stroke_color_rom13_0;
    }

    public static int getTextButtonMainColor() {
        return R.color.torviria_button_stroke_color_rom13_0;
    }

    public static int getButtonDefaultTextColor() {
        return R.color.torviria_button_fill_gray_text_color_rom13_0;
    }

    public static int getGrayFillColor() {
        return R.color.torviria_button_fill_gray_color_rom13_0;
    }

    public static int getStateFillColor() {
        return R.color.torviria_button_state_fill_color_rom14_0;
    }

    public static int getSubTitleColor() {
        return R.color.torviria_button_sub_title_rom15_0;
    }

}
