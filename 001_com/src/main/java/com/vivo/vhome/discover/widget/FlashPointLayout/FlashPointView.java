/*
 * Draws a field of pulsing dots inside a rectangle that defaults to the screen bounds. A Refresher
 * runnable calls postFrame, which invalidates the view and reposts itself about every 40 ms. Each
 * onDraw lets up to maxCount FlashPoint objects step one frame and replaces any finished dot with
 * a new one at a random position biased toward the rectangle centre. setLevel and setFlashRect
 * both change maxCount, and setFlashRect also recomputes the centre and the half-diagonal used to
 * size new dots.
 */
package com.vivo.vhome.discover.widget.FlashPointLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.ScreenUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 闪烁的点视图
 */
public class FlashPointView extends View {
    public static final PaintFlagsDrawFilter ANTIALIAS_FILTER
            = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private Context context;
    /**
     * 保存闪烁点（元素）的集合
     */
    private ArrayList<FlashPoint> points = new ArrayList<FlashPoint>();
    /**
     * 闪烁区域的坐标边界
     */
    private float rectLeft = 0;
    private float rectTop = 0;
    private float rectRight = 0;
    private float rectBottom = 0;
    private Paint paint = new Paint();
    private BitmapCache cache = null;
    /**
     * 闪烁点的最大尺寸值
     */
    private int maxPointSize;
    private boolean running = false;
    /**
     * 前一帧到当前帧的时间
     */
    private long frameDuration = 0;
    /**
     * 该帧的闪烁点数量
     */
    private int maxCount = 30;
    /**
     * 一帧的总耗时
     */
    private long frameStartTime;

    public FlashPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        rectLeft = 0;
        rectTop = 0;
        rectRight = ScreenUtils2.getScreenWidth(getContext());
        rectBottom = ScreenUtils2.getScreenHeight(getContext());
        centerX = (rectLeft + rectRight) / 2;
        centerY = (rectTop + rectBottom) / 2;
        // This is the half-diagonal from the centre to a corner, and addPoint divides by it. For
        // example, a 1080 x 2340 screen gives about 1288.6 px.
        maxRadius = Math.sqrt(Math.pow((rectRight - rectLeft) / 2, 2) + Math.pow((rectBottom - rectTop) / 2, 2));
        cache = BitmapCache.getInstance(context);
        maxPointSize = context.getResources().getDimensionPixelOffset(R.dimen.flash_point_max_size);

        // 填充样式
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置当前点的数量
     * @param level
     */
    public void setLevel(int level) {
        // Sets an absolute count, so calling this after setFlashRect discards the area scaling.
        // Levels other than 0, 1 and 2 keep the current count.
        switch (level) {
            case 0:
                maxCount = 8;
                break;
            case 1:
                maxCount = 30;
                break;
            case 2:
                maxCount = 40;
                break;
            default:
                break;
        }
    }

    public void setMaxPointSize(int size) {
        // Expects a dimension resource id, not a pixel value.
        maxPointSize = context.getResources().getDimensionPixelOffset(size);
    }

    /**
     * 以40ms的间隔时间递归调用invalidate方法
     * 间隔减去上一帧的绘制耗时
     */
    private Refresher refresher = new Refresher(this);

    private void postFrame() {
        invalidate();
        if(refresher != null) {
            removeCallbacks(refresher);
            // At this point frameStartTime holds the duration of the last draw, so a 12 ms draw
            // schedules the next frame after 28 ms. removeCallbacks keeps at most one refresher
            // pending.
            postDelayed(refresher, 40 - frameStartTime);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(!running) {
            return;
        }

        // 更新时间
        frameStartTime = System.currentTimeMillis();
        // frameDuration held the end timestamp of the previous draw, so this becomes the gap since
        // then. After drawing, the two fields become the draw duration and the end time, which the
        // next call and postFrame read.
        frameDuration = frameStartTime - frameDuration;

        // 抗锯齿
        canvas.setDrawFilter(ANTIALIAS_FILTER);
        drawPoints(canvas);

        // 记录本次耗时
        frameStartTime = System.currentTimeMillis() - frameStartTime;
        frameDuration = System.currentTimeMillis();
    }

    /**
     * 绘制点
     * @param canvas
     */
    private void drawPoints(Canvas canvas) {
        int length = points.size();
        for(int i = 0; i < length; i++) {
            // Only the first maxCount points are stepped; any points beyond that stay unchanged.
            if(i >= maxCount) {
                break;
            }
            FlashPoint point = points.get(i);
            if(point.draw(canvas)) {
                // 闪烁完成，添加新的点
                int pointSize = maxPointSize;
                // The new dot starts from the first dot's alpha but at least 0x1F (31). That is
                // just above the finish threshold of 30 in FlashPoint.draw, so the dot does not
                // end on its first frame.
                int alpha = Math.max(points.get(0).getAlpha(), 0x1F);
                addPoint(pointSize, alpha);
                // The replacement is appended before the removal. Decrementing length keeps it out
                // of this frame, and i-- makes the element shifted into slot i draw now.
                points.remove(i);
                length--;
                i--;
            }
        }
    }

    /**
     * 设置闪烁点的随机区域范围
     * @param flashRect
     */
    public void setFlashRect(RectF flashRect) {
        if(flashRect != null) {
            rectLeft = flashRect.left;
            rectTop = flashRect.top;
            rectRight = flashRect.right;
            rectBottom = flashRect.bottom;
            centerX = (rectLeft + rectRight) / 2;
            centerY = (rectTop + rectBottom) / 2;

            float width = flashRect.width();
            float height = flashRect.height();

            // 根据中心位置，计算最远的角的距离
            maxRadius = Math.sqrt(Math.pow(width / 2, 2) + Math.pow(height / 2, 2));

            // 根据闪烁区域大小调整数量
            float rate = Math.min(1, width * height / 1.222128E06F);
            maxCount = (int) Math.max(3, Math.ceil(maxCount * rate));
        }
    }

    /**
     * 中心坐标
     */
    private float centerX = 0;
    private float centerY = 0;
    /**
     * 最远角距离
     */
    private double maxRadius = 0;

    /**
     * 随机生成一个点元素并添加到集合中，用于下一帧绘制
     * @param initSize 初始点的尺寸
     * @param initAlpha 初始透明度
     */
    private void addPoint(int initSize, int initAlpha) {
        int x = (int) (rectLeft + getRandomAroundHalf() * (rectRight - rectLeft));
        int y = (int) (rectTop + getRandomAroundHalf() * (rectBottom - rectTop));

        double distance = Math.sqrt(Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2));
        int size;

        // Points beyond 40% of the half-diagonal get 70% of the size; for example, an initSize of
        // 20 becomes 14.
        if (distance / maxRadius > 0.4) {
            // 靠近四角的点尺寸较小
            size = (int) (initSize * 0.7f);
        } else {
            size = initSize;
        }

        boolean reverse = Math.random() >= 0.5;
        FlashPoint point = new FlashPoint(context, x, y, size, paint, initAlpha, reverse);
        points.add(point);
    }

    /**
     * @return 在0.5附近随机生成一个数
     */
    private double getRandomAroundHalf() {
        double random = Math.random();
        int countBig = 0;
        double offset = 0;
        int countMedium = 0;
        int countSmall = 0;
        // Draws until it gets the first offset within 0.3 of the centre, the second in the 0.3 to
        // 0.4 band, or the second beyond 0.4, and returns the last one. Results lean toward 0.2 to
        // 0.8 but stay in [0, 1).
        while (countBig < 2 && countMedium < 2 && countSmall < 1) {
            offset = random - 0.5;
            if (Math.abs(offset) < 0.3) {
                countSmall++;
            } else if (Math.abs(offset) < 0.4) {
                countMedium++;
            } else {
                countBig++;
            }
            random = Math.random();
        }
        return offset + 0.5;
    }


    // 用弱引用保存，防止内存泄漏
    private static class Refresher implements Runnable {

        private WeakReference<FlashPointView> view;

        Refresher(FlashPointView view) {
            this.view = new WeakReference<FlashPointView>(view);
        }

        @Override
        public void run() {
            if(view != null && view.get() != null) {
                view.get().postFrame();
            }
        }
    }

}
