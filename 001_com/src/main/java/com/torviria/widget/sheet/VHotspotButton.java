/*
 * Wraps an inflated icon layout in a RelativeLayout that acts as a tappable button. Every
 * constructor inflates the layout into this view and keeps the icon. All three background setters
 * are redirected to the icon, so they leave the container's own background untouched.
 * Accessibility services see the view as a Button.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VViewUtils;

public class VHotspotButton extends RelativeLayout {

    private Context context;
    private ImageView button_icon;

    public VHotspotButton(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VHotspotButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VHotspotButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public VHotspotButton(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout and returns the root itself, so the
        // click animation is set on the whole button rather than only on the icon.
        View view = LayoutInflater.from(context).inflate(R.layout.torviria_sheet_hotspot_button_rom14_0, this);
        button_icon = view.findViewById(R.id.button_icon);
        VViewUtils.setClickAnimByTouchListener(view);
        VReflectionUtils.setNightMode(button_icon, 0);
        // On Android Q and later, force dark is disabled for the icon so that the system does not
        // recolor it in a dark theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            button_icon.setForceDarkAllowed(false);
        }
    }

    /**
     * This setter and the two below style the icon rather than the container.
     */
    @Override
    public void setBackgroundResource(int resourceId) {
        button_icon.setBackgroundResource(resourceId);
    }

    @Override
    public void setBackground(Drawable background) {
        button_icon.setBackground(background);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        button_icon.setBackgroundDrawable(background);
    }

    /**
     * Gives callers direct access to the icon, for example to change its image.
     */
    public ImageView getButtonIcon() {
        return button_icon;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Reporting the Button class name makes screen readers describe the whole container as a
        // button.
        info.setClassName(Button.class.getName());
    }

}
