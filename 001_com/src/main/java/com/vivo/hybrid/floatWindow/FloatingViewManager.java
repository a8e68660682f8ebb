/*
 * Shows a small draggable button as an overlay window above other apps and reports taps on it to a
 * listener. The constructor measures the real screen size, inflates the layout, builds window
 * parameters that place the button near the right edge two thirds of the way down, and wires the
 * touch handlers. Each touch on the drag view moves the window on MOVE, records the latest raw
 * coordinates and feeds a GestureDetector; a tap then calls the listener when the view counts as
 * opened, or runs an open animation that slides it to the nearest edge. showFloatingView and
 * removeFloatingView add and remove the window, and showing first passes a permission check on
 * releases before Android O. Dragging and the animation both change the shared mSettingParams, and
 * the intercept view with isForbidTouch blocks input while the animation runs.
 */
package com.vivo.hybrid.floatWindow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Interpolator;

import com.vivo.hybrid.platform.adapter.R;
import com.vivo.hybrid.vlog.LogUtils;

public class FloatingViewManager {
    private static final String TAG = "FloatingViewManager";

    /**
     * When true, showFloatingView and removeFloatingView return at once and leave the window as it
     * is.
     */
    private boolean isViewDropped = false;

    /**
     * Set after an add attempt and cleared after removal; openSettingView and showSettingView do
     * nothing visible unless it is true.
     */
    private boolean mIsViewAdded = false;
    /**
     * Chooses what a tap does: true sends it to the listener, false starts the open animation
     * instead.
     */
    private boolean isSettingViewOpened = false;
    /**
     * True only between forbidClick and allowClick, that is while the open animation runs; gesture
     * callbacks then return false and do nothing.
     */
    private boolean isForbidTouch = false;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mSettingParams;

    private GestureDetector mGestureDetector;

    private View mSettingView;
    private DragView mSettingDragView;
    /**
     * Overlay child that, while visible, swallows every touch so the drag view beneath cannot be
     * used mid-animation.
     */
    private View mInterceptView;

    private Context mContext;
    private FloatClikcListener mClikcListener;

    /**
     * Real display size read once in the constructor; the drag clamping and the edge targets use
     * these values.
     */
    private int mScreenWidth;
    private int mScreenHeigh;

    /**
     * Raw screen coordinates of the previous touch event; each MOVE shifts the window by the
     * difference from these.
     */
    private int mSettingViewLastX;
    private int mSettingViewLastY;

    /**
     * Edge gaps in dp, turned into pixels through dp2px.
     */
    private static final int PORTRAIT_LEFT_BOUNDS_OFFSET = 1;
    private static final int PORTRAIT_RIGHT_BOUNDS_OFFSET = 1;

    /**
     * Ease curve with control points (0.25, 0.1) and (0.25, 1) for the 250 ms open animation.
     */
    private CubicInterpolator mSettingTranslateInterpolator = new CubicInterpolator(
            0.25f, 0.1f, 0.25f, 1f);

    /**
     * Provider table holding each package's overlay mode; it is queried only on releases before
     * Android O and only when the permission manager package is installed.
     */
    private final Uri CONTENT_URI = Uri.parse("content://com.vivo.permissionmanager.provider.permission/float_window_apps");
    private final String CURRENT_MODE = "currentmode";
    private final String PKGNAME = "pkgname";

    private final int STATE_ALLOWED = 0;
    private final int STATE_FORBIDDEN = 1;

    public interface FloatClikcListener {
        void onFloatClick();
    }

    public boolean isViewAdded() {
        return mIsViewAdded;
    }

    public FloatingViewManager(Context context, FloatClikcListener listener) {
        mContext = context;
        mClikcListener = listener;
        // The screen size must be known before bindView, because initLayoutParams uses it to place
        // the window.
        final WindowManager system = mContext.getSystemService(WindowManager.class);
        final DisplayMetrics dm = new DisplayMetrics();
        system.getDefaultDisplay().getRealMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeigh = dm.heightPixels;
        bindView();
        bindEvent();
    }


    private void bindView() {
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mSettingView = LayoutInflater.from(mContext).inflate(R.layout.floating_device_layout, null);
        mSettingDragView = mSettingView.findViewById(R.id.setting_drag_view);
        // Makes the drag view keep the whole gesture, so its touch listener below sees every MOVE.
        mSettingDragView.setIsSettingView(true);
        mInterceptView = mSettingView.findViewById(R.id.intercept_view);
        // Tap and fling detection is handed to SettingGestureListener; the detector is fed from
        // the drag view's touch listener.
        mGestureDetector = new GestureDetector(mContext, new SettingGestureListener());

        initLayoutParams();
    }

    private void initLayoutParams() {
        mSettingParams = new WindowManager.LayoutParams();
        // Android O and later require TYPE_APPLICATION_OVERLAY for windows drawn over other apps;
        // older releases use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mSettingParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mSettingParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        mSettingParams.format = PixelFormat.RGBA_8888;
        mSettingParams.setTitle("FloatingViewManager");
        // Top-left gravity makes x and y plain pixel offsets from the screen's top-left corner,
        // which the drag clamping and the animation assume.
        mSettingParams.gravity = Gravity.START | Gravity.TOP;
        // Not focusable and not touch-modal, so key focus and touches outside the small window
        // still go to the app behind it; LAYOUT_NO_LIMITS lets x and y reach the screen edges.
        mSettingParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        mSettingParams.width = (int) mContext.getResources().getDimension(R.dimen.page_floating_setting_size);
        mSettingParams.height = (int) mContext.getResources().getDimension(R.dimen.page_floating_setting_size);

        // Example: screen width 1080, size 150 px, density 3 give dp2px(1) = 3, so x = 1080 - 150
        // - 3 = 927.
        mSettingParams.x = mScreenWidth - mSettingParams.width - dp2px(PORTRAIT_RIGHT_BOUNDS_OFFSET);

        // Example: screen height 2400 and size 150 give 0.67 * 2250 = 1507.5, truncated to y =
        // 1507.
        mSettingParams.y = (int) (0.67 * (mScreenHeigh - mSettingParams.height));

        isSettingViewOpened = true;
    }

    private void bindEvent() {
        // Order matters here: handleDragView uses the previous event's coordinates, and they are
        // overwritten only afterwards, so DOWN sets the starting point and each MOVE moves by the
        // step since the last event.
        mSettingDragView.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(android.view.View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:

                        break;
                    case MotionEvent.ACTION_UP:

                        break;
                    case MotionEvent.ACTION_MOVE:
                        handleDragView(event);
                        break;
                }
                mSettingViewLastX = (int) event.getRawX();
                mSettingViewLastY = (int) event.getRawY();
                // The detector's result is returned as the listener's result, so when it returns
                // false DragView.onTouchEvent still runs and claims the event.
                return mGestureDetector.onTouchEvent(event);
            }
        });
        mInterceptView.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(android.view.View view, MotionEvent motionEvent) {
                // Consumes all touches while this view is visible, which forbidClick and
                // allowClick switch around the open animation.
                return true;
            }
        });
    }

    private void handleDragView(MotionEvent event) {
        if (isSettingViewOpened) {
            dragView(event, mSettingParams, mSettingViewLastX, mSettingViewLastY);
        }
    }

    /**
     * Only one edge is clamped per axis, chosen by which half holds the window's center. Example:
     * width 1080, window 150 at x = 900 has center 975 > 540, so a +50 move gives 950, which
     * exceeds 930 and is set to 930. A window in the left half only stops at 0, and vertically the
     * upper half stops at 0 while the lower half stops at height minus window height.
     */
    private void dragView(MotionEvent event, WindowManager.LayoutParams mSettingParams, int lastX, int lastY) {
        final int rawX = (int) event.getRawX();
        final int rawY = (int) event.getRawY();

        if (mSettingParams.x + mSettingParams.width / 2 > (mScreenWidth / 2)) {
            if ((mSettingParams.x + rawX - lastX) > (mScreenWidth - mSettingParams.width)) {
                mSettingParams.x = mScreenWidth - mSettingParams.width;
            } else {
                mSettingParams.x += rawX - lastX;
            }
        } else {
            if ((mSettingParams.x + rawX - lastX) < 0) {
                mSettingParams.x = 0;
            } else {
                mSettingParams.x += rawX - lastX;
            }
        }
        if (mSettingParams.y + mSettingParams.height / 2 < (mScreenHeigh / 2)) {
            if ((mSettingParams.y + rawY - lastY) < 0) {
                mSettingParams.y = 0;
            } else {
                mSettingParams.y += rawY - lastY;
            }
        } else {
            if ((mSettingParams.y + rawY - lastY) > (mScreenHeigh - mSettingParams.height)) {
                mSettingParams.y = mScreenHeigh - mSettingParams.height;
            } else {
                mSettingParams.y += rawY - lastY;
            }
        }

        try {
            // Layout is updated only while the view is attached, and any exception from the window
            // manager is logged rather than thrown, so a drag after removal does no harm.
            if (mSettingView.isAttachedToWindow()) {
                mWindowManager.updateViewLayout(mSettingView, mSettingParams);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "dragView: update view layout error", e);
        }
    }

    private void openSettingView() {
        if (!mIsViewAdded) {
            return;
        }
        // Input is blocked until onAnimationEnd calls allowClick, so taps during the slide neither
        // start a second animation nor reach the listener.
        forbidClick();

        final int centerX = mSettingParams.x + mSettingParams.width / 2;
        int target;
        // The target is the nearer edge by center. Example: width 1080, window 150 at x = 200 has
        // center 275, not past 540, so it slides to the left gap dp2px(1).
        if (centerX > mScreenWidth / 2) {
            target = mScreenWidth - mSettingParams.width - dp2px(PORTRAIT_RIGHT_BOUNDS_OFFSET);
        } else {
            target = dp2px(PORTRAIT_LEFT_BOUNDS_OFFSET);
        }

        AnimatorSet openSettingSet = new AnimatorSet();
        // Starts at 0.15, the same alpha showSettingView uses for a view that is not opened, so
        // the fade-in has no jump.
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0.15f, 1.0f);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                final float alpha = (Float) animation.getAnimatedValue();
                mSettingView.setAlpha(alpha);
            }
        });
        ValueAnimator translationAnimator = ValueAnimator.ofInt(mSettingParams.x, target);
        translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame writes the animated x into the shared params and pushes them to the
                // window, the same path dragView uses.
                mSettingParams.x = (int) valueAnimator.getAnimatedValue();
                try {
                    if (mSettingView.isAttachedToWindow()) {
                        mWindowManager.updateViewLayout(mSettingView, mSettingParams);
                    }
                } catch (Exception e) {
                    LogUtils.e(TAG, "openSettingView: update view layout error", e);
                }
            }
        });

        openSettingSet.playTogether(alphaAnimator, translationAnimator);
        openSettingSet.setDuration(250);
        openSettingSet.setInterpolator(mSettingTranslateInterpolator);
        openSettingSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Marks the view opened, so later taps go to the listener, and pins alpha to
                // exactly 1.0.
                isSettingViewOpened = true;
                mSettingView.setAlpha(1.0f);
                allowClick();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        openSettingSet.start();
    }

    public void showFloatingView() {
        LogUtils.i(TAG, "showFloatingView");
        if (isViewDropped) {
            return;
        }
        if (!canShowFloat()) {
            LogUtils.i(TAG, "[showFloatingView] cannot show float!");
            return;
        }
        // The attachment check avoids calling addView for a view that already has a window; the
        // whole add is skipped once mIsViewAdded is set.
        if (!mIsViewAdded) {
            try {
                if (!mSettingView.isAttachedToWindow()) {
                    mWindowManager.addView(mSettingView, mSettingParams);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "showFloatingView: add view error", e);
            }
            mIsViewAdded = true;
        }
        // Runs on every call, including when the view was already added, so the alpha follows
        // isSettingViewOpened.
        showSettingView();
    }

    public void removeFloatingView() {
        if (isViewDropped) {
            return;
        }
        // Alpha is cleared before removal and even when the view was not added, so the view is
        // invisible until showSettingView sets it again.
        mSettingView.setAlpha(0.0f);
        if (mIsViewAdded) {
            try {
                if (mSettingView.isAttachedToWindow()) {
                    // removeViewImmediate takes the window down synchronously, so mIsViewAdded
                    // stays in step with the real window at once.
                    mWindowManager.removeViewImmediate(mSettingView);
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "removeFloatingView: remove view error", e);
            }
            mIsViewAdded = false;
        }
    }

    private void showSettingView() {
        // Alpha 1 means opened and 0.15 means dimmed; the open animation fades from 0.15 to 1.
        if (isSettingViewOpened) {
            mSettingView.setAlpha(1.0f);
        } else {
            mSettingView.setAlpha(0.15f);
        }
        if (!mIsViewAdded) {
            return;
        }
        mSettingView.setVisibility(android.view.View.VISIBLE);
    }

    private void forbidClick() {
        isForbidTouch = true;
        mInterceptView.setVisibility(android.view.View.VISIBLE);
    }

    private void allowClick() {
        isForbidTouch = false;
        mInterceptView.setVisibility(android.view.View.GONE);
    }

    /**
     * Rounds to the nearest pixel. Example: 1 dp at density 2.75 gives 2.75 + 0.5 = 3.25, cast to
     * 3.
     */
    private int dp2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private class SettingGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (isForbidTouch) {
                return false;
            }
            if (isSettingViewOpened) {
                if (mClikcListener != null) {
                    mClikcListener.onFloatClick();
                }
            } else {
                openSettingView();
            }
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (isForbidTouch) {
                return false;
            }
            if (!isSettingViewOpened) {
                openSettingView();
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

    /**
     * Maps animation time to progress along a cubic Bezier curve from (0,0) to (1,1), using the
     * two control points as its inner points.
     */
    private static class CubicInterpolator implements Interpolator {
        private static final int ACCURACY = 4096;
        private int mLastI = 0;
        private final PointF mControlPoint1 = new PointF();
        private final PointF mControlPoint2 = new PointF();

        public CubicInterpolator(float p1x, float p1y, float p2x, float p2y) {
            mControlPoint1.x = p1x;
            mControlPoint1.y = p1y;

            mControlPoint2.x = p2x;
            mControlPoint2.y = p2y;
        }

        /**
         * Cubic Bezier value in Bernstein form for one axis at t in [0,1]. Example: x controls
         * 0.25 and 0.25 at t = 0.5 give 0.09375 + 0.09375 + 0.125 = 0.3125.
         */
        private static double cubicCurves(double t,
                                          double startValue,
                                          double endValue1,
                                          double endValue2,
                                          double endValue) {
            double value = 1.0 - t;
            return (startValue * value * value * value)
                    + (3 * endValue1 * value * value * t)
                    + (3 * endValue2 * value * t * t)
                    + (endValue * t * t * t);
        }

        /**
         * Samples t in 4096 steps and takes the first step whose x reaches the input, then returns
         * y at that t; with the curve above, an input near 0.3125 gives about 0.5375.
         */
        @Override
        public float getInterpolation(float input) {
            double t = input;
            // The search starts at the index cached by the last call and moves only forward, so it
            // fits inputs that rise from call to call until the reset below.
            int i = mLastI;
            // search onward from the last matched step for the curve point whose x reaches the input
            while (i < ACCURACY) {
                t = 1f * i / ACCURACY;
                double x = cubicCurves(t, 0, mControlPoint1.x, mControlPoint2.x, 1);
                if (x >= input) {
                    mLastI = i;
                    break;
                }
                i++;
            }
            // If no step reached the input, for example input 1.0, t is left at 4095/4096, whose y
            // is above 0.999 and is rounded to 1 below.
            double y = cubicCurves(t, 0, mControlPoint1.y, mControlPoint2.y, 1);
            // Near the end, y is set to exactly 1 and the cached index goes back to 0, so the next
            // animation searches from the start of the curve.
            if (y > .999) {
                y = 1.;
                mLastI = 0;
            }
            return (float) y;
        }
    }

    private boolean canShowFloat() {
        boolean flag = false;
        // On Android O and later the check is skipped and showing always goes ahead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return true;
        }
        if (isPermissionManagerAppExisted(mContext)) {
            flag = queryAllowStateByPkgName(mContext, mContext.getPackageName());
        } else {
            // With no permission manager package installed, the platform overlay permission
            // decides.
            flag = Settings.canDrawOverlays(mContext);
        }
        return flag;

    }

    /**
     * Check if there is 'com.vivo.permissionmanager' in system.
     *
     * @param context Application context
     * @return True if it's existed
     */
    private boolean isPermissionManagerAppExisted(final Context context) {
        boolean isExisted = false;
        final PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = null;
        try {
            // Flag 0 asks for no extra data; a NameNotFoundException leaves appInfo null, so the
            // result is false.
            appInfo = pm.getApplicationInfo("com.vivo.permissionmanager", 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.i(TAG, "com.vivo.vhome apk is not exsisted !");
        }
        if (appInfo != null) {
            isExisted = true;
        }
        return isExisted;
    }

    /**
     * Reads the currentmode column for rows whose pkgname matches. Each row overwrites the result,
     * so the last row decides, and mode 0 means allowed. A null or empty cursor returns false, an
     * exception is logged and returns whatever the rows gave before it, and finally closes the
     * cursor on every path, early returns included.
     */
    private boolean queryAllowStateByPkgName(Context context, String pkgName) {
        boolean allowState = false;
        Cursor cursor = null;
        final ContentResolver resolver = context.getContentResolver();
        try {
            cursor = resolver.query(CONTENT_URI, new String[]{CURRENT_MODE}, PKGNAME + "=?", new String[]{pkgName}, null);
            if (cursor == null) {
                return false;
            }
            if (!cursor.moveToFirst()) {
                return false;
            } else {
                do {
                    allowState = 0 == cursor.getInt(0);
                    LogUtils.e(TAG, "allowState = " + allowState);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "[queryAllowStateByPkgName], e = ", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return allowState;
    }
}
