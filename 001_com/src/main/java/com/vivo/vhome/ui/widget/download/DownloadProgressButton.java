/*
 * Draws a rounded progress bar with a centered percentage label over AnimButton. setProgress
 * clamps the value to 0..1, rewrites the label and runs a zero-length ValueAnimator. Each animator
 * update posts a delayed message that ProgressHandler turns into invalidate(). onDraw then paints
 * the background, the fill confined to it, and the label, using the size stored by onSizeChanged.
 * Detaching drops pending redraws and cancels a running animator.
 */
package com.vivo.vhome.ui.widget.download;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.icu.text.DecimalFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import com.vivo.vhome.R;
import com.vivo.vivowidget.AnimButton;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 带动画效果的进度按钮
 */
public class DownloadProgressButton extends AnimButton {

    /**
     * Reused for both the background and the progress fill; drawProgress sets and then resets its
     * color and transfer mode on each pass.
     */
    private Paint fillPaint;
    private RectF progressRect;

    /**
     * 进度按钮背景色
     */
    private int backgroundColor;

    /**
     * 进度颜色
     */
    private int progressColor;

    /**
     * 进度按钮圆角半径
     */
    private float cornerRadius;

    /**
     * 进度数字
     */
    private ProgressText progressText;

    /**
     * 进度文本paint
     */
    private Paint textPaint;

    /**
     * 按钮View宽
     */
    private int viewWidth;

    /**
     * 按钮View高
     */
    private int viewHeight;

    /**
     * 进度值
     */
    private float progress;

    /**
     * 进度动画
     */
    private ValueAnimator animator;

    private ProgressHandler handler;

    /**
     * Holds the button only weakly, so a queued redraw message does not keep a detached button
     * alive.
     */
    static class ProgressHandler extends Handler {
        private WeakReference<DownloadProgressButton> buttonRef;

        private ProgressHandler(DownloadProgressButton button) {
            buttonRef = new WeakReference<>(button);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (buttonRef != null && buttonRef.get() != null) {
                DownloadProgressButton button = buttonRef.get();
                // Message code 1 is the one scheduleRedraw sends; any other code is ignored.
                if (msg.what == 1) {
                    button.invalidate();
                }
            }
        }
    }

    public DownloadProgressButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.progress = 0;
        initAttributes(context, attrs);
    }

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        handler = new ProgressHandler(this);

        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.DownloadProgressButton);
        try {
            // Reads styled values by index into the DownloadProgressButton styleable, falling back
            // to app color and dimension resources when an attribute is absent.
            progressColor = attr.getColor(2,
                    getResources().getColor(R.color.app_default_theme_color, null));

            backgroundColor = attr.getColor(1,
                    getResources().getColor(R.color.progress_normal_color, null));

            cornerRadius = attr.getDimension(3, 0);

            int textColor = attr.getColor(4,
                    getResources().getColor(R.color.download_percent_text_color, null));

            float textSize = attr.getDimension(5,
                    getResources().getDimension(R.dimen.download_controller_font_size));

            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setStyle(Paint.Style.FILL);

            textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(textSize);

            progressRect = new RectF();

            progressText = new ProgressText();
            progressText.setTextSize(textSize);
            progressText.setTextColor(textColor);
        } finally {
            attr.recycle();
        }
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawProgress(canvas);
        drawTexts(canvas, progressText);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;

        progressRect.left = 0;
        progressRect.top = 0;
        progressRect.right = getMeasuredWidth();
        progressRect.bottom = getMeasuredHeight();
    }

    // 绘制进度
    private void drawProgress(Canvas canvas) {

        fillPaint.setShader(null);

        // Drawing into an offscreen layer makes the SRC_ATOP fill below clip to the background
        // alone, not to everything already on the canvas.
        int count = canvas.saveLayer(0, 0, viewWidth, viewHeight, null);
        fillPaint.setColor(backgroundColor);
        canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, fillPaint);

        // SRC_ATOP：进度只绘制在背景圆角矩形已覆盖的区域内
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
        fillPaint.setColor(progressColor);
        fillPaint.setXfermode(porterDuffXfermode);
        // The fill keeps the full view width but is shifted left so its right edge sits at
        // progress times the width; e.g. width 200 and progress 0.25 give left -150 and right 50,
        // so the rounded right end keeps its shape.
        float right = progressRect.right * progress;
        float left = progressRect.left - progressRect.right * (1 - progress);
        canvas.drawRoundRect(left, progressRect.top, right, progressRect.bottom, cornerRadius, cornerRadius, fillPaint);

        canvas.restore();

        fillPaint.setShader(null);
        fillPaint.setXfermode(null);
        canvas.restoreToCount(count);
    }

    private void drawTexts(Canvas canvas, ProgressText... texts) {
        if (texts == null) {
            return;
        }

        // Measuring first may shrink each label's stored size, and the summed heights center the
        // block vertically.
        int totalHeight = measureTexts(texts);
        float baseY = (viewHeight - totalHeight) / 2.0f;
        for (ProgressText text : texts) {
            if (text == null || TextUtils.isEmpty(text.getText()) || Color.alpha(text.getTextColor()) == 0) {
                continue;
            }
            CharSequence charText = text.getText();
            textPaint.setTextSize(text.getTextSize());

            float textWidth = textPaint.measureText(charText.toString());

            textPaint.setColor(text.getTextColor());
            int textHeight = getTextHeight(textPaint);
            // Offsets the baseline from the middle of the line's slot by half of ascent plus
            // descent so the glyphs are centered; e.g. baseY 0, height 40, ascent -30, descent 8
            // gives 20 + 11 = 31.
            float textBottomY = baseY + textHeight / 2.0f - (textPaint.descent() / 2.0f + textPaint.ascent() / 2.0f);
            baseY = baseY + textHeight;
            canvas.drawText(charText.toString(), (viewWidth - textWidth) / 2.0f, textBottomY, textPaint);
        }
    }

    private int measureTexts(ProgressText... texts) {
        int totalHeight = 0;
        for (ProgressText text : texts) {
            if (text == null || TextUtils.isEmpty(text.getText()) || Color.alpha(text.getTextColor()) == 0) {
                continue;
            }
            CharSequence charText = text.getText();
            textPaint.setTextSize(text.getTextSize());

            float textWidth = textPaint.measureText(charText.toString());
            // Scales the size down so the label fits the view width, never up; e.g. size 30, view
            // 100, text 150 wide gives 20.
            float desiredTextSize = Math.min(text.getTextSize(), text.getTextSize() * viewWidth / textWidth);
            // If fitting needs under a third of the size, the original is kept; this also covers
            // viewWidth 0 before layout, where the fitted size is 0.
            if (text.getTextSize() / 3.f > desiredTextSize) {
                desiredTextSize = text.getTextSize();
            }

            // The shrunk size is stored back in the label, so later passes start from it; this
            // class never raises it again.
            if (desiredTextSize != text.getTextSize()) {
                textPaint.setTextSize(desiredTextSize);
                text.setTextSize(desiredTextSize);
            }
            totalHeight += getTextHeight(textPaint);
        }
        return totalHeight;
    }

    private int getTextHeight(Paint paint) {
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        // Ascent is negative, so descent minus ascent is the full line height without leading.
        return fontMetricsInt.descent - fontMetricsInt.ascent;
    }

    public void setProgress(float progress) {
        cancelAnimator();
        final float lastProgress = this.progress;
        this.progress = progress;

        // 设置百分比
        setCurrentText(getProgressString());

        // getProgressString has already clamped this.progress to 0..1, so the animator ends at the
        // clamped value; with duration 0 it jumps straight there.
        animator = ValueAnimator.ofFloat(lastProgress, this.progress).setDuration(0);// 不做缓慢动画
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each update stores the animated value and asks for a redraw through the handler
                // instead of invalidating directly.
                DownloadProgressButton.this.progress = (float) animation.getAnimatedValue();
                scheduleRedraw();
            }
        });

        animator.start();
    }

    public void setCurrentText(CharSequence text) {
        // Only replaces the text when it changed and does not invalidate, so new text appears on
        // the next redraw.
        if (progressText.getText() == null || !progressText.getText().equals(text)) {
            progressText.setText(text);
        }
    }

    // 预防progress越界处理（如进度大于100或小于0）
    private CharSequence getProgressString() {
        // Clamps the stored progress itself, not just the label; e.g. 1.3 becomes 1 and shows as
        // 100 percent.
        if (progress < 0) {
            progress = 0;
        } else if (progress > 1) {
            progress = 1;
        }
        String currentText = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            currentText = DecimalFormat.getPercentInstance(Locale.getDefault()).format(progress);
        } else {
            // On older releases the percent is truncated, so 0.456 shows as 45%.
            currentText = (int) (progress * 100) + "%";
        }
        return TextUtils.isEmpty(currentText) ? "" : currentText;
    }

    public void scheduleRedraw() {
        // The delay is 1000/60 ms cast to long, so 16 ms, about one frame at 60 fps.
        handler.sendEmptyMessageDelayed(1, (long) (1000 / 60f)); // 60fps
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null token removes every pending redraw message for this handler.
        handler.removeCallbacksAndMessages(null);
        cancelAnimator();
    }

    private void cancelAnimator() {
        // Only a running animator is cancelled and stripped of listeners; a finished one is left
        // as is.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator.removeAllListeners();
        }
    }
}
