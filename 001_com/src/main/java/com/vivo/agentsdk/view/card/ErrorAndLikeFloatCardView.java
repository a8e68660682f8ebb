/*
 * Holds the small-card error and like buttons and keeps them mutually exclusive. Once inflated,
 * initViews finds both children and registers this container as their click listener. A tap on
 * error marks it as reported and dims and disables like. A tap on like is allowed only when logged
 * in; it then likes and dims and disables error. Without login, a toast is shown and neither
 * button changes.
 */
package com.vivo.agentsdk.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.vivo.agentsdk.R;
import com.vivo.agentsdk.util.LoginUtil;
import com.vivo.agentsdk.util.ToastUtil;

/**
 * Desc:赞纠错小卡容器
 */
public class ErrorAndLikeFloatCardView extends RelativeLayout implements View.OnClickListener {
    private ErrorFloatView errorView;
    private LikeFloatView likeView;
    private Context context;

    public ErrorAndLikeFloatCardView(Context context) {
        super(context);
        this.context = context;
    }

    public ErrorAndLikeFloatCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ErrorAndLikeFloatCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * Login state is read from the application context on each tap, not cached.
     */
    private boolean isLoggedIn() {
        return LoginUtil.isLogin(context.getApplicationContext());
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // Needs the layout ids error_float_card and like_float_card; if either is missing, setting
        // its listener throws a NullPointerException.
        errorView = findViewById(R.id.error_float_card);
        likeView = findViewById(R.id.like_float_card);
        errorView.setOnClickListener(this);
        likeView.setOnClickListener(this);
    }

    /**
     * 对子View的点击事件进行处理
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.error_float_card) {
            // ErrorFloatView guards repeats itself, but like is dimmed to alpha 0.3 and disabled
            // again on every error tap.
            errorView.showError();
            //不可赞，透明度为0.3
            likeView.setEnabled(false);
            likeView.setAlpha(0.3f);
        } else if (id == R.id.like_float_card) {
            //如果已经登录，执行赞操作
            if (isLoggedIn()) {
                likeView.like();
                //不可纠错，透明度为0.3
                errorView.setEnabled(false);
                errorView.setAlpha(0.3f);

            } else {
                // Shown instead of liking, so the error button stays usable.
                ToastUtil.showToast(context, context.getResources().getString(R.string.cannot_like_before_login), Toast.LENGTH_SHORT);
            }
        }

    }

}
