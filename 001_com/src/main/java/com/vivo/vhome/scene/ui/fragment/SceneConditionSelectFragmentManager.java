/*
 * Switches between a position-condition fragment and a time-condition fragment inside one
 * container of the host activity. The constructor captures the activity's fragment manager and the
 * condition being edited. Each showFragment call opens a transaction, hides whichever fragments
 * already exist, then adds the requested one on first use or shows the cached instance, and
 * commits. Both fragments are created lazily and kept, so later calls only toggle visibility.
 */
package com.vivo.vhome.scene.ui.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.vivo.vhome.R;
import com.vivo.vhome.db.SceneConditionInfo;
import com.vivo.vhome.utils.VHomeLog;

public class SceneConditionSelectFragmentManager {

    private static final String TAG = "SceneConditionSelectFragmentManager";

    private FragmentManager fragmentManager = null;

    private SceneConditionSelectTimeFragment timeFragment = null;
    private SceneConditionSelectPositionFragment positionFragment = null;

    private SceneConditionInfo conditionInfo = null;

    /**
     * With a null activity the fragment manager stays null, and every later showFragment call
     * returns without doing anything.
     */
    public SceneConditionSelectFragmentManager(Activity activity, SceneConditionInfo sceneConditionInfo) {
        if (activity != null) {
            fragmentManager = activity.getFragmentManager();
        }
        this.conditionInfo = sceneConditionInfo;
    }

    // type 0: position fragment, type 3: time fragment
    public void showFragment(int type) {
        if (fragmentManager == null) {
            return;
        }
        VHomeLog.logInfo(TAG, "[showFrgment] type:" + type);
        // The type doubles as the fragment tag, so the time fragment is added under "3".
        String tag = String.valueOf(type);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding every existing fragment first leaves only the requested one visible in the shared
        // container; any other type value leaves all of them hidden.
        hideFragments(transaction);
        switch (type) {
            case 0:
                if (positionFragment == null) {
                    positionFragment = SceneConditionSelectPositionFragment.newInstance();
                    transaction.add(R.id.fragment, positionFragment, tag);
                } else {
                    transaction.show(positionFragment);
                }
                // The position fragment receives the condition on every show, while the time
                // fragment gets it only once, through its creation arguments.
                if (conditionInfo != null) {
                    positionFragment.setSceneConditionInfo(conditionInfo);
                }
                break;
            case 3:
                if (timeFragment == null) {
                    timeFragment = SceneConditionSelectTimeFragment.newInstance(conditionInfo);
                    transaction.add(R.id.fragment, timeFragment, tag);
                } else {
                    transaction.show(timeFragment);
                }
                break;
        }
        try {
            // Commit failures are logged and swallowed, so a failed switch leaves the previous
            // visibility unchanged.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            VHomeLog.logInfo(TAG, "[showFrgment] ex:" + e.getMessage());
        }
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (timeFragment != null) {
            transaction.hide(timeFragment);
        }
        if (positionFragment != null) {
            transaction.hide(positionFragment);
        }
    }
}
