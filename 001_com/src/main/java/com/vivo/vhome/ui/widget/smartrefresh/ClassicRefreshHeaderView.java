/*
 * A header for a nested-scroll refresh control that finds its status text and progress view after
 * inflation and switches them from the callback methods. The isRefreshing flag is set by a() and
 * cleared by b(), e() and f(). While it is set, drag updates in a(int, boolean, boolean, boolean)
 * leave the refreshing text in place instead of the release prompt. e() and f() both restore the
 * exact state set in onFinishInflate.
 */
package com.vivo.vhome.ui.widget.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vivo.springkit.nestedScroll.nestedrefresh.RefreshHeaderLayoutAdapter;
import com.vivo.vhome.R;
import com.vivo.vhome.ui.widget.VivoProgress;
import com.vivo.vhome.utils.VHomeLog;

public class ClassicRefreshHeaderView extends RefreshHeaderLayoutAdapter {
    private TextView statusText;
    private VivoProgress progressBar;

    private boolean isRefreshing = false;

    public ClassicRefreshHeaderView(Context context) {
        this(context, null);
    }

    public ClassicRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        statusText = findViewById(R.id.tv_refresh);
        progressBar = findViewById(R.id.iv_progress);
        // INVISIBLE rather than GONE keeps the spinner's space, so the text does not shift when it
        // appears.
        progressBar.setVisibility(INVISIBLE);
        statusText.setText(R.string.header_pulling);
    }

    @Override
    public void b() {
        VHomeLog.logDebug("ClassicRefreshHeaderView", "---onPrepare");
        isRefreshing = false;
    }

    @Override
    public void a(int distance, boolean loadable, boolean moving, boolean isDragging) {
        VHomeLog.logDebug("ClassicRefreshHeaderView", "onMove: " + distance + ", " + loadable + ", " + moving + ", " + isDragging);

        // Only drag moves change the text; moves with isDragging false leave the current state on
        // screen.
        if (isDragging) {
            if (!loadable) {
                // Not yet far enough to trigger: show the pull prompt and hide the spinner.
                statusText.setText(R.string.header_pulling);
                progressBar.setVisibility(INVISIBLE);
            } else {
                // Far enough but already refreshing: the refreshing text and spinner are kept.
                if (!isRefreshing) {
                    statusText.setText(R.string.header_release);
                    progressBar.setVisibility(INVISIBLE);
                }
            }
        }
    }

    @Override
    public void a() {
        VHomeLog.logDebug("ClassicRefreshHeaderView", "---onRefresh");
        isRefreshing = true;
        // The flag is set before the text so a drag update arriving now keeps this text.
        statusText.setText(R.string.header_refreshing);
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void c() {
        VHomeLog.logDebug("ClassicRefreshHeaderView", "---onRelease");
    }

    @Override
    public void d() {
        VHomeLog.logDebug("ClassicRefreshHeaderView", "---onComplete");

        // isRefreshing stays true here, so drags before e() or f() still skip the release prompt.
        statusText.setText(R.string.header_finish);
        progressBar.setVisibility(INVISIBLE);
    }

    @Override
    public void e() {
        VHomeLog.logDebug("ClassicRefreshHeaderView", "---onReset");
        // Returns to the same state as after inflation, ready for the next pull.
        isRefreshing = false;
        progressBar.setVisibility(INVISIBLE);
        statusText.setText(R.string.header_pulling);
    }

    @Override
    public void f() {
        VHomeLog.logDebug("ClassicRefreshHeaderView", "---onReboundAnimationEnd");
        // Same reset as e(), so either call leaves the header in its initial state.
        isRefreshing = false;
        progressBar.setVisibility(INVISIBLE);
        statusText.setText(R.string.header_pulling);
    }
}
