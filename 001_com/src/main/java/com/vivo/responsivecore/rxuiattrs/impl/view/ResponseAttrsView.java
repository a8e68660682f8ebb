/*
 * Walks a view tree and applies the responsive attributes stored as RxuiAttrs in each view's tag.
 * There are two walks. onResponsiveChanged handles views whose attrs declare responsive states and
 * matches them against new device info. dispatchResponse, used by applyResponse and
 * revertResponse, forces views without responsive states into or out of the responsive mode. In
 * both walks, descent into a view's children stops once ResponseViewFactory.respond reports that
 * view handled.
 */
package com.vivo.responsivecore.rxuiattrs.impl.view;

import android.view.View;
import android.view.ViewGroup;

import com.vivo.libresponsive.R;
import com.vivo.responsivecore.DeviceInfo2;
import com.vivo.responsivecore.DeviceInfoListener;
import com.vivo.responsivecore.rxuiattrs.ResponseAttrs;
import com.vivo.responsivecore.rxuiattrs.RxuiAttrs;
import com.vivo.responsivecore.rxuiattrs.api.ViewAttrsBinder;
import com.vivo.rxui.util.LogUtils2;

/**
 * <p>Description: ViewAttrsBinder实现类，用于对响应式属性的应用</p>
 */
public class ResponseAttrsView implements ViewAttrsBinder {

    @Override
    public void applyResponse(View view) {
        if (view != null) {
            dispatchResponse(view, true);
        }
    }

    @Override
    public void onResponsiveChanged(View changedView, DeviceInfo2 deviceInfo) {
        if (changedView != null && deviceInfo != null) {
            // 接受响应状态变化通知
            if (changedView instanceof DeviceInfoListener) {
                ((DeviceInfoListener) changedView).onDeviceInfoChanged(deviceInfo);
            }
            boolean response = false;
            Object object = changedView.getTag(R.id.tag_rxui_response_attrs);
            if (object instanceof RxuiAttrs) {
                RxuiAttrs rxuiAttrs = (RxuiAttrs) object;
                if (rxuiAttrs.hasResponsiveState()) {
                    // A view counts as responsive exactly when some of its responsive attrs match
                    // the device info.
                    ResponseAttrs responseAttrs = rxuiAttrs.findMatchingAttrs(deviceInfo);
                    response = responseAttrs != null;
                    if (LogUtils2.isDebugLoggable()) {
                        LogUtils2.debugLog("ResponseAttrsView", "onResponsiveChanged view : "
                                + changedView + ", rxuiAttrs:" + rxuiAttrs + ",responseAttrs:" + responseAttrs);
                    }
                    // The factory runs only on a change: the responsive flag flips, or a different
                    // matching attrs object is found. An unchanged match skips this work but still
                    // recurses into the children.
                    if (rxuiAttrs.isResponsive() != response
                            || (responseAttrs != null && rxuiAttrs.getCurrentAttrs() != responseAttrs)) {
                        rxuiAttrs.setResponsive(response);
                        // On a non-match the previous current attrs stay in place and only the
                        // flag is cleared.
                        if (responseAttrs != null) {
                            rxuiAttrs.setCurrentAttrs(responseAttrs);
                        }
                        if (ResponseViewFactory.respond(changedView, response, rxuiAttrs)) {
                            return;
                        }
                    }
                }
            }
            // Children are visited when this view has no attrs, did not change, or its response
            // was not reported handled.
            if (changedView instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) changedView;
                for (int i = 0; i < parent.getChildCount(); ++i) {
                    onResponsiveChanged(parent.getChildAt(i), deviceInfo);
                }
            }
        }
    }


    public final void dispatchResponse(View parent, boolean response) {
        if (parent != null) {
            boolean handled = false;
            Object object = parent.getTag(R.id.tag_rxui_response_attrs);
            if (object instanceof RxuiAttrs) {
                RxuiAttrs rxuiAttrs = (RxuiAttrs) object;
                // Views with responsive states are skipped here. In this class they change only
                // through onResponsiveChanged.
                if (!rxuiAttrs.hasResponsiveState()) {
                    if (LogUtils2.isDebugLoggable()) {
                        LogUtils2.debugLog("ResponseAttrsView",
                                "onResponseChanged parent : " + parent
                                        + ", rxuiAttrs:" + rxuiAttrs);
                    }
                    rxuiAttrs.setResponsive(response);
                    // 对没有响应状态的UI进行处理
                    handled = ResponseViewFactory.respond(parent, response, rxuiAttrs);
                }
            }
            // The same flag is passed down. Example: revertResponse on a root reaches every
            // descendant, except below a view that reports handled.
            if (!handled && (parent instanceof ViewGroup)) {
                ViewGroup group = (ViewGroup) parent;
                for (int i = 0; i < group.getChildCount(); ++i) {
                    dispatchResponse(group.getChildAt(i), response);
                }
            }
        }
    }

    @Override
    public void revertResponse(View parent) {
        if (parent != null) {
            dispatchResponse(parent, false);
        }
    }
}
