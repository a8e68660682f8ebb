/*
 * Builds a set of one to three text buttons inside an inflated LinearLayout container and fills
 * them with labels and one shared click listener. Callers usually go through setButtons, which
 * picks the show call that matches the number of names. That call rebuilds the buttons only when
 * the count changes, and createButtons styles each one from the deleteStyle and remoteControl
 * flags. Both flags are read only while buttons are being built, so they must be set before that
 * build, or resetButtons must run first. The buttons are kept in display order in a list that the
 * getters index into.
 */
package com.vivo.vhome.ui.widget.funtouch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.AccessibilityUtils;
import com.vivo.vhome.utils.DensityUtils;
import com.vivo.vhome.utils.LogUtils2;
import com.vivo.vhome.utils.ViewUtils;

import java.util.ArrayList;

public class VivoMarkupView extends RelativeLayout {
    private Context context = null;
    private LinearLayout rootLayout = null;
    /**
     * Holds the TextView of each inflated item in display order; its size is the current button
     * count that the show calls and getters check.
     */
    private ArrayList<TextView> buttons = new ArrayList<>();
    /**
     * Read only inside createButtons: with two or three buttons, when true, the first button gets
     * the delete text color and this view's own margins are changed.
     */
    private boolean deleteStyle;
    /**
     * Chooses the alternate first-button background, and in delete style decides whether
     * setToDeleteStyle also swaps the background.
     */
    private boolean remoteControl = false;

    public VivoMarkupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VivoMarkupView(Context context) {
        this(context, null);
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.funtouch_markupview_layout, this);
        rootLayout = (LinearLayout) findViewById(R.id.item_root);
    }

    public void showOneButton() {
        // Returns early when one button already exists, so the old button is kept and flag changes
        // made since the last build are not applied.
        if (buttons.size() == 1) { return; }
        createButtons(1);
    }

    public void showTwoButtons() {
        if (buttons.size() == 2) { return; }
        createButtons(2);
    }

    public void showThreeButtons() {
        if (buttons.size() == 3) { return; }
        createButtons(3);
    }

    /**
     * Drops the current buttons, so the next show call builds them afresh.
     */
    public void resetButtons() {
        rootLayout.removeAllViews();
        buttons.clear();
    }

    /**
     * 获取左边Button
     */
    public TextView getLeftButton() {
        if (buttons.size() > 0) {
            return buttons.get(0);
        }
        return null;
    }

    /**
     * 获取中间Button
     */
    public TextView getCenterButton() {
        // The middle button exists only in the three-button layout; with two buttons, index 1 is
        // the right button, so null is returned.
        if (buttons.size() == 3) {
            return buttons.get(1);
        }
        return null;
    }

    /**
     * 获取最后一个Button
     */
    public TextView getRightButton() {
        // Needs at least two buttons, so a lone button counts only as the left one; with three,
        // size - 1 = 2 picks the last.
        if (buttons.size() > 1) {
            return buttons.get(buttons.size() - 1);
        }
        return null;
    }

    /**
     * 创建Button
     */
    private void createButtons(int numbers) {
        // Clearing both the container and the list keeps the views and the buttons list in step
        // before rebuilding.
        rootLayout.removeAllViewsInLayout();
        buttons.clear();
        if (numbers > 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int i = 0; i < numbers; i++) {
                View itemView = inflater.inflate(R.layout.funtouch_markupview_item, null);
                TextView tv = (TextView) itemView.findViewById(R.id.item_tv);
                // A lone button gets the plain style; with more buttons only index 0 gets the
                // emphasized style and the rest get the plain one.
                if (numbers == 1) {
                    // 取消背景
                    tv.setBackground(null);
                    // Button的字体颜色
                    tv.setTextColor(getResources().getColorStateList(R.color.btn_black_selector_color_dark, null));
                } else {
                    if (i == 0) {
                        // 设置边距
                        if (deleteStyle) {
                            setToDeleteStyle(tv);
                            // These are this view's own layout params, not the button's, so the
                            // cast needs the parent to be a LinearLayout; the margins use the
                            // dialog content padding on both sides, 4dp above and 16dp below.
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
                            layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.f_alertdialog_content_padding), DensityUtils.dpToPx(4), getResources().getDimensionPixelOffset(R.dimen.f_alertdialog_content_padding), DensityUtils.dpToPx(16));
                        } else if (remoteControl) {
                            tv.setBackgroundResource(R.drawable.bottom_button_bg2);
                            tv.setTextColor(getResources().getColorStateList(R.color.btn_sel_selector_color2, null));
                        } else {
                            tv.setBackgroundResource(R.drawable.bottom_button_bg);
                            tv.setTextColor(getResources().getColorStateList(R.color.f_markupview_item_textcolor, null));
                        }
                    } else {
                        // 取消背景
                        tv.setBackground(null);
                        // Button的字体颜色
                        tv.setTextColor(getResources().getColorStateList(R.color.btn_black_selector_color_dark, null));
                    }
                }

                LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each button after the first is spaced from the one before it; with three
                // buttons, indices 1 and 2 get the top margin.
                if (i > 0) {
                    // 设置距离上一个控件的距离（实际是间距）
                    mLayoutParams.topMargin = (int) getResources().getDimension(R.dimen.f_alertdialog_item_margin_top);
                }
                // 设置水平居中
                mLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                // The item view carries its index, and setButtons also tags the TextView itself
                // with the same index, which the shared listener can read to tell which label was
                // tapped.
                itemView.setTag(i);

                rootLayout.addView(itemView, mLayoutParams);
                buttons.add(tv);
                AccessibilityUtils.setRoleDescription(tv, context.getString(R.string.talkback_button));
                ViewUtils.applyTextStyle(context, tv, 4);
            }
        }
    }

    /**
     * 设置删除样式
     * R.drawable.markup_item_delete_bg
     */
    public void setToDeleteStyle(TextView tv) {
        LogUtils2.d("TAG", "setToDeleteStyle tv=null " + (tv == null));
        if (tv == null) { return; }
        // Only remote-control mode swaps in the delete background; otherwise the button keeps the
        // background from its item layout and only its text color changes.
        if (remoteControl) {
            tv.setBackgroundResource(R.drawable.markup_item_delete_bg);
        }
        tv.setTextColor(getResources().getColorStateList(R.color.f_markupview_item_delete_textcolor, null));
    }

    /**
     * Picks the layout from the number of names; with zero or more than three names the view is
     * only made visible and any earlier buttons stay as they were.
     */
    public void setButtons(ArrayList<String> names, View.OnClickListener clickListener) {
        setVisibility(View.VISIBLE);
        if (names.size() == 1) {
            showOneButton();
            TextView left = getLeftButton();
            left.setTextColor(context.getColor(R.color.app_default_theme_color));
            if (left != null) {
                left.setText(names.get(0));
                // Tags are button indices 0 to n-1, matching each label's position in names.
                left.setTag(0);
                left.setOnClickListener(clickListener);
            }
        } else if (names.size() == 2) {
            showTwoButtons();
            TextView left = getLeftButton();
            TextView right = getRightButton();
            if (left != null) {
                left.setText(names.get(0));
                left.setTag(0);
                left.setOnClickListener(clickListener);
            }
            if (right != null) {
                right.setText(names.get(1));
                right.setTag(1);
                right.setOnClickListener(clickListener);
            }
        } else if (names.size() == 3) {
            showThreeButtons();
            TextView left = getLeftButton();
            TextView center = getCenterButton();
            TextView right = getRightButton();
            if (left != null) {
                left.setText(names.get(0));
                left.setTag(0);
                left.setOnClickListener(clickListener);
            }
            if (center != null) {
                center.setText(names.get(1));
                center.setTag(1);
                center.setOnClickListener(clickListener);
            }
            if (right != null) {
                right.setText(names.get(2));
                right.setTag(2);
                right.setOnClickListener(clickListener);
            }
        }
    }

    public void setButtons(ArrayList<String> names, boolean isDelete, View.OnClickListener clickListener) {
        // Stored before delegating so that createButtons sees it, but it takes effect only when
        // the button count changes or after resetButtons.
        deleteStyle = isDelete;
        setButtons(names, clickListener);

    }

    /**
     * Like deleteStyle, this must be set before the buttons are built to change their styling.
     */
    public void setIsRemoteControl(boolean isRemoteControl) {
        remoteControl = isRemoteControl;
    }

}
