package com.vivo.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the device maker's framework title view (a platform add-on that no registry
 * serves): the view type that the screens look up their title bar as. Here a divider line and
 * under it a plain row of a left button, a centre title with its sub title, a right button and two
 * right icons (the row's last children); the platform's own button icons (TITLE_BTN_*) are not drawn.
 */
public class BbkTitleView extends LinearLayout {
    public static final int TITLE_BTN_BACK = 1;
    public static final int TITLE_BTN_CREATE = 2;
    public static final int TITLE_BTN_NEW = 3;
    public static final int TITLE_BTN_NORMAL = 4;
    public static final int RIGHT_ICON_FIRST = 0x10ff0001;
    public static final int RIGHT_ICON_SEC = 0x10ff0002;

    private Button leftButton;
    private Button rightButton;
    private TextView centerView;
    private TextView centerSubView;
    private View divider;

    public BbkTitleView(Context context) {
        super(context);
        init(context);
    }

    public BbkTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        leftButton = new Button(context);
        leftButton.setVisibility(GONE);
        row.addView(leftButton);
        LinearLayout center = new LinearLayout(context);
        center.setOrientation(VERTICAL);
        center.setGravity(Gravity.CENTER);
        centerView = new TextView(context);
        centerView.setSingleLine(true);
        center.addView(centerView);
        centerSubView = new TextView(context);
        centerSubView.setVisibility(GONE);
        center.addView(centerSubView);
        row.addView(center, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        rightButton = new Button(context);
        rightButton.setVisibility(GONE);
        row.addView(rightButton);
        for (int id : new int[]{RIGHT_ICON_FIRST, RIGHT_ICON_SEC}) {
            ImageView icon = new ImageView(context);
            icon.setId(id);
            icon.setVisibility(GONE);
            row.addView(icon);
        }
        divider = new View(context);
        divider.setBackgroundColor(0x1f000000);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void showLeftButton() {
        leftButton.setVisibility(VISIBLE);
    }

    public void showRightButton() {
        rightButton.setVisibility(VISIBLE);
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public Button getRightButton() {
        return rightButton;
    }

    public TextView getCenterView() {
        return centerView;
    }

    public void setLeftButtonText(CharSequence text) {
        leftButton.setText(text);
    }

    public void setRightButtonText(CharSequence text) {
        rightButton.setText(text);
    }

    /**
     * A drawable resource id shows as the button's icon; the platform's own icon codes draw none here.
     */
    public void setLeftButtonIcon(int resId) {
        leftButton.setCompoundDrawablesRelativeWithIntrinsicBounds((resId >>> 24) != 0 ? resId : 0, 0, 0, 0);
    }

    public void setLeftButtonClickListener(OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightButtonClickListener(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setIconViewOnClickListner(int id, OnClickListener listener) {
        View icon = findViewById(id);
        if (icon != null) {
            icon.setOnClickListener(listener);
        }
    }

    public void setCenterText(CharSequence text) {
        centerView.setText(text);
    }

    public void setCenterSubText(CharSequence text) {
        centerSubView.setText(text);
    }

    public void setCenterSubViewVisible(boolean visible) {
        centerSubView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showDivider(boolean visible) {
        divider.setVisibility(visible ? VISIBLE : GONE);
    }
}
