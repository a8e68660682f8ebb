/*
 * Full-card version of the error and like pair, with the same mutual exclusion: reporting an error
 * dims and disables like, and a logged-in like dims and disables error. initViews only looks up
 * the two children and registers no click listeners itself, so onClick runs only for views whose
 * listener has been set to this container. A like without login shows a toast and changes nothing
 * else.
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
 * Desc:大卡片赞纠错容器
 */
public class ErrorAndLikeFullCardView extends RelativeLayout implements View.OnClickListener {
    private ErrorFullView errorView;
    private LikeFullView likeView;
    private Context context;

    public ErrorAndLikeFullCardView(Context context) {
        super(context);
        this.context = context;
    }

    public ErrorAndLikeFullCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ErrorAndLikeFullCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * 是否已经登录
     */
    private boolean isLoggedIn() {
        // Checked on each like tap against the application context.
        return LoginUtil.isLogin(context.getApplicationContext());
    }

    /**
     * 初始化view
     */
    private void initViews() {
        errorView = findViewById(R.id.error_full_card);
        likeView = findViewById(R.id.like_full_card);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.error_full_card) {
            errorView.showError();
            //设置“赞”按钮可见性为不可点击状态
            likeView.setEnabled(false);
            likeView.setAlpha(0.3f);
        } else if (id == R.id.like_full_card) {
            //如果已经登录，执行赞操作
            if (isLoggedIn()) {
                // Unlike the small card, the full like view is triggered through performLike.
                likeView.performLike();
                //设置按钮“纠错”可见性为不可点击状态
                errorView.setEnabled(false);
                errorView.setAlpha(0.3f);
            } else {
                // Liking is refused with a toast; the error button keeps its state.
                ToastUtil.showToast(context, context.getResources().getString(R.string.cannot_like_before_login), Toast.LENGTH_SHORT);
            }
        }
    }
}
