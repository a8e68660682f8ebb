/*
 * Scene-styled flag indicator: setFlagMode maps a numeric mode to one of two check-box drawables,
 * sets it as the background and shows the view, or hides the view for any other mode.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;

import com.vivo.vhome.R;

public class FlagImageViewScene extends FlagImageView {

    public FlagImageViewScene(Context context) {
        this(context, null);
    }

    public FlagImageViewScene(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setFlagMode(int flagMode) {
        switch (flagMode) {
            case 1:
                setVisibility(VISIBLE);
                setBackgroundResource(R.drawable.vigour_btn_check_off_normal_light_svg_scene);
                break;
            case 2:
                setVisibility(VISIBLE);
                setBackgroundResource(R.drawable.vigour_btn_check_on_normal_light_svg_scene);
                break;
            // Any other mode, such as 0 or a negative value, clears the background and uses GONE,
            // so the view also gives up its layout space.
            default:
                setBackground(null);
                setVisibility(GONE);
                break;
        }
    }
}
