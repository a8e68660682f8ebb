/*
 * Makes a view follow the finger: dragView installs a touch listener that records the press point
 * on DOWN and, on each later MOVE, shifts the view's layout bounds by the finger's offset from
 * that point. Moves are ignored until the optional delay after the press has passed, and an axis
 * moves only if the view stays inside the screen below the status bar.
 */
package com.vivo.hybrid.common.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * 使View跟随手指移动
 */
public class DragViewUtils {
    private static final double MINIMUM_DISTANCE = 0.1;

    public static void dragView(View view) {
        dragView(view, 0L);
    }

    public static void dragView(View view, long delay) {
        // The status bar height is read once, when the listener is attached.
        view.setOnTouchListener(new DragTouchListener(delay, ThemeUtils.getStatusBarHeight(view.getContext())));
    }

    private static class DragTouchListener implements View.OnTouchListener {
        private float statusBarHeight;
        private long delay;
        private float downX;
        private float downY;
        private long downTime;
        private boolean isDrag = false;

        private DragTouchListener(long delay, int statusBarHeight) {
            this.delay = delay;
            this.statusBarHeight = statusBarHeight;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    isDrag = false;
                    downX = event.getX();
                    downY = event.getY();
                    downTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (System.currentTimeMillis() - downTime < delay) {//不满足拖动延时
                        break;
                    }
                    float buttonMoveX = event.getX() - downX;//移动的X
                    float buttonMoveY = event.getY() - downY;//移动的Y
                    if (Math.abs(buttonMoveX) > MINIMUM_DISTANCE || Math.abs(buttonMoveY) > MINIMUM_DISTANCE) {//移动的距离大于最小距离时
                        isDrag = true;
                        int left = (int) (v.getLeft() + buttonMoveX);
                        int right = (int) (v.getRight() + buttonMoveX);
                        int top = (int) (v.getTop() + buttonMoveY);
                        int bottom = (int) (v.getBottom() + buttonMoveY);
                        // Both axes move when the new bounds stay on screen; otherwise only the
                        // axis that still fits moves, so a view pushed past the left edge keeps
                        // sliding vertically.
                        if (left > 0 && right < DensityUtils.getScreenWidth(v.getContext()) &&
                                top > statusBarHeight && bottom < DensityUtils.getScreenHeight(v.getContext())) {//当移动超出屏幕范围时，不能继续移动
                            v.layout(left, top, right, bottom);
                        } else if (left > 0 && right < DensityUtils.getScreenWidth(v.getContext())) {
                            v.layout(left, v.getTop(), right, v.getBottom());
                        } else if (top > statusBarHeight && bottom < DensityUtils.getScreenHeight(v.getContext())) {
                            v.layout(v.getLeft(), top, v.getRight(), bottom);
                        }
                    }
                    break;
            }
            // Stays true from the first move past MINIMUM_DISTANCE until the next DOWN, so the UP
            // that ends a drag is consumed and the view's own click handling does not run for it.
            return isDrag;
        }
    }
}
