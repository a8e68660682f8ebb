/*
 * Renders one time-based condition row. bindClockInfo copies a ClockInfo's AM/PM label, time and
 * checked flag into the inflated views, then builds a two-colour remark-and-rule line.
 * toggleChecked lets the list flip the check box on tap. The views are looked up once in initView,
 * so each bind only rewrites their contents.
 */
package com.vivo.vhome.scene.ui.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torviria.widget.selection.VCheckBox;
import com.vivo.vhome.R;
import com.vivo.vhome.scene.model.ClockInfo;

/**
 * 选择条件的--时间列表Item
 */
public class ClockConditionLayout extends LinearLayout {
    private TextView tvAmOrPm;
    private TextView tvTime;
    private TextView tvRemarkAndRule;
    private VCheckBox checkBox;

    public ClockConditionLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.condition_select_clock_item, this);
        tvAmOrPm = findViewById(R.id.tv_am_or_pm);
        tvTime = findViewById(R.id.tv_time);
        tvRemarkAndRule = findViewById(R.id.tv_remark_and_rule);
        checkBox = findViewById(R.id.checkbox);
        checkBox.setChecked(false);
    }

    /**
     * An empty AM/PM label hides its view rather than leaving a blank gap. The check box is set
     * from clockInfo.isCheck() on every bind, which overwrites any state left by toggleChecked.
     */
    public void bindClockInfo(ClockInfo clockInfo) {
        if (TextUtils.isEmpty(clockInfo.getTimeAMOrPM())) {
            tvAmOrPm.setVisibility(GONE);
        } else {
            tvAmOrPm.setVisibility(VISIBLE);
            tvAmOrPm.setText(clockInfo.getTimeAMOrPM());
        }
        tvTime.setText(clockInfo.getClockTime());
        updateRemarkAndRule(clockInfo);
        checkBox.setChecked(clockInfo.isCheck());
    }

    /**
     * 点击选中，checkBox勾选框状态改变
     */
    public void toggleChecked() {
        // Only the check box changes here; this method does not update the bound ClockInfo.
        checkBox.setChecked(!checkBox.isChecked());
    }

    /**
     * 给备注&规则布局设置数据，若有备注，备注显示为黑色，规则显示为辅文本颜色色
     */
    private void updateRemarkAndRule(ClockInfo clockInfo) {
        String remark = clockInfo.getRemark();
        String rule = clockInfo.getRule();

        // 整个备注+规则布局都无数据时，该布局隐藏
        if (TextUtils.isEmpty(remark) && TextUtils.isEmpty(rule)) {
            tvRemarkAndRule.setVisibility(GONE);
            return;
        }

        // -1 marks a part as absent so the span steps below skip it. The text that gets styled is
        // built up in rule.
        int remarkStart = 0, remarkEnd = -1, ruleStart = -1, ruleEnd = -1;

        if (TextUtils.isEmpty(rule)) {
            // 显示remark，隐藏rule
            remarkEnd = remark.length();
            // rule is reused as the text to display, so with no rule the whole string is the
            // remark, spanned from 0 to its length.
            rule = remark;
        } else if (TextUtils.isEmpty(remark)) {
            // 显示rule，隐藏remark
            remarkStart = -1;
            ruleStart = 0;
            ruleEnd = rule.length();
        } else {
            // remark与rule中间用空格分隔，要计算每部分的首尾索引
            rule = remark + " " + rule;
            // Example: remark "Work" and rule "Mon-Fri" give "Work Mon-Fri", with the remark
            // spanning 0–4, the space at 4 and the rule spanning 5–12.
            remarkEnd = remark.length();
            ruleStart = remarkEnd + 1;
            ruleEnd = rule.length();
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(rule);
        if (remarkStart != -1) {
            int commonTextColor = ContextCompat.getColor(getContext(), R.color.common_text_color);
            // EXCLUSIVE_INCLUSIVE means text later appended at a span's end takes on its colour,
            // but text inserted at its start does not.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(commonTextColor), remarkStart, remarkEnd,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        if (ruleStart != -1) {
            int summaryTextColor = ContextCompat.getColor(getContext(), R.color.list_item_summary_textcolor);
            spannableStringBuilder.setSpan(new ForegroundColorSpan(summaryTextColor), ruleStart, ruleEnd,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        tvRemarkAndRule.setText(spannableStringBuilder);
    }

}
