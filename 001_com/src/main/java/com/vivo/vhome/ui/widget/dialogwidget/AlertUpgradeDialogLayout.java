/*
 * Builds the body of an upgrade-style alert by inflating a layout into itself, then filling in a
 * title, subtitle, message, an optional custom content view and up to three buttons. The
 * constructors inflate the layout and look up the child views once, and every setter then works on
 * those cached references, checking each for null first. The text setters only ever reveal and
 * fill a view; setButtons maps list positions onto the left, center and right buttons of a
 * VivoMarkupView and tags each with its index, so one shared click listener can tell them apart.
 * The per-button text and enable setters change buttons in place without changing how many are
 * shown.
 */
package com.vivo.vhome.ui.widget.dialogwidget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.ui.widget.funtouch.VivoMarkupView;

import java.util.ArrayList;

public class AlertUpgradeDialogLayout extends RelativeLayout {

    private static final String TAG = "AlertUpgradeDialogLayout";
    /**
     * Held so initViews can inflate the layout from it.
     */
    private Context context = null;

    private TextView titleView = null;
    private TextView subTitleView = null;
    private TextView msgView = null;
    private RelativeLayout contentLayout = null;
    /**
     * Last view passed to setContentView, or null if none has been set yet.
     */
    private View contentView = null;

    private VivoMarkupView markupView = null;

    private RelativeLayout rootLayout;

    public AlertUpgradeDialogLayout(Context context) {
        this(context,null);

    }

    public AlertUpgradeDialogLayout(Context context, AttributeSet attrs) {
        super(context,attrs);
        // Must run before initViews, which inflates the layout with the stored context.
        setContext(context);
        initViews();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        // Inflating with this view as the parent adds the layout's views as children here, so the
        // following findViewById calls resolve against them.
        LayoutInflater.from(context).inflate(R.layout.alert_upgrade_dialog_layout,this);
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        titleView = (TextView) findViewById(R.id.title_tv);
        subTitleView = (TextView) findViewById(R.id.sub_title);
        contentLayout = (RelativeLayout)findViewById(R.id.content_layout);
        msgView = (TextView) findViewById(R.id.msg_tv);
        markupView = (VivoMarkupView) findViewById(R.id.markup_view);
    }

    /**
     * A null or empty title is ignored and the view keeps its earlier visibility and text. The
     * subtitle and message setters follow the same rule.
     */
    public void setTitle(String title){
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    public void setSubTitle(String subTitle){
        if (subTitleView != null && !TextUtils.isEmpty(subTitle)) {

            subTitleView.setVisibility(VISIBLE);

            subTitleView.setText(subTitle);
        }
    }

    public void setMsg(String msg) {
        if (msgView != null && !TextUtils.isEmpty(msg)) {
            msgView.setVisibility(View.VISIBLE);
            msgView.setText(msg);
        }
    }

    /**
     * A null view is ignored, so the previous content and the value returned by getContentView
     * stay unchanged.
     */
    public void setContentView(View view) {
        if (contentLayout != null && view != null) {
            // Keeps at most one custom child, so each call replaces the content rather than
            // stacking views.
            if (contentLayout.getChildCount() > 0)
                contentLayout.removeAllViews();

            contentLayout.addView(view);
            contentView = view;
        }
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * A null list is ignored. For any size other than 1, 2 or 3, including an empty list, the
     * markup view is still made visible and reset, but no button gets text or a listener.
     */
    public void setButtons(ArrayList<String> btns, View.OnClickListener listener) {
        if (markupView != null && btns != null) {
            markupView.setVisibility(VISIBLE);
            markupView.resetButtons();

            // Buttons fill from the left: one item uses the left button; two use left and right;
            // three use left, center and right.
            if (btns.size() == 1) {
                markupView.showOneButton();

                TextView leftBtn = markupView.getLeftButton();
                if (leftBtn != null) {
                    leftBtn.setText(btns.get(0));
                    // The tag is the item's index in btns, so the listener can read getTag() to
                    // find which entry was clicked. With three items, the right button gets tag 2,
                    // but with two items it gets tag 1.
                    leftBtn.setTag(0);
                    leftBtn.setOnClickListener(listener);
                }
            } else if (btns.size() == 2) {
                markupView.showTwoButtons();

                TextView leftBtn = markupView.getLeftButton();
                TextView rightBtn = markupView.getRightButton();
                if (leftBtn != null) {
                    leftBtn.setText(btns.get(0));
                    leftBtn.setTag(0);
                    leftBtn.setOnClickListener(listener);
                }
                if (rightBtn != null) {
                    rightBtn.setText(btns.get(1));
                    rightBtn.setTag(1);
                    rightBtn.setOnClickListener(listener);
                }
            } else if (btns.size() == 3) {
                markupView.showThreeButtons();

                TextView leftBtn = markupView.getLeftButton();
                TextView centerBtn = markupView.getCenterButton();
                TextView rightBtn = markupView.getRightButton();
                if (leftBtn != null) {
                    leftBtn.setText(btns.get(0));
                    leftBtn.setTag(0);
                    leftBtn.setOnClickListener(listener);
                }
                if (centerBtn != null) {
                    centerBtn.setText(btns.get(1));
                    centerBtn.setTag(1);
                    centerBtn.setOnClickListener(listener);
                }
                if (rightBtn != null) {
                    rightBtn.setText(btns.get(2));
                    rightBtn.setTag(2);
                    rightBtn.setOnClickListener(listener);
                }
            }
        }
    }

    /**
     * Works on the left button whether or not setButtons has shown it, so it is normally called
     * after setButtons to relabel a visible button.
     */
    public void setLeftBtnText(String str) {
        if (markupView != null) {
            TextView leftButton = markupView.getLeftButton();
            if (leftButton != null) {
                leftButton.setText(str);
            }
        }
    }

    public void setCenterBtnText(String str) {
        if (markupView != null) {
            TextView centerButton = markupView.getCenterButton();
            if (centerButton != null) {
                centerButton.setText(str);
            }
        }
    }

    public void setRightBtnText(String str) {
        if (markupView != null) {
            TextView rightButton = markupView.getRightButton();
            if (rightButton != null) {
                rightButton.setText(str);
            }
        }
    }

    /**
     * Toggles only the enabled state. The listener and the tag set by setButtons stay in place.
     */
    public void setLeftBtnEnable(boolean enable) {
        if (markupView != null) {
            TextView leftButton = markupView.getLeftButton();
            if (leftButton != null) {
                leftButton.setEnabled(enable);
            }
        }
    }

    public void setCenterBtnEnable(boolean enable) {
        if (markupView != null) {
            TextView centerButton = markupView.getCenterButton();
            if (centerButton != null) {
                centerButton.setEnabled(enable);
            }
        }
    }

    public void setRightBtnEnable(boolean enable) {
        if (markupView != null) {
            TextView rightButton = markupView.getRightButton();
            if (rightButton != null) {
                rightButton.setEnabled(enable);
            }
        }
    }

}
