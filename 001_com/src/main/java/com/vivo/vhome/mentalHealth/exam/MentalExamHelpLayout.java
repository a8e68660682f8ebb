/*
 * Dialog content view that inflates a help layout and shows a message passed through setMsg.
 */
package com.vivo.vhome.mentalHealth.exam;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;

public class MentalExamHelpLayout extends RelativeLayout {

    private Context context = null;
    private TextView msgView = null;

    public MentalExamHelpLayout(Context context) {
        super(context, null);
        this.setContext(context);
        this.initView();
    }

    /**
     * 设置上下文。
     *
     * @param context 上下文
     */
    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * 初始化View。
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.mental_exam_help_dialog_layout, this);
        msgView = findViewById(R.id.msg_tv);
        // Lets the message view scroll, so text longer than the view's height can still be read in
        // full.
        msgView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * 设置文字
     *
     * @param msg 内容
     */
    public void setMsg(String msg) {
        // msgView is looked up in the constructor; the check matters only if the inflated layout
        // has no msg_tv.
        if (msgView != null) {
            msgView.setText(msg);
        }
    }
}
