/*
 * Fans each title-callback notification out to a set of registered callbacks, so one toolbar can
 * inform several listeners. Listeners join through addTitleCallBack, or through setTitleCallBack,
 * which keeps a single replaceable slot inside the same set. The two value-returning methods merge
 * the listeners' answers: the background update ORs the booleans, and the blur parent query keeps
 * a non-null view.
 */
package androidx.appcompat.widget;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class VToolbarTitleCallbackMananger implements VToolBarTitleCallBack{

    /**
     * The callback last passed to setTitleCallBack, remembered so that the next call can take it
     * out of the set before adding its replacement.
     */
    private VToolBarTitleCallBack mCallback;
    /**
     * A HashSet ignores a second add of an equal callback, and it gives no defined order, so
     * listeners must not depend on who is told first.
     */
    private Set<VToolBarTitleCallBack> mTitleCallBacks = new HashSet<>();

    @Override
    public void callSetEditMode(boolean b) {
        // Callbacks must not add or remove listeners from inside a notification, because changing
        // a HashSet during iteration makes the iterator throw ConcurrentModificationException.
        for (VToolBarTitleCallBack callBack : mTitleCallBacks) {
            callBack.callSetEditMode(b);
        }
    }

    @Override
    public void callbackUpdateTitle(CharSequence title) {
        for (VToolBarTitleCallBack callBack : mTitleCallBacks) {
            callBack.callbackUpdateTitle(title);
        }
    }

    @Override
    public void callbackUpdateSubTitle(CharSequence subTitle) {
        for (VToolBarTitleCallBack callBack : mTitleCallBacks) {
            callBack.callbackUpdateSubTitle(subTitle);
        }
    }

    @Override
    public void callbackUpdateCenterTitle(CharSequence centerTitle) {
        for (VToolBarTitleCallBack callBack : mTitleCallBacks) {
            callBack.callbackUpdateCenterTitle(centerTitle);
        }
    }

    @Override
    public void callbackUpdateTitleColor(ColorStateList titleTextColors) {
        for (VToolBarTitleCallBack callBack : mTitleCallBacks) {
            callBack.callbackUpdateTitleColor(titleTextColors);
        }
    }

    @Override
    public void callbackUpdateCenterTitleColor(ColorStateList titleTextColors) {
        for (VToolBarTitleCallBack callBack : mTitleCallBacks) {
            callBack.callbackUpdateCenterTitleColor(titleTextColors);
        }
    }

    @Override
    public void callbackUpdateTitleTextViewAplha(float alpha) {
        for (VToolBarTitleCallBack callBack : mTitleCallBacks) {
            callBack.callbackUpdateTitleTextViewAplha(alpha);
        }
    }

    @Override
    public void callbackUpdateTitleTextViewVisibility(float alpha) {
        for (VToolBarTitleCallBack callBack : mTitleCallBacks) {
            callBack.callbackUpdateTitleTextViewVisibility(alpha);
        }
    }

    @Override
    public void callbackUpdateCenterTitleViewAplha(float alpha) {
        for (VToolBarTitleCallBack callBack : mTitleCallBacks) {
            callBack.callbackUpdateCenterTitleViewAplha(alpha);
        }
    }

    @Override
    public boolean callbackUpdateVToolbarBackground(Drawable drawable) {
        boolean result=false;
        for (VToolBarTitleCallBack callBack : mTitleCallBacks) {
            // The || short-circuits, so once one callback returns true the later callbacks are not
            // asked at all for this drawable.
            result=result||callBack.callbackUpdateVToolbarBackground(drawable);
        }
        return result;
    }

    @Override
    public void callbackUpdateVToolbarBackgroundAlpha(float alpha) {
        for (VToolBarTitleCallBack callBack : mTitleCallBacks) {
            callBack.callbackUpdateVToolbarBackgroundAlpha(alpha);
        }
    }

    @Override
    public void callbackVToolbarHeightChange(int titleHeight, int fullExpandHeight) {
        for (VToolBarTitleCallBack callBack : mTitleCallBacks) {
            callBack. callbackVToolbarHeightChange(titleHeight,fullExpandHeight);
        }
    }

    @Override
    public View callbackGetBlurParentView() {
        View view=null;
        // If more than one callback returns a view, the last non-null one in iteration order wins;
        // because HashSet order is unspecified, that choice is not predictable.
        for (VToolBarTitleCallBack callBack : mTitleCallBacks) {
            View blurParentView=callBack. callbackGetBlurParentView();
            if(blurParentView!=null){
                view=blurParentView;
            }
        }
        return view;
    }

    public void addTitleCallBack(VToolBarTitleCallBack callBack){
        mTitleCallBacks.add(callBack);
    }

    public void removeTitleCallBack(VToolBarTitleCallBack callBack){
        mTitleCallBacks.remove(callBack);
    }
    /**
     * The slotted callback and the explicitly added ones share one set, so if the old slotted
     * callback was also added by hand, replacing or clearing it here removes it from dispatch
     * altogether.
     */
    public void setTitleCallBack(VToolBarTitleCallBack titleCallBack) {
        if(titleCallBack==null){
            mTitleCallBacks.remove(this.mCallback);
        }else{
            mTitleCallBacks.remove(this.mCallback);
            mTitleCallBacks.add(titleCallBack);
        }
        this.mCallback = titleCallBack;
    }

}
