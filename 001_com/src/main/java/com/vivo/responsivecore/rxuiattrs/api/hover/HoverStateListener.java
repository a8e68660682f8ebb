package com.vivo.responsivecore.rxuiattrs.api.hover;

import com.vivo.responsivecore.rxuiattrs.impl.hover.HoverState;

public interface HoverStateListener {
    /** The hover posture changed. */
    void onHoverStateChange(HoverState hoverState);

    /** The hinge angle changed within the same posture. */
    void onHoverStateUpdate(HoverState hoverState);
}
