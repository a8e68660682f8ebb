/*
 * Tracks which fragment fills the content pane of a split layout and runs back navigation over an
 * Android FragmentManager back stack. The constructor registers lifecycle callbacks (API 26 and
 * up) that give each fragment view a transition name and a link to its fragment, and that start a
 * deferred focus update when a fragment with a special tag resumes. collapse allows at most one
 * immediate pop per 350 ms and defers the rest through a main-thread handler. doPopBackStack will
 * not pop while state is saved or while the fragment about to be revealed is still moving, as
 * judged by containsTag. getNotifyTag picks the fragment that will become visible, and
 * notifyFragmentChange records it as content and passes it to the listeners before the pop is
 * issued.
 */
package com.vivo.rxui.view.splitview.impl;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.vivo.libresponsive.R;
import com.vivo.rxui.util.LogUtils2;
import com.vivo.rxui.view.base.BaseView;
import com.vivo.rxui.view.splitview.api.ObjectCallback;
import com.vivo.rxui.view.splitview.api.SplitLifecycle;

import java.util.ArrayList;
import java.util.List;

public class DefaultSplitStack extends BaseSplitStack {
    /**
     * May be null; the constructor then registers no callbacks, isExpanded reports false, and
     * popping and notification do nothing.
     */
    public FragmentManager fragmentManager;
    /**
     * Replaced on every updateContentFragment call; backToMainShow clears it together with
     * rootFragment.
     */
    public Fragment contentFragment = null; //内容区的 fragment
    /**
     * Set only when updateContentFragment is called with isBase true, so notifications from back
     * stack changes never touch it.
     */
    public Fragment rootFragment = null;

    /**
     * Minimum gap in milliseconds between pops, also used as the delay before a deferred pop.
     */
    private final int FRAGMENT_ANIMATION_DURATION = 350;
    /**
     * Epoch milliseconds that collapse subtracts from the current time; while it is 0 the
     * difference is huge, so collapse pops at once.
     */
    public long lastPopTime = 0;
    /**
     * Bound to the main looper, so deferred pops run on the UI thread whichever thread called
     * collapse.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Fires after the delay and queues doPopBackStack as a further message on the same handler, so
     * it runs after messages already waiting behind it.
     */
    public Runnable delayedPopRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils2.logCtrlDebug("DefaultSplitStack", "delayedEndAnimation run");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    doPopBackStack();
                }
            });
        }
    };

    public DefaultSplitStack(FragmentManager fragmentManager, BaseView baseView, boolean isRoot) {
        this.fragmentManager = fragmentManager;
        bindBaseView(baseView, isRoot);
        // The framework FragmentManager has lifecycle callbacks only from API 26; on older
        // platforms views get no transition names, fragment links or focus flags. The false
        // argument limits the callbacks to this manager's own fragments, not nested child
        // managers.
        if (this.fragmentManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentResumed(FragmentManager fm, Fragment f) {
                    if (f != null) {
                        LogUtils2.logCtrlDebug("DefaultSplitStack", "onFragmentResumed f : " + f
                                + " , mSplitState : " + mSplitState
                                + " , view : " + f.getView());
                        // Only a fragment added under this exact tag gets focus handling, and only
                        // when onFragmentViewCreated left a true flag on the view that getView
                        // returns.
                        if ("tag_split_root_content_fragment_resumeChangeFocus".equals(f.getTag())) {
                            View view = f.getView();
                            if (view != null) {
                                Object focusTagObject = view.getTag(R.id.tag_rxui_view_fragment_resume_focue);
                                if (focusTagObject instanceof Boolean) {
                                    boolean needFocus = (Boolean) focusTagObject;
                                    if (needFocus) {
                                        // The flag is cleared before posting, so the focus update
                                        // runs once per created view rather than on every resume.
                                        view.setTag(R.id.tag_rxui_view_fragment_resume_focue, false);
                                        //异步更新焦点
                                        view.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (f.isResumed()) {
                                                    //通知 Fragment 开始,焦点切换结束后回调 onEnd
                                                    if (f instanceof SplitLifecycle) {
                                                        ((SplitLifecycle) f).onStart();
                                                    }
                                                    // A fragment that implements SplitLifecycle gets
                                                    // onStart before the focus change and onEnd only
                                                    // when updateFocusType calls back this wrapper.
                                                    updateFocusType(2, new SplitLifecycle() {
                                                        @Override
                                                        public void onEnd() {
                                                            if (f instanceof SplitLifecycle) {
                                                                ((SplitLifecycle) f).onEnd();
                                                            }
                                                        }
                                                    });
                                                } else {
                                                    LogUtils2.logCtrlDebug("DefaultSplitStack", "onFragmentResumed updateFocusType fail,no resume ,f : " + f);
                                                }
                                            }
                                        });

                                    }
                                }
                            }
                        }
                    }
                }

                //给 view 设置转场名并记录所属的 fragment
                @Override
                public void onFragmentViewCreated(FragmentManager fm, Fragment f, View view, Bundle savedInstanceState) {
                    // Both are needed: the name is built from both objects and the tags go on the
                    // view.
                    if (f == null || view == null) {
                        return;
                    }
                    // Name built from the fragment's and the view's hash codes, for example
                    // "RXUI_TransitionName_f123_v456" for hashes 123 and 456.
                    String tag = "RXUI_TransitionName_f" + f.hashCode() + "_v" + view.hashCode();
                    LogUtils2.logCtrlDebug("DefaultSplitStack", "onFragmentViewCreated f:" + f + " , v:" + view + ",name:" + tag);
                    view.setTransitionName(tag);
                    // Lets code that holds only the view find its fragment;
                    // onFragmentViewDestroyed clears this tag.
                    view.setTag(R.id.tag_rxui_view_fragment_object, f);
                    // If the fragment already reports a different view than the one just created,
                    // that reported view stores a link to the created one.
                    if (f.getView() != null && f.getView() != view) {
                        LogUtils2.logCtrlDebug("DefaultSplitStack", "onFragmentViewCreated v != getView : " + f.getView());
                        f.getView().setTag(R.id.tag_rxui_fragment_getview_oncreateview, view);
                    }
                    // The focus flag goes on whichever view getView returns, because that is the
                    // view onFragmentResumed reads it from.
                    if ("tag_split_root_content_fragment_resumeChangeFocus".equals(f.getTag())) {
                        if (f.getView() == null || f.getView() == view) {
                            view.setTag(R.id.tag_rxui_view_fragment_resume_focue, true);
                        } else {
                            f.getView().setTag(R.id.tag_rxui_view_fragment_resume_focue, true);
                        }
                    }
                }

                @Override
                public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
                    // Clears both tags from the view getView returns so it no longer refers to the
                    // fragment or the created view after destruction.
                    if (f != null) {
                        View view = f.getView();
                        if (view != null) {
                            LogUtils2.logCtrlDebug("DefaultSplitStack", "onFragmentViewDestroyed f:" + f + " , v:" + view);
                            view.setTag(R.id.tag_rxui_view_fragment_object, null);
                            view.setTag(R.id.tag_rxui_fragment_getview_oncreateview, null);
                        }
                    }
                }
            }, false);
        }
    }

    /**
     * Passing null with isBase true clears both contentFragment and rootFragment, which is how
     * backToMainShow resets them.
     */
    public final void updateContentFragment(Fragment fragment, boolean isBase) {
        LogUtils2.logCtrlDebug("DefaultSplitStack", "updateContentFragment contentFragment : " + contentFragment + " , fragment : " + fragment + " ,isRoot:" + isBase);
        contentFragment = fragment;
        if (isBase) {
            rootFragment = fragment;
        }
    }

    @Override
    public void backToMainShow(SplitLifecycle skipCallBack) {
        super.backToMainShow(skipCallBack);
        SplitLifecycle realCallback = null;
        // With a null manager or view holder, realCallback stays null and skipCallBack is never
        // called from here.
        if (fragmentManager != null && mSplitViewHolder != null) {
            final Fragment targetFragment = fragmentManager.findFragmentById(mSplitViewHolder.getContentContainerId());
            if (targetFragment != null) {
                // Removal of the content fragment waits for updateFocusType to call onEnd: the
                // holder is released, the fragment removed, and only then skipCallBack notified.
                realCallback = new SplitLifecycle() {
                    @Override
                    public void onEnd() {
                        LogUtils2.logCtrlDebug("DefaultSplitStack", "backToMainShow onBackToMainCallBack:" + targetFragment);
                        releaseSplitViewHolder();
                        // isAdded is checked again because the fragment may have been removed
                        // between scheduling and onEnd; commitAllowingStateLoss keeps the removal
                        // from throwing if state is already saved.
                        if (targetFragment != null && targetFragment.isAdded()) {
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.remove(targetFragment);
                            fragmentTransaction.commitAllowingStateLoss();
                        }
                        if (skipCallBack != null) {
                            skipCallBack.onEnd();
                        }
                    }
                };
            } else {
                // No content fragment to remove, so the caller's callback runs at once instead of
                // after the focus change.
                if (skipCallBack != null) {
                    skipCallBack.onEnd();
                }
            }
            // The references are cleared right away, before the deferred removal has run.
            updateContentFragment(null, true);
        }

        updateFocusType(1, realCallback);
    }

    @Override
    public boolean isExpanded() {
        // The base result is discarded; here expanded means an empty back stack.
        super.isExpanded();
        return fragmentManager != null && fragmentManager.getBackStackEntryCount() == 0;
    }

    @Override
    public boolean containsTag(String tag) {
        // Returns true only while the fragment with this tag looks mid-slide: a width above 0 and
        // an x offset that is nonzero and strictly between -0.3 times the width and the width.
        // With width 1000 the range is -300 to 1000, so x 500 gives true and x 0, -400 or 1000
        // give false.
        if (!TextUtils.isEmpty(tag)) {
            Fragment tagFragment = fragmentManager.findFragmentByTag(tag);
            if (tagFragment != null && tagFragment.getView() != null) {
                int fragmentW = tagFragment.getView().getWidth();//fragment 的 view 宽度
                float tagFragmentX = tagFragment.getView().getX();
                float fragmentEndX = -0.3f * fragmentW;
                LogUtils2.logCtrlDebug("DefaultSplitStack", "isFragmentAnimating tag : " + tag
                        + " , tagFragment.x:" + tagFragmentX
                        + ", W:" + fragmentW
                        + ",end:" + fragmentEndX);
                //view 偏移不为 0 且在 (-0.3W, W) 之间时视为正在动画
                if (fragmentW > 0 && tagFragmentX != 0 && tagFragmentX < fragmentW && tagFragmentX > fragmentEndX) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void collapse() {
        super.collapse();
        // Example: the last pop at time t and a call at t + 200 gives 200 < 350, so the pop is
        // posted to run 350 ms later; at t + 400 it runs now.
        long currentTime = System.currentTimeMillis();
        long duration = currentTime - lastPopTime;
        if (duration >= FRAGMENT_ANIMATION_DURATION) {
            doPopBackStack();
        } else {
            LogUtils2.logCtrlDebug("DefaultSplitStack", "popBackStack duration:" + duration);
            handler.postDelayed(delayedPopRunnable, FRAGMENT_ANIMATION_DURATION);
        }
    }

    public void doPopBackStack() {
        if (fragmentManager != null) {
            // Popping after onSaveInstanceState throws IllegalStateException, so the call is
            // dropped; isStateSaved exists only from API 26.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && fragmentManager.isStateSaved()) {
                LogUtils2.logCtrlDebug("DefaultSplitStack", "doPopBackStack isStateSaved return");
                return;
            }
            // If the fragment that would be revealed is still animating, this pop is dropped, not
            // rescheduled.
            String tag = getNotifyTag(fragmentManager, null, false);
            if (!TextUtils.isEmpty(tag)) {
                //有动画不能进行 pop
                if (containsTag(tag)) {
                    return;
                }
            }
            // Listeners are notified first, and popBackStack is asynchronous, so they learn the
            // new content before the manager executes the pop.
            notifyFragmentChange(fragmentManager, null, false);
            fragmentManager.popBackStack();
        }
    }

    public final void notifyFragmentChange(FragmentManager fm, String tag, boolean updateRoot) {
        // The inherited lock keeps the content update and the listener dispatch of concurrent
        // notifications from interleaving.
        synchronized (lock) {
            if (fm != null) {
                List<Fragment> fragments = new ArrayList<>();
                // Below API 26 the list stays empty, so the size check below returns and nothing
                // is notified.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    fragments = fm.getFragments();
                }
                int totalSize = fragments.size();
                int size = fm.getBackStackEntryCount();
                LogUtils2.debugLog("DefaultSplitStack", "size:" + size + ",totalSize:" + totalSize);
                if (size == 0 || totalSize == 0) {
                    return;
                }
                // Null when no target exists or when the target already is the current extra data,
                // so listeners hear nothing in either case.
                String notifyTag = getNotifyTag(fm, tag, updateRoot);
                if (TextUtils.isEmpty(notifyTag)) {
                    LogUtils2.logCtrlDebug("DefaultSplitStack", "notify tag null, :" + tag + ",isLast:" + updateRoot);
                    return;
                }
                boolean hasFragment = false;
                Fragment fragment = null;
                if (!TextUtils.isEmpty(notifyTag)) {
                    for (int j = 0; j < fragments.size(); j++) {
                        fragment = fragments.get(j);
                        if (fragment == null) {
                            continue;
                        }
                        LogUtils2.logCtrlDebug("DefaultSplitStack", "notify fragment : " + fragment + ",j:" + j);
                        if (TextUtils.equals(fragment.getTag(), notifyTag)) {
                            hasFragment = true;
                            break;
                        }
                    }
                }
                LogUtils2.logCtrlDebug("DefaultSplitStack", "notify hasFragment : " + hasFragment
                        + " , fragment : " + fragment);
                if (hasFragment) {
                    // Extra data that is not a Fragment counts as no current content, so any found
                    // fragment is new.
                    Fragment oldContent = getExtraData() instanceof Fragment ? (Fragment) getExtraData() : null;
                    if (fragment != oldContent) {
                        updateContentFragment(fragment, false);
                        if (listeners.size() > 0) {
                            for (int i = 0; i < listeners.size(); i++) {
                                ObjectCallback sourceListener = listeners.get(i);
                                if (sourceListener != null) {
                                    sourceListener.onData(fragment);
                                }
                            }
                        }
                    }
                }
            } else {
                LogUtils2.warnLog("DefaultSplitStack", "null!");
            }
        }
    }

    /**
     * A candidate comes from one of three cases: an explicit tag is accepted only if some back
     * stack entry has that name; with no tag and at least two entries the second-from-top entry's
     * name is taken, the entry that is on top after a pop; with exactly one entry and more than
     * two fragments the fragment below the top one is taken. The tag is then matched against the
     * added fragments and returned unless that fragment already is the current extra data.
     */
    public final String getNotifyTag(FragmentManager fm, String tag, boolean updateRoot) {
        if (fm != null) {
            List<Fragment> fragments = new ArrayList<>();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                fragments = fm.getFragments();
            }
            int totalSize = fragments.size();
            int size = fm.getBackStackEntryCount();
            LogUtils2.logCtrlDebug("DefaultSplitStack", "getNotifyTag size:" + size + ",totalSize:" + totalSize);
            if (size == 0 || totalSize == 0) {
                return null;
            }

            boolean hasEntry = false;
            Fragment fragment = null;
            if (!TextUtils.isEmpty(tag)) {
                for (int i = 0; i < size; i++) {
                    //判断 TAG 是否有对应
                    FragmentManager.BackStackEntry backStackEntry = fm.getBackStackEntryAt(i);
                    if (backStackEntry != null) {
                        String w = backStackEntry.getName();
                        if (TextUtils.equals(w, tag)) {
                            //找到即可终止
                            fragment = null;
                            hasEntry = true;
                            break;
                        }
                    }
                }
            } else if (size > 1) {
                // Example: entries e0, e1, e2 give size 3, index 1, so the name of e1, the top
                // after e2 is popped.
                FragmentManager.BackStackEntry backStackEntry = fm.getBackStackEntryAt(size - 2);
                if (backStackEntry != null) {
                    String w = backStackEntry.getName();
                    if (!TextUtils.isEmpty(w)) {
                        tag = w;
                        hasEntry = true;
                        fragment = null;
                    }
                }
            } else if (totalSize > 2) {
                // Example: fragments A, main, B with one entry give index 1, which is the main
                // fragment, so the search steps to index 0 and tag A.
                fragment = fragments.get(totalSize - 2);
                if (fragment != null) {
                    tag = fragment.getTag();
                    Fragment fragmentCurrent = fragments.get(totalSize - 1);//获取最上层 FRAGMENT
                    if (TextUtils.equals(tag, "tag_split_main_fragment")
                            || TextUtils.equals(fragmentCurrent.getTag(), "tag_split_main_fragment")) {
                        fragment = fragments.get(totalSize - 3);
                        tag = fragment.getTag();
                        LogUtils2.logCtrlDebug("DefaultSplitStack", "getNotifyTag totalSize:" + totalSize + ",position:" + 0 + ",tag:" + tag);
                    }
                    hasEntry = true;
                }
            }
            if (!hasEntry) {
                return null;
            }
            // If the chosen tag is empty the scan is skipped and the fragment picked above is used
            // as is, so its empty tag is returned.
            boolean hasFragment = true;
            if (!TextUtils.isEmpty(tag)) {
                hasFragment = false;
                for (int j = 0; j < fragments.size(); j++) {
                    fragment = fragments.get(j);
                    if (fragment == null) {
                        continue;
                    }
                    LogUtils2.logCtrlDebug("DefaultSplitStack", "getNotifyTag fragment : " + fragment + ",j:" + j);
                    if (TextUtils.equals(fragment.getTag(), tag)) {
                        hasFragment = true;
                        // With updateRoot the result moves to the fragment added just before the
                        // match, skipping over the main fragment when possible: for A, main, B and
                        // tag B at index 2, index 1 is main, so index 0, A, is used.
                        if (updateRoot) {
                            if (j > 0) {
                                fragment = fragments.get(j - 1);//根据 tag 获取前一个 fragment
                                if (fragment != null && TextUtils.equals(fragment.getTag(), "tag_split_main_fragment")) {
                                    if (j > 1) {
                                        LogUtils2.logCtrlDebug("DefaultSplitStack", "getNotifyTag main,return last, fragment : " + fragment + ",j:" + j);
                                        fragment = fragments.get(j - 2);
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }
            LogUtils2.logCtrlDebug("DefaultSplitStack", "getNotifyTag hasFragment : " + hasFragment
                    + " , fragment : " + fragment);
            if (hasFragment) {
                Fragment oldContent = getExtraData() instanceof Fragment ? (Fragment) getExtraData() : null;
                // Null here means the target already shows, so doPopBackStack skips the animation
                // check and notifyFragmentChange stays silent.
                if (fragment != oldContent) {
                    tag = fragment.getTag();
                } else {
                    return null;
                }
                return tag;
            }
        } else {
            LogUtils2.warnLog("DefaultSplitStack", "getNotifyTag null!");
        }
        return null;
    }

    @Override
    public void onSplitShow() {
        super.onSplitShow();
    }

    @Override
    public void onSplitHide() {
        super.onSplitHide();
    }
}
