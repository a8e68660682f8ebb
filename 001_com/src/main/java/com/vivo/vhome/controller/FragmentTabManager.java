/*
 * Switches a FragmentActivity's single container between five tab fragments: 0 family, 1 scene, 2
 * store, 3 local, 4 discover. Each fragment is created lazily on its first show and tagged with
 * its index as a string. Each switch hides every cached fragment, then adds or shows the chosen
 * one, all in one transaction. The cached fields are the shared state. `removeFragments` finds
 * fragments by those same tags, removes them and clears the fields, so the next show creates fresh
 * ones. The remaining methods send tab-specific actions to the fragment cached for an index, and
 * most do nothing when it has not been created yet.
 */
package com.vivo.vhome.controller;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vivo.vhome.R;
import com.vivo.vhome.ui.fragment.DiscoverFragment;
import com.vivo.vhome.ui.fragment.FamilyFragment;
import com.vivo.vhome.ui.fragment.LocalFragment;
import com.vivo.vhome.ui.fragment.SceneFragment;
import com.vivo.vhome.ui.fragment.StoreFragment;
import com.vivo.vhome.utils.VHomeLog;

public class FragmentTabManager {
    private FamilyFragment familyFragment = null;
    private SceneFragment sceneFragment = null;
    private StoreFragment thirdTabFragment = null;
    private LocalFragment localFragment = null;
    private DiscoverFragment moreFragment = null;

    /**
     * Stays null when the constructor receives a null activity; `showFragment` then returns at
     * once.
     */
    private FragmentManager fragmentManager = null;

    public FragmentTabManager(FragmentActivity activity) {
        if (activity != null) {
            fragmentManager = activity.getSupportFragmentManager();
        }
    }

    public void showFragment(int curTab) {
        if (fragmentManager == null) {
            return;
        }
        // The tag is the index as a string, for example "2" for the store tab; `removeFragments`
        // searches for these same tags.
        String tag = String.valueOf(curTab);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Hiding everything first leaves only the target visible. For example, going from tab 0 to
        // tab 2 for the first time hides the family fragment and adds a new store fragment.
        hideAllFragments(fragmentTransaction);
        switch (curTab) {
            case 0:
                if (familyFragment == null) {
                    familyFragment = new FamilyFragment();
                    fragmentTransaction.add(R.id.fragment, familyFragment, tag);
                } else {
                    // `show()` only changes visibility and does not resume the fragment, so
                    // `onResume()` is called directly to let a revisited tab refresh.
                    fragmentTransaction.show(familyFragment);
                    familyFragment.onResume();
                }
                break;
            case 1:
                if (sceneFragment == null) {
                    sceneFragment = new SceneFragment();
                    fragmentTransaction.add(R.id.fragment, sceneFragment, tag);
                } else {
                    fragmentTransaction.show(sceneFragment);
                    sceneFragment.onResume();
                }
                break;
            case 2:
                if (thirdTabFragment == null) {
                    thirdTabFragment = new StoreFragment();
                    fragmentTransaction.add(R.id.fragment, thirdTabFragment, tag);
                } else {
                    fragmentTransaction.show(thirdTabFragment);
                    thirdTabFragment.onResume();
                }
                break;
            case 3:
                if (localFragment == null) {
                    localFragment = new LocalFragment();
                    fragmentTransaction.add(R.id.fragment, localFragment, tag);
                } else {
                    fragmentTransaction.show(localFragment);
                    localFragment.onResume();
                }
                break;
            case 4:
                if (moreFragment == null) {
                    moreFragment = new DiscoverFragment();
                    fragmentTransaction.add(R.id.fragment, moreFragment, tag);
                } else {
                    fragmentTransaction.show(moreFragment);
                    moreFragment.onResume();
                }
                break;
            // An unknown index still commits a transaction that hides every tab.
            default:
                break;
        }
        try {
            // `commitAllowingStateLoss()` allows a commit even after the activity has saved its
            // state. Any other exception is only logged.
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            VHomeLog.info("VHomeFragmentManager", "[showFrgment] ex:" + ex.getMessage());
        }
        // Leaving the family tab for any other index refreshes the family fragment's new-status
        // display while it is hidden.
        if (curTab != 0 && familyFragment != null) {
            familyFragment.updateNewStatus();
        }
    }

    /**
     * Looks fragments up by tag instead of trusting the fields, so it also removes fragments the
     * manager holds that these fields don't reference, such as ones re-attached after the activity
     * was recreated. Each cast assumes that tag holds that tab's fragment type.
     */
    public void removeFragments() {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        familyFragment = (FamilyFragment) fragmentManager.findFragmentByTag(String.valueOf(0));
        if (familyFragment != null) {
            fragmentTransaction.remove(familyFragment);
            familyFragment = null;
        }
        sceneFragment = (SceneFragment) fragmentManager.findFragmentByTag(String.valueOf(1));
        if (sceneFragment != null) {
            fragmentTransaction.remove(sceneFragment);
            sceneFragment = null;
        }
        thirdTabFragment = (StoreFragment) fragmentManager.findFragmentByTag(String.valueOf(2));
        if (thirdTabFragment != null) {
            fragmentTransaction.remove(thirdTabFragment);
            thirdTabFragment = null;
        }
        localFragment = (LocalFragment) fragmentManager.findFragmentByTag(String.valueOf(3));
        if (localFragment != null) {
            fragmentTransaction.remove(localFragment);
            localFragment = null;
        }
        moreFragment = (DiscoverFragment) fragmentManager.findFragmentByTag(String.valueOf(4));
        if (moreFragment != null) {
            fragmentTransaction.remove(moreFragment);
            moreFragment = null;
        }
        try {
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception ex) {
            VHomeLog.info("VHomeFragmentManager", "[removeFragments] ex:" + ex.getMessage());
        }
    }

    public void handleTabItemOperate(int curTab) {
        if (curTab == 0 && familyFragment != null) {
            familyFragment.handleItemOperate();
        } else if (curTab == 1 && sceneFragment != null) {
            sceneFragment.handleItemOperate();
        }
    }

    /**
     * Only the family tab's result is passed back. Any other case returns true; for example, tab 1
     * sets scene edit mode and returns true, and tab 3 returns true without acting.
     */
    public boolean setTabEditMode(int curTab, boolean flag, String pageId) {
        if (curTab == 0 && familyFragment != null) {
            return familyFragment.setEditMode(flag, pageId);
        }
        if (curTab == 1 && sceneFragment != null) {
            sceneFragment.setEditMode(flag);
        }
        return true;
    }

    public void setLocalRightBtnVisible(int curTab, boolean show) {
        if (curTab == 3 && localFragment != null) {
            localFragment.updateRightBtn(show);
        }
    }

    /**
     * Does nothing until the family tab has been created. The store tab reloads its web view
     * instead of scrolling to the top.
     */
    public void onTabClicked(int curTab) {
        if (familyFragment == null) {
            return;
        }
        VHomeLog.debug("VHomeFragmentManager", "[curTabClicked] curTab: " + curTab);
        if (curTab == 0) {
            familyFragment.scrollToTop();
        } else if (curTab == 1) {
            sceneFragment.scrollToTop();
        } else if (curTab == 2) {
            thirdTabFragment.reloadWebView();
        } else if (curTab == 3) {
            localFragment.scrollToTop();
        } else if (curTab == 4) {
            moreFragment.scrollToTop();
        }
    }

    private void hideAllFragments(FragmentTransaction fragmentTransaction) {
        if (familyFragment != null) {
            fragmentTransaction.hide(familyFragment);
        }
        if (sceneFragment != null) {
            fragmentTransaction.hide(sceneFragment);
        }
        if (thirdTabFragment != null) {
            fragmentTransaction.hide(thirdTabFragment);
        }
        if (localFragment != null) {
            fragmentTransaction.hide(localFragment);
        }
        if (moreFragment != null) {
            fragmentTransaction.hide(moreFragment);
        }
    }

    /**
     * Only the fragment of the current tab receives the result, and the local tab (3) receives
     * none.
     */
    public void dispatchActivityResult(int currentTab, int requestCode, int resultCode, Intent data) {
        switch (currentTab) {
            case 0:
                if (familyFragment != null) {
                    familyFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 1:
                if (sceneFragment != null) {
                    sceneFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 2:
                if (thirdTabFragment != null) {
                    thirdTabFragment.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 3:
                break;
            case 4:
                if (moreFragment != null) {
                    moreFragment.onActivityResult(requestCode, resultCode, data);
                }
            default:
                break;
        }
    }

    /**
     * False for tabs other than 0 and 1, and for those tabs before their fragment exists.
     */
    public boolean isTabEditMode(int curTab) {
        if (curTab == 0 && familyFragment != null) {
            return familyFragment.isEdit();
        } else if (curTab == 1 && sceneFragment != null) {
            return sceneFragment.isEdit();
        }
        return false;
    }

    /**
     * The family fragment takes the visibility flag; the scene fragment refreshes its markup
     * without it.
     */
    public void setTabMarkupVisible(int curTab, boolean visible) {
        if (curTab == 0 && familyFragment != null) {
            familyFragment.updateMarkupView(visible);
        } else if (curTab == 1 && sceneFragment != null) {
            sceneFragment.updateMarkupView();
        }
    }

    /**
     * Replaces the scene fragment's whole arguments bundle with one holding only `from_lottery`.
     * If that fragment does not exist yet, the value is dropped.
     */
    public void setFromLottery(String from) {
        if (sceneFragment != null) {
            Bundle bundle = new Bundle();
            bundle.putString("from_lottery", from);
            sceneFragment.setArguments(bundle);
        }
    }
}
