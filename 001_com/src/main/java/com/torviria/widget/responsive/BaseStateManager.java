/*
 * Keeps the current and previous ResponsiveState2 of an activity and reports refreshes on one of
 * two paths. attach and onConfigurationChanged serve a ResponsiveCallback; bindResponsive and
 * afterConfigurationChanged serve an IResponsive. Each refresh copies the current state into
 * lastState before reading a new one, so the same-state check compares the two most recent reads.
 */
package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.res.Configuration;

public class BaseStateManager {
    private ResponsiveCallback subject;
    /**
     * Set only by bindResponsive; until then afterConfigurationChanged returns without doing
     * anything.
     */
    private IResponsive responsive;
    protected ResponsiveState2 responsiveState = null;
    /**
     * One final object refreshed in place with copyFrom rather than replaced.
     */
    protected final ResponsiveState2 lastState = new ResponsiveState2();

    /**
     * The subject is stored before the state is read, because getActivity takes the activity from
     * it; lastState then equals the new state, so the first later change is compared against it.
     */
    public void attach(ResponsiveCallback subject) {
        this.subject = subject;
        this.responsiveState = ResponsiveUtils.getStateByActivity(getActivity());
        this.lastState.copyFrom(this.responsiveState);
        ResponsiveCallback responsiveCallback = this.subject;
        if (responsiveCallback != null) {
            responsiveCallback.onResponsiveStateAttached(this.responsiveState);
        }
    }

    /**
     * Reads the state of the view's activity and hands it to onBindResponsive; later configuration
     * changes reach it through afterConfigurationChanged.
     */
    public void bindResponsive(IResponsive responsive) {
        this.responsive = responsive;
        this.responsiveState = ResponsiveUtils.getStateByActivity(responsive.getResponsiveSubject());
        this.lastState.copyFrom(this.responsiveState);
        responsive.onBindResponsive(this.responsiveState);
    }

    public void afterConfigurationChanged(Configuration newConfig) {
        if (this.responsive == null) {
            return;
        }
        this.lastState.copyFrom(this.responsiveState);
        this.responsiveState = ResponsiveUtils.getStateByActivity(this.responsive.getResponsiveSubject());
        // The last argument is true when the state differs, the opposite of the isSameState flag
        // that dispatchConfigurationChange passes to a ResponsiveCallback.
        this.responsive.onResponsiveLayout(newConfig, this.responsiveState, !isSameState(this.responsiveState, this.lastState));
    }

    public void onConfigurationChanged(Configuration newConfig) {
        this.lastState.copyFrom(this.responsiveState);
        this.responsiveState = ResponsiveUtils.getStateByActivity(getActivity());
        dispatchConfigurationChange(newConfig, this.responsiveState);
    }

    public Activity getActivity() {
        ResponsiveCallback responsiveCallback = this.subject;
        if (responsiveCallback != null) {
            return responsiveCallback.getResponsiveSubject();
        }
        return null;
    }

    /**
     * Compares the stored responsiveState with lastState rather than newState; when called from
     * onConfigurationChanged these are the same object.
     */
    public void dispatchConfigurationChange(Configuration configuration, ResponsiveState2 newState) {
        ResponsiveCallback responsiveCallback = this.subject;
        if (responsiveCallback != null) {
            boolean isSameState = isSameState(this.responsiveState, this.lastState);
            this.subject.onResponsiveStateChanged(configuration, newState, isSameState);
        }
    }

    /**
     * False if either state is null; otherwise true only when window, device, rom, category and
     * model all match under !=.
     */
    protected boolean isSameState(ResponsiveState2 mState, ResponsiveState2 lastState) {
        return (mState == null || lastState == null || mState.getWindow() != lastState.getWindow() || mState.getDevice() != lastState.getDevice() || mState.getRom() != lastState.getRom() || mState.getCategory() != lastState.getCategory() || mState.getModel() != lastState.getModel()) ? false : true;
    }
}
