/*
 * Builds a pull-to-refresh header: a column holding a progress indicator above a title line,
 * centered in this RelativeLayout and driven by callbacks of the g interface. Construction lays
 * out the views, reads styled attributes into the finish duration, spinner style, text size and
 * colors, and saves the vertical padding that onMeasure later restores or strips. The kernel
 * passed to a(i, int, int) is kept so that later color and text-size changes reach it.
 */
package com.vivo.vhome.ui.widget.smartrefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.a.g;
import com.scwang.smartrefresh.layout.a.i;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.d.c;
import com.vivo.vhome.R;
import com.vivo.vhome.ui.widget.VivoProgress;
import com.vivo.vhome.utils.DimenUtils;

public class ClassicsHeader extends RelativeLayout implements g {

    protected TextView titleText;
    protected VivoProgress progressView;

    protected i refreshKernel;//刷新内核
    protected Integer backgroundColor;//背景颜色
    protected Integer textColor;//字体颜色
    protected int finishDuration = 500;//完成动画时长
    protected SpinnerStyle spinnerStyle = SpinnerStyle.Translate;//显示样式
    /**
     * Stays 0 until setPrimaryColor runs, and a(i, int, int) sends whatever it holds to the kernel
     * on attach.
     */
    protected int primaryColor;

    protected int paddingTopPx = 20;
    protected int paddingBottomPx = 20;

    public ClassicsHeader(Context context) {
        super(context);
        initLayout(context,null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context,attrs);
    }

    public ClassicsHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context,attrs);
    }

    /**
     * The view tree is built before the attributes are read, because the setTextColor and
     * text-size calls below need titleText to exist.
     */
    private void initLayout(Context context, AttributeSet attrs) {
        c converter = new c();
        //自定义内容视图
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setId(android.R.id.widget_frame);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        titleText = new TextView(context);
        titleText.setText(R.string.header_pulling);
        titleText.setTextColor(0xff666666);
        //自定义进度
        int vivoProgressWidth = DimenUtils.dp2px(24);
        RelativeLayout.LayoutParams vivoProgressParams = new RelativeLayout.LayoutParams(vivoProgressWidth, vivoProgressWidth);
        vivoProgressParams.addRule(RelativeLayout.CENTER_VERTICAL);
        progressView = new VivoProgress(context);
        int vivoProgressMargin = converter.b(3.0F);
        progressView.setPadding(vivoProgressMargin,vivoProgressMargin,vivoProgressMargin,vivoProgressMargin);
        progressView.animate().setInterpolator(new LinearInterpolator());

        linearLayout.addView(progressView,vivoProgressParams);

        LinearLayout.LayoutParams textContentParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        linearLayout.addView(titleText,textContentParams);

        LayoutParams parentContentParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        parentContentParams.addRule(CENTER_IN_PARENT);
        this.addView(linearLayout,parentContentParams);


        //自定义属性
        if (isInEditMode()) {
            titleText.setText(R.string.header_refreshing);
        }

        TypedArray ta = context.obtainStyledAttributes(attrs,com.scwang.smartrefresh.layout.R.styleable.ClassicsHeader);
        finishDuration = ta.getInt(9,finishDuration);
        // The attribute integer is used as an index into SpinnerStyle.values(), so it must lie
        // between 0 and the last ordinal. When the attribute is absent, the Translate ordinal is
        // kept.
        spinnerStyle = SpinnerStyle.values()[ta.getInt(1,spinnerStyle.ordinal())];

        // A supplied dimension is applied as raw pixels. Otherwise, 16 goes through TextView's
        // default scaled-pixel unit.
        if (ta.hasValue(12)) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(12, c.a(16.0F)));
        } else {
            titleText.setTextSize(16.0F);
        }

        if (ta.hasValue(10)) {
            setPrimaryColor(ta.getColor(10,0));
        }

        if (ta.hasValue(0)) {
            setTextColor(ta.getColor(0,0));
        }
        ta.recycle();

        //初始化上下间距
        if (getPaddingTop() == 0) {
            if (getPaddingBottom() == 0) {
                setPadding(getPaddingStart(), paddingTopPx = converter.b(20.0F), getPaddingEnd(), paddingBottomPx = converter.b(20.0F));
            } else {
                setPadding(getPaddingStart(), paddingTopPx = converter.b(20.0F), getPaddingEnd(), paddingBottomPx = getPaddingBottom());
            }
        } else {
            if (getPaddingBottom() == 0) {
                setPadding(getPaddingStart(), paddingTopPx = getPaddingTop(), getPaddingEnd(), paddingBottomPx = converter.b(20.0F));
            } else {
                paddingTopPx = getPaddingTop();
                paddingBottomPx = getPaddingBottom();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //精确高度时去掉上下内边距
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            // With an exact height, the centered column fits by position alone, so both vertical
            // paddings drop to 0. Any other mode puts back the saved values, which undoes an
            // earlier strip.
            setPadding(getPaddingStart(), 0, getPaddingEnd(), 0);
        } else {
            setPadding(getPaddingStart(), paddingTopPx, getPaddingEnd(), paddingBottomPx);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public View getView() {
        return this;//真实的视图就是自己
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    public void a(i refreshKernel, int height, int maxDragHeight) {
        // The kernel is kept so that setPrimaryColor and setTitleTextSize can reach it later. The
        // current primaryColor, which is 0 if none was set, is passed to it at once.
        this.refreshKernel = refreshKernel;
        this.refreshKernel.b(primaryColor);
    }

    @Override
    public void a(float percent, int offset, int height) {
    }

    @Override
    public void a(float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void b(float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void a(j refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void b(j refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public int a(j refreshLayout, boolean success) {
        // The progress view is hidden on both outcomes. Only success changes the title, and a
        // failure returns a fixed 50 instead of finishDuration.
        progressView.setVisibility(GONE);
        if (success) {
            titleText.setText(R.string.header_finish);
            return finishDuration;//延迟之后再弹回
        }
        return 50;
    }

    @Deprecated
    @Override
    public void setPrimaryColors(int... colors) {
        // An empty array changes nothing. A bitmap background keeps its look, and a color set
        // earlier through setPrimaryColor is not overridden.
        if (colors.length > 0) {
            if (!(getBackground() instanceof BitmapDrawable)) {
                if(backgroundColor == null){
                    setPrimaryColor(colors[0]);
                    // Clearing the field lets the next theme color pass the null check again,
                    // while a color from a direct setPrimaryColor call stays set and blocks it.
                    backgroundColor = null;//一定要放在setPrimaryColor之后
                }
            }
            if (textColor == null) {
                if (colors.length > 1) {
                    setTextColor(colors[1]);
                } else {
                    // With only one color, the text contrasts with it: a white background
                    // (0xffffffff) gets gray 0xff666666, and any other background gets white.
                    setTextColor(colors[0] == 0xffffffff ? 0xff666666 : 0xffffffff);
                }
                textColor = null;//一定要放在setTextColor之后
            }
        }
    }

    @Override
    public void a(j refreshLayout, RefreshState oldState, RefreshState newState) {
        // ReleaseToRefresh changes only the text, so the progress view keeps whatever visibility
        // the previous state left. Loading shows the refreshing text without the progress view,
        // and unlisted states change nothing.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                titleText.setText(R.string.header_pulling);
                progressView.setVisibility(GONE);
                break;
            case Refreshing:
            case RefreshReleased:
                titleText.setText(R.string.header_refreshing);
                progressView.setVisibility(VISIBLE);
                break;
            case ReleaseToRefresh:
                titleText.setText(R.string.header_release);
                break;
            case Loading:
                progressView.setVisibility(GONE);
                titleText.setText(R.string.header_refreshing);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean a() {
        return false;
    }

    /**
     * Setting backgroundColor as well as primaryColor makes later setPrimaryColors calls leave the
     * background alone. An attached kernel receives the new color right away.
     */
    public ClassicsHeader setPrimaryColor(int color) {
        this.primaryColor = this.backgroundColor = color;
        if (refreshKernel != null) {
            refreshKernel.b(this.backgroundColor);
        }
        return this;
    }

    public ClassicsHeader setTextColor(int color) {
        // Storing textColor makes setPrimaryColors skip text colors from then on, except where it
        // cleared the field itself.
        titleText.setTextColor(this.textColor = color);
        return this;
    }

    public ClassicsHeader setTitleTextSize(int unit,float size) {
        titleText.setTextSize(unit,size);
        // Without an attached kernel, only the text changes. With one, its d() is called after the
        // resize.
        if (refreshKernel != null) {
            refreshKernel.d();
        }
        return this;
    }

    public TextView getTitleText() {
        return titleText;
    }
}
