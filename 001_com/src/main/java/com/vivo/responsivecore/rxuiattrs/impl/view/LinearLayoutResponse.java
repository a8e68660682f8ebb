/*
 * Switches a LinearLayout's orientation and moves its first visible child's height between a saved
 * original and a computed center value. When the current attrs give a non-negative orientation,
 * the layout takes the responsive orientation or the original Android one. If responsive handling
 * is enabled, hover animators, when present, start on response and reverse otherwise. Without
 * them, the child's height is set to RxuiAttrsUtil.getViewCenterCoord(view) and later restored
 * from the value kept in the Android attrs' flags. The result is always false.
 */
package com.vivo.responsivecore.rxuiattrs.impl.view;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.LinearLayout;

import com.vivo.responsivecore.rxuiattrs.RxuiAttrs;
import com.vivo.responsivecore.rxuiattrs.RxuiAttrsUtil;
import com.vivo.responsivecore.rxuiattrs.api.ViewResponse;
import com.vivo.rxui.util.LogUtils2;

/**
 * <p>Description: 响应视图接口 - LinearLayout</p>
 */
public class LinearLayoutResponse implements ViewResponse {

    @Override
    public boolean apply(View view, boolean response, RxuiAttrs rxuiAttrs) {
        if (view instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) view;
            // A negative orientation in the current attrs leaves the layout's orientation
            // untouched in both modes.
            if (rxuiAttrs.getCurrentAttrs().getOrientation() >= 0) {
                linearLayout.setOrientation(
                        (response ? rxuiAttrs.getCurrentAttrs() : rxuiAttrs.getAndroidAttrs()
                        ).getOrientation());
            }
            if (rxuiAttrs.getResponseAttrs().isResponsiveEnabled()) {
                int firstIndex = RxuiAttrsUtil.getFirstVisibleChildIndex(linearLayout);
                LogUtils2.debugLog("LinearLayoutResponse", "firstVisibleChild : " + firstIndex);
                // A negative index means no visible child was found, and the height handling is
                // skipped.
                if (firstIndex >= 0) {
                    View firstVisibleChild = linearLayout.getChildAt(firstIndex);
                    LinearLayout.LayoutParams firstChildLayoutParams = (LinearLayout.LayoutParams) firstVisibleChild.getLayoutParams();
                    LogUtils2.debugLog("LinearLayoutResponse", "getFirstChildHeight() : " + firstChildLayoutParams.height);
                    if (response) {
                        if (rxuiAttrs.getHoverAttrs() != null && rxuiAttrs.getHoverAttrs().getHoverAnimators() != null) {
                            for (ObjectAnimator objectAnimator : rxuiAttrs.getHoverAttrs().getHoverAnimators()) {
                                objectAnimator.start();
                            }
                        } else {
                            // The original height is stored in flags only while flags is still 0,
                            // so repeated responsive passes do not overwrite it with the center
                            // value. A child height of 0 is never saved.
                            if (firstChildLayoutParams.height != 0 && rxuiAttrs.getAndroidAttrs().getFlags() == 0) {
                                rxuiAttrs.getAndroidAttrs().setFlags(firstChildLayoutParams.height);
                            }
                            // 设置为区域真实中心
                            int realHeight = RxuiAttrsUtil.getViewCenterCoord(view);
                            firstChildLayoutParams.height = realHeight;
                        }
                    } else {
                        if (rxuiAttrs.getHoverAttrs() != null && rxuiAttrs.getHoverAttrs().getHoverAnimators() != null) {
                            for (ObjectAnimator objectAnimator : rxuiAttrs.getHoverAttrs().getHoverAnimators()) {
                                objectAnimator.reverse();
                            }
                        } else {
                            // A flags value of 0 means nothing was saved, so the child keeps its
                            // current height.
                            if (rxuiAttrs.getAndroidAttrs().getFlags() != 0) {
                                // 还原高度
                                firstChildLayoutParams.height = rxuiAttrs.getAndroidAttrs().getFlags();
                            }
                        }
                    }
                    // Reassigning the params applies the changed height. This also runs on the
                    // animator paths, where the params are unchanged.
                    firstVisibleChild.setLayoutParams(firstChildLayoutParams);
                }
            }
        }
        return false;
    }
}
