package com.torviria.widget.components.indexbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * Index bar that shows the letter under the finger in a round toast beside the bar while it is
 * slid. The slide listener set by the app still gets every event.
 */
public class VToastThumb extends VThumbSelector {
    private final GradientDrawable toastBackground = new GradientDrawable();
    private TextView toastView;
    private PopupWindow toastWindow;
    private ThumbSlideListener appListener;

    public VToastThumb(Context context) {
        this(context, null);
    }

    public VToastThumb(Context context, AttributeSet attrs) {
        super(context, attrs);
        toastBackground.setShape(GradientDrawable.OVAL);
        toastBackground.setColor(Color.GRAY);
        super.setSlideListener(new ThumbSlideListener() {
            @Override
            public void onSlideEnd(View v) {
                dismissToast();
                if (appListener != null) {
                    appListener.onSlideEnd(v);
                }
            }

            @Override
            public void onSlideStart(View v, int position) {
                showToast(position);
                if (appListener != null) {
                    appListener.onSlideStart(v, position);
                }
            }

            @Override
            public void onSlidePositionChanged(View v, int position) {
                showToast(position);
                if (appListener != null) {
                    appListener.onSlidePositionChanged(v, position);
                }
            }
        });
    }

    @Override
    public void setSlideListener(ThumbSlideListener listener) {
        appListener = listener;
    }

    public void setToastBgColor(int color) {
        toastBackground.setColor(color);
    }

    private void showToast(int position) {
        List<VIndexBarContent> alphabet = getAlphabet();
        if (alphabet == null || position < 0 || position >= alphabet.size() || getWindowToken() == null) {
            return;
        }
        if (toastWindow == null) {
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
            toastView = new TextView(getContext());
            toastView.setGravity(Gravity.CENTER);
            toastView.setTextColor(Color.WHITE);
            toastView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            toastView.setBackground(toastBackground);
            toastWindow = new PopupWindow(toastView, size, size);
        }
        toastView.setText(alphabet.get(position).getContent());
        if (!toastWindow.isShowing()) {
            toastWindow.showAsDropDown(this, -toastWindow.getWidth(), -(getHeight() + toastWindow.getHeight()) / 2);
        }
    }

    public void dismissToast() {
        if (toastWindow != null && toastWindow.isShowing()) {
            toastWindow.dismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        dismissToast();
        super.onDetachedFromWindow();
    }
}
