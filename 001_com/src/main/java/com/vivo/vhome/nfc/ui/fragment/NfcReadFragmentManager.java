package com.vivo.vhome.nfc.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.VHomeLog;

/**
 * Keeps at most one fragment per read type, created on first use and reused afterwards, and
 * remembers which one is currently shown.
 */
public class NfcReadFragmentManager {

    private FragmentManager fragmentManager = null;

    private NfcReadWeatherFragment weatherFragment = null;
    private NfcReadScheduleFragment deviceFragment = null;
    private NfcReadPrintFragment sceneFragment = null;
    private NfcReadFailureFragment readFailureFragment = null;
    private NfcReadKeyBoostFragment readKeyBoostFragment = null;
    private Fragment currentFragment = null;

    /**
     * With a null activity, fragmentManager stays null and the first showFragment call throws
     * NullPointerException.
     */
    public NfcReadFragmentManager(FragmentActivity activity) {
        if (activity != null) {
            this.fragmentManager = activity.getSupportFragmentManager();
        }
    }

    public void showFragment(int type) {


        // The type doubles as the fragment's tag.
        String key = String.valueOf(type);
        FragmentTransaction ft = fragmentManager.a();
        // The current fragment goes to hideCurrentFragment before the switch, even when the type
        // matches no case.
        hideCurrentFragment(ft);
        switch (type) {
            case 5:
                if (deviceFragment == null) {
                    new NfcReadScheduleFragment();
                    deviceFragment = NfcReadScheduleFragment.newInstance();
                    ft.a(R.id.fragment, deviceFragment, key);
                }
                ft.c(deviceFragment);
                currentFragment = deviceFragment;
                break;
            case 11:
                if (sceneFragment == null) {
                    new NfcReadPrintFragment();
                    sceneFragment = NfcReadPrintFragment.newInstance();
                    ft.a(R.id.fragment, sceneFragment, key);
                }
                ft.c(sceneFragment);
                currentFragment = sceneFragment;
                break;
            case 6:
                if (weatherFragment == null) {
                    new NfcReadWeatherFragment();
                    weatherFragment = NfcReadWeatherFragment.newInstance();
                    ft.a(R.id.fragment, weatherFragment, key);
                }
                ft.c(weatherFragment);
                currentFragment = weatherFragment;
                break;
            case 4:
                if (readKeyBoostFragment == null) {
                    new NfcReadKeyBoostFragment();
                    readKeyBoostFragment = NfcReadKeyBoostFragment.newInstance();
                    ft.a(R.id.fragment, readKeyBoostFragment, key);
                }
                ft.c(readKeyBoostFragment);
                currentFragment = readKeyBoostFragment;
                break;
            case 16:
                if (readFailureFragment == null) {
                    new NfcReadFailureFragment();
                    readFailureFragment = NfcReadFailureFragment.newInstance();
                    ft.a(R.id.fragment, readFailureFragment, key);
                }
                ft.c(readFailureFragment);
                currentFragment = readFailureFragment;
                break;
            // Types other than 4, 5, 6, 11 and 16 create nothing and leave currentFragment
            // unchanged.
            default:
                break;
        }

        // An exception here is only logged at verbose level; currentFragment has already been
        // updated by then.
        try {
            ft.c();
        } catch (Exception e) {
            VHomeLog.logVerbose("NfcReadFragmentManager", "[showFragment] ex:" + e.getMessage());
        }
    }

    private void hideCurrentFragment(FragmentTransaction ft) {
        if (currentFragment != null) {
            ft.b(currentFragment);
        }
    }

}
