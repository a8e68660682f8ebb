/*
 * Implements every title callback as a no-op, so callers can subclass it and override only the
 * notifications they need. The two methods that return values defer to the interface's own default
 * bodies.
 */
package androidx.appcompat.widget;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

public class VToolBarTitleCallBackDefaultImpl implements VToolBarTitleCallBack {

    public VToolBarTitleCallBackDefaultImpl() {
    }

    @Override
    public void callSetEditMode(boolean isEditMode) {

    }

    @Override
    public void callbackUpdateTitle(CharSequence title) {

    }

    @Override
    public void callbackUpdateSubTitle(CharSequence subTitle) {

    }

    @Override
    public void callbackUpdateCenterTitle(CharSequence centerTitle) {

    }

    @Override
    public void callbackUpdateTitleColor(ColorStateList titleTextColors) {

    }

    @Override
    public void callbackUpdateCenterTitleColor(ColorStateList titleTextColors) {

    }

    @Override
    public void callbackUpdateTitleTextViewAplha(float alpha) {

    }

    @Override
    public void callbackUpdateTitleTextViewVisibility(float alpha) {

    }

    @Override
    public void callbackUpdateCenterTitleViewAplha(float alpha) {

    }

    @Override
    public boolean callbackUpdateVToolbarBackground(Drawable drawable) {
        // Defers to the interface's default implementation rather than choosing a result here.
        return VToolBarTitleCallBack.super.callbackUpdateVToolbarBackground(drawable);
    }

    @Override
    public void callbackUpdateVToolbarBackgroundAlpha(float alpha) {

    }

    @Override
    public void callbackVToolbarHeightChange(int titleHeight, int fullExpandHeight) {

    }

    @Override
    public View callbackGetBlurParentView() {
        // Uses the interface's default as well, so a subclass that doesn't override this gets
        // whatever that default returns.
        return VToolBarTitleCallBack.super.callbackGetBlurParentView();
    }

}
