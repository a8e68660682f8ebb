package com.vivo.widget.hover;

import android.content.Context;
import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.widget.hover.base.HoverAnimator;
import com.vivo.widget.hover.base.HoverEventHelper;
import com.vivo.widget.hover.base.Scene;
import com.vivo.widget.hover.util.HoverLog;
import com.vivo.widget.hover.util.HoverReflect;
import com.vivo.widget.hover.util.SettingsHelper;

import java.util.List;

public class HoverEffect {

    /**
     * Pointer style values that the cursor_effect setting and updateEffectStyleByUser write into
     * mCurrentPointerStyle; circle dark (1) is the default.
     */
    public static final int STYLE_ARROW_DARK = 3;
    public static final int STYLE_ARROW_LIGHT = 4;
    public static final int STYLE_CIRCLE_DARK = 1;
    public static final int STYLE_CIRCLE_LIGHT = 2;
    /**
     * True from API 31 upward; together with OVER_14_VERSION it splits dispatch into three paths:
     * 34 and above, 31 to 33, and 30 or below.
     */
    private static final boolean OVER_R_VERSION = Build.VERSION.SDK_INT > 30;
    private static final boolean OVER_14_VERSION = Build.VERSION.SDK_INT >= 34;
    /**
     * Static and public, so every instance and outside code see the same style, and the last
     * writer wins.
     */
    public static int mCurrentPointerStyle = STYLE_CIRCLE_DARK;
    /**
     * Shared by all instances. While it is false, shouldDispatch rejects every event, so neither
     * dispatch method reaches the helper.
     */
    private static boolean mEffectEnable = false;
    /**
     * Created lazily on the first deferred exit and then reused, so removeHoverExitCheck can
     * cancel it by identity.
     */
    private HoverExitChecker mCheckHoverExit;
    private Context mContext;
    private ViewGroup mDecor;
    private ViewGroup mParent;
    private HoverEventHelper mHoverEventHelper;
    private boolean isDecorStyle = false;
    /**
     * Last pointer position, written at the end of both dispatch methods. It gives the deltas for
     * the next move and the position used by the deferred exit check and by enterPoint.
     */
    private float mLastX;
    private float mLastY;
    /**
     * Private copy of the latest dispatched hover event. It is recycled and replaced on each
     * dispatch, and enterPoint reads it.
     */
    private MotionEvent mMotionEvent;
    /**
     * Down time of the last ACTION_DOWN and event time of the last ACTION_UP or CANCEL (API 34+
     * only); -1 means not set. Hover enter compares against them to spot the enter that follows a
     * touch release.
     */
    private long lastDownTime = -1;
    private long lastUpTime = -1;
    /**
     * Event time of the last up or cancel on API 30 and below. A hover enter with the same time is
     * treated as part of that touch.
     */
    private long lastEventTime;

    public HoverEffect() {
    }

    /**
     * Parent mode: target-management calls are ignored, but the setters, dispatch and the deferred
     * exit posted on the parent still work.
     */
    public HoverEffect(ViewGroup parent, HoverEventHelper helper) {
        isDecorStyle = false;
        mParent = parent;
        mHoverEventHelper = helper;

        // Prefers the application context and falls back to the view's own context if that yields
        // null.
        mContext = mParent.getContext().getApplicationContext();
        if (mContext == null) {
            mContext = mParent.getContext();
        }

        // Reads the system settings into the shared static flag and style, but only because the
        // helper has already been assigned above.
        updateEffectState();
    }

    /**
     * Decor mode. No helper is set yet, so the updateEffectState call below returns at once and
     * the static flag and style keep their previous values.
     */
    public HoverEffect(ViewGroup decorView) {
        mDecor = decorView;
        isDecorStyle = true;
        mContext = mDecor.getContext();
        updateEffectState();
        if (mDecor != null) {
            // Stores this instance on the decor under a resource-id tag key, as View.setTag(int,
            // Object) requires an application resource id. destroyEffect clears it.
            mDecor.setTag(R.color.vigour_shadow_light_background, this);
        }
    }

    public static void enableDebug(boolean enable) {
        HoverLog.setDebugEnabled(enable);
    }

    /**
     * Only the value 1 enables the effect; 0 or any other value disables it for all instances.
     */
    public static void updateEffectEnableStateByUser(int enable) {
        mEffectEnable = enable == 1;
    }

    public static void updateEffectStyleByUser(int style) {
        mCurrentPointerStyle = style;
    }

    /**
     * A null helper is accepted and makes the methods that check for one return early. A non-null
     * helper is attached to mDecor, which is null in parent mode.
     */
    public void setHoverEventHelper(HoverEventHelper hoverEventHelper) {
        mHoverEventHelper = hoverEventHelper;
        if (null != mHoverEventHelper) {
            mHoverEventHelper.attachToRoot(mDecor);
        }
    }

    /**
     * 添加BbkTitleView
     */
    public void addBbkTitleView(ViewGroup parent) {
        if (checkStyle()) {
            mHoverEventHelper.addBbkTitleView(parent);
        }
    }

    /**
     * 移除BbkTitleView
     */
    public void removeBbkTitleView(ViewGroup parent) {
        if (checkStyle()) {
            mHoverEventHelper.removeBbkTitleView(parent);
        }
    }

    public void addVivoTitleView(ViewGroup parent) {
        if (checkStyle()) {
            mHoverEventHelper.addVivoTitleView(parent);
        }
    }

    public void addVivoTitleViewByUser(ViewGroup parent) {
        // The instance is registered on the parent only when the helper reports that the title
        // view was added.
        if (checkStyle() && mHoverEventHelper.addVivoTitleViewByUser(parent)) {
            HoverReflect.setHoverEffect(parent, this);
        }
    }

    public void addVToolbar(ViewGroup parent) {
        if (checkStyle()) {
            mHoverEventHelper.addVToolbar(parent);
        }
    }

    public void removeVToolBar(ViewGroup parent) {
        if (checkStyle()) {
            mHoverEventHelper.removeVToolbar(parent);
        }
    }

    public void removeParentGroup(ViewGroup parent) {
        if (checkStyle()) {
            mHoverEventHelper.removeGroupTargets(parent);
        }
    }

    public void addNavigationTitle(ViewGroup parent) {
        if (checkStyle()) {
            mHoverEventHelper.addNavigationTitle(parent);
        }
    }

    /**
     * Like the other target-management methods, this runs only in decor mode with a helper;
     * otherwise the call is silently dropped.
     */
    public void addHoverTargets(List<View> list, View view, Scene scene, int icontype, int startRes, int endRes) {
        if (checkStyle()) {
            mHoverEventHelper.addTargetsToView(list, view, scene, icontype, startRes, endRes);
        }
    }

    public void addHoverTargets(List<View> list, View view, Scene scene, List<Integer> startRes, List<Integer> endRes, int icontype) {
        if (checkStyle()) {
            mHoverEventHelper.addTargetsToViewWithSizes(list, view, scene, startRes, endRes, icontype);
        }
    }

    /**
     * 添加 HoverTargets
     */
    public void addHoverTargets(ViewGroup parent, Scene scene, int iconType, int startRes, int endRes) {
        if (checkStyle()) {
            mHoverEventHelper.addTargets(parent, scene, iconType, startRes, endRes);
        }
    }

    public void addHoverTargets(ViewGroup parent, Scene scene, List<Integer> startRes, List<Integer> endRes, int iconType) {
        if (checkStyle()) {
            mHoverEventHelper.addTargetsWithSizes(parent, scene, startRes, endRes, iconType);
        }
    }

    /**
     * 添加 HoverTarget
     */
    public void addHoverTarget(View dest, Scene scene, int iconType, int startRes, int endRes) {
        if (checkStyle()) {
            mHoverEventHelper.addTarget(dest, scene, iconType, startRes, endRes);
        }
    }

    public void clearTargetsByParent(View parent) {
        if (checkStyle()) {
            mHoverEventHelper.removeTarget(parent);
        }
    }

    /**
     * 更新 HoverTargets
     */
    public void updateHoverTargets(ViewGroup parent, Scene scene, int iconType, int startRes, int endRes) {
        if (checkStyle()) {
            mHoverEventHelper.updateTargets(parent, scene, iconType, startRes, endRes);
        }
    }

    public void updateHoverTargets(ViewGroup parent, Scene scene, List<Integer> startRes, List<Integer> endRes, int iconType) {
        if (checkStyle()) {
            mHoverEventHelper.updateTargetsWithSizes(parent, scene, startRes, endRes, iconType);
        }
    }

    /**
     * 更新 HoverTargets 位置
     */
    public void updateTargetsPosition(View target) {
        if (checkStyle()) {
            mHoverEventHelper.updateTargetPosition(target);
        }
    }

    /**
     * 更新 Target 的原始平移
     */
    public void updateTargetOriginTranslation(View target) {
        if (checkStyle()) {
            mHoverEventHelper.updateTargetOriginTranslation(target);
        }
    }

    public void forbidTargetAnim(View target, boolean enable) {
        if (checkStyle()) {
            mHoverEventHelper.forbidTargetAnim(target, enable);
        }
    }

    public void updateTargetsPosition(View target, boolean enable) {
        if (checkStyle()) {
            mHoverEventHelper.updateTargetVisibility(target, enable);
        }
    }

    /**
     * Outside decor mode it still lets a present helper refresh its effect region instead of the
     * target positions.
     */
    public void updateAllTargetsPosition() {
        if (checkStyle()) {
            mHoverEventHelper.updateAllTargetPositions();
        } else {
            if (mHoverEventHelper != null) {
                mHoverEventHelper.updateEffectRegion();
            }
        }
    }

    public void updateVivoTitleView(ViewGroup parent) {
        if (checkStyle()) {
            mHoverEventHelper.updateVivoTitleView((View) parent);
        }
    }

    public void updateVToolbar(ViewGroup parent) {
        if (checkStyle()) {
            mHoverEventHelper.updateVToolbar((View) parent);
        }
    }

    public void updateNavigationTitle(ViewGroup parent) {
        if (checkStyle()) {
            mHoverEventHelper.dismissTarget((View) parent);
        }
    }

    /**
     * 按系统设置更新光效开关状态与指针样式。
     */
    public void updateEffectState() {
        // Without a helper nothing is read, so the static flag and style keep their current
        // values.
        if (mHoverEventHelper == null) {
            return;
        }

        updateEffectEnableState();
        updateHoverStyle();
        HoverLog.logInfo("updateEffectState mEffectEnable : " + mEffectEnable + " , mCurrentPointerStyle : " + mCurrentPointerStyle + "hovereffect_5.0.2.1");
    }

    public void resetPointer(boolean enable) {
        if (checkStyle()) {
            mHoverEventHelper.setShowTargets(enable);
        }
    }

    /**
     * Replays the stored hover position to the helper. The delta is taken against mLastX/mLastY,
     * which touch dispatch may have moved since. Example: hover stored at (100, 50), then a touch
     * move to (120, 60) makes the call onHoverRegionChanged(100, 50, -20, -10).
     */
    public void enterPoint() {
        HoverLog.logInfo("enterPoint mMotionEvent : " + mMotionEvent + " , mLastX : " + mLastX + " , mLastY : " + mLastY);
        if (mMotionEvent != null) {
            float toX = mMotionEvent.getX();
            float toY = mMotionEvent.getY();
            float x = toX - mLastX;
            float y = toY - mLastY;
            mHoverEventHelper.onHoverRegionChanged(toX, toY, x, y);
        }
    }

    public void setMoveDuration(long duration) {
        if (mHoverEventHelper == null) {
            return;
        }
        mHoverEventHelper.setAnimDuration(duration);
    }

    /**
     * 更新 hoverEvent 的状态
     */
    private void updateEffectEnableState() {
        if (mContext != null) {
            // Reads the cursor_adsorption_effect secure setting with 1 passed as the default, so
            // the effect is on unless the setting holds another value.
            mEffectEnable = SettingsHelper.getSecureInt(mContext, "cursor_adsorption_effect", 1) == 1;
        }
    }

    // 更新hover样式
    private void updateHoverStyle() {
        // The returned int is stored without a range check, so values outside 1 to 4 also reach
        // mCurrentPointerStyle.
        mCurrentPointerStyle = SettingsHelper.getSecureInt(mContext, "cursor_effect", STYLE_CIRCLE_DARK);
    }

    /**
     * 设置 Target 的尺寸
     */
    public void setTargetsDimension(View child, int width, int height) {
        // This and the setters below return quietly without a helper and otherwise forward
        // unchanged; they work in both decor and parent mode.
        if (mHoverEventHelper == null) {
            return;
        }
        mHoverEventHelper.setTargetSize(child, width, height);
    }

    public void setTargetsDimension(View child, List<Integer> widths, List<Integer> heights) {
        if (mHoverEventHelper == null) {
            return;
        }
        mHoverEventHelper.setTargetSizes(child, widths, heights);
    }

    /**
     * 设置光效的内边距
     */
    public void setEffectPadding(int padding) {
        if (mHoverEventHelper == null) {
            return;
        }
        mHoverEventHelper.setUniformMargin(padding);
    }

    public void setEffectPadding(int left, int top, int right, int bottom) {
        if (mHoverEventHelper == null) {
            return;
        }
        mHoverEventHelper.setMargins(left, top, right, bottom);
    }

    /**
     * 设置 Target 的切圆半径
     */
    public void setEffectRadius(int radius) {
        if (mHoverEventHelper == null) {
            return;
        }
        mHoverEventHelper.setCornerRadius(radius);
    }

    /**
     * 设置光效的尺寸
     */
    public void setEffectDimension(int width, int height) {
        if (mHoverEventHelper == null) {
            return;
        }
        mHoverEventHelper.setSpacing(width, height);
    }

    public void setShadowDimension(int width, int height) {
        if (mHoverEventHelper == null) {
            return;
        }
        mHoverEventHelper.setRegionSize(width, height);
    }

    /**
     * 设置跟随目标
     */
    public void setEffectTargets(List<View> targets) {
        if (mHoverEventHelper == null) {
            return;
        }
        mHoverEventHelper.setTargetViews(targets);
    }

    /**
     * 设置跟随目标
     */
    public void setEffectTargets(ViewGroup viewGroup) {
        if (mHoverEventHelper == null) {
            return;
        }
        mHoverEventHelper.setTargetsFromChildren(viewGroup);
    }

    /**
     * 设置 Target 移动时的动画行为
     */
    public void setTargetView(HoverAnimator animator) {
        if (mHoverEventHelper == null) {
            return;
        }
        mHoverEventHelper.setAnimator(animator);
    }

    /**
     * 设置 Target 的移动幅度系数
     */
    public void setTargetMoveCoefficient(float coefficient) {
        if (mHoverEventHelper == null) {
            return;
        }
        mHoverEventHelper.setMoveCoefficient(coefficient);
    }

    /**
     * 设置 Target 的 X 方向移动幅度系数
     */
    public void setTargetMoveCoefficientX(float coefficient) {
        if (mHoverEventHelper == null) {
            return;
        }
        mHoverEventHelper.setMoveCoefficientX2(coefficient);
    }

    /**
     * 设置 Target 的 Y 方向移动幅度系数
     */
    public void setTargetMoveCoefficientY(float coefficient) {
        if (mHoverEventHelper == null) {
            return;
        }
        mHoverEventHelper.setMoveCoefficientY2(coefficient);
    }

    /**
     * 设置 Target 的移动幅度系数
     */
    public void setTargetMoveCoefficient(float[] coefficient) {
        if (mHoverEventHelper == null) {
            return;
        }
        mHoverEventHelper.setMoveCoefficients(coefficient);
    }

    /**
     * 设置 Target 的放大幅度系数
     */
    public void setTargetScaleCoefficient(float coefficient) {
        if (mHoverEventHelper == null) {
            return;
        }
        mHoverEventHelper.setScaleCoefficient2(coefficient);
    }

    /**
     * 设置 Target 的放大幅度系数
     */
    public void setTargetScaleCoefficient(float[] coefficients) {
        if (mHoverEventHelper == null) {
            return;
        }
        mHoverEventHelper.setScaleCoefficients(coefficients);
    }

    /**
     * 设置 Target 的移动幅度系数
     */
    public void setMoveCoefficient(float coefficient, float coefficient2, float scale1, float scale2) {
        if (mHoverEventHelper == null) {
            return;
        }
        mHoverEventHelper.setMoveCoefficientsAll(coefficient, coefficient2, scale1, scale2);
    }

    public void setHoverViewAlpha(float alpha, float fromAlpha, float secondAlpha, float secondFromAlpha) {
        if (mHoverEventHelper == null) {
            return;
        }
        mHoverEventHelper.setHoverAlpha(alpha, fromAlpha, secondAlpha, secondFromAlpha);
    }

    public void setUseDarkMode(boolean state) {
        if (mHoverEventHelper == null) {
            return;
        }
        mHoverEventHelper.setUseDarkMode(state);
    }

    public void setUseLightMode(boolean state) {
        if (mHoverEventHelper == null) {
            return;
        }
        mHoverEventHelper.setUseLightMode(state);
    }

    public void setBackgroundColor(int color) {
        if (mHoverEventHelper == null) {
            return;
        }
        mHoverEventHelper.setBackgroundColor(color);
    }

    /**
     * 销毁光效
     */
    public void destroyEffect() {
        // Detaches the helper's layout listener and drops the decor tag. A later dispatch still
        // reaches the helper while one is set.
        if (mHoverEventHelper != null) {
            mHoverEventHelper.detachLayoutListener();
        }

        if (mDecor != null) {
            mDecor.setTag(R.color.vigour_shadow_light_background, null);
        }
    }

    /**
     * Handles touch-screen events from a mouse or stylus. Each case below ends by saving the
     * position, so the next move's delta starts from here.
     */
    public void dispatchTouchEvent(MotionEvent event) {
        if (!shouldDispatch(event)) {
            return;
        }

        // getAction is compared without masking, so multi-pointer actions fall through to default,
        // which only records the position.
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        float changeX;
        float changeY;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                HoverLog.logDebug("dispatchHoverEvent : " + action + " , event:" + event);
                // A new press cancels any pending exit check and ends the hover. lastUpTime is
                // reset so the next hover enter is not mistaken for the release of the previous
                // press.
                lastDownTime = event.getDownTime();
                lastUpTime = -1;
                removeHoverExitCheck();
                mHoverEventHelper.onHoverEnd(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is measured from the last position seen by either dispatch method.
                changeX = x - mLastX;
                changeY = y - mLastY;
                mHoverEventHelper.onTouchRegionChanged(x, y, changeX, changeY);
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                HoverLog.logDebug("dispatchHoverEvent : " + action + " , event:" + event);
                // API 34+ records the up time for the enter filter, and API 31 to 33 notifies at
                // once. On API 30 and below the up time is stored and the helper is only told 16
                // ms later through the exit check.
                if (OVER_14_VERSION) {
                    lastUpTime = event.getEventTime();
                    mHoverEventHelper.onTouchMove(event.getX(), event.getY());
                } else if (OVER_R_VERSION) {
                    mHoverEventHelper.onTouchMove(event.getX(), event.getY());
                } else {
                    lastEventTime = event.getEventTime();
                    postHoverExitCheck();
                }
                break;
            default:
                mLastX = x;
                mLastY = y;
                break;
        }
        mLastX = x;
        mLastY = y;
    }

    /**
     * Handles hover events. The same mLastX/mLastY are used as for touch, so a move delta can span
     * a switch between touch and hover.
     */
    public void dispatchHoverEvent(MotionEvent event) {
        if (!shouldDispatch(event)) {
            return;
        }
        // A copy is kept for enterPoint.
        if (mMotionEvent != null) {
            mMotionEvent.recycle();
        }
        // Replaces the previous copy, recycled above, so only one obtained event is held at a
        // time.
        mMotionEvent = MotionEvent.obtain(event);

        int action = event.getAction();
        long time = event.getEventTime();
        float x = event.getX();
        float y = event.getY();
        float changeX;
        float changeY;

        switch (action) {
            case MotionEvent.ACTION_HOVER_MOVE:
                changeX = x - mLastX;
                changeY = y - mLastY;
                if (mHoverEventHelper != null) {
                    mHoverEventHelper.onHoverRegionChanged(x, y, changeX, changeY);
                }
                break;
            case MotionEvent.ACTION_HOVER_ENTER:
                HoverLog.logDebug("dispatchHoverEvent : " + action + " , event : " + event);
                if (mHoverEventHelper != null) {
                    if (OVER_14_VERSION) {
                        removeHoverExitCheck();
                        // 同一次按下的 up 之后 16 毫秒内到达的 enter 事件忽略
                        long currentDownTime = event.getDownTime();
                        // Ignores the enter that belongs to the press just released. Example:
                        // lastDownTime equals this event's down time, lastUpTime is 1000, and the
                        // enter at 1012 differs by 12 ≤ 16, so it is dropped; at 1020 it starts a
                        // hover.
                        if (currentDownTime == lastDownTime && lastUpTime != -1 && (Math.abs(event.getEventTime() - lastUpTime) <= 16)) {
                            HoverLog.logDebug("dispatchHoverEvent ignore up enter ! , lastDownTime : " + lastDownTime + " , lastUpTime : " + lastUpTime);
                        } else {
                            mHoverEventHelper.onHoverStart(event.getX(), event.getY());
                        }
                    } else if (OVER_R_VERSION) {
                        // API 31 to 33 starts the hover on every enter with no filtering.
                        mHoverEventHelper.onHoverStart(event.getX(), event.getY());
                    } else {
                        // API 30 and below: a pending exit is cancelled first, then an enter with
                        // the same time as the last up counts as continuing touch (onTouchMove)
                        // and not a new hover.
                        removeHoverExitCheck();
                        if (isDecorStyle) {
                            if (lastEventTime != time) {
                                mHoverEventHelper.onHoverStart(event.getX(), event.getY());
                            } else {
                                mHoverEventHelper.onTouchMove(event.getX(), event.getY());
                            }
                        } else {//判断是否是同一次事件
                            if (lastEventTime != time) {
                                // In parent mode an enter that shares the down time of the last
                                // recorded press is also treated as touch; lastDownTime of -1
                                // means no press is pending.
                                if (lastDownTime == -1 || lastDownTime != event.getDownTime()) {
                                    mHoverEventHelper.onHoverStart(event.getX(), event.getY());
                                } else {
                                    mHoverEventHelper.onTouchMove(event.getX(), event.getY());
                                }
                            } else {
                                mHoverEventHelper.onTouchMove(event.getX(), event.getY());
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_HOVER_EXIT:
                HoverLog.logDebug("dispatchHoverEvent : " + action + " , event : " + event);
                if (mHoverEventHelper != null) {
                    if (OVER_14_VERSION) {
                        // On API 34 and above the exit is deferred 16 ms. An ACTION_DOWN or a new
                        // hover enter cancels the pending check on this level.
                        postHoverExitCheck();
                    } else if (OVER_R_VERSION) {
                        // API 31 to 33 reports the exit immediately at this event's position.
                        mHoverEventHelper.onHoverMove(x, y);
                    } else {
                        // On API 30 and below, an exit whose event time differs from its down time
                        // is reported at once and clears the recorded press. Otherwise the exit is
                        // deferred like a touch release.
                        if (time != event.getDownTime()) {
                            mHoverEventHelper.onHoverMove(x, y);
                            lastDownTime = -1;
                        } else {
                            postHoverExitCheck();
                        }
                    }
                }
                break;
        }
        mLastX = x;
        mLastY = y;
    }

    /**
     * 是否应该分发此 HoverEvent
     */
    public boolean shouldDispatch(MotionEvent event) {
        // Requires the shared enable flag, a helper, and either a mouse source or a stylus tool at
        // the action's pointer index.
        return mEffectEnable && mHoverEventHelper != null && (event.isFromSource(InputDevice.SOURCE_MOUSE)
                || isTypeStylus(event));
    }

    /**
     * 是否是触屏笔事件
     */
    public boolean isTypeStylus(MotionEvent event) {
        // Checks only the pointer at getActionIndex, which is 0 for hover and single-pointer
        // events.
        return event.getToolType(event.getActionIndex()) == MotionEvent.TOOL_TYPE_STYLUS;
    }

    /**
     * Gate for the target-management methods; parent-mode instances always fail it.
     */
    private boolean checkStyle() {
        return mHoverEventHelper != null && isDecorStyle;
    }

    /**
     * Posts on the decor or the parent depending on mode, and removeHoverExitCheck must use the
     * same view to cancel it. The 16 ms delay matches the enter filter window.
     */
    private void postHoverExitCheck() {
        if (mCheckHoverExit == null) {
            mCheckHoverExit = new HoverExitChecker();
        }

        HoverLog.logDebug("postHoverExitCheck");

        if (isDecorStyle) {
            mDecor.postDelayed(mCheckHoverExit, 16);
        } else {
            mParent.postDelayed(mCheckHoverExit, 16);
        }
    }

    /**
     * Removes every pending post of the shared runnable. It does nothing if no check was ever
     * created.
     */
    private void removeHoverExitCheck() {
        HoverLog.logDebug("removeHoverExitCheck");
        if (mCheckHoverExit != null) {
            if (isDecorStyle) {
                mDecor.removeCallbacks(mCheckHoverExit);
            } else {
                mParent.removeCallbacks(mCheckHoverExit);
            }
        }
    }

    /**
     * 延时 16ms 执行的 hover exit 处理，以最后记录的位置通知 HoverEventHelper。
     */
    private final class HoverExitChecker implements Runnable {

        @Override
        public void run() {
            HoverLog.logDebug("CheckHoverExit");
            // Uses the last recorded position, not the exit event's, so a move dispatched during
            // the delay shifts where the exit is reported.
            mHoverEventHelper.onHoverMove(mLastX, mLastY);
        }
    }
}
