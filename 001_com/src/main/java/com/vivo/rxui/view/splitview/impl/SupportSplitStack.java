/*
 * Connects a split view stack to an AndroidX FragmentManager. It watches fragment lifecycles to
 * tag views with transition names and focus callbacks, and it drives back-stack pops when the
 * split collapses. collapse runs doPopBackStack either at once or 350 ms later on the main thread.
 * doPopBackStack asks getNotifyTag which fragment the pop will expose, skips the pop while that
 * fragment's view is still sliding, and otherwise reports it through notifyFragmentChanged before
 * popping. contentFragment and rootFragment hold what listeners were last told; backToMainShow
 * clears them and removes the content-container fragment from the onEnd callback it hands to
 * updateFocusType.
 */
package com.vivo.rxui.view.splitview.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vivo.libresponsive.R;
import com.vivo.rxui.util.LogUtils2;
import com.vivo.rxui.view.base.BaseView;
import com.vivo.rxui.view.splitview.api.ObjectCallback;
import com.vivo.rxui.view.splitview.api.SplitLifecycle;

import java.util.List;

public class SupportSplitStack extends BaseSplitStack {

    /**
     * Every method here except containsTag skips its fragment work when this is null.
     */
    public FragmentManager fragmentManager;
    /**
     * Set by updateContentFragment to the fragment last reported to listeners, and reset to null
     * by backToMainShow.
     */
    public Fragment contentFragment = null;
    /**
     * Changes only when updateContentFragment is called with isRoot true.
     */
    public Fragment rootFragment = null;

    /**
     * collapse compares the current time against this value, and a gap under 350 ms defers the
     * pop.
     */
    public long lastPopTime =0;
    /**
     * Bound to the main looper, so both the delayed and the reposted pops run on the main thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted by collapse with a 350 ms delay. It then posts doPopBackStack once more, so the pop
     * runs on a later main-loop message rather than inside this one.
     */
    public Runnable delayedEndAnimation = new Runnable() {
        @Override
        public void run() {
            LogUtils2.logCtrlDebug("SupportSplitStack", "delayedEndAnimation run");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    doPopBackStack();
                }
            });
        }
    };

    /**
     * Passing null with isRoot true clears both the content and the root fragment, as
     * backToMainShow does.
     */
    public final void updateContentFragment(Fragment fragment, boolean isRoot){
        LogUtils2.logCtrlDebug("SupportSplitStack","updateContentFragment contentFragment : "+contentFragment +" , fragment : "+fragment+" ,isRoot:"+isRoot);
        contentFragment = fragment;
        if(isRoot){
            rootFragment = contentFragment;
        }
    }

    /**
     * Resolves a tag through getNotifyTag, finds the first fragment in the manager's list carrying
     * that tag, and makes it the content fragment. It then passes that fragment to each non-null
     * listener's onData. Everything runs under the inherited lock, so it cannot interleave with
     * other locked listener work.
     */
    public final void notifyFragmentChanged(FragmentManager manager, String tag,boolean isKeepLast) {
        synchronized (lock) {
            if(manager != null) {
                List<Fragment> fragmentList = manager.getFragments();
                int totalSize = fragmentList.size();
                int size= manager.getBackStackEntryCount();
                LogUtils2.debugLog("SupportSplitStack","size:"+size+",totalSize:"+totalSize);
                // An empty back stack or an empty fragment list leaves nothing to report.
                if(size == 0||totalSize == 0){
                    return;
                }
                String notifyTag = getNotifyTag(manager, tag,isKeepLast);
                if(TextUtils.isEmpty(notifyTag)){
                    LogUtils2.logCtrlDebug("SupportSplitStack","notify tag null, :"+tag+",isLast:"+isKeepLast);
                    return;
                }
                Fragment notifyFragment = null;
                int j;
                boolean hasFragment = false;
                if (!TextUtils.isEmpty(notifyTag)) {
                    // This is a linear search in list order, and the first match wins. If nothing
                    // matches, notifyFragment ends up holding the last element, but hasFragment
                    // stays false, so that element is ignored.
                    for (j = 0; j < fragmentList.size(); j++) {
                        notifyFragment = fragmentList.get(j);
                        if (notifyFragment != null) {
                            LogUtils2.logCtrlDebug("SupportSplitStack","notify fragment : "+notifyFragment+",j:"+j);
                            if (TextUtils.equals(notifyFragment.getTag(), notifyTag)) {
                                hasFragment = true;
                                break;
                            }
                        }
                    }
                }

                LogUtils2.logCtrlDebug("SupportSplitStack", "notify hasFragment : " + hasFragment + " , fragment : " + notifyFragment);
                // The fragment is skipped when it is the extra data fragment. When the extra data
                // is not a Fragment, the comparison is against null, so any found fragment passes.
                if (hasFragment && notifyFragment != (getExtraData() instanceof Fragment ? (Fragment) getExtraData() : null)) {
                    updateContentFragment(notifyFragment,false);
                    if(listeners.size()>0 ) {
                        for (j = 0; j < listeners.size(); j++) {
                            ObjectCallback lis = listeners.get(j);
                            if (lis != null) {
                                lis.onData(notifyFragment);
                            }
                        }
                    }
                }
            }else{
                LogUtils2.warnLog("SupportSplitStack","null!");
            }
        }
    }

    /**
     * Binds the base view first, then registers lifecycle callbacks with recursive set to false.
     * Only fragments held directly by this manager, not their child fragments, reach these
     * callbacks.
     */
    public SupportSplitStack(FragmentManager fragmentManager, BaseView baseView,boolean isInit){
        LogUtils2.debugLog("SupportSplitStack","SupportSplitStack init");
        this.fragmentManager = fragmentManager;
        bindBaseView(baseView,isInit);

        if(this.fragmentManager != null) {
            this.fragmentManager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
                @Override
                public void onFragmentViewCreated(FragmentManager f, Fragment fragment, View v, Bundle savedInstanceState) {
                    if(fragment == null || v ==null){
                        return;
                    }
                    // Produces one name per fragment and view pair, for example
                    // RXUI_TransitionName_f123_v456 for hash codes 123 and 456.
                    String name = "RXUI_TransitionName_f"+fragment.hashCode()+"_v"+v.hashCode();
                    LogUtils2.logCtrlDebug("SupportSplitStack","onFragmentViewCreated f:"+fragment+" , v:"+v+ ",name:"+name);
                    v.setTransitionName(name);
                    if(fragment instanceof SplitLifecycle){ // 将fragment的焦点回调保存到view的tag上
                        SplitLifecycle splitLifecycle = (SplitLifecycle)fragment;
                        LogUtils2.logCtrlDebug("SupportSplitStack","onFragmentViewCreated onFocusChangeCallBack = "+splitLifecycle);
                        // Stored on the created view and cleared again in onFragmentViewDestroyed.
                        v.setTag(R.id.tag_rxui_view_fragment_onfocuschangecallback,splitLifecycle);
                    }
                    // fragment.getView()与创建的view不同时，在getView()上记录创建的view
                    if(fragment.getView() != null && fragment.getView() != v) {
                        LogUtils2.logCtrlDebug("SupportSplitStack","onFragmentViewCreated v != getView : "+fragment.getView());
                        fragment.getView().setTag(R.id.tag_rxui_fragment_getview_oncreateview, v);
                    }
                    // Sets a one-shot flag that onFragmentResumed consumes. The flag goes on
                    // getView() when that differs from v, because onFragmentResumed reads it from
                    // getView().
                    if("tag_split_root_content_fragment_resumeChangeFocus".equals(fragment.getTag())){
                        if(fragment.getView() != null && fragment.getView() != v){
                            fragment.getView().setTag(R.id.tag_rxui_view_fragment_resume_focue,true);
                        }else{
                            v.setTag(R.id.tag_rxui_view_fragment_resume_focue,true);
                        }
                    }
                }

                @Override
                public void onFragmentResumed(FragmentManager f, Fragment fragment) {
                    if(fragment != null) {
                        LogUtils2.logCtrlDebug("SupportSplitStack", "onFragmentResumed f : " + fragment + " , mSplitState : " + mSplitState + " , view : " + fragment.getView());
                        if ("tag_split_root_content_fragment_resumeChangeFocus".equals(fragment.getTag())) {
                            View v = fragment.getView();
                            if (v != null) {
                                Object value = v.getTag(R.id.tag_rxui_view_fragment_resume_focue);
                                if (value instanceof Boolean && (Boolean)value ) {
                                    // The flag is cleared before posting, so a later resume
                                    // without a newly created view does not start the focus change
                                    // again.
                                    v.setTag(R.id.tag_rxui_view_fragment_resume_focue, false);
                                    // The work is deferred to a later message, so the fragment is
                                    // checked again with isResumed; it may have paused in between.
                                    v.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (fragment.isResumed()) {
                                                if (fragment instanceof SplitLifecycle) {
                                                    SplitLifecycle splitLifecycle = (SplitLifecycle) fragment;
                                                    splitLifecycle.onStart();
                                                }
                                                // Focus type 2 is requested after the fragment's
                                                // onStart. The fragment's own onEnd is chained into
                                                // the callback that ends the focus change.
                                                updateFocusType(2, new SplitLifecycle() {
                                                    @Override
                                                    public void onEnd() {
                                                        if (fragment instanceof SplitLifecycle) {
                                                            SplitLifecycle splitLifecycle = (SplitLifecycle) fragment;
                                                            splitLifecycle.onEnd();
                                                        }
                                                    }
                                                });
                                            } else {
                                                LogUtils2.logCtrlDebug("SupportSplitStack", "onFragmentResumed updateFocusType fail,no resume ,f : " + String.valueOf(fragment));
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }

                @Override
                public void onFragmentViewDestroyed(FragmentManager f, Fragment fragment) {
                    super.onFragmentViewDestroyed(f, fragment);

                    // Clears both tags that onFragmentViewCreated set on this view, so it no
                    // longer references the focus callback or the created view.
                    View v = fragment.getView();
                    if(v != null){
                        LogUtils2.logCtrlDebug("SupportSplitStack","onFragmentViewDestroyed f:" + fragment + " , v:" + v);
                        v.setTag(R.id.tag_rxui_view_fragment_onfocuschangecallback,null);
                        v.setTag(R.id.tag_rxui_fragment_getview_oncreateview,null);
                    }
                }
            },false);
        }
    }

    /**
     * The content-container fragment is handled only after the focus change ends. With no fragment
     * there, onFocusChangeCallBack ends at once and updateFocusType gets a null callback. When
     * fragmentManager or mSplitViewHolder is null, onFocusChangeCallBack is not called here at all.
     */
    @Override
    public void backToMainShow(final SplitLifecycle onFocusChangeCallBack) {
        super.backToMainShow(onFocusChangeCallBack);

        // Stays null when there is no fragment in the content container, so updateFocusType then
        // receives null.
        SplitLifecycle onBackToMainCallBack =null;
        // 返回主界面，需要删除旧的fragment
        if(fragmentManager != null && mSplitViewHolder != null) {
            final Fragment backFragment = fragmentManager.findFragmentById(mSplitViewHolder.getContentContainerId());
            if(backFragment != null) {
                // The order inside onEnd is: release the view holder, remove the fragment, then
                // tell the caller. commitAllowingStateLoss lets the removal go through even after
                // the state has been saved.
                onBackToMainCallBack = new SplitLifecycle() {
                    @Override
                    public void onEnd() {
                        LogUtils2.logCtrlDebug("SupportSplitStack","backToMainShow onBackToMainCallBack:"+backFragment);
                        releaseSplitViewHolder();

                        if(backFragment != null && backFragment.isAdded()) {
                            FragmentTransaction transaction = fragmentManager.beginTransaction();
                            transaction.remove(backFragment);
                            transaction.commitAllowingStateLoss();
                        }

                        if(onFocusChangeCallBack != null){
                            onFocusChangeCallBack.onEnd();
                        }
                    }
                };
            }else{
                if(onFocusChangeCallBack != null){
                    onFocusChangeCallBack.onEnd();
                }
            }

            // Clears both the content and the root fragment, whether or not a content fragment was
            // found.
            updateContentFragment(null,true);
        }
        // Focus type 1 is requested in every case, including when the manager or the view holder
        // is null.
        updateFocusType(1, onBackToMainCallBack);
    }

    @Override
    public boolean isExpanded(){
        super.isExpanded();
        // Expanded means the back stack is empty. With no manager the result is false.
        return fragmentManager != null && fragmentManager.getBackStackEntryCount() == 0;
    }

    /**
     * Returns true when the fragment with this tag has a view whose x lies strictly between -0.3 ×
     * width and width, and is not 0. For width 1000, x = 500 or -200 gives true, while x = 0, -300
     * or 1000 gives false.
     */
    @Override
    public boolean containsTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            Fragment tagFragment = fragmentManager.findFragmentByTag(tag);

            if (tagFragment != null && tagFragment.getView() != null) {
                int width = tagFragment.getView().getWidth();
                float x = tagFragment.getView().getX();
                float end = -0.3f * width;
                LogUtils2.logCtrlDebug("SupportSplitStack",
                        "isFragmentAnimating tag : " + tag + " , tagFragment.x:" + x + ", W:" + width + ",end:" + end);
                if (width > 0 && x != 0 && x < width && x > end) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the tag of the fragment a pop would expose, or null. Step one finds a candidate tag,
     * either from the back stack or from the fragment list. Step two finds the first fragment with
     * that tag and, if isKeepLast is set, steps back one level in the list. Step three returns
     * null if that fragment is the extra data fragment.
     */
    public final String getNotifyTag(FragmentManager manager, String tag,boolean isKeepLast){
        FragmentManager fragmentManager = manager;
        String notifyTag = null;
        if(fragmentManager != null) {
            List<Fragment> fragmentList =  fragmentManager.getFragments();
            int totalSize = fragmentList.size();

            int size= fragmentManager.getBackStackEntryCount();
            LogUtils2.logCtrlDebug("SupportSplitStack","getNotifyTag size:"+size+",totalSize:"+totalSize);
            if(size == 0||totalSize == 0){
                return notifyTag;
            }
            Fragment notifyFragment = null;
            boolean hasFragment = false;
            if (!TextUtils.isEmpty(tag)) {
                // With a tag given, it only has to name some back-stack entry; otherwise the
                // result is null.
                for (int i = 0; i < size; i++) {
                    FragmentManager.BackStackEntry bs = fragmentManager.getBackStackEntryAt(i);
                    if (bs != null && TextUtils.equals(bs.getName(), tag)) {
                        hasFragment = true;
                        break;
                    }
                }

            } else {
                // For back-stack names A, B, C this picks B, the entry that stays on top once C is
                // popped.
                if (size > 1) { // 取倒数第二条回退栈记录的名称
                    FragmentManager.BackStackEntry bs = fragmentManager.getBackStackEntryAt(size-2);
                    if (bs != null) {
                        tag = bs.getName();
                        if (!TextUtils.isEmpty(tag)) {
                            hasFragment = true;
                        }
                    }
                } else if(totalSize>2){
                    notifyFragment = fragmentList.get(totalSize-2);
                    if(notifyFragment != null) {
                        tag = notifyFragment.getTag();
                        Fragment lastFragment = fragmentList.get(totalSize-1);
                        if(TextUtils.equals(tag,"tag_split_main_fragment") ||
                                TextUtils.equals(lastFragment.getTag(), "tag_split_main_fragment")) {
                            notifyFragment = fragmentList.get(totalSize - 3);
                            tag = notifyFragment.getTag();
                            LogUtils2.logCtrlDebug("SupportSplitStack","getNotifyTag totalSize:"+totalSize+",position:"+0+",tag:"+tag);
                        }
                        hasFragment = true;
                    }
                }
            }
            if(!hasFragment){
                return notifyTag;
            }
            // When the fallback fragment has no tag, this search is skipped, and that fragment's
            // own tag, possibly null, is returned.
            if (!TextUtils.isEmpty(tag)) {
                hasFragment = false;
                for (int j = 0; j < fragmentList.size(); j++) {
                    notifyFragment = fragmentList.get(j);
                    if (notifyFragment != null) {
                        LogUtils2.logCtrlDebug("SupportSplitStack","getNotifyTag fragment : "+notifyFragment+",j:"+j);
                        if (TextUtils.equals(notifyFragment.getTag(), tag)) {
                            hasFragment = true;
                            // For the list main, A, B with tag B, j = 2 and the step back gives A.
                            // For A, main, B, the previous fragment is main and j > 1, so the
                            // result is A at j - 2.
                            if(isKeepLast && j > 0 ){ // 取上一级fragment
                                notifyFragment = fragmentList.get(j-1);
                                if(notifyFragment != null && TextUtils.equals(notifyFragment.getTag(),"tag_split_main_fragment") && j>1){
                                    // 当前是main，则取上一层级
                                    LogUtils2.logCtrlDebug("SupportSplitStack", "getNotifyTag main,return last, fragment : " + notifyFragment + ",j:" + j);
                                    notifyFragment = fragmentList.get(j-2);
                                }
                            }
                            break;
                        }
                    }
                }
            }

            LogUtils2.logCtrlDebug("SupportSplitStack", "getNotifyTag hasFragment : " + hasFragment + " , fragment : " + notifyFragment);
            if (hasFragment && notifyFragment != (getExtraData() instanceof Fragment ? (Fragment) getExtraData() : null)) {
                notifyTag = notifyFragment.getTag();
            }
        }else{
            LogUtils2.warnLog("SupportSplitStack","getNotifyTag null!");
        }
        return notifyTag;
    }

    /**
     * Order matters here. getNotifyTag must read the back stack before popBackStack changes it,
     * and popBackStack is not attempted once the state is saved, since the FragmentManager rejects
     * that.
     */
    public void doPopBackStack(){
        if(fragmentManager != null){
            // Returns without touching the stack or listeners when the state is saved.
            if(fragmentManager.isStateSaved()){
                LogUtils2.logCtrlDebug("SupportSplitStack", "doPopBackStack isStateSaved return");
                return;
            }
            String lastTag = getNotifyTag(fragmentManager,null,false);

            // If the fragment about to be exposed is still mid-slide by containsTag's test,
            // nothing is notified and nothing is popped.
            if(!TextUtils.isEmpty(lastTag) && containsTag(lastTag)){ // 对应fragment正在动画中，则不刷新
                return;
            }
            notifyFragmentChanged(fragmentManager, null,false);
            // Listeners hear about the exposed fragment before the pop is even queued, because
            // popBackStack is asynchronous.
            popLastTag();
            fragmentManager.popBackStack();
        }
    }

    @Override
    public void collapse(){
        super.collapse();

        // The base collapse always runs first. The pop itself needs a manager.
        if (fragmentManager != null) {
            // 距离上次出栈不足350ms时延迟执行
            long curent=System.currentTimeMillis();
            long duration = curent-lastPopTime;
            if(duration >= 350L) {
                doPopBackStack();
            }else{
                LogUtils2.logCtrlDebug("SupportSplitStack", "popBackStack duration:" + duration);
                // Defers to delayedEndAnimation, which reposts doPopBackStack, so every check in
                // doPopBackStack is made again at that later time.
                handler.postDelayed(delayedEndAnimation, 350L);
            }
        }
    }

    /**
     * Adds nothing to the base handling of split show.
     */
    @Override
    public void onSplitShow(){
        super.onSplitShow();

    }

    /**
     * Adds nothing to the base handling of split hide.
     */
    @Override
    public void onSplitHide(){
        super.onSplitHide();
    }
}
