/*
 * Tracks which fragment in a FragmentManager's back stack is current and tells registered
 * FragmentChangeListeners when it changes. notifyFragmentChanged resolves a tag, either the one
 * passed in or one taken from the back stack or fragment list. It then finds the fragment carrying
 * that tag, records it as nowFragment and calls every non-null listener with the fragment and its
 * index in getFragments(). popLastFragment notifies before popping, and lock serializes the
 * notifications.
 */
package com.vivo.rxui.view.sideview;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.vivo.libresponsive.R;
import com.vivo.rxui.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据FragmentManager的回退栈找到对应的fragment，并通知监听者
 */
public class SideViewHelper {

    /**
     * 容器id
     */
    public static final int containerId = R.id.container_content;

    /**
     * 内容滑入
     */
    public static final int enterRightAnim = R.anim.enter_right;

    /**
     * 内容滑出
     */
    public static final int exitLeftAnim = R.anim.exit_left;

    /**
     * 内容滑入
     */
    public static final int finishEnterLeftAnim = R.anim.finish_enter_left;

    /**
     * 内容滑出
     */
    public static final int finishExitRightAnim = R.anim.finish_exit_right;

    /**
     * 当前的fragment
     */
    public Fragment nowFragment = null;

    /**
     * 监听者
     */
    public java.util.List<FragmentChangeListener> listeners = new ArrayList<>();

    /**
     * 同步锁
     */
    public Object lock = new Object();

    public void clearNow() {
        LogUtils2.debugLog("SideViewHelper", "clearNow");
        nowFragment = null;
    }

    /**
     * 不为空才设置成现有的fragment
     *
     * @param fragment Fragment对象
     */
    public final void updateNowFragment(Fragment fragment) {
        LogUtils2.debugLog("SideViewHelper", "updateNowFragment nowFragment : " + nowFragment
                + " , fragment : " + fragment);
        // Null is ignored, so nowFragment keeps its previous value; clearNow is the only method
        // here that resets it.
        if (fragment != null) {
            nowFragment = fragment;
        }
    }

    /**
     * 通知fragment变化后弹出回退栈
     *
     * @param pManager 管理类
     */
    public void popLastFragment(FragmentManager pManager) {
        if (pManager == null) {
            return;
        }
        // popBackStack only schedules the pop, so the entry being removed is still on the stack
        // here; with no tag, notifyFragmentChanged therefore picks the second-to-last entry, the
        // one that becomes the top.
        notifyFragmentChanged(pManager, null);
        pManager.popBackStack();
    }

    /**
     * tag为空时取倒数第二个回退栈记录的名称（只有一个记录时取倒数第二个fragment的tag），
     * 再找到对应的fragment并通知监听者
     *
     * @param pManager 管理类
     * @param tag      回退栈名称
     */
    public void notifyFragmentChanged(FragmentManager pManager, String tag) {
        synchronized (lock) {
            if (pManager != null) {
                List<Fragment> fks = pManager.getFragments();
                int totalSize = fks.size();
                int size = pManager.getBackStackEntryCount();
                LogUtils2.debugLog("SideViewHelper", "size:" + size + ",totalSize:"
                        + totalSize);

                // With no back stack entry or no fragment there is nothing to report.
                if (size == 0 || totalSize == 0) {
                    return;
                }
                boolean hasKey = false;
                Fragment fragment = null;
                int index = 0;

                if (!TextUtils.isEmpty(tag)) {
                    // The first entry named tag sets hasKey; the fragment search below replaces
                    // its position with the fragment's list position.
                    for (int i = 0; i < size; i++) {
                        FragmentManager.BackStackEntry bse = pManager.getBackStackEntryAt(i);
                        if (bse != null && TextUtils.equals(bse.getName(), tag)) {
                            hasKey = true;
                            index = i;
                            break;
                        }
                    }
                } else {
                    // For example, entries named A, B and C give tag B; an unnamed second-to-last
                    // entry leaves hasKey false, so nothing is notified.
                    if (size > 1) {
                        FragmentManager.BackStackEntry bse = pManager.getBackStackEntryAt(size - 2);
                        if (bse != null) {
                            tag = bse.getName();
                            if (!TextUtils.isEmpty(tag)) {
                                hasKey = true;
                            }
                        }
                    } else if (totalSize > 1) {
                        // 回退栈只有一条记录时取倒数第二个fragment
                        index = totalSize - 2;
                        // With a single back stack entry, the second-to-last fragment in
                        // getFragments() is used; for example, three fragments pick index 1. One
                        // entry and one fragment leave hasKey false.
                        fragment = fks.get(index);
                        if (fragment != null) {
                            tag = fragment.getTag();
                            hasKey = true;
                        }
                    }
                }
                if (!hasKey) {
                    return;
                }

                boolean hasFragment = false;
                if (!TextUtils.isEmpty(tag)) {
                    // The first fragment whose tag matches wins, so duplicate tags resolve to the
                    // lowest index; no match means no notification.
                    for (int i = 0; i < fks.size(); i++) {
                        fragment = fks.get(i);
                        if (fragment != null && TextUtils.equals(fragment.getTag(), tag)) {
                            hasFragment = true;
                            index = i;
                            break;
                        }
                    }
                } else {
                    // This is reached only when the fragment picked by position has no tag; that
                    // fragment and its index are used as they are.
                    hasFragment = hasKey;
                }

                LogUtils2.debugLog("SideViewHelper", "notify hasFragment : " + hasFragment
                        + " , fragment : " + fragment);
                if (hasFragment) {
                    //条件过滤后设置为现有的fragment
                    updateNowFragment(fragment);
                    // Listeners run while lock is held, in registration order.
                    if (listeners.size() > 0) {
                        for (int i = 0; i < listeners.size(); i++) {
                            FragmentChangeListener listener = listeners.get(i);
                            if (null == listener) {
                                continue;
                            }

                            listener.onFragmentChanged(fragment, index);
                        }
                    }
                }
            } else {
                LogUtils2.warnLog("DebugTrace", "null!");
            }
        }
    }

    /**
     * fragment变化监听器
     */
    public interface FragmentChangeListener {

        /**
         * fragment变化
         */
        void onFragmentChanged(Fragment fragment, int index);
    }

}
