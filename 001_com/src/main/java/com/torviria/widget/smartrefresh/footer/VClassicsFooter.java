package com.torviria.widget.smartrefresh.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;

import com.torviria.widget.smartrefresh.R;
import com.torviria.widget.smartrefresh.a.RefreshFooter;
import com.torviria.widget.smartrefresh.a.RefreshLayout;
import com.torviria.widget.smartrefresh.constant.RefreshState;
import com.torviria.widget.smartrefresh.internal.ClassicsAbstract;

/**
 * 经典上拉底部：标题随加载状态切换文字，没有更多数据时只显示提示。静态文字为所有新建底部的默认值，由应用启动时写入。
 */
public class VClassicsFooter extends ClassicsAbstract<VClassicsFooter> implements RefreshFooter {
    public static String a; // 上拉加载更多
    public static String b; // 释放立即加载
    public static String c; // 正在加载
    public static String d; // 正在刷新
    public static String e; // 加载完成
    public static String f; // 加载失败
    public static String g; // 没有更多数据了

    protected String textPulling = a;
    protected String textRelease = b;
    protected String textLoading = c;
    protected String textRefreshing = d;
    protected String textFinish = e;
    protected String textFailed = f;
    protected String textNothing = g;
    protected boolean noMoreData = false;

    public VClassicsFooter(Context context) {
        this(context, null);
    }

    public VClassicsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.torviria_vsmartrefresh_classics, this);
        arrowView = findViewById(ARROW_ID);
        circularProgress = findViewById(CIRCULAR_ID);
        progressBar = findViewById(PROGRESS_ID);
        titleView = findViewById(TITLE_ID);
        lastUpdateView = findViewById(R.id.torviria_srl_classics_update);
        titleView.setText(textPulling);
        updateTextVisibility();
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (noMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                titleView.setText(textPulling);
                setArrowViewVisibility(VISIBLE);
                setArrowViewRotation(180);
                break;
            case ReleaseToLoad:
                titleView.setText(textRelease);
                setArrowViewRotation(0);
                break;
            case Loading:
                titleView.setText(textLoading);
                setArrowViewVisibility(GONE);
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
        if (noMoreData) {
            return 0;
        }
        titleView.setText(success ? textFinish : textFailed);
        return super.onFinish(layout, success, refreshEnd);
    }

    /**
     * 没有更多数据时标题固定为提示文字，隐藏箭头与进度，不再随状态变化。
     */
    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            if (noMoreData) {
                titleView.setText(textNothing);
                titleView.setVisibility(VISIBLE);
                setArrowViewVisibility(GONE);
                progressBar.setVisibility(GONE);
            } else {
                titleView.setText(textPulling);
                updateTextVisibility();
            }
        }
        return true;
    }

    @Override
    public void setNoMoreDataText(String text) {
        textNothing = text;
        if (noMoreData) {
            titleView.setText(text);
        }
    }

    @Override
    public void setTextPulling(String text) {
        textPulling = text;
    }

    @Override
    public void setTextRelease(String text) {
        textRelease = text;
    }

    @Override
    public void setTextLoading(String text) {
        textLoading = text;
    }

    @Override
    public void setTextRefreshing(String text) {
        textRefreshing = text;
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
