/*
 * Tracks the fold posture through Jetpack WindowManager layout updates and reduces each folding
 * feature to a hover flag. initHoverMode, run from the constructor, attaches a lifecycle callback
 * to the context: onCreate builds the tracker adapter, onStart registers layoutListener for the
 * activity found from the context, and onStop unregisters it and clears state. onCreate must come
 * first, since onStart and onStop both use trackerAdapter. Each layout update reaches
 * WindowLayoutListener.accept, which sorts every folding feature into tabletop, book or normal,
 * and all three paths meet in updateState.
 */
package com.vivo.responsivecore.rxuiattrs.impl.hover;

import android.app.Activity;
import android.content.Context;

import androidx.core.util.Consumer;
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter;
import androidx.window.layout.DisplayFeature;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import com.vivo.responsivecore.rxuiattrs.api.hover.LifecycleCallback;
import com.vivo.rxui.util.LogUtils2;

import java.util.List;

public class JetpackHoverModeState extends BaseHoverModeState {
    /**
     * Built in initHoverMode and handed to attachLifecycleListener.
     */
    public LifecycleCallback lifecycle;
    /**
     * Null until the first folding feature arrives and again after onStop, so getHoverState can
     * return null.
     */
    public HoverState state;
    /**
     * Only assigned in onCreate.
     */
    public WindowInfoTrackerCallbackAdapter trackerAdapter;
    /**
     * A single final instance, so the object removed in onStop is the same one added in onStart.
     */
    public final WindowLayoutListener layoutListener = new WindowLayoutListener();
    public Context context2;

    public JetpackHoverModeState(Context context) {
        super();
        this.context2 = context;
        // Runs after context2 is assigned because the callbacks and attachLifecycleListener read
        // it.
        initHoverMode();
    }

    /**
     * A null feature gives false, so it falls through to the normal-mode branch in accept.
     */
    private boolean isHalfOpenHorizontal(FoldingFeature foldingFeature) {
        return foldingFeature != null
                && foldingFeature.getState() == FoldingFeature.State.HALF_OPENED
                && foldingFeature.getOrientation() == FoldingFeature.Orientation.HORIZONTAL;
    }

    private boolean isHalfOpenVertical(FoldingFeature foldingFeature) {
        return foldingFeature != null
                && foldingFeature.getState() == FoldingFeature.State.HALF_OPENED
                && foldingFeature.getOrientation() == FoldingFeature.Orientation.VERTICAL;
    }

    @Override
    public HoverState getHoverState() {
        return state;
    }

    /**
     * Builds the same hover-true state as enterBookMode; the two differ only in the log text.
     */
    public void enterTabletopMode(FoldingFeature foldingFeature) {
        LogUtils2.logCtrlDebug("JetpackHoverModeState", "enterTabletopMode : " + foldingFeature);
        HoverState hoverState = new HoverState()
                .setHover(true)
                .setFoldingFeature(foldingFeature);
        updateState(hoverState);
    }

    @Override
    public void initHoverMode() {
        super.initHoverMode();
        lifecycle = new LifecycleCallback() {
            @Override
            public void onCreate() {
                LogUtils2.logCtrlDebug("JetpackHoverModeState", "onCreate");
                trackerAdapter = new WindowInfoTrackerCallbackAdapter(WindowInfoTracker.getOrCreate(context2));
            }

            @Override
            public void onStart() {
                LogUtils2.logCtrlDebug("JetpackHoverModeState", "onStart");
                Activity activity = findActivity(context2);
                if(activity == null){
                    LogUtils2.logError("JetpackHoverModeState","addLifecycleFragment activity is null");
                    return;
                }

                // Runnable::run as the executor calls the listener directly on the delivering
                // thread, with no hand-off.
                trackerAdapter.addWindowLayoutInfoListener(activity, Runnable::run, layoutListener);
            }

            @Override
            public void onStop() {
                LogUtils2.logCtrlDebug("JetpackHoverModeState", "onStop");
                trackerAdapter.removeWindowLayoutInfoListener(layoutListener);
                // Clearing state makes the first feature after a restart take the creation branch
                // of updateState, which always notifies.
                state = null;
            }
        };
        attachLifecycleListener(context2, lifecycle);
    }

    public void enterBookMode(FoldingFeature foldingFeature) {
        LogUtils2.logCtrlDebug("JetpackHoverModeState", "enterBookMode : " + foldingFeature);
        HoverState hoverState = new HoverState()
                .setHover(true)
                .setFoldingFeature(foldingFeature);
        updateState(hoverState);
    }

    public void enterNormalMode(FoldingFeature foldingFeature) {
        LogUtils2.logCtrlDebug("JetpackHoverModeState", "enterNormalMode : " + foldingFeature);
        HoverState hoverState = new HoverState()
                .setHover(false)
                .setFoldingFeature(foldingFeature);
        updateState(hoverState);
    }

    /**
     * Notifies only when the hover flag flips, reusing one HoverState object. Example: state null,
     * tabletop arrives, state is created and notified; then book arrives, hover is true both
     * times, so it returns without storing the new folding feature; then a flat feature arrives,
     * hover becomes false, fields are copied and it notifies.
     */
    public void updateState(HoverState hoverState) {
        if (state == null) {
            state = new HoverState();
        } else {
            if (state.isHover() == hoverState.isHover()) {
                return;
            }
        }
        state.setHover(hoverState.isHover())
                .setFoldingFeature(hoverState.getFoldingFeature());
        notifyHoverState(state);
    }

    public class WindowLayoutListener implements Consumer<WindowLayoutInfo> {
        @Override
        public void accept(WindowLayoutInfo value) {
            List<DisplayFeature> displayFeatures = value.getDisplayFeatures();
            // An update without display features leaves state as it was.
            if (displayFeatures.size() == 0) {
                return;
            }
            // Each folding feature is passed to updateState in list order, so with several
            // features each one can trigger its own notification.
            for (DisplayFeature o : displayFeatures) {
                if (o instanceof FoldingFeature) {
                    FoldingFeature displayFeature = (FoldingFeature) o;
                    if (isHalfOpenHorizontal(displayFeature)) {
                        enterTabletopMode(displayFeature);
                    } else if (isHalfOpenVertical(displayFeature)) {
                        enterBookMode(displayFeature);
                    } else {
                        enterNormalMode(displayFeature);
                    }
                }
            }
        }
    }

}
