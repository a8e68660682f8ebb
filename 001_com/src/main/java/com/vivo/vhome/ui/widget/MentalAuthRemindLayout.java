/*
 * Inflates a reminder card: its close view simply hides the card, and its go view opens a
 * two-button dialog from DialogUtils. Choosing button 0 stores the mental-health authorization in
 * AccountUtils, reports it, hides the card and calls the OnAuthListener. Any button then cancels
 * the dialog.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.vhome.R;
import com.vivo.vhome.aiengine.AiEngineHelper;
import com.vivo.vhome.component.DataReport.DataReportHelper;
import com.vivo.vhome.ui.widget.funtouch.FuntouchDialog;
import com.vivo.vhome.utils.AccountUtils;
import com.vivo.vhome.utils.AppContext;
import com.vivo.vhome.utils.DialogUtils;

/**
 * 心理模型健康数据授权弹框提醒
 */
public class MentalAuthRemindLayout extends RelativeLayout {

    private Context context;
    private View rootView;
    private View closeView;
    /**
     * Assigned from showTwoButtonDialog's return; the button callback reads it later, at click
     * time, to cancel that same dialog.
     */
    private FuntouchDialog authDialog;
    private OnAuthListener authListener;

    public MentalAuthRemindLayout(Context context) {
        this(context, null);
    }

    public MentalAuthRemindLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * 设置授权监听
     */
    public void setOnAuthListener(OnAuthListener authListener) {
        this.authListener = authListener;
    }

    /**
     * 设置背景
     */
    public void setBackground(int backgroundId) {
        // Takes a resource id, so it overloads View.setBackground(Drawable) and styles the
        // inflated root view rather than this layout.
        rootView.setBackgroundResource(backgroundId);
    }

    /**
     * 设置关闭是否可见
     */
    public void setCloseVisible(boolean visible) {
        // closeView is found by the same id as the view that hides the card in initViews, so this
        // shows or removes that close control.
        closeView.setVisibility(visible ? VISIBLE : GONE);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.mental_auth_remind_layout, this);
        View noShowView = findViewById(R.id.mental_auth_close);
        noShowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setVisibility(GONE);
            }
        });
        View goView = findViewById(R.id.mental_auth_go_tv);
        goView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                authDialog = DialogUtils.showTwoButtonDialog(context, new DialogUtils.DialogButtonListener() {
                    @Override
                    protected void onButtonClick(int which) {
                        // Only button 0 counts as consent; any other button just closes the
                        // dialog.
                        if (which == 0) {
                            // 用户同意授权
                            AccountUtils.setMentalAuth(true);
                            AiEngineHelper.reportEvent(AppContext.context, "vhome_mental_health_auth", String.valueOf(1));
                            setVisibility(GONE);
                            // 上报授权成功
                            DataReportHelper.reportMentalAuthSuccess();
                            if (authListener != null) {
                                authListener.onAuthorized();
                            }
                        }
                        // 取消授权弹框展示
                        dismissDialog(authDialog);
                    }
                });
                // 上报同意授权去看看
                DataReportHelper.reportMentalAuthClick();
            }
        });

        // These lookups still happen during construction, so setBackground and setCloseVisible
        // work as soon as the constructor returns.
        rootView = findViewById(R.id.root);
        closeView = findViewById(R.id.mental_auth_close);
    }

    /**
     * 关闭弹框
     */
    private void dismissDialog(FuntouchDialog dialog) {
        // Does nothing for a null dialog or one that is no longer showing.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    public interface OnAuthListener {
        /**
         * 获得授权
         */
        void onAuthorized();
    }
}
