/*
 * Switches the host activity's R.id.fragment container between NFC read screens by hiding the
 * visible fragment and showing the one for a requested type, all in one transaction. Each screen
 * is created lazily, at most once per manager, and cached in its own field. Types 5, 11, 6, 4 and
 * 16 map to the schedule, print, weather, key boost and failure fragments. A fragment is added
 * with its type number as its tag the first time it is requested, and is only shown after that.
 * currentFragment records what is visible so that the next call can hide it. A failed commit rolls
 * that record back.
 */
package com.vivo.vhome.nfc.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.VHomeLog;

public class NfcReadFragmentManager {

    private FragmentManager fragmentManager = null;

    private NfcReadWeatherFragment weatherFragment = null;
    private NfcReadScheduleFragment deviceFragment = null;
    private NfcReadPrintFragment sceneFragment = null;
    private NfcReadFailureFragment readFailureFragment = null;
    private NfcReadKeyBoostFragment readKeyBoostFragment = null;
    /**
     * This is the fragment shown by the last successful showFragment call; it is hidden at the
     * start of the next call.
     */
    private Fragment currentFragment = null;

    public NfcReadFragmentManager(FragmentActivity activity) {
        if (activity != null) {
            // The fragments are managed by this activity's support fragment manager, so they
            // follow that activity's lifecycle.
            this.fragmentManager = activity.getSupportFragmentManager();
        }
    }

    /**
     * For a type outside the five handled cases, the transaction only hides the current fragment
     * and currentFragment keeps its old value.
     */
    public void showFragment(int type) {


        String key = String.valueOf(type);
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The previous fragment is saved so that the catch block can restore the tracking state if
        // commit throws.
        Fragment previousFragment = currentFragment;
        hideCurrentFragment(ft);
        switch (type) {
            // For example, showFragment(5) adds and shows the schedule fragment. A later
            // showFragment(6) hides it and adds the weather fragment. Calling showFragment(5)
            // again hides the weather fragment and only shows the cached schedule fragment,
            // without adding it again.
            case 5:
                if (deviceFragment == null) {
                    new NfcReadScheduleFragment();
                    deviceFragment = NfcReadScheduleFragment.newInstance();
                    ft.add(R.id.fragment, deviceFragment, key);
                }
                ft.show(deviceFragment);
                currentFragment = deviceFragment;
                break;
            case 11:
                if (sceneFragment == null) {
                    new NfcReadPrintFragment();
                    sceneFragment = NfcReadPrintFragment.newInstance();
                    ft.add(R.id.fragment, sceneFragment, key);
                }
                ft.show(sceneFragment);
                currentFragment = sceneFragment;
                break;
            case 6:
                if (weatherFragment == null) {
                    new NfcReadWeatherFragment();
                    weatherFragment = NfcReadWeatherFragment.newInstance();
                    ft.add(R.id.fragment, weatherFragment, key);
                }
                ft.show(weatherFragment);
                currentFragment = weatherFragment;
                break;
            case 4:
                if (readKeyBoostFragment == null) {
                    new NfcReadKeyBoostFragment();
                    readKeyBoostFragment = NfcReadKeyBoostFragment.newInstance();
                    ft.add(R.id.fragment, readKeyBoostFragment, key);
                }
                ft.show(readKeyBoostFragment);
                currentFragment = readKeyBoostFragment;
                break;
            case 16:
                if (readFailureFragment == null) {
                    new NfcReadFailureFragment();
                    readFailureFragment = NfcReadFailureFragment.newInstance();
                    ft.add(R.id.fragment, readFailureFragment, key);
                }
                ft.show(readFailureFragment);
                currentFragment = readFailureFragment;
                break;
            default:
                break;
        }

        // An exception here is only logged at verbose level; the fragment created by this call, if
        // any, is dropped and currentFragment goes back to its previous value.
        try {
            ft.commit();
        } catch (Exception e) {
            VHomeLog.logVerbose("NfcReadFragmentManager", "[showFragment] ex:" + e.getMessage());
            // Only a fragment created in this call and never attached is forgotten, so the next
            // request for that type builds a fresh one. A fragment that was added earlier stays
            // cached.
            if (currentFragment != null && currentFragment != previousFragment && !currentFragment.isAdded()) {
                dropFragment(currentFragment);
            }
            currentFragment = previousFragment;
        }
    }

    /**
     * The fragment is matched by identity against each cached field and only the matching field is
     * cleared. A fragment not held in any field is ignored.
     */
    private void dropFragment(Fragment fragment) {
        if (fragment == weatherFragment) {
            weatherFragment = null;
        } else if (fragment == deviceFragment) {
            deviceFragment = null;
        } else if (fragment == sceneFragment) {
            sceneFragment = null;
        } else if (fragment == readFailureFragment) {
            readFailureFragment = null;
        } else if (fragment == readKeyBoostFragment) {
            readKeyBoostFragment = null;
        }
    }

    /**
     * The hide is only queued in the transaction and takes effect when the caller commits.
     */
    private void hideCurrentFragment(FragmentTransaction ft) {
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
    }

}
