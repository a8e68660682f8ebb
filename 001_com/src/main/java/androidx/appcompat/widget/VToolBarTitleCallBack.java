package androidx.appcompat.widget;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * What the toolbar tells a listener about its title, background and height as they change (a
 * merged OS title layout follows the toolbar through it).
 */
public interface VToolBarTitleCallBack {

    void callSetEditMode(boolean isEditMode);

    void callbackUpdateTitle(CharSequence title);

    void callbackUpdateSubTitle(CharSequence subTitle);

    void callbackUpdateCenterTitle(CharSequence centerTitle);

    void callbackUpdateTitleColor(ColorStateList titleTextColors);

    void callbackUpdateCenterTitleColor(ColorStateList titleTextColors);

    void callbackUpdateTitleTextViewAplha(float alpha);

    void callbackUpdateTitleTextViewVisibility(float alpha);

    void callbackUpdateCenterTitleViewAplha(float alpha);

    /**
     * True when the listener has shown the background itself, so the toolbar does not.
     */
    default boolean callbackUpdateVToolbarBackground(Drawable drawable) {
        return false;
    }

    void callbackUpdateVToolbarBackgroundAlpha(float alpha);

    void callbackVToolbarHeightChange(int titleHeight, int fullExpandHeight);

    /**
     * The view the blur is drawn from, or null for the toolbar's own.
     */
    default View callbackGetBlurParentView() {
        return null;
    }
}
