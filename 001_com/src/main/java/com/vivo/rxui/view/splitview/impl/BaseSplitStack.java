/*
 * Holds the split-screen stack state that a split view shares with its stack: the split state, the
 * focus type, a list of tags and the view holder taken from the bound BaseView. A static factory
 * picks the implementation from the context, and the split view later pushes split-state and focus
 * changes into the stack. Focus changes are forwarded to the holder together with an optional
 * SplitLifecycle, which is ended directly whenever no holder call will receive it. Several methods
 * here only log or return a fixed value.
 */
package com.vivo.rxui.view.splitview.impl;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.vivo.rxui.util.LogUtils2;
import com.vivo.rxui.view.base.BaseView;
import com.vivo.rxui.view.splitview.api.ObjectCallback;
import com.vivo.rxui.view.splitview.api.SplitCallback;
import com.vivo.rxui.view.splitview.api.SplitLifecycle;

import java.util.ArrayList;
import java.util.List;

public class BaseSplitStack implements SplitCallback {

    public List<String> tags = new ArrayList<>();
    public Object lock = new Object();
    public Object extraData;
    public List<ObjectCallback> listeners = new ArrayList<>();
    public BaseView mBaseView;
    public SplitViewHolder mSplitViewHolder = null;
    public boolean mSplitState = false;
    /**
     * Starts at 0; updateFocusType treats 1 as main focus and any other value as not main.
     */
    public int mFocusType = 0;


    /**
     * The fallback sits in finally, so it also runs when building SupportSplitStack throws. For
     * example, if a FragmentActivity's support manager fails, the error is logged and a
     * DefaultSplitStack is built from the same object, because it is also an Activity. A context
     * that is not an Activity yields null, so callers must check the result.
     */
    public static SplitCallback createBaseSplitStack(Context context, BaseView baseView, boolean splitState) {
        LogUtils2.logCtrlDebug("BaseSplitStack", "createBaseSplitStack context : " + context + ", " + baseView);
        BaseSplitStack baseSplitStack = null;
        try {
            if (context instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) context;
                baseSplitStack = new SupportSplitStack(activity.getSupportFragmentManager(), baseView, splitState);
            }
        } catch (Throwable e) {
            LogUtils2.logError("BaseSplitStack", "createBaseSplitStack e : " + e);
        } finally {
            if (baseSplitStack == null) {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    baseSplitStack = new DefaultSplitStack(activity.getFragmentManager(), baseView, splitState);
                }
            }
        }
        return baseSplitStack;
    }

    public void releaseSplitViewHolder() {
        if (mSplitViewHolder != null) {
            mSplitViewHolder.showEmptyContainer();
        }
    }

    /**
     * The holder is replaced only when the view's holder is a SplitViewHolder; otherwise the
     * previous one is kept, which is null on a first bind.
     */
    public void bindBaseView(BaseView baseView, boolean splitState) {
        mBaseView = baseView;
        mSplitState = splitState;
        if (mBaseView != null && mBaseView.getBaseViewHolder() instanceof SplitViewHolder) {
            mSplitViewHolder = (SplitViewHolder) mBaseView.getBaseViewHolder();
            LogUtils2.logCtrlDebug("BaseSplitStack", "bindBaseView mSplitViewHolder :" + mSplitViewHolder);
        }
    }

    /**
     * Returns true only when the type really changes, for example 0 to 1, which shows main focus.
     * The callback is handed to showFocusMain when a holder exists; if the type is unchanged or
     * there is no holder, onEnd is called here so the caller's sequence still finishes.
     */
    public boolean updateFocusType(int focusChangeType, SplitLifecycle callback) {
        if (mFocusType != focusChangeType) {
            LogUtils2.logCtrlDebug("BaseSplitStack", "updateFocusType onFocusChangeCallBack from :" + mFocusType + ", to " + focusChangeType);
            mFocusType = focusChangeType;
            if (mSplitViewHolder != null) {
                if (focusChangeType == 1) {
                    mSplitViewHolder.showFocusMain(true, callback);
                } else {
                    mSplitViewHolder.showFocusMain(false, callback);
                }
            } else if (callback != null) {
                callback.onEnd();
            }
            return true;
        } else {
            if (callback != null) {
                callback.onEnd();
            }
        }
        return false;
    }

    /**
     * Returns true only on an actual change, so callers can react to transitions and ignore
     * repeats.
     */
    public final boolean updateSplitState(boolean splitState) {
        if (mSplitState != splitState) {
            LogUtils2.debugLog("BaseSplitStack", "updateSplitState from :" + mSplitState + ", to " + splitState);
            mSplitState = splitState;
            return true;
        }
        return false;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void backToMainShow(SplitLifecycle callback) {
        LogUtils2.logCtrlDebug("BaseSplitStack", "backToMainShow mFocusType :" + mFocusType + ", " + callback);
    }

    /**
     * Passes no callback, so nothing is notified when the return finishes.
     */
    public void goBackToMain() {
        backToMainShow(null);
    }

    public int getFocusType() {
        return mFocusType;
    }

    @Override
    public boolean isExpanded() {
        return false;
    }

    @Override
    public void collapse() {
        LogUtils2.logCtrlDebug("BaseSplitStack", "popBackStack");
    }

    public boolean containsTag(String tag) {
        return false;
    }

    /**
     * Removes only the most recently added tag; does nothing on an empty list.
     */
    public void popLastTag() {
        if (tags.size() > 0) {
            int index = tags.size() - 1;
            String tag = tags.get(index);
            LogUtils2.debugLog("BaseSplitStack", "popLastTag" + tag);
            tags.remove(index);
        }
    }

    /**
     * Called from the split view when the device starts or stops qualifying for split, keeping
     * this stack's state in step with the view's.
     */
    public void onSplitShow() {
        LogUtils2.debugLog("BaseSplitStack", "onSplitShow");
        updateSplitState(true);
    }

    public void onSplitHide() {
        LogUtils2.debugLog("BaseSplitStack", "onSplitHide");
        updateSplitState(false);
    }
}
