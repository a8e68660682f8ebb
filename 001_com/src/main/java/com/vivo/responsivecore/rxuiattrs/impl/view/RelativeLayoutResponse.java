/*
 * Resizes two child views of a container when the response attrs' isAutoLayout flag is on. The
 * content view is found by the id from getAlpha() and the controller view by the id from
 * getShadow(). On response it saves each view's original height in the Android attrs, then starts
 * the hover animators (content) and unhover animators (controller), or sets computed heights if
 * there are none. On non-response it reverses those animators or restores the saved heights. With
 * isAutoLayout off nothing changes, and the result is always false.
 */
package com.vivo.responsivecore.rxuiattrs.impl.view;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.responsivecore.rxuiattrs.RxuiAttrs;
import com.vivo.responsivecore.rxuiattrs.RxuiAttrsUtil;
import com.vivo.responsivecore.rxuiattrs.api.ViewResponse;
import com.vivo.rxui.util.LogUtils2;

import java.util.ArrayList;

/**
 * <p>Description: 响应视图接口 - RelativeLayout</p>
 */
public class RelativeLayoutResponse implements ViewResponse {

    /**
     * 向后逆向执行动画
     *
     * @param objectAnimators 动画集合
     */
    public void reverseAnimators(ArrayList<ObjectAnimator> objectAnimators) {
        // Null or empty lists are ignored, and each animator is reversed in list order.
        if (objectAnimators != null && objectAnimators.size() > 0) {
            for (ObjectAnimator objectAnimator : objectAnimators) {
                objectAnimator.reverse();
            }
        }
    }

    /**
     * 执行响应
     *
     * @param view      响应的View
     * @param response  是否进行响应
     * @param rxuiAttrs attrs
     * @return doChildForce It always returns false because it does not affect the processing of child view groups.
     */
    @Override
    public boolean apply(View view, boolean response, RxuiAttrs rxuiAttrs) {
        boolean isHoverAsyncResponse = rxuiAttrs.getResponseAttrs().isAutoLayout();
        LogUtils2.debugLog(
                "RelativeLayoutResponse", "parent="
                        + view + ",isHoverAsyncResponse=" + isHoverAsyncResponse + ",response=" + response);

        // A missing view gives null; it is logged and skipped below.
        View contentView = view.findViewById(rxuiAttrs.getResponseAttrs().getAlpha());
        View controllerView = view.findViewById(rxuiAttrs.getResponseAttrs().getShadow());

        // The Android attrs' gravity and innerGravity hold the saved content and controller
        // heights, with -1 meaning not yet saved.
        int contentDefaultHeight = rxuiAttrs.getAndroidAttrs().getGravity();
        int controllerDefaultHeight = rxuiAttrs.getAndroidAttrs().getInnerGravity();

        if (response && isHoverAsyncResponse) {
            // Heights are captured only on the first responsive pass with a laid-out view (height
            // above 0), so later passes do not replace the original. Example: a 600 px content
            // view stores 600 and keeps it.
            if (contentDefaultHeight == -1 && contentView != null && contentView.getHeight() > 0) {
                contentDefaultHeight = contentView.getHeight();
                rxuiAttrs.getAndroidAttrs().setGravity(contentDefaultHeight);
                LogUtils2.debugLog("RelativeLayoutResponse", "contentDefaultHeight =" + contentDefaultHeight);
            }
            if (controllerDefaultHeight == -1 && controllerView != null && controllerView.getHeight() > 0) {
                controllerDefaultHeight = controllerView.getHeight();
                rxuiAttrs.getAndroidAttrs().setInnerGravity(controllerDefaultHeight);
                LogUtils2.debugLog("RelativeLayoutResponse", "controllerDefaultHeight =" + controllerDefaultHeight);
            }

            if (contentView != null) {
                // Animators take precedence over direct sizing. When the hover attrs supply a
                // list, the content view is only animated and its params stay as they are.
                if (rxuiAttrs.getHoverAttrs() != null && rxuiAttrs.getHoverAttrs().getHoverAnimators() != null) {
                    for (ObjectAnimator objectAnimator : rxuiAttrs.getHoverAttrs().getHoverAnimators()) {
                        objectAnimator.start();
                    }
                } else {
                    int targetHeight = RxuiAttrsUtil.getViewCenterCoord(contentView);
                    ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                    layoutParams.height = targetHeight;
                    contentView.setLayoutParams(layoutParams);
                }
            } else {
                LogUtils2.debugLog("RelativeLayoutResponse", "contentView cannot find");
            }
            if (controllerView != null) {
                if (rxuiAttrs.getHoverAttrs() != null && rxuiAttrs.getHoverAttrs().getUnhoverAnimators() != null) {
                    for (ObjectAnimator objectAnimator : rxuiAttrs.getHoverAttrs().getUnhoverAnimators()) {
                        objectAnimator.start();
                    }
                } else {
                    int controllerViewOffset = RxuiAttrsUtil.getViewCenterCoord(controllerView);
                    ViewGroup.LayoutParams layoutParams = controllerView.getLayoutParams();

                    // Controller height = container top in window + controller's current height −
                    // center coordinate − status bar height. Example: top 200, controller 300
                    // tall, center 250, status bar 80 gives 200 + 300 − 250 − 80 = 170.
                    int[] location = new int[2];
                    view.getLocationInWindow(location);

                    int controllerTargetBottom = location[1];
                    controllerTargetBottom += controllerView.getBottom() - controllerView.getTop();
                    layoutParams.height = controllerTargetBottom
                            - controllerViewOffset - RxuiAttrsUtil.getSystemDimensionPixelSize(view.getContext(), "status_bar_height");

                    controllerView.setLayoutParams(layoutParams);
                }
            } else {
                LogUtils2.debugLog("RelativeLayoutResponse", "controllerView cannot find");
            }
        } else if (!response && isHoverAsyncResponse) {
            LogUtils2.debugLog("RelativeLayoutResponse", "contentDefaultHeight =" + contentDefaultHeight + ",controllerDefaultHeight=" + controllerDefaultHeight);
            if (contentView != null) {
                if (rxuiAttrs.getHoverAttrs() != null && rxuiAttrs.getHoverAttrs().getHoverAnimators() != null) {
                    reverseAnimators(rxuiAttrs.getHoverAttrs().getHoverAnimators());
                } else {
                    if (contentDefaultHeight != -1) {
                        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
                        layoutParams.height = contentDefaultHeight;
                        contentView.setLayoutParams(layoutParams);
                    }
                }
            } else {
                LogUtils2.debugLog("RelativeLayoutResponse", "contentView cannot find");
            }

            if (controllerView != null) {
                if (rxuiAttrs.getHoverAttrs() != null && rxuiAttrs.getHoverAttrs().getUnhoverAnimators() != null) {
                    reverseAnimators(rxuiAttrs.getHoverAttrs().getUnhoverAnimators());
                } else {
                    if (controllerDefaultHeight != -1) {
                        ViewGroup.LayoutParams controllerLayoutParams = controllerView.getLayoutParams();
                        controllerLayoutParams.height = controllerDefaultHeight;
                        controllerView.setLayoutParams(controllerLayoutParams);
                    }
                }
            } else {
                LogUtils2.debugLog("RelativeLayoutResponse", "controllerView cannot find");
            }
        }

        return false;
    }
}
