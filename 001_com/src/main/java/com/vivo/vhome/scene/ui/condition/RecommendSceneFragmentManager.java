/*
 * Shows one recommended-scene fragment at a time in the R.id.recomendFragment container, chosen by
 * an int scene type. Each showFragment call opens one transaction that first hides every fragment
 * already created, then adds the fragment for the type the first time it is requested or shows the
 * cached one. Type 0 maps to LocationSceneFragment, 3 to RecommendSceneTimeFragment, 4 to
 * RecommendSceneManuFragment and 5 to RecommendSceneSmartFragment.
 */
package com.vivo.vhome.scene.ui.condition;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.VHomeLog;

/**
 * 推荐场景fragment的管理器，根据场景类型显示对应的fragment
 */
public class RecommendSceneFragmentManager {

    /**
     * Stays null when the constructor gets a null activity; showFragment then does nothing.
     */
    private FragmentManager fragmentManager = null;
    /**
     * Holds the RecommendSceneManuFragment used for type 4; each field below is created at most
     * once and reused.
     */
    private RecommendSceneManuFragment scheduleFragment;
    /**
     * RecommendSceneTimeFragment for type 3.
     */
    private RecommendSceneTimeFragment deviceFragment;
    /**
     * LocationSceneFragment for type 0.
     */
    private LocationSceneFragment locationFragment;
    /**
     * RecommendSceneSmartFragment for type 5.
     */
    private RecommendSceneSmartFragment manualFragment;

    public RecommendSceneFragmentManager(FragmentActivity fragmentActivity) {
        if (null != fragmentActivity) {
            fragmentManager = fragmentActivity.getSupportFragmentManager();
        }
    }

    /**
     * 根据场景的类型来显示对应的fragment，并隐藏其他fragment
     *
     * @param type 场景类型
     */
    public void showFragment(int type) {
        if (null == fragmentManager) {
            return;
        }
        VHomeLog.logVerbose("RecommendSceneFragmentManger", "[showFragment] type:" + type);
        // The type's decimal text becomes the fragment tag, for example "3" for the time fragment.
        String tag = String.valueOf(type);
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hiding everything first keeps only the requested fragment visible; with an unknown type
        // all fragments end up hidden and nothing is added.
        hideAllFragments(transaction);
        switch (type) {
            case 0:
                if (locationFragment == null) {
                    locationFragment = LocationSceneFragment.newInstance();
                    transaction.add(R.id.recomendFragment, locationFragment, tag);
                } else {
                    transaction.show(locationFragment);
                }
                break;
            case 3:
                if (deviceFragment == null) {
                    deviceFragment = RecommendSceneTimeFragment.newInstance();
                    transaction.add(R.id.recomendFragment, deviceFragment, tag);
                } else {
                    transaction.show(deviceFragment);
                }
                break;
            case 4:
                if (scheduleFragment == null) {
                    scheduleFragment = RecommendSceneManuFragment.newInstance();
                    transaction.add(R.id.recomendFragment, scheduleFragment, tag);
                } else {
                    transaction.show(scheduleFragment);
                }
                break;
            case 5:
                if (manualFragment == null) {
                    manualFragment = RecommendSceneSmartFragment.newInstance();
                    transaction.add(R.id.recomendFragment, manualFragment, tag);
                } else {
                    transaction.show(manualFragment);
                }
                break;
            default:
                break;
        }

        // commitAllowingStateLoss lets the switch proceed after the activity has saved state; any
        // exception is logged and the switch is dropped.
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            VHomeLog.logVerbose("RecommendSceneFragmentManger", "[showFrgment] ex:" + e.getMessage());
        }
    }

    /**
     * Hides only fragments already created, since a null field was never added to the container.
     */
    private void hideAllFragments(final FragmentTransaction transaction) {
        if (scheduleFragment != null) {
            transaction.hide(scheduleFragment);
        }
        if (deviceFragment != null) {
            transaction.hide(deviceFragment);
        }
        if (locationFragment != null) {
            transaction.hide(locationFragment);
        }
        if (manualFragment != null) {
            transaction.hide(manualFragment);
        }
    }
}
