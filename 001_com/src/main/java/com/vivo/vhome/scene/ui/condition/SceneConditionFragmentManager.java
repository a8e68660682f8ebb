/*
 * Keeps at most one lazily created instance of each condition page and switches between them in
 * the R.id.fragment container. A page is added on first use and hidden or shown afterwards, so its
 * state survives switching. showFragment hides every existing page, adds or shows the page for
 * index, records it as currentFragment, commits, and then calls onCancel on it. For indexes 4 and
 * 5 the concrete class is chosen from pager, but only when the page is first created; later calls
 * reuse the stored instance whatever pager is passed.
 */
package com.vivo.vhome.scene.ui.condition;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.VHomeLog;

public class SceneConditionFragmentManager {
    private FragmentManager fragmentManager = null;
    private ClockSelectFragment clockFragment = null;
    private SleepConditionFragment scenePageFragment = null;
    private TimeConditionFragment locationFragment = null;
    private LocationConditionFragment repeatFragment = null;
    private SceneConditionSelectWeatherFragment voiceFragment = null;
    private SmartConditionFragment batteryFragment = null;
    private SceneDeviceSelectFragment wifiFragment = null;
    /**
     * Typed as the base class because the concrete page in these two slots depends on pager.
     */
    private BaseSceneEditFragment typeFourFragment = null;
    private BaseSceneEditFragment typeFiveFragment = null;
    /**
     * The page chosen by the last showFragment call. It stays unchanged for an unknown index and
     * is null before the first call.
     */
    private BaseSceneEditFragment currentFragment = null;

    /**
     * Only the activity's support fragment manager is kept; the activity itself is not stored.
     */
    public SceneConditionFragmentManager(FragmentActivity ac) {
        if (ac != null) {
            fragmentManager = ac.getSupportFragmentManager();
        }
    }

    /**
     * The index doubles as the fragment tag; for example, index 7 adds the clock page under tag
     * "7".
     */
    public void showFragment(int index, int pager) {
        VHomeLog.logVerbose("SceneConditionFragmentManager", "[showFragment] type:" + index + ", sceneType:" + pager);
        String tag = String.valueOf(index);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // All existing pages are hidden first, so after the switch only the chosen page can be
        // visible.
        hideFragments(transaction);
        switch (index) {
            case 0:
                if (null == locationFragment) {
                    locationFragment = TimeConditionFragment.initData();
                    transaction.add(R.id.fragment, locationFragment, tag);
                } else {
                    transaction.show(locationFragment);
                }
                currentFragment = locationFragment;
                break;
            case 1:
                if (null == repeatFragment) {
                    repeatFragment = LocationConditionFragment.initData();
                    transaction.add(R.id.fragment, repeatFragment, tag);
                } else {
                    transaction.show(repeatFragment);
                }
                currentFragment = repeatFragment;
                break;
            case 2:
                if (null == batteryFragment) {
                    batteryFragment = SmartConditionFragment.initData();
                    transaction.add(R.id.fragment, batteryFragment, tag);
                } else {
                    transaction.show(batteryFragment);
                }
                currentFragment = batteryFragment;
                break;
            case 3:
                if (null == wifiFragment) {
                    wifiFragment = SceneDeviceSelectFragment.initData();
                    transaction.add(R.id.fragment, wifiFragment, tag);
                } else {
                    transaction.show(wifiFragment);
                }
                currentFragment = wifiFragment;
                break;
            case 4:
                if (null == typeFourFragment) {
                    // A pager of 3 creates TimeStatusFragment, and 0 or 4 to 13 create
                    // StatusConditionFragment with that pager. Any other pager creates nothing, so
                    // currentFragment becomes null.
                    switch (pager) {
                        case 0:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                            typeFourFragment = StatusConditionFragment.newInstance(pager);
                            break;
                        case 3:
                            typeFourFragment = TimeStatusFragment.newInstance();
                            break;
                        default:
                            break;
                    }
                    // When no page was created nothing is added, so a later call with a matching
                    // pager can still create the page.
                    if (null != typeFourFragment) {
                        transaction.add(R.id.fragment, typeFourFragment, tag);
                    }
                } else {
                    transaction.show(typeFourFragment);
                }
                currentFragment = typeFourFragment;
                break;
            case 5:
                if (null == typeFiveFragment) {
                    // A pager of 4 creates SceneCreatePreviewFragment and 5 creates
                    // SceneDeviceChangePreviewFragment. Pagers 0, 3 and 6 to 13 create
                    // SceneAutoPreviewFragment with the pager, and any other value creates
                    // nothing.
                    switch (pager) {
                        case 4:
                            typeFiveFragment = SceneCreatePreviewFragment.newInstance();
                            break;
                        case 0:
                        case 3:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                        case 13:
                            typeFiveFragment = SceneAutoPreviewFragment.newInstance(pager);
                            break;
                        case 5:
                            typeFiveFragment = SceneDeviceChangePreviewFragment.newInstance();
                            break;
                        default:
                            break;
                    }
                    if (null != typeFiveFragment) {
                        transaction.add(R.id.fragment, typeFiveFragment, tag);
                    }
                } else {
                    transaction.show(typeFiveFragment);
                }
                currentFragment = typeFiveFragment;
                break;
            case 6:
                if (null == voiceFragment) {
                    voiceFragment = SceneConditionSelectWeatherFragment.initData();
                    transaction.add(R.id.fragment, voiceFragment, tag);
                } else {
                    transaction.show(voiceFragment);
                }
                currentFragment = voiceFragment;
                break;
            case 7:
                if (null == clockFragment) {
                    clockFragment = ClockSelectFragment.initData();
                    transaction.add(R.id.fragment, clockFragment, tag);
                } else {
                    transaction.show(clockFragment);
                }
                currentFragment = clockFragment;
                break;
            case 8:
                if (null == scenePageFragment) {
                    scenePageFragment = SleepConditionFragment.initData();
                    transaction.add(R.id.fragment, scenePageFragment, tag);
                } else {
                    transaction.show(scenePageFragment);
                }
                currentFragment = scenePageFragment;
                break;
            default:
                break;
        }

        // commitAllowingStateLoss lets the switch run even after the activity has saved its state,
        // though that change can be lost if the activity is recreated. Exceptions from the commit
        // or from onCancel are only logged.
        try {
            transaction.commitAllowingStateLoss();
            currentFragment.onCancel();
        } catch (Exception e) {
            VHomeLog.logVerbose("SceneConditionFragmentManager", "[showFrgment] ex:" + e.getMessage());
        }
    }

    /**
     * Hides every page created so far, including the one about to be shown. The show that follows
     * in the same transaction makes that page visible again.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (locationFragment != null) {
            transaction.hide(locationFragment);
        }
        if (repeatFragment != null) {
            transaction.hide(repeatFragment);
        }
        if (batteryFragment != null) {
            transaction.hide(batteryFragment);
        }
        if (wifiFragment != null) {
            transaction.hide(wifiFragment);
        }
        if (typeFourFragment != null) {
            transaction.hide(typeFourFragment);
        }
        if (typeFiveFragment != null) {
            transaction.hide(typeFiveFragment);
        }
        if (clockFragment != null) {
            transaction.hide(clockFragment);
        }
        if (scenePageFragment != null) {
            transaction.hide(scenePageFragment);
        }
        if (voiceFragment != null) {
            transaction.hide(voiceFragment);
        }
    }

    public BaseSceneEditFragment getCurrentFragment() {
        return currentFragment;
    }
}
