package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.d.c;

/**
 * Stand-in for the SmartRefreshLayout (v1) library's classic footer (the library is not on Maven
 * Central): a centred title (h) with a top (s) and bottom (t) padding in pixels, 20dp each unless
 * changed, dropped when the footer's height is exact.
 */
public class ClassicsFooter extends RelativeLayout implements h {
    protected TextView h;
    protected int s;
    protected int t;

    public ClassicsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        h = new TextView(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(h, params);
        c converter = new c();
        s = converter.b(20);
        t = converter.b(20);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        } else {
            setPadding(getPaddingLeft(), s, getPaddingRight(), t);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Told whether there is no more data; this footer can show that state, so it answers true. */
    @Override
    public boolean a(boolean noMoreData) {
        return true;
    }
}
