/*
 * Receiver for BaseStateManager.attach. It supplies the activity whose state is read, gets the
 * first state once attached, and gets each later state with a flag saying whether it matches the
 * previous one.
 */
package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.res.Configuration;

public interface ResponsiveCallback {
    Activity getResponsiveSubject();

    void onResponsiveStateAttached(ResponsiveState2 responsiveState);

    void onResponsiveStateChanged(Configuration configuration, ResponsiveState2 responsiveState, boolean isSameState);
}
