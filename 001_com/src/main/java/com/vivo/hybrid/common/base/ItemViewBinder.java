/*
 * List-item binder that tags its root view with itself while bound and clears the tag on unbind,
 * so a view can lead back to its binder. Each step also runs setuperCalledCheck.
 */
package com.vivo.hybrid.common.base;

import android.view.ViewGroup;

public abstract class ItemViewBinder<T> extends BaseViewBinder<T> {
    /**
     * Uses the runtime subclass name, for example "AppStore.FooBinder", and is printed by
     * toString.
     */
    private final String mTAG = "AppStore." + getClass().getSimpleName();

    public ItemViewBinder(ViewGroup parentView, int layoutRes) {
        super(parentView, layoutRes);
    }

    /**
     * 注意在继承此方法的时候，需要调用super.onBind()
     *
     * @param itemData
     */
    @Override
    protected void onBind(T itemData) {
        mRootView.setTag(this);
        setuperCalledCheck();
    }

    @Override
    protected void onUnbind() {
        super.onUnbind();
        // 注意：在此清除binder是避免了onUnbind方法在自定义覆写的时候忘记写super.onUnbind()的情况。
        mRootView.setTag(null);
        setuperCalledCheck();
    }

    /**
     * Does nothing here and is left for subclasses to override.
     */
    public void onItemExposure() {

    }

    @Override
    public String toString() {
        return new StringBuilder(100).append(mTAG).append(BaseViewBinder.GAP).append("View:")
                .append(getView()).toString();
    }

}
