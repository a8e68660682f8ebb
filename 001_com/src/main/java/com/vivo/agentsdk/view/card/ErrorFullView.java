/*
 * Full-card error button. showError switches it once to the reported look and reports the current
 * ASR text through SettingEngine's data callback when one is set. setMutexStatus clears the
 * errored flag and greys out or restores the button while an upload runs, and setClickStatus sets
 * the normal or reported look directly without touching the flag. Children are looked up in
 * onFinishInflate, so these methods need a finished inflate.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.util.SettingEngine;

/**
 * Desc: 大卡片纠错占位
 */
public class ErrorFullView extends RelativeLayout {
    private RelativeLayout contentLayout;
    private ImageView iconView;
    private TextView textView;
    /**
     * Guards showError; only setMutexStatus clears it again.
     */
    private boolean errored = false; //是否已经被纠错，已经被纠错的话不应该再点击
    private Context context;

    public ErrorFullView(Context context) {
        super(context);
        this.context = context;
    }

    public ErrorFullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ErrorFullView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * 更新被纠错状态为true
     */
    private void setErrored(){
        errored = true;
    }

    /**
     * 重置纠错状态，并设置纠错按钮是否可用
     * @param isUploading 为true时置灰且不可用
     */
    public void setMutexStatus(boolean isUploading){
        // Clearing the flag lets a later showError report again, even after an earlier error on
        // this view.
        errored = false;
        // true: alpha 0.3 and disabled; false: alpha 1 and enabled.
        if (isUploading) {
            contentLayout.setAlpha(0.3f);
            contentLayout.setEnabled(false);
        } else {
            contentLayout.setAlpha(1f);
            contentLayout.setEnabled(true);
        }
    }


    /**
     * 设置图标以及文字样式
     * @param isClicked 是否显示为已纠错样式
     */
    public void setClickStatus(boolean isClicked) {
        // Only the look changes: the errored flag and clickability stay as they are, so a view
        // shown as reported can still run showError.
        if (isClicked) {
            textView.setText(getResources().getString(R.string.errored));
            // Uses the one-argument getColor on all API levels, unlike showError.
            textView.setTextColor(getResources().getColor(R.color.errored_color));
            iconView.setImageResource(R.drawable.ic_jovi_va_icon_bug_active);
            contentLayout.setBackground(null);
        } else {
            textView.setText(getResources().getString(R.string.error));
            textView.setTextColor(getResources().getColor(R.color.color_white));
            iconView.setImageResource(R.drawable.ic_jovi_va_icon_bug_normal);
            contentLayout.setBackground(getResources().getDrawable(R.drawable.like_and_error_full_background));
        }
    }

    /**
     * 处理纠错的UI变化
     */
    public void showError() {
        if (!errored) {
            //未被纠错，更换图标及文字变为已纠错
            iconView.setImageResource(R.drawable.ic_jovi_va_icon_bug_active);
            textView.setText(getResources().getText(R.string.errored));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                textView.setTextColor(getResources().getColor(R.color.errored_color));
            } else {
                textView.setTextColor(getResources().getColor(R.color.errored_color, null));
            }
            setErrored();
            contentLayout.setBackground(null);
            contentLayout.setClickable(false);
            postInvalidate();
            // The callback is optional; without it the UI still switches but nothing is reported.
            if(SettingEngine.getInstance().getDataCallback() != null){
                SettingEngine.getInstance().getDataCallback().onError(SettingEngine.getInstance().getASRText()); //数据上报
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initViews(){
        contentLayout = findViewById(R.id.error_content);
        iconView = findViewById(R.id.error_icon);
        textView = findViewById(R.id.error_text);
    }
}
