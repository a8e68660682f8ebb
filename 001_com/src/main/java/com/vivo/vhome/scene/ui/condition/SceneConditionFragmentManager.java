package com.vivo.vhome.scene.ui.condition;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.VHomeLog;

/**
 * Holds at most one instance per condition index and swaps them inside R.id.fragment. The tag is
 * the index as a string.
 */
public class SceneConditionFragmentManager {
    private FragmentManager fragmentManager = null;
    private ClockSelectFragment clockFragment = null;
    private SleepConditionFragment scenePageFragment = null;
    private TimeConditionFragment locationFragment = null;
    private LocationConditionFragment repeatFragment = null;
    private SceneConditionSelectWeatherFragment voiceFragment = null;
    private SmartConditionFragment batteryFragment = null;
    private SceneDeviceSelectFragment wifiFragment = null;
    private BaseSceneEditFragment typeFourFragment = null;
    private BaseSceneEditFragment typeFiveFragment = null;
    private BaseSceneEditFragment currentFragment = null;

    /**
     * A null activity leaves fragmentManager null.
     */
    public SceneConditionFragmentManager(FragmentActivity ac) {
        if (ac != null) {
            fragmentManager = ac.getSupportFragmentManager();
        }
    }

    public void showFragment(int index, int pager) {
        VHomeLog.logVerbose("SceneConditionFragmentManager", "[showFragment] type:" + index + ", sceneType:" + pager);
        String tag = String.valueOf(index);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Every fragment created so far goes through hideFragments before the one for this index
        // is handled.
        hideFragments(transaction);
        // Each index creates its fragment once and reuses it on later calls. An index outside 0–8
        // leaves currentFragment as it was.
        switch (index) {
            case 0:
                if (null == locationFragment) {
                    locationFragment = TimeConditionFragment.initData();
                    transaction.a(R.id.fragment, locationFragment, tag);
                } else {
                    transaction.c(locationFragment);
                }
                currentFragment = locationFragment;
                break;
            case 1:
                if (null == repeatFragment) {
                    repeatFragment = LocationConditionFragment.initData();
                    transaction.a(R.id.fragment, repeatFragment, tag);
                } else {
                    transaction.c(repeatFragment);
                }
                currentFragment = repeatFragment;
                break;
            case 2:
                if (null == batteryFragment) {
                    batteryFragment = SmartConditionFragment.initData();
                    transaction.a(R.id.fragment, batteryFragment, tag);
                } else {
                    transaction.c(batteryFragment);
                }
                currentFragment = batteryFragment;
                break;
            case 3:
                if (null == wifiFragment) {
                    wifiFragment = SceneDeviceSelectFragment.initData();
                    transaction.a(R.id.fragment, wifiFragment, tag);
                } else {
                    transaction.c(wifiFragment);
                }
                currentFragment = wifiFragment;
                break;
            case 4:
                // pager only chooses the fragment class on first creation. Later calls reuse the
                // stored fragment whatever pager is then. A pager not listed leaves it null,
                // nothing is added, and the next call tries again.
                if (null == typeFourFragment) {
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
                            // Pager values 0 and 4–13 share StatusConditionFragment, which
                            // receives pager. 3 gets TimeStatusFragment.
                            typeFourFragment = StatusConditionFragment.newInstance(pager);
                            break;
                        case 3:
                            typeFourFragment = TimeStatusFragment.initData();
                            break;
                        default:
                            break;
                    }
                    if (null != typeFourFragment) {
                        transaction.a(R.id.fragment, typeFourFragment, tag);
                    }
                } else {
                    transaction.c(typeFourFragment);
                }
                currentFragment = typeFourFragment;
                break;
            case 5:
                // Pager 4 and 5 get their own preview fragments. The other listed values share
                // SceneAutoPreviewFragment.
                if (null == typeFiveFragment) {
                    switch (pager) {
                        case 4:
                            typeFiveFragment = SceneCreatePreviewFragment.initData();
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
                            typeFiveFragment = SceneDeviceChangePreviewFragment.initData();
                            break;
                        default:
                            break;
                    }
                    if (null != typeFiveFragment) {
                        transaction.a(R.id.fragment, typeFiveFragment, tag);
                    }
                } else {
                    transaction.c(typeFiveFragment);
                }
                currentFragment = typeFiveFragment;
                break;
            case 6:
                if (null == voiceFragment) {
                    voiceFragment = SceneConditionSelectWeatherFragment.initData();
                    transaction.a(R.id.fragment, voiceFragment, tag);
                } else {
                    transaction.c(voiceFragment);
                }
                currentFragment = voiceFragment;
                break;
            case 7:
                if (null == clockFragment) {
                    clockFragment = ClockSelectFragment.initData();
                    transaction.a(R.id.fragment, clockFragment, tag);
                } else {
                    transaction.c(clockFragment);
                }
                currentFragment = clockFragment;
                break;
            case 8:
                if (null == scenePageFragment) {
                    scenePageFragment = SleepConditionFragment.initData();
                    transaction.a(R.id.fragment, scenePageFragment, tag);
                } else {
                    transaction.c(scenePageFragment);
                }
                currentFragment = scenePageFragment;
                break;
            default:
                break;
        }

        // When typeFourFragment or typeFiveFragment stays null, currentFragment is null and
        // onCancel throws here. That exception and any from the transaction are only logged.
        try {
            transaction.c();
            // Runs after the transaction so the shown fragment can put its own bar alpha back, as
            // ClockSelectFragment.onCancel does.
            currentFragment.onCancel();
        } catch (Exception e) {
            VHomeLog.logVerbose("SceneConditionFragmentManager", "[showFrgment] ex:" + e.getMessage());
        }
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (locationFragment != null) {
            transaction.b(locationFragment);
        }
        if (repeatFragment != null) {
            transaction.b(repeatFragment);
        }
        if (batteryFragment != null) {
            transaction.b(batteryFragment);
        }
        if (wifiFragment != null) {
            transaction.b(wifiFragment);
        }
        if (typeFourFragment != null) {
            transaction.b(typeFourFragment);
        }
        if (typeFiveFragment != null) {
            transaction.b(typeFiveFragment);
        }
        if (clockFragment != null) {
            transaction.b(clockFragment);
        }
        if (scenePageFragment != null) {
            transaction.b(scenePageFragment);
        }
        if (voiceFragment != null) {
            transaction.b(voiceFragment);
        }
    }

    public BaseSceneEditFragment getCurrentFragment() {
        return currentFragment;
    }
}
