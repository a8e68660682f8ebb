/*
 * Dialog content view showing a message plus a tips line. setMsg fills the message, and setLocal
 * switches between two display styles.
 */
package com.vivo.vhome.mentalHealth.exam;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.vhome.R;

public class MentalExamRecordLayout extends RelativeLayout {

    private Context context = null;
    private TextView msgView = null;
    private TextView tipsView = null;

    public MentalExamRecordLayout(Context context) {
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
        LayoutInflater.from(context).inflate(R.layout.mental_exam_record_dialog_layout, this);
        msgView = findViewById(R.id.msg_tv);
        tipsView = findViewById(R.id.tips_tv);
    }

    /**
     * 设置文字
     *
     * @param msg 内容
     */
    public void setMsg(String msg) {
        // The guard only matters if the inflated layout lacks msg_tv.
        if (msgView != null) {
            msgView.setText(msg);
        }
    }

    /**
     * 列表返回和进入方案的提示弹窗，显示样式不同
     *
     * @param msg 是否为本地记录样式
     */
    public void setLocal(boolean msg) {
        // The parameter named msg is a style flag, not text: true centers the message horizontally
        // and hides the tips, while false aligns the message left and shows the tips.
        if (msgView != null) {
            msgView.setGravity(msg ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT);
        }
        if (tipsView != null) {
            tipsView.setVisibility(msg ? View.GONE : VISIBLE);
        }
    }
}
