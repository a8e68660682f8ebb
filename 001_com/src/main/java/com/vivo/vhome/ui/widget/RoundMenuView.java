/*
 * Draws a circular menu split into equal pie sectors, one per added RoundMenuItem, with an
 * optional round centre button on top, and turns touches into clicks and long presses on them.
 * onDraw recomputes the centre, the centre radius and the sector offset from the view size, and
 * onTouchEvent reuses those fields to map a touch to a target, so hit-testing follows the last
 * draw. pressedIndex is the state they share: set on down, it picks the highlight colour in
 * onDraw, the target of a tap on up and the item the delayed long-press task fires for. The fix
 * flags add edit hint icons and make dimmed items ignore touches.
 */
package com.vivo.vhome.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.vivo.vhome.R;
import com.vivo.vhome.controller.HapticFeedbackHelper;
import com.vivo.vhome.utils.ScreenUtils2;
import com.vivo.vhome.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RoundMenuView extends View {
    /**
     * Icon drawn in the middle of the centre button, at alpha 102 of 255 while the core menu is
     * disabled.
     */
    private Bitmap centerBitmap;

    // 中心菜单的颜色
    private int centerColor;
    // 中心菜单的选中色
    private int centerSelectedColor;

    // 中心菜单的半径
    private int centerRadius;
    // 圆心x
    private int centerX;
    // 圆心y
    private int centerY;
    // 菜单半径用的占比
    private double radiusRatio;

    // 中心菜单的线的颜色
    private int centerStrokeColor;

    // 中心菜单的线宽
    private int strokeWidth;
    // 菜单项列表
    private List<RoundMenuItem> roundMenus;
    /**
     * When set, the centre icon is drawn faded and, in fix model, a press on the centre is
     * ignored.
     */
    private boolean coreMenuDisabled;

    // 扇形偏移量角度
    private float sectorOffset;
    /**
     * Stays false until setCenterMenu is called; until then the centre is not drawn and
     * radiusRatio stays 0, so centerRadius is 0.
     */
    private boolean centerVisible = false;
    /**
     * -2 means nothing is pressed, -1 means the centre button, and 0 or more is the index of a
     * pressed sector in roundMenus.
     */
    private int pressedIndex = -2;

    /**
     * Time of the last ACTION_DOWN in milliseconds, compared on ACTION_UP to tell a tap (under 300
     * ms) from a longer press.
     */
    private long pressTime;
    private View.OnClickListener centerClickListener;
    private final RectF arcRect = new RectF();
    private final Paint paint = new Paint();
    private final android.graphics.Matrix matrix = new Matrix();
    /**
     * Turns on the edit hint icons in onDraw; set through setmIsFix and only seen on the next
     * redraw.
     */
    private boolean isFix = false;
    RectF centerRect = new RectF();

    /**
     * Runs longPressTask on the main thread, the same thread where touch handling changes
     * pressedIndex.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * When set, touches on dimmed items or on a disabled centre get no highlight, click or long
     * press.
     */
    private boolean isFixModel = false;

    public RoundMenuView(Context context) {
        super(context);
    }

    public RoundMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Geometry is recomputed on every draw and kept in fields because onTouchEvent hit-tests
        // against the same centre and radius.
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        // The centre radius is radiusRatio of half the width less 20dp; e.g. a 300px wide view,
        // taking 20dp as 60px, with ratio 0.4 gives (240 / 2) * 0.4 = 48px.
        centerRadius = (int) ((getWidth() - ScreenUtils2.dpToPx(20)) / 2 * radiusRatio);

        // Sectors are inset 5dp from each edge, while touches count as a sector hit up to half the
        // width from the centre.
        arcRect.set(ScreenUtils2.dpToPx(5), ScreenUtils2.dpToPx(5), getWidth() - ScreenUtils2.dpToPx(5), getHeight() - ScreenUtils2.dpToPx(5)); // Set the rectangle of the arc.

        if (roundMenus != null && roundMenus.size() > 0) {
            // Integer division before the float conversion: 4 items give 90 degrees each.
            float arcSize = 360 / roundMenus.size();
            // Canvas angles start at 3 o'clock and run clockwise, so with 4 items sector 0 spans
            // 45 to 135 (bottom), sector 1 the left, sector 2 the top and sector 3 the right.
            sectorOffset = arcSize / 2F;
            for (int index = 0; index < roundMenus.size(); index++) {
                RoundMenuItem item = roundMenus.get(index);
                paint.reset();
                paint.setAntiAlias(true);
                if (pressedIndex == index) {
                    paint.setColor(item.selectedColor);
                } else {
                    paint.setColor(item.normalColor);
                }
                // The filled wedge uses the selected colour only while this sector is the
                // pressedIndex.
                canvas.drawArc(arcRect, sectorOffset + index * arcSize, arcSize, true, paint);

                paint.reset();
                paint.setAntiAlias(true);
                paint.setStrokeWidth(item.strokeWidthValue);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(item.strokeColor);
                // Outline drawn over the fill; arcSweep is passed as useCenter, so true also
                // strokes the two radii of the wedge.
                canvas.drawArc(arcRect, sectorOffset + index * arcSize, arcSize, item.arcSweep, paint);

                matrix.reset();

                // The icon is first centred on a point right of the centre at iconOffsetRatio of
                // half of (width - 10dp), then rotated about the centre by (index + 1) * arcSize,
                // which is the middle of the sector, sectorOffset + index * arcSize + arcSize / 2;
                // with 4 items, item 0 turns 90 degrees to the bottom.
                matrix.postTranslate((float) (centerX + (getWidth() - ScreenUtils2.dpToPx(10)) / 2 * item.iconOffsetRatio - item.icon.getWidth() / 2), centerY - item.icon.getHeight() / 2);
                matrix.postRotate((index + 1) * arcSize, centerX, centerY);

                // Dimmed items are drawn at alpha 102 of 255, the others at full opacity.
                if (item.dimmed) {
                    paint.setAlpha(102);
                    canvas.drawBitmap(item.icon, matrix, paint);
                    paint.setAlpha(255);
                } else {
                    canvas.drawBitmap(item.icon, matrix, null);
                }

                // Hint icons are placed by fixed index rather than by sector angle: 0 below, 1
                // left, 2 above and any other index right of the centre, at hintOffsetRatio of
                // half the width, which matches the four-item layout.
                if (isFix && !item.dimmed) {
                    matrix.reset();

                    if (index == 0) {
                        matrix.postTranslate(centerX - item.hintIcon.getWidth() / 2, (float) (centerY + getWidth() / 2 * item.hintOffsetRatio - item.hintIcon.getHeight() / 2));
                    } else if (index == 1) {
                        matrix.postTranslate((float) (centerX - getWidth() / 2 * item.hintOffsetRatio - item.hintIcon.getWidth() / 2), centerY - item.hintIcon.getHeight() / 2);
                    } else if (index == 2) {
                        matrix.postTranslate(centerX - item.hintIcon.getWidth() / 2, (float) (centerY - getWidth() / 2 * item.hintOffsetRatio - item.hintIcon.getHeight() / 2));
                    } else {
                        matrix.postTranslate((float) (centerX + getWidth() / 2 * item.hintOffsetRatio - item.hintIcon.getWidth() / 2), centerY - item.hintIcon.getHeight() / 2);
                    }

                    if (item.dimmed) {
                        canvas.drawBitmap(item.hintIcon, matrix, paint);
                    } else {
                        canvas.drawBitmap(item.hintIcon, matrix, null);
                    }
                }
            }
        }

        // Drawn after the sectors so the centre disc covers their inner part.
        if (centerVisible) {

            centerRect.set(centerX - centerRadius, centerY - centerRadius, centerX + centerRadius, centerY + centerRadius);
            paint.reset();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(strokeWidth);
            // centerSelectedColor holds the second colour argument of setCenterMenu and
            // centerColor the first.
            if (pressedIndex == -1) {
                paint.setColor(centerSelectedColor);
            } else {
                paint.setColor(centerColor);
            }
            canvas.drawArc(centerRect, 0, 360, true, paint);

            paint.reset();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(strokeWidth);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(centerStrokeColor);
            canvas.drawArc(centerRect, 0, 360, true, paint);

            if (centerBitmap != null) {
                if (coreMenuDisabled) {
                    paint.setAlpha(102);

                    canvas.drawBitmap(centerBitmap, centerX - centerBitmap.getWidth() / 2, centerY - centerBitmap.getHeight() / 2, paint);
                    paint.setAlpha(255);
                } else {
                    canvas.drawBitmap(centerBitmap, centerX - centerBitmap.getWidth() / 2, centerY - centerBitmap.getHeight() / 2, null);
                }

            }

            // The centre hint reuses the hintIcon of item 0 and is placed with its left edge at
            // centerX, vertically centred.
            if (isFix && roundMenus != null && roundMenus.size() > 0) {
                RoundMenuItem item = roundMenus.get(0);
                if (!item.dimmed) {
                    matrix.reset();
                    matrix.postTranslate(centerX, centerY - item.hintIcon.getHeight() / 2);
                    if (coreMenuDisabled) {
                        canvas.drawBitmap(item.hintIcon, matrix, paint);
                    } else {
                        canvas.drawBitmap(item.hintIcon, matrix, null);

                    }
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventAction = event.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN: {
                pressTime = new Date().getTime();
                float x = event.getX();
                float y = event.getY();
                // Uses centerX, centerY and centerRadius from the last onDraw; before any draw
                // they are 0.
                int distance = (int) distance(centerX, centerY, x, y);
                if (distance <= centerRadius) {
                    pressedIndex = -1;
                } else if (distance <= getWidth() / 2 && roundMenus != null && roundMenus.size() > 0) {
                    float arcSize = 360 / roundMenus.size();
                    // computeAngle counts from 12 o'clock while sectors count from 3 o'clock,
                    // hence the -90, and subtracting sectorOffset moves to the start of the first
                    // sector; adding 360 keeps the sum positive before % 360. With 4 items, a
                    // touch straight below gives (360 + 180 - 90 - 45) % 360 = 45, and 45 / 90 =
                    // index 0; straight right gives 315 / 90 = 3.5, truncated to 3.
                    pressedIndex = (int) (((360
                            + computeAngle(centerX, centerY, x, y) - 90 - (int) sectorOffset) % 360) / arcSize);
                } else {
                    // 触点不在触焦区域，不响应任何事件
                    pressedIndex = -2;
                }
                // Returns before invalidate and before any long press is posted, so a disabled
                // target shows no highlight; pressedIndex is reset so the following ACTION_UP
                // fires nothing.
                if (isFixModel && isPressedItemDisabled()) {
                    // 禁用模式下不做任何响应事件
                    pressedIndex = -2;
                    return true;
                }
                if (pressedIndex >= 0 && pressedIndex < roundMenus.size()) {
                    // Only sector presses get a long press, after the system long-press timeout;
                    // the centre has none.
                    handler.postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                }
                invalidate();
            }
            break;
            case MotionEvent.ACTION_UP: {
                if (isFixModel && isPressedItemDisabled()) {
                    // 禁用模式下不做任何响应事件
                    return true;
                }
                long timeDelta = new Date().getTime() - pressTime;
                // Only a release within 300 ms of the down counts as a click, for the centre and
                // for sectors alike.
                if (timeDelta < 300) {
                    View.OnClickListener listener = null;
                    if (pressedIndex == -1) {
                        listener = centerClickListener;
                    } else {
                        if (pressedIndex >= 0 && pressedIndex < roundMenus.size()) {
                            listener = roundMenus.get(pressedIndex).clickListener;
                        }
                    }
                    if (listener != null) {
                        listener.onClick(this);
                    }
                }
                // Cancels any pending long press and clears the highlight after every release.
                handler.removeCallbacks(longPressTask);
                pressedIndex = -2;
                invalidate();
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                // A cancelled gesture clears state the same way as a release but fires no click.
                handler.removeCallbacks(longPressTask);
                pressedIndex = -2;
                invalidate();
            }
            break;
            default:
                break;
        }
        // Returning true for all actions, ACTION_MOVE included, keeps the later events of the
        // gesture coming here; moves do not change pressedIndex.
        return true;
    }

    /**
     * True while sector 1 is pressed, which is the left sector when there are 4 items.
     */
    public boolean isSecondItemPressed() {
        if (pressedIndex == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True while sector 3 is pressed, the right sector when there are 4 items.
     */
    public boolean isFourthItemPressed() {
        if (pressedIndex == 3) {
            return true;
        }

        return false;
    }

    /**
     * Reads pressedIndex, so it only answers for the current press and returns false for -2;
     * roundMenus is only read when pressedIndex is 0 or more, which touch handling sets only when
     * items exist.
     */
    public boolean isPressedItemDisabled() {
        if ((pressedIndex >= 0 && pressedIndex < roundMenus.size() && roundMenus.get(pressedIndex).dimmed) ||
                (pressedIndex == -1 && coreMenuDisabled)) {
            return true;
        }

        return false;
    }

    /**
     * Only stored; the change shows on the next redraw.
     */
    public void setCoreMenuDisable(boolean coreMenuDisabled) {
        this.coreMenuDisabled = coreMenuDisabled;
    }

    /**
     * Null items are ignored. Items take sectors in the order they are added, and the edit hint
     * icon is loaded only for items not dimmed at the time they are added.
     */
    public void addRoundMenu(RoundMenuItem menuItem) {
        if (menuItem == null) {
            return;
        }

        if (roundMenus == null) {
            roundMenus = new ArrayList<>();
        }

        if (!menuItem.dimmed) {
            menuItem.hintIcon = BitmapUtils.getBitmapFromResource(getContext(), R.drawable.key_fix_edit_svg);
        }
        roundMenus.add(menuItem);
        invalidate();
    }

    /**
     * Returns the live list, which is null until the first item is added.
     */
    public List<RoundMenuItem> getRoundMenus() {
        return roundMenus;
    }

    /**
     * Makes the centre visible and redraws. The first colour is used while the centre is not
     * pressed and the second while it is pressed; ratio sets centerRadius as a share of half the
     * width less 20dp.
     */
    public void setCenterMenu(int pressColor, int normalColor, int strokeColor, int strokeWidth, double ratio,
                              Bitmap bitmap, OnClickListener onClickListener) {
        this.centerVisible = true;
        this.centerColor = pressColor;
        this.radiusRatio = ratio;
        this.centerSelectedColor = normalColor;
        this.centerStrokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
        this.centerBitmap = bitmap;
        this.centerClickListener = onClickListener;
        invalidate();
    }

    /**
     * Only stored; no redraw is requested.
     */
    public void setmIsFix(boolean mIsFix) {
        this.isFix = mIsFix;
    }

    /**
     * Holder for one sector; onDraw and the touch handling read its public fields directly.
     */
    public static class RoundMenuItem {
        public Bitmap icon;
        public boolean arcSweep = false;
        public int normalColor = 0;
        public int selectedColor = 0;
        public int strokeColor = 0;
        public int strokeWidthValue = 1;
        public OnClickListener clickListener;
        public OnLongClickListener longClickListener;
        /**
         * Dimmed items are faded, get no hint icon and, in fix model, ignore touches.
         */
        public boolean dimmed;
        public Bitmap hintIcon;
        /**
         * Share of half of (width - 10dp) at which the centre of the icon sits from the centre of
         * the view.
         */
        public double iconOffsetRatio = 0.71;
        /**
         * Share of half the width at which the centre of the hint icon sits from the centre of the
         * view.
         */
        public double hintOffsetRatio = 0.86;
    }

    /**
     * Returns whole degrees, clockwise from straight up in screen coordinates, where y grows
     * downward. Example: a point 10 right of and 10 above the centre gives slope 1, atan 45, then
     * 90 - 45 = 45. A point level with the centre gives 90 to the right and 270 to the left.
     */
    public static int computeAngle(float xa, float ya, float xb, float yb) {
        double slope1, slope2, fAngle = 0;
        //第一条直线的斜率
        slope1 = (double) (ya - ya) / (2 * xa - xa);
        //第二条直线的斜率
        slope2 = (double) (yb - ya) / (xb - xa);
        // slope1 is 0 whenever xa is non-zero, so this reduces to the absolute value of slope2,
        // and atan gives the acute angle to the horizontal, 0 to 90; the branches below turn it
        // into a full clockwise bearing.
        fAngle = Math.abs(slope1 - slope2) / (1 + slope1 * slope2);
        fAngle = Math.atan(fAngle) / Math.PI * 180;

        if (xb > xa && yb < ya) {
            //右上
            fAngle = 90 - fAngle;
        } else if (xb > xa && yb > ya) {
            //右下
            fAngle = 90 + fAngle;
        } else if (xb < xa && yb > ya) {
            //左下
            fAngle = 270 - fAngle;
        } else if (xb < xa && yb < ya) {
            //左上
            fAngle = 270 + fAngle;
        } else if (xb == xa && yb < ya) {
            //正上方
            fAngle = 0;
        } else if (xb == xa && yb > ya) {
            //正下方
            fAngle = 180;
        } else if (xb > xa) {
            fAngle = 90;
        } else if (xb < xa) {
            fAngle = 270;
        } else {
            fAngle = 0;
        }
        // The cast truncates, so 45.9 becomes 45.
        return (int) fAngle;
    }

    /**
     * Straight-line distance between the two points.
     */
    public static double distance(float x1, float y1, float x2, float y2) {
        float disX = x1 > x2 ? x1 - x2 : x2 - x1;
        float disY = y1 > y2 ? y1 - y2 : y2 - y1;
        return Math.sqrt(disX * disX + disY * disY);
    }

    /**
     * Posted on ACTION_DOWN for a sector and removed on up or cancel, so it runs only while the
     * finger is still down after the timeout.
     */
    Runnable longPressTask = new Runnable() {
        @Override
        public void run() {
            // Re-checks the index so a late run does nothing; items without a long-click listener
            // get no haptic feedback either.
            if (roundMenus != null && pressedIndex >= 0 && pressedIndex < roundMenus.size()) {
                RoundMenuItem menuItem = roundMenus.get(pressedIndex);
                if (menuItem.longClickListener == null) {
                    return;
                }
                HapticFeedbackHelper.performHapticFeedback(RoundMenuView.this);
                menuItem.longClickListener.onLongClick(RoundMenuView.this);
            }
        }
    };

    /**
     * Only stored; onTouchEvent reads it on each down and up.
     */
    public void setIsFixModel(boolean isFixModel) {
        this.isFixModel = isFixModel;
    }
}
