package com.torviria.widget.components.switches;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Switch;

import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VThemeIconUtils;

/**
 * The on/off switch: a rounded track with a round thumb at its start (off) or end (on). A click
 * turns it over, unless it is loading or touch is intercepted; the listener is told each turn
 * the user makes, and each setChecked when the checked callback is on.
 */
public class VMoveBoolButton extends View {
    private static final int TRACK_WIDTH_DP = 46;
    private static final int TRACK_HEIGHT_DP = 28;
    private static final int THUMB_INSET_DP = 3;

    /**
     * Told when the switch turns.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(VMoveBoolButton button, boolean isChecked);
    }

    /**
     * Told when a turn waits for the app to end it (the switch shows loading until then).
     */
    public interface OnWaitListener {
        void onWait(VMoveBoolButton button);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked;
    private boolean mLoading;
    private boolean mNotWait = true;
    private boolean mCheckedCallBack;
    private boolean mTouchIntercept;
    private boolean mFollowSystemColor = VThemeIconUtils.getFollowSystemColor();
    private boolean mAnnounceStatus = true;
    private OnCheckedChangeListener mListener;
    private OnWaitListener mWaitListener;
    private ColorStateList mBgBeginColor;
    private ColorStateList mBgEndColor;
    private ColorStateList mRingBeginColor;
    private ColorStateList mRingEndColor;
    private ColorStateList mThumbBeginColor;
    private ColorStateList mThumbEndColor;
    private Drawable mBgOnDrawable;
    private Drawable mBgOffDrawable;
    private Drawable mHandNormalDrawable;
    private Drawable mHandDisabledDrawable;

    public VMoveBoolButton(Context context) {
        this(context, null);
    }

    public VMoveBoolButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setFocusable(true);
        setColorFromSystem();
        setOnClickListener(v -> {
            if (!mTouchIntercept && !mLoading) {
                toggle();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(VPixelUtils.dp2Px(getContext(), TRACK_WIDTH_DP), widthMeasureSpec),
                resolveSize(VPixelUtils.dp2Px(getContext(), TRACK_HEIGHT_DP), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] state = getDrawableState();
        float h = getHeight();
        float w = getWidth();
        mRect.set(0, 0, w, h);
        Drawable track = mChecked ? mBgOnDrawable : mBgOffDrawable;
        if (track != null) {
            track.setBounds(0, 0, (int) w, (int) h);
            track.draw(canvas);
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(color(mChecked ? mBgBeginColor : mBgEndColor, state));
            canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(VPixelUtils.dp2Px(getContext(), 1));
            mPaint.setColor(color(mChecked ? mRingBeginColor : mRingEndColor, state));
            canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        }
        float inset = VPixelUtils.dp2Px(getContext(), THUMB_INSET_DP);
        float radius = h / 2 - inset;
        boolean atEnd = mChecked != (getLayoutDirection() == LAYOUT_DIRECTION_RTL);
        float cx = atEnd ? w - inset - radius : inset + radius;
        Drawable thumb = isEnabled() ? mHandNormalDrawable : mHandDisabledDrawable;
        if (thumb != null) {
            thumb.setBounds((int) (cx - radius), (int) (h / 2 - radius), (int) (cx + radius), (int) (h / 2 + radius));
            thumb.draw(canvas);
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(color(mChecked ? mThumbBeginColor : mThumbEndColor, state));
            canvas.drawCircle(cx, h / 2, radius, mPaint);
        }
    }

    /**
     * Drawables that draw the track (on, off) and the thumb (enabled, disabled) in place of the
     * colors; a null one leaves its part to the colors.
     */
    public void setSwitchDrawables(Drawable bgOn, Drawable bgOff, Drawable handNormal, Drawable handDisabled) {
        mBgOnDrawable = bgOn;
        mBgOffDrawable = bgOff;
        mHandNormalDrawable = handNormal;
        mHandDisabledDrawable = handDisabled;
        invalidate();
    }

    private static int color(ColorStateList list, int[] state) {
        return list == null ? Color.TRANSPARENT : list.getColorForState(state, list.getDefaultColor());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(Switch.class.getName());
        info.setCheckable(true);
        info.setChecked(mChecked);
    }

    public boolean isChecked() {
        return mChecked;
    }

    /**
     * The user's turn: the switch turns, or, when turns wait for the app, shows loading and tells
     * the wait listener.
     */
    public void toggle() {
        if (!mNotWait && mWaitListener != null) {
            startLoading();
            mWaitListener.onWait(this);
            return;
        }
        changeChecked(!mChecked, true);
    }

    public void setChecked(boolean checked) {
        changeChecked(checked, mCheckedCallBack);
    }

    /**
     * Sets the state without telling the listener.
     */
    public void setCheckedDirectly(boolean checked) {
        changeChecked(checked, false);
    }

    private void changeChecked(boolean checked, boolean notify) {
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (mAnnounceStatus && isAttachedToWindow()) {
            sendAccessibilityEvent(android.view.accessibility.AccessibilityEvent.TYPE_VIEW_CLICKED);
        }
        if (notify && mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    public void setOnBBKCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    public void setOnWaitListener(OnWaitListener listener) {
        mWaitListener = listener;
    }

    public void setCheckedCallBack(boolean checkedCallBack) {
        mCheckedCallBack = checkedCallBack;
    }

    public void setNotWait(boolean notWait) {
        mNotWait = notWait;
    }

    /**
     * The kind of callback a user's turn gives; it leaves setChecked silent (only
     * setCheckedCallBack makes it tell), as list items set their switches from their data.
     */
    public void setCallbackType(int callbackType) {
    }

    public void setTouchIntercept(boolean intercept) {
        mTouchIntercept = intercept;
    }

    public void setAnnounceStatusForAccessibility(boolean announce) {
        mAnnounceStatus = announce;
    }

    public void setAdaptNightMode(boolean adapt) {
        if (adapt) {
            setColorFromSystem();
        }
    }

    public boolean startLoading() {
        if (mLoading) {
            return false;
        }
        mLoading = true;
        invalidate();
        return true;
    }

    public boolean endLoading() {
        if (!mLoading) {
            return false;
        }
        mLoading = false;
        invalidate();
        return true;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void setLoadingStatu(boolean loading) {
        if (loading) {
            startLoading();
        } else {
            endLoading();
        }
    }

    public boolean setLoadingType(int type) {
        return setLoadingType(type, VThemeIconUtils.getThemeMainColor(getContext()));
    }

    /**
     * Only the default loading (type 0) is drawn; other types are refused.
     */
    public boolean setLoadingType(int type, int progressColor) {
        return type == 0;
    }

    public void enableFollowSystemColor(boolean enable) {
        mFollowSystemColor = enable;
        setColorFromSystem();
    }

    /**
     * The track takes the theme's main color when on and grey when off; the thumb stays white.
     */
    public void setColorFromSystem() {
        int main = mFollowSystemColor ? VThemeIconUtils.getThemeMainColor(getContext()) : 0xFF456FFF;
        setSwitchColors(ColorStateList.valueOf(main), ColorStateList.valueOf(0x33000000),
                ColorStateList.valueOf(main), ColorStateList.valueOf(0x33000000),
                ColorStateList.valueOf(Color.WHITE), ColorStateList.valueOf(Color.WHITE));
    }

    /**
     * Background, ring and thumb colors, each when on (begin) and off (end).
     */
    public void setSwitchColors(ColorStateList bgBegin, ColorStateList bgEnd, ColorStateList ringBegin,
                                ColorStateList ringEnd, ColorStateList thumbBegin, ColorStateList thumbEnd) {
        mBgBeginColor = bgBegin;
        mBgEndColor = bgEnd;
        mRingBeginColor = ringBegin;
        mRingEndColor = ringEnd;
        mThumbBeginColor = thumbBegin;
        mThumbEndColor = thumbEnd;
        invalidate();
    }

    public void removeAnimation() {
        clearAnimation();
    }
}
