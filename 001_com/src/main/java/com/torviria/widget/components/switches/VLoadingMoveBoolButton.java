package com.torviria.widget.components.switches;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.widget.components.progress.VProgressBar;

/**
 * The switch of the list items and settings: the switch a BaseHelper makes (the library's own,
 * or the platform's on older phones when compatible) with a loading indicator over it.
 */
public class VLoadingMoveBoolButton extends FrameLayout implements VBaseLoadingMoveBoolButton {
    private static boolean sCompatible;

    /**
     * Told when the user turns the switch.
     */
    public interface CompatCheckedChangedListener {
        void onCheckedChanged(VLoadingMoveBoolButton button, boolean isChecked);
    }

    /**
     * Told when the switch turns, with the switch view itself.
     */
    public interface ComptCheckedChangedListener {
        void onCheckedChanged(View view, boolean isChecked);
    }

    /**
     * The CompatCheckedChangedListener as a class to extend.
     */
    public abstract static class CompatCheckedChangedAdapter implements CompatCheckedChangedListener {
        public abstract void onCompatCheckedChanged(VLoadingMoveBoolButton button, boolean isChecked);

        @Override
        public void onCheckedChanged(VLoadingMoveBoolButton button, boolean isChecked) {
            onCompatCheckedChanged(button, isChecked);
        }
    }

    /**
     * The ComptCheckedChangedListener as a class to extend; onCheckedChanged(boolean) is told the state a click
     * turned to.
     */
    public abstract static class ComptCheckedChangedAdapter implements ComptCheckedChangedListener {
        public abstract void onComptCheckedChanged(View view, boolean isChecked);

        public void onCheckedChanged(boolean isChecked) {
        }

        @Override
        public void onCheckedChanged(View view, boolean isChecked) {
            onComptCheckedChanged(view, isChecked);
            onCheckedChanged(isChecked);
        }
    }

    private final BaseHelper mHelper;
    private final VProgressBar mProgressBar;

    public VLoadingMoveBoolButton(Context context) {
        this(context, null);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mHelper = BaseHelper.createBaseHelper(context, VRomVersionUtils.getMergedRomVersion(context), sCompatible);
        mHelper.initView(context);
        addView(mHelper.getView(), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mProgressBar = new VProgressBar(context);
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Whether a switch made later may be the platform's own (on phones before rom 13).
     */
    public static void setCompatible(boolean compatible) {
        sCompatible = compatible;
    }

    /**
     * Whether it is on.
     */
    public boolean isOn() {
        return isChecked();
    }

    /**
     * Whether its colors follow the system color.
     */
    public void a(boolean followSystemColor) {
        setFollowSystemColor(followSystemColor);
    }

    /**
     * The colors of background, ring and thumb, each when on and off.
     */
    public void setColors(ColorStateList bgBegin, ColorStateList bgEnd, ColorStateList ringBegin, ColorStateList ringEnd,
                  ColorStateList thumbBegin, ColorStateList thumbEnd) {
        setSwitchColors(bgBegin, bgEnd, ringBegin, ringEnd, thumbBegin, thumbEnd);
    }

    @Override
    public void setCompatCheckedChangedListener(final CompatCheckedChangedListener listener) {
        mHelper.setOnCheckedChangedListener(listener == null ? null
                : (view, isChecked) -> listener.onCheckedChanged(VLoadingMoveBoolButton.this, isChecked));
    }

    @Override
    public void setComptCheckedChangedListener(ComptCheckedChangedListener listener) {
        mHelper.setComptCheckedChangedListener(listener);
    }

    @Override
    public void setOnBBKCheckedChangeListener(Object listener) {
        mHelper.setOnBBKCheckedChangeListener(listener);
    }

    @Override
    public void setChecked(boolean checked) {
        mHelper.setChecked(checked);
    }

    @Override
    public void setCheckedDirectly(boolean checked) {
        mHelper.setCheckedDirectly(checked);
    }

    @Override
    public boolean isChecked() {
        return mHelper.isChecked();
    }

    @Override
    public void toggle() {
        mHelper.toggle();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mHelper.setEnabled(enabled);
    }

    @Override
    public void setFocusable(boolean focusable) {
        super.setFocusable(focusable);
        mHelper.setFocusable(focusable);
    }

    @Override
    public void setCallbackType(int callbackType) {
        mHelper.setCallbackType(callbackType);
    }

    @Override
    public void setCheckedCallBack(boolean checkedCallBack) {
        mHelper.setCheckedCallBack(checkedCallBack);
    }

    @Override
    public void setNotWait(boolean notWait) {
        mHelper.setNotWait(notWait);
    }

    @Override
    public void setOnWaitListener(Object listener) {
        mHelper.setOnWaitListener(listener);
    }

    @Override
    public void setFollowSystemColor(boolean followSystemColor) {
        mHelper.enableFollowSystemColor(followSystemColor);
    }

    @Override
    public void setSwitchColors(ColorStateList bgBegin, ColorStateList bgEnd, ColorStateList ringBegin,
                                ColorStateList ringEnd, ColorStateList thumbBegin, ColorStateList thumbEnd) {
        mHelper.setSwitchColors(bgBegin, bgEnd, ringBegin, ringEnd, thumbBegin, thumbEnd);
    }

    @Override
    public void startLoading() {
        if (mHelper.startLoading()) {
            mProgressBar.setVisibility(VISIBLE);
        }
    }

    @Override
    public void endLoading() {
        mHelper.endLoading();
        mProgressBar.setVisibility(GONE);
    }

    @Override
    public boolean isLoading() {
        return mHelper.isLoading();
    }

    @Override
    public void removeAnimation() {
        mHelper.removeAnimation();
    }

    @Override
    public VProgressBar getProgressBar() {
        return mProgressBar;
    }

    @Override
    public VMoveBoolButton getMoveBoolButton() {
        View view = mHelper.getView();
        return view instanceof VMoveBoolButton ? (VMoveBoolButton) view : null;
    }
}
