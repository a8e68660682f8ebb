/*
 * Contract for a view reporting whether it sits at either scroll edge.
 */
package com.vivo.agentsdk.view.scroll;

import android.view.View;

public interface ScrollEdgeView {

    public View getView();
    public boolean isAtStart();
    public boolean isAtEnd();
}
