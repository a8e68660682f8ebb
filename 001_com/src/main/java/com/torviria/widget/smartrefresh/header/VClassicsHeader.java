package com.torviria.widget.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.torviria.widget.smartrefresh.R;
import com.torviria.widget.smartrefresh.a.RefreshHeader;
import com.torviria.widget.smartrefresh.a.RefreshLayout;
import com.torviria.widget.smartrefresh.constant.RefreshState;
import com.torviria.widget.smartrefresh.internal.ClassicsAbstract;

/**
 * 经典下拉头部：标题随刷新状态切换文字。静态文字为所有新建头部的默认值，由应用启动时写入。
 */
public class VClassicsHeader extends ClassicsAbstract<VClassicsHeader> implements RefreshHeader {
    public static String a; // 下拉可以刷新
    public static String b; // 正在刷新
    public static String c; // 正在加载
    public static String d; // 释放立即刷新
    public static String e; // 刷新完成
    public static String f; // 刷新失败
    public static String g; // 上次更新

    protected String textPulling = a;
    protected String textRefreshing = b;
    protected String textRelease = d;
    protected String textFinish = e;
    protected String textFailed = f;

    public VClassicsHeader(Context context) {
        this(context, null);
    }

    public VClassicsHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.torviria_vsmartrefresh_classics, this);
        arrowView = findViewById(ARROW_ID);
        circularProgress = findViewById(CIRCULAR_ID);
        progressBar = findViewById(PROGRESS_ID);
        titleView = findViewById(TITLE_ID);
        lastUpdateView = findViewById(R.id.torviria_srl_classics_update);
        titleView.setText(textPulling);
        lastUpdateView.setText(g);
        updateTextVisibility();
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case None:
            case PullDownToRefresh:
                titleView.setText(textPulling);
                setArrowViewVisibility(VISIBLE);
                setArrowViewRotation(0);
                break;
            case ReleaseToRefresh:
                titleView.setText(textRelease);
                setArrowViewRotation(180);
                vibrateFeedback();
                break;
            case Refreshing:
                titleView.setText(textRefreshing);
                setArrowViewVisibility(GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success, boolean refreshEnd) {
        titleView.setText(success ? textFinish : textFailed);
        return super.onFinish(layout, success, refreshEnd);
    }

    @Override
    public void setTextPulling(String text) {
        textPulling = text;
    }

    @Override
    public void setTextRefreshing(String text) {
        textRefreshing = text;
    }

    @Override
    public void setTextRelease(String text) {
        textRelease = text;
    }

    @Override
    public void setTextFinish(String text) {
        textFinish = text;
    }

    @Override
    public void setTextFailed(String text) {
        textFailed = text;
    }
}
