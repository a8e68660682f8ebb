/*
 * A settings row with a primary title, a summary and a switch that cannot be touched, focused or
 * read by accessibility services on its own, so the whole row acts as the only control. A tap on
 * the row gives haptic feedback and reports the opposite of the switch's current state to the
 * registered listener. The caller then calls setChecked to move the switch. setChecked also
 * rebuilds the row's spoken description and click label from the new state and the current title
 * texts. Both titles come from layout attributes at construction and can be replaced later through
 * the setters.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.widget.components.switches.VLoadingMoveBoolButton;
import com.vivo.vhome.R;
import com.vivo.vhome.controller.HapticFeedbackHelper;
import com.vivo.vhome.ui.widget.funtouch.VivoMoveBoolButton;
import com.vivo.vhome.utils.AccessibilityUtils;

/**
 * 自定义开关类
 *
 */

public class SettingItemLayout extends RelativeLayout {
    /**
     * Kept from the constructor and used by initViews to inflate the row layout, so it must be set
     * before initViews runs.
     */
    private Context context = null;
    // 开关
    private VivoMoveBoolButton checkButton = null;
    private TextView primaryTitleView = null;
    private TextView summaryTitleView = null;
    private String primaryTitle = "";
    private String summaryTitle = "";

    /**
     * The clickable row view; it carries the click listener and all accessibility text in place of
     * the switch.
     */
    private RelativeLayout itemLayout;
    /**
     * Held for row clicks, and also registered on the switch itself by setOnCheckListener.
     */
    private VLoadingMoveBoolButton.CompatCheckedChangedAdapter checkListener;


    public SettingItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read before initViews because initViews copies any non-empty titles into
        // the views.
        readAttributes(context, attrs);
        setContext(context);
        initViews();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ListItemLayout);
        // Entries 2 and 3 of the ListItemLayout styleable supply the two titles. Either one is
        // null when its attribute is absent, and initViews then leaves the layout's own text in
        // place.
        primaryTitle = a.getString(2);
        summaryTitle = a.getString(3);
        a.recycle();
    }

    private void setContext(Context context) {
        this.context = context;
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.vh_item_setting, this);

        checkButton = (VivoMoveBoolButton) findViewById(R.id.bt_check);
        // The switch is for display only; turning off enabled, clickable and both focus modes
        // keeps touches and keyboard focus on the row.
        checkButton.setEnabled(false);
        checkButton.setFocusable(false);
        checkButton.setClickable(false);
        checkButton.setFocusableInTouchMode(false);
        AccessibilityUtils.hideFromAccessibility(checkButton);
        primaryTitleView = (TextView) findViewById(R.id.primary_title);
        summaryTitleView = (TextView) findViewById(R.id.summary_title);
        itemLayout = (RelativeLayout) findViewById(R.id.item_layout);

        if (!TextUtils.isEmpty(primaryTitle)) {
            primaryTitleView.setText(primaryTitle);
        }
        if (!TextUtils.isEmpty(summaryTitle)) {
            summaryTitleView.setText(summaryTitle);
        }

        itemLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 震动反馈
                HapticFeedbackHelper.performHapticFeedback(v);
                // The listener gets the button and the negation of isOn(). The switch is not changed
                // here; it moves only when setChecked is called.
                if (checkButton != null && checkListener != null) {
                    checkListener.onCompatCheckedChanged(checkButton, !checkButton.isOn());
                }
            }
        });
    }

    /**
     * 设置一级标题
     */
    public void setPrimaryTitle(String title) {
        if (primaryTitleView != null) {
            primaryTitleView.setText(title);
        }
    }

    /**
     * 设置二级标题
     */
    public void setSummaryTitle(String title) {
        if (summaryTitleView != null) {
            summaryTitleView.setText(title);
        }
    }

    /**
     * Does nothing when the switch was not found; otherwise it sets the state and the
     * accessibility text in one step.
     */
    public void setChecked(boolean checked) {
        if (checkButton != null) {
            setTalkbackProperties(checked);
        }
    }

    /**
     *  设置开关状态并更新无障碍内容
     */
    public void setTalkbackProperties(boolean checked){
        // Reads the title views at call time, so titles changed later through setPrimaryTitle or
        // setSummaryTitle reach the spoken text only on the next call.
        if (checkButton != null) {
            checkButton.setChecked(checked);
            // The description joins the state text, the primary title and the summary with commas.
            // The click label names what a tap would do, so an on switch gets the turn-off label
            // and an off switch gets the turn-on label.
            if (checked) {
                itemLayout.setContentDescription(getResources().getString(R.string.talkback_switch_has_turn_on) + "," +
                        primaryTitleView.getText().toString() + "," + summaryTitleView.getText().toString());
                AccessibilityUtils.setRoleDescription(itemLayout, getResources().getString(R.string.talkback_switch));
                AccessibilityUtils.setClickActionLabel(itemLayout, getResources().getString(R.string.talkback_switch_turn_off));
            } else {
                itemLayout.setContentDescription(getResources().getString(R.string.talkback_switch_has_turn_off) + "," +
                        primaryTitleView.getText().toString() + "," + summaryTitleView.getText().toString());
                AccessibilityUtils.setRoleDescription(itemLayout, getResources().getString(R.string.talkback_switch));
                AccessibilityUtils.setClickActionLabel(itemLayout, getResources().getString(R.string.talkback_switch_turn_on));
            }
        }
    }

    /**
     * 获取开关状态，开启/关闭
     */
    public boolean getChecked() {
        // Returns false both when the switch is off and when the switch view is missing.
        if (checkButton != null) {
            return checkButton.isOn();
        }
        return false;
    }

    public void setOnCheckListener(VLoadingMoveBoolButton.CompatCheckedChangedAdapter listener) {
        // Passing null stops row clicks from notifying, but any listener registered on the switch
        // earlier stays registered there.
        checkListener = listener;
        if (checkListener != null) {
            checkButton.setCompatCheckedChangedListener(listener);
        }
    }
}
