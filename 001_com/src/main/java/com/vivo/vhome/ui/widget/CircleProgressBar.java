/*
 * Draws a circular progress ring: a full background circle, an arc from the top whose sweep is
 * progress over max, and text centered inside. The text setters store the new value and redraw.
 * onMeasure keeps the measured width, which onDraw uses for both axes, so the ring is laid out as
 * if the view were square.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.vhome.R;

public class CircleProgressBar extends View {
    private Paint mPaint; // 画笔对象
    private RectF mArcRect; // 圆环的外接矩阵
    private Rect mTextBounds;
    /**
     * Holds the measured width, set in onMeasure; half of it is the center on both axes.
     */
    private float mRadius; // 控件宽度
    private int mProgress = 0; // 进度
    private int mMax = 100; // 总进度
    /**
     * Stroke width in pixels; the circle and the arc are both inset by it.
     */
    private float mStrokeWidth = 6; // 圆弧线的宽度
    private String mCenterText = "";
    private int mProgressColor;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mProgressColor = getResources().getColor(R.color.app_default_theme_color);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mArcRect = new RectF();
        mTextBounds = new Rect();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void setMax(int max) {
        // Must be nonzero, since onDraw divides by it; the new max shows on the next redraw.
        mMax = max;
    }

    public void setCenterText(String text) {
        mCenterText = text;
        invalidate();
    }

    public void setProgressColor(int color) {
        // Takes a color resource id and resolves it at once; the color is used on the next draw.
        mProgressColor = getResources().getColor(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mRadius = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(getResources().getColor(R.color.tws_circle_bg_color));
        // For example, a width of 100 gives a center of 50 and a background circle of radius 44
        // with the default stroke of 6.
        float cxy = mRadius/2;
        // 绘制圆圈，进度条背景
        canvas.drawCircle(cxy, cxy, cxy-(mStrokeWidth),mPaint);
        mPaint.setColor(mProgressColor);
        // The arc box is inset by the stroke on each side, so at width 100 it spans 6 to 94. The
        // sweep is computed in int math before the float cast: progress 25 of 100 gives 9000 / 100
        // = 90 degrees, starting at -90, the top.
        mArcRect.set(mStrokeWidth, mStrokeWidth, mRadius -(mStrokeWidth),mRadius -(mStrokeWidth));
        // 根据进度画圆弧
        canvas.drawArc(mArcRect, -90, (float) (mProgress * 360 / mMax), false, mPaint);
        // Text is drawn filled at a 12dp size.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dp_12_dp));
        mPaint.getTextBounds(mCenterText,0, mCenterText.length(), mTextBounds);
        mPaint.setColor(Color.GREEN);
        // Offsetting by half the text bounds centers it: x moves left by half the text width and
        // the baseline drops by half its height.
        canvas.drawText(mCenterText, cxy - mTextBounds.width()/2, cxy + mTextBounds.height()/2, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
    }
}
