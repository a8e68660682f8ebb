/*
 * Receives foreground, background and resume transitions, each given the activity's string form.
 */
package com.vivo.pointsdk.listener;

public interface ActivityStateListener2 {

    void onForeground(String topActivityName);

    void onBackground(String topActivityName);

    void onResumed(String topActivityName);

}
