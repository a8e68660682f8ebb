/*
 * Small-card error button whose showError switches it once to a reported look. The errored flag
 * makes later calls do nothing, and nothing in this class resets it. The child views are looked up
 * in onFinishInflate, so showError must not run before inflation finishes.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.agentsdk.R;

/**
 * 控制纠错小卡的UI显示
 */
public class ErrorFloatView extends RelativeLayout {
    private Context context;
    //是否已经纠错
    private boolean errored = false;
    private RelativeLayout contentLayout;
    private ImageView iconView;
    private TextView textView;

    public ErrorFloatView(Context context) {
        super(context);
        this.context = context;
    }

    public ErrorFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ErrorFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * 更新错误状态为true
     */
    private void setErrored() {
        errored = true;
    }

    /**
     * 显示错误状态的图标以及文字
     */
    public void showError() {
        if (!errored) {
            iconView.setImageResource(R.drawable.ic_jovi_va_icon_bug_active);
            textView.setText(getResources().getText(R.string.errored));
            // Resources.getColor(int, Theme) only exists from API 23 (M), so older devices use the
            // one-argument form; a null theme is passed on newer ones.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                textView.setTextColor(getResources().getColor(R.color.errored_color));
            } else {
                textView.setTextColor(getResources().getColor(R.color.errored_color, null));
            }
            setErrored();
            // The background is removed and the layout made unclickable so the reported state
            // looks and acts inert.
            contentLayout.setBackground(null);
            //不可被点击
            contentLayout.setClickable(false);
            // Requests a redraw through postInvalidate, which is allowed from any thread.
            postInvalidate();
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        contentLayout = findViewById(R.id.error_content_float);
        iconView = findViewById(R.id.error_icon_float);
        textView = findViewById(R.id.error_text_float);
    }
}
