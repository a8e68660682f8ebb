/*
 * Connects the toolbar's clickable child views to a hover-effect object, and calls that object
 * only through reflection by method name. setHoverViewGroup must be called first, because
 * checkHoverAvaliable reads the internal toolbar it stores. The effect comes either from
 * setHoverEffect or from a tag on the activity's decor view, found by
 * findHoverEffectfromDecorView. updateHoverTargets posts to the toolbar and then queues a
 * main-thread message. Its handler clears the targets registered under the toolbar, gathers the
 * nav, logo, menu and edit-layout buttons with their measured sizes in dp, and registers them
 * again.
 */
package com.torviria.widget.toolbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.VActionMenuViewInternal;
import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;

import java.util.ArrayList;
import java.util.List;

public class VToolBarHoverMananger {
    private static final String TAG = "VToolBarHoverMananger";
    /**
     * Corner radius passed as the final int argument of the reflective addHoverTargets call.
     */
    private static final int HOVER_VIEW_RADIUS = 8;
    /**
     * Message code for a hover refresh; removing pending messages with this code before sending
     * keeps at most one refresh queued.
     */
    private static final int MSG_WHAT_UPDATE_HOVER = 255;

    /**
     * mTrargetGroupView is the parent that targets are registered under, and the key that
     * clearTargetsByParent clears by; setHoverViewGroup sets it to the toolbar itself.
     */
    private ViewGroup mHoverEffectRootView, mTrargetGroupView;
    /**
     * Held as a plain Object; addHoverTargets, updateAllTargetsPosition and clearTargetsByParent
     * are reached only through VReflectionUtils.
     */
    private Object mHoverEffect;
    /**
     * Gate checked by checkHoverAvaliable; starts true, so hover works until it is disabled.
     */
    private boolean hoverEffectEnable = true;
    private VToolbar mToolbar;
    private VToolbarInternal mVToolbarInternal;
    private VEditLayout mVEditLayout;

    public VToolBarHoverMananger(VToolbar mToolbar) {
        this.mToolbar = mToolbar;
    }

    public void setHoverViewGroup(VToolbarInternal mVToolbarInternal, VEditLayout mVEditLayout) {
        this.mVToolbarInternal = mVToolbarInternal;
        this.mVEditLayout = mVEditLayout;
        this.mHoverEffectRootView = (ViewGroup) mToolbar.getRootView();
        this.mTrargetGroupView = this.mToolbar;
    }

    /**
     * Resource id shared by all instances and looked up at most once while non-zero; 0 means not
     * yet resolved, so a lookup that returns 0 is repeated on the next call.
     */
    private static int sVigourShadowLightBackground = 0;

    /**
     * Does nothing if an effect is already held or hover is unavailable, so a supplied effect is
     * never overwritten here; otherwise reads the decor view's tag stored under the resolved id.
     */
    public void findHoverEffectfromDecorView() {
        if(mHoverEffect != null) {
            return;
        }
        if(!checkHoverAvaliable()) {
            return;
        }
        Context context = this.mToolbar.getContext();
        Activity activity = VViewUtils.getActivityFromContext(context);
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (sVigourShadowLightBackground == 0) {
            sVigourShadowLightBackground = VResUtils.getIdentifier(context, "vigour_shadow_light_background", "color", context.getPackageName());
        }
        mHoverEffect = VViewUtils.getTag(decorView, sVigourShadowLightBackground);
    }

    /**
     * The post runs on the toolbar's queue, and the 300 ms delayed message with clear set to true
     * means several calls within that window collapse into a single refresh.
     */
    public void updateHoverTargets() {
        this.mToolbar.post(new Runnable() {
            @Override
            public void run() {
                sendMsgDelay(mHandler.obtainMessage(MSG_WHAT_UPDATE_HOVER), true, 300);
            }
        });
    }

    public void setHoverEffect(Object hoverEffect) {
        // Old targets are cleared while mHoverEffect still refers to the previous effect, because
        // removeHoverTargets acts on the field.
        removeHoverTargets();
        mHoverEffect = hoverEffect;
        updateHoverTargets();
    }

    public void setHoverEffectEnable(boolean enable) {
        // Repeating the current value returns early, so no clear or rebuild happens.
        if (hoverEffectEnable == enable) {
            return;
        }
        hoverEffectEnable = enable;
        if (!enable) { // not auto hover, clear targets
            removeHoverTargets();
        } else { // auto hover, reset targets
            // Re-enabling may find an effect on the decor view if none is held yet, then schedules
            // a refresh.
            findHoverEffectfromDecorView();
            updateHoverTargets();
        }
    }

    public void removeHoverTargets() {
        if(null == mHoverEffect) {
            return;
        }
        VReflectionUtils.invokeMethod(mHoverEffect,"clearTargetsByParent",new Class[]{View.class}, new Object[]{mTrargetGroupView});
    }

    /**
     * Fills the three parallel lists in a fixed order: nav button, logo, each menu child, then the
     * edit layout's left and right buttons. It returns a newly created scene instance through
     * reflection, and that instance does not depend on the lists.
     */
    private Object getHoverParams_sence(List<View> targets, List<Integer> targetWidths, List<Integer> targetHeights) {
        if (mVToolbarInternal != null) {
            addView2Targets(targets, targetWidths, targetHeights, mVToolbarInternal.getNavButtonView());
            addView2Targets(targets, targetWidths, targetHeights, mVToolbarInternal.getLogoView());

            VActionMenuViewInternal mMenuLayout = mVToolbarInternal.getMenuLayout();
            int size = mMenuLayout.getChildCount();
            for (int i = 0; i < size; i++) {
                addView2Targets(targets, targetWidths, targetHeights, mMenuLayout.getChildAt(i));
            }
        }

        if (mVEditLayout != null) {
            addView2Targets(targets, targetWidths, targetHeights, mVEditLayout.getLeftButton());
            addView2Targets(targets, targetWidths, targetHeights, mVEditLayout.getRightButton());
        }
        return VReflectionUtils.newInstance("com.vivo.widget.hover.scene.SegmentScene", new Class[]{}, new Object[]{});
    }

    /**
     * Null views are skipped entirely, so index i in all three lists always refers to the same
     * view. Sizes use measured dimensions, which are 0 for a view not yet measured.
     */
    private static void addView2Targets(List<View> targets, List<Integer> targetWidths, List<Integer> targetHeights, View view) {
        if (null == view) {
            return;
        }
        // View.setPointerIcon exists only from API level N, so older devices keep their default
        // pointer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            view.setPointerIcon(PointerIcon.getSystemIcon(view.getContext(), PointerIcon.TYPE_ARROW));
        }
        targets.add(view);
        targetWidths.add(VResUtils.px2Dp(view.getMeasuredWidth()));
        targetHeights.add(VResUtils.px2Dp(view.getMeasuredHeight()));
    }

    /**
     * With clear set, a pending message with the same what is dropped before the new one is
     * queued, which restarts the delay.
     */
    private void sendMsgDelay(Message msg, boolean clear, long delay) {
        if (msg == null) {
            return;
        }
        if (clear) {
            mHandler.removeMessages(msg.what);
        }
        mHandler.sendMessageDelayed(msg, delay);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (MSG_WHAT_UPDATE_HOVER == msg.what) {
                // Clearing comes first, so a refresh that aborts below still leaves no stale
                // targets from the last pass.
                removeHoverTargets();
                if (null == mHoverEffect) {
                    return;
                }
                if (!checkHoverAvaliable()) {
                    return;
                }
                List<View> targets = new ArrayList<>();
                List<Integer> targetWidths = new ArrayList<>();
                List<Integer> targetHeights = new ArrayList<>();
                Object scene = getHoverParams_sence(targets, targetWidths, targetHeights);
                // The Scene class is needed as a parameter type for the reflective method lookup;
                // if it cannot be loaded, the refresh stops after clearing.
                Class sceneClazz = forNameClass("com.vivo.widget.hover.base.Scene");
                if (sceneClazz == null) {
                    return;
                }
                // The Class array and argument array are index-matched: targets, parent, scene,
                // widths, heights, radius.
                VReflectionUtils.invokeMethod(mHoverEffect,"addHoverTargets",
                        new Class[]{List.class, View.class, sceneClazz, List.class, List.class, int.class}, new Object[]{targets, mTrargetGroupView, scene, targetWidths, targetHeights, HOVER_VIEW_RADIUS});
                VReflectionUtils.invokeMethod(mHoverEffect,"updateAllTargetsPosition",new Class[]{}, new Object[]{});
            }

        }
    };

    /**
     * True only when the internal toolbar's responsive state exists with device value 2 and hover
     * is enabled; mVToolbarInternal must already be set through setHoverViewGroup.
     */
    private boolean checkHoverAvaliable() {
        return (mVToolbarInternal.mResponsiveState != null && mVToolbarInternal.mResponsiveState.device == 2) && hoverEffectEnable;
    }

    /**
     * Any failure to load the class yields null rather than an exception, and callers treat null
     * as "stop".
     */
    private Class<?> forNameClass(String className) {
        try {
            return Class.forName(className);
        } catch (Exception e) {
            // class not available on this device
        }
        return null;
    }
}
