/*
 * Holds a view's hover response: a hovering flag and a set of AnimatorSetParam bundles that play
 * forward when hovering turns on and reverse when it turns off. setResponse acts only when the
 * flag actually changes, so repeated calls with the same value do not restart the animations.
 * canRespond decides from a ResponseAttrs whether hover may apply at all.
 */
package com.vivo.responsivecore.rxuiattrs.impl.hover;

import android.animation.ObjectAnimator;
import android.util.ArraySet;
import android.view.View;

import com.vivo.responsivecore.rxuiattrs.ResponseAttrs;
import com.vivo.rxui.util.LogUtils2;

import java.util.ArrayList;

public class HoverModeAttrs {

    public ArrayList<ObjectAnimator> hoverAnimators;
    public ArrayList<ObjectAnimator> unhoverAnimators;


    public ArrayList<ObjectAnimator> getHoverAnimators() {
        return hoverAnimators;
    }

    public boolean hovering = false;

    public ArrayList<ObjectAnimator> getUnhoverAnimators() {
        return unhoverAnimators;
    }

    public ArraySet<AnimatorSetParam> listeners = new ArraySet<>();

    public void setResponse(View view, boolean hover) {
        try {
            // The flag is switched before the loops run, so if a bundle throws, the exception is
            // logged, the bundles after it are skipped, and the state still counts as switched.
            if (hovering != hover) {
                LogUtils2.logCtrlDebug("HoverModeAttrs", "setResponse，from :" + hovering + " , to : " + hover);
                hovering = hover;
                if (hover) {
                    for (AnimatorSetParam param : this.listeners) {
                        param.start();
                    }
                } else {
                    for (AnimatorSetParam param : this.listeners) {
                        param.reverse2();
                    }
                }
            }
        } catch (Exception t) {
            LogUtils2.logErrorWithThrowable("HoverModeAttrs", "setResponse Exception:", t);
        }
    }

    /**
     * True only when the responsive state is available, its state value is above zero, and
     * hasState(2) holds.
     */
    public boolean canRespond(ResponseAttrs responseAttrs) {
        return responseAttrs.getResponsiveState().isAvailable() &&
            (responseAttrs.getResponsiveState().getState() > 0) &&
            responseAttrs.getResponsiveState().hasState(2);
    }
}
