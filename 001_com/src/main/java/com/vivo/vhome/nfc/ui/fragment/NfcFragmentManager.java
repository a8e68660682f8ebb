/*
 * Switches the single R.id.fragment container among NFC tag-writing screens, chosen by an integer
 * type. showFragment opens one transaction and hides the type -1 fragment and the one shown last.
 * It then either adds a new fragment of the requested kind, tagged with the type as text, or shows
 * the cached instance, and commits. Each kind is created at most once per manager and kept in its
 * own field, so later calls reuse it. currentFragment records the last one chosen.
 */
package com.vivo.vhome.nfc.ui.fragment;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vivo.vhome.R;
import com.vivo.vhome.utils.VHomeLog;

/**
 * NFC写标签管理类
 */
public class NfcFragmentManager {

    /**
     * Stays null when the constructor gets a null activity, and showFragment calls
     * beginTransaction on it without a check, so a manager needs a non-null activity before
     * showFragment is used.
     */
    private FragmentManager fragmentManager = null;

    private NfcWriteInternetFragment defaultFragment = null;

    private NfcSmartDeviceFragment tagListFragment = null;

    private NfcSceneWriteFragment sceneFragment = null;

    private NfcCastScreenFragment deviceFragment = null;

    private NfcCallFragment settingsFragment = null;

    private NfcWeatherFragment infoFragment = null;

    private NfcScheduleFragment emptyFragment = null;

    private NfcCountdownFragment readFragment = null;

    private NfcWriteKeyBoostFragment schedulerFragment = null;

    private NfcControlFragment noteFragment = null;

    private NfcAlbumsScreenFragment shortcutFragment = null;

    private NfcAlbumsPrintFragment helpFragment = null;

    /**
     * Last fragment chosen by showFragment, typed as the shared base class so callers can reach
     * any screen through getCurrentFragment; null until a known type has been shown.
     */
    private NfcLabelBaseFragment currentFragment = null;


    /**
     * Keeps only the activity's support FragmentManager; the activity itself is not stored here.
     */
    public NfcFragmentManager(FragmentActivity activity) {
        if (null != activity) {
            fragmentManager = activity.getSupportFragmentManager();
        }
    }

    public void showFragment(int type) {
        // The type doubles as the fragment tag, e.g. type 8 adds the scene fragment under tag "8".
        final String tag = String.valueOf(type);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hides the type -1 fragment and the current one before the requested one is added or shown.
        hideFragment(transaction);

        VHomeLog.logVerbose("NfcFragmentManager", "[showFragment] type:" + type);
        // Each known case follows one pattern: on the first request the fragment is built and
        // added, and on later requests the cached instance is shown; either way it becomes
        // currentFragment. Types 7, 6 and 5 also queue a show right after the add, in the same
        // transaction.
        switch (type) {
            case 1:
                if (null == tagListFragment) {
                    tagListFragment = NfcSmartDeviceFragment.newInstance();
                    transaction.add(R.id.fragment, tagListFragment, tag);
                } else {
                    transaction.show(tagListFragment);
                }
                currentFragment = tagListFragment;
                break;

            case 8:
                if (null == sceneFragment) {
                    sceneFragment = NfcSceneWriteFragment.newInstance();
                    transaction.add(R.id.fragment, sceneFragment, tag);
                } else {
                    transaction.show(sceneFragment);
                }
                currentFragment = sceneFragment;
                break;

            case 9:
                if (null == deviceFragment) {
                    deviceFragment = NfcCastScreenFragment.newInstance();
                    transaction.add(R.id.fragment, deviceFragment, tag);
                } else {
                    transaction.show(deviceFragment);
                }
                currentFragment = deviceFragment;
                break;

            case 7:
                if (null == settingsFragment) {
                    new NfcCallFragment();
                    settingsFragment = NfcCallFragment.newInstance();
                    transaction.add(R.id.fragment, settingsFragment, tag);
                }
                transaction.show(settingsFragment);
                currentFragment = settingsFragment;
                break;

            case 6:
                if (null == infoFragment) {
                    new NfcWeatherFragment();
                    infoFragment = NfcWeatherFragment.newInstance();
                    transaction.add(R.id.fragment, infoFragment, tag);
                }
                transaction.show(infoFragment);
                currentFragment = infoFragment;
                break;

            case 5:
                if (null == emptyFragment) {
                    new NfcScheduleFragment();
                    emptyFragment = NfcScheduleFragment.newInstance();
                    transaction.add(R.id.fragment, emptyFragment, tag);
                }
                transaction.show(emptyFragment);
                currentFragment = emptyFragment;
                break;

            case 2:
                if (null == readFragment) {
                    readFragment = NfcCountdownFragment.newInstance();
                    transaction.add(R.id.fragment, readFragment, tag);
                } else {
                    transaction.show(readFragment);
                }
                currentFragment = readFragment;
                break;

            case 4:
                if (null == schedulerFragment) {
                    schedulerFragment = NfcWriteKeyBoostFragment.newInstance();
                    transaction.add(R.id.fragment, schedulerFragment, tag);
                } else {
                    transaction.show(schedulerFragment);
                }
                currentFragment = schedulerFragment;
                break;

            case 3:
                if (null == noteFragment) {
                    noteFragment = NfcControlFragment.newInstance();
                    transaction.add(R.id.fragment, noteFragment, tag);
                } else {
                    transaction.show(noteFragment);
                }
                currentFragment = noteFragment;
                break;

            case 10:
                if (null == shortcutFragment) {
                    shortcutFragment = NfcAlbumsScreenFragment.newInstance();
                    transaction.add(R.id.fragment, shortcutFragment, tag);
                } else {
                    transaction.show(shortcutFragment);
                }
                currentFragment = shortcutFragment;
                break;

            case 11:
                if (null == helpFragment) {
                    helpFragment = NfcAlbumsPrintFragment.newInstance();
                    transaction.add(R.id.fragment, helpFragment, tag);
                } else {
                    transaction.show(helpFragment);
                }
                currentFragment = helpFragment;
                break;

            case -1:
                if (null == defaultFragment) {
                    defaultFragment = NfcWriteInternetFragment.newInstance();
                    transaction.add(R.id.fragment, defaultFragment, tag);
                } else {
                    transaction.show(defaultFragment);
                }
                currentFragment = defaultFragment;
                break;

            // An unknown type still commits the queued hides, so nothing new is shown and
            // currentFragment keeps naming the fragment chosen before.
            default:
                break;
        }

        // Allowing state loss lets the switch go through after the state is saved, so
        // currentFragment names the fragment shown. Any other failure is logged and swallowed.
        try {
            transaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            VHomeLog.logVerbose("NfcFragmentManager", "[showFragment] ex:" + ex.getMessage());
        }
    }

    /**
     * The fragment shown last is hidden here as well.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (null != defaultFragment) {
            transaction.hide(defaultFragment);
        }
        // The identity check skips a second hide when the type -1 fragment is itself the current
        // one; both hides are only queued until the caller commits.
        if (null != currentFragment && currentFragment != defaultFragment) {
            transaction.hide(currentFragment);
        }
    }

    /**
     * Returns null until a known type has been shown.
     */
    public NfcLabelBaseFragment getCurrentFragment() {
        return currentFragment;
    }
}
