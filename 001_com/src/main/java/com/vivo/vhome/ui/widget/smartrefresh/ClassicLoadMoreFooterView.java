/*
 * A footer for a nested-scroll load-more control that finds its status text and progress view
 * after inflation and switches them from the callback methods. The isLoading flag is set by a()
 * and cleared by b(), e() and f(). While it is set, drag updates in a(int, boolean, boolean,
 * boolean) keep the loading text rather than showing the release prompt.
 */
package com.vivo.vhome.ui.widget.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vivo.springkit.nestedScroll.nestedrefresh.LoadMoreFooterLayoutAdapter;
import com.vivo.vhome.R;
import com.vivo.vhome.ui.widget.VivoProgress;
import com.vivo.vhome.utils.VHomeLog;

public class ClassicLoadMoreFooterView extends LoadMoreFooterLayoutAdapter {

    private TextView statusText;
    private VivoProgress progressBar;

    private boolean isLoading = false;

    public ClassicLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // The views are found here, so the footer must be inflated from XML that contains both ids
        // before any callback touches them.
        super.onFinishInflate();
        statusText = findViewById(R.id.tv_load_more);
        progressBar = findViewById(R.id.iv_progress);
    }

    @Override
    public void b() {
        VHomeLog.logDebug("ClassicLoadMoreFooterView", "---onPrepare");
        isLoading = false;
    }

    @Override
    public void a(int distance, boolean loadable, boolean moving, boolean isDragging) {
        VHomeLog.logDebug("ClassicLoadMoreFooterView", "onMove: " + distance + ", " + loadable + ", " + moving + ", " + isDragging);
        // Only drag moves change the text; moves with isDragging false leave the current state on
        // screen.
        if (isDragging) {
            if (!loadable) {
                statusText.setText("上拉加载更多");
                progressBar.setVisibility(GONE);
            } else {
                // When loading is possible but already running, the loading text and spinner stay
                // as they are.
                if (!isLoading) {
                    statusText.setText("松手立即加载");
                    progressBar.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public void a() {
        VHomeLog.logDebug("ClassicLoadMoreFooterView", "---onLoadMore");
        statusText.setText(R.string.progress_loading);
        progressBar.setVisibility(VISIBLE);
        isLoading = true;
    }

    @Override
    public void c() {
        VHomeLog.logDebug("ClassicLoadMoreFooterView", "---onRelease");
    }

    @Override
    public void d() {
        VHomeLog.logDebug("ClassicLoadMoreFooterView", "---onComplete");
        // isLoading is left unchanged here, so it stays true until b(), e() or f() clears it.
        progressBar.setVisibility(GONE);
        statusText.setText("加载完成");
    }

    @Override
    public void e() {
        isLoading = false;
    }

    @Override
    public void f() {
        isLoading = false;
        // The flag is cleared, yet the spinner and loading text are shown again, matching what a()
        // displays.
        progressBar.setVisibility(VISIBLE);
        statusText.setText(R.string.progress_loading);
    }
}
