/*
 * Shows one headset's battery state from the headset_item layout: a circular bar capped at 100, a
 * percentage label, a device icon and a charging icon. setProgress turns a level into label text,
 * text colour, bar fill and bar colour, and skips a level equal to the previous one. The remaining
 * setters act directly on the icons or the bar's centre text.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.FontSizeUtils;
import com.vivo.vhome.utils.VHomeLog;

/**
 * 耳机电量显示Layout
 */
public class HeadsetLayout extends RelativeLayout {

    private Context context;
    private ImageView deviceIcon;
    private ImageView chargeIcon;
    private TextView progressText;
    private CircleProgressBar progressBar;
    /**
     * Levels at or below this value get the low-battery bar colour.
     */
    private final int lowProgressThreshold = 15;
    /**
     * Starts at -2, so a first call with -2 is dropped as a repeat while any other value is drawn.
     */
    private int lastProgress = -2;

    public HeadsetLayout(Context context) {
        this(context, null);
    }

    public HeadsetLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setContext(context);
        initViews();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.headset_item, this);
        progressBar = findViewById(R.id.progressBar);
        progressText = findViewById(R.id.progressText);
        deviceIcon = findViewById(R.id.device);
        chargeIcon = findViewById(R.id.charge_icon);

        progressBar.setMax(100);
        FontSizeUtils.fixFontSize(getContext(), progressText, 5);
    }

    public void setProgressBarCenterText(String text) {
        if (progressBar != null) {
            progressBar.setCenterText(text);
        }
    }

    /**
     * 设置电池电量
     * @param progress
     */
    public void setProgress(int progress) {
        VHomeLog.logInfo("HeadsetLayout", "mLastProgress = " + lastProgress + ", progress = " + progress);
        if (lastProgress == progress) {
            return;
        }
        // The raw value is stored before clamping, so after 150 a second 150 is skipped but a
        // following 100 redraws the same 100%.
        lastProgress = progress;
        // A negative level shows "--%" in grey with an empty bar; the bar colour is left as it
        // was.
        if (progress < 0) {
            progressText.setText("--%");
            progressText.setTextColor(context.getColor(R.color.color_progress_gray));
            progressBar.setProgress(0);
        } else {
            // Clamps high levels, e.g. 130 shows as 100%.
            if (progress > 100) {
                progress = 100;
            }
            // 大于阈值使用主题色，否则使用 tws_circle_progress_color
            if (progress > lowProgressThreshold) {
                // Example: 16 uses the theme colour, while 15 falls to the low colour; a resource
                // id is passed, not a resolved colour.
                progressBar.setProgressColor(R.color.app_default_theme_color);
            } else {
                progressBar.setProgressColor(R.color.tws_circle_progress_color);
            }
            progressText.setText(progress + "%");
            progressText.setTextColor(context.getColor(R.color.color_progress_text_normal));
            progressBar.setProgress(progress);
        }
    }

    public void setDeviceBackground(int resId) {
        deviceIcon.setBackgroundResource(resId);
    }

    /**
     * 充电标识：充电中显示，否则隐藏
     */
    public void setCharging(boolean charging) {
        chargeIcon.setVisibility(charging ? VISIBLE : INVISIBLE);
    }

    /**
     * Unlike setCharging, accepts any visibility, including GONE.
     */
    public void setChargeVisibility(int visibility) {
        chargeIcon.setVisibility(visibility);
    }

    public int getChargeVisibility() {
        return chargeIcon.getVisibility();
    }

    public void setDeviceIcon(Drawable drawable) {
        // A null drawable is ignored and the current icon stays.
        if (drawable != null) {
            deviceIcon.setImageDrawable(drawable);
        }
    }


}
