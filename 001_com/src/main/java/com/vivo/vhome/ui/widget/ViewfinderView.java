/*
 * A camera-preview overlay that dims everything outside a finder rectangle and decorates that
 * rectangle according to the scan mode. QR mode draws four corner brackets, add-Wi-Fi mode draws
 * only the dimming, and IR-device mode draws a rounded outline. updateMaskRects computes two
 * rectangles from the screen size: finderRect, which is the undimmed hole, and maskRect, where the
 * decoration goes. onDraw reads both. setMode applies the first mode at once. A later switch runs
 * animateToMode, which moves maskRect straight to the target and uses MaskAnimator to slide
 * finderRect from its old bounds to the new ones over 500 ms. mode starts at -1, meaning no mode
 * is set yet.
 */
package com.vivo.vhome.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.google.zxing.ResultPoint;
import com.vivo.vhome.R;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.VHomeLog;

import java.util.ArrayList;
import java.util.List;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it.
 */
public final class ViewfinderView extends View {
    /**
     * The mode values are 1, 2 and 4. Any other value is ignored by setMode and draws no
     * decoration.
     */
    private static final int MODE_QR_CODE = 1;
    private static final int MODE_REQUEST_ADD_WIFI = 2;
    private static final int MODE_IR_DEVICE = 4;

    // 笔
    private Paint cornerPaint;
    // 当前扫描模式
    private int mode = -1;

    // 掩模画笔
    private Paint maskPaint = new Paint();
    // 裁剪画笔
    private Paint clearPaint = new Paint();


    // 三角的长度
    private final int triangleLength;

    // 三角线的宽度
    private final int triangleWidth;
    private ValueAnimator maskAnimator;
    /**
     * 画布
     */
    private Canvas canvas;
    /**
     * 区域
     */
    private Rect maskRect;
    private Rect finderRect;
    private final List<ResultPoint> resultPoints;

    private final Context context;

    private final int margin;

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Initialize these once for performance rather than calling them every time in onDraw().
        Resources resources = getResources();
        margin = resources.getDimensionPixelSize(R.dimen.mask_margin_horizontal);

        int triangleColor = ContextCompat.getColor(getContext(), R.color.viewfinder_triangle);
        triangleLength = resources.getDimensionPixelSize(R.dimen.qrcode_finder_triangle_length);
        triangleWidth = resources.getDimensionPixelSize(R.dimen.qrcode_finder_triangle_width);
        cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cornerPaint.setColor(triangleColor);
        cornerPaint.setStrokeWidth(triangleWidth);
        cornerPaint.setStyle(Paint.Style.STROKE);
        resultPoints = new ArrayList<>(5);
        // 设置画笔样式
        maskPaint.setColor(resources.getColor(R.color.viewfinder_mask2, context.getTheme()));
        // Both paints share the same colour at alpha 0x4C, which is about 30% opacity. clearPaint
        // is also used for the cut-out drawing in IR mode.
        maskPaint.setAlpha(0x4C);
        clearPaint.setColor(resources.getColor(R.color.viewfinder_mask2, context.getTheme()));
        clearPaint.setAlpha(0x4C);

        finderRect = new Rect();
        // maskRect has to exist before the updateMaskRects call below, because that method writes
        // its fields. scanMaskHeight is read just above that call for the same reason.
        maskRect = new Rect();
        scanMaskHeight = resources.getDimensionPixelSize(R.dimen.ai_scan_mask_height);
        // The QR geometry is computed here as a starting layout, but mode stays -1, so setMode
        // still treats its first call as the initial mode.
        updateMaskRects(finderRect, MODE_QR_CODE);
        VHomeLog.logDebug(ViewfinderView.class.getSimpleName(),  " ViewfinderView viewRect :" + finderRect);
    }

    // 底部扫描遮罩的高度
    private int scanMaskHeight;

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        this.canvas = canvas;
        Rect frame = finderRect;
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();

        // 绘制遮掩层
        // 上外侧(view 的坐标是从左到->右，从上到->下 绘制的)
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        // 中间区域
        // 左内侧
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        // 右内侧
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        // 下外侧
        canvas.drawRect(0, frame.bottom, width, height, maskPaint);

        // 画边角
        if (maskRect == null) {
            return;
        }

        // Add-Wi-Fi mode matches neither branch below, so it shows only the dimming.
        Path path = new Path();
        // 我使用了Path来绘制边角
        if (mode == MODE_QR_CODE) {
            cornerPaint.setColor(ContextCompat.getColor(getContext(), R.color.viewfinder_triangle));
            cornerPaint.setStrokeWidth(triangleWidth);
            // 左上
            path.moveTo(maskRect.left + triangleLength, maskRect.top + triangleWidth / 2);
            path.lineTo(maskRect.left + triangleWidth / 2, maskRect.top + triangleWidth / 2);
            path.lineTo(maskRect.left + triangleWidth / 2, maskRect.top + triangleLength);
            canvas.drawPath(path, cornerPaint);
            path.reset();
            // 右上角
            path.moveTo(maskRect.right - triangleLength, maskRect.top + triangleWidth / 2);
            path.lineTo(maskRect.right - triangleWidth / 2, maskRect.top + triangleWidth / 2);
            path.lineTo(maskRect.right - triangleWidth / 2, maskRect.top + triangleLength);
            canvas.drawPath(path, cornerPaint);
            path.reset();
            // 左下
            path.moveTo(maskRect.left + triangleWidth / 2, maskRect.bottom - triangleLength);
            path.lineTo(maskRect.left + triangleWidth / 2, maskRect.bottom - triangleWidth / 2);
            path.lineTo(maskRect.left + triangleLength, maskRect.bottom - triangleWidth / 2);
            canvas.drawPath(path, cornerPaint);
            // 右下
            path.reset();
            path.moveTo(maskRect.right - triangleLength, maskRect.bottom - triangleWidth / 2);
            path.lineTo(maskRect.right - triangleWidth / 2, maskRect.bottom - triangleWidth / 2);
            path.lineTo(maskRect.right - triangleWidth / 2, maskRect.bottom - triangleLength);
            canvas.drawPath(path, cornerPaint);
        } else if (mode == MODE_IR_DEVICE) {
            // The four 20dp corner squares are dimmed first. The circles drawn next with DST_OUT
            // erase the part of each square that falls inside a 20dp-radius circle, leaving only
            // the area outside a quarter-circle darkened. That gives the finder rounded corners.
            canvas.drawBitmap(createRectMask(canvas, ScreenUtils2.dpToPx(20), ScreenUtils2.dpToPx(20), maskRect), 0, 0, clearPaint);
            // The DST_OUT mode stays set on clearPaint after this draw.
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(createCircleMask(canvas, ScreenUtils2.dpToPx(20), ScreenUtils2.dpToPx(20), maskRect), 0, 0, clearPaint);
            cornerPaint.setColor(getResources().getColor(R.color.viewfinder_triangle, context.getTheme()));
            cornerPaint.setAlpha(0x46);
            cornerPaint.setStrokeWidth(ScreenUtils2.dpToPx(1));
            // 上边
            float frameRx = ScreenUtils2.dpToPx(20);
            float left = maskRect.left;
            float top = maskRect.top;
            float right = maskRect.right;
            float bottom = maskRect.bottom;
            // The straight edges sit 1dp inside maskRect and stop frameRx plus 1dp short of each
            // corner, leaving room for the arcs.
            path.moveTo(left + frameRx + ScreenUtils2.dpToPx(1), top + ScreenUtils2.dpToPx(1));
            path.lineTo(right - frameRx - ScreenUtils2.dpToPx(1), top + ScreenUtils2.dpToPx(1));
            canvas.drawPath(path, cornerPaint);
            path.reset();
            // 右边
            path.moveTo(right - ScreenUtils2.dpToPx(1), top + frameRx + ScreenUtils2.dpToPx(1));
            path.lineTo(right - ScreenUtils2.dpToPx(1), bottom - frameRx - ScreenUtils2.dpToPx(1));
            canvas.drawPath(path, cornerPaint);
            path.reset();
            // 下边
            path.moveTo(left + frameRx + ScreenUtils2.dpToPx(1), bottom - ScreenUtils2.dpToPx(1));
            path.lineTo(right - frameRx - ScreenUtils2.dpToPx(1), bottom - ScreenUtils2.dpToPx(1));
            canvas.drawPath(path, cornerPaint);
            path.reset();
            // 左边
            path.moveTo(left + ScreenUtils2.dpToPx(1), top + frameRx + ScreenUtils2.dpToPx(1));
            path.lineTo(left + ScreenUtils2.dpToPx(1), bottom - frameRx - ScreenUtils2.dpToPx(1));
            canvas.drawPath(path, cornerPaint);
            path.reset();
            // 左上角
            canvas.drawArc(
                    new RectF(left + ScreenUtils2.dpToPx(1), top + ScreenUtils2.dpToPx(1), left + ScreenUtils2.dpToPx(40) + ScreenUtils2.dpToPx(1), top + ScreenUtils2.dpToPx(40) + ScreenUtils2.dpToPx(1)),
                    -180, 90, false, cornerPaint);
            path.reset();
            //右上角
            canvas.drawArc(
                    new RectF(right - ScreenUtils2.dpToPx(40) - ScreenUtils2.dpToPx(1), top + ScreenUtils2.dpToPx(1), right - ScreenUtils2.dpToPx(1), top + ScreenUtils2.dpToPx(40) + ScreenUtils2.dpToPx(1)),
                    -90, 90, false, cornerPaint);
            path.reset();
            //左下角
            canvas.drawArc(
                    new RectF(left + ScreenUtils2.dpToPx(1), bottom - ScreenUtils2.dpToPx(40) - ScreenUtils2.dpToPx(1), left + ScreenUtils2.dpToPx(40) + ScreenUtils2.dpToPx(1), bottom - ScreenUtils2.dpToPx(1)),
                    90, 90, false, cornerPaint);
            path.reset();
            // 右下角
            canvas.drawArc(
                    new RectF(right - ScreenUtils2.dpToPx(40) - ScreenUtils2.dpToPx(1), bottom - ScreenUtils2.dpToPx(40) - ScreenUtils2.dpToPx(1), right - ScreenUtils2.dpToPx(1), bottom - ScreenUtils2.dpToPx(1)),
                    0, 90, false, cornerPaint);
        }
    }

    /**
     * The circles are drawn straight onto the canvas passed in. Each is centred width and height
     * inside one corner of rect. The returned bitmap is a new width-by-height ARGB_8888 bitmap.
     */
    private Bitmap createCircleMask(Canvas canvas, int width, int height, Rect rect) {
        // 定义一个Bitmap
        Bitmap bitmap = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888);
        // 设置画笔颜色
        clearPaint.setColor(Color.RED);
        // 绘制圆形
        canvas.drawCircle(rect.left + width, rect.top + height, ScreenUtils2.dpToPx(20), clearPaint);

        canvas.drawCircle(rect.right - width, rect.top + height, ScreenUtils2.dpToPx(20), clearPaint);

        canvas.drawCircle(rect.right - width, rect.bottom - height, ScreenUtils2.dpToPx(20), clearPaint);

        canvas.drawCircle(rect.left + width, rect.bottom - height, ScreenUtils2.dpToPx(20), clearPaint);
        return bitmap;

    }

    /**
     * Like createCircleMask, this draws straight onto the canvas. Each square is width by height
     * and sits in one corner of rect, whatever the variable names suggest.
     */
    private Bitmap createRectMask(Canvas canvas, int width, int height, Rect rect) {
        Bitmap bitmap = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888);
        // 在四个角上绘制遮掩矩形
        Rect rightTopRect = new Rect(rect.left, rect.top, rect.left + width, rect.top + height);
        canvas.drawRect(rightTopRect, maskPaint);
        Rect leftTopRect = new Rect(rect.right - width, rect.top, rect.right, rect.top + height);
        canvas.drawRect(leftTopRect, maskPaint);
        Rect leftDownRect = new Rect(rect.right - width, rect.bottom - height, rect.right, rect.bottom);
        canvas.drawRect(leftDownRect, maskPaint);
        Rect rightDownRect = new Rect(rect.left, rect.bottom - height, rect.left + width, rect.bottom);
        canvas.drawRect(rightDownRect, maskPaint);

        return bitmap;
    }

    public Rect getFinderRect() {
        // This returns the live rectangle, which animation frames mutate in place, so callers see
        // it change.
        return finderRect;
    }

    // 执行 mask 动画
    private void animateToMode() {
        if (maskAnimator != null && maskAnimator.isStarted()) {
            // A running transition is cancelled, so the new one starts from finderRect's current,
            // possibly half-animated, bounds.
            maskAnimator.cancel();
        }

        MaskAnimator animatorListener = new MaskAnimator();
        animatorListener.captureStart(finderRect);

        // 更新 frame
        updateMaskRects(finderRect, mode);

        animatorListener.computeDelta(finderRect);

        maskAnimator = ValueAnimator.ofFloat(0, 1);
        maskAnimator.addUpdateListener(animatorListener);
        maskAnimator.setInterpolator(
                new DecelerateInterpolator());
        maskAnimator.setDuration(500);
        maskAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                // Clearing the field lets the next switch see that no animation is running.
                maskAnimator = null;
            }
        });
        maskAnimator.start();
    }


    public void setMode(int mode) {
        // This runs for the first mode and for a repeat of the current one; a switch updates the
        // rects in animateToMode. For an unknown mode it changes nothing. Visibility is decided
        // only on the first mode; later switches leave it as it is.
        if (this.mode == -1 || mode == this.mode) {
            updateMaskRects(finderRect, mode);
        }
        VHomeLog.logInfo("ViewfinderView", "mode = " + mode + ", mMode = " + this.mode);
        // 首次设置模式(mMode= -1)时直接生效，之后切换模式时执行过渡动画
        if ((mode == MODE_QR_CODE || mode == MODE_REQUEST_ADD_WIFI || mode == MODE_IR_DEVICE)
                && mode != this.mode) {
            // On the first valid mode, the mode is applied and redrawn with no animation. Only QR
            // and IR modes make the overlay visible.
            if (this.mode == -1) {
                this.mode = mode;
                invalidate();

                if (this.mode == MODE_QR_CODE || this.mode == MODE_IR_DEVICE) {
                    setVisibility(View.VISIBLE);
                } else {
                    setVisibility(View.INVISIBLE);
                }
            } else {
                this.mode = mode;
                // By this point the mode is known to differ from the old one, so the transition
                // always has a target to move to.
                animateToMode();
            }
        }
    }

    // 获取蒙版尺寸[FrameLayoutRect]
    private void updateMaskRects(Rect frameRect, int mode) {
        // The geometry is based on the screen size, not on the view's measured size, so it can be
        // computed in the constructor before layout.
        int width = ScreenUtils2.getScreenWidth(context);
        int height = ScreenUtils2.getScreenHeight(context);
        VHomeLog.logInfo("ViewfinderView", "screenWidth = " + width + ", screenHeight = " + height);
        Rect backRect = new Rect();
        getDrawingRect(backRect);
        // 二维码扫描模式
        if (mode == MODE_QR_CODE) {
            // One dimension serves as both the width and the height, so the QR finder is square.
            // For example, with a width of 1080 and a finder of 600, left is 240 and right is 840.
            int frame_width = ScreenUtils2.getDimensionPixelSize2(context, R.dimen.qrcode_finder_height);
            int frame_margin_top = ScreenUtils2.getDimensionPixelSize2(context, R.dimen.qrcode_finder_margin_top);
            int frame_margin_bottom = ScreenUtils2.getDimensionPixelSize2(context, R.dimen.qrcode_finder_height);
            frameRect.left = (width - frame_width) / 2;
            frameRect.right = width - frameRect.left;
            frameRect.top = frame_margin_top;
            frameRect.bottom = frameRect.top + frame_margin_bottom;

            maskRect.left = frameRect.left;
            maskRect.right = frameRect.right;
            maskRect.top = frameRect.top;
            maskRect.bottom = frameRect.bottom;
        } else if (mode == MODE_REQUEST_ADD_WIFI) {
            // The finder spans the full width, from 24dp below the top down to scanMaskHeight
            // above the screen bottom. maskRect is inset from it by margin on every side.
            frameRect.left = 0;
            frameRect.right = width;
            frameRect.top = ScreenUtils2.dpToPx(24);
            frameRect.bottom = height - scanMaskHeight;

            maskRect.left = frameRect.left + margin;
            maskRect.right = frameRect.right - margin;
            maskRect.top = frameRect.top + margin;
            maskRect.bottom = frameRect.bottom - margin;
        } else if (mode == MODE_IR_DEVICE) {
            // A software layer gives the DST_OUT circles in onDraw a layer made of this view's own
            // pixels to erase from.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            frameRect.left = (width - ScreenUtils2.getDimensionPixelSize2(context, R.dimen.ir_device_finder_rect_width_new)) / 2;
            frameRect.right = width - frameRect.left;
            frameRect.top = backRect.top + ScreenUtils2.getDimensionPixelSize2(context, R.dimen.ir_device_finder_margin_top_new);
            // The height is twice the width minus a bottom margin. For example, a finder 800 wide
            // gives 1600 minus that margin. backRect.top is the view's vertical scroll offset.
            frameRect.bottom = frameRect.top + frameRect.width() * 2 - ScreenUtils2.getDimensionPixelSize2(context, R.dimen.ir_finder_margin_bottom);

            VHomeLog.logInfo("ViewfinderView", "maskRect.left = " + frameRect.left + ", maskRect.right = "
                    + frameRect.right + ", maskRect.top = " + frameRect.top + ", maskRect.bottom = " + frameRect.bottom);
            maskRect.left = frameRect.left;
            maskRect.right = frameRect.right;
            maskRect.top = frameRect.top;
            maskRect.bottom = frameRect.bottom;
        }
    }

    private class MaskAnimator implements ValueAnimator.AnimatorUpdateListener {
        private RectF startRect;
        private RectF deltaRect;

        private void captureStart(Rect start) {
            // The start is copied, because finderRect is mutated in place once the target is
            // written.
            this.startRect = new RectF(start);
        }

        private void computeDelta(Rect end) {
            this.deltaRect = new RectF(
                    end.left - this.startRect.left,
                    end.top - this.startRect.top,
                    end.right - this.startRect.right,
                    end.bottom - this.startRect.bottom);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float fraction = ((Float) animation.getAnimatedValue()).floatValue();

            // A negative left delta means the finder is widening. In that case the left and right
            // edges run at 1.2 times the fraction, capped at 1, and finish at fraction 0.833.
            // Otherwise the top and bottom edges wait until fraction 0.167. At fraction 0.5 with a
            // left delta of -100, the left edge has moved 60 px.
            boolean conditionFlag = this.deltaRect.left < 0;
            float newFraction;
            if (conditionFlag) {
                // left and right edges move ahead of top and bottom
                newFraction = 1.2f * fraction;
                if (newFraction > 1) {
                    newFraction = 1;
                }
            } else {
                // top and bottom edges lag behind left and right
                newFraction = 1.2f * fraction - 0.2f;
                if (newFraction < 0) {
                    newFraction = 0;
                }
            }

            finderRect.set(
                    Math.round(this.startRect.left + (conditionFlag ? newFraction : fraction) * this.deltaRect.left),
                    Math.round(this.startRect.top + (conditionFlag ? fraction : newFraction) * this.deltaRect.top),
                    Math.round(this.startRect.right + (conditionFlag ? newFraction : fraction) * this.deltaRect.right),
                    Math.round(this.startRect.bottom + (conditionFlag ? fraction : newFraction) * this.deltaRect.bottom));
            // finderRect changes on every frame, but maskRect already holds its final value, so
            // the decoration sits at the target while the hole slides toward it.
            invalidate();
        }
    }
}
