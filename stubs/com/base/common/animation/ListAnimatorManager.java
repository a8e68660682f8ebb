package com.base.common.animation;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the device maker's list edit-mode animation library (a platform add-on that no
 * registry serves): switches a list between normal and edit mode, giving each row a
 * {@link ListEditControl} through the hook, without the animation itself.
 */
public class ListAnimatorManager {

    public interface IListControlHook {
        void onAmProgress(float progress, boolean enter);

        void onAnimationStart(boolean enter);

        void onAnimationEnd(boolean enter);

        void onInitalListEditControl(ListEditControl control, View convertView);
    }

    private ListView mListView;
    private IListControlHook mHook;
    private boolean mEditMode;
    private final Map<View, ListEditControl> mControls = new WeakHashMap<>();

    public ListAnimatorManager(Context context) {
    }

    public void setListView(ListView listView) {
        mListView = listView;
    }

    public void setListControlHook(IListControlHook hook) {
        mHook = hook;
    }

    public void switchToEditModel() {
        switchTo(true);
    }

    public void swtichToNormal() {
        switchTo(false);
    }

    /** Gives a row that the adapter (re)binds the control of the current mode. */
    public void updateControlList(View convertView) {
        ListEditControl control = mControls.get(convertView);
        if (control == null) {
            control = new ListEditControl();
            mControls.put(convertView, control);
            if (mHook != null) {
                mHook.onInitalListEditControl(control, convertView);
            }
        }
        control.setEditMode(mEditMode);
    }

    private void switchTo(boolean edit) {
        mEditMode = edit;
        if (mHook != null) {
            mHook.onAnimationStart(edit);
        }
        if (mListView != null) {
            for (int i = 0; i < mListView.getChildCount(); i++) {
                updateControlList(mListView.getChildAt(i));
            }
        }
        if (mHook != null) {
            mHook.onAmProgress(1f, edit);
            mHook.onAnimationEnd(edit);
        }
    }
}
