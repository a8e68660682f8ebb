/*
 * Draws a dimming mask over an area and leaves a rectangular window, given by four corner points,
 * unmasked, which the user can resize by dragging a corner or an edge, or move by dragging inside
 * it. setBounds sets the area the corners may occupy and the mask, and resets the window to fill
 * that area. On ACTION_DOWN, onTouchEvent classifies the touch as a corner, then an edge, then the
 * inside. Each ACTION_MOVE is routed to moveCorner, moveLine or moveRegion, which edit the shared
 * corners array in place and request a redraw. setRegion and setRegionWithOutAnimation take
 * padding-free coordinates and getRegion returns them. setRegion animates the change and sets
 * intercepting while it runs, which turns dragging off and lets a tap inside the window reach the
 * click listener.
 */
package com.vivo.vhome.discover.widget.CropView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.vhome.R;
import com.vivo.vhome.discover.image.BitmapUtil;
import com.vivo.vhome.utils.ScreenUtils2;

public class OCRCropView extends View implements CropEvents {

    private static final String TAG = "OCRCropView";
    /**
     * Maximum distance in raw pixels, not dp-scaled, between an ACTION_DOWN and an edge segment
     * for isTouchOnLine to count it as a touch on that edge.
     */
    private static final int OUTLINE_TOLERANCE = 60;

    /**
     * Clockwise from top-left as setBounds lays them out: 0 top-left, 1 top-right, 2 bottom-right,
     * 3 bottom-left. They are held in view coordinates that include the padding, and the move
     * methods and the animators update these Point objects in place rather than replacing them.
     */
    private Point[] corners = new Point[4];

    /**
     * Receives onRectClicked when a touch lands inside the window while intercepting is on.
     */
    private OCRCropView.OnClickRectListener clickRectListener;


    // Default drawing configuration
    private int horizontalPadding = ScreenUtils2.dpToPx(7);
    /**
     * Both paddings offset the window from the view origin: every clamp keeps corners between the
     * padding and the padding plus regionWidth or regionHeight, and setRegion and getRegion add or
     * remove them.
     */
    private int verticalPadding = ScreenUtils2.dpToPx(7);
    private int outlineColor = getResources().getColor(R.color.crop_outline_color, null);
    private int strokeWidth = ScreenUtils2.dpToPx(2);
    private int handleSize = ScreenUtils2.dpToPx(6);
    private int roundCorners = ScreenUtils2.dpToPx(0);
    private int maskColor = getResources().getColor(R.color.mask_color, null);
    private int handleColor = getResources().getColor(R.color.crop_outline_color, null);
    /**
     * Length of each corner bracket in onDraw; twice this value is the corner hit radius, and it
     * also feeds minDistance.
     */
    private int handleLength = ScreenUtils2.dpToPx(14);

    private Paint paint;
    RectF rect;
    Path regionPath;
    Path roundRectPath;
    Path resultPath;

    private int lastTouchX;
    private int lastTouchY;
    /**
     * Size of the area the corners may occupy, taken from setBounds; while both are zero every
     * clamp pins corners to the padding point.
     */
    private int regionWidth;
    private int regionHeight;

    /**
     * touchState values chosen on ACTION_DOWN; TOUCHED_NULL also marks no touched corner or edge.
     */
    private static final int TOUCHED_NULL = -1;
    private static final int TOUCH_IN_POINT = 1;
    private static final int TOUCH_ON_LINE = 2;
    private static final int TOUCH_IN_BOUNDS = 3;
    /**
     * Smallest allowed distance between corners or between an edge and its opposite corners,
     * derived in readAttributes.
     */
    private float minDistance;
    private int touchState = TOUCHED_NULL;
    /**
     * Index of the touched edge, set as a side effect of isTouchOnLine: 0 top, 1 right, 2 bottom,
     * 3 left.
     */
    private int touchedLine = TOUCHED_NULL;
    /**
     * Index of the touched corner, set as a side effect of isTouchOnPoint.
     */
    private int touchedPoint = TOUCHED_NULL;
    /**
     * Half the stroke width, used to inset the corner brackets so they sit inside the window.
     */
    private float halfStroke = 0;

    /**
     * Covers the whole available area once setBounds runs; onDraw draws nothing while it is still
     * empty.
     */
    private Path maskPath = new Path();
    private AnimatorSet animatorSet;

    /**
     * True while a setRegion animation runs or when set through setIntercept; while true, drag
     * handling in onTouchEvent is skipped.
     */
    private boolean intercepting = false;

    /**
     * When true, the click-on-window callback is not fired even while intercepting.
     */
    private boolean interceptTouchInBound = false;

    /**
     * Told when a setRegion animation starts and ends.
     */
    private CropEvents.CropListener animationListener;

    public OCRCropView(Context context) {
        this(context, null);
    }

    public OCRCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every corner starts collapsed at the padding origin until setBounds or setRegion gives it a
     * real position.
     */
    public OCRCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        for (int i = 0; i < 4; i++) {
            corners[i] = new Point(horizontalPadding, verticalPadding);
        }

        // Must run before the first onDraw, because it creates the paint and the reusable paths
        // that onDraw uses.
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        // Each styled attribute is read by index into the matching field, falling back to the
        // field's current value, or to zero for the corner radius.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.OCRCropView);
        outlineColor = array.getColor(4, outlineColor);
        strokeWidth = (int) array.getDimension(5, strokeWidth);
        handleSize = (int) array.getDimension(2, handleSize);
        roundCorners = (int) array.getDimension(3, 0);
        maskColor = array.getColor(6, maskColor);
        handleColor = array.getColor(1, handleColor);
        handleLength = (int) array.getDimension(0, handleLength);
        // Example: strokeWidth 6 px and handleLength 42 px give halfStroke 3 and minDistance 42*2
        // + 3*2 + 20 = 110 px.
        halfStroke = (float) strokeWidth/2;
        minDistance = handleLength * 2
                + halfStroke*2
                + 20.0F;
        // Recycled only after every value has been read from the array.
        array.recycle();

        //初始化画笔
        paint = new Paint();
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setDither(true);
        rect = new RectF(0, 0, 0, 0);
        regionPath = new Path();
        roundRectPath = new Path();
        resultPath = new Path();
    }

    /**
     * 绘制封面区域
     */
    public void setBounds(int availableWidth, int availableHeight,
                          int offsetWidth, int offsetHeight) {
        // The offset sizes become the movable area, and the window is reset to fill it exactly,
        // spanning padding to padding plus size on each axis.
        this.regionWidth = offsetWidth;
        this.regionHeight = offsetHeight;
        corners[0].x = horizontalPadding;
        corners[0].y = verticalPadding;
        corners[1].x = regionWidth + horizontalPadding;
        corners[1].y = verticalPadding;
        corners[2].x = regionWidth + horizontalPadding;
        corners[2].y = verticalPadding + regionHeight;
        corners[3].x = horizontalPadding;
        corners[3].y = verticalPadding + regionHeight;
        // The mask is the full rectangle from (0,0) to the available size; onDraw later cuts the
        // window out of it.
        maskPath.reset();
        maskPath.moveTo(0, 0);
        maskPath.lineTo(availableWidth, 0);
        maskPath.lineTo(availableWidth, availableHeight);
        maskPath.lineTo(0, availableHeight);
        maskPath.lineTo(0, 0);
        maskPath.close();
        invalidate();
    }

    /**
     * 是否拦截点击事件,如果拦截了则onTouchEvent不处理了
     */
    public void setInterceptTouchInBound(boolean interceptTouchInBound){
        this.interceptTouchInBound = interceptTouchInBound;
    }

    /**
     * 处理手机触摸事件onTouchEvent
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.d(TAG, "onTouchEvent");
        //touch事件拦截，处理点击等其他触摸事件
        if (!interceptTouchInBound && intercepting) {
            if (clickRectListener != null) {
                //处理点击事件
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    //触摸点的位置
                    boolean isTouched = isTouchInside((int) event.getX(), (int) event.getY());
                    if (isTouched) {
                        if (clickRectListener != null) {
                            clickRectListener.onRectClicked();
                            return true;
                        }
                    }
                }
            }
        }

        //touch事件，根据具体的触摸命令调用对应的方法
        if (!intercepting) {
            // Drag handling runs only when nothing is intercepting.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    //初始化值
                    touchedPoint = TOUCHED_NULL;
                    touchedLine = TOUCHED_NULL;
                    // The down position is stored so that each ACTION_MOVE works with a delta; hit
                    // tests then run in the order corner, edge, inside, so a touch near a corner
                    // resizes two sides rather than one.
                    lastTouchX = (int) event.getX();
                    lastTouchY = (int) event.getY();

                    //检测是否触摸到点、线和内部
                    if (isTouchOnPoint((int) event.getX(), (int) event.getY())) {
                        Log.d(TAG, "isTouchOnPoint");
                        touchState = TOUCH_IN_POINT;
                    } else if (isTouchOnLine((int) event.getX(), (int) event.getY())) {
                        Log.d(TAG, "isTouchOnLine");
                        touchState = TOUCH_ON_LINE;
                    } else if (isTouchInside((int) event.getX(), (int) event.getY())) {
                        Log.d(TAG, "isTouchOnBounds");
                        touchState = TOUCH_IN_BOUNDS;
                        touchedPoint = TOUCHED_NULL;
                        touchedLine = TOUCHED_NULL;
                    } else {
                        touchedPoint = TOUCHED_NULL;
                        touchedLine = TOUCHED_NULL;
                        touchState = TOUCHED_NULL;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The state chosen on ACTION_DOWN decides the whole gesture; with TOUCHED_NULL
                    // the move only triggers a redraw.
                    if (touchState == TOUCH_IN_POINT) {
                        Log.d(TAG, "touch_state: TOUCH_IN_POINT");
                        moveCorner(event);
                    } else if (touchState == TOUCH_ON_LINE) {
                        Log.d(TAG, "touch_state: TOUCH_ON_LINE");
                        moveLine(event);
                    } else if (touchState == TOUCH_IN_BOUNDS) {
                        Log.d(TAG, "touch_state: TOUCH_IN_BOUNDS");
                        moveRegion(event);
                    }
                    invalidate();
                    // The last position is updated after the move, so the next delta is measured
                    // from this event and not from the down point.
                    lastTouchX = (int) event.getX();
                    lastTouchY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    touchState = TOUCHED_NULL;
                    lastTouchX = 0;
                    lastTouchY = 0;
                    break;
            }
        }
        // Returns true for every event so the view keeps receiving the gesture's later MOVE and UP
        // events after consuming ACTION_DOWN.
        return true;
    }

    private void moveCorner(MotionEvent event) {
        // Calling the clamps with a zero offset pins the finger position into the movable area.
        int currentTouchX = clampX((int) event.getX(), 0);
        int currentTouchY = clampY((int) event.getY(), 0);
        Point temp = new Point(currentTouchX, currentTouchY);

        // First pass: if the finger has crossed the opposite edge, only the coordinate that stays
        // valid follows. Example: with corner 0 at (10,10), corner 1 at (400,10), corner 3 at
        // (10,300), minDistance 110, a drag to (500,50) passes x >= 400, and the height check from
        // (10,50) to (10,300) gives 250. So only the top edge moves to y = 50; the full move below
        // then fails, because 500 is not left of 400.
        if (touchedPoint == 0) {
            if (temp.y >= corners[3].y &&
                    isWidthValid(new Point(temp.x, corners[0].y), corners[1])) {
                Log.d(TAG, "onTouchPoint->enter temp.y");
                corners[0].x = temp.x;
                corners[3].x = temp.x;
            } else if (temp.x >= corners[1].x &&
                    isHeightValid(new Point(corners[0].x, temp.y), corners[3])) {
                Log.d(TAG, "onTouchPoint->enter temp.x");
                corners[0].y = temp.y;
                corners[1].y = temp.y;
            }

            // Second pass: the corner takes the full finger position only when width, height and
            // the whole shape stay valid, and the neighbours sharing its x and y follow so the
            // window stays axis-aligned.
            if (isWidthValid(new Point(temp.x, corners[0].y),corners[1]) &&
                    isHeightValid(new Point(corners[0].x, temp.y),corners[3]) &&
                    isRegularShape(temp,corners[1],corners[2],corners[3])) {
                Log.d(TAG, "onTouchPoint->enter if");
                corners[0].x = temp.x;
                corners[0].y = temp.y;
                corners[3].x = corners[0].x;
                corners[1].y = corners[0].y;
            }

        } else if (touchedPoint == 1) {
            // Corner 1 mirrors the corner 0 logic: past the bottom edge only x follows, and past
            // the left edge only the top y follows.
            if (temp.y >= corners[2].y
                    && isWidthValid(corners[0], new Point(temp.x, corners[1].y))) {
                corners[1].x = temp.x;
                corners[2].x = temp.x;
            } else if (temp.x <= corners[0].x &&
                    isHeightValid(new Point(corners[1].x, temp.y),corners[2])) {
                corners[1].y = temp.y;
                corners[0].y = temp.y;
            }

            if (isWidthValid(corners[0], new Point(temp.x, corners[1].y)) &&
                    isHeightValid(new Point(corners[1].x, temp.y),corners[2]) &&
                    isRegularShape(corners[0],temp,corners[2],corners[3])) {
                corners[1].x = temp.x;
                corners[1].y = temp.y;
                corners[2].x = corners[1].x;
                corners[0].y = corners[1].y;
            }

        } else if (touchedPoint == 2) {
            // Corner 2: above the top edge only x is applied to corners 1 and 2; left of the
            // bottom-left corner only the bottom y follows.
            if (temp.y <= corners[1].y
                    && isWidthValid(corners[3], new Point(temp.x, corners[2].y))) {
                corners[1].x = temp.x;
                corners[2].x = temp.x;
            } else if (temp.x <= corners[3].x &&
                    isHeightValid(corners[1], new Point(corners[2].x, temp.y))) {
                corners[2].y = temp.y;
                corners[3].y = temp.y;
            }

            if (isWidthValid(corners[3], new Point(temp.x, corners[2].y)) &&
                    isHeightValid(corners[1], new Point(corners[2].x, temp.y)) &&
                    isRegularShape(corners[0],corners[1],temp,corners[3])) {
                corners[2].x = temp.x;
                corners[2].y = temp.y;
                corners[1].x = corners[2].x;
                corners[3].y = corners[2].y;
            }

        } else if (touchedPoint == 3) {
            // Corner 3: above the top edge only the left x follows; right of the bottom-right
            // corner only the bottom y follows.
            if (temp.y <= corners[0].y
                    && isWidthValid(new Point(temp.x, corners[3].y),corners[2])) {
                corners[0].x = temp.x;
                corners[3].x = temp.x;
            } else if (temp.x >= corners[2].x &&
                    isHeightValid(corners[0], new Point(corners[3].x, temp.y))) {
                corners[3].y = temp.y;
                corners[2].y = temp.y;
            }

            if (isWidthValid(new Point(temp.x, corners[3].y), corners[2]) &&
                    isHeightValid(corners[0], new Point(corners[3].x, temp.y)) &&
                    isRegularShape(corners[0],corners[1],corners[2],temp)) {
                corners[3].x = temp.x;
                corners[3].y = temp.y;
                corners[0].x = corners[3].x;
                corners[2].y = corners[3].y;
            }
        }
    }

    /**
     * True only when the two points are at least minDistance apart and the first lies strictly
     * left of the second.
     */
    private boolean isWidthValid(Point temp0, Point temp1) {
        return distance(temp0, temp1) >= minDistance && temp0.x < temp1.x;
    }

    /**
     * True only when the two points are at least minDistance apart and the first lies strictly
     * above the second.
     */
    private boolean isHeightValid(Point temp0, Point temp1) {
        return distance(temp0, temp1) >= minDistance && temp0.y < temp1.y;
    }

    /**
     * Moves the touched edge across itself by the finger delta: top and bottom edges take only dy,
     * and right and left edges take only dx.
     */
    private void moveLine(MotionEvent event) {
        int moveX = (int) (event.getX() - lastTouchX);
        int moveY = (int) (event.getY() - lastTouchY);

        if (touchedLine == 0) {
            // Works on copies, so a rejected move leaves the real corners untouched.
            Point temp0 = new Point(corners[0]);
            Point temp1 = new Point(corners[1]);
            //temp0，temp1移动，不允许超过padding范围
            translatePoints(temp0, temp1, 0, moveY);
            // The moved endpoints are checked against the two corners of the opposite edge; if
            // they end up too close, the edge simply stays where it was.
            if (isDistanceValid(temp0,temp1,corners[2],corners[3])) {
                corners[0].set(temp0.x,temp0.y);
                corners[1].set(temp1.x,temp1.y);
            }
        } else if (touchedLine == 1) {
            Point temp0 = new Point(corners[1]);
            Point temp1 = new Point(corners[2]);
            translatePoints(temp0, temp1, moveX, 0);
            if (isDistanceValid(temp0,temp1,corners[3],corners[0])) {
                corners[1].set(temp0.x,temp0.y);
                corners[2].set(temp1.x,temp1.y);
            }
        } else if (touchedLine == 2) {
            Point temp0 = new Point(corners[2]);
            Point temp1 = new Point(corners[3]);
            translatePoints(temp0, temp1, 0, moveY);
            if (isDistanceValid(temp0,temp1,corners[0],corners[1])) {
                corners[2].set(temp0.x,temp0.y);
                corners[3].set(temp1.x,temp1.y);
            }
        } else if (touchedLine == 3) {
            Point temp0 = new Point(corners[3]);
            Point temp1 = new Point(corners[0]);
            translatePoints(temp0, temp1, moveX, 0);
            if (isDistanceValid(temp0,temp1,corners[1],corners[2])) {
                corners[3].set(temp0.x,temp0.y);
                corners[0].set(temp1.x,temp1.y);
            }
        }

    }

    /**
     * Drops an axis's delta entirely if either point would leave the movable area, so the edge
     * stops short instead of snapping to the boundary. Example: padding 18, y 20 and a delta of -5
     * gives 15 < 18, so the y delta becomes 0 for this event.
     */
    private void translatePoints(Point temp0, Point temp1, int moveX, int moveY) {
        if (temp0.x + moveX < horizontalPadding) {
            moveX = 0;
        }
        if (temp0.x + moveX > regionWidth + horizontalPadding) {
            moveX = 0;
        }
        if (temp0.y + moveY < verticalPadding) {
            moveY = 0;
        }
        if (temp0.y + moveY > regionHeight + verticalPadding) {
            moveY = 0;
        }
        if (temp1.x + moveX < horizontalPadding) {
            moveX = 0;
        }
        if (temp1.x + moveX > regionWidth + horizontalPadding) {
            moveX = 0;
        }
        if (temp1.y + moveY < verticalPadding) {
            moveY = 0;
        }
        if (temp1.y + moveY > regionHeight + verticalPadding) {
            moveY = 0;
        }

        // Both points get the same delta, which keeps the edge's length and direction.
        temp0.x += moveX;
        temp0.y += moveY;
        temp1.x += moveX;
        temp1.y += moveY;
    }

    /**
     * Translates all four corners by the finger delta; if any corner would leave the area on an
     * axis, that axis's delta is cancelled for all four, so the window keeps its size.
     */
    private void moveRegion(MotionEvent event) {
        int moveX = (int) (event.getX() - lastTouchX);
        int moveY = (int) (event.getY() - lastTouchY);

        for (int i = 0; i < 4; i++) {
            if (corners[i].x + moveX < horizontalPadding) {
                moveX = 0;
            }
            if (corners[i].x + moveX > regionWidth + horizontalPadding) {
                moveX = 0;
            }
            if (corners[i].y + moveY < verticalPadding) {
                moveY = 0;
            }
            if (corners[i].y + moveY > regionHeight + verticalPadding) {
                moveY = 0;
            }
        }
            for (int i = 0; i < 4; i++) {
                corners[i].x += moveX;
                corners[i].y += moveY;
            }
    }

    /**
     * For each moved point, takes its distance to the nearer of the two fixed points, and passes
     * only when both of those distances reach minDistance. Example: a top edge moved to y = 150
     * with the bottom at y = 250 on the same x gives 100 < 110, so the move is rejected.
     */
    private boolean isDistanceValid(Point first0,Point second0,
                                    Point first1,Point second1) {
        double firstDistance = Math.min(distance(first0,first1)
                ,distance(first0,second1));
        double secondDistance = Math.min(distance(second0,first1)
                ,distance(second0,second1));
        return Math.min(firstDistance,secondDistance) >= minDistance ;
    }

    /**
     * 不允许超过padding范围
     */
    private int clampX(int currentX, int moveX) {
        // Returns the boundary itself when currentX + moveX falls outside padding to padding +
        // regionWidth. Example: padding 18, regionWidth 600 and x 700 give 618.
        if (currentX + moveX < horizontalPadding) {
            currentX = horizontalPadding;
        } else if (currentX + moveX > regionWidth + horizontalPadding) {
            currentX = regionWidth + horizontalPadding;
        } else {
            currentX += moveX;
        }
        return currentX;
    }

    /**
     * 不允许超过padding范围
     */
    private int clampY(int currentY, int moveY) {
        // Same rule vertically: the result lies between verticalPadding and verticalPadding +
        // regionHeight.
        if (currentY + moveY < verticalPadding) {
            currentY = verticalPadding;
        } else if (currentY + moveY > regionHeight + verticalPadding) {
            currentY = regionHeight + verticalPadding;
        } else {
            currentY += moveY;
        }
        return currentY;
    }

    /**
     * 在指定区域绘制封面
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // Draw order: the mask minus the window is filled with maskColor, then the window outline
        // is stroked, then the corner brackets are drawn.
        if (!maskPath.isEmpty()) {
            //清除上一次绘制的区域
            regionPath.reset();

            //四个检查点
            Log.d(TAG, "onDraw: " + (corners[0].x - horizontalPadding) + ", " + (corners[0].y - verticalPadding));
            Log.d(TAG, "onDraw: " + (corners[1].x - horizontalPadding) + ", " + (corners[1].y - verticalPadding));
            Log.d(TAG, "onDraw: " + (corners[2].x - horizontalPadding) + ", " + (corners[2].y - verticalPadding));
            Log.d(TAG, "onDraw: " + (corners[3].x - horizontalPadding) + ", " + (corners[3].y - verticalPadding));

            // With rounded corners the window is a rounded rectangle spanning corner 0 to corner
            // 2; otherwise it is the polygon through all four corners.
            if (roundCorners != 0) {
                rect.set(corners[0].x, corners[0].y, corners[2].x, corners[2].y);
                roundRectPath.reset();
                paint.setStyle(Paint.Style.FILL);
                roundRectPath.addRoundRect(rect, roundCorners, roundCorners, Path.Direction.CW);
                paint.getFillPath(roundRectPath,regionPath);
            } else {
            regionPath.moveTo(corners[0].x, corners[0].y);
            regionPath.lineTo(corners[1].x, corners[1].y);
            regionPath.lineTo(corners[2].x, corners[2].y);
            regionPath.lineTo(corners[3].x, corners[3].y);
            regionPath.lineTo(corners[0].x, corners[0].y);
            }
            regionPath.close();

            resultPath.reset();
            resultPath.set(maskPath);
            // DIFFERENCE cuts the window out of the mask, so the window area is left unpainted.
            resultPath.op(regionPath, Path.Op.DIFFERENCE);

            paint.setColor(maskColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawPath(resultPath, paint);

            paint.setColor(Color.TRANSPARENT);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(regionPath, paint);

            //绘制四个角直角
            paint.setColor(handleColor);
            paint.setStyle(Paint.Style.FILL);

            // Each bracket is two handleLength lines running from the corner inward along both
            // edges, inset by halfStroke; they are drawn only while showAngle is true.
            if (showAngle) {
                //左上角
                canvas.drawLine(corners[0].x+halfStroke, corners[0].y
                        , corners[0].x+halfStroke, corners[0].y + handleLength, paint);
                canvas.drawLine(corners[0].x, corners[0].y+halfStroke
                        , corners[0].x + handleLength, corners[0].y+halfStroke, paint);

                //右上角
                canvas.drawLine(corners[1].x-halfStroke, corners[1].y
                        , corners[1].x-halfStroke, corners[1].y + handleLength, paint);
                canvas.drawLine(corners[1].x, corners[1].y+halfStroke
                        , corners[1].x - handleLength, corners[1].y+halfStroke, paint);

                //右下
                canvas.drawLine(corners[2].x-halfStroke, corners[2].y
                        , corners[2].x-halfStroke, corners[2].y - handleLength, paint);
                canvas.drawLine(corners[2].x, corners[2].y-halfStroke
                        , corners[2].x - handleLength, corners[2].y-halfStroke, paint);

                //左下
                canvas.drawLine(corners[3].x+halfStroke, corners[3].y
                        , corners[3].x+halfStroke, corners[3].y - handleLength, paint);
                canvas.drawLine(corners[3].x, corners[3].y-halfStroke
                        , corners[3].x + handleLength, corners[3].y-halfStroke, paint);
            }
        }
    }

    /**
     * 设置封面区域
     */
    public void setRegion(Point[] newCorners) {

        // Converts padding-free input to view coordinates by shifting the caller's own Point
        // objects in place.
        for (int i = 0; i < 4; i++) {
            newCorners[i].x += horizontalPadding;
            newCorners[i].y += verticalPadding;
        }

        // An unchanged region starts no animation and fires no listener.
        if (BitmapUtil.pointsEqual(corners, newCorners)) {
            return;
        }

        // Cancelling a running set fires its end callback, which clears intercepting and reports
        // onCropEnd before the new set starts.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (animatorSet == null) {
            animatorSet = new AnimatorSet();

            // Start and end values are copies, so updating corners during the animation does not
            // change the animator's range; each update writes into the existing corner object and
            // redraws.
            ValueAnimator animator0 = ValueAnimator.ofObject(new PointEvaluator(), new Point(corners[0]), new Point(newCorners[0]));
            animator0.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Point point0 = (Point) animation.getAnimatedValue();
                    corners[0].set(point0.x, point0.y);
                    invalidate();
                }
            });

            ValueAnimator animator1 = ValueAnimator.ofObject(new PointEvaluator(), new Point(corners[1]), new Point(newCorners[1]));
            animator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Point point1 = (Point) animation.getAnimatedValue();
                    corners[1].set(point1.x, point1.y);
                    invalidate();
                }
            });

            ValueAnimator animator2 = ValueAnimator.ofObject(new PointEvaluator(), new Point(corners[2]), new Point(newCorners[2]));
            animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Point point2 = (Point) animation.getAnimatedValue();
                    corners[2].set(point2.x, point2.y);
                    invalidate();
                }
            });

            ValueAnimator animator3 = ValueAnimator.ofObject(new PointEvaluator(), new Point(corners[3]), new Point(newCorners[3]));
            animator3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Point point3 = (Point) animation.getAnimatedValue();
                    corners[3].set(point3.x, point3.y);
                    invalidate();
                }
            });

            // All four corners animate together over 500 ms with the same easing, so the window
            // moves as one shape.
            animatorSet.playTogether(animator0, animator1, animator2, animator3);
            animatorSet.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
            animatorSet.setDuration(500);
        }
        // Sets intercepting for the duration of the animation so drags are ignored and a tap goes
        // to the click path, and forwards start and end to animationListener.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                intercepting = true;
                if (animationListener != null) {
                    animationListener.onCropStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                intercepting = false;
                if (animationListener != null) {
                    animationListener.onCropEnd();
                }
            }
        });
        animatorSet.start();

    }

    /**
     * 设置封面区域无动画
     */
    public void setRegionWithOutAnimation(Point[] newCorners) {

        // Same in-place padding shift of the caller's points as in setRegion.
        for (int i = 0; i < 4; i++) {
            newCorners[i].x += horizontalPadding;
            newCorners[i].y += verticalPadding;
        }

        // Both branches copy the new values into the existing corner objects and request a redraw;
        // postInvalidate also allows calls from a non-UI thread.
        if (!BitmapUtil.pointsEqual(corners, newCorners)) {
            for (int i = 0; i < newCorners.length; i++) {
                corners[i].x = newCorners[i].x;
                corners[i].y = newCorners[i].y;
            }
            postInvalidate();
        } else {
            if (corners == null) {
                corners = newCorners;
            } else {
                for (int i = 0; i < 4; i++) {
                    corners[i].x = newCorners[i].x;
                    corners[i].y = newCorners[i].y;
                }
                Log.d(TAG, "setRegion: " + corners.toString());
            }
            postInvalidate();
        }

    }

    /**
     * 返回封面区域
     */
    public Point[] getRegion() {
        // Returns new points with the padding removed, the inverse of the shift in setRegion, so
        // callers cannot move the live corners through them.
        Point[] result = new Point[4];
        for (int i = 0; i < 4; i++) {
            result[i] = new Point(corners[i].x - horizontalPadding, corners[i].y - verticalPadding);
        }
        return result;
    }

    public RectF getRegionRect() {
        RectF rectF;
        // Expresses the window as fractions of the view size, using corners 0 and 2 with the
        // padding included. Example: width 720 and corners[0].x 18 give a left of 0.025. Before
        // layout the size is 0, and float division gives Infinity or NaN rather than throwing.
        int measureWidth = getWidth();
        int measureHeight = getHeight();
        float regionLeft = corners[0].x * 1f / measureWidth;
        float regionTop = corners[0].y * 1f / measureHeight;
        float regionRight = corners[2].x * 1f / measureWidth;
        float regionBottom = corners[2].y * 1f / measureHeight;
        rectF = new RectF(regionLeft, regionTop, regionRight, regionBottom);
        return rectF;
    }

    //检测是否触摸到了点
    private boolean isTouchOnPoint(int x, int y) {
        // Corners are tested in index order and the first within handleLength*2 wins. Example:
        // with handleLength 42 the hit radius is 84 px.
        for (int i = 0; i < 4; i++) {
            if (Math.sqrt(Math.pow(corners[i].x - x, 2) + Math.pow(corners[i].y - y, 2)) <= handleLength*2) {
                Log.d("point", "touch point" + i);
                touchedPoint = i;
                return true;
            }
        }
        return false;
    }

    //检测是否触摸到了线
    private boolean isTouchOnLine(int x, int y) {
        // Edges are tested in order top, right, bottom, left, and the first within
        // OUTLINE_TOLERANCE wins.
        if (pointToSegmentDistance(corners[0], corners[1], new Point(x, y)) <= OUTLINE_TOLERANCE) {
            Log.d(TAG, "touch line 0");
            touchedLine = 0;
            return true;
        } else if (pointToSegmentDistance(corners[1], corners[2], new Point(x, y)) <= OUTLINE_TOLERANCE) {
            Log.d(TAG, "touch line 1");
            touchedLine = 1;
            return true;
        } else if (pointToSegmentDistance(corners[2], corners[3], new Point(x, y)) <= OUTLINE_TOLERANCE) {
            Log.d(TAG, "touch line 2");
            touchedLine = 2;
            return true;
        } else if (pointToSegmentDistance(corners[3], corners[0], new Point(x, y)) <= OUTLINE_TOLERANCE) {
            Log.d(TAG, "touch line 3");
            touchedLine = 3;
            return true;
        } else {
            touchedLine = TOUCHED_NULL;
            return false;
        }
    }

    //计算点到线的距离
    private double pointToSegmentDistance(Point lineStart, Point lineEnd, Point point) {
        // a is the segment length, b the distance to its end and c the distance to its start.
        // Touching an endpoint gives 0, and a zero-length segment gives b. An obtuse angle at
        // either end returns that end's distance. Otherwise the triangle's height comes from
        // Heron's area, 2s/a. Example: start (0,0), end (100,0), point (50,30): the area is 1500,
        // so the result is 30.
        double a = distance(lineStart, lineEnd);
        double b = distance(lineEnd, point);
        double c = distance(point, lineStart);
        if (c <= 0.000001 || b <= 0.000001) {
            return 0;
        }
        if (a <= 0.000001) {
            return b;
        }
        if (c * c >= a * a + b * b) {
            return b;
        }
        if (b * b >= a * a + c * c) {
            return c;
        }
        double p = (a + b + c) / 2;
        double s = Math.sqrt(p * (p - a) * (p - b) * (p - c));
        return 2 * s / a;
    }


    private double distance(Point lineStart, Point lineEnd) {
        // Plain Euclidean distance, computed with int products before the square root.
        return Math.sqrt((lineStart.x - lineEnd.x) * (lineStart.x - lineEnd.x)
                + (lineStart.y - lineEnd.y) * (lineStart.y - lineEnd.y));
    }

    //检测是否触摸到内部
    private boolean isTouchInside(int x, int y) {

        // Uses the cross product of each edge with the vector to the touch; the point is inside
        // when all four have the same sign, which holds for either winding. A point exactly on an
        // edge gives 0 and counts as outside.
        Point point0 = corners[0];
        Point point1 = corners[1];
        Point point2 = corners[2];
        Point point3 = corners[3];

        // 计算触摸点和各条边的叉积
        int crossProduct0 = (point1.x - point0.x) * (y - point0.y)
                - (point1.y - point0.y) * (x - point0.x);
        int crossProduct1 = (point2.x - point1.x) * (y - point1.y)
                - (point2.y - point1.y) * (x - point1.x);
        int crossProduct2 = (point3.x - point2.x) * (y - point2.y)
                - (point3.y - point2.y) * (x - point2.x);
        int crossProduct3 = (point0.x - point3.x) * (y - point3.y)
                - (point0.y - point3.y) * (x - point3.x);

        // 判断触摸点是否在四边形内部
        return (crossProduct0 > 0 && crossProduct1 > 0
                && crossProduct2 > 0 && crossProduct3 > 0)
                || (crossProduct0 < 0 && crossProduct1 < 0
                && crossProduct2 < 0 && crossProduct3 < 0);
    }


    /**
     * 传入四个封面的点，坐标系是从左上角开始的
     */
    private boolean isRegularShape(Point point0, Point point1
            , Point point2, Point point3) {
        //点0
        if (point0.y >= point3.y
                || point0.x >= point1.x
                || distance(point0,point1) < minDistance
                || distance(point0,point3) < minDistance) {
            Log.d(TAG, "isRegularShape->if1");
            Log.d(TAG, "isRegularShape->point0 is not regular");
            return false;
        }

        //点1
        if (point1.x <= point0.x
                || point1.y >= point2.y
                || distance(point1,point0) < minDistance
                || distance(point1,point2) < minDistance) {
            Log.d(TAG, "isRegularShape->if2");
            Log.d(TAG, "isRegularShape->point1 is not regular");
            return false;
        }

        //点2
        if (point2.x <= point3.x
                || point2.y <= point1.y
                || distance(point2,point1) < minDistance
                || distance(point2,point3) < minDistance) {
            Log.d(TAG, "isRegularShape->if3");
            Log.d(TAG, "isRegularShape->point2 is not regular");
            return false;
        }

        //点3
        if (point3.x >= point2.x
                || point3.y <= point0.y
                || distance(point3,point0) < minDistance
                || distance(point3,point2) < minDistance) {
            Log.d(TAG, "isRegularShape->if4");
            Log.d(TAG, "isRegularShape->point3 is not regular");
            return false;
        }
        // Reached only when every corner lies on the correct side of both its neighbours and each
        // edge is at least minDistance long, so the points keep top-left, top-right, bottom-right,
        // bottom-left order.
        Log.d(TAG, "isRegularShape->points is regular");
        return true;
    }

    /**
     * Forcing this on turns off dragging and enables the tap-inside callback path, just as a
     * running animation does.
     */
    public void setIntercept(boolean intercepting) {
        this.intercepting = intercepting;
    }

    public void setOnAnimationListener(CropEvents.CropListener animationListener) {
        this.animationListener = animationListener;
    }

    public void setOnClickRectListener(OCRCropView.OnClickRectListener listener) {
        clickRectListener = listener;
    }

    /**
     * Controls only whether onDraw paints the corner brackets; hit testing is unaffected.
     */
    private boolean showAngle = true;
    public void setShowAngle(boolean showAngle){
        this.showAngle = showAngle;
    }

    public int getHorizontalPadding() {
        return horizontalPadding;
    }

    public int getVerticalPadding() {
        return verticalPadding;
    }

    /**
     * Changes only the field and does not shift existing corners, so it should be called before
     * setBounds or setRegion.
     */
    public void setHorizontalPadding(int padding) {
        this.horizontalPadding = padding;
    }

    public void setVerticalPadding(int padding) {
        this.verticalPadding = padding;
    }

    /**
     * Called from onTouchEvent on an ACTION_DOWN inside the window while intercepting is on.
     */
    public interface OnClickRectListener{
        void onRectClicked();
    }
}
