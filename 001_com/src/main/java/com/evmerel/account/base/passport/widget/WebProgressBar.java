package com.evmerel.account.base.passport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 网页加载进度条：把 WebView 的进度（0-100）交给进度条的动画
 */
public class WebProgressBar extends com.evmerel.account.oauth.activity.WebProgressBar {

    public WebProgressBar(Context context) {
        super(context);
    }

    public WebProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void startProgress(int newProgress) {
        if (newProgress < 0) {
            newProgress = 0;
        } else if (newProgress > 100) {
            newProgress = 100;
        }
        float value = newProgress * 0.01F;
        if (completing && value != 1.0F) {
            completing = false;
        }
        if (value == 0.0F) {
            progress = 0.02F;
            slowThreshold = 0.0F;
            lastFrameTime = System.currentTimeMillis();
            elapsed = 0.0F;
            show();
        } else if (value == 1.0F) {
            progress = 1.0F;
            slowThreshold = 0.0F;
            lastFrameTime = 0L;
            elapsed = 0.0F;
            highlightX = -10000;
            show();
        } else {
            if (value > progress && value > slowThreshold) {
                slowThreshold = value;
            }
            if (getVisibility() != View.VISIBLE) {
                lastFrameTime = System.currentTimeMillis();
                elapsed = 0.0F;
                show();
            }
        }
    }

    private void show() {
        if (getVisibility() != View.VISIBLE) {
            tailDrawable.setAlpha(255);
            setVisibility(View.VISIBLE);
        }
    }
}
