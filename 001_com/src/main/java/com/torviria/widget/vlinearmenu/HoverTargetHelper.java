/*
 * Connects the menu's RecyclerView rows to a hover object that is stored as a tag on the
 * activity's decor view, and talks to that object only through reflection. setRecyclerView must
 * run first, because scheduleUpdate does nothing while the list is null. bindHoverTarget fetches
 * the hover object. scheduleUpdate clears old registrations and posts a debounced main-thread
 * message. The handler then collects each attached row's anchor view with a padded size and
 * registers them all under anchorParent. clearTargets, setEnabled and setHoverTarget share
 * mHoverTarget and clear registrations by that same anchorParent.
 */
package com.torviria.widget.vlinearmenu;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 和悬停态集成的帮助类
 */
public class HoverTargetHelper {
    private VLinearMenuView menuView;
    private ViewGroup anchorParent;
    private ViewGroup rootView;
    private RecyclerView mRecyclerView;
    /**
     * Hover object taken from the decor view tag or passed to setHoverTarget; while it is null
     * every hover call in this class is skipped.
     */
    private Object mHoverTarget; //悬停
    /**
     * Tag key resolved from a color resource name on first use and then reused by every instance,
     * since the field is static; 0 means it is not resolved yet.
     */
    private static int mHoverTagKey = 0;
    private boolean mEnable = true;
    public HoverTargetHelper(VLinearMenuView menuView) {
        this.menuView = menuView;
    }


    /**
     * Also captures the menu's root view and uses the menu itself as anchorParent, the parent by
     * which targets are added and cleared; call this before scheduleUpdate.
     */
    public void setRecyclerView(RecyclerView mListView) {
        this.mRecyclerView = mListView;
        this.rootView = (ViewGroup) menuView.getRootView();
        this.anchorParent = (ViewGroup)menuView;
    }


    /**
     * Fetches only while no hover object is held, so a value given to setHoverTarget is not
     * replaced here. A missing precondition (hover not allowed, no activity, no window) leaves
     * mHoverTarget null, and later work is skipped.
     */
    public void bindHoverTarget() {
        if (mHoverTarget != null) {
            return;
        }
        if (!canShowHover()) {
            return;
        }
        Context context = menuView.getContext();
        Activity activity = VViewUtils.getActivityFromContext(context);
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (mHoverTagKey == 0) {
            mHoverTagKey = VResUtils.getIdentifier(context, "vigour_shadow_light_background", "color", context.getPackageName());
        }
        mHoverTarget = VViewUtils.getTag(decorView, mHoverTagKey);
    }

    /**
     * Hover is offered only when the responsive state exists and reports device 2, the helper is
     * enabled, and the menu is attached to a window.
     */
    private boolean canShowHover() {
        return menuView.getResponsiveState() != null && menuView.getResponsiveState().device == 2 && mEnable && menuView.isAttachedToWindow();
    }

    /**
     * Binds and clears at once, then defers registration. The post waits for the RecyclerView's
     * queued work, and the message then waits 300 ms more. Each new message removes any pending
     * one, so several calls inside that window lead to a single registration pass.
     */
    public void scheduleUpdate(){
        if(mRecyclerView == null)
            return;
        bindHoverTarget();
        clearTargets();
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                sendMessage(handler.obtainMessage(0xff),true,300);
            }
        });
    }

    /**
     * 先清除旧的悬停目标，再设置新的悬停对象并刷新
     * @param hoverTarget
     */
    public void setHoverTarget(Object hoverTarget) {
        // Clearing before the swap removes registrations made with the previous hover object,
        // which would otherwise stay after mHoverTarget is replaced.
        clearTargets();
        this.mHoverTarget = hoverTarget;
        scheduleUpdate();
    }

    /**
     * A call with the current value returns early. Disabling removes registrations at once.
     * Enabling rebinds and schedules a fresh pass, which canShowHover then allows because mEnable
     * is already set.
     */
    public void setEnabled(boolean enable) {
        if(enable == mEnable)
            return;

        this.mEnable = enable;
        if(!enable){
            clearTargets();
        }else{
            bindHoverTarget();
            scheduleUpdate();
        }
    }

    /**
     * Asks the hover object, through reflection, to drop every target registered under
     * anchorParent; does nothing when no hover object is held.
     */
    public void clearTargets() {
        if (mHoverTarget == null) {
            return;
        }
        VReflectionUtils.invokeMethod(mHoverTarget,
            "clearTargetsByParent",
            new Class[] {View.class},
            new Object[] {anchorParent});
    }

    /**
     * Walks only the rows the RecyclerView currently holds as children, so items off screen are
     * not registered. The three lists are filled in step, one entry per row that has an anchor
     * view. A new scene instance is created reflectively for the call.
     */
    private Object collectTargets(List<View> targets, List<Integer> widths, List<Integer> heights) {
        for(int i = 0; i< mRecyclerView.getChildCount(); i++){
            View childAt = mRecyclerView.getChildAt(i);
            View containerView = childAt.findViewById(R.id.item_root);
            View anchorView = childAt.findViewById(R.id.item_anchorview);
            addTargetSize(targets, widths, heights, anchorView,containerView);
        }
        return VReflectionUtils.newInstance("com.vivo.widget.hover.scene.SingleScene",
                new Class[]{},
                new Object[]{});
    }

    /**
     * Width gets 22 dp of padding and height gets 10 dp, and each is then capped by the container.
     * Example: an anchor of 24 x 20 dp gives 46 x 30; in a 40 x 56 dp container the min yields 40
     * x 30. Rows without an anchor view add nothing to any list.
     */
    private static void addTargetSize(List<View> targets, List<Integer> widths, List<Integer> heights, View anchorViewForHover,View containerView) {
        if(anchorViewForHover == null)
            return;
        targets.add(anchorViewForHover);
        int width = VResUtils.px2Dp(anchorViewForHover.getMeasuredWidth());//正常宽度
        width += 11+11;//加上左右内边距 11+11
        int height = VResUtils.px2Dp(anchorViewForHover.getMeasuredHeight());//正常高度
        height += 5+5;//加上上下内边距 5+5

        //跟容器取最小的值
        int minW = VResUtils.px2Dp(containerView.getMeasuredWidth());
        int minH = VResUtils.px2Dp(containerView.getMeasuredHeight());
        int realWidth = Math.min(width,minW);
        int realHeight = Math.min(height,minH);
        widths.add(realWidth);
        heights.add(realHeight);
    }

    /**
     * Bound to the main looper, so registration runs on the UI thread whichever thread sent the
     * message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (0xff == msg.what) {
                // Clears again before adding, so targets from an earlier layout are not kept
                // beside the new ones.
                clearTargets();
                if (mHoverTarget == null) {
                    return;
                }
                // Checked again because the menu may have detached, or been disabled, during the
                // delay.
                if (!canShowHover()) {
                    return;
                }
                List<View> mViews = new ArrayList<>();
                List<Integer> mWidths = new ArrayList<>();
                List<Integer> mHeights = new ArrayList<>();
                Object oScene = collectTargets(mViews, mWidths, mHeights);
                // If the scene type cannot be loaded, the pass stops after clearing and no targets
                // remain registered.
                Class<?> sceneClass = loadClass("com.vivo.widget.hover.base.Scene");
                if (sceneClass == null) {
                    return;
                }
                // Passes the views, the parent, the scene, the parallel width and height lists in
                // dp and a fixed int argument, then asks the hover object to refresh the positions
                // of all its targets.
                VReflectionUtils.invokeMethod(mHoverTarget,
                        "addHoverTargets",
                        new Class[]{List.class, View.class, sceneClass, List.class, List.class, int.class},
                        new Object[]{mViews, anchorParent, oScene, mWidths, mHeights, 0x08});
                VReflectionUtils.invokeMethod(mHoverTarget,"updateAllTargetsPosition",new Class[]{},new Object[]{});
            }
        }
    };

    /**
     * With cancelBefore, any queued message with the same what is removed first; this turns
     * repeated scheduleUpdate calls into one delayed pass.
     */
    private void sendMessage(Message msg, boolean cancelBefore, long delay) {
        if (msg == null) {
            return;
        }
        if (cancelBefore) {
            handler.removeMessages(msg.what);
        }
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * Returns null instead of throwing when the class is absent or fails to load, and callers then
     * stop their pass.
     */
    private Class<?> loadClass(String className) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (Exception ignored) {
        }
        return clazz;
    }
}
