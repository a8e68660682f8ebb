package com.vivo.responsivecore.rxuiattrs.api.hover;

import com.vivo.responsivecore.rxuiattrs.impl.hover.HoverState;

/** Tracks the hinge (hover) posture of a foldable and reports its changes. */
public interface HoverModeState {
    HoverState getHoverState();

    void addHoverStateListener(HoverStateListener hoverStateListener);
}
