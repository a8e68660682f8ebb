/*
 * Container that inflates a loading progress view and an error view on the first error() call and
 * switches between them. error() shows the error view at once unless progress has been visible for
 * less than the minimum time, in which case it reposts itself for the remainder. Clicking the
 * error view, when a retry callback is set, shows progress again, stamps the time and calls
 * onRetry.
 */
package com.vivo.hybrid.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.hybrid.common.R;

public class LoadErrorRetryView extends FrameLayout {

    private static final String TAG = "LoadErrorRetryView";

    /**
     * Minimum time in ms that progress stays visible before an error may replace it; the default
     * is 1000, and zero shows errors at once.
     */
    private long mMinProgressTime = 1000;

    public LoadErrorRetryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LoadErrorRetryView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    private LoadingProgressView mLoadingProgressView;

    private LoadedErrorView mLoadedErrorView;

    public void error() {
        lazyInitView();
        final long currentTime = System.currentTimeMillis();
        final long timeDiff = currentTime - mLastShowTime;
        // 进度显示时间还小于最小进度显示时间，延时处理
        if (timeDiff > 0 && timeDiff < mMinProgressTime) {
            // Cancelling the pending run first means repeated calls leave only one delayed error.
            removeCallbacks(mDelayErrorRunnable);
            postDelayed(mDelayErrorRunnable, mMinProgressTime - timeDiff);
        } else {
            mLoadingProgressView.setVisibility(View.GONE);
            mLoadedErrorView.setVisibility(View.VISIBLE);
        }
    }

    private boolean mDelaying;

    private Runnable mDelayErrorRunnable = new Runnable() {
        @Override
        public void run() {
            error();
        }
    };

    private RetryCallBack mRetryCallBack;

    public interface RetryCallBack {
        void onRetry();
    }

    public void setRetryCallback(RetryCallBack retryCallBack) {
        mRetryCallBack = retryCallBack;
    }

    /**
     * 设置最小进度显示时间ms
     * 
     * @param minTime
     */
    public void setMinProgressTimeMs(long minTime) {
        if (minTime < 0) {
            return;
        }

        mMinProgressTime = minTime;
    }

    private void retryShow() {
        mLoadingProgressView.setVisibility(View.VISIBLE);
        mLoadedErrorView.setVisibility(View.GONE);
        mLastShowTime = System.currentTimeMillis();
    }

    /**
     * 上次显示时间
     */
    private long mLastShowTime;

    /**
     * Inflates only once, and the layout must contain both child ids. The click listener set here
     * is the only path to retryShow.
     */
    private void lazyInitView() {
        if (mLoadingProgressView != null) {
            return;
        }

        LayoutInflater.from(getContext()).inflate(R.layout.net_load_failed_retry, this, true);

        mLoadingProgressView = (LoadingProgressView) findViewById(R.id.loading_progress_view);
        mLoadedErrorView = (LoadedErrorView) findViewById(R.id.error_retry);
        mLoadedErrorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRetryCallBack == null) {
                    return;
                }
                retryShow();
                mRetryCallBack.onRetry();
            }
        });
    }
}
